/*
 * Secondary piece showing a Bitmap in its layout's ImageView; CameraAppMainPiece adds it to the
 * last Box on show and removes it on hide. updatePreview uses the view found in onCreateView, so
 * call it only after that.
 */
package com.brinorix.android.camera_client.take_picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.camera_client.R;

public class CameraAppSecondPiece extends GuiPiece {
    private ImageView previewLayout;

    @Override
    public void onCreateView(ViewGroup container, Context piecesContext) {
        super.onCreateView(container, piecesContext);
        previewLayout = (ImageView) findViewById(R.id.preview_layout);
    }

    public void updatePreview(Bitmap bitmap) {
        previewLayout.setImageBitmap(bitmap);
    }

    @Override
    public int layout() {
        return R.layout.camera_client_second_piece;
    }
}
