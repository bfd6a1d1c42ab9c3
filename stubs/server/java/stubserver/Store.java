// Stand-in for the app's backend storage: users, articles, likes, follows, uploads and seed data, in memory.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Store {

    static class User {
        int id;
        String username;
        String nickname;
        String avatar;
        int sex = 0;
        String signature = "";
        String back = "";
        String school_name = "";
        String business = "";
        String company_name = "";
        String company_address = "";
        String vocation = "";
        String position = "";
        Set<Integer> following = new LinkedHashSet<>();
        Set<Integer> blacks = new LinkedHashSet<>();
    }

    static class Upload {
        int id;
        int type;
        String name;
        String contentType;
        byte[] bytes;
        String url;
    }

    static class Comment {
        int id;
        int userId;
        int articleId;
        String body;
        String time;
    }

    static class Like {
        int userId;
        int articleId;
        String time;
    }

    static class Article {
        int id;
        int userId;
        int parentId;
        String body;
        int type;
        int tag;
        Double lng;
        Double lat;
        String time;
        int relay;
        List<Upload> images = new ArrayList<>();
        Set<Integer> likes = new LinkedHashSet<>();
        List<Comment> comments = new ArrayList<>();
    }

    static final Gson GSON = new Gson();

    final Map<String, String> codes = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new LinkedHashMap<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<Integer, Article> articles = new LinkedHashMap<>();
    final Map<Integer, Upload> uploads = new LinkedHashMap<>();
    final List<Like> likes = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();
    final List<Map<String, String>> reports = new ArrayList<>();
    int nextUser = 1, nextArticle = 1, nextUpload = 1, nextComment = 1;

    final JsonArray tree, adverts, help, schools, vocations, areas, places;
    final String about;

    Store() {
        tree = array("tree.json");
        adverts = array("adverts.json");
        help = array("help.json");
        schools = array("schools.json");
        vocations = array("vocations.json");
        areas = array("areas.json");
        places = array("places.json");
        about = text("about.html");
    }

    // ---- seed files: stubs/server/data, on the test class path under serverdata/

    static byte[] seed(String name) {
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream("serverdata/" + name)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static String text(String name) {
        return new String(seed(name), StandardCharsets.UTF_8);
    }

    static JsonArray array(String name) {
        return GSON.fromJson(text(name), JsonArray.class);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- users

    User userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    User userByPhone(String phone) {
        for (User u : users.values()) if (u.username.equals(phone)) return u;
        return null;
    }

    User newUser(String phone) {
        User u = new User();
        u.id = nextUser++;
        u.username = phone;
        u.nickname = "用户" + (phone.length() > 4 ? phone.substring(phone.length() - 4) : phone);
        u.avatar = StubServer.base + "static/avatar.png";
        users.put(u.id, u);
        return u;
    }

    int fans(User u) {
        int n = 0;
        for (User o : users.values()) if (o.following.contains(u.id)) n++;
        return n;
    }

    int count(User u, boolean ideas) {
        int n = 0;
        for (Article a : articles.values()) if (a.userId == u.id && (a.parentId == 45) == ideas) n++;
        return n;
    }

    /** Short user object embedded in articles, comments and lists. */
    JsonObject brief(int userId) {
        User u = users.get(userId);
        JsonObject o = new JsonObject();
        o.addProperty("id", userId);
        o.addProperty("username", u == null ? "" : u.nickname);
        o.addProperty("nickname", u == null ? "" : u.nickname);
        o.addProperty("avatar", u == null ? "" : u.avatar);
        return o;
    }

    JsonObject userInfo(User u, User caller) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("username", u.username);
        o.addProperty("nickname", u.nickname);
        o.addProperty("avatar", u.avatar);
        o.addProperty("signature", u.signature);
        o.addProperty("sex", u.sex);
        o.addProperty("back", u.back);
        o.addProperty("fans", fans(u));
        o.addProperty("follow", u.following.size());
        o.addProperty("idea_count", count(u, true));
        o.addProperty("art_count", count(u, false));
        o.addProperty("is_follow", caller != null && caller.following.contains(u.id));
        o.addProperty("school_name", u.school_name);
        o.addProperty("business", u.business);
        o.addProperty("company_name", u.company_name);
        o.addProperty("company_address", u.company_address);
        o.addProperty("vocation", u.vocation);
        o.addProperty("position", u.position);
        return o;
    }

    // ---- uploads: an id or a url; ids become the file's url

    String urlOf(String idOrUrl) {
        try {
            Upload up = uploads.get(Integer.parseInt(idOrUrl.trim()));
            if (up != null) return up.url;
        } catch (NumberFormatException ignored) {
        }
        return idOrUrl;
    }

    List<Upload> uploadsOf(String ids) {
        List<Upload> list = new ArrayList<>();
        if (ids == null) return list;
        for (String s : ids.split(",")) {
            try {
                Upload up = uploads.get(Integer.parseInt(s.trim()));
                if (up != null) list.add(up);
            } catch (NumberFormatException ignored) {
            }
        }
        return list;
    }

    static JsonArray images(List<Upload> list) {
        JsonArray a = new JsonArray();
        for (Upload up : list) {
            JsonObject o = new JsonObject();
            o.addProperty("id", up.id);
            o.addProperty("path", up.url);
            o.addProperty("type", up.type);
            a.add(o);
        }
        return a;
    }

    // ---- categories

    JsonObject category(int id) {
        for (JsonElement e : tree) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("id").getAsInt() == id) {
                JsonObject o = new JsonObject();
                o.addProperty("id", id);
                o.addProperty("title", c.get("title").getAsString());
                return o;
            }
        }
        return null;
    }

    // ---- articles

    JsonObject article(Article a, User caller) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("create_time", a.time);
        o.addProperty("type", a.type);
        o.addProperty("fabulous_count", a.likes.size());
        o.addProperty("comment_count", a.comments.size());
        o.addProperty("parent_id", a.parentId);
        o.addProperty("body", a.body);
        o.addProperty("relay_count", "" + a.relay);
        JsonObject cat = category(a.parentId);
        if (cat != null) o.add("category", cat);
        o.add("user", brief(a.userId));
        o.addProperty("is_fabulous", caller != null && a.likes.contains(caller.id));
        o.addProperty("is_follow", caller != null && caller.following.contains(a.userId));
        o.addProperty("tag", a.tag);
        if (a.lng != null) {
            o.addProperty("longitude", a.lng);
            o.addProperty("latitude", a.lat);
        }
        o.add("images", images(a.images));
        return o;
    }

    JsonObject comment(Comment c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("body", c.body);
        o.addProperty("create_time", c.time);
        o.add("user", brief(c.userId));
        return o;
    }

    /** Distance in km between two points. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180;
        double dLat = (lat2 - lat1) * r, dLng = (lng2 - lng1) * r;
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    // ---- places (map stand-in)

    JsonObject nearestPlace(double lat, double lng) {
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonElement e : places) {
            JsonObject p = e.getAsJsonObject();
            double d = km(lat, lng, p.get("lat").getAsDouble(), p.get("lng").getAsDouble());
            if (d < bestKm) {
                bestKm = d;
                best = p;
            }
        }
        return best;
    }

    static String city(String s) {
        s = s == null ? "" : s.trim();
        return s.endsWith("市") ? s.substring(0, s.length() - 1) : s;
    }

    List<JsonObject> placesIn(String cityName) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : places) {
            JsonObject p = e.getAsJsonObject();
            if (city(p.get("city").getAsString()).equals(city(cityName))) list.add(p);
        }
        return list;
    }
}
