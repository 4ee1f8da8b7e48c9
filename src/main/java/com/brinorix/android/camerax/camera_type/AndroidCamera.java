/*
 * Implements CameraXInterface on top of the in-process Cameras singleton, which addresses cameras
 * by numeric id. startPreview copies a CameraXRequest into a CameraRequest and routes every raw
 * preview frame through rotationAngle. rotationAngle rotates and optionally flips the YUV data
 * with YuvUtils, then hands the listener a numbered NV21 CameraFrame. Most other methods pass
 * straight through to Cameras and only log the exception message on failure. removeSurface,
 * setFps, openCamera, reselectCameraId and saveCameraId do nothing.
 */
package com.brinorix.android.camerax.camera_type;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.brinorix.android.block.Box;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.camera.CameraWrapper;
import com.brinorix.android.camera.Cameras;
import com.brinorix.android.camera.param.CameraParam;
import com.brinorix.android.camera.param.CameraParams;
import com.brinorix.android.camera.param.CameraScale;
import com.brinorix.android.camera.param.database.CameraPreference;
import com.brinorix.android.camera.request.CameraRequest;
import com.brinorix.android.camera_client.CameraFrame;
import com.brinorix.android.camera_client.OpenCameraCallback;
import com.brinorix.android.camerax.CameraXInterface;
import com.brinorix.android.camerax.preview.CameraXModel;
import com.brinorix.android.camerax.preview.CameraXPreviewListener;
import com.brinorix.android.camerax.preview.CameraXRequest;
import com.brinorix.android.camerax.preview.CameraXType;
import com.brinorix.android.camerax.take_picture.TakePictureCallback;
import com.brinorix.android.json.Json;
import com.brinorix.android.json.JsonObject;
import com.brinorix.android.yuv_utils.ConvertData;
import com.brinorix.android.yuv_utils.YuvRequest;
import com.brinorix.android.yuv_utils.YuvUtils;

import java.util.Objects;

/**
 * Android Camera
 */
public class AndroidCamera implements CameraXInterface {
    private final String TAG = "AndroidCamera";
    /**
     * Sequence number stamped on each emitted CameraFrame. It is shared by every preview started
     * from this instance, not kept per camera, and it wraps to 0 after Integer.MAX_VALUE instead
     * of going negative.
     */
    private int frame;

    @Override
    public void startPreview(CameraXRequest request) {
        try {
            // The rotation value that Cameras passes to the preview listener is discarded;
            // rotationAngle works out the angle itself from the request's params or the camera
            // wrapper.
            Cameras.getInstance().startPreview(CameraRequest.create()
                    .cameraId(request.getCameraId())
                    .previewUi(request.getPreviewUi())
                    .params(request.getParams())
                    .cameraFace(request.getCameraFace())
                    .cameraScale(request.getCameraScale())
                    .autoOrientation(request.isAutoOrientation())
                    .cameraId(request.getCameraId())
                    .openCameraCallback(request.getOpenCameraCallback())
                    .previewListener((yuv, width, height, rotation) ->
                            rotationAngle(yuv, width, height, request.getCameraId(), request.getParams(), request.getCameraXPreviewListener()))
                    .prompt(request.getPrompt())
                    .build());
        } catch (Exception e) {
            // A failure while building or starting the preview is only logged; this catch does not
            // notify the request's open callback or its preview listener.
            printErrLog(e);
        }
    }

