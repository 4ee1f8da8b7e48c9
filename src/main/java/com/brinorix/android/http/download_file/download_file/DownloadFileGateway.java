package com.brinorix.android.http.download_file.download_file;

import com.brinorix.android.http.HttpMethod;
import com.brinorix.android.http.HttpTools;
import com.brinorix.android.http.download_file.DownloadEntity;
import com.brinorix.android.http.request.HttpRequest;
import com.brinorix.android.http.request.HttpRequestConfig;
import com.brinorix.android.http.response.ByteArrayResponse;

/**
 * Fetches the next chunk of a file with a Range request; the server answers 206 with that part.
 */
public class DownloadFileGateway {
    /**
     * 每次请求的最大字节数
     */
    static final long CHUNK_SIZE = 512 * 1024;

    /**
     * Bytes from .. min(from + CHUNK_SIZE, total) - 1, e.g. from 0 of 1000 asks "bytes=0-999".
     */
    public ByteArrayResponse download(DownloadEntity entity, long from, long total) {
        long to = Math.min(from + CHUNK_SIZE, total) - 1;
        return HttpTools.getInstance().getBytes(HttpRequest.create()
                        .url(entity.getUrl())
                        .httpMethod(HttpMethod.GET)
                        .header("Range", "bytes=" + from + "-" + to)
                        .build(),
                HttpRequestConfig.create()
                        .log(false)
                        .encryption(false)
                        .timeout(30000L)
                        .connectTimeout(10000L)
                        .build());
    }
}
