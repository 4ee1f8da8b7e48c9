/*
 * Implements CameraXInterface over the CameraClient singleton, which addresses cameras by name and
 * preview id instead of numeric id. startPreview first opens the camera by name, asynchronously
 * through OpenCameraCallback. Only a successful open with a non-empty id saves the name-id pair in
 * CameraX, resolves the Surface, scale and flags, and starts a preview that wraps each YUV frame
 * into a CameraXModel for the listener. Several methods accept a numeric cameraId they never use,
 * and close, closeSync and onPause do nothing. Failures are generally logged rather than rethrown.
 */
package com.brinorix.android.camerax.camera_type;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.brinorix.android.block.Box;
import com.brinorix.android.camera.preview.surface.SurfacePreview;
import com.brinorix.android.camera_client.CameraClient;
import com.brinorix.android.camera.param.CameraScale;
import com.brinorix.android.camera_client.OpenCameraCallback;
import com.brinorix.android.camerax.CameraX;
import com.brinorix.android.camerax.CameraXInterface;
import com.brinorix.android.camerax.preview.CameraXModel;
import com.brinorix.android.camerax.preview.CameraXPreviewListener;
import com.brinorix.android.camerax.preview.CameraXRequest;
import com.brinorix.android.camerax.preview.CameraXType;
import com.brinorix.android.camerax.take_picture.TakePictureCallback;
import com.brinorix.android.log.singleton.Logs;

import java.util.Objects;

public class ServiceCamera implements CameraXInterface {
    private final String TAG = "ServiceCamera";

    @Override
    public void startPreview(CameraXRequest request) {
        try {
            String cameraName = request.getCameraName();
            if (TextUtils.isEmpty(cameraName)) {
                // A missing name becomes a one-based label. The parentheses make the addition
                // numeric, so id 0 yields the suffix "1" rather than "01".
                cameraName = ("摄像头" + (request.getCameraId() + 1));
            }

            // The anonymous callback can only capture an effectively final variable, and
            // cameraName may have been reassigned above.
            String finalCameraName = cameraName;
            CameraClient.getInstance().openCamera(finalCameraName, new OpenCameraCallback() {
                @Override
                public void onFailed(String msg) {
                    // An open failure is reported three ways: to the log, to the request's open
                    // callback, and to the preview listener as a failed model carrying the
                    // message.
                    Logs.get().e("打开摄像头" + finalCameraName + "错误，错误信息" + msg);
                    if (request.getOpenCameraCallback() != null) {
                        request.getOpenCameraCallback().onFailed(msg);
                    }
                    if (request.getCameraXPreviewListener() != null) {
                        request.getCameraXPreviewListener().onPreview(new CameraXModel(false, msg));
                    }
                }

                @Override
                public void onSucceed(String cameraId) {
                    // A success with an empty id does nothing: no callback fires, no pair is saved
                    // and no preview starts.
                    if (!TextUtils.isEmpty(cameraId)) {
                        // The caller hears of success before the name-id pair is saved and before
                        // the preview starts.
                        if (request.getOpenCameraCallback() != null) {
                            request.getOpenCameraCallback().onSuccess(cameraId);
                        }
                        //保存
                        CameraX.getInstance().saveCameraNameAndId(finalCameraName, cameraId);
                        //开启预览
                        Surface previewUi = null;
                        // Only a SurfacePreview with a non-null holder supplies a Surface; any
                        // other preview UI sends null to startPreview.
                        if (request.getPreviewUi() instanceof SurfacePreview) {
                            SurfacePreview surfacePreview = (SurfacePreview) request.getPreviewUi();
                            if (surfacePreview.getSurfaceHolder() != null) {
                                previewUi = surfacePreview.getSurfaceHolder().getSurface();
                            }
                        }

                        // Only FIT_CENTER carries over;
                        // anything else, including null, becomes CENTER_CROP.
                        CameraScale cameraScale = CameraScale.CENTER_CROP;
                        if (request.getCameraScale() != null && request.getCameraScale() == com.brinorix.android.camera.param.CameraScale.FIT_CENTER) {
                            cameraScale = CameraScale.FIT_CENTER;
                        }

                        // A null Boolean means "not set" and defaults to true; an explicit false
                        // is honoured. autoCrop below follows the same rule.
                        boolean crossProcessDraw = true;
                        if (request.isCrossProcessDraw() != null) {
                            crossProcessDraw = request.isCrossProcessDraw();
                        }

                        boolean autoCrop = true;
                        if (request.isAutoCrop() != null) {
                            autoCrop = request.isAutoCrop();
                        }

                        CameraClient.getInstance().startPreview(finalCameraName, request.getPreviewId(), previewUi, request.getRect(), cameraScale, crossProcessDraw, autoCrop, yuv -> {
                            // The listener is read from the request on each frame, and frames are
                            // skipped without error if it is null.
                            CameraXPreviewListener previewListener = request.getCameraXPreviewListener();
                            if (previewListener != null) {
                                previewListener.onPreview(new CameraXModel(true, finalCameraName, CameraXType.CameraService, yuv));
                            }
                        });
                    }
                }
            });

        } catch (Exception e) {
            // Exceptions thrown inside the callbacks are caught here only if CameraClient calls
            // them before openCamera returns.
            printErrLog(e);
        }
    }

