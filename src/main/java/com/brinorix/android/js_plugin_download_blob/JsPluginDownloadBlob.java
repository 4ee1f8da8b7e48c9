/*
 * Saves a blob: URL download from a WebView into a file the user picks. onDownloadStart asks the
 * page for the matching anchor's download attribute to settle the MIME type and file name, then
 * the first downloadBlob opens a write file chooser. The second downloadBlob stores the chosen Uri
 * in uris under the blob URL and injects a script that reads the blob as base64 and calls this
 * plugin's download command, or downloadFail on a non-200 status. onJsCall routes download to
 * saveBlobData, which takes the Uri back out of uris and writes the decoded bytes, and
 * downloadFail to deleteBlobUri.
 */
package com.brinorix.android.js_plugin_download_blob;

import android.content.Context;
import android.net.Uri;

import com.brinorix.android.alert_dialog.AlertDialog;
import com.brinorix.android.alert_dialog.AlertDialogCallback;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.cipher.Ciphers;
import com.brinorix.android.file.FileChooserCallback;
import com.brinorix.android.file.FileChooserParams;
import com.brinorix.android.file.singleton.Files;
import com.brinorix.android.file.util.MimeTypeUtil;
import com.brinorix.android.js_plugin.CallNativeCallback;
import com.brinorix.android.js_plugin.JsPlugin;
import com.brinorix.android.json.JsonObject;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.web_view.DownloadRequest;
import com.brinorix.android.web_view.ValueCallback;
import com.brinorix.android.web_view.WebView;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unused"})
public class JsPluginDownloadBlob extends JsPlugin implements IAutoArrow<JsPlugin> {

    static final String version = "1.0.1";
    // Destination Uris keyed by blob URL, shared between the chooser step and the script's later
    // callback; an entry lives until saveBlobData or deleteBlobUri removes it, and a second
    // download of the same URL meanwhile replaces the earlier destination.
    private Map<String, Uri> uris = new HashMap<>();


    @Override
    public void onInit(Context context) {
        super.onInit(context);
    }

    @Override
    public void onDestroy(Context context) {
        super.onDestroy(context);
    }

    @Override
    public boolean onJsCall(MiniApp miniApp, WebView webView, String cmd, JsonObject data, CallNativeCallback callback) {

        if (cmd.contentEquals("download")) {

            // Both keys are needed because saveBlobData finds the destination by url; the command
            // still reports handled when either is missing.
            if (data.has("url") && data.has("data")) {
                String url = data.getAsJsonPrimitive("url").getAsString();
                String dataStr = data.getAsJsonPrimitive("data").getAsString();
                saveBlobData(url, dataStr);
            }

            return true;

        } else if (cmd.contentEquals("downloadFail")) {
            // downloadFail only drops the pending destination, then falls through to the base
            // class's return value.
            if (data.has("url")) {
                String url = data.getAsJsonPrimitive("url").getAsString();
                deleteBlobUri(url);
            }
        }

        return super.onJsCall(miniApp, webView, cmd, data, callback);
    }

