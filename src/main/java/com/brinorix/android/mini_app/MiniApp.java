/*
 * Runs one mini app: it lays out its directories on disk, hosts a main WebView piece and an
 * optional secondary one, and intercepts their requests to serve local assets or disk-cached
 * network responses. start() runs the subclass's copySource and the optional source check on a
 * background thread, then on the UI thread builds the file logger, the pieces and the Save, and
 * places the pieces into their boxes. When a piece's WebView is created, its MiniAppWebViewClient
 * is attached and the listener's beforeLoad and afterLoad hooks run around loading the index page.
 * Both boxes share one close listener, and once neither piece is shown, onRequestFinishListener is
 * asked to stop the app. shouldInterceptRequest answers OPTIONS locally, then tries the asset
 * loader, then a disk cache keyed by the MD5 of the URL.
 */
package com.brinorix.android.mini_app;

import android.content.Context;
import android.graphics.Bitmap;

import com.brinorix.android.activity.singleton.Activities;
import com.brinorix.android.block.Box;
import com.brinorix.android.block.ResultCallback;
import com.brinorix.android.cipher.Ciphers;
import com.brinorix.android.disk_lru_cache.DiskLruCache;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.file.file.java_file.JavaFileWrapper;
import com.brinorix.android.file.singleton.Files;
import com.brinorix.android.file_log.FileLogger;
import com.brinorix.android.http.BaseHttp;
import com.brinorix.android.http.HttpMethod;
import com.brinorix.android.http.HttpTools;
import com.brinorix.android.http.request.HttpRequest;
import com.brinorix.android.http.request.HttpRequestConfig;
import com.brinorix.android.http.response.ByteArrayResponse;
import com.brinorix.android.image_loader.ImageLoader;
import com.brinorix.android.json.Json;
import com.brinorix.android.json.JsonArray;
import com.brinorix.android.json.JsonObject;
import com.brinorix.android.log.GroupLogger;
import com.brinorix.android.log.Level;
import com.brinorix.android.log.Logger;
import com.brinorix.android.mini_app.web_view_asset_loader.ExternalStoragePathHandler;
import com.brinorix.android.mini_app.web_view_asset_loader.WebViewAssetLoader;
import com.brinorix.android.presentation_util.PresentationApp;
import com.brinorix.android.system_log.SystemOutputLogger;
import com.brinorix.android.web_view.ValueCallback;
import com.brinorix.android.web_view.WebResourceError;
import com.brinorix.android.web_view.WebResourceRequest;
import com.brinorix.android.web_view.WebResourceResponse;
import com.brinorix.android.web_view.WebView;
import com.brinorix.android.web_view.WebViewWrapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * The directory fields stay null until setRootDir or setRootFile is called, and createFileLogger
 * and the disk cache read rootFile and cacheDir, so a root should be set before start().
 */
public abstract class MiniApp {

    // 源码目录
    private static final String SOURCE_DIR = "source";

    // 日志目录
    private static final String LOG_DIR = "log";

    // 缓存目录
    private static final String CACHE_DIR = "cache";

    // 数据库目录
    private static final String DATABASE_DIR = "Database";

    // 信息
    private final Info info;

    // 保存
    private Save save;

    // 根目录
    private String rootDir;

    // 根目录
    private File rootFile;

    // 源码目录
    private String sourceDir;

    // 日志目录
    private String logDir;

    // 日志目录文件对象
    private File logFile;

    // 缓存目录
    private String cacheDir;

    // 缓存目录文件对象
    private File cacheFile;

    // 数据库目录
    private String databaseDir;

    // 源码目录文件对象
    private File sourceFile;

    // 数据库目录文件对象
    private File databaseFile;

    // 源码完整性检测器
    private MiniAppSourceIntegrityChecker sourceIntegrityChecker;

    // 是否已经检测源码完整性
    private boolean sourceIntegrityChecked;

    // MiniApp 存活检测器
    private MiniAppAliveChecker aliveChecker;

    // MiniAppManager
    private MiniAppManager miniAppManager;

    // 请求停止（关闭）小程序的监听器
    private OnRequestFinishListener onRequestFinishListener;

    // WebView 主碎片
    private WebViewPiece mainPiece;

    // WebView 次碎片
    private WebViewPiece secondPiece;

    // 主屏容器
    private Box mainBox;

    // 副屏容器
    private Box secondBox;

    // WebView 主
    private WebViewWrapper mainWebView;

    // WebView 次
    private WebViewWrapper secondWebView;

    // 日志记录器
    private final GroupLogger logger;

    // BaseHttp 网络请求库
    private final BaseHttp http;

    // 主 WebViewClient
    private final MiniAppWebViewClient mainWebViewClient;

    // 次 WebViewClient
    private final MiniAppWebViewClient secondWebViewClient;

    // 碎片关闭监听器
    private final ResultCallback<WebViewPiece> pieceCloseListener;

    // 文件日志记录器，记录到文件
    private FileLogger fileLogger;

    /**
     * Keeps start() runs from overlapping; it is volatile because the caller thread, the delayed
     * retry task and the UI thread all write it.
     */
    private volatile boolean starting = false;

    /**
     * Serves requests for the host that fixDomain builds from the app id, over http as well as
     * https, and sends every path under "/" to an ExternalStoragePathHandler bound to this app.
     */
    private final WebViewAssetLoader assetLoader;

    /**
     * Opened on the first cacheable request in shouldInterceptRequest; if opening throws it stays
     * null, and the next cacheable request tries again.
     */
    private DiskLruCache diskCache;

