/*
 * Checks the category list screens against posts made over HTTP. Each test publishes a pair of
 * articles per category title, one carrying the fixed point and one with no place. It then starts
 * the app for another phone with that same point set on the activity, opens a screen and reads the
 * article bodies out of each page's RecyclerView. Pages are found through child, which polls a
 * parent's child fragments either by class or by the category id kept in the "data" argument.
 * filters taps the filter labels in a fixed order and, after every tap, waits until each page
 * again holds the near post and holds or lacks the far one.
 */
package com.ralsatix.xiaoxiao;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ralsatix.xiaoxiao.net.bean.DizhiBean;
import com.ralsatix.xiaoxiao.net.bean.HaveTabBean;
import com.ralsatix.xiaoxiao.utils.BiaoqianUtils;
import com.ralsatix.xiaoxiao.view.BaseFragment;
import com.ralsatix.xiaoxiao.view.ChuangyebangFargment;
import com.ralsatix.xiaoxiao.view.GuanZhuFargment;
import com.ralsatix.xiaoxiao.view.Have1TabFargment;
import com.ralsatix.xiaoxiao.view.HaveTabFargment;
import com.ralsatix.xiaoxiao.view.HomeFragment;
import com.ralsatix.xiaoxiao.view.NoTabListFargment;
import com.ralsatix.xiaoxiao.view.ShouYeTabFargment;
import com.ralsatix.xiaoxiao.view.XiangfaFargment;
import com.ralsatix.xiaoxiao.view.XuexiFargment;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The category lists list what was posted in their categories, and their filters
 * 同城 (only posts near the stored point), 推荐 and 最热 reload them.
 */
public class CategoryListTest extends AppTestBase {
    /**
     * Author of the posts in every test; the app itself is always started under a different phone.
     */
    private static final String POSTER = "13820000100";
    /**
     * Used both on the near articles and on the activity's DizhiBean, so the near post sits
     * exactly at the stored point while the far one has none.
     */
    private static final double LAT = 45.75, LNG = 126.65;

    /** Posts two articles of mark in the category titled title: "mark near" at the point, "mark far" with no place. */
    private static void post(String token, String title, String mark) throws Exception {
        // Stays null if no tree entry has the title; if several match, the last one wins.
        String id = null;
        for (JsonElement e : JsonParser.parseString(http("api/discuss/tree", null)).getAsJsonObject().getAsJsonArray("data")) {
            if (e.getAsJsonObject().get("title").getAsString().equals(title)) id = e.getAsJsonObject().get("id").getAsString();
        }
        article(token, mark + " far", "parent_id", id);
        // Coordinates go out as text built from the doubles, e.g. "126.65" and "45.75".
        article(token, mark + " near", "parent_id", id, "longitude", "" + LNG, "latitude", "" + LAT);
    }

    /** Starts the app for phone with a point stored as XuanDiZhiFragment stores it. */
    private void home(String phone) throws Exception {
        start(phone);
        // Waits for the home screen and its tab child to have views before the point is set.
        Fragment home = waitTop(HomeFragment.class);
        child(home, ShouYeTabFargment.class);
        DizhiBean d = new DizhiBean();
        // LocationBean is given LNG first, then LAT; "哈尔滨" is the city later expected in tv_dizhi.
        d.setResult(new DizhiBean.ResultBean(new DizhiBean.ResultBean.LocationBean(LNG, LAT), new DizhiBean.ResultBean.AddressComponentBean("哈尔滨")));
        activity.setDizhiBean(d);
    }

    /** The article bodies a screen's or page's list holds. */
    private static List<String> pageBodies(Fragment page) throws Exception {
        // Looks up rv inside this fragment's own view, so two pages of one pager are read
        // separately.
        return bodies(page.getView().findViewById(R.id.rv));
    }

    /**
     * Passes once the list holds "<mark> near" and holds "<mark> far" exactly when far is true;
     * e.g. far=false with ["J9买 near", "J9买 far"] keeps waiting. Matches are whole bodies, so "J13
     * unfollowed near" never counts as "J13 near".
     */
    private void shows(Fragment page, String mark, boolean far) throws Exception {
        waitUntil(mark + (far ? " both" : " near only"), () -> {
            List<String> r = pageBodies(page);
            return r.contains(mark + " near") && r.contains(mark + " far") == far;
        });
    }

    /** Waits for the child fragment of parent of the given class, or whose argument is the category id of a title. */
    private Fragment child(Fragment parent, Object which) throws Exception {
        // A one-slot array, because the lambda can only capture effectively final locals.
        Fragment[] got = new Fragment[1];
        waitUntil("page " + which, () -> {
            for (Fragment f : parent.getChildFragmentManager().getFragments()) {
                // Only fragments with a view count; a String is turned into its category id and
                // compared as text with the "data" argument, and the last match wins.
                if (f.getView() != null && (which instanceof Class ? ((Class<?>) which).isInstance(f)
                        : ("" + BiaoqianUtils.getBiaoqianIDByName((String) which)).equals(f.getArguments().getString("data")))) got[0] = f;
            }
            return got[0] != null;
        });
        return got[0];
    }

    /** Each page lists both posts of its mark; 同城 keeps the near one only, 推荐 and 最热 bring both back. */
    private void filters(Fragment[] pages, String... marks) throws Exception {
        // Before any tap, every page must list both posts.
        for (int i = 0; i < pages.length; i++) shows(pages[i], marks[i], true);
        int[] taps = {R.id.tv_biaoqian3, R.id.tv_biaoqian1, R.id.tv_biaoqian3, R.id.tv_biaoqian2};
        for (int t = 0; t < taps.length; t++) {
            click(taps[t]);
            // Even taps (tv_biaoqian3) expect the near post only, odd taps both; every page is
            // checked after every tap, not just the one on screen.
            for (int i = 0; i < pages.length; i++) shows(pages[i], marks[i], t % 2 == 1);
        }
    }

