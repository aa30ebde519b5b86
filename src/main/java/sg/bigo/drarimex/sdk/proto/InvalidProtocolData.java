/*
 * A checked exception raised when protocol bytes can't be decoded. The constructor taking a
 * BufferUnderflowException keeps that exception and sets ERROR_DATA. The constructor taking an int
 * stores it as the error type, such as ERROR_LEN when a length or size passes a limit.
 */
package sg.bigo.drarimex.sdk.proto;

import java.nio.BufferUnderflowException;

public class InvalidProtocolData extends Exception {

    private static final long serialVersionUID = 1L;

    public final static int ERROR_DATA = 0;
    public final static int ERROR_LEN = 1;

    private int mErrorType = ERROR_DATA;

    private BufferUnderflowException mException;

    public InvalidProtocolData(BufferUnderflowException e) {
        super("Protocol data format is not displayNameCorrect");
        mErrorType = ERROR_DATA;
        this.mException = e;
    }

    public InvalidProtocolData(int errorType) {
        super("Length or size in protocol data exceeds limit");
        this.mErrorType = errorType;
    }
}
