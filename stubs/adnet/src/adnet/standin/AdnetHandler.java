/*
 * A plain stand-in for the ad network's servers (tr., media., event.adnet.example), used to test
 * the SDK; not a rebuild of them. This part answers each request from the data file and the query.
 */
package adnet.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answers by the route table. No such path on that host, or an unknown app (id), zone (zo) or ad:
 * 404; a required parameter missing or empty: 400; an app marked "fail": 500 on its conversion
 * and event requests.
 */
final class AdnetHandler implements HttpHandler {
    /** Path ("/image/" is a prefix), host, answer, required parameters (as the SDK sends them). */
    private static final String[][] ROUTES = {
        {"/sdk/android_tracking_way", "tr", "tracking_way", "id app_id version app"},
        {"/sdk/is_site_open_android", "tr", "is_site_open", "id app_id version app"},
        {"/app", "tr", "site", "id app_id device_id version app"},
        {"/sdk/check_cv", "tr", "echo", "id app_id device_id version app"},
        {"/a2a/adnet", "tr", "echo", "id app_id device_id d version app"},
        {"/fp_cv", "tr", "echo", "id app_id fp device_id d version app"},
        {"/deeplink", "tr", "echo", "token id app_id device_id version app"},
        {"/referrer", "tr", "referrer", "token d device_id version app"},
        {"/public/fp_android.html", "tr", "fingerprint", ""},
        {"/redirect", "tr", "redirect", "ad"},
        {"/event", "event", "echo", "event_id device_id app_id platform"},
        {"/timezone", "event", "timezone", ""},
        {"/ad_api_sdk", "media", "ads", "zo"},
        {"/imp", "media", "imp", "zo ad version app"},
        {"/rotation_sdk", "media", "rotation", "zo version app"},
        {"/image/", "media", "image", ""},
    };
    private static final String HTML = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>\n";
    private static final String FINGERPRINT_PAGE = "<script>\n"
            + "var s = navigator.userAgent + '|' + screen.width + 'x' + screen.height + '|' + new Date().getTimezoneOffset(), h = 0;\n"
            + "for (var i = 0; i < s.length; i++) { h = (h * 31 + s.charCodeAt(i)) | 0; }\n"
            + "console.log('fp' + (h >>> 0).toString(16));\n</script>\n";

    private final JSONObject apps;
    private final JSONObject zones;

