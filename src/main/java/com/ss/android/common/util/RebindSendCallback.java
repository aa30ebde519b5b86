package com.ss.android.common.util;

/**
 * A notification message that was shown, known by its id.
 */
public interface RebindSendCallback {
    long getMessageId();
}
