/*
 * Wraps another mini app so it runs inside a simulated dual-screen frame. start shows a
 * MockDualScreenPiece in this wrapper's own main box, then on the UI thread points the inner app's
 * main and second boxes at the piece's two sub-boxes and starts the inner app there. The wrapper
 * keeps its own boxes, finish listener and alive checker. It forwards files, helpers, web views
 * and JS calls to the inner app. Stop requests from the piece or the inner app are passed on as
 * requests to stop this wrapper.
 */
package com.brinorix.android.mini_app_manager.mini_app;

import com.brinorix.android.block.Box;
import com.brinorix.android.block.Result;
import com.brinorix.android.block.ResultCallback;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.http.BaseHttp;
import com.brinorix.android.log.Logger;
import com.brinorix.android.mini_app.CopySourceCallback;
import com.brinorix.android.mini_app.Info;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.mini_app.MiniAppAliveChecker;
import com.brinorix.android.mini_app.MiniAppManager;
import com.brinorix.android.mini_app.MiniAppSourceIntegrityChecker;
import com.brinorix.android.mini_app.MiniAppWebViewListener;
import com.brinorix.android.mini_app.OnRequestFinishListener;
import com.brinorix.android.mini_app.Save;
import com.brinorix.android.mini_app.StartMiniAppCallback;
import com.brinorix.android.web_view.ValueCallback;
import com.brinorix.android.web_view.WebView;
import com.brinorix.android.web_view.WebViewWrapper;

import java.io.File;

public class MockDualScreenMiniApp extends MiniApp {

    /**
     * Created on the first start and kept, so later starts and bringToFront reuse the same frame
     * and sub-boxes; null until start is called.
     */
    private MockDualScreenPiece piece;

    /**
     * Given to the main box along with the piece. Whatever result arrives, it passes this wrapper
     * to the current finish listener as a stop request.
     */
    private final ResultCallback<MockDualScreenPiece> resultCallback;

    /**
     * Inner app that does the real work; it receives the delegated calls and draws into the
     * piece's sub-boxes.
     */
    private final MiniApp miniApp;

    public MockDualScreenMiniApp(Info info, MiniApp miniApp) {
        super(info);
        this.miniApp = miniApp;
        resultCallback = new ResultCallback<MockDualScreenPiece>() {
            @Override
            public void onResult(Result result, MockDualScreenPiece t) {
                //监听内部miniapp退出
                OnRequestFinishListener listener = MockDualScreenMiniApp.this.getOnRequestFinishListener();
                if (listener != null) {
                    listener.onRequestStop(MockDualScreenMiniApp.this);
                }
            }
        };
    }

    /**
     * Nothing to copy at this level; the inner app's files are reached through the delegated
     * directory methods below.
     */
    @Override
    protected void copySource(CopySourceCallback callback) {
        callback.onFinish(true, "无需解压缩");
    }

    /**
     * Needs a main box set beforehand. Without one, the callback gets false and the inner app is
     * not started, though the piece has already been created.
     */
    @Override
    public void start(StartMiniAppCallback callback) {
        if (piece == null) {
            piece = new MockDualScreenPiece();
        }
        Box currentBox = getMainBox();
        if (currentBox != null) {
            // The piece is added before the box hand-off is queued on the UI thread, so the inner
            // app gets the sub-boxes of a piece already placed. The start callback goes on to the
            // inner app, which reports the final result.
            currentBox.add(piece, resultCallback);
            //切到ui线程
            // 设置box，才能往这里面添加组件
            // 添加ui组件，和ui组件的布局，形成mini-app界面
            // 启动实际的mini-app
            Executors.getInstance().ui(new Runnable() {
                @Override
                public void run() {
                    miniApp.setMainBox(piece.getMainBox());
                    miniApp.setSecondBox(piece.getSecondBox());
                    miniApp.start(callback);
                }
            });
        } else {
            //未找到主屏幕
            callback.onFinish(false, "找不到主屏幕");
        }
    }

