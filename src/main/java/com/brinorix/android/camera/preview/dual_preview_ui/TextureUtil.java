package com.brinorix.android.camera.preview.dual_preview_ui;

import android.graphics.SurfaceTexture;

/**
 * The one SurfaceTexture that the camera fills for both views of a DualSurfaceViewPreview. It is
 * made detached from any GL context; each CameraSurfaceView attaches it to its own context while it
 * draws.
 */
public final class TextureUtil {
    private static SurfaceTexture texture;

    private TextureUtil() {
    }

    public static synchronized SurfaceTexture getTexture() {
        if (texture == null) {
            texture = new SurfaceTexture(false);
        }
        return texture;
    }
}
