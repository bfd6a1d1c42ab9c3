/*
 * Builds the user's own profile screen and routes its taps to other screens. onCreateView inflates
 * fragment_wode, calls the inherited loadUserInfo, binds the widgets in initView and then calls
 * disableUp. setUserData fills the header from getUserInfo() and runs only when a SetUserInfoEvnet
 * arrives through EventBus. Tapping the background opens a one-image gallery picker under request
 * code 1000. onActivityResult uploads the chosen file, posts the returned id as the new background
 * to Host.update, and reloads the user info so the header can redraw. The logout row writes
 * isLogin 0 to the "User" preferences before swapping to LoginFragment.
 */
package com.ralsatix.xiaoxiao.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.ralsatix.xiaoxiao.ParentFragment;
import com.ralsatix.xiaoxiao.R;
import com.ralsatix.xiaoxiao.event.SetUserInfoEvnet;
import com.ralsatix.xiaoxiao.net.Host;
import com.ralsatix.xiaoxiao.net.MyOnNext;
import com.ralsatix.xiaoxiao.net.MyWeakHashMap;
import com.ralsatix.xiaoxiao.net.bean.ABean;
import com.ralsatix.xiaoxiao.net.bean.ShangchuangBean;
import com.ralsatix.xiaoxiao.net.bean.UpPicOver;
import com.ralsatix.xiaoxiao.utils.GlideUtils;
import com.ralsatix.xiaoxiao.utils.StringUtils;

import org.greenrobot.eventbus.Subscribe;


public class WodeFargment extends ParentFragment implements View.OnClickListener {
    /**
     * Widget references are set by initView and stay null until then, so setUserData and onClick
     * only work after onCreateView has run.
     */
    private LinearLayout mLl1;
    private ImageView mBgIv;
    private RelativeLayout mRl1;
    private RelativeLayout mRl2;
    private RelativeLayout mRl3;
    private RelativeLayout mRl4;
    private RelativeLayout mRl5;
    private RelativeLayout mRl6;
    private RelativeLayout mRl7;
    private RelativeLayout mRl8;
    private RelativeLayout mRl9;
    private TextView mBianjiTv;
    private TextView mZhuyeTv;
    private ImageView mHeadIv;
    private TextView mNameTv;
    private ImageView mXingbieIv;
    private TextView mQianmingTv;
    private TextView mFensiTv;
    private LinearLayout mFensiLl;
    private TextView mGuanzhuTv;
    private LinearLayout mGuanzhuLl;
    private TextView mXiangfaTv;
    private LinearLayout mXiangfaLl;
    private TextView mFabuTv;
    private LinearLayout mFabuLl;
    private ImageView mIv1;
    private ImageView mIv2;
    private ImageView mIv3;
    private ImageView mIv4;
    private ImageView mIv5;
    private ImageView mIv6;
    private ImageView mIv7;
    private ImageView mIv8;
    private ImageView mIv9;

    /**
     * The argument Bundle is empty because the screen takes no parameters.
     */
    public static WodeFargment newInstance() {
        Bundle args = new Bundle();
        WodeFargment fragment = new WodeFargment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is stored in the inherited view field, and changeLoginState later reads its
        // window token to hide the keyboard.
        view = inflater.inflate(R.layout.fragment_wode, container, false);
        loadUserInfo();
        initView();
        disableUp();
        return view;
    }

