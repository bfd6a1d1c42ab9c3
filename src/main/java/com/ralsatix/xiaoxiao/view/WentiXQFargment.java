/*
 * Shows the title and body of one help topic. The topic is passed in from the list as a Gson JSON
 * string under "data" and parsed back in setData. initView must run before setData so that both
 * TextViews exist, and rl_cancel pops the screen.
 */
package com.ralsatix.xiaoxiao.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralsatix.xiaoxiao.ParentFragment;
import com.ralsatix.xiaoxiao.R;
import com.ralsatix.xiaoxiao.net.bean.WentiBean;

public class WentiXQFargment extends ParentFragment implements View.OnClickListener {
    private RelativeLayout mCancelRl;
    private TextView mTitleTv;
    private TextView mContentTv;

    public static WentiXQFargment newInstance(WentiBean.DataBeanX.DataBean dataBean) {
        Bundle args = new Bundle();
        args.putString("data", new Gson().toJson(dataBean));
        WentiXQFargment fragment = new WentiXQFargment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wentixq, container, false);
        initView();
        setData();
        return view;
    }

    private void setData() {
        // The bean is rebuilt from the JSON as a new object, so it holds the item as it was when
        // newInstance serialised it.
        WentiBean.DataBeanX.DataBean dataBean = new Gson().fromJson(getArguments().getString("data"), WentiBean.DataBeanX.DataBean.class);
        mTitleTv.setText(dataBean.getTitle());
        mContentTv.setText(dataBean.getBody());
    }

    private void initView() {
        mCancelRl = (RelativeLayout) findViewById(R.id.rl_cancel);
        mCancelRl.setOnClickListener(this);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mContentTv = (TextView) findViewById(R.id.tv_content);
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
