package com.brinorix.android.camera.preview;

import android.view.TextureView;

/**
 * The former name of TextureViewPreview on a given TextureView, kept for the deprecated
 * Cameras.open(int, TextureView, OnPreviewListener).
 */
public class TextureViewPreviewHelper extends TextureViewPreview {
    public TextureViewPreviewHelper(TextureView textureView) {
        super(textureView);
    }
}
