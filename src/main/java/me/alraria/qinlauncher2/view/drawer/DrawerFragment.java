/*
 * Shows the launcher's app drawer: a RecyclerView of apps and folders from DrawerViewModel, laid
 * out as a grid, a vertical list or a horizontal big-icon strip chosen by shared preferences. Each
 * onResume reapplies theme and toolbar colours, rereads the preferences and reloads the list,
 * replacing the adapter whenever the observed data changes. A scroll listener records the first
 * visible item and its edge offset, and flush uses them to restore the scroll after rebuilding the
 * adapter. flush runs after a folder is created from the popup menu and whenever a package
 * broadcast arrives on the receiver registered in onCreateView and unregistered in onDestroyView.
 * The style codes 0, 1 and 2 must agree across loadAppDrawer, setLayoutManager, flush,
 * getPositionAndOffset and scrollToPosition.
 */
package me.alraria.qinlauncher2.view.drawer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;

import java.util.List;
import java.util.Objects;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.adapter.drawer.DrawerAdapter;
import me.alraria.qinlauncher2.adapter.drawer.DrawerBigIconAdapter;
import me.alraria.qinlauncher2.constants.LauncherAction;
import me.alraria.qinlauncher2.manager.ActionManager;
import me.alraria.qinlauncher2.model.AppAndFolder;
import me.alraria.qinlauncher2.util.SharedPreferencesUtil;
import me.alraria.qinlauncher2.util.TextToSpeechUtil;
import me.alraria.qinlauncher2.util.ThemeUtil;
import me.alraria.qinlauncher2.util.ToastUtil;
import me.alraria.qinlauncher2.viewmodel.drawer.DrawerViewModel;

/**
 * 全部应用布局
 */
public class DrawerFragment extends Fragment {
    /**
     * Set in onAttach, before any other callback uses it; supplies the app and folder list, stores
     * new folders and is handed to both adapters.
     */
    private DrawerViewModel viewModel; // 全部应用列表的ViewModel

    // 视图属性
    private RecyclerView recyclerView; // 应用列表
    /**
     * Background and matching navigation-bar colour are applied by setToolStyle on every resume.
     */
    private ConstraintLayout clToolBar; // 操作栏布局
    public LinearLayoutCompat llMenu; // 菜单
    public LinearLayoutCompat llBack; // 退出
    // 文件夹编辑
    private AppCompatEditText etFolderName; // 输入框
    // 适配器
    private DrawerAdapter adapter; // 默认样式布局
    /**
     * Only the adapter matching drawerStyle is built: DrawerAdapter for styles 0 and 1, this one
     * for style 2.
     */
    private DrawerBigIconAdapter drawerBigIconAdapter; // 大图标布局
    // 数据集
    private List<AppAndFolder> appAndFolderList; // app+folder混合集
    // 一些数据
    int drawerStyle; // 风格
    /**
     * Sort codes are passed straight to the ViewModel; flush reuses them, so a preference change
     * is only seen after the next resume.
     */
    int drawerSorting; // 排序
    int drawerSystemAppSorting; // 系统应用位置
    /**
     * Adapter position of the first attached child, captured on scroll-state changes; starts at 0,
     * so a restore before any scroll goes to the start of the list.
     */
    private int lastPosition;// 上次滑动位置
    /**
     * Top edge of that child for styles 0 and 1, left edge for the horizontal style 2; usually
     * zero or negative when the item is partly scrolled off.
     */
    private int lastOffset; // 上次偏移位置
    // 工具
    private TextToSpeechUtil textToSpeechUtil;



