/*
 * Keeps one CameraWrapper per camera index in a process-wide singleton and routes preview, stop,
 * close and picture requests to it. The async methods post to a single-thread executor that then
 * calls the matching Sync method, so queued requests run in the order they were made.
 * startPreviewSync turns a requested face or an out-of-range id into a real index and starts
 * display-orientation tracking the first time. It then reuses, replaces or creates the wrapper
 * through getCamera(CameraRequest). Every shown access to the wrapper map is inside a synchronized
 * method of this one instance, and the lifecycle hooks register and unregister the USB receiver
 * and the preference store.
 */
package com.brinorix.android.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.SparseArray;
import android.view.Display;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

import com.brinorix.android.block.Box;
import com.brinorix.android.camera.param.CameraFace;
import com.brinorix.android.camera.param.CameraParam;
import com.brinorix.android.camera.param.CameraParamCallback;
import com.brinorix.android.camera.param.CameraParamUseCase;
import com.brinorix.android.camera.param.CameraScale;
import com.brinorix.android.camera.param.DefaultCameraParamUi;
import com.brinorix.android.camera.param.database.CameraPreference;
import com.brinorix.android.camera.preview.PreviewUi;
import com.brinorix.android.camera.preview.TextureViewPreviewHelper;
import com.brinorix.android.camera.preview.surface.SurfacePreview;
import com.brinorix.android.camera.request.CameraRequest;
import com.brinorix.android.camera.request.OnPreviewListener;
import com.brinorix.android.camera.request.TakePictureCallback;
import com.brinorix.android.camera.util.CameraUsbReceiver;
import com.brinorix.android.camera.util.DisplayOrientationDetector;
import com.brinorix.android.camera_device_config.CameraDeviceConfig;
import com.brinorix.android.camera_device_config.DeviceConfig;
import com.brinorix.android.executor.singleton.Executors;

import java.util.concurrent.ThreadPoolExecutor;

public class Cameras extends InitializableObject {
    /**
     * Keyed by camera index. getCamera(CameraRequest) adds or replaces entries, and destroyAll
     * empties the map.
     */
    private final SparseArray<CameraWrapper> cameras = new SparseArray<>();
    private static final Cameras instance = new Cameras();
    private DisplayOrientationDetector displayOrientationDetector;
    /**
     * Written by the detector callback set up in startPreviewSync and read by the two getters. It
     * stays 0 until the detector first reports.
     */
    private int displayOrientation;
    private int deviceOrientation;
    // Requests reach the cameras one after another, in the order they were made.
    private final ThreadPoolExecutor executor = Executors.getInstance().createSingleThreadExecutor("Cameras");
    private Cameras() {
    }

    public static Cameras getInstance() {
        return instance;
    }

    @Override
    protected void doInitialWork(Context context) {
        CameraUsbReceiver.getInstance().register(context);
        CameraPreference.getInstance().init(context);
    }

    @Override
    protected void doDestroyWork(Context context) {
        CameraUsbReceiver.getInstance().unregister(context);
        CameraPreference.getInstance().destroy(context);
        if(this.displayOrientationDetector != null) {
            this.displayOrientationDetector.disable();
            this.displayOrientationDetector = null;
        }
    }

    public int getDisplayOrientation() {
        return displayOrientation;
    }

    public int getDeviceOrientation() {
        return deviceOrientation;
    }

    /**
     * Lookup only: it never creates a wrapper. It returns null for a negative id or an id with no
     * entry.
     */
    public synchronized CameraWrapper getCamera(int cameraId) {
        if (cameraId >= 0) {
            return cameras.get(cameraId);
        } else {
            return null;
        }
    }

    /**
     * An entry whose request equals the new one is returned as is. An entry with a different
     * request has its camera released and is replaced by a copy built with the new request. A
     * missing entry is built fresh. For example, a second identical request for id 1 gets the same
     * wrapper, while a request for id 1 with new params gets a new one.
     */
    public synchronized CameraWrapper getCamera(CameraRequest cameraRequest) {
        CameraWrapper cameraWrapper = cameras.get(cameraRequest.getCameraId());
        if (cameraWrapper == null) {
            cameraWrapper = CameraWrapper.create()
                    .request(cameraRequest)
                    .context(getContext())
                    .build();
        } else if (!cameraWrapper.getRequest().equals(cameraRequest)) {
            // The old wrapper is told to release before its copy takes its slot, because after the
            // put below this map no longer reaches it.
            cameraWrapper.requestReleaseCamera();
            cameraWrapper = cameraWrapper.copy()
                    .request(cameraRequest)
                    .context(getContext())
                    .build();
        }
        cameras.put(cameraRequest.getCameraId(), cameraWrapper);
        return cameraWrapper;
    }

