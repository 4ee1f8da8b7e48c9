/*
 * Offers code scanning and code generation through one shared instance. A scan either shows a
 * scanning piece on screen or binds a given Surface, TextureView or PreviewUi to a CameraX
 * preview. Frames are decoded in the background, and the first non-empty text stops the preview
 * and reaches the callback on the UI thread. startSilenceScan runs a preview with no visible UI
 * that keeps decoding, passes frames to an optional listener and feeds each new text into the text
 * input manager. The static working and decoding flags gate frame handling in both paths. The
 * camera is addressed by name when the camera service app is present, otherwise by a saved numeric
 * id. QR and bar code bitmaps, and their JPEG Base64 forms, come from the decoder.
 */
package com.brinorix.android.scan_code;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.brinorix.android.activity.singleton.Activities;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.camera.param.CameraParams;
import com.brinorix.android.camera.param.CameraScale;
import com.brinorix.android.camera.param.FocusMode;
import com.brinorix.android.camera.preview.PreviewUi;
import com.brinorix.android.camera.preview.StubTextureViewPreviewUi;
import com.brinorix.android.camera.preview.TextureViewPreview;
import com.brinorix.android.camera.preview.surface.SurfacePreview;
import com.brinorix.android.camerax.CameraX;
import com.brinorix.android.camerax.preview.CameraXModel;
import com.brinorix.android.camerax.preview.CameraXPreviewListener;
import com.brinorix.android.camerax.preview.CameraXRequest;
import com.brinorix.android.cipher.Ciphers;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.log.singleton.Logs;
import com.brinorix.android.permission.base.PermissionResult;
import com.brinorix.android.permission.singleton.Permissions;
import com.brinorix.android.save.Save;
import com.brinorix.android.scan_code.ui.HmsScanPiece;
import com.brinorix.android.scan_code.ui.ScanPiece;
import com.brinorix.android.service_client.Services;
import com.brinorix.android.text_input.TextInputManager;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public class ScanCode extends InitializableObject {
    private final String TAG = "ScanCode";
    private static ScanCode instance;
    /**
     * True while a scan should consume frames. stop clears it, so frames that still arrive after
     * stopping are ignored. Both scan paths share it.
     */
    private static final AtomicBoolean working = new AtomicBoolean(false);
    /**
     * Keeps decoding to one frame at a time. Frames that arrive while it is set are dropped, not
     * queued.
     */
    private static final AtomicBoolean decoding = new AtomicBoolean(false);
    /**
     * Passed as the decoder's last argument in the preview scan path; the silent scan passes 0
     * instead.
     */
    private final int rectSize = 200;
    /**
     * The last text the silent scan reported. Repeats of it are suppressed until a 5-second timer
     * resets it to empty.
     */
    private String lastInput = "";
    /**
     * Stays false until doInitialWork reads the configuration. It picks the landscape or portrait
     * default preview sizes.
     */
    private boolean isHorizontalScreen;
    private CameraXPreviewListener cameraXPreviewListener;
    private ScanCodeUiInterface scanCodeUiInterface;
    private ScanPiece scanPiece;
    private HmsScanPiece hmsScanPiece;

    /**
     * Created on first call and reused afterwards.
     */
    public static ScanCode getInstance() {
        if (instance == null) {
            instance = new ScanCode();
        }
        return instance;
    }

    @Override
    protected void doInitialWork(Context context) {
        // Any orientation other than portrait counts as horizontal, including an undefined one.
        if (context != null && context.getResources() != null && context.getResources().getConfiguration() != null) {
            isHorizontalScreen = context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT;
        }
        // For a Service context, this waits until the permissions library signals through the
        // lifecycle manager, then checks camera permission. ScanCode announces itself only if the
        // permission is already held or is granted. Other contexts announce immediately.
        if (context instanceof Service) {
            LifeCycleManager.getInstance().wait(Permissions.getInstance().getLibraryName()).then(() -> {
                if (!Permissions.getInstance().checkPermission(Manifest.permission.CAMERA)) {
                    Permissions.getInstance().requestPermission(Manifest.permission.CAMERA, (PermissionResult permissionResult) -> {
                        // A denied or null result leaves ScanCode unannounced, and nothing here
                        // retries.
                        if (permissionResult != null && permissionResult.allGranted()) {
                            LifeCycleManager.getInstance().notify(getLibraryName());
                        }
                    });
                } else {
                    LifeCycleManager.getInstance().notify(getLibraryName());
                }
            });
        } else {
            LifeCycleManager.getInstance().notify(getLibraryName());
        }
    }

    @Override
    protected void doDestroyWork(Context context) {
        // Releases the camera when it is addressed by id and removes any shown scanning piece. The
        // working flag is left as it is.
        close();
    }

    public void scanHmsPiece(ScanCallback callback) {
        scanHmsPiece(null, callback);
    }

    /**
     * Does nothing when there is no current activity. Otherwise the piece is built and shown on
     * the UI thread, and its reference is kept so stop or close can remove it.
     */
    public void scanHmsPiece(String prompt, ScanCallback callback) {
        if (Activities.getInstance().getActivity() != null) {
            Executors.getInstance().ui(() -> {
                hmsScanPiece = new HmsScanPiece(Activities.getInstance().getActivity());
                hmsScanPiece.setMessage(prompt);
                hmsScanPiece.setCallback(callback);
                Boxes.getInstance().add(hmsScanPiece);
            });
        }
    }

    public void scanPiece(ScanCallback callback) {
        scanPiece(null, callback);
    }

    public void scanPiece(String prompt, ScanCallback callback) {
        scanPiece(prompt, 0, 0, null, callback);
    }

    /**
     * Each call replaces the stored reference, so stop and close remove only the latest piece.
     * Zero sizes and a null scale pass through to the piece unchanged.
     */
    public void scanPiece(String prompt, int previewWidth, int previewHeight, CameraScale cameraScale, ScanCallback callback) {
        Executors.getInstance().ui(() -> {
            scanPiece = new ScanPiece();
            scanPiece.setMessage(prompt);
            scanPiece.setResolution(previewWidth, previewHeight, cameraScale);
            scanPiece.setCallback(callback);
            Boxes.getInstance().add(scanPiece);
        });
    }

    /**
     * A null surface returns silently, and the callback is never called. The preview size defaults
     * by orientation.
     */
    public void scan(Surface surface, Rect qrCodeRect, ScanCallback callback) {
        if (surface != null) {
            scanCode(new SurfacePreview(surface), qrCodeRect, callback);
        }
    }

    public void scan(Surface surface, int previewWidth, int previewHeight, CameraScale cameraScale, ScanCallback callback) {
        if (surface != null) {
            scanCode(new SurfacePreview(surface), null, previewWidth, previewHeight, cameraScale, callback);
        }
    }

    /**
     * Uses the default orientation-based size, centre crop and no crop rect.
     */
    public void scan(TextureView textureView, ScanCallback callback) {
        if (textureView != null) {
            scanCode(new TextureViewPreview(textureView), callback);
        }
    }

    public void scan(TextureView textureView, int previewWidth, int previewHeight, CameraScale cameraScale, ScanCallback callback) {
        if (textureView != null) {
            scanCode(new TextureViewPreview(textureView), null, previewWidth, previewHeight, cameraScale, callback);
        }
    }

    public void scan(PreviewUi previewUi, int previewWidth, int previewHeight, CameraScale cameraScale, ScanCallback callback) {
        if (previewUi != null) {
            scanCode(previewUi, null, previewWidth, previewHeight, cameraScale, callback);
        }
    }

    public Bitmap createQrCode(String text) {
        return createQrCode(text, 250);
    }

    public Bitmap createQrCode(String text, int size) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        // Null or empty text yields null, not a bitmap.
        return ScanCodeDecoder.getInstance().convertQrCodeToBitmap(text, size);
    }

    public String createQrCodeToBase64(String text) {
        return createQrCodeToBase64(text, 250);
    }

    public String createQrCodeToBase64(String text, int size) {
        return createQrCodeToBase64(text, size, 0.75f);
    }

    public String createQrCodeToBase64(String text, int size, float quality) {
        Bitmap qrCode = createQrCode(text, size);
        if (qrCode != null) {
            // Quality is clamped to 0.1 through 1 and then scaled to JPEG's 0 to 100. For example,
            // 0.75 gives 75, 5 gives 100 and 0 gives 10.
            float finalQuality = Math.min(Math.max(quality, 0.1f), 1f);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            qrCode.compress(Bitmap.CompressFormat.JPEG, (int) (100 * finalQuality), baos);
            return Ciphers.getInstance().base64Encode(baos.toByteArray());
        } else {
            // When there is no bitmap, the result is an empty string rather than null.
            return "";
        }
    }

    public Bitmap createBarCode(String text) {
        // The default bar code is 300 wide by 150 high.
        return createBarCode(text, 300, 150);
    }

    public Bitmap createBarCode(String text, int width, int height) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        return ScanCodeDecoder.getInstance().convertBarCodeToBitmap(text, width, height);
    }

    public String createBarCodeToBase64(String text) {
        return createBarCodeToBase64(text, 300, 150);
    }

    public String createBarCodeToBase64(String text, int width, int height) {
        return createBarCodeToBase64(text, width, height, 0.75f);
    }

    /**
     * Same pipeline as the QR Base64 method: null bitmap gives "", and quality is clamped and
     * scaled the same way.
     */
    public String createBarCodeToBase64(String text, int width, int height, float quality) {
        Bitmap qrCode = createBarCode(text, width, height);
        if (qrCode != null) {
            float finalQuality = Math.min(Math.max(quality, 0.1f), 1f);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            qrCode.compress(Bitmap.CompressFormat.JPEG, (int) (100 * finalQuality), baos);
            return Ciphers.getInstance().base64Encode(baos.toByteArray());
        } else {
            return "";
        }
    }

    private void scanCode(PreviewUi previewUi, ScanCallback callback) {
        scanCode(previewUi, null, callback);
    }

    /**
     * The default preview is 640 wide by 480 high in landscape, swapped to 480 by 640 in portrait,
     * with centre crop.
     */
    private void scanCode(PreviewUi previewUi, Rect qrCodeRect, ScanCallback callback) {
        scanCode(previewUi, qrCodeRect, isHorizontalScreen ? 640 : 480,
                isHorizontalScreen ? 480 : 640, CameraScale.CENTER_CROP, callback);
    }

    private void scanCode(PreviewUi previewUi, Rect qrCodeRect, int previewWidth, int previewHeight, CameraScale cameraScale, ScanCallback callback) {
        if (previewUi != null) {
            try {
                // working is set before the background task builds the request, so frames are
                // handled as soon as the preview delivers them.
                working.set(true);
                // Building the request and starting the preview happen on a background task. The
                // enclosing catch sees only failures to schedule it, not exceptions thrown inside
                // the task.
                Executors.getInstance().background(() -> {
                    // A null scale falls back to centre crop. Continuous-video focus is requested
                    // only if some camera lists an autofocus mode; otherwise the focus mode is
                    // null.
                    CameraXRequest.Builder builder = CameraXRequest.create()
                            .cameraScale(cameraScale == null ? CameraScale.CENTER_CROP : cameraScale)
                            .autoOrientation(true)
                            .previewUi(previewUi)
                            .rect(qrCodeRect)
                            .params(CameraParams.create()
                                    .width(previewWidth)
                                    .height(previewHeight)
                                    .focusMode(checkAutoFocusSupport() ? FocusMode.CONTINUOUS_VIDEO : null)
                                    .build())
                            .prompt("为了正常使用扫描二维码功能，此应用将申请相机权限")
                            .cameraXPreviewListener((CameraXModel cameraXModel) -> {
                                // Each frame moves to a background task. compareAndSet lets
                                // exactly one decode run, and frames that arrive during it are
                                // skipped.
                                Executors.getInstance().tryBackground(() -> {
                                    if (working.get()) {
                                        if (decoding.compareAndSet(false, true)) {
                                            try {
                                            if (cameraXModel != null && cameraXModel.isSuccess() && cameraXModel.getCameraFrame() != null) {
                                                byte[] nv21 = cameraXModel.getCameraFrame().getNv21();
                                                if (nv21 != null) {
                                                    // Both the width and the height of the frame must be
                                                    // positive before decoding is attempted.
                                                    if (cameraXModel.getCameraFrame().getHeight() > 0 && cameraXModel.getCameraFrame().getWidth() > 0) {
                                                        String qrCode = ScanCodeDecoder.getInstance().decode(nv21, cameraXModel.getCameraFrame().getWidth(), cameraXModel.getCameraFrame().getHeight(), rectSize);
                                                        if (!TextUtils.isEmpty(qrCode)) {
                                                            // stop clears working before decoding is released in
                                                            // the finally block, so later frames are ignored and
                                                            // each scan delivers at most one result.
                                                            stop();
                                                            Executors.getInstance().ui(() -> {
                                                                if (callback != null) {
                                                                    callback.onResult(qrCode);
                                                                }
                                                            });
                                                        }
                                                    }
                                                }
                                            }
                                            } finally {
                                                // Released in finally, so a decoder exception cannot
                                                // leave every later frame skipped.
                                                decoding.set(false);
                                            }
                                        }
                                    }
                                });
                            });
                    // With the camera service app present, the camera is addressed by name.
                    // Otherwise the saved id is parsed as an int, which throws if the id is not
                    // numeric.
                    if (isHaveCameraService()) {
                        builder.cameraName(getCameraName());
                    } else {
                        builder.cameraId(Integer.parseInt(getCameraId()));
                    }
                    CameraX.getInstance().startPreview(builder.build());
                });
            } catch (Exception e) {
                Log.e(TAG, String.valueOf(e.getMessage()));
            }
        }
    }

    /**
     * Clears working first, so frames in flight stop being decoded. It then stops the preview by
     * name or by id and removes any pieces on the UI thread. Exceptions are logged, not rethrown.
     */
    public void stop() {
        try {
            working.set(false);
            if (this.isHaveCameraService()) {
                CameraX.getInstance().stopPreview(getCameraName());
            } else {
                CameraX.getInstance().stopPreview(Integer.parseInt(getCameraId()));
            }
            Executors.getInstance().ui(() -> {
                if (scanPiece != null) {
                    scanPiece.remove();
                    scanPiece = null;
                }
                if (hmsScanPiece != null) {
                    hmsScanPiece.remove();
                    hmsScanPiece = null;
                }
            });
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }

    public void close() {
        try {
            // The camera is closed only when it is addressed by id. With the service present,
            // close only removes pieces.
            if (!this.isHaveCameraService()) {
                CameraX.getInstance().close(Integer.parseInt(getCameraId()));
            }
            Executors.getInstance().ui(() -> {
                if (scanPiece != null) {
                    scanPiece.remove();
                    scanPiece = null;
                }
                if (hmsScanPiece != null) {
                    hmsScanPiece.remove();
                    hmsScanPiece = null;
                }
            });
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Runs a continuous scan with no visible UI. It saves a camera id, stops any running preview,
     * closes the camera when there is no service, sets working and starts a new preview. It is
     * also the retry target for failed frames.
     */
    public void startSilenceScan() {
        String cameraId = getCameraId();
        if (TextUtils.isEmpty(cameraId)) {
            // getCameraId already falls back to "0" when nothing is stored. This also covers an
            // empty stored value.
            cameraId = "0";
        }
        Log.i(TAG, "扫码摄像头初始化，默认使用摄像头" + cameraId);
        saveCameraId(cameraId);
        stop();
        if (!getInstance().isHaveCameraService()) {
            close();
        }
        // Must come after stop, because stop clears working.
        working.set(true);
        CameraXRequest.Builder builder = CameraXRequest.create()
                .cameraScale(CameraScale.CENTER_CROP)
                .previewUi(new StubTextureViewPreviewUi())
                .autoOrientation(true)
                .params(CameraParams.create()
                        .width(isHorizontalScreen ? 1280 : 720)
                        .height(isHorizontalScreen ? 720 : 1280)
                        .focusMode(checkAutoFocusSupport() ? FocusMode.CONTINUOUS_VIDEO : null)
                        .build())
                .prompt("为了正常使用扫描二维码功能，此应用将申请相机权限")
                .cameraXPreviewListener((CameraXModel cameraXModel) -> {
                    if (!working.get()) {
                        return;
                    }
                    // A failed or empty frame is dropped and schedules a full restart of this
                    // method after 3000 ms.
                    if (cameraXModel == null || !cameraXModel.isSuccess() || cameraXModel.getCameraFrame() == null) {
                        Log.e(TAG, "扫码摄像头开始预览失败，3秒后重试");
                        Executors.getInstance().delay(this::startSilenceScan, 3000);
                        return;
                    }
                    try {
                        //将预览图数据给到各产品使用
                        if (cameraXPreviewListener != null) {
                            // The listener sees every successful frame, including frames skipped
                            // for decoding. Its exceptions are swallowed so they cannot stop
                            // scanning.
                            cameraXPreviewListener.onPreview(cameraXModel);
                        }
                    } catch (Exception e) {
                        //Ignore
                    }
                    // Frames that arrive while a decode is marked in progress are dropped before
                    // any background task is queued.
                    if (decoding.get()) {
                        return;
                    }
                    //将条码解析放到后台，释放UI线程负担
                    Executors.getInstance().background(() -> {
                        try {
                            byte[] nv21 = cameraXModel.getCameraFrame().getNv21();
                            if (nv21 != null) {
                                if (cameraXModel.getCameraFrame().getHeight() > 0 && cameraXModel.getCameraFrame().getWidth() > 0) {
                                    decoding.set(true);
                                    // The last argument is 0 here, whereas the preview scan path
                                    // passes rectSize.
                                    String qrCode = ScanCodeDecoder.getInstance().decode(nv21, cameraXModel.getCameraFrame().getWidth(), cameraXModel.getCameraFrame().getHeight(), 0);
                                    if (!TextUtils.isEmpty(qrCode)) {
                                        // The same text is reported only once until lastInput is
                                        // cleared.
                                        if (!lastInput.equals(qrCode)) {
                                            //条码解析成功，传到UI线程
                                            Executors.getInstance().ui(() -> {
                                                lastInput = qrCode;
                                                TextInputManager.getInstance().onTextInput(qrCode, -1);
                                                //5秒内过滤相同条码文字
                                                if (Executors.getInstance().hasMessages("clearCacheText")) {
                                                    Executors.getInstance().removeMessage("clearCacheText");
                                                }
                                                Executors.getInstance().sendMessage("clearCacheText", 5000L, () -> {
                                                    lastInput = "";
                                                });
                                            });
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            //Ignore
                        } finally {
                            // Cleared in finally, so a failure while decoding cannot block later
                            // frames.
                            decoding.set(false);
                        }
                    });
                });
        if (isHaveCameraService()) {
            builder.cameraName(getCameraName());
        } else {
            builder.cameraId(Integer.parseInt(getCameraId()));
        }
        CameraX.getInstance().startPreview(builder.build());
    }

    /**
     * Stores the id in CameraX under the camera name and in persistent storage under "cameraId".
     * Null or empty ids are ignored.
     */
    public void saveCameraId(String cameraId) {
        try {
            if (!TextUtils.isEmpty(cameraId)) {
                CameraX.getInstance().saveCameraId(getCameraName(), cameraId);
                Save.getInstance().set("cameraId", cameraId);
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Returns "0" when nothing is saved or the read throws.
     */
    public String getCameraId() {
        try {
            return Save.getInstance().getString("cameraId", "0");
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            return "0";
        }
    }

    public void setScanCodeUiInterface(ScanCodeUiInterface scanCodeUiInterface) {
        this.scanCodeUiInterface = scanCodeUiInterface;
    }

    public void clearScanCodeUiInterface() {
        scanCodeUiInterface = null;
    }

    /**
     * Decides how the camera is addressed everywhere in this class: by name when this service is
     * present, otherwise by numeric id.
     */
    public boolean isHaveCameraService() {
        return Services.getInstance().hasService("com.brinorix.android.camera_service.app");
    }

    public String getLibraryName() {
        return TAG;
    }

    /**
     * Checks each camera on the device and returns true at the first one that lists auto,
     * continuous picture, continuous video or macro focus. It returns false if none does or if
     * listing fails. getContext is dereferenced before the try block, so init must have stored a
     * context that is still live.
     */
    private boolean checkAutoFocusSupport() {
        CameraManager cameraManager = (CameraManager) getContext().getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String cameraId : cameraManager.getCameraIdList()) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                int[] availableAfModes = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
                if (availableAfModes != null && availableAfModes.length > 0) {
                    boolean hasAutoFocus = false;
                    for (int mode : availableAfModes) {
                        if (mode == CameraCharacteristics.CONTROL_AF_MODE_AUTO ||
                                mode == CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_PICTURE ||
                                mode == CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_VIDEO ||
                                mode == CameraCharacteristics.CONTROL_AF_MODE_MACRO) {
                            hasAutoFocus = true;
                            break;
                        }
                    }

                    if (hasAutoFocus) {
                        Logs.get().i("Camera ID " + cameraId + " 支持自动对焦");
                        return true;
                    } else {
                        Logs.get().i("Camera ID " + cameraId + " 不支持自动对焦");
                    }
                } else {
                    Logs.get().i("Camera ID " + cameraId + " 不支持自动对焦");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
        return false;
    }

    /**
     * Only the silent scan passes frames to this listener.
     */
    public void setCameraXPreviewListener(CameraXPreviewListener cameraXPreviewListener) {
        this.cameraXPreviewListener = cameraXPreviewListener;
    }

    /**
     * This fixed name is the key for addressing the camera by name and for saveCameraId.
     */
    public String getCameraName() {
        return "扫码摄像头";
    }
}
