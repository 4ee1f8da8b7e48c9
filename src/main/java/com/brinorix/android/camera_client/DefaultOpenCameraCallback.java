/*
 * Fallback OpenCameraCallback that ignores success and shows the failure's error text as a toast
 * through Boxes.
 */
package com.brinorix.android.camera_client;

import com.brinorix.android.block.gui.singleton.Boxes;

public class DefaultOpenCameraCallback implements OpenCameraCallback {
    @Override
    public void onSucceed(String webCamDeviceName) {}

    @Override
    public void onFailed(String error) {
        Boxes.getInstance().showToast(error);
    }
}