    /**
     * 旋转角度
     */
    private void rotationAngle(byte[] yuv, int width, int height, int cameraId, CameraParams cameraParams, CameraXPreviewListener cameraXPreviewListener) {
        // Returns before any conversion work when no one is listening, so frames are not rotated
        // for nothing.
        if (cameraXPreviewListener == null) return;
        // Empty or zero-sized frames are dropped without advancing the frame counter.
        if (yuv == null || width <= 0 || height <= 0) return;
        try {
            int rotation = 0;
            // A manually configured orientation wins. Otherwise the camera wrapper computes the
            // angle, and if the camera id has no wrapper the rotation stays 0.
            if (cameraParams != null && cameraParams.isConfigOrientation()) {
                //如果手动指定角度，则使用
                rotation = cameraParams.getOrientation();
            } else {
                //非手动指定角度，需要计算所需角度
                CameraWrapper cameraWrapper = Cameras.getInstance().getCamera(cameraId);
                if (cameraWrapper != null) {
                    rotation = cameraWrapper.calculateCaptureRotation();
                }
            }
            // A negative angle is treated as no rotation; for example, -90 becomes 0.
            if (rotation < 0) rotation = 0;

            //转成outYuv
            YuvRequest yuvRequest = YuvRequest.create()
                    .yuvData(yuv)
                    .width(width).height(height)
                    .flip(cameraParams != null && cameraParams.getFlip())
                    .rotation(rotation)
                    .build();
            // ConvertData carries the same request and receives the outputs. The result data and
            // its width and height are read back from it rather than reused from the input.
            ConvertData convertData = ConvertData.create().request(yuvRequest).build();
            YuvUtils.getInstance().modifyToBitmap(yuvRequest, convertData);
            byte[] resultNv21 = convertData.getResultNv21();
            int resultWidth = convertData.getResultWidth();
            int resultHeight = convertData.getResultHeight();
            // If the conversion produced no NV21 data, nothing is emitted and the counter stays
            // put.
            if (resultNv21 != null) {
                // The frame carries the counter's value before incrementing, so the first frame is
                // numbered 0.
                CameraFrame frame = new CameraFrame(this.frame, resultNv21, resultWidth, resultHeight);
                cameraXPreviewListener.onPreview(new CameraXModel(true, "", CameraXType.AndroidCamera, frame));
                // Wraps explicitly, because incrementing past Integer.MAX_VALUE would overflow to
                // Integer.MIN_VALUE. After MAX_VALUE the next frame is numbered 0.
                if (this.frame == Integer.MAX_VALUE) {
                    this.frame = 0;
                } else {
                    this.frame++;
                }
            }
        } catch (Exception e) {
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
    public void setCameraSurface(String cameraName, Surface surface, CameraScale cameraScale, Rect rectShowContent) {
        // Forwards with an empty previewId. The five-argument overload uses neither previewId nor
        // rectShowContent.
        setCameraSurface(cameraName, "", surface,cameraScale,rectShowContent);
    }

    @Override
    public void setCameraSurface(String cameraName, String previewId, Surface previewUi, CameraScale cameraScale, Rect rectShowContent) {
        try {
            // Only the name, surface and scale reach Cameras; previewId and rectShowContent are
            // ignored.
            Cameras.getInstance().setCameraPreview(cameraName, previewUi, cameraScale);
        } catch (Exception e) {
            printErrLog(e);
        }
    }

    @Override
    public void stopPreview(String cameraName, String previewId, int camerId) {
        try {
            // Only the numeric id is used; cameraName and previewId are ignored.
            Cameras.getInstance().stopPreview(camerId);
        } catch (Exception e) {
            printErrLog(e);
        }
    }

    @Override
    public void removeSurface(String cameraName, int camerId, String previewId) {

    }

    /**
     * 对Camera发起设置
     *
     * @param cameraName 调用方查看摄像头的名称
     * @param camerId    摄像头id
     * @param mainCamera boolean
     */
    @Override
    public void setting(String cameraName, int camerId, boolean mainCamera) {
        try {
            // mainCamera selects Boxes' first box; otherwise the box at index 1 is used.
            Cameras.getInstance().startCameraSetting(camerId, mainCamera ? Boxes.getInstance().getFirstBox() : Boxes.getInstance().getBox(1));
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
            // The box argument is not used. The null check runs inside the lambda, so a picture is
            // still requested when takePictureCallback is null.
            Cameras.getInstance().takePicture(cameraId, (view, bitmap) -> {
                if (takePictureCallback != null)
                    takePictureCallback.onPictureTaken(view, bitmap);
            });
        } catch (Exception e) {
            printErrLog(e);
        }
    }

    @Override
    public void onPause() {
        try {
            Cameras.getInstance().onPause();
        } catch (Exception e) {
            printErrLog(e);
        }
    }

    @Override
    public void close(int camerId) {
        try {
            Cameras.getInstance().close(camerId);
        } catch (Exception e) {
            printErrLog(e);
        }
    }

    @Override
    public void closeSync(int camerId) {
        try {
            Cameras.getInstance().closeSync(camerId);
        } catch (Exception e) {
            printErrLog(e);
        }
    }

    @Override
    public void setFps(int fps) {

    }

    @Override
    public void openCamera(String cameraName, OpenCameraCallback callback) {

    }

    /**
     * 获取默认RGB cameraId
     *
     * @return cameraId
     */
    @Override
    public String getRgbCameraId() {
        // Unlike the other calls, this is not wrapped in try, so an exception from Cameras reaches
        // the caller.
        return Cameras.getInstance().getRgbCameraId();
    }

    /**
     * 获取默认IR cameraId
     *
     * @return cameraId
     */
    @Override
    public String getIrCameraId() {
        return Cameras.getInstance().getIrCameraId();
    }

    /**
     * 重新选择CameraId
     */
    @Override
    public void reselectCameraId(String cameraName, Box box, OpenCameraCallback openCameraCallback) {

    }

    /**
     * 存储camera name和camera id
     *
     * @param cameraName cameraName
     * @param cameraId   cameraId
     */
    @Override
    public void saveCameraId(String cameraName, String cameraId) {

    }

    /**
     * 获取当前摄像头分辨率
     *
     * @return String
     */
    @Override
    public String getCameraCurrentResolution(String cameraName, String cameraId) {
        // cameraId must parse as an int. A non-numeric id throws NumberFormatException, which the
        // empty catch swallows, and "" is returned.
        try {
            if (!TextUtils.isEmpty(cameraId)) {
                CameraParam cameraParam = CameraPreference.getInstance().getParam(Integer.parseInt(cameraId));
                // JSON is produced only when both dimensions are positive. For example, a stored
                // 1280x720 param yields an object with width 1280 and height 720; a missing param
                // or a zero dimension yields "".
                if (cameraParam != null && cameraParam.getWidth() > 0 && cameraParam.getHeight() > 0) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.add("width", cameraParam.getWidth());
                    jsonObject.add("height", cameraParam.getHeight());
                    return Json.getInstance().toJson(jsonObject);
                }
            }
        } catch (Exception e) {

        }
        return "";
    }

    private void printErrLog(Exception e) {
        // Only non-empty messages are logged, so an exception with a null or empty message leaves
        // no trace. requireNonNull just satisfies the nullness check after the emptiness test.
        if (e != null) {
            if (!TextUtils.isEmpty(e.getMessage())) {
                Log.e(TAG, Objects.requireNonNull(e.getMessage()));
            }
        }
    }
}
