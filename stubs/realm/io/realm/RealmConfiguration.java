// Small stand-in for the io.realm library (Realm Java), so the project's data layer runs on a
// desktop JVM / Robolectric. Not the real Realm: see io.realm.Realm for what it does.
package io.realm;

import java.io.File;

/**
 * Names a store and the schema version its rows must have. The store is keyed by the absolute
 * path of the Realm file name in the files dir given to Realm.init, as Realm's file would be.
 */
public class RealmConfiguration {
    final String path;
    final long schemaVersion;
    final RealmMigration migration;

    private RealmConfiguration(Builder builder) {
        this.path = new File(builder.filesDir, builder.name).getAbsolutePath();
        this.schemaVersion = builder.schemaVersion;
        this.migration = builder.migration;
    }

    public static class Builder {
        private final File filesDir;
        private String name = "default.realm";
        private long schemaVersion = 0;
        private RealmMigration migration;

        public Builder() {
            filesDir = Realm.filesDir;
            if (filesDir == null) {
                throw new IllegalStateException("Call Realm.init(Context) before creating a RealmConfiguration");
            }
        }

        public Builder name(String name) {
            if (name == null || name.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        /**
         * Accepted for compatibility; this stand-in has no UI-thread checks.
         */
        public Builder allowQueriesOnUiThread(boolean allow) {
            return this;
        }

        /**
         * Accepted for compatibility; this stand-in has no UI-thread checks.
         */
        public Builder allowWritesOnUiThread(boolean allow) {
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
