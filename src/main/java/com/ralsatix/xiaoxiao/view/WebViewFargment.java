/*
 * Inflates fragment_webview, wires the cancel bar and web view in initView, and loads nothing
 * until onEnterAnimationEnd, which reads the url back from the arguments bundle that newInstance
 * builds through getDataBundle. Because the url lives in the arguments rather than in a field, it
 * is still there when the animation ends.
 */
package com.ralsatix.xiaoxiao.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.ralsatix.xiaoxiao.ParentFragment;
import com.ralsatix.xiaoxiao.R;

/**
 * Shows the page at the url stored under "data" once the enter animation ends; tapping the cancel
 * bar pops it.
 */
public class WebViewFargment extends ParentFragment implements View.OnClickListener {

    private RelativeLayout mCancelRl;
    private WebView mWebview;

    public static WebViewFargment newInstance(String url) {
        WebViewFargment fragment = new WebViewFargment();
        fragment.setArguments(getDataBundle(url));
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_webview, container, false);
        initView();
        return view;
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Reads arguments that only newInstance sets, so create this fragment through newInstance.
        mWebview.loadUrl(getArguments().getString("data"));
    }

    private void initView() {
        mCancelRl = (RelativeLayout) findViewById(R.id.rl_cancel);
        mCancelRl.setOnClickListener(this);
        mWebview = (WebView) findViewById(R.id.webview);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_cancel:
                // Removes this fragment from the stack, which brings back the screen below it, as
                // the test's return to HomeFragment shows.
                pop();
                break;
        }
    }
}
