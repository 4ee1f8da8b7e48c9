package com.brinorix.android.js_plugin_miniapp_pay;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.js_plugin_push.PageAnswers;
import com.brinorix.android.json.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Plays the page: calls the plugin's onJsCall as the bridge does.
 */
@RunWith(RobolectricTestRunner.class)
public class JsPluginMiniAppPayTest {
    private ProgramStart program;
    private final JsPluginMiniAppPay plugin = new JsPluginMiniAppPay();

    @Before
    public void setUp() {
        program = ProgramStart.start();
    }

    @After
    public void tearDown() {
        program.stop();
    }

    private String call(String method, String params) {
        PageAnswers page = new PageAnswers();
        plugin.onJsCall(null, null, method, new JsonObject(params), page);
        return page.await(1).get(0);
    }

    @Test
    public void payByAliOpensAlipaysOrderPageAndAnswersStarted() {
        assertEquals("{\"result\":\"startSuccess\"}", call("payByAli", "{\"data\":\"order=1\"}"));
        Uri page = Shadows.shadowOf(program.activity()).getNextStartedActivity().getData();
        assertEquals("alipays", page.getScheme());
        assertEquals("payinfo=order%3D1", page.getQueryParameter("query"));
    }

    @Test
    public void payByWxAnswersStarted() {
        assertEquals("{\"result\":\"startSuccess\"}", call("payByWx",
                "{\"data\":{\"cusid\":\"c\",\"appid\":\"a\",\"trxamt\":\"100\",\"reqsn\":\"r\",\"sign\":\"s\"}}"));
    }
}
