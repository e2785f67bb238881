/*
 * Fills a nine-slot app grid from stored preferences and lets the user reassign each slot with a
 * long press. loadNineAppPage finds the 27 slot views in the given page view, runs initApp on each
 * of the nine slots, then attaches long-press handlers that open editApp. initApp and editApp use
 * one key pattern, app9_<model id>_<slot>_package_name and _clazz_name, so a choice saved by
 * editApp is what initApp shows on the next load. One shared instance holds the activity, context
 * and model from the latest load, and tap handlers read activity and context from it when tapped.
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

public class StandardDesktopNineAppPage {

    /**
     * Read by every open-on-tap handler at tap time, not when the handler is made, so handlers on
     * an earlier page launch through whatever activity and context the latest load stored.
     */
    private Activity activity;

    private Context context;
    /**
     * Slot containers, numbered 0 to 8 by the same index used in the preference keys; each always
     * gets a long-press handler, and gets a tap handler only when its slot holds an app.
     */
    public LinearLayoutCompat llcApp0;
    public LinearLayoutCompat llcApp1;
    public LinearLayoutCompat llcApp2;
    public LinearLayoutCompat llcApp3;
    public LinearLayoutCompat llcApp4;
    public LinearLayoutCompat llcApp5;
    public LinearLayoutCompat llcApp6;
    public LinearLayoutCompat llcApp7;
    public LinearLayoutCompat llcApp8;

    /**
     * Icon views: the app icon is set as their background, and initApp overwrites their width and
     * height from the icon-size preference.
     */
    public AppCompatImageView imgApp0;
    public AppCompatImageView imgApp1;
    public AppCompatImageView imgApp2;
    public AppCompatImageView imgApp3;
    public AppCompatImageView imgApp4;
    public AppCompatImageView imgApp5;
    public AppCompatImageView imgApp6;
    public AppCompatImageView imgApp7;
    public AppCompatImageView imgApp8;

    public AppCompatTextView tvApp0;
    public AppCompatTextView tvApp1;
    public AppCompatTextView tvApp2;
    public AppCompatTextView tvApp3;
    public AppCompatTextView tvApp4;
    public AppCompatTextView tvApp5;
    public AppCompatTextView tvApp6;
    public AppCompatTextView tvApp7;
    public AppCompatTextView tvApp8;

    /**
     * Its id is the middle part of every slot key, so pages with different model ids keep separate
     * slot choices.
     */
    private StandardDesktopModel standardDesktopModel;

    /**
     * Volatile so the unlocked null check in getInstance cannot see an instance whose construction
     * another thread has not finished.
     */
    private static volatile StandardDesktopNineAppPage standardDesktopNineAppPage;

    private StandardDesktopNineAppPage() {

    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner one stops two threads that both saw null from each creating an instance.
     */
    public static StandardDesktopNineAppPage getInstance() {
        if (null == standardDesktopNineAppPage) {
            synchronized (StandardDesktopNineAppPage.class) {
                if (null == standardDesktopNineAppPage) {
                    standardDesktopNineAppPage = new StandardDesktopNineAppPage();
                }
            }
        }
        return standardDesktopNineAppPage;
    }

    /**
     * Must run before initApp or editApp, because both read activity, context and
     * standardDesktopModel set here. Each call rebinds every field to the given view, so the
     * singleton always points at the most recently loaded page; the long-click listeners keep
     * their own page's model and views.
     */
    public void loadNineAppPage(View view, Activity activity, Context context, StandardDesktopModel standardDesktopModel) {
        this.activity = activity;
        this.context = context;
        this.standardDesktopModel = standardDesktopModel;
        llcApp0 = view.findViewById(R.id.fsa_ll_app0);
        llcApp1 = view.findViewById(R.id.fsa_ll_app1);
        llcApp2 = view.findViewById(R.id.fsa_ll_app2);
        llcApp3 = view.findViewById(R.id.fsa_ll_app3);
        llcApp4 = view.findViewById(R.id.fsa_ll_app4);
        llcApp5 = view.findViewById(R.id.fsa_ll_app5);
        llcApp6 = view.findViewById(R.id.fsa_ll_app6);
        llcApp7 = view.findViewById(R.id.fsa_ll_app7);
        llcApp8 = view.findViewById(R.id.fsa_ll_app8);

        imgApp0 = view.findViewById(R.id.fsa_img_app0);
        imgApp1 = view.findViewById(R.id.fsa_img_app1);
        imgApp2 = view.findViewById(R.id.fsa_img_app2);
        imgApp3 = view.findViewById(R.id.fsa_img_app3);
        imgApp4 = view.findViewById(R.id.fsa_img_app4);
        imgApp5 = view.findViewById(R.id.fsa_img_app5);
        imgApp6 = view.findViewById(R.id.fsa_img_app6);
        imgApp7 = view.findViewById(R.id.fsa_img_app7);
        imgApp8 = view.findViewById(R.id.fsa_img_app8);

        tvApp0 = view.findViewById(R.id.fsa_tv_app0);
        tvApp1 = view.findViewById(R.id.fsa_tv_app1);
        tvApp2 = view.findViewById(R.id.fsa_tv_app2);
        tvApp3 = view.findViewById(R.id.fsa_tv_app3);
        tvApp4 = view.findViewById(R.id.fsa_tv_app4);
        tvApp5 = view.findViewById(R.id.fsa_tv_app5);
        tvApp6 = view.findViewById(R.id.fsa_tv_app6);
        tvApp7 = view.findViewById(R.id.fsa_tv_app7);
        tvApp8 = view.findViewById(R.id.fsa_tv_app8);

        // Runs after the fields are set, since initApp reads context and standardDesktopModel;
        // slot k always pairs with the views whose ids end in k.
        initApp(0, llcApp0, imgApp0, tvApp0);
        initApp(1, llcApp1, imgApp1, tvApp1);
        initApp(2, llcApp2, imgApp2, tvApp2);
        initApp(3, llcApp3, imgApp3, tvApp3);
        initApp(4, llcApp4, imgApp4, tvApp4);
        initApp(5, llcApp5, imgApp5, tvApp5);
        initApp(6, llcApp6, imgApp6, tvApp6);
        initApp(7, llcApp7, imgApp7, tvApp7);
        initApp(8, llcApp8, imgApp8, tvApp8);

        // 添加长按监听器，用于编辑App
        // The fields are replaced by the next page of this type, so each listener passes this
        // page's model and views, kept in these locals.
        LinearLayoutCompat llc0 = llcApp0, llc1 = llcApp1, llc2 = llcApp2, llc3 = llcApp3, llc4 = llcApp4, llc5 = llcApp5, llc6 = llcApp6, llc7 = llcApp7, llc8 = llcApp8;
        AppCompatImageView img0 = imgApp0, img1 = imgApp1, img2 = imgApp2, img3 = imgApp3, img4 = imgApp4, img5 = imgApp5, img6 = imgApp6, img7 = imgApp7, img8 = imgApp8;
        AppCompatTextView tv0 = tvApp0, tv1 = tvApp1, tv2 = tvApp2, tv3 = tvApp3, tv4 = tvApp4, tv5 = tvApp5, tv6 = tvApp6, tv7 = tvApp7, tv8 = tvApp8;
        // Returning true marks the long press as handled, so the container's tap handler does not
        // also fire and launch the app.
        llcApp0.setOnLongClickListener(v -> {
            editApp(0, standardDesktopModel, llc0, img0, tv0);
            return true;
        });
        llcApp1.setOnLongClickListener(v -> {
            editApp(1, standardDesktopModel, llc1, img1, tv1);
            return true;
        });
        llcApp2.setOnLongClickListener(v -> {
            editApp(2, standardDesktopModel, llc2, img2, tv2);
            return true;
        });
        llcApp3.setOnLongClickListener(v -> {
            editApp(3, standardDesktopModel, llc3, img3, tv3);
            return true;
        });
        llcApp4.setOnLongClickListener(v -> {
            editApp(4, standardDesktopModel, llc4, img4, tv4);
            return true;
        });
        llcApp5.setOnLongClickListener(v -> {
            editApp(5, standardDesktopModel, llc5, img5, tv5);
            return true;
        });
        llcApp6.setOnLongClickListener(v -> {
            editApp(6, standardDesktopModel, llc6, img6, tv6);
            return true;
        });
        llcApp7.setOnLongClickListener(v -> {
            editApp(7, standardDesktopModel, llc7, img7, tv7);
            return true;
        });
        llcApp8.setOnLongClickListener(v -> {
            editApp(8, standardDesktopModel, llc8, img8, tv8);
            return true;
        });
    }

    public void initApp(int index, LinearLayoutCompat llcApp, AppCompatImageView imgApp, AppCompatTextView tvApp) {
        // Example: model id 3, slot 5 reads app9_3_5_package_name and app9_3_5_clazz_name. An
        // unset slot passes two empty strings to the lookup; only a non-null result fills the
        // icon, label and tap handler, otherwise those views keep what they already showed.
        String packageName = SharedPreferencesUtil.getInstance().getString("app9_" + standardDesktopModel.getId() + "_" + index + "_package_name", "");
        String clazzName = SharedPreferencesUtil.getInstance().getString("app9_" + standardDesktopModel.getId() + "_" + index + "_clazz_name", "");
        App app = new AppDao().findAppByPackageNameAndClazzName(packageName, clazzName);
        if (app != null) {
            imgApp.setBackground(IconManager.getInstance().getApplicationIcon(app));
            tvApp.setText(app.getLabel());

            // The found app is captured here, but activity and context come from the fields when
            // tapped.
            llcApp.setOnClickListener(v -> SoftwareManager.getInstance().openApplication(activity,context,app.getPackageName(), app.getClazzName()));

        }

        // Get the values from preferences
        float iconSize = Float.parseFloat(SharedPreferencesUtil.getInstance().getString("app_nine_icon_size", "60"));
        // Both sizes are stored as strings, so a non-numeric value makes Float.parseFloat throw
        // NumberFormatException. The defaults give a 60 dp icon and a label of 20, which
        // setTextSize(float) treats as sp.
        float labelSize = Float.parseFloat(SharedPreferencesUtil.getInstance().getString("app_nine_label_size", "20"));

        // Convert the icon size from dp to pixels and set it to both width and height
        ViewGroup.LayoutParams layoutParams = imgApp.getLayoutParams();
        // Width and height get the same value, so the icon stays square.
        layoutParams.height = DisplayUtil.dpToPx(context, iconSize);
        layoutParams.width = DisplayUtil.dpToPx(context, iconSize);
        imgApp.setLayoutParams(layoutParams);

        // Set the label size
        tvApp.setTextSize(labelSize);

        // When on, every slot, filled or empty, becomes focusable; when off, focusability is left
        // as the layout set it.
        boolean enableNoAppAreaOptional = SharedPreferencesUtil.getInstance().getBoolean("app_page_no_app_area_optional", false);
        if(enableNoAppAreaOptional){
            llcApp.setFocusable(true);
        }

        // GONE rather than INVISIBLE, so a hidden label takes no space under the icon.
        boolean enableShowLabel = SharedPreferencesUtil.getInstance().getBoolean("app_page_show_label", true);
        if(enableShowLabel){
            tvApp.setVisibility(View.VISIBLE);
        }else{
            tvApp.setVisibility(View.GONE);
        }

    }

    /**
     * Shows a picker of all apps for one slot, then saves and displays the choice. Model and views
     * come from the caller's long-press handler, so they stay this page's own, while the dialog
     * and the new tap handler use the context and activity fields.
     */
    public void editApp(int index, StandardDesktopModel standardDesktopModel, LinearLayoutCompat llcApp, AppCompatImageView imgApp, AppCompatTextView tvApp) {
        AppDao appDao = new AppDao();
        // 显示一个应用程序选择对话框，让用户选择一个应用程序
        List<App> appList = new ArrayList<>(16);
        // Entry at position 0, shown as 无, that clears the slot; it is recognised later only by
        // its empty package and class names.
        App blank = App.Builder.builder().packageName("").clazzName("").label("无").build();
        appList.add(blank);
        appList.addAll(appDao.findAllApp());
        // Labels follow appList's order, so a dialog position maps straight to an entry: with
        // three apps from the DAO there are four items, and position 2 picks the second DAO app.
        String[] appNameList = new String[appList.size()];
        for (int i = 0; i < appList.size(); i++) {
            appNameList[i] = appList.get(i).getLabel();
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("选择应用程序");
        alert.setItems(appNameList, (dialog, which) -> {
            // 获取用户选择的应用程序
            App selectedApp = appList.get(which);
            // Any entry with both names empty counts as the clearing choice, including one
            // returned by the DAO.
            if (selectedApp.getPackageName().equals("") && selectedApp.getClazzName().equals("")) {
                // 如果选择了空白选项，则清除该位置的应用程序
                SharedPreferencesUtil.getInstance().deleteByKey("app9_" + standardDesktopModel.getId() + "_" + index + "_package_name");
                // With both keys removed, the next initApp finds no stored names for this slot.
                SharedPreferencesUtil.getInstance().deleteByKey("app9_" + standardDesktopModel.getId() + "_" + index + "_clazz_name");
                imgApp.setBackground(null);
                tvApp.setText("");
                // The empty handler replaces the launch handler; setClickable(false) must come
                // after it because setOnClickListener makes the view clickable again.
                llcApp.setOnClickListener(v -> {
                });
                llcApp.setClickable(false);
            } else {
                // 保存选择的应用程序信息
                SharedPreferencesUtil.getInstance().setString("app9_" + standardDesktopModel.getId() + "_" + index + "_package_name", selectedApp.getPackageName());
                // These are the keys initApp reads, so the choice is shown again after the page
                // reloads.
                SharedPreferencesUtil.getInstance().setString("app9_" + standardDesktopModel.getId() + "_" + index + "_clazz_name", selectedApp.getClazzName());
                // 显示新的应用程序图标和名称
                imgApp.setBackground(IconManager.getInstance().getApplicationIcon(selectedApp));
                // Icon and label change in place without another initApp, so size and
                // label-visibility settings stay as the last initApp left them.
                tvApp.setText(selectedApp.getLabel());

                // 设置新的 OnClickListener
                llcApp.setOnClickListener(v -> {
                    SoftwareManager.getInstance().openApplication(activity, context, selectedApp.getPackageName(), selectedApp.getClazzName());
                });
            }
            dialog.dismiss();
        });
        // This button only closes the dialog: the slot, its keys and its handlers stay as they
        // were.
        alert.setPositiveButton("关闭", (dialog, which) -> dialog.dismiss());
        // 显示对话框
        alert.create().show();
    }
}
