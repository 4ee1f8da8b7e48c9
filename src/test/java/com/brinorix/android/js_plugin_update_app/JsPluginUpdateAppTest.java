package com.brinorix.android.js_plugin_update_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.js_plugin_push.PageAnswers;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.mini_app_manager.MiniAppManager;
import com.brinorix.android.mini_app_manager.MiniAppStart;
import com.xiaomi.market.sdk.UpdateResponse;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the page: calls through the bridge object the program added to the mini app's web view. The observers chose Xiaomi's
 * store.
 */
@RunWith(RobolectricTestRunner.class)
public class JsPluginUpdateAppTest {
    private ProgramStart program;
    private MiniApp miniApp;
    private int calls;

    @Before
    public void setUp() {
        program = MiniAppStart.start();
        MiniAppManager.getInstance().startUrl("https://update.example.test/");
        miniApp = MiniAppStart.started("update.example.test");
    }

    @After
    public void tearDown() {
        XiaomiUpdateAgent.offeredUpdate = null;
        MiniAppManager.getInstance().stop("update.example.test");
        program.stop();
    }

    private String call(String method, String params) {
        return PageAnswers.callThroughBridge(miniApp, "JsPluginUpdateApp", method, params, "JsPluginUpdateApp_" + method + "_" + (++calls));
    }

    @Test
    public void getAppInfoAnswersThisAppsVersion() {
        assertEquals("{\"platform\":\"Android\",\"versionName\":\"1.0.403\",\"versionCode\":403,\"isAndroid\":true,\"isIOS\":false}",
                call("getAppInfo", "{}"));
    }

    @Test
    public void checkUpdateAnswersWhatTheStoreSays() {
        assertEquals("{\"hasUpdate\":false,\"info\":{}}", call("checkUpdate", "{\"showDialog\":false}"));

        UpdateResponse offered = new UpdateResponse();
        offered.versionName = "2.0.0";
        offered.updateLog = "修复问题";
        offered.path = "https://example.invalid/app.apk";
        XiaomiUpdateAgent.offeredUpdate = offered;
        String update = call("checkUpdate", "{}");
        assertTrue(update, update.startsWith("{\"hasUpdate\":true,\"info\":{\"version\":\"2.0.0\",\"date\":\""));
        assertTrue(update, update.endsWith("\"content\":\"修复问题\",\"url\":\"https://example.invalid/app.apk\"}}"));
    }
}
