// Small stand-in for the io.realm library (Realm Java), so the project's data layer runs on a
// desktop JVM / Robolectric. Not the real Realm: see io.realm.Realm for what it does.
package io.realm;

/**
 * A stored row seen by a migration; the setters write the named field of the row by reflection.
 */
public class DynamicRealmObject {
    private final RealmObject row;

    DynamicRealmObject(RealmObject row) {
        this.row = row;
    }

    public void setBoolean(String fieldName, boolean value) {
        RealmStore.set(row, RealmStore.field(row.getClass(), fieldName), value);
    }

    /**
     * Links the field to the row wrapped by value, or clears it when value is null.
     */
    public void setObject(String fieldName, DynamicRealmObject value) {
        RealmStore.set(row, RealmStore.field(row.getClass(), fieldName), value == null ? null : value.row);
    }
}
