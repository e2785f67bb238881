// Small stand-in for the io.realm library (Realm Java), so the project's data layer runs on a
// desktop JVM / Robolectric. Not the real Realm: see io.realm.Realm for what it does.
package io.realm;

/**
 * Sort order for RealmResults.sort. Null values come first when ascending, last when descending.
 */
public enum Sort {
    ASCENDING,
    DESCENDING
}
