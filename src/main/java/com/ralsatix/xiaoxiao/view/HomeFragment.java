/*
 * Hosts the five bottom-navigation tabs of the main screen. newInstance records the created
 * fragment in a static field, and onCreateView keeps the inflated view. onEnterAnimationEnd binds
 * the views and requests the tag tree from Host.tree. When the tree arrives, it is stored on
 * MainActivity, the five tab fragments are created or restored into home_fl, and the home icon is
 * highlighted. Row taps then show one tab and recolour the bar, and back presses need a second
 * press within two seconds to finish the activity.
 */
package com.ralsatix.xiaoxiao.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralsatix.xiaoxiao.MainActivity;
import com.ralsatix.xiaoxiao.ParentFragment;
import com.ralsatix.xiaoxiao.R;
import com.ralsatix.xiaoxiao.net.Host;
import com.ralsatix.xiaoxiao.net.MyOnNext;
import com.ralsatix.xiaoxiao.net.bean.FenleiBean;

public class HomeFragment extends ParentFragment implements View.OnClickListener {

    /**
     * The five tab fragments stay null until the tag tree response has been handled.
     */
    ShouYeTabFargment shouYeFragment;
    XuexiFargment xuexiFargment;
    XiangfaFargment xiangfaFargment;
    XiaoxiFargment xiaoxiFargment;
    WodeFargment wodeFargment;

    private FrameLayout mFlHome;
    private ImageView mMainIv;
    private TextView mMainTv;
    private RelativeLayout mRlMainHome;
    private ImageView mXuexiIv;
    private TextView mXuexiTv;
    private RelativeLayout mRlXuexiHome;
    private ImageView mXiangfaIv;
    private TextView mXiangfaTv;
    private RelativeLayout mRlXiangfaHome;
    private ImageView mXiaoxiIv;
    private TextView mXiaoxiTv;
    private RelativeLayout mRlXiaoxiHome;
    private ImageView mMineIv;
    private TextView mMineTv;
    private RelativeLayout mRlMineHome;
    private LinearLayout mRlBottomHome;

    private View mView;
    /**
     * Holds the HomeFragment most recently created through newInstance; each call overwrites it.
     */
    private static HomeFragment instance;

    /**
     * If nothing has been created yet, newInstance builds a fragment and stores it, so the caller
     * gets an instance that is not yet attached.
     */
    public static HomeFragment getInstance() {
        if (instance == null) {
            newInstance();
        }
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        // Kept because the views are bound later, in onEnterAnimationEnd, rather than here.
        mView = view;
        return view;
    }

    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        instance = fragment;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binds the five icon and label pairs and their rows. Only the rows get the click listener, so
     * a tap anywhere in a row counts.
     */
    private void initView(View view) {
        mFlHome = (FrameLayout) findViewById(R.id.home_fl);
        mMainIv = (ImageView) findViewById(R.id.iv_main);
        mMainTv = (TextView) findViewById(R.id.tv_main);
        mRlMainHome = (RelativeLayout) findViewById(R.id.home_rl_main);
        mXuexiIv = (ImageView) findViewById(R.id.iv_xuexi);
        mXuexiTv = (TextView) findViewById(R.id.tv_xuexi);
        mRlXuexiHome = (RelativeLayout) findViewById(R.id.home_rl_xuexi);
        mXiangfaIv = (ImageView) findViewById(R.id.iv_xiangfa);
        mXiangfaTv = (TextView) findViewById(R.id.tv_xiangfa);
        mRlXiangfaHome = (RelativeLayout) findViewById(R.id.home_rl_xiangfa);
        mXiaoxiIv = (ImageView) findViewById(R.id.iv_xiaoxi);
        mXiaoxiTv = (TextView) findViewById(R.id.tv_xiaoxi);
        mRlXiaoxiHome = (RelativeLayout) findViewById(R.id.home_rl_xiaoxi);
        mMineIv = (ImageView) findViewById(R.id.iv_mine);
        mMineTv = (TextView) findViewById(R.id.tv_mine);
        mRlMineHome = (RelativeLayout) findViewById(R.id.home_rl_mine);
        mRlBottomHome = (LinearLayout) findViewById(R.id.home_rl_bottom);
        mRlMainHome.setOnClickListener(this);
        mRlXuexiHome.setOnClickListener(this);
        mRlXiangfaHome.setOnClickListener(this);
        mRlXiaoxiHome.setOnClickListener(this);
        mRlMineHome.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // The tabs exist only once the tag tree has arrived; a tap before that does nothing.
        if (shouYeFragment == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.home_rl_main:
                showHideFragment(shouYeFragment);
                changeIconOn(mMainIv);

                break;
            case R.id.home_rl_mine:
                changeIconOn(mMineIv);
                showHideFragment(wodeFargment);

                break;
            case R.id.home_rl_xiangfa:
                showHideFragment(xiangfaFargment);
                changeIconOn(mXiangfaIv);

                break;
            case R.id.home_rl_xiaoxi:
                showHideFragment(xiaoxiFargment);
                changeIconOn(mXiaoxiIv);
                break;
            case R.id.home_rl_xuexi:
                showHideFragment(xuexiFargment);
                changeIconOn(mXuexiIv);

                break;
        }
    }

