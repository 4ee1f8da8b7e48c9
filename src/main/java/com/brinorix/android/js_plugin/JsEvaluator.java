package com.brinorix.android.js_plugin;

/**
 * The overloads narrow the target step by step: no id, an app, or an app and a page. The last
 * method targets every mini app.
 */
public interface JsEvaluator {
    void evaluateJs(String script, JsEvaluateCallback callback);

    void evaluateJs(String appId, String script, JsEvaluateCallback callback);

    void evaluateJs(String appId, String pageId, String script, JsEvaluateCallback callback);

    void evaluateJsOnAllMiniApp(String script, JsEvaluateCallback callback);
}
