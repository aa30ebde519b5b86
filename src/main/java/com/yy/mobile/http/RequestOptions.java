package com.yy.mobile.http;

/**
 * How a request is made: the loader that fetches the bytes and the timeout.
 */
public interface RequestOptions {
    void setLoader(IoLoader loader);

    IoLoader getLoader();

    void setTimeout(int timeoutMs);

    int getTimeout();
}
