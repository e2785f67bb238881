/*
 * Stores and reads Action records in Realm. Each method opens its own Realm instance from
 * RealmConfig, does one write transaction or one query, and closes it before returning. Because of
 * that, callers get detached copies rather than live objects.
 */
package me.alraria.qinlauncher2.dao;

import com.orhanobut.logger.Logger;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import me.alraria.qinlauncher2.model.Action;

public class ActionDao {

    /**
     * Reassigned by every call; no instance stays open between calls because each method closes it
     * before returning.
     */
    private Realm realm;

    public void saveAction(List<Action> actions) {
        realm = Realm.getInstance(RealmConfig.getRealmConfig());
        realm.beginTransaction();
        //复制到数据库
        realm.copyToRealm(actions);
        //提交事务
        realm.commitTransaction();
        realm.close();
    }

    public void saveAction(Action action) {
        realm = Realm.getInstance(RealmConfig.getRealmConfig());
        realm.beginTransaction();
        //复制到数据库
        realm.copyToRealm(action);
        //提交事务
        realm.commitTransaction();
        realm.close();
    }

    public Action findActionByActionName(String actionName) {
        Action action = null;
        try {
            realm = Realm.getInstance(RealmConfig.getRealmConfig());
            Action actionRealm = realm.where(Action.class).equalTo("actionName", actionName).findFirst();
            // copyFromRealm detaches the result so it stays usable after close. A missing name
            // yields null, and any exception is logged and also yields null.
            action = actionRealm == null ? null : realm.copyFromRealm(actionRealm);
            realm.close();
        } catch (Exception e) {
            Logger.e("findActionByActionName:" + e.toString());
        }
        return action;
    }

    public List<Action> findAllAction() {
        realm = Realm.getInstance(RealmConfig.getRealmConfig());
        RealmResults<Action> results = realm.where(Action.class).findAll();
        List<Action> appList = realm.copyFromRealm(results);
        realm.close();
        return appList;
    }

    public Action findActionById(String id) {
        realm = Realm.getInstance(RealmConfig.getRealmConfig());
        Action actionRealm = realm.where(Action.class).equalTo("id", id).findFirst();
        // Unlike findActionByActionName, no exception is caught here, so a failed open or query
        // reaches the caller.
        Action action=actionRealm == null ? null : realm.copyFromRealm(actionRealm);
        realm.close();
        return action;
    }

}
