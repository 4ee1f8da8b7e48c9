package com.brinorix.android.js_plugin_wechat;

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
 * Plays the page: calls the plugin's onJsCall as the bridge does. There is no WeChat on this
 * device, as WeChat's SDK finds.
 */
@RunWith(RobolectricTestRunner.class)
public class JsPluginWechatTest {
    private ProgramStart program;
    private final JsPluginWechat plugin = new JsPluginWechat();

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
    public void answersThePageWithWhatWechatGives() {
        assertEquals("{\"isInstall\":false}", call("checkInstall", "{}"));
        assertEquals("{\"success\":false}", call("register", "{\"appId\":\"wx0001\"}"));
        assertEquals("{\"isSupport\":false}", call("checkSupport", "{}"));
        assertEquals("{\"success\":false,\"message\":\"未安装微信\"}", call("pay", "{\"appId\":\"wx0001\",\"payInfo\":{\"appId\":\"wx0001\","
                + "\"partnerId\":\"p\",\"prepayId\":\"q\",\"package\":\"Sign=WXPay\",\"nonceStr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}}"));
    }
}
