package com.brinorix.android.media;

import static com.brinorix.android.media.PlayerTestSupport.surface;
import static com.brinorix.android.media.PlayerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Rect;
import android.view.View;

import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.mini_app_manager.MiniAppManager;
import com.brinorix.android.mini_app_manager.MiniAppStart;
import com.brinorix.android.web_view.WebViewTagListener;
import com.brinorix.android.web_view.WebViewTags;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * JsPluginMedia from a page: the test plays the page, calling the bridge object the program added
 * to the web view, and the web engine, handing over the video widget's surface, place and
 * visibility.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageScripts.class)
public class JsPluginMediaTest {
    private static final String URL = "https://media.example.test/index.html";
    private ProgramStart program;
    private MiniApp miniApp;

    @Before
    public void setUp() {
        PageScripts.SCRIPTS.clear();
        PlayerTestSupport.addDecoder();
        program = MiniAppStart.start();
        MiniAppManager.getInstance().startUrl(URL);
        miniApp = MiniAppStart.started("media.example.test");
        MiniAppStart.shadowWebView(miniApp).getWebViewClient().onPageCommitVisible(MiniAppStart.webView(miniApp), URL);
        ProgramStart.idle();
    }

    @After
    public void tearDown() {
        MiniAppManager.getInstance().stop("media.example.test");
        program.stop();
    }

    private void call(String method, String params, String callbackId) {
        MiniAppStart.callNative(miniApp, "JsPluginMedia", method, params, callbackId);
    }

    /** The engine shows the page's video widget: its surface, its place, visible. */
    private void showWidget(String widgetId) {
        WebViewTagListener engine = WebViewTags.getInstance().getListener("mediaplayerlable");
        com.brinorix.android.web_view.WebView view = miniApp.getMainWebView().getWebView();
        engine.onSurfaceCreated(view, widgetId, surface());
        engine.onRectChanged(view, widgetId, new Rect(10, 10, 330, 190));
        engine.onVisibilityChanged(view, widgetId, true);
    }

    private static String event(String method, boolean keep) {
        return "{\"result\":{\"method\":\"" + method + "\"},\"yftechapp_prop_keep_method\":" + keep + ",\"yftechapp_prop_cancel_callback\":false}";
    }

    @Test
    public void startPlaysInTheWidgetAndEveryEventReachesThePage() throws Exception {
        call("start", "{\"widgetId\":\"lobby\",\"mediaUrl\":\"" + PlayerTestSupport.video().getAbsolutePath() + "\"}", "media_1");
        showWidget("lobby");
        waitFor(() -> PageScripts.results("media_1").size() == 3);
        assertEquals(Arrays.asList(
                "{\"result\":{\"method\":\"videoSizeChanged\",\"width\":32,\"height\":24,\"sar_num\":0,\"sar_den\":0},\"yftechapp_prop_keep_method\":true,\"yftechapp_prop_cancel_callback\":false}",
                event("ready", true), event("finish", false)), PageScripts.results("media_1"));

        call("start", "{\"widgetId\":\"gate\",\"mediaUrl\":\"/no/such/video.mp4\"}", "media_2");
        showWidget("gate");
        waitFor(() -> !PageScripts.results("media_2").isEmpty());
        // PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND
        assertEquals("{\"result\":{\"method\":\"failed\",\"message\":\"播放失败，错误信息：2005===2005\"},\"yftechapp_prop_keep_method\":false,\"yftechapp_prop_cancel_callback\":false}",
                PageScripts.results("media_2").get(0));
    }

    @Test
    public void startWithoutAnAddressFailsAtOnce() {
        call("start", "{\"widgetId\":\"lobby\"}", "media_1");
        assertEquals(Arrays.asList("{\"result\":{\"method\":\"failed\",\"message\":\"播放失败，播放地址为空\"},\"yftechapp_prop_keep_method\":false,\"yftechapp_prop_cancel_callback\":false}"),
                PageScripts.results("media_1"));
    }

    @Test
    public void stopEndsThePlaybackBeforeItsEnd() throws Exception {
        call("start", "{\"widgetId\":\"lobby\",\"mediaUrl\":\"" + PlayerTestSupport.video().getAbsolutePath() + "\"}", "media_1");
        showWidget("lobby");
        waitFor(() -> PageScripts.results("media_1").contains(event("ready", true)));
        call("stop", "{\"widgetId\":\"lobby\"}", "media_2");
        PlayerTestSupport.play(3000);
        assertEquals(2, PageScripts.results("media_1").size());
    }

    @Test
    public void showPlayerPieceOpensThePlayerScreenAndHidePlayerPieceClosesIt() throws Exception {
        View root = program.activity().getWindow().getDecorView();
        call("showPlayerPiece", "{\"mediaUrl\":\"" + PlayerTestSupport.video().getAbsolutePath() + "\",\"title\":\"Lobby\"}", "media_1");
        waitFor(() -> ProgramStart.find(root, "Lobby") != null);
        call("hidePlayerPiece", "{}", "media_2");
        assertNull(ProgramStart.find(root, "Lobby"));
    }
}
