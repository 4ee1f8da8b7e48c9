package com.brinorix.android.js_plugin_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.JsPromptResult;

import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.mini_app_manager.MiniAppManager;
import com.brinorix.android.mini_app_manager.MiniAppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * Plays the page's part: calls the bridge object the program added to the web view, and answers
 * prompt() through the program's chrome client, as the injected bridge script does.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    private static final String URL = "https://bridge.example.test/index.html";
    private ProgramStart program;
    private android.webkit.WebView webView;
    private ShadowWebView page;

    @Before
    public void setUp() {
        program = MiniAppStart.start();
        MiniAppManager.getInstance().startUrl(URL);
        MiniApp miniApp = MiniAppStart.started("bridge.example.test");
        webView = MiniAppStart.webView(miniApp);
        page = MiniAppStart.shadowWebView(miniApp);
        page.getWebViewClient().onPageCommitVisible(webView, URL);
        ProgramStart.idle();
    }

    @After
    public void tearDown() {
        MiniAppManager.getInstance().stop("bridge.example.test");
        program.stop();
    }

    private static String request(String plugin, String method, String callbackId) {
        return "yftechapp://{\"pluginName\":\"" + plugin + "\",\"methodName\":\"" + method
                + "\",\"jsonParams\":{},\"jsCallbackId\":\"" + callbackId + "\"}";
    }

    private void callNative(String url) {
        ((NativeBridgeObject) page.getJavascriptInterface("YftechappNativeBridge")).callNative(url);
        MiniAppStart.waitUntil(() -> true);
    }

    private String prompt(String message) {
        String[] answer = {null};
        JsPromptResult result = new JsPromptResult(r -> answer[0] = ((JsPromptResult) r).getStringResult());
        assertTrue(page.getWebChromeClient().onJsPrompt(webView, URL, message, "", result));
        MiniAppStart.waitUntil(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void asyncCallReachesThePluginAndItsResultGoesToThePageCallback() {
        callNative(request("JsPluginApp", "getVersion", "JsPluginApp_getVersion_1"));

        String script = page.getLastEvaluatedJavascript();
        assertTrue(script, script.contains("('JsPluginApp_getVersion_1', {\"result\":{\"versionCode\":403,\"versionName\":\"1.0.403\"},"
                + "\"yftechapp_prop_keep_method\":false,\"yftechapp_prop_cancel_callback\":false})"));
        assertTrue(script.contains("window.yftechapp_obj_callbacks"));
    }

    @Test
    public void syncCallAnswersThePromptWithTheResult() {
        assertEquals("{\"versionCode\":403,\"versionName\":\"1.0.403\",\"yftechapp_prop_keep_method\":false,\"yftechapp_prop_cancel_callback\":false}",
                prompt(request("JsPluginApp", "getVersion", "")));
    }

    @Test
    public void unknownPluginGetsNoCallbackAsyncAndAnEmptyObjectSync() {
        String before = page.getLastEvaluatedJavascript();
        callNative(request("JsPluginNone", "getVersion", "JsPluginNone_getVersion_1"));
        assertEquals(before, page.getLastEvaluatedJavascript());

        assertEquals("{}", prompt(request("JsPluginNone", "getVersion", "")));
    }
}
