package com.yy.mobile.http;

/**
 * Gets the answer of a request that succeeded, on the main thread.
 */
public interface ResponseListener<T> {
    void onResponse(T response);
}