    /**
     * Only the nine rows, the edit and home texts, the avatar, the four count blocks and the
     * background get this fragment as click listener; the count texts, the sex icon and mIv1 to
     * mIv9 are only looked up.
     */
    private void initView() {
        mRl1 = (RelativeLayout) findViewById(R.id.rl1);
        mRl1.setOnClickListener(this);
        mRl2 = (RelativeLayout) findViewById(R.id.rl2);
        mRl2.setOnClickListener(this);
        mRl3 = (RelativeLayout) findViewById(R.id.rl3);
        mRl3.setOnClickListener(this);
        mRl4 = (RelativeLayout) findViewById(R.id.rl4);
        mRl4.setOnClickListener(this);
        mRl5 = (RelativeLayout) findViewById(R.id.rl5);
        mRl5.setOnClickListener(this);
        mRl6 = (RelativeLayout) findViewById(R.id.rl6);
        mRl6.setOnClickListener(this);
        mRl7 = (RelativeLayout) findViewById(R.id.rl7);
        mRl7.setOnClickListener(this);
        mRl8 = (RelativeLayout) findViewById(R.id.rl8);
        mRl8.setOnClickListener(this);
        mRl9 = (RelativeLayout) findViewById(R.id.rl9);
        mRl9.setOnClickListener(this);
        mBianjiTv = (TextView) findViewById(R.id.tv_bianji);
        mBianjiTv.setOnClickListener(this);
        mZhuyeTv = (TextView) findViewById(R.id.tv_zhuye);
        mZhuyeTv.setOnClickListener(this);
        mHeadIv = (ImageView) findViewById(R.id.iv_head);
        mHeadIv.setOnClickListener(this);
        mNameTv = (TextView) findViewById(R.id.tv_name);
        mXingbieIv = (ImageView) findViewById(R.id.iv_xingbie);
        mQianmingTv = (TextView) findViewById(R.id.tv_qianming);
        mFensiTv = (TextView) findViewById(R.id.tv_fensi);
        mFensiLl = (LinearLayout) findViewById(R.id.ll_fensi);
        mFensiLl.setOnClickListener(this);
        mGuanzhuTv = (TextView) findViewById(R.id.tv_guanzhu);
        mGuanzhuLl = (LinearLayout) findViewById(R.id.ll_guanzhu);
        mGuanzhuLl.setOnClickListener(this);
        mLl1 = (LinearLayout) findViewById(R.id.ll1);
        mXiangfaTv = (TextView) findViewById(R.id.tv_xiangfa);
        mXiangfaLl = (LinearLayout) findViewById(R.id.ll_xiangfa);
        mXiangfaLl.setOnClickListener(this);
        mFabuTv = (TextView) findViewById(R.id.tv_fabu);
        mFabuLl = (LinearLayout) findViewById(R.id.ll_fabu);
        mFabuLl.setOnClickListener(this);
        mIv1 = (ImageView) findViewById(R.id.iv1);
        mIv2 = (ImageView) findViewById(R.id.iv2);
        mIv3 = (ImageView) findViewById(R.id.iv3);
        mIv4 = (ImageView) findViewById(R.id.iv4);
        mIv5 = (ImageView) findViewById(R.id.iv5);
        mIv6 = (ImageView) findViewById(R.id.iv6);
        mIv7 = (ImageView) findViewById(R.id.iv7);
        mIv8 = (ImageView) findViewById(R.id.iv8);
        mIv9 = (ImageView) findViewById(R.id.iv9);
        mBgIv = (ImageView) findViewById(R.id.iv_bg);
        mBgIv.setOnClickListener(this);
    }

    /**
     * Reads every value again from getUserInfo(), so it shows whatever that object holds when the
     * event fires.
     */
    private void setUserData() {
        // An empty or null avatar URL skips the load, leaving the image the view already had.
        if (!StringUtils.isNullEmpty(getUserInfo().getAvatar())) {
            GlideUtils.loadCircle(getContext(), getUserInfo().getAvatar(), mHeadIv);
        }
        mNameTv.setText(getUserInfo().getNickname());
        mQianmingTv.setText(getUserInfo().getSignature());
        // Appending "" turns the number into a String, because setText(int) would treat a count
        // such as 12 as a string resource id.
        mFensiTv.setText(getUserInfo().getFans() + "");
        mGuanzhuTv.setText(getUserInfo().getFollow() + "");
        mXiangfaTv.setText(getUserInfo().getIdea_count() + "");
        mFabuTv.setText(getUserInfo().getArt_count() + "");
        // Sex 1 loads R.mipmap.nan and every other non-zero value falls to the last branch, so a
        // value of 2 shows R.mipmap.nv.
        if (getUserInfo().getSex() == 0) {
            GlideUtils.load(getContext(), 0, mXingbieIv);
        } else if (getUserInfo().getSex() == 1) {
            GlideUtils.load(getContext(), R.mipmap.nan, mXingbieIv);
        } else {
            GlideUtils.load(getContext(), R.mipmap.nv, mXingbieIv);
        }
        // The background comes from getBack(), the same field that the upload in onActivityResult
        // changes on the server.
        GlideUtils.loadbg(getContext(), getUserInfo().getBack(), mBgIv);
    }

