package com.brinorix.android.js_plugin_download_blob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.mini_app_manager.MiniAppManager;
import com.brinorix.android.mini_app_manager.MiniAppStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class JsPluginDownloadBlobTest {
    private ProgramStart program;

    @After
    public void tearDown() {
        MiniAppManager.getInstance().stop("blob.example.test");
        program.stop();
    }

    @Test
    public void blobDownloadIsSavedToTheFileThePersonChooses() throws Exception {
        program = MiniAppStart.start();
        MiniAppManager.getInstance().startUrl("https://blob.example.test/");
        MiniApp miniApp = MiniAppStart.started("blob.example.test");
        ShadowWebView page = MiniAppStart.shadowWebView(miniApp);
        String blob = "blob:https://blob.example.test/5f2c";

        page.getDownloadListener().onDownloadStart(blob, "test", "", "application/pdf", 8);
        ProgramStart.idle();
        // the page tells the name its link gives the download
        assertTrue(page.getLastEvaluatedJavascript().contains("a[href=\\'" + blob + "\\']"));
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("\"report.pdf\"");
        ProgramStart.idle();

        ShadowActivity activity = Shadows.shadowOf(program.activity());
        Intent create = activity.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        assertEquals("report.pdf", create.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("application/pdf", create.getType());
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "report.pdf");
        Files.write(saved.toPath(), "an older and much longer file".getBytes(StandardCharsets.UTF_8));
        Uri chosen = Uri.fromFile(saved);
        activity.receiveResult(create, Activity.RESULT_OK, new Intent().setData(chosen));
        ProgramStart.idle();

        // the page reads the blob and hands its content back
        assertTrue(page.getLastEvaluatedJavascript().contains("xhr.open('GET', '" + blob + "'"));
        String data = Base64.encodeToString("%PDF-1.4".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        MiniAppStart.callNative(miniApp, "JsPluginDownloadBlob", "download", "{\"url\":\"" + blob + "\",\"data\":\"" + data + "\"}", "");

        assertEquals("%PDF-1.4", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void anEncodedFilenameIsOfferedDecoded() {
        program = MiniAppStart.start();
        MiniAppManager.getInstance().startUrl("https://blob.example.test/");
        ShadowWebView page = MiniAppStart.shadowWebView(MiniAppStart.started("blob.example.test"));
        page.getDownloadListener().onDownloadStart("blob:https://blob.example.test/5f2c", "test",
                "attachment; filename*=UTF-8''%E6%8A%A5%E5%91%8A.pdf", "application/pdf", 8);
        ProgramStart.idle();
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("\"\"");
        ProgramStart.idle();
        Intent create = Shadows.shadowOf(program.activity()).getNextStartedActivityForResult().intent;
        assertEquals("报告.pdf", create.getStringExtra(Intent.EXTRA_TITLE));
    }
}
