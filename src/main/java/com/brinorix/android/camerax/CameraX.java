/*
 * Single entry point that forwards camera operations to one of two implementations chosen at
 * startup, plus a small store mapping camera names to ids. init triggers doInitialWork, which
 * registers two deferred tasks. One creates the CameraX Room database once the Rooms library is
 * ready, and the other picks ServiceCamera or AndroidCamera once the Services library is ready.
 * Until those tasks run, the implementation and database fields stay null, so every forwarding
 * method does nothing and name lookups resolve to 0. Many convenience overloads fill in defaults
 * and lead into a few core methods.
 */
package com.brinorix.android.camerax;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Surface;

import com.brinorix.android.block.Box;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.camera.Cameras;
import com.brinorix.android.camera.param.CameraFace;
import com.brinorix.android.camera.param.CameraParams;
import com.brinorix.android.camera.param.CameraScale;
import com.brinorix.android.camera.preview.surface.SurfacePreview;
import com.brinorix.android.camera_client.OpenCameraCallback;
import com.brinorix.android.camerax.camera_type.AndroidCamera;
import com.brinorix.android.camerax.camera_type.ServiceCamera;
import com.brinorix.android.camerax.database.CameraXDatabase;
import com.brinorix.android.camerax.database.CameraXEntity;
import com.brinorix.android.camerax.preview.CameraXPreviewListener;
import com.brinorix.android.camerax.preview.CameraXRequest;
import com.brinorix.android.camerax.take_picture.TakePictureCallback;
import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.log.singleton.Logs;
import com.brinorix.android.room.DatabaseCreateCallback;
import com.brinorix.android.room.DatabaseRequest;
import com.brinorix.android.room.Rooms;
import com.brinorix.android.service_client.Services;

import java.util.HashMap;
import java.util.Map;

public class CameraX extends InitializableObject {

    /**
     * Created lazily on the first getInstance call and never reset; because the constructor is
     * private, this is the only instance.
     */
    private static CameraX instance;

    public static CameraX getInstance() {
        if (instance == null) {
            instance = new CameraX();
        }
        return instance;
    }

    private CameraX() {
    }

    @Override
    protected void doInitialWork(Context context) {
        createDatabase();
        initCameraXType();
    }

    @Override
    protected void doDestroyWork(Context context) {
    }

    /**
     * Service name passed to hasService to decide whether camera calls go through ServiceCamera.
     */
    private static final String CAMERA_SERVICE = "com.brinorix.android.camera_service.app";

    /**
     * Null until the deferred choice in initCameraXType runs; every forwarding method checks it
     * and silently does nothing while it is null.
     */
    private CameraXInterface cameraXInterface;

    private void createDatabase() {
        // Waits on the Rooms library before building a database named "CameraX". The field is set
        // only on success, so after a failure getCameraId keeps returning 0 and
        // saveCameraNameAndId writes nothing.
        LifeCycleManager.getInstance().wait(Rooms.getInstance().getLibraryName())
                .then(() -> Rooms.getInstance().createDatabase(DatabaseRequest.create(CameraXDatabase.class)
                        .name("CameraX").build(), new DatabaseCreateCallback<CameraXDatabase>() {
                    @Override
                    public void onCreateDaoSuccess(CameraXDatabase cameraXDatabase) {
                        database = cameraXDatabase;
                    }

                    @Override
                    public void onCreateFailed() {
                        Logs.get().i("创建CameraX数据库失败");
                    }
                }));
    }

    /**
     * Public, so it can be called again; each call registers another deferred task that, when it
     * fires, replaces cameraXInterface with a fresh instance.
     */
    public void initCameraXType() {
        // 有相机服务时走服务，否则直接使用系统相机
        LifeCycleManager.getInstance().wait(Services.getInstance().getLibraryName()).then(() -> {
            if (Services.getInstance().hasService(CAMERA_SERVICE)) {
                cameraXInterface = new ServiceCamera();
            } else {
                cameraXInterface = new AndroidCamera();
            }
        });
    }

