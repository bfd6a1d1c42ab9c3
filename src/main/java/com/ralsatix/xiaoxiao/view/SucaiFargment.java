/*
 * Shows a list for one menu id. newInstance stores the id as a string under "data", and the three
 * loaders parse it back and ask WenzhangUtils.show to fill the list. The loaders differ only in
 * their extra arguments: getData passes none, getData2 passes "desc" and getData3 passes "1" with
 * the latitude and longitude from getYiyoudizhi. getData runs once in initView and again when the
 * enter animation ends.
 */
package com.ralsatix.xiaoxiao.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralsatix.xiaoxiao.ParentFragment;
import com.ralsatix.xiaoxiao.R;
import com.ralsatix.xiaoxiao.WenzhangUtils;
import com.ralsatix.xiaoxiao.adapter.MaterialAdapter;
import com.ralsatix.xiaoxiao.utils.MaterialItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 素材
 */
public class SucaiFargment extends ParentFragment implements View.OnClickListener {


    private RecyclerView mRv;
    LinearLayoutManager linearLayoutManager;
    List<MaterialItem> data = new ArrayList<>();
    private MaterialAdapter adapter;
    private SmartRefreshLayout mSr;

    /**
     * The id is stored as text, for example 7 becomes "7", and each loader turns it back into an
     * int with Integer.parseInt.
     */
    public static SucaiFargment newInstance(int menu_id) {

        Bundle args = new Bundle();
        args.putString("data", menu_id + "");
        SucaiFargment fragment = new SucaiFargment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sucai, container, false);
        initView();
        return view;
    }

    /**
     * Reloads the list after the enter animation; initView has already requested it once during
     * onCreateView.
     */
    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        getData();
    }

    /**
     * Returns false, so this fragment does not consume the back press.
     */
    @Override
    public boolean onBackPressedSupport() {
        return false;

    }

    private void initView() {

        mRv = (RecyclerView) findViewById(R.id.rv);
        mSr = (SmartRefreshLayout) findViewById(R.id.sr);

        linearLayoutManager = new LinearLayoutManager(getContext());
        getData();
    }
    public void getData(){
        new WenzhangUtils().show(mRv,Integer.parseInt(getArguments().getString("data")), getContext(), null, null, null, 1, null, null,mSr,null );
    }
    public void getData2(){//最热

        // Same request as getData, but with "desc" in the slot that getData leaves null.
        new WenzhangUtils().show(mRv,Integer.parseInt(getArguments().getString("data")), getContext(), null, null, null, 1, "desc", null,mSr,null );
    }
    public void getData3(){

        // Same request as getData, but with "1" and the latitude and longitude of the address from
        // getYiyoudizhi, turned into strings by concatenation; that address and its location must
        // be present when this is called.
        new WenzhangUtils().show(mRv,Integer.parseInt(getArguments().getString("data")), getContext(), "1", getYiyoudizhi().getResult().getLocation().getLat()+"", getYiyoudizhi().getResult().getLocation().getLng()+"", 1, null, null,mSr,null );
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }

    }
}
