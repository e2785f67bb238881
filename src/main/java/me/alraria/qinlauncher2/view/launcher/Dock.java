package me.alraria.qinlauncher2.view.launcher;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import com.orhanobut.logger.Logger;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.constants.Constants;
import me.alraria.qinlauncher2.dao.DockActionDao;
import me.alraria.qinlauncher2.manager.ActionManager;
import me.alraria.qinlauncher2.manager.IconManager;
import me.alraria.qinlauncher2.manager.SoftwareManager;
import me.alraria.qinlauncher2.model.Action;
import me.alraria.qinlauncher2.model.App;
import me.alraria.qinlauncher2.model.DockAction;
import me.alraria.qinlauncher2.util.DisplayUtil;
import me.alraria.qinlauncher2.util.ResourceUtil;
import me.alraria.qinlauncher2.util.SharedPreferencesUtil;
import me.alraria.qinlauncher2.util.TextToSpeechUtil;

/**
 * Fills the home screen dock: 3 or 5 slots, each bound by a DockAction row to an app, to an
 * action (the app drawer by default) or to nothing. Every call rereads the preferences and rows,
 * so LauncherFragment calls it on each resume.
 */
public class Dock {
    private static volatile Dock dock;
    private final DockActionDao dockActionDao;

    private Dock() {
        dockActionDao = new DockActionDao();
    }

    public static Dock getInstance() {
        if (dock == null) {
            synchronized (Dock.class) {
                if (dock == null) {
                    dock = new Dock();
                }
            }
        }
        return dock;
    }

    /**
     * "use_dock" off hides the whole card. "dock_icons" "5" shows five slots and anything else
     * three, the default of the dock settings screen. The rows read are (3, "icon1".."icon3") or
     * (5, "icon1".."icon5"). llDockIcon1..5 only wrap the icons and are left as the layout has
     * them.
     */
    public void loadDock(LinearLayoutCompat llDock1, LinearLayoutCompat llDock2, LinearLayoutCompat llDock3, LinearLayoutCompat llDock4, LinearLayoutCompat llDock5,
                         LinearLayoutCompat llDockIcon1, LinearLayoutCompat llDockIcon2, LinearLayoutCompat llDockIcon3, LinearLayoutCompat llDockIcon4, LinearLayoutCompat llDockIcon5,
                         AppCompatImageView imgDock1, AppCompatImageView imgDock2, AppCompatImageView imgDock3, AppCompatImageView imgDock4, AppCompatImageView imgDock5,
                         CardView cvDock, FragmentActivity activity, LauncherFragment fragment, Context context, TextToSpeechUtil textToSpeechUtil) {
        boolean useDock = SharedPreferencesUtil.getInstance().getBoolean("use_dock", true);
        if (!useDock) {
            cvDock.setVisibility(View.GONE);
            return;
        }
        cvDock.setVisibility(View.VISIBLE);

        int iconNumber = "5".equals(SharedPreferencesUtil.getInstance().getString("dock_icons", "3")) ? Constants.DOCK_ICON_NUMBER_5 : Constants.DOCK_ICON_NUMBER_3;
        llDock4.setVisibility(iconNumber == Constants.DOCK_ICON_NUMBER_5 ? View.VISIBLE : View.GONE);
        llDock5.setVisibility(iconNumber == Constants.DOCK_ICON_NUMBER_5 ? View.VISIBLE : View.GONE);

        //---------------------自定义Dock的背景颜色---------------------------------------------------
        try {
            boolean dockColorDiy = SharedPreferencesUtil.getInstance().getBoolean("dock_color_diy", false);
            if (dockColorDiy) {
                cvDock.setCardBackgroundColor(Color.parseColor(SharedPreferencesUtil.getInstance().getString("dock_color", "#77441100")));
            } else {
                cvDock.setCardBackgroundColor(activity.getResources().getColor(R.color.transparent_dock));
            }
        } catch (Exception e) {
            Logger.d("Dock背景颜色--异常");
            cvDock.setCardBackgroundColor(activity.getResources().getColor(R.color.transparent_dock));
            SharedPreferencesUtil.getInstance().setBoolean("dock_color_diy", false);
        }
        // The radius is in pixels, like the counter card's width and height. A value that is not
        // a number keeps the layout's radius.
        try {
            cvDock.setRadius(Float.parseFloat(SharedPreferencesUtil.getInstance().getString("dock_card_corner_radius", "60")));
        } catch (NumberFormatException e) {
            Logger.d("Dock圆角--异常");
        }
        float iconSize;
        try {
            iconSize = Float.parseFloat(SharedPreferencesUtil.getInstance().getString("dock_icon_size", "50"));
        } catch (NumberFormatException e) {
            iconSize = 50;
        }

        LinearLayoutCompat[] llDocks = {llDock1, llDock2, llDock3, llDock4, llDock5};
        AppCompatImageView[] imgDocks = {imgDock1, imgDock2, imgDock3, imgDock4, imgDock5};
        for (int i = 0; i < iconNumber; i++) {
            loadDockIcon(iconNumber, "icon" + (i + 1), llDocks[i], imgDocks[i], iconSize, activity, fragment, context, textToSpeechUtil);
        }
    }

