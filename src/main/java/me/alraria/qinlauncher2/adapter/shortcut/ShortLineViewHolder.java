/*
 * Holds the views of one short-line row and builds its long-press menu. The menu always offers 打开,
 * which opens the shortcut directly. Its move and delete items only report a direction string (up,
 * down or out) to the callback supplied by the adapter. When the short_line_lock preference is
 * true, those items are removed and only opening remains.
 */
package me.alraria.qinlauncher2.adapter.shortcut;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.manager.SoftwareManager;
import me.alraria.qinlauncher2.model.Shortcut;
import me.alraria.qinlauncher2.util.SharedPreferencesUtil;

public class ShortLineViewHolder extends RecyclerView.ViewHolder {

    public final View view;

    public final Context context;

    public final LinearLayoutCompat llcItem;
    public final AppCompatImageView imgIcon;
    public final AppCompatTextView tvLabel;


    /**
     * Constructor for a shortcut item.
     * @param itemView view
     * @param context context
     */
    public ShortLineViewHolder(@NonNull View itemView, Context context) {
        super(itemView);
        this.view = itemView;
        this.context = context;
        this.llcItem = itemView.findViewById(R.id.isll_ll_item);
        this.imgIcon = itemView.findViewById(R.id.isll_img_icon);
        this.tvLabel = itemView.findViewById(R.id.isll_tv_label);

    }

    /**
     * position, lastIndex and shortcutListSize are captured when the row is bound. The listener
     * runs on each long press, so the menu reflects the list as of the last bind.
     */
    public void setMenu(final Shortcut shortcut, int position, int lastIndex, int shortcutListSize, ShortLineNeedFlushCallBack callBack) {
        view.setOnCreateContextMenuListener((contextMenu, view, contextMenuInfo) -> {
            contextMenu.setHeaderTitle(shortcut.getShortLabel());
            contextMenu.add(0, 0, 0, "打开");
            contextMenu.findItem(0).setOnMenuItemClickListener(menuItem -> {
                SoftwareManager.getInstance().openShortcut(context, shortcut.getPackageName(), shortcut.getSid());
                return false;
            });
            /*
             * 开头时有向下选项
             */
            if (position == 0) {
                // A one-item list has its only row at position 0, so it gets no move item. Its
                // lastIndex is also 0, which is why the position-0 test has to come first.
                if(shortcutListSize != 1){
                    contextMenu.add(0, 2, 0, "下移");
                    contextMenu.findItem(2).setOnMenuItemClickListener(menuItem -> {
                        callBack.flush("down", shortcut);
                        return false;
                    });
                }
            }else if(position == lastIndex){
                // For example, with 3 shortcuts lastIndex is 2, so the row at position 2 can only
                // move up.
                contextMenu.add(0, 1, 0, "上移");
                contextMenu.findItem(1).setOnMenuItemClickListener(menuItem -> {
                    callBack.flush("up", shortcut);
                    return false;
                });
            }else{
                // Rows between the two ends get both up and down.
                contextMenu.add(0, 1, 0, "上移");
                contextMenu.findItem(1).setOnMenuItemClickListener(menuItem -> {
                    callBack.flush("up", shortcut);
                    return false;
                });
                contextMenu.add(0, 2, 0, "下移");
                contextMenu.findItem(2).setOnMenuItemClickListener(menuItem -> {
                    callBack.flush("down", shortcut);
                    return false;
                });
            }
            contextMenu.add(0, 3, 0, "删除");
            contextMenu.findItem(3).setOnMenuItemClickListener(menuItem -> {
                // Removal is confirmed first, and only the negative button labelled 是 sends out to
                // the callback.
                new AlertDialog.Builder(this.view.getContext())
                        .setTitle("删除快捷方式")
                        .setMessage("需要从捷径中删除快捷方式: " + shortcut.getShortLabel() + " ?")
                        .setNegativeButton("是", (dialogInterface, i) -> {
                            callBack.flush("out", shortcut);
                            dialogInterface.dismiss();
                        })
                        .setPositiveButton("关闭", (dialogInterface, i) -> dialogInterface.dismiss())
                        .create()
                        .show();
                return false;
            });
            // Removing by id leaves only 打开 (id 0). removeItem on an id not present, such as 1 on
            // the first row, does nothing.
            if(SharedPreferencesUtil.getInstance().getBoolean("short_line_lock",false)){
                contextMenu.removeItem(1);
                contextMenu.removeItem(2);
                contextMenu.removeItem(3);
            }
        });
    }
}
