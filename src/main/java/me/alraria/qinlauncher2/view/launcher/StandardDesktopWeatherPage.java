/*
 * Fills the launcher's weather-and-clock panel. A single shared instance takes its widgets from
 * the view passed to loadWeather, then sets the clock's visibility and formats from stored
 * preferences. It then either fetches weather when wifiConnected reports true, or repaints from
 * values cached earlier. The online path turns the XML reply into JSON, reads the fields under
 * "resp", writes each one to a "weather_data_*" preference key and shows it. The offline path
 * reads those same keys back, so key names must stay identical in both branches.
 */
package me.alraria.qinlauncher2.view.launcher;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextClock;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.util.NetWorkUtil;
import me.alraria.qinlauncher2.util.SharedPreferencesUtil;
import me.alraria.qinlauncher2.util.ToastUtil;
import me.alraria.qinlauncher2.util.WeatherUtil;
import me.alraria.qinlauncher2.util.XmlToJsonUtil;

/**
 * Keeps widget references only until the next loadWeather call, which replaces every one of them,
 * so the instance always points at the last view it was given.
 */
public class StandardDesktopWeatherPage {

    /**
     * Volatile so that a thread passing the unlocked first check in getInstance sees a fully built
     * object, not one still being constructed.
     */
    private static volatile StandardDesktopWeatherPage standardDesktopWeatherPage;

    private Activity activity;
    private Context context;

    private ConstraintLayout clWeather;

    //天气
    private AppCompatTextView tvCity;//城市
    private AppCompatTextView tvSunriseAndSunset;//日出和日落
    private AppCompatTextView tvFengXiangAndFengli;//风向和风力
    private AppCompatTextView tvWenDu;//温度

    /**
     * Shown with the "刷新时间:" prefix, whether the value comes from the fetch or from the cache.
     */
    private AppCompatTextView tvUpdateTime;//更新时间

    /**
     * The five forecast rows below map to forecast indexes 0 to 4, so row N shows entry N-1.
     */
    private AppCompatTextView tvRecentWeek1;//最近1天星期
    private AppCompatTextView tvRecentWeekWenDu1;//最近1天温度
    private AppCompatTextView tvRecentWeekType1;//最近1天天气
    private AppCompatTextView tvRecentWeek2;//最近2天星期
    private AppCompatTextView tvRecentWeekWenDu2;//最近2天温度
    private AppCompatTextView tvRecentWeekType2;//最近2天天气
    private AppCompatTextView tvRecentWeek3;//最近3天星期
    private AppCompatTextView tvRecentWeekWenDu3;//最近3天温度
    private AppCompatTextView tvRecentWeekType3;//最近3天天气
    private AppCompatTextView tvRecentWeek4;//最近4天星期
    private AppCompatTextView tvRecentWeekWenDu4;//最近4天温度
    private AppCompatTextView tvRecentWeekType4;//最近4天天气
    private AppCompatTextView tvRecentWeek5;//最近5天星期
    private AppCompatTextView tvRecentWeekWenDu5;//最近5天温度
    private AppCompatTextView tvRecentWeekType5;//最近5天天气

    //时钟
    private LinearLayoutCompat llcClock;
    /**
     * Both clocks take their 12-hour and 24-hour patterns from preferences, and only when the
     * clock area is enabled.
     */
    private TextClock tcTime;
    private TextClock tcDate;

    /**
     * Private so that instances come only from getInstance.
     */
    private StandardDesktopWeatherPage() {
    }

    /**
     * Uses double-checked locking. The outer check skips the lock once the instance exists, and
     * the inner check stops two threads that both saw null from creating two instances.
     */
    public static StandardDesktopWeatherPage getInstance() {
        if (standardDesktopWeatherPage == null) {
            synchronized (StandardDesktopWeatherPage.class) {
                if (standardDesktopWeatherPage == null) {
                    standardDesktopWeatherPage = new StandardDesktopWeatherPage();
                }
            }
        }
        return standardDesktopWeatherPage;
    }

