/*
 * Shows a list for one category id with three filter tabs above it. The id is stored as text in
 * newInstance and parsed back to an int on every load. Each loader hands the RecyclerView and the
 * SmartRefreshLayout to a new WenzhangUtils, which performs the request and binding. Tab 1 is
 * marked when the view is created, and data loads once the enter animation ends. A tap on a tab's
 * text or icon re-marks the tabs and calls getData, getData2 or getData3, while the other controls
 * open the publish screen, open the search screen or pop this fragment.
 */
package com.ralsatix.xiaoxiao.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralsatix.xiaoxiao.MainActivity;
import com.ralsatix.xiaoxiao.ParentFragment;
import com.ralsatix.xiaoxiao.R;
import com.ralsatix.xiaoxiao.WenzhangUtils;
import com.ralsatix.xiaoxiao.utils.BiaoqianUtils;
import com.ralsatix.xiaoxiao.utils.GlideUtils;

public class NoTabListFargment extends ParentFragment implements View.OnClickListener {

    private RecyclerView mRv;
    private RelativeLayout mCancelRl, mSousuoRl;
    private TextView mDizhiTv;
    private ImageView mDingweiIv, mSousuoIv, mFabuIv,mBiaoqian1Iv,mBiaoqian2Iv, mBiaoqian3Iv;
    private TextView mBiaoqian1Tv,mBiaoqian2Tv,mBiaoqian3Tv;

    public static NoTabListFargment newInstance(int id) {
        Bundle args = new Bundle();
        // The int is stored as a string, for example 7 becomes "7"; every loader parses it back
        // with Integer.parseInt, and the publish action passes the string itself to BiaoqianUtils.
        args.putString("data", "" + id);
        NoTabListFargment fragment = new NoTabListFargment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before changeShaixuan(1), because that call loads images into the tab
        // icons initView looks up.
        view = inflater.inflate(R.layout.fragment_tuijian, container, false);
        initView();
        changeShaixuan(1);
        return view;
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        getData();
        // The city is shown only when MainActivity already holds an address bean; otherwise
        // tv_dizhi keeps its layout text.
        if ( MainActivity.getInstance().getDizhiBean()!=null ) {
            mDizhiTv.setText(MainActivity.getInstance().getDizhiBean().getResult().getAddressComponent().getCity());
        }
    }

    private void initView() {

        mCancelRl = (RelativeLayout) findViewById(R.id.rl_cancel);
        mRv = (RecyclerView) findViewById(R.id.rv);
        // The refresh layout is handed to every loader so WenzhangUtils can drive it together with
        // the list.
        mSr = (SmartRefreshLayout) findViewById(R.id.sr);
        mCancelRl.setOnClickListener(this);
        mDizhiTv = (TextView) findViewById(R.id.tv_dizhi);
        mSousuoRl = (RelativeLayout) findViewById(R.id.rl_sousuo);
        mSousuoRl.setOnClickListener(this);


        mDingweiIv = (ImageView) findViewById(R.id.iv_dingwei);
        mSousuoIv = (ImageView) findViewById(R.id.iv_sousuo);
        mFabuIv = (ImageView) findViewById(R.id.iv_fabu);
        mBiaoqian1Tv =(TextView)findViewById( R.id.tv_biaoqian1);
        mBiaoqian1Iv =(ImageView)findViewById( R.id.iv_biaoqian1);
        mBiaoqian1Iv.setOnClickListener( this);
        mBiaoqian2Tv =(TextView)findViewById( R.id.tv_biaoqian2);
        mBiaoqian2Iv =(ImageView)findViewById( R.id.iv_biaoqian2);
        mBiaoqian2Iv.setOnClickListener( this);
        mBiaoqian3Tv =(TextView)findViewById( R.id.tv_biaoqian3);
        mBiaoqian3Iv =(ImageView)findViewById( R.id.iv_biaoqian3);
        mBiaoqian3Iv.setOnClickListener( this);

        mFabuIv.setOnClickListener(this);
        mBiaoqian1Tv.setOnClickListener( this);
        mBiaoqian2Tv.setOnClickListener( this);
        mBiaoqian3Tv.setOnClickListener( this);
    }

    public void getData() {

        WenzhangUtils wenzhangUtils = new WenzhangUtils();
        // Tab 1 load: apart from the category id, context, list and refresh layout, every argument
        // is null except the constant 1.
        wenzhangUtils.show( mRv,Integer.parseInt( getArguments().getString("data") ),getContext(),null,null,null,1,null,null,mSr,null);

    }

    public void getData2() {

        WenzhangUtils wenzhangUtils = new WenzhangUtils();
        // Differs from getData only by passing "desc" as the eighth argument.
        wenzhangUtils.show( mRv,Integer.parseInt( getArguments().getString("data") ),getContext(),null,null,null,1,"desc",null,mSr,null);

    }
    public void getData3() {

        WenzhangUtils wenzhangUtils = new WenzhangUtils();
        // Passes "1" plus the stored location's latitude and longitude turned into strings, for
        // example 31.2 becomes "31.2"; getYiyoudizhi is called once for each coordinate.
        wenzhangUtils.show( mRv,Integer.parseInt( getArguments().getString("data") ),getContext(),"1",getYiyoudizhi().getResult().getLocation().getLat()+"",getYiyoudizhi().getResult().getLocation().getLng()+"",1,null,null,mSr,null);

    }
    SmartRefreshLayout mSr;


    @Override
    public void onClick(View v) {

        switch ( v.getId() ) {

            case R.id.iv_fabu:
                // The category string from the arguments is mapped through
                // BiaoqianUtils.getBiaoqianByid, and the result is given to the publish screen.
                startFragmentInBaseFragment(FabuFargment.newInstance(BiaoqianUtils.getBiaoqianByid( getArguments().getString("data") )));
                break;
            case R.id.rl_cancel:
                pop();
                break;
            case R.id.rl_sousuo:
                startFragmentInBaseFragment(SousuoFargment.newInstance());
                break;
            // Each tab's text and icon share one case, so a tap on either updates the arrows and
            // reloads in the same way.
            case R.id.tv_biaoqian1:
            case R.id.iv_biaoqian1:
                // The arrows switch before the request starts, so the chosen tab shows as selected
                // while the list loads.
                changeShaixuan(1);
                getData();
                break;
            case R.id.tv_biaoqian2:
            case R.id.iv_biaoqian2:
                changeShaixuan(2);
                getData2();

                break;
            case R.id.tv_biaoqian3:
            case R.id.iv_biaoqian3:
                changeShaixuan(3);
                getData3();

                break;

        }
    }

    public void changeShaixuan(int i) {
        // All three icons are reset to xiasanjiao first, and then only the chosen one gets
        // shangsanjiao; an i outside 1 to 3 leaves all three reset.
        GlideUtils.load(getContext(), R.mipmap.xiasanjiao, mBiaoqian1Iv);
        GlideUtils.load(getContext(), R.mipmap.xiasanjiao, mBiaoqian2Iv);
        GlideUtils.load(getContext(), R.mipmap.xiasanjiao, mBiaoqian3Iv);
        switch ( i ) {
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
