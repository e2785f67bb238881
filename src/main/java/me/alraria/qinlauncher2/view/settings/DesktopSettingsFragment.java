/*
 * Desktop settings screen that routes to the dock, simple desktop and standard desktop sub-screens
 * through navigation actions. It also opens StandardDesktopPageSettingsActivity with a scene
 * transition. The desktop type list decides which of those rows show: initDesktopType runs once
 * with the stored value when the screen is built, and again from the list's change listener with
 * the new value. Choosing the simple type also writes false to the function-key page-turning
 * setting.
 */
package me.alraria.qinlauncher2.view.settings;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.DropDownPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.util.SharedPreferencesUtil;
import me.alraria.qinlauncher2.util.ThemeUtil;
import me.alraria.qinlauncher2.view.StandardDesktopPageSettingsActivity;

public class DesktopSettingsFragment extends PreferenceFragmentCompat {
    ListPreference lpDesktopType;
    DropDownPreference ddpSimpleDesktop;
    DropDownPreference ddpNormalDesktop;
    DropDownPreference ddpNormalDesktopPage;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences_desktop_settings, rootKey);

        DropDownPreference dockSettings = findPreference("dock_settings");
        dockSettings.setOnPreferenceClickListener(preference -> {
            NavHostFragment.findNavController(this)
                    .navigate(R.id.action_desktopSettingsFragment_to_dockSettingsFragment);
            return true;
        });

        ddpSimpleDesktop = findPreference("simple_desktop_settings");
        ddpSimpleDesktop.setOnPreferenceClickListener(preference -> {
            NavHostFragment.findNavController(this)
                    .navigate(R.id.action_desktopSettingsFragment_to_simpleDesktopSettingsFragment);
            return true;
        });

        ddpNormalDesktop = findPreference("normal_desktop_settings");
        ddpNormalDesktop.setOnPreferenceClickListener(preference -> {
            NavHostFragment.findNavController(this)
                    .navigate(R.id.action_desktopSettingsFragment_to_standardDesktopSettingsFragment);
            return true;
        });

        ddpNormalDesktopPage = findPreference("normal_desktop_page_settings");
        ddpNormalDesktopPage.setOnPreferenceClickListener(preference -> {
            // makeSceneTransitionAnimation is given only the activity, with no shared elements,
            // and its bundle is passed as the start options.
            Intent intent = new Intent(requireContext(), StandardDesktopPageSettingsActivity.class);
            ActivityOptionsCompat activityOptionsCompat =
                    ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity());
            ActivityCompat.startActivity(requireContext(), intent, activityOptionsCompat.toBundle());
            return true;
        });

        // Defaults to "0", so with nothing stored the simple-desktop layout is shown.
        String desktopType = SharedPreferencesUtil.getInstance().getString("desktop_type", "0");
        lpDesktopType = findPreference("desktop_type");
        lpDesktopType.setOnPreferenceChangeListener((preference, newValue) -> {
            // The change listener runs before the preference stores the value, so newValue is
            // passed in rather than read back from the setting.
            initDesktopType(String.valueOf(newValue));
            return true;
        });
        // Must come after the three rows are looked up above, since initDesktopType uses them.
        initDesktopType(desktopType);
    }

    @Override
    public void onResume() {
        super.onResume();
        ThemeUtil.initTheme();
        ThemeUtil.initStatusTitleColor(requireActivity());
        ThemeUtil.initStatusColor(requireActivity());
    }

    private void initDesktopType(String desktopType) {
        // Only "0" and "1" are handled; any other value leaves the rows' visibility as the XML or
        // a previous call set it.
        switch (desktopType) {
            // Simple type shows only its own row, and the page-turning flag is written false on
            // every call, including each time the screen opens with this type stored.
            case "0":
                ddpSimpleDesktop.setVisible(true);
                ddpNormalDesktop.setVisible(false);
                ddpNormalDesktopPage.setVisible(false);
                //简易桌面下关闭功能键翻页
                SharedPreferencesUtil.getInstance().setBoolean("use_function_key_page_turning", false);
                break;
            case "1":
                ddpSimpleDesktop.setVisible(false);
                ddpNormalDesktop.setVisible(true);
                ddpNormalDesktopPage.setVisible(true);
                break;
        }
    }
}
