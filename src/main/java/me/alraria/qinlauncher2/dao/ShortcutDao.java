/*
 * Persists Shortcut entries in the Realm database from RealmConfig, opening and closing a Realm
 * instance inside every method. Writes run in a transaction and insert or overwrite by primary
 * key, and deletion first looks the shortcut up by id. Reads return detached copies: the full list
 * comes back ordered by the sorting field, and a single lookup is keyed on a sorting value.
 */
package me.alraria.qinlauncher2.dao;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

import me.alraria.qinlauncher2.model.Shortcut;

/**
 * 类名：ShortcutDao
 * 类描述：快捷菜单数据库操作接口
 */
public class ShortcutDao {
    private Realm realm;

    /**
     * 保存Shortcut
     * @param shortcut 快捷菜单
     */
    public void saveShortcut(Shortcut shortcut) {
        realm = Realm.getInstance(RealmConfig.getRealmConfig());
        realm.beginTransaction();
        // Unlike the save methods of the other DAOs here, this one also overwrites an existing
        // shortcut that has the same primary key.
        realm.copyToRealmOrUpdate(shortcut);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * 更新Shortcut数据
     * @param shortcuts 多个Shortcut数据的List
     */
    public void updateShortcut(List<Shortcut> shortcuts) {
        realm = Realm.getInstance(RealmConfig.getRealmConfig());
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(shortcuts);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * 删除单个Shortcut数据
     * @param shortcut 单个快捷菜单数据
     */
    public void deleteShortcut(Shortcut shortcut) {
        realm = Realm.getInstance(RealmConfig.getRealmConfig());
        realm.beginTransaction();
        // Only the managed object found by id can be deleted; if no shortcut has that id, the
        // transaction commits without change.
        Shortcut s = realm.where(Shortcut.class).equalTo("id", shortcut.getId()).findFirst();
        if (s != null) {
            s.deleteFromRealm();
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * 查找全部shortcut
     * @return 全部Shortcut数据
     */
    public List<Shortcut> findAllShortcut() {
        realm = Realm.getInstance(RealmConfig.getRealmConfig());
        RealmResults<Shortcut> shortcutRealmResults = realm.where(Shortcut.class).findAll();
        // Sorting happens before the copy, so the returned list keeps ascending order; for
        // example, sorting values 2, 0, 1 come back as 0, 1, 2.
        List<Shortcut> shortcutList = realm.copyFromRealm(shortcutRealmResults.sort(new String[]{"sorting"}, new Sort[]{Sort.ASCENDING}));
        realm.close();
        return shortcutList;
    }

    /**
     * 根据sorting字段查找shortcut
     * @param sorting sorting字段
     * @return Shortcut
     */
    public Shortcut findShortcutBySorting(int sorting) {
        realm = Realm.getInstance(RealmConfig.getRealmConfig());
        // If several shortcuts share this sorting value only the first match is returned; if there
        // is no match, null is returned.
        Shortcut realmShortcut = realm.where(Shortcut.class).equalTo("sorting", sorting).findFirst();
        Shortcut shortcut = realmShortcut == null ? null : realm.copyFromRealm(realmShortcut);
        realm.close();
        return shortcut;
    }
}
