/*
 * Holds one big-icon cell of the hidden-apps drawer and the popups reached from its long-press
 * context menu. The constructor finds the cell views and registers the menu. For app entries the
 * menu offers open, edit, shortcuts and restore, and it reads the appAndFolder field that the
 * adapter sets on bind. Edit opens a full-screen popup whose icon can open a second popup for
 * searching and picking a custom icon, and Save writes the label and icon choice through the view
 * model before refreshing the fragment. Restore clears the hidden flag through AppDao, and the
 * shortcut popup lists the package's shortcuts through ShortcutAdapter.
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
import me.alraria.qinlauncher2.dao.AppDao;
import me.alraria.qinlauncher2.listener.RecyclerItemClickListener;
import me.alraria.qinlauncher2.manager.IconManager;
import me.alraria.qinlauncher2.manager.SoftwareManager;
import me.alraria.qinlauncher2.model.App;
import me.alraria.qinlauncher2.model.AppAndFolder;
import me.alraria.qinlauncher2.model.AppIcon;
import me.alraria.qinlauncher2.util.DisplayUtil;
import me.alraria.qinlauncher2.util.SharedPreferencesUtil;
import me.alraria.qinlauncher2.util.TextToSpeechUtil;
import me.alraria.qinlauncher2.util.ToastUtil;
import me.alraria.qinlauncher2.view.drawer.HiddenDrawerFragment;
import me.alraria.qinlauncher2.viewmodel.drawer.DrawerViewModel;

/**
 * 隐藏区的隐藏应用抽屉，大图标模式
 */
public class HiddenDrawerBigIconViewHolder extends RecyclerView.ViewHolder {

    public final Activity activity;

    public final Context context;
    public final HiddenDrawerFragment fragment;
    public final View view;
    public final DrawerViewModel viewModel;
    public final TextToSpeechUtil textToSpeechUtil;
    public LinearLayoutCompat llcApp0;

    public AppCompatImageView imgApp0;
    public AppCompatTextView tvApp0;
    public AppAndFolder appAndFolder;

    /**
     * The popup and its views are reassigned each time the edit popup opens, so the listeners
     * always act on the latest instance.
     */
    private PopupWindow pwEditApp;
    private AppCompatImageView imgEditIcon;
    private SwitchCompat scUseCustomIcon;
    private AppCompatButton btnDelete;
    private AppCompatButton btnAppMsg;
    private AppCompatEditText etEditLabel;
    private AppCompatButton btnEditSave;
    private AppCompatButton btnEditCancel;
    private PopupWindow pwSelectAppIcon;
    private AppCompatEditText etSearch;
    private RecyclerView rvIconList;
    private AppCompatButton btnSelectDefaultIcon;
    private AppCompatButton btnSelectIconCancel;
    private PopupWindow pwShortcut;
    private LinearLayoutCompat llShortcutRoot;
    private RecyclerView rvShortcut;

    /**
     * Holds the component name last chosen in the icon picker. The default-icon button sets it to
     * an empty string.
     */
    private String componentName;
    /**
     * Holds the latest search results. Each map pairs component-name keys with drawables, and list
     * positions match the grid cells, so item clicks index straight into this list.
     */
    private List<LinkedHashMap<String, Drawable>> appIconList;

    private ShortcutAdapter shortcutAdapter;

    public HiddenDrawerBigIconViewHolder(Activity activity, Context context,
                                         HiddenDrawerFragment fragment,
                                         View view, DrawerViewModel viewModel,
                                         TextToSpeechUtil textToSpeechUtil) {
        super(view);
        this.activity = activity;
        this.context = context;
        this.fragment = fragment;
        this.viewModel = viewModel;
        this.view = view;
        this.textToSpeechUtil = textToSpeechUtil;

        llcApp0 = view.findViewById(R.id.idbi_ll_app0);
        imgApp0 = view.findViewById(R.id.idbi_img_app0);
        tvApp0 = view.findViewById(R.id.idbi_tv_app0);

        // The menu listener is registered once per holder, but it reads appAndFolder only when the
        // menu opens, so it follows whichever entry is bound at that moment.
        setMenu();
    }

