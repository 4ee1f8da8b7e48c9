/*
 * Generic table access layer on top of Room. A subclass provides the table name and the
 * double-underscore abstract primitives. The public methods stamp create and modify times, build
 * SQL text from a SqLiteSelection through getClause and buildColumns, and write ids back after
 * inserts. Every statement passes through a private wrapper of the same name with trailing
 * underscores. The wrapper logs the SQL where it has a query object and logs an error when the
 * call takes longer than MAX_EXECUTE_TIME. The onDeleted hooks let subclasses react once rows are
 * gone.
 */
package com.brinorix.android.room;

import android.database.Cursor;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.brinorix.android.database_util.SqLiteSelection;
import com.brinorix.android.log.singleton.Logs;

import java.util.ArrayList;
import java.util.List;

/**
 * T must be a RoomObject, which supplies the create and modify time accessors that insert and
 * update stamp.
 */
public abstract class RoomDao<T extends RoomObject> {

    /**
     * Concatenated unquoted into every generated SELECT, COUNT and DELETE statement, so it must be
     * usable as a bare SQLite identifier.
     */
    public abstract String getTableName();

    protected abstract long __insert(T object);

    protected abstract long[] __insert(List<T> list);

    protected abstract void __update(T object);

    protected abstract int __update(List<T> list);

    /**
     * Used here only for the SELECT COUNT(1) statements built by queryCount.
     */
    protected abstract int __queryInt(SupportSQLiteQuery query);

    protected abstract Cursor __queryCursor(SupportSQLiteQuery query);

    protected abstract List<T> __queryList(SupportSQLiteQuery query);

    protected abstract T __query(SupportSQLiteQuery query);

    protected abstract void __delete(T object);

    protected abstract int __delete(SupportSQLiteQuery query);

    /**
     * Threshold in milliseconds for the timing wrappers; a slower call is only logged, never
     * aborted.
     */
    private static final long MAX_EXECUTE_TIME = 500L;

    /**
     * A null object is ignored. An existing positive create time is kept, but the modify time is
     * always reset to now.
     */
    public void insert(T t) {
        if (t == null) return;
        if (t.getCreateTime() <= 0) {
            t.setCreateTime(System.currentTimeMillis());
        }
        t.setModifyTime(System.currentTimeMillis());
        // The generated id is written back only when the result is positive and the entity has no
        // id yet. For example, with a result of 7 and getId() of 0 the id becomes 7, while an
        // entity that already has id 3 keeps 3.
        long id = __insert__(t);
        // 回填生成的id
        if (t instanceof RoomEntity) {
            RoomEntity e = (RoomEntity) t;
            if (id > 0 && e.getId() <= 0) {
                e.setId(id);
            }
        }
    }

    /**
     * Stamps every element the same way as the single insert before a single batch insert. A null
     * or empty list does nothing.
     */
    public void insert(List<T> list) {
        if (list == null || list.size() <= 0) return;
        for (T t : list) {
            if (t.getCreateTime() <= 0) {
                t.setCreateTime(System.currentTimeMillis());
            }
            t.setModifyTime(System.currentTimeMillis());
        }
        final long[] ids = __insert__(list);
        // Only the first element's type is checked, and then every element is cast to RoomEntity,
        // so the list is expected to hold one kind of object. ids[i] is paired with list.get(i) by
        // position.
        if (list.get(0) instanceof RoomEntity) {
            for (int i = 0; i < ids.length; i++) {
                RoomEntity entity = (RoomEntity) list.get(i);
                if (ids[i] > 0 && entity.getId() <= 0) {
                    entity.setId(ids[i]);
                }
            }
        }
    }

    /**
     * Returns the drop in the whole table's row count rather than a result from the delete itself.
     * For example, 10 rows before and 9 after returns 1, and deleting a row that is not stored
     * returns 0.
     */
    public int delete(T t) {
        if (t == null) return 0;
        final int count = queryCount();
        __delete__(t);
        onDeleted(t);
        return count - queryCount();
    }

    /**
     * 删除全部
     */
    public int deleteAll() {
        // An empty selection makes getClause return "", so the statement is a plain DELETE FROM
        // the table with no WHERE.
        SqLiteSelection selection = SqLiteSelection.create().build();
        return delete(selection);
    }

    /**
     * 删除ID IN(xxx,xxx,xxx)
     *
     * @param list 数据
     */
    public int deleteByIds(List<Long> list) {
        if (list == null || list.size() <= 0) {
            return 0;
        }
        final SqLiteSelection selection = SqLiteSelection.create().inLong("id", list).build();
        return delete(selection);
    }

    /**
     * 删除ID IN(xxx,xxx,xxx)
     *
     * @param array 数组
     */
    public int deleteByIds(long[] array) {
        if (array == null || array.length <= 0) {
            return 0;
        }
        final SqLiteSelection selection = SqLiteSelection.create().in("id", array).build();
        return delete(selection);
    }

