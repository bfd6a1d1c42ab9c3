/*
 * Drives what a reader does with an article, end to end: each test first creates an author, and
 * often uploads and comments, straight over HTTP through the base class helpers, then starts the
 * app logged in as a second phone and acts on that article's home feed row or its detail page.
 * Each test then checks both the views the app updated and what the server itself stored, read
 * back over HTTP. Every test uses its own phone numbers and article bodies, so the rows it finds
 * by body are its own. Network answers arrive in real time while the main looper stays paused, so
 * results are awaited through waitUntil rather than asserted at once. The detail page has to be on
 * top before any helper that taps its views is called.
 */
package com.ralsatix.xiaoxiao;

import android.app.Dialog;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralsatix.xiaoxiao.view.HomeFragment;
import com.ralsatix.xiaoxiao.view.JuBaoFargment;
import com.ralsatix.xiaoxiao.view.OtherZhuyeFargment;
import com.ralsatix.xiaoxiao.view.ShouYeFargment;
import com.ralsatix.xiaoxiao.view.XiangqingFargment;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Base64;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** What a reader does with an article, from a home feed row and its detail page. */
public class ArticleTest extends AppTestBase {
    // ---- helpers

    /** Uploads bytes as the app does (part "file", type 1 image / 2 video): the upload id. */
    static String upload(String token, String name, byte[] bytes, int type) throws Exception {
        // The file goes as an octet-stream part named "file", while type and token travel in the
        // query string rather than as form fields.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", name, RequestBody.create(MediaType.parse("application/octet-stream"), bytes)).build();
        Request r = new Request.Builder().url(server() + "api/upload/save?type=" + type + "&token=" + token).post(body).build();
        // A fresh client is used for each upload; the id is read from data.id, so an answer
        // without a data object throws here.
        return json(new OkHttpClient().newCall(r).execute().body().string()).getAsJsonObject("data").get("id").getAsString();
    }

    /** The feed row of the article with this body, bound again as after scrolling away and back. */
    View rebound(String body) throws Exception {
        RecyclerView rv = waitFrag(ShouYeFargment.class).getView().findViewById(R.id.rv);
        // Rebinding every holder from the adapter's data shows whether the state survives in the
        // data, and not only on the view the click changed.
        rv.getAdapter().notifyDataSetChanged();
        // laidOut is needed because the main looper is paused, so the relayout that
        // notifyDataSetChanged requests would not run on its own.
        return laidOut(rv).findViewHolderForAdapterPosition(position(rv, body)).itemView;
    }


    /** Opens the detail page of the article from its home feed row, loaded. */
    View detail(String phone, String body) throws Exception {
        // The tap goes to the row's text view; the wait below matters because the page fills its
        // views only once its request has been answered.
        homeRow(phone, body).findViewById(R.id.tv_content).performClick();
        View v = waitTop(XiangqingFargment.class).getView();
        waitUntil("detail loaded", () -> text(v, R.id.tv_content).equals(body));
        return v;
    }

    /** Opens the detail menu and answers it. */
    Dialog menu() {
        // click idles the main looper, so the dialog is already shown; getLatestDialog returns the
        // newest one, so opening the menu again yields the new dialog.
        click(R.id.tv_caidan);
        return ShadowDialog.getLatestDialog();
    }

    /** From the article's detail menu, the report screen on its author. */
    void reportScreen(String phone, String body) throws Exception {
        detail(phone, body);
        // ll2 is the menu's report entry.
        menu().findViewById(R.id.ll2).performClick();
        waitTop(JuBaoFargment.class);
    }

    /** The resource Glide has put in an image view (the model of its completed request), else 0. */
    static int icon(View v, int id) throws Exception {
        // The tag holds the request that Glide keeps on the view; its private "model" and "status"
        // fields are read by reflection, so renaming them in the library breaks this helper.
        Object request = v.findViewById(id).getTag();
        Field model = request.getClass().getDeclaredField("model");
        Field status = request.getClass().getDeclaredField("status");
        model.setAccessible(true);
        status.setAccessible(true);
        // String.valueOf lets the status compare by its name; the model is cast to Integer, so
        // this only reads loads of resource ids such as the mipmap icons.
        return "COMPLETE".equals(String.valueOf(status.get(request))) ? (Integer) model.get(request) : 0;
    }

