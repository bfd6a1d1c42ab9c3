/*
 * Three-level region reply: a code, then a list of top entries, each with children that have named
 * children. Only the innermost level carries a name, so the names are reached through data and
 * then getChildren twice.
 */
package com.ralsatix.xiaoxiao.net.bean;

import java.util.List;

public class CityBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private List<ChildrenBeanXX> children;

        public List<ChildrenBeanXX> getChildren() {
            return children;
        }

        public static class ChildrenBeanXX {

            private List<ChildrenBeanX> children;

            public List<ChildrenBeanX> getChildren() {
                return children;
            }

            public static class ChildrenBeanX {

                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
