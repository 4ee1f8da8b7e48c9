/*
 * Shows the camera preview in a TextureView, either one it is given or one it creates and adds to
 * a parent layout. The TextureView listener callbacks keep a destroyed flag and forward
 * availability and destruction to the PreviewUi.Callback that checkIfReady stores. setCamera first
 * applies a scale matrix and a horizontal mirror based on the camera's request and params, then
 * hands the view's SurfaceTexture to the camera. The scale step also records the displayed preview
 * size, which getScaledWidth and getScaledHeight return. destroy drops the callback and removes
 * the view only when this class added it.
 */
package com.brinorix.android.camera.preview;

import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.ViewGroup;

import com.brinorix.android.camera.CameraWrapper;
import com.brinorix.android.camera.Log;
import com.brinorix.android.camera.param.CameraParams;

public class TextureViewPreview implements PreviewUi, TextureView.SurfaceTextureListener {

    /**
     * Null when the caller supplied the TextureView, so destroy leaves that view in its layout.
     */
    private final ViewGroup parent;
    private final TextureView textureView;

    private PreviewUi.Callback callback;
    /**
     * Set when the SurfaceTexture is destroyed and cleared when a new one becomes available;
     * checkIfReady only reports ready while it is false.
     */
    private boolean destroyed;

    /**
     * Size of the preview as drawn after the scale matrix; stays 0 until a FIT_CENTER or
     * CENTER_CROP transform has been computed.
     */
    private int scaledWidth;
    private int scaledHeight;

    public TextureViewPreview(TextureView textureView) {
        this.parent = null;
        this.textureView = textureView;

        textureView.setSurfaceTextureListener(this);
    }

    public TextureViewPreview(ViewGroup parent) {
        this.parent = parent;
        this.textureView = new TextureView(parent.getContext());
        this.textureView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The view is attached before the listener is set, so readiness is reported later through
        // onSurfaceTextureAvailable or checkIfReady.
        this.parent.addView(this.textureView);
        this.textureView.setSurfaceTextureListener(this);
    }

    @Override
    public void checkIfReady(Callback callback) {
        // Kept even when not ready yet, so onSurfaceTextureAvailable can call onReady once the
        // texture exists.
        this.callback = callback;
        if (textureView != null && !destroyed
                && textureView.isAvailable()
                && textureView.getSurfaceTexture() != null) {
            callback.onReady();
        }
    }

    @Override
    public void onPreview(byte[] data, int width, int height, CameraParams cameraParams) {

    }

    /**
     * Transform and mirror are set before the texture is handed to the camera; with no
     * SurfaceTexture yet the scale step does nothing and only the flip is applied.
     */
    public void setCamera(CameraWrapper camera) throws Exception {
        if (camera != null && camera.getCamera() != null) {
            setScale(camera);
            setFlip(camera);
            camera.getCamera().setPreviewTexture(textureView.getSurfaceTexture());
        }
    }

    public void removeCamera(CameraWrapper camera) throws Exception {

    }

