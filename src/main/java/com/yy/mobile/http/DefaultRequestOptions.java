package com.yy.mobile.http;

/**
 * Request options with the default loader and a 10-second timeout.
 */
public class DefaultRequestOptions implements RequestOptions {
    public static final int DEFAULT_TIMEOUT = 10000;

    private IoLoader loader = new DefaultIoLoader();
    private int timeoutMs = DEFAULT_TIMEOUT;

    @Override
    public void setLoader(IoLoader loader) {
        // Null puts back a new default loader, so getLoader never returns null.
        this.loader = loader == null ? new DefaultIoLoader() : loader;
    }

    @Override
    public IoLoader getLoader() {
        return loader;
    }

    @Override
    public void setTimeout(int timeoutMs) {
        // Not checked; the loader takes it as milliseconds, where 0 means no limit.
        this.timeoutMs = timeoutMs;
    }

    @Override
    public int getTimeout() {
        return timeoutMs;
    }
}
