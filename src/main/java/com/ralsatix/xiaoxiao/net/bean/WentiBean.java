/*
 * A question list: an outer data object wraps entries that hold only a title and a body; fields
 * never set stay null.
 */
package com.ralsatix.xiaoxiao.net.bean;

import java.util.List;

public class WentiBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private String title;
            private String body;

            public String getTitle() {
                return title;
            }

            public String getBody() {
                return body;
            }
        }
    }
}
