/*
 * Drives the hidden-apps drawer under Robolectric. setUp installs two launcher apps, hides one
 * through the drawer view model and builds the home activity from a HOME intent. Each test then
 * fires the hidden-drawer action through ActionManager against that home screen. The first test
 * follows the started intent into a HiddenDrawerActivity, restores the app through its context
 * menu and confirm dialog, and checks that the regular drawer lists it again. The others check
 * that recreating the fragment's view leaves one receiver, and that the lock preference blocks
 * opening the drawer directly.
 */
package me.alraria.qinlauncher2.view.drawer;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.constants.LauncherAction;
import me.alraria.qinlauncher2.manager.ActionManager;
import me.alraria.qinlauncher2.util.Han2PinYinUtilTest;
import me.alraria.qinlauncher2.util.SharedPreferencesUtil;
import me.alraria.qinlauncher2.view.DrawerActivity;
import me.alraria.qinlauncher2.view.HiddenDrawerActivity;
import me.alraria.qinlauncher2.view.LauncherActivity;
import me.alraria.qinlauncher2.view.SettingsActivity;
import me.alraria.qinlauncher2.view.launcher.LauncherFragment;
import me.alraria.qinlauncher2.view.launcher.LauncherKeysTest;
import me.alraria.qinlauncher2.viewmodel.drawer.DrawerViewModel;

import static me.alraria.qinlauncher2.view.drawer.DrawerTest.appDialog;
import static me.alraria.qinlauncher2.view.drawer.DrawerTest.contextMenu;
import static me.alraria.qinlauncher2.view.drawer.DrawerTest.idle;
import static me.alraria.qinlauncher2.view.drawer.DrawerTest.item;
import static me.alraria.qinlauncher2.view.drawer.DrawerTest.labels;
import static me.alraria.qinlauncher2.view.drawer.DrawerTest.nextStarted;
import static me.alraria.qinlauncher2.view.drawer.DrawerTest.pick;
import static me.alraria.qinlauncher2.view.drawer.DrawerTest.popupMenu;
import static me.alraria.qinlauncher2.view.drawer.DrawerTest.receivers;
import static me.alraria.qinlauncher2.view.drawer.DrawerTest.shown;
import static me.alraria.qinlauncher2.view.drawer.DrawerTest.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The hidden-apps drawer, opened from the home screen by the "open hidden app drawer" action,
 * with "Alarm" hidden and "百度" not.
 */
@RunWith(RobolectricTestRunner.class)
public class HiddenDrawerTest {
    /**
     * Home activity built in setUp. The action dispatch uses it as both context and activity, and
     * the tests read the intents it starts.
     */
    private LauncherActivity home;

    @Before
    public void setUp() throws Exception {
        Han2PinYinUtilTest.installLauncherApp("test.alarm", "Alarm");
        Han2PinYinUtilTest.installLauncherApp("test.baidu", "百度");
        // The app is hidden before the home activity exists, so the stored hidden flag is already
        // set when any drawer screen first reads it.
        new DrawerViewModel().hiddenApp(stored("test.alarm"));
        Intent homeIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        home = Robolectric.buildActivity(LauncherActivity.class, homeIntent).setup().get();
    }

    private LauncherFragment launcherFragment() {
        return LauncherKeysTest.launcherFragment(home);
    }

    /**
     * Fires the hidden-drawer action as the home screen would, passing the launcher fragment. It
     * then drains the main looper so any started intent or added fragment is visible to the
     * assertions.
     */
    private void openHiddenDrawerAction() {
        ActionManager.getInstance().openAction(home, launcherFragment(), home, LauncherAction.OPEN_HIDDEN_APP_DRAWER.getAction());
        idle();
    }

