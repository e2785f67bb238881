/*
 * Stand-in for the weather web service (http://wthrcdn.etouch.cn/WeatherApi) that the weather page
 * (view/launcher/StandardDesktopWeatherPage, through util/WeatherUtil) calls, for local runs and
 * tests. Point the app at it with the preference weather_server = "http://127.0.0.1:<port>".
 *
 * JDK only and one file, so it also runs with the single-file launcher, from the project root:
 *   java stubs/weather/me/alraria/qinlauncher2/stubs/WeatherServer.java [port [data.csv]]
 * port 0 (the default) picks a free port; the address is printed. It listens on 127.0.0.1 only.
 *
 * GET, POST and HEAD /WeatherApi?city=<UTF-8, percent-encoded>; the request body is ignored.
 * A city in the data file gets 200 and the <resp> XML the page parses (current conditions plus
 * the forecast, built from the data on each request). An unknown or missing city gets 404 and
 * <error>city not found</error>; the page reads that as a failure (resp is null, so a toast).
 * The data file (default stubs/weather/weather-cities.csv, relative to the working directory)
 * describes its own format.
 */
package me.alraria.qinlauncher2.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WeatherServer {
    /** Resolves against the working directory: the project root both for the launcher and for Maven. */
    public static final String DEFAULT_DATA = "stubs/weather/weather-cities.csv";

    /** One city: its "now" row and its "day" rows, each without the leading kind and city. */
    private static final class City {
        final String name;
        String[] now;
        final List<String[]> days = new ArrayList<>();

        City(String name) {
            this.name = name;
        }
    }

    private WeatherServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path data = Path.of(args.length > 1 ? args[1] : DEFAULT_DATA);
        HttpServer server = start(port, data);
        System.out.println("WeatherServer: http://127.0.0.1:" + server.getAddress().getPort()
                + "/WeatherApi?city=... (data " + data.toAbsolutePath() + ")");
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with the default data file. */
    public static HttpServer start(int port) throws IOException {
        return start(port, Path.of(DEFAULT_DATA));
    }

    /** The bound port is {@code server.getAddress().getPort()}. */
    public static HttpServer start(int port, Path data) throws IOException {
        Map<String, City> cities = load(data);
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/WeatherApi", exchange -> answer(exchange, cities));
        server.start();
        return server;
    }

    public static void stop(HttpServer server) {
        server.stop(0);
    }

    private static Map<String, City> load(Path data) throws IOException {
        Map<String, City> cities = new HashMap<>();
        List<String> lines = Files.readAllLines(data, StandardCharsets.UTF_8);
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).strip();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split(",", -1);
            int want = f[0].equals("now") ? 9 : f[0].equals("day") ? 7 : -1;
            for (String v : f) {
                if (v.isBlank()) {
                    want = -1; // every value is required: the page throws on a missing one
                }
            }
            if (f.length != want) {
                throw new IllegalArgumentException(data + ":" + (i + 1) + ": bad row: " + line);
            }
            City city = cities.computeIfAbsent(f[1], City::new);
            String[] values = Arrays.copyOfRange(f, 2, f.length);
            if (f[0].equals("day")) {
                city.days.add(values);
            } else {
                city.now = values;
            }
        }
        cities.forEach((name, city) -> {
            // The page needs the current row and at least two forecast entries (one is not a list).
            if (city.now == null || city.days.size() < 2) {
                throw new IllegalArgumentException(data + ": " + name + " needs a now row and 2+ day rows");
            }
        });
        return cities;
    }

    private static void answer(HttpExchange exchange, Map<String, City> cities) throws IOException {
        try (exchange) {
            exchange.getRequestBody().readAllBytes(); // ignored, but drained
            String method = exchange.getRequestMethod();
            int status;
            String xml;
            if (!exchange.getRequestURI().getPath().equals("/WeatherApi")) {
                status = 404;
                xml = "<error>not found</error>";
            } else if (!method.equals("GET") && !method.equals("POST") && !method.equals("HEAD")) {
                status = 405;
                xml = "<error>method not allowed</error>";
                exchange.getResponseHeaders().set("Allow", "GET, POST, HEAD");
            } else {
                City city = cities.get(query(exchange.getRequestURI().getRawQuery(), "city"));
                status = city == null ? 404 : 200;
                xml = city == null ? "<error>city not found</error>" : resp(city);
            }
            byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml + "\n")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            boolean head = method.equals("HEAD");
            exchange.sendResponseHeaders(status, head ? -1 : body.length);
            if (!head) {
                exchange.getResponseBody().write(body);
            }
        }
    }

    /** The decoded value of the first {@code name=} parameter, or null (also when malformed). */
    private static String query(String rawQuery, String name) {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                try {
                    return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                } catch (IllegalArgumentException badEscape) {
                    return null;
                }
            }
        }
        return null;
    }

    /** The XML the page parses: the fields that StandardDesktopWeatherPage reads. */
    private static String resp(City city) {
        String[] n = city.now; // updatetime,wendu,fengli,fengxiang,shidu,sunrise,sunset
        StringBuilder x = new StringBuilder("<resp>\n");
        x.append(el("city", city.name)).append('\n').append(el("updatetime", n[0])).append('\n')
                .append(el("wendu", n[1])).append('\n')
                // CDATA, as the real service sends it; the page strips the markers if it sees any.
                .append("<fengli><![CDATA[").append(n[2].replace("]]>", "]]]]><![CDATA[>")).append("]]></fengli>\n")
                .append(el("shidu", n[4])).append('\n').append(el("fengxiang", n[3])).append('\n')
                .append(el("sunrise_1", n[5])).append('\n').append(el("sunset_1", n[6])).append("\n<forecast>\n");
        for (String[] d : city.days) { // date,high,low,daytype,nighttype
            x.append("<weather>").append(el("date", d[0])).append(el("high", "高温 " + d[1] + "℃"))
                    .append(el("low", "低温 " + d[2] + "℃"))
                    .append("<day>").append(el("type", d[3])).append("</day>")
                    .append("<night>").append(el("type", d[4])).append("</night></weather>\n");
        }
        return x.append("</forecast>\n</resp>").toString();
    }

    private static String el(String name, String text) {
        String escaped = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + name + ">" + escaped + "</" + name + ">";
    }
}
