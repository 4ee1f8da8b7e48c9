/*
 * Immutable carrier for one preview frame: its frame number, NV21 pixel bytes and size; the byte
 * array is stored and returned as the same reference.
 */
package com.brinorix.android.camera_client;

public class CameraFrame {

	private final int frame;
	private final byte[] nv21;
	private final int width;
	private final int height;

	public CameraFrame(int frame, byte[] nv21, int width, int height) {
		this.frame = frame;
		this.nv21 = nv21;
		this.width = width;
		this.height = height;
	}

	public int getFrame() {
		return frame;
	}

	public byte[] getNv21() {
		return nv21;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
