/*
 * Builds the dock settings screen from an XML preference resource and connects its icon slots to
 * stored dock actions. On creation it reads the "use_dock", "dock_icons" and "dock_color_diy"
 * values from SharedPreferencesUtil. Those values decide which preferences are enabled or visible,
 * and the change listeners rerun the same helpers when the user flips a switch or changes the
 * count. For each visible slot, loadIconSelect fetches that slot's DockAction, shows its summary
 * and binds a click that opens dialogChoice. Picking an entry goes to updateDockAction, which
 * rewrites the DockAction, saves it through DockActionDao and refreshes the summary. The DAOs and
 * preference fields must be assigned before useDock or loadIconSelect run, because both
 * dereference them.
 */
package me.alraria.qinlauncher2.view.settings;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.DropDownPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import java.util.ArrayList;
import java.util.List;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.constants.Constants;
import me.alraria.qinlauncher2.constants.LauncherAction;
import me.alraria.qinlauncher2.dao.ActionDao;
import me.alraria.qinlauncher2.dao.AppDao;
import me.alraria.qinlauncher2.dao.DockActionDao;
import me.alraria.qinlauncher2.model.Action;
import me.alraria.qinlauncher2.model.App;
import me.alraria.qinlauncher2.model.AppAndAction;
import me.alraria.qinlauncher2.model.DockAction;
import me.alraria.qinlauncher2.util.ResourceUtil;
import me.alraria.qinlauncher2.util.SharedPreferencesUtil;
import me.alraria.qinlauncher2.util.ThemeUtil;

/**
 * dock 设置
 */
public class DockSettingsFragment extends PreferenceFragmentCompat {

    private SwitchPreferenceCompat useDock;
    private ListPreference dockIcons;
    private ListPreference dockIconSize;
    /**
     * Five slot preferences are kept, but loadIconSelect hides slots 4 and 5 when the icon count
     * is "3".
     */
    private DropDownPreference dockIcon1;
    private DropDownPreference dockIcon2;
    private DropDownPreference dockIcon3;
    private DropDownPreference dockIcon4;
    private DropDownPreference dockIcon5;

    private SwitchPreferenceCompat spcDockColorDiy;
    private EditTextPreference etpDockColor;


    /**
     * Mirrors the "use_dock" switch so the enabled state can be reapplied after each change.
     */
    private boolean useDockFlag;
    /**
     * Icon count as a string; only "3" and "5" are matched in loadIconSelect, and any other value
     * leaves the slots as they were.
     */
    private String iconNumber;

    private AppDao appDao;
    private ActionDao actionDao;
    private DockActionDao dockActionDao;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        // The resource must be loaded first, or the findPreference calls below have no preferences
        // to find.
        setPreferencesFromResource(R.xml.preferences_dock_settings, rootKey);

        appDao = new AppDao();
        actionDao = new ActionDao();
        dockActionDao = new DockActionDao();

        useDock = findPreference("use_dock");
        dockIcons = findPreference("dock_icons");
        dockIconSize = findPreference("dock_icon_size");
        dockIcon1 = findPreference("dock_icon_1");
        dockIcon2 = findPreference("dock_icon_2");
        dockIcon3 = findPreference("dock_icon_3");
        dockIcon4 = findPreference("dock_icon_4");
        dockIcon5 = findPreference("dock_icon_5");

        // Defaults to true, so the dock options start enabled when the key has never been stored.
        useDockFlag = SharedPreferencesUtil.getInstance().getBoolean("use_dock", true);
        useDock(useDockFlag);

        useDock.setOnPreferenceChangeListener((preference, newValue) -> {
            // A switch preference passes a Boolean, so toString and parseBoolean give back the
            // same value; returning true lets the switch store it.
            useDockFlag = Boolean.parseBoolean(newValue.toString());
            useDock(useDockFlag);
            return true;
        });

        // Defaults to "3", which shows three slots when no count has been stored.
        iconNumber = SharedPreferencesUtil.getInstance().getString("dock_icons", "3");
        loadIconSelect(iconNumber);

        // Changing the count rebinds every slot to the DockAction rows for the new count, so each
        // count keeps its own choices.
        dockIcons.setOnPreferenceChangeListener((preference, newValue) -> {
            iconNumber = newValue.toString();
            loadIconSelect(iconNumber);
            return true;
        });

        etpDockColor = findPreference("dock_color");
        spcDockColorDiy = findPreference("dock_color_diy");

        // The colour text field is editable only while the custom-colour switch is on, which
        // defaults to off.
        boolean dockColorDiy = SharedPreferencesUtil.getInstance().getBoolean("dock_color_diy", false);
        etpDockColor.setEnabled(dockColorDiy);

