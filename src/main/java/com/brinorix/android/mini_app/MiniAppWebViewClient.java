/*
 * Adapts WebViewClient callbacks for one MiniApp, which it holds only weakly. While the MiniApp is
 * reachable, the page-finished, commit-visible and both error callbacks go first to the MiniApp
 * and then to the listener proxy. URL overriding, request interception, JS dialogs, file choosing
 * and downloads go only to the proxy, and its result is returned. Once the MiniApp has been
 * collected, each callback falls back to the base WebViewClient. Web requests for camera or
 * microphone capture become Android runtime permission requests through the Permissions singleton.
 */
package com.brinorix.android.mini_app;

import android.Manifest;

import com.brinorix.android.permission.base.PermissionCallback;
import com.brinorix.android.permission.base.PermissionResult;
import com.brinorix.android.permission.singleton.Permissions;
import com.brinorix.android.web_view.DownloadRequest;
import com.brinorix.android.web_view.FileChooserCallback;
import com.brinorix.android.web_view.FileChooserParams;
import com.brinorix.android.web_view.JsPromptResult;
import com.brinorix.android.web_view.JsResult;
import com.brinorix.android.web_view.PermissionRequest;
import com.brinorix.android.web_view.WebResourceError;
import com.brinorix.android.web_view.WebResourceRequest;
import com.brinorix.android.web_view.WebResourceResponse;
import com.brinorix.android.web_view.WebView;
import com.brinorix.android.web_view.WebViewClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MiniAppWebViewClient extends WebViewClient
{
    /**
     * Weak, so the client does not keep the MiniApp alive; every callback re-reads it and takes
     * null to mean it was collected.
     */
    private final WeakReference<MiniApp> miniAppReference;
    /**
     * Final, so setListener hands the new listener to this same proxy instead of replacing it, and
     * a reference from getListener stays current.
     */
    private final WebViewListenerProxy listener;
    public MiniAppWebViewClient (MiniApp miniApp) 
    {
        this.miniAppReference = new WeakReference<>(miniApp);
        this.listener = new WebViewListenerProxy();
    }

    public WebViewListenerProxy getListener ()
    {
        return listener;
    }

    public void setListener (MiniAppWebViewListener listener)
    {
        this.listener.setListener(listener);
    }

    /**
     * Returns null once the MiniApp has been garbage collected.
     */
    private MiniApp getMiniApp ()
    {
        return miniAppReference != null ? miniAppReference.get() : null;
    }

    @Override
    public void onPageFinished (WebView webView, String pageUrl)
    {
        MiniApp miniApp = getMiniApp();
        if (miniApp != null)
        {
            // The MiniApp is notified before the listener, and the base implementation is skipped
            // in this branch; the other notify-only callbacks follow the same order.
            miniApp.onPageFinished(webView, pageUrl);
            this.listener.onPageFinished(miniApp, webView, pageUrl);
        }
        else
        {
            super.onPageFinished(webView, pageUrl);
        }
    }

    @Override
    public void onPageCommitVisible (WebView webView, String pageUrl)
    {
        MiniApp miniApp = getMiniApp();
        if (miniApp != null)
        {
            miniApp.onPageCommitVisible(webView, pageUrl);
            this.listener.onPageCommitVisible(miniApp, webView, pageUrl);
        }
        else
        {
            super.onPageCommitVisible(webView, pageUrl);
        }
    }

    @Override
    public void onReceivedError (WebView webView, int errorCode, String text, String pageUrl)
    {
        MiniApp miniApp = getMiniApp();
        if (miniApp != null)
        {
            miniApp.onReceivedError(webView, errorCode, text, pageUrl);
            this.listener.onReceivedError(miniApp, webView, errorCode, text, pageUrl);
        }
        else
        {
            super.onReceivedError(webView, errorCode, text, pageUrl);
        }
    }

    @Override
    public void onReceivedError (WebView webView, WebResourceRequest request, WebResourceError error)
    {
        MiniApp miniApp = getMiniApp();
        if (miniApp != null)
        {
            miniApp.onReceivedError(webView, request, error);
            this.listener.onReceivedError(miniApp, webView, request, error);
        }
        else
        {
            super.onReceivedError(webView, request, error);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading (WebView webView, String url)
    {
        MiniApp miniApp = getMiniApp();
        if (miniApp != null)
        {
            // The listener's answer is returned as is; the MiniApp itself is not consulted for
            // this or the other decision callbacks.
            return this.listener.shouldOverrideUrlLoading(miniApp, webView, url);
        }
        else
        {
            return super.shouldOverrideUrlLoading(webView, url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading (WebView webView, WebResourceRequest request)
    {
        MiniApp miniApp = getMiniApp();
        if (miniApp != null)
        {
            return this.listener.shouldOverrideUrlLoading(miniApp, webView, request);
        }
        else
        {
            return super.shouldOverrideUrlLoading(webView, request);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest (WebView webView, WebResourceRequest request)
    {
        MiniApp miniApp = getMiniApp();
        if (miniApp != null)
        {
            return this.listener.shouldInterceptRequest(miniApp, webView, request);
        }
        else
        {
            return super.shouldInterceptRequest(webView, request);
        }
    }

    @Override
    public boolean onJsAlert (WebView webView, String pageUrl, String message, JsResult result)
    {
        MiniApp miniApp = getMiniApp();
        if (miniApp != null)
        {
            return this.listener.onJsAlert(miniApp, webView, pageUrl, message, result);
        }
        else
        {
            return super.onJsAlert(webView, pageUrl, message, result);
        }
    }

    @Override
    public boolean onJsPrompt (WebView webView, String pageUrl, String message, String defaultValue, JsPromptResult result)
    {
        MiniApp miniApp = getMiniApp();
        if (miniApp != null)
        {
            return this.listener.onJsPrompt(miniApp, webView, pageUrl, message, defaultValue, result);
        }
        else
        {
            return super.onJsPrompt(webView, pageUrl, message, defaultValue, result);
        }
    }

    @Override
    public boolean onJsConfirm (WebView webView, String pageUrl, String message, JsResult result)
    {
        MiniApp miniApp = getMiniApp();
        if (miniApp != null)
        {
            return this.listener.onJsConfirm(miniApp, webView, pageUrl, message, result);
        }
        else
        {
            return super.onJsConfirm(webView, pageUrl, message, result);
        }
    }

    @Override
    public boolean onShowFileChooser (WebView webView, FileChooserCallback filePathCallback, FileChooserParams fileChooserParams)
    {
        MiniApp miniApp = getMiniApp();
        if (miniApp != null)
        {
            return this.listener.onShowFileChooser(miniApp, webView, filePathCallback, fileChooserParams);
        }
        else
        {
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    }

    @Override
    public void onDownloadStart (WebView webView, DownloadRequest request)
    {
        MiniApp miniApp = getMiniApp();
        if (miniApp != null)
        {
            this.listener.onDownloadStart(miniApp, webView, request);
        }
        else
        {
            super.onDownloadStart(webView, request);
        }
    }

    /**
     * Resource names a web page may request, in the form Android's WebKit PermissionRequest uses.
     */
    private static final String RESOURCE_VIDEO_CAPTURE = "android.webkit.resource.VIDEO_CAPTURE";
    private static final String RESOURCE_AUDIO_CAPTURE = "android.webkit.resource.AUDIO_CAPTURE";
    private static final String RESOURCE_MIDI_SYSEX = "android.webkit.resource.MIDI_SYSEX";
    private static final String RESOURCE_PROTECTED_MEDIA_ID = "android.webkit.resource.PROTECTED_MEDIA_ID";

    @Override
    public void onRequestPermission (PermissionRequest request)
    {
        // A null request, or one with no resources, goes to the base class; otherwise this method
        // always ends in a grant or a deny, either at once or from the permission callback.
        if (request != null && request.getResources() != null && request.getResources().length > 0)
        {
            List<String> permissions = new ArrayList<>();
            String prompt = "";
            // Video capture maps to CAMERA; audio capture maps to RECORD_AUDIO plus
            // MODIFY_AUDIO_SETTINGS. A page asking for both yields three permissions and a prompt
            // naming both kinds of recording, video first.
            if (needResource(request.getResources(), RESOURCE_VIDEO_CAPTURE))
            {
                permissions.add(Manifest.permission.CAMERA);
                prompt += "录像";
            }
            if (needResource(request.getResources(), RESOURCE_AUDIO_CAPTURE))
            {
                permissions.add(Manifest.permission.RECORD_AUDIO);
                permissions.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
                prompt += "录音";
            }
            // Resources matching neither capture type, such as MIDI alone, leave the list empty,
            // and the request is denied without asking the user.
            if (permissions.size() > 0)
            {
                Permissions.getInstance().requestPermissionWithPrompt("为了更好的提供服务，此应用需申请" + prompt + "权限", permissions.toArray(new String[0]), new PermissionCallback()
                {
                    @Override
                    public void onPermissionResult (PermissionResult permissionResult)
                    {
                        // Grants only when every requested permission was granted, so allowing the
                        // camera but refusing the microphone denies the whole web request.
                        if (permissionResult.allGranted())
                        {
                            request.grant();
                        }
                        else
                        {
                            request.deny();
                        }
                    }
                });
            }
            else
            {
                request.deny();
            }
        }
        else
        {
            super.onRequestPermission(request);
        }
    }

    /**
     * Case-insensitive membership test. A null or empty array or a null resource never matches,
     * and null entries are skipped.
     */
    private boolean needResource (String[] array, String resource)
    {
        if (array != null && array.length > 0 && resource != null)
        {
            for (String one : array)
            {
                if (one != null && one.equalsIgnoreCase(resource))
                {
                    return true;
                }
            }
        }
        return false;
    }
}