    /**
     * 删除ID IN(xxx,xxx,xxx)
     *
     * @param ids ids以","分割
     */
    public int deleteByIds(String ids) {
        if (ids == null || ids.length() <= 0) {
            return 0;
        }
        final SqLiteSelection selection = SqLiteSelection.create().in("id", ids).build();
        return delete(selection);
    }

    /**
     * 删除ID = xxx
     *
     * @param id id
     */
    public int deleteById(Long id) {
        // Null, zero and negative ids are rejected before any SQL runs, and the result is 0.
        if (id == null || id <= 0L) {
            return 0;
        }
        SqLiteSelection selection = SqLiteSelection.create().equalTo("id", String.valueOf(id)).build();
        return delete(selection);
    }

    /**
     * 删除key = xxx
     *
     * @param key   key
     * @param value 值
     */
    public int delete(String key, String value) {
        // A null key or value returns 0 instead of building an equality condition.
        if (key == null || value == null) return 0;
        SqLiteSelection selection = SqLiteSelection.create().equalTo(key, value).build();
        return delete(selection);
    }

    @Deprecated
    public int deleteByParams(SqLiteSelection selection) {
        return delete(selection);
    }

    /**
     * 通过条件从列表删除
     *
     * @param selection 删除条件
     */
    public int delete(SqLiteSelection selection) {
        // Matching rows are loaded before the DELETE runs so that onDeleted can still receive
        // them. This costs an extra SELECT plus two COUNT queries around the statement.
        final int count = queryCount();
        final List<T> deleted = queryAll(selection);
        __delete__(new SimpleSQLiteQuery("DELETE FROM " + getTableName() + getClause(selection), selection.getArgs()));
        final int countAfter = queryCount();
        onDeleted(deleted);
        // As with delete(T), the result is the difference between the table-wide counts, not the
        // value returned by __delete__.
        return count - countAfter;
    }

    /**
     * Empty hooks, called after the row or rows are gone; subclasses override them for follow-up
     * work such as cleanup.
     */
    protected void onDeleted(T object) {
    }

    protected void onDeleted(List<T> list) {
    }

    /**
     * 更新对象 全部字段
     */
    public void update(T t) {
        // Only the modify time is refreshed; the create time is left as stored.
        if (t == null) return;
        t.setModifyTime(System.currentTimeMillis());
        __update__(t);
    }

    public void update(List<T> list) {
        if (list == null || list.size() <= 0) return;
        for (T t : list) {
            t.setModifyTime(System.currentTimeMillis());
        }
        __update__(list);
    }

    /**
     * 返回数据条数
     */
    public int queryCount() {
        final SqLiteSelection selection = SqLiteSelection.create().build();
        return queryCount(selection);
    }

    /**
     * 返回数据条数
     *
     * @param selection 条件
     */
    public int queryCount(SqLiteSelection selection) {
        // Uses the same clause builder as the other statements, so the WHERE, GROUP BY, ORDER BY
        // and LIMIT parts of the selection all apply to the count.
        return __queryInt__(new SimpleSQLiteQuery("SELECT COUNT(1) FROM " + getTableName() + getClause(selection), selection.getArgs()));
    }

    /**
     * 获取数据 key[eq]value
     *
     * @param key   key
     * @param value value
     * @return t
     */
    public T query(String key, String value) {
        SqLiteSelection selection = SqLiteSelection.create().equalTo(key, value).build();
        return query(selection);
    }

    /**
     * 通过id[eq]long获取数据
     *
     * @param id id
     * @return t
     */
    public T queryById(Long id) {
        SqLiteSelection selection = SqLiteSelection.create().equalTo("id", String.valueOf(id)).build();
        return query(selection);
    }

    public T query(SqLiteSelection selection) {
        return query(selection, null);
    }

    public T query(SqLiteSelection selection, String[] columns) {
        // Null or empty columns select "*", and the abstract __query maps the resulting row into a
        // T.
        return __query__(new SimpleSQLiteQuery("SELECT " + buildColumns(columns) + " FROM " + getTableName() + getClause(selection), selection.getArgs()));
    }

    /**
     * 返回 key[eq]value 的全部数据
     *
     * @param key   key
     * @param value value
     */
    public List<T> queryAll(String key, String value) {
        SqLiteSelection selection = SqLiteSelection.create().equalTo(key, value).build();
        return queryAll(selection);
    }

    /**
     * 获取全部数据
     */
    public List<T> queryAll() {
        SqLiteSelection selection = SqLiteSelection.create().build();
        return queryAll(selection);
    }

    /**
     * 查询 id IN(xxx,xxx,xxx)
     */
    public List<T> queryByIds(List<Long> list) {
        return queryInLong("id", list);
    }

