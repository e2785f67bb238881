/*
 * Holds one folder grid cell and drives everything a long press on it opens: a context menu, a
 * shortcut list, an app edit dialog and an icon picker. setMenu must run first, because it stores
 * the flush callback that the menu actions and the edit dialog's save button call. The menu either
 * asks the callback to move the app up, down or out of its folder, launches the app, or opens one
 * of the popup windows. The edit dialog can open the icon picker, and both write their choices
 * into the same bound App object. Saving goes through the view model's editApp and then asks the
 * callback to refresh the folder.
 */
package me.alraria.qinlauncher2.adapter.drawer;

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

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.PopupMenu;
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
import me.alraria.qinlauncher2.model.AppIcon;
import me.alraria.qinlauncher2.util.DisplayUtil;
import me.alraria.qinlauncher2.util.SharedPreferencesUtil;
import me.alraria.qinlauncher2.util.ToastUtil;
import me.alraria.qinlauncher2.viewmodel.drawer.DrawerViewModel;

/*
 * File: FolderGridViewHolder.java
 * --------------------------
 * Generate ViewHolder instances in the folder grid app style
 */
public class FolderGridViewHolder extends RecyclerView.ViewHolder {

    /**
     * Null until setMenu stores it. The menu listener and the edit save button call it without a
     * null check.
     */
    private NeedFlushCallBack needFlushCallBack;

    // Dependent on external Context
    public final Activity activity;
    public final Context context;
    public final DrawerViewModel viewModel;

    public final View view;

    public final LinearLayoutCompat llcItem;

    public final AppCompatImageView imgIcon;
    public final AppCompatTextView tvLabel;

    // app in folder
    public App appInFolder;

    /**
     * Results of the latest icon search. Each entry maps a component name to its drawable, and a
     * tap in the picker indexes into this list by position.
     */
    private List<LinkedHashMap<String, Drawable>> appIconList;

    /**
     * Component name of the last icon picked, or empty after choosing the default icon.
     */
    private String componentName;

    // Shortcut menu components
    private PopupWindow pwShortcut;
    private LinearLayoutCompat llShortcutRoot;
    private RecyclerView rvShortcut;
    private ShortcutAdapter shortcutAdapter;

    // Edit App Component
    private PopupWindow pwEditApp; // App Edit Pop Up Window
    private AppCompatImageView imgEditIcon; // edit app icon
    private SwitchCompat scUseCustomIcon; // Use a custom application Icon Button
    private AppCompatButton btnDelete; // Delete App Button
    private AppCompatButton btnAppMsg; // APP Messages
    private AppCompatEditText etEditLabel; // Modify application label
    private AppCompatButton btnEditSave; // Save Application Settings
    private AppCompatButton btnEditCancel; // Cancel Application Settings

    // Select App Icon Component
    private PopupWindow pwSelectAppIcon; // Select application icons
    private AppCompatEditText etSearch; // Search Box
    private RecyclerView rvIconList; // Application Icon List
    private AppCompatButton btnSelectDefaultIcon; // Select Default Icon
    private AppCompatButton btnSelectIconCancel; // Cancel Select Application Icon

    public FolderGridViewHolder(Activity activity, Context context,
                                DrawerViewModel viewModel, View view) {
        super(view);

        this.activity = activity;
        this.context = context;
        this.viewModel = viewModel;
        this.view = view;

        // Only the three cell views are looked up here. The dialog views are looked up again each
        // time a dialog is built.
        llcItem = view.findViewById(R.id.iafg_ll_item);
        imgIcon = view.findViewById(R.id.iafg_img_icon);
        tvLabel = view.findViewById(R.id.iafg_tv_label);

    }

    // Set the size of the icon and label for the style of the folder grid app
    public void setIconAndLabelSize(Context context) {
        // Fixes the icon at a 60 dp square. setTextSize with a bare float uses sp, so the label is
        // 20 sp.
        ViewGroup.LayoutParams layoutParams = imgIcon.getLayoutParams();
        layoutParams.height = DisplayUtil.dpToPx(context, 60);
        layoutParams.width = DisplayUtil.dpToPx(context, 60);
        imgIcon.setLayoutParams(layoutParams);

        tvLabel.setTextSize(20);
    }

