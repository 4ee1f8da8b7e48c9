package com.brinorix.android.js_plugin_manager;

import com.brinorix.android.js_plugin.JsPlugin;

/**
 * Hands each gathered plugin to {@link JsPluginManager}.
 */
class GatherJsPluginExecutor {
    public void shoot(JsPlugin jsPlugin) {
        JsPluginManager.getInstance().addJsPlugin(jsPlugin);
    }
}
