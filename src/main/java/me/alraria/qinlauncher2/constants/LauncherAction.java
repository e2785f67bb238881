/*
 * Enumerates eight launcher actions, each pairing an action string such as "open volume" with a
 * label name such as "action_label_volume"; both final fields are set once by the constructor and
 * only read through the two getters.
 */
package me.alraria.qinlauncher2.constants;

public enum LauncherAction {

    NO("no", "action_label_no"),

    SHORT_LINE("open short line", "action_label_short_line"),

    APP_DRAWER("open app drawer", "action_label_app_drawer"),

    VOLUME("open volume", "action_label_volume"),

    FLASHLIGHT("open flashlight", "action_label_flashlight"),

    LAUNCHER_SETTINGS("open launcher settings", "action_label_launcher_settings"),

    OPEN_NOTIFICATION("open notification", "action_label_open_notification"),

    OPEN_HIDDEN_APP_DRAWER("open hidden app drawer", "action_label_open_hidden_app_drawer");

    private final String action;
    private final String resLabel;

    LauncherAction(String action, String resLabel) {
        this.action = action;
        this.resLabel = resLabel;
    }

    public String getAction() {
        return action;
    }

    public String getResLabel() {
        return resLabel;
    }

}
