/*
 * Turns a batch of offline AppChatMessageData records into YYMessages grouped by chat, then hands
 * each group to the message cache in one call. Each record is decoded, checked by the replay
 * filter, kept only when its sender is an official or public account, and validated. A record that
 * fails any step is skipped and the rest of the batch continues, so one bad record never stops
 * delivery of the others.
 */
package com.yy.sdk.module.msg;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PersonalInfoRate;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.appmsg.AppChatMessageData;
import com.yy.sdk.protocol.imchat.ChatMessageBody;
import com.yy.sdk.util.FileUtil2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class OfflineImTextTask implements Runnable {
    final OneToOneMsgManager owner;
    /**
     * Raw list that run iterates as AppChatMessageData, so an element of any other type fails the
     * cast during iteration.
     */
    final List msgs;

    OfflineImTextTask(final OneToOneMsgManager manager, final List list) {
        owner = manager;
        msgs = list;
    }

    @Override
    public void run() {
        Map<Long, List<YYMessage>> chatMap = new HashMap<Long, List<YYMessage>>();

        for (AppChatMessageData msg : (List<AppChatMessageData>) msgs) {
            if (msg == null || msg.data == null) {
                BaseLogger.error("yymeet-message", "processIMText null msg");
                continue;
            }

            ChatMessageBody packet = new ChatMessageBody();

            ByteBuffer bf = ByteBuffer.wrap(msg.data);
            bf.order(ByteOrder.LITTLE_ENDIAN);

            try {
                packet.unmarshall(bf);
            } catch (InvalidProtocolData e) {
                BaseLogger.errorWithThrowable(
                        "yymeet-message",
                        "processIMText parse failed:", e);
                continue;
            }

            // messages of type 7 skip the duplicate check
            if (YYMessage.typeOfMessage(packet.text) != 7
                    && owner.dupFilter.isDuplicateFrom(180,
                    msg.seq, msg.uid)) {
                // Only messages whose text type is not 7 reach this check. The replay filter uses
                // bucket 180, which the manager's constructor and reset initialise with size 100,
                // and the call passes both the seq and the sender uid.
                BaseLogger.verbose("yymeet-group",
                        "processIMText return for seq is duplicate, seqId:"
                                + msg.seq + ", uid:" + msg.uid);
                continue;
            }

            // Records from ordinary user accounts are dropped here; only official or public
            // accounts continue.
            if (!PersonalInfoRate.isOfficialUid(msg.uid)
                    && !PersonalInfoRate.isPublicUid(msg.uid)) {
                BaseLogger.verbose("yymeet-group",
                        "processIMText return for  not official or pubic account uid="
                                + (msg.uid & 0xffffffffl));
                continue;
            }

            try {
                // The sender uid read as unsigned becomes the chat id, the same conversion the
                // multi-route push path uses.
                long chatId = ChatUtils.toUnsignedLong(msg.uid);
                YYMessage message = YYMessage.getInstanceAndValidate(packet.text);
                if (message == null) {
                    BaseLogger.error("yymeet-message",
                            "One2OneMsgReader.processOfflineIMText parse fail:"
                                    + packet.text);
                    continue;
                }

                message.uid = msg.uid;
                message.chatId = chatId;
                message.seq = msg.seq;
                message.direction = 1;
                message.status = 17;
                message.content = packet.text;
                message.time = FileUtil2.secToMillis(msg.time);
                // A chat id equal to the current user's uid gets status 16, and every other chat
                // keeps 17.
                if (chatId == owner.userInfo.getCurrentUid()) {
                    message.status = 16;
                } else {
                    message.status = 17;
                }

                // Each chat's list is created on first use, so records keep their batch order
                // within a chat.
                if (!chatMap.containsKey(chatId)) {
                    chatMap.put(chatId, new ArrayList<YYMessage>());
                }
                chatMap.get(chatId).add(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // HashMap iteration delivers the chats in no fixed order, although each chat's list keeps
        // arrival order.
        for (Map.Entry<Long, List<YYMessage>> entry : chatMap.entrySet()) {
            owner.msgDispatcher.cacheMessages(entry.getKey(),
                    entry.getValue());
        }
    }
}