    /**
     * Every overload that builds a request resolves the numeric id from the name through
     * getCameraId, and sets autoOrientation to true and the capture params to 640x480. Those
     * without a CameraScale argument use CENTER_CROP. This one passes a listener and no preview
     * Surface.
     */
    public void startPreview(String cameraChineseName, String previewId, CameraXPreviewListener cameraXPreviewListener) {
        startPreview(CameraXRequest.create().cameraId(getCameraId(cameraChineseName)).cameraName(cameraChineseName)
                .previewId(previewId).cameraScale(CameraScale.CENTER_CROP).autoOrientation(true)
                .cameraXPreviewListener(cameraXPreviewListener)
                .params(CameraParams.create().width(640).height(480).build()).build());
    }

    /**
     * Wraps the Surface in a SurfacePreview. The overloads below add a Rect, crossProcessDraw,
     * autoCrop and a listener in different combinations, and leave unset builder fields at
     * CameraXRequest's own defaults.
     */
    public void startPreview(String cameraChineseName, String previewId, Surface surface) {
        startPreview(CameraXRequest.create().cameraId(getCameraId(cameraChineseName)).cameraName(cameraChineseName)
                .previewId(previewId).cameraScale(CameraScale.CENTER_CROP).autoOrientation(true)
                .previewUi(new SurfacePreview(surface))
                .params(CameraParams.create().width(640).height(480).build()).build());
    }

    public void startPreview(String cameraChineseName, String previewId, Surface surface, Rect rect) {
        startPreview(CameraXRequest.create().cameraId(getCameraId(cameraChineseName)).cameraName(cameraChineseName)
                .previewId(previewId).rect(rect).cameraScale(CameraScale.CENTER_CROP).autoOrientation(true)
                .previewUi(new SurfacePreview(surface))
                .params(CameraParams.create().width(640).height(480).build()).build());
    }

    public void startPreview(String cameraChineseName, String previewId, Surface surface, Rect rect,
                             CameraXPreviewListener cameraXPreviewListener) {
        startPreview(CameraXRequest.create().cameraId(getCameraId(cameraChineseName)).cameraName(cameraChineseName)
                .previewId(previewId).rect(rect).cameraScale(CameraScale.CENTER_CROP).autoOrientation(true)
                .previewUi(new SurfacePreview(surface)).cameraXPreviewListener(cameraXPreviewListener)
                .params(CameraParams.create().width(640).height(480).build()).build());
    }

    public void startPreview(String cameraChineseName, String previewId, Surface surface, Rect rect,
                             boolean crossProcessDraw) {
        startPreview(CameraXRequest.create().cameraId(getCameraId(cameraChineseName)).cameraName(cameraChineseName)
                .previewId(previewId).rect(rect).cameraScale(CameraScale.CENTER_CROP).autoOrientation(true)
                .previewUi(new SurfacePreview(surface)).crossProcessDraw(crossProcessDraw)
                .params(CameraParams.create().width(640).height(480).build()).build());
    }

    public void startPreview(String cameraChineseName, String previewId, Surface surface, Rect rect,
                             boolean crossProcessDraw, boolean autoCrop) {
        startPreview(CameraXRequest.create().cameraId(getCameraId(cameraChineseName)).cameraName(cameraChineseName)
                .previewId(previewId).rect(rect).cameraScale(CameraScale.CENTER_CROP).autoOrientation(true)
                .previewUi(new SurfacePreview(surface)).crossProcessDraw(crossProcessDraw)
                .params(CameraParams.create().width(640).height(480).build()).autoCrop(autoCrop).build());
    }

    public void startPreview(String cameraChineseName, String previewId, Surface surface, Rect rect,
                             boolean crossProcessDraw, CameraXPreviewListener cameraXPreviewListener) {
        startPreview(CameraXRequest.create().cameraId(getCameraId(cameraChineseName)).cameraName(cameraChineseName)
                .previewId(previewId).rect(rect).cameraScale(CameraScale.CENTER_CROP).autoOrientation(true)
                .previewUi(new SurfacePreview(surface)).crossProcessDraw(crossProcessDraw)
                .cameraXPreviewListener(cameraXPreviewListener)
                .params(CameraParams.create().width(640).height(480).build()).build());
    }

