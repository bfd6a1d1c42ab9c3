/*
 * Implements a search page. It shows the city from MainActivity's stored address if there is one.
 * It runs a search when the keyboard's search action fires, passing the list, the refresh layout
 * and the current text to WenzhangUtils.sousuo. The cancel area pops this fragment off the stack.
 */
package com.ralsatix.xiaoxiao.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralsatix.xiaoxiao.MainActivity;
import com.ralsatix.xiaoxiao.ParentFragment;
import com.ralsatix.xiaoxiao.R;
import com.ralsatix.xiaoxiao.WenzhangUtils;
import com.ralsatix.xiaoxiao.utils.EditTextUtils;

/**
 * 搜索
 */
public class SousuoFargment extends ParentFragment implements View.OnClickListener {


    private RecyclerView mRv;
    private SmartRefreshLayout mSr;
    private RelativeLayout mCancelRl;
    private ImageView mFabuIv;
    private EditText mSousuoEt;
    private TextView mDizhiTv;

    public static SousuoFargment newInstance() {

        Bundle args = new Bundle();

        SousuoFargment fragment = new SousuoFargment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sousuo, container, false);
        initView();
        // The address exists only after a location lookup has succeeded; without it the label
        // keeps its layout text.
        if (MainActivity.getInstance().getDizhiBean() != null) {
            mDizhiTv.setText(MainActivity.getInstance().getDizhiBean().getResult().getAddressComponent().getCity());
        }

        EditTextUtils.setButtonTextSousuo(mSousuoEt, new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_SEARCH is reported as handled; any other action returns false
                // and gets the default handling.
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getData();
                    flag = true;
                }
                return flag;
            }
        });
        return view;
    }


    private void initView() {
        mCancelRl = (RelativeLayout) findViewById(R.id.rl_cancel);
        mRv = (RecyclerView) findViewById(R.id.rv);
        mSr = (SmartRefreshLayout) findViewById(R.id.sr);
        mCancelRl.setOnClickListener(this);
        mFabuIv = (ImageView) findViewById(R.id.iv_fabu);
        mFabuIv.setOnClickListener(this);
        mSousuoEt = (EditText) findViewById(R.id.et_sousuo);
        mDizhiTv = (TextView) findViewById(R.id.tv_dizhi);
    }

    private void getData() {
        // The query is the edit text's content at the moment the search action fires; the 1 is the
        // same value the other list loaders pass in that position.
        new WenzhangUtils().sousuo(mRv, getContext(), 1, mSr, mSousuoEt.getText().toString());
    }


    @Override
    public void onClick(View view) {
        // The cancel area is the only view handled here; it leaves the search page through pop().
        switch (view.getId()) {

            case R.id.rl_cancel:
                pop();
                break;
        }

    }
}
