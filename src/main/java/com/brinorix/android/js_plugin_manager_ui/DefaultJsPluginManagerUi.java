/*
 * Implements the plugin manager's dialog hooks with the app's own alert, prompt and confirm
 * dialogs and its file chooser. Each method shows its dialog in the given box and returns true at
 * once to signal that the request is handled. The callback later receives a success flag, a fixed
 * message and the value.
 */
package com.brinorix.android.js_plugin_manager_ui;

import android.net.Uri;
import android.text.InputType;

import com.brinorix.android.alert_dialog.AlertDialog;
import com.brinorix.android.alert_dialog.AlertDialogCallback;
import com.brinorix.android.block.Box;
import com.brinorix.android.block.gui.GuiBox;
import com.brinorix.android.confirm_dialog.ConfirmDialog;
import com.brinorix.android.confirm_dialog.ConfirmDialogCallback;
import com.brinorix.android.file.FileChooserParams;
import com.brinorix.android.file.singleton.Files;
import com.brinorix.android.js_plugin_manager.JsPluginManagerUi;
import com.brinorix.android.prompt_dialog.PromptCallback;
import com.brinorix.android.prompt_dialog.PromptDialog;
import com.brinorix.android.prompt_dialog.PromptRequest;

import java.util.List;

class DefaultJsPluginManagerUi implements JsPluginManagerUi {

    @Override
    public boolean showAlert(final Box box, final String message, final Callback<Boolean> callback) {

        AlertDialog.show(message, new AlertDialogCallback() {

            @Override
            public void onConfirmed() {
                // An alert has only a confirm action, so it always reports success with the value
                // true.
                callback.onResult(true, "点击确定", true);
            }
        }, box);

        return true;
    }

    @Override
    public boolean showPrompt(Box box, String message, final String defaultPrompt, final Callback<String> callback) {

        // The input is plain text, prefilled with the page's default value and titled with the
        // message.
        PromptRequest request = PromptRequest.create()
                .inputType(InputType.TYPE_CLASS_TEXT)
                .value(defaultPrompt)
                .title(message).build();
        PromptDialog.show(request, new PromptCallback() {

            @Override
            public void onPromptConfirm(String value) {
                callback.onResult(true, "输入完成", value);
            }

            @Override
            public void onPromptCancel() {
                // Cancelling still delivers a value, the default prompt text, but with the success
                // flag false.
                callback.onResult(false, "取消输入", defaultPrompt);
            }
        }, box);

        return true;
    }

    @Override
    public boolean showConfirm(Box box, String message, final Callback<Boolean> callback) {

        ConfirmDialog.show(message, new ConfirmDialogCallback() {

            // Confirm reports (true, true) and cancel reports (false, false).
            @Override
            public void onConfirmed() {
                callback.onResult(true, "点击确认", true);
            }

            @Override
            public void onCanceled() {
                callback.onResult(false, "点击取消", false);
            }
        }, box);

        return true;
    }

    @Override
    public void showJsPlugins(Box box) {

        // The box must be a GuiBox; any other Box type throws ClassCastException here.
        DefaultAppHelperUi.getInstance().showLibraries((GuiBox) box);
    }

    @Override
    public boolean showFileChooser(
            Box box, final FileChooserParams fileChooserParams, final Callback<List<Uri>> callback) {

        Files.getInstance().chooseFile(fileChooserParams, (result, message, files) -> {
            // A null callback is allowed here, in which case the chooser's result, message and
            // files are discarded.
            if (callback != null) {

                callback.onResult(result, message, files);
            }
        });

        return true;
    }
}
