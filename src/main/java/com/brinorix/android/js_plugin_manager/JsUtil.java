/*
 * Runs JavaScript through a JsExecutor and ignores the result. The WebView overloads wrap the view
 * in WebViewJsExecutor, and the window variants fix the target to window.
 */
package com.brinorix.android.js_plugin_manager;

import com.brinorix.android.web_view.WebView;

class JsUtil {
    public static void addObjectToTargetOnlyOnce(WebView webView, String target, String name, String object) {
        addObjectToTargetOnlyOnce(new WebViewJsExecutor(webView), target, name, object);
    }

    public static void addObjectToWindowOnlyOnce(WebView webView, String name, String object) {
        addObjectToTargetOnlyOnce(webView, "window", name, object);
    }

    public static void runJs(WebView webView, String js) {
        runJs(new WebViewJsExecutor(webView), js);
    }

    /**
     * Builds a guarded assignment that runs only when the target exists and the property is still
     * undefined, so repeated calls never overwrite it. For example, target window, name a and
     * object {} assign window.a={} just once. A null executor, name or object returns without
     * running anything.
     */
    public static void addObjectToTargetOnlyOnce(JsExecutor executor, String target, String name, String object) {
        if (executor == null || object == null || name == null) {
            return;
        }
        String eval = "";
        eval += "if((typeof " + target + " != 'undefined') \n";
        eval += " && (typeof " + target + "." + name + " === 'undefined')) \n";
        eval += "{  \n";
        eval += "  " + target + "." + name + "=" + object + "; \n";
        eval += "} \n";

        runJs(executor, eval);
    }

    public static void addObjectToWindowOnlyOnce(JsExecutor executor, String name, String object) {
        addObjectToTargetOnlyOnce(executor, "window", name, object);
    }

    public static void runJs(JsExecutor executor, String js) {
        // A null or empty script is skipped, and the execution result is discarded.
        if (executor == null || js == null || js.length() <= 0) {
            return;
        }
        if (js.length() > 0) {
            executor.executeJs(js, new JsExecuteCallback() {
                @Override
                public void onResult(String data) {

                }
            });
        }
    }
}
