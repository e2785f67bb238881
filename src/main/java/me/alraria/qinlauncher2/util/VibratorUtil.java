/*
 * Gives a single 50 ms vibration on devices that have a vibrator; below API 23 it does nothing at
 * all.
 */
package me.alraria.qinlauncher2.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;

public class VibratorUtil {

    public static void vibrate(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator.hasVibrator()) {
                vibrator.vibrate(50);
            }
        }
    }
}
