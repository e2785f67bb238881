// Small stand-in for the io.realm library (Realm Java), so the project's data layer runs on a
// desktop JVM / Robolectric. Not the real Realm: see io.realm.Realm for what it does.
package io.realm;

/**
 * Base class of the models. An instance is either a stored row (returned by copyToRealm*, where
 * and findAll/findFirst) or a detached object (built by the app or returned by copyFromRealm).
 */
public abstract class RealmObject {
    /**
     * The store holding this object as a row, or null when detached or deleted.
     */
    transient RealmStore store;

    /**
     * Removes this row from its store, inside a write transaction. Links from other rows to it
     * read as null afterwards, and this object becomes detached.
     */
    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("Only a stored, not yet deleted, object can be deleted");
        }
        store.checkInWrite();
        store.delete(this);
    }
}