    // ---- like / unlike

    @Test
    public void likeAndUnlikeFlipCountAndIcon() throws Exception {
        // The like comes from a second phone, so the reader is not the article's owner.
        article(user("13830000001")[1], "j18 like me");
        View row = homeRow("13830000002", "j18 like me");
        assertEquals("0", text(row, R.id.tv_dianzan));
        // The icon is awaited rather than asserted, because Glide completes its request only after
        // the looper has run.
        waitUntil("unliked icon", () -> icon(row, R.id.iv_dianzan) == R.mipmap.dianzan);
        row.findViewById(R.id.ll_dianzan).performClick();
        waitUntil("liked", () -> text(row, R.id.tv_dianzan).equals("1") && icon(row, R.id.iv_dianzan) == R.mipmap.dianzan2);
        // user logs the reader in again for a token; the first row of their likes must be this
        // article.
        assertEquals("j18 like me", rows(http("api/fabulous/obtain?token=" + user("13830000002")[1], null))
                .get(0).getAsJsonObject().getAsJsonObject("discuss").get("body").getAsString());
        row.findViewById(R.id.ll_dianzan).performClick();
        // A second click must bring both the count and the icon back.
        waitUntil("unliked", () -> text(row, R.id.tv_dianzan).equals("0") && icon(row, R.id.iv_dianzan) == R.mipmap.dianzan);
    }

    // ---- follow the author

    @Test
    public void followAuthorFromRow() throws Exception {
        // The author is kept as {id, token}, so the id can be compared with the reader's follow
        // list.
        String[] author = user("13830000011");
        article(author[1], "j19 follow me");
        View row = homeRow("13830000012", "j19 follow me");
        assertEquals("+关注", text(row, R.id.btn_share));
        row.findViewById(R.id.btn_share).performClick();
        waitUntil("followed", () -> text(row, R.id.btn_share).equals("已关注"));
        // The label must still read followed after the row is bound again from its data.
        assertEquals("已关注", text(rebound("j19 follow me"), R.id.btn_share));
        assertEquals(author[0], rows(http("api/follow/follow?token=" + user("13830000012")[1], null))
                .get(0).getAsJsonObject().get("id").getAsString());
    }

    @Test
    public void followAnswerWithoutCodeIsRefused() throws Exception {
        article(user("13830000013")[1], "j19 no code");
        View row = homeRow("13830000014", "j19 no code");
        // BASE_URL is repointed only after the feed has loaded, so later requests, the follow
        // among them, get a body with just a msg; the app must show that msg and keep the button
        // unchanged.
        HttpServer other = answering("{\"msg\":\"稍后再试\"}");
        row.findViewById(R.id.btn_share).performClick();
        waitToast("稍后再试");
        assertEquals("+关注", text(row, R.id.btn_share));
        // Stopping at the end frees the port; the test does not restore BASE_URL.
        other.stop(0);
    }

    // ---- forward

    @Test
    public void forwardShowsNewCount() throws Exception {
        article(user("13830000021")[1], "j20 forward me");
        View row = homeRow("13830000022", "j20 forward me");
        assertEquals("0", text(row, R.id.tv_zhuanfa));
        row.findViewById(R.id.ll_zhuanfa).performClick();
        // The count goes from "0" to "1", and a success toast must follow.
        waitUntil("forwarded", () -> text(row, R.id.tv_zhuanfa).equals("1"));
        waitToast("转发成功");
    }

    // ---- media in rows

