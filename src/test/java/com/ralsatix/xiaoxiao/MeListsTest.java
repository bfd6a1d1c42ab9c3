/*
 * Drives the Me tab's list screens end to end against the test server. Each test first seeds data
 * through API calls made as one user, then opens a Me tab row with meRow and waits for the
 * expected fragment to be on top. It then counts rows, taps inside them and re-queries the server
 * to confirm each change. Paged lists get eleven entries, so both a first page of ten and a second
 * page after loadMore can be seen.
 */
package com.ralsatix.xiaoxiao;

import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.ralsatix.xiaoxiao.view.FensiFargment;
import com.ralsatix.xiaoxiao.view.Guanyu2Fargment;
import com.ralsatix.xiaoxiao.view.GuanzhuderenFargment;
import com.ralsatix.xiaoxiao.view.HomeFragment;
import com.ralsatix.xiaoxiao.view.LaheiFargment;
import com.ralsatix.xiaoxiao.view.OtherZhuyeFargment;
import com.ralsatix.xiaoxiao.view.SucaiHaveTitleFargment;
import com.ralsatix.xiaoxiao.view.SucaiHaveTitleFargment2;
import com.ralsatix.xiaoxiao.view.WentiFargment;
import com.ralsatix.xiaoxiao.view.WentiXQFargment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab's lists and pages, opened from its rows. */
public class MeListsTest extends AppTestBase {

    /** The "data" object of a paged answer. */
    static JsonObject pageOf(String json) {
        // Tests read the "total" field of this object to learn how many entries the server holds,
        // independent of how many rows the screen shows.
        return json(json).getAsJsonObject("data");
    }