    @Override
    public boolean onDownloadStart(final MiniApp miniApp, final WebView webView, final DownloadRequest downloadRequest) {

        // Any request with a non-empty URL is claimed by returning true, whatever its scheme; only
        // a null request or an empty URL reaches the base class.
        if (downloadRequest != null && downloadRequest.getUrl() != null && downloadRequest.getUrl().length() > 0) {

            System.out.println("收到下载链接请求:" + downloadRequest);

            Uri uri = Uri.parse(downloadRequest.getUrl());
            if (uri != null && uri.getScheme() != null) {
                // 下载 blob
                if (uri.getScheme().contentEquals("blob")) {

                    // 获取下载文件名
                    String jsGetDownloadName = "var sourceAElement = document.querySelector(" + toJsString("a[href='" + toCssString(downloadRequest.getUrl()) + "']") + ");var sourceAElementDownload = sourceAElement ? sourceAElement.download : '';sourceAElementDownload;";

                    webView.evaluateJavascript(jsGetDownloadName, new ValueCallback() {

                        @Override
                        public void onReceiveValue(String value) {

                            String contentDisposition = downloadRequest.getContentDisposition();
                            String fileName = FileUtil.getFileNameFromContentDisposition(contentDisposition);
                            String mimeType = downloadRequest.getMimeType();

                            // 尝试从 DownloadName 里获取文件名和类型
                            if (value != null && value.length() > 0 && !value.toUpperCase().contentEquals("NULL") && !value.toUpperCase().contentEquals("UNDEFINED")) {
                                String downloadName = value.replaceAll("\"", "");
                                String extension = FileUtil.getExtension(downloadName);
                                // The extension's MIME type overrides the request's, e.g. a
                                // download attribute of "report.pdf" looks up "pdf"; a
                                // Content-Disposition is built from the name only when the header
                                // gave no file name, so a header file name still wins.
                                String extensionMimeType = MimeTypeUtil.getInstance().getMimeType(extension);
                                if (extensionMimeType != null && extensionMimeType.length() > 0) {
                                    mimeType = extensionMimeType;
                                }

                                if (fileName == null || fileName.length() == 0) {
                                    contentDisposition = "attachment; filename=\"" + downloadName + "\"";
                                }
                            }

                            downloadBlob(miniApp, webView, downloadRequest.copy().mimeType(mimeType).contentDisposition(contentDisposition).build());
                        }
                    });


                } else if (uri.getScheme().contentEquals("http")) {

                } else if (uri.getScheme().contentEquals("https")) {

                }

            } else {
                // Reached when the parsed URL has no scheme; the dialog only shows the URL, and
                // confirming does nothing more.
                AlertDialog.show("无法下载链接:" + downloadRequest.getUrl(), new AlertDialogCallback() {
                    @Override
                    public void onConfirmed() {

                    }
                }, miniApp.getBoxOfWebView(webView));
            }
            return true;
        }

        return super.onDownloadStart(miniApp, webView, downloadRequest);
    }

    // 下载 contentDisposition = "attachment; filename=\"xxxxx.xxx\"" 的 blob 数据
    private void downloadBlob(final MiniApp miniApp, final WebView webView, final DownloadRequest request) {

        // Without a MIME type the chooser is asked for application/octet-stream.
        String mimeType = request.getMimeType();
        if (mimeType == null || mimeType.length() == 0) {
            mimeType = "application/octet-stream";
        }

        // The suggested name comes from the Content-Disposition filename, e.g. attachment;
        // filename="a.csv" suggests a.csv, and falls back to "tmp" when none is found.
        final String defaultName = FileUtil.getFileNameFromContentDisposition(request.getContentDisposition());
        String tmpFileName = FileUtil.getFileNameFromContentDisposition(request.getContentDisposition());
        if (tmpFileName != null && tmpFileName.length() > 0) {
            tmpFileName = tmpFileName;
        } else {
            if (defaultName != null && defaultName.length() > 0) {
                tmpFileName = defaultName;
            } else {
                tmpFileName = "tmp";
            }
        }


        Files.getInstance().chooseFile(FileChooserParams.create().message("是否允许创建文件").write(true).type(mimeType).name(tmpFileName).types(new String[0]).build(), new FileChooserCallback() {
            @Override
            public void onResult(boolean result, String message, List<Uri> uriList) {
                // A cancelled or empty choice stops here, so no Uri is stored and no script runs;
                // only the first chosen Uri is used.
                if (result && uriList != null && uriList.size() > 0) {
                    downloadBlob(miniApp, webView, request, uriList.get(0));
                }
            }
        });
    }

