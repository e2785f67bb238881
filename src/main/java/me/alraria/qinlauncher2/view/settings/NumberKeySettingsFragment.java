/*
 * Lets the user bind a launcher action or an installed app to a short press of each keypad key
 * 0–9, * and #, and turn the whole set on or off. onCreatePreferences inflates the XML, reads the
 * short-press KeyAction rows from KeyActionDao and hands each to
 * initNumberKeySelectDropDownPreference, which writes a summary and attaches a click handler. The
 * click opens dialogChoice, a list of actions then apps; a pick flows into updateNumberKeyAction,
 * which mutates the shared KeyAction, saves it and refreshes the summary. The use_number_key
 * switch, read at start and tracked by its listener, enables or disables all twelve drop-downs at
 * once.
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

public class NumberKeySettingsFragment extends PreferenceFragmentCompat {

    /**
     * Created in onCreatePreferences ahead of every click listener, so the callbacks that query
     * them never run before they exist.
     */
    private ActionDao actionDao;
    private AppDao appDao;
    private KeyActionDao keyActionDao;
    /**
     * Master switch; its stored boolean decides at start whether the key drop-downs are usable.
     */
    SwitchPreferenceCompat useNumberKey;
    /**
     * Each drop-down field is filled by findPreference and must match a key in the preference XML,
     * because setNumberKeySelectEnabled calls setEnabled on all twelve.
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
     * Tracks the switch: loaded from the stored preference, then updated on every change.
     */
    private boolean useNumberKeyFlag;

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        // Must come first: findPreference can only find preferences inflated from this resource.
        setPreferencesFromResource(R.xml.preferences_number_key_settings, rootKey);
        useNumberKey = findPreference("use_number_key");

        ddpKeyNumberKey0 = findPreference("number_key_0");
        ddpKeyNumberKey1 = findPreference("number_key_1");
        ddpKeyNumberKey2 = findPreference("number_key_2");
        ddpKeyNumberKey3 = findPreference("number_key_3");
        ddpKeyNumberKey4 = findPreference("number_key_4");
        ddpKeyNumberKey5 = findPreference("number_key_5");
        ddpKeyNumberKey6 = findPreference("number_key_6");
        ddpKeyNumberKey7 = findPreference("number_key_7");
        ddpKeyNumberKey8 = findPreference("number_key_8");
        ddpKeyNumberKey9 = findPreference("number_key_9");
        ddpKeyNumberKeyStar = findPreference("number_key_*");
        ddpKeyNumberKeyPound = findPreference("number_key_#");

        appDao = new AppDao();
        actionDao = new ActionDao();
        keyActionDao = new KeyActionDao();

        // Rows are fetched for the short-press key type; a key with no row gets no summary or
        // click handler from this loop, and an unknown key name falls through every case.
        List<KeyAction> keyActionList = keyActionDao.findKeyActionListByKeyType(Constants.KEY_TYPE_NUMBER_KEY_SHORT);
        for (KeyAction keyAction : keyActionList) {
            switch (keyAction.getKeyName()) {
                case "*":
                    // The title resource becomes part of the chooser heading, prefixed with 选择.
                    initNumberKeySelectDropDownPreference(getString(R.string.number_key_star_title), ddpKeyNumberKeyStar, keyAction);
                    break;
                case "#":
                    initNumberKeySelectDropDownPreference(getString(R.string.number_key_pound_title), ddpKeyNumberKeyPound, keyAction);
                    break;
                case "0":
                    initNumberKeySelectDropDownPreference(getString(R.string.number_key_0_title), ddpKeyNumberKey0, keyAction);
                    break;
                case "1":
                    initNumberKeySelectDropDownPreference(getString(R.string.number_key_1_title), ddpKeyNumberKey1, keyAction);
                    break;
                case "2":
                    initNumberKeySelectDropDownPreference(getString(R.string.number_key_2_title), ddpKeyNumberKey2, keyAction);
                    break;
                case "3":
                    initNumberKeySelectDropDownPreference(getString(R.string.number_key_3_title), ddpKeyNumberKey3, keyAction);
                    break;
                case "4":
                    initNumberKeySelectDropDownPreference(getString(R.string.number_key_4_title), ddpKeyNumberKey4, keyAction);
                    break;
                case "5":
                    initNumberKeySelectDropDownPreference(getString(R.string.number_key_5_title), ddpKeyNumberKey5, keyAction);
                    break;
                case "6":
                    initNumberKeySelectDropDownPreference(getString(R.string.number_key_6_title), ddpKeyNumberKey6, keyAction);
                    break;
                case "7":
                    initNumberKeySelectDropDownPreference(getString(R.string.number_key_7_title), ddpKeyNumberKey7, keyAction);
                    break;
                case "8":
                    initNumberKeySelectDropDownPreference(getString(R.string.number_key_8_title), ddpKeyNumberKey8, keyAction);
                    break;
                case "9":
                    initNumberKeySelectDropDownPreference(getString(R.string.number_key_9_title), ddpKeyNumberKey9, keyAction);
                    break;
            }
        }

        // Defaults to false, so a fresh install shows all twelve drop-downs disabled.
        useNumberKeyFlag = SharedPreferencesUtil.getInstance().getBoolean("use_number_key", false);
        setNumberKeySelectEnabled(useNumberKeyFlag);
        // The listener returns true so the switch keeps the new value; the Boolean newValue is
        // read through toString.
        useNumberKey.setOnPreferenceChangeListener((preference, newValue) -> {
            useNumberKeyFlag = Boolean.parseBoolean(newValue.toString());
            setNumberKeySelectEnabled(useNumberKeyFlag);
            return true;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on each resume, so theme and status bar colours are set again whenever the screen
        // returns.
        ThemeUtil.initTheme();
        ThemeUtil.initStatusTitleColor(requireActivity());
        ThemeUtil.initStatusColor(requireActivity());
    }

    /**
     * The enabled and disabled branches list the same twelve fields; a new key must appear in
     * both.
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
     * Shows the current binding as the summary and makes a click open the chooser. The lambda
     * holds this keyAction object, which updateNumberKeyAction later changes in place, so later
     * clicks see the latest binding.
     */
    private void initNumberKeySelectDropDownPreference(String title, DropDownPreference ddp, KeyAction keyAction) {

        // Action type: 0 = none, 1 = open app, 2 = launcher action
        switch (keyAction.getActionType()) {
            case Constants.KEY_ACTION_TYPE_OPEN_APP:
                // A missing app on an open-app binding shows the no-selection summary rather than
                // a label.
                if (keyAction.getApp() != null) {
                    ddp.setSummary(getString(R.string.number_key_select_open_app_summary, keyAction.getApp().getLabel()));
                } else {
                    ddp.setSummary(getString(R.string.number_key_no_select_summary));
                }
                break;
            case Constants.KEY_ACTION_TYPE_ACTION:
                // The label comes from a resource reference looked up through ResourceUtil.
                ddp.setSummary(getString(R.string.number_key_select_action_summary, ResourceUtil.getString(requireActivity(), keyAction.getAction().getResLabel())));
                break;
            case Constants.KEY_ACTION_TYPE_NO:
                ddp.setSummary(getString(R.string.number_key_no_select_summary));
                break;
            // Any other type leaves the existing summary untouched.
            default:
                break;
        }
        // A true return consumes the click, keeping the drop-down's built-in list closed so only
        // the custom dialog appears.
        ddp.setOnPreferenceClickListener(preference -> {
            dialogChoice(keyAction, "选择" + title, keyAction.getKeyName(), ddp);
            return true;
        });
    }


    /**
     * 构建动作和应用选择
     */
    private void dialogChoice(KeyAction keyAction, String title, String keyName, DropDownPreference ddpKey) {
        // The 16 sets only the initial capacity, not a limit on entries.
        List<AppAndAction> appAndActions = new ArrayList<>(16);

        // Order is actions, then apps; for 2 actions and 4 apps the list has 6 entries and tapping
        // position 2 selects the first app.
        List<Action> actions = actionDao.findAllAction();
        if (actions != null) {
            for (Action action : actions) {
                String label = ResourceUtil.getString(requireActivity(), action.getResLabel());
                // The LauncherAction.NO action is typed KEY_ACTION_TYPE_NO, so picking it clears
                // both action and app instead of binding an action.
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
        // Either DAO returning null just leaves that group out; with both null the dialog has no
        // items.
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
        // Parallel arrays share indices, so the single index setItems reports finds the matching
        // id and type.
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
                    // The pick is applied through updateNumberKeyAction, then the dialog closes.
                    updateNumberKeyAction(keyAction, ddpKey, ids[which], types[which]);
                    dialogInterface.dismiss();
                })
                .setPositiveButton("关闭", (dialogInterface, which) -> dialogInterface.dismiss())
                .create();
        dialog.show();

    }

    /**
     * Rewrites the binding for the chosen type, clearing the other reference, saves it and
     * refreshes the summary. Example: choosing an action with id "b2" sets type ACTION, action to
     * findActionById("b2"), app null, saves, and shows the action's resolved label.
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
        // Runs for every call; an actionType outside the three branches saves the object as it
        // was.
        keyActionDao.updateKeyAction(keyAction);
        // Reads the type after the update, with the same strings as
        // initNumberKeySelectDropDownPreference, so the refreshed summary matches the initial one.
        switch (keyAction.getActionType()) {
            case Constants.KEY_ACTION_TYPE_OPEN_APP:
                ddpKey.setSummary(getString(R.string.number_key_select_open_app_summary, keyAction.getApp().getLabel()));
                break;
            case Constants.KEY_ACTION_TYPE_ACTION:
                ddpKey.setSummary(getString(R.string.number_key_select_action_summary, ResourceUtil.getString(requireActivity(), keyAction.getAction().getResLabel())));
                break;
            case Constants.KEY_ACTION_TYPE_NO:
                ddpKey.setSummary(getString(R.string.number_key_no_select_summary));
                break;
            default:
                break;
        }
    }
}
