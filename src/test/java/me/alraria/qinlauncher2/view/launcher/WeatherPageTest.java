/*
 * Runs the standard desktop's weather page against a local HTTP weather server. The server starts
 * on a free loopback port before each test and stops after it. Setup writes the preferences the
 * page reads (agreement passed, desktop type, weather on, server URL), adds the weather page as a
 * desktop page, and reports a connected Wi-Fi network, so the launcher built by home fetches
 * weather right away. The request completes off the main thread, so waitFor alternates between
 * idling the main looper and sleeping until its condition holds. Results are read from the page's
 * TextViews or, on failure, from the latest toast that begins with the weather prefix.
 */
package me.alraria.qinlauncher2.view.launcher;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.stubs.WeatherServer;
import me.alraria.qinlauncher2.util.SharedPreferencesUtil;
import me.alraria.qinlauncher2.view.LauncherActivity;
import me.alraria.qinlauncher2.viewmodel.settings.StandardDesktopPageSettingsViewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The weather page on the standard desktop, against the stand-in weather service
 * (stubs/weather/.../WeatherServer, data stubs/weather/weather-cities.csv) over real loopback HTTP.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherPageTest {
    /**
     * Started with port 0 in each test so the OS picks a free port; that port is then read back
     * into the weather_server preference.
     */
    private HttpServer server;

    @Before
    @SuppressWarnings("deprecation") // NetWorkUtil reads the deprecated NetworkInfo type
    public void weatherPageOnWifi() throws Exception {
        server = WeatherServer.start(0); // default data path, relative to the Maven working dir
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        prefs.setBoolean("pass_agreement", true); // MyApplication's v30 step resets it to false
        prefs.setString("desktop_type", "1");
        prefs.setBoolean("use_weather", true);
        // The page builds its request URLs from this base, so it must match the port the server
        // actually bound.
        prefs.setString("weather_server", "http://127.0.0.1:" + server.getAddress().getPort());
        // Added as the page-settings screen adds it: type 30, visible, appended after the seeded pages.
        assertEquals("", new StandardDesktopPageSettingsViewModel()
                .saveStandardDesktopModel(30, "weatherPage", "天气页"));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes a connected Wi-Fi network the active one, which is the network type the deprecated
        // NetworkInfo read above reports.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void stopServer() {
        // Runs even when a test fails, so each test's server is stopped before the next one starts
        // its own.
        WeatherServer.stop(server);
    }

    @Test
    public void showsTheCityWeatherAndFiveDayForecast() throws Exception {
        SharedPreferencesUtil.getInstance().setString("weather_city", "哈尔滨");
        LauncherActivity activity = home();
        TextView city = activity.findViewById(R.id.lsw_tv_city);
        // Stops waiting on either outcome, the city text appearing or a weather toast, so a failed
        // request ends the wait early instead of after the full 10 s.
        waitFor(() -> "哈尔滨".contentEquals(city.getText()) || weatherToast() != null);
        // A weather toast means the request failed, even if the city text also appeared.
        assertNull(weatherToast());

        // Turn pages, as the function keys do, until the weather page is the one showing.
        View page = city;
        // Climbs from the city view to the direct child of launcher_standard_desktop_page. That
        // child is the weather page's root, whose visibility the loop below checks.
        while (page.getParent() instanceof View
                && ((View) page.getParent()).getId() != R.id.launcher_standard_desktop_page) {
            page = (View) page.getParent();
        }
        LauncherFragment fragment = launcherFragment(activity.getSupportFragmentManager());
        assertNotNull(fragment);
        // Turns forward at most 10 times. If the weather page never becomes visible, the test ends
        // at the isShown assertion instead of looping forever.
        for (int i = 0; i < 10 && page.getVisibility() != View.VISIBLE; i++) {
            fragment.standardDesktopTurning(1);
        }
        // isShown also requires every ancestor to be visible, so this checks the whole desktop and
        // not just the page root.
        assertTrue(city.isShown());

        // Values from the 哈尔滨 rows of weather-cities.csv, as the page formats them.
        assertEquals("哈尔滨", text(activity, R.id.lsw_tv_city));
        assertEquals("刷新时间:15:31", text(activity, R.id.lsw_tv_update_time));
        assertEquals("12℃", text(activity, R.id.lsw_tv_wendu));
        assertEquals("西南风 3级", text(activity, R.id.lsw_tv_fengxiang_and_fengli));
        assertEquals("日出:04:18/日落:19:30", text(activity, R.id.lsw_tv_sunrise_and_sunset));
        // Each row holds the day name, the high and low temperature, and the day and night weather
        // joined by a newline, in the same order as the ids array below.
        String[][] rows = {
                {"星期三", "22℃/10℃", "日:晴\n夜:多云"},
                {"星期四", "20℃/9℃", "日:多云\n夜:小雨"},
                {"星期五", "18℃/7℃", "日:小雨\n夜:阴"},
                {"星期六", "19℃/8℃", "日:阴\n夜:晴"},
                {"星期天", "23℃/11℃", "日:晴\n夜:晴"}};
        int[][] ids = {
                {R.id.lsw_tv_recent_week_1, R.id.lsw_tv_recent_week_wendu_1, R.id.lsw_tv_recent_week_type_1},
                {R.id.lsw_tv_recent_week_2, R.id.lsw_tv_recent_week_wendu_2, R.id.lsw_tv_recent_week_type_2},
                {R.id.lsw_tv_recent_week_3, R.id.lsw_tv_recent_week_wendu_3, R.id.lsw_tv_recent_week_type_3},
                {R.id.lsw_tv_recent_week_4, R.id.lsw_tv_recent_week_wendu_4, R.id.lsw_tv_recent_week_type_4},
                {R.id.lsw_tv_recent_week_5, R.id.lsw_tv_recent_week_wendu_5, R.id.lsw_tv_recent_week_type_5}};
        for (int i = 0; i < rows.length; i++) {
            for (int j = 0; j < 3; j++) {
                // The message carries the 1-based row number, so a failure names the forecast day.
                assertEquals("forecast row " + (i + 1), rows[i][j], text(activity, ids[i][j]));
            }
        }
    }

    @Test
    public void unknownCityShowsTheFailureToast() throws Exception {
        SharedPreferencesUtil.getInstance().setString("weather_city", "不存在的城市");
        home();
        // Only a toast ends this wait. If none arrives, the loop gives up after 200 rounds and the
        // assertNotNull below fails.
        waitFor(() -> weatherToast() != null);
        String toast = weatherToast();
        assertNotNull("no weather toast within 10 s", toast);
        assertTrue(toast, toast.startsWith("获取天气:失败"));
        // The stand-in answered (<error>, so resp is null); the request itself did not fail.
        assertFalse(toast, toast.contains("java.net.") || toast.contains("java.io."));
    }

    private static LauncherActivity home() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // setup takes the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(LauncherActivity.class, home).setup().get();
    }

    /**
     * The request runs on an OkHttp thread and its callbacks are posted to the main looper, so run
     * that looper until done holds, for at most about 10 s.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of a 50 ms sleep make the roughly 10 s cap. The condition is checked before
        // each round, so the loop can exit without sleeping at all.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One last idle delivers callbacks posted during the final sleep, including when the loop
        // hit its cap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String weatherToast() {
        String toast = ShadowToast.getTextOfLatestToast();
        // Returns null both when there is no toast and when the toast comes from something else,
        // so unrelated toasts never satisfy waitFor.
        return toast != null && toast.startsWith("获取天气") ? toast : null;
    }

    private static String text(LauncherActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** LauncherFragment sits below the activity's top-level (nav host) fragment. */
    private static LauncherFragment launcherFragment(FragmentManager fm) {
        // Searches depth first: each fragment is checked itself, then its children, so the first
        // LauncherFragment at any depth is returned. Returns null if there is none.
        for (Fragment f : fm.getFragments()) {
            if (f instanceof LauncherFragment) {
                return (LauncherFragment) f;
            }
            LauncherFragment inner = launcherFragment(f.getChildFragmentManager());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
