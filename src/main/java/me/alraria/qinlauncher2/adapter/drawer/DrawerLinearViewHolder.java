/*
 * Binds one row of the drawer's linear list, which shows either an app or a folder, and runs every
 * popup and dialog reachable from that row. The long-press context menu, attached once in the
 * constructor, branches on the item kind to edit, icon-choice, shortcut, hide and move-to-folder
 * flows for apps, or to open and delete flows for folders. Changes go through DrawerViewModel, and
 * then the fragment is told to flush so the drawer list is rebuilt. The flows share appAndFolder,
 * which must be assigned before any menu opens, and the view fields of whichever popup was
 * inflated last. The folder popup registers this holder as the NeedFlushCallBack of its
 * FolderAdapter, so reordering or removing an app inside the folder comes back through flush.
 */
package me.alraria.qinlauncher2.adapter.drawer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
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

public class DrawerLinearViewHolder extends RecyclerView.ViewHolder implements NeedFlushCallBack {
    public final Activity activity;
    public final Context context;
    public final DrawerFragment fragment;
    public final View view;
    public final LinearLayoutCompat llcItem;
    public final AppCompatImageView imgIcon;
    public final AppCompatTextView tvLabel;
    public final DrawerViewModel viewModel;
    /**
     * The item currently bound to this row. It is read lazily, when a menu or popup opens, so the
     * menus always act on whatever item the row shows at that moment.
     */
    public AppAndFolder appAndFolder;
    public final TextToSpeechUtil textToSpeechUtil;
    private AppCompatImageView imgEditIcon;
    private AppCompatEditText etSearch;
    /**
     * Component name of the icon picked last in the icon picker; an empty string stands for the
     * app's default icon.
     */
    private String componentName;
    private AppCompatEditText etEditLabel;
    private AppCompatButton btnDelete;
    private AppCompatButton btnAppMsg;
    private AppCompatButton btnEditSave;
    private AppCompatButton btnEditCancel;
    private SwitchCompat scUseCustomIcon;
    private AppCompatButton btnSelectDefaultIcon;
    private AppCompatButton btnSelectIconCancel;
    private RecyclerView rvIconList;
    /**
     * Search results of the icon picker, in grid order, so a clicked grid position indexes
     * straight into this list.
     */
    private List<LinkedHashMap<String, Drawable>> appIconList;
    private FolderAdapter folderAdapter;
    /**
     * Each popup field holds only the most recently inflated popup of its kind; the click handlers
     * dismiss through these fields.
     */
    private PopupWindow pwEditApp;
    private PopupWindow pwSelectAppIcon;
    private PopupWindow pwFolder;
    private PopupWindow pwShortcut;
    private RecyclerView rvFolder;
    private AppCompatEditText etFolderName;
    private AppCompatImageView imgLock;
    private AppCompatTextView tvFolderLabel;
    private LinearLayoutCompat llRoot;
    private LinearLayoutCompat llLabel;
    private LinearLayoutCompat llFolder;
    private AppCompatTextView tvNoApp;
    private LinearLayoutCompat llLock;
    private LinearLayoutCompat llShortcutRoot;
    private RecyclerView rvShortcut;
    private ShortcutAdapter shortcutAdapter;

    public DrawerLinearViewHolder(Activity activity, Context context, DrawerFragment fragment
            , View itemView, DrawerViewModel viewModel, TextToSpeechUtil textToSpeechUtil) {
        super(itemView);
        view = itemView;
        this.activity = activity;
        this.context = context;
        this.fragment = fragment;
        this.viewModel = viewModel;
        this.textToSpeechUtil = textToSpeechUtil;

        llcItem = itemView.findViewById(R.id.iadl_ll_item);
        imgIcon = itemView.findViewById(R.id.iadl_img_icon);
        tvLabel = itemView.findViewById(R.id.iadl_tv_label);
        // The menu listener is attached once per holder but reads appAndFolder only when the menu
        // is built, so it stays correct when the holder is rebound to another item.
        setMenu();
    }

