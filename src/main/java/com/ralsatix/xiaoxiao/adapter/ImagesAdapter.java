/*
 * Shows one article's images in a list, loading each image's path into the row's iv view through
 * GlideUtils.loadZhengfangxing, using the context handed to the constructor.
 */
package com.ralsatix.xiaoxiao.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsatix.xiaoxiao.R;
import com.ralsatix.xiaoxiao.net.bean.WenzhangBean;
import com.ralsatix.xiaoxiao.utils.GlideUtils;

import java.util.List;

public class ImagesAdapter extends BaseQuickAdapter<WenzhangBean.DataBeanX.DataBean.ImagesBean, BaseViewHolder> {


    Context context ;

    public ImagesAdapter(int layoutResId, @Nullable List<WenzhangBean.DataBeanX.DataBean.ImagesBean> data,Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, WenzhangBean.DataBeanX.DataBean.ImagesBean item) {

        ImageView iv = helper.getView(R.id.iv);

        // The path goes to Glide exactly as the bean returns it, without the backslash-to-slash
        // replacement that MaterialAdapter applies to video and preview paths.
        GlideUtils.loadZhengfangxing(context,item.getPath(),iv);


    }
}
