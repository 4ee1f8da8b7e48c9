package com.brinorix.android.js_plugin_push;

import static org.junit.Assert.fail;

import com.brinorix.android.js_plugin.CallNativeCallback;
import com.brinorix.android.json.JsonObject;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.mini_app_manager.MiniAppStart;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Plays the page's side of a plugin call: the callback the bridge hands to onJsCall. It keeps
 * every answer, as the JSON the page would get, in order.
 */
public class PageAnswers extends CallNativeCallback {
    private final List<String> answers = Collections.synchronizedList(new ArrayList<>());

    /**
     * The page's call through the bridge object the program added to the mini app's web view;
     * returns the result in the answer the program evaluates in the page for this call.
     */
    public static String callThroughBridge(MiniApp miniApp, String plugin, String method, String params, String callbackId) {
        MiniAppStart.callNative(miniApp, plugin, method, params, callbackId);
        String[] script = {null};
        MiniAppStart.waitUntil(() -> (script[0] = MiniAppStart.shadowWebView(miniApp).getLastEvaluatedJavascript()) != null
                && script[0].contains("'" + callbackId + "'"));
        return script[0].substring(script[0].indexOf("{\"result\":") + 10, script[0].indexOf(",\"yftechapp_prop_keep_method\""));
    }

    /**
     * Runs the main looper until count answers came (background work runs on its own threads).
     */
    public List<String> await(int count) {
        long end = System.currentTimeMillis() + 10000;
        while (answers.size() < count) {
            if (System.currentTimeMillis() > end) {
                fail(answers.size() + " of " + count + " answers: " + answers);
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
        return new ArrayList<>(answers);
    }

    @Override
    public void onResult(Map<String, String> params, boolean keepCallback) {
        answers.add(new JsonObject(params).toString());
    }

    @Override
    public void onResult(String key, String value, boolean keepCallback) {
        answers.add(new JsonObject().add(key, value).toString());
    }

    @Override
    public void onResult(String key, boolean value, boolean keepCallback) {
        answers.add(new JsonObject().add(key, value).toString());
    }

    @Override
    public void onResult(String key, int value, boolean keepCallback) {
        answers.add(new JsonObject().add(key, value).toString());
    }

    @Override
    public void onResult(String key, double value, boolean keepCallback) {
        answers.add(new JsonObject().add(key, value).toString());
    }

    @Override
    public void onResult(String key, float value, boolean keepCallback) {
        answers.add(new JsonObject().add(key, value).toString());
    }

    @Override
    public void onResult(String key, JsonObject value, boolean keepCallback) {
        answers.add(new JsonObject().add(key, value).toString());
    }

    @Override
    public void onResult(JsonObject value, boolean keepCallback) {
        answers.add(value.toString());
    }

    @Override
    public void onResult(JsonObject value, boolean keepCallback, boolean flag) {
        answers.add(value.toString());
    }

    @Override
    public void cancel() {
    }
}
