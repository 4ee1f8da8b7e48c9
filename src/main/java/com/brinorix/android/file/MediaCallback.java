package com.brinorix.android.file;

import android.net.Uri;

import java.io.File;

/**
 * Single result hook for media work: a success flag plus path, Uri and File.
 */
public interface MediaCallback {
    void onResult(boolean success, String path, Uri uri, File file);
}
