package com.brinorix.android.behavior.database;

import androidx.room.Dao;

import com.brinorix.android.room.RoomDao;

@Dao
public abstract class BehaviorDao extends RoomDao<BehaviorEntity> {

    @Override
    public String getTableName() {
        return "Behavior";
    }
}
