package com.brinorix.android.js_plugin_alipay;

import static org.junit.Assert.assertEquals;

import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.js_plugin_push.PageAnswers;
import com.brinorix.android.json.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the page: calls the plugin's onJsCall as the bridge does. Alipay's stand-in pays nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class JsPluginAlipayTest {
    private ProgramStart program;
    private final JsPluginAlipay plugin = new JsPluginAlipay();

    @Before
    public void setUp() {
        program = ProgramStart.start();
    }

    @After
    public void tearDown() {
        program.stop();
    }

    private String pay(String params) {
        PageAnswers page = new PageAnswers();
        plugin.onJsCall(null, null, "pay", new JsonObject(params), page);
        return page.await(1).get(0);
    }

    @Test
    public void payAnswersTheUnpaidResultOfAlipay() {
        assertEquals("{\"success\":false,\"message\":\"订单支付失败\",\"memo\":\"支付宝不可用\",\"result\":{}}",
                pay("{\"payInfo\":\"app_id=1&biz_content=x&sign=y\"}"));
        assertEquals("{\"success\":false,\"message\":\"无订单信息\"}", pay("{\"payInfo\":\"\"}"));
    }
}
