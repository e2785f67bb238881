/*
 * Settings screen for the author's links: two rows each open a fixed web address through a view
 * intent, and a long toast says no browser was found when nothing can handle it. The three
 * ThemeUtil calls run again on every resume for the hosting activity.
 */
package me.alraria.qinlauncher2.view.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.preference.DropDownPreference;
import androidx.preference.PreferenceFragmentCompat;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.util.ThemeUtil;
import me.alraria.qinlauncher2.util.ToastUtil;

public class AboutAuthorFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences_about_author_settings, rootKey);

        // findPreference returns null when the loaded XML has no row with this key, so the key
        // must match the resource or the next line throws.
        DropDownPreference openSource = findPreference("open_source");
        openSource.setOnPreferenceClickListener(preference -> {
            // startActivity throws ActivityNotFoundException when no app handles the intent; the
            // catch turns that into a message instead of a crash.
            try {
                requireActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://code.example/project")));
            } catch (Exception e) {
                ToastUtil.show(requireContext(), "未找到浏览器App", Toast.LENGTH_LONG);
            }
            return true;
        });

        DropDownPreference download = findPreference("download");
        download.setOnPreferenceClickListener(preference -> {
            try {
                requireActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://code.example/project/releases")));
            } catch (Exception e) {
                ToastUtil.show(requireContext(), "未找到浏览器App", Toast.LENGTH_LONG);
            }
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
