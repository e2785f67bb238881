/*
 * Reacts to package install, update, change and removal broadcasts by taking the package name from
 * the intent data and passing it to the shared SoftwareManager instance, one manager call per
 * action.
 */
package me.alraria.qinlauncher2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Objects;

import me.alraria.qinlauncher2.manager.SoftwareManager;

public class AppReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast with no action makes requireNonNull throw NullPointerException; any action
        // not listed matches no case and is ignored.
        switch (Objects.requireNonNull(intent.getAction())) {
            case Intent.ACTION_PACKAGE_ADDED: { //安装
                // The data string has the form "package:<name>", so dropping the first 8
                // characters (the length of "package:") leaves only the package name.
                String packageName = intent.getDataString().substring(8);
                SoftwareManager.getInstance().addPackage(context, packageName);
            }
            break;
            case Intent.ACTION_PACKAGE_REPLACED: { //替换
                String packageName = intent.getDataString().substring(8);
                SoftwareManager.getInstance().replacePackage(context, packageName);
            }
            break;
            case Intent.ACTION_PACKAGE_CHANGED: { //改变
                String packageName = intent.getDataString().substring(8);
                SoftwareManager.getInstance().changePackage(context, packageName);
            }
            break;
            case Intent.ACTION_PACKAGE_REMOVED: { //卸载
                String packageName = intent.getDataString().substring(8);
                // Unlike the other three calls, removal passes no Context.
                SoftwareManager.getInstance().removePackage(packageName);
            }
        }
    }
}
