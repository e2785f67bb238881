/*
 * Shows the simple-desktop settings screen, built entirely from its XML preference resource with
 * no extra click handling.
 */
package me.alraria.qinlauncher2.view.settings;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import me.alraria.qinlauncher2.R;

/**
 * 简洁页
 */
public class SimpleDesktopSettingsFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences_simple_desktop_settings, rootKey);
    }
}
