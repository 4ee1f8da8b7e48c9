package com.brinorix.android.js_plugin_update_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.js_plugin_push.PageAnswers;
import com.brinorix.android.json.JsonObject;
import com.xiaomi.market.sdk.UpdateResponse;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the page: calls the plugin's onJsCall as the bridge does. The observers chose Xiaomi's
 * store.
 */
@RunWith(RobolectricTestRunner.class)
public class JsPluginUpdateAppTest {
    private ProgramStart program;
    private final JsPluginUpdateApp plugin = new JsPluginUpdateApp();

    @Before
    public void setUp() {
        program = ProgramStart.start();
    }

    @After
    public void tearDown() {
        XiaomiUpdateAgent.offeredUpdate = null;
        program.stop();
    }

    private String call(String method, String params) {
        PageAnswers page = new PageAnswers();
        plugin.onJsCall(null, null, method, new JsonObject(params), page);
        return page.await(1).get(0);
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
