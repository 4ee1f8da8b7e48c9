/*
 * Receives preview frames wrapped as CameraFrame objects.
 */
package com.brinorix.android.camera_client;

public interface CameraPreviewListener {
	void onPreview(CameraFrame cameraFrame);
}