    /**
     * Waits for the tile to be shown before clicking it.
     */
    private void tile(int id) throws Exception {
        waitShown(id);
        click(id);
    }

    @Test
    public void tilesOpenTheirListsAndFiltersReload() throws Exception {
        // The second element of user's result is the login token.
        String token = user(POSTER)[1];
        String[] titles = {"兼职", "招聘", "培训", "玩乐", "活动"};
        // Paired with titles by index, e.g. ll2 opens the 兼职 list and must show J8兼职.
        int[] tiles = {R.id.ll2, R.id.ll3, R.id.ll5, R.id.ll6, R.id.ll7};
        for (String t : titles) post(token, t, "J8" + t);
        home("13820000001");
        for (int i = 0; i < tiles.length; i++) {
            tile(tiles[i]);
            shows(waitTop(NoTabListFargment.class), "J8" + titles[i], true);
            // The next title's far post must be absent, e.g. for i=4, (4+1)%5=0 checks that 兼职 is
            // not in the 活动 list.
            assertFalse(pageBodies(top()).contains("J8" + titles[(i + 1) % 5] + " far"));
            click(R.id.rl_cancel);
            waitTop(HomeFragment.class);
        }
        tile(R.id.ll1);
        NoTabListFargment all = waitTop(NoTabListFargment.class);
        assertEquals("哈尔滨", text(R.id.tv_dizhi));
        // ll1 opens a mixed list, so the same fragment is passed twice to check two categories'
        // posts on it.
        filters(new Fragment[]{all, all}, "J8玩乐", "J8活动");
    }

    @Test
    public void buySellTabsAndFilters() throws Exception {
        String token = user(POSTER)[1];
        post(token, "买", "J9买");
        post(token, "卖", "J9卖");
        home("13820000002");
        tile(R.id.ll4);
        HaveTabFargment f = waitTop(HaveTabFargment.class);
        click(R.id.tv_kaozheng);
        // tv_kaozheng moves the pager to its second page, index 1.
        assertEquals(1, ((ViewPager) find(R.id.vp)).getCurrentItem());
        filters(new Fragment[]{child(f, "买"), child(f, "卖")}, "J9买", "J9卖");
    }

    @Test
    public void startupBoardThreeTabsAndFilters() throws Exception {
        String token = user(POSTER)[1];
        String[] titles = {"政策", "孵化园", "加盟"};
        for (String t : titles) post(token, t, "J10" + t);
        home("13820000003");
        tile(R.id.ll8);
        ChuangyebangFargment f = waitTop(ChuangyebangFargment.class);
        // filters first: a tap reloads the third page too before it was ever shown
        filters(new Fragment[]{child(f, "政策"), child(f, "孵化园"), child(f, "加盟")}, "J10政策", "J10孵化园", "J10加盟");
        click(R.id.tv_3);
        // tv_3 selects the third page, index 2.
        assertEquals(2, ((ViewPager) find(R.id.vp)).getCurrentItem());
    }

    @Test
    public void studyTabListsAndFilters() throws Exception {
        String token = user(POSTER)[1];
        post(token, "学习", "J11学习");
        post(token, "考证", "J11考证");
        home("13820000004");
        click(R.id.home_rl_xuexi);
        Fragment tab = child(top(), XuexiFargment.class);
        filters(new Fragment[]{child(tab, "学习"), child(tab, "考证")}, "J11学习", "J11考证");
    }

    @Test
    public void ideasTabListsAndFilters() throws Exception {
        String token = user(POSTER)[1];
        post(token, "想法", "J12想法");
        post(token, "看法", "J12看法");
        home("13820000005");
        click(R.id.home_rl_xiangfa);
        Fragment tab = child(top(), XiangfaFargment.class);
        filters(new Fragment[]{child(tab, "想法"), child(tab, "看法")}, "J12想法", "J12看法");
    }

    @Test
    public void followFeedListsFollowedAuthorsPostsAndFilters() throws Exception {
        String[] author = user("13820000101");
        String[] me = user("13820000006");
        // The first element of user's result is the user id; the app user follows the author by
        // it.
        api("api/follow/save", me[1], "follow_id", author[0]);
        post(author[1], "兼职", "J13");
        // Same category but from an author not followed; it must never reach the feed.
        post(user(POSTER)[1], "兼职", "J13 unfollowed");
        home("13820000006");
        click(R.id.tv_guanzhu);
        // The feed sits two levels down: GuanZhuFargment inside ShouYeTabFargment inside the top
        // screen.
        Fragment feed = child(child(top(), ShouYeTabFargment.class), GuanZhuFargment.class);
        filters(new Fragment[]{feed}, "J13");
        assertFalse(pageBodies(feed).contains("J13 unfollowed near"));
    }

    @Test
    public void oneTabCategoryOpensAndLists() throws Exception {
        post(user(POSTER)[1], "买", "J17买");
        home("13820000007");
        // Opens the one-tab screen directly with a HaveTabBean of the 买 and 卖 ids and titles, with
        // no home tile involved.
        BaseFragment.getInstance().start(Have1TabFargment.newInstance(new HaveTabBean(
                BiaoqianUtils.getBiaoqianIDByName("买"), BiaoqianUtils.getBiaoqianIDByName("卖"), "买", "卖")));
        Have1TabFargment f = waitTop(Have1TabFargment.class);
        waitUntil("title", () -> "买".equals(text(R.id.tv_xuexi)));
        filters(new Fragment[]{child(f, "买")}, "J17买");
    }
}
