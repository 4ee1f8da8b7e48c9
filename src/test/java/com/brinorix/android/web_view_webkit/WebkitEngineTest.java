package com.brinorix.android.web_view_webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.web_view.WebView;
import com.brinorix.android.web_view.WebViewClient;
import com.brinorix.android.web_view.WebViewWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebkitEngineTest {
    private ProgramStart program;

    @After
    public void tearDown() {
        program.stop();
    }

    @Test
    public void webViewOfAWrapperIsTheSystemWebViewWithJavaScriptAndItsEventsReachTheClient() {
        program = ProgramStart.start();
        WebViewWrapper wrapper = new WebViewWrapper(program.activity());
        // asked before the engine's view is added: loaded once it is
        wrapper.loadUrl("https://engine.example.test/");
        String[] finished = {null};
        wrapper.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                finished[0] = url;
            }
        });
        ProgramStart.idle();

        WebkitWebView webView = (WebkitWebView) wrapper.getWebView();
        android.webkit.WebView system = webView.getWebView();
        assertEquals(system, wrapper.getChildAt(0));
        assertTrue(system.getSettings().getJavaScriptEnabled());
        assertTrue(system.getSettings().getDomStorageEnabled());
        ShadowWebView shadow = Shadows.shadowOf(system);
        assertEquals("https://engine.example.test/", shadow.getLastLoadedUrl());

        shadow.getWebViewClient().onPageFinished(system, "https://engine.example.test/");
        assertEquals("https://engine.example.test/", finished[0]);
    }

    @Test
    public void theCreationCallbackSetRightAfterTheWrapperIsMadeFiresOnce() {
        program = ProgramStart.start();
        WebViewWrapper wrapper = new WebViewWrapper(program.activity());
        int[] created = {0};
        wrapper.setOnWebViewCreateCallback((w, webView) -> created[0]++);
        ProgramStart.idle();
        assertEquals(1, created[0]);
    }
}
