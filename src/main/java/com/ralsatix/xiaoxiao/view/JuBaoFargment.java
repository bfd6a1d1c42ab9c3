/*
 * A report form that posts text and images about the id passed to newInstance. The add-picture
 * cell opens a multi-select gallery, and onActivityResult puts the picked media into selectList
 * and the grid adapter. The text watcher caps the body length and updates a counter. Tapping next
 * checks that text and at least one image are present, uploads each image, joins the returned ids,
 * and posts token, report_id, images and body to Host.jubao. The screen is popped once that post
 * succeeds.
 */
package com.ralsatix.xiaoxiao.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralsatix.xiaoxiao.ParentFragment;
import com.ralsatix.xiaoxiao.R;
import com.ralsatix.xiaoxiao.adapter.FullyGridLayoutManager;
import com.ralsatix.xiaoxiao.adapter.GridImageAdapter;
import com.ralsatix.xiaoxiao.net.Host;
import com.ralsatix.xiaoxiao.net.MyOnNext;
import com.ralsatix.xiaoxiao.net.MyWeakHashMap;
import com.ralsatix.xiaoxiao.net.bean.ShangchuangBean;
import com.ralsatix.xiaoxiao.net.bean.UpPicOver;
import com.ralsatix.xiaoxiao.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class JuBaoFargment extends ParentFragment implements View.OnClickListener {
    private RelativeLayout mCancelRl;
    private RecyclerView recyclerView;
    private TextView mNextTv;
    private TextView mNumTv;
    private EditText mTextEt;
    private TextView mNum2Tv;

    /**
     * The last text accepted by the watcher, restored into the field when an edit goes over the
     * limit.
     */
    String content = "";

    /**
     * Number of uploads of the current round whose callback has not yet arrived.
     */
    int pendingUploads;

    private GridImageAdapter adapter;
    /**
     * Opens the gallery for one to nine images. The selection comes back in onActivityResult under
     * PictureConfig.CHOOSE_REQUEST.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(JuBaoFargment.this)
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
     * The list the grid shows. onActivityResult replaces it with a new list, so the adapter is
     * pointed at it again there.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * The id is stored under "data" and sent by submitReport as report_id.
     */
    public static JuBaoFargment newInstance(String uid) {
        Bundle args = new Bundle();

        args.putString("data", uid);
        JuBaoFargment fragment = new JuBaoFargment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_jubao, container, false);
        initView();
        initData();
        return view;
    }

    private void initData() {
        setPicRV();
        mTextEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only lengths below 200 are accepted, so at most 199 characters are kept and the
                // counter reads, for example, "199/200". A longer edit puts back the previous
                // text, which fires this method again with the shorter text.
                if (charSequence.toString().length() < 200) {
                    content = charSequence.toString();
                    mNum2Tv.setText(charSequence.toString().length() + "/200");
                } else {
                    mTextEt.setText(content);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    private void initView() {
        mCancelRl = (RelativeLayout) findViewById(R.id.rl_cancel);
        mCancelRl.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        mNextTv = (TextView) findViewById(R.id.tv_next);
        mNextTv.setOnClickListener(this);

        mNumTv = (TextView) findViewById(R.id.tv_num);

        mTextEt = (EditText) findViewById(R.id.et_text);
        mNum2Tv = (TextView) findViewById(R.id.tv_num2);
    }

    private void setPicRV() {
        // A three-column grid, with the adapter's limit of nine matching the gallery's
        // maxSelectNum.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(getActivity(), onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(9);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                LocalMedia media = selectList.get(position);
                String pictureType = media.getPictureType();
                // Only media whose type maps to 1 opens the full-screen preview; taps on any other
                // type do nothing.
                int mediaType = PictureMimeType.pictureToVideo(pictureType);
                switch (mediaType) {
                    case 1:
                        PictureSelector.create(JuBaoFargment.this).themeStyle(R.style.picture_default_style).openExternalPreview(position, selectList);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_cancel:
                pop();
                break;
            case R.id.tv_next:
                shangchuantu();
                break;
        }
    }

    /**
     * Comma-joined ids returned by the uploads of the current round.
     */
    String dizhi="";

    private void shangchuantu() {
        // The text is checked before the images, so an empty body is reported first even when no
        // image is picked.
        if (StringUtils.isNullEmpty(mTextEt.getText().toString())) {
            toast("请填写内容");
        } else {
            if (selectList.size() == 0) {
                toast("请选择图片");
            } else {
                // Each callback adds "id," and the last one (pendingUploads reaching 0) strips the
                // trailing comma before submitting. For example, ids 12 and 34 give "12,34," and
                // then "12,34". The ids follow the order the uploads complete, and the report is
                // sent only if every upload calls over. Each tap starts from an empty
                // dizhi, so ids of an earlier round are not sent again.
                pendingUploads = selectList.size();
                dizhi = "";
                for (int i = 0; i < selectList.size(); i++) {
                    uploadPic(selectList.get(i).getPath(), new UpPicOver() {
                        @Override
                        public void over(ShangchuangBean shangchuangBean) {
                            pendingUploads--;
                            dizhi += shangchuangBean.getData().getId() + ",";
                            if (pendingUploads == 0) {
                                dizhi=dizhi.substring(0,dizhi.length()-1);
                                submitReport();
                            }

                        }
                    });
                }
            }
        }
    }

    private void submitReport() {
        // The body is read fresh from the EditText; this local shadows the content field.
        String content = mTextEt.getText().toString();
        MyWeakHashMap myWeakHashMap = new MyWeakHashMap();
        myWeakHashMap.put("token", getToken());
        myWeakHashMap.put("report_id", getArguments().getString("data"));
        myWeakHashMap.put("images", dizhi);
        myWeakHashMap.put("body", content);
        post(myWeakHashMap, Host.jubao, new MyOnNext() {
            @Override
            public void onNext(String s) {

                // The screen closes only when a response reaches onNext.
                pop();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick leaves the current selection and counter unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    // Shows the count out of nine, for example "3/9张" after picking three images.
                    mNumTv.setText(selectList.size() + "/9张");
                    break;
            }
        }
    }
}
