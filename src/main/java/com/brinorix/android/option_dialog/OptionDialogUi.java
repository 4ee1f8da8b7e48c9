package com.brinorix.android.option_dialog;

/**
 * 旧版选项界面，通过输入端口回报选择、确认和取消
 */
@Deprecated
public interface OptionDialogUi {
    void show(OptionRequest request, OptionDialogIntputPort inputPort);

    void update(OptionRequest request);

    void hide();
}
