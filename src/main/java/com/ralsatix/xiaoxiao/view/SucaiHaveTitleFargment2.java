/*
 * Shows a user-specific list under a title taken from an ABean. newInstance serialises the bean to
 * JSON with Gson, and onCreateView parses it back into aBean, which every later step reads. The
 * bean's noTitle flag both calls disableUp and hides the toolbar row. Its type decides in getData
 * whether WenzhangUtils.show or yonghu fills mRv for the bean's user ID. Parsing happens in
 * onCreateView, before onEnterAnimationEnd triggers getData, so aBean is set by the time its type
 * is checked.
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
import android.widget.TextView;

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

public class SucaiHaveTitleFargment2 extends ParentFragment implements View.OnClickListener {
    private RecyclerView mRv;
    private SmartRefreshLayout mSr;
    private MaterialAdapter adapter;

    List<MaterialItem> data = new ArrayList<>();
    LinearLayoutManager linearLayoutManager;
    private TextView mTitleTv;
    private RelativeLayout mCancelRl;
    ABean aBean;
    private RelativeLayout mToolbarRl;

    /**
     * The bean travels as a JSON string under "data", and onCreateView rebuilds a separate object
     * from it. Changes made to the caller's instance after this call are therefore not seen by the
     * fragment.
     */
    public static SucaiHaveTitleFargment2 newInstance(ABean aBean) {
        Bundle args = new Bundle();
        args.putString("data", new Gson().toJson(aBean));
        SucaiHaveTitleFargment2 fragment = new SucaiHaveTitleFargment2();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sucai_title, container, false);
        initView();
        // Parsed after initView and before initTitle, because initTitle, and later getData, both
        // read aBean.
        aBean = new Gson().fromJson(getArguments().getString("data"), ABean.class);
        if (aBean.isNoTitle()) disableUp();
        initTitle();
        return view;
    }

    private void initTitle() {
        mTitleTv.setText(aBean.getTitle());
        if (aBean.isNoTitle()) {
            // mToolbarRl is only found in initView, which has already run by the time initTitle is
            // called.
            mToolbarRl.setVisibility(View.GONE);
        }
    }

    private void initView() {
        mRv = (RecyclerView) findViewById(R.id.rv);
        mSr = (SmartRefreshLayout) findViewById(R.id.sr);
        linearLayoutManager = new LinearLayoutManager(getContext());
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mCancelRl = (RelativeLayout) findViewById(R.id.rl_cancel);
        mCancelRl.setOnClickListener(this);
        mToolbarRl = (RelativeLayout) findViewById(R.id.rl_toolbar);
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        getData();
    }

    private void getData() {
        // xiangfa loads through show with the bean's user ID and the flag true, and fabu loads
        // through yonghu with the same ID. A type matching neither constant makes no request and
        // leaves the list empty.
        if (aBean.getType() == ABean.xiangfa) {
            new WenzhangUtils().show(mRv, 45, getContext(), null, null, null, 1, null, null, mSr, null, aBean.getUserID(), true);
        } else if (aBean.getType() == ABean.fabu) {
            new WenzhangUtils().yonghu(mRv, getContext(), 1, mSr, aBean.getUserID());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_cancel:
                pop();
                break;
        }
    }

}