    /**
     * Starts the refresh layout's load-more, which makes the list fetch its next page; callers
     * then wait for the row count to grow.
     */
    void loadMore() {
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) find(R.id.sr)).autoLoadMore();
    }

    /** Eleven other users, so a list of them needs two pages. */
    static String[][] others(int from) throws Exception {
        // Eleven is one more than the ten rows a first page shows, so the last user appears only
        // after loadMore. Phones are the prefix followed by from+i, so from 100 gives the suffixes
        // 100 to 110; each test passes its own from, so no two tests share these users.
        String[][] u = new String[11][];
        for (int i = 0; i < 11; i++) u[i] = user("13850000" + (from + i));
        return u;
    }

    @Test
    public void followingListPagesUnfollowsAndOpensProfile() throws Exception {
        String[] me = user("13850000001");
        for (String[] o : others(100)) api("api/follow/save", me[1], "follow_id", o[0], "follow_type", "user");
        meRow("13850000001", R.id.ll_guanzhu);
        waitTop(GuanzhuderenFargment.class);
        waitUntil("first page", () -> count(R.id.rv) == 10);
        loadMore();
        waitUntil("second page", () -> count(R.id.rv) == 11);
        // The name is kept so the wait below can tell that the tapped row was removed, not only
        // that the count dropped.
        String gone = text(row(R.id.rv, 0), R.id.tv_name);
        row(R.id.rv, 0).findViewById(R.id.tv_guanzhu).performClick();
        // Eleven rows minus the unfollowed one leaves ten, and the first row must now be a
        // different user.
        waitUntil("unfollowed row gone", () -> count(R.id.rv) == 10 && !text(row(R.id.rv, 0), R.id.tv_name).equals(gone));
        assertEquals(10, pageOf(api("api/follow/follow", me[1])).get("total").getAsInt());
        row(R.id.rv, 0).findViewById(R.id.iv_head).performClick();
        waitTop(OtherZhuyeFargment.class);
    }

    @Test
    public void fansListPagesFollowsBackAndOpensProfile() throws Exception {
        String[] me = user("13850000002");
        String[][] fans = others(200);
        // Here each other user follows me, so my fans list holds eleven and my following total
        // starts at 0.
        for (String[] o : fans) api("api/follow/save", o[1], "follow_id", me[0], "follow_type", "user");
        meRow("13850000002", R.id.ll_fensi);
        waitTop(FensiFargment.class);
        waitUntil("first page", () -> count(R.id.rv) == 10);
        loadMore();
        waitUntil("second page", () -> count(R.id.rv) == 11);
        row(R.id.rv, 0).findViewById(R.id.tv_guanzhu).performClick();
        // Tapping follow on a fan row follows that user back, so my following total on the server
        // goes from 0 to 1.
        waitUntil("followed back", () -> pageOf(api("api/follow/follow", me[1])).get("total").getAsInt() == 1);
        // After following back, the list reloads from its first page, so it shows ten rows again
        // instead of eleven.
        waitUntil("list reloaded", () -> count(R.id.rv) == 10);
        row(R.id.rv, 0).findViewById(R.id.iv_head).performClick();
        waitTop(OtherZhuyeFargment.class);
    }

    @Test
    public void blacklistRemovesARow() throws Exception {
        String[] me = user("13850000003");
        for (String[] o : new String[][]{user("13850000300"), user("13850000301")}) {
            api("api/black/save", me[1], "black_id", o[0]);
        }
        meRow("13850000003", R.id.rl8);
        waitTop(LaheiFargment.class);
        waitUntil("two rows", () -> count(R.id.rv) == 2);
        row(R.id.rv, 0).findViewById(R.id.tv_yichu).performClick();
        waitUntil("one row", () -> count(R.id.rv) == 1);
        assertEquals(1, pageOf(api("api/black/index", me[1])).get("total").getAsInt());
    }

    @Test
    public void myPostsAndMyIdeas() throws Exception {
        String[] me = user("13850000004");
        // parent_id 1 makes a post and 45 an idea, so each of the two lists opened below should
        // hold exactly one article.
        article(me[1], "我的帖子", "parent_id", "1");
        article(me[1], "我的想法", "parent_id", "45");
        meRow("13850000004", R.id.ll_fabu);
        waitTop(SucaiHaveTitleFargment2.class);
        waitUntil("my post", () -> count(R.id.rv) == 1 && text(row(R.id.rv, 0), R.id.tv_content).equals("我的帖子"));
        // Back returns to the Me tab on HomeFragment, from which the second row is opened.
        activity.onBackPressed();
        waitTop(HomeFragment.class);
        click(R.id.ll_xiangfa);
        waitTop(SucaiHaveTitleFargment2.class);
        waitUntil("my idea", () -> count(R.id.rv) == 1 && text(row(R.id.rv, 0), R.id.tv_content).equals("我的想法"));
    }

    @Test
    public void myLikesAndMyComments() throws Exception {
        String[] author = user("13850000400");
        // article returns the new article's id, which the like and comment calls below use as
        // their target.
        String liked = article(author[1], "被赞的", "parent_id", "1");
        String commented = article(author[1], "被评的", "parent_id", "1");
        String[] me = user("13850000005");
        api("api/cleckfabulous", me[1], "fabulous_id", liked);
        api("api/user/comment/save", me[1], "comment_id", commented, "body", "5aW9");
        meRow("13850000005", R.id.rl5);
        waitTop(SucaiHaveTitleFargment.class);
        waitUntil("my like", () -> count(R.id.rv) == 1 && text(row(R.id.rv, 0), R.id.tv_content).equals("被赞的"));
        activity.onBackPressed();
        waitTop(HomeFragment.class);
        click(R.id.rl4);
        waitTop(SucaiHaveTitleFargment.class);
        waitUntil("my comment", () -> count(R.id.rv) == 1 && text(row(R.id.rv, 0), R.id.tv_content).equals("被评的"));
    }

    @Test
    public void aboutShowsTheServersText() throws Exception {
        meRow("13850000006", R.id.rl6);
        waitTop(Guanyu2Fargment.class);
        WebView web = find(R.id.webview);
        // The about page loads the server's text into the WebView; the shadow records the last
        // data loaded, so the test polls it for the expected text.
        waitUntil("about text", () -> shadowOf(web).getLastLoadData().data.contains("校园社区"));
    }

    @Test
    public void helpPagesAndOpensDetail() throws Exception {
        meRow("13850000007", R.id.rl7);
        waitTop(WentiFargment.class);
        waitUntil("first page", () -> count(R.id.rv) == 10);
        loadMore();
        waitUntil("second page", () -> count(R.id.rv) > 10);
        // Row 10 is the first row of the second page, so opening it shows that items loaded later
        // also link to their detail page with the same title.
        String title = text(row(R.id.rv, 10), R.id.tv);
        row(R.id.rv, 10).performClick();
        waitTop(WentiXQFargment.class);
        assertEquals(title, text(R.id.tv_title));
        assertTrue(text(R.id.tv_content).length() > 0);
    }
}
