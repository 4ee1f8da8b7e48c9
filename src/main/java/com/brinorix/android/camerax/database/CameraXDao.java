package com.brinorix.android.camerax.database;

import androidx.room.Dao;

import com.brinorix.android.room.RoomDao;

@Dao
public abstract class CameraXDao extends RoomDao<CameraXEntity> {

    /**
     * Must equal the `CameraX` table that the database schema creates.
     */
    @Override
    public String getTableName() {
        return "CameraX";
    }
}
