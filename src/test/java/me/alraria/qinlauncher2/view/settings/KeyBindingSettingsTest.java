/*
 * Sets key bindings through the real settings screens, then checks on a newly built home screen
 * that pressing the key starts the bound app or action. Setup installs a test app, opens
 * SettingsActivity and navigates its NavHostFragment to the key settings hub. Each test then goes
 * deeper with click, picks an entry with choose, and checks the preference summary. The navigation
 * and dialog helpers come from SettingsTest and act on the screen host currently shows. A home
 * activity built after a binding is saved is expected to use it.
 */
package me.alraria.qinlauncher2.view.settings;

import android.content.ComponentName;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.Preference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.util.Han2PinYinUtilTest;
import me.alraria.qinlauncher2.util.SharedPreferencesUtil;
import me.alraria.qinlauncher2.view.LauncherActivity;
import me.alraria.qinlauncher2.view.SettingsActivity;
import me.alraria.qinlauncher2.view.ShortLineActivity;

import static me.alraria.qinlauncher2.view.settings.SettingsTest.button;
import static me.alraria.qinlauncher2.view.settings.SettingsTest.choose;
import static me.alraria.qinlauncher2.view.settings.SettingsTest.dialog;
import static me.alraria.qinlauncher2.view.settings.SettingsTest.home;
import static me.alraria.qinlauncher2.view.settings.SettingsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings → 按键设置: a key bound to an app or an action on its settings screen runs it from the
 * home screen. Each test starts on the key settings hub, reached from the settings root.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyBindingSettingsTest {
    /**
     * The settings nav host. pref and click resolve against whichever screen it shows at that
     * moment, so their targets change after each navigation.
     */
    private NavHostFragment host;
    private ComponentName alarm;

    @Before
    public void openKeySettings() throws Exception {
        // Marks the agreement as accepted before any activity in these tests is built.
        SharedPreferencesUtil.getInstance().setBoolean("pass_agreement", true);
        // Installed before SettingsActivity starts so that "Alarm" can be picked with choose.
        alarm = Han2PinYinUtilTest.installLauncherApp("test.alarm", "Alarm");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        host = (NavHostFragment) settings.getSupportFragmentManager().findFragmentById(R.id.as_fragment);
        // Every test starts on the key settings hub because of this click.
        click("key_settings");
    }

    private <T extends Preference> T pref(String key) {
        return SettingsTest.screen(host).findPreference(key);
    }

    /**
     * The keys are clicked in order, each on the screen left by the previous click, so one call
     * can navigate first and then open an entry.
     */
    private void click(String... keys) {
        SettingsTest.click(host, keys);
    }

    private static void press(LauncherActivity home, int keyCode) {
        // Sends both halves of a press, for bindings that act on key up as well as on key down.
        home.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        home.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void leftFunctionKeyBoundToAnAppRunsItFromMenuAndShowsTheCustomWord() {
        click("function_key_settings", "left_function_key_click");
        choose("Alarm");
        assertEquals("打开应用：Alarm", pref("left_function_key_click").getSummary().toString());

        // The custom-word entry stays disabled until its switch is turned on, which the next click
        // does.
        assertFalse(pref("left_virtual_function_key_diy_word").isEnabled());
        click("use_left_virtual_function_key_diy_word", "left_virtual_function_key_diy_word");
        // Confirming with nothing entered is rejected with a toast.
        button(AlertDialog.BUTTON_POSITIVE);
        assertEquals("请输入自定义名称", ShadowToast.getTextOfLatestToast());
        click("left_virtual_function_key_diy_word");
        ((EditText) dialog().findViewById(R.id.dedw_et_diy_word)).setText("闹钟");
        button(AlertDialog.BUTTON_POSITIVE);
        assertEquals("闹钟", pref("left_virtual_function_key_diy_word").getSummary().toString());

        LauncherActivity home = home();
        // The saved custom word becomes the left function key's label on the home screen.
        assertEquals("闹钟", ((TextView) home.findViewById(R.id.launcher_btn_left_function_key)).getText().toString());
        // The left function key is sent as KEYCODE_MENU.
        press(home, KeyEvent.KEYCODE_MENU);
        assertEquals(alarm, shadowOf(home).getNextStartedActivity().getComponent());
    }

    @Test
    public void numberKeyBoundToAnAppRunsItFromTheHomeScreen() {
        click("number_key_settings");
        // Number key entries stay disabled until use_number_key is switched on by the next click.
        assertFalse(pref("number_key_5").isEnabled());
        click("use_number_key", "number_key_5");
        choose("Alarm");
        assertEquals("打开应用：Alarm", pref("number_key_5").getSummary().toString());

        LauncherActivity home = home();
        press(home, KeyEvent.KEYCODE_5);
        assertEquals(alarm, shadowOf(home).getNextStartedActivity().getComponent());
    }

    @Test
    public void numberKeyLongPressBoundToAnAppRunsItFromTheHomeScreen() {
        click("number_key_long_settings", "use_number_key_long", "number_key_long_3");
        choose("Alarm");
        assertEquals("长按打开应用：Alarm", pref("number_key_long_3").getSummary().toString());

        LauncherActivity home = home();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_3);
        home.onKeyDown(KeyEvent.KEYCODE_3, down);
        // The long press arrives through onKeyLongPress with FLAG_LONG_PRESS on a copy of the down
        // event, and the app starts here, before key up.
        home.onKeyLongPress(KeyEvent.KEYCODE_3, KeyEvent.changeFlags(down, KeyEvent.FLAG_LONG_PRESS));
        assertEquals(alarm, shadowOf(home).getNextStartedActivity().getComponent());
        home.onKeyUp(KeyEvent.KEYCODE_3, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_3));
        // The key up after a long press must start nothing more, so the short-press path does not
        // also fire.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void dpadUpBoundToAnActionRunsItFromTheHomeScreen() {
        // The use_dpad_key switch is turned on through the screen in the same click chain, not by
        // setting the preference directly.
        click("dpad_key_settings", "use_dpad_key", "dpad_key_up");
        choose("捷径");
        assertEquals("执行功能：捷径", pref("dpad_key_up").getSummary().toString());

        LauncherActivity home = home();
        // Only key down is sent; the action is expected to run from onKeyDown alone.
        home.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals(new ComponentName(home, ShortLineActivity.class),
                shadowOf(home).getNextStartedActivity().getComponent());
    }

    @Test
    public void shortLineToolbarColourIsSetHereAndOtherKeysScreenOpens() {
        click("action_settings");
        assertFalse(pref("short_line_toolbar_color").isEnabled());
        click("short_line_toolbar_color_diy", "short_line_toolbar_color");
        ((EditText) dialog().findViewById(android.R.id.edit)).setText("#FF112233");
        button(AlertDialog.BUTTON_POSITIVE);
        // The colour is stored as the string typed.
        assertEquals("#FF112233", SharedPreferencesUtil.getInstance().getString("short_line_toolbar_color", ""));

        ShortLineActivity shortLine = Robolectric.buildActivity(ShortLineActivity.class).setup().get();
        idle();
        // A ShortLineActivity built afterwards paints its toolbar in the stored colour. 0xFF112233
        // is the same ARGB value as the string "#FF112233".
        assertEquals(0xFF112233, ((ColorDrawable) shortLine.findViewById(R.id.fs_toolbar).getBackground()).getColor());

        // Pops back from the action settings screen to the hub so other_key_settings can be
        // clicked there.
        host.getNavController().popBackStack();
        idle();
        click("other_key_settings");
        assertEquals(R.id.otherKeySettingsFragment, host.getNavController().getCurrentDestination().getId());
        // poks_tip is expected to stay disabled on the other-keys screen.
        assertFalse(pref("poks_tip").isEnabled());
    }
}
