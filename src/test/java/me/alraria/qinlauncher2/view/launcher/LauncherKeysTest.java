/*
 * Drives the launcher's home screen under Robolectric and checks what its dock, D-pad keys and
 * three system actions do to app state and to shadowed system services. Before every test,
 * startHome builds a fresh LauncherActivity. Each test then clicks views, sends key events to the
 * activity, or calls ActionManager.openAction with the activity and its LauncherFragment. Results
 * are read back from the shadow activity's queue of started intents, the shadowed CameraManager
 * and AudioManager, the latest Dialog, or the static flag of ExpandingStatusBarManager.
 * launcherFragment is public and static so other test classes can find the fragment the same way.
 */
package me.alraria.qinlauncher2.view.launcher;

import android.app.Dialog;
import android.app.StatusBarManager;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatusBarManager;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.constants.LauncherAction;
import me.alraria.qinlauncher2.dao.AppDao;
import me.alraria.qinlauncher2.dao.KeyActionDao;
import me.alraria.qinlauncher2.manager.ActionManager;
import me.alraria.qinlauncher2.model.KeyAction;
import me.alraria.qinlauncher2.util.DisplayUtil;
import me.alraria.qinlauncher2.util.Han2PinYinUtilTest;
import me.alraria.qinlauncher2.util.SharedPreferencesUtil;
import me.alraria.qinlauncher2.view.DrawerActivity;
import me.alraria.qinlauncher2.view.LauncherActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen's dock, D-pad keys and the flashlight, volume and notification actions, each from a
 * LauncherActivity started by the HOME intent over the rows the app seeds on start.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherKeysTest {
    /**
     * The home activity for the current test; startHome builds a new one before every test, so no
     * state carries between tests through this field.
     */
    private LauncherActivity activity;

    @Before
    public void startHome() {
        // The HOME category makes the activity start as it would when opened as the home screen.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        activity = Robolectric.buildActivity(LauncherActivity.class, home).setup().get();
        // Runs work posted to the main thread, such as fragment transactions and dock setup, so
        // the views the tests query exist and are filled in before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LauncherFragment launcherFragment() {
        return launcherFragment(activity);
    }

    /** The LauncherFragment below the nav host. HomeScreenTest and HiddenDrawerTest use it too. */
    public static LauncherFragment launcherFragment(FragmentActivity home) {
        // Searches exactly two levels: top-level fragments (the nav host) and their direct
        // children. A LauncherFragment at the top level or deeper than one child level is not
        // found.
        for (Fragment host : home.getSupportFragmentManager().getFragments()) {
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                if (f instanceof LauncherFragment) {
                    return (LauncherFragment) f;
                }
            }
        }
        // Fails the calling test instead of returning null, so callers can use the result
        // directly.
        throw new AssertionError("no LauncherFragment on the home screen");
    }

    @Test
    public void dockShowsItsSlotsAndTheMiddleSlotOpensTheDrawer() {
        // Three slots by default, only the middle one (the app drawer) bound.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.launcher_cv_dock).getVisibility());
        // With the default of three slots, slot 3 is shown and slot 4 is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dock_ll_3).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.dock_ll_4).getVisibility());
        ImageView middle = activity.findViewById(R.id.dock_icon_2);
        assertNotNull(middle.getDrawable());
        assertNull(((ImageView) activity.findViewById(R.id.dock_icon_1)).getDrawable());
        // The expected width is 50 dp converted to pixels at the test display's density, so the
        // check holds at whatever density Robolectric configures.
        assertEquals(DisplayUtil.dpToPx(activity, 50), middle.getLayoutParams().width);

        // The click goes to the slot's container, not to the icon view inside it.
        activity.findViewById(R.id.dock_ll_2).performClick();
        // getNextStartedActivity removes the intent from the queue, so a later check in this test
        // would not see it again.
        assertEquals(new ComponentName(activity, DrawerActivity.class),
                shadowOf(activity).getNextStartedActivity().getComponent());

        // Five slots: the drawer moves to the third.
        SharedPreferencesUtil.getInstance().setString("dock_icons", "5");
        // Changing the preference alone does not redraw the dock; flushDock is called so the new
        // slot count is applied before the views are checked.
        launcherFragment().flushDock();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dock_ll_5).getVisibility());
        assertNull(((ImageView) activity.findViewById(R.id.dock_icon_2)).getDrawable());
        assertNotNull(((ImageView) activity.findViewById(R.id.dock_icon_3)).getDrawable());
    }

    @Test
    public void dpadUpStartsTheBoundAppOnlyWhileTheSwitchIsOn() throws Exception {
        // Installs a launchable app and returns its component; AppDao then looks up its stored row
        // by package and class so the key can be bound to it.
        ComponentName alarm = Han2PinYinUtilTest.installLauncherApp("test.alarm", "Alarm");
        KeyActionDao keyActionDao = new KeyActionDao();
        // Fetches the seeded row for key "up" with key type 3. The test relies on startup having
        // created that row; without it, up would be null.
        KeyAction up = keyActionDao.findKeyActionByKeyNameAndKeyType("up", 3);
        // Action type 1 is paired with an app here, and the assertion at the end shows that this
        // combination launches the app.
        up.setActionType(1);
        up.setApp(new AppDao().findAppByPackageNameAndClazzName(alarm.getPackageName(), alarm.getClassName()));
        keyActionDao.updateKeyAction(up);
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);

        // use_dpad_key is not yet set, so onKeyDown returns false and starts nothing. The binding
        // alone has no effect.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, down));
        assertNull(shadowOf(activity).getNextStartedActivity());

        SharedPreferencesUtil.getInstance().setBoolean("use_dpad_key", true);
        // Once the switch is on, the same event is consumed (true) and the bound app's component
        // is the next started activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, down));
        assertEquals(alarm, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void flashlightActionTurnsTheTorchOnAndOff() {
        CameraManager cameraManager = activity.getSystemService(CameraManager.class);
        // Builds a back-facing camera with a flash, giving the flashlight action a torch-capable
        // camera with id "0".
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(cameraManager).addCamera("0", back);

        // Running the same action twice toggles the torch: the first call turns torch mode on for
        // camera "0", and the second turns it off.
        ActionManager.getInstance().openAction(activity, launcherFragment(), activity, LauncherAction.FLASHLIGHT.getAction());
        assertTrue(shadowOf(cameraManager).getTorchMode("0"));
        ActionManager.getInstance().openAction(activity, launcherFragment(), activity, LauncherAction.FLASHLIGHT.getAction());
        assertFalse(shadowOf(cameraManager).getTorchMode("0"));
    }

    @Test
    public void volumeActionSeekBarChangesTheStreamVolume() {
        AudioManager audioManager = activity.getSystemService(AudioManager.class);
        // Sets a known starting volume of 3, with no flags, so the seek bar's starting progress
        // can be compared against it.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);

        ActionManager.getInstance().openAction(activity, launcherFragment(), activity, LauncherAction.VOLUME.getAction());
        // The volume dialog appears through posted work, so the looper is idled before the latest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar media = dialog.findViewById(R.id.dav_sb_media);
        // The media bar maps one to one onto the stream: its max is the stream's maximum volume
        // and its progress is the current volume.
        assertEquals(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), media.getMax());
        assertEquals(3, media.getProgress());

        // A D-pad step is a user change, as on a keypad phone.
        media.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // One key step moves the progress by getKeyProgressIncrement, and the test expects the new
        // value to be written to STREAM_MUSIC. For example, an increment of 1 turns volume 3 into
        // 4.
        assertEquals(3 + media.getKeyProgressIncrement(), audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    @Config(shadows = ExpandingStatusBarManager.class)
    public void notificationActionPullsDownTheNotificationShade() {
        // The Config annotation installs ExpandingStatusBarManager for this test only. The action
        // is expected to call expandNotificationsPanel, which sets the flag.
        ActionManager.getInstance().openAction(activity, launcherFragment(), activity, LauncherAction.OPEN_NOTIFICATION.getAction());
        assertTrue(ExpandingStatusBarManager.expanded);
    }

    /** Robolectric's StatusBarManager, which records the shade being pulled down. */
    @Implements(StatusBarManager.class)
    public static class ExpandingStatusBarManager extends ShadowStatusBarManager {
        /**
         * Static so the test can read it without a handle on the shadow instance that Robolectric
         * creates.
         */
        static boolean expanded;

        @Implementation
        protected void expandNotificationsPanel() {
            // Only records the call; no other shade state is simulated.
            expanded = true;
        }
    }
}
