/*
 * Wraps one S1006Bean2, given to the constructor and readable or replaceable through its getter
 * and setter, so it travels as one typed object.
 */
package com.ralsatix.xiaoxiao.event;

import com.ralsatix.xiaoxiao.net.socketbean.S1006Bean2;

public class DianzanliebiaoE2 {
    private S1006Bean2 s1006Bean2;

    public DianzanliebiaoE2(S1006Bean2 s1006Bean2) {
        this.s1006Bean2 = s1006Bean2;
    }

    public S1006Bean2 getS1006Bean2() {
        return s1006Bean2;
    }

    public void setS1006Bean2(S1006Bean2 s1006Bean2) {
        this.s1006Bean2 = s1006Bean2;
    }
}
