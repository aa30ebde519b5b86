/*
 * RandomChatRoomModel holds the client-side state of one random chat room: the seat map, the
 * seated uids, their names and member infos, the owner, the flower counts and a timed stream of
 * text events for MessageListeners. initRoom starts it: it reads the own uid, registers the call
 * listener, requests the owner and gift counts through RandomRoomFetcher, loads notice texts and
 * posts a 15-second timeout runnable. release undoes those registrations and the worker-handler
 * posts. setMicStatus compares each new seat map with the previous seated uids, asks for names of
 * newcomers and queues leave events, while RandomRoomCallback writes replies back into the shared
 * fields under dataLock. Events are shown one at a time, guarded by eventLock and eventShowing,
 * and paced by runnables on the worker handler.
 */
package com.yy.iheima.chatroom.random;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.CallEventListener;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.chatroom.ChatRoomMemberInfosCacheHelper;
import com.yy.iheima.chatroom.RandomChatRoomEvent;
import com.yy.iheima.chatroom.RoomTopicEntry;
import com.yy.iheima.chatroom.random.callbacks.RandomRoomFetcher;
import com.yy.iheima.chatroom.random.callbacks.RandomRoomListener;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.StringUtils;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import com.yy.sdk.outlet.GroupLet;
import com.yy.sdk.protocol.chatroom.MicUserStatus;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

public class RandomChatRoomModel implements RandomChatRoomEvent.NameResolver, ChatRoomMemberInfosCacheHelper.ChatRoomMemberInfosListener {
    final static String TAG = RandomChatRoomModel.class.getSimpleName();
    /**
     * Threshold in milliseconds since the CallManager login time, used by canAddFriend and
     * canViewProfile.
     */
    private final int requestTimeout = 10000;

    private Context context;
    private int myUid;
    /**
     * Set by RandomRoomCallback when a name request fails with code 13, and cleared when that
     * callback resends the outstanding uids.
     */
    boolean fetchTimedOut;
    private Map<Short, MicUserStatus> micStatusMap; //麦序 : 坑位<->uid映射
    /**
     * Latch for canAddFriend: once true it never returns to false.
     */
    private boolean callTimeoutFlagE = false;
    /**
     * Latch for canViewProfile, kept separately from the canAddFriend flag.
     */
    private boolean callTimeoutFlagG = false;
    /**
     * Names written by RandomRoomCallback.onUserInfoFetched; setMicStatus drops the entry of a uid
     * that newly takes a seat so that a fresh name is fetched.
     */
    HashMap<Integer, String> uidNames = new HashMap<Integer, String>();
    /**
     * Uids whose names are still awaited: added on joining, removed when a name arrives or the uid
     * leaves, and resent after a timed-out fetch.
     */
    Set<Integer> unknownUids = new HashSet<Integer>();
    /**
     * Join time per uid; RandomRoomCallback sends a join notice only when the name reply comes
     * within 7000 ms of this time.
     */
    SparseArray<Long> inRoomFetchTimes = new SparseArray<Long>(); // <uid, fetchstart_time>
    HashSet <Integer> micUserUids=new HashSet<Integer>(); //当前麦序中的uid
    /** The uids whose profile the user opened from this room. */
    private final Set<Integer> viewedProfileUids = new HashSet<Integer>();
    /**
     * Member infos, kept only for uids currently seated.
     */
    private SparseArray<SimpleChatRoomMemberInfoStruct> memberInfos = new SparseArray<SimpleChatRoomMemberInfoStruct>();

    private List<MessageListener> eventListeners = new ArrayList<MessageListener>();
    List<RoomStateListener> stateListeners = new ArrayList<RoomStateListener>();
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Worker handler from ThreadUtil; all event-pacing and timeout runnables are posted here,
     * apart from the refresh and self-only checks, which use mainHandler.
     */
    Handler eventHandler;
    /**
     * Set by the first name reply so that the not-in-room events are fetched only once.
     */
    private boolean eventsLoaded = false;
    /**
     * FIFO of ordered events waiting while another event is on screen.
     */
    Queue<RandomChatRoomEvent> pendingEvents = new LinkedList<RandomChatRoomEvent>();
    /**
     * The rotation notice most recently shown by setRoomNotices.
     */
    RandomChatRoomEvent currentEvent;
    // 房间相关事件
    private List<RandomChatRoomEvent> roomEventList = new ArrayList<RandomChatRoomEvent>();
    /**
     * Next position in roomEventList; nextRoomEvent resets it and reshuffles the list when it runs
     * past the end.
     */
    private int roomEventIndex;
    long eventDelayMillis = 5 * 1000; // 显示每条事件间隔时间
    /**
     * True while an event from addRoomEvent is on screen; read and written under eventLock.
     */
    boolean eventShowing = false;
    Object eventLock = new Object();
    Object dataLock = new Object();
    /**
     * True while the only-self checks posted by setMicStatus are pending, so that they are posted
     * only once.
     */
    private boolean delayCheckScheduled;
    long unusedTimeMillis = 0L;

