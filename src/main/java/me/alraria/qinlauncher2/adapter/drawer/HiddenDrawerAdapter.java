/*
 * Lists the hidden apps in one of two layouts chosen by the style passed to the constructor: 0
 * gives the grid layout, and any other value the linear one. getItemViewType returns the same type
 * for every position, so each holder created matches the cast done in onBindViewHolder. Only
 * entries whose isApp is true get a label, an icon, a launch-on-tap listener and a focus listener
 * that speaks the label. Folder entries are bound with no listeners or content set.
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
import me.alraria.qinlauncher2.view.drawer.HiddenDrawerFragment;
import me.alraria.qinlauncher2.viewmodel.drawer.DrawerViewModel;

/*
 * File: HiddenDrawerAdapter.java
 * -------------------------
 * Hidden App Drawer RecyclerView Adapter
 */
public class HiddenDrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Dependent on external Context
    private final Activity activity;
    private final Context context;
    private final HiddenDrawerFragment fragment;

    private final DrawerViewModel viewModel;

    private final List<AppAndFolder> appAndFolderList;
    /**
     * Fixed at construction, so changing the style needs a new adapter.
     */
    private final int appDrawerStyle;

    private final TextToSpeechUtil textToSpeechUtil;

    public HiddenDrawerAdapter(HiddenDrawerFragment fragment,
                               DrawerViewModel viewModel, List<AppAndFolder> appAndFolderList,
                               int appDrawerStyle, TextToSpeechUtil textToSpeechUtil) {
        // requireActivity and requireContext throw if the fragment is not attached, so the adapter
        // must be built while it is attached.
        this.activity = fragment.requireActivity();
        this.context = fragment.requireContext();
        this.fragment = fragment;
        this.viewModel = viewModel;
        this.appAndFolderList = appAndFolderList;
        this.appDrawerStyle = appDrawerStyle;
        this.textToSpeechUtil = textToSpeechUtil;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Select a different xmlLayout for parent based on the return value of getItemViewType
        View view;
        RecyclerView.ViewHolder holder;

        // Type 0 comes only from a grid style. The other branch takes every remaining value, so
        // both results of getItemViewType land here.
        if (viewType == 0) {
            // GRID item_drawer_grid
            view = LayoutInflater.from(context).inflate(R.layout.item_drawer_grid, parent, false);
            holder = new HiddenDrawerGridViewHolder(activity, context, fragment, view, viewModel, textToSpeechUtil);
        } else {
            // LINEAR item_drawer_linear
            view = LayoutInflater.from(context).inflate(R.layout.item_drawer_linear, parent, false);
            holder = new HiddenDrawerLinearViewHolder(activity, context, fragment, view, viewModel, textToSpeechUtil);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Recomputed rather than read from the holder. Because appDrawerStyle is final, it always
        // matches the type the holder was created with: style 1 gives type 1 and a linear holder.
        int viewType = getItemViewType(position);

        // Set the corresponding data to the parent layout corresponding to the return value of getItemViewType
        if (viewType == 0) {
            // Application Styles for GRID
            HiddenDrawerGridViewHolder itemHolder = (HiddenDrawerGridViewHolder) holder;
            // The holder keeps the entry so its own menu code can act on it.
            itemHolder.appAndFolder = appAndFolderList.get(position);

            // Folders are ignored
            if (itemHolder.appAndFolder.isApp()) {
                // App

                itemHolder.llcItem.setOnClickListener(v -> SoftwareManager.getInstance().openApplication(activity, context, itemHolder.appAndFolder.getApp().getPackageName(),
                        itemHolder.appAndFolder.getApp().getClazzName()));

                // Gaining focus speaks the app label and losing it stops speech, so only the
                // focused item is read.
                itemHolder.llcItem.setOnFocusChangeListener((v, hasFocus) -> {
                    if (hasFocus) {
                        textToSpeechUtil.speak(itemHolder.appAndFolder.getApp().getLabel());
                    } else {
                        textToSpeechUtil.stopTextToSpeech();
                    }
                });

                itemHolder.tvLabel.setText(itemHolder.appAndFolder.getApp().getLabel());

                // The size is applied on every bind, after the label is set.
                itemHolder.setIconAndLabelSize(context);

                Drawable drawable = IconManager.getInstance().getApplicationIcon(itemHolder.appAndFolder.getApp());

                itemHolder.imgIcon.setImageDrawable(drawable);
            }

        } else if (viewType == 1) {
            // Application Styles for LINEAR
            HiddenDrawerLinearViewHolder itemHolder = (HiddenDrawerLinearViewHolder) holder;
            // Same steps as the grid branch, but with the linear holder's views.
            itemHolder.appAndFolder = appAndFolderList.get(position);

            // Folders are ignored
            if (itemHolder.appAndFolder.isApp()) {
                // App

                itemHolder.llcItem.setOnClickListener(v -> SoftwareManager.getInstance().openApplication(activity, context, itemHolder.appAndFolder.getApp().getPackageName(),
                        itemHolder.appAndFolder.getApp().getClazzName()));

                itemHolder.llcItem.setOnFocusChangeListener((v, hasFocus) -> {
                    if (hasFocus) {
                        textToSpeechUtil.speak(itemHolder.appAndFolder.getApp().getLabel());
                    } else {
                        textToSpeechUtil.stopTextToSpeech();
                    }
                });

                itemHolder.tvLabel.setText(itemHolder.appAndFolder.getApp().getLabel());

                itemHolder.setIconAndLabelSize(context);

                Drawable drawable = IconManager.getInstance().getApplicationIcon(itemHolder.appAndFolder.getApp());

                itemHolder.imgIcon.setImageDrawable(drawable);
            }
        }

    }

    /**
     * Counts folder entries too, so they take a slot even though nothing is bound into them.
     */
    @Override
    public int getItemCount() {
        return appAndFolderList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Two view types, matched to the AppStyle value
        // 0- GRID
        // 1- LINEAR
        // The number here is for onCreateViewHolder who decides which recyclerView layout styles to display
        if (appDrawerStyle == 0) { // grid
            return 0;
        } else { // linear
            return 1;
        }
    }
}