    @Test
    public void imageRowPreviewsAndVideoRowGetsItsUrl() throws Exception {
        String[] author = user("13830000031");
        // The video upload sends the PNG bytes under an .mp4 name with type 2; only the stored
        // path and the player's url are checked, not playback.
        String video = article(author[1], "j21 video", "images", upload(author[1], "clip.mp4", PNG, 2));
        // Two image ids joined by a comma make up the article's images field.
        article(author[1], "j21 images", "images", upload(author[1], "a.png", PNG, 1) + "," + upload(author[1], "b.png", PNG, 1));
        RecyclerView imgs = homeRow("13830000032", "j21 images").findViewById(R.id.rv_imgs);
        waitUntil("two images", () -> imgs.getChildCount() == 2);
        // Tapping the second cell must open a preview whose pager holds both images and starts at
        // index 1.
        imgs.getChildAt(1).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        ViewPager pager = preview.findViewById(R.id.picture_preview_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        StandardGSYVideoPlayer player = feedRow("j21 video").findViewById(R.id.detail_player);
        // The player keeps its url in a private field, read here by reflection.
        Field url = StandardGSYVideoPlayer.class.getDeclaredField("url");
        url.setAccessible(true);
        // The server's stored path of the first image entry must be the exact string the row
        // handed to its player.
        String path = json(http("api/discuss/read/" + video, null)).getAsJsonObject("data")
                .getAsJsonArray("images").get(0).getAsJsonObject().get("path").getAsString();
        assertTrue(path.endsWith("clip.mp4"));
        assertEquals(path, url.get(player));
    }

    // ---- detail

    @Test
    public void detailShowsBodyMediaAuthorAndDecodedComments() throws Exception {
        String[] author = user("13830000041");
        String id = article(author[1], "j22 detail", "images", upload(author[1], "d.png", PNG, 1));
        // The comment body is sent Base64-encoded, and the page must show it decoded.
        http("api/user/comment/save", new FormBody.Builder().add("token", author[1]).add("comment_id", id)
                .add("body", Base64.getEncoder().encodeToString("好文章".getBytes("UTF-8"))).build());
        View v = detail("13830000042", "j22 detail");
        // The expected name ends in the author's phone's last four digits.
        assertEquals("用户0041", text(v, R.id.tv_name));
        assertEquals(1, ((RecyclerView) find(R.id.rv_imgs)).getAdapter().getItemCount());
        assertEquals("评论 1", text(v, R.id.tv_pinglun));
        RecyclerView comments = find(R.id.rv_pinglun);
        waitUntil("comment row", () -> comments.getChildCount() == 1);
        assertEquals("好文章", text(comments.getChildAt(0), R.id.tv_content));
    }

    @Test
    public void detailTappedOrLeftBeforeItsPostArrives() throws Exception {
        article(user("13830000043")[1], "j22 early");
        // performClick does not idle the looper, so the taps below reach the page before it has
        // entered.
        homeRow("13830000044", "j22 early").findViewById(R.id.tv_content).performClick();
        // the page asks for its post once it has entered: these taps come first
        find(R.id.iv_head).performClick();
        type(R.id.et, "抢先");
        find(R.id.tv_fasong).performClick();
        // The back press is posted, so it runs during waitTop's first idle, before the post's
        // answer is handled.
        backWhileLoading();
        waitTop(HomeFragment.class);
        // Late answers for the page that was left reach their handlers here, before the feed is
        // used again.
        settle();
        feedRow("j22 early").findViewById(R.id.tv_content).performClick();
        View v = waitTop(XiangqingFargment.class).getView();
        waitUntil("detail loaded", () -> text(v, R.id.tv_content).equals("j22 early"));
        // Once the post has loaded, the author's head must open their page.
        click(R.id.iv_head);
        waitTop(OtherZhuyeFargment.class);
    }

    @Test
    public void videoStopsWhenTheDetailIsLeft() throws Exception {
        String[] author = user("13830000045");
        article(author[1], "j22 video", "images", upload(author[1], "v.mp4", PNG, 2));
        detail("13830000046", "j22 video");
        ((ViewGroup) find(R.id.detail_player)).getChildAt(1).performClick(); // its start button
        // GSYVideoManager's private "playing" field is read by reflection; it must be set once
        // playback starts and cleared after back.
        Field playing = GSYVideoManager.class.getDeclaredField("playing");
        playing.setAccessible(true);
        assertNotNull(playing.get(GSYVideoManager.instance()));
        activity.onBackPressed();
        waitTop(HomeFragment.class);
        assertNull(playing.get(GSYVideoManager.instance()));
    }

    // ---- comment

    @Test
    public void commentIsSentEncodedAndListed() throws Exception {
        String id = article(user("13830000051")[1], "j23 comment");
        View v = detail("13830000052", "j23 comment");
        type(R.id.et, "说得好");
        click(R.id.tv_fasong);
        RecyclerView comments = find(R.id.rv_pinglun);
        // Exactly one comment row must appear, holding the typed text.
        waitUntil("comment listed", () -> comments.getChildCount() == 1
                && text(comments.getChildAt(0), R.id.tv_content).equals("说得好"));
        // The input box is cleared after sending.
        assertEquals("", text(v, R.id.et));
        String sent = json(http("api/discuss/read/" + id, null)).getAsJsonObject("data").getAsJsonArray("comments")
                .get(0).getAsJsonObject().get("body").getAsString();
        // The MIME decoder accepts line breaks inside the encoded text, which the basic decoder
        // would reject.
        assertEquals("说得好", new String(Base64.getMimeDecoder().decode(sent), "UTF-8"));
    }

    @Test
    public void emptyCommentIsRefused() throws Exception {
        String id = article(user("13830000053")[1], "j23 empty");
        detail("13830000054", "j23 empty");
        // With the box left empty, the send tap must give a toast and store nothing on the server.
        click(R.id.tv_fasong);
        waitToast("请输入内容");
        settle();
        assertEquals(0, json(http("api/discuss/read/" + id, null)).getAsJsonObject("data").getAsJsonArray("comments").size());
    }

    // ---- detail menu

    @Test
    public void menuTogglesBlacklistAndOpensReport() throws Exception {
        String[] author = user("13830000061");
        article(author[1], "j24 menu");
        detail("13830000062", "j24 menu");
        // user logs the reader in again; this path lists their blacklist.
        String blacks = "api/black/index?token=" + user("13830000062")[1];
        Dialog menu = menu();
        assertEquals("加入黑名单", ((TextView) menu.findViewById(R.id.tv_heimingdan)).getText().toString());
        menu.findViewById(R.id.ll1).performClick();
        // The menu closes before the server's list is read.
        waitUntil("menu closed", () -> !menu.isShowing());
        assertEquals(author[0], rows(http(blacks, null)).get(0).getAsJsonObject()
                .getAsJsonObject("users").get("id").getAsString());
        Dialog again = menu();
        // The reopened menu offers removal, so the app tracks the new state, and a second tap must
        // empty the list.
        assertEquals("移出黑名单", ((TextView) again.findViewById(R.id.tv_heimingdan)).getText().toString());
        again.findViewById(R.id.ll1).performClick();
        waitUntil("menu closed", () -> !again.isShowing());
        assertEquals(0, rows(http(blacks, null)).size());
        // A third menu opens the report screen.
        menu().findViewById(R.id.ll2).performClick();
        waitTop(JuBaoFargment.class);
    }

    // ---- report a user

    @Test
    public void reportWithTextAndImagesIsStored() throws Exception {
        String[] author = user("13830000071");
        article(author[1], "j26 report");
        reportScreen("13830000072", "j26 report");
        type(R.id.et_text, "发广告");
        RecyclerView grid = find(R.id.recycler);
        // Before anything is picked, the grid holds a single cell, the one that adds pictures.
        waitUntil("add cell", () -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        // Tapping that cell starts the picker, and pick writes the files, ticks them and delivers
        // the result back to the activity.
        pick(Environment.DIRECTORY_PICTURES, "r1.png", "r2.png");
        waitUntil("two picked", () -> text(top().getView(), R.id.tv_num).equals("2/9张"));
        // Submitting must return to the detail page.
        click(R.id.tv_next);
        waitTop(XiangqingFargment.class);
        JsonObject r = null;
        // Among all stored reports, the one whose report_id is the author's id is kept; the last
        // match wins, and with none, r stays null and the asserts throw.
        for (JsonElement e : JsonParser.parseString(http("stub/reports", null)).getAsJsonArray()) {
            if (e.getAsJsonObject().get("report_id").getAsString().equals(author[0])) {
                r = e.getAsJsonObject();
            }
        }
        assertEquals("发广告", r.get("body").getAsString());
        // The stored images are one comma-separated string with two entries.
        assertEquals(2, r.get("images").getAsString().split(",").length);
    }

    @Test
    public void reportNeedsTextAndImages() throws Exception {
        article(user("13830000073")[1], "j26 mistakes");
        reportScreen("13830000074", "j26 mistakes");
        // Text is checked before images: the first submit must fail on text, the second on images.
        click(R.id.tv_next);
        waitToast("请填写内容");
        type(R.id.et_text, "发广告");
        click(R.id.tv_next);
        waitToast("请选择图片");
    }
}
