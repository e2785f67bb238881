/*
 * Key settings hub: six entries each navigate to a sub-screen for actions, number keys, number-key
 * long press, d-pad keys, function keys or other keys. onResume reapplies the theme and status bar
 * colors each time the screen is shown.
 */
package me.alraria.qinlauncher2.view.settings;

import android.os.Bundle;

import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.DropDownPreference;
import androidx.preference.PreferenceFragmentCompat;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.util.ThemeUtil;

public class KeySettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Inflating the XML first is required; every findPreference call below depends on it.
        setPreferencesFromResource(R.xml.preferences_key_settings, rootKey);

        DropDownPreference actionSettings = findPreference("action_settings");
        assert actionSettings != null;
        // Returning true marks the click as handled. The action ids belong to this fragment's
        // destination in the navigation graph, so navigation works while this screen is the
        // current destination.
        actionSettings.setOnPreferenceClickListener(preference -> {
            NavHostFragment.findNavController(KeySettingsFragment.this).navigate(R.id.action_keySettingsFragment_to_actionSettingsFragment);
            return true;
        });

        DropDownPreference numberKeySettings = findPreference("number_key_settings");
        assert numberKeySettings != null;
        numberKeySettings.setOnPreferenceClickListener(preference -> {
            NavHostFragment.findNavController(KeySettingsFragment.this).navigate(R.id.action_keySettingsFragment_to_numberKeySettingsFragment);
            return true;
        });

        DropDownPreference numberKeyLongSettings = findPreference("number_key_long_settings");
        assert numberKeyLongSettings != null;
        numberKeyLongSettings.setOnPreferenceClickListener(preference -> {
            NavHostFragment.findNavController(KeySettingsFragment.this).navigate(R.id.action_keySettingsFragment_to_numberKeyLongSettingsFragment);
            return true;
        });

        DropDownPreference dpadKeySettings = findPreference("dpad_key_settings");
        assert dpadKeySettings != null;
        dpadKeySettings.setOnPreferenceClickListener(preference -> {
            NavHostFragment.findNavController(KeySettingsFragment.this).navigate(R.id.action_keySettingsFragment_to_dpadKeySettingsFragment);
            return true;
        });

        DropDownPreference functionKeySettings = findPreference("function_key_settings");
        assert functionKeySettings != null;
        functionKeySettings.setOnPreferenceClickListener(preference -> {
            NavHostFragment.findNavController(KeySettingsFragment.this).navigate(R.id.action_keySettingsFragment_to_functionKeySettingsFragment);
            return true;
        });

        DropDownPreference otherKeySettings = findPreference("other_key_settings");
        assert otherKeySettings != null;
        otherKeySettings.setOnPreferenceClickListener(preference -> {
            NavHostFragment.findNavController(KeySettingsFragment.this).navigate(R.id.action_keySettingsFragment_to_otherKeySettingsFragment);
            return true;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including when returning from a sub-screen, so theme changes made
        // there appear here too.
        ThemeUtil.initTheme();
        ThemeUtil.initStatusTitleColor(requireActivity());
        ThemeUtil.initStatusColor(requireActivity());
    }
}
