/*
 * Covers the Me tab and the screens reached from it, running the app against the test server.
 * meTab starts the app as a user and waits for the loaded name, so later asserts see server data.
 * The tests seed profiles, follows, articles and identity data over HTTP before the app starts,
 * then drive taps, pickers and dialogs. After each step they check both the views and the server's
 * user record. back and waitRows make the tests wait until navigation and lists have finished
 * changing before they go on.
 */
package com.ralsatix.xiaoxiao;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralsatix.xiaoxiao.view.DuihuaFargment;
import com.ralsatix.xiaoxiao.view.FensiFargment;
import com.ralsatix.xiaoxiao.view.GuanzhuderenFargment;
import com.ralsatix.xiaoxiao.view.Guanyu2Fargment;
import com.ralsatix.xiaoxiao.view.HomeFragment;
import com.ralsatix.xiaoxiao.view.JuBaoFargment;
import com.ralsatix.xiaoxiao.view.LaheiFargment;
import com.ralsatix.xiaoxiao.view.LoginFragment;
import com.ralsatix.xiaoxiao.view.OtherZhuyeFargment;
import com.ralsatix.xiaoxiao.view.SFRZFargment;
import com.ralsatix.xiaoxiao.view.SPRZFargment;
import com.ralsatix.xiaoxiao.view.ShezhiFargment;
import com.ralsatix.xiaoxiao.view.SucaiHaveTitleFargment;
import com.ralsatix.xiaoxiao.view.SucaiHaveTitleFargment2;
import com.ralsatix.xiaoxiao.view.VRZFargment;
import com.ralsatix.xiaoxiao.view.WentiFargment;
import com.ralsatix.xiaoxiao.view.WodeZhuyeFargment;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.FormBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Log out, Me tab, background, edit profile, own page, other's page, info page. */
public class MeTest extends AppTestBase {
    /** Starts the app as phone and opens the Me tab once its header shows the loaded name. */
    private void meTab(String phone, String name) throws Exception {
        homeTabs(phone);
        click(R.id.home_rl_mine);
        // Waiting for the name rather than only the view means the profile answer has been bound
        // before any header assertion runs.
        waitText(R.id.tv_name, name);
    }

    private void waitText(int id, String text) throws Exception {
        waitUntil("text " + text, () -> text.equals(((TextView) view(id)).getText().toString()));
    }

    private void back(Class<? extends Fragment> to) throws Exception {
        // Pending work is settled before back is pressed, then the expected fragment must come to
        // the top, so the next step starts on a known screen.
        settle();
        activity.onBackPressed();
        waitTop(to);
    }

    /** Waits until a list holds n rows. */
    private void waitRows(RecyclerView rv, int n) throws Exception {
        // Polls the size of the adapter's data, not the laid-out children, so rows off screen
        // still count.
        waitUntil(n + " rows", () -> data(rv).size() == n);
    }

    /** Fills in the identity form of a user over HTTP, with the SMS code the server made. */
    private static void identity(String phone, String token) throws Exception {
        // The send request makes the server create an SMS code, which is then read back from the
        // server and submitted with the form, so the send must come first. The info page test
        // expects school_id 1 and vocation 2 to show as names, and the empty company_address to
        // hide the address row.
        http("api/auth/send?phone=" + phone, null);
        api("api/user/identity/save", token, "phone", phone, "code", http("stub/code?phone=" + phone, null),
                "school_id", "1", "business", "互联网", "company_name", "星光公司", "company_address", "",
                "vocation", "2", "position", "主管");
    }

    // ---- log out

    @Test
    public void logOutClearsLoginAndOpensLogin() throws Exception {
        meTab("13840000001", "用户0001");
        click(R.id.rl9);
        waitTop(LoginFragment.class);
        // The default of -1 tells a missing key apart from the 0 that logging out must store.
        assertEquals(0, RuntimeEnvironment.getApplication()
                .getSharedPreferences("User", Context.MODE_PRIVATE).getInt("isLogin", -1));
    }

