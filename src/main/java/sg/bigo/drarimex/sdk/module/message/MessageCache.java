/*
 * Receives chat messages, writes them to the local database and forwards them in byte-bounded
 * MessageBatch packets over a LocalServerManager. Chat ids with both halves set are handled as
 * group chats: group messages are deduplicated into cachedMessages and pendingMessages, and
 * performSave flushes them when checkAndSave finds the count or time limit exceeded, either on a
 * new message or when SaveTimerTask fires on the IM handler. Messages from other chats are written
 * to the database at once. Packets go out as type 1 for pending messages, type 2 for state
 * changes, type 3 for dispatched messages and type 4 for saved ones. cachedMessages and
 * pendingMessages each use their own lock, and several entry points also synchronize on the
 * instance.
 */
package sg.bigo.drarimex.sdk.module.message;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.GroupDBUtils;
import sg.bigo.drarimex.iheima.content.MessageUtils;
import sg.bigo.drarimex.iheima.datatypes.YYCommandMessage;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.UidRanges;
import sg.bigo.drarimex.message.MessageObserver;
import sg.bigo.drarimex.message.MessageParserManager;
import sg.bigo.drarimex.message.SearchMsgManager;
import sg.bigo.drarimex.sdk.module.localsocket.LocalServerManager;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

