/*
 * Lets the user bind a launcher action or an installed app to the long press of each keypad key
 * 0–9, * and #. onCreatePreferences inflates the preference XML, loads the stored long-press
 * KeyAction rows through KeyActionDao, and gives each matching drop-down a summary and a click
 * handler. A click builds a list of all actions followed by all apps and shows it in an
 * AlertDialog. Choosing an entry goes to updateNumberKeyAction, which rewrites the KeyAction,
 * saves it and redraws the summary. A master switch, read from SharedPreferencesUtil at start and
 * followed through its change listener, enables or disables all twelve drop-downs together.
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

public class NumberKeyLongSettingsFragment extends PreferenceFragmentCompat {

    /**
     * The three DAOs are created in onCreatePreferences before any click listener is set, so the
     * dialog callbacks that use them never see them null.
     */
    private ActionDao actionDao;
    private AppDao appDao;
    private KeyActionDao keyActionDao;
    /**
     * Master switch; the boolean stored under the same key name is read at start to set the
     * drop-downs' enabled state.
     */
    SwitchPreferenceCompat useNumberKey;
    /**
     * One drop-down per key; each must exist in the preference XML under the key looked up in
     * onCreatePreferences, since setNumberKeySelectEnabled calls setEnabled on every one of the
     * twelve.
     */
    private DropDownPreference ddpKeyNumberKeyStar;
    private DropDownPreference ddpKeyNumberKeyPound;
    private DropDownPreference ddpKeyNumberKey0;
    private DropDownPreference ddpKeyNumberKey1;
    private DropDownPreference ddpKeyNumberKey2;
    private DropDownPreference ddpKeyNumberKey3;
    private DropDownPreference ddpKeyNumberKey4;
    private DropDownPreference ddpKeyNumberKey5;
    private DropDownPreference ddpKeyNumberKey6;
    private DropDownPreference ddpKeyNumberKey7;
    private DropDownPreference ddpKeyNumberKey8;
    private DropDownPreference ddpKeyNumberKey9;
    /**
     * Mirrors the master switch: set from the stored preference at start and from each change
     * event.
     */
    private boolean useNumberKeyFlag;

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        // Preferences must be inflated before findPreference, which only finds keys defined in
        // this resource.
        setPreferencesFromResource(R.xml.preferences_number_key_long_settings, rootKey);
        useNumberKey = findPreference("use_number_key_long");

        ddpKeyNumberKey0 = findPreference("number_key_long_0");
        ddpKeyNumberKey1 = findPreference("number_key_long_1");
        ddpKeyNumberKey2 = findPreference("number_key_long_2");
        ddpKeyNumberKey3 = findPreference("number_key_long_3");
        ddpKeyNumberKey4 = findPreference("number_key_long_4");
        ddpKeyNumberKey5 = findPreference("number_key_long_5");
        ddpKeyNumberKey6 = findPreference("number_key_long_6");
        ddpKeyNumberKey7 = findPreference("number_key_long_7");
        ddpKeyNumberKey8 = findPreference("number_key_long_8");
        ddpKeyNumberKey9 = findPreference("number_key_long_9");
        ddpKeyNumberKeyStar = findPreference("number_key_long_*");
        ddpKeyNumberKeyPound = findPreference("number_key_long_#");

        appDao = new AppDao();
        actionDao = new ActionDao();
        keyActionDao = new KeyActionDao();

        // Only keys with a stored long-press row get a summary and click handler here; a drop-down
        // with no row keeps whatever the XML gives it. Key names outside 0–9, * and # match no
        // case and are skipped.
        List<KeyAction> keyActionList = keyActionDao.findKeyActionListByKeyType(Constants.KEY_TYPE_NUMBER_KEY_LONG);
        for (KeyAction keyAction : keyActionList) {
            switch (keyAction.getKeyName()) {
                case "*":
                    // The resource title is passed on so the chooser heading reads 选择 followed by
                    // this title.
                    initNumberKeySelectDropDownPreference(getString(R.string.number_key_long_star_title), ddpKeyNumberKeyStar, keyAction);
                    break;
                case "#":
                    initNumberKeySelectDropDownPreference(getString(R.string.number_key_long_pound_title), ddpKeyNumberKeyPound, keyAction);
                    break;
                case "0":
                    initNumberKeySelectDropDownPreference(getString(R.string.number_key_long_0_title), ddpKeyNumberKey0, keyAction);
                    break;
                case "1":
                    initNumberKeySelectDropDownPreference(getString(R.string.number_key_long_1_title), ddpKeyNumberKey1, keyAction);
                    break;
                case "2":
                    initNumberKeySelectDropDownPreference(getString(R.string.number_key_long_2_title), ddpKeyNumberKey2, keyAction);
                    break;
                case "3":
                    initNumberKeySelectDropDownPreference(getString(R.string.number_key_long_3_title), ddpKeyNumberKey3, keyAction);
                    break;
                case "4":
                    initNumberKeySelectDropDownPreference(getString(R.string.number_key_long_4_title), ddpKeyNumberKey4, keyAction);
                    break;
                case "5":
                    initNumberKeySelectDropDownPreference(getString(R.string.number_key_long_5_title), ddpKeyNumberKey5, keyAction);
                    break;
                case "6":
                    initNumberKeySelectDropDownPreference(getString(R.string.number_key_long_6_title), ddpKeyNumberKey6, keyAction);
                    break;
                case "7":
                    initNumberKeySelectDropDownPreference(getString(R.string.number_key_long_7_title), ddpKeyNumberKey7, keyAction);
                    break;
                case "8":
                    initNumberKeySelectDropDownPreference(getString(R.string.number_key_long_8_title), ddpKeyNumberKey8, keyAction);
                    break;
                case "9":
                    initNumberKeySelectDropDownPreference(getString(R.string.number_key_long_9_title), ddpKeyNumberKey9, keyAction);
                    break;
            }
        }

        // Default false: with nothing stored, all twelve drop-downs start disabled.
        useNumberKeyFlag = SharedPreferencesUtil.getInstance().getBoolean("use_number_key_long", false);
        setNumberKeySelectEnabled(useNumberKeyFlag);
        // Returning true accepts the change so the switch takes the new value; newValue is the
        // switch's Boolean, parsed through its string form.
        useNumberKey.setOnPreferenceChangeListener((preference, newValue) -> {
            useNumberKeyFlag = Boolean.parseBoolean(newValue.toString());
            setNumberKeySelectEnabled(useNumberKeyFlag);
            return true;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so the theme and status bar colours are
        // reapplied whenever the fragment comes back to the foreground.
        ThemeUtil.initTheme();
        ThemeUtil.initStatusTitleColor(requireActivity());
        ThemeUtil.initStatusColor(requireActivity());
    }

    /**
     * Both branches touch the same twelve drop-downs, so a key added later needs a line in each.
     */
    private void setNumberKeySelectEnabled(boolean enabled) {
        if (enabled) {
            ddpKeyNumberKey0.setEnabled(true);
            ddpKeyNumberKey1.setEnabled(true);
            ddpKeyNumberKey2.setEnabled(true);
            ddpKeyNumberKey3.setEnabled(true);
            ddpKeyNumberKey4.setEnabled(true);
            ddpKeyNumberKey5.setEnabled(true);
            ddpKeyNumberKey6.setEnabled(true);
            ddpKeyNumberKey7.setEnabled(true);
            ddpKeyNumberKey8.setEnabled(true);
            ddpKeyNumberKey9.setEnabled(true);
            ddpKeyNumberKeyStar.setEnabled(true);
            ddpKeyNumberKeyPound.setEnabled(true);
        } else {
            ddpKeyNumberKey0.setEnabled(false);
            ddpKeyNumberKey1.setEnabled(false);
            ddpKeyNumberKey2.setEnabled(false);
            ddpKeyNumberKey3.setEnabled(false);
            ddpKeyNumberKey4.setEnabled(false);
            ddpKeyNumberKey5.setEnabled(false);
            ddpKeyNumberKey6.setEnabled(false);
            ddpKeyNumberKey7.setEnabled(false);
            ddpKeyNumberKey8.setEnabled(false);
            ddpKeyNumberKey9.setEnabled(false);
            ddpKeyNumberKeyStar.setEnabled(false);
            ddpKeyNumberKeyPound.setEnabled(false);
        }
    }

    /**
     * Sets the initial summary from the stored binding and wires the click that opens the chooser.
     * The keyAction instance is captured by the click lambda and later mutated by
     * updateNumberKeyAction, so repeated clicks on one key work on the same, current object.
     */
    private void initNumberKeySelectDropDownPreference(String title, DropDownPreference ddp, KeyAction keyAction) {

        // Action type: 0 = none, 1 = open app, 2 = launcher action
        switch (keyAction.getActionType()) {
            case Constants.KEY_ACTION_TYPE_OPEN_APP:
                // An open-app binding whose app is missing falls back to the no-selection summary
                // instead of showing a label.
                if (keyAction.getApp() != null) {
                    ddp.setSummary(getString(R.string.number_key_long_select_open_app_summary, keyAction.getApp().getLabel()));
                } else {
                    ddp.setSummary(getString(R.string.number_key_no_select_summary));
                }
                break;
            case Constants.KEY_ACTION_TYPE_ACTION:
                // The action's label is a resource reference resolved through ResourceUtil, not
                // stored text.
                ddp.setSummary(getString(R.string.number_key_long_select_action_summary, ResourceUtil.getString(requireActivity(), keyAction.getAction().getResLabel())));
                break;
            case Constants.KEY_ACTION_TYPE_NO:
                ddp.setSummary(getString(R.string.number_key_no_select_summary));
                break;
            // An unrecognised type leaves the summary as it was.
            default:
                break;
        }
        // Returning true marks the click as handled, so the drop-down's own list does not open and
        // the custom dialog takes its place.
        ddp.setOnPreferenceClickListener(preference -> {
            dialogChoice(keyAction, "选择" + title, keyAction.getKeyName(), ddp);
            return true;
        });
    }


    /**
     * 构建动作和应用选择
     */
    private void dialogChoice(KeyAction keyAction, String title, String keyName, DropDownPreference ddpKey) {
        // 16 is only the starting capacity; the list grows to hold every action and app.
        List<AppAndAction> appAndActions = new ArrayList<>(16);

        // Actions are added first and apps after, so dialog positions follow that order: with 3
        // actions and 5 apps, position 4 is the second app and carries type OPEN_APP.
        List<Action> actions = actionDao.findAllAction();
        if (actions != null) {
            for (Action action : actions) {
                String label = ResourceUtil.getString(requireActivity(), action.getResLabel());
                // The action whose name equals LauncherAction.NO becomes the "none" entry, typed
                // KEY_ACTION_TYPE_NO so choosing it clears the binding instead of storing an
                // action.
                if (action.getActionName().equals(LauncherAction.NO.getAction())) {
                    appAndActions.add(AppAndAction.Builder
                            .builder()
                            .id(action.getId())
                            .label(label)
                            .type(Constants.KEY_ACTION_TYPE_NO)
                            .build());
                } else {
                    appAndActions.add(AppAndAction.Builder
                            .builder()
                            .id(action.getId())
                            .label(label)
                            .type(Constants.KEY_ACTION_TYPE_ACTION)
                            .build());
                }
            }
        }
        // A null result from either DAO is treated as empty; if both are null the dialog opens
        // with no items, only the close button.
        List<App> apps = appDao.findAllApp();
        if (apps != null) {
            for (App app : apps) {
                appAndActions.add(AppAndAction.Builder
                        .builder()
                        .id(app.getId())
                        .label(app.getLabel())
                        .type(Constants.KEY_ACTION_TYPE_OPEN_APP)
                        .build());
            }
        }
        // Index i of ids, labels and types describes the same entry; setItems reports only the
        // tapped index, which then picks the id and type together.
        String[] ids = new String[appAndActions.size()];
        String[] labels = new String[appAndActions.size()];
        int[] types = new int[appAndActions.size()];
        for (int i = 0; i < appAndActions.size(); i++) {
            ids[i] = appAndActions.get(i).getId();
            labels[i] = appAndActions.get(i).getLabel();
            types[i] = appAndActions.get(i).getType();
        }

        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setItems(labels, (dialogInterface, which) -> {
                    // The picked id and type go to updateNumberKeyAction before the dialog is
                    // dismissed.
                    updateNumberKeyAction(keyAction, ddpKey, ids[which], types[which]);
                    dialogInterface.dismiss();
                })
                .setPositiveButton("关闭", (dialogInterface, which) -> dialogInterface.dismiss())
                .create();
        dialog.show();

    }

    /**
     * Looks up the chosen app or action by id, overwrites the binding so only the field matching
     * the new type is set, persists it, then redraws the summary. Example: picking an app with id
     * "a1" sets type OPEN_APP, action null, app to findAppById("a1"), saves, and shows that app's
     * label.
     */
    private void updateNumberKeyAction(KeyAction keyAction, DropDownPreference ddpKey, String id, int actionType) {
        if (actionType == Constants.KEY_ACTION_TYPE_OPEN_APP) {
            App app = appDao.findAppById(id);
            keyAction.setActionType(Constants.KEY_ACTION_TYPE_OPEN_APP);
            keyAction.setAction(null);
            keyAction.setApp(app);
        } else if (actionType == Constants.KEY_ACTION_TYPE_ACTION) {
            Action action = actionDao.findActionById(id);
            keyAction.setActionType(Constants.KEY_ACTION_TYPE_ACTION);
            keyAction.setAction(action);
            keyAction.setApp(null);
        } else if (actionType == Constants.KEY_ACTION_TYPE_NO) {
            keyAction.setActionType(Constants.KEY_ACTION_TYPE_NO);
            keyAction.setAction(null);
            keyAction.setApp(null);

        }
        // Saved even when actionType matched none of the three branches, in which case the object
        // is written back unchanged.
        keyActionDao.updateKeyAction(keyAction);
        // The summary follows the type held after the update and uses the same strings as the
        // initial summary in initNumberKeySelectDropDownPreference.
        switch (keyAction.getActionType()) {
            case Constants.KEY_ACTION_TYPE_OPEN_APP:
                ddpKey.setSummary(getString(R.string.number_key_long_select_open_app_summary, keyAction.getApp().getLabel()));
                break;
            case Constants.KEY_ACTION_TYPE_ACTION:
                ddpKey.setSummary(getString(R.string.number_key_long_select_action_summary, ResourceUtil.getString(requireActivity(), keyAction.getAction().getResLabel())));
                break;
            case Constants.KEY_ACTION_TYPE_NO:
                ddpKey.setSummary(getString(R.string.number_key_no_select_summary));
                break;
            default:
                break;
        }
    }
}
