/*
 * Serves files to a mini app's web view. Paths under storage or sdcard, with or without a leading
 * slash, are read from the filesystem root, and all other paths are resolved against the mini
 * app's source directory. Each branch canonicalizes the file and requires it to stay under its
 * base directory before opening a stream. The mini app is held weakly, so requests return null
 * once it is gone.
 */
package com.brinorix.android.mini_app.web_view_asset_loader;

import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.web_view.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class ExternalStoragePathHandler implements WebViewAssetLoader.PathHandler {
    /**
     * Held weakly so this handler does not keep the mini app reachable; handle returns null after
     * it is collected.
     */
    private final WeakReference<MiniApp> miniAppWeakReference;

    public ExternalStoragePathHandler(MiniApp miniApp) {
        miniAppWeakReference = new WeakReference<>(miniApp);
    }

    private MiniApp getMiniApp() {
        return miniAppWeakReference.get();
    }

    private static boolean isInside(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        // The trailing separator makes the prefix test match whole directory names: without it,
        // base /sdcard would accept /sdcard2/x.
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        // Canonical paths resolve ".." and symbolic links, so /storage/../data/x becomes /data/x
        // and fails the prefix test.
        return file.getCanonicalPath().startsWith(basePath);
    }

    @Override
    public WebResourceResponse handle(String path) {
        MiniApp miniApp = getMiniApp();
        if( null == miniApp )
            return null;

        try {
            WebResourceResponse response;

            if(path.startsWith("/storage/")
                    || path.startsWith("/sdcard/")) {

                File file = new File(path);
                File baseDir = new File(path.startsWith("/storage/") ? "/storage" : "/sdcard");
                if (file.exists() && isInside(baseDir, file)) {
                    // The stream is not closed here; it is handed to the response for the web view
                    // to read.
                    InputStream inputStream = new FileInputStream(file);
                    String mimeType = MimeUtil.guessMimeType(path);
                    response = new WebResourceResponse(mimeType, null, inputStream);
                    return response;
                }
            }
            else if(path.startsWith("storage/")
                        || path.startsWith("sdcard/")) {

                // A relative form such as storage/emulated/0/a.png becomes
                // /storage/emulated/0/a.png.
                File file = new File(File.separator + path);
                File baseDir = new File(File.separator + (path.startsWith("storage/") ? "storage" : "sdcard"));
                if (file.exists() && isInside(baseDir, file)) {
                    InputStream inputStream = new FileInputStream(file);
                    String mimeType = MimeUtil.guessMimeType(path);
                    response = new WebResourceResponse(mimeType, null, inputStream);
                    return response;
                }
            }
            else {
                File file = new File(miniApp.getSourceDir(), path);
                // An empty child name makes the base the source directory itself.
                File baseDir = new File(miniApp.getSourceDir(), "");
                if (file.exists() && isInside(baseDir, file)) {
                    InputStream inputStream = new FileInputStream(file);
                    String mimeType = MimeUtil.guessMimeType(path);
                    response = new WebResourceResponse(mimeType, null, inputStream);
                    return response;
                } else {
                    // Reached both when the file is missing and when it resolves outside the
                    // source directory.
                    miniApp.getLogger().e(String.format("The requested file: %s is outside the mounted directory: %s", path, miniApp.getSourceDir()));
                }
            }

        } catch (IOException e) {
            // Canonicalization or opening can throw; the request then falls through to null.
            miniApp.getLogger().e("Error opening the requested path: " + path + ",exception:" + e.getMessage());
        }
        return null;
    }
}
