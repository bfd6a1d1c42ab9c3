/*
 * Shows one post in full: author, follow state, text, a video or an image grid, and its comments,
 * with a comment box at the bottom. newInstance stores the post id under "data". The layout starts
 * with both media views hidden, and loading only starts once the enter animation ends. xiangqing()
 * fetches the post, parses it into xiangqingBean, then initData fills the header and media and
 * initPinglun fills the comment list. Menu, send and author taps are ignored until xiangqingBean
 * is set. A sent comment is posted, pushed through IMUtils, and the whole post is then loaded
 * again.
 */
package com.ralsatix.xiaoxiao.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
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
import com.luck.picture.lib.entity.LocalMedia;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.ralsatix.xiaoxiao.ParentFragment;
import com.ralsatix.xiaoxiao.R;
import com.ralsatix.xiaoxiao.adapter.ImagesAdapter;
import com.ralsatix.xiaoxiao.customview.ChooseDialog;
import com.ralsatix.xiaoxiao.net.Host;
import com.ralsatix.xiaoxiao.net.MyOnNext;
import com.ralsatix.xiaoxiao.net.MyWeakHashMap;
import com.ralsatix.xiaoxiao.net.bean.WenzhangBean;
import com.ralsatix.xiaoxiao.net.bean.XiangqingBean;
import com.ralsatix.xiaoxiao.net.socketbean.DianzanBean;
import com.ralsatix.xiaoxiao.utils.GlideUtils;
import com.ralsatix.xiaoxiao.utils.IMUtils;
import com.ralsatix.xiaoxiao.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class XiangqingFargment extends ParentFragment implements View.OnClickListener {

    private RelativeLayout mCancelRl;
    private StandardGSYVideoPlayer mPlayerDetail;
    private TextView mCaidanTv;
    private EditText mEt;
    private TextView mFasongTv;
    private LinearLayout mBottomLl;
    private RelativeLayout mToolbarRl;
    private ImageView mHeadIv;
    private TextView mNameTv;
    private TextView mTimeTv;
    private TextView mGuanzhuTv;
    private RelativeLayout mTopRl;
    private TextView mContentTv;
    private TextView mYueduTv;
    private TextView mPinglunTv;
    private RecyclerView mPinglunRv;
    private RecyclerView mImgsRv;
    List<String> list = new ArrayList<>();

    public static XiangqingFargment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("data", id);
        XiangqingFargment fragment = new XiangqingFargment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Null until the first response arrives and replaced on each reload; the click handlers check
     * it before use.
     */
    XiangqingBean xiangqingBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_xiangqing, container, false);
        initView();
        // Both stay hidden until the post type is known, so neither an empty grid nor an empty
        // player shows while loading.
        mImgsRv.setVisibility(View.GONE);
        mPlayerDetail.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // The fetch waits for the transition to finish rather than starting in onCreateView.
        xiangqing();
    }

    private void initView() {
        mCancelRl = (RelativeLayout) findViewById(R.id.rl_cancel);
        mCancelRl.setOnClickListener(this);
        mCaidanTv = (TextView) findViewById(R.id.tv_caidan);
        mCaidanTv.setOnClickListener(this);
        mFasongTv = (TextView) findViewById(R.id.tv_fasong);
        mFasongTv.setOnClickListener(this);
        mEt = (EditText) findViewById(R.id.et);
        mToolbarRl = (RelativeLayout) findViewById(R.id.rl_toolbar);
        mHeadIv = (ImageView) findViewById(R.id.iv_head);
        mNameTv = (TextView) findViewById(R.id.tv_name);
        mTimeTv = (TextView) findViewById(R.id.tv_time);
        mGuanzhuTv = (TextView) findViewById(R.id.tv_guanzhu);
        mTopRl = (RelativeLayout) findViewById(R.id.rl_top);
        mContentTv = (TextView) findViewById(R.id.tv_content);
        mYueduTv = (TextView) findViewById(R.id.tv_yuedu);
        mPinglunTv = (TextView) findViewById(R.id.tv_pinglun);
        mPinglunRv = (RecyclerView) findViewById(R.id.rv_pinglun);
        mBottomLl = (LinearLayout) findViewById(R.id.ll_bottom);
        mImgsRv = (RecyclerView) findViewById(R.id.rv_imgs);
        mPlayerDetail = (StandardGSYVideoPlayer) findViewById(R.id.detail_player);
        mHeadIv.setOnClickListener(this);
    }

    private void xiangqing() {
        // The id comes from the arguments set in newInstance and is appended to the Host.xiangqing
        // path, with no parameter map.
        String id = getArguments().getString("data");
        get(null, Host.xiangqing + id, new MyOnNext() {
            @Override
            public void onNext(String response) {
                // The page may have been left before the post arrived.
                if (getActivity() == null) return;
                // The Gson parse must succeed before initData and initPinglun, as both read only
                // from xiangqingBean.
                xiangqingBean = new Gson().fromJson(response, XiangqingBean.class);
                initData();
                initPinglun();
            }
        });
    }

    private void initData() {
        // The type picks the media view: 3 or 5 shows the video player, 4 or 6 shows the image
        // grid, and 2 or any other value shows neither. For example, a post of type 4 hides the
        // player and builds the grid.
        if (xiangqingBean.getData().getType()==5||xiangqingBean.getData().getType()==3){
            //视频
            mImgsRv.setVisibility(View.GONE);
            mPlayerDetail.setVisibility(View.VISIBLE);
            setvideo();
        }else if (xiangqingBean.getData().getType()==6||xiangqingBean.getData().getType()==4) {
            //图片
            mPlayerDetail.setVisibility(View.GONE);
            mImgsRv.setVisibility(View.VISIBLE);
            setImages();
        }else if (xiangqingBean.getData().getType()==2){
            mImgsRv.setVisibility(View.GONE);
            mPlayerDetail.setVisibility(View.GONE);
        }else {
            mImgsRv.setVisibility(View.GONE);
            mPlayerDetail.setVisibility(View.GONE);
        }
        GlideUtils.loadCircle(getContext(), xiangqingBean.getData().getUser().getAvatar(), mHeadIv);
        mNameTv.setText(xiangqingBean.getData().getUser().getUsername());
        mTimeTv.setText(xiangqingBean.getData().getCreate_time());
        // A followed author gets a grey frame and grey text; otherwise only the label is set, so
        // the layout's own style stays.
        if (xiangqingBean.getData().is_follow()) {
            mGuanzhuTv.setText("已关注");
            mGuanzhuTv.setBackground(getContext().getResources().getDrawable(R.drawable.frame_hui));
            mGuanzhuTv.setTextColor(Color.parseColor("#9fa0a0"));
        } else {
            mGuanzhuTv.setText("+关注");
        }
        mGuanzhuTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The follow request sends the token, the author's id and follow_type "user" to
                // Host.save. The reply is ignored, so the label does not change after a tap.
                MyWeakHashMap myWeakHashMap = new MyWeakHashMap();
                myWeakHashMap.put("token", getToken());
                myWeakHashMap.put("follow_id", xiangqingBean.getData().getUser().getId());
                myWeakHashMap.put("follow_type", "user");
                get(myWeakHashMap, Host.save, new MyOnNext() {
                    @Override
                    public void onNext(String response) {

                    }
                });
            }
        });
        mContentTv.setText(xiangqingBean.getData().getBody());
    }

    private void setImages() {
        int layoutResId;
        // The image count picks columns and item layout: 1 image gives one column with
        // item_image1, 2 or 4 give two columns with item_image2 (so 4 forms a 2 by 2 square), and
        // any other count, such as 3, 5 or 9, gives three columns with item_image3.
        if (xiangqingBean.getData().getImages().size() == 4 || xiangqingBean.getData().getImages().size() == 2) {
            mImgsRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
            layoutResId = R.layout.item_image2;
        } else if (xiangqingBean.getData().getImages().size() == 1) {
            mImgsRv.setLayoutManager(new GridLayoutManager(getContext(), 1));
            layoutResId = R.layout.item_image1;
        } else {
            mImgsRv.setLayoutManager(new GridLayoutManager(getContext(), 3));
            layoutResId = R.layout.item_image3;
        }
        ImagesAdapter adapter = new ImagesAdapter(layoutResId, xiangqingBean.getData().getImages(), getContext());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the preview at the tapped index over the whole list of the post's images.
                imageBrower(getContext(), position, xiangqingBean.getData().getImages());
            }
        });
        mImgsRv.setAdapter(adapter);
    }

    /**
     * Builds one LocalMedia per image, numbered by its list index, and opens the external preview
     * at position. The context is cast to Activity, so it must be one. Backslashes in paths become
     * forward slashes, so "a\b.jpg" turns into "a/b.jpg".
     */
    public void imageBrower(Context context, int position, List<WenzhangBean.DataBeanX.DataBean.ImagesBean> urls) {
        List<LocalMedia> selectPictureList = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(urls.get(i).getPath().replace("\\", "/"));
            localMedia.setPosition(i);
            selectPictureList.add(localMedia);
        }
        // 打开外部预览
        PictureSelector.create((Activity) context)
                .themeStyle(R.style.picture_default_style)
                .openExternalPreview(position, selectPictureList);
    }

    private void setvideo() {
        // A video post keeps its video in the images list, and the first entry's path is the video
        // source, so that list must not be empty.
        mPlayerDetail.setUpLazy(xiangqingBean.getData().getImages().get(0).getPath(), true, null, null, "这是title");
        mPlayerDetail.getBackButton().setVisibility(View.GONE);
        // The fullscreen button is given its own handler, which opens the player in a fullscreen
        // window from this fragment's context.
        mPlayerDetail.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayerDetail.startWindowFullscreen(getContext(), false, true);
            }
        });
        mPlayerDetail.setAutoFullWithSize(true);
        mPlayerDetail.setReleaseWhenLossAudio(false);
        mPlayerDetail.setShowFullAnimation(true);
        mPlayerDetail.setIsTouchWiget(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the post's video if it is still playing.
        GSYVideoManager.releaseAllVideos();
    }

    BaseQuickAdapter adapter;

    private void initPinglun() {
        // The header shows the server's comment_count, not the size of the loaded list.
        mPinglunTv.setText("评论 " + xiangqingBean.getData().getComment_count());
        // Vertical scrolling is turned off so the comment list does not scroll on its own.
        mPinglunRv.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new BaseQuickAdapter<WenzhangBean.DataBeanX.DataBean.CommentsBean, BaseViewHolder>(R.layout.item_pinglun, xiangqingBean.getData().getComments()) {
            @Override
            protected void convert(BaseViewHolder helper, WenzhangBean.DataBeanX.DataBean.CommentsBean item) {
                GlideUtils.loadCircle(getContext(), item.getUser().getAvatar(), (ImageView) helper.getView(R.id.iv_head));
                helper.setText(R.id.tv_name, item.getUser().getUsername())
                        .setText(R.id.tv_time, item.getCreate_time());
                // Comments sent by pinglun() are Base64, so the body is decoded first. Text that
                // is not valid Base64 makes decode throw IllegalArgumentException, and the raw
                // body is shown instead.
                try {
                    helper.setText(R.id.tv_content, new String(Base64.decode(item.getBody(), Base64.DEFAULT)));
                } catch (IllegalArgumentException e) {
                    helper.setText(R.id.tv_content, item.getBody());
                }
                // A tap on a commenter's avatar opens that commenter's profile, not the post
                // author's.
                helper.getView(R.id.iv_head).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startFragmentInBaseFragment(OtherZhuyeFargment.newInstance(item.getUser().getId() + ""));
                    }
                });
            }
        };
        mPinglunRv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Back pops this page; the other taps need the loaded post.
        switch (v.getId()) {
            case R.id.rl_cancel:
                pop();
                break;
            case R.id.tv_caidan:
                // The menu, the comment and the author all need the post, so taps before it has
                // arrived do nothing.
                if (xiangqingBean == null) break;
                // In the menu, ll1 toggles the blacklist through lahei, which closes the dialog
                // only when its reply arrives. ll2 closes the dialog at once and opens the report
                // page for the author.
                chooseDialog = new ChooseDialog(getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.ll1:
                                lahei();
                                break;
                            case R.id.ll2:
                                chooseDialog.dismiss();
                                startFragmentInBaseFragment(JuBaoFargment.newInstance(xiangqingBean.getData().getUser().getId() + ""));
                                break;
                        }
                    }
                });
                TextView tv_hei;
                // The label is chosen from laheiState each time a new dialog is built, so it
                // reflects the last toggle.
                tv_hei = (TextView) chooseDialog.findViewById(R.id.tv_heimingdan);
                // laheiState starts at 0 for every new fragment and is never read from the server. Only
                // lahei() flips it.
                if (laheiState == 0) {
                    tv_hei.setText("加入黑名单");
                } else {
                    tv_hei.setText("移出黑名单");
                }
                chooseDialog.show();
                break;
            case R.id.tv_fasong:
                if (xiangqingBean == null) break;
                pinglun();
                break;
            case R.id.iv_head:
                if (xiangqingBean == null) break;
                startFragmentInBaseFragment(OtherZhuyeFargment.newInstance(xiangqingBean.getData().getUser().getId() + ""));
                break;
        }
    }

    /**
     * Held in a field so the callback in lahei can dismiss the dialog it came from.
     */
    ChooseDialog chooseDialog;
    int laheiState = 0;//0不在黑名单，1在黑名单

    /**
     * The same request is sent whether the author is being added or removed; only the local flag
     * tells the two apart.
     */
    private void lahei() {
        MyWeakHashMap myWeakHashMap = new MyWeakHashMap();
        myWeakHashMap.put("black_id", xiangqingBean.getData().getUser().getId());
        myWeakHashMap.put("token", getToken());
        get(myWeakHashMap, Host.lahei, new MyOnNext() {
            @Override
            public void onNext(String response) {
                chooseDialog.dismiss();
                // Any reply flips the flag, so 0 becomes 1 and the next menu reads "移出黑名单".
                if (laheiState == 0) {
                    laheiState = 1;
                } else {
                    laheiState = 0;
                }
            }
        });
    }

    private void pinglun() {
        String s = mEt.getText().toString();
        // An empty box only shows a toast and sends nothing.
        if (StringUtils.isNullEmpty(s)) {
            toast("请输入内容");
        } else {
            MyWeakHashMap myWeakHashMap = new MyWeakHashMap();
            myWeakHashMap.put("token", getToken());
            // The body is sent Base64 encoded with the default flags, which add line breaks;
            // initPinglun decodes it back for display. comment_id carries this post's id.
            myWeakHashMap.put("body", Base64.encodeToString(s.getBytes(), Base64.DEFAULT));
            myWeakHashMap.put("comment_id", xiangqingBean.getData().getId());
            post(myWeakHashMap, Host.pinglun, new MyOnNext() {
                @Override
                public void onNext(String response) {
                    // The IMUtils notice carries the post id, the kind "comment" and the same
                    // encoded body that was posted.
                    IMUtils.pinglun(new DianzanBean(xiangqingBean.getData().getId() + "", "comment", Base64.encodeToString(s.getBytes(), Base64.DEFAULT)));
                    mEt.setText("");
                    // Reloads the whole post, so the comment count and list show the new comment;
                    // this runs initData and initPinglun again.
                    xiangqing();
                }
            });
        }
    }
}
