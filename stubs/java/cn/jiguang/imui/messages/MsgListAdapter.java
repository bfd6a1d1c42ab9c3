// Stand-in for the chat UI library's MsgListAdapter: lists messages newest first, each shown by the holder HoldersConfig names for its type.
package cn.jiguang.imui.messages;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import cn.jiguang.imui.commons.ImageLoader;
import cn.jiguang.imui.commons.models.IMessage;

public class MsgListAdapter<MESSAGE extends IMessage> extends RecyclerView.Adapter<BaseMessageViewHolder<MESSAGE>> {

    private static final int TYPE_SEND_TXT = 0;
    private static final int TYPE_RECEIVE_TXT = 1;
    private static final int TYPE_SEND_IMAGE = 2;
    private static final int TYPE_RECEIVE_IMAGE = 3;

    private final HoldersConfig mHolders;
    private final ImageLoader mImageLoader;
    private final List<MESSAGE> mItems = new ArrayList<>();
    private RecyclerView mRecyclerView;

    /**
     * The stub ignores senderId; the library's adapter keeps it.
     */
    public MsgListAdapter(String senderId, HoldersConfig holders, ImageLoader imageLoader) {
        this.mHolders = holders;
        this.mImageLoader = imageLoader;
    }

    public void addToStart(MESSAGE message, boolean scrollToBottom) {
        mItems.add(0, message);
        notifyItemInserted(0);
        if (scrollToBottom && mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        switch (mItems.get(position).getType()) {
            case SEND_TEXT:
                return TYPE_SEND_TXT;
            case RECEIVE_TEXT:
                return TYPE_RECEIVE_TXT;
            case SEND_IMAGE:
                return TYPE_SEND_IMAGE;
            // Every type other than sent text, received text and sent image falls to the
            // received-image holder here, while the library has its own holders for voice, video
            // and event messages.
            default:
                return TYPE_RECEIVE_IMAGE;
        }
    }

    @Override
    public BaseMessageViewHolder<MESSAGE> onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_SEND_TXT:
                return makeHolder(parent, mHolders.senderTxtHolder, mHolders.senderTxtLayout, true);
            case TYPE_RECEIVE_TXT:
                return makeHolder(parent, mHolders.receiverTxtHolder, mHolders.receiverTxtLayout, false);
            case TYPE_SEND_IMAGE:
                return makeHolder(parent, mHolders.sendPhotoHolder, mHolders.sendPhotoLayout, true);
            default:
                return makeHolder(parent, mHolders.receivePhotoHolder, mHolders.receivePhotoLayout, false);
        }
    }

    @SuppressWarnings("unchecked")
    private BaseMessageViewHolder<MESSAGE> makeHolder(ViewGroup parent, Class<?> holderClass, int layout, boolean isSender) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        BaseMessageViewHolder<MESSAGE> holder;
        try {
            Constructor<?> constructor = holderClass.getDeclaredConstructor(View.class, boolean.class);
            constructor.setAccessible(true);
            holder = (BaseMessageViewHolder<MESSAGE>) constructor.newInstance(itemView, isSender);
        } catch (Exception e) {
            throw new RuntimeException("cannot make holder " + holderClass, e);
        }
        holder.mImageLoader = mImageLoader;
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseMessageViewHolder<MESSAGE> holder, int position) {
        holder.onBind(mItems.get(position));
    }

    public static class HoldersConfig {

        private Class<? extends BaseMessageViewHolder<? extends IMessage>> senderTxtHolder;
        private int senderTxtLayout;
        private Class<? extends BaseMessageViewHolder<? extends IMessage>> receiverTxtHolder;
        private int receiverTxtLayout;
        private Class<? extends BaseMessageViewHolder<? extends IMessage>> sendPhotoHolder;
        private int sendPhotoLayout;
        private Class<? extends BaseMessageViewHolder<? extends IMessage>> receivePhotoHolder;
        private int receivePhotoLayout;

        public void setSenderTxtMsg(Class<? extends BaseMessageViewHolder<? extends IMessage>> holder, int layout) {
            this.senderTxtHolder = holder;
            this.senderTxtLayout = layout;
        }

        public void setReceiverTxtMsg(Class<? extends BaseMessageViewHolder<? extends IMessage>> holder, int layout) {
            this.receiverTxtHolder = holder;
            this.receiverTxtLayout = layout;
        }

        public void setSendPhotoMsg(Class<? extends BaseMessageViewHolder<? extends IMessage>> holder, int layout) {
            this.sendPhotoHolder = holder;
            this.sendPhotoLayout = layout;
        }

        public void setReceivePhotoMsg(Class<? extends BaseMessageViewHolder<? extends IMessage>> holder, int layout) {
            this.receivePhotoHolder = holder;
            this.receivePhotoLayout = layout;
        }
    }
}
