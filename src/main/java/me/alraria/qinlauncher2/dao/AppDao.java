/*
 * Persists and queries App records in Realm for the app drawer. Each method opens a Realm instance
 * from RealmConfig into the shared field and runs one write transaction or one query. It then
 * copies any results out with copyFromRealm and closes the instance, so returned apps stay
 * readable and editable after the Realm is gone. Reads filter on App fields and on fields of its
 * linked appDrawer object. Query methods that catch exceptions log them through Logger and return
 * an empty list, null or zero instead.
 */
package me.alraria.qinlauncher2.dao;

import com.orhanobut.logger.Logger;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import me.alraria.qinlauncher2.model.App;
import me.alraria.qinlauncher2.model.Folder;

public class AppDao {

    /**
     * Reassigned by every method; no instance stays open between calls.
     */
    private Realm realm;

    /**
     * Inserts with copyToRealm, whereas updateApp uses copyToRealmOrUpdate to overwrite rows that
     * are already stored.
     */
    public void saveApp(List<App> apps) {
        realm = Realm.getInstance(RealmConfig.getRealmConfig());
        realm.beginTransaction();
        //复制到数据库
        realm.copyToRealm(apps);
        //提交事务
        realm.commitTransaction();
        realm.close();
    }

    /**
     * copyToRealmOrUpdate writes every field of the passed object over the stored row with the
     * same primary key, or inserts it when none exists. A partly filled App therefore replaces the
     * stored values with its own.
     */
    public void updateApp(App app) {
        //获取当前线程的Realm实例
        realm = Realm.getInstance(RealmConfig.getRealmConfig());
        //开启事务
        realm.beginTransaction();
        //写入更新
        realm.copyToRealmOrUpdate(app);
        //提交事务
        realm.commitTransaction();
        realm.close();
    }

    /**
     * List form of the same upsert, written in one transaction that is committed once after the
     * whole list.
     */
    public void updateApp(List<App> appList) {
        //获取当前线程的Realm实例
        realm = Realm.getInstance(RealmConfig.getRealmConfig());
        //开启事务
        realm.beginTransaction();
        //写入更新
        realm.copyToRealmOrUpdate(appList);
        //提交事务
        realm.commitTransaction();
        realm.close();
    }


    /**
     * Removes every stored entry of the package whatever its class name, so two entries of one
     * package both go. With no match the loop is skipped and an empty transaction is still
     * committed.
     */
    public void deleteApp(String packageName) {
        //获取当前线程的Realm实例
        realm = Realm.getInstance(RealmConfig.getRealmConfig());
        //开启事务
        realm.beginTransaction();
        //写入更新
        RealmResults<App> realmResults = realm.where(App.class)
                .equalTo("packageName", packageName)
                .findAll();
        if (realmResults.size() > 0) {
            for (App app :
                    realmResults) {
                app.deleteFromRealm();
            }
        }
        //提交事务
        realm.commitTransaction();
        realm.close();

    }

