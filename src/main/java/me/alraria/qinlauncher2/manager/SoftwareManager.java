/*
 * Reads the installed launchable activities from the package manager and turns each into an App
 * record with a new drawer entry. It keeps the stored App rows in step when a package is added,
 * removed, replaced or changed. It also starts activities, the settings details screen, the
 * uninstall dialog and app shortcuts. One lazily built instance holds the package manager and
 * three DAOs, which every caller shares. Each package-event method queries the live package
 * manager first, then saves, updates or deletes stored rows by comparing with what the system
 * reports.
 */
package me.alraria.qinlauncher2.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.net.Uri;
import android.os.Build;
import android.os.UserHandle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import me.alraria.qinlauncher2.MyApplication;
import me.alraria.qinlauncher2.dao.AppDao;
import me.alraria.qinlauncher2.dao.DockActionDao;
import me.alraria.qinlauncher2.dao.KeyActionDao;
import me.alraria.qinlauncher2.model.App;
import me.alraria.qinlauncher2.model.AppDrawer;
import me.alraria.qinlauncher2.model.DockAction;
import me.alraria.qinlauncher2.model.IconSelect;
import me.alraria.qinlauncher2.model.KeyAction;
import me.alraria.qinlauncher2.util.Han2PinYinUtil;
import me.alraria.qinlauncher2.util.ToastUtil;

/**
 * Process-wide singleton: the constructor is private, so getInstance is the only way to obtain it.
 */
public class SoftwareManager {

    /**
     * volatile so that a thread reading a non-null reference outside the lock in getInstance sees
     * a fully constructed instance.
     */
    private static volatile SoftwareManager softwareManager = null;

    /**
     * The application's package manager, used by the listing methods. The package-event methods
     * use the manager of the context passed to them instead.
     */
    private final PackageManager packageManager;
    private final AppDao appDao;
    private final KeyActionDao keyActionDao;
    private final DockActionDao dockActionDao;

    /**
     * MyApplication's instance must already exist, since the package manager is taken from it. The
     * three DAOs are created once here and reused by every method.
     */
    private SoftwareManager() {
        super();
        packageManager = MyApplication.getInstance().getPackageManager();
        appDao = new AppDao();
        keyActionDao = new KeyActionDao();
        dockActionDao = new DockActionDao();
    }

    public static SoftwareManager getInstance() {
        // Double-checked locking: the unlocked test avoids synchronizing once the instance exists.
        // The second test inside the lock stops two threads that both saw null from each building
        // an instance.
        if (softwareManager == null) {
            synchronized (SoftwareManager.class) {
                if (softwareManager == null) {
                    softwareManager = new SoftwareManager();
                }
            }
        }
        return softwareManager;
    }

    public PackageManager getPackageManager() {
        return packageManager;
    }

    // 获取包含intent.Category.LAUNCHER的activity
    private List<ResolveInfo> getResolveInfoList() {
        // Queries every activity on the device whose filter declares MAIN plus LAUNCHER, the
        // entries a home screen lists, with flags 0 for no extra data. An app with two such
        // activities yields two entries.
        Intent intent = new Intent();
        // <action android:name="android.intent.action.MAIN" />
        intent.setAction(Intent.ACTION_MAIN);
        // <category android:name="android.intent.category.LAUNCHER" />
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        // queryIntentActivities 查找在包中有资格处理给定 Intent 的所有活动，并以 ResolveInfo 对象列表的形式返回它们。
        return getPackageManager().queryIntentActivities(
                intent, 0);
    }

