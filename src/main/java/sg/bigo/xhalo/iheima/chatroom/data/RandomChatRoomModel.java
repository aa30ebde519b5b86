/*
 * Tracks the members of a randomly matched chat room and turns joins, leaves, gift events and
 * rotating notices into messages for registered listeners. A single process-wide instance is built
 * by create or obtain, is started with init, and is torn down with detach and destroy. Join and
 * leave lists arrive through onMemberStatusChange: members whose info is already cached are
 * announced at once, and the rest are queued as unknown until their info is reported to
 * onMemberInfosLoaded, which schedules a debounced refresh on the main thread. Events pass through
 * addRoomEvent, which puts gift events on their own queue and other events on a banner queue that
 * shows one at a time, paced by tasks on a daemon work handler. Member state is guarded by
 * memberLock, the banner queue by eventLock and the gift queue by giftLock.
 */
package sg.bigo.xhalo.iheima.chatroom.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomMemberInfoCache;
import sg.bigo.xhalo.iheima.chatroom.events.ChatRoomManager;
import sg.bigo.xhalo.iheima.chatroom.x.z.RandomRoomStatsListener;
import sg.bigo.drarimex.iheima.chatroom.ChatRoomEvent;
import sg.bigo.drarimex.iheima.chatroom.ChatRoomGiftEvent;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.chatroom.ChatRoomMemberCache;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import sg.bigo.drarimex.sdk.outlet.Group;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

public class RandomChatRoomModel implements ChatRoomMemberInfoCache.MemberInfoListener, ChatRoomEvent.UidNameResolver {
    static final String TAG = RandomChatRoomModel.class.getSimpleName();
    private static RandomChatRoomModel instance = null;
    private int noticeIndex;
    private int selfUid;
    private Context appContext;
    Handler workHandler;

    /**
     * Uids that joined while ChatRoomMemberCache had no info for them; guarded by memberLock and
     * cleared only when those uids leave.
     */
    Set<Integer> unknownUids = new HashSet<>();
    /**
     * Join timestamp in milliseconds per uid, written under memberLock when a member joins and
     * removed when they leave.
     */
    SparseArray<Long> joinTimes = new SparseArray<>();
    private HashSet<Integer> roomUids = new HashSet<>();
    private List<RoomEventListener> roomListeners = new ArrayList();
    List<MemberListener> memberListeners = new ArrayList();
    Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean fetched = false;
    /**
     * Banner events waiting while another is on screen; guarded by eventLock together with
     * eventShowing.
     */
    Queue<ChatRoomEvent> pendingEvents = new LinkedList();
    /**
     * Gift events waiting for giftTask; guarded by giftLock together with giftPending.
     */
    Queue<ChatRoomEvent> giftEvents = new LinkedList();
    private List<ChatRoomEvent> roomNotices = new ArrayList();
    /**
     * Interval in milliseconds between rotating notices; replaced by loadNotices, so 8 seconds
     * becomes 8000.
     */
    long noticeDelay = 5000;
    boolean eventShowing = false;
    boolean giftPending = false;
    Object eventLock = new Object();
    Object giftLock = new Object();
    Object memberLock = new Object();
    long lastUpdate = 0;
    RoomInfo roomInfo = new RoomInfo();
    private RoomDataHolder state = new RoomDataHolder();
    AtomicInteger unknownFetchCount = new AtomicInteger();
    private RandomRoomStatsListener dataCallback = new RandomUserInfoCallback(this);
    Runnable hideEventTask = new PickEventRunnable(this);
    private Runnable giftTask = new RoomGiftRunnable(this);
    Runnable noticeTask = new PickNoticeRunnable(this);
    private int shownCount = 0;
    private Runnable refreshTask = new ListenerNotifyRunnable(this);
    private ChatCallListenerAdapter callStateListener = new ChatRoomCallback(this);
    private Runnable timeoutTask = new EmptyRunnable(this);
    private long createdTime = System.currentTimeMillis();

    public interface MemberListener {
        void onMemberListChanged();

        void onOwnerLeft(int uid);

