package com.brinorix.android.http.download_file;

import com.brinorix.android.http.download_file.manager.DownloadCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Every registered download callback. Each event goes to those that match the entity's url; a
 * url's own callbacks are dropped when its download completes or stops, and those registered to go
 * with an activity's pause when one pauses.
 */
public class CallbackPool {
    private static CallbackPool instance;
    private final List<DownloadCallback> callbacks = new ArrayList<>();

    public static synchronized CallbackPool getInstance() {
        if (instance == null) {
            instance = new CallbackPool();
        }
        return instance;
    }

    public synchronized void add(DownloadCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * Drops the callbacks that asked to go when an activity pauses.
     */
    public synchronized void removeWithActivityPause() {
        callbacks.removeIf(callback -> callback instanceof MatchAllDownloadCallbackWrapper
                && ((MatchAllDownloadCallbackWrapper) callback).isRemoveWithActivityPause());
    }

    private synchronized List<DownloadCallback> matching(DownloadEntity entity, boolean finished) {
        List<DownloadCallback> result = new ArrayList<>();
        for (DownloadCallback callback : callbacks) {
            if (!(callback instanceof MultiFileCallback) || ((MultiFileCallback) callback).match(entity)) {
                result.add(callback);
            }
        }
        if (finished) {
            callbacks.removeIf(callback -> callback instanceof UrlMatchDownloadCallbackWrapper
                    && ((UrlMatchDownloadCallbackWrapper) callback).match(entity));
        }
        return result;
    }

    public void start(DownloadEntity entity) {
        for (DownloadCallback callback : matching(entity, false)) {
            callback.start(entity);
        }
    }

    public void downloading(DownloadEntity entity, long speed) {
        for (DownloadCallback callback : matching(entity, false)) {
            callback.downloading(entity, speed);
        }
    }

    public void complete(DownloadEntity entity) {
        for (DownloadCallback callback : matching(entity, true)) {
            callback.complete(entity);
        }
    }

    public void failed(DownloadEntity entity, String msg) {
        for (DownloadCallback callback : matching(entity, false)) {
            callback.failed(entity, msg);
        }
    }

    public void stop(DownloadEntity entity, String msg) {
        for (DownloadCallback callback : matching(entity, true)) {
            callback.stop(entity, msg);
        }
    }
}
