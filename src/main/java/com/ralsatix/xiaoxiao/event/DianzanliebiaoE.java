/*
 * Carries one S1005Bean, set at construction and replaceable through its setter, so it can be
 * passed around as a single typed object.
 */
package com.ralsatix.xiaoxiao.event;

import com.ralsatix.xiaoxiao.net.socketbean.S1005Bean;

public class DianzanliebiaoE {
    private S1005Bean s1005Bean;

    public S1005Bean getS1005Bean() {
        return s1005Bean;
    }

    public void setS1005Bean(S1005Bean s1005Bean) {
        this.s1005Bean = s1005Bean;
    }

    public DianzanliebiaoE(S1005Bean s1005Bean) {
        this.s1005Bean = s1005Bean;
    }
}