    /**
     * Narrower than the one-argument deleteApp: only rows matching both packageName and clazzName
     * are removed.
     */
    public void deleteApp(String packageName, String clazzName) {
        //获取当前线程的Realm实例
        realm = Realm.getInstance(RealmConfig.getRealmConfig());
        //开启事务
        realm.beginTransaction();
        //写入更新
        RealmResults<App> realmResults = realm.where(App.class)
                .equalTo("packageName", packageName)
                .and()
                .equalTo("clazzName", clazzName)
                .findAll();
        if (realmResults.size() > 0) {
            for (App app :
                    realmResults) {
                app.deleteFromRealm();
            }
        }
        //提交事务
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Orders by appType descending, then appDrawer.sorting ascending. For example, rows (type 1,
     * sorting 3), (0, 1) and (1, 2) come back as (1, 2), (1, 3), (0, 1).
     */
    public List<App> findAllApp() {
        realm = Realm.getInstance(RealmConfig.getRealmConfig());
        RealmResults<App> results = realm.where(App.class).findAll();
        RealmResults<App> realmResultsSort = results.sort(
                new String[]{"appType", "appDrawer.sorting"},
                new Sort[]{Sort.DESCENDING, Sort.ASCENDING});
        List<App> appList = realm.copyFromRealm(realmResultsSort);
        realm.close();
        return appList;
    }

    /**
     * Returns a detached copy of the first app with this id, or null; exceptions are not caught
     * here.
     */
    public App findAppById(String id) {
        realm = Realm.getInstance(RealmConfig.getRealmConfig());
        App appRealm = realm.where(App.class).equalTo("id", id).findFirst();
        App app = appRealm == null ? null : realm.copyFromRealm(appRealm);
        realm.close();
        return app;
    }

    /**
     * Returns visible apps outside folders, where appDrawer.hidden and appDrawer.inFolder are both
     * false. orderBy 0 sorts by appDrawer.sorting alone, 1 by appType descending then sorting, and
     * 2 by appType ascending then sorting. asc sets only the direction of sorting: 0 ascending,
     * anything else descending, so orderBy 1 with asc 1 gives appType descending and sorting
     * descending. Any other orderBy returns the empty starting list.
     */
    public List<App> findAppListByNotInFolder(int asc, int orderBy) {
        List<App> appList = new ArrayList<>(16);
        try {
            realm = Realm.getInstance(RealmConfig.getRealmConfig());
            RealmResults<App> results = realm.where(App.class)
                    .equalTo("appDrawer.hidden", false)
                    .and()
                    .equalTo("appDrawer.inFolder", false)
                    .findAll();
            if (results != null) {
                if (orderBy == 0) {
                    if (asc == 0) {
                        appList = realm.copyFromRealm(results.sort("appDrawer.sorting", Sort.ASCENDING));
                    } else {
                        appList = realm.copyFromRealm(results.sort("appDrawer.sorting", Sort.DESCENDING));
                    }
                } else if (orderBy == 1) {
                    if (asc == 0) {
                        appList = realm.copyFromRealm(results.sort(
                                new String[]{"appType", "appDrawer.sorting"},
                                new Sort[]{Sort.DESCENDING, Sort.ASCENDING}));
                    } else {
                        appList = realm.copyFromRealm(results.sort(
                                new String[]{"appType", "appDrawer.sorting"},
                                new Sort[]{Sort.DESCENDING, Sort.DESCENDING}));
                    }
                } else if (orderBy == 2) {
                    if (asc == 0) {
                        appList = realm.copyFromRealm(results.sort(
                                new String[]{"appType", "appDrawer.sorting"},
                                new Sort[]{Sort.ASCENDING, Sort.ASCENDING}));
                    } else {
                        appList = realm.copyFromRealm(results.sort(
                                new String[]{"appType", "appDrawer.sorting"},
                                new Sort[]{Sort.ASCENDING, Sort.DESCENDING}));
                    }
                }
            }
        } catch (Exception e) {
            // Errors are logged and the initial empty list is returned; the close in finally runs
            // on both paths.
            Logger.e("getAppListByNotInFolder:" + e.toString());
        } finally {
            realm.close();
        }
        return appList;
    }

    /**
     * Uses the same orderBy and asc rules as findAppListByNotInFolder, but selects apps with
     * appDrawer.hidden true, still only those outside folders.
     */
    public List<App> findHiddenAppListByNotInFolder(int asc, int orderBy) {
        List<App> appList = new ArrayList<>(16);
        try {
            realm = Realm.getInstance(RealmConfig.getRealmConfig());
            RealmResults<App> results = realm.where(App.class)
                    .equalTo("appDrawer.hidden", true)
                    .and()
                    .equalTo("appDrawer.inFolder", false)
                    .findAll();
            if (results != null) {
                if (orderBy == 0) {
                    if (asc == 0) {
                        appList = realm.copyFromRealm(results.sort("appDrawer.sorting", Sort.ASCENDING));
                    } else {
                        appList = realm.copyFromRealm(results.sort("appDrawer.sorting", Sort.DESCENDING));
                    }
                } else if (orderBy == 1) {
                    if (asc == 0) {
                        appList = realm.copyFromRealm(results.sort(
                                new String[]{"appType", "appDrawer.sorting"},
                                new Sort[]{Sort.DESCENDING, Sort.ASCENDING}));
                    } else {
                        appList = realm.copyFromRealm(results.sort(
                                new String[]{"appType", "appDrawer.sorting"},
                                new Sort[]{Sort.DESCENDING, Sort.DESCENDING}));
                    }
                } else if (orderBy == 2) {
                    if (asc == 0) {
                        appList = realm.copyFromRealm(results.sort(
                                new String[]{"appType", "appDrawer.sorting"},
                                new Sort[]{Sort.ASCENDING, Sort.ASCENDING}));
                    } else {
                        appList = realm.copyFromRealm(results.sort(
                                new String[]{"appType", "appDrawer.sorting"},
                                new Sort[]{Sort.ASCENDING, Sort.DESCENDING}));
                    }
                }
            }
        } catch (Exception e) {
            Logger.e("getHiddenAppListByNotInFolder:" + e.toString());
        } finally {
            realm.close();
        }
        return appList;
    }


    /**
     * Matches on the linked folder id with appDrawer.inFolder true, ordered by
     * appDrawer.sortingInFolder ascending. This starts from null, so an exception, including one
     * from a null folder, returns null rather than an empty list.
     */
    public List<App> findAppInFolder(Folder folder) {
        List<App> appList = null;
        try {
            realm = Realm.getInstance(RealmConfig.getRealmConfig());
            RealmResults<App> results = realm.where(App.class)
                    .equalTo("appDrawer.folder.id", folder.getId())
                    .and()
                    .equalTo("appDrawer.inFolder", true)
                    .findAll();
            RealmResults<App> realmResultsSort = results.sort("appDrawer.sortingInFolder", Sort.ASCENDING);
            appList = realm.copyFromRealm(realmResultsSort);
        } catch (Exception e) {
            Logger.e("findAppInFolder:" + e.toString());
        } finally {
            realm.close();
        }
        return appList;
    }

    /**
     * Nothing is caught here. Returns the first app at the given position in the folder, or
     * null when the position is empty.
     */
    public App findAppInFolderBySortingInFolder(Folder folder, int sortingInFolder) {
        // The query checks only the folder id and the position, not appDrawer.inFolder.
        realm = Realm.getInstance(RealmConfig.getRealmConfig());
        App appRealm = realm.where(App.class)
                .equalTo("appDrawer.folder.id", folder.getId())
                .and()
                .equalTo("appDrawer.sortingInFolder", sortingInFolder)
                .findFirst();
        App app = appRealm == null ? null : realm.copyFromRealm(appRealm);
        realm.close();
        return app;
    }

    /**
     * Covers hidden apps both inside and outside folders, since inFolder is not filtered; ordered
     * by appType descending, then sorting ascending.
     */
    public List<App> findHiddenApp() {
        List<App> appList = new ArrayList<>(16);
        try {
            realm = Realm.getInstance(RealmConfig.getRealmConfig());
            RealmResults<App> results = realm.where(App.class)
                    .equalTo("appDrawer.hidden", true)
                    .findAll();
            if (results != null) {
                appList = realm.copyFromRealm(results.sort(
                        new String[]{"appType", "appDrawer.sorting"},
                        new Sort[]{Sort.DESCENDING, Sort.ASCENDING}));
            }
        } catch (Exception e) {
            Logger.e("findHiddenApp:" + e.toString());
        } finally {
            realm.close();
        }
        return appList;
    }

    /**
     * Returns every entry for the package, ordered by appDrawer.sorting ascending; the list is
     * empty on no match or on error.
     */
    public List<App> findAppByPackageName(String packageName) {
        List<App> appList = new ArrayList<>(16);
        try {
            realm = Realm.getInstance(RealmConfig.getRealmConfig());
            RealmResults<App> appRealm = realm.where(App.class)
                    .equalTo("packageName", packageName)
                    .findAll();
            if (appRealm != null) {
                appList = realm.copyFromRealm(appRealm.sort("appDrawer.sorting", Sort.ASCENDING));
            }
        } catch (Exception e) {
            Logger.e("findAppByPackageName:" + e.toString());
        } finally {
            realm.close();
        }
        return appList;
    }

    /**
     * The return expression is evaluated before finally runs, so copyFromRealm completes before
     * the instance closes. No match and a logged failure both give null.
     */
    public App findAppByPackageNameAndClazzName(String packageName, String clazzName) {
        try {
            realm = Realm.getInstance(RealmConfig.getRealmConfig());
            App appRealm = realm.where(App.class)
                    .equalTo("packageName", packageName)
                    .and()
                    .equalTo("clazzName", clazzName)
                    .findFirst();
            if (appRealm != null) {
                return realm.copyFromRealm(appRealm);
            } else {
                return null;
            }
        } catch (Exception e) {
            Logger.e("findAppByPackageNameAndClazzName:" + e.toString());
            return null;
        } finally {
            realm.close();
        }
    }

    /**
     * The count is 0 when no row matches or on error, and above 1 when the pair is stored more
     * than once. It is the size of a sorted detached copy, so the sort does not change it.
     */
    public int hasAppCount(String packageName, String clazzName) {
        int count = 0;
        try {
            realm = Realm.getInstance(RealmConfig.getRealmConfig());
            RealmResults<App> appRealm = realm.where(App.class)
                    .equalTo("packageName", packageName)
                    .and()
                    .equalTo("clazzName", clazzName)
                    .findAll();
            if (appRealm != null) {
                count = realm.copyFromRealm(appRealm.sort("appDrawer.sorting", Sort.ASCENDING)).size();
            }
        } catch (Exception e) {
            Logger.e("hasAppCount:" + e.toString());
        } finally {
            realm.close();
        }
        return count;
    }
}