    private void setMenu() {
        view.setOnCreateContextMenuListener((menu, view, contextMenuInfo) -> {
            // Non-app entries get no menu items from this listener.
            if (appAndFolder.isApp()) {
                menu.setHeaderTitle(appAndFolder.getApp().getLabel());
                // Item ids 0 to 3 are reused with findItem, so each listener attaches to the item
                // added just before it.
                menu.add(0, 0, 0, "打开");
                menu.findItem(0).setOnMenuItemClickListener(item -> {
                    SoftwareManager.getInstance()
                            .openApplication(activity, context, appAndFolder.getApp().getPackageName(),
                                    appAndFolder.getApp().getClazzName());
                    // Returning false leaves the click unconsumed, so the platform can still
                    // dispatch it to the hosting activity or fragment.
                    return false;
                });
                menu.add(0, 1, 0, "编辑");
                menu.findItem(1).setOnMenuItemClickListener(item -> {
                    popupWindowEditApp();
                    return false;
                });
                menu.add(0, 2, 0, "快捷方式");
                menu.findItem(2).setOnMenuItemClickListener(item -> {
                    popupWindowShortcut(appAndFolder.getApp().getPackageName());
                    return false;
                });
                menu.add(0, 3, 0, "恢复到应用抽屉");
                menu.findItem(3).setOnMenuItemClickListener(item -> {
                    removeHiddenList(appAndFolder.getApp());
                    return false;
                });
            }
        });
    }