    // 下载 contentDisposition = "attachment; filename=\"xxxxx.xxx\"" 的 blob 数据
    private void downloadBlob(final MiniApp miniApp, final WebView webView, final DownloadRequest downloadRequest, Uri uri) {
        // Requests without a WebView, or whose URL does not begin with blob:, are ignored and
        // record no destination.
        if (webView != null && downloadRequest.getUrl() != null && downloadRequest.getUrl().startsWith("blob:")) {

            // 下载 blob 数据的 js 脚本
            String urlLiteral = toJsString(downloadRequest.getUrl());
            // The script drops the data URL's text up to and including the first comma, leaving
            // bare base64 for saveBlobData; the same escaped literal evaluates back to the
            // original URL, so the url it reports matches the key stored in uris.
            String jsDownloadBlob = "var xhr = new XMLHttpRequest();xhr.open('GET', " + urlLiteral + ", true);xhr.setRequestHeader('Content-Type','application/octet-stream');xhr.responseType = 'blob';xhr.onload = function(e) {    if (this.status == 200) {        var blobData = this.response;        var reader = new FileReader();        reader.readAsDataURL(blobData);        reader.onloadend = function() {            var base64data = reader.result;            base64data = base64data.substring(base64data.indexOf(',') + 1);            window.Yftechapp.plugins.JsPluginDownloadBlob.download({data:base64data,url:" + urlLiteral + "});        }    } else {       window.Yftechapp.plugins.JsPluginDownloadBlob.downloadFail({url:" + urlLiteral + "})    } };xhr.send();";

            // Stored before the script runs because the script's download callback looks the Uri
            // up by this URL.
            uris.put(downloadRequest.getUrl(), uri);
            webView.evaluateJavascript(jsDownloadBlob, new ValueCallback() {
                @Override
                public void onReceiveValue(String s) {

                }
            });
        }

    }

    private void deleteBlobUri(String url) {
        uris.remove(url);
    }

    // 将文本转为单引号包裹的 js 字符串字面量
    private static String toJsString(String s) {
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '\'') {
                sb.append("\\'");
            } else if (c == '"') {
                sb.append("\\\"");
            } else if (c < 0x20 || c == 0x7f || c == '<' || c == '>' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('\'').toString();
    }

    // 转义 css 字符串中的特殊字符
    private static String toCssString(String s) {
        // Each backslash, quote, control character or DEL becomes a CSS hex escape plus a space,
        // e.g. a single quote becomes \27 and a space; the space ends the escape so following
        // hex-like characters are not read into it.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c < 0x20 || c == 0x7f) {
                sb.append('\\').append(Integer.toHexString(c)).append(' ');
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private void saveBlobData(String url, String data) {

        if (url != null && data != null && data.length() > 0) {

            // Removed rather than read, so each destination is written at most once and a repeated
            // download call for the same URL finds nothing.
            Uri uri = uris.remove(url);

            if (uri != null) {
                byte[] dataByteArr = Ciphers.getInstance().base64DecodeToBytes(data.trim());
                // A null or empty decode result writes nothing, leaving the chosen file as it was.
                if (dataByteArr != null && dataByteArr.length > 0) {

                    OutputStream output = null;
                    ByteArrayInputStream byteArrayInputStream = null;
                    try {
                        // Mode rwt truncates the target, so an existing file the user picked keeps
                        // no old bytes past the new end.
                        output = getContext().getContentResolver().openOutputStream(uri, "rwt");
                        byteArrayInputStream = new ByteArrayInputStream(dataByteArr);

                        byte[] buffer = new byte[1024 * 4];
                        int length = 0;
                        // Copies in 4 KB chunks until read returns -1 at the end of the array.
                        while ((length = byteArrayInputStream.read(buffer)) >= 0) {
                            output.write(buffer, 0, length);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {

                        // Each stream is closed in its own try, so an error closing one still lets
                        // the other be closed.
                        try {
                            if (byteArrayInputStream != null) {
                                byteArrayInputStream.close();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            if (output != null) {
                                output.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }


                }
            }

        }
    }


    // Returns this same instance for the IAutoArrow<JsPlugin> contract.
    @Override
    public JsPlugin get() {
        return this;
    }

    @Override
    public String getJsName() {
        // The injected script calls back through a plugin object of this same name,
        // JsPluginDownloadBlob.
        return "JsPluginDownloadBlob";
    }

    @Override
    public String getName() {
        return "下载文件插件";
    }

    @Override
    public String getVersion() {
        return version;
    }
}
