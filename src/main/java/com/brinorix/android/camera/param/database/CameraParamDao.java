package com.brinorix.android.camera.param.database;

import androidx.room.Dao;

import com.brinorix.android.camera.param.CameraParam;
import com.brinorix.android.room.RoomDao;

@Dao
public abstract class CameraParamDao extends RoomDao<CameraParam> {

    /**
     * Must equal the `CameraParam` table that the database schema creates.
     */
    @Override
    public String getTableName() {
        return "CameraParam";
    }
}
