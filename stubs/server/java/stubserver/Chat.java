// Stand-in for the app's chat server: the WebSocket at /socket?token=.. with chats, history and like/comment notices.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.javalin.Javalin;
import io.javalin.websocket.WsContext;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Chat {

    static class Group {
        int id, a, b;
        List<Msg> msgs = new ArrayList<>();
    }

    static class Msg {
        int from;
        String type, text, time;
    }

    /** One user's row of one chat. */
    static class Entry {
        int chatId, owner, groupId, unread;
        long last;
    }

    static class Notice {
        int to, from, articleId;
        String type, body, time;
        boolean read;
    }

    static final Map<String, Group> groups = new LinkedHashMap<>();
    static final Map<Integer, Entry> entries = new LinkedHashMap<>();
    static final List<Notice> notices = new ArrayList<>();
    static final Map<String, WsContext> sockets = new LinkedHashMap<>();
    static final Map<String, Integer> socketUser = new LinkedHashMap<>();
    static int nextGroup = 1, nextChat = 1;
    static long seq;

    static void routes(Javalin app) {
        app.ws("/socket", ws -> {
            ws.onConnect(ctx -> {
                synchronized (StubServer.LOCK) {
                    Store.User me = StubServer.store.userByToken(ctx.queryParam("token"));
                    if (me == null) {
                        ctx.closeSession(4001, "token");
                        return;
                    }
                    ctx.session.setIdleTimeout(Duration.ofHours(2));
                    sockets.put(ctx.sessionId(), ctx);
                    socketUser.put(ctx.sessionId(), me.id);
                    send(ctx, counts(me.id));
                }
            });
            ws.onMessage(ctx -> {
                synchronized (StubServer.LOCK) {
                    Integer me = socketUser.get(ctx.sessionId());
                    if (me != null) frame(ctx, me, StubServer.OUT.fromJson(ctx.message(), JsonObject.class));
                }
            });
            ws.onClose(ctx -> {
                synchronized (StubServer.LOCK) {
                    drop(ctx);
                }
            });
            ws.onError(ctx -> {
                synchronized (StubServer.LOCK) {
                    drop(ctx);
                }
            });
        });
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static void frame(WsContext ctx, int me, JsonObject f) {
        Store s = StubServer.store;
        switch (str(f, "type")) {
            case "chatlist":
                send(ctx, chatlist(me));
                break;
            case "system": {
                Store.Article a = s.articles.get(StubServer.num(str(f, "system_id"), -1));
                String kind = str(f, "system_type");
                if (a == null || a.userId == me) break;
                if (!kind.equals("fabulous") && !kind.equals("comment")) break;
                if (kind.equals("fabulous") && !a.likes.contains(me)) break;
                Notice n = new Notice();
                n.to = a.userId;
                n.from = me;
                n.articleId = a.id;
                n.type = kind;
                n.body = str(f, "body");
                n.time = Store.now();
                notices.add(0, n);
                JsonObject d = new JsonObject();
                d.addProperty("system_type", kind);
                d.addProperty("message_count", unreadNotices(a.userId, kind));
                push(a.userId, wrap("unread", d));
                push(a.userId, counts(a.userId));
                break;
            }
            case "send": {
                int peer = StubServer.num(str(f, "send_id"), -1);
                if (s.users.get(peer) == null || peer == me) break;
                Group g = group(me, peer, true);
                Msg m = new Msg();
                m.from = me;
                m.type = str(f, "message_type").isEmpty() ? "text" : str(f, "message_type");
                m.text = str(f, "message");
                m.time = Store.now();
                g.msgs.add(m);
                entry(me, g.id).last = ++seq;
                Entry pe = entry(peer, g.id);
                pe.last = seq;
                pe.unread++;
                Store.User u = s.users.get(me);
                JsonObject d = new JsonObject();
                d.addProperty("user_id", me);
                d.addProperty("group_id", g.id);
                d.addProperty("nickname", u.nickname);
                d.addProperty("avatar", u.avatar);
                d.addProperty("message", m.text);
                d.addProperty("message_type", m.type);
                d.addProperty("created_at", m.time);
                push(peer, wrap("message", d));
                push(peer, chatlist(peer));
                push(me, chatlist(me));
                break;
            }
            case "history": {
                int peer = StubServer.num(str(f, "send_id"), -1);
                Group g = group(me, peer, false);
                JsonArray a = new JsonArray();
                if (g != null) {
                    for (int i = g.msgs.size() - 1; i >= 0; i--) {
                        Msg m = g.msgs.get(i);
                        JsonObject o = new JsonObject();
                        o.addProperty("user_id", m.from);
                        o.addProperty("message", m.text);
                        o.addProperty("message_type", m.type);
                        o.addProperty("created_at", m.time);
                        a.add(o);
                    }
                    for (Entry e : entries.values()) if (e.owner == me && e.groupId == g.id) e.unread = 0;
                }
                send(ctx, wrap("history", a));
                break;
            }
            case "notices": {
                String kind = str(f, "system_type");
                JsonArray a = new JsonArray();
                for (Notice n : notices) {
                    if (n.to != me || !n.type.equals(kind)) continue;
                    Store.Article art = s.articles.get(n.articleId);
                    Store.User u = s.users.get(n.from);
                    JsonObject o = new JsonObject();
                    o.addProperty("system_type", n.type);
                    o.addProperty("user_id", n.from);
                    o.addProperty("nickname", u == null ? "" : u.nickname);
                    o.addProperty("avatar", u == null ? "" : u.avatar);
                    o.addProperty("body", n.body);
                    o.addProperty("create_at", n.time);
                    JsonArray ds = new JsonArray();
                    if (art != null) {
                        JsonObject d = new JsonObject();
                        d.addProperty("id", art.id);
                        d.addProperty("body", art.body);
                        d.add("images", Store.images(art.images));
                        ds.add(d);
                    }
                    o.add("discuss", ds);
                    a.add(o);
                    n.read = true;
                }
                send(ctx, wrap("notices", a));
                push(me, counts(me));
                break;
            }
            default:
                break;
        }
    }

    /** HTTP api/chat: removes one user's row of a chat (a new message makes a new row). */
    static boolean delete(int chatId) {
        return entries.remove(chatId) != null;
    }

    static Group group(int a, int b, boolean create) {
        String key = Math.min(a, b) + "-" + Math.max(a, b);
        Group g = groups.get(key);
        if (g == null && create) {
            g = new Group();
            g.id = nextGroup++;
            g.a = Math.min(a, b);
            g.b = Math.max(a, b);
            groups.put(key, g);
        }
        return g;
    }

    static Entry entry(int owner, int groupId) {
        for (Entry e : entries.values()) if (e.owner == owner && e.groupId == groupId) return e;
        Entry e = new Entry();
        e.chatId = nextChat++;
        e.owner = owner;
        e.groupId = groupId;
        entries.put(e.chatId, e);
        return e;
    }

    static JsonObject chatlist(int me) {
        List<Entry> list = new ArrayList<>();
        for (Entry e : entries.values()) if (e.owner == me) list.add(e);
        list.sort((x, y) -> Long.compare(y.last, x.last));
        JsonArray a = new JsonArray();
        for (Entry e : list) {
            Group g = null;
            for (Group x : groups.values()) if (x.id == e.groupId) g = x;
            if (g == null) continue;
            int peer = g.a == me ? g.b : g.a;
            Store.User u = StubServer.store.users.get(peer);
            Msg last = g.msgs.isEmpty() ? null : g.msgs.get(g.msgs.size() - 1);
            JsonObject o = new JsonObject();
            o.addProperty("chat_id", e.chatId);
            o.addProperty("group_id", g.id);
            o.addProperty("send_id", peer);
            o.addProperty("nickname", u == null ? "" : u.nickname);
            o.addProperty("avatar", u == null ? "" : u.avatar);
            o.addProperty("message", last == null ? "" : last.type.equals("text") ? last.text : "[图片]");
            o.addProperty("message_count", e.unread);
            a.add(o);
        }
        return wrap("chatlist", a);
    }

    static int unreadNotices(int user, String kind) {
        int n = 0;
        for (Notice x : notices) if (x.to == user && !x.read && x.type.equals(kind)) n++;
        return n;
    }

    static JsonObject counts(int user) {
        JsonObject d = new JsonObject();
        d.addProperty("fabulous", unreadNotices(user, "fabulous"));
        d.addProperty("comment", unreadNotices(user, "comment"));
        return wrap("counts", d);
    }

    static JsonObject wrap(String type, com.google.gson.JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.add("data", data);
        return o;
    }

    static void push(int user, JsonObject frame) {
        for (Map.Entry<String, Integer> e : new ArrayList<>(socketUser.entrySet())) {
            if (e.getValue() == user) send(sockets.get(e.getKey()), frame);
        }
    }

    static void drop(WsContext ctx) {
        sockets.remove(ctx.sessionId());
        socketUser.remove(ctx.sessionId());
    }

    static void send(WsContext ctx, JsonObject frame) {
        try {
            ctx.send(StubServer.OUT.toJson(frame));
        } catch (Exception e) {
            drop(ctx);
        }
    }
}
