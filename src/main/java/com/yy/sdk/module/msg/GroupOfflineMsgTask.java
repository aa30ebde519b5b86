/*
 * Turns one offline group-message response into stored messages for a single chat, running against
 * a shared GroupMsgCache. It may first add a union message for messages the server did not return.
 * It then walks the payloads, drops repeated timestamps, unknown types, undecodable bodies and
 * messages already stored, and builds YYMessage objects, passing signal payloads to the cache's
 * parser. The batch is saved, the per-chat last-text time is advanced, a check and a fetch are
 * scheduled, and the chat's delayed-task entry is removed.
 */
package com.yy.sdk.module.msg;

import com.yy.iheima.content.GroupDbUtils;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYUnionMessage;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.groupchat.ChatRoomPayload;
import com.yy.sdk.protocol.groupchat.GroupMemberListRes;
import com.yy.sdk.protocol.imchat.ChatMessageBody;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Vector;

class GroupOfflineMsgTask implements Runnable {
    final GroupMsgCache myhost;
    final long chatId;
    final GroupMemberListRes rsp;
    final long unionStarTs;

    GroupOfflineMsgTask(GroupMsgCache groupmsgcache, long id, GroupMemberListRes grpmems, long startTs) {
        super();
        myhost = groupmsgcache;
        chatId = id;
        rsp = grpmems;
        unionStarTs = startTs;
    }

