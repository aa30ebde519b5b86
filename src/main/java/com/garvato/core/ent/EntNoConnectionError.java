/*
 * Subclass of EntError with no state of its own; its constructors pass message and cause to the
 * matching EntError constructors, and the no-argument one uses EntError's default constructor.
 */
package com.garvato.core.ent;

public class EntNoConnectionError extends EntError {

    public EntNoConnectionError() {
    }

    public EntNoConnectionError(String detailMessage) {
        super(detailMessage);
    }

    public EntNoConnectionError(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }

    public EntNoConnectionError(Throwable cause) {
        super(cause);
    }

}
