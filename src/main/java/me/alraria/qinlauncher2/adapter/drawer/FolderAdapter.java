/*
 * Binds the apps of one folder into grid cells, each built from item_folder_grid as a
 * FolderGridViewHolder. Binding fills the label and icon, launches the app on tap, and speaks the
 * label on focus through the shared speech helper. On a long press it hands the position, the list
 * bounds and the flush callback to the holder, which builds the context menu. The callback is held
 * here only to be passed on, and stays null until setFlush is called.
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
import me.alraria.qinlauncher2.adapter.NeedFlushCallBack;
import me.alraria.qinlauncher2.manager.IconManager;
import me.alraria.qinlauncher2.manager.SoftwareManager;
import me.alraria.qinlauncher2.model.App;
import me.alraria.qinlauncher2.util.TextToSpeechUtil;
import me.alraria.qinlauncher2.viewmodel.drawer.DrawerViewModel;

/*
 * File: FolderAdapter.java
 * -------------------
 * Folder app list adapter
 */
public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    private final Context context;

    public final DrawerViewModel viewModel;

    /**
     * Set through setFlush. Each long press passes the current value to the holder, which calls it
     * for move up, move down, out of folder and after an edit is saved.
     */
    private NeedFlushCallBack needFlushCallBack;

    /**
     * Kept as given. getItemCount and every bind read it directly, so each position indexes into
     * this list.
     */
    private final List<App> appInFolderList;
    private final TextToSpeechUtil textToSpeechUtil;

    public FolderAdapter(Activity activity, Context context,
                         DrawerViewModel viewModel, List<App> appInFolderList,
                         TextToSpeechUtil textToSpeechUtil) {
        this.activity = activity;
        this.context = context;
        this.viewModel = viewModel;
        this.appInFolderList = appInFolderList;
        this.textToSpeechUtil = textToSpeechUtil;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // folder grid style is item_folder_grid
        View view;
        RecyclerView.ViewHolder holder;

        view = LayoutInflater.from(context).inflate(R.layout.item_folder_grid, parent, false);
        holder = new FolderGridViewHolder(activity, context, viewModel, view);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        FolderGridViewHolder itemHolder = (FolderGridViewHolder) holder;
        // The holder keeps the bound app so its menu and dialogs act on it. It is set first
        // because the focus listener and the icon lookup below read it from the holder.
        itemHolder.appInFolder = appInFolderList.get(position);
        itemHolder.tvLabel.setText(itemHolder.appInFolder.getLabel());

        itemHolder.setIconAndLabelSize(context);

        // Reads the app again from the list by the bound position and launches it by package and
        // class name.
        itemHolder.llcItem.setOnClickListener(v -> SoftwareManager.getInstance().openApplication(activity, context, appInFolderList.get(position).getPackageName(),
                appInFolderList.get(position).getClazzName()));

        itemHolder.llcItem.setOnLongClickListener(v -> {
            // Passing size - 1 and size lets the holder tell a first, last or only item apart when
            // choosing its menu. Returning true consumes the long click, so no tap follows it.
            itemHolder.setMenu(position, appInFolderList.size() - 1, appInFolderList.size(), needFlushCallBack);
            return true;
        });

        // Gaining focus reads the label aloud and losing it stops any speech, so moving focus
        // between cells speaks only the cell just reached.
        itemHolder.llcItem.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                textToSpeechUtil.speak(itemHolder.appInFolder.getLabel());
            } else {
                textToSpeechUtil.stopTextToSpeech();
            }
        });

        Drawable drawable = IconManager.getInstance().getApplicationIcon(itemHolder.appInFolder);

        itemHolder.imgIcon.setImageDrawable(drawable);
    }

    @Override
    public int getItemCount() {
        return appInFolderList.size();
    }

    /**
     * Holders receive whatever this holds at the moment of each long press, so it must be set
     * before any menu action runs.
     */
    public void setFlush(NeedFlushCallBack flush) {
        this.needFlushCallBack = flush;
    }

}
