/*
 * Drives the messages tab and the chat screen while other users act through the server's
 * websocket. Each Peer logs in over HTTP, opens its own OkHttp websocket with its token and
 * records every text frame it receives. Peer.send follows each frame with a chatlist request and
 * waits for that answer, so a peer's likes, comments and messages are handled before the test goes
 * on. Every Peer is kept in peers, and closePeers closes each socket after every test. Tests then
 * start the app for another phone and assert on badges, list rows, toasts and which fragment is on
 * top.
 */
package com.ralsatix.xiaoxiao;

import android.os.Environment;
import android.util.Base64;
import android.view.View;

import com.ralsatix.xiaoxiao.view.DuihuaFargment;
import com.ralsatix.xiaoxiao.view.HomeFragment;
import com.ralsatix.xiaoxiao.view.OtherZhuyeFargment;
import com.ralsatix.xiaoxiao.view.XiangqingFargment;
import com.ralsatix.xiaoxiao.view.XitongxiaoxiFargment;

import org.junit.After;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The messages tab, deleting a chat, like/comment notices and a chat, with a second user on the socket. */
public class ChatTest extends AppTestBase {
    /**
     * Filled as Peers are built; closePeers walks it after each test.
     */
    private final List<Peer> peers = new CopyOnWriteArrayList<>();

    /** A second user: logged in over HTTP, on the chat socket with the frames the app sends. */
    class Peer extends WebSocketListener {
        final String id, token, nickname;
        /**
         * OkHttp calls onMessage on its own thread while the test thread reads this list, hence a
         * copy-on-write list.
         */
        final List<String> frames = new CopyOnWriteArrayList<>();
        final WebSocket ws;

        Peer(String phone) throws Exception {
            String[] u = user(phone);
            id = u[0];
            token = u[1];
            // The server's nickname for this user, which later assertions expect in chat rows and
            // notice tips.
            nickname = serverUser(id).get("nickname").getAsString();
            ws = new OkHttpClient().newWebSocket(new Request.Builder()
                    .url(server().replace("http", "ws") + "socket?token=" + token).build(), this);
            peers.add(this);
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            frames.add(text);
        }

        /** Sends a frame, then waits until the server has handled it (its answer to a chat list request follows). */
        void send(String frame) throws Exception {
            // Counted before sending, so only frames arriving after this call can end the wait.
            final int n = frames.size();
            ws.send(frame);
            ws.send("{\"type\":\"chatlist\"}");
            // Passes when a new frame has arrived and the latest one is a chatlist answer, which
            // the server sends after handling the frame before it.
            waitUntil("server handled " + frame, () -> frames.size() > n && frames.get(frames.size() - 1).contains("\"chatlist\""));
        }

        void say(String to, String type, String message) throws Exception {
            // Fields are put into the JSON unescaped, so to and message must hold no quote or
            // backslash.
            send("{\"type\":\"send\",\"send_id\":\"" + to + "\",\"group_id\":\"0\",\"message_type\":\"" + type + "\",\"message\":\"" + message + "\"}");
        }

        /** Likes (or comments on) an article over HTTP and sends the notice frame, as the app does. */
        void notice(String article, String kind, String body) throws Exception {
            // Only "fabulous" goes to the like endpoint; any other kind saves a comment with body
            // in the query.
            if (kind.equals("fabulous")) {
                http("api/cleckfabulous?token=" + token + "&fabulous_id=" + article, null);
            } else {
                http("api/user/comment/save?token=" + token + "&comment_id=" + article + "&body=" + body, null);
            }
            send("{\"type\":\"system\",\"body\":\"" + body + "\",\"system_id\":\"" + article + "\",\"system_type\":\"" + kind + "\"}");
        }

        /**
         * A substring match over every frame received so far.
         */
        boolean got(String text) {
            for (String f : frames) if (f.contains(text)) return true;
            return false;
        }
    }

    @After
    public void closePeers() {
        // Code 1000 is a normal websocket closure.
        for (Peer p : peers) p.ws.close(1000, null);
    }

