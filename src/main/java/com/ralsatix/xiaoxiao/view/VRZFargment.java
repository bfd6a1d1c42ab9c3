/*
 * Shows the current user's avatar, fan count and follow count from getUserInfo. Tapping tv_next
 * sends the user's token to Host.big with post and closes the screen once a response arrives.
 * rl_cancel closes it without sending anything. initView binds every view before initData fills
 * them, which is why onCreateView calls the two in that order.
 */
package com.ralsatix.xiaoxiao.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsatix.xiaoxiao.ParentFragment;
import com.ralsatix.xiaoxiao.R;
import com.ralsatix.xiaoxiao.net.Host;
import com.ralsatix.xiaoxiao.net.MyOnNext;
import com.ralsatix.xiaoxiao.net.MyWeakHashMap;
import com.ralsatix.xiaoxiao.utils.GlideUtils;

public class VRZFargment extends ParentFragment implements View.OnClickListener {
    private RelativeLayout mCancelRl;
    private TextView mNextTv;
    private ImageView mHeadIv;
    private TextView mShoujiTv;
    private TextView mFensiTv;
    private TextView mGuanzhuTv;

    public static VRZFargment newInstance() {
        Bundle args = new Bundle();
        VRZFargment fragment = new VRZFargment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_vrz, container, false);
        initView();
        initData();
        return view;
    }

    private void initData() {
        GlideUtils.loadCircle(getContext(),getUserInfo().getAvatar(),mHeadIv);
        // Each count is turned into a String before setText, so the number itself is what appears
        // in the view.
        mFensiTv.setText(getUserInfo().getFans()+"");
        mGuanzhuTv.setText(getUserInfo().getFollow()+"");
    }

    private void initView() {
        mCancelRl = (RelativeLayout) findViewById(R.id.rl_cancel);
        mCancelRl.setOnClickListener(this);
        mNextTv = (TextView) findViewById(R.id.tv_next);
        mNextTv.setOnClickListener(this);
        mHeadIv = (ImageView) findViewById(R.id.iv_head);
        mShoujiTv = (TextView) findViewById(R.id.tv_shouji);
        mFensiTv = (TextView) findViewById(R.id.tv_fensi);
        mGuanzhuTv = (TextView) findViewById(R.id.tv_guanzhu);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_cancel:
                pop();
                break;
            case R.id.tv_next:
                renzheng();
                break;
        }
    }

    private void renzheng() {
        MyWeakHashMap myWeakHashMap=new MyWeakHashMap();
        myWeakHashMap.put("token",getToken());
        // The request carries only the token. The screen pops from inside onNext, so it stays open
        // until a response is delivered, and the response body itself is not read.
        post(myWeakHashMap, Host.big, new MyOnNext() {
            @Override
            public void onNext(String response) {
                VRZFargment.this.pop();
            }
        });
    }
}
