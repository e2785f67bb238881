/*
 * Shows the settings screen: the configured orientation is applied before its layout is inflated,
 * and each resume reapplies the theme and sets the navigation bar to the drawer default background
 * color.
 */
package me.alraria.qinlauncher2.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.util.ThemeUtil;

public class SettingsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtil.initScreenOrientation(this);
        setContentView(R.layout.activity_settings);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThemeUtil.initTheme();
        getWindow().setNavigationBarColor(getResources().getColor(R.color.drawer_def_background));
    }
}
