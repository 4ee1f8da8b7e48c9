/*
 * Declares the dialogs JsPluginManager falls back to when no plugin handles an event: a plugin
 * list, alert, prompt, confirm and file chooser. Each reports its outcome through Callback, whose
 * success flag picks confirm or cancel.
 */
package com.brinorix.android.js_plugin_manager;

import android.net.Uri;

import com.brinorix.android.block.Box;
import com.brinorix.android.file.FileChooserParams;

import java.util.List;

public interface JsPluginManagerUi {
    void showJsPlugins(Box box);

    interface Callback<T> {
        void onResult(boolean success, String message, T data);
    }

    boolean showAlert(Box box, String message, Callback<Boolean> callback);

    boolean showPrompt(Box box, String message, String defaultValue, Callback<String> callback);

    boolean showConfirm(Box box, String message, Callback<Boolean> callback);

    boolean showFileChooser(Box box, FileChooserParams params, Callback<List<Uri>> callback);
}
