package com.yy.mobile.http;

/**
 * Gets the error of a request that failed, on the main thread.
 */
public interface ResponseErrorListener {
    void onErrorResponse(RequestError error);
}