    /**
     * The slot container llDock (the view with the focus background) takes the click and the
     * focus. An empty slot, a missing row, an app row whose app was removed or an action row
     * without its action shows no icon and can be neither focused nor clicked.
     */
    private void loadDockIcon(int iconNumber, String iconName, LinearLayoutCompat llDock, AppCompatImageView imgDock, float iconSize,
                              FragmentActivity activity, LauncherFragment fragment, Context context, TextToSpeechUtil textToSpeechUtil) {
        ViewGroup.LayoutParams params = imgDock.getLayoutParams();
        params.height = DisplayUtil.dpToPx(context, iconSize);
        params.width = DisplayUtil.dpToPx(context, iconSize);
        imgDock.setLayoutParams(params);

        // The DAO gives null when no row matches, e.g. rows lost to a failed seeding.
        DockAction dockAction = null;
        try {
            dockAction = dockActionDao.findDockActionByIconNumberAndIconName(iconNumber, iconName);
        } catch (Exception e) {
            Logger.e("loadDockIcon:" + e.toString());
        }

        String label = null;
        View.OnClickListener onClickListener = null;
        if (dockAction != null && dockAction.getActionType() == Constants.DOCK_ACTION_TYPE_OPEN_APP && dockAction.getApp() != null) {
            App app = dockAction.getApp();
            imgDock.setImageDrawable(IconManager.getInstance().getApplicationIcon(app));
            label = app.getLabel();
            onClickListener = v -> SoftwareManager.getInstance().openApplication(activity, context, app.getPackageName(), app.getClazzName());
        } else if (dockAction != null && dockAction.getActionType() == Constants.DOCK_ACTION_TYPE_ACTION && dockAction.getAction() != null) {
            Action action = dockAction.getAction();
            // The dock settings offer only the app drawer as an action, so every action slot
            // shows the app drawer icon.
            imgDock.setImageResource(R.drawable.icon_app_drawer);
            label = ResourceUtil.getString(activity, action.getResLabel());
            onClickListener = v -> ActionManager.getInstance().openAction(activity, fragment, context, action.getActionName());
        } else {
            imgDock.setImageDrawable(null);
        }

        if (onClickListener != null) {
            String speakLabel = label;
            llDock.setOnClickListener(onClickListener);
            llDock.setFocusable(true);
            llDock.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus) {
                    textToSpeechUtil.speak(speakLabel);
                } else {
                    textToSpeechUtil.stopTextToSpeech();
                }
            });
        } else {
            llDock.setOnClickListener(null);
            llDock.setOnFocusChangeListener(null);
            // setOnClickListener(null) leaves the view clickable, so both are cleared here.
            llDock.setClickable(false);
            llDock.setFocusable(false);
        }
    }
}
