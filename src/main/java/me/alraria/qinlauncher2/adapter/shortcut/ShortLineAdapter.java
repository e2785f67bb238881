/*
 * Binds each Shortcut into a short-line list row with an app icon found by package name, the
 * shortcut's label, and a tap that opens the shortcut through SoftwareManager. Icon and label
 * sizes are read from preferences on every bind. Each row's context menu reports moves and
 * removals through a ShortLineNeedFlushCallBack. That callback must be set with setFlush before
 * rows are bound, because binding passes along whatever value the field holds.
 */
package me.alraria.qinlauncher2.adapter.shortcut;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.dao.AppDao;
import me.alraria.qinlauncher2.manager.IconManager;
import me.alraria.qinlauncher2.manager.SoftwareManager;
import me.alraria.qinlauncher2.model.App;
import me.alraria.qinlauncher2.model.Shortcut;
import me.alraria.qinlauncher2.util.DisplayUtil;
import me.alraria.qinlauncher2.util.SharedPreferencesUtil;

public class ShortLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;

    private final List<Shortcut> shortcutList;

    /**
     * This is null until setFlush is called, and rows bound before then keep a null callback in
     * their menu.
     */
    private ShortLineNeedFlushCallBack needFlushCallBack;

    public ShortLineAdapter(Context context, List<Shortcut> shortcutList) {
        this.context = context;
        this.shortcutList = shortcutList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_short_line_linear,parent,false);
        return new ShortLineViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        Shortcut shortcut = shortcutList.get(position);

        ShortLineViewHolder viewHolder = (ShortLineViewHolder) holder;

        // lastIndex and size are passed separately. With 4 shortcuts, the row at position 3 is the
        // last one and gets only a move up.
        viewHolder.setMenu(shortcut, position, shortcutList.size()-1, shortcutList.size(), needFlushCallBack);

        // icon size
        float iconSize = Float.parseFloat(SharedPreferencesUtil.getInstance().getString("shortcut_icon_size", "60"));

        // set app icon
        List<App> appList = new AppDao().findAppByPackageName(shortcut.getPackageName());
        // The icon is set only when exactly one app matches the package name; with none or
        // several, the image view is cleared.
        if (appList.size() == 1) {
            App app = appList.get(0);
            Drawable icon = IconManager.getInstance().getApplicationIcon(app);
            viewHolder.imgIcon.setImageDrawable(icon);
            ViewGroup.LayoutParams params = viewHolder.imgIcon.getLayoutParams();
            // Width and height come from the same dp value, so the icon is square. That value is
            // parsed from the shortcut_icon_size string, and a non-numeric value makes parseFloat
            // throw.
            params.height = DisplayUtil.dpToPx(this.context,iconSize);
            params.width = DisplayUtil.dpToPx(this.context,iconSize);
            viewHolder.imgIcon.setLayoutParams(params);
        } else {
            // Clearing the drawable matters because holders are recycled and would otherwise keep
            // the previous row's icon.
            viewHolder.imgIcon.setImageDrawable(null);
        }

        viewHolder.tvLabel.setText(shortcut.getShortLabel());

        float textSize = Float.parseFloat(SharedPreferencesUtil.getInstance().getString("shortcut_label_size", "20"));
        viewHolder.tvLabel.setTextSize(textSize);

        ViewGroup.LayoutParams layoutParams = viewHolder.tvLabel.getLayoutParams();
        // The label is made as tall as the icon so that text and icon share one row height. Unlike
        // the icon sizing, this runs even when no app matched.
        layoutParams.height = DisplayUtil.dpToPx(this.context,iconSize);
        viewHolder.tvLabel.setLayoutParams(layoutParams);

         // A tap opens the shortcut by package name and sid, the same call the menu's 打开 item
         // makes.
         viewHolder.llcItem.setOnClickListener(view -> SoftwareManager.getInstance()
                 .openShortcut(context,
                         shortcut.getPackageName(),
                         shortcut.getSid()));

     }

    @Override
    public int getItemCount() {
        return shortcutList.size();
    }


    public void setFlush(ShortLineNeedFlushCallBack needFlushCallBack) {
        this.needFlushCallBack = needFlushCallBack;
    }
}
