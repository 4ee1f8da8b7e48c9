/*
 * Browses a RoomDatabase with raw SQL issued through it: tables come from sqlite_master, columns
 * from a one-row SELECT, and rows from a full SELECT with an optional ORDER BY. Deletes run a
 * DELETE on the current table through the open helper's writable database. Table and column names
 * go through quoteIdentifier before being spliced into SQL, while delete values travel as bind
 * arguments from SqLiteSelection. Opening and closing do nothing here.
 */
package com.brinorix.android.sqlite_reader;

import android.database.Cursor;

import com.brinorix.android.database_util.SqLiteSelection;
import com.brinorix.android.log.singleton.Logs;
import com.brinorix.android.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomDatabaseExecutor extends DatabaseExecutor {
    private final RoomDatabase database;

    public RoomDatabaseExecutor(RoomDatabase database) {
        this.database = database;
    }

    @Override
    protected void __open() {
    }

    @Override
    protected void __close() {
    }

    @Override
    protected List<String> __getTables() {
        // Lists only real tables, so views, indexes and triggers are left out, as is the
        // android_metadata table Android adds.
        Cursor c = database.query("SELECT name FROM sqlite_master WHERE name != 'android_metadata' AND type == 'table' ", null);
        List<String> ls = new ArrayList<>();

        // Moving to before the first row makes the moveToNext loop start at row one, wherever the
        // cursor began.
        c.moveToPosition(-1);
        while (c.moveToNext()) {
            int i = c.getColumnIndex("name");
            if (i >= 0) {
                ls.add(c.getString(i));
            }
        }

        c.close();
        return ls;
    }

    @Override
    protected List<String> __getColumns(String tableName) {
        Cursor c = database.query("SELECT * FROM " + quoteIdentifier(tableName) + " LIMIT 1 ", null);
        // Arrays.asList gives a fixed-size list; DatabaseExecutor only copies its contents, so
        // that is enough.
        List<String> ls = Arrays.asList(Arrays.copyOf(c.getColumnNames(), c.getColumnNames().length));
        c.close();
        return ls;
    }

    @Override
    protected List<Map<String, String>> __getRows(String tableName, String orderBy, boolean isAscendingOrder) {
        // With no sort column, orderBy contributes an empty string, giving a plain SELECT of every
        // row.
        Cursor c = database.query("SELECT * FROM " + quoteIdentifier(tableName) + " " + orderBy(orderBy, isAscendingOrder) + " ", null);
        List<Map<String, String>> ls = new ArrayList<>();
        String[] cs = Arrays.copyOf(c.getColumnNames(), c.getColumnNames().length);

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
        __delete(SqLiteSelection.create().equalTo("id", String.valueOf(id)).build());
    }

    @Override
    protected void __delete(SqLiteSelection selection) {
        // Deletes from the table selected in DatabaseExecutor, so this must only run after open or
        // selectTable; selection.getSql supplies the condition text and getArgs the bound values.
        String sql = "DELETE FROM " + quoteIdentifier(getCurrentTable()) + " " + selection.getSql() + " ";
        database.getOpenHelper().getWritableDatabase().execSQL(sql, selection.getArgs());

        Logs.get().w("删除数据:" + sql);
    }

    /**
     * Example: ("age", true) yields ORDER BY "age" ASC, and a null column yields an empty string.
     */
    private String orderBy(String columnName, boolean isAscendingOrder) {
        if (columnName != null) {
            if (isAscendingOrder) {
                return " ORDER BY " + quoteIdentifier(columnName) + " ASC ";
            } else {
                return " ORDER BY " + quoteIdentifier(columnName) + " DESC ";
            }
        } else {
            return "";
        }
    }

    /**
     * Doubles any embedded double quote and wraps the name in double quotes, so my"tab becomes
     * "my""tab" and cannot end the identifier early; a null name becomes "null".
     */
    private static String quoteIdentifier(String name) {
        return "\"" + String.valueOf(name).replace("\"", "\"\"") + "\"";
    }
}
