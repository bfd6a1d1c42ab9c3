/*
 * Binds each feed entry of a multi-type list. Every row gets the author's avatar, name, time and
 * body, a one-tag category list, and follow, like, comment and forward controls; the view type
 * then adds nothing for text rows, a lazy video player, or an image grid. Follow, like and forward
 * clicks send requests through the get and post helpers, which parse the shared code field and
 * pass only successful responses to the click's MyOnNext. Successful responses update both the
 * row's views and the MaterialItem's bean, so a recycled row rebound later shows the new counts
 * and states.
 */
package com.ralsatix.xiaoxiao.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.ralsatix.xiaoxiao.MainActivity;
import com.ralsatix.xiaoxiao.R;
import com.ralsatix.xiaoxiao.net.BaseCodeMsgBean;
import com.ralsatix.xiaoxiao.net.Host;
import com.ralsatix.xiaoxiao.net.MyOnNext;
import com.ralsatix.xiaoxiao.net.MyRxStringCallback;
import com.ralsatix.xiaoxiao.net.MyWeakHashMap;
import com.ralsatix.xiaoxiao.net.NovateCreator;
import com.ralsatix.xiaoxiao.net.bean.Dianzanbean;
import com.ralsatix.xiaoxiao.net.bean.WenzhangBean;
import com.ralsatix.xiaoxiao.net.bean.ZhuanfaBean;
import com.ralsatix.xiaoxiao.net.socketbean.DianzanBean;
import com.ralsatix.xiaoxiao.utils.GlideUtils;
import com.ralsatix.xiaoxiao.utils.IMUtils;
import com.ralsatix.xiaoxiao.utils.MapUtil;
import com.ralsatix.xiaoxiao.utils.MaterialItem;
import com.ralsatix.xiaoxiao.utils.ScrollLinearLayoutManager;
import com.ralsatix.xiaoxiao.utils.ToastUtils;
import com.ralsatix.xiaoxiao.view.BaseFragment;
import com.ralsatix.xiaoxiao.view.OtherZhuyeFargment;
import com.ralsatix.xiaoxiao.view.XiangqingFargment;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class MaterialAdapter extends BaseMultiItemQuickAdapter<MaterialItem, BaseViewHolder> {


    /**
     * Caller's context, used for image loading, resource lookups, layout managers, the video
     * fullscreen call and the network callbacks, and cast to Activity when opening the image
     * preview.
     */
    Context context;

    public MaterialAdapter(List<MaterialItem> data, Context context) {
        super(data);
        this.context = context;

        // 绑定 layout 对应的 type
        addItemType(MaterialItem.ITEM2, R.layout.item_3);
        addItemType(MaterialItem.ITEM3, R.layout.item_4);
        addItemType(MaterialItem.ITEM4, R.layout.item_2);
    }


    @Override
    protected void convert(BaseViewHolder helper, MaterialItem item) {
        // Runs for every row shown, including recycled views, so each view state and listener set
        // below replaces whatever the previous item left on these views.
        GlideUtils.loadCircle(context, item.getBean().getUser().getAvatar(), (ImageView) helper.getView(R.id.iv_head));

        helper.setText(R.id.tv_name, item.getBean().getUser().getUsername())
                .setText(R.id.tv_time, item.getBean().getCreate_time())
                .setText(R.id.tv_content, item.getBean().getBody());


        RecyclerView rv_biaoqian = helper.getView(R.id.rv_biaoqian);


        // A fresh horizontal layout manager is set on the nested tag RecyclerView at every bind.
        LinearLayoutManager linearLayoutManager = new ScrollLinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_biaoqian.setLayoutManager(linearLayoutManager);


        // The article has a single category. It is wrapped in a one-element list so it can feed
        // the tag list. Without a category, the tag list is emptied.
        if (item.getBean().getCategory() != null) {

            List<WenzhangBean.DataBeanX.DataBean.CategoryBean> categoryBeans = new ArrayList<>();
            categoryBeans.add(item.getBean().getCategory());
            BaseQuickAdapter adapter = new BaseQuickAdapter<WenzhangBean.DataBeanX.DataBean.CategoryBean, BaseViewHolder>(R.layout.item_biaoqian, categoryBeans) {
                @Override
                protected void convert(BaseViewHolder helper, WenzhangBean.DataBeanX.DataBean.CategoryBean item) {

                    helper.setText(R.id.tv_biaoqian, item.getTitle());

                }
            };
            rv_biaoqian.setAdapter(adapter);
        } else {
            rv_biaoqian.setAdapter(null);
        }


        // The else branch matters for recycling: a view whose ll_b was hidden for one item must
        // show it again for an item where isDianZan is false.
        if (item.isDianZan()){
            helper.getView(R.id.ll_b).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.ll_b).setVisibility(View.VISIBLE);
        }

        // Each helper reads the item's bean, sets the initial view state and attaches a click
        // listener bound to this item and these views.
        guanzhuButton(item, helper);
        dianzanButton(item, helper);
        pinglun(item, helper);
        zhuanfa(item, helper);

        TextView content = helper.getView(R.id.tv_content);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail fragment receives the article id as a string; the comment area in
                // pinglun opens the same fragment.
                BaseFragment.getInstance().start(XiangqingFargment.newInstance("" + item.getBean().getId()));
            }
        });

        helper.getView(R.id.iv_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar opens the author's page, keyed by the author's user id as a
                // string.
                BaseFragment.getInstance().start(OtherZhuyeFargment.newInstance("" + item.getBean().getUser().getId()));
            }
        });


        // setText has an empty body, so text-only rows show only the shared parts bound above.
        switch (helper.getItemViewType()) {
            case MaterialItem.ITEM2:

                setText(helper, item);

                break;
            case MaterialItem.ITEM3:

                setVideo(helper, item);

                break;

            case MaterialItem.ITEM4:

                setImages(helper, item);

                break;

        }
    }

    /**
     * 转发
     *
     * @param item
     * @param helper
     */
    private void zhuanfa(MaterialItem item, BaseViewHolder helper) {


        // The relay count is kept as a string in the bean and set on the view as text.
        TextView tv_zhuanfa = helper.getView(R.id.tv_zhuanfa);
        tv_zhuanfa.setText(item.getBean().getRelay_count());
        LinearLayout linearLayout = helper.getView(R.id.ll_zhuanfa);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 转发文章
                 */

                WeakHashMap<String, Object> params = new MyWeakHashMap();
                // The parameter map is built inside the click, so the token is read from the
                // logged-in user at click time.
                params.put("token", getToken());


                get(params, Host.zhuanfa + item.getBean().getId(), new MyOnNext() {
                    @Override
                    public void onNext(String response) {
                        ZhuanfaBean zhuanfaBean = new Gson().fromJson(response, ZhuanfaBean.class);
                        // The message is shown for every response that reaches this point, but the
                        // count changes only when ZhuanfaBean's numeric code is 1. It is also
                        // written to the bean so a later rebind shows the new value.
                        toast(zhuanfaBean.getMsg());
                        if (zhuanfaBean.getCode() == 1) {
                            tv_zhuanfa.setText("" + zhuanfaBean.getData());
                            item.getBean().setRelay_count("" + zhuanfaBean.getData());

                        }
                    }
                });


            }
        });
    }

    /**
     * Shows a toast on the UI thread, so network callbacks can call it; mContext is the base
     * adapter's context and must be an Activity for the cast.
     */
    public void toast(String s) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(mContext, s);
            }
        });
    }

    /**
     * 评论
     *
     * @param item
     * @param helper
     */
    private void pinglun(MaterialItem item, BaseViewHolder helper) {

        LinearLayout ll_pinglun = helper.getView(R.id.ll_pinglun);
        TextView tv_pinglun = helper.getView(R.id.tv_pinglun);
        // The empty-string prefix makes the argument a String, so setText never reads the count as
        // a string resource id.
        tv_pinglun.setText("" + item.getBean().getComment_count());
        ll_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                BaseFragment.getInstance().start(XiangqingFargment.newInstance("" + item.getBean().getId()));


            }
        });

    }

    /**
     * 点赞
     *
     * @param item
     * @param helper
     */
    private void dianzanButton(MaterialItem item, BaseViewHolder helper) {

        LinearLayout ll_dianzan = helper.getView(R.id.ll_dianzan);
        TextView tv_dianzan = helper.getView(R.id.tv_dianzan);
        ImageView iv_dianzan = helper.getView(R.id.iv_dianzan);

        // Same String conversion as the comment count, so the number is shown as text.
        tv_dianzan.setText("" + item.getBean().getFabulous_count());

        // The icon reflects the bean's current like state: dianzan2 when liked, dianzan otherwise.
        if (item.getBean().is_fabulous()) {
            GlideUtils.load(context, R.mipmap.dianzan2, iv_dianzan);
        } else {
            GlideUtils.load(context, R.mipmap.dianzan, iv_dianzan);

        }
        ll_dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 点赞文章
                 */

                WeakHashMap<String, Object> params = new MyWeakHashMap();
                params.put("token", getToken());
                // fabulous_id carries the article id.
                params.put("fabulous_id", "" + item.getBean().getId());

                post(params, Host.cleckfabulous, new MyOnNext() {
                    @Override
                    public void onNext(String response) {


                        Dianzanbean baseBean = new Gson().fromJson(response, Dianzanbean.class);

                        // On code 1 the server's data becomes the like count, while the icon and
                        // is_fabulous flip from the bean's current value rather than from the
                        // response. Example: a liked article showing 5 whose reply carries data 4
                        // ends with 4, the dianzan icon and is_fabulous false. Writing to the bean
                        // keeps a rebind consistent.
                        if (baseBean.getCode() == 1) {

                            tv_dianzan.setText("" + baseBean.getData());
                            item.getBean().setFabulous_count(baseBean.getData());

                            if (item.getBean().is_fabulous()) {
                                GlideUtils.load(context, R.mipmap.dianzan, iv_dianzan);
                                item.getBean().setIs_fabulous(false);

                            } else {
                                GlideUtils.load(context, R.mipmap.dianzan2, iv_dianzan);

                                item.getBean().setIs_fabulous(true);

                            }

                            // After each successful toggle, a DianzanBean with the article id and
                            // the type "fabulous" goes to IMUtils.dianzan.
                            IMUtils.dianzan(new DianzanBean(""+item.getBean().getId(),"fabulous"));

                        }
                    }
                });


            }
        });
    }


    /**
     * 关注
     *
     * @param item
     * @param helper
     */
    private void guanzhuButton(MaterialItem item, BaseViewHolder helper) {

        TextView btn_share = helper.getView(R.id.btn_share);

        // The author id is turned into a string and compared with the logged-in user's id, which
        // hides the follow button on the user's own posts; the else branch restores it on recycled
        // views.
        if (("" + item.getBean().getUser().getId()).equals(MainActivity.getInstance().getLoginBean().getData().getId())) {

            btn_share.setVisibility(View.GONE);

        } else {
            btn_share.setVisibility(View.VISIBLE);

        }

        // The initial label, background and text colour come from the bean's is_follow flag.
        if (item.getBean().is_follow()) {
            btn_share.setText("已关注");
            btn_share.setBackground(context.getResources().getDrawable(R.drawable.frame_hui));
            btn_share.setTextColor(Color.parseColor("#9fa0a0"));

        } else {

            btn_share.setText("+关注");
            btn_share.setBackground(context.getResources().getDrawable(R.drawable.frame_guanzhu));
            btn_share.setTextColor(Color.parseColor("#e60012"));
        }

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 关注
                 */

                WeakHashMap<String, Object> params = new MyWeakHashMap();
                params.put("token", getToken());
                // The parameters are the same whether the user is following or unfollowing:
                // follow_id is the author's user id and follow_type is user.
                params.put("follow_id", item.getBean().getUser().getId());
                params.put("follow_type", "user");

                get(params, Host.save, new MyOnNext() {
                    @Override
                    public void onNext(String response) {


                        // The new state is chosen from the button's current label, not from the
                        // response. "已关注" flips to "+关注" with is_follow false, and any other label
                        // flips to followed. Because get calls here only on code "1", a rejected
                        // request leaves the label as it was.
                        if (btn_share.getText().equals("已关注")) {


                            btn_share.setText("+关注");
                            btn_share.setBackground(context.getResources().getDrawable(R.drawable.frame_guanzhu));
                            btn_share.setTextColor(Color.parseColor("#e60012"));
                            item.getBean().setIs_follow(false);


                        } else {

                            btn_share.setText("已关注");
                            btn_share.setBackground(context.getResources().getDrawable(R.drawable.frame_hui));
                            btn_share.setTextColor(Color.parseColor("#9fa0a0"));
                            item.getBean().setIs_follow(true);


                        }
                        BaseFragment.getInstance().loadUserInfo();

                    }
                });


            }
        });


    }


    /**
     * The first image entry's path is used as the video address, so the images list must hold at
     * least one entry. Backslashes become forward slashes, for example a\v.mp4 becomes a/v.mp4.
     */
    private void setVideo(BaseViewHolder helper, MaterialItem item) {


        StandardGSYVideoPlayer gsyVideoPlayer = (StandardGSYVideoPlayer) helper.getView(R.id.detail_player);
        gsyVideoPlayer.setUpLazy(item.getBean().getImages().get(0).getPath().replace("\\", "/"), true, null, null, "");

        // 隐藏返回键
        gsyVideoPlayer.getBackButton().setVisibility(View.GONE);

        //增加全屏按钮监听器
        gsyVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gsyVideoPlayer.startWindowFullscreen(context, false, true);
            }
        });


        //是否根据视频尺寸，自动选择竖屏全屏或者横屏全屏，注意，这时候默认旋转无效
        gsyVideoPlayer.setAutoFullWithSize(true);
        //音频焦点冲突时是否释放
        gsyVideoPlayer.setReleaseWhenLossAudio(false);
        //全屏动画
        gsyVideoPlayer.setShowFullAnimation(true);
        //小屏时不触摸滑动
        gsyVideoPlayer.setIsTouchWiget(false);
        gsyVideoPlayer.setNeedShowWifiTip(false);
    }

    /**
     * Text rows are fully bound by convert's shared part, so nothing is added here.
     */
    private void setText(BaseViewHolder helper, MaterialItem item) {
    }

    private void setImages(BaseViewHolder helper, MaterialItem item) {


        RecyclerView rv_imgs = helper.getView(R.id.rv_imgs);
        int layout;
        // The image count picks the grid. Two or four images give two columns with item_image2, so
        // four images form a 2×2 grid. One image gives a single column with item_image1. Every
        // other count, including zero, three and five or more, gives three columns with
        // item_image3.
        if (item.getBean().getImages().size() == 4 || item.getBean().getImages().size() == 2) {
            rv_imgs.setLayoutManager(new GridLayoutManager(context, 2));
            layout = R.layout.item_image2;
        } else if (item.getBean().getImages().size() == 1) {
            rv_imgs.setLayoutManager(new GridLayoutManager(context, 1));
            layout = R.layout.item_image1;
        } else {
            rv_imgs.setLayoutManager(new GridLayoutManager(context, 3));
            layout = R.layout.item_image3;
        }
        // Each bind creates a new ImagesAdapter over the bean's own image list; tapping an image
        // opens the preview at that image's position.
        ImagesAdapter adapter = new ImagesAdapter(layout, item.getBean().getImages(), context);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                imageBrower(context,position,item.getBean().getImages());
            }
        });
        rv_imgs.setAdapter(adapter);
    }


    /**
     * Sends a POST through the Novate instance from NovateCreator and reads the reply's code as a
     * string. A null code or "1" reaches the listener, so a reply without a code counts as success
     * here, unlike in get. Any other code shows its msg with Toast.makeText.
     */
    public void post(WeakHashMap<String, Object> params, String url, final MyOnNext onRequestListener) {

        // A null map is replaced by an empty one so the logging and request below always have a
        // map to read.
        if (params == null) {
            params = new MyWeakHashMap();
        }
        // Only parameter names are logged so the token stays out of the log
        Logger.t("NET").i(url + "\n" + params.keySet().toString());


        MapUtil.nullToEmpty(params);


        NovateCreator.getNovate().rxPost(
                url,
                params,
                new MyRxStringCallback(context) {
                    @Override
                    public void onNext(Object tag, String response) {

                        BaseCodeMsgBean baseCodeMsgBean = new Gson().fromJson(response, BaseCodeMsgBean.class);

                        if (baseCodeMsgBean.getCode() != null && !baseCodeMsgBean.getCode().equals("1")) {//有问题
                            Toast.makeText(mContext, baseCodeMsgBean.getMsg(), Toast.LENGTH_SHORT).show();

                        } else {

                            onRequestListener.onNext(response);
                        }


                    }

                    // Failures and cancellations do nothing, so the listener is not called and the
                    // row's views keep their previous state.
                    @Override
                    public void onError(Object tag, com.tamic.novate.Throwable e) {
                    }

                    @Override
                    public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                    }
                });
    }




    /**
     * Turns the images into PictureSelector LocalMedia entries, each with its slash-normalized
     * path and list index, then opens the external preview at the tapped position. The context
     * must be an Activity for the cast.
     */
    public void imageBrower(Context context, int position, List<WenzhangBean.DataBeanX.DataBean.ImagesBean> images) {


        List<LocalMedia> selectPictureList = new ArrayList<>();

        for (int i = 0; i < images.size(); i++) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(images.get(i).getPath().replace("\\", "/"));
            localMedia.setPosition(i);
            selectPictureList.add(localMedia);

        }

        PictureSelector.create((Activity) context)
                .themeStyle(R.style.picture_default_style)
                .openExternalPreview(position, selectPictureList);


    }

    /**
     * Reads the token from the login held by MainActivity's instance at call time; a logged-in
     * user with data present is required.
     */
    public String getToken() {
        return MainActivity.getInstance().getLoginBean().getData().getToken();
    }



    /**
     * Same flow as post but as a GET request. Here the code must equal "1" exactly, and rejections
     * are reported through toast instead of Toast.makeText.
     */
    public void get(WeakHashMap<String, Object> params, String url, final MyOnNext onRequestListener) {

        if (params == null) {
            params = new MyWeakHashMap();
        }
        // Only parameter names are logged so the token stays out of the log
        Logger.t("NET").i(url + "\n" + params.keySet().toString());


        MapUtil.nullToEmpty(params);


        NovateCreator.getNovate().rxGet(
                url,
                params,
                new MyRxStringCallback(context) {
                    @Override
                    public void onNext(Object tag, String response) {

                        BaseCodeMsgBean baseCodeMsgBean = new Gson().fromJson(response, BaseCodeMsgBean.class);

                        // Only "1" reaches the listener. Any other value, or none, is reported
                        // through toast on the UI thread.
                        if (!"1".equals(baseCodeMsgBean.getCode())) {//有问题
                            toast(baseCodeMsgBean.getMsg());

                        } else {

                            onRequestListener.onNext(response);
                        }


                    }

                    // As in post, errors and cancellations reach neither the listener nor the
                    // user.
                    @Override
                    public void onError(Object tag, com.tamic.novate.Throwable e) {
                    }

                    @Override
                    public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                    }
                });
    }

}
