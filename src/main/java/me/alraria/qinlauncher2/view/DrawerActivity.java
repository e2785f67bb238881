/*
 * Hosts the app drawer screen and turns the menu key into two gestures for the drawer fragment
 * nested inside it. A quick press builds that fragment's menu, and a held press runs the left
 * function key's long-click action. The three key callbacks share the isLongPress flag: onKeyDown
 * starts tracking the key, onKeyLongPress sets the flag and runs the long action, and onKeyUp
 * either clears the flag or performs the short action. Other keys, and other fragments, go to the
 * default Activity handling.
 */
package me.alraria.qinlauncher2.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.util.ThemeUtil;
import me.alraria.qinlauncher2.util.ToastUtil;
import me.alraria.qinlauncher2.view.drawer.DrawerFragment;
import me.alraria.qinlauncher2.view.launcher.FunctionKey;

public class DrawerActivity extends AppCompatActivity {
    /**
     * Set by onKeyLongPress when the menu key is held, then read and cleared by the following
     * onKeyUp, so releasing after a long press does not also build the menu.
     */
    private boolean isLongPress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtil.initScreenOrientation(this);
        setContentView(R.layout.activity_drawer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThemeUtil.initTheme();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 按键按下事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The default result is taken first, so with no fragments or no child fragments the method
        // returns what the Activity alone would return.
        boolean isSendKeyEvent = super.onKeyDown(keyCode, event);
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        // Only the children of each top-level fragment are inspected, so the drawer fragment
        // receives these keys only when it is nested one level below a host fragment.
        for (Fragment fragment : fragments) {
            List<Fragment> fs = fragment.getChildFragmentManager().getFragments();
            for (Fragment f : fs) {
                // isAssignableFrom is true when f's runtime class is DrawerFragment itself or one
                // of its supertypes.
                if (f.getClass().isAssignableFrom(DrawerFragment.class)) {//抽屉页按键事件
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {//短按
                        // Only the first down of a press starts tracking; auto-repeat downs while
                        // the key is held have a repeat count above zero and are only consumed.
                        if (event.getRepeatCount() == 0) {
                            //启动 KeyEvent$Callback#onKeyLongPress
                            event.startTracking();
                        }
                        // Returning true together with startTracking is what makes the framework
                        // call onKeyLongPress for this key; it also leaves the loop, so later
                        // fragments are not visited.
                        return true;
                    } else {
                        // Each key or fragment not handled here asks the default handler again and
                        // overwrites the result, so the last child visited decides the return
                        // value.
                        isSendKeyEvent = super.onKeyDown(keyCode, event);
                    }
                } else {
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
        boolean isSendKeyEvent = super.onKeyLongPress(keyCode, event);
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        for (Fragment fragment : fragments) {
            List<Fragment> fs = fragment.getChildFragmentManager().getFragments();
            for (Fragment f : fs) {
                if (f.getClass().isAssignableFrom(DrawerFragment.class)) {//抽屉页按键事件
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {//长按左功功能键
                        // Set before the long-click action runs, so the matching onKeyUp knows
                        // this press was already handled.
                        isLongPress = true;
                        isSendKeyEvent = FunctionKey.getInstance().leftPhysicalFunctionKeyLongClick(this, f, this);
                    } else {
                        isSendKeyEvent = super.onKeyLongPress(keyCode, event);
                    }
                } else {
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
        boolean isSendKeyEvent = super.onKeyUp(keyCode, event);
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        for (Fragment fragment : fragments) {
            List<Fragment> fs = fragment.getChildFragmentManager().getFragments();
            for (Fragment f : fs) {
                if (f.getClass().isAssignableFrom(DrawerFragment.class)) {//抽屉页按键事件
                    if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {//左功能键抬起
                        // Example: holding menu past the long-press timeout runs onKeyLongPress
                        // and sets the flag, so this release only clears it; a quick tap never
                        // reaches onKeyLongPress, the flag stays false and the menu is built.
                        if (isLongPress) {//如果触发长按事件
                            isLongPress = false;
                            isSendKeyEvent = super.onKeyUp(keyCode, event);
                        } else {//短按事件
                            // The fragment's own llMenu view is handed to createMenu; any
                            // exception from the cast or from createMenu is caught and shown as a
                            // long toast, and the result keeps its earlier value.
                            try {
                                DrawerFragment drawerFragment = ((DrawerFragment) f);
                                drawerFragment.createMenu(drawerFragment.llMenu);
                            } catch (Exception e) {
                                ToastUtil.show(f.getContext(), "短按错误", Toast.LENGTH_LONG);
                            }
                        }
                    } else {
                        isSendKeyEvent = super.onKeyUp(keyCode, event);
                    }
                } else {
                    isSendKeyEvent = super.onKeyUp(keyCode, event);
                }
            }
        }
        return isSendKeyEvent;
    }
}
