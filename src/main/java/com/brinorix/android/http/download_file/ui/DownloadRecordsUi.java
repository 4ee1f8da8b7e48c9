package com.brinorix.android.http.download_file.ui;

/**
 * The download screens, made by HttpUi.getDownloadUi; called on the UI thread.
 */
public interface DownloadRecordsUi {
    /**
     * 下载记录
     */
    void showUi();

    /**
     * 下载列表
     */
    void showDownloadingUi();

    void removeUi();
}
