/*
 * Adapts a single RoomDao to DatabaseExecutor, so the browser sees exactly one table, named by the
 * dao's getTableName. Opening and closing do nothing. Columns and rows come from the dao's cursor
 * queries, and deletes pass to the dao the selection built by DatabaseExecutor.delete.
 */
package com.brinorix.android.sqlite_reader;

import android.database.Cursor;

import com.brinorix.android.database_util.SqLiteSelection;
import com.brinorix.android.room.RoomDao;
import com.brinorix.android.room.RoomObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomDaoDatabaseExecutor<T extends RoomObject> extends DatabaseExecutor {
    private final RoomDao<T> dao;

    public RoomDaoDatabaseExecutor(RoomDao<T> dao) {
        this.dao = dao;
    }

    @Override
    protected void __open() {

    }

    @Override
    protected void __close() {

    }

    @Override
    protected List<String> __getTables() {
        // A one-element list means open always selects the dao's table as the current table.
        List<String> ls = new ArrayList<>();
        ls.add(dao.getTableName());
        return ls;
    }

    @Override
    protected List<String> __getColumns(String tableName) {
        // Column names are read from a query limited to one row, which is all that is needed to
        // get them.
        Cursor c = dao.queryToCursor(SqLiteSelection.create().limit(1).build());
        String[] cs = Arrays.copyOf(c.getColumnNames(), c.getColumnNames().length);
        List<String> ls = new ArrayList<>();

        if (cs != null && cs.length > 0) {
            for (String s : cs) {
                ls.add(s);
            }
        }

        try {
            c.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ls;
    }

    @Override
    protected List<Map<String, String>> __getRows(String tableName, String orderBy, boolean isAscendingOrder) {
        // The direction follows DatabaseExecutor's flag, so a freshly selected table, whose flag
        // is false, asks for descending order.
        SqLiteSelection.Builder builder = SqLiteSelection.create().orderBy(orderBy);
        if (isAscendingOrder) {
            builder.asc();
        } else {
            builder.desc();
        }
        Cursor c = dao.queryToCursor(builder.build());
        String[] cs = Arrays.copyOf(c.getColumnNames(), c.getColumnNames().length);
        List<Map<String, String>> ls = new ArrayList<>();

        // Each row becomes a map from column name to its value read as a string, with an empty
        // string when the cursor cannot resolve a name to an index.
        while (c.moveToNext()) {
            Map<String, String> m = new HashMap<>(cs.length);
            for (String s : cs) {
                int index = c.getColumnIndex(s);
                if (index >= 0) {
                    m.put(s, c.getString(index));
                } else {
                    m.put(s, "");
                }
            }

            ls.add(m);
        }

        // Closing is wrapped so that a failure while closing still returns the rows already read.
        try {
            c.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ls;
    }

    @Deprecated
    @Override
    protected void __deleteById(long id) {
        // Matches on a column literally named "id", passing the number as text to an equality
        // condition.
        __delete(SqLiteSelection.create().equalTo("id", String.valueOf(id)).build());
    }

    @Override
    protected void __delete(SqLiteSelection selection) {
        dao.delete(selection);
    }
}
