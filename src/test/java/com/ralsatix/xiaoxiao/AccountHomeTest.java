/*
 * Each test starts the activity, in some cases already logged in as a given phone number, waits
 * for a given fragment to reach the top, then acts through view ids and waits on conditions
 * instead of fixed sleeps. Server-side effects are checked by calling stub and api endpoints
 * through http. Every test uses its own phone number, so stored codes, accounts and articles do
 * not carry over between tests.
 */
package com.ralsatix.xiaoxiao;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralsatix.xiaoxiao.net.Host;
import com.ralsatix.xiaoxiao.view.HomeFragment;
import com.ralsatix.xiaoxiao.view.LoginFragment;
import com.ralsatix.xiaoxiao.view.ShouYeFargment;
import com.ralsatix.xiaoxiao.view.ShouYeTabFargment;
import com.ralsatix.xiaoxiao.view.SousuoFargment;
import com.ralsatix.xiaoxiao.view.WebViewFargment;
import com.ralsatix.xiaoxiao.view.WodeFargment;
import com.ralsatix.xiaoxiao.view.XiangfaFargment;
import com.ralsatix.xiaoxiao.view.XiaoxiFargment;
import com.ralsatix.xiaoxiao.view.XuexiFargment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SMS code, log in, home shell, home feed, web page, search. */
public class AccountHomeTest extends AppTestBase {

    // ---- SMS code

    @Test
    public void smsCodeIsSentAndCountdownShows() throws Exception {
        start(null);
        waitTop(LoginFragment.class);
        type(R.id.login_et_name, "13810000001");
        click(R.id.tv_yanzhengma);
        final TextView button = find(R.id.tv_yanzhengma);
        // The first tick shows 60s, so the timer starts with at least 60000 ms left.
        waitUntil("countdown", () -> button.getText().toString().equals("60s") && !button.isEnabled());
        // onTick shows millisUntilFinished / 1000, so one second later about 59000 ms remain and
        // the text reads 59s.
        idle(1000);
        assertEquals("59s", button.getText().toString());
        // The stub answers with the text null for a phone with no stored code, so anything else
        // proves the request reached the server.
        assertNotEquals("null", http("stub/code?phone=13810000001", null));
    }

    @Test
    public void smsCodeWithShortPhoneIsRefused() throws Exception {
        start(null);
        waitTop(LoginFragment.class);
        // Seven digits is too short, so the app refuses with a toast and sends nothing, which the
        // null answer from the stub confirms.
        type(R.id.login_et_name, "1381000");
        click(R.id.tv_yanzhengma);
        waitToast("手机号不正确");
        settle();
        assertEquals("null", http("stub/code?phone=1381000", null));
    }

    // ---- log in

    @Test
    public void loginWithCodeStoresItAndOpensHome() throws Exception {
        start(null);
        waitTop(LoginFragment.class);
        type(R.id.login_et_name, "13810000002");
        click(R.id.tv_yanzhengma);
        // The code is polled from the stub until the send has landed and then typed as the
        // password, so the test never has to guess it.
        waitUntil("code sent", () -> !"null".equals(http("stub/code?phone=13810000002", null)));
        type(R.id.login_et_password, http("stub/code?phone=13810000002", null));
        click(R.id.btn_ok);
        waitTop(HomeFragment.class);
        SharedPreferences p = activity.getSharedPreferences("User", Context.MODE_PRIVATE);
        // isLogin 1 in the User preferences marks a stored login, and the saved loginJson keeps
        // the token under data.token.
        assertEquals(1, p.getInt("isLogin", 0));
        String token = json(p.getString("loginJson", "{}")).getAsJsonObject("data").get("token").getAsString();
        // The stored token must fetch this user's record containing the phone, proving the saved
        // login is accepted by the server.
        assertTrue(http("api/users/" + activity.getLoginBean().getData().getId() + "?token=" + token, null)
                .contains("13810000002"));
    }

