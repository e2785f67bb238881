/*
 * Shows one large app slot on a standard desktop page and lets the user choose which app it opens.
 * loadBigAppPage stores the activity, context and model on the shared instance, looks up the
 * slot's three views and calls initApp. initApp reads the slot's package and class from
 * SharedPreferences, under keys built from the model id and slot index, then sets the icon, label,
 * launch action and sizes. A long press opens editApp, whose picker writes or deletes the same
 * keys and updates the views at once.
 */
package me.alraria.qinlauncher2.view.launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import java.util.ArrayList;
import java.util.List;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.dao.AppDao;
import me.alraria.qinlauncher2.manager.IconManager;
import me.alraria.qinlauncher2.manager.SoftwareManager;
import me.alraria.qinlauncher2.model.App;
import me.alraria.qinlauncher2.model.StandardDesktopModel;
import me.alraria.qinlauncher2.util.DisplayUtil;
import me.alraria.qinlauncher2.util.SharedPreferencesUtil;

/**
 * 大图标一排页面
 */
public class StandardDesktopBigAppPage {
    /**
     * Lazily created single instance. It is volatile so that a thread seeing it non-null in the
     * unlocked check also sees a fully built object.
     */
    private static volatile StandardDesktopBigAppPage standardDesktopBigAppPage;
    private Activity activity;
    private Context context;
    private StandardDesktopModel standardDesktopModel;

    /**
     * These point at the views of the most recently loaded page and are overwritten on each load.
     */
    public LinearLayoutCompat llcApp0;
    public AppCompatImageView imgApp0;
    public AppCompatTextView tvApp0;

    private StandardDesktopBigAppPage() {
    }

