package com.brinorix.android.option_dialog;

/**
 * 单选确认回调；index为选项在请求列表中的位置
 */
public interface OptionCallback {
    void onConfirmOption(OptionItem item, int index);
}
