/*
 * Script helpers over JsExecutor; the WebView overloads wrap the view in a new WebViewJsExecutor
 * and delegate. The OnlyOnce methods assign a value only if the target exists and the property is
 * still undefined, so later calls leave the first value in place.
 */
package com.brinorix.android.web_view;

class JsUtil {
    public static void addObjectToTargetOnlyOnce(WebView webView, String targetName, String property, String objectJson, JsExecuteCallback callback) {
        addObjectToTargetOnlyOnce(new WebViewJsExecutor(webView), targetName, property, objectJson, callback);
    }

    public static void addObjectToWindowOnlyOnce(WebView webView, String property, String objectJson, JsExecuteCallback callback) {
        addObjectToTargetOnlyOnce(webView, "window", property, objectJson, callback);
    }

    public static void runJs(WebView webView, String js, JsExecuteCallback callback) {
        runJs(new WebViewJsExecutor(webView), js, callback);
    }

    /**
     * Returns without calling back when executor, value or property is null. objectJson is spliced
     * in as raw script, so any expression fits: property "f" with "function(){}" on window gives
     * if((typeof window != 'undefined') && (typeof window.f === 'undefined')) {
     * window.f=function(){}; }.
     */
    public static void addObjectToTargetOnlyOnce(JsExecutor jsExecutor, String targetName, String property, String objectJson, JsExecuteCallback callback) {
        if (jsExecutor == null || objectJson == null || property == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("if((typeof ").append(targetName).append(" != 'undefined') \n && (typeof ").append(targetName).append(".").append(property)
                .append(" === 'undefined')) \n").append("{  \n  ").append(targetName).append(".").append(property).append("=").append(objectJson).append("; \n}").append(" \n");
        runJs(jsExecutor, builder.toString(), callback);
    }

    public static void addObjectToWindowOnlyOnce(JsExecutor jsExecutor, String property, String objectJson, JsExecuteCallback callback) {
        addObjectToTargetOnlyOnce(jsExecutor, "window", property, objectJson, callback);
    }

    /**
     * Null or empty scripts are skipped without calling back; others are printed to stdout before
     * running.
     */
    public static void runJs(JsExecutor jsExecutor, String js, JsExecuteCallback callback) {
        if (jsExecutor == null || js == null || js.length() <= 0) {
            return;
        }
        System.out.println("execute js :\n" + js);
        jsExecutor.executeJs(js, callback);
    }
}
