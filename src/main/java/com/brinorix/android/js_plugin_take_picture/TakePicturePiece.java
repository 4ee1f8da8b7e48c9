/*
 * Runs a full-screen camera page that captures one frame, shows it for confirmation, and saves it
 * as a JPEG. The layout's surface view is used as the preview target when the external camera
 * service is installed, and the texture view otherwise. Preview starts only after the camera
 * permission check passes, and the preview listener keeps the latest CameraXModel. The shutter
 * stops the preview and turns that model's NV21 frame into the bitmap shown in an overlay. Confirm
 * writes the bitmap to a file on a background thread and closes with a result, while cancel clears
 * it and runs the permission check again to restart the preview.
 */
package com.brinorix.android.js_plugin_take_picture;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.brinorix.android.activity.singleton.Activities;
import com.brinorix.android.block.Result;
import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.block.gui.StubBox;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.camera.Cameras;
import com.brinorix.android.camera.param.CameraFace;
import com.brinorix.android.camera.param.CameraParams;
import com.brinorix.android.camera.param.CameraScale;
import com.brinorix.android.camera.preview.PreviewUi;
import com.brinorix.android.camera.preview.TextureViewPreview;
import com.brinorix.android.camera.preview.surface.SurfacePreview;
import com.brinorix.android.camerax.CameraX;
import com.brinorix.android.camerax.preview.CameraXModel;
import com.brinorix.android.camerax.preview.CameraXRequest;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.loading_dialog.LoadingDialog;
import com.brinorix.android.permission.singleton.Permissions;
import com.brinorix.android.service_client.Services;
import com.brinorix.android.toast.Toast;
import com.brinorix.android.yuv_utils.YuvRequest;
import com.brinorix.android.yuv_utils.YuvUtils;

import java.io.File;
import java.util.Objects;

class TakePicturePiece extends GuiPiece {
    private final String TAG = "TakePicturePiece";
    private final int cameraId;
    private final boolean flip, isCompress;
    private final int orientation;
    private final boolean isNeedSecondScreen;
    /**
     * Stays null when the layout has no surface view, or when that view's holder is null;
     * startPreview still passes it into the request.
     */
    private PreviewUi previewUi;
    /**
     * Set by the preview listener in startPreview and cleared by showImage, so each capture needs
     * a frame delivered after the preview last started.
     */
    private CameraXModel cameraXModel;
    private ImageView imageView;
    private Bitmap bitmap;
    private View imageContainer;
    /**
     * Set only when confirmImage manages to create the output file; stays null otherwise.
     */
    private String picPath;
    private final String rootDir;
    /**
     * Non-null once the companion page has been added; showSecondScreen uses it to avoid adding a
     * second one, and onDestroy removes it and resets it to null.
     */
    private TakePictureSecondPiece takePictureSecondPiece;
    private final String cameraType;


    public TakePicturePiece(String cameraType, int cameraId, int orientation, boolean flip, boolean isCompress, String rootPath, boolean isNeedSecondScreen) {
        this.cameraType = cameraType;
        this.cameraId = cameraId;
        this.flip = flip;
        this.orientation = orientation;
        this.isCompress = isCompress;
        this.rootDir = rootPath;
        this.isNeedSecondScreen = isNeedSecondScreen;
    }

    @Override
    public void onCreateView(ViewGroup viewGroup, Context context) {
        super.onCreateView(viewGroup, context);
        // 设置退出点击监听
        findViewById(R.id.back).setOnClickListener(v -> {
            remove();
        });
        // 拍照
        findViewById(R.id.take_picture).setOnClickListener(v -> {
            stopPreview();
            showImage();
        });
        // 确认拍照图片
        findViewById(R.id.confirm).setOnClickListener(v -> confirmImage());
        findViewById(R.id.cancel).setOnClickListener(v -> cancelImage());
        TextureView textureView = findViewById(R.id.textureview);
        SurfaceView surfaceView = findViewById(R.id.surface);
        imageView = findViewById(R.id.image);
        imageContainer = findViewById(R.id.image_container);
        // The preview target is chosen only if a surface view exists in the layout.
        if (null != surfaceView) {
            if (isHaveCameraService()) {
                textureView.setVisibility(View.GONE);
                surfaceView.setVisibility(View.VISIBLE);
                if (null != surfaceView.getHolder()) {
                    previewUi = new SurfacePreview(surfaceView.getHolder().getSurface());
                }
            } else {
                surfaceView.setVisibility(View.GONE);
                textureView.setVisibility(View.VISIBLE);
                previewUi = new TextureViewPreview(textureView);
            }
        }
        // Preview never starts here directly; it only starts through the permission check.
        Executors.getInstance().ui(this::checkCameraPermission);
    }

