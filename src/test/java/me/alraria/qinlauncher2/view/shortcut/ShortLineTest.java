/*
 * Robolectric tests that open the short line through the home screen's "open short line" action,
 * drive its list by tap, context menu and toolbar lock, check custom colours, and pin a shortcut
 * through AddShortcutActivity. Before each test, three shortcuts are seeded with sortings 1, 2 and
 * 0, so the list order can only come from sorting and not from insertion. Rows are read off the
 * RecyclerView after idling the main looper. Menus and dialogs are found as the latest dialog the
 * shadows saw. Results are also checked in the store through ShortcutDao.
 */
package me.alraria.qinlauncher2.view.shortcut;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.IPinItemRequest;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.UserHandle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLauncherApps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.dao.ShortcutDao;
import me.alraria.qinlauncher2.manager.ActionManager;
import me.alraria.qinlauncher2.model.Shortcut;
import me.alraria.qinlauncher2.util.DisplayUtil;
import me.alraria.qinlauncher2.util.Han2PinYinUtilTest;
import me.alraria.qinlauncher2.util.SharedPreferencesUtil;
import me.alraria.qinlauncher2.view.LauncherActivity;
import me.alraria.qinlauncher2.view.ShortLineActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The short line (saved shortcuts) opened by its action, and pin requests from other apps.
 * Robolectric's LauncherApps throws on startShortcut, so a shadow records the calls instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShortLineTest.RecordingLauncherApps.class)
public class ShortLineTest {
    @Implements(LauncherApps.class)
    public static class RecordingLauncherApps extends ShadowLauncherApps {
        /**
         * Static, so tests can read the recorded calls without a shadow instance;
         * threeShortcutsSavedOutOfOrder clears it so each test sees only its own starts.
         */
        static final List<String> started = new ArrayList<>();

        @Implementation
        @Override
        protected void startShortcut(String packageName, String shortcutId, Rect sourceBounds,
                                     Bundle startActivityOptions, UserHandle user) {
            // Recorded as "package/id", the form the assertions compare, e.g. "test.mail/compose".
            started.add(packageName + "/" + shortcutId);
        }
    }

    /**
     * Seeds rows before the activity opens and reads back what the activity or AddShortcutActivity
     * stored.
     */
    private final ShortcutDao shortcutDao = new ShortcutDao();

    @Before
    public void threeShortcutsSavedOutOfOrder() {
        RecordingLauncherApps.started.clear();
        // Saved out of order: by sorting the list must read 拨号 (0), 写信 (1), 回家 (2).
        save("test.mail", "compose", "写信", 1);
        save("test.maps", "home", "回家", 2);
        save("test.phone", "dial", "拨号", 0);
    }

