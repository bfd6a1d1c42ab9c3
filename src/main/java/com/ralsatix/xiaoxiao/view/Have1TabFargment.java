/*
 * Hosts one SucaiFargment page in a ViewPager, under a row of three filter labels, a title row, a
 * search entry and a publish button. The HaveTabBean given to newInstance travels as JSON in the
 * arguments and is parsed in initData after the enter animation; initData also builds the child
 * page from id1 and installs the pager adapter. Filter taps mark the chosen arrow through
 * changeShaixuan and ask the child to reload with getData, getData2 or getData3. The publish
 * button opens FabuFargment for the tag of the current page.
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

public class Have1TabFargment extends ParentFragment implements View.OnClickListener {

    private RelativeLayout mCancelRl;
    private RelativeLayout mSousuoRl;
    private TextView mBiaoqian1Tv;
    private ImageView mBiaoqian1Iv;
    private TextView mBiaoqian2Tv;
    private ImageView mBiaoqian2Iv;
    private TextView mBiaoqian3Tv;
    private ImageView mBiaoqian3Iv;
    private TextView mXuexiTv;
    private TextView mKaozhengTv;
    private ViewPager mVp;
    private ImageView mFabuIv;
    private TextView mDizhiTv;
    private ImageView mSousuoIv;
    private ImageView mDingweiIv;
    /**
     * Null until initData runs; the publish handler checks it first.
     */
    HaveTabBean haveTabBean;
    /**
     * Child page for position 0. The adapter's instantiateItem replaces it with whatever instance
     * the pager actually shows.
     */
    SucaiFargment xuexi;

    public static Have1TabFargment newInstance(HaveTabBean data) {
        Bundle args = new Bundle();
        // The bean is stored as a JSON string and turned back into a HaveTabBean by Gson in
        // initData.
        args.putString("data", new Gson().toJson(data));

        Have1TabFargment fragment = new Have1TabFargment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tiaozao, container, false);
        initView();
        // Marks the first filter's arrow as selected before any tap.
        changeShaixuan(1);

        // The second title is hidden, so it cannot be tapped while the pager holds only one page.
        mKaozhengTv.setVisibility(View.GONE);
        return view;

    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Runs after the enter animation, so until then haveTabBean and xuexi are null and the
        // guarded taps do nothing.
        initData();
        // The city is filled in only when MainActivity already holds an address bean; otherwise
        // the text keeps its layout value.
        if (MainActivity.getInstance().getDizhiBean()!=null){
            mDizhiTv.setText(MainActivity.getInstance().getDizhiBean().getResult().getAddressComponent().getCity());

        }
    }

    private void initData() {
        // Needs the arguments built by newInstance(HaveTabBean).
        haveTabBean = new Gson().fromJson(getArguments().getString("data"), HaveTabBean.class);
        mXuexiTv.setText(haveTabBean.getTitle1());
        mKaozhengTv.setText(haveTabBean.getTitle2());
        // The child page is keyed by id1 only; id2 is read only by the publish handler.
        xuexi = SucaiFargment.newInstance(haveTabBean.getId1());
        mVp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                // There is a single page, so position 0 is the only one the pager asks for.
                return 1;
            }

            @Override
            public Fragment getItem(int position) {

                // Any other position yields null, and the single-page count keeps it from being
                // asked for.
                return position == 0 ? xuexi : null;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A page the child manager restored comes back here instead of from getItem.
                xuexi = (SucaiFargment) super.instantiateItem(container, position);
                return xuexi;
            }
        });
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected title turns red and the other black.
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
        // Both titles switch pages on tap: tv_xuexi to 0 and tv_kaozheng to 1.
        mXuexiTv.setOnClickListener(this);
        mKaozhengTv = (TextView) findViewById(R.id.tv_kaozheng);
        mKaozhengTv.setOnClickListener(this);
        mVp = (ViewPager) findViewById(R.id.vp);
        // Colours for page 0 are set here because the page listener fires only on a later page
        // change.
        mXuexiTv.setTextColor(getResources().getColor(R.color.red));
        mKaozhengTv.setTextColor(getResources().getColor(R.color.black));
        mVp.setCurrentItem(0);
        mFabuIv = (ImageView) findViewById(R.id.iv_fabu);
        mFabuIv.setOnClickListener(this);
        // The back area pops this fragment in onClick.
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

            case R.id.iv_fabu:
                // Publishing uses the tag id of the current page, id1 for page 0 and id2 for page
                // 1, turned into a string for BiaoqianUtils. Before initData has run it does nothing.
                if (haveTabBean == null) {
                    break;
                }
                switch (mVp.getCurrentItem()) {
                    case 0:
                        //学习
                        startFragmentInBaseFragment(FabuFargment.newInstance(BiaoqianUtils.getBiaoqianByid(haveTabBean.getId1() + "")));
                        break;
                    case 1:
                        //考证
                        startFragmentInBaseFragment(FabuFargment.newInstance(BiaoqianUtils.getBiaoqianByid(haveTabBean.getId2() + "")));
                        break;
                }
                break;
            case R.id.tv_biaoqian1:
                // Each filter tap updates the arrows, then reloads xuexi with the matching query.
                // xuexi exists only after initData has run; until then the tap does nothing.
                if (xuexi == null) {
                    break;
                }
                changeShaixuan(1);
                xuexi.getData();
                break;
            case R.id.tv_biaoqian2:
                if (xuexi == null) {
                    break;
                }
                changeShaixuan(2);
                xuexi.getData2();

                break;
            case R.id.tv_biaoqian3:
                if (xuexi == null) {
                    break;
                }
                changeShaixuan(3);
                xuexi.getData3();

                break;
            case R.id.rl_cancel:
                // Leaves this screen and returns to the previous fragment.
                pop();
                break;
            case R.id.tv_kaozheng:
                mVp.setCurrentItem(1);
                break;
            case R.id.tv_xuexi:
                mVp.setCurrentItem(0);
                break;
            case R.id.rl_sousuo:
                // Search opens as a new fragment through the inherited
                // startFragmentInBaseFragment.
                startFragmentInBaseFragment(SousuoFargment.newInstance());
                break;


        }
    }

    /**
     * Resets all three arrows to the down image, then loads the up image into the chosen one.
     * Example: type 2 leaves arrows 1 and 3 down and arrow 2 up, and a type outside 1 to 3 leaves
     * all three down.
     */
    public void changeShaixuan(int type) {
        GlideUtils.load(getContext(), R.mipmap.xiasanjiao, mBiaoqian1Iv);
        GlideUtils.load(getContext(), R.mipmap.xiasanjiao, mBiaoqian2Iv);
        GlideUtils.load(getContext(), R.mipmap.xiasanjiao, mBiaoqian3Iv);
        switch (type) {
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
