/*
 * Fetches weather for a city with an asynchronous POST, building a new HTTP client on every call
 * from the weather_server preference, and hands the response or the IOException to the given
 * callbacks on the main thread.
 */
package me.alraria.qinlauncher2.util;

import android.os.Handler;
import android.os.Looper;

import com.ejlchina.okhttps.HTTP;
import com.ejlchina.okhttps.HttpResult;
import com.ejlchina.okhttps.OnCallback;
import com.ejlchina.okhttps.gson.GsonMsgConvertor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class WeatherUtil {

    public static void getWeather(String city, OnCallback<HttpResult> onResponse, OnCallback<IOException> onException) {
        // The base URL is read at call time, so a change to the preference applies to the next
        // request without a restart.
        HTTP http = HTTP.builder()
                .baseUrl(SharedPreferencesUtil.getInstance().getString("weather_server", "http://wthrcdn.etouch.cn"))
                .config(config -> {
                    config.connectTimeout(60, TimeUnit.SECONDS);
                    config.writeTimeout(90, TimeUnit.SECONDS);
                    config.readTimeout(90, TimeUnit.SECONDS);
                })
                .config(config -> config.addInterceptor(chain -> {
                    // Reading the whole body with bytes() and wrapping it in a new ResponseBody
                    // buffers it in memory, so callbacks can read it after the network stream has
                    // closed; a missing body stays null.
                    Response response = chain.proceed(chain.request());
                    ResponseBody oldBody = response.body();
                    ResponseBody body = oldBody == null ? null
                            : ResponseBody.create(oldBody.contentType(), oldBody.bytes());
                    return response.newBuilder().body(body).build();
                }))
                .addMsgConvertor(new GsonMsgConvertor())
                .callbackExecutor(r -> new Handler(Looper.getMainLooper()).post(r))
                .build();
        http.async("/WeatherApi?city=" + city)
                .setOnResponse(onResponse)
                .setOnException(onException)
                .post();
    }
}
