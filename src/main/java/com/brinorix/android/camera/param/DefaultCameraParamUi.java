package com.brinorix.android.camera.param;

import com.brinorix.android.block.Box;

/**
 * Shows the camera settings as a CameraParamPiece in the given box.
 */
public class DefaultCameraParamUi {
    private final Box box;
    private CameraParamPiece piece;

    public DefaultCameraParamUi(Box box) {
        this.box = box;
    }

    public void show(CameraParam cameraParam, CameraParamUseCase useCase) {
        piece = new CameraParamPiece();
        piece.setCameraParam(cameraParam);
        piece.setCameraParamUseCase(useCase);
        box.add(piece);
    }

    public void close() {
        if (piece != null) {
            piece.remove();
            piece = null;
        }
    }
}
