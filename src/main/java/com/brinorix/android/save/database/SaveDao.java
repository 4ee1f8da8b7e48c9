package com.brinorix.android.save.database;

import androidx.room.Dao;
import androidx.room.Query;

import com.brinorix.android.room.RoomDao;

import java.util.List;

@Dao
public abstract class SaveDao extends RoomDao<SaveEntity> {

    @Override
    public String getTableName() {
        return "SaveEntity";
    }

    /**
     * Read without RoomDao's query logging, so Logs can read its levels while it is being built.
     */
    @Query("SELECT * FROM `SaveEntity` WHERE `module` = ? ORDER BY `id`")
    public abstract List<SaveEntity> queryByModule(String module);

    @Query("SELECT * FROM `SaveEntity` WHERE `module` = ? AND `dataKey` = ?")
    public abstract SaveEntity queryByKey(String module, String dataKey);
}
