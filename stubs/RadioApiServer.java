// A stand-in for the app's API server (https://radio-api.example/api.php), used by the tests: the JDK's
// HttpServer on 127.0.0.1, answering the actions of ../shared/api.md from a few rows held in memory.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RadioApiServer {

    private final HttpServer server;
    private final JSONObject settings;
    private final List<JSONObject> cities = new ArrayList<>(), languages = new ArrayList<>(), radios = new ArrayList<>(),
            categories = new ArrayList<>(), songs = new ArrayList<>(), users = new ArrayList<>();
    private final Map<String, Set<String>> favourites = new HashMap<>();

    public RadioApiServer() throws IOException, JSONException {
        settings = row("app_logo", "logo.png", "app_description", "Radio stations and songs on demand", "app_version", "1.0",
                "app_author", "Dorvaza", "app_contact", "+1 555 0100", "app_email", "info@radio-api.example",
                "app_website", "radio-api.example", "app_privacy_policy", "Nothing is shared.", "app_developed_by", "Dorvaza",
                "app_fb_url", "https://facebook.example/radio", "app_twitter_url", "https://twitter.example/radio",
                "banner_ad", "true", "interstital_ad", "false", "native_ad", "true", "banner_ad_type", "admob",
                "interstital_ad_type", "facebook", "native_ad_type", "admob", "interstital_ad_click", "5", "native_position", "8",
                "package_name", "com.dorvaza", "app_new_version", "2", "app_update_desc", "A new version is out",
                "app_redirect_url", "https://store.example/com.dorvaza")
                .put("app_update_status", true).put("cancel_update_status", false);
        cities.add(row("cid", "1", "city_name", "Cairo", "city_tagline", "On the Nile"));
        cities.add(row("cid", "2", "city_name", "Alexandria", "city_tagline", "By the sea"));
        languages.add(row("lid", "1", "language_name", "Arabic"));
        languages.add(row("lid", "2", "language_name", "English"));
        radios.add(radio("1", "Nile FM", "104.2", "120", "1", "2", true));
        radios.add(radio("2", "Sea Radio", "98.8", "300", "2", "1", false));
        radios.add(radio("3", "Cairo News", "91.5", "45", "1", "1", true));
        categories.add(row("cid", "1", "category_name", "Recitations", "category_image", "cat1.png", "category_image_thumb", "cat1_s.png"));
        categories.add(row("cid", "2", "category_name", "Talks", "category_image", "cat2.png", "category_image_thumb", "cat2_s.png"));
        songs.add(song("1", "1", "Morning recitation", "10"));
        songs.add(song("2", "1", "Evening recitation", "7"));
        songs.add(song("3", "2", "A talk on patience", "3"));
        users.add(row("user_id", "1", "name", "Amira Hassan", "email", "amira@example.com", "password", "secret1",
                "phone", "0100 200 3000"));

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api.php", this::handle);
        server.start();
    }

    /** Where the server listens, for the api.server setting: http://127.0.0.1:PORT */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        byte[] bytes;
        try {
            bytes = new JSONObject().put("ONLINE_RADIO", answer(form)).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object answer(Map<String, String> form) throws JSONException {
        String action = String.valueOf(form.get("action"));
        String userId = form.get("user_id");
        JSONObject user = find(users, "user_id", userId);
        JSONArray list = new JSONArray();
        switch (action) {
            case "about":
                return list.put(settings);
            case "cities":
                return new JSONArray(cities);
            case "languages":
                return new JSONArray(languages);
            case "categories":
                return categoryList();
            case "songs":
                for (JSONObject song : songs) {
                    if (song.getString("cat_id").equals(form.get("cat_id"))) {
                        list.put(song(song, userId));
                    }
                }
                return list.length() > 0 ? list : failure("No songs in this category");
            case "song_viewed":
                JSONObject song = find(songs, "id", form.get("song_id"));
                if (song == null) {
                    return failure("No such song");
                }
                song.put("total_views", String.valueOf(song.getInt("total_views") + 1));
                return list.put(song(song, userId));
            case "home":
                JSONObject home = new JSONObject();
                JSONArray featured = new JSONArray(), mostViewed = new JSONArray();
                List<JSONObject> byViews = new ArrayList<>(radios);
                byViews.sort((a, b) -> Integer.compare(b.optInt("views"), a.optInt("views")));
                for (JSONObject radio : byViews) {
                    mostViewed.put(radio(radio, userId));
                }
                for (JSONObject radio : radios) {
                    if (radio.getBoolean("featured")) {
                        featured.put(radio(radio, userId));
                    }
                }
                return home.put("featured_list", featured).put("most_view_list", mostViewed).put("ondemand_cat_list", categoryList());
            case "login":
                JSONObject account = find(users, "email", form.get("email"));
                if (account == null || !account.getString("password").equals(form.get("password"))) {
                    return failure("Email or password is wrong");
                }
                return list.put(pick(account, "user_id", "name").put("success", "1"));
            case "forgot_password":
                if (find(users, "email", form.get("email")) == null) {
                    return failure("No user has this email");
                }
                return list.put(row("success", "1", "msg", "Password reset requested"));
            case "profile":
                if (user == null) {
                    return failure("No such user");
                }
                return list.put(pick(user, "user_id", "name", "email", "phone").put("success", "1"));
            case "favourite":
                String type = form.get("type");
                List<JSONObject> items = "radio".equals(type) ? radios : "song".equals(type) ? songs : List.of();
                if (user == null || find(items, "id", form.get("post_id")) == null) {
                    return failure("No such user or item");
                }
                Set<String> favs = favourites.computeIfAbsent(userId, k -> new HashSet<>());
                String key = type + ":" + form.get("post_id");
                boolean added = favs.add(key);
                if (!added) {
                    favs.remove(key);
                }
                return list.put(row("success", "1", "msg", added ? "Added to favourites" : "Removed from favourites"));
            default:
                return failure("Unknown action");
        }
    }

    private JSONObject radio(JSONObject radio, String userId) throws JSONException {
        return pick(radio, "id", "radio_name", "radio_url", "radio_frequency", "video_thumbnail_b", "views", "radio_description")
                .put("cid", radio.getString("city_id"))
                .put("city_name", find(cities, "cid", radio.getString("city_id")).getString("city_name"))
                .put("language_name", find(languages, "lid", radio.getString("lang_id")).getString("language_name"))
                .put("is_favorite", isFavourite(userId, "radio", radio));
    }

    private JSONObject song(JSONObject song, String userId) throws JSONException {
        return pick(song, "id", "mp3_title", "mp3_url", "mp3_thumbnail_b", "mp3_thumbnail_s", "mp3_description", "total_views")
                .put("is_favorite", isFavourite(userId, "song", song));
    }

    private JSONArray categoryList() throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject category : categories) {
            int count = 0;
            for (JSONObject song : songs) {
                if (song.getString("cat_id").equals(category.getString("cid"))) {
                    count++;
                }
            }
            list.put(pick(category, "cid", "category_name", "category_image", "category_image_thumb").put("total_items", String.valueOf(count)));
        }
        return list;
    }

    private boolean isFavourite(String userId, String type, JSONObject item) throws JSONException {
        return favourites.getOrDefault(userId, Set.of()).contains(type + ":" + item.getString("id"));
    }

    private static JSONObject radio(String id, String name, String frequency, String views, String cityId, String langId,
                                    boolean featured) throws JSONException {
        return row("id", id, "radio_name", name, "radio_url", "http://stream.radio-api.example/" + id, "radio_frequency", frequency,
                "video_thumbnail_b", "radio" + id + ".png", "views", views, "city_id", cityId, "lang_id", langId,
                "radio_description", name + " on " + frequency).put("featured", featured);
    }

    private static JSONObject song(String id, String catId, String title, String views) throws JSONException {
        return row("id", id, "cat_id", catId, "mp3_title", title, "mp3_url", "http://media.radio-api.example/" + id + ".mp3",
                "mp3_thumbnail_b", "song" + id + ".png", "mp3_thumbnail_s", "song" + id + "_s.png", "mp3_description", title,
                "total_views", views);
    }

    private static JSONObject find(List<JSONObject> rows, String key, String value) throws JSONException {
        for (JSONObject row : rows) {
            if (row.getString(key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    private static JSONObject pick(JSONObject row, String... keys) throws JSONException {
        JSONObject picked = new JSONObject();
        for (String key : keys) {
            picked.put(key, row.get(key));
        }
        return picked;
    }

    private static JSONArray failure(String msg) throws JSONException {
        return new JSONArray().put(row("success", "0", "msg", msg));
    }

    private static JSONObject row(String... keysAndValues) throws JSONException {
        JSONObject row = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }
}
