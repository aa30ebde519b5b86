package com.yy.sdk.module.chatroom;

import com.yy.sdk.module.RequestManager;

/**
 * Fails a chat-room request kept by the session request manager (forbidding a user, pulling the
 * room's black list) that got no answer in time: its callback hears result code 13.
 */
class SessionRequestTimeout implements RequestManager.RequestCallback {

    @Override
    public void onTimeout(RequestManager.EntryInfoResult entry) {
        // Only the callback is told. This method does nothing else with the entry.
        ChatRoomManager.failCallback(entry.callback);
    }
}
