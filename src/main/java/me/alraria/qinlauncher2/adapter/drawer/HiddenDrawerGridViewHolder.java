/*
 * Holds one cell of the hidden-app grid and builds the popups that act on the app in that cell.
 * The caller must set the public appAndFolder field before the context menu opens, because every
 * action reads the app from it. A long press on an app opens a menu with four actions: open, edit,
 * show shortcuts and restore to the drawer. The edit popup can open a second popup for choosing an
 * icon, and the two share the imgEditIcon and componentName fields. Saved changes go through
 * DrawerViewModel or AppDao, then fragment.flush() redraws the list.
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

public class HiddenDrawerGridViewHolder extends RecyclerView.ViewHolder {

    public final View view;
    public final Activity activity;
    public final Context context;

    public final HiddenDrawerFragment fragment;

    /**
     * Set from outside this class; null here makes every menu action throw a NullPointerException.
     */
    public AppAndFolder appAndFolder;

    public final LinearLayoutCompat llcItem;
    public final AppCompatImageView imgIcon;
    public final AppCompatTextView tvLabel;

    public final DrawerViewModel viewModel;

    public final TextToSpeechUtil textToSpeechUtil;

    /**
     * Views of the edit popup; popupWindowEditApp inflates them again each time it runs, so they
     * always refer to the latest popup.
     */
    private PopupWindow pwEditApp;
    private AppCompatImageView imgEditIcon;
    private AppCompatButton btnDelete;
    private AppCompatButton btnAppMsg;
    private AppCompatEditText etEditLabel;
    private AppCompatButton btnEditSave;
    private AppCompatButton btnEditCancel;

    /**
     * Views of the icon picker, rebuilt on each openSelectAppIcon call.
     */
    private PopupWindow pwSelectAppIcon;
    private AppCompatEditText etSearch;
    private RecyclerView rvIconList;
    private AppCompatButton btnSelectDefaultIcon;
    private AppCompatButton btnSelectIconCancel;

    /**
     * Results of the latest icon search; the grid click handler indexes this list by adapter
     * position, so it must match the adapter's data.
     */
    private List<LinkedHashMap<String, Drawable>> appIconList;

    /**
     * Component name of the most recent icon choice, written by both the grid click handler and
     * the default-icon button.
     */
    private String componentName;

    private PopupWindow pwShortcut;
    private LinearLayoutCompat llShortcutRoot;
    private RecyclerView rvShortcut;
    private ShortcutAdapter shortcutAdapter;

    private SwitchCompat scUseCustomIcon;

    public HiddenDrawerGridViewHolder(Activity activity, Context context, HiddenDrawerFragment fragment, View view, DrawerViewModel viewModel, TextToSpeechUtil textToSpeechUtil) {
        super(view);

        this.view = view;
        this.activity = activity;
        this.context = context;
        this.fragment = fragment;
        this.viewModel = viewModel;
        this.textToSpeechUtil = textToSpeechUtil;
        this.llcItem = view.findViewById(R.id.iadg_ll_item);
        this.imgIcon = view.findViewById(R.id.iadg_img_icon);
        this.tvLabel = view.findViewById(R.id.iadg_tv_label);

        setMenu();
    }

    private void setMenu() {
        // The menu is built only when the entry is an app; folders get an empty menu. Item ids 0
        // to 3 must stay distinct because each listener is found again with findItem.
        view.setOnCreateContextMenuListener((menu, view, createContextMenuInfo) -> {
            if (this.appAndFolder.isApp()) {
                menu.setHeaderTitle(this.appAndFolder.getApp().getLabel());
                menu.add(0, 0, 0, "打开");
                menu.findItem(0).setOnMenuItemClickListener(menuItem -> {
                    SoftwareManager.getInstance().openApplication(activity, context, this.appAndFolder.getApp().getPackageName(), this.appAndFolder.getApp().getClazzName());
                    return false;
                });
                menu.add(0, 1, 0, "编辑");
                menu.findItem(1).setOnMenuItemClickListener(menuItem -> {
                    popupWindowEditApp();
                    return false;
                });
                menu.add(0, 2, 0, "快捷方式");
                menu.findItem(2).setOnMenuItemClickListener(menuItem -> {
                    popupWindowShortcut(this.appAndFolder.getApp().getPackageName());
                    return false;
                });
                menu.add(0, 3, 0, "恢复到应用抽屉");
                menu.findItem(3).setOnMenuItemClickListener(menuItem -> {
                    removeHiddenList(this.appAndFolder.getApp());
                    return false;
                });
            }
        });
    }

    /**
     * Asks for confirmation, then clears the hidden flag, writes the app through AppDao and calls
     * fragment.flush() so it leaves this grid. setCancelable(false) means the dialog closes only
     * through one of its two buttons.
     */
    private void removeHiddenList(App app) {
        new AlertDialog.Builder(context)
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
                .create()
                .show();
    }

    public void setIconAndLabelSize(Context context) {
        // Sizes are stored as strings; a value that is not a number makes Float.parseFloat throw.
        // The defaults are 60 dp for the icon and 20 for the label.
        float appIconSize = Float.parseFloat(SharedPreferencesUtil.getInstance().getString("app_icon_size", "60"));
        float appLabelSize = Float.parseFloat(SharedPreferencesUtil.getInstance().getString("app_label_size", "20"));

        // Width and height take the same dp value, so the icon is always square; for example, 60
        // gives a 60 dp by 60 dp image.
        ViewGroup.LayoutParams params = this.imgIcon.getLayoutParams();
        params.height = DisplayUtil.dpToPx(context, appIconSize);
        params.width = DisplayUtil.dpToPx(context, appIconSize);
        this.imgIcon.setLayoutParams(params);

        boolean showLabel = SharedPreferencesUtil.getInstance().getBoolean("show_app_label", true);
        if (showLabel) {
            this.tvLabel.setTextSize(appLabelSize);
        } else {
            // A text size of 0 hides the label but keeps the TextView in the layout.
            this.tvLabel.setTextSize(0);
        }
    }

    private void popupWindowEditApp() {
        View viewEditApp = this.activity.getLayoutInflater().inflate(R.layout.dialog_edit_app, null);
        // The popup fills the parent and is focusable, so it receives key input and outside
        // touches until it is dismissed.
        this.pwEditApp = new PopupWindow(viewEditApp, LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.MATCH_PARENT, true);
        this.imgEditIcon = viewEditApp.findViewById(R.id.dea_img_icon);
        this.scUseCustomIcon = viewEditApp.findViewById(R.id.dea_sc_use_custom_icon);
        this.btnDelete = viewEditApp.findViewById(R.id.dea_btn_delete);
        this.btnAppMsg = viewEditApp.findViewById(R.id.dea_btn_app_msg);
        this.etEditLabel = viewEditApp.findViewById(R.id.dea_et_label);
        this.btnEditSave = viewEditApp.findViewById(R.id.dea_btn_save);
        this.btnEditCancel = viewEditApp.findViewById(R.id.dea_btn_cancel);

        // The views must be looked up before initEditApp, which reads every one of them.
        initEditApp();

        this.pwEditApp.showAsDropDown(viewEditApp);
    }

    private void initEditApp() {
        Drawable iconDrawable = IconManager.getInstance().getApplicationIcon(this.appAndFolder.getApp());
        this.imgEditIcon.setImageDrawable(iconDrawable);
        this.imgEditIcon.setOnClickListener(v -> {
            openSelectAppIcon();
        });

        // The icon opens the picker only while custom icons are on, and the switch listener keeps
        // this in step.
        this.imgEditIcon.setClickable(this.appAndFolder.getApp().isUseCustomAppIcon());
        this.scUseCustomIcon.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                ToastUtil.show(context, "点击左侧图标进行选择", Toast.LENGTH_SHORT);
            }
            this.imgEditIcon.setClickable(isChecked);
        });
        // The listener is attached first, so if the stored value turns the switch on, the hint
        // toast also appears when the popup opens.
        this.scUseCustomIcon.setChecked(this.appAndFolder.getApp().isUseCustomAppIcon());

        this.etEditLabel.setText(this.appAndFolder.getApp().getLabel());

        // Only entries whose appType is 0 get an uninstall button; every other type hides it.
        boolean delete = this.appAndFolder.getApp().getAppType() == 0;
        if (delete) {
            this.btnDelete.setVisibility(View.VISIBLE);
            this.btnDelete.setOnClickListener(v -> {
                SoftwareManager.getInstance().uninstallApplication(activity, context, this.appAndFolder.getApp().getPackageName());
                this.pwEditApp.dismiss();
            });
        } else {
            this.btnDelete.setVisibility(View.GONE);
        }

        this.btnAppMsg.setOnClickListener(v -> {
            SoftwareManager.getInstance().openApplicationMessage(activity, context, this.appAndFolder.getApp().getPackageName());
        });

        this.btnEditCancel.setOnClickListener(v -> {
            this.pwEditApp.dismiss();
        });

        this.btnEditSave.setOnClickListener(v -> {
            // An empty text field keeps the current label, so saving can never clear a label.
            // requireNonNull throws if the field returns null text.
            String label = "".equals(Objects.requireNonNull(this.etEditLabel.getText()).toString()) ? this.appAndFolder.getApp().getLabel() : this.etEditLabel.getText().toString();

            App app = this.appAndFolder.getApp();

            app.setLabel(label);
            // The switch state is stored, so an icon chosen in the picker shows only while the
            // switch stays on. Any AppIcon change made in the picker rides along on this app
            // object into editApp.
            app.setUseCustomAppIcon(this.scUseCustomIcon.isChecked());
            this.viewModel.editApp(app);

            this.fragment.flush();

            ToastUtil.show(this.context, "已保存", Toast.LENGTH_LONG);

            this.pwEditApp.dismiss();
        });
    }

    private void openSelectAppIcon() {
        View viewSelectIcon = this.activity.getLayoutInflater().inflate(R.layout.dialog_select_app_icon, null);
        this.pwSelectAppIcon = new PopupWindow(viewSelectIcon, LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.MATCH_PARENT, true);
        this.etSearch = viewSelectIcon.findViewById(R.id.dsai_sv_search);
        this.rvIconList = viewSelectIcon.findViewById(R.id.dsai_rv_icon_list);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Converts the screen height to dp, takes a third using integer division, and converts
        // back to px. With usual density scaling, a 2400 px screen at density 3 gives 800 dp, then
        // 266 dp, which is about 798 px for the list.
        int screenHeight = DisplayUtil.pxToDp(this.context, displayMetrics.heightPixels);
        ViewGroup.LayoutParams params = this.rvIconList.getLayoutParams();
        params.height = DisplayUtil.dpToPx(this.context, screenHeight / 3);
        this.rvIconList.setLayoutParams(params);

        this.btnSelectDefaultIcon = viewSelectIcon.findViewById(R.id.dsai_btn_def);
        this.btnSelectIconCancel = viewSelectIcon.findViewById(R.id.dsai_btn_cancel);

        initSelectAppIcon();

        this.pwSelectAppIcon.showAsDropDown(viewSelectIcon);
    }

    private void initSelectAppIcon() {
        // The field is filled with the app's package name, so one search press lists icons for
        // this app.
        this.etSearch.setHint("依据包名搜索");

        this.etSearch.setText(this.appAndFolder.getApp().getPackageName());

        // Only the keyboard's search action is handled and consumed (true). Other actions return
        // false and fall through to default handling.
        this.etSearch.setOnEditorActionListener((v, actionId, event) -> {
            boolean flag = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard before showing results so it does not cover the grid.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                String search = this.etSearch.getText().toString();

                // Each search replaces appIconList and builds a new adapter, so click positions
                // refer to the newest results.
                this.appIconList = IconManager.getInstance().getDrawableListBySearch(search);
                IconAdapter adapter = new IconAdapter(this.context, this.appIconList);
                this.rvIconList.setLayoutManager(new GridLayoutManager(this.context, 3));
                this.rvIconList.setAdapter(adapter);

                RecyclerItemClickListener recyclerItemClickListener = new RecyclerItemClickListener(this.context, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // Each result map goes from a component name to its drawable; the key
                        // becomes componentName and the value becomes the preview image.
                        LinkedHashMap<String, Drawable> map = appIconList.get(position);
                        for (String key : map.keySet()) {
                            componentName = key;

                            // If the app has no AppIcon yet, a new one is created with a
                            // 32-character hex id (a UUID with its hyphens removed), saved through
                            // the view model and attached. Otherwise the existing AppIcon's
                            // component name is changed in place. An empty key changes neither.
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

                            // Only the preview changes here; the row icon changes after Save calls
                            // editApp and flush.
                            imgEditIcon.setImageDrawable(map.get(key));

                            pwSelectAppIcon.dismiss();
                        }
                    }

                    @Override
                    public void onLongClick(View v, int position) {

                    }
                });
                this.rvIconList.addOnItemTouchListener(recyclerItemClickListener);

                flag = true;
            }
            return flag;
        });

        // Records an empty component name on the app's AppIcon, creating and saving one first if
        // it is missing. The preview then shows IconManager's default icon for the app's package
        // and class.
        this.btnSelectDefaultIcon.setOnClickListener(v -> {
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
        this.btnSelectIconCancel.setOnClickListener(v -> {
            pwSelectAppIcon.dismiss();
        });
    }

    /**
     * Queries the launcher shortcuts the package publishes and opens the popup only when there is
     * at least one.
     */
    private void popupWindowShortcut(String packageName) {
        View viewShortcut = this.activity.getLayoutInflater().inflate(R.layout.dialog_show_shortcut, null);
        this.pwShortcut = new PopupWindow(viewShortcut, LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.MATCH_PARENT, true);

        this.llShortcutRoot = viewShortcut.findViewById(R.id.dss_ll_root);
        this.rvShortcut = viewShortcut.findViewById(R.id.dss_rv_shortcut);

        List<ShortcutInfo> shortcutInfoList = SoftwareManager.getInstance().getShortcutList(this.context, packageName);
        // A null or empty list shows a toast instead, and the popup is never shown.
        if (shortcutInfoList != null && shortcutInfoList.size() > 0) {
            initShortCutArea(shortcutInfoList);

            ToastUtil.show(context, "长按快捷方式图标可保存到捷径", Toast.LENGTH_LONG);

            this.pwShortcut.showAsDropDown(viewShortcut);
        } else {
            ToastUtil.show(context, "这个应用程序没有提供快捷方式", Toast.LENGTH_LONG);
        }
    }

    private void initShortCutArea(List<ShortcutInfo> shortcutInfoList) {
        // A tap on the background root closes the shortcut popup.
        this.llShortcutRoot.setOnClickListener(v -> {
            this.pwShortcut.dismiss();
        });

        // The adapter gets the shortcut list and this popup window; it is created after pwShortcut
        // exists, so it never gets a null window.
        this.shortcutAdapter = new ShortcutAdapter(this.context, shortcutInfoList, this.pwShortcut);
        this.rvShortcut.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        this.rvShortcut.setAdapter(this.shortcutAdapter);
    }
}
