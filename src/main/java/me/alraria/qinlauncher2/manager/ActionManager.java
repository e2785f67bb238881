/*
 * Turns a text action name into a launcher behavior: opening the volume control, expanding the
 * notification panel, calling the flashlight helper, or starting the settings, short line, app
 * drawer or hidden drawer screen with a scene transition. The single instance keeps no state, so
 * callers pass the host activity, a fragment and a context on every call. The fragment is used
 * only when the hidden drawer is locked behind an authentication prompt.
 */
package me.alraria.qinlauncher2.manager;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.orhanobut.logger.Logger;

import java.lang.reflect.Method;

import me.alraria.qinlauncher2.util.SharedPreferencesUtil;
import me.alraria.qinlauncher2.util.ToastUtil;
import me.alraria.qinlauncher2.view.DrawerActivity;
import me.alraria.qinlauncher2.view.HiddenDrawerActivity;
import me.alraria.qinlauncher2.view.SettingsActivity;
import me.alraria.qinlauncher2.view.ShortLineActivity;
import me.alraria.qinlauncher2.view.launcher.AdjusVolume;
import me.alraria.qinlauncher2.view.launcher.FlashLight;

public class ActionManager {

    private ActionManager() {

    }

    private static volatile ActionManager actionManager;

    /**
     * Double-checked locking: the volatile field lets the unlocked first read see a fully built
     * instance, and the lock ensures only one instance is created when threads race.
     */
    public static ActionManager getInstance() {
        if (actionManager == null) {
            synchronized (ActionManager.class) {
                if (actionManager == null) {
                    actionManager = new ActionManager();
                }
            }
        }
        return actionManager;
    }


    /**
     * action must not be null, since switching on a null String throws NullPointerException.
     * Matching is exact and case-sensitive, and any unlisted string falls through and does
     * nothing. activity supplies the scene-transition options for every screen started here.
     */
    public void openAction(FragmentActivity activity, Fragment fragment, Context context, String action) {
        switch (action) {
            case "open volume":
                AdjusVolume.getInstance().openVolume(activity);
                break;
            case "open notification":
                try {
                    // The status bar service is not public API, so the panel is expanded via reflection
                    Object statusBarManager = context.getSystemService("statusbar");
                    // getMethod finds only public methods. If the service lookup returns null or
                    // the method is absent, the resulting exception is caught and logged, and the
                    // panel stays closed.
                    Method expand = statusBarManager.getClass().getMethod("expandNotificationsPanel");
                    expand.invoke(statusBarManager);
                } catch (Exception e) {
                    Logger.e("开启通知栏异常:" + e.toString());
                }
                break;
            case "open flashlight":
                FlashLight.getInstance().useFlashLight(context);
                break;
            case "open launcher settings":
                Intent settings = new Intent(context, SettingsActivity.class);
                ActivityCompat.startActivity(context, settings, ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle());
                break;
            case "open short line":
                Intent shortLine = new Intent(context, ShortLineActivity.class);
                ActivityCompat.startActivity(context, shortLine, ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle());
                break;

            case "open app drawer":
                Intent drawer = new Intent(context, DrawerActivity.class);
                ActivityCompat.startActivity(context, drawer, ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle());
                break;

            case "open hidden app drawer":
                // The lock preference defaults to false, so with nothing saved the hidden drawer
                // opens directly.
                if (SharedPreferencesUtil.getInstance().getBoolean("app_drawer_use_lock", false)) {
                    // Allowing the device credential lets the user fall back to a PIN, pattern or
                    // password, which is why no negative button is set on the builder.
                    BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                            .setTitle("查看隐藏应用")
                            .setDescription("")
                            .setDeviceCredentialAllowed(true)
                            .build();

                    // Callbacks run on the main executor, so the hidden drawer is started on the
                    // UI thread. The prompt is bound to fragment, which therefore has to be
                    // attached to its host.
                    new BiometricPrompt(fragment, ContextCompat.getMainExecutor(context), new BiometricPrompt.AuthenticationCallback() {
                        @Override
                        public void onAuthenticationError(int errorCode,
                                                          @NonNull CharSequence errString) {
                            // Errors, including the user cancelling, only call the base method:
                            // the drawer stays closed and nothing is shown.
                            super.onAuthenticationError(errorCode, errString);
                        }

                        @Override
                        public void onAuthenticationSucceeded(
                                @NonNull BiometricPrompt.AuthenticationResult result) {
                            super.onAuthenticationSucceeded(result);
                            Intent drawer = new Intent(context, HiddenDrawerActivity.class);
                            ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity);
                            ActivityCompat.startActivity(context, drawer, activityOptionsCompat.toBundle());
                        }

                        @Override
                        public void onAuthenticationFailed() {
                            // This fires once for each rejected attempt while the prompt stays
                            // open, so the toast can appear several times before success or a
                            // final error.
                            super.onAuthenticationFailed();
                            ToastUtil.show(context,"隐藏的应用:" + "Failed", Toast.LENGTH_LONG);
                        }
                    }).authenticate(promptInfo);

                } else {
                    // This reuses the drawer variable declared in the app drawer case. Switch
                    // cases share one scope, so assigning it here is legal even though that
                    // declaration's case did not run.
                    drawer = new Intent(context, HiddenDrawerActivity.class);
                    ActivityCompat.startActivity(context, drawer, ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle());
                }
                break;
        }
    }
}