        void onOwnerInfoChanged(SimpleChatRoomMemberInfoStruct simpleChatRoomMemberInfoStruct);
    }

    public interface RoomEventListener {
        void onGiftEvent(ChatRoomEvent chatRoomEvent, SpannableStringBuilder message, long duration);

        void onRoomEvent(ChatRoomEvent chatRoomEvent, SpannableStringBuilder message, long duration);
    }

    public class RoomDataHolder {
    }

    /**
     * Keeps the application context rather than the caller's context, so the singleton does not
     * hold onto an activity.
     */
    private RandomChatRoomModel(Context context) {
        this.appContext = context.getApplicationContext();
        this.workHandler = ThreadHandlers.getDaemonHandler();
    }

    /**
     * Any previous instance is destroyed first, which removes its call listener before it is
     * replaced. The method-level and block-level locks both use the class monitor, so create,
     * obtain, getInstance and destroy never interleave.
     */
    public static synchronized RandomChatRoomModel create(Context context) {
        RandomChatRoomModel randomChatRoomModel;
        synchronized (RandomChatRoomModel.class) {
            destroy();
            instance = new RandomChatRoomModel(context);
            randomChatRoomModel = instance;
        }
        return randomChatRoomModel;
    }

    public static synchronized RandomChatRoomModel getInstance() {
        RandomChatRoomModel randomChatRoomModel;
        synchronized (RandomChatRoomModel.class) {
            randomChatRoomModel = instance;
        }
        return randomChatRoomModel;
    }

    /**
     * Reuses the live instance and builds one only when none exists; unlike create, it never
     * replaces an existing model.
     */
    public static synchronized RandomChatRoomModel obtain(Context context) {
        RandomChatRoomModel randomChatRoomModel;
        synchronized (RandomChatRoomModel.class) {
            if (instance == null) {
                randomChatRoomModel = create(context);
            } else {
                randomChatRoomModel = instance;
            }
        }
        return randomChatRoomModel;
    }

    /**
     * Only unregisterCallbacks runs here; the posted tasks and the member-info cache listener are
     * removed by detach, which callers must invoke separately.
     */
    public static synchronized void destroy() {
        synchronized (RandomChatRoomModel.class) {
            if (instance != null) {
                instance.unregisterCallbacks();
                instance = null;
            }
        }
    }

