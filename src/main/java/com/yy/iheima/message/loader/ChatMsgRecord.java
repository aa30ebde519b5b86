/*
 * Keeps one chat's list-row fields and an in-memory window of its recent messages, and reports
 * each change to that window as a MsgChangeSet. The cursor constructor fills the fields by column
 * index and seeds the window with the row's message. addOrUpdateMsgs merges incoming messages into
 * the ordered list, drops anything at or before the newest union message, advances latestMsg and
 * trims chats that are not active. changeMsgState, removeMsg and clearMsg edit the same list.
 * latestMsg drives refreshChatName and refreshSenderName, and msgsValid records whether at least
 * 10 messages were cached at the last add or remove.
 */
package com.yy.iheima.message.loader;

import android.database.Cursor;
import android.text.TextUtils;

import com.yy.iheima.chat.message.AlbumUploadManager;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYExpandMessage;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYUnionMessage;
import com.yy.iheima.datatypes.YYVoiceMessage;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.message.MessageNameEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ChatMsgRecord {
    public String chatName;
    public String nickName;
    public long chatId;
    public int senderUid;
    public String avatar;
    public String alias;
    public String memberName;
    public boolean pinned;
    public boolean notifyOn = true;
    public int unreadCount;
    public String extraInfo;
    public long lastReadId;
    public String draft;
    public String groupName;
    public long sortKey;
    public boolean flagged = false;
    public String originName;
    public String originAvatar;
    public String contactName;
    public String contactAvatar;
    public String contactExtra;
    public YYMessage latestMsg;
    /**
     * Ordered oldest to newest: by id in group or discuss chats, by time otherwise, as the
     * insertion pass of addOrUpdateMsgs keeps it. Every method that walks or edits it locks on the
     * list itself.
     */
    private final List<YYMessage> msgs = new LinkedList<YYMessage>();
    ChatMsgManager manager;
    /**
     * Set true only by addOrUpdateMsgs when a non-active chat still holds 10 or more messages
     * after trimming; cleared when removeMsg leaves fewer than 10 and by clearMsg.
     */
    private boolean msgsValid;
    /**
     * Upper bound used by trimMsgs; with the default of 0, a trim removes every leading message
     * that has a positive id.
     */
    private int saveMaxSize = 0;

    public ChatMsgRecord(ChatMsgManager manager2) {
        manager = manager2;
    }

    public ChatMsgRecord(final ChatMsgManager manager2, final Cursor cursor) {
        manager = manager2;
        // Column 5 holds the serialized content and column 6 the message time; the content is
        // parsed into the matching message subtype.
        String dbContent = cursor.getString(5);
        long curMaxMsgTime = cursor.getLong(6);
        chatId = cursor.getLong(2);
        senderUid = cursor.getInt(3);
        YYMessage msg = YYMessage.getInstance(dbContent);
        msg.id = cursor.getLong(1);
        msg.chatId = chatId;
        msg.uid = senderUid;
        // 0 marks a message sent by the current user, 1 one that was received.
        msg.direction = senderUid == manager2.getMyUid() ? 0 : 1;
        msg.status = cursor.getInt(4);
        msg.content = dbContent;
        msg.time = curMaxMsgTime;
        // A nonzero time seeds the cache directly; with time 0, only a union message triggers the
        // lookup below, and any other message is not cached.
        if (curMaxMsgTime != 0) {
            addOrUpdateMsg(msg);
        } else if (msg instanceof YYUnionMessage) {
            // Each step asks the database for the message before the current one's time, so the
            // walk ends at the first non-union message or at null.
            while (msg != null && msg instanceof YYUnionMessage) {
                msg = MessageUtils.getLastMessageBefore(manager2.getContext(), chatId, msg.time);
            }
            if (msg != null) {
                addOrUpdateMsg(msg);
            }
        }
        groupName = cursor.getString(7);
        pinned = cursor.getInt(8) == 1;

        // For composite ids only bit 0x80000 of column 9 mutes the chat, while for other chats any
        // nonzero value does; for example, 1 leaves a composite chat on but mutes any other chat.
        if (ChatUtils.isCompositeId(chatId)) {
            notifyOn = (cursor.getInt(9) & 0x80000) == 0;
        } else
            notifyOn = cursor.getInt(9) == 0;

        unreadCount = cursor.getInt(10);

        // For composite ids extraInfo stays null.
        if (!ChatUtils.isCompositeId(chatId))
            extraInfo = cursor.getString(11);

        nickName = cursor.getString(13);
        avatar = cursor.getString(12);
        alias = cursor.getString(18);

        originName = cursor.getString(14);
        originAvatar = cursor.getString(15);

        memberName = cursor.getString(20);

        sortKey = cursor.getLong(19);
        flagged = (cursor.getInt(21) == 1);
        lastReadId = cursor.getLong(22);
        draft = cursor.getString(23);
        contactName = cursor.getString(24);
        contactAvatar = cursor.getString(25);
        contactExtra = cursor.getString(26);
        msgsValid = false;
    }

    public boolean isMsgsValid() {
        BaseLogger.verbose("ChatMsgManager_Record", "mIsMsgsValid=" + msgsValid);
        return msgsValid;
    }

    /**
     * @return the firstMsg
     */
    public YYMessage getFirstMsg() {
        return !msgs.isEmpty() ? msgs.get(0) : null;
    }

    /**
     * @return the lastMsg
     */
    public YYMessage getLastMsg() {
        return !msgs.isEmpty() ? msgs.get(msgs.size() - 1) : null;
    }

    public YYMessage getLatestMsg() {
        // Falls back to the manager's placeholder so callers never receive null from this method.
        return latestMsg != null ? latestMsg : manager.getEmptyMsg(chatId);
    }

    /**
     * Used only in search mode. In group or discuss chats it compares ids and ignores ids of 0 or
     * less; in other chats it compares times. It replaces latestMsg only on a strictly greater
     * value and returns whether it did.
     */
    public boolean updateLatestMsg(final YYMessage msg) {
        boolean changed = false;
        if (!manager.isSearchMode(chatId)) {
            BaseLogger.error("ChatMsgManager_Record",
                    "updateLatestMsgOnlyInSearchMode chatId=" + chatId + ", not in search mode");
        } else if (msg == null) {
            BaseLogger.error("ChatMsgManager_Record",
                    "updateLatestMsgOnlyInSearchMode message is null.");
        } else if (msg.chatId != chatId) {
            BaseLogger.error("ChatMsgManager_Record", "updateLatestMsgOnlyInSearchMode chatId="
                    + chatId + ", message.chatId=" + msg.chatId);
        } else if (ChatUtils.isGroupOrDiscussId(chatId)) {
            if (msg.id <= 0) {
                BaseLogger.error("ChatMsgManager_Record",
                        "updateLatestMsgOnlyInSearchMode isOfficialOrPublicChatId message.id="
                                + msg.id);
            } else if (latestMsg == null || latestMsg.id < msg.id) {
                latestMsg = msg;
                changed = true;
            }
        } else {
            if (latestMsg == null || latestMsg.time < msg.time) {
                latestMsg = msg;
                changed = true;
            }
        }
        return changed;
    }

    public boolean updateLatestMsgs(final List<YYMessage> msgs) {
        boolean changed = false;
        if (!manager.isSearchMode(chatId)) {
            BaseLogger.error("ChatMsgManager_Record",
                    "updateLatestMsgOnlyInSearchMode chatId=" + chatId + ", not in search mode");
        } else {
            if (msgs != null && !msgs.isEmpty()) {
                for (YYMessage msg : msgs) {
                    // Once any message replaces the latest, the result stays true for the rest of
                    // the loop.
                    changed = updateLatestMsg(msg) ? true : changed;
                }
            }

            BaseLogger.verbose("ChatMsgManager_Record",
                    "updateLatestMsgOnlyInSearchMode, update=" + changed);
        }
        return changed;
    }

    public int getMsgCount() {
        return msgs.size();
    }

    public void setMsgsValid(boolean isMsgsValid) {
        BaseLogger.verbose("ChatMsgManager_Record",
                "setMsgsValid mIsMsgsValid=" + msgsValid + ", valid=" + isMsgsValid);
        msgsValid = isMsgsValid;
    }

    /**
     * @return the mSaveMaxMsgSize
     */
    public int setSaveMaxMsgSize(int size) {
        // Negative sizes are clamped, so -5 stores and returns 0.
        saveMaxSize = size >= 0 ? size : 0;
        BaseLogger.verbose("ChatMsgManager_Record", "setSaveMaxMsgSize size=" + size
                + ", result siz=" + saveMaxSize);
        return saveMaxSize;
    }

    /**
     * @return the mSaveMaxMsgSize
     */
    public int getSaveMaxMsgSize() {
        BaseLogger.verbose("ChatMsgManager_Record",
                "getSaveMaxMsgSize mSaveMaxMsgSize=" + saveMaxSize);
        return saveMaxSize;
    }

    /**
     * Copies the status onto the first cached message that matches and onto latestMsg. The cached
     * instance, not the argument, goes into addedMsgs.
     */
    public MsgChangeSet changeMsgState(YYMessage message) {
        BaseLogger.verbose("ChatMsgManager_Record", "setMsgStateChange");
        MsgChangeSet changeSet = new MsgChangeSet();
        if (message == null) {
            BaseLogger.error("ChatMsgManager_Record", "setMsgStateChange message is null.");
        } else {
            synchronized (msgs) {
                for (YYMessage crtmsg : msgs) {
                    if (MessageUtils.isSameMessage(crtmsg, message)) {
                        crtmsg.status = message.status;
                        changeSet.addedMsgs.add(crtmsg);
                        break;
                    }
                }
            }

            // latestMsg may be a separate object from the cached entry, so it is updated on its
            // own.
            if (latestMsg != null && MessageUtils.isSameMessage(latestMsg, message)) {
                latestMsg.status = message.status;
                changeSet.latestChanged = true;
            }
        }
        return changeSet;
    }

    /**
     * Returns null for a null message, whereas addOrUpdateMsgs returns an empty change set for
     * empty input.
     */
    public MsgChangeSet addOrUpdateMsg(final YYMessage message) {
        BaseLogger.verbose("ChatMsgManager_Record", "addOrUpdateMsg");
        MsgChangeSet changeSet = null;
        if (message == null) {
            BaseLogger.verbose("ChatMsgManager_Record", "addOrUpdateMsg, message is null.");
        } else {
            List<YYMessage> msgList = new ArrayList<YYMessage>();
            msgList.add(message);
            changeSet = addOrUpdateMsgs(msgList);
        }

        return changeSet;
    }

    /**
     * Works in two passes under the list lock. The first pass matches each incoming message
     * against the cache, updates matches in place or queues them for reinsertion, and queues
     * unknown ones. The second inserts the queued messages in sorted order. The method then
     * advances latestMsg and trims if the chat is not active.
     */
    public MsgChangeSet addOrUpdateMsgs(final Collection<YYMessage> msgs) {
        BaseLogger.verbose("ChatMsgManager_Record", "addOrUpdateMsgs");
        MsgChangeSet changeSet = new MsgChangeSet();
        if (msgs != null && !msgs.isEmpty()) {
            synchronized (this.msgs) {
                Iterator<YYMessage> iterator = null;
                List<YYMessage> newMsgs = new ArrayList<YYMessage>();
                YYUnionMessage unionMsg = null;
                for (YYMessage newMsg : msgs) {
                    // Messages from another chat are logged and skipped; they are never cached.
                    if (newMsg.chatId != chatId) {
                        BaseLogger.error("ChatMsgManager_Record",
                                "addOrUpdateMsgs msg, " + newMsg.toString() + " not correct chatId.");
                        continue;
                    }
                    BaseLogger.debug("ChatMsgManager_Record", "addOrUpdateMsgs msg[msgId="
                            + newMsg.id + ", uid=" + newMsg.uid + ", seq=" + newMsg.seq
                            + ", time=" + newMsg.time + ", status=" + newMsg.status);

                    if (newMsg instanceof YYUnionMessage) {
                        // Keeps the newest union message seen so far in input order, so earlier
                        // inputs are pruned against an older union than later ones.
                        if (unionMsg == null) {
                            unionMsg = (YYUnionMessage) newMsg;
                        } else if (((YYUnionMessage) newMsg).time > unionMsg.time) {
                            unionMsg = (YYUnionMessage) newMsg;
                        }
                    }

                    boolean isNewMsg = true;
                    // cached messages not newer than the latest union message are dropped
                    List<YYMessage> needRemoveMsgs = new ArrayList<YYMessage>();
                    iterator = this.msgs.iterator();
                    while (iterator.hasNext()) {
                        YYMessage crtMsg = iterator.next();
                        if (unionMsg != null && crtMsg.time <= unionMsg.time) {
                            needRemoveMsgs.add(crtMsg);
                        } else if (MessageUtils.isSameMessage(newMsg, crtMsg)) {
                            BaseLogger.verbose(
                                    "ChatMsgManager_Record",
                                    "addOrUpdateMsgs, find msg exsit. msg.id=" + newMsg.id
                                            + ", msg.seq=" + newMsg.seq + ", msg.uid="
                                            + newMsg.uid + ", msg.status=" + newMsg.status +
                                            ", msg.time=" + newMsg.time + ", cacheMsg.id="
                                            + crtMsg.id + ", cacheMsg.seq=" + crtMsg.seq +
                                            ", cacheMsg.uid=" + crtMsg.uid + "cacheMsg.status="
                                            + crtMsg.status + ", cacheMsg.time=" + crtMsg.time);
                            // The matched cached entry takes the incoming seq and id.
                            crtMsg.seq = newMsg.seq;
                            isNewMsg = false;
                            if (crtMsg.id != newMsg.id) {
                                crtMsg.id = newMsg.id;
                                // When a voice message in the active chat gets a new id, a
                                // main-thread task rewrites its stored content under that id.
                                if (crtMsg instanceof YYVoiceMessage
                                        && this.chatId == manager.getActiveChatId()) {
                                    final YYVoiceMessage vmsg = (YYVoiceMessage) crtMsg;
                                    ThreadUtil.getMainHandler().post(new VoiceMsgUpdateTask(this, vmsg));
                                }
                            }
                            // Entries with status 3 keep their status and content; only seq and id
                            // change.
                            if (crtMsg.status != 3) {
                                // Group or discuss chats swap in the incoming instance: the cached
                                // one is removed and the new one is queued for sorted reinsertion.
                                if (ChatUtils.isGroupOrDiscussId(chatId)) {
                                    changeSet.addedMsgs.add(newMsg);
                                    iterator.remove();
                                    newMsgs.add(newMsg);
                                } else {
                                    if (newMsg.status != crtMsg.status) {
                                        crtMsg.status = newMsg.status;
                                        changeSet.addedMsgs.add(newMsg);
                                    }

                                    if (!TextUtils.equals(newMsg.content, crtMsg.content)) {
                                        crtMsg.content = newMsg.content;
                                        changeSet.addedMsgs.add(newMsg);
                                    }

                                    // A changed time means the position may change, so the entry
                                    // is removed and the incoming instance reinserted by time.
                                    if (newMsg.time != crtMsg.time) {
                                        changeSet.addedMsgs.add(newMsg);
                                        iterator.remove();
                                        newMsgs.add(newMsg);
                                    }
                                }
                            }

                            // Without a union message the scan stops at the first match; with one
                            // it continues so that every older entry is collected.
                            if (unionMsg == null) {
                                break;
                            }
                        }
                    }
                    // Removal happens after the iteration, because changing the list outside the
                    // iterator during the loop would break it.
                    this.msgs.removeAll(needRemoveMsgs);

                    if (isNewMsg) {
                        changeSet.newMsgs.add(newMsg);
                        newMsgs.add(newMsg);
                    }
                }

                for (YYMessage newMsg : newMsgs) {
                    int position = -1;
                    boolean exsit = false;
                    // Uses the final union message. For example, with a union at time 100, a
                    // queued message at time 90 is not inserted, and if it was an update it is
                    // reported as removed instead.
                    if (unionMsg != null && newMsg.time <= unionMsg.time) {
                        changeSet.newMsgs.remove(newMsg);
                        if (changeSet.addedMsgs.remove(newMsg)) {
                            changeSet.removedMsgs.add(newMsg);
                        }
                    } else if (this.msgs.isEmpty()) {
                        BaseLogger.verbose("ChatMsgManager_Record",
                                "addOrUpdateMsgs, add mCacheMsgs is empty.");
                        this.msgs.add(newMsg);
                    } else {
                        // Walks back from the tail and stops at the first entry with a smaller id
                        // (group or discuss) or an earlier time, so that the message is inserted
                        // right after it. With times [10,20,30] and a new 25, the walk stops at
                        // 20, and position 1+1=2 gives [10,20,25,30]; if nothing is older,
                        // position ends at -1+1=0.
                        for (position = this.msgs.size() - 1; position >= 0; position--) {
                            YYMessage crtMsg = this.msgs.get(position);
                            // Guards against inserting the same message twice, for example when it
                            // appears twice in the input.
                            if (MessageUtils.isSameMessage(crtMsg, newMsg)) {
                                BaseLogger.verbose("ChatMsgManager_Record",
                                        "addOrUpdateMsgs, add newMsg exsit. newMsg.id="
                                                + newMsg.id + ", newMsg.seq=" + newMsg.seq +
                                                ", newMsg.uid=" + newMsg.uid + ", newMsg.status="
                                                + newMsg.status + ", newMsg.time=" + newMsg.time +
                                                "cacheMsg.id=" + crtMsg.id + ", cacheMsg.seq="
                                                + crtMsg.seq + ", cacheMsg.uid=" + crtMsg.uid +
                                                ", cacheMsg.status=" + crtMsg.status +
                                                ", cacheMsg.time=" + crtMsg.time);
                                exsit = true;
                                break;
                            }

                            if (ChatUtils.isGroupOrDiscussId(chatId)) {
                                if (newMsg.id > crtMsg.id) {
                                    break;
                                }
                            } else if (newMsg.time > crtMsg.time) {
                                break;
                            }

                        }

                        if (!exsit) {
                            position++;
                            BaseLogger.verbose("ChatMsgManager_Record",
                                    "addOrUpdateMsgs add newMsg, postion=" + position
                                            + ", newMsg.id=" + newMsg.id + ", newMsg.seq = "
                                            + newMsg.seq + ", newMsg.uid=" + newMsg.uid + ", newMsg.status="
                                            + newMsg.status + ", newMsg.time=" + newMsg.time);
                            this.msgs.add(position, newMsg);
                        }
                    }
                }

                // latestMsg advances only when the list tail is strictly newer by id or time, and
                // each advance refreshes the chat name from the new latest message.
                YYMessage lastMessage = !this.msgs.isEmpty() ? this.msgs.get(this.msgs.size() - 1)
                        : null;
                if (lastMessage != null) {
                    if (ChatUtils.isGroupOrDiscussId(chatId)) {
                        if (latestMsg == null || lastMessage.id > latestMsg.id) {
                            latestMsg = lastMessage;
                            changeSet.latestChanged = true;
                            refreshChatName();
                        }
                    } else {
                        if (latestMsg == null || lastMessage.time > latestMsg.time) {
                            latestMsg = lastMessage;
                            changeSet.latestChanged = true;
                            refreshChatName();
                        }
                    }
                }
                // An in-place update to the message that is already latest also counts as a latest
                // change.
                if (!changeSet.latestChanged && latestMsg != null) {
                    for (YYMessage addedMsg : changeSet.addedMsgs) {
                        if (MessageUtils.isSameMessage(latestMsg, addedMsg)) {
                            changeSet.latestChanged = true;
                            break;
                        }
                    }
                }

                // A removed message counts as a latest change only when it matches the current
                // tail, has latestMsg's id and that id is positive.
                if (!changeSet.latestChanged && latestMsg != null) {
                    for (YYMessage crtMsg : changeSet.removedMsgs) {
                        if (MessageUtils.isSameMessage(lastMessage, crtMsg)) {
                            if (latestMsg.id == crtMsg.id) {
                                if (crtMsg.id > 0) {
                                    changeSet.latestChanged = true;
                                    break;
                                }
                            }
                        }
                    }
                }

                // The active chat is never trimmed here; other chats are cut to saveMaxSize and
                // marked valid if 10 or more messages remain.
                if (manager.getActiveChatId() != chatId) {
                    MsgChangeSet trimChangeSet = trimMsgs();
                    changeSet.removedMsgs.addAll(trimChangeSet.removedMsgs);
                    if (this.msgs.size() >= 10) {
                        setMsgsValid(true);
                    }
                }
            }
        } else {
            BaseLogger.verbose("ChatMsgManager_Record",
                    "addOrUpdateMsgs, msgs is null or empty.");
        }
        return changeSet;
    }

    /**
     * Drops messages from the head while the list exceeds saveMaxSize, but stops at the first head
     * message whose id is 0 or less. With a limit of 2, ids [5,6,7,8] become [7,8], and [0,6,7] is
     * left unchanged.
     */
    public MsgChangeSet trimMsgs() {
        BaseLogger.verbose("ChatMsgManager_Record", "trimMsgs, chatId=" + chatId
                + ", mSaveMaxMsgSize=" + getSaveMaxMsgSize() + ", mIsMsgsValid=" + isMsgsValid());
        MsgChangeSet changeSet = new MsgChangeSet();
        synchronized (msgs) {
            if (!msgs.isEmpty()) {
                YYMessage oldestMsg = msgs.get(0);
                while (msgs.size() > getSaveMaxMsgSize()) {
                    if (msgs.get(0).id > 0) {
                        oldestMsg = msgs.remove(0);
                        changeSet.removedMsgs.add(oldestMsg);
                    } else {
                        break;
                    }
                }
            }
        }
        return changeSet;
    }

    /**
     * Removes the first cached match. If that message was latestMsg, it picks a new latest from
     * the cache tail or the database, writes the result to the chat's stored last message, and
     * refreshes the sender name.
     */
    public MsgChangeSet removeMsg(final YYMessage message) {
        BaseLogger.verbose("ChatMsgManager_Record", "removeMsg, chatId=" + chatId);
        MsgChangeSet changeSet = new MsgChangeSet();
        if (message != null) {
            BaseLogger.verbose("ChatMsgManager_Record", "removeMsg, msgId=" + message.id
                    + ", uid=" + message.uid + ", seq=" + message.seq);
            synchronized (msgs) {
                for (YYMessage crtmsg : msgs) {
                    if (MessageUtils.isSameMessage(crtmsg, message)) {
                        BaseLogger.verbose("ChatMsgManager_Record", "removeMsg find msg, msgId="
                                + crtmsg.id + ", uid=" + crtmsg.uid + ", seq=" + crtmsg.seq);
                        // The loop breaks right after removing, so the for-each iterator is never
                        // advanced over the changed list.
                        if (msgs.remove(crtmsg)) {
                            changeSet.removedMsgs.add(crtmsg);
                        }
                        break;
                    }
                }
                if (!changeSet.removedMsgs.isEmpty() && latestMsg != null) {
                    if (MessageUtils.isSameMessage(latestMsg, message)) {
                        BaseLogger.verbose("ChatMsgManager_Record",
                                "removeMsg, remove latestMsg, msgId=" + latestMsg.id + ", uid="
                                        + latestMsg.uid + ", seq=" + latestMsg.seq);
                        changeSet.latestChanged = true;
                    }
                }

                BaseLogger.verbose("ChatMsgManager_Record", "removeMsg, after remove, list size="
                        + msgs.size());
                if (changeSet.latestChanged) {
                    // case 1. no msg in cache. query db last_non_union msg
                    // case 2. get cache last msg
                    if (msgs.isEmpty()) {
                        latestMsg = MessageUtils.getLastNonUnionMessage(manager.getContext(),
                                chatId);
                    } else {
                        latestMsg = msgs.get(msgs.size() - 1);
                    }
                    // With no message left anywhere, the chat's stored messages and last-message
                    // record are deleted; otherwise the stored last message is overwritten.
                    if (latestMsg == null) {
                        MessageUtils.deleteChatMessages(manager.getContext(), chatId);
                        ChatUtils.removeChatLastMsg(manager.getContext(), chatId);
                    } else {
                        ChatUtils.forceUpdateChatLastMsg(manager.getContext(), latestMsg);
                    }

                    refreshSenderName();
                }

                if( msgs.size() < 10 ) {
                    setMsgsValid(false);
                }
            }
        }
        return changeSet;
    }

    /**
     * Always empties the cache and marks it invalid; latestMsg and the chat name are reset only
     * when removeLatestMsg is true.
     */
    public MsgChangeSet clearMsg(boolean removeLatestMsg) {
        BaseLogger.verbose("ChatMsgManager_Record",
                "clearMsg, removeLatestMsg=" + removeLatestMsg);
        MsgChangeSet changeSet = new MsgChangeSet();
        synchronized (msgs) {
            changeSet.removedMsgs.addAll(msgs);
            msgs.clear();
        }

        if (latestMsg != null) {
            if (removeLatestMsg) {
                changeSet.latestChanged = true;
                latestMsg = null;
                refreshChatName();
            }
        }

        setMsgsValid(false);
        return changeSet;
    }

    /**
     * Returns a new list with messages of status 1 or 2 moved to the end; order within each group
     * is kept.
     */
    public List<YYMessage> getMsgsSortedByStatus() {
        List<YYMessage> msgsList = new ArrayList<YYMessage>();
        List<YYMessage> needResend = new ArrayList<YYMessage>();
        synchronized (msgs) {
            for (YYMessage crtMsg : msgs) {
                if ((crtMsg.status == 1)
                        || (crtMsg.status == 2)) {
                    needResend.add(crtMsg);
                } else {
                    msgsList.add(crtMsg);
                }
            }
            msgsList.addAll(needResend);
            return msgsList;
        }
    }

    /**
     * Hands each cached expand message of type 7 to the album upload manager for removal; the
     * cache itself is left unchanged.
     */
    public void syncExpandMessages() {
        synchronized (msgs) {
            for (YYMessage crtMessage : msgs) {
                if (crtMessage instanceof YYExpandMessage) {
                    if (((YYExpandMessage) crtMessage).getmType() == 7) {
                        AlbumUploadManager.getInstance(manager.getContext()).removeAlbumMessage(
                                (YYExpandMessage) crtMessage);
                    }
                }
            }
        }
    }

    /**
     * Result of one cache edit: addedMsgs holds updated entries, newMsgs messages that were not
     * cached before, removedMsgs dropped ones, and latestChanged whether latestMsg changed. Hash
     * sets collapse duplicates according to the messages' equals and hashCode.
     */
    class MsgChangeSet {
        public boolean latestChanged = false;
        public final Set<YYMessage> addedMsgs = new HashSet<YYMessage>();
        public final Set<YYMessage> newMsgs = new HashSet<YYMessage>();
        public final Set<YYMessage> removedMsgs = new HashSet<YYMessage>();

        private MsgChangeSet() {
        }
    }

    /**
     * With no latest message, a composite chat blanks its name, member fields and sender.
     * Otherwise chatName comes from the latest message's display entity; a composite chat blanks
     * member fields when the sender changed and takes a non-empty group name. senderUid always
     * follows the latest message.
     */
    private void refreshChatName() {
        if (latestMsg == null) {
            if (ChatUtils.isCompositeId(chatId)) {
                chatName = "";
                alias = "";
                nickName = "";
                avatar = "";
                memberName = "";
                senderUid = 0;
            }
        } else {
            MessageNameEntity entity = latestMsg.getDisplayNameEntity();
            if (entity != null) {
                BaseLogger.verbose("ChatMsgManager_Record",
                        "setChatRecordName chat_id:" + chatId);
                BaseLogger.verbose("ChatMsgManager_Record",
                        "MessageNameEntity displayName:" + entity.displayName);
                chatName = entity.displayName;
                if (ChatUtils.isCompositeId(chatId)) {
                    if (senderUid != latestMsg.uid) {
                        alias = "";
                        nickName = "";
                        avatar = "";
                        memberName = "";
                    }

                    if (!TextUtils.isEmpty(entity.groupName)) {
                        groupName = entity.groupName;
                    }

                    BaseLogger.verbose("ChatMsgManager_Record",
                            "MessageNameEntity groupName:" + entity.groupName);
                }
            }

            senderUid = latestMsg.uid;
        }
    }

    /**
     * Only for composite ids: the low int of chatId is the group id, and the member display name
     * is queried again only when the sender changed.
     */
    private void refreshSenderName() {
        if (latestMsg != null && ChatUtils.isCompositeId(chatId)) {
            int groupId = ChatUtils.getLowInt(chatId);
            if (senderUid != latestMsg.uid) {
                senderUid = latestMsg.uid;
                chatName = manager.queryGroupMemberDisplayName(groupId, senderUid);
            }
        }
    }
}
