package com.brinorix.android.web_view_webkit;

import com.brinorix.android.web_view.JsPromptResult;

/**
 * Adapts the platform JsPromptResult to the library type.
 */
class WebkitJsPromptResult extends JsPromptResult {

    private final android.webkit.JsPromptResult result;

    public WebkitJsPromptResult(android.webkit.JsPromptResult result) {
        this.result = result;
    }

    @Override
    public void confirm(String value) {
        result.confirm(value);
    }

    @Override
    public void cancel() {
        result.cancel();
    }
}
