package com.brinorix.android.scan_code.jsplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.util.Base64;

import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.media.PageScripts;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.mini_app_manager.MiniAppManager;
import com.brinorix.android.mini_app_manager.MiniAppStart;
import com.brinorix.android.scan_code.Frames;
import com.brinorix.android.scan_code.R;
import com.brinorix.android.scan_code.ScanCodeDecoder;
import com.brinorix.android.scan_code.ScanScreenTest;
import com.brinorix.android.web_view.WebViewTagListener;
import com.brinorix.android.web_view.WebViewTags;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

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
    private MiniApp miniApp;

    @Before
    public void setUp() {
        PageScripts.SCRIPTS.clear();
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        ScanScreenTest.grantCamera();
        program = MiniAppStart.start();
        MiniAppManager.getInstance().startUrl(URL);
        miniApp = MiniAppStart.started("qr.example.test");
        MiniAppStart.shadowWebView(miniApp).getWebViewClient().onPageCommitVisible(MiniAppStart.webView(miniApp), URL);
        ProgramStart.idle();
    }

    @After
    public void tearDown() {
        MiniAppManager.getInstance().stop("qr.example.test");
        program.stop();
    }

    private List<String> call(String method, String params, String callbackId) {
        send(method, params, callbackId);
        MiniAppStart.waitUntil(() -> !PageScripts.results(callbackId).isEmpty());
        return PageScripts.results(callbackId);
    }

    private void send(String method, String params, String callbackId) {
        MiniAppStart.callNative(miniApp, "JsPluginQrCode", method, params, callbackId);
    }

    private static String result(String text) {
        return "{\"result\":{\"result\":" + text + "},\"yftechapp_prop_keep_method\":false,\"yftechapp_prop_cancel_callback\":false}";
    }

    /** Reads the code in the JPEG image a result (a callback's, or a sync call's answer) carries. */
    private static String decode(String result) {
        int start = result.indexOf("{\"result\":\"") + 11;
        String base64 = result.substring(start, result.indexOf('"', start));
        byte[] jpeg = Base64.decode(base64, Base64.DEFAULT);
        Bitmap image = Frames.framed(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length), 640, 480);
        return ScanCodeDecoder.getInstance().decode(Frames.nv21(image), 640, 480, 0);
    }

    @Test
    public void createAndCreateBarCodeGiveImagesOfTheirText() {
        assertEquals("门禁 A-17", decode(call("create", "{\"data\":\"门禁 A-17\"}", "qr_1").get(0)));
        assertEquals("TICKET-0042", decode(call("createBarCode", "{\"data\":\"TICKET-0042\"}", "qr_2").get(0)));
        // the page's uexScanCode.getScanCodeBase64 makes its image through the plugin's sync create
        String helper = PageScripts.SCRIPTS.stream().filter(script -> script.contains("getScanCodeBase64")).findFirst().get();
        String plugin = helper.substring(helper.indexOf("base64,'+") + 9, helper.indexOf("._.create("));
        assertEquals("B-2", decode(MiniAppStart.callSync(miniApp, plugin, "create", "{\"data\":\"B-2\"}")));
    }

    @Test
    public void scanReadsTheCodeFromTheCameraShownInThePageWidgetAndStopEndsIt() {
        send("scan", "{\"widgetId\":\"scanner\"}", "qr_1");
        // The web engine hands over the widget's surface and place.
        WebViewTagListener engine = WebViewTags.getInstance().getListener("scan");
        com.brinorix.android.web_view.WebView view = miniApp.getMainWebView().getWebView();
        engine.onSurfaceCreated(view, "scanner", com.brinorix.android.media.PlayerTestSupport.surface());
        engine.onRectChanged(view, "scanner", new Rect(0, 0, 320, 320));
        Camera camera = ScanScreenTest.previewing();
        shadowOf(camera).invokePreviewCallback(ScanScreenTest.frameShowing(camera, "room 301"));
        MiniAppStart.waitUntil(() -> !PageScripts.results("qr_1").isEmpty());
        assertEquals(result("\"room 301\""), PageScripts.results("qr_1").get(0));

        send("scan", "{\"widgetId\":\"scanner\"}", "qr_2");
        Camera second = ScanScreenTest.previewing();
        assertEquals(result("true"), call("stop", "{}", "qr_3").get(0));
        // The camera's own thread stops the preview.
        MiniAppStart.waitUntil(() -> !shadowOf(second).isPreviewing());
    }

    @Test
    public void scanPieceOnAScanKitDeviceReadsTheCodeInItsOwnCameraView() {
        String manufacturer = Build.MANUFACTURER;
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "SUNMI");
        try {
            send("scanPiece", "{\"message\":\"请扫描会员码\"}", "qr_1");
            android.view.View root = program.activity().getWindow().getDecorView();
            MiniAppStart.waitUntil(() -> ProgramStart.find(root, "请扫描会员码") != null
                    && ((android.view.ViewGroup) root.findViewById(R.id.frame_layout)).getChildCount() > 0);
            Camera camera = ReflectionHelpers.getField(((android.view.ViewGroup) root.findViewById(R.id.frame_layout)).getChildAt(0), "camera");
            shadowOf(camera).invokePreviewCallback(ScanScreenTest.frameShowing(camera, "member-9"));
            MiniAppStart.waitUntil(() -> !PageScripts.results("qr_1").isEmpty());
            assertEquals(result("\"member-9\""), PageScripts.results("qr_1").get(0));
            assertNull(ProgramStart.find(root, "请扫描会员码"));
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
        }
    }
}
