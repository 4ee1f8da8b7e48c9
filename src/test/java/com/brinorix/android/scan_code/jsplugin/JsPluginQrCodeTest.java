package com.brinorix.android.scan_code.jsplugin;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.js_plugin_manager.NativeBridgeObject;
import com.brinorix.android.media.PageScripts;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.mini_app_manager.MiniAppManager;
import com.brinorix.android.mini_app_manager.MiniAppStart;
import com.brinorix.android.scan_code.Frames;
import com.brinorix.android.scan_code.ScanCodeDecoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

/**
 * JsPluginQrCode from a page: the test calls the bridge object the program added to the web view,
 * as the page's script does, and reads the results the program evaluates back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageScripts.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JsPluginQrCodeTest {
    private static final String URL = "https://qr.example.test/index.html";
    private ProgramStart program;
    private ShadowWebView page;

    @Before
    public void setUp() {
        PageScripts.SCRIPTS.clear();
        program = MiniAppStart.start();
        MiniAppManager.getInstance().startUrl(URL);
        MiniApp miniApp = MiniAppStart.started("qr.example.test");
        page = MiniAppStart.shadowWebView(miniApp);
        page.getWebViewClient().onPageCommitVisible(MiniAppStart.webView(miniApp), URL);
        ProgramStart.idle();
    }

    @After
    public void tearDown() {
        MiniAppManager.getInstance().stop("qr.example.test");
        program.stop();
    }

    private List<String> call(String method, String params, String callbackId) {
        ((NativeBridgeObject) page.getJavascriptInterface("YftechappNativeBridge")).callNative(
                "yftechapp://{\"pluginName\":\"JsPluginQrCode\",\"methodName\":\"" + method
                        + "\",\"jsonParams\":" + params + ",\"jsCallbackId\":\"" + callbackId + "\"}");
        MiniAppStart.waitUntil(() -> !PageScripts.results(callbackId).isEmpty());
        return PageScripts.results(callbackId);
    }

    /** Reads the code in the JPEG image a result carries. */
    private static String decode(String result) {
        String base64 = result.substring(result.indexOf("{\"result\":\"") + 11, result.indexOf("\"}"));
        byte[] jpeg = Base64.decode(base64, Base64.DEFAULT);
        Bitmap image = Frames.framed(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length), 640, 480);
        return ScanCodeDecoder.getInstance().decode(Frames.nv21(image), 640, 480, 0);
    }

    @Test
    public void createAndCreateBarCodeGiveImagesOfTheirText() {
        assertEquals("门禁 A-17", decode(call("create", "{\"data\":\"门禁 A-17\"}", "qr_1").get(0)));
        assertEquals("TICKET-0042", decode(call("createBarCode", "{\"data\":\"TICKET-0042\"}", "qr_2").get(0)));
    }
}
