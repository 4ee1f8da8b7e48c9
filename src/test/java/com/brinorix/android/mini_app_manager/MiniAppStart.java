package com.brinorix.android.mini_app_manager;

import static org.junit.Assert.fail;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.brinorix.android.activity.singleton.Activities;
import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.file.util.FileUtil;
import com.brinorix.android.js_plugin_manager.JsPluginManager;
import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.permission.singleton.Permissions;
import com.brinorix.android.web_view_webkit.WebkitWebView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Starts the program until the mini app manager and the plugin manager are ready, and builds the
 * small mini apps the tests open: app.json, manifest.json, a page, a script and an image.
 */
public final class MiniAppStart {
    public static final String PAGE = "<html><head><script src=\"app.js\"></script></head><body><img src=\"logo.png\"></body></html>";

    private MiniAppStart() {
    }

    public static ProgramStart start() {
        // As in a new process: the permission library announces itself again (a test before may
        // have dropped the announcements it made once), which answers the waits earlier tests'
        // starts left behind; a plugin manager those set up counts as not set up; FileProvider
        // forgets the folders of an earlier test's storage.
        Permissions.getInstance().destroy(RuntimeEnvironment.getApplication());
        Permissions.getInstance().init(RuntimeEnvironment.getApplication());
        try {
            Field initialized = JsPluginManager.class.getDeclaredField("initialized");
            initialized.setAccessible(true);
            ((AtomicBoolean) initialized.get(JsPluginManager.getInstance())).set(false);
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ProgramStart program = ProgramStart.start();
        boolean[] ready = {false};
        LifeCycleManager.getInstance().wait(MiniAppManager.getInstance().getLibraryName()).then(() -> ready[0] = true);
        // the plugins gathered for this activity are set up (active, as saved) once their manager is
        waitUntil(() -> ready[0] && JsPluginManager.getInstance().getPlugin("JsPluginApp") != null
                && JsPluginManager.getInstance().getPlugin("JsPluginApp").isActive());
        return program;
    }

    /**
     * Runs the main looper until the condition holds; background work runs on its own threads.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Waits until the mini app with this id is open and its page has been asked to load.
     */
    public static MiniApp started(String id) {
        waitUntil(() -> MiniAppManager.getInstance().getMiniApp(id) != null);
        return MiniAppManager.getInstance().getMiniApp(id);
    }

    public static android.webkit.WebView webView(MiniApp miniApp) {
        return ((WebkitWebView) miniApp.getMainWebView().getWebView()).getWebView();
    }

    public static ShadowWebView shadowWebView(MiniApp miniApp) {
        return Shadows.shadowOf(webView(miniApp));
    }

    /**
     * Writes a mini app's source into dir and returns dir.
     */
    public static File writeApp(File dir, String id, String version) throws IOException {
        dir.mkdirs();
        write(new File(dir, "app.json"), "{\"app_id\":\"" + id + "\",\"app_version\":\"" + version
                + "\",\"app_version_code\":" + version.replace(".", "") + ",\"app_name\":\"Demo\",\"showTitle\":true,\"back\":true}");
        write(new File(dir, "index_first.html"), PAGE);
        write(new File(dir, "app.js"), "window.ready = true;");
        Files.write(new File(dir, "logo.png").toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        write(new File(dir, "manifest.json"), "{\"page\":{\"file\":\"index_first.html\"},\"script\":{\"file\":\"app.js\"},\"image\":{\"file\":\"logo.png\"}}");
        return dir;
    }

    public static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The files of dir as the entries of a zip, at the zip's root.
     */
    public static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File file : dir.listFiles()) {
                zip.putNextEntry(new ZipEntry(file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /**
     * Adds these files (path to content) to the program's assets, as a second asset package.
     */
    public static void addAssets(Map<String, byte[]> assets) throws Exception {
        File apk = File.createTempFile("assets", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (Map.Entry<String, byte[]> asset : assets.entrySet()) {
                zip.putNextEntry(new ZipEntry("assets/" + asset.getKey()));
                zip.write(asset.getValue());
                zip.closeEntry();
            }
        }
        // The file library reads assets through the context it was first given, which may be an
        // earlier test's activity: the path goes to that one too.
        Method fileContext = com.brinorix.android.file.util.InitializableObject.class.getDeclaredMethod("getContext");
        fileContext.setAccessible(true);
        Context[] contexts = {RuntimeEnvironment.getApplication(), Activities.getInstance().getContext(),
                (Context) fileContext.invoke(FileUtil.getInstance())};
        Set<AssetManager> managers = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Context context : contexts) {
            if (context != null) {
                managers.add(context.getAssets());
            }
        }
        for (AssetManager manager : managers) {
            AssetManager.class.getMethod("addAssetPath", String.class).invoke(manager, apk.getAbsolutePath());
        }
    }

    /**
     * The page's asynchronous call: the bridge object's callNative, as the injected script makes
     * it. Returns the script the program ran in the page last (the callback script, when answered).
     */
    public static String callNative(MiniApp miniApp, String plugin, String method, String params, String callbackId) {
        Object bridge = shadowWebView(miniApp).getJavascriptInterface("YftechappNativeBridge");
        try {
            Method callNative = bridge.getClass().getMethod("callNative", String.class);
            callNative.setAccessible(true);
            callNative.invoke(bridge, request(plugin, method, params, callbackId));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        waitUntil(() -> true);
        return shadowWebView(miniApp).getLastEvaluatedJavascript();
    }

    /**
     * The page's synchronous call through prompt(), as the injected script makes it; returns the
     * answer.
     */
    public static String callSync(MiniApp miniApp, String plugin, String method, String params) {
        String[] answer = {null};
        JsPromptResult result = new JsPromptResult(r -> answer[0] = ((JsPromptResult) r).getStringResult());
        shadowWebView(miniApp).getWebChromeClient().onJsPrompt(webView(miniApp), "", request(plugin, method, params, ""), "", result);
        waitUntil(() -> answer[0] != null);
        return answer[0];
    }

    public static String request(String plugin, String method, String params, String callbackId) {
        return "yftechapp://{\"pluginName\":\"" + plugin + "\",\"methodName\":\"" + method
                + "\",\"jsonParams\":" + params + ",\"jsCallbackId\":\"" + callbackId + "\"}";
    }

    /**
     * The first shown text field under the view.
     */
    public static EditText findEditText(View view) {
        if (view instanceof EditText && view.isShown()) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
