/*
 * Shows the stored shortcuts as a vertical list under a toolbar whose lock toggle and colours come
 * from SharedPreferences. The ViewModel is obtained in onAttach and views are looked up in
 * onCreateView. loadView runs on every onResume, re-reading preferences and observing the
 * ViewModel's shortcut LiveData. The adapter reports move and remove actions back through flush,
 * which changes data via the ViewModel, rebuilds the adapter and restores the scroll position
 * recorded by the scroll listener.
 */
package me.alraria.qinlauncher2.view.shortcut;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;

import java.util.List;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.adapter.shortcut.ShortLineAdapter;
import me.alraria.qinlauncher2.adapter.shortcut.ShortLineNeedFlushCallBack;
import me.alraria.qinlauncher2.model.Shortcut;
import me.alraria.qinlauncher2.util.SharedPreferencesUtil;
import me.alraria.qinlauncher2.util.ThemeUtil;
import me.alraria.qinlauncher2.viewmodel.shortcut.ShortLineViewModel;

public class ShortLineFragment extends Fragment implements ShortLineNeedFlushCallBack {

    private Toolbar toolbar;
    private RecyclerView recyclerView;

    private List<Shortcut> shortcutList;
    private ShortLineAdapter adapter;
    private ShortLineViewModel shortcutViewModel;

    /**
     * Adapter position of the first visible row and its top in pixels, captured on scroll-state
     * changes. Both start at 0, so a restore before any scroll goes to the top.
     */
    private int lastPosition;
    private int lastOffset;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        shortcutViewModel = new ViewModelProvider(this).get(ShortLineViewModel.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_short_line, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ThemeUtil.initTheme();
        ThemeUtil.initStatusTitleColor(requireActivity());
        ThemeUtil.initStatusColor(requireActivity());

        loadView();
    }

    private void initView(View view) {
        toolbar = view.findViewById(R.id.fs_toolbar);
        // The menu is inflated only once here; loadView assumes the lock action is item 0.
        toolbar.inflateMenu(R.menu.menu_short_line_toolbar);
        recyclerView = view.findViewById(R.id.fs_rv_short_line);
    }

