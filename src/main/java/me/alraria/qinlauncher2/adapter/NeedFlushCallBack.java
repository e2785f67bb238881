package me.alraria.qinlauncher2.adapter;

import me.alraria.qinlauncher2.model.App;
import me.alraria.qinlauncher2.model.Folder;

/**
 * 刷新回调
 */
public interface NeedFlushCallBack {
  /**
   * @param flag   刷新类型
   * @param app    应用
   * @param folder 文件夹
   */
  void flush(String flag, App app, Folder folder);
}
