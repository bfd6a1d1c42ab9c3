/*
 * Shows a paged list of users with pull-to-refresh and load-more, backed by one list that page 1
 * replaces and later pages extend. A user id in the arguments is sent as user_id and sets the
 * title; without it the request carries only the token and page. onEnterAnimationEnd loads page 1
 * and then wires refresh and load-more to getData, which advances page after each non-empty
 * answer. Tapping a row's button calls quxiao, which reloads from page 1, and tapping the avatar
 * opens that user's page.
 */
package com.ralsatix.xiaoxiao.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.ralsatix.xiaoxiao.net.bean.FensiBean;
import com.ralsatix.xiaoxiao.utils.GlideUtils;
import com.ralsatix.xiaoxiao.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FensiFargment extends ParentFragment implements View.OnClickListener {


    private RelativeLayout mCancelRl;
    private RecyclerView mRv;

    /**
     * Leaves "data" unset, so getData sends no user_id and keeps the layout's title.
     */
    public static FensiFargment newInstance() {

        Bundle args = new Bundle();

        FensiFargment fragment = new FensiFargment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * userID is sent as user_id on every page request.
     */
    public static FensiFargment newInstance(String userID) {

        Bundle args = new Bundle();
        args.putString("data",userID);
        FensiFargment fragment = new FensiFargment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fensi, container, false);
        initView();
        return view;
    }

    /**
     * Next page to request: set to 1 on the first load and on refresh, and raised by one after
     * each page that returns entries.
     */
    int page;

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        page = 1;
        getData();
        // Refresh restarts at page 1, while load more asks for the current value, already advanced
        // by the last non-empty answer.
        mSr.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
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

    FensiBean fensiBean;

    private void getData() {
        MyWeakHashMap myWeakHashMap = new MyWeakHashMap();
        myWeakHashMap.put("token", getToken());
        myWeakHashMap.put("page", page);
        if (!StringUtils.isNullEmpty(getArguments().getString("data"))) {
            myWeakHashMap.put("user_id", getArguments().getString("data"));
            mTitleTv.setText("粉丝");
        }
        // Captures the page this request is for, so the answer can be checked against later
        // changes to page.
        final int requested = page;
        get(myWeakHashMap, Host.fensiliebiao, new MyOnNext() {
            @Override
            public void onNext(String response) {
                // A load-more answer that comes after a refresh restarted at page 1 is dropped.
                if (requested != page) {
                    return;
                }
                mSr.finishLoadMore();
                mSr.finishRefresh();
                fensiBean = new Gson().fromJson(response, FensiBean.class);
                // Page 1 rebuilds the adapter from scratch; later pages append to the same list.
                if (page == 1)
                    setadapter();
                else
                    setNewData();
                // Example: page 1 returns ten users, so page becomes 2; if page 2 returns none,
                // load more is closed and page stays 2.
                if (fensiBean.getData().getData().size() == 0) {
                    mSr.finishLoadMoreWithNoMoreData();
                } else page++;

            }
        });
    }

    BaseQuickAdapter adapter;

    private void setadapter() {
        // keep the first page in the shared list so later pages are appended to it
        data.clear();
        data.addAll(fensiBean.getData().getData());
        // Every row gets the same fixed label and grey style; its button sends the user's id to
        // quxiao, and the avatar opens OtherZhuyeFargment with the id as a string.
        adapter = new BaseQuickAdapter<FensiBean.DataBeanX.DataBean, BaseViewHolder>(R.layout.item_guanzhu, data) {
            @Override
            protected void convert(BaseViewHolder helper, final FensiBean.DataBeanX.DataBean item) {
                helper.setText(R.id.tv_name, item.getUser().getNickname());
                GlideUtils.loadCircle(getContext(), item.getUser().getAvatar(), (ImageView) helper.getView(R.id.iv_head));
                TextView textView = (TextView) helper.getView(R.id.tv_guanzhu);
                textView.setText("已关注");
                textView.setBackground(getContext().getResources().getDrawable(R.drawable.frame_hui));
                textView.setTextColor(Color.parseColor("#9fa0a0"));
                helper.getView(R.id.tv_guanzhu).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        quxiao(item.getUser().getId());
                    }
                });
                helper.getView(R.id.iv_head).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startFragmentInBaseFragment(OtherZhuyeFargment.newInstance("" + item.getUser().getId()));
                    }
                });
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.setAdapter(adapter);
    }

    /**
     * Sends the user id as follow_id with type user to the save endpoint, then reloads the list
     * from page 1.
     */
    private void quxiao(int user_id) {
        MyWeakHashMap myWeakHashMap = new MyWeakHashMap();
        myWeakHashMap.put("token", getToken());
        myWeakHashMap.put("follow_id", user_id);
        myWeakHashMap.put("follow_type", "user");
        get(myWeakHashMap, Host.save, new MyOnNext() {
            @Override
            public void onNext(String response) {
                page = 1;
                getData();
            }
        });
    }

    /**
     * Shared backing list: cleared and refilled by setadapter, appended to by setNewData.
     */
    List<FensiBean.DataBeanX.DataBean> data = new ArrayList<>();

    /**
     * Hands the same grown list back to the adapter so the appended rows are shown.
     */
    private void setNewData() {
        data.addAll(fensiBean.getData().getData());
        adapter.setNewData(data);
    }

    private void yichu(String id) {
        MyWeakHashMap myWeakHashMap = new MyWeakHashMap();
        myWeakHashMap.put("black_id", id);
        myWeakHashMap.put("token", getToken());
        get(myWeakHashMap, Host.lahei, new MyOnNext() {
            @Override
            public void onNext(String response) {
                getData();
            }
        });
    }


    private void initView() {
        mCancelRl = (RelativeLayout) findViewById(R.id.rl_cancel);
        mCancelRl.setOnClickListener(this);
        mRv = (RecyclerView) findViewById(R.id.rv);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mSr = (SmartRefreshLayout) findViewById(R.id.sr);
    }

    private TextView mTitleTv;
    private SmartRefreshLayout mSr;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_cancel:
                pop();
                break;
        }
    }
}
