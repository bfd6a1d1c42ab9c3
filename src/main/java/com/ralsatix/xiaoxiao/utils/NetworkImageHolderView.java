/*
 * Binds one LunBoBean entry to a banner page: initView finds the image view in the page layout,
 * and updateUI hands the entry's image address, the stored context and that view to
 * GlideUtils.load.
 */
package com.ralsatix.xiaoxiao.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.ralsatix.xiaoxiao.R;
import com.ralsatix.xiaoxiao.net.bean.LunBoBean;

/**
 * One banner page (item_banner): the advert's image.
 */
public class NetworkImageHolderView extends Holder<LunBoBean.DataBean> {

    private ImageView imageView;
    /**
     * Kept only for the image loads in updateUI.
     */
    private Context context;

    public NetworkImageHolderView(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    @Override
    protected void initView(View itemView) {
        imageView = (ImageView) itemView.findViewById(R.id.iv);
    }

    @Override
    public void updateUI(LunBoBean.DataBean data) {
        GlideUtils.load(context, data.getImages(), imageView);
    }
}
