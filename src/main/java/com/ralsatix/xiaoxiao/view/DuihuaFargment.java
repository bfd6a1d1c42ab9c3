/*
 * A chat screen for one conversation. It rebuilds the partner and group record from its arguments,
 * loads earlier messages once the enter animation ends, and shows them newest-first through a
 * MessageList adapter. Text and picked images are sent through IMUtils and echoed into the list at
 * once. Messages that arrive later come in through the @Subscribe handler. In onCreateView,
 * initView must run before initAdapter and changeType, because both use the views that initView
 * looks up.
 */
package com.ralsatix.xiaoxiao.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.imui.commons.ImageLoader;
import cn.jiguang.imui.commons.models.IMessage;
import cn.jiguang.imui.messages.MessageList;
import cn.jiguang.imui.messages.MsgListAdapter;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;
import com.ralsatix.xiaoxiao.ParentFragment;
import com.ralsatix.xiaoxiao.R;
import com.ralsatix.xiaoxiao.customview.MyTxtViewHolder;
import com.ralsatix.xiaoxiao.net.MyOnNext;
import com.ralsatix.xiaoxiao.net.bean.S1003Bean;
import com.ralsatix.xiaoxiao.net.bean.ShangchuangBean;
import com.ralsatix.xiaoxiao.net.bean.UpPicOver;
import com.ralsatix.xiaoxiao.net.socketbean.FasongBean;
import com.ralsatix.xiaoxiao.net.socketbean.HuoquduihuaBean;
import com.ralsatix.xiaoxiao.net.socketbean.LiaotianjiluBean;
import com.ralsatix.xiaoxiao.net.socketbean.MsgBean;
import com.ralsatix.xiaoxiao.net.socketbean.ShouxiaoxiBean;
import com.ralsatix.xiaoxiao.net.socketbean.ShouxiaoxiE;
import com.ralsatix.xiaoxiao.net.socketbean.UserBean;
import com.ralsatix.xiaoxiao.utils.DateUtils;
import com.ralsatix.xiaoxiao.utils.GlideUtils;
import com.ralsatix.xiaoxiao.utils.IMUtils;
import com.ralsatix.xiaoxiao.utils.StringUtils;
import com.ralsatix.xiaoxiao.viewholder.MyImgViewHolder;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class DuihuaFargment extends ParentFragment implements View.OnClickListener {

    private ImageView mTupianIv;
    private RelativeLayout mCancelRl;
    private TextView mFasongTv;
    private TextView mTitle;
    private EditText mEt;
    MsgListAdapter adapter;
    private MessageList mListMsg;
    /**
     * Holds the conversation partner and group, decoded from the "data" argument in onCreateView;
     * send_id and group_id are turned into strings for every request built here.
     */
    S1003Bean.DataBean dataBean;

    /**
     * The entity is stored in the Bundle as a Gson JSON string under "data", which onCreateView
     * parses back into a S1003Bean.DataBean.
     */
    public static DuihuaFargment newInstance(S1003Bean.DataBean entity) {
        Bundle args = new Bundle();
        args.putString("data", new Gson().toJson(entity));
        DuihuaFargment fragment = new DuihuaFargment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_duihua, container, false);
        initView();
        dataBean = new Gson().fromJson(getArguments().getString("data"), S1003Bean.DataBean.class);
        initAdapter();
        // The input starts empty, so the picture button shows and the send button is hidden.
        changeType(1);
        mTitle.setText(dataBean.getNickname());
        mEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs on every edit, including the setText("") calls after sending. For
                // example, typing "a" switches to the send button, and deleting it brings the
                // picture button back.
                if (s.toString().length() == 0) {
                    changeType(1);
                } else {
                    changeType(0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Resizes the window when the soft keyboard opens, so the input bar stays visible.
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Requests the history for this partner and group. List changes in the callback are posted
        // with runOnUiThread, so they happen on the UI thread.
        IMUtils.huoquduihua(new HuoquduihuaBean("" + dataBean.getSend_id(), "" + dataBean.getGroup_id()), new MyOnNext() {
            @Override
            public void onNext(String json) {
                // The chat may have been closed before its history arrived.
                if (getActivity() == null) return;
                LiaotianjiluBean liaotianjiluBean = new Gson().fromJson(json, LiaotianjiluBean.class);
                // Walks the records backwards and adds each one with addToStart. For records [a,
                // b, c], the order of adding is c, b, a, so a ends up at the start of the adapter.
                for (int i = liaotianjiluBean.getData().size() - 1; i >= 0; i--) {
                    String time = liaotianjiluBean.getData().get(i).getCreated_at();
                    Logger.i("这一条的时间是：" + time);
                    // Every history bubble is built with the "text" kind and the group id. What it
                    // displays is decided by setType below.
                    final MsgBean msgBean = new MsgBean("" + dataBean.getGroup_id(),
                            liaotianjiluBean.getData().get(i).getMessage(),
                            "text", time);
                    // A record counts as the user's own when its user_id equals getUserID() parsed
                    // as an int. A non-numeric id makes parseInt throw NumberFormatException.
                    if (liaotianjiluBean.getData().get(i).getUser_id() == Integer.parseInt(getUserID())) {
                        msgBean.setUserInfo(new UserBean(getUserID(), getUserInfo().getNickname(), getUserInfo().getAvatar()));
                        // Any message_type other than "text" is treated as an image, and the
                        // message body becomes the media path.
                        if (liaotianjiluBean.getData().get(i).getMessage_type().equals("text")) {
                            msgBean.setType(IMessage.MessageType.SEND_TEXT);
                        } else {
                            msgBean.setType(IMessage.MessageType.SEND_IMAGE);
                            msgBean.setMediaFilePath(liaotianjiluBean.getData().get(i).getMessage());
                        }
                    } else {
                        // Records from the other side take the partner's id, nickname and avatar
                        // from dataBean, not from the record itself.
                        msgBean.setUserInfo(new UserBean("" + dataBean.getSend_id(), dataBean.getNickname(), dataBean.getAvatar()));
                        if (liaotianjiluBean.getData().get(i).getMessage_type().equals("text")) {
                            msgBean.setType(IMessage.MessageType.RECEIVE_TEXT);
                            Logger.t("snet").i("shou wen zi");
                        } else {
                            msgBean.setType(IMessage.MessageType.RECEIVE_IMAGE);
                            msgBean.setMediaFilePath(liaotianjiluBean.getData().get(i).getMessage());
                            Logger.t("snet").i("shou tu");
                        }
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.addToStart(msgBean, true);
                        }
                    });
                }
            }
        });
    }

    private void initAdapter() {
        // Maps each of the four bubble kinds (sent/received text and photo) to a holder class and
        // layout. This is how setType on a MsgBean picks its layout.
        MsgListAdapter.HoldersConfig holdersConfig = new MsgListAdapter.HoldersConfig();
        holdersConfig.setSendPhotoMsg(DefaultPhotoViewHolder.class, R.layout.item_send_photo1);
        holdersConfig.setReceivePhotoMsg(DefaultPhotoViewHolder.class, R.layout.item_receive_photo1);
        holdersConfig.setSenderTxtMsg(DefaultTxtViewHolder.class, R.layout.item_send_text1);
        holdersConfig.setReceiverTxtMsg(DefaultTxtViewHolder.class, R.layout.item_receive_txt1);
        // The current user's nickname is passed as the adapter's first argument. Avatars go
        // through GlideUtils.loadCircle, and message images through GlideUtils.load.
        adapter = new MsgListAdapter<>(getUserInfo().getNickname(),
                holdersConfig,
                new ImageLoader() {
                    @Override
                    public void loadAvatarImage(ImageView avatarImageView, String url) {
                        GlideUtils.loadCircle(getContext(), url, avatarImageView);
                    }

                    @Override
                    public void loadImage(ImageView imageView, String url) {
                        GlideUtils.load(getContext(), url, imageView);
                    }
                });
        mListMsg.setAdapter(adapter);
    }

    /**
     * A concrete subclass, so a Class object can be registered in HoldersConfig. The isSender flag
     * is passed on to MyTxtViewHolder.
     */
    private static class DefaultTxtViewHolder extends MyTxtViewHolder<IMessage> {
        public DefaultTxtViewHolder(View itemView, boolean isSender) {
            super(itemView, isSender);
        }
    }

    /**
     * The image counterpart of DefaultTxtViewHolder, registered for both sent and received photos.
     */
    private static class DefaultPhotoViewHolder extends MyImgViewHolder<IMessage> {
        public DefaultPhotoViewHolder(View itemView, boolean isSender) {
            super(itemView, isSender);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_cancel:
                pop();
                break;
            case R.id.tv_fasong:
                fasongwenzi();
                break;
            case R.id.tv_tupian:
                // 1000 is the request code that onActivityResult checks for the picked image.
                xuantupian(1000, this);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the typed text over IMUtils, then adds a SEND_TEXT bubble stamped with the current
     * local time. Empty input only shows a toast and sends nothing.
     */
    public void fasongwenzi() {
        String content = mEt.getText().toString();
        if (StringUtils.isNullEmpty(content)) {
            toast("请输入内容");
        } else {
            IMUtils.fasong(new FasongBean("" + dataBean.getSend_id(), "" + dataBean.getGroup_id(), "text", content, "send"));
            final MsgBean msgBean = new MsgBean("" + dataBean.getGroup_id(), content, "text", DateUtils.getCurDate("yyyy-MM-dd HH:mm:ss"));
            msgBean.setType(IMessage.MessageType.SEND_TEXT);
            msgBean.setUserInfo(new UserBean(getUserID(), getUserInfo().getNickname(), getUserInfo().getAvatar()));
            adapter.addToStart(msgBean, true);
            // Clearing the field fires onTextChanged with empty text, which switches back to the
            // picture button.
            mEt.setText("");
        }
    }

    /**
     * Handles pushed messages. Only those whose user_id equals the partner's send_id are shown;
     * all others are dropped.
     */
    @Subscribe
    public void onEvent(ShouxiaoxiE shouxiaoxiE) {
        // Parsing happens on the caller's thread, while building and adding the bubble is posted
        // to the UI thread.
        final ShouxiaoxiBean shouxiaoxiBean = new Gson().fromJson(shouxiaoxiE.getData(), ShouxiaoxiBean.class);
        if (shouxiaoxiBean.getData().getUser_id() == dataBean.getSend_id()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Unlike history and outgoing messages, the first MsgBean argument here is the
                    // sender's user id, not the group id.
                    final MsgBean msgBean = new MsgBean("" + shouxiaoxiBean.getData().getUser_id(),
                            shouxiaoxiBean.getData().getMessage(),
                            shouxiaoxiBean.getData().getMessage_type(),
                            shouxiaoxiBean.getData().getCreated_at());
                    // Incoming messages follow the same rule as history: "text" becomes
                    // RECEIVE_TEXT, and anything else becomes an image whose path is the message
                    // body.
                    if (shouxiaoxiBean.getData().getMessage_type().equals("text")) {
                        msgBean.setType(IMessage.MessageType.RECEIVE_TEXT);
                    } else {
                        msgBean.setType(IMessage.MessageType.RECEIVE_IMAGE);
                        msgBean.setMediaFilePath(shouxiaoxiBean.getData().getMessage());
                    }
                    msgBean.setUserInfo(new UserBean("" + shouxiaoxiBean.getData().getUser_id(), shouxiaoxiBean.getData().getNickname(), shouxiaoxiBean.getData().getAvatar()));
                    adapter.addToStart(msgBean, true);
                }
            });
        }
    }

    /**
     * A type of 0 shows the send text button; any other value shows the picture icon instead.
     */
    public void changeType(int type) {
        if (type == 0) {
            mFasongTv.setVisibility(View.VISIBLE);
            mTupianIv.setVisibility(View.GONE);
        } else {
            mFasongTv.setVisibility(View.GONE);
            mTupianIv.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        mEt = (EditText) findViewById(R.id.et);
        mCancelRl = (RelativeLayout) findViewById(R.id.rl_cancel);
        mCancelRl.setOnClickListener(this);
        mFasongTv = (TextView) findViewById(R.id.tv_fasong);
        mFasongTv.setOnClickListener(this);
        mListMsg = (MessageList) findViewById(R.id.msg_list);
        mTupianIv = (ImageView) findViewById(R.id.tv_tupian);
        mTupianIv.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled picker changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first selected item is used. An empty selection list would throw
                    // IndexOutOfBoundsException here.
                    String path = selectList.get(0).getPath();
                    fatupian(path);
                    break;
            }
        }
    }

    /**
     * Shows the image at once from its local path, then uploads it. After the upload finishes, the
     * server URL is sent as an "image" message, so the peer gets the URL while this side keeps
     * showing the local file.
     */
    private void fatupian(String path) {
        // The "text" kind passed here is overridden for display by setType(SEND_IMAGE).
        final MsgBean msgBean = new MsgBean("" + dataBean.getGroup_id(), path, "text", DateUtils.getCurDate("yyyy-MM-dd HH:mm:ss"));
        msgBean.setType(IMessage.MessageType.SEND_IMAGE);
        msgBean.setMediaFilePath(path);
        msgBean.setUserInfo(new UserBean(getUserID(), getUserInfo().getNickname(), getUserInfo().getAvatar()));
        adapter.addToStart(msgBean, true);
        mEt.setText("");
        // Nothing is sent to the peer until the over callback runs, so the local bubble appears
        // even if the upload never finishes.
        uploadPic(path, new UpPicOver() {
            @Override
            public void over(ShangchuangBean shangchuangBean) {
                IMUtils.fasong(new FasongBean("" + dataBean.getSend_id(), "" + dataBean.getGroup_id(), "image", shangchuangBean.getData().getUrl(), "send"));
            }
        });
    }
}
