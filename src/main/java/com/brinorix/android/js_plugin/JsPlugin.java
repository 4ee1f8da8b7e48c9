/*
 * Base class for native plugins that serve JavaScript in mini-app web views. Init and destroy from
 * InitializableObject are forwarded to onInit and onDestroy, so these run once per cycle. The
 * onJs*, file-chooser and download hooks return false unless a subclass overrides them, and the
 * attach and ready hooks do nothing by default. A plugin runs script back through a weakly held
 * JsEvaluator, and toJson describes the plugin by its JS name, version and name.
 */
package com.brinorix.android.js_plugin;

import android.app.Activity;
import android.content.Context;

import com.brinorix.android.activity.singleton.Activities;
import com.brinorix.android.json.JsonObject;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.web_view.DownloadRequest;
import com.brinorix.android.web_view.FileChooserCallback;
import com.brinorix.android.web_view.FileChooserParams;
import com.brinorix.android.web_view.JsPromptResult;
import com.brinorix.android.web_view.JsResult;
import com.brinorix.android.web_view.WebView;
import com.google.errorprone.annotations.OverridingMethodsMustInvokeSuper;

import java.lang.ref.WeakReference;

public abstract class JsPlugin extends InitializableObject {
    private boolean active;

    private WeakReference<JsEvaluator> jsEvaluator;

    /**
     * Defaults to the simple class name; for example, a class MapPlugin gets "MapPlugin".
     */
    public String getJsName() {
        return getClass().getSimpleName();
    }

    public abstract String getVersion();

    public abstract String getName();

    /**
     * Overrides must call super, as the annotation requires.
     */
    @OverridingMethodsMustInvokeSuper
    public void onInit(Context context) {

    }

    @OverridingMethodsMustInvokeSuper
    public void onDestroy(Context context) {

    }

    public boolean onJsCall(MiniApp miniApp, WebView webView, String method, JsonObject params, CallNativeCallback callback) {
        return false;
    }

    public boolean onShowFileChooser(MiniApp miniApp, WebView webView, FileChooserCallback filePathCallback, FileChooserParams fileChooserParams) {
        return false;
    }

    public boolean onJsAlert(MiniApp miniApp, WebView webView, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsConfirm(MiniApp miniApp, WebView webView, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsPrompt(MiniApp miniApp, WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }

    public boolean onDownloadStart(MiniApp miniApp, WebView webView, DownloadRequest request) {
        return false;
    }

    public void onAttachToWebView(MiniApp miniApp, WebView webView) {

    }

    public void onWebViewReady(MiniApp miniApp, WebView webView) {

    }

    @Override
    protected void doInitialWork(Context context) {
        onInit(context);
    }

    @Override
    protected void doDestroyWork(Context context) {
        onDestroy(context);
    }

    /**
     * The value is read through getContext, which is null before init or after destroy.
     */
    protected String getMetaDataValue(String key) {
        return MetaDataUtil.get(getContext(), key);
    }

    protected Activity getActivity() {
        return Activities.getInstance().getActivity();
    }

    /**
     * Nothing happens when no evaluator is set or it has been collected; in that case the callback
     * is never invoked.
     */
    protected void evaluateJs(String script, JsEvaluateCallback callback) {
        JsEvaluator jsEvaluator = getJsEvaluator();
        if (null != jsEvaluator) {
            jsEvaluator.evaluateJs(script, callback);
        }
    }

    protected JsEvaluator getJsEvaluator() {
        return null != jsEvaluator ? jsEvaluator.get() : null;
    }

    /**
     * The evaluator is stored weakly, so this plugin does not keep it alive.
     */
    public void setJsEvaluator(JsEvaluator jsEvaluator) {
        this.jsEvaluator = new WeakReference<>(jsEvaluator);
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * The result carries exactly three keys: jsName, version and name.
     */
    public JsonObject toJson() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("jsName", getJsName());
        jsonObject.addProperty("version", getVersion());
        jsonObject.addProperty("name", getName());
        return jsonObject;
    }
}
