/*
 * Singleton entry point for the take-picture flow: start asks CameraClient to open the camera
 * under the key "拍照" and, once it opens, puts a CameraAppMainPiece carrying the caller's callback
 * into the given Box. The initialization and destruction hooks do nothing.
 */
package com.brinorix.android.camera_client.take_picture;

import android.content.Context;

import com.brinorix.android.block.Box;
import com.brinorix.android.camera_client.CameraClient;
import com.brinorix.android.camera_client.InitializableObject;
import com.brinorix.android.camera_client.OpenCameraCallback;
import com.brinorix.android.executor.singleton.Executors;

/**
 * 拍照应用，该应用是一个单例
 */
public class CameraApp extends InitializableObject {
    private static CameraApp instance;

    private CameraApp() {
    }

    /**
     * Created lazily on the first call; the private constructor leaves this as the only way to get
     * an instance.
     */
    public static CameraApp getInstance() {
        if (instance == null) {
            instance = new CameraApp();
        }
        return instance;
    }

    /**
     * 打开相机，成功后在UI线程把拍照主界面加入箱体；失败时什么都不做
     */

    public void start(Box box, final TakePictureCallback callback) {
        // Same key that CameraAppMainPiece later passes to startPreview and stopPreview.
        CameraClient.getInstance().openCamera("拍照", new OpenCameraCallback() {
            @Override
            public void onSucceed(String openCameraKey) {
                Executors.getInstance().ui(new Runnable() {
                    @Override
                    public void run() {
                        box.add(new CameraAppMainPiece(callback));
                    }
                });
            }

            @Override
            public void onFailed(String openCameraKey) {
            }
        });
    }

    @Override
    protected void doInitialWork(Context context) {
    }

    @Override
    protected void doDestroyWork(Context context) {
    }
}
