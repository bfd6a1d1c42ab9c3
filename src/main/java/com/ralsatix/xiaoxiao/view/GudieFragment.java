/*
 * Shows the splash layout and, about two seconds after onCreateView starts the countdown, replaces
 * itself with HomeFragment or LoginFragment depending on the isLogin flag in the User preferences.
 * For a logged-in user it first restores the LoginBean from the stored loginJson into
 * MainActivity.
 */
package com.ralsatix.xiaoxiao.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.ralsatix.xiaoxiao.MainActivity;
import com.ralsatix.xiaoxiao.R;
import com.ralsatix.xiaoxiao.net.bean.LoginBean;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 引导页
 */

public class GudieFragment extends SupportFragment {

    SharedPreferences sharedPreferences;
    /**
     * 定时隐藏初始界面
     */
    private CountDownTimer timer = new CountDownTimer(2000, 1000) {
        @Override
        public void onTick(long l) {
            // Ticks only write to the log; the one-second interval drives nothing else.
            Log.i("0702", "onTick: ");
        }

        @Override
        public void onFinish() {
            sharedPreferences = getContext().getSharedPreferences("User", Context.MODE_PRIVATE); //私有数据
            // A missing key yields 2, so only a stored 1 counts as logged in, and every other
            // value leads to LoginFragment.
            int state = sharedPreferences.getInt("isLogin", 2);

            if(state == 1){
                Logger.i("登录状态为已登录");
                // The bean is set on MainActivity before HomeFragment starts, so it is already in
                // place when the home screen begins.
                MainActivity.getInstance().setLoginBean(new Gson().fromJson(sharedPreferences.getString("loginJson",""),LoginBean.class));
                // startWithPop removes the splash from the stack as the next screen starts, so
                // going back does not return to it.
                BaseFragment.getInstance().startWithPop(HomeFragment.newInstance());
            }else{
                BaseFragment.getInstance().startWithPop(LoginFragment.newInstance());
            }
        }
    };

    public static GudieFragment newInstance() {

        Bundle args = new Bundle();

        GudieFragment fragment = new GudieFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
       timer.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the splash early stops the countdown, so onFinish never runs without a context.
        timer.cancel();
    }
}
