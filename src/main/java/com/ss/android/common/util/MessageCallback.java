package com.ss.android.common.util;

import android.os.Message;

/**
 * Receives the messages of a {@link MainHandler}.
 */
public interface MessageCallback {
    void handleMessage(Message msg);
}
