/*
 * Maps the launcher's two function keys to their configured actions, both as on-screen text
 * buttons and as hardware key presses. The key-action store holds these mappings under the names
 * "menu", "back" and "menu_long_click". Each entry point reads its enable switch from shared
 * preferences and looks up the KeyAction for the key. It then either opens an app through
 * SoftwareManager or runs a named action through ActionManager, depending on the action type. The
 * virtual-key methods set a button's visibility, label and click handler, while the physical-key
 * methods act at once and return whether they handled the press; when function-key page turning is
 * on and a physical key's own switch is off, the press turns the standard desktop's page through
 * LauncherFragment instead.
 */
package me.alraria.qinlauncher2.view.launcher;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import me.alraria.qinlauncher2.constants.Constants;
import me.alraria.qinlauncher2.dao.KeyActionDao;
import me.alraria.qinlauncher2.manager.ActionManager;
import me.alraria.qinlauncher2.manager.SoftwareManager;
import me.alraria.qinlauncher2.model.KeyAction;
import me.alraria.qinlauncher2.util.ResourceUtil;
import me.alraria.qinlauncher2.util.SharedPreferencesUtil;

public class FunctionKey {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile FunctionKey functionKey;
    /**
     * The one DAO every lookup in this class goes through, created once with the single instance.
     */
    private KeyActionDao keyActionDao;

    private FunctionKey() {
        keyActionDao = new KeyActionDao();
    }

    /**
     * The unlocked null check skips synchronization once the instance exists; the check inside the
     * lock stops two threads that both saw null from creating two instances.
     */
    public static FunctionKey getInstance() {
        if (functionKey == null) {
            synchronized (FunctionKey.class) {
                if (functionKey == null) {
                    functionKey = new FunctionKey();
                }
            }
        }
        return functionKey;
    }

    /**
     * Label choice, in order: the custom word when "use_left_virtual_function_key_diy_word" is on
     * (empty text if none is stored), else the action's label resource, else the app's label, else
     * empty text.
     */
    public void leftVirtualFunctionKey(FragmentActivity activity, Fragment fragment, AppCompatTextView leftVirtualFunctionKey) {
        KeyAction keyAction;
        // Defaults to true, so the left button shows unless this preference has been switched off.
        boolean switchVirtualFunctionKey = SharedPreferencesUtil.getInstance().getBoolean("left_virtual_function_key", true);
        if (switchVirtualFunctionKey) {
            // The left on-screen button uses the "menu" mapping, the same one
            // leftPhysicalFunctionKey uses, so the button and the hardware key do the same thing.
            keyAction = keyActionDao.findKeyActionByKeyNameAndKeyType("menu", Constants.KEY_TYPE_FUNCTION_KEY);
            leftVirtualFunctionKey.setVisibility(View.VISIBLE);
            boolean diyWord = SharedPreferencesUtil.getInstance().getBoolean("use_left_virtual_function_key_diy_word", false);
            if (diyWord) {
                String diyWordStr = SharedPreferencesUtil.getInstance().getString("left_virtual_function_key_diy_word", "");
                leftVirtualFunctionKey.setText(diyWordStr);
            } else {
                if (keyAction.getAction() != null) {
                    leftVirtualFunctionKey.setText(ResourceUtil.getString(activity, keyAction.getAction().getResLabel()));
                } else {
                    if (keyAction.getApp() != null) {
                        leftVirtualFunctionKey.setText(keyAction.getApp().getLabel());
                    }else {
                        leftVirtualFunctionKey.setText("");
                    }
                }
            }
            // The listener captures the KeyAction read above; a mapping changed later only takes
            // effect when this method runs again, which LauncherFragment does on each resume.
            leftVirtualFunctionKey.setOnClickListener((v) -> {
                // Action types other than open-app and action match no case, so the click then
                // does nothing.
                switch (keyAction.getActionType()) {
                    case Constants.KEY_ACTION_TYPE_OPEN_APP: {
                        if (keyAction.getApp() != null) {
                            SoftwareManager.getInstance().openApplication(activity, v.getContext(), keyAction.getApp().getPackageName(), keyAction.getApp().getClazzName());
                        }
                        break;
                    }
                    case Constants.KEY_ACTION_TYPE_ACTION: {
                        ActionManager.getInstance().openAction(activity, fragment, v.getContext(), keyAction.getAction().getActionName());
                        break;
                    }
                }
            });
        } else {
            // GONE rather than INVISIBLE, so the hidden button takes no layout space.
            leftVirtualFunctionKey.setVisibility(View.GONE);
        }
    }

