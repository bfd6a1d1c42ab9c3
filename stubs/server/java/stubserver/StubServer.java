// Stand-in for the app's backend: one Javalin server on 127.0.0.1 answering net/Host.java's endpoints, the map web call and the chat socket.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.javalin.Javalin;
import io.javalin.http.Context;
import io.javalin.http.Handler;
import io.javalin.http.HandlerType;
import io.javalin.http.UploadedFile;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.LinkedHashMap;
import java.util.Random;

public class StubServer {

    static final Gson OUT = new GsonBuilder().disableHtmlEscaping().create();
    static final Object LOCK = new Object();
    static final int PAGE_SIZE = 10;

    static String base;
    static Store store;
    static final Random random = new Random();

    /** Starts the server on a free port and answers its base url. */
    public static String start() {
        Javalin app = Javalin.create(cfg -> cfg.showJavalinBanner = false);
        store = new Store();
        routes(app);
        Chat.routes(app);
        app.start("127.0.0.1", 0);
        base = "http://127.0.0.1:" + app.port() + "/";
        return base;
    }

    // ---- helpers

    /** A query param, else a form field; "" when absent. */
    static String param(Context ctx, String name) {
        String v = ctx.queryParam(name);
        if (v == null && ctx.method() == HandlerType.POST) v = ctx.formParam(name);
        return v == null ? "" : v;
    }

