/*
 * Drives one android.hardware.Camera through permission, open, configuration, preview, capture and
 * release by turning public request* calls into CameraStateMachine events and carrying out the do*
 * actions the machine is given. The wrapper passes itself to the machine as its action target, and
 * many do* steps report their outcome back as another event, so control moves back and forth
 * between the two. A CameraRequest holds settings and callbacks and is rebuilt during
 * configuration with the resolved orientation and camera face. Reopen and preview-data timers
 * share generation counters so stale tasks do nothing, and preview frames are copied into one
 * reused buffer that goes to the preview UI and the listener.
 */
package com.brinorix.android.camera;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.text.TextUtils;

import com.brinorix.android.camera.param.CameraFace;
import com.brinorix.android.camera.param.CameraParams;
import com.brinorix.android.camera.param.FlashMode;
import com.brinorix.android.camera.param.FocusModeConverter;
import com.brinorix.android.camera.preview.PreviewUi;
import com.brinorix.android.camera.request.CameraRequest;
import com.brinorix.android.camera.request.OnPreviewListener;
import com.brinorix.android.camera.request.OpenCameraCallback;
import com.brinorix.android.camera.request.TakePictureCallback;
import com.brinorix.android.camera.state_machine.CameraStateMachine;
import com.brinorix.android.camera.state_machine.CameraStateMachineAction;
import com.brinorix.android.camera.state_machine.CameraStateMachineEvent;
import com.brinorix.android.camera.state_machine.CameraStateMachineState;
import com.brinorix.android.camera.state_machine.CameraStateMachineTransitions;
import com.brinorix.android.camera.util.CameraErrorHandler;
import com.brinorix.android.camera.util.CameraSize;
import com.brinorix.android.camera.util.FindBestMatchPreviewSize;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.permission.singleton.Permissions;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Future;

