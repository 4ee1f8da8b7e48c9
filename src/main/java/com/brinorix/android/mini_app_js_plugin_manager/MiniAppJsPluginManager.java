/*
 * A lazily created singleton that connects JsPluginManager to MiniAppManager when it is
 * initialised. doInitialWork gives MiniAppManager the plugin manager's web view listener and hands
 * the plugin manager a view of the mini app list. It also supplies a JsEvaluator whose four
 * variants forward scripts to MiniAppManager and pass each string result back to the caller's
 * callback. After this wiring it notifies LifeCycleManager under its library name. Destroying it
 * undoes nothing.
 */
package com.brinorix.android.mini_app_js_plugin_manager;

import android.content.Context;

import com.brinorix.android.js_plugin.JsEvaluateCallback;
import com.brinorix.android.js_plugin.JsEvaluator;
import com.brinorix.android.js_plugin_manager.JsPluginManager;
import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.mini_app_manager.MiniAppManager;
import com.brinorix.android.web_view.ValueCallback;

import java.util.ArrayList;
import java.util.List;

public class MiniAppJsPluginManager extends InitializableObject {

    private static MiniAppJsPluginManager instance;

    private MiniAppJsPluginManager() {

    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static MiniAppJsPluginManager getInstance() {
        if (instance == null) {
            instance = new MiniAppJsPluginManager();
        }
        return instance;
    }

    @Override
    protected void doInitialWork(Context context) {
        // Web view events of mini apps now go to the listener owned by JsPluginManager.
        MiniAppManager.getInstance().setWebViewListener(JsPluginManager.getInstance().getWebViewListener());
        JsPluginManager.getInstance().setMiniAppManager(new com.brinorix.android.js_plugin_manager.MiniAppManager() {
            @Override
            public List<MiniApp> getMiniApps() {
                // Copies the map's values into a new list on each call, so the caller gets a
                // snapshot that later additions or removals do not change.
                return new ArrayList<>(MiniAppManager.getInstance().getMiniApps().values());
            }
        });
        JsPluginManager.getInstance().setJsEvaluator(new JsEvaluator() {
            @Override
            public void evaluateJs(String js, JsEvaluateCallback jsEvaluateCallback) {
                MiniAppManager.getInstance().evaluateJs(js, new ValueCallback() {
                    @Override
                    public void onReceiveValue(String value) {
                        // A null callback is allowed, and the result is then dropped; every
                        // variant below uses the same guard.
                        if (jsEvaluateCallback != null) {
                            jsEvaluateCallback.onResult(value);
                        }
                    }
                });
            }

            @Override
            public void evaluateJs(String js, String id, JsEvaluateCallback jsEvaluateCallback) {
                // The app id comes from the current mini app's info. When no mini app is current,
                // the script is not run and the callback is never called.
                MiniApp currentMiniApp = MiniAppManager.getInstance().getCurrentMiniApp();
                if (currentMiniApp != null) {
                    MiniAppManager.getInstance().evaluateJs(currentMiniApp.getInfo().getId(), js, id, new ValueCallback() {
                        @Override
                        public void onReceiveValue(String value) {
                            if (jsEvaluateCallback != null) {
                                jsEvaluateCallback.onResult(value);
                            }
                        }
                    });
                }
            }

            @Override
            public void evaluateJs(String appId, String js, String id, JsEvaluateCallback jsEvaluateCallback) {
                // Unlike the variant above, the caller names the target app, so no current mini
                // app is needed.
                MiniAppManager.getInstance().evaluateJs(appId, js, id, new ValueCallback() {
                    @Override
                    public void onReceiveValue(String value) {
                        if (jsEvaluateCallback != null) {
                            jsEvaluateCallback.onResult(value);
                        }
                    }
                });
            }


            @Override
            public void evaluateJsOnAllMiniApp(String js, JsEvaluateCallback jsEvaluateCallback) {
                // Result delivery across several apps is left entirely to MiniAppManager; each
                // value it reports is passed on unchanged.
                MiniAppManager.getInstance().evaluateJsOnAllMiniApp(js, new ValueCallback() {
                    @Override
                    public void onReceiveValue(String value) {
                        if (jsEvaluateCallback != null) {
                            jsEvaluateCallback.onResult(value);
                        }
                    }
                });
            }
        });
        // This runs only after the listener, mini app source and evaluator are all set.
        LifeCycleManager.getInstance().notify(getLibraryName());
    }


    @Override
    protected void doDestroyWork(Context context) {

    }

    public String getLibraryName() {
        return "MiniAppJsPluginManager";
    }
}
