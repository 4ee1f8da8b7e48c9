/*
 * Receives the list of file URIs when a file choice finishes.
 */
package com.brinorix.android.web_view;

import android.net.Uri;

import java.util.List;

public interface FileChooserCallback {
    void onChooseFileFinish(List<Uri> fileUris);
}
