package com.ralsatix.xiaoxiao.viewholder;

import android.view.View;
import android.widget.ImageView;

import cn.jiguang.imui.commons.models.IMessage;
import cn.jiguang.imui.messages.BaseMessageViewHolder;

import com.ralsatix.xiaoxiao.R;

/**
 * Picture message row: the message's media path or url loaded through the list's ImageLoader into
 * iv_photo of item_send_photo1 / item_receive_photo1.
 */
public class MyImgViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {

    private ImageView mPhotoIv;

    public MyImgViewHolder(View itemView, boolean isSender) {
        super(itemView);
        mPhotoIv = (ImageView) itemView.findViewById(R.id.iv_photo);
    }

    @Override
    public void onBind(MESSAGE message) {
        mImageLoader.loadImage(mPhotoIv, message.getMediaFilePath());
    }
}