    /**
     * 查询 id IN(xxx,xxx,xxx)
     */
    public List<T> queryByIds(long[] array) {
        return queryIn("id", array);
    }

    /**
     * 查询 id IN(xxx,xxx,xxx)
     *
     * @param ids ids以","分割
     */
    public List<T> queryByIds(String ids) {
        return queryIn("id", ids);
    }

    /**
     * 查询 key IN(xxx,xxx,xxx)
     *
     * @param key key
     * @param ids ids以","分割
     */
    public List<T> queryIn(String key, String ids) {
        SqLiteSelection selection = SqLiteSelection.create().in(key, ids).build();
        return queryAll(selection);
    }

    /**
     * 查询 key IN(xxx,xxx,xxx)
     *
     * @param key  key
     * @param list data
     */
    public List<T> queryIn(String key, List<String> list) {
        SqLiteSelection selection = SqLiteSelection.create().in(key, list).build();
        return queryAll(selection);
    }

    /**
     * 查询 key IN(xxx,xxx,xxx)
     *
     * @param key   key
     * @param array data
     */
    public List<T> queryIn(String key, String[] array) {
        SqLiteSelection selection = SqLiteSelection.create().in(key, array).build();
        return queryAll(selection);
    }

    /**
     * 查询 key IN(xxx,xxx,xxx)
     *
     * @param key  key
     * @param list data
     */
    public List<T> queryInLong(String key, List<Long> list) {
        SqLiteSelection selection = SqLiteSelection.create().inLong(key, list).build();
        return queryAll(selection);
    }

    /**
     * 查询 key IN(xxx,xxx,xxx)
     *
     * @param key   key
     * @param array data
     */
    public List<T> queryIn(String key, long[] array) {
        SqLiteSelection selection = SqLiteSelection.create().in(key, array).build();
        return queryAll(selection);
    }

    public List<T> queryByParams(SqLiteSelection selection) {
        return queryAll(selection);
    }

    public List<T> queryAll(SqLiteSelection selection) {
        return queryAll(selection, null);
    }

    public List<T> queryAll(SqLiteSelection selection, String[] columns) {
        // The rows are copied into a new ArrayList, so the caller always gets a non-null list that
        // it may change, even when __queryList returns null.
        final List<T> data = new ArrayList<>();
        final List<T> objects = __queryList__(new SimpleSQLiteQuery("SELECT " + buildColumns(columns) + " FROM " + getTableName() + getClause(selection), selection.getArgs()));
        if (objects != null) {
            data.addAll(objects);
        }
        return data;
    }

    /**
     * 获取全部数据
     */
    public Cursor queryAllToCursor() {
        SqLiteSelection selection = SqLiteSelection.create().build();
        return queryCursor(selection);
    }

    /**
     * 按条件获取数据
     */
    public Cursor queryToCursor(SqLiteSelection selection) {
        return queryCursor(selection);
    }

    /**
     * 按条件获取数据
     */
    public Cursor queryCursor(SqLiteSelection selection) {
        return queryCursor(selection, null);
    }

    /**
     * 按条件获取数据
     */
    public Cursor queryCursor(SqLiteSelection selection, String[] columns) {
        // The Cursor is handed back unclosed, so closing it is the caller's job.
        return __queryCursor__(new SimpleSQLiteQuery("SELECT " + buildColumns(columns) + " FROM " + getTableName() + getClause(selection), selection.getArgs()));
    }

    private long __insert__(T t) {
        // Timing covers only the abstract call. No SQL text exists for entity operations, so the
        // log names the operation and the table instead.
        final long time = System.currentTimeMillis();
        final long result = __insert(t);
        /* 执行时间过高预警 */
        final long useTime = System.currentTimeMillis() - time;
        if (useTime > MAX_EXECUTE_TIME) {
            Logs.get().e("INSERT INTO `" + getTableName() + "` 用时:" + useTime + "ms");
        }
        return result;
    }

    private long[] __insert__(List<T> array) {
        final long time = System.currentTimeMillis();
        final long[] result = __insert(array);
        /* 执行时间过高预警 */
        final long useTime = System.currentTimeMillis() - time;
        if (useTime > MAX_EXECUTE_TIME) {
            Logs.get().e("INSERT INTO `" + getTableName() + "` 用时:" + useTime + "ms");
        }
        return result;
    }

    private void __update__(T t) {
        final long time = System.currentTimeMillis();
        __update(t);
        /* 执行时间过高预警 */
        final long useTime = System.currentTimeMillis() - time;
        if (useTime > MAX_EXECUTE_TIME) {
            Logs.get().e("UPDATE OR ABORT `" + getTableName() + "` 用时:" + useTime + "ms");
        }
    }