    /**
     * Builds one App per launcher activity, so one package can yield several Apps that differ only
     * by class name. Ids are new random UUIDs with the hyphens removed (32 hex characters) on
     * every call, and nothing is saved here.
     */
    public List<App> getApplicationList() {
        List<App> appList = new ArrayList<>(16);
        for (ResolveInfo resolveInfo : getResolveInfoList()) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            // The sorting key is the first char of the pinyin first word, so getFirstWord must
            // return at least one character. An empty result would make charAt(0) throw
            // StringIndexOutOfBoundsException and end the whole listing.
            ApplicationInfo applicationInfo = resolveInfo.activityInfo.applicationInfo;

            // 应用名称
            String label = activityInfo.loadLabel(packageManager).toString();

            // 应用包名
            String packageName = activityInfo.packageName;

            // 应用主类名
            String clazzName = activityInfo.name;

            // 拼音首字符
            String firstWord = Han2PinYinUtil.getFirstWord(label);

            // 应用类型：系统应用或第三方应用
            // android:shareUserId="android.uid.system"的系统应用或rom中已安装的应用为系统应用
            // ApplicationInfo.FLAG_SYSTEM = 0b000000000000000000000000000000001
            int appType = 0;
            // Bit test on FLAG_SYSTEM: flags with that bit set give appType 1, any other flags
            // give 0.
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                appType = 1;
            }

            // 应用
            App app = App.Builder.builder()
                    // UUID生成
                    .id(UUID.randomUUID().toString().replaceAll("-", ""))
                    .appType(appType)
                    .packageName(packageName)
                    .clazzName(clazzName)
                    .label(label)
                    .appDrawer(AppDrawer.Builder.builder()
                            // UUID生成
                            .id(UUID.randomUUID().toString().replaceAll("-", ""))
                            .hidden(false)
                            .firstWord(firstWord)
                            .sorting(firstWord.charAt(0))
                            .inFolder(false)
                            .folder(null)
                            .sortingInFolder(-1)
                            .build())
                    .build();

