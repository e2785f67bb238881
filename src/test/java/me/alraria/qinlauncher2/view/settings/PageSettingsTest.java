/*
 * Drives the standard-desktop page manager under Robolectric. Setup builds the home activity with
 * the agreement passed and desktop type "1", long-presses the edit dot, and builds the
 * page-settings activity from the intent that press captured. The test adds pages through the FAB
 * picker, moves and deletes them through ShortLineTest's context-menu helpers, and checks both the
 * row labels and each model's stored type and page number from StandardDesktopDao. Every UI step
 * drains the main looper, because list and dialog updates run as posted work. It then pauses and
 * resumes the home activity so it reloads its pages.
 */
package me.alraria.qinlauncher2.view.settings;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.dao.StandardDesktopDao;
import me.alraria.qinlauncher2.model.StandardDesktopModel;
import me.alraria.qinlauncher2.util.SharedPreferencesUtil;
import me.alraria.qinlauncher2.view.LauncherActivity;
import me.alraria.qinlauncher2.view.shortcut.ShortLineTest;
import me.alraria.qinlauncher2.view.StandardDesktopPageSettingsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Page management of the standard desktop, opened by a long press on the home screen's edit dot.
 * The app seeds a hidden page 0 (负一屏) and the visible page 1 (时钟和日期).
 */
@RunWith(RobolectricTestRunner.class)
public class PageSettingsTest {
    /**
     * Kept as a controller, not just the activity, so the test can later pause and resume the home
     * screen.
     */
    private ActivityController<LauncherActivity> home;
    private StandardDesktopPageSettingsActivity settings;
    private RecyclerView rows;

    @Before
    public void openPageSettingsFromTheEditDot() {
        // Both preferences are written before buildActivity so the launcher reads them during
        // setup; "1" selects the standard desktop, which has the edit dot and page container used
        // below.
        SharedPreferencesUtil.getInstance().setBoolean("pass_agreement", true);
        SharedPreferencesUtil.getInstance().setString("desktop_type", "1");
        Intent homeIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        home = Robolectric.buildActivity(LauncherActivity.class, homeIntent).setup();
        idle();
        assertTrue(home.get().findViewById(R.id.launcher_standard_desktop_edit).performLongClick());
        // The long press only records an intent, because Robolectric does not start the next
        // activity itself, so the settings activity is built from that intent.
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(new ComponentName(home.get(), StandardDesktopPageSettingsActivity.class), started.getComponent());
        settings = Robolectric.buildActivity(StandardDesktopPageSettingsActivity.class, started).setup().get();
        idle();
        rows = settings.findViewById(R.id.fsdps_rv_page);
    }

    @Test
    public void addMoveAndDeletePagesThenHomeShowsThem() {
        // Only page 1 appears as a row: the hidden page 0 is left out of the list, and the home
        // screen shows one page.
        assertEquals(Arrays.asList("时钟和日期"), labels());
        assertEquals(1, homePages().getChildCount());

        addPage("天气页");
        addPage("时钟和App页");
        // A second weather page is refused with a toast and adds no row, as the label list after
        // it shows.
        addPage("天气页");
        assertEquals("天气页只能创建一个", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("时钟和日期", "天气页", "时钟和App页"), labels());
        // Weather pages are stored as type 30 and clock-with-apps pages as type 11, and new pages
        // are numbered after the clock page at 1.
        assertPage("天气页", 30, 2);
        assertPage("时钟和App页", 11, 3);

        // Pages 0 and 1 can't be deleted; the first row only moves down, the last only up.
        assertEquals(Arrays.asList("下移"), ShortLineTest.menuTitles(ShortLineTest.contextMenu(rows.getChildAt(0))));
        assertEquals(Arrays.asList("上移", "删除"), ShortLineTest.menuTitles(ShortLineTest.contextMenu(rows.getChildAt(2))));

        // Moving row 2 up swaps the stored page numbers 2 and 3, not only the row order.
        ShortLineTest.chooseFromContextMenu(rows.getChildAt(2), "上移");
        assertEquals(Arrays.asList("时钟和日期", "时钟和App页", "天气页"), labels());
        assertPage("时钟和App页", 11, 2);
        assertPage("天气页", 30, 3);

        ShortLineTest.chooseFromContextMenu(rows.getChildAt(1), "删除");
        // Nothing is deleted until the dialog is answered, so the labels are read only after its
        // button is clicked and the looper is drained.
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 是
        idle();
        assertEquals(Arrays.asList("时钟和日期", "天气页"), labels());
        // The hidden page 0 keeps its number through the delete.
        assertPage("负一屏", 0, 0);
        assertPage("天气页", 30, 2); // renumbered from 3

        // Back on the home screen, the weather page follows the clock page.
        home.pause().resume();
        idle();
        ViewGroup pages = homePages();
        assertEquals(2, pages.getChildCount());
        // Child 1 holds the weather layout's city view, which checks both the page count and the
        // order.
        assertNotNull(pages.getChildAt(1).findViewById(R.id.lsw_tv_city));
    }

    private ViewGroup homePages() {
        return home.get().findViewById(R.id.launcher_standard_desktop_page);
    }

    /** The FAB's picker, choosing one page type. */
    private void addPage(String type) {
        settings.findViewById(R.id.asdps_fab_add).performClick();
        idle();
        androidx.appcompat.app.AlertDialog picker = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = picker.getListView();
        // Stays -1 if no item matches, and the assertion then fails with the type as its message;
        // with duplicate labels the last match is used.
        int index = -1;
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (type.equals(items.getAdapter().getItem(i).toString())) {
                index = i;
            }
        }
        assertTrue(type, index >= 0);
        // No item view is passed; the list dispatches the click with index as both position and
        // id.
        items.performItemClick(null, index, index);
        idle();
    }

    /**
     * Reads every model, including the hidden page, and checks the first whose custom name
     * matches, so page names must be unique for the check to be exact.
     */
    private static void assertPage(String name, int type, int pageNumber) {
        for (StandardDesktopModel model : new StandardDesktopDao().findAllIncludeHidden()) {
            if (name.equals(model.getCustomName())) {
                assertEquals(name, type, (int) model.getType());
                assertEquals(name, pageNumber, (int) model.getPageNumber());
                return;
            }
        }
        throw new AssertionError("no page " + name);
    }

    private List<String> labels() {
        // Draining first lets the RecyclerView take in the adapter's latest data before its
        // children are read; only laid-out children are counted.
        idle();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            labels.add(((TextView) rows.getChildAt(i).findViewById(R.id.ispsl_tv_label)).getText().toString());
        }
        return labels;
    }

    private static void idle() {
        // Runs every task now queued on the main looper, which Robolectric otherwise leaves
        // waiting until the test advances it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
