package sg.bigo.svcapi.proto;

import java.nio.BufferUnderflowException;

/**
 * Thrown when protocol bytes can't be decoded: the buffer ran short, or a length in it is out of
 * range.
 */
public class InvalidProtocolData extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Keeps the underflow as the cause, so its stack shows where reading ran short.
     */
    public InvalidProtocolData(BufferUnderflowException e) {
        super("Protocol data format is not correct", e);
    }

    /**
     * For lengths or counts out of range.
     */
    public InvalidProtocolData(String message) {
        super(message);
    }
}
