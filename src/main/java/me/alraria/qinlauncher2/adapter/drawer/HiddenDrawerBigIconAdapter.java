/*
 * Binds a list of AppAndFolder entries into big-icon grid cells for the hidden-apps drawer.
 * onCreateViewHolder inflates a cell, builds a HiddenDrawerBigIconViewHolder around the shared
 * activity, fragment, view model and speech helper, and records it in viewHolderList.
 * onBindViewHolder hands the entry to that holder. For app entries it sets the icon and label,
 * launches the app on click and speaks the label on focus. It then applies the size preferences.
 * The list passed to the constructor is read directly, so its current size is the item count.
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
import me.alraria.qinlauncher2.view.drawer.HiddenDrawerFragment;
import me.alraria.qinlauncher2.viewmodel.drawer.DrawerViewModel;

public class HiddenDrawerBigIconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private Context context;
    private HiddenDrawerFragment fragment;
    private DrawerViewModel viewModel;
    private TextToSpeechUtil textToSpeechUtil;

    private List<AppAndFolder> appAndFolderList;
    /**
     * Every holder that gets created is appended here. The initial capacity of 16 only presizes
     * the list and is not a limit.
     */
    private List<RecyclerView.ViewHolder> viewHolderList = new ArrayList<>(16);

    public HiddenDrawerBigIconAdapter(Activity activity, Context context,
                                      HiddenDrawerFragment fragment, DrawerViewModel viewModel,
                                      TextToSpeechUtil textToSpeechUtil,
                                      List<AppAndFolder> appAndFolderList) {
        this.activity = activity;
        this.context = context;
        this.fragment = fragment;
        this.viewModel = viewModel;
        this.textToSpeechUtil = textToSpeechUtil;
        this.appAndFolderList = appAndFolderList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_drawer_big_icon, viewGroup, false);
        HiddenDrawerBigIconViewHolder mHolder = new HiddenDrawerBigIconViewHolder(activity, context,
                fragment, view, viewModel, textToSpeechUtil);
        viewHolderList.add(mHolder);
        return mHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        HiddenDrawerBigIconViewHolder holder = (HiddenDrawerBigIconViewHolder) viewHolder;
        AppAndFolder appAndFolder = appAndFolderList.get(position);
        // The holder reads appAndFolder later, from its context menu and edit popups, so it has to
        // be set here before any of those can run.
        holder.appAndFolder = appAndFolder;

        // Only app entries get an icon, label and listeners. Other entries skip straight to the
        // size step below.
        if (appAndFolder.isApp()) {
            Drawable drawable = IconManager.getInstance()
                    .getApplicationIcon(appAndFolder.getApp());
            holder.imgApp0.setImageDrawable(drawable);
            holder.tvApp0.setText(appAndFolder.getApp().getLabel());

            // The click lambda captures appAndFolder as it was at this bind, so it launches the
            // entry bound at that time.
            holder.view.setOnClickListener(view -> SoftwareManager.getInstance()
                    .openApplication(activity, context, appAndFolder.getApp().getPackageName(),
                            appAndFolder.getApp().getClazzName()));

            // The focus listener reads holder.appAndFolder only when focus changes, so it speaks
            // the label of whatever entry is bound then. Losing focus stops any speech in
            // progress.
            holder.view.setOnFocusChangeListener((view, focused) -> {
                if (focused) {
                    textToSpeechUtil.speak(holder.appAndFolder.getApp().getLabel());
                } else {
                    textToSpeechUtil.stopTextToSpeech();
                }
            });
        }
        // This runs on every bind, so a rebound cell picks up size preferences that changed since
        // it was created.
        holder.setIconAndLabelSize(context);
    }

    @Override
    public int getItemCount() {
        return appAndFolderList.size();
    }

}