public class CameraWrapper
    implements CameraStateMachineAction {
    /**
     * Held weakly so the wrapper does not keep the Context alive; getContext() can return null
     * once the Context is collected.
     */
    private final WeakReference<Context> contextWeakReference;
    /**
     * Receives the request* events and calls back into this object through the
     * CameraStateMachineAction methods.
     */
    private final CameraStateMachine stateMachine;
    private final CameraErrorHandler errorHandler;

    /**
     * Not final: doSetParameters replaces it with a copy that records the resolved orientation and
     * camera face, so read it through the field rather than caching it.
     */
    private CameraRequest request;
    /**
     * Filled in doSetParameters; both rotation helpers read it and so depend on that step having
     * run.
     */
    private Camera.CameraInfo cameraInfo;
    private int cameraSensorOrientation;
    /**
     * Reused frame buffer: each preview frame is copied into it, and it is reallocated only when
     * the frame length changes.
     */
    private byte[] previewData;
    private Camera camera;
    private int previewFormat;
    /**
     * Both stay 0 until doSetParameters finds a preview size with both sides above zero.
     */
    private int previewWidth = 0;
    private int previewHeight = 0;
    /**
     * Reset by each doStartPreview so ON_RECEIVE_PREVIEW_DATA is sent for the first frame only.
     */
    private boolean receivePreviewDataEventAlreadyHandled = false;
    private Future<?> reopenFuture;
    private Future<?> waitingPreviewDataFuture;
    /**
     * Each counter is bumped when its timer starts or is cancelled; a timer task fires only if the
     * counter still equals the value it captured, so a task already posted to the UI thread after
     * a cancel does nothing.
     */
    private int reopenGeneration;
    private int waitingPreviewDataGeneration;
    /**
     * Set by requestTakePicture and cleared after the JPEG callback, so each request delivers one
     * picture.
     */
    private TakePictureCallback takePictureCallback;
    /**
     * Delay before asking for the preview UI; it is 0 after a reset and grows in steps of 1000 up
     * to 10000.
     */
    private long requestPreviewUiDelay;

    /**
     * Private; instances come from Builder.build(), which passes the built request and the
     * context, if one was set.
     */
    private CameraWrapper(CameraRequest request, Context context) {
        this.request = request;
        this.contextWeakReference = new WeakReference<>(context);
        // Starts in the camera-released state and gets this wrapper as its action target.
        stateMachine = new CameraStateMachine(request.getIndex(),
            CameraStateMachineState.ToPreview_CameraReleased,
            this);
        stateMachine.setTransitions(CameraStateMachineTransitions.create());
        // Errors go through CameraErrorHandler, which is given requestHandleError so that it posts
        // ON_ERROR into the machine.
        errorHandler = new CameraErrorHandler(this::requestHandleError);

        Log.v("创建摄像头:" + this + ",stateMachine:" + stateMachine);
    }

    /**
     * Called by the camera error callback; goes through errorHandler instead of posting ON_ERROR
     * directly.
     */
    public void handleError() {
        errorHandler.handleError();
    }

    public Context getContext() {
        return contextWeakReference != null ? contextWeakReference.get() : null;
    }

    public CameraRequest getRequest() {
        return request;
    }

    public PreviewUi getPreviewUi() {
        return request.getPreviewUi();
    }

    @Deprecated
    private int getIndex() {
        return request.getCameraId();
    }

    public CameraParams getParams() {
        return request.getParams();
    }

    public CameraFace getCameraFace() {
        return request.getCameraFace();
    }

    public OnPreviewListener getPreviewListener() {
        return request.getPreviewListener();
    }

    public OpenCameraCallback getOpenCameraCallback() {
        return request.getOpenCameraCallback();
    }

    // 旋转角度
    public int getPreviewDataRotation() {
        // Returns the same value as calculateCaptureRotation, so it needs cameraInfo from
        // doSetParameters.
        return calculateCaptureRotation();
    }

    public int getCameraSensorOrientation() {
        return cameraSensorOrientation;
    }

    public byte[] getPreviewData() {
        return previewData;
    }

    public Camera getCamera() {
        return camera;
    }

    public int getPreviewFormat() {
        return previewFormat;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public int getCameraId() {
        // Returns -1 when there is no request.
        return request != null ? request.getCameraId() : -1;
    }

    /**
     * The request* methods only post events; whether anything happens depends on the machine's
     * transitions, which call the do* methods.
     */
    public void requestOpenCamera() {
        stateMachine.handleEvent(CameraStateMachineEvent.ON_REQUEST_OPEN_CAMERA);
    }

    public void requestStartPreview() {
        stateMachine.handleEvent(CameraStateMachineEvent.ON_REQUEST_START_PREVIEW);
    }

    public void requestStopPreview() {
        stateMachine.handleEvent(CameraStateMachineEvent.ON_REQUEST_STOP_PREVIEW);
    }

    public void requestReleaseCamera() {
        stateMachine.handleEvent(CameraStateMachineEvent.ON_REQUEST_RELEASE_CAMERA);
    }

    public void requestTakePicture(TakePictureCallback callback) {
        // Stored before the event so doTakePicture's JPEG callback can find it; a second call
        // before the picture arrives replaces the first callback.
        takePictureCallback = callback;
        stateMachine.handleEvent(CameraStateMachineEvent.ON_REQUEST_TAKE_PICTURE);
    }

    public void requestHandleError() {
        stateMachine.handleEvent(CameraStateMachineEvent.ON_ERROR);
    }

    /**
     * Flash changes bypass the state machine and act on the open camera directly; with no camera,
     * or if a parameters call throws, nothing changes.
     */
    public void requestOpenFlashLight() {
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters != null) {
                    parameters.setFlashMode("torch");
                    camera.setParameters(parameters);
                }
            } catch (Exception ignore) { }
        }
    }

    /**
     * Same as requestOpenFlashLight, but sets the flash mode to off.
     */
    public void requestCloseFlashLight() {
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode("off");
                camera.setParameters(parameters);
            } catch (Exception ignore) { }
        }
    }

    public void requestDestroyPreview() {
        // Destroys the preview UI on the calling thread before telling the machine, while
        // doReleaseCamera posts its destroy to the UI thread.
        if (request.getPreviewUi() != null) {
            request.getPreviewUi().destroy();
        }
        stateMachine.handleEvent(CameraStateMachineEvent.ON_PREVIEW_UI_DESTROY);
    }

    @Override
    public void doCheckPermission() {
        // The result is sent as an event rather than returned, so the machine picks the next step.
        if (Permissions.getInstance().checkPermission(Manifest.permission.CAMERA)) {
            stateMachine.handleEvent(CameraStateMachineEvent.ON_ALREADY_HAVE_PERMISSION);
        } else {
            stateMachine.handleEvent(CameraStateMachineEvent.ON_NO_PERMISSION);
        }
    }

    @Override
    public void doRequestPermission() {
        // A non-empty prompt on the request selects the prompting variant; both variants map
        // results the same way.
        if (request != null && !TextUtils.isEmpty(request.getPrompt())) {
            Permissions.getInstance()
                .requestCameraPermissionWithPrompt(request.getPrompt(), result -> {
                    // All granted maps to grant, any denied permission maps to deny, and a result
                    // with neither maps to cancel.
                    if (result.allGranted()) {
                        stateMachine.handleEvent(CameraStateMachineEvent.ON_GRANT_PERMISSION);
                    } else if (result.getDeniedPermissions().length > 0) {
                        stateMachine.handleEvent(CameraStateMachineEvent.ON_DENY_PERMISSION);
                    } else {
                        stateMachine.handleEvent(CameraStateMachineEvent.ON_CANCEL_PERMISSION);
                    }
                });
        } else {
            Permissions.getInstance().requestCameraPermission(result -> {
                if (result.allGranted()) {
                    stateMachine.handleEvent(CameraStateMachineEvent.ON_GRANT_PERMISSION);
                } else if (result.getDeniedPermissions().length > 0) {
                    stateMachine.handleEvent(CameraStateMachineEvent.ON_DENY_PERMISSION);
                } else {
                    stateMachine.handleEvent(CameraStateMachineEvent.ON_CANCEL_PERMISSION);
                }
            });
        }
    }

    @Override
    public void doOpenCamera() {
        Camera camera = null;
        try {
            // A count of zero or less is only logged; Camera.open is still tried, and its failure
            // is what reports the error.
            int numberOfCameras = Camera.getNumberOfCameras();
            if (numberOfCameras <= 0) {
                Log.e("CameraUtil number of cameras is " + numberOfCameras);
            }
            // Camera.open throws a RuntimeException when the camera cannot be opened; that case
            // becomes ON_CAMERA_OPEN_FAILED.
            camera = Camera.open(request.getIndex());
        } catch (RuntimeException ex) {
            String message = ex.getMessage();
            Log.e("CameraUtil failed to open camera:"
                + (message != null ? message : "RuntimeException"));
            camera = null;
        }
        // The field is assigned only on success.
        if (camera != null) {
            this.camera = camera;
            stateMachine.handleEvent(CameraStateMachineEvent.ON_CAMERA_OPEN_SUCCEED);
        } else {
            stateMachine.handleEvent(CameraStateMachineEvent.ON_CAMERA_OPEN_FAILED);
        }
    }

    @Override
    public void doSetErrorCallback() {
        // The camera passed to the callback is compared with the current field, so errors from an
        // earlier, replaced instance are only logged.
        this.camera.setErrorCallback((error, camera) -> {
            Log.w(String.valueOf(this) + " camera error occurred,error code is " + error);
            if (camera.equals(this.camera)) {
                handleError();
            } else {
                Log.w(String.valueOf(this) + " camera error occurred,not the same camera");
            }
        });
    }

    @Override
    public void doSetParameters() {
        // Reads facing and sensor orientation for this id; the rotation helpers rely on cameraInfo
        // being set here first.
        cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(request.getCameraId(), cameraInfo);
        cameraSensorOrientation = cameraInfo.orientation;
        // With auto orientation, the computed preview rotation is applied and then written back
        // into a copied request, so later reads of getParams().getOrientation() match what the
        // camera uses.
        if (request.isAutoOrientation()) {
            int orientation = calculatePreviewRotation();
            Log.w("Camera change orientation to " + orientation);
            camera.setDisplayOrientation(orientation);
            request = request.copy()
                .params(request.getParams().copy()
                    .orientation(orientation)
                    .build())
                .build();
        } else {
            Log.w("Camera change orientation to "
                + request.getParams().getOrientation());
            camera.setDisplayOrientation(request.getParams().getOrientation());
        }
        Log.w("Camera current orientation is " + cameraInfo.orientation);
        // A request without a face gets one from the hardware facing: front maps to FACE_FRONT and
        // anything else to FACE_REAR.
        if (request.getCameraFace() == null) {
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                request = request.copy().cameraFace(CameraFace.FACE_FRONT).build();
            } else {
                request = request.copy().cameraFace(CameraFace.FACE_REAR).build();
            }
        }
        Camera.Parameters parameters;
        // getParameters can throw; a null result skips all configuration and reports
        // ON_SET_PARAMETERS_FAILED.
        try {
            parameters = camera.getParameters();
        } catch (RuntimeException e) {
            Log.e("CameraUtil failed to get parameters, message is " + e.getMessage());
            parameters = null;
        }
        if (parameters != null) {
            // The capture rotation goes into the parameters so JPEG output is rotated to match;
            // calculateCaptureRotation shows the arithmetic.
            parameters.setRotation(calculateCaptureRotation());
            // Kept so preview listeners know how to read each frame.
            previewFormat = parameters.getPreviewFormat();
            // Sizes come from the raw parameter string, and FindBestMatchPreviewSize picks one for
            // the requested width and height; a result with a side of zero or less leaves the
            // camera's preview size and the 0 fields unchanged.
            String supportedPreviewSize = parameters.get("preview-size-values");
            if (supportedPreviewSize != null && !supportedPreviewSize.isEmpty()) {
                CameraSize size = FindBestMatchPreviewSize.getSuitableSize(
                    supportedPreviewSize,
                    request.getParams().getWidth(),
                    request.getParams().getHeight());
                if (size.width > 0 && size.height > 0) {
                    parameters.setPreviewSize(size.width, size.height);
                    previewWidth = size.width;
                    previewHeight = size.height;
                }
            }
            // The picture size uses the same lookup and the same requested size as the preview.
            String supportedPictureSize = parameters.get("picture-size-values");
            if (supportedPictureSize != null && !supportedPictureSize.isEmpty()) {
                CameraSize size = FindBestMatchPreviewSize.getSuitableSize(
                    supportedPictureSize,
                    request.getParams().getWidth(),
                    request.getParams().getHeight());
                if (size.width > 0 && size.height > 0) {
                    parameters.setPictureSize(size.width, size.height);
                }
            }
            // An explicit focus mode wins; otherwise continuous-video focus is used only if the
            // camera lists it, and if not, the camera default stays.
            String focusMode = FocusModeConverter.convert(request.getParams().getFocusMode());
            if (focusMode != null && !focusMode.isEmpty()) {
                parameters.setFocusMode(focusMode);
            } else {
                List<String> supportedFocusModes = parameters.getSupportedFocusModes();
                if (supportedFocusModes != null && !supportedFocusModes.isEmpty()) {
                    if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    }
                }
            }
            // Flash is set only when the request names a mode; convertFlashMode maps it to the
            // platform string.
            FlashMode flashMode = request.getParams().getFlashMode();
            if (flashMode != null) {
                parameters.setFlashMode(convertFlashMode(flashMode));
            }
            // Zoom is applied only when supported and between 1 and getMaxZoom(); a zoom of 0 or
            // one out of range leaves zoom untouched.
            if (parameters.isZoomSupported()
                && request.getParams().getZoom() > 0
                && request.getParams().getZoom() <= parameters.getMaxZoom()) {
                parameters.setZoom(request.getParams().getZoom());
            }
            parameters.setPictureFormat(ImageFormat.JPEG);
            // setParameters throws a RuntimeException for values the camera rejects, which becomes
            // ON_SET_PARAMETERS_FAILED.
            try {
                camera.setParameters(parameters);
                stateMachine.handleEvent(CameraStateMachineEvent.ON_SET_PARAMETERS_SUCCEED);
            } catch (RuntimeException e) {
                Log.e("CameraUtil failed to set parameters, message is " + e.getMessage());
                stateMachine.handleEvent(CameraStateMachineEvent.ON_SET_PARAMETERS_FAILED);
            }
        } else {
            stateMachine.handleEvent(CameraStateMachineEvent.ON_SET_PARAMETERS_FAILED);
        }
    }

    @Override
    public void doModifyPreviewUi() {
        // todo set surface view size
    }

    @Override
    public void doRequestPreviewUi() {
        // Posted to the UI thread after requestPreviewUiDelay, so retries wait longer each time
        // the delay has been increased; the check becomes ON_GET_PREVIEW_UI or ON_NO_PREVIEW.
        Executors.getInstance().ui(() -> {
            if (request != null && request.getPreviewUi() != null) {
                stateMachine.handleEvent(CameraStateMachineEvent.ON_GET_PREVIEW_UI);
            } else {
                stateMachine.handleEvent(CameraStateMachineEvent.ON_NO_PREVIEW);
            }
        }, requestPreviewUiDelay);
    }

    @Override
    public void doSetPreviewUi() {
        try {
            if (request.getPreviewUi() != null) {
                // The preview UI gets this wrapper; any exception it throws becomes
                // ON_PREVIEW_UI_SET_FAILED instead of propagating.
                request.getPreviewUi().setCamera(this);
            }
            stateMachine.handleEvent(CameraStateMachineEvent.ON_PREVIEW_UI_SET_SUCCEED);
        } catch (Exception e) {
            Log.e("CameraUtil set preview ui failed, message is " + e.getMessage());
            stateMachine.handleEvent(CameraStateMachineEvent.ON_PREVIEW_UI_SET_FAILED);
        }
    }

    @Override
    public void doStartWaitingForPreviewData() {
        // Arms a 3000 ms watchdog that posts ON_NO_PREVIEW_DATA on the UI thread unless a later
        // start or stop has bumped the generation; for example, start gives generation 1 and stop
        // moves it to 2 before the timer fires, so the task sees 1 != 2 and does nothing.
        final int generation = ++waitingPreviewDataGeneration;
        waitingPreviewDataFuture =
            Executors.getInstance().delay(new Runnable() {
                @Override
                public void run() {
                    Executors.getInstance().ui(new Runnable() {
                        @Override
                        public void run() {
                            if (!waitingPreviewDataFuture.isCancelled()
                                && generation == waitingPreviewDataGeneration) {
                                stateMachine.handleEvent(CameraStateMachineEvent.ON_NO_PREVIEW_DATA);
                            }
                        }
                    });
                }
            }, 3000);
    }

    @Override
    public void doStopWaitingForPreviewData() {
        // Bumping the generation covers a task already posted to the UI thread, which cancel()
        // cannot stop.
        waitingPreviewDataGeneration++;
        if (waitingPreviewDataFuture != null
            && !waitingPreviewDataFuture.isCancelled()
            && !waitingPreviewDataFuture.isDone()) {
            waitingPreviewDataFuture.cancel(true);
        }
    }

    @Override
    public void doReopenWithDelay() {
        // Uses the same generation scheme as the preview-data watchdog, with a 1000 ms delay
        // before ON_REQUEST_OPEN_CAMERA is posted on the UI thread.
        final int generation = ++reopenGeneration;
        reopenFuture = Executors.getInstance().delay(() -> {
            // Checked on the background thread and again on the UI thread, where the generation
            // must also match.
            if (!reopenFuture.isCancelled()) {
                Executors.getInstance().ui(() -> {
                    if (!reopenFuture.isCancelled() && generation == reopenGeneration) {
                        stateMachine.handleEvent(
                            CameraStateMachineEvent.ON_REQUEST_OPEN_CAMERA
                        );
                    }
                });
            }
        }, 1000);
    }

    @Override
    public void doCancelReopen() {
        // The generation bump stops a reopen that is already queued on the UI thread.
        reopenGeneration++;
        if (reopenFuture != null
            && !reopenFuture.isCancelled()
            && !reopenFuture.isDone()) {
            reopenFuture.cancel(true);
        }
    }

    @Override
    public void doStartPreview() {
        // Reset so that the first frame of this preview run sends ON_RECEIVE_PREVIEW_DATA again.
        receivePreviewDataEventAlreadyHandled = false;
        Camera.PreviewCallback callback = (data, camera) -> {
            if (data != null) {
                // For example, frames of 460800 bytes keep reusing one buffer, and a frame of any
                // other length allocates a new one.
                if (previewData == null || previewData.length != data.length) {
                    previewData = new byte[data.length];
                }
                System.arraycopy(data, 0, previewData, 0, previewData.length);
                if (!receivePreviewDataEventAlreadyHandled) {
                    receivePreviewDataEventAlreadyHandled = true;
                    stateMachine.handleEvent(CameraStateMachineEvent.ON_RECEIVE_PREVIEW_DATA);
                }
                // Both consumers get the same shared buffer, which the next frame overwrites, so
                // they must copy any data they keep.
                if (request.getPreviewUi() != null) {
                    request.getPreviewUi().onPreview(previewData, previewWidth, previewHeight, request.getParams());
                }
                if (request.getPreviewListener() != null) {
                    request.getPreviewListener().onPreview(previewData,
                        previewWidth, previewHeight,
                        previewFormat);
                }
            }
        };
        // Installed before startPreview so frames reach it from the start.
        camera.setPreviewCallback(callback);
        try {
            // Any exception from startPreview is logged and reported as ON_START_PREVIEW_FAILED.
            camera.startPreview();
            stateMachine.handleEvent(CameraStateMachineEvent.ON_START_PREVIEW_SUCCEED);
        } catch (Exception e) {
            Log.w(e);
            stateMachine.handleEvent(CameraStateMachineEvent.ON_START_PREVIEW_FAILED);
        }
    }

    @Override
    public void doTakePicture() {
        // Only the JPEG callback does work; the shutter callback is empty and the raw and postview
        // callbacks are null.
        camera.takePicture(new Camera.ShutterCallback() {
            @Override
            public void onShutter() {

            }
        }, null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(final byte[] bytes, Camera camera) {
                Log.w("CameraUtil jpeg picture callback invoked:"
                    + (bytes == null ? "null" : "not null"));
                // The bitmap is null when no bytes arrive or when decoding fails; the callback
                // still gets the raw bytes.
                Bitmap bitmap = null;
                if (bytes != null) {
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
                if (takePictureCallback != null) {
                    takePictureCallback.onPictureTaken(bytes, bitmap);
                }
                // Cleared even when it was null, so a later picture needs a new request.
                takePictureCallback = null;
            }
        });
    }

    @Override
    public void doNotifyCallbackCameraOpened() {
        // Nothing is notified without a callback; with one, onCameraOpened gets this wrapper and
        // onSuccess gets the id as text, so camera id 1 gives "1".
        if (request.getOpenCameraCallback() != null) {
            request.getOpenCameraCallback().onCameraOpened(this);
            request.getOpenCameraCallback().onSuccess(String.valueOf(getCameraId()));
        }
    }

    @Override
    public void doResetRequestPreviewUiDelay() {
        requestPreviewUiDelay = 0;
    }

    @Override
    public void doIncreaseRequestPreviewUiDelay() {
        // 如果10秒内添加完成，刚好摄像头能够打开，否则就等不到了
        if (requestPreviewUiDelay < 10000) {
            // Grows 0, 1000, and so on up to 10000; once 10000 is reached, further calls keep it
            // there.
            requestPreviewUiDelay += 1000;
        }
    }

    @Override
    public void doCheckIfPreviewUiReady() {
        // Without a preview UI no readiness event is sent; with one, its ready and destroy
        // callbacks become ON_PREVIEW_UI_READY and ON_PREVIEW_UI_DESTROY.
        if (request.getPreviewUi() != null) {
            request.getPreviewUi().checkIfReady(new PreviewUi.Callback() {
                @Override
                public void onReady() {
                    stateMachine.handleEvent(CameraStateMachineEvent.ON_PREVIEW_UI_READY);
                }

                @Override
                public void onDestroy() {
                    stateMachine.handleEvent(CameraStateMachineEvent.ON_PREVIEW_UI_DESTROY);
                }
            });
        }
    }

    @Override
    public void doStopPreview() {
        if (camera != null) {
            // The preview UI is detached first, and its exceptions are logged so stopping
            // continues.
            if (request.getPreviewUi() != null) {
                try {
                    request.getPreviewUi().removeCamera(this);
                } catch (Exception e) {
                    Log.e(e);
                }
            }
            // Clearing the preview callback before stopPreview keeps frames from reaching
            // consumers during teardown.
            camera.setPreviewCallback(null);
            try {
                camera.stopPreview();
            } catch (Exception e) {
                Log.e(e);
            }
        }
    }

    @Override
    public void doReleaseCamera() {
        // Cancels the pending reopen and the preview-data watchdog so neither fires for a released
        // camera; bumping the reopen generation also voids a reopen already queued on the UI
        // thread.
        reopenGeneration++;
        if (reopenFuture != null) {
            reopenFuture.cancel(true);
        }
        if (waitingPreviewDataFuture != null) {
            waitingPreviewDataFuture.cancel(true);
        }
        // The preview UI is destroyed on the UI thread, possibly after the camera below has been
        // released.
        Executors.getInstance().ui(() -> {
            if (request != null && request.getPreviewUi() != null) {
                request.getPreviewUi().destroy();
            }
        });
        try {
            // The error callback is cleared before release so a late error cannot reach
            // handleError, and the field is nulled so the flash and stop methods see no camera.
            if (camera != null) {
                camera.setErrorCallback(null);
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts from an empty CameraRequest builder.
     */
    public static Builder create() {
        return new Builder();
    }

    @Deprecated
    public Builder newBuilder() {
        return copy();
    }

    /**
     * Copies the current request, including the orientation and face set in doSetParameters, but
     * not the context; set it again with context().
     */
    public Builder copy() {
        return new Builder(this);
    }

    public static class Builder {
        private Context context;
        private CameraRequest.Builder requestBuilder;

        /**
         * Falls back to a new request builder if copying returns null.
         */
        private Builder(CameraWrapper before) {
            requestBuilder = before.getRequest().copy();
            if (requestBuilder == null) {
                requestBuilder = CameraRequest.create();
            }
        }

        public Builder() {
            requestBuilder = CameraRequest.create();
        }

        /**
         * A null request is ignored and the current settings are kept.
         */
        public Builder request(CameraRequest request) {
            if (request != null) {
                requestBuilder = request.newBuilder();
            }
            return this;
        }

        @Deprecated
        public Builder index(int index) {
            requestBuilder.index(index);
            return this;
        }

        @Deprecated
        public Builder params(CameraParams params) {
            requestBuilder.params(params);
            return this;
        }

        @Deprecated
        public Builder previewListener(OnPreviewListener listener) {
            requestBuilder.previewListener(listener);
            return this;
        }

        @Deprecated
        public Builder lifeCycleCallback(OpenCameraCallback openCameraCallback) {
            requestBuilder.openCameraCallback(openCameraCallback);
            return this;
        }

        @Deprecated
        public Builder previewUi(PreviewUi previewUi) {
            requestBuilder.previewUi(previewUi);
            return this;
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Each build creates a new wrapper with its own state machine and error handler.
         */
        public CameraWrapper build() {
            return new CameraWrapper(
                requestBuilder.build(),
                context);
        }
    }

    /**
     * 获取预览的方向
     */
    private int calculatePreviewRotation() {
        // For the front camera, sensor and display orientation are added and then mirrored as 360
        // minus the sum; for the rear camera they are subtracted. Example: front sensor 270 with
        // display 90 gives (270+90)%360 = 0, then (360-0)%360 = 0; rear sensor 90 with display 90
        // gives (90-90+360)%360 = 0.
        int rotation;
        Log.w("Camera current orientation is " + cameraInfo.orientation);
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rotation = (cameraInfo.orientation + Cameras.getInstance().getDisplayOrientation()) % 360;
            rotation = (360 - rotation) % 360;
        } else { // 后置摄像头
            rotation = (cameraInfo.orientation - Cameras.getInstance().getDisplayOrientation() + 360) % 360;
        }
        return rotation;
    }

    public int calculateCaptureRotation() {
        // Starts from the same sum or difference as the preview rotation, without the front
        // mirroring, then corrects by the gap between display and device orientation, subtracted
        // for front and added for rear. Example: rear sensor 90, display 0, device 90 gives
        // (90-0+360)%360 = 90, then (90+(0-90)+360)%360 = 0.
        int rotation = 0;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rotation = (cameraInfo.orientation + Cameras.getInstance().getDisplayOrientation()) % 360;
        } else { // 后置摄像头
            rotation = (cameraInfo.orientation - Cameras.getInstance().getDisplayOrientation() + 360) % 360;
        }
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rotation = (rotation - (Cameras.getInstance().getDisplayOrientation() - Cameras.getInstance().getDeviceOrientation()) + 360) % 360;
        } else {
            rotation = (rotation + (Cameras.getInstance().getDisplayOrientation() - Cameras.getInstance().getDeviceOrientation()) + 360) % 360;
        }
        return rotation;
    }

    private String convertFlashMode(FlashMode mode) {
        // RedEye, Torch, On and Auto map to the Camera.Parameters flash strings; any other value
        // falls back to "off".
        switch (mode) {
            case RedEye:
                return "red-eye";
            case Torch:
                return "torch";
            case On:
                return "on";
            case Auto:
                return "auto";
            default:
                return "off";
        }
    }
}
