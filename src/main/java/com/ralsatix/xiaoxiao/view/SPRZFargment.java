/*
 * Collects a merchant's certification request: two ID-card photos and a business-licence photo,
 * name, sex, ID number, phone, shop name and address, and an SMS code. Tapping an image opens the
 * picker with request code 1, 2 or 3, and onActivityResult shows the picked image and keeps its
 * local path. The next button uploads all three paths. Each upload callback stores the returned id
 * and sets its flag, and checkOver passes control to renzheng only once all three flags are set.
 * renzheng then reads the form, stops at the first empty value with a toast, and otherwise posts
 * everything and closes the screen.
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
import com.ralsatix.xiaoxiao.utils.CountDownTimerUtils;
import com.ralsatix.xiaoxiao.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传证件照片
 */

public class SPRZFargment extends ParentFragment implements View.OnClickListener {
    private RelativeLayout mCancelRl;
    private ImageView mIv1;
    private ImageView mIv2;
    private ImageView mIv3;
    private EditText mNameEt;
    private EditText mShenfenzhengEt;
    private EditText mShoujiEt;
    private EditText mDizhiEt;
    private EditText mHangyeEt;
    private TextView mNextTv;
    private TextView mXingbieTv;
    ChooseListDialog sexDialog;
    private EditText mShanghumingEt;
    private EditText mYanzhengmaEt;
    private TextView mFasongTv;
    /**
     * Local file paths of the picked back ID photo, front ID photo and licence photo. Only
     * onActivityResult writes them, for request codes 2, 1 and 3, and shangchuantu reads them as
     * upload sources.
     */
    String bendifan;
    String bendizheng;
    String bendizhizhao;
    /**
     * Ids returned by the three uploads, sent as idCard_front, idCard_back and license; renzheng
     * rejects the form while any of them is empty.
     */
    String shenfenzhengzheng, shenfengzhengfan, zhizhao;
    /**
     * One flag per upload, cleared at the start of shangchuantu and set in the matching callback,
     * so checkOver can tell when all three have finished, whatever order they arrive in.
     */
    boolean zheng, fan, zhizhaoB;
    /**
     * Snapshot of the form taken in renzheng. sex is the exception: the sex dialog sets it to "1"
     * for the first item and "0" for the second, and it stays null until a choice is made, which
     * blocks submission.
     */
    String name, shenfenzheng, shouji, dizhi, sex, shanghuming, yanzhengma;


