// Small stand-in for the io.realm library (Realm Java), so the project's data layer runs on a
// desktop JVM / Robolectric. Not the real Realm: see io.realm.Realm for what it does.
package io.realm;

/**
 * The view of a store that a RealmMigration receives.
 */
public class DynamicRealm {
    private final RealmStore store;

    DynamicRealm(RealmStore store) {
        this.store = store;
    }

    public RealmSchema getSchema() {
        return new RealmSchema(store);
    }
}
