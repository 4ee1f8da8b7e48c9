/*
 * Stand-in for the phone maker's scan kit (com.huawei.hms scan), which no registry here serves:
 * the scan view with its own camera. It shows the back camera's preview (android.hardware.Camera)
 * and decodes each preview frame through ScanUtil, handing the codes found to the result callback;
 * without continuous scanning the camera closes after the first result.
 */
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanFrameOptions;
import com.huawei.hms.ml.scan.HmsScanResult;

public class RemoteView extends FrameLayout {
    public interface OnResultCallback {
        void onResult(HmsScan[] result);
    }

    private final boolean continuouslyScan;
    private final SurfaceView preview;
    private final HmsScanFrameOptions options = new HmsScanFrameOptions.Creator().create();
    private OnResultCallback callback;
    private Camera camera;

    private RemoteView(Builder builder) {
        super(builder.context);
        continuouslyScan = builder.continuouslyScan;
        preview = new SurfaceView(builder.context);
        addView(preview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setOnResultCallback(OnResultCallback callback) {
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
        if (camera != null) {
            return;
        }
        camera = Camera.open();
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(preview.getHolder());
        } catch (java.io.IOException ignored) {
        }
        camera.setPreviewCallback(this::onFrame);
        camera.startPreview();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void onDestroy() {
        onStop();
        callback = null;
    }

    private void onFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        if (data == null || data.length < size.width * size.height) {
            return;
        }
        HmsScanResult result = ScanUtil.decode(data, size.width, size.height, options);
        OnResultCallback onResultCallback = callback;
        if (result.getState() == 0 && onResultCallback != null) {
            if (!continuouslyScan) {
                onStop();
            }
            onResultCallback.onResult(result.getHmsScans());
        }
    }

    public static class Builder {
        private Activity context;
        private boolean continuouslyScan;

        public Builder setContext(Activity context) {
            this.context = context;
            return this;
        }

        public Builder setContinuouslyScan(boolean continuouslyScan) {
            this.continuouslyScan = continuouslyScan;
            return this;
        }

        public RemoteView build() {
            return new RemoteView(this);
        }
    }
}
