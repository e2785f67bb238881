/*
 * Settings screen where two switches each unlock a matching text field: the toolbar color and
 * background color fields can be edited only while their switch is on. The starting enabled state
 * comes from the stored boolean read through SharedPreferencesUtil. After that, each switch's
 * change listener keeps its field in step.
 */
package me.alraria.qinlauncher2.view.settings;

import android.os.Bundle;

import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.util.SharedPreferencesUtil;
import me.alraria.qinlauncher2.util.ThemeUtil;

public class ActionSettingsFragment extends PreferenceFragmentCompat {
    private SwitchPreferenceCompat spcShortLineToolbarColorDiy;
    private EditTextPreference etpShortLineToolbarColor;
    private boolean flagShortLineToolbarColorDiy;
    private SwitchPreferenceCompat spcShortLineBackgroundColorDiy;
    private EditTextPreference etpShortLineBackgroundColor;
    private boolean flagShortLineBackgroundColorDiy;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences_action_settings, rootKey);

        // Read with default false, so when nothing has been stored yet the color field starts
        // disabled.
        flagShortLineToolbarColorDiy = SharedPreferencesUtil.getInstance()
                .getBoolean("short_line_toolbar_color_diy", false);
        spcShortLineToolbarColorDiy = findPreference("short_line_toolbar_color_diy");
        etpShortLineToolbarColor = findPreference("short_line_toolbar_color");
        etpShortLineToolbarColor.setEnabled(flagShortLineToolbarColorDiy);
        spcShortLineToolbarColorDiy.setOnPreferenceChangeListener((preference, newValue) -> {
            // newValue arrives as an Object; for a switch it prints as "true" or "false", which
            // parseBoolean maps back, and any other text becomes false.
            boolean enabled = Boolean.parseBoolean(newValue.toString());
            etpShortLineToolbarColor.setEnabled(enabled);
            // Returning true accepts the change so the switch stores it; returning false would
            // reject it after the field's enabled state above had already changed.
            return true;
        });

        // Same pattern as the toolbar pair above, applied to the background color keys.
        flagShortLineBackgroundColorDiy = SharedPreferencesUtil.getInstance()
                .getBoolean("short_line_background_color_diy", false);
        spcShortLineBackgroundColorDiy = findPreference("short_line_background_color_diy");
        etpShortLineBackgroundColor = findPreference("short_line_background_color");
        etpShortLineBackgroundColor.setEnabled(flagShortLineBackgroundColorDiy);
        spcShortLineBackgroundColorDiy.setOnPreferenceChangeListener((preference, newValue) -> {
            boolean enabled = Boolean.parseBoolean(newValue.toString());
            etpShortLineBackgroundColor.setEnabled(enabled);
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
}
