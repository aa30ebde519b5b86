/*
 * Delivers a topic-room failure code to its listener's onFailure on the main thread and catches
 * any Exception the listener throws.
 */
package com.yy.iheima.outlets;

import com.yy.sdk.module.chatroom.GetTopicRoomListener;

final class ChatIntCallbackRunnable implements Runnable {
    final int code;
    final GetTopicRoomListener listener;

    ChatIntCallbackRunnable(GetTopicRoomListener listener, int code) {
        this.listener = listener;
        this.code = code;
    }

    @Override
    public void run() {
        // Catching Exception keeps a throwing listener from escaping into the main looper's
        // dispatch, where an uncaught exception would stop the app.
        try {
            this.listener.onFailure(this.code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
