/*
 * Answers connectivity questions from the active network reported by ConnectivityManager, reached
 * through the application context from MyApplication, so callers pass no Context.
 */
package me.alraria.qinlauncher2.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import me.alraria.qinlauncher2.MyApplication;

public class NetWorkUtil {
    public static boolean networkConnected() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();
        // No active network, or one that is not available, counts as disconnected; otherwise the
        // result is whether it has finished connecting.
        if (networkinfo == null || !networkinfo.isAvailable()) {
            return false;
        }
        return networkinfo.isConnected();
    }

    public static boolean wifiConnected() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = manager.getActiveNetworkInfo();
        // Checks only the active network's type, not whether it is connected; no active network
        // gives false.
        return wifiInfo != null && wifiInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean mobileConnected() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = manager.getActiveNetworkInfo();
        // Same type-only check as wifiConnected, applied to cellular data.
        return mobileInfo != null && mobileInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
