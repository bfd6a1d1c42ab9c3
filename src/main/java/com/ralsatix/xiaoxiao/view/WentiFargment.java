/*
 * Lists help topics page by page from Host.help and opens a detail screen for the tapped one.
 * mPage and datas are shared by getData, its response handler and both pull listeners. A
 * pull-to-refresh resets mPage to 1, while load-more reuses the current mPage. Each response
 * either rebuilds the adapter (page 1) or appends to datas. The first request waits for the enter
 * animation, and by then initView has attached the listeners to mSr.
 */
package com.ralsatix.xiaoxiao.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralsatix.xiaoxiao.ParentFragment;
import com.ralsatix.xiaoxiao.R;
import com.ralsatix.xiaoxiao.net.Host;
import com.ralsatix.xiaoxiao.net.MyOnNext;
import com.ralsatix.xiaoxiao.net.MyWeakHashMap;
import com.ralsatix.xiaoxiao.net.bean.WentiBean;

import java.util.ArrayList;
import java.util.List;

public class WentiFargment extends ParentFragment implements View.OnClickListener {
    private RelativeLayout mCancelRl;

    BaseQuickAdapter adapter;
    private RecyclerView mRv;
    private SmartRefreshLayout mSr;
    WentiBean wentiBean;
    /**
     * The next page to request: it starts at 1, advances only after a non-empty page, and refresh
     * sets it back to 1.
     */
    int mPage = 1;
    List<WentiBean.DataBeanX.DataBean> datas = new ArrayList<>();

    public static WentiFargment newInstance() {
        Bundle args = new Bundle();
        WentiFargment fragment = new WentiFargment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wenti, container, false);
        initView();
        return view;
    }


    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        getData();
    }

    private void getData() {
        MyWeakHashMap myWeakHashMap = new MyWeakHashMap();
        myWeakHashMap.put("page", mPage);
        get(myWeakHashMap, Host.help, new MyOnNext() {
            @Override
            public void onNext(String response) {
                // Both indicators are stopped on every response, since the same handler serves the
                // first load, refresh and load-more.
                mSr.finishLoadMore();
                mSr.finishRefresh();
                wentiBean = new Gson().fromJson(response, WentiBean.class);
                if (mPage == 1) {
                    setadapter();
                } else {
                    setNewData();
                }
                // Trace: page 1 returns items, so mPage becomes 2. Load-more then asks for page 2,
                // appends it, and mPage becomes 3. An empty page 3 shows no-more-data and mPage
                // stays 3. An empty page 1 still builds an empty adapter before reaching this
                // check.
                if (wentiBean.getData().getData().size() == 0) {
                    mSr.finishLoadMoreWithNoMoreData();
                } else {
                    mPage++;
                }
            }


        });
    }

    private void setNewData() {
        // datas is the list the adapter was built on, so addAll grows it in place. Passing it
        // again to setNewData makes the adapter redraw with the appended items.
        datas.addAll(wentiBean.getData().getData());
        adapter.setNewData(datas);
    }

    private void setadapter() {
        // datas now points at the parsed response list itself, replacing whatever earlier pages
        // held. A refresh therefore drops the old items instead of merging with them.
        datas = wentiBean.getData().getData();
        adapter = new BaseQuickAdapter<WentiBean.DataBeanX.DataBean, BaseViewHolder>(R.layout.item_wenti, datas) {
            @Override
            protected void convert(BaseViewHolder helper, WentiBean.DataBeanX.DataBean item) {
                helper.setText(R.id.tv, item.getTitle());
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes datas, the same list backing the adapter, so the row that was
                // tapped and the item sent on are the same.
                startFragmentInBaseFragment(WentiXQFargment.newInstance(datas.get(position)));
            }
        });
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.setAdapter(adapter);
    }

    private void initView() {
        mCancelRl = (RelativeLayout) findViewById(R.id.rl_cancel);
        mCancelRl.setOnClickListener(this);

        mRv = (RecyclerView) findViewById(R.id.rv);
        mSr = (SmartRefreshLayout) findViewById(R.id.sr);
        mSr.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPage = 1;
                // Clearing mPage before getData makes the response take the page-1 branch and
                // rebuild the adapter from the fresh list.
                getData();
            }
        });
        mSr.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });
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
