/*
 * Widget host that gives each hosted widget a plain AppWidgetHostView; the one-argument
 * constructor uses host id 1.
 */
package me.alraria.qinlauncher2.view.launcher;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

public class MyAppWidgetHost extends AppWidgetHost {

    public MyAppWidgetHost(Context context, int hostId) {
        super(context, hostId);
    }

    public MyAppWidgetHost(Context context) {
        super(context, 1);
    }

    @Override
    protected AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
        return new AppWidgetHostView(context);
    }

    /**
     * The empty override keeps provider changes from reaching the base class's handling.
     */
    @Override
    protected void onProviderChanged(int appWidgetId, AppWidgetProviderInfo appWidget) {
    }
}