    public void startPreview(String cameraChineseName, String previewId, Surface surface, Rect rect,
                             boolean crossProcessDraw, boolean autoCrop, CameraXPreviewListener cameraXPreviewListener) {
        startPreview(CameraXRequest.create().cameraId(getCameraId(cameraChineseName)).cameraName(cameraChineseName)
                .previewId(previewId).rect(rect).cameraScale(CameraScale.CENTER_CROP).autoOrientation(true)
                .previewUi(new SurfacePreview(surface)).crossProcessDraw(crossProcessDraw)
                .cameraXPreviewListener(cameraXPreviewListener)
                .params(CameraParams.create().width(640).height(480).build()).autoCrop(autoCrop).build());
    }

    public void startPreview(String cameraChineseName, String previewId, Surface surface,
                             CameraXPreviewListener cameraXPreviewListener) {
        startPreview(CameraXRequest.create().cameraId(getCameraId(cameraChineseName)).cameraName(cameraChineseName)
                .previewId(previewId).cameraScale(CameraScale.CENTER_CROP).autoOrientation(true)
                .previewUi(new SurfacePreview(surface)).cameraXPreviewListener(cameraXPreviewListener)
                .params(CameraParams.create().width(640).height(480).build()).build());
    }

    /**
     * Same as the Surface overload, except that the caller chooses the scale instead of getting
     * CENTER_CROP.
     */
    public void startPreview(String cameraChineseName, String previewId, Surface surface, CameraScale cameraScale) {
        startPreview(CameraXRequest.create().cameraId(getCameraId(cameraChineseName)).cameraName(cameraChineseName)
                .previewId(previewId).cameraScale(cameraScale)
                .autoOrientation(true).previewUi(new SurfacePreview(surface))
                .params(CameraParams.create().width(640).height(480).build()).build());
    }

    public void startPreview(String cameraChineseName, String previewId, Surface surface, CameraScale cameraScale,
                             CameraXPreviewListener cameraXPreviewListener) {
        startPreview(CameraXRequest.create().cameraId(getCameraId(cameraChineseName)).cameraName(cameraChineseName)
                .previewId(previewId).cameraScale(cameraScale)
                .autoOrientation(true).previewUi(new SurfacePreview(surface))
                .cameraXPreviewListener(cameraXPreviewListener)
                .params(CameraParams.create().width(640).height(480).build()).build());
    }

    public void startPreview(String cameraChineseName, String previewId, Surface surface, CameraScale cameraScale
            , boolean autoCrop, CameraXPreviewListener cameraXPreviewListener) {
        startPreview(CameraXRequest.create().cameraId(getCameraId(cameraChineseName)).cameraName(cameraChineseName)
                .previewId(previewId).cameraScale(cameraScale)
                .autoOrientation(true).previewUi(new SurfacePreview(surface))
                .cameraXPreviewListener(cameraXPreviewListener)
                .params(CameraParams.create().width(640).height(480).build()).autoCrop(autoCrop).build());
    }

    /**
     * Overloads without a previewId use "default", the same id that the no-id stopPreview and
     * removeSurface overloads use, so a preview started here can be stopped by passing only the
     * name.
     */
    public void startPreview(String cameraChineseName, CameraXPreviewListener cameraXPreviewListener) {
        startPreview(cameraChineseName, "default", cameraXPreviewListener);
    }

    public void startPreview(String cameraChineseName, Surface surface) {
        startPreview(cameraChineseName, "default", surface);
    }

    public void startPreview(String cameraChineseName, Surface surface, Rect rect) {
        startPreview(cameraChineseName, "default", surface, rect);
    }

    public void startPreview(String cameraChineseName, Surface surface, Rect rect, CameraXPreviewListener cameraXPreviewListener) {
        startPreview(cameraChineseName, "default", surface, rect, cameraXPreviewListener);
    }

    public void startPreview(String cameraChineseName, Surface surface, Rect rect, boolean crossProcessDraw) {
        startPreview(cameraChineseName, "default", surface, rect, crossProcessDraw);
    }

