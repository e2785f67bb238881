/*
 * Builds the app drawer settings screen from an XML preference resource and wires a listener to
 * each entry. Choosing the big-icon drawer style relaunches the app's launch activity. The lock
 * switch and the hidden-apps entry share the useLockFlag field. The switch changes that field only
 * after a successful biometric or device-credential check, and the hidden-apps entry reads it to
 * decide whether to ask for authentication before navigating. Two color switches enable or disable
 * their matching text fields, and onResume reapplies the theme and status bar colors each time the
 * screen is shown.
 */
package me.alraria.qinlauncher2.view.settings;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.DropDownPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.constants.Constants;
import me.alraria.qinlauncher2.dao.AppDao;
import me.alraria.qinlauncher2.util.SharedPreferencesUtil;
import me.alraria.qinlauncher2.util.ThemeUtil;
import me.alraria.qinlauncher2.util.ToastUtil;

public class DrawerSettingsFragment extends PreferenceFragmentCompat {

    SwitchPreferenceCompat useLock;
    /**
     * In-memory copy of the stored lock setting. It is loaded once in onCreatePreferences, changed
     * only by a successful authentication, and read by the hidden-apps click handler.
     */
    boolean useLockFlag;
    DropDownPreference appDrawerHide;

    private AppDao appDao;
    private EditTextPreference etpAppDrawerColor, etpAppDrawerToolColor;
    private SwitchPreferenceCompat spcAppDrawerColorDiy, spcAppDrawerToolColorDiy;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The XML must be inflated before any findPreference call; before that, every lookup below
        // returns null.
        setPreferencesFromResource(R.xml.preferences_drawer_settings, rootKey);

        appDao = new AppDao();

