/*
 * Buffers incoming messages in memory and writes them to the database in batches, using one static
 * instance made on first request. saveMessages drops messages already cached, remembers the latest
 * per chat and calls saveIfDue, which opens a save window on its first call and flushes once the
 * window has elapsed or more than maxMsgCount messages wait; ScheduleCheckTask rechecks when the
 * window timer fires, and DoSaveTask forces a flush. doSaveMessages inserts the cache, updates
 * chat rows and last-message records, then sends saved messages through the LocalSocketServer in
 * size-limited batches. Messages that cannot be cached are persisted at once.
 */
package com.yy.sdk.module.msg;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYNoticeMessage;
import com.yy.iheima.datatypes.YYUnionMessage;
import com.yy.iheima.util.PersonalInfoRate;
import com.yy.sdk.module.localsocket.LocalSocketServer;
import com.yy.sdk.outlet.UnreadOutlet;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.message.DefaultMessageNotifier;
import com.yy.yymeet.message.MessageCenter;
import com.yy.yymeet.message.MessageNotifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MessageSaver implements MessageNotifier.Listener {
    private static MessageSaver instance;
    private static final String TAG;
    /**
     * Upper bound on the summed YYMessage.size() of one dispatched batch.
     */
    private static int maxBatchSize;
    /**
     * Messages waiting for the next database write; guarded by synchronizing on the list itself.
     */
    private ArrayList<YYMessage> cachedMsgs;
    private Context context;
    /**
     * Batch codes sent here: sendCached uses 1, notifyStateChange and dispatchMessages 2,
     * dispatchUpdates 3, dispatchSaved 4.
     */
    private LocalSocketServer dispatcher;
    /**
     * Work handler that runs saveTask and DoSaveTask; package-visible because DoSaveTask cancels
     * saveTask on it.
     */
    Handler handler;
    /**
     * Latest cached message per chat, kept until a save writes a message with the same time;
     * guarded by its own monitor.
     */
    private HashMap<Long, YYMessage> lastByChatId;
    /**
     * elapsedRealtime in ms, cast to int, when the current save window opened; 0 means no window
     * is open.
     */
    int lastSaveTime;
    private MessageManager listener;
    /**
     * Flush when more than maxMsgCount messages are cached or maxMsgInterval ms have passed since
     * the window opened; defaults are 10 and 5000.
     */
    private int maxMsgCount;
    private int maxMsgInterval;
    private MessageNotifier notifier;
    /**
     * The same ScheduleCheckTask object is posted for every window so removeCallbacks can cancel
     * it.
     */
    Runnable saveTask;

    static {
        TAG = MessageSaver.class.getSimpleName();
        maxBatchSize = 4096;
    }

    private MessageSaver(Context context, MessageManager listener) {
        this.dispatcher = new LocalSocketServer();
        this.lastByChatId = new HashMap();
        this.maxMsgCount = 10;
        this.maxMsgInterval = 5000;
        this.cachedMsgs = new ArrayList();
        this.lastSaveTime = 0;
        this.saveTask = new ScheduleCheckTask(this);
        this.context = context;
        this.listener = listener;
        // Starts the dispatcher and registers as the notifier's listener, so notifier callbacks
        // arrive in onMessagesReady.
        this.dispatcher.start();
        this.handler = ThreadUtil.getWorkHandler();
        this.notifier = new DefaultMessageNotifier();
        this.notifier.setListener(this);
    }

    public static MessageSaver getOrCreate(Context context, MessageManager listener) {
        // Only the first call creates the saver; later calls ignore their arguments and return it.
        if (instance == null) {
            instance = new MessageSaver(context, listener);
        }
        return instance;
    }

    public static MessageSaver getInstance() {
        // Returns null until getOrCreate has run.
        return instance;
    }

    public void setLimits(int maxCount, int maxInterval) {
        // The new limits apply from the next saveIfDue check, while the posted DoSaveTask flushes
        // what is cached now.
        this.maxMsgCount = maxCount;
        this.maxMsgInterval = maxInterval;
        postSave();
    }

    public void postSave() {
        this.handler.post(new DoSaveTask(this));
    }

    public void sendCached() {
        // Snapshots the latest message per chat under its lock and sends code 1 batches until
        // takeBatch marks one last; takeBatch empties the snapshot, not the map.
        List msgs = new ArrayList();
        synchronized (this.lastByChatId) {
            msgs.addAll(this.lastByChatId.values());
        }
        boolean sended = false;
        while (!sended) {
            SendBatch sendBatch = takeBatch(msgs);
            sended = sendBatch.last;
            this.dispatcher.send(1, sendBatch);
        }
    }

    public synchronized void saveMessages(Collection<YYMessage> msgs) {
        // Null or empty input is ignored. Each message is checked against every cached one with
        // the same chatId and uid; because accepted messages are appended inside the loop,
        // duplicates within the same input are dropped too. Only accepted messages update
        // lastByChatId, reach the notifier and count toward saveIfDue.
        if (!(msgs == null || msgs.size() == 0)) {
            com.yy.sdk.util.BaseLogger.verbose(TAG, "saveMessages size=" + msgs.size());
            List<YYMessage> cachedMessages = new ArrayList();
            synchronized (this.cachedMsgs) {
                for (YYMessage m : msgs) {
                    Iterator it;
                    YYMessage cm;
                    boolean exists = false;
                    it = this.cachedMsgs.iterator();
                    while (it.hasNext()) {
                        cm = (YYMessage) it.next();
                        if (cm.chatId == m.chatId && cm.uid == m.uid) {
                            boolean match;
                            // Notices match on seq, union messages on isEqual, others on an equal
                            // nonzero seq or equal nonzero serverSeq: two text messages with seq 0
                            // and serverSeq 55 match, but with both numbers 0 they never match and
                            // both are kept.
                            if (m instanceof YYNoticeMessage) {
                                match = cm instanceof YYNoticeMessage && m.seq == cm.seq;
                            } else if (m instanceof YYUnionMessage) {
                                match = cm instanceof YYUnionMessage && ((YYUnionMessage) m).isEqual((YYUnionMessage) cm);
                            } else {
                                match = (cm.seq == m.seq && cm.seq != 0) || (cm.serverSeq == m.serverSeq && cm.serverSeq != 0);
                            }
                            if (match) {
                                exists = true;
                                break;
                            }
                        }
                    }
                    if (!exists) {
                        this.cachedMsgs.add(m);
                        cachedMessages.add(m);
                    }
                }
            }
            synchronized (this.lastByChatId) {
                // A later message in the input replaces an earlier one for the same chat, whatever
                // its time.
                for (YYMessage msg : cachedMessages) {
                    this.lastByChatId.put(Long.valueOf(msg.chatId), msg);
                }
            }
            if (this.notifier != null) {
                this.notifier.notifyMessages(cachedMessages);
            }
            saveIfDue();
        }
    }

    public synchronized void saveMessage(YYMessage msg) {
        if (msg != null) {
            // Statuses 7, 8, 16 and 17 become 16 for the open chat reported by MessageManager and
            // 17 otherwise; notifyUnread skips the open chat and acts on status 8 or 17.
            if (msg.status == 7 || msg.status == 8 || msg.status == 16 || msg.status == 17) {
                if (msg.chatId == this.listener.getCurrentUid()) {
                    msg.status = 16;
                } else {
                    msg.status = 17;
                }
            }
            if (!ChatUtils.isCompositeId(msg.chatId)) {
                int type = ChatUtils.toInt(msg.chatId);
                // Non-composite chats skip the cache and are written at once when PersonalInfoRate
                // flags the id as an uncached uid or type, or when neither seq nor serverSeq is a
                // valid sequence time.
                if (PersonalInfoRate.isUncachedUid(type) || PersonalInfoRate.isUncachedType(type)
                        || !MessageUtils.isValidSeqTime(msg.seq) && !MessageUtils.isValidSeqTime(msg.serverSeq)) {
                    ArrayList<YYMessage> msgs3 = new ArrayList();
                    msgs3.add(msg);
                    persistMessages(msgs3);
                    return;
                }
            }
            List<YYMessage> msgs2 = new ArrayList();
            msgs2.add(msg);
            saveMessages(msgs2);
        }
    }

    public synchronized void notifyStateChange(YYMessage msg) {
        if (msg != null) {
            com.yy.sdk.util.BaseLogger.verbose(TAG, "notifyMessageStateChange state=" + msg.status);
            // Sends one message alone as a final code 2 batch.
            SendBatch sendBatch = new SendBatch();
            sendBatch.items.add(msg);
            sendBatch.last = true;
            this.dispatcher.send(2, sendBatch);
        }
    }

    public synchronized void dispatchMessages(List<YYMessage> msgs) {
        // Sends the whole list as one code 2 batch without splitting by maxBatchSize; null or
        // empty lists send nothing.
        if (msgs != null) {
            if (!msgs.isEmpty()) {
                SendBatch sendBatch = new SendBatch();
                sendBatch.items.addAll(msgs);
                sendBatch.last = true;
                this.dispatcher.send(2, sendBatch);
            }
        }
    }

    private void storeByChat(List<YYMessage> msgs) {
        // Groups messages by chat, sorts each group by time, and stores the newest of each chat as
        // that chat's last message, creating the chat row first for non-composite ids.
        Map<Long, List<YYMessage>> sortedMap = new HashMap();
        for (YYMessage msg : msgs) {
            List<YYMessage> chatList = (List) sortedMap.get(Long.valueOf(msg.chatId));
            if (chatList == null) {
                chatList = new ArrayList();
                sortedMap.put(Long.valueOf(msg.chatId), chatList);
            }
            if (chatList.isEmpty()) {
                chatList.add(msg);
            } else {
                // The insertion point is the first element with a later time, so equal times keep
                // arrival order: with times [10, 30] a 20 goes to index 1 and a second 30 goes
                // after the first.
                int i = 0;
                for (YYMessage cm : chatList) {
                    if (cm.time > msg.time) {
                        break;
                    }
                    i++;
                }
                chatList.add(i, msg);
            }
        }
        for (Map.Entry<Long, List<YYMessage>> entry : sortedMap.entrySet()) {
            List<YYMessage> sortedList = (List) entry.getValue();
            if (sortedList != null && !sortedList.isEmpty()) {
                YYMessage msg2 = sortedList.get(sortedList.size() - 1);
                if (!ChatUtils.isCompositeId(msg2.chatId)) {
                    ChatUtils.getOrCreateChat(this.context, msg2.chatId, ChatUtils.toInt(msg2.chatId));
                }
                ChatUtils.updateChatLastMsg(this.context, msg2);
            }
        }
    }

    private void recordSeqs(YYMessage msg, YYMessage noticeMsg) {
        // msg, the newest direction-1 text message, updates the last received record with its
        // serverSeq. For noticeMsg, notices and messages of other directions store seq with flag
        // 0, while direction-1 messages store serverSeq with flag 1.
        if (msg != null) {
            LastMsgManager.updateLastRecvMsg(this.context, (byte) 1, msg.time, msg.serverSeq);
        }
        if (noticeMsg != null) {
            if (noticeMsg instanceof YYNoticeMessage) {
                LastMsgManager.updateLastMsgFields(this.context, (byte) 1, noticeMsg.time, noticeMsg.seq, (byte) 0);
            } else if (noticeMsg.direction == 1) {
                LastMsgManager.updateLastMsgFields(this.context, (byte) 1, noticeMsg.time, noticeMsg.serverSeq, (byte) 1);
            } else {
                LastMsgManager.updateLastMsgFields(this.context, (byte) 1, noticeMsg.time, noticeMsg.seq, (byte) 0);
            }
        }
    }

    private void persistMessages(ArrayList<YYMessage> resultMsgs) {
        // Writes directly, skipping the cache; onMessagesSaved runs only when
        // saveMessagesWithUpdate returns true, and an exception is printed and processing goes on.
        // Messages whose id is neither -1 nor 0 count as stored, update their chat's last message
        // and go to the notifier.
        try {
            if (MessageUtils.saveMessagesWithUpdate(this.context, resultMsgs)) {
                MessageCenter.getInstance().with(this.context).onMessagesSaved(resultMsgs);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e2) {
            e2.printStackTrace();
        }
        List<YYMessage> msgs = new ArrayList();
        for (YYMessage m : resultMsgs) {
            if (!(m.id == -1 || m.id == 0)) {
                msgs.add(m);
                ChatUtils.updateChatLastMsg(this.context, m);
            }
        }
        if (this.notifier != null && msgs.size() > 0) {
            this.notifier.notifyMessages(msgs);
        }
    }

    protected void doSaveMessages() {
        // Writes every cached message, then updates derived state in a fixed order: chat rows,
        // last-message records, dispatch. dispatchSaved must stay last because takeBatch empties
        // resultMsgs.
        com.yy.sdk.util.BaseLogger.verbose(TAG, "doPerformSaveMessage");
        List msgs = new ArrayList();
        // Copying and clearing together under the lock means messages cached during the slow
        // insert wait for the next save instead of being lost or written twice.
        synchronized (this.cachedMsgs) {
            msgs.addAll(this.cachedMsgs);
            this.cachedMsgs.clear();
        }
        try {
            MessageUtils.insertNewMessages(this.context, msgs);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e2) {
            e2.printStackTrace();
        }
        synchronized (this.lastByChatId) {
            for (YYMessage msg : (List<YYMessage>) msgs) {
                YYMessage tmpMsg = this.lastByChatId.get(Long.valueOf(msg.chatId));
                // A chat's entry is dropped only when its time equals a saved message's time, so a
                // newer message cached after the copy keeps its entry.
                if (!(tmpMsg == null || tmpMsg.time != msg.time)) {
                    this.lastByChatId.remove(Long.valueOf(msg.chatId));
                }
            }
        }
        ArrayList<YYMessage> resultMsgs = new ArrayList();
        YYMessage lastTextMsg = null;
        YYMessage lastMsg = null;
        for (YYMessage msg2 : (List<YYMessage>) msgs) {
            // id -1 or 0 means the message got no row, so it is left out of everything below.
            if (!(msg2.id == -1 || msg2.id == 0)) {
                resultMsgs.add(msg2);
                // Only messages with a valid seq or serverSeq compete: lastMsg is the newest of
                // them except union messages and notices without a valid seq, and lastTextMsg is
                // the newest direction-1 message that is neither notice nor union; ties keep the
                // earlier one because the tests are strict.
                if (MessageUtils.isValidSeqTime(msg2.serverSeq) || MessageUtils.isValidSeqTime(msg2.seq)) {
                    if (lastMsg == null || msg2.time > lastMsg.time) {
                        if (!(msg2 instanceof YYUnionMessage)) {
                            if (msg2 instanceof YYNoticeMessage) {
                                if (MessageUtils.isValidSeqTime(msg2.seq)) {
                                    lastMsg = msg2;
                                }
                            } else {
                                lastMsg = msg2;
                            }
                        }
                    }
                    if (msg2.direction == 1 && (lastTextMsg == null || msg2.time > lastTextMsg.time) && !(msg2 instanceof YYNoticeMessage) && !(msg2 instanceof YYUnionMessage)) {
                        lastTextMsg = msg2;
                    }
                }
            }
        }
        // Runs even when resultMsgs is empty.
        MessageCenter.getInstance().with(this.context).onMessagesSaved(resultMsgs);
        storeByChat(resultMsgs);
        recordSeqs(lastTextMsg, lastMsg);
        dispatchSaved(resultMsgs);
    }

    final void saveIfDue() {
        // The first call of a window records the time, reposts saveTask for maxMsgInterval later
        // and returns without saving; later calls flush when the window has run out or more than
        // maxMsgCount are cached, then cancel the timer and close the window. With defaults and a
        // window opened at 1000 ms, a call at 4000 ms with 5 messages only logs, the timer at 6000
        // ms flushes, and an 11th cached message before then flushes at once.
        if (this.lastSaveTime == 0) {
            this.lastSaveTime = (int) SystemClock.elapsedRealtime();
            this.handler.removeCallbacks(this.saveTask);
            this.handler.postDelayed(this.saveTask, (long) this.maxMsgInterval);
            return;
        }
        int cacheMsgs;
        synchronized (this.cachedMsgs) {
            cacheMsgs = this.cachedMsgs.size();
        }
        boolean isTimeout = Math.abs(SystemClock.elapsedRealtime() - ((long) this.lastSaveTime)) >= ((long) this.maxMsgInterval);
        com.yy.sdk.util.BaseLogger.verbose(TAG, "performSaveMessage maxMsgCount=" + this.maxMsgCount + " maxMsgInterval=" + this.maxMsgInterval + " cacheMsgs=" + cacheMsgs + " lastSaveMsgs=" + this.lastSaveTime + " isTimeout=" + isTimeout + " ");
        if (isTimeout || cacheMsgs > this.maxMsgCount) {
            doSaveMessages();
            this.handler.removeCallbacks(this.saveTask);
            this.lastSaveTime = 0;
            return;
        }
        com.yy.sdk.util.BaseLogger.verbose(TAG, "it has existed a timer task.");
    }

    @Override
    public void onMessagesReady(List<YYMessage> messages) {
        // notifyUnread must run first, because dispatchUpdates passes the list to takeBatch, which
        // removes its elements.
        notifyUnread(messages);
        dispatchUpdates(messages);
    }

    // Removes messages from the head of the list until the batch would exceed maxBatchSize.
    private synchronized SendBatch takeBatch(List<YYMessage> msgs) {
        SendBatch batch;
        batch = new SendBatch();
        if (msgs.size() != 0) {
            // The first message is always taken even if its size alone exceeds maxBatchSize, so
            // each call shrinks a nonempty list. With sizes [3000, 1000, 500], 4000 fits but 4500
            // does not, giving two messages and last false; the next call returns [500] with last
            // true.
            YYMessage lastMsg = msgs.remove(0);
            batch.items.add(lastMsg);
            int size = lastMsg.size();
            while (size < maxBatchSize && msgs.size() != 0) {
                YYMessage tmp = msgs.get(0);
                int tmpSize = tmp.size() + size;
                if (tmpSize > maxBatchSize) {
                    size = tmpSize;
                    break;
                }
                batch.items.add(msgs.remove(0));
                size = tmpSize;
            }
            if (msgs.size() == 0) {
                batch.last = true;
            } else {
                batch.last = false;
            }
        }
        return batch;
    }

    /**
     * Non-composite chats get a chat row before the unread count is added, and each reported
     * message goes to MessageManager.onNewMessage, which restarts the notify timer.
     */
    private void notifyUnread(List<YYMessage> messages) {
        // Walks from the end of the list; only messages with status 8 or 17 that may notify, and
        // that are not in the open chat, are reported and counted unread in their chat's row.
        for (int i = messages.size() - 1; i >= 0; i--) {
            YYMessage msg = messages.get(i);
            if (msg != null) {
                if (msg.chatId != this.listener.getCurrentUid() && ((msg.status == 8 || msg.status == 17) && msg.isCanNotification())) {
                    if (!ChatUtils.isCompositeId(msg.chatId)) {
                        ChatUtils.getOrCreateChat(this.context, msg.chatId, ChatUtils.toInt(msg.chatId));
                    }
                    UnreadOutlet.addChatUnread(msg.chatId, msg.totalMsgs, msg.content, true);
                    this.listener.onNewMessage(msg);
                }
            }
        }
    }

    private void dispatchUpdates(List<YYMessage> messages) {
        // Sends code 3 batches until takeBatch marks one last, leaving the passed list empty.
        boolean finished = false;
        while (!finished) {
            SendBatch batch = takeBatch(messages);
            finished = batch.last;
            this.dispatcher.send(3, batch);
        }
    }

    private void dispatchSaved(ArrayList<YYMessage> messages) {
        // Same batching with code 4; it empties the list built in doSaveMessages.
        boolean finished = false;
        while (!finished) {
            SendBatch batch = takeBatch(messages);
            finished = batch.last;
            this.dispatcher.send(4, batch);
        }
    }
}
