package com.fenneno.android.push_lite;

/**
 * Receives the outcome of an asynchronous push-server call: either the result or the error.
 *
 * @param <R> result type
 * @param <E> error type
 */
public interface RequestCallback<R, E extends Exception> {

    void onResult(R result);

    void onError(E error);
}
