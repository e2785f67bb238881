/*
 * Builds the root settings screen from an XML resource and gives each entry a click action. Seven
 * entries move through the navigation graph to their sub-screens, and the agreement entry starts a
 * separate activity with a scene transition. Every time the screen becomes visible, onResume
 * applies the theme again and then the status-bar colours.
 */
package me.alraria.qinlauncher2.view.settings;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.DropDownPreference;
import androidx.preference.PreferenceFragmentCompat;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.util.ThemeUtil;
import me.alraria.qinlauncher2.view.AgreementActivity;

public class SettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences_settings, rootKey);
        // Each key must exist in preferences_settings. findPreference returns null for an unknown
        // key, and the listener call on the next line would then throw.
        DropDownPreference baseSettings = findPreference("base_settings");
        baseSettings.setOnPreferenceClickListener(preference -> {
            NavHostFragment.findNavController(this).navigate(R.id.action_settingsFragment_to_baseSettingsFragment);
            // Returning true marks the click as handled by this listener.
            return true;
        });
        DropDownPreference desktopSettings = findPreference("desktop_settings");
        desktopSettings.setOnPreferenceClickListener(preference -> {
            NavHostFragment.findNavController(this).navigate(R.id.action_settingsFragment_to_desktopSettingsFragment);
            return true;
        });
        DropDownPreference keySettings = findPreference("key_settings");
        keySettings.setOnPreferenceClickListener(preference -> {
            NavHostFragment.findNavController(this).navigate(R.id.action_settingsFragment_to_keySettingsFragment);
            return true;
        });
        DropDownPreference drawerSettings = findPreference("app_drawer_settings");
        drawerSettings.setOnPreferenceClickListener(preference -> {
            NavHostFragment.findNavController(this).navigate(R.id.action_settingsFragment_to_drawerSettingsFragment);
            return true;
        });
        DropDownPreference otherSettings = findPreference("other_settings");
        otherSettings.setOnPreferenceClickListener(preference -> {
            NavHostFragment.findNavController(this).navigate(R.id.action_settingsFragment_to_otherSettingsFragment);
            return true;
        });
        DropDownPreference versionMessage = findPreference("about_version_message");
        versionMessage.setOnPreferenceClickListener(preference -> {
            NavHostFragment.findNavController(SettingsFragment.this).navigate(R.id.action_settingsFragment_to_versionMessageFragment);
            return true;
        });
        DropDownPreference aboutAuthor = findPreference("about_author");
        aboutAuthor.setOnPreferenceClickListener(preference -> {
            NavHostFragment.findNavController(SettingsFragment.this).navigate(R.id.action_settingsFragment_to_aboutAuthorFragment);
            return true;
        });
        DropDownPreference agreement = findPreference("about_agreement");
        agreement.setOnPreferenceClickListener(preference -> {
            Intent intent = new Intent(requireContext(), AgreementActivity.class);
            // The options bundle is built from the hosting activity so that the agreement screen
            // opens with a scene transition.
            ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity());
            ActivityCompat.startActivity(requireContext(), intent, activityOptionsCompat.toBundle());
            return true;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The theme is set before the two status-bar colour calls, so those calls run after the
        // current theme is applied.
        ThemeUtil.initTheme();
        ThemeUtil.initStatusTitleColor(requireActivity());
        ThemeUtil.initStatusColor(requireActivity());
    }
}
