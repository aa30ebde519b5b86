/*
 * Runs on the manager's message handler thread, handing a passed-message response that
 * handleGetPassedMsgRes has already run through the replay filter to the message cache.
 */
package com.yy.sdk.module.msg;

import com.yy.sdk.protocol.imchat.GetPassedChatMessageRes;

class GetPassedMsgResTask implements Runnable {
    final OneToOneMsgManager owner;
    final GetPassedChatMessageRes resMsg;

    GetPassedMsgResTask(final OneToOneMsgManager manager, final GetPassedChatMessageRes res) {
        owner = manager;
        resMsg = res;
    }

    @Override
    public void run() {
        owner.msgDispatcher.handlePassedMessageResult(resMsg);
    }
}
