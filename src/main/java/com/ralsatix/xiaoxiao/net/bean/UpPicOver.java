/*
 * Callback interface with one method that receives a ShangchuangBean.
 */
package com.ralsatix.xiaoxiao.net.bean;

public interface UpPicOver {

    void over(ShangchuangBean bean);

}
