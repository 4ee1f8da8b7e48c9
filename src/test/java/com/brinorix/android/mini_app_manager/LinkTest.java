package com.brinorix.android.mini_app_manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.http.HttpTools;
import com.brinorix.android.http.download_file.DownloadEntity;
import com.brinorix.android.mini_app.MiniApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Links a page follows, as the engine hands them to the program's web view client.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkTest {
    private ProgramStart program;
    private android.webkit.WebView webView;
    private ShadowWebView page;
    private ShadowActivity activity;

    @Before
    public void setUp() {
        program = MiniAppStart.start();
        MiniAppManager.getInstance().startUrl("https://links.example.test/");
        MiniApp miniApp = MiniAppStart.started("links.example.test");
        webView = MiniAppStart.webView(miniApp);
        page = MiniAppStart.shadowWebView(miniApp);
        activity = Shadows.shadowOf(program.activity());
    }

    @After
    public void tearDown() {
        for (MiniApp miniApp : MiniAppManager.getInstance().getMiniAppList()) {
            MiniAppManager.getInstance().stop(miniApp.getId());
        }
        program.stop();
    }

    private boolean follow(String url) {
        WebViewClient client = page.getWebViewClient();
        boolean handled = client.shouldOverrideUrlLoading(webView, new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        });
        ProgramStart.idle();
        return handled;
    }

    private void answer(ShadowActivity.PermissionsRequest request, int grant) {
        int[] grants = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(grants, grant);
        ReflectionHelpers.setField(program.activity(), "mHasCurrentPermissionsRequest", false);
        program.activity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grants);
        ProgramStart.idle();
    }

    @Test
    public void mailTelAndSmsOpenTheirApps() {
        assertTrue(follow("mailto:sales@example.test"));
        Intent mail = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertArrayEquals(new String[]{"sales@example.test"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // dialing asks for the phone permission first; the person allows it
        assertTrue(follow("tel:10086"));
        ShadowActivity.PermissionsRequest request = activity.getLastRequestedPermission();
        while (!request.requestedPermissions[0].equals(Manifest.permission.CALL_PHONE)) {
            // an earlier request of the program (storage) is answered first
            answer(request, PackageManager.PERMISSION_DENIED);
            request = activity.getLastRequestedPermission();
        }
        answer(request, PackageManager.PERMISSION_GRANTED);
        Intent call = activity.getNextStartedActivity();
        while (!Intent.ACTION_CALL.equals(call.getAction()) && activity.peekNextStartedActivity() != null) {
            call = activity.getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getData().toString());

        assertTrue(follow("sms:10010"));
        Intent sms = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:10010", sms.getData().toString());
    }

    /**
     * The file the download manager wrote under this name, once complete.
     */
    private static File downloaded(String name) {
        File[] file = {null};
        MiniAppStart.waitUntil(() -> {
            // the records come in pages of ten
            for (int page = 0; page < 10; page++) {
                for (DownloadEntity entity : HttpTools.getInstance().getHttpTool().getDownloadRecords(page)) {
                    if (name.equals(entity.getName()) && new File(entity.getPath()).length() == 11) {
                        file[0] = new File(entity.getPath());
                    }
                }
            }
            return file[0] != null;
        });
        return file[0];
    }

    @Test
    public void httpDownloadAsksThenDownloads() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // a file server: HEAD tells the length, a ranged GET sends the bytes with 206
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    if ("HEAD".equals(request.getMethod())) {
                        return new MockResponse().setHeader("Content-Length", 11);
                    }
                    return new MockResponse().setResponseCode(206).setHeader("Content-Range", "bytes 0-10/11").setBody("report body");
                }
            });
            server.start();
            String name = "report-" + System.nanoTime() + ".txt";
            page.getDownloadListener().onDownloadStart(server.url("/files/" + name).toString(), "test", "", "text/plain", 11);
            ProgramStart.idle();

            View screen = program.activity().getWindow().getDecorView();
            assertTrue(ProgramStart.texts(screen).contains("是否下载文件:" + name));
            ProgramStart.find(screen, "确定").performClick();

            File file = downloaded(name);
            assertTrue(server.takeRequest().getPath().startsWith("/files/" + name));
            assertEquals("report body", new String(java.nio.file.Files.readAllBytes(file.toPath())));
        }
    }

    @Test
    public void linkToAnotherHostOpensAsANewMiniAppAfterItsHeadCheck() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse());
            server.start();
            String url = server.url("/shop/index.html").toString();

            assertTrue(follow(url));
            // the page tells its user agent, which the check sends on
            page.getLastEvaluatedJavascriptCallback().onReceiveValue("\"Mozilla/5.0 (Linux; Android) Test\"");

            MiniApp opened = MiniAppStart.started(server.getHostName());
            RecordedRequest head = server.takeRequest();
            assertEquals("HEAD", head.getMethod());
            assertEquals("Mozilla/5.0 (Linux; Android) Test", head.getHeader("User-Agent"));
            assertEquals(url, MiniAppStart.shadowWebView(opened).getLastLoadedUrl());
        }
    }

    @Test
    public void aRelativeRedirectClosesTheLoadingDialog() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setResponseCode(302).setHeader("Location", "/next"));
            server.start();
            assertTrue(follow(server.url("/a").toString()));
            View screen = program.activity().getWindow().getDecorView();
            assertTrue(ProgramStart.texts(screen).contains("加载中，请稍候"));
            page.getLastEvaluatedJavascriptCallback().onReceiveValue("\"UA\"");
            assertEquals("HEAD", server.takeRequest().getMethod());
            MiniAppStart.waitUntil(() -> !ProgramStart.texts(screen).contains("加载中，请稍候"));
        }
    }
}
