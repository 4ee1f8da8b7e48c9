package com.brinorix.android.web_view;

import android.net.Uri;

import java.util.Map;

/**
 * 加载资源请求，统一x5及Webkit的WebResourceRequest。
 */
public abstract class WebResourceRequest {
    public abstract Uri getUrl();

    public abstract String getMethod();

    public abstract Map<String, String> getRequestHeaders();
}
