/*
 * Collects a user's identity details and two ID card images, then posts them to Host.shenfen.
 * onClick dispatches each tap: the sex, school and occupation pickers store the chosen values in
 * fields, and the image picker returns local paths through onActivityResult, using request codes 1
 * and 2. Pressing next starts an upload for each local path. Each upload callback stores the
 * returned id and sets its flag. checkOver then calls renzheng once both flags are set. renzheng
 * validates the inputs, builds the request map and posts it. On success it calls loadUserInfo and
 * pops the fragment.
 */
package com.ralsatix.xiaoxiao.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralsatix.xiaoxiao.ParentFragment;
import com.ralsatix.xiaoxiao.R;
import com.ralsatix.xiaoxiao.customview.ChooseListDialog;
import com.ralsatix.xiaoxiao.customview.ChooseListXuexiaoDialog;
import com.ralsatix.xiaoxiao.net.Host;
import com.ralsatix.xiaoxiao.net.MyOnNext;
import com.ralsatix.xiaoxiao.net.MyWeakHashMap;
import com.ralsatix.xiaoxiao.net.bean.ShangchuangBean;
import com.ralsatix.xiaoxiao.net.bean.UpPicOver;
import com.ralsatix.xiaoxiao.net.bean.XuexiaoBean;
import com.ralsatix.xiaoxiao.net.bean.ZhiyeBean;
import com.ralsatix.xiaoxiao.net.bean.ZhiyelistBean;
import com.ralsatix.xiaoxiao.utils.CountDownTimerUtils;
import com.ralsatix.xiaoxiao.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SFRZFargment extends ParentFragment implements View.OnClickListener {

    private RelativeLayout mCancelRl;
    private ImageView mIv1;
    private ImageView mIv2;
    private EditText mNameEt;
    private TextView mXingbieTv;
    private RelativeLayout mXingbieRl;
    private EditText mShenfenzhengEt;
    private EditText mShoujiEt;
    private EditText mYanzhengmaEt;
    private TextView mFasongTv;
    private TextView mXuexiaoTv;
    private EditText mHangyeEt;
    private EditText mDanweimingchengEt;
    private EditText mDizhiEt;
    private EditText mZhichengEt;
    private TextView mNextTv;
    private RelativeLayout mXuexiaoRl;

    private RelativeLayout mZhiyeRl;
    private TextView mZhiyeTv;


    /**
     * Returns a fragment with an empty arguments Bundle, so nothing is passed in at creation.
     */
    public static SFRZFargment newInstance() {

        Bundle args = new Bundle();

        SFRZFargment fragment = new SFRZFargment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout goes into the inherited view field before initView runs its
        // findViewById lookups.
        view = inflater.inflate(R.layout.fragment_sfrz, container, false);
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
        mNameEt = (EditText) findViewById(R.id.et_name);
        mXingbieTv = (TextView) findViewById(R.id.tv_xingbie);
        mXingbieRl = (RelativeLayout) findViewById(R.id.rl_xingbie);
        mXingbieRl.setOnClickListener(this);
        mShenfenzhengEt = (EditText) findViewById(R.id.et_shenfenzheng);
        mShoujiEt = (EditText) findViewById(R.id.et_shouji);
        mYanzhengmaEt = (EditText) findViewById(R.id.tv_yanzhengma);
        mYanzhengmaEt.setOnClickListener(this);
        mFasongTv = (TextView) findViewById(R.id.tv_fasong);
        mFasongTv.setOnClickListener(this);
        mXuexiaoTv = (TextView) findViewById(R.id.tv_xuexiao);
        mHangyeEt = (EditText) findViewById(R.id.et_hangye);
        mDanweimingchengEt = (EditText) findViewById(R.id.et_danweimingcheng);
        mDizhiEt = (EditText) findViewById(R.id.et_dizhi);
        mZhichengEt = (EditText) findViewById(R.id.et_zhicheng);
        mNextTv = (TextView) findViewById(R.id.tv_next);
        mNextTv.setOnClickListener(this);
        mXuexiaoRl = (RelativeLayout) findViewById(R.id.rl_xuexiao);
        mXuexiaoRl.setOnClickListener(this);
        mZhiyeTv = (TextView) findViewById(R.id.tv_zhiye);
        mZhiyeRl = (RelativeLayout) findViewById(R.id.rl_zhiye);
        mZhiyeRl.setOnClickListener(this);

    }


    /**
     * Handles every clickable view registered in initView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv1:
                choosePic(1);
                break;
            case R.id.iv2:
                choosePic(2);
                break;
            case R.id.rl_cancel:
                pop();
                break;
            // The sex dialog maps list position 0 to sex "1" and any other position to "0". The
            // listener reads the sexDialog field, which is assigned before any item can be tapped.
            case R.id.rl_xingbie:
                List<String> list = new ArrayList<>();
                list.add("男");
                list.add("女");
                sexDialog = getChooseListDialog(list, new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (position == 0) {
                            sex = "1";
                            mXingbieTv.setText("男");
                        } else {
                            sex = "0";
                            mXingbieTv.setText("女");
                        }
                        sexDialog.dismiss();
                    }
                });
                sexDialog.show();
                break;
            case R.id.rl_xuexiao:
                // The school dialog gets this fragment. Its callback stores the picked school's
                // name in the label and its int id in xuexiaoId.
                chooseListXuexiaoDialog = new ChooseListXuexiaoDialog(getContext(), SFRZFargment.this, new ChooseListXuexiaoDialog.XuexiaoInfoInterface() {
                    @Override
                    public void onNext(XuexiaoBean.DataBeanX.DataBean dataBean) {
                        mXuexiaoTv.setText(dataBean.getName());
                        xuexiaoId = dataBean.getId();
                        chooseListXuexiaoDialog.dismiss();
                    }
                });
                chooseListXuexiaoDialog.show();

                break;
            case R.id.rl_zhiye:
                get(null, Host.zhiye, new MyOnNext() {
                    @Override
                    public void onNext(String response) {
                        ZhiyelistBean zhiyelistBean = new Gson().fromJson(response, ZhiyelistBean.class);
                        // Flattens the two-level list: each top-level entry is followed by its
                        // children. For example, parent A with children B and C, then parent D,
                        // gives A, B, C, D. So a tapped position maps directly to one entry.
                        final List<ZhiyeBean> listZhiye = new ArrayList<>();
                        for (ZhiyelistBean.DataBean dataBean : zhiyelistBean.getData()) {
                            // The numeric ids become strings through concatenation, so zhiyeid
                            // holds text such as "12".
                            listZhiye.add(new ZhiyeBean(dataBean.getId() + "", dataBean.getTitle()));
                            if (dataBean.getChildren() != null) {
                                for (ZhiyelistBean.DataBean.ChildrenBean childrenBean : dataBean.getChildren()) {
                                    listZhiye.add(new ZhiyeBean(childrenBean.getId() + "", childrenBean.getTitle()));
                                }
                            }
                        }
                        chooseListDialog = new ChooseListDialog(getContext());
                        RecyclerView rv = (RecyclerView) chooseListDialog.findViewById(R.id.rv);
                        ViewGroup.LayoutParams param = rv.getLayoutParams();
                        // Fixes the list's height at 600 pixels, because LayoutParams heights are
                        // in pixels.
                        param.height = 600;
                        rv.setLayoutParams(param);
                        rv.setLayoutManager(new LinearLayoutManager(getContext()));
                        BaseQuickAdapter<ZhiyeBean, BaseViewHolder> adapter = new BaseQuickAdapter<ZhiyeBean, BaseViewHolder>(R.layout.item_string, listZhiye) {
                            @Override
                            protected void convert(BaseViewHolder helper, ZhiyeBean item) {
                                helper.setText(R.id.tv, item.getTitle());
                            }
                        };
                        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // The position indexes the same listZhiye the adapter was built
                                // from, so the title and id always come from one entry.
                                mZhiyeTv.setText(listZhiye.get(position).getTitle());
                                zhiyeid = listZhiye.get(position).getId();
                                chooseListDialog.dismiss();
                            }
                        });
                        rv.setAdapter(adapter);
                        chooseListDialog.show();
                    }
                });
                break;
            case R.id.tv_fasong:
                send();
                break;
            case R.id.tv_next:
                shangchuantu();
                break;
        }
    }

    /**
     * Clears both flags first, so a new tap needs both new callbacks before submission. Flags left
     * set by an earlier tap would otherwise let the first callback submit at once.
     */
    private void shangchuantu() {
        zheng = false;
        fan = false;
        // The local path comes from request code 1. Its upload id is later sent as idcard_front.
        uploadPic(bendizheng, new UpPicOver() {
            @Override
            public void over(ShangchuangBean shangchuangBean) {
                shenfenzhengzheng = shangchuangBean.getData().getId();
                zheng = true;
                checkOver();
            }
        });
        // The local path comes from request code 2. Its upload id is later sent as idcard_back.
        uploadPic(bendifan, new UpPicOver() {
            @Override
            public void over(ShangchuangBean shangchuangBean) {
                shenfengzhengfan = shangchuangBean.getData().getId();
                fan = true;
                checkOver();
            }
        });
    }

    /**
     * Set by the upload callbacks and read by checkOver. Each is true only once its image's upload
     * callback has run since the last tap on next.
     */
    boolean zheng, fan;

    // Submits only after both ID card photos have been uploaded
    private void checkOver() {
        if (zheng && fan) {
            renzheng();
        }

    }

    /**
     * Reads all the text fields. It then checks the required values in a fixed order, and the
     * first empty one shows its toast and stops. Occupation is checked first and the code last, so
     * with both missing only the occupation message appears. School, business, company name and
     * position are not checked.
     */
    public void renzheng() {
        String name = mNameEt.getText().toString();
        String shenfenzheng = mShenfenzhengEt.getText().toString();
        String shouji = mShoujiEt.getText().toString();
        String yanzhengma = mYanzhengmaEt.getText().toString();
        String hangye = mHangyeEt.getText().toString();
        String danwei = mDanweimingchengEt.getText().toString();
        String dizhi = mDizhiEt.getText().toString();
        String zhicheng = mZhichengEt.getText().toString();

        // Occupation and sex come from the pickers, not text fields. Until something is chosen
        // they are null, and isNullEmpty catches that.
        if (StringUtils.isNullEmpty(zhiyeid)) {
            toast("请选职业");
        } else if (StringUtils.isNullEmpty(name)) {
            toast("请输入姓名");
        } else if (StringUtils.isNullEmpty(sex)) {
            toast("请选择性别");
        } else if (StringUtils.isNullEmpty(shenfenzheng)) {
            toast("请输入身份证号");
        } else if (StringUtils.isNullEmpty(shouji)) {
            toast("请输入手机号");
        } else if (StringUtils.isNullEmpty(dizhi)) {
            toast("请输入商铺地址");
        } else if (StringUtils.isNullEmpty(shenfenzhengzheng)) {
            toast("请添加身份证照片");
        } else if (StringUtils.isNullEmpty(shenfengzhengfan)) {
            toast("请添加身份证照片");
        } else if (StringUtils.isNullEmpty(yanzhengma)) {
            toast("请输入验证码");
        } else {
            // Keys are the server's field names. The fragment's fields map to them, for example
            // zhiyeid to vocation and zhicheng to position.
            MyWeakHashMap myWeakHashMap = new MyWeakHashMap();
            myWeakHashMap.put("token", getToken());
            myWeakHashMap.put("name", name);
            myWeakHashMap.put("sex", sex);
            myWeakHashMap.put("idcard", shenfenzheng);
            // xuexiaoId is an int and defaults to 0, so school_id is sent as 0 if no school was
            // picked.
            myWeakHashMap.put("school_id", xuexiaoId);
            myWeakHashMap.put("business", hangye);
            myWeakHashMap.put("company_name", danwei);
            myWeakHashMap.put("company_address", dizhi);
            myWeakHashMap.put("vocation", zhiyeid);
            myWeakHashMap.put("idcard_front", shenfenzhengzheng);
            myWeakHashMap.put("idcard_back", shenfengzhengfan);
            myWeakHashMap.put("phone", shouji);
            myWeakHashMap.put("code", yanzhengma);
            myWeakHashMap.put("position", zhicheng);
            post(myWeakHashMap, Host.shenfen, new MyOnNext() {
                @Override
                public void onNext(String response) {
                    // On success loadUserInfo() runs first, then pop() closes this screen.
                    loadUserInfo();
                    pop();
                }
            });
        }

    }

    /**
     * Accepts the phone number only if its text is exactly 11 characters long. Its content is not
     * checked, so "1380013800" (10 characters) is rejected, but any 11 characters pass.
     */
    private void send() {
        String phone = mShoujiEt.getText().toString();
        if (phone.length() != 11) {
            toast("手机号不正确");
        } else {
            MyWeakHashMap map = new MyWeakHashMap();
            map.put("phone", phone);
            get(map, Host.send, new MyOnNext() {
                @Override
                public void onNext(String response) {
                    // After the code request succeeds, starts a 60000 ms countdown on the send
                    // button that ticks every 1000 ms.
                    new CountDownTimerUtils(mFasongTv, 60000, 1000).start();
                }
            });
        }

    }

    /**
     * Both are null until the matching picker is used. sex holds "1" or "0", as set by the sex
     * dialog.
     */
    String zhiyeid;
    String sex;

    /**
     * Ids returned by the uploads, which are sent as idcard_back and idcard_front.
     */
    String shenfengzhengfan;
    String shenfenzhengzheng;
    /**
     * Local file paths from the image picker. They are set in onActivityResult and read by
     * shangchuantu.
     */
    String bendifan;
    String bendizheng;
    ChooseListDialog sexDialog;

    /**
     * rCode comes back as requestCode in onActivityResult. 1 fills mIv1 and bendizheng, and 2
     * fills mIv2 and bendifan. Selection is in MULTIPLE mode, but the minimum and maximum of 1
     * mean exactly one image is chosen.
     */
    void choosePic(int rCode) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(1)
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀
                .isZoomAnim(true) // 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)// glide 加载图片大小
                .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .forResult(rCode);//结果回调onActivityResult code
    }

    /**
     * Stores the school id. The dialog references below are fields, so the anonymous callbacks can
     * dismiss the dialogs that own them.
     */
    int xuexiaoId;
    ChooseListXuexiaoDialog chooseListXuexiaoDialog;
    ChooseListDialog chooseListDialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result updates anything. A cancelled pick keeps the previously shown
        // image and its stored path.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The result list is read twice, once for display and once for the path. Only
                    // the first element is used, matching the one-image selection limit.
                    Glide.with(this).load(PictureSelector.obtainMultipleResult(data).get(0).getPath()).into(mIv1);
                    bendizheng = PictureSelector.obtainMultipleResult(data).get(0).getPath();
                    break;
                case 2:
                    Glide.with(this).load(PictureSelector.obtainMultipleResult(data).get(0).getPath()).into(mIv2);
                    bendifan = PictureSelector.obtainMultipleResult(data).get(0).getPath();
                    break;
                default:
                    break;
            }

        }
    }
}
