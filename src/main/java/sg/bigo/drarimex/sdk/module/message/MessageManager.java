package sg.bigo.drarimex.sdk.module.message;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import sg.bigo.svcapi.report.PushRouter;
import sg.bigo.svcapi.report.SvcRequest;
import sg.bigo.svcapi.service.ServiceClient;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.MessageUtils;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.UidRanges;
import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.module.group.GroupManager;
import sg.bigo.drarimex.sdk.module.user.UserInfoManager;
import sg.bigo.drarimex.sdk.offline.OfflineDataListener;
import sg.bigo.drarimex.sdk.offline.OfflineMsgDispatcher;
import sg.bigo.drarimex.sdk.report.EventReporter;
import sg.bigo.drarimex.sdk.report.ReportEvent;
import sg.bigo.drarimex.sdk.service.NotifyUtil;
import sg.bigo.drarimex.sdk.stat.ImStatManager;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

import sg.bigo.drarimex.iheima.datatypes.YYCommandMessage;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessage;
import sg.bigo.drarimex.iheima.datatypes.YYMediaMessage;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.datatypes.YYPictureMessage;
import sg.bigo.drarimex.iheima.datatypes.YYUnionMessage;
import sg.bigo.drarimex.iheima.datatypes.YYVideoMessage;
import sg.bigo.drarimex.iheima.datatypes.YYVoiceMessage;

/**
 * Facade for the message module. It forwards sends, sequence allocation, group and official sync
 * to its helpers, and it batches unread notifications under notifyLock.
 */
public class MessageManager extends IMessageManager.MessageListener {

    Context context;

    AppConfig config;

    private PushRouter sender;
    private MessageCache sendQueue;

    private long currentChatId;

    ChatManager statsReporter;
    private GroupMsgReader groupSyncManager;
    private MsgSender seqManager;
    private OfficialMsgManager offlineSyncManager;
    private OfflineDataListener offlineListener;

    /**
     * Guards pendingNotifyMsgs, which addUnreadNotify writes and PendingNotifyTask drains on the
     * request handler thread.
     */
    Object notifyLock = new Object();
    /**
     * Holds at most one message per chat, the one with the newest time. Key 0 collects every
     * message for which NotifyUtil.isAtMe returns true.
     */
    Map<Long, YYMessage> pendingNotifyMsgs = new HashMap<Long, YYMessage>();

    /**
     * Only this one instance is ever posted, so removeCallbacks in scheduleNotifyTimer can cancel
     * the earlier post.
     */
    private Runnable notifyTask = new PendingNotifyTask(this);

    public MessageManager(Context context, ServiceClient client, OfflineMsgDispatcher dispatcher,
                          AppConfig config, GroupManager groupManager,
                          UserInfoManager userInfoManager, PushRouter sender) {

        this.context = context;
        this.config = config;
        this.sender = sender;
        this.sendQueue = MessageCache.getOrCreate(context, this);
        statsReporter = new ChatManager(context, client, dispatcher, config,
                userInfoManager, this, sender);
        groupSyncManager = new GroupMsgReader(context, client, dispatcher, config,
                groupManager, this, sender);
        seqManager = new MsgSender(context, client, config, this);

        offlineSyncManager = new OfficialMsgManager(context, client, config, this);

        offlineListener = new OfflineDataCallback(this);
    }

    public void reportStat(ImStatManager stat) {
        seqManager.reportStat(stat);
        groupSyncManager.setStatReporter(stat);
        statsReporter.setStatListener(stat);
    }

    public MsgSender getSeqManager() {
        return seqManager;
    }

    public OfflineDataListener getOfflineListener() {

        return offlineListener;
    }

    public long getCurrentChatId() {

        return currentChatId;
    }

