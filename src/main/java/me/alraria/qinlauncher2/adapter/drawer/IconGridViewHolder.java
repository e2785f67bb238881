/*
 * Holds one cell of the icon-picker grid and shows the drawable from the map IconAdapter assigns
 * before it calls setIcon.
 */
package me.alraria.qinlauncher2.adapter.drawer;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.Set;

import me.alraria.qinlauncher2.R;

public class IconGridViewHolder extends RecyclerView.ViewHolder {

    public final View view;
    public final LinearLayoutCompat llItem;
    public final AppCompatImageView imgIcon;

    /**
     * Package-private so that IconAdapter can set it on each bind before calling setIcon.
     */
    LinkedHashMap<String, Drawable> drawableMap;

    public IconGridViewHolder(View itemView) {
        super(itemView);
        view = itemView;

        llItem = itemView.findViewById(R.id.isi_ll_item);
        imgIcon = itemView.findViewById(R.id.isi_img_icon);
    }

    public void setIcon() {
        if (drawableMap != null) {
            Set<String> keys = drawableMap.keySet();
            // Each entry replaces the image, so with several entries the last one in insertion
            // order is shown. If the map is null, the cell keeps whatever image it had before.
            for (String key : keys) {
                imgIcon.setImageDrawable(drawableMap.get(key));
            }
        }
    }

}
