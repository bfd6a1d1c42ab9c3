/*
 * An empty class with no fields or methods; only its type matters.
 */
package com.ralsatix.xiaoxiao.event;

public class BaseEvent {
}