        spcDockColorDiy.setOnPreferenceChangeListener((preference, newValue) -> {
            boolean flag = Boolean.parseBoolean(newValue.toString());
            etpDockColor.setEnabled(flag);
            return true;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The theme and status bar colours are reapplied on every resume, not only on creation.
        ThemeUtil.initTheme();
        ThemeUtil.initStatusTitleColor(requireActivity());
        ThemeUtil.initStatusColor(requireActivity());
    }

    /**
     * Enables or disables the count, the size and all five slot preferences together; visibility
     * is set separately in loadIconSelect, so hidden slots stay hidden whatever the flag.
     */
    private void useDock(boolean flag) {

        if (flag) {
            dockIcons.setEnabled(true);
            dockIconSize.setEnabled(true);
            dockIcon1.setEnabled(true);
            dockIcon2.setEnabled(true);
            dockIcon3.setEnabled(true);
            dockIcon4.setEnabled(true);
            dockIcon5.setEnabled(true);
        } else {
            dockIcons.setEnabled(false);
            dockIconSize.setEnabled(false);
            dockIcon1.setEnabled(false);
            dockIcon2.setEnabled(false);
            dockIcon3.setEnabled(false);
            dockIcon4.setEnabled(false);
            dockIcon5.setEnabled(false);
        }

    }

    /**
     * For count "5", slots 4 and 5 are made visible, and slots 1 to 5 are bound to the DockActions
     * found for DOCK_ICON_NUMBER_5 with the names "icon1" to "icon5". Each call replaces the
     * earlier click listener on a slot, because a preference holds one listener.
     */
    private void loadIconSelect(String count) {
        switch (count) {
            case "3":
                // Rows are looked up by count and slot name; setSummary reads the result's action
                // type with no null check.
                DockAction dockAction3Icon1 = dockActionDao.findDockActionByIconNumberAndIconName(Constants.DOCK_ICON_NUMBER_3, "icon1");
                setSummary(dockAction3Icon1, dockIcon1);
                // The lambda holds this DockAction instance, and updateDockAction changes that
                // same object, so later clicks start from the updated state.
                dockIcon1.setOnPreferenceClickListener(preference -> {
                    dialogChoice("选择图标1", dockAction3Icon1, dockIcon1);
                    return true;
                });

                DockAction dockAction3Icon2 = dockActionDao.findDockActionByIconNumberAndIconName(Constants.DOCK_ICON_NUMBER_3, "icon2");
                setSummary(dockAction3Icon2, dockIcon2);
                dockIcon2.setOnPreferenceClickListener(preference -> {
                    dialogChoice("选择图标2", dockAction3Icon2, dockIcon2);
                    return true;
                });

                DockAction dockAction3Icon3 = dockActionDao.findDockActionByIconNumberAndIconName(Constants.DOCK_ICON_NUMBER_3, "icon3");
                setSummary(dockAction3Icon3, dockIcon3);
                dockIcon3.setOnPreferenceClickListener(preference -> {
                    dialogChoice("选择图标3", dockAction3Icon3, dockIcon3);
                    return true;
                });

                // With three icons, slots 4 and 5 are only hidden; their stored DockActions are
                // not changed.
                dockIcon4.setVisible(false);
                dockIcon5.setVisible(false);

                break;

            case "5":
                DockAction dockAction5Icon1 = dockActionDao.findDockActionByIconNumberAndIconName(Constants.DOCK_ICON_NUMBER_5, "icon1");
                setSummary(dockAction5Icon1, dockIcon1);
                dockIcon1.setOnPreferenceClickListener(preference -> {
                    dialogChoice("选择图标1", dockAction5Icon1, dockIcon1);
                    return true;
                });

                DockAction dockAction5Icon2 = dockActionDao.findDockActionByIconNumberAndIconName(Constants.DOCK_ICON_NUMBER_5, "icon2");
                setSummary(dockAction5Icon2, dockIcon2);
                dockIcon2.setOnPreferenceClickListener(preference -> {
                    dialogChoice("选择图标2", dockAction5Icon2, dockIcon2);
                    return true;
                });

                DockAction dockAction5Icon3 = dockActionDao.findDockActionByIconNumberAndIconName(Constants.DOCK_ICON_NUMBER_5, "icon3");
                setSummary(dockAction5Icon3, dockIcon3);
                dockIcon3.setOnPreferenceClickListener(preference -> {
                    dialogChoice("选择图标3", dockAction5Icon3, dockIcon3);
                    return true;
                });

                DockAction dockAction5Icon4 = dockActionDao.findDockActionByIconNumberAndIconName(Constants.DOCK_ICON_NUMBER_5, "icon4");
                // Slots 4 and 5 are made visible again here, since switching to "3" may have
                // hidden them earlier.
                dockIcon4.setVisible(true);
                setSummary(dockAction5Icon4, dockIcon4);
                dockIcon4.setOnPreferenceClickListener(preference -> {
                    dialogChoice("选择图标4", dockAction5Icon4, dockIcon4);
                    return true;
                });

                DockAction dockAction5Icon5 = dockActionDao.findDockActionByIconNumberAndIconName(Constants.DOCK_ICON_NUMBER_5, "icon5");
                dockIcon5.setVisible(true);
                setSummary(dockAction5Icon5, dockIcon5);
                dockIcon5.setOnPreferenceClickListener(preference -> {
                    dialogChoice("选择图标5", dockAction5Icon5, dockIcon5);
                    return true;
                });

                break;
        }
    }

    /**
     * Offers two kinds of choices. From all actions, only the "NO" action (typed NO) and the app
     * drawer action (typed ACTION) are kept; every app from AppDao follows, typed OPEN_APP.
     * Actions come first, then apps, each in the order the DAO returns them.
     */
    private void dialogChoice(String title, DockAction dockAction, DropDownPreference dropDownPreference) {
        List<AppAndAction> list = new ArrayList<>(16);

        List<Action> actionList = actionDao.findAllAction();
        // A null list from either DAO is skipped, so the dialog can show only apps, only actions
        // or nothing.
        if (actionList != null) {
            for (Action action : actionList) {
                String label = ResourceUtil.getString(requireActivity(), action.getResLabel());
                if (action.getActionName().equals(LauncherAction.NO.getAction())) {
                    list.add(AppAndAction.Builder
                            .builder()
                            .id(action.getId())
                            .label(label)
                            .type(Constants.DOCK_ACTION_TYPE_NO)
                            .build());
                } else if (action.getActionName().equals(LauncherAction.APP_DRAWER.getAction())) {
                    list.add(AppAndAction.Builder
                            .builder()
                            .id(action.getId())
                            .label(label)
                            .type(Constants.DOCK_ACTION_TYPE_ACTION)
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
                        .type(Constants.DOCK_ACTION_TYPE_OPEN_APP)
                        .build());
            }
        }
        // The three arrays run in parallel so the tapped index selects the matching id and type.
        // For example, with entries [NO, app drawer, app A], tapping the third label sends app A's
        // id with type OPEN_APP.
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
                    // Updates the DockAction passed in by the slot's click listener, then closes
                    // the dialog.
                    updateDockAction(dockAction, dropDownPreference, id[which], type[which]);
                    dialog.dismiss();
                })
                .setPositiveButton("关闭", (dialog, which) -> dialog.dismiss())
                .create().show();
    }

