package com.yy.sdk.module.msg;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.sdk.protocol.imchat.packet.MessageReceipt;
import com.yy.sdk.protocol.imchat.packet.MessageToUser;
import com.yy.sdk.util.BaseLogger;

/**
 * Handles a message the server pushed to the user (928), on the message thread: the arrival is
 * acknowledged, a gap between the server's last seq and the local one asks for the missed
 * messages, and the message is saved.
 */
class MessageToUserRunner implements Runnable {
    /**
     * The number of messages asked for when a seq gap is found.
     */
    static final byte MISSED_BATCH = 20;

    final MsgReader reader;
    final MessageToUser toUser;

    MessageToUserRunner(MsgReader reader, MessageToUser toUser) {
        this.reader = reader;
        this.toUser = toUser;
    }

    @Override
    public void run() {
        int myUid = reader.appConfig.getUid();
        long chatId = ChatUtils.getPeerHalf(toUser.sessionId, toUser.chatType, myUid);

        // The ack goes out before anything else, so it is sent even when the message is later not
        // built or saved.
        MessageReceipt receipt = new MessageReceipt();
        receipt.appId = reader.appConfig.getAppId();
        receipt.fromUid = toUser.senderUid;
        receipt.seq = toUser.sendSeqId;
        receipt.uid = myUid;
        receipt.serverSeq = toUser.curRecvSeqId;
        receipt.chatId = toUser.sessionId;
        receipt.chatType = toUser.chatType;
        receipt.serviceType = toUser.serviceType;
        receipt.time = toUser.sendTime;
        reader.sendReceiveAck(receipt);

        reader.handleRecvMsgTs(toUser.serviceType, toUser.sendTime);

        // A server seq before this message that is not the last one stored means messages were
        // lost between them; while an offline fetch runs, it brings them instead.
        long localLastSeq = reader.syncStatus.getLastRecvSeq(toUser.serviceType);
        // A zero on either side means the seq is unknown, and no gap is checked.
        if (toUser.lastRecvSeqId != 0 && localLastSeq != 0 && toUser.lastRecvSeqId != localLastSeq
                && !reader.offlineManager.isFetching(toUser.serviceType)) {
            BaseLogger.info("yymeet-message", "MsgReader gap: server last=" + toUser.lastRecvSeqId + " local last=" + localLastSeq);
            reader.requestMissedMsg(toUser.sendTime, localLastSeq, reader.syncStatus.getLastRecvTime(toUser.serviceType),
                    MISSED_BATCH, toUser.serviceType);
        }
        // The local last seq is updated only after the gap check, so the check compares against
        // the previous value. A zero seq leaves the stored value unchanged.
        if (toUser.curRecvSeqId != 0) {
            reader.syncStatus.setLastRecvMsg(toUser.serviceType, toUser.sendTime, toUser.curRecvSeqId);
        }

        YYMessage msg = reader.buildMessage(toUser.msgType, toUser.text, toUser.senderUid, chatId, toUser.sendSeqId,
                toUser.curRecvSeqId, toUser.sendTime, false);
        // A message that cannot be built has already been acked and its seq recorded; it is just
        // not saved.
        if (msg == null) {
            return;
        }
        msg.serviceType = toUser.serviceType;
        MessageSaver.getOrCreate(reader.context, reader.userInfo).saveMessage(msg);
    }
}