            // 过滤掉桌面自身
            if (!packageName.equals("me.alraria.qinlauncher2")) {
                // The launcher's own package is excluded by exact name match after its record is
                // built. Every other App starts visible, outside any folder, with sortingInFolder
                // -1.
                appList.add(app);
            }
        }
        return appList;
    }

    /**
     * Collects icon packs, meaning packages that answer any of three theme intent actions, each
     * queried with GET_META_DATA.
     */
    public List<IconSelect> getIconPackageApplicationList() {
        List<IconSelect> appList = new ArrayList<>(16);
        PackageManager packageManager = getPackageManager();

        List<ResolveInfo> mApps = new ArrayList<>(16);

        // Keyed by package name, so a package that answers more than one action appears only once.
        // A later query replaces an earlier entry for the same package; a package matching all
        // three ends with the third query's ResolveInfo.
        Map<String, ResolveInfo> map = new HashMap<>(16);
        List<ResolveInfo> novaIcons = packageManager.queryIntentActivities(new Intent("com.novalauncher.THEME"), PackageManager.GET_META_DATA);
        if (novaIcons != null) {
            for (ResolveInfo resolveInfo : novaIcons) {
                map.put(resolveInfo.activityInfo.packageName, resolveInfo);
            }
        }
        List<ResolveInfo> goIcons = packageManager.queryIntentActivities(new Intent("com.gau.go.launcherex.theme"), PackageManager.GET_META_DATA);
        if (goIcons != null) {
            for (ResolveInfo resolveInfo : goIcons) {
                map.put(resolveInfo.activityInfo.packageName, resolveInfo);
            }
        }
        List<ResolveInfo> adwIcons = packageManager.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), PackageManager.GET_META_DATA);
        if (adwIcons != null) {
            for (ResolveInfo resolveInfo : adwIcons) {
                map.put(resolveInfo.activityInfo.packageName, resolveInfo);
            }
        }
        // The order follows the HashMap key set, which has no defined order, so the returned list
        // is unsorted.
        if (map.size() > 0) {
            Set<String> keySet = map.keySet();
            for (String key : keySet) {
                mApps.add(map.get(key));
            }
        }
        for (ResolveInfo ri : mApps) {
            try {
                String packageName = ri.activityInfo.packageName;
                // A package that disappears between the query and this lookup throws
                // NameNotFoundException. It is logged and skipped, so the result can be shorter
                // than mApps.
                ApplicationInfo info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                // The label comes from the application, not from the matched activity as in
                // getApplicationList.
                String label = MyApplication.getInstance().getPackageManager().getApplicationLabel(info).toString();
                IconSelect iconSelect = IconSelect.Builder.builder()
                        .packageName(packageName)
                        .label(label)
                        .build();
                appList.add(iconSelect);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("QinLauncherLog", e.toString());
            }
        }
        return appList;
    }

    // 获取QinLauncher2版本号
    public int getLauncherVersionCode() {
        // Reads this launcher's own version code. Only API levels above P use the long version
        // code; P and earlier read the int versionCode field.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            long code = -1;
            try {
                // 它基本上和getVersionCode是一个意思，唯一的区别是如果单纯使用getVersionCode，返回值只能是int。
                // 但是如果开发者用了一个更高位数的常量，那么一些超过int范围的版本号就只能通过这个方法获得。
                // 但是更高位数的常量就只能在9.0以上使用。而实际上一般情况下还是getVersionCode使用得更分布更广。
                code = getPackageManager().getPackageInfo("me.alraria.qinlauncher2", 0).getLongVersionCode();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The cast keeps only the low 32 bits: a long code of 4294967301 (2^32 + 5) returns 5.
            // A failed lookup leaves -1.
            return (int)code;
        }

        // Stays -1 if the package lookup throws.
        int versionCode = -1;
        try {
            // versionCode 是规定只能传入Integer类型的int型， versionName 可传入String
            versionCode = getPackageManager().getPackageInfo("me.alraria.qinlauncher2", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Checks that the activity named by package and class can be resolved and starts it through
     * the given activity. The context is used only for its package manager and for the toast.
     */
    public void openApplication(Activity activity, Context context, String packageName, String clazzName) {
        // 通过PackageManager可以得到跟apk相关的三大组件(Activity、BroadcastReceiver、Service)的所有信息
        PackageManager manager = context.getPackageManager();
        // Intent(伴随着Intent的动作，完成页面的跳转和数据的传递)
        Intent mainIntent = new Intent().addCategory(Intent.CATEGORY_LAUNCHER).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.setPackage(packageName);
        // 指定要启动的组件
        mainIntent.setClassName(packageName, clazzName);
        // A fresh intent is filled from the first ResolveInfo returned. The component started is
        // the one the query resolved, with NEW_TASK added.
        Intent intent = new Intent();
        // 通过查询，获取到要启动应用的所有Activity的信息
        List<ResolveInfo> apps = manager.queryIntentActivities(mainIntent, 0);
        // 找到匹配的页面则启动第一个
        if (apps.size() > 0) {
            ResolveInfo info = apps.get(0);
            ActivityInfo activityInfo = info.activityInfo;
            intent.setClassName(activityInfo.packageName, activityInfo.name);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else {
            // Shows a long toast when the named activity no longer resolves, for example after the
            // app was uninstalled.
            ToastUtil.show(context, "\u5e94\u7528\u4e0d\u5b58\u5728", Toast.LENGTH_LONG);
        }
    }

    /**
     * Opens the system application-details settings screen for packageName, with a scene
     * transition built from the activity.
     */
    public void openApplicationMessage(Activity activity, Context context, String packageName) {
        // 共享元素转场动画
        ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity);
        Intent intent=new Intent();
        // 打开应用管理，显示应用信息
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // package:包名
        Uri uri= Uri.fromParts("package", packageName, null);
        intent.setData(uri);
        ActivityCompat.startActivity(context, intent, activityOptionsCompat.toBundle());
    }

    /**
     * Launches the system uninstall dialog for packageName and returns at once. Whether the app is
     * removed is up to the user in that dialog.
     */
    public void uninstallApplication(Activity activity, Context context, String packageName) {
        // 共享元素转场动画
        ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity);
        // package:包名
        Uri uri = Uri.fromParts("package", packageName, null);
        // 弹出卸载窗口
        Intent intent = new Intent(Intent.ACTION_DELETE, uri);
        // 在新的任务栈中启动
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityCompat.startActivity(context, intent, activityOptionsCompat.toBundle());
    }

    // 应用列表更新
    public void addPackage(Context context, String packageName) {
        // 保存到数据库
        List<App> saveAppList = new ArrayList<>(16);
        // Handles a new package: each launcher activity it declares becomes a fresh App with a
        // visible, unfoldered drawer entry. All of them are saved in one batch. Unlike
        // replacePackage, it does not look up existing rows.
        PackageManager packageManager = context.getPackageManager();
        Intent mainIntent = new Intent().addCategory(Intent.CATEGORY_LAUNCHER).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.setPackage(packageName);
        // 获取当前应用的所有activity
        List<ResolveInfo> presentList = packageManager.queryIntentActivities(mainIntent, 0);
        for (ResolveInfo info : presentList) {
            ActivityInfo activityInfo = info.activityInfo;
            ApplicationInfo applicationInfo = info.activityInfo.applicationInfo;

            // 应用名称
            String label = activityInfo.loadLabel(packageManager).toString();

            // 应用包名
            String activityPackageName = activityInfo.packageName;

            // 应用主类名
            String clazzName = activityInfo.name;

            // 拼音首字符
            String firstWord = Han2PinYinUtil.getFirstWord(label);

            // 应用类型：系统应用或第三方应用
            // android:shareUserId="android.uid.system"的系统应用或rom中已安装的应用为系统应用
            // ApplicationInfo.FLAG_SYSTEM = 0b000000000000000000000000000000001
            int appType = 0;
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                appType = 1;
            }

            App appSave = App.Builder.builder()
                    // UUID生成
                    .id(UUID.randomUUID().toString().replaceAll("-", ""))
                    .appType(appType)
                    .packageName(activityPackageName)
                    .clazzName(clazzName)
                    .label(label)
                    .appDrawer(AppDrawer.Builder.builder()
                            // UUID生成
                            .id(UUID.randomUUID().toString().replaceAll("-", ""))
                            .hidden(false)
                            .firstWord(firstWord)
                            .sorting(firstWord.charAt(0))
                            .inFolder(false)
                            .folder(null)
                            .sortingInFolder(-1)
                            .build())
                    .build();
            saveAppList.add(appSave);
        }
        // Skips the DAO call when the package has no launcher activity.
        if (saveAppList.size() > 0) {
            appDao.saveApp(saveAppList);
        }
    }

    /**
     * Deletes all stored Apps of the package in one call, and only after a lookup shows at least
     * one exists. Key and dock actions that refer to it are not touched here, unlike in
     * changePackage.
     */
    public void removePackage(String packageName) {
        // 卸载应用
        List<App> storedAppList = appDao.findAppByPackageName(packageName);
        if(storedAppList.size() > 0) {
            appDao.deleteApp(packageName);
        }
    }

    /**
     * Reconciles an updated package with the stored rows in two passes. First, each resolved
     * activity is matched by package and class. Then every stored row of the package is rechecked
     * and deleted if its activity no longer resolves.
     */
    public void replacePackage(Context context, String packageName) {
        // 新增的应用（不写入数据库）
        List<App> saveAppList = new ArrayList<>(16);
        // 更新到数据库
        List<App> updateAppList = new ArrayList<>(16);
        PackageManager packageManager = context.getPackageManager();
        // 获取当前应用的所有activity
        Intent intent = new Intent();
        // This query sets only the package, with no MAIN action or LAUNCHER category, unlike the
        // other queries here.
        intent.setPackage(packageName);
        List<ResolveInfo> presentList = packageManager.queryIntentActivities(intent, 0);
        String label;
        String activityPackageName;
        String clazzName;
        int hasCount;
        for (ResolveInfo info : presentList) {
            ApplicationInfo applicationInfo = info.activityInfo.applicationInfo;
            ActivityInfo activityInfo = info.activityInfo;
            // 应用名称
            label = activityInfo.loadLabel(packageManager).toString();
            // 应用包名
            activityPackageName = activityInfo.packageName;
            // 应用主类名
            clazzName = activityInfo.name;
            // 已存在的数量
            hasCount = appDao.hasAppCount(activityPackageName, clazzName);
            // The stored count picks the branch: 0 means no row for this package and class, and 1
            // means exactly one row to refresh. Any larger count is left unchanged.
            if (hasCount == 0) {
                // 拼音首字符
                String firstWord = Han2PinYinUtil.getFirstWord(label);
                // 应用类型：系统应用或第三方应用
                // android:shareUserId="android.uid.system"的系统应用或rom中已安装的应用为系统应用
                // ApplicationInfo.FLAG_SYSTEM = 0b000000000000000000000000000000001
                int appType = 0;
                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                    appType = 1;
                }
                App appSave = App.Builder.builder()
                        // UUID生成
                        .id(UUID.randomUUID().toString().replaceAll("-", ""))
                        .appType(appType)
                        .packageName(activityPackageName)
                        .clazzName(clazzName)
                        .label(label)
                        .appDrawer(AppDrawer.Builder.builder()
                                // UUID生成
                                .id(UUID.randomUUID().toString().replaceAll("-", ""))
                                .hidden(false)
                                .firstWord(firstWord)
                                .sorting(firstWord.charAt(0))
                                .inFolder(false)
                                .folder(null)
                                .sortingInFolder(-1)
                                .build())
                        .build();
                saveAppList.add(appSave);
            } else if (hasCount == 1) {
                // 拼音首字符
                String firstWord = Han2PinYinUtil.getFirstWord(label);
                // Only the label, first word and sorting char are refreshed, so the row's id,
                // hidden flag and folder placement survive. A label whose pinyin starts with a new
                // letter moves the sorting char to that letter.
                App app = appDao.findAppByPackageNameAndClazzName(activityPackageName, clazzName);
                if (app != null) {
                    app.setLabel(label);
                    app.getAppDrawer().setFirstWord(firstWord);
                    app.getAppDrawer().setSorting(firstWord.charAt(0));
                    updateAppList.add(app);
                }
            }
        }
        // All refreshed rows are written in one update call.
        if (updateAppList.size() != 0) {
            appDao.updateApp(updateAppList);
        }

        // 删除已不存在的activity
        List<App> storageList = appDao.findAppByPackageName(packageName);
        if (storageList.size() > 0) {
            for (App app : storageList) {
                Intent mainIntent = new Intent().addCategory(Intent.CATEGORY_LAUNCHER).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainIntent.setPackage(app.getPackageName());
                mainIntent.setClassName(app.getPackageName(), app.getClazzName());
                List<ResolveInfo> apps = packageManager.queryIntentActivities(mainIntent, 0);
                if (apps.size() == 0) {
                    appDao.deleteApp(app.getPackageName(), app.getClazzName());
                }
            }
        }
    }

    /**
     * Handles a change to one package in two cases, chosen by whether the package still has
     * launcher activities.
     */
    public void changePackage(Context context, String packageName) {
        // 保存到数据库
        List<App> saveAppList = new ArrayList<>(16);
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent().addCategory(Intent.CATEGORY_LAUNCHER).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(packageName);
        // 获取当前应用的所有activity
        List<ResolveInfo> presentList = packageManager.queryIntentActivities(intent, 0);
        if (presentList.size() != 0) {
            for (ResolveInfo info : presentList) {
                ActivityInfo activityInfo = info.activityInfo;
                ApplicationInfo applicationInfo = info.activityInfo.applicationInfo;
                // 应用名称
                String label = activityInfo.loadLabel(packageManager).toString();
                // 应用包名
                String activityPackageName = activityInfo.packageName;
                // 应用主类名
                String clazzName = activityInfo.name;
                // Keeps only activities of exactly packageName, a second guard on top of
                // setPackage.
                if (packageName.equals(activityPackageName)) {
                    // 已存在的数量
                    int hasCount = appDao.findAppByPackageName(packageName).size();
                    if (hasCount == 0) {
                        String firstWord = Han2PinYinUtil.getFirstWord(label);
                        // 应用类型：系统应用或第三方应用
                        // android:shareUserId="android.uid.system"的系统应用或rom中已安装的应用为系统应用
                        // ApplicationInfo.FLAG_SYSTEM = 0b000000000000000000000000000000001
                        int appType = 0;
                        if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                            appType = 1;
                        }
                        App appSave = App.Builder.builder()
                                // UUID生成
                                .id(UUID.randomUUID().toString().replaceAll("-", ""))
                                .appType(appType)
                                .packageName(activityPackageName)
                                .clazzName(clazzName)
                                .label(label)
                                .appDrawer(AppDrawer.Builder.builder()
                                        // UUID生成
                                        .id(UUID.randomUUID().toString().replaceAll("-", ""))
                                        .hidden(false)
                                        .firstWord(firstWord)
                                        .sorting(firstWord.charAt(0))
                                        .inFolder(false)
                                        .folder(null)
                                        .sortingInFolder(-1)
                                        .build())
                                .build();
                        saveAppList.add(appSave);
                    }
                }
            }
            if (saveAppList.size() > 0) {
                appDao.saveApp(saveAppList);
            }
        } else {
            // 应用已无可启动的activity，清除相关的按键和Dock动作并删除应用
            List<KeyAction> keyActionList = keyActionDao.findKeyActionByPackageName(packageName);
            if (keyActionList.size() > 0) {
                for (KeyAction keyAction : keyActionList) {
                    keyAction.setActionType(0);
                    keyAction.setAction(null);
                }
                keyActionDao.updateKeyAction(keyActionList);
            }

            List<DockAction> dockActionList = dockActionDao.findDockActionByPackageName(packageName);
            if (dockActionList.size() > 0) {
                for (DockAction dockAction : dockActionList) {
                    dockAction.setActionType(0);
                    dockAction.setApp(null);
                }
                dockActionDao.updateDockAction(dockActionList);
            }

            // Deletes every stored row for the package once both action lists are updated.
            appDao.deleteApp(packageName);
        }
    }

    // 查询动态快捷方式和清单快捷方式
    public List<ShortcutInfo> getShortcutList(Context context, String packageName) {
        // Returns the package's dynamic shortcuts followed by its manifest shortcuts for the
        // current user. It returns null below API 25 (N_MR1) or when the first query throws.
        // Shortcut queries throw SecurityException when the caller lacks shortcut host access. Any
        // exception is logged, and the list gathered so far is returned, so a failing second query
        // leaves only the dynamic shortcuts.
        List<ShortcutInfo> shortcutList = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                LauncherApps mLauncherApps = context.getSystemService(LauncherApps.class);
                // The user handle is derived from this process's uid, so only the user this
                // launcher runs as is queried.
                shortcutList = mLauncherApps.getShortcuts(new LauncherApps.ShortcutQuery().setPackage(packageName).setQueryFlags(LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC), UserHandle.getUserHandleForUid(android.os.Process.myUid()));
                List<ShortcutInfo> shortcutListManifest = mLauncherApps.getShortcuts(new LauncherApps.ShortcutQuery().setPackage(packageName).setQueryFlags(LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST), UserHandle.getUserHandleForUid(android.os.Process.myUid()));
                shortcutList.addAll(shortcutListManifest);
            }
        } catch (Exception e) {
            Logger.d(e.toString());
        }
        return shortcutList;
    }

    /**
     * Starts the shortcut identified by the ShortcutInfo's package and id, with null source bounds
     * and options, for the current user. Below API 25 it does nothing, and a failed start is only
     * logged.
     */
    public void openShortcut(Context context, ShortcutInfo shortcutInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            try {
                LauncherApps mLauncherApps = context.getSystemService(LauncherApps.class);
                mLauncherApps.startShortcut(shortcutInfo.getPackage(), shortcutInfo.getId(), null, null, UserHandle.getUserHandleForUid(android.os.Process.myUid()));
            } catch (Exception e) {
                Logger.d(e.toString());
            }
        }
    }

    /**
     * Same start path as the ShortcutInfo overload, but takes the package name and shortcut id
     * directly.
     */
    public void openShortcut(Context context, String packageName, String shortcutId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            try {
                LauncherApps mLauncherApps = context.getSystemService(LauncherApps.class);
                mLauncherApps.startShortcut(packageName, shortcutId, null, null, UserHandle.getUserHandleForUid(android.os.Process.myUid()));
            } catch (Exception e) {
                Logger.d(e.toString());
            }
        }
    }

    public List<ShortcutInfo> getAppWidgetList(Context context, String packageName) {
        return null;
    }
}
