/*
 * Wires the standard-desktop preference screen. Turning function-key page turning on clears both
 * physical function-key flags, and the clock entry navigates to its own sub-screen. The
 * counter-colour field and the weather-city field are enabled only while their matching switch is
 * on. A description entry is disabled so it serves only as text.
 */
package me.alraria.qinlauncher2.view.settings;

import android.os.Bundle;

import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.DropDownPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.util.SharedPreferencesUtil;

/**
 * 标准页
 */
public class StandardDesktopSettingsFragment extends PreferenceFragmentCompat {
    private SwitchPreferenceCompat spcUseFunctionKeyPageTurning;
    private DropDownPreference ddpClockAndDate;
    private EditTextPreference etpCounterColor;
    private SwitchPreferenceCompat spcCounterColorDiy;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences_standard_desktop_settings, rootKey);
        // 开启功能键翻页时关闭左右物理功能键
        spcUseFunctionKeyPageTurning = findPreference("use_function_key_page_turning");
        spcUseFunctionKeyPageTurning.setOnPreferenceChangeListener((preference, newValue) -> {
            // newValue is the switch's new state, so v is true only when it is being turned on.
            // Turning it off leaves the physical-key flags as they were.
            boolean v = Boolean.parseBoolean(newValue.toString());
            if (v) {
                SharedPreferencesUtil.getInstance().setBoolean("left_physical_function_key", false);
                SharedPreferencesUtil.getInstance().setBoolean("right_physical_function_key", false);
            }
            // Returning true lets the switch store the new value.
            return true;
        });
        // 时间和日期
        ddpClockAndDate = findPreference("sds_clock_and_date");
        ddpClockAndDate.setOnPreferenceClickListener(preference -> {
            NavHostFragment.findNavController(StandardDesktopSettingsFragment.this).navigate(R.id.action_standardDesktopSettingsFragment_to_sdsClockAndDateSettingsFragment);
            return true;
        });
        // 计数器颜色
        etpCounterColor = findPreference("counter_color");
        spcCounterColorDiy = findPreference("counter_color_diy");
        // The starting enabled state is read from storage with a default of false, because the
        // change listener only fires on later toggles.
        boolean isDiy = SharedPreferencesUtil.getInstance().getBoolean("counter_color_diy", false);
        etpCounterColor.setEnabled(isDiy);
        spcCounterColorDiy.setOnPreferenceChangeListener((preference, newValue) -> {
            boolean v = Boolean.parseBoolean(newValue.toString());
            // Enabling follows the toggle right away, since the stored value is written only after
            // this listener returns true.
            etpCounterColor.setEnabled(v);
            return true;
        });
        // 说明
        DropDownPreference ddpShuoming = findPreference("standard_shuoming1");
        // Disabled so the entry is shown greyed and cannot be clicked.
        ddpShuoming.setEnabled(false);
        // 天气
        EditTextPreference weatherCity = findPreference("weather_city");
        // The weather city follows the same pattern as the counter colour: the stored flag sets
        // the initial state and the switch's listener keeps it in step.
        boolean useWeather = SharedPreferencesUtil.getInstance().getBoolean("use_weather", false);
        weatherCity.setEnabled(useWeather);
        SwitchPreferenceCompat spcUseWeather = findPreference("use_weather");
        spcUseWeather.setOnPreferenceChangeListener((preference, newValue) -> {
            boolean v = Boolean.parseBoolean(newValue.toString());
            weatherCity.setEnabled(v);
            return true;
        });
    }
}
