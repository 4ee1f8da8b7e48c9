/*
 * Shows a scanning screen that feeds a camera preview into the shared ScanCode scanner and reports
 * the first non-empty result, or a cancel, to a ScanCallback. onCreateView sets the guide text,
 * wires the back button, and picks a surface or texture preview depending on whether ScanCode
 * reports a camera service. It then checks the camera permission. Once the permission is held,
 * startScan hands the preview, the requested size and the scale mode to ScanCode, and onDestroy
 * closes ScanCode again.
 */
package com.brinorix.android.scan_code.ui;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinorix.android.block.Result;
import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.camera.param.CameraScale;
import com.brinorix.android.camera.preview.PreviewUi;
import com.brinorix.android.camera.preview.TextureViewPreview;
import com.brinorix.android.camera.preview.surface.SurfacePreview;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.permission.singleton.Permissions;
import com.brinorix.android.scan_code.R;
import com.brinorix.android.scan_code.ScanCallback;
import com.brinorix.android.scan_code.ScanCode;
import com.brinorix.android.toast.Toast;


public class ScanPiece extends GuiPiece {
    private final String TAG = "ScanPiece";
    /**
     * Stays null when the layout lacks either preview view, which turns startScan into a no-op.
     */
    private PreviewUi previewUi;
    private TextView tvMessage;
    /**
     * Requested preview size, 720 by 720 unless setResolution supplies positive values; it is read
     * only when startScan runs.
     */
    private int width = 720;
    private int height = 720;
    private CameraScale cameraScale = CameraScale.CENTER_CROP;
    private ScanCallback callback;
    private String message;

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        tvMessage = (TextView) findViewById(R.id.message);
        if (tvMessage != null) {
            if (null != this.message) {
                tvMessage.setText(this.message);
            } else {
                tvMessage.setText("请将二维码放入框内\n即可自动扫码");
            }
        }

        // Reports a cancel to the callback, then removes the piece without passing a Result.
        View backButton = findViewById(R.id.back_button);
        if (backButton != null) {
            backButton.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onCancel();
                }
                remove();
            });
        }

        TextureView textureView = (TextureView) findViewById(R.id.texture_view);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        // Both views must be in the layout; if either is missing, previewUi stays null and no scan
        // ever starts.
        if (surfaceView != null && textureView != null) {
            // With a camera service the SurfaceView is shown and its holder's Surface feeds the
            // preview; otherwise the TextureView is shown and used.
            if (ScanCode.getInstance().isHaveCameraService()) {
                textureView.setVisibility(View.GONE);
                surfaceView.setVisibility(View.VISIBLE);
                if (surfaceView.getHolder() != null) {
                    previewUi = new SurfacePreview(surfaceView.getHolder().getSurface());
                }
            } else {
                surfaceView.setVisibility(View.GONE);
                textureView.setVisibility(View.VISIBLE);
                previewUi = new TextureViewPreview(textureView);
            }
        }

        checkCameraPermission();
    }

    /**
     * 检查相机权限，先检查，有权限直接开启拍照功能，否则请求相机权限
     */
    private void checkCameraPermission() {
        Permissions.getInstance().checkPermission(Manifest.permission.CAMERA, result -> {
            if (result.allGranted()) {
                // 如果已经授权，直接调用开启拍照功能
                startScan();
            } else {
                // Not yet granted, so the code asks with a prompt and continues only if the user
                // grants.
                Permissions.getInstance().requestCameraPermissionWithPrompt("为了正常使用扫描二维码功能，此应用将申请相机权限", isGranted -> {
                    if (isGranted.allGranted()) {
                        // Waits 500 ms, then on the UI thread adds this piece back to its box
                        // unless a ScanPiece is already on top, and starts the scan 500 ms later,
                        // about one second after the grant.
                        Executors.getInstance().delay(() ->
                                Executors.getInstance().ui(() -> {
                                    if (getBox() != null && !(getBox().getTopPiece() instanceof ScanPiece)) {
                                        getBox().add(this);
                                    }
                                    Executors.getInstance().delay(this::startScan, 500);
                                }), 500);
                    } else {
                        // A denial shows a toast and ends the piece with Result.FAILED.
                        Executors.getInstance().ui(() -> {
                            Toast.getInstance().show("未授予相机权限，调起拍照失败");
                            remove(Result.FAILED);
                        });
                    }
                });
            }
        });
    }

    private void startScan() {
        try {
            if (null != previewUi) {
                // Width, height and scale are passed as they are at this moment, so setResolution
                // calls made afterwards don't reach the running scan.
                ScanCode.getInstance().scan(previewUi, width, height, cameraScale, new ScanCallback() {
                    @Override
                    public void onResult(String result) {
                        // Null or empty strings are dropped; the first real result is forwarded
                        // and the piece is removed with Result.OK.
                        if (!TextUtils.isEmpty(result)) {
                            if (callback != null) {
                                callback.onResult(result);
                            }
                            remove(Result.OK);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()), e);
        }
    }

    public void setCallback(ScanCallback callback) {
        this.callback = callback;
    }

    /**
     * 设置引导语
     *
     * @param message 引导语
     */
    public void setMessage(String message) {
        this.message = message;
        Executors.getInstance().ui(() -> {
            if (tvMessage != null && message != null) {
                tvMessage.setText(message);
            }
        });
    }

    public void setResolution(int width, int height, CameraScale cameraScale) {
        // Each argument is applied only when it is usable: setResolution(1280, 0, null) gives 1280
        // by 720 and keeps CENTER_CROP.
        if (width > 0) {
            this.width = width;
        }
        if (height > 0) {
            this.height = height;
        }
        if (cameraScale != null) {
            this.cameraScale = cameraScale;
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Closes the shared ScanCode before the base class destroys the piece; a failure is
            // logged, and teardown still goes on.
            ScanCode.getInstance().close();
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()), e);
        }
        super.onDestroy();
    }

    @Override
    public boolean back() {
        // Back reports a cancel and returns true, but it does not remove the piece itself.
        if (callback != null) {
            callback.onCancel();
        }
        return true;
    }

    @Override
    public int layout() {
        return R.layout.qr_code_scan_piece;
    }
}
