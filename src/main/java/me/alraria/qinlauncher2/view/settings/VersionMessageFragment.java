/*
 * Shows a fixed version-information layout and applies the theme and status-bar colours each time
 * it resumes.
 */
package me.alraria.qinlauncher2.view.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.util.ThemeUtil;

public class VersionMessageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_version_message, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The theme is applied before the status-bar colour calls, in the same order the other
        // settings screens use.
        ThemeUtil.initTheme();
        ThemeUtil.initStatusTitleColor(requireActivity());
        ThemeUtil.initStatusColor(requireActivity());
    }
}
