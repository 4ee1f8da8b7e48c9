package com.brinorix.android.web_view_webkit;

import com.brinorix.android.web_view.JsResult;

/**
 * Adapts the platform JsResult to the library type.
 */
class WebkitJsResult extends JsResult {

    private final android.webkit.JsResult result;

    public WebkitJsResult(android.webkit.JsResult result) {
        this.result = result;
    }

    @Override
    public void confirm() {
        result.confirm();
    }

    @Override
    public void cancel() {
        result.cancel();
    }
}
