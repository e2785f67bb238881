/*
 * Builds the D-pad key settings screen and binds each direction's drop-down to its stored
 * KeyAction. On creation it loads every KeyAction of type KEY_TYPE_DPAD and matches each one to
 * the up, down, left or right preference by key name. The match sets the preference's summary and
 * a click listener that opens dialogChoice. Picking an entry calls updateDpadKeyAction, which
 * rewrites the KeyAction, saves it with KeyActionDao and refreshes the summary. The "use_dpad_key"
 * switch, off by default, enables or disables all four drop-downs together.
 */
package me.alraria.qinlauncher2.view.settings;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.DropDownPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import java.util.ArrayList;
import java.util.List;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.constants.Constants;
import me.alraria.qinlauncher2.constants.LauncherAction;
import me.alraria.qinlauncher2.dao.ActionDao;
import me.alraria.qinlauncher2.dao.AppDao;
import me.alraria.qinlauncher2.dao.KeyActionDao;
import me.alraria.qinlauncher2.model.Action;
import me.alraria.qinlauncher2.model.App;
import me.alraria.qinlauncher2.model.AppAndAction;
import me.alraria.qinlauncher2.model.KeyAction;
import me.alraria.qinlauncher2.util.ResourceUtil;
import me.alraria.qinlauncher2.util.SharedPreferencesUtil;
import me.alraria.qinlauncher2.util.ThemeUtil;

public class DpadKeySettingsFragment extends PreferenceFragmentCompat {

    private SwitchPreferenceCompat useDpadKey;

    private boolean useDpadKeyFlag;

    private DropDownPreference ddpKeyDpadKeyUp;
    private DropDownPreference ddpKeyDpadKeyDown;
    private DropDownPreference ddpKeyDpadKeyLeft;
    private DropDownPreference ddpKeyDpadKeyRight;

    private KeyActionDao keyActionDao;
    private AppDao appDao;
    private ActionDao actionDao;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        setPreferencesFromResource(R.xml.preferences_dpad_key_settings, rootKey);

        useDpadKey = findPreference("use_dpad_key");

        ddpKeyDpadKeyUp = findPreference("dpad_key_up");
        ddpKeyDpadKeyDown = findPreference("dpad_key_down");
        ddpKeyDpadKeyLeft = findPreference("dpad_key_left");
        ddpKeyDpadKeyRight = findPreference("dpad_key_right");

        appDao = new AppDao();
        actionDao = new ActionDao();
        keyActionDao = new KeyActionDao();

        // Only rows whose key name is "up", "down", "left" or "right" are bound. A preference with
        // no matching row keeps its XML summary and gets no click listener, and if a key name
        // appears twice, the later row replaces the earlier listener.
        List<KeyAction> keyActionList = keyActionDao.findKeyActionListByKeyType(Constants.KEY_TYPE_DPAD);

        for (KeyAction keyAction : keyActionList) {
            switch (keyAction.getKeyName()) {
                case "up":
                    initDpadKeyDropDownPreferenceSelect(getString(R.string.dpad_key_up_title), ddpKeyDpadKeyUp, keyAction);
                    break;
                case "down":
                    initDpadKeyDropDownPreferenceSelect(getString(R.string.dpad_key_down_title), ddpKeyDpadKeyDown, keyAction);
                    break;
                case "left":
                    initDpadKeyDropDownPreferenceSelect(getString(R.string.dpad_key_left_title), ddpKeyDpadKeyLeft, keyAction);
                    break;
                case "right":
                    initDpadKeyDropDownPreferenceSelect(getString(R.string.dpad_key_right_title), ddpKeyDpadKeyRight, keyAction);
                    break;
            }
        }

        // Defaults to false, so the four drop-downs stay disabled until the switch is turned on.
        useDpadKeyFlag = SharedPreferencesUtil.getInstance().getBoolean("use_dpad_key", false);
        setDpadKeySelectEnabled(useDpadKeyFlag);

