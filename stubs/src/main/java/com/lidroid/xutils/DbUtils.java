/*
 * Stores annotated classes in one SQLite database and builds each table from its class on first
 * use. Unlike xUtils 2, which keeps one cached instance per database name, every create call here
 * opens a new instance.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for xUtils 2's DbUtils (xUtils 2 is served by no registry): maps classes annotated with
 * {@code @Table}, {@code @Id} and {@code @Transient} to tables of one SQLite database
 * (android.database.sqlite) and saves, updates, counts, finds and deletes their rows. A table is
 * created from its class on first use; each field of a number, boolean or String type is a column.
 * Only the members the app calls; the upgrade callback carries the arguments the app's listener
 * takes.
 */
public final class DbUtils {

    /** Told of a database file older than the version asked for, before the version is raised. */
    public interface DbUpgradeListener {
        /**
         * The listener takes two arguments here, whereas xUtils 2's onUpgrade also receives the
         * new version.
         */
        void onUpgrade(DbUtils db, int oldVersion);
    }

    private final SQLiteDatabase database;
    private final Map<Class<?>, Entity> entities = new ConcurrentHashMap<Class<?>, Entity>();
    private boolean allowTransaction;
    private boolean debug;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        DbUtils db = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
        int oldVersion = db.database.getVersion();
        if (oldVersion != dbVersion) {
            // a new file (version 0) has no tables to migrate: they are created on first use
            if (oldVersion != 0 && listener != null) {
                listener.onUpgrade(db, oldVersion);
            }
            db.database.setVersion(dbVersion);
        }
        return db;
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void save(Object entity) throws DbException {
        Entity e = entity(entity.getClass());
        try {
            ContentValues values = e.values(entity, null);
            boolean newKey = e.id != null && isIntegral(e.id.getType()) && ((Number) e.id.get(entity)).longValue() == 0;
            if (e.id != null && !newKey) {
                put(values, e.id.getName(), e.id.get(entity));
            }
            log("INSERT INTO " + e.table + " " + values);
            long rowId = database.insertOrThrow(e.table, null, values);
            // Here save writes the generated int or long key back into the id field; in xUtils 2
            // only saveBindingId does that, and save leaves the field unchanged.
            if (newKey) {
                if (e.id.getType() == long.class || e.id.getType() == Long.class) {
                    e.id.set(entity, rowId);
                } else {
                    e.id.set(entity, (int) rowId);
                }
            }
        } catch (SQLException ex) {
            throw new DbException(ex);
        } catch (IllegalAccessException ex) {
            throw new DbException(ex);
        }
    }