    /**
     * Subclass hook that puts the app's source files in place; createSource turns a false result
     * into CANCEL, so the start fails with no retry.
     */
    protected abstract void copySource(CopySourceCallback callback);

    /**
     * Comes from the Activities singleton, so it follows whatever context that singleton currently
     * holds, not one kept by this app.
     */
    protected Context getContext() {
        return Activities.getInstance().getContext();
    }

    /**
     * Everything built here depends only on info; the directories, the file logger and the Save
     * come later through setters and start().
     */
    public MiniApp(Info info) {
        this.info = info; // 信息

        logger = new GroupLogger();
        logger.addLogger(new SystemOutputLogger());
        logger.setAppVersion(info.getVersionName());

        // Downloads go under the "/download" path of info's root; each request carries the app id
        // in an "appId" header, and the Authorization header is marked sensitive in the merged
        // config.
        http = HttpTools.getInstance().createHttpTool(info.getRoot() + "/download");
        http.setLogger(logger);
        http.addHeader("appId", info.getId());
        http.mergeConfig(HttpRequestConfig.create().sensitiveHeader("Authorization").build());

        // Main and secondary get separate clients, but both point back to this app, so
        // interception and page callbacks route through the same instance.
        mainWebViewClient = new MiniAppWebViewClient(this);
        secondWebViewClient = new MiniAppWebViewClient(this);

        // One listener serves both boxes, so when either piece is closed checkPiece looks at both
        // screens again.
        pieceCloseListener = new ResultCallback<WebViewPiece>() {
            @Override
            public void onResult(com.brinorix.android.block.Result result, WebViewPiece data) {
                checkPiece();
            }
        };

        // Host example: id "Com.Demo" becomes "com.demo" after lowercasing, then "com_demo", then
        // "com_demo.app-host.example", the same host loadIndexFirst and loadIndexSecond put in
        // their URLs.
        assetLoader = new WebViewAssetLoader.Builder()
                .setHttpAllowed(true)
                .setDomain(fixDomain(info.getId()))
                .addPathHandler("/", new ExternalStoragePathHandler(this))
                .build();
    }

