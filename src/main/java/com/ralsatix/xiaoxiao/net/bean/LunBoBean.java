/*
 * Holds the banner list: each entry is an image address and a link, and NetworkImageHolderView
 * loads the image into one banner page.
 */
package com.ralsatix.xiaoxiao.net.bean;

import java.util.List;

public class LunBoBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String images;
        private String link;

        public String getImages() {
            return images;
        }

        public String getLink() {
            return link;
        }
    }
}
