/*
 * A platform WebChromeClient that forwards chrome events to the library WebViewClient of the
 * WebkitWebView it serves. For JavaScript dialogs the client's true result ends handling;
 * otherwise the platform default runs. Permission requests with at least one resource go to the
 * client, and the file chooser returns the client's answer or false. Once the view has been
 * collected, every event takes the default path.
 */
package com.brinorix.android.web_view_webkit;

import android.net.Uri;
import android.os.Message;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.brinorix.android.web_view.FileChooserCallback;
import com.brinorix.android.web_view.WebViewClient;

import java.lang.ref.WeakReference;
import java.util.List;

class WebkitWebChromeClientProxy extends WebChromeClient {

    /**
     * Held weakly so this proxy does not keep the WebkitWebView reachable.
     */
    private final WeakReference<WebkitWebView> proxyWebView;

    public WebkitWebChromeClientProxy(WebkitWebView webView) {
        this.proxyWebView = new WeakReference<>(webView);
    }

    @Override
    public void onPermissionRequest(android.webkit.PermissionRequest permissionRequest) {
        boolean intercepted = false;
        // Requests with null or empty resources fall through to the platform default, which denies
        // them.
        if (permissionRequest != null && permissionRequest.getResources() != null && permissionRequest.getResources().length > 0) {
            WebkitWebView webView = getProxyWebView();
            if (webView != null) {
                intercepted = true;
                // Once handed to the client, the request must be granted or denied by the client.
                webView.getClient().onRequestPermission(new WebkitPermissionRequest(permissionRequest));
            }
        }
        if (!intercepted) {
            super.onPermissionRequest(permissionRequest);
        }
    }

    @Override
    public void onPermissionRequestCanceled(android.webkit.PermissionRequest permissionRequest) {
        super.onPermissionRequestCanceled(permissionRequest);
    }

    @Override
    public boolean onJsAlert(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
        WebkitWebView webView = getProxyWebView();
        if (webView != null) {
            WebViewClient client = webView.getClient();
            if (client != null) {
                // Returning true means the client takes responsibility for confirming or
                // cancelling the result; false lets the platform show its own dialog.
                if (client.onJsAlert(webView, url, message, new WebkitJsResult(result))) {
                    return true;
                }
            }
        }
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        WebkitWebView webView = getProxyWebView();
        if (webView != null) {
            WebViewClient client = webView.getClient();
            if (client != null) {
                if (client.onJsPrompt(webView, url, message, defaultValue, new WebkitJsPromptResult(result))) {
                    return true;
                }
            }
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onJsConfirm(android.webkit.WebView view, String url, String message, JsResult result) {
        WebkitWebView webView = getProxyWebView();
        if (webView != null) {
            WebViewClient client = webView.getClient();
            if (client != null) {
                if (client.onJsConfirm(webView, url, message, new WebkitJsResult(result))) {
                    return true;
                }
            }
        }
        return super.onJsConfirm(view, url, message, result);
    }

    /**
     * Returning false, when there is no view or client, tells the platform no chooser was shown,
     * so filePathCallback must not be used.
     */
    @Override
    public boolean onShowFileChooser(android.webkit.WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        WebkitWebView proxyWebView = getProxyWebView();
        if (proxyWebView != null) {
            WebViewClient client = proxyWebView.getClient();
            if (client != null) {
                return client.onShowFileChooser(proxyWebView, new FileChooserCallback() {
                    @Override
                    public void onChooseFileFinish(List<Uri> uris) {
                        // The client must pass a non-null list; it is converted to the array form
                        // the platform expects.
                        filePathCallback.onReceiveValue(uris.toArray(new Uri[0]));
                    }
                }, new WebkitFileChooserParams(fileChooserParams));
            }
        }
        return false;
    }

    @Override
    public boolean onCreateWindow(android.webkit.WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        System.out.println("WebkitWebView onCreateWindow:" + view + ",isDialog:" + isDialog + ",isUserGesture:" + isUserGesture + ",resultMsg:" + resultMsg);
        // Logs the request, then delegates to the platform default, which returns false so no new
        // window is created.
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    private WebkitWebView getProxyWebView() {
        return proxyWebView.get();
    }
}
