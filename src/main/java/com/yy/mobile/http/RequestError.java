package com.yy.mobile.http;

/**
 * Why a request failed: an http status (0 when no answer came at all, e.g. no network or a
 * timeout) and a message.
 */
public class RequestError extends Exception {
    private static final long serialVersionUID = 1L;

    public final int statusCode;

    public RequestError(String message) {
        this(0, message, null);
    }

    public RequestError(Throwable cause) {
        this(0, String.valueOf(cause), cause);
    }

    public RequestError(int statusCode, String message) {
        this(statusCode, message, null);
    }

    public RequestError(int statusCode, String message, Throwable cause) {
        super(message, cause);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** True when the server never answered (no network, refused, timeout). */
    public boolean isNetworkError() {
        return statusCode == 0;
    }

    @Override
    public String toString() {
        return "RequestError{status=" + statusCode + ", message=" + getMessage() + "}";
    }
}
