package com.brinorix.android.js_plugin_manager;

/**
 * Js执行结果回调
 */
interface JsExecuteCallback {

    /**
     * 回调结果
     *
     * @param value 回调值
     */
    void onResult(String value);

}