    @Test
    public void loginWithWrongCodeShowsServerMsg() throws Exception {
        start(null);
        waitTop(LoginFragment.class);
        type(R.id.login_et_name, "13810000003");
        // No code was requested for this number, so any code is wrong; the server's message
        // appears as a toast and isLogin keeps its default of 0.
        type(R.id.login_et_password, "000000");
        click(R.id.btn_ok);
        waitToast("验证码错误");
        assertEquals(0, RuntimeEnvironment.getApplication().getSharedPreferences("User", Context.MODE_PRIVATE)
                .getInt("isLogin", 0));
    }

    // ---- home shell

    @Test
    public void homeStoresTreeAndSwitchesFiveTabs() throws Exception {
        launch("13810000004");
        // a tab tapped as soon as Home has bound its tabs, before the tree has arrived, does nothing
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                // Posted to the main looper so the click runs after view creation returns, not
                // inside the callback.
                if (f instanceof HomeFragment) new Handler(getMainLooper()).post(() -> v.findViewById(R.id.home_rl_xuexi).performClick());
            }
        }, false);
        idle(2100);
        final HomeFragment home = waitTop(HomeFragment.class);
        // The tree is held on the activity, and the home tab still being shown proves the early
        // click did not switch tabs.
        waitUntil("tree and tabs", () -> activity.getFenleiBean() != null && !frag(ShouYeTabFargment.class).isHidden());
        assertFalse(activity.getFenleiBean().getData().isEmpty());
        // These five arrays are parallel: index i pairs a tab, its icon, that icon's selected
        // drawable and the child fragment it shows; the main tab comes last so the loop ends back
        // on home.
        int[] tabs = {R.id.home_rl_xuexi, R.id.home_rl_xiangfa, R.id.home_rl_xiaoxi, R.id.home_rl_mine, R.id.home_rl_main};
        int[] icons = {R.id.iv_xuexi, R.id.iv_xiangfa, R.id.iv_xiaoxi, R.id.iv_mine, R.id.iv_main};
        int[] on = {R.mipmap.xx2, R.mipmap.xf2, R.mipmap.xiaoxi2, R.mipmap.wd2, R.mipmap.sy2};
        Class<?>[] screens = {XuexiFargment.class, XiangfaFargment.class, XiaoxiFargment.class, WodeFargment.class, ShouYeTabFargment.class};
        for (int i = 0; i < tabs.length; i++) {
            click(tabs[i]);
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                // Each child must be hidden exactly when its class differs from screens[i], so
                // only the tapped screen shows; the class name is the failure message.
                assertEquals(f.getClass().getSimpleName(), f.getClass() != screens[i], f.isHidden());
            }
            for (int j = 0; j < icons.length; j++) {
                ImageView icon = home.getView().findViewById(icons[j]);
                // Only the tapped tab's icon uses its selected drawable; at i = 0, for instance,
                // only iv_xuexi shows xx2.
                assertEquals(i == j, shadowOf(icon.getDrawable()).getCreatedFromResId() == on[j]);
            }
        }
    }

    // ---- home feed

    @Test
    public void homeFeedShowsBannerAdTilesAndPagesArticles() throws Exception {
        String token = user("13810000005")[1];
        // Eleven articles fill a page of ten with one left over, so loading more has something to
        // fetch.
        for (int i = 1; i <= 11; i++) {
            article(token, "feed" + i);
        }
        start("13810000005");
        waitTop(HomeFragment.class);
        final ShouYeFargment feed = waitFrag(ShouYeFargment.class);
        final RecyclerView rv = feed.getView().findViewById(R.id.rv);
        // The first page must be the ten newest with feed11 on top, which leaves feed1 for the
        // second page.
        waitUntil("first page", () -> bodies(rv).size() == 10 && bodies(rv).get(0).equals("feed11"));
        final ViewGroup banner = rv.findViewById(R.id.convenientBanner);
        final ViewPager pages = (ViewPager) banner.getChildAt(0);
        waitUntil("banner", () -> pages.getAdapter().getCount() == 3);
        int page = pages.getCurrentItem();
        idle(2100);
        // After 2.1 seconds the banner must have moved one page on, wrapping through % 3; from
        // page 2 it must show page 0.
        assertEquals((page + 1) % 3, pages.getCurrentItem());
        final ImageView ad = rv.findViewById(R.id.iv_guanggao);
        waitUntil("ad image", () -> shadowOf(ad.getDrawable()).getCreatedFromResId() != R.mipmap.wutu);
        for (int id : new int[]{R.id.ll1, R.id.ll2, R.id.ll3, R.id.ll4, R.id.ll5, R.id.ll6, R.id.ll7, R.id.ll8}) {
            assertTrue(rv.findViewById(id).isShown());
        }
        final SmartRefreshLayout sr = feed.getView().findViewById(R.id.sr);
        // The scroll listener count is taken before any refresh so the test can show that
        // refreshing adds no listener.
        int listeners = scrollListeners(rv);
        // A dead address forces this refresh to fail; Host.BASE_URL is static and read by every
        // later request, so it is restored before the next refresh.
        Host.BASE_URL = "http://127.0.0.1:1/";
        assertTrue(sr.autoRefresh());
        settle();
        Host.BASE_URL = server();
        article(token, "feed12");
        // A refresh after the failed one must still bring feed12 to the top with ten rows.
        assertTrue(sr.autoRefresh());
        waitUntil("refreshed", () -> bodies(rv).size() == 10 && bodies(rv).get(0).equals("feed12"));
        // Equal counts show neither refresh added a scroll listener to the list.
        assertEquals(listeners, scrollListeners(rv));
        assertTrue(sr.autoLoadMore());
        // Loading more must go past ten rows and bring in feed1, the article left off the first
        // page.
        waitUntil("second page", () -> bodies(rv).size() > 10 && bodies(rv).contains("feed1"));
    }

    /**
     * Reads RecyclerView's private mScrollListeners field by reflection, since the class gives no
     * public count.
     */
    private static int scrollListeners(RecyclerView rv) throws Exception {
        Field f = RecyclerView.class.getDeclaredField("mScrollListeners");
        f.setAccessible(true);
        return ((List<?>) f.get(rv)).size();
    }

    // ---- web page

    @Test
    public void bannerAndAdOpenTheirLinks() throws Exception {
        start("13810000006");
        waitTop(HomeFragment.class);
        final RecyclerView rv = waitFrag(ShouYeFargment.class).getView().findViewById(R.id.rv);
        waitUntil("banner", () -> ((ViewPager) ((ViewGroup) rv.findViewById(R.id.convenientBanner)).getChildAt(0)).getChildCount() > 0);
        ViewPager pages = (ViewPager) ((ViewGroup) rv.findViewById(R.id.convenientBanner)).getChildAt(0);
        // Page 0's link on the stub server is page/guide, and the ad's link is page/clubs.
        pages.setCurrentItem(0);
        pages.getChildAt(0).performClick();
        assertEquals(server() + "page/guide", webUrl());
        // Closing the web page must bring HomeFragment back to the top before the ad is tapped.
        click(R.id.rl_cancel);
        waitTop(HomeFragment.class);
        rv.findViewById(R.id.iv_guanggao).performClick();
        assertEquals(server() + "page/clubs", webUrl());
    }

    // ---- search

    @Test
    public void searchListsMatchingArticle() throws Exception {
        String token = user("13810000007")[1];
        article(token, "找家教小林老师");
        article(token, "卖自行车");
        start("13810000007");
        waitTop(HomeFragment.class);
        waitFrag(ShouYeFargment.class);
        click(R.id.rl_sousuo);
        waitTop(SousuoFargment.class);
        // The query is a substring of only the first article's body, so exactly one result must
        // appear.
        type(R.id.et_sousuo, "家教小林");
        ((EditText) find(R.id.et_sousuo)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final RecyclerView rv = find(R.id.rv);
        waitUntil("result", () -> bodies(rv).size() == 1 && bodies(rv).get(0).equals("找家教小林老师"));
    }

    // ---- helpers

    private String webUrl() throws Exception {
        waitTop(WebViewFargment.class);
        final WebView web = find(R.id.webview);
        // The shadow records the last url given to loadUrl, which WebViewFargment calls only once
        // its enter animation ends, so the url is awaited rather than read at once.
        waitUntil("page loaded", () -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }
}
