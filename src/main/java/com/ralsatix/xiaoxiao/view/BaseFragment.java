/*
 * Root container fragment that inflates an empty base layout and, on every view creation, passes a
 * new GudieFragment to the inherited start call so the guide screen opens on top of it.
 */
package com.ralsatix.xiaoxiao.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsatix.xiaoxiao.ParentFragment;
import com.ralsatix.xiaoxiao.R;

public class BaseFragment extends ParentFragment {
    /**
     * Shared through getInstance; newInstance also overwrites it, so after any newInstance call
     * getInstance returns that latest fragment.
     */
    static BaseFragment instance;
    public static BaseFragment getInstance(){
        if (instance==null)
            instance=newInstance();
        return instance;
    }
    public static BaseFragment newInstance() {
        Bundle args = new Bundle();
        instance=new BaseFragment();
        instance.setArguments(args);
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_base, container, false);
        initView(view);
        // Runs on each view creation, so recreating this view starts another GudieFragment.
        start(GudieFragment.newInstance());
        return view;
    }

    private void initView(View view) {
    }


}