    /**
     * 设置Camera预览显示
     *
     * @param cameraName      调用方查看摄像头的名称
     * @param surface         Surface
     * @param cameraScale     CameraScale
     * @param rectShowContent maybe null
     */
    @Override
    public void setCameraSurface(String cameraName, Surface surface, com.brinorix.android.camera.param.CameraScale cameraScale, Rect rectShowContent) {
        try {
            // cameraScale is accepted but not forwarded; only the surface and rect reach
            // CameraClient.
            CameraClient.getInstance().setCameraPreview(cameraName, surface, rectShowContent);
        } catch (Exception e) {
            printErrLog(e);
        }
    }

    /**
     * 设置Camera预览显示
     *
     * @param cameraName      调用方查看摄像头的名称
     * @param previewId       预览id
     * @param surface         Surface
     * @param cameraScale     CameraScale
     * @param rectShowContent maybe null
     */
    @Override
    public void setCameraSurface(String cameraName, String previewId, Surface surface, com.brinorix.android.camera.param.CameraScale cameraScale, Rect rectShowContent) {
        try {
            // As in the overload above, cameraScale is dropped; this variant also passes
            // previewId.
            CameraClient.getInstance().setCameraPreview(cameraName, previewId, surface, rectShowContent);
        } catch (Exception e) {
            printErrLog(e);
        }
    }

    /**
     * 停止摄像头预览
     *
     * @param cameraName 调用方查看摄像头的名称
     * @param previewId  预览id
     * @param cameraId   摄像头id
     */
    @Override
    public void stopPreview(String cameraName, String previewId, int cameraId) {
        try {
            // The numeric cameraId is ignored; the preview is identified by name and previewId.
            CameraClient.getInstance().stopPreview(cameraName, previewId);
        } catch (Exception e) {
            printErrLog(e);
        }
    }

    /**
     * 删除Surface
     *
     * @param cameraName 调用方查看摄像头的名称
     * @param cameraId   摄像头id
     * @param previewId  预览id
     */
    @Override
    public void removeSurface(String cameraName, int cameraId, String previewId) {
        try {
            // The numeric cameraId is ignored, as in stopPreview.
            CameraClient.getInstance().removeSurface(cameraName, previewId);
        } catch (Exception e) {
            printErrLog(e);
        }
    }

    /**
     * 对Camera发起设置
     *
     * @param cameraName 调用方查看摄像头的名称
     * @param cameraId   摄像头id
     * @param mainCamera boolean
     */
    @Override
    public void setting(String cameraName, int cameraId, boolean mainCamera) {
        try {
            // The numeric cameraId is ignored; only the name and mainCamera flag are sent.
            CameraClient.getInstance().setting(cameraName, mainCamera);
        } catch (Exception e) {
            printErrLog(e);
        }
    }

