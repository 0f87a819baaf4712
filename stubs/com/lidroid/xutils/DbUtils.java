/*
 * Replacement for xUtils' DbUtils, written from its callers: stores rows through android.database.sqlite.
 * A table is made from a bean class by reflection on its fields (@Table, @Id, @Column, @Transient; without
 * @Id a field named id or _id is the key, an int/long key is given by the database on insert). Values always
 * go to SQLite as parameters. Errors come out as DbException.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ormsupport.EntityTable;

public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    /** How xUtils' annotations describe a bean. */
    static final EntityTable.Dialect DIALECT = new EntityTable.Dialect() {
        @Override
        public String tableName(Class<?> type) {
            Table table = type.getAnnotation(Table.class);
            return table != null && !TextUtils.isEmpty(table.name()) ? table.name() : type.getName().replace('.', '_');
        }

        @Override
        public boolean isIgnored(Field field) {
            return field.isAnnotationPresent(Transient.class);
        }

        @Override
        public String columnName(Field field) {
            Id id = field.getAnnotation(Id.class);
            if (id != null && !TextUtils.isEmpty(id.column())) {
                return id.column();
            }
            Column column = field.getAnnotation(Column.class);
            if (column != null && !TextUtils.isEmpty(column.column())) {
                return column.column();
            }
            return field.getName();
        }

        @Override
        public boolean isKey(Field field) {
            return field.isAnnotationPresent(Id.class);
        }

        @Override
        public boolean isAutoIncrement(Field field, Class<?> type) {
            return true;
        }

        @Override
        public boolean isRelation(Field field) {
            return false;
        }

        @Override
        public boolean serializeOthers() {
            return false;
        }
    };

    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

    private final SQLiteDatabase database;
    private boolean allowTransaction;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static DbUtils create(Context context) {
        return create(context, "xUtils.db", 1, null);
    }

    public static DbUtils create(Context context, String dbName) {
        return create(context, dbName, 1, null);
    }

    public static synchronized DbUtils create(Context context, String dbName, int dbVersion,
                                              DbUpgradeListener listener) {
        DbUtils db = INSTANCES.get(dbName);
        if (db == null || !db.database.isOpen()) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            db = new DbUtils(app.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            INSTANCES.put(dbName, db);
        }
        int oldVersion = db.database.getVersion();
        if (oldVersion != dbVersion) {
            // With no listener the old tables are kept and only the version number changes, while
            // xUtils drops the whole database on a version change when no listener is given.
            if (oldVersion != 0 && listener != null) {
                listener.onUpgrade(db, oldVersion, dbVersion);
            }
            db.database.setVersion(dbVersion);
        }
        return db;
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    // ---- save

    /** Inserts the bean, or replaces the row with its key when it has one. */
    public void saveOrUpdate(Object entity) throws DbException {
        try {
            EntityTable table = table(entity.getClass());
            table.insert(database, entity, !table.hasNoKey(entity), null);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        begin();
        try {
            for (Object entity : entities) {
                saveOrUpdate(entity);
            }
            success();
        } finally {
            end();
        }
    }

    /** Inserts the bean as a new row. */
    public void save(Object entity) throws DbException {
        try {
            table(entity.getClass()).insert(database, entity, false, null);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        begin();
        try {
            for (Object entity : entities) {
                save(entity);
            }
            success();
        } finally {
            end();
        }
    }

    /** Inserts the bean and sets the key that the database gave it; false when no row was made. */
    public boolean saveBindingId(Object entity) throws DbException {
        try {
            return table(entity.getClass()).insert(database, entity, false, null) != -1;
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    // ---- delete

    public void delete(Object entity) throws DbException {
        EntityTable table = table(entity.getClass());
        if (table.key == null) {
            throw new DbException("no key in " + entity.getClass().getName());
        }
        deleteById(entity.getClass(), table.keyValue(entity));
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        try {
            EntityTable table = table(entityType);
            if (table.key == null) {
                throw new DbException("no key in " + entityType.getName());
            }
            table.deleteByKey(database, idValue);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        begin();
        try {
            for (Object entity : entities) {
                delete(entity);
            }
            success();
        } finally {
            end();
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        try {
            table(entityType).delete(database, null, null);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void dropTable(Class<?> entityType) throws DbException {
        try {
            table(entityType).drop(database);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        try {
            return table(entityType).exists(database);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    // ---- find

    @SuppressWarnings("unchecked")
    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        EntityTable table = table(entityType);
        if (table.key == null || idValue == null) {
            return null;
        }
        try {
            List<T> list = table.query(database, EntityTable.q(table.keyColumn) + " = ?",
                    new String[]{EntityTable.arg(idValue)}, null, "1", null);
            return list.isEmpty() ? null : list.get(0);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public <T> T findFirst(Selector selector) throws DbException {
        // Passes a bare limit of 1, so an offset set on the selector is not applied, while xUtils'
        // findFirst keeps the selector's offset.
        List<T> list = find(selector, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findAll(Selector selector) throws DbException {
        return find(selector, selector.getLimit());
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    public long count(Selector selector) throws DbException {
        try {
            return table(selector.getEntityType()).count(database, selector.getWhere(), selector.getArgs());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private <T> List<T> find(Selector selector, String limit) throws DbException {
        try {
            return table(selector.getEntityType()).query(database, selector.getWhere(), selector.getArgs(),
                    selector.getOrderBy(), limit, null);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private EntityTable table(Class<?> type) {
        return EntityTable.of(type, DIALECT);
    }

    private void begin() {
        if (allowTransaction) {
            database.beginTransaction();
        }
    }

    private void success() {
        if (allowTransaction) {
            database.setTransactionSuccessful();
        }
    }

    private void end() {
        if (allowTransaction) {
            database.endTransaction();
        }
    }
}
