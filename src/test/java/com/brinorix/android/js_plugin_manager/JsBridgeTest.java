package com.brinorix.android.js_plugin_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.mini_app_manager.MiniAppManager;
import com.brinorix.android.mini_app_manager.MiniAppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the page's part: calls the bridge object the program added to the web view, and answers
 * prompt() through the program's chrome client, as the injected bridge script does.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    private ProgramStart program;
    private MiniApp miniApp;

    @Before
    public void setUp() {
        program = MiniAppStart.start();
        MiniAppManager.getInstance().startUrl("https://bridge.example.test/index.html");
        miniApp = MiniAppStart.started("bridge.example.test");
    }

    @After
    public void tearDown() {
        MiniAppManager.getInstance().stop("bridge.example.test");
        program.stop();
    }

    @Test
    public void asyncCallReachesThePluginAndItsResultGoesToThePageCallback() {
        String script = MiniAppStart.callNative(miniApp, "JsPluginApp", "getVersion", "{}", "JsPluginApp_getVersion_1");

        assertTrue(script, script.contains("('JsPluginApp_getVersion_1', {\"result\":{\"versionCode\":403,\"versionName\":\"1.0.403\"},"
                + "\"yftechapp_prop_keep_method\":false,\"yftechapp_prop_cancel_callback\":false})"));
        assertTrue(script.contains("window.yftechapp_obj_callbacks"));
    }

    @Test
    public void syncCallAnswersThePromptWithTheResult() {
        assertEquals("{\"versionCode\":403,\"versionName\":\"1.0.403\",\"yftechapp_prop_keep_method\":false,\"yftechapp_prop_cancel_callback\":false}",
                MiniAppStart.callSync(miniApp, "JsPluginApp", "getVersion", "{}"));
    }

    @Test
    public void unknownPluginGetsNoCallbackAsyncAndAnEmptyObjectSync() {
        String before = MiniAppStart.shadowWebView(miniApp).getLastEvaluatedJavascript();
        assertEquals(before, MiniAppStart.callNative(miniApp, "JsPluginNone", "getVersion", "{}", "JsPluginNone_getVersion_1"));

        assertEquals("{}", MiniAppStart.callSync(miniApp, "JsPluginNone", "getVersion", "{}"));
    }
}
