/*
 * Fills a twelve-slot app grid from stored preferences and lets the user reassign each slot with a
 * long press. loadTwelveAppPage finds 36 slot views in the given page view, runs initApp on slots
 * 0 to 11, then attaches long-press handlers that open editApp. Slot keys use the app9_ prefix and
 * the size preferences use the app_nine_ names, the same ones the nine-slot page reads, so for one
 * model id slots 0 to 8 read and write the same stored entries on both page types, and icon and
 * label sizes are shared. One shared instance keeps the activity, context and model of the latest
 * load.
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

public class StandardDesktopTwelveAppPage {

    /**
     * Read by each open-on-tap handler when the tap happens, so handlers created on an earlier
     * page launch through whatever activity and context the latest load stored.
     */
    private Activity activity;

    private Context context;
    /**
     * Slot containers 0 to 11, indexed the same as in the preference keys; all twelve get a
     * long-press handler, but a tap handler only once their slot holds an app.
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
    public LinearLayoutCompat llcApp9;
    public LinearLayoutCompat llcApp10;
    public LinearLayoutCompat llcApp11;

    /**
     * Icon views: the app icon is drawn as their background, and initApp resets their width and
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
    public AppCompatImageView imgApp9;
    public AppCompatImageView imgApp10;
    public AppCompatImageView imgApp11;

    /**
     * Label views: they hold the app label and are shown or removed from layout by the show-label
     * preference.
     */
    public AppCompatTextView tvApp0;
    public AppCompatTextView tvApp1;
    public AppCompatTextView tvApp2;
    public AppCompatTextView tvApp3;
    public AppCompatTextView tvApp4;
    public AppCompatTextView tvApp5;
    public AppCompatTextView tvApp6;
    public AppCompatTextView tvApp7;
    public AppCompatTextView tvApp8;
    public AppCompatTextView tvApp9;
    public AppCompatTextView tvApp10;
    public AppCompatTextView tvApp11;

    /**
     * Its id forms the middle of every slot key, so pages with different model ids keep separate
     * slot choices.
     */
    private StandardDesktopModel standardDesktopModel;

    /**
     * Volatile so the unlocked null check in getInstance never sees a partly constructed instance.
     */
    private static volatile StandardDesktopTwelveAppPage standardDesktopTwelveAppPage;

    private StandardDesktopTwelveAppPage() {

    }

    /**
     * Lazily creates the one instance with double-checked locking; the inner check stops two
     * threads that both passed the outer null check from each creating one.
     */
    public static StandardDesktopTwelveAppPage getInstance() {
        if (null == standardDesktopTwelveAppPage) {
            synchronized (StandardDesktopTwelveAppPage.class) {
                if (null == standardDesktopTwelveAppPage) {
                    standardDesktopTwelveAppPage = new StandardDesktopTwelveAppPage();
                }
            }
        }
        return standardDesktopTwelveAppPage;
    }

    /**
     * Must run before initApp or editApp, because it sets activity, context and
     * standardDesktopModel. Every call rebinds all slot fields to the given view; the long-click
     * listeners keep their own page's model and views.
     */
    public void loadTwelveAppPage(View view, Activity activity, Context context, StandardDesktopModel standardDesktopModel) {
        this.activity = activity;
        this.context = context;
        this.standardDesktopModel = standardDesktopModel;
        llcApp0 = view.findViewById(R.id.lsat_ll_app0);
        llcApp1 = view.findViewById(R.id.lsat_ll_app1);
        llcApp2 = view.findViewById(R.id.lsat_ll_app2);
        llcApp3 = view.findViewById(R.id.lsat_ll_app3);
        llcApp4 = view.findViewById(R.id.lsat_ll_app4);
        llcApp5 = view.findViewById(R.id.lsat_ll_app5);
        llcApp6 = view.findViewById(R.id.lsat_ll_app6);
        llcApp7 = view.findViewById(R.id.lsat_ll_app7);
        llcApp8 = view.findViewById(R.id.lsat_ll_app8);
        llcApp9 = view.findViewById(R.id.lsat_ll_app9);
        llcApp10 = view.findViewById(R.id.lsat_ll_app10);
        llcApp11 = view.findViewById(R.id.lsat_ll_app11);


        imgApp0 = view.findViewById(R.id.lsat_img_app0);
        imgApp1 = view.findViewById(R.id.lsat_img_app1);
        imgApp2 = view.findViewById(R.id.lsat_img_app2);
        imgApp3 = view.findViewById(R.id.lsat_img_app3);
        imgApp4 = view.findViewById(R.id.lsat_img_app4);
        imgApp5 = view.findViewById(R.id.lsat_img_app5);
        imgApp6 = view.findViewById(R.id.lsat_img_app6);
        imgApp7 = view.findViewById(R.id.lsat_img_app7);
        imgApp8 = view.findViewById(R.id.lsat_img_app8);
        imgApp9 = view.findViewById(R.id.lsat_img_app9);
        imgApp10 = view.findViewById(R.id.lsat_img_app10);
        imgApp11 = view.findViewById(R.id.lsat_img_app11);

        tvApp0 = view.findViewById(R.id.lsat_tv_app0);
        tvApp1 = view.findViewById(R.id.lsat_tv_app1);
        tvApp2 = view.findViewById(R.id.lsat_tv_app2);
        tvApp3 = view.findViewById(R.id.lsat_tv_app3);
        tvApp4 = view.findViewById(R.id.lsat_tv_app4);
        tvApp5 = view.findViewById(R.id.lsat_tv_app5);
        tvApp6 = view.findViewById(R.id.lsat_tv_app6);
        tvApp7 = view.findViewById(R.id.lsat_tv_app7);
        tvApp8 = view.findViewById(R.id.lsat_tv_app8);
        tvApp9 = view.findViewById(R.id.lsat_tv_app9);
        tvApp10 = view.findViewById(R.id.lsat_tv_app10);
        tvApp11 = view.findViewById(R.id.lsat_tv_app11);

        // initApp reads context and standardDesktopModel, so these calls must follow the
        // assignments above; slot k always pairs with the views whose ids end in k.
        initApp(0, llcApp0, imgApp0, tvApp0);
        initApp(1, llcApp1, imgApp1, tvApp1);
        initApp(2, llcApp2, imgApp2, tvApp2);
        initApp(3, llcApp3, imgApp3, tvApp3);
        initApp(4, llcApp4, imgApp4, tvApp4);
        initApp(5, llcApp5, imgApp5, tvApp5);
        initApp(6, llcApp6, imgApp6, tvApp6);
        initApp(7, llcApp7, imgApp7, tvApp7);
        initApp(8, llcApp8, imgApp8, tvApp8);
        initApp(9, llcApp9, imgApp9, tvApp9);
        initApp(10, llcApp10, imgApp10, tvApp10);
        initApp(11, llcApp11, imgApp11, tvApp11);

        // 添加长按监听器，用于编辑App
        // The fields are replaced by the next page of this type, so each listener passes this
        // page's model and views, kept in these locals.
        LinearLayoutCompat llc0 = llcApp0, llc1 = llcApp1, llc2 = llcApp2, llc3 = llcApp3, llc4 = llcApp4, llc5 = llcApp5, llc6 = llcApp6, llc7 = llcApp7, llc8 = llcApp8, llc9 = llcApp9, llc10 = llcApp10, llc11 = llcApp11;
        AppCompatImageView img0 = imgApp0, img1 = imgApp1, img2 = imgApp2, img3 = imgApp3, img4 = imgApp4, img5 = imgApp5, img6 = imgApp6, img7 = imgApp7, img8 = imgApp8, img9 = imgApp9, img10 = imgApp10, img11 = imgApp11;
        AppCompatTextView tv0 = tvApp0, tv1 = tvApp1, tv2 = tvApp2, tv3 = tvApp3, tv4 = tvApp4, tv5 = tvApp5, tv6 = tvApp6, tv7 = tvApp7, tv8 = tvApp8, tv9 = tvApp9, tv10 = tvApp10, tv11 = tvApp11;
        // Returning true consumes the long press, so releasing the finger does not also run the
        // tap handler and launch the app.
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
        llcApp9.setOnLongClickListener(v -> {
            editApp(9, standardDesktopModel, llc9, img9, tv9);
            return true;
        });
        llcApp10.setOnLongClickListener(v -> {
            editApp(10, standardDesktopModel, llc10, img10, tv10);
            return true;
        });
        llcApp11.setOnLongClickListener(v -> {
            editApp(11, standardDesktopModel, llc11, img11, tv11);
            return true;
        });
    }

    public void initApp(int index, LinearLayoutCompat llcApp, AppCompatImageView imgApp, AppCompatTextView tvApp) {
        // Example: model id 7, slot 10 reads app9_7_10_package_name and app9_7_10_clazz_name. A
        // slot never set passes two empty strings to the lookup; only a non-null result fills the
        // icon, label and tap handler, otherwise those views keep what they already showed.
        String packageName = SharedPreferencesUtil.getInstance().getString("app9_" + standardDesktopModel.getId() + "_" + index + "_package_name", "");
        String clazzName = SharedPreferencesUtil.getInstance().getString("app9_" + standardDesktopModel.getId() + "_" + index + "_clazz_name", "");
        App app = new AppDao().findAppByPackageNameAndClazzName(packageName, clazzName);
        if (app != null) {
            imgApp.setBackground(IconManager.getInstance().getApplicationIcon(app));
            tvApp.setText(app.getLabel());

            // The app is captured by the lambda, while activity and context are read from the
            // fields at tap time.
            llcApp.setOnClickListener(v -> SoftwareManager.getInstance().openApplication(activity, context, app.getPackageName(), app.getClazzName()));

        }

        // Get the values from preferences
        float iconSize = Float.parseFloat(SharedPreferencesUtil.getInstance().getString("app_nine_icon_size", "60"));
        // Stored as strings and parsed, so a non-numeric value makes Float.parseFloat throw
        // NumberFormatException. Defaults are a 60 dp icon and a 20 label, which
        // setTextSize(float) treats as sp.
        float labelSize = Float.parseFloat(SharedPreferencesUtil.getInstance().getString("app_nine_label_size", "20"));
        // Convert the icon size from dp to pixels and set it to both width and height
        ViewGroup.LayoutParams layoutParams = imgApp.getLayoutParams();
        // Same value for height and width keeps the icon square.
        layoutParams.height = DisplayUtil.dpToPx(context, iconSize);
        layoutParams.width = DisplayUtil.dpToPx(context, iconSize);
        // Changing the params object alone does not relayout; passing it back through
        // setLayoutParams does.
        imgApp.setLayoutParams(layoutParams);
        // Set the label size
        tvApp.setTextSize(labelSize);

        // When on, every slot, filled or empty, is made focusable; when off, focusability is
        // whatever the layout set.
        boolean enableNoAppAreaOptional = SharedPreferencesUtil.getInstance().getBoolean("app_page_no_app_area_optional", false);
        if(enableNoAppAreaOptional){
            llcApp.setFocusable(true);
        }

        // Set the label visibility
        boolean enableShowLabel = SharedPreferencesUtil.getInstance().getBoolean("app_page_show_label", true);
        // Hiding uses GONE, so a hidden label takes no space under the icon.
        if (enableShowLabel) {
            tvApp.setVisibility(View.VISIBLE);
        } else {
            tvApp.setVisibility(View.GONE);
        }

    }

    /**
     * Opens a picker listing every app for one slot and applies the choice to storage and views.
     * The model and views are passed in by the long-press handler and stay tied to their own page;
     * the dialog is built on the context field and the new tap handler uses the activity and
     * context fields.
     */
    public void editApp(int index, StandardDesktopModel standardDesktopModel, LinearLayoutCompat llcApp, AppCompatImageView imgApp, AppCompatTextView tvApp) {
        AppDao appDao = new AppDao();
        // 显示一个应用程序选择对话框，让用户选择一个应用程序
        List<App> appList = new ArrayList<>(16);
        // Entry at position 0, shown as 无, that clears the slot; it is recognised only by its
        // empty package and class names.
        App blank = App.Builder.builder().packageName("").clazzName("").label("无").build();
        appList.add(blank);
        appList.addAll(appDao.findAllApp());
        // Labels follow appList's order, so the dialog's position indexes appList directly: with
        // five apps from the DAO the dialog lists six items, and position 0 is always the clearing
        // entry.
        String[] appNameList = new String[appList.size()];
        for (int i = 0; i < appList.size(); i++) {
            appNameList[i] = appList.get(i).getLabel();
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("选择应用程序");
        alert.setItems(appNameList, (dialog, which) -> {
            // 获取用户选择的应用程序
            App selectedApp = appList.get(which);
            // Any entry with both names empty is treated as the clearing choice, including one the
            // DAO returns.
            if (selectedApp.getPackageName().equals("") && selectedApp.getClazzName().equals("")) {
                // 如果选择了空白选项，则清除该位置的应用程序
                SharedPreferencesUtil.getInstance().deleteByKey("app9_" + standardDesktopModel.getId() + "_" + index + "_package_name");
                // With both keys gone, the next initApp finds no stored names for this slot.
                SharedPreferencesUtil.getInstance().deleteByKey("app9_" + standardDesktopModel.getId() + "_" + index + "_clazz_name");
                imgApp.setBackground(null);
                tvApp.setText("");
                // The empty handler replaces the launch handler; setClickable(false) must follow
                // it because setOnClickListener turns clickable back on.
                llcApp.setOnClickListener(v -> {
                });
                llcApp.setClickable(false);
            } else {
                // 保存选择的应用程序信息
                SharedPreferencesUtil.getInstance().setString("app9_" + standardDesktopModel.getId() + "_" + index + "_package_name", selectedApp.getPackageName());
                // Written under the same keys initApp reads, so the choice survives a reload of
                // the page.
                SharedPreferencesUtil.getInstance().setString("app9_" + standardDesktopModel.getId() + "_" + index + "_clazz_name", selectedApp.getClazzName());
                // 显示新的应用程序图标和名称
                imgApp.setBackground(IconManager.getInstance().getApplicationIcon(selectedApp));
                // Icon and label update in place with no new initApp, so sizes and label
                // visibility stay as the last initApp set them.
                tvApp.setText(selectedApp.getLabel());

                // 设置新的 OnClickListener
                llcApp.setOnClickListener(v ->
                        SoftwareManager.getInstance().openApplication(activity, context, selectedApp.getPackageName(), selectedApp.getClazzName()));
            }
            // Closes the dialog after either branch has applied the choice.
            dialog.dismiss();
        });
        // This button only closes the dialog; the slot, its stored keys and its handlers stay
        // unchanged.
        alert.setPositiveButton("关闭", (dialog, which) -> dialog.dismiss());
        // 显示对话框
        alert.create().show();
    }
}
