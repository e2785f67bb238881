/*
 * Exercises the settings screens under Robolectric by tapping through the NavHostFragment in
 * SettingsActivity as a user would. Each test then checks the stored preference, the row's
 * summary, or the effect on a freshly built LauncherActivity. The static helpers take the nav host
 * or work on the latest dialog instead of reading instance state, so other tests in the package
 * can call them. Each helper drains the main looper after acting, because fragment transactions,
 * dialogs and preference callbacks run as posted work. Tests that change process-wide state, such
 * as AppCompat's night mode or IconManager, restore it in finally blocks.
 */
package me.alraria.qinlauncher2.view.settings;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.dao.AppDao;
import me.alraria.qinlauncher2.manager.IconManager;
import me.alraria.qinlauncher2.model.App;
import me.alraria.qinlauncher2.util.Han2PinYinUtilTest;
import me.alraria.qinlauncher2.util.SharedPreferencesUtil;
import me.alraria.qinlauncher2.view.AgreementActivity;
import me.alraria.qinlauncher2.view.LauncherActivity;
import me.alraria.qinlauncher2.view.drawer.DrawerTest;
import me.alraria.qinlauncher2.view.SettingsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screens, each opened from SettingsActivity through its navigation graph as the user
 * taps through them, and what a changed setting does where it is read (mostly the home screen).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private SettingsActivity settings;
    /**
     * Every screen lookup and destination check goes through this host's child fragment manager
     * and NavController.
     */
    private NavHostFragment host;

    @Before
    public void openSettings() {
        // MyApplication's v30 step resets it; its dialog on the home screen is job 3, not these.
        SharedPreferencesUtil.getInstance().setBoolean("pass_agreement", true);
        // Built after the preference is written, so the activity reads it during setup.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        host = (NavHostFragment) settings.getSupportFragmentManager().findFragmentById(R.id.as_fragment);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PreferenceFragmentCompat screen() {
        return screen(host);
    }

    /** The settings screen now shown in the nav host. KeyBindingSettingsTest uses it too. */
    static PreferenceFragmentCompat screen(NavHostFragment host) {
        // The nav host marks the fragment for the current destination as its primary navigation
        // fragment, so this returns the top screen after each navigation; the cast fails when the
        // top destination is not a preference screen, such as the version page.
        return (PreferenceFragmentCompat) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private int destination() {
        // Returns the id of the destination now shown, which tests compare against the graph's
        // fragment ids.
        return host.getNavController().getCurrentDestination().getId();
    }

    private <T extends Preference> T pref(String key) {
        // Searches only the screen now shown, so a key from a screen already left gives null and
        // fails here with the key as message.
        T preference = screen().findPreference(key);
        assertNotNull(key, preference);
        return preference;
    }

    /**
     * Scrolls to each row and taps it, each on the screen the previous tap opened. A drop-down row
     * opens its spinner first, which exists only once the row is laid out.
     */
    private void click(String... keys) {
        click(host, keys);
    }

    static void click(NavHostFragment host, String... keys) {
        // The current screen is looked up again for each key, because the previous click may have
        // navigated to a new fragment.
        for (String key : keys) {
            screen(host).scrollToPreference(key);
            idle();
            Preference preference = screen(host).findPreference(key);
            assertNotNull(key, preference);
            // The click may navigate, open a dialog or start an activity, and the idle call after
            // it lets that finish before the next key is searched.
            preference.performClick();
            idle();
        }
    }

    private void back() {
        // Goes through the back dispatcher so the nav host's callback pops one destination, as the
        // system back key would.
        settings.getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    static AlertDialog dialog() {
        // Returns the most recently shown dialog, cast on the assumption that it is AppCompat's
        // AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the list item with this label in the dialog on top. */
    static void choose(String label) {
        ListView list = dialog().getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The first item whose text equals the label is clicked, with a real row view built by
            // the adapter so listeners that read the view get one.
            if (label.contentEquals(list.getAdapter().getItem(i).toString())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError(label + " is not offered");
    }

    /**
     * which is a DialogInterface button constant such as BUTTON_POSITIVE or BUTTON_NEUTRAL.
     */
    static void button(int which) {
        dialog().getButton(which).performClick();
        idle();
    }

    static LauncherActivity home() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // A new launcher is built on each call, so it reads the current preferences during setup.
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class, home).setup().get();
        idle();
        return activity;
    }

    private static SharedPreferencesUtil prefs() {
        return SharedPreferencesUtil.getInstance();
    }

    @Test
    public void hubOpensEachScreenAndTheAgreement() {
        // keys and screens are parallel arrays: the key at index i must open the destination at
        // the same index, and back must return to the hub each time.
        String[] keys = {"base_settings", "desktop_settings", "key_settings", "app_drawer_settings",
                "other_settings", "about_author"};
        int[] screens = {R.id.baseSettingsFragment, R.id.desktopSettingsFragment, R.id.keySettingsFragment,
                R.id.drawerSettingsFragment, R.id.otherSettingsFragment, R.id.aboutAuthorFragment};
        for (int i = 0; i < keys.length; i++) {
            click(keys[i]);
            assertEquals(keys[i], screens[i], destination());
            back();
            assertEquals(R.id.settingsFragment, destination());
        }
        // Job 53: the version page is a plain layout with the version text.
        click("about_version_message");
        assertEquals(R.id.versionMessageFragment, destination());
        ViewGroup page = (ViewGroup) host.getChildFragmentManager().getPrimaryNavigationFragment().requireView();
        // The version text is the root's first child; the check looks for the version name and
        // code inside it.
        assertTrue(((TextView) page.getChildAt(0)).getText().toString().contains("0.4.18 (42)"));
        back();

        // The agreement is a separate activity, not a nav destination, so the started intent is
        // checked instead of the destination.
        click("about_agreement");
        assertEquals(new ComponentName(settings, AgreementActivity.class),
                shadowOf(settings).getNextStartedActivity().getComponent());
    }

    @Test
    public void nightThemeChosenInBaseSettingsIsAppliedOnTheNextHomeResume() throws Exception {
        // AppCompat recreates every activity it still knows on a night-mode change, and earlier
        // tests in this JVM leave theirs behind, bound to contexts Robolectric has since reset.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        // The field is private and static, so reflection opens it and get(null) reads it without
        // an instance.
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        // base_settings opens the base screen, then theme opens its choice dialog on that screen.
        click("base_settings", "theme");
        choose("深色模式");
        // The dark choice is stored as "1"; the "2" passed here is only the fallback when nothing
        // is stored.
        assertEquals("1", prefs().getString("theme", "2"));
        assertEquals("深色模式", pref("theme").getSummary().toString());

        try {
            home();
            // The launcher applies the stored theme during setup, so the night mode is read right
            // after home() returns.
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        } finally {
            // The night mode is AppCompat's process-wide static; put back the default day mode.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    @Test
    public void landscapeChosenInBaseSettingsTurnsTheHomeScreen() {
        click("base_settings", "screen_orientation");
        choose("横屏");
        // The requested orientation is read from a launcher built after the choice was stored.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, home().getRequestedOrientation());
    }

    @Test
    public void iconPackChosenIsSavedAndClearsEveryCustomIcon() throws Exception {
        // The app is installed and marked as using a custom icon first, so choosing a pack has a
        // custom icon to clear.
        ComponentName alarm = Han2PinYinUtilTest.installLauncherApp("test.alarm", "Alarm");
        AppDao appDao = new AppDao();
        App app = appDao.findAppByPackageNameAndClazzName(alarm.getPackageName(), alarm.getClassName());
        app.setUseCustomAppIcon(true);
        appDao.updateApp(app);
        installIconPack("test.iconpack", "Pack");

        try {
            click("base_settings", "select_icon_package");
            ListView items = dialog().getListView();
            // Two entries: the system default first, then the installed pack, found through its
            // intent filter.
            assertEquals(2, items.getAdapter().getCount());
            assertEquals("系统默认", items.getAdapter().getItem(0).toString());
            choose("Pack");

            // Both the pack's package name and its label are stored, and the label also becomes
            // the row's summary.
            assertEquals("test.iconpack", prefs().getString("select_icon_package", "system"));
            assertEquals("Pack", prefs().getString("select_icon_package_label", ""));
            assertEquals("Pack", pref("select_icon_package").getSummary().toString());
            for (App each : appDao.findAllApp()) {
                assertFalse(each.getLabel(), each.isUseCustomAppIcon());
            }
        } finally {
            // IconManager is a process-wide singleton: leave it on the system icons.
            prefs().setString("select_icon_package", "system");
            // Reloading after the preference is reset brings IconManager's loaded pack back in
            // step with it.
            IconManager.getInstance().reloadIconPackage();
        }
    }

    /** A package with one activity answering the Nova icon-pack action, as icon packs declare. */
    private static void installIconPack(String packageName, String label) {
        DrawerTest.install(packageName, label, 0, new IntentFilter("com.novalauncher.THEME"));
    }

    @Test
    public void wallpaperRowOpensTheSystemWallpaperChooser() {
        click("base_settings", "select_wallpaper");
        // The row starts a chooser wrapping the set-wallpaper intent in EXTRA_INTENT, so both
        // layers are checked.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SET_WALLPAPER, target.getAction());
    }

    @Test
    public void accessibilitySwitchMakesTheHomeScreenSpeakTheFocusedDockSlot() {
        // Clicking a switch row flips it and stores the new value.
        click("base_settings", "use_accessibility");
        assertTrue(prefs().getBoolean("use_accessibility", false));

        LauncherActivity home = home();
        // Focusing the second dock slot makes the launcher speak its label, and the TextToSpeech
        // shadow records the last text spoken.
        home.findViewById(R.id.dock_ll_2).requestFocus();
        idle();
        assertEquals("应用抽屉", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void simpleDesktopTypeHidesTheStandardRowsAndStopsPageTurning() {
        // Both values are set before the screen opens, so its first visibility reflects the
        // standard type and the page-turning switch starts on.
        prefs().setString("desktop_type", "1");
        prefs().setBoolean("use_function_key_page_turning", true);
        click("desktop_settings");
        assertFalse(pref("simple_desktop_settings").isVisible());
        assertTrue(pref("normal_desktop_settings").isVisible());

        // desktop_type sits on the same screen, so it is clicked without navigating.
        click("desktop_type");
        choose("简洁桌面");
        assertTrue(pref("simple_desktop_settings").isVisible());
        assertFalse(pref("normal_desktop_settings").isVisible());
        assertFalse(pref("normal_desktop_page_settings").isVisible());
        // Switching to the simple desktop also stores page turning as off.
        assertFalse(prefs().getBoolean("use_function_key_page_turning", true));
        assertEquals(View.VISIBLE, home().findViewById(R.id.launcher_simple_desktop).getVisibility());
    }

    @Test
    public void showTimeOffInSimpleDesktopSettingsHidesTheTimeOnTheHomeScreen() {
        // The second key opens a nested screen, checked by its destination id.
        click("desktop_settings", "simple_desktop_settings");
        assertEquals(R.id.simpleDesktopSettingsFragment, destination());
        click("show_time");
        assertFalse(prefs().getBoolean("show_time", true));

        LauncherActivity home = home();
        // Only the time view is gone while the date view stays visible, so the switch affects the
        // time alone.
        assertEquals(View.GONE, home.findViewById(R.id.launcher_tc_time).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.launcher_tc_date).getVisibility());
    }

    @Test
    public void pageTurningTurnsThePhysicalKeysOffAndClockAndDateOpens() {
        prefs().setString("desktop_type", "1");
        click("desktop_settings", "normal_desktop_settings");
        assertEquals(R.id.standardDesktopSettingsFragment, destination());
        // Turning page turning on stores both physical function-key switches as off.
        click("use_function_key_page_turning");
        assertFalse(prefs().getBoolean("left_physical_function_key", true));
        assertFalse(prefs().getBoolean("right_physical_function_key", true));

        // MENU now turns the page instead of opening the app drawer bound to it.
        LauncherActivity home = home();
        // The key is sent as a full press, down then up; a null next started intent then shows
        // that the press launched nothing.
        home.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        home.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        assertNull(shadowOf(home).getNextStartedActivity());

        // sds_clock_and_date is on the same standard desktop screen, so the test continues from
        // there.
        click("sds_clock_and_date");
        assertEquals(R.id.sdsClockAndDateSettingsFragment, destination());
        assertNotNull(pref("show_time"));
    }

    @Test
    public void dockSlotBoundInSettingsOpensThatAppFromTheHomeScreen() throws Exception {
        ComponentName alarm = Han2PinYinUtilTest.installLauncherApp("test.alarm", "Alarm");
        // Three taps deep: the desktop screen, the dock screen, then the first dock slot's app
        // picker.
        click("desktop_settings", "dock_settings", "dock_icon_1");
        choose("Alarm");
        // The summary is rebuilt from the chosen app's label.
        assertEquals("打开应用：Alarm", pref("dock_icon_1").getSummary().toString());

        LauncherActivity home = home();
        // Clicking dock slot 1 on a fresh launcher starts the bound app's component.
        home.findViewById(R.id.dock_ll_1).performClick();
        assertEquals(alarm, shadowOf(home).getNextStartedActivity().getComponent());
    }

    @Test
    public void bigIconDrawerStyleRelaunchesTheLauncherOnlyWhenSwitchedInto() {
        click("app_drawer_settings", "app_drawer_style");
        // Opening the screen stores the grid that the drawer shows by default.
        assertEquals("0", prefs().getString("app_drawer_style", "0"));
        choose("大图标");
        Intent relaunch = shadowOf(settings).getNextStartedActivity();
        assertEquals(new ComponentName(settings, LauncherActivity.class), relaunch.getComponent());
        // Only the two flags are masked out and compared, so other flags on the intent don't
        // affect the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP,
                relaunch.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // The big-icon style is stored as "2".
        assertEquals("2", prefs().getString("app_drawer_style", "0"));

        click("app_drawer_style");
        choose("大图标");
        // Choosing the style already stored starts nothing, so the relaunch happens only on a
        // change.
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void hiddenAppsListLaunchesAndUnhidesAnApp() throws Exception {
        ComponentName alarm = Han2PinYinUtilTest.installLauncherApp("test.alarm", "Alarm");
        AppDao appDao = new AppDao();
        App app = appDao.findAppByPackageNameAndClazzName(alarm.getPackageName(), alarm.getClassName());
        // The app is hidden through its drawer record and saved before the screen opens, so the
        // hidden list is built with it.
        app.getAppDrawer().setHidden(true);
        appDao.updateApp(app);

        click("app_drawer_settings", "app_drawer_hide");
        assertEquals(R.id.showHiddenAppSettingsFragment, destination());
        PreferenceCategory hidden = pref("ps_show_hidden_app");
        assertEquals(1, hidden.getPreferenceCount());
        Preference row = hidden.getPreference(0);
        assertEquals("Alarm", row.getTitle().toString());

        row.performClick();
        idle();
        // In the row's dialog, the neutral button launches the app and the positive button unhides
        // it.
        button(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(alarm, shadowOf(settings).getNextStartedActivity().getComponent());

        row.performClick();
        idle();
        button(AlertDialog.BUTTON_POSITIVE);
        // Unhiding hides the row in place and removes the app from the DAO's hidden list.
        assertFalse(row.isVisible());
        assertTrue(appDao.findHiddenApp().isEmpty());
    }

    @Test
    public void hiddenAppLockSwitchIsRevertedOnFailureAndKeptOnlyAfterAuthentication() {
        click("app_drawer_settings", "app_drawer_use_lock");
        TwoStatePreference lock = pref("app_drawer_use_lock");
        // Turning the switch on opens a biometric prompt, and the prompt's outcome decides both
        // the switch and the stored value.
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt());

        // One failed attempt leaves the switch off, stores false and shows the failure message as
        // a toast.
        ShadowBiometricPrompt.failCurrentSessionOnce();
        idle();
        assertFalse(lock.isChecked());
        assertFalse(prefs().getBoolean("app_drawer_use_lock", false));
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());

        // The same prompt session can still succeed after that failure, which turns the switch on
        // and stores true.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        idle();
        assertTrue(lock.isChecked());
        assertTrue(prefs().getBoolean("app_drawer_use_lock", false));
    }

    @Test
    public void defaultLauncherRowOpensTheSystemDefaultAppsScreen() {
        click("other_settings", "select_def_launcher");
        assertEquals(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS,
                shadowOf(settings).getNextStartedActivity().getAction());
    }

    @Test
    public void rebootRowRelaunchesTheLauncher() {
        click("other_settings", "reboot_launcher");
        Intent relaunch = shadowOf(settings).getNextStartedActivity();
        assertEquals(new ComponentName(settings, LauncherActivity.class), relaunch.getComponent());
        // Only CLEAR_TASK is required here, whereas the drawer-style relaunch also checks
        // CLEAR_TOP.
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void backupWritesTheSettingsAsJsonAndRestoreReadsThemBack() {
        // Non-default values are stored so the backup shows they were written, and the later
        // restore has to bring them back.
        prefs().setString("dock_icons", "5");
        prefs().setBoolean("show_date", false);
        click("other_settings", "other_backup");
        // The neutral button goes on to the document request that is checked next.
        button(AlertDialog.BUTTON_NEUTRAL);
        ShadowActivity.IntentForResult create = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.intent.getAction());
        assertEquals("application/json", create.intent.getType());
        Uri file = Uri.parse("content://test.documents/backup.json");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // The shadow content resolver hands this stream to the app when it opens the URI for
        // writing, so the JSON can be read back from memory.
        shadowOf(settings.getContentResolver()).registerOutputStream(file, written);
        // Delivering RESULT_OK with the URI runs the activity's result handling, which writes the
        // backup.
        shadowOf(settings).receiveResult(create.intent, Activity.RESULT_OK, new Intent().setData(file));
        idle();
        String json = new String(written.toByteArray(), StandardCharsets.UTF_8);
        // String values stay quoted in the JSON and booleans are written bare.
        assertTrue(json, json.contains("\"dock_icons\":\"5\""));
        assertTrue(json, json.contains("\"show_date\":false"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("备份成功"));

        // The values are changed before the restore, so the restore has to put "5" and false back.
        prefs().setString("dock_icons", "3");
        prefs().setBoolean("show_date", true);
        click("other_import");
        button(AlertDialog.BUTTON_NEUTRAL);
        ShadowActivity.IntentForResult open = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.intent.getAction());
        shadowOf(settings.getContentResolver()).registerInputStream(file,
                new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
        shadowOf(settings).receiveResult(open.intent, Activity.RESULT_OK, new Intent().setData(file));
        idle();
        assertEquals("恢复成功", ShadowToast.getTextOfLatestToast());
        assertEquals("5", prefs().getString("dock_icons", "3"));
        assertFalse(prefs().getBoolean("show_date", true));

        // An empty file holds no settings: nothing is restored, and no success is shown.
        click("other_import");
        button(AlertDialog.BUTTON_NEUTRAL);
        open = shadowOf(settings).getNextStartedActivityForResult();
        shadowOf(settings.getContentResolver()).registerInputStream(file, new ByteArrayInputStream(new byte[0]));
        shadowOf(settings).receiveResult(open.intent, Activity.RESULT_OK, new Intent().setData(file));
        idle();
        assertEquals("恢复失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openSourceRowOpensTheProjectPageOrSaysThereIsNoBrowser() {
        click("about_author", "open_source");
        // The row starts a VIEW intent carrying the project URI.
        Intent view = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://code.example/project"), view.getData());

        // No app answers ACTION_VIEW for https in Robolectric's package manager.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click("open_source");
        assertEquals("未找到浏览器App", ShadowToast.getTextOfLatestToast());
    }
}
