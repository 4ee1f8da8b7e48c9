package com.brinorix.android.http.download_file;

import com.brinorix.android.http.download_file.manager.DownloadCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * One callback for the downloads of several urls (downloadFiles); it gets only their events.
 */
public abstract class MultiFileCallback implements DownloadCallback {
    private List<String> urls = new ArrayList<>();

    public void setUrls(List<String> urls) {
        this.urls = urls != null ? urls : new ArrayList<>();
    }

    boolean match(DownloadEntity entity) {
        return entity != null && urls.contains(entity.getUrl());
    }
}
