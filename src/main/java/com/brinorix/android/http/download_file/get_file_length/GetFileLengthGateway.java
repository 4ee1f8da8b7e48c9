/*
 * Queries a remote file's total size with a HEAD request to the entity's URL, tagged with a
 * taskFlag parameter and 10-second timeouts, and wraps the outcome in a GetFileLengthResponse. A
 * total taken from the Content-Range header wins; otherwise Content-Length is parsed. A status
 * other than 200 or 206, or a missing or unparsable header, yields success false with an error
 * message.
 */
package com.brinorix.android.http.download_file.get_file_length;

import com.brinorix.android.http.HttpMethod;
import com.brinorix.android.http.HttpTools;
import com.brinorix.android.http.download_file.DownloadEntity;
import com.brinorix.android.http.request.HttpRequest;
import com.brinorix.android.http.request.HttpRequestConfig;
import com.brinorix.android.http.response.ByteArrayResponse;
import com.brinorix.android.log.singleton.Logs;

import java.util.Objects;

public class GetFileLengthGateway {

	public GetFileLengthResponse getLength(DownloadEntity downloadEntity) {
		Logs.get().i("ContentValues" + downloadEntity.getUrl() + "  获取下载任务 网络文件长度 ");
		ByteArrayResponse response = HttpTools.getInstance()
			.getBytes(HttpRequest.create()
					.url(downloadEntity.getUrl())
					.httpMethod(HttpMethod.HEAD)
					.param("taskFlag", "getFileLength")
					.build()
				, HttpRequestConfig
					.create()
					.timeout(10000L)
					.log(true)
					.encryption(false)
					.connectTimeout(10000L)
					.build());
		GetFileLengthResponse result = new GetFileLengthResponse();
		if (response.httpCode == 200 || response.httpCode == 206) {
				try {
						result.setSuccess(true);
						long contentLength;
						String[] ss;
						// "bytes 0-99/1000" splits into two parts, giving 1000; a "*" total fails
						// to parse and is caught as a failure rather than falling back.
						if (response.headers.get("Content-Range") != null
								&& (ss = Objects.requireNonNull(response.headers.get("Content-Range")).split("/")).length == 2) {
							contentLength = Long.parseLong(ss[1]);
						} else {
							contentLength = 0L;
						}
						// A total of 0 from Content-Range falls back to Content-Length.
						if (contentLength != 0) {
							result.setLength(contentLength);
						} else {
							// A missing Content-Length makes requireNonNull throw, which lands in
							// the catch below.
							result.setLength(Long.parseLong(Objects.requireNonNull(response.headers.get("Content-Length"))));
						}
				} catch (Exception e) {
						// Overrides the success flag that was set before parsing began.
						result.setSuccess(false);
						result.setErrorMsg("获取文件长度失败===length："
								+ response.headers.get("Content-Length") + "，httpCode：" + response.httpCode);
				}
		} else {
			result.setSuccess(false);
			result.setErrorMsg("获取文件长度失败==="
					+ "httpCode：" + response.httpCode
					+ "，errMsg：" + response.getErrors().toString());
		}

		return result;
	}

}
