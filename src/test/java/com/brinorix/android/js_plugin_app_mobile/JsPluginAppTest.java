package com.brinorix.android.js_plugin_app_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.util.Base64;
import android.view.View;

import com.brinorix.android.app_helper.AppHelperPiece;
import com.brinorix.android.block.Box;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.file.singleton.Files;
import com.brinorix.android.json.JsonObject;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.mini_app_manager.MiniAppManager;
import com.brinorix.android.mini_app_manager.MiniAppStart;
import com.brinorix.android.web_view.WebViewManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * The actions a page asks of JsPluginApp (Yftechapp.plugins.JsPluginApp.<action>), through the
 * bridge as the page's script makes the calls.
 */
@RunWith(RobolectricTestRunner.class)
public class JsPluginAppTest {
    private ProgramStart program;
    private MiniApp miniApp;
    private Box box;

    @Before
    public void setUp() throws Exception {
        program = MiniAppStart.start();
        File root = new File(Files.getInstance().getSystemRoot().getPath());
        MiniAppStart.writeApp(new File(root, "com.test.app/source"), "com.test.app", "1.0.0");
        MiniAppManager.getInstance().startLocal("com.test.app");
        miniApp = MiniAppStart.started("com.test.app");
        box = Boxes.getInstance().getBox(0);
    }

    @After
    public void tearDown() {
        for (MiniApp open : MiniAppManager.getInstance().getMiniAppList()) {
            MiniAppManager.getInstance().stop(open.getId());
        }
        WebViewManager.getInstance().disableTouchHandler();
        program.stop();
    }

    private JsonObject call(String method, String params) {
        return new JsonObject(MiniAppStart.callSync(miniApp, "JsPluginApp", method, params));
    }

    @Test
    public void answersPluginsOrientationNetworkAndRunningTime() {
        String plugins = call("getPlugins", "{}").get("plugins").toString();
        assertTrue(plugins, plugins.contains("{\"jsName\":\"JsPluginToast\",\"name\":\"Toast插件\",\"version\":\"1.0.9\"}"));
        assertTrue(plugins.contains("\"jsName\":\"JsPluginApp\""));

        RuntimeEnvironment.setQualifiers("land");
        assertEquals("landscape", call("getOrientation", "{}").getString("orientation"));
        RuntimeEnvironment.setQualifiers("port");
        assertEquals("portrait", call("getOrientation", "{}").getString("orientation"));

        assertTrue(call("isOnline", "{}").getBoolean("result"));
        assertTrue(call("getRunningTime", "{}").getString("runningTime").matches("0天0小时\\d+分钟\\d+秒"));
    }

    @Test
    public void readsFilesOfItsSourceAndOfTheDevice() throws Exception {
        assertEquals("window.ready = true;", call("getSourceFile", "{\"file\":\"app.js\"}").getString("data"));
        // outside the source folder nothing is read
        MiniAppStart.write(new File(miniApp.getRootFile(), "secret.txt"), "secret");
        assertEquals("", call("getSourceFile", "{\"file\":\"../secret.txt\"}").getString("data"));

        File file = new File(miniApp.getRootFile(), "photo.bin");
        MiniAppStart.write(file, "bytes");
        String data = call("getFile", "{\"file\":\"" + file.getAbsolutePath() + "\"}").getString("data");
        assertEquals("bytes", new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8));
    }

    @Test
    public void opensUrlsStartsAndStopsApps() {
        // openUrl does not answer the page
        MiniAppStart.callNative(miniApp, "JsPluginApp", "openUrl", "{\"url\":\"https://open.example.test/a.html\"}", "");
        MiniAppStart.started("open.example.test");

        // without a url the person types one
        MiniAppStart.callNative(miniApp, "JsPluginApp", "openUrl", "{}", "");
        View screen = program.activity().getWindow().getDecorView();
        assertTrue(ProgramStart.texts(screen).contains("打开链接"));
        MiniAppStart.findEditText(screen).setText("https://typed.example.test/");
        ProgramStart.find(screen, "确定").performClick();
        MiniAppStart.started("typed.example.test");

        assertTrue(call("startApp", "{\"url\":\"https://start.example.test/\",\"showTitle\":true}").getBoolean("success"));
        assertTrue(MiniAppStart.started("start.example.test").getInfo().isShowTitle());

        assertTrue(call("stopApp", "{}").getBoolean("success"));
        assertNull(MiniAppManager.getInstance().getMiniApp("com.test.app"));
    }

    @Test
    public void setsTouchHandlingOrientationAndGoesHome() {
        assertTrue(call("setEnableTouchHandler", "{\"enable\":true}").getBoolean("success"));
        assertTrue(WebViewManager.getInstance().isEnableTouchHandler());
        assertTrue(call("isEnableTouchHandler", "{}").getBoolean("enable"));

        MiniAppStart.callNative(miniApp, "JsPluginApp", "changeScreenOrientation", "{\"orientation\":\"vertical\"}", "");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, program.activity().getRequestedOrientation());

        ComponentName launcher = new ComponentName("com.test.launcher", "com.test.launcher.Home");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);
        assertTrue(call("goToHome", "{}").getBoolean("success"));
        assertEquals(Intent.CATEGORY_HOME, Shadows.shadowOf(program.activity()).getNextStartedActivity().getCategories().iterator().next());
    }

    @Test
    public void showsTheHelperPluginsRecentAppsAndRemoteDebugScreens() {
        call("showAppHelper", "{}");
        assertTrue(box.getTopPiece() instanceof AppHelperPiece);

        MiniAppStart.callNative(miniApp, "JsPluginApp", "showJsPlugins", "{}", "");
        assertEquals("JsPluginsPiece", box.getTopPiece().getClass().getSimpleName());

        MiniAppStart.callNative(miniApp, "JsPluginApp", "debug", "{}", "");
        assertEquals("IpPortInputPiece", box.getTopPiece().getClass().getSimpleName());

        MiniAppManager.getInstance().startUrl("https://other.example.test/");
        MiniAppStart.started("other.example.test");
        MiniAppStart.callNative(miniApp, "JsPluginApp", "showRecent", "{}", "");
        assertEquals("MiniAppViewPiece", box.getTopPiece().getClass().getSimpleName());
    }
}
