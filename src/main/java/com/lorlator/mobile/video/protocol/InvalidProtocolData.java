/*
 * Checked exception for bad protocol data: one constructor wraps a BufferUnderflowException as
 * typeFormatError, the other takes the error type directly and uses a size-limit message.
 */
package com.lorlator.mobile.video.protocol;

import java.nio.BufferUnderflowException;

public class InvalidProtocolData extends Exception {
    public static final int maxFieldSize = 512;
    /**
     * 262144 is 256 * 1024.
     */
    public static final int maxPacketSize = 262144;
    private static final long serialVersionUID = 1;
    public static final int typeFormatError = 0;
    public static final int typeLengthError = 1;
    private int mErrorType;
    private BufferUnderflowException mException;

    public InvalidProtocolData(BufferUnderflowException e) {
        super("Protocol data format is not correct");
        this.mErrorType = typeFormatError;
        this.mException = e;
    }

    /**
     * Any int is accepted; typeFormatError and typeLengthError are the defined values.
     */
    public InvalidProtocolData(int errorType) {
        super("Length or size in protocol data exceeds limit");
        this.mErrorType = errorType;
    }
}
