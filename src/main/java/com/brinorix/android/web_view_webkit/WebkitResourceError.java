/*
 * Adapts a platform resource error. The platform getters are used only from API 23 (M) onward, so
 * on older releases, or when the error is null, the code is -1 and the description is "UNKNOWN".
 * Instances are made only through copy, which wraps the error without copying its fields.
 */
package com.brinorix.android.web_view_webkit;

import android.os.Build;

import com.brinorix.android.web_view.WebResourceError;

class WebkitResourceError extends WebResourceError {

    private final android.webkit.WebResourceError error;

    private WebkitResourceError(android.webkit.WebResourceError error) {
        this.error = error;
    }

    public static WebResourceError copy(android.webkit.WebResourceError error) {
        return new WebkitResourceError(error);
    }

    @Override
    public int getErrorCode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && error != null) {
            return error.getErrorCode();
        } else
            return -1;
    }

    @Override
    public String getDescription() {
        // The platform description is a CharSequence converted to String, and a null description
        // also yields "UNKNOWN".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && error != null && error.getDescription() != null) {
            return error.getDescription().toString();
        } else
            return "UNKNOWN";
    }
}
