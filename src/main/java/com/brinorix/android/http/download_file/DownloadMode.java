package com.brinorix.android.http.download_file;

/**
 * What to do when the url and file name already have a download record.
 */
public enum DownloadMode {
    /**
     * 删除记录和文件, 重新下载
     */
    OVERWRITE,
    /**
     * 重命名, 重新下载
     */
    NEW,
    /**
     * 继续下载
     */
    CONTINUE
}
