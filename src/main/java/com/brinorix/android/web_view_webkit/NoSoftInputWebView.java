/*
 * A platform WebView that can refuse to open an input connection, so the soft keyboard cannot
 * attach to it while the flag is set.
 */
package com.brinorix.android.web_view_webkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;

class NoSoftInputWebView extends WebView {

    private boolean disableSoftInput;

    public NoSoftInputWebView(Context context) {
        super(context);
    }

    public NoSoftInputWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoSoftInputWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NoSoftInputWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public NoSoftInputWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Returning null gives the input method nothing to connect to. The flag defaults to false,
        // which keeps the platform behaviour.
        if (disableSoftInput) {
            return null;
        } else
            return super.onCreateInputConnection(outAttrs);
    }

    /**
     * Takes effect the next time the system asks this view for an input connection.
     */
    public void setDisableSoftInput(boolean disable) {
        this.disableSoftInput = disable;
    }
}
