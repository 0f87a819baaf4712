/*
 * Part of the replacement for xUtils' DbUtils (see com.lidroid.xutils.DbUtils), written from its callers: a query on one bean class: where/and/or conditions (values kept as SQL parameters), order and limit.
 */
package com.lidroid.xutils.db.sqlite;

import ormsupport.EntityTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class Selector {

    /**
     * Has no between or not between, which xUtils' WhereBuilder accepts; here they throw
     * IllegalArgumentException.
     */
    private static final List<String> OPERATORS = Arrays.asList("=", "==", "<>", "!=", "<", ">", "<=", ">=",
            "like", "not like", "in", "not in", "is", "is not");

    private final Class<?> entityType;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<String>();
    private String orderBy;
    private int limit = -1;
    private int offset;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        where.setLength(0);
        args.clear();
        append(null, columnName, op, value);
        return this;
    }

    public Selector and(String columnName, String op, Object value) {
        append("AND", columnName, op, value);
        return this;
    }

    public Selector or(String columnName, String op, Object value) {
        append("OR", columnName, op, value);
        return this;
    }

    public Selector orderBy(String columnName) {
        return orderBy(columnName, false);
    }

    public Selector orderBy(String columnName, boolean desc) {
        String term = EntityTable.q(columnName) + (desc ? " DESC" : " ASC");
        orderBy = orderBy == null ? term : orderBy + ", " + term;
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector offset(int offset) {
        this.offset = offset;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The where clause with ? for each value, or null. */
    public String getWhere() {
        return where.length() == 0 ? null : where.toString();
    }

    public String[] getArgs() {
        return args.isEmpty() ? null : args.toArray(new String[0]);
    }

    public String getOrderBy() {
        return orderBy;
    }

    /** The limit clause ("offset, count"), or null. */
    public String getLimit() {
        return limit < 0 ? null : offset + ", " + limit;
    }

    private void append(String joiner, String columnName, String op, Object value) {
        String o = op == null ? "=" : op.trim().toLowerCase(Locale.US);
        if (!OPERATORS.contains(o)) {
            throw new IllegalArgumentException("unknown operator " + op);
        }
        if (where.length() > 0 && joiner != null) {
            where.append(' ').append(joiner).append(' ');
        }
        String column = EntityTable.q(columnName);
        if (value == null) {
            where.append(column).append(o.equals("=") || o.equals("==") || o.equals("is") ? " IS NULL" : " IS NOT NULL");
        } else if (o.endsWith("in")) {
            Collection<?> values = value instanceof Collection ? (Collection<?>) value
                    : value instanceof Object[] ? Arrays.asList((Object[]) value) : Arrays.asList(value);
            where.append(column).append(' ').append(o.toUpperCase(Locale.US)).append(" (");
            int i = 0;
            for (Object v : values) {
                where.append(i++ == 0 ? "?" : ", ?");
                args.add(EntityTable.arg(v));
            }
            where.append(')');
        } else {
            where.append(column).append(' ').append(o.equals("==") ? "=" : o.toUpperCase(Locale.US)).append(" ?");
            args.add(EntityTable.arg(value));
        }
    }
}
