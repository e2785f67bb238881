/*
 * Lazily created single instance that reads and writes typed values in one named private
 * preferences file through the application context from MyApplication. Every method fetches the
 * SharedPreferences handle again before use, so the field only holds whatever the last call
 * obtained, and writers commit with apply.
 */
package me.alraria.qinlauncher2.util;

import android.content.Context;
import android.content.SharedPreferences;

import me.alraria.qinlauncher2.MyApplication;

public class SharedPreferencesUtil {

    private static SharedPreferencesUtil sharedPreferencesUtil;
    /**
     * Every getter and setter opens this same file, so keys are shared with any other code that
     * uses this name.
     */
    private static final String FILES_NAME = "me.alraria.qinlauncher2_preferences";
    private SharedPreferences sharedPreferences;

    private SharedPreferencesUtil() {
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static SharedPreferencesUtil getInstance() {
        if (sharedPreferencesUtil == null) {
            sharedPreferencesUtil = new SharedPreferencesUtil();
        }
        return sharedPreferencesUtil;
    }

    public String getString(String key, String defaultValue) {
        // If the key holds a value of another type, SharedPreferences throws ClassCastException
        // instead of returning the default.
        sharedPreferences = MyApplication.getInstance().getSharedPreferences(FILES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defaultValue);
    }

    public void setString(String key, String value) {
        sharedPreferences = MyApplication.getInstance().getSharedPreferences(FILES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // apply updates the in-memory values at once, so an immediate getString already sees the
        // new value, while the disk write runs in the background and reports no failure.
        editor.apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        sharedPreferences = MyApplication.getInstance().getSharedPreferences(FILES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        sharedPreferences = MyApplication.getInstance().getSharedPreferences(FILES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public int getInt(String key, int defaultValue) {
        sharedPreferences = MyApplication.getInstance().getSharedPreferences(FILES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, defaultValue);
    }

    public void setInt(String key, int value) {
        sharedPreferences = MyApplication.getInstance().getSharedPreferences(FILES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public float getFloat(String key, float defaultValue) {
        sharedPreferences = MyApplication.getInstance().getSharedPreferences(FILES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getFloat(key, defaultValue);
    }

    public void setFloat(String key, float value) {
        sharedPreferences = MyApplication.getInstance().getSharedPreferences(FILES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    /**
     * Removing a key that does not exist changes nothing; after removal every getter returns its
     * default for that key.
     */
    public void deleteByKey(String key) {
        sharedPreferences = MyApplication.getInstance().getSharedPreferences(FILES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.apply();
    }
}
