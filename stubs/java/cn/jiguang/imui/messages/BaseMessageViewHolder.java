// Stand-in for the chat UI library's BaseMessageViewHolder: the base of the holders MsgListAdapter builds; the adapter gives it the list's image loader.
package cn.jiguang.imui.messages;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jiguang.imui.commons.ImageLoader;
import cn.jiguang.imui.commons.models.IMessage;

public abstract class BaseMessageViewHolder<MESSAGE extends IMessage> extends RecyclerView.ViewHolder {

    // Set by MsgListAdapter when the holder is made.
    protected ImageLoader mImageLoader;

    public BaseMessageViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void onBind(MESSAGE message);
}
