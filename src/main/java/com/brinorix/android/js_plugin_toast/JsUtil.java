/*
 * Builds a guarded JavaScript assignment that defines object.key only when object exists and the
 * key is still undefined, then evaluates it in a WebView.
 */
package com.brinorix.android.js_plugin_toast;

import com.brinorix.android.web_view.ValueCallback;
import com.brinorix.android.web_view.WebView;

class JsUtil {
    /**
     * A null webView, key or value returns without running anything. Object and value are spliced
     * into the script as raw text, so value must be a valid JS expression. For example, object
     * "uexWindow" with key "toast" yields "uexWindow.toast=function(...){...};".
     */
    public static void addObjectToTargetOnlyOnce(WebView webView, String object, String key, String value) {
        if (webView == null || value == null || key == null) {
            return;
        }

        StringBuffer scriptBuffer = new StringBuffer();
        // Assigns object.key = value only if object exists and object.key is still undefined
        scriptBuffer.append("if((typeof " + object + " != 'undefined') \n");
        scriptBuffer.append(" && (typeof " + object + "." + key + " === 'undefined')) \n");
        scriptBuffer.append("{  \n");
        scriptBuffer.append("  " + object + "." + key + "=" + value + "; \n");
        scriptBuffer.append("} \n");

        runJs(webView, scriptBuffer.toString());
    }

    public static void addObjectToWindowOnlyOnce(WebView webView, String key, String value) {
        addObjectToTargetOnlyOnce(webView, "window", key, value);
    }

    public static void runJs(WebView webView, String script) {
        if (webView == null || script == null || script.length() <= 0) {
            return;
        }

        // The result of the evaluation is discarded by the empty callback.
        webView.evaluateJavascript(script, new ValueCallback() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }
}
