/*
 * Fronts the messaging service by building the per-kind message managers and routing most calls by
 * chat id: group and discussion ids go to the MessageSender, all others to the MsgSender. Media
 * and expand messages are first inserted as rows, then given a sequence number that is written
 * back to the row. The chat id passed to startSync is kept as the open chat, which MessageSaver
 * reads to pick message status and to skip unread counts. Notifiable incoming messages are reduced
 * to the newest per chat under lock, and a 500 ms timer debounces the notify task.
 */
package com.yy.sdk.module.msg;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.util.Pair;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYExpandMessage;
import com.yy.iheima.datatypes.YYMediaMessage;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYNoticeMessage;
import com.yy.iheima.datatypes.YYPictureMessage;
import com.yy.iheima.datatypes.YYUnionMessage;
import com.yy.iheima.datatypes.YYVideoMessage;
import com.yy.iheima.datatypes.YYVoiceMessage;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.alert.AlertInfo;
import com.yy.sdk.alert.AlertReporter;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.module.app.AppUserInfoMgr;
import com.yy.sdk.module.group.GroupManager;
import com.yy.sdk.module.appsync.AppSyncHelper;
import com.yy.sdk.offline.OfflineDataListener;
import com.yy.sdk.offline.OfflineMsgDispatcher;
import com.yy.sdk.service.NotificationHelper;
import com.yy.sdk.stat.ImStatManager;
import com.yy.sdk.util.ThreadUtil;