    /**
     * After this, getCamera(int) returns null for every id, and the next startPreview builds new
     * wrappers.
     */
    public synchronized void destroyAll() {
        for (int i = 0; i < cameras.size(); i++) {
            CameraWrapper cameraWrapper = cameras.valueAt(i);
            if(cameraWrapper != null) {
                cameraWrapper.requestReleaseCamera();
            }
        }
        cameras.clear();
    }

    /**
     * Only the previews are torn down. The wrappers stay mapped, so a later startPreview with an
     * equal request reuses them.
     */
    public synchronized void onPause() {
        for (int i = 0; i < cameras.size(); i++) {
            CameraWrapper cameraWrapper = cameras.valueAt(i);
            if(cameraWrapper != null) {
                cameraWrapper.requestDestroyPreview();
            }
        }
    }

    /**
     * onAttach and onDetach both hand every mapped wrapper to handleError.
     */
    public synchronized void onAttach() {
        for (int i = 0; i < cameras.size(); i++) {
            CameraWrapper cameraWrapper = cameras.valueAt(i);
            if(cameraWrapper != null) {
                cameraWrapper.handleError();
            }
        }
    }

    public synchronized void onDetach() {
        for (int i = 0; i < cameras.size(); i++) {
            CameraWrapper cameraWrapper = cameras.valueAt(i);
            if(cameraWrapper != null) {
                cameraWrapper.handleError();
            }
        }
    }

