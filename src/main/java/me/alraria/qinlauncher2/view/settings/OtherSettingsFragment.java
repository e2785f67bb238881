/*
 * Backs up a fixed set of launcher preferences to a JSON document the user creates and restores
 * preferences from a JSON file the user picks. It also offers entries that open the system
 * default-apps screen or restart the launcher. The backup and import entries each show a
 * confirmation dialog, and its confirm button starts a document picker through one of two result
 * launchers registered in onAttach; the picker's callback then writes or reads the file. A backup
 * runs initBackupList and initBackupList2, then loadBackupData, then the output stream; a restore
 * runs the input stream, then restoreData, then SharedPreferencesUtil.
 */
package me.alraria.qinlauncher2.view.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.DropDownPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.alibaba.fastjson2.JSONObject;
import com.google.android.material.snackbar.Snackbar;
import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.util.DateTimeUtil;
import me.alraria.qinlauncher2.util.SharedPreferencesUtil;
import me.alraria.qinlauncher2.util.ThemeUtil;
import me.alraria.qinlauncher2.util.ToastUtil;

/**
 * 其他设置
 *
 */
public class OtherSettingsFragment extends PreferenceFragmentCompat {
    /**
     * Launcher for the ACTION_CREATE_DOCUMENT picker started by backup(); its callback writes the
     * backup JSON into the document the user named.
     */
    private ActivityResultLauncher<Intent> backupLauncher;
    /**
     * Launcher for the ACTION_OPEN_DOCUMENT picker started by restore(); its callback reads the
     * whole chosen file and passes the text to restoreData.
     */
    private ActivityResultLauncher<Intent> importLauncher;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Both launchers are registered here because registerForActivityResult must be called
        // before the fragment is created; calling it later, for example from a click listener,
        // throws an IllegalStateException.
        backupLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // RESULT_OK means the user confirmed a document, and RESULT_CANCELED means the
                    // picker was closed without one; any other code only reaches the log.
                    int resultCode = result.getResultCode();
                    if (resultCode == Activity.RESULT_OK) {
                        Intent resultData = result.getData();
                        // The result intent's data holds the URI of the chosen document; if the
                        // URI is null, nothing is written and no toast is shown.
                        Uri uri = resultData.getData();
                        if (uri != null) {
                            OutputStream os = null;
                            try {
                                // The backup text is built only after the stream is open, so it
                                // reflects the preferences at the moment the user confirms the
                                // file, not when the dialog was shown.
                                os = context.getContentResolver().openOutputStream(uri);

                                // Each byte goes through OutputStream.write(int), which keeps its
                                // low eight bits. getBytes uses the platform charset, which is
                                // UTF-8 on Android, so non-ASCII values such as the default
                                // weather city are written as multi-byte UTF-8 sequences.
                                for (byte backupByte : loadBackupData().getBytes()) {
                                    os.write(backupByte);
                                }
                                // The success toast appears only after every byte was written
                                // without an IOException; on failure the exception is only logged
                                // and the user sees no message.
                                ToastUtil.show(context, "备份成功,仍建议查看备份文件是否有内容", Toast.LENGTH_LONG);
                            } catch (IOException e) {
                                Logger.d(e);
                            } finally {
                                // Closing in finally releases the document even when a write
                                // throws; os stays null if opening it threw, and the null check
                                // covers that case.
                                if (os != null) {
                                    try {
                                        os.close();
                                    } catch (IOException e) {
                                        Logger.d(e);
                                    }
                                }
                            }
                        }
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        ToastUtil.show(context, "用户取消了备份操作", Toast.LENGTH_LONG);
                    } else {
                        Logger.d("error");
                    }
                });

        // Uses the same result-code handling as the backup callback, but opens the picked document
        // for reading and hands its full text to restoreData.
        importLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    int resultCode = result.getResultCode();
                    if (resultCode == Activity.RESULT_OK) {
                        Intent resultData = result.getData();
                        Uri uri = resultData.getData();
                        if (uri != null) {
                            // Lines are joined without separators, so the line breaks of a
                            // pretty-printed file are dropped; JSON needs no line breaks between
                            // tokens, so such a file still parses.
                            StringBuilder stringBuilder = new StringBuilder();

                            InputStream is = null;
                            InputStreamReader isr = null;
                            BufferedReader br = null;
                            try {
                                is = context.getContentResolver().openInputStream(uri);
                                // With no charset given, InputStreamReader decodes with the
                                // platform default, UTF-8 on Android, which matches the encoding
                                // the backup callback used.
                                isr = new InputStreamReader(is);
                                br = new BufferedReader(isr);

                                String line;
                                // readLine returns null at the end of the stream, so an empty file
                                // leaves the builder empty.
                                while ((line = br.readLine()) != null) {
                                    stringBuilder.append(line);
                                }
                                // All preference writes happen inside restoreData, before the
                                // success toast. A parse failure writes nothing, but an exception
                                // partway through the key loop leaves the keys already stored in
                                // place.
                                restoreData(stringBuilder.toString());
                                ToastUtil.show(context, "恢复成功", Toast.LENGTH_LONG);
                            } catch (IOException | RuntimeException e) {
                                // An unreadable file, or one that holds no JSON object.
                                Logger.d(e);
                                ToastUtil.show(context, "恢复失败", Toast.LENGTH_LONG);
                            } finally {
                                // The three closes share one try, so an IOException from
                                // br.close() skips the other two; closing the BufferedReader also
                                // closes the reader and stream it wraps.
                                try {
                                    if (br != null) {
                                        br.close();
                                    }
                                    if (isr != null) {
                                        isr.close();
                                    }
                                    if (is != null) {
                                        is.close();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        ToastUtil.show(context, "用户取消了恢复操作", Toast.LENGTH_LONG);
                    } else {
                        Logger.d("error");
                    }
                });
    }

    /**
     * Inflates the preference XML and attaches the click listeners. Each listener returns true,
     * which marks the click as handled, so the preference's own intent or fragment is not started
     * as well.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences_other_settings, rootKey);
        DropDownPreference selectDefLauncher = findPreference("select_def_launcher");
        // ACTION_MANAGE_DEFAULT_APPS_SETTINGS exists from API 24 (N); on older devices the entry
        // is hidden instead of being wired to that screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            selectDefLauncher.setOnPreferenceClickListener(preference -> {
                startActivity(new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS));
                return true;
            });
        } else {
            selectDefLauncher.setVisible(false);
        }
        DropDownPreference rebootLauncher = findPreference("reboot_launcher");
        rebootLauncher.setOnPreferenceClickListener(preference -> {
            Snackbar.make(requireView(), "启动器即将重新启动", Snackbar.LENGTH_LONG).show();
            // getLaunchIntentForPackage returns this app's launch intent and already sets
            // FLAG_ACTIVITY_NEW_TASK. CLEAR_TASK needs that flag to finish every activity in the
            // existing task, so the launch activity starts again from scratch.
            Intent restartIntent = requireActivity().getPackageManager().getLaunchIntentForPackage(requireActivity().getPackageName());
            restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(restartIntent);
            return true;
        });

        // Backup and import both show a confirmation dialog first; the file picker opens only from
        // that dialog's confirm button.
        DropDownPreference otherBackup = findPreference("other_backup");
        otherBackup.setOnPreferenceClickListener(preference -> {
            backup();
            return true;
        });

        DropDownPreference otherImport = findPreference("other_import");
        otherImport.setOnPreferenceClickListener(preference -> {
            restore();
            return true;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The theme and status-bar colors are reapplied each time this screen resumes, not only
        // once at creation.
        ThemeUtil.initTheme();
        ThemeUtil.initStatusTitleColor(requireActivity());
        ThemeUtil.initStatusColor(requireActivity());
    }

    /**
     * Only the neutral button starts the create-document picker; the positive button just
     * dismisses the dialog. In the picker the user may rename the file or back out, and backing
     * out reaches the launcher callback as RESULT_CANCELED.
     */
    private void backup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle("备份前请阅读")
                .setMessage("当点击确定后,请在您喜欢的位置创建备份文件.\n目前无法备份以下内容:选中的图标包、托盘中的应用、标准桌面下与您安装的应用程序有关的页面、物理按键执行的动作、应用抽屉中的文件夹和各种App的自定义信息")
                .setPositiveButton("关闭", (dialogInterface, i) -> dialogInterface.dismiss())
                .setNeutralButton("确定", (dialogInterface, i) -> {
                    Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                    // CATEGORY_OPENABLE limits the picker to documents that can be opened as
                    // streams, which the callback needs for openOutputStream.
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("application/json");
                    // The timestamped name is only a suggestion shown in the picker; the user can
                    // change it before the document is created.
                    intent.putExtra(Intent.EXTRA_TITLE, "qinlauncher2-backup_" + DateTimeUtil.getBackupDateTime() + ".json");
                    backupLauncher.launch(intent);
                    dialogInterface.dismiss();
                })
                .create().show();
    }

    /**
     * Reads each string-typed preference that goes into a backup. An unset key is stored with the
     * default given here rather than left out, so every listed key is always in the file; an unset
     * dock_icon_size, for example, is written as "50". Adding a string setting to backups means
     * adding a put here.
     */
    private HashMap<String, String> initBackupList() {
        // The capacity of 16 is only a sizing hint; the map grows past it as the puts below are
        // added.
        HashMap<String, String> initBackupList = new HashMap<>(16);

        initBackupList.put("theme", SharedPreferencesUtil.getInstance().getString("theme","2"));
        initBackupList.put("screen_orientation", SharedPreferencesUtil.getInstance().getString("screen_orientation","1"));

        initBackupList.put("dock_icons", SharedPreferencesUtil.getInstance().getString("dock_icons","5"));
        initBackupList.put("dock_icon_size", SharedPreferencesUtil.getInstance().getString("dock_icon_size","50"));
        initBackupList.put("dock_card_corner_radius", SharedPreferencesUtil.getInstance().getString("dock_card_corner_radius","60"));
        initBackupList.put("dock_color", SharedPreferencesUtil.getInstance().getString("dock_color","#77441100"));

        initBackupList.put("desktop_type", SharedPreferencesUtil.getInstance().getString("desktop_type","0"));
        initBackupList.put("date_and_time_all_location", SharedPreferencesUtil.getInstance().getString("date_and_time_all_location","0"));
        initBackupList.put("date_and_time_location", SharedPreferencesUtil.getInstance().getString("date_and_time_location","0"));

        initBackupList.put("linshi_color", SharedPreferencesUtil.getInstance().getString("linshi_color","white"));
        initBackupList.put("linshi_time_size", SharedPreferencesUtil.getInstance().getString("linshi_time_size","52"));
        initBackupList.put("linshi_time_12format", SharedPreferencesUtil.getInstance().getString("linshi_time_12format","aahh:mm:ss"));
        initBackupList.put("linshi_time_24format", SharedPreferencesUtil.getInstance().getString("linshi_time_24format","HH:mm:ss"));
        initBackupList.put("linshi_date_size", SharedPreferencesUtil.getInstance().getString("linshi_date_size","28"));
        initBackupList.put("linshi_date_12format", SharedPreferencesUtil.getInstance().getString("linshi_date_12format","yyyy-MM-dd EEEE"));
        initBackupList.put("linshi_date_24format", SharedPreferencesUtil.getInstance().getString("linshi_date_24format","yyyy-MM-dd EEEE"));

        initBackupList.put("counter_area", SharedPreferencesUtil.getInstance().getString("counter_area","0"));

        initBackupList.put("counter_height", SharedPreferencesUtil.getInstance().getString("counter_height","30"));
        initBackupList.put("counter_width", SharedPreferencesUtil.getInstance().getString("counter_width","220"));
        initBackupList.put("counter_color", SharedPreferencesUtil.getInstance().getString("counter_color","#77441100"));

        initBackupList.put("weather_city", SharedPreferencesUtil.getInstance().getString("weather_city","哈尔滨"));

        initBackupList.put("app_nine_icon_size", SharedPreferencesUtil.getInstance().getString("app_nine_icon_size", "60"));
        initBackupList.put("app_nine_label_size", SharedPreferencesUtil.getInstance().getString("app_nine_label_size", "20"));

        initBackupList.put("app_one_icon_size", SharedPreferencesUtil.getInstance().getString("app_one_icon_size", "220"));
        initBackupList.put("app_one_label_size", SharedPreferencesUtil.getInstance().getString("app_one_label_size", "40"));

        initBackupList.put("short_line_toolbar_color", SharedPreferencesUtil.getInstance().getString("short_line_toolbar_color", "#77BBEEFF"));
        initBackupList.put("short_line_background_color", SharedPreferencesUtil.getInstance().getString("short_line_background_color", "#77BBEEFF"));

        initBackupList.put("shortcut_icon_size", SharedPreferencesUtil.getInstance().getString("shortcut_icon_size", "60"));
        initBackupList.put("shortcut_label_size", SharedPreferencesUtil.getInstance().getString("shortcut_label_size", "20"));

        initBackupList.put("left_virtual_function_key_diy_word",SharedPreferencesUtil.getInstance().getString("left_virtual_function_key_diy_word",""));
        initBackupList.put("right_virtual_function_key_diy_word",SharedPreferencesUtil.getInstance().getString("right_virtual_function_key_diy_word",""));

        initBackupList.put("app_drawer_style",SharedPreferencesUtil.getInstance().getString("app_drawer_style","0"));
        initBackupList.put("app_drawer_color",SharedPreferencesUtil.getInstance().getString("app_drawer_color","#77BBEEFF"));
        initBackupList.put("app_icon_size",SharedPreferencesUtil.getInstance().getString("app_icon_size","60"));
        initBackupList.put("app_label_size",SharedPreferencesUtil.getInstance().getString("app_label_size","20"));
        initBackupList.put("grid_number",SharedPreferencesUtil.getInstance().getString("grid_number","3"));
        initBackupList.put("app_drawer_tool_color",SharedPreferencesUtil.getInstance().getString("app_drawer_tool_color","#77BBEEFF"));
        initBackupList.put("app_drawer_sort",SharedPreferencesUtil.getInstance().getString("app_drawer_sort","0"));
        initBackupList.put("app_drawer_system_sort",SharedPreferencesUtil.getInstance().getString("app_drawer_system_sort","1"));
        initBackupList.put("app_drawer_folder",SharedPreferencesUtil.getInstance().getString("app_drawer_folder","1"));

        return initBackupList;
    }

    /**
     * Works like initBackupList but for boolean preferences. They are kept in a separate map so
     * that the JSON holds them as true or false literals, and restoreData uses that to tell
     * booleans from strings.
     */
    private HashMap<String, Boolean> initBackupList2() {
        HashMap<String, Boolean> initBackupList2 = new HashMap<>(16);

        initBackupList2.put("navigation_in_desktop", SharedPreferencesUtil.getInstance().getBoolean("navigation_in_desktop",true));
        initBackupList2.put("use_accessibility", SharedPreferencesUtil.getInstance().getBoolean("use_accessibility",false));

        initBackupList2.put("use_dock", SharedPreferencesUtil.getInstance().getBoolean("use_dock",true));
        initBackupList2.put("dock_edit_in_desktop", SharedPreferencesUtil.getInstance().getBoolean("dock_edit_in_desktop",false));
        initBackupList2.put("dock_color_diy", SharedPreferencesUtil.getInstance().getBoolean("dock_color_diy",false));

        initBackupList2.put("show_time", SharedPreferencesUtil.getInstance().getBoolean("show_time",true));
        initBackupList2.put("show_date", SharedPreferencesUtil.getInstance().getBoolean("show_date",true));

        initBackupList2.put("use_function_key_page_turning", SharedPreferencesUtil.getInstance().getBoolean("use_function_key_page_turning",false));

        initBackupList2.put("counter_color_diy", SharedPreferencesUtil.getInstance().getBoolean("counter_color_diy",false));
        initBackupList2.put("use_counter_edit_point", SharedPreferencesUtil.getInstance().getBoolean("use_counter_edit_point",true));

        initBackupList2.put("use_weather", SharedPreferencesUtil.getInstance().getBoolean("use_weather",false));
        initBackupList2.put("weather_area_show_clock", SharedPreferencesUtil.getInstance().getBoolean("weather_area_show_clock",false));

        initBackupList2.put("app_page_no_app_area_optional", SharedPreferencesUtil.getInstance().getBoolean("app_page_no_app_area_optional",false));
        initBackupList2.put("app_page_show_label", SharedPreferencesUtil.getInstance().getBoolean("app_page_show_label",true));

        initBackupList2.put("short_line_toolbar_color_diy", SharedPreferencesUtil.getInstance().getBoolean("short_line_toolbar_color_diy",false));
        initBackupList2.put("short_line_background_color_diy", SharedPreferencesUtil.getInstance().getBoolean("short_line_background_color_diy",false));

        initBackupList2.put("use_dpad_key", SharedPreferencesUtil.getInstance().getBoolean("use_dpad_key",false));
        initBackupList2.put("use_number_key", SharedPreferencesUtil.getInstance().getBoolean("use_number_key",false));
        initBackupList2.put("use_number_key_long", SharedPreferencesUtil.getInstance().getBoolean("use_number_key_long",false));

        initBackupList2.put("left_physical_function_key", SharedPreferencesUtil.getInstance().getBoolean("left_physical_function_key",true));
        initBackupList2.put("left_virtual_function_key", SharedPreferencesUtil.getInstance().getBoolean("left_virtual_function_key",true));
        initBackupList2.put("use_left_virtual_function_key_diy_word", SharedPreferencesUtil.getInstance().getBoolean("use_left_virtual_function_key_diy_word",false));

        initBackupList2.put("right_physical_function_key", SharedPreferencesUtil.getInstance().getBoolean("right_physical_function_key",true));
        initBackupList2.put("right_virtual_function_key", SharedPreferencesUtil.getInstance().getBoolean("right_virtual_function_key",true));
        initBackupList2.put("use_right_virtual_function_key_diy_word", SharedPreferencesUtil.getInstance().getBoolean("use_right_virtual_function_key_diy_word",false));

        initBackupList2.put("app_drawer_color_diy",SharedPreferencesUtil.getInstance().getBoolean("app_drawer_color_diy",false));
        initBackupList2.put("app_drawer_toolbar_settings_show",SharedPreferencesUtil.getInstance().getBoolean("app_drawer_toolbar_settings_show",true));
        initBackupList2.put("app_drawer_tool_color_diy",SharedPreferencesUtil.getInstance().getBoolean("app_drawer_tool_color_diy",false));
        initBackupList2.put("show_app_label",SharedPreferencesUtil.getInstance().getBoolean("show_app_label",true));
        initBackupList2.put("show_folder_label",SharedPreferencesUtil.getInstance().getBoolean("show_folder_label",true));
        initBackupList2.put("app_drawer_hide_show",SharedPreferencesUtil.getInstance().getBoolean("app_drawer_hide_show",true));

        return initBackupList2;
    }


    /**
     * Merges both maps into one fastjson2 JSONObject. No key appears in both maps, so the second
     * putAll overwrites nothing. The result is compact JSON such as
     * {"theme":"2",…,"use_dock":true}; key order follows HashMap iteration, so it is not fixed
     * from one backup to the next.
     */
    private String loadBackupData() {
        HashMap<String, String> initBackupList = initBackupList();
        HashMap<String, Boolean> initBackupList2 = initBackupList2();

        // 使用 fastjson2 将 HashMap 转换为 JSON 字符串
        JSONObject jsonObject = new JSONObject();

        jsonObject.putAll(initBackupList);
        jsonObject.putAll(initBackupList2);

        return jsonObject.toString();
    }


    /**
     * Mirrors backup(): only the neutral button opens the ACTION_OPEN_DOCUMENT picker, filtered to
     * application/json, and the chosen URI arrives in importLauncher's callback.
     */
    private void restore() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle("恢复")
                .setMessage("当点击确定后,请选择以.json结尾的备份文件.\n选择完成后会覆盖现有的一些设置选项,推荐您在恢复前先备份")
                .setPositiveButton("关闭", (dialogInterface, i) -> dialogInterface.dismiss())
                .setNeutralButton("确定", (dialogInterface, i) -> {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("application/json");
                    importLauncher.launch(intent);
                    dialogInterface.dismiss();
                })
                .create().show();
    }

    /**
     * Writes every key found in the file into preferences, including keys the backup never
     * produces. Keys absent from the file are left unchanged. A JSON true or false is stored as a
     * boolean, and anything else as its string form, so a JSON number 50 is stored as "50" and a
     * string "true" stays a string.
     */
    private void restoreData(String data) {
        // 解析 JSON 数据并存储到 SharedPreferencesUtil 中
        JSONObject jsonObject = JSONObject.parseObject(data);
        // The type of the value returned by get, not its text, decides how each key is stored. A
        // JSON null passes through String.valueOf and is stored as the string "null".
        for (String key : jsonObject.keySet()) {
            String value = String.valueOf(jsonObject.get(key));
            if(jsonObject.get(key) instanceof Boolean){
                try {
                    // Here value is the text of a Boolean, either "true" or "false", so
                    // parseBoolean gives back the original flag.
                    boolean trueOrFalse = Boolean.parseBoolean(value);
                    SharedPreferencesUtil.getInstance().setBoolean(key,trueOrFalse);
                } catch (Exception e){
                    Logger.d("bool");
                }
            } else {
                // Numbers, nested objects and arrays all land here and are stored as their text;
                // for example, the array [1,2] is stored as the string "[1,2]".
                SharedPreferencesUtil.getInstance().setString(key, value);
            }
        }
    }
}
