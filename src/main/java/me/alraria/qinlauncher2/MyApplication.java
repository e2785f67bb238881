/*
 * Bootstraps the launcher process: on creation it sends logging to logcat and to disk, initialises
 * Realm, seeds or migrates stored data, then listens for package broadcasts. initDataBase is the
 * hub. A first-run block, guarded by the flag_first_init preference, fills the app list, the
 * action catalogue, every key binding and every dock slot, then binds a few defaults. A chain of
 * initData4VersionCodeN steps follows; each runs once, gated by its own init_version_N preference
 * and by the launcher version code. The static application field lets other code reach this
 * Application through getInstance.
 */
package me.alraria.qinlauncher2;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.DiskLogAdapter;
import com.orhanobut.logger.Logger;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.alraria.qinlauncher2.constants.Constants;
import me.alraria.qinlauncher2.constants.LauncherAction;
import me.alraria.qinlauncher2.dao.ActionDao;
import me.alraria.qinlauncher2.dao.AppDao;
import me.alraria.qinlauncher2.dao.DockActionDao;
import me.alraria.qinlauncher2.dao.KeyActionDao;
import me.alraria.qinlauncher2.dao.StandardDesktopDao;
import me.alraria.qinlauncher2.manager.SoftwareManager;
import me.alraria.qinlauncher2.model.Action;
import me.alraria.qinlauncher2.model.App;
import me.alraria.qinlauncher2.model.DockAction;
import me.alraria.qinlauncher2.model.KeyAction;
import me.alraria.qinlauncher2.model.StandardDesktopModel;
import me.alraria.qinlauncher2.receiver.AppReceiver;
import me.alraria.qinlauncher2.util.SharedPreferencesUtil;

/**
 * Declared as the process Application, so onCreate runs before any activity starts, and the
 * seeding below finishes before screens read the data.
 */
public class MyApplication extends Application {
    /**
     * Assigned in onCreate and never cleared, so it stays null until onCreate has run.
     */
    private static MyApplication application;