    /**
     * Runs before onCreate, so the ViewModel exists for every later lifecycle callback and click
     * handler.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // 获取viewModel
        viewModel = new ViewModelProvider(this).get(DrawerViewModel.class);
    }

    /**
     * One speech helper per fragment instance, shared with whichever adapter is built, and closed
     * only in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化语音功能
        textToSpeechUtil = new TextToSpeechUtil(getContext());
    }

    /**
     * Registering the package receiver here pairs it with the unregister in onDestroyView, so each
     * new view gets exactly one live receiver.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_drawer, container, false);
        recyclerView = v.findViewById(R.id.drawer_rv_app_list);
        clToolBar = v.findViewById(R.id.drawer_cl_search_and_menu);
        llMenu = v.findViewById(R.id.drawer_ll_menu);
        llBack = v.findViewById(R.id.drawer_ll_back);

        //开启监听应用安装和移除的广播
        startAddAndRemoveReceiver();

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Theme and bar colours are reapplied on every resume so changed preferences show when the
        // drawer comes back to the foreground.
        ThemeUtil.initTheme();
        ThemeUtil.initStatusTitleColor(requireActivity());
        ThemeUtil.initStatusColor(requireActivity());
        // 设置底部工具栏目
        setToolStyle();
        // 初始化应用列表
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
     * The receiver's flush touches recyclerView and the view lifecycle owner, so it must stop once
     * the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //关闭监听应用安装和移除的广播
        closeReceiver();
    }

    @Override
    public void onDestroy() {
        // Closed here rather than in onDestroyView because the helper is created in onCreate and
        // outlives individual views.
        super.onDestroy();
        // 关闭语音
        textToSpeechUtil.closeTextToSpeech();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 初始化应用列表
     */
    private void loadAppDrawer() {
        //设置风格和排序方式
        drawerStyle = Integer.parseInt(SharedPreferencesUtil.getInstance().getString("app_drawer_style", "0"));
        // Preferences are stored as strings and parsed; a non-numeric value throws
        // NumberFormatException out of onResume. Sort defaults to "0", system-app placement to
        // "1".
        drawerSorting = Integer.parseInt(SharedPreferencesUtil.getInstance().getString("app_drawer_sort", "0"));
        drawerSystemAppSorting = Integer.parseInt(SharedPreferencesUtil.getInstance().getString("app_drawer_system_sort", "1"));
        // 设置应用列表
        switch (drawerStyle) {
            // Grid and list share DrawerAdapter, which receives drawerStyle; only the layout
            // manager differs.
            case 0: // 网格
            case 1: // 列表
                // 设置风格
                setLayoutManager(drawerStyle, recyclerView);
                // Called after setLayoutManager; it colours the list background and the status bar
                // to match.
                setRecyclerViewStyle();
                // 获取app+文件夹列表
                viewModel.getAppAndFolderList(drawerSorting, drawerSystemAppSorting)
                        .observe(getViewLifecycleOwner(), new Observer<List<AppAndFolder>>() {
                            @Override
                            public void onChanged(List<AppAndFolder> appAndFolderList) {
                                // 设置app列表
                                DrawerFragment.this.appAndFolderList = appAndFolderList;
                                adapter = new DrawerAdapter(DrawerFragment.this, viewModel, DrawerFragment.this.appAndFolderList, drawerStyle, textToSpeechUtil);
                                recyclerView.setAdapter(adapter);
                                // The listener records position on each scroll-state change (drag
                                // start, settling, idle), so the last value reflects where
                                // scrolling stopped.
                                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                    @Override
                                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                                        super.onScrollStateChanged(recyclerView, newState);
                                        // 获取滑动位置
                                        if (recyclerView.getLayoutManager() != null) {
                                            getPositionAndOffset();
                                        }
                                    }
                                });
                            }
                        });
                break;
            // Big-icon mode also needs the activity and context; the try block means a failure
            // while building the adapter is only logged and the previous adapter stays.
            case 2: { // 大图标
                // 设置风格
                setLayoutManager(drawerStyle, recyclerView);
                setRecyclerViewStyle();
                viewModel.getAppAndFolderList(drawerSorting, drawerSystemAppSorting)
                        .observe(getViewLifecycleOwner(), new Observer<List<AppAndFolder>>() {
                            @Override
                            public void onChanged(List<AppAndFolder> appAndFolderList) {
                                try {
                                    // 设置app列表
                                    DrawerFragment.this.appAndFolderList = appAndFolderList;
                                    drawerBigIconAdapter = new DrawerBigIconAdapter(requireActivity(), requireContext(), DrawerFragment.this, viewModel, textToSpeechUtil, DrawerFragment.this.appAndFolderList);
                                    recyclerView.setAdapter(drawerBigIconAdapter);
                                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                        @Override
                                        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                                            super.onScrollStateChanged(recyclerView, newState);
                                            // 获取滑动位置
                                            if (recyclerView.getLayoutManager() != null) {
                                                getPositionAndOffset();
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    Logger.d(e.toString());
                                }

                            }
                        });
            }
            break;
            default:
                break;
        }

        // 操作
        llMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createMenu(llMenu);
            }
        });
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole hosting activity, not just this fragment.
                requireActivity().finish();
            }
        });
    }

    /**
     * 设置recyclerView布局排列方式
     */
    private void setLayoutManager(int drawerStyle, RecyclerView recyclerView) {
        // Picks the layout manager from the style code. Grid columns come from "grid_number",
        // default "3"; for example "4" gives four columns, while 0 or less makes GridLayoutManager
        // throw.
        switch (drawerStyle) {
            case 0: // 网格
                // 列数
                int gridNumber = Integer.parseInt(SharedPreferencesUtil.getInstance().getString("grid_number", "3"));
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), gridNumber));
                break;
            case 1: // 列表
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                break;
            case 2: { // 大图标
                // Horizontal orientation is why getPositionAndOffset measures the left edge
                // instead of the top for style 2.
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            }
            break;
            default:
                break;
        }
    }

    /**
     * 设置列表样式
     */
    private void setRecyclerViewStyle() {
        // 设置背景
        Resources resources = getResources();
        // A custom colour from "app_drawer_color" is parsed by Color.parseColor in #RRGGBB or
        // #AARRGGBB form; an unparsable string throws, the catch resets the custom flag to false,
        // and the next load falls back to transparent.
        ColorDrawable cd = new ColorDrawable();
        try {
            if (SharedPreferencesUtil.getInstance().getBoolean("app_drawer_color_diy", false)) {
                // 自定义颜色
                cd.setColor(Color.parseColor(SharedPreferencesUtil.getInstance().getString("app_drawer_color", "#77BBEEFF")));
            } else {
                // 默认颜色
                cd.setColor(resources.getColor(R.color.transparent));
            }
            recyclerView.setBackground(cd);
            // 同时设置状态栏颜色
            requireActivity().getWindow().setStatusBarColor(cd.getColor());
        } catch (Exception e) {
            Logger.d("列表背景颜色--设置异常");
            SharedPreferencesUtil.getInstance().setBoolean("app_drawer_color_diy", false);
        }
    }

    /**
     * 设置工具栏样式
     */
    private void setToolStyle() {
        // 设置背景
        Resources resources = getResources();
        // Same pattern as the list: an invalid custom colour is logged and the flag cleared, so
        // later resumes use the transparent toolbar with the default navigation-bar colour.
        ColorDrawable cd = new ColorDrawable();
        try {
            if (SharedPreferencesUtil.getInstance().getBoolean("app_drawer_tool_color_diy", false)) {
                // 自定义颜色
                String toolColor = SharedPreferencesUtil.getInstance().getString("app_drawer_tool_color", "#77BBEEFF");
                // The string is parsed twice, once for the toolbar drawable and once for the
                // navigation bar, so both get the same colour.
                cd.setColor(Color.parseColor(toolColor));
                // 同时设置虚拟键栏为相同颜色
                requireActivity().getWindow().setNavigationBarColor(Color.parseColor(toolColor));
            } else {
                // 默认颜色
                cd.setColor(resources.getColor(R.color.transparent));
                // 同时虚拟键栏使用默认背景色
                requireActivity().getWindow().setNavigationBarColor(resources.getColor(R.color.drawer_def_background));
            }
            clToolBar.setBackground(cd);
        } catch (Exception e) {
            Logger.d("底部工具栏颜色--设置异常");
            SharedPreferencesUtil.getInstance().setBoolean("app_drawer_tool_color_diy", false);
        }
    }

    /**
     * 对应用列表进行操作
     */
    public void createMenu(View view) {
        // The popup is anchored to the view passed in, here llMenu, and inflated fresh on each
        // click.
        PopupMenu pm = new PopupMenu(requireContext(), view);
        MenuInflater menuInflater = pm.getMenuInflater();
        menuInflater.inflate(R.menu.menu_app_drawer, pm.getMenu());
        // 事件
        pm.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.mad_add_folder:
                        // 创建文件夹
                        dialogCreateFolder();
                        break;
                    case R.id.mad_launcher_settings:
                        // 启动设置
                        ActionManager
                                .getInstance()
                                .openAction(
                                        requireActivity(),
                                        DrawerFragment.this,
                                        requireContext(),
                                        LauncherAction.LAUNCHER_SETTINGS.getAction());
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // 判断是否显示
        if (!SharedPreferencesUtil.getInstance().getBoolean("app_drawer_toolbar_settings_show", true)) {
            // The settings entry is removed after the listener is set but before show, so when
            // "app_drawer_toolbar_settings_show" is false only folder creation remains.
            pm.getMenu().removeItem(R.id.mad_launcher_settings);
        }
        // 弹出
        pm.show();
    }

    /**
     * 弹窗创建文件夹
     */
    public void dialogCreateFolder() {
        // 用于输入文件夹名称
        View v = getLayoutInflater().inflate(R.layout.dialog_create_folder, null);
        // Field holds the input of the dialog shown most recently; each call inflates a new layout
        // and replaces it.
        etFolderName = v.findViewById(R.id.dcf_et_folder_name);
        AlertDialog alertDialog = new AlertDialog.Builder(requireContext())
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 保存文件夹名，为空时提示输入
                        if ("".equals(Objects.requireNonNull(etFolderName.getText()).toString())) {
                            // Only an exactly empty name is rejected with a toast; any other text,
                            // including spaces, is saved.
                            ToastUtil.show(requireContext(), "请输入文件夹名称", Toast.LENGTH_LONG);
                        } else {
                            // 保存
                            viewModel.saveFolder(etFolderName.getText().toString());
                            // Reload after saving so the new folder appears, with the list
                            // scrolled back to the remembered position.
                            flush();
                            dialog.dismiss();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setTitle("创建文件夹")
                .setView(v)
                .setCancelable(true)
                .create();
        alertDialog.show();
    }

    /**
     * 刷新recyclerView
     */
    public void flush() {
        // 根据风格重新载入列表
        switch (drawerStyle) {
            // Reloads with the style and sort values from the last loadAppDrawer, sets a new
            // adapter, then restores the scroll. No scroll listener is added here; the one from
            // loadAppDrawer stays on the RecyclerView.
            case 0:
            case 1: {
                viewModel.getAppAndFolderList(drawerSorting, drawerSystemAppSorting)
                        .observe(getViewLifecycleOwner(), new Observer<List<AppAndFolder>>() {
                            @Override
                            public void onChanged(List<AppAndFolder> appAndFolderList) {
                                DrawerFragment.this.appAndFolderList = appAndFolderList;
                                adapter = new DrawerAdapter(DrawerFragment.this, viewModel, DrawerFragment.this.appAndFolderList, drawerStyle, textToSpeechUtil);
                                recyclerView.setAdapter(adapter);
                                // Must follow setAdapter, because the new adapter resets the list
                                // to its start.
                                scrollToPosition();
                            }
                        });
            }
            break;
            // Same reload for the big-icon style; exceptions thrown while registering the observer
            // are logged instead of propagated.
            case 2: {
                try {
                    viewModel.getAppAndFolderList(drawerSorting, drawerSystemAppSorting)
                            .observe(getViewLifecycleOwner(), new Observer<List<AppAndFolder>>() {
                                @Override
                                public void onChanged(List<AppAndFolder> appAndFolderList) {
                                    // 设置app列表
                                    DrawerFragment.this.appAndFolderList = appAndFolderList;
                                    drawerBigIconAdapter = new DrawerBigIconAdapter(requireActivity(), requireContext(), DrawerFragment.this, viewModel, textToSpeechUtil, DrawerFragment.this.appAndFolderList);
                                    recyclerView.setAdapter(drawerBigIconAdapter);
                                    scrollToPosition();
                                }
                            });
                } catch (Exception e) {
                    Logger.d(e.toString());
                }
            }
            // Unknown style codes leave the list untouched.
            default:
                break;
        }
    }


    // 获取最后的滑动位置和偏移位置
    private void getPositionAndOffset() {
        // 获取布局类型
        LinearLayoutManager layoutManager = null;
        // GridLayoutManager extends LinearLayoutManager, so one variable serves all three styles;
        // both expose getPosition and scrollToPositionWithOffset.
        switch (drawerStyle) {
            case 0:
                layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                break;
            case 1:
            case 2:
                layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                break;
            default:
                break;

        }
        //获取可视的第一个view
        View topView = layoutManager.getChildAt(0);
        // getChildAt(0) is the first attached child; it is null while the list is empty, in which
        // case the old values are kept.
        if (topView != null) {
            //获取与该view的顶部偏移量（横向的大图标为左侧偏移量）
            lastOffset = drawerStyle == 2 ? topView.getLeft() : topView.getTop();
            //得到该View的数组位置
            lastPosition = layoutManager.getPosition(topView);
        }
    }

    // recyclerView滑动到指定位置
    private void scrollToPosition() {
        // Skips restoring when no layout manager is set or the stored position is negative.
        if (recyclerView.getLayoutManager() != null && lastPosition >= 0) {
            switch (drawerStyle) {
                case 0:
                    ((GridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
                    break;
                case 1:
                case 2:
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
                default:
                    break;
            }
        }
    }

    /**
     * 当移除和安装应用的时候会自动刷新
     */
    private AppDrawerReceiver receiver; //广播
    /**
     * Listens for install, uninstall, replace and component-state changes so the drawer reloads
     * without user action.
     */
    private void startAddAndRemoveReceiver() {
        receiver = new AppDrawerReceiver();
        IntentFilter filter = new IntentFilter();
        // 包状态变化时（安装、卸载、替换、状态改变）
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a package: URI as data, so without this scheme the filter would
        // match none of them.
        filter.addDataScheme("package");
        // 注册广播
        requireContext().registerReceiver(receiver, filter);
    }

    /**
     * The null check covers a call before any receiver was created; it uses requireContext, so it
     * must run while still attached, as onDestroyView does.
     */
    private void closeReceiver() {
        if (receiver != null) {
            requireContext().unregisterReceiver(receiver);
        }
    }

    //应用安装和删除广播
    private class AppDrawerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the four registered actions reach here, and each triggers a full reload; an app
            // update can deliver several of them in a row, giving one flush each.
            String action = Objects.requireNonNull(intent.getAction());
            switch (action) {
                case Intent.ACTION_PACKAGE_REMOVED: // 软件卸载
                case Intent.ACTION_PACKAGE_ADDED: // 安装
                case Intent.ACTION_PACKAGE_REPLACED: // 替换
                case Intent.ACTION_PACKAGE_CHANGED: // 状态改变
                    flush();
                    break;
                default:
                    break;
            }
        }
    }
}