    /**
     * Produces the keys in index order, for example keys 3 and 7 give "[3,7]" and an empty array
     * gives "[]".
     */
    String formatKeys(SparseArray sparseArray) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i = 0; i < sparseArray.size(); i++) {
            sb.append(Integer.valueOf(sparseArray.keyAt(i)));
            if (i < sparseArray.size() - 1) {
                sb.append(",");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    @Override // sg.bigo.drarimex.iheima.chatroom.ChatRoomEvent.UidNameResolver
    public String resolveName(int memberUid) {
        String str;
        synchronized (this.memberLock) {
            SimpleChatRoomMemberInfoStruct memberInfo = getMemberInfo(memberUid);
            String memberName = memberInfo != null ? memberInfo.name : null;
            if (memberName == null) {
                str = "";
                LevelLogUtil.debug(TAG, "RandomChatRoomActivity# RandomChatRoomModel getName empty uid:" + (4294967295L & memberUid) + " gid:" + getRoomId());
            } else {
                str = memberName;
            }
            if (memberUid == this.selfUid) {
                str = str + this.appContext.getString(R.string.xhalo_random_chatroom_name_myself);
            }
        }
        return str;
    }

    /**
     * Walks the notices in round-robin order and reshuffles each time it wraps. With three notices
     * it returns indexes 0, 1 and 2, then resets to 0 on a freshly shuffled order. It returns null
     * when no notices are loaded. It takes no lock of its own; loadNotices calls it while holding
     * eventLock.
     */
    final ChatRoomEvent nextRoomEvent() {
        ChatRoomEvent chatRoomEvent;
        if (this.roomNotices == null || this.roomNotices.size() <= 0) {
            chatRoomEvent = null;
        } else {
            if (this.noticeIndex >= this.roomNotices.size()) {
                this.noticeIndex = 0;
                shuffleList(this.roomNotices);
            }
            chatRoomEvent = this.roomNotices.get(this.noticeIndex);
            this.noticeIndex++;
        }
        return chatRoomEvent;
    }

    /**
     * Type 4 events go to the system message list and then to the gift queue, and giftTask is
     * posted only if giftPending is false. Type 12 events go to the system message list and then
     * to the banner path like every other type.
     */
    public void addRoomEvent(ChatRoomEvent chatRoomEvent) {
        LevelLogUtil.debug(TAG, "addRoomEvent# " + chatRoomEvent);
        // The return below keeps gift events out of the banner queue.
        if (chatRoomEvent.mEventType == 4) {
            notifyRoomNotice(chatRoomEvent);
            synchronized (this.giftLock) {
                this.giftEvents.add(chatRoomEvent);
                if (!this.giftPending) {
                    this.workHandler.post(this.giftTask);
                }
            }
            return;
        }
        if (chatRoomEvent.mEventType == 12) {
            notifyRoomNotice(chatRoomEvent);
        }
        // When nothing is showing, the new event is queued and then the head is polled, so the
        // oldest waiting event is shown first. If event A is still queued and B arrives, A is
        // shown and B waits.
        synchronized (this.eventLock) {
            if (this.eventShowing) {
                LevelLogUtil.debug(TAG, "addRoomEvent# showing add to queue");
                this.pendingEvents.add(chatRoomEvent);
            } else {
                this.pendingEvents.add(chatRoomEvent);
                ChatRoomEvent poll = this.pendingEvents.poll();
                if (poll != null) {
                    // Cancelling the pending notice rotation keeps a rotating notice from
                    // replacing this event during its 2000 ms slot. The same delay is used for
                    // both the display duration and hideEventTask.
                    this.workHandler.removeCallbacks(this.noticeTask);
                    LevelLogUtil.debug(TAG, "addRoomEvent# notifyRoomEventShow event:" + chatRoomEvent);
                    notifyRoomEventShow(poll, 2000L);
                    this.eventShowing = true;
                    this.workHandler.postDelayed(this.hideEventTask, 2000L);
                }
            }
        }
    }

    /**
     * Null and duplicate listeners are ignored. New listeners are inserted at the front, so the
     * most recently added listener is called first.
     */
    public void addRoomListener(RoomEventListener roomEventListener) {
        if (roomEventListener != null) {
            synchronized (this.roomListeners) {
                if (this.roomListeners.indexOf(roomEventListener) < 0) {
                    this.roomListeners.add(0, roomEventListener);
                }
            }
        }
    }

    /**
     * This removal takes the same roomListeners lock that addRoomListener uses.
     */
    public void removeRoomListener(RoomEventListener roomEventListener) {
        synchronized (this.roomListeners) {
            this.roomListeners.remove(roomEventListener);
        }
    }

    /**
     * Callbacks iterate a copy taken under the lock, so a listener can remove itself during a
     * callback and no lock is held while listener code runs.
     */
    private List<RoomEventListener> snapshotRoomListeners() {
        synchronized (this.roomListeners) {
            return new ArrayList<>(this.roomListeners);
        }
    }

    /**
     * Posts the event's text to the chat room message list; an event whose message is null or
     * empty is only logged. shownCount is read here but not incremented.
     */
    public void notifyRoomNotice(ChatRoomEvent chatRoomEvent) {
        if (chatRoomEvent != null) {
            SpannableStringBuilder message = chatRoomEvent.getMessage(this.appContext, this);
            if (message == null || message.length() <= 0) {
                LevelLogUtil.debug(TAG, "notifyRoomNotice# getmessage return null:" + chatRoomEvent);
            } else {
                LevelLogUtil.debug(TAG, "notifyRoomNotice# " + this.shownCount + " msg:" + ((Object) message) + ", event:" + chatRoomEvent);
                ChatRoomManager.getInstance().getMessageManager().postSystemMessage(message);
            }
        }
    }

    /**
     * Listeners are called only for type 4 events that are ChatRoomGiftEvent instances; any other
     * event is logged and dropped.
     */
    public void notifyGiftEvent(ChatRoomEvent chatRoomEvent, long duration) {
        if (chatRoomEvent != null) {
            SpannableStringBuilder message = chatRoomEvent.getMessage(this.appContext, this);
            if (message == null || message.length() <= 0) {
                LevelLogUtil.debug(TAG, "notifyRoomGiftEvent# getmessage return null:" + chatRoomEvent);
            } else {
                LevelLogUtil.debug(TAG, "notifyRoomGiftEvent#  msg:" + ((Object) message) + ", event:" + chatRoomEvent);
                if (this.roomListeners != null && chatRoomEvent.mEventType == 4 && (chatRoomEvent instanceof ChatRoomGiftEvent)) {
                    Iterator<RoomEventListener> it = snapshotRoomListeners().iterator();
                    while (it.hasNext()) {
                        it.next().onGiftEvent(chatRoomEvent, message, duration);
                    }
                }
            }
        }
    }

    /**
     * shownCount counts only events whose message is non-empty. Gift events reach onGiftEvent, and
     * every other type reaches onRoomEvent, each with the given display duration.
     */
    public void notifyRoomEventShow(ChatRoomEvent chatRoomEvent, long duration) {
        if (chatRoomEvent != null) {
            SpannableStringBuilder message = chatRoomEvent.getMessage(this.appContext, this);
            if (message == null || message.length() <= 0) {
                LevelLogUtil.debug(TAG, "notifyRoomEventShow# getmessage return null:" + chatRoomEvent);
            } else {
                this.shownCount++;
                LevelLogUtil.debug(TAG, "notifyRoomEventShow# " + this.shownCount + " msg:" + ((Object) message) + ", event:" + chatRoomEvent);
                if (this.roomListeners != null) {
                    if (chatRoomEvent.mEventType == 4 && (chatRoomEvent instanceof ChatRoomGiftEvent)) {
                        Iterator<RoomEventListener> it = snapshotRoomListeners().iterator();
                        while (it.hasNext()) {
                            it.next().onGiftEvent(chatRoomEvent, message, duration);
                        }
                    } else {
                        Iterator<RoomEventListener> it2 = snapshotRoomListeners().iterator();
                        while (it2.hasNext()) {
                            it2.next().onRoomEvent(chatRoomEvent, message, duration);
                        }
                    }
                }
            }
        }
    }

    /**
     * Member listeners have no lock and no copy; handleMembersLeft and onMemberInfosLoaded iterate
     * the list directly, so listeners must not add or remove member listeners from inside those
     * callbacks.
     */
    public void addMemberListener(MemberListener memberListener) {
        this.memberListeners.add(memberListener);
    }

    public void removeMemberListener(MemberListener memberListener) {
        this.memberListeners.remove(memberListener);
    }

    /**
     * Debounces refreshes: calls less than 500 ms apart cancel the pending run, so a burst of
     * updates produces one refreshTask run on the main thread.
     */
    public void scheduleRefresh() {
        this.mainHandler.removeCallbacks(this.refreshTask);
        this.mainHandler.postDelayed(this.refreshTask, 500L);
    }

    /**
     * If the config service is unbound, selfUid keeps its previous value, which is 0 on a fresh
     * instance. The call listener is registered only while YYGlobals reports a binding.
     * timeoutTask fires after 15 seconds unless detach cancels it first.
     */
    public void init() {
        try {
            this.selfUid = ConfigServiceProxy.getRegionCode();
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.errorWithThrowable(TAG, "initRoomInfoFromRemote# ", e);
        }
        if (YYGlobals.isBound()) {
            GroupCallManager.getInstance(this.appContext).addCallListener(this.callStateListener);
        }
        ChatRoomMemberInfoCache.getInstance().addListener(this);
        this.workHandler.postDelayed(this.timeoutTask, 15000L);
    }

    /**
     * Removes the call listener only when YYGlobals reports a binding at the time of the call.
     */
    public void unregisterCallbacks() {
        if (YYGlobals.isBound()) {
            GroupCallManager.getInstance(this.appContext).removeCallListener(this.callStateListener);
        }
    }

    /**
     * Cancels the banner, notice and timeout tasks and stops member-info callbacks. giftTask and
     * refreshTask are left in place, and the call listener stays registered until
     * unregisterCallbacks runs.
     */
    public void detach() {
        this.workHandler.removeCallbacks(this.hideEventTask);
        this.workHandler.removeCallbacks(this.noticeTask);
        this.workHandler.removeCallbacks(this.timeoutTask);
        ChatRoomMemberInfoCache.getInstance().removeListener(this);
    }

    // Picks the first upgrade notice and the first continue-chat notice, upgrade notice first
    private List<ChatRoomEvent> pickNoticeEvents(List<ChatRoomEvent> list) {
        ChatRoomEvent continueNotice = null;
        ArrayList arrayList = new ArrayList();
        ChatRoomEvent upgradeNotice = null;
        for (ChatRoomEvent next : list) {
            String noticeMsg = next.getNoticeMsg();
            if (noticeMsg != null) {
                if (noticeMsg.startsWith("用新版本") && upgradeNotice == null) {
                    upgradeNotice = next;
                } else if (noticeMsg.startsWith("新版持续聊天") && continueNotice == null) {
                    continueNotice = next;
                }
            }
        }
        if (continueNotice != null) {
            arrayList.add(0, continueNotice);
        }
        if (upgradeNotice != null) {
            arrayList.add(0, upgradeNotice);
        }
        return arrayList;
    }

    /**
     * Swaps each position with a random index from a generator seeded with the current time, then
     * writes the result back into the same list. Callers therefore see the new order in place, and
     * an empty or null list is left untouched.
     */
    private void shuffleList(List list) {
        if (list != null && list.size() > 0) {
            Object[] array = list.toArray();
            Random random = new Random(System.currentTimeMillis());
            for (int i = 0; i < array.length; i++) {
                int abs = Math.abs(random.nextInt()) % array.length;
                Object obj = array[i];
                array[i] = array[abs];
                array[abs] = obj;
            }
            // The log runs before list.clear, so it shows the old order next to the new one.
            if (LevelLogUtil.debuggable) {
                StringBuilder sb = new StringBuilder();
                sb.append("[");
                for (Object item : array) {
                    sb.append(item.toString()).append(",");
                }
                sb.append("]");
                LevelLogUtil.debug(TAG, "sortListRandom# before sorted:" + list + ", after sorted:" + sb.toString());
            }
            list.clear();
            for (Object item : array) {
                list.add(item);
            }
        }
    }

    /**
     * The delay is updated even when the list is empty, and in that case the old notices are kept.
     */
    void loadNotices(int delaySeconds, List<String> list) {
        this.noticeDelay = delaySeconds * 1000;
        if (list != null && list.size() > 0) {
            this.roomNotices.clear();
            for (String str : list) {
                ChatRoomEvent chatRoomEvent = new ChatRoomEvent(9);
                chatRoomEvent.setNoticeMsg(str);
                this.roomNotices.add(chatRoomEvent);
            }
            shuffleList(this.roomNotices);
            // When swapDefaultMicOn(false) returns true, the picked notices are sent through
            // addRoomEvent. These are the same objects as in roomNotices, so they can appear again
            // in the rotation.
            if (GroupCallManager.getInstance(AppContext.getContext()).swapDefaultMicOn(false)) {
                Iterator<ChatRoomEvent> it = pickNoticeEvents(this.roomNotices).iterator();
                while (it.hasNext()) {
                    addRoomEvent(it.next());
                }
            }
            // If addRoomEvent above has just started a banner, eventShowing is true and the
            // rotation is not started here. Otherwise the next notice is shown for 6000 ms, and
            // noticeTask is posted after noticeDelay.
            synchronized (this.eventLock) {
                if (!this.eventShowing) {
                    ChatRoomEvent nextRoomEvent = nextRoomEvent();
                    if (nextRoomEvent != null) {
                        notifyRoomEventShow(nextRoomEvent, 6000L);
                        this.workHandler.postDelayed(this.noticeTask, this.noticeDelay);
                    }
                }
            }
        }
    }

    /**
     * Looks up each uid in ChatRoomMemberInfoCache and discards the result. For the user's own
     * uid, refreshSelfInfo also rewrites the cached fields from ConfigServiceProxy.
     */
    private void fetchUserInfos(Collection<Integer> collection) {
        LevelLogUtil.debug(TAG, "readAndFetchUserInfo " + ((Object) collection));
        for (Integer num : collection) {
            ChatRoomMemberInfoCache.getInstance().getMemberInfo(num.intValue());
            if (num.intValue() == this.selfUid) {
                refreshSelfInfo();
            }
        }
    }

    /**
     * Each departing uid gets a type 2 event before its room membership is dropped. An ownerUid of
     * 0 means no owner is set, so no onOwnerLeft call is made in that case.
     */
    private void handleMembersLeft(Collection<Integer> collection) {
        for (Integer num : collection) {
            addRoomEvent(new ChatRoomEvent(2, num));
            this.roomUids.remove(num);
            if (!(this.roomInfo.ownerUid == 0 || this.roomInfo.ownerUid != num.intValue())) {
                LevelLogUtil.debug(TAG, "handleMemberOutRoom# owner leaved room, uid:" + num);
                for (MemberListener memberListener : this.memberListeners) {
                    memberListener.onOwnerLeft(num.intValue());
                }
            }
        }
        // Join times and unknown-uid entries are removed under memberLock, after the events and
        // owner callbacks above.
        synchronized (this.memberLock) {
            for (Integer num2 : collection) {
                this.joinTimes.remove(num2.intValue());
            }
            this.unknownUids.removeAll(collection);
        }
    }

    /**
     * All uids in one batch share one timestamp. Known members get a type 1 event immediately;
     * uids without info in ChatRoomMemberCache get no event here and are added to unknownUids.
     * Nothing happens for an empty collection.
     */
    private void handleMembersJoined(Collection<Integer> collection) {
        synchronized (this.memberLock) {
            if (collection.size() > 0) {
                long currentTimeMillis = System.currentTimeMillis();
                for (Integer num : collection) {
                    this.roomUids.add(num);
                    this.joinTimes.put(num.intValue(), Long.valueOf(currentTimeMillis));
                    if (ChatRoomMemberCache.getInstance().getMemberInfo(num.intValue()) == null) {
                        this.unknownUids.add(num);
                    } else {
                        addRoomEvent(new ChatRoomEvent(1, num));
                    }
                }
                if (LevelLogUtil.debuggable) {
                    LevelLogUtil.debug(TAG, "handleMemberInRoom# mUnknowedUids:" + this.unknownUids + " addUids:" + collection);
                }
                // Both calls receive the whole unknownUids set, so every batch of joins queries
                // again for every uid still unknown from earlier batches.
                fetchRoomUserInfo(this.unknownUids);
                fetchUserInfos(this.unknownUids);
            }
        }
    }

    /**
     * Sets fetched on the first call, then posts a type 1 event for every uid given, whether or
     * not it was announced earlier.
     */
    final void handleMembersShown(Collection<Integer> collection) {
        if (!this.fetched) {
            this.fetched = true;
        }
        for (Integer num : collection) {
            addRoomEvent(new ChatRoomEvent(1, num));
        }
    }

    /**
     * Only logs and increments unknownFetchCount, once per non-empty call, whatever the number of
     * uids.
     */
    private void fetchRoomUserInfo(Collection<Integer> collection) {
        if (collection != null && collection.size() > 0) {
            new ArrayList(collection.size()).addAll(collection);
            LevelLogUtil.debug(TAG, "fetchRoomUserInfo# getRandomRoomUserInfo unknownUids:" + collection);
            this.unknownFetchCount.incrementAndGet();
        }
    }

    public int getOwnerUid() {
        return this.roomInfo.ownerUid;
    }

    public long getRoomId() {
        return this.roomInfo.roomId;
    }

    public RoomInfo getRoomInfo() {
        return this.roomInfo;
    }

    /**
     * Returns false when no owner is set (uid 0) or the call has no members; otherwise it scans
     * GroupCallManager's member list for the owner's uid.
     */
    public boolean isOwnerInRoom() {
        boolean ownerInRoom;
        if (this.roomInfo.ownerUid != 0) {
            List groupMembers = GroupCallManager.getInstance(AppContext.getContext()).getGroupMembers();
            if (groupMembers == null || groupMembers.size() <= 0) {
                ownerInRoom = false;
            } else {
                Iterator it = groupMembers.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        ownerInRoom = false;
                        break;
                    } else if (((Group.GroupMember) it.next()).uid == getOwnerUid()) {
                        ownerInRoom = true;
                        break;
                    }
                }
            }
            LevelLogUtil.debug(TAG, "isOwnerInRoom " + ownerInRoom + "  " + groupMembers);
        } else {
            ownerInRoom = false;
        }
        return ownerInRoom;
    }

    @Override // sg.bigo.xhalo.iheima.chatroom.ChatRoomMemberInfoCache.MemberInfoListener
    public void onMemberInfosLoaded(HashMap<Integer, SimpleChatRoomMemberInfoStruct> hashMap) {
        if (hashMap != null && hashMap.size() != 0) {
            this.dataCallback.onGetRandomRoomUserInfo(getRoomId(), hashMap);
            SimpleChatRoomMemberInfoStruct simpleChatRoomMemberInfoStruct;
            boolean ownerChanged;
            synchronized (this.memberLock) {
                simpleChatRoomMemberInfoStruct = null;
                ownerChanged = false;
                for (Map.Entry<Integer, SimpleChatRoomMemberInfoStruct> next : hashMap.entrySet()) {
                    int intValue = next.getKey().intValue();
                    // The owner's info counts only while the owner is in roomUids; since there is
                    // one owner uid, at most one entry matches.
                    if (this.roomUids.contains(Integer.valueOf(intValue)) && getOwnerUid() == intValue) {
                        simpleChatRoomMemberInfoStruct = next.getValue();
                        ownerChanged = true;
                    }
                    if (intValue == this.selfUid) {
                        refreshSelfInfo();
                    }
                }
            }
            // The refresh is scheduled for every non-empty map, and owner listeners are called
            // after memberLock is released.
            scheduleRefresh();
            if (ownerChanged) {
                Iterator<MemberListener> it2 = this.memberListeners.iterator();
                while (it2.hasNext()) {
                    it2.next().onOwnerInfoChanged(simpleChatRoomMemberInfoStruct);
                }
            }
        }
    }

    /**
     * Does nothing when the cache holds no entry for selfUid. If the config service is unbound
     * partway through, the fields assigned before the exception keep their new values.
     */
    private void refreshSelfInfo() {
        SimpleChatRoomMemberInfoStruct memberInfo = getMemberInfo(this.selfUid);
        if (memberInfo != null) {
            try {
                memberInfo.name = ConfigServiceProxy.getSessionKey();
                memberInfo.headiconUrl = ConfigServiceProxy.getDisplayName();
                memberInfo.gender = ConfigServiceProxy.getUserSignature();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads ChatRoomMemberInfoCache, while handleMembersJoined decides whether a uid is known by
     * checking ChatRoomMemberCache.
     */
    public SimpleChatRoomMemberInfoStruct getMemberInfo(int uid) {
        return ChatRoomMemberInfoCache.getInstance().getMemberInfo(uid);
    }

    /**
     * Joins are applied before leaves, so a uid in both lists ends up removed from the room.
     * Neither list may be null, since both handlers iterate their collection.
     */
    public void onMemberStatusChange(ArrayList<Integer> joinedUids, ArrayList<Integer> leftUids) {
        LevelLogUtil.debug(TAG, "addChatroomMemStatusChange " + joinedUids + " d:" + ((Object) leftUids));
        handleMembersJoined(joinedUids);
        handleMembersLeft(leftUids);
    }
}
