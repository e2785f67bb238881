/*
 * Basic settings screen. Theme and screen orientation changes are accepted with a snackbar saying
 * they apply after returning to the desktop, and the wallpaper row opens a chooser of
 * set-wallpaper apps. The icon-package row opens a dialog; a pick there stores the package name
 * and label through SharedPreferencesUtil and asks IconManager to reload. It then resets every
 * stored app's custom icon choice through AppDao.
 */
package me.alraria.qinlauncher2.view.settings;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.DropDownPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.dao.AppDao;
import me.alraria.qinlauncher2.manager.IconManager;
import me.alraria.qinlauncher2.manager.SoftwareManager;
import me.alraria.qinlauncher2.model.App;
import me.alraria.qinlauncher2.model.IconSelect;
import me.alraria.qinlauncher2.util.SharedPreferencesUtil;
import me.alraria.qinlauncher2.util.ThemeUtil;

public class BaseSettingsFragment extends PreferenceFragmentCompat {
    private ListPreference theme;
    private DropDownPreference iconPackage;
    private DropDownPreference ddpWallpaper;
    private ListPreference screenOrientation;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences_base_settings, rootKey);
        theme = findPreference("theme");
        // The listener only shows a notice; returning true lets the preference save the chosen
        // value.
        theme.setOnPreferenceChangeListener((preference, newValue) -> {
            Snackbar.make(requireView(), "返回桌面后生效", Snackbar.LENGTH_SHORT).show();
            return true;
        });

        iconPackage = findPreference("select_icon_package");
        String selectIconPackage = SharedPreferencesUtil.getInstance()
                .getString("select_icon_package", "system");
        // The summary shows the stored label, not the package name; its default is the same label
        // the dialog gives the built-in "system" entry, so a fresh install shows that entry's
        // label.
        String selectIconPackageLabel = SharedPreferencesUtil.getInstance()
                .getString("select_icon_package_label", "系统默认");
        iconPackage.setSummary(selectIconPackageLabel);
        iconPackage.setOnPreferenceClickListener(preference -> {
            dialogSelectIconPackage();
            return true;
        });

        ddpWallpaper = findPreference("select_wallpaper");
        ddpWallpaper.setOnPreferenceClickListener(preference -> {
            // createChooser wraps the set-wallpaper intent so the user picks which app handles it
            // each time.
            startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), "设置壁纸"));
            return true;
        });

        screenOrientation = findPreference("screen_orientation");
        screenOrientation.setOnPreferenceChangeListener((preference, newValue) -> {
            Snackbar.make(requireView(), "返回桌面后生效", Snackbar.LENGTH_SHORT).show();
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

    /**
     * 弹窗设置选中的图标包
     */
    private void dialogSelectIconPackage() {
        //构造数据源
        List<IconSelect> iconSelectList = new ArrayList<>(16);
        // The built-in "system" entry always sits first, at index 0, ahead of whatever icon
        // packages SoftwareManager reports.
        iconSelectList.add(IconSelect.Builder.builder()
                .packageName("system")
                .label("系统默认").build());
        iconSelectList.addAll(SoftwareManager.getInstance().getIconPackageApplicationList());
        // Two parallel arrays are built from the same list: index i holds the label and the
        // package name of the same entry, which the click handler relies on through which.
        String[] listItemTitle = new String[iconSelectList.size()];
        for (int i = 0; i < listItemTitle.length; i++) {
            listItemTitle[i] = iconSelectList.get(i).getLabel();
        }
        String[] listItemPackage = new String[iconSelectList.size()];
        for (int i = 0; i < listItemPackage.length; i++) {
            listItemPackage[i] = iconSelectList.get(i).getPackageName();
        }

        //创建dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        AlertDialog dialog = builder.setTitle("选择图标包")
                .setItems(listItemTitle, (dialogInterface, which) -> {
                    SharedPreferencesUtil.getInstance().setString("select_icon_package", listItemPackage[which]);
                    SharedPreferencesUtil.getInstance().setString("select_icon_package_label", listItemTitle[which]);
                    iconPackage.setSummary(listItemTitle[which]);
                    IconManager.getInstance().reloadIconPackage();
                    // After a switch, every stored app is set to not use a custom icon and any
                    // per-app icon has its component name blanked, then all are written back in
                    // one updateApp call.
                    AppDao appDao = new AppDao();
                    List<App> appList = appDao.findAllApp();
                    for (App app : appList) {
                        app.setUseCustomAppIcon(false);
                        if (app.getAppIcon() != null) {
                            app.getAppIcon().setComponentName("");
                        }
                    }
                    appDao.updateApp(appList);
                    dialogInterface.dismiss();
                })
                .setPositiveButton("关闭", (dialogInterface, which) -> dialogInterface.dismiss())
                .create();

        dialog.show();
    }
}
