/*
 * A singleton factory for WebkitWebView with type "Webkit" and priority 1. createWebView builds
 * the view and passes it to the callback synchronously, on the calling thread, before returning.
 */
package com.brinorix.android.web_view_webkit;

import android.content.Context;

import com.brinorix.android.web_view.WebViewFactory;

public class WebkitFactory extends WebViewFactory {

    private static final WebkitFactory instance = new WebkitFactory();

    public static WebkitFactory getInstance() {
        return instance;
    }

    private WebkitFactory() {
    }

    @Override
    public String getType() {
        return "Webkit";
    }

    @Override
    public int getPriority() {
        return 1;
    }

    @Override
    public void createWebView(Context context, Callback callback) {
        callback.onCreate(new WebkitWebView(context));
    }
}
