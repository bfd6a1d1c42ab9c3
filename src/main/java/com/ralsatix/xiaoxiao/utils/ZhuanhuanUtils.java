package com.ralsatix.xiaoxiao.utils;

import com.ralsatix.xiaoxiao.net.bean.DianZanListBean;
import com.ralsatix.xiaoxiao.net.bean.PinglunListBean;
import com.ralsatix.xiaoxiao.net.bean.WenzhangBean;

public class ZhuanhuanUtils {
    /**
     * Builds an article bean from a like-list entry so article views can show it. The creation
     * time is taken from the entry itself. The "", the two false flags and the trailing null are
     * fixed values, not copied. getDiscuss() must be non-null.
     */
    public static WenzhangBean.DataBeanX.DataBean convert(DianZanListBean.DataBeanX.DataBean beans){
        WenzhangBean.DataBeanX.DataBean wenzhang=new WenzhangBean.DataBeanX.DataBean(
                beans.getDiscuss().getId(),
                beans.getCreate_time(),
                beans.getDiscuss().getType(),
                beans.getDiscuss().getFabulous_count(),
                beans.getDiscuss().getComment_count(),
                beans.getDiscuss().getParent_id(),
                beans.getDiscuss().getBody(),
                "",
                beans.getDiscuss().getCategory(),
                beans.getDiscuss().getUser(),
                false,
                false,
                beans.getDiscuss().getTag(),
                beans.getDiscuss().getImages(),
                null
               );
        return wenzhang;
    }
    /**
     * Same mapping for a comment-list entry, except that the creation time comes from the nested
     * discuss.
     */
    public static WenzhangBean.DataBeanX.DataBean convert(PinglunListBean.DataBeanX.DataBean beans){

        WenzhangBean.DataBeanX.DataBean wenzhang=new WenzhangBean.DataBeanX.DataBean(
                beans.getDiscuss().getId(),
                beans.getDiscuss().getCreate_time(),
                beans.getDiscuss().getType(),
                beans.getDiscuss().getFabulous_count(),
                beans.getDiscuss().getComment_count(),
                beans.getDiscuss().getParent_id(),
                beans.getDiscuss().getBody(),
                "",
                beans.getDiscuss().getCategory(),
                beans.getDiscuss().getUser(),
                false,
                false,
                beans.getDiscuss().getTag(),
                beans.getDiscuss().getImages(),
                null
        );
        return wenzhang;
    }
}
