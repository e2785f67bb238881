/*
 * Binds a list of apps and folders to a RecyclerView, using one big-icon layout for every item.
 * onCreateViewHolder inflates that layout, records each new holder in viewHolderList and returns
 * it. onBindViewHolder sets the icon, label and listeners and then applies sizing. A click
 * launches an app through SoftwareManager or has the holder open a folder, and focus speaks the
 * label through the shared TextToSpeechUtil.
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

import java.util.ArrayList;
import java.util.List;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.manager.IconManager;
import me.alraria.qinlauncher2.manager.SoftwareManager;
import me.alraria.qinlauncher2.model.AppAndFolder;
import me.alraria.qinlauncher2.util.TextToSpeechUtil;
import me.alraria.qinlauncher2.view.drawer.DrawerFragment;
import me.alraria.qinlauncher2.viewmodel.drawer.DrawerViewModel;

public class DrawerBigIconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * This list grows by one for every holder created and keeps a reference to each of them; nothing
   * in this class removes entries.
   */
  private List<RecyclerView.ViewHolder> viewHolderList;
  // ui
  private Activity activity;
  private Context context;
  private DrawerFragment fragment;
  // 数据源
  private DrawerViewModel viewModel;
  private TextToSpeechUtil textToSpeechUtil;
  // app和folder
  private List<AppAndFolder> appAndFolderList;

  /**
   * The activity and context are taken as separate arguments rather than derived from the
   * fragment. The list is stored by reference, so later changes to it need an adapter notify call.
   */
  public DrawerBigIconAdapter(Activity activity, Context context, DrawerFragment fragment, DrawerViewModel viewModel, TextToSpeechUtil textToSpeechUtil, List<AppAndFolder> appAndFolderList) {
    this.viewHolderList = new ArrayList<>(16);
    this.activity = activity;
    this.context = context;

    this.fragment = fragment;

    this.viewModel = viewModel;

    this.textToSpeechUtil = textToSpeechUtil;
    // app和folder
    this.appAndFolderList = appAndFolderList;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // getItemViewType is not overridden, so viewType is always 0 and one layout serves both apps
    // and folders.
    View view = LayoutInflater.from(context).inflate(R.layout.item_drawer_big_icon, parent, false);

    DrawerBigIconViewHolder drawerBigIconViewHolder = new DrawerBigIconViewHolder(activity, context, fragment, view, viewModel, textToSpeechUtil);

    viewHolderList.add(drawerBigIconViewHolder);

    return drawerBigIconViewHolder;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    DrawerBigIconViewHolder drawerBigIconViewHolder = (DrawerBigIconViewHolder) holder;

    // app和folder
    AppAndFolder appAndFolder = appAndFolderList.get(position);

    // 赋值给holder
    drawerBigIconViewHolder.appAndFolder = appAndFolder;

    // Apps show their own icon from IconManager and folders show a fixed drawable resource. Sizing
    // is applied after both branches, using setIconAndLabelSize for apps and folders alike.
    if (appAndFolder.isApp()) {
      // icon
      Drawable drawable = IconManager.getInstance().getApplicationIcon(appAndFolder.getApp());

      drawerBigIconViewHolder.imgApp0.setImageDrawable(drawable);
      // label
      drawerBigIconViewHolder.tvApp0.setText(appAndFolder.getApp().getLabel());
      // onclick
      drawerBigIconViewHolder.view.setOnClickListener(view -> {
        // The click lambda captures the local appAndFolder, while the focus listener reads the
        // holder field. Both point to the same item until the next bind, which replaces both
        // listeners.
        SoftwareManager.getInstance().openApplication(activity, context, appAndFolder.getApp().getPackageName(), appAndFolder.getApp().getClazzName());
      });

      drawerBigIconViewHolder.view.setOnFocusChangeListener((view, hasFocus) -> {
        if (hasFocus) {
          textToSpeechUtil.speak(drawerBigIconViewHolder.appAndFolder.getApp().getLabel());
        } else {
          textToSpeechUtil.stopTextToSpeech();
        }
      });
    } else {
      // icon
      Drawable drawable = context.getResources().getDrawable(R.drawable.icon_folder, null);

      drawerBigIconViewHolder.imgApp0.setImageDrawable(drawable);
      // label
      drawerBigIconViewHolder.tvApp0.setText(appAndFolder.getFolder().getFolderName());
      // onclick
      drawerBigIconViewHolder.view.setOnClickListener(view -> {
        // A folder click is handled by the holder, which has the fragment and view model it was
        // built with.
        drawerBigIconViewHolder.openFolder();
      });
      drawerBigIconViewHolder.view.setOnFocusChangeListener((view, hasFocus) -> {
        if (hasFocus) {
          // Folder names are spoken after a fixed folder prefix, so they sound different from app
          // labels.
          textToSpeechUtil.speak("文件夹:" + drawerBigIconViewHolder.appAndFolder.getFolder().getFolderName());
        } else {
          textToSpeechUtil.stopTextToSpeech();
        }
      });
    }
    // 设置大小
    drawerBigIconViewHolder.setIconAndLabelSize(context);
  }

  @Override
  public int getItemCount() {
    // The item count follows the shared list's current size; apps and folders each count as one
    // item.
    return appAndFolderList.size();
  }
}