    @Test
    public void openShortLineListsTapsMovesDeletesAndLocks() throws Exception {
        // Only test.phone is installed, so only the 拨号 row can show an icon.
        Han2PinYinUtilTest.installLauncherApp("test.phone", "Phone");
        ShortLineActivity activity = openShortLine();
        RecyclerView list = activity.findViewById(R.id.fs_rv_short_line);
        assertEquals(Arrays.asList("拨号", "写信", "回家"), labels(list));
        // The icon of the one installed app, at shortcut_icon_size (60 dp); none for the others.
        ImageView icon = list.getChildAt(0).findViewById(R.id.isll_img_icon);
        assertNotNull(icon.getDrawable());
        assertEquals(DisplayUtil.dpToPx(activity, 60), icon.getLayoutParams().width);
        assertNull(((ImageView) list.getChildAt(1).findViewById(R.id.isll_img_icon)).getDrawable());

        // The second row is 写信, so the tap must start test.mail/compose through LauncherApps.
        list.getChildAt(1).performClick();
        assertEquals(Arrays.asList("test.mail/compose"), RecordingLauncherApps.started);

        // The top row offers no 上移, while a middle row offers both moves.
        assertEquals(Arrays.asList("打开", "下移", "删除"), menuTitles(contextMenu(list.getChildAt(0))));
        assertEquals(Arrays.asList("打开", "上移", "下移", "删除"), menuTitles(contextMenu(list.getChildAt(1))));
        // Moving the last row up swaps it with the middle one: 拨号, 写信, 回家 becomes 拨号, 回家, 写信.
        chooseFromContextMenu(list.getChildAt(2), "上移");
        assertEquals(Arrays.asList("拨号", "回家", "写信"), labels(list));
        chooseFromContextMenu(list.getChildAt(0), "下移");
        assertEquals(Arrays.asList("回家", "拨号", "写信"), labels(list));

        chooseFromContextMenu(list.getChildAt(1), "删除");
        // The confirmation is an appcompat dialog, not the framework one, so it is found through
        // ShadowDialog rather than ShadowAlertDialog.
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 是
        idle();
        assertEquals(Arrays.asList("回家", "写信"), labels(list));
        // Stored rows come back ordered by sorting, and after deleting 拨号 (sorting 1) the
        // survivors are 0 and 1 with no gap.
        List<Shortcut> stored = shortcutDao.findAllShortcut();
        assertEquals(2, stored.size());
        assertEquals("回家", stored.get(0).getShortLabel());
        assertEquals(0, (int) stored.get(0).getSorting());
        assertEquals("写信", stored.get(1).getShortLabel());
        assertEquals(1, (int) stored.get(1).getSorting()); // renumbered from 2

        // The toolbar lock leaves only 打开 in the menu, and unlocks again.
        Toolbar toolbar = activity.findViewById(R.id.fs_toolbar);
        // The lock is a toolbar menu item, clicked through its action view; a second click
        // unlocks.
        toolbar.findViewById(R.id.mslt_lock).performClick();
        assertTrue(SharedPreferencesUtil.getInstance().getBoolean("short_line_lock", false));
        assertEquals("锁定中", toolbar.getMenu().findItem(R.id.mslt_lock).getTitle().toString());
        assertEquals(Arrays.asList("打开"), menuTitles(contextMenu(list.getChildAt(0))));
        toolbar.findViewById(R.id.mslt_lock).performClick();
        // The default is true, so this passes only if false was actually stored.
        assertFalse(SharedPreferencesUtil.getInstance().getBoolean("short_line_lock", true));
        assertEquals(Arrays.asList("打开", "下移", "删除"), menuTitles(contextMenu(list.getChildAt(0))));
    }

    @Test
    public void customColoursApplyAndAMalformedOneTurnsItsSwitchOff() {
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        prefs.setBoolean("short_line_toolbar_color_diy", true);
        prefs.setString("short_line_toolbar_color", "#FF112233");
        prefs.setBoolean("short_line_background_color_diy", true);
        prefs.setString("short_line_background_color", "#FF445566");
        ShortLineActivity activity = openShortLine();
        assertEquals(Color.parseColor("#FF112233"), background(activity, R.id.fs_toolbar));
        assertEquals(Color.parseColor("#FF112233"), activity.getWindow().getStatusBarColor());
        assertEquals(Color.parseColor("#FF445566"), background(activity, R.id.fs_rv_short_line));
        assertEquals(Color.parseColor("#FF445566"), activity.getWindow().getNavigationBarColor());

        // A malformed colour on reopening turns off only its own switch; the background switch
        // stays on.
        prefs.setString("short_line_toolbar_color", "not a colour");
        openShortLine();
        assertFalse(prefs.getBoolean("short_line_toolbar_color_diy", true));
        assertTrue(prefs.getBoolean("short_line_background_color_diy", false));
    }