    public static StandardDesktopBigAppPage getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from creating two instances.
        if (standardDesktopBigAppPage == null) {
            synchronized (StandardDesktopBigAppPage.class) {
                if (standardDesktopBigAppPage == null) {
                    standardDesktopBigAppPage = new StandardDesktopBigAppPage();
                }
            }
        }
        return standardDesktopBigAppPage;
    }

    /**
     * The fields are set before initApp runs, because initApp reads the model id and the context
     * from them. A later call replaces them, and click listeners attached earlier then launch
     * through the new activity and context; the long-click listener keeps its own page's model and
     * views.
     */
    public void loadBigAppPage(View view, Activity activity, Context context, StandardDesktopModel standardDesktopModel) {
        this.activity = activity;
        this.context = context;
        this.standardDesktopModel = standardDesktopModel;
        // The ids must exist in the passed view; otherwise findViewById gives null and initApp
        // fails when it reaches that view.
        llcApp0 = view.findViewById(R.id.lsao_ll_app0);
        imgApp0 = view.findViewById(R.id.lsao_img_app0);
        tvApp0 = view.findViewById(R.id.lsao_tv_app0);
        initApp(0, llcApp0, imgApp0, tvApp0);
        // The slot index here must equal the one given to initApp, or editing writes keys this
        // slot never reads. The fields are replaced by the next page, so the listener passes this
        // page's model and views, kept in these locals.
        LinearLayoutCompat llc0 = llcApp0;
        AppCompatImageView img0 = imgApp0;
        AppCompatTextView tv0 = tvApp0;
        llcApp0.setOnLongClickListener(view1 -> {
            editApp(0, standardDesktopModel, llc0, img0, tv0);
            return true;
        });
    }


    /**
     * 初始化应用
     *
     * @param appIndex 应用序号
     */
    public void initApp(int appIndex, LinearLayoutCompat llcApp, AppCompatImageView imgApp, AppCompatTextView tvApp) {
        // Keys follow app1_<model id>_<slot>_package_name; for a model id of 5 and slot 0 this
        // gives app1_5_0_package_name. editApp writes and deletes these same keys, and an unset
        // key reads as an empty string.
        String packageName = SharedPreferencesUtil.getInstance().getString("app1_" + standardDesktopModel.getId() + "_" + appIndex + "_package_name", "");
        String clazzName = SharedPreferencesUtil.getInstance().getString("app1_" + standardDesktopModel.getId() + "_" + appIndex + "_clazz_name", "");
        AppDao appDao = new AppDao();
        // If the lookup returns null, the slot's icon, label and click listener are left as they
        // were.
        App app = appDao.findAppByPackageNameAndClazzName(packageName, clazzName);
        if (app != null) {
            imgApp.setBackground(IconManager.getInstance().getApplicationIcon(app));
            tvApp.setText(app.getLabel());
            // The listener captures this app's package and class, but reads activity and context
            // from the fields only when clicked.
            llcApp.setOnClickListener(v -> SoftwareManager.getInstance().openApplication(activity, context, app.getPackageName(), app.getClazzName()));
        }
        // Sizes are stored as strings, so a non-numeric value makes parseFloat throw
        // NumberFormatException. The defaults are 220 for the icon and 40 for the label.
        float iconSize = Float.parseFloat(SharedPreferencesUtil.getInstance().getString("app_one_icon_size", "220"));
        float labelSize = Float.parseFloat(SharedPreferencesUtil.getInstance().getString("app_one_label_size", "40"));
        // Height and width get the same value from DisplayUtil.dpToPx, which keeps the icon
        // square.
        ViewGroup.LayoutParams params = imgApp.getLayoutParams();
        params.height = DisplayUtil.dpToPx(context, iconSize);
        params.width = DisplayUtil.dpToPx(context, iconSize);
        imgApp.setLayoutParams(params);
        // setTextSize(float) takes scaled pixels (sp).
        tvApp.setTextSize(labelSize);
        // Focusability is only switched on here, never off. When the preference is false, the
        // layout's own setting stays.
        if (SharedPreferencesUtil.getInstance().getBoolean("app_page_no_app_area_optional", false)) {
            llcApp.setFocusable(true);
        }
        // Labels show by default. GONE, unlike INVISIBLE, also frees the label's space in the
        // layout.
        if (SharedPreferencesUtil.getInstance().getBoolean("app_page_show_label", true)) {
            tvApp.setVisibility(View.VISIBLE);
        } else {
            tvApp.setVisibility(View.GONE);
        }
    }

    /**
     * 编辑应用
     *
     * @param appIndex 应用序号
     * @param standardDesktopModel 该页的标准桌面模型
     * @param llcApp   线性布局
     * @param imgApp   应用图标
     * @param tvApp    应用标签
     */
    public void editApp(int appIndex, StandardDesktopModel standardDesktopModel, LinearLayoutCompat llcApp, AppCompatImageView imgApp, AppCompatTextView tvApp) {
        AppDao appDao = new AppDao();
        // 应用集合
        List<App> appList = new ArrayList<>(16);
        // Index 0 is a placeholder with an empty package and class. Choosing it clears the slot,
        // and real apps follow from index 1.
        appList.add(App.Builder.builder().packageName("").clazzName("").label("无").build());
        appList.addAll(appDao.findAllApp());
        // 显示列表
        String[] items = new String[appList.size()];
        for (int index = 0; index < appList.size(); index++) {
            App app = appList.get(index);
            items[index] = app.getLabel();
        }
        // The dialog is built on the context field from the latest load call. The keys and views
        // come from the arguments, so they belong to the page that was long-pressed.
        new AlertDialog.Builder(context)
                .setTitle("选择应用程序")
                .setItems(items, (dialog, which) -> {
                    App app = appList.get(which);
                    // An empty package and class mark the placeholder. Both keys are deleted so
                    // that a later initApp finds no saved app for this slot.
                    if (app.getPackageName().equals("") && app.getClazzName().equals("")) {
                        SharedPreferencesUtil.getInstance().deleteByKey("app1_" + standardDesktopModel.getId() + "_" + appIndex + "_package_name");
                        SharedPreferencesUtil.getInstance().deleteByKey("app1_" + standardDesktopModel.getId() + "_" + appIndex + "_clazz_name");
                        imgApp.setBackground(null);
                        tvApp.setText("");
                        // An empty listener drops the old launch action. setClickable(false) must
                        // come after it, because setOnClickListener makes the view clickable
                        // again.
                        llcApp.setOnClickListener(view -> {
                        });
                        llcApp.setClickable(false);
                    } else {
                        // 设置 - 包名
                        SharedPreferencesUtil.getInstance().setString("app1_" + standardDesktopModel.getId() + "_" + appIndex + "_package_name", app.getPackageName());
                        // 设置 - 类名
                        SharedPreferencesUtil.getInstance().setString("app1_" + standardDesktopModel.getId() + "_" + appIndex + "_clazz_name", app.getClazzName());
                        // 布局
                        imgApp.setBackground(IconManager.getInstance().getApplicationIcon(app));
                        tvApp.setText(app.getLabel());
                        // Setting a listener here also makes a previously cleared slot clickable
                        // again, without reloading the page.
                        llcApp.setOnClickListener(view -> SoftwareManager.getInstance().openApplication(activity, context, app.getPackageName(), app.getClazzName()));
                    }
                    // The dialog closes after either branch, so one tap both saves and closes. The
                    // 关闭 button closes it without changes.
                    dialog.dismiss();
                })
                .setPositiveButton("关闭", (dialog, which) -> dialog.dismiss())
                .create().show();
    }
}