    private void confirmImage() {
        LoadingDialog loadingDialog = LoadingDialog.show("正在保存");
        Executors.getInstance().background(() -> {
            try {
                File f = new File(rootDir + File.separator + "tempPic");
                // The timestamp and the random 0 to 9999 value are added as numbers before ".jpeg"
                // is appended, so 1000 ms plus 42 gives "1042.jpeg"; an existing file with that
                // name is deleted first.
                File file = new File(f, System.currentTimeMillis() + (int) (Math.random() * 10000) + ".jpeg");
                boolean mkdirs = true;
                boolean deleted = true;
                if (!f.exists()) {
                    mkdirs = f.mkdirs();
                }
                if (file.exists()) {
                    deleted = file.delete();
                }
                // picPath is set and the bitmap written only when all three steps succeed;
                // otherwise nothing is saved, but control still reaches the OK close below.
                if (mkdirs && deleted && file.createNewFile()) {
                    picPath = file.getAbsolutePath();
                    BitmapUtil.saveBitmap(isCompress, bitmap, picPath);
                }
                // The dialog is stopped and the result delivered on the UI thread, after the save
                // has finished on the background thread.
                Executors.getInstance().ui(() -> {
                    loadingDialog.stop();
                    remove(Result.OK);
                });
            } catch (Exception e) {
                printErrLog(e);
                Executors.getInstance().ui(() -> {
                    loadingDialog.stop();
                    remove(Result.FAILED);
                });
            }
        });
    }

    /**
     * 主动检测权限，没有开通展示文案则弹出框
     */
    private void checkCameraPermission() {
        // If already granted, the second screen is set up before the preview, so startPreview can
        // find the companion and mirror to it.
        Permissions.getInstance().checkPermission(Manifest.permission.CAMERA, permissionResult -> {
            if (permissionResult.allGranted()) {
                showSecondScreen();
                startPreview();
            } else {
                Permissions.getInstance().requestCameraPermissionWithPrompt("为了使用拍照功能，此应用将申请相机权限", result -> {
                    if (result.allGranted()) {
                        // After a grant, waits 500 ms, then re-adds this piece to its box if it is
                        // no longer the top piece. It waits another 500 ms before starting the
                        // preview, so the camera opens about a second after the grant.
                        Executors.getInstance().delay(() -> Executors.getInstance().ui(() -> {
                            if (getBox() != null && !(getBox().getTopPiece() instanceof TakePicturePiece)) {
                                getBox().add(TakePicturePiece.this);
                            }
                            showSecondScreen();
                            Executors.getInstance().delay(this::startPreview, 500L);
                        }), 500L);
                    } else {
                        Executors.getInstance().ui(() -> {
                            Toast.getInstance().show("未授予相机权限，调起拍照失败");
                            remove(Result.FAILED);
                        });
                    }
                });
            }
        });
    }

    /**
     * 控制交换屏
     */
    private void showSecondScreen() {
        // The companion is added only when more than one box exists, this piece is not in the last
        // box, the last box is not a StubBox, and no companion exists yet.
        if (isNeedSecondScreen) {
            if (Boxes.getInstance().getSize() <= 1) {
                return;
            }
            if (getBox() == Boxes.getInstance().getLastBox()) {
                return;
            }
            if (Boxes.getInstance().getLastBox() instanceof StubBox) {
                return;
            }
            if (null != takePictureSecondPiece) {
                return;
            }
            takePictureSecondPiece = new TakePictureSecondPiece();
            Executors.getInstance().ui(() -> Boxes.getInstance().getLastBox().add(takePictureSecondPiece));
        }
    }

    /**
     * 开启预览
     */
    private void startPreview() {
        try {
            int rotation = orientation;
            // On one specific manufacturer and model pair the rotation is forced to 270, whatever
            // orientation was passed in.
            if ("LANDI".equals(Build.MANUFACTURER) && "A8S".equals(Build.MODEL)) {
                rotation = 270;
            }
            String piecePath = Activities.getInstance().getActivity().getResources().getString(R.string.js_plugin_take_picture_orientation);
            // Negative orientations are clamped to 0 here, e.g. -1 becomes 0; autoOrientation
            // below still tests the unclamped field, so any value of 0 or less turns it on.
            CameraParams.Builder builder = CameraParams.create().height(720).width(1080).flip(flip).orientation(Math.max(rotation, 0));
            int w = 0;
            int h = 0;
            // The orientation string resource gives 1920x1080 for "land", 1080x1920 for "port",
            // and 0x0 for anything else. These values are replaced by the real display size
            // whenever a context and window manager are available.
            if ("land".equals(piecePath)) {
                w = 1920;
                h = 1080;
            } else if ("port".equals(piecePath)) {
                w = 1080;
                h = 1920;
            }
            if (null != getContext()) {
                WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                if (null != windowManager) {
                    Display defaultDisplay = windowManager.getDefaultDisplay();
                    Point point = new Point();
                    // It includes decor views (like navigation bar)
                    defaultDisplay.getRealSize(point);
                    w = point.x;
                    h = point.y;
                }
            }
            CameraXRequest.Builder request = CameraXRequest.create().params(builder.build()).previewId(TAG).previewUi(previewUi).autoOrientation(orientation <= 0).cameraScale(CameraScale.CENTER_CROP).rect(new Rect(0, 0, w, h)).cameraXPreviewListener(cameraXModel -> TakePicturePiece.this.cameraXModel = cameraXModel);
            // "front" and "back" select the camera by face; null or any other value uses cameraId.
            // stopPreview and closeCamera use the same mapping.
            if (null != cameraType && cameraType.contentEquals("front")) {
                request.cameraFace(CameraFace.FACE_FRONT);
            } else if (null != cameraType && cameraType.contentEquals("back")) {
                request.cameraFace(CameraFace.FACE_REAR);
            } else {
                request.cameraId(cameraId);
            }
            CameraX.getInstance().startPreview(request.build());
            // The companion gets its own build of the same request 500 ms later; if no companion
            // exists, nothing happens.
            Executors.getInstance().delay(() -> {
                // 开启双屏
                if (null != takePictureSecondPiece) {
                    takePictureSecondPiece.startPreview(request.build());
                }
            }, 500L);
        } catch (Exception e) {
            // Failures are only logged, so the page stays open with no preview and no result.
            printErrLog(e);
        }
    }