    /**
     * Cleared by the first name reply, which is the batch that contains the own uid.
     */
    private boolean skipFirstJoinNotice = true; // 自己进入房间的时候，就不要提示自己xx加入了

    /**
     * roomId and ownerUid are read by the request methods and by RandomRoomCallback to match
     * replies with this room.
     */
    RoomInfo roomInfo = new RoomInfo();
    FlowerStats flowerStats = new FlowerStats();

    // 用于防止出现多线程竞争问题
    AtomicInteger pendingFetchCount = new AtomicInteger();
    private RandomRoomListener fetchCallback = new RandomRoomCallback(this);

    Runnable hideEventRunnable = new PickEventRunnable(this);
    Runnable showNextEventRunnable = new PickNoticeRunnable(this);
    private int shownEventCount = 0;
    private Runnable refreshRunnable = new NotifyListenersOnChangeRunnable(this);
    private CallEventListener callStateListener = new RandomRoomPushCallback(this);
    private Runnable selfOnlyCheckRunnable = new RoomDestroyToastRunnable(this);
    private Runnable delayCheckRunnable = new DelayCheckRunnable(this);
    /**
     * Construction time, the base of getCallDurationText.
     */
    private long startTime;

    private RandomRoomFetcher randomRoomApi;
    Runnable fetchTimeoutRunnable = new FetchOwnerIdRunnable(this);

    /**
     * The fetcher listener is attached here, but no request is sent until initRoom.
     */
    public RandomChatRoomModel(Context context) {
        randomRoomApi = new RandomRoomFetcher();
        randomRoomApi.addListener(fetchCallback);
        startTime = System.currentTimeMillis();

        this.context = context;
        eventHandler = ThreadUtil.getWorkerHandler();
    }

