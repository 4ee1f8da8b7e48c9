/*
 * Receives native-call URLs from page script through a JavaScript interface and passes them to the
 * plugin manager on the UI thread, along with the mini app and web view this bridge was built for.
 * Both are held only weakly, so the bridge does not keep them alive.
 */
package com.brinorix.android.js_plugin_manager;

import android.webkit.JavascriptInterface;

import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.web_view.WebView;

import java.lang.ref.WeakReference;

class NativeBridgeObject {

    private final WeakReference<MiniApp> miniApp;
    private final WeakReference<WebView> webView;

    public NativeBridgeObject(MiniApp miniApp, WebView webView) {
        this.miniApp = new WeakReference<>(miniApp);
        this.webView = new WeakReference<>(webView);
    }

    @JavascriptInterface
    public void callNative(String _url) {

        // Both references are resolved here, on the calling thread, before the task is posted. If
        // either has already been collected, the call is dropped silently.
        final MiniApp miniApp = getMiniApp();
        final WebView webView = getWebView();
        final String finalUrl = _url;

        Executors.getInstance().tryUi(new Runnable() {

            @Override
            public void run() {
                if (miniApp == null || webView == null) {
                    return;
                }
                JsPluginManager.getInstance().onCallNative(miniApp, webView, finalUrl);
            }
        });
    }

    private MiniApp getMiniApp() {
        return miniApp.get();
    }

    private WebView getWebView() {
        return webView.get();
    }
}
