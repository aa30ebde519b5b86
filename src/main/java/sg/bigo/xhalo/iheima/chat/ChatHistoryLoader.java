/*
 * Keeps an in-memory, recency-ordered list of chat sessions, each holding its latest message or
 * messages, and tells listeners when that list changes. Message batches arrive through the
 * local-socket packet callback and may span several packets. They are rebuilt, filtered by
 * chatShowingType and handed to task objects on the daemon or database handlers, which call back
 * into the methods here to add, update or remove sessions under the lock on chats. Every change
 * goes through scheduleNotify, which collapses bursts of changes into one delayed notify task.
 * registerReceivers must run before any method that queries content providers, because those
 * methods use the stored context.
 */
package sg.bigo.xhalo.iheima.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.drarimex.content.ChatProvider;
import sg.bigo.drarimex.content.GroupProvider;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.ContactNameResolver;
import sg.bigo.drarimex.iheima.contacts.grouprequest.GroupRequestManager;
import sg.bigo.drarimex.iheima.content.ChatSession;
import sg.bigo.drarimex.iheima.content.ChatSettingUtils.ChatSetting;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.content.MessageUtils;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.datatypes.YYUnionMessage;
import sg.bigo.drarimex.iheima.group.GroupRequestData;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.message.MessageNameEntity;
import sg.bigo.drarimex.message.MessageUserEntity;
import sg.bigo.drarimex.sdk.module.localsocket.LocalSocketManager.PacketCallback;
import sg.bigo.drarimex.sdk.module.message.MessageBatch;
import sg.bigo.drarimex.sdk.module.vip.VIPUserInfo;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

public class ChatHistoryLoader implements GroupRequestManager.GroupRequestListener, PacketCallback {

    /**
     * Holder idiom: the JVM creates INSTANCE only when getInstance first touches this class, and
     * class initialisation makes that creation thread-safe without an explicit lock.
     */
    private static class InstanceHolder {
        private static ChatHistoryLoader INSTANCE = new ChatHistoryLoader();
    }

    public static ChatHistoryLoader getInstance() {
        return InstanceHolder.INSTANCE;
    }
    /**
     * VIP data per uid. Its only shown write is the empty map created in the constructor.
     */
    Map<Integer, VIPUserInfo> vipInfos;