    public void run() {
        long newMsgMaxTS;
        long lastTextMsgTs;
        YYMessage msg;
        ChatMessageBody body;
        YYUnionMessage union;
        // The last text time is read from the database only on first use and then cached in the
        // host's map. The lookup is keyed by the response's appId, while the map is keyed by
        // chatId.
        if (!myhost.lastTextTimes.containsKey(Long.valueOf(chatId))) {
            lastTextMsgTs = GroupDbUtils.getLastTextMsgTs(myhost.context, rsp.appId);
            myhost.lastTextTimes.put(Long.valueOf(chatId), Long.valueOf(lastTextMsgTs));
        }
        lastTextMsgTs =  (myhost.lastTextTimes.get(Long.valueOf(chatId))).longValue();
        newMsgMaxTS = MessageUtils.getLatestTime(myhost.context, chatId);
        // When every message comes from the current account and the message table holds nothing
        // for this chat, no payload becomes a message; timestamps are still collected below.
        boolean needVersionCompatible = myhost.allMessagesFromSelf(rsp) && newMsgMaxTS == 0L;
        BaseLogger.verbose("", (new StringBuilder())
                .append("GroupMsgReader handleGetGroupOfflineMessageRes chatId(").append(chatId).append(") lastTextMsgTs(")
                .append(lastTextMsgTs).append(") curMaxTsInMsgTable(").append(newMsgMaxTS).append(") needVersionCompatible(")
                .append(needVersionCompatible).append(")").toString());

        Vector<YYMessage> msgList = new Vector();
        long sendTimeStamp = 0L;
        // The response's timestamp field is used as a total count here. With 30 and 20 returned
        // members, 10 are missing, and one union message spans from unionStarTs to the first
        // returned member's time.
        int missingCount = rsp.timestamp - rsp.members.size();
        if(unionStarTs != 0L && missingCount > 0 && rsp.timestamp > 0 && rsp.members.size() > 0) {
            union = new YYUnionMessage();
            union.startTs = unionStarTs;
            union.endTs = rsp.members.get(0).timestamp;
            union.total = missingCount;
            union.totalMsgs = missingCount;
            union.uid = myhost.account.getUid();
            union.chatId = chatId;
            union.direction = 1;
            union.genMessageText();
            BaseLogger.verbose("", (new StringBuilder())
                    .append("GroupMsgCache unionMsg sid:").append(rsp.appId & 0xFFFFFFFFL).append(", ").append(union.toString()).toString());
            // Status 16 is used when this chat is the one currently open, 17 otherwise; the union
            // is added only if no equal union is already stored.
            union.status = union.chatId == myhost.chatSession.getCurrentChatId() ? 16 : 17;
            if (!MessageUtils.hasUnionMessage(myhost.context, union))
                msgList.add(union);
        }

        Vector<Long> timestampList = new Vector();
        for (ChatRoomPayload chatPayload : rsp.members) {
            // Only the first payload at a given timestamp is kept.
            if (timestampList.contains(chatPayload.timestamp)) {
                BaseLogger.verbose("", (new StringBuilder())
                        .append("GroupMsgCache ignore sid:").append(rsp.appId & 0xFFFFFFFFL)
                        .append(", sendTime:").append(chatPayload.timestamp).toString());
                continue;
            }

            // Ends as the timestamp of the last non-duplicate payload, even if that payload is
            // dropped later, and drives the last-text update after saving.
            sendTimeStamp = chatPayload.timestamp;
            timestampList.add(Long.valueOf(sendTimeStamp));

            if (chatPayload.payload != null && !needVersionCompatible) {
                // opType values above 5 are skipped. Type 5 is read as a raw string in the
                // platform default charset; lower types are unmarshalled as a little-endian
                // ChatMessageBody and skipped if malformed.
                if (chatPayload.opType > 5) {
                    BaseLogger.error("", (new StringBuilder())
                            .append("GroupMsgReader handleGetGroupChatOfflineMessageRes msgtype(")
                            .append((int) chatPayload.opType).append(") unknown.").toString());
                    continue;
                }

                int signalFlag = 0;
                if (chatPayload.opType == 5)
                    signalFlag = 1;
                String msgText = null;
                if (signalFlag != 0)
                {
                    String msgTextByte = new String(chatPayload.payload);
                    msgText = msgTextByte;
                } else
                {
                    body = new ChatMessageBody();
                    try {
                        ByteBuffer buf = ByteBuffer.wrap(chatPayload.payload);
                        buf.order(ByteOrder.LITTLE_ENDIAN);
                        body.unmarshall(buf);
                        msgText = body.text;
                    } catch (InvalidProtocolData e) {
                        e.printStackTrace();
                        continue;
                    }
                }

                // A message from the same sender at the same time already in the database is
                // logged and not saved again.
                if (MessageUtils.existsAtTime(myhost.context, chatPayload.appId, chatPayload.timestamp)) {
                    BaseLogger.verbose("", (new StringBuilder())
                            .append("GroupMsgCache handleGetGroupOfflineMessageRes ignore msg chatId:")
                            .append(chatId).append(", sender:").append(chatPayload.appId)
                            .append(", lastTextMsgTs:").append(lastTextMsgTs)
                            .append(", sendTime:").append(chatPayload.timestamp)
                            .append(", message:").append(msgText).toString());
                    
                } else
                    try {
                        msg = YYMessage.getInstanceAndValidate(msgText);
                        if (msg == null) {
                            BaseLogger.error("", (new StringBuilder())
                                    .append("GroupMsgCache.handleGetGroupChatOfflineMessageRes parse fail:").append(msgText).toString());
                            continue;
                        }

                        if (chatPayload.opType == 5)
                            msg.setSignalMsg(true);
                        msg.uid = chatPayload.appId;
                        msg.chatId = chatId;
                        msg.direction = 1;
                        msg.status = 17;
                        msg.content = msgText;
                        msg.signalData = chatPayload.payload;
                        msg.time = chatPayload.timestamp;
                        msg.seq = chatPayload.timestamp;
                        if(msg.isSignalMsg()) {
                            // Signal messages are replaced by what the host's signal parser builds
                            // from the raw payload, and they skip the direction check below; a
                            // null result is dropped.
                            msg = myhost.parseSignalMessage(msg.signalData, false);
                            if(msg != null)
                                msgList.add(msg);
                            continue;
                        }

                        // Messages sent by the current account are marked outgoing (direction 0).
                        if (chatPayload.appId == myhost.account.getUid())
                            msg.direction = 0;
                        msgList.add(msg);
                    } catch (Exception e) {
                        // Any other failure drops only this payload.
                        e.printStackTrace();
                    }
            }
        }

        myhost.messageSaver.saveMessages(msgList);
        // The cached last text time only moves forward.
        if ((sendTimeStamp != 0L) && (lastTextMsgTs < sendTimeStamp))
            myhost.lastTextTimes.put(Long.valueOf(chatId), Long.valueOf(sendTimeStamp));
        myhost.scheduleCheck(chatId);
        myhost.scheduleFetch(chatId);
        myhost.delayedTasks.remove(Long.valueOf(chatId));
        return;
    }
}
