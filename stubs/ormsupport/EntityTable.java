/*
 * Shared part of the two ORM replacements in stubs/ (xUtils' DbUtils and LiteOrm), written for them: maps a
 * bean class to an SQLite table by reflection on its fields and stores, reads and deletes rows through
 * android.database.sqlite. Each library tells it, through a Dialect, how its annotations name the table, the
 * columns and the key. All values go to SQLite as parameters (ContentValues or selection arguments).
 * Simple fields (numbers, boolean, char, String, Date, enum, byte[]) are columns; with serializeOthers, any
 * other Serializable field (arrays, sets, lists) is kept as a BLOB of its serialised form, otherwise it is
 * not stored.
 */
package ormsupport;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class EntityTable {

    /** How one library's annotations describe a bean. */
    public interface Dialect {
        /** Table name of the class. */
        String tableName(Class<?> type);

        /** Whether the field is not stored at all. */
        boolean isIgnored(Field field);

        /** Column name of the field. */
        String columnName(Field field);

        /** Whether the field is the key (when no field is marked, a field named id or _id is). */
        boolean isKey(Field field);

        /** Whether a key field's value is given by the database on insert. */
        boolean isAutoIncrement(Field field, Class<?> type);

        /** Whether the field holds a related bean, stored in that bean's own table (cascade). */
        boolean isRelation(Field field);

        /** Whether a field of another Serializable type is stored as a BLOB (else it is not stored). */
        boolean serializeOthers();
    }

    public final Class<?> type;
    public final String name;
    public final Field key;
    public final String keyColumn;
    public final boolean autoIncrement;
    /** column name -> field, the key included */
    public final Map<String, Field> columns = new LinkedHashMap<String, Field>();
    /** column name -> field holding a related bean (its key is stored in the column) */
    public final Map<String, Field> relations = new LinkedHashMap<String, Field>();
    private final Dialect dialect;
    private final Set<SQLiteDatabase> checked = new HashSet<SQLiteDatabase>();

    private static final Map<String, EntityTable> CACHE = new LinkedHashMap<String, EntityTable>();

    public static synchronized EntityTable of(Class<?> type, Dialect dialect) {
        String cacheKey = dialect.getClass().getName() + "/" + type.getName();
        EntityTable table = CACHE.get(cacheKey);
        if (table == null) {
            table = new EntityTable(type, dialect);
            CACHE.put(cacheKey, table);
        }
        return table;
    }

    private EntityTable(Class<?> type, Dialect dialect) {
        this.type = type;
        this.dialect = dialect;
        this.name = dialect.tableName(type);
        Field keyField = null;
        Field fallbackKey = null;
        List<Class<?>> hierarchy = new ArrayList<Class<?>>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || dialect.isIgnored(field)) {
                    continue;
                }
                field.setAccessible(true);
                String column = dialect.columnName(field);
                if (dialect.isRelation(field)) {
                    relations.put(column, field);
                    continue;
                }
                if (!isSimple(field.getType())
                        && !(dialect.serializeOthers() && Serializable.class.isAssignableFrom(boxed(field.getType())))) {
                    continue;
                }
                columns.put(column, field);
                if (dialect.isKey(field)) {
                    keyField = field;
                } else if (fallbackKey == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
                    fallbackKey = field;
                }
            }
        }
        this.key = keyField != null ? keyField : fallbackKey;
        this.keyColumn = key == null ? null : dialect.columnName(key);
        this.autoIncrement = key != null && isInteger(key.getType()) && dialect.isAutoIncrement(key, type);
    }

    // ---- schema

    public synchronized void ensure(SQLiteDatabase db) {
        if (checked.contains(db)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(q(name)).append(" (");
        boolean first = true;
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append(q(e.getKey())).append(' ').append(sqlType(e.getValue().getType()));
            if (e.getValue() == key) {
                sql.append(autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        for (String column : relations.keySet()) {
            // A related bean is kept only as its key in a TEXT column of this table, while LiteOrm
            // keeps relations in separate mapping tables.
            sql.append(first ? "" : ", ").append(q(column)).append(" TEXT");
            first = false;
        }
        sql.append(')');
        db.execSQL(sql.toString());
        // columns added to the class since the table was made
        Set<String> existing = new HashSet<String>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + q(name) + ")", null);
        try {
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            if (!existing.contains(e.getKey())) {
                db.execSQL("ALTER TABLE " + q(name) + " ADD COLUMN " + q(e.getKey()) + ' ' + sqlType(e.getValue().getType()));
            }
        }
        for (String column : relations.keySet()) {
            if (!existing.contains(column)) {
                db.execSQL("ALTER TABLE " + q(name) + " ADD COLUMN " + q(column) + " TEXT");
            }
        }
        checked.add(db);
    }

    public boolean exists(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{name});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    public synchronized void drop(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + q(name));
        checked.remove(db);
    }

    // ---- rows

    public Object keyValue(Object entity) {
        if (key == null) {
            return null;
        }
        try {
            return key.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the key is unset (an auto-increment key of 0, or a null key). */
    public boolean hasNoKey(Object entity) {
        Object value = keyValue(entity);
        return value == null || (autoIncrement && ((Number) value).longValue() == 0);
    }

    /** Inserts the row (replacing a row with the same key when replace is set); sets a new auto key. */
    public long insert(SQLiteDatabase db, Object entity, boolean replace, Map<String, Object> relationKeys) {
        ensure(db);
        ContentValues values = toValues(entity, relationKeys);
        long rowId = replace
                ? db.replaceOrThrow(q(name), null, values)
                : db.insertOrThrow(q(name), null, values);
        if (autoIncrement && rowId != -1 && hasNoKey(entity)) {
            setNumber(key, entity, rowId);
        }
        return rowId;
    }

    public int update(SQLiteDatabase db, Object entity, Map<String, Object> relationKeys) {
        ensure(db);
        if (key == null) {
            return 0;
        }
        ContentValues values = toValues(entity, relationKeys);
        return db.update(q(name), values, q(keyColumn) + " = ?", new String[]{arg(keyValue(entity))});
    }

    public int deleteByKey(SQLiteDatabase db, Object keyValue) {
        ensure(db);
        if (key == null) {
            return 0;
        }
        return db.delete(q(name), q(keyColumn) + " = ?", new String[]{arg(keyValue)});
    }

    public int delete(SQLiteDatabase db, String where, String[] args) {
        ensure(db);
        return db.delete(q(name), where, args);
    }

    public long count(SQLiteDatabase db, String where, String[] args) {
        ensure(db);
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + q(name) + (where == null ? "" : " WHERE " + where), args);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** Rows as beans; relation keys, when asked for, are put in relationKeysOut (one map a row). */
    public <T> List<T> query(SQLiteDatabase db, String where, String[] args, String orderBy, String limit,
                             List<Map<String, String>> relationKeysOut) {
        ensure(db);
        List<T> list = new ArrayList<T>();
        Cursor cursor = db.query(q(name), null, where, args, null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                @SuppressWarnings("unchecked")
                T entity = (T) newInstance(type);
                for (Map.Entry<String, Field> e : columns.entrySet()) {
                    int index = cursor.getColumnIndex(e.getKey());
                    if (index >= 0) {
                        read(cursor, index, e.getValue(), entity);
                    }
                }
                if (relationKeysOut != null) {
                    Map<String, String> keys = new LinkedHashMap<String, String>();
                    for (String column : relations.keySet()) {
                        int index = cursor.getColumnIndex(column);
                        if (index >= 0 && !cursor.isNull(index)) {
                            keys.put(column, cursor.getString(index));
                        }
                    }
                    relationKeysOut.add(keys);
                }
                list.add(entity);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private ContentValues toValues(Object entity, Map<String, Object> relationKeys) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> e : columns.entrySet()) {
                Field field = e.getValue();
                if (field == key && autoIncrement && hasNoKey(entity)) {
                    continue;
                }
                put(values, e.getKey(), field.get(entity));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (relationKeys != null) {
            for (Map.Entry<String, Object> e : relationKeys.entrySet()) {
                put(values, e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
            }
        }
        return values;
    }

    // ---- values

    /** A value as an SQL selection argument (booleans as 1/0, dates as milliseconds, enums by name). */
    public static String arg(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        return String.valueOf(value);
    }

    /** Quotes an SQL identifier. */
    public static String q(String identifier) {
        return '"' + identifier.replace("\"", "\"\"") + '"';
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
            values.put(column, ((Number) value).longValue());
        } else if (value instanceof Double || value instanceof Float) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof String || value instanceof Character) {
            values.put(column, String.valueOf(value));
        } else if (value instanceof Date) {
            values.put(column, ((Date) value).getTime());
        } else if (value instanceof Enum) {
            values.put(column, ((Enum<?>) value).name());
        } else if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else {
            values.put(column, serialize(value));
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void read(Cursor cursor, int index, Field field, Object entity) {
        Class<?> t = field.getType();
        try {
            if (cursor.isNull(index)) {
                if (!t.isPrimitive()) {
                    field.set(entity, null);
                }
                return;
            }
            Object value;
            if (t == long.class || t == Long.class) {
                value = cursor.getLong(index);
            } else if (t == int.class || t == Integer.class) {
                value = cursor.getInt(index);
            } else if (t == short.class || t == Short.class) {
                value = cursor.getShort(index);
            } else if (t == byte.class || t == Byte.class) {
                value = (byte) cursor.getInt(index);
            } else if (t == boolean.class || t == Boolean.class) {
                value = cursor.getInt(index) != 0;
            } else if (t == double.class || t == Double.class) {
                value = cursor.getDouble(index);
            } else if (t == float.class || t == Float.class) {
                value = cursor.getFloat(index);
            } else if (t == char.class || t == Character.class) {
                String s = cursor.getString(index);
                value = s.isEmpty() ? '\0' : s.charAt(0);
            } else if (t == String.class) {
                value = cursor.getString(index);
            } else if (Date.class.isAssignableFrom(t)) {
                value = new Date(cursor.getLong(index));
            } else if (t.isEnum()) {
                value = Enum.valueOf((Class<Enum>) t, cursor.getString(index));
            } else if (t == byte[].class) {
                value = cursor.getBlob(index);
            } else {
                value = deserialize(cursor.getBlob(index));
            }
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setNumber(Field field, Object entity, long value) {
        try {
            Class<?> t = field.getType();
            if (t == int.class || t == Integer.class) {
                field.set(entity, (int) value);
            } else if (t == short.class || t == Short.class) {
                field.set(entity, (short) value);
            } else {
                field.set(entity, value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] serialize(Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            return bytes.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot store " + value.getClass(), e);
        }
    }

    private static Object deserialize(byte[] blob) {
        if (blob == null) {
            return null;
        }
        try {
            return new ObjectInputStream(new ByteArrayInputStream(blob)).readObject();
        } catch (Exception e) {
            return null;
        }
    }

    /** A new bean: its no-argument constructor, else the shortest one given zeros and nulls. */
    public static Object newInstance(Class<?> type) {
        try {
            Constructor<?> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (NoSuchMethodException ignored) {
            // falls through
        } catch (Exception e) {
            throw new IllegalStateException("cannot make " + type.getName(), e);
        }
        Constructor<?> shortest = null;
        for (Constructor<?> c : type.getDeclaredConstructors()) {
            if (shortest == null || c.getParameterTypes().length < shortest.getParameterTypes().length) {
                shortest = c;
            }
        }
        try {
            Class<?>[] params = shortest.getParameterTypes();
            Object[] args = new Object[params.length];
            for (int i = 0; i < params.length; i++) {
                args[i] = defaultValue(params[i]);
            }
            shortest.setAccessible(true);
            return shortest.newInstance(args);
        } catch (Exception e) {
            throw new IllegalStateException("cannot make " + type.getName(), e);
        }
    }

    private static Object defaultValue(Class<?> t) {
        if (!t.isPrimitive()) {
            return null;
        }
        if (t == boolean.class) {
            return false;
        }
        if (t == char.class) {
            return '\0';
        }
        if (t == long.class) {
            return 0L;
        }
        if (t == double.class) {
            return 0d;
        }
        if (t == float.class) {
            return 0f;
        }
        if (t == short.class) {
            return (short) 0;
        }
        if (t == byte.class) {
            return (byte) 0;
        }
        return 0;
    }

    private static boolean isInteger(Class<?> t) {
        return t == long.class || t == Long.class || t == int.class || t == Integer.class
                || t == short.class || t == Short.class;
    }

    private static boolean isSimple(Class<?> t) {
        return t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t) && t.getName().startsWith("java.lang.")
                || t == Boolean.class || t == Character.class || Date.class.isAssignableFrom(t) || t.isEnum()
                || t == byte[].class;
    }

    private static Class<?> boxed(Class<?> t) {
        return t.isPrimitive() ? Object.class : t;
    }

    private static String sqlType(Class<?> t) {
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class || t.isEnum()) {
            return "TEXT";
        }
        if (t.isPrimitive() || Number.class.isAssignableFrom(t) || t == Boolean.class || Date.class.isAssignableFrom(t)) {
            return "INTEGER";
        }
        return "BLOB";
    }
}
