package com.brinorix.android.js_plugin_miniapp_pay;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.js_plugin_push.PageAnswers;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.mini_app_manager.MiniAppManager;
import com.brinorix.android.mini_app_manager.MiniAppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Plays the page: calls through the bridge object the program added to the mini app's web view.
 */
@RunWith(RobolectricTestRunner.class)
public class JsPluginMiniAppPayTest {
    private ProgramStart program;
    private MiniApp miniApp;
    private int calls;

    @Before
    public void setUp() {
        program = MiniAppStart.start();
        MiniAppManager.getInstance().startUrl("https://pay.example.test/");
        miniApp = MiniAppStart.started("pay.example.test");
    }

    @After
    public void tearDown() {
        MiniAppManager.getInstance().stop("pay.example.test");
        program.stop();
    }

    private String call(String method, String params) {
        return PageAnswers.callThroughBridge(miniApp, "JsPluginMiniAppPay", method, params, "JsPluginMiniAppPay_" + method + "_" + (++calls));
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
