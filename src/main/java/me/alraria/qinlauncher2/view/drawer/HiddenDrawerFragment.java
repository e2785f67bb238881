/*
 * Shows the hidden-apps drawer as one RecyclerView filled from DrawerViewModel.getHiddenAppList
 * and laid out as a grid, a vertical list or a horizontal list, with the list, toolbar and bottom
 * bar colored from stored preferences. Each onResume re-reads the preferences, reapplies colors
 * and builds a fresh adapter through loadAppDrawer, and scroll listeners save the leading item and
 * its offset into lastPosition and lastOffset. A package broadcast receiver calls flush, which
 * reloads the list and restores that saved scroll position. The receiver lives from onCreateView
 * to onDestroyView, and the text-to-speech helper from onCreate to onDestroy.
 */
package me.alraria.qinlauncher2.view.drawer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;

import java.util.List;
import java.util.Objects;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.adapter.drawer.HiddenDrawerAdapter;
import me.alraria.qinlauncher2.adapter.drawer.HiddenDrawerBigIconAdapter;
import me.alraria.qinlauncher2.constants.LauncherAction;
import me.alraria.qinlauncher2.manager.ActionManager;
import me.alraria.qinlauncher2.model.AppAndFolder;
import me.alraria.qinlauncher2.util.SharedPreferencesUtil;
import me.alraria.qinlauncher2.util.TextToSpeechUtil;
import me.alraria.qinlauncher2.util.ThemeUtil;
import me.alraria.qinlauncher2.viewmodel.drawer.DrawerViewModel;

/**
 * 隐藏抽屉
 */
public class HiddenDrawerFragment extends Fragment {
    /**
     * The single list view used by every style; loadAppDrawer replaces its layout manager and
     * adapter each time it runs.
     */
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private ConstraintLayout clToolBar;
    /**
     * Adapter used for styles 0 and 1, rebuilt on every list emission.
     */
    private HiddenDrawerAdapter adapter;
    /**
     * Adapter used only for style 2, the horizontal layout.
     */
    private HiddenDrawerBigIconAdapter drawerBigIconAdapter;
    private DrawerViewModel viewModel;
    /**
     * Adapter position of the first attached child, captured on scroll state changes; it starts at
     * 0, so a restore before any scroll goes to the first item.
     */
    private int lastPosition;
    /**
     * Pixel offset of that child's leading edge, its top in styles 0 and 1 and its left in style
     * 2.
     */
    private int lastOffset;
    /**
     * Stays null until onCreateView, which is why closeReceiver checks it.
     */
    private AppDrawerReceiver receiver;
    /**
     * Passed to both adapters, so both use the same speech instance until onDestroy closes it.
     */
    private TextToSpeechUtil textToSpeechUtil;
    /**
     * 应用列表（整合）
     */
    private List<AppAndFolder> appAndFolderList;
    /**
     * 抽屉显示样式
     */
    int drawerStyle;
    /**
     * 菜单
     */
    public LinearLayoutCompat llMenu;
    /**
     * 后退
     */
    public LinearLayoutCompat llBack;
    /**
     * 抽屉排序规则
     */
    int drawerSorting;
    /**
     * 抽屉系统应用排序
     */
    int drawerSystemAppSorting;

    /**
     * Getting the ViewModel here scopes it to this fragment, so loadAppDrawer and flush query the
     * same instance.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        viewModel = new ViewModelProvider(this).get(DrawerViewModel.class);
    }

    /**
     * The context is available because onAttach has already run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        textToSpeechUtil = new TextToSpeechUtil(getContext());
    }

    /**
     * llMenu and llBack are bound here, but their click handlers are attached later, in
     * loadAppDrawer.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hidden_drawer, container, false);
        recyclerView = view.findViewById(R.id.fhd_rv_app_list);
        toolbar = view.findViewById(R.id.fhd_toolbar);
        clToolBar = view.findViewById(R.id.fhd_cl_search_and_menu);
        llMenu = view.findViewById(R.id.fhd_ll_menu);
        llBack = view.findViewById(R.id.fhd_ll_back);
        // Registered against the fragment's context when the view is built and unregistered when
        // it is destroyed.
        startAddAndRemoveReceiver();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Runs each time the drawer returns to the foreground; setRecyclerViewStyle, called inside
     * loadAppDrawer, writes the status bar color after ThemeUtil has set it, so the drawer color
     * wins.
     */
    @Override
    public void onResume() {
        super.onResume();
        ThemeUtil.initTheme();
        ThemeUtil.initStatusTitleColor(requireActivity());
        ThemeUtil.initStatusColor(requireActivity());
        setToolbar();
        setToolStyle();
        loadAppDrawer();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The receiver's flush needs getViewLifecycleOwner, which exists only while the view does, so
     * unregistering here keeps broadcasts from arriving after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        closeReceiver();
    }

