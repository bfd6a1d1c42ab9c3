/*
 * Hosts the top-level home screen: a two-page ViewPager with GuanZhuFargment at position 0 and
 * ShouYeFargment at position 1, under a header with two page labels, search, publish, a city label
 * and three sort tabs. Selecting a page colors its label red and shows the sort bar only on page
 * 0. The sort tabs mark their arrow through changeShaixuan and call the matching loader on
 * guanZhuFargment. A static instance lets other code reach this fragment, and onEvent fills the
 * city label once ShouYeFargment posts ShezhiDizhiEvent.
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

import com.ralsatix.xiaoxiao.MainActivity;
import com.ralsatix.xiaoxiao.ParentFragment;
import com.ralsatix.xiaoxiao.R;
import com.ralsatix.xiaoxiao.event.ShezhiDizhiEvent;
import com.ralsatix.xiaoxiao.net.bean.BiaoqianBean;
import com.ralsatix.xiaoxiao.utils.GlideUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * 首页
 */
public class ShouYeTabFargment extends ParentFragment implements View.OnClickListener {


    private ViewPager mVp;
    ShouYeFargment shouYeFargment;
    GuanZhuFargment guanZhuFargment;
    private TextView mGuanzhuTv;
    private TextView mShouyeTv;
    private ImageView mFabuIv;
    /**
     * Replaced by each newInstance call, so it holds the most recently created fragment;
     * getInstance creates one only when it is still null.
     */
    static ShouYeTabFargment instance;
    private ImageView mSousuoIv;
    private RelativeLayout mSousuoRl;
    private TextView mDizhiTv;
    private ImageView mDingweiIv;
    private TextView mBiaoqian1Tv;
    private ImageView mBiaoqian1Iv;
    private TextView mBiaoqian2Tv;
    private ImageView mBiaoqian2Iv;
    private TextView mBiaoqian3Tv;
    private ImageView mBiaoqian3Iv;
    private LinearLayout mXuanzeLl;

    public static ShouYeTabFargment newInstance() {

        Bundle args = new Bundle();
        instance = new ShouYeTabFargment();
        instance.setArguments(args);
        return instance;
    }

    /**
     * A fragment made here has no arguments bundle, unlike one made by newInstance.
     */
    public static ShouYeTabFargment getInstance() {
        if (instance == null) {
            instance = new ShouYeTabFargment();
        }
        return instance;
    }


