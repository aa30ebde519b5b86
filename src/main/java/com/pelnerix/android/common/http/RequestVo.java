/*
 * Plain container for one HTTP request's settings: URL, context, form data, headers, two timeouts
 * and the response callback, with a toString that prints every field.
 */
package com.pelnerix.android.common.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class RequestVo {

    public String requestUrl;

    public Context context;

    public HashMap<String, String> requestDataMap;

    public Map<String, String> headers;

    public int soTimeout;

    public int connectionTimeout;

    /**
     * Receives the response once the request completes.
     */
    public NetUtils.AsyncHttpResponseHandler callback;

    @Override
    public String toString() {
        return "RequestVo [requestUrl=" + requestUrl + ", context=" + context + ", requestDataMap="
                + requestDataMap + ", headers=" + headers + ", soTimeout=" + soTimeout
                + ", connectionTimeout=" + connectionTimeout + ", callback=" + callback + "]";
    }


}
