/*
 * Wraps a replaceable MiniAppWebViewListener, a no-op stub by default, and forwards most WebView
 * callbacks to it unchanged, but filters navigation, resource requests and downloads first.
 * mailto, tel, sms and smsto links go to MiniAppManager handlers on the UI thread; any other
 * scheme besides http and https is swallowed before the delegate sees it. An http(s) link whose
 * host differs from the mini app's id is probed with a HEAD request carrying the page's user
 * agent, and reopened through MiniAppManager.startUrl when it answers 200. A single static loading
 * dialog is shared by every instance while such probes run.
 */
package com.brinorix.android.mini_app_manager;

import android.net.Uri;

import com.brinorix.android.confirm_dialog.ConfirmDialog;
import com.brinorix.android.confirm_dialog.ConfirmDialogCallback;
import com.brinorix.android.error_dialog.ErrorDialog;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.http.HttpMethod;
import com.brinorix.android.http.HttpTools;
import com.brinorix.android.http.download_file.DownloadEntity;
import com.brinorix.android.http.download_file.DownloadMode;
import com.brinorix.android.http.download_file.manager.DownloadCallback;
import com.brinorix.android.http.request.HttpRequest;
import com.brinorix.android.http.request.HttpRequestConfig;
import com.brinorix.android.http.response.StringResponse;
import com.brinorix.android.loading_dialog.LoadingDialog;
import com.brinorix.android.log.singleton.Logs;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.mini_app.MiniAppWebViewListener;
import com.brinorix.android.mini_app_manager.mini_app.WebMiniApp;
import com.brinorix.android.web_view.DownloadRequest;
import com.brinorix.android.web_view.FileChooserCallback;
import com.brinorix.android.web_view.FileChooserParams;
import com.brinorix.android.web_view.JsPromptResult;
import com.brinorix.android.web_view.JsResult;
import com.brinorix.android.web_view.ValueCallback;
import com.brinorix.android.web_view.WebResourceError;
import com.brinorix.android.web_view.WebResourceRequest;
import com.brinorix.android.web_view.WebResourceResponse;
import com.brinorix.android.web_view.WebView;

import java.io.ByteArrayInputStream;

public class WebViewListenerProxy extends MiniAppWebViewListener {

    /**
     * Never null: it starts as the stub and setListener refuses null, so every forwarding call
     * below can use it unchecked.
     */
    private MiniAppWebViewListener listener = new StubWebViewListener();

    //打开第三方链接时显示的加载框
    private static LoadingDialog dialog = null;

    /**
     * A null argument is ignored and the previous delegate stays in place.
     */
    public void setListener(MiniAppWebViewListener listener){
        if(listener != null)
            this.listener = listener;
    }

    @Override
    public void beforeLoad(MiniApp miniApp, WebView webView) {
        listener.beforeLoad(miniApp, webView);
    }

    @Override
    public void afterLoad(MiniApp miniApp, WebView webView) {
        listener.afterLoad(miniApp, webView);
    }

    @Override
    public void onPageFinished(MiniApp miniApp, WebView webView, String url) {
        listener.onPageFinished(miniApp, webView, url);
    }

    @Override
    public void onPageCommitVisible(MiniApp miniApp, WebView webView, String url) {
        listener.onPageCommitVisible(miniApp, webView, url);
    }

