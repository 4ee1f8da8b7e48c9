/*
 * Keeps one registry of JS plugins, keyed by their JS name. Once Save, Files and Permissions have
 * finished starting, it loads three script templates from assets, initializes every registered
 * plugin and marks itself ready. When a mini app web view is attached, it evaluates the bridge
 * script, then each active plugin's script, then the ready events. Calls from page JS arrive as
 * prefixed URLs, are parsed into CallNative and are dispatched to the named plugin with an async
 * or sync callback. Alert, prompt, confirm, file chooser and download events go to the plugins
 * first and fall back to the optional UI.
 */
package com.brinorix.android.js_plugin_manager;

import android.content.Context;
import android.net.Uri;

import com.brinorix.android.block.Box;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.file.singleton.Files;
import com.brinorix.android.js_plugin.CallNativeCallback;
import com.brinorix.android.js_plugin.JsEvaluateCallback;
import com.brinorix.android.js_plugin.JsEvaluator;
import com.brinorix.android.js_plugin.JsPlugin;
import com.brinorix.android.json.Json;
import com.brinorix.android.life_cycle.LifeCycleCallback;
import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.log.singleton.Logs;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.mini_app.MiniAppWebViewListener;
import com.brinorix.android.option_dialog.OptionDialog;
import com.brinorix.android.option_dialog.OptionItem;
import com.brinorix.android.option_dialog.OptionProCallback;
import com.brinorix.android.permission.singleton.Permissions;
import com.brinorix.android.save.Save;
import com.brinorix.android.web_view.DownloadRequest;
import com.brinorix.android.web_view.FileChooserCallback;
import com.brinorix.android.web_view.FileChooserParams;
import com.brinorix.android.web_view.JsPromptResult;
import com.brinorix.android.web_view.JsResult;
import com.brinorix.android.web_view.ValueCallback;
import com.brinorix.android.web_view.WebView;
import com.brinorix.android.web_view.WebViewWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class JsPluginManager extends InitializableObject {
    /**
     * Created on the first getInstance call, with no synchronization around the null check.
     */
    private static JsPluginManager instance;

    /**
     * Set only at the end of the post-dependency init callback and cleared by doDestroyWork.
     * addJsPlugin reads it to decide whether a late-registered plugin must be initialized and
     * injected immediately, because the init loop will not run again.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * These three templates stay null until the init callback reads them, and they are read only
     * while still null. injectPluginScript contains a placeholder that injectPlugin replaces with
     * each plugin's JS name, and callbackScript is handed to DefaultCallNativeCallback.
     */
    private String injectBridgeScript;
    private String injectPluginScript;
    private String callbackScript;

    /**
     * Keyed by JS name. Registering a second plugin under an existing name merges both into a
     * JsPluginGroup instead of replacing the first. The concurrent map lets bridge lookups run
     * alongside registrations.
     */
    private final Map<String, JsPlugin> jsPlugins = new ConcurrentHashMap<>();

    private final MiniAppWebViewListener webViewListener = new WebViewListenerProxy();

    /**
     * Target of every evaluateJs overload; while it is null, scripts are silently dropped and
     * callbacks are never invoked.
     */
    private JsEvaluator jsEvaluator;

    private JsPluginManagerUi ui;

    private MiniAppManager miniAppManager;

    public static JsPluginManager getInstance() {
        if (null == instance) {
            instance = new JsPluginManager();
        }
        return instance;
    }

    private JsPluginManager() {

    }

    public String getLibraryName() {
        return "JsPluginManager";
    }

    @Override
    protected void doInitialWork(final Context context) {
        // The callback runs only after all three awaited libraries have notified. At its end it
        // notifies this library's own name, so anything waiting on JsPluginManager is released.
        LifeCycleManager.getInstance()
                .wait(Save.getInstance().getLibraryName())
                .wait(Files.getInstance().getLibraryName())
                .wait(Permissions.getInstance().getLibraryName())
                .then(new LifeCycleCallback() {
                    @Override
                    public void onComplete() {
                        /**
                         * 初始化脚本
                         */
                        if (injectBridgeScript == null) {
                            injectBridgeScript = Files.getInstance().readAsset("js_plugin_manager/InjectBridgeMethods.js");
                        }
                        if (injectPluginScript == null) {
                            injectPluginScript = Files.getInstance().readAsset("js_plugin_manager/InjectPluginMethods.js");
                        }
                        if (callbackScript == null) {
                            callbackScript = Files.getInstance().readAsset("js_plugin_manager/JsCallbackMethod.js");
                        }

                        /**
                         * 初始化插件
                         */
                        for (JsPlugin jsPlugin : getPlugins()) {
                            // Each plugin is set up inside its own try, so one plugin throwing
                            // does not stop the rest. The active flag is read from Save under the
                            // plugin's JS name and defaults to true, so a plugin with no saved
                            // choice starts enabled.
                            try {
                                jsPlugin.init(context);
                                jsPlugin.setJsEvaluator(jsPluginJsEvaluator);
                                jsPlugin.setActive(Save.getInstance().getBool(jsPlugin.getJsName(), true));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        /**
                         * 完成初始化
                         */
                        LifeCycleManager.getInstance().notify(getLibraryName());
                        initialized.set(true);
                    }
                });
    }

    @Override
    protected void doDestroyWork(Context context) {
        // Each plugin is destroyed individually, with exceptions swallowed, before the registry is
        // emptied.
        for (JsPlugin jsPlugin : getPlugins()) {
            try {
                jsPlugin.destroy(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (jsPlugins != null) {
            jsPlugins.clear();
        }
        // 插件已清空，下次创建时重新收集的插件由下次 init 初始化
        initialized.set(false);
    }

    public String getInjectBridgeScript() {
        return injectBridgeScript;
    }

    public String getInjectPluginScript() {
        return injectPluginScript;
    }

    public String getCallbackScript() {
        return callbackScript;
    }

    // 设置 miniAppManager
    public void setMiniAppManager(MiniAppManager miniAppManager) {
        this.miniAppManager = miniAppManager;
    }

    // 显示插件
    public void showJsPlugins() {
        // Without an argument, the plugin list opens in the box that Boxes currently returns. Both
        // overloads do nothing when no UI has been set.
        if (ui != null) {
            ui.showJsPlugins(Boxes.getInstance().getBox());
        }
    }

    public void showJsPlugins(Box box) {
        if (ui != null) {
            ui.showJsPlugins(box);
        }
    }

    public void setJsEvaluator(JsEvaluator jsEvaluator) {
        this.jsEvaluator = jsEvaluator;
    }

    /**
     * All four evaluateJs overloads forward unchanged to the evaluator set through setJsEvaluator.
     */
    public void evaluateJs(String js, JsEvaluateCallback jsEvaluateCallback) {
        if (this.jsEvaluator != null) {
            this.jsEvaluator.evaluateJs(js, jsEvaluateCallback);
        }
    }

    public void evaluateJs(String jsFrame, String js, JsEvaluateCallback jsEvaluateCallback) {
        if (this.jsEvaluator != null) {
            this.jsEvaluator.evaluateJs(jsFrame, js, jsEvaluateCallback);
        }
    }

    public void evaluateJs(String jsVarName, String jsFrame, String js, JsEvaluateCallback jsEvaluateCallback) {
        if (this.jsEvaluator != null) {
            this.jsEvaluator.evaluateJs(jsVarName, jsFrame, js, jsEvaluateCallback);
        }
    }

    public void evaluateJsOnAllMiniApp(String js, JsEvaluateCallback jsEvaluateCallback) {
        if (this.jsEvaluator != null) {
            this.jsEvaluator.evaluateJsOnAllMiniApp(js, jsEvaluateCallback);
        }
    }

    // 添加JsPlugin
    public void addJsPlugin(JsPlugin jsPlugin) {
        // Plugins lacking either a name or a JS name are logged as errors and not registered. On a
        // duplicate, an existing group gets the new plugin appended; otherwise both plugins are
        // wrapped in a new group that takes the first plugin's name, JS name and version. For
        // example, registering A then B under "camera" leaves a group {A, B} stored under
        // "camera".
        if (jsPlugin != null) {
            String jsName = jsPlugin.getJsName();
            String name = jsPlugin.getName();
            if (name == null || jsName == null) {
                Logs.get().e(new IllegalArgumentException("JsPlugin must have name"));
                return;
            }

            if (jsPlugins.containsKey(jsName)) {
                Logs.get().w(new IllegalArgumentException("There are multiple plugins with name:\"" + jsName + "\""));

                JsPlugin plugin = jsPlugins.get(jsName);
                if (plugin != null) {
                    JsPluginGroup jsPluginGroup;
                    if (plugin instanceof JsPluginGroup) {
                        jsPluginGroup = (JsPluginGroup) plugin;
                        jsPluginGroup.addJsPlugin(jsPlugin);
                    } else {
                        jsPluginGroup = new JsPluginGroup(plugin.getName(), plugin.getJsName(), plugin.getVersion());
                        jsPluginGroup.addJsPlugin(plugin);
                        jsPluginGroup.addJsPlugin(jsPlugin);
                    }
                    jsPlugins.put(jsName, jsPluginGroup);

                    // After initialization has finished, the merged group is initialized, given
                    // the evaluator and activated here. Only the newly added plugin is injected
                    // into open mini apps.
                    if (initialized.get()) {
                        jsPluginGroup.init(this.getContext());
                        jsPluginGroup.setJsEvaluator(jsPluginJsEvaluator);
                        jsPluginGroup.setActive(Save.getInstance().getBool(jsName, true));

                        // 插入所有小程序
                        if (jsPluginGroup.isActive()) {
                            injectPluginToMiniApp(jsPlugin);
                        }
                    }
                }
            } else {
                // Before initialization, the plugin is only stored; the init callback later sets
                // it up with the rest.
                jsPlugins.put(jsName, jsPlugin);

                if (initialized.get()) {
                    jsPlugin.init(this.getContext());
                    jsPlugin.setJsEvaluator(jsPluginJsEvaluator);
                    jsPlugin.setActive(Save.getInstance().getBool(jsName, true));

                    // 插入所有小程序
                    if (jsPlugin.isActive()) {
                        injectPluginToMiniApp(jsPlugin);
                    }
                }
            }
        }
    }

    public List<JsPlugin> getPlugins() {
        // Returns a copy, so callers can iterate while plugins are added or removed.
        return new ArrayList<>(jsPlugins.values());
    }

    /**
     * Persists true under the JS name, activates the plugin and injects it into every open mini
     * app, so pages already loaded gain it without reloading.
     */
    public void enableJsPlugin(String jsName) {
        if (jsName != null && jsPlugins.containsKey(jsName)) {
            JsPlugin plugin = jsPlugins.get(jsName);
            if (plugin != null) {
                // 启用插件
                Save.getInstance().set(plugin.getJsName(), true);
                plugin.setActive(true);
                injectPluginToMiniApp(plugin);
            }
        }
    }

    /**
     * For each mini app, both the main and the second web view receive the plugin when the wrapper
     * and its inner WebView both exist. Nothing happens if no MiniAppManager has been set.
     */
    private void injectPluginToMiniApp(JsPlugin jsPlugin) {
        // 插入所有小程序
        if (miniAppManager != null) {
            List<MiniApp> miniApps = miniAppManager.getMiniApps();
            if (miniApps != null) {
                for (MiniApp miniApp : miniApps) {
                    WebViewWrapper mainWebViewWrapper = miniApp.getMainWebView();
                    if (mainWebViewWrapper != null) {
                        WebView mainWebView = mainWebViewWrapper.getWebView();
                        if (mainWebView != null) {
                            injectPlugin(miniApp, mainWebView, jsPlugin);
                        }
                    }

                    WebViewWrapper secondWebViewWrapper = miniApp.getSecondWebView();
                    if (secondWebViewWrapper != null) {
                        WebView secondWebView = secondWebViewWrapper.getWebView();
                        if (secondWebView != null) {
                            injectPlugin(miniApp, secondWebView, jsPlugin);
                        }
                    }
                }
            }
        }
    }

    /**
     * Unregisters the plugin and deletes its window object in all mini apps; the saved enabled
     * flag is left unchanged.
     */
    public void removeJsPlugin(String jsName) {
        if (jsName != null && jsPlugins.containsKey(jsName)) {
            JsPlugin plugin = jsPlugins.remove(jsName);
            if (plugin != null) {
                removeJsPluginFromMiniApp(plugin);
            }
            Logs.get().i("移除Js插件:" + jsName);
        }
    }

    /**
     * Unlike removeJsPlugin, the plugin stays registered, so enableJsPlugin can bring it back. The
     * false flag is persisted, so it also stays inactive after the next init.
     */
    public void disableJsPlugin(String jsName) {
        if (jsName != null && jsPlugins.containsKey(jsName)) {
            JsPlugin plugin = jsPlugins.get(jsName);
            if (plugin != null) {
                // 禁用插件
                Save.getInstance().set(jsName, false);
                plugin.setActive(false);
                removeJsPluginFromMiniApp(plugin);
            }
        }
    }

    private void removeJsPluginFromMiniApp(JsPlugin jsPlugin) {
        if (jsPlugin == null) {
            return;
        }
        String jsName = jsPlugin.getJsName();
        // For a plugin with JS name "camera" this runs "delete window.camera;" in every mini app,
        // and the result is ignored.
        String js = "delete window." + jsName + ";";
        evaluateJsOnAllMiniApp(js, new JsEvaluateCallback() {
            @Override
            public void onResult(String data) {

            }
        });
    }

    /**
     * Evaluator given to every plugin. It routes through the singleton, so plugins use whichever
     * evaluator is current, even one set after they were initialized.
     */
    private final JsEvaluator jsPluginJsEvaluator = new JsEvaluator() {
        @Override
        public void evaluateJs(String script, JsEvaluateCallback callback) {
            JsPluginManager.getInstance().evaluateJs(script, callback);
        }

        @Override
        public void evaluateJs(String frameName, String script, JsEvaluateCallback callback) {
            JsPluginManager.getInstance().evaluateJs(frameName, script, callback);
        }

        @Override
        public void evaluateJs(String varName, String frameName, String script, JsEvaluateCallback callback) {
            JsPluginManager.getInstance().evaluateJs(varName, frameName, script, callback);
        }

        @Override
        public void evaluateJsOnAllMiniApp(String script, JsEvaluateCallback callback) {
            JsPluginManager.getInstance().evaluateJsOnAllMiniApp(script, callback);
        }
    };

    public MiniAppWebViewListener getWebViewListener() {
        return webViewListener;
    }

    public void setUi(JsPluginManagerUi ui) {
        this.ui = ui;
    }

    // 执行了原生方法调用
    public boolean onCallNative(MiniApp miniApp, WebView webView, String url) {
        // 如果miniApp没有活着就什么也不做
        if (!miniApp.isAlive()) {
            Logs.get().e("非存活小程序发起调用:" + miniApp.getInfo().getId() + "," + url);
            return false;
        }

        // The URL must start with the app prefix; everything after the prefix is parsed as JSON
        // into CallNative. A null parse, an unknown plugin or any exception ends in false.
        if (webView != null && url != null && url.startsWith("yftechapp://")) {
            try {
                String json = url.replaceFirst("yftechapp://", "");
                CallNative callNative = Json.getInstance().fromJson(json, CallNative.class);
                if (callNative != null) {
                    Logs.get().i("收到插件调用:" + callNative.getPluginName() + "." + callNative.getMethodName() + "()");

                    if (jsPlugins.containsKey(callNative.getPluginName())) {
                        JsPlugin jsPlugin = jsPlugins.get(callNative.getPluginName());
                        if (jsPlugin != null) {
                            CallNativeCallback callNativeCallback = null;
                            // A non-empty callback id gets a callback that runs callbackScript in
                            // the calling web view; otherwise a stub callback absorbs the plugin's
                            // result. The method returns true as soon as the call is dispatched.
                            if (callNative.getJsCallbackId() != null && callNative.getJsCallbackId().length() > 0) {
                                callNativeCallback = new DefaultCallNativeCallback(miniApp, webView, callNative.getJsCallbackId(), callbackScript);
                            } else {
                                callNativeCallback = new StubCallNativeCallback();
                            }
                            jsPlugin.onJsCall(miniApp, webView, callNative.getMethodName(), callNative.getJsonParams(), callNativeCallback);
                            return true;
                        }
                    } else {
                        Logs.get().w("插件不存在:" + callNative.getPluginName());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Prompt-based synchronous variant. Every path that does not dispatch confirms the prompt with
     * "{}", so the page's prompt call gets an answer. When the call is dispatched, the prompt
     * result is passed to SyncCallNativeCallback instead of being confirmed here.
     */
    public boolean onCallNative(MiniApp miniApp, WebView webView, String url, JsPromptResult jsPromptResult) {
        if (!miniApp.isAlive() || webView == null || url == null || !url.startsWith("yftechapp://")) {
            jsPromptResult.confirm("{}");
            return false;
        }
        try {
            String json = url.replaceFirst("yftechapp://", "");
            CallNative callNative = Json.getInstance().fromJson(json, CallNative.class);
            if (callNative != null) {
                if (jsPlugins.containsKey(callNative.getPluginName())) {
                    JsPlugin jsPlugin = jsPlugins.get(callNative.getPluginName());
                    if (jsPlugin != null) {
                        jsPlugin.onJsCall(miniApp, webView, callNative.getMethodName(), callNative.getJsonParams(), new SyncCallNativeCallback(miniApp, webView, callNative.getPluginName(), callNative.getMethodName(), jsPromptResult));
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsPromptResult.confirm("{}");
        return false;
    }

    /**
     * Plugins are offered the alert in the order of the map's values, and the first one returning
     * true takes it. Otherwise the UI dialog maps success to confirm and anything else to cancel.
     * The method returns what the UI returns, or false when no UI is set.
     */
    public boolean onJsAlert(MiniApp miniApp, WebView webView, String url, String message, JsResult result) {
        for (JsPlugin jsPlugin : getPlugins()) {
            if (jsPlugin.onJsAlert(miniApp, webView, url, message, result)) {
                return true;
            }
        }

        // 调用系统Alert
        if (ui != null) {
            return ui.showAlert(miniApp.getBoxOfWebView(webView), message, new JsPluginManagerUi.Callback<Boolean>() {
                @Override
                public void onResult(boolean success, String message, Boolean data) {
                    if (success) {
                        // 好的
                        result.confirm();
                    } else {
                        // 取消
                        result.cancel();
                    }
                }
            });
        }
        return false;
    }

    /**
     * Same plugin-first order as onJsAlert; on success, the text the user entered is passed to
     * confirm.
     */
    public boolean onJsPrompt(MiniApp miniApp, WebView webView, String url, String message, String defaultValue, final JsPromptResult result) {
        for (JsPlugin jsPlugin : getPlugins()) {
            if (jsPlugin.onJsPrompt(miniApp, webView, url, message, defaultValue, result)) {
                return true;
            }
        }

        if (ui != null) {
            return ui.showPrompt(miniApp.getBoxOfWebView(webView), message, defaultValue, new JsPluginManagerUi.Callback<String>() {
                @Override
                public void onResult(boolean success, String message, String data) {
                    if (success) {
                        // 好的
                        result.confirm(data);
                    } else {
                        // 取消
                        result.cancel();
                    }
                }
            });
        }
        return false;
    }

    /**
     * Same plugin-first then UI fallback as onJsAlert, applied to confirm dialogs.
     */
    public boolean onJsConfirm(MiniApp miniApp, WebView webView, String url, String message, JsResult result) {
        for (JsPlugin jsPlugin : getPlugins()) {
            if (jsPlugin.onJsConfirm(miniApp, webView, url, message, result)) {
                return true;
            }
        }

        if (ui != null) {
            return ui.showConfirm(miniApp.getBoxOfWebView(webView), message, new JsPluginManagerUi.Callback<Boolean>() {
                @Override
                public void onResult(boolean success, String message, Boolean data) {
                    if (success) {
                        // 好的
                        result.confirm();
                    } else {
                        // 取消
                        result.cancel();
                    }
                }
            });
        }
        return false;
    }

    /**
     * If no plugin takes the request, an option dialog offers three sources. Cancel and every
     * failed source complete the callback with an empty list. The return value reflects only
     * whether a UI is set, not what the user picks.
     */
    public boolean onShowFileChooser(final MiniApp miniApp, final WebView webView, final FileChooserCallback callback, final FileChooserParams params) {
        for (JsPlugin jsPlugin : getPlugins()) {
            if (jsPlugin.onShowFileChooser(miniApp, webView, callback, params)) {
                return true;
            }
        }

        if (ui != null) {
            List<OptionItem> optionItems = new ArrayList<>();
            optionItems.add(new OptionItem("拍照", true));
            optionItems.add(new OptionItem("录像", false));
            optionItems.add(new OptionItem("本地文件", false));
            OptionDialog.show("选取文件方式", optionItems, item -> item, new OptionProCallback() {
                @Override
                public void onCancel() {
                    if (callback != null) {
                        callback.onChooseFileFinish(new ArrayList<Uri>());
                    }
                }

                @Override
                public void onConfirmOption(OptionItem optionItem, int position) {
                    // Positions follow the order the items were added: 0 takes a photo, 1 records
                    // a video, and any other position opens the UI file chooser.
                    if (position == 0) {
                        Files.getInstance().takePhoto((success, message, uri, file) -> {
                            if (callback != null) {
                                if (success) {
                                    List<Uri> uris = new ArrayList<>();
                                    uris.add(uri);
                                    callback.onChooseFileFinish(uris);
                                } else {
                                    callback.onChooseFileFinish(new ArrayList<Uri>());
                                }
                            }
                        });
                    } else if (position == 1) {
                        Files.getInstance().recordVideo(60, (success, message, uri, file) -> {
                            if (callback != null) {
                                if (success) {
                                    List<Uri> uris = new ArrayList<>();
                                    uris.add(uri);
                                    callback.onChooseFileFinish(uris);
                                } else {
                                    callback.onChooseFileFinish(new ArrayList<Uri>());
                                }
                            }
                        });
                    } else {
                        ui.showFileChooser(miniApp.getBoxOfWebView(webView), com.brinorix.android.file.FileChooserParams.create().message("是否允许使用本地文件").write(false).name("").type("*/*").types(params.getAcceptTypes()).build(), new JsPluginManagerUi.Callback<List<Uri>>() {
                            @Override
                            public void onResult(boolean success, String message, List<Uri> data) {
                                if (callback != null) {
                                    if (success) {
                                        callback.onChooseFileFinish(data);
                                    } else {
                                        callback.onChooseFileFinish(new ArrayList<Uri>());
                                    }
                                }
                            }
                        });
                    }
                }

                @Override
                public void onConfirmOption(List<OptionItem> optionItems) {

                }
            }, miniApp.getBoxOfWebView(webView));

        }
        return ui != null;
    }

    public void onDownloadStart(MiniApp miniApp, WebView webView, DownloadRequest request) {
        // A download is offered to each plugin in turn until one returns true; if none claims it,
        // nothing else happens.
        System.out.println("JsPluginManager 收到下载blob链接请求,request:" + request.toString());
        // 交给第一个处理该下载的插件
        for (JsPlugin jsPlugin : getPlugins()) {
            if (jsPlugin.onDownloadStart(miniApp, webView, request)) {
                return;
            }
        }
    }

    /**
     * Registers the native bridge object under a fixed JS name before the page loads, so page
     * scripts can reach it.
     */
    public void beforeLoad(MiniApp miniApp, WebView webView) {
        webView.addJavascriptInterface(new NativeBridgeObject(miniApp, webView), "YftechappNativeBridge");
    }

    // 绑定 WebView
    public void attachWebView(MiniApp miniApp, WebView webView) {
        // Step1: 注入函数
        injectBridgeMethods(miniApp, webView);

        // Step2: 注入插件
        injectPlugins(miniApp, webView);

        // Step3: 执行NativeAppReady
        notifyNativeAppReady(miniApp, webView);

        // Step4: 遍历所有插件,通知插件,webView已准备完成
        notifyWebViewReady(miniApp, webView);
    }

    /**
     * Besides evaluating the bridge template, this makes the page cancel its context menu by
     * clearing returnValue in oncontextmenu. Both results are ignored.
     */
    private void injectBridgeMethods(MiniApp miniApp, WebView webView) {
        // 往新的WebView里面添加两个Script
        webView.evaluateJavascript(injectBridgeScript, new ValueCallback() {
            @Override
            public void onReceiveValue(String s) {

            }
        });
        webView.evaluateJavascript("document.oncontextmenu=function(){window.event.returnValue=false;}",
                new ValueCallback() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
    }

    /**
     * Disabled plugins are skipped with a warning. notifyWebViewReady does not check isActive, so
     * they still receive onWebViewReady.
     */
    private void injectPlugins(MiniApp miniApp, WebView webView) {
        // 对新的WebView添加插件
        for (Map.Entry<String, JsPlugin> entry : jsPlugins.entrySet()) {
            JsPlugin jsPlugin = entry.getValue();
            if (jsPlugin != null) {
                if (jsPlugin.isActive()) {
                    injectPlugin(miniApp, webView, jsPlugin);
                } else {
                    Logs.get().w("插件已禁用:" + jsPlugin.getJsName());
                }
            }
        }
    }

    private void injectPlugin(MiniApp miniApp, WebView webView, JsPlugin jsPlugin) {
        // Every occurrence of the placeholder in the template is replaced with the plugin's JS
        // name. onAttachToWebView is called right after the script is submitted, without waiting
        // for its result.
        String script = injectPluginScript.replaceAll("BRINORIX_JS_PLUGIN", jsPlugin.getJsName());
        webView.evaluateJavascript(script, new ValueCallback() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
        jsPlugin.onAttachToWebView(miniApp, webView);
    }

    /**
     * First dispatches a NativeAppReady event on document. Then it calls window.uexOnload(0), but
     * only when the page has defined it as a function.
     */
    private void notifyNativeAppReady(MiniApp miniApp, WebView webView) {
        String js = "document.dispatchEvent(new CustomEvent('NativeAppReady',{})); \n";
        JsUtil.runJs(webView, js);

        js = "if(typeof window.uexOnload === \"function\"){window.uexOnload(0);} \n";
        JsUtil.runJs(webView, js);
    }

    private void notifyWebViewReady(MiniApp miniApp, WebView webView) {
        for (Map.Entry<String, JsPlugin> entry : jsPlugins.entrySet()) {
            entry.getValue().onWebViewReady(miniApp, webView);
        }
    }

    /**
     * Returns null for a name that is not registered.
     */
    public JsPlugin getPlugin(String jsName) {
        if (jsPlugins != null) {
            return jsPlugins.get(jsName);
        }
        return null;
    }
}
