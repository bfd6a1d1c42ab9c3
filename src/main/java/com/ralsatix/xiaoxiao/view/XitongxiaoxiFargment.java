package com.ralsatix.xiaoxiao.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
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
import com.ralsatix.xiaoxiao.net.MyOnNext;
import com.ralsatix.xiaoxiao.net.socketbean.S1006Bean;
import com.ralsatix.xiaoxiao.utils.GlideUtils;
import com.ralsatix.xiaoxiao.utils.IMUtils;

import java.util.ArrayList;
import java.util.List;

public class XitongxiaoxiFargment extends ParentFragment implements View.OnClickListener {

    private RecyclerView mRv;
    private RelativeLayout mCancelRl;


    /**
     * A data value of "0" lists likes. Any other value lists comments.
     */
    public static XitongxiaoxiFargment newInstance(String data) {
        Bundle args = new Bundle();

        args.putString("data", data);
        XitongxiaoxiFargment fragment = new XitongxiaoxiFargment();
        fragment.setArguments(args);
        return fragment;
    }

    BaseQuickAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_xitongtishi, container, false);
        initView();
        return view;
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // The fetch waits for the enter animation. Each response is moved to the UI thread because
        // initRv sets up views and the adapter; a response that arrives after the screen was left
        // is dropped.
        if (getArguments().getString("data").equals("0")) {
            IMUtils.dianzanList(new MyOnNext() {
                @Override
                public void onNext(String response) {
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initRv(response);
                        }
                    });
                }
            });
        } else {
            IMUtils.pinglunList(new MyOnNext() {
                @Override
                public void onNext(String response) {
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initRv(response);
                        }
                    });
                }
            });
        }
    }

    /**
     * Builds a new adapter on every call. For "0" only entries of system_type "fabulous" are kept,
     * otherwise only "comment". Entries of any other type are dropped in both cases. Click
     * positions index this filtered list, not the full response.
     */
    private void initRv(String response) {
        S1006Bean s1006Bean = new Gson().fromJson(response, S1006Bean.class);
        List<S1006Bean.DataBean> dataBeans = new ArrayList<>();
        if (getArguments().getString("data").equals("0")) {
            for (S1006Bean.DataBean datum : s1006Bean.getData()) {
                if (datum.getSystem_type().equals("fabulous")) {
                    dataBeans.add(datum);
                }
            }

        } else {
            for (S1006Bean.DataBean datum : s1006Bean.getData()) {
                if (datum.getSystem_type().equals("comment")) {
                    dataBeans.add(datum);
                }
            }

        }
        adapter = new BaseQuickAdapter<S1006Bean.DataBean, BaseViewHolder>(R.layout.item_xitongxiaoxi, dataBeans) {
            @Override
            protected void convert(BaseViewHolder helper, final S1006Bean.DataBean item) {
                final ImageView imageView = helper.getView(R.id.iv_head);
                GlideUtils.loadCircle(getContext(), item.getAvatar(), imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startFragmentInBaseFragment(OtherZhuyeFargment.newInstance("" + item.getUser_id()));
                    }
                });
                helper.setText(R.id.tv_name, item.getNickname());
                helper.setText(R.id.tv_time, item.getCreate_at());
                //评论内容为 Base64 编码，解码失败时显示原文
                if (item.getSystem_type().equals("comment")) {
                    try {
                        // new String uses the platform default charset, which is UTF-8 on Android.
                        helper.setText(R.id.tv_tip, item.getNickname() + new String(Base64.decode(item.getBody(), Base64.DEFAULT)));
                    } catch (IllegalArgumentException e) {
                        helper.setText(R.id.tv_tip, item.getNickname() + item.getBody());

                    }
                } else {
                    helper.setText(R.id.tv_tip, item.getNickname() + "赞了这条内容");
                }
                ImageView contentIv = helper.getView(R.id.iv_content);
                String img = "";
                String content="";
                // The first discuss entry must exist, since get(0) throws on an empty list. img
                // stays as initialised when that entry has no images.
                if (item.getDiscuss().get(0).getImages() != null && item.getDiscuss().get(0).getImages().size() > 0) {
                    img = item.getDiscuss().get(0).getImages().get(0).getPath();
                }
                content= item.getDiscuss().get(0).getBody();
                GlideUtils.load(getContext(), img, contentIv);
                // The thumbnail is shown only when the first image has type 1. Otherwise it is
                // hidden, though a load was still started.
                if (item.getDiscuss().get(0).getImages() != null && item.getDiscuss().get(0).getImages().size() > 0 && item.getDiscuss().get(0).getImages().get(0).getType() == 1) {
                    contentIv.setVisibility(View.VISIBLE);
                } else {
                    contentIv.setVisibility(View.GONE);
                }
                // The "@" line shows the signed-in user's nickname from getUserInfo(), the same in
                // every row.
                helper.setText(R.id.tv_myname, "@" + getUserInfo().getNickname())
                        .setText(R.id.tv_content, content);

            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Opens the detail page for the id of the tapped row's first discuss entry.
                startFragmentInBaseFragment(XiangqingFargment.newInstance("" + dataBeans.get(i).getDiscuss().get(0).getId()));
            }
        });
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.setAdapter(adapter);
    }

    private void initView() {
        mCancelRl = (RelativeLayout) findViewById(R.id.rl_cancel);
        mCancelRl.setOnClickListener(this);
        mRv = (RecyclerView) findViewById(R.id.rv);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_cancel:
                pop();
                break;
        }
    }

    class DataBean {
        int type;
        String text;

        public DataBean(String text, int type) {
            this.text = text;
            this.type = type;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

}
