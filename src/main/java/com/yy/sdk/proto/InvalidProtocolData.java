package com.yy.sdk.proto;

/**
 * Raised when protocol bytes can't be decoded: ERROR_DATA for a cut-short buffer, ERROR_LEN for a
 * length or count that the data can't hold.
 */
public class InvalidProtocolData extends Exception {

    private static final long serialVersionUID = 1L;

    public static final int ERROR_DATA = 0;
    public static final int ERROR_LEN = 1;

    private final int errorType;

    /**
     * Wraps the failure that stopped the decoding, normally a BufferUnderflowException.
     */
    public InvalidProtocolData(Throwable cause) {
        super("Protocol data format is not correct", cause);
        this.errorType = ERROR_DATA;
    }

    public InvalidProtocolData(int errorType) {
        super("Length or size in protocol data exceeds limit");
        this.errorType = errorType;
    }

    public int getErrorType() {
        return this.errorType;
    }
}
