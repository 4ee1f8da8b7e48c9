/*
 * Shows a scanning screen whose camera view is an HMS Scan Kit RemoteView, and reports the first
 * decoded value, or a cancel, to a ScanCallback. onCreateView fills in the guide text, wires the
 * back button and starts a camera permission check. Once the permission is held, startScan builds
 * the RemoteView on the UI thread and places it in the frame layout. onShown, onHidden and
 * onDestroy pass the piece's visibility changes on to the RemoteView's start/resume, pause/stop
 * and destroy calls, and they touch remoteView only inside UI-thread blocks.
 */
package com.brinorix.android.scan_code.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.hmsscankit.RemoteView;
import com.brinorix.android.block.Result;
import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.permission.singleton.Permissions;
import com.brinorix.android.scan_code.R;
import com.brinorix.android.scan_code.ScanCallback;
import com.brinorix.android.scan_code.ScanCode;
import com.brinorix.android.toast.Toast;


public class HmsScanPiece extends GuiPiece {
    private final String TAG = "HmsScanPiece";
    private TextView tvMessage;
    private ScanCallback callback;
    private final Activity activity;
    /**
     * Guide text that can be set before the view exists; onCreateView shows it, or a built-in
     * default when it is null.
     */
    private String message;
    /**
     * Null until startScan runs; the lifecycle methods check for null, so they do nothing before
     * scanning starts.
     */
    private RemoteView remoteView;

    public HmsScanPiece(Activity activity) {
        this.activity = activity;
    }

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

        View backButton = findViewById(R.id.back_button);
        if (backButton != null) {
            // Reports a cancel to the callback, then removes the piece without passing a Result.
            backButton.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onCancel();
                }
                remove();
            });
        }

        // Scanning starts from here, either at once or after the permission dialog.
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
                        // unless an HmsScanPiece is already on top, and waits another 500 ms
                        // before startScan; the scan therefore begins about one second after the
                        // grant.
                        Executors.getInstance().delay(() ->
                                Executors.getInstance().ui(() -> {
                                    if (getBox() != null && !(getBox().getTopPiece() instanceof HmsScanPiece)) {
                                        getBox().add(this);
                                    }
                                    Executors.getInstance().delay(this::startScan, 500);
                                }), 500);
                    } else {
                        // A denial shows a toast and ends the piece with Result.FAILED, so no
                        // RemoteView is ever created.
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
            // With a null activity nothing is built and remoteView stays null.
            if (null != activity) {
                Executors.getInstance().ui(() -> {
                    remoteView = new RemoteView.Builder().setContext(activity).setContinuouslyScan(true).build();

                    // LANDI A8S 设备旋转180度
                    if ("LANDI".equals(Build.MANUFACTURER) && "A8S".equals(Build.MODEL)) {
                        remoteView.setRotation(180);
                    }

                    // 设置回调
                    remoteView.setOnResultCallback(result -> {
                        // Null or empty result arrays are ignored; otherwise only the first
                        // entry's originalValue is reported, and then the piece is removed with
                        // Result.OK.
                        if (null != result && result.length > 0) {
                            // 结果回调
                            if (callback != null) {
                                callback.onResult(result[0].originalValue);
                            }
                            remove(Result.OK);
                        }
                    });

                    // The view's lifecycle is driven by hand here: create with an empty Bundle,
                    // then start and resume, before the view is attached.
                    Bundle bundle = new Bundle();
                    remoteView.onCreate(bundle);
                    remoteView.onStart();
                    remoteView.onResume();

                    // The view fills the frame layout; if the layout lacks that id, the view is
                    // running but never shown.
                    FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
                    if (frameLayout != null) {
                        frameLayout.addView(remoteView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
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
        // Stored for a later onCreateView. A null message is stored but leaves any visible text
        // unchanged, so the default text comes back only when the view is created again.
        this.message = message;
        Executors.getInstance().ui(() -> {
            if (tvMessage != null && message != null) {
                tvMessage.setText(message);
            }
        });
    }

    @Override
    public void onShown() {
        super.onShown();

        try {
            // Restarts and resumes the camera view when the piece is shown again; before startScan
            // this does nothing.
            Executors.getInstance().ui(() -> {
                if (remoteView != null) {
                    remoteView.onStart();
                    remoteView.onResume();
                }
            });
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()), e);
        }
    }

    @Override
    public void onHidden() {
        super.onHidden();
        try {
            // Pauses and stops the camera view while the piece is hidden, mirroring onShown.
            Executors.getInstance().ui(() -> {
                if (remoteView != null) {
                    remoteView.onPause();
                    remoteView.onStop();
                }
            });
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()), e);
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Closes the shared ScanCode instance, then destroys the RemoteView on the UI thread,
            // before the base class tears the piece down.
            ScanCode.getInstance().close();
            Executors.getInstance().ui(() -> {
                if (remoteView != null) {
                    remoteView.onDestroy();
                }
            });
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()), e);
        }
        super.onDestroy();
    }

    @Override
    public boolean back() {
        // Back reports a cancel and returns true, but unlike the back button it does not remove
        // the piece itself.
        if (callback != null) {
            callback.onCancel();
        }
        return true;
    }

    @Override
    public int layout() {
        return R.layout.qr_code_hms_scan_piece;
    }
}
