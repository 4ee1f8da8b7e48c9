package com.brinorix.android.http.download_file;

import com.brinorix.android.http.download_file.manager.DownloadCallback;

/**
 * Hands the callback only the events of one url. CallbackPool drops it once that download
 * completes or stops.
 */
public class UrlMatchDownloadCallbackWrapper extends MatchAllDownloadCallbackWrapper {
    private final String url;

    public UrlMatchDownloadCallbackWrapper(DownloadCallback callback, String url) {
        super(callback);
        this.url = url;
    }

    public UrlMatchDownloadCallbackWrapper(DownloadCallback callback, String url, boolean removeWithActivityPause) {
        this(callback, url);
    }

    @Override
    protected boolean match(DownloadEntity entity) {
        return super.match(entity) && entity != null && entity.getUrl().equals(url);
    }
}
