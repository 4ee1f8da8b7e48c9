/*
 * Opens a plain SQLite database file with Android's SQLiteDatabase and browses it with raw SQL:
 * tables come from sqlite_master, columns from a one-row SELECT, and rows from a full SELECT with
 * an optional ORDER BY. Deletes run on the current table. Every query uses the database field that
 * __open sets, so open must succeed first. Table and column names are quoted before being spliced
 * into SQL, and delete values go as bind arguments.
 */
package com.brinorix.android.sqlite_reader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinorix.android.database_util.SqLiteSelection;
import com.brinorix.android.file.file.FileWrapper;
import com.brinorix.android.file.singleton.Files;
import com.brinorix.android.log.singleton.Logs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SqliteDatabaseExecutor extends DatabaseExecutor {

    /**
     * Not final, because __open may replace an external file with its cached copy.
     */
    private FileWrapper file;
    private SQLiteDatabase database;

    public SqliteDatabaseExecutor(FileWrapper file) {
        this.file = file;
    }

    @Override
    protected void __open() {
        // A file that reports isExternal is first copied to the cache and the copy is opened; if
        // the copy comes back null, nothing is opened.
        if (file != null) {
            if (file.isExternal()) {
                file = Files.getInstance().copyToCache(file);
            }
            if (file != null) {
                // Cleared before opening, so a failed open leaves null rather than an earlier
                // handle; the exception is only printed.
                database = null;
                try {
                    // The null argument is the cursor factory, and flag 0 is
                    // SQLiteDatabase.OPEN_READWRITE.
                    database = SQLiteDatabase.openDatabase(file.getPath(), null, 0);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void __close() {
        // The null check lets close run without error when the open failed or never ran.
        if (database != null) {
            database.close();
        }
    }

    @Override
    protected List<String> __getTables() {
        // Lists only real tables, so views, indexes and triggers are left out, as is the
        // android_metadata table Android adds.
        Cursor c = database.rawQuery("SELECT name FROM sqlite_master WHERE name != 'android_metadata' AND type == 'table' ", null);
        List<String> ls = new ArrayList<>();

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
        // A one-row query is enough to read the column names; the table name is quoted before it
        // is spliced in.
        Cursor c = database.rawQuery("SELECT * FROM " + quoteIdentifier(tableName) + " LIMIT 1 ", null);
        List<String> ls = Arrays.asList(Arrays.copyOf(c.getColumnNames(), c.getColumnNames().length));
        c.close();
        return ls;
    }

    @Override
    protected List<Map<String, String>> __getRows(String tableName, String orderBy, boolean isAscendingOrder) {
        // With no sort column, orderBy contributes an empty string, giving a plain SELECT of every
        // row.
        Cursor c = database.rawQuery("SELECT * FROM " + quoteIdentifier(tableName) + " " + orderBy(orderBy, isAscendingOrder) + " ", null);
        List<Map<String, String>> ls = new ArrayList<>();
        String[] cs = Arrays.copyOf(c.getColumnNames(), c.getColumnNames().length);

        // Each row becomes a map from column name to its value read as a string, with an empty
        // string when the name does not resolve to an index.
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
        String sql = "DELETE FROM " + quoteIdentifier(getCurrentTable()) + " " + selection.getSql() + " ";
        // Targets the table selected in DatabaseExecutor; the selection's argument array is bound
        // to its placeholders.
        database.execSQL(sql, selection.getArgs());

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
     * Doubles embedded double quotes and wraps the name in them, so my"tab becomes "my""tab"; a
     * null name becomes "null".
     */
    private static String quoteIdentifier(String name) {
        return "\"" + String.valueOf(name).replace("\"", "\"\"") + "\"";
    }
}