    /*
     ****************************************
     **** ---- Pop-Up Menu Settings Area ---- ****
     ****************************************
     */

    protected void setMenu(int index, int lastIndex, int folderSize, NeedFlushCallBack call) {
        // Stored on the holder because the edit dialog's save button, wired later, calls it too.
        needFlushCallBack = call;
        PopupMenu popupMenu = new PopupMenu(context, view);

        // Load different menus depending on the index of each application
        if (index == 0 && folderSize != 1) {
            popupMenu.getMenuInflater().inflate(R.menu.menu_app_folder_2, popupMenu.getMenu());
        } else if (index == 0) {
            popupMenu.getMenuInflater().inflate(R.menu.menu_app_folder_4, popupMenu.getMenu());
        } else if (index == lastIndex) {
            popupMenu.getMenuInflater().inflate(R.menu.menu_app_folder_3, popupMenu.getMenu());
        } else {
            popupMenu.getMenuInflater().inflate(R.menu.menu_app_folder_1, popupMenu.getMenu());
        }

        popupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.mad_app_up: // move up one position
                    // Each move request passes the bound app and the folder it sits in. The
                    // callback does the reordering; this holder only names the action.
                    needFlushCallBack.flush("up", appInFolder, appInFolder.getAppDrawer().getFolder());
                    break;
                case R.id.mad_app_down: // move down one position
                    needFlushCallBack.flush("down", appInFolder, appInFolder.getAppDrawer().getFolder());
                    break;
                case R.id.mad_app_out_folder: // out of folder
                    needFlushCallBack.flush("out", appInFolder, appInFolder.getAppDrawer().getFolder());
                    break;
                case R.id.maf_open_app: // Open Application
                    SoftwareManager.getInstance().openApplication(activity, context, appInFolder.getPackageName(), appInFolder.getClazzName());
                    break;
                case R.id.maf_edit_app: // Edit App
                    popupWindowEditApp(); // Edit Application Dialog
                    break;
                case R.id.maf_shortcut: // Shortcut
                    popupWindowShortcut(appInFolder.getPackageName()); // Shortcut Menu Dialog
                    break;
            }
            return false;
        });

        // folder lock
        if (SharedPreferencesUtil.getInstance().getBoolean("folder_edit_lock", false)) {
            popupMenu.getMenu().removeItem(R.id.mad_app_up);
            popupMenu.getMenu().removeItem(R.id.mad_app_down);
            popupMenu.getMenu().removeItem(R.id.mad_app_out_folder);
        }

        popupMenu.show();
    }

    private void popupWindowShortcut(String packageName) { // Shortcut Settings Dialog
        // Inflated with no parent, so the popup takes the MATCH_PARENT width and height given
        // below. The true flag makes the window focusable.
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_show_shortcut, null);
        pwShortcut = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        llShortcutRoot = view.findViewById(R.id.dss_ll_root);
        rvShortcut = view.findViewById(R.id.dss_rv_shortcut);

        // A null or empty list shows a toast and no window, so the popup built above is never
        // shown.
        List<ShortcutInfo> shortcutInfoList = SoftwareManager.getInstance().getShortcutList(context, packageName);

        if (shortcutInfoList != null && shortcutInfoList.size() > 0) {
            initShortCutArea(shortcutInfoList);
            ToastUtil.show(context, "长按快捷方式图标可保存到捷径", Toast.LENGTH_LONG);
            pwShortcut.showAsDropDown(view);
        } else {
            ToastUtil.show(context, "这个应用程序没有提供快捷方式", Toast.LENGTH_LONG);
        }
    }

    private void initShortCutArea(List<ShortcutInfo> shortcutInfoList) {
        // Tapping the full-screen root outside the list dismisses the popup.
        llShortcutRoot.setOnClickListener(v -> pwShortcut.dismiss());

        // The adapter receives the popup window along with the shortcut list.
        shortcutAdapter = new ShortcutAdapter(context, shortcutInfoList, pwShortcut);
        rvShortcut.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rvShortcut.setAdapter(shortcutAdapter);
    }

    private void popupWindowEditApp() { // Edit App Dialog
        // Views are looked up fresh on each open and stored in fields that initEditApp reads. For
        // that reason initEditApp must run after these lookups.
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_edit_app, null);
        pwEditApp = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        imgEditIcon = view.findViewById(R.id.dea_img_icon);
        scUseCustomIcon = view.findViewById(R.id.dea_sc_use_custom_icon);
        btnDelete = view.findViewById(R.id.dea_btn_delete);
        btnAppMsg = view.findViewById(R.id.dea_btn_app_msg);

        etEditLabel = view.findViewById(R.id.dea_et_label);

        btnEditSave = view.findViewById(R.id.dea_btn_save);
        btnEditCancel = view.findViewById(R.id.dea_btn_cancel);

        initEditApp();

        pwEditApp.showAsDropDown(view);
    }

    private void initEditApp() {
        // The preview starts from IconManager's current icon for the app. The picker later changes
        // only this preview and the App's AppIcon record.
        Drawable icon = IconManager.getInstance().getApplicationIcon(appInFolder);
        imgEditIcon.setImageDrawable(icon);

        imgEditIcon.setOnClickListener(v -> {
            openSelectAppIcon();
        });

        // Clickable is set directly first because setChecked fires the listener only when the
        // state changes. When the app does not use a custom icon, the switch stays unchecked, no
        // callback runs, and only this line makes the icon unclickable.
        imgEditIcon.setClickable(appInFolder.isUseCustomAppIcon());

        // The switch controls whether the edit icon is clickable
        scUseCustomIcon.setOnCheckedChangeListener((buttonView, isChecked) -> imgEditIcon.setClickable(isChecked));
        scUseCustomIcon.setChecked(appInFolder.isUseCustomAppIcon());

        etEditLabel.setText(appInFolder.getLabel());

        // Only apps whose type is 0 get a visible delete button. It starts an uninstall through
        // SoftwareManager and closes the dialog; other types hide the button.
        boolean flagDelete = appInFolder.getAppType() == 0;

        if (flagDelete) {
            btnDelete.setVisibility(View.VISIBLE);
            btnDelete.setOnClickListener(vDelete -> {
                SoftwareManager.getInstance().uninstallApplication(activity, context,
                        appInFolder.getPackageName());
                pwEditApp.dismiss();
            });
        } else {
            btnDelete.setVisibility(View.GONE);
        }

        btnAppMsg.setOnClickListener(v -> SoftwareManager.getInstance().openApplicationMessage(activity, context,
                appInFolder.getPackageName()));

        btnEditCancel.setOnClickListener(v -> pwEditApp.dismiss());

        btnEditSave.setOnClickListener(vSave -> {
            // An empty field keeps the current label. Anything else, including only spaces,
            // becomes the new label; clearing the field and saving leaves the label unchanged.
            String newLabel = "".equals(Objects.requireNonNull(etEditLabel.getText()).toString()) ? appInFolder.getLabel() : etEditLabel.getText().toString();
            appInFolder.setLabel(newLabel);
            // The App object here is the same one held in the folder adapter's list, so the list
            // entry carries the new label and flag before editApp runs.
            appInFolder.setUseCustomAppIcon(scUseCustomIcon.isChecked());
            viewModel.editApp(appInFolder);

            // Passes no app, only the folder, since nothing is moved.
            needFlushCallBack.flush("only flush", null, appInFolder.getAppDrawer().getFolder());

            pwEditApp.dismiss();
        });
    }

    private void openSelectAppIcon() { // Select App Icon Dialog
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_select_app_icon, null);
        pwSelectAppIcon = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        etSearch = view.findViewById(R.id.dsai_sv_search);
        rvIconList = view.findViewById(R.id.dsai_rv_icon_list);

        // Takes the screen height in pixels, converts it to dp, keeps a third with integer
        // division and converts back, so the icon list gets about a third of the screen. For
        // example, 800 dp becomes 266 dp.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = DisplayUtil.pxToDp(context, displayMetrics.heightPixels);

        ViewGroup.LayoutParams layoutParams = rvIconList.getLayoutParams();
        layoutParams.height = DisplayUtil.dpToPx(context, height / 3);
        rvIconList.setLayoutParams(layoutParams);

        btnSelectDefaultIcon = view.findViewById(R.id.dsai_btn_def);
        btnSelectIconCancel = view.findViewById(R.id.dsai_btn_cancel);

        initSelectAppIcon();

        pwSelectAppIcon.showAsDropDown(view);
    }

    private void initSelectAppIcon() {
        etSearch.setHint("推荐使用包名的一部分进行搜索");
        // The search is prefilled with the app's package name. Nothing is searched until the
        // keyboard's search action fires.
        etSearch.setText(appInFolder.getPackageName());
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard before the results grid is filled.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                String input = etSearch.getText().toString();
                // dictionary <String, Drawable>
                appIconList = IconManager.getInstance().getDrawableListBySearch(input);
                IconAdapter iconAdapter = new IconAdapter(context, appIconList);
                // Shows three icons per row.
                rvIconList.setLayoutManager(new GridLayoutManager(context, 3));
                rvIconList.setAdapter(iconAdapter);

                // Taps on items are caught by a touch listener on the list, not by the adapter.
                RecyclerItemClickListener recyclerItemClickListener =
                        new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        // Save to the database
                        LinkedHashMap<String, Drawable> item = appIconList.get(position);
                        // Each entry holds one component-name key. The loop takes it as the pick,
                        // updates the icon record and the preview, and closes the picker.
                        for (String key: item.keySet()) {
                            componentName = key;

                            // With no AppIcon yet, a new record gets a random UUID with its dashes
                            // removed (32 hex characters), is saved through the view model and
                            // attached to the app. Otherwise the existing record's component name
                            // is replaced in place. An empty key changes neither.
                            if (appInFolder.getAppIcon() == null) {
                                if (!"".equals(componentName)) {
                                    AppIcon appIcon = AppIcon.Builder.builder()
                                            .id(UUID.randomUUID().toString().replaceAll("-", ""))
                                            .componentName(componentName)
                                            .build();
                                    viewModel.saveAppIcon(appIcon);
                                    appInFolder.setAppIcon(appIcon);
                                }
                            } else {
                                if (!"".equals(componentName)) {
                                    appInFolder.getAppIcon().setComponentName(componentName);
                                }
                            }

                            imgEditIcon.setImageDrawable(item.get(key));
                            pwSelectAppIcon.dismiss();
                        }
                    }

                    @Override
                    public void onLongClick(View view, int position) { }
                });
                rvIconList.addOnItemTouchListener(recyclerItemClickListener);
                // Returning true consumes the search action. Other editor actions return false and
                // get the default handling.
                return true;
            }
            return  false;
        });

        // Takes the same create-or-update path as a picked icon, but stores an empty component
        // name. The preview then shows IconManager's default icon for the package and class.
        btnSelectDefaultIcon.setOnClickListener(v -> {
            // An empty component name selects the default icon
            componentName = "";
            if (appInFolder.getAppIcon() == null) {
                if ("".equals(componentName)) {
                    AppIcon appIcon = AppIcon.Builder.builder()
                            .id(UUID.randomUUID().toString().replaceAll("-", ""))
                            .componentName(componentName)
                            .build();
                    viewModel.saveAppIcon(appIcon);
                    appInFolder.setAppIcon(appIcon);
                }
            } else {
                if ("".equals(componentName)) {
                    appInFolder.getAppIcon().setComponentName(componentName);
                }
            }
            imgEditIcon.setImageDrawable(IconManager.getInstance().getDefaultApplicationIcon(appInFolder.getPackageName(), appInFolder.getClazzName()));
            pwSelectAppIcon.dismiss();
        });

        btnSelectIconCancel.setOnClickListener(v -> pwSelectAppIcon.dismiss());
    }

}
