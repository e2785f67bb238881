package me.alraria.qinlauncher2.view.launcher;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import me.alraria.qinlauncher2.constants.Constants;
import me.alraria.qinlauncher2.dao.KeyActionDao;
import me.alraria.qinlauncher2.manager.ActionManager;
import me.alraria.qinlauncher2.manager.SoftwareManager;
import me.alraria.qinlauncher2.model.KeyAction;
import me.alraria.qinlauncher2.util.SharedPreferencesUtil;

/**
 * Singleton that runs the KeyAction stored for a number key. It uses the same double-checked
 * locking as FunctionKey.
 */
public class NumberKey {
    private static volatile NumberKey numberKey;
    private final KeyActionDao keyActionDao;

    private NumberKey() {
        keyActionDao = new KeyActionDao();
    }

    public static NumberKey getInstance() {
        if (numberKey == null) {
            synchronized (NumberKey.class) {
                if (numberKey == null) {
                    numberKey = new NumberKey();
                }
            }
        }
        return numberKey;
    }

    /**
     * keyType is passed to the lookup with keyName. Returns true whenever "use_number_key" is
     * on, even when the mapping does nothing (an action type other than 1 or 2, or no app).
     * Returns false only when the switch is off.
     */
    public boolean numberKey(FragmentActivity activity, Fragment fragment, Context context, String keyName, int keyType) {
        boolean switchNumberKey = SharedPreferencesUtil.getInstance().getBoolean("use_number_key", false);
        if (switchNumberKey) {
            KeyAction keyAction = keyActionDao.findKeyActionByKeyNameAndKeyType(keyName, keyType);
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
        return false;
    }

    /**
     * Long presses have their own switch, "use_number_key_long", but use the same lookup as short
     * presses. Short and long presses therefore share a mapping unless the caller passes a
     * different keyName or keyType.
     */
    public boolean numberKeyLongPress(FragmentActivity activity, Fragment fragment, Context context, String keyName, int keyType) {
        boolean switchNumberKeyLongPress = SharedPreferencesUtil.getInstance().getBoolean("use_number_key_long", false);
        if (switchNumberKeyLongPress) {
            KeyAction keyAction = keyActionDao.findKeyActionByKeyNameAndKeyType(keyName, keyType);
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
        return false;
    }
}
