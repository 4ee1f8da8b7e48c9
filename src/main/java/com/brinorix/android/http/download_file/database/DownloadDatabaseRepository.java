package com.brinorix.android.http.download_file.database;

import com.brinorix.android.database_util.SqLiteSelection;
import com.brinorix.android.http.HttpDatabase;
import com.brinorix.android.http.HttpTools;
import com.brinorix.android.http.download_file.DownloadEntity;
import com.brinorix.android.http.download_file.converter.entity.DownloadStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Download records in the HttpDownload table. While the "Http" database is not open, reads give
 * empty lists and writes do nothing.
 */
public class DownloadDatabaseRepository {

    private HttpDownloadDao getDao() {
        HttpDatabase database = HttpTools.getInstance().getDatabase();
        return database != null ? database.getHttpDownloadDao() : null;
    }

    public void deleteMoreThanFifteenDays() {
        HttpDownloadDao dao = getDao();
        if (dao != null) {
            long deadline = System.currentTimeMillis() - 15 * 24 * 60 * 60 * 1000L;
            dao.delete(SqLiteSelection.create().lessThanOrEqualTo("createTime", String.valueOf(deadline)).build());
        }
    }

    public List<DownloadEntity> getDownloadEntity(String url) {
        return find(SqLiteSelection.create().equalTo("url", url).build());
    }

    public List<DownloadEntity> getDownloadEntity(String url, String fileName) {
        return find(SqLiteSelection.create().equalTo("url", url).and().equalTo("name", fileName).build());
    }

    /**
     * Inserts, or replaces the row with the entity's id, so it also saves changes.
     */
    public long insert(DownloadEntity entity) {
        HttpDownloadDao dao = getDao();
        if (dao != null) {
            dao.insert(entity);
            return entity.getId();
        }
        return -1;
    }

    public void delete(DownloadEntity entity) {
        HttpDownloadDao dao = getDao();
        if (dao != null) {
            dao.delete(entity);
        }
    }

    /**
     * Newest first; page 0 is the first pageSize records.
     */
    public List<DownloadEntity> getNumbersRecords(int pageSize, int page) {
        List<DownloadEntity> all = find(SqLiteSelection.create().orderBy("createTime").desc().limit(pageSize * (page + 1)).build());
        return new ArrayList<>(all.subList(Math.min(all.size(), pageSize * page), all.size()));
    }

    /**
     * Records of downloads not yet ended: waiting, running, or paused by a failure and retrying.
     */
    public List<DownloadEntity> getDownloadingRecords() {
        return find(SqLiteSelection.create().in("status", Arrays.asList(DownloadStatus.PENDING.name(),
                DownloadStatus.RUNNING.name(), DownloadStatus.PAUSE.name())).orderBy("createTime").desc().build());
    }

    private List<DownloadEntity> find(SqLiteSelection selection) {
        HttpDownloadDao dao = getDao();
        return dao != null ? dao.queryAll(selection) : new ArrayList<>();
    }
}
