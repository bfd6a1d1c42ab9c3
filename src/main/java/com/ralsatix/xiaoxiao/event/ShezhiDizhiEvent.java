/*
 * An empty class with no state; only its type distinguishes it.
 */
package com.ralsatix.xiaoxiao.event;

public class ShezhiDizhiEvent {
}
