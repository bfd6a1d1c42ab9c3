/*
 * Shows two pages of SucaiFargment, one for the "学习" tag and one for the "考证" tag, switched by
 * swiping or by the two header labels, which are recoloured red and black to mark the current
 * page. The three filter labels move the up-arrow icon to the chosen label and reload both pages
 * through getData, getData2 or getData3. The publish button opens FabuFargment with the current
 * page's tag, and the search bar opens SousuoFargment. When a ShezhiDizhiEvent arrives, the
 * address label is set to the city from the DizhiBean held by MainActivity.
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

public class XuexiFargment extends ParentFragment implements View.OnClickListener {


    private RelativeLayout mCancelRl;
    private ViewPager mVp;
    private ImageView mSousuoIv;
    private TextView mDizhiTv;
    private ImageView mDingweiIv;
    private RelativeLayout mSousuoRl;
    private ImageView mFabuIv;
    private TextView mXuexiTv;
    private TextView mKaozhengTv;
    private ImageView mBiaoqian1Iv;
    private TextView mBiaoqian1Tv;
    private ImageView mBiaoqian2Iv;
    private TextView mBiaoqian2Tv;
    private ImageView mBiaoqian3Iv;
    private TextView mBiaoqian3Tv;
    /**
     * Both page fragments are created once in initView, and the pager adapter always returns these
     * same instances. When the child manager restores the pages, instantiateItem keeps those here.
     */
    SucaiFargment xuexi;
    SucaiFargment kaozheng;

    public static XuexiFargment newInstance() {
        Bundle args = new Bundle();
        XuexiFargment fragment = new XuexiFargment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_xuexi, container, false);
        initView();
        // Must run after initView, because it loads images into the filter icons found at the end
        // of initView. It starts with filter 1 marked.
        changeShaixuan(1);
        disableUp();
        return view;
    }

    /**
     * Resets all three icons to the down arrow, then gives the chosen one the up arrow. For
     * example, i = 2 leaves icons 1 and 3 down and icon 2 up. A value outside 1 to 3 leaves all
     * three down.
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

    private void initView() {
        mCancelRl = (RelativeLayout) findViewById(R.id.rl_cancel);
        mXuexiTv = (TextView) findViewById(R.id.tv_xuexi);
        mXuexiTv.setOnClickListener(this);
        mKaozhengTv = (TextView) findViewById(R.id.tv_kaozheng);
        mKaozhengTv.setOnClickListener(this);
        mVp = (ViewPager) findViewById(R.id.vp);
        // Each page is built from the tag id that BiaoqianUtils returns for its name, and that id
        // decides what the page shows.
        xuexi = SucaiFargment.newInstance(BiaoqianUtils.getBiaoqianIDByName("学习"));
        kaozheng = SucaiFargment.newInstance(BiaoqianUtils.getBiaoqianIDByName("考证"));
        mVp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                // With a count of 2, getItem is asked only for positions 0 and 1.
                return 2;
            }

            @Override
            public Fragment getItem(int i) {
                return i == 0 ? xuexi : (i == 1) ? kaozheng : null;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int i) {
                // Any position other than 0 is stored as kaozheng, which with two pages means
                // position 1.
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
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Red marks the label of the selected page and black the other, so the header
                // always matches the pager.
                if (i == 0) {
                    mXuexiTv.setTextColor(getResources().getColor(R.color.red));
                    mKaozhengTv.setTextColor(getResources().getColor(R.color.black));
                } else if (i == 1) {
                    mXuexiTv.setTextColor(getResources().getColor(R.color.black));
                    mKaozhengTv.setTextColor(getResources().getColor(R.color.red));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The colours are set directly for page 0, to match the setCurrentItem(0) call that
        // follows.
        mXuexiTv.setTextColor(getResources().getColor(R.color.red));
        mKaozhengTv.setTextColor(getResources().getColor(R.color.black));
        mVp.setCurrentItem(0);
        mFabuIv = (ImageView) findViewById(R.id.iv_fabu);
        mFabuIv.setOnClickListener(this);
        mDizhiTv = (TextView) findViewById(R.id.tv_dizhi);
        mSousuoRl = (RelativeLayout) findViewById(R.id.rl_sousuo);
        mSousuoRl.setOnClickListener(this);
        mDingweiIv = (ImageView) findViewById(R.id.iv_dingwei);
        mSousuoIv = (ImageView) findViewById(R.id.iv_sousuo);
        mBiaoqian1Tv = (TextView) findViewById(R.id.tv_biaoqian1);
        mBiaoqian1Iv = (ImageView) findViewById(R.id.iv_biaoqian1);
        mBiaoqian2Tv = (TextView) findViewById(R.id.tv_biaoqian2);
        mBiaoqian2Iv = (ImageView) findViewById(R.id.iv_biaoqian2);
        mBiaoqian3Tv = (TextView) findViewById(R.id.tv_biaoqian3);
        mBiaoqian3Iv = (ImageView) findViewById(R.id.iv_biaoqian3);
        mBiaoqian1Tv.setOnClickListener(this);
        mBiaoqian2Tv.setOnClickListener(this);
        mBiaoqian3Tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fabu:
                // The published item takes the tag of the page in view: 学习 for page 0, 考证 for page
                // 1.
                switch (mVp.getCurrentItem()) {
                    case 0:
                        startFragmentInBaseFragment(FabuFargment.newInstance(BiaoqianUtils.getBiaoqianByName("学习")));
                        break;
                    case 1:
                        startFragmentInBaseFragment(FabuFargment.newInstance(BiaoqianUtils.getBiaoqianByName("考证")));
                        break;
                }
                break;
            case R.id.rl_sousuo:
                startFragmentInBaseFragment(SousuoFargment.newInstance());
                break;
            // Each filter reloads both pages, not only the visible one, so both lists use the same
            // filter.
            case R.id.tv_biaoqian1:
                changeShaixuan(1);
                xuexi.getData();
                kaozheng.getData();
                break;
            case R.id.tv_biaoqian2:
                changeShaixuan(2);
                xuexi.getData2();
                kaozheng.getData2();
                break;
            case R.id.tv_biaoqian3:
                changeShaixuan(3);
                xuexi.getData3();
                kaozheng.getData3();
                break;
            case R.id.tv_kaozheng:
                mVp.setCurrentItem(1);
                break;
            case R.id.tv_xuexi:
                mVp.setCurrentItem(0);
                break;
        }
    }

    @Subscribe
    public void onEvent(ShezhiDizhiEvent event) {
        // Reads the city that XuanDiZhiFragment stored on MainActivity just before posting this
        // event.
        mDizhiTv.setText(MainActivity.getInstance().getDizhiBean().getResult().getAddressComponent().getCity());
    }

}
