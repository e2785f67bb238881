/*
 * Applies the clock preferences stored through SharedPreferencesUtil to one container and two
 * TextClock views. It sets the vertical placement of the whole block, then, for the time and the
 * date in turn, their visibility, 12- and 24-hour formats, text size, colour and horizontal
 * alignment. StandardDesktop calls loadClock once for each page that shows a clock and passes in
 * that page's views, so every such page reads the same keys. The single instance holds no state,
 * and setClockColor is a helper used only by loadClock.
 */
package me.alraria.qinlauncher2.view.launcher;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextClock;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.orhanobut.logger.Logger;

import me.alraria.qinlauncher2.util.SharedPreferencesUtil;

public class SimpleDesktop {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile SimpleDesktop desktop;
    private SimpleDesktop() {

    }

    public static SimpleDesktop getInstance(){
        if(desktop==null){
            synchronized (SimpleDesktop.class){
                if(desktop==null){
                    desktop = new SimpleDesktop();
                }
            }
        }
        return desktop;
    }


    /**
     * Every preference is read again on each call, so a changed setting shows the next time a page
     * is built. The stored values "0", "1" and "2" choose top, centre or bottom for the container,
     * and start, centre or end for both clocks. Any other value leaves that view's gravity as its
     * layout set it.
     */
    public void loadClock(LinearLayoutCompat linearLayoutCompat,TextClock textClock,TextClock textClockDate){
        //桌面时间
        boolean useTime = SharedPreferencesUtil.getInstance().getBoolean("show_time", true);
        String allLocation = SharedPreferencesUtil.getInstance().getString("date_and_time_all_location", "0");
        String location = SharedPreferencesUtil.getInstance().getString("date_and_time_location", "0");
        switch (allLocation){
            case "0"://上
                linearLayoutCompat.setGravity(Gravity.TOP);
                break;
            case "1"://中
                linearLayoutCompat.setGravity(Gravity.CENTER);
                break;
            case "2"://下
                linearLayoutCompat.setGravity(Gravity.BOTTOM);
                break;
            default:
                break;
        }
        // A hidden clock becomes GONE rather than INVISIBLE, so it takes no space and the date
        // moves up into its place.
        if (useTime) {
            String simpleTimeFormat1 = SharedPreferencesUtil.getInstance().getString("linshi_time_12format", "aahh:mm:ss");
            String simpleTimeFormat2 = SharedPreferencesUtil.getInstance().getString("linshi_time_24format", "HH:mm:ss");
            textClock.setVisibility(View.VISIBLE);
            textClock.setFormat12Hour(simpleTimeFormat1);
            textClock.setFormat24Hour(simpleTimeFormat2);
            // The size is stored as a string and parsed to an int, so it must hold a decimal
            // integer. One-argument setTextSize uses scaled pixels, so the default "52" gives
            // 52sp.
            textClock.setTextSize(Integer.parseInt(SharedPreferencesUtil.getInstance().getString("linshi_time_size", "52")));
            setClockColor(textClock);
            switch (location) {
                case "0"://左
                    textClock.setGravity(Gravity.START);
                    break;
                case "1"://中
                    textClock.setGravity(Gravity.CENTER);
                    break;
                case "2"://右
                    textClock.setGravity(Gravity.END);
                    break;
                default:
                    break;
            }
        } else {
            textClock.setVisibility(View.GONE);
        }
        //桌面日期
        boolean useDate;
        useDate = SharedPreferencesUtil.getInstance().getBoolean("show_date", true);
        if(useDate){
            String simpleDateFormat1 = SharedPreferencesUtil.getInstance().getString("linshi_date_12format", "yyyy-MM-dd EEEE");
            String simpleDateFormat2 = SharedPreferencesUtil.getInstance().getString("linshi_date_24format", "yyyy-MM-dd EEEE");
            textClockDate.setVisibility(View.VISIBLE);
            textClockDate.setFormat12Hour(simpleDateFormat1);
            textClockDate.setFormat24Hour(simpleDateFormat2);
            textClockDate.setTextSize(Integer.parseInt(SharedPreferencesUtil.getInstance().getString("linshi_date_size", "28")));
            setClockColor(textClockDate);

            // The date uses the same location key as the time, so the two clocks are always
            // aligned the same way.
            switch (location) {
                case "0"://左
                    textClockDate.setGravity(Gravity.START);
                    break;
                case "1"://中
                    textClockDate.setGravity(Gravity.CENTER);
                    break;
                case "2"://右
                    textClockDate.setGravity(Gravity.END);
                    break;
                default:
                    break;
            }
        }else {
            textClockDate.setVisibility(View.GONE);
        }

    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot read, such as one
     * with five hex digits. The catch logs the failure and falls back to opaque white so the clock
     * stays visible. The time and the date each pass through this helper separately.
     */
    private void setClockColor(TextClock textClock){
        try {
            textClock.setTextColor(Color.parseColor(SharedPreferencesUtil.getInstance().getString("linshi_color", "#FFFFFFFF")));
        }catch (Exception e){
            Logger.d("简约桌面时钟颜色--异常");
            textClock.setTextColor(Color.parseColor("#FFFFFFFF"));
            SharedPreferencesUtil.getInstance().setBoolean("dock_color_diy",false);
        }
    }
}
