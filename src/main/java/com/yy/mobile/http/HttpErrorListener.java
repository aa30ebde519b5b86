package com.yy.mobile.http;

/**
 * An error listener of an http query; the RequestManager calls it as any ResponseErrorListener.
 */
public interface HttpErrorListener extends ResponseErrorListener {
}