    /**
     * A second call while a start is in progress is dropped silently, and its callback is never
     * invoked. starting is cleared on success (after the main WebView loads, or once the existing
     * main piece is reused), on CANCEL, or just before a retry.
     */
    public void start(final StartMiniAppCallback callback) {
        if (starting)
            return;

        // Set before the background task is queued, so a second call made right after this one is
        // already dropped.
        starting = true;

        // Copying and checking the source may touch disk at length, so it runs off the UI thread.
        Executors.getInstance().tryBackground(new Runnable() {
            @Override
            public void run() {
                createSource(new CreateSourceCallback() {
                    @Override
                    public void onFinish(CreateSourceCallback.Result result, String message) {
                        if (result == CreateSourceCallback.Result.OK) {
                            // The file logger is added first so that logs written while the pieces
                            // and the Save are built also reach the file; bringToFront comes last
                            // so it sees the pieces just created.
                            Executors.getInstance().tryUi(new Runnable() {
                                @Override
                                public void run() {
                                    createFileLogger();
                                    createPiece(callback);
                                    createSave();
                                    bringToFront();
                                }
                            });
                        } else if (result == CreateSourceCallback.Result.RETRY) {
                            // After a failed check it waits 3000 ms, clears starting so the
                            // recursive start() is not dropped by its guard, and runs copySource
                            // and the check again; this repeats until the check passes or the copy
                            // fails.
                            Executors.getInstance().delay(new Runnable() {
                                @Override
                                public void run() {
                                    starting = false;
                                    start(callback);
                                }
                            }, 3000L);
                        } else if (result == CreateSourceCallback.Result.CANCEL) {
                            // The message from copySource is appended after a fixed prefix;
                            // starting is cleared so a later start() can run.
                            callback.onFinish(false, "取消打开小程序:" + message);
                            starting = false;
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs the hook of the listener set through setWebViewListener once the secondary index load
     * has been requested; nothing happens before the secondary WebView exists.
     */
    private void afterLoadSecond() {
        if (secondWebViewClient != null && secondWebView != null) {
            secondWebViewClient.getListener().afterLoad(MiniApp.this, secondWebView.getWebView());
        }
    }

    private void beforeLoadSecond() {
        if (secondWebViewClient != null && secondWebView != null) {
            secondWebViewClient.getListener().beforeLoad(MiniApp.this, secondWebView.getWebView());
        }
    }

    /**
     * Same as afterLoadSecond for the main WebView; beforeLoadMain and afterLoadMain wrap
     * loadIndexFirst in onWebViewCreated.
     */
    private void afterLoadMain() {
        if (mainWebViewClient != null && mainWebView != null) {
            mainWebViewClient.getListener().afterLoad(MiniApp.this, mainWebView.getWebView());
        }
    }

    private void beforeLoadMain() {
        if (mainWebViewClient != null && mainWebView != null) {
            mainWebViewClient.getListener().beforeLoad(MiniApp.this, mainWebView.getWebView());
        }
    }

    /**
     * Built once under the name "SaveEntity", so later start() calls keep the same Save.
     */
    private void createSave() {
        if (save == null) {
            save = new Save(this, "SaveEntity");
        }
    }

    /**
     * Maps outcomes: a failed copy gives CANCEL; a check already passed, no checker, or
     * needCheckSource() returning false gives OK; a failed checker gives RETRY, which start()
     * turns into a delayed retry.
     */
    private void createSource(final CreateSourceCallback callback) {
        copySource(new CopySourceCallback() {
            @Override
            public void onFinish(boolean success, String message) {
                if (success) {
                    if (needCheckSource()) {
                        logger.i("小程序:" + getId() + "需要检测本地源码完整性，先将源码复制到本地");
                        logger.w("开始检测本地源码资源完整性:" + getId());

                        // The flag is set only after a passing check, so once a check passes,
                        // later starts skip the checker until setSourceIntegrityChecked(false) is
                        // called.
                        if (isSourceIntegrityChecked()) {
                            logger.i("已检测完整性，跳过");
                            callback.onFinish(CreateSourceCallback.Result.OK, "已检测完整性，跳过");
                        } else if (sourceIntegrityChecker != null) {
                            // The check runs on the thread that delivered copySource's callback
                            // and blocks it until it returns.
                            boolean check = sourceIntegrityChecker.check(MiniApp.this);
                            if (check) {
                                logger.i("完整性检测通过");
                                setSourceIntegrityChecked(true);

                                callback.onFinish(CreateSourceCallback.Result.OK, "完整性检测通过");
                            } else {
                                logger.e("小程序源码完整性检测未通过，重新检测");
                                callback.onFinish(CreateSourceCallback.Result.RETRY, "小程序源码完整性检测未通过");
                            }
                        } else {
                            logger.w("未提供MiniAppSourceIntegrityChecker，跳过完整性检测");
                            callback.onFinish(CreateSourceCallback.Result.OK, "未提供MiniAppSourceIntegrityChecker");
                        }
                    } else {
                        logger.w("小程序" + getId() + "不需要检测本地源码完整性");
                        callback.onFinish(CreateSourceCallback.Result.OK, "不需要检测本地源码完整性");
                    }
                } else {
                    logger.w("小程序" + getId() + "源码复制失败:" + message);
                    callback.onFinish(CreateSourceCallback.Result.CANCEL, message);
                }
            }
        });
    }

    /**
     * Each piece is built at most once, so a later start() reuses the existing pieces. The success
     * callback of start() fires from the main piece's onWebViewCreated, or right away when the
     * main piece already exists.
     */
    private void createPiece(final StartMiniAppCallback callback) {
        if (mainPiece == null) {
            mainPiece = new WebViewPiece(this, new WebViewPieceListener() {
                @Override
                public void onShown(WebViewPiece self) {
                    // Takes the box the piece was shown in; bringToFront, checkPiece, close and
                    // getBoxOfWebView use this field from then on.
                    mainBox = mainPiece.getBox();
                }

                @Override
                public void onRequestReload(WebViewPiece self) {
                    MiniApp.this.onRequestReload();
                }

                @Override
                public void onWebViewCreated(WebViewPiece self, WebViewWrapper webView) {
                    // The client is attached before loadIndexFirst so that the first page load
                    // already passes through this app's interception.
                    mainWebView = mainPiece.getWebView();

                    mainPiece.setWebViewClient(mainWebViewClient);
                    beforeLoadMain();
                    loadIndexFirst();
                    afterLoadMain();

                    // Success is posted once the index load has been requested, not when the page
                    // finishes loading; clearing starting here lets a later start() through.
                    Executors.getInstance().ui(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFinish(true, "打开完成");
                            starting = false;
                        }
                    });
                }
            }, new OnBackPressedHandler() {
                @Override
                public boolean onBack(WebViewPiece self) {
                    // Back presses on the main piece go to the manager, so miniAppManager must be
                    // set before the user can press back.
                    return miniAppManager.onBack(MiniApp.this, self);
                }
            });
        } else {
            // The pieces already exist, so there is no new WebView creation to wait for and
            // success is reported right away on the UI thread.
            Executors.getInstance().ui(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish(true, "打开完成");
                    starting = false;
                }
            });
        }

        // The secondary piece is built only when info asks for a presentation screen; otherwise
        // the secondary display is hidden, and an existing secondary piece is left as it is.
        if (secondPiece == null) {
            if (info.isNeedPresentation()) {
                secondPiece = new WebViewPiece(this, new WebViewPieceListener() {
                    @Override
                    public void onShown(WebViewPiece self) {
                        secondBox = secondPiece.getBox();
                    }

                    @Override
                    public void onRequestReload(WebViewPiece self) {
                        MiniApp.this.onRequestReload();
                    }

                    @Override
                    public void onWebViewCreated(WebViewPiece self, WebViewWrapper webView) {
                        secondWebView = secondPiece.getWebView();

                        secondPiece.setWebViewClient(secondWebViewClient);
                        beforeLoadSecond();
                        loadIndexSecond();
                        afterLoadSecond();
                    }
                }, new OnBackPressedHandler() {
                    @Override
                    public boolean onBack(WebViewPiece self) {
                        // The secondary piece never consumes a back press.
                        return false;
                    }
                });
            } else {
                PresentationApp.getInstance().hideVice();
            }
        }
    }

    /**
     * Logs go to a file under rootFile, not under logDir; the file logger is added once, beside
     * the system output logger, so both get every entry.
     */
    private void createFileLogger() {
        if (fileLogger == null) {
            fileLogger = FileLogger.create()
                    .rootDir(new JavaFileWrapper(rootFile))
                    .build();
            logger.addLogger(fileLogger);
        }
    }

    /**
     * A reload asked for by either piece reloads both index pages.
     */
    private void onRequestReload() {
        loadIndexFirst();
        loadIndexSecond();
    }

    public void setOnRequestFinishListener(OnRequestFinishListener listener) {
        onRequestFinishListener = listener;
    }

    public OnRequestFinishListener getOnRequestFinishListener() {
        return onRequestFinishListener;
    }

    public void setSourceIntegrityChecker(MiniAppSourceIntegrityChecker sourceIntegrityChecker) {
        this.sourceIntegrityChecker = sourceIntegrityChecker;
    }

    public MiniAppSourceIntegrityChecker getSourceIntegrityChecker() {
        return sourceIntegrityChecker;
    }

    public void setMiniAppManager(MiniAppManager miniAppManager) {
        this.miniAppManager = miniAppManager;
    }

    public MiniAppManager getMiniAppManager() {
        return this.miniAppManager;
    }

    /**
     * Adds only pieces whose box is already known, so before onShown or setMainBox has given a
     * box, only the secondary display's visibility changes.
     */
    public void bringToFront() {
        Executors.getInstance().tryUi(new Runnable() {
            @Override
            public void run() {
                if (mainBox != null && mainPiece != null) {
                    mainBox.add(mainPiece, pieceCloseListener);
                }

                if (info.isNeedPresentation()) {
                    // 显示次屏
                    PresentationApp.getInstance().showVice();

                    if (secondBox != null && secondPiece != null) {
                        secondBox.add(secondPiece, pieceCloseListener);
                    }
                } else {
                    // 隐藏次屏
                    PresentationApp.getInstance().hideVice();
                }
            }
        });
    }

    /**
     * Example: with no presentation, secondPiece is null, so removing the main piece from its box
     * makes both flags false and asks the listener to stop the app.
     */
    private void checkPiece() {
        boolean mainPieceVisible = false;
        if (mainBox != null && mainPiece != null && mainBox.contains(mainPiece)) {
            mainPieceVisible = true;
        }

        boolean secondPieceVisible = false;
        if (secondBox != null && secondPiece != null && secondBox.contains(secondPiece)) {
            secondPieceVisible = true;
        }

        if (!mainPieceVisible && !secondPieceVisible) {
            logger.w("主副屏同时不显示，需要关闭小程序:" + getId());

            if (onRequestFinishListener != null) {
                onRequestFinishListener.onRequestStop(MiniApp.this);
            }
        }
    }

    public void loadIndexFirst() {
        if (mainWebView != null) {
            mainWebView.loadUrl("file://" + fixDomain(getInfo().getId()) + "/" + info.getIndexFirst());
        }
    }

    /**
     * Builds its URL the same way from the second index; it does nothing unless the secondary
     * WebView exists.
     */
    public void loadIndexSecond() {
        if (secondWebView != null) {
            secondWebView.loadUrl("file://" + fixDomain(getInfo().getId()) + "/" + info.getIndexSecond());
        }
    }

    /**
     * Both clients get the same listener, so one listener sees beforeLoad and afterLoad for both
     * screens.
     */
    public void setWebViewListener(MiniAppWebViewListener webViewListener) {
        mainWebViewClient.setListener(webViewListener);
        secondWebViewClient.setListener(webViewListener);
    }

    public Box getMainBox() {
        return mainBox;
    }

    /**
     * Adds the existing main piece to the new box at once with the shared close listener; passing
     * null only clears the field.
     */
    public void setMainBox(Box mainBox) {
        this.mainBox = mainBox;

        if (this.mainBox != null && mainPiece != null) {
            this.mainBox.add(mainPiece, pieceCloseListener);
        }
    }

    public Box getSecondBox() {
        return secondBox;
    }

    /**
     * Adds the secondary piece to the new box just as setMainBox does; nothing is added while the
     * piece does not exist.
     */
    public void setSecondBox(Box secondBox) {
        this.secondBox = secondBox;

        if (this.secondBox != null && secondPiece != null) {
            this.secondBox.add(this.secondPiece, pieceCloseListener);
        }
    }

    public WebViewWrapper getMainWebView() {
        return mainWebView;
    }

    public WebViewWrapper getSecondWebView() {
        return secondWebView;
    }

    public Info getInfo() {
        return info;
    }

    public String getId() {
        return info.getId();
    }

    public String getRootDir() {
        return rootDir;
    }

    /**
     * Example: "/data/app1" gives "/data/app1/log", "/data/app1/cache", "/data/app1/source" and
     * "/data/app1/Database"; this replaces paths set earlier by the single-directory setters, so
     * call it first.
     */
    public void setRootDir(String rootDir) {
        this.rootDir = rootDir;
        rootFile = new File(rootDir);
        logFile = new File(rootFile, LOG_DIR);
        logDir = logFile.getAbsolutePath();
        cacheFile = new File(rootFile, CACHE_DIR);
        cacheDir = cacheFile.getAbsolutePath();
        sourceFile = new File(rootFile, SOURCE_DIR);
        sourceDir = sourceFile.getAbsolutePath();
        databaseFile = new File(rootFile, DATABASE_DIR);
        databaseDir = databaseFile.getAbsolutePath();
        checkDirExists();
    }

    public File getRootFile() {
        return rootFile;
    }

    /**
     * Same derivation as setRootDir, starting from a File; the stored rootDir is its absolute
     * path.
     */
    public void setRootFile(File rootFile) {
        this.rootFile = rootFile;
        rootDir = rootFile.getAbsolutePath();
        logFile = new File(this.rootFile, LOG_DIR);
        logDir = logFile.getAbsolutePath();
        cacheFile = new File(this.rootFile, CACHE_DIR);
        cacheDir = cacheFile.getAbsolutePath();
        sourceFile = new File(this.rootFile, SOURCE_DIR);
        sourceDir = sourceFile.getAbsolutePath();
        databaseFile = new File(this.rootFile, DATABASE_DIR);
        databaseDir = databaseFile.getAbsolutePath();
        checkDirExists();
    }

    public String getLogDir() {
        return logDir;
    }

    /**
     * Moves only the log directory and creates it if missing; the file logger is rooted at
     * rootFile, so it does not follow this setting.
     */
    public void setLogDir(String logDir) {
        this.logDir = logDir;
        logFile = new File(this.logDir);
        checkDirExists();
    }

    public File getLogFile() {
        return logFile;
    }

    public void setLogFile(File logFile) {
        this.logFile = logFile;
        logDir = this.logFile.getAbsolutePath();
        checkDirExists();
    }

    public String getCacheDir() {
        return cacheDir;
    }

    /**
     * diskCache is opened from cacheDir on the first cacheable request and is never reopened, so a
     * change made after that does not move the open cache.
     */
    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
        cacheFile = new File(this.cacheDir);
        checkDirExists();
    }

    public File getCacheFile() {
        return cacheFile;
    }

    public void setCacheFile(File cacheFile) {
        this.cacheFile = cacheFile;
        cacheDir = this.cacheFile.getAbsolutePath();
        checkDirExists();
    }

    public String getDatabaseDir() {
        return databaseDir;
    }

    public void setDatabaseDir(String databaseDir) {
        this.databaseDir = databaseDir;
        databaseFile = new File(this.databaseDir);
        checkDirExists();
    }

    public File getDatabaseFile() {
        return databaseFile;
    }

    public void setDatabaseFile(File databaseFile) {
        this.databaseFile = databaseFile;
        databaseDir = this.databaseFile.getAbsolutePath();
        checkDirExists();
    }

    public String getSourceDir() {
        return sourceDir;
    }

    /**
     * Moves only the source directory; deleteSource then deletes the new location.
     */
    public void setSourceDir(String sourceDir) {
        this.sourceDir = sourceDir;
        sourceFile = new File(this.sourceDir);
        checkDirExists();
    }

    public File getSourceFile() {
        return sourceFile;
    }

    public void setSourceFile(File sourceFile) {
        this.sourceFile = sourceFile;
        sourceDir = this.sourceFile.getAbsolutePath();
        checkDirExists();
    }

    /**
     * Creates each directory that is set and missing, parents included, so it can run after any
     * single setter.
     */
    private void checkDirExists() {
        if (rootFile != null && !rootFile.exists()) {
            rootFile.mkdirs();
        }

        if (logFile != null && !logFile.exists()) {
            logFile.mkdirs();
        }

        if (cacheFile != null && !cacheFile.exists()) {
            cacheFile.mkdirs();
        }

        if (databaseFile != null && !databaseFile.exists()) {
            databaseFile.mkdirs();
        }

        if (sourceFile != null && !sourceFile.exists()) {
            sourceFile.mkdirs();
        }
    }

    public Save getSave() {
        return save;
    }

    public Logger getLogger() {
        return logger;
    }

    public BaseHttp getHttp() {
        return http;
    }

    /**
     * Deletes the whole source directory through Files; any exception is printed and swallowed, so
     * callers never see a failure.
     */
    public void deleteSource() {
        if (sourceFile != null && sourceFile.exists()) {
            try {
                Files.getInstance().delete(sourceFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void evaluateJsOnAllWebView(final String script, final ValueCallback callJsCallback) {
        Executors.getInstance().tryUi(new Runnable() {
            @Override
            public void run() {
                final JsonArray result = new JsonArray();
                // The count is taken when the task runs on the UI thread, so a WebView created
                // later is not waited for.
                final int expected = (mainWebView != null ? 1 : 0) + (secondWebView != null ? 1 : 0);
                // A one-element array acts as the counter because the anonymous callbacks can only
                // capture effectively final locals.
                final int[] received = {0};
                if (mainWebView != null) {
                    mainWebView.evaluateJavascript(script, new ValueCallback() {
                        @Override
                        public void onReceiveValue(String value) {
                            result.add(value);
                            // The callback fires once, when the last expected reply arrives;
                            // results are in arrival order, not main-first. Example: both WebViews
                            // present give expected 2, and the callback gets a two-element array
                            // after the second reply.
                            if (++received[0] == expected && callJsCallback != null) {
                                callJsCallback.onReceiveValue(result.toString());
                            }
                        }
                    });
                }

                if (secondWebView != null) {
                    secondWebView.evaluateJavascript(script, new ValueCallback() {
                        @Override
                        public void onReceiveValue(String value) {
                            result.add(value);
                            if (++received[0] == expected && callJsCallback != null) {
                                callJsCallback.onReceiveValue(result.toString());
                            }
                        }
                    });
                }

                // With no WebView there will be no replies, so the caller gets the empty array
                // right away instead of waiting forever.
                if (callJsCallback != null && expected == 0) {
                    callJsCallback.onReceiveValue(result.toString());
                }
            }
        });
    }

    /**
     * Targets the main WebView.
     */
    public void evaluateJs(String script, ValueCallback callback) {
        evaluateJs("main", script, callback);
    }

    public void evaluateJs(final String webViewId, final String script, final ValueCallback callJsCallback) {
        Executors.getInstance().tryUi(new Runnable() {
            @Override
            public void run() {
                if (webViewId == null)
                    return;

                WebViewWrapper webView = null;

                // "main", "first" and "0" select the main WebView; "second" and "1" select the
                // secondary one; any other id must equal a wrapper's unique id. A null id, an
                // unknown id or a missing WebView means the callback is never called.
                if (webViewId.contentEquals("main") || webViewId.contentEquals("first") || webViewId.contentEquals("0")) {
                    webView = getMainWebView();
                } else if (webViewId.contentEquals("second") || webViewId.contentEquals("1")) {
                    webView = getSecondWebView();
                } else {
                    if (mainWebView != null && mainWebView.getUniqueId().contentEquals(webViewId)) {
                        webView = getMainWebView();
                    } else if (secondWebView != null && secondWebView.getUniqueId().contentEquals(webViewId)) {
                        webView = getSecondWebView();
                    } else {
                        return;
                    }
                }

                if (webView != null) {
                    webView.evaluateJavascript(script, new ValueCallback() {
                        @Override
                        public void onReceiveValue(String value) {
                            if (callJsCallback != null) {
                                callJsCallback.onReceiveValue(value);
                            }
                        }
                    });
                }
            }
        });
    }

    // 获取 WebView 的容器
    public Box getBoxOfWebView(WebView webView) {
        // Compares against the raw WebView inside each wrapper and returns that screen's box,
        // which may still be null; an unknown or null WebView gives null.
        if (webView != null) {
            if (mainWebView != null && webView.equals(mainWebView.getWebView())) {
                return mainBox;
            } else if (secondWebView != null && webView.equals(secondWebView.getWebView())) {
                return secondBox;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Pieces leave their boxes before their WebViews are released; the fields keep their values.
     */
    public void close() {
        if (mainBox != null && mainPiece != null) {
            mainBox.remove(mainPiece);
        }

        if (secondBox != null && secondPiece != null) {
            secondBox.remove(secondPiece);
        }

        if (mainWebView != null) {
            mainWebView.release();
        }

        if (secondWebView != null) {
            secondWebView.release();
        }
    }

    /**
     * Routes the event to the piece whose WebView fired it, checking the main WebView first.
     */
    public void onPageFinished(WebView webView, String url) {
        if (webView.equals(mainWebView.getWebView())) {
            if (mainPiece != null) {
                mainPiece.onPageFinished(webView, url);
            }
        } else if (webView.equals(secondWebView.getWebView())) {
            if (secondPiece != null) {
                secondPiece.onPageFinished(webView, url);
            }
        }
    }

    /**
     * Passes i, s and s1 unchanged to the piece that owns the WebView.
     */
    public void onReceivedError(WebView webView, int i, String s, String s1) {
        if (webView.equals(mainWebView.getWebView())) {
            if (mainPiece != null) {
                mainPiece.onReceivedError(i, s, s1);
            }
        } else if (webView.equals(secondWebView.getWebView())) {
            if (secondPiece != null) {
                secondPiece.onReceivedError(i, s, s1);
            }
        }
    }

    /**
     * Routes like onPageFinished, handing the request and error objects to the owning piece.
     */
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        if (webView.equals(mainWebView.getWebView())) {
            if (mainPiece != null) {
                mainPiece.onReceivedError(webResourceRequest, webResourceError);
            }
        } else if (webView.equals(secondWebView.getWebView())) {
            if (secondPiece != null) {
                secondPiece.onReceivedError(webResourceRequest, webResourceError);
            }
        }
    }

    public void onPageCommitVisible(WebView webView, String s) {

    }

    /**
     * With no checker set the app counts as not alive.
     */
    public boolean isAlive() {
        if (aliveChecker != null) {
            return aliveChecker.isAlive(this);
        } else {
            return false;
        }
    }

    public MiniAppAliveChecker getAliveChecker() {
        return aliveChecker;
    }

    public void setAliveChecker(MiniAppAliveChecker aliveChecker) {
        this.aliveChecker = aliveChecker;
    }

    /**
     * Each wrapper decides whether it holds the given WebView; true if either does.
     */
    public boolean hasWebView(WebView webView) {
        return mainWebView != null && mainWebView.hasWebView(webView) || secondWebView != null && secondWebView.hasWebView(webView);
    }

    /**
     * Matches only unique ids, not the "main", "first", "0", "second" or "1" aliases that
     * evaluateJs accepts; an unknown id gives null.
     */
    public WebViewWrapper getWebView(String webViewId) {
        if (mainWebView != null && mainWebView.getUniqueId().contentEquals(webViewId)) {
            return mainWebView;
        } else if (secondWebView != null && secondWebView.getUniqueId().contentEquals(webViewId)) {
            return secondWebView;
        } else {
            return null;
        }
    }

    /**
     * Setting false makes the next start() run the integrity checker again.
     */
    public void setSourceIntegrityChecked(boolean sourceIntegrityChecked) {
        this.sourceIntegrityChecked = sourceIntegrityChecked;
    }

    public boolean isSourceIntegrityChecked() {
        return sourceIntegrityChecked;
    }

    /**
     * The regex "\\." matches literal dots only, so "A.b.C" becomes "a_b_c.app-host.example".
     */
    private String fixDomain(String domain) {
        domain = domain.toLowerCase();
        domain = domain.replaceAll("\\.", "_");
        domain += ".app-host.example";
        return domain;
    }

    private String fixFilePath(String filePath) {
        String path = "file://";

        if (filePath.startsWith("/")) {
            path += filePath;
        } else {
            path += "/" + filePath;
        }

        if (!path.endsWith("/")) {
            path += "/";
        }

        return path;
    }

    /**
     * The level is set on the group logger, which holds the system output logger and, after
     * start(), the file logger.
     */
    public void setLogLevel(Level l) {
        if (logger != null) {
            logger.setLevel(l);
        }
    }

    /**
     * Subclasses return false to skip the integrity checker; copy failures still cancel the start.
     */
    public boolean needCheckSource() {
        return true;
    }

    /**
     * Returning null lets the WebView load the request itself; otherwise the returned response is
     * used as is.
     */
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        // Preflight requests are answered here, so they never reach the network.
        if (webResourceRequest.getMethod().equalsIgnoreCase("OPTIONS")) {
            if (isMkb1()) {
                return OptionsAllowResponse.build("https://st.partner-shop.example", "mkbuserid");
            } else {
                return OptionsAllowResponse.build(null, null);
            }
        }

        // For the app that isMkb1 matches, only OPTIONS is handled; every other request goes
        // straight to the WebView.
        if (isMkb1()) {
            return null;
        }

        // Local assets are checked before the cache, so a file served by the asset loader always
        // wins.
        WebResourceResponse response = assetLoader.shouldInterceptRequest(webResourceRequest.getUrl());
        if (response != null) {
            return response;
        }

        // Only requests with the "MiniApp-Cache" header set to "true", or whose last path segment
        // ends in an image extension, use the disk cache; the rest return null.
        if (hasCacheConfigHeader(webResourceRequest) || isStaticImageRequest(webResourceRequest)) {
            if (diskCache == null) {
                try {
                    // The 4 matches the four entry slots used below (body, MIME type, charset,
                    // header JSON), and 104857600 bytes is 100 MiB.
                    diskCache = DiskLruCache.open(new JavaFileWrapper(cacheDir), 1, 4, 104857600L); // 100M缓存
                } catch (Exception e) {
                    logger.e(e);
                }
            }

            if (diskCache != null) {
                // The key is the lowercase MD5 of the full URL; with both size headers above zero
                // it becomes "<md5>_200x100", so each requested size is cached apart from the
                // original.
                String key = Ciphers.getInstance().md5(webResourceRequest.getUrl().toString()).toLowerCase();

                int width = getImageSizeFromHeader(webResourceRequest, "MiniApp-Image-Width");
                int height = getImageSizeFromHeader(webResourceRequest, "MiniApp-Image-Height");
                if (width > 0 && height > 0) {
                    key = key + "_" + width + "x" + height;
                }

                // 读取缓存
                DiskLruCache.Snapshot snapshot = null;
                try {
                    snapshot = diskCache.get(key);
                } catch (Exception e) {
                    logger.e(e);
                }

                if (snapshot != null) {
                    InputStream inputStream = snapshot.getInputStream(0);
                    if (inputStream != null) {
                        // 使用缓存
                        try {
                            // mimeType
                            String mimeType = snapshot.getString(1);
                            // A missing MIME type is served as "application/octet-stream".
                            if (mimeType == null) {
                                mimeType = "application/octet-stream";
                            }

                            // charset
                            String charset = snapshot.getString(2);
                            if (charset == null) {
                                charset = "";
                            }

                            // headers
                            String headerString = snapshot.getString(3);
                            Map<String, String> headers = new HashMap<>();
                            if (headerString != null && headerString.length() > 0) {
                                // Slot 3 holds the response headers as a JSON object with string
                                // values, written on a miss below.
                                JsonObject jsonHeaders = Json.getInstance().toJsonElement(headerString).asObject();

                                for (String headerKey : jsonHeaders.keySet()) {
                                    headers.put(headerKey, jsonHeaders.getString(headerKey));
                                }
                            }

                            WebResourceResponse webViewResponse = new WebResourceResponse(mimeType, charset, inputStream);
                            webViewResponse.addHeaders(headers);
                            // The cached headers are replayed, the headers from
                            // OptionsAllowResponse are added, Content-Type is dropped so the MIME
                            // argument gives the type, and "MiniApp-Use-Cache" marks the reply as
                            // coming from the cache.
                            webViewResponse.addHeaders(OptionsAllowResponse.getHeaders(null, null));
                            webViewResponse.removeHeader("Content-Type");
                            webViewResponse.addHeader("MiniApp-Use-Cache", "true");

                            return webViewResponse;
                        } catch (Exception e) {
                            logger.e(e);

                            // Any failure while rebuilding the cached entry is logged and the
                            // WebView loads the request itself.
                            return null;
                        }
                    }
                } else {
                    // 没有缓存，立即读取，然后写入缓存，然后返回
                    ByteArrayResponse byteResponse = http.getBytes(HttpRequest.create()
                            .url(webResourceRequest.getUrl().toString())
                            .httpMethod(toHttpMethod(webResourceRequest.getMethod()))
                            .headers(webResourceRequest.getRequestHeaders())
                            .removeHeader("MiniApp-Cache")
                            .removeHeader("MiniApp-Image-Width")
                            .removeHeader("MiniApp-Image-Height")
                            .build());

                    // Only a 200 reply with a non-empty body is cached and served; anything else
                    // returns null.
                    if (byteResponse != null && byteResponse.httpCode == HttpURLConnection.HTTP_OK && byteResponse.response != null && byteResponse.response.length > 0) {
                        byte[] bytes = byteResponse.response;

                        try {
                            // With a requested size the image is scaled to width and height, then
                            // re-encoded at quality 100 in the format guessingImageType picks, so
                            // both the cache and the WebView get the smaller bytes.
                            if (width > 0 && height > 0) {
                                Bitmap smallBitmap = ImageLoader.compress(bytes, width, height);
                                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                smallBitmap.compress(guessingImageType(byteResponse.mimeType), 100, byteArrayOutputStream);
                                bytes = byteArrayOutputStream.toByteArray();
                                byteArrayOutputStream.close();
                                smallBitmap.recycle();
                            }

                            // The four slots are written in order and committed last; if any step
                            // throws, the error is logged, commit is skipped, and the reply is
                            // still served from bytes below.
                            DiskLruCache.Editor editor = diskCache.edit(key);
                            OutputStream outputStream = editor.newOutputStream(0);
                            outputStream.write(bytes);
                            outputStream.close();

                            // 写入 mime type
                            outputStream = editor.newOutputStream(1);
                            if (byteResponse.mimeType != null) {
                                outputStream.write(byteResponse.mimeType.getBytes("UTF-8"));
                            } else {
                                // A missing MIME type or charset is stored as an empty slot so all
                                // four slots are written before commit.
                                outputStream.write("".getBytes("UTF-8"));
                            }
                            outputStream.close();

                            // 写入 编码
                            outputStream = editor.newOutputStream(2);
                            if (byteResponse.charset != null) {
                                outputStream.write(byteResponse.charset.getBytes("UTF-8"));
                            } else {
                                outputStream.write("".getBytes("UTF-8"));
                            }
                            outputStream.close();

                            // 写入 headers
                            outputStream = editor.newOutputStream(3);
                            // Headers are stored as one JSON object, and "{}" when there are none,
                            // so the read path always finds JSON in slot 3.
                            if (byteResponse.headers != null) {
                                JsonObject headers = new JsonObject();
                                for (String headerKey : byteResponse.headers.keySet()) {
                                    headers.add(headerKey, byteResponse.headers.get(headerKey));
                                }

                                byte[] headerBytes = headers.toString().getBytes("UTF-8");
                                outputStream.write(headerBytes);
                            } else {
                                byte[] headerBytes = "{}".getBytes("UTF-8");
                                outputStream.write(headerBytes);
                            }
                            outputStream.close();

                            editor.commit();
                        } catch (Exception e) {
                            logger.e(e);
                        }

                        // Built from the bytes in memory, so the reply does not depend on the
                        // cache write having worked.
                        ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
                        WebResourceResponse response1 = new WebResourceResponse(byteResponse.mimeType, byteResponse.charset, inputStream);
                        response1.addHeaders(byteResponse.headers);
                        response1.addHeaders(OptionsAllowResponse.getHeaders(null, null));
                        response1.removeHeader("Content-Type");
                        return response1;
                    } else {
                        return null;
                    }
                }
            } else {
                return null;
            }
        } else {
            return null;
        }

        return null;
    }

    /**
     * True only when the app id equals the fixed host string, ignoring case.
     */
    private boolean isMkb1() {
        if (getInfo().getId().equalsIgnoreCase("st.partner-shop.example")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * JPEG only when the MIME type starts with "image/jpeg"; everything else, null and empty
     * included, gets PNG. Example: "image/gif" re-encodes as PNG.
     */
    private Bitmap.CompressFormat guessingImageType(String mimeType) {
        if (mimeType == null || mimeType.length() <= 0) {
            return Bitmap.CompressFormat.PNG;
        } else {
            if (mimeType.startsWith("image/jpeg")) {
                return Bitmap.CompressFormat.JPEG;
            } else if (mimeType.startsWith("image/png")) {
                return Bitmap.CompressFormat.PNG;
            } else {
                return Bitmap.CompressFormat.PNG;
            }
        }
    }

    /**
     * Parses the header as a decimal integer; a missing, empty or non-numeric value gives 0, and
     * the caller ignores the size unless both values are above zero.
     */
    private int getImageSizeFromHeader(WebResourceRequest webResourceRequest, String headerName) {
        if (webResourceRequest.getRequestHeaders() == null || webResourceRequest.getRequestHeaders().size() <= 0) {
            return 0;
        } else {
            String size = webResourceRequest.getRequestHeaders().get(headerName);
            if (size != null && size.length() > 0) {
                try {
                    return Integer.parseInt(size, 10);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            } else {
                return 0;
            }
        }
    }

    /**
     * Example: a last path segment "Logo.PNG" lowercases to "logo.png" and counts as an image; a
     * URL with no path segments gives false.
     */
    private boolean isStaticImageRequest(WebResourceRequest webResourceRequest) {
        String fileIdentify = webResourceRequest.getUrl().getLastPathSegment();
        if (fileIdentify != null) {
            fileIdentify = fileIdentify.toLowerCase();
            if (fileIdentify.endsWith(".png") || fileIdentify.endsWith(".jpg") || fileIdentify.endsWith(".jpeg") || fileIdentify.endsWith(".gif")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * The header name is looked up exactly as given, and its value is compared to "true" ignoring
     * case, so "TRUE" enables the cache and "1" does not.
     */
    private boolean hasCacheConfigHeader(WebResourceRequest webResourceRequest) {
        if (webResourceRequest.getRequestHeaders() == null || webResourceRequest.getRequestHeaders().size() <= 0) {
            return false;
        } else {
            String cacheConfig = webResourceRequest.getRequestHeaders().get("MiniApp-Cache");
            if (cacheConfig == null) {
                return false;
            } else if (cacheConfig.toLowerCase().contentEquals("true")) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Only GET and POST are kept; a null method or any other method, such as "PUT", is sent as
     * GET.
     */
    private HttpMethod toHttpMethod(String method) {
        if (method == null) {
            return HttpMethod.GET;
        } else {
            method = method.toLowerCase();
            if (method.contentEquals("get")) {
                return HttpMethod.GET;
            } else if (method.contentEquals("post")) {
                return HttpMethod.POST;
            } else {
                return HttpMethod.GET;
            }
        }
    }

}
