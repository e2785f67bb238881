/*
 * Binds one drawer grid cell that shows either an app or a folder, and builds the long-press
 * context menu and the full-screen popups reached from it. For an app, the menu leads to the edit
 * popup (label, uninstall, app info, custom icon via a nested icon-picker popup), the shortcut
 * list, hiding, or moving it into a folder. For a folder, it opens a popup grid of the folder's
 * apps or asks to delete the folder. Changes go through DrawerViewModel, followed by
 * fragment.flush() to redraw the drawer. The holder also serves as the NeedFlushCallBack of the
 * FolderAdapter inside an open folder popup, so reorder and move-out actions come back to flush()
 * here.
 */
package me.alraria.qinlauncher2.adapter.drawer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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

public class DrawerBigIconViewHolder extends RecyclerView.ViewHolder implements NeedFlushCallBack {
    /**
     * Views of the cell itself, looked up once in the constructor and reused for every item bound
     * to this holder.
     */
    public LinearLayoutCompat llcApp0;
    public AppCompatImageView imgApp0;
    public AppCompatTextView tvApp0;

    public final Activity activity;
    public final Context context;
    public final DrawerFragment fragment;
    public final DrawerViewModel viewModel;
    public final View view;
    public final TextToSpeechUtil textToSpeechUtil;

    /**
     * Item currently bound to the cell. Every menu and popup listener reads it when it fires
     * rather than capturing it, so it must be assigned before the context menu is opened, and
     * rebinding changes what later clicks act on.
     */
    public AppAndFolder appAndFolder;
    private FolderAdapter folderAdapter;
    /**
     * Result of the last icon search, kept in a field because the grid's click listener looks
     * entries up by adapter position.
     */
    private List<LinkedHashMap<String, Drawable>> appIconList;
    /**
     * Each popup field is replaced every time its popup is opened, so dismiss calls always act on
     * the most recently created window.
     */
    private PopupWindow pwShortcut, pwSelectAppIcon, pwFolder, pwEditApp;
    private LinearLayoutCompat llShortcutRoot, llFolder, llRoot, llLabel, llLock;
    private AppCompatTextView tvNoApp, tvFolderLabel;
    private ShortcutAdapter shortcutAdapter;
    private RecyclerView rvShortcut, rvIconList, rvFolder;
    private AppCompatEditText etSearch, etEditLabel, etFolderName;
    /**
     * Component name chosen in the icon picker; the empty string is used to mean the app's default
     * icon.
     */
    private String componentName;
    private AppCompatButton btnSelectDefaultIcon, btnSelectIconCancel, btnDelete, btnAppMsg, btnEditSave, btnEditCancel;
    private AppCompatImageView imgEditIcon, imgLock;
    private SwitchCompat scUseCustomIcon;

    public DrawerBigIconViewHolder(Activity activity, Context context, DrawerFragment fragment, View itemView, DrawerViewModel viewModel, TextToSpeechUtil textToSpeechUtil) {
        super(itemView);
        this.activity = activity;
        this.context = context;
        this.fragment = fragment;
        this.viewModel = viewModel;
        this.view = itemView;
        this.textToSpeechUtil = textToSpeechUtil;
        this.llcApp0 = itemView.findViewById(R.id.idbi_ll_app0);
        this.imgApp0 = itemView.findViewById(R.id.idbi_img_app0);
        this.tvApp0 = itemView.findViewById(R.id.idbi_tv_app0);
        // The menu listener is registered once, but the menu contents are rebuilt on each long
        // press from the current appAndFolder.
        setMenu();
    }