    static int num(String s, int def) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    static Double dbl(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return null;
        }
    }

    static void json(Context ctx, int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data);
        ctx.contentType("application/json; charset=utf-8").result(OUT.toJson(o));
    }

    static void ok(Context ctx, String msg, JsonElement data) {
        json(ctx, 1, msg, data);
    }

    static void fail(Context ctx, String msg) {
        json(ctx, 0, msg, null);
    }

    static JsonObject page(List<? extends JsonElement> all, int page) {
        return page(all, page, PAGE_SIZE);
    }

    /** The page sent, or every row when no page is sent (the screen has no load-more). */
    static JsonObject pageOrAll(Context ctx, List<? extends JsonElement> all) {
        return param(ctx, "page").isEmpty() ? page(all, 1, Math.max(1, all.size())) : page(all, num(param(ctx, "page"), 1));
    }

    static JsonObject page(List<? extends JsonElement> all, int page, int per) {
        if (page < 1) page = 1;
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * per; i < Math.min(all.size(), page * per); i++) rows.add(all.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("current_page", page);
        o.addProperty("per_page", per);
        o.addProperty("total", all.size());
        o.addProperty("last_page", Math.max(1, (all.size() + per - 1) / per));
        o.add("data", rows);
        return o;
    }

    interface Api {
        void handle(Context ctx, Store s, Store.User me) throws Exception;
    }

    /** Registers a path for GET and POST; the handler runs under one lock with the caller's user. */
    static void api(Javalin app, String path, Api api) {
        Handler h = ctx -> {
            synchronized (LOCK) {
                api.handle(ctx, store, store.userByToken(param(ctx, "token")));
            }
        };
        app.get(path, h);
        app.post(path, h);
    }

    static Store.User need(Context ctx, Store.User me) {
        if (me == null) fail(ctx, "请先登录");
        return me;
    }

    // ---- routes

    static void routes(Javalin app) {

        api(app, "/api/auth/send", (ctx, s, me) -> {
            String phone = param(ctx, "phone");
            String code = String.format("%06d", random.nextInt(1000000));
            s.codes.put(phone, code);
            // The code is only kept in the store and printed to standard output, and no text
            // message is sent, so a test reads it back from /stub/code.
            System.out.println("[stub-server] SMS code for " + phone + ": " + code);
            ok(ctx, "发送成功", null);
        });

        api(app, "/api/login", (ctx, s, me) -> {
            String phone = param(ctx, "username");
            String code = param(ctx, "code");
            if (code.isEmpty() || !code.equals(s.codes.get(phone))) {
                fail(ctx, "验证码错误");
                return;
            }
            Store.User u = s.userByPhone(phone);
            if (u == null) u = s.newUser(phone);
            String token = java.util.UUID.randomUUID().toString().replace("-", "");
            s.tokens.put(token, u.id);
            JsonObject d = new JsonObject();
            d.addProperty("id", "" + u.id);
            d.addProperty("token", token);
            ok(ctx, "登录成功", d);
        });

        api(app, "/api/users/{id}", (ctx, s, me) -> {
            Store.User u = s.users.get(num(ctx.pathParam("id"), -1));
            if (u == null) {
                fail(ctx, "用户不存在");
                return;
            }
            JsonArray a = new JsonArray();
            a.add(s.userInfo(u, me));
            ok(ctx, "", a);
        });

        api(app, "/api/discuss/tree", (ctx, s, me) -> ok(ctx, "", s.tree));

        api(app, "/api/adv/index/{position}", (ctx, s, me) -> {
            int pos = num(ctx.pathParam("position"), 0);
            JsonArray a = new JsonArray();
            for (JsonElement e : s.adverts) {
                JsonObject ad = e.getAsJsonObject();
                if (ad.get("position").getAsInt() != pos) continue;
                JsonObject o = ad.deepCopy();
                o.addProperty("images", base + ad.get("images").getAsString());
                o.addProperty("link", base + ad.get("link").getAsString());
                a.add(o);
            }
            ok(ctx, "", a);
        });

        api(app, "/api/discuss/index", (ctx, s, me) -> {
            List<Store.Article> list = new ArrayList<>();
            int parent = num(param(ctx, "keyword[parent_id]"), Integer.MIN_VALUE);
            int tag = num(param(ctx, "keyword[tag]"), Integer.MIN_VALUE);
            int user = num(param(ctx, "keyword[user_id]"), Integer.MIN_VALUE);
            for (Store.Article a : s.articles.values()) {
                if (parent != Integer.MIN_VALUE && a.parentId != parent) continue;
                if (tag != Integer.MIN_VALUE && a.tag != tag) continue;
                if (user != Integer.MIN_VALUE && a.userId != user) continue;
                list.add(a);
            }
            articles(ctx, s, me, list);
        });

        api(app, "/api/follow/index", (ctx, s, me) -> {
            if (need(ctx, me) == null) return;
            List<Store.Article> list = new ArrayList<>();
            for (Store.Article a : s.articles.values()) if (me.following.contains(a.userId)) list.add(a);
            articles(ctx, s, me, list);
        });

        api(app, "/api/discuss/search", (ctx, s, me) -> {
            String name = param(ctx, "name");
            List<Store.Article> list = new ArrayList<>();
            for (Store.Article a : s.articles.values()) if (a.body.contains(name)) list.add(a);
            articles(ctx, s, me, list);
        });

        api(app, "/api/users/discuss/{id}", (ctx, s, me) -> {
            int id = num(ctx.pathParam("id"), -1);
            List<Store.Article> list = new ArrayList<>();
            for (Store.Article a : s.articles.values()) if (a.userId == id && a.parentId != 45) list.add(a);
            articles(ctx, s, me, list);
        });

        api(app, "/api/cleckfabulous", (ctx, s, me) -> {
            if (need(ctx, me) == null) return;
            Store.Article a = s.articles.get(num(param(ctx, "fabulous_id"), -1));
            if (a == null) {
                fail(ctx, "文章不存在");
                return;
            }
            String msg;
            if (a.likes.remove(me.id)) {
                s.likes.removeIf(l -> l.userId == me.id && l.articleId == a.id);
                msg = "取消点赞";
            } else {
                a.likes.add(me.id);
                Store.Like l = new Store.Like();
                l.userId = me.id;
                l.articleId = a.id;
                l.time = Store.now();
                s.likes.add(0, l);
                msg = "点赞成功";
            }
            ok(ctx, msg, new com.google.gson.JsonPrimitive(a.likes.size()));
        });

        api(app, "/api/follow/save", (ctx, s, me) -> {
            if (need(ctx, me) == null) return;
            Store.User u = s.users.get(num(param(ctx, "follow_id"), -1));
            if (u == null) {
                fail(ctx, "用户不存在");
                return;
            }
            if (u.id == me.id) {
                fail(ctx, "不能关注自己");
                return;
            }
            if (me.following.remove(u.id)) {
                ok(ctx, "取消关注成功", null);
            } else {
                me.following.add(u.id);
                ok(ctx, "关注成功", null);
            }
        });

        api(app, "/api/relay/save/{id}", (ctx, s, me) -> {
            Store.Article a = s.articles.get(num(ctx.pathParam("id"), -1));
            if (a == null) {
                fail(ctx, "文章不存在");
                return;
            }
            a.relay++;
            ok(ctx, "转发成功", new com.google.gson.JsonPrimitive(a.relay));
        });

        api(app, "/api/discuss/read/{id}", (ctx, s, me) -> {
            Store.Article a = s.articles.get(num(ctx.pathParam("id"), -1));
            if (a == null) {
                fail(ctx, "文章不存在");
                return;
            }
            JsonObject o = s.article(a, me);
            JsonArray cs = new JsonArray();
            for (int i = a.comments.size() - 1; i >= 0; i--) cs.add(s.comment(a.comments.get(i)));
            o.add("comments", cs);
            ok(ctx, "", o);
        });

        api(app, "/api/user/comment/save", (ctx, s, me) -> {
            if (need(ctx, me) == null) return;
            Store.Article a = s.articles.get(num(param(ctx, "comment_id"), -1));
            if (a == null) {
                fail(ctx, "文章不存在");
                return;
            }
            Store.Comment c = new Store.Comment();
            c.id = s.nextComment++;
            c.userId = me.id;
            c.articleId = a.id;
            c.body = param(ctx, "body");
            c.time = Store.now();
            a.comments.add(c);
            s.comments.add(0, c);
            ok(ctx, "评论成功", s.comment(c));
        });

        api(app, "/api/black/save", (ctx, s, me) -> {
            if (need(ctx, me) == null) return;
            Store.User u = s.users.get(num(param(ctx, "black_id"), -1));
            if (u == null) {
                fail(ctx, "用户不存在");
                return;
            }
            if (me.blacks.remove(u.id)) {
                ok(ctx, "已移出黑名单", null);
            } else {
                me.blacks.add(u.id);
                ok(ctx, "已加入黑名单", null);
            }
        });

        api(app, "/api/black/index", (ctx, s, me) -> {
            if (need(ctx, me) == null) return;
            List<JsonObject> rows = new ArrayList<>();
            for (int id : me.blacks) {
                JsonObject o = new JsonObject();
                o.addProperty("id", id);
                o.add("users", s.brief(id));
                rows.add(o);
            }
            ok(ctx, "", pageOrAll(ctx, rows));
        });

        api(app, "/api/report/save", (ctx, s, me) -> {
            if (need(ctx, me) == null) return;
            Map<String, String> r = new LinkedHashMap<>();
            r.put("user_id", "" + me.id);
            r.put("report_id", param(ctx, "report_id"));
            r.put("body", param(ctx, "body"));
            r.put("images", param(ctx, "images"));
            r.put("create_time", Store.now());
            s.reports.add(r);
            ok(ctx, "举报成功", null);
        });

        api(app, "/api/upload/save", (ctx, s, me) -> {
            if (need(ctx, me) == null) return;
            UploadedFile f = ctx.uploadedFile("file");
            if (f == null) {
                fail(ctx, "请选择文件");
                return;
            }
            Store.Upload up = new Store.Upload();
            up.id = s.nextUpload++;
            up.type = num(param(ctx, "type"), 1);
            up.name = f.filename() == null || f.filename().isEmpty() ? "file" + up.id : f.filename();
            try (InputStream in = f.content()) {
                up.bytes = in.readAllBytes();
            }
            up.contentType = contentType(up.name, up.type);
            up.url = base + "files/" + up.id + "/" + java.net.URLEncoder.encode(up.name, "UTF-8").replace("+", "%20");
            s.uploads.put(up.id, up);
            JsonObject d = new JsonObject();
            d.addProperty("id", "" + up.id);
            d.addProperty("url", up.url);
            ok(ctx, "上传成功", d);
        });

        app.get("/files/{id}/{name}", ctx -> {
            Store.Upload up;
            synchronized (LOCK) {
                up = store.uploads.get(num(ctx.pathParam("id"), -1));
            }
            if (up == null) {
                ctx.status(404);
                return;
            }
            ctx.contentType(up.contentType).result(up.bytes);
        });

        app.get("/static/{name}", ctx -> {
            byte[] b = Store.seed("images/" + ctx.pathParam("name"));
            if (b == null) {
                ctx.status(404);
                return;
            }
            ctx.contentType(contentType(ctx.pathParam("name"), 1)).result(b);
        });

        app.get("/page/{name}", ctx -> ctx.contentType("text/html; charset=utf-8")
                .result("<html><body><h3>" + ctx.pathParam("name") + "</h3></body></html>"));

        api(app, "/api/user/discuss/save", (ctx, s, me) -> {
            if (need(ctx, me) == null) return;
            List<Store.Upload> media = s.uploadsOf(param(ctx, "images"));
            Store.Article a = new Store.Article();
            a.id = s.nextArticle++;
            a.userId = me.id;
            a.parentId = num(param(ctx, "parent_id"), 0);
            a.body = param(ctx, "body");
            a.images = media;
            a.type = media.isEmpty() ? 2 : media.get(0).type == 2 ? 3 : 4;
            a.tag = 2;
            a.lng = dbl(param(ctx, "longitude"));
            a.lat = dbl(param(ctx, "latitude"));
            if (a.lng == null || a.lat == null) a.lng = a.lat = null;
            a.time = Store.now();
            s.articles.put(a.id, a);
            ok(ctx, "发布成功", s.article(a, me));
        });

        api(app, "/api/user/update", (ctx, s, me) -> {
            if (need(ctx, me) == null) return;
            String v;
            if (!(v = param(ctx, "back")).isEmpty()) me.back = s.urlOf(v);
            if (!(v = param(ctx, "avatar")).isEmpty()) me.avatar = s.urlOf(v);
            if (!(v = param(ctx, "nickname")).isEmpty()) me.nickname = v;
            if (!(v = param(ctx, "sex")).isEmpty()) me.sex = num(v, me.sex);
            if (ctx.queryParam("signature") != null || (ctx.method() == HandlerType.POST && ctx.formParam("signature") != null)) {
                me.signature = param(ctx, "signature");
            }
            JsonArray a = new JsonArray();
            a.add(s.userInfo(me, me));
            ok(ctx, "修改成功", a);
        });

        api(app, "/api/follow/follow", (ctx, s, me) -> {
            Store.User u = who(ctx, s, me);
            if (u == null) return;
            List<JsonObject> rows = new ArrayList<>();
            List<Integer> ids = new ArrayList<>(u.following);
            for (int i = ids.size() - 1; i >= 0; i--) {
                JsonObject o = new JsonObject();
                o.addProperty("id", ids.get(i));
                o.add("follow", s.brief(ids.get(i)));
                rows.add(o);
            }
            ok(ctx, "", page(rows, num(param(ctx, "page"), 1)));
        });

        api(app, "/api/follow/fans", (ctx, s, me) -> {
            Store.User u = who(ctx, s, me);
            if (u == null) return;
            List<JsonObject> rows = new ArrayList<>();
            for (Store.User o : s.users.values()) {
                if (!o.following.contains(u.id)) continue;
                JsonObject r = new JsonObject();
                r.addProperty("id", o.id);
                r.add("user", s.brief(o.id));
                rows.add(r);
            }
            ok(ctx, "", page(rows, num(param(ctx, "page"), 1)));
        });

        api(app, "/api/fabulous/obtain", (ctx, s, me) -> {
            if (need(ctx, me) == null) return;
            List<JsonObject> rows = new ArrayList<>();
            for (Store.Like l : s.likes) {
                Store.Article a = s.articles.get(l.articleId);
                if (l.userId != me.id || a == null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("create_time", l.time);
                o.add("discuss", s.article(a, me));
                rows.add(o);
            }
            byLikes(ctx, rows);
            ok(ctx, "", page(rows, num(param(ctx, "page"), 1)));
        });

        api(app, "/api/comment/index", (ctx, s, me) -> {
            if (need(ctx, me) == null) return;
            List<JsonObject> rows = new ArrayList<>();
            for (Store.Comment c : s.comments) {
                Store.Article a = s.articles.get(c.articleId);
                if (c.userId != me.id || a == null) continue;
                JsonObject o = s.comment(c);
                o.add("discuss", s.article(a, me));
                rows.add(o);
            }
            byLikes(ctx, rows);
            ok(ctx, "", page(rows, num(param(ctx, "page"), 1)));
        });

        api(app, "/api/shops/save", (ctx, s, me) -> {
            if (need(ctx, me) == null) return;
            if (!checkCode(ctx, s)) return;
            ok(ctx, "提交成功", null);
        });

        api(app, "/api/user/identity/save", (ctx, s, me) -> {
            if (need(ctx, me) == null) return;
            if (!checkCode(ctx, s)) return;
            me.school_name = title(s.schools, "name", param(ctx, "school_id"));
            me.business = param(ctx, "business");
            me.company_name = param(ctx, "company_name");
            me.company_address = param(ctx, "company_address");
            me.vocation = vocation(s, param(ctx, "vocation"));
            me.position = param(ctx, "position");
            ok(ctx, "提交成功", null);
        });

        api(app, "/api/user/big", (ctx, s, me) -> {
            if (need(ctx, me) == null) return;
            ok(ctx, "提交成功", null);
        });

        api(app, "/api/school/index", (ctx, s, me) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.schools) rows.add(e.getAsJsonObject());
            ok(ctx, "", pageOrAll(ctx, rows));
        });

        api(app, "/api/vocation/index", (ctx, s, me) -> ok(ctx, "", s.vocations));

        api(app, "/api/about", (ctx, s, me) -> {
            JsonObject o = new JsonObject();
            o.addProperty("title", "关于我们");
            o.addProperty("body", s.about);
            ok(ctx, "", o);
        });

        api(app, "/api/help", (ctx, s, me) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.help) rows.add(e.getAsJsonObject());
            ok(ctx, "", page(rows, num(param(ctx, "page"), 1)));
        });

        api(app, "/api/area/index", (ctx, s, me) -> ok(ctx, "", s.areas));

        api(app, "/api/chat", (ctx, s, me) -> {
            if (!Chat.delete(num(param(ctx, "chat_id"), -1))) {
                fail(ctx, "会话不存在");
                return;
            }
            ok(ctx, "删除成功", null);
        });

        // ---- map stand-in

        app.get("/map/geocoder", ctx -> {
            // Unlike a reverse geocoder, this echoes the sent coordinates back and gives the city
            // of the nearest seeded place, however far away that place is.
            String[] ll = ctx.queryParam("location").split(",");
            double lat = Double.parseDouble(ll[0]), lng = Double.parseDouble(ll[1]);
            JsonObject o = new JsonObject();
            JsonObject place;
            synchronized (LOCK) {
                place = store.nearestPlace(lat, lng);
            }
            JsonObject loc = new JsonObject();
            loc.addProperty("lng", lng);
            loc.addProperty("lat", lat);
            JsonObject ac = new JsonObject();
            ac.addProperty("city", place.get("city").getAsString());
            JsonObject r = new JsonObject();
            r.add("location", loc);
            r.add("addressComponent", ac);
            o.add("result", r);
            ctx.contentType("application/json; charset=utf-8").result(OUT.toJson(o));
        });

        // The SMS gateway's stand-in: the code last made for a phone, for the tests that log in.
        app.get("/stub/code", ctx -> {
            synchronized (LOCK) {
                ctx.result(String.valueOf(store.codes.get(ctx.queryParam("phone"))));
            }
        });

        // The reports received (api/report/save has no list of its own), for the tests that report.
        app.get("/stub/reports", ctx -> {
            synchronized (LOCK) {
                ctx.contentType("application/json; charset=utf-8").result(OUT.toJson(store.reports));
            }
        });

        app.get("/stub/district", ctx -> {
            List<JsonObject> list;
            synchronized (LOCK) {
                list = store.placesIn(ctx.queryParam("city"));
            }
            if (list.isEmpty()) {
                fail(ctx, "未找到结果");
                return;
            }
            double lat = 0, lng = 0;
            for (JsonObject p : list) {
                lat += p.get("lat").getAsDouble();
                lng += p.get("lng").getAsDouble();
            }
            JsonObject d = new JsonObject();
            d.addProperty("city", list.get(0).get("city").getAsString());
            d.addProperty("lat", lat / list.size());
            d.addProperty("lng", lng / list.size());
            ok(ctx, "", d);
        });

        app.get("/stub/suggestion", ctx -> {
            String kw = ctx.queryParam("keyword") == null ? "" : ctx.queryParam("keyword").trim();
            JsonArray a = new JsonArray();
            synchronized (LOCK) {
                for (JsonObject p : store.placesIn(ctx.queryParam("city"))) {
                    if (p.get("name").getAsString().contains(kw)) a.add(p);
                }
            }
            ok(ctx, "", a);
        });
    }

    /** Lists articles with the list params the app sends: nearby (keyword[lng]/[lat], distance_page) or page, and the orders. */
    static void articles(Context ctx, Store s, Store.User me, List<Store.Article> list) {
        Double lng = dbl(param(ctx, "keyword[lng]")), lat = dbl(param(ctx, "keyword[lat]"));
        int pg;
        List<Store.Article> rows = new ArrayList<>(list);
        // newest first by default
        rows.sort(Comparator.comparingInt((Store.Article a) -> a.id).reversed());
        if (param(ctx, "order[create_time]").equalsIgnoreCase("asc")) {
            rows.sort(Comparator.comparingInt((Store.Article a) -> a.id));
        }
        if (param(ctx, "order[fabulous_count]").equalsIgnoreCase("desc")) {
            rows.sort(Comparator.comparingInt((Store.Article a) -> a.likes.size()).reversed());
        }
        if (lng != null && lat != null) {
            rows.removeIf(a -> a.lat == null || Store.km(lat, lng, a.lat, a.lng) > 50);
            rows.sort(Comparator.comparingDouble((Store.Article a) -> Store.km(lat, lng, a.lat, a.lng)));
            pg = num(param(ctx, "distance_page"), 1);
        } else {
            pg = num(param(ctx, "page"), 1);
        }
        List<JsonObject> out = new ArrayList<>();
        for (Store.Article a : rows) out.add(s.article(a, me));
        ok(ctx, "", page(out, pg));
    }

    /** Most liked articles first, when the app asks for order[fabulous_count]=desc. */
    static void byLikes(Context ctx, List<JsonObject> rows) {
        if (param(ctx, "order[fabulous_count]").equalsIgnoreCase("desc")) {
            rows.sort(Comparator.comparingInt((JsonObject o) -> o.getAsJsonObject("discuss").get("fabulous_count").getAsInt()).reversed());
        }
    }

    /** The user of the user_id param, else the caller. */
    static Store.User who(Context ctx, Store s, Store.User me) {
        String id = param(ctx, "user_id");
        Store.User u = id.isEmpty() ? me : s.users.get(num(id, -1));
        if (u == null) fail(ctx, id.isEmpty() ? "请先登录" : "用户不存在");
        return u;
    }

    static boolean checkCode(Context ctx, Store s) {
        String code = param(ctx, "code");
        if (code.isEmpty() || !code.equals(s.codes.get(param(ctx, "phone")))) {
            fail(ctx, "验证码错误");
            return false;
        }
        return true;
    }

    static String title(JsonArray rows, String field, String id) {
        for (JsonElement e : rows) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").getAsString().equals(id)) return o.get(field).getAsString();
        }
        return "";
    }

    static String vocation(Store s, String id) {
        for (JsonElement e : s.vocations) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").getAsString().equals(id)) return o.get("title").getAsString();
            String t = title(o.getAsJsonArray("children"), "title", id);
            if (!t.isEmpty()) return t;
        }
        return "";
    }

    static String contentType(String name, int type) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".3gp")) return "video/3gpp";
        return type == 2 ? "video/mp4" : "application/octet-stream";
    }
}
