package org.litepal.crud;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for LitePal's DataSupport (LitePal is not served by any registry), over Android's
 * SQLite, with the members the app calls. A subclass is a table named after the class (lower
 * case) whose columns are its non-static, non-transient fields of type String, boolean, int,
 * long, float, double or an enum (kept by name), named in lower case, plus the row id; tables are created and widened
 * on first use. Values in where() conditions are bound as arguments.
 */
public class DataSupport {

    private static SQLiteDatabase database;
    private static Application databaseApp;

    /** The row id once saved, 0 before. */
    private transient long baseObjId;

    private static synchronized SQLiteDatabase db() {
        // the database of the running app (a new app, as in a test, has its own)
        if (database == null || databaseApp != application()) {
            databaseApp = application();
            File file = databaseApp.getDatabasePath("litepal.db");
            file.getParentFile().mkdirs();
            database = SQLiteDatabase.openOrCreateDatabase(file, null);
        }
        return database;
    }

    /** The running app, as LitePal finds it without an initialize call. */
    private static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }

    private static String table(Class<?> type) {
        return type.getSimpleName().toLowerCase();
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || sqlType(field.getType()) == null) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Fields of any other type, such as boxed numbers, Date or another model, are skipped and
     * never stored, whereas LitePal maps boxed types and Date and treats a model field as an
     * association.
     */
    private static String sqlType(Class<?> type) {
        if (type == String.class) return "TEXT";
        if (type == int.class || type == long.class || type == boolean.class) return "INTEGER";
        if (type == float.class || type == double.class) return "REAL";
        if (type.isEnum()) return "TEXT";
        return null;
    }

    /**
     * Here a table is created, and new fields become columns, on the first save or query of a
     * class, with no version number; LitePal builds the tables listed in litepal.xml and changes
     * them when that version rises.
     */
    private static synchronized void ensureTable(Class<?> type) {
        SQLiteDatabase db = db();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table(type) + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        List<String> existing = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table(type) + ")", null)) {
            while (cursor.moveToNext()) existing.add(cursor.getString(1));
        }
        for (Field field : columns(type)) {
            String column = field.getName().toLowerCase();
            if (!existing.contains(column)) {
                db.execSQL("ALTER TABLE " + table(type) + " ADD COLUMN " + column + " " + sqlType(field.getType()));
            }
        }
    }

    /** Inserts this object, or updates its row when it was saved or loaded before. */
    public synchronized boolean save() {
        Class<?> type = getClass();
        ensureTable(type);
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(type)) {
                Object value = field.get(this);
                String column = field.getName().toLowerCase();
                if (value == null) values.putNull(column);
                else if (value instanceof Boolean) values.put(column, (Boolean) value ? 1 : 0);
                else if (value instanceof Enum) values.put(column, ((Enum<?>) value).name());
                else values.put(column, value.toString());
            }
        } catch (IllegalAccessException e) {
            return false;
        }
        if (baseObjId > 0) {
            return db().update(table(type), values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
        }
        baseObjId = db().insert(table(type), null, values);
        return baseObjId > 0;
    }

    /** Forgets that this object was saved, so the next save() inserts a new row. */
    public void clearSavedState() {
        baseObjId = 0;
    }

    public long getBaseObjId() {
        return baseObjId;
    }

    private static <T> List<T> query(Class<T> type, String where, String[] args, String order, String limit) {
        ensureTable(type);
        List<T> result = new ArrayList<>();
        try (Cursor cursor = db().query(table(type), null, where, args, null, null, order, limit)) {
            List<Field> fields = columns(type);
            while (cursor.moveToNext()) {
                T item = type.getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName().toLowerCase());
                    if (index < 0 || cursor.isNull(index)) continue;
                    Class<?> t = field.getType();
                    if (t == String.class) field.set(item, cursor.getString(index));
                    else if (t == int.class) field.setInt(item, cursor.getInt(index));
                    else if (t == long.class) field.setLong(item, cursor.getLong(index));
                    else if (t == boolean.class) field.setBoolean(item, cursor.getInt(index) != 0);
                    else if (t == float.class) field.setFloat(item, cursor.getFloat(index));
                    else if (t == double.class) field.setDouble(item, cursor.getDouble(index));
                    else if (t.isEnum()) field.set(item, enumValue(t, cursor.getString(index)));
                }
                ((DataSupport) item).baseObjId = cursor.getLong(cursor.getColumnIndex("id"));
                result.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<?> type, String name) {
        return Enum.valueOf((Class<Enum>) type, name);
    }

    /** The row saved last, or null. */
    public static <T> T findLast(Class<T> type) {
        List<T> rows = query(type, null, null, "id DESC", "1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static <T> List<T> findAll(Class<T> type) {
        return query(type, null, null, "id", null);
    }

    /** Deletes the rows that meet the condition (all without one); values follow it as arguments. */
    public static synchronized int deleteAll(Class<?> type, String... conditions) {
        ensureTable(type);
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? java.util.Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return db().delete(table(type), where, args);
    }

    /** A query: a condition such as "msgid=?" followed by its values. */
    public static Query where(String... conditions) {
        return new Query().where(conditions);
    }

    public static Query order(String column) {
        return new Query().order(column);
    }

    /** A query built up by where and order, run by find. */
    public static class Query {
        private String where;
        private String[] args;
        private String order;

        public Query where(String... conditions) {
            where = conditions.length > 0 ? conditions[0] : null;
            args = conditions.length > 1 ? java.util.Arrays.copyOfRange(conditions, 1, conditions.length) : null;
            return this;
        }

        public Query order(String column) {
            order = column;
            return this;
        }

        public <T> List<T> find(Class<T> type) {
            return query(type, where, args, order, null);
        }
    }
}