    private int __update__(List<T> array) {
        final long time = System.currentTimeMillis();
        final int result = __update(array);
        /* 执行时间过高预警 */
        final long useTime = System.currentTimeMillis() - time;
        if (useTime > MAX_EXECUTE_TIME) {
            Logs.get().e("UPDATE OR ABORT `" + getTableName() + "` 用时:" + useTime + "ms");
        }
        return result;
    }

    private Cursor __queryCursor__(SupportSQLiteQuery query) {
        // Logged at info level before execution, so the statement appears in the log even if the
        // call throws.
        Logs.get().i("Execute sql:\"" + query.getSql());
        final long time = System.currentTimeMillis();
        final Cursor cursor = __queryCursor(query);
        /* 执行时间过高预警 */
        final long useTime = System.currentTimeMillis() - time;
        if (useTime > MAX_EXECUTE_TIME) {
            Logs.get().e(query.getSql() + " 用时:" + useTime + "ms");
        }
        return cursor;
    }

    private List<T> __queryList__(SupportSQLiteQuery query) {
        Logs.get().i("Execute sql:\"" + query.getSql());
        final long time = System.currentTimeMillis();
        final List<T> data = __queryList(query);
        /* 执行时间过高预警 */
        final long useTime = System.currentTimeMillis() - time;
        if (useTime > MAX_EXECUTE_TIME) {
            Logs.get().e(query.getSql() + " 用时:" + useTime + "ms");
        }
        return data;
    }

    private T __query__(SupportSQLiteQuery query) {
        Logs.get().i("Execute sql:\"" + query.getSql());
        final long time = System.currentTimeMillis();
        final T data = __query(query);
        /* 执行时间过高预警 */
        final long useTime = System.currentTimeMillis() - time;
        if (useTime > MAX_EXECUTE_TIME) {
            // The error log repeats the SQL text with the elapsed time. For example, a query that
            // takes 620 ms passes the 500 ms threshold and is reported.
            Logs.get().e(query.getSql() + " 用时:" + useTime + "ms");
        }
        return data;
    }

    private int __queryInt__(SupportSQLiteQuery query) {
        Logs.get().i("Execute sql:\"" + query.getSql());
        final long time = System.currentTimeMillis();
        final int data = __queryInt(query);
        /* 执行时间过高预警 */
        final long useTime = System.currentTimeMillis() - time;
        if (useTime > MAX_EXECUTE_TIME) {
            Logs.get().e(query.getSql() + " 用时:" + useTime + "ms");
        }
        return data;
    }

    private void __delete__(T t) {
        final long time = System.currentTimeMillis();
        __delete(t);
        /* 执行时间过高预警 */
        final long useTime = System.currentTimeMillis() - time;
        if (useTime > MAX_EXECUTE_TIME) {
            Logs.get().e("DELETE FROM `" + getTableName() + "` 用时:" + useTime + "ms");
        }
    }

    private int __delete__(SupportSQLiteQuery query) {
        Logs.get().i("Execute sql:\"" + query.getSql());
        final long time = System.currentTimeMillis();
        final int result = __delete(query);
        /* 执行时间过高预警 */
        final long useTime = System.currentTimeMillis() - time;
        if (useTime > MAX_EXECUTE_TIME) {
            Logs.get().e(query.getSql() + " 用时:" + useTime + "ms");
        }
        return result;
    }

    /**
     * 构件Clause
     */
    private String getClause(SqLiteSelection selection) {
        // Each part is added only when it is non-blank. A selection "age > ?", order "id DESC" and
        // limit "10", with no group, gives " WHERE age > ? ORDER BY id DESC LIMIT 10". The leading
        // space lets the result follow the table name directly.
        return ((isEmpty(selection.getSelection()) ? "" : " WHERE " + selection.getSelection()) +
                (isEmpty(selection.getGroupBy()) ? "" : " GROUP BY " + selection.getGroupBy()) +
                (isEmpty(selection.getOrderBy()) ? "" : " ORDER BY " + selection.getOrderBy()) +
                (isEmpty(selection.getLimit()) ? "" : " LIMIT " + selection.getLimit()));
    }

    /**
     * 是否为空
     *
     * @param content 字符串
     * @return 是否为空
     */
    private boolean isEmpty(String content) {
        // Strings made only of whitespace, such as "  ", count as empty, so they add no clause.
        return content == null || content.length() == 0 || content.trim().length() == 0;
    }

    /**
     * 构件Columns
     *
     * @param columns columns字段
     */
    private String buildColumns(String[] columns) {
        // For example, {"id","name"} becomes "id,name", and a null or zero-length array falls back
        // to "*".
        if (columns != null && columns.length > 0) {
            final StringBuilder builder = new StringBuilder();
            for (String column : columns) {
                builder.append(column).append(",");
            }
            // Removes the comma appended after the last column.
            builder.deleteCharAt(builder.length() - 1);
            return builder.toString();
        }
        return "*";
    }

}
