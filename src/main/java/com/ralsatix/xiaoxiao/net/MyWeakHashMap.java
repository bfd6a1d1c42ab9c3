package com.ralsatix.xiaoxiao.net;

import java.util.WeakHashMap;

/**
 * Request parameters, filled with put(...) and handed to the network calls.
 */
public class MyWeakHashMap<K, V> extends WeakHashMap<K, V> {
}