    public void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        if (allowTransaction) {
            database.beginTransaction();
        }
        try {
            for (Object entity : entities) {
                save(entity);
            }
            if (allowTransaction) {
                database.setTransactionSuccessful();
            }
        } finally {
            if (allowTransaction) {
                database.endTransaction();
            }
        }
    }

    /** Writes the given columns of entity (all but the id when none are named) to the matching rows. */
    public void update(Object entity, WhereBuilder where, String... updateColumnNames) throws DbException {
        Entity e = entity(entity.getClass());
        try {
            ContentValues values = e.values(entity, updateColumnNames);
            log("UPDATE " + e.table + " SET " + values + " WHERE " + where.getClause());
            database.update(e.table, values, where.getClause(), where.getArgs());
        } catch (SQLException ex) {
            throw new DbException(ex);
        } catch (IllegalAccessException ex) {
            throw new DbException(ex);
        }
    }

    public long count(Selector selector) throws DbException {
        Cursor cursor = query(selector, "COUNT(*)");
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } finally {
            cursor.close();
        }
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        // If the class has no table yet, this stub creates it and returns an empty list, whereas
        // xUtils 2 returns null when the table does not exist.
        Entity e = entity(selector.getEntityType());
        Cursor cursor = query(selector, "*");
        try {
            List<T> result = new ArrayList<T>();
            while (cursor.moveToNext()) {
                Object row = e.constructor.newInstance();
                if (e.id != null) {
                    read(cursor, e.id, row);
                }
                for (Field column : e.columns) {
                    read(cursor, column, row);
                }
                result.add((T) row);
            }
            return result;
        } catch (ReflectiveOperationException ex) {
            throw new DbException(ex);
        } finally {
            cursor.close();
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        Entity e = entity(entityType);
        try {
            log("DELETE FROM " + e.table);
            database.delete(e.table, null, null);
        } catch (SQLException ex) {
            throw new DbException(ex);
        }
    }

    private Cursor query(Selector selector, String what) throws DbException {
        Entity e = entity(selector.getEntityType());
        String where = selector.getWhere().getClause();
        StringBuilder sql = new StringBuilder("SELECT ").append(what).append(" FROM ").append(e.table);
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        if (selector.getOrderBy() != null) {
            sql.append(" ORDER BY ").append(selector.getOrderBy());
        }
        log(sql.toString());
        try {
            return database.rawQuery(sql.toString(), selector.getWhere().getArgs());
        } catch (SQLException ex) {
            throw new DbException(ex);
        }
    }

    /** The mapping of an entity class; its table is created the first time the class is used (not under a lock:
     *  a thread inside saveAll's transaction holds the connection that another thread's CREATE waits for). */
    private Entity entity(Class<?> type) throws DbException {
        Entity e = entities.get(type);
        if (e == null) {
            e = new Entity(type);
            List<String> definitions = new ArrayList<String>();
            // A class without @Id gets no key column here; xUtils 2 instead treats a field named
            // id or _id as the key.
            if (e.id != null) {
                definitions.add(e.id.getName() + (isIntegral(e.id.getType())
                        ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " " + sqlType(e.id.getType()) + " PRIMARY KEY"));
            }
            for (Field column : e.columns) {
                definitions.add(column.getName() + " " + sqlType(column.getType()));
            }
            String sql = "CREATE TABLE IF NOT EXISTS " + e.table + " (" + TextUtils.join(", ", definitions) + ")";
            log(sql);
            try {
                database.execSQL(sql);
            } catch (SQLException ex) {
                throw new DbException(ex);
            }
            entities.put(type, e);
        }
        return e;
    }

    private void log(String sql) {
        if (debug) {
            LogUtils.d(sql);
        }
    }

    private static boolean isIntegral(Class<?> type) {
        return type == int.class || type == Integer.class || type == long.class || type == Long.class;
    }

    /** The column type of a field type, or null for a type the stand-in does not store. */
    private static String sqlType(Class<?> type) {
        if (isIntegral(type) || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        } else if (type == String.class) {
            return "TEXT";
        }
        return null;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else {
            values.put(column, value.toString());
        }
    }

    private static void read(Cursor cursor, Field field, Object row) throws IllegalAccessException {
        int index = cursor.getColumnIndex(field.getName());
        Class<?> type = field.getType();
        if (index < 0 || cursor.isNull(index)) {
            if (!type.isPrimitive()) {
                field.set(row, null);
            }
        } else if (type == int.class || type == Integer.class) {
            field.set(row, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(row, cursor.getLong(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(row, cursor.getInt(index) != 0);
        } else if (type == float.class || type == Float.class) {
            field.set(row, cursor.getFloat(index));
        } else if (type == double.class || type == Double.class) {
            field.set(row, cursor.getDouble(index));
        } else {
            field.set(row, cursor.getString(index));
        }
    }

    private static final class Entity {
        final String table;
        final Constructor<?> constructor;
        Field id;
        final List<Field> columns = new ArrayList<Field>();

        Entity(Class<?> type) throws DbException {
            Table annotation = type.getAnnotation(Table.class);
            table = annotation != null && annotation.name().length() > 0
                    ? annotation.name() : type.getName().replace('.', '_');
            try {
                constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
            } catch (NoSuchMethodException ex) {
                throw new DbException(ex);
            }
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || field.isAnnotationPresent(Transient.class) || sqlType(field.getType()) == null) {
                        continue;
                    }
                    field.setAccessible(true);
                    if (field.isAnnotationPresent(Id.class)) {
                        id = field;
                    } else {
                        columns.add(field);
                    }
                }
            }
        }

        /** The named columns of entity (all when names is null or empty), the id left out. */
        ContentValues values(Object entity, String[] names) throws IllegalAccessException {
            ContentValues values = new ContentValues();
            for (Field column : columns) {
                boolean wanted = names == null || names.length == 0;
                for (int i = 0; !wanted && i < names.length; i++) {
                    wanted = names[i].equals(column.getName());
                }
                if (wanted) {
                    put(values, column.getName(), column.get(entity));
                }
            }
            return values;
        }
    }
}
