/*
 * Builds and publishes a post made of text plus either up to nine images or one picked video,
 * filed under a tag that starts from the JSON argument and can be swapped through a list dialog.
 * onCreateView binds the views, then initData sets up the image grid, selects image mode and reads
 * the tag id into parent_id; location is requested after the enter animation and kept in
 * mLocation. Picker results arrive in onActivityResult and replace selectList or selectVideo,
 * while changeSelect sets mType, which decides which list fabu uploads. Uploads fill dizhi with
 * the returned ids, and submitPost sends the text, parent_id, dizhi and any location, then closes
 * the screen.
 */
package com.ralsatix.xiaoxiao.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.ralsatix.xiaoxiao.ParentFragment;
import com.ralsatix.xiaoxiao.R;
import com.ralsatix.xiaoxiao.adapter.FullyGridLayoutManager;
import com.ralsatix.xiaoxiao.adapter.GridImageAdapter;
import com.ralsatix.xiaoxiao.customview.ChooseListDialog;
import com.ralsatix.xiaoxiao.net.Host;
import com.ralsatix.xiaoxiao.net.MyOnNext;
import com.ralsatix.xiaoxiao.net.MyWeakHashMap;
import com.ralsatix.xiaoxiao.net.bean.BiaoqianBean;
import com.ralsatix.xiaoxiao.net.bean.FenleiBean;
import com.ralsatix.xiaoxiao.net.bean.ShangchuangBean;
import com.ralsatix.xiaoxiao.net.bean.UpPicOver;
import com.ralsatix.xiaoxiao.utils.DingWeiUtils;
import com.ralsatix.xiaoxiao.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FabuFargment extends ParentFragment implements View.OnClickListener {
    private ImageView mIv1;
    private LinearLayout mTupianLl;
    private ImageView mIv2;
    private LinearLayout mShipinLl;
    private RecyclerView recyclerView;
    private GridImageAdapter adapter;
    private StandardGSYVideoPlayer mPlayerDetail;
    private ImageView mAddIv;
    private TextView mNextTv;
    /**
     * Rebuilt on every tap of the tag row by getBiaoqian; the item click listener dismisses it
     * through this field.
     */
    ChooseListDialog chooseListDialog;
    private RelativeLayout mCancelRl;
    private EditText mNeirongEt;
    private TextView mBiaoqianTv;
    private RelativeLayout mBiaoqianRl;
    /**
     * Null until the location callback fires and stays null if permission is refused; submitPost
     * then leaves the coordinates out.
     */
    Location mLocation;


    /**
     * The tag is stored as JSON under "data", and initData reads that key back and parses its id,
     * so the fragment needs arguments built this way.
     */
    public static FabuFargment newInstance(BiaoqianBean biaoqianBean) {

        Bundle args = new Bundle();
        args.putString("data", new Gson().toJson(biaoqianBean));

        FabuFargment fragment = new FabuFargment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before initData, because initData and changeSelect use the views it
        // binds.
        view = inflater.inflate(R.layout.fragment_fabu, container, false);
        initView();
        initData();
        return view;
    }


    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Location is fetched only when both coarse and fine location are granted; on refusal
        // nothing happens and the post goes out without coordinates.
        SoulPermission.getInstance().checkAndRequestPermissions(
                Permissions.build(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION), new CheckRequestPermissionsListener() {
                    @Override
                    public void onAllPermissionOk(Permission[] allPermissions) {
                        // onLocationResult stores the fix in mLocation, while updates reported
                        // through OnLocationChange are ignored.
                        DingWeiUtils.getInstance(getContext()).getLngAndLat(new DingWeiUtils.OnLocationResultListener() {
                            @Override
                            public void onLocationResult(Location location) {
                                Logger.i(location.getLatitude() + " " + location.getLongitude());
                                mLocation = location;
                            }

                            @Override
                            public void OnLocationChange(Location location) {

                            }
                        });
                    }

                    @Override
                    public void onPermissionDenied(Permission[] refusedPermissions) {

                    }
                });

    }

    /**
     * Fetches the category tree, keeps only level-1 entries and shows them in a fresh dialog on
     * each call; picking one replaces the shown tag title and parent_id, which submitPost then
     * sends.
     */
    private void getBiaoqian() {
        get(null, Host.tree, new MyOnNext() {
            @Override
            public void onNext(String response) {
                FenleiBean fenleiBean = new Gson().fromJson(response, FenleiBean.class);
                final List<FenleiBean.DataBean> dataBeans = new ArrayList<>();
                for (FenleiBean.DataBean dataBean : fenleiBean.getData()) {
                    if (dataBean.getLevel() == 1)
                        dataBeans.add(dataBean);
                }
                chooseListDialog = new ChooseListDialog(getContext());
                final RecyclerView rv = chooseListDialog.findViewById(R.id.rv);
                ViewGroup.LayoutParams param = rv.getLayoutParams();
                // Fixes the list height at 600 pixels however many entries come back.
                param.height = 600;
                rv.setLayoutParams(param);
                rv.setLayoutManager(new LinearLayoutManager(getContext()));
                BaseQuickAdapter<FenleiBean.DataBean, BaseViewHolder> adapter = new BaseQuickAdapter<FenleiBean.DataBean, BaseViewHolder>(R.layout.item_string, dataBeans) {
                    @Override
                    protected void convert(BaseViewHolder helper, FenleiBean.DataBean item) {
                        helper.setText(R.id.tv, item.getTitle());
                    }
                };
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        mBiaoqianTv.setText(dataBeans.get(position).getTitle());
                        // Positions index dataBeans, the filtered list, not the full tree, so the
                        // id matches the title that was tapped.
                        parent_id = dataBeans.get(position).getId();
                        chooseListDialog.dismiss();
                    }
                });
                rv.setAdapter(adapter);
                chooseListDialog.show();

            }
        });
    }

    /**
     * Starts as the id from the arguments and is replaced by a dialog choice; submitPost reads it
     * when the request is built.
     */
    int parent_id = 0;
    /**
     * 0 means images and 1 means video; set only through changeSelect and read by fabu to choose
     * which list to upload.
     */
    private int mType = 0;

    private void initData() {
        setPicRV();
        // Image mode is the one shown when the screen opens.
        changeSelect(0);
        // Integer.parseInt throws if the tag id is not a plain integer, for example "12a".
        BiaoqianBean biaoqianBean = new Gson().fromJson(getArguments().getString("data"), BiaoqianBean.class);
        mBiaoqianTv.setText(biaoqianBean.getTitle());
        parent_id = Integer.parseInt(biaoqianBean.getId());
    }

    private void initView() {
        mCancelRl = (RelativeLayout) findViewById(R.id.rl_cancel);
        mCancelRl.setOnClickListener(this);
        mIv1 = (ImageView) findViewById(R.id.iv1);
        mTupianLl = (LinearLayout) findViewById(R.id.ll_tupian);
        mTupianLl.setOnClickListener(this);
        mIv2 = (ImageView) findViewById(R.id.iv2);
        mShipinLl = (LinearLayout) findViewById(R.id.ll_shipin);
        mShipinLl.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        mAddIv = (ImageView) findViewById(R.id.iv_add);
        mAddIv.setOnClickListener(this);
        mPlayerDetail = (StandardGSYVideoPlayer) findViewById(R.id.detail_player);
        mNextTv = (TextView) findViewById(R.id.tv_next);
        mNextTv.setOnClickListener(this);
        mNeirongEt = (EditText) findViewById(R.id.et_neirong);
        mBiaoqianTv = (TextView) findViewById(R.id.tv_biaoqian);
        mBiaoqianRl = (RelativeLayout) findViewById(R.id.rl_biaoqian);
        mBiaoqianRl.setOnClickListener(this);
    }

    /**
     * Lays out the picked images in three columns with nine as the adapter's limit; the adapter
     * gets the current selectList reference, which onActivityResult later replaces.
     */
    private void setPicRV() {
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getActivity(),
                3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(getActivity(), onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(9);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, View v) {
                // Reads the field, which onActivityResult keeps pointing at the same list the
                // adapter shows, so the tapped position matches the item.
                LocalMedia media = selectList.get(position);
                String pictureType = media.getPictureType();
                int mediaType = PictureMimeType.pictureToVideo(pictureType);
                switch (mediaType) {
                    // Only media type 1 opens the full-screen preview; other types do nothing.
                    case 1:
                        // 预览图片
                        PictureSelector.create(FabuFargment.this).themeStyle(R.style.picture_default_style).openExternalPreview(position, selectList);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Opens the image gallery for one to nine images with camera capture allowed; the result comes
     * back to onActivityResult under CHOOSE_REQUEST.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(FabuFargment.this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(9)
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
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    /**
     * Replaced wholesale, not appended to, whenever the picker returns, so a second pick drops the
     * first selection.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Filled only from the video picker result; fabu uploads from it when mType is 1.
     */
    private List<LocalMedia> selectVideo = new ArrayList<>();


    @Override
    public void onClick(View v) {
        // The two tab rows switch mode, the add icon opens the video picker, next publishes, and
        // the tag row opens the tag dialog.
        switch (v.getId()) {
            case R.id.rl_cancel:
                pop();
                break;
            case R.id.ll_tupian:
                changeSelect(0);
                break;
            case R.id.ll_shipin:
                changeSelect(1);
                break;
            case R.id.iv_add:
                selectVideo();
                break;
            case R.id.tv_next:
                fabu();
                break;
            case R.id.rl_biaoqian:
                getBiaoqian();
                break;
        }
    }

    /**
     * Without text a post needs media in the active mode, otherwise it toasts; with text and no
     * media it posts at once. Example: text "hi" in image mode with 3 images picked gives three
     * uploads then one submitPost; the same text with no images calls submitPost directly. Media
     * picked in the inactive mode is not sent.
     */
    private void fabu() {
        String content = mNeirongEt.getText().toString();
        // Each tap starts a new round, so ids left from an earlier one are not sent again.
        dizhi = "";

        if (StringUtils.isNullEmpty(content)) {
            if (mType == 0) {
                if (selectList.size() == 0)
                    toast("请添加内容");
                else shangchuantu();
            } else {
                if (selectVideo.size() == 0)
                    toast("请添加内容");
                else shangchuanshipin();
            }

        } else {
            if (mType == 0) {
                if (selectList.size() == 0) {
                    submitPost();
                } else shangchuantu();
            } else {
                if (selectVideo.size() == 0) {
                    submitPost();
                } else shangchuanshipin();
            }

        }

    }


    /**
     * Each finished upload sets dizhi to its single id and calls submitPost, so every video in the
     * list leads to its own post; the picker for this list allows one.
     */
    private void shangchuanshipin() {
        for (int i = 0; i < selectVideo.size(); i++) {
            uploadVideo(selectVideo.get(i).getPath(), new UpPicOver() {
                @Override
                public void over(ShangchuangBean shangchuangBean) {
                    dizhi = shangchuangBean.getData().getId() ;
                    submitPost();
                }
            });
        }
    }

    /**
     * Ids are appended in callback order, not selection order. Example: two images answering with
     * ids 7 then 9 build "7,9,", and the last callback trims the trailing comma to give "7,9".
     */
    private void shangchuantu() {
        // The post is sent only when the last callback brings pendingUploads to 0, so an upload
        // that never calls back leaves the post unsent.
        pendingUploads = selectList.size();
        for (int i = 0; i < selectList.size(); i++) {
            uploadPic(selectList.get(i).getPath(), new UpPicOver() {
                @Override
                public void over(ShangchuangBean shangchuangBean) {
                    pendingUploads--;
                    dizhi += shangchuangBean.getData().getId() + ",";
                    if (pendingUploads == 0) {
                        dizhi = dizhi.substring(0, dizhi.length() - 1);
                        submitPost();
                    }
                }
            });
        }
    }

    /**
     * Count of image uploads still waiting for their callback; set in shangchuantu before any
     * upload starts.
     */
    int pendingUploads;

    /**
     * images carries dizhi as the upload step built it. On success the response is toasted,
     * loadUserInfo() runs, and the screen is popped.
     */
    private void submitPost() {
        MyWeakHashMap myWeakHashMap = new MyWeakHashMap();
        myWeakHashMap.put("token", getToken());
        myWeakHashMap.put("parent_id", parent_id);
        myWeakHashMap.put("body", mNeirongEt.getText().toString());
        myWeakHashMap.put("images", dizhi);
        // Latitude and longitude are added only once a fix has arrived; otherwise the request
        // carries no location keys.
        if (mLocation != null) {
            myWeakHashMap.put("longitude", mLocation.getLongitude());
            myWeakHashMap.put("latitude", mLocation.getLatitude());
        }
        post(myWeakHashMap, Host.fabu, new MyOnNext() {
            @Override
            public void onNext(String response) {
                toastMsg(response);
                loadUserInfo();
                pop();
            }
        });
    }

    /**
     * Picks one video, camera allowed, under request code 5000, which onActivityResult matches by
     * the same literal.
     */
    private void selectVideo() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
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
                .forResult(5000);

    }

    /**
     * Upload ids sent as the images field: empty for a text-only post, one id for a video,
     * comma-joined ids for images.
     */
    String dizhi = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the previous selection untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // Both the field and the adapter get the new list, keeping the grid and the
                    // preview click on the same data.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
                case 5000:
                    selectVideo = PictureSelector.obtainMultipleResult(data);
                    if (selectVideo.size() > 0) {
                        // showAdd is only ever set to false, so once a video is chosen video mode
                        // shows the player instead of the add button.
                        showAdd = false;
                        setVideo(selectVideo.get(0).getPath());
                    }
                    // Switches to video mode even when the list came back empty, which then shows
                    // the add button if no video was chosen before.
                    changeSelect(1);
                    break;
            }
        }
    }

    private void setVideo(String path) {
        mPlayerDetail.setUp("file:///" + path, false, null, null, "");
        //隐藏返回按钮
        mPlayerDetail.getBackButton().setVisibility(View.GONE);
        //设置全屏按键功能
        mPlayerDetail.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayerDetail.startWindowFullscreen(getContext(), false, true);
            }
        });
        //是否根据视频尺寸，自动选择竖屏全屏或者横屏全屏
        mPlayerDetail.setAutoFullWithSize(true);
        //音频焦点冲突时是否释放
        mPlayerDetail.setReleaseWhenLossAudio(false);
        //全屏动画
        mPlayerDetail.setShowFullAnimation(true);
        //小屏时不触摸滑动
        mPlayerDetail.setIsTouchWiget(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the picked video if it is still playing.
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * True until a video has been picked; decides between the add button and the player in video
     * mode.
     */
    boolean showAdd = true;

    /**
     * Hides the grid, add button and player and clears both mode icons first, so only the chosen
     * mode's views and marker show afterwards. Example: type 1 with showAdd still true shows only
     * the add button and marks the second icon.
     */
    private void changeSelect(int type) {
        recyclerView.setVisibility(View.GONE);
        mAddIv.setVisibility(View.GONE);
        mPlayerDetail.setVisibility(View.GONE);
        mIv1.setImageBitmap(null);
        mIv2.setImageBitmap(null);
        mType = type;
        if (type == 0) {
            mIv1.setImageDrawable(getResources().getDrawable(R.mipmap.xuanzhong));
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            if (showAdd) mAddIv.setVisibility(View.VISIBLE);
            else mPlayerDetail.setVisibility(View.VISIBLE);
            mIv2.setImageDrawable(getResources().getDrawable(R.mipmap.xuanzhong));
        }


    }
}
