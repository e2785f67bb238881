/*
 * Resolves a fixed set of action-label keys, given as strings, to the localized text of the string
 * resource with the same name, read through the activity's resources so the current locale
 * applies.
 */
package me.alraria.qinlauncher2.util;

import android.app.Activity;

import me.alraria.qinlauncher2.R;

public class ResourceUtil {

    public static String getString(Activity activity, String value) {
        // Switching on a null String throws NullPointerException, so callers must pass a non-null
        // key.
        switch (value) {
            case "action_label_no":
                return activity.getResources().getString(R.string.action_label_no);
            case "action_label_volume":
                return activity.getResources().getString(R.string.action_label_volume);
            case "action_label_flashlight":
                return activity.getResources().getString(R.string.action_label_flashlight);
            case "action_label_open_hidden_app_drawer":
                return activity.getResources().getString(R.string.action_label_open_hidden_app_drawer);
            case "action_label_short_line":
                return activity.getResources().getString(R.string.action_label_short_line);
            case "action_label_launcher_settings":
                return activity.getResources().getString(R.string.action_label_launcher_settings);
            case "action_label_open_notification":
                return activity.getResources().getString(R.string.action_label_open_notification);
            case "action_label_app_drawer":
                return activity.getResources().getString(R.string.action_label_app_drawer);
        }
        // Any key not listed yields an empty string instead of an error, so a new label key has to
        // be added here as well as to the resources before its text can appear.
        return "";
    }
}
