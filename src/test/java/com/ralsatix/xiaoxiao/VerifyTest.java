/*
 * Fills in the merchant, identity and V verification forms of the Me tab and submits them. Each
 * test opens its form with meRow and picks photos through the file picker. Rows are chosen in list
 * dialogs found by list(), and SMS codes are read back from the server. A first submit that is
 * missing a field must show a toast, and a full submit must return to HomeFragment. The identity
 * test then checks that the server's user record holds the chosen school, vocation and address.
 */
package com.ralsatix.xiaoxiao;

import android.app.Dialog;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralsatix.xiaoxiao.view.HomeFragment;
import com.ralsatix.xiaoxiao.view.SFRZFargment;
import com.ralsatix.xiaoxiao.view.SPRZFargment;
import com.ralsatix.xiaoxiao.view.VRZFargment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** The verification forms of the Me tab. */
public class VerifyTest extends AppTestBase {
    /** Taps a photo view and picks v<pos>.png of the pictures folder in the picker it starts. */
    private void pick(int view, int pos) throws Exception {
        click(view);
        // Position 0 picks v0.png, so each photo view gets its own file.
        pick(Environment.DIRECTORY_PICTURES, "v" + pos + ".png");
    }

    /** Taps row pos of the list in the last shown list dialog. */
    private void dialogRow(int pos) throws Exception {
        // The adapter must hold more than pos items before row pos can be tapped; for example, pos
        // 1 needs at least 2 items.
        waitUntil("dialog rows", () -> list().getAdapter() != null && list().getAdapter().getItemCount() > pos);
        list().findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    private RecyclerView list() {
        RecyclerView rv = null;
        // Shown dialogs are walked in order, and the last one that is showing and has a list wins,
        // so a closed earlier dialog is not used.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.rv) != null) rv = d.findViewById(R.id.rv);
        }
        return laidOut(rv);
    }

    /** Types the phone, taps send and types the SMS code the server made for it. */
    private void smsCode(int phoneEt, int codeEt, String phone) throws Exception {
        type(phoneEt, phone);
        click(R.id.tv_fasong);
        // The server answers "null" until it has made a code for the phone, so this waits for the
        // send request to be processed.
        waitUntil("countdown", () -> !"null".equals(http("stub/code?phone=" + phone, null)));
        type(codeEt, http("stub/code?phone=" + phone, null));
    }

    @Test
    public void merchantVerificationAsksForNameThenIsSent() throws Exception {
        meRow("13850000500", R.id.rl1);
        waitTop(SPRZFargment.class);
        pick(R.id.iv1, 0);
        pick(R.id.iv2, 1);
        pick(R.id.iv3, 2);
        click(R.id.tv_next);
        waitToast("请输入姓名");
        type(R.id.et_name, "张三");
        click(R.id.tv_xingbie);
        // In this form's sex dialog, row 1 is expected to show 女.
        dialogRow(1);
        assertEquals("女", text(R.id.tv_xingbie));
        type(R.id.et_shenfenzheng, "110101199001011234");
        type(R.id.et_shanghuming, "小卖部");
        type(R.id.et_dizhi, "学校路1号");
        smsCode(R.id.et_shouji, R.id.et_yanzhengma, "13850000501");
        click(R.id.tv_next);
        waitTop(HomeFragment.class);
    }

    @Test
    public void identityVerificationAsksForVocationThenFillsTheUsersInfo() throws Exception {
        meRow("13850000600", R.id.rl2);
        waitTop(SFRZFargment.class);
        pick(R.id.iv1, 0);
        pick(R.id.iv2, 1);
        click(R.id.tv_next);
        waitToast("请选职业");
        click(R.id.rl_zhiye);
        dialogRow(1);
        String vocation = text(R.id.tv_zhiye);
        click(R.id.rl_xuexiao);
        // The school dialog shows a first page of ten; after load-more it must reach exactly
        // twelve, so the second page adds its schools without repeating.
        waitUntil("a page of schools", () -> list().getAdapter().getItemCount() == 10);
        ((SmartRefreshLayout) list().getParent()).autoLoadMore();
        waitUntil("every school once", () -> list().getAdapter().getItemCount() == 12);
        dialogRow(0);
        String school = text(R.id.tv_xuexiao);
        type(R.id.et_name, "李四");
        click(R.id.rl_xingbie);
        dialogRow(0);
        type(R.id.et_shenfenzheng, "110101199001011234");
        type(R.id.et_dizhi, "科技园2号");
        type(R.id.et_zhicheng, "工程师");
        // In this form the code is typed into tv_yanzhengma instead of an et_ field.
        smsCode(R.id.et_shouji, R.id.tv_yanzhengma, "13850000601");
        click(R.id.tv_next);
        waitTop(HomeFragment.class);
        // The logged-in user's server record must carry the school, vocation and address entered
        // in the form.
        JsonObject u = serverUser(activity.getLoginBean().getData().getId());
        assertEquals(school, u.get("school_name").getAsString());
        assertEquals(vocation, u.get("vocation").getAsString());
        assertEquals("科技园2号", u.get("company_address").getAsString());
    }

    @Test
    public void vVerificationShowsCountsAndIsSent() throws Exception {
        String token = user("13850000701")[1];
        String me = user("13850000700")[0];
        // The other user follows this one, so both the Me tab and the V form must show 1 fan and 0
        // following.
        http("api/follow/save?token=" + token + "&follow_id=" + me + "&follow_type=user", null);
        homeTabs("13850000700");
        click(R.id.home_rl_mine);
        waitUntil("own counts", () -> text(R.id.tv_fensi).equals("1"));
        click(R.id.rl3);
        waitTop(VRZFargment.class);
        assertEquals("1", text(R.id.tv_fensi));
        assertEquals("0", text(R.id.tv_guanzhu));
        click(R.id.tv_next);
        waitTop(HomeFragment.class);
    }
}
