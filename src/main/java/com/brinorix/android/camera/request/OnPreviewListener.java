package com.brinorix.android.camera.request;

/**
 * Receives each preview frame: the frame data (NV21 unless previewFormat says otherwise), its size
 * and its ImageFormat.
 */
public interface OnPreviewListener {
    void onPreview(byte[] data, int width, int height, int previewFormat);
}
