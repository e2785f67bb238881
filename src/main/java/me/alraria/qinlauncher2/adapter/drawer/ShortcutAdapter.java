/*
 * Lists an app's shortcuts in the shortcut popup, one row each, showing the long label when
 * present and the shortcut's icon from LauncherApps. A tap launches the shortcut through
 * SoftwareManager and closes the popup. A long press asks to save the shortcut as a 捷径 record
 * through ShortcutDao, placed after the ones already saved. Rows are only filled and wired on API
 * 25 and above.
 */
package me.alraria.qinlauncher2.adapter.drawer;

import android.content.Context;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;

import java.util.List;
import java.util.UUID;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.dao.ShortcutDao;
import me.alraria.qinlauncher2.manager.SoftwareManager;
import me.alraria.qinlauncher2.model.Shortcut;

/**
 * 快捷方式列表
 */
public class ShortcutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<ShortcutInfo> shortcutInfoList;
    private final PopupWindow popupWindow;

    public ShortcutAdapter(Context context, List<ShortcutInfo> shortcutInfoList, PopupWindow popupWindow) {
        this.context = context;
        this.shortcutInfoList = shortcutInfoList;
        this.popupWindow = popupWindow;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shortcut_linear, parent, false);
        return new ShortcutViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ShortcutViewHolder shortcutViewHolder = (ShortcutViewHolder) holder;
        View view = shortcutViewHolder.view;
        ShortcutInfo info = shortcutInfoList.get(position);

        // Below API 25 (N_MR1), rows stay as inflated, with no label, icon or listeners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // A null or empty long label falls back to the short label.
            if (info.getLongLabel() != null && !info.getLongLabel().toString().equals("")) {
                shortcutViewHolder.tvLabel.setText(info.getLongLabel().toString());
            } else {
                shortcutViewHolder.tvLabel.setText(info.getShortLabel().toString());
            }
            // A density of 0 lets LauncherApps pick the icon's density.
            Drawable icon = context.getSystemService(LauncherApps.class).getShortcutIconDrawable(info, 0);
            shortcutViewHolder.imgIcon.setImageDrawable(icon);
            shortcutViewHolder.llcItem.setOnClickListener(v -> {
                SoftwareManager.getInstance().openShortcut(context, info);
                popupWindow.dismiss();
            });
            shortcutViewHolder.llcItem.setOnLongClickListener(v -> {
                // The "是" action is attached to the negative button and "关闭" to the positive one.
                // Only "是" saves, and both close the dialog and the popup.
                new AlertDialog.Builder(view.getContext())
                        .setTitle("保存快捷方式")
                        .setMessage("是否保存快捷方式: " + info.getShortLabel() + " 到捷径中么?")
                        .setNegativeButton("是", (dialog, which) -> {
                            setupShortcut(info);
                            dialog.dismiss();
                            popupWindow.dismiss();
                        })
                        .setPositiveButton("关闭", (dialog, which) -> {
                            dialog.dismiss();
                            popupWindow.dismiss();
                        })
                        .create()
                        .show();
                // Returning true consumes the long press, so the tap listener does not also launch
                // the shortcut.
                return true;
            });
        }
    }

    @Override
    public int getItemCount() {
        return shortcutInfoList.size();
    }

    private void setupShortcut(ShortcutInfo info) {
        ShortcutDao shortcutDao = new ShortcutDao();
        List<Shortcut> shortcutList = shortcutDao.findAllShortcut();
        // The new shortcut's sorting value is the number already saved, which puts it last: with 3
        // saved it gets 3, and with none or a null list it gets 0.
        int sorting = shortcutList != null && shortcutList.size() != 0 ? shortcutList.size() : 0;

        String label;
        // The long label is stored when present, the same choice as in the row display.
        if (info.getLongLabel() != null && !info.getLongLabel().toString().equals("")) {
            label = info.getLongLabel().toString();
        } else {
            label = info.getShortLabel().toString();
        }

        // The record keeps a new 32-character id, the system's shortcut id as sid, the package,
        // the chosen label and the sorting position.
        Shortcut shortcut = Shortcut.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-", ""))
                .sid(info.getId())
                .packageName(info.getPackage())
                .shortLabel(label)
                .sorting(sorting)
                .build();
        shortcutDao.saveShortcut(shortcut);
        Logger.d("保存快捷方式: ");
    }
}
