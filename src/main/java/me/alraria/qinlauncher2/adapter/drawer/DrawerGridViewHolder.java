/*
 * Binds one drawer grid cell, which holds either an app or a folder in appAndFolder, and attaches
 * a long-press context menu whose items depend on which one it is. For apps the menu leads to
 * popups for editing the label and icon, picking a replacement icon by component name and listing
 * shortcuts, plus dialogs for hiding the app or moving it into a folder. For folders it opens a
 * popup grid of member apps, or a delete dialog. Changes go through DrawerViewModel and are
 * followed by fragment.flush(), and the folder popup's FolderAdapter reports back through
 * flush(type, app, folder), which rebuilds that adapter from fresh view-model data.
 */
package me.alraria.qinlauncher2.adapter.drawer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.adapter.NeedFlushCallBack;
import me.alraria.qinlauncher2.listener.RecyclerItemClickListener;
import me.alraria.qinlauncher2.manager.IconManager;
import me.alraria.qinlauncher2.manager.SoftwareManager;
import me.alraria.qinlauncher2.model.App;
import me.alraria.qinlauncher2.model.AppAndFolder;
import me.alraria.qinlauncher2.model.AppIcon;
import me.alraria.qinlauncher2.model.Folder;
import me.alraria.qinlauncher2.util.DisplayUtil;
import me.alraria.qinlauncher2.util.SharedPreferencesUtil;
import me.alraria.qinlauncher2.util.TextToSpeechUtil;
import me.alraria.qinlauncher2.util.ToastUtil;
import me.alraria.qinlauncher2.view.drawer.DrawerFragment;
import me.alraria.qinlauncher2.viewmodel.drawer.DrawerViewModel;

/**
 * The holder is reused for whichever item it is bound to. Every popup field below is reassigned
 * each time its popup opens, so the fields only ever refer to the most recently opened popup's
 * views.
 */
