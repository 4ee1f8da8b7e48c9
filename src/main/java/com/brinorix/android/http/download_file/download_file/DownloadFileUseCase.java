/*
 * Runs one resumable download on a background thread, repeatedly asking DownloadFileGateway for
 * the range from the entity's downloaded length to its content length, and advancing that length
 * by each 206 response body. Failed requests are retried after a growing sleep tracked per entity
 * id in waitTimeMap, and a success resets the wait. Every callback is posted to the UI executor.
 * The volatile flags working, stop and remove are shared between the caller and the worker:
 * stopWork sets stop, which the loop checks before each request, and working makes a second
 * downLoadFile a no-op until the current run ends.
 */
package com.brinorix.android.http.download_file.download_file;

import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.http.download_file.DownloadEntity;
import com.brinorix.android.http.response.ByteArrayResponse;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class DownloadFileUseCase {

		/**
		 * Seconds for the first retry wait, and also the amount each later wait grows by.
		 */
		private static final int NORMAL_TIME = 5;

		private final DownloadFileGateway downloadGateway;
		private final DownloadFileCallback downloadFileCallback;
		/**
		 * Next retry wait in seconds, keyed by entity id; entries are overwritten but never
		 * removed.
		 */
		private final Map<Long, Integer> waitTimeMap;
		/**
		 * Each way the worker finishes resets this to false, which lets the next downLoadFile
		 * start.
		 */
		private volatile boolean working = false;
		private volatile boolean stop = false;
		/**
		 * Passed as the first argument of the stop callback when a run is cancelled.
		 */
		private volatile boolean remove = false;

		public DownloadFileUseCase(DownloadFileGateway downloadGateway, DownloadFileCallback downloadFileCallback) {
				this.downloadGateway = downloadGateway;
				this.downloadFileCallback = downloadFileCallback;
				this.waitTimeMap = new HashMap<>();
		}

		public void downLoadFile(final DownloadEntity downloadEntity) {
				// Calls made while a run is active are ignored rather than queued.
				if (working) {
						return;
				}
				working = true;
				// Clears a stop left over from an earlier cancelled run; otherwise the new loop
				// would exit at once.
				stop = false;
				waitTimeMap.put(downloadEntity.getId(), NORMAL_TIME);

				Executors.getInstance()
						.background(() -> {
								try {
										boolean isComplete = true;
										// If the content length is already reached, for example 0,
										// the loop is skipped and complete is reported straight
										// away.
										while (downloadEntity.getDownloadLength() < downloadEntity.getContentLength() && !stop) {
												int nextRetryTime;
												ByteArrayResponse response = downloadGateway.download(downloadEntity
														, downloadEntity.getDownloadLength()
														, downloadEntity.getContentLength());
												// Only 206 Partial Content with a body counts as
												// progress; a 200 or any other code takes the retry
												// path.
												if (response != null
														&& response.httpCode == 206 && response.response != null) {
														// The offset is advanced on the worker before the UI
														// post, so the next request starts after this chunk.
														downloadEntity.setDownloadLength(downloadEntity.getDownloadLength() + response.response.length);
														byte[] finalResponse = response.response;
														// Re-checking stop on the UI thread drops chunks
														// that are delivered after a cancel.
														Executors.getInstance().ui(() -> {
																if (downloadFileCallback != null && !stop) {
																		downloadFileCallback.downloading(finalResponse, response.duration, downloadEntity);
																}
														});
														// A success puts the wait back to 5 seconds, so only
														// consecutive failures escalate.
														waitTimeMap.put(downloadEntity.getId(), NORMAL_TIME);
												} else {
														Integer nextNumber = waitTimeMap.get(downloadEntity.getId());
														nextRetryTime = nextNumber != null ? nextNumber : NORMAL_TIME;
														// The stored wait grows by 5 after each retry wait
														// through refreshWaitTime: 5, 10, ... 60, then 65 ends
														// the task.
														if (nextRetryTime > 60) {
																// Prevents the complete callback after the break,
																// since the stop callback has already been posted.
																isComplete = false;
																Executors.getInstance().ui(() -> {
																		if (response != null && downloadFileCallback != null) {
																				downloadFileCallback.stop(false, "下载文件多次失败，停止当次下载任务===httpCode:" + response.httpCode +
																						"，errMsg:" + Arrays.toString(response.getErrors().toArray(new String[0])));
																		} else if (downloadFileCallback != null) {
																				downloadFileCallback.stop(false, "下载文件多次失败，停止当次下载任务");
																		}

																});
																working = false;
																break;
														}
														int finalHttpTime = nextRetryTime;
														Executors.getInstance().ui(() -> {
																if (response != null && downloadFileCallback != null) {
																		downloadFileCallback.failed("下载文件失败===httpCode:" + response.httpCode +
																				"，errMsg:" + Arrays.toString(response.getErrors().toArray(new String[0]))
																				+ "，下一次执行间隔" + finalHttpTime + "秒");
																} else if (downloadFileCallback != null) {
																		downloadFileCallback.failed("下载文件失败，下一次执行间隔" + finalHttpTime + "秒");
																}
														});
														// stopWork does not interrupt this sleep, so a
														// cancel is noticed only after up to 60 seconds.
														Thread.sleep(nextRetryTime * 1000L);
														refreshWaitTime(nextRetryTime, downloadEntity);
												}
										}
										// Checked before isComplete, so a cancel that arrives
										// after the last chunk still reports stop instead of
										// complete.
										if (stop) {
												Executors.getInstance().ui(() -> {
														if (downloadFileCallback != null) {
																downloadFileCallback.stop(remove, "取消下载");
														}
												});
												working = false;
										} else if (isComplete) {
												Executors.getInstance().ui(() -> {
														if (downloadFileCallback != null) {
																downloadFileCallback.complete();
														}
												});
												working = false;
										}
								} catch (Exception e) {
										e.printStackTrace();
										Executors.getInstance().ui(() -> {
												if (downloadFileCallback != null) {
														downloadFileCallback.stop(false, "下载文件长度异常，错误信息：" + e.getMessage());
												}
										});
										working = false;
								}
						});
		}

		/**
		 * remove is written before the volatile stop, so a worker that sees stop also sees this
		 * remove value.
		 */
		public void stopWork(boolean remove) {
				this.remove = remove;
				this.stop = true;
		}

		/**
		 * Raises the next wait by 5 seconds; for example, 10 becomes 15.
		 */
		private void refreshWaitTime(int currentWaitTime, DownloadEntity downloadEntity) {
				if (downloadEntity != null) {
						waitTimeMap.put(downloadEntity.getId(), currentWaitTime + NORMAL_TIME);
				}
		}
}
