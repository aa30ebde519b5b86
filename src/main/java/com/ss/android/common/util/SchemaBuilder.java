package com.ss.android.common.util;

import android.net.Uri;

/**
 * Builds an app schema address ("sslocal://type?key=value&...") with encoded values.
 */
public class SchemaBuilder {

    private final StringBuilder url;
    private boolean hasParams;

    public SchemaBuilder(String base) {
        this.url = new StringBuilder(base);
        // A base that already has a query makes the first parameter start with '&'.
        this.hasParams = base.indexOf('?') >= 0;
    }

    public SchemaBuilder addParam(String key, String value) {
        url.append(hasParams ? '&' : '?').append(Uri.encode(key)).append('=').append(Uri.encode(value));
        hasParams = true;
        return this;
    }

    public SchemaBuilder addParam(String key, int value) {
        return addParam(key, String.valueOf(value));
    }

    public SchemaBuilder addParam(String key, long value) {
        return addParam(key, String.valueOf(value));
    }

    public SchemaBuilder addParam(String key, double value) {
        return addParam(key, String.valueOf(value));
    }

    public String build() {
        return url.toString();
    }
}
