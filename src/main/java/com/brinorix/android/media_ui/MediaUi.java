/*
 * A lazily created singleton that registers itself as the MediaPlayers UI interface on init and
 * clears that registration on destroy. showPlayerPiece builds a MediaPlayerPiece inside an
 * Executors ui task. It adds the piece to the given box, or to the first box from Boxes when box
 * is null. hidePlayerPiece removes the remembered piece and forgets it. Only the latest piece is
 * remembered, so a second show replaces the reference without removing the first piece.
 */
package com.brinorix.android.media_ui;

import android.content.Context;
import android.util.Log;

import com.brinorix.android.block.Box;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.media.MediaPlayers;
import com.brinorix.android.media.MediaUiInterface;
import com.brinorix.android.media_ui.ui.MediaPlayerPiece;


/**
 * describe：媒体播放UI的实现
 */
public class MediaUi extends InitializableObject implements MediaUiInterface {

    private final String TAG = "MediaUi";
    private MediaPlayerPiece mediaPlayerPiece;

    private static MediaUi instance;

    public static MediaUi getInstance() {
        if (instance == null) {
            instance = new MediaUi();
        }
        return instance;
    }

    @Override
    protected void doInitialWork(Context context) {
        MediaPlayers.getInstance().setMediaUiInterface(this);
    }

    @Override
    protected void doDestroyWork(Context context) {
        MediaPlayers.getInstance().clearMediaUiInterface();
    }

    @Override
    public void showPlayerPiece(String url, String title, Box box) {
        try {
            // The try only covers scheduling the task; exceptions thrown inside the lambda are not
            // caught here.
            Executors.getInstance().ui(() -> {
                mediaPlayerPiece = new MediaPlayerPiece(url, title);
                if (box != null) {
                    box.add(mediaPlayerPiece);
                    return;
                }
                Boxes.getInstance().getFirstBox().add(mediaPlayerPiece);
            });
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null".
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void hidePlayerPiece() {
        try {
            Executors.getInstance().ui(() -> {
                // The null check makes a hide with nothing shown, or a second hide, do nothing.
                if (mediaPlayerPiece != null) {
                    mediaPlayerPiece.remove();
                    mediaPlayerPiece = null;
                }
            });
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }
}
