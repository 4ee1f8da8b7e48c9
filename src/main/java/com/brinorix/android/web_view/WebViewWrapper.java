/*
 * A FrameLayout that hosts a library WebView. It picks a factory when constructed, using the
 * forced factory if one is set and otherwise the one chosen by priority, then adds the created
 * view as a full-size child on the UI executor. Load requests made before a web view exists are
 * held in pending fields. They are replayed once the view is added, and then the create callback
 * fires. While the wrapper is attached to a window it is registered with WebViewManager and runs a
 * repeating task that clears console messages. Most other methods forward to the web view and fall
 * back to a default when it is null.
 */
package com.brinorix.android.web_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.brinorix.android.executor.singleton.Executors;

import java.util.UUID;
import java.util.concurrent.Future;

public class WebViewWrapper extends FrameLayout {

    private WebViewFactory webViewFactory;
    private WebView webView;
    private WebViewClient client;

    private OnWebViewCreateCallback onWebViewCreateCallback;

    /**
     * Written on the UI executor once the child view is added, and read by
     * setOnWebViewCreateCallback, possibly from another thread; volatile makes that write visible
     * across threads.
     */
    private volatile boolean webViewAdded;

    /**
     * Each pending field keeps only the latest request of its kind, so a second call before
     * creation replaces the first; the replay issues url, then file, then data.
     */
    private String pendingUrl;
    private String pendingFileUrl;
    private String pendingHtmlData;

    private View.OnTouchListener touchListener;

    /**
     * A random UUID made in init and handed to the web view through setUniqueId.
     */
    private String uniqueId;

    /**
     * Null whenever no repeating task is scheduled, which lets startClearConsoleTask avoid
     * scheduling it twice.
     */
    private Future<?> clearConsoleTask;

    public WebViewWrapper(@NonNull Context context) {
        super(context);
        init(context);
    }

