package com.brinorix.android.http.download_file.get_file_length;

import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.http.download_file.DownloadEntity;

/**
 * Asks the file's length on a background thread and reports on the UI thread.
 */
public class GetFileLengthUseCase {
    private final GetFileLengthGateway gateway;
    private final GetFileLengthCallback callback;

    public GetFileLengthUseCase(GetFileLengthGateway gateway, GetFileLengthCallback callback) {
        this.gateway = gateway;
        this.callback = callback;
    }

    public void getFileLength(DownloadEntity entity) {
        Executors.getInstance().ui(callback::start);
        Executors.getInstance().background(() -> {
            GetFileLengthResponse response = gateway.getLength(entity);
            Executors.getInstance().ui(() -> {
                if (response.isSuccess()) {
                    callback.success(response.getLength());
                } else {
                    callback.failed(response.getErrorMsg());
                }
            });
        });
    }
}
