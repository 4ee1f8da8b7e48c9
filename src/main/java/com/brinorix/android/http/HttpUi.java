package com.brinorix.android.http;

import com.brinorix.android.block.Box;
import com.brinorix.android.http.download_file.ui.DownloadRecordsUi;

/**
 * Debug screens of the http library, set on HttpTools by http_ui. Each opens its screen in the
 * given box.
 */
public interface HttpUi {
    void showLog(Box box);

    void showHttpTest(Box box);

    void showHttpTest(String title, String url, Box box);

    void showProxySetting(Box box);

    void showTimeoutSetting(Box box);

    void showOtherSetting(Box box);

    DownloadRecordsUi getDownloadUi(Box box);
}
