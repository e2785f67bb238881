/*
 * Builds the configuration every DAO passes to Realm.getInstance, naming the database file, its
 * schema version and the migration Realm runs when it opens a file with an older schema version.
 */
package me.alraria.qinlauncher2.dao;

import io.realm.RealmConfiguration;

/**
 * 类名：RealmConfig
 * 类描述：Realm设置类
 */
public class RealmConfig {
    public static final String DATABASE_NAME = "realm_database";
    public static final Long DATABASE_VERSION = 4L;

    public static RealmConfiguration getRealmConfig() {
        return new RealmConfiguration.Builder()
                .name(DATABASE_NAME)
                .schemaVersion(DATABASE_VERSION)
                .allowQueriesOnUiThread(true)
                .allowWritesOnUiThread(true)
                .migration(new DataBaseMigration())
                .build();
    }
}
