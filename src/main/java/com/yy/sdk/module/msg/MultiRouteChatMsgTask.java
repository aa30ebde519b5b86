/*
 * Decodes the payload of an incoming chat push into a YYMessage away from the network thread, then
 * caches it under its sender's chat. The payload is unmarshalled as a little-endian
 * ChatMessageBody, and its text is validated into a message that gets the header fields copied
 * onto it. A decode or validation failure drops the message, leaving only a log entry.
 */
package com.yy.sdk.module.msg;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.imchat.ChatHeaderPacket;
import com.yy.sdk.protocol.imchat.ChatMessageBody;
import com.yy.sdk.util.FileUtil2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class MultiRouteChatMsgTask implements Runnable {
    final OneToOneMsgManager owner;
    final ChatHeaderPacket chatMsg;

    MultiRouteChatMsgTask(final OneToOneMsgManager manager, final ChatHeaderPacket msg) {
        owner = manager;
        chatMsg = msg;
    }

    @Override
    public void run() {
        ChatMessageBody msgBody = new ChatMessageBody();

        // The payload is non-null here because handleMultiRouteChatMsg returns before posting this
        // task when it is null.
        ByteBuffer buffer = ByteBuffer.wrap(chatMsg.header.payload);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        try {
            msgBody.unmarshall(buffer);
        } catch (InvalidProtocolData e) {
            e.printStackTrace();
            return;
        }

        try {
            // The sender's sid is read as unsigned to form the chat id, so a negative int sid maps
            // to a value above 2^31 instead of a negative key.
            long chatId = ChatUtils.toUnsignedLong(chatMsg.header.sid);

            YYMessage message = YYMessage.getInstanceAndValidate(msgBody.text);

            if (message == null) {
                BaseLogger.error("yymeet-message",
                        "One2OneMsgReader.handleMultiRouteChatMsg parse failed:"
                                + msgBody.text);
                return;
            }

            message.uid = chatMsg.header.sid;
            message.chatId = chatId;
            message.seq = chatMsg.header.seq;
            message.direction = 1;
            message.status = 17;
            message.content = msgBody.text;
            message.time = FileUtil2.secToMillis(chatMsg.header.sendTime);
            if (chatMsg.resultCode != 0) {
                message.serverSeq = message.seq;
                message.prevSeq = chatMsg.resultCode;
            }
            owner.msgDispatcher.cacheMessage(chatId, message);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