    @Override
    public void onClick(View v) {
        // Each case opens one screen through startFragmentInBaseFragment; ids that are not listed,
        // including views without a listener, do nothing.
        switch (v.getId()) {
            case R.id.iv_bg:
                choosePic();
                break;
            case R.id.iv_head://头像
                startFragmentInBaseFragment(WodeZhuyeFargment.newInstance());
                break;
            case R.id.ll_fabu://发布
                // The publish and idea blocks share SucaiHaveTitleFargment2 and differ only in the
                // ABean title and its type constant, ABean.fabu or ABean.xiangfa, both keyed to
                // getUserID().
                startFragmentInBaseFragment(SucaiHaveTitleFargment2.newInstance(new ABean("我的发布", getUserID(), ABean.fabu)));
                break;
            case R.id.ll_fensi://粉丝
                startFragmentInBaseFragment(FensiFargment.newInstance());
                break;
            case R.id.ll_guanzhu://关注的人
                startFragmentInBaseFragment(GuanzhuderenFargment.newInstance());
                break;
            case R.id.ll_xiangfa://想法
                startFragmentInBaseFragment(SucaiHaveTitleFargment2.newInstance(new ABean("我的想法", getUserID(), ABean.xiangfa)));
                break;
            case R.id.rl1:
                startFragmentInBaseFragment(SPRZFargment.newInstance());
                break;
            case R.id.rl2://身份认证
                startFragmentInBaseFragment(SFRZFargment.newInstance());
                break;
            case R.id.rl3://v认证
                startFragmentInBaseFragment(VRZFargment.newInstance());
                break;
            case R.id.rl4:
                // Rows 4 and 5 open the same SucaiHaveTitleFargment and differ only in the number
                // passed, -5 or -4.
                startFragmentInBaseFragment(SucaiHaveTitleFargment.newInstance(-5));
                break;
            case R.id.rl5:
                startFragmentInBaseFragment(SucaiHaveTitleFargment.newInstance(-4));
                break;
            case R.id.rl6://关于
                startFragmentInBaseFragment(Guanyu2Fargment.newInstance());
                break;
            case R.id.rl7://问题反馈
                startFragmentInBaseFragment(WentiFargment.newInstance());
                break;
            case R.id.rl8://拉黑人
                startFragmentInBaseFragment(LaheiFargment.newInstance());
                break;
            case R.id.rl9://登出
                // The login flag is cleared and the keyboard hidden while this fragment's view is
                // still attached, and only then is LoginFragment started with pop through
                // BaseFragment.
                changeLoginState();
                BaseFragment.getInstance().startWithPop(LoginFragment.newInstance());
                break;
            case R.id.tv_bianji://编辑
                startFragmentInBaseFragment(ShezhiFargment.newInstance());
                break;
            case R.id.tv_zhuye://主页
                startFragmentInBaseFragment(WodeZhuyeFargment.newInstance());
                break;
            default:
                break;
        }
    }

    /**
     * The picker is limited to images, with exactly one to be chosen (minimum and maximum are both
     * 1), and the camera is offered. Request code 1000 must match the case in onActivityResult, or
     * the picked image is never handled.
     */
    void choosePic() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(true)
                .imageFormat(PictureMimeType.PNG)
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .setOutputCameraPath("/CustomPath")
                .previewEggs(true)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .forResult(1000);
    }

    /**
     * Local file path of the last picked background, written only in onActivityResult.
     */
    String bgUrlBendi;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so the background stays as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1000://选择图片
                    // Index 0 is the single image that choosePic's one-image limit allows.
                    bgUrlBendi = PictureSelector.obtainMultipleResult(data).get(0).getPath();
                    uploadPic(bgUrlBendi, new UpPicOver() {
                        @Override
                        public void over(ShangchuangBean shangchuangBean) {
                            // Runs after the upload finishes: the server id of the uploaded file,
                            // not the local path, is sent with the token as "back".
                            MyWeakHashMap myWeakHashMap = new MyWeakHashMap();
                            myWeakHashMap.put("token", getToken());
                            myWeakHashMap.put("back", shangchuangBean.getData().getId());
                            post(myWeakHashMap, Host.update, new MyOnNext() {
                                @Override
                                public void onNext(String response) {
                                    // Re-runs loadUserInfo(), the same call made in onCreateView, once
                                    // the update has answered.
                                    loadUserInfo();
                                }
                            });
                        }
                    });
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Marks the user as logged out in the "User" preferences and closes any open soft keyboard.
     */
    private void changeLoginState() {
        //获取SharedPreferences对象
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("User", Context.MODE_PRIVATE);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
        //获取Editor对象
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // commit() writes synchronously, so isLogin is already 0 on disk when the caller goes on
        // to open LoginFragment.
        editor.putInt("isLogin", 0);
        //提交
        editor.commit();
    }


    /**
     * greenrobot EventBus calls this with each posted SetUserInfoEvnet while the fragment is
     * registered, and this is the only path in this class that fills the header.
     */
    @Subscribe
    public void onEvent(SetUserInfoEvnet e) {
        setUserData();
    }
}
