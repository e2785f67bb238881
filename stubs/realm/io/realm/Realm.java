// Small stand-in for the io.realm library (Realm Java), so the project's data layer runs on a
// desktop JVM / Robolectric. Not the real Realm: only the members this project calls.
package io.realm;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * An open handle on an in-memory store. Rows live in memory for the life of the process, one
 * store per Realm file path (files dir given to init + configuration name), so a new process, or a
 * Robolectric test with its fresh files dir, starts empty.
 * <p>
 * Rows are model objects owned by the store: queries return them, so setters called on them change
 * the stored data, as on Realm's managed objects. copyToRealm* never stores the caller's object
 * itself, only a copy (or, for an existing primary key, writes its fields onto the stored row), and
 * copyFromRealm hands out detached deep copies. Writes need beginTransaction; a transaction is not
 * rolled back, changes apply at once and commitTransaction only ends it.
 */
public class Realm {
    static File filesDir;

    private final RealmStore store;
    private boolean closed;

    private Realm(RealmStore store) {
        this.store = store;
    }

    /**
     * Remembers the files dir of the context, where Realm keeps its files.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        filesDir = context.getFilesDir();
    }

    /**
     * Opens the store named by the configuration. A new store takes the configuration's schema
     * version; a store at a lower version is migrated by the configuration's migration first.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return new Realm(RealmStore.open(configuration));
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(store, clazz);
    }

    public void beginTransaction() {
        checkOpen();
        synchronized (store) {
            if (store.writer == this) {
                throw new IllegalStateException("The Realm is already in a write transaction");
            }
            store.writer = this;
        }
    }

    public void commitTransaction() {
        checkOpen();
        synchronized (store) {
            if (store.writer != this) {
                throw new IllegalStateException("Changes cannot be committed outside of a write transaction");
            }
            store.writer = null;
        }
    }

    /**
     * Stores a copy of the object and of every object it links to, and returns the stored row.
     * Throws if a row with the same primary key is already stored.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        return copyIn(object, false, new IdentityHashMap<>());
    }

    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects) {
        return copyIn(objects, false);
    }

    /**
     * Like copyToRealm, but an object whose primary key is already stored overwrites that row in
     * place (so links to the row stay valid); linked objects are inserted or overwritten the same way.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return copyIn(object, true, new IdentityHashMap<>());
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        return copyIn(objects, true);
    }

    /**
     * Returns a detached deep copy of a stored row; later changes to either side don't reach the
     * other. Throws IllegalArgumentException for null or for an object that is not a stored row.
     */
    public <E extends RealmObject> E copyFromRealm(E realmObject) {
        checkOpen();
        return RealmStore.copyOut(realmObject, new IdentityHashMap<>());
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkOpen();
        Map<RealmObject, RealmObject> copies = new IdentityHashMap<>();
        List<E> list = new ArrayList<>();
        for (E realmObject : realmObjects) {
            list.add(RealmStore.copyOut(realmObject, copies));
        }
        return list;
    }

    /**
     * Closing twice is allowed. An open transaction ends, keeping its changes.
     */
    public void close() {
        synchronized (store) {
            if (store.writer == this) {
                store.writer = null;
            }
        }
        closed = true;
    }

    private <E extends RealmObject> E copyIn(E object, boolean update, Map<RealmObject, RealmObject> copies) {
        checkOpen();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        store.checkInWrite();
        @SuppressWarnings("unchecked")
        E stored = (E) store.copyIn(object, update, copies);
        return stored;
    }

    private <E extends RealmObject> List<E> copyIn(Iterable<E> objects, boolean update) {
        Map<RealmObject, RealmObject> copies = new IdentityHashMap<>();
        List<E> list = new ArrayList<>();
        for (E object : objects) {
            list.add(copyIn(object, update, copies));
        }
        return list;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }
}