    /**
     * Same steps as leftVirtualFunctionKey, but for the right button, using the "back" mapping and
     * the right-side preference keys.
     */
    public void rightVirtualFunctionKey(FragmentActivity activity, Fragment fragment, AppCompatTextView rightVirtualFunctionKey) {
        KeyAction keyAction;
        boolean switchVirtualFunctionKey = SharedPreferencesUtil.getInstance().getBoolean("right_virtual_function_key", true);
        if (switchVirtualFunctionKey) {
            keyAction = keyActionDao.findKeyActionByKeyNameAndKeyType("back", Constants.KEY_TYPE_FUNCTION_KEY);
            rightVirtualFunctionKey.setVisibility(View.VISIBLE);
            boolean diyWord = SharedPreferencesUtil.getInstance().getBoolean("use_right_virtual_function_key_diy_word", false);
            if (diyWord) {
                String diyWordStr = SharedPreferencesUtil.getInstance().getString("right_virtual_function_key_diy_word", "");
                rightVirtualFunctionKey.setText(diyWordStr);
            } else {
                if (keyAction.getAction() != null) {
                    rightVirtualFunctionKey.setText(ResourceUtil.getString(activity, keyAction.getAction().getResLabel()));
                } else {
                    if (keyAction.getApp() != null) {
                        rightVirtualFunctionKey.setText(keyAction.getApp().getLabel());
                    }else {
                        rightVirtualFunctionKey.setText("");
                    }
                }
            }
            rightVirtualFunctionKey.setOnClickListener((v) -> {
                switch (keyAction.getActionType()) {
                    case Constants.KEY_ACTION_TYPE_OPEN_APP: {
                        if (keyAction.getApp() != null) {
                            SoftwareManager.getInstance().openApplication(activity, v.getContext(), keyAction.getApp().getPackageName(), keyAction.getApp().getClazzName());
                        }
                        break;
                    }
                    case Constants.KEY_ACTION_TYPE_ACTION: {
                        ActionManager.getInstance().openAction(activity, fragment, v.getContext(), keyAction.getAction().getActionName());
                        break;
                    }
                }
            });
        } else {
            rightVirtualFunctionKey.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true after running the "menu" mapping (even one that does nothing) when the key's
     * switch is on and page turning is off, and false otherwise. Example: switch off with page
     * turning on turns the desktop back one page and returns false. Switch on with page turning
     * on, or both off, returns false and does nothing.
     */
    public boolean leftPhysicalFunctionKey(FragmentActivity activity, Fragment fragment, Context context) {
        KeyAction keyAction;
        boolean switchPhysicalFunctionKey = SharedPreferencesUtil.getInstance().getBoolean("left_physical_function_key", true);
        // One page-turning preference, default off, is shared by both physical keys.
        boolean useFunctionKeyPageTurning = SharedPreferencesUtil.getInstance().getBoolean("use_function_key_page_turning", false);
        if (switchPhysicalFunctionKey && !useFunctionKeyPageTurning) {
            keyAction = keyActionDao.findKeyActionByKeyNameAndKeyType("menu", Constants.KEY_TYPE_FUNCTION_KEY);
            switch (keyAction.getActionType()) {
                case Constants.KEY_ACTION_TYPE_OPEN_APP: {
                    if (keyAction.getApp() != null) {
                        SoftwareManager.getInstance().openApplication(activity, context, keyAction.getApp().getPackageName(), keyAction.getApp().getClazzName());
                    }
                    break;
                }
                case Constants.KEY_ACTION_TYPE_ACTION: {
                    ActionManager.getInstance().openAction(activity, fragment, context, keyAction.getAction().getActionName());
                    break;
                }
            }
            return true;
        } else {
            // Page turning needs the fragment passed in to be a LauncherFragment; -1 moves one
            // page backward.
            if (!switchPhysicalFunctionKey && useFunctionKeyPageTurning) {
                ((LauncherFragment) fragment).standardDesktopTurning(-1);
            }
            return false;
        }
    }

    /**
     * A long press of the left key has no switch or page-turning check: it always runs the
     * "menu_long_click" mapping and returns true.
     */
    public boolean leftPhysicalFunctionKeyLongClick(FragmentActivity activity, Fragment fragment, Context context) {
        KeyAction keyAction = keyActionDao.findKeyActionByKeyNameAndKeyType("menu_long_click", Constants.KEY_TYPE_FUNCTION_KEY);
        switch (keyAction.getActionType()) {
            case Constants.KEY_ACTION_TYPE_OPEN_APP: {
                if (keyAction.getApp() != null) {
                    SoftwareManager.getInstance().openApplication(activity, context, keyAction.getApp().getPackageName(), keyAction.getApp().getClazzName());
                }
                break;
            }
            case Constants.KEY_ACTION_TYPE_ACTION: {
                ActionManager.getInstance().openAction(activity, fragment, context, keyAction.getAction().getActionName());
                break;
            }
        }
        return true;
    }

    /**
     * Mirror of leftPhysicalFunctionKey for the right key: it uses the "back" mapping and
     * "right_physical_function_key", and when page turning takes over it moves one page forward
     * (+1).
     */
    public boolean rightPhysicalFunctionKey(FragmentActivity activity, Fragment fragment, Context context) {
        KeyAction keyAction;
        boolean switchPhysicalFunctionKey = SharedPreferencesUtil.getInstance().getBoolean("right_physical_function_key", true);
        boolean useFunctionKeyPageTurning = SharedPreferencesUtil.getInstance().getBoolean("use_function_key_page_turning", false);
        if (switchPhysicalFunctionKey && !useFunctionKeyPageTurning) {
            keyAction = keyActionDao.findKeyActionByKeyNameAndKeyType("back", Constants.KEY_TYPE_FUNCTION_KEY);
            switch (keyAction.getActionType()) {
                case Constants.KEY_ACTION_TYPE_OPEN_APP: {
                    if (keyAction.getApp() != null) {
                        SoftwareManager.getInstance().openApplication(activity, context, keyAction.getApp().getPackageName(), keyAction.getApp().getClazzName());
                    }
                    break;
                }
                case Constants.KEY_ACTION_TYPE_ACTION: {
                    ActionManager.getInstance().openAction(activity, fragment, context, keyAction.getAction().getActionName());
                    break;
                }
            }
            return true;
        } else {
            if (!switchPhysicalFunctionKey && useFunctionKeyPageTurning) {
                ((LauncherFragment) fragment).standardDesktopTurning(1);
            }
            return false;
        }
    }
}
