/*
 * Shows and edits what the left (menu) and right (back) function keys do, and the custom text
 * shown on the virtual keys. Each key's KeyAction is loaded through KeyActionDao when the screen
 * is created and kept in a field. Its action type picks the summary: no action, open an app (by
 * label), or run a launcher action (by label resource). Tapping a key entry opens dialogChoice,
 * which lists every action followed by every app. The picked row is routed by the number 1 or 2 to
 * the left or right update method, which rewrites that same KeyAction, saves it and refreshes the
 * summary. Custom-text entries are toggled by their switches and edited in dialogEditDiyWord,
 * which writes to shared preferences.
 */
package me.alraria.qinlauncher2.view.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.preference.DropDownPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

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
import me.alraria.qinlauncher2.util.ToastUtil;

public class FunctionKeySettingsFragment extends PreferenceFragmentCompat {

    /**
     * Preference views are kept in fields so the update methods can refresh their summaries after
     * a choice is saved.
     */
    DropDownPreference leftFunctionKeyClick;
    DropDownPreference leftFunctionKeyLongClick;
    DropDownPreference rightFunctionKeyClick;
    /**
     * These KeyAction objects are passed to dialogChoice and changed in place by the update
     * methods. A reopened dialog therefore works on the last saved choice.
     */
    KeyAction leftFunctionKeyAction;
    KeyAction leftFunctionKeyLongClickAction;
    KeyAction rightFunctionKeyAction;

