/*
 * Hosts a mini app's web page inside a GUI piece. It picks a layout by orientation, sets up the
 * title bar, the back controls and the reload and settings buttons, and reports creation, showing
 * and reload requests to a WebViewPieceListener. A timer steps a fake progress bar while the page
 * loads. The web view client's callbacks then call onPageFinished or onReceivedError, which stop
 * that timer and switch between the page and the failure view. The isError flag carries a failure
 * from the error callbacks to onPageFinished, and onCreateView must run before loadUrl or
 * loadFile, which use the web view it finds.
 */
package com.brinorix.android.mini_app;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.density_util.DensityUtil;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.web_view.OnWebViewCreateCallback;
import com.brinorix.android.web_view.WebResourceError;
import com.brinorix.android.web_view.WebResourceRequest;
import com.brinorix.android.web_view.WebView;
import com.brinorix.android.web_view.WebViewWrapper;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

class WebViewPiece extends GuiPiece {
    /**
     * Held weakly so this piece does not keep the mini app alive, so getMiniApp returns null once
     * the mini app has been collected.
     */
    private final WeakReference<MiniApp> miniAppWeakReference;
    /**
     * Captured once at construction and read by layout, onShown and back, each of which checks it
     * for null.
     */
    private final Info miniAppInfo;
    private final WebViewPieceListener webViewPieceListener;
    /**
     * Drives the simulated progress; it is cancelled either by its own task after passing 100 or
     * by onPageFinished.
     */
    private final Timer timer;
    private WebViewWrapper webView;
    private View webViewLayout;
    private View loadFailedView;
    private TextView errMsg;
    private View reload;
    private View setting;
    /**
     * Stored so that a client set before the web view exists can still be applied in onShown.
     */
    private MiniAppWebViewClient miniAppWebViewClient;
    private TextView title;
    private ProgressBar loading;
    /**
     * Set by onLoadUrlFailed and cleared by onPageFinished, so a failure reported before the page
     * finishes keeps the failure view up for that load only.
     */
    private boolean isError = false;
    private boolean isLoadFinish = false;
    private OnBackPressedHandler onBackPressedHandler;
    private View titleContainer;
    private View close;
    private View stop;
    /**
     * Simulated percentage, raised by 10 on each timer tick; it goes past 100, so the bar is given
     * a clamped value.
     */
    private int progress;

    public WebViewPiece(MiniApp miniApp, WebViewPieceListener webViewPieceListener, OnBackPressedHandler onBackPressedHandler) {
        this.miniAppWeakReference = new WeakReference<>(miniApp);
        // The info is read from miniApp right away, so the constructor needs a non-null mini app
        // even though only a weak reference is kept.
        miniAppInfo = miniApp.getInfo();
        this.webViewPieceListener = webViewPieceListener;
        timer = new Timer();
        this.onBackPressedHandler = onBackPressedHandler;
    }

    private MiniApp getMiniApp() {
        return miniAppWeakReference.get();
    }

    @Override
    public void onCreateView(ViewGroup contentFrame, Context context) {
        super.onCreateView(contentFrame, context);
        webView = findViewById(R.id.web_view);
        webViewLayout = findViewById(R.id.web_view_layout);
        loadFailedView = findViewById(R.id.load_failed_view);
        titleContainer = findViewById(R.id.title_container);
        title = findViewById(R.id.title);
        close = findViewById(R.id.close);
        stop = findViewById(R.id.stop);
        errMsg = findViewById(R.id.tv_load_failed_errmsg);
        reload = findViewById(R.id.tv_load_failed_reload);
        setting = findViewById(R.id.setting);
        loading = findViewById(R.id.loading_view);
        // When the underlying web view is built, its controller is set to the mini app, and
        // WebViewTagListenerProxy later reads it back to route tag events; if the mini app is
        // already gone, null is set.
        webView.setOnWebViewCreateCallback(new OnWebViewCreateCallback() {
            @Override
            public void onCreated(WebViewWrapper webViewWrapper, WebView webView) {
                webView.setController(getMiniApp());
                if (null != webViewPieceListener) {
                    webViewPieceListener.onWebViewCreated(WebViewPiece.this, webViewWrapper);
                }
            }
        });
        startTimer();
    }