    private void setMenu() {
        // Item ids 0 to 4 are reused between the app and folder branches and each listener is
        // attached through findItem on the id just added; returning false leaves the click
        // unconsumed by the listener.
        view.setOnCreateContextMenuListener((menu, v, menuInfo) -> {
            if (appAndFolder.isApp()) {
                menu.setHeaderTitle(appAndFolder.getApp().getLabel());
                menu.add(Menu.NONE, 0, 0, "打开");
                menu.findItem(0).setOnMenuItemClickListener(item -> {
                    SoftwareManager.getInstance().openApplication(activity, context, appAndFolder.getApp().getPackageName(), appAndFolder.getApp().getClazzName());
                    return false;
                });
                menu.add(Menu.NONE, 1, 0, "编辑");
                menu.findItem(1).setOnMenuItemClickListener(item -> {
                    popupWindowEditApp();
                    return false;
                });
                menu.add(Menu.NONE, 2, 0, "快捷方式");
                menu.findItem(2).setOnMenuItemClickListener(item -> {
                    popupWindowShortcut(appAndFolder.getApp().getPackageName());
                    return false;
                });
                // The hide entry only appears while the "app_drawer_hide_show" preference is true,
                // which is also its default.
                if (SharedPreferencesUtil.getInstance().getBoolean("app_drawer_hide_show", true)) {
                    menu.add(Menu.NONE, 3, 0, "隐藏应用");
                    menu.findItem(3).setOnMenuItemClickListener(item -> {
                        dialogHiddenApp(appAndFolder.getApp());
                        return false;
                    });
                }
                menu.add(Menu.NONE, 4, 0, "移入文件夹");
                menu.findItem(4).setOnMenuItemClickListener(item -> {
                    moveAppToFolder(appAndFolder.getApp());
                    return false;
                });
            } else if (appAndFolder.isFolder()) {
                menu.setHeaderTitle(appAndFolder.getFolder().getFolderName());
                menu.add(Menu.NONE, 0, 0, "打开");
                menu.findItem(0).setOnMenuItemClickListener(item -> {
                    openFolder();
                    return false;
                });
                menu.add(Menu.NONE, 1, 0, "删除");
                menu.findItem(1).setOnMenuItemClickListener(item -> {
                    dialogFolderDelete();
                    return false;
                });
            }
        });
    }

