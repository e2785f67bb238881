/*
 * Backs a page of four app slots, each opening its assigned app on a click and offering a picker
 * on a long press. loadFourAppPage records the activity, context and model on the shared instance,
 * binds the slot views by id and then initialises slots 0 to 3. initApp reads each slot's package
 * and class from SharedPreferences under app4_ keys built from the model id and slot index.
 * editApp lists every app behind a placeholder entry. The chosen entry either writes those keys
 * and updates the views, or deletes the keys and empties the slot.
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
 * 四格图标页面
 */
public class StandardDesktopFourAppPage {
    /**
     * 标准桌面模型
     */
    private StandardDesktopModel standardDesktopModel;
    /**
     * 活动
     */
    private Activity activity;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 标准桌面四格图标应用页面实例
     */
    private static volatile StandardDesktopFourAppPage standardDesktopFourAppPage;

    /**
     * 线性布局应用01
     */
    public LinearLayoutCompat llcApp0;
    /**
     * 线性布局应用02
     */
    public LinearLayoutCompat llcApp1;
    /**
     * 线性布局应用03
     */
    public LinearLayoutCompat llcApp2;
    /**
     * 线性布局应用04
     */
    public LinearLayoutCompat llcApp3;
    /**
     * 图片应用01
     */
    public AppCompatImageView imgApp0;
    /**
     * 图片应用02
     */
    public AppCompatImageView imgApp1;
    /**
     * 图片应用03
     */
    public AppCompatImageView imgApp2;
    /**
     * 图片应用04
     */
    public AppCompatImageView imgApp3;
    /**
     * 文本应用01
     */
    public AppCompatTextView tvApp0;
    /**
     * 文本应用02
     */
    public AppCompatTextView tvApp1;
    /**
     * 文本应用03
     */
    public AppCompatTextView tvApp2;
    /**
     * 文本应用04
     */
    public AppCompatTextView tvApp3;

    /**
     * 私有构造方法
     */
    private StandardDesktopFourAppPage() {
    }

    public static StandardDesktopFourAppPage getInstance() {
        // The unlocked check returns the existing instance without synchronising. The second check
        // inside the lock keeps two racing threads from each creating one.
        if (standardDesktopFourAppPage == null) {
            synchronized (StandardDesktopFourAppPage.class) {
                if (standardDesktopFourAppPage == null) {
                    standardDesktopFourAppPage = new StandardDesktopFourAppPage();
                }
            }
        }
        return standardDesktopFourAppPage;
    }

