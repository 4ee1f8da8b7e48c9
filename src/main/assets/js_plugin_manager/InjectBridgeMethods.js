// Bridge between the page and the native plugins; evaluated when a page becomes visible.
// A call goes to native as "yftechapp://" + JSON {pluginName, methodName, jsonParams, jsCallbackId}.
(function () {
    window.Yftechapp = window.Yftechapp || {};
    window.Yftechapp.plugins = window.Yftechapp.plugins || {};
    window.yftechapp_obj_callbacks = window.yftechapp_obj_callbacks || {};
    window.yftechapp_obj_callback_counter = window.yftechapp_obj_callback_counter || 0;

    function request(pluginName, methodName, params, callbackId) {
        return 'yftechapp://' + JSON.stringify({
            pluginName: pluginName,
            methodName: methodName,
            jsonParams: params || {},
            jsCallbackId: callbackId
        });
    }

    // Asynchronous call; the native result reaches callback(result) through JsCallbackMethod.js.
    window.yftechapp_func_call_native = function (pluginName, methodName, params, callback) {
        var callbackId = '';
        if (typeof callback === 'function') {
            window.yftechapp_obj_callback_counter++;
            callbackId = pluginName + '_' + methodName + '_' + window.yftechapp_obj_callback_counter;
            window.yftechapp_obj_callbacks[callbackId] = callback;
        }
        window.YftechappNativeBridge.callNative(request(pluginName, methodName, params, callbackId));
    };

    // Synchronous call through prompt(); returns the result object (empty after 3 s without one).
    window.yftechapp_func_call_native_sync = function (pluginName, methodName, params) {
        var answer = prompt(request(pluginName, methodName, params, ''));
        try {
            return answer ? JSON.parse(answer) : {};
        } catch (e) {
            return {};
        }
    };
})();
