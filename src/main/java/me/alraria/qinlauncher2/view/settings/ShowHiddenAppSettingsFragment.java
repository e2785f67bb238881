/*
 * Lists the apps that the DAO reports as hidden, with one row per app built in code inside the
 * ps_show_hidden_app category, each showing the app's label and icon. Tapping a row opens a dialog
 * that can unhide the app, launch it or just close. The DAO created with the preferences is shared
 * with the dialog's unhide action.
 */
package me.alraria.qinlauncher2.view.settings;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.DropDownPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import java.util.List;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.dao.AppDao;
import me.alraria.qinlauncher2.manager.IconManager;
import me.alraria.qinlauncher2.manager.SoftwareManager;
import me.alraria.qinlauncher2.model.App;
import me.alraria.qinlauncher2.util.ThemeUtil;

public class ShowHiddenAppSettingsFragment extends PreferenceFragmentCompat {
    /**
     * Set in onCreatePreferences and used later by the dialog's positive button, so
     * removeHiddenList only works after the preferences have been created.
     */
    private AppDao appDao;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences_show_hidden_app_settings, rootKey);
        appDao = new AppDao();
        PreferenceCategory preferenceCategory = getPreferenceManager().findPreference("ps_show_hidden_app");
        // An empty list skips the loop and leaves the category with no rows.
        List<App> appList = appDao.findHiddenApp();
        if (appList.size() > 0) {
            for (App app : appList) {
                // Each row is created here, and its click handler captures that row and its own
                // app, so the dialog always acts on the tapped app.
                DropDownPreference dropDownPreference = new DropDownPreference(requireContext());
                dropDownPreference.setTitle(app.getLabel());
                dropDownPreference.setSummary("");
                dropDownPreference.setIcon(IconManager.getInstance().getApplicationIcon(app));
                dropDownPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(@NonNull Preference preference) {
                        removeHiddenList(dropDownPreference, app);
                        return false;
                    }
                });
                // Appends the row to the category in list order.
                preferenceCategory.addItemFromInflater(dropDownPreference);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ThemeUtil.initTheme();
        ThemeUtil.initStatusTitleColor(requireActivity());
    }

    private void removeHiddenList(DropDownPreference dropDownPreference, App app) {
        // With setCancelable(false), back and outside taps do not close the dialog, so one of its
        // three buttons must be used.
        AlertDialog alertDialog = new AlertDialog.Builder(requireContext())
                .setTitle("恢复到应用抽屉")
                .setMessage("取消隐藏后会在应用抽屉中显示")
                .setPositiveButton("是", (dialog, which) -> {
                    // The hidden flag is cleared on the app's drawer data, then the whole app is
                    // written back through the DAO.
                    app.getAppDrawer().setHidden(false);
                    appDao.updateApp(app);
                    // The row is only made invisible rather than removed, so the list updates
                    // without being rebuilt.
                    dropDownPreference.setVisible(false);
                    dialog.dismiss();
                })
                .setNegativeButton("关闭", (dialog, which) -> {
                    dialog.dismiss();
                })
                .setNeutralButton("启动应用", (dialog, which) -> {
                    // Launching the app leaves it hidden in the drawer.
                    SoftwareManager.getInstance().openApplication(requireActivity(), requireContext(), app.getPackageName(), app.getClazzName());
                })
                .setCancelable(false)
                .create();
        alertDialog.show();
    }
}
