/*
 * Binds a list of apps and folders to a RecyclerView in one of two layouts, picked once by the
 * style passed in: 0 gives grid items, any other value gives list items. getItemViewType returns
 * the same type for every position, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder fills in the label, icon and sizes and sets the click and focus listeners. A
 * click launches an app through SoftwareManager or asks the holder to open a folder. Gaining focus
 * reads the label aloud through the shared TextToSpeechUtil, and losing focus stops the speech.
 */
package me.alraria.qinlauncher2.adapter.drawer;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.manager.IconManager;
import me.alraria.qinlauncher2.manager.SoftwareManager;
import me.alraria.qinlauncher2.model.AppAndFolder;
import me.alraria.qinlauncher2.util.TextToSpeechUtil;
import me.alraria.qinlauncher2.view.drawer.DrawerFragment;
import me.alraria.qinlauncher2.viewmodel.drawer.DrawerViewModel;

public class DrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private final Activity activity;
  private final Context context;
  private final DrawerFragment fragment;
  private final DrawerViewModel viewModel;
  // 数据源
  private final List<AppAndFolder> appAndFolderList;
  // 样式
  private final int appDrawerStyle;
  /**
   * One speech helper is shared by every holder and by every listener set in onBindViewHolder.
   */
  private final TextToSpeechUtil textToSpeechUtil;

  public DrawerAdapter(DrawerFragment fragment, DrawerViewModel viewModel, List<AppAndFolder> appAndFolderList, int appDrawerStyle, TextToSpeechUtil textToSpeechUtil) {
    // requireActivity and requireContext throw IllegalStateException when the fragment is not
    // attached, so the adapter must be built while it is attached.
    this.activity = fragment.requireActivity();
    this.context = fragment.requireContext();

    this.fragment = fragment;
    this.viewModel = viewModel;

    // The list is kept by reference, not copied, so getItemCount and onBindViewHolder see its
    // current contents, and whoever changes it must also notify the adapter.
    this.appAndFolderList = appAndFolderList;

    this.appDrawerStyle = appDrawerStyle;

    this.textToSpeechUtil = textToSpeechUtil;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // viewType comes from getItemViewType, so it is 0 or 1; any value but 0 gets the list layout.
    if (viewType == 0) { // 网格
      View view = LayoutInflater.from(context).inflate(R.layout.item_drawer_grid, parent, false);
      return new DrawerGridViewHolder(activity, context, fragment, view, viewModel, textToSpeechUtil);
    }
    else { // 列表
      View view = LayoutInflater.from(context).inflate(R.layout.item_drawer_linear, parent, false);
      return new DrawerLinearViewHolder(activity, context, fragment, view, viewModel, textToSpeechUtil);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // The type is recomputed from the style rather than read from the holder; it still matches the
    // holder's class because the same method chose the layout in onCreateViewHolder.
    int viewType = getItemViewType(position);

    if (viewType == 0) {
      DrawerGridViewHolder drawerGridViewHolder = (DrawerGridViewHolder) holder;

      // app或folder
      drawerGridViewHolder.appAndFolder = appAndFolderList.get(position);

      // appAndFolder is set on the holder before the listeners below, which read it when the event
      // fires rather than capturing the position, so a recycled holder acts on the item it now
      // shows.
      if (drawerGridViewHolder.appAndFolder.isApp()) { // 应用
        // Listeners are replaced on every bind, so a holder reused for a folder does not keep an
        // app's launch action.
        drawerGridViewHolder.llcItem.setOnClickListener(v -> {
          // 启动app
          SoftwareManager.getInstance().openApplication(activity, context, drawerGridViewHolder.appAndFolder.getApp().getPackageName(), drawerGridViewHolder.appAndFolder.getApp().getClazzName());
        });
        drawerGridViewHolder.llcItem.setOnFocusChangeListener((v, hasFocus) -> {
          if (hasFocus) {
            textToSpeechUtil.speak(drawerGridViewHolder.appAndFolder.getApp().getLabel());
          } else {
            textToSpeechUtil.stopTextToSpeech();
          }
        });
        // label
        drawerGridViewHolder.tvLabel.setText(drawerGridViewHolder.appAndFolder.getApp().getLabel());
        // label和icon大小
        drawerGridViewHolder.setIconAndLabelSize(context);
        // icon
        Drawable drawable = IconManager.getInstance().getApplicationIcon(drawerGridViewHolder.appAndFolder.getApp());

        drawerGridViewHolder.imgIcon.setImageDrawable(drawable);

      } else { // 文件夹
        // Folders use the folder sizing method and a fixed drawable resource instead of a per-app
        // icon.
        drawerGridViewHolder.llcItem.setOnClickListener(v -> {
          // 启动folder
          drawerGridViewHolder.openFolder();
        });
        drawerGridViewHolder.llcItem.setOnFocusChangeListener((v, hasFocus) -> {
          if (hasFocus) {
            // The folder name is spoken after a fixed folder prefix, so a folder sounds different
            // from an app.
            textToSpeechUtil.speak("文件夹:" + drawerGridViewHolder.appAndFolder.getFolder().getFolderName());
          } else {
            textToSpeechUtil.stopTextToSpeech();
          }
        });
        // label
        drawerGridViewHolder.tvLabel.setText(drawerGridViewHolder.appAndFolder.getFolder().getFolderName());
        // label和icon大小
        drawerGridViewHolder.setFolderIconAndSize(context);
        // icon
        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_folder, null);

        drawerGridViewHolder.imgIcon.setImageDrawable(drawable);
      }

    }
    else if (viewType == 1) {
      // This branch mirrors the grid branch step for step with the list holder, so a change made
      // to one branch usually needs the same change here.
      DrawerLinearViewHolder drawerLinearViewHolder = (DrawerLinearViewHolder) holder;

      // app或folder
      drawerLinearViewHolder.appAndFolder = appAndFolderList.get(position);

      if (drawerLinearViewHolder.appAndFolder.isApp()) { // 应用
        drawerLinearViewHolder.llcItem.setOnClickListener(v -> {
          // 启动app
          SoftwareManager.getInstance().openApplication(activity, context, drawerLinearViewHolder.appAndFolder.getApp().getPackageName(), drawerLinearViewHolder.appAndFolder.getApp().getClazzName());
        });
        drawerLinearViewHolder.llcItem.setOnFocusChangeListener((v, hasFocus) -> {
          if (hasFocus) {
            textToSpeechUtil.speak(drawerLinearViewHolder.appAndFolder.getApp().getLabel());
          } else {
            textToSpeechUtil.stopTextToSpeech();
          }
        });
        // label
        drawerLinearViewHolder.tvLabel.setText(drawerLinearViewHolder.appAndFolder.getApp().getLabel());
        // label和icon大小
        drawerLinearViewHolder.setIconAndLabelSize(context);
        // icon
        Drawable drawable = IconManager.getInstance().getApplicationIcon(drawerLinearViewHolder.appAndFolder.getApp());

        drawerLinearViewHolder.imgIcon.setImageDrawable(drawable);

      } else { // 文件夹
        drawerLinearViewHolder.llcItem.setOnClickListener(v -> {
          // 启动folder
          drawerLinearViewHolder.openFolder();
        });
        drawerLinearViewHolder.llcItem.setOnFocusChangeListener((v, hasFocus) -> {
          if (hasFocus) {
            textToSpeechUtil.speak("文件夹:" + drawerLinearViewHolder.appAndFolder.getFolder().getFolderName());
          } else {
            textToSpeechUtil.stopTextToSpeech();
          }
        });
        // label
        drawerLinearViewHolder.tvLabel.setText(drawerLinearViewHolder.appAndFolder.getFolder().getFolderName());
        // label和icon大小
        drawerLinearViewHolder.setFolderIconAndSize(context);
        // icon
        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_folder, null);

        drawerLinearViewHolder.imgIcon.setImageDrawable(drawable);
      }

    }
  }

  @Override
  public int getItemCount() {
    return appAndFolderList.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Example: style 0 makes every position return 0 (grid); style 1 or 2 makes every position
    // return 1 (list).
    if (appDrawerStyle == 0) {
      return 0;
    }
    else {
      return 1;
    }
  }
}
