/*
 * Saves, updates and reads DockAction records in Realm. Each method opens a Realm instance from
 * RealmConfig into the shared field, does one transaction or query, and closes it. Reads return
 * detached copies made with copyFromRealm. Lookups go by icon number and name, or by the package
 * name of the linked app.
 */
package me.alraria.qinlauncher2.dao;

import com.orhanobut.logger.Logger;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import me.alraria.qinlauncher2.model.DockAction;

public class DockActionDao {

    private Realm realm;

    /**
     * Inserts with copyToRealm; the update methods below use copyToRealmOrUpdate to overwrite rows
     * already stored.
     */
    public void saveDockAction(List<DockAction> dockActions) {
        realm = Realm.getInstance(RealmConfig.getRealmConfig());
        realm.beginTransaction();
        //复制到数据库
        realm.copyToRealm(dockActions);
        //提交事务
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Replaces the stored row that shares the object's primary key with every field of the given
     * object, or inserts it when none exists.
     */
    public void updateDockAction(DockAction dockAction) {
        //获取当前线程的Realm实例
        realm = Realm.getInstance(RealmConfig.getRealmConfig());
        //开启事务
        realm.beginTransaction();
        //写入更新
        realm.copyToRealmOrUpdate(dockAction);
        //提交事务
        realm.commitTransaction();
        realm.close();
    }

    /**
     * List form of the upsert, all written in one transaction that is committed at the end.
     */
    public void updateDockAction(List<DockAction> dockActions) {
        //获取当前线程的Realm实例
        realm = Realm.getInstance(RealmConfig.getRealmConfig());
        //开启事务
        realm.beginTransaction();
        //写入更新
        realm.copyToRealmOrUpdate(dockActions);
        //提交事务
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Returns every stored dock action as detached copies, unsorted; exceptions are not caught
     * here.
     */
    public List<DockAction> findAllDockAction() {
        realm = Realm.getInstance(RealmConfig.getRealmConfig());
        RealmResults<DockAction> results = realm.where(DockAction.class).findAll();
        List<DockAction> dockActionList = realm.copyFromRealm(results);
        realm.close();
        return dockActionList;
    }

    /**
     * Nothing is caught here. Returns the first dock action that matches both the icon number and
     * the icon name, or null when none does.
     */
    public DockAction findDockActionByIconNumberAndIconName(int iconNumber, String iconName) {
        realm = Realm.getInstance(RealmConfig.getRealmConfig());
        DockAction dockActionRealm = realm.where(DockAction.class)
                .equalTo("iconNumber", iconNumber)
                .and()
                .equalTo("iconName", iconName)
                .findFirst();
        DockAction dockAction = dockActionRealm == null ? null : realm.copyFromRealm(dockActionRealm);
        realm.close();
        return dockAction;
    }

    /**
     * Matches through the linked app's packageName, so dock actions with no linked app never
     * match. Returns an empty list on no match or after a logged error.
     */
    public List<DockAction> findDockActionByPackageName(String packageName) {
        List<DockAction> dockActionList = new ArrayList<>(16);
        try {
            realm = Realm.getInstance(RealmConfig.getRealmConfig());
            RealmResults<DockAction> dockActionRealm = realm.where(DockAction.class)
                    .equalTo("app.packageName", packageName)
                    .findAll();
            if (dockActionRealm != null) {
                dockActionList = realm.copyFromRealm(dockActionRealm);
            }
        } catch (Exception e) {
            Logger.e("findDockActionByPackageName:" + e.toString());
        } finally {
            realm.close();
        }
        return dockActionList;
    }


}
