/*
 * Sends or resends a plain message through MessageOutlet after the owner's performSendMsg accepts
 * it. A positive id means a resend. Otherwise sendWithSeq assigns the id, and the message is
 * reported again through performSendMsg. If the id is not positive, a status-5 copy is reported
 * instead.
 */
package com.yy.iheima.message.loader;

import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.outlets.MessageOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;

class SendMsgTask implements Runnable {
    final ChatMsgManager owner;
    final YYMessage msg;

    SendMsgTask(ChatMsgManager owner, YYMessage msg) {
        this.owner = owner;
        this.msg = msg;
    }

    @Override
    public void run() {
        if (this.owner.performSendMsg(this.msg)) {
            if (this.msg.id > 0) {
                try {
                    MessageOutlet.resend(this.msg);
                } catch (YYServiceUnboundException e) {
                    BaseLogger.errorWithThrowable("ChatMsgManager_Impl", "resend msg error", e);
                }
            } else {
                // If the service is unbound, the id keeps its earlier value, which is at most 0 in
                // this branch, so the failure path below runs.
                try {
                    this.msg.id = MessageOutlet.sendWithSeq(this.msg);
                } catch (YYServiceUnboundException e2) {
                    BaseLogger.errorWithThrowable("ChatMsgManager_Impl", "sendMsg error", e2);
                }
                if (this.msg.id <= 0) {
                    // Here the failure entry is filled by copy(this.msg) before its status is set
                    // to 5, while the media tasks only build it from the content.
                    YYMessage failedMsg = YYMessage.getInstance(this.msg.content);
                    failedMsg.copy(this.msg);
                    failedMsg.status = 5;
                    this.owner.performSendMsg(failedMsg);
                } else {
                    this.owner.performSendMsg(this.msg);
                }
            }
        } else {
            BaseLogger.error("ChatMsgManager_Impl", "sendMsg return, performSendMsg is false.");
        }
    }
}
