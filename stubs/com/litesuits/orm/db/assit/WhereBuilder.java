/*
 * Part of the replacement for LiteOrm (see com.litesuits.orm.LiteOrm), written from its callers: the where clause of a query or delete on one bean class; values are kept as SQL parameters.
 */
package com.litesuits.orm.db.assit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ormsupport.EntityTable;

/**
 * Builds a where clause whose values are kept as ? parameters in order. andEquals and orEquals add
 * their joiner only when the clause isn't empty and doesn't already end in AND, OR or an open
 * bracket. equals with null writes IS NULL instead of a parameter.
 */
public class WhereBuilder {

    protected final Class<?> tableClass;
    protected final StringBuilder where = new StringBuilder();
    protected final List<String> args = new ArrayList<String>();

    public WhereBuilder(Class<?> tableClass) {
        this.tableClass = tableClass;
    }

    /** A where clause given as SQL with ? for each of the values. */
    public WhereBuilder(Class<?> tableClass, String where, Object[] whereArgs) {
        this.tableClass = tableClass;
        if (where != null) {
            this.where.append(where);
        }
        if (whereArgs != null) {
            for (Object arg : whereArgs) {
                args.add(EntityTable.arg(arg));
            }
        }
    }

    public static WhereBuilder create(Class<?> tableClass) {
        return new WhereBuilder(tableClass);
    }

    public Class<?> getTableClass() {
        return tableClass;
    }

    public WhereBuilder equals(String column, Object value) {
        return term(null, column, "=", value);
    }

    public WhereBuilder andEquals(String column, Object value) {
        return term("AND", column, "=", value);
    }

    public WhereBuilder orEquals(String column, Object value) {
        return term("OR", column, "=", value);
    }

    public WhereBuilder greaterThan(String column, Object value) {
        return term(null, column, ">", value);
    }

    public WhereBuilder lessThan(String column, Object value) {
        return term(null, column, "<", value);
    }

    public WhereBuilder and() {
        where.append(" AND ");
        return this;
    }

    public WhereBuilder or() {
        where.append(" OR ");
        return this;
    }

    /** The where clause with ? for each value, or null. */
    public String createWhereString() {
        return where.length() == 0 ? null : where.toString();
    }

    public String[] transToStringArray() {
        return args.isEmpty() ? null : args.toArray(new String[0]);
    }

    protected WhereBuilder term(String joiner, String column, String op, Object value) {
        String w = where.toString().trim();
        if (joiner != null && w.length() > 0 && !w.endsWith(" AND") && !w.endsWith(" OR") && !w.endsWith("(")) {
            where.append(' ').append(joiner).append(' ');
        }
        if (value == null) {
            where.append(EntityTable.q(column)).append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
        } else {
            where.append(EntityTable.q(column)).append(' ').append(op).append(" ?");
            args.add(EntityTable.arg(value));
        }
        return this;
    }

    @Override
    public String toString() {
        return createWhereString() + " " + Arrays.toString(transToStringArray());
    }
}
