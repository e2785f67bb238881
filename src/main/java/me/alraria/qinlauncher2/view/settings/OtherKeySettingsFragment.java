/*
 * Shows the other-key settings screen from its XML resource and disables the "poks_tip" entry, so
 * it stays on screen but cannot be clicked.
 */
package me.alraria.qinlauncher2.view.settings;

import android.os.Bundle;

import androidx.preference.DropDownPreference;
import androidx.preference.PreferenceFragmentCompat;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.util.ThemeUtil;

/**
 * 其他按键相关设置
 *
 */
public class OtherKeySettingsFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences_other_key_settings, rootKey);
        DropDownPreference ddp = findPreference("poks_tip");
        ddp.setEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only at creation, so the theme is applied again each time
        // the user comes back to this screen.
        ThemeUtil.initTheme();
        ThemeUtil.initStatusTitleColor(requireActivity());
        ThemeUtil.initStatusColor(requireActivity());
    }
}
