/*
 * Shows the current user's home page: a header with avatar, name, signature, sex icon, background
 * and counts, above a three-page ViewPager. onCreateView binds the widgets, fills the header once
 * from getUserInfo(), then builds the pager. The pages are a XinxiFragment built from the user
 * info and two SucaiNoTitleFargment2 lists for ABean.xiangfa and ABean.fabu, both keyed to
 * getUserID(). A page listener repaints the tab labels so that only the selected page's labels are
 * red. Taps on the fans or follow blocks open those lists, and rl_cancel calls pop().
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

import com.ralsatix.xiaoxiao.ParentFragment;
import com.ralsatix.xiaoxiao.R;
import com.ralsatix.xiaoxiao.net.bean.ABean;
import com.ralsatix.xiaoxiao.utils.GlideUtils;
import com.ralsatix.xiaoxiao.utils.StringUtils;

public class WodeZhuyeFargment extends ParentFragment implements View.OnClickListener {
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
    private LinearLayout mFensiLl;
    private TextView mJiaguanzhuTv;
    private LinearLayout mGuanzhuLl;
    private TextView mZhuyeTv;
    private TextView mXiangfaTv;
    private LinearLayout mXiangfaLl;
    private TextView mFabuTv;
    private LinearLayout mFabuLl;
    private ViewPager mVp;
    private ImageView mBgIv;
    /**
     * The three page fragments are created once in initVp and kept here, so the adapter hands back
     * the same instances each time it asks.
     */
    private XinxiFragment xinxiFragment;
    private SucaiNoTitleFargment2 xiangfafragment;
    private SucaiNoTitleFargment2 fabufragment;
    private TextView mXiangfa2Tv;
    private TextView mFabu2Tv;

    private LinearLayout mLl1;


    public static WodeZhuyeFargment newInstance() {
        Bundle args = new Bundle();
        WodeZhuyeFargment fragment = new WodeZhuyeFargment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wode_zhuye, container, false);
        // initView must run first, because setUserData and initVp both use the widget fields it
        // sets.
        initView();//控件初始化
        setUserData();//设置用户信息界面数据
        initVp();//初始化vp
        // onPageSelected reports only later page changes, so the label of the starting page 0 is
        // coloured here.
        mZhuyeTv.setTextColor(getResources().getColor(R.color.red));
        return view;
    }


    /**
     * 初始化vp
     */
    private void initVp() {
        // The user info and user id are read once here, so the pages keep the values they had when
        // the screen opened.
        xinxiFragment = XinxiFragment.newInstance(getUserInfo());
        xiangfafragment = SucaiNoTitleFargment2.newInstance(new ABean("", getUserID(), ABean.xiangfa, true));
        fabufragment = SucaiNoTitleFargment2.newInstance(new ABean("", getUserID(), ABean.fabu, true));
        // The child fragment manager makes the pages nested fragments of this screen, and getCount
        // fixes the pager at three positions.
        mVp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Fragment getItem(int position) {
                // Positions map 0 to xinxiFragment, 1 to xiangfafragment and 2 to fabufragment.
                return position == 0 ? xinxiFragment :
                        position == 1 ? xiangfafragment :
                                position == 2 ? fabufragment : null;
            }
        });
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every label is reset to white first, then the selected page's labels turn red.
                // For example, swiping to position 2 leaves only mFabuTv and mFabu2Tv red. Both
                // labels of a page are coloured because xiangfa and fabu each appear twice in the
                // layout.
                allWhite();
                switch (position) {
                    case 0:
                        mZhuyeTv.setTextColor(getResources().getColor(R.color.red));
                        break;
                    case 1:
                        mXiangfaTv.setTextColor(getResources().getColor(R.color.red));
                        mXiangfa2Tv.setTextColor(getResources().getColor(R.color.red));
                        break;
                    case 2:
                        mFabuTv.setTextColor(getResources().getColor(R.color.red));
                        mFabu2Tv.setTextColor(getResources().getColor(R.color.red));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    /**
     * Resets all five tab labels, including the count texts mXiangfaTv and mFabuTv, so that
     * onPageSelected can mark just one page.
     */
    public void allWhite() {
        mZhuyeTv.setTextColor(getResources().getColor(R.color.white));
        mXiangfaTv.setTextColor(getResources().getColor(R.color.white));
        mXiangfa2Tv.setTextColor(getResources().getColor(R.color.white));
        mFabuTv.setTextColor(getResources().getColor(R.color.white));
        mFabu2Tv.setTextColor(getResources().getColor(R.color.white));
    }


    /**
     * Several views get this fragment as click listener, but onClick acts only on ll_fensi,
     * ll_guanzhu and rl_cancel.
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

        mHeadIv = (ImageView) findViewById(R.id.iv_head);
        mNameTv = (TextView) findViewById(R.id.tv_name);
        mXingbieIv = (ImageView) findViewById(R.id.iv_xingbie);
        mQianmingTv = (TextView) findViewById(R.id.tv_qianming);

        mFensiTv = (TextView) findViewById(R.id.tv_fensi);
        mFensiLl = (LinearLayout) findViewById(R.id.ll_fensi);
        mFensiLl.setOnClickListener(this);
        mJiaguanzhuTv = (TextView) findViewById(R.id.tv_jiaguanzhu);
        mGuanzhuLl = (LinearLayout) findViewById(R.id.ll_guanzhu);
        mGuanzhuLl.setOnClickListener(this);
        mLl1 = (LinearLayout) findViewById(R.id.ll1);
        mZhuyeTv = (TextView) findViewById(R.id.tv_zhuye);
        mZhuyeTv.setOnClickListener(this);
        mXiangfaTv = (TextView) findViewById(R.id.tv_xiangfa);
        mXiangfaLl = (LinearLayout) findViewById(R.id.ll_xiangfa);
        mXiangfaLl.setOnClickListener(this);
        mFabuTv = (TextView) findViewById(R.id.tv_fabu);
        mFabuLl = (LinearLayout) findViewById(R.id.ll_fabu);
        mFabuLl.setOnClickListener(this);

        mToolbarRl = (RelativeLayout) findViewById(R.id.rl_toolbar);
        mVp = (ViewPager) findViewById(R.id.vp);
        mXiangfa2Tv = (TextView) findViewById(R.id.tv_xiangfa2);
        mFabu2Tv = (TextView) findViewById(R.id.tv_fabu2);
        mBgIv = (ImageView) findViewById(R.id.iv_bg);
    }


    /**
     * Matches WodeFargment.setUserData but runs only once from onCreateView, so later changes to
     * the user info are not shown here. Here the follow count goes into the toolbar's tv_guanzhu.
     */
    private void setUserData() {
        if (!StringUtils.isNullEmpty(getUserInfo().getAvatar())) {
            GlideUtils.loadCircle(getContext(), getUserInfo().getAvatar(), mHeadIv);
        }
        mNameTv.setText(getUserInfo().getNickname());
        mQianmingTv.setText(getUserInfo().getSignature());
        mFensiTv.setText(getUserInfo().getFans() + "");
        mGuanzhuTv.setText(getUserInfo().getFollow() + "");
        mXiangfaTv.setText(getUserInfo().getIdea_count() + "");
        mFabuTv.setText(getUserInfo().getArt_count() + "");
        if (getUserInfo().getSex() == 0) {
            GlideUtils.load(getContext(), 0, mXingbieIv);
        } else if (getUserInfo().getSex() == 1) {
            GlideUtils.load(getContext(), R.mipmap.nan, mXingbieIv);
        } else {
            GlideUtils.load(getContext(), R.mipmap.nv, mXingbieIv);
        }
        GlideUtils.loadbg(getContext(), getUserInfo().getBack(), mBgIv);
    }

    @Override
    public void onClick(View v) {
        // Fans and follow open the same list screens as the profile page; every other id reaches
        // default and does nothing.
        switch (v.getId()) {
            case R.id.ll_fensi://粉丝
                startFragmentInBaseFragment(FensiFargment.newInstance());
                break;
            case R.id.ll_guanzhu://关注的人
                startFragmentInBaseFragment(GuanzhuderenFargment.newInstance());
                break;
            case R.id.rl_cancel:
                pop();
                break;
            default:
                break;
        }
    }


}