    private void stopPreview() {
        try {
            // The stop runs only if the permission is still granted when the callback fires.
            Permissions.getInstance().checkPermission(Manifest.permission.CAMERA, permissionResult -> {
                if (permissionResult.allGranted()) {
                    if (null != cameraType && cameraType.contentEquals("front")) {
                        CameraX.getInstance().stopPreview(CameraFace.FACE_FRONT);
                    } else if (null != cameraType && cameraType.contentEquals("back")) {
                        CameraX.getInstance().stopPreview(CameraFace.FACE_REAR);
                    } else {
                        CameraX.getInstance().stopPreview(cameraId, TAG);
                    }
                }
            });
        } catch (Exception e) {
            printErrLog(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Order on teardown: stop the preview, remove the companion on the UI thread, then close
        // the camera.
        stopPreview();
        Executors.getInstance().ui(() -> {
            if (null != takePictureSecondPiece) {
                takePictureSecondPiece.remove();
                takePictureSecondPiece = null;
            }
        });
        // 关闭相机相关配置
        closeCamera();
    }

    private void closeCamera() {
        try {
            Permissions.getInstance().checkPermission(Manifest.permission.CAMERA, permissionResult -> {
                if (permissionResult.allGranted()) {
                    if (null != cameraType && cameraType.contentEquals("front")) {
                        // In face mode, the camera id to close is looked up from the face; in id
                        // mode, cameraId is closed directly.
                        CameraX.getInstance().close(Cameras.getInstance().getCameraIdOfFace(CameraFace.FACE_FRONT));
                    } else if (null != cameraType && cameraType.contentEquals("back")) {
                        CameraX.getInstance().close(Cameras.getInstance().getCameraIdOfFace(CameraFace.FACE_REAR));
                    } else {
                        CameraX.getInstance().close(cameraId);
                    }
                }
            });
        } catch (Exception e) {
            printErrLog(e);
        }
    }

    private void showImage() {
        try {
            // With no model or frame, bitmap keeps its earlier value, which is null after a
            // cancel. The model is cleared either way, so pressing the shutter again without a new
            // frame converts nothing.
            if (null != cameraXModel && null != cameraXModel.getCameraFrame()) {
                bitmap = YuvUtils.getInstance().modifyToBitmap(YuvRequest.create().yuvData(cameraXModel.getCameraFrame().getNv21()).height(cameraXModel.getCameraFrame().getHeight()).width(cameraXModel.getCameraFrame().getWidth()).build()).getBitmap();
            }
            // 释放
            cameraXModel = null;
            if (null != imageContainer) {
                imageContainer.setVisibility(View.VISIBLE);
            }
            // The overlay is made visible even when no bitmap was produced.
            if (null != bitmap) {
                imageView.setImageBitmap(bitmap);
            }
            // 展示第二屏
            if (null != takePictureSecondPiece) {
                takePictureSecondPiece.showImage(bitmap);
            }
        } catch (Exception e) {
            printErrLog(e);
        }
    }

    /**
     * Rerunning the permission check restarts the preview; showSecondScreen then returns early
     * because the companion already exists.
     */
    private void cancelImage() {
        // 释放
        bitmap = null;
        if (null != imageContainer) {
            imageContainer.setVisibility(View.GONE);
        }
        checkCameraPermission();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Null until a confirm has created the output file.
     */
    public String getPicPath() {
        return picPath;
    }

    @Override
    public int layout() {
        return R.layout.js_plugin_take_picture_layout;
    }

    @Override
    public boolean back() {
        return true;
    }

    /**
     * Decides between the surface preview and the texture preview in onCreateView.
     */
    private boolean isHaveCameraService() {
        return Services.getInstance().hasService("com.brinorix.android.camera_service.app");
    }

    /**
     * Exceptions with a null or empty message are not logged at all.
     */
    private void printErrLog(Exception e) {
        if (null != e && !TextUtils.isEmpty(e.getMessage())) {
            Log.e(TAG, Objects.requireNonNull(e.getMessage()));
        }
    }

    @Override
    public boolean isExclusive() {
        return true;
    }
}
