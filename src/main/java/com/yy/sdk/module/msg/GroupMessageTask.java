/*
 * Processes one pushed group chat message on a worker thread. It first records the push's sid and
 * timestamp with the group module, then decodes the payload, acknowledges the push when its group
 * flag is 1, parses the text into a YYMessage and passes it to the manager's message cache. Type 5
 * payloads are taken as raw text and marked as signal messages, while lower types are unmarshalled
 * as a little-endian ChatMessageBody. Decode and parse failures end the task after logging.
 */
package com.yy.sdk.module.msg;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.groupchat.GroupIdReq;
import com.yy.sdk.protocol.groupchat.GroupMsgPush;
import com.yy.sdk.protocol.imchat.ChatMessageBody;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class GroupMessageTask implements Runnable {
    final GroupMsgManager manager;
    final GroupMsgPush groupMsg;

    GroupMessageTask(GroupMsgManager manager, GroupMsgPush groupMsg) {
        this.manager = manager;
        this.groupMsg = groupMsg;
    }

    public void run() {
        String content;
        GroupIdReq msgAck;
        YYMessage msg;
        // Masking with 4294967295L logs the values as unsigned 32-bit numbers, so a value of -1 is
        // printed as 4294967295.
        BaseLogger.verbose("yymeet-message", "GroupMsgReader handleGroupMessage sid:" + (this.groupMsg.sid & 4294967295L) + ", timestamp:" + (this.groupMsg.timestamp & 4294967295L));
        // This runs before the null-content and type checks, so the last seq is updated even for
        // pushes that are then dropped.
        this.manager.groupModule.updateLastSeq(this.groupMsg.sid, this.groupMsg.timestamp);
        if (this.groupMsg.content != null) {
            // The byte comparison is signed, so only types 6 to 127 end here.
            if (this.groupMsg.msgType > (byte) 5) {
                BaseLogger.error("yymeet-group", "GroupMsgReader handleGroupMessage return for msgtype(" + this.groupMsg.msgType + ") unknown.");
                return;
            }
            // type 5 carries the text directly; other types wrap it in a chat body
            boolean jsonMsg = this.groupMsg.msgType == (byte) 5;
            if (jsonMsg) {
                // Decoded with the platform default charset.
                content = new String(this.groupMsg.content);
            } else {
                ChatMessageBody chatBody = new ChatMessageBody();
                try {
                    ByteBuffer buffer = ByteBuffer.wrap(this.groupMsg.content);
                    buffer.order(ByteOrder.LITTLE_ENDIAN);
                    chatBody.unmarshall(buffer);
                    content = chatBody.text;
                } catch (InvalidProtocolData e) {
                    e.printStackTrace();
                    return;
                }
            }
            // The ack goes out before YYMessage parsing, so a push whose text then fails to parse
            // is still acknowledged.
            if (this.groupMsg.groupFlag == 1) {
                msgAck = new GroupIdReq();
                msgAck.uid = this.groupMsg.sid;
                msgAck.appId = this.groupMsg.timestamp;
                msgAck.groupId = this.groupMsg.time;
                this.manager.sendGroupChatMessageAck(msgAck);
            }
            try {
                long chatId = ChatUtils.packIds(this.groupMsg.sid, this.groupMsg.timestamp);
                msg = YYMessage.getInstanceAndValidate(content);
                if (msg == null) {
                    BaseLogger.error("yymeet-message", "GroupMsgReader.handleGroupMessage parse fail:" + content);
                    return;
                }
                if (this.groupMsg.msgType == (byte) 5) {
                    msg.setSignalMsg(true);
                }
                msg.uid = this.groupMsg.uid;
                msg.chatId = chatId;
                msg.direction = 1;
                msg.status = 17;
                msg.content = content;
                msg.time = this.groupMsg.time;
                msg.groupPreTime = this.groupMsg.preTime;
                msg.groupFlag = this.groupMsg.groupFlag;
                msg.seq = this.groupMsg.preTime;
                // Pushes whose uid equals the logged-in user's uid are not added to the cache.
                if (this.groupMsg.uid != this.manager.config.getUid()) {
                    this.manager.cache.addGroupMessage(msg, chatId);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