    private String myId() {
        // The logged-in app user's id, used as send_id so peer messages reach the app user.
        return activity.getLoginBean().getData().getId();
    }

    /** Starts the app for phone and opens the messages tab. */
    private void messagesTab(String phone) throws Exception {
        homeTabs(phone);
        click(R.id.home_rl_xiaoxi);
    }

    private boolean badge(int id, String n) {
        View v = find(id);
        // A badge counts only while visible and showing exactly n.
        return v.getVisibility() == View.VISIBLE && n.equals(text(id));
    }

    @Test
    public void messagesTabListsChatsAndKeepsBadges() throws Exception {
        String art = article(user("13860000001")[1], "t6", "parent_id", "45");
        Peer b = new Peer("13860000002");
        // The like is sent before the app starts, so its badge must come from what the app gets on
        // connecting.
        b.notice(art, "fabulous", "");
        messagesTab("13860000001");
        waitUntil("like badge 1 on connect", () -> badge(R.id.tv_num_zan, "1"));
        // With only a like pending, the comment badge stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_num_pinglun).getVisibility());
        // NO_WRAP keeps the Base64 text free of line breaks, which would break the JSON frame.
        b.notice(art, "comment", Base64.encodeToString("好文".getBytes("UTF-8"), Base64.NO_WRAP));
        waitUntil("comment badge 1", () -> badge(R.id.tv_num_pinglun, "1"));
        b.say(myId(), "text", "在吗");
        waitUntil("chat row", () -> count(R.id.rv) == 1 && text(row(R.id.rv, 0), R.id.tv_content).equals("在吗"));
        assertEquals(b.nickname, text(row(R.id.rv, 0), R.id.tv_name));
    }

    @Test
    public void deleteChat() throws Exception {
        Peer b = new Peer("13860000012");
        messagesTab("13860000011");
        b.say(myId(), "text", "删我");
        waitUntil("chat row", () -> count(R.id.rv) == 1);
        row(R.id.rv, 0).findViewById(R.id.tv_shanchu).performClick();
        waitToast("删除成功");
        assertEquals(0, count(R.id.rv));
        // The app user's own socket asks for the chat list and must get an empty one, so the
        // delete reached the server and not just the screen.
        Peer me = new Peer("13860000011");
        me.send("{\"type\":\"chatlist\"}");
        assertTrue(me.got("{\"type\":\"chatlist\",\"data\":[]}"));
    }

    @Test
    public void deleteTwoChatsQuickly() throws Exception {
        Peer b = new Peer("13860000013");
        Peer c = new Peer("13860000014");
        messagesTab("13860000015");
        b.say(myId(), "text", "一");
        c.say(myId(), "text", "二");
        waitUntil("two chat rows", () -> count(R.id.rv) == 2);
        // Held before the first delete so the second tap hits that same row after the list
        // changes.
        View second = row(R.id.rv, 1);
        row(R.id.rv, 0).findViewById(R.id.tv_shanchu).performClick();
        Thread.sleep(500); // the first answer is in, not yet handled, before the second tap
        second.findViewById(R.id.tv_shanchu).performClick();
        waitUntil("both removed", () -> count(R.id.rv) == 0);
    }

    @Test
    public void screensLeftBeforeTheirAnswers() throws Exception {
        Peer b = new Peer("13860000052");
        messagesTab("13860000051");
        b.say(myId(), "text", "在吗");
        waitUntil("chat row", () -> count(R.id.rv) == 1);
        find(R.id.ll_zan).performClick();
        // Back is pressed while the notice list is still loading; home must come back.
        backWhileLoading();
        waitTop(HomeFragment.class);
        row(R.id.rv, 0).findViewById(R.id.rl_item).performClick();
        backWhileLoading();
        waitTop(HomeFragment.class);
        // answers come in order: once this history shows, the two above were handled
        row(R.id.rv, 0).findViewById(R.id.rl_item).performClick();
        waitTop(DuihuaFargment.class);
        waitUntil("history", () -> count(R.id.msg_list) == 1);
    }