    @Override
    public void onReceivedError(MiniApp miniApp, WebView webView, int errorCode, String description, String failingUrl) {
        listener.onReceivedError(miniApp, webView, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(MiniApp miniApp, WebView webView, WebResourceRequest request, WebResourceError resourceError) {
        listener.onReceivedError(miniApp, webView, request, resourceError);
    }

    @Override
    public boolean shouldOverrideUrlLoading(MiniApp miniApp,WebView webView, String url) {
        if(handleMailToTelSmsLink(Uri.parse(url))){
            return true;
        }

        if(handleUnknownSchemeLink(Uri.parse(url))){
            return true;
        }

        if(listener.shouldOverrideUrlLoading(miniApp,webView,url))
            return true;

        return handleThirdPartyUrl(miniApp, webView, url);
    }

    /**
     * Same chain as the String overload, fed from the request's Uri.
     */
    @Override
    public boolean shouldOverrideUrlLoading(MiniApp miniApp,WebView webView, WebResourceRequest request) {
        if(handleMailToTelSmsLink(request.getUrl())){
            return true;
        }

        if(handleUnknownSchemeLink(request.getUrl())){
            return true;
        }

        if(listener.shouldOverrideUrlLoading(miniApp,webView,request))
            return true;

        if(request!=null && request.getUrl()!=null){
            return handleThirdPartyUrl(miniApp, webView, request.getUrl().toString());
        }
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(MiniApp miniApp, WebView webView, WebResourceRequest request) {
        // A matched special or unknown-scheme request gets a zero-byte octet-stream response
        // instead of reaching the delegate.
        if(handleMailToTelSmsLink(request.getUrl())){
            return emptyResponse();
        }

        if(handleUnknownSchemeLink(request.getUrl())){
            return emptyResponse();
        }

        return listener.shouldInterceptRequest(miniApp, webView, request);
    }

    @Override
    public boolean onJsAlert(MiniApp miniApp, WebView webView, String url, String message, JsResult result) {
        return listener.onJsAlert(miniApp, webView, url, message, result);
    }

    @Override
    public boolean onJsPrompt(MiniApp miniApp, WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
        return listener.onJsPrompt(miniApp, webView, url, message, defaultValue, result);
    }

    @Override
    public boolean onJsConfirm(MiniApp miniApp, WebView webView, String url, String message, JsResult result) {
        return listener.onJsConfirm(miniApp, webView, url, message, result);
    }

    @Override
    public boolean onShowFileChooser(MiniApp miniApp, WebView webView, FileChooserCallback callback, FileChooserParams fileChooserParams) {
        return listener.onShowFileChooser(miniApp, webView, callback, fileChooserParams);
    }

    @Override
    public void onDownloadStart(MiniApp miniApp, WebView webView, DownloadRequest downloadRequest) {
        // A null request is passed straight to the delegate.
        if (downloadRequest == null) {
            listener.onDownloadStart(miniApp, webView, downloadRequest);
            return;
        }
        String url = downloadRequest.getUrl();
        if (url != null) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String scheme = uri.getScheme();
                if (scheme != null && (scheme.contentEquals("http") || scheme.contentEquals("https"))) {
                    String fileName = getFileName(url);
                    ConfirmDialog.show("是否下载文件:" + fileName, new ConfirmDialogCallback() {
                        @Override
                        public void onConfirmed() {
                            System.out.println("download http:" + url);
                            // Runs only after the user confirms; an existing file of that name is
                            // overwritten, and the callbacks only print progress.
                            HttpTools.getInstance().getHttpTool().downloadFile(url, fileName, DownloadMode.OVERWRITE, new DownloadCallback() {
                                @Override
                                public void start(DownloadEntity entity) {
                                    System.out.println("start download:" + entity.toString());
                                }

                                @Override
                                public void downloading(DownloadEntity entity, long speed) {
                                    System.out.println("downloading:" + entity.toString() + ",speed:" + speed);
                                }

                                @Override
                                public void complete(DownloadEntity entity) {
                                    System.out.println("complete download:" + entity.toString());
                                }

                                @Override
                                public void failed(DownloadEntity entity, String msg) {
                                    System.out.println("failed download:" + entity.toString() + ",msg:" + msg);
                                }

                                @Override
                                public void stop(DownloadEntity entity, String msg) {
                                    System.out.println("stop download:" + entity.toString() + ",msg:" + msg);
                                }
                            });
                        }

                        @Override
                        public void onCanceled() {
                            // do nothing
                        }
                    });
                    // Returning here keeps the delegate from also handling an http(s) download.
                    return;
                }
            }
        }
        listener.onDownloadStart(miniApp, webView, downloadRequest);
    }

    /**
     * True for any scheme other than http or https after lower-casing, e.g. "ftp", "intent", and
     * also "mailto" if called alone; false for a null Uri or one without a scheme.
     */
    private boolean handleUnknownSchemeLink(Uri uri) {
        if(uri == null || uri.getScheme()==null){
            return false;
        }

        String scheme = uri.getScheme().toLowerCase();
        return ! (scheme.contentEquals("http") || scheme.contentEquals("https"));
    }

    /**
     * Returns true for the four schemes even when nothing follows the colon, so a bare "tel:" is
     * consumed without calling any handler.
     */
    private boolean handleMailToTelSmsLink(Uri uri){
        if(uri == null || uri.getScheme()==null || uri.toString()==null){
            return false;
        }

        String scheme = uri.getScheme().toLowerCase();

        if(scheme.contentEquals("mailto")){
            String email = getRest(uri.toString(), "mailto");
            if(null!=email&&email.length()>0){
                // Handler calls are posted to the UI executor rather than run on the thread that
                // delivered the callback.
                Executors.getInstance().ui(new Runnable() {
                    @Override
                    public void run() {
                        MiniAppManager.getInstance().handleEmail(email);
                    }
                });
            }
            return true;
        }
        if(scheme.contentEquals("tel")){
            String telephone = getRest(uri.toString(), "tel");
            if(null!=telephone&&telephone.length()>0){
                Executors.getInstance().ui(new Runnable() {
                    @Override
                    public void run() {
                        MiniAppManager.getInstance().handleTelephone(telephone);
                    }
                });
            }

            return true;
        }
        if(scheme.contentEquals("sms")){
            String number = getRest(uri.toString(), "sms");
            if(null!=number&&number.length()>0){
                Executors.getInstance().ui(new Runnable() {
                    @Override
                    public void run() {
                        MiniAppManager.getInstance().handleSms(number);
                    }
                });
            }

            return true;
        }
        // smsto is routed to the same handleSms as sms.
        if(scheme.contentEquals("smsto")){
            String number = getRest(uri.toString(), "smsto");
            if(null!=number&&number.length()>0){
                Executors.getInstance().ui(new Runnable() {
                    @Override
                    public void run() {
                        MiniAppManager.getInstance().handleSms(number);
                    }
                });
            }
            return true;
        }

        return false;
    }

    /**
     * Assumes the string begins with the scheme and one colon and drops scheme.length()+1
     * characters, e.g. "tel:123" gives "123"; "tel:" (length 4, not above 3+1) gives "".
     */
    private String getRest(String uri, String scheme){
        if(uri==null||scheme==null||uri.length()<=scheme.length()+1){
            return "";
        }
        return uri.substring(scheme.length()+1);
    }

    /**
     * A fresh empty stream is built per call so no response shares a stream with another.
     */
    private WebResourceResponse emptyResponse() {
        return new WebResourceResponse(
                "application/octet-stream", "utf-8",
                new ByteArrayInputStream(new byte[0]));
    }


    //处理第三方url
    private static boolean handleThirdPartyUrl(MiniApp miniApp,WebView webView, String url){
        // A false result means the override callers report the URL as not handled; null or empty
        // URLs and URLs without a host end here.
        if(url==null||url.length()<=0){
            return false;
        }

        Uri uri = Uri.parse(url);
        if(uri==null ||uri.getHost()==null){
            return false;
        }
        //电脑端刷新页面，无需处理
        if(miniApp instanceof WebMiniApp){
            WebMiniApp webMiniApp = (WebMiniApp) miniApp;
            // In a debug WebMiniApp, a link to the same host as its configured URL is left alone
            // as a desktop-triggered refresh.
            if(webMiniApp.isDebug()&&webMiniApp.getUrl()!=null&&
                    webMiniApp.getUrl().length()>0&& uri.getHost().equalsIgnoreCase(Uri.parse(webMiniApp.getUrl()).getHost())){
                Logs.get().w("电脑端刷新页面，无需处理");
                return false;
            }
        }

        String scheme = uri.getScheme();

        if(scheme==null || scheme.length()<=0){
            return false;
        }
        // Reached e.g. by a 302 Location with another scheme; any running probe dialog is stopped
        // and the URL is shown cut to 100 chars plus "...", so a 150-char URL shows its first 100.
        if(! (scheme.contentEquals("http") || scheme.contentEquals("https")) ){
            if(dialog!=null)
                dialog.stop();
            String errorMsg = url;
            if(errorMsg.length()>100){
                errorMsg = errorMsg.substring(0,100)+"...";
            }
            ErrorDialog.show("无法打开链接:"+errorMsg);
            return true;
        }

        String host = uri.getHost();
        String localHost = miniApp.getId();
        // A host equal to the mini app's id counts as the app's own page and loads in place.
        if(host == null||localHost==null||localHost.contentEquals(host)){
            return false;
        }
        // From here the method returns true at once, blocking the navigation, while the probe
        // below runs asynchronously and decides whether anything opens.
        final String targetUrl = url;
        //请求处理
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                // The static dialog is created on first use and restarted afterwards, so
                // concurrent probes share one dialog.
                if(dialog==null){
                    dialog = LoadingDialog.show("加载中，请稍候");
                }
                else{
                    dialog.start("加载中，请稍候");
                }
                // The user agent is read from the page via JavaScript and stripped of surrounding
                // double quotes by removeQuote before being sent as the User-Agent header.
                webView.evaluateJavascript("navigator.userAgent", new ValueCallback() {
                    @Override
                    public void onReceiveValue(String old_userAgent) {
                        // With no user agent the dialog is stopped and nothing opens, since the
                        // original navigation was already blocked.
                        if(old_userAgent!=null && old_userAgent.length()>0){
                            // The HEAD request runs on the background executor with redirects
                            // disabled, so a 302 can be inspected here instead of followed.
                            Executors.getInstance().background(new Runnable() {
                                @Override
                                public void run() {
                                    //判断header中是否返回200（是）
                                    StringResponse stringResponse = HttpTools.getInstance().request(HttpRequest.create()
                                                    .httpMethod(HttpMethod.HEAD)
                                                    .header("User-Agent",removeQuote(old_userAgent))
                                                    .url(targetUrl).build(),
                                            HttpRequestConfig.create().followRedirect(false).build());
                                    if(stringResponse!=null){
                                        Logs.get().i(stringResponse.toJsonObject());
                                        // Only a 200 reopens the link, back on the UI thread: the
                                        // dialog is stopped, then startUrl gets the target with
                                        // both flags true.
                                        if(stringResponse.httpCode==200){
                                            Executors.getInstance().ui(new Runnable() {
                                                @Override
                                                public void run() {
                                                    dialog.stop();
                                                    MiniAppManager.getInstance().startUrl(targetUrl,true,true);
                                                }
                                            });
                                        }
                                        else if(stringResponse.httpCode==302){
                                            //302时，判断Location的域名中是否返回200
                                            String location = "";
                                            // Location is looked up in two casings; if absent it
                                            // stays "", which the recursive call rejects, stopping
                                            // the dialog.
                                            if(stringResponse.headers!=null){
                                                if(stringResponse.headers.containsKey("Location")){
                                                    location = stringResponse.headers.get("Location");
                                                }
                                                else if(stringResponse.headers.containsKey("location")){
                                                    location = stringResponse.headers.get("location");
                                                }
                                            }
                                            // The redirect target goes through the same checks; a
                                            // true result means a new probe was posted and the
                                            // dialog stays up for it.
                                            if(!handleThirdPartyUrl(miniApp,webView,location)){
                                                dialog.stop();
                                            }
                                        }
                                        else{
                                            // Any status other than 200 or 302, e.g. 404, only
                                            // stops the dialog.
                                            dialog.stop();
                                        }
                                    }
                                    else{
                                        dialog.stop();
                                    }
                                }
                            });
                        }
                        else{
                            dialog.stop();
                        }
                    }
                });
            }
        });

        return true;
    }

    /**
     * Strips one leading and one trailing double quote, e.g. "\"Mozilla/5.0\"" becomes
     * "Mozilla/5.0"; the length check covers a lone quote, which is already empty after the first
     * strip.
     */
    private static String removeQuote(String str){
        if(str.startsWith("\""))
            str = str.substring(1);
        if(str.length()>0&&str.endsWith("\""))
            str = str.substring(0,str.length()-1);
        return str;
    }

    /**
     * Every missing piece (URL, parse result, last segment) falls back to "tmp".
     */
    private String getFileName(String url) {
        if (url == null || url.length() <= 0) {
            return "tmp";
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return "tmp";
        }
        String lastPath = uri.getLastPathSegment();
        if (lastPath == null || lastPath.length() <= 0) {
            return "tmp";
        }
        return lastPath;
    }
}
