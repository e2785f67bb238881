package me.alraria.qinlauncher2.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Shows the wallpaper through the home screen's status bar: transparent, drawn by the window, with
 * dark icons in day mode and light icons in night mode. The content stays laid out below the bar.
 */
public class StatusBarUtil {

    /**
     * Call after ThemeUtil.initTheme, which sets the night mode read here. All system UI flags are
     * built first and set in one call, because setSystemUiVisibility replaces every flag on the
     * decor view.
     */
    public static void initStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // A translucent status bar draws its own scrim, which would cover the transparent
            // colour set below.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

            int flags = 0;
            // Dark icons need API 23, as in ThemeUtil.initStatusTitleColor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isNight(activity)) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(flags);
        }
    }

    /**
     * "Night" and "day" decide directly. Follow-system, battery saver and unspecified take the
     * night bit of the activity's current configuration.
     */
    private static boolean isNight(Activity activity) {
        int nightMode = AppCompatDelegate.getDefaultNightMode();
        if (nightMode == AppCompatDelegate.MODE_NIGHT_YES) {
            return true;
        }
        if (nightMode == AppCompatDelegate.MODE_NIGHT_NO) {
            return false;
        }
        int uiMode = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return uiMode == Configuration.UI_MODE_NIGHT_YES;
    }
}
