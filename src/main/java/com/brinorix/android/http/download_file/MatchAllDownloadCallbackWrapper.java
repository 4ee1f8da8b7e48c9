package com.brinorix.android.http.download_file;

import com.brinorix.android.http.download_file.manager.DownloadCallback;

/**
 * Hands the events of every download to the callback.
 */
public class MatchAllDownloadCallbackWrapper implements DownloadCallback {
    private final DownloadCallback callback;
    private boolean removeWithActivityPause;

    public MatchAllDownloadCallbackWrapper(DownloadCallback callback) {
        this.callback = callback;
    }

    public MatchAllDownloadCallbackWrapper(DownloadCallback callback, boolean removeWithActivityPause) {
        this(callback);
        this.removeWithActivityPause = removeWithActivityPause;
    }

    public boolean isRemoveWithActivityPause() {
        return removeWithActivityPause;
    }

    protected boolean match(DownloadEntity entity) {
        return callback != null;
    }

    @Override
    public void start(DownloadEntity entity) {
        if (match(entity)) callback.start(entity);
    }

    @Override
    public void downloading(DownloadEntity entity, long speed) {
        if (match(entity)) callback.downloading(entity, speed);
    }

    @Override
    public void complete(DownloadEntity entity) {
        if (match(entity)) callback.complete(entity);
    }

    @Override
    public void failed(DownloadEntity entity, String msg) {
        if (match(entity)) callback.failed(entity, msg);
    }

    @Override
    public void stop(DownloadEntity entity, String msg) {
        if (match(entity)) callback.stop(entity, msg);
    }
}