    private void setMenu() {
        view.setOnCreateContextMenuListener((menu, v, menuInfo) -> {
            // Menu item ids 0 to 4 are the keys that findItem uses to attach each handler, so
            // every add must come before its findItem. Returning false from a handler lets the
            // framework carry on its normal menu handling.
            if (appAndFolder.isApp()) {
                menu.setHeaderTitle(appAndFolder.getApp().getLabel());
                menu.add(0, 0, 0, "打开");
                menu.findItem(0).setOnMenuItemClickListener(menuItem -> {
                    SoftwareManager.getInstance().openApplication(activity, context, appAndFolder.getApp().getPackageName(),
                            appAndFolder.getApp().getClazzName());
                    return false;
                });
                menu.add(0, 1, 0, "编辑");
                menu.findItem(1).setOnMenuItemClickListener(menuItem -> {
                    popupWindowEditApp();
                    return false;
                });
                menu.add(0, 2, 0, "快捷方式");
                menu.findItem(2).setOnMenuItemClickListener(menuItem -> {
                    popupWindowShortcut(appAndFolder.getApp().getPackageName());
                    return false;
                });
                // The hide entry appears only while the "app_drawer_hide_show" preference is true,
                // which is the default when nothing is stored; id 4 stays the same either way.
                if (SharedPreferencesUtil.getInstance().getBoolean("app_drawer_hide_show", true)) {
                    menu.add(0, 3, 0, "隐藏应用");
                    menu.findItem(3).setOnMenuItemClickListener(menuItem -> {
                        dialogHiddenApp(appAndFolder.getApp());
                        return false;
                    });
                }
                menu.add(0, 4, 0, "移入文件夹");
                menu.findItem(4).setOnMenuItemClickListener(menuItem -> {
                    moveAppToFolder(appAndFolder.getApp());
                    return false;
                });
            } else if (appAndFolder.isFolder()) {
                menu.setHeaderTitle(appAndFolder.getFolder().getFolderName());
                menu.add(0, 0, 0, "打开");
                menu.findItem(0).setOnMenuItemClickListener(menuItem -> {
                    openFolder();
                    return false;
                });
                menu.add(0, 1, 0, "删除");
                menu.findItem(1).setOnMenuItemClickListener(menuItem -> {
                    dialogFolderDelete();
                    return false;
                });
            }
        });
    }


    /**
     * @description: set app icon and app label size
     */
    public void setIconAndLabelSize(Context context) {
        // Sizes are stored as strings and parsed here, so a stored value that is not a number
        // throws NumberFormatException and a null value fails requireNonNull. The defaults are 60
        // dp for the icon and 20 for the label.
        float iconSize = Float.parseFloat(Objects.requireNonNull(SharedPreferencesUtil.getInstance()
                .getString("app_icon_size", "60")));

        float labelSize = Float.parseFloat(Objects.requireNonNull(SharedPreferencesUtil.getInstance()
                .getString("app_label_size", "20")));
        ViewGroup.LayoutParams params = imgIcon.getLayoutParams();
        params.height = DisplayUtil.dpToPx(context, iconSize);
        params.width = DisplayUtil.dpToPx(context, iconSize);
        imgIcon.setLayoutParams(params);
        ViewGroup.LayoutParams labelParam = tvLabel.getLayoutParams();
        // The label is made as tall as the icon, so with the 60 default both views are 60 dp high
        // and line up in the row.
        labelParam.height = DisplayUtil.dpToPx(context, iconSize);
        tvLabel.setLayoutParams(labelParam);
        if (SharedPreferencesUtil.getInstance().getBoolean("show_app_label", true)) {
            // setTextSize without a unit takes sp. Hiding the label sets size 0 instead of
            // changing visibility, so the label view keeps its place and height in the layout.
            tvLabel.setTextSize(labelSize);
        } else {
            tvLabel.setTextSize(0);
        }
    }

