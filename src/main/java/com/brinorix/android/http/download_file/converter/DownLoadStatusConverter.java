package com.brinorix.android.http.download_file.converter;

import com.brinorix.android.http.download_file.converter.entity.DownloadStatus;

/**
 * Display text of a download status.
 */
public final class DownLoadStatusConverter {
    private DownLoadStatusConverter() {
    }

    public static String getStatus(DownloadStatus status) {
        if (status == null) {
            return "未知";
        }
        switch (status) {
            case PENDING:
                return "等待下载";
            case RUNNING:
                return "下载中";
            case PAUSE:
                return "下载暂停";
            case FAILED:
                return "下载失败";
            case STOP:
                return "下载停止";
            default:
                return "下载完成";
        }
    }
}
