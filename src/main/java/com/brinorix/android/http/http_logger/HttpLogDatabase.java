/*
 * Wraps the HTTP log DAO from the HTTP database behind a lazily created singleton. It builds
 * SqLiteSelection queries to look up a request id, a tag, or a time range with a URL suffix, and
 * to delete old rows. Each method first gets the DAO and returns -1, null or an empty list while
 * no database is available.
 */
package com.brinorix.android.http.http_logger;

import android.text.TextUtils;

import com.brinorix.android.database_util.SqLiteSelection;
import com.brinorix.android.http.HttpDatabase;
import com.brinorix.android.http.HttpTools;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class HttpLogDatabase {

    private HttpLogDao dao;

    private static HttpLogDatabase instance;

    public static HttpLogDatabase getInstance() {
        if (instance == null) {
            instance = new HttpLogDatabase();
        }
        return instance;
    }

    private HttpLogDatabase() {
    }

    /**
     * The DAO is cached only once it is non-null, so later calls try again until the database
     * exists.
     */
    private HttpLogDao getDao() {
        if (dao == null) {
            HttpDatabase database = HttpTools.getInstance().getDatabase();
            if (database != null) {
                dao = database.getHttpLogDao();
            }
        }
        return dao;
    }

    public long insert(HttpLogEntity model) {
        HttpLogDao httpLogDao = getDao();
        if (httpLogDao != null && model != null) {
            httpLogDao.insert(model);
            // Returns the entity's id as read after the insert call.
            return model.getId();
        }
        return -1L;
    }

    public HttpLogEntity findId(String id) {
        HttpLogDao httpLogDao = getDao();
        if (httpLogDao != null) {
            // Returns the single row whose requestId equals the given id.
            return httpLogDao.query(SqLiteSelection.create().equalTo("requestId",id).build());
        }
        return null;
    }

    public long update(HttpLogEntity model) {
        HttpLogDao httpLogDao = getDao();
        if (httpLogDao != null && model != null) {
            httpLogDao.update(model);
            return model.getId();
        }
        return -1L;
    }

    public List<HttpLogEntity> findTag(String tag) {
        return find(SqLiteSelection.create().equalTo("tag", tag).orderBy("startTime").desc().build());
    }

    /**
     * Returns at most 500 rows, newest start first. A bound of 0 means no limit on that side, and
     * the comparisons are strict: with startTime 1000 and endTime 0, only rows started after 1000
     * are returned.
     */
    public List<HttpLogEntity> findByTimeAndApiName(long startTime, long endTime, String apiName) {
        SqLiteSelection.Builder builder = SqLiteSelection.create().limit(500);
        if (startTime != 0 && endTime != 0) {
            builder.greaterThan("startTime", String.valueOf(startTime)).and().lessThan("endTime", String.valueOf(endTime));
        } else if (startTime != 0) {
            builder.greaterThan("startTime", String.valueOf(startTime));
        } else if (endTime != 0) {
            builder.lessThan("endTime", String.valueOf(endTime));
        }
        if (!TextUtils.isEmpty(apiName)) {
            // Matches URLs that end with the given name.
            builder.endWith("url", apiName);
        }
        builder.orderBy("startTime").desc();
        return find(builder.build());
    }

    /**
     * Never returns null; an empty list stands for no DAO or no result.
     */
    private List<HttpLogEntity> find(SqLiteSelection sqLiteSelection) {
        HttpLogDao httpLogDao = getDao();
        if (httpLogDao != null) {
            List<HttpLogEntity> httpLogs = httpLogDao.queryByParams(sqLiteSelection);
            if (httpLogs != null) {
                return httpLogs;
            }
        }
        return new ArrayList<>();
    }

    public void deleteMoreThanFifteenDays() {
        // 15 × 24 × 60 × 60 × 1000 = 1,296,000,000 ms; the long literal makes the last
        // multiplication long.
        long fifteenDays = 15 * 24 * 60 * 60 * 1000L;
        long time = System.currentTimeMillis();
        long deadlineTime = time - fifteenDays;
        HttpLogDao httpLogDao = getDao();
        if (httpLogDao != null) {
            // Removes rows started at or before the cutoff, including rows stored with startTime 0
            // because the request had no date.
            httpLogDao.delete(SqLiteSelection.create().lessThanOrEqualTo("startTime", String.valueOf(deadlineTime)).build());
        }
    }
}
