package com.yy.mobile.http;

import java.io.IOException;

/**
 * Fetches the bytes a url names (over http, or from a file).
 */
public interface IoLoader {
    byte[] load(String url, RequestParam postParams, int timeoutMs) throws IOException, RequestError;
}
