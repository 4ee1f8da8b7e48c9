/*
 * Callback that receives each preview outcome as a CameraXModel.
 */
package com.brinorix.android.camerax.preview;

public interface CameraXPreviewListener {
    void onPreview(CameraXModel cameraXModel);
}
