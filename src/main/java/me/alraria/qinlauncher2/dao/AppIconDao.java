/*
 * Saves one AppIcon by opening a Realm from RealmConfig, copying the icon in within a write
 * transaction, then closing the instance.
 */
package me.alraria.qinlauncher2.dao;

import io.realm.Realm;

import me.alraria.qinlauncher2.model.AppIcon;

public class AppIconDao {

    private Realm realm;

    public void saveAppIcon(AppIcon appIcon) {
        realm = Realm.getInstance(RealmConfig.getRealmConfig());
        realm.beginTransaction();
        //复制到数据库
        realm.copyToRealm(appIcon);
        //提交事务
        realm.commitTransaction();
        realm.close();
    }


}
