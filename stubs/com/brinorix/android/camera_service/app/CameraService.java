package com.brinorix.android.camera_service.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.brinorix.android.service.ServiceManager;

/**
 * Stand-in for the service of the camera service app (package com.brinorix.android.camera_service.app,
 * another app that shares the device's cameras): the app is not in this program. Like every service
 * of this framework it hosts its pieces in ServiceManager; its one piece is CameraServicePiece. It
 * runs in the program's process, whose Cameras it shares.
 */
public class CameraService extends Service {
    private final CameraServicePiece piece = new CameraServicePiece();

    @Override
    public void onCreate() {
        super.onCreate();
        ServiceManager.getInstance().addPiece(piece);
        piece.onCreate(this);
        ServiceManager.getInstance().init(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return ServiceManager.getInstance().onBind(intent);
    }

    @Override
    public void onDestroy() {
        ServiceManager.getInstance().destroy(this);
        super.onDestroy();
    }
}