    /**
     * Records the open chat. A chat id with both halves set goes to group handling. Otherwise, if
     * the low int is an "other" uid, a read receipt is sent when the receive seq is newer than the
     * last one told.
     */
    @Override
    public void enterChat(long chatId) {

        currentChatId = chatId;

        if (ChatUtils.hasBothHalves(chatId)) {
            groupSyncManager.updateChatLastTime(chatId);
            NotifyUtil.forgetChat(chatId);
        } else if (context != null && chatId != 0 && UidRanges.isOtherUid(ChatUtils.getLowInt(
                chatId))) {
            int[] seqs = ChatUtils.getReceiveAndTellSeq(context, chatId);
            // seqs[0] is the received seq and seqs[1] the told seq. A told seq of 0 means nothing
            // has been reported yet. Example: received 12, told 9 sends a receipt for 12.
            if (seqs != null && (seqs[1] == 0 || seqs[1] < seqs[0])) {
                sendReadReceipt(chatId, seqs[0]);
            }
        }
    }

    /**
     * Clears the current chat without checking chatId, so leaving any chat resets it.
     */
    @Override
    public void leaveChat(long chatId) {

        currentChatId = 0;
    }

    @Override
    public long sendMessage(YYMessage msg) {

        return seqManager.sendMessage(msg);
    }

    @Override
    public void postMessage(YYMessage msg) {

        seqManager.postSend(msg);
    }

    @Override
    public void postMediaMessage(YYPictureMessage msg) {

        postMessage((YYMessage) msg);
    }

    @Override
    public void postMediaMessage(YYVoiceMessage msg) {

        postMessage((YYMessage) msg);
    }

    @Override
    public void postMediaMessage(YYVideoMessage msg) {

        postMessage((YYMessage) msg);
    }

    @Override
    public void resendMessage(YYMessage msg) {

        seqManager.postSend(msg);
    }

    /**
     * Stores the message with seq 0 and status 10 first, so a row id exists. The seq is allocated
     * against that id, and then the row is rewritten with seq and prevSeq.
     */
    @Override
    public long prepareMediaMessage(YYMediaMessage msg) {

        msg.seq = 0;
        msg.status = 10;

        try {
            long msgId = MessageUtils.createMessageInChat(context, msg, msg.chatId);
            Pair<Integer, Integer> result = seqManager.allocateSeqWithPrev(msg.chatId, msgId);
            msg.seq = result.first;
            msg.prevSeq = result.second;
            MessageUtils.updateMessage(context, msg);

            return msgId;
        } catch (RemoteException e) {

            e.printStackTrace();

        } catch (OperationApplicationException e) {

            e.printStackTrace();
        }

        // Returns -1 when creating or updating the row fails. The message fields may already hold
        // a partially assigned seq.
        return -1L;
    }

    /**
     * Uses the same create, allocate and update order as prepareMediaMessage(YYMediaMessage).
     * Returns -1 on failure.
     */
    @Override
    public long prepareExpandMessage(YYExpandMessage msg) throws RemoteException {

        msg.seq = 0;
        msg.status = 10;

        try {
            long msgId = MessageUtils.createMessageInChat(context, msg, msg.chatId);
            Pair<Integer, Integer> result = seqManager.allocateSeqWithPrev(msg.chatId, msgId);
            msg.seq = result.first;
            msg.prevSeq = result.second;
            MessageUtils.updateMessage(context, msg);

            return msgId;
        } catch (RemoteException e) {

            e.printStackTrace();

        } catch (OperationApplicationException e) {

            e.printStackTrace();
        }

        return -1L;
    }


    @Override
    public long prepareMediaMessage(YYPictureMessage msg) {
        return prepareMediaMessage((YYMediaMessage) msg);
    }

    @Override
    public long prepareMediaMessage(YYVoiceMessage msg) {
        return prepareMediaMessage((YYMediaMessage) msg);
    }

    @Override
    public long prepareMediaMessage(YYVideoMessage msg) {
        return prepareMediaMessage((YYMediaMessage) msg);
    }

