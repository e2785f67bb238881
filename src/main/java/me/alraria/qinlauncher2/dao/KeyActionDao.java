/*
 * Stores and looks up KeyAction records in the Realm database configured by RealmConfig. Each
 * method opens a fresh Realm instance, runs one query or one write transaction, then closes it;
 * the shared realm field only carries the instance between those steps. Queries filter on keyName,
 * keyType or the linked app's packageName. They return copies detached with copyFromRealm, so the
 * results stay usable after the instance is closed. Saves insert new rows, while updates insert or
 * overwrite rows by primary key, either for one action or for a whole list in a single
 * transaction.
 */
package me.alraria.qinlauncher2.dao;

import com.orhanobut.logger.Logger;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import me.alraria.qinlauncher2.model.KeyAction;

/**
 * 类名：KeyActionDao
 * 类描述：按键动作的数据操作
 */
public class KeyActionDao {
    /**
     * Overwritten by every method with the instance it opens, so it holds nothing between calls.
     */
    private Realm realm;

    /**
     * 保存一个List的按键动作
     * @param keyActions 按键动作
     */
    public void saveKeyAction(List<KeyAction> keyActions) {
        // 初始化Realm
        realm = Realm.getInstance(RealmConfig.getRealmConfig());
        realm.beginTransaction();
        // 保存数据
        realm.copyToRealm(keyActions);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * 更新按键动作信息
     * @param ka 要更新的按键动作信息
     */
    public void updateKeyAction(KeyAction ka) {
        // 初始化Realm
        realm = Realm.getInstance(RealmConfig.getRealmConfig());
        realm.beginTransaction();
        // Inserts the action, or replaces the stored action that has the same primary key.
        realm.copyToRealmOrUpdate(ka);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * 更新一个List的数据
     * @param keyActions 按键动作
     */
    public void updateKeyAction(List<KeyAction> keyActions) {
        realm = Realm.getInstance(RealmConfig.getRealmConfig());
        realm.beginTransaction();
        // Writes every element in one transaction; each element is inserted or replaces the stored
        // row that shares its primary key.
        realm.copyToRealmOrUpdate(keyActions);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * 查询全部按键动作
     * @return 查询到的全部按键动作
     */
    public List<KeyAction> findAllKeyAction() {
        // 初始化Realm
        realm = Realm.getInstance(RealmConfig.getRealmConfig());
        // 查询
        RealmResults<KeyAction> realmResults = realm.where(KeyAction.class).findAll();
        // Detaching the results before close lets the caller keep reading the returned list.
        List<KeyAction> keyList = realm.copyFromRealm(realmResults);
        realm.close();
        return keyList;
    }

    /**
     * 根据按键名称查询按键动作
     * @param keyName 按键名
     * @param keyType 按键类型
     * @return 按键动作
     */
    public KeyAction findKeyActionByKeyNameAndKeyType(String keyName, int keyType) {
        try {
            // 初始化Realm
            realm = Realm.getInstance(RealmConfig.getRealmConfig());
            // 查询
            KeyAction realmKeyAction= realm.where(KeyAction.class).equalTo("keyName",keyName).and().equalTo("keyType",keyType).findFirst();
            KeyAction keyAction = realmKeyAction == null ? null : realm.copyFromRealm(realmKeyAction);
            realm.close();
            return keyAction;
        }catch (Exception e) {
            // Any exception, including one raised while opening the instance, is logged and
            // reported as null, the same as no match.
            Logger.e("findKeyActionByKeyNameAndKeyType:" + e.toString());
            return null;
        }
    }

    /**
     * 根据按键类型进行查询
     * @param keyType 按键类型
     * @return 按键动作列表
     */
    public List<KeyAction> findKeyActionListByKeyType(int keyType) {
        // 初始化
        realm = Realm.getInstance(RealmConfig.getRealmConfig());
        // 查找
        RealmResults<KeyAction> keyActionRealmResults = realm.where(KeyAction.class).equalTo("keyType", keyType).findAll();
        List<KeyAction> keyActions = realm.copyFromRealm(keyActionRealmResults);
        realm.close();
        return keyActions;
    }

    /**
     * 根据应用的包名查找关联的按键动作
     * @param packageName 应用的包名
     * @return 与提供的包名主键相同的按键动作
     */
    public List<KeyAction> findKeyActionByPackageName(String packageName) {
        List<KeyAction> keyActions = new ArrayList<>(16);
        try {
            realm = Realm.getInstance(RealmConfig.getRealmConfig());
            // The dotted field path queries through the linked app object, matching actions whose
            // app has this package name.
            RealmResults<KeyAction> keyActionRealmResults = realm.where(KeyAction.class).equalTo("app.packageName", packageName).findAll();
            if (keyActionRealmResults != null) {
                keyActions = realm.copyFromRealm(keyActionRealmResults);
            }
        } catch (Exception e) {
            // On failure the empty list created before the try block is returned.
            Logger.e("findKeyActionByPackageName:" + e.toString());
        } finally {
            realm.close();
        }
        return keyActions;
    }
}
