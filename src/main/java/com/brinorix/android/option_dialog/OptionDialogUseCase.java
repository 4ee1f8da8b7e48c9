package com.brinorix.android.option_dialog;

import android.view.View;

import com.brinorix.android.block.Box;

import java.util.List;

/**
 * 选项对话框的用例入口，交给OptionDialog完成
 */
public class OptionDialogUseCase {
    private final OptionDialog dialog = new OptionDialog();

    public static OptionDialogUseCase showOptions(List<OptionItem> items, OptionCallback callback) {
        OptionDialogUseCase useCase = new OptionDialogUseCase();
        useCase.dialog.start("", items, callback);
        return useCase;
    }

    public void start(String title, List<OptionItem> items, OptionCallback callback, Box box) {
        dialog.start(title, items, callback, box);
    }

    public void showSpinner(List<OptionItem> items, View anchorView, OptionCallback callback) {
        dialog.startSpinner(items, anchorView, callback);
    }

    public void showSpinner(List<OptionItem> items, View anchorView, OptionCallback callback, Box box) {
        dialog.startSpinner(OptionRequest.create().items(items).anchorView(anchorView).build(), callback, box);
    }
}