public class DrawerGridViewHolder extends RecyclerView.ViewHolder
        implements NeedFlushCallBack {

    public final View view;
    public final Activity activity;
    public final Context context;
    public final DrawerFragment fragment;
    public final DrawerViewModel viewModel;
    public final TextToSpeechUtil textToSpeechUtil;
    /**
     * This field is never assigned in this class. The menu listeners and popups read it when they
     * run, not when they are created, so it must be non-null before the first long press, and it
     * reflects the item the holder was last bound to.
     */
    public AppAndFolder appAndFolder;
    public final LinearLayoutCompat llcItem;
    public final AppCompatImageView imgIcon;
    public final AppCompatTextView tvLabel;
    /*修改应用名称与图标弹窗*/
    private PopupWindow pwEditApp;
    private AppCompatImageView imgEditIcon;
    private SwitchCompat scUseCustomIcon;
    private AppCompatButton btnDelete;
    private AppCompatButton btnAppMsg;
    private AppCompatEditText etEditLabel;
    private AppCompatButton btnEditSave;
    private AppCompatButton btnEditCancel;
    /*选择应用图标弹窗*/
    private PopupWindow pwSelectAppIcon;
    private AppCompatEditText etSearch;
    private RecyclerView rvIconList;
    private AppCompatButton btnSelectDefaultIcon;
    private AppCompatButton btnSelectIconCancel;
    /**
     * Each entry maps a component name to its drawable. The icon grid's click handler indexes this
     * list by adapter position, so it must be the same list that was handed to the current
     * IconAdapter.
     */
    private List<LinkedHashMap<String, Drawable>> appIconList;
    /**
     * Holds the last component name chosen in the icon picker; the empty string is used to mean
     * the default icon.
     */
    private String componentName;
    /*快捷方式弹窗*/
    private PopupWindow pwShortcut;
    private LinearLayoutCompat llShortcutRoot;
    private RecyclerView rvShortcut;
    private ShortcutAdapter shortcutAdapter;
    /*文件夹弹窗*/
    private PopupWindow pwFolder;
    private LinearLayoutCompat llRoot;
    private LinearLayoutCompat llLabel;
    private LinearLayoutCompat llLock;
    private AppCompatImageView imgLock;
    private AppCompatTextView tvFolderLabel;
    private LinearLayoutCompat llFolder;
    private AppCompatTextView tvNoApp;
    private RecyclerView rvFolder;
    private FolderAdapter folderAdapter;
    /*创建/修改文件夹的弹窗*/
    private AppCompatEditText etFolderName;


    public DrawerGridViewHolder(Activity activity, Context context, DrawerFragment fragment, View view, DrawerViewModel viewModel, TextToSpeechUtil textToSpeechUtil) {
        super(view);
        this.view =view;
        this.activity = activity;
        this.context = context;
        this.fragment = fragment;
        this.viewModel = viewModel;
        this.textToSpeechUtil = textToSpeechUtil;
        llcItem = view.findViewById(R.id.iadg_ll_item);
        imgIcon = view.findViewById(R.id.iadg_img_icon);
        tvLabel = view.findViewById(R.id.iadg_tv_label);
        //设置菜单
        setMenu();
    }

    private void setMenu() {
        // Item ids 0 to 4 are reused across the app and folder branches, and each item is looked
        // up with findItem right after it is added. Returning false from a click listener does not
        // consume the event, so the menu's normal click handling still runs.
        view.setOnCreateContextMenuListener((menu, view, contextMenuInfo) -> {
            if (appAndFolder.isApp()) {
                menu.setHeaderTitle(appAndFolder.getApp().getLabel());
                menu.add(0, 0, 0, "打开");
                menu.findItem(0).setOnMenuItemClickListener(item -> {
                    SoftwareManager.getInstance().openApplication(activity, context, appAndFolder.getApp().getPackageName(), appAndFolder.getApp().getClazzName());
                    return false;
                });
                menu.add(0, 1, 0, "编辑");
                menu.findItem(1).setOnMenuItemClickListener(item -> {
                    //打开编辑应用弹窗
                    popupWindowEditApp();
                    return false;
                });
                menu.add(0, 2, 0, "快捷方式");
                menu.findItem(2).setOnMenuItemClickListener(item -> {
                    popupWindowShortcut(appAndFolder.getApp().getPackageName());
                    return false;
                });
                // The hide entry is added only while the "app_drawer_hide_show" preference is true
                // (default true). When it is missing, id 3 is simply skipped and the other ids are
                // not renumbered.
                if (SharedPreferencesUtil.getInstance().getBoolean("app_drawer_hide_show",true)) {
                    menu.add(0, 3, 0, "隐藏应用");
                    menu.findItem(3).setOnMenuItemClickListener(item -> {
                        dialogHiddenApp(appAndFolder.getApp());
                        return false;
                    });
                }
                menu.add(0, 4, 0, "移入文件夹");
                menu.findItem(4).setOnMenuItemClickListener(item -> {
                    moveAppToFolder(appAndFolder.getApp());
                    return false;
                });
            } else if (appAndFolder.isFolder()) {
                menu.setHeaderTitle(appAndFolder.getFolder().getFolderName());
                menu.add(0, 0, 0, "打开");
                menu.findItem(0).setOnMenuItemClickListener(item -> {
                    openFolder();
                    return false;
                });
                menu.add(0, 1, 0, "删除");
                menu.findItem(1).setOnMenuItemClickListener(item -> {
                    dialogFolderDelete();
                    return false;
                });
            }
        });
    }

    /**
     * The sizes are stored as strings and parsed with Float.parseFloat, so a non-numeric value
     * throws NumberFormatException. With the defaults, the icon becomes a 60dp square after
     * dpToPx, and the label uses TextView's default scaled-pixel unit. A text size of 0 hides the
     * label while keeping its view in the layout.
     */
    public void setIconAndLabelSize(Context context) {
        float appIconSize = Float.parseFloat(SharedPreferencesUtil.getInstance().getString("app_icon_size", "60"));
        float appLabelSize = Float.parseFloat(SharedPreferencesUtil.getInstance().getString("app_label_size", "20"));
        ViewGroup.LayoutParams layoutParams = imgIcon.getLayoutParams();
        layoutParams.height = DisplayUtil.dpToPx(context, appIconSize);
        layoutParams.width = DisplayUtil.dpToPx(context, appIconSize);
        imgIcon.setLayoutParams(layoutParams);
        if (SharedPreferencesUtil.getInstance().getBoolean("show_app_label",true)) {
            tvLabel.setTextSize(appLabelSize);
        } else {
            tvLabel.setTextSize(0);
        }
    }

    //region 编辑应用名称与图标

    /**
     * 打开编辑应用的弹窗
     */
    private void popupWindowEditApp() {
        View contentView = activity.getLayoutInflater().inflate(R.layout.dialog_edit_app, null);
        // The focusable flag lets the full-screen popup receive touches and the soft keyboard for
        // the label field.
        pwEditApp = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        //使用自定义图标
        imgEditIcon = contentView.findViewById(R.id.dea_img_icon);
        //使用自定义图标开关
        scUseCustomIcon = contentView.findViewById(R.id.dea_sc_use_custom_icon);
        //删除按钮
        btnDelete = contentView.findViewById(R.id.dea_btn_delete);
        //应用信息按钮
        btnAppMsg = contentView.findViewById(R.id.dea_btn_app_msg);
        //应用名称编辑框
        etEditLabel = contentView.findViewById(R.id.dea_et_label);
        //保存按钮
        btnEditSave = contentView.findViewById(R.id.dea_btn_save);
        //取消按钮
        btnEditCancel = contentView.findViewById(R.id.dea_btn_cancel);
        // The popup's views have to be filled before it is shown, because initEditApp both
        // populates them and wires every button.
        initEditApp();
        pwEditApp.showAsDropDown(contentView);
    }

    private void initEditApp() {
        Drawable appIcon = IconManager.getInstance().getApplicationIcon(appAndFolder.getApp());
        imgEditIcon.setImageDrawable(appIcon);
        imgEditIcon.setOnClickListener(v -> {
            //打开选择自定义图标的弹窗
            openSelectAppIcon();
        });
        // This call must come after setOnClickListener, because setting a click listener makes a
        // view clickable. The icon picker is only reachable while the custom-icon switch is on.
        imgEditIcon.setClickable(appAndFolder.getApp().isUseCustomAppIcon());
        // The listener is attached before setChecked. For an app that already uses a custom icon,
        // the initial setChecked(true) therefore fires it, showing the hint toast and enabling the
        // icon.
        scUseCustomIcon.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                ToastUtil.show(context, "点击左侧图标进行选择", Toast.LENGTH_SHORT);
            }
            imgEditIcon.setClickable(isChecked);
        });
        scUseCustomIcon.setChecked(appAndFolder.getApp().isUseCustomAppIcon());
        etEditLabel.setText(appAndFolder.getApp().getLabel());
        // Only an app type of 0 gets the uninstall button; every other type has it removed from
        // the layout.
        boolean isUserApp = appAndFolder.getApp().getAppType() == 0;
        if (isUserApp) {
            btnDelete.setVisibility(View.VISIBLE);
            btnDelete.setOnClickListener(v -> {
                //关闭弹窗
                pwEditApp.dismiss();
                //卸载应用
                SoftwareManager.getInstance().uninstallApplication(activity, context, appAndFolder.getApp().getPackageName());
            });
        } else {
            btnDelete.setVisibility(View.GONE);
        }
        btnAppMsg.setOnClickListener(v -> {
            SoftwareManager.getInstance().openApplicationMessage(activity, context, appAndFolder.getApp().getPackageName());
        });
        btnEditCancel.setOnClickListener(v -> pwEditApp.dismiss());
        btnEditSave.setOnClickListener(v -> {
            // requireNonNull throws if the field returns null text. An empty entry falls back to
            // the app's current label, so saving never stores a blank name.
            String labelName = Objects.requireNonNull(etEditLabel.getText()).toString();
            labelName = ("".equals(labelName)) ? appAndFolder.getApp().getLabel() : etEditLabel.getText().toString();
            App app = appAndFolder.getApp();
            app.setLabel(labelName);
            // Only the switch state is applied here; the chosen AppIcon was already attached to
            // the app while the picker was open.
            app.setUseCustomAppIcon(scUseCustomIcon.isChecked());
            // The change is persisted through the view model before fragment.flush() redraws the
            // drawer, so the redraw reads the saved label and icon flag.
            viewModel.editApp(app);
            //刷新界面
            fragment.flush();
            ToastUtil.show(context, "已保存", Toast.LENGTH_LONG);
            pwEditApp.dismiss();
        });
    }

    private void openSelectAppIcon() {
        View contentView = activity.getLayoutInflater().inflate(R.layout.dialog_select_app_icon, null);
        pwSelectAppIcon = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        etSearch = contentView.findViewById(R.id.dsai_sv_search);
        rvIconList = contentView.findViewById(R.id.dsai_rv_icon_list);
        //让rv显示三分之一高度
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The screen height is converted to dp, divided by three and converted back. For example,
        // if pxToDp gives 800, the list gets 266 dp, because integer division truncates.
        int height = DisplayUtil.pxToDp(context, dm.heightPixels) / 3;
        ViewGroup.LayoutParams layoutParams = rvIconList.getLayoutParams();
        layoutParams.height = DisplayUtil.dpToPx(context, height);
        rvIconList.setLayoutParams(layoutParams);
        btnSelectDefaultIcon = contentView.findViewById(R.id.dsai_btn_def);
        btnSelectIconCancel = contentView.findViewById(R.id.dsai_btn_cancel);
        // initSelectAppIcon relies on etSearch, rvIconList and both buttons already being looked
        // up above.
        initSelectAppIcon();
        pwSelectAppIcon.showAsDropDown(contentView);
    }

    private void initSelectAppIcon() {
        etSearch.setHint("依据包名搜索");
        // The search box is pre-filled with the app's package name, but no results load until the
        // user presses the keyboard's search action.
        etSearch.setText(appAndFolder.getApp().getPackageName());
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //隐藏键盘
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard's current visibility, which here closes the
                // keyboard that was open for typing.
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                String matchName = etSearch.getText().toString();
                // Each search replaces appIconList and installs a new three-column adapter over
                // the new list.
                appIconList = IconManager.getInstance().getDrawableListBySearch(matchName);
                IconAdapter iconAdapter = new IconAdapter(context, appIconList);
                rvIconList.setLayoutManager(new GridLayoutManager(context, 3));
                rvIconList.setAdapter(iconAdapter);
                //设置列表项点击事件
                RecyclerItemClickListener rvItemClick = new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The map for the tapped cell is walked key by key. Each key becomes
                        // componentName, and the popup is dismissed inside the loop.
                        LinkedHashMap<String, Drawable> map = appIconList.get(position);
                        //遍历该项的组件名与图标
                        for (String s : map.keySet()) {
                            componentName = s;
                            // If the app has no AppIcon yet, a new one is built with a
                            // 32-character id (a UUID with its four dashes removed), saved through
                            // the view model and attached to the app. Otherwise only the existing
                            // object's component name is changed here. An empty name is skipped in
                            // both cases.
                            if (appAndFolder.getApp().getAppIcon() == null) {
                                if (!"".equals(componentName)) {
                                    AppIcon appIcon = AppIcon.Builder.builder()
                                            .id(UUID.randomUUID().toString().replaceAll("-", ""))
                                            .componentName(componentName)
                                            .build();
                                    viewModel.saveAppIcon(appIcon);
                                    appAndFolder.getApp().setAppIcon(appIcon);
                                }
                            } else {
                                if (!"".equals(componentName))
                                    appAndFolder.getApp().getAppIcon().setComponentName(componentName);
                            }
                            // Only the preview in the edit popup changes at this point; the grid
                            // cell shows the new icon after Save triggers fragment.flush().
                            imgEditIcon.setImageDrawable(map.get(s));
                            //关闭弹窗
                            pwSelectAppIcon.dismiss();
                        }
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                });
                rvIconList.addOnItemTouchListener(rvItemClick);
                return true;
            }
            return false;
        });
        //设置默认图标
        btnSelectDefaultIcon.setOnClickListener(v -> {
            //空组件名表示使用默认图标
            componentName = "";
            if (appAndFolder.getApp().getAppIcon() == null) {
                if ("".equals(componentName)) {
                    AppIcon appIcon = AppIcon.Builder.builder()
                            .id(UUID.randomUUID().toString().replaceAll("-", ""))
                            .componentName(componentName)
                            .build();
                    viewModel.saveAppIcon(appIcon);
                    appAndFolder.getApp().setAppIcon(appIcon);
                }
            } else {
                if ("".equals(componentName))
                    appAndFolder.getApp().getAppIcon().setComponentName(componentName);
            }
            // The preview switches to the app's stock icon, resolved from its package and class
            // name.
            imgEditIcon.setImageDrawable(IconManager.getInstance().getDefaultApplicationIcon(appAndFolder.getApp().getPackageName(), appAndFolder.getApp().getClazzName()));
            pwSelectAppIcon.dismiss();
        });
        //关闭弹窗
        btnSelectIconCancel.setOnClickListener(v -> pwSelectAppIcon.dismiss());
    }

    //endregion

    /**
     * 隐藏应用
     */
    private void dialogHiddenApp(App app) {
        // The confirming "是" action is bound to the negative button and "关闭" to the positive one.
        // The app is therefore hidden only through the negative slot, followed by a drawer
        // refresh.
        AlertDialog alertDialog = new AlertDialog.Builder(view.getContext())
                .setTitle("隐藏应用")//设置对话框标题
                .setMessage("是否隐藏应用?隐藏后只可在应用抽屉设置中查看")//设置显示的内容
                .setNegativeButton("是", (dialog, which) -> {
                    viewModel.hiddenApp(app);
                    //刷新界面
                    fragment.flush();
                    dialog.dismiss();
                })
                .setPositiveButton("关闭", (dialog, which) -> dialog.dismiss())
                .create();
        alertDialog.show();
    }

    //region 移入文件夹与快捷方式

    /**
     * 移入文件夹
     */
    private void moveAppToFolder(App app) {
        List<Folder> folderList = viewModel.getFolderList();
        if (folderList.size() > 0) {
            // folderName is built as an array parallel to folderList, so the dialog's which index
            // selects the matching Folder. For example, picking the second name passes
            // folderList.get(1).
            String[] folderName = new String[folderList.size()];
            for (int i = 0; i < folderList.size(); i++) {
                folderName[i] = folderList.get(i).getFolderName();
            }
            AlertDialog alertDialog = new AlertDialog.Builder(view.getContext())
                    .setTitle("选择文件夹")//设置对话框标题
                    .setItems(folderName, (dialog, which) -> {
                        // The view model returns the message to show, and it is displayed as is
                        // before the drawer is refreshed.
                        String msg = viewModel.chosenIntoFolder(folderList.get(which), app);
                        ToastUtil.show(view.getContext(), msg, Toast.LENGTH_LONG);
                        //刷新父fragment
                        fragment.flush();
                        dialog.dismiss();
                    }).setPositiveButton("关闭", (dialog, which) -> dialog.dismiss())
                    .create();
            alertDialog.show();
        } else {
            // With no folders, no dialog is built and only the hint toast appears.
            ToastUtil.show(fragment.requireContext(), "无文件夹,请先创建文件夹", Toast.LENGTH_LONG);
        }
    }

    /**
     * 打开快捷方式的弹窗
     */
    private void popupWindowShortcut(String packName) {
        // The popup is created before the shortcut list is checked. When the package returns null
        // or an empty list, the method returns early, so that popup is never shown.
        View contentView = activity.getLayoutInflater().inflate(R.layout.dialog_show_shortcut, null);
        pwShortcut = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        llShortcutRoot = contentView.findViewById(R.id.dss_ll_root);
        rvShortcut = contentView.findViewById(R.id.dss_rv_shortcut);
        List<ShortcutInfo> shortcutInfoList = SoftwareManager.getInstance().getShortcutList(context, packName);
        if (shortcutInfoList == null || shortcutInfoList.size() <= 0) {
            ToastUtil.show(context, "这个应用程序没有提供快捷方式", Toast.LENGTH_LONG);
            return;
        }
        initShortCutArea(shortcutInfoList);
        ToastUtil.show(context, "长按快捷方式图标可保存到捷径", Toast.LENGTH_LONG);
        pwShortcut.showAsDropDown(contentView);
    }

    private void initShortCutArea(List<ShortcutInfo> shortcutInfoList) {
        // Tapping anywhere on the root layout outside the list closes the shortcut popup.
        llShortcutRoot.setOnClickListener(v -> pwShortcut.dismiss());
        // The adapter is given the popup itself along with the shortcut list.
        shortcutAdapter = new ShortcutAdapter(context, shortcutInfoList, pwShortcut);
        rvShortcut.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rvShortcut.setAdapter(shortcutAdapter);
    }

    //endregion

    public void setFolderIconAndSize(Context context) {
        // Uses the same size preferences as app cells, "app_icon_size" and "app_label_size", but
        // always shows the bundled folder drawable. Label visibility comes from the separate
        // "show_folder_label" preference.
        Drawable folderIcon = AppCompatResources.getDrawable(context, R.drawable.icon_folder);
        imgIcon.setImageDrawable(folderIcon);
        float folderIconSize = Float.parseFloat(SharedPreferencesUtil.getInstance().getString("app_icon_size", "60"));
        float folderLabelSize = Float.parseFloat(SharedPreferencesUtil.getInstance().getString("app_label_size", "20"));
        ViewGroup.LayoutParams layoutParams = imgIcon.getLayoutParams();
        layoutParams.height = DisplayUtil.dpToPx(context, folderIconSize);
        layoutParams.width = DisplayUtil.dpToPx(context, folderIconSize);
        imgIcon.setLayoutParams(layoutParams);
        if (SharedPreferencesUtil.getInstance().getBoolean("show_folder_label",true)) {
            tvLabel.setTextSize(folderLabelSize);
        } else {
            tvLabel.setTextSize(0);
        }
    }

    //region 文件夹部分

    protected void openFolder() {
        View contentView = activity.getLayoutInflater().inflate(R.layout.dialog_show_folder_new, null);
        pwFolder = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        llRoot = contentView.findViewById(R.id.dsfn_ll_root);
        llLabel = contentView.findViewById(R.id.dsfn_ll_label);
        llLock = contentView.findViewById(R.id.dsfn_ll_lock);
        imgLock = contentView.findViewById(R.id.dsfn_img_lock);
        tvFolderLabel = contentView.findViewById(R.id.dsfn_tv_label);
        llFolder = contentView.findViewById(R.id.dsfn_ll_folder);
        tvNoApp = contentView.findViewById(R.id.dsfn_tv_no_app);
        rvFolder = contentView.findViewById(R.id.dsfn_rv_folder);
        // initAppInFolder first resets the popup to its list state, and the empty check below then
        // switches it to the message state. This order matters: reversed, the reset would hide the
        // no-app message.
        initAppInFolder();
        //文件夹內无应用
        List<App> folderAppList = viewModel.getAppInFolderList(appAndFolder.getFolder());
        if (folderAppList.size() == 0) {
            setFolderStyle();
            textToSpeechUtil.speak("这个文件夹没有应用程序");
        }
        pwFolder.showAsDropDown(contentView);
    }

    private void setFolderStyle() {
        tvNoApp.setVisibility(View.VISIBLE);
        rvFolder.setVisibility(View.GONE);
    }

    private void initAppInFolder() {
        tvNoApp.setVisibility(View.GONE);
        rvFolder.setVisibility(View.VISIBLE);
        // Tapping the popup background closes the folder popup.
        llRoot.setOnClickListener(v -> pwFolder.dismiss());
        tvFolderLabel.setText(appAndFolder.getFolder().getFolderName());
        tvFolderLabel.setOnClickListener(v -> {
            //修改并保存文件夹名字
            dialogFolderEdit();
        });
        llLock.setOnClickListener(v -> setLock());
        // The lock state lives under the single preference key "folder_edit_lock", so it is shared
        // by every folder rather than stored per folder.
        initLock();
        List<App> folderAppList = viewModel.getAppInFolderList(appAndFolder.getFolder());
        folderAdapter = new FolderAdapter(activity, context, viewModel, folderAppList, textToSpeechUtil);
        // Registering this holder as the flush target routes the adapter's up, down, out and save
        // actions to flush(type, app, folder) below.
        folderAdapter.setFlush(this);
        rvFolder.setLayoutManager(new GridLayoutManager(context, 3));
        rvFolder.setAdapter(folderAdapter);
    }

    private void initLock() {
        boolean editLock = SharedPreferencesUtil.getInstance().getBoolean("folder_edit_lock", false);
        if (editLock) {
            imgLock.setBackgroundResource(R.drawable.icon_locked);
        } else {
            imgLock.setBackgroundResource(R.drawable.icon_unlocked);
        }
    }

    /**
     * The preference is flipped and the icon is chosen from the old value. For example, an old
     * value of false stores true and shows the locked icon.
     */
    private void setLock() {
        boolean editLock = SharedPreferencesUtil.getInstance().getBoolean("folder_edit_lock", false);
        SharedPreferencesUtil.getInstance().setBoolean("folder_edit_lock", !editLock);
        if (editLock) {
            imgLock.setBackgroundResource(R.drawable.icon_unlocked);
        } else {
            imgLock.setBackgroundResource(R.drawable.icon_locked);
        }
    }

    //region 修改文件夹名字

    private void dialogFolderEdit() {
        // A fresh dialog view is inflated on every call, and etFolderName is repointed at its
        // input field.
        View folderView = fragment.requireActivity().getLayoutInflater().inflate(R.layout.dialog_create_folder, null);
        etFolderName = folderView.findViewById(R.id.dcf_et_folder_name);
        AlertDialog alertDialog = new AlertDialog.Builder(fragment.requireContext())
                .setPositiveButton("保存", (dialog, which) -> {
                    // AlertDialog buttons close the dialog once their listener returns, so an
                    // empty name shows the toast and the dialog closes without saving.
                    if (("").equals(Objects.requireNonNull(etFolderName.getText()).toString())) {
                        ToastUtil.show(fragment.requireContext(), "请输入文件夹名称", Toast.LENGTH_LONG);
                    } else {
                        String folderName = etFolderName.getText().toString();
                        //更新数据库数据
                        viewModel.updateFolderName(appAndFolder.getFolder(), folderName);
                        // The new name is written into both the grid cell and the open popup title
                        // directly, without a drawer flush.
                        tvLabel.setText(folderName);
                        tvFolderLabel.setText(folderName);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setTitle("修改文件夹标题")
                .setView(folderView)
                .setCancelable(true)
                .create();
        alertDialog.show();
    }

    private void dialogFolderDelete() {
        etFolderName = view.findViewById(R.id.dcf_et_folder_name);
        // Confirming deletes the folder through the view model and then redraws the drawer. Cancel
        // and the back key both just close the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(fragment.requireContext())
                .setPositiveButton("是", (dialog, which) -> {
                    //删除数据库数据
                    viewModel.deleteFolder(appAndFolder.getFolder());
                    //刷新界面
                    fragment.flush();
                    dialog.dismiss();
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setTitle("删除文件夹")
                .setMessage("删除文件夹:" + appAndFolder.getFolder().getFolderName() + "?")
                .setCancelable(true)
                .create();
        alertDialog.show();
    }

    //endregion

    /**
     * 实现刷新接口
     */
    @Override
    public void flush(String type, App app,Folder folder) {
        switch (type) {
            case ("only flush"):
                ToastUtil.show(context, "已保存", Toast.LENGTH_LONG);
                break;
            case ("up"):
            case ("down"):
                //处理数据
                viewModel.appInFolderUpOrDown(type, app, folder);
                break;
            case ("out"):
                //处理数据
                viewModel.appInFolderOut(app, folder);
                //刷新界面
                fragment.flush();
                ToastUtil.show(context, "移出文件夹,完成", Toast.LENGTH_LONG);
                break;
        }
        //适配器需要重新加载数据
        List<App> appInFolderList = viewModel.getAppInFolderList(folder);
        folderAdapter = new FolderAdapter(activity, context, viewModel, appInFolderList, textToSpeechUtil);
        folderAdapter.setFlush(this);
        rvFolder.setAdapter(folderAdapter);
        // When the list is empty, for example after the last app is moved out, the folder popup is
        // closed instead of showing an empty grid.
        if (appInFolderList.size() == 0) {
            pwFolder.dismiss();
        }
    }

    //endregion

}
