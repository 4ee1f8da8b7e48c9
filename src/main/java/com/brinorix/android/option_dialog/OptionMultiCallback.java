package com.brinorix.android.option_dialog;

import java.util.List;

/**
 * 多选确认回调
 */
public interface OptionMultiCallback {
    void onConfirmOption(List<OptionItem> items);
}
