// Small stand-in for the io.realm library (Realm Java), so the project's data layer runs on a
// desktop JVM / Robolectric. Not the real Realm: see io.realm.Realm for what it does.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the primary key field of a model. copyToRealmOrUpdate replaces the stored row that has the
 * same value, and copyToRealm refuses to store a second one.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
