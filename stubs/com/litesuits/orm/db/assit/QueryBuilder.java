/*
 * Part of the replacement for LiteOrm (see com.litesuits.orm.LiteOrm), written from its callers: a query on one bean class: where terms (values kept as SQL parameters), order and limit.
 */
package com.litesuits.orm.db.assit;

import ormsupport.EntityTable;

/**
 * Collects a query on one class: where terms go into its own WhereBuilder, and where(builder)
 * replaces them with a copy of that builder's clause and parameters. Order and limit are kept as
 * SQL text, so limit(20, 10) gives "20, 10". orderBy restarts the order and splits at commas,
 * quoting each column; any direction but desc becomes ASC.
 */
public class QueryBuilder<T> {

    private final Class<T> queryClass;
    private final WhereBuilder whereBuilder;
    private String orderBy;
    private String limit;

    public QueryBuilder(Class<T> queryClass) {
        this.queryClass = queryClass;
        this.whereBuilder = new WhereBuilder(queryClass);
    }

    public static <T> QueryBuilder<T> create(Class<T> queryClass) {
        return new QueryBuilder<T>(queryClass);
    }

    public Class<T> getQueryClass() {
        return queryClass;
    }

    public WhereBuilder getwhereBuilder() {
        return whereBuilder;
    }

    public QueryBuilder<T> where(WhereBuilder builder) {
        whereBuilder.where.setLength(0);
        whereBuilder.args.clear();
        String w = builder.createWhereString();
        if (w != null) {
            whereBuilder.where.append(w);
            String[] a = builder.transToStringArray();
            if (a != null) {
                whereBuilder.args.addAll(java.util.Arrays.asList(a));
            }
        }
        return this;
    }

    public QueryBuilder<T> whereEquals(String column, Object value) {
        whereBuilder.term(null, column, "=", value);
        return this;
    }

    public QueryBuilder<T> whereNoEquals(String column, Object value) {
        whereBuilder.term(null, column, "!=", value);
        return this;
    }

    public QueryBuilder<T> whereGreaterThan(String column, Object value) {
        whereBuilder.term(null, column, ">", value);
        return this;
    }

    public QueryBuilder<T> whereLessThan(String column, Object value) {
        whereBuilder.term(null, column, "<", value);
        return this;
    }

    public QueryBuilder<T> whereAppendAnd() {
        whereBuilder.and();
        return this;
    }

    public QueryBuilder<T> whereAppendOr() {
        whereBuilder.or();
        return this;
    }

    public QueryBuilder<T> appendOrderAscBy(String column) {
        return appendOrder(column, "ASC");
    }

    public QueryBuilder<T> appendOrderDescBy(String column) {
        return appendOrder(column, "DESC");
    }

    /** An order given as column names with ASC/DESC ("_time asc"); each column name is quoted. */
    public QueryBuilder<T> orderBy(String order) {
        orderBy = null;
        for (String part : order.split(",")) {
            String[] words = part.trim().split("\\s+");
            String direction = words.length > 1 && "desc".equalsIgnoreCase(words[1]) ? "DESC" : "ASC";
            appendOrder(words[0], direction);
        }
        return this;
    }

    public QueryBuilder<T> limit(int start, int length) {
        limit = start + ", " + length;
        return this;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public String getLimit() {
        return limit;
    }

    private QueryBuilder<T> appendOrder(String column, String direction) {
        if (column == null || column.length() == 0) {
            return this;
        }
        String term = EntityTable.q(column) + " " + direction;
        orderBy = orderBy == null ? term : orderBy + ", " + term;
        return this;
    }
}
