package me.alraria.qinlauncher2.util;

import android.content.Context;

/**
 * Converts between dp and px with the display density of the given context. Both results are
 * rounded to the nearest int, so a 2400 px screen at density 3 is 800 dp.
 */
public class DisplayUtil {

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }
}
