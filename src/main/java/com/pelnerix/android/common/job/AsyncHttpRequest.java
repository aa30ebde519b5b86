package com.pelnerix.android.common.job;

import android.content.Context;

import java.util.Map;

/**
 * A background job that makes one HTTP request: the address, headers and context it is sent with,
 * and the response text it got.
 */
public abstract class AsyncHttpRequest extends AsyncJob {

    protected Context context;
    protected String reqUrl;
    protected Map<String, String> headers;
    protected String responseContent;

    public AsyncHttpRequest() {
    }

    public AsyncHttpRequest(Context context, String reqUrl) {
        this.context = context;
        this.reqUrl = reqUrl;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getReqUrl() {
        return reqUrl;
    }

    public void setReqUrl(String reqUrl) {
        this.reqUrl = reqUrl;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getResponseContent() {
        return responseContent;
    }

    public void setResponseContent(String responseContent) {
        this.responseContent = responseContent;
    }
}
