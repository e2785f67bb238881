// Small stand-in for the io.realm library (Realm Java), so the project's data layer runs on a
// desktop JVM / Robolectric. Not part of Realm's API: the in-memory rows behind io.realm.Realm.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The rows of one Realm file path, per model class in insertion order, plus the schema version
 * they are at. Kept in a static map for the life of the process. Also holds the reflection helpers
 * that read and write model fields (every non-static field declared below RealmObject).
 */
final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
    /** -1 until the store is first opened. */
    private long version = -1;
    /** The Realm whose write transaction is open, or null. */
    Realm writer;

    static RealmStore open(RealmConfiguration config) {
        RealmStore store;
        synchronized (STORES) {
            store = STORES.computeIfAbsent(config.path, path -> new RealmStore());
        }
        store.upgrade(config);
        return store;
    }

    private synchronized void upgrade(RealmConfiguration config) {
        long wanted = config.schemaVersion;
        if (version >= 0 && wanted < version) {
            throw new IllegalArgumentException("Provided schema version " + wanted
                    + " is less than last set version " + version + ".");
        }
        if (version >= 0 && wanted > version && config.migration != null) {
            config.migration.migrate(new DynamicRealm(this), version, wanted);
        }
        version = wanted;
    }

    void checkInWrite() {
        if (writer == null) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    synchronized List<RealmObject> rows(Class<?> type) {
        List<RealmObject> table = tables.get(type);
        return table == null ? new ArrayList<>() : new ArrayList<>(table);
    }

    synchronized List<RealmObject> rowsNamed(String className) {
        List<RealmObject> rows = new ArrayList<>();
        for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
            if (table.getKey().getSimpleName().equals(className)) {
                rows.addAll(table.getValue());
            }
        }
        return rows;
    }

    /**
     * Stores obj and, depth first, the objects it links to; returns the stored row. copies maps
     * each incoming object to its row, so an object met twice in one call is stored once.
     */
    synchronized RealmObject copyIn(RealmObject obj, boolean update, Map<RealmObject, RealmObject> copies) {
        if (obj.store == this) {
            return obj;
        }
        RealmObject row = copies.get(obj);
        if (row != null) {
            return row;
        }
        Class<?> type = obj.getClass();
        Field key = primaryKey(type);
        if (update && key == null) {
            throw new IllegalArgumentException(type.getSimpleName() + " has no @PrimaryKey, so it cannot be updated");
        }
        List<RealmObject> table = tables.computeIfAbsent(type, t -> new ArrayList<>());
        if (key != null) {
            Object id = get(obj, key);
            for (RealmObject stored : table) {
                if (same(get(stored, key), id)) {
                    if (!update) {
                        throw new IllegalArgumentException("Primary key value already exists: " + id
                                + " in " + type.getSimpleName());
                    }
                    row = stored;
                    break;
                }
            }
        }
        if (row == null) {
            row = newInstance(type);
            row.store = this;
            table.add(row);
        }
        copies.put(obj, row);
        for (Field field : fields(type)) {
            Object value = get(obj, field);
            if (value instanceof RealmObject) {
                value = copyIn((RealmObject) value, update, copies);
            }
            set(row, field, value);
        }
        return row;
    }

    /**
     * Removes the row, clears every link to it from the other rows, and detaches it.
     */
    synchronized void delete(RealmObject row) {
        List<RealmObject> table = tables.get(row.getClass());
        for (int i = 0; table != null && i < table.size(); i++) {
            if (table.get(i) == row) {
                table.remove(i);
                break;
            }
        }
        row.store = null;
        for (List<RealmObject> rows : tables.values()) {
            for (RealmObject other : rows) {
                for (Field field : fields(other.getClass())) {
                    if (get(other, field) == row) {
                        set(other, field, null);
                    }
                }
            }
        }
    }

    /**
     * A detached deep copy of a stored row; copies maps rows already copied in this call.
     */
    static <E extends RealmObject> E copyOut(E row, Map<RealmObject, RealmObject> copies) {
        if (row == null || row.store == null) {
            throw new IllegalArgumentException("Only valid, stored objects can be copied from Realm.");
        }
        @SuppressWarnings("unchecked")
        E copy = (E) copies.get(row);
        if (copy != null) {
            return copy;
        }
        copy = newInstance(row.getClass());
        copies.put(row, copy);
        for (Field field : fields(row.getClass())) {
            Object value = get(row, field);
            if (value instanceof RealmObject) {
                value = copyOut((RealmObject) value, copies);
            }
            set(copy, field, value);
        }
        return copy;
    }

    static List<Field> fields(Class<?> type) {
        return FIELDS.computeIfAbsent(type, t -> {
            List<Field> fields = new ArrayList<>();
            for (Class<?> c = t; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            return Collections.unmodifiableList(fields);
        });
    }

    static Field field(Class<?> type, String name) {
        for (Field field : fields(type)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + type.getSimpleName());
    }

    /**
     * The fields along a dotted link path such as "appDrawer.folder.id".
     */
    static List<Field> path(Class<?> type, String dotted) {
        List<Field> path = new ArrayList<>();
        for (String name : dotted.split("\\.", -1)) {
            if (!path.isEmpty() && !RealmObject.class.isAssignableFrom(type)) {
                throw new IllegalArgumentException("'" + dotted + "' goes through a field that is not a link");
            }
            Field field = field(type, name);
            path.add(field);
            type = field.getType();
        }
        return path;
    }

    /**
     * Follows the path from obj; null as soon as a link on the way is null.
     */
    static Object read(Object obj, List<Field> path) {
        Object value = obj;
        for (Field field : path) {
            if (value == null) {
                return null;
            }
            value = get(value, field);
        }
        return value;
    }

    /**
     * Equality for query values and primary keys; integral numbers compare by value.
     */
    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    static Object get(Object obj, Field field) {
        try {
            return field.get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Object obj, Field field, Object value) {
        try {
            field.set(obj, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> type) {
        for (Field field : fields(type)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E newInstance(Class<?> type) {
        try {
            return (E) type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(type.getName() + " needs a public no-argument constructor", e);
        }
    }
}