    /**
     * 加载四格图标页面
     *
     * @param view                标准桌面四格图标布局
     * @param activity            应用界面
     * @param context             上下文
     * @param standardDesktopModel 标准桌面模型
     */
    public void loadFourAppPage(View view, Activity activity, Context context, StandardDesktopModel standardDesktopModel) {
        // The fields are set before the four initApp calls, because initApp reads the model id and
        // the context from them. A later call replaces them, and listeners attached earlier launch
        // through the new activity and context; the long-click listeners keep their own page's
        // model and views.
        this.activity = activity;
        this.context = context;
        this.standardDesktopModel = standardDesktopModel;
        // The lsaf_ ids must all exist in the passed view. A missing one leaves its field null,
        // and initApp then fails on that slot.
        llcApp0 = view.findViewById(R.id.lsaf_ll_app0);
        llcApp1 = view.findViewById(R.id.lsaf_ll_app1);
        llcApp2 = view.findViewById(R.id.lsaf_ll_app2);
        llcApp3 = view.findViewById(R.id.lsaf_ll_app3);
        imgApp0 = view.findViewById(R.id.lsaf_img_app0);
        imgApp1 = view.findViewById(R.id.lsaf_img_app1);
        imgApp2 = view.findViewById(R.id.lsaf_img_app2);
        imgApp3 = view.findViewById(R.id.lsaf_img_app3);
        tvApp0 = view.findViewById(R.id.lsaf_tv_app0);
        tvApp1 = view.findViewById(R.id.lsaf_tv_app1);
        tvApp2 = view.findViewById(R.id.lsaf_tv_app2);
        tvApp3 = view.findViewById(R.id.lsaf_tv_app3);
        // These calls must run after the three fields above are assigned, since initApp builds
        // keys from standardDesktopModel and sizes from context. Slot i always pairs with llcAppi,
        // imgAppi and tvAppi.
        initApp(0, llcApp0, imgApp0, tvApp0);
        initApp(1, llcApp1, imgApp1, tvApp1);
        initApp(2, llcApp2, imgApp2, tvApp2);
        initApp(3, llcApp3, imgApp3, tvApp3);
        // getInstance returns this same object, whose fields the next page replaces, so each
        // listener passes this page's model and views, kept in these locals.
        LinearLayoutCompat llc0 = llcApp0, llc1 = llcApp1, llc2 = llcApp2, llc3 = llcApp3;
        AppCompatImageView img0 = imgApp0, img1 = imgApp1, img2 = imgApp2, img3 = imgApp3;
        AppCompatTextView tv0 = tvApp0, tv1 = tvApp1, tv2 = tvApp2, tv3 = tvApp3;
        // The long-press listener returns true so the press is consumed and the slot's click
        // listener does not also launch the app. The index passed to editApp must match the one
        // passed to initApp for the same views.
        llcApp0.setOnLongClickListener(view1 -> {
            StandardDesktopFourAppPage.getInstance().editApp(0, standardDesktopModel, llc0, img0, tv0);
            return true;
        });
        llcApp1.setOnLongClickListener(view1 -> {
            StandardDesktopFourAppPage.getInstance().editApp(1, standardDesktopModel, llc1, img1, tv1);
            return true;
        });
        llcApp2.setOnLongClickListener(view1 -> {
            StandardDesktopFourAppPage.getInstance().editApp(2, standardDesktopModel, llc2, img2, tv2);
            return true;
        });
        llcApp3.setOnLongClickListener(view1 -> {
            StandardDesktopFourAppPage.getInstance().editApp(3, standardDesktopModel, llc3, img3, tv3);
            return true;
        });
    }


    /**
     * 初始化应用
     *
     * @param appIndex 应用索引
     * @param llcApp   线性布局应用
     * @param imgApp   图片应用
     * @param tvApp    文本应用
     */
    public void initApp(int appIndex, LinearLayoutCompat llcApp, AppCompatImageView imgApp, AppCompatTextView tvApp) {
        // Example: a model id of 4 and slot 3 read app4_4_3_package_name and app4_4_3_clazz_name.
        // Missing keys give empty strings, and editApp writes and deletes exactly these keys.
        String packageName = SharedPreferencesUtil.getInstance().getString("app4_" + standardDesktopModel.getId() + "_" + appIndex + "_package_name", "");
        String clazzName = SharedPreferencesUtil.getInstance().getString("app4_" + standardDesktopModel.getId() + "_" + appIndex + "_clazz_name", "");
        AppDao appDao = new AppDao();
        // A fresh AppDao is made for each slot. A null result skips the icon, label and listener
        // setup and leaves those views as they were.
        App app = appDao.findAppByPackageNameAndClazzName(packageName, clazzName);
        if (app != null) {
            imgApp.setBackground(IconManager.getInstance().getApplicationIcon(app));
            tvApp.setText(app.getLabel());
            // The package and class are captured now, while activity and context are fields read
            // at click time, so they follow the latest load call.
            llcApp.setOnClickListener(v -> SoftwareManager.getInstance().openApplication(activity, context, app.getPackageName(), app.getClazzName()));
        }
        // The size keys and their 60 and 20 defaults are shared with the four-slot clock page, so
        // one setting changes both. Both values are stored as strings, and a value that is not a
        // number makes parseFloat throw NumberFormatException.
        float iconSize = Float.parseFloat(SharedPreferencesUtil.getInstance().getString("app_nine_icon_size", "60"));
        float labelSize = Float.parseFloat(SharedPreferencesUtil.getInstance().getString("app_nine_label_size", "20"));
        // The icon's existing layout params are reused, and height and width both get the dpToPx
        // result, keeping it square.
        ViewGroup.LayoutParams params = imgApp.getLayoutParams();
        params.height = DisplayUtil.dpToPx(context, iconSize);
        params.width = DisplayUtil.dpToPx(context, iconSize);
        imgApp.setLayoutParams(params);
        // Interpreted as sp by setTextSize(float).
        tvApp.setTextSize(labelSize);
        // Focusability is only ever turned on here. When the preference is false, the view keeps
        // whatever the layout set.
        if (SharedPreferencesUtil.getInstance().getBoolean("app_page_no_app_area_optional", false)) {
            llcApp.setFocusable(true);
        }
        // Visible is the default. GONE also removes the label's space, so the icon alone fills the
        // slot.
        if (SharedPreferencesUtil.getInstance().getBoolean("app_page_show_label", true)) {
            tvApp.setVisibility(View.VISIBLE);
        } else {
            tvApp.setVisibility(View.GONE);
        }
    }