    public void startPreview(String cameraChineseName, Surface surface, Rect rect, boolean crossProcessDraw, boolean autoCrop) {
        startPreview(cameraChineseName, "default", surface, rect, crossProcessDraw, autoCrop);
    }

    public void startPreview(String cameraChineseName, Surface surface, Rect rect, boolean crossProcessDraw, CameraXPreviewListener cameraXPreviewListener) {
        startPreview(cameraChineseName, "default", surface, rect, crossProcessDraw, cameraXPreviewListener);
    }

    public void startPreview(String cameraChineseName, Surface surface, Rect rect, boolean crossProcessDraw, boolean autoCrop, CameraXPreviewListener cameraXPreviewListener) {
        startPreview(cameraChineseName, "default", surface, rect, crossProcessDraw, autoCrop, cameraXPreviewListener);
    }

    public void startPreview(String cameraChineseName, Surface surface, CameraXPreviewListener cameraXPreviewListener) {
        startPreview(cameraChineseName, "default", surface, cameraXPreviewListener);
    }

    public void startPreview(String cameraChineseName, Surface surface, CameraScale cameraScale) {
        startPreview(cameraChineseName, "default", surface, cameraScale);
    }

    public void startPreview(String cameraChineseName, Surface surface, CameraScale cameraScale,
                             CameraXPreviewListener cameraXPreviewListener) {
        startPreview(cameraChineseName, "default", surface, cameraScale, cameraXPreviewListener);
    }

    public void startPreview(String cameraChineseName, Surface surface, CameraScale cameraScale,
                             boolean autoCrop, CameraXPreviewListener cameraXPreviewListener) {
        startPreview(cameraChineseName, "default", surface, cameraScale, autoCrop, cameraXPreviewListener);
    }

    /**
     * Core path for every startPreview overload; if the request is null or no implementation has
     * been chosen yet, the call is dropped and this class invokes no listener.
     */
    public void startPreview(CameraXRequest cameraXRequest) {
        if (cameraXInterface != null && cameraXRequest != null) {
            cameraXInterface.startPreview(cameraXRequest);
        }
    }

    public void setCameraSurface(String cameraName, Surface surface, CameraScale cameraScale) {
        // Passes a null Rect and, through the next overload, an empty previewId rather than
        // "default", so it targets a different preview id than the name-only startPreview
        // overloads.
        setCameraSurface(cameraName, surface, cameraScale, null);
    }

    public void setCameraSurface(String cameraName, Surface surface, CameraScale cameraScale, Rect rect) {
        setCameraSurface(cameraName, "", surface, cameraScale, rect);
    }

    /**
     * Only the five-argument setCameraSurface of the interface is used here.
     */
    public void setCameraSurface(String cameraName, String previewId, Surface surface, CameraScale cameraScale, Rect rect) {
        if (cameraXInterface != null) {
            cameraXInterface.setCameraSurface(cameraName, previewId, surface, cameraScale, rect);
        }
    }

    /**
     * The name is forwarded as is and also converted to a numeric id through getCameraId, so a
     * name unknown to the store resolves to id 0.
     */
    public void stopPreview(String cameraChineseName, String previewId) {
        stopPreview(cameraChineseName, getCameraId(cameraChineseName), previewId);
    }

    /**
     * A null face is ignored; otherwise the id comes from Cameras, and the int overload rebuilds
     * the name from it.
     */
    public void stopPreview(CameraFace cameraFace, String previewId) {
        if (cameraFace != null) {
            stopPreview(Cameras.getInstance().getCameraIdOfFace(cameraFace), previewId);
        }
    }

    public void stopPreview(int cameraId, String previewId) {
        // Builds the name as the literal prefix plus cameraId+1, e.g. id 0 gives "摄像头1" and id 1
        // gives "摄像头2".
        stopPreview("摄像头" + (cameraId + 1), cameraId, previewId);
    }

    public void stopPreview(String cameraChineseName) {
        stopPreview(cameraChineseName, "default");
    }

    public void stopPreview(CameraFace cameraFace) {
        stopPreview(cameraFace, "default");
    }

