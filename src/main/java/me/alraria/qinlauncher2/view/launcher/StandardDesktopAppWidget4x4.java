/*
 * Lets a 4x4 widget page pick an app widget. loadWidget4x4 keeps the views and context it is given
 * and puts a long-press handler on the page root; that handler builds a full-screen popup listing
 * the installed apps that provide widgets. Each listed app shows its icon and label, followed by
 * one entry per widget provider with that provider's initial layout and name. Tapping an entry
 * allocates a widget id and starts the bind request through the fragment's addWidgetLauncher.
 * Providers are looked up only on Android 8.0 and later; on older versions no app gets any
 * entries, so nothing is listed.
 */
package me.alraria.qinlauncher2.view.launcher;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.UserHandle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RemoteViews;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import me.alraria.qinlauncher2.MyApplication;
import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.dao.AppDao;
import me.alraria.qinlauncher2.manager.IconManager;
import me.alraria.qinlauncher2.model.App;
import me.alraria.qinlauncher2.model.StandardDesktopModel;
import me.alraria.qinlauncher2.util.DisplayUtil;

public class StandardDesktopAppWidget4x4 {

    private Activity activity;
    private LauncherFragment fragment;
    private Context context;
    private StandardDesktopModel standardDesktopModel;
    private LinearLayoutCompat llRoot;
    /**
     * Volatile for the double-checked locking in getInstance. Since there is one instance, the
     * fields hold whatever the latest loadWidget4x4 call passed in, and the popup uses those
     * values.
     */
    private static volatile StandardDesktopAppWidget4x4 appWidget4x4;

    private StandardDesktopAppWidget4x4() {

    }

    public static StandardDesktopAppWidget4x4 getInstance() {
        if (appWidget4x4 == null) {
            synchronized (StandardDesktopAppWidget4x4.class) {
                if (appWidget4x4 == null) {
                    appWidget4x4 = new StandardDesktopAppWidget4x4();
                }
            }
        }
        return appWidget4x4;
    }

    /**
     * The popup is built again on every long press, so it lists the apps and providers installed
     * at that moment.
     */
    public void loadWidget4x4(View view, Activity activity, LauncherFragment fragment, Context context, StandardDesktopModel standardDesktopModel,LinearLayoutCompat llRoot) {

        this.activity = activity;
        this.fragment = fragment;
        this.context = context;
        this.standardDesktopModel = standardDesktopModel;
        this.llRoot = llRoot;

        llRoot.setOnLongClickListener(v->{
            alertDialogChooseWidget();
            return true;
        });
    }

