/*
 * Singleton entry point that opens, reuses, stops and deletes mini apps. Each app is built from an
 * Info record by a MiniAppCreator that picks the concrete source: an asset folder, an asset zip,
 * local source, a URI, a plain URL or a remote development server. Every launch route ends in the
 * private four-argument start. That method checks that the id resolves under root, then chooses
 * between reusing a running instance, reusing local source after a manifest check, or creating a
 * new app. A new app enters MiniAppStore only when its start reports success. createMiniApp
 * attaches the shared listener and checker fields to every new instance, so those fields are how
 * running apps call back into this class.
 */
package com.brinorix.android.mini_app_manager;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brinorix.android.activity.singleton.Activities;
import com.brinorix.android.block.Box;
import com.brinorix.android.block.Piece;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.file.singleton.Files;
import com.brinorix.android.http.HttpTools;
import com.brinorix.android.http.request.HttpRequest;
import com.brinorix.android.http.response.StringResponse;
import com.brinorix.android.json.JsonArray;
import com.brinorix.android.json.JsonElement;
import com.brinorix.android.json.JsonObject;
import com.brinorix.android.json.JsonParser;
import com.brinorix.android.json.JsonPrimitive;
import com.brinorix.android.life_cycle.LifeCycleCallback;
import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.log.Level;
import com.brinorix.android.log.singleton.Logs;
import com.brinorix.android.mini_app.Info;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.mini_app.MiniAppAliveChecker;
import com.brinorix.android.mini_app.MiniAppSourceIntegrityChecker;
import com.brinorix.android.mini_app.MiniAppWebViewListener;
import com.brinorix.android.mini_app.OnRequestFinishListener;
import com.brinorix.android.mini_app.Orientation;
import com.brinorix.android.mini_app.StartMiniAppCallback;
import com.brinorix.android.mini_app_manager.mini_app.AssetMiniApp;
import com.brinorix.android.mini_app_manager.mini_app.AssetZipMiniApp;
import com.brinorix.android.mini_app_manager.mini_app.LocalMiniApp;
import com.brinorix.android.mini_app_manager.mini_app.MockDualScreenMiniApp;
import com.brinorix.android.mini_app_manager.mini_app.PlaneUrlMiniApp;
import com.brinorix.android.mini_app_manager.mini_app.UriMiniApp;
import com.brinorix.android.mini_app_manager.mini_app.WebMiniApp;
import com.brinorix.android.permission.base.PermissionCallback;
import com.brinorix.android.permission.base.PermissionResult;
import com.brinorix.android.permission.singleton.Permissions;
import com.brinorix.android.save.Save;
import com.brinorix.android.web_view.ValueCallback;
import com.brinorix.android.web_view.WebView;
import com.brinorix.android.web_view.WebViewWrapper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MiniAppManager extends InitializableObject {
    /**
     * Assigned only by getInstance on first use and never cleared in this class.
     */
    private static MiniAppManager instance = null;
    /**
     * Parent of every app's directory: each app lives at root/<id>, and delete(String) removes
     * root/<id>/source. It stays null until the doInitialWork callback or setRoot assigns it;
     * until then isInsideRoot measures against the process working directory.
     */
    private File root;
    /**
     * One proxy instance is handed to every app by createMiniApp, and setWebViewListener only
     * changes its target. A listener set after apps exist therefore still goes through the object
     * those apps already hold.
     */
    private final WebViewListenerProxy webViewListener = new WebViewListenerProxy();
    // 小程序文件完整性校验
    private final MiniAppSourceIntegrityChecker sourceIntegrityChecker = new MiniAppSourceIntegrityChecker() {
        @Override
        public boolean check(MiniApp miniApp) {
            // Lets a mini app run the same manifest check that start applies to matching local
            // source.
            return checkMiniAppSourceIntegrity(miniApp);
        }
    };
    // 小程序请求完成监听
    private final OnRequestFinishListener onRequestFinishListener = new OnRequestFinishListener() {
        @Override
        public void onRequestStop(MiniApp miniApp) {
            // A null app is ignored. Otherwise the app is closed and removed from the store by its
            // own id, exactly as an outside stop call would do.
            if (miniApp != null) {
                stop(miniApp.getInfo().getId());
            }
        }
    };
    // 小程序对象存活检测
    private final MiniAppAliveChecker miniAppAliveChecker = new MiniAppAliveChecker() {
        @Override
        public boolean isAlive(MiniApp miniApp) {
            if (miniApp != null) {
                // Liveness is judged only by membership in the store. An app that was stopped,
                // deleted or replaced by a new version reports false even if the object is still
                // referenced.
                return MiniAppStore.getInstance().contains(miniApp);
            }
            return false;
        }
    };

    private final com.brinorix.android.mini_app.MiniAppManager miniAppManager = new com.brinorix.android.mini_app.MiniAppManager() {
        @Override
        public boolean onBack(MiniApp miniApp, Piece piece) {
            // 只响应当前打开的小程序向上的按钮
            MiniApp currentMiniApp = MiniAppStore.getInstance().getCurrentMiniApp();
            // Acts only when the requesting app is the current one and its Info enables back.
            // Returning false leaves the back action to the caller.
            if (currentMiniApp != null && currentMiniApp.equals(miniApp)
                    && miniApp.getInfo() != null && miniApp.getInfo().isBack()) {
                // stop is handed to the UI executor rather than called inline. This callback still
                // returns true right away to say the back action was taken.
                Executors.getInstance().ui(new Runnable() {
                    @Override
                    public void run() {
                        stop(miniApp.getId());
                    }
                });
                return true;
            }
            return false;
        }

        @Override
        public Level getLogLevel(MiniApp owner, Level defaultLevel) {
            // Reads the per-app level saved by setLogLevel. The level the app passes in is used
            // when nothing has been saved.
            return MiniAppManager.this.getLogLevel(owner.getId(), defaultLevel);
        }
    };

    private MiniAppManager() {
    }

    /**
     * 获取迷你应用管理单例对象
     *
     * @return 迷你应用管理单例对象
     */
    public static MiniAppManager getInstance() {
        if (instance == null) {
            instance = new MiniAppManager();
        }
        return instance;
    }

    @Override
    protected void doInitialWork(Context context) {
        // root is computed only after both the file and permission libraries report ready.
        // Afterwards this library's name is notified, so anything waiting on MiniAppManager runs
        // after root has been assigned.
        LifeCycleManager.getInstance()
                .wait(Files.getInstance().getLibraryName())
                .wait(Permissions.getInstance().getLibraryName())
                .then(new LifeCycleCallback() {
                    @Override
                    public void onComplete() {
                        // The mkdirs result is only printed, so the notify below happens even if
                        // the directory could not be created. This assignment runs unconditionally
                        // and replaces any root set through setRoot before the callback fired.
                        root = new File(Files.getInstance().getSystemRoot().getPath());
                        if (!root.exists()) {
                            boolean rootMiniAppDir = root.mkdirs();
                            System.out.println("创建小程序根目录:" + root + "," + rootMiniAppDir);
                        }
                        LifeCycleManager.getInstance().notify(getLibraryName());
                    }
                });
    }

    @Override
    protected void doDestroyWork(Context context) {

    }

    public String getLibraryName() {
        return "MiniAppManager";
    }


    /**
     * 设置小程序根目录，默认无需设置，无更改需求谨慎修改
     *
     * @param root 小程序根目录
     */
    public void setRoot(String root) {
        // Null or empty strings leave the current root unchanged.
        if (root != null && root.length() > 0) {
            setRoot(new File(root));
        }
    }

    /**
     * 设置小程序根目录，默认无需设置，无更改需求谨慎修改
     *
     * @param rootFile 小程序根目录
     */
    public void setRoot(File rootFile) {
        if (rootFile != null) {
            // Only future launches see the new root. Apps already created keep the directory that
            // createMiniApp gave them.
            this.root = rootFile;
            if (!root.exists()) {
                boolean rootMiniAppDir = this.root.mkdirs();
                System.out.println("创建小程序根目录:" + this.root + "," + rootMiniAppDir);
            }
        }
    }

    /**
     * 设置小程序日志输出等级
     *
     * @param miniAppId 小程序ID
     * @param level     目标等级
     */
    public void setLogLevel(String miniAppId, Level level) {
        // The level is persisted under a key built from the id, so for id demo the key is
        // MiniAppManager_LogLevel_demo and the setting outlives the app. A running app with that
        // id is also updated at once. level must not be null, because getIntValue is called on it.
        Save.getInstance().set("MiniAppManager_LogLevel_" + miniAppId, level.getIntValue());
        MiniApp miniApp = getMiniApp(miniAppId);
        if (miniApp != null) {
            miniApp.setLogLevel(level);
        }
    }

    /**
     * 获取目标小程序日志输出等级
     *
     * @param miniAppId  小程序ID
     * @param defaultLog 系统默认配置
     * @return 日志输出等级
     */
    public Level getLogLevel(String miniAppId, Level defaultLog) {
        // Reads the key written by setLogLevel, using defaultLog's int as the fallback, and turns
        // the stored int back into a Level with fromInt.
        return Level.fromInt(Save.getInstance().getInt("MiniAppManager_LogLevel_" + miniAppId, defaultLog.getIntValue()));
    }

    /**
     * 根据小程序id获取小程序
     *
     * @param id 小程序id
     * @return 小程序
     */
    public MiniApp getMiniApp(String id) {
        return MiniAppStore.getInstance().getMiniApp(id);
    }

    /**
     * 获取小程序列表
     *
     * @return 小程序列表
     */
    public Map<String, MiniApp> getMiniApps() {
        return MiniAppStore.getInstance().getMiniApps();
    }

    /**
     * 获取当前活动小程序
     *
     * @return 当前活动小程序
     */
    public MiniApp getCurrentMiniApp() {
        return MiniAppStore.getInstance().getCurrentMiniApp();
    }

    /**
     * 返回
     *
     * @param miniAppId 目标小程序id
     * @param qid       当前webView的qid
     */
    public void goBack(String miniAppId, String qid) {
        // Does nothing when either the app or the WebView with this qid is missing.
        MiniApp miniApp = getMiniApp(miniAppId);
        if (miniApp != null) {
            WebViewWrapper webViewWrapper = miniApp.getWebView(qid);
            if (webViewWrapper != null) {
                webViewWrapper.goBack();
            }
        }
    }

    /**
     * 打开小程序是否存在本地源码
     *
     * @param miniAppId 目标小程序id
     * @return 是否存在
     */
    public boolean hasLocal(String miniAppId) {
        // True whenever LocalUtils can read an Info for this id under root. The manifest integrity
        // check is not run here.
        Info info = LocalUtils.getInfo(root, miniAppId);
        return info != null;
    }

    /**
     * 设置全局WebView监听器
     *
     * @param webViewListener 监听器
     */
    public void setWebViewListener(MiniAppWebViewListener webViewListener) {
        this.webViewListener.setListener(webViewListener);
    }

    /**
     * 在当前所有小程序中执行JS脚本
     *
     * @param script     JS脚本内容
     * @param qidCallback 脚本回调
     */
    public void evaluateJsOnAllMiniApp(final String script, final ValueCallback qidCallback) {
        // The app list is read and each evaluation is dispatched inside a single tryUi task.
        Executors.getInstance().tryUi(new Runnable() {
            @Override
            public void run() {
                final JsonArray result = new JsonArray();
                List<MiniApp> miniApps = MiniAppStore.getInstance().getMiniAppList();
                // 倒序遍历，第一个小程序返回结果时回调汇总结果
                for (int i = miniApps.size() - 1; i >= 0; i--) {
                    final int finalI = i;
                    miniApps.get(i).evaluateJsOnAllWebView(script, new ValueCallback() {
                        @Override
                        public void onReceiveValue(String value) {
                            result.add(value);
                            if (finalI == 0 && qidCallback != null) {
                                qidCallback.onReceiveValue(result.toString());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 在当前活动小程序中执行JS脚本
     *
     * @param code  JS脚本内容
     * @param callback 脚本回调
     */
    public void evaluateJs(String code, ValueCallback callback) {
        // Does nothing when no app is current. Otherwise it targets that app's main WebView by id.
        MiniApp miniApp = MiniAppStore.getInstance().getCurrentMiniApp();
        if (miniApp != null) {
            evaluateJs(miniApp.getInfo().getId(), code, callback);
        }
    }

    /**
     * 在目标小程序主WebView中执行JS脚本
     *
     * @param miniAppId  目标小程序ID
     * @param script  JS脚本内容
     * @param callback 脚本回调
     */
    public void evaluateJs(String miniAppId, String script, ValueCallback callback) {
        // main is the qid passed for an app's primary WebView.
        evaluateJs(miniAppId, "main", script, callback);
    }

    /**
     * 在目标小程序某个WebView中执行JS脚本
     *
     * @param miniAppId  目标小程序ID
     * @param qid  目标WebView
     * @param script  JS脚本内容
     * @param callback 脚本回调
     */
    public void evaluateJs(String miniAppId, String qid, String script, ValueCallback callback) {
        // When no app has this id the script is not run and callback is never invoked.
        MiniApp miniApp = MiniAppStore.getInstance().getMiniApp(miniAppId);
        if (miniApp != null) {
            miniApp.evaluateJs(qid, script, callback);
        }
    }


    /**
     * 获取指定的WebView所属的小程序
     *
     * @param webView 指定的WebView
     * @return 指定的WebView所属的小程序
     */
    public MiniApp getMiniAppFromWebView(WebView webView) {
        if (webView != null) {
            // A WebView belongs to a mini app exactly when its controller is that MiniApp object.
            // Any other controller, or a null WebView, yields null.
            Object controller = webView.getController();
            if (controller instanceof MiniApp) {
                return (MiniApp) controller;
            }
        }
        return null;
    }

    /**
     * Reads manifest.json from the app's source directory and expects a JSON object whose values
     * are objects, each with a file entry relative to that directory. The check passes only when
     * the manifest exists, parses to a non-empty object and every listed file exists. For example,
     * {"a":{"file":"index.html"}} passes when index.html is present. A missing manifest,
     * non-object JSON or an empty object falls through to the failure log.
     */
    private boolean checkMiniAppSourceIntegrity(MiniApp miniApp) {
        Logs.get().i("开始检测小程序文件完整性:" + miniApp.getId());
        File manifest = new File(miniApp.getSourceFile(), "manifest.json");
        if (manifest.exists()) {
            String manifestString = Files.getInstance().readFile(manifest);
            JsonElement element = JsonParser.parseString(manifestString);
            if (element != null && element.isJsonObject()) {
                JsonObject jsonObject = element.getAsJsonObject();
                if (jsonObject.size() > 0) {
                    Set<String> keys = jsonObject.keySet();
                    for (String key : keys) {
                        JsonObject sourceFileInfo = jsonObject.getAsJsonObject(key);
                        JsonPrimitive file = sourceFileInfo.getAsJsonPrimitive("file");
                        String fileName = file.getAsString();
                        File tempFile = new File(miniApp.getSourceFile(), fileName);
                        if (tempFile.exists()) {
                            Logs.get().i("文件存在:" + fileName);
                        } else {
                            Logs.get().w("文件不存在:" + fileName + ",退出检测");
                            // Returns at the first missing file, so later entries are not examined
                            // or logged.
                            return false;
                        }
                    }
                    Logs.get().i("文件完整性检测成功:" + miniApp.getId());
                    return true;
                }
            }
        }
        Logs.get().e("文件完整性不通过:" + miniApp.getId());
        return false;
    }

    // 加载assets中的小程序

    /**
     * 打开assets中的小程序(默认强制更新源码)
     *
     * @param assetFolderPath assets文件夹名称
     */
    public void startAssetFolder(final String assetFolderPath) {
        // isSplash defaults to true, so any running instance and any local source for the id are
        // removed before the app is opened.
        startAssetFolder(assetFolderPath, true);
    }

    /**
     * 打开assets中的小程序
     *
     * @param assetFolderPath assets文件夹名称
     * @param isSplash        是否强制更新源码
     */
    public void startAssetFolder(final String assetFolderPath, boolean isSplash) {
        // If the asset folder yields no Info, nothing is opened and no result is reported.
        Info info = ZipUtils.readMiniAppFromAsset(assetFolderPath);
        if (info != null) {
            start(info, isSplash, new MiniAppCreator() {
                @Override
                public MiniApp createMiniApp(Info info) {
                    return new AssetMiniApp(info, assetFolderPath);
                }
            });
        }
    }

    /**
     * 打开assets中的小程序(默认强制更新源码)
     *
     * @param assetName assets文件夹名称
     */
    @Deprecated
    public void startAsset(final String assetName) {
        startAssetFolder(assetName);
    }

    /**
     * 打开assets中的小程序
     *
     * @param assetName assets文件夹名称
     * @param isSplash  是否强制更新源码
     */
    @Deprecated
    public void startAsset(final String assetName, boolean isSplash) {
        startAssetFolder(assetName, isSplash);
    }

    /**
     * 打开assets中的小程序压缩包(默认强制更新源码)
     *
     * @param assetZipPath assets小程序压缩包路径
     */
    public void startAssetZip(final String assetZipPath) {
        startAssetZip(assetZipPath, true);
    }

    /**
     * 打开assets中的小程序压缩包
     *
     * @param assetZipPath assets小程序压缩包路径
     * @param isSplash     是否强制更新源码
     */
    public void startAssetZip(final String assetZipPath, boolean isSplash) {
        if (assetZipPath != null) {
            // If the zip yields no Info, nothing is opened and no result is reported.
            Info info = ZipUtils.readMiniAppFromAssetZip(assetZipPath);
            if (info != null) {
                start(info, isSplash, new MiniAppCreator() {
                    @Override
                    public MiniApp createMiniApp(Info info) {
                        return new AssetZipMiniApp(info, assetZipPath);
                    }
                });
            }
        }
    }

    /**
     * 打开assets中的小程序压缩包(默认强制更新源码)
     *
     * @param assetZipPath assets小程序压缩包路径
     */
    @Deprecated
    public void start(final String assetZipPath) {
        startAssetZip(assetZipPath);
    }

    /**
     * 打开assets中的小程序压缩包
     *
     * @param assetZipPath assets小程序压缩包路径
     * @param isSplash     是否强制更新源码
     */
    @Deprecated
    public void start(final String assetZipPath, boolean isSplash) {
        startAssetZip(assetZipPath, isSplash);
    }

    /**
     * 打开本地小程序(默认)
     * <p>
     * 通常用于打开已经存在的小程序源码
     *
     * @param id 本地小程序id
     */
    @Deprecated
    public void startLocal(final String id) {
        final Info info = LocalUtils.getInfo(root, id);
        if (info != null) {
            // The Info came from LocalUtils, so start's own local lookup normally finds the same
            // record. A matching version then sends it through the background manifest check. This
            // creator is used only if that check fails, or in the other branches of start.
            start(info, false, new MiniAppCreator() {
                @Override
                public MiniApp createMiniApp(Info info) {
                    return new LocalMiniApp(info);
                }
            });
        }
    }

    /**
     * 打开本地小程序
     * <p>
     * 通常用于打开已经存在的小程序源码
     *
     * @param id       本地小程序id
     * @param isSplash 未使用
     */
    @Deprecated
    public void startLocal(final String id, boolean isSplash) {
        // isSplash is dropped.
        startLocal(id);
    }

    /**
     * 直接打开一个url链接
     *
     * @param url 网址
     */
    public void startUrl(String url) {
        startUrl(url, true);
    }

    /**
     * 直接打开一个url链接
     *
     * @param url       网址
     * @param showTitle 是否显示导航标题栏
     */
    public void startUrl(String url, boolean showTitle) {
        startUrl(url, showTitle, true);
    }

    /**
     * 直接打开一个url链接
     *
     * @param url       网址
     * @param showTitle 是否显示导航标题栏
     * @param showBack  是否显示返回按钮
     */
    public void startUrl(String url, boolean showTitle, boolean showBack) {
        startUrl(url, showTitle, showBack, null);
    }

    /**
     * 直接打开一个url链接
     *
     * @param url       网址
     * @param showTitle 是否显示导航标题栏
     * @param showBack  是否显示返回按钮
     * @param callback  拉起结果回调
     */
    public void startUrl(final String url, final boolean showTitle, final boolean showBack, final WeblikeMiniAppLoadCallback callback) {
        // Builds a synthetic Info whose id and name are the URL's host. A second URL on the same
        // host therefore reaches start's running-app branch, where compareIdAndVersion decides
        // whether the existing app is reused. Empty strings, and URLs without a host, are ignored
        // and no callback is made.
        if (url != null && url.length() > 0) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String host = uri.getHost();
                if (host != null && host.length() > 0) {
                    Info info = new Info();
                    info.setId(host);
                    info.setVersionCode(1);
                    info.setVersionName("1.0.0");
                    info.setName(host);
                    info.setShowTitle(showTitle);
                    info.setBack(showBack);
                    info.setNeedPresentation(false);
                    // Both index entries point at the same URL, and the fixed version 1 and 1.0.0
                    // are what start compares against.
                    info.setOrientation(Orientation.LandscapePortrait);
                    info.setIndexFirst(url);
                    info.setIndexSecond(url);
                    // start's outcome is translated for the caller: success calls onStartLoad, and
                    // failure calls onFinishLoad with false and the URL. If start returns early,
                    // for example because the host does not resolve under root, neither method is
                    // called. The same callback is also handed to PlaneUrlMiniApp.
                    start(info, false, new MiniAppCreator() {
                        @Override
                        public MiniApp createMiniApp(Info info) {
                            return new PlaneUrlMiniApp(info, url, callback);
                        }
                    }, new StartMiniAppCallback() {
                        @Override
                        public void onFinish(boolean isSuccess, String msg) {
                            if (callback != null) {
                                if (isSuccess) {
                                    callback.onStartLoad();
                                } else {
                                    callback.onFinishLoad(false, "未能成功创建小程序", null, url);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 打开一个由Uri标记的小程序(默认)
     *
     * @param uri 标志小程序的uri
     */
    public void startUri(final Uri uri) {
        // Info.isUrl selects a URL-only app. Otherwise the app's source is read through the URI
        // itself.
        Info info = ZipUtils.readMiniAppFromUri(uri);
        if (info != null) {
            if (info.isUrl()) {
                start(info, false, new MiniAppCreator() {
                    @Override
                    public MiniApp createMiniApp(Info info) {
                        return new PlaneUrlMiniApp(info);
                    }
                });
            } else {
                start(info, false, new MiniAppCreator() {
                    @Override
                    public MiniApp createMiniApp(Info info) {
                        return new UriMiniApp(info, uri);
                    }
                });
            }
        }
    }

    /**
     * 打开一个由Uri标记的小程序(默认)
     *
     * @param uri 标志小程序的uri
     */
    @Deprecated
    public void start(final Uri uri) {
        startUri(uri);
    }

    /**
     * 拉取远程开发小程序
     *
     * @param ipPort 开发IP端口
     * @param callback  拉起结果回调
     */
    public void startRemote(String ipPort, StartMiniAppCallback callback) {
        startRemote(ipPort, false, callback);
    }

    /**
     * 拉取远程开发小程序
     *
     * @param ipPort    开发IP端口
     * @param showTitle 是否显示导航标题栏
     * @param callback  拉起结果回调
     */
    public void startRemote(final String ipPort, final boolean showTitle, final StartMiniAppCallback callback) {
        Executors.getInstance().background(new Runnable() {
            @Override
            public void run() {
                String appInfoUrl = ipPort + "app.json";
                // The request runs on a background executor. The Connection: close header asks the
                // server not to keep the connection open after the reply.
                final StringResponse response = HttpTools.getInstance().get(HttpRequest.create()
                        .header("Connection", "close")
                        .url(appInfoUrl).build());
                // Only HTTP 200 with a non-empty body continues. A null response, any other status
                // or an empty body all report the connection failure message on the UI thread.
                if (response != null && response.httpCode == 200) {
                    final String json = response.response;
                    if (json != null && json.length() > 0) {
                        JsonObject info = null;
                        // A parse error leaves info null, which is reported as a configuration
                        // error rather than a connection failure.
                        try {
                            info = new JsonObject(json);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (info != null) {
                            // Fills in showTitle as false when the JSON lacks it. The
                            // three-argument startRemote later overwrites showTitle with the
                            // parameter, so this default affects only what Info.parse sees.
                            if (!info.has("showTitle")) {
                                try {
                                    info.put("showTitle", false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            final JsonObject finalInfo = info;
                            Executors.getInstance().ui(new Runnable() {
                                @Override
                                public void run() {
                                    // Success is reported as soon as the launch is requested,
                                    // because this overload of startRemote does not wait for
                                    // start's result.
                                    startRemote(ipPort, showTitle, finalInfo);
                                    if (callback != null) {
                                        callback.onFinish(true, "打开成功");
                                    }
                                }
                            });
                        } else {
                            Executors.getInstance().ui(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onFinish(false, "App配置错误");
                                    }
                                }
                            });
                        }
                    } else {
                        Executors.getInstance().ui(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFinish(false, "连接失败");
                                }
                            }
                        });
                    }
                } else {
                    Executors.getInstance().ui(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFinish(false, "连接失败");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 拉取远程开发小程序
     *
     * @param ipPort    开发IP端口
     * @param showTitle 是否显示导航标题栏
     * @param info      目标小程序信息
     */
    public void startRemote(final String ipPort, final boolean showTitle, final JsonObject info) {
        // A null ipPort or info, or an Info that cannot be parsed, ends the call silently.
        if (ipPort == null || info == null) {
            return;
        }
        final Info miniAppInfo = Info.parse(info);
        if (miniAppInfo != null) {
            miniAppInfo.setShowTitle(showTitle);
            // The back button follows showTitle, so the two are either both on or both off.
            miniAppInfo.setBack(showTitle);
            // Apps whose Info needs a presentation display are wrapped in MockDualScreenMiniApp
            // when fewer than two boxes exist. With two or more boxes the plain WebMiniApp is
            // used.
            start(miniAppInfo, false, (miniAppInfo.isNeedPresentation() && Boxes.getInstance().getSize() < 2) ? new MiniAppCreator() {
                @Override
                public MiniApp createMiniApp(Info info) {
                    return new MockDualScreenMiniApp(info, new WebMiniApp(info, ipPort, showTitle));
                }
            } : new MiniAppCreator() {
                @Override
                public MiniApp createMiniApp(Info info) {
                    return new WebMiniApp(info, ipPort, showTitle);
                }
            });
        }
    }

    /**
     * 拉取远程开发小程序
     *
     * @param ipPort 开发IP端口
     * @param info   目标小程序信息
     */
    @Deprecated
    public void start(final String ipPort, final JsonObject info) {
        startRemote(ipPort, false, info);
    }

    /**
     * 打开一个特定ID的小程序
     *
     * @param id 小程序id
     */
    public void openMiniApp(final String id) {
        // Unknown ids are ignored. This opens only apps already registered and never loads source.
        MiniApp miniApp = MiniAppStore.getInstance().getMiniApp(id);
        if (miniApp != null) {
            openMiniApp(miniApp);
        }
    }

    /**
     * 打开一个特定ID的小程序
     *
     * @param id 小程序id
     */
    @Deprecated
    public void startId(final String id) {
        openMiniApp(id);
    }


    /**
     * 打开一个小程序
     *
     * @param miniApp 目标小程序
     */
    public void openMiniApp(MiniApp miniApp) {
        // Only apps already in the store are brought back. The app is rebound to boxes 0 and 1 as
        // they are now, then raised both on screen and in the store.
        if (MiniAppStore.getInstance().contains(miniApp)) {
            miniApp.setMainBox(Boxes.getInstance().getBox(0));
            miniApp.setSecondBox(Boxes.getInstance().getBox(1));
            miniApp.bringToFront();
            MiniAppStore.getInstance().bringToFront(miniApp);
        }
    }

    /**
     * 打开一个小程序
     *
     * @param miniApp 目标小程序
     */
    @Deprecated
    public void startMiniApp(MiniApp miniApp) {
        openMiniApp(miniApp);
    }

    /**
     * 删除小程序
     *
     * @param id 小程序id
     */
    public void delete(String id) {
        if (id != null) {
            // The running instance is stopped before the containment check, so stop runs even for
            // an id such as ../x. Such an id is still refused before anything on disk is deleted.
            stop(id);
            File file = new File(root, id);
            if (!isInsideRoot(file)) {
                Logs.get().e("小程序id无效:" + id);
                return;
            }
            // Only the source subdirectory is removed; anything else under root/id stays.
            File source = new File(file, "source");
            if (source.exists()) {
                Files.getInstance().delete(source);
            }
            Logs.get().w("卸载小程序完成:" + id);
        }
    }

    /**
     * 删除小程序
     *
     * @param miniApp 小程序
     */
    public void delete(MiniApp miniApp) {
        if (miniApp != null) {
            // Closes the app, removes it from the store by id and lets the app delete its own
            // source. The order keeps the aliveness check false once deletion starts.
            miniApp.close();
            MiniAppStore.getInstance().remove(miniApp.getId());
            miniApp.deleteSource();
            Logs.get().w("卸载小程序完成:" + miniApp.getId());
        }
    }

    /**
     * 停止小程序
     *
     * @param id 小程序id
     */
    public void stop(final String id) {
        // Unknown ids do nothing. Unlike delete, the source on disk is left in place.
        MiniApp miniApp = MiniAppStore.getInstance().getMiniApp(id);
        if (miniApp != null) {
            miniApp.close();
            MiniAppStore.getInstance().remove(id);
        }
    }

    /**
     * Overload for launch routes that ignore the outcome; it passes an empty result callback.
     */
    private void start(final Info info, final boolean isSplash, final MiniAppCreator callback) {
        start(info, isSplash, callback, new StartMiniAppCallback() {
            @Override
            public void onFinish(boolean isSuccess, String msg) {
            }
        });
    }

    // 核心小程序管理方法
    private void start(final Info info, boolean isSplash, final MiniAppCreator callback, final StartMiniAppCallback callbackWithResult) {
        // A missing Info or id ends the call, and so does an id that resolves outside root, such
        // as ../other. In those cases callbackWithResult is never called.
        if (info == null || info.getId() == null) {
            return;
        }
        if (!isInsideRoot(new File(root, info.getId()))) {
            Logs.get().e("小程序id无效:" + info.getId());
            return;
        }
        Logs.get().i("开始打开小程序:" + info.getId() + ",版本:" + info.getVersionName() + "," + info.getVersionCode());
        // 强制更新时，直接删除目标小程序源码
        if (isSplash) {
            Logs.get().w("强制更新源码，如果存在，则卸载该小程序");
            delete(info.getId());
        }
        // 如果已存在小程序
        if (MiniAppStore.getInstance().containsKey(info.getId())) {
            Logs.get().i("已经打开了相同id的小程序");
            MiniApp miniApp = MiniAppStore.getInstance().get(info.getId());
            // A running app with matching id and version is reused without reloading. It is
            // rebound to the current boxes, brought to the front and reported as opened.
            if (miniApp.getInfo().compareIdAndVersion(info)) {
                Logs.get().w("已开启小程序版本:" + miniApp.getInfo().getVersionName() + "," + miniApp.getInfo().getVersionCode());
                Logs.get().w("已开启小程序版本等于目标小程序,只需刷新屏幕");
                miniApp.setMainBox(Boxes.getInstance().getBox(0));
                miniApp.setSecondBox(Boxes.getInstance().getBox(1));
                miniApp.bringToFront();
                MiniAppStore.getInstance().bringToFront(miniApp);
                if (callbackWithResult != null) {
                    callbackWithResult.onFinish(true, "打开成功");
                }
            } else {
                Logs.get().w("已开启小程序版本:" + miniApp.getInfo().getVersionName() + "," + miniApp.getInfo().getVersionCode());
                Logs.get().w("已开启小程序版本不等于目标小程序,卸载已开启小程序");
                // A running app with a different version is closed, unregistered and its source
                // deleted before the replacement is built. The replacement enters the store only
                // if its start succeeds, so after a failure no app with this id is registered.
                delete(miniApp);
                final MiniApp newMiniApp = createMiniApp(info, callback);
                newMiniApp.start(new StartMiniAppCallback() {
                    @Override
                    public void onFinish(boolean isSuccess, String msg) {
                        Logs.get().w("打开小程序完成:" + isSuccess + "," + msg);
                        if (isSuccess) {
                            MiniAppStore.getInstance().put(newMiniApp.getInfo().getId(), newMiniApp);
                        }
                        if (callbackWithResult != null) {
                            callbackWithResult.onFinish(isSuccess, msg);
                        }
                    }
                });
            }
        } else {
            Logs.get().i("未打开相同id的小程序");
            // 如果本地源码存在
            final Info localInfo = LocalUtils.getInfo(root, info.getId());
            if (localInfo != null) {
                Logs.get().i("存在本地源码，开始检测本地源码版本");
                // A matching version reuses the local source, but only after it passes the
                // manifest check.
                if (localInfo.compareIdAndVersion(info)) {
                    Logs.get().i("本地源码版本为:" + localInfo.getVersionName() + "," + localInfo.getVersionCode());
                    Logs.get().i("本地源码版本等于目标小程序版本，直接创建本地小程序对象并打开");
                    Logs.get().i("开始检测本地源码完整性");
                    // The manifest check, which reads files, runs through tryBackground. Both
                    // outcomes return through tryUi before deleting or starting anything.
                    Executors.getInstance().tryBackground(new Runnable() {
                        @Override
                        public void run() {
                            // The local instance is always a LocalMiniApp built from localInfo.
                            // The caller's creator is not used unless the check fails.
                            final MiniApp localMiniApp = createMiniApp(localInfo, new MiniAppCreator() {
                                @Override
                                public MiniApp createMiniApp(Info info) {
                                    return new LocalMiniApp(info);
                                }
                            });
                            if (!checkMiniAppSourceIntegrity(localMiniApp)) {
                                Logs.get().e("本地源码完整性检测失败，不再使用本地源码");
                                Executors.getInstance().tryUi(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 卸载本地小程序
                                        delete(localMiniApp);
                                        // 重新拉取最新的源码
                                        final MiniApp newMiniApp = createMiniApp(info, callback);
                                        newMiniApp.start(new StartMiniAppCallback() {
                                            @Override
                                            public void onFinish(boolean isSuccess, String msg) {
                                                Logs.get().w("打开小程序完成:" + isSuccess + "," + msg);
                                                if (isSuccess) {
                                                    MiniAppStore.getInstance().put(newMiniApp.getInfo().getId(), newMiniApp);
                                                }
                                                if (callbackWithResult != null) {
                                                    callbackWithResult.onFinish(isSuccess, msg);
                                                }
                                            }
                                        });
                                    }
                                });
                            } else {
                                // 标记源码检测通过
                                Logs.get().i("本地源码检测通过，打开本地小程序");
                                // Records on the instance that its source has already passed the
                                // check.
                                localMiniApp.setSourceIntegrityChecked(true);
                                Executors.getInstance().tryUi(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 本地源码完整性检测通过，可以创建
                                        localMiniApp.start(new StartMiniAppCallback() {
                                            @Override
                                            public void onFinish(boolean isSuccess, String msg) {
                                                Logs.get().w("打开小程序完成:" + isSuccess + "," + msg);
                                                if (isSuccess) {
                                                    MiniAppStore.getInstance().put(localMiniApp.getInfo().getId(), localMiniApp);
                                                }
                                                if (callbackWithResult != null) {
                                                    callbackWithResult.onFinish(isSuccess, msg);
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    });
                } else {
                    Logs.get().i("本地源码版本为:" + localInfo.getVersionName() + "," + localInfo.getVersionCode());
                    Logs.get().i("本地源码版本小于目标小程序版本，移除本地源码");
                    // Any version mismatch, higher or lower, takes this path. delete(id) also
                    // stops the id, and the caller's creator then builds a new app from the
                    // requested Info.
                    delete(localInfo.getId());
                    final MiniApp miniApp = createMiniApp(info, callback);
                    miniApp.start(new StartMiniAppCallback() {
                        @Override
                        public void onFinish(boolean isSuccess, String msg) {
                            Logs.get().w("打开小程序完成:" + isSuccess + "," + msg);
                            if (isSuccess) {
                                MiniAppStore.getInstance().put(miniApp.getInfo().getId(), miniApp);
                            }
                            if (callbackWithResult != null) {
                                callbackWithResult.onFinish(isSuccess, msg);
                            }
                        }
                    });
                }
            } else {
                Logs.get().i("不存在本地源码，开始创建新的小程序对象");
                // With no running app and no local source, the caller's creator builds the app,
                // and it is registered only on success.
                final MiniApp miniApp = createMiniApp(info, callback);
                miniApp.start(new StartMiniAppCallback() {
                    @Override
                    public void onFinish(boolean isSuccess, String msg) {
                        Logs.get().w("打开小程序完成:" + isSuccess + "," + msg);
                        if (isSuccess) {
                            MiniAppStore.getInstance().put(miniApp.getInfo().getId(), miniApp);
                        }
                        if (callbackWithResult != null) {
                            callbackWithResult.onFinish(isSuccess, msg);
                        }
                    }
                });
            }
        }
    }

    private boolean isInsideRoot(File file) {
        try {
            // Both sides are canonical paths, so .. segments and symbolic links are resolved
            // before the prefix test. With a null root the working directory is the base.
            String base = (root != null ? root : new File("")).getCanonicalPath();
            // The trailing separator keeps a sibling from matching. Without it, root /x/apps would
            // accept /x/apps2/demo because the string starts with /x/apps.
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // A path that cannot be canonicalized counts as outside root.
            return false;
        }
    }

    private MiniApp createMiniApp(Info info, MiniAppCreator callback) {
        // info's root is set to root/id before the creator runs, so the creator already sees the
        // final location. The caller's Info object is changed as a side effect.
        File targetRoot = new File(root, info.getId());
        info.setRoot(targetRoot.getAbsolutePath());
        // Every instance gets the same shared checker, manager adapter, alive checker, WebView
        // proxy and stop listener, and is bound to boxes 0 and 1. Adding the app to the store is
        // left to the callers, which do it after a successful start.
        MiniApp targetMiniApp = callback.createMiniApp(info);
        targetMiniApp.setSourceIntegrityChecker(sourceIntegrityChecker);
        targetMiniApp.setMiniAppManager(miniAppManager);
        targetMiniApp.setAliveChecker(miniAppAliveChecker);
        targetMiniApp.setWebViewListener(webViewListener);
        targetMiniApp.setOnRequestFinishListener(onRequestFinishListener);
        targetMiniApp.setMainBox(Boxes.getInstance().getBox(0));
        targetMiniApp.setSecondBox(Boxes.getInstance().getBox(1));
        targetMiniApp.setRootFile(targetRoot);
        Logs.get().i("成功创建小程序:" + targetMiniApp.getId() + ",版本:" + targetMiniApp.getInfo().getVersionName() + "," + targetMiniApp.getInfo().getVersionCode());
        return targetMiniApp;
    }

    /**
     * 发送邮件
     *
     * @param email 邮箱地址
     */
    public void handleEmail(String email) {
        if (email != null && email.length() > 0) {
            // ACTION_SENDTO with a bare mailto: URI restricts the handlers to email apps. The
            // address goes in EXTRA_EMAIL as a one-element array.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            Activities.getInstance().start(intent);
        }
    }

    /**
     * 拨打电话
     *
     * @param phoneNumber 电话号码
     */
    public void handleTelephone(final String phoneNumber) {
        if (phoneNumber != null && phoneNumber.length() > 0) {
            // ACTION_CALL places the call directly, so CALL_PHONE is requested first. If any
            // requested permission is not granted, a message is only printed.
            Permissions.getInstance().requestPermission(Manifest.permission.CALL_PHONE, new PermissionCallback() {
                @Override
                public void onPermissionResult(PermissionResult result) {
                    if (result.allGranted()) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                        Activities.getInstance().start(intent);
                    } else {
                        System.out.println("没有拨打电话的权限");
                    }
                }
            });
        }
    }

    /**
     * 发送短信
     *
     * @param phoneNumber 电话号码
     */
    public void handleSms(String phoneNumber) {
        if (phoneNumber != null && phoneNumber.length() > 0) {
            // Uri.fromParts puts the number in the scheme-specific part of an sms: URI. This
            // intent is started through the context itself rather than through Activities.start.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", phoneNumber, null));
            Activities.getInstance().getContext().startActivity(intent);
        }
    }

    /**
     * 通过uri，获取指定的小程序信息实体
     *
     * @param uri uri地址
     * @return 小程序信息实体，为空表示获取失败
     */
    public Info getMiniAppInfoFromUri(Uri uri) {
        // Reads only the Info and opens nothing. A null result means the URI could not be read.
        return ZipUtils.readMiniAppFromUri(uri);
    }

    /**
     * 通过assets文件夹中的压缩包，获取指定的小程序信息实体
     *
     * @param assetPath 压缩包路径
     * @return 小程序信息实体，为空表示获取失败
     */
    public Info getMiniAppInfoFromAssetZip(String assetPath) {
        // Reads only the Info from the asset zip and opens nothing.
        return ZipUtils.readMiniAppFromAssetZip(assetPath);
    }

    /**
     * 通过assets文件夹中的目录，获取指定的小程序信息实体
     *
     * @param assetPath 目录路径
     * @return 小程序信息实体，为空表示获取失败
     */
    public Info getMiniAppInfoFromAssetFolder(String assetPath) {
        // Reads only the Info from the asset folder and opens nothing.
        return ZipUtils.readMiniAppFromAsset(assetPath);
    }

    /**
     * 打开远程调试，弹出调试弹框
     *
     * @param box Box
     */
    public void debugRemoteMiniApp(Box box) {
        if (box != null) {
            // Adds the ip and port input piece to the given box; a null box is ignored.
            IpPortInputPiece local = new IpPortInputPiece();
            box.add(local);
        }
    }

    /**
     * 显示小程序管理弹窗
     *
     * @param box Box
     */
    public void showMiniAppList(Box box) {
        if (box != null) {
            List<MiniApp> miniApps = getInstance().getMiniAppList();
            List<MiniApp> resultList = new ArrayList<>();
            // Collects open apps other than the current one, walking from the end of the list. The
            // management piece is added only if at least one such app exists; otherwise a toast is
            // shown.
            for (int i = miniApps.size() - 1; i >= 0; i--) {
                if (miniApps.get(i) != getInstance().getCurrentMiniApp()) {
                    resultList.add(miniApps.get(i));
                }
            }
            if (resultList.size() != 0) {
                MiniAppViewPiece piece = new MiniAppViewPiece();
                box.add(piece);
            } else {
                box.showToast("未打开小程序");
            }
        }
    }

    /**
     * 获取创建的所有小程序列表
     *
     * @return 所有小程序列表
     */
    public List<MiniApp> getMiniAppList() {
        return MiniAppStore.getInstance().getMiniAppList();
    }
}
