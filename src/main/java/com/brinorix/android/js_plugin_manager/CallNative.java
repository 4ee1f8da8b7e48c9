/*
 * Holds one call sent from the page to native code: the method and plugin names, the JSON
 * parameters, and the id of the script callback that should get the answer. This class has only
 * getters, and nothing in it assigns the fields.
 */
package com.brinorix.android.js_plugin_manager;

import com.brinorix.android.json.JsonObject;

/**
 * 发送json给native对应的类
 */
class CallNative {
    private String methodName;
    private JsonObject jsonParams;
    private String jsCallbackId;
    private String pluginName;

    public CallNative() {
    }

    public String getMethodName() {
        return methodName;
    }

    public JsonObject getJsonParams() {
        return jsonParams;
    }

    public String getJsCallbackId() {
        return jsCallbackId;
    }

    public String getPluginName() {
        return pluginName;
    }
}
