/*
 * Feeds a list of StandardDesktopModel entries to a RecyclerView, inflating one settings row per
 * entry and leaving the binding to StandardDesktopPageSettingsViewHolder. The adapter keeps the
 * list by reference, so the item count always follows the list's current size. The fragment passed
 * in is handed to every holder and receives each row's menu actions.
 */
package me.alraria.qinlauncher2.adapter.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.model.StandardDesktopModel;
import me.alraria.qinlauncher2.view.settings.StandardDesktopPageSettingsFragment;

public class StandardDesktopPageSettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private StandardDesktopPageSettingsFragment fragment;
    private List<StandardDesktopModel> standardDesktopModelList;

    public StandardDesktopPageSettingsAdapter(List<StandardDesktopModel> standardDesktopModelList, StandardDesktopPageSettingsFragment fragment, Context context) {
        this.context = context;
        this.fragment = fragment;
        this.standardDesktopModelList = standardDesktopModelList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so that the layout's params resolve against it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_standard_page_settings_linear, parent, false);
        return new StandardDesktopPageSettingsViewHolder(view, fragment, context);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates this holder type.
        StandardDesktopPageSettingsViewHolder viewHolder = (StandardDesktopPageSettingsViewHolder) holder;
        viewHolder.initItem(this.standardDesktopModelList, position);
    }

    @Override
    public int getItemCount() {
        return this.standardDesktopModelList.size();
    }

}
