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
 * Singleton that runs the KeyAction stored for a direction key ("up", "down", "left" or "right",
 * key type 3). It uses the same double-checked locking as NumberKey.
 */
public class DpadKey {
    private static volatile DpadKey dpadKey;
    private final KeyActionDao keyActionDao;

    private DpadKey() {
        keyActionDao = new KeyActionDao();
    }

    public static DpadKey getInstance() {
        if (dpadKey == null) {
            synchronized (DpadKey.class) {
                if (dpadKey == null) {
                    dpadKey = new DpadKey();
                }
            }
        }
        return dpadKey;
    }

    /**
     * Returns true whenever "use_dpad_key" is on, as NumberKey does, even when the mapping does
     * nothing. Returns false when the switch is off, so the key goes on to move focus.
     */
    public boolean dpadKey(FragmentActivity activity, Fragment fragment, Context context, String keyName) {
        boolean switchDpadKey = SharedPreferencesUtil.getInstance().getBoolean("use_dpad_key", false);
        if (switchDpadKey) {
            // The DAO gives null on error, which is treated like an unbound key.
            KeyAction keyAction = keyActionDao.findKeyActionByKeyNameAndKeyType(keyName, Constants.KEY_TYPE_DPAD);
            if (keyAction != null) {
                switch (keyAction.getActionType()) {
                    case Constants.KEY_ACTION_TYPE_OPEN_APP: {
                        if (keyAction.getApp() != null) {
                            SoftwareManager.getInstance().openApplication(activity, context, keyAction.getApp().getPackageName(), keyAction.getApp().getClazzName());
                        }
                        break;
                    }
                    case Constants.KEY_ACTION_TYPE_ACTION: {
                        if (keyAction.getAction() != null) {
                            ActionManager.getInstance().openAction(activity, fragment, context, keyAction.getAction().getActionName());
                        }
                        break;
                    }
                }
            }
            return true;
        }
        return false;
    }
}
