/*
 * Keeps the in-memory list of chat records and the messages of the one chat the user has open, and
 * tells UI listeners when either changes. Messages arrive from three sources: pages read by the
 * MsgLoadManager (onLoaded and its siblings), batches pushed over the local socket (onMessage),
 * and local sends. They are merged into ChatMsgRecord objects held in chatRecords, and every
 * access to that map is made while locking the map itself. Calls that arrive before initDone is
 * set are queued as prioritized init tasks and later replayed by runInitTasks. Change
 * notifications are posted to the main looper, while database and send work is posted to
 * ThreadUtil's worker handlers; enterChat must precede the paging calls, which do nothing without
 * a loader.
 */
package com.yy.iheima.message.loader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.yy.iheima.chat.message.AlbumUploadManager;
import com.yy.iheima.chat.message.DraftPreferences;
import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.contacts.ContactNames;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYExpandMessage;
import com.yy.iheima.datatypes.YYExpandMessageEntityAlbum;
import com.yy.iheima.datatypes.YYExpandMessageEntityLocation;
import com.yy.iheima.datatypes.YYExpandMessageEntityWebsite;
import com.yy.iheima.datatypes.YYHistoryItem;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYPictureMessage;
import com.yy.iheima.datatypes.YYVideoMessage;
import com.yy.iheima.datatypes.YYVoiceMessage;
import com.yy.iheima.message.ChatMsgService;
import com.yy.iheima.message.MsgLoadManager;
import com.yy.iheima.message.OnChatMsgChangeListener;
import com.yy.iheima.message.OnChatMsgChangeListener.ChatMsgChangeInfo;
import com.yy.iheima.message.OnChatMsgChangeListener.Event;
import com.yy.iheima.message.OnChatMsgChangeListener.Operate;
import com.yy.iheima.message.OnMsgLoadedListener;
import com.yy.iheima.message.OnMsgLoadedListener.MsgLoadDirection;
import com.yy.iheima.message.OnMsgLoadedListener.MsgLoadStatus;
import com.yy.iheima.message.StateListener;
import com.yy.iheima.message.StrangerUidCache;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.MessageOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.ProfileHelper;
import com.yy.sdk.module.msg.SendBatch;
import com.yy.sdk.module.vip.VIPUserInfo;
import com.yy.sdk.outlet.UnreadOutlet;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.publicaccount.ReportType;
import com.yy.sdk.service.NotificationHelper;
import com.yy.sdk.util.SimpleLruCache;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.content.ChatProvider;
import com.yy.yymeet.content.GroupProvider;
import com.yy.yymeet.message.ChatMessageCache;
import com.yy.yymeet.message.MessageUserEntity;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Single instance reached through getInstance. init must be called with a Context before most
 * methods work, because context, mainHandler and strangerUidCache stay null until
 * registerReceivers runs, and deleteChat, loadChat and the notify methods use them.
 */