    public void stopPreview(int cameraId) {
        stopPreview(cameraId, "default");
    }

    /**
     * Reorders the arguments to match the interface, which takes previewId before cameraId for
     * stopPreview but after it for removeSurface.
     */
    private void stopPreview(String cameraChineseName, int cameraId, String previewId) {
        if (cameraXInterface != null) {
            cameraXInterface.stopPreview(cameraChineseName, previewId, cameraId);
        }
    }

    /**
     * Mirrors stopPreview, with the same name-to-id conversion, the same face and id variants and
     * the same "default" previewId.
     */
    public void removeSurface(String cameraChineseName, String previewId) {
        removeSurface(cameraChineseName, getCameraId(cameraChineseName), previewId);
    }

    public void removeSurface(CameraFace cameraFace, String previewId) {
        if (cameraFace != null) {
            removeSurface(Cameras.getInstance().getCameraIdOfFace(cameraFace), previewId);
        }
    }

    public void removeSurface(int cameraId, String previewId) {
        removeSurface("摄像头" + (cameraId + 1), cameraId, previewId);
    }

    public void removeSurface(String cameraChineseName) {
        removeSurface(cameraChineseName, "default");
    }

    public void removeSurface(CameraFace cameraFace) {
        removeSurface(cameraFace, "default");
    }

    public void removeSurface(int cameraId) {
        removeSurface(cameraId, "default");
    }

    private void removeSurface(String cameraChineseName, int cameraId, String previewId) {
        if (cameraXInterface != null) {
            cameraXInterface.removeSurface(cameraChineseName, cameraId, previewId);
        }
    }

    public void setting(String cameraChineseName) {
        // isMain defaults to true when only a name is given.
        setting(cameraChineseName, getCameraId(cameraChineseName), true);
    }

    public void setting(String cameraChineseName, boolean isMain) {
        setting(cameraChineseName, getCameraId(cameraChineseName), isMain);
    }

    public void setting(int cameraId, boolean isMain) {
        setting("摄像头" + (cameraId + 1), cameraId, isMain);
    }

    private void setting(String cameraChineseName, int cameraId, boolean isMain) {
        if (cameraXInterface != null) {
            cameraXInterface.setting(cameraChineseName, cameraId, isMain);
        }
    }

    public void takePicture(TakePictureCallback takePictureCallback) {
        // Uses camera id 0 and, through the next overload, the first Box from Boxes.
        takePicture(0, takePictureCallback);
    }

    public void takePicture(int cameraId, TakePictureCallback takePictureCallback) {
        takePicture(cameraId, Boxes.getInstance().getFirstBox(), takePictureCallback);
    }

    public void takePicture(int cameraId, Box box, TakePictureCallback takePictureCallback) {
        if (cameraXInterface != null) {
            cameraXInterface.takePicture(cameraId, box, takePictureCallback);
        }
    }

    public void onPause() {
        if (cameraXInterface != null) {
            cameraXInterface.onPause();
        }
    }

    public void close(int cameraId) {
        if (cameraXInterface != null) {
            cameraXInterface.close(cameraId);
        }
    }

    public void closeSync(int cameraId) {
        if (cameraXInterface != null) {
            cameraXInterface.closeSync(cameraId);
        }
    }

    public void setFps(int fps) {
        if (cameraXInterface != null) {
            cameraXInterface.setFps(fps);
        }
    }

    public void openCamera(String cameraChineseName) {
        openCamera(cameraChineseName, null);
    }

    public void openCamera(String cameraChineseName, OpenCameraCallback openCameraCallback) {
        if (cameraXInterface != null) {
            cameraXInterface.openCamera(cameraChineseName, openCameraCallback);
        }
    }

    /**
     * The callback is forwarded untouched, so if no implementation has been chosen yet it is never
     * invoked by this class.
     */
    public void reselectCameraId(String cameraChineseName, Box box, OpenCameraCallback openCameraCallback) {
        if (cameraXInterface != null) {
            cameraXInterface.reselectCameraId(cameraChineseName, box, openCameraCallback);
        }
    }