    /**
     * Returns before the camera opens. The work runs on the cameras' own thread.
     */
    public void startPreview(final CameraRequest request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                startPreviewSync(request);
            }
        });
    }

    /**
     * Runs on the caller's thread. startPreview and the deprecated open methods reach it through
     * the executor.
     */
    public void startPreviewSync(CameraRequest request) {

        // Created once and kept until doDestroyWork disables and clears it. If no WindowManager or
        // display is available, it is tried again on the next call.
        if(this.displayOrientationDetector == null) {

            WindowManager windowManager =
                    (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            if(windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                if(display != null) {
                    this.displayOrientationDetector
                            = new DisplayOrientationDetector(getContext()) {
                        @Override
                        public void onDisplayOrDeviceOrientationChanged(int displayOrientation, int deviceOrientation) {
                            Cameras.this.displayOrientation = displayOrientation;
                            Cameras.this.deviceOrientation = deviceOrientation;
                        }
                    };
                    this.displayOrientationDetector.enable(display);
                }
            }
        }


        // A face takes priority over the given id. For example, FACE_FRONT on a device whose front
        // camera is index 1 rewrites the id to 1 even if the request asked for 0. When no camera
        // has that face (-1), the id is left alone.
        if (request.getCameraFace() != null) {
            int cameraId = getCameraIdOfFace(request.getCameraFace());
            if (cameraId >= 0 && cameraId < Camera.getNumberOfCameras()) {
                request = request.copy().cameraId(cameraId).build();
            }
        }
        // Any id still outside [0, count) falls back to 0; with 2 cameras, id 5 becomes 0. With
        // zero cameras, 0 is also out of range, so the next check fails and only an error is
        // logged.
        if (request.getCameraId() < 0 || request.getCameraId() >= Camera.getNumberOfCameras()) {
            request = request.copy().cameraId(0).build();
        }
        if (request.getCameraId() >= 0 && request.getCameraId() < Camera.getNumberOfCameras()) {
            CameraWrapper cameraWrapper = Cameras.getInstance().getCamera(request);
            Log.v("Cameras open camera " + cameraWrapper);
            cameraWrapper.requestStartPreview();
        } else {
            Log.e("Cannot open camera:" + request.getCameraId());
        }
    }

    /**
     * The id arrives as a decimal string, and a parse failure is caught and printed. Only an
     * existing wrapper whose preview UI is a SurfacePreview is changed; otherwise the call does
     * nothing.
     */
    public synchronized void setCameraPreview(String cameraId, Surface surface, CameraScale cameraScale) {
        try {
            int cameraId_ = Integer.parseInt(cameraId);
            if (cameraId_ >= 0) {
                CameraWrapper cameraWrapper = cameras.get(cameraId_);
                if (cameraWrapper != null) {
                    PreviewUi previewUi = cameraWrapper.getPreviewUi();
                    if(previewUi instanceof SurfacePreview) {
                        SurfacePreview surfacePreview = (SurfacePreview) previewUi;
                        surfacePreview.setSurface(surface);
                        surfacePreview.setCameraScale(cameraScale);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    public void stopPreview(final int cameraId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                stopPreviewSync(cameraId);
            }
        });
    }

    /**
     * The face is resolved on the caller's thread. An unmatched face gives -1, for which
     * getCamera(int) returns null, so nothing is stopped.
     */
    public void stopPreview(final CameraFace cameraFace) {
        if (cameraFace != null) {
            stopPreview(getCameraIdOfFace(cameraFace));
        }
    }

    /**
     * Stops the preview but leaves the wrapper mapped, unlike closeSync.
     */
    public void stopPreviewSync(int cameraId) {
        CameraWrapper cameraWrapper = Cameras.getInstance().getCamera(cameraId);
        if (cameraWrapper != null) {
            cameraWrapper.requestStopPreview();
        }
    }

    public void close(final int cameraId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                closeSync(cameraId);
            }
        });
    }

    /**
     * Releases the camera but keeps the entry. A later getCamera(CameraRequest) with an equal
     * request returns that same wrapper.
     */
    public synchronized void closeSync(int cameraId) {
        CameraWrapper cameraWrapper = Cameras.getInstance().cameras.get(cameraId);
        if (cameraWrapper != null) {
            cameraWrapper.requestReleaseCamera();
        }
    }

    //region DEPRECATED

    @Deprecated
    public void open(int cameraId, final TextureView textureView, OnPreviewListener callback) {
        // Wraps the TextureView in a TextureViewPreviewHelper and queues the request exactly as
        // open(CameraRequest) does.
        open(CameraRequest.create()
                .cameraId(cameraId)
                .previewUi(new TextureViewPreviewHelper(textureView))
                .previewListener(callback)
                .build());
    }

    @Deprecated
    public void open(int cameraId, OnPreviewListener callback) {
        open(CameraRequest.create()
                .cameraId(cameraId)
                .previewListener(callback)
                .build());
    }

    /**
     * Queues openSync, which is just startPreviewSync, so this behaves like startPreview.
     */
    @Deprecated
    public void open(final CameraRequest request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                openSync(request);
            }
        });
    }

    @Deprecated
    public void openSync(CameraRequest request) {
        startPreviewSync(request);
    }

    //endregion

    public void takePicture(int cameraId, TakePictureCallback takePictureCallback) {
        // Runs on the caller's thread rather than the executor. If a queued startPreview has not
        // yet created the wrapper, nothing happens.
        CameraWrapper cameraWrapper = Cameras.getInstance().getCamera(cameraId);
        if (cameraWrapper != null) {
            cameraWrapper.requestTakePicture(takePictureCallback);
        }
    }

    public CameraParam getCameraParam(int cameraId) {
        // Read from the preference store, not from any open wrapper.
        return CameraPreference.getInstance().getParam(cameraId);
    }

    public void startCameraSetting(int cameraId, Box box) {
        startCameraSetting(cameraId, box, null);
    }

    public void startCameraSetting(int cameraId, Box box, CameraParamCallback callback) {
        // The two-argument overload passes a null callback here.
        CameraParamUseCase cameraParamUseCase = new CameraParamUseCase(cameraId);
        cameraParamUseCase.setUi(new DefaultCameraParamUi(box));
        cameraParamUseCase.start(callback);
    }

    /**
     * Falls back to "0" when no device config is loaded; getIrCameraId falls back to "1" the same
     * way.
     */
    public String getRgbCameraId() {
        DeviceConfig deviceConfig = CameraDeviceConfig.getInstance().getDeviceConfig();
        if (deviceConfig != null) {
            return deviceConfig.getRgbCameraId();
        } else {
            return "0";
        }
    }

    public String getIrCameraId() {
        DeviceConfig deviceConfig = CameraDeviceConfig.getInstance().getDeviceConfig();
        if (deviceConfig != null) {
            return deviceConfig.getIrCameraId();
        } else {
            return "1";
        }
    }

    /**
     * Returns the first index whose facing matches. It returns -1 for a null face, for no cameras,
     * for no match, and for any face other than FACE_FRONT or FACE_REAR. For example, with index 0
     * facing back and index 1 facing front, FACE_FRONT gives 1.
     */
    public int getCameraIdOfFace(CameraFace cameraFace) {
        if (cameraFace == null) {
            return -1;
        }
        int numberOfCameras = Camera.getNumberOfCameras();
        if (numberOfCameras == 0) {
            return -1;
        } else {
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(i, cameraInfo);
                switch (cameraFace) {
                    case FACE_FRONT:
                        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            return i;
                        }
                        break;
                    case FACE_REAR:
                        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                            return i;
                        }
                        break;
                    default:
                        break;
                }
            }
            return -1;
        }
    }
}
