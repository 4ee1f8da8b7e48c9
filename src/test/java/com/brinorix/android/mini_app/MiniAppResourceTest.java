package com.brinorix.android.mini_app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.file.singleton.Files;
import com.brinorix.android.mini_app_manager.MiniAppManager;
import com.brinorix.android.mini_app_manager.MiniAppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Asks the program's web view client for resources as the engine does before loading them.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniAppResourceTest {
    private static final String HOST = "file://com_test_res.app-host.example/";
    private ProgramStart program;
    private MiniApp miniApp;

    @Before
    public void setUp() throws IOException {
        program = MiniAppStart.start();
        File root = new File(Files.getInstance().getSystemRoot().getPath());
        MiniAppStart.writeApp(new File(root, "com.test.res/source"), "com.test.res", "1.0.0");
        MiniAppManager.getInstance().startLocal("com.test.res");
        miniApp = MiniAppStart.started("com.test.res");
    }

    @After
    public void tearDown() {
        MiniAppManager.getInstance().stop("com.test.res");
        program.stop();
    }

    private WebResourceResponse request(String method, String url, Map<String, String> headers) {
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return false;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return method;
            }

            public Map<String, String> getRequestHeaders() {
                return headers;
            }
        };
        return MiniAppStart.shadowWebView(miniApp).getWebViewClient().shouldInterceptRequest(MiniAppStart.webView(miniApp), request);
    }

    private static byte[] body(WebResourceResponse response) throws IOException {
        return response.getData().readAllBytes();
    }

    @Test
    public void pagesScriptsAndImagesComeFromTheSourceFolder() throws IOException {
        WebResourceResponse page = request("GET", HOST + "index_first.html", new HashMap<>());
        assertEquals("text/html", page.getMimeType());
        assertEquals(MiniAppStart.PAGE, new String(body(page), StandardCharsets.UTF_8));

        WebResourceResponse script = request("GET", HOST + "app.js", new HashMap<>());
        assertEquals("window.ready = true;", new String(body(script), StandardCharsets.UTF_8));

        WebResourceResponse image = request("GET", HOST + "logo.png", new HashMap<>());
        assertEquals("image/png", image.getMimeType());
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, body(image));

        // a file outside the source folder is not served: the request gets an empty body
        File outside = new File(miniApp.getRootFile(), "outside.txt");
        MiniAppStart.write(outside, "secret");
        assertEquals(0, body(request("GET", HOST + "../outside.txt", new HashMap<>())).length);
    }

    @Test
    public void corsPreflightIsAnsweredLocally() {
        WebResourceResponse response = request("OPTIONS", "https://api.example.test/orders", new HashMap<>());

        assertEquals(200, response.getStatusCode());
        assertEquals("*", response.getResponseHeaders().get("Access-Control-Allow-Origin"));
        assertEquals("*", response.getResponseHeaders().get("Access-Control-Allow-Headers"));
    }

    @Test
    public void cachedRequestIsFetchedOnceThenServedFromTheDiskCache() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"n\":1}"));
            server.start();
            String url = server.url("/data.json").toString();
            Map<String, String> headers = new HashMap<>();
            headers.put("MiniApp-Cache", "true");

            WebResourceResponse first = request("GET", url, headers);
            assertEquals("{\"n\":1}", new String(body(first), StandardCharsets.UTF_8));
            WebResourceResponse second = request("GET", url, headers);

            assertEquals("{\"n\":1}", new String(body(second), StandardCharsets.UTF_8));
            assertEquals("true", second.getResponseHeaders().get("MiniApp-Use-Cache"));
            assertEquals("application/json", second.getMimeType());
            assertEquals(1, server.getRequestCount());
        }
    }
}
