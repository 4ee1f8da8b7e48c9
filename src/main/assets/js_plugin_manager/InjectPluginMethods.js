// Plugin BRINORIX_JS_PLUGIN: window.BRINORIX_JS_PLUGIN.<method>(params, callback) calls native
// asynchronously, window.BRINORIX_JS_PLUGIN._.<method>(params) synchronously. The same object is
// reached as window.Yftechapp.plugins.BRINORIX_JS_PLUGIN while the plugin is enabled: disabling
// deletes window.BRINORIX_JS_PLUGIN.
(function (pluginName) {
    var sync = new Proxy({}, {
        get: function (target, methodName) {
            if (typeof methodName !== 'string') {
                return undefined;
            }
            return function (params) {
                return window.yftechapp_func_call_native_sync(pluginName, methodName, params);
            };
        }
    });
    window[pluginName] = new Proxy({}, {
        get: function (target, methodName) {
            if (typeof methodName !== 'string' || methodName === 'then') {
                return undefined;
            }
            if (methodName === '_') {
                return sync;
            }
            return function (params, callback) {
                window.yftechapp_func_call_native(pluginName, methodName, params, callback);
            };
        }
    });
    Object.defineProperty(window.Yftechapp.plugins, pluginName, {
        configurable: true,
        enumerable: true,
        get: function () {
            return window[pluginName];
        }
    });
})('BRINORIX_JS_PLUGIN');