    /**
     * The mapping is persisted even when no implementation has been chosen yet, because
     * saveCameraNameAndId runs outside the null check.
     */
    public void saveCameraId(String cameraChineseName, String cameraId) {
        if (cameraXInterface != null) {
            cameraXInterface.saveCameraId(cameraChineseName, cameraId);
        }
        saveCameraNameAndId(cameraChineseName, cameraId);
    }

    public void saveCameraNameAndId(String cameraChineseName, String cameraId) {
        // Writes nothing unless the database and its DAO exist and both strings are non-empty. Any
        // exception is printed and swallowed. The cache is updated only after a successful insert,
        // so a failed write leaves the cache untouched and the next call tries again.
        try {
            if (database != null && database.getCameraXDao() != null && !TextUtils.isEmpty(cameraChineseName)
                    && !TextUtils.isEmpty(cameraId)) {

                // 已缓存相同的映射时不再写库
                if (camerasMap.containsKey(cameraChineseName) && camerasMap.get(cameraChineseName) != null
                        && camerasMap.get(cameraChineseName).equals(cameraId)) {
                    return;
                }

                // Reached for a name that is not cached or is cached with a different id, e.g.
                // cache A→0 followed by saving A→1 inserts again and overwrites the cache entry.
                CameraXEntity cameraXEntity = new CameraXEntity();
                cameraXEntity.setCameraName(cameraChineseName);
                cameraXEntity.setCameraId(cameraId);
                database.getCameraXDao().insert(cameraXEntity);
                camerasMap.put(cameraChineseName, cameraId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves a camera name to an int and returns 0 when the database is not ready, the name is
     * empty, no mapping is found or the stored id is not all digits. A cached entry wins and the
     * database is not consulted. Results read from the database are not added to the cache, so
     * uncached names are queried on every call.
     */
    private int getCameraId(String cameraChineseName) {
        if (database != null && database.getCameraXDao() != null && !TextUtils.isEmpty(cameraChineseName)) {

            // A cached id that is not numeric, e.g. "front", yields 0 without falling back to the
            // database; a cached "2" yields 2.
            if (camerasMap.containsKey(cameraChineseName)) {
                if (camerasMap.get(cameraChineseName) != null && isNumeric(camerasMap.get(cameraChineseName))) {
                    return Integer.parseInt(camerasMap.get(cameraChineseName));
                }
            } else {
                // Queries by the camera_name column; a parse failure in this branch is swallowed
                // and also ends in 0.
                CameraXEntity cameraXEntity = database.getCameraXDao().query(
                        "camera_name", cameraChineseName);
                if (cameraXEntity != null) {
                    try {
                        if (isNumeric(cameraXEntity.getCameraId())) {
                            return Integer.parseInt(cameraXEntity.getCameraId());
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Name-to-id cache that only saveCameraNameAndId fills; getCameraId reads it, and
     * saveCameraNameAndId uses it to skip repeated inserts. It starts empty with the instance.
     */
    private final Map<String, String> camerasMap = new HashMap<>();
    /**
     * Assigned by the success callback in createDatabase; it is null before that, or for good if
     * creation failed.
     */
    private CameraXDatabase database;

    /**
     * Fallbacks when no implementation has been chosen: "0" here, "1" for the IR id and an empty
     * string for the resolution.
     */
    public String getRgbCameraId() {
        if (cameraXInterface != null) {
            return cameraXInterface.getRgbCameraId();
        }
        return "0";
    }

    public String getIrCameraId() {
        if (cameraXInterface != null) {
            return cameraXInterface.getIrCameraId();
        }
        return "1";
    }

    public String getCameraCurrentResolution(String use, String previewId) {
        if (cameraXInterface != null) {
            return cameraXInterface.getCameraCurrentResolution(use, previewId);
        }
        return "";
    }

    /**
     * Accepts only non-empty strings made entirely of the digits 0-9, e.g. "12" passes while "-1",
     * "1a" and "" fail.
     */
    private boolean isNumeric(String strNum) {
        if (!TextUtils.isEmpty(strNum)) {
            return strNum.matches("^[0-9]*$");
        }
        return false;
    }
}
