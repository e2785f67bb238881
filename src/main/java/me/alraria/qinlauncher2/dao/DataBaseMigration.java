/*
 * Upgrades the Realm schema step by step, starting from version 1. Each block handles one stored
 * version and then increments oldVersion. A file at version 1 therefore runs all three blocks in
 * order, and one at version 3 runs only the last.
 */
package me.alraria.qinlauncher2.dao;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.Objects;

public class DataBaseMigration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();

        if (oldVersion == 1) {
            // schema.get gives null for an absent class; requireNonNull turns that into an
            // exception that stops the migration at once.
            RealmObjectSchema appIconSchema = Objects.requireNonNull(schema.get("AppIcon"))
                    .addField("componentName", String.class);

            Objects.requireNonNull(schema.get("App"))
                    .addField("useCustomAppIcon", boolean.class)
                    .addRealmObjectField("appIcon", appIconSchema)
                    .transform(obj -> {
                        // Existing App rows get explicit defaults: no custom icon and an empty
                        // appIcon link.
                        obj.setBoolean("useCustomAppIcon", false);
                        obj.setObject("appIcon", null);
                    });
            oldVersion++;
        }

        if (oldVersion == 2) {
            // The boxed Integer and Boolean fields here are created nullable, unlike the primitive
            // boolean added to App.
            Objects.requireNonNull(schema.create("Shortcut"))
                    .addField("id", String.class)
                    .addPrimaryKey("id")
                    .addField("packageName", String.class)
                    .addField("sid", String.class)
                    .addField("shortLabel", String.class)
                    .addField("sorting", Integer.class);
            oldVersion++;
        }

        if (oldVersion == 3) {
            Objects.requireNonNull(schema.create("StandardDesktopModel"))
                    .addField("id", String.class)
                    .addPrimaryKey("id")
                    .addField("type", Integer.class)
                    .addField("typeName", String.class)
                    .addField("pageNumber", Integer.class)
                    .addField("customName", String.class)
                    .addField("hidden", Boolean.class);
        }
    }
}
