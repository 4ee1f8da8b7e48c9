/*
 * Adapts the platform android.webkit.WebView to the library's WebView abstraction. The constructor
 * creates the platform view and installs two client proxies that send page events back to this
 * wrapper's client. It also routes downloads to that client as a DownloadRequest and applies
 * cookie and WebSettings configuration. Public operations and the overridden doLoad hooks pass
 * through to the platform view behind null checks. release() hands off to the base class and then
 * destroys the view, after which no platform method may be called on it.
 */
package com.brinorix.android.web_view_webkit;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;

import com.brinorix.android.web_view.DownloadRequest;
import com.brinorix.android.web_view.ValueCallback;
import com.brinorix.android.web_view.WebView;

import java.lang.ref.WeakReference;

/**
 * 系统WebView组件
 */
public class WebkitWebView extends WebView {

    /**
     * Returned by getTitle when there is no platform view.
     */
    public static final String EMPTY_STRING = "";
    /**
     * Held weakly so the wrapper does not keep an Activity alive; only getContext reads it, and it
     * yields null once the context is collected.
     */
    private final WeakReference<Context> context;
    private final android.webkit.WebView webView;
    private final WebkitWebViewClientProxy webkitClient;
    private final WebkitWebChromeClientProxy webkitChromeClient;

    public WebkitWebView(Context context) {
        this.context = new WeakReference<>(context);

        this.webView = new android.webkit.WebView(context);
        // Each proxy receives this wrapper and holds it weakly, so the platform view, which holds
        // the proxies, does not keep the wrapper reachable.
        this.webkitClient = new WebkitWebViewClientProxy(this);
        this.webkitChromeClient = new WebkitWebChromeClientProxy(this);
        this.webView.setWebViewClient(webkitClient);
        this.webView.setWebChromeClient(webkitChromeClient);
        // The platform view does not download anything itself; the event is logged, built into a
        // DownloadRequest and handed to the wrapper's client, which decides what to do.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                System.out.println("webkit webview download url:" + url
                        + ",user agent:" + userAgent
                        + ",content disposition:" + contentDisposition
                        + ",mime type:" + mimetype
                        + ",content length:" + contentLength);
                getClient().onDownloadStart(WebkitWebView.this, DownloadRequest.create().url(url).userAgent(userAgent)
                        .contentDisposition(contentDisposition).mimeType(mimetype).contentLength(contentLength).build());
            }
        });

        // CookieManager is a process-wide singleton, so accepting cookies here affects every
        // WebView in the app; third-party acceptance is set per view.
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Every load bypasses the HTTP cache and goes to the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // A static switch for every WebView in the process, on only when the manifest marks the
        // app debuggable: flags with the FLAG_DEBUGGABLE bit set give true.
        android.webkit.WebView.setWebContentsDebuggingEnabled(
                (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback valueCallback) {
        if (webView != null) {
            // The platform delivers the script result as a JSON-encoded string, which is forwarded
            // unchanged; a null valueCallback drops the result.
            webView.evaluateJavascript(script, new android.webkit.ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (valueCallback != null) {
                        valueCallback.onReceiveValue(value);
                    }
                }
            });
        }
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        if (webView != null) {
            // Methods of the object annotated with @JavascriptInterface become reachable from page
            // script as window.<name>, starting with the next page load.
            webView.addJavascriptInterface(object, name);
        }
    }

    @Override
    public String getTitle() {
        if (webView != null) {
            return webView.getTitle();
        }
        return EMPTY_STRING;
    }

    @Override
    public boolean canGoBack() {
        if (webView != null) {
            return webView.canGoBack();
        }
        return false;
    }

    @Override
    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    @Override
    protected void doLoadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void doLoadFile(String file) {
        if (webView != null && file != null && file.length() > 0) {
            webView.loadUrl(file);
        }
    }

    @Override
    protected void doLoadData(String content) {
        if (webView != null && content != null && content.length() > 0) {
            // With a null base URL the page gets an about:blank origin, so relative links cannot
            // resolve; the last null is the history URL.
            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        }
    }

    @Override
    protected void doLoadData(String content, String url) {
        if (webView != null && content != null && content.length() > 0) {
            // The given url serves as the base for relative links and as the page's origin.
            webView.loadDataWithBaseURL(url, content, "text/html", "UTF-8", null);
        }
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public void release() {
        // Base-class cleanup runs first; the platform view is then detached from its children and
        // destroyed.
        super.release();
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public void clearConsoleMessages() {
        if (webView != null) {
            // Runs in the page; the null callback discards the result.
            webView.evaluateJavascript("console.clear();", null);
        }
    }

    /**
     * Exposes the platform view directly, outside the null checks used by the wrapper methods.
     */
    public android.webkit.WebView getWebView() {
        return webView;
    }

    public WebkitWebChromeClientProxy getWebkitChromeClient() {
        return webkitChromeClient;
    }

    public WebkitWebViewClientProxy getWebkitClient() {
        return webkitClient;
    }

    private Context getContext() {
        if (context != null) {
            return context.get();
        }
        return null;
    }
}