    @Test
    public void pinRequestIsSavedAtTheEndAndAccepted() {
        Context context = RuntimeEnvironment.getApplication();
        Intent confirm = new Intent(LauncherApps.ACTION_CONFIRM_PIN_SHORTCUT).setPackage(context.getPackageName());
        // Resolving the confirm-pin action inside this package must land on AddShortcutActivity;
        // the component is then set so the intent starts it directly.
        ComponentName handler = context.getPackageManager().resolveActivity(confirm, 0).activityInfo.getComponentName();
        assertEquals(new ComponentName(context, AddShortcutActivity.class), handler);
        confirm.setComponent(handler);

        // Without a request there is nothing to pin.
        assertTrue(Robolectric.buildActivity(AddShortcutActivity.class, new Intent(confirm)).setup().get().isFinishing());

        // Both labels are set; the saved row ends up with the long label as its short label.
        ShortcutInfo info = new ShortcutInfo.Builder(context, "new-mail")
                .setShortLabel("新邮件").setLongLabel("写一封新邮件").build();
        // An array so the anonymous request can flip the flag that the test later reads.
        boolean[] accepted = {false};
        // The Default stub supplies the rest of the interface; only the shortcut and accept are
        // needed here.
        IPinItemRequest inner = new IPinItemRequest.Default() {
            @Override
            public ShortcutInfo getShortcutInfo() {
                return info;
            }

            @Override
            public boolean accept(Bundle options) {
                accepted[0] = true;
                return true;
            }
        };
        confirm.putExtra(LauncherApps.EXTRA_PIN_ITEM_REQUEST,
                new LauncherApps.PinItemRequest(inner, LauncherApps.PinItemRequest.REQUEST_TYPE_SHORTCUT));
        AddShortcutActivity activity = Robolectric.buildActivity(AddShortcutActivity.class, confirm).setup().get();
        idle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The activity waits for the answer instead of finishing while the dialog is open.
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 是
        idle();

        assertTrue(accepted[0]);
        assertTrue(activity.isFinishing());
        List<Shortcut> stored = shortcutDao.findAllShortcut();
        // Three seeded rows plus the pinned one. It is saved last with sorting 3, one past the
        // highest seeded sorting (2).
        assertEquals(4, stored.size());
        Shortcut saved = stored.get(3);
        assertEquals(context.getPackageName(), saved.getPackageName());
        assertEquals("new-mail", saved.getSid());
        assertEquals("写一封新邮件", saved.getShortLabel());
        assertEquals(3, (int) saved.getSorting());
    }

    private void save(String packageName, String sid, String label, int sorting) {
        // The id joins package and sid with no separator, e.g. "test.mailcompose".
        shortcutDao.saveShortcut(Shortcut.Builder.builder().id(packageName + sid)
                .packageName(packageName).sid(sid).shortLabel(label).sorting(sorting).build());
    }

    /** Runs the "open short line" action from the home screen and starts what it starts. */
    private static ShortLineActivity openShortLine() {
        // Set before the home activity starts, as every test opens the short line this way.
        SharedPreferencesUtil.getInstance().setBoolean("pass_agreement", true);
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, home).setup().get();
        // Robolectric only records the started intent, so the test checks its target and then
        // builds ShortLineActivity from it itself.
        ActionManager.getInstance().openAction(launcher, null, launcher, "open short line");
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName(launcher, ShortLineActivity.class), started.getComponent());
        ShortLineActivity activity = Robolectric.buildActivity(ShortLineActivity.class, started).setup().get();
        // Lets posted work, such as filling the adapter, finish before the activity is returned.
        idle();
        return activity;
    }

    private static List<String> labels(RecyclerView list) {
        // Idles first so pending adapter updates are laid out. Only child views are read, which
        // holds all rows while the list fits on screen.
        idle();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.isll_tv_label)).getText().toString());
        }
        return labels;
    }

    /**
     * A long press shows the row's context menu as the framework's menu dialog. PageSettingsTest
     * uses these too.
     */
    public static AlertDialog contextMenu(View row) {
        // performLongClick is true only when a listener consumed the press; the idle lets the menu
        // dialog show.
        assertTrue(row.performLongClick());
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public static List<String> menuTitles(AlertDialog menu) {
        ListAdapter items = menu.getListView().getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) {
            titles.add(((MenuItem) items.getItem(i)).getTitle().toString());
        }
        // Dismissed after reading, so each contextMenu call works on a menu of its own.
        menu.dismiss();
        return titles;
    }

    public static void chooseFromContextMenu(View row, String title) {
        AlertDialog menu = contextMenu(row);
        int index = menuTitles(menu).indexOf(title);
        // The assertion message names the missing title.
        assertTrue(title, index >= 0);
        // The index matches the title's position in the adapter, and the shadow fires that item's
        // click listener.
        shadowOf(menu).clickOnItem(index);
        idle();
    }

    private static int background(ShortLineActivity activity, int id) {
        // Both custom colours are applied as plain colour drawables, so the cast reads the colour
        // back.
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so UI work posted by clicks and dialogs
        // completes before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