    @Test
    public void noticesOpenPostAndProfile() throws Exception {
        String art = article(user("13860000021")[1], "t6", "parent_id", "45");
        Peer b = new Peer("13860000022");
        b.notice(art, "fabulous", "");
        b.notice(art, "comment", Base64.encodeToString("好文".getBytes("UTF-8"), Base64.NO_WRAP));
        messagesTab("13860000021");
        click(R.id.ll_zan);
        waitTop(XitongxiaoxiFargment.class);
        waitUntil("like row", () -> count(R.id.rv) == 1);
        // The like tip is the liker's nickname followed by "赞了这条内容".
        assertEquals(b.nickname + "赞了这条内容", text(row(R.id.rv, 0), R.id.tv_tip));
        row(R.id.rv, 0).performClick();
        // The detail screen's "data" argument is the liked article's id.
        assertEquals(art, waitTop(XiangqingFargment.class).getArguments().getString("data"));
        waitUntil("detail", () -> text(R.id.tv_content).length() > 0);
        activity.onBackPressed();
        // Two presses: one closes the detail, one the notice list.
        activity.onBackPressed();
        waitTop(HomeFragment.class);
        click(R.id.ll_pinglun);
        waitTop(XitongxiaoxiFargment.class);
        waitUntil("comment row", () -> count(R.id.rv) == 1);
        // The tip shows the decoded comment text, "好文", although Base64 was sent.
        assertEquals(b.nickname + "好文", text(row(R.id.rv, 0), R.id.tv_tip));
        row(R.id.rv, 0).findViewById(R.id.iv_head).performClick();
        // Tapping the avatar opens the commenter's profile, with the peer's id as "data".
        assertEquals(b.id, waitTop(OtherZhuyeFargment.class).getArguments().getString("data"));
    }

    /** Opens the chat that the peer starts with a first message. */
    private Peer openChat(String phone, String peerPhone) throws Exception {
        // The peer connects before the app; its first message arrives with the messages tab open.
        Peer b = new Peer(peerPhone);
        messagesTab(phone);
        b.say(myId(), "text", "在吗");
        waitUntil("chat row", () -> count(R.id.rv) == 1);
        row(R.id.rv, 0).findViewById(R.id.rl_item).performClick();
        waitTop(DuihuaFargment.class);
        // The history must hold only the peer's first message.
        waitUntil("history", () -> count(R.id.msg_list) == 1 && text(row(R.id.msg_list, 0), R.id.tv_msg).equals("在吗"));
        return b;
    }

    @Test
    public void chatHistorySendTextAndPictureReceiveLive() throws Exception {
        Peer b = openChat("13860000031", "13860000032");
        type(R.id.et, "你好");
        click(R.id.tv_fasong);
        waitUntil("peer got text", () -> b.got("\"message\":\"你好\""));
        // Two rows: the peer's first message and the one just sent.
        assertEquals(2, count(R.id.msg_list));

        click(R.id.tv_tupian);
        pick(Environment.DIRECTORY_PICTURES, "t6.png");
        // A picture goes out as a URL under the server's files path, with message_type "image".
        waitUntil("peer got picture url", () -> b.got("\"message\":\"" + server() + "files/"));
        assertTrue(b.got("\"message_type\":\"image\""));
        assertEquals(3, count(R.id.msg_list));

        b.say(myId(), "text", "收到");
        // Row 0 holds the newest message here, four in all.
        waitUntil("live message", () -> count(R.id.msg_list) == 4 && text(row(R.id.msg_list, 0), R.id.tv_msg).equals("收到"));
    }

    @Test
    public void emptyTextIsRefused() throws Exception {
        openChat("13860000041", "13860000042");
        // The send button is hidden while the input is empty; its click still checks.
        top().getView().findViewById(R.id.tv_fasong).performClick();
        waitToast("请输入内容");
        // Still one row: nothing was added for the empty input.
        assertEquals(1, count(R.id.msg_list));
    }
}