    /**
     * Each task and receiver gets this instance, so all of them share the maps and listener lists
     * built here. currentUid starts at 0, the value checkUidChanged treats as no user, so the
     * first non-zero uid always triggers a reload.
     */
    private ChatHistoryLoader() {
        currentUid = 0;
        initialized = new AtomicBoolean(false);
        chats = new LinkedHashMap<Long, ChatSession>();
        topChats = new LinkedHashMap<Long, ChatSession>();
        statusListeners = new ArrayList<WeakReference<StatusListener>>();
        groupNames = new HashMap<Integer, String>();
        contactNames = new HashMap<Integer, String>();
        pendingMessages = new ArrayList<YYMessage>();
        vipInfos = new HashMap<Integer,VIPUserInfo>();

        actionReceiver = new GroupChatReceiver(this);

        vipReceiver = new VipInfoReceiver(this);
        pendingPacket = new MessageBatch();

        initRunnable = new ChatListReloadTask(this);
        reloadRunnable = new ReloadTask(this);
        updateRunnable = new MessageFlushTask(this);
        removeRunnable = new RemoveTask(this);
        flushRunnable = new FlushPendingTask(this);
        notifyRunnable = new NotifyTask(this);
        dataListeners = new ArrayList<WeakReference<DataListener>>();

        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * onDataReady, onDataChanged and onDataRemoved are called directly on whatever thread
     * dispatches them. onDataUpdated is always posted to the main looper.
     */
    public static interface DataListener {
        public void onDataReady(MessageBatch messages);
        public void onDataUpdated(MessageBatch messages);
        public void onDataChanged(MessageBatch messages);
        public void onDataRemoved(MessageBatch messages);
    }

    /**
     * onReady reaches a listener either immediately in addStatusListener, once initialized is
     * true, or on the main thread through StatusNotifyTask.
     */
    public static interface StatusListener {
        public void onReady();
        public void onInvalidated();
    }

    protected static final String TAG = "ChatHistoryLoader";

    /**
     * Debounce delay in milliseconds for the notify task posted by scheduleNotify.
     */
    final static long SCHEDULE_DELAY = 200;

    /**
     * Zero means no uid has been seen yet. checkUidChanged never stores zero here.
     */
    int currentUid;
    Context context;
    AtomicBoolean initialized;
    /**
     * Both maps are guarded by synchronizing on chats. The insertion order of each LinkedHashMap
     * is the display order, because sessions are removed and re-put when they get a new message,
     * which moves them to the end. A session sits in topChats when its muted flag is true at the
     * time it is placed.
     */
    Map<Long, ChatSession> chats;
    Map<Long, ChatSession> topChats;
    List<WeakReference<StatusListener>> statusListeners;
    Map<Integer, String> groupNames;
    Map<Integer, String> contactNames;
    /**
     * Messages waiting for flushRunnable. queueMessages fills the list under its own lock.
     */
    List<YYMessage> pendingMessages;
    private BroadcastReceiver actionReceiver;
    private BroadcastReceiver vipReceiver;

    /**
     * Collects messages from consecutive packets until a packet marked finished arrives.
     * drainPending then hands the whole batch out and starts a new one.
     */
    private MessageBatch pendingPacket;

    /**
     * initRunnable reloads the whole list after a uid change. The other runnables are single
     * reusable instances, so removeCallbacks on them cancels an earlier pending post before a new
     * one is queued.
     */
    public Runnable initRunnable;
    Runnable reloadRunnable;
    Runnable updateRunnable;
    Runnable removeRunnable;
    Runnable flushRunnable;

    private Runnable notifyRunnable;

    private List<WeakReference<DataListener>> dataListeners;
    Handler mainHandler;

    @Override
    public void onPacket(int uri, ByteBuffer data) {
        MessageBatch msg = drainPending(decodePacket(data));
        LevelLogUtil.verbose("lorlator_localsocket", "onReadData uri=" + uri + ", msg=" + (null == msg ? "" : msg.toString()));
        if (uri == 1) {
            if (msg != null && msg.messages != null ) {
                // Walking backward lets remove(i) run without shifting any index not yet visited.
                // Example with types [1, 3, 0]: i=2 keeps the message, i=1 removes it, i=0 keeps
                // it, and two messages remain.
                int i = msg.messages.size() - 1 ;
                while (i >= 0) {
                    if (msg.messages.get(i).chatShowingType > 1) {
                        msg.messages.remove(i);
                    }
                    i--;
                }
                // If every message was filtered out, no task is posted.
                if (msg.messages.size() > 0) {
                    ThreadHandlers.getDaemonHandler().post(new PulledMessagesTask(this, msg));
                }
            }
        } else if (uri == 2) {
            if (msg != null && msg.messages != null && msg.messages.size() > 0) {
                int i = msg.messages.size() - 1 ;
                while (i >= 0) {
                    if (msg.messages.get(i).chatShowingType > 1) {
                        msg.messages.remove(i);
                    }
                    i--;
                }
                if (msg.messages.size() > 0) {
                    ThreadHandlers.getDbHandler().post(new PushedMessagesTask(this, msg));
                }
            }
        } else if (uri == 3) {
            // For uri 3, messages with chatShowingType exactly 2 are taken out and sent to
            // notifyMessagesChanged. Every other message, including types above 2, goes to
            // PulledUpdatesTask.
            List<YYMessage> toDBs = new ArrayList<YYMessage>();
            if (msg != null && msg.messages != null ) {
                for (YYMessage message:msg.messages) {
                    if (message.chatShowingType == 2) {
                        toDBs.add(message);
                    }
                }
                if (toDBs.size() > 0) {
                    // Removing them first keeps type-2 messages out of the batch given to
                    // PulledUpdatesTask, so they are handled only once.
                    msg.messages.removeAll(toDBs);
                    notifyMessagesChanged(toDBs);
                }
                if(msg.messages.size()>0){
                    ThreadHandlers.getDaemonHandler().post(new PulledUpdatesTask(this, msg));
                }
            }
        } else if (uri == 4) {
            if (msg != null && msg.messages != null && msg.messages.size() > 0) {
                int i = msg.messages.size() - 1 ;
                while (i >= 0) {
                    if (msg.messages.get(i).chatShowingType > 1) {
                        msg.messages.remove(i);
                    }
                    i--;
                }
                if (msg.messages.size() > 0) {
                    ThreadHandlers.getDbHandler().post(new PushedUpdatesTask(this, msg));
                }
            }
        }
    }

    @Override
    public void onGroupRequestsChanged(List<GroupRequestData> requests) {
        // Null or empty request lists are ignored. Each non-empty call posts its own task two
        // seconds later, and earlier posts are not cancelled.
        if (requests != null && !requests.isEmpty()) {
            ThreadHandlers.getDaemonHandler().postDelayed(new GroupRequestTask(this), 2000L);
        }
    }

    public void registerReceivers(Context applicationContext) {
        // The application context is kept instead of the caller's, so holding it in this singleton
        // does not pin an activity. Query methods such as queryChat and loadGroupName depend on it
        // being set here.
        context = applicationContext.getApplicationContext();
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("sg.bigo.xhalo.weihui.action.NOTIFY_KICK_USER_FROM_GROUP_CHAT");
        intentfilter.addAction("sg.bigo.xhalo.weihui.action.NOTIFY_USER_LEAVE_FROM_GROUP_CHAT");
        intentfilter.addAction("sg.bigo.xhalo.weihui.action.NOTIFY_CLEAR_MESSAGES_BY_CHAT_ID");
        intentfilter.addAction("sg.bigo.xhalo.weihui.action.NOTIFY_USER_NAME_CHANGE");
        intentfilter.addAction("sg.bigo.xhalo.weihui.action.NOTIFY_GROUP_NAME_CHANGE");
        intentfilter.addAction("sg.bigo.xhalo.weihui.action.NOTIFY_CLEAR_MSG");
        intentfilter.addAction("sg.bigo.xhalo.weihui.action.NOTIFY_UPDATE_MSG");
        intentfilter.addAction("sg.bigo.xhalo.weihui.action.NOTIFY_DISSOLVE_FROM_GROUP_CHAT");
        // The group-chat and message actions arrive through the global receiver. VIP changes use
        // LocalBroadcastManager, so only broadcasts sent within this process reach vipReceiver.
        context.registerReceiver(actionReceiver, intentfilter);
        LocalBroadcastManager.getInstance(context).registerReceiver(vipReceiver,
                new IntentFilter("sg.bigo.xhalo.weihui.action.NOTIFY_VIP_INFO_CHANGED"));
        GroupRequestManager.getInstance().addListener(this);
    }

    /**
     * When the service is unbound, the read value falls back to 0 and the change is ignored.
     * Example: with currentUid 0, reading 123 clears the list and posts initRunnable. Reading 123
     * again does nothing, and reading 0 afterwards keeps 123.
     */
    public void checkUidChanged() {
        int uid;
        try {
            uid = ConfigServiceProxy.getRegionCode();
        } catch (YYServiceUnboundException e) {
            uid = 0;
            e.printStackTrace();
        }
        LevelLogUtil.debug("ChatHistoryLoader", "newMyUid:" + uid + ", preMyUid:" + currentUid);
        if (currentUid != uid && uid != 0) {
            LevelLogUtil.debug("ChatHistoryLoader", "do init task");
            currentUid = uid;
            // Clearing before the reload is posted means listeners see an empty list rather than
            // the previous user's chats while initRunnable runs.
            clearChats();
            ThreadHandlers.getDbHandler().post(initRunnable);
        }
    }

    public void clearChats() {
        synchronized (chats) {
            chats.clear();
            topChats.clear();
        }
        // The notify is scheduled outside the lock, since scheduleNotify only posts to a handler
        // and needs no map access.
        scheduleNotify();
    }

    /**
     * Keeps only the sessions whose ids are listed, drops every other session, and silently
     * ignores listed ids that are not present. A null or empty array clears everything.
     */
    public void keepChats(long[] chatIds) {
        if (chatIds != null && chatIds.length > 0) {
            Map<Long, ChatSession> tempChats = new HashMap<Long, ChatSession>();
            Map<Long, ChatSession> tempTops = new HashMap<Long, ChatSession>();
            synchronized (chats) {
                for (long longValue:chatIds) {
                    // Each id is searched in chats first and then in topChats, so a session stays
                    // in the same map it came from.
                    ChatSession chat = chats.remove(longValue);
                    if (chat != null) {
                        tempChats.put(longValue, chat);
                    } else {
                        chat = topChats.remove(longValue);
                        if (chat != null) {
                            tempTops.put(longValue, chat);
                        }
                    }
                }
                this.chats.clear();
                this.topChats.clear();
                // The rebuilt maps take the iteration order of the temporary HashMaps, not the
                // previous recency order.
                this.chats.putAll(tempChats);
                this.topChats.putAll(tempTops);
            }
            scheduleNotify();
        } else {
            clearChats();
        }
    }

    /**
     * Only the message list is emptied and the session stays in its map, so getChatList stops
     * returning it until a new message is added. If the id is in neither map, nothing is notified.
     */
    public void clearChatMessages(long chatId) {
        ChatSession chat = chats.get(chatId);
        if (chat != null && chat.getMessages() != null) {
            chat.getMessages().clear();
            scheduleNotify();
        } else {
            chat = topChats.get(chatId);
            if (chat != null && chat.getMessages() != null) {
                chat.getMessages().clear();
                scheduleNotify();
            }
        }
    }

    /**
     * A notify is scheduled only when a session was actually removed from one of the two maps.
     */
    public void removeChat(long chatId) {
        synchronized (chats) {
            ChatSession chat = chats.remove(chatId);
            if (chat != null) {
                scheduleNotify();
            } else {
                chat = topChats.remove(chatId);
                if (chat != null) {
                    scheduleNotify();
                }
            }
        }
    }

    /**
     * A chat matches when ChatUtils.hasBothHalves is true for its id and
     * ChatUtils.getLowUnsignedInt of the id equals chatType. Only the first match is removed:
     * chats is searched before topChats.
     */
    public void removeChatsOfType(int chatType) {
        synchronized (chats) {
            for (Iterator<Long> iterator = chats.keySet().iterator();iterator.hasNext();) {
                long chatId = iterator.next();
                if (ChatUtils.hasBothHalves(chatId)
                    && ChatUtils.getLowUnsignedInt(chatId) == chatType) {
                    // Returning right after the removal also means the key-set iterator is never
                    // advanced after its map changed, which would otherwise throw
                    // ConcurrentModificationException.
                    chats.remove(chatId); scheduleNotify();
                    return;
                }
            }
            Iterator<Long> iterator1 = topChats.keySet().iterator();
            while (iterator1.hasNext()) {
                long chatId = iterator1.next();
                if (ChatUtils.hasBothHalves(chatId)
                    && ChatUtils.getLowUnsignedInt(chatId) == chatType) {
                    topChats.remove(chatId); scheduleNotify();
                    return;
                }
            }
        }
    }

    /**
     * Drops the given message from its session. If that leaves the session empty, the latest
     * stored message of the chat is loaded so the entry keeps a preview. Listeners are notified
     * only when removeMessage reports that something was removed.
     */
    public void applyMessageUpdate(YYMessage message) {
        if (message != null) {
            long chatId = message.chatId;
            ChatSession chat = chats.get(chatId);
            if (chat == null) {
                chat = topChats.get(chatId);
            }
            if (chat != null) {
                boolean flag = chat.removeMessage(message);
                if (flag && chat.getMessages().isEmpty()) {
                    YYMessage yymessage1 = MessageUtils.getLastMessageOfChat(context, chatId);
                    if (yymessage1 != null) {
                        chat.addMessage(yymessage1);
                    }
                }
                if (flag) {
                    scheduleNotify();
                }
            }
        }
    }

    /**
     * Rebuilds one chat from storage. The database read happens before the lock is taken. With no
     * stored message the chat is removed. Otherwise an existing session keeps only that latest
     * message, or a new session is created and placed by its muted flag.
     */
    void refreshChat(long chatId) {
        YYMessage message = MessageUtils.getLastMessageOfChat(context, chatId);
        if (message == null) {
            removeChat(chatId);
        } else {
            synchronized (chats) {
                ChatSession chat = chats.get(chatId);
                if (chat == null) {
                    chat = topChats.get(chatId);
                }
                if (chat == null) {
	    				chat = createChatEntry(message);
	    				if (chat != null) {
	    				    chat.addMessage(message);
                            // Display names come from the message only for ids where hasBothHalves
                            // is true. Other ids already got contact data in createChatEntry.
                            if (ChatUtils.hasBothHalves(chat.chatId)) {
                                setChatRecordName(chat);
                            }
		    				if (chat.muted) {
								topChats.put(message.chatId, chat);
							} else {
								chats.put(message.chatId, chat);
							}
	    				}
                } else {
    					chat.clearMessages();
    					chat.addMessage(message);
                }
            }
            scheduleNotify();
        }
    }

    /**
     * Looks only at the session's first message. MentionNotifyTask is posted to the other handler
     * only when that message carries a non-empty user entity list.
     */
    public void notifyMentionedUser(final long chatId) {
        ChatSession chat = chats.get(chatId);
        if (chat == null) {
            chat = topChats.get(chatId);
        }
        if (chat != null) {
            YYMessage message = chat.getFirstMessage();
            if (message != null && message.getUserEntityList() != null
                    && !message.getUserEntityList().isEmpty()) {
                ThreadHandlers.getOtherHandler().post(new MentionNotifyTask(this, message));
            }
        }
    }

    public void queueMessages(List<YYMessage> list) {
        synchronized (pendingMessages) {
            // removeAll followed by addAll moves a message already waiting to the end instead of
            // keeping two copies, as judged by YYMessage.equals.
            pendingMessages.removeAll(list);
            pendingMessages.addAll(list);
        }
        // Debounce: each call pushes the flush back to one second after the latest call. Example:
        // calls at 0 ms and 600 ms give a single flush at about 1600 ms.
        ThreadHandlers.getOtherHandler().removeCallbacks(flushRunnable);
        ThreadHandlers.getOtherHandler().postDelayed(flushRunnable, 1000L);
    }

    /**
     * Creates a message-less session from a stored chat setting, unless the id is already in
     * either map. Because it has no messages, getChatList skips it until a message is added. No
     * notify is scheduled here.
     */
    public void addChatFromRecord(ChatSetting chatsetting) {
        if (chatsetting != null
                && !chats.containsKey(chatsetting.chatId) && !topChats.containsKey(chatsetting.chatId)) {
            final ChatSession chat = new ChatSession();
            chat.chatId = chatsetting.chatId;
            chat.muted = chatsetting.top;
            chat.notifyEnabled = chatsetting.notifyEnabled;
            chat.remark = "";
            chat.avatar = "";
            if (chat.muted) {
                topChats.put(chat.chatId, chat);
            } else {
                chats.put(chat.chatId, chat);
            }
            // The contact uid is ChatUtils.getLowInt of the chat id. A cache hit fills the names
            // at once. A miss leaves them empty until ContactLoadedCallback runs.
            int uid = ChatUtils.getLowInt(chat.chatId);
            ContactInfoStruct contactinfostruct = ContactInfoHelper.getInstance().getCachedContact(uid);
            if (contactinfostruct != null) {
                chat.nickname = contactinfostruct.contactName;
                chat.name = contactinfostruct.remark;
                chat.icon = contactinfostruct.name;
            } else {
                ContactInfoHelper.getInstance().getContactAsync(uid, new ContactLoadedCallback(this, chat));
            }
        }
    }

    /**
     * Ids for which hasBothHalves is false are ignored, so ChatReadTask only ever sees ids that
     * pass that check.
     */
    public void notifyChatRead(long chatId) {
        if (ChatUtils.hasBothHalves(chatId)) {
            ThreadHandlers.getDbHandler().post(new ChatReadTask(this, chatId));
        }
    }

    /**
     * The muted flag always follows isTop, but the session moves between maps only when it sits in
     * the wrong map for the new value. A move puts it at the end of the target map. If it is
     * already in the matching map, no notify is scheduled.
     */
    public void setChatTop(long chatId, boolean isTop) {
        ChatSession tempChat = chats.get(chatId);
        if (tempChat != null) {
            tempChat.muted = isTop;
            if (isTop) {
                chats.remove(chatId);
                topChats.put(chatId, tempChat);
                scheduleNotify();
            }
        } else {
            tempChat = topChats.get(chatId);
            if (tempChat != null) {
                tempChat.muted = isTop;
                if (!isTop) {
                    topChats.remove(chatId);
                    chats.put(chatId, tempChat);
                    scheduleNotify();
                }
            }
        }
    }

    /**
     * The noNotify argument is stored as-is into notifyEnabled. A notify is scheduled only when
     * the stored value actually changes.
     */
    public void setChatMuted(long chatId, boolean noNotify) {
        ChatSession tempChat = chats.get(chatId);
        if (tempChat != null) {
            if (tempChat.notifyEnabled != noNotify) {
                tempChat.notifyEnabled = noNotify;
                scheduleNotify();
            }
        } else {
            tempChat = topChats.get(chatId);
            if (tempChat != null && tempChat.notifyEnabled != noNotify) {
                tempChat.notifyEnabled = noNotify;
                scheduleNotify();
            }
        }
    }

    /**
     * Top sessions come first, then ordinary ones. Each map is read from its last entry to its
     * first, so the chat that most recently got a message leads its group. Example: chats inserted
     * A, B, C, then a message for A gives the order B, C, A, so the list reads A, C, B. Sessions
     * without messages are skipped, and the list holds copy() of each session.
     */
    public List<ChatSession> getChatList() {
        List<ChatSession> list = new ArrayList<ChatSession>();
        synchronized (chats) {
            List<ChatSession> listTop = new ArrayList<ChatSession>(topChats.values());
            int i = listTop.size() - 1;
            while (i >= 0) {
                ChatSession chatsession1 = listTop.get(i);
                if (chatsession1.getMessages() != null && chatsession1.getMessages().size() > 0) {
                    list.add(chatsession1.copy());
                }
                i--;
            }
            List<ChatSession> listChats = new ArrayList<ChatSession>(chats.values());
            int j = listChats.size() - 1;
            while (j >= 0) {
                ChatSession chatsession = listChats.get(j);
                if (chatsession.getMessages() != null && chatsession.getMessages().size() > 0) {
                    list.add(chatsession.copy());
                }
                j--;
            }
        }
        return list;
    }

    public void notifyMessageDeleted(final YYMessage message) {
        ThreadHandlers.getDbHandler().post(new MessageDeletedTask(this, message));
    }

    /**
     * A null message is ignored. Otherwise it goes through addNewMessages with notify set to true.
     */
    public void addNewMessage(YYMessage message) {
        List<YYMessage> list = new ArrayList<YYMessage>();
        if (null != message) {
            list.add(message);
            addNewMessages(list, true);
        }
    }

    /**
     * Union messages and messages whose content type is 10 never create or change a session.
     * notify lets a caller add several lists and schedule a single refresh itself.
     */
    void addNewMessages(List<YYMessage> list, boolean notify) {
        if (list != null && list.size() > 0) {
            for (YYMessage chatsession:list) {
                LevelLogUtil.verbose(TAG, "addNewYYMessages " + chatsession.toString() + ", content=" + chatsession.content);
                if (!(chatsession instanceof YYUnionMessage)
                        && 10 != YYMessage.typeOfMessage(chatsession.content)) {
                    synchronized (chats) {
                        // remove followed by put moves the session to the end of its
                        // LinkedHashMap, which makes it the most recent entry for getChatList.
                        ChatSession tempChat = chats.remove(chatsession.chatId);
                        if (null != tempChat) {
                            tempChat.addMessage(chatsession);
                            // Existing sessions always refresh their display name from the new
                            // message. New sessions do so only when ChatUtils.hasBothHalves holds
                            // for the id.
                            setChatRecordName(tempChat);
                            chats.put(chatsession.chatId, tempChat);
                        } else {
                            tempChat = topChats.remove(chatsession.chatId);
                            if (null != tempChat) {
                                tempChat.addMessage(chatsession);
                                setChatRecordName(tempChat);
                                topChats.put(chatsession.chatId, tempChat);
                            } else {
                                tempChat = createChatEntry(chatsession);
                                if (null != tempChat) {
                                    tempChat.addMessage(chatsession);
                                    if (ChatUtils.hasBothHalves(tempChat.chatId)) {
                                        setChatRecordName(tempChat);
                                    }
                                    if (tempChat.muted) {
                                        topChats.put(chatsession.chatId, tempChat);
                                    } else {
                                        chats.put(chatsession.chatId, tempChat);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (notify) {
                scheduleNotify();
            }
        }
    }

    /**
     * updateMessage returning true means the message was replaced in place and the session keeps
     * its position. On false the message is added and the session moves to the end. New sessions
     * here get no setChatRecordName call. A notify is scheduled whenever the list is non-empty,
     * even if every message was skipped.
     */
    void insertOrUpdateMessages(List<YYMessage> list) {
        if (list != null && list.size() > 0) {
            for (YYMessage yyMessage:list) {
                LevelLogUtil.verbose(TAG, "insertOrUpdateMessages " + yyMessage.toString() + ", content=" + yyMessage.content);
                if (!(yyMessage instanceof YYUnionMessage)
                        && 10 != YYMessage.typeOfMessage(yyMessage.content)) {
                    synchronized (chats) {
                        ChatSession tempChat = chats.get(yyMessage.chatId);
                        if (null != tempChat) {
                            if (!tempChat.updateMessage(yyMessage)) {
                                tempChat.addMessage(yyMessage);
                                chats.remove(yyMessage.chatId);
                                chats.put(yyMessage.chatId, tempChat);
                            }
                        } else {
                            tempChat = topChats.get(yyMessage.chatId);
                            if (null != tempChat) {
                                if (!tempChat.updateMessage(yyMessage)) {
                                    tempChat.addMessage(yyMessage);
                                    topChats.remove(yyMessage.chatId);
                                    topChats.put(yyMessage.chatId, tempChat);
                                }
                            } else {
                                tempChat = createChatEntry(yyMessage);
                                if (null != tempChat) {
                                    tempChat.addMessage(yyMessage);
                                    if (tempChat.muted) {
                                        topChats.put(yyMessage.chatId, tempChat);
                                    } else {
                                        chats.put(yyMessage.chatId, tempChat);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            scheduleNotify();
        }
    }

    /**
     * Reads the display-name entity of the session's first message and stores its displayName in
     * draft. For ids where hasBothHalves is true, a different sender uid than the stored one
     * clears nickname, icon, name and avatar, and a non-empty groupName replaces remark. Then uid
     * takes the message's uid.
     */
    private void setChatRecordName(ChatSession chat) {
        if (chat != null) {
            YYMessage message = chat.getFirstMessage();
            MessageNameEntity nameEntity = message.getDisplayNameEntity();
            if (nameEntity != null) {
                LevelLogUtil.debug(TAG, "setChatRecordName chat_id:" + chat.chatId);
                LevelLogUtil.debug(TAG, "MessageNameEntity displayName:" + nameEntity.displayName);
                chat.draft = nameEntity.displayName;
                if (message != null) {
                    if (ChatUtils.hasBothHalves(chat.chatId)) {
                        if (chat.uid != message.uid) {
                            chat.nickname = "";
                            chat.icon = "";
                            chat.name = "";
                            chat.avatar = "";
                        }
                        if (!TextUtils.isEmpty(nameEntity.groupName)) {
                            chat.remark = nameEntity.groupName;
                        }
                        LevelLogUtil.debug(TAG, "MessageNameEntity groupName:" + nameEntity.groupName);
                    }
                    chat.uid = message.uid;
                }
            }
        }
    }

    /**
     * Ids where hasBothHalves is false get a default session that is unmuted, has notify enabled
     * and zero unread. Special ids are returned without contact data. Other ids take the contact
     * from the cache or, failing that, from ContactInfoUtils, and store it back in the cache. Ids
     * where hasBothHalves is true come from the chat table through queryChat and may be null when
     * no row exists, in which case callers add nothing.
     */
    private ChatSession createChatEntry(YYMessage message) {
        if (message == null) {
            return null;
        } else if (!ChatUtils.hasBothHalves(message.chatId)) {
            ChatSession chat = new ChatSession();
            chat.chatId = message.chatId;
            chat.muted = false;
            chat.notifyEnabled = true;
            chat.unreadCount = 0;
            chat.remark = "";
            chat.avatar = "";
            if (MessageUtils.isSpecialChatId(chat.chatId)) {
                return chat;
            }
            int uid = ChatUtils.getLowInt(chat.chatId);
            ContactInfoStruct contactinfostruct = ContactInfoHelper.getInstance().getCachedContact(uid);
            if (contactinfostruct == null) {
                contactinfostruct = ContactInfoUtils.getContactInfoByUid(context, uid);
            }
            if (contactinfostruct != null) {
                ContactInfoHelper.getInstance().saveContact(uid, contactinfostruct);
                chat.icon = contactinfostruct.name;
                chat.name = contactinfostruct.remark;
                chat.nickname = contactinfostruct.contactName;
                chat.signature = contactinfostruct.headIconUrl;
                chat.extra = contactinfostruct.gender;
                chat.path = contactinfostruct.phone;
                chat.pinned = contactinfostruct.isVip;
                chat.sortKey = contactinfostruct.vipExpireDate;
            }
            return chat;
        } else {
            return queryChat(message.chatId);
        }
    }

    /**
     * Only the first matching row is used, and the cursor is closed on every path. msg_top equal
     * to 1 sets muted, new_msg_notify equal to 0 sets notifyEnabled, and unread and chat_name fill
     * the counts and remark. The result is null when the cursor is null or empty.
     */
    final ChatSession queryChat(long chatId) {
        ChatSession chat = null;
        Cursor cursor = context.getContentResolver()
                .query(ChatProvider.CONTENT_URI, null, "chat_id = ?", new String[] {
            String.valueOf(chatId)
        }, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                chat = new ChatSession();
                chat.muted = cursor.getInt(cursor.getColumnIndex("msg_top")) == 1;
                chat.notifyEnabled = cursor.getInt(cursor.getColumnIndex("new_msg_notify")) == 0;
                chat.chatId = chatId;
                chat.unreadCount = cursor.getInt(cursor.getColumnIndex("unread"));
                chat.remark = cursor.getString(cursor.getColumnIndex("chat_name"));
            }
            cursor.close();
        }
        return chat;
    }

    /**
     * Only touches sessions already in one of the maps, through updateMessageId. It creates no
     * sessions, changes no order and schedules no notify.
     */
    void updateMessages(List<YYMessage> list) {
        if (list != null && list.size() > 0) {
            for (YYMessage yyMessage1:list) {
                if (10 != YYMessage.typeOfMessage(yyMessage1.content)) {
                    LevelLogUtil.verbose(TAG, "updateYYMessages " + yyMessage1.toString() + ", content=" + yyMessage1.content);
                    if (!(yyMessage1 instanceof YYUnionMessage)) {
                        ChatSession tempChat = chats.get(yyMessage1.chatId);
                        if (null != tempChat) {
                            tempChat.updateMessageId(yyMessage1);
                        } else {
                            tempChat = topChats.get(yyMessage1.chatId);
                            if (null != tempChat) {
                                tempChat.updateMessageId(yyMessage1);
                            }
                        }
                    }
                }
            }
        }
    }

    // Collects the messages of a packet and returns the whole batch once the last packet arrived.
    private MessageBatch drainPending(MessageBatch msg) {
        // Each message is rebuilt through YYMessage.getInstance from its content and then filled
        // by copy, so the pending batch holds the instance getInstance chose for that content.
        for(YYMessage message:msg.messages) {
            YYMessage yyMessage = YYMessage.getInstance(message.content);
            yyMessage.copy(message);
            pendingPacket.messages.add(yyMessage);
        }
        // Only a packet flagged finished releases the batch. Returning the old object and
        // replacing the field keeps later packets from being added to a batch already handed out.
        if (msg.finished) {
            MessageBatch messageBatch = pendingPacket;
            pendingPacket = new MessageBatch();
            return messageBatch;
        } else {
            return null;
        }
    }

    private MessageBatch decodePacket(ByteBuffer buffer) {
        // Fields are read as little-endian. If fewer than 2 bytes remain after the current
        // position, nothing is parsed and the batch stays unfinished, so drainPending keeps
        // waiting.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        MessageBatch batch = new MessageBatch();
        if(buffer.limit() < 2 + buffer.position()) {
            batch.finished = false;
        } else {
            ProtoUtil.skipHeader(buffer);
            try {
                // If unmarshalling throws, the exception is printed and the batch is still
                // returned with whatever fields were filled before the failure.
                batch.unmarshall(buffer);
            } catch (InvalidProtocolData invalidprotocoldata) {
                invalidprotocoldata.printStackTrace();
            }
        }
        return batch;
    }

    public void addStatusListener(StatusListener statuslistener) {
        if (statuslistener != null) {
            synchronized (statusListeners) {
                // A listener already registered, compared with equals against each live referent,
                // returns early and gets no second onReady. New listeners are wrapped in a
                // WeakReference, so registering does not keep them alive.
                Iterator<WeakReference<StatusListener>> iterator = statusListeners.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        statusListeners.add(new WeakReference<StatusListener>(statuslistener));
                        break;
                    }
                    if (statuslistener.equals(iterator.next().get())) {
                        return;
                    }
                }
            }
            // A listener added after initialisation gets onReady at once on the calling thread,
            // not through the main handler.
            if (initialized.get()) {
                statuslistener.onReady();
            }
        }
    }

    public void removeStatusListener(StatusListener statuslistener) {
        if (statuslistener != null) {
            synchronized (statusListeners) {
                // Only the first matching entry is removed. Entries whose referent was already
                // collected stay in the list and are skipped by the notify and dispatch loops.
                for(int i = 0;i < statusListeners.size();i++) {
                    WeakReference<StatusListener> listener = statusListeners.get(i);
                    if (statuslistener.equals(listener.get())) {
                        statusListeners.remove(i);
                        listener.clear();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Selection arguments are the group id and the uid, and columns are read by position: 3, 9, 10
     * and 11. For the current user the raw column-9 value is returned. For others
     * ContactNameResolver chooses among the contact name, that value, the remark and the user
     * name. The result is an empty string when no row is found.
     */
    String loadGroupName(int groupId, int uid) {
        String displayName = "";
        Cursor cursor = context.getContentResolver()
                .query(GroupProvider.GROUP_USER_SINGLE_URI, null, null, new String[] {
           String.valueOf(groupId), String.valueOf(uid)
        }, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String userName = cursor.getString(3);
                displayName = cursor.getString(9);
                String contactName = cursor.getString(10);
                String remark = cursor.getString(11);
                if (uid != currentUid) {
                    displayName = ContactNameResolver.pickNameOrAlternate(context,
                            contactName, displayName, remark, userName, false);
                }
            }
            cursor.close();
        }
        return displayName;
    }

    /**
     * Marks as not correct each user entity whose uid is in set and whose display name is still
     * flagged correct. Example: set {5} with entities 5 and 7 both correct flips only entity 5 and
     * returns true. The result is false when nothing changed or any input is null or empty.
     */
    boolean clearDisplayNameFlags(YYMessage message, Set<Integer> set) {
        boolean flag = false;
        if (message != null && message.getUserEntityList() != null
                && set != null && !set.isEmpty()) {
            for (MessageUserEntity entity:message.getUserEntityList()) {
                LevelLogUtil.debug(TAG, "user:[" + entity.toString() + "]");
                if (set.contains(entity.uid) && entity.displayNameCorrect) {
                    flag = true;
                    entity.displayNameCorrect = false;
                }
            }
        }
        return flag;
    }

    /**
     * Each live status listener gets its own StatusNotifyTask on the main looper, so onReady never
     * runs while statusListeners is locked.
     */
    final void notifyStatusListeners() {
        synchronized (statusListeners) {
            for(WeakReference<StatusListener> weakRef:statusListeners) {
                StatusListener listener = weakRef.get();
                if (listener != null) {
                    mainHandler.post(new StatusNotifyTask(this, listener));
                }
            }
        }
    }

    /**
     * Removing the pending post before re-posting means a burst of changes produces one notify,
     * 200 ms after the last change. Example: calls at 0, 100 and 250 ms give a single run at about
     * 450 ms.
     */
    final void scheduleNotify() {
        ThreadHandlers.getDaemonHandler().removeCallbacks(notifyRunnable);
        ThreadHandlers.getDaemonHandler().postDelayed(notifyRunnable, SCHEDULE_DELAY);
    }

    public void addDataListener(DataListener datalistener) {
        if (datalistener != null && dataListeners != null) {
            synchronized (dataListeners) {
                // The do-while stops at the first entry whose referent equals the listener, and it
                // adds a new weak entry only after a full pass finds no match.
                Iterator<WeakReference<DataListener>> iterator = dataListeners.iterator();
                WeakReference<DataListener> weakRef;
                do {
                    if (!iterator.hasNext()) {
                        dataListeners.add(new WeakReference<DataListener>(datalistener));
                        break;
                    }
                    weakRef = iterator.next();
                } while (!datalistener.equals(weakRef.get()));
            }
        }
    }

    public void removeDataListener(DataListener datalistener) {
        if (datalistener != null && dataListeners != null) {
            synchronized (dataListeners) {
                for(int i = 0;i < dataListeners.size();i++) {
                    WeakReference<DataListener> listener = dataListeners.get(i);
                    if (datalistener.equals(listener.get())) {
                        dataListeners.remove(i);
                        listener.clear();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Listeners run synchronously on the caller's thread while dataListeners is locked.
     */
    public void dispatchDataReady(MessageBatch messagebatch) {
        synchronized (dataListeners) {
            for (WeakReference<DataListener> weakRef:dataListeners) {
                DataListener dataListener = weakRef.get();
                if (dataListener != null) {
                    dataListener.onDataReady(messagebatch);
                }
            }
        }
    }

    /**
     * Unlike the other dispatch methods, each listener gets a DataUpdatedTask posted to the main
     * looper, so onDataUpdated runs after this method returns and outside the lock.
     */
    public void dispatchDataUpdated(MessageBatch messagebatch) {
        synchronized (dataListeners) {
            for (WeakReference<DataListener> weakRef:dataListeners) {
                DataListener dataListener = weakRef.get();
                if (dataListener != null) {
                    mainHandler.post(new DataUpdatedTask(this, dataListener, messagebatch));
                }
            }
        }
    }

    public void dispatchDataChanged(MessageBatch messagebatch) {
        synchronized (dataListeners) {
            for (WeakReference<DataListener> weakRef:dataListeners) {
                DataListener dataListener = weakRef.get();
                if (dataListener != null) {
                    dataListener.onDataChanged(messagebatch);
                }
            }
        }
    }

    public void dispatchDataRemoved(MessageBatch messagebatch) {
        synchronized (dataListeners) {
            for (WeakReference<DataListener> weakRef:dataListeners) {
                DataListener dataListener = weakRef.get();
                if (dataListener != null) {
                    dataListener.onDataRemoved(messagebatch);
                }
            }
        }
    }

    /**
     * The list is handed to MessagesChangedTask on the database handler. onPacket uses this method
     * for messages of chatShowingType 2 under uri 3.
     */
    public void notifyMessagesChanged(List<YYMessage> list) {
        ThreadHandlers.getDbHandler().post(new MessagesChangedTask(this, list));
    }


}