    /**
     * Assigned once per onCreate in setReceiver; it holds the same object that is passed to
     * registerReceiver.
     */
    private AppReceiver receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other step, so getInstance already returns this instance to anything
        // reached from the logging, Realm or seeding calls below.
        application = this;
        // Both adapters are added, so every Logger call goes to logcat and also to the disk log.
        Logger.addLogAdapter(new AndroidLogAdapter());
        Logger.addLogAdapter(new DiskLogAdapter());
        Logger.v("init Logger passed");
        // Realm has to be initialised before any Realm access, so this precedes initDataBase and
        // every DAO it creates.
        Realm.init(this);
        Logger.v("init Realm passed");
        // Seeding comes before registration, so package changes that happen while initDataBase
        // runs are not delivered to the receiver; the first-run app list comes from
        // SoftwareManager instead.
        initDataBase();
        setReceiver();
    }

    /**
     * Returns the instance stored by onCreate, or null if called before onCreate has run.
     */
    public static MyApplication getInstance() {
        return application;
    }

    private void setReceiver(){
        receiver = new AppReceiver();
        // A single filter covers install, removal, replacement and component-state change, so one
        // receiver handles every package event.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a package: URI as their data, and a filter that lists actions
        // but no data scheme does not match intents that have data, so without this line the
        // receiver would get none of these events.
        filter.addDataScheme("package");
        registerReceiver(receiver,filter);
        Logger.v("setReceiver passed");
    }

    private void initDataBase(){
        // The preference defaults to true when absent, so on a fresh install, or after app data is
        // cleared, the whole seed runs.
        if (SharedPreferencesUtil.getInstance().getBoolean("flag_first_init",true)){
            initAppData();
            initActionData();
            initKeyActionData();
            initDockActionData();
            tuneUpData();
            // Cleared only after every seed step returns; if any step throws, the flag stays true
            // and the entire seed runs again on the next start.
            SharedPreferencesUtil.getInstance().setBoolean("flag_first_init",false);
        }
        // The migrations run on every start, including the first, in ascending order. With a
        // launcher version code of 42 on a fresh install, all seven run in this one onCreate,
        // because each init_version flag defaults to true.
        initData4VersionCode18();
        initData4VersionCode27();
        initData4VersionCode30();
        initData4VersionCode32();
        initData4VersionCode33();
        initData4VersionCode34();
        initData4VersionCode42();
        Logger.v("initDataBase passed");
    }

    /**
     * Copies the installed-application list reported by SoftwareManager into storage in one save.
     */
    private void initAppData(){
        List<App> applicationList = SoftwareManager.getInstance().getApplicationList();
        AppDao dao = new AppDao();
        dao.saveApp(applicationList);
    }

    private void initActionData(){
        // Builds the base action catalogue of six entries; the capacity of 16 is only the initial
        // size of the list. The OPEN_NOTIFICATION and OPEN_HIDDEN_APP_DRAWER actions are added
        // later by the version 18 and 33 migrations.
        List<Action> actionList = new ArrayList<>(16);
        // Every id in this file is a random UUID with its four hyphens stripped, leaving 32 hex
        // characters; the ids are random, so nothing can look a row up by id, and tuneUpData finds
        // rows by name instead.
        actionList.add(Action.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .actionName(LauncherAction.NO.getAction())
                .resLabel(LauncherAction.NO.getResLabel())
                .build());
        actionList.add(Action.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .actionName(LauncherAction.SHORT_LINE.getAction())
                .resLabel(LauncherAction.SHORT_LINE.getResLabel())
                .build());
        actionList.add(Action.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .actionName(LauncherAction.APP_DRAWER.getAction())
                .resLabel(LauncherAction.APP_DRAWER.getResLabel())
                .build());
        actionList.add(Action.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .actionName(LauncherAction.VOLUME.getAction())
                .resLabel(LauncherAction.VOLUME.getResLabel())
                .build());
        actionList.add(Action.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .actionName(LauncherAction.FLASHLIGHT.getAction())
                .resLabel(LauncherAction.FLASHLIGHT.getResLabel())
                .build());
        actionList.add(Action.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .actionName(LauncherAction.LAUNCHER_SETTINGS.getAction())
                .resLabel(LauncherAction.LAUNCHER_SETTINGS.getResLabel())
                .build());
        // All six actions are written in one call, so tuneUpData can find them afterwards by
        // action name.
        ActionDao dao = new ActionDao();
        dao.saveAction(actionList);
    }

    private void initKeyActionData(){
        // Seeds 31 key bindings: 3 of keyType 1, 4 of keyType 3, and 12 each of keyType 2 and
        // keyType 4. Each starts with actionType 0 and with no app or action attached.
        List<KeyAction> list = new ArrayList<>(16);
        // The three keyType 1 rows (menu, menu_long_click and back) are the ones tuneUpData later
        // binds to actions.
        list.add(KeyAction.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .keyName("menu")
                .keyType(1)
                .actionType(0)
                .app(null)
                .action(null)
                .build());
        list.add(KeyAction.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .keyName("menu_long_click")
                .keyType(1)
                .actionType(0)
                .app(null)
                .action(null)
                .build());
        list.add(KeyAction.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .keyName("back")
                .keyType(1)
                .actionType(0)
                .app(null)
                .action(null)
                .build());
        // The four direction keys share keyType 3.
        list.add(KeyAction.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .keyName("up")
                .keyType(3)
                .actionType(0)
                .app(null)
                .action(null)
                .build());
        list.add(KeyAction.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .keyName("down")
                .keyType(3)
                .actionType(0)
                .app(null)
                .action(null)
                .build());
        list.add(KeyAction.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .keyName("left")
                .keyType(3)
                .actionType(0)
                .app(null)
                .action(null)
                .build());
        list.add(KeyAction.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .keyName("right")
                .keyType(3)
                .actionType(0)
                .app(null)
                .action(null)
                .build());
        // The digits 0 to 9 plus * and # form the keyType 2 group.
        list.add(KeyAction.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .keyName("0")
                .keyType(2)
                .actionType(0)
                .app(null)
                .action(null)
                .build());
        list.add(KeyAction.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .keyName("1")
                .keyType(2)
                .actionType(0)
                .app(null)
                .action(null)
                .build());
        list.add(KeyAction.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .keyName("2")
                .keyType(2)
                .actionType(0)
                .app(null)
                .action(null)
                .build());
        list.add(KeyAction.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .keyName("3")
                .keyType(2)
                .actionType(0)
                .app(null)
                .action(null)
                .build());
        list.add(KeyAction.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .keyName("4")
                .keyType(2)
                .actionType(0)
                .app(null)
                .action(null)
                .build());
        list.add(KeyAction.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .keyName("5")
                .keyType(2)
                .actionType(0)
                .app(null)
                .action(null)
                .build());
        list.add(KeyAction.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .keyName("6")
                .keyType(2)
                .actionType(0)
                .app(null)
                .action(null)
                .build());
        list.add(KeyAction.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .keyName("7")
                .keyType(2)
                .actionType(0)
                .app(null)
                .action(null)
                .build());
        list.add(KeyAction.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .keyName("8")
                .keyType(2)
                .actionType(0)
                .app(null)
                .action(null)
                .build());
        list.add(KeyAction.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .keyName("9")
                .keyType(2)
                .actionType(0)
                .app(null)
                .action(null)
                .build());
        list.add(KeyAction.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .keyName("*")
                .keyType(2)
                .actionType(0)
                .app(null)
                .action(null)
                .build());
        list.add(KeyAction.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .keyName("#")
                .keyType(2)
                .actionType(0)
                .app(null)
                .action(null)
                .build());
        // The same twelve key names appear again under keyType 4, so keyName alone is not unique;
        // lookups must pair the name with its type, as findKeyActionByKeyNameAndKeyType does.
        list.add(KeyAction.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .keyName("0")
                .keyType(4)
                .actionType(0)
                .app(null)
                .action(null)
                .build());
        list.add(KeyAction.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .keyName("1")
                .keyType(4)
                .actionType(0)
                .app(null)
                .action(null)
                .build());
        list.add(KeyAction.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .keyName("2")
                .keyType(4)
                .actionType(0)
                .app(null)
                .action(null)
                .build());
        list.add(KeyAction.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .keyName("3")
                .keyType(4)
                .actionType(0)
                .app(null)
                .action(null)
                .build());
        list.add(KeyAction.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .keyName("4")
                .keyType(4)
                .actionType(0)
                .app(null)
                .action(null)
                .build());
        list.add(KeyAction.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .keyName("5")
                .keyType(4)
                .actionType(0)
                .app(null)
                .action(null)
                .build());
        list.add(KeyAction.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .keyName("6")
                .keyType(4)
                .actionType(0)
                .app(null)
                .action(null)
                .build());
        list.add(KeyAction.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .keyName("7")
                .keyType(4)
                .actionType(0)
                .app(null)
                .action(null)
                .build());
        list.add(KeyAction.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .keyName("8")
                .keyType(4)
                .actionType(0)
                .app(null)
                .action(null)
                .build());
        list.add(KeyAction.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .keyName("9")
                .keyType(4)
                .actionType(0)
                .app(null)
                .action(null)
                .build());
        list.add(KeyAction.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .keyName("*")
                .keyType(4)
                .actionType(0)
                .app(null)
                .action(null)
                .build());
        list.add(KeyAction.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .keyName("#")
                .keyType(4)
                .actionType(0)
                .app(null)
                .action(null)
                .build());
        // Saved before tuneUpData runs, because tuneUpData only updates rows it can find.
        KeyActionDao dao = new KeyActionDao();
        dao.saveKeyAction(list);
    }

    private void initDockActionData(){
        // Seeds 8 dock slots: icon1 to icon3 for iconNumber 3 and icon1 to icon5 for iconNumber 5,
        // all unbound with actionType 0. A slot is identified by the pair of iconNumber and
        // iconName.
        List<DockAction> list = new ArrayList<>(16);
        // The first three rows belong to the iconNumber 3 layout.
        list.add(DockAction.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .iconNumber(3)
                .iconName("icon1")
                .actionType(0)
                .app(null)
                .action(null)
                .build());
        list.add(DockAction.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .iconNumber(3)
                .iconName("icon2")
                .actionType(0)
                .app(null)
                .action(null)
                .build());
        list.add(DockAction.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .iconNumber(3)
                .iconName("icon3")
                .actionType(0)
                .app(null)
                .action(null)
                .build());
        // The next five rows belong to the iconNumber 5 layout and reuse the names icon1 to icon3,
        // so iconName alone does not identify a slot.
        list.add(DockAction.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .iconNumber(5)
                .iconName("icon1")
                .actionType(0)
                .app(null)
                .action(null)
                .build());
        list.add(DockAction.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .iconNumber(5)
                .iconName("icon2")
                .actionType(0)
                .app(null)
                .action(null)
                .build());
        list.add(DockAction.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .iconNumber(5)
                .iconName("icon3")
                .actionType(0)
                .app(null)
                .action(null)
                .build());
        list.add(DockAction.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .iconNumber(5)
                .iconName("icon4")
                .actionType(0)
                .app(null)
                .action(null)
                .build());
        list.add(DockAction.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-",""))
                .iconNumber(5)
                .iconName("icon5")
                .actionType(0)
                .app(null)
                .action(null)
                .build());
        // Must be saved before tuneUpData, which fetches two of these slots by number and name.
        DockActionDao dao = new DockActionDao();
        dao.saveDockAction(list);
    }

    /**
     * Applies the default bindings to the freshly seeded rows: long-press menu opens launcher
     * settings, menu opens the app drawer, back runs SHORT_LINE, and the middle slot of each dock
     * layout opens the app drawer. It runs only inside the first-run block, after all four seed
     * methods.
     */
    private void tuneUpData(){
        ActionDao actionDao = new ActionDao();
        KeyActionDao keyActionDao = new KeyActionDao();
        DockActionDao dockActionDao = new DockActionDao();
        // Each key binding is skipped when its action or its key row is not found, leaving that
        // key with the actionType 0 it was seeded with.
        Action actionLauncherSettings = actionDao.findActionByActionName(LauncherAction.LAUNCHER_SETTINGS.getAction());
        if (actionLauncherSettings != null) {
            // The match succeeds only if Constants.KEY_TYPE_FUNCTION_KEY equals the keyType these
            // rows were seeded with, which is 1.
            KeyAction keyActionMenuLong = keyActionDao.findKeyActionByKeyNameAndKeyType(
                    "menu_long_click",Constants.KEY_TYPE_FUNCTION_KEY);
            if (keyActionMenuLong != null) {
                keyActionMenuLong.setAction(actionLauncherSettings);
                // The action type is set together with the action on each row, so the stored type
                // and the attached action change in the same update.
                keyActionMenuLong.setActionType(Constants.KEY_ACTION_TYPE_ACTION);
                keyActionDao.updateKeyAction(keyActionMenuLong);
            }
        }
        // Menu gets the app-drawer action; the long-press binding above is a separate row, keyed
        // by the name menu_long_click.
        Action actionAppDrawer = actionDao.findActionByActionName(LauncherAction.APP_DRAWER.getAction());
        if (actionAppDrawer != null){
            KeyAction keyActionMenu = keyActionDao.findKeyActionByKeyNameAndKeyType(
                    "menu",Constants.KEY_TYPE_FUNCTION_KEY);
            if (keyActionMenu != null){
                keyActionMenu.setAction(actionAppDrawer);
                keyActionMenu.setActionType(Constants.KEY_ACTION_TYPE_ACTION);
                keyActionDao.updateKeyAction(keyActionMenu);
            }
        }
        // Back is bound to SHORT_LINE in the same find, set and update pattern.
        Action actionShortLine = actionDao.findActionByActionName(LauncherAction.SHORT_LINE.getAction());
        if (actionShortLine != null){
            KeyAction keyActionBack = keyActionDao.findKeyActionByKeyNameAndKeyType(
                    "back",Constants.KEY_TYPE_FUNCTION_KEY);
            if (keyActionBack != null){
                keyActionBack.setAction(actionShortLine);
                keyActionBack.setActionType(Constants.KEY_ACTION_TYPE_ACTION);
                keyActionDao.updateKeyAction(keyActionBack);
            }
        }
        // The app-drawer action is fetched a second time for the dock bindings; both dock updates
        // depend only on this lookup.
        Action actionAppDrawerForDock = actionDao.findActionByActionName(LauncherAction.APP_DRAWER.getAction());
        if (actionAppDrawerForDock != null){
            // Slot icon2 is the middle of the three slots in the iconNumber 3 layout.
            DockAction dockAction3Icon2 = dockActionDao.findDockActionByIconNumberAndIconName(Constants.DOCK_ICON_NUMBER_3,"icon2");
            dockAction3Icon2.setActionType(Constants.DOCK_ACTION_TYPE_ACTION);
            dockAction3Icon2.setAction(actionAppDrawerForDock);
            dockActionDao.updateDockAction(dockAction3Icon2);
            // Slot icon3 is the middle of the five slots in the iconNumber 5 layout.
            DockAction dockAction5Icon3 = dockActionDao.findDockActionByIconNumberAndIconName(Constants.DOCK_ICON_NUMBER_5,"icon3");
            dockAction5Icon3.setActionType(Constants.DOCK_ACTION_TYPE_ACTION);
            dockAction5Icon3.setAction(actionAppDrawerForDock);
            dockActionDao.updateDockAction(dockAction5Icon3);
        }
    }

    /**
     * Each migration reads its own one-shot flag and the current launcher version code. It runs
     * only when the flag is still true and the code has reached N. Example: with version code 17
     * this step is skipped and its flag stays true, so it runs on the first start that reports 18
     * or higher.
     */
    private void initData4VersionCode18() {
        boolean initVersionCode = SharedPreferencesUtil.getInstance().getBoolean("init_version_18", true);
        int versionCode = SoftwareManager.getInstance().getLauncherVersionCode();
        if (initVersionCode && versionCode >= 18){
            ActionDao actionDao = new ActionDao();
            // Adds a single action through the single-object saveAction overload.
            actionDao.saveAction(Action.Builder.builder()
                    .id(UUID.randomUUID().toString().replaceAll("-", ""))
                    .actionName(LauncherAction.OPEN_NOTIFICATION.getAction())
                    .resLabel(LauncherAction.OPEN_NOTIFICATION.getResLabel())
                    .build());
            // The flag is cleared only after the save returns, so if the save throws, the
            // migration runs again on the next start.
            SharedPreferencesUtil.getInstance().setBoolean("init_version_18", false);
        }
    }

    private void initData4VersionCode27(){
        boolean initVersionCode = SharedPreferencesUtil.getInstance().getBoolean("init_version_27", true);
        int versionCode = SoftwareManager.getInstance().getLauncherVersionCode();
        if (initVersionCode && versionCode >= 27){
            // Stores privacy_agreement as false; the version 30 migration later deletes this key.
            SharedPreferencesUtil.getInstance().setBoolean("privacy_agreement",false);
            SharedPreferencesUtil.getInstance().setBoolean("init_version_27",false);
        }
    }

    private void initData4VersionCode30(){
        boolean initVersionCode = SharedPreferencesUtil.getInstance().getBoolean("init_version_30", true);
        int versionCode = SoftwareManager.getInstance().getLauncherVersionCode();
        // This step runs after the version 27 step. On a fresh install the 27 step writes
        // privacy_agreement and this step removes it again, leaving only pass_agreement, which is
        // false.
        if (initVersionCode && versionCode >= 30){
            SharedPreferencesUtil.getInstance().setBoolean("pass_agreement",false);
            // The key is deleted rather than set to a new value, so later reads get whatever
            // default the caller supplies.
            SharedPreferencesUtil.getInstance().deleteByKey("privacy_agreement");
            SharedPreferencesUtil.getInstance().setBoolean("init_version_30",false);
        }
    }

    private void initData4VersionCode32(){
        boolean initVersionCode = SharedPreferencesUtil.getInstance().getBoolean("init_version_32", true);
        int versionCode = SoftwareManager.getInstance().getLauncherVersionCode();
        if (initVersionCode && versionCode >= 32){
            StandardDesktopDao dao = new StandardDesktopDao();
            // Page 0 is stored with hidden set to true, while page 1, the clock and date page, is
            // visible; the customName strings are the default display names.
            StandardDesktopModel fuyiping = StandardDesktopModel.Builder.builder()
                    .id(UUID.randomUUID().toString().replaceAll("-",""))
                    .type(Constants.STANDARD_DESKTOP_TYPE_FUYIPING_PAGE)
                    .typeName("fuyipingPage")
                    .pageNumber(0)
                    .customName("负一屏")
                    .hidden(true)
                    .build();
            StandardDesktopModel clockAndDate = StandardDesktopModel.Builder.builder()
                    .id(UUID.randomUUID().toString().replaceAll("-",""))
                    .type(Constants.STANDARD_DESKTOP_TYPE_CLOCK_AND_DATE_PAGE)
                    .typeName("clockAndDatePage")
                    .pageNumber(1)
                    .customName("时钟和日期")
                    .hidden(false)
                    .build();
            List<StandardDesktopModel> modelList = new ArrayList<>(16);
            modelList.add(fuyiping);
            modelList.add(clockAndDate);
            // Both pages are saved in one call, with page numbers 0 and 1 set by this code.
            dao.saveStandardDesktopModel(modelList);
            SharedPreferencesUtil.getInstance().setBoolean("init_version_32",false);
        }
    }

    private void initData4VersionCode33(){
        boolean initVersionCode = SharedPreferencesUtil.getInstance().getBoolean("init_version_33", true);
        int versionCode = SoftwareManager.getInstance().getLauncherVersionCode();
        if (initVersionCode && versionCode >= 33){
            // A one-element list is used here, while the version 18 step saves its single action
            // through the single-object saveAction overload.
            List<Action> list = new ArrayList<>(16);
            list.add(Action.Builder.builder()
                    .id(UUID.randomUUID().toString().replaceAll("-",""))
                    .actionName(LauncherAction.OPEN_HIDDEN_APP_DRAWER.getAction())
                    .resLabel(LauncherAction.OPEN_HIDDEN_APP_DRAWER.getResLabel())
                    .build());
            ActionDao dao = new ActionDao();
            dao.saveAction(list);
            SharedPreferencesUtil.getInstance().setBoolean("init_version_33",false);
        }
    }

    private void initData4VersionCode34(){
        boolean initVersionCode = SharedPreferencesUtil.getInstance().getBoolean("init_version_34", true);
        int versionCode = SoftwareManager.getInstance().getLauncherVersionCode();
        if (initVersionCode && versionCode >= 34){
            // The icon size is stored as the string "220", not as an int, so readers must fetch it
            // with the string accessor and parse it.
            SharedPreferencesUtil.getInstance().setString("app_one_icon_size","220");
            SharedPreferencesUtil.getInstance().setBoolean("init_version_34",false);
        }
    }

    private void initData4VersionCode42(){
        boolean initVersionCode = SharedPreferencesUtil.getInstance().getBoolean("init_version_42", true);
        int versionCode = SoftwareManager.getInstance().getLauncherVersionCode();
        if (initVersionCode && versionCode >= 42){
            // Stored as a colour string in the #AARRGGBB form, through the string setter.
            SharedPreferencesUtil.getInstance().setString("linshi_color","#FFFFFFFF");
            SharedPreferencesUtil.getInstance().setBoolean("init_version_42",false);
        }
    }
}
