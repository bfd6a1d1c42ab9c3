/*
 * Pages through a followed-users list fetched from Host.guanzhuliebiao and shows it in a
 * RecyclerView inside a SmartRefreshLayout. page holds the next page to ask for: the first load
 * and pull-to-refresh reset it to 1, load-more keeps it, and each reply that has items moves it on
 * by one. A reply for page 1 rebuilds the shared data list and creates a fresh adapter, while
 * later pages are appended to that same list. Each row's button sends that user's id to Host.save
 * and then reloads from page 1, and tapping an avatar opens OtherZhuyeFargment.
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
import com.ralsatix.xiaoxiao.net.bean.GuanzhurenBean;
import com.ralsatix.xiaoxiao.utils.GlideUtils;
import com.ralsatix.xiaoxiao.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注
 */

public class GuanzhuderenFargment extends ParentFragment implements View.OnClickListener {

    private RecyclerView mRv;
    private RelativeLayout mCancelRl;
    private TextView mTitleTv;
    private SmartRefreshLayout mSr;


    public static GuanzhuderenFargment newInstance() {

        Bundle args = new Bundle();

        GuanzhuderenFargment fragment = new GuanzhuderenFargment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The user id is stored under "data". getData then sends it as user_id and sets the title,
     * while the no-argument form leaves the key out.
     */
    public static GuanzhuderenFargment newInstance(String userid) {

        Bundle args = new Bundle();
        args.putString("data", userid);
        GuanzhuderenFargment fragment = new GuanzhuderenFargment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_guanzhuren, container, false);
        initView();
        return view;

    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // page is reset before the first request so that its reply takes the rebuild path.
        page = 1;
        getData();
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
                // Load-more sends the current page unchanged, and the reply for it advances page.
                getData();
            }
        });
    }

    /**
     * Holds the last parsed reply, which setadapter and setNewData read.
     */
    GuanzhurenBean guanzhurenBean;
   /**
    * Next page to request. It is zero by default but is set to 1 before any request is made.
    */
   int page;
    private void getData() {
        MyWeakHashMap myWeakHashMap = new MyWeakHashMap();
        myWeakHashMap.put("token", getToken());
        myWeakHashMap.put("page", page);
        if (!StringUtils.isNullEmpty(getArguments().getString("data"))) {
            myWeakHashMap.put("user_id", getArguments().getString("data"));
            mTitleTv.setText("关注的人");
        }

        get(myWeakHashMap, Host.guanzhuliebiao, new MyOnNext() {
            @Override
            public void onNext(String response) {
                // Both indicators are stopped on every reply, because the same handler serves
                // refresh and load-more.
                mSr.finishLoadMore();
                mSr.finishRefresh();
                guanzhurenBean = new Gson().fromJson(response, GuanzhurenBean.class);
                // page still holds the number just requested here, because it is only increased
                // further below.
                if (page == 1) {
                    setadapter();
                } else {
                    setNewData();
                    }
                // An empty page shuts off loading and leaves page where it was. Example: pages 1
                // and 2 return items, so page becomes 3; page 3 returns none, load-more is closed
                // and page stays 3.
                if (guanzhurenBean.getData().getData().size() == 0) {

                    mSr.finishLoadMoreWithNoMoreData();
                } else {
                    page++;
                }

            }
        });
    }

    /**
     * Created by setadapter on a page-1 reply. setNewData runs only when page is above 1, which
     * needs an earlier page-1 reply, so adapter is set by then.
     */
    BaseQuickAdapter adapter;

    private void setadapter() {

        // the first page starts the accumulated list anew
        data.clear();
        data.addAll(guanzhurenBean.getData().getData());
         // The adapter wraps the data list itself, so later appends in setNewData change the same
         // list it shows.
         adapter = new BaseQuickAdapter<GuanzhurenBean.DataBeanX.DataBean, BaseViewHolder>(R.layout.item_guanzhu, data) {


            @Override
            protected void convert(BaseViewHolder helper, GuanzhurenBean.DataBeanX.DataBean item) {
                helper.setText(R.id.tv_name, item.getFollow().getNickname());
                GlideUtils.loadCircle(getContext(), item.getFollow().getAvatar(), (ImageView) helper.getView(R.id.iv_head));
                TextView textView = (TextView) helper.getView(R.id.tv_guanzhu);
                // Every row gets the same followed text, grey frame and text colour, whatever the
                // item.
                textView.setText("已关注");
                textView.setBackground(getContext().getResources().getDrawable(R.drawable.frame_hui));
                textView.setTextColor(Color.parseColor("#9fa0a0"));
                helper.getView(R.id.tv_guanzhu).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The id goes to quxiao, whose reply reloads the whole list from page 1.
                        quxiao(item.getFollow().getId());

                    }
                });
                helper.getView(R.id.iv_head).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startFragmentInBaseFragment(OtherZhuyeFargment.newInstance(item.getFollow().getId()+""));
                    }
                });
            }


        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        // A new layout manager and adapter are installed on each page-1 reply, replacing the
        // previous ones.
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.setAdapter(adapter);


    }

    private void quxiao(int user_id) {
        MyWeakHashMap myWeakHashMap = new MyWeakHashMap();
        myWeakHashMap.put("token", getToken());
        myWeakHashMap.put("follow_id", user_id);
        myWeakHashMap.put("follow_type", "user");
        get(myWeakHashMap, Host.save, new MyOnNext() {
            @Override
            public void onNext(String response) {
                // Reset to 1 so the reload rebuilds the list instead of appending to it.
                page = 1;
                getData();
            }
        });

    }

    /**
     * Backing list shared by the adapter, setadapter and setNewData. It is cleared only on a
     * page-1 reply.
     */
    List<GuanzhurenBean.DataBeanX.DataBean> data = new ArrayList<>();

    private void setNewData() {
        data.addAll(guanzhurenBean.getData().getData());
        // data already is the adapter's list, so setNewData receives the same list that addAll
        // just extended.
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_cancel:
                pop();
                break;

        }
    }
}