    // ---- Me tab

    @Test
    public void meTabShowsProfileAndEveryRowOpensItsScreen() throws Exception {
        String[] a = user("13840000010");
        String[] b = user("13840000011");
        // The profile is changed on the server before the app starts, so the Me tab's first load
        // already shows it.
        http("api/user/update", new FormBody.Builder().add("token", a[1]).add("nickname", "小美")
                .add("signature", "天天向上").add("sex", "2").build());
        // b follows a, so a's header must read 1 fan and 0 following.
        http("api/follow/save?follow_type=user&token=" + b[1] + "&follow_id=" + a[0], null);
        meTab("13840000010", "小美");
        assertEquals("天天向上", text(R.id.tv_qianming));
        assertEquals("1", text(R.id.tv_fensi));
        assertEquals("0", text(R.id.tv_guanzhu));
        // The sex icon is set after the profile arrives, so the test waits for a drawable instead
        // of asserting at once.
        waitUntil("sex icon", () -> ((ImageView) find(R.id.iv_xingbie)).getDrawable() != null);
        // Each pair is a tappable view and the fragment it must open. Some screens are reached
        // from two views: rl4 and rl5, ll_fabu and ll_xiangfa, and tv_zhuye and iv_head.
        Object[][] rows = {
                {R.id.rl1, SPRZFargment.class}, {R.id.rl2, SFRZFargment.class}, {R.id.rl3, VRZFargment.class},
                {R.id.rl4, SucaiHaveTitleFargment.class}, {R.id.rl5, SucaiHaveTitleFargment.class},
                {R.id.rl6, Guanyu2Fargment.class}, {R.id.rl7, WentiFargment.class}, {R.id.rl8, LaheiFargment.class},
                {R.id.tv_bianji, ShezhiFargment.class}, {R.id.tv_zhuye, WodeZhuyeFargment.class},
                {R.id.iv_head, WodeZhuyeFargment.class}, {R.id.ll_fabu, SucaiHaveTitleFargment2.class},
                {R.id.ll_xiangfa, SucaiHaveTitleFargment2.class}, {R.id.ll_fensi, FensiFargment.class},
                {R.id.ll_guanzhu, GuanzhuderenFargment.class},
        };
        for (Object[] row : rows) {
            click((Integer) row[0]);
            waitTop((Class<? extends Fragment>) row[1]);
            // Lets the opened screen start its own loads before back is pressed, so leaving
            // mid-load is exercised as well.
            idle(300);
            back(HomeFragment.class);
        }
    }

    // ---- change background

    @Test
    public void backgroundIsUploadedAndRedrawn() throws Exception {
        String id = user("13840000020")[0];
        meTab("13840000020", "用户0020");
        click(R.id.iv_bg);
        pick(Environment.DIRECTORY_PICTURES, "me.png");
        // The server's back field holds a path under /files/ once the picked image has been
        // uploaded and stored.
        waitUntil("server back", () -> serverUser(id).get("back").getAsString().contains("/files/"));
        String back = serverUser(id).get("back").getAsString();
        // The activity's cached user info must then carry the same value, which shows the app
        // fetched the profile again after the upload.
        waitUntil("redrawn", () -> back.equals(
                activity.getUserInfoBean().getData().get(0).getBack()));
    }

    @Test
    public void uploadAnswerWithoutCodeIsRefused() throws Exception {
        meTab("13840000021", "用户0021");
        // answering starts another server whose reply has a msg and no code field; the test
        // expects that msg shown as a toast instead of the upload being accepted.
        HttpServer other = answering("{\"msg\":\"文件太大\"}");
        click(R.id.iv_bg);
        pick(Environment.DIRECTORY_PICTURES, "big.png");
        waitToast("文件太大");
        // stop(0) shuts that server down without waiting for open exchanges.
        other.stop(0);
    }

    // ---- edit profile

