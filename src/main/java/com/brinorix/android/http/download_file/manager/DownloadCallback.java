package com.brinorix.android.http.download_file.manager;

import com.brinorix.android.http.download_file.DownloadEntity;

/**
 * Progress of file downloads, on the UI thread.
 */
public interface DownloadCallback {
    void start(DownloadEntity entity);

    /**
     * @param speed bytes per second of the last chunk
     */
    void downloading(DownloadEntity entity, long speed);

    void complete(DownloadEntity entity);

    void failed(DownloadEntity entity, String msg);

    void stop(DownloadEntity entity, String msg);
}
