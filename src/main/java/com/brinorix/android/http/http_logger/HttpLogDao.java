package com.brinorix.android.http.http_logger;

import androidx.room.Dao;

import com.brinorix.android.room.RoomDao;

@Dao
public abstract class HttpLogDao extends RoomDao<HttpLogEntity> {

    /**
     * Must equal the `HttpLog` table that HttpDatabase_Impl creates.
     */
    @Override
    public String getTableName() {
        return "HttpLog";
    }
}