public class ChatMsgManager implements OnMsgLoadedListener<YYMessage>, ChatMsgService,
        com.yy.sdk.module.localsocket.LocalSocketClient.MessageListener {

    /**
     * Class-holder idiom: the instance is built the first time Holder is touched, and the JVM's
     * class initialisation makes that happen once even across threads.
     */
    public static ChatMsgService getInstance() {
        return Holder.instance;
    }

    /**
     * Only the first call with a non-null context has any effect; registerReceivers returns
     * without registering again once a context is stored.
     */
    public static void init(Context context) {
        Holder.instance.registerReceivers(context);
    }

    /**
     * Both receivers are given this manager. kickReceiver gets the group, name, clear, update and
     * draft actions listed in registerReceivers; vipReceiver gets the VIP change sent through
     * LocalBroadcastManager.
     */
    private BroadcastReceiver kickReceiver = new KickReceiver(this);
    private BroadcastReceiver vipReceiver = new VipInfoReceiver(this);

    /**
     * Pending Task
     */
    private class PendingTask {
        Runnable task;
        int priority;

        private PendingTask() {
        }
    }

    private static class Holder {
        private static ChatMsgManager instance = new ChatMsgManager();

        private Holder() {
        }
    }

    /**
     * Only the record cache and the empty socket batch are set up here; everything that needs a
     * Context is left for registerReceivers.
     */
    private ChatMsgManager() {
        this.recordCache = new ChatRecordLruCache(this, 8);
        this.socketBuffer = new SendBatch();
        BaseLogger.verbose("ChatMsgManager_Impl", "new instance!");
    }

    /**
     * Application context, set once in registerReceivers; null before init.
     */
    Context context;
    /**
     * Every known chat record, keyed by chat id; each read or write in this class happens inside
     * synchronized (chatRecords).
     */
    Map<Long, ChatMsgRecord> chatRecords = new HashMap<>();
    /**
     * Records of entered chats: enterChat puts them, exitChat in search mode and the delete paths
     * remove them, and deleteAllChat evicts all.
     */
    private SimpleLruCache<Long, ChatMsgRecord> recordCache;
    /**
     * Main-looper handler through which every notify method delivers its listener tasks.
     */
    private Handler mainHandler;
    /**
     * Held weakly so that registration alone does not keep a listener alive; guarded by
     * synchronizing on the list.
     */
    private List<WeakReference<StateListener>> recordListeners = new ArrayList<>();
    private List<WeakReference<OnChatMsgChangeListener>> msgListeners = new ArrayList<>();
    /**
     * Gates enterChat, loadFirstPage and setReqServHisMsgEnable: while false, they queue init
     * tasks instead of acting.
     */
    AtomicBoolean initDone = new AtomicBoolean(false);
    /**
     * Messages waiting for flushTask; addPendingMsgs locks the list while changing it.
     */
    List<YYMessage> pendingMsgs = new ArrayList<>();
    /**
     * Drafts by chat id. displayChatRecords sorts any record that has an entry here by draft time
     * instead of by message time.
     */
    Map<Long, DraftPreferences.DraftData> drafts = new HashMap<>();
    Map<Integer, String> nameMap = new HashMap<>();
    Map<Integer, String> groupNameMap = new HashMap<>();
    Map<Integer, VIPUserInfo> vipInfoMap = new HashMap<>();
    /**
     * Kept ordered by PendingTask.priority; addInitTask describes how entries are replaced.
     */
    private List<PendingTask> initTasks = new ArrayList<>();
    private Runnable initRunnable = new InitChatCacheTask(this);
    /**
     * Current account uid; it stays 0 until doSync reads a non-zero value. getEmptyMsg stamps it
     * on placeholder messages.
     */
    int myUid;
    /**
     * Each task is a single shared instance. addPendingMsgs relies on that for flushTask, removing
     * the pending post before it schedules a new one.
     */
    Runnable vipTask = new UserVipChangeTask(this);
    Runnable refreshTask = new NotifyRecordDataTask(this);
    Runnable syncTask = new RefreshInitTask(this);
    Runnable flushTask = new FlushPendingMsgsTask(this);
    /**
     * Applies only to the chat served by the current loader; isSearchMode checks both, and
     * exitChat resets it for that chat.
     */
    private boolean searchMode;

    public int getMyUid() {
        return this.myUid;
    }

    /**
     * Returns 0 when no chat is entered. notifyChatMsgChanged ignores chat id 0, so per-chat
     * updates computed for the active chat are dropped when none is open.
     */
    public long getActiveChatId() {
        if (this.msgLoader == null) {
            return 0L;
        }
        return this.msgLoader.getChatId();
    }

    /**
     * Loader for the chat opened by enterChat; replaced on each enterChat and set to null by
     * exitChat.
     */
    private MsgLoadManager<YYMessage> msgLoader;
    /**
     * Created in registerReceivers; the database and socket merge paths feed it uids.
     */
    private StrangerUidCache strangerUidCache;

    public Context getContext() {
        return this.context;
    }

    /**
     * Runs once, because the check on this.context makes later calls no-ops. The application
     * context is stored rather than the caller's, so an Activity passed in is not retained. On API
     * 33 and above the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts from other
     * apps are not delivered to it.
     */
    private void registerReceivers(Context context) {
        if (context != null && this.context == null) {
            BaseLogger.verbose("ChatMsgManager_Impl", "onCreate");
            this.context = context.getApplicationContext();
            this.mainHandler = new Handler(Looper.getMainLooper());
            // Holder.instance is this same object, so this passes the application context that was
            // just stored.
            this.strangerUidCache = new StrangerUidCache(Holder.instance.context);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.yy.yymeet.action.NOTIFY_KICK_USER_FROM_GROUP_CHAT");
            filter.addAction("com.yy.yymeet.action.NOTIFY_USER_LEAVE_FROM_GROUP_CHAT");
            filter.addAction("com.yy.yymeet.action.NOTIFY_CLEAR_MESSAGES_BY_CHAT_ID");
            filter.addAction("com.yy.yymeet.action.NOTIFY_USER_NAME_CHANGE");
            filter.addAction("com.yy.yymeet.action.NOTIFY_GROUP_NAME_CHANGE");
            filter.addAction("com.yy.yymeet.action.NOTIFY_UPDATE_MSG");
            filter.addAction("com.yy.yymeet.action.DRAFT_CHANGE");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.context.registerReceiver(this.kickReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                this.context.registerReceiver(this.kickReceiver, filter);
            }
            // The VIP action goes through LocalBroadcastManager, so only senders inside this
            // process reach vipReceiver.
            LocalBroadcastManager.getInstance(this.context).registerReceiver(this.vipReceiver, new IntentFilter("com.yy.yymeet.action.NOTIFY_VIP_INFO_CHANGED"));
        }
    }

    /**
     * A listener equal to one already registered is ignored. If initialisation has already
     * finished, onStart is called at once on the caller's thread, outside the lock, so a listener
     * added late still learns that records are ready.
     */
    @Override // com.yy.iheima.message.ChatMsgService
    public void addChatRecordChangeListener(StateListener listener) {
        BaseLogger.debug("ChatMsgManager_Impl", "addChatRecordChangeListener");
        if (listener != null) {
            synchronized (this.recordListeners) {
                for (WeakReference<StateListener> weakReference : this.recordListeners) {
                    if (listener.equals(weakReference.get())) {
                        return;
                    }
                }
                this.recordListeners.add(new WeakReference<StateListener>(listener));
            }
            if (this.initDone.get()) {
                listener.onStart();
            }
        }
    }

    /**
     * Uses the same duplicate check by equals against live references; no immediate callback is
     * made.
     */
    @Override // com.yy.iheima.message.ChatMsgService
    public void addChatMsgChangeListener(OnChatMsgChangeListener listener) {
        BaseLogger.debug("ChatMsgManager_Impl", "addChatMsgChangeListener");
        if (listener != null) {
            synchronized (this.msgListeners) {
                for (WeakReference<OnChatMsgChangeListener> weakReference : this.msgListeners) {
                    if (listener.equals(weakReference.get())) {
                        return;
                    }
                }
                this.msgListeners.add(new WeakReference<OnChatMsgChangeListener>(listener));
            }
        }
    }

    /**
     * Removes the first live reference equal to the listener. Returning right after remove keeps
     * the for-each iterator from running over the modified list, which would throw
     * ConcurrentModificationException.
     */
    @Override // com.yy.iheima.message.ChatMsgService
    public void removeChatRecordChangeListener(StateListener listener) {
        BaseLogger.debug("ChatMsgManager_Impl", "removeChatRecordChangeListener");
        if (listener != null) {
            synchronized (this.recordListeners) {
                for (WeakReference<StateListener> weakReference : this.recordListeners) {
                    if (listener.equals(weakReference.get())) {
                        this.recordListeners.remove(weakReference);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Same shape as removeChatRecordChangeListener; references that have already been cleared are
     * pruned by the notify methods instead.
     */
    @Override // com.yy.iheima.message.ChatMsgService
    public void removeChatMsgChangeListener(OnChatMsgChangeListener listener) {
        BaseLogger.debug("ChatMsgManager_Impl", "removeChatMsgChangeListener");
        if (listener != null) {
            synchronized (this.msgListeners) {
                for (WeakReference<OnChatMsgChangeListener> weakReference : this.msgListeners) {
                    if (listener.equals(weakReference.get())) {
                        this.msgListeners.remove(weakReference);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Starts the initial load only when the account uid changes to a new non-zero value. If the
     * service is unbound, the caught exception leaves newMyUid at 0 and nothing is posted.
     * Example: with myUid 0 and a service result of 1234, myUid becomes 1234 and initRunnable goes
     * to the work handler; a second call that also returns 1234 does nothing.
     */
    @Override // com.yy.iheima.message.ChatMsgService
    public void doSync() {
        int newMyUid = 0;
        try {
            newMyUid = ConfigOutlet.getChannel();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        BaseLogger.debug("ChatMsgManager_Impl", "doSync newMyUid:" + newMyUid + ", preMyUid:" + this.myUid);
        if (this.myUid != newMyUid && newMyUid != 0) {
            BaseLogger.debug("ChatMsgManager_Impl", "do init task");
            this.myUid = newMyUid;
            ThreadUtil.getWorkHandler().post(this.initRunnable);
        }
    }

    /**
     * Before init finishes, the call is queued at priority 0, the lowest used, so it replaces
     * every task already queued (see addInitTask). Otherwise the record is found or built, its
     * unread count is cleared here and in UnreadOutlet, and a fresh loader for the chat is created
     * with this manager as its listener. The old loader's listener is removed first, so its late
     * results no longer reach onLoaded.
     */
    @Override // com.yy.iheima.message.ChatMsgService
    public void enterChat(long chatId, byte pageSize, boolean searchMode) {
        BaseLogger.verbose("ChatMsgManager_Impl", "enterChat, chatId=" + chatId + ", pageSize=" + ((int) pageSize) + ", searchMode=" + searchMode);
        if (!this.initDone.get()) {
            BaseLogger.error("ChatMsgManager_Impl", "enterChat wait mInitTask finish.");
            addInitTask(0, new DeferredMsgTask(this, chatId, pageSize, searchMode));
            return;
        }
        ChatMsgRecord record = null;
        synchronized (this.chatRecords) {
            record = this.chatRecords.get(chatId);
        }
        // A chat that has no record yet gets one built from a placeholder message carrying only
        // the chat id, the own uid and the current time.
        if (record == null) {
            YYMessage defMsg = getEmptyMsg(chatId);
            record = genChatRecord2(defMsg);
            if (record != null) {
                synchronized (this.chatRecords) {
                    this.chatRecords.put(chatId, record);
                }
            }
        }
        // The record is null when genChatRecord2 finds no stored row for a composite id.
        if (record == null) {
            BaseLogger.error("ChatMsgManager_Impl", "enterChat error, record is null.");
        } else if (record != null) {
            BaseLogger.verbose("ChatMsgManager_Impl", "enterChat, record saveMaxMsgSize=" + record.getSaveMaxMsgSize() + ", record isMsgsValid=" + record.isMsgsValid());
            // Sets the record's kept-message size to 10, the same count at which loadFirstPage
            // serves a page from memory. exitChat in search mode sets it to 0 before trimMsgs.
            record.setSaveMaxMsgSize(10);
            record.unreadCount = 0;
            UnreadOutlet.removeChatUnread(this.context, chatId, true);
            this.recordCache.put(Long.valueOf(chatId), record);
            if (this.msgLoader != null) {
                this.msgLoader.setListener(null);
            }
            this.msgLoader = MsgLoadManagerImpl.create(this.context, chatId, (byte) 1);
            this.msgLoader.setListener(this);
            this.searchMode = searchMode;
            if (searchMode) {
                record.clearMsg(false);
            }
            this.msgLoader.setPageSize2(pageSize);
        }
    }

    /**
     * Drops any queued init tasks first, so a deferred enterChat or loadFirstPage does not run
     * after the chat is left. Records are trimmed only when chatId matches the loader's chat, but
     * the loader is detached and cleared in either case.
     */
    @Override // com.yy.iheima.message.ChatMsgService
    public void exitChat(long chatId) {
        BaseLogger.verbose("ChatMsgManager_Impl", "exitChat(" + chatId + ")");
        clearInitTasks();
        if (this.msgLoader == null) {
            BaseLogger.error("ChatMsgManager_Impl", "exitChat error. mMsgLoadManger is null");
            return;
        }
        BaseLogger.verbose("ChatMsgManager_Impl", "exitChat chatId:" + this.msgLoader.getChatId() + ", mSearchMode=" + this.searchMode);
        if (this.msgLoader.getChatId() == chatId) {
            // In search mode the record also leaves recordCache, and its kept size is set to 0
            // before it is trimmed.
            if (this.searchMode) {
                ChatMsgRecord record = this.recordCache.remove(chatId);
                if (record != null) {
                    record.setSaveMaxMsgSize(0);
                    record.trimMsgs();
                }
            } else {
                ChatMsgRecord record2 = null;
                synchronized (this.chatRecords) {
                    record2 = this.chatRecords.get(chatId);
                }
                if (record2 != null) {
                    record2.trimMsgs();
                }
            }
            this.searchMode = false;
        }
        this.msgLoader.setListener(null);
        this.msgLoader = null;
    }

    /**
     * Returns true when the load was queued (init pending) or served from memory, and false when
     * no chat is entered or no record exists. The memory path is taken when the record says its
     * messages are valid or holds at least 10, and both end messages exist. It hands those two
     * messages to the loader and reports OPERATE_FIRSTPAGEMSG with newCount equal to the record's
     * message count.
     */
    @Override // com.yy.iheima.message.ChatMsgService
    public boolean loadFirstPage() {
        BaseLogger.verbose("ChatMsgManager_Impl", "loadFirstPage");
        if (!this.initDone.get()) {
            BaseLogger.error("ChatMsgManager_Impl", "loadFirstPage wait mInitTask finish.");
            // Priority 1 drops queued tasks of priority 1 or higher but stays behind a queued
            // enterChat (priority 0), which must run first to create the loader. Example: queue
            // [0] becomes [0, 1].
            addInitTask(1, new RefreshMsgTask(this));
            return true;
        } else if (this.msgLoader == null) {
            BaseLogger.error("ChatMsgManager_Impl", "loadFirstPage error, mMsgLoadManger is null.");
            return false;
        } else {
            long chatId = getActiveChatId();
            if (chatId == 0) {
                BaseLogger.error("ChatMsgManager_Impl", "loadFirstPage error. chatId=" + chatId);
                return false;
            }
            ChatMsgRecord record = null;
            synchronized (this.chatRecords) {
                record = this.chatRecords.get(chatId);
            }
            if (record == null) {
                BaseLogger.error("ChatMsgManager_Impl", "loadFirstPage error. record is null.");
                return false;
            }
            if (record.isMsgsValid() || record.getMsgCount() >= 10) {
                YYMessage first = record.getFirstMsg();
                YYMessage last = record.getLastMsg();
                if (!(first == null || last == null)) {
                    BaseLogger.verbose("ChatMsgManager_Impl", "loadFirstPage from cache.");
                    this.msgLoader.setLastMsg(first);
                    this.msgLoader.setFirstMsg(last);
                    ChatMsgChangeInfo chatMsgChangeInfo = new ChatMsgChangeInfo();
                    chatMsgChangeInfo.operate = Operate.OPERATE_FIRSTPAGEMSG;
                    chatMsgChangeInfo.newCount = record.getMsgCount();
                    notifyChatMsgChanged(getActiveChatId(), chatMsgChangeInfo);
                    return true;
                }
            }
            BaseLogger.verbose("ChatMsgManager_Impl", "loadFirstPage from database.");
            // Falls back to a database load through the loader; whether it started is returned.
            return this.msgLoader.loadFirstPage();
        }
    }

    /**
     * Forwards to the loader; results arrive later through the OnMsgLoadedListener callbacks
     * further down.
     */
    @Override // com.yy.iheima.message.ChatMsgService
    public boolean loadPrePage() {
        BaseLogger.verbose("ChatMsgManager_Impl", "loadPrePage");
        if (this.msgLoader == null) {
            BaseLogger.error("ChatMsgManager_Impl", "loadPrePage error, mMsgLoadManger is null.");
            return false;
        }
        return this.msgLoader.loadPrePage();
    }

    @Override // com.yy.iheima.message.ChatMsgService
    public boolean loadNextPage() {
        BaseLogger.verbose("ChatMsgManager_Impl", "loadNextPage");
        if (this.msgLoader == null) {
            BaseLogger.error("ChatMsgManager_Impl", "loadNextPage error, mMsgLoadManger is null.");
            return false;
        }
        return this.msgLoader.loadNextPage();
    }

    /**
     * Asks the loader for the page around msgId through loadPage2.
     */
    @Override // com.yy.iheima.message.ChatMsgService
    public boolean loadPage(long msgId) {
        BaseLogger.verbose("ChatMsgManager_Impl", "loadPage msgId=" + msgId);
        if (this.msgLoader == null) {
            BaseLogger.error("ChatMsgManager_Impl", "loadPage error, mMsgLoadManger is null.");
            return false;
        }
        return this.msgLoader.loadPage2(msgId);
    }

    /**
     * True only while a loader exists and reports MSG_LOAD_STATUS_BEGIN.
     */
    @Override // com.yy.iheima.message.ChatMsgService
    public boolean isLoading() {
        return this.msgLoader != null && this.msgLoader.getLoadStatus() == MsgLoadStatus.MSG_LOAD_STATUS_BEGIN;
    }

    /**
     * The record leaves the map before listeners are told, so displayChatRecords no longer lists
     * it; syncExpandMessages runs on the removed record first. Then notifications, unread state,
     * the draft and the message cache for the chat are cleared, the service is told through
     * callbackChatMsg, and DeleteChatDataTask is posted to the work handler.
     */
    @Override // com.yy.iheima.message.ChatMsgService
    public void deleteChat(long chatId) {
        BaseLogger.verbose("ChatMsgManager_Impl", "deleteChat chatId=" + chatId);
        ChatMsgRecord record = null;
        synchronized (this.chatRecords) {
            record = this.chatRecords.remove(Long.valueOf(chatId));
        }
        if (record != null) {
            record.syncExpandMessages();
        }
        notifyRecordDataChanged();
        notifyChatMsgChangedEvent(chatId, Event.EVENT_DELETE_CHAT);
        this.recordCache.remove(chatId);
        NotificationHelper.cancelChatNotification(this.context, chatId);
        NotificationHelper.cancelAtMeNotification(this.context, chatId);
        UnreadOutlet.removeChatUnread(this.context, chatId, false);
        DraftPreferences.remove(this.context, chatId);
        ChatMessageCache.getInstance().init(this.context);
        ChatMessageCache.getInstance().removeChat(chatId);
        try {
            MessageOutlet.callbackChatMsg(chatId);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        ThreadUtil.getWorkHandler().post(new DeleteChatDataTask(this, chatId));
    }

    /**
     * Deletes at most one chat: the first composite id whose low int equals sid. The loop must
     * stop right after deleteChat, because that call removes the key from the map being iterated.
     * deleteChat takes the chatRecords lock again; this thread already holds it, and Java monitors
     * allow that.
     */
    public void deleteGroupChat(int sid) {
        BaseLogger.verbose("ChatMsgManager_Impl", "deleteGroupChat sid=" + sid);
        synchronized (this.chatRecords) {
            Iterator<Long> it = this.chatRecords.keySet().iterator();
            while (true) {
                if (it.hasNext()) {
                    long chatId = it.next().longValue();
                    if (ChatUtils.isCompositeId(chatId) && ChatUtils.getLowInt(chatId) == sid) {
                        deleteChat(chatId);
                        break;
                    }
                } else {
                    break;
                }
            }
        }
    }

    /**
     * For each sid, removes the first matching composite chat. The inner break is needed because
     * that entry was just removed from the key set being iterated. Removal happens under the lock,
     * while notifications and cleanup run outside it. Example: sids [7, 9] with only one chat
     * whose low int is 7 leaves one id in removeSids, and 9 is skipped without a log.
     */
    @Override // com.yy.iheima.message.ChatMsgService
    public void deleteGroupChats(List<Integer> sids) {
        BaseLogger.verbose("ChatMsgManager_Impl", "deleteGroupChats");
        if (sids == null || sids.isEmpty()) {
            BaseLogger.error("ChatMsgManager_Impl", "deleteGroupChats sids is null or empty.");
            return;
        }
        List<Long> removeSids = new ArrayList<>();
        synchronized (this.chatRecords) {
            for (Integer sid : sids) {
                int id = sid.intValue();
                for (Long key : this.chatRecords.keySet()) {
                    long chatId = key.longValue();
                    if (ChatUtils.isCompositeId(chatId) && ChatUtils.getLowInt(chatId) == id) {
                        removeSids.add(Long.valueOf(chatId));
                        ChatMsgRecord record = this.chatRecords.remove(Long.valueOf(chatId));
                        if (record != null) {
                            record.syncExpandMessages();
                        }
                        this.recordCache.remove(chatId);
                        break;
                    }
                }
            }
        }
        // The record list is refreshed once for the whole batch, not once per chat.
        if (!removeSids.isEmpty()) {
            notifyRecordDataChanged();
        }
        for (Long chatId2 : removeSids) {
            long cid = chatId2.longValue();
            notifyChatMsgChangedEvent(cid, Event.EVENT_DELETE_CHAT);
            NotificationHelper.cancelChatNotification(this.context, cid);
            NotificationHelper.cancelAtMeNotification(this.context, cid);
            UnreadOutlet.removeChatUnread(this.context, cid, false);
            DraftPreferences.remove(this.context, cid);
            ChatMessageCache.getInstance().init(this.context);
            ChatMessageCache.getInstance().removeChat(cid);
            try {
                MessageOutlet.callbackChatMsg(cid);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        // One DeleteGroupChatsTask covers every removed id; it is posted even when the list is
        // empty.
        ThreadUtil.getWorkHandler().post(new DeleteGroupChatsTask(this, removeSids));
    }

    /**
     * Clears both in-memory stores under the map lock, then tells record listeners and every
     * message listener that all data is invalid. Unread state for chats outside
     * MessageUtils.SYSTEM_CHAT_IDS, all drafts, the message cache and album uploads are cleared
     * before ClearCacheTask is posted.
     */
    @Override // com.yy.iheima.message.ChatMsgService
    public void deleteAllChat() {
        BaseLogger.debug("ChatMsgManager_Impl", "deleteAllChat");
        synchronized (this.chatRecords) {
            this.chatRecords.clear();
            this.recordCache.evictAll();
        }
        notifyRecordDataChanged();
        notifyAllInvalid();
        NotificationHelper.cancelNewMessage(this.context);
        UnreadOutlet.clearExceptChatIds(MessageUtils.SYSTEM_CHAT_IDS, false);
        DraftPreferences.clearAll(this.context);
        ChatMessageCache.getInstance().init(this.context).clear(1);
        AlbumUploadManager.getInstance(this.context).clear();
        try {
            MessageOutlet.callbackAllMsg();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        ThreadUtil.getWorkHandler().post(new ClearCacheTask(this));
    }

    /**
     * removedCount is read before clearMsg(true) empties the record, so listeners learn how many
     * messages went away. Unlike deleteChat, the record stays in the map. The notification,
     * unread, draft and cache cleanup runs even when no record exists, and DeleteMsgTask is posted
     * last.
     */
    @Override // com.yy.iheima.message.ChatMsgService
    public void clearChat(long chatId) {
        BaseLogger.debug("ChatMsgManager_Impl", "clearChat chatId=" + chatId);
        ChatMsgRecord record = null;
        synchronized (this.chatRecords) {
            record = this.chatRecords.get(chatId);
        }
        if (record != null) {
            record.syncExpandMessages();
            ChatMsgChangeInfo chatMsgChangeInfo = new ChatMsgChangeInfo();
            chatMsgChangeInfo.operate = Operate.OPERATE_OTHER;
            chatMsgChangeInfo.removedCount = record.getMsgCount();
            record.clearMsg(true);
            notifyRecordDataChanged();
            notifyChatMsgChanged(chatId, chatMsgChangeInfo);
        }
        NotificationHelper.cancelChatNotification(this.context, chatId);
        NotificationHelper.cancelAtMeNotification(this.context, chatId);
        UnreadOutlet.removeChatUnread(this.context, chatId, false);
        DraftPreferences.remove(this.context, chatId);
        ChatMessageCache.getInstance().init(this.context);
        ChatMessageCache.getInstance().removeChat(chatId);
        try {
            MessageOutlet.callbackChatMsg(chatId);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        ThreadUtil.getWorkHandler().post(new DeleteMsgTask(this, chatId));
    }

    /**
     * Works like clearChat for every record in one pass. One change info per chat is collected
     * under the lock and all are delivered as a single map. Records stay in the map with no
     * messages, and ChatDataSyncTask is posted at the end.
     */
    @Override // com.yy.iheima.message.ChatMsgService
    public void clearAllChat() {
        BaseLogger.debug("ChatMsgManager_Impl", "clearAllChat");
        AlbumUploadManager.getInstance(this.context).clear();
        Map<Long, ChatMsgChangeInfo> changeMap = new HashMap<>();
        synchronized (this.chatRecords) {
            for (Map.Entry<Long, ChatMsgRecord> entry : this.chatRecords.entrySet()) {
                long key = entry.getKey().longValue();
                ChatMsgRecord record = entry.getValue();
                ChatMsgChangeInfo info = new ChatMsgChangeInfo();
                info.operate = Operate.OPERATE_OTHER;
                info.removedCount = record.getMsgCount();
                changeMap.put(Long.valueOf(key), info);
                record.clearMsg(true);
            }
        }
        notifyRecordDataChanged();
        notifyChatMsgChanged(changeMap);
        NotificationHelper.cancelNewMessage(this.context);
        UnreadOutlet.clearExceptChatIds(MessageUtils.SYSTEM_CHAT_IDS, false);
        DraftPreferences.clearAll(this.context);
        ChatMessageCache.getInstance().init(this.context).clear(1);
        try {
            MessageOutlet.callbackAllMsg();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        ThreadUtil.getWorkHandler().post(new ChatDataSyncTask(this));
    }

    /**
     * Listeners are told only when the pinned flag really changes; an unknown chat id is ignored.
     */
    @Override // com.yy.iheima.message.ChatMsgService
    public void setChatTop(long chatId, boolean top) {
        BaseLogger.debug("ChatMsgManager_Impl", "setChatTop chatId=" + chatId + ", isTop=" + top);
        ChatMsgRecord record = null;
        synchronized (this.chatRecords) {
            record = this.chatRecords.get(chatId);
        }
        if (record != null && record.pinned != top) {
            record.pinned = top;
            notifyRecordDataChanged();
        }
    }

    /**
     * On a real change the new state is also pushed to UnreadOutlet, the same source the two
     * unread-sum methods query per chat.
     */
    @Override // com.yy.iheima.message.ChatMsgService
    public void setChatNewMsgNotifyState(long chatId, boolean on) {
        BaseLogger.debug("ChatMsgManager_Impl", "setChatNewMsgNotifyState chatId=" + chatId + ", state=" + on);
        ChatMsgRecord record = null;
        synchronized (this.chatRecords) {
            record = this.chatRecords.get(chatId);
        }
        if (record != null && record.notifyOn != on) {
            record.notifyOn = on;
            UnreadOutlet.setChatNotify(this.context, chatId, on);
            notifyRecordDataChanged();
        }
    }

    /**
     * Builds the chat list in four groups: pinned with a draft, pinned, unpinned with a draft,
     * unpinned. The draft groups are ordered by draft time and the others by latest message time,
     * newest first. A record with no draft and no latest message is left out, while one with a
     * draft appears even without messages.
     */
    @Override // com.yy.iheima.message.ChatMsgService
    public List<ChatMsgRecord> displayChatRecords() {
        BaseLogger.debug("ChatMsgManager_Impl", "displayChatRecords");
        List<ChatMsgRecord> result = new ArrayList<>();
        List<ChatMsgRecord> topRecords = new ArrayList<>();
        List<ChatMsgRecord> normalRecords = new ArrayList<>();
        List<ChatMsgRecord> topDraftRecords = new ArrayList<>();
        List<ChatMsgRecord> normalDraftRecords = new ArrayList<>();
        synchronized (this.chatRecords) {
            for (ChatMsgRecord record : this.chatRecords.values()) {
                // This check guarantees that insertRecordByDraftTime finds a draft for every
                // record it compares.
                if (this.drafts.containsKey(Long.valueOf(record.chatId))) {
                    if (record.pinned) {
                        insertRecordByDraftTime(topDraftRecords, record);
                    } else {
                        insertRecordByDraftTime(normalDraftRecords, record);
                    }
                } else if (record.latestMsg != null) {
                    if (record.pinned) {
                        insertRecordByTime(topRecords, record);
                    } else {
                        insertRecordByTime(normalRecords, record);
                    }
                }
            }
        }
        result.addAll(topDraftRecords);
        result.addAll(topRecords);
        result.addAll(normalDraftRecords);
        result.addAll(normalRecords);
        return result;
    }

    /**
     * Uses the same ordering as the non-draft groups of displayChatRecords and ignores drafts
     * entirely.
     */
    @Override // com.yy.iheima.message.ChatMsgService
    public List<ChatMsgRecord> recordsWithMsg() {
        BaseLogger.debug("ChatMsgManager_Impl", "recordsWithMsg");
        List<ChatMsgRecord> result = new ArrayList<>();
        List<ChatMsgRecord> topRecords = new ArrayList<>();
        List<ChatMsgRecord> normalRecords = new ArrayList<>();
        synchronized (this.chatRecords) {
            for (ChatMsgRecord record : this.chatRecords.values()) {
                if (record.latestMsg != null) {
                    if (record.pinned) {
                        insertRecordByTime(topRecords, record);
                    } else {
                        insertRecordByTime(normalRecords, record);
                    }
                }
            }
        }
        result.addAll(topRecords);
        result.addAll(normalRecords);
        return result;
    }

    /**
     * Returns a new empty list for an unknown chat, never null.
     */
    @Override // com.yy.iheima.message.ChatMsgService
    public List<YYMessage> chatMsgs(long chatId) {
        BaseLogger.debug("ChatMsgManager_Impl", "chatMsgs chatId=" + chatId);
        ChatMsgRecord record = null;
        synchronized (this.chatRecords) {
            record = this.chatRecords.get(chatId);
        }
        return record != null ? record.getMsgsSortedByStatus() : new ArrayList<>();
    }

    /**
     * Returns null when the chat has no draft.
     */
    @Override // com.yy.iheima.message.ChatMsgService
    public DraftPreferences.DraftData getDraft(long chatId) {
        BaseLogger.debug("ChatMsgManager_Impl", "getDraft chatId=" + chatId);
        return this.drafts.get(Long.valueOf(chatId));
    }

    /**
     * Creates the record under the map lock if it is missing, and returns quietly if none can be
     * built. Record listeners are told only when updateLatestMsg reports a change; the message
     * list itself is not touched.
     */
    @Override // com.yy.iheima.message.ChatMsgService
    public void updateLastRecord(YYMessage message) {
        if (message == null) {
            return;
        }
        ChatMsgRecord record = null;
        synchronized (this.chatRecords) {
            record = this.chatRecords.get(message.chatId);
            if (record == null) {
                record = genChatRecord2(message);
                if (record == null) {
                    return;
                }
                this.chatRecords.put(message.chatId, record);
            }
        }
        if (record.updateLatestMsg(message)) {
            notifyRecordDataChanged();
        }
    }

    /**
     * Only existing records are updated; an unknown chat id or a null change set is logged and
     * ignored. Record listeners hear about it only when the latest message changed, while message
     * listeners always get the removed, new and added counts.
     */
    @Override // com.yy.iheima.message.ChatMsgService
    public void setMsgStateChange(YYMessage message) {
        if (message == null) {
            BaseLogger.error("ChatMsgManager_Impl", "setMsgStateChange message is null.");
            return;
        }
        BaseLogger.verbose("ChatMsgManager_Impl", "setMsgStateChange, msgId=" + message.id + ", seq=" + message.seq + ", time=" + message.time);
        ChatMsgRecord record = null;
        synchronized (this.chatRecords) {
            record = this.chatRecords.get(message.chatId);
        }
        if (record == null) {
            BaseLogger.error("ChatMsgManager_Impl", "setMsgStateChange record is null.");
            return;
        }
        ChatMsgRecord.MsgChangeSet result = record.changeMsgState(message);
        if (result == null) {
            BaseLogger.error("ChatMsgManager_Impl", "setMsgStateChange result is null.");
            return;
        }
        if (result.latestChanged) {
            notifyRecordDataChanged();
        }
        ChatMsgChangeInfo chatMsgChangeInfo = new ChatMsgChangeInfo();
        chatMsgChangeInfo.operate = Operate.OPERATE_OTHER;
        chatMsgChangeInfo.removedCount = result.removedMsgs.size();
        chatMsgChangeInfo.newCount = result.newMsgs.size();
        chatMsgChangeInfo.addedCount = result.addedMsgs.size();
        notifyChatMsgChanged(message.chatId, chatMsgChangeInfo);
    }

    /**
     * Sums unread counts over chats with notifications on and a latest message. UnreadOutlet is
     * asked per chat, and a negative answer falls back to the record's own unreadCount. Example:
     * answers 3 and -1, the second record holding 2, give 5.
     */
    @Override // com.yy.iheima.message.ChatMsgService
    public int getAllNotifyOnUnread() {
        int unread = 0;
        synchronized (this.chatRecords) {
            for (Map.Entry<Long, ChatMsgRecord> entry : this.chatRecords.entrySet()) {
                if (entry.getValue().notifyOn && entry.getValue().latestMsg != null) {
                    int count = UnreadOutlet.getChatUnread(this.context, entry.getKey().longValue());
                    if (count < 0) {
                        count = entry.getValue().unreadCount;
                    }
                    unread += count;
                }
            }
        }
        BaseLogger.debug("ChatMsgManager_Impl", "allNotifyOnUnread " + unread);
        return unread;
    }

    /**
     * Mirror of getAllNotifyOnUnread for muted chats, with extra null checks on the map and on
     * each record.
     */
    @Override // com.yy.iheima.message.ChatMsgService
    public int getAllNotifyOffUnread() {
        int unread = 0;
        if (this.chatRecords != null) {
            synchronized (this.chatRecords) {
                for (Map.Entry<Long, ChatMsgRecord> entry : this.chatRecords.entrySet()) {
                    ChatMsgRecord record = entry.getValue();
                    if (record != null && !record.notifyOn && record.latestMsg != null) {
                        int count = UnreadOutlet.getChatUnread(this.context, entry.getKey().longValue());
                        if (count < 0) {
                            count = entry.getValue().unreadCount;
                        }
                        unread += count;
                    }
                }
            }
            BaseLogger.debug("ChatMsgManager_Impl", "allNotifyOffUnread " + unread);
        }
        return unread;
    }

    /**
     * Adds or updates one message in its chat, creating the record if it is missing. Message
     * listeners get OPERATE_OTHER with the change set's sizes; record listeners are told only when
     * the latest message changed.
     */
    @Override // com.yy.iheima.message.ChatMsgService
    public void addMsg(YYMessage message) {
        BaseLogger.verbose("ChatMsgManager_Impl", "addMsg.");
        if (message == null) {
            BaseLogger.error("ChatMsgManager_Impl", "addMsg message is null.");
            return;
        }
        BaseLogger.verbose("ChatMsgManager_Impl", "addMsg message=" + message.toString());
        ChatMsgRecord record = null;
        synchronized (this.chatRecords) {
            record = this.chatRecords.get(message.chatId);
        }
        if (record == null) {
            record = genChatRecord2(message);
            if (record == null) {
                BaseLogger.error("ChatMsgManager_Impl", "addMsg record is null, chatId=" + message.chatId);
                return;
            }
            synchronized (this.chatRecords) {
                this.chatRecords.put(message.chatId, record);
            }
        }
        ChatMsgRecord.MsgChangeSet result = record.addOrUpdateMsg(message);
        if (result == null) {
            BaseLogger.error("ChatMsgManager_Impl", "addMsg result is null.");
            return;
        }
        if (result.latestChanged) {
            notifyRecordDataChanged();
        }
        ChatMsgChangeInfo chatMsgChangeInfo = new ChatMsgChangeInfo();
        chatMsgChangeInfo.operate = Operate.OPERATE_OTHER;
        chatMsgChangeInfo.removedCount = result.removedMsgs.size();
        chatMsgChangeInfo.newCount = result.newMsgs.size();
        chatMsgChangeInfo.addedCount = result.addedMsgs.size();
        notifyChatMsgChanged(message.chatId, chatMsgChangeInfo);
    }

    /**
     * The send methods only post a task to ThreadUtil's send handler and return at once; nothing
     * is merged into records on the caller's thread.
     */
    @Override // com.yy.iheima.message.ChatMsgService
    public void sendMsg(YYMessage message) {
        BaseLogger.verbose("ChatMsgManager_Impl", "sendMsg");
        ThreadUtil.getSendHandler().post(new SendMsgTask(this, message));
    }

    @Override // com.yy.iheima.message.ChatMsgService
    public void sendPictureMsg(YYPictureMessage message) {
        BaseLogger.verbose("ChatMsgManager_Impl", "sendPictureMsg");
        ThreadUtil.getSendHandler().post(new SendPictureMsgTask(this, message));
    }

    @Override // com.yy.iheima.message.ChatMsgService
    public void sendVoiceMsg(YYVoiceMessage message) {
        BaseLogger.verbose("ChatMsgManager_Impl", "sendVoiceMsg");
        ThreadUtil.getSendHandler().post(new SendVoiceMsgTask(this, message));
    }

    @Override // com.yy.iheima.message.ChatMsgService
    public void sendVideoMsg(YYVideoMessage message) {
        BaseLogger.verbose("ChatMsgManager_Impl", "sendVideoMsg");
        ThreadUtil.getSendHandler().post(new SendVideoMsgTask(this, message));
    }

    /**
     * Nothing is posted unless the message has type 7 and an album entity. sendLocationMsg (type 8
     * with a location entity) and sendWebsiteMsg (type 10 with a website entity) follow the same
     * pattern. A rejection is only logged, and the callback is not invoked here.
     */
    @Override // com.yy.iheima.message.ChatMsgService
    public void sendPictureAlbumMsg(YYExpandMessage message, AlbumUploadManager.UploadCallback callback) {
        BaseLogger.verbose("ChatMsgManager_Impl", "sendPictureAlbumMsg");
        if (message == null) {
            BaseLogger.error("ChatMsgManager_Impl", "sendPictureAlbumMsg return, message is null.");
        } else if (message.getmType() != 7) {
            BaseLogger.error("ChatMsgManager_Impl", "sendPictureAlbumMsg return, message type is " + message.getmType());
        } else if (message.getmEntity() == null || !(message.getmEntity() instanceof YYExpandMessageEntityAlbum)) {
            BaseLogger.error("ChatMsgManager_Impl", "sendPictureAlbumMsg return, message Entity not YYExpandMessageEntityAlbum.");
        } else {
            ThreadUtil.getSendHandler().post(new SendPictureAlbumMsgTask(this, message, callback));
        }
    }

    @Override // com.yy.iheima.message.ChatMsgService
    public void sendLocationMsg(YYExpandMessage message) {
        BaseLogger.verbose("ChatMsgManager_Impl", "sendLocationMsg");
        if (message == null) {
            BaseLogger.error("ChatMsgManager_Impl", "sendLocationMsg return, message is null.");
        } else if (message.getmType() != 8) {
            BaseLogger.error("ChatMsgManager_Impl", "sendLocationMsg return, message type is " + message.getmType());
        } else if (message.getmEntity() == null || !(message.getmEntity() instanceof YYExpandMessageEntityLocation)) {
            BaseLogger.error("ChatMsgManager_Impl", "sendLocationMsg return, message Entity not YYExpandMessageEntityLocation.");
        } else {
            ThreadUtil.getSendHandler().post(new SendLocationMsgTask(this, message));
        }
    }

    @Override // com.yy.iheima.message.ChatMsgService
    public void sendWebsiteMsg(YYExpandMessage msg, ChatMsgService.WebsiteSendCallback callback) {
        BaseLogger.verbose("ChatMsgManager_Impl", "sendWebsiteMsg");
        if (msg == null) {
            BaseLogger.error("ChatMsgManager_Impl", "sendWebsiteMsg return, message is null.");
        } else if (msg.getmType() != 10) {
            BaseLogger.error("ChatMsgManager_Impl", "sendWebsiteMsg return, message type is " + msg.getmType());
        } else if (msg.getmEntity() == null || !(msg.getmEntity() instanceof YYExpandMessageEntityWebsite)) {
            BaseLogger.error("ChatMsgManager_Impl", "sendWebsiteMsg return, message Entity not YYExpandMessageEntityWebsite.");
        } else {
            ThreadUtil.getSendHandler().post(new SendWebsiteMsgTask(this, msg, callback));
        }
    }

    /**
     * Merges a message being sent into its record and returns whether that worked. In search mode
     * the message only updates the latest-message summary; once it carries a positive id, search
     * mode ends, cached messages are cleared and listeners get EVENT_RELOAD. Otherwise the change
     * set goes out as OPERATE_SENDMSG and the record's last message is handed to the loader's
     * setFirstMsg. Returns false only when no record can be built or the merge yields no change
     * set.
     */
    final boolean performSendMsg(YYMessage message) {
        if (message == null) {
            BaseLogger.error("ChatMsgManager_Impl", "performSendMsg message is null");
            return false;
        }
        BaseLogger.verbose("ChatMsgManager_Impl", "performSendMsg chatId=" + message.chatId + ", message.seq=" + message.seq);
        ChatMsgRecord record = null;
        synchronized (this.chatRecords) {
            record = this.chatRecords.get(message.chatId);
        }
        if (record == null) {
            BaseLogger.error("ChatMsgManager_Impl", "performSendMsg get record from cache is null.");
            // The record created here is stored only when genChatRecord2 returned one. A null is
            // caught by the check below.
            record = genChatRecord2(message);
            if (record != null) {
                synchronized (this.chatRecords) {
                    this.chatRecords.put(message.chatId, record);
                }
            }
        }
        if (record == null) {
            BaseLogger.error("ChatMsgManager_Impl", "performSendMsg record is null.");
            return false;
        } else if (isSearchMode(message.chatId)) {
            BaseLogger.error("ChatMsgManager_Impl", "performSendMsg in searchMode.");
            if (record.updateLatestMsg(message)) {
                notifyRecordDataChanged();
            }
            if (message.id > 0) {
                setSearchModeFor(message.chatId, false);
                record.clearMsg(false);
                notifyChatMsgChangedEvent(message.chatId, Event.EVENT_RELOAD);
            }
            return true;
        } else {
            ChatMsgRecord.MsgChangeSet result = record.addOrUpdateMsg(message);
            if (result != null) {
                ChatMsgChangeInfo chatMsgChangeInfo = new ChatMsgChangeInfo();
                chatMsgChangeInfo.operate = Operate.OPERATE_SENDMSG;
                chatMsgChangeInfo.removedCount = result.removedMsgs.size();
                chatMsgChangeInfo.newCount = result.newMsgs.size();
                chatMsgChangeInfo.addedCount = result.addedMsgs.size();
                notifyChatMsgChanged(message.chatId, chatMsgChangeInfo);
                if (result.latestChanged) {
                    notifyRecordDataChanged();
                }
                YYMessage lastMsg = record.getLastMsg();
                if (!(lastMsg == null || this.msgLoader == null)) {
                    this.msgLoader.setFirstMsg(lastMsg);
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Merges a page loaded for the active chat, all under the map lock. setMsgsValid(true) lets a
     * later loadFirstPage serve this chat from memory. Stranger uids are then collected, a
     * public-account read report may be sent, and message listeners are told after the lock is
     * released.
     */
    private void performMsgsFromDatabase(Operate operate, List<YYMessage> msgs) {
        BaseLogger.verbose("ChatMsgManager_Impl", "performMsgsFromDatabase msgs size = " + (msgs != null ? msgs.size() : 0));
        Map<Long, ChatMsgChangeInfo> changeMap = new HashMap<>();
        synchronized (this.chatRecords) {
            ChatMsgRecord record = this.chatRecords.get(Long.valueOf(getActiveChatId()));
            if (record == null) {
                record = genChatRecord2(getEmptyMsg(getActiveChatId()));
                if (record != null) {
                    this.chatRecords.put(Long.valueOf(getActiveChatId()), record);
                }
            }
            if (record != null) {
                // This runs only when a record exists; if none can be built, changeMap stays empty
                // and listeners receive an empty map.
                ChatMsgRecord.MsgChangeSet result = record.addOrUpdateMsgs(msgs);
                ChatMsgChangeInfo info = new ChatMsgChangeInfo();
                info.operate = operate;
                info.newCount = result.newMsgs.size();
                info.removedCount = result.removedMsgs.size();
                info.addedCount = result.addedMsgs.size();
                changeMap.put(Long.valueOf(getActiveChatId()), info);
                record.setMsgsValid(true);
                if (result.latestChanged) {
                    notifyRecordDataChanged();
                }
            }
        }
        this.strangerUidCache.collectStrangerUids(msgs);
        reportPublicAccountIfNeed(getActiveChatId(), msgs);
        notifyChatMsgChanged(changeMap);
    }

    /**
     * Handles a batch pushed over the local socket, which may cover several chats. Messages are
     * grouped by chat id (chat 20000 is skipped), and the uids of messages with direction 1 go to
     * strangerUidCache. Each chat is merged under its own lock. Record listeners get at most one
     * notification at the end, search-mode chats get EVENT_LOAD_UNREAD, and all change infos go
     * out as one map.
     */
    final void performMsgsFromSocket(int type, List<YYMessage> msgs) {
        BaseLogger.verbose("ChatMsgManager_Impl", "performMsgsFromSocket msgs size = " + (msgs != null ? msgs.size() : 0));
        if (msgs != null && msgs.size() > 0) {
            boolean force = false;
            Map<Long, List<YYMessage>> targetMsgs = new HashMap<>();
            HashSet<Integer> uids = new HashSet<>();
            Set<Long> searchMsgChated = new HashSet<>();
            Map<Long, ChatMsgChangeInfo> changeMap = new HashMap<>();
            for (YYMessage msg : msgs) {
                BaseLogger.verbose("ChatMsgManager_Impl", "performMsgsFromSocket " + msg.toString() + ", content=" + msg.content);
                if (msg.chatId != 20000) {
                    List<YYMessage> chatMsgs = targetMsgs.get(Long.valueOf(msg.chatId));
                    if (chatMsgs == null) {
                        chatMsgs = new ArrayList<>();
                        targetMsgs.put(Long.valueOf(msg.chatId), chatMsgs);
                    }
                    chatMsgs.add(msg);
                    if (msg.direction == 1) {
                        uids.add(Integer.valueOf(msg.uid));
                    }
                }
            }
            this.strangerUidCache.addPendingUids(uids);
            for (Map.Entry<Long, List<YYMessage>> entry : targetMsgs.entrySet()) {
                long chatId = entry.getKey().longValue();
                List<YYMessage> msgsByChatId = entry.getValue();
                ChatMsgRecord record = null;
                synchronized (this.chatRecords) {
                    record = this.chatRecords.get(Long.valueOf(chatId));
                    if (record == null) {
                        record = genChatRecord2(getEmptyMsg(chatId));
                        if (record != null) {
                            this.chatRecords.put(Long.valueOf(chatId), record);
                        }
                    }
                }
                if (record != null) {
                    // A chat in search mode only updates its summary, and its message list is not
                    // merged. EVENT_LOAD_UNREAD is sent for it after the loop.
                    if (isSearchMode(chatId)) {
                        if (record.updateLatestMsgs(msgsByChatId)) {
                            notifyRecordDataChanged();
                        }
                        searchMsgChated.add(Long.valueOf(chatId));
                    } else {
                        // The service counted the chat's unread messages in its row first.
                        int unread = UnreadOutlet.getChatUnread(this.context, chatId);
                        // A negative answer from UnreadOutlet keeps the record's previous value.
                        record.unreadCount = unread < 0 ? record.unreadCount : unread;
                        ChatMsgRecord.MsgChangeSet result = record.addOrUpdateMsgs(msgsByChatId);
                        if (result != null) {
                            ChatMsgChangeInfo info = new ChatMsgChangeInfo();
                            info.operate = Operate.OPERATE_OTHER;
                            info.newCount = result.newMsgs.size();
                            info.removedCount = result.removedMsgs.size();
                            info.addedCount = result.addedMsgs.size();
                            changeMap.put(Long.valueOf(chatId), info);
                            if (result.latestChanged) {
                                force = true;
                            }
                            // Only messages that the change set lists as new are reported.
                            List<YYMessage> reportMsgs = new ArrayList<>();
                            reportMsgs.addAll(result.newMsgs);
                            reportPublicAccountIfNeed(chatId, reportMsgs);
                        }
                        // The loader's end messages change only when this chat is the one it
                        // serves. firstMsg goes to setLastMsg and lastMsg to setFirstMsg, the same
                        // pairing loadFirstPage uses.
                        YYMessage firstMsg = record.getFirstMsg();
                        YYMessage lastMsg = record.getLastMsg();
                        if (!(firstMsg == null || this.msgLoader == null || firstMsg.chatId != this.msgLoader.getChatId())) {
                            this.msgLoader.setLastMsg(firstMsg);
                        }
                        if (!(lastMsg == null || this.msgLoader == null || lastMsg.chatId != this.msgLoader.getChatId())) {
                            this.msgLoader.setFirstMsg(lastMsg);
                        }
                    }
                }
            }
            // force batches record-list refreshes, so the whole socket batch causes one
            // notification instead of one per chat.
            if (force) {
                notifyRecordDataChanged();
            }
            for (Long chatId2 : searchMsgChated) {
                notifyChatMsgChangedEvent(chatId2.longValue(), Event.EVENT_LOAD_UNREAD);
            }
            notifyChatMsgChanged(changeMap);
        }
    }

    /**
     * Only posts UpdateMsgTask to the work handler; note that the task takes msgId before chatId.
     */
    final void updateMsg(long chatId, long msgId) {
        BaseLogger.debug("ChatMsgManager_Impl", "updateMsg, chatId=" + chatId + ", msgId=" + msgId);
        ThreadUtil.getWorkHandler().post(new UpdateMsgTask(this, msgId, chatId));
    }

    /**
     * Messages with status 1 or 2 are first taken back through the service; a failure there is
     * logged and the deletion continues. Album messages (type 7) are also removed from
     * AlbumUploadManager. The record change runs in DeleteSingleMsgTask on the work handler, and
     * nothing is posted without a record.
     */
    @Override // com.yy.iheima.message.ChatMsgService
    public void deleteMsg(YYMessage message) {
        if (message == null) {
            BaseLogger.error("ChatMsgManager_Impl", "deleteMsg error. message is null");
            return;
        }
        BaseLogger.verbose("ChatMsgManager_Impl", "deleteMsg(seq:" + message.seq + ", content:" + message.content + ") ");
        if (message.status == 1 || message.status == 2) {
            BaseLogger.verbose("ChatMsgManager_Impl", "try to callback sending msg");
            try {
                MessageOutlet.takebackMsg(message);
            } catch (YYServiceUnboundException e) {
                BaseLogger.errorWithThrowable("ChatMsgManager_Impl", "try to callback sending msg error.", e);
            }
        }
        if (message instanceof YYExpandMessage) {
            if (((YYExpandMessage) message).getmType() == 7) {
                AlbumUploadManager.getInstance(this.context.getApplicationContext()).removeAlbumMessage((YYExpandMessage) message);
            }
        }

        ChatMsgRecord record = null;
        synchronized (this.chatRecords) {
            record = this.chatRecords.get(message.chatId);
        }
        if (record == null) {
            BaseLogger.error("ChatMsgManager_Impl", "try to deleteMsg record is null.");
        } else {
            ThreadUtil.getWorkHandler().post(new DeleteSingleMsgTask(this, message, record));
        }
    }

    /**
     * Ignored unless chatId is the chat the current loader serves.
     */
    @Override // com.yy.iheima.message.ChatMsgService
    public void setSearchModeFor(long chatId, boolean searchMode) {
        BaseLogger.verbose("ChatMsgManager_Impl", "setSearchMode(" + chatId + ", " + searchMode + ")");
        if (this.msgLoader == null) {
            BaseLogger.error("ChatMsgManager_Impl", "setSearchMode error. mMsgLoadManger is null");
            return;
        }
        BaseLogger.verbose("ChatMsgManager_Impl", "setSearchMode last chatId=" + this.msgLoader.getChatId() + ", ");
        if (this.msgLoader.getChatId() == chatId) {
            this.searchMode = searchMode;
        }
    }

    /**
     * Before init, the change is queued at priority 3, behind enterChat and loadFirstPage, because
     * the loader it configures exists only after enterChat. After init it applies only to the
     * loader's own chat.
     */
    @Override // com.yy.iheima.message.ChatMsgService
    public void setReqServHisMsgEnable(long chatId, boolean enable) {
        BaseLogger.verbose("ChatMsgManager_Impl", "setReqServHisMsgEnable(" + chatId + ", " + enable + ")");
        if (!this.initDone.get()) {
            BaseLogger.error("ChatMsgManager_Impl", "setReqServHisMsgEnable wait mInitTask finish.");
            addInitTask(3, new ReloadChatTask(this, chatId, enable));
        } else if (this.msgLoader != null && this.msgLoader.getChatId() == chatId) {
            this.msgLoader.setHasMore(enable);
        }
    }

    /**
     * Does nothing when no chat is entered.
     */
    @Override // com.yy.iheima.message.ChatMsgService
    public void reset() {
        if (this.msgLoader != null) {
            this.msgLoader.reset();
        }
    }

    /**
     * Posts PendingSaveTask on the background handler only when the chat's latest message lists
     * user entities.
     */
    @Override // com.yy.iheima.message.ChatMsgService
    public void parserMsgUser(long chatId) {
        BaseLogger.debug("ChatMsgManager_Impl", "parserMsgUser chatId=" + chatId);
        ChatMsgRecord record = null;
        synchronized (this.chatRecords) {
            record = this.chatRecords.get(chatId);
        }
        if (record != null) {
            YYMessage lastMsg = record.latestMsg;
            if (lastMsg != null && lastMsg.getUserEntityList() != null && !lastMsg.getUserEntityList().isEmpty()) {
                ThreadUtil.getBackgroundHandler().post(new PendingSaveTask(this, lastMsg));
            }
        }
    }

    /**
     * Both checks return false when no chat is entered.
     */
    @Override // com.yy.iheima.message.ChatMsgService
    public boolean canLoadPrePage() {
        if (this.msgLoader == null) {
            return false;
        }
        return this.msgLoader.canLoadPrePage();
    }

    @Override // com.yy.iheima.message.ChatMsgService
    public boolean canLoadNextPage() {
        if (this.msgLoader == null) {
            return false;
        }
        return this.msgLoader.canLoadNextPage();
    }

    /**
     * Load status changes are not used here; isLoading asks the loader directly.
     */
    @Override // com.yy.iheima.message.OnMsgLoadedListener
    public void onLoadStatusChanged(MsgLoadDirection direction, MsgLoadStatus status) {
    }

    /**
     * An error code of 0 with a non-null list merges the page into the active chat; any other case
     * sends EVENT_LOAD_FAILED for the active chat. The three callbacks below follow the same rule
     * and differ only in the Operate passed on.
     */
    @Override // com.yy.iheima.message.OnMsgLoadedListener
    public void onLoaded(int errCode, List<YYMessage> msgs) {
        BaseLogger.verbose("ChatMsgManager_Impl", "onMsgFirstPageLoaded code=" + errCode);
        if (errCode == 0 && msgs != null) {
            performMsgsFromDatabase(Operate.OPERATE_FIRSTPAGEMSG, msgs);
        } else {
            notifyChatMsgChangedEvent(getActiveChatId(), Event.EVENT_LOAD_FAILED);
        }
    }

    @Override // com.yy.iheima.message.OnMsgLoadedListener
    public void onNextLoaded(int errCode, List<YYMessage> msgs) {
        BaseLogger.verbose("ChatMsgManager_Impl", "onMsgPrePageLoaded code=" + errCode);
        if (errCode == 0 && msgs != null) {
            performMsgsFromDatabase(Operate.OPERATE_PREPAGEMSG, msgs);
        } else {
            notifyChatMsgChangedEvent(getActiveChatId(), Event.EVENT_LOAD_FAILED);
        }
    }

    @Override // com.yy.iheima.message.OnMsgLoadedListener
    public void onPreLoaded(int errCode, List<YYMessage> msgs) {
        BaseLogger.verbose("ChatMsgManager_Impl", "onMsgNextPageLoaded code=" + errCode);
        if (errCode == 0 && msgs != null) {
            performMsgsFromDatabase(Operate.OPERATE_NEXTPAGEMSG, msgs);
        } else {
            notifyChatMsgChangedEvent(getActiveChatId(), Event.EVENT_LOAD_FAILED);
        }
    }

    /**
     * msgId and defaultMsg are not used; the page is merged like the others.
     */
    @Override // com.yy.iheima.message.OnMsgLoadedListener
    public void onLoadedAt(int errCode, List<YYMessage> msgs, long msgId, YYMessage defaultMsg) {
        BaseLogger.verbose("ChatMsgManager_Impl", "onMsgSpecialPageLoaded code=" + errCode);
        if (errCode == 0 && msgs != null) {
            performMsgsFromDatabase(Operate.OPERATE_SPECIALPAGEMSG, msgs);
        } else {
            notifyChatMsgChangedEvent(getActiveChatId(), Event.EVENT_LOAD_FAILED);
        }
    }

    /**
     * Messages from the socket packets received so far in a batch that has not ended; replaced
     * with a new SendBatch each time a last packet is drained.
     */
    private SendBatch socketBuffer;

    /**
     * Each packet is parsed, then its items are added to socketBuffer, and readData is the whole
     * batch only when this packet is the last. Both dispatch branches also require msg.last, so
     * the batch they post is never null. uri 1 goes to the load handler even with no items; uris 2
     * to 4 go to the work handler and need items in the final packet. Other uris are never posted,
     * and their items are dropped when the buffer is drained.
     */
    @Override // com.yy.sdk.module.localsocket.LocalSocketClient.MessageListener
    public void onMessage(int uri, ByteBuffer buffer) {
        SendBatch msg = parseSocketBuffer(buffer);
        SendBatch readData = drainSocketBuffer(msg);
        BaseLogger.verbose("lorlator_localsocket", "onReadData uri=" + uri + ", msg=" + (msg == null ? "" : msg.toString()));
        BaseLogger.verbose("ChatMsgManager_Impl", "onReadData uri=" + uri + ", msg=" + (msg == null ? "" : msg.toString()));
        if (uri == 1) {
            if (msg != null && msg.last && msg.items != null) {
                ThreadUtil.getLoadHandler().post(new NotifyLoadedRefreshTask(this, uri, readData));
            }
        } else if ((uri == 2 || uri == 3 || uri == 4) && msg != null && msg.last && msg.items != null && msg.items.size() > 0) {
            ThreadUtil.getWorkHandler().post(new NotifyLoadedTask(this, uri, readData));
        }
    }

    // Accumulates messages across packets; hands the batch over once the last packet arrives.
    private SendBatch drainSocketBuffer(SendBatch msg) {
        // Each item is rebuilt through YYMessage.getInstance from its content and then filled by
        // copy, so the buffer holds objects created here rather than the parsed ones.
        for (YYMessage m : msg.items) {
            YYMessage msgCopy = YYMessage.getInstance(m.content);
            msgCopy.copy(m);
            this.socketBuffer.items.add(msgCopy);
        }
        SendBatch ret = null;
        // Example: packet A (not last, 3 items) then packet B (last, 2 items). After A, ret is
        // null with 3 buffered; after B, the 5-item batch is returned and a new empty buffer takes
        // its place.
        if (msg.last) {
            ret = this.socketBuffer;
            this.socketBuffer = new SendBatch();
        }
        return ret;
    }

    /**
     * Reads in little-endian order. A buffer with fewer than 2 bytes left gets last=false, so
     * onMessage posts nothing for it; otherwise the header is skipped and the rest is
     * unmarshalled. A parse error is printed, and the batch is returned as far as it was filled.
     */
    private SendBatch parseSocketBuffer(ByteBuffer buffer) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        SendBatch msg = new SendBatch();
        if (buffer.limit() >= buffer.position() + 2) {
            ProtoCodec.skipHeader(buffer);
            try {
                msg.unmarshall(buffer);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else {
            msg.last = false;
        }
        return msg;
    }

    /**
     * Posts a NotifyStartTask for each live record listener to the main thread; cleared references
     * are skipped but stay in the list.
     */
    final void notifyRecordLoadFinished() {
        BaseLogger.verbose("ChatMsgManager_Impl", "notifyChatRecordLoadFinished");
        synchronized (this.recordListeners) {
            for (WeakReference<StateListener> weakReference : this.recordListeners) {
                StateListener l = weakReference.get();
                if (l != null) {
                    this.mainHandler.post(new NotifyStartTask(this, l));
                }
            }
        }
    }

    /**
     * Same fan-out with NotifyEndTask. Each call posts one task per listener, which is why the
     * batch paths above (force, removeSids) notify once rather than per chat.
     */
    final void notifyRecordDataChanged() {
        BaseLogger.verbose("ChatMsgManager_Impl", "notifyChatRecordDataChanged");
        synchronized (this.recordListeners) {
            for (WeakReference<StateListener> weakReference : this.recordListeners) {
                StateListener listener = weakReference.get();
                if (listener != null) {
                    this.mainHandler.post(new NotifyEndTask(this, listener));
                }
            }
        }
    }

    /**
     * Chat id 0, which getActiveChatId returns when no chat is open, and null infos are logged and
     * dropped; otherwise the single info is wrapped in a map.
     */
    final void notifyChatMsgChanged(long chatId, ChatMsgChangeInfo info) {
        if (chatId == 0) {
            BaseLogger.error("ChatMsgManager_Impl", "notifyChatMsgChanged, chatId=" + chatId);
        } else if (info == null) {
            BaseLogger.error("ChatMsgManager_Impl", "notifyChatMsgChanged, result is null.");
        } else {
            Map<Long, ChatMsgChangeInfo> map = new HashMap<>();
            map.put(Long.valueOf(chatId), info);
            notifyChatMsgChanged(map);
        }
    }

    /**
     * Every live listener receives the same map instance through its own posted task. References
     * whose listener was collected are gathered in remains and removed from the list here.
     */
    private void notifyChatMsgChanged(Map<Long, ChatMsgChangeInfo> infos) {
        BaseLogger.verbose("ChatMsgManager_Impl", "notifyChatMsgChanged");
        synchronized (this.msgListeners) {
            List<WeakReference<OnChatMsgChangeListener>> remains = new ArrayList<>();
            for (WeakReference<OnChatMsgChangeListener> weakReference : this.msgListeners) {
                OnChatMsgChangeListener l = weakReference.get();
                if (l != null) {
                    this.mainHandler.post(new ChatMsgChangedTask(this, l, infos));
                } else {
                    remains.add(weakReference);
                }
            }
            this.msgListeners.removeAll(remains);
        }
    }

    /**
     * Same delivery and pruning as notifyChatMsgChanged, for one event on one chat.
     */
    private void notifyChatMsgChangedEvent(long chatId, Event event) {
        BaseLogger.verbose("ChatMsgManager_Impl", "dispatchEvent chatId=" + chatId + ", event=" + event);
        synchronized (this.msgListeners) {
            List<WeakReference<OnChatMsgChangeListener>> remains = new ArrayList<>();
            for (WeakReference<OnChatMsgChangeListener> weakReference : this.msgListeners) {
                OnChatMsgChangeListener l = weakReference.get();
                if (l != null) {
                    this.mainHandler.post(new ChatEventTask(this, l, chatId, event));
                } else {
                    remains.add(weakReference);
                }
            }
            this.msgListeners.removeAll(remains);
        }
    }

    /**
     * Posts an AllInvalidTask to each live listener and prunes cleared references; deleteAllChat
     * uses it.
     */
    private void notifyAllInvalid() {
        BaseLogger.debug("ChatMsgManager_Impl", "notifyChatMsgAllInvalid");
        synchronized (this.msgListeners) {
            List<WeakReference<OnChatMsgChangeListener>> remains = new ArrayList<>();
            for (WeakReference<OnChatMsgChangeListener> weakReference : this.msgListeners) {
                OnChatMsgChangeListener l = weakReference.get();
                if (l != null) {
                    this.mainHandler.post(new AllInvalidTask(this, l));
                } else {
                    remains.add(weakReference);
                }
            }
            this.msgListeners.removeAll(remains);
        }
    }

    /**
     * Builds a record for msg's chat, starting from the stored chat row. For a composite id, the
     * message is written as the chat's last message through ChatUtils and the stored record is
     * returned as it is, so the result is null when the row is missing. For other ids, a missing
     * row yields a default record (not pinned, notify on, zero unread). Chat ids that are not a
     * known message type then take contact data from ContactInfoManager's cache or the database.
     */
    private ChatMsgRecord genChatRecord2(YYMessage msg) {
        if (msg == null) {
            return null;
        }
        BaseLogger.verbose("ChatMsgManager_Impl", "genChatRecord(" + msg.toString() + ")");
        ChatMsgRecord record = loadChat(msg.chatId);
        if (ChatUtils.isCompositeId(msg.chatId)) {
            ChatUtils.updateChatLastMsg(this.context, msg);
        } else {
            if (record == null) {
                record = new ChatMsgRecord(this);
                record.chatId = msg.chatId;
                record.pinned = false;
                record.notifyOn = true;
                record.groupName = "";
                record.memberName = "";
                record.unreadCount = 0;
            }
            if (!MessageUtils.isKnownMessageType(record.chatId)) {
                int uid = ChatUtils.toInt(record.chatId);
                ContactInfoStruct info = ContactInfoManager.getInstance().getCachedInfo(uid);
                if (info == null) {
                    info = ContactInfoUtils.contactInfoByUid(this.context, uid);
                }
                // The info that was found is put back in the cache, and its fields are copied onto
                // the record's display fields.
                if (info != null) {
                    ContactInfoManager.getInstance().putInfo(uid, info);
                    record.nickName = info.name;
                    record.avatar = info.remark;
                    record.alias = info.contactName;
                    record.originName = info.headIconUrl;
                    record.originAvatar = info.gender;
                    record.extraInfo = info.phone;
                    record.flagged = info.isVip;
                    record.lastReadId = info.vipExpireDate;
                }
            }
        }
        return record;
    }

    /**
     * Reads the chat row for chatId; returns null when the provider gives no cursor or no row. The
     * cursor is closed whenever one was returned.
     */
    private ChatMsgRecord loadChat(long chatId) {
        ChatMsgRecord record = null;
        BaseLogger.verbose("ChatMsgManager_Impl", "loadChat(" + chatId + ")");
        Cursor cursor = this.context.getContentResolver().query(ChatProvider.chatsUri, null, "chat_id = ?", new String[]{String.valueOf(chatId)}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                record = new ChatMsgRecord(this);
                boolean notify = true;
                // The notifyOn value set just below is replaced by the branch on composite ids.
                record.pinned = cursor.getInt(cursor.getColumnIndex("msg_top")) == 1;
                record.notifyOn = cursor.getInt(cursor.getColumnIndex("new_msg_notify")) == 0;
                if (ChatUtils.isCompositeId(chatId)) {
                    // group chats keep the mute state in a single bit of new_msg_notify
                    if ((cursor.getInt(cursor.getColumnIndex("new_msg_notify")) & 0x80000) != 0) {
                        notify = false;
                    }
                    record.notifyOn = notify;
                } else {
                    // One-to-one chats count any non-zero value as muted: 1 gives notifyOn false,
                    // and 0 gives true.
                    if (cursor.getInt(cursor.getColumnIndex("new_msg_notify")) != 0) {
                        notify = false;
                    }
                    record.notifyOn = notify;
                }
                record.chatId = chatId;
                record.unreadCount = cursor.getInt(cursor.getColumnIndex("unread"));
                record.groupName = cursor.getString(cursor.getColumnIndex("chat_name"));
            }
            cursor.close();
        }
        return record;
    }

    /**
     * Hands loading to DraftPreferences with a DraftLoadCallback bound to chatId.
     */
    public void loadDraft(long chatId) {
        BaseLogger.debug("ChatMsgManager_Impl", "loadDraft chatId=" + chatId);
        DraftPreferences.load(this.context, chatId, new DraftLoadCallback(this, chatId), "");
    }

    /**
     * Queries one member row, passing sid and uid as selection arguments. For the own uid, column
     * 9 is returned as it is; for any other uid, ContactNames chooses among columns 10, 9, 11 and
     * 3. Without a row the result is an empty string.
     */
    public String queryGroupMemberDisplayName(int sid, int uid) {
        BaseLogger.debug("ChatMsgManager_Impl", "queryGroupMemberDisplayName gid=" + sid + ", uid=" + uid);
        Cursor cursor = this.context.getContentResolver().query(GroupProvider.MEMBERS_URI, null, null, new String[]{String.valueOf(sid), String.valueOf(uid)}, null);
        String str = "";
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String myOriginalName = cursor.getString(3);
                String groupNickName = cursor.getString(9);
                String myNickName = cursor.getString(10);
                String contactName = cursor.getString(11);
                str = groupNickName;
                if (uid != getMyUid()) {
                    str = ContactNames.getDisplayNameChecked(this.context, myNickName, groupNickName, contactName, myOriginalName, false);
                }
            }
            cursor.close();
        }
        return str;
    }

    /**
     * Placeholder for building records that have no message yet: only uid, chatId and time (now,
     * in milliseconds) are set.
     */
    public YYMessage getEmptyMsg(long chatId) {
        BaseLogger.verbose("ChatMsgManager_Impl", "getEmptyMsg chatId=" + chatId);
        YYMessage msg = YYMessage.getInstance("");
        msg.uid = this.myUid;
        msg.chatId = chatId;
        msg.time = System.currentTimeMillis();
        return msg;
    }

    /**
     * True only when a loader exists, serves this chat and search mode is on, so every other chat
     * reads as not in search mode.
     */
    public boolean isSearchMode(long chatId) {
        return this.msgLoader != null && this.msgLoader.getChatId() == chatId && this.searchMode;
    }

    /**
     * This marks entities as well as checking them: each entity whose uid is in uids and whose
     * displayNameCorrect is true gets it set to false. The loop does not stop at the first hit, so
     * every matching entity is reset. Returns whether any did; null or empty input returns false.
     */
    final boolean containsUid(YYMessage msg, Set<Integer> uids) {
        boolean contains = false;
        if (!(msg == null || msg.getUserEntityList() == null || uids == null || uids.isEmpty())) {
            for (MessageUserEntity entity : msg.getUserEntityList()) {
                BaseLogger.verbose("ChatMsgManager_Impl", "containsUid user:[" + entity.toString() + "]");
                if (uids.contains(Integer.valueOf(entity.uid)) && entity.displayNameCorrect) {
                    entity.displayNameCorrect = false;
                    contains = true;
                }
            }
        }
        return contains;
    }

    /**
     * removeAll followed by addAll moves messages already pending (by equals) to the end instead
     * of listing them twice. The flush is debounced: each call cancels the pending flushTask and
     * schedules it 1000 ms later. Example: calls at 0, 400 and 900 ms give one flush at about 1900
     * ms.
     */
    final void addPendingMsgs(List<YYMessage> msgs) {
        synchronized (this.pendingMsgs) {
            this.pendingMsgs.removeAll(msgs);
            this.pendingMsgs.addAll(msgs);
        }
        ThreadUtil.getBackgroundHandler().removeCallbacks(this.flushTask);
        ThreadUtil.getBackgroundHandler().postDelayed(this.flushTask, 1000);
    }

    /**
     * Keeps records sorted by latest message time, newest first, inserting before the first older
     * record. Equal times go after the existing ones. Example: with times [50, 30], 40 goes to
     * index 1 and another 30 to index 2. Records without a latest message are not inserted.
     */
    private void insertRecordByTime(List<ChatMsgRecord> records, ChatMsgRecord record) {
        if (records != null && record != null && record.latestMsg != null) {
            int i = 0;
            while (true) {
                if (i >= records.size()) {
                    break;
                }
                ChatMsgRecord r = records.get(i);
                if (r.latestMsg != null && record.latestMsg.time > r.latestMsg.time) {
                    break;
                }
                i++;
            }
            records.add(i, record);
        }
    }

    /**
     * Same insertion by draft time, newest first. The new record and every record already in the
     * list must have an entry in drafts; displayChatRecords passes only such records.
     */
    private void insertRecordByDraftTime(List<ChatMsgRecord> records, ChatMsgRecord record) {
        if (records != null && record != null) {
            int i = 0;
            DraftPreferences.DraftData draft1 = getDraft(record.chatId);
            while (true) {
                if (i >= records.size()) {
                    break;
                } else if (draft1.getTime() > getDraft(records.get(i).chatId).getTime()) {
                    break;
                } else {
                    i++;
                }
            }
            records.add(i, record);
        }
    }

    /**
     * Sends an MSG_READ report for the given messages' seqs, each narrowed to int. It does so only
     * for the active chat, when that chat is not composite and ProfileHelper reports its uid as
     * restricted. Nothing is sent for an empty list, and an unbound service is only printed.
     */
    private void reportPublicAccountIfNeed(long chatId, List<YYMessage> messageList) {
        BaseLogger.verbose("ChatMsgManager_Impl", "reportPublicAccountIfNeed, chatId=" + chatId + ", activeChatId=" + getActiveChatId());
        if (chatId == getActiveChatId() && !ChatUtils.isCompositeId(chatId)) {
            int uid = ChatUtils.toInt(chatId);
            if (ProfileHelper.isUidRestricted(uid)) {
                BaseLogger.verbose("ChatMsgManager_Impl", "reportPublicAccountIfNeed chatId " + chatId + " isPublicAccount");
                if (messageList != null && messageList.size() != 0) {
                    ArrayList<Integer> seqList = new ArrayList<>();
                    for (YYHistoryItem yh : messageList) {
                        if (yh instanceof YYMessage) {
                            seqList.add(Integer.valueOf((int) ((YYMessage) yh).seq));
                        }
                    }
                    if (seqList.size() != 0) {
                        int[] seqArray = new int[seqList.size()];
                        for (int i = 0; i < seqList.size(); i++) {
                            seqArray[i] = seqList.get(i).intValue();
                        }
                        try {
                            MessageOutlet.reportPublicAccountEvent(uid, seqArray, ReportType.MSG_READ);
                        } catch (YYServiceUnboundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    // Inserts the task by priority and drops every task queued after it.
    private void addInitTask(int priority, Runnable task) {
        // Example: with queued priorities [0, 1, 3], adding priority 1 stops at index 1, inserts
        // there and clears everything after it, leaving [0, new 1]. Adding priority 0 to any queue
        // leaves only the new task.
        synchronized (this.initTasks) {
            int index = 0;
            while (index < this.initTasks.size() && this.initTasks.get(index).priority < priority) {
                index++;
            }
            PendingTask pendingTask = new PendingTask();
            pendingTask.priority = priority;
            pendingTask.task = task;
            this.initTasks.add(index, pendingTask);
            this.initTasks.subList(index + 1, this.initTasks.size()).clear();
        }
    }

    /**
     * Runs the queued tasks in order on the calling thread while holding the lock, removing each
     * one before it runs. A task that queues another through addInitTask takes the same lock again
     * on this thread, and this loop then runs the new task too.
     */
    final void runInitTasks() {
        synchronized (this.initTasks) {
            while (!this.initTasks.isEmpty()) {
                this.initTasks.remove(0).task.run();
            }
        }
    }

    /**
     * exitChat calls this, so tasks deferred for the chat being left are dropped.
     */
    private void clearInitTasks() {
        synchronized (this.initTasks) {
            this.initTasks.clear();
        }
    }
}
