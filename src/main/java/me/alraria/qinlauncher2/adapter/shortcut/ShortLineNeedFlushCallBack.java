/*
 * Receives a shortcut along with the direction string chosen by a menu action.
 */
package me.alraria.qinlauncher2.adapter.shortcut;

import me.alraria.qinlauncher2.model.Shortcut;

public interface ShortLineNeedFlushCallBack {
    void flush(String direction, Shortcut shortcut);
}
