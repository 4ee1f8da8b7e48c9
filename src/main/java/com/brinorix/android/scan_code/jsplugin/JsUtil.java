/*
 * Injects JavaScript into a WebView so that a property is assigned only while it is still
 * undefined. The window variant delegates to the target variant, which builds the guarded script
 * and sends it through runJs.
 */
package com.brinorix.android.scan_code.jsplugin;

import com.brinorix.android.web_view.ValueCallback;
import com.brinorix.android.web_view.WebView;

class JsUtil {

    /**
     * For target window, name uexScanCode and js {}, this emits a guarded window.uexScanCode={}
     * assignment. js is pasted in as a raw expression.
     */
    public static void addObjectToTargetOnlyOnce(WebView webView, String targetName, String varName, String js) {
        if (webView != null && js != null && varName != null) {
            runJs(webView, "if((typeof " + targetName + " != 'undefined') "
                    + "\n && (typeof " + targetName + "." + varName + " === 'undefined')) "
                    + "\n{  \n  " + targetName + "." + varName + "=" + js + "; "
                    + "\n} \n");
        }
    }

    public static void addObjectToWindowOnlyOnce(WebView webView, String varName, String js) {
        addObjectToTargetOnlyOnce(webView, "window", varName, js);
    }

    /**
     * Null or empty scripts are skipped, and the evaluation result is ignored.
     */
    public static void runJs(WebView webView, String js) {
        if (webView != null && js != null && !js.isEmpty()) {
            webView.evaluateJavascript(js, new ValueCallback() {
                @Override
                public void onReceiveValue(String result) {
                }
            });
        }
    }
}
