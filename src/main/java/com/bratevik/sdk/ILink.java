package com.bratevik.sdk;

/**
 * The SDK's connection to its access server. A frame is a 32-bit length (of the whole frame), a
 * 32-bit uri, a 16-bit result code and the body, all little-endian.
 */
public interface ILink {
    /** Connects in the background; the listener hears onOpened or onClosed. */
    void open();

    void close();

    boolean isOpen();

    /** False when the link is not open or the write failed. */
    boolean send(int uri, byte[] body);

    void setListener(Listener listener);

    interface Listener {
        void onOpened();

        /** reason: ProtoLink.CLOSE_* */
        void onClosed(int reason);

        /**
         * The header is 4+4+2 bytes, so a 6-byte body arrives in a frame of length 16.
         */
        void onFrame(int uri, int resCode, byte[] body);
    }
}
