/*
 * Shows one section as two tabbed lists, built from a HaveTabBean that newInstance stores as JSON
 * and initData reads back. onCreateView binds the views and marks the first filter label.
 * onEnterAnimationEnd then builds the two SucaiFargment pages, the pager adapter and the tab
 * colouring, and fills in the city. Clicks either switch pages, reload both pages with one of
 * three filters, or open the search or publish screens. Publishing passes on the tag of the
 * visible tab.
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

import com.google.gson.Gson;
import com.ralsatix.xiaoxiao.MainActivity;
import com.ralsatix.xiaoxiao.ParentFragment;
import com.ralsatix.xiaoxiao.R;
import com.ralsatix.xiaoxiao.net.bean.HaveTabBean;
import com.ralsatix.xiaoxiao.utils.BiaoqianUtils;
import com.ralsatix.xiaoxiao.utils.GlideUtils;

public class HaveTabFargment extends ParentFragment implements View.OnClickListener {
    private RelativeLayout mCancelRl;
    private TextView mXuexiTv, mKaozhengTv;

    private ViewPager mVp;
    private ImageView mFabuIv;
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
     * The two pages of the pager. They are null until initData runs, and instantiateItem later
     * swaps in any instances the child manager restored.
     */
    SucaiFargment xuexi, kaozheng;

    /**
     * Parsed from the arguments in initData; it stays null before that, which the publish click
     * checks.
     */
    HaveTabBean haveTabBean;

    /**
     * The bean travels as a JSON string under the key "data", and initData parses it back with the
     * same key, so both places must agree.
     */
    public static HaveTabFargment newInstance(HaveTabBean haveTabBean) {

        Bundle args = new Bundle();
        args.putString("data", new Gson().toJson(haveTabBean));
        HaveTabFargment fragment = new HaveTabFargment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tiaozao, container, false);
        initView();
        // Starts with the first filter arrow pointing up and the other two down, before any page
        // exists.
        changeShaixuan(1);
        return view;
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // The tab fragments are only assigned here, after the enter animation. The filter cases in
        // onClick call into them, so until this has run they do nothing.
        initData();
        // When MainActivity holds no DizhiBean, the city label keeps whatever the layout gives it.
        if (MainActivity.getInstance().getDizhiBean() != null) {
            mDizhiTv.setText(MainActivity.getInstance().getDizhiBean().getResult().getAddressComponent().getCity());
        }

    }

    private void initData() {
        // getArguments holds "data" only when the fragment was built through newInstance.
        haveTabBean = new Gson().fromJson(getArguments().getString("data"), HaveTabBean.class);
        mXuexiTv.setText(haveTabBean.getTitle1());
        mKaozhengTv.setText(haveTabBean.getTitle2());

        xuexi = SucaiFargment.newInstance(haveTabBean.getId1());
        kaozheng = SucaiFargment.newInstance(haveTabBean.getId2());
        // The page count is fixed at 2. getItem hands back the instances built above rather than
        // new ones, and instantiateItem keeps in the fields the pages the child manager restored
        // without asking getItem, so the filter calls in onClick reach the fragments shown.
        mVp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int i) {
                if (i == 0) {
                    return xuexi;
                } else if (i == 1) {
                    return kaozheng;
                }
                // Not reached, since getCount limits the index to 0 and 1.
                return null;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int i) {
                // The cast holds because both pages, new or restored, are SucaiFargment instances.
                SucaiFargment page = (SucaiFargment) super.instantiateItem(container, i);
                if (i == 0) {
                    xuexi = page;
                } else {
                    kaozheng = page;
                }
                return page;
            }
        });


        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs for swipes and for the label taps, which go through setCurrentItem. The
                // chosen tab's label turns red and the other turns black.
                if (position == 0) {
                    mXuexiTv.setTextColor(getResources().getColor(R.color.red));
                    mKaozhengTv.setTextColor(getResources().getColor(R.color.black));

                } else if (position == 1) {

                    mXuexiTv.setTextColor(getResources().getColor(R.color.black));
                    mKaozhengTv.setTextColor(getResources().getColor(R.color.red));
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void initView() {


        mCancelRl = (RelativeLayout) findViewById(R.id.rl_cancel);

        mXuexiTv = (TextView) findViewById(R.id.tv_xuexi);
        mXuexiTv.setOnClickListener(this);
        mKaozhengTv = (TextView) findViewById(R.id.tv_kaozheng);
        mKaozhengTv.setOnClickListener(this);

        mVp = (ViewPager) findViewById(R.id.vp);

        // Initial colours match page 0 being shown first, since onPageSelected has not fired yet.
        mXuexiTv.setTextColor(getResources().getColor(R.color.red));
        mKaozhengTv.setTextColor(getResources().getColor(R.color.black));

        mVp.setCurrentItem(0);

        mFabuIv = (ImageView) findViewById(R.id.iv_fabu);
        mFabuIv.setOnClickListener(this);

        mCancelRl.setOnClickListener(this);

        mDizhiTv = (TextView) findViewById(R.id.tv_dizhi);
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
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_cancel:
                pop();
                break;
            case R.id.tv_xuexi:
                mVp.setCurrentItem(0);
                break;
            case R.id.tv_kaozheng:
                mVp.setCurrentItem(1);
                break;
            // Each filter label reloads both tabs with the matching getData variant, so both pages
            // always show the same filter. Before initData has run the tabs do not exist yet and
            // a tap does nothing.
            case R.id.tv_biaoqian1:
                // Only xuexi is checked, because initData assigns both pages in the same step.
                if (xuexi == null) {
                    break;
                }
                changeShaixuan(1);
                xuexi.getData();
                kaozheng.getData();
                break;
            case R.id.tv_biaoqian2:
                if (xuexi == null) {
                    break;
                }
                changeShaixuan(2);
                xuexi.getData2();
                kaozheng.getData2();
                break;
            case R.id.tv_biaoqian3:
                if (xuexi == null) {
                    break;
                }
                changeShaixuan(3);
                xuexi.getData3();
                kaozheng.getData3();
                break;
            case R.id.rl_sousuo:
                startFragmentInBaseFragment(SousuoFargment.newInstance());
                break;
            case R.id.iv_fabu:
                // Publishing uses the id of whichever tab is visible. The id is turned into a
                // string with + "" for the tag lookup. Before initData has run it does nothing.
                if (haveTabBean == null) {
                    break;
                }
                // With two pages the current item is only 0 or 1, each mapping to its own tag id.
                switch (mVp.getCurrentItem()) {
                    case 0:
                        startFragmentInBaseFragment(FabuFargment.newInstance(BiaoqianUtils.getBiaoqianByid(haveTabBean.getId1() + "")));
                        break;
                    case 1:
                        startFragmentInBaseFragment(FabuFargment.newInstance(BiaoqianUtils.getBiaoqianByid(haveTabBean.getId2() + "")));
                        break;
                }
                break;
        }
    }


    /**
     * Resets all three arrows to the down image, then sets the chosen one to up. For example,
     * index 2 leaves labels 1 and 3 down and label 2 up. Any index outside 1 to 3 leaves all three
     * down.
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
}
