/*
 * Exercises the home screen end to end under Robolectric. Each test sets preferences and database
 * rows, builds LauncherActivity from a HOME intent through home(), and drives it with clicks, key
 * events and touch gestures. It then asserts on views, stored preferences and the intents the
 * activity started. resume() runs the full pause-to-resume cycle, so preference changes made
 * mid-test take effect, and idle() drains the main looper after every interaction so posted work
 * finishes first. assertStarted and assertNoneStarted consume the started-intent queue one entry
 * at a time, so each start must be asserted before the next action. Key bindings are edited
 * directly through KeyActionDao, and desktop pages through the page-settings view model.
 */
package me.alraria.qinlauncher2.view.launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.dao.ActionDao;
import me.alraria.qinlauncher2.dao.AppDao;
import me.alraria.qinlauncher2.dao.KeyActionDao;
import me.alraria.qinlauncher2.dao.StandardDesktopDao;
import me.alraria.qinlauncher2.model.KeyAction;
import me.alraria.qinlauncher2.model.StandardDesktopModel;
import me.alraria.qinlauncher2.util.Han2PinYinUtilTest;
import me.alraria.qinlauncher2.util.SharedPreferencesUtil;
import me.alraria.qinlauncher2.view.AgreementActivity;
import me.alraria.qinlauncher2.view.DrawerActivity;
import me.alraria.qinlauncher2.view.LauncherActivity;
import me.alraria.qinlauncher2.view.SettingsActivity;
import me.alraria.qinlauncher2.view.ShortLineActivity;
import me.alraria.qinlauncher2.view.StandardDesktopPageSettingsActivity;
import me.alraria.qinlauncher2.viewmodel.settings.StandardDesktopPageSettingsViewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen (LauncherActivity + LauncherFragment) started by the HOME intent over the rows
 * the app seeds on start: agreement gate, simple and standard desktop, desktop pages, soft keys,
 * physical keys and app launching. Test packages start with "test.".
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Paired by index with DIGIT_NAMES: entry 10 is KEYCODE_STAR, whose binding is stored under
     * the key name "*".
     */
    private static final int[] DIGIT_KEYS = {KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2,
            KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_7,
            KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_STAR, KeyEvent.KEYCODE_POUND};
    private static final String[] DIGIT_NAMES = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "#"};

    private final SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
    /**
     * Holds the latest home() build so resume() can cycle its lifecycle; activity is that
     * controller's instance.
     */
    private ActivityController<LauncherActivity> controller;
    private LauncherActivity activity;

    /**
     * Runs before every test, so home() shows no agreement dialog unless the test sets the flag
     * back to false first.
     */
    @Before
    public void agreed() {
        // MyApplication's v30 step resets it to false; only the agreement test wants the dialog.
        prefs.setBoolean("pass_agreement", true);
    }

    @Test
    public void agreementDialogShowsUntilAgreedAndItsButtonsReadOrRefuse() {
        prefs.setBoolean("pass_agreement", false);
        home();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Not cancelable, so back or an outside touch cannot dismiss it; only its buttons close
        // it.
        assertFalse(shadowOf(dialog).isCancelable());

        // 阅读… opens the agreement texts; the dialog comes back on the next resume.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(dialog.isShowing());
        assertStarted(AgreementActivity.class);
        // The flag is still false, so the replayed onResume shows the same dialog again.
        resume();
        assertTrue(dialog.isShowing());

        // 我同意 stores the flag, so the next resume shows nothing.
        click(dialog.getButton(AlertDialog.BUTTON_NEUTRAL));
        assertTrue(prefs.getBoolean("pass_agreement", false));
        resume();
        assertFalse(dialog.isShowing());
        assertNoneStarted();

        // 拒绝 closes the home screen.
        prefs.setBoolean("pass_agreement", false);
        // A fresh activity with the flag reset brings up a new dialog, taken as the latest one
        // from the shadow.
        home();
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void simpleDesktopAppliesTheClockPreferencesAndType1ShowsTheStandardDesktop() {
        prefs.setString("linshi_time_12format", "hh:mm");
        prefs.setString("linshi_time_24format", "HH:mm");
        prefs.setString("linshi_time_size", "40");
        prefs.setString("linshi_color", "#FF00FF00");
        // With these two location values, the simple desktop sits at the bottom and the clock is
        // centred horizontally, as checked below.
        prefs.setString("date_and_time_all_location", "2");
        prefs.setString("date_and_time_location", "1");
        prefs.setBoolean("show_date", false);
        home();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.launcher_simple_desktop).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.launcher_standard_desktop).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.launcher_counter).getVisibility());
        LinearLayoutCompat simple = activity.findViewById(R.id.launcher_simple_desktop);
        // Only the vertical gravity bits are compared, because the layout's gravity can also carry
        // horizontal bits.
        assertEquals(Gravity.BOTTOM, simple.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
        TextClock time = activity.findViewById(R.id.launcher_tc_time);
        assertEquals(View.VISIBLE, time.getVisibility());
        assertEquals("hh:mm", time.getFormat12Hour().toString());
        assertEquals("HH:mm", time.getFormat24Hour().toString());
        // The size preference is in sp, so the expected size is converted to px with the test
        // display's metrics. The 0.01 tolerance absorbs float rounding.
        assertEquals(sp(40), time.getTextSize(), 0.01f);
        // "#FF00FF00" parsed as ARGB gives 0xFF00FF00, opaque green.
        assertEquals(0xFF00FF00, time.getCurrentTextColor());
        assertEquals(Gravity.CENTER_HORIZONTAL, time.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(View.GONE, activity.findViewById(R.id.launcher_tc_date).getVisibility());

        // Type "1" on the next resume: the standard desktop, whose seeded page is the clock page
        // with the same clock preferences.
        prefs.setString("desktop_type", "1");
        resume();
        assertEquals(View.GONE, activity.findViewById(R.id.launcher_simple_desktop).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.launcher_standard_desktop).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.launcher_counter).getVisibility());
        // The fscad_ ids belong to the seeded clock page. isShown also requires every ancestor to
        // be visible, so it proves the page itself is displayed.
        TextClock pageTime = activity.findViewById(R.id.fscad_tc_time);
        assertTrue(pageTime.isShown());
        assertEquals("HH:mm", pageTime.getFormat24Hour().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.fscad_tc_date).getVisibility());
    }

    @Test
    public void standardDesktopTurnsPagesBySwipeAndFunctionKeysAndTheEditDotOpensPageSettings() {
        prefs.setString("desktop_type", "1");
        // Two pages after the seeded one: index 0 is the seeded page, 1 the type-22 page and 2 the
        // type-20 page.
        addPage(22);
        addPage(20);
        home();
        View counter = activity.findViewById(R.id.launcher_standard_desktop_counter);
        assertVisiblePage(0);

        // Each swipe is a down, one move and an up at y 10 on the counter strip. This one drags
        // from 200 to 100, 100 px leftward.
        swipe(counter, 200, 100); // left: next page
        assertVisiblePage(1);
        tap(counter, 150); // a tap after that swipe turns no page
        assertVisiblePage(1);
        swipe(counter, 200, 190); // 10 px: too short
        assertVisiblePage(1);
        swipe(counter, 100, 200); // right: previous page
        assertVisiblePage(0);
        swipe(counter, 100, 200); // already the first page
        assertVisiblePage(0);

        // Page-turning mode: with the physical switches off, BACK is the next page and MENU the
        // previous one, and neither runs its binding.
        prefs.setBoolean("use_function_key_page_turning", true);
        prefs.setBoolean("left_physical_function_key", false);
        prefs.setBoolean("right_physical_function_key", false);
        press(KeyEvent.KEYCODE_BACK);
        press(KeyEvent.KEYCODE_BACK);
        // From page 0, two presses reach page 2, the last of the three.
        assertVisiblePage(2);
        press(KeyEvent.KEYCODE_BACK); // already the last page
        assertVisiblePage(2);
        press(KeyEvent.KEYCODE_MENU);
        assertVisiblePage(1);
        // Neither key ran its drawer or short-line binding.
        assertNoneStarted();

        // The page survives a resume; when it was deleted meanwhile, the last page shows.
        resume();
        assertVisiblePage(1);
        // BACK moves to page 2, which is the type-20 page deleted next. The resume then falls back
        // to index 1, now the last page.
        press(KeyEvent.KEYCODE_BACK);
        new StandardDesktopPageSettingsViewModel().deleteStandardDesktopModel(page(20));
        resume();
        assertVisiblePage(1);
        assertEquals(2, pages().getChildCount());
        // A page of a type the desktop draws nothing for (0) adds no page: the last page drawn shows.
        addPage(0);
        // Deleting the type-22 page leaves the seeded page and the type-0 row, which draws
        // nothing. So one child remains and index 0 shows.
        new StandardDesktopPageSettingsViewModel().deleteStandardDesktopModel(page(22));
        resume();
        assertVisiblePage(0);
        assertEquals(1, pages().getChildCount());

        // A long press (not a tap) on the edit dot opens the page settings.
        View edit = activity.findViewById(R.id.launcher_standard_desktop_edit);
        // A plain click must start nothing. Only the long press, which returns true, opens the
        // settings screen.
        edit.performClick();
        assertNoneStarted();
        assertTrue(edit.performLongClick());
        assertStarted(StandardDesktopPageSettingsActivity.class);
    }

    @Test
    public void appPageSlotsAreAssignedByLongPressAndLaunchTheirApp() throws Exception {
        ComponentName alarm = Han2PinYinUtilTest.installLauncherApp("test.alarm", "Alarm");
        prefs.setString("desktop_type", "1");
        // type, slot index, slot view, label view, preference prefix: the last slot of each page.
        Object[][] slots = {
                {11, 3, R.id.lscaa_ll_app3, R.id.lscaa_tv_app3, "clock_and_app4_"},
                {20, 8, R.id.fsa_ll_app8, R.id.fsa_tv_app8, "app9_"},
                {21, 0, R.id.lsao_ll_app0, R.id.lsao_tv_app0, "app1_"},
                {22, 3, R.id.lsaf_ll_app3, R.id.lsaf_tv_app3, "app4_"},
                {23, 11, R.id.lsat_ll_app11, R.id.lsat_tv_app11, "app9_"}};
        // One page per slot type, so page(type) finds the page each slot belongs to.
        for (Object[] slot : slots) {
            addPage((int) slot[0]);
        }
        home();

        for (Object[] slot : slots) {
            // A slot has no click listener until an app is assigned. A long press opens a list
            // dialog whose first item is the empty choice.
            View view = activity.findViewById((int) slot[2]);
            assertFalse(view.hasOnClickListeners());
            assertTrue(view.performLongClick());
            ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
            List<CharSequence> items = Arrays.asList(dialog.getItems());
            assertEquals("无", items.get(0));
            dialog.clickOnItem(items.indexOf("Alarm"));
            idle();
            assertEquals("Alarm", text((int) slot[3]));
            // Key is prefix, page id, "_", slot index, then "_package_name". For the type-22 row
            // on a page with id 5, that is app4_5_3_package_name. Types 20 and 23 share app9_ and
            // differ only by page id.
            String key = slot[4] + page((int) slot[0]).getId() + "_" + slot[1] + "_package_name";
            assertEquals(key, "test.alarm", prefs.getString(key, ""));
            // Once assigned, a click launches the app and nothing else.
            click(view);
            assertStarted(alarm);
        }

        // A new home screen reads the slots back from the preferences.
        home();
        // The second home() builds a new activity, so the labels and launches come from the stored
        // preferences, not from the old views.
        for (Object[] slot : slots) {
            assertEquals("Alarm", text((int) slot[3]));
            click(activity.findViewById((int) slot[2]));
            assertStarted(alarm);
        }

        // 无 empties the slot.
        View four = activity.findViewById(R.id.lsaf_ll_app3);
        four.performLongClick();
        // Item 0 is 无: the label clears, the slot stops being clickable and its preference becomes
        // empty.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        assertEquals("", text(R.id.lsaf_tv_app3));
        assertFalse(four.isClickable());
        assertEquals("", prefs.getString("app4_" + page(22).getId() + "_3_package_name", ""));
    }

    @Test
    public void widgetPageLongPressListsOnlyAppsWithWidgetsAndTappingOneAsksToBind() throws Exception {
        // Alarm gets no widget provider, and the picker below lists only Clock, so apps without
        // widgets are left out.
        Han2PinYinUtilTest.installLauncherApp("test.alarm", "Alarm");
        ComponentName clock = Han2PinYinUtilTest.installLauncherApp("test.clock", "Clock");
        prefs.setString("desktop_type", "1");
        addPage(40);
        home();
        // A provider in the Clock package with a configure activity, registered with the shadow
        // AppWidgetManager only after home() ran, yet still listed by the picker.
        AppWidgetProviderInfo widget = new AppWidgetProviderInfo();
        widget.provider = new ComponentName(clock.getPackageName(), "test.clock.ClockWidget");
        widget.initialLayout = android.R.layout.simple_list_item_1;
        widget.configure = new ComponentName(clock.getPackageName(), "test.clock.ClockWidgetSetup");
        widget.providerInfo = new ActivityInfo();
        widget.providerInfo.packageName = clock.getPackageName();
        widget.providerInfo.name = widget.provider.getClassName();
        // nonLocalizedLabel supplies the "Clock 4x4" text shown under the preview.
        widget.providerInfo.nonLocalizedLabel = "Clock 4x4";
        widget.providerInfo.applicationInfo = activity.getPackageManager().getApplicationInfo(clock.getPackageName(), 0);
        shadowOf(activity.getSystemService(AppWidgetManager.class)).addInstalledProvidersForProfile(Process.myUserHandle(), widget);

        assertTrue(activity.findViewById(R.id.lsaw4x4_ll_root).performLongClick());
        idle();
        // The picker is found by scanning the window roots for its list id.
        View picker = pickerWindow();
        assertNotNull("no widget picker window", picker);
        ViewGroup list = picker.findViewById(R.id.lcw_ll_root);
        // The app row, then one entry per widget: its live preview and its label.
        assertEquals(Arrays.asList("Clock", "Clock 4x4"), texts(list));
        ViewGroup entry = (ViewGroup) findText(list, "Clock 4x4").getParent();
        // The preview is a live AppWidgetHostView bound to exactly this provider info.
        assertEquals(widget, ((AppWidgetHostView) entry.getChildAt(0)).getAppWidgetInfo());

        // Tapping the entry asks the system to bind the widget to an id its host allocated.
        AppWidgetHost host = shadowOf((AppWidgetHostView) entry.getChildAt(0)).getHost();
        // The host hands out 42 as its next id, so the bind request must carry 42.
        shadowOf(host).setAppWidgetIdToAllocate(42);
        click(entry);
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.getAction());
        assertEquals(widget.provider, bind.getParcelableExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER));
        assertEquals(42, bind.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        // Once bound, the widget's configuration screen opens for that id.
        shadowOf(activity.getSystemService(AppWidgetManager.class)).addBoundWidget(42, widget);
        // The shadow only records the bind request. Marking 42 as bound and returning RESULT_OK
        // with that id plays the system's part, after which the configure screen must start.
        shadowOf(activity).receiveResult(bind, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 42));
        idle();
        Intent configure = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no configuration screen", configure);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE, configure.getAction());
        assertEquals(widget.configure, configure.getComponent());
        assertEquals(42, configure.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));

        // Cancel dismisses the popup, so no window root holds the list any more.
        click(picker.findViewById(R.id.lcw_btn_cancel));
        assertNull(pickerWindow());
    }

    @Test
    public void aSlotOnTheFirstOfTwoPagesOfOneTypeIsSavedForThatPage() throws Exception {
        Han2PinYinUtilTest.installLauncherApp("test.alarm", "Alarm");
        prefs.setString("desktop_type", "1");
        // type, slot view, label view, preference prefix: the first slot of each page.
        Object[][] slots = {
                {11, R.id.lscaa_ll_app0, R.id.lscaa_tv_app0, "clock_and_app4_"},
                {21, R.id.lsao_ll_app0, R.id.lsao_tv_app0, "app1_"},
                {22, R.id.lsaf_ll_app0, R.id.lsaf_tv_app0, "app4_"},
                {20, R.id.fsa_ll_app0, R.id.fsa_tv_app0, "app9_"},
                {23, R.id.lsat_ll_app0, R.id.lsat_tv_app0, "app9_"}};
        // Two pages of each type, so every type has a first and a second page with different ids.
        for (Object[] slot : slots) {
            addPage((int) slot[0]);
            addPage((int) slot[0]);
        }
        home();

        List<StandardDesktopModel> models = new StandardDesktopDao().findAll(); // one page each, in order
        for (Object[] slot : slots) {
            // Positions of this type's two pages in stored order. These are used directly as child
            // indices in the page container.
            List<Integer> at = new ArrayList<>();
            for (int i = 0; i < models.size(); i++) {
                if (models.get(i).getType() == (int) slot[0]) {
                    at.add(i);
                }
            }
            View first = pages().getChildAt(at.get(0));
            View second = pages().getChildAt(at.get(1));
            // Assigning on the first page must leave the second page's label and preference empty,
            // because each preference is keyed by its own page id.
            assertTrue(first.findViewById((int) slot[1]).performLongClick());
            ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
            dialog.clickOnItem(Arrays.asList(dialog.getItems()).indexOf("Alarm"));
            idle();
            assertEquals("type " + slot[0], "Alarm", ((TextView) first.findViewById((int) slot[2])).getText().toString());
            assertEquals("", ((TextView) second.findViewById((int) slot[2])).getText().toString());
            assertEquals("test.alarm", prefs.getString(slot[3] + models.get(at.get(0)).getId() + "_0_package_name", ""));
            assertEquals("", prefs.getString(slot[3] + models.get(at.get(1)).getId() + "_0_package_name", ""));
        }
    }

    @Test
    public void softKeysShowTheirLabelAndRunTheirBinding() throws Exception {
        home();
        TextView left = activity.findViewById(R.id.launcher_btn_left_function_key);
        TextView right = activity.findViewById(R.id.launcher_btn_right_function_key);
        // Default labels of the seeded bindings: app drawer on the left soft key, short line on
        // the right.
        assertEquals(activity.getString(R.string.action_label_app_drawer), left.getText().toString());
        assertEquals(activity.getString(R.string.action_label_short_line), right.getText().toString());
        click(left);
        assertStarted(DrawerActivity.class);
        click(right);
        assertStarted(ShortLineActivity.class);

        // A custom word replaces the label; an app binding shows and launches the app.
        ComponentName alarm = Han2PinYinUtilTest.installLauncherApp("test.alarm", "Alarm");
        prefs.setBoolean("use_left_virtual_function_key_diy_word", true);
        prefs.setString("left_virtual_function_key_diy_word", "菜单");
        // The right soft key's binding is stored under key name "back" with type 1, so binding
        // Alarm there relabels the right key.
        bindApp("back", 1, alarm);
        resume();
        assertEquals("菜单", left.getText().toString());
        assertEquals("Alarm", right.getText().toString());
        click(right);
        assertStarted(alarm);

        // Hiding the left soft key leaves the right one shown.
        prefs.setBoolean("left_virtual_function_key", false);
        resume();
        assertEquals(View.GONE, left.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());
    }

    @Test
    public void physicalMenuAndBackRunTheirShortAndLongPressBindings() {
        home();
        press(KeyEvent.KEYCODE_MENU);
        assertStarted(DrawerActivity.class);
        press(KeyEvent.KEYCODE_BACK);
        assertStarted(ShortLineActivity.class);
        // The repeated down flagged FLAG_LONG_PRESS triggers MENU's long-press binding.
        longPress(KeyEvent.KEYCODE_MENU);
        assertStarted(SettingsActivity.class); // and no drawer on key up

        // Switch off, page turning off: the key does nothing.
        prefs.setBoolean("left_physical_function_key", false);
        // With the left switch off and page turning still off, MENU does nothing.
        press(KeyEvent.KEYCODE_MENU);
        assertNoneStarted();

        // BACK has no long-press binding.
        longPress(KeyEvent.KEYCODE_BACK);
        assertNoneStarted();
    }

    @Test
    public void digitShortPressRunsItsBindingWhileUseNumberKeyIsOn() throws Exception {
        ComponentName alarm = Han2PinYinUtilTest.installLauncherApp("test.alarm", "Alarm");
        home();
        // Before use_number_key is turned on, the bound 5 starts nothing.
        bindApp("5", 2, alarm);
        press(KeyEvent.KEYCODE_5);
        assertNoneStarted();

        prefs.setBoolean("use_number_key", true);
        // Each key looks up its own name: only the bound key starts the app.
        for (int i = 0; i < DIGIT_KEYS.length; i++) {
            // Binds one key at a time with type 2, the short press, then unbinds it. A start
            // happens only when the pressed key's own row is bound.
            bindApp(DIGIT_NAMES[i], 2, alarm);
            press(DIGIT_KEYS[i]);
            assertStarted(alarm);
            // A null app stores action type 0 and no app, which starts nothing.
            bindApp(DIGIT_NAMES[i], 2, null);
            press(DIGIT_KEYS[i]);
            assertNoneStarted();
        }
        // An action binding.
        KeyActionDao dao = new KeyActionDao();
        // Action type 2 pointing at the stored open-short-line action makes STAR start the
        // short-line screen.
        KeyAction star = dao.findKeyActionByKeyNameAndKeyType("*", 2);
        star.setActionType(2);
        star.setAction(new ActionDao().findActionByActionName("open short line"));
        dao.updateKeyAction(star);
        press(KeyEvent.KEYCODE_STAR);
        assertStarted(ShortLineActivity.class);
    }

    @Test
    public void digitLongPressRunsItsOwnBindingWhileUseNumberKeyLongIsOn() throws Exception {
        ComponentName alarm = Han2PinYinUtilTest.installLauncherApp("test.alarm", "Alarm");
        ComponentName clock = Han2PinYinUtilTest.installLauncherApp("test.clock", "Clock");
        prefs.setBoolean("use_number_key", true);
        home();
        // For the same key 5, type 2 holds the short-press binding and type 4 the long-press one.
        bindApp("5", 2, clock);
        bindApp("5", 4, alarm);
        longPress(KeyEvent.KEYCODE_5);
        assertNoneStarted(); // switch off: the long press is swallowed, the short one not run

        prefs.setBoolean("use_number_key_long", true);
        for (int i = 0; i < DIGIT_KEYS.length; i++) {
            // Each key's long binding is tested alone and then cleared, as in the short-press
            // loop.
            bindApp(DIGIT_NAMES[i], 4, alarm);
            longPress(DIGIT_KEYS[i]);
            assertStarted(alarm); // the short binding of 5 (clock) is not run on key up
            bindApp(DIGIT_NAMES[i], 4, null);
            longPress(DIGIT_KEYS[i]);
            assertNoneStarted();
        }
    }

    @Test
    public void launchingStartsTheAppInANewTaskOrToastsWhenItIsGone() throws Exception {
        ComponentName alarm = Han2PinYinUtilTest.installLauncherApp("test.alarm", "Alarm");
        prefs.setBoolean("use_number_key", true);
        home();
        bindApp("1", 2, alarm);
        press(KeyEvent.KEYCODE_1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(alarm, started.getComponent());
        // The launch intent carries FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Removed without the broadcast, so the binding still points at it.
        shadowOf(activity.getPackageManager()).removePackage(alarm.getPackageName());
        // The binding still points at the removed package. The press starts nothing and shows the
        // 应用不存在 toast instead.
        press(KeyEvent.KEYCODE_1);
        assertNoneStarted();
        assertEquals("应用不存在", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------------------------------

    private void home() {
        // Each call builds a fresh activity and replaces controller and activity, so later helpers
        // act on the newest home screen.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        controller = Robolectric.buildActivity(LauncherActivity.class, home).setup();
        activity = controller.get();
        idle();
    }

    /** Back from another screen: every onResume step runs again. */
    private void resume() {
        // restart() sits between stop and start, as when the user comes back from another
        // activity.
        controller.pause().stop().restart().start().resume();
        idle();
    }

    private static void idle() {
        // Runs everything queued on the paused main looper. Without it, posted UI work and dialog
        // callbacks would not have run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        // Fails unless a click listener handled the click.
        assertTrue(view.performClick());
        idle();
    }

    private void press(int keyCode) {
        // A down and an up 100 ms apart with repeat count 0: a short press.
        long t = SystemClock.uptimeMillis();
        activity.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, keyCode, 0));
        activity.dispatchKeyEvent(new KeyEvent(t, t + 100, KeyEvent.ACTION_UP, keyCode, 0));
        idle();
    }

    /** As the framework sends it: down, a repeated down flagged as long press, then up. */
    private void longPress(int keyCode) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, keyCode, 0));
        // Repeat count 1 with FLAG_LONG_PRESS marks this down as the long press; the up follows at
        // 600 ms.
        activity.dispatchKeyEvent(new KeyEvent(t, t + 500, KeyEvent.ACTION_DOWN, keyCode, 1, 0,
                KeyCharacterMap.VIRTUAL_KEYBOARD, 0, KeyEvent.FLAG_LONG_PRESS));
        activity.dispatchKeyEvent(new KeyEvent(t, t + 600, KeyEvent.ACTION_UP, keyCode, 0));
        idle();
    }

    private static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // Events go straight to the view: down at fromX, one move to toX and up at toX, all at y
        // 10.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 10, 0));
        idle();
    }

    private static void tap(View view, float x) {
        // Down and up at the same x, so there is no distance to turn a page.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, 10, 0));
        idle();
    }

    private void assertStarted(Class<?> screen) {
        assertStarted(new ComponentName(activity, screen));
    }

    private void assertStarted(ComponentName component) {
        // Each call removes one intent from the shadow's queue. The trailing assertNoneStarted
        // checks that exactly one was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started, expected " + component.getClassName(), next);
        assertEquals(component, next.getComponent());
        assertNoneStarted();
    }

    private void assertNoneStarted() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The message is only built when something was started, so a failure names the unexpected
        // intent.
        assertNull(next == null ? null : "unexpected start of " + next, next);
    }

    private static void bindApp(String keyName, int keyType, ComponentName app) {
        KeyActionDao dao = new KeyActionDao();
        KeyAction keyAction = dao.findKeyActionByKeyNameAndKeyType(keyName, keyType);
        // As the key settings store it: an app binding has no action.
        keyAction.setActionType(app == null ? 0 : 1);
        keyAction.setAction(null);
        // An app binding stores type 1 with the app row found by package and class. A null app
        // stores type 0 and no app, unbinding the key.
        keyAction.setApp(app == null ? null
                : new AppDao().findAppByPackageNameAndClazzName(app.getPackageName(), app.getClassName()));
        dao.updateKeyAction(keyAction);
    }

    /** Added as the page-settings screen adds it: visible, after the seeded pages. */
    private static void addPage(int type) {
        // The view model returns an empty string on success, so any other result fails with its
        // message. Title and label carry the type, e.g. page22 and 页22.
        assertEquals("", new StandardDesktopPageSettingsViewModel().saveStandardDesktopModel(type, "page" + type, "页" + type));
    }

    /**
     * Returns the first stored page of the given type in findAll order, failing the test when none
     * exists.
     */
    private static StandardDesktopModel page(int type) {
        for (StandardDesktopModel model : new StandardDesktopDao().findAll()) {
            if (model.getType() == type) {
                return model;
            }
        }
        throw new AssertionError("no page of type " + type);
    }

    private ViewGroup pages() {
        return activity.findViewById(R.id.launcher_standard_desktop_page);
    }

    private void assertVisiblePage(int index) {
        // Exactly the indexed child is VISIBLE and every other one GONE, and the fragment's
        // lastPageNumber must agree.
        ViewGroup pages = pages();
        for (int i = 0; i < pages.getChildCount(); i++) {
            assertEquals("page " + i, i == index ? View.VISIBLE : View.GONE, pages.getChildAt(i).getVisibility());
        }
        assertEquals(index, launcherFragment().lastPageNumber);
    }

    private LauncherFragment launcherFragment() {
        return LauncherKeysTest.launcherFragment(activity);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private float sp(float value) {
        // Converts sp to px with the activity's display metrics, the unit getTextSize reports in.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, activity.getResources().getDisplayMetrics());
    }

    /** The picker is a PopupWindow, a window of its own. */
    private static View pickerWindow() {
        // Scans every root view the window manager tracks, popups included.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.findViewById(R.id.lcw_ll_root) != null) {
                return root;
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Collects non-empty TextView texts depth-first in child order. Empty labels are skipped,
        // so they never appear in the list.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static TextView findText(View view, String text) {
        // contentEquals compares the CharSequence without converting it; the first match in
        // depth-first order is returned.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