    @Test
    public void hiddenDrawerListsHiddenAppsAndRestoresOne() {
        openHiddenDrawerAction();
        Intent started = nextStarted(home);
        assertEquals(new ComponentName(home, HiddenDrawerActivity.class), started.getComponent());
        // The started intent is only recorded, not delivered, so building the activity from it
        // reproduces the start.
        HiddenDrawerActivity hidden = Robolectric.buildActivity(HiddenDrawerActivity.class, started).setup().get();
        idle();
        assertEquals(hidden.getString(R.string.navigation_label_hidden_app_drawer),
                ((Toolbar) hidden.findViewById(R.id.fhd_toolbar)).getTitle().toString());
        RecyclerView rv = hidden.findViewById(R.id.fhd_rv_app_list);
        assertEquals(Collections.singletonList("Alarm"), labels(rv));

        contextMenu(item(rv, "Alarm"), "恢复到应用抽屉");
        // The positive button performs the restore: the hidden list empties and the stored row is
        // no longer flagged hidden.
        appDialog().getButton(Dialog.BUTTON_POSITIVE).performClick(); // "是"
        idle();
        assertEquals(Collections.emptyList(), labels(rv));
        assertFalse(stored("test.alarm").getAppDrawer().isHidden());

        // The app drawer lists it again.
        ActionManager.getInstance().openAction(home, null, home, LauncherAction.APP_DRAWER.getAction());
        // The action runs with a null fragment. The drawer activity is built from the intent it
        // started, and its list now holds both apps.
        RecyclerView drawerList = Robolectric.buildActivity(DrawerActivity.class, nextStarted(home)).setup().get()
                .findViewById(R.id.drawer_rv_app_list);
        idle();
        assertEquals(Arrays.asList("Alarm", "百度"), labels(drawerList));

        // Its menu opens the launcher settings.
        hidden.findViewById(R.id.fhd_ll_menu).performClick();
        idle();
        // The menu opens a popup. Picking the settings entry starts SettingsActivity from the
        // hidden drawer itself, not from home.
        pick(popupMenu(), "启动器设置");
        assertEquals(new ComponentName(hidden, SettingsActivity.class), nextStarted(hidden).getComponent());
    }

    @Test
    public void viewRecreatedWhileAnAppIsInstalledKeepsOneReceiver() throws Exception {
        openHiddenDrawerAction();
        ActivityController<HiddenDrawerActivity> hidden = Robolectric.buildActivity(HiddenDrawerActivity.class, nextStarted(home)).setup();
        idle();
        // The fragment outlives its view, as on a back stack, while an app is installed.
        Fragment fragment = shown(hidden.get(), R.id.hidden_drawer_fragment);
        // Detaching keeps the fragment instance but tears down its view, and attaching builds a
        // new one. The new view must show Camera, installed and hidden in between, without
        // registering a second receiver.
        FragmentManager fm = fragment.getParentFragmentManager();
        fm.beginTransaction().detach(fragment).commitNow();
        Han2PinYinUtilTest.installLauncherApp("test.camera", "Camera");
        new DrawerViewModel().hiddenApp(stored("test.camera"));
        fm.beginTransaction().attach(fragment).commitNow();
        idle();
        assertEquals(Arrays.asList("Alarm", "Camera"), labels(hidden.get().findViewById(R.id.fhd_rv_app_list)));
        // Exactly one receiver of HiddenDrawerFragment after the view was rebuilt, and none once
        // the activity is destroyed.
        assertEquals(1, receivers(HiddenDrawerFragment.class));
        hidden.pause().stop().destroy();
        assertEquals(0, receivers(HiddenDrawerFragment.class));
    }

    @Test
    public void withTheLockOnTheHiddenDrawerDoesNotOpenDirectly() {
        // With the lock preference on, the action starts nothing. Instead, the fragment under the
        // tag androidx.biometric uses for its prompt is added to the launcher fragment's child
        // manager.
        SharedPreferencesUtil.getInstance().setBoolean("app_drawer_use_lock", true);
        openHiddenDrawerAction();
        assertNull(nextStarted(home));
        assertNotNull(launcherFragment().getChildFragmentManager().findFragmentByTag("androidx.biometric.BiometricFragment"));
    }
}
