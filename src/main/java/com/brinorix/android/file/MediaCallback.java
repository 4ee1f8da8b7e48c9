package com.brinorix.android.file;

import android.net.Uri;

import java.io.File;

/**
 * Single result hook for media work: a success flag plus a message, Uri and File.
 */
public interface MediaCallback {
    void onResult(boolean success, String message, Uri uri, File file);
}
