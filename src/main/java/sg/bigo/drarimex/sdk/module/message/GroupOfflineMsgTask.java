/*
 * Turns one page of offline group messages from the server into stored messages for a chat, then
 * moves the chat's cached last-text timestamp forward. Each record is first deduplicated by send
 * time within the page and then by sender and time against the message table. It is then decoded,
 * either as plain text for type 5 or as a little-endian ChatRecordInfo otherwise, and parsed into
 * a YYMessage. The batch is saved in one call, after which the owner posts the group task,
 * requests a further sync and drops the chat's delayedTasks entry.
 */
package sg.bigo.drarimex.sdk.module.message;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collection;
import java.util.Vector;

import sg.bigo.drarimex.iheima.content.GroupDBUtils;
import sg.bigo.drarimex.iheima.content.MessageUtils;
import sg.bigo.drarimex.iheima.content.ServerHistoryUtils;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupChatMessage;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupOfflineResult;
import sg.bigo.drarimex.sdk.protocol.imchat.ChatRecordInfo;

class GroupOfflineMsgTask implements Runnable {
    final long chatId;
    final GroupOfflineResult groupResult;
    final GroupMsgCache owner;
    final long pageOffset;

    GroupOfflineMsgTask(GroupMsgCache groupMsgCache, long chatId, GroupOfflineResult groupOfflineResult, long pageOffset) {
        this.owner = groupMsgCache;
        this.chatId = chatId;
        this.groupResult = groupOfflineResult;
        this.pageOffset = pageOffset;
    }

