/*
 * Applies display preferences to the app. initTheme turns the stored theme setting into
 * AppCompat's default night mode, and the two status-bar helpers read that mode back, so initTheme
 * must run first for them to see the chosen setting. initScreenOrientation locks an activity's
 * orientation from its own preference.
 */
package me.alraria.qinlauncher2.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import me.alraria.qinlauncher2.R;

public class ThemeUtil {

    public static void initTheme() {
        String theme = SharedPreferencesUtil.getInstance().getString("theme", "2");
        // "0" follows the system, "1" forces night, "2" (also the default when unset) forces day,
        // and any other value falls back to following the system.
        switch (theme) {
            case "0":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
            case "1":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case "2":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            default:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
        }
    }

    public static void initStatusTitleColor(Activity activity) {
        int nightMode = AppCompatDelegate.getDefaultNightMode();
        // Dark status-bar icons are requested only in forced day mode or battery-saver mode, and
        // only on API 23 and up, where the flag exists; setSystemUiVisibility replaces every flag
        // the decor view already had.
        if (nightMode == AppCompatDelegate.MODE_NIGHT_NO || nightMode == AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    public static void initStatusColor(Activity activity) {
        int nightMode = AppCompatDelegate.getDefaultNightMode();
        // MODE_NIGHT_FOLLOW_SYSTEM, the fallback chosen by initTheme, is not listed, so in that
        // mode the status bar keeps its theme colour; getColor with a Theme argument needs API 23,
        // which the inner check ensures.
        if (nightMode == AppCompatDelegate.MODE_NIGHT_YES
                || nightMode == AppCompatDelegate.MODE_NIGHT_NO
                || nightMode == AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.transparent, activity.getTheme()));
            }
        }
    }

    public static void initScreenOrientation(Activity activity) {
        // A stored value that is not an integer makes parseInt throw NumberFormatException.
        // Example: "2" gives landscape and "0" lets the system decide, while "1", the default, or
        // any other number gives portrait.
        int screenOrientation = Integer.parseInt(SharedPreferencesUtil.getInstance().getString("screen_orientation", "1"));
        if (screenOrientation == 1) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (screenOrientation == 2) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (screenOrientation == 0) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
