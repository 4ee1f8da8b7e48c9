package com.brinorix.android.camera_service.app;

import android.app.Service;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Surface;

import com.brinorix.android.ashmem_entity.AshmemFile;
import com.brinorix.android.ashmem_entity.object.AshmemObject;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.camera.CameraWrapper;
import com.brinorix.android.camera.Cameras;
import com.brinorix.android.camera.param.CameraParamUseCase;
import com.brinorix.android.camera.param.CameraParams;
import com.brinorix.android.camera.param.DefaultCameraParamUi;
import com.brinorix.android.camera.preview.StubTextureViewPreviewUi;
import com.brinorix.android.camera.preview.surface.SurfaceHolder;
import com.brinorix.android.camera.request.CameraRequest;
import com.brinorix.android.camera_entity.PreviewObject;
import com.brinorix.android.json.JsonObject;
import com.brinorix.android.service.Callback;
import com.brinorix.android.service.ServicePiece;
import com.brinorix.android.yuv_utils.YuvUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for CameraServicePiece of the camera service app, which is not in this program. It
 * speaks the contract CameraClient calls: it keeps each use case's camera id, opens the device's
 * cameras through this framework's Cameras, writes every frame into the camera's shared memory
 * (PreviewObject, named by the camera id) and draws it on the surfaces clients hand in. Its one
 * camera mode is Camera1 (android.hardware.Camera).
 */
public class CameraServicePiece extends ServicePiece {
    private static final String DEFAULT_PREVIEW = "default";
    private final Map<String, AshmemFile<PreviewObject>> files = new HashMap<>();
    /**
     * Running cameras: camera id, then preview id to the surface it draws on (null for none)
     */
    private final Map<String, Map<String, SurfaceHolder>> previews = new HashMap<>();
    private SharedPreferences preferences;
    private CameraParamUseCase setting;

    @Override
    public void onCreate(Service service) {
        super.onCreate(service);
        preferences = service.getSharedPreferences("camera_service", 0);
    }

    @Override
    public boolean onCalledBool(String callingAppKey, String methodName, String parameters) {
        return "isBinderAlive".equals(methodName);
    }

    @Override
    public String onCalledString(String callingAppKey, String methodName, String parameters) {
        switch (methodName) {
            case "selectCameraMode":
                return "Camera1";
            case "getCameraMode":
                return preferences.getString("mode", "0");
            case "getCameraId":
                return preferences.getString("useCase:" + parameters, "");
            case "selectCamera":
                StringBuilder ids = new StringBuilder();
                for (int i = 0; i < android.hardware.Camera.getNumberOfCameras(); i++) {
                    ids.append(i == 0 ? "" : "$").append(i);
                }
                return ids.toString();
            case "getRgbCameraId":
                return Cameras.getInstance().getRgbCameraId();
            case "getIrCameraId":
                return Cameras.getInstance().getIrCameraId();
            case "getCameraCurrentResolution":
                CameraWrapper camera = Cameras.getInstance().getCamera(parse(parameters));
                if (camera != null && camera.getPreviewWidth() > 0) {
                    return JsonObject.create().add("width", camera.getPreviewWidth()).add("height", camera.getPreviewHeight()).toString();
                }
                return "";
            default:
                // releaseCameraAshmemFile, releaseCameraAllAshmemFile: the client drops its own
                // mappings; the cameras' memory stays for the next client.
                return "";
        }
    }

