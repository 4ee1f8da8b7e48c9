package com.brinorix.android.http.request;

import com.brinorix.android.file.singleton.Files;

/**
 * MIME type of a file to upload, from its name.
 */
public class AndroidMimeDetector {
    public String detect(String absPath) {
        return Files.getInstance().getMimeType(absPath);
    }
}
