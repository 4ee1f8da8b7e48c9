package com.brinorix.android.camera.param;

import com.brinorix.android.camera.param.database.CameraPreference;

/**
 * The camera settings job: loads the camera's saved param (or a new one), shows it on the UI,
 * keeps the user's changes, saves them on confirm and closes the UI on confirm or cancel.
 */
public class CameraParamUseCase {
    private CameraParam cameraParam;
    private DefaultCameraParamUi ui;
    private CameraParamCallback callback;

    public CameraParamUseCase(int cameraId) {
        CameraParam saved = CameraPreference.getInstance().getParam(cameraId);
        cameraParam = saved != null ? saved : CameraParam.create().cameraId(cameraId).build();
    }

    public void setUi(DefaultCameraParamUi ui) {
        this.ui = ui;
    }

    public void start(CameraParamCallback callback) {
        this.callback = callback;
        if (ui != null) {
            ui.show(cameraParam, this);
        }
    }

    /**
     * The settings now belong to another camera.
     */
    public void updateCameraId(int cameraId) {
        cameraParam = CameraParam.copy(cameraParam).cameraId(cameraId).build();
    }

    public void updateCameraParam(CameraParam cameraParam) {
        this.cameraParam = cameraParam;
    }

    public void confirm() {
        CameraPreference.getInstance().saveParam(cameraParam);
        if (ui != null) {
            ui.close();
        }
        if (callback != null) {
            callback.onConfirm(cameraParam);
        }
    }

    public void cancel() {
        if (ui != null) {
            ui.close();
        }
        if (callback != null) {
            callback.onCancel();
        }
    }
}
