// Small stand-in for the io.realm library (Realm Java), so the project's data layer runs on a
// desktop JVM / Robolectric. Not the real Realm: see io.realm.Realm for what it does.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A conjunction of equalTo conditions over the stored rows of one model class. A field name may be
 * a dotted link path ("appDrawer.folder.id"); a null link on the way never matches a value.
 */
public class RealmQuery<E extends RealmObject> {
    private final RealmStore store;
    private final Class<E> type;
    private final List<List<Field>> paths = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(RealmStore store, Class<E> type) {
        this.store = store;
        this.type = type;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, value);
    }

    /**
     * Conditions are always combined with "and", so this only reads well.
     */
    public RealmQuery<E> and() {
        return this;
    }

    /**
     * The matching stored rows, in insertion order.
     */
    public RealmResults<E> findAll() {
        List<E> rows = new ArrayList<>();
        for (RealmObject row : store.rows(type)) {
            if (matches(row)) {
                rows.add(type.cast(row));
            }
        }
        return new RealmResults<>(type, rows);
    }

    /**
     * The first matching stored row, or null.
     */
    public E findFirst() {
        for (RealmObject row : store.rows(type)) {
            if (matches(row)) {
                return type.cast(row);
            }
        }
        return null;
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        List<Field> path = RealmStore.path(type, fieldName);
        Class<?> fieldType = path.get(path.size() - 1).getType();
        if (!fits(fieldType, value)) {
            throw new IllegalArgumentException("Field '" + fieldName + "' of type " + fieldType.getSimpleName()
                    + " cannot be compared with " + value);
        }
        paths.add(path);
        values.add(value);
        return this;
    }

    private boolean matches(RealmObject row) {
        for (int i = 0; i < paths.size(); i++) {
            if (!RealmStore.same(RealmStore.read(row, paths.get(i)), values.get(i))) {
                return false;
            }
        }
        return true;
    }

    private static boolean fits(Class<?> fieldType, Object value) {
        if (value instanceof String) {
            return fieldType == String.class;
        }
        if (value instanceof Boolean) {
            return fieldType == boolean.class || fieldType == Boolean.class;
        }
        if (value instanceof Integer) {
            return fieldType == int.class || fieldType == long.class || fieldType == short.class
                    || fieldType == byte.class || fieldType == Integer.class || fieldType == Long.class
                    || fieldType == Short.class || fieldType == Byte.class;
        }
        return value == null && !fieldType.isPrimitive();
    }
}
