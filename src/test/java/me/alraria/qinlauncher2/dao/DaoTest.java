/*
 * Checks the DAOs against a Realm database, mostly by asserting what reads return after writes.
 * Each test builds its own apps through the app helper, saves them with AppDao and compares only
 * the "t." package names, so other App rows cannot change the result. The tests cover drawer
 * ordering and folder moves, lookups that find nothing, key action updates and app deletion, and
 * the schema migration from version 1.
 */
package me.alraria.qinlauncher2.dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.alraria.qinlauncher2.model.App;
import me.alraria.qinlauncher2.model.AppDrawer;
import me.alraria.qinlauncher2.model.AppIcon;
import me.alraria.qinlauncher2.model.Folder;
import me.alraria.qinlauncher2.model.KeyAction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The DAOs as the app calls them, over the rows MyApplication.onCreate seeds before each test (31
 * key actions, "menu" bound to "open app drawer"; no App rows, since the launcher leaves itself
 * out). Apps added here use package names starting with "t.".
 */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {
    private final AppDao appDao = new AppDao();

    /**
     * The first-word char also serves as the drawer sorting value, so an app given 'A' sorts
     * before one given 'C'. sortingInFolder stays -1 until a test moves the app into a folder and
     * sets it to 0.
     */
    private static App app(String packageName, char firstWord, boolean hidden) {
        return App.Builder.builder()
                .id("id-" + packageName)
                .packageName(packageName)
                .clazzName(packageName + ".Main")
                .label(packageName)
                .appDrawer(AppDrawer.Builder.builder()
                        .id("drawer-" + packageName)
                        .hidden(hidden)
                        .firstWord(String.valueOf(firstWord))
                        .sorting(firstWord)
                        .sortingInFolder(-1)
                        .build())
                .build();
    }

    /**
     * Keeps the order the DAO returned, so order assertions on the result still test the query's
     * sorting.
     */
    private static List<String> testPackages(List<App> apps) {
        List<String> names = new ArrayList<>();
        for (App app : apps) {
            if (app.getPackageName().startsWith("t.")) {
                names.add(app.getPackageName());
            }
        }
        return names;
    }

    @Test
    public void drawerListsVisibleAppsBySortingAndFoldersTakeTheirApps() {
        // The hidden app's 'B' would put it between the other two apps, so its absence from both
        // lists shows that hidden apps are left out.
        appDao.saveApp(Arrays.asList(app("t.c", 'C', false), app("t.a", 'A', false), app("t.h", 'B', true)));
        assertEquals(Arrays.asList("t.a", "t.c"), testPackages(appDao.findAppListByNotInFolder(0, 0)));
        // A first argument of 1 gives the reverse order of 0 here, C before A.
        assertEquals(Arrays.asList("t.c", "t.a"), testPackages(appDao.findAppListByNotInFolder(1, 0)));

        FolderDao folderDao = new FolderDao();
        folderDao.saveFolder(Folder.Builder.builder().id("folder-1").folderName("Tools").build());
        Folder folder = folderDao.findAllFolder().get(0);
        // The row is read back, changed and written with updateApp. inFolder, folder and
        // sortingInFolder are set together, as a folder lookup by position needs all three.
        App moved = appDao.findAppById("id-t.c");
        moved.getAppDrawer().setInFolder(true);
        moved.getAppDrawer().setFolder(folder);
        moved.getAppDrawer().setSortingInFolder(0);
        appDao.updateApp(moved);

        assertEquals(Arrays.asList("t.c"), testPackages(appDao.findAppInFolder(folder)));
        assertEquals("Tools", appDao.findAppInFolderBySortingInFolder(folder, 0).getAppDrawer().getFolder().getFolderName());
        // Moving an app into a folder removes it from the list of apps outside folders.
        assertEquals(Arrays.asList("t.a"), testPackages(appDao.findAppListByNotInFolder(0, 0)));
        assertEquals(1, folderDao.findAllFolder().size());
    }

    @Test
    public void lookupsThatMatchNoRowGiveNull() {
        // The dock has only 3- or 5-icon rows, so icon number 4 matches nothing and the DAO
        // returns null.
        assertNull(new DockActionDao().findDockActionByIconNumberAndIconName(4, "icon1"));
        assertNull(new ShortcutDao().findShortcutBySorting(99));
        assertNull(new StandardDesktopDao().findSdmByPageNumber(99));
    }

    @Test
    public void keyRowsKeepTheirLinksAreUpdatedInPlaceAndLoseDeletedApps() {
        KeyActionDao keyActionDao = new KeyActionDao();
        assertEquals("open app drawer", keyActionDao.findKeyActionByKeyNameAndKeyType("menu", 1).getAction().getActionName());

        appDao.saveApp(Arrays.asList(app("t.b", 'B', false), app("t.d", 'D', false)));
        KeyAction five = keyActionDao.findKeyActionByKeyNameAndKeyType("5", 2);
        five.setActionType(1);
        five.setApp(appDao.findAppById("id-t.b"));
        keyActionDao.updateKeyAction(five);
        // The second identical update checks that updating writes over the row: the count below
        // stays at the 31 seeded rows.
        keyActionDao.updateKeyAction(five);

        assertEquals(31, keyActionDao.findAllKeyAction().size());
        KeyAction stored = keyActionDao.findKeyActionByKeyNameAndKeyType("5", 2);
        assertEquals(1, stored.getActionType());
        assertEquals("t.b", stored.getApp().getPackageName());
        // Key "5" also has a row of key type 4, which keeps action type 0, so the update changed
        // only the row it was given.
        assertEquals(0, keyActionDao.findKeyActionByKeyNameAndKeyType("5", 4).getActionType());
        assertEquals(1, keyActionDao.findKeyActionByPackageName("t.b").size());

        // Deleting an app keeps the key action row but clears its link to that app, and other apps
        // stay stored.
        appDao.deleteApp("t.b");
        assertTrue(appDao.findAppByPackageName("t.b").isEmpty());
        assertEquals(1, appDao.findAppByPackageName("t.d").size());
        assertNull(keyActionDao.findKeyActionByKeyNameAndKeyType("5", 2).getApp());
    }

    @Test
    public void migrationGivesAppsStoredAtVersion1NoCustomIcon() {
        // A separate file written at schema version 1 and then opened at the current version
        // forces DataBaseMigration to run on the custom icon fields set below.
        RealmConfiguration version1 = new RealmConfiguration.Builder().name("legacy.realm").schemaVersion(1).build();
        Realm realm = Realm.getInstance(version1);
        realm.beginTransaction();
        App old = app("t.old", 'O', false);
        old.setUseCustomAppIcon(true);
        old.setAppIcon(AppIcon.Builder.builder().id("icon-1").componentName("x/y").build());
        realm.copyToRealm(old);
        realm.commitTransaction();
        realm.close();

        realm = Realm.getInstance(new RealmConfiguration.Builder()
                .name("legacy.realm")
                .schemaVersion(RealmConfig.DATABASE_VERSION)
                .migration(new DataBaseMigration())
                .build());
        App migrated = realm.where(App.class).equalTo("packageName", "t.old").findFirst();
        assertFalse(migrated.isUseCustomAppIcon());
        assertNull(migrated.getAppIcon());
        realm.close();
    }
}
