package com.brinorix.android.camera.param.database;

import android.content.Context;

import com.brinorix.android.camera.InitializableObject;
import com.brinorix.android.camera.Log;
import com.brinorix.android.camera.param.CameraParam;
import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.room.DatabaseCreateCallback;
import com.brinorix.android.room.DatabaseRequest;
import com.brinorix.android.room.Rooms;

/**
 * The saved camera params, one per camera id, in the "CameraParam" database. The database opens
 * once Rooms is ready; until then nothing is read or saved.
 */
public class CameraPreference extends InitializableObject {
    private static final CameraPreference instance = new CameraPreference();
    private volatile CameraDatabase database;

    private CameraPreference() {
    }

    public static CameraPreference getInstance() {
        return instance;
    }

    @Override
    protected void doInitialWork(Context context) {
        LifeCycleManager.getInstance().wait(Rooms.getInstance().getLibraryName()).then(() ->
                Rooms.getInstance().createDatabase(DatabaseRequest.create(CameraDatabase.class).name("CameraParam").build(),
                        new DatabaseCreateCallback<CameraDatabase>() {
                            @Override
                            public void onCreateDaoSuccess(CameraDatabase database) {
                                CameraPreference.this.database = database;
                            }

                            @Override
                            public void onCreateFailed() {
                                Log.e("创建CameraParam数据库失败");
                            }
                        }));
    }

    @Override
    protected void doDestroyWork(Context context) {
    }

    /**
     * The saved param of the camera, or null when there is none.
     */
    public CameraParam getParam(int cameraId) {
        CameraDatabase database = this.database;
        if (database == null) {
            return null;
        }
        return database.getParamDao().query("cameraId", String.valueOf(cameraId));
    }

    public void saveParam(CameraParam cameraParam) {
        CameraDatabase database = this.database;
        if (database != null && cameraParam != null) {
            database.getParamDao().insert(cameraParam);
        }
    }
}
