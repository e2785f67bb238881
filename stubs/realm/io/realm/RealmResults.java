// Small stand-in for the io.realm library (Realm Java), so the project's data layer runs on a
// desktop JVM / Robolectric. Not the real Realm: see io.realm.Realm for what it does.
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A read-only snapshot list of stored rows. Deleting rows while iterating it is safe.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Class<E> type;
    private final List<E> rows;

    RealmResults(Class<E> type, List<E> rows) {
        this.type = type;
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    /**
     * A new results list sorted by each field (or dotted link path) in turn; nulls come first when
     * ascending. Rows that compare equal keep their order.
     */
    public RealmResults<E> sort(String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames.length == 0 || fieldNames.length != sortOrders.length) {
            throw new IllegalArgumentException("Give as many sort orders as fields, and at least one");
        }
        Comparator<E> order = null;
        for (int i = 0; i < fieldNames.length; i++) {
            List<Field> path = RealmStore.path(type, fieldNames[i]);
            if (RealmObject.class.isAssignableFrom(path.get(path.size() - 1).getType())) {
                throw new IllegalArgumentException("Cannot sort on the link '" + fieldNames[i] + "'");
            }
            Comparator<E> byField = (a, b) -> compare(RealmStore.read(a, path), RealmStore.read(b, path));
            if (sortOrders[i] == Sort.DESCENDING) {
                byField = byField.reversed();
            }
            order = order == null ? byField : order.thenComparing(byField);
        }
        List<E> sorted = new ArrayList<>(rows);
        sorted.sort(order);
        return new RealmResults<>(type, sorted);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return ((Comparable) a).compareTo(b);
    }
}