    private AppDao appDao;
    private ActionDao actionDao;
    private KeyActionDao keyActionDao;
    /**
     * Holds the text field of the most recently opened edit dialog; each dialogEditDiyWord call
     * replaces it.
     */
    private AppCompatEditText etDiyWord;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences_function_key_settings, rootKey);

        appDao = new AppDao();
        actionDao = new ActionDao();
        keyActionDao = new KeyActionDao();

        boolean usePageTurningKey = SharedPreferencesUtil.getInstance().getBoolean("use_function_key_page_turning", false);

        SwitchPreferenceCompat leftPhysicalFunctionKey = findPreference("left_physical_function_key");
        SwitchPreferenceCompat rightPhysicalFunctionKey = findPreference("right_physical_function_key");
        assert leftPhysicalFunctionKey != null;
        assert rightPhysicalFunctionKey != null;
        // With page-turning enabled, both physical-key switches are greyed out; otherwise they
        // keep the state declared in the XML.
        if (usePageTurningKey) {
            leftPhysicalFunctionKey.setEnabled(false);
            rightPhysicalFunctionKey.setEnabled(false);
        }


        leftFunctionKeyClick = findPreference("left_function_key_click");
        // The left key is stored under FUNCTION_KEY_MENU with the function-key type. The switch
        // has no default branch, so an unrecognised action type leaves the summary from the XML.
        leftFunctionKeyAction = keyActionDao.findKeyActionByKeyNameAndKeyType(Constants.FUNCTION_KEY_MENU, Constants.KEY_TYPE_FUNCTION_KEY);
        int leftFunctionKeyClickActionType = leftFunctionKeyAction.getActionType();
        switch (leftFunctionKeyClickActionType) {
            case Constants.KEY_ACTION_TYPE_NO:
                assert leftFunctionKeyClick != null;
                leftFunctionKeyClick.setSummary(R.string.left_function_key_click_summary_no);
                break;
            case Constants.KEY_ACTION_TYPE_OPEN_APP:
                // An open-app entry with no linked app shows the "no action" summary instead of an
                // app label.
                if (leftFunctionKeyAction.getApp() != null) {
                    leftFunctionKeyClick.setSummary(getString(R.string.function_key_click_summary_open_app, leftFunctionKeyAction.getApp().getLabel()));
                } else {
                    leftFunctionKeyClick.setSummary(R.string.left_function_key_click_summary_no);
                }


                break;
            case Constants.KEY_ACTION_TYPE_ACTION:
                // The action's label is a resource reference that ResourceUtil turns into display
                // text before it is formatted into the summary.
                String leftFunctionKeyClickActionLabel = ResourceUtil.getString(requireActivity(), leftFunctionKeyAction.getAction().getResLabel());
                leftFunctionKeyClick.setSummary(getString(R.string.function_key_click_summary_action,
                        leftFunctionKeyClickActionLabel));
                break;
        }
        leftFunctionKeyClick.setOnPreferenceClickListener(preference -> {
            // The 1 tells dialogChoice to save the pick with updateLeftFunctionKeyAction.
            dialogChoice(leftFunctionKeyAction, getString(R.string.left_function_key_click_title), 1);
            return true;
        });

        leftFunctionKeyLongClick = findPreference("left_function_key_long_click");
        // The long press is stored under FUNCTION_KEY_MENU_LONG. Its summary is filled in, but the
        // entry is disabled below, so it gets no click listener.
        leftFunctionKeyLongClickAction = keyActionDao.findKeyActionByKeyNameAndKeyType(Constants.FUNCTION_KEY_MENU_LONG, Constants.KEY_TYPE_FUNCTION_KEY);
        int leftFunctionKeyLongClickActionType = leftFunctionKeyLongClickAction.getActionType();
        switch (leftFunctionKeyLongClickActionType) {
            case Constants.KEY_ACTION_TYPE_NO:
                assert leftFunctionKeyLongClick != null;
                leftFunctionKeyLongClick.setSummary(R.string.left_function_key_long_click_summary);
                break;
            case Constants.KEY_ACTION_TYPE_OPEN_APP:
                leftFunctionKeyLongClick.setSummary(getString(R.string.function_key_click_summary_open_app, leftFunctionKeyLongClickAction.getApp().getLabel()));
                break;
            case Constants.KEY_ACTION_TYPE_ACTION:
                String leftFunctionKeyLongClickActionLabel = ResourceUtil.getString(requireActivity(), leftFunctionKeyLongClickAction.getAction().getResLabel());
                leftFunctionKeyLongClick.setSummary(getString(R.string.function_key_click_summary_action,
                        leftFunctionKeyLongClickActionLabel));
                break;
        }
        // The long press option cannot be changed for now
        assert leftFunctionKeyLongClick != null;
        leftFunctionKeyLongClick.setEnabled(false);


        rightFunctionKeyClick = findPreference("right_function_key_click");
        // The right key is stored under FUNCTION_KEY_BACK with the same summary rules as the left
        // key.
        rightFunctionKeyAction = keyActionDao.findKeyActionByKeyNameAndKeyType(Constants.FUNCTION_KEY_BACK, Constants.KEY_TYPE_FUNCTION_KEY);
        int rightFunctionKeyClickActionType = rightFunctionKeyAction.getActionType();
        switch (rightFunctionKeyClickActionType) {
            case Constants.KEY_ACTION_TYPE_NO:
                assert rightFunctionKeyClick != null;
                rightFunctionKeyClick.setSummary(R.string.right_function_key_click_summary_no);
                break;
            case Constants.KEY_ACTION_TYPE_OPEN_APP:
                if (rightFunctionKeyAction.getApp() != null) {
                    rightFunctionKeyClick.setSummary(getString(R.string.function_key_click_summary_open_app, rightFunctionKeyAction.getApp().getLabel()));
                } else {
                    rightFunctionKeyClick.setSummary(R.string.right_function_key_click_summary_no);
                }


                break;
            case Constants.KEY_ACTION_TYPE_ACTION:
                String rightFunctionKeyClickActionLabel = ResourceUtil.getString(requireActivity(), rightFunctionKeyAction.getAction().getResLabel());
                rightFunctionKeyClick.setSummary(getString(R.string.function_key_click_summary_action,
                        rightFunctionKeyClickActionLabel));
                break;
        }
        rightFunctionKeyClick.setOnPreferenceClickListener(preference -> {
            // The 2 routes the pick to updateRightFunctionKeyAction.
            dialogChoice(rightFunctionKeyAction, getString(R.string.right_function_key_click_title), 2);
            return true;
        });

        SwitchPreferenceCompat useLeftDiyWord = findPreference("use_left_virtual_function_key_diy_word");
        DropDownPreference leftDiyWord = findPreference("left_virtual_function_key_diy_word");
        assert useLeftDiyWord != null;
        assert leftDiyWord != null;
        // The switch state and text come from shared preferences. When no text is stored, the
        // summary shows the "not set" string instead.
        boolean leftDiyWordEnabled = SharedPreferencesUtil.getInstance().getBoolean("use_left_virtual_function_key_diy_word", false);
        String leftDiyWordText = SharedPreferencesUtil.getInstance().getString("left_virtual_function_key_diy_word", "");
        // Only changes the enabled state of the text entry. The switch value itself is saved by
        // the preference, and the starting state is set just below.
        useLeftDiyWord.setOnPreferenceChangeListener((preference, newValue) -> {
            boolean value = Boolean.parseBoolean(newValue.toString());
            leftDiyWord.setEnabled(value);
            return true;
        });
        leftDiyWord.setEnabled(leftDiyWordEnabled);

        if ("".equals(leftDiyWordText)) {
            leftDiyWord.setSummary(getString(R.string.left_virtual_function_key_diy_word_summary_no));
        } else {
            leftDiyWord.setSummary(leftDiyWordText);
        }

        leftDiyWord.setOnPreferenceClickListener(preference -> {
            // "menu" makes dialogEditDiyWord write the left key's text preference.
            dialogEditDiyWord("menu", leftDiyWord);
            return true;
        });

        SwitchPreferenceCompat useRightDiyWord = findPreference("use_right_virtual_function_key_diy_word");
        DropDownPreference rightDiyWord = findPreference("right_virtual_function_key_diy_word");
        assert useRightDiyWord != null;
        assert rightDiyWord != null;
        boolean rightDiyWordEnabled = SharedPreferencesUtil.getInstance().getBoolean("use_right_virtual_function_key_diy_word", false);
        String rightDiyWordText = SharedPreferencesUtil.getInstance().getString("right_virtual_function_key_diy_word", "");
        useRightDiyWord.setOnPreferenceChangeListener((preference, newValue) -> {
            boolean value = Boolean.parseBoolean(newValue.toString());
            rightDiyWord.setEnabled(value);
            return true;
        });
        rightDiyWord.setEnabled(rightDiyWordEnabled);

        if ("".equals(rightDiyWordText)) {
            rightDiyWord.setSummary(getString(R.string.right_virtual_function_key_diy_word_summary_no));
        } else {
            rightDiyWord.setSummary(rightDiyWordText);
        }

        rightDiyWord.setOnPreferenceClickListener(preference -> {
            // "back" makes dialogEditDiyWord write the right key's text preference.
            dialogEditDiyWord("back", rightDiyWord);
            return true;
        });


        DropDownPreference drawerLeftKey = findPreference("drawer_left_function_key_click");
        assert drawerLeftKey != null;
        // Shown for information only; disabling it blocks taps.
        drawerLeftKey.setEnabled(false);

        DropDownPreference pfkeTip = findPreference("pfke_tip");
        assert pfkeTip != null;
        pfkeTip.setEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        ThemeUtil.initTheme();
        ThemeUtil.initStatusTitleColor(requireActivity());
        ThemeUtil.initStatusColor(requireActivity());
    }

    /**
     * Choose the application / function a function key opens
     * 1:DialogChoice left function key
     * 2:DialogChoice right function key
     */
    private void dialogChoice(KeyAction keyAction, String title, int type) {

        // Actions are added before apps, so they head the dialog list. The 16 is only the starting
        // capacity.
        List<AppAndAction> appAndActionList = new ArrayList<>(16);
        List<Action> allActions = actionDao.findAllAction();
        // A null list from either DAO is skipped, so the dialog may show only actions, only apps,
        // or nothing.
        if (allActions != null) {
            for (Action action : allActions) {
                String label = ResourceUtil.getString(requireActivity(), action.getResLabel());
                // The "no action" entry gets type 0
                if (action.getActionName().equals(LauncherAction.NO.getAction())) {
                    appAndActionList.add(AppAndAction.Builder.builder()
                            .id(action.getId())
                            .label(label)
                            .type(Constants.KEY_ACTION_TYPE_NO)
                            .build());
                } else {
                    // Every action other than the "no action" one is marked as a launcher action.
                    appAndActionList.add(AppAndAction.Builder.builder()
                            .id(action.getId())
                            .label(label)
                            .type(Constants.KEY_ACTION_TYPE_ACTION)
                            .build());
                }
            }
        }

        List<App> allApps = appDao.findAllApp();
        if (allApps != null) {
            for (App app : allApps) {
                appAndActionList.add(AppAndAction.Builder.builder()
                        .id(app.getId())
                        .label(app.getLabel())
                        .type(Constants.KEY_ACTION_TYPE_OPEN_APP)
                        .build());
            }
        }


        // Parallel arrays indexed like the list, so the clicked row index maps back to an id and
        // type. For example, with 3 actions and 2 apps, row 3 is the first app, with type
        // OPEN_APP.
        String[] ids = new String[appAndActionList.size()];
        String[] labels = new String[appAndActionList.size()];
        int[] types = new int[appAndActionList.size()];

        for (int i = 0; i < appAndActionList.size(); i++) {
            ids[i] = appAndActionList.get(i).getId();
            labels[i] = appAndActionList.get(i).getLabel();
            types[i] = appAndActionList.get(i).getType();
        }

        new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setItems(labels, ((dialog, which) -> {
                    // Any type other than 1 or 2 saves nothing and just closes the dialog.
                    switch (type) {
                        case 1:
                            updateLeftFunctionKeyAction(keyAction, ids[which], types[which]);
                            break;
                        case 2:
                            updateRightFunctionKeyAction(keyAction, ids[which], types[which]);
                            break;
                        default:
                    }

                    dialog.dismiss();
                }))
                .setPositiveButton("关闭", ((dialog, which) -> dialog.dismiss()))
                .create()
                .show();
    }

    /**
     * Save the chosen application / function for the left function key and update its summary
     */
    private void updateLeftFunctionKeyAction(KeyAction keyAction, String id, int selectedType) {
        // Each branch sets the type and keeps only the matching reference, clearing the other. An
        // unknown selectedType leaves the KeyAction unchanged, but it is still saved.
        if (selectedType == Constants.KEY_ACTION_TYPE_OPEN_APP) {
            // The id comes from the dialog row, so for apps it is an App id, looked up again to
            // get the full record.
            App app = appDao.findAppById(id);
            keyAction.setActionType(Constants.KEY_ACTION_TYPE_OPEN_APP);
            keyAction.setAction(null);
            keyAction.setApp(app);
        } else if (selectedType == Constants.KEY_ACTION_TYPE_ACTION) {
            Action action = actionDao.findActionById(id);
            keyAction.setActionType(Constants.KEY_ACTION_TYPE_ACTION);
            keyAction.setAction(action);
            keyAction.setApp(null);
        } else if (selectedType == Constants.KEY_ACTION_TYPE_NO) {
            keyAction.setActionType(Constants.KEY_ACTION_TYPE_NO);
            keyAction.setAction(null);
            keyAction.setApp(null);
        }

        // Saved before the summary is rebuilt, and the summary is built from the updated
        // KeyAction.
        keyActionDao.updateKeyAction(keyAction);

        int actionType = keyAction.getActionType();
        switch (actionType) {
            case Constants.KEY_ACTION_TYPE_NO:
                assert leftFunctionKeyClick != null;
                leftFunctionKeyClick.setSummary(R.string.left_function_key_click_summary_no);
                break;
            case Constants.KEY_ACTION_TYPE_OPEN_APP:
                leftFunctionKeyClick.setSummary(getString(R.string.function_key_click_summary_open_app, keyAction.getApp().getLabel()));
                break;
            case Constants.KEY_ACTION_TYPE_ACTION:
                String leftFunctionKeyClickActionLabel = ResourceUtil.getString(requireActivity(), keyAction.getAction().getResLabel());
                leftFunctionKeyClick.setSummary(getString(R.string.function_key_click_summary_action, leftFunctionKeyClickActionLabel));
                break;
        }

    }

    /**
     * Save the chosen application / function for the right function key and update its summary
     */
    private void updateRightFunctionKeyAction(KeyAction keyAction, String id, int selectedType) {
        // Same steps as updateLeftFunctionKeyAction, applied to the right key's preference and
        // summary strings.
        if (selectedType == Constants.KEY_ACTION_TYPE_OPEN_APP) {
            App app = appDao.findAppById(id);
            keyAction.setActionType(Constants.KEY_ACTION_TYPE_OPEN_APP);
            keyAction.setAction(null);
            keyAction.setApp(app);
        } else if (selectedType == Constants.KEY_ACTION_TYPE_ACTION) {
            Action action = actionDao.findActionById(id);
            keyAction.setActionType(Constants.KEY_ACTION_TYPE_ACTION);
            keyAction.setAction(action);
            keyAction.setApp(null);
        } else if (selectedType == Constants.KEY_ACTION_TYPE_NO) {
            keyAction.setActionType(Constants.KEY_ACTION_TYPE_NO);
            keyAction.setAction(null);
            keyAction.setApp(null);
        }

        // Saved first, then the right key's summary is refreshed from the updated object.
        keyActionDao.updateKeyAction(keyAction);

        int actionType = keyAction.getActionType();
        switch (actionType) {
            case Constants.KEY_ACTION_TYPE_NO:
                assert rightFunctionKeyClick != null;
                rightFunctionKeyClick.setSummary(R.string.right_function_key_click_summary_no);
                break;
            case Constants.KEY_ACTION_TYPE_OPEN_APP:
                rightFunctionKeyClick.setSummary(getString(R.string.function_key_click_summary_open_app, keyAction.getApp().getLabel()));
                break;
            case Constants.KEY_ACTION_TYPE_ACTION:
                String rightFunctionKeyClickActionLabel = ResourceUtil.getString(requireActivity(), keyAction.getAction().getResLabel());
                rightFunctionKeyClick.setSummary(getString(R.string.function_key_click_summary_action, rightFunctionKeyClickActionLabel));
                break;
        }

    }

    /**
     * Dialog for editing the custom text of a virtual function key
     */
    private void dialogEditDiyWord(String keyName, DropDownPreference preference) {

        // Inflated without a parent because the AlertDialog hosts the view through setView.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_edit_diy_word, null);
        etDiyWord = dialogView.findViewById(R.id.dedw_et_diy_word);

        new AlertDialog.Builder(requireContext())
                .setPositiveButton("保存", (dialog, which) -> {
                    // Empty input is not saved; a toast asks for a name instead.
                    if ("".equals(Objects.requireNonNull(etDiyWord.getText()).toString())) {
                        ToastUtil.show(requireContext(), "请输入自定义名称", Toast.LENGTH_LONG);
                    } else {
                        // keyName picks which preference key receives the text. Any other name
                        // saves nothing but still dismisses.
                        switch (keyName) {
                            case "menu":
                                // Writes the text and shows it as the summary at once, so the
                                // screen matches the stored value without reloading.
                                SharedPreferencesUtil.getInstance().setString("left_virtual_function_key_diy_word", etDiyWord.getText().toString());
                                preference.setSummary(etDiyWord.getText().toString());
                                break;
                            case "back":
                                SharedPreferencesUtil.getInstance().setString("right_virtual_function_key_diy_word", etDiyWord.getText().toString());
                                preference.setSummary(etDiyWord.getText().toString());
                                break;
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setTitle("编辑自定义文字")
                .setView(dialogView)
                .setCancelable(true)
                .create()
                .show();
    }
}
