/*
 * Supplies the app drawer with its entries and changes folder membership, order, hiding and icons
 * through AppDao, AppIconDao and FolderDao. getAppAndFolderList and getHiddenAppList write into
 * the same MutableLiveData and return it, so observers see the result of whichever was called
 * last. Folder membership lives in each app's AppDrawer as an inFolder flag, a folder reference
 * and a sortingInFolder index. The methods here set that index to 0..n-1 inside a folder and -1
 * outside one. DAO calls run synchronously on the caller's thread.
 */
package me.alraria.qinlauncher2.viewmodel.drawer;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.alraria.qinlauncher2.dao.AppDao;
import me.alraria.qinlauncher2.dao.AppIconDao;
import me.alraria.qinlauncher2.dao.FolderDao;
import me.alraria.qinlauncher2.model.App;
import me.alraria.qinlauncher2.model.AppAndFolder;
import me.alraria.qinlauncher2.model.AppIcon;
import me.alraria.qinlauncher2.model.Folder;
import me.alraria.qinlauncher2.util.SharedPreferencesUtil;

public class DrawerViewModel extends ViewModel {

    private final AppDao appDao;
    private final AppIconDao appIconDao;
    private final FolderDao folderDao;

    /**
     * Shared by both list getters; each call overwrites its value.
     */
    private final MutableLiveData<List<AppAndFolder>> appAndFolderList;

    public DrawerViewModel() {
        this.appDao = new AppDao();
        this.appIconDao = new AppIconDao();
        this.folderDao = new FolderDao();
        appAndFolderList = new MutableLiveData<>();
    }

    /**
     * sorting and systemAppSorting order only the apps. Every folder is added on every call
     * regardless of them.
     */
    public LiveData<List<AppAndFolder>> getAppAndFolderList(int sorting, int systemAppSorting) {
        List<AppAndFolder> appFolderList = new ArrayList<>(16);

        // Only apps outside any folder are listed; apps inside folders are reached through
        // getAppInFolderList.
        List<App> apps = appDao.findAppListByNotInFolder(sorting, systemAppSorting);

        List<Folder> folders = folderDao.findAllFolder();

        if (folders.size() > 0) {
            // "1": folders before apps, "2": apps before folders
            String sort = SharedPreferencesUtil.getInstance().getString("app_drawer_folder", "1");
            // With any other stored value neither case runs, and the list stays empty even though
            // apps exist.
            switch (sort) {
                case "1":
                    for (Folder f : folders) {
                        AppAndFolder folder = AppAndFolder.Builder.builder().isApp(false).isFolder(true).folder(f).build();
                        appFolderList.add(folder);
                    }
                    if (apps.size() > 0) {
                        for (App app : apps) {
                            AppAndFolder appOne = AppAndFolder.Builder.builder().isApp(true).isFolder(false).app(app).build();
                            appFolderList.add(appOne);
                        }
                    }
                    break;
                case "2":
                    if (apps.size() > 0) {
                        for (App app : apps) {
                            AppAndFolder appOne = AppAndFolder.Builder.builder().isApp(true).isFolder(false).app(app).build();
                            appFolderList.add(appOne);
                        }
                    }
                    for (Folder f : folders) {
                        AppAndFolder folder = AppAndFolder.Builder.builder().isApp(false).isFolder(true).folder(f).build();
                        appFolderList.add(folder);
                    }
                    break;
            }
        } else {
            if (apps.size() > 0) {
                for (App app : apps) {
                    AppAndFolder appOne = AppAndFolder.Builder.builder().isApp(true).isFolder(false).app(app).build();
                    appFolderList.add(appOne);
                }
            }
        }
        // setValue requires the main thread, so these getters must be called from the UI thread.
        appAndFolderList.setValue(appFolderList);

        return appAndFolderList;
    }

    public LiveData<List<AppAndFolder>> getHiddenAppList(int sorting, int systemAppSorting) {
        List<AppAndFolder> appFolderList = new ArrayList<>(16);

        // No folders are added here; only hidden apps outside folders are wrapped.
        List<App> apps = appDao.findHiddenAppListByNotInFolder(sorting, systemAppSorting);

        if (apps.size() > 0) {
            for (App app : apps) {
                AppAndFolder appOne = AppAndFolder.Builder.builder().isApp(true).isFolder(false).app(app).build();
                appFolderList.add(appOne);
            }
        }
        appAndFolderList.setValue(appFolderList);

        return appAndFolderList;
    }

    public List<App> getAppInFolderList(Folder folder) {
        return appDao.findAppInFolder(folder);
    }

