/*
 * Holds the views of one row in the shortcut list, which ShortcutAdapter fills with a label and
 * icon and wires for tap and long press.
 */
package me.alraria.qinlauncher2.adapter.drawer;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import me.alraria.qinlauncher2.R;

/**
 * 快捷方式列表项
 */
public class ShortcutViewHolder extends RecyclerView.ViewHolder {

    public final View view;

    public final LinearLayoutCompat llcItem;
    public final AppCompatImageView imgIcon;
    public final AppCompatTextView tvLabel;

    public ShortcutViewHolder(View itemView) {
        super(itemView);
        view = itemView;

        // These ids come from item_shortcut_linear, the layout ShortcutAdapter inflates for each
        // row; llcItem is the view that receives the tap and long press.
        llcItem = itemView.findViewById(R.id.isl_ll_item);
        imgIcon = itemView.findViewById(R.id.isl_img_icon);
        tvLabel = itemView.findViewById(R.id.isl_tv_label);
    }
}