    /**
     * 编辑应用
     *
     * @param appIndex 应用索引
     * @param standardDesktopModel 该页的标准桌面模型
     * @param llcApp   线性布局应用
     * @param imgApp   图片应用
     * @param tvApp    文本应用
     */
    public void editApp(int appIndex, StandardDesktopModel standardDesktopModel, LinearLayoutCompat llcApp, AppCompatImageView imgApp, AppCompatTextView tvApp) {
        // A new list is built on every long press, so apps added since the last press appear. The
        // capacity of 16 is only a starting size.
        AppDao appDao = new AppDao();
        // 应用集合
        List<App> appList = new ArrayList<>(16);
        // The placeholder goes first so that index 0 always means "no app". Its empty package and
        // class are what the dialog callback tests for.
        appList.add(App.Builder.builder().packageName("").clazzName("").label("无").build());
        appList.addAll(appDao.findAllApp());
        // 显示列表
        String[] items = new String[appList.size()];
        // This copies each label in list order, so the dialog's which index maps straight back to
        // appList.
        for (int index = 0; index < appList.size(); index++) {
            App app = appList.get(index);
            items[index] = app.getLabel();
        }
        // The dialog is built on the context field, i.e. the one from the most recent load. Keys
        // and views come from the arguments bound to the long-pressed page.
        new AlertDialog.Builder(context)
                .setTitle("选择应用程序")
                .setItems(items, (dialog, which) -> {
                    App app = appList.get(which);
                    // Both fields empty identifies the placeholder. The keys are removed so the
                    // next initApp finds no saved app, and the views are emptied at once.
                    if (app.getPackageName().equals("") && app.getClazzName().equals("")) {
                        SharedPreferencesUtil.getInstance().deleteByKey("app4_" + standardDesktopModel.getId() + "_" + appIndex + "_package_name");
                        SharedPreferencesUtil.getInstance().deleteByKey("app4_" + standardDesktopModel.getId() + "_" + appIndex + "_clazz_name");
                        imgApp.setBackground(null);
                        tvApp.setText("");
                        // The empty listener discards the previous launch action.
                        // setClickable(false) has to follow, because setOnClickListener sets the
                        // view clickable.
                        llcApp.setOnClickListener(view -> {
                        });
                        llcApp.setClickable(false);
                    } else {
                        // 设置 - 包名
                        SharedPreferencesUtil.getInstance().setString("app4_" + standardDesktopModel.getId() + "_" + appIndex + "_package_name", app.getPackageName());
                        // 设置 - 类名
                        SharedPreferencesUtil.getInstance().setString("app4_" + standardDesktopModel.getId() + "_" + appIndex + "_clazz_name", app.getClazzName());
                        // 布局
                        imgApp.setBackground(IconManager.getInstance().getApplicationIcon(app));
                        tvApp.setText(app.getLabel());
                        // Setting a new listener also makes a slot that was cleared clickable
                        // again, so no reload is needed.
                        llcApp.setOnClickListener(view -> SoftwareManager.getInstance().openApplication(activity, context, app.getPackageName(), app.getClazzName()));
                    }
                    // Both branches close the dialog on a choice, while the 关闭 button closes it
                    // without touching the slot.
                    dialog.dismiss();
                })
                .setPositiveButton("关闭", (dialog, which) -> dialog.dismiss())
                .create().show();
    }
}