    /**
     * Stores the listener on the wrapper and installs a forwarder on the inner app. The forwarder
     * reads the listener when a request arrives and reports the wrapper, not the inner app. The
     * inner app gets no forwarder until this has been called once.
     */
    @Override
    public void setOnRequestFinishListener(OnRequestFinishListener onRequestFinishListener) {
        super.setOnRequestFinishListener(onRequestFinishListener);

        //监听内部miniapp退出
        miniApp.setOnRequestFinishListener(new OnRequestFinishListener() {
            @Override
            public void onRequestStop(MiniApp miniApp) {
                OnRequestFinishListener listener = MockDualScreenMiniApp.this.getOnRequestFinishListener();
                if (listener != null) {
                    listener.onRequestStop(MockDualScreenMiniApp.this);
                }
            }
        });
    }

    /**
     * Only the inner app receives the checker; the superclass setter is not called.
     */
    @Override
    public void setSourceIntegrityChecker(MiniAppSourceIntegrityChecker sourceIntegrityChecker) {
        miniApp.setSourceIntegrityChecker(sourceIntegrityChecker);
    }

    @Override
    public boolean isAlive() {
        return super.isAlive();
    }

    /**
     * Keeps the checker on the wrapper and gives the inner app a sentinel that asks that checker
     * about the wrapper instead; with no checker set, the sentinel returns false.
     */
    @Override
    public void setAliveChecker(MiniAppAliveChecker aliveChecker) {
        super.setAliveChecker(aliveChecker);
        //设置哨兵
        miniApp.setAliveChecker(new MiniAppAliveChecker() {
            @Override
            public boolean isAlive(MiniApp miniApp) {
                MiniAppAliveChecker checker = MockDualScreenMiniApp.this.getAliveChecker();
                if (checker != null) {
                    return checker.isAlive(MockDualScreenMiniApp.this);
                }
                return false;
            }
        });
    }

    /**
     * Only the inner app is given the manager; the superclass setter is not called.
     */
    @Override
    public void setMiniAppManager(MiniAppManager miniAppManager) {
        miniApp.setMiniAppManager(miniAppManager);
    }

    /**
     * Re-adds the existing piece to the main box, this time without the result callback. It then
     * hands the piece's sub-boxes to the inner app again before bringing it forward. Nothing
     * happens if there is no main box or start has not yet created the piece.
     */
    @Override
    public void bringToFront() {
        Executors.getInstance().tryUi(new Runnable() {
            @Override
            public void run() {
                Box currentBox = MockDualScreenMiniApp.this.getMainBox();
                if (currentBox != null) {
                    if (piece != null) {
                        currentBox.add(piece);
                        Executors.getInstance().ui(new Runnable() {
                            @Override
                            public void run() {
                                miniApp.setMainBox(piece.getMainBox());
                                miniApp.setSecondBox(piece.getSecondBox());
                                miniApp.bringToFront();
                            }
                        });
                    }

                }
            }
        });
    }

    @Override
    public void loadIndexFirst() {
        miniApp.loadIndexFirst();
    }

    @Override
    public void loadIndexSecond() {
        miniApp.loadIndexSecond();
    }

    @Override
    public boolean needCheckSource() {
        return miniApp.needCheckSource();
    }

    @Override
    public void setWebViewListener(MiniAppWebViewListener webViewListener) {
        miniApp.setWebViewListener(webViewListener);
    }

    /**
     * These box accessors stay on the wrapper: they are the outer boxes that hold the piece, while
     * the inner app's boxes are the piece's sub-boxes.
     */
    @Override
    public Box getMainBox() {
        return super.getMainBox();
    }

    @Override
    public void setMainBox(Box mainBox) {
        super.setMainBox(mainBox);
    }

    @Override
    public Box getSecondBox() {
        return super.getSecondBox();
    }

    @Override
    public void setSecondBox(Box secondBox) {
        super.setSecondBox(secondBox);
    }

    @Override
    public WebViewWrapper getMainWebView() {
        return miniApp.getMainWebView();
    }

    @Override
    public WebViewWrapper getSecondWebView() {
        return miniApp.getSecondWebView();
    }

    /**
     * Returns the inner app's Info, not the one passed to this wrapper's constructor; getId
     * likewise answers with the inner app's id.
     */
    @Override
    public Info getInfo() {
        return miniApp.getInfo();
    }

