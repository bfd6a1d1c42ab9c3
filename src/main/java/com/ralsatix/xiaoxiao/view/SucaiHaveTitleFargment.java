/*
 * Shows one of two user lists under a matching title. The type passed to newInstance is kept as a
 * string argument. onCreateView reads it again to pick the title, and onEnterAnimationEnd reads it
 * to pick which WenzhangUtils loader fills mRv and drives mSr. The value -4 selects the "my likes"
 * title and dianzan; any other value selects the "my comments" title and pinglun. Tapping
 * rl_cancel pops the fragment.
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralsatix.xiaoxiao.ParentFragment;
import com.ralsatix.xiaoxiao.R;
import com.ralsatix.xiaoxiao.WenzhangUtils;
import com.ralsatix.xiaoxiao.adapter.MaterialAdapter;
import com.ralsatix.xiaoxiao.utils.MaterialItem;

import java.util.ArrayList;
import java.util.List;

public class SucaiHaveTitleFargment extends ParentFragment implements View.OnClickListener {
    private RecyclerView mRv;
    private SmartRefreshLayout mSr;
    private MaterialAdapter adapter;

    List<MaterialItem> data = new ArrayList<>();
    LinearLayoutManager linearLayoutManager;
    private TextView mTitleTv;
    private RelativeLayout mCancelRl;

    /**
     * The int is stored as text, so -4 becomes the string "-4" that initTitle and getData compare
     * with equals. An instance built here always carries the argument, so those reads find a
     * string rather than null.
     */
    public static SucaiHaveTitleFargment newInstance(int type) {
        Bundle args = new Bundle();
        args.putString("data",type+"");
        SucaiHaveTitleFargment fragment = new SucaiHaveTitleFargment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sucai_title, container, false);
        // initView must run first: initTitle writes into mTitleTv, which is only looked up inside
        // initView.
        initView();
        initTitle();
        return view;
    }

    private void initTitle() {
        if (getArguments().getString("data").equals("-4")){
            mTitleTv.setText("我的点赞");
        }else {
            mTitleTv.setText("我的评论");
        }
    }

    private void initView() {
        mRv = (RecyclerView) findViewById(R.id.rv);
        mSr = (SmartRefreshLayout) findViewById(R.id.sr);
        linearLayoutManager = new LinearLayoutManager(getContext());
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mCancelRl = (RelativeLayout) findViewById(R.id.rl_cancel);
        mCancelRl.setOnClickListener(this);
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Loading starts only once the enter animation has ended, not in onCreateView. By then the
        // views bound in initView exist, so mRv and mSr can be handed to the loader.
        getData();
    }

    private void getData() {
        if (getArguments().getString("data").equals("-4")){
            new WenzhangUtils().dianzan(mRv, getContext(), 1, mSr,null);
        }else {
            new WenzhangUtils().pinglun(mRv, getContext(), 1, mSr,null);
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
