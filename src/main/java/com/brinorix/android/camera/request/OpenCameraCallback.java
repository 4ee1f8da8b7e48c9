package com.brinorix.android.camera.request;

import com.brinorix.android.camera.CameraWrapper;

/**
 * 这里主要用来进行请求打开摄像头后的事件通知
 * (the fullest of the open-camera callbacks: it is also a camera_client.OpenCameraCallback, whose
 * onSucceed it answers as onSuccess)
 */

public interface OpenCameraCallback extends com.brinorix.android.camera_client.OpenCameraCallback {
    /**
     * 成功时会告知给你成功信息
     */
    public default void onSuccess(String msg) {
    }

    /**
     * 这里会告知给你错误信息
     */
    public default void onFailed(String msg) {
    }

    /**
     * 打开摄像头事件回调，这里会将CameraWrapper传递给你
     */
    public void onCameraOpened(CameraWrapper camera);

    @Override
    public default void onSucceed(String cameraId) {
        onSuccess(cameraId);
    }
}