    @Override
    public String getId() {
        return miniApp.getId();
    }

    //-----以下是文件相关方法------------

    @Override
    public String getRootDir() {
        // Each directory and file accessor from here to setSourceFile reads or writes the inner
        // app's value, never the superclass's.
        return miniApp.getRootDir();
    }

    @Override
    public void setRootDir(String rootDir) {
        miniApp.setRootDir(rootDir);
    }

    @Override
    public File getRootFile() {
        return miniApp.getRootFile();
    }

    @Override
    public void setRootFile(File rootFile) {
        miniApp.setRootFile(rootFile);
    }

    @Override
    public String getLogDir() {
        return miniApp.getLogDir();
    }

    @Override
    public void setLogDir(String logDir) {
        miniApp.setLogDir(logDir);
    }

    @Override
    public File getLogFile() {
        return miniApp.getLogFile();
    }

    @Override
    public void setLogFile(File logFile) {
        miniApp.setLogFile(logFile);
    }

    @Override
    public String getCacheDir() {
        return miniApp.getCacheDir();
    }

    @Override
    public void setCacheDir(String cacheDir) {
        miniApp.setCacheDir(cacheDir);
    }

    @Override
    public File getCacheFile() {
        return miniApp.getCacheFile();
    }

    @Override
    public void setCacheFile(File cacheFile) {
        miniApp.setCacheFile(cacheFile);
    }

    @Override
    public String getDatabaseDir() {
        return miniApp.getDatabaseDir();
    }

    @Override
    public void setDatabaseDir(String databaseDir) {
        miniApp.setDatabaseDir(databaseDir);
    }

    @Override
    public File getDatabaseFile() {
        return miniApp.getDatabaseFile();
    }

    @Override
    public void setDatabaseFile(File databaseFile) {
        miniApp.setDatabaseFile(databaseFile);
    }

    @Override
    public String getSourceDir() {
        return miniApp.getSourceDir();
    }

    @Override
    public void setSourceDir(String sourceDir) {
        miniApp.setSourceDir(sourceDir);
    }

    @Override
    public File getSourceFile() {
        return miniApp.getSourceFile();
    }

    @Override
    public void setSourceFile(File sourceFile) {
        miniApp.setSourceFile(sourceFile);
    }

    //---以下是基础操作路径
    @Override
    public Save getSave() {
        // Storage, logging and HTTP helpers are the inner app's, so anything saved or logged
        // through the wrapper goes to the inner app's instances.
        return miniApp.getSave();
    }

    @Override
    public Logger getLogger() {
        return miniApp.getLogger();
    }

    @Override
    public BaseHttp getHttp() {
        return miniApp.getHttp();
    }

    //-------以下是删除微应用源文件

    @Override
    public void deleteSource() {
        miniApp.deleteSource();
    }

    @Override
    public void evaluateJsOnAllWebView(String script, ValueCallback callback) {
        miniApp.evaluateJsOnAllWebView(script, callback);
    }

    @Override
    public void evaluateJs(String script, ValueCallback callback) {
        miniApp.evaluateJs(script, callback);
    }

    @Override
    public void evaluateJs(String script, String frameName, ValueCallback callback) {
        miniApp.evaluateJs(script, frameName, callback);
    }

    @Override
    public Box getBoxOfWebView(WebView webView) {
        return miniApp.getBoxOfWebView(webView);
    }

    /**
     * Closes the inner app first, then takes the frame off screen if start ever created it.
     */
    @Override
    public void close() {
        miniApp.close();
        if (piece != null) {
            piece.remove();
        }
    }

    /**
     * Page events go straight to the inner app, which owns the web views they come from.
     */
    @Override
    public void onPageFinished(WebView webView, String url) {
        miniApp.onPageFinished(webView, url);
    }

    @Override
    public void onReceivedError(WebView webView, int code, String description, String url) {
        miniApp.onReceivedError(webView, code, description, url);
    }

    @Override
    public void onPageCommitVisible(WebView webView, String url) {
        miniApp.onPageCommitVisible(webView, url);
    }

    @Override
    public boolean hasWebView(WebView webView) {
        return miniApp.hasWebView(webView);
    }
}
