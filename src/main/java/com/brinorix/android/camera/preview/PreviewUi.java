package com.brinorix.android.camera.preview;

import com.brinorix.android.camera.CameraWrapper;
import com.brinorix.android.camera.param.CameraParams;

/**
 * Target for camera preview output. checkIfReady reports through Callback when a camera can be
 * attached.
 */
public interface PreviewUi {

    interface Callback {

        void onReady();

        void onDestroy();
    }

    void checkIfReady(Callback callback);

    void setCamera(CameraWrapper camera) throws Exception;

    void removeCamera(CameraWrapper camera) throws Exception;

    void onPreview(byte[] data, int width, int height, CameraParams params);

    void destroy();
}