        ListPreference appDrawerStyle = findPreference("app_drawer_style");
        // Restart the launcher when switching to drawer style 2
        assert appDrawerStyle != null;
        appDrawerStyle.setOnPreferenceChangeListener(((preference, newValue) -> {

            // The change listener runs before the new value is persisted, so the stored string is
            // still the old style. When nothing is stored, the default "1" is used.
            int oldValue = Integer.parseInt(SharedPreferencesUtil.getInstance().getString("app_drawer_style", "1"));
            int newValueInt = Integer.parseInt(newValue.toString());
            // Only a move into the big-icon style relaunches the app. Picking big-icon while it is
            // already active, or moving out of it, just saves the value.
            if (newValueInt == Constants.APP_DRAWER_STYLE_BIG_ICON && oldValue != Constants.APP_DRAWER_STYLE_BIG_ICON) {
                Intent intent = requireActivity().getPackageManager().getLaunchIntentForPackage(requireActivity().getPackageName());
                assert intent != null;
                // CLEAR_TASK together with CLEAR_TOP starts the launch activity on a fresh task,
                // so the drawer is rebuilt in the new style. Returning true still lets the
                // preference save the chosen value.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            return true;
        }));

        // Whether viewing hidden apps requires unlocking first
        useLockFlag = SharedPreferencesUtil.getInstance().getBoolean("app_drawer_use_lock", false);
        useLock = findPreference("app_drawer_use_lock");
        assert useLock != null;
        useLock.setChecked(useLockFlag);
        // Returning true lets the switch flip at once. The callbacks below then set the checked
        // state back to useLockFlag on error or failure, or to the new value on success. The
        // prompt title is picked from the state before the change.
        useLock.setOnPreferenceChangeListener(((preference, newValue) -> {
            boolean newValueFlag = Boolean.parseBoolean(newValue.toString());
            String title;
            if (useLockFlag) {
                title = "关闭解锁后查看隐藏应用";
            } else {
                title = "开启解锁后查看隐藏应用";
            }
            BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                    .setTitle(title)
                    .setDescription("")
                    .setDeviceCredentialAllowed(true) // Allow users to log in using device password when fingerprint authentication fails
                    .build();

            // The prompt is bound to this fragment, and its callbacks run on the main executor so
            // they can update preference views directly.
            BiometricPrompt biometricPrompt = new BiometricPrompt(this,
                    ContextCompat.getMainExecutor(requireContext()), new BiometricPrompt.AuthenticationCallback() {

                @Override
                public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);
                    // Errors, including the user dismissing the prompt, restore the switch to the
                    // last authenticated state.
                    useLock.setChecked(useLockFlag);
                }

                @Override
                public void onAuthenticationSucceeded(
                        @NonNull BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    // Only this path updates useLockFlag, so the flag and the stored switch value
                    // change together.
                    useLockFlag = newValueFlag;
                    useLock.setChecked(newValueFlag);
                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                    // This is called for each rejected attempt while the prompt stays open; the
                    // switch is reverted and a toast is shown each time.
                    useLock.setChecked(useLockFlag);
                    ToastUtil.show(requireContext(), "Failed",
                            Toast.LENGTH_LONG);
                }
            });

            biometricPrompt.authenticate(promptInfo);
            return true;
        }));

        appDrawerHide = findPreference("app_drawer_hide");

        assert appDrawerHide != null;
        appDrawerHide.setOnPreferenceClickListener(preference -> {
            // With the lock on, the hidden-apps screen is reached only through a successful
            // authentication. An error does nothing, and a failed attempt only shows a toast.
            if (useLockFlag) {
                BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                        .setTitle("查看隐藏应用")
                        .setDescription("")
                        .setDeviceCredentialAllowed(true) // Allow users to log in using device password when fingerprint authentication fails
                        .build();

                BiometricPrompt biometricPrompt = new BiometricPrompt(this,
                        ContextCompat.getMainExecutor(requireContext()), new BiometricPrompt.AuthenticationCallback() {

                    @Override
                    public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                        super.onAuthenticationError(errorCode, errString);
                    }

                    @Override
                    public void onAuthenticationSucceeded(
                            @NonNull BiometricPrompt.AuthenticationResult result) {
                        super.onAuthenticationSucceeded(result);
                        NavHostFragment.findNavController(DrawerSettingsFragment.this).navigate(R.id.action_drawerSettingsFragment_to_showHiddenAppSettingsFragment);
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        super.onAuthenticationFailed();
                        ToastUtil.show(requireContext(), "Failed",
                                Toast.LENGTH_LONG);
                    }
                });

                biometricPrompt.authenticate(promptInfo);
            } else {
                NavHostFragment.findNavController(DrawerSettingsFragment.this).navigate(R.id.action_drawerSettingsFragment_to_showHiddenAppSettingsFragment);
            }

            return true;
        });

        DropDownPreference shouDongXiuFu = findPreference("shou_dong_xiu_fu");
        assert shouDongXiuFu != null;

        // This preference is looked up only to hide it; no listener is attached.
        shouDongXiuFu.setVisible(false);

        // Whether to enable custom drawer color
        etpAppDrawerColor = findPreference("app_drawer_color");
        assert etpAppDrawerColor != null;
        spcAppDrawerColorDiy = findPreference("app_drawer_color_diy");
        assert spcAppDrawerColorDiy != null;
        // The initial enabled state comes from the stored switch value, defaulting to false, so
        // the color field stays disabled until the switch is turned on. The listener keeps the two
        // in step afterwards.
        boolean appDrawerColorDiy = SharedPreferencesUtil.getInstance().getBoolean("app_drawer_color_diy", false);
        etpAppDrawerColor.setEnabled(appDrawerColorDiy);
        spcAppDrawerColorDiy.setOnPreferenceChangeListener((preference, newValue) -> {
            boolean enabled = Boolean.parseBoolean(newValue.toString());
            etpAppDrawerColor.setEnabled(enabled);
            return true;
        });

        // Whether to enable custom toolbar color
        etpAppDrawerToolColor = findPreference("app_drawer_tool_color");
        assert etpAppDrawerToolColor != null;
        spcAppDrawerToolColorDiy = findPreference("app_drawer_tool_color_diy");
        assert spcAppDrawerToolColorDiy != null;
        boolean appDrawerToolColorDiy = SharedPreferencesUtil.getInstance().getBoolean("app_drawer_tool_color_diy", false);
        // Same pairing as the drawer color: the stored toolbar switch value, defaulting to false,
        // sets the field's starting state.
        etpAppDrawerToolColor.setEnabled(appDrawerToolColorDiy);
        spcAppDrawerToolColorDiy.setOnPreferenceChangeListener((preference, newValue) -> {
            boolean enabled = Boolean.parseBoolean(newValue.toString());
            etpAppDrawerToolColor.setEnabled(enabled);
            return true;
        });

    }

    private void dialogShouDongXiuFu() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including when returning from the hidden-apps screen, so theme
        // changes made elsewhere are applied here.
        ThemeUtil.initTheme();
        ThemeUtil.initStatusTitleColor(requireActivity());
        ThemeUtil.initStatusColor(requireActivity());
    }
}