    /**
     * Builds a bracketed, comma-separated list of the keys for logging; keys 5 and 9 give "[5,9]",
     * and an empty array gives "[]".
     */
    String formatKeys(SparseArray array) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i = 0; i < array.size(); i++) {
            sb.append(array.keyAt(i));
            if (i < array.size()-1) sb.append(",");
        }
        sb.append("]");
        return sb.toString();
    }

    @Override
    public String resolveName(int uid) {
        synchronized (dataLock) {
            String name = uidNames.get(uid);
            if (name == null) {
                name = "";
                BaseLogger.debug(TAG, "RandomChatRoomActivity# RandomChatRoomModel getName empty uid:" + ((long) uid & 0xffffffffL) + " gid:" + getRoomId());
            }
            if(uid == myUid) {
                name += context.getString(R.string.random_chatroom_name_myself);
            }
            return name;
        }
    }

    /**
     * Same lookup as resolveName, but without the own-uid suffix.
     */
    public String getMyUserName() {
        synchronized (dataLock) {
        String name = uidNames.get(myUid);
        if (name == null)
            name = "";
        return name;
        }
    }

    /**
     * Cycles through the notices in rounds: with three notices, indices 0, 1 and 2 are returned,
     * then the list is reshuffled and index 0 is returned again. Returns null when there are no
     * notices; the caller in setRoomNotices holds eventLock.
     */
    final RandomChatRoomEvent nextRoomEvent() {
        RandomChatRoomEvent event = null;
        if (roomEventList != null && roomEventList.size() > 0) {
            if (roomEventIndex >= roomEventList.size()) {
                roomEventIndex = 0;
                shuffleList(roomEventList);
            }
            event = roomEventList.get(roomEventIndex);
            roomEventIndex++;
        }
        return event;
    }

    /**
     * Shows an event at once for 3000 ms when nothing is showing, and otherwise queues it.
     * hideEventRunnable is posted for the end of that display, and pending rotation notices are
     * cancelled so that they do not overlap.
     */
    public void addRoomEvent(RandomChatRoomEvent event) {
        BaseLogger.debug(TAG, "addRoomEvent# " + event);

        synchronized (eventLock) { // 加锁仅为放置时序问题
            if (!eventShowing) {
                //除房间随机文字信息，均保证时序
                pendingEvents.add(event);
                // The poll returns the oldest queued event, which is the new one only when the
                // queue was empty, so earlier events keep their order.
                RandomChatRoomEvent roomEvent = pendingEvents.poll();
                if (roomEvent != null) {
                    eventHandler.removeCallbacks(showNextEventRunnable);
                    BaseLogger.debug(TAG, "addRoomEvent# notifyRoomEventShow event:" + event);
                    notifyRoomEventShow(roomEvent, 3000);
                    eventShowing = true;
                    eventHandler.postDelayed(hideEventRunnable, 3000);
                }
            } else {
                BaseLogger.debug(TAG, "addRoomEvent# showing add to queue");
                pendingEvents.add(event);
            }
        }
    }

    public interface MessageListener {
        /**
         * Receives the event, its resolved text and its display time in milliseconds.
         */
        void onRoomEvent(RandomChatRoomEvent event, String message, long delay);
    }

    public void addEventListener(MessageListener eventListener) {
        eventListeners.add(eventListener);
    }

    public void removeEventListener(MessageListener eventListener) {
        eventListeners.remove(eventListener);
    }

    /**
     * Resolves the text with this model as the NameResolver. A blank text is dropped without being
     * counted or sent to listeners. Listeners run synchronously on the caller's thread.
     */
    public void notifyRoomEventShow(RandomChatRoomEvent event, long delay) {
        if (event != null) {
            String message = event.getMessage(context, this);
            if (!StringUtils.isBlank(message)) {
                 shownEventCount++;
                BaseLogger.debug(TAG, "notifyRoomEventShow# " + shownEventCount
                                +" msg:" + message + ", event:" + event);

                if (eventListeners != null) {
                    for (MessageListener listener : eventListeners) {
                        listener.onRoomEvent(event, message, delay);
                    }
                }
            } else {
                BaseLogger.debug(TAG, "notifyRoomEventShow# getmessage return null:" + event);
            }

        }
    }

    /**
     * Gid 变化 / 麦坑变化 / 房主变化 / 本人进房间 通知
     */
    public interface RoomStateListener {
        void onRoomDataChanged();
        void onSeatsChanged();
        void onMemberInfoUpdated(SimpleChatRoomMemberInfoStruct memberInfo);
        void onMemberLeft(int uid);
        void onOwnerChanged(int uid, boolean withDelay);
    }

    public void addStateListener(RoomStateListener stateListener) {
        stateListeners.add(stateListener);
    }

    public void removeStateListener(RoomStateListener stateListener) {
        stateListeners.remove(stateListener);
    }

    /**
     * Removing before posting debounces the refresh, so several calls within 500 ms lead to a
     * single run of refreshRunnable.
     */
    public void scheduleRefresh() {
        mainHandler.removeCallbacks(refreshRunnable);
        mainHandler.postDelayed(refreshRunnable, 500L);
    }

    public void initRoom() {
        try {
            // Read first because requestGiftCount sends myUid; if the service is unbound, myUid
            // keeps its previous value, which is 0 on first use.
            myUid = ConfigOutlet.getChannel();
        } catch (YYServiceUnboundException e) {
            BaseLogger.warnWithThrowable(TAG, "initRoomInfoFromRemote# ", e);
        }
        CallManager.getInstance(context).addChatRoomListener(callStateListener);
        requestRoomOwner();
        requestGiftCount();

        RoomTopicEntry roomTopicEntry = CallManager.getInstance(context).getTopicEntry();
        // Notices come by topic only when a topic id is set and the room type is not -10;
        // otherwise the random-room notices are fetched.
        if (roomTopicEntry != null && roomTopicEntry.topicId != 0
                       && roomTopicEntry.roomType != -10) {
            fetchRoomByTopic(roomTopicEntry.topicId);
        } else {
            fetchRandomRoom();
        }
        ChatRoomMemberInfosCacheHelper.getInstance().addListener(this);
        // Cancelled by release if the model is released before 15 seconds pass.
        eventHandler.postDelayed(fetchTimeoutRunnable, 15000);
    }

    /**
     * The reply comes to RandomRoomCallback.onRoomOwnerFetched, which ignores replies whose gid is
     * not the current roomId.
     */
    public void requestRoomOwner() {
        BaseLogger.debug(TAG, "requestRandomRoomOwner# getRandomRoomOwner roomId:" + roomInfo.roomId);
        // 返回onGetRandomRoomOwner
        randomRoomApi.getRandomRoomOwner(roomInfo.roomId);
    }

    /**
     * The reply overwrites all three counters of flowerStats in
     * RandomRoomCallback.onGiftCountFetched.
     */
    public void requestGiftCount() {
        BaseLogger.debug(TAG, "requestGiftCount# getGiftByUid mMyUid:" + myUid);
        // 返回 onGetGiftByUid
        randomRoomApi.getGiftByUid(myUid, getRoomId());
    }

    /**
     * Sends both requests again so that the owner and the flower counts are current after the
     * connection returns.
     */
    public void onReconnected() {
        BaseLogger.debug(TAG, "requestDataOnReconnected#");
        requestRoomOwner();
        requestGiftCount();
    }

    /**
     * Undoes the registrations made by the constructor and initRoom, and cancels the posts on
     * eventHandler.
     */
    public void release() {
        CallManager.getInstance(context).removeChatRoomListener(callStateListener);
        if (randomRoomApi != null) {
            randomRoomApi.removeListener(fetchCallback);
        }
        eventHandler.removeCallbacks(hideEventRunnable);
        eventHandler.removeCallbacks(showNextEventRunnable);
        eventHandler.removeCallbacks(delayCheckRunnable);
        eventHandler.removeCallbacks(fetchTimeoutRunnable);
        ChatRoomMemberInfosCacheHelper.getInstance().removeListener(this);
    }

    /**
     * When the service is unbound, the exception is only printed and no notices are loaded.
     */
    private void fetchRoomByTopic(int topicId) {
        try {
            GroupLet.getTopicRoomTips(topicId, new TopicTipsCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    private void fetchRandomRoom() {
        try {
            GroupLet.getRandomRoomNotice(new RoomNoticeCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps at most two notices: the first whose text starts with the first fixed prefix and the
     * first whose text starts with the second. They always come out in that order, whatever the
     * input order, and every other notice is dropped. For example, [B1, A1, A2] gives [A1, B1].
     */
    private List<RandomChatRoomEvent> filterNoticeEvents(List<RandomChatRoomEvent> eventList) {
        List<RandomChatRoomEvent> filteredEvents=new ArrayList<RandomChatRoomEvent>();

        RandomChatRoomEvent tempNoticeUpdateVersion = null;
        RandomChatRoomEvent tempNoticeChatAgain = null;
        for (RandomChatRoomEvent event : eventList) {
            String noticeTips = event.getNoticeMsg();
            if (noticeTips != null) {
                if (noticeTips.startsWith("用新版本") && tempNoticeUpdateVersion == null) {
                    tempNoticeUpdateVersion = event;
                } else if (noticeTips.startsWith("新版持续聊天") && tempNoticeChatAgain == null) {
                    tempNoticeChatAgain = event;
                }
            }
        }

        if (null != tempNoticeChatAgain) {
            filteredEvents.add(0, tempNoticeChatAgain);
        }

        if (null != tempNoticeUpdateVersion) {
            filteredEvents.add(0, tempNoticeUpdateVersion);
        }

        return filteredEvents;
    }

    /**
     * Swaps each position with a randomly chosen index, seeded by the current time, and then
     * refills the same list object in the new order, so callers keep their reference.
     */
    private void shuffleList(List<RandomChatRoomEvent> list) {
        if (list != null && list.size() > 0) {
            Object[] array = list.toArray();
            Random random = new Random(System.currentTimeMillis());
            for (int i = 0; i < array.length; i++) {
                int t = Math.abs(random.nextInt()) % array.length;
                Object tmp = array[i];
                array[i] = array[t];
                array[t] = tmp;
            }
            if (BaseLogger.debuggable) {
               StringBuilder sb = new StringBuilder();
                sb.append("[");
                for (Object anArray : array) {
                   sb.append(anArray.toString()).append(",");
                }
                sb.append("]");

                BaseLogger.debug(TAG, "sortListRandom# before sorted:" + list + ", after sorted:" + sb.toString());
            }
            list.clear();
            for (Object o : array) {
                list.add((RandomChatRoomEvent) o);
            }
        }
    }

    /**
     * eventTime is in seconds; 5 becomes 5000 ms. A null or empty list keeps the old notices but
     * still changes the delay.
     */
    final void setRoomNotices(int eventTime, List<String> randomChatBroadcastMsgList, boolean tryShowCurrent) {
        eventDelayMillis = eventTime * 1000;

        if (randomChatBroadcastMsgList != null && randomChatBroadcastMsgList.size() > 0) {
            roomEventList.clear();

            for (String message : randomChatBroadcastMsgList) {
                RandomChatRoomEvent randomChatRoomEvent = new RandomChatRoomEvent(9);
                randomChatRoomEvent.setNoticeMsg(message);
                roomEventList.add(randomChatRoomEvent);
            }
            shuffleList(roomEventList);

            //通话中显示所有公告
            if(CallManager.getInstance(MyApplication.getAppContext()).isCallActive()) {

                List<RandomChatRoomEvent> filteredEvents = filterNoticeEvents(roomEventList);

                for (RandomChatRoomEvent event : filteredEvents) {
                    addRoomEvent(event);
                }
            }

            synchronized (eventLock) {
                // Starts the rotation: the next notice stays for eventDelayMillis, and then
                // showNextEventRunnable is posted.
                if (!eventShowing && tryShowCurrent) {
                    RandomChatRoomEvent roomEvent = nextRoomEvent();
                    if (roomEvent != null) {
                        currentEvent = roomEvent;
                        notifyRoomEventShow(roomEvent, eventDelayMillis);
                        eventHandler.removeCallbacks(showNextEventRunnable);
                        eventHandler.postDelayed(showNextEventRunnable, eventDelayMillis);
                    }
                }
            }
        }
    }

    /**
     * Compares the new seat map with the previous seated uids. For example, with {A, B} before and
     * A and C in the map, C is added and B is removed. A newcomer's cached name is dropped, a
     * leaver's member info is dropped, and micUserUids then becomes the new set.
     */
    public void setMicStatus(Map<Short, MicUserStatus> map ) {
        List<Integer> uids=new ArrayList<Integer>(8);
        List<Integer> addUids=new ArrayList<Integer>(8);
        List<Integer> delUids=new ArrayList<Integer>(8);

        synchronized (dataLock) {
            micStatusMap = map;
            for(MicUserStatus mus: micStatusMap.values()) {
                if(mus.uid!=0) {
                    uids.add(mus.uid);
                    if(!micUserUids.contains(mus.uid)) {
                        addUids.add(mus.uid);
                        uidNames.remove(mus.uid);
                    }
                }
            }

            for(Integer ui:micUserUids) {
                if(!uids.contains(ui))  {
                    delUids.add(ui);
                    memberInfos.remove(ui);
                }
            }

            micUserUids.clear();
            micUserUids.addAll(uids);
            BaseLogger.debug(TAG, "setMicStatus#  mUserUids:" + micUserUids +
                    " addUid:" + addUids + " delUid:" + delUids);

            // When the room is empty or only the own uid is seated, two delayed checks are posted
            // once (1 s on main, 3 s on the worker); they are cancelled as soon as another uid
            // takes a seat.
            if (isOnlySelfInRoom()) {
                if (!delayCheckScheduled) {
                    mainHandler.removeCallbacks(selfOnlyCheckRunnable);
                    mainHandler.postDelayed(selfOnlyCheckRunnable, 1000);
                    BaseLogger.debug(TAG, "setMicStatus# begin check mDelayCheckOnlySelfInRoom");
                    eventHandler.postDelayed(delayCheckRunnable, 3000);
                    delayCheckScheduled = true;
                }
            } else if (delayCheckScheduled) {
                mainHandler.removeCallbacks(selfOnlyCheckRunnable);
                eventHandler.removeCallbacks(delayCheckRunnable);
                delayCheckScheduled = false;
            }
        }

        // Called after the dataLock block; handleMemberInRoom takes the lock again itself, and the
        // leave events go through addRoomEvent under eventLock.
        handleMemberInRoom(addUids);
        handleMemberOutRoom(delUids);
    }
    
    /**
     * Returns the seat key holding the uid, or 0 when no seat holds it or no map has been set.
     */
    public int getSeatPosition(int uid) {
        int seatPos = 0;
        synchronized (dataLock) {
            if (micStatusMap != null) {
                for (Map.Entry<Short,MicUserStatus> entry : micStatusMap.entrySet()) {
                    MicUserStatus status = entry.getValue();
                    if (status != null && status.uid == uid) {
                        seatPos = entry.getKey();
                        break;
                    }
                }
            }
        }
        return seatPos;
    }

    public int getOwnerUid() {
        return roomInfo.ownerUid;
    }

    public long getRoomId() {
        return roomInfo.roomId;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    /**
     * Always false while myUid is still 0.
     */
    public boolean isSelfOwner() {
        return myUid != 0 && myUid == roomInfo.ownerUid;
    }

    //该接口不要求实时数据, micUserUids不是实时数据
    public boolean isOwnerOnMic() {
        return roomInfo.ownerUid!=0 && micUserUids.contains(roomInfo.ownerUid);
    }

    /**
     * 当前麦上无人或只有自己时，返回true
     */
    final boolean isOnlySelfInRoom() {
        synchronized (dataLock) {
            if(micUserUids.size()==1) {
                for(Integer ui:micUserUids) {
                    if(ui==myUid) {
                        return true;
                    }
                }
            }
            else if(micUserUids.size()==0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks only the topic id, while initRoom also excludes room type -10.
     */
    public boolean hasTopic() {
        RoomTopicEntry roomTopicEntry = CallManager.getInstance(MyApplication.getAppContext()).getTopicEntry();
        return roomTopicEntry != null && roomTopicEntry.topicId != 0 ;
    }

    public String getRoomName() {
        return roomInfo.roomName == null ? "" : roomInfo.roomName;
    }

    /**
     * Copies cached infos into memberInfos; it runs under dataLock held by handleMemberInRoom,
     * which the inner synchronized block re-enters.
     */
    private void loadMemberInfos(Collection<Integer> uids) {
        for (Integer uid : uids) {
            SimpleChatRoomMemberInfoStruct memberInfo = ChatRoomMemberInfosCacheHelper.getInstance().getMemberInfo(uid);
            if(memberInfo != null) {
                synchronized (dataLock) {
                    memberInfos.put(memberInfo.uid, memberInfo);
                }
            }
            if (uid == myUid) {
                refreshSelfMemberInfo();
            }
        }
    }

    /**
     * Queues a leave event (code 2) for each uid, and tells the state listeners only when the uid
     * is the current nonzero owner. The pending fetch state is then cleared, so a late name reply
     * does not trigger a join notice.
     */
    private void handleMemberOutRoom(Collection<Integer> uids) {
        for (Integer uid : uids) {
            addRoomEvent(new RandomChatRoomEvent(2, uid));
            if (roomInfo.ownerUid != 0 && roomInfo.ownerUid == uid) {
                BaseLogger.debug(TAG, "handleMemberOutRoom# owner leaved room, uid:" + uid);
                for (RoomStateListener stateListener : stateListeners) {
                    stateListener.onMemberLeft(uid);
                }
            }
        }
        synchronized (dataLock) {
            for (Integer uid : uids) {
                inRoomFetchTimes.remove(uid);
            }
            unknownUids.removeAll(uids);
        }
    }

    /**
     * Records each uid's join time for the 7-second window in RandomRoomCallback, then requests
     * names for every still-unknown uid, including earlier ones still waiting, and loads the
     * cached infos.
     */
    private void handleMemberInRoom(Collection<Integer> uids) {
        synchronized (dataLock) {
            if (uids.size() > 0) {
                long currentTimeMillis = System.currentTimeMillis();
                for (Integer uid : uids) {
                    inRoomFetchTimes.put(uid, currentTimeMillis);
                }
                unknownUids.addAll(uids);
                if (BaseLogger.debuggable) {
                    BaseLogger.debug(TAG, "handleMemberInRoom# mUnknowedUids:" + unknownUids + " addUids:" + uids);
                }
                fetchRoomUserInfo(unknownUids);
                loadMemberInfos(uids);
            }
        }
    }

    @Override
    public void onMemberInfosUpdated(HashMap<Integer, SimpleChatRoomMemberInfoStruct> updateMembers) {
        if (updateMembers == null || updateMembers.size() == 0) {
            return;
        }

        SimpleChatRoomMemberInfoStruct ownerInfo = null;
        boolean ownerUpdated  = false;

        synchronized (dataLock) {
            for (Map.Entry<Integer,SimpleChatRoomMemberInfoStruct> entry : updateMembers.entrySet()) {
                int uid = entry.getKey();
                if (micUserUids.contains(uid)) {
                    memberInfos.put(uid, entry.getValue());

                    if (getOwnerUid() == uid) {
                        ownerUpdated = true;
                        ownerInfo = entry.getValue();
                    }
                }
                if (uid == myUid) {
                    refreshSelfMemberInfo();
                }
            }
        }
        scheduleRefresh();

        if (ownerUpdated) {
            for (RoomStateListener stateListener : stateListeners) {
                stateListener.onMemberInfoUpdated(ownerInfo);
            }
        }

    }

    /**
     * Changes the stored struct in place with two values from ConfigOutlet; both callers hold
     * dataLock.
     */
    private void refreshSelfMemberInfo() {
        SimpleChatRoomMemberInfoStruct selfInfo = memberInfos.get(myUid);
        if (selfInfo != null) {
            try {
                selfInfo.headiconUrl = ConfigOutlet.getUserName();
                selfInfo.gender = ConfigOutlet.getAccountKey();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    public void removeMemberInfo(int uid) {
        synchronized (dataLock) {
            memberInfos.remove(uid);
        }
    }

    /**
     * Falls back to the shared cache without storing the result in memberInfos.
     */
    public SimpleChatRoomMemberInfoStruct getMemberInfo(int uid) {
        SimpleChatRoomMemberInfoStruct info;
        synchronized (dataLock) {
            info = memberInfos.get(uid);
        }
        if (info == null) {
            info = ChatRoomMemberInfosCacheHelper.getInstance().getMemberInfo(uid);
        }
        return info;
    }

    public int getFlowerSendCount() {
        return flowerStats.sendCount;
    }

    public void setFlowerSendCount(int count) {
        flowerStats.sendCount = count;
    }

    public int getFlowerRecvCount() {
        return flowerStats.roomFlowerCount;
    }

    public void setFlowerRecvCount(int count) {
        flowerStats.roomFlowerCount = count;
    }

    /**
     * The first call loads the not-in-room events once and also suppresses join notices, since the
     * first batch includes the own uid. For example, a first reply for [me, B] adds no join
     * events, and a later reply for [C] adds one event with code 1 for C.
     */
    void handleMemberInRoomAfterFetch(Collection<Integer> uids) {
        //用户信息过来之后，再发送拉取事件信息
        if (!eventsLoaded) {
            eventsLoaded = true;
            List<RandomChatRoomEvent> notInRoomEvents = GroupLet.getNotInRoomEvents(getRoomId());
            if (notInRoomEvents != null) {
                BaseLogger.debug(TAG, "handleMemberInRoomAfterFetch and randomChatRoomEventList not null " +notInRoomEvents.size());
                for (RandomChatRoomEvent event : notInRoomEvents) {
                    addRoomEvent(event);
                }
            }
        }

        if (skipFirstJoinNotice) {
            skipFirstJoinNotice = false;
        } else {
            for (Integer joinedUid : uids) {
                addRoomEvent(new RandomChatRoomEvent(1, joinedUid));
            }
        }
    }

    /**
     * Fetches the not-in-room events again, but only after the first load.
     */
    public void resumeMemberInfoEvent() {
        if(eventsLoaded) {
            List<RandomChatRoomEvent> notInRoomEvents = GroupLet.getNotInRoomEvents(getRoomId());
            if (notInRoomEvents != null) {
                BaseLogger.debug(TAG, "resumeMemberInfoEvent and randomChatRoomEventList not null " +notInRoomEvents.size());
                for (RandomChatRoomEvent event : notInRoomEvents) {
                    addRoomEvent(event);
                }
            }
        }
        else {
            BaseLogger.debug(TAG, "resumeMemberInfoEvent model event not loaded, skip...");
        }
    }

    /**
     * Stays false until more than 10000 ms have passed since the CallManager login time, then
     * stays true: a call at login+9000 gives false, and one at login+10001 gives true.
     */
    public boolean canAddFriend() {

        if (!callTimeoutFlagE) {
            long startTime = CallManager.getInstance(MyApplication.getAppContext()).getLoginTime();
            if ((System.currentTimeMillis() - startTime) > requestTimeout) {
                callTimeoutFlagE = true;
            }
        }

        return callTimeoutFlagE;
    }

    /**
     * Measures from model construction: 125000 ms gives "02:05".
     */
    public String getCallDurationText() {
        long elapsed = System.currentTimeMillis() - startTime;
        SimpleDateFormat sd = new SimpleDateFormat("mm:ss");
        // 时长按UTC格式化，避免非整点时区带来的分钟偏移
        sd.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sd.format(new Date(elapsed));
    }


    /**
     * Same rule as canAddFriend, with its own latch.
     */
    public boolean canViewProfile() {
        if (!callTimeoutFlagG) {
            long startTime = CallManager.getInstance(MyApplication.getAppContext()).getLoginTime();
            if ((System.currentTimeMillis() - startTime) > requestTimeout) {
                callTimeoutFlagG = true;
            }
        }

        return callTimeoutFlagG;
    }

    /** Remembers that the user opened the profile of uid from this room. */
    public void markProfileViewed(int uid) {
        // Guarded by dataLock like the other uid sets.
        synchronized (dataLock) {
            viewedProfileUids.add(uid);
        }
    }

    /**
     * Measures from the CallManager login time, not from model construction like
     * getCallDurationText.
     */
    public int getCallDurationSeconds() {
        long millis = System.currentTimeMillis() - CallManager.getInstance(MyApplication.getAppContext()).getLoginTime();
        return (int) millis / 1000;
    }


    /**
     * Copies the uids into a new list before sending, so later changes to unknownUids do not alter
     * the request; the counter is incremented first so that every reply can decrement it. A null
     * or empty collection sends nothing.
     */
    void fetchRoomUserInfo(Collection<Integer> uids) {
        if (uids != null && uids.size() > 0) {
            List<Integer> uidList = new ArrayList<Integer>(uids.size());
            uidList.addAll(uids);

            BaseLogger.debug(TAG, "fetchRoomUserInfo# getRandomRoomUserInfo unknownUids:" + uids);
            pendingFetchCount.incrementAndGet();
            randomRoomApi.getRandomRoomUserInfo(roomInfo.roomId, uidList);
        }
    }

    /**
     * When the owner changes, an owner event (code 3) is queued, and tobeMixed is true when uids
     * other than the own one are seated. With exactly two seats in status 1 or 2, the listeners
     * are told 2 s later through NotifyListenersRunnable on main; otherwise they are told at once.
     * The same uid queues no event and passes false.
     */
    public void setRoomOwnerUid(int uid) {
        BaseLogger.debug(TAG, "setRoomOwnerUid#" + uid);
        boolean tobeMixed = false;
        if (roomInfo.ownerUid != uid) {
            addRoomEvent(new RandomChatRoomEvent(3, uid));
            tobeMixed = !isOnlySelfInRoom();
        }

        roomInfo.ownerUid = uid;
        if (countActiveSeats() == 2) {
            mainHandler.postDelayed(new NotifyListenersRunnable(this, tobeMixed), 2 * 1000L);
        } else {
            for (RoomStateListener stateListener : stateListeners) {
                stateListener.onOwnerChanged(roomInfo.ownerUid, tobeMixed);
            }
        }
    }

    /**
     * Counts the seats whose status is 1 or 2, without taking dataLock; returns 0 when no map has
     * been set.
     */
    private int countActiveSeats() {
        int count = 0;
        if (micStatusMap != null) {
            for (MicUserStatus status : micStatusMap.values()) {
                if (status.status == 1 || status.status == 2) {
                    count ++;
                }
            }
        }
        return count;
    }

    /**
     * The seat index is narrowed to a short to match the map keys.
     */
    public boolean hasMemberInSeat(int seatIndex) {
        synchronized (dataLock) {
            if (micStatusMap != null) {
                MicUserStatus status = micStatusMap.get((short) seatIndex);
                if (status != null && status.uid != 0) {
                    BaseLogger.debug(TAG, "hasMemberInSeat position:" + seatIndex + ", uid:" + status.uid);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Filled by RandomRoomCallback.onGiftCountFetched; the getters and setters above read and
     * write sendCount and roomFlowerCount.
     */
    public class FlowerStats {
        int sendCount;
        int roomFlowerCount;
        int recvCount;
    }
}