    @Override
    public void run() {
        long lastTextMsgTs = 0;
        // The stored last-text timestamp is read from the database only once per chat, and later
        // pages use the value cached in lastTextTimes, so the get below never returns null.
        if (!this.owner.lastTextTimes.containsKey(Long.valueOf(this.chatId))) {
            long storedTs = GroupDBUtils.getLastTextMsgTs(this.owner.context, this.groupResult.sid);
            this.owner.lastTextTimes.put(Long.valueOf(this.chatId), Long.valueOf(storedTs));
        }
        long lastTextTs = (this.owner.lastTextTimes.get(Long.valueOf(this.chatId))).longValue();
        long curMaxTs = MessageUtils.getLatestTimeOfChat(this.owner.context, this.chatId);
        // This is true only when the result passes isSelfOnly and the chat's latest message time
        // is zero. In that case every record's content is skipped below, though its send time is
        // still tracked.
        boolean needVersionCompatible = this.owner.isSelfOnly(this.groupResult) && curMaxTs == 0;
        // When the chat's latest message time is zero, its server-history rows are deleted as
        // well.
        if (curMaxTs == 0) {
            ServerHistoryUtils.deleteByChatId(this.owner.context, this.chatId);
        }
        LevelLogUtil.verbose("xhalo-group", "GroupMsgReader handleGetGroupOfflineMessageRes chatId(" + this.chatId + ") lastTextMsgTs(" + lastTextTs + ") curMaxTsInMsgTable(" + curMaxTs + ") needVersionCompatible(" + needVersionCompatible + ")");
        Vector<YYMessage> messages = new Vector();
        int rest = this.groupResult.total - this.groupResult.messages.size();
        if (this.pageOffset == 0 || rest <= 0 || this.groupResult.total <= 0) {
        }
        Vector<Long> downloadTimes = new Vector();
        for (GroupChatMessage record : this.groupResult.messages) {
            // Records that repeat a send time within one page are skipped, so the first record
            // with a given time wins.
            if (downloadTimes.contains(Long.valueOf(record.sendTime))) {
                LevelLogUtil.verbose("xhalo-message", "GroupMsgCache ignore sid:" + (4294967295L & ((long) this.groupResult.sid)) + ", sendTime:" + record.sendTime);
            } else {
                // After the loop this holds the send time of the last distinct record in the page,
                // whether or not that record was decoded and saved.
                lastTextMsgTs = record.sendTime;
                downloadTimes.add(Long.valueOf(lastTextMsgTs));
                if (!(record.content == null || needVersionCompatible)) {
                    // Types above 5 are logged and dropped. Type 5 content becomes the text as it
                    // is, and any lower type is unmarshalled as a ChatRecordInfo.
                    if (record.msgType > 5) {
                        LevelLogUtil.error("xhalo-group", "GroupMsgReader handleGetGroupChatOfflineMessageRes msgtype(" + (int) record.msgType + ") unknown.");
                    } else {
                        boolean isSignalMsg = record.msgType == 5;
                        String message;
                        if (isSignalMsg) {
                            message = new String(record.content);
                        } else {
                            ChatRecordInfo object = new ChatRecordInfo();
                            try {
                                ByteBuffer buff = ByteBuffer.wrap(record.content);
                                buff.order(ByteOrder.LITTLE_ENDIAN);
                                object.unmarshall(buff);
                                message = object.message;
                            } catch (InvalidProtocolData e) {
                                e.printStackTrace();
                                // A record that fails to unmarshal is skipped, but its send time
                                // stays in downloadTimes.
                                continue;
                            }
                        }
                        // A message already stored for the same sender and send time is not added
                        // again, so a page that overlaps stored messages creates no duplicate
                        // rows.
                        if (MessageUtils.existsByTimeAndUid(this.owner.context, record.uid, record.sendTime)) {
                            LevelLogUtil.verbose("xhalo-message", "GroupMsgCache handleGetGroupOfflineMessageRes ignore msg chatId:" + this.chatId + ", sender:" + record.uid + ", lastTextMsgTs:" + lastTextTs + ", sendTime:" + record.sendTime + ", message:" + message);
                        } else {
                            try {
                                YYMessage msg = YYMessage.getInstanceAndValidate(message);
                                if (msg == null) {
                                    LevelLogUtil.error("xhalo-message", "GroupMsgCache.handleGetGroupChatOfflineMessageRes parse fail:" + message);
                                } else {
                                    if (record.msgType == 5) {
                                        msg.setSignalMsg(true);
                                    }
                                    msg.uid = record.uid;
                                    msg.chatId = this.chatId;
                                    msg.direction = 1;
                                    msg.status = 17;
                                    msg.content = message;
                                    msg.signalData = record.content;
                                    msg.time = record.sendTime;
                                    // seq is the current time in milliseconds, cut to an int.
                                    msg.seq = (int) System.currentTimeMillis();
                                    YYMessage yymsg;
                                    // A signal message is replaced by what parseSignalMessage
                                    // builds from its raw content, and nothing is added when that
                                    // returns null. Other messages keep direction 1 unless the
                                    // sender is the current user, which sets direction 0.
                                    if (msg.isSignalMsg()) {
                                        yymsg = this.owner.parseSignalMessage(msg.signalData, false);
                                        if (yymsg != null) {
                                            messages.add(yymsg);
                                        }
                                    } else {
                                        if (record.uid == this.owner.config.getUid()) {
                                            msg.direction = 0;
                                        }
                                        messages.add(msg);
                                    }
                                    // The stat listener counts each received message whose
                                    // direction is still 1. For signal records this checks the
                                    // original msg, not the parsed one.
                                    if (this.owner.statListener != null && msg.direction == 1) {
                                        this.owner.statListener.reportGroupMsg(this.chatId, 1);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        this.owner.messageStore.saveMessages(messages);
        // The cached timestamp only moves forward. A page that yields no send time, or whose last
        // send time is not newer, leaves it unchanged.
        if (!(lastTextMsgTs == 0 || lastTextTs >= lastTextMsgTs)) {
            this.owner.lastTextTimes.put(Long.valueOf(this.chatId), Long.valueOf(lastTextMsgTs));
        }
        // These calls run even for an empty page, so sync goes on and the chat's delayedTasks
        // entry is cleared each time.
        this.owner.postGroupTask(this.chatId);
        this.owner.requestGroupSync(this.chatId);
        this.owner.delayedTasks.remove(Long.valueOf(this.chatId));
    }
}
