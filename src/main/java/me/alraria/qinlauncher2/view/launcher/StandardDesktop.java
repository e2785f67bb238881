/*
 * Builds the paged standard desktop. loadStandardDesktop stores the views and context it is given
 * and turns each stored page model into an inflated page view through the matching create method.
 * It adds all pages to one container with only the remembered page visible, then wires up the
 * slider card, which pages by horizontal swipe, and the edit dot, which opens page settings. The
 * create methods and nextPage depend on fields set at the start of loadStandardDesktop, so that
 * method must run first. The current page index lives in the fragment's lastPageNumber, which both
 * the initial visibility pass and nextPage read and update.
 */
package me.alraria.qinlauncher2.view.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.TextClock;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.constants.Constants;
import me.alraria.qinlauncher2.model.StandardDesktopModel;
import me.alraria.qinlauncher2.util.SharedPreferencesUtil;
import me.alraria.qinlauncher2.util.VibratorUtil;
import me.alraria.qinlauncher2.view.StandardDesktopPageSettingsActivity;
import me.alraria.qinlauncher2.viewmodel.launcher.StandardDesktopViewModel;

public class StandardDesktop {
    /**
     * Volatile for the double-checked locking in getInstance. The one instance keeps the views
     * from the latest load, so another call to loadStandardDesktop replaces all the fields below.
     */
    private static volatile StandardDesktop desktop;
    /**
     * Slider touch coordinates in view pixels: the point where the gesture went down and the
     * latest point, shared across the events of one gesture.
     */
    private float mPosX = 0, mPosY = 0,mCurPosX = 0,mCurPosY = 0;
    private LinearLayoutCompat llStandardDesktopPage;
    private Activity activity;
    private LauncherFragment fragment;
    private Context context;
    /**
     * Pages in display order; each view's position here is the page number used by lastPageNumber
     * and nextPage.
     */
    private List<View> pageList = null;
    private CardView cvCounter;
    private CardView cvEdit;
    private StandardDesktopViewModel viewModel;

    private StandardDesktop() {
    }

    public static StandardDesktop getInstance() {
        if (desktop == null) {
            synchronized (StandardDesktop.class) {
                if (desktop == null) {
                    desktop = new StandardDesktop();
                }
            }
        }
        return desktop;
    }

