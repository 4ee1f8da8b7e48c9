package com.brinorix.android.option_dialog;

/**
 * 旧版选项界面的输入端口
 */
@Deprecated
public interface OptionDialogIntputPort {
    void select(int index);

    void confirm();

    void cancel();
}
