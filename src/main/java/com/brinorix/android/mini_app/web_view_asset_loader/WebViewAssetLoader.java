package com.brinorix.android.mini_app.web_view_asset_loader;

import android.net.Uri;

import com.brinorix.android.web_view.WebResourceResponse;

import java.util.Map;

/**
 * Serves a mini app's files under its own domain through androidx.webkit's WebViewAssetLoader,
 * with this library's WebResourceResponse. Pages of a mini app are loaded as
 * file://&lt;domain&gt;/..., which androidx serves only over http(s), so such requests are matched
 * as https://&lt;domain&gt;/....
 */
public final class WebViewAssetLoader {

    private final androidx.webkit.WebViewAssetLoader loader;

    private WebViewAssetLoader(androidx.webkit.WebViewAssetLoader loader) {
        this.loader = loader;
    }

    /**
     * Null when the url is not on the domain, no handler matches its path, or the handler finds
     * nothing.
     */
    public WebResourceResponse shouldInterceptRequest(Uri url) {
        if (url == null) {
            return null;
        }
        if ("file".equals(url.getScheme())) {
            url = url.buildUpon().scheme("https").build();
        }
        android.webkit.WebResourceResponse response = loader.shouldInterceptRequest(url);
        if (response == null) {
            return null;
        }
        WebResourceResponse result = new WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getData());
        if (response.getStatusCode() != 0 && response.getStatusCode() != 200) {
            result.setStatusCode(response.getStatusCode());
        }
        result.addHeaders(response.getResponseHeaders());
        return result;
    }

    /**
     * Handles the path that follows the handler's prefix, e.g. "index.html" for /index.html under
     * the prefix "/". Returns null when it has nothing for the path.
     */
    public interface PathHandler {
        WebResourceResponse handle(String path);
    }

    public static final class Builder {
        private final androidx.webkit.WebViewAssetLoader.Builder builder = new androidx.webkit.WebViewAssetLoader.Builder();

        public Builder setHttpAllowed(boolean httpAllowed) {
            builder.setHttpAllowed(httpAllowed);
            return this;
        }

        public Builder setDomain(String domain) {
            builder.setDomain(domain);
            return this;
        }

        public Builder addPathHandler(String path, final PathHandler handler) {
            builder.addPathHandler(path, new androidx.webkit.WebViewAssetLoader.PathHandler() {
                @Override
                public android.webkit.WebResourceResponse handle(String path) {
                    WebResourceResponse response = handler.handle(path);
                    if (response == null) {
                        return null;
                    }
                    Map<String, String> headers = response.getHeaders();
                    return new android.webkit.WebResourceResponse(response.getMimeType(), response.getEncoding(),
                            response.getStatusCode(), response.getReasonPhrase(), headers, response.getData());
                }
            });
            return this;
        }

        public WebViewAssetLoader build() {
            return new WebViewAssetLoader(builder.build());
        }
    }
}