    public static SPRZFargment newInstance() {
        Bundle args = new Bundle();
        SPRZFargment fragment = new SPRZFargment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sprz, container, false);
        initView();
        return view;
    }


    private void initView() {
        mCancelRl = (RelativeLayout) findViewById(R.id.rl_cancel);
        mCancelRl.setOnClickListener(this);
        mIv1 = (ImageView) findViewById(R.id.iv1);
        mIv1.setOnClickListener(this);
        mIv2 = (ImageView) findViewById(R.id.iv2);
        mIv2.setOnClickListener(this);
        mIv3 = (ImageView) findViewById(R.id.iv3);
        mIv3.setOnClickListener(this);
        mNameEt = (EditText) findViewById(R.id.et_name);
        mXingbieTv = (TextView) findViewById(R.id.tv_xingbie);
        mXingbieTv.setOnClickListener(this);
        mShenfenzhengEt = (EditText) findViewById(R.id.et_shenfenzheng);
        mShoujiEt = (EditText) findViewById(R.id.et_shouji);
        mYanzhengmaEt = (EditText) findViewById(R.id.et_yanzhengma);
        mFasongTv = (TextView) findViewById(R.id.tv_fasong);
        mFasongTv.setOnClickListener(this);
        mShanghumingEt = (EditText) findViewById(R.id.et_shanghuming);
        mDizhiEt = (EditText) findViewById(R.id.et_dizhi);
        mHangyeEt = (EditText) findViewById(R.id.et_hangye);
        mNextTv = (TextView) findViewById(R.id.tv_next);
        mNextTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Image taps map iv1, iv2 and iv3 to request codes 1, 2 and 3; onActivityResult relies on
        // the same numbers to choose which preview and which path field to fill.
        switch (v.getId()) {
            case R.id.rl_cancel:
                pop();
                break;

            case R.id.iv1:
                choosePic(1);
                break;

            case R.id.iv2:
                choosePic(2);
                break;

            case R.id.iv3:
                choosePic(3);
                break;

            case R.id.tv_xingbie:
                List<String> list=new ArrayList<>();
                list.add("男");
                list.add("女");
                // A new dialog is built on each tap. Its listener maps position 0 to sex "1" and
                // any other position to "0", matching the sex values listed in renzheng, and
                // updates the label.
                sexDialog = getChooseListDialog(list, new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if(position==0){
                            sex="1";
                            mXingbieTv.setText("男");
                        }else {
                            sex="0";
                            mXingbieTv.setText("女");
                        }

                        sexDialog.dismiss();
                    }
                });
                sexDialog.show();
                break;


            case R.id.tv_next:
                shangchuantu();
                break;


            case R.id.tv_fasong:
                send();
                break;

            default:
                break;
        }
    }

    private void send() {
        // Only the length is checked. Exactly 11 characters passes, so a 10- or 12-character entry
        // gets a toast and no request; a valid entry is sent with a GET carrying just the phone.
        String phone = mShoujiEt.getText().toString();
        if (phone.length() != 11) {
            toast("手机号不正确");
        } else {
            MyWeakHashMap weakHashMap = new MyWeakHashMap();
            weakHashMap.put("phone", phone);
            get(weakHashMap, Host.send, new MyOnNext() {
                @Override
                public void onNext(String string) {
                    // Runs only after the code request returns, with 60000 ms total and a 1000 ms
                    // tick, which gives 60 ticks on the send button.
                    new CountDownTimerUtils(mFasongTv, 60000L, 1000L).start();
                }
            });
        }
    }


    /**
     * 上传图片
     */
    private void shangchuantu() {
        // The flags are cleared first so that completion from an earlier tap does not count for
        // this round; ids from that round stay in their fields until overwritten.
        zheng = false;
        fan = false;
        zhizhaoB = false;
        // The three uploads are started one after another without waiting; whichever callback
        // arrives last finds all flags true and triggers renzheng.
        uploadPic(bendizheng, new UpPicOver() {
            @Override
            public void over(ShangchuangBean bean) {
                shenfenzhengzheng = bean.getData().getId();
                zheng = true;
                checkOver();
            }
        });

        uploadPic(bendifan, new UpPicOver() {
            @Override
            public void over(ShangchuangBean bean) {
                shenfengzhengfan = bean.getData().getId();
                fan = true;
                checkOver();
            }
        });

        uploadPic(bendizhizhao, new UpPicOver() {
            @Override
            public void over(ShangchuangBean bean) {
                zhizhao = bean.getData().getId();
                zhizhaoB = true;
                checkOver();
            }
        });
    }

    private void checkOver() {
        // For example, if the licence finishes first, then the front, then the back, the first two
        // calls do nothing and only the third reaches renzheng.
        if (zheng && fan && zhizhaoB) {
            renzheng();
        }
    }

    /**
     * Opens the image picker limited to exactly one image; rCode comes back as requestCode in
     * onActivityResult.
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
        // A cancelled pick leaves the preview and the stored path as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // get(0) is the single selected image, since the picker allows only one; the
                    // same path is loaded into the preview and stored for upload.
                    Glide.with(this)
                            .load(PictureSelector.obtainMultipleResult(data).get(0).getPath())
                            .into(mIv1);
                    bendizheng = PictureSelector.obtainMultipleResult(data).get(0).getPath();
                    break;

                case 2:
                    Glide.with(this)
                            .load(PictureSelector.obtainMultipleResult(data).get(0).getPath())
                            .into(mIv2);
                    bendifan = PictureSelector.obtainMultipleResult(data).get(0).getPath();
                    break;


                case 3:
                    Glide.with(this)
                            .load(PictureSelector.obtainMultipleResult(data).get(0).getPath())
                            .into(mIv3);
                    bendizhizhao = PictureSelector.obtainMultipleResult(data).get(0).getPath();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 上传信息
     */
    public void renzheng() {
        // Runs only after all three uploads report back, so the photo checks below see the new
        // ids. The text fields are read at that moment, not when next was tapped.
        name = mNameEt.getText().toString();
        shenfenzheng = mShenfenzhengEt.getText().toString();
        shouji = mShoujiEt.getText().toString();
        shanghuming = mShanghumingEt.getText().toString();
        dizhi = mDizhiEt.getText().toString();
        yanzhengma = mYanzhengmaEt.getText().toString();

        // Checks run in a fixed order, and only the first empty value is reported. With the name
        // filled but no sex chosen, the toast asks for sex even if the code is also empty. Both ID
        // photos share one message.
        if (StringUtils.isNullEmpty(name)) {
            toast("请输入姓名");
        } else if (StringUtils.isNullEmpty(sex)) {
            toast("请选择性别");
        } else if (StringUtils.isNullEmpty(shenfenzheng)) {
            toast("请输入身份证号");
        } else if (StringUtils.isNullEmpty(shouji)) {
            toast("请输入手机号");
        } else if (StringUtils.isNullEmpty(shanghuming)) {
            toast("请输入商铺名称");
        } else if (StringUtils.isNullEmpty(dizhi)) {
            toast("请输入商铺地址");
        } else if (StringUtils.isNullEmpty(shenfenzhengzheng)) {
            toast("请添加身份证照片");
        } else if (StringUtils.isNullEmpty(shenfengzhengfan)) {
            toast("请添加身份证照片");
        } else if (StringUtils.isNullEmpty(zhizhao)) {
            toast("请添加营业执照照片");
        } else if (StringUtils.isNullEmpty(yanzhengma)) {
            toast("请输入验证码");
        } else {
            /**
             * token
             * name:姓名
             * sex:1 男，0 女
             * idCard:身份证号
             * phone:手机号
             * merchant_name:商铺名称
             * address:商铺地址
             * idCard_front:身份证正面id
             * idCard_back:身份证反面id
             * license:营业执照id
             * code:验证码
             */
            MyWeakHashMap weakHashMap = new MyWeakHashMap();
            // Keys and values follow the field list above; sex is sent as the string "1" or "0".
            weakHashMap.put("token", getToken());
            weakHashMap.put("name", name);
            weakHashMap.put("sex", sex);
            weakHashMap.put("idCard", shenfenzheng);
            weakHashMap.put("phone", shouji);
            weakHashMap.put("merchant_name", shanghuming);
            weakHashMap.put("address", dizhi);
            weakHashMap.put("idCard_front", shenfenzhengzheng);
            weakHashMap.put("idCard_back", shenfengzhengfan);
            weakHashMap.put("license", zhizhao);
            weakHashMap.put("code", yanzhengma);
            post(weakHashMap, Host.shanghurenzheng, new MyOnNext() {
                @Override
                public void onNext(String string) {
                    // The screen closes only from this callback, after the post returns.
                    pop();
                }
            });
        }
    }
}