    /**
     * The popup is focusable and fills the screen. Every app from AppDao is checked, but an app's
     * rows are added only after its providers are counted, so apps without widgets never appear.
     */
    private void alertDialogChooseWidget(){
        //layout_choose_widget
        View chooseWidget = activity.getLayoutInflater().inflate(R.layout.layout_choose_widget, null);
        PopupWindow popupChooseWidget = new PopupWindow(chooseWidget, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        LinearLayoutCompat llcRoot = chooseWidget.findViewById(R.id.lcw_ll_root);
        AppCompatButton btnCancel = chooseWidget.findViewById(R.id.lcw_btn_cancel);

        List<App> allApp = new AppDao().findAllApp();
        for(int i=0; i<allApp.size();i++){
            App app = allApp.get(i);
            //文字和图片的线性布局
            LinearLayoutCompat llcAppAndName = new LinearLayoutCompat(context);
            llcAppAndName.setOrientation(LinearLayoutCompat.HORIZONTAL);
            //图标-----------------------------------------
            AppCompatImageView acivAppIcon = new AppCompatImageView(context);
            // The icon is a 50dp square. The name row is 64dp tall, sits 8dp from the icon and is
            // centred vertically.
            ViewGroup.LayoutParams layoutParamsIcon = new ViewGroup.LayoutParams(DisplayUtil.dpToPx(context,50), DisplayUtil.dpToPx(context,50));
            acivAppIcon.setLayoutParams(layoutParamsIcon);
            acivAppIcon.setBackgroundDrawable(IconManager.getInstance().getApplicationIcon(app));
            //名称-----------------------------------------
            AppCompatTextView actvAppName = new AppCompatTextView(context);
            LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT, DisplayUtil.dpToPx(context, 64));
            layoutParams.setMargins(DisplayUtil.dpToPx(context,8),0,0,0);
            actvAppName.setLayoutParams(layoutParams);
            actvAppName.setGravity(Gravity.CENTER_VERTICAL);
            actvAppName.setText(app.getLabel());

            //4*4小插件部分-----------------------------------------
            int widgetCount = 0;
            List<LinearLayoutCompat> listLlWidget = new ArrayList<LinearLayoutCompat>(16);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AppWidgetManager manager = context.getSystemService(AppWidgetManager.class);
                // Providers are looked up for the user that owns this process, so only widgets
                // available to the current profile are listed.
                UserHandle myUserHandle = UserHandle.getUserHandleForUid(android.os.Process.myUid());// 获取当前UserHandle
                List<AppWidgetProviderInfo> appWidgetInfos = manager.getInstalledProvidersForPackage(app.getPackageName(), myUserHandle);

                // This count decides below whether the app is listed at all.
                widgetCount = appWidgetInfos.size();

                listLlWidget = new ArrayList<LinearLayoutCompat>(16);

                for (AppWidgetProviderInfo appWidgetProviderInfo : appWidgetInfos) {
                    Drawable preview = appWidgetProviderInfo.loadPreviewImage(context, context.getResources().getDisplayMetrics().densityDpi);
                    if (preview == null) {
                        preview = IconManager.getInstance().getApplicationIcon(app);
                    }
                    // The label is read through the application-wide PackageManager.
                    String label = appWidgetProviderInfo.loadLabel(MyApplication.getInstance().getPackageManager());
                    int minWidth = appWidgetProviderInfo.minWidth;
                    int minHeight = appWidgetProviderInfo.minHeight;

                    LinearLayoutCompat llWidget = new LinearLayoutCompat(context);
                    llWidget.setOrientation(LinearLayoutCompat.VERTICAL);
                    llWidget.setGravity(Gravity.CENTER_HORIZONTAL);
                    LinearLayoutCompat.LayoutParams lpllWidget = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
                    lpllWidget.setMargins(DisplayUtil.dpToPx(context,4),DisplayUtil.dpToPx(context,4),DisplayUtil.dpToPx(context,4),DisplayUtil.dpToPx(context,4));
                    llWidget.setLayoutParams(lpllWidget);

                    AppCompatImageView acivWidgetPreview = new AppCompatImageView(context);
                    ViewGroup.LayoutParams layoutParamsPreview = new ViewGroup.LayoutParams(DisplayUtil.dpToPx(context,128),DisplayUtil.dpToPx(context,128));
                    acivWidgetPreview.setLayoutParams(layoutParamsPreview);
                    acivWidgetPreview.setImageDrawable(preview);

                    AppCompatTextView actvWidgetName = new AppCompatTextView(context);
                    ViewGroup.LayoutParams layoutParamsActvWidgetName = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    actvWidgetName.setLayoutParams(layoutParamsActvWidgetName);
                    actvWidgetName.setGravity(Gravity.CENTER_HORIZONTAL);
                    actvWidgetName.setSingleLine(true);
                    actvWidgetName.setText(label);

                    // A new host with id 1 is created for each entry. Every entry's preview uses
                    // widget id 10086; the click handler binds an id allocated from this host.
                    AppWidgetHost appWidgetHost = new AppWidgetHost(context, 1);

                    AppWidgetHostView appWidgetHostView = appWidgetHost.createView(context, 10086, appWidgetProviderInfo);
                    LinearLayout linearLayout = new LinearLayout(context);
                    // The host view gets a RemoteViews built from the provider's initialLayout in
                    // the app's package, so the entry shows the widget's starting layout rather
                    // than an empty frame.
                    RemoteViews remoteViews = new RemoteViews(app.getPackageName(), appWidgetProviderInfo.initialLayout);
                    appWidgetHostView.updateAppWidget(remoteViews);
                    appWidgetHostView.setAppWidget(10086, appWidgetProviderInfo);

                    llWidget.addView(appWidgetHostView);
                    llWidget.addView(actvWidgetName);

                    listLlWidget.add(llWidget);


                    //--------------点击事件----------------------------------
                    llWidget.setOnClickListener(v-> {
                        Logger.d(appWidgetProviderInfo.provider+"----"+appWidgetProviderInfo.getProfile());
                        // Each tap allocates a new id from this entry's host and launches
                        // ACTION_APPWIDGET_BIND with that id, the provider and its profile through
                        // the fragment's addWidgetLauncher. bindAppWidgetIdIfAllowed is also
                        // called with the same id. It returns true only if this app may already
                        // bind widgets, and its result is only logged.
                        int appWidgetId = appWidgetHost.allocateAppWidgetId();
                        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
                        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, appWidgetProviderInfo.provider);
                        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER_PROFILE, appWidgetProviderInfo.getProfile());
                        fragment.addWidgetLauncher.launch(intent);
                        boolean success = manager.bindAppWidgetIdIfAllowed(appWidgetId, UserHandle.getUserHandleForUid(android.os.Process.myUid()), appWidgetProviderInfo.provider, null);
                        Logger.d(success);
                    });


                }

            }
            // Example: an app with 2 providers adds its icon-and-name row followed by its 2
            // entries, while an app with 0 providers adds nothing.
            if(widgetCount>0){
                llcAppAndName.addView(acivAppIcon);
                llcAppAndName.addView(actvAppName);
                llcRoot.addView(llcAppAndName);
                for(LinearLayoutCompat lp: listLlWidget){
                    llcRoot.addView(lp);
                }
            }
        }

        // The cancel button closes the popup; because the popup is focusable, the back key closes
        // it as well.
        btnCancel.setOnClickListener(v->{
            popupChooseWidget.dismiss();
        });

        popupChooseWidget.showAsDropDown(chooseWidget);
    }
}
