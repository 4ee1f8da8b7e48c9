/*
 * Callback that accepts every result and cancel call and does nothing with them. It can be used
 * where a CallNativeCallback is required but the outcome can be discarded.
 */
package com.brinorix.android.js_plugin_manager;

import com.brinorix.android.js_plugin.CallNativeCallback;
import com.brinorix.android.json.JsonObject;

import java.util.Map;

class StubCallNativeCallback extends CallNativeCallback {

    /**
     * Cancelling has no effect, since this class holds no state to release.
     */
    @Override
    public void cancel() {

    }


    /**
     * Every result overload ignores its arguments, including the keep and cancel flags, so nothing
     * ever reaches the page.
     */
    @Override
    public void onResult(Map<String, String> result, boolean keepCallbackMethod) {
    }
    @Override
    public void onResult(String key, String value, boolean keepCallbackMethod) {

    }
    @Override
    public void onResult(String key, boolean value, boolean keepCallbackMethod) {

    }
    @Override
    public void onResult(String key, int value, boolean keepCallbackMethod) {

    }
    @Override
    public void onResult(String key, double value, boolean keepCallbackMethod) {

    }
    @Override
    public void onResult(String key, float value, boolean keepCallbackMethod) {

    }
    @Override
    public void onResult(String key, JsonObject value, boolean keepCallbackMethod) {

    }
    @Override
    public void onResult(JsonObject result, boolean keepTheCallbackInNative) {

    }
    @Override
    public void onResult(JsonObject result, boolean keepTheCallbackInNative, boolean cancelCallback) {

    }
}
