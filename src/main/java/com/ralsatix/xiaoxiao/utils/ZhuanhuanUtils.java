/*
 * Maps like-list and comment-list records onto the article record type, so their rows can be shown
 * wherever article records are expected. Both overloads copy the fields of the nested discussion
 * object into the fifteen-argument constructor and fill the remaining slots with an empty string,
 * two false flags and null.
 */
package com.ralsatix.xiaoxiao.utils;

import com.ralsatix.xiaoxiao.net.bean.DianZanListBean;
import com.ralsatix.xiaoxiao.net.bean.PinglunListBean;
import com.ralsatix.xiaoxiao.net.bean.WenzhangBean;

public class ZhuanhuanUtils {
    /**
     * The creation time comes from the like record itself, not from its discussion; getDiscuss()
     * must return non-null or the first getter call throws NullPointerException.
     */
    public static WenzhangBean.DataBeanX.DataBean convert(DianZanListBean.DataBeanX.DataBean bean){
        return new WenzhangBean.DataBeanX.DataBean(
                bean.getDiscuss().getId(),
                bean.getCreate_time(),
                bean.getDiscuss().getType(),
                bean.getDiscuss().getFabulous_count(),
                bean.getDiscuss().getComment_count(),
                bean.getDiscuss().getParent_id(),
                bean.getDiscuss().getBody(),
                "",
                bean.getDiscuss().getCategory(),
                bean.getDiscuss().getUser(),
                false,
                false,
                bean.getDiscuss().getTag(),
                bean.getDiscuss().getImages(),
                null
               );
    }
    /**
     * Differs from the like-list overload only in taking the creation time from the nested
     * discussion.
     */
    public static WenzhangBean.DataBeanX.DataBean convert(PinglunListBean.DataBeanX.DataBean bean){

        return new WenzhangBean.DataBeanX.DataBean(
                bean.getDiscuss().getId(),
                bean.getDiscuss().getCreate_time(),
                bean.getDiscuss().getType(),
                bean.getDiscuss().getFabulous_count(),
                bean.getDiscuss().getComment_count(),
                bean.getDiscuss().getParent_id(),
                bean.getDiscuss().getBody(),
                "",
                bean.getDiscuss().getCategory(),
                bean.getDiscuss().getUser(),
                false,
                false,
                bean.getDiscuss().getTag(),
                bean.getDiscuss().getImages(),
                null
        );
    }
}
