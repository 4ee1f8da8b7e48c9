package com.brinorix.android.mini_app_manager;

import static com.brinorix.android.mini_app_manager.MiniAppStart.started;
import static com.brinorix.android.mini_app_manager.MiniAppStart.shadowWebView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.brinorix.android.block.Box;
import com.brinorix.android.block.Piece;
import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.file.singleton.Files;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.save.AppSave;
import com.brinorix.android.web_view.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartMiniAppTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ProgramStart program;

    @Before
    public void setUp() {
        program = MiniAppStart.start();
    }

    @After
    public void tearDown() {
        for (MiniApp miniApp : MiniAppManager.getInstance().getMiniAppList()) {
            MiniAppManager.getInstance().stop(miniApp.getId());
        }
        program.stop();
    }

    /**
     * The page is asked for under the app's own domain, in the web view of the piece shown in box 0.
     */
    private static void assertPageLoaded(MiniApp miniApp, String url) {
        assertEquals(url, shadowWebView(miniApp).getLastLoadedUrl());
        assertEquals(miniApp.getMainWebView(), ((GuiPiece) Boxes.getInstance().getBox(0).getTopPiece()).findViewById(com.brinorix.android.mini_app.R.id.web_view));
    }

    private static int webViewPieces(Box box) {
        int count = 0;
        for (Piece piece : box.getPieces()) {
            if (piece instanceof GuiPiece && ((GuiPiece) piece).findViewById(com.brinorix.android.mini_app.R.id.web_view) != null) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void assetFolderIsCopiedToItsSourceAndShown() throws Exception {
        File app = MiniAppStart.writeApp(folder.newFolder("demo"), "com.test.Demo", "1.0.0");
        Map<String, byte[]> assets = new HashMap<>();
        for (File file : app.listFiles()) {
            assets.put("demo/" + file.getName(), java.nio.file.Files.readAllBytes(file.toPath()));
        }
        MiniAppStart.addAssets(assets);

        MiniAppManager.getInstance().startAssetFolder("demo");
        MiniApp miniApp = started("com.test.Demo");

        assertPageLoaded(miniApp, "file://com_test_demo.app-host.example/index_first.html");
        assertEquals(MiniAppStart.PAGE, new String(java.nio.file.Files.readAllBytes(new File(miniApp.getSourceFile(), "index_first.html").toPath())));
    }

    @Test
    public void assetZipIsUnzippedCheckedAndShown() throws Exception {
        File app = MiniAppStart.writeApp(folder.newFolder("zip"), "com.test.zip", "1.0.0");
        Map<String, byte[]> assets = new HashMap<>();
        assets.put("apps/demo.zip", MiniAppStart.zip(app));
        MiniAppStart.addAssets(assets);

        MiniAppManager.getInstance().startAssetZip("apps/demo.zip");
        MiniApp miniApp = started("com.test.zip");

        assertPageLoaded(miniApp, "file://com_test_zip.app-host.example/index_first.html");
        assertTrue(new File(miniApp.getSourceFile(), "app.js").exists());
    }

    @Test
    public void contentUriOfAZipIsUnzippedAndShown() throws Exception {
        byte[] zip = MiniAppStart.zip(MiniAppStart.writeApp(folder.newFolder("uri"), "com.test.uri", "1.0.0"));
        Uri uri = Uri.parse("content://com.test.files/demo.zip");
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(zip));

        MiniAppManager.getInstance().startUri(uri);
        MiniApp miniApp = started("com.test.uri");

        assertPageLoaded(miniApp, "file://com_test_uri.app-host.example/index_first.html");
        assertTrue(new File(miniApp.getSourceFile(), "logo.png").exists());
    }

    @Test
    public void folderAlreadyOnDiskIsOpenedInPlace() throws Exception {
        File root = new File(Files.getInstance().getSystemRoot().getPath());
        File source = MiniAppStart.writeApp(new File(root, "com.test.local/source"), "com.test.local", "1.0.0");

        MiniAppManager.getInstance().startLocal("com.test.local");
        MiniApp miniApp = started("com.test.local");

        assertPageLoaded(miniApp, "file://com_test_local.app-host.example/index_first.html");
        assertEquals(source.getCanonicalPath(), miniApp.getSourceFile().getCanonicalPath());
    }

    @Test
    public void webUrlOpensAsAnAppNamedAfterItsHost() {
        boolean[] loading = {false};
        MiniAppManager.getInstance().startUrl("https://shop.example.test/a/index.html", true, true, new WeblikeMiniAppLoadCallback() {
            @Override
            public void onStartLoad() {
                loading[0] = true;
            }

            @Override
            public void onFinishLoad(boolean success, String message, WebView webView, String url) {
            }
        });
        MiniApp miniApp = started("shop.example.test");

        assertPageLoaded(miniApp, "https://shop.example.test/a/index.html");
        assertTrue(loading[0]);
    }

    @Test
    public void remoteDevServerTypedInTheDebugScreenIsOpened() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"app_id\":\"com.test.remote\",\"app_version\":\"1.0.0\"}"));
            server.start();
            Box box = Boxes.getInstance().getBox(0);
            MiniAppManager.getInstance().debugRemoteMiniApp(box);
            ProgramStart.idle();
            View screen = ((IpPortInputPiece) box.getTopPiece()).getView();
            ((EditText) screen.findViewById(R.id.input_ip)).setText(server.getHostName());
            ((EditText) screen.findViewById(R.id.input_port)).setText(String.valueOf(server.getPort()));
            screen.findViewById(R.id.connect).performClick();

            MiniApp miniApp = started("com.test.remote");

            assertEquals("/app.json", server.takeRequest().getPath());
            assertPageLoaded(miniApp, "http://" + server.getHostName() + ":" + server.getPort() + "/index_first.html");
            assertEquals(String.valueOf(server.getPort()), AppSave.getInstance().getString("port"));
        }
    }

    @Test
    public void sameIdAndVersionIsReusedAnotherVersionReplacesIt() throws Exception {
        File root = new File(Files.getInstance().getSystemRoot().getPath());
        MiniAppStart.writeApp(new File(root, "com.test.again/source"), "com.test.again", "1.0.0");
        MiniAppManager.getInstance().startLocal("com.test.again");
        MiniApp first = started("com.test.again");

        MiniAppManager.getInstance().startLocal("com.test.again");
        MiniAppStart.waitUntil(() -> true);
        assertSame(first, MiniAppManager.getInstance().getMiniApp("com.test.again"));
        assertEquals(1, MiniAppManager.getInstance().getMiniAppList().size());

        byte[] zip = MiniAppStart.zip(MiniAppStart.writeApp(folder.newFolder("v2"), "com.test.again", "2.0.0"));
        Uri uri = Uri.parse("content://com.test.files/v2.zip");
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(zip));
        MiniAppManager.getInstance().startUri(uri);
        MiniAppStart.waitUntil(() -> MiniAppManager.getInstance().getMiniApp("com.test.again") != first
                && MiniAppManager.getInstance().getMiniApp("com.test.again") != null);

        MiniApp second = MiniAppManager.getInstance().getMiniApp("com.test.again");
        assertEquals("2.0.0", second.getInfo().getVersionName());
        assertPageLoaded(second, "file://com_test_again.app-host.example/index_first.html");
        assertEquals(1, webViewPieces(Boxes.getInstance().getBox(0)));
        assertEquals(1, MiniAppManager.getInstance().getMiniAppList().size());
    }
}
