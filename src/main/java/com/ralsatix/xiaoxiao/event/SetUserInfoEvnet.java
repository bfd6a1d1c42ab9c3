/*
 * Holds no data; an instance carries meaning only through its class.
 */
package com.ralsatix.xiaoxiao.event;

public class SetUserInfoEvnet {
}
