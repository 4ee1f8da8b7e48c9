package com.brinorix.android.database_util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * SQL 条件构建: WHERE / ORDER BY / LIMIT 各部分分开给出, 值全部以 ? 占位, 由 getArgs 按顺序绑定。
 * 例如 create().equalTo("a", "1").in("id", new long[]{2, 3}).orderBy("id").desc().limit(5)
 * 给出 selection "`a` = ? AND `id` IN (?,?)", args {"1", 2L, 3L}, orderBy "`id` DESC", limit "5"。
 */
public class SqLiteSelection {
    private final String selection;
    private final Object[] args;
    private final String orderBy;
    private final String limit;

    private SqLiteSelection(Builder builder) {
        this.selection = builder.selection.toString();
        this.args = builder.args.toArray();
        this.orderBy = builder.orderBy.length() == 0 ? null : builder.orderBy.toString();
        this.limit = builder.limit;
    }

    public static Builder create() {
        return new Builder();
    }

    /**
     * WHERE 之后的条件, 无条件时为空串
     */
    public String getSelection() {
        return selection;
    }

    public Object[] getArgs() {
        return args;
    }

    /**
     * No GROUP BY is built by this class.
     */
    public String getGroupBy() {
        return null;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public String getLimit() {
        return limit;
    }

    /**
     * 完整子句, 如 "WHERE `a` = ? ORDER BY `id` DESC LIMIT 5"; 执行时须同时绑定 getArgs()。
     */
    public String getSql() {
        StringBuilder sql = new StringBuilder();
        if (!selection.isEmpty()) sql.append("WHERE ").append(selection);
        if (orderBy != null) sql.append(" ORDER BY ").append(orderBy);
        if (limit != null) sql.append(" LIMIT ").append(limit);
        return sql.toString().trim();
    }

    public static class Builder {
        private final StringBuilder selection = new StringBuilder();
        private final List<Object> args = new ArrayList<>();
        private final StringBuilder orderBy = new StringBuilder();
        private String limit;

        private Builder() {
        }

        /**
         * Conditions are joined with AND, so an explicit and() adds nothing.
         */
        public Builder and() {
            return this;
        }

        private Builder where(String condition, List<?> values) {
            if (selection.length() > 0) selection.append(" AND ");
            selection.append(condition);
            args.addAll(values);
            return this;
        }

        private Builder compare(String key, String operator, Object value) {
            return where(quote(key) + " " + operator + " ?", Arrays.asList(value));
        }

        public Builder equalTo(String key, String value) {
            return compare(key, "=", value);
        }

        public Builder greaterThan(String key, String value) {
            return compare(key, ">", value);
        }

        public Builder lessThan(String key, String value) {
            return compare(key, "<", value);
        }

        public Builder lessThanOrEqualTo(String key, String value) {
            return compare(key, "<=", value);
        }

        public Builder isNull(String key) {
            return where(quote(key) + " IS NULL", new ArrayList<>());
        }

        /**
         * 以 value 结尾; value 中的 % 和 _ 按字面匹配
         */
        public Builder endWith(String key, String value) {
            String escaped = value.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
            return where(quote(key) + " LIKE ? ESCAPE '\\'", Arrays.asList("%" + escaped));
        }

        private Builder inValues(String key, List<?> values) {
            StringBuilder marks = new StringBuilder();
            for (int i = 0; i < values.size(); i++) {
                marks.append(i == 0 ? "?" : ",?");
            }
            return where(quote(key) + " IN (" + marks + ")", values);
        }

        public Builder in(String key, List<String> values) {
            return inValues(key, values);
        }

        public Builder in(String key, String[] values) {
            return inValues(key, Arrays.asList(values));
        }

        /**
         * @param values 以","分割, 如 "1,2,3"
         */
        public Builder in(String key, String values) {
            List<String> list = new ArrayList<>();
            for (String value : values.split(",")) {
                if (!value.trim().isEmpty()) list.add(value.trim());
            }
            return inValues(key, list);
        }

        public Builder in(String key, long[] values) {
            List<Long> list = new ArrayList<>();
            for (long value : values) list.add(value);
            return inValues(key, list);
        }

        public Builder inLong(String key, List<Long> values) {
            return inValues(key, values);
        }

        /**
         * A null column adds nothing; asc()/desc() then have nothing to apply to.
         */
        public Builder orderBy(String key) {
            if (key != null) {
                if (orderBy.length() > 0) orderBy.append(",");
                orderBy.append(quote(key));
            }
            return this;
        }

        public Builder asc() {
            if (orderBy.length() > 0) orderBy.append(" ASC");
            return this;
        }

        public Builder desc() {
            if (orderBy.length() > 0) orderBy.append(" DESC");
            return this;
        }

        public Builder limit(int limit) {
            this.limit = String.valueOf(limit);
            return this;
        }

        public SqLiteSelection build() {
            return new SqLiteSelection(this);
        }

        private static String quote(String key) {
            return "`" + key.replace("`", "``") + "`";
        }
    }
}
