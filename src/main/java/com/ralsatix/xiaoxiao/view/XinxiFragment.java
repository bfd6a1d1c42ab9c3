package com.ralsatix.xiaoxiao.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralsatix.xiaoxiao.ParentFragment;
import com.ralsatix.xiaoxiao.R;
import com.ralsatix.xiaoxiao.net.bean.UserInfoBean;
import com.ralsatix.xiaoxiao.utils.StringUtils;

//用户填写的信息
public class XinxiFragment extends ParentFragment {
    private TextView mXuexiaoTv;
    private TextView mHangyeTv;
    private TextView mDanweiTv;
    private TextView mDizhiTv;
    private TextView mZhiye;
    UserInfoBean.DataBean dataBean;
    private LinearLayout m1Ll;
    private LinearLayout m2Ll;
    private LinearLayout m3Ll;
    private LinearLayout m4Ll;
    private LinearLayout m5Ll;
    private LinearLayout m6Ll;
    private TextView mEmptyTv;
    private TextView mZhichengTv;


    /**
     * The bean travels as JSON in the arguments, so it survives fragment recreation. Create this
     * fragment only through here, because onCreateView reads "data" back and setData needs the
     * result.
     */
    public static XinxiFragment newInstance(UserInfoBean.DataBean dataBean) {
        Bundle args = new Bundle();
        args.putString("data", new Gson().toJson(dataBean));
        XinxiFragment fragment = new XinxiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only setData writes this, and only ever to true. The empty tip depends on it staying false
     * until some field has content.
     */
    private boolean haveContent=false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_xinxi, container, false);
        dataBean = new Gson().fromJson(getArguments().getString("data"),UserInfoBean.DataBean.class);
        disableUp();
        // initView must run before setData, which writes to the views it looks up.
        initView();
        setData();
        return view;
    }

    /**
     * Rows ll_1 to ll_6 follow school, business, company name, address, vocation and position in
     * that order. Each row is hidden when its value is null or empty. The empty tip appears only
     * when all six are.
     */
    private void setData() {
        mXuexiaoTv .setText(dataBean.getSchool_name());
        mHangyeTv.setText(dataBean.getBusiness());
        mDanweiTv.setText(dataBean.getCompany_name());
        mDizhiTv.setText(dataBean.getCompany_address());
        mZhiye.setText(dataBean.getVocation());
        mZhichengTv.setText(dataBean.getPosition());
        if(StringUtils.isNullEmpty(dataBean.getSchool_name())){
            m1Ll.setVisibility(View.GONE);
        }else{
            haveContent=true;
        }
        if(StringUtils.isNullEmpty(dataBean. getBusiness())){
            m2Ll.setVisibility(View.GONE);
        }else{
            haveContent=true;
        }
        if(StringUtils.isNullEmpty(dataBean.getCompany_name())){
            m3Ll.setVisibility(View.GONE);
        }else{
            haveContent=true;
        }
        if(StringUtils.isNullEmpty(dataBean. getCompany_address())){
            m4Ll.setVisibility(View.GONE);
        }else{
            haveContent=true;
        }
        if(StringUtils.isNullEmpty(dataBean.  getVocation())){
            m5Ll.setVisibility(View.GONE);
        }else{
            haveContent=true;
        }
        if(StringUtils.isNullEmpty(dataBean.getPosition())){
            m6Ll.setVisibility(View.GONE);
        }else{
            haveContent=true;
        }
        if(!haveContent){
            mEmptyTv.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        mXuexiaoTv = (TextView) findViewById(R.id.tv_xuexiao);
        mHangyeTv = (TextView) findViewById(R.id.tv_hangye);
        mDanweiTv = (TextView) findViewById(R.id.tv_danwei);
        mDizhiTv = (TextView) findViewById(R.id.tv_dizhi);
        mZhiye = (TextView) findViewById(R.id.tv_zhiye);
        mZhichengTv = (TextView) findViewById(R.id.tv_zhicheng);
        m1Ll = (LinearLayout) findViewById(R.id.ll_1);
        m2Ll = (LinearLayout) findViewById(R.id.ll_2);
        m3Ll = (LinearLayout) findViewById(R.id.ll_3);
        m4Ll = (LinearLayout) findViewById(R.id.ll_4);
        m5Ll = (LinearLayout) findViewById(R.id.ll_5);
        m6Ll = (LinearLayout) findViewById(R.id.ll_6);
        mEmptyTv = (TextView) findViewById(R.id.tv_empty);
    }
}
