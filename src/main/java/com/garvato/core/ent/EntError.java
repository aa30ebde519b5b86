package com.garvato.core.ent;

/**
 * Why a request to the entertainment service failed.
 */
public class EntError extends Exception {

    /**
     * Passed to IEntClient.onError when a request cannot be sent.
     */
    public EntError() {
    }

    public EntError(String detailMessage) {
        super(detailMessage);
    }

    public EntError(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }

    public EntError(Throwable cause) {
        super(cause);
    }
}
