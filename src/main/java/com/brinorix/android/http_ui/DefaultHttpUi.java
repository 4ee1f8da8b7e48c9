package com.brinorix.android.http_ui;

import com.brinorix.android.block.Box;
import com.brinorix.android.http.HttpUi;
import com.brinorix.android.http.download_file.ui.DownloadRecordsUi;
import com.brinorix.android.http_ui.download.DefaultDownloadRecordsUi;
import com.brinorix.android.http_ui.http_logger.ui.HttpLogPiece;
import com.brinorix.android.http_ui.http_test.ui.HttpTestPiece;
import com.brinorix.android.http_ui.other.OtherSettingPiece;
import com.brinorix.android.http_ui.proxy.ProxySettingPiece;
import com.brinorix.android.http_ui.timeout.TimeoutSettingPiece;

/**
 * Opens the http debug screens in the given box.
 */
public class DefaultHttpUi implements HttpUi {
    @Override
    public void showLog(Box box) {
        box.add(new HttpLogPiece());
    }

    @Override
    public void showHttpTest(Box box) {
        box.add(new HttpTestPiece(null, null));
    }

    @Override
    public void showHttpTest(String title, String url, Box box) {
        box.add(new HttpTestPiece(title, url));
    }

    @Override
    public void showProxySetting(Box box) {
        box.add(new ProxySettingPiece());
    }

    @Override
    public void showTimeoutSetting(Box box) {
        box.add(new TimeoutSettingPiece());
    }

    @Override
    public void showOtherSetting(Box box) {
        box.add(new OtherSettingPiece());
    }

    @Override
    public DownloadRecordsUi getDownloadUi(Box box) {
        return new DefaultDownloadRecordsUi(box);
    }
}
