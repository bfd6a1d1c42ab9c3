// Stand-in for Novate's RxGenericsCallback: a ResponseCallback whose subclass turns the body into T.
package com.tamic.novate.callback;

public abstract class RxGenericsCallback<T, E> extends ResponseCallback<T, E> {
}
