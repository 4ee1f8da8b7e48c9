/*
 * Abstract file chooser options: accepted types and whether capture is enabled.
 */
package com.brinorix.android.web_view;

public abstract class FileChooserParams {
    public abstract String[] getAcceptTypes();

    public abstract boolean isCaptureEnabled();
}
