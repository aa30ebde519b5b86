package com.garvato.core;

/**
 * An error a core reports to its clients: where it happened, its code, an optional text and the
 * exception behind it.
 */
public class CoreError {
    /** The part that failed. */
    public enum Domain {
        Auth,
        Channel,
        Db,
        Http,
        Media
    }

    /**
     * The fields are public and mutable. message and exception may be null.
     */
    public Domain domain;
    public int code;
    public String message;
    public Throwable exception;

    public CoreError(Domain domain, int code) {
        this(domain, code, null, null);
    }

    public CoreError(Domain domain, int code, String message) {
        this(domain, code, message, null);
    }

    public CoreError(Domain domain, int code, String message, Throwable exception) {
        this.domain = domain;
        this.code = code;
        this.message = message;
        this.exception = exception;
    }

    @Override
    public String toString() {
        // Leaves out the exception, so log it separately when its stack trace is needed.
        return "CoreError{domain=" + domain + ", code=" + code + ", message=" + message + "}";
    }
}
