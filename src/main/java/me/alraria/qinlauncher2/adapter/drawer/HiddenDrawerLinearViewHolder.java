/*
 * Binds one row of the hidden-app list and gives app rows a long-press context menu to open, edit,
 * show shortcuts or restore to the main drawer. Every menu action and popup reads the app from the
 * appAndFolder field when it runs, so that field must be set before the row can be long-pressed.
 * Editing goes from the edit popup into an icon-picker popup: the picker changes the icon on the
 * same in-memory App that the edit popup's save then passes to the view model. The shortcut popup
 * hands the app's ShortcutInfo list to ShortcutAdapter. Both saving an edit and restoring an app
 * call fragment.flush() so the list is redrawn.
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
import java.util.Set;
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

public class HiddenDrawerLinearViewHolder extends RecyclerView.ViewHolder {

    public final View view;

    public final LinearLayoutCompat llcItem;
    public final AppCompatImageView imgIcon;
    public final AppCompatTextView tvLabel;

    public final Activity activity;
    public final Context context;
    public final HiddenDrawerFragment fragment;
    public final DrawerViewModel viewModel;
    public final TextToSpeechUtil textToSpeechUtil;

    /**
     * Current item of this row. The menu and popup listeners read it each time they run rather
     * than capturing it, so a recycled holder acts on whatever item it was last given; if it is
     * null when a menu opens, a NullPointerException is thrown.
     */
    public AppAndFolder appAndFolder;
    /**
     * Results of the latest icon search. The grid click handler looks up entries by adapter
     * position, so this must be the same list the current IconAdapter shows.
     */
    private List<LinkedHashMap<String, Drawable>> appIconList;

    private AppCompatEditText etEditLabel, etSearch;
    private SwitchCompat scUseCustomIcon;
    private AppCompatButton btnDelete, btnAppMsg, btnEditSave, btnEditCancel;
    private AppCompatButton btnSelectDefaultIcon, btnSelectIconCancel;
    private AppCompatImageView imgEditIcon;
    private PopupWindow pwEditApp, pwSelectAppIcon, pwShortcut;
    private LinearLayoutCompat llShortcutRoot;
    private RecyclerView rvIconList, rvShortcut;
    /**
     * Key of the last icon chosen in the picker; the default-icon button sets it to an empty
     * string.
     */
    private String componentName;
    private ShortcutAdapter shortcutAdapter;

    public HiddenDrawerLinearViewHolder(Activity activity, Context context, HiddenDrawerFragment fragment, View itemView,
                                        DrawerViewModel viewModel, TextToSpeechUtil textToSpeechUtil) {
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

        // Registered once per holder. The listener looks at appAndFolder each time the menu is
        // built, so it needs no re-registering when the row is rebound.
        setMenu();
    }

    private void setMenu() {
        this.itemView.setOnCreateContextMenuListener((menu, view, info) -> {
            // Only apps get menu items; for any other item the menu is built with no entries.
            if (appAndFolder.isApp()) {
                menu.setHeaderTitle(appAndFolder.getApp().getLabel());
                // Item ids 0 to 3 are the keys the findItem calls use, so each add and its lookup
                // must keep the same id. Returning false from the click listeners lets normal menu
                // handling go on after the action.
                menu.add(0, 0, 0, "打开");
                menu.findItem(0).setOnMenuItemClickListener(item -> {
                    SoftwareManager.getInstance().openApplication(
                            activity,
                            context,
                            appAndFolder.getApp().getPackageName(),
                            appAndFolder.getApp().getClazzName()
                    );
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
     * 恢复应用
     * @param app 应用
     */
    private void removeHiddenList(App app) {
        // The dialog cannot be cancelled, so the user must choose one of its two buttons. Choosing
        // "是" clears the hidden flag, saves the app through AppDao, then flushes the fragment so
        // the app drops out of this list.
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle("恢复到应用抽屉")
                .setMessage("取消隐藏后会在应用抽屉中显示")
                .setPositiveButton("是", (dialog, which) -> {
                    app.getAppDrawer().setHidden(false);
                    new AppDao().updateApp(app);
                    fragment.flush();
                    dialog.dismiss();
                })
                .setNegativeButton("关闭", (dialog, which) -> dialog.dismiss())
                .setCancelable(false)
                .create();

        alertDialog.show();
    }

    /**
     * Sizes are stored as strings and parsed as floats, so a value that is not a number throws
     * NumberFormatException. With the defaults, "60" gives a 60 dp square icon and a label box 60
     * dp tall, so the text lines up with the icon; "20" sets the label text size.
     */
    public void setIconAndLabelSize(final Context context) {
        float iconSize = Float.parseFloat(SharedPreferencesUtil.getInstance().getString("app_icon_size", "60"));
        float textSize = Float.parseFloat(SharedPreferencesUtil.getInstance().getString("app_label_size", "20"));

        ViewGroup.LayoutParams iconParams = imgIcon.getLayoutParams();
        iconParams.height = DisplayUtil.dpToPx(context, iconSize);
        iconParams.width = DisplayUtil.dpToPx(context, iconSize);
        imgIcon.setLayoutParams(iconParams);

        ViewGroup.LayoutParams labelParams = tvLabel.getLayoutParams();
        labelParams.height = DisplayUtil.dpToPx(context, iconSize);
        tvLabel.setLayoutParams(labelParams);

        // 名称大小, 0时不显示
        boolean showLabel = SharedPreferencesUtil.getInstance().getBoolean("show_app_label", true);
        if (showLabel) {
            tvLabel.setTextSize(textSize);
        } else {
            // A text size of 0 hides the label but keeps its 60 dp box, so rows keep the same
            // height and the icons still line up.
            tvLabel.setTextSize(0);
        }
    }

    /**
     * 弹窗 编辑应用
     */
    private void popupWindowEditApp() {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_edit_app, null);
        // The fourth argument makes the popup focusable, so the label field can take keyboard
        // input and a tap outside the popup closes it.
        pwEditApp = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        imgEditIcon = view.findViewById(R.id.dea_img_icon);
        scUseCustomIcon = view.findViewById(R.id.dea_sc_use_custom_icon);
        etEditLabel = view.findViewById(R.id.dea_et_label);
        btnDelete = view.findViewById(R.id.dea_btn_delete);
        btnAppMsg = view.findViewById(R.id.dea_btn_app_msg);
        btnEditSave = view.findViewById(R.id.dea_btn_save);
        btnEditCancel = view.findViewById(R.id.dea_btn_cancel);

        // Must run after the findViewById calls above, because initEditApp uses those fields
        // straight away.
        initEditApp();
        pwEditApp.showAsDropDown(view);
    }

    private void initEditApp() {
        Drawable icon = IconManager.getInstance().getApplicationIcon(appAndFolder.getApp());
        imgEditIcon.setImageDrawable(icon);

        imgEditIcon.setOnClickListener(v -> openSelectAppIcon());
        // The icon opens the picker only while custom icons are turned on for this app.
        imgEditIcon.setClickable(appAndFolder.getApp().isUseCustomAppIcon());
        scUseCustomIcon.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                ToastUtil.show(context, "点击左侧图标进行选择", Toast.LENGTH_SHORT);
            }
            imgEditIcon.setClickable(isChecked);
        });
        // The listener is attached before setChecked, so setting the saved state also runs it when
        // the state changes, which updates clickability and can show the hint toast.
        scUseCustomIcon.setChecked(appAndFolder.getApp().isUseCustomAppIcon());

        etEditLabel.setText(appAndFolder.getApp().getLabel());

        // 删除按钮
        boolean show = appAndFolder.getApp().getAppType() == 0;
        if (show) {
            btnDelete.setVisibility(View.VISIBLE);
            btnDelete.setOnClickListener(v -> {
                SoftwareManager.getInstance().uninstallApplication(activity, context, appAndFolder.getApp().getPackageName());
                pwEditApp.dismiss();
            });
        } else {
            btnDelete.setVisibility(View.GONE);
        }

        // 应用信息
        btnAppMsg.setOnClickListener(v -> {
            SoftwareManager.getInstance().openApplicationMessage(activity, context, appAndFolder.getApp().getPackageName());
        });

        btnEditCancel.setOnClickListener(v -> pwEditApp.dismiss());
        btnEditSave.setOnClickListener(v -> {
            // An empty field keeps the current label, so the label can never be saved blank.
            // requireNonNull throws if the field returns no Editable.
            String label = "".equals(Objects.requireNonNull(etEditLabel.getText()).toString()) ? appAndFolder.getApp().getLabel() : etEditLabel.getText().toString();

            App app = appAndFolder.getApp();
            app.setLabel(label);
            // The label and the custom-icon switch are set here. An icon picked in the icon popup
            // is only on this App in memory, and is stored with it by this save.
            app.setUseCustomAppIcon(scUseCustomIcon.isChecked());
            viewModel.editApp(app);
            // Flushing after editApp lets the row show the new label and icon.
            fragment.flush();
            ToastUtil.show(context, "已保存", Toast.LENGTH_LONG);
            pwEditApp.dismiss();
        });
    }

    /**
     * 选择图标
     */
    private void openSelectAppIcon() {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_select_app_icon, null);
        pwSelectAppIcon = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        etSearch = view.findViewById(R.id.dsai_sv_search);
        rvIconList = view.findViewById(R.id.dsai_rv_icon_list);

        DisplayMetrics display = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(display);
        // The screen height is turned into dp so that the list can be set to one third of it.
        // Integer division rounds down: for example, 800 dp gives 266 dp, which is then turned
        // back into pixels.
        int windowHeight = DisplayUtil.pxToDp(context, display.heightPixels);

        ViewGroup.LayoutParams listParams = rvIconList.getLayoutParams();
        listParams.height = DisplayUtil.dpToPx(context, (windowHeight / 3));
        rvIconList.setLayoutParams(listParams);

        btnSelectDefaultIcon = view.findViewById(R.id.dsai_btn_def);
        btnSelectIconCancel = view.findViewById(R.id.dsai_btn_cancel);

        // Runs after the views above are assigned, because initSelectAppIcon wires listeners on
        // them.
        initSelectAppIcon();
        pwSelectAppIcon.showAsDropDown(view);
    }

    private void initSelectAppIcon() {
        etSearch.setHint("输入想搜索的名称(中、英文和汉语拼音均可)");
        // The field starts filled with the package name, but the grid is only filled when the
        // keyboard's search action is sent.
        etSearch.setText(appAndFolder.getApp().getPackageName());
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden first, so that the result grid is not covered.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                String value = etSearch.getText().toString();
                // Each result is a map from a key to a drawable. The key is what gets stored as
                // the icon's component name.
                appIconList = IconManager.getInstance().getDrawableListBySearch(value);
                IconAdapter iconAdapter = new IconAdapter(context, appIconList);
                // A new three-column grid and adapter are set on each search, replacing the
                // previous results.
                rvIconList.setLayoutManager(new GridLayoutManager(context, 3));
                rvIconList.setAdapter(iconAdapter);

                RecyclerItemClickListener listener = new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        LinkedHashMap<String, Drawable> map = appIconList.get(position);
                        Set<String> keys = map.keySet();
                        for (String key : keys) {
                            // The picked entry's key is applied, the preview is updated and the
                            // picker is closed. With a single-entry map this happens once.
                            componentName = key;

                            // If the app has no AppIcon yet, one is created with a 32-character id
                            // (a random UUID with its four dashes removed), saved through the view
                            // model and attached to the app. If it already has one, only its
                            // component name is changed in memory. An empty key changes nothing.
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

                            // Only the preview in the edit popup changes here; the app row updates
                            // after the edit popup is saved.
                            imgEditIcon.setImageDrawable(map.get(key));
                            pwSelectAppIcon.dismiss();
                        }
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                });

                rvIconList.addOnItemTouchListener(listener);

                return true;
            }
            return false;
        });

        btnSelectDefaultIcon.setOnClickListener(v -> {
            // Same create-or-update logic as a grid pick, but it records an empty component name.
            // The preview shows the app's default icon, which IconManager finds from the package
            // and class names.
            componentName = "";
            if (appAndFolder.getApp().getAppIcon() == null) {
                if (componentName.equals("")) {
                    AppIcon appIcon = AppIcon.Builder.builder()
                            .id(UUID.randomUUID().toString().replaceAll("-", ""))
                            .componentName(componentName)
                            .build();
                    viewModel.saveAppIcon(appIcon);
                    appAndFolder.getApp().setAppIcon(appIcon);
                }
            } else {
                if (componentName.equals("")) {
                    appAndFolder.getApp().getAppIcon().setComponentName(componentName);
                }
            }
            imgEditIcon.setImageDrawable(IconManager.getInstance().getDefaultApplicationIcon(appAndFolder.getApp().getPackageName(), appAndFolder.getApp().getClazzName()));
            pwSelectAppIcon.dismiss();
        });
        btnSelectIconCancel.setOnClickListener(v -> pwSelectAppIcon.dismiss());
    }

    /**
     * 快捷方式
     */
    private void popupWindowShortcut(String packageName) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_show_shortcut, null);
        pwShortcut = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        llShortcutRoot = view.findViewById(R.id.dss_ll_root);
        rvShortcut = view.findViewById(R.id.dss_rv_shortcut);

        List<ShortcutInfo> shortcutInfoList = SoftwareManager.getInstance().getShortcutList(context, packageName);
        // A null or empty list only shows a toast, and the popup is never displayed.
        if (shortcutInfoList == null || shortcutInfoList.size() <= 0) {
            ToastUtil.show(context, "这个应用程序没有提供快捷方式", Toast.LENGTH_LONG);
        } else {
            initShortCutArea(shortcutInfoList);
            ToastUtil.show(context, "长按快捷方式图标可保存到捷径", Toast.LENGTH_LONG);
            pwShortcut.showAsDropDown(view);
        }
    }

    private void initShortCutArea(List<ShortcutInfo> shortcutInfoList) {
        // A tap on the popup's background closes it.
        llShortcutRoot.setOnClickListener(v -> pwShortcut.dismiss());
        // The adapter is given the popup so it can close it after opening or saving a shortcut.
        shortcutAdapter = new ShortcutAdapter(context, shortcutInfoList, pwShortcut);
        rvShortcut.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rvShortcut.setAdapter(shortcutAdapter);
    }
}
