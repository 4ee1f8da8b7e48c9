/*
 * Contract for a source that supplies a list of mini apps.
 */
package com.brinorix.android.js_plugin_manager;

import com.brinorix.android.mini_app.MiniApp;

import java.util.List;

public interface MiniAppManager {
    List<MiniApp> getMiniApps();
}
