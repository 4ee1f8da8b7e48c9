package com.brinorix.android.http.download_file.converter.entity;

/**
 * A download record's state, stored by name in the status column.
 */
public enum DownloadStatus {
    PENDING, RUNNING, PAUSE, FAILED, STOP, SUCCESS
}
