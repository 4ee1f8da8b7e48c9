/*
 * Callback contract a download task reports through: start, per-chunk progress, retryable failure,
 * stop, and completion.
 */
package com.brinorix.android.http.download_file.download_file;

import com.brinorix.android.http.download_file.DownloadEntity;

public interface DownloadFileCallback {
		void failed(String text);

		void stop(boolean isStop, String text);

		void complete();

		void downloading(byte[] response, long time, DownloadEntity entity);

		void start();
}