    /**
     * 拍照
     *
     * @param cameraId            镜头id
     * @param takePictureCallback 拍照回调
     */
    @Override
    public void takePicture(int cameraId, Box box, TakePictureCallback takePictureCallback) {
        try {
            // The box is passed on and cameraId is ignored. The callback always receives a null
            // view, because CameraClient returns only a bitmap.
            CameraClient.getInstance().takePicture(box, pictureBitmap -> {
                if (takePictureCallback != null) {
                    takePictureCallback.onPictureTaken(null, pictureBitmap);
                }
            });
        } catch (Exception e) {
            printErrLog(e);
        }
    }

    @Override
    public void setFps(int fps) {
        // Not wrapped in try, so an exception from CameraClient reaches the caller.
        CameraClient.getInstance().setFps(fps);
    }

    @Override
    public void openCamera(String cameraName, OpenCameraCallback callback) {
        try {
            CameraClient.getInstance().openCamera(cameraName, callback);
        } catch (Exception e) {
            printErrLog(e);
        }
    }

    /**
     * 重新选择CameraId
     */
    @Override
    public void reselectCameraId(String cameraName, Box box, OpenCameraCallback openCameraCallback) {
        try {
            // The wrapper saves the name-id pair in CameraX before telling the caller of success.
            // A failure is forwarded unchanged.
            CameraClient.getInstance().reselectCameraId(cameraName, box, new OpenCameraCallback() {
                @Override
                public void onFailed(String msg) {
                    if (openCameraCallback != null) {
                        openCameraCallback.onFailed(msg);
                    }
                }

                @Override
                public void onSucceed(String cameraId) {
                    //保存
                    CameraX.getInstance().saveCameraNameAndId(cameraName, cameraId);

                    if (openCameraCallback != null) {
                        openCameraCallback.onSucceed(cameraId);
                    }
                }
            });
        } catch (Exception e) {
            printErrLog(e);
        }
    }

    /**
     * 存储camera name和camera id
     *
     * @param cameraName cameraName
     * @param cameraId   cameraId
     */
    @Override
    public void saveCameraId(String cameraName, String cameraId) {
        try {
            CameraClient.getInstance().saveCameraId(cameraName, cameraId);
        } catch (Exception e) {
            printErrLog(e);
        }
    }

    /**
     * 释放Camera
     *
     * @param cameraId 摄像头id
     */
    @Override
    public void close(int cameraId) {

    }

    /**
     * 释放Camera,同步操作
     *
     * @param cameraId 摄像头id
     */
    @Override
    public void closeSync(int cameraId) {

    }

    /**
     * onPause时调用的方法
     */
    @Override
    public void onPause() {

    }

    /**
     * 获取默认RGB cameraId
     *
     * @return cameraId
     */
    @Override
    public String getRgbCameraId() {
        // The "0" fallback is returned only when the call throws. If the client returns null, null
        // is returned.
        String cameraId = "0";
        try {
            cameraId = CameraClient.getInstance().getRgbCameraId();
        } catch (Exception e) {
            printErrLog(e);
        }
        return cameraId;
    }

    /**
     * 获取默认IR cameraId
     *
     * @return cameraId
     */
    @Override
    public String getIrCameraId() {
        // The "1" fallback applies only when the call throws, the same as in getRgbCameraId.
        String cameraId = "1";
        try {
            cameraId = CameraClient.getInstance().getIrCameraId();
        } catch (Exception e) {
            printErrLog(e);
        }
        return cameraId;
    }

    /**
     * 获取当前摄像头分辨率
     *
     * @return String
     */
    @Override
    public String getCameraCurrentResolution(String cameraName, String cameraId) {
        // Looked up by name only; cameraId is ignored. An exception leaves the result as "".
        String json = "";
        try {
            json = CameraClient.getInstance().getCameraCurrentResolution(cameraName);
        } catch (Exception e) {
            printErrLog(e);
        }
        return json;
    }

    private void printErrLog(Exception e) {
        // Same logging rule as AndroidCamera: exceptions whose message is null or empty are not
        // logged.
        if (e != null) {
            if (!TextUtils.isEmpty(e.getMessage())) {
                Log.e(TAG, Objects.requireNonNull(e.getMessage()));
            }
        }
    }
}