    private void startTimer() {
        try {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Worked example: ticks come at 0 s, 1 s, 2 s and so on. After ten ticks
                    // progress is 100, the eleventh makes it 110 and shows 100, and the twelfth
                    // sees 110, which is not below 101, and cancels the timer.
                    if (progress < 101) {
                        progress += 10;
                        if (null != loading) {
                            loading.setProgress(Math.min(progress, 100));
                        }
                    } else {
                        timer.cancel();
                    }
                }
            }, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShown() {
        super.onShown();
        if (null != webViewPieceListener) {
            webViewPieceListener.onShown(this);
        }

        // Screen density values are refreshed only when this piece belongs to the box the Boxes
        // singleton currently holds.
        if (getBox().equals(Boxes.getInstance().getBox())) {
            DensityUtil.getInstance().update(getContext());
        }

        if (null != titleContainer && null != miniAppInfo) {
            titleContainer.setVisibility(miniAppInfo.isShowTitle() ? View.VISIBLE : View.GONE);
        }

        // Back controls appear only when the info allows back. The close button first steps back
        // through page history via consumeBack, while the stop button goes straight to the back
        // handler.
        if (null != close && null != stop && null != miniAppInfo && miniAppInfo.isBack()) {
            close.setVisibility(View.VISIBLE);
            stop.setVisibility(View.VISIBLE);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    consumeBack();
                }
            });
            stop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onBackPressedHandler) {
                        onBackPressedHandler.onBack(WebViewPiece.this);
                    }
                }
            });
        } else {
            // INVISIBLE keeps the buttons' space in the title bar, and the listeners are removed
            // so that handlers left from an earlier showing cannot fire.
            if (close != null && stop != null) {
                close.setVisibility(View.INVISIBLE);
                stop.setVisibility(View.INVISIBLE);
                close.setOnClickListener(null);
                stop.setOnClickListener(null);
            }
        }

        if (null != title && null != miniAppInfo) {
            title.setText(miniAppInfo.getName());
        }

        if (null != reload) {
            reload.setOnClickListener(v -> {
                if (null != webViewPieceListener) {
                    webViewPieceListener.onRequestReload(WebViewPiece.this);
                }
            });
        }

        if (null != setting) {
            setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startSetting();
                }
            });
        }

        // Applies a client that was stored while the web view did not yet exist.
        if (null != webView && null != miniAppWebViewClient) {
            webView.setWebViewClient(miniAppWebViewClient);
        }

        // Asks the web view to lay out and redraw again on the UI executor after each showing.
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                if (null != webView) {
                    webView.requestLayout();
                    webView.invalidate();
                }
            }
        });
    }

    private void startSetting() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        startActivity(intent);
    }

    @Override
    public int layout() {
        // Maps the three orientations to their layouts; a null info, a null orientation or any
        // other value falls back to the default layout.
        if (null != miniAppInfo && null != miniAppInfo.getOrientation()) {
            switch (miniAppInfo.getOrientation()) {
                case Landscape:
                    return R.layout.mini_app_web_view_piece_land;
                case Portrait:
                    return R.layout.mini_app_web_view_piece_port;
                case LandscapePortrait:
                    return R.layout.mini_app_web_view_piece;
            }
        }
        return R.layout.mini_app_web_view_piece;
    }

    public WebViewWrapper getWebView() {
        return webView;
    }

    /**
     * Uses the web view found in onCreateView, so calling this before that point dereferences
     * null.
     */
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void loadFile(String url) {
        webView.loadFile(url);
    }

    public void setWebViewClient(MiniAppWebViewClient miniAppWebViewClient) {
        this.miniAppWebViewClient = miniAppWebViewClient;
        if (null != webView && null != miniAppWebViewClient) {
            webView.setWebViewClient(miniAppWebViewClient);
        }
    }

    @Override
    public boolean consumeBack() {
        // Page history comes first: the web view goes back while it can, and only then is the
        // handler asked. The result is false when there is no handler.
        if (null != webView && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if (null != onBackPressedHandler) {
            return onBackPressedHandler.onBack(this);
        }
        return false;
    }

    @Override
    public boolean back() {
        // Reports only the info's back flag and does not look at the page history.
        return null != miniAppInfo && miniAppInfo.isBack();
    }

    public void onPageFinished(WebView view, String url) {
        if (null != title) {
            // The page's own title replaces the app name set in onShown.
            title.setText(view.getTitle());
        }

        if (!isError) {
            if (null != webViewLayout) {
                webViewLayout.setVisibility(View.VISIBLE);
            }
            if (null != loadFailedView) {
                loadFailedView.setVisibility(View.GONE);
            }
        }
        // Reset here so that the next load starts without a stale failure.
        isError = false;
        isLoadFinish = true;
        // On the UI executor the timer is stopped and the bar is filled. The hide step then goes
        // through a further delay of 500 before running back on the UI executor.
        Executors.getInstance().ui(() -> {
            timer.cancel();
            if (null != loading) {
                loading.setProgress(100);
                Executors.getInstance().delay(() -> Executors.getInstance().ui(() -> {
                    loading.setVisibility(View.GONE);
                }), 500);
            }
        }, 500);
    }

    /**
     * Assumes the mini app is still reachable, because getMiniApp is dereferenced without a null
     * check.
     */
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        getMiniApp().getLogger().e("请求链接失败:" + failingUrl);
        onLoadUrlFailed(errorCode, description);
    }

    /**
     * Shows the failure view in place of the page and writes the error code and description into
     * the message text.
     */
    private void onLoadUrlFailed(int errorCode, String description) {
        isError = true;
        isLoadFinish = false;
        if (null != errMsg) {
            errMsg.setText("错误码：" + errorCode + "，" + "错误信息：" + description);
        }
        if (null != webViewLayout) {
            webViewLayout.setVisibility(View.GONE);
        }
        if (null != loadFailedView) {
            loadFailedView.setVisibility(View.VISIBLE);
        }
    }

    public void onReceivedError(WebResourceRequest request, WebResourceError webResourceError) {
        if (null != request) {
            getMiniApp().getLogger().e("请求资源失败:" + request.getUrl() + "," + "错误码：" + webResourceError.getErrorCode() + "，" + "错误信息：" + webResourceError.getDescription());
            if (null != request.getUrl() && null != request.getUrl().getHost()) {
                if (null == request.getUrl().getPath() || request.getUrl().getPath().contentEquals("") || request.getUrl().getPath().contentEquals("/")) {
                    onLoadUrlFailed(webResourceError.getErrorCode(), webResourceError.getDescription());
                }
            }
        }
    }
}