    /**
     * The view must contain every lsw_* id used below. A missing clock container leaves llcClock
     * null, and setVisibility then throws at once. A missing text view throws later, when its text
     * is set.
     */
    public void loadWeather(View view, Activity activity, Context context) {
        this.activity = activity;
        this.context = context;

        //天气
        this.clWeather = view.findViewById(R.id.lsw_cl_weather);
        this.tvCity = view.findViewById(R.id.lsw_tv_city);
        this.tvSunriseAndSunset = view.findViewById(R.id.lsw_tv_sunrise_and_sunset);
        this.tvFengXiangAndFengli = view.findViewById(R.id.lsw_tv_fengxiang_and_fengli);
        this.tvWenDu = view.findViewById(R.id.lsw_tv_wendu);
        this.tvUpdateTime = view.findViewById(R.id.lsw_tv_update_time);
        this.tvRecentWeek1 = view.findViewById(R.id.lsw_tv_recent_week_1);
        this.tvRecentWeekWenDu1 = view.findViewById(R.id.lsw_tv_recent_week_wendu_1);
        this.tvRecentWeekType1 = view.findViewById(R.id.lsw_tv_recent_week_type_1);
        this.tvRecentWeek2 = view.findViewById(R.id.lsw_tv_recent_week_2);
        this.tvRecentWeekWenDu2 = view.findViewById(R.id.lsw_tv_recent_week_wendu_2);
        this.tvRecentWeekType2 = view.findViewById(R.id.lsw_tv_recent_week_type_2);
        this.tvRecentWeek3 = view.findViewById(R.id.lsw_tv_recent_week_3);
        this.tvRecentWeekWenDu3 = view.findViewById(R.id.lsw_tv_recent_week_wendu_3);
        this.tvRecentWeekType3 = view.findViewById(R.id.lsw_tv_recent_week_type_3);
        this.tvRecentWeek4 = view.findViewById(R.id.lsw_tv_recent_week_4);
        this.tvRecentWeekWenDu4 = view.findViewById(R.id.lsw_tv_recent_week_wendu_4);
        this.tvRecentWeekType4 = view.findViewById(R.id.lsw_tv_recent_week_type_4);
        this.tvRecentWeek5 = view.findViewById(R.id.lsw_tv_recent_week_5);
        this.tvRecentWeekWenDu5 = view.findViewById(R.id.lsw_tv_recent_week_wendu_5);
        this.tvRecentWeekType5 = view.findViewById(R.id.lsw_tv_recent_week_type_5);

        //时钟
        this.llcClock = view.findViewById(R.id.lsw_llc_clock);
        this.tcTime = view.findViewById(R.id.lsw_tc_time);
        this.tcDate = view.findViewById(R.id.lsw_tc_date);

        // The clock is shown only when "weather_area_show_clock" is true. Because the default is
        // false, a fresh install hides it.
        if (!SharedPreferencesUtil.getInstance().getBoolean("weather_area_show_clock", false)) {
            this.llcClock.setVisibility(View.GONE);
        } else {
            this.llcClock.setVisibility(View.VISIBLE);

            // TextClock uses whichever pattern matches the system 12/24-hour setting, so both are
            // set to cover either mode.
            String linshi_time_12format = SharedPreferencesUtil.getInstance().getString("linshi_time_12format", "aahh:mm:ss");
            String linshi_time_24format = SharedPreferencesUtil.getInstance().getString("linshi_time_24format", "HH:mm:ss");
            tcTime.setFormat12Hour(linshi_time_12format);
            tcTime.setFormat24Hour(linshi_time_24format);

            // Both date defaults are the same pattern, so the date looks the same in either mode
            // unless one stored value is changed.
            String linshi_date_12format = SharedPreferencesUtil.getInstance().getString("linshi_date_12format", "yyyy-MM-dd EEEE");
            String linshi_date_24format = SharedPreferencesUtil.getInstance().getString("linshi_date_24format", "yyyy-MM-dd EEEE");
            tcDate.setFormat12Hour(linshi_date_12format);
            tcDate.setFormat24Hour(linshi_date_24format);
        }

        //获取天气信息
        if (SharedPreferencesUtil.getInstance().getBoolean("use_weather", false)) {
            // When wifiConnected returns false, the else branch repaints from cached preferences
            // instead of fetching.
            if (NetWorkUtil.wifiConnected()) {
                // The city comes from "weather_city", defaulting to 哈尔滨. The first lambda handles
                // a returned result and the second a request error, and both report failure with a
                // long toast.
                WeatherUtil.getWeather(SharedPreferencesUtil.getInstance().getString("weather_city", "哈尔滨"), result -> {
                    // Any exception in this block goes to the catch, such as a missing key giving
                    // a null dereference or a value that is not a String failing its cast. Views
                    // and preferences updated before that point keep their new values, so a
                    // failure part-way leaves a mix of new and old data.
                    String body = result.getBody().toString();
                    try {
                        String json = XmlToJsonUtil.xmlToJson(body);
                        JSONObject jsonObject = JSONObject.parseObject(json);

                        // Every top-level field below is read from the "resp" object, and each is
                        // cast to String.
                        JSONObject resp = (JSONObject) jsonObject.get("resp");

                        String city = (String) resp.get("city");
                        // Each value is saved before it is displayed so the offline branch can
                        // later rebuild the same panel from the same keys.
                        SharedPreferencesUtil.getInstance().setString("weather_data_city", city);
                        tvCity.setText(city);

                        String updatetime = (String) resp.get("updatetime");
                        SharedPreferencesUtil.getInstance().setString("weather_data_update_time", updatetime);
                        tvUpdateTime.setText("刷新时间:" + updatetime);

                        String sunrise_1 = (String) resp.get("sunrise_1");
                        SharedPreferencesUtil.getInstance().setString("weather_data_sunrise_1", sunrise_1);
                        String sunset_1 = (String) resp.get("sunset_1");
                        SharedPreferencesUtil.getInstance().setString("weather_data_sunset_1", sunset_1);
                        // With a sunrise of "05:10" and a sunset of "19:20", the text reads
                        // "日出:05:10/日落:19:20".
                        tvSunriseAndSunset.setText("日出:" + sunrise_1 + "/日落:" + sunset_1);

                        String fengxiang = (String) resp.get("fengxiang");
                        SharedPreferencesUtil.getInstance().setString("weather_data_fengxiang", fengxiang);
                        String fengli = (String) resp.get("fengli");
                        SharedPreferencesUtil.getInstance().setString("weather_data_fengli", fengli);
                        // Removes the text "<![CDATA[" and "]]>" from fengli before display. The
                        // raw value is what gets stored.
                        tvFengXiangAndFengli.setText(fengxiang + " " + fengli.replace("<![CDATA[", "").replace("]]>", ""));

                        String wendu = (String) resp.get("wendu");
                        SharedPreferencesUtil.getInstance().setString("weather_data_wendu", wendu);
                        tvWenDu.setText(wendu + "℃");

                        // Every forecast entry is saved under its index i, but only indexes 0 to 4
                        // update views. Extra entries are only stored. With fewer than five
                        // entries, the remaining rows keep their previous text.
                        JSONObject forecast = (JSONObject) resp.get("forecast");
                        JSONArray weather = (JSONArray) forecast.get("weather");
                        Object[] array = weather.toArray();
                        for (int i = 0; i < array.length; i++) {
                            JSONObject object = (JSONObject) array[i];

                            // The row label keeps only the last three characters of the date, so
                            // "12日星期三" becomes "星期三". A date shorter than three characters throws
                            // StringIndexOutOfBoundsException, which the catch below turns into a
                            // toast.
                            String date = (String) object.get("date");
                            SharedPreferencesUtil.getInstance().setString("weather_data_recent_" + i + "_date", date);
                            String high = (String) object.get("high");
                            SharedPreferencesUtil.getInstance().setString("weather_data_recent_" + i + "_high", high);
                            String low = (String) object.get("low");
                            SharedPreferencesUtil.getInstance().setString("weather_data_recent_" + i + "_low", low);

                            // Each forecast entry carries separate day and night objects, and each
                            // of those gives a "type".
                            JSONObject dayObject = (JSONObject) object.get("day");
                            String dayType = (String) dayObject.get("type");
                            SharedPreferencesUtil.getInstance().setString("weather_data_recent_" + i + "_dayType", dayType);
                            JSONObject nightObject = (JSONObject) object.get("night");
                            String nightType = (String) nightObject.get("type");
                            SharedPreferencesUtil.getInstance().setString("weather_data_recent_" + i + "_nightType", nightType);

                            if (i == 0) {
                                tvRecentWeek1.setText(date.substring(date.length() - 3));
                                // Strips the "高温 " and "低温 " prefixes, so "高温 28℃" and "低温 18℃"
                                // show as "28℃/18℃".
                                tvRecentWeekWenDu1.setText(high.replace("高温 ", "") + "/" + low.replace("低温 ", ""));
                                // Puts the day and night weather on two lines, with the day first.
                                tvRecentWeekType1.setText("日:" + dayType + "\n夜:" + nightType);
                            } else if (i == 1) {
                                tvRecentWeek2.setText(date.substring(date.length() - 3));
                                tvRecentWeekWenDu2.setText(high.replace("高温 ", "") + "/" + low.replace("低温 ", ""));
                                tvRecentWeekType2.setText("日:" + dayType + "\n夜:" + nightType);
                            } else if (i == 2) {
                                tvRecentWeek3.setText(date.substring(date.length() - 3));
                                tvRecentWeekWenDu3.setText(high.replace("高温 ", "") + "/" + low.replace("低温 ", ""));
                                tvRecentWeekType3.setText("日:" + dayType + "\n夜:" + nightType);
                            } else if (i == 3) {
                                tvRecentWeek4.setText(date.substring(date.length() - 3));
                                tvRecentWeekWenDu4.setText(high.replace("高温 ", "") + "/" + low.replace("低温 ", ""));
                                tvRecentWeekType4.setText("日:" + dayType + "\n夜:" + nightType);
                            } else if (i == 4) {
                                tvRecentWeek5.setText(date.substring(date.length() - 3));
                                tvRecentWeekWenDu5.setText(high.replace("高温 ", "") + "/" + low.replace("低温 ", ""));
                                tvRecentWeekType5.setText("日:" + dayType + "\n夜:" + nightType);
                            }
                        }
                    } catch (Exception e) {
                        // Shows the exception's toString, so the toast names the exception type
                        // and its message.
                        ToastUtil.show(context, "获取天气:失败--" + e.toString(), Toast.LENGTH_LONG);
                    }
                }, e -> {
                    // The request-error callback shows the error object directly in the same toast
                    // format.
                    ToastUtil.show(context, "获取天气:失败--" + e, Toast.LENGTH_LONG);
                });
            } else {
                // Each cached key defaults to "city" when absent, so before any successful fetch
                // the panel shows that literal, for example "city℃" for the temperature.
                String city = SharedPreferencesUtil.getInstance().getString("weather_data_city", "city");
                tvCity.setText(city);

                String updatetime = SharedPreferencesUtil.getInstance().getString("weather_data_update_time", "city");
                tvUpdateTime.setText("刷新时间:" + updatetime);

                String sunrise_1 = SharedPreferencesUtil.getInstance().getString("weather_data_sunrise_1", "city");
                String sunset_1 = SharedPreferencesUtil.getInstance().getString("weather_data_sunset_1", "city");
                tvSunriseAndSunset.setText("日出:" + sunrise_1 + "/日落:" + sunset_1);

                String fengxiang = SharedPreferencesUtil.getInstance().getString("weather_data_fengxiang", "city");
                String fengli = SharedPreferencesUtil.getInstance().getString("weather_data_fengli", "city");
                // Stored fengli is the raw value, so the same CDATA markers are stripped here as
                // in the online branch.
                tvFengXiangAndFengli.setText(fengxiang + " " + fengli.replace("<![CDATA[", "").replace("]]>", ""));

                String wendu = SharedPreferencesUtil.getInstance().getString("weather_data_wendu", "city");
                tvWenDu.setText(wendu + "℃");

                // Reads exactly five indexes, 0 to 4, one per row. Indexes beyond 4 saved by the
                // online branch are ignored here.
                for (int i = 0; i < 5; i++) {
                    // If the key was never saved, the default "city" has four characters, so the
                    // substring from index 1 makes the row label "ity".
                    String date = SharedPreferencesUtil.getInstance().getString("weather_data_recent_" + i + "_date", "city");
                    String high = SharedPreferencesUtil.getInstance().getString("weather_data_recent_" + i + "_high", "city");
                    String low = SharedPreferencesUtil.getInstance().getString("weather_data_recent_" + i + "_low", "city");
                    // Reads the "_dayType" key into type, which fills the "日:" half of the row.
                    String type = SharedPreferencesUtil.getInstance().getString("weather_data_recent_" + i + "_dayType", "city");
                    String nightType = SharedPreferencesUtil.getInstance().getString("weather_data_recent_" + i + "_nightType", "city");

                    if (i == 0) {
                        tvRecentWeek1.setText(date.substring(date.length() - 3));
                        tvRecentWeekWenDu1.setText(high.replace("高温 ", "") + "/" + low.replace("低温 ", ""));
                        tvRecentWeekType1.setText("日:" + type + "\n夜:" + nightType);
                    } else if (i == 1) {
                        tvRecentWeek2.setText(date.substring(date.length() - 3));
                        tvRecentWeekWenDu2.setText(high.replace("高温 ", "") + "/" + low.replace("低温 ", ""));
                        tvRecentWeekType2.setText("日:" + type + "\n夜:" + nightType);
                    } else if (i == 2) {
                        tvRecentWeek3.setText(date.substring(date.length() - 3));
                        tvRecentWeekWenDu3.setText(high.replace("高温 ", "") + "/" + low.replace("低温 ", ""));
                        tvRecentWeekType3.setText("日:" + type + "\n夜:" + nightType);
                    } else if (i == 3) {
                        tvRecentWeek4.setText(date.substring(date.length() - 3));
                        tvRecentWeekWenDu4.setText(high.replace("高温 ", "") + "/" + low.replace("低温 ", ""));
                        tvRecentWeekType4.setText("日:" + type + "\n夜:" + nightType);
                    } else if (i == 4) {
                        tvRecentWeek5.setText(date.substring(date.length() - 3));
                        tvRecentWeekWenDu5.setText(high.replace("高温 ", "") + "/" + low.replace("低温 ", ""));
                        tvRecentWeekType5.setText("日:" + type + "\n夜:" + nightType);
                    }
                }
            }
        }
    }
}
