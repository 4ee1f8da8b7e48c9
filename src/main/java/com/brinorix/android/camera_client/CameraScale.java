package com.brinorix.android.camera_client;

/**
 * SurfaceHolder uses CENTER_CROP when given a null scale.
 */
public enum CameraScale {
	/**
	 * Cuts the bitmap to remove blank sides to maintain the previous aspect ratio
	 */
	CENTER_CROP,
	/**
	 * Fits the entire bitmap within the surfaceview and adds any blank sides if the bitmap aspect ratio is different from the aspect ratio of the surfaceview
	 */
	FIT_CENTER
}