    /**
     * 恢复到应用抽屉区提示框
     */
    private void removeHiddenList(App app) {
        // Asks for confirmation in a dialog that cannot be cancelled by tapping outside. Only the
        // positive button changes any state.
        new AlertDialog.Builder(context)
                .setTitle("恢复到应用抽屉")
                .setMessage("取消隐藏后会在应用抽屉中显示")
                .setPositiveButton("是", (dialogInterface, which) -> {
                    // The hidden flag is cleared on the app's drawer record and persisted through
                    // AppDao. fragment.flush() is called only after that update, so the refresh
                    // sees the saved state.
                    app.getAppDrawer().setHidden(false);
                    new AppDao().updateApp(app);
                    fragment.flush();
                    dialogInterface.dismiss();
                })
                .setNegativeButton("关闭", ((dialogInterface, which) -> dialogInterface.dismiss()))
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Reads both sizes as preference strings and parses them as floats. With nothing stored, the
     * icon becomes 60 dp square and the label 20 sp. A stored value that is not a number makes
     * parseFloat throw NumberFormatException.
     */
    public void setIconAndLabelSize(Context context) {
        float iconSize = Float.parseFloat(SharedPreferencesUtil.getInstance().getString("app_icon_size", "60"));
        float labelSize = Float.parseFloat(SharedPreferencesUtil.getInstance().getString("app_label_size", "20"));
        ViewGroup.LayoutParams layoutParams = imgApp0.getLayoutParams();
        layoutParams.height = DisplayUtil.dpToPx(context, iconSize);
        layoutParams.width = DisplayUtil.dpToPx(context, iconSize);
        imgApp0.setLayoutParams(layoutParams);
        // When the label preference is off, the label is hidden by setting its text size to 0
        // rather than by changing its visibility.
        if (SharedPreferencesUtil.getInstance().getBoolean("show_app_label", true)) {
            tvApp0.setTextSize(labelSize);
        } else {
            tvApp0.setTextSize(0);
        }
    }

    /**
     * 编辑应用
     */
    private void popupWindowEditApp() {
        // The layout is inflated with no parent, so the popup's MATCH_PARENT size governs it. The
        // final constructor argument makes the popup focusable, which lets its text field take
        // input.
        View v = activity.getLayoutInflater().inflate(R.layout.dialog_edit_app, null);
        pwEditApp = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        imgEditIcon = v.findViewById(R.id.dea_img_icon);
        scUseCustomIcon = v.findViewById(R.id.dea_sc_use_custom_icon);
        btnDelete = v.findViewById(R.id.dea_btn_delete);
        btnAppMsg = v.findViewById(R.id.dea_btn_app_msg);
        etEditLabel = v.findViewById(R.id.dea_et_label);
        btnEditSave = v.findViewById(R.id.dea_btn_save);
        btnEditCancel = v.findViewById(R.id.dea_btn_cancel);

        initEditApp();

        pwEditApp.showAsDropDown(v);
    }

    /**
     * Call this only after popupWindowEditApp has found the views, because every view field used
     * here is assigned there.
     */
    private void initEditApp() {
        Drawable drawable = IconManager.getInstance().getApplicationIcon(appAndFolder.getApp());
        imgEditIcon.setImageDrawable(drawable);
        imgEditIcon.setOnClickListener(view -> openSelectAppIcon());
        // The icon opens the picker only while custom icons are on. The switch listener below
        // keeps its clickability in step with the switch.
        imgEditIcon.setClickable(appAndFolder.getApp().isUseCustomAppIcon());
        scUseCustomIcon.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                ToastUtil.show(context, "点击左侧图标进行选择", Toast.LENGTH_SHORT);
            }
            imgEditIcon.setClickable(isChecked);
        });
        // The listener is attached before the initial state is set. Setting the state here can
        // therefore run the listener, which shows the hint toast when the app already uses a
        // custom icon.
        scUseCustomIcon.setChecked(appAndFolder.getApp().isUseCustomAppIcon());
        etEditLabel.setText(appAndFolder.getApp().getLabel());

        // The delete button is shown only when getAppType() returns 0. Every other type hides it.
        boolean canUninstall = appAndFolder.getApp().getAppType() == 0;

        if (canUninstall) {
            btnDelete.setVisibility(View.VISIBLE);
            btnDelete.setOnClickListener(view -> {
                SoftwareManager.getInstance().uninstallApplication(activity, context,
                        appAndFolder.getApp().getPackageName());
                // The edit popup is dismissed right after the uninstall request is started.
                pwEditApp.dismiss();
            });
        } else {
            btnDelete.setVisibility(View.GONE);
        }

        btnAppMsg.setOnClickListener(view ->
                SoftwareManager.getInstance().openApplicationMessage(activity, context,
                        appAndFolder.getApp().getPackageName()));

        btnEditCancel.setOnClickListener(view -> pwEditApp.dismiss());

        btnEditSave.setOnClickListener(view -> {
            String newLabel;
            // An empty label field keeps the current label, so saving a blank field never clears
            // the name.
            if (!"".equals(Objects.requireNonNull(etEditLabel.getText()).toString())) {
                newLabel = etEditLabel.getText().toString();
            } else {
                newLabel = appAndFolder.getApp().getLabel();
            }

            // The App object is changed in place and then passed to the view model. Any icon
            // picked in the picker has already been set on this same App, so Save stores it
            // together with the switch state.
            App app = appAndFolder.getApp();
            app.setLabel(newLabel);
            app.setUseCustomAppIcon(scUseCustomIcon.isChecked());
            viewModel.editApp(app);
            fragment.flush();
            ToastUtil.show(context, "已保存", Toast.LENGTH_LONG);
            pwEditApp.dismiss();
        });
    }

    /**
     * 自定义应用图标
     */
    private void openSelectAppIcon() {
        View v = activity.getLayoutInflater().inflate(R.layout.dialog_select_app_icon, null);
        pwSelectAppIcon = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        etSearch = v.findViewById(R.id.dsai_sv_search);
        rvIconList = v.findViewById(R.id.dsai_rv_icon_list);

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        // The list height is one third of the screen height in dp, found by integer division. For
        // example, if pxToDp returned 731, the list would be 243 dp before being converted back to
        // pixels.
        int screenHeightDp = DisplayUtil.pxToDp(context, screenHeight);

        ViewGroup.LayoutParams layoutParams = rvIconList.getLayoutParams();
        layoutParams.height = DisplayUtil.dpToPx(context, screenHeightDp / 3);
        rvIconList.setLayoutParams(layoutParams);

        btnSelectDefaultIcon = v.findViewById(R.id.dsai_btn_def);
        btnSelectIconCancel = v.findViewById(R.id.dsai_btn_cancel);

        initSelectAppIcon();

        pwSelectAppIcon.showAsDropDown(v);
    }

    private void initSelectAppIcon() {
        etSearch.setHint("输入想搜索的名称(中、英文和汉语拼音均可)");
        // The search field starts out holding the app's package name, so an immediate search uses
        // that as its keyword.
        etSearch.setText(appAndFolder.getApp().getPackageName());
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            boolean ret = false;
            // Only the keyboard's search action runs a search, and it returns true to consume the
            // event. Any other action returns false.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                String keyword = etSearch.getText().toString();
                // Each search replaces appIconList and builds a new adapter over it in a
                // three-column grid, so clicks index into the newest results.
                appIconList = IconManager.getInstance().getDrawableListBySearch(keyword);
                IconAdapter iconAdapter = new IconAdapter(context, appIconList);
                rvIconList.setLayoutManager(new GridLayoutManager(context, 3));
                rvIconList.setAdapter(iconAdapter);

                RecyclerItemClickListener listener = new RecyclerItemClickListener(context,
                        new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                LinkedHashMap<String, Drawable> map = appIconList.get(position);
                                // Each entry in the clicked map is handled in turn. If the app has
                                // no AppIcon yet, it gets a new one with a 32-character id (a
                                // random UUID with its four dashes removed), saved through the
                                // view model. If it already has one, only the component name
                                // changes. An empty key changes neither.
                                for (String key : map.keySet()) {
                                    componentName = key;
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
                                        if (!"".equals(componentName)) {
                                            appAndFolder.getApp().getAppIcon().setComponentName(componentName);
                                        }
                                    }
                                    // The preview shows the chosen drawable and the picker closes.
                                    // The App itself is stored only when Save is pressed in the
                                    // edit popup.
                                    imgEditIcon.setImageDrawable(map.get(key));
                                    pwSelectAppIcon.dismiss();
                                }
                            }

                            @Override
                            public void onLongClick(View view, int position) {
                            }
                        });
                rvIconList.addOnItemTouchListener(listener);
                ret = true;
            }
            return ret;
        });

        // Choosing the default stores an empty component name. If the app has no AppIcon, one is
        // created and saved through the view model first. The preview then shows IconManager's
        // default icon for the app's package and class.
        btnSelectDefaultIcon.setOnClickListener(view -> {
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

        btnSelectIconCancel.setOnClickListener((view -> pwSelectAppIcon.dismiss()));
    }

    /**
     * 快捷方式
     */
    private void popupWindowShortcut(String packageName) {
        View v = activity.getLayoutInflater().inflate(R.layout.dialog_show_shortcut, null);
        pwShortcut = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        llShortcutRoot = v.findViewById(R.id.dss_ll_root);
        rvShortcut = v.findViewById(R.id.dss_rv_shortcut);

        // A null or empty shortcut list shows a toast instead of the popup, so initShortCutArea
        // only ever runs with at least one shortcut.
        List<ShortcutInfo> shortcutInfoList = SoftwareManager.getInstance().getShortcutList(context, packageName);
        if (shortcutInfoList != null && shortcutInfoList.size() > 0) {
            initShortCutArea(shortcutInfoList);
            ToastUtil.show(context, "长按快捷方式图标可保存到捷径", Toast.LENGTH_LONG);
            pwShortcut.showAsDropDown(v);
        } else {
            ToastUtil.show(context, "这个应用程序没有提供快捷方式", Toast.LENGTH_LONG);
        }
    }

    private void initShortCutArea(List<ShortcutInfo> shortcutInfoList) {
        // Tapping the root layout closes the shortcut popup.
        llShortcutRoot.setOnClickListener(view -> pwShortcut.dismiss());
        // The adapter is given the popup window along with the shortcut list.
        shortcutAdapter = new ShortcutAdapter(context, shortcutInfoList, pwShortcut);
        rvShortcut.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rvShortcut.setAdapter(shortcutAdapter);
    }
}