public class MessageCache
  implements MessageObserver.Callback
{
  /**
   * Created lazily by getOrCreate. getInstance returns null until that happens, and later
   * getOrCreate calls ignore their arguments and return the first instance.
   */
  private static MessageCache instance;
  private static final String LOG_TAG = MessageCache.class.getSimpleName();
  /**
   * Byte limit for one MessageBatch, which takeBatch compares against the running sum of
   * YYMessage.size() values.
   */
  private static int maxBatchSize = 4096;
  Context context;
  Handler handler;
  private MessageManager notifier;
  private ChatShowManager chatShowingStore;
  private MessageObserver messageDispatcher;
  private LocalServerManager sender = new LocalServerManager();
  /**
   * Keyed by chat id, so a later message for the same chat replaces the earlier one. performSave
   * removes an entry only when the saved message for that chat has the same time.
   */
  private HashMap<Long, YYMessage> pendingMessages = new HashMap();
  /**
   * Per group chat id, the last text-message timestamp, filled from GroupDBUtils on first use so
   * the database is read once per chat.
   */
  private HashMap<Long, Long> lastUpdateTs = new HashMap();
  /**
   * A save is forced once the cache holds more than this many messages.
   */
  private int maxMsgCount = 10;
  /**
   * In milliseconds; checkAndSave compares it with SystemClock.elapsedRealtime and also uses it as
   * the timer delay.
   */
  private int maxMsgInterval = 5000;
  /**
   * Group messages waiting for performSave; every access synchronizes on this list.
   */
  private ArrayList<YYMessage> cachedMessages = new ArrayList();
  /**
   * elapsedRealtime, cast to int, at the moment the save timer was armed; 0 means no timer is
   * armed.
   */
  int lastSaveTime = 0;

  /**
   * Posted with a delay by checkAndSave, so a partly filled cache is still flushed when no further
   * message arrives.
   */
  Runnable timerTask = new SaveTimerTask(this);

  private MessageCache(Context context, MessageManager messageManager)
  {
    this.context = context;
    this.notifier = messageManager;
    this.sender.start();
    this.handler = ThreadHandlers.getImMsgHandler();
    this.messageDispatcher = new MessageParserManager();
    // Registering here routes the parser's onMessages callbacks back into this cache.
    this.messageDispatcher.registerObserver(this);
    this.chatShowingStore = new ChatShowManager(context);
  }

  public static MessageCache getOrCreate(Context context, MessageManager messageManager)
  {
    if (instance == null)
      instance = new MessageCache(context, messageManager);
    return instance;
  }

  public static MessageCache getInstance()
  {
    return instance;
  }

  /**
   * The new limits take effect on the next checkAndSave; a SaveTask is then posted to the IM
   * handler.
   */
  public void setLimits(int maxMsgCount, int maxMsgInterval)
  {
    this.maxMsgCount = maxMsgCount;
    this.maxMsgInterval = maxMsgInterval;
    scheduleSave();
  }

  public void scheduleSave()
  {
    this.handler.post(new SaveTask(this));
  }

  public void sendAllPending()
  {
    // The map is copied under its lock so that batching and sending run without holding it, and so
    // takeBatch can empty the copy without touching the map.
    ArrayList<YYMessage> pending = new ArrayList<YYMessage>();
    synchronized (this.pendingMessages) {
      pending.addAll(this.pendingMessages.values());
    }
    boolean done;
    // With nothing pending, takeBatch returns an empty batch whose finished flag is true, so one
    // empty packet is still sent.
    do {
      MessageBatch msgBatch = takeBatch(pending);
      done = msgBatch.finished;
      this.sender.sendPacket(1, msgBatch);
    } while (!done);
  }

  /**
   * Skips messages already cached, records the rest as cached and pending, passes them to the
   * parser and may trigger a save.
   */
  public synchronized void saveMessages(Collection<YYMessage> messages)
  {
    if (messages != null) {
      if (messages.size() != 0) {
        LevelLogUtil.verbose(LOG_TAG, "saveMessages size=" + messages.size());
        ArrayList<YYMessage> toSaveMessages = new ArrayList();

        // Duplicates must match both chat and time, so equal timestamps in different chats are kept.
        synchronized (cachedMessages) {
          Iterator toSaveIterator = messages.iterator();
          while (toSaveIterator.hasNext()) {

            YYMessage curMsg = (YYMessage)toSaveIterator.next();

            // A message whose chat and time are already cached counts as a duplicate
            boolean exists = false;
            Iterator cacheIterator = cachedMessages.iterator();
            while (cacheIterator.hasNext()) {
              YYMessage cachedMessage = (YYMessage) cacheIterator.next();
              if ((curMsg.chatId == cachedMessage.chatId) && (curMsg.time == cachedMessage.time)) {
                exists = true;
                break;
              }
            }
            // Each accepted message joins the cache before the next one is checked, so two entries
            // in the same call with equal chat and time also collapse into one.
            if (!exists) {
              cachedMessages.add(curMsg);
              toSaveMessages.add(curMsg);
            }
          }

        }
        synchronized (pendingMessages) {

          Iterator pendingIterator = toSaveMessages.iterator();
          while (pendingIterator.hasNext()) {
            YYMessage pendingMsg = (YYMessage) pendingIterator.next();
            // Replaces any earlier pending message for the chat; when one call accepts several
            // messages for a chat, the last one iterated stays.
            pendingMessages.put(Long.valueOf(pendingMsg.chatId), pendingMsg);
          }
        }
        if (this.messageDispatcher != null) {
          this.messageDispatcher.onMessages(false, toSaveMessages);
        }
        checkAndSave();
      }
    }
  }

  public void saveMessage(YYMessage msg) {
    saveMessageOrSync(msg, false);
  }

  /**
   * Applies show-type overrides, acknowledgements and status normalization. Non-group messages are
   * then written to the database straight away, and group messages go into the buffered cache.
   */
  final void processMessage(YYMessage someMessage, boolean isStatus) {
    boolean isCommandMsg;

    // A content type of 10 marks a command message, which is later cast to YYCommandMessage.
    if (YYMessage.typeOfMessage(someMessage.content) == 10) {
      isCommandMsg = true;
    } else {
      isCommandMsg = false;
    }
    boolean isGroup = ChatUtils.hasBothHalves(someMessage.chatId) ? true : false;
    if (!isGroup) {
      int showType = someMessage.chatShowingType;
      // Only show types 0 and 1 are overridden. The hidden check runs after the top check, so a
      // chat flagged both ways ends up with type 2.
      if (showType <= 1)
      {
        if (isChatTop(someMessage.chatId)) {
          someMessage.chatShowingType = 3;
        }
        if (isChatHidden(someMessage.chatId)) {
          someMessage.chatShowingType = 2;
        }

      }

      // A command message is never saved itself. The messages it affects are reloaded and
      // dispatched as status updates without a save, and processing stops here.
      if (isCommandMsg)
      {
        List<YYMessage> msgList = loadCommandMessages((YYCommandMessage)someMessage);
        if (msgList != null) {
          dispatchMessages(true, false, msgList);
        }
        return;
      }
      if (!isStatus) {
        // Only regular messages from uids in the user range are acknowledged, using their server
        // sequence.
        if ((notifier != null) && UidRanges.isUserUid(someMessage.uid)) {
          notifier.sendDeliveryAck(someMessage.chatId, someMessage.serverSeq);
        }
      } else {
        // Records the incoming show type in the store. Because isChatTop reads the "other" flag
        // and isChatHidden reads the "following" flag, a status of 3 or 4 makes later type 0 or 1
        // messages of that chat type 3, and a status of 2 makes them type 2.
        showType = someMessage.chatShowingType;
        if (showType == 4)
          chatShowingStore.setOther(someMessage.chatId);
        else if (showType == 3)
          chatShowingStore.setOther(someMessage.chatId);
        else if (showType == 2)
          chatShowingStore.setFollowing(someMessage.chatId);
        else if (showType == 1) {
          chatShowingStore.setShowing(someMessage.chatId);
        }
      }
    }
    // Statuses 7, 8, 16 and 17 collapse to 16 when the message belongs to the chat currently open,
    // and to 17 otherwise. For example, status 8 in a background chat becomes 17, which
    // notifyUnread accepts.
    if ((someMessage.status == 7) || (someMessage.status == 8) || (someMessage.status == 16) || (someMessage.status == 17))
    {
      long currentChatId = notifier.getCurrentChatId();
      if (someMessage.chatId == currentChatId)
        someMessage.status = 16;
      else
        someMessage.status = 17;
    }
    LevelLogUtil.verbose(LOG_TAG, "saveMessages msg state=" + someMessage.status);
    if (!isGroup) {
      ArrayList<YYMessage> msgList = new ArrayList<YYMessage>();
      msgList.add(someMessage);

      // A read receipt goes out only when the status became 16, which means the chat is the one
      // currently open.
      if (UidRanges.isUserUid(someMessage.uid) && (someMessage.status == 16) && (!isCommandMsg))
        notifier.sendReadReceipt(someMessage.chatId, someMessage.serverSeq);
      // Writes at once, bypassing cachedMessages and the save timer.
      saveAndDispatch(msgList);
    } else {
      boolean bEexist = false;
      ArrayList<YYMessage> dispatchList = new ArrayList<YYMessage>();

      // Group command messages also end up here, because the command check above applies only to
      // one-to-one chats.
      synchronized (cachedMessages) {
        Iterator itr; YYMessage cachedMessage;
        for (itr = cachedMessages.iterator(); itr.hasNext(); ) {
          cachedMessage = (YYMessage)itr.next();
          // Group duplicates must match chat, time and sender, which is stricter than the
          // chat-and-time check in saveMessages.
          if ((cachedMessage.chatId == someMessage.chatId) && (cachedMessage.time == someMessage.time) && (cachedMessage.uid == someMessage.uid)) {
            bEexist = true;
          }
        }
        if (!bEexist) {
          cachedMessages.add(someMessage);
          dispatchList.add(someMessage);
        }
      }

      if (!bEexist) {
        synchronized (pendingMessages) {
          Iterator iterator = dispatchList.iterator();
          while (iterator.hasNext()) {
            YYMessage pendingMsg = (YYMessage)iterator.next();
            pendingMessages.put(Long.valueOf(pendingMsg.chatId), pendingMsg);
          }
        }

        if (this.messageDispatcher != null) {
            messageDispatcher.onMessages(false, dispatchList);
        }
        checkAndSave();
      }
    }
  }

  /**
   * Non-status messages first pass through ChatShowManager.setMsgShowType, whose
   * MessageStateCallback calls processMessage; status messages are processed directly.
   */
  public synchronized void saveMessageOrSync(YYMessage message, boolean isStatus) {
    if (message != null) {
      if (!isStatus) {
        chatShowingStore.setMsgShowType(message, new MessageStateCallback(this, isStatus));
      }
      else
        processMessage(message, isStatus);
    }
  }

  public synchronized void notifyMessageState(YYMessage state) {
    if (state != null) {
      List<YYMessage> list = new ArrayList<YYMessage>();
      list.add(state);
      notifyStateChanged(list);
    }
  }

  /**
   * The whole list goes out as one type 2 packet marked finished, without the byte-size split that
   * takeBatch applies.
   */
  public synchronized void notifyStateChanged(List<YYMessage> messageList) {
    if ((messageList == null) || (messageList.size() <= 0)) {
      return;
    }
    LevelLogUtil.verbose(LOG_TAG, "notifyMessageStateChange state=" + messageList);
    MessageBatch msgBatch = new MessageBatch();
    msgBatch.messages.addAll(messageList);
    msgBatch.finished = true;
    this.sender.sendPacket(2, msgBatch);

    ArrayList<YYMessage> readMsgs = new ArrayList<YYMessage>();

    Iterator iterator = messageList.iterator();
    while (iterator.hasNext()) {
      YYMessage msgs = (YYMessage)iterator.next();
      // A status of 3 in a group chat also advances that group's last text-message timestamp.
      if ((msgs.status == 3) && (ChatUtils.hasBothHalves(msgs.chatId)))
        readMsgs.add(msgs);
    }
    if (readMsgs.size() > 0)
      updateLastTimestamps(readMsgs);
  }

  /**
   * Flushes cachedMessages to the database, then clears the matching pending entries and sends the
   * saved messages that have a real id as type 4 batches.
   */
  protected void performSave() {
    LevelLogUtil.verbose(LOG_TAG, "doPerformSaveMessage");
    ArrayList<YYMessage> savedMessages = new ArrayList<YYMessage>();
    // Taking a snapshot and clearing the cache under its lock lets new messages be cached while
    // the database write runs.
    synchronized (this.cachedMessages) {
      savedMessages.addAll(this.cachedMessages);
      this.cachedMessages.clear();
    }
    try {
      // Timestamps advance only when the write reports success; the search index is updated either
      // way.
      if (MessageUtils.saveReceivedMessages(this.context, savedMessages)) {
        updateLastTimestamps(savedMessages);
      }
      SearchMsgManager.getInstance().setContext(this.context).addMessages(savedMessages);
    }
    catch (RemoteException e)
    {
        e.printStackTrace();
        // On failure the snapshot goes back to the front of the cache, and the method returns
        // before any pending entries are cleared or packets sent.
        restoreCache(savedMessages);
        return;
    }
    catch (OperationApplicationException e)
    {
        e.printStackTrace();
        restoreCache(savedMessages);
        return;
    }
    synchronized (pendingMessages) {
      Iterator itr = savedMessages.iterator();
      while (itr.hasNext()) {
        YYMessage curMsg = (YYMessage)itr.next();
        YYMessage pendingMsg = pendingMessages.get(curMsg.chatId);
        // Comparing times keeps a newer pending message for the same chat that arrived after the
        // snapshot was taken.
        if ((pendingMsg != null) && (pendingMsg.time == curMsg.time)) {
          pendingMessages.remove(Long.valueOf(curMsg.chatId));
        }
      }
    }

    ArrayList<YYMessage> unReadMessages = new ArrayList<YYMessage>();
    Iterator itr = savedMessages.iterator();
    while (itr.hasNext()) {
      YYMessage ymessage = (YYMessage)itr.next();
      // Ids -1 and 0 are skipped, the same filter that dispatchMessages applies.
      if ((ymessage.id == -1L) || (ymessage.id == 0L))
        continue;
      unReadMessages.add(ymessage);
    }


    // takeBatch empties unReadMessages; if the list is empty from the start, one empty finished
    // batch is still sent.
    sendDeleteBatches(unReadMessages);
  }

  /**
   * Inserting at index 0 keeps the failed messages in their original order, ahead of any cached
   * meanwhile.
   */
  private void restoreCache(ArrayList<YYMessage> messages) {
    synchronized (this.cachedMessages) {
      this.cachedMessages.addAll(0, messages);
    }
  }

  private void saveAndDispatch(ArrayList<YYMessage> messages) {
    dispatchMessages(false, true, messages);
  }

  /**
   * When save is set, the list is first written to the database and the search index; a failure
   * there is only printed and the dispatch still happens.
   */
  private void dispatchMessages(boolean isStatus, boolean save, List<YYMessage> list) {
    if (save)
      try {
        MessageUtils.saveReceivedMessages(this.context, list);
        SearchMsgManager.getInstance().setContext(this.context).addMessages(list);
      } catch (RemoteException e) {
        e.printStackTrace();
      } catch (OperationApplicationException e) {
        e.printStackTrace();
      }
    ArrayList<YYMessage> prepareList = new ArrayList<YYMessage>();

    Iterator iterator = list.iterator();
    while (iterator.hasNext()) {

      YYMessage message = (YYMessage)iterator.next();

      if ((message.id != -1L) && (message.id != 0L)) {
        prepareList.add(message);
      }
    }

    // Nothing is dispatched when none of the messages has a real id.
    if ((messageDispatcher != null) && (prepareList.size() > 0))
        messageDispatcher.onMessages(isStatus, prepareList);
  }

  /**
   * For group chats, stores a message's time as the last text-message timestamp when it is newer
   * than the memo or database value; groupId is the low unsigned int of the chat id.
   */
  private void updateLastTimestamps(List<YYMessage> msgList)
  {
    // Walking backwards means that, for a list in ascending time order, the newest message of a
    // chat is written first and the older ones are skipped, giving one database write per chat.
    for (int i = msgList.size() - 1; i >= 0; i--) {
      YYMessage msg = msgList.get(i);
      long chatId = msg.chatId;
      if (!ChatUtils.hasBothHalves(chatId))
        continue;
      int groupId = ChatUtils.getLowUnsignedInt(chatId);

      Long lastTs = this.lastUpdateTs.get(chatId);
      if (lastTs == null) {
        lastTs = Long.valueOf(GroupDBUtils.getLastTextMsgTs(this.context, groupId));
      }

      // A message is skipped when a stored nonzero timestamp is at least its time, when its time
      // is 0, or when its isCanUseUpdateLastTs flag is false. For example, with 100 stored, time
      // 90 is skipped and time 120 is written, making 120 the new memo.
      if (((lastTs.longValue() != 0L) && (lastTs.longValue() >= msg.time)) || (msg.time == 0L) || (!msg.isCanUseUpdateLastTs))
        continue;

      this.lastUpdateTs.put(Long.valueOf(chatId), Long.valueOf(msg.time));
      GroupDBUtils.updateLastTextMsgTs(this.context, groupId, msg.time);
    }
  }

  // Starts the save timer, or saves right away once the interval has passed or too many messages are cached
  final void checkAndSave()
  {
    // The first call after a save only arms the timer and does not check the count; a zero
    // lastSaveTime means no timer is pending.
    if (lastSaveTime == 0) {
      lastSaveTime = (int)SystemClock.elapsedRealtime();
      this.handler.removeCallbacks(this.timerTask);
      this.handler.postDelayed(this.timerTask, maxMsgInterval);
    } else {
      int size = 0;
      synchronized (cachedMessages) {
        size = cachedMessages.size();
      }

      boolean isTimeout = Math.abs(SystemClock.elapsedRealtime() - lastSaveTime) >= maxMsgInterval;

      LevelLogUtil.verbose(LOG_TAG, "performSaveMessage maxMsgCount=" + maxMsgCount + " maxMsgInterval=" + maxMsgInterval + " cacheMsgs=" + size + " lastSaveMsgs=" + lastSaveTime + " " + "isTimeout=" + isTimeout + " ");

      // With limits of 10 and 5000, the call that brings the cache to 11 messages saves at once.
      // Otherwise the timer's own call saves after 5000 ms.
      if ((!isTimeout) && (size <= maxMsgCount)) {
        LevelLogUtil.verbose(LOG_TAG, "it has existed a timer task.");
      }
      else {
        performSave();
        this.handler.removeCallbacks(this.timerTask);
        // Resetting to 0 makes the next cached message arm a fresh timer.
        lastSaveTime = 0;
      }
    }
  }

  /**
   * Callback from the parser registered in the constructor. Status lists go to notifyStateChanged;
   * other lists raise unread notifications and go out as type 3 batches.
   */
  public void onMessages(boolean isStatus, List<YYMessage> list) {
    if (isStatus) {
      if ((list != null) && (list.size() > 0))
          notifyStateChanged(list);
    } else {
        // Runs before sendUpdateBatches because that method empties the list through takeBatch.
        notifyUnread(list);
      sendUpdateBatches(list);
    }
  }

  // Removes messages from the head of the list until the batch would exceed maxBatchSize bytes
  private synchronized MessageBatch takeBatch(List<YYMessage> list) {
    MessageBatch msgBatch = new MessageBatch();
    if (list.size() == 0) {
      return msgBatch;
    }
    // The first message is always taken, even if it alone exceeds maxBatchSize, so each call on a
    // non-empty list removes at least one message.
    YYMessage first = list.remove(0);
    msgBatch.messages.add(first);
    int batchSize = first.size();
    // Fills in list order and stops at the first message that would not fit, without skipping
    // ahead. With a 4096 limit and sizes 3000, 1500 and 500, the first batch holds 3000 and is
    // unfinished, and the second holds 1500 and 500 and is finished.
    while ((batchSize < maxBatchSize) && (list.size() != 0)) {
      int newSize = list.get(0).size() + batchSize;
      if (newSize > maxBatchSize) {
        break;
      }
      msgBatch.messages.add(list.remove(0));
      batchSize = newSize;
    }
    if (list.size() == 0) {
      msgBatch.finished = true;
    }
    else {
        msgBatch.finished = false;
    }
    return msgBatch;
  }

  /**
   * Iterates from the end, so notifications are added in reverse list order. Only messages with
   * status 8 or 17, outside the open chat, whose isCanNotification returns true are added.
   */
  private void notifyUnread(List<YYMessage> list) {
    for (int i = list.size() - 1; i >= 0; i--) {
      YYMessage curMsg = list.get(i);
      if ((curMsg == null) || (curMsg.chatId == this.notifier.getCurrentChatId()) || ((curMsg.status != 8) && (curMsg.status != 17))) {
        continue;
      }

      if (!curMsg.isCanNotification()) {
        continue;
      }
      this.notifier.addUnreadNotify(curMsg);
    }
  }

  private void sendUpdateBatches(List<YYMessage> list) {
    boolean done = false;
    do {
      MessageBatch msgBatch = takeBatch(list);
      done = msgBatch.finished;
      this.sender.sendPacket(3, msgBatch);
    }

    while (!done);
  }

  private void sendDeleteBatches(ArrayList<YYMessage> list) {
    boolean done = false;
    do {
      MessageBatch msgBatch = takeBatch(list);
      done = msgBatch.finished;
      this.sender.sendPacket(4, msgBatch);
    }

    while (!done);
  }

  /**
   * Returns null for a null message, a chat id of 0 or an unknown command.
   */
  private List<YYMessage> loadCommandMessages(YYCommandMessage msg) {
    List<YYMessage> result = null;
    if ((msg == null) || (msg.chatId == 0L)) {
      return result;
    }
    switch (msg.command) {
    default:
        break;
    // Command 1 updates the listed sequences, then reads using the first sequence with 1 as the
    // last argument, so mSeqs must hold at least one entry.
    case 1:
        MessageUtils.updateStatusBySeqs(this.context, msg.chatId, msg.mSeqs);
        result = MessageUtils.getMessagesBeforeSeq(this.context, msg.chatId, msg.mSeqs.get(0).intValue(), 1);
        break;
    case 2:
        // Command 2 passes the value returned by the status update as the last argument of the
        // read.
        int len = MessageUtils.updateStatusUpToSeq(this.context, msg.chatId, msg.mLastSeq);
        result = MessageUtils.getMessagesBeforeSeq(this.context, msg.chatId, msg.mLastSeq, len);
    }

    if (result != null) {
      Iterator iterator= result.iterator();
      while (iterator.hasNext()) {
        YYMessage curMsg = (YYMessage)iterator.next();
        int showType = curMsg.chatShowingType;
          // Applies the same top and hidden overrides as processMessage, so reloaded messages
          // carry the current show state.
          if (showType <= 1) {
            if (isChatTop(curMsg.chatId)) {
              curMsg.chatShowingType = 3;
            }if (isChatHidden(curMsg.chatId))
              curMsg.chatShowingType = 2;
          }
      }
    }
    return result;
  }

  public void showChat(long chatId)
  {
    this.chatShowingStore.setShowing(chatId);
  }

  public boolean isChatTop(long chatId) {
    return this.chatShowingStore.isOther(chatId);
  }

  public boolean isChatHidden(long chatId) {
    return this.chatShowingStore.isFollowing(chatId);
  }

  /**
   * Clears the store's "other" flags at once; type 3 and type 4 chats are deleted later on the
   * database handler.
   */
  public void clearAll()
  {
    this.chatShowingStore.clearOther();
    ThreadHandlers.getDbHandler().post(new CleanupTask(this));
  }
}
