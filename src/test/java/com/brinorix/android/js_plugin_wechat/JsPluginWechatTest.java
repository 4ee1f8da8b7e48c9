package com.brinorix.android.js_plugin_wechat;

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
 * Plays the page: calls through the bridge object the program added to the mini app's web view. There is no WeChat on this
 * device, as WeChat's SDK finds.
 */
@RunWith(RobolectricTestRunner.class)
public class JsPluginWechatTest {
    private ProgramStart program;
    private MiniApp miniApp;
    private int calls;

    @Before
    public void setUp() {
        program = MiniAppStart.start();
        MiniAppManager.getInstance().startUrl("https://wechat.example.test/");
        miniApp = MiniAppStart.started("wechat.example.test");
    }

    @After
    public void tearDown() {
        MiniAppManager.getInstance().stop("wechat.example.test");
        program.stop();
    }

    private String call(String method, String params) {
        return PageAnswers.callThroughBridge(miniApp, "JsPluginWechat", method, params, "JsPluginWechat_" + method + "_" + (++calls));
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