    public void setIconAndLabelSize(Context context) {
        // Both sizes are stored as strings and parsed as floats, so a non-numeric value throws
        // NumberFormatException; with the defaults the icon becomes a 60 dp square and the label
        // 20 sp.
        float iconSize = Float.parseFloat(SharedPreferencesUtil.getInstance().getString("app_icon_size", "60"));
        float labelSize = Float.parseFloat(SharedPreferencesUtil.getInstance().getString("app_label_size", "20"));
        ViewGroup.LayoutParams iconParams = imgApp0.getLayoutParams();
        iconParams.height = DisplayUtil.dpToPx(context, iconSize);
        iconParams.width = DisplayUtil.dpToPx(context, iconSize);
        imgApp0.setLayoutParams(iconParams);
        // When labels are turned off the text size is set to 0, which hides the text but keeps the
        // view in the layout.
        if (SharedPreferencesUtil.getInstance().getBoolean("show_app_label", true)) {
            tvApp0.setTextSize(labelSize);
        } else {
            tvApp0.setTextSize(0);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void popupWindowEditApp() {
        @SuppressLint("InflateParams")
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_edit_app, null);
        // Full-screen and focusable, so the label field can take keyboard input and the popup
        // receives outside and back dismissals.
        pwEditApp = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        imgEditIcon = view.findViewById(R.id.dea_img_icon);
        scUseCustomIcon = view.findViewById(R.id.dea_sc_use_custom_icon);
        btnDelete = view.findViewById(R.id.dea_btn_delete);
        btnAppMsg = view.findViewById(R.id.dea_btn_app_msg);
        etEditLabel = view.findViewById(R.id.dea_et_label);
        btnEditSave = view.findViewById(R.id.dea_btn_save);
        btnEditCancel = view.findViewById(R.id.dea_btn_cancel);
        // Must run after the lookups above, since initEditApp wires listeners onto exactly these
        // fields.
        initEditApp();
        pwEditApp.showAsDropDown(view);
    }

    private void initEditApp() {
        imgEditIcon.setImageDrawable(IconManager.getInstance().getApplicationIcon(appAndFolder.getApp()));
        imgEditIcon.setOnClickListener(v -> {
            openSelectAppIcon();
        });
        // The icon only opens the picker while custom icons are enabled; the switch listener keeps
        // this in step with later toggles.
        imgEditIcon.setClickable(appAndFolder.getApp().isUseCustomAppIcon());
        scUseCustomIcon.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                ToastUtil.show(context, "点击左侧图标进行选择", Toast.LENGTH_SHORT);
            }
            imgEditIcon.setClickable(isChecked);
        });
        // The listener is attached before setChecked, so opening the editor for an app already
        // using a custom icon fires it once and shows the hint toast.
        scUseCustomIcon.setChecked(appAndFolder.getApp().isUseCustomAppIcon());
        etEditLabel.setText(appAndFolder.getApp().getLabel());
        // Only apps whose type is 0 get the uninstall button; any other type hides it.
        boolean noSystem = appAndFolder.getApp().getAppType() == 0;
        if (noSystem) {
            btnDelete.setVisibility(View.VISIBLE);
            btnDelete.setOnClickListener(v -> {
                pwEditApp.dismiss();
                SoftwareManager.getInstance().uninstallApplication(activity, context, appAndFolder.getApp().getPackageName());
            });
        } else {
            btnDelete.setVisibility(View.GONE);
        }
        btnAppMsg.setOnClickListener(v -> {
            SoftwareManager.getInstance().openApplicationMessage(activity, context, appAndFolder.getApp().getPackageName());
        });
        btnEditCancel.setOnClickListener(v -> pwEditApp.dismiss());
        // Saving keeps the current label if the field is empty, mutates the bound App in place,
        // persists it through editApp and then redraws the drawer.
        btnEditSave.setOnClickListener(v -> {
            String label;
            if (!"".equals(Objects.requireNonNull(etEditLabel.getText()).toString())) {
                label = etEditLabel.getText().toString();
            } else {
                label = appAndFolder.getApp().getLabel();
            }
            App app = appAndFolder.getApp();
            app.setLabel(label);
            app.setUseCustomAppIcon(scUseCustomIcon.isChecked());
            viewModel.editApp(app);
            fragment.flush();
            ToastUtil.show(context, "已保存", Toast.LENGTH_LONG);
            pwEditApp.dismiss();
        });

    }

    @SuppressLint("ClickableViewAccessibility")
    private void openSelectAppIcon() {
        @SuppressLint("InflateParams")
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_select_app_icon, null);
        pwSelectAppIcon = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        etSearch = view.findViewById(R.id.dsai_sv_search);
        rvIconList = view.findViewById(R.id.dsai_rv_icon_list);
        // The icon grid is sized to a third of the screen height in dp, using integer division;
        // for example, at density 3 a 2400 px screen is 800 dp, so the grid gets 266 dp, about 798
        // px.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        int screenHeightInDP = DisplayUtil.pxToDp(context, screenHeight);
        ViewGroup.LayoutParams rvIconListParams = rvIconList.getLayoutParams();
        rvIconListParams.height = DisplayUtil.dpToPx(context, screenHeightInDP / 3);
        rvIconList.setLayoutParams(rvIconListParams);
        btnSelectDefaultIcon = view.findViewById(R.id.dsai_btn_def);
        btnSelectIconCancel = view.findViewById(R.id.dsai_btn_cancel);
        // Listeners are wired only after all picker views above have been found.
        initSelectAppIcon();
        pwSelectAppIcon.showAsDropDown(view);
    }

    private void initSelectAppIcon() {
        etSearch.setHint("输入想搜索的名称(中、英文和汉语拼音均可)");
        // The search field starts with the package name, so the first search looks for icons
        // matching this app.
        etSearch.setText(appAndFolder.getApp().getPackageName());
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action runs a search and is consumed; other editor
            // actions return false and fall through to default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                String txt = etSearch.getText().toString();
                // Each result entry maps component names to drawables; the list is stored so the
                // click listener below can index it.
                appIconList = IconManager.getInstance().getDrawableListBySearch(txt);
                IconAdapter iconAdapter = new IconAdapter(context, appIconList);
                rvIconList.setLayoutManager(new GridLayoutManager(context, 3));
                rvIconList.setAdapter(iconAdapter);
                rvIconList.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        LinkedHashMap<String, Drawable> item = appIconList.get(position);
                        // Every key of the clicked entry is applied in turn, so if an entry held
                        // several keys the last one would be the one kept.
                        for (String componentName : item.keySet()) {
                            DrawerBigIconViewHolder.this.componentName = componentName;
                            // With no AppIcon yet, a new record gets a random UUID with dashes
                            // removed, is saved through the view model and attached to the app; an
                            // existing record only has its component name changed on the object.
                            if (appAndFolder.getApp().getAppIcon() == null) {
                                if (!"".equals(DrawerBigIconViewHolder.this.componentName)) {
                                    AppIcon appIcon = AppIcon.Builder.builder()
                                            .id(UUID.randomUUID().toString().replaceAll("-", ""))
                                            .componentName(DrawerBigIconViewHolder.this.componentName)
                                            .build();
                                    viewModel.saveAppIcon(appIcon);
                                    appAndFolder.getApp().setAppIcon(appIcon);
                                }
                            } else {
                                if (!"".equals(DrawerBigIconViewHolder.this.componentName)) {
                                    appAndFolder.getApp().getAppIcon().setComponentName(DrawerBigIconViewHolder.this.componentName);
                                }
                            }
                            // Only the edit popup's preview is updated here; the drawer cell
                            // changes after the edit is saved and the drawer is flushed.
                            imgEditIcon.setImageDrawable(item.get(componentName));
                            pwSelectAppIcon.dismiss();
                        }
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));
                return true;
            }
            return false;
        });
        // Choosing the default stores an empty component name through the same create-or-update
        // path as a picked icon, then previews the icon IconManager gives for the app's package
        // and class.
        btnSelectDefaultIcon.setOnClickListener(v -> {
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
                if ("".equals(componentName)) {
                    appAndFolder.getApp().getAppIcon().setComponentName(componentName);
                }
            }
            imgEditIcon.setImageDrawable(IconManager.getInstance().getDefaultApplicationIcon(appAndFolder.getApp().getPackageName(), appAndFolder.getApp().getClazzName()));
            pwSelectAppIcon.dismiss();
        });
        btnSelectIconCancel.setOnClickListener(v -> {
            pwSelectAppIcon.dismiss();
        });
    }


    /**
     * The hide action is attached to the button labelled "是" and closing to "关闭"; after hiding,
     * the drawer is flushed so the app disappears from the grid.
     */
    private void dialogHiddenApp(App app) {
        new AlertDialog.Builder(view.getContext())
                .setTitle("隐藏应用")
                .setMessage("是否隐藏应用?隐藏后只可在应用抽屉设置中查看")
                .setNegativeButton("是", ((dialog, which) -> {
                    viewModel.hiddenApp(app);
                    fragment.flush();
                    dialog.dismiss();
                }))
                .setPositiveButton("关闭", (dialog, which) -> {
                    dialog.dismiss();
                })
                .create().show();
    }


    private void moveAppToFolder(App app) {
        // Dialog items are built in the same order as folderList, so the clicked index "which"
        // picks the matching Folder.
        List<Folder> folderList = viewModel.getFolderList();
        if (folderList.size() > 0) {
            String[] items = new String[folderList.size()];
            for (int i = 0; i < folderList.size(); i++) {
                items[i] = folderList.get(i).getFolderName();
            }
            new AlertDialog.Builder(view.getContext())
                    .setTitle("选择文件夹")
                    .setItems(items, (dialog, which) -> {
                        // chosenIntoFolder returns the text shown in the toast, and the drawer is
                        // then redrawn.
                        String msg = viewModel.chosenIntoFolder(folderList.get(which), app);
                        ToastUtil.show(view.getContext(), msg, Toast.LENGTH_LONG);
                        fragment.flush();
                        dialog.dismiss();
                    })
                    .setPositiveButton("关闭", ((dialog, which) -> {
                        dialog.dismiss();
                    }))
                    .create().show();
        } else {
            // With no folders, no dialog is shown, only a toast asking the user to create one
            // first.
            ToastUtil.show(fragment.requireContext(), "无文件夹,请先创建文件夹", Toast.LENGTH_LONG);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void popupWindowShortcut(String packageName) {
        @SuppressLint("InflateParams")
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_show_shortcut, null);
        pwShortcut = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        llShortcutRoot = view.findViewById(R.id.dss_ll_root);
        rvShortcut = view.findViewById(R.id.dss_rv_shortcut);
        // A null or empty shortcut list only produces a toast; the popup created above is then
        // never shown.
        List<ShortcutInfo> list = SoftwareManager.getInstance().getShortcutList(context, packageName);
        if (list != null && list.size() > 0) {
            initShortCutArea(list);
            ToastUtil.show(context, "长按快捷方式图标可保存到捷径", Toast.LENGTH_LONG);
            pwShortcut.showAsDropDown(view);
        } else {
            ToastUtil.show(context, "这个应用程序没有提供快捷方式", Toast.LENGTH_LONG);
        }
    }

    private void initShortCutArea(List<ShortcutInfo> list) {
        // Tapping the dimmed root closes the list; the adapter also receives the popup so it can
        // dismiss it.
        llShortcutRoot.setOnClickListener(v -> pwShortcut.dismiss());
        shortcutAdapter = new ShortcutAdapter(context, list, pwShortcut);
        rvShortcut.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvShortcut.setAdapter(shortcutAdapter);
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void openFolder() {
        @SuppressLint("InflateParams")
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_show_folder_new, null);
        pwFolder = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        llRoot = view.findViewById(R.id.dsfn_ll_root);
        llLabel = view.findViewById(R.id.dsfn_ll_label);
        llLock = view.findViewById(R.id.dsfn_ll_lock);
        imgLock = view.findViewById(R.id.dsfn_img_lock);
        tvFolderLabel = view.findViewById(R.id.dsfn_tv_label);
        llFolder = view.findViewById(R.id.dsfn_ll_folder);
        tvNoApp = view.findViewById(R.id.dsfn_tv_no_app);
        rvFolder = view.findViewById(R.id.dsfn_rv_folder);
        // Populates the grid first; an empty folder then switches to the "no app" message and is
        // announced through text-to-speech.
        initAppInFolder();
        if (viewModel.getAppInFolderList(appAndFolder.getFolder()).size() == 0) {
            setFolderStyle();
            textToSpeechUtil.speak("这个文件夹没有应用程序");
        }
        pwFolder.showAsDropDown(view);
    }

    private void setFolderStyle() {
        tvNoApp.setVisibility(View.VISIBLE);
        rvFolder.setVisibility(View.GONE);
    }

    private void initAppInFolder() {
        tvNoApp.setVisibility(View.GONE);
        rvFolder.setVisibility(View.VISIBLE);
        // Tapping outside the content closes the folder, and tapping the title opens the rename
        // dialog.
        llRoot.setOnClickListener(v -> pwFolder.dismiss());
        tvFolderLabel.setText(appAndFolder.getFolder().getFolderName());
        tvFolderLabel.setOnClickListener(v -> {
            dialogFolderEdit();
        });
        // The lock lives in the shared "folder_edit_lock" preference, so it applies to every
        // folder, not only this one.
        llLock.setOnClickListener(v -> setLock());
        initLock();
        List<App> list = viewModel.getAppInFolderList(appAndFolder.getFolder());
        folderAdapter = new FolderAdapter(activity, context, viewModel, list, textToSpeechUtil);
        // Registers this holder so that reorder and move-out actions inside the folder reach
        // flush().
        folderAdapter.setFlush(this);
        rvFolder.setLayoutManager(new GridLayoutManager(context, 3));
        rvFolder.setAdapter(folderAdapter);
    }

    private void initLock() {
        if (SharedPreferencesUtil.getInstance().getBoolean("folder_edit_lock", false)) {
            imgLock.setBackgroundResource(R.drawable.icon_locked);
        } else {
            imgLock.setBackgroundResource(R.drawable.icon_unlocked);
        }
    }

    private void setLock() {
        // Reads the stored value, writes its inverse, then shows the icon for the new state; for
        // example, a stored false becomes true and the locked icon.
        boolean lock = SharedPreferencesUtil.getInstance().getBoolean("folder_edit_lock", false);
        SharedPreferencesUtil.getInstance().setBoolean("folder_edit_lock", !lock);
        if (!lock) {
            imgLock.setBackgroundResource(R.drawable.icon_locked);
        } else {
            imgLock.setBackgroundResource(R.drawable.icon_unlocked);
        }
    }

    private void dialogFolderEdit() {
        @SuppressLint("InflateParams")
        View view = fragment.requireActivity().getLayoutInflater().inflate(R.layout.dialog_create_folder, null);
        etFolderName = view.findViewById(R.id.dcf_et_folder_name);
        new AlertDialog.Builder(fragment.requireContext())
                .setPositiveButton("保存", (dialog, which) -> {
                    // AlertDialog buttons close the dialog after their handler runs, so an empty
                    // name leaves only the toast and the dialog closes without saving.
                    if ("".equals(Objects.requireNonNull(etFolderName.getText()).toString())) {
                        ToastUtil.show(fragment.requireContext(), "请输入文件夹名称", Toast.LENGTH_LONG);
                    } else {
                        String folderName = etFolderName.getText().toString();
                        // A new name is saved through the view model, and both the cell label and
                        // the open popup's title are updated directly, without a drawer flush.
                        viewModel.updateFolderName(appAndFolder.getFolder(), folderName);
                        tvApp0.setText(folderName);
                        tvFolderLabel.setText(folderName);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setTitle("修改文件夹标题")
                .setView(view)
                .setCancelable(true)
                .create().show();
    }

    private void dialogFolderDelete() {
        etFolderName = view.findViewById(R.id.dcf_et_folder_name);
        new AlertDialog.Builder(fragment.requireContext())
                .setPositiveButton("是", (dialog, which) -> {
                    // The folder is deleted through the view model, then the drawer is flushed so
                    // its cell goes away.
                    viewModel.deleteFolder(appAndFolder.getFolder());
                    fragment.flush();
                    dialog.dismiss();
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setTitle("删除文件夹")
                .setMessage("删除文件夹:" + appAndFolder.getFolder().getFolderName() + "?")
                .setCancelable(true)
                .create().show();
    }

    @Override
    public void flush(String msg, App app, Folder folder) {
        // "up" and "down" are passed straight through as the reorder direction; "out" also redraws
        // the drawer because the app reappears there; any other message changes nothing and only
        // refreshes the folder grid below.
        switch (msg) {
            case "only flush":
                ToastUtil.show(context, "已保存", Toast.LENGTH_LONG);
                break;
            case "up":
            case "down":
                viewModel.appInFolderUpOrDown(msg, app, folder);
                break;
            case "out":
                viewModel.appInFolderOut(app, folder);
                fragment.flush();
                ToastUtil.show(context, "移出文件夹,完成", Toast.LENGTH_LONG);
                break;
            default:
                break;
        }
        // The folder grid gets a fresh adapter built from a re-read list, re-registered with this
        // holder, and the popup closes once the folder is empty; this relies on pwFolder and
        // rvFolder set up by openFolder.
        List<App> list = viewModel.getAppInFolderList(folder);
        folderAdapter = new FolderAdapter(activity, context, viewModel, list, textToSpeechUtil);
        folderAdapter.setFlush(this);
        rvFolder.setAdapter(folderAdapter);
        if (list.size() == 0) {
            pwFolder.dismiss();
        }
    }
}
