/*
 * Shows a list in a RecyclerView wrapped in a SmartRefreshLayout, both handed to
 * WenzhangUtils.guanzhu along with the same fixed -100 and page 1 on every call. The three loaders
 * differ only in their extra arguments: getData adds none, getData2 adds "desc", and getData3 adds
 * "1" plus the latitude and longitude from getYiyoudizhi. The first load waits for the end of the
 * enter animation, and the other two are public so other code can run them later.
 */
package com.ralsatix.xiaoxiao.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralsatix.xiaoxiao.ParentFragment;
import com.ralsatix.xiaoxiao.R;
import com.ralsatix.xiaoxiao.WenzhangUtils;

/**
 * 关注
 */

public class GuanZhuFargment extends ParentFragment implements View.OnClickListener {


    private RecyclerView mRv;
    private SmartRefreshLayout mSr;


    public static GuanZhuFargment newInstance() {

        Bundle args = new Bundle();

        GuanZhuFargment fragment = new GuanZhuFargment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public boolean onBackPressedSupport() {
        // Returning false lets the back press fall through to the default handling instead of
        // being consumed here.
        return false;

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_guanzhu, container, false);
        initView();

        return view;

    }
    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // onCreateView has run by now, so mRv and mSr are already set when they are passed to
        // WenzhangUtils.
        getData();
    }

    public void getData() {
        new WenzhangUtils().guanzhu(mRv, -100,getContext(),
                null, null, null, 1,
                null,null,mSr);
    }
    /**
     * Same request as getData except that "desc" fills the eighth argument.
     */
    public void getData2() {
        new WenzhangUtils().guanzhu(mRv, -100,getContext(),
                null, null, null, 1,
                "desc",null,mSr);
    }
    public void getData3() {
       // Nothing is loaded when there is no stored location. The + "" concatenation turns the
       // numeric coordinates into strings.
       if (getYiyoudizhi()!=null){
           new WenzhangUtils().guanzhu(mRv, -100,getContext(),
                   "1", getYiyoudizhi().getResult().getLocation().getLat()+"", getYiyoudizhi().getResult().getLocation().getLng()+"", 1,
                   null,null,mSr);
       }

    }








    private void initView() {
        mRv = (RecyclerView) findViewById(R.id.rv);
        mSr = (SmartRefreshLayout) findViewById(R.id.sr);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }
}
