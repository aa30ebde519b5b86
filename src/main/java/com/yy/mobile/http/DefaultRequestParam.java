package com.yy.mobile.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters kept in the order they were put; a null value is sent as empty.
 */
public class DefaultRequestParam implements RequestParam {
    private final Map<String, String> params = new LinkedHashMap<>();

    @Override
    public void put(String key, String value) {
        if (key != null) {
            // A null key is dropped. Putting a key again replaces its value but keeps its first
            // position.
            params.put(key, value == null ? "" : value);
        }
    }

    @Override
    public String get(String key) {
        return params.get(key);
    }

    @Override
    public Map<String, String> getParams() {
        // A read-only view; later puts show through it.
        return Collections.unmodifiableMap(params);
    }

    @Override
    public String toQuery() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Form encoding turns a space into '+': {"a b" = "x&y"} gives "a+b=x%26y".
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this is not reached in practice.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
