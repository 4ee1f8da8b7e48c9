/*
 * Adapts the platform file chooser parameters to the library's FileChooserParams by forwarding
 * accept types and the capture flag; the wrapped params must be non-null because both getters
 * dereference them.
 */
package com.brinorix.android.web_view_webkit;

import android.webkit.WebChromeClient;

import com.brinorix.android.web_view.FileChooserParams;

class WebkitFileChooserParams extends FileChooserParams {

    private WebChromeClient.FileChooserParams params;

    public WebkitFileChooserParams(WebChromeClient.FileChooserParams params) {
        this.params = params;
    }

    @Override
    public String[] getAcceptTypes() {
        return params.getAcceptTypes();
    }

    @Override
    public boolean isCaptureEnabled() {
        return params.isCaptureEnabled();
    }
}
