package com.yy.mobile.http;

import java.util.Map;

/**
 * The parameters of a request, sent as a query string (GET) or a form body (POST).
 */
public interface RequestParam {
    void put(String key, String value);

    String get(String key);

    Map<String, String> getParams();

    /** The parameters url-encoded as key=value&amp;key=value. */
    String toQuery();
}