    /**
     * Releases the speech helper created in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        textToSpeechUtil.closeTextToSpeech();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Preferences are stored as numeric strings and parsed here; defaults are style 0 (grid), sort
     * 0 and system-app sort 1, and the values are kept in fields for flush to reuse.
     */
    private void loadAppDrawer() {
        drawerStyle = Integer.parseInt(SharedPreferencesUtil.getInstance().getString("app_drawer_style", "0"));
        //获取排序方式
        drawerSorting = Integer.parseInt(SharedPreferencesUtil.getInstance().getString("app_drawer_sort", "0"));
        //系统应用排序
        drawerSystemAppSorting = Integer.parseInt(SharedPreferencesUtil.getInstance().getString("app_drawer_system_sort", "1"));
        // A style outside 0 to 2 matches no case, so no layout manager or adapter is set, yet the
        // menu and back buttons below are still bound.
        switch (drawerStyle) {
            case 0:
            case 1:
                setLayoutManager(drawerStyle, recyclerView);
                setRecyclerViewStyle();
                // The observer is tied to the view lifecycle; every emitted list replaces the
                // adapter, and the scroll listener saves the position whenever scrolling starts,
                // settles or stops.
                viewModel.getHiddenAppList(drawerSorting, drawerSystemAppSorting).observe(getViewLifecycleOwner(), appAndFolderList -> {
                    this.appAndFolderList = appAndFolderList;
                    adapter = new HiddenDrawerAdapter(this, viewModel, appAndFolderList, drawerStyle, textToSpeechUtil);
                    recyclerView.setAdapter(adapter);
                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView rv, int newState) {
                            super.onScrollStateChanged(rv, newState);
                            if (rv.getLayoutManager() != null)
                                getPositionAndOffset();
                        }
                    });
                });
                break;
            // The horizontal style uses the big-icon adapter; any exception while building it is
            // logged, and the previous adapter stays in place.
            case 2:
                setLayoutManager(drawerStyle, recyclerView);
                setRecyclerViewStyle();
                viewModel.getHiddenAppList(drawerSorting, drawerSystemAppSorting).observe(getViewLifecycleOwner(), appAndFolderList -> {
                    try {
                        this.appAndFolderList = appAndFolderList;
                        drawerBigIconAdapter = new HiddenDrawerBigIconAdapter(requireActivity(), requireContext(), this, viewModel, textToSpeechUtil, this.appAndFolderList);
                        recyclerView.setAdapter(drawerBigIconAdapter);
                        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView rv, int newState) {
                                super.onScrollStateChanged(rv, newState);
                                if (rv.getLayoutManager() != null)
                                    getPositionAndOffset();
                            }
                        });

                    } catch (Exception exception) {
                        Logger.d(exception.toString());
                    }

                });
                break;

        }
        // Bound after the switch so both buttons work for every style; back closes the whole
        // hosting activity.
        llMenu.setOnClickListener(view -> this.createMenu(llMenu));
        llBack.setOnClickListener(view -> requireActivity().finish());
    }

    /**
     * 设置样式
     */
    private void setLayoutManager(int drawerStyle, RecyclerView recyclerView) {
        switch (drawerStyle) {
            case 0:
                //网格
                int gridNumber = Integer.parseInt(SharedPreferencesUtil.getInstance().getString("grid_number", "3"));
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), gridNumber));
                break;
            case 1:
                //列表
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                break;
            case 2:
                //横向列表
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                break;
        }

    }

    /**
     * 设置样式，配置列表颜色
     */
    private void setRecyclerViewStyle() {
        // One ColorDrawable instance backs both the list and the toolbar, and the status bar gets
        // the same color value.
        Resources resources = getResources();
        ColorDrawable colorDrawable = new ColorDrawable();
        try {
            if (SharedPreferencesUtil.getInstance().getBoolean("app_drawer_color_diy", false)) {
                //自定义颜色的情况
                colorDrawable.setColor(Color.parseColor(SharedPreferencesUtil.getInstance().getString("app_drawer_color", "#77BBEEFF")));
            } else colorDrawable.setColor(resources.getColor(R.color.transparent));
            recyclerView.setBackground(colorDrawable);
            toolbar.setBackground(colorDrawable);
            requireActivity().getWindow().setStatusBarColor(colorDrawable.getColor());
        } catch (Exception exception) {
            Logger.d("\u5217\u8868\u80cc\u666f\u989c\u8272--\u8bbe\u7f6e\u5f02\u5e38");
            SharedPreferencesUtil.getInstance().setBoolean("app_drawer_color_diy", false);
        }
    }

    private void setToolbar() {
        toolbar.setTitle(R.string.navigation_label_hidden_app_drawer);
    }

    /**
     * With a custom color, the bottom bar and the navigation bar share it; otherwise the bar is
     * transparent and the navigation bar uses drawer_def_background.
     */
    private void setToolStyle() {
        Resources resources = getResources();
        ColorDrawable colorDrawable = new ColorDrawable();
        try {
            if (SharedPreferencesUtil.getInstance().getBoolean("app_drawer_tool_color_diy", false)) {
                //自定义颜色的情况
                String toolColor = SharedPreferencesUtil.getInstance().getString("app_drawer_tool_color", "#77BBEEFF");
                colorDrawable.setColor(Color.parseColor(toolColor));
                requireActivity().getWindow().setNavigationBarColor(Color.parseColor(toolColor));
            } else {
                colorDrawable.setColor(resources.getColor(R.color.transparent));
                requireActivity().getWindow().setNavigationBarColor(resources.getColor(R.color.drawer_def_background));
            }
            clToolBar.setBackground(colorDrawable);

        } catch (Exception exception) {
            // Clearing the flag keeps a bad stored color from failing on every resume.
            Logger.d("\u5e95\u90e8\u5de5\u5177\u680f\u989c\u8272--\u8bbe\u7f6e\u5f02\u5e38");
            SharedPreferencesUtil.getInstance().setBoolean("app_drawer_tool_color_diy", false);
        }
    }

    /**
     * 更多选项
     */
    public void createMenu(View v) {
        PopupMenu popup = new PopupMenu(requireContext(), v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_hidden_app_drawer, popup.getMenu());
        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.mad_launcher_settings) {
                ActionManager.getInstance().openAction(requireActivity(), HiddenDrawerFragment.this, requireContext(), LauncherAction.LAUNCHER_SETTINGS.getAction());
            }
            return false;
        });
        popup.show();
    }

    /**
     * 更新
     */
    public void flush() {
        switch (drawerStyle) {
            case 0:
            case 1:
                viewModel.getHiddenAppList(drawerSorting, drawerSystemAppSorting).observe(getViewLifecycleOwner(), appAndFolderList -> {
                    this.appAndFolderList = appAndFolderList;
                    adapter = new HiddenDrawerAdapter(this, viewModel, appAndFolderList, drawerStyle, textToSpeechUtil);
                    recyclerView.setAdapter(adapter);
                    scrollToPosition();
                });
                break;
            case 2:
                try {
                    viewModel.getHiddenAppList(drawerSorting, drawerSystemAppSorting).observe(getViewLifecycleOwner(), appAndFolderList -> {
                        this.appAndFolderList = appAndFolderList;
                        drawerBigIconAdapter = new HiddenDrawerBigIconAdapter(requireActivity(), requireContext(), this, viewModel, textToSpeechUtil, this.appAndFolderList);
                        recyclerView.setAdapter(drawerBigIconAdapter);
                        scrollToPosition();
                    });

                } catch (Exception exception) {
                    Logger.d(exception.toString());
                }
                break;
        }

    }

    /**
     * 记录当前滚动位置
     */
    private void getPositionAndOffset() {
        RecyclerView.LayoutManager layoutManager = null;

        switch (drawerStyle) {
            case 0:
                //网格
                layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                break;
            case 1:
            case 2:
                //列表
                //横向列表
                layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                break;
        }

        // The first attached child is the partly visible item at the leading edge; its top (its
        // left in the horizontal style 2) is zero or negative once scrolled, e.g. an item pushed
        // 40 px up gives an offset of -40, which scrollToPositionWithOffset later restores exactly.
        View topView = layoutManager.getChildAt(0);
        if (topView != null) {
            lastOffset = drawerStyle == 2 ? topView.getLeft() : topView.getTop();
            lastPosition = layoutManager.getPosition(topView);
        }
    }

    /**
     * 恢复滚动位置
     */
    private void scrollToPosition() {
        if (recyclerView.getLayoutManager() != null && lastPosition >= 0) {
            switch (drawerStyle) {
                case 1:
                case 2:
                    //列表
                    //横向列表
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
                    break;
                case 0:
                    //网格
                    ((GridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
                    break;
            }

        }
    }


    /**
     * 注册广播接收app变化
     */
    private void startAddAndRemoveReceiver() {
        receiver = new AppDrawerReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);//添加动作：包添加动作
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        intentFilter.addDataScheme("package");

        requireContext().registerReceiver(receiver, intentFilter);
    }

    /**
     * Uses the same context the receiver was registered with.
     */
    private void closeReceiver() {
        if (receiver != null)
            requireContext().unregisterReceiver(receiver);
    }

    /**
     * Added, changed, removed and replaced packages all lead to the same flush; an intent without
     * an action makes requireNonNull throw.
     */
    private class AppDrawerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (Objects.requireNonNull(intent.getAction())) {
                case Intent.ACTION_PACKAGE_ADDED://安装了
                case Intent.ACTION_PACKAGE_CHANGED:
                case Intent.ACTION_PACKAGE_REMOVED://卸载了
                case Intent.ACTION_PACKAGE_REPLACED://替换了
                    flush();
                    break;
            }
        }
    }
}
