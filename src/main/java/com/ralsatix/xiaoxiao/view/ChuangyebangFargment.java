/*
 * Screen with three ViewPager pages of SucaiFargment lists, one per category id, switched by text
 * tabs, plus three filter toggles, a publish button, a search entry and a city label. initView
 * finds the views and creates the three pages in onCreateView, but the pager adapter and the page
 * listener are only attached in onEnterAnimationEnd. Filter clicks call the matching fetch method
 * on all three pages at once, and the publish button picks a tag from the current page index.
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
import com.ralsatix.xiaoxiao.utils.BiaoqianUtils;
import com.ralsatix.xiaoxiao.utils.GlideUtils;

public class ChuangyebangFargment extends ParentFragment implements View.OnClickListener {
    private RelativeLayout mCancelRl;
    private TextView mXuexiTv;
    private TextView mKaozhengTv;
    /**
     * The pages are created in initView from 35, 36 and 37. They are kept as fields so that filter
     * clicks reach the same instances the pager shows; instantiateItem keeps restored pages here.
     */
    SucaiFargment zhengce;
    SucaiFargment fuhuayuan;
    SucaiFargment jiameng;

    public static ChuangyebangFargment newInstance() {

        Bundle args = new Bundle();

        ChuangyebangFargment fragment = new ChuangyebangFargment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_chuangyebang, container, false);
        initView();
        // Only the arrow icons are set here; this fragment makes no getData call on its pages at
        // start.
        changeShaixuan(1);
        return view;
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // The location comes from MainActivity's shared instance; while no address is resolved
        // yet, the city label keeps its layout text.
        if (MainActivity.getInstance().getDizhiBean()!=null){
            mDizhiTv.setText(MainActivity.getInstance().getDizhiBean().getResult().getAddressComponent().getCity());
        }
        // getChildFragmentManager makes the pages children of this fragment; because the adapter
        // is set here rather than in initView, the pager stays empty until the enter animation
        // ends.
        mVp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                // Must match the three page fields and the three branches in getItem,
                // onPageSelected and the publish switch.
                return 3;
            }

            @Override
            public Fragment getItem(int i) {
                // The manager calls getItem only when it holds no fragment for that position yet.
                if (i == 0) {
                    return zhengce;
                } else if (i == 1) {
                    return fuhuayuan;
                } else if (i == 2) {
                    return jiameng;
                }
                return null;

            }

            @Override
            public Object instantiateItem(ViewGroup container, int i) {
                // Any position other than 0 or 1 is stored in jiameng, which covers position 2
                // because getCount caps positions there.
                SucaiFargment page = (SucaiFargment) super.instantiateItem(container, i);
                if (i == 0) {
                    zhengce = page;
                } else if (i == 1) {
                    fuhuayuan = page;
                } else {
                    jiameng = page;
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
                // Colors the tab of the selected page red and the other two black: index 0 is
                // mXuexiTv, 1 is mKaozhengTv, 2 is m3Tv.
                if (i == 0) {
                    mXuexiTv.setTextColor(getResources().getColor(R.color.red));
                    mKaozhengTv.setTextColor(getResources().getColor(R.color.black));
                    m3Tv.setTextColor(getResources().getColor(R.color.black));
                } else if (i == 1) {
                    mXuexiTv.setTextColor(getResources().getColor(R.color.black));
                    m3Tv.setTextColor(getResources().getColor(R.color.black));
                    mKaozhengTv.setTextColor(getResources().getColor(R.color.red));

                } else if (i == 2) {
                    mXuexiTv.setTextColor(getResources().getColor(R.color.black));
                    mKaozhengTv.setTextColor(getResources().getColor(R.color.black));
                    m3Tv.setTextColor(getResources().getColor(R.color.red));

                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Starts on the first page, which matches the tab colors set in initView.
        mVp.setCurrentItem(0);
    }

    private void initView() {
        mCancelRl = (RelativeLayout) findViewById(R.id.rl_cancel);
        mXuexiTv = (TextView) findViewById(R.id.tv_xuexi);
        mXuexiTv.setOnClickListener(this);
        mKaozhengTv = (TextView) findViewById(R.id.tv_kaozheng);
        mKaozhengTv.setOnClickListener(this);
        mVp = (ViewPager) findViewById(R.id.vp);
        // A limit of 2 keeps both other pages attached from any position, so none of the three is
        // destroyed while the user switches tabs.
        mVp.setOffscreenPageLimit(2);

        zhengce = SucaiFargment.newInstance(35);
        fuhuayuan = SucaiFargment.newInstance(36);
        jiameng = SucaiFargment.newInstance(37);
        // Default colors for page 0; m3Tv is not found until further down, so it keeps its layout
        // color until a page change recolors it.
        mXuexiTv.setTextColor(getResources().getColor(R.color.red));
        mKaozhengTv.setTextColor(getResources().getColor(R.color.black));
        mFabuIv = (ImageView) findViewById(R.id.iv_fabu);
        mFabuIv.setOnClickListener(this);
        mCancelRl.setOnClickListener(this);
        m3Tv = (TextView) findViewById(R.id.tv_3);
        m3Tv.setOnClickListener(this);
        mDizhiTv = (TextView) findViewById(R.id.tv_dizhi);
        mSousuoRl = (RelativeLayout) findViewById(R.id.rl_sousuo);
        mSousuoRl.setOnClickListener(this);
        mDingweiIv = (ImageView) findViewById(R.id.iv_dingwei);
        mSousuoIv = (ImageView) findViewById(R.id.iv_sousuo);
        mBiaoqian1Tv = (TextView) findViewById(R.id.tv_biaoqian1);
        mBiaoqian1Iv = (ImageView) findViewById(R.id.iv_biaoqian1);
        mBiaoqian1Iv.setOnClickListener(this);
        mBiaoqian1Tv.setOnClickListener(this);
        mBiaoqian2Tv = (TextView) findViewById(R.id.tv_biaoqian2);
        mBiaoqian2Iv = (ImageView) findViewById(R.id.iv_biaoqian2);
        mBiaoqian2Iv.setOnClickListener(this);
        mBiaoqian2Tv.setOnClickListener(this);
        mBiaoqian3Tv = (TextView) findViewById(R.id.tv_biaoqian3);
        mBiaoqian3Iv = (ImageView) findViewById(R.id.iv_biaoqian3);
        mBiaoqian3Iv.setOnClickListener(this);
        mBiaoqian3Tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_cancel:
                //返回
                            pop();
                break;
            case R.id.iv_fabu:
                //发布
                switch (mVp.getCurrentItem()) {
                    case 0:
                        startFragmentInBaseFragment(FabuFargment.newInstance(BiaoqianUtils.getBiaoqianByName("政策")));
                        break;
                    case 1:
                        startFragmentInBaseFragment(FabuFargment.newInstance(BiaoqianUtils.getBiaoqianByName("孵化园")));
                        break;
                    case 2:
                        startFragmentInBaseFragment(FabuFargment.newInstance(BiaoqianUtils.getBiaoqianByName("加盟")));
                        break;
                }
                break;
            // Only moves the pager; onPageSelected then recolors the three tabs.
            case R.id.tv_3:
                mVp.setCurrentItem(2);
                break;

            case R.id.rl_sousuo:
                startFragmentInBaseFragment(SousuoFargment.newInstance());
                break;

            case R.id.tv_xuexi:
                mVp.setCurrentItem(0);
                break;
            case R.id.tv_kaozheng:
                mVp.setCurrentItem(1);
                break;

            // Every filter calls its own fetch variant on all three pages, not just the visible
            // one, so each page is asked to reload under the same filter; this relies on the
            // fields pointing at the pages the pager holds.
            case R.id.tv_biaoqian1:
            case R.id.iv_biaoqian1:
                changeShaixuan(1);
                zhengce.getData();
                fuhuayuan.getData();
                jiameng.getData();
                break;
            case R.id.tv_biaoqian2:
            case R.id.iv_biaoqian2:
                changeShaixuan(2);
                zhengce.getData2();
                fuhuayuan.getData2();
                jiameng.getData2();
                break;
            case R.id.tv_biaoqian3:
            case R.id.iv_biaoqian3:
                changeShaixuan(3);
                zhengce.getData3();
                fuhuayuan.getData3();
                jiameng.getData3();
                break;

        }
    }

    private ViewPager mVp;
    private ImageView mFabuIv;
    private TextView m3Tv;
    private TextView mDizhiTv;
    private RelativeLayout mSousuoRl;
    private ImageView mDingweiIv;
    private ImageView mSousuoIv;
    private TextView mBiaoqian1Tv;
    private ImageView mBiaoqian1Iv;
    private TextView mBiaoqian2Tv;
    private ImageView mBiaoqian2Iv;
    private TextView mBiaoqian3Tv;
    private ImageView mBiaoqian3Iv;

    /**
     * Resets all three arrows to the down image, then loads the up image only into the chosen one,
     * 1, 2 or 3; any other value leaves all three down. For example, changeShaixuan(2) gives down,
     * up, down. Glide replaces the earlier request on the same view, so the up image is the one
     * that stays.
     */
    public void changeShaixuan(int i) {
        GlideUtils.load(getContext(), R.mipmap.xiasanjiao, mBiaoqian1Iv);
        GlideUtils.load(getContext(), R.mipmap.xiasanjiao, mBiaoqian2Iv);
        GlideUtils.load(getContext(), R.mipmap.xiasanjiao, mBiaoqian3Iv);
        switch (i) {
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
}
