package com.yy.mobile.http;

/**
 * One http request: its url, its parameters (GET query or POST form), and the listeners that get
 * its parsed answer or its error on the main thread. parse turns the body into the answer.
 */
public abstract class Request<T> {
    private final String url;
    private final RequestParam params;
    private final boolean post;
    private final ResponseListener<T> listener;
    private final ResponseErrorListener errorListener;
    private final HttpCache cache;
    private boolean shouldCache = true;
    private volatile boolean canceled;

    protected Request(HttpCache cache, String url, RequestParam params, boolean post,
                      ResponseListener<T> listener, ResponseErrorListener errorListener) {
        this.cache = cache;
        this.url = url;
        this.params = params;
        this.post = post;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    /** Turns the body of a 2xx answer into the answer the listener gets. */
    protected abstract T parse(byte[] body) throws Exception;

    public String getUrl() {
        return url;
    }

    /** The url a GET goes to: the url with the parameters as its query. */
    public String getFullUrl() {
        if (post || params == null || params.getParams().isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + params.toQuery();
    }

    public RequestParam getParams() {
        return params;
    }

    public boolean isPost() {
        return post;
    }

    public HttpCache getCache() {
        return cache;
    }

    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    /** Only GET answers are cached. */
    public boolean shouldCache() {
        return shouldCache && !post && cache != null;
    }

    /** A canceled request delivers nothing. */
    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    void deliverResponse(T response) {
        if (!canceled && listener != null) {
            listener.onResponse(response);
        }
    }

    void deliverError(RequestError error) {
        if (!canceled && errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + (post ? "POST " : "GET ") + url + "]";
    }
}
