/*
 * Contract that CameraX forwards its calls to; CameraX assigns either a ServiceCamera or an
 * AndroidCamera to it. Where CameraX passes a preview id, the parameter here is named useCase.
 */
package com.brinorix.android.camerax;

import android.graphics.Rect;
import android.view.Surface;

import com.brinorix.android.block.Box;
import com.brinorix.android.camera.param.CameraScale;
import com.brinorix.android.camera_client.OpenCameraCallback;
import com.brinorix.android.camerax.preview.CameraXRequest;
import com.brinorix.android.camerax.take_picture.TakePictureCallback;

public interface CameraXInterface {
    void startPreview(CameraXRequest cameraXRequest);

    /**
     * CameraX never calls this four-argument form; it always uses the one that takes a useCase.
     */
    void setCameraSurface(String cameraChineseName, Surface surface, CameraScale cameraScale, Rect rect);

    void setCameraSurface(String cameraChineseName, String useCase, Surface surface, CameraScale cameraScale, Rect rect);

    /**
     * Parameter order differs from removeSurface: useCase comes before cameraId here and after it
     * there, so callers must match each signature.
     */
    void stopPreview(String cameraChineseName, String useCase, int cameraId);

    void removeSurface(String cameraChineseName, int cameraId, String useCase);

    void setting(String cameraChineseName, int cameraId, boolean isMain);

    void takePicture(int cameraId, Box box, TakePictureCallback takePictureCallback);

    void onPause();

    void close(int cameraId);

    void closeSync(int cameraId);

    void setFps(int fps);

    void openCamera(String cameraChineseName, OpenCameraCallback openCameraCallback);

    void reselectCameraId(String cameraChineseName, Box box, OpenCameraCallback openCameraCallback);

    void saveCameraId(String cameraChineseName, String cameraId);

    String getRgbCameraId();

    String getIrCameraId();

    String getCameraCurrentResolution(String use, String useCase);
}
