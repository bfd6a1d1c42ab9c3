/*
 * A two-level tree: each top entry has an int id, a title and a list of child entries, and each
 * child carries an id and a title but no further children. The lists stay null when never set.
 */
package com.ralsatix.xiaoxiao.net.bean;

import java.util.List;

public class ZhiyelistBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String title;
        private List<ChildrenBean> children;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public static class ChildrenBean {

            private int id;
            private String title;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
