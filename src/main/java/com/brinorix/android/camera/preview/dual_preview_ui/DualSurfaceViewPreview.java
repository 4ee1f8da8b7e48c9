/*
 * Shows one camera stream in two CameraSurfaceViews, each added to its own parent layout, the
 * second one mirrored. The camera draws into the SurfaceTexture that TextureUtil.getTexture
 * returns. Each frame arriving there asks both views to render again. destroy detaches that frame
 * listener and removes both views.
 */
package com.brinorix.android.camera.preview.dual_preview_ui;

import android.graphics.SurfaceTexture;
import android.view.ViewGroup;

import com.brinorix.android.camera.CameraWrapper;
import com.brinorix.android.camera.param.CameraParams;
import com.brinorix.android.camera.preview.PreviewUi;

public class DualSurfaceViewPreview implements PreviewUi {

    private final ViewGroup parent;
    private final ViewGroup secondParent;
    private final CameraSurfaceView surfaceView;
    private final CameraSurfaceView secondSurfaceView;

    public DualSurfaceViewPreview(ViewGroup parent, ViewGroup secondParent) {
        this.parent = parent;
        this.secondParent = secondParent;

        // The texture comes from TextureUtil rather than from either view, so the frame listener
        // is set here and cleared in destroy.
        TextureUtil.getTexture().setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                DualSurfaceViewPreview.this.onFrameAvailable(surfaceTexture);
            }
        });

        surfaceView = new CameraSurfaceView(parent.getContext(), null);
        surfaceView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        this.parent.addView(this.surfaceView);

        secondSurfaceView = new CameraSurfaceView(secondParent.getContext(), null);
        // Only the second view is mirrored.
        secondSurfaceView.setFlip(true);
        secondSurfaceView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        this.secondParent.addView(this.secondSurfaceView);
    }

    @Override
    public void checkIfReady(Callback callback) {
        // Reports ready at once and does not keep the callback, so no later destroy event reaches
        // it.
        callback.onReady();
    }

    @Override
    public void onPreview(byte[] data, int width, int height, CameraParams cameraParams) {

    }

    public void setCamera(CameraWrapper camera) throws Exception {
        if (camera != null && camera.getCamera() != null) {
            camera.getCamera().setPreviewTexture(TextureUtil.getTexture());
        }
    }

    public void removeCamera(CameraWrapper camera) throws Exception {

    }

    public void destroy() {
        // Clearing the listener first stops frames from requesting renders on views that are being
        // removed.
        TextureUtil.getTexture().setOnFrameAvailableListener(null);

        if (parent != null) {
            parent.removeView(surfaceView);
        }

        if (secondParent != null) {
            secondParent.removeView(secondSurfaceView);
        }
    }

    private void onFrameAvailable(SurfaceTexture surfaceTexture) {
        surfaceView.requestRender();
        secondSurfaceView.requestRender();
    }
}
