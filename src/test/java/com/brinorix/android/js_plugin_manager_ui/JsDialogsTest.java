package com.brinorix.android.js_plugin_manager_ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.widget.EditText;

import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.mini_app_manager.MiniAppManager;
import com.brinorix.android.mini_app_manager.MiniAppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/**
 * The page's alert, confirm, prompt and file input, as the engine hands them to the program's
 * chrome client, answered by a person in the program's dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class JsDialogsTest {
    private static final String URL = "https://dialogs.example.test/";
    private ProgramStart program;
    private android.webkit.WebView webView;
    private WebChromeClient chrome;
    private View screen;

    @Before
    public void setUp() {
        program = MiniAppStart.start();
        MiniAppManager.getInstance().startUrl(URL);
        MiniApp miniApp = MiniAppStart.started("dialogs.example.test");
        webView = MiniAppStart.webView(miniApp);
        chrome = MiniAppStart.shadowWebView(miniApp).getWebChromeClient();
        screen = program.activity().getWindow().getDecorView();
    }

    @After
    public void tearDown() {
        MiniAppManager.getInstance().stop("dialogs.example.test");
        program.stop();
    }

    private void tap(String text) {
        ProgramStart.find(screen, text).performClick();
        ProgramStart.idle();
    }

    @Test
    public void alertConfirmAndPromptAreAnsweredInTheDialogs() {
        Boolean[] answers = new Boolean[2];
        assertTrue(chrome.onJsAlert(webView, URL, "已保存", new JsResult(r -> answers[0] = r.getResult())));
        ProgramStart.idle();
        tap("确定");
        assertEquals(Boolean.TRUE, answers[0]);

        // Robolectric's JsResult records a cancel instead of answering
        JsResult confirm = new JsResult(r -> answers[1] = r.getResult());
        assertTrue(chrome.onJsConfirm(webView, URL, "删除订单?", confirm));
        ProgramStart.idle();
        assertTrue(ProgramStart.texts(screen).contains("删除订单?"));
        tap("取消");
        assertTrue(Shadows.shadowOf(confirm).wasCancelled());

        String[] typed = {null};
        assertTrue(chrome.onJsPrompt(webView, URL, "姓名", "张三", new JsPromptResult(r -> typed[0] = ((JsPromptResult) r).getStringResult())));
        ProgramStart.idle();
        EditText input = MiniAppStart.findEditText(screen);
        assertEquals("张三", input.getText().toString());
        input.setText("李四");
        tap("确定");
        assertEquals("李四", typed[0]);
    }

    @Test
    public void fileInputGetsTheFileChosenFromLocalFiles() {
        Uri[][] chosen = {null};
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() {
                return MODE_OPEN;
            }

            public String[] getAcceptTypes() {
                return new String[]{"image/*"};
            }

            public boolean isCaptureEnabled() {
                return false;
            }

            public CharSequence getTitle() {
                return null;
            }

            public String getFilenameHint() {
                return null;
            }

            public Intent createIntent() {
                return null;
            }
        };
        assertTrue(chrome.onShowFileChooser(webView, uris -> chosen[0] = uris, params));
        ProgramStart.idle();
        assertTrue(ProgramStart.texts(screen).contains("选取文件方式"));
        tap("本地文件");

        ShadowActivity activity = Shadows.shadowOf(program.activity());
        Intent request = activity.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertArrayEquals(new String[]{"image/*"}, request.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        Uri picked = Uri.parse("content://com.test.files/photo.jpg");
        activity.receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked));
        ProgramStart.idle();

        assertArrayEquals(new Uri[]{picked}, chosen[0]);
    }
}