    /**
     * @description: edit app
     */
    @SuppressLint("InflateParams")
    private void popupWindowEditApp() {
        // The popup fills the parent and is focusable (last argument true), so the edit fields can
        // take input; it is anchored to its own content view.
        @SuppressLint("InflateParams") View contentView = activity.getLayoutInflater().inflate(R.layout.dialog_edit_app, null);
        pwEditApp = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        imgEditIcon = contentView.findViewById(R.id.dea_img_icon);
        scUseCustomIcon = contentView.findViewById(R.id.dea_sc_use_custom_icon);
        etEditLabel = contentView.findViewById(R.id.dea_et_label);
        btnDelete = contentView.findViewById(R.id.dea_btn_delete);
        btnAppMsg = contentView.findViewById(R.id.dea_btn_app_msg);
        btnEditSave = contentView.findViewById(R.id.dea_btn_save);
        btnEditCancel = contentView.findViewById(R.id.dea_btn_cancel);
        // initEditApp reads the view fields just assigned, so it must run after the findViewById
        // calls and before the popup is shown.
        initEditApp();
        pwEditApp.showAsDropDown(contentView);
    }

    @SuppressLint("NonConstantResourceId")
    private void initEditApp() {
        Drawable icon = IconManager.getInstance().getApplicationIcon(appAndFolder.getApp());
        imgEditIcon.setImageDrawable(icon);
        imgEditIcon.setOnClickListener(v -> openSelectAppIcon());
        // The icon opens the picker only while custom icons are enabled; the switch listener below
        // keeps this clickable flag in step with the switch.
        imgEditIcon.setClickable(appAndFolder.getApp().isUseCustomAppIcon());
        scUseCustomIcon.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                ToastUtil.show(context, "点击左侧图标进行选择", Toast.LENGTH_SHORT);
            }
            imgEditIcon.setClickable(isChecked);
        });
        // The listener is attached before setChecked, so when the stored flag is true, setting it
        // here runs the listener and also shows the hint toast on opening.
        scUseCustomIcon.setChecked(appAndFolder.getApp().isUseCustomAppIcon());
        etEditLabel.setText(appAndFolder.getApp().getLabel());

        // only apps of type 0 can be uninstalled
        boolean canDelete = appAndFolder.getApp().getAppType() == 0;
        if (canDelete) {
            btnDelete.setVisibility(View.VISIBLE);
            btnDelete.setOnClickListener(view -> {
                // The popup is dismissed before the uninstall request so it is not left over the
                // system uninstall screen.
                pwEditApp.dismiss();
                SoftwareManager.getInstance().uninstallApplication(activity, context, appAndFolder.getApp().getPackageName());
            });
        } else {
            btnDelete.setVisibility(View.GONE);
        }
        btnAppMsg.setOnClickListener(v -> SoftwareManager.getInstance().openApplicationMessage(activity, context, appAndFolder.getApp().getPackageName()));
        btnEditCancel.setOnClickListener(v -> pwEditApp.dismiss());
        btnEditSave.setOnClickListener(v -> {
            // An empty field keeps the current label: clearing the text and saving leaves the
            // label as it was, while "Mail" replaces it.
            String label = !"".equals(Objects.requireNonNull(etEditLabel.getText()).toString()) ? etEditLabel.getText().toString() : appAndFolder.getApp().getLabel();
            // The App object is changed in place and then persisted through editApp. Icon choices
            // made in the picker are applied to the app separately, as soon as they are picked,
            // while label and switch state wait for Save.
            App app = appAndFolder.getApp();
            app.setLabel(label);
            app.setUseCustomAppIcon(scUseCustomIcon.isChecked());
            viewModel.editApp(app);
            // flush makes the fragment rebuild the drawer so the new label and icon setting show
            // in the list.
            fragment.flush();
            ToastUtil.show(context, "已保存", Toast.LENGTH_LONG);
            pwEditApp.dismiss();
        });
    }

    /**
     * @description: Select specified app icon
     */
    @SuppressLint("InflateParams")
    private void openSelectAppIcon() {
        @SuppressLint("InflateParams") View contentView = activity.getLayoutInflater().inflate(R.layout.dialog_select_app_icon, null);
        pwSelectAppIcon = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        etSearch = contentView.findViewById(R.id.dsai_sv_search);
        rvIconList = contentView.findViewById(R.id.dsai_rv_icon_list);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        // The list is sized to a third of the screen height, computed in dp and converted back.
        // For example, 2400 px at density 3 gives about 800 dp, integer division gives 266 dp, and
        // that is about 798 px.
        height = DisplayUtil.pxToDp(context, height);
        ViewGroup.LayoutParams param = rvIconList.getLayoutParams();
        param.height = DisplayUtil.dpToPx(context, (height / 3));
        rvIconList.setLayoutParams(param);
        btnSelectDefaultIcon = contentView.findViewById(R.id.dsai_btn_def);
        btnSelectIconCancel = contentView.findViewById(R.id.dsai_btn_cancel);
        initSelectAppIcon();
        pwSelectAppIcon.showAsDropDown(contentView);
    }

    @SuppressLint("NonConstantResourceId")
    private void initSelectAppIcon() {
        etSearch.setHint("依据包名搜索");
        // The search box starts filled with the app's package name, but nothing is searched until
        // the keyboard's search action fires.
        etSearch.setText(appAndFolder.getApp().getPackageName());
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            boolean flag = false;
            // Only the IME search action is handled and consumed (flag true); other editor actions
            // return false and keep their default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                /*隐藏软键盘*/
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard so the result grid is not covered by it.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                String searchText = etSearch.getText().toString();
                // Each search builds a fresh adapter over the new results in a three-column grid,
                // and appIconList is replaced so click positions match the new grid.
                appIconList = IconManager.getInstance().getDrawableListBySearch(searchText);
                IconAdapter adapter = new IconAdapter(context, appIconList);
                rvIconList.setLayoutManager(new GridLayoutManager(context, 3));
                rvIconList.setAdapter(adapter);
                rvIconList.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                    @SuppressLint("UseCompatLoadingForDrawables")
                    @Override
                    public void onItemClick(View view, int position) {
                        // Each result map pairs a component name key with its drawable; the loop
                        // applies the key and shows its drawable.
                        LinkedHashMap<String, Drawable> map = appIconList.get(position);
                        for (String s : map.keySet()) {
                            componentName = s;
                            // An existing AppIcon record is updated in place. Otherwise a new one
                            // is created with a 32-character id, the random UUID with hyphens
                            // removed, saved through the view model and attached to the app. An
                            // empty key is not applied to the record.
                            if (appAndFolder.getApp().getAppIcon() != null) {
                                if (!"".equals(componentName)) {
                                    appAndFolder.getApp().getAppIcon().setComponentName(componentName);
                                }
                            } else {
                                if (!"".equals(componentName)) {
                                    AppIcon appIcon = AppIcon.Builder.builder()
                                            .id(UUID.randomUUID().toString().replaceAll("-", ""))
                                            .componentName(componentName).build();
                                    viewModel.saveAppIcon(appIcon);
                                    appAndFolder.getApp().setAppIcon(appIcon);
                                }
                            }
                            // Only the preview in the edit popup changes here; the drawer row
                            // shows the new icon after the edit popup's Save flushes the fragment.
                            imgEditIcon.setImageDrawable(map.get(s));
                            pwSelectAppIcon.dismiss();
                        }
                    }

                    @Override
                    public void onLongClick(View view, int position) {
                    }
                }));
                flag = true;
            }
            return flag;
        });
        // Choosing the default icon stores an empty component name on the app's icon record,
        // creating and saving a record if the app has none, and previews the icon resolved from
        // package and class name.
        btnSelectDefaultIcon.setOnClickListener(view -> {
            componentName = "";
            if (appAndFolder.getApp().getAppIcon() != null) {
                if ("".equals(componentName)) {
                    appAndFolder.getApp().getAppIcon().setComponentName(componentName);
                }
            } else {
                if ("".equals(componentName)) {
                    AppIcon appIcon = AppIcon.Builder.builder()
                            .id(UUID.randomUUID().toString().replaceAll("-", ""))
                            .componentName(componentName).build();
                    viewModel.saveAppIcon(appIcon);
                    appAndFolder.getApp().setAppIcon(appIcon);
                }
            }
            imgEditIcon.setImageDrawable(IconManager.getInstance().getDefaultApplicationIcon(appAndFolder.getApp().getPackageName(), appAndFolder.getApp().getClazzName()));
            pwSelectAppIcon.dismiss();
        });
        btnSelectIconCancel.setOnClickListener(view -> pwSelectAppIcon.dismiss());
    }

    /**
     * @description: 隐藏应用
     */
    private void dialogHiddenApp(App app) {
        // The hide action is bound to the dialog's negative button slot, labelled "是", and the
        // positive slot only closes the dialog; button placement follows those slots.
        new AlertDialog.Builder(view.getContext())
                .setTitle("隐藏应用")
                .setMessage("是否隐藏应用?隐藏后只可在应用抽屉设置中查看")
                .setNegativeButton("是", ((dialog, which) -> {
                    // Hides the app through the view model, then flushes the fragment so the row
                    // disappears from the drawer.
                    viewModel.hiddenApp(app);
                    fragment.flush();
                    dialog.dismiss();
                }))
                .setPositiveButton("关闭", ((dialog, which) -> dialog.dismiss())).create().show();
    }

    /**
     * @description: move app into folder
     */
    private void moveAppToFolder(App app) {
        // The folder list is read once; the label array is built in the same order, so the index
        // "which" chosen in the dialog selects the matching Folder.
        List<Folder> folders = viewModel.getFolderList();

        if (folders.size() > 0) {
            String[] folderLabels = new String[folders.size()];
            for (int i = 0; i < folders.size(); i++) {
                folderLabels[i] = folders.get(i).getFolderName();
            }

            new AlertDialog.Builder(view.getContext())
                    .setTitle("选择文件夹")
                    .setItems(folderLabels, (dialog, which) -> {
                        // chosenIntoFolder returns the message that is shown to the user, so the
                        // toast text comes from the view model.
                        String desc = viewModel.chosenIntoFolder(folders.get(which), app);
                        // 存储完成后刷新列表
                        ToastUtil.show(view.getContext(), desc, Toast.LENGTH_LONG);
                        fragment.flush();
                        // 完成后关闭对话框
                        dialog.dismiss();
                    }).setPositiveButton("关闭", (dialog, which) -> dialog.dismiss()).create().show();
        } else {
            // With no folders no dialog opens; only the toast asks the user to create a folder
            // first.
            ToastUtil.show(fragment.requireContext(), "无文件夹,请先创建文件夹", Toast.LENGTH_LONG);
        }
    }

    @SuppressLint("InflateParams")
    private void popupWindowShortcut(String packageName) {
        View contentView = activity.getLayoutInflater().inflate(R.layout.dialog_show_shortcut, null);
        // The popup is created before the shortcut query but shown only when there is at least one
        // shortcut. A null or empty list leaves it unshown and only shows a toast.
        pwShortcut = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        llShortcutRoot = contentView.findViewById(R.id.dss_ll_root);
        rvShortcut = contentView.findViewById(R.id.dss_rv_shortcut);
        List<ShortcutInfo> shortcutList = SoftwareManager.getInstance().getShortcutList(context, packageName);
        if (shortcutList != null && shortcutList.size() > 0) {
            initShortCutArea(shortcutList);
            ToastUtil.show(context, "长按快捷方式图标可保存到捷径", Toast.LENGTH_LONG);
            pwShortcut.showAsDropDown(contentView);
        } else {
            ToastUtil.show(context, "这个应用程序没有提供快捷方式", Toast.LENGTH_LONG);
        }
    }

    private void initShortCutArea(List<ShortcutInfo> shortcutInfoList) {
        // Tapping the popup's background root closes the popup; the adapter gets the popup as
        // well.
        llShortcutRoot.setOnClickListener(v -> pwShortcut.dismiss());
        shortcutAdapter = new ShortcutAdapter(context, shortcutInfoList, pwShortcut);
        rvShortcut.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rvShortcut.setAdapter(shortcutAdapter);
    }

    /**
     * @description: set folder icon and folder label size
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void setFolderIconAndSize(Context context) {
        // Same sizing as setIconAndLabelSize, but with the fixed folder drawable and the separate
        // "show_folder_label" switch, so folder and app labels can be hidden independently.
        Drawable icon = AppCompatResources.getDrawable(context, R.drawable.icon_folder);
        imgIcon.setImageDrawable(icon);
        float iconSize = Float.parseFloat(Objects.requireNonNull(SharedPreferencesUtil.getInstance()
                .getString("app_icon_size", "60")));

        float labelSize = Float.parseFloat(Objects.requireNonNull(SharedPreferencesUtil.getInstance()
                .getString("app_label_size", "20")));
        ViewGroup.LayoutParams params = imgIcon.getLayoutParams();
        params.height = DisplayUtil.dpToPx(context, iconSize);
        params.width = DisplayUtil.dpToPx(context, iconSize);
        imgIcon.setLayoutParams(params);
        ViewGroup.LayoutParams labelParam = tvLabel.getLayoutParams();
        labelParam.height = DisplayUtil.dpToPx(context, iconSize);
        tvLabel.setLayoutParams(labelParam);
        if (SharedPreferencesUtil.getInstance().getBoolean("show_folder_label", true)) {
            tvLabel.setTextSize(labelSize);
        } else {
            tvLabel.setTextSize(0);
        }
    }

    @SuppressLint("InflateParams")
    protected void openFolder() {
        View contentView = activity.getLayoutInflater().inflate(R.layout.dialog_show_folder_new, null);
        pwFolder = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        llRoot = contentView.findViewById(R.id.dsfn_ll_root);
        llLabel = contentView.findViewById(R.id.dsfn_ll_label);
        llLock = contentView.findViewById(R.id.dsfn_ll_lock);
        imgLock = contentView.findViewById(R.id.dsfn_img_lock);
        tvFolderLabel = contentView.findViewById(R.id.dsfn_tv_label);
        llFolder = contentView.findViewById(R.id.dsfn_ll_folder);
        tvNoApp = contentView.findViewById(R.id.dsfn_tv_no_app);
        rvFolder = contentView.findViewById(R.id.dsfn_rv_folder);
        // initAppInFolder resets the popup to list mode first; the check below then switches to
        // the empty-folder text when the folder has no apps.
        initAppInFolder();
        // If there is no application in the folder, show default view
        if (viewModel.getAppInFolderList(appAndFolder.getFolder()).size() == 0) {
            setFolderStyle();
            // The empty state is also spoken aloud through the text-to-speech helper, besides
            // being shown.
            textToSpeechUtil.speak("这个文件夹没有应用程序");
        }
        pwFolder.showAsDropDown(contentView);
    }

    private void setFolderStyle() {
        tvNoApp.setVisibility(View.VISIBLE);
        rvFolder.setVisibility(View.GONE);
    }

    @SuppressLint("NonConstantResourceId")
    private void initAppInFolder() {
        tvNoApp.setVisibility(View.GONE);
        rvFolder.setVisibility(View.VISIBLE);
        // Tapping the background dims closes the folder popup; the title opens the rename dialog
        // and the lock row toggles the edit lock.
        llRoot.setOnClickListener(view -> pwFolder.dismiss());
        tvFolderLabel.setText(appAndFolder.getFolder().getFolderName());
        tvFolderLabel.setOnClickListener(view -> dialogFolderEdit());
        llLock.setOnClickListener(view -> setLock());
        initLock();
        List<App> apps = viewModel.getAppInFolderList(appAndFolder.getFolder());
        // The adapter gets this holder through setFlush, so the adapter can call flush, which
        // rebuilds the grid from the view model.
        folderAdapter = new FolderAdapter(activity, context, viewModel, apps, textToSpeechUtil);
        folderAdapter.setFlush(this);
        rvFolder.setLayoutManager(new GridLayoutManager(context, 3));
        rvFolder.setAdapter(folderAdapter);
    }

    private void initLock() {
        // With no stored value the lock defaults to false, so the unlocked icon shows until the
        // user locks it.
        if (SharedPreferencesUtil.getInstance().getBoolean("folder_edit_lock", false)) {
            imgLock.setBackgroundResource(R.drawable.icon_locked);
        } else {
            imgLock.setBackgroundResource(R.drawable.icon_unlocked);
        }
    }

    private void setLock() {
        // This toggles the stored lock flag. The icon shows the new value, which is !lock.
        boolean lock = SharedPreferencesUtil.getInstance().getBoolean("folder_edit_lock", false);
        SharedPreferencesUtil.getInstance().setBoolean("folder_edit_lock", !lock);
        if (!lock) {
            imgLock.setBackgroundResource(R.drawable.icon_locked);
        } else {
            imgLock.setBackgroundResource(R.drawable.icon_unlocked);
        }
    }

    /**
     * @description: edit folder label
     */
    @SuppressLint("InflateParams")
    private void dialogFolderEdit() {
        // The rename dialog inflates its own layout, and its field is read only when Save is
        // pressed.
        View contentView = fragment.requireActivity().getLayoutInflater().inflate(R.layout.dialog_create_folder, null);
        etFolderName = contentView.findViewById(R.id.dcf_et_folder_name);

        new AlertDialog.Builder(fragment.requireContext())
                .setPositiveButton("保存", (dialog, which) -> {
                    // An empty name shows a toast and stores nothing.
                    if ("".equals(Objects.requireNonNull(etFolderName.getText()).toString())) {
                        ToastUtil.show(fragment.requireContext(), "请输入文件夹名称", Toast.LENGTH_LONG);
                    } else {
                        String folderLabel = etFolderName.getText().toString();
                        // After storing the name, both the drawer row label and the open popup's
                        // title are set directly, so the change shows without flushing the
                        // fragment.
                        viewModel.updateFolderName(appAndFolder.getFolder(), folderLabel);
                        // flush appViewHolder data
                        tvLabel.setText(folderLabel);
                        tvFolderLabel.setText(folderLabel);
                        dialog.dismiss();
                    }

                }).setNegativeButton("取消", (dialogInterface, i) -> dialogInterface.dismiss())
                .setTitle("修改文件夹标题")
                .setView(contentView)
                .setCancelable(true).create().show();
    }

    /**
     * @description: delete folder
     */
    private void dialogFolderDelete() {
        etFolderName = view.findViewById(R.id.dcf_et_folder_name);

        new AlertDialog.Builder(fragment.requireContext())
                .setPositiveButton("是", (dialog, which) -> {
                    // Deletes the folder through the view model, then flushes the fragment so the
                    // folder row leaves the drawer list.
                    viewModel.deleteFolder(appAndFolder.getFolder());
                    // 完成后刷新应用碎片
                    fragment.flush();
                    dialog.dismiss();
                }).setNegativeButton("取消", (dialogInterface, i) -> dialogInterface.dismiss())
                .setTitle("删除文件夹")
                .setMessage("删除文件夹:" + appAndFolder.getFolder().getFolderName() + "?")
                .setCancelable(true).create().show();
    }


    /**
     * @param type   Flush type: only flush/up/down/out
     * @param app    app that is moved up, down or out
     * @param folder flush folder data
     * @description: Refresh the opened folder after an app in it has changed
     */
    @Override
    public void flush(String type, App app, Folder folder) {
        // Type "up" and "down" reorder the app within the folder, "out" removes it and refreshes
        // the drawer so it shows there again, and "only flush" just confirms a save; any other
        // value only refreshes the grid. This method uses pwFolder and rvFolder, which openFolder
        // sets, so it relies on the folder popup having been opened.
        switch (type) {
            case "up":
            case "down":
                viewModel.appInFolderUpOrDown(type, app, folder);
                break;
            case "out":
                // 完成后刷新应用碎片
                viewModel.appInFolderOut(app, folder);
                fragment.flush();
                ToastUtil.show(context, "移出文件夹,完成", Toast.LENGTH_LONG);
                break;
            case "only flush":
                // There is no break here, so this case falls into default and goes on to the
                // common refresh below.
                ToastUtil.show(context, "已保存", Toast.LENGTH_LONG);
            default:
                break;
        }
        // The grid is rebuilt from a fresh query after every change, with a new adapter that again
        // has this holder as its callback.
        List<App> apps = viewModel.getAppInFolderList(folder);
        folderAdapter = new FolderAdapter(activity, context, viewModel, apps, textToSpeechUtil);
        folderAdapter.setFlush(this);
        rvFolder.setAdapter(folderAdapter);
        // When the last app has been moved out, the folder popup closes instead of showing an
        // empty grid.
        if (apps.size() == 0) {
            pwFolder.dismiss();
        }
    }

}