    /**
     * Returns false, so this fragment does not consume the back press.
     */
    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shouyetab, container, false);
        initView();
        // The screen opens on the home page (position 1), with the first sort tab marked.
        showShouye();
        changeShaixuan(1);
        return view;
    }

    private void initView() {
        mGuanzhuTv = (TextView) findViewById(R.id.tv_guanzhu);
        shouYeFargment = ShouYeFargment.newInstance();
        guanZhuFargment = GuanZhuFargment.newInstance();
        mVp = (ViewPager) findViewById(R.id.vp);
        mGuanzhuTv.setOnClickListener(this);
        mShouyeTv = (TextView) findViewById(R.id.tv_shouye);
        mShouyeTv.setOnClickListener(this);

        // The child fragment manager is used because the pages are nested in this fragment. Both
        // page fragments are created once in initView and returned here; getCount is 2, so the
        // null branch is reached only for positions other than 0 and 1.
        mVp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return guanZhuFargment;
                } else if (position == 1) {
                    return shouYeFargment;
                }
                return null;
            }
        });
        // The listener uses mXuanzeLl, which initView assigns further down. It is set before
        // showShouye first changes the page, because onCreateView calls showShouye only after
        // initView returns.
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        mGuanzhuTv.setTextColor(getResources().getColor(R.color.red));
                        mShouyeTv.setTextColor(getResources().getColor(R.color.black));
                        mXuanzeLl.setVisibility(View.VISIBLE);

                        break;
                    case 1:
                        mGuanzhuTv.setTextColor(getResources().getColor(R.color.black));
                        mShouyeTv.setTextColor(getResources().getColor(R.color.red));
                        mXuanzeLl.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mFabuIv = (ImageView) findViewById(R.id.iv_fabu);
        mFabuIv.setOnClickListener(this);
        mXuanzeLl = (LinearLayout) findViewById(R.id.ll_xuanze);
        mSousuoRl = (RelativeLayout) findViewById(R.id.rl_sousuo);
        mSousuoRl.setOnClickListener(this);
        mDizhiTv = (TextView) findViewById(R.id.tv_dizhi);
        mDingweiIv = (ImageView) findViewById(R.id.iv_dingwei);
        mSousuoIv = (ImageView) findViewById(R.id.iv_sousuo);
        mBiaoqian1Tv = (TextView) findViewById(R.id.tv_biaoqian1);
        mBiaoqian1Tv.setOnClickListener(this);
        mBiaoqian1Iv = (ImageView) findViewById(R.id.iv_biaoqian1);
        mBiaoqian2Tv = (TextView) findViewById(R.id.tv_biaoqian2);
        mBiaoqian2Tv.setOnClickListener(this);
        mBiaoqian2Iv = (ImageView) findViewById(R.id.iv_biaoqian2);
        mBiaoqian3Tv = (TextView) findViewById(R.id.tv_biaoqian3);
        mBiaoqian3Tv.setOnClickListener(this);
        mBiaoqian3Iv = (ImageView) findViewById(R.id.iv_biaoqian3);
        mDizhiTv.setOnClickListener(this);
    }


    public void showGuanzhu() {
        mVp.setCurrentItem(0);
    }

    public void showShouye() {
        mVp.setCurrentItem(1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_fabu://发布
                // Opens the publish page with a BiaoqianBean built from "0" and an empty string.
                startFragmentInBaseFragment(FabuFargment.newInstance(new BiaoqianBean("0","")));
                break;
            case R.id.rl_sousuo://搜索
                startFragmentInBaseFragment(SousuoFargment.newInstance());
                break;
            case R.id.tv_guanzhu://关注
                showGuanzhu();
                break;
            case R.id.tv_shouye://首页
                showShouye();
                break;
            // Each sort tab marks its own arrow first and then reloads the follow page with the
            // matching loader: getData, getData2 or getData3.
            case R.id.tv_biaoqian1://推荐
                changeShaixuan(1);
                guanZhuFargment.getData();
                break;
            case R.id.tv_biaoqian2://最热
                changeShaixuan(2);
                guanZhuFargment.getData2();
                break;
            case R.id.tv_biaoqian3://同城
                changeShaixuan(3);
                guanZhuFargment.getData3();
                break;
            case R.id.tv_dizhi://地址选择
                startFragmentInBaseFragment(DizhiliebiaoFragment.newInstance());

                break;
        }

    }

    /**
     * Loads the xiasanjiao image into all three arrows, then the shangsanjiao image into the
     * chosen one. For example, changeShaixuan(2) resets all three and then sets arrow 2. An index
     * outside 1 to 3 leaves all three reset.
     */
    public void changeShaixuan(int index) {
        GlideUtils.load(getContext(), R.mipmap.xiasanjiao, mBiaoqian1Iv);
        GlideUtils.load(getContext(), R.mipmap.xiasanjiao, mBiaoqian2Iv);
        GlideUtils.load(getContext(), R.mipmap.xiasanjiao, mBiaoqian3Iv);

        switch (index) {
            case 1:
                GlideUtils.load(getContext(), R.mipmap.shangsanjiao, mBiaoqian1Iv);

                break;
            case 2:
                GlideUtils.load(getContext(), R.mipmap.shangsanjiao, mBiaoqian2Iv);
                break;
            case 3:
                GlideUtils.load(getContext(), R.mipmap.shangsanjiao, mBiaoqian3Iv);
                break;
        }
    }

    /**
     * Reads the city from the DizhiBean that ShouYeFargment.getDizhi stored on MainActivity just
     * before posting this event.
     */
    @Subscribe
    public void onEvent(ShezhiDizhiEvent event) {
        mDizhiTv.setText(MainActivity.getInstance().getDizhiBean().getResult().getAddressComponent().getCity());

    }
}
