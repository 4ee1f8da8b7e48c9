package com.brinorix.android.http_ui.download;

import com.brinorix.android.block.Box;
import com.brinorix.android.http.download_file.ui.DownloadRecordsUi;

/**
 * The download screens, opened in one box.
 */
public class DefaultDownloadRecordsUi implements DownloadRecordsUi {
    private final Box box;
    private DownloadRecordsPiece piece;

    public DefaultDownloadRecordsUi(Box box) {
        this.box = box;
    }

    @Override
    public void showUi() {
        show(new DownloadRecordsPiece(false));
    }

    @Override
    public void showDownloadingUi() {
        show(new DownloadRecordsPiece(true));
    }

    private void show(DownloadRecordsPiece piece) {
        removeUi();
        this.piece = piece;
        box.add(piece);
    }

    @Override
    public void removeUi() {
        if (piece != null) {
            piece.remove();
            piece = null;
        }
    }
}
