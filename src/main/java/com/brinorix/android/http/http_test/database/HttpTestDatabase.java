/*
 * Stores and queries HttpTestModel records through a HttpTestDao taken lazily from the shared
 * HttpDatabase, behind one process-wide instance. Each query method builds an SqLiteSelection and
 * hands it to find. find returns an empty list when no DAO is available or the DAO gives back
 * null, so callers never receive null. Inserts and deletes do nothing while the database is
 * unavailable.
 */
package com.brinorix.android.http.http_test.database;

import com.brinorix.android.database_util.SqLiteSelection;
import com.brinorix.android.http.HttpDatabase;
import com.brinorix.android.http.HttpTools;
import com.brinorix.android.http.http_test.model.HttpTestModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HttpTestDatabase {
    private static HttpTestDatabase instance;
    private HttpTestDao dao;

    public static HttpTestDatabase getInstance() {
        if (instance == null) {
            instance = new HttpTestDatabase();
        }
        return instance;
    }

    private HttpTestDatabase() {

    }

    /**
     * Caches the DAO once found. While HttpTools has no database this returns null, and the lookup
     * is tried again on the next call.
     */
    private HttpTestDao getDao() {
        if (dao == null) {
            HttpDatabase da = HttpTools.getInstance().getDatabase();
            if (da != null) {
                dao = da.getHttpTestDao();
            }
        }
        return dao;
    }

    public long insert(HttpTestModel testModel) {
        HttpTestDao da = getDao();
        if (da != null) {
            da.insert(testModel);
            // Returns the id read back from the model after the insert; -1 means no DAO was
            // available.
            return testModel.getId();
        }
        return -1;
    }

    public List<HttpTestModel> getALLData() {
        SqLiteSelection sqLiteSelection = SqLiteSelection.create().orderBy("date").build();
        return find(sqLiteSelection);
    }

    public List<HttpTestModel> findTag(String tag) {
        SqLiteSelection sqLiteSelection = SqLiteSelection.create().equalTo("tag", tag).build();
        return find(sqLiteSelection);
    }

    public List<HttpTestModel> findDate(Date date) {
        long startDate = 0;
        long endDate = 0;
        if (date != null) {
            try {
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
                // Formatting to yyyyMMdd and parsing back drops the time of day, giving local
                // midnight: 14:30 on a day becomes 00:00 of that day, and endDate adds 86,400,000
                // ms to reach the next midnight. A null date or a parse failure leaves both bounds
                // at 0.
                startDate = df.parse(df.format(date)).getTime();
                endDate = startDate + 24 * 3600 * 1000;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        SqLiteSelection sqLiteSelection = SqLiteSelection.create()
                .greaterThan("date", String.valueOf(startDate))
                .lessThan("date", String.valueOf(endDate))
                .build();
        return find(sqLiteSelection);
    }

    private List<HttpTestModel> find(SqLiteSelection sqLiteSelection) {
        HttpTestDao da = getDao();
        if (da != null) {
            List<HttpTestModel> list = da.queryByParams(sqLiteSelection);
            if (list != null) {
                return list;
            }
        }
        return new ArrayList<>();
    }

    /**
     * 删除一个月以前的数据
     */
    public void deleteMoreThanThirtyDays() {
        // The 30L makes this long arithmetic. 2,592,000,000 ms would overflow an int, whose
        // maximum is 2,147,483,647.
        final long oneMonthMilliseconds = 30L * 24 * 60 * 60 * 1000;
        long currentMilliseconds = System.currentTimeMillis();

        long lastMonthMilliseconds = currentMilliseconds - oneMonthMilliseconds;

        HttpTestDao da = getDao();
        if (da != null) {
            // Filters on the createTime column, while the query methods above use date.
            SqLiteSelection sqLiteSelection = SqLiteSelection.create().lessThanOrEqualTo("createTime", String.valueOf(lastMonthMilliseconds)).build();
            da.delete(sqLiteSelection);
        }
    }
}
