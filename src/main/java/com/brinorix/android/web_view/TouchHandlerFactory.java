/*
 * Builds the touch listener attached to a given WebViewWrapper.
 */
package com.brinorix.android.web_view;

import android.view.View;

public interface TouchHandlerFactory {
    View.OnTouchListener create(WebViewWrapper webView);
}
