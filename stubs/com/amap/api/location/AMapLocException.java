// Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves in this API: no location service can be reached, so no fix is ever reported.
package com.amap.api.location;

/**
 * The error of a location request; code 0 means none.
 */
public class AMapLocException extends Exception {
    /** The location service could not be reached. */
    public static final int ERROR_CODE_CONNECTION = 33;
    private static final long serialVersionUID = 1L;

    private final int errorCode;

    public AMapLocException() {
        this(0, "success");
    }

    public AMapLocException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
