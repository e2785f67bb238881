/*
 * Manages StandardDesktopModel pages in the Realm database from RealmConfig. Each call opens a
 * Realm instance, runs one query or one write transaction, and closes the instance. The two list
 * reads return detached copies sorted by pageNumber, and one of them leaves out pages whose hidden
 * flag is true. Saves insert whole lists, and updates insert or overwrite by primary key. Deletion
 * and page-number lookup resolve a single managed page first.
 */
package me.alraria.qinlauncher2.dao;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

import me.alraria.qinlauncher2.model.StandardDesktopModel;

/**
 * 类名：StandardDesktopDao
 */
public class StandardDesktopDao {
    /**
     * Reassigned by every method, so it holds no instance that outlives a call.
     */
    private Realm realm;

    /**
     * 查找全部Standard Desktop
     * @return 全部Standard Desktop
     */
    public List<StandardDesktopModel> findAll() {
        // 获取Realm实例
        realm = Realm.getInstance(RealmConfig.getRealmConfig());
        // Keeps only pages whose hidden flag is false; for example, pages 0, 1 (hidden) and 2 come
        // back as pages 0 and 2.
        RealmResults<StandardDesktopModel> realmResults = realm.where(StandardDesktopModel.class).equalTo("hidden", false).findAll();
        List<StandardDesktopModel> desktopModels = realm.copyFromRealm(realmResults.sort("pageNumber", Sort.ASCENDING));
        realm.close();
        return desktopModels;
    }

    /**
     * 查找全部Standard Desktop页面（包括隐藏页面）
     * @return 全部Standard Desktop页面列表
     */
    public List<StandardDesktopModel> findAllIncludeHidden() {
        realm = Realm.getInstance(RealmConfig.getRealmConfig());
        RealmResults<StandardDesktopModel> realmResults = realm.where(StandardDesktopModel.class).findAll();
        // Hidden pages stay in the list at their pageNumber position, so pages 0, 1 (hidden) and 2
        // all come back in that order.
        List<StandardDesktopModel> desktopModels = realm.copyFromRealm(realmResults.sort("pageNumber", Sort.ASCENDING));
        realm.close();
        return desktopModels;
    }

    /**
     * 保存Standard Desktop
     * @param desktopModels Desktop信息
     */
    public void saveStandardDesktopModel(List<StandardDesktopModel> desktopModels) {
        // 获取Realm实例
        realm = Realm.getInstance(RealmConfig.getRealmConfig());
        realm.beginTransaction();
        // copyToRealm only inserts, unlike copyToRealmOrUpdate in the next method, and the whole
        // list is committed in one transaction.
        realm.copyToRealm(desktopModels);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * 更新Standard Desktop
     * @param desktopModels Desktop信息
     */
    public void updateStandardDesktopModel(List<StandardDesktopModel> desktopModels) {
        // 获取Realm实例
        realm = Realm.getInstance(RealmConfig.getRealmConfig());
        realm.beginTransaction();
        // Each page is inserted, or overwrites the stored page that has the same primary key.
        realm.copyToRealmOrUpdate(desktopModels);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * 删除Standard desktop
     * @param standardDesktopModel desktop
     */
    public void deleteStandardDesktopModel(StandardDesktopModel standardDesktopModel) {
        // 获取Realm实例
        realm = Realm.getInstance(RealmConfig.getRealmConfig());
        realm.beginTransaction();
        // The page is found again by id because only a managed object can be deleted; if no page
        // has that id, the store is left unchanged.
        StandardDesktopModel model = realm.where(StandardDesktopModel.class).equalTo("id", standardDesktopModel.getId()).findFirst();
        if (model != null) {
            model.deleteFromRealm();
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * 根据页面编号查找 Standard Desktop Model
     * @param pageNumber 页面编号
     * @return Standard Desktop Model
     */
    public StandardDesktopModel findSdmByPageNumber(int pageNumber) {
        realm = Realm.getInstance(RealmConfig.getRealmConfig());
        // When more than one page has this number only the first match is returned; if there is no
        // match, null is returned.
        StandardDesktopModel realmSdm = realm.where(StandardDesktopModel.class).equalTo("pageNumber", pageNumber).findFirst();
        StandardDesktopModel standardDesktopModel = realmSdm == null ? null : realm.copyFromRealm(realmSdm);
        realm.close();
        return standardDesktopModel;
    }
}
