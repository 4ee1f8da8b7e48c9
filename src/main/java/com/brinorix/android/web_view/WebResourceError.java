/*
 * Abstract load error: a numeric code plus a readable description.
 */
package com.brinorix.android.web_view;

public abstract class WebResourceError {
    public abstract int getErrorCode();
    public abstract String getDescription();
}
