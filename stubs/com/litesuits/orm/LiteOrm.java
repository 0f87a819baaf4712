/*
 * Replacement for LiteOrm, written from its callers: stores rows through android.database.sqlite. A table is
 * made from a bean class by reflection on its fields (@Table, @PrimaryKey, @Column, @Ignore; without
 * @PrimaryKey a field named id or _id is the key). Fields of other Serializable types (arrays, sets) are kept
 * as BLOBs. @Mapping fields are stored in the related bean's own table when the ORM works in cascade
 * (cascade()), and ignored otherwise. Values always go to SQLite as parameters. Like LiteOrm, a failed
 * operation is logged and reported by its result (-1, or an empty list), not thrown.
 */
package com.litesuits.orm;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.Mapping;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.enums.AssignType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ormsupport.EntityTable;

public class LiteOrm {

    private static final String TAG = "LiteOrm";

    static final EntityTable.Dialect DIALECT = new EntityTable.Dialect() {
        @Override
        public String tableName(Class<?> type) {
            Table table = type.getAnnotation(Table.class);
            return table != null && !TextUtils.isEmpty(table.value()) ? table.value() : type.getName().replace('.', '_');
        }

        @Override
        public boolean isIgnored(Field field) {
            return field.isAnnotationPresent(Ignore.class);
        }

        @Override
        public String columnName(Field field) {
            Column column = field.getAnnotation(Column.class);
            return column != null && !TextUtils.isEmpty(column.value()) ? column.value() : field.getName();
        }

        @Override
        public boolean isKey(Field field) {
            return field.isAnnotationPresent(PrimaryKey.class);
        }

        @Override
        public boolean isAutoIncrement(Field field, Class<?> type) {
            PrimaryKey key = field.getAnnotation(PrimaryKey.class);
            return key == null || key.value() == AssignType.AUTO_INCREMENT;
        }

        @Override
        public boolean isRelation(Field field) {
            return field.isAnnotationPresent(Mapping.class);
        }

        @Override
        public boolean serializeOthers() {
            return true;
        }
    };

    private static final Map<String, SQLiteDatabase> DATABASES = new HashMap<String, SQLiteDatabase>();

    private final SQLiteDatabase database;
    private final boolean cascade;
    private LiteOrm other;

    private LiteOrm(SQLiteDatabase database, boolean cascade) {
        this.database = database;
        this.cascade = cascade;
    }

    public static LiteOrm newSingleInstance(Context context, String dbName) {
        return new LiteOrm(open(context, dbName), false);
    }

    public static LiteOrm newCascadeInstance(Context context, String dbName) {
        return new LiteOrm(open(context, dbName), true);
    }