    public void destroy() {
        callback = null;
        if (parent != null) {
            parent.removeView(textureView);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
        Log.v("Camera TextureView callback onSurfaceTextureAvailable");
        // A fresh texture clears the flag that onSurfaceTextureDestroyed set, so checkIfReady can
        // report ready again.
        destroyed = false;

        if (callback != null) {
            callback.onReady();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int width,
                                            final int height) {
        Log.v("Camera TextureView callback onSurfaceTextureSizeChanged");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
        Log.v("Camera TextureView callback onSurfaceTextureDestroyed");
        destroyed = true;

        if (callback != null) {
            callback.onDestroy();
        }
        // Returning true tells TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(final SurfaceTexture surface) {
    }

    public int getScaledHeight() {
        return scaledHeight;
    }

    public int getScaledWidth() {
        return scaledWidth;
    }

    @Override
    public boolean equals(Object o) {
        // Two previews are equal when they wrap the same TextureView, or when both have none.
        if (!(o instanceof TextureViewPreview)) {
            return false;
        }
        TextureViewPreview surfacePreview = (TextureViewPreview) o;
        return isSame(textureView, surfacePreview.textureView);
    }

    /**
     * Treats two nulls as equal and a null first argument against a non-null second as unequal;
     * otherwise defers to o.equals(j).
     */
    private boolean isSame(Object o, Object j) {
        if (o == null && j == null) {
            return true;
        }
        if (o == null) {
            return false;
        }
        return o.equals(j);
    }

    private void setFlip(CameraWrapper cameraWrapper) {
        try {
            if (cameraWrapper != null && textureView != null) {
                CameraParams cameraParams = cameraWrapper.getParams();
                // A flipped camera is mirrored by turning the view 180 degrees about its vertical
                // axis; any other case resets the rotation so a reused view does not stay
                // mirrored.
                if (cameraParams != null && cameraParams.getFlip()) {
                    textureView.setRotationY(180);
                } else {
                    textureView.setRotationY(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setScale(CameraWrapper cameraWrapper) {
        if (cameraWrapper != null) {
            if (cameraWrapper.getRequest() != null && cameraWrapper.getRequest().getCameraScale() != null) {
                // Other CameraScale values leave whatever transform the view already has.
                switch (cameraWrapper.getRequest().getCameraScale()) {
                    case FIT_CENTER:
                        setFitCenter(cameraWrapper);
                        break;
                    case CENTER_CROP:
                        setCenterCrop(cameraWrapper);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void setFitCenter(CameraWrapper cameraWrapper) {
        if (cameraWrapper != null && textureView != null
                && textureView.getSurfaceTexture() != null) {
            // At 90 or 270 degrees the preview buffer is shown sideways, so its width is matched
            // against the view height and its height against the view width.
            int rotation = cameraWrapper.getParams().getOrientation();
            int surfaceWidth = textureView.getMeasuredWidth();
            int surfaceHeight = textureView.getMeasuredHeight();
            int sourceWidth = cameraWrapper.getPreviewWidth();
            int sourceHeight = cameraWrapper.getPreviewHeight();
            // Guards the divisions below against a preview size that is not yet known.
            if (sourceWidth <= 0 || sourceHeight <= 0) {
                return;
            }
            Matrix transform = new Matrix();
            // TextureView stretches the buffer to fill the view, so each factor says how far one
            // axis was stretched. Example: view 1080x1080, preview 640x480 at rotation 0 gives
            // 1.6875 across and 2.25 down.
            final float scaleWidth =
                    rotation % 180 == 0 ? (float) surfaceWidth / sourceWidth
                            : (float) surfaceWidth / sourceHeight;
            final float scaleHeight =
                    rotation % 180 == 0 ? (float) surfaceHeight / sourceHeight
                            : (float) surfaceHeight / sourceWidth;
            // The smaller factor lets the whole frame fit. With 1.6875 and 2.25 the matrix scales
            // by 1 and 0.75 about the centre, showing 1080x810 with bands above and below.
            final float scale = Math.min(scaleWidth, scaleHeight);
            scaledWidth = (int) ((surfaceWidth / scaleWidth) * scale);
            scaledHeight = (int) ((surfaceHeight / scaleHeight) * scale);
            transform
                    .setScale(scale / scaleWidth, scale / scaleHeight,
                            surfaceWidth / 2f,
                            surfaceHeight / 2f);
            textureView.setTransform(transform);
        }
    }

    private void setCenterCrop(CameraWrapper cameraWrapper) {
        if (cameraWrapper != null && textureView != null
                && textureView.getSurfaceTexture() != null) {
            int rotation = cameraWrapper.getParams().getOrientation();
            int surfaceWidth = textureView.getMeasuredWidth();
            int surfaceHeight = textureView.getMeasuredHeight();
            int sourceWidth = cameraWrapper.getPreviewWidth();
            int sourceHeight = cameraWrapper.getPreviewHeight();
            if (sourceWidth <= 0 || sourceHeight <= 0) {
                return;
            }
            final Matrix transform = new Matrix();
            final float scaleWidth =
                    rotation % 180 == 0 ? (float) surfaceWidth / sourceWidth
                            : (float) surfaceWidth / sourceHeight;
            final float scaleHeight =
                    rotation % 180 == 0 ? (float) surfaceHeight / sourceHeight
                            : (float) surfaceHeight / sourceWidth;
            // The larger factor fills the view and crops the overflow. With 1.6875 and 2.25 the
            // matrix scales by about 1.333 and 1, so the frame is 1440x1080 and the sides are cut
            // off.
            final float scale = Math.max(scaleWidth, scaleHeight);
            scaledWidth = (int) ((surfaceWidth / scaleWidth) * scale);
            scaledHeight = (int) ((surfaceHeight / scaleHeight) * scale);
            transform
                    .setScale(scale / scaleWidth, scale / scaleHeight,
                            surfaceWidth / 2f,
                            surfaceHeight / 2f);
            textureView.setTransform(transform);
        }
    }
}
