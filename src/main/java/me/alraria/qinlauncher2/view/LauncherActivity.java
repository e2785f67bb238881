/*
 * Hosts the home screen and routes hardware keys to the launcher fragment nested inside it,
 * telling short presses from long ones. onKeyDown starts long-press tracking for the back and menu
 * function keys and for the keypad keys 0 to 9, * and #, and sends D-pad presses straight to
 * DpadKey. onKeyLongPress sets isLongPress and runs the long action through FunctionKey or
 * NumberKey, while onKeyUp either clears the flag or runs the short action. The flag is the only
 * state shared by the three callbacks, which rely on the platform's order of down, optional long
 * press, then up.
 */
package me.alraria.qinlauncher2.view;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.constants.Constants;
import me.alraria.qinlauncher2.util.StatusBarUtil;
import me.alraria.qinlauncher2.util.ThemeUtil;
import me.alraria.qinlauncher2.view.launcher.DpadKey;
import me.alraria.qinlauncher2.view.launcher.FunctionKey;
import me.alraria.qinlauncher2.view.launcher.LauncherFragment;
import me.alraria.qinlauncher2.view.launcher.NumberKey;

public class LauncherActivity extends FragmentActivity {
    /**
     * True from a handled long press until the next release of a tracked key; onKeyUp reads it to
     * skip the short-press action and then resets it.
     */
    private boolean isLongPress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtil.initScreenOrientation(this);
        setContentView(R.layout.activity_launcher);
    }

    /**
     * Theme and status bar setup run on every resume; among these activities only the home screen
     * sets up the status bar.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ThemeUtil.initTheme();
        StatusBarUtil.initStatusBar(this);
    }

    /**
     * 按键按下事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The default result is computed first and is returned unchanged when there are no child
        // fragments to visit.
        boolean isSendKeyEvent = super.onKeyDown(keyCode, event);

        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        // Only children of each top-level fragment are checked, so the launcher fragment must sit
        // one level below a host fragment to receive keys.
        for (Fragment fragment : fragments) {
            List<Fragment> fs = fragment.getChildFragmentManager().getFragments();
            for (Fragment f : fs) {
                // Matches when f's runtime class is LauncherFragment or one of its supertypes;
                // every other child gets the default handling.
                if (f.getClass().isAssignableFrom(LauncherFragment.class)) {//启动页按键事件
                    // Back acts as the right physical function key: its down is tracked and
                    // consumed, and its action waits for the release or the long-press callback.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        if (event.getRepeatCount() == 0) {
                            //启动 KeyEvent$Callback#onKeyLongPress
                            event.startTracking();
                        }
                        // Unlike the menu branch, this sets the result and keeps looping, so a
                        // later child fragment can still overwrite it.
                        isSendKeyEvent = true;
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {//短按
                        if (event.getRepeatCount() == 0) {
                            //启动 KeyEvent$Callback#onKeyLongPress
                            event.startTracking();
                        }
                        // Returning true after startTracking is what lets onKeyLongPress fire for
                        // menu; the early return also ends the loop.
                        return true;
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_0) {//0
                        if (event.getRepeatCount() == 0) {
                            event.startTracking();
                        }
                        isSendKeyEvent = true;
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_1) {//1
                        if (event.getRepeatCount() == 0) {
                            event.startTracking();
                        }
                        isSendKeyEvent = true;
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_2) {//2
                        if (event.getRepeatCount() == 0) {
                            event.startTracking();
                        }
                        isSendKeyEvent = true;
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_3) {//3
                        if (event.getRepeatCount() == 0) {
                            event.startTracking();
                        }
                        isSendKeyEvent = true;
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_4) {//4
                        if (event.getRepeatCount() == 0) {
                            event.startTracking();
                        }
                        isSendKeyEvent = true;
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_5) {//5
                        if (event.getRepeatCount() == 0) {
                            event.startTracking();
                        }
                        isSendKeyEvent = true;
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_6) {//6
                        if (event.getRepeatCount() == 0) {
                            event.startTracking();
                        }
                        isSendKeyEvent = true;
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_7) {//7
                        if (event.getRepeatCount() == 0) {
                            event.startTracking();
                        }
                        isSendKeyEvent = true;
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_8) {//8
                        if (event.getRepeatCount() == 0) {
                            event.startTracking();
                        }
                        isSendKeyEvent = true;
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_9) {//9
                        if (event.getRepeatCount() == 0) {
                            event.startTracking();
                        }
                        isSendKeyEvent = true;
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_STAR) {//*
                        if (event.getRepeatCount() == 0) {
                            event.startTracking();
                        }
                        isSendKeyEvent = true;
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_POUND) {//#
                        if (event.getRepeatCount() == 0) {
                            event.startTracking();
                        }
                        isSendKeyEvent = true;
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {//上方向键
                        // The direction is passed as one of four literal strings: up, down, left
                        // or right.
                        isSendKeyEvent = DpadKey.getInstance().dpadKey(this, f, this, "up");
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {//下方向键
                        isSendKeyEvent = DpadKey.getInstance().dpadKey(this, f, this, "down");
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {//左方向键
                        isSendKeyEvent = DpadKey.getInstance().dpadKey(this, f, this, "left");
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {//右方向键
                        isSendKeyEvent = DpadKey.getInstance().dpadKey(this, f, this, "right");
                    } else {
                        // Any other key on the launcher fragment gets the default handling,
                        // overwriting the result from earlier iterations.
                        isSendKeyEvent = super.onKeyDown(keyCode, event);
                    }
                } else {
                    // Non-launcher children also re-ask the default handler, so the last child
                    // visited decides the returned value unless menu returned early.
                    isSendKeyEvent = super.onKeyDown(keyCode, event);
                }
            }
        }
        return isSendKeyEvent;
    }

    /**
     * 按键长按事件
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Only keys tracked in onKeyDown reach here; the default answer stands when no launcher
        // fragment is found.
        boolean isSendKeyEvent = super.onKeyLongPress(keyCode, event);
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        for (Fragment fragment : fragments) {
            List<Fragment> fs = fragment.getChildFragmentManager().getFragments();
            for (Fragment f : fs) {
                if (f.getClass().isAssignableFrom(LauncherFragment.class)) {//启动页按键事件
                    // A long back press has no action of its own: the flag is set only so the
                    // release that follows skips the right function key's short action, and the
                    // default handler decides the result.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        isLongPress = true;
                        isSendKeyEvent = super.onKeyLongPress(keyCode, event);
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {//长按左功功能键
                        // Marked before the long-click action runs, so the release of menu does
                        // not also fire leftPhysicalFunctionKey.
                        isLongPress = true;
                        // The left function key's long-click result becomes the return value.
                        isSendKeyEvent = FunctionKey.getInstance().leftPhysicalFunctionKeyLongClick(this, f, this);
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_0) {//0
                        isLongPress = true;
                        // Each numeric long press passes the key's label and the long-press key
                        // type. The flag is set first, so the following key up only clears it.
                        isSendKeyEvent = NumberKey.getInstance().numberKeyLongPress(this, f, this, "0", Constants.KEY_TYPE_NUMBER_KEY_LONG);
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_1) {//1
                        isLongPress = true;
                        isSendKeyEvent = NumberKey.getInstance().numberKeyLongPress(this, f, this, "1", Constants.KEY_TYPE_NUMBER_KEY_LONG);
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_2) {//2
                        isLongPress = true;
                        isSendKeyEvent = NumberKey.getInstance().numberKeyLongPress(this, f, this, "2", Constants.KEY_TYPE_NUMBER_KEY_LONG);
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_3) {//3
                        isLongPress = true;
                        isSendKeyEvent = NumberKey.getInstance().numberKeyLongPress(this, f, this, "3", Constants.KEY_TYPE_NUMBER_KEY_LONG);
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_4) {//4
                        isLongPress = true;
                        isSendKeyEvent = NumberKey.getInstance().numberKeyLongPress(this, f, this, "4", Constants.KEY_TYPE_NUMBER_KEY_LONG);
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_5) {//5
                        isLongPress = true;
                        isSendKeyEvent = NumberKey.getInstance().numberKeyLongPress(this, f, this, "5", Constants.KEY_TYPE_NUMBER_KEY_LONG);
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_6) {//6
                        isLongPress = true;
                        isSendKeyEvent = NumberKey.getInstance().numberKeyLongPress(this, f, this, "6", Constants.KEY_TYPE_NUMBER_KEY_LONG);
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_7) {//7
                        isLongPress = true;
                        isSendKeyEvent = NumberKey.getInstance().numberKeyLongPress(this, f, this, "7", Constants.KEY_TYPE_NUMBER_KEY_LONG);
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_8) {//8
                        isLongPress = true;
                        isSendKeyEvent = NumberKey.getInstance().numberKeyLongPress(this, f, this, "8", Constants.KEY_TYPE_NUMBER_KEY_LONG);
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_9) {//9
                        isLongPress = true;
                        isSendKeyEvent = NumberKey.getInstance().numberKeyLongPress(this, f, this, "9", Constants.KEY_TYPE_NUMBER_KEY_LONG);
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_STAR) {//*
                        isLongPress = true;
                        isSendKeyEvent = NumberKey.getInstance().numberKeyLongPress(this, f, this, "*", Constants.KEY_TYPE_NUMBER_KEY_LONG);
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_POUND) {//#
                        isLongPress = true;
                        isSendKeyEvent = NumberKey.getInstance().numberKeyLongPress(this, f, this, "#", Constants.KEY_TYPE_NUMBER_KEY_LONG);
                    } else {
                        // Keys not tracked here, such as the D-pad, fall back to the default
                        // long-press handling.
                        isSendKeyEvent = super.onKeyLongPress(keyCode, event);
                    }
                } else {
                    // Children other than the launcher fragment leave the decision to the default
                    // handler.
                    isSendKeyEvent = super.onKeyLongPress(keyCode, event);
                }
            }
        }
        return isSendKeyEvent;
    }

    /**
     * 按键抬起事件
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean isSendKeyEvent = super.onKeyDown(keyCode, event);
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        for (Fragment fragment : fragments) {
            List<Fragment> fs = fragment.getChildFragmentManager().getFragments();
            for (Fragment f : fs) {
                // Only key codes are tested here, since onKeyUp is called for up events.
                if (f.getClass().isAssignableFrom(LauncherFragment.class)) {//启动页按键事件
                    // Short release runs the right function key action; after a long back press
                    // the release only clears the flag and goes to the default handler.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {//右物理功能键
                        if (isLongPress) {//如果触发长按事件
                            isLongPress = false;
                            isSendKeyEvent = super.onKeyUp(keyCode, event);
                        } else {//短按事件
                            isSendKeyEvent = FunctionKey.getInstance().rightPhysicalFunctionKey(this, f, this);
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {//左物理功能键
                        if (isLongPress) {//如果触发长按事件
                            isLongPress = false;
                            isSendKeyEvent = super.onKeyUp(keyCode, event);
                        } else {//短按事件
                            isSendKeyEvent = FunctionKey.getInstance().leftPhysicalFunctionKey(this, f, this);
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_0) {
                        // A short press enters the key's label through numberKey with the
                        // short-press key type. After a long press the up event is only consumed
                        // and the flag is cleared.
                        if (!isLongPress)//短按
                            isSendKeyEvent = NumberKey.getInstance().numberKey(this, f, this, "0", Constants.KEY_TYPE_NUMBER_KEY_SHORT);
                        else {//长按
                            isLongPress = false;
                            isSendKeyEvent = true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_1) {
                        // Trace for key 1: a quick tap arrives here with the flag false and enters
                        // "1" with the short-press type; holding it first runs numberKeyLongPress
                        // with the long type, and this release then only clears the flag and
                        // returns true.
                        if (!isLongPress)//短按
                            isSendKeyEvent = NumberKey.getInstance().numberKey(this, f, this, "1", Constants.KEY_TYPE_NUMBER_KEY_SHORT);
                        else {//长按
                            isLongPress = false;
                            isSendKeyEvent = true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_2) {
                        if (!isLongPress)//短按
                            isSendKeyEvent = NumberKey.getInstance().numberKey(this, f, this, "2", Constants.KEY_TYPE_NUMBER_KEY_SHORT);
                        else {//长按
                            isLongPress = false;
                            isSendKeyEvent = true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_3) {
                        if (!isLongPress)//短按
                            isSendKeyEvent = NumberKey.getInstance().numberKey(this, f, this, "3", Constants.KEY_TYPE_NUMBER_KEY_SHORT);
                        else {//长按
                            isLongPress = false;
                            isSendKeyEvent = true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_4) {
                        if (!isLongPress)//短按
                            isSendKeyEvent = NumberKey.getInstance().numberKey(this, f, this, "4", Constants.KEY_TYPE_NUMBER_KEY_SHORT);
                        else {//长按
                            isLongPress = false;
                            isSendKeyEvent = true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_5) {
                        if (!isLongPress)//短按
                            isSendKeyEvent = NumberKey.getInstance().numberKey(this, f, this, "5", Constants.KEY_TYPE_NUMBER_KEY_SHORT);
                        else {//长按
                            isLongPress = false;
                            isSendKeyEvent = true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_6) {
                        if (!isLongPress)//短按
                            isSendKeyEvent = NumberKey.getInstance().numberKey(this, f, this, "6", Constants.KEY_TYPE_NUMBER_KEY_SHORT);
                        else {//长按
                            isLongPress = false;
                            isSendKeyEvent = true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_7) {
                        if (!isLongPress)//短按
                            isSendKeyEvent = NumberKey.getInstance().numberKey(this, f, this, "7", Constants.KEY_TYPE_NUMBER_KEY_SHORT);
                        else {//长按
                            isLongPress = false;
                            isSendKeyEvent = true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_8) {
                        if (!isLongPress)//短按
                            isSendKeyEvent = NumberKey.getInstance().numberKey(this, f, this, "8", Constants.KEY_TYPE_NUMBER_KEY_SHORT);
                        else {//长按
                            isLongPress = false;
                            isSendKeyEvent = true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_9) {
                        if (!isLongPress)//短按
                            isSendKeyEvent = NumberKey.getInstance().numberKey(this, f, this, "9", Constants.KEY_TYPE_NUMBER_KEY_SHORT);
                        else {//长按
                            isLongPress = false;
                            isSendKeyEvent = true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_STAR) {
                        // * and # follow the digit pattern, passing the symbol itself as the
                        // label.
                        if (!isLongPress)//短按
                            isSendKeyEvent = NumberKey.getInstance().numberKey(this, f, this, "*", Constants.KEY_TYPE_NUMBER_KEY_SHORT);
                        else {//长按
                            isLongPress = false;
                            isSendKeyEvent = true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_POUND) {
                        if (!isLongPress)//短按
                            isSendKeyEvent = NumberKey.getInstance().numberKey(this, f, this, "#", Constants.KEY_TYPE_NUMBER_KEY_SHORT);
                        else {//长按
                            isLongPress = false;
                            isSendKeyEvent = true;
                        }
                    } else {
                        // Untracked keys, including the D-pad, get the default up handling.
                        isSendKeyEvent = super.onKeyUp(keyCode, event);
                    }
                } else {
                    // Non-launcher children defer to the default handler, overwriting any earlier
                    // result.
                    isSendKeyEvent = super.onKeyUp(keyCode, event);
                }
            }
        }
        // The value set by the last child fragment visited is what the framework receives.
        return isSendKeyEvent;
    }
}
