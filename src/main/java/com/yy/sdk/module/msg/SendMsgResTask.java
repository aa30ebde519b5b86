/*
 * Runs on the manager's message handler thread, passing a decoded uri 6432 response to the message
 * cache's missed-message handler.
 */
package com.yy.sdk.module.msg;

import com.yy.sdk.protocol.imchat.GetMissedChatMessageRes;

class SendMsgResTask implements Runnable {
    final OneToOneMsgManager owner;
    final GetMissedChatMessageRes resMsg;

    SendMsgResTask(final OneToOneMsgManager manager, final GetMissedChatMessageRes res) {
        owner = manager;
        resMsg = res;
    }

    @Override
    public void run() {
        owner.msgDispatcher.handleMissedMessageResult(resMsg);
    }
}