    /**
     * The fields are assigned first because every create method inflates through the fragment and
     * copies llStandardDesktopPage's layout params. Pages follow the order returned by
     * findAllStandardDesktop. A model whose type matches no case adds no page, so every later page
     * sits one index lower.
     */
    public void loadStandardDesktop(CardView cvCounter, CardView cvEdit, LinearLayoutCompat llStandardDesktopPage, Activity activity, LauncherFragment fragment, Context context, StandardDesktopViewModel standardDesktopViewModel) {

        this.cvCounter = cvCounter;
        this.cvEdit = cvEdit;
        this.llStandardDesktopPage = llStandardDesktopPage;
        this.activity = activity;
        this.fragment = fragment;
        this.context = context;
        this.viewModel = standardDesktopViewModel;
        // A new list on each call drops the page views of any earlier load.
        pageList = new ArrayList<>(16);
        List<StandardDesktopModel> listStandardDesktopModels = viewModel.findAllStandardDesktop();
        for (StandardDesktopModel standardDesktopModel : listStandardDesktopModels) {
            switch (standardDesktopModel.getType()) {
                case Constants.STANDARD_DESKTOP_TYPE_CLOCK_AND_DATE_PAGE:
                    createClockAndDate();
                    break;
                case Constants.STANDARD_DESKTOP_TYPE_CLOCK_AND_APP_PAGE:
                    createClockAndApp(standardDesktopModel);
                    break;
                case Constants.STANDARD_DESKTOP_TYPE_APP_PAGE:
                    createNineAppPage(standardDesktopModel);
                    break;
                case Constants.STANDARD_DESKTOP_TYPE_APP_ONE_PAGE:
                    createBigAppPage(standardDesktopModel);
                    break;
                case Constants.STANDARD_DESKTOP_TYPE_APP_FOUR_PAGE:
                    createFourAppPage(standardDesktopModel);
                    break;
                case Constants.STANDARD_DESKTOP_TYPE_APP_TWELVE_PAGE:
                    createTwelveAppPage(standardDesktopModel);
                    break;
                case Constants.STANDARD_DESKTOP_TYPE_WEATHER_PAGE:
                    createWeatherPage();
                    break;
                case Constants.STANDARD_DESKTOP_TYPE_APP_WIDGET_4X4_PAGE:
                    createAppWidget4x4(fragment, standardDesktopModel);
                default:
                    break;
            }
        }

        //删除此页面已有的子view，防止重复加入
        llStandardDesktopPage.removeAllViews();
        // Example: with 4 pages and lastPageNumber 2, pages 0, 1 and 3 become GONE and only page 2
        // shows. All four are still added, so nextPage only has to switch their visibility.
        for (int i = 0; i < pageList.size(); i++) {
            View view = pageList.get(i);
            //只显示上次停留的页面
            if (i == fragment.lastPageNumber) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
            llStandardDesktopPage.addView(view);
        }

        // Example: 5 pages and a saved page of 7 give lastPageNumber 4, and that page is made
        // visible. With no pages there is nothing to show.
        if(fragment.lastPageNumber>=pageList.size() && !pageList.isEmpty()){
            fragment.lastPageNumber = pageList.size() - 1;
            pageList.get(fragment.lastPageNumber).setVisibility(View.VISIBLE);
        }

        // If either card is null, the matching block is skipped: no paging gesture, or no edit
        // entry, is set up.
        if (cvCounter != null) {

            cvCounter.setOnClickListener(v-> {
                    //这里的Slide控件需要额外设置一个点击监听，否则无效
                });

            // DOWN records the start point and moves the latest x there, so a tap compares equal
            // points. MOVE keeps the latest point, and UP compares the two.
            // Returning false leaves the event for the click listener set above.
            cvCounter.setOnTouchListener((view1, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPosX = event.getX();
                        mPosY = event.getY();
                        mCurPosX = mPosX;
                        VibratorUtil.vibrate(activity);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurPosX = event.getX();
                        mCurPosY = event.getY();
                        break;
                    // Only the horizontal distance counts, and it must exceed 25 pixels. Example:
                    // down at x=100 and last move at x=140 gives 40, so the previous page is
                    // shown; a last move at x=85 gives -15 and nothing happens. The fragment's
                    // current page number is passed as the starting index.
                    case MotionEvent.ACTION_UP:
                        if (mCurPosX - mPosX > 0 && (Math.abs(mCurPosX - mPosX) > 25)) {//向右滑动，上一页
                            VibratorUtil.vibrate(activity);
                            nextPage(fragment.lastPageNumber, -1);
                        } else if (mCurPosX - mPosX < 0 && (Math.abs(mCurPosX - mPosX) > 25)) {//向左滑动，下一页
                            VibratorUtil.vibrate(activity);
                            nextPage(fragment.lastPageNumber, 1);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            });

            //---------------自定义滑块的宽高大小---------------------------------
            int width = Integer.parseInt(SharedPreferencesUtil.getInstance().getString("counter_width", "220"));
            int height = Integer.parseInt(SharedPreferencesUtil.getInstance().getString("counter_height", "30"));
            ViewGroup.LayoutParams cardViewParams = cvCounter.getLayoutParams();
            cardViewParams.width = width;
            cardViewParams.height = height;
            cvCounter.setLayoutParams(cardViewParams);
            //---------------------自定义滑块的背景颜色---------------------------------------------------
            try {
                // When counter_color_diy is off, the colour resource is used. If the stored colour
                // cannot be parsed, the catch applies the resource colour and turns the flag off,
                // so later loads skip the bad value.
                boolean counterColorDiy = SharedPreferencesUtil.getInstance().getBoolean("counter_color_diy", false);
                if (counterColorDiy) {
                    cvCounter.setCardBackgroundColor(Color.parseColor(SharedPreferencesUtil.getInstance().getString("counter_color", "#77441100")));
                } else {
                    cvCounter.setCardBackgroundColor(activity.getResources().getColor(R.color.transparent_dock));
                }
            } catch (Exception e) {
                Logger.d("翻页滑块背景颜色--异常");
                cvCounter.setCardBackgroundColor(activity.getResources().getColor(R.color.transparent_dock));
                SharedPreferencesUtil.getInstance().setBoolean("counter_color_diy",false);
            }
        }

        if(cvEdit!=null){
            boolean useCounterEditPoint = SharedPreferencesUtil.getInstance().getBoolean("use_counter_edit_point", true);
            if(useCounterEditPoint){
                // The dot uses the slider height for both its width and height, which makes it a
                // square matching the slider.
                int height = Integer.parseInt(SharedPreferencesUtil.getInstance().getString("counter_height", "30"));
                ViewGroup.LayoutParams cardViewParams = cvEdit.getLayoutParams();
                cardViewParams.width = height;
                cardViewParams.height = height;
                cvEdit.setLayoutParams(cardViewParams);
                //----------编辑圆点背景颜色----------------------------------------------------
                try {
                    boolean counterColorDiy = SharedPreferencesUtil.getInstance().getBoolean("counter_color_diy", false);
                    if (counterColorDiy) {
                        cvEdit.setCardBackgroundColor(Color.parseColor(SharedPreferencesUtil.getInstance().getString("counter_color", "#77441100")));
                    } else {
                        cvEdit.setCardBackgroundColor(activity.getResources().getColor(R.color.transparent_dock));
                    }
                } catch (Exception e) {
                    Logger.d("翻页滑块旁的圆点背景颜色--异常");
                    cvEdit.setCardBackgroundColor(activity.getResources().getColor(R.color.transparent_dock));
                    SharedPreferencesUtil.getInstance().setBoolean("counter_color_diy",false);
                }


                // A long press opens the page settings screen with a scene transition from this
                // activity; returning true consumes the press.
                cvEdit.setOnLongClickListener(v-> {
                    Intent intent = new Intent(context,StandardDesktopPageSettingsActivity.class);
                    ActivityCompat.startActivity(context,intent,ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle());
                    return true;
                });

                cvEdit.setVisibility(View.VISIBLE);

            }else {
                cvEdit.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Every create method follows the same steps. It inflates a layout without a parent, copies
     * the container's layout params so the page fills the same area, fills the page through that
     * page type's own loader, and appends it to pageList.
     */
    private void createClockAndDate() {
        View clockAndDate = fragment.getLayoutInflater().inflate(R.layout.layout_standard_clock_and_date, null);
        clockAndDate.setLayoutParams(llStandardDesktopPage.getLayoutParams());
        //---------------------桌面时钟和日期---------------------------------------------------
        LinearLayoutCompat llcStandardClockAndDate = clockAndDate.findViewById(R.id.fscad_llc);
        TextClock textClockTime = clockAndDate.findViewById(R.id.fscad_tc_time);
        TextClock textClockDate = clockAndDate.findViewById(R.id.fscad_tc_date);
        // These time and date views are driven by the same clock preferences as every other page
        // that shows a clock.
        SimpleDesktop.getInstance().loadClock(llcStandardClockAndDate,textClockTime,textClockDate);

        pageList.add(clockAndDate);
    }

    private void createClockAndApp(StandardDesktopModel standardDesktopModel) {
        View clockAndApp = fragment.getLayoutInflater().inflate(R.layout.layout_standard_clock_and_app, null);
        clockAndApp.setLayoutParams(llStandardDesktopPage.getLayoutParams());
        //---------------------桌面时钟---------------------------------------------------
        LinearLayoutCompat llcStandardClockAndApp = clockAndApp.findViewById(R.id.lscaa_llc);
        TextClock textClockTime = clockAndApp.findViewById(R.id.lscaa_tc_time);
        TextClock textClockDate = clockAndApp.findViewById(R.id.lscaa_tc_date);
        SimpleDesktop.getInstance().loadClock(llcStandardClockAndApp,textClockTime,textClockDate);
        // After the clock part is set up, the app part of this page is filled by its own loader
        // using the page's model.
        StandardDesktopClockAndAppPage.getInstance().loadFourAppPage(clockAndApp, activity, context, standardDesktopModel);
        pageList.add(clockAndApp);
    }


    private void createNineAppPage(StandardDesktopModel standardDesktopModel) {
        View view9 = fragment.getLayoutInflater().inflate(R.layout.layout_standard_app_nine, null);
        view9.setLayoutParams(llStandardDesktopPage.getLayoutParams());
        StandardDesktopNineAppPage.getInstance().loadNineAppPage(view9, activity, context, standardDesktopModel);
        pageList.add(view9);
    }

    private void createFourAppPage(StandardDesktopModel standardDesktopModel) {
        View view4 = fragment.getLayoutInflater().inflate(R.layout.layout_standard_app_four, null);
        view4.setLayoutParams(llStandardDesktopPage.getLayoutParams());
        StandardDesktopFourAppPage.getInstance().loadFourAppPage(view4, activity, context, standardDesktopModel);
        pageList.add(view4);
    }

    private void createTwelveAppPage(StandardDesktopModel standardDesktopModel) {
        View view12 = fragment.getLayoutInflater().inflate(R.layout.layout_standard_app_twelve, null);
        view12.setLayoutParams(llStandardDesktopPage.getLayoutParams());
        StandardDesktopTwelveAppPage.getInstance().loadTwelveAppPage(view12, activity, context, standardDesktopModel);
        pageList.add(view12);
    }

    private void createBigAppPage(StandardDesktopModel standardDesktopModel) {
        View viewBig = fragment.getLayoutInflater().inflate(R.layout.layout_standard_app_one, null);
        viewBig.setLayoutParams(llStandardDesktopPage.getLayoutParams());
        StandardDesktopBigAppPage.getInstance().loadBigAppPage(viewBig, activity, context, standardDesktopModel);
        pageList.add(viewBig);
    }

    private void createWeatherPage() {
        View weather = fragment.getLayoutInflater().inflate(R.layout.layout_standard_weather, null);
        weather.setLayoutParams(llStandardDesktopPage.getLayoutParams());
        StandardDesktopWeatherPage.getInstance().loadWeather(weather, activity, context);
        pageList.add(weather);
    }

    /**
     * The 4x4 loader also receives the page root, so it can attach its long-press handler to it.
     */
    private void createAppWidget4x4(LauncherFragment fragment, StandardDesktopModel standardDesktopModel) {
        View widget4x4 = fragment.getLayoutInflater().inflate(R.layout.layout_standard_app_widget_4x4, null);
        widget4x4.setLayoutParams(llStandardDesktopPage.getLayoutParams());
        LinearLayoutCompat llcAppWidget4x4 = widget4x4.findViewById(R.id.lsaw4x4_ll_root);
        StandardDesktopAppWidget4x4.getInstance().loadWidget4x4(widget4x4, activity, fragment, context, standardDesktopModel,llcAppWidget4x4);
        pageList.add(widget4x4);
    }

    /**
     * @param pageIndex int[0,n-1]
     * @param to        -1 为上一页，1 为下一页
     */
    public void nextPage(int pageIndex, int to) {
        //首页继续向右滑动，则屏蔽此次操作
        if (pageIndex == 0 && to < 0) {
            return;
        }
        //尾页继续向左滑动，则屏蔽此次操作
        if (pageIndex == pageList.size() - 1 && to > 0) {
            return;
        }
        // Fades the current page out over 300 ms and hides it, fades the target page in and shows
        // it, then moves lastPageNumber by to. Example: with 3 pages, index 1 and to=1 shows page
        // 2, while index 2 and to=1 is stopped by the guard above. With an empty list, index 0 and
        // to=1 pass both guards, and pageList.get throws; the catch only logs it.
        try {
            AnimationSet setCurPageHide = new AnimationSet(true);
            AlphaAnimation mHiddenAction = new AlphaAnimation(1.0f, 0.0f);
            mHiddenAction.setDuration(300);
            setCurPageHide.addAnimation(mHiddenAction);
            View curPage = pageList.get(pageIndex);
            curPage.startAnimation(setCurPageHide);
            curPage.setVisibility(View.GONE);

            AnimationSet setNextPageShow = new AnimationSet(true);
            AlphaAnimation mShowAction = new AlphaAnimation(0.0f, 1.0f);
            mShowAction.setDuration(300);
            setNextPageShow.addAnimation(mShowAction);
            View nextPage = pageList.get(pageIndex + to);
            nextPage.startAnimation(setNextPageShow);
            nextPage.setVisibility(View.VISIBLE);

            //记录当前页码
            fragment.lastPageNumber += to;
        } catch (Exception e) {
            // Any exception leaves lastPageNumber as it was, because updating it is the last step
            // in the try.
            Logger.d(e.toString());
        }

    }
}
