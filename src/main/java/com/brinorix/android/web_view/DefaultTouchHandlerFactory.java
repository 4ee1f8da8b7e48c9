/*
 * Default factory: every call gives the wrapper its own new TouchHandler.
 */
package com.brinorix.android.web_view;

import android.view.View;

class DefaultTouchHandlerFactory implements TouchHandlerFactory {
    @Override
    public View.OnTouchListener create(WebViewWrapper webView) {
        return new TouchHandler(webView);
    }
}
