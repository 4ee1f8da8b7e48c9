/*
 * Mirrors the main camera page on another screen: a surface for the live preview and an image
 * overlay for the captured picture. The holder is captured when the surface is created, and
 * startPreview, run on the UI thread, attaches it to the running CameraX preview. It attaches only
 * when the external camera service is installed and the holder already exists. showImage switches
 * to the overlay, and onDestroy detaches the surface under the name recorded in startPreview.
 */
package com.brinorix.android.js_plugin_take_picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.camerax.CameraX;
import com.brinorix.android.camerax.preview.CameraXRequest;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.service_client.Services;

import java.util.Objects;

class TakePictureSecondPiece extends GuiPiece {

    private final String TAG = "TakePictureSecondPiece";
    private SurfaceView surfaceView;
    private ImageView imageView;
    private View rlImageView;
    /**
     * Null until surfaceCreated fires; until then startPreview shows the surface view but attaches
     * nothing.
     */
    private SurfaceHolder holder;
    /**
     * Set only when the surface is actually attached; onDestroy detaches only if it was set.
     */
    private String cameraName;


    TakePictureSecondPiece() {

    }

    @Override
    public int layout() {
        return R.layout.js_plugin_take_picture_second_layout;
    }

    @Override
    public void onCreateView(ViewGroup viewGroup, Context context) {
        super.onCreateView(viewGroup, context);
        surfaceView = findViewById(R.id.surface);
        rlImageView = findViewById(R.id.rl_image_view);
        imageView = findViewById(R.id.image_view);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Log.i(TAG, "SurfaceView Destroyed");
                TakePictureSecondPiece.this.holder = holder;
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.e(TAG, "SurfaceView Destroyed");
            }
        });
    }

    public void startPreview(CameraXRequest requestBuild) {
        if (null != requestBuild) {
            Executors.getInstance().ui(() -> {
                if (isHaveCameraService()) {
                    if (null != rlImageView) {
                        rlImageView.setVisibility(View.GONE);
                    }
                    if (null != surfaceView) {
                        surfaceView.setVisibility(View.VISIBLE);
                        if (null != holder) {
                            // The name is the prefix plus the request's camera id plus one, so id
                            // 0 gives "摄像头1". The same name with TAG is the key used to remove the
                            // surface later.
                            cameraName = "摄像头" + (requestBuild.getCameraId() + 1);
                            CameraX.getInstance().setCameraSurface(cameraName, TAG, holder.getSurface(), requestBuild.getCameraScale(), holder.getSurfaceFrame());
                        }
                    }
                }
            });
        }
    }

    /**
     * The overlay becomes visible even for a null bitmap, in which case the earlier image stays in
     * place.
     */
    public void showImage(Bitmap bitmap) {
        try {
            if (null != rlImageView) {
                rlImageView.setVisibility(View.VISIBLE);
            }
            if (null != bitmap) {
                imageView.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            printErrLog(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped when startPreview never attached a surface.
        if (!TextUtils.isEmpty(cameraName)) {
            CameraX.getInstance().removeSurface(cameraName, TAG);
        }
    }

    @Override
    public boolean isExclusive() {
        return true;
    }

    @Override
    public boolean back() {
        return true;
    }

    private boolean isHaveCameraService() {
        return Services.getInstance().hasService("com.brinorix.android.camera_service.app");
    }

    private void printErrLog(Exception e) {
        if (null != e && !TextUtils.isEmpty(e.getMessage())) {
            Log.e(TAG, Objects.requireNonNull(e.getMessage()));
        }
    }
}
