/*
 * Starts LauncherActivity under Robolectric with the same HOME intent the system sends, then
 * checks what the first start seeds: row counts in each table, two default bindings to the app
 * drawer, the cleared first-init flag and the visible dock.
 */
package me.alraria.qinlauncher2;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.alraria.qinlauncher2.dao.ActionDao;
import me.alraria.qinlauncher2.dao.DockActionDao;
import me.alraria.qinlauncher2.dao.KeyActionDao;
import me.alraria.qinlauncher2.dao.StandardDesktopDao;
import me.alraria.qinlauncher2.util.SharedPreferencesUtil;
import me.alraria.qinlauncher2.view.LauncherActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void homeIntentStartsTheAppOverTheRowsItsFirstStartSeeds() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class, home).setup().get();
        // Runs the tasks still queued on the main looper, so work the activity posted during setup
        // is done before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(8, new ActionDao().findAllAction().size());
        assertEquals(31, new KeyActionDao().findAllKeyAction().size());
        // 3 + 5 = 8: one row per slot of the three-slot dock and of the five-slot dock, matching
        // the (3, "icon1".."icon3") and (5, "icon1".."icon5") rows that Dock reads.
        assertEquals(8, new DockActionDao().findAllDockAction().size());
        assertEquals(2, new StandardDesktopDao().findAllIncludeHidden().size());
        assertEquals("open app drawer",
                new KeyActionDao().findKeyActionByKeyNameAndKeyType("menu", 1).getAction().getActionName());
        assertEquals("open app drawer",
                new DockActionDao().findDockActionByIconNumberAndIconName(3, "icon2").getAction().getActionName());
        // The default here is true, so false shows the flag was actually written.
        assertFalse(SharedPreferencesUtil.getInstance().getBoolean("flag_first_init", true));
        // Holds only while "use_dock" is unset or on.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.launcher_cv_dock).getVisibility());
    }
}