    /**
     * Sets the type and keeps at most one of action or app, clearing the other so the record never
     * refers to both. A type that matches no branch leaves the fields unchanged, but the record is
     * still saved and its summary refreshed.
     */
    private void updateDockAction(DockAction dockAction, DropDownPreference dropDownPreference, String id, int type) {
        if (type == Constants.DOCK_ACTION_TYPE_OPEN_APP) {
            // This lookup may return null; setSummary then shows the no-selection text for
            // OPEN_APP.
            App app = appDao.findAppById(id);
            dockAction.setActionType(Constants.DOCK_ACTION_TYPE_OPEN_APP);
            dockAction.setAction(null);
            dockAction.setApp(app);
        } else if (type == Constants.DOCK_ACTION_TYPE_ACTION) {
            Action action = actionDao.findActionById(id);
            dockAction.setActionType(Constants.DOCK_ACTION_TYPE_ACTION);
            dockAction.setAction(action);
            dockAction.setApp(null);
        } else if (type == Constants.DOCK_ACTION_TYPE_NO) {
            dockAction.setActionType(Constants.DOCK_ACTION_TYPE_NO);
            dockAction.setAction(null);
            dockAction.setApp(null);
        }
        // The record is saved before the summary is refreshed, so the summary reflects what was
        // written.
        dockActionDao.updateDockAction(dockAction);

        setSummary(dockAction, dropDownPreference);
    }

    /**
     * Maps the action type to a summary string. OPEN_APP with no app falls back to the
     * no-selection text, ACTION shows the action's label resolved from its resource, and an
     * unknown type leaves the current summary in place.
     */
    private void setSummary(DockAction dockAction, DropDownPreference dropDownPreference) {
        switch (dockAction.getActionType()) {
            case Constants.DOCK_ACTION_TYPE_NO:
                dropDownPreference.setSummary(getString(R.string.dock_summary_select_no));
                break;
            case Constants.DOCK_ACTION_TYPE_OPEN_APP:
                if (dockAction.getApp() != null) {
                    dropDownPreference.setSummary(getString(R.string.number_key_select_open_app_summary,
                            dockAction.getApp().getLabel()));
                } else {
                    dropDownPreference.setSummary(getString(R.string.dock_summary_select_no));
                }
                break;
            case Constants.DOCK_ACTION_TYPE_ACTION:
                dropDownPreference.setSummary(getString(R.string.number_key_select_action_summary,
                        ResourceUtil.getString(requireActivity(), dockAction.getAction().getResLabel())));
                break;
        }
    }
}
