/*
 * Defines object.key only when object exists and the key is still undefined, by running a guarded
 * assignment script through a JsExecutor. The WebView overloads wrap the view in a new
 * WebViewJsExecutor on each call.
 */
package com.brinorix.android.js_plugin_wechat;

import com.brinorix.android.web_view.WebView;

class JsUtil {
    public static void addObjectToTargetOnlyOnce(WebView webView, String object, String key, String value) {
        // A null webView still gives a non-null executor, so it passes the null guard below.
        // WebViewJsExecutor then runs nothing.
        addObjectToTargetOnlyOnce(new WebViewJsExecutor(webView), object, key, value);
    }

    public static void addObjectToWindowOnlyOnce(WebView webView, String key, String value) {
        addObjectToTargetOnlyOnce(webView, "window", key, value);
    }

    public static void runJs(WebView webView, String script) {
        runJs(new WebViewJsExecutor(webView), script);
    }

    /**
     * A null executor, key or value returns without running anything. Object and value are spliced
     * into the script as raw text, so value must be a valid JS expression, such as a function
     * literal.
     */
    public static void addObjectToTargetOnlyOnce(JsExecutor jsExecutor, String object, String key, String value) {
        if (jsExecutor == null || value == null || key == null) {
            return;
        }

        StringBuffer scriptBuffer = new StringBuffer();
        // Assigns object.key = value only if object exists and object.key is still undefined
        scriptBuffer.append("if((typeof " + object + " != 'undefined') \n");
        scriptBuffer.append(" && (typeof " + object + "." + key + " === 'undefined')) \n");
        scriptBuffer.append("{  \n");
        scriptBuffer.append("  " + object + "." + key + "=" + value + "; \n");
        scriptBuffer.append("} \n");

        runJs(jsExecutor, scriptBuffer.toString());
    }

    public static void addObjectToWindowOnlyOnce(JsExecutor jsExecutor, String key, String value) {
        addObjectToTargetOnlyOnce(jsExecutor, "window", key, value);
    }

    public static void runJs(JsExecutor jsExecutor, String script) {
        if (jsExecutor == null || script == null || script.length() <= 0) {
            return;
        }

        // The script's result is discarded; a non-null callback is passed because
        // WebViewJsExecutor calls it directly.
        jsExecutor.executeJs(script, new JsExecuteCallback() {
            @Override
            public void onResult(String result) {

            }
        });
    }
}
