package me.alraria.qinlauncher2.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.alraria.qinlauncher2.model.AppAndFolder;
import me.alraria.qinlauncher2.view.drawer.DrawerTest;
import me.alraria.qinlauncher2.viewmodel.drawer.DrawerViewModel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Apps installed after the app's first start reach the drawer through the PACKAGE_ADDED path
 * (AppReceiver, SoftwareManager.addPackage, Han2PinYinUtil). Test packages start with "test.".
 */
@RunWith(RobolectricTestRunner.class)
public class Han2PinYinUtilTest {

    /**
     * Installs a package with one MAIN/LAUNCHER activity, then broadcasts PACKAGE_ADDED as the
     * system does after an install. LauncherKeysTest uses it too.
     */
    public static ComponentName installLauncherApp(String packageName, String label) throws Exception {
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName main = DrawerTest.install(packageName, label, 0, launcher);
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * The first words of the test apps, in the order the drawer lists them with its current sort
     * preferences (read as DrawerFragment reads them).
     */
    private static List<String> drawerFirstWords() {
        int sort = Integer.parseInt(SharedPreferencesUtil.getInstance().getString("app_drawer_sort", "0"));
        int systemSort = Integer.parseInt(SharedPreferencesUtil.getInstance().getString("app_drawer_system_sort", "1"));
        List<String> words = new ArrayList<>();
        for (AppAndFolder item : new DrawerViewModel().getAppAndFolderList(sort, systemSort).getValue()) {
            if (item.isApp() && item.getApp().getPackageName().startsWith("test.")) {
                words.add(item.getApp().getAppDrawer().getFirstWord());
            }
        }
        return words;
    }

    @Test
    public void installedAppsAreListedInTheDrawerByTheirPinyinFirstLetter() throws Exception {
        installLauncherApp("test.weixin", "微信");
        installLauncherApp("test.alarm", "Alarm");
        installLauncherApp("test.baidu", "百度");

        SharedPreferencesUtil.getInstance().setString("app_drawer_sort", "0");
        assertEquals(Arrays.asList("A", "B", "W"), drawerFirstWords());
        SharedPreferencesUtil.getInstance().setString("app_drawer_sort", "1");
        assertEquals(Arrays.asList("W", "B", "A"), drawerFirstWords());
    }
}
