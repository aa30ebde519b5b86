package com.yy.mobile.http;

/**
 * A response listener of an http query; the RequestManager calls it as any ResponseListener.
 */
public interface HttpResponseListener<T> extends ResponseListener<T> {
}
