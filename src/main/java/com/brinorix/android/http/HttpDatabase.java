/*
 * Room database that stores download records, HTTP log entries and HTTP test models, with one DAO
 * getter for each. Room generates the implementation, and HttpTools opens it under the name
 * "Http".
 */
package com.brinorix.android.http;

import androidx.room.Database;

import com.brinorix.android.http.download_file.DownloadEntity;
import com.brinorix.android.http.download_file.database.HttpDownloadDao;
import com.brinorix.android.http.http_logger.HttpLogDao;
import com.brinorix.android.http.http_logger.HttpLogEntity;
import com.brinorix.android.http.http_test.database.HttpTestDao;
import com.brinorix.android.http.http_test.model.HttpTestModel;
import com.brinorix.android.room.RoomDatabase;

/**
 * At version 2 the schema includes the tempPath column that HttpTools' 1-to-2 migration adds to
 * HttpDownload.
 */
@Database(entities = {DownloadEntity.class, HttpLogEntity.class, HttpTestModel.class}, version = 2, exportSchema = false)
public abstract class HttpDatabase extends RoomDatabase {
    public abstract HttpDownloadDao getHttpDownloadDao();
    public abstract HttpLogDao getHttpLogDao();
    public abstract HttpTestDao getHttpTestDao();
}