    /**
     * Reallocates seq and prevSeq for a message that already has a row id and persists them. The
     * old seq is not reused.
     */
    @Override
    public void updateMediaMessageSeq(YYMediaMessage msg) {

        Pair<Integer, Integer> result = seqManager.allocateSeqWithPrev(msg.chatId, msg.id);
        msg.seq = result.first;
        msg.prevSeq = result.second;

        MessageUtils.updateMessage(context, msg);
    }

    @Override
    public void updateMediaMessageSeq(YYPictureMessage msg) {

        updateMediaMessageSeq((YYMediaMessage) msg);
    }

    @Override
    public void updateMediaMessageSeq(YYVoiceMessage msg) {

        updateMediaMessageSeq((YYMediaMessage) msg);
    }

    @Override
    public void updateMediaMessageSeq(YYVideoMessage msg) {

        updateMediaMessageSeq((YYMediaMessage) msg);
    }

    /**
     * A null or empty seq array returns before the first-register flag is set or a welcome is
     * scheduled.
     */
    @Override
    public void syncOfficialMessages(int[] oSeqs, boolean gatewayIndicate, boolean isFirstRegisted) {
        if (oSeqs == null || oSeqs.length == 0) {
            return;
        }

        List<Integer> oSeqList = new ArrayList<Integer>();
        for (int i = 0; i < oSeqs.length; i++) {
            oSeqList.add(oSeqs[i]);
        }

        offlineSyncManager.setIsFirstRegist(isFirstRegisted);
        if (gatewayIndicate) {
            offlineSyncManager.scheduleWelcome();
        }

        offlineSyncManager.syncOfficialMsg(oSeqList);
    }

    @Override
    public void sendPendingMessages() throws RemoteException {

        // Sets the limits on the send queue before every flush of pending messages.
        sendQueue.setLimits(10, 2000);
        sendQueue.sendAllPending();
    }

    public void setNeedFetch(boolean enabled) {

        offlineSyncManager.setIsFirstRegist(enabled);
    }

    public boolean isSyncEnabled() {

        return offlineSyncManager.isFirstRegist();
    }

    public void resetOfflineSync() {

        offlineSyncManager.updateLanguageType();
    }

    @Override
    public void sendFeedbackSuggest(int type) {

        offlineSyncManager.sendFeedbackSuggest(type);
    }

    /**
     * Clears pending sends before the queue save is scheduled, then tears down the helpers.
     */
    public void release() {

        seqManager.clearPending();
        sendQueue.scheduleSave();
        statsReporter.release();
        groupSyncManager.reset();
        offlineSyncManager.clearCache();
    }

    /**
     * Keeps the newest message per chat for notification. Union messages and chats whose low uid
     * is 20001, 20004, 20005, 20006 or 20007 are dropped. Each call restarts the 500 ms timer, so
     * a burst of messages yields one notification pass.
     */
    public void addUnreadNotify(YYMessage msg) {
        synchronized (notifyLock) {
            if (msg instanceof YYUnionMessage) {
                return;
            }

            int chatUid = ChatUtils.getLowInt(msg.chatId);

            if (chatUid == 20001) {
                return;
            }

            if (chatUid == 20006) {
                return;
            }

            if (chatUid == 20007) {
                return;
            }

            if (chatUid == 20004 || chatUid == 20005) {
                return;
            }

            // such messages share a single pending entry under key 0
            long chatId = msg.chatId;
            if (NotifyUtil.isAtMe(context, msg, config.getUid())) {
                chatId = 0L;
            }

            YYMessage latestMsg = pendingNotifyMsgs.get(chatId);
            // An equal time keeps the earlier message.
            if (latestMsg == null || latestMsg.time < msg.time) {

                pendingNotifyMsgs.put(chatId, msg);
            }

            latestMsg = pendingNotifyMsgs.get(chatId);

            if (latestMsg != null) {
                LevelLogUtil.info("xhalo-notify", "setLastestUnreadMsg chatId=" + latestMsg.chatId +
                        ", time=" + latestMsg.time + ", seqId=" + latestMsg.seq);

            }

        }

        // Called outside the lock so the lock is not held while the handler is touched.
        scheduleNotifyTimer();
    }