    @Test
    public void profileEditIsSaved() throws Exception {
        String id = user("13840000030")[0];
        meTab("13840000030", "用户0030");
        click(R.id.tv_bianji);
        waitTop(ShezhiFargment.class);
        click(R.id.rl_touxiang);
        pick(Environment.DIRECTORY_PICTURES, "me.png");
        type(R.id.et_name, "新名字");
        type(R.id.et_qianming, "新签名");
        click(R.id.rl_xingbie);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.rv);
        // The dialog's rows exist only after layout, so position 1 must have a holder before it
        // can be tapped.
        waitUntil("sex rows", () -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Row 1 of this dialog shows 男, which the server is expected to store as sex 1.
        assertEquals("男", text(R.id.tv_xingbie));
        // Saving returns to HomeFragment, whose header must then show the new name.
        click(R.id.tv_next);
        waitTop(HomeFragment.class);
        waitText(R.id.tv_name, "新名字");
        JsonObject u = serverUser(id);
        assertEquals("新签名", u.get("signature").getAsString());
        assertEquals(1, u.get("sex").getAsInt());
        assertTrue(u.get("avatar").getAsString().contains("/files/"));
    }

    @Test
    public void profileWithEmptyNameIsRefused() throws Exception {
        meTab("13840000031", "用户0031");
        click(R.id.tv_bianji);
        waitTop(ShezhiFargment.class);
        // With an empty name, saving must stop at the toast instead of sending the form.
        type(R.id.et_name, "");
        click(R.id.tv_next);
        waitToast("请填写姓名");
    }

    // ---- own home page

    @Test
    public void ownHomePageShowsHeaderAndPages() throws Exception {
        String[] a = user("13840000040");
        // parent_id 45 gives an idea and 1 a post, so the header counts for both read 1.
        article(a[1], "一个想法", "parent_id", "45");
        article(a[1], "一篇发布", "parent_id", "1");
        meTab("13840000040", "用户0040");
        click(R.id.tv_zhuye);
        waitTop(WodeZhuyeFargment.class);
        assertEquals("用户0040", text(R.id.tv_name));
        assertEquals("1", text(R.id.tv_xiangfa));
        assertEquals("1", text(R.id.tv_fabu));
        // Without identity data the info page shows its empty view; the info page test checks the
        // opposite case.
        waitShown(R.id.tv_empty);
        pages();
    }

    /** Pages 1 (ideas) and 2 (posts) of the top profile each list the user's one article. */
    private void pages() throws Exception {
        ViewPager vp = find(R.id.vp);
        for (int page = 1; page <= 2; page++) {
            vp.setCurrentItem(page);
            // The wait below reads this fragment's view, so it must be the page the pager
            // attached; the pager creates page views lazily, so the view can be null at first.
            Fragment f = ((FragmentPagerAdapter) vp.getAdapter()).getItem(page);
            waitUntil("page " + page, () -> f.getView() != null);
            waitRows(f.getView().findViewById(R.id.rv), 1);
        }
        // Returning to page 0 and idling leaves the pager settled for the clicks that follow.
        vp.setCurrentItem(0);
        idle(100);
    }

    // ---- another user's page

