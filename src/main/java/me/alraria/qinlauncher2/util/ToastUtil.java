/*
 * Shows toasts through one shared slot, so a new message replaces the previous one instead of
 * waiting in the queue behind it.
 */
package me.alraria.qinlauncher2.util;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ToastUtil {

    /**
     * Source-only annotation that lets lint limit duration arguments to the two Toast constants;
     * it has no effect at run time.
     */
    @IntDef({
            Toast.LENGTH_SHORT,
            Toast.LENGTH_LONG
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Duration {
    }

    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;

    private static Toast toast;

    public static void show(final Context context, final String text,
                            @Duration final int duration) {
        // Cancelling first hides a toast still on screen; on the first call the slot is null and
        // this step is skipped.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, duration);
        toast.show();
    }
}
