/*
 * Reads and writes Folder records in the Realm database described by RealmConfig. Every method
 * opens its own Realm instance, runs one query or one write transaction, and closes the instance
 * before returning. Reads hand back copies detached with copyFromRealm, so callers can still use
 * them after the instance is closed. Writes are wrapped in beginTransaction and commitTransaction.
 */
package me.alraria.qinlauncher2.dao;

import com.orhanobut.logger.Logger;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import me.alraria.qinlauncher2.model.Folder;

/**
 * 类名：FolderDao
 * 类描述：文件夹数据库方法
 */
public class FolderDao {
    /**
     * Holds the instance opened by whichever method ran last; each method overwrites it, so it
     * carries no state from one call to the next.
     */
    private Realm realm;

    public List<Folder> findAllFolder() {
        List<Folder> folders = new ArrayList<>(16);
        try {
            // 初始化Realm
            realm = Realm.getInstance(RealmConfig.getRealmConfig());
            // 查询所有数据
            RealmResults<Folder> realmResults = realm.where(Folder.class).findAll();
            if (realmResults != null) {
                // copyFromRealm turns the live results into ordinary objects, because managed
                // results can no longer be read once the instance is closed.
                folders = realm.copyFromRealm(realmResults);
                realm.close();
            } else {
                realm.close();
            }
        }catch (Exception e) {
            // 打印错误日志
            Logger.e("getAllFolder" + e.toString());
        }finally {
            // 关闭数据库
            realm.close();
        }
        // If the query threw, the exception is only logged and the empty list created at the start
        // is returned.
        return folders;
    }

    /**
     * 保存一个单独的模型
     * @param folder 要保存的文件夹
     */
    public void saveFolder(Folder folder) {
        // 初始化Realm
        realm = Realm.getInstance(RealmConfig.getRealmConfig());
        realm.beginTransaction();
        // copyToRealm inserts a new object and must run between beginTransaction and
        // commitTransaction, or Realm rejects the write.
        realm.copyToRealm(folder);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * 更新文件夹信息
     * @param folder 要更新的文件夹
     */
    public void updateFolder(Folder folder) {
        // 初始化Realm
        realm = Realm.getInstance(RealmConfig.getRealmConfig());
        realm.beginTransaction();
        // 更新数据
        realm.copyToRealmOrUpdate(folder);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * 删除文件夹
     * @param folder 要删除的文件夹
     */
    public void deleteFolder(Folder folder) {
        // 初始化Realm
        realm = Realm.getInstance(RealmConfig.getRealmConfig());
        realm.beginTransaction();
        // 删除数据
        Folder realmFolder = realm.where(Folder.class).equalTo("id", folder.getId()).findFirst();
        if (realmFolder != null) {
            realmFolder.deleteFromRealm();
        }
        realm.commitTransaction();
        realm.close();
    }
}