    private static synchronized SQLiteDatabase open(Context context, String dbName) {
        SQLiteDatabase db = DATABASES.get(dbName);
        if (db == null || !db.isOpen()) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            db = app.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
            DATABASES.put(dbName, db);
        }
        return db;
    }

    /** The same database, storing and reading @Mapping relations too. */
    public synchronized LiteOrm cascade() {
        if (cascade) {
            return this;
        }
        if (other == null) {
            other = new LiteOrm(database, true);
            other.other = this;
        }
        return other;
    }

    /** The same database, ignoring @Mapping relations. */
    public synchronized LiteOrm single() {
        if (!cascade) {
            return this;
        }
        if (other == null) {
            other = new LiteOrm(database, false);
            other.other = this;
        }
        return other;
    }

    public SQLiteDatabase getWritableDatabase() {
        return database;
    }

    // ---- save (insert, or replace the row with the same key)

    public long save(Object entity) {
        if (entity == null) {
            return -1;
        }
        try {
            return saveEntity(entity);
        } catch (SQLException e) {
            Log.e(TAG, "save " + entity.getClass().getName(), e);
            return -1;
        }
    }

    public <T> int save(Collection<T> collection) {
        if (collection == null || collection.isEmpty()) {
            return 0;
        }
        int count = 0;
        database.beginTransaction();
        try {
            for (T entity : collection) {
                saveEntity(entity);
                count++;
            }
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(TAG, "save all", e);
            return -1;
        } finally {
            database.endTransaction();
        }
        return count;
    }

    public long insert(Object entity) {
        // Replaces a row with the same key, just as save does, while LiteOrm's insert uses a plain
        // INSERT that does not replace an existing row.
        return save(entity);
    }

    public int update(Object entity) {
        if (entity == null) {
            return -1;
        }
        try {
            EntityTable table = table(entity.getClass());
            return table.update(database, entity, cascade ? saveRelations(table, entity) : null);
        } catch (SQLException e) {
            Log.e(TAG, "update " + entity.getClass().getName(), e);
            return -1;
        }
    }

    private long saveEntity(Object entity) {
        EntityTable table = table(entity.getClass());
        Map<String, Object> relationKeys = cascade ? saveRelations(table, entity) : null;
        return table.insert(database, entity, !table.hasNoKey(entity), relationKeys);
    }

    private Map<String, Object> saveRelations(EntityTable table, Object entity) {
        Map<String, Object> keys = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Field> e : table.relations.entrySet()) {
            try {
                Object related = e.getValue().get(entity);
                if (related == null) {
                    keys.put(e.getKey(), null);
                } else {
                    saveEntity(related);
                    keys.put(e.getKey(), table(related.getClass()).keyValue(related));
                }
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return keys;
    }

    // ---- query

    public <T> ArrayList<T> query(QueryBuilder<T> builder) {
        WhereBuilder where = builder.getwhereBuilder();
        return query(builder.getQueryClass(), where.createWhereString(), where.transToStringArray(),
                builder.getOrderBy(), builder.getLimit());
    }

    public <T> ArrayList<T> query(Class<T> type) {
        return query(type, null, null, null, null);
    }

    public <T> T queryById(long id, Class<T> type) {
        return queryById(String.valueOf(id), type);
    }

    public <T> T queryById(String id, Class<T> type) {
        EntityTable table = table(type);
        if (table.key == null) {
            return null;
        }
        ArrayList<T> list = query(type, EntityTable.q(table.keyColumn) + " = ?", new String[]{id}, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public long queryCount(QueryBuilder<?> builder) {
        WhereBuilder where = builder.getwhereBuilder();
        try {
            return table(builder.getQueryClass()).count(database, where.createWhereString(), where.transToStringArray());
        } catch (SQLException e) {
            Log.e(TAG, "count " + builder.getQueryClass().getName(), e);
            return -1;
        }
    }

    public long queryCount(Class<?> type) {
        try {
            return table(type).count(database, null, null);
        } catch (SQLException e) {
            Log.e(TAG, "count " + type.getName(), e);
            return -1;
        }
    }

    private <T> ArrayList<T> query(Class<T> type, String where, String[] args, String orderBy, String limit) {
        ArrayList<T> result = new ArrayList<T>();
        try {
            EntityTable table = table(type);
            List<Map<String, String>> keys = cascade && !table.relations.isEmpty()
                    ? new ArrayList<Map<String, String>>() : null;
            List<T> rows = table.query(database, where, args, orderBy, limit, keys);
            if (keys != null) {
                for (int i = 0; i < rows.size(); i++) {
                    loadRelations(table, rows.get(i), keys.get(i));
                }
            }
            result.addAll(rows);
        } catch (SQLException e) {
            Log.e(TAG, "query " + type.getName(), e);
        }
        return result;
    }

    private void loadRelations(EntityTable table, Object entity, Map<String, String> keys) {
        for (Map.Entry<String, Field> e : table.relations.entrySet()) {
            String key = keys.get(e.getKey());
            if (key == null) {
                continue;
            }
            // Looks the related bean up by the field's declared type, so only a field typed as a
            // single bean class is filled, not a collection.
            Object related = queryById(key, e.getValue().getType());
            try {
                e.getValue().set(entity, related);
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    // ---- delete

    public int delete(Object entity) {
        if (entity == null) {
            return -1;
        }
        try {
            EntityTable table = table(entity.getClass());
            if (table.key == null) {
                return -1;
            }
            if (cascade) {
                deleteRelations(table, entity);
            }
            return table.deleteByKey(database, table.keyValue(entity));
        } catch (SQLException e) {
            Log.e(TAG, "delete " + entity.getClass().getName(), e);
            return -1;
        }
    }

    public int delete(Class<?> type) {
        return delete(new WhereBuilder(type));
    }

    public int deleteAll(Class<?> type) {
        return delete(type);
    }

    public int delete(WhereBuilder where) {
        Class<?> type = where.getTableClass();
        try {
            EntityTable table = table(type);
            if (cascade && !table.relations.isEmpty()) {
                for (Object row : query(type, where.createWhereString(), where.transToStringArray(), null, null)) {
                    deleteRelations(table, row);
                }
            }
            return table.delete(database, where.createWhereString(), where.transToStringArray());
        } catch (SQLException e) {
            Log.e(TAG, "delete " + type.getName(), e);
            return -1;
        }
    }

    private void deleteRelations(EntityTable table, Object entity) {
        for (Field field : table.relations.values()) {
            try {
                Object related = field.get(entity);
                if (related != null) {
                    delete(related);
                }
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    private EntityTable table(Class<?> type) {
        return EntityTable.of(type, DIALECT);
    }
}
