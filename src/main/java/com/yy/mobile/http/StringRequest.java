package com.yy.mobile.http;

import java.nio.charset.StandardCharsets;

/**
 * A request whose answer is the body as text (UTF-8).
 */
public class StringRequest extends Request<String> {

    /** A GET of url, cached in cache unless setShouldCache(false). */
    public StringRequest(HttpCache cache, String url, ResponseListener<String> listener, ResponseErrorListener errorListener) {
        super(cache, url, null, false, listener, errorListener);
    }

    public StringRequest(HttpCache cache, String url, RequestParam params, boolean post,
                         ResponseListener<String> listener, ResponseErrorListener errorListener) {
        super(cache, url, params, post, listener, errorListener);
    }

    @Override
    protected String parse(byte[] body) {
        return new String(body, StandardCharsets.UTF_8);
    }
}
