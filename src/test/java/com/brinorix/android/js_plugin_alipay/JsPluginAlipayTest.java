package com.brinorix.android.js_plugin_alipay;

import static org.junit.Assert.assertEquals;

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

/**
 * Plays the page: calls through the bridge object the program added to the mini app's web view. Alipay's stand-in pays nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class JsPluginAlipayTest {
    private ProgramStart program;
    private MiniApp miniApp;
    private int calls;

    @Before
    public void setUp() {
        program = MiniAppStart.start();
        MiniAppManager.getInstance().startUrl("https://alipay.example.test/");
        miniApp = MiniAppStart.started("alipay.example.test");
    }

    @After
    public void tearDown() {
        MiniAppManager.getInstance().stop("alipay.example.test");
        program.stop();
    }

    private String pay(String params) {
        return PageAnswers.callThroughBridge(miniApp, "JsPluginAlipay", "pay", params, "JsPluginAlipay_pay_" + (++calls));
    }

    @Test
    public void payAnswersTheUnpaidResultOfAlipay() {
        assertEquals("{\"success\":false,\"message\":\"订单支付失败\",\"memo\":\"支付宝不可用\",\"result\":{}}",
                pay("{\"payInfo\":\"app_id=1&biz_content=x&sign=y\"}"));
        assertEquals("{\"success\":false,\"message\":\"无订单信息\"}", pay("{\"payInfo\":\"\"}"));
    }

    @Test
    public void payWithoutPayInfoAnswersNoOrder() {
        assertEquals("{\"success\":false,\"message\":\"无订单信息\"}", pay("{}"));
    }
}