    AdnetHandler(JSONObject apps, JSONObject zones) {
        this.apps = apps;
        this.zones = zones;
    }

    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String raw = ex.getRequestURI().getRawQuery();
            AdnetServer.record(raw == null ? path : path + "?" + raw);
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            Map<String, String> q = query(raw);
            for (String[] route : ROUTES) {
                if ((route[0].endsWith("/") ? path.startsWith(route[0]) : path.equals(route[0])) && host.equalsIgnoreCase(route[1] + ".adnet.example")) {
                    answer(ex, route[2], route[3].isEmpty() ? new String[0] : route[3].split(" "), path, q);
                    return;
                }
            }
            error(ex, 404, "no " + path + " on " + host);
        } catch (Exception e) {
            error(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private void answer(HttpExchange ex, String answer, String[] required, String path, Map<String, String> q) throws Exception {
        for (String name : required) {
            if (q.get(name) == null || q.get(name).isEmpty()) {
                error(ex, 400, "missing parameter " + name);
                return;
            }
        }
        String token = String.valueOf(q.get("token"));
        // A referrer "smaad__<app id>" of a known app answers as that app; any other is fine too.
        JSONObject app = apps.optJSONObject(answer.equals("referrer") ? token.replaceFirst("^smaad__", "") : q.get("id"));
        JSONObject zone = zones.optJSONObject(String.valueOf(q.get("zo")));
        String adId = q.get("ad") != null ? q.get("ad") : path.replaceFirst("^/image/(.*)\\.png$", "$1");
        JSONObject ad = null;
        for (Iterator<String> names = zones.keys(); names.hasNext() && ad == null;) {
            ad = find(zones.getJSONObject(names.next()).getJSONArray("adList"), adId);
        }
        if (q.containsKey("id") && app == null) {
            error(ex, 404, "unknown app " + q.get("id"));
        } else if (q.containsKey("zo") && zone == null) {
            error(ex, 404, "unknown zone " + q.get("zo"));
        } else if (answer.equals("referrer") && !token.startsWith("smaad__")) {
            error(ex, 400, "not a smaad referrer: " + token);
        } else if ((answer.equals("echo") || answer.equals("referrer")) && app != null && app.optBoolean("fail")) {
            error(ex, 500, "conversion refused for " + app.get("name"));
        } else if (answer.equals("echo") || answer.equals("referrer")) {
            JSONObject body = new JSONObject().put("result", "ok");
            for (Map.Entry<String, String> e : q.entrySet()) {
                body.put(e.getKey(), e.getValue());
            }
            json(ex, 200, body);
        } else if (answer.equals("tracking_way")) {
            json(ex, 200, new JSONObject().put("tracking_way", app.getInt("tracking_way")));
        } else if (answer.equals("is_site_open")) {
            json(ex, 200, new JSONObject().put("is_site_open", app.getInt("site_open")));
        } else if (answer.equals("site")) {
            html(ex, "<h1>Site of " + text(app.get("name")) + "</h1><p>app " + text(q.get("app_id")) + ", device " + text(q.get("device_id")) + "</p>\n");
        } else if (answer.equals("fingerprint")) {
            html(ex, FINGERPRINT_PAGE);
        } else if (answer.equals("timezone")) {
            json(ex, 200, new JSONObject().put("timezone", "UTC"));
        } else if (answer.equals("ads")) {
            // A zone's data is unchanged since its created time (UTC), which is its Last-Modified.
            LocalDateTime created = LocalDateTime.parse(zone.getJSONObject("settings").getString("created").replace(' ', 'T'));
            ex.getResponseHeaders().set("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME.format(created.atZone(ZoneOffset.UTC)));
            json(ex, 200, new JSONObject().put("settings", zone.get("settings")).put("adList", zone.get("adList")));
        } else if (answer.equals("rotation")) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < zone.getJSONArray("adList").length(); i++) {
                JSONObject a = zone.getJSONArray("adList").getJSONObject(i);
                b.append("<a href=\"").append(text(a.get("clickUrl"))).append("\"><img src=\"").append(text(a.get("imageUrl")))
                        .append("\" width=\"").append(a.get("sizeX")).append("\" height=\"").append(a.get("sizeY"))
                        .append("\" alt=\"").append(text(a.get("title"))).append("\"></a>\n");
            }
            html(ex, b.toString());
        } else if (answer.equals("imp") && (adId.equals("0") || find(zone.getJSONArray("adList"), adId) != null)) {
            // Ad "0" is the interstitial button's impression.
            json(ex, 200, new JSONObject().put("result", "ok").put("zo", q.get("zo")).put("ad", adId));
        } else if (ad == null || answer.equals("imp")) {
            error(ex, 404, "unknown ad" + (zone == null ? "" : " in zone " + q.get("zo")));
        } else if (answer.equals("redirect")) {
            html(ex, "<h1>" + text(ad.get("title")) + "</h1><p>landing page of ad " + text(ad.get("adId")) + "</p>\n");
        } else {
            send(ex, 200, "image/png", png(adId, ad.getInt("sizeX"), ad.getInt("sizeY")));
        }
    }

    private static JSONObject find(JSONArray ads, String adId) throws Exception {
        for (int i = 0; i < ads.length(); i++) {
            if (ads.getJSONObject(i).getString("adId").equals(adId)) {
                return ads.getJSONObject(i);
            }
        }
        return null;
    }

    /** The first value of each parameter, decoded. */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<String, String>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=') < 0 ? pair.length() : pair.indexOf('=');
            String key = URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8);
            if (!pair.isEmpty() && !q.containsKey(key)) {
                q.put(key, URLDecoder.decode(pair.substring(Math.min(eq + 1, pair.length())), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    /** A PNG of one colour, taken from the ad id. */
    private static byte[] png(String adId, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, 0x303030 | (adId.hashCode() & 0xcfcfcf));
        image.setRGB(0, 0, width, height, pixels, 0, width);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String text(Object value) {
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void html(HttpExchange ex, String body) throws IOException {
        send(ex, 200, "text/html; charset=utf-8", (HTML + body + "</body></html>\n").getBytes(StandardCharsets.UTF_8));
    }

    private static void error(HttpExchange ex, int status, String message) throws IOException {
        json(ex, status, new JSONObject(Collections.singletonMap("error", message)));
    }

    private static void json(HttpExchange ex, int status, JSONObject body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        System.out.println("[adnet] " + status + " https://" + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI());
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }
}
