/*
 * Message row holder: finds tv_msg once when the row is created and writes the message text into
 * it on each bind; the isSender flag plays no part in either step.
 */
package com.ralsatix.xiaoxiao.customview;

import android.view.View;
import android.widget.TextView;

import cn.jiguang.imui.commons.models.IMessage;
import cn.jiguang.imui.messages.BaseMessageViewHolder;

import com.ralsatix.xiaoxiao.R;

/**
 * Text message row: the message text in tv_msg of item_send_text1 / item_receive_txt1.
 */
public class MyTxtViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {

    private TextView mMsgTv;

    public MyTxtViewHolder(View itemView, boolean isSender) {
        super(itemView);
        mMsgTv = (TextView) itemView.findViewById(R.id.tv_msg);
    }

    @Override
    public void onBind(MESSAGE message) {
        mMsgTv.setText(message.getText());
    }
}