    @Test
    public void otherUsersPageFollowsReportsAndMessages() throws Exception {
        // a follows b and b follows c, so b's page must show "already followed", one fan and one
        // followed user.
        String[] a = user("13840000050");
        String[] b = user("13840000051");
        String[] c = user("13840000052");
        http("api/user/update", new FormBody.Builder().add("token", b[1]).add("nickname", "老王").build());
        article(b[1], "想法", "parent_id", "45");
        article(b[1], "发布", "parent_id", "1");
        identity("13840000051", b[1]);
        http("api/follow/save?follow_type=user&token=" + a[1] + "&follow_id=" + b[0], null);
        http("api/follow/save?follow_type=user&token=" + b[1] + "&follow_id=" + c[0], null);
        meTab("13840000050", "用户0050");
        click(R.id.ll_guanzhu);
        GuanzhuderenFargment following = waitTop(GuanzhuderenFargment.class);
        RecyclerView rv = following.getView().findViewById(R.id.rv);
        waitRows(rv, 1);
        laidOut(rv).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_head).performClick();
        find(R.id.tv_faxiaoxi).performClick(); // before the profile has arrived: nothing opens
        // Leaving while the profile is still loading must not break the following list, which is
        // then opened again.
        backWhileLoading();
        waitTop(GuanzhuderenFargment.class);
        settle();
        laidOut(rv).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_head).performClick();
        waitTop(OtherZhuyeFargment.class);
        // The title is b's nickname followed by 的主页, and the trade line comes from b's identity
        // data.
        waitText(R.id.tv_title, "老王的主页");
        waitText(R.id.tv_hangye, "互联网");
        assertEquals("已关注", text(R.id.tv_jiaguanzhu));
        assertEquals("1", text(R.id.tv_fensi));
        pages();
        ViewPager vp = find(R.id.vp);
        // ll_fabu, ll_xiangfa and tv_zhuye switch the pager to pages 2, 1 and 0.
        click(R.id.ll_fabu);
        assertEquals(2, vp.getCurrentItem());
        click(R.id.ll_xiangfa);
        assertEquals(1, vp.getCurrentItem());
        click(R.id.tv_zhuye);
        assertEquals(0, vp.getCurrentItem());
        click(R.id.ll_fensi);
        waitRows(waitTop(FensiFargment.class).getView().findViewById(R.id.rv), 1);
        back(OtherZhuyeFargment.class);
        click(R.id.ll_guanzhu);
        waitRows(waitTop(GuanzhuderenFargment.class).getView().findViewById(R.id.rv), 1);
        back(OtherZhuyeFargment.class);
        click(R.id.tv_caidan);
        // ll2 in the menu dialog opens the report screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll2).performClick();
        waitTop(JuBaoFargment.class);
        back(OtherZhuyeFargment.class);
        click(R.id.tv_faxiaoxi);
        waitTop(DuihuaFargment.class);
        back(OtherZhuyeFargment.class);
        // Tapping while already following unfollows: the label turns back to 加关注 and b's fan count
        // on the server drops to 0.
        click(R.id.tv_jiaguanzhu);
        waitText(R.id.tv_jiaguanzhu, "加关注");
        assertEquals("0", serverUser(b[0]).get("fans").getAsString());
    }

    @Test
    public void errorAnswerForALeftPageIsDropped() throws Exception {
        article(user("13840000053")[1], "j35 mine");
        homeRow("13840000053", "j35 mine").findViewById(R.id.iv_head).performClick();
        waitTop(OtherZhuyeFargment.class);
        waitText(R.id.tv_jiaguanzhu, "加关注");
        // The follow request is sent and the page is left at once; settle then lets its answer
        // arrive after the page is gone, and the test only needs this to finish without failing.
        find(R.id.tv_jiaguanzhu).performClick();
        activity.onBackPressed();
        waitTop(HomeFragment.class);
        settle();
    }

    // ---- info page

    @Test
    public void infoPageShowsFilledIdentityRows() throws Exception {
        // identity fills the user's school, trade, company, vocation and title, with an empty
        // company address.
        identity("13840000060", user("13840000060")[1]);
        meTab("13840000060", "用户0060");
        click(R.id.tv_zhuye);
        waitTop(WodeZhuyeFargment.class);
        waitText(R.id.tv_xuexiao, "北京大学");
        assertEquals("互联网", text(R.id.tv_hangye));
        assertEquals("星光公司", text(R.id.tv_danwei));
        assertEquals("软件工程师", text(R.id.tv_zhiye));
        assertEquals("主管", text(R.id.tv_zhicheng));
        View address = top().getView().findViewById(R.id.ll_4);
        // The address row is hidden because the company address was sent empty.
        assertEquals(View.GONE, address.getVisibility());
        // With identity rows present, the empty view is hidden.
        assertEquals(View.GONE, top().getView().findViewById(R.id.tv_empty).getVisibility());
    }
}
