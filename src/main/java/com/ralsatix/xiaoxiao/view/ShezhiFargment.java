/*
 * Lets the signed-in user edit their avatar, nickname, signature and sex. onCreateView wires the
 * widgets and then fills them from getUserInfo, keeping the current avatar value in headurlnet and
 * the sex code in sex. Picking a photo with request code 1 previews it circle-cropped and stores
 * its local path. On save, a stored path is uploaded first and the returned id replaces headurlnet
 * before baocun posts; without a stored path, baocun posts at once.
 */
package com.ralsatix.xiaoxiao.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.ralsatix.xiaoxiao.ParentFragment;
import com.ralsatix.xiaoxiao.R;
import com.ralsatix.xiaoxiao.customview.ChooseListDialog;
import com.ralsatix.xiaoxiao.net.Host;
import com.ralsatix.xiaoxiao.net.MyOnNext;
import com.ralsatix.xiaoxiao.net.MyWeakHashMap;
import com.ralsatix.xiaoxiao.net.bean.ShangchuangBean;
import com.ralsatix.xiaoxiao.net.bean.UpPicOver;
import com.ralsatix.xiaoxiao.utils.GlideUtils;
import com.ralsatix.xiaoxiao.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置
 */

public class ShezhiFargment extends ParentFragment implements View.OnClickListener {
    private RelativeLayout mCancelRl;
    private RelativeLayout mTouxiangRl;
    private ImageView mHeadIv;
    private EditText mNameEt;
    private EditText mQianmingEt;
    private TextView mXingbieTv;
    private RelativeLayout mXingbieRl;
    private TextView mNextTv;
    ChooseListDialog sexDialog;
    /**
     * Local path of a newly picked avatar. It is null until a pick succeeds, and whether it is set
     * decides whether saving uploads first.
     */
    String headUrlBendi;
    /**
     * Sex code 0, 1 or 2, the same values setUserData reads from the profile; it is initialised
     * from the profile and changed only by the dialog.
     */
    int sex = 0;
    /**
     * Value sent as avatar. It starts as the profile's current avatar and is replaced by the
     * upload id when a new picture was chosen.
     */
    String headurlnet;

    public static ShezhiFargment newInstance() {
        Bundle args = new Bundle();
        ShezhiFargment fragment = new ShezhiFargment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shezhi, container, false);
        initView();
        // setUserData runs after initView because it writes into the widgets that initView looks
        // up.
        setUserData();
        return view;
    }

    private void initView() {
        mCancelRl = (RelativeLayout) findViewById(R.id.rl_cancel);
        mCancelRl.setOnClickListener(this);
        mTouxiangRl = (RelativeLayout) findViewById(R.id.rl_touxiang);
        mTouxiangRl.setOnClickListener(this);
        mHeadIv = (ImageView) findViewById(R.id.iv_head);
        mNameEt = (EditText) findViewById(R.id.et_name);
        mQianmingEt = (EditText) findViewById(R.id.et_qianming);
        mXingbieTv = (TextView) findViewById(R.id.tv_xingbie);
        mXingbieRl = (RelativeLayout) findViewById(R.id.rl_xingbie);
        mXingbieRl.setOnClickListener(this);
        mNextTv = (TextView) findViewById(R.id.tv_next);
        mNextTv.setOnClickListener(this);
    }

    private void setUserData() {
        // The avatar is loaded only when non-empty, which leaves the layout's own image otherwise.
        // headurlnet is still copied either way, so an unchanged avatar is sent back as it was.
        if (!StringUtils.isNullEmpty(getUserInfo().getAvatar())) {
            GlideUtils.loadCircle(getContext(), getUserInfo().getAvatar(), mHeadIv);
        }
        headurlnet=getUserInfo().getAvatar();
        mNameEt.setText(getUserInfo().getNickname());
        mQianmingEt.setText(getUserInfo().getSignature());
        // 0 shows the "保密" label, 1 shows male, and any other value shows female.
        if (getUserInfo().getSex() == 0) {
            mXingbieTv.setText("保密");
        } else if (getUserInfo().getSex() == 1) {
            mXingbieTv.setText("男");
        } else {
            mXingbieTv.setText("女");
        }
        sex = getUserInfo().getSex();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_cancel:
                pop();
                break;

            case R.id.rl_touxiang:
                choosePic(1);
                break;

            case R.id.rl_xingbie:
                List<String> list = new ArrayList<>();
                list.add("保密");
                list.add("男");
                list.add("女");
                // The dialog items are ordered so that the tapped position equals the sex code,
                // which lets sex = position store it directly; tapping the third item stores 2.
                sexDialog = getChooseListDialog(list, new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (position == 0) {
                            mXingbieTv.setText("保密");
                        } else if (position == 1) {
                            mXingbieTv.setText("男");
                        } else {
                            mXingbieTv.setText("女");
                        }
                        sex = position;
                        sexDialog.dismiss();
                    }
                });
                sexDialog.show();
                break;

            case R.id.tv_next:
                // With no new picture the save goes straight out; otherwise baocun waits for the
                // upload callback so that the post carries the new id.
                if (StringUtils.isNullEmpty(headUrlBendi)) {
                    baocun();
                } else {
                    uploadPic(headUrlBendi, new UpPicOver() {
                        @Override
                        public void over(ShangchuangBean bean) {
                            headurlnet = bean.getData().getId();
                            baocun();
                        }
                    });
                }
                break;


            default:
                break;

        }
    }

    /**
     * 保存数据
     */
    private void baocun() {
        // Only the nickname is required; an empty signature is still sent, as an empty string.
        String name = mNameEt.getText().toString();
        String qianming = mQianmingEt.getText().toString();
        if (StringUtils.isNullEmpty(name)) {
            toast("请填写姓名");
        } else {
            MyWeakHashMap weakHashMap = new MyWeakHashMap();
            weakHashMap.put("token", getToken());
            weakHashMap.put("nickname", name);
            weakHashMap.put("sex", sex);
            weakHashMap.put("avatar", headurlnet);
            weakHashMap.put("signature", qianming);
            post(weakHashMap, Host.update, new MyOnNext() {
                @Override
                public void onNext(String string) {
                    // loadUserInfo() is called before the fragment is popped, and only on a successful
                    // save.
                    loadUserInfo();
                    pop();
                }
            });
        }
    }

    /**
     * Opens the picker for exactly one image; this screen uses only request code 1.
     */
    void choosePic(int rCode) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)
                .imageFormat(PictureMimeType.PNG)
                .isZoomAnim(true) // 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)
                .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
                .previewEggs(true)//预览图片时候底部的小图是否显示
                .minimumCompressSize(100)
                .synOrAsy(true)
                .forResult(rCode);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result changes nothing. Otherwise get(0) is the single selected image, shown
        // circle-cropped in the header and kept as the local path for the next save.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    Glide.with(this)
                            .load(PictureSelector.obtainMultipleResult(data).get(0).getPath())
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into(mHeadIv);
                    headUrlBendi = PictureSelector.obtainMultipleResult(data).get(0).getPath();
                    break;

                default:
                    break;
            }
        }
    }


}
