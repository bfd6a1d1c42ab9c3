/*
 * Shows a list of users fetched from the server, where each row can send that user's id back to a
 * second endpoint. Loading waits for the enter animation to end. getData sends the stored token to
 * Host.heimingdan, keeps the parsed reply in laheiBean, and then initRV builds an adapter over its
 * nested data list. A tap on a row's tv_yichu view calls yichu, which sends the id to Host.lahei
 * and, on reply, runs getData again so the whole list is fetched and rebuilt. The cancel area pops
 * the fragment.
 */
package com.ralsatix.xiaoxiao.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.ralsatix.xiaoxiao.ParentFragment;
import com.ralsatix.xiaoxiao.R;
import com.ralsatix.xiaoxiao.net.Host;
import com.ralsatix.xiaoxiao.net.MyOnNext;
import com.ralsatix.xiaoxiao.net.MyWeakHashMap;
import com.ralsatix.xiaoxiao.net.bean.LaheiBean;
import com.ralsatix.xiaoxiao.utils.GlideUtils;

public class LaheiFargment extends ParentFragment implements View.OnClickListener {

    private RecyclerView mRv;
    private RelativeLayout mCancelRl;

    /**
     * 黑名单
     */
    public static LaheiFargment newInstance() {
        // The bundle stays empty, and nothing in this fragment reads its arguments.
        Bundle args = new Bundle();
        
        LaheiFargment fragment = new LaheiFargment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_lahei, container, false);
        // Inflation has to come first so the child views that initView looks up already exist.
        initView();
        return view;
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // The request starts only once the transition has finished, not when the view is created.
        getData();

    }

    private void getData() {
        MyWeakHashMap map = new MyWeakHashMap();
        map.put("token", getToken());
        get(map, Host.heimingdan, new MyOnNext() {
            @Override
            public void onNext(String s) {
                // The reply is kept in a field so that initRV, which runs next, can read
                // laheiBean.getData().getData() as the row list.
                laheiBean = new Gson().fromJson(s, LaheiBean.class);
                initRV();

            }
        });
    }
    LaheiBean laheiBean;
    private void initRV() {
        // Every call builds a new adapter and replaces the old one, so a reload after yichu
        // redraws all rows from the fresh reply.
        BaseQuickAdapter<LaheiBean.DataBeanX.DataBean, BaseViewHolder> adapter = new BaseQuickAdapter<LaheiBean.DataBeanX.DataBean, BaseViewHolder>(R.layout.item_lahei, laheiBean.getData().getData()) {
            @Override
            protected void convert(BaseViewHolder helper, final LaheiBean.DataBeanX.DataBean item) {
                helper.setText(R.id.tv_name,item.getUsers().getNickname());
                GlideUtils.loadCircle(getContext(),item.getUsers().getAvatar(),((ImageView) helper.getView(R.id.iv_head)));
                helper.getView(R.id.tv_yichu).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The numeric user id becomes a string by concatenation with an empty
                        // string, for example 42 becomes "42".
                        yichu(""+item.getUsers().getId());

                    }
                });


            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });


        // The layout manager is set again each time the adapter is replaced.
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.setAdapter(adapter);
    }

    private void yichu(String id) {
        MyWeakHashMap map = new MyWeakHashMap();
        // The server receives the row's user id under black_id together with the session token.
        map.put("black_id", id);
        map.put("token", getToken());
        get(map, Host.lahei, new MyOnNext() {
            @Override
            public void onNext(String s) {
                // Any reply triggers a full reload instead of removing the row locally; the reply
                // body itself is never read.
                getData();

            }
        });
    }

    private void initView() {

        mCancelRl = (RelativeLayout)findViewById( R.id.rl_cancel);
        mCancelRl.setOnClickListener(this);
        mRv = (RecyclerView) findViewById( R.id.rv );
    }

    @Override
    public void onClick(View v) {

        switch ( v.getId() ) {
            // rl_cancel is the only view wired to this listener in initView.
            case R.id.rl_cancel:
                pop();
                break;

        }
    }
}
