/*
 * The same ABean-driven list as the titled variant, but inflated from fragment_sucai_no_title and
 * with no title text. The bean arrives as JSON under "data" and is parsed in onCreateView. Once
 * the enter animation ends, its type picks the WenzhangUtils loader for the bean's user ID. A set
 * noTitle flag calls disableUp.
 */
package com.ralsatix.xiaoxiao.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralsatix.xiaoxiao.ParentFragment;
import com.ralsatix.xiaoxiao.R;
import com.ralsatix.xiaoxiao.WenzhangUtils;
import com.ralsatix.xiaoxiao.adapter.MaterialAdapter;
import com.ralsatix.xiaoxiao.net.bean.ABean;
import com.ralsatix.xiaoxiao.utils.MaterialItem;

import java.util.ArrayList;
import java.util.List;

public class SucaiNoTitleFargment2 extends ParentFragment implements View.OnClickListener {
    private RecyclerView mRv;
    private SmartRefreshLayout mSr;
    private MaterialAdapter adapter;

    List<MaterialItem> data = new ArrayList<>();
    LinearLayoutManager linearLayoutManager;

    ABean aBean;
    private RelativeLayout mToolbarRl;

    public static SucaiNoTitleFargment2 newInstance(ABean aBean) {
        Bundle args = new Bundle();
        args.putString("data", new Gson().toJson(aBean));
        SucaiNoTitleFargment2 fragment = new SucaiNoTitleFargment2();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sucai_no_title, container, false);
        initView();

        // aBean must be set here, before onEnterAnimationEnd calls getData, because getData reads
        // both its type and its user ID. newInstance always stores the JSON, so an instance built
        // through it has a string to parse.
        aBean = new Gson().fromJson(getArguments().getString("data"), ABean.class);
        if (aBean.isNoTitle()) disableUp();

        return view;
    }



    private void initView() {
        mRv = (RecyclerView) findViewById(R.id.rv);
        mSr = (SmartRefreshLayout) findViewById(R.id.sr);
        linearLayoutManager = new LinearLayoutManager(getContext());
        mToolbarRl = (RelativeLayout) findViewById(R.id.rl_toolbar);

    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        getData();
    }

    /**
     * xiangfa loads through show with the user ID and the flag true, and fabu loads through
     * yonghu. Any other type requests nothing, and the list stays empty.
     */
    private void getData() {
        if (aBean.getType() == ABean.xiangfa) {
            new WenzhangUtils().show(mRv, 45, getContext(), null, null, null, 1, null, null, mSr, null, aBean.getUserID(), true);
        } else if (aBean.getType() == ABean.fabu) {
            new WenzhangUtils().yonghu(mRv, getContext(), 1, mSr, aBean.getUserID());
        }
    }
    @Override
    public void onClick(View v) {
        // Only the rl_cancel id is handled; any other id falls through the switch with no effect.
        switch (v.getId()) {
            case R.id.rl_cancel:
                pop();
                break;
        }
    }

}
