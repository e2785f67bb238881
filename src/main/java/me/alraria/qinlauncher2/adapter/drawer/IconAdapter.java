/*
 * Feeds icon-search results into the icon-picker grid, one cell per list entry, where each entry
 * maps a key to a drawable. On bind, the entry is handed to an IconGridViewHolder, which draws it.
 * The list is kept by reference, so the position the picker's click handler uses points to the
 * entry shown in that cell.
 */
package me.alraria.qinlauncher2.adapter.drawer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.List;

import me.alraria.qinlauncher2.R;

/**
 * 图标
 */
public class IconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<LinkedHashMap<String, Drawable>> drawableList;

    public IconAdapter(Context context, List<LinkedHashMap<String, Drawable>> drawableList) {
        this.context = context;
        this.drawableList = drawableList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_icon, parent, false);
        return new IconGridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates IconGridViewHolder.
        IconGridViewHolder iconGridViewHolder = (IconGridViewHolder) holder;
        iconGridViewHolder.drawableMap = drawableList.get(position);
        iconGridViewHolder.setIcon();
    }

    @Override
    public int getItemCount() {
        return drawableList.size();
    }
}
