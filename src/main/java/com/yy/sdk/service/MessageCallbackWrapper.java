package com.yy.sdk.service;

/**
 * The main-thread MessageCallback hand-over under the name the room config uses; see
 * MessageCallbackAdapter.
 */
public class MessageCallbackWrapper extends MessageCallbackAdapter {
    /**
     * Adds nothing; the callback goes as it stands to MessageCallbackAdapter.
     */
    public MessageCallbackWrapper(MessageCallback callback) {
        super(callback);
    }
}
