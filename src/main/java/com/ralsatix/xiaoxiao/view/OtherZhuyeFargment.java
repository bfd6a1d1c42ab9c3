/*
 * Shows another user's profile, identified by a user id passed in the fragment arguments under
 * "data". newInstance stores the id, and onCreateView inflates the layout and binds the widgets.
 * Once the enter animation ends, userinfo fetches the user record, setUserData fills the header,
 * and initVp builds a three-page ViewPager. Taps on the tab labels move the pager, and the page
 * listener recolours the labels, so both always show the same tab. Other taps pop back, open a
 * menu dialog, start a chat, toggle following, or open the fans and follow lists for the same id.
 */
package com.ralsatix.xiaoxiao.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralsatix.xiaoxiao.ParentFragment;
import com.ralsatix.xiaoxiao.R;
import com.ralsatix.xiaoxiao.customview.ChooseDialog;
import com.ralsatix.xiaoxiao.net.Host;
import com.ralsatix.xiaoxiao.net.MyOnNext;
import com.ralsatix.xiaoxiao.net.MyWeakHashMap;
import com.ralsatix.xiaoxiao.net.bean.ABean;
import com.ralsatix.xiaoxiao.net.bean.S1003Bean;
import com.ralsatix.xiaoxiao.net.bean.UserInfoBean;
import com.ralsatix.xiaoxiao.utils.GlideUtils;
import com.ralsatix.xiaoxiao.utils.StringUtils;

/**
 * Serves as the click listener for every widget that initView registers, so one switch on view id
 * routes all taps.
 */
public class OtherZhuyeFargment extends ParentFragment implements View.OnClickListener {

    /**
     * Stays null until the userinfo response is parsed, and it is never cleared. setUserData,
     * initVp and the chat tap all read its first data element.
     */
    UserInfoBean userInfoBean;
    private SucaiNoTitleFargment2 xiangfafragment;
    private SucaiNoTitleFargment2 fabufragment;
    private XinxiFragment xinxiFragment;
    /**
     * Kept in a field so the dialog's own click listener can dismiss it; each menu tap replaces it
     * with a new dialog.
     */
    ChooseDialog chooseDialog;

