/*
 * Shows a page whose content comes from the server. After the enter animation, guanyu calls the
 * inherited get on Host.guanyu with no parameters, Gson parses the reply into a GuanyuBean, and
 * its body is shown in the ObservableWebView. The title view is looked up but not changed here,
 * and the cancel area pops this fragment.
 */
package com.ralsatix.xiaoxiao.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralsatix.xiaoxiao.ParentFragment;
import com.ralsatix.xiaoxiao.R;
import com.ralsatix.xiaoxiao.customview.ObservableWebView;
import com.ralsatix.xiaoxiao.net.Host;
import com.ralsatix.xiaoxiao.net.MyOnNext;
import com.ralsatix.xiaoxiao.net.bean.GuanyuBean;

public class Guanyu2Fargment extends ParentFragment implements View.OnClickListener {


    private RelativeLayout mCancelRl;
    private TextView mTitleTv;
    private ObservableWebView mWebview;


    public static Guanyu2Fargment newInstance() {

        Bundle args = new Bundle();

        Guanyu2Fargment fragment = new Guanyu2Fargment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_guanyu2, container, false);
        initView();
        return view;

    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // The request starts only after the enter animation, and initView set mWebview before
        // that.
        guanyu();

    }

    private void guanyu() {
        get(null, Host.guanyu, new MyOnNext() {
            @Override
            public void onNext(String response) {
                GuanyuBean guanyuBean = new Gson().fromJson(response, GuanyuBean.class);
                // The body goes through Html.fromHtml and then toString, which keeps its character
                // content. That string is loaded into the WebView as text/html in UTF-8.
                mWebview.loadData(Html.fromHtml(guanyuBean.getData().getBody()).toString(),"text/html", "UTF-8");

            }
        });
    }









    private void initView() {
        mCancelRl = (RelativeLayout) findViewById(R.id.rl_cancel);
        mCancelRl.setOnClickListener(this);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mWebview = (ObservableWebView) findViewById(R.id.webview);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_cancel:
                // pop removes this fragment and returns to the one beneath it.
                pop();
                break;

        }
    }
}