    /**
     * First resets every icon to its "1" image and every label to black, then compares the id of
     * the given ImageView to pick the one tab drawn with its "2" image and a red label. For
     * example, mXiaoxiIv gives the xiaoxi2 icon and a red mXiaoxiTv. An id matching none of the
     * five leaves everything reset.
     */
    private void changeIconOn(ImageView imageView) {
        mMainIv.setImageResource(R.mipmap.sy1);
        mXiangfaIv.setImageResource(R.mipmap.xf1);
        mXiaoxiIv.setImageResource(R.mipmap.xiaoxi1);
        mXuexiIv.setImageResource(R.mipmap.xx1);
        mMineIv.setImageResource(R.mipmap.wd1);

        mMainTv.setTextColor(Color.BLACK);
        mMineTv.setTextColor(Color.BLACK);
        mXiangfaTv.setTextColor(Color.BLACK);
        mXiaoxiTv.setTextColor(Color.BLACK);
        mXuexiTv.setTextColor(Color.BLACK);


        if (imageView.getId() == R.id.iv_main) {
            mMainIv.setImageResource(R.mipmap.sy2);
            mMainTv.setTextColor(getContext().getResources().getColor(R.color.red));
        } else if (imageView.getId() == R.id.iv_xuexi) {
            mXuexiTv.setTextColor(getContext().getResources().getColor(R.color.red));
            mXuexiIv.setImageResource(R.mipmap.xx2);
        } else if (imageView.getId() == R.id.iv_xiangfa) {
            mXiangfaIv.setImageResource(R.mipmap.xf2);
            mXiangfaTv.setTextColor(getContext().getResources().getColor(R.color.red));

        } else if (imageView.getId() == R.id.iv_xiaoxi) {
            mXiaoxiIv.setImageResource(R.mipmap.xiaoxi2);
            mXiaoxiTv.setTextColor(getContext().getResources().getColor(R.color.red));
        } else if (imageView.getId() == R.id.iv_mine) {
            mMineIv.setImageResource(R.mipmap.wd2);
            mMineTv.setTextColor(getContext().getResources().getColor(R.color.red));

        }
    }


    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        initView(mView);
        getBiaoqian();
    }

    private void getBiaoqian() {
        get(null, Host.tree, new MyOnNext() {
            @Override
            public void onNext(String s) {
                FenleiBean fenleiBean = new Gson().fromJson(s, FenleiBean.class);
                // The tag tree is stored on MainActivity before the tabs are built, so it is
                // already set when they are created.
                MainActivity.getInstance().setFenleiBean(fenleiBean);
                initFragment();
                // Highlights the home tab to match index 0, the fragment shown first by
                // loadMultipleRootFragment.
                changeIconOn(mMainIv);
            }
        });
    }

    private void initFragment() {
        // New instances are built on every call, even when the else branch below replaces them
        // with the restored ones.
        shouYeFragment = ShouYeTabFargment.newInstance();
        xuexiFargment = XuexiFargment.newInstance();
        xiangfaFargment = XiangfaFargment.newInstance();
        wodeFargment = WodeFargment.newInstance();
        xiaoxiFargment = XiaoxiFargment.newInstance();


        // Root fragments are loaded only if ShouYeTabFargment is not already in the child manager.
        // Index 0 makes shouYeFragment the one shown first. After a restore the manager already
        // holds the five tabs, so those are taken back instead.
        if (findChildFragment(ShouYeTabFargment.class) == null) {
            loadMultipleRootFragment(R.id.home_fl, 0,
                    shouYeFragment,
                    xuexiFargment,
                    xiangfaFargment,
                    wodeFargment,
                    xiaoxiFargment
            );
        } else {
            shouYeFragment = findChildFragment(ShouYeTabFargment.class);
            xuexiFargment = findChildFragment(XuexiFargment.class);
            xiangfaFargment = findChildFragment(XiangfaFargment.class);
            wodeFargment = findChildFragment(WodeFargment.class);
            xiaoxiFargment = findChildFragment(XiaoxiFargment.class);
        }

    }

    /**
     * Time of the last back press that showed the toast. It starts at 0, so the first press always
     * shows it.
     */
    private long mExitTime;

    @Override
    public boolean onBackPressedSupport() {
        // For example, a press at time t shows the toast and records t. A second press at t+1500
        // finishes MainActivity, while one at t+2500 shows the toast again and records the new
        // time. Returning true consumes the press in both branches.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            Toast.makeText(getContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            MainActivity.getInstance().finish();
        }
        return true;
    }
}