    /**
     * Runs on each resume, so preference changes made on other screens show when the user returns.
     */
    private void loadView() {
        toolbar.setTitle(R.string.navigation_label_short_line);

        boolean shortLineLock = SharedPreferencesUtil
                .getInstance()
                .getBoolean("short_line_lock", false);
        if (shortLineLock) {
            toolbar.getMenu().getItem(0).setIcon(R.drawable.icon_locked);
        } else {
            toolbar.getMenu().getItem(0).setIcon(R.drawable.icon_unlocked);
        }
        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.mslt_lock) {
                // Reads the preference again rather than using shortLineLock, because the listener
                // fires many times and a captured value would be stale after the first toggle.
                boolean shortLineLockTemp = SharedPreferencesUtil
                        .getInstance()
                        .getBoolean("short_line_lock", false);
                SharedPreferencesUtil.getInstance().setBoolean("short_line_lock", !shortLineLockTemp);

                // Branches on the old value: if it was false, the stored value is now true, so the
                // locked icon and title are shown.
                if (!shortLineLockTemp) {
                    item.setIcon(R.drawable.icon_locked);
                    item.setTitle("锁定中");
                } else {
                    item.setIcon(R.drawable.icon_unlocked);
                    item.setTitle("未锁定");
                }
            }
            // Returning false leaves the click unconsumed.
            return false;
        });

        // Color.parseColor throws on a malformed colour string. The catch turns the custom-colour
        // flag off so the next load falls back to transparent.
        try {
            boolean shortLineToolbarColorDIY = SharedPreferencesUtil.getInstance().getBoolean("short_line_toolbar_color_diy", false);
            ColorDrawable toolbarBackground = new ColorDrawable();
            Resources resources = getResources();
            if (shortLineToolbarColorDIY) {
                String shortLineToolbarColor = SharedPreferencesUtil.getInstance().getString("short_line_toolbar_color", "#77BBEEFF");
                toolbarBackground.setColor(Color.parseColor(shortLineToolbarColor));
            } else {
                toolbarBackground.setColor(resources.getColor(R.color.transparent));
            }
            toolbar.setBackground(toolbarBackground);
            // The status bar takes the toolbar's colour so the two blend.
            requireActivity().getWindow().setStatusBarColor(toolbarBackground.getColor());
        } catch (Exception e) {
            Logger.d("捷径标题栏颜色--设置异常");
            SharedPreferencesUtil.getInstance().setBoolean("short_line_toolbar_color_diy", false);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Each emission replaces the adapter with a new one over the latest list and re-registers
        // this fragment as its flush callback.
        shortcutViewModel.getShortcutList().observe(getViewLifecycleOwner(), shortcutList -> {
            this.shortcutList = shortcutList;
            adapter = new ShortLineAdapter(getContext(), this.shortcutList);
            adapter.setFlush(this);
            recyclerView.setAdapter(adapter);
            // Earlier listeners are cleared before adding one, so repeated emissions never leave
            // several listeners writing the position.
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    if (recyclerView.getLayoutManager() != null) {
                        getPositionAndOffset();
                    }
                }
            });
        });

        // Follows the same pattern as the toolbar colour, and also tints the navigation bar.
        // Without a custom colour the navigation bar uses drawer_def_background.
        try {
            boolean shortLineBackgroundColorDIY = SharedPreferencesUtil.getInstance().getBoolean("short_line_background_color_diy", false);
            ColorDrawable recyclerViewBackground = new ColorDrawable();
            Resources resources = getResources();
            if (shortLineBackgroundColorDIY) {
                String shortLineBackgroundColor = SharedPreferencesUtil.getInstance().getString("short_line_background_color", "#77BBEEFF");
                recyclerViewBackground.setColor(Color.parseColor(shortLineBackgroundColor));
                requireActivity().getWindow().setNavigationBarColor(Color.parseColor(shortLineBackgroundColor));
            } else {
                recyclerViewBackground.setColor(resources.getColor(R.color.transparent));
                requireActivity().getWindow().setNavigationBarColor(resources.getColor(R.color.drawer_def_background));
            }
            recyclerView.setBackground(recyclerViewBackground);
        } catch (Exception e) {
            Logger.d("捷径背景颜色--设置异常");
            SharedPreferencesUtil.getInstance().setBoolean("short_line_background_color_diy", false);
        }
    }

    /**
     * getChildAt(0) is the first attached child, and its top is relative to the list. For example,
     * item 5 scrolled 40 px past the top gives lastPosition 5 and lastOffset -40.
     */
    private void getPositionAndOffset() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        View firstView = layoutManager.getChildAt(0);

        if (firstView != null) {
            lastOffset = firstView.getTop();
            lastPosition = layoutManager.getPosition(firstView);
        }
    }

    private void scrollToPosition() {
        // scrollToPositionWithOffset(5, -40) puts item 5 back exactly 40 px above the top edge.
        if (recyclerView.getLayoutManager() != null && lastPosition >= 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }

    @Override
    public void flush(String type, Shortcut shortcut) {
        switch (type) {
            case "up":
            case "down":
                shortcutViewModel.shortcutUpOrDown(type, shortcut);
                break;
            case "out":
                shortcutViewModel.deleteShortcut(shortcut);
                break;
        }

        // A fresh adapter would start at the top, so the saved position is restored after each
        // rebuild.
        shortcutViewModel.getShortcutList().observe(getViewLifecycleOwner(), shortcutList -> {
            this.shortcutList = shortcutList;
            adapter = new ShortLineAdapter(getContext(), this.shortcutList);
            adapter.setFlush(this);
            recyclerView.setAdapter(adapter);

            scrollToPosition();
        });
    }
}
