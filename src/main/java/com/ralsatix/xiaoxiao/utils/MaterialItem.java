/*
 * Wraps one article record with a row type and a like flag, so a multi-item list adapter can pick
 * a layout per row through getItemType and show the liked state from the same object.
 */
package com.ralsatix.xiaoxiao.utils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralsatix.xiaoxiao.net.bean.WenzhangBean;

public class MaterialItem implements MultiItemEntity {
    /**
     * Row type values passed to the constructors; getItemType returns whichever one the item was
     * built with.
     */
    public static final int ITEM2 = 2;
    public static final int ITEM3 = 3;
    public static final int ITEM4 = 4;

    @Override
    public int getItemType() {
        return itemType;
    }

    private WenzhangBean.DataBeanX.DataBean bean;
    private int itemType;
    public boolean isDianZan() {
        return isDianZan;
    }

    public void setDianZan(boolean dianZan) {
        isDianZan = dianZan;
    }

    /**
     * Stays false when the two-argument constructor is used; only the three-argument constructor
     * or setDianZan changes it.
     */
    private boolean isDianZan=false;

    public MaterialItem(int itemType, WenzhangBean.DataBeanX.DataBean bean) {
        this.itemType = itemType;
        this.bean = bean;
    }
    public MaterialItem(int itemType, WenzhangBean.DataBeanX.DataBean bean,boolean isDianZan) {
        this.itemType = itemType;
        this.isDianZan = isDianZan;
        this.bean = bean;
    }

    public WenzhangBean.DataBeanX.DataBean getBean() {
        return bean;
    }

    public void setBean(WenzhangBean.DataBeanX.DataBean bean) {
        this.bean = bean;
    }
}
