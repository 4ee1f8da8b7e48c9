/*
 * Keeps the browsing state for one database: the table list, the chosen table, its columns, the
 * visible column subset, and the sort column and direction. Database access is left to subclasses
 * through the double-underscore hooks. open calls __open, loads the tables, picks the first one
 * and loads its columns. selectTable, selectColumns and the sort methods then change the state,
 * and getRows passes the current table and sort to __getRows. Changing the table or the column
 * selection resets the sort to no column, descending. delete turns a row map into a selection for
 * __delete.
 */
package com.brinorix.android.sqlite_reader;

import com.brinorix.android.database_util.SqLiteSelection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class DatabaseExecutor {
    /**
     * Cap on how many columns start out visible: a table with 9 columns shows its first 6, and one
     * with 4 shows all 4.
     */
    public static final int MAX_COLUMN = 6;

    private String currentTable;
    private String orderBy;
    private boolean ascendingOrder = false;
    private final List<String> allColumns = new ArrayList<>();
    private final List<String> currentColumns = new ArrayList<>();
    private final List<String> allTables = new ArrayList<>();

    /**
     * Call this before the getters. With no tables, currentTable keeps its previous value, so on a
     * fresh executor it stays null and no columns are loaded.
     */
    public void open() {
        __open();

        List<String> tables = __getTables();
        allTables.clear();
        allTables.addAll(tables);
        if (allTables.size() > 0) {
            currentTable = allTables.get(0);
        }

        if (currentTable != null) {
            List<String> ls = __getColumns(currentTable);
            allColumns.clear();
            allColumns.addAll(ls);

            currentColumns.clear();
            if (allColumns.size() > MAX_COLUMN) {
                currentColumns.addAll(allColumns.subList(0, MAX_COLUMN));
            } else {
                currentColumns.addAll(allColumns);
            }
        }

        // Resetting the sort here keeps a sort column from an earlier table from carrying over.
        orderBy = null;
        ascendingOrder = false;
    }

    /**
     * @hide
     */
    protected abstract void __open();

    public void close() {
        __close();
    }

    /**
     * @hide
     */
    protected abstract void __close();

    /**
     * These are read-only views over the live lists, so callers see later changes but cannot
     * modify the lists through them.
     */
    public List<String> getAllTables() {
        return Collections.unmodifiableList(allTables);
    }

    public String getCurrentTable() {
        return currentTable;
    }

    /**
     * Returns early for null or for the table already selected, so reselecting it keeps the user's
     * column choice and sort.
     */
    public void selectTable(String name) {
        if (name == null || name.equals(currentTable)) {
            return;
        }

        currentTable = name;

        currentColumns.clear();
        List<String> cs = __getColumns(currentTable);
        allColumns.clear();
        allColumns.addAll(cs);

        currentColumns.clear();
        if (allColumns.size() > MAX_COLUMN) {
            currentColumns.addAll(allColumns.subList(0, MAX_COLUMN));
        } else {
            currentColumns.addAll(allColumns);
        }

        orderBy = null;
        ascendingOrder = false;
    }

    public List<String> getAllColumns() {
        return Collections.unmodifiableList(allColumns);
    }

    public List<String> getCurrentColumns() {
        return Collections.unmodifiableList(currentColumns);
    }

    public void selectColumns(List<String> columns) {
        currentColumns.clear();
        currentColumns.addAll(columns);

        orderBy = null;
        ascendingOrder = false;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String columnName) {
        this.orderBy = columnName;
    }

    public boolean isAscendingOrder() {
        return ascendingOrder;
    }

    /**
     * Choosing the current sort column flips the direction, and any other column starts
     * descending. Example: with "age" descending, changeAscendingOrder("age") makes it ascending,
     * and then changeAscendingOrder("name") switches to "name" descending.
     */
    public void changeAscendingOrder(String columnName) {
        if (orderBy != null) {
            if (orderBy.contentEquals(columnName)) {
                ascendingOrder = !ascendingOrder;
            } else {
                orderBy = columnName;
                ascendingOrder = false;
            }
        } else {
            orderBy = columnName;
            ascendingOrder = false;
        }
    }

    /**
     * Hands the subclass the current table, sort column and direction, so open must have set a
     * table first.
     */
    public List<Map<String, String>> getRows() {
        return __getRows(getCurrentTable(), getOrderBy(), isAscendingOrder());
    }

    /**
     * @hide
     */
    protected abstract List<String> __getTables();

    /**
     * @hide
     */
    protected abstract List<String> __getColumns(String tableName);

    /**
     * @hide
     */
    protected abstract List<Map<String, String>> __getRows(String tableName, String orderBy,
                                                           boolean isAscendingOrder);

    /**
     * Adds an equality condition for each entry, or a null test when the value is null, then
     * deletes the matching rows. For example, {name=Ann, note=null} gives conditions that name
     * equals "Ann" and note is null. A null or empty map returns false before __delete, so no
     * unconditioned delete is built, and any exception while building or deleting is printed and
     * also returns false.
     */
    public boolean delete(int id, Map<String, String> map) {
        try {
            if (map != null && map.size() > 0) {
                SqLiteSelection.Builder builder = SqLiteSelection.create();
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    if (entry.getValue() != null) {
                        builder.equalTo(entry.getKey(), entry.getValue());
                    } else {
                        builder.isNull(entry.getKey());
                    }
                }
                __delete(builder.build());
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    @Deprecated
    protected abstract void __deleteById(long id);

    protected abstract void __delete(SqLiteSelection selection);
}