        // Reapplies the enabled state on every toggle; returning true lets the switch store the
        // new value.
        useDpadKey.setOnPreferenceChangeListener((preference, newValue) -> {
            useDpadKeyFlag = Boolean.parseBoolean(newValue.toString());
            setDpadKeySelectEnabled(useDpadKeyFlag);
            return true;
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        ThemeUtil.initTheme();
        ThemeUtil.initStatusTitleColor(requireActivity());
        ThemeUtil.initStatusColor(requireActivity());
    }

    private void setDpadKeySelectEnabled(boolean enabled) {
        if (enabled) {
            ddpKeyDpadKeyUp.setEnabled(true);
            ddpKeyDpadKeyDown.setEnabled(true);
            ddpKeyDpadKeyLeft.setEnabled(true);
            ddpKeyDpadKeyRight.setEnabled(true);
        } else {
            ddpKeyDpadKeyUp.setEnabled(false);
            ddpKeyDpadKeyDown.setEnabled(false);
            ddpKeyDpadKeyLeft.setEnabled(false);
            ddpKeyDpadKeyRight.setEnabled(false);
        }
    }

    /**
     * Shows the current choice as the summary, then binds the click to the chooser dialog.
     * OPEN_APP with no app uses the no-selection text, and an unknown type leaves the summary
     * unchanged.
     */
    private void initDpadKeyDropDownPreferenceSelect(String title, DropDownPreference dropDownPreference, KeyAction keyAction) {

        switch (keyAction.getActionType()) {
            case Constants.KEY_ACTION_TYPE_NO:
                dropDownPreference.setSummary(getString(R.string.dpad_key_no_select_summary));
                break;
            case Constants.KEY_ACTION_TYPE_OPEN_APP:
                if (keyAction.getApp() != null) {
                    dropDownPreference.setSummary(getString(R.string.number_key_select_open_app_summary,
                            keyAction.getApp().getLabel()));
                } else {
                    dropDownPreference.setSummary(getString(R.string.dpad_key_no_select_summary));
                }
                break;
            case Constants.KEY_ACTION_TYPE_ACTION:
                dropDownPreference.setSummary(getString(R.string.number_key_select_action_summary,
                        ResourceUtil.getString(requireActivity(), keyAction.getAction().getResLabel())));
                break;
        }

        dropDownPreference.setOnPreferenceClickListener(preference -> {
            // The direction title is prefixed to form the dialog title. The lambda holds this
            // KeyAction instance, which updateDpadKeyAction changes in place.
            dialogChoice("选择" + title, keyAction, dropDownPreference);
            return true;
        });

    }

    /**
     * The "NO" action is typed NO and every other action is typed ACTION, so all actions from
     * ActionDao are offered, followed by every app typed OPEN_APP. A null list from either DAO is
     * skipped.
     */
    private void dialogChoice(String title, KeyAction keyAction, DropDownPreference dropDownPreference) {
        List<AppAndAction> list = new ArrayList<>(16);

        List<Action> actionList = actionDao.findAllAction();
        if (actionList != null) {
            for (Action action : actionList) {
                String label = ResourceUtil.getString(requireActivity(), action.getResLabel());
                if (action.getActionName().equals(LauncherAction.NO.getAction())) {

                    list.add(AppAndAction.Builder
                            .builder()
                            .id(action.getId())
                            .label(label)
                            .type(Constants.KEY_ACTION_TYPE_NO)
                            .build());
                } else {
                    list.add(AppAndAction.Builder
                            .builder()
                            .id(action.getId())
                            .label(label)
                            .type(Constants.KEY_ACTION_TYPE_ACTION)
                            .build());
                }
            }
        }
        List<App> appList = appDao.findAllApp();
        if (appList != null) {
            for (App app : appList) {
                list.add(AppAndAction.Builder
                        .builder()
                        .id(app.getId())
                        .label(app.getLabel())
                        .type(Constants.KEY_ACTION_TYPE_OPEN_APP)
                        .build());
            }
        }
        // Parallel arrays: the tapped index picks the label, id and type of the same entry.
        String[] id = new String[list.size()];
        String[] label = new String[list.size()];
        int[] type = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            id[i] = list.get(i).getId();
            label[i] = list.get(i).getLabel();
            type[i] = list.get(i).getType();
        }

        new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setItems(label, (dialog, which) -> {
                    // The click passes the chosen id and type to updateDpadKeyAction, then closes
                    // the dialog.
                    updateDpadKeyAction(keyAction, dropDownPreference, id[which], type[which]);
                    dialog.dismiss();
                })
                .setPositiveButton("关闭", (dialog, which) -> dialog.dismiss())
                .create().show();
    }

    /**
     * Keeps at most one of action or app, according to the type, and clears the other; a type that
     * matches no branch leaves the fields as they were before saving.
     */
    private void updateDpadKeyAction(KeyAction keyAction, DropDownPreference dropDownPreference, String id, int type) {
        if (type == Constants.KEY_ACTION_TYPE_OPEN_APP) {
            // The app is looked up again by id, so the stored KeyAction refers to the DAO's app
            // object rather than the dialog entry.
            App app = appDao.findAppById(id);
            keyAction.setActionType(Constants.KEY_ACTION_TYPE_OPEN_APP);
            keyAction.setAction(null);
            keyAction.setApp(app);
        } else if (type == Constants.KEY_ACTION_TYPE_ACTION) {
            Action action = actionDao.findActionById(id);
            keyAction.setActionType(Constants.KEY_ACTION_TYPE_ACTION);
            keyAction.setAction(action);
            keyAction.setApp(null);
        } else if (type == Constants.KEY_ACTION_TYPE_NO) {
            keyAction.setActionType(Constants.KEY_ACTION_TYPE_NO);
            keyAction.setAction(null);
            keyAction.setApp(null);
        }

        // The record is saved before the summary is rewritten, so the summary shows what was
        // stored.
        keyActionDao.updateKeyAction(keyAction);

        // Rebuilds the summary from the new type using the same strings as
        // initDpadKeyDropDownPreferenceSelect.
        switch (keyAction.getActionType()) {
            case Constants.KEY_ACTION_TYPE_NO:
                dropDownPreference.setSummary(getString(R.string.dpad_key_no_select_summary));
                break;
            case Constants.KEY_ACTION_TYPE_OPEN_APP:
                dropDownPreference.setSummary(getString(R.string.number_key_select_open_app_summary,
                        keyAction.getApp().getLabel()));
                break;
            case Constants.KEY_ACTION_TYPE_ACTION:
                dropDownPreference.setSummary(getString(R.string.number_key_select_action_summary,
                        ResourceUtil.getString(requireActivity(), keyAction.getAction().getResLabel())));
                break;
        }
    }
}
