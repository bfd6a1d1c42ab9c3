/*
 * Shows a two-page pager of SucaiFargment lists under two header tabs, with three filter tags, a
 * search entry, a publish button and a city label. onCreateView inflates the layout, wires every
 * view in initView and then marks the first tag active. The tabs and swipes keep the selected page
 * and the red tab text in step. A tag click marks its arrow and reloads both pages with the
 * matching loader. The publish button opens FabuFargment with a tag chosen by the current page,
 * and an address event refreshes the city text.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsatix.xiaoxiao.MainActivity;
import com.ralsatix.xiaoxiao.ParentFragment;
import com.ralsatix.xiaoxiao.R;
import com.ralsatix.xiaoxiao.event.ShezhiDizhiEvent;
import com.ralsatix.xiaoxiao.utils.BiaoqianUtils;
import com.ralsatix.xiaoxiao.utils.GlideUtils;

import org.greenrobot.eventbus.Subscribe;

public class XiangfaFargment extends ParentFragment implements View.OnClickListener {


    private TextView mTv1;
    private TextView mTv2;
    private RelativeLayout mCancelRl;
    private ViewPager mVp;
    private TextView mDizhiTv;
    private ImageView mDingweiIv;
    private ImageView mSousuoIv;
    private RelativeLayout mSousuoRl;
    private TextView mBiaoqian1Tv;
    private ImageView mBiaoqian1Iv;
    private TextView mBiaoqian2Tv;
    private ImageView mBiaoqian2Iv;
    private TextView mBiaoqian3Tv;
    private ImageView mBiaoqian3Iv;

    public static XiangfaFargment newInstance() {
        Bundle args = new Bundle();
        XiangfaFargment fragment = new XiangfaFargment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Page 0 and page 1 of the pager. The tag clicks call loaders on both, so these fields must
     * point at the pages actually shown.
     */
    SucaiFargment xiangfa, kanfa;
    private ImageView mFabuIv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in the inherited view field, which is also what this method returns.
        view = inflater.inflate(R.layout.fragment_xiangfa, container, false);
        initView();
        // Runs after initView because it needs the three arrow ImageViews that initView looks up,
        // and it starts with the first tag marked active.
        changeShaixuan(1);
        disableUp();

        return view;
    }

    private void initView() {
        mTv1 = (TextView) findViewById(R.id.tv1);
        mTv1.setOnClickListener(this);
        mTv2 = (TextView) findViewById(R.id.tv2);
        mTv2.setOnClickListener(this);
        mCancelRl = (RelativeLayout) findViewById(R.id.rl_cancel);
        mVp = (ViewPager) findViewById(R.id.vp);
        // Kept in fields so the tag clicks can call the loaders. The pager adapter returns these
        // same two instances; instantiateItem keeps here the pages the child manager restored.
        xiangfa = SucaiFargment.newInstance(45);
        kanfa = SucaiFargment.newInstance(46);
        mVp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                // Always two pages: 0 is xiangfa, 1 is kanfa.
                return 2;
            }

            @Override
            public Fragment getItem(int i) {
                if (i == 0) {
                    return xiangfa;
                } else if (i == 1) {
                    return kanfa;
                }
                // Only indices 0 and 1 are asked for, since getCount is 2.
                return null;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int i) {
                SucaiFargment page = (SucaiFargment) super.instantiateItem(container, i);
                if (i == 0) {
                    xiangfa = page;
                } else {
                    kanfa = page;
                }
                return page;
            }
        });
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The tab for the selected page turns red and the other turns black, so a swipe
                // updates the tabs just as a tab click does.
                if (i == 0) {
                    mTv1.setTextColor(getResources().getColor(R.color.red));
                    mTv2.setTextColor(getResources().getColor(R.color.black));
                } else if (i == 1) {
                    mTv1.setTextColor(getResources().getColor(R.color.black));
                    mTv2.setTextColor(getResources().getColor(R.color.red));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // This listener only reacts to a change of page, so the starting colours for page 0 are
        // set here by hand.
        mTv1.setTextColor(getResources().getColor(R.color.red));
        mTv2.setTextColor(getResources().getColor(R.color.black));
        mVp.setCurrentItem(0);
        mDizhiTv = (TextView) findViewById(R.id.tv_dizhi);
        // Only the search row gets a click listener; the location and search icons inside it have
        // none.
        mSousuoRl = (RelativeLayout) findViewById(R.id.rl_sousuo);
        mSousuoRl.setOnClickListener(this);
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
        mFabuIv = (ImageView) findViewById(R.id.tv_fabu);
        mFabuIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tabs move the pager, tags refilter both pages, and the search row and publish button
        // open other screens.
        switch (v.getId()) {
            case R.id.rl_sousuo:
                startFragmentInBaseFragment(SousuoFargment.newInstance());
                break;
            case R.id.tv1:
                mVp.setCurrentItem(0);
                break;
            case R.id.tv2:
                mVp.setCurrentItem(1);
                break;
            case R.id.tv_biaoqian1:
                // Each tag first moves the up arrow to itself, then runs the same loader on both
                // pages, so both lists follow one filter: tag 1 calls getData, tag 2 getData2 and
                // tag 3 getData3.
                changeShaixuan(1);
                xiangfa.getData();
                kanfa.getData();
                break;
            case R.id.tv_biaoqian2:
                changeShaixuan(2);
                xiangfa.getData2();
                kanfa.getData2();
                break;
            case R.id.tv_biaoqian3:
                changeShaixuan(3);
                xiangfa.getData3();
                kanfa.getData3();
                break;
            case R.id.tv_fabu:
                // The tag given to FabuFargment is looked up by name and picked by the current
                // page: page 0 gets "想法" and page 1 gets "看法". Any other page index opens nothing.
                switch (mVp.getCurrentItem()) {
                    case 0:
                        startFragmentInBaseFragment(FabuFargment.newInstance(BiaoqianUtils.getBiaoqianByName("想法")));
                        break;
                    case 1:
                        startFragmentInBaseFragment(FabuFargment.newInstance(BiaoqianUtils.getBiaoqianByName("看法")));
                        break;
                }
                break;
        }
    }

    /**
     * All three arrows are reset first, so exactly one points up. An index outside 1..3 leaves all of
     * them pointing down.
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

    @Subscribe
    public void onEvent(ShezhiDizhiEvent event) {
        mDizhiTv.setText(MainActivity.getInstance().getDizhiBean().getResult().getAddressComponent().getCity());
    }
}
