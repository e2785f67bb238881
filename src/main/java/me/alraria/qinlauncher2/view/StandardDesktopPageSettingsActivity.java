/*
 * Shows the standard desktop page settings screen: the configured orientation is applied before
 * the layout is set, and the theme is reapplied through ThemeUtil on every resume.
 */
package me.alraria.qinlauncher2.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.util.ThemeUtil;

public class StandardDesktopPageSettingsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtil.initScreenOrientation(this);
        setContentView(R.layout.activity_standard_desktop_page_settings);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThemeUtil.initTheme();
    }
}
