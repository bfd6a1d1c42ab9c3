/*
 * A school list: an outer data object wraps entries of an int id and a name; only getters are
 * declared, so unset names stay null and ids 0.
 */
package com.ralsatix.xiaoxiao.net.bean;

import java.util.List;

public class XuexiaoBean {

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

            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