    public List<Folder> getFolderList() {
        return folderDao.findAllFolder();
    }

    public void saveFolder(String folderName) {
        // The id is a random UUID with its dashes removed, giving 32 hex characters.
        Folder folder = Folder.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-", ""))
                .folderName(folderName)
                .build();
        folderDao.saveFolder(folder);
    }

    public void updateFolderName(Folder folder, String folderName) {
        // Mutates the caller's Folder before persisting, so the caller's object already shows the
        // new name.
        folder.setFolderName(folderName);
        folderDao.updateFolder(folder);
    }

    public void deleteFolder(Folder folder) {
        // The apps are released first so that none still points at the deleted folder; -1 marks an
        // app as outside any folder.
        List<App> apps = appDao.findAppInFolder(folder);
        if (apps != null) {
            for (App app : apps) {
                app.getAppDrawer().setInFolder(false);
                app.getAppDrawer().setFolder(null);
                app.getAppDrawer().setSortingInFolder(-1);
            }
            appDao.updateApp(apps);
        }
        folderDao.deleteFolder(folder);
    }

    /**
     * A null lookup is treated as an empty folder, so the app gets index 0. Otherwise the app is
     * appended: with 4 apps it gets index 4.
     */
    public String chosenIntoFolder(Folder folder, App app) {
        List<App> appInFolder = appDao.findAppInFolder(folder);
        if (appInFolder == null) {
            app.getAppDrawer().setInFolder(true);
            app.getAppDrawer().setFolder(folder);
            app.getAppDrawer().setSortingInFolder(0);
            appDao.updateApp(app);
        } else {
            // A folder holds at most 9 apps; at exactly 9 the app is left unchanged and the
            // full-folder message is returned.
            if (appInFolder.size() == 9) {
                return "文件夹已满";
            }
            app.getAppDrawer().setInFolder(true);
            app.getAppDrawer().setFolder(folder);
            app.getAppDrawer().setSortingInFolder(appInFolder.size());
            appDao.updateApp(app);
        }
        return "完成";
    }

    public void appInFolderUpOrDown(String type, App app, Folder folder) {
        // Swaps indices with the neighbour one step away. For example, an app at 2 moving up
        // trades with the app at 1, ending at 1 while the neighbour takes 2. Both are saved, and
        // any other type does nothing.
        if ("up".equals(type)) {
            App findApp = appDao.findAppInFolderBySortingInFolder(folder, app.getAppDrawer().getSortingInFolder() - 1);
            int findAppSort = findApp.getAppDrawer().getSortingInFolder();
            findApp.getAppDrawer().setSortingInFolder(app.getAppDrawer().getSortingInFolder());
            app.getAppDrawer().setSortingInFolder(findAppSort);

            appDao.updateApp(app);
            appDao.updateApp(findApp);
        } else if ("down".equals(type)) {
            App findApp = appDao.findAppInFolderBySortingInFolder(folder, app.getAppDrawer().getSortingInFolder() + 1);
            int findAppSort = findApp.getAppDrawer().getSortingInFolder();
            findApp.getAppDrawer().setSortingInFolder(app.getAppDrawer().getSortingInFolder());
            app.getAppDrawer().setSortingInFolder(findAppSort);

            appDao.updateApp(app);
            appDao.updateApp(findApp);
        }
    }

    public void appInFolderOut(App app, Folder folder) {
        app.getAppDrawer().setInFolder(false);
        app.getAppDrawer().setFolder(null);
        app.getAppDrawer().setSortingInFolder(-1);

        // The app is saved as out before querying, so the lookup returns only the apps that
        // remain.
        appDao.updateApp(app);

        List<App> appInFolder = appDao.findAppInFolder(folder);

        // renumber the remaining apps so their order stays contiguous
        for (int i = 0; i < appInFolder.size(); i++) {
            // Indices follow the order the DAO returns; for example, three remaining apps become
            // 0, 1 and 2.
            appInFolder.get(i).getAppDrawer().setSortingInFolder(i);
        }

        appDao.updateApp(appInFolder);
    }

    public void hiddenApp(App app) {
        // A null app is ignored.
        if (app != null) {
            app.getAppDrawer().setHidden(true);
            appDao.updateApp(app);
        }
    }

    public void editApp(App app) {
        // Persists whatever fields the caller has already changed on the app.
        appDao.updateApp(app);
    }

    public void saveAppIcon(AppIcon appIcon) {
        appIconDao.saveAppIcon(appIcon);
    }
}