    private void scheduleNotifyTimer() {

        LevelLogUtil.verbose("xhalo-message", "scheduleSendNotifyMsgTimer");

        ThreadHandlers.getReqHandler().removeCallbacks(notifyTask);
        ThreadHandlers.getReqHandler().postDelayed(notifyTask, 500L);
    }

    public void fetchGroupOffline(HashSet<Long> ids) {

        groupSyncManager.addChatIds(ids);
    }

    public void resetGroupOfflineWait(HashSet<Long> ids) {

        LevelLogUtil.verbose("xhalo-message", "resetWaitFetchGroupOfflineMsg");

        groupSyncManager.removeChatIds(ids);
    }

    public int getPendingCount() {

        // Never assigned in this class, so this always returns 0.
        return pendingCount;
    }

    private int pendingCount = 0;

    public boolean isOfflineDone() {
        return offlineSyncManager.isSyncExpired();
    }

    public void processGroupMessage(YYMessage msg) {

        groupSyncManager.handleSendMsgRes(msg);
    }

    public void syncSeqRange(final HashMap<Long, Long> seqMap, final HashMap<Long, Long> timeMap) {

        groupSyncManager.requestOfflineMsgs(seqMap, timeMap);
    }

    public void enqueueSend(final YYMessage msg) {

        sendQueue.saveMessage(msg);
    }

    @Override
    public void pullHistoryMessages(final long chatId, final long fromSeq, final long toSeq, final int limit,
                      final boolean stopPrevSeqCheck, final PullHistoryMsgListener callback) {

        groupSyncManager.requestHistoryMsg(chatId, fromSeq, toSeq, (short) limit, stopPrevSeqCheck, callback);
    }

    public PushRouter getSender() {
        return sender;
    }

    @Override
    public void routeRequest(int uri, int bizUri, int svcUri, final int seq) {

        SvcRequest request = new SvcRequest(uri, bizUri, svcUri, seq);
        sender.send(request);
    }

    @Override
    public void reportEvent(final int command, final int result, final int chstype,
                      final int t2, final String extraMsg) {

        ReportEvent r = new ReportEvent();

        r.command = command;
        r.result = result;
        r.chstype = chstype;
        r.t2 = t2;
        r.extraMsg = extraMsg;

        EventReporter.getInstance().report(r);
    }

    /**
     * Does nothing while no uid is logged in. Otherwise it sends command 2 carrying lastSeq and
     * stores lastSeq as the told seq, which enterChat compares against.
     */
    public void sendReadReceipt(long chatId, int lastSeq) {

        if (config.getUid() == 0) {

            return;
        }

        YYCommandMessage command = new YYCommandMessage();

        command.chatId = chatId;
        command.uid = config.getUid();
        command.command = 2;
        command.mLastSeq = lastSeq;
        command.direction = 0;
        command.status = 1;
        command.time = System.currentTimeMillis();
        command.genMessageText();
        sendMessage(command);
        if (context != null) {
            ChatUtils.setTellSeq(context, chatId, lastSeq);
        }
    }

    /**
     * Sends the delivery receipt (command 1) listing the single received seq. It is skipped when
     * the uid is 0.
     */
    public void sendDeliveryAck(long chatId, int recallSeq) {

        if (config.getUid() == 0) {
            return;
        }

        YYCommandMessage command = new YYCommandMessage();

        command.chatId = chatId;

        command.uid = config.getUid();

        command.command = 1;

        command.mSeqs.add(recallSeq);

        command.direction = 0;
        command.status = 1;
        command.time = System.currentTimeMillis();
        command.genMessageText();

        sendMessage(command);
    }
}