    /**
     * Every later use of the user id reads it back from the "data" argument, and the chat tap
     * parses it as an int.
     */
    public static OtherZhuyeFargment newInstance(String userid) {
        Bundle args = new Bundle();
        args.putString("data", userid);
        OtherZhuyeFargment fragment = new OtherZhuyeFargment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_other_zhuye, container, false);
        // Must run after inflation, because it binds widgets from this layout and attaches their
        // listeners.
        initView();
        // Marks the first tab before any data arrives, which matches page 0, the page a new pager
        // starts on.
        mZhuyeTv.setTextColor(getResources().getColor(R.color.red));
        return view;
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // The profile request is sent only after the enter animation, not in onCreateView, so the
        // header stays unfilled until the response arrives.
        userinfo();
    }

    /**
     * Requires userInfoBean to be set, since page 0 is built from its first data element. The
     * pages are held by the child fragment manager, so they belong to this fragment.
     */
    private void initVp() {

        xinxiFragment = XinxiFragment.newInstance(userInfoBean.getData().get(0));

        // The two list pages get the same user id and differ only in the ABean type constant,
        // xiangfa or fabu.
        xiangfafragment = SucaiNoTitleFargment2.newInstance(new ABean("", getArguments().getString("data"), ABean.xiangfa, true));
        fabufragment = SucaiNoTitleFargment2.newInstance(new ABean("", getArguments().getString("data"), ABean.fabu, true));

        mVp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                // Must match the three positions handled in getItem and in the onPageSelected
                // switch.
                return 3;
            }

            @Override
            public Fragment getItem(int i) {

                // Returns the instances built above for positions 0 to 2, so the adapter hands out
                // the same objects each time it asks.
                return i == 0 ? xinxiFragment : i == 1 ? xiangfafragment : i == 2 ? fabufragment : null;

            }
        });
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Clears every label first so that only the newly selected tab stays red. For
                // example, moving from page 2 to page 1 turns both fabu labels white, then both
                // xiangfa labels red.
                allWhite();
                switch (i) {
                    case 0:
                        mZhuyeTv.setTextColor(getResources().getColor(R.color.red));
                        break;
                    case 1:
                        // Pages 1 and 2 each have two labels, the count text filled in by
                        // setUserData and a second label, and both are coloured together.
                        mXiangfaTv.setTextColor(getResources().getColor(R.color.red));
                        mXiangfa2Tv.setTextColor(getResources().getColor(R.color.red));
                        break;
                    case 2:
                        mFabuTv.setTextColor(getResources().getColor(R.color.red));
                        mFabu2Tv.setTextColor(getResources().getColor(R.color.red));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Resets all five tab labels; it is called before a selected one is coloured again.
     */
    public void allWhite() {
        mZhuyeTv.setTextColor(getResources().getColor(R.color.white));
        mXiangfaTv.setTextColor(getResources().getColor(R.color.white));
        mXiangfa2Tv.setTextColor(getResources().getColor(R.color.white));
        mFabuTv.setTextColor(getResources().getColor(R.color.white));
        mFabu2Tv.setTextColor(getResources().getColor(R.color.white));
    }

    private void setUserData() {


        // The follow label starts from the server's is_follow flag, and the follow tap later flips
        // it locally.
        if (userInfoBean.getData().get(0).isIs_follow()) {
            mJiaguanzhuTv.setText("已关注");
        } else {
            mJiaguanzhuTv.setText("加关注");
        }

        mTitleTv.setText(userInfoBean.getData().get(0).getNickname() + "的主页");
        // The avatar is loaded only when non-empty, so an empty avatar leaves the layout's own
        // image in place.
        if (!StringUtils.isNullEmpty(userInfoBean.getData().get(0).getAvatar())) {
            GlideUtils.loadCircle(getContext(), userInfoBean.getData().get(0).getAvatar(), mHeadIv);
        }
        mNameTv.setText(userInfoBean.getData().get(0).getNickname());
        mQianmingTv.setText(userInfoBean.getData().get(0).getSignature());
        // Concatenating with "" turns the counts into text for setText.
        mFensiTv.setText("" + userInfoBean.getData().get(0).getFans());
        mGuanzhuTv.setText("" + userInfoBean.getData().get(0).getFollow());

        mXiangfaTv.setText("" + userInfoBean.getData().get(0).getIdea_count());
        mFabuTv.setText("" + userInfoBean.getData().get(0).getArt_count());

        // Sex 1 loads R.mipmap.nan, any value other than 0 or 1 loads R.mipmap.nv, and 0 passes 0
        // as the image.
        if (userInfoBean.getData().get(0).getSex() == 0) {
            GlideUtils.load(getContext(), 0, mXingbieIv);
        } else {
            if (userInfoBean.getData().get(0).getSex() == 1) {
                GlideUtils.load(getContext(), R.mipmap.nan, mXingbieIv);
            } else {
                GlideUtils.load(getContext(), R.mipmap.nv, mXingbieIv);
            }
        }

        GlideUtils.loadbg(getContext(), userInfoBean.getData().get(0).getBack(), mBgIv);

    }

    private RelativeLayout mCancelRl;

    private TextView mCaidanTv;

    private TextView mGuanzhuTv;

    private TextView mFaxiaoxiTv;

    private RelativeLayout mToolbarRl;

    private ImageView mHeadIv;

    private TextView mNameTv;

    private ImageView mXingbieIv;

    private TextView mQianmingTv;

    private TextView mFensiTv;

    private TextView mJiaguanzhuTv;

    private TextView mZhuyeTv;

    private TextView mXiangfaTv;

    private TextView mFabuTv;

    private ImageView mBgIv;

    private LinearLayout mLl1;
    private LinearLayout mFensiLl;
    private LinearLayout mGuanzhuLl;

    private LinearLayout mXiangfaLl;
    private LinearLayout mFabuLl;

    private TextView mTitleTv;
    private ViewPager mVp;

    private TextView mXiangfa2Tv, mFabu2Tv;

    /**
     * The xiangfa and fabu count labels get no listener of their own; taps on those tabs go
     * through mXiangfaLl and mFabuLl.
     */
    private void initView() {
        mCancelRl = (RelativeLayout) findViewById(R.id.rl_cancel);
        mCancelRl.setOnClickListener(this);
        mCaidanTv = (TextView) findViewById(R.id.tv_caidan);
        mCaidanTv.setOnClickListener(this);

        mGuanzhuTv = (TextView) findViewById(R.id.tv_guanzhu);
        mGuanzhuTv.setOnClickListener(this);
        mFaxiaoxiTv = (TextView) findViewById(R.id.tv_faxiaoxi);
        mFaxiaoxiTv.setOnClickListener(this);
        mToolbarRl = (RelativeLayout) findViewById(R.id.rl_toolbar);


        mHeadIv = (ImageView) findViewById(R.id.iv_head);
        mNameTv = (TextView) findViewById(R.id.tv_name);
        mXingbieIv = (ImageView) findViewById(R.id.iv_xingbie);
        mQianmingTv = (TextView) findViewById(R.id.tv_qianming);
        mFensiTv = (TextView) findViewById(R.id.tv_fensi);
        mFensiLl= (LinearLayout) findViewById(R.id.ll_fensi);
        mFensiLl.setOnClickListener(this);
        mJiaguanzhuTv = (TextView) findViewById(R.id.tv_jiaguanzhu);
        mJiaguanzhuTv.setOnClickListener(this);
        mGuanzhuLl= (LinearLayout) findViewById(R.id.ll_guanzhu);
        mGuanzhuLl.setOnClickListener(this);
        mLl1 = (LinearLayout) findViewById(R.id.ll1);
        mZhuyeTv = (TextView) findViewById(R.id.tv_zhuye);
        mZhuyeTv.setOnClickListener(this);
        mXiangfaLl= (LinearLayout) findViewById(R.id.ll_xiangfa);
        mXiangfaLl.setOnClickListener(this);
        mFabuTv = (TextView) findViewById(R.id.tv_fabu);
        mFabuLl= (LinearLayout) findViewById(R.id.ll_fabu);
        mFabuLl.setOnClickListener(this);
        mXiangfaTv = (TextView) findViewById(R.id.tv_xiangfa);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mVp = (ViewPager) findViewById(R.id.vp);
        mXiangfa2Tv = (TextView) findViewById(R.id.tv_xiangfa2);
        mFabu2Tv = (TextView) findViewById(R.id.tv_fabu2);

        mBgIv = (ImageView) findViewById(R.id.iv_bg);

    }

    public void userinfo() {
        // Sends the token as a parameter, and the URL is Host.user_id with the user id appended.
        MyWeakHashMap myWeakHashMap = new MyWeakHashMap();
        myWeakHashMap.put("token", getToken());
        get(myWeakHashMap, Host.user_id + getArguments().getString("data"), new MyOnNext() {
            @Override
            public void onNext(String response) {
                // The page may have been left before the profile arrived.
                if (getActivity() == null) return;

                // From here on the code assumes the data list has at least one element, because
                // each reader uses get(0).
                userInfoBean = new Gson().fromJson(response, UserInfoBean.class);
                // The header is filled before the pager is built; both read the bean just
                // assigned.
                setUserData();
                initVp();

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_cancel:
                pop();
                break;
            case R.id.tv_caidan:

                // Builds a new dialog on each tap. Its listener sees the dialog's own views: ll1
                // only dismisses, while ll2 dismisses and then opens JuBaoFargment for this user
                // id.
                chooseDialog = new ChooseDialog(getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.ll1:
                                chooseDialog.dismiss();
                                break;
                            case R.id.ll2:
                                chooseDialog.dismiss();
                                startFragmentInBaseFragment(JuBaoFargment.newInstance(getArguments().getString("data")));
                                break;

                        }

                    }
                });
                chooseDialog.show();


                break;


            case R.id.tv_faxiaoxi:
                S1003Bean.DataBean dataBean = new S1003Bean.DataBean();
                // The id argument must be a decimal int string, or parseInt throws
                // NumberFormatException. The avatar and nickname below come from userInfoBean,
                // which is set only once the userinfo response has arrived; until then the tap
                // does nothing.
                if (userInfoBean == null) break;
                // An id argument of "42" gives send_id 42.
                dataBean.setSend_id(Integer.parseInt(getArguments().getString("data")));
                dataBean.setAvatar(userInfoBean.getData().get(0).getAvatar());
                dataBean.setNickname(userInfoBean.getData().get(0).getNickname());

                startFragmentInBaseFragment(DuihuaFargment.newInstance(dataBean));

                break;

            case R.id.tv_jiaguanzhu:

                // Sends a follow request carrying the token, the user id as follow_id and "user"
                // as follow_type.
                MyWeakHashMap myWeakHashMap = new MyWeakHashMap();
                myWeakHashMap.put("token", getToken());
                myWeakHashMap.put("follow_id", getArguments().getString("data"));
                myWeakHashMap.put("follow_type", "user");
                get(myWeakHashMap, Host.save, new MyOnNext() {
                    @Override
                    public void onNext(String response) {
                        // The response body is not read; any response swaps whichever follow label
                        // is showing for the other one.
                        if (mJiaguanzhuTv.getText().equals("已关注")) {
                            mJiaguanzhuTv.setText("加关注");
                        } else {
                            mJiaguanzhuTv.setText("已关注");
                        }


                    }
                });

                break;
            case R.id.ll_fensi:
                // The fans and follow lists are opened for this user's id, not for the signed-in
                // user.
                startFragmentInBaseFragment(FensiFargment.newInstance(getArguments().getString("data")));
                break;
            case R.id.ll_guanzhu:
                startFragmentInBaseFragment(GuanzhuderenFargment.newInstance(getArguments().getString("data")));
                break;
            // The tab labels switch the pager; onPageSelected colours them.
            case R.id.tv_zhuye:
                mVp.setCurrentItem(0);
                break;
            case R.id.ll_xiangfa:
                mVp.setCurrentItem(1);
                break;
            case R.id.ll_fabu:
                mVp.setCurrentItem(2);
                break;


        }
    }
}
