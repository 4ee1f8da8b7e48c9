/*
 * Listener that gets a single pick with its index, a multi-pick list, or a cancel.
 */
package com.brinorix.android.option_dialog;

import java.util.List;

public interface OptionProCallback {
    void onConfirmOption(OptionItem item, int index);

    void onConfirmOption(List<OptionItem> items);

    void onCancel();
}