import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.report.PushRouter;
import sg.bigo.svcapi.report.SvcRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageManager extends MsgManager.MsgManagerStub {
    /**
     * Chat id of the open chat, set by startSync and reset to 0 by stopSync; both getCurrentUid
     * and getCurrentChatId return it.
     */
    private long currentUid;
    /**
     * Newest unread message per chat id, with key 0 shared by every message that mentions the
     * current user; written only while holding lock.
     */
    Map<Long, YYMessage> latestUnread;
    /**
     * Monitor guarding latestUnread in onNewMessage.
     */
    Object lock;
    /**
     * One SendNotifyTask object is reused so that removeCallbacks can cancel its earlier posting
     * on the notify handler.
     */
    private Runnable notifyTask;
    private int unreadCount;

    Context context;
    AppConfig config;
    private PushRouter connection;
    private AppSyncHelper moduleHost;
    private MessageSaver saver;
    private LastMsgManager seqStore;
    OneToOneMsgManager sendManager;
    private GroupMsgManager groupManager;
    private OfflineMsgManager pushManager;
    private MessageSender specialManager;
    private MsgSender normalManager;
    private MsgReader reader;
    private OfficialMsgManager unreadNotifier;
    private PublicAccountMsgManager blockList;
    private OfflineDataListener callback;

    /**
     * Builds collaborators in dependency order: seqStore comes before pushManager, normalManager
     * and reader, which take it; pushManager comes before reader; and blockList must exist before
     * it is attached to sendManager. The saver comes from MessageSaver.getOrCreate, so only the
     * first MessageManager in the process becomes its listener, and later ones share that saver.
     */
    public MessageManager(Context _context, Connection _connection, OfflineMsgDispatcher _offlineDispatcher, AppConfig _config, GroupManager _groupManager, AppUserInfoMgr _userManager, PushRouter _push, AppSyncHelper _hostController) {
        this.latestUnread = new HashMap();
        this.lock = new Object();
        this.notifyTask = new SendNotifyTask(this);
        this.unreadCount = 0;
        this.context = _context;
        this.config = _config;
        this.connection = _push;
        this.moduleHost = _hostController;
        this.saver = MessageSaver.getOrCreate(_context, this);
        this.seqStore = new LastMsgManager(this.context);
        this.sendManager = new OneToOneMsgManager(_context, _connection, _offlineDispatcher, _config, _userManager, this, _push);
        this.groupManager = new GroupMsgManager(_context, _connection, _offlineDispatcher, _config, _groupManager, this, _push);
        this.pushManager = new OfflineMsgManager(_context, _config, this, this.seqStore, _userManager);
        this.specialManager = new MessageSender(_context, _connection, _config, this);
        this.normalManager = new MsgSender(_context, _connection, _config, this, this.seqStore);
        this.reader = new MsgReader(_context, _connection, _config, _groupManager, this, _push, this.pushManager, this.seqStore);
        this.unreadNotifier = new OfficialMsgManager(_context, _connection, _config, this, this.moduleHost);
        this.blockList = new PublicAccountMsgManager(_context, _connection, _config, this);
        this.sendManager.attachPublicAccount(this.blockList);
        this.callback = new OfflineDataCallback(this);
    }

    /**
     * Passes the same collector to both senders, the group and one-to-one managers and the reader.
     */
    public void setStatCollector(ImStatManager stat) {
        getSpecialManager().setStatCallback(stat);
        getNormalManager().setStatReporter(stat);
        this.groupManager.setStatistic(stat);
        this.sendManager.setStatCollector(stat);
        this.reader.setStatReporter(stat);
    }

    public MessageSender getSpecialManager() {
        return this.specialManager;
    }

    public MsgSender getNormalManager() {
        return this.normalManager;
    }

    public OfflineDataListener getCallback() {
        return this.callback;
    }

    public long getCurrentUid() {
        return this.currentUid;
    }

    /** The chat open on the screen (the chat id given to startSync), 0 when none. */
    public long getCurrentChatId() {
        return this.currentUid;
    }

    @Override
    public void startSync(long chatId) {
        this.currentUid = chatId;
        if (ChatUtils.isCompositeId(chatId)) {
            this.groupManager.updateGroupChatLastTime(chatId);
            NotificationHelper.removeRecentNotifyTime(chatId);
        }
    }

    @Override
    public void stopSync(long chatId) {
        // Clears the open chat whatever chatId is passed.
        this.currentUid = 0;
    }

    @Override
    public long getNextId() {
        return getNormalManager().nextSeq();
    }

    @Override
    public long getMessageCount() throws RemoteException {
        return getNormalManager().getMsgSendTime();
    }

    @Override
    public long addMessage(YYMessage message) throws RemoteException {
        return getNormalManager().sendMessage(message);
    }

    @Override
    public void sendMessageAsync(YYMessage message) throws RemoteException {
        getNormalManager().sendMessageAsync(message);
    }

    @Override
    public long insertMessage(YYMessage message) {
        return ChatUtils.isGroupOrDiscussId(message.chatId) ? getSpecialManager().saveAndSend(message) : getNormalManager().sendMessage(message);
    }

    @Override
    public void removeMessage(YYMessage msg) {
        if (ChatUtils.isGroupOrDiscussId(msg.chatId)) {
            getSpecialManager().removeSendByMessage(msg);
        } else {
            getNormalManager().onMessageCallback(msg);
        }
    }

    @Override
    public void deleteMessageById(long id) throws RemoteException {
        if (ChatUtils.isGroupOrDiscussId(id)) {
            getSpecialManager().cancelPendingForChat(id);
        } else {
            getNormalManager().onChatCallback(id);
        }
    }

    @Override
    public void flushMessages() throws RemoteException {
        getSpecialManager().clearPending();
        getNormalManager().onAllCallback();
    }

    @Override
    public void refreshMessage(YYMessage message) {
        if (ChatUtils.isGroupOrDiscussId(message.chatId)) {
            getSpecialManager().sendAsync(message);
        } else {
            getNormalManager().sendMessageAsync(message);
        }
    }

    @Override
    public void updatePicture(YYPictureMessage message) {
        refreshMessage(message);
    }

    @Override
    public void updateVoice(YYVoiceMessage message) {
        refreshMessage(message);
    }

    @Override
    public void updateVideo(YYVideoMessage message) {
        refreshMessage(message);
    }

    @Override
    public void updateMessage(YYMessage message) {
        if (ChatUtils.isGroupOrDiscussId(message.chatId)) {
            getSpecialManager().sendAsync(message);
        } else {
            getNormalManager().sendMessageAsync(message);
        }
    }

    @Override
    public long insertMedia(YYMediaMessage msg) {
        // seq is zeroed before the insert so the row starts without a number.
        msg.seq = 0;
        msg.status = 10;
        try {
            long msgId = MessageUtils.insertMessageToChatOrCreate(this.context, msg, msg.chatId);
            if (ChatUtils.isGroupOrDiscussId(msg.chatId)) {
                // For group and discussion chats the MessageSender allocates the pair from the
                // chat id and the new row id: first becomes seq and second becomes prevSeq.
                Pair<Integer, Integer> seqResult = getSpecialManager().allocateSeqPair(msg.chatId, msgId);
                msg.seq = (long) seqResult.first.intValue();
                msg.prevSeq = seqResult.second.intValue();
            } else if (msg.seq == 0 || !MessageUtils.isValidSeqTime(msg.seq)) {
                msg.seq = getNextId();
            }
            // Writes the assigned seq, and for group chats prevSeq, back to the row created above.
            MessageUtils.updateMessage(this.context, msg);
            return msgId;
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        } catch (OperationApplicationException e2) {
            e2.printStackTrace();
            return -1;
        }
    }

    @Override
    public long insertExpand(YYExpandMessage msg) throws RemoteException {
        msg.seq = 0;
        msg.status = 10;
        try {
            long msgId = MessageUtils.insertMessageToChatOrCreate(this.context, msg, msg.chatId);
            if (ChatUtils.isGroupOrDiscussId(msg.chatId)) {
                Pair<Integer, Integer> seqResult = getSpecialManager().allocateSeqPair(msg.chatId, msgId);
                msg.seq = (long) seqResult.first.intValue();
                msg.prevSeq = seqResult.second.intValue();
            } else if (msg.seq == 0 || !MessageUtils.isValidSeqTime(msg.seq)) {
                msg.seq = getNextId();
            }
            MessageUtils.updateMessage(this.context, msg);
            return msgId;
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        } catch (OperationApplicationException e2) {
            e2.printStackTrace();
            return -1;
        }
    }

    @Override
    public long insertPicture(YYPictureMessage message) {
        return insertMedia(message);
    }

    @Override
    public long insertVoice(YYVoiceMessage message) {
        return insertMedia(message);
    }

    @Override
    public long insertVideo(YYVideoMessage message) {
        return insertMedia(message);
    }

    @Override
    public long sendMedia(YYMediaMessage msg) {
        if (ChatUtils.isGroupOrDiscussId(msg.chatId)) {
            Pair<Integer, Integer> seqResult = getSpecialManager().allocateSeqPair(msg.chatId, msg.id);
            msg.seq = (long) seqResult.first.intValue();
            msg.prevSeq = seqResult.second.intValue();
        } else {
            msg.seq = getNextId();
        }
        MessageUtils.updateMessage(this.context, msg);
        return msg.seq;
    }

    @Override
    public void sendPicture(YYPictureMessage message) {
        sendMedia(message);
    }

    @Override
    public void sendVoice(YYVoiceMessage message) {
        sendMedia(message);
    }

    @Override
    public void sendVideo(YYVideoMessage message) {
        sendMedia(message);
    }

    @Override
    public void setIdsState(int[] uids, boolean value, boolean isRegistered) {
        if (uids != null && uids.length != 0) {
            List<Integer> uidList = new ArrayList();
            for (int uid : uids) {
                uidList.add(Integer.valueOf(uid));
            }
            this.unreadNotifier.setFirstRegist(isRegistered);
            if (value) {
                this.unreadNotifier.scheduleWelcome();
            }
            this.unreadNotifier.syncOfficialMsg(uidList);
        }
    }

    @Override
    public void removeIds(int[] uids) {
        if (uids != null && uids.length != 0) {
            List<Integer> uidList = new ArrayList();
            for (int uid : uids) {
                uidList.add(Integer.valueOf(uid));
            }
            this.blockList.syncMsgsForUids(uidList);
        }
    }

    @Override
    public void updateIds(int op, int[] uids, int style) {
        this.blockList.reportEvent(op, uids, style);
    }

    @Override
    public void deleteConversation(int uid) throws RemoteException {
        this.blockList.removeSyncedUid(uid);
    }

    @Override
    public void cancelTask(int uid) throws RemoteException {
        this.blockList.addSyncedUid(uid);
    }

    @Override
    public boolean isPending(int uid) throws RemoteException {
        return this.blockList.hasSyncedUid(uid);
    }

    @Override
    public void clearMessages() throws RemoteException {
        this.saver.setLimits(10, 2000);
        this.saver.sendCached();
    }

    public void setNotifyEnabled(boolean enable) {
        this.unreadNotifier.setFirstRegist(enable);
    }

    public boolean hasUnreadNotify() {
        return this.unreadNotifier.isFirstRegist();
    }

    public void clearUnreadNotify() {
        this.unreadNotifier.updateLanguageType2();
    }

    @Override
    public void setMode(int type) {
        this.unreadNotifier.sendFeedbackSuggest(type);
    }

    public void release() {
        // Shuts down in order: pending sends in both senders are failed or cleared, a final flush
        // is posted to the saver's work handler (it runs later, not inside this call), then the
        // managers, notifier state, public-account state and stored last-message records are
        // reset.
        getSpecialManager().failAll();
        getNormalManager().clearAll();
        this.saver.postSave();
        this.sendManager.reset();
        this.groupManager.reset();
        this.reader.reset();
        this.unreadNotifier.clearState();
        this.blockList.clear();
        this.seqStore.clearAll();
    }

    public void onNewMessage(YYMessage message) {
        // Called by MessageSaver for notifiable messages outside the open chat; the lock covers
        // only the map update, and the timer is restarted after it is released.
        synchronized (this.lock) {
            // Union messages and the user's own messages never notify.
            if (message instanceof YYUnionMessage) {
                return;
            }
            if (message.uid == this.config.getUid()) {
                return;
            }
            // Chats whose int id is in the PublicAccountMsgManager's synced set are skipped, as
            // are the fixed chat ids tested below.
            int chatId = ChatUtils.toInt(message.chatId);
            if (this.blockList.hasSyncedUid(chatId)) {
                return;
            }
            if (chatId == 20001) {
                return;
            }
            if (chatId == 20004 || chatId == 20005) {
                return;
            }
            if (chatId == 20000) {
                return;
            }
            long chatIdLocal;
            // Messages that mention the user share key 0, so one entry holds the newest mention
            // across all chats.
            if (NotificationHelper.isAtMe(this.context, message, this.config.getUid())) {
                chatIdLocal = 0;
            } else {
                chatIdLocal = message.chatId;
            }
            YYMessage tempMessage = this.latestUnread.get(Long.valueOf(chatIdLocal));
            // Only a strictly newer time replaces the entry: with a stored time of 100, a new
            // message at 100 is ignored and one at 150 replaces it.
            if (tempMessage == null || tempMessage.time < message.time) {
                this.latestUnread.put(Long.valueOf(chatIdLocal), message);
            }
            tempMessage = this.latestUnread.get(Long.valueOf(chatIdLocal));
            if (tempMessage != null) {
                BaseLogger.info("yymeet-notify", "setLastestUnreadMsg chatId=" + tempMessage.chatId + ", time=" + tempMessage.time + ", seqId=" + tempMessage.seq);
            }
        }
        // Reached only when the message passed every filter; the early returns leave the timer
        // alone.
        scheduleNotifyTimer();
    }

    private void scheduleNotifyTimer() {
        // Debounces: each call cancels the pending notifyTask and reposts it 500 ms later, so
        // messages arriving 100 ms apart fire the task once, 500 ms after the last one.
        BaseLogger.verbose("yymeet-message", "scheduleSendNotifyMsgTimer");
        ThreadUtil.getNotifyHandler().removeCallbacks(this.notifyTask);
        ThreadUtil.getNotifyHandler().postDelayed(this.notifyTask, 500);
    }

    public void setReaderState(byte state) {
        // These three setters pass a byte unchanged to MsgReader's offline-fetch controls.
        this.reader.waitFetchOffline(state);
    }

    public void setReaderMode(byte mode) {
        this.reader.clearOfflineStatus(mode);
    }

    public void setReaderFlag(byte flag) {
        this.reader.scheduleFetchOffline(flag);
    }

    public void resetReader() {
        // Schedules both the offline retry and the missing-message retry.
        this.reader.scheduleOfflineRetry();
        this.reader.scheduleMissRetry();
    }

    public int getUnreadCount() {
        return this.unreadCount;
    }

    public boolean isNotifyPending() {
        return this.unreadNotifier.isSyncExpired();
    }

    public boolean isBlockEnabled() {
        return this.blockList.isSyncDue();
    }

    public void saveGroupMessage(YYMessage msg) {
        this.groupManager.handleSendGroupMessageRes(msg);
    }

    public void saveNotice(YYNoticeMessage message) {
        // Acknowledges the notice and records its time and seq as the last message only when seq
        // is a valid sequence time; the saver receives the notice in every case.
        if (MessageUtils.isValidSeqTime(message.seq)) {
            this.reader.sendNoticeAck(message, (byte) 1);
            this.seqStore.setLastMsgSimpleInfo((byte) 1, message.time, message.seq, (byte) 0);
        }
        this.saver.saveMessage(message);
    }

    @Override
    public void registerCallbackWithFlag(long reqId, long lastId, long sendId, int chatId, boolean reverse, PullHistoryMsgListener listener) {
        // chatId is narrowed to short, so values above 32767 wrap: 40000 becomes -25536.
        this.groupManager.requestServerHistoryMessage(reqId, lastId, sendId, (short) chatId, reverse, listener);
    }

    @Override
    public void sendUnion(long toUid, int count, YYUnionMessage message, boolean reverse, PullHistoryMsgListener listener) throws RemoteException {
        // count is narrowed to byte, so 200 is passed as -56.
        this.reader.requestUnionMessages(toUid, (byte) count, message, reverse, listener);
    }

    @Override
    public void markRead(int chatId) throws RemoteException {
        // chatId is narrowed to byte and used to schedule a fetch retry in MsgReader.
        this.reader.scheduleFetchRetry((byte) chatId);
    }

    @Override
    public void registerCallback(long chatId, long seq, int reserved, int count, PullHistoryMsgListener listener) throws RemoteException {
        // Requests messages by timestamp; reserved and count are narrowed to byte and the fixed
        // value 1 is passed after them.
        this.reader.requestMessagesByTs(chatId, seq, (byte) reserved, (byte) count, (byte) 1, listener);
    }

    public PushRouter getConnection() {
        return this.connection;
    }

    @Override
    public void updateRange(int evtCode, int resCode, int resUri, int latency) {
        // Sends the four values as one SvcRequest over the PushRouter.
        this.connection.send(new SvcRequest(evtCode, resCode, resUri, latency));
    }

    @Override
    public void updateRangeWithTag(int evtCode, int resCode, int resUri, int latency, String tag) {
        // Maps evtCode to eventType, resCode to errorType, resUri to uri, latency to errorCode and
        // tag to phone, then reports through the AlertReporter instance.
        AlertInfo info = new AlertInfo();
        info.eventType = evtCode;
        info.errorType = resCode;
        info.uri = resUri;
        info.errorCode = latency;
        info.phone = tag;
        AlertReporter.getInstance().report(info);
    }
}