    public WebViewWrapper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WebViewWrapper(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public WebViewWrapper(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public String getUniqueId() {
        return uniqueId;
    }

    private void init(final Context context) {
        setBackgroundColor(ContextCompat.getColor(context, R.color.web_view_background_color));
        uniqueId = UUID.randomUUID().toString();
        // In the layout editor no factory is looked up, so webViewFactory stays null, no web view
        // is created and only the background colour applies.
        if (!isInEditMode()) {
            webViewFactory = WebViewFactoryCenter.getInstance().getForcedFactory();
            if (webViewFactory == null) {
                webViewFactory = WebViewFactoryCenter.getInstance().getFactoryByPriority();
            }
            System.out.println("Current web view factory is " + (webViewFactory != null ? webViewFactory.getClass().getSimpleName() : "null"));
        }
        if (webViewFactory != null) {
            // WebkitFactory invokes this callback synchronously inside createWebView, so with that
            // factory the webView field is set before the constructor returns, and only the
            // addView step is deferred.
            webViewFactory.createWebView(context, new WebViewFactory.Callback() {
                @Override
                public void onCreate(WebView webView) {
                    WebViewWrapper.this.webView = webView;
                    WebViewWrapper.this.webView.setUniqueId(uniqueId);
                    // The touch handler is installed here only when the manager enables it
                    // globally; enableTouchHandler and disableTouchHandler can change it later.
                    if (WebViewManager.getInstance().isEnableTouchHandler()) {
                        WebViewWrapper.this.webView.getView().setOnTouchListener(getTouchHandler());
                    }
                    if (WebViewWrapper.this.webView != null) {
                        // Applies a client that setWebViewClient stored before the web view
                        // existed.
                        if (client != null) {
                            WebViewWrapper.this.webView.setWebViewClient(client);
                        }
                        // Adding the child and replaying requests are posted to the UI executor
                        // because Android requires view hierarchy changes on the UI thread.
                        Executors.getInstance().ui(new Runnable() {
                            @Override
                            public void run() {
                                addView(WebViewWrapper.this.webView.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                // Set before the replay, so a callback registered from now on is
                                // delivered by setOnWebViewCreateCallback rather than here.
                                webViewAdded = true;
                                if (pendingUrl != null) {
                                    // webView is non-null at this point, so loadUrl forwards
                                    // directly instead of queueing again, and the pending field
                                    // can be cleared afterwards.
                                    loadUrl(pendingUrl);
                                    pendingUrl = null;
                                }
                                if (pendingFileUrl != null) {
                                    loadFile(pendingFileUrl);
                                    pendingFileUrl = null;
                                }
                                if (pendingHtmlData != null) {
                                    loadData(pendingHtmlData);
                                    pendingHtmlData = null;
                                }
                                // The creation callback runs after the pending loads have been
                                // issued.
                                if (onWebViewCreateCallback != null && WebViewWrapper.this.webView != null) {
                                    onWebViewCreateCallback.onCreated(WebViewWrapper.this, WebViewWrapper.this.webView);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        WebViewManager.getInstance().addWebView(this);
        startClearConsoleTask();
    }

    /**
     * Both timing arguments are 10 * 60 * 1000 = 600000 ms, ten minutes. Each run hops to the UI
     * executor to call the web view and does nothing while no web view exists.
     */
    private void startClearConsoleTask() {
        if (clearConsoleTask == null) {
            clearConsoleTask = Executors.getInstance().repeatWithDelay(new Runnable() {
                @Override
                public void run() {
                    Executors.getInstance().ui(new Runnable() {
                        @Override
                        public void run() {
                            if (webView != null) {
                                webView.clearConsoleMessages();
                            }
                        }
                    });
                }
            }, 10 * 60 * 1000, 10 * 60 * 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the task before unregistering, so no clearing is scheduled for a detached
        // wrapper; nulling the handle in stopClearConsoleTask lets a later attach start a fresh
        // task.
        stopClearConsoleTask();
        WebViewManager.getInstance().removeWebView(this);
        super.onDetachedFromWindow();
    }

    private void stopClearConsoleTask() {
        if (clearConsoleTask != null) {
            clearConsoleTask.cancel(true);
            clearConsoleTask = null;
        }
    }

    /**
     * The client is kept so that init can apply it if the web view is created later.
     */
    public void setWebViewClient(WebViewClient client) {
        this.client = client;
        if (webView != null) {
            webView.setWebViewClient(client);
        }
    }

    /**
     * If the web view has already been added, the callback fires right away on the UI executor. Otherwise
     * init's replay delivers it after creation.
     */
    public void setOnWebViewCreateCallback(OnWebViewCreateCallback callback) {
        this.onWebViewCreateCallback = callback;
        // The flag is captured on the calling thread before posting. If init's runnable has not
        // yet added the view, added is false and only init's replay delivers the callback, so it
        // is not delivered twice.
        final boolean added = webViewAdded;
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                if (added && onWebViewCreateCallback != null && webView != null) {
                    onWebViewCreateCallback.onCreated(WebViewWrapper.this, webView);
                }
            }
        });
    }

    /**
     * Returns an empty string while no web view exists.
     */
    public String getTitle() {
        if (webView != null) {
            return webView.getTitle();
        }
        return "";
    }

    public boolean canGoBack() {
        if (webView != null) {
            return webView.canGoBack();
        }
        return false;
    }

    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    /**
     * A null url is ignored. Before creation the url is stored for replay, replacing any earlier
     * pending url.
     */
    public void loadUrl(String url) {
        if (url != null) {
            if (webView != null) {
                webView.loadUrl(url);
            } else {
                pendingUrl = url;
            }
        }
    }

    public void loadFile(String file) {
        if (file != null) {
            if (webView != null) {
                webView.loadFile(file);
            } else {
                pendingFileUrl = file;
            }
        }
    }

    public void loadData(String data) {
        if (data != null) {
            if (webView != null) {
                webView.loadData(data);
            } else {
                pendingHtmlData = data;
            }
        }
    }

    public void loadData(String html, String mimeType) {
        if (html != null) {
            if (webView != null) {
                webView.loadData(html, mimeType);
            } else {
                pendingHtmlData = html;
            }
        }
    }

    /**
     * Before creation the script is dropped rather than queued, and the callback is not invoked.
     */
    public void evaluateJavascript(String jsMessage, ValueCallback callback) {
        if (webView != null) {
            webView.evaluateJavascript(jsMessage, callback);
        }
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Releases the web view and cancels the console-clearing task if one was scheduled.
     */
    public void release() {
        if (webView != null) {
            webView.release();
        }
        if (clearConsoleTask != null) {
            clearConsoleTask.cancel(true);
        }
    }

    /**
     * Returns false when either side is null; otherwise it compares using equals.
     */
    public boolean hasWebView(WebView webView) {
        if (webView != null && this.webView != null) {
            return webView.equals(this.webView);
        }
        return false;
    }

    /**
     * Created lazily through the manager's touch handler factory, then reused for this wrapper.
     */
    private View.OnTouchListener getTouchHandler(){
        if (touchListener == null) {
            touchListener = WebViewManager.getInstance().getTouchHandlerFactory().create(this);
        }
        return touchListener;
    }

    public void enableTouchHandler(){
        if (webView != null && webView.getView() != null) {
            webView.getView().setOnTouchListener(getTouchHandler());
        }
    }

    public void disableTouchHandler(){
        if (webView != null && webView.getView() != null) {
            webView.getView().setOnTouchListener(null);
        }
    }

    /**
     * Ignored while no web view exists.
     */
    void addTag(String tag){
        if (webView != null) {
            webView.addTag(tag);
        }
    }
}