    @Override
    public synchronized void onCalled(String callingAppKey, String methodName, String parameter, Callback callback) {
        JsonObject json = parameter != null && parameter.startsWith("{") ? new JsonObject(parameter) : JsonObject.create();
        switch (methodName) {
            case "saveCameraMode":
                preferences.edit().putString("mode", parameter).apply();
                break;
            case "saveCameraId":
                preferences.edit().putString("useCase:" + json.getString("useCaseName"), json.getString("cameraId")).apply();
                break;
            case "resetSetting":
                preferences.edit().remove("useCase:" + parameter).apply();
                break;
            case "startPreview":
                startPreview(parameter, DEFAULT_PREVIEW, null);
                callback.onResult(0, true);
                break;
            case "stopPreview":
                stopPreview(json.getString("cameraId"), json.getString("previewId", DEFAULT_PREVIEW));
                break;
            case "removeSurface":
                Map<String, SurfaceHolder> surfaces = previews.get(json.getString("cameraId"));
                if (surfaces != null && surfaces.containsKey(json.getString("previewId"))) {
                    surfaces.put(json.getString("previewId"), null);
                }
                break;
            case "cameraSetting":
                setting = new CameraParamUseCase(parse(json.getString("cameraId")));
                setting.setUi(new DefaultCameraParamUi(json.getBool("isMain", true)
                        ? Boxes.getInstance().getFirstBox() : Boxes.getInstance().getLastBox()));
                setting.start(null);
                break;
            case "stopCameraSetting":
                if (setting != null) {
                    setting.cancel();
                    setting = null;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public synchronized void onCalledBundle(String callingAppKey, String methodName, Bundle parameters, Callback callback) {
        super.onCalledBundle(callingAppKey, methodName, parameters, callback);
        String cameraId = parameters.getString("cameraId");
        String previewId = parameters.getString("previewId", DEFAULT_PREVIEW);
        Surface surface = parameters.getParcelable("surface");
        if ("startPreview".equals(methodName)) {
            startPreview(cameraId, previewId, surface);
            callback.onResult(0, true);
        } else if ("setCameraPreview".equals(methodName) && previews.containsKey(cameraId)) {
            previews.get(cameraId).put(previewId, surface != null ? new SurfaceHolder(surface) : null);
        }
    }

    /**
     * The camera's shared memory, made by the framework on the first client's request
     */
    @Override
    public AshmemObject<?> onCalledAshmem(String callingAppKey, String key) {
        return new PreviewObject(key);
    }

    @SuppressWarnings("unchecked")
    @Override
    public synchronized void onCreateAshmeme(String callingAppKey, String clientId, String key, String expand, AshmemFile<?> ashmemFile) {
        files.put(key, (AshmemFile<PreviewObject>) ashmemFile);
    }

    private void startPreview(String cameraId, String previewId, Surface surface) {
        boolean running = previews.containsKey(cameraId);
        previews.computeIfAbsent(cameraId, id -> new HashMap<>()).put(previewId, surface != null ? new SurfaceHolder(surface) : null);
        if (!running) {
            Cameras.getInstance().startPreview(CameraRequest.create()
                    .cameraId(parse(cameraId))
                    .params(CameraParams.create().width(640).height(480).build())
                    .previewUi(new StubTextureViewPreviewUi())
                    .previewListener((data, width, height, format) -> onFrame(cameraId, data, width, height))
                    .build());
        }
    }

    private void stopPreview(String cameraId, String previewId) {
        Map<String, SurfaceHolder> surfaces = previews.get(cameraId);
        if (surfaces != null) {
            surfaces.remove(previewId);
            if (surfaces.isEmpty()) {
                previews.remove(cameraId);
                Cameras.getInstance().close(parse(cameraId));
                AshmemFile<PreviewObject> file = files.get(cameraId);
                if (file != null) {
                    file.getData().clear();
                    file.write();
                }
            }
        }
    }

    private synchronized void onFrame(String cameraId, byte[] nv21, int width, int height) {
        AshmemFile<PreviewObject> file = files.get(cameraId);
        if (file != null) {
            file.getData().update(nv21, width, height);
            file.write();
        }
        Map<String, SurfaceHolder> surfaces = previews.get(cameraId);
        if (surfaces != null && surfaces.values().stream().anyMatch(holder -> holder != null)) {
            Bitmap bitmap = YuvUtils.getInstance().nv21ToBitmap(nv21, width, height);
            for (SurfaceHolder holder : surfaces.values()) {
                if (holder != null) {
                    holder.draw(bitmap);
                }
            }
        }
    }

    private static int parse(String cameraId) {
        try {
            return Integer.parseInt(cameraId);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
