/*
 * Shows camera preview frames by drawing them onto a Surface through the SurfaceHolder in this
 * package. onPreview hands each YUV frame to the "canvas" executor, which converts it to a bitmap,
 * applying the flip and orientation from CameraParams, and then draws it. A frame is dropped while
 * another is still being drawn. The SurfaceHolder.Callback methods track whether the surface has
 * ever been destroyed and recreated, and decide when onReady and onDestroy reach the stored
 * PreviewUi.Callback. setSurface and setCameraScale pass a new target or scale mode to the holder;
 * setCamera and removeCamera do nothing.
 */
package com.brinorix.android.camera.preview.surface;

import android.view.Surface;

import com.brinorix.android.camera.CameraWrapper;
import com.brinorix.android.camera.Log;
import com.brinorix.android.camera.param.CameraParams;
import com.brinorix.android.camera.param.CameraScale;
import com.brinorix.android.camera.preview.PreviewUi;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.yuv_utils.BitmapData;
import com.brinorix.android.yuv_utils.YuvRequest;
import com.brinorix.android.yuv_utils.YuvUtils;

import java.util.concurrent.ThreadPoolExecutor;

public class SurfacePreview implements PreviewUi, android.view.SurfaceHolder.Callback {

    private PreviewUi.Callback callback;
    /**
     * Once set by surfaceDestroyed it stays set, so checkIfReady no longer reports ready at once.
     */
    private boolean hasEverBeenDestroyed;
    /**
     * Cleared on every destroy and set by the first surfaceChanged afterwards.
     */
    private boolean hasEverBeenRecreated;
    private final Object signal = new Object();
    /**
     * Guarded by signal; true from the moment a task claims the draw until its conversion and draw
     * finish.
     */
    private volatile boolean drawing = false;
    private final ThreadPoolExecutor drawThread;

    private final SurfaceHolder surfaceHolder;

    public SurfacePreview(Surface surface) {
        surfaceHolder = new SurfaceHolder(surface);
        drawThread = Executors.getInstance().createSingleThreadExecutor("canvas");
    }


    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    @Override
    public void checkIfReady(Callback callback) {
        this.callback = callback;
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(this);
            surfaceHolder.addCallback(this);
            // Before any destroy the surface is taken as usable and readiness is reported at once.
            if (!hasEverBeenDestroyed) {
                callback.onReady();
            }
        }
    }

    @Override
    public void onPreview(byte[] data, int width, int height, CameraParams cameraParams) {
        // This check runs on the caller's thread so no task is queued while a draw is in progress.
        synchronized (signal) {
            if (drawing) {
                return;
            }
        }
        drawThread.execute(() -> {
            // Tasks queued before a draw started can still arrive here, so the check and the claim
            // happen together under the lock.
            synchronized (signal) {
                if (drawing) {
                    return;
                }
                drawing = true;
            }
            try {
                // The frame is captured by the lambda and converted later on the executor thread;
                // without params it is drawn unflipped and at rotation 0.
                BitmapData bitmapData = YuvUtils.getInstance().modifyToBitmap(YuvRequest.create()
                        .yuvData(data)
                        .width(width)
                        .height(height)
                        .flip(cameraParams != null && cameraParams.getFlip())
                        .rotation(cameraParams != null ? cameraParams.getOrientation() : 0).build());
                if (surfaceHolder != null && bitmapData != null && bitmapData.getBitmap() != null) {
                    surfaceHolder.draw(bitmapData.getBitmap());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached after any Exception too, because the catch above handles it, so later frames
            // are not blocked.
            synchronized (signal) {
                drawing = false;
            }
        });

    }

    @Override
    public void setCamera(CameraWrapper camera) throws Exception {

    }

    @Override
    public void removeCamera(CameraWrapper camera) throws Exception {

    }

    @Override
    public void destroy() {
        callback = null;
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(null);
        }
    }

    @Override
    public void surfaceCreated(android.view.SurfaceHolder surfaceHolder) {
        Log.v("Camera SurfaceHolder callback surfaceCreated");
    }

    @Override
    public void surfaceChanged(android.view.SurfaceHolder surfaceHolder, int format,
                               int width, int height) {
        Log.v("Camera SurfaceHolder callback surfaceChanged,"
                + "width " + width + ",height " + height);
        // After a destroy, the first size change only records the recreation; onReady is sent from
        // the next surfaceChanged. Before any destroy, every surfaceChanged sends onReady.
        if (hasEverBeenDestroyed && !hasEverBeenRecreated) {
            hasEverBeenRecreated = true;
            Log.v("Camera SurfaceHolder callback setVisibility");
        } else {
            if (callback != null) {
                callback.onReady();
            }
        }
    }

    @Override
    public void surfaceDestroyed(android.view.SurfaceHolder surfaceHolder) {
        Log.v("Camera SurfaceHolder callback surfaceDestroyed");
        // Resetting the recreated flag here makes the next surfaceChanged take the recreation
        // branch again.
        hasEverBeenDestroyed = true;
        hasEverBeenRecreated = false;

        if (callback != null) {
            callback.onDestroy();
        }
    }

    public void setSurface(Surface surface) {
        if (surfaceHolder != null) {
            surfaceHolder.setSurface(surface);
        }
    }

    public void setCameraScale(CameraScale cameraScale) {
        if (surfaceHolder != null) {
            surfaceHolder.setCameraScale(cameraScale);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SurfacePreview surfacePreview = (SurfacePreview) o;
        // Previews are compared by their holders; SurfaceHolder does not override equals, so this
        // is identity.
        return isSame(surfaceHolder, surfacePreview.surfaceHolder);
    }

    private boolean isSame(Object o, Object j) {
        if (o == null && j == null) {
            return true;
        }
        if (o == null) {
            return false;
        }
        return o.equals(j);
    }
}
