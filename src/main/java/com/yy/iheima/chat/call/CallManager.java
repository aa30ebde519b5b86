/*
 * Connects the app's screens to the group-call and chat-room layer, as one manager for the whole
 * process. Screen requests go mostly straight to GroupController. Events come in through the
 * GroupCallCallback and NetworkStateListener methods and go out to two listener lists, one for
 * group calls and one for chat rooms. Some events first update shared state: the current RoomInfo,
 * per-user uid sets, the mic-seat map, the text and music flags, and collected messages. A random
 * room (type 4) posts timers on the main handler at login, and both logout paths cancel them.
 * Incoming chat-room invitations use a ringtone, a timeout and a notification with accept and
 * reject actions.
 */
package com.yy.iheima.chat.call;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.chatroom.ChatMessage;
import com.yy.iheima.chatroom.ChatRoomActivity;
import com.yy.iheima.chatroom.RoomStatusInfo;
import com.yy.iheima.chatroom.RoomTopicEntry;
import com.yy.iheima.chatroom.random.RandomChatRoomActivity;
import com.yy.iheima.chatroom.random.RandomChatRoomWindowService;
import com.yy.iheima.community.SnsPrefs;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.content.ChatRoomUtils;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.emoji.EmojiManager;
import com.yy.iheima.ipcoutlets.NotifiCationBr;
import sg.bigo.xhalo.iheima.musicplayer.MusicServiceHelper;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.LinkdHelper;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.util.EmailLinkifier;
import com.yy.iheima.util.LinkifyUtils;
import com.yy.iheima.util.MentionSpanUtils;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.module.chatroom.gift.GameAndGiftHelper;
import com.yy.sdk.module.group.GroupController;
import com.yy.sdk.module.group.call.InternalGroupCall;
import com.yy.sdk.network.NetworkStateListener;
import com.yy.sdk.outlet.GroupCall;
import com.yy.sdk.outlet.GroupCallCallback;
import com.yy.sdk.outlet.GroupLet;
import com.yy.sdk.protocol.chatroom.MicUserStatus;
import com.yy.sdk.protocol.chatroom.SpecialRoomInfo;
import com.yy.sdk.service.NotificationHelper;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;
import com.lorlator.mobile.mediasdk.YYMediaApi.KaraokePlayerStatusListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CallManager implements GroupCallCallback, NetworkStateListener {
    private static final String TAG = "GroupCallManager";
    /**
     * Tips are shown on at most this many random-room logins, counted across sessions in SnsPrefs;
     * see onLoginChatRoom.
     */
    private static final int RANDOM_CHAT_ROOM_HINT_MAX_TIMES = 3;
    /**
     * The only manager, created lazily by getInstance; no code here ever sets it back to null.
     */
    private static CallManager instance;
    /**
     * Started by startInvitation and stopped by cancelInviteDelay; endGroupCall, onGroupCallEnd
     * and onGroupCallEstablished also stop and reset it.
     */
    private RingtonePlayer ringtonePlayer;
    /**
     * Fetched once from GroupController in the constructor, which also registers this manager as
     * its listener, so the GroupCallCallback methods below receive its events.
     */
    private final GroupCall groupCall;

    /**
     * Newest listener first: adding inserts at index 0 and skips a listener already present. Most
     * dispatches iterate it while holding its monitor; notifyGroupCallError iterates a copy
     * instead.
     */
    private final List<GroupCallListener> groupCallListeners = new ArrayList<GroupCallListener>();
    /**
     * Same ordering rule as the group-call list. Removal is deferred through the UI handler.
     * onLoginChatRoom drops listeners that report the login as handled. onMicSeatsChanged
     * dispatches over a copy.
     */
    final List<ChatRoomListener> chatRoomListeners = new ArrayList<ChatRoomListener>();
    /**
     * Lists, so the same uid or name can be added twice; both logout paths clear them.
     */
    private List<Integer> pendingUids = new ArrayList<Integer>();
    private List<String> pendingNames = new ArrayList<String>();
    /**
     * Per-user marks for the current room. clearUidSets empties them all at once on logout.
     * onChatRoomMicStatus and onMicSeatsChanged remove a single uid from them when it drops out of
     * the mic-seat map.
     */
    private Set<Integer> inviteUids = new HashSet<Integer>();
    private Set<Integer> addFriendUids = new HashSet<Integer>();
    private Set<Integer> muteUids = new HashSet<Integer>();
    private Set<Integer> forbidUids = new HashSet<Integer>();
    /** Users whose add-me request in the random room has been seen (its seat mark stops). */
    private Set<Integer> readRequestUids = new HashSet<Integer>();
    /** Users whose add-me request was accepted in this room. */
    private Set<Integer> acceptedUids = new HashSet<Integer>();
    /** Whether the room plays in music (karaoke) mode, room attribute 5. */
    private boolean musicMode;
    /**
     * Always the application context, taken in the constructor, so no activity is held by the
     * singleton.
     */
    Context context;
    private RoomInfo roomInfo;
    private boolean groupJoined;
    /**
     * Runs the room timers (reset flag, group ready, gift request, invitation timeout, consult
     * countdown) on the main thread; the logouts remove the room ones by reference.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Wall-clock milliseconds of the first showing of the current invitation notification; 0 means
     * the next showing starts a new one and prints its clock time.
     */
    private long notifyTime;
    /**
     * Avatar for the invitation notification, already scaled by setAvatarBitmap; when null, a
     * default drawable chosen by gender is used.
     */
    private Bitmap avatarBitmap;
    /**
     * Room, uid and time of the last consult-owner event, set together just before countDownTask
     * is posted.
     */
    long consultGid;
    int consultRid;
    long consultTime;
    /** The seconds left of the consult countdown, as last told to the listeners. */
    int campaignCountDown;
    /** Whether the room's group connection is ready (told to the listeners). */
    boolean groupReady;
    /**
     * Like keepRoom and joinRetry, reset by the logout paths; logoutRandomRoom keeps keepRoom when
     * the user is kicked or goes to a call.
     */
    private boolean roomActive = false;
    private boolean keepRoom = false;
    private int joinRetry = 0;
    private boolean textChatForbidden = false;
    /**
     * Milliseconds of the last successful login; onLoginChatRoom sets it to 0 after a failed login
     * and joinRandomRoom sets it to 0 too.
     */
    private long loginTime;
    int noticeId = -1;
    private boolean shouldShowTips = false;
    /**
     * Bound by startMusicHelper when the call is established outside a random room, and released
     * at call end; null when unbound.
     */
    private MusicServiceHelper.ServiceToken musicHelper;
    /**
     * Set to true by a successful random-room login; joinRandomRoom and leaveRandomRoom clear it.
     */
    boolean micPending = false;
    private boolean autoLoginFlag = true;
    boolean ownerVisible = true;
    /**
     * The last seat map, keyed by seat index. It stays null until the first mic report arrives.
     * Each report replaces it whole, and the previous map is only used to find users who left.
     */
    Map<Short, MicUserStatus> micUserStatusMap;
    /**
     * True once a linkd disconnect has been seen; onLinkdConnStat uses it to reconnect the room
     * only on the first connect after a drop.
     */
    boolean linkdDisconnected = false;
    /**
     * The tasks are built once with this manager, so removeCallbacks can find the exact instance
     * that was posted.
     */
    Runnable countDownTask = new CampaignCountDownTask(this);
    /**
     * At most 50 recent messages, oldest first. It is filled only while messageCollecting is set
     * and is handed out directly, not copied.
     */
    private List<ChatMessage> messages = new ArrayList<ChatMessage>();
    private boolean messageCollecting = false;
    private Runnable notifyReadyTask = new NotifyGroupReadyTask(this);
    private Runnable resetFlagTask = new ResetFlagTask(this);
    Runnable requestGiftTask = new RequestGiftTask(this);
    /**
     * Posted with the invitation timeout by startInvitation and removed by cancelInviteDelay.
     */
    private Runnable releaseTask = new ReleaseResourcesTask(this);
    /** 判断是否初次进入随机房 */
    boolean firstTimeEnter;
    /**
     * When set, the next kick of this user does not log out at once; onUserKickedNotify resets it
     * and sends it in the kick broadcast.
     */
    boolean skipKickNotice;

    /**
     * Private: getInstance is the only way in. The ringtone and the group-call listener
     * registration are tied to the application context.
     */
    private CallManager(Context context) {
        this.context = context.getApplicationContext();
        ringtonePlayer = new RingtonePlayer(this.context);
        groupCall = GroupController.getInstance(this.context).getGroupCall();
        groupCall.setListener(this);
    }

    public void setMessageCollecting(boolean collecting) {
        this.messageCollecting = collecting;
    }

    public void clearMessages() {
        messages.clear();
    }

    /**
     * Returns the live list, so callers see later additions and trimming, and any change they make
     * alters the stored history.
     */
    public List<ChatMessage> getMessages() {
        return messages;
    }

    /**
     * Reports whether any JSON key equals "s" (the silent/control flag) by scanning every key; an
     * empty iterator gives false.
     */
    private boolean hasSilentTag(Iterator<String> keys) {
        while (keys.hasNext()) {
            String key = keys.next();
            if ("s".equals(key))
                return true;
        }
        return false;
    }

    /**
     * Builds the display span in four passes: emoji images, then web links, then e-mail links,
     * then mentions. Each pass gets the previous span and its plain text. A null or empty text
     * gives an empty span without touching the helpers.
     */
    private SpannableString buildMessageText(String txt) {
        if (TextUtils.isEmpty(txt)) {
            return new SpannableString("");
        }
        Context context = MyApplication.getContext();
        SpannableString emojiScaledK = EmojiManager.getInstance(context).getExpressionString(txt,
                true);
        SpannableString linkifiedContent = LinkifyUtils.linkify(context, emojiScaledK,
                emojiScaledK.toString());
        SpannableString mailLinkString = EmailLinkifier.linkify(context, linkifiedContent,
                linkifiedContent.toString());
        SpannableString spannableString = MentionSpanUtils.addMentions(context, mailLinkString,
                mailLinkString.toString());
        return spannableString;
    }

    /**
     * Creates the manager at start-up, so room and group-call events have a receiver, and starts
     * the call state tracking (one-to-one and group calls) that the screens ask.
     */
    public static void init(Context context) {
        getInstance(context);
        // CallStateManager is initialized only once, even if init runs again, while getInstance
        // creates this manager at most once.
        if (!CallStateManager.getInstance().isInitialized()) {
            CallStateManager.getInstance().init(context);
        }
    }

    /**
     * Synchronized lazy singleton. Only the first caller's context is used, reduced to its
     * application context; later contexts are ignored.
     */
    public static synchronized CallManager getInstance(Context context) {
        if (instance == null) {
            instance = new CallManager(context);
        }
        return instance;
    }

    /**
     * A listener already in the list keeps its place; a new one goes first and is called before
     * the older ones.
     */
    public void addGroupCallListener(GroupCallListener listener) {
        synchronized (groupCallListeners) {
            int i = groupCallListeners.indexOf(listener);
            if (i < 0) {
                groupCallListeners.add(0, listener);
            }
        }
    }

    public void removeGroupCallListener(GroupCallListener listener) {
        synchronized (groupCallListeners) {
            groupCallListeners.remove(listener);
        }
    }

    public void setKeepRoom(boolean on) {
        keepRoom = on;
    }

    public boolean isKeepRoom() {
        return keepRoom;
    }

    public void setJoinRetry(int retry) {
        joinRetry = retry;
    }

    public void setRoomActive(boolean active) {
        this.roomActive = active;
    }

    public boolean isRoomActive() {
        return roomActive;
    }

    public void setOwnerVisible(boolean isVisible) {
        this.ownerVisible = isVisible;
    }

    public boolean isOwnerVisible() {
        return ownerVisible;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public boolean isShouldShowTips() {
        return this.shouldShowTips;
    }

    public void setShouldShowTips(boolean show) {
        this.shouldShowTips = show;
    }

    public boolean isMicPending() {
        return micPending;
    }

    public void setMicPending(boolean pending) {
        micPending = pending;
    }

    /** The user left the random-room flow (it is no longer joined). */
    public void setRandomRoomExited(boolean exited) {
        randomJoined = !exited;
    }

    public long getLoginTime() {
        return loginTime;
    }

    /**
     * Returns the value before the change, so a caller can tell whether auto login was still
     * allowed; e.g. after a logout (which sets true) update(false) returns true.
     */
    public boolean updateAutoLoginFlag(boolean flag) {
        boolean old = autoLoginFlag;
        autoLoginFlag = flag;
        return old;
    }

    public boolean isTextChatForbidden() {
        return textChatForbidden;
    }

    /**
     * Snapshot of the room being left (id, user count, leave time in ms), used by adjustUserCount.
     */
    static class RoomLeaveRecord {
        int userCount;
        long roomId;
        long time;
    }

    private RoomLeaveRecord leaveRecord;

    /**
     * Going from a room to null records a RoomLeaveRecord so a room list fetched just after
     * leaving can be corrected; setting null twice keeps the first record.
     */
    public void setRoomInfo(RoomInfo info) {
        if (info == null && roomInfo != null) {
            RoomLeaveRecord record = new RoomLeaveRecord();
            record.roomId = roomInfo.roomId;
            record.userCount = roomInfo.userCount;
            record.time = System.currentTimeMillis();
            leaveRecord = record;
        }
        roomInfo = info;
    }

    /**
     * Corrects a room list that still counts this user in the room just left. Only a record at
     * most 2 s old is used, and only the first entry with the same room id. Example: left room 42
     * with 5 users at time T; a list at T+1500 ms still shows 5, so it becomes 4. The same list at
     * T+2500 ms, or one already showing 4, is left as it is.
     */
    public void adjustUserCount(List<RoomInfo> roomInfoList) {
        if (leaveRecord == null || roomInfoList == null || roomInfoList.isEmpty()) {
            return;
        }
        long current = System.currentTimeMillis();
        // Rejects a record from the future (clock changed) as well as one older than 2000 ms.
        if (leaveRecord.time > current || leaveRecord.time + (2 * 1000) < current) {
            // exceed 2 seconds, invalid record
            return;
        }
        for (RoomInfo roomInfo : roomInfoList) {
            if (roomInfo.roomId != leaveRecord.roomId) {
                continue;
            }
            // An unchanged count means the server has not yet applied the leave; a count of 0 is
            // never made negative.
            if (roomInfo.userCount == leaveRecord.userCount) {
                if (roomInfo.userCount > 0) {
                    // decrease user count if the query happen after room
                    // leaving
                    roomInfo.userCount--;
                }
            }
            // Room ids are taken as unique, so the scan stops at the first match whether or not it
            // was adjusted.
            break;
        }
    }

    public void clearPendingUids() {
        pendingUids.clear();
    }

    public void addPendingUid(int uid) {
        pendingUids.add(uid);
    }

    public boolean containsPendingUid(int uid) {
        return pendingUids.contains(uid);
    }

    public void clearPendingNames() {
        pendingNames.clear();
    }

    public void addPendingName(String name) {
        pendingNames.add(name);
    }

    public boolean containsPendingName(String name) {
        return pendingNames.contains(name);
    }

    /**
     * Empties all six per-user sets together; both logout paths call it, so no mark survives into
     * the next room.
     */
    public void clearUidSets() {
        inviteUids.clear();
        addFriendUids.clear();
        muteUids.clear();
        forbidUids.clear();
        readRequestUids.clear();
        acceptedUids.clear();
    }

    public void addInviteUid(int uid) {
        inviteUids.add(uid);
    }

    public boolean containsInviteUid(int uid) {
        return inviteUids.contains(uid);
    }

    /**
     * Counts an add-me request only when it is for the current room. It records the uid, reports a
     * statistics event and broadcasts a state change so the seats can redraw. With no room, or for
     * a different room, only a warning is logged (or nothing at all when there is no room).
     */
    public void addFriendUid(int uid, long roomId) {
        if (roomInfo == null) {
            return;
        }
        if (roomInfo.roomId == roomId) {
            HiidoSDK.getInstance().reportEvent(UsagePrefs.APP_ID, "RandomRoomFriendReceiveAdd");
            addFriendUids.add(uid);
            context.sendBroadcast(new Intent(
                    "com.yy.yymeet.action.NOTIFY_RDROOM_ADD_FRIEND_STATE_CHANGED"));
        } else {
            // The uid is logged unsigned: -1 masked with 0xFFFFFFFFL prints as 4294967295.
            BaseLogger.warn(TAG, "addAddMeFriendUid not match roomId:" + roomId + " from:"
                    + (0xFFFFFFFFL & uid));
        }
    }

    public boolean hasFriendUid(int uid) {
        return addFriendUids.contains(uid);
    }

    /** The add-me request of uid was answered: it is no longer pending. */
    public void removeReceivedRequest(int uid) {
        addFriendUids.remove(uid);
        readRequestUids.remove(uid);
    }

    public void markFriendRequestRead(int uid) {
        readRequestUids.add(uid);
    }

    public boolean isFriendRequestRead(int uid) {
        return readRequestUids.contains(uid);
    }

    /** The add-me request of uid was accepted: uid is now a friend. */
    public void markFriendAccepted(int uid) {
        removeReceivedRequest(uid);
        acceptedUids.add(uid);
    }

    public boolean isFriendAccepted(int uid) {
        return acceptedUids.contains(uid);
    }

    public void addMuteUid(int uid) {
        muteUids.add(uid);
    }

    public boolean containsMuteUid(int uid) {
        return muteUids.contains(uid);
    }

    public void addForbidUid(int uid) {
        forbidUids.add(uid);
    }

    public boolean containsForbidUid(int uid) {
        return forbidUids.contains(uid);
    }

    /**
     * Without a call session nothing changes and an error is logged; the same guard is used by
     * muteAudio and setPlaybackMuted.
     */
    public void enableSpeaker(boolean enable) {
        if (groupCall.getCallSession() == null) {
            BaseLogger.error(TAG, "[GroupCallManager] enableAudioSpeaker fail for getAudioController is Null.");
            return;
        }

        if (enable) {
            groupCall.getCallSession().enableSpeaker();
        } else {
            groupCall.getCallSession().disableSpeaker();
        }
    }

    /**
     * Returns the session's result, or 0 when there is no session, so callers cannot tell "no
     * session" from a session result of 0.
     */
    public int applyAudioOption(boolean isCallMode, boolean isUseHeadset) {
        if (groupCall.getCallSession() != null) {
            return groupCall.getCallSession().applyAudioOption(isCallMode, isUseHeadset);
        }
        return 0;
    }

    /**
     * Every state except GROUP_CALL_ST_END counts as active, including states before the call is
     * established.
     */
    public boolean isCallActive() {
        return (groupCall.getCallState() != GroupCall.GroupCallState.GROUP_CALL_ST_END);
    }

    public boolean isRecorderMuted() {
        boolean state = false;
        if (groupCall.getCallSession() == null) {
            BaseLogger.error(TAG, "[GroupCallManager] isRecorderMuted fail for getAudioController is Null.");
        } else {
            state = groupCall.getCallSession().isRecorderMuted();
        }

        return state;
    }

    /**
     * Reads the system AudioManager rather than the call session, so it reflects the device route
     * even when there is no session.
     */
    public boolean isSpeakerOn() {
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return mAudioManager.isSpeakerphoneOn();
    }

    /**
     * Stops the ringtone and reports the NORMAL end reason, as its ordinal, to every group-call
     * listener over a copied list.
     */
    public void endGroupCall() {
        ringtonePlayer.stop();
        ringtonePlayer.reset();
        groupCall.isEstablished();
        int code = InternalGroupCall.GroupCallEnd.NORMAL.ordinal();
        notifyGroupCallError(code);
    }

    public void muteAudio(boolean off) {
        if (groupCall.getCallSession() == null) {
            BaseLogger.error(TAG, "[GroupCallManager] muteAudio fail for getAudioController is Null.");
            return;
        }

        if (off) {
            groupCall.getCallSession().muteRecorder();
        } else {
            groupCall.getCallSession().unmuteRecorder();
        }
    }

    public void setPlaybackMuted(boolean off) {
        if (groupCall.getCallSession() == null) {
            BaseLogger.error(TAG, "[GroupCallManager] muteAudio fail for getAudioController is Null.");
            return;
        }

        if (off) {
            groupCall.getCallSession().mutePlayer();
        } else {
            groupCall.getCallSession().unmutePlayer();
        }
    }

    @Override
    public void onGroupCallCreated(GroupCall call) {
    }

    /**
     * Tears down after the call ends. It cancels notification 1009 and stops the random-room
     * window service. If a room is still set, it clears the room, reports the server's end reason
     * (0 when no end info exists) and logs out with notification. Otherwise it reports NORMAL.
     * Either way it then unbinds music and clears groupJoined.
     */
    @Override
    public void onGroupCallEnd(GroupCall groupCall) {
        ringtonePlayer.stop();
        ringtonePlayer.reset();
        NotificationHelper.cancelNotification(context, 1009);
        // stop window.
        if (context != null) {
            if (BaseLogger.DEBUG)
                AppLog.info("RandomRoom", "onGroupCallEnd stop windown");
            Intent intent = new Intent(context, RandomChatRoomWindowService.class);
            // Stopping the service is wrapped so a failure only gets logged and the rest of the
            // teardown still runs.
            try {
                context.stopService(intent);
            } catch (Exception e) {
                BaseLogger.debug(TAG, "stop RandomChatRoomWindowService fail", e);
            }
        }

        RoomInfo room = getRoomInfo();
        if (room != null) {
            // Clearing the room here records its leave snapshot before logoutRoom clears it again,
            // so adjustUserCount can still fix the next room list.
            setRoomInfo(null);

            int cause = 0;
            if (groupCall != null && groupCall.getCallDetails() != null
                    && groupCall.getCallDetails().getEndInfo() != null) {
                cause = groupCall.getCallDetails().getEndInfo().reason;
            }

            notifyGroupCallError(cause);

            BaseLogger.info(TAG, "logout from room as linked is disconnected...");
            logoutRoom(room.roomId);
        } else {
            int code = InternalGroupCall.GroupCallEnd.NORMAL.ordinal();
            notifyGroupCallError(code);
        }
        releaseMusicHelper();
        groupJoined = false;

        BaseLogger.info(TAG, "[GroupCallManager] onGroupCallEnd");
    }

    private void releaseMusicHelper() {
        if (musicHelper != null) {
            MusicServiceHelper.unbindFromService(musicHelper);
            musicHelper = null;
        }
    }

    /**
     * Stops the invitation ringtone, binds the music service for non-random rooms, marks the group
     * joined, and then tells both listener lists, group-call first.
     */
    @Override
    public void onGroupCallEstablished(GroupCall groupCall) {
        ringtonePlayer.stop();
        ringtonePlayer.reset();
        startMusicHelper();
        groupJoined = true;
        synchronized (groupCallListeners) {
            for (GroupCallListener listener : groupCallListeners) {
                listener.onGroupCallEstablished(groupCall);
            }
        }

        synchronized (chatRoomListeners) {
            for (ChatRoomListener listener : chatRoomListeners) {
                listener.onGroupCallEstablished();
            }
        }
    }

    /**
     * Binds only when GroupController reports the group joined and the room type is not 4, so
     * random rooms never get a music helper.
     */
    private void startMusicHelper() {
        if (GroupController.getInstance(context).isJoined()) {
            // 4 is the random room type
            if (GroupController.getInstance(context).getRandomRoomType() != 4) {
                musicHelper = MusicServiceHelper.bindToService(context);
            }
        }
    }

    /**
     * Sent to both lists; onGroupCallStatusUpdated below goes only to group-call listeners.
     */
    @Override
    public void onGroupCallInfoUpdated(GroupCall groupCall) {
        synchronized (groupCallListeners) {
            for (GroupCallListener listener : groupCallListeners) {
                listener.onGroupCallInfoUpdated(groupCall);
            }
        }
        synchronized (chatRoomListeners) {
            for (ChatRoomListener listener : chatRoomListeners) {
                listener.onGroupCallInfoUpdated(groupCall);
            }
        }
    }

    @Override
    public void onGroupCallStatusUpdated(GroupCall call) {
        synchronized (groupCallListeners) {
            for (GroupCallListener listener : groupCallListeners) {
                listener.onGroupCallStatusUpdated(call);
            }
        }
    }

    @Override
    public void onGroupCallInvited(GroupCall call) {
    }

    /**
     * A null call or a null member list sends nothing; an empty list is still passed on.
     */
    @Override
    public void onGroupCallMembersChanged(GroupCall call) {
        List<Integer> members = null;
        if (call != null) {
            members = call.getMemberIds();
        }
        if (members == null) {
            return;
        }
        synchronized (chatRoomListeners) {
            for (ChatRoomListener listener : chatRoomListeners) {
                listener.onGroupCallMembersChanged(members);
            }
        }
    }

    @Override
    public void onChatRoomError(int error) {
        synchronized (chatRoomListeners) {
            for (ChatRoomListener listener : chatRoomListeners) {
                listener.onChatRoomError(error);
            }
        }
    }

    /**
     * Iterates a copy taken under the lock, so a listener may add or remove group-call listeners
     * from inside onGroupCallError without disturbing the loop.
     */
    public void notifyGroupCallError(int error) {
        ArrayList<GroupCallListener> copiedListeners = new ArrayList<GroupCallListener>();
        synchronized (groupCallListeners) {
            copiedListeners.addAll(groupCallListeners);
        }
        for (GroupCallListener listener : copiedListeners) {
            listener.onGroupCallError(groupCall, error);
        }
    }

    /**
     * A null listener is ignored; a listener already present keeps its place.
     */
    public void addChatRoomListener(ChatRoomListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (chatRoomListeners) {
            int i = chatRoomListeners.indexOf(listener);
            if (i < 0) {
                chatRoomListeners.add(0, listener);
            }
        }
    }

    /**
     * The removal happens later in a task posted to the UI handler. So a listener that removes
     * itself from inside a dispatch loop running on the UI thread does not change the list while
     * it is being iterated, but it may still get events until the task runs.
     */
    public void removeChatRoomListener(ChatRoomListener listener) {
        ThreadUtil.getUiHandler().post(new RemoveCallbackTask(this, listener));
    }

    public void createChatRoom(String name) {
        BaseLogger.info(TAG, "[GroupCallManager] createChatroom");
        GroupController.getInstance(context).createChatRoom(name);
    }

    /** Sends a mic-seat operation (op) on seat of the current room, for the user uid (0: oneself). */
    public void setRoomSettings(int seat, int op, int uid) {
        GroupController.getInstance(context).userMicOperate(seat, op, uid);
    }

    /**
     * Results come back through onLoginChatRoom, which also starts the random-room timers when the
     * room type is 4.
     */
    public void loginChatRoom(boolean keepState, long roomId, String key, byte isMaster,
            int from) {
        BaseLogger.info(TAG, "[GroupCallManager] loginChatroom");
        GroupController.getInstance(context).createRoomGroupWithOptions(keepState, roomId, key, isMaster, from);
    }

    /**
     * Reconnects the current call; onLinkdConnStat calls it for random rooms after linkd comes
     * back.
     */
    public void loginInsideChatRoom() {
        BaseLogger.info(TAG, "[GroupCallManager] loginInSideChatroom");
        GroupController.getInstance(context).reconnectCall();
    }

    public void logoutRoom(long roomId) {
        logoutChatRoom(roomId, true);
    }

    /**
     * Full exit from a normal room. It stops mic-seat updates, clears the room (recording its
     * leave snapshot), and tells the server unless notify is false. It then resets all per-room
     * marks, flags and timers. Nothing here is undone by a later login except what onLoginChatRoom
     * sets again.
     */
    public void logoutChatRoom(long roomId, boolean notify) {
        BaseLogger.info(TAG, "[GroupCallManager] logout room logoutChatroom needNotifyOut(" + notify
                + ")");
        updateGroupFlag(roomId, 0);
        setRoomInfo(null);

        GroupController.getInstance(context).logoutChatRoom(roomId, notify);
        clearPendingUids();
        clearPendingNames();
        clearUidSets();
        roomActive = false;
        keepRoom = false;
        autoLoginFlag = true;
        joinRetry = 0;
        // These are the three delayed tasks posted by a random-room login; removing them keeps a
        // stale task from firing in the next room.
        mainHandler.removeCallbacks(resetFlagTask);
        mainHandler.removeCallbacks(notifyReadyTask);
        mainHandler.removeCallbacks(requestGiftTask);
        LinkdHelper.removeConnStatListener(this);
        saveTopicEntry(null);
        clearMessages();
        setMessageCollecting(false);
    }

    /**
     * Exit from a random room. It mutes the microphone first and always notifies the server.
     * keepRoom is kept when the user was kicked or goes to a call. The topic is kept when going to
     * a call. Otherwise it resets the same state as logoutChatRoom, including the timers and the
     * linkd listener.
     */
    public void logoutRandomRoom(long roomId, boolean isGoCall, boolean isKickoff) {
        BaseLogger.info(TAG, "[GroupCallManager] logout room logoutRandomRoom");
        updateGroupFlag(roomId, 0);
        setRoomInfo(null);

        muteAudio(true);
        if (!isKickoff && !isGoCall) {
            keepRoom = false;
        }

        if (!isGoCall) {
            saveTopicEntry(null);
        }

        // as user leave the random room, clear the flag.
        autoLoginFlag = true;

        GroupController.getInstance(context).logoutRandomRoom(roomId, true, isGoCall);
        clearPendingUids();
        clearPendingNames();
        clearUidSets();
        roomActive = false;
        joinRetry = 0;
        mainHandler.removeCallbacks(resetFlagTask);
        mainHandler.removeCallbacks(notifyReadyTask);
        mainHandler.removeCallbacks(requestGiftTask);
        LinkdHelper.removeConnStatListener(this);
        clearMessages();
        setMessageCollecting(false);
    }

    public void saveTopicEntry(RoomTopicEntry entry) {
        GroupController.getInstance(context.getApplicationContext()).saveTopicEntry(entry);
    }

    public RoomTopicEntry getTopicEntry() {
        return GroupController.getInstance(context.getApplicationContext()).getTopicEntry();
    }

    /**
     * Resets the per-join flags (mic pending, owner visible, login time) before asking
     * GroupController to join, so they do not carry over from an earlier room.
     */
    public void joinRandomRoom(Map<Short, String> info, boolean isJoinEnabled) {
        micPending = false;
        ownerVisible = true;
        loginTime = 0;
        GroupController.getInstance(context).joinRandomRoom(info, isJoinEnabled);
    }

    public void leaveRandomRoom(boolean isNeedNotify) {
        micPending = false;
        GroupController.getInstance(context).leaveRandomRoom(isNeedNotify);
    }

    public RoomInfo getControllerRoomInfo() {
        return GroupController.getInstance(context).getRoomInfo();
    }

    public void getChatRoomMicStatus(long gid) {
        BaseLogger.info(TAG, "[GroupCallManager] getChatRoomMicStatus");
        GroupController.getInstance(context).getChatRoomMicStatus(gid);
    }

    public void modifyChatRoomAttr(long gid, int type, String content) {
        BaseLogger.info(TAG, "[GroupCallManager] modifyChatRoomAttr");
        GroupController.getInstance(context).modifyChatRoomAttr(gid, type, content);
    }

    /** Subscribes to the mic-seat changes of room gid. */
    public void setGroupFlag(long gid, int flag) {
        GroupController.getInstance(context).setGroupMemberRole(gid, flag);
    }

    /** Ends the subscription to the mic-seat changes of room gid. */
    public void updateGroupFlag(long gid, int flag) {
        GroupController.getInstance(context).setGroupMuted(gid, flag);
    }

    public void joinChatRoom(long id, String code, byte isMaster, int from) {
        GroupController.getInstance(context).joinChatRoom(id, code, isMaster, from);
    }

    public void pullMediaGroupInfo(long gid) {
        BaseLogger.info(TAG, "[GroupCallManager] pullMediaGroupInfo");
        GroupController.getInstance(context).pullMediaGroupInfo(gid);
    }

    /** Puts the user uid out of room gid. */
    public void setRoomMode(long gid, int uid) {
        GroupController.getInstance(context).setRoomMode(gid, uid);
    }

    /** Asks for the admins of room gid; they come back through onPullAdmins. */
    public void changeRoomRole(int role, long gid) {
        GroupController.getInstance(context).joinChatRoomById(role, gid);
    }

    public void setMemberRanks(int type, long gid, List<Integer> uids, List<Integer> ranks) {
        GroupController.getInstance(context).setMemberRanks(type, gid, uids, ranks);
    }

    @Override
    public void onChatRoomOpRes(long gid, byte state, int errorCode) {
        synchronized (chatRoomListeners) {
            for (ChatRoomListener listener : chatRoomListeners) {
                listener.onChatRoomOpRes(gid, state, errorCode);
            }
        }
    }

    /**
     * Replaces any pending gift request with one after sec seconds, e.g. 30 gives a 30000 ms
     * delay; sec * 1000 is int arithmetic.
     */
    public void scheduleRequestGift(int sec) {
        BaseLogger.info(TAG, "setRequestGiftTask second :" + sec);
        mainHandler.removeCallbacks(requestGiftTask);
        mainHandler.postDelayed(requestGiftTask, sec * 1000);
    }

    public void startRequestRoomGiftAfterFull(int sec) {
        BaseLogger.info(TAG, "StartRequestRoomGiftTask requestRoomGiftTaskAfterFull");
        scheduleRequestGift(sec);
    }

    @Override
    public void onLoginChatRoom(byte result, boolean forceJoin, byte roomType, boolean autoLogin,
            byte isKaraok, byte isTextChat) {
        // 0 is success; any other result only clears loginTime, but listeners are told either way.
        if (result == 0) {
            loginTime = System.currentTimeMillis();
            // Karaoke is on only for the exact value 1; any other byte turns it off.
            setKaraokeMode(isKaraok == 1 ? true : false);
            // Only the lowest bit matters: 3 or 1 forbid text chat, 2 or 0 allow it.
            textChatForbidden = (isTextChat & 1) == 0 ? false : true;
            BaseLogger.info(TAG, "GroupCallMgr.onLoginChatRoom isTextChat forbid=" + textChatForbidden);

            // 4 is the random room type
            if (roomType == 4) {
                ownerVisible = true;
                // Random-room (type 4) timers are posted here. logoutChatRoom and logoutRandomRoom
                // remove them, so any new delayed task added here must be removed there too.
                // The microphone stays pending for the first 3 s in a random room.
                micPending = true;
                mainHandler.postDelayed(resetFlagTask, 3000L);
                LinkdHelper.addConnStatListener(this);

                mainHandler.postDelayed(notifyReadyTask, 10000L);
                if (GroupController.getInstance(context).isJoinEnabled()) {
                    firstTimeEnter = true;
                    mainHandler.post(requestGiftTask);
                    if (roomInfo != null) {
                        GroupController.getInstance(MyApplication.getContext()).pullMediaGroupInfo(
                                roomInfo.roomId);
                    }
                }

                // Reads the stored count and raises it only while under the limit. With the limit
                // 3, a stored 2 shows tips and saves 3; from then on tips stay off.
                int times = SnsPrefs.getRandomRoomHintTimes();
                if (times < RANDOM_CHAT_ROOM_HINT_MAX_TIMES) {
                    shouldShowTips = true;
                    times++;
                    SnsPrefs.setRandomRoomHintTimes(times);
                } else {
                    shouldShowTips = false;
                }

                // The topic is saved through a background task so the login callback does not
                // block on storage.
                RoomTopicEntry topic = getTopicEntry();
                ThreadUtil.getBackgroundHandler().post(new SaveRoomTopicTask(this, topic));
            }
        } else {
            loginTime = 0;
        }

        synchronized (groupCallListeners) {
            for (GroupCallListener groupCallListener : groupCallListeners) {
                groupCallListener.onLoginChatRoom(result, forceJoin, roomType, autoLogin, isKaraok);
            }
        }
        // A chat-room listener that returns true has consumed the login and is removed through the
        // iterator, so it receives only one login result. rrHandled records whether the
        // random-room activity was one of them.
        boolean rrHandled = false;
        synchronized (chatRoomListeners) {
            Iterator<ChatRoomListener> listenerIterator = chatRoomListeners.iterator();
            while (listenerIterator.hasNext()) {
                ChatRoomListener listener = listenerIterator.next();
                if (listener.onLoginChatRoom(result, forceJoin, roomType, autoLogin,
                        isKaraok)) {
                    // 已处理的监听器从列表中移除
                    listenerIterator.remove();
                    if (listener instanceof RandomChatRoomActivity) {
                        rrHandled = true;
                        BaseLogger.info(TAG, "onLoginChatRoom login is handled ");
                    }
                }
            }
        }
        // A failed random-room login that no random-room activity consumed is logged out here so
        // the room does not stay half-joined; without a current room, only a warning is logged.
        boolean needLogout = false;
        if (roomType == 4) {
            if (result != 0 && !rrHandled) {
                if (roomInfo != null) {
                    needLogout = true;
                } else {
                    BaseLogger.warn(TAG, "onLoginChatRoom do logout in GroupCallManager fail: mRoomInfo is null");
                }
            }
        }
        if (needLogout) {
            BaseLogger.info(TAG, "onLoginChatRoom do logout in GroupCallManager " + roomInfo.roomId);
            logoutRandomRoom(roomInfo.roomId, false, false);
        }

        // Every login result, success or not, ends any pending invitation: the listener is told it
        // was rejected, and then the notification, ringtone and timeout are cleared.
        if (inviteListener != null) {
            inviteListener.onInviteRejected();
        }
        clearInviteNotification(true);
        cancelInviteDelay();
    }

    @Override
    public void onLogoutChatRoomRes(long gid, byte errorCode) {
        synchronized (chatRoomListeners) {
            for (ChatRoomListener listener : chatRoomListeners) {
                listener.onLogoutChatRoomRes(gid, errorCode);
            }
        }
    }

    public int getRandomRoomType() {
        return GroupController.getInstance(MyApplication.getContext()).getRandomRoomType();
    }

    /**
     * Acts only when this user owns the random room. For every seat where the owner sits with
     * status 2, it sends mic operation 6 on that seat for oneself (uid 0). Without a seat map it
     * does nothing; a service-unbound error is only printed.
     */
    private void ensureRandomRoomOwnerMic() {
        BaseLogger.info(TAG, "ensureRandomRoomOwnerMic " + micUserStatusMap);
        if (micUserStatusMap == null)
            return;

        try {
            // Taken as this user's uid and compared with the room owner and each seat.
            int uid = ConfigOutlet.getChannel();
            RoomInfo info = GroupController.getInstance(MyApplication.getContext()).getRoomInfo();
            if (info == null || info.ownerUid != uid) {
                // i am not owner, do nothing
                return;
            }

            Iterator<Map.Entry<Short, MicUserStatus>> it = micUserStatusMap.entrySet()
                    .iterator();
            while (it.hasNext()) {
                Map.Entry<Short, MicUserStatus> entry = it.next();
                Short index = entry.getKey();
                MicUserStatus userStatus = entry.getValue();
                // status 2 means the mic seat is disabled
                if (index != null && userStatus != null
                        && userStatus.status == 2
                        && userStatus.uid != 0 && userStatus.uid == info.ownerUid
                        && userStatus.uid == uid) {
                    BaseLogger.debug(TAG, "ensureRandomRoomOwnerMic found i am owner and is disabled "
                            + index);
                    // if is disable, then open it.
                    CallManager.getInstance(MyApplication.getContext()).setRoomSettings(index.shortValue(), 6, 0);
                }
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches the recorder mute to this user's own seat, taking the first seat with this uid.
     * Status 2 mutes. Status 1 mutes while keepRoom is set and unmutes otherwise. Any other status
     * leaves the mute as it is. Exceptions are only printed.
     */
    private void syncMyMicSeatStatus() {
        if (micUserStatusMap == null)
            return;

        MicUserStatus micStatus = null;
        try {
            int myuid = ConfigOutlet.getChannel();
            Iterator<MicUserStatus> it = micUserStatusMap.values().iterator();
            while (it.hasNext()) {
                MicUserStatus next = it.next();
                if (next.uid == myuid) {
                    micStatus = next;
                    break;
                }
            }

            BaseLogger.info(TAG, "setMyMicSeatStatus " + (int) micStatus.status);
            if (micStatus != null && micStatus.status == 2) {
                CallManager.getInstance(MyApplication.getContext()).muteAudio(
                        true);
            } else if (micStatus != null && micStatus.status == 1) {
                if (CallManager.getInstance(MyApplication.getContext()).isKeepRoom()) {
                    CallManager.getInstance(MyApplication.getContext()).muteAudio(
                            true);
                } else {
                    CallManager.getInstance(MyApplication.getContext()).muteAudio(
                            false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds users who left since the last report: every uid in the old map that is missing from
     * the new one loses its per-user marks. Example: old seats hold uids 7 and 9 and the new map
     * holds only 9, so 7's invite, friend, mute, forbid, read and accepted marks go. The first
     * report, with no old map, prunes nothing.
     */
    @Override
    public void onChatRoomMicStatus(long gid, byte seatCount, Map<Short, MicUserStatus> seatList) {
        if (micUserStatusMap != null && seatList != null) {
            Set<Integer> current = new HashSet<Integer>();
            Iterator<MicUserStatus> it = seatList.values().iterator();
            while (it.hasNext()) {
                MicUserStatus status = it.next();
                if (status != null) {
                    current.add(status.uid);
                }
            }
            Iterator<Map.Entry<Short, MicUserStatus>> oit = micUserStatusMap.entrySet().iterator();
            while (oit.hasNext()) {
                Map.Entry<Short, MicUserStatus> oe = oit.next();
                MicUserStatus status = oe.getValue();
                if (status == null || current.contains(status.uid)) {
                    continue;
                }
                BaseLogger.info(TAG, "user " + (0xFFFFFFFFL & status.uid) + " leave");
                addFriendUids.remove(status.uid);
                inviteUids.remove(status.uid);
                muteUids.remove(status.uid);
                forbidUids.remove(status.uid);
                readRequestUids.remove(status.uid);
                acceptedUids.remove(status.uid);
            }
        }
        // Stored before the random-room checks, because both helpers read micUserStatusMap.
        micUserStatusMap = seatList;

        // The owner and own-seat checks run only for a type-4 room whose id matches the
        // controller's current room.
        if (getRandomRoomType() == 4) {
            RoomInfo info = GroupController.getInstance(MyApplication.getContext()).getRoomInfo();
            if (info != null && gid == info.roomId) {
                // when mic seat map updated, we will check the owner`s status,
                // if owner mic status is disable, then enable it.
                ensureRandomRoomOwnerMic();

                // sync my mic seat status
                syncMyMicSeatStatus();
            }
        }

        synchronized (chatRoomListeners) {
            for (ChatRoomListener listener : chatRoomListeners) {
                listener.onChatRoomMicStatus(gid, seatCount, seatList);
            }
        }
    }
    @Override
    public void onChatRoomMicUids(long gid, byte seatCount, int[] seatList) {
        synchronized (chatRoomListeners) {
            for (ChatRoomListener listener : chatRoomListeners) {
                listener.onChatRoomMicUids(gid, seatCount, seatList);
            }
        }
    }

    @Override
    public void onModifyChatRoomAttrRes(long gid, byte result, Map<Short, String> info) {
        synchronized (chatRoomListeners) {
            for (ChatRoomListener listener : chatRoomListeners) {
                listener.onModifyChatRoomAttrRes(gid, result, info);
            }
        }
    }

    @Override
    public void onChatRoomFlagRes(long gid, byte result) {
        synchronized (chatRoomListeners) {
            for (ChatRoomListener listener : chatRoomListeners) {
                listener.onChatRoomFlagRes(gid, result);
            }
        }
    }

    @Override
    public void onChatRoomModeRes(long gid, byte result) {
        synchronized (chatRoomListeners) {
            for (ChatRoomListener listener : chatRoomListeners) {
                listener.onChatRoomModeRes(gid, result);
            }
        }
    }

    /**
     * Works like onChatRoomMicStatus but takes micState as the new map, while seats is only passed
     * on. Listeners are called over a copy taken under the lock, so they may change the chat-room
     * list during the callback.
     */
    @Override
    public void onMicSeatsChanged(long gid, Map<Short, MicUserStatus> seats, Map<Short, MicUserStatus> micState,
            long timestamp, int session) {
        if (micUserStatusMap != null && micState != null) {
            Set<Integer> current = new HashSet<Integer>();
            Iterator<MicUserStatus> it = micState.values().iterator();
            while (it.hasNext()) {
                MicUserStatus status = it.next();
                if (status != null) {
                    current.add(status.uid);
                }
            }
            Iterator<Map.Entry<Short, MicUserStatus>> oit = micUserStatusMap.entrySet().iterator();
            while (oit.hasNext()) {
                Map.Entry<Short, MicUserStatus> oe = oit.next();
                MicUserStatus status = oe.getValue();
                if (status == null || current.contains(status.uid)) {
                    continue;
                }
                BaseLogger.info(TAG, "user " + (0xFFFFFFFFL & status.uid) + " leave");
                addFriendUids.remove(status.uid);
                inviteUids.remove(status.uid);
                muteUids.remove(status.uid);
                readRequestUids.remove(status.uid);
                acceptedUids.remove(status.uid);
            }
        }
        micUserStatusMap = micState;

        if (getRandomRoomType() == 4) {
            RoomInfo info = GroupController.getInstance(MyApplication.getContext()).getRoomInfo();
            if (info != null && gid == info.roomId) {
                // when mic seat map updated, we will check the owner`s status,
                // if owner mic status is disable, then enable it.
                ensureRandomRoomOwnerMic();

                // sync my mic seat status
                syncMyMicSeatStatus();
            }
        }

        List<ChatRoomListener> copiedListeners = new ArrayList<ChatRoomListener>();
        synchronized (chatRoomListeners) {
            copiedListeners.addAll(chatRoomListeners);
        }

        for (ChatRoomListener listener : copiedListeners) {
            listener.onMicSeatsChanged(gid, seats, micState, timestamp, session);
        }
    }

    /**
     * Only a kick of this user is handled; kicks of others are ignored entirely, without dispatch.
     * A service-unbound error while reading the uid drops the event.
     */
    @Override
    public void onUserKickedNotify(long gid, int uid) {
        try {
            boolean handled = false;
            int type = GroupController.getInstance(MyApplication.getContext()).getRandomRoomType();
            BaseLogger.debug(TAG, "onUserKickedNotify roomId:" + gid + ", uid:" + uid + ", type:" + type);
            if (uid == ConfigOutlet.getChannel()) {
                // For the current room, it first stops the notification and window, then announces
                // the kick, and logs out of non-random rooms unless skipKickNotice is set, in
                // which case the flag is cleared.
                if (roomInfo != null && roomInfo.roomId == gid) {
                    NotificationHelper.cancelNotification(context, 1009);

                    // stop window.
                    if (context != null) {
                        if (BaseLogger.DEBUG)
                            AppLog.info("RandomRoom", "onUserKickedNotify stop windown");
                        Intent intent = new Intent(context, RandomChatRoomWindowService.class);
                        context.stopService(intent);
                    }

                    // The broadcast carries the room name and the skipKickNotice value under the
                    // type key.
                    Intent intent = new Intent("com.yy.yymeet.action.KICKOFF_FROM_ROOM");
                    intent.putExtra("kickoff_from_room_name", roomInfo.roomName);
                    intent.putExtra("kickoff_from_room_type", skipKickNotice);
                    String notifyMessage = context.getString(R.string.chat_room_onkicked_tips,
                            roomInfo.roomName);
                    String sendNotifyName = null;
                    SimpleContactStruct friend = ContactPool.getInstance().getFriendByUid(
                            roomInfo.ownerUid);
                    if (friend == null) {
                        ContactInfoStruct info = ContactInfoUtils.contactInfoByUid(context,
                                roomInfo.ownerUid);
                        if (info != null) {
                            friend = new SimpleContactStruct();
                            friend.copyFrom(info, null);
                        }
                    }
                    if (friend != null) {
                        sendNotifyName = friend.displayname;
                    }
                    // When the app is in the background, the kick text is also posted as a group
                    // message, with the owner's display name or an empty one.
                    if (!BaseActivity.isAppForeground()) {
                        GroupLet.sendGroupMessage(notifyMessage,
                                sendNotifyName == null ? "" : sendNotifyName, roomInfo.type);
                    }
                    context.sendBroadcast(intent);

                    if (!skipKickNotice) {
                        if (type != 4) {
                            logoutChatRoom(roomInfo.roomId, false);
                        }
                    } else {
                        skipKickNotice = false;
                    }
                } else {
                    BaseLogger.debug(TAG, "not match room info " + roomInfo);
                }
                synchronized (chatRoomListeners) {
                    for (ChatRoomListener listener : chatRoomListeners) {
                        if (listener.onUserKicked(gid, uid)) {
                            handled = true;
                        }
                    }
                }
                BaseLogger.debug(TAG, "onUserKickedNotify handled:" + handled + ", roomInfo:" + roomInfo);
                // A random-room kick that no listener handled is finished here: logout without
                // notify and reset of the topic stub. A non-random room has already been cleared
                // above, so this check fails for it.
                if (!handled && type == 4 && roomInfo != null
                        && roomInfo.roomId == gid) {
                    setSkipKickNotice(false);
                    logoutChatRoom(roomInfo.roomId, false);
                    RandomChatRoomActivity.initTopicStub();
                }
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onUserEnterNotify(long gid, int uid) {
        synchronized (chatRoomListeners) {
            for (ChatRoomListener listener : chatRoomListeners) {
                listener.onUserEnterNotify(gid, uid);
            }
        }
    }

    @Override
    public void onUserLeaveNotify(long gid, int uid) {
        synchronized (chatRoomListeners) {
            for (ChatRoomListener listener : chatRoomListeners) {
                listener.onUserLeaveNotify(gid, uid);
            }
        }
    }

    @Override
    public void onChatRoomNoticeNotify(long gid, int period, String group) {
        synchronized (chatRoomListeners) {
            for (ChatRoomListener listener : chatRoomListeners) {
                listener.onChatRoomNoticeNotify(gid, period, group);
            }
        }
    }

    @Override
    public void onGroupMediaInfo(long gid, Map map, Map text, Map map2, long timestamp, int session) {
        synchronized (groupCallListeners) {
            for (GroupCallListener listener : groupCallListeners) {
                listener.onGroupMediaInfo(gid, map, text, map2, timestamp, session);
            }
        }
    }

    @Override
    public void onChatRoomMembersRes(int seq, long gid, List oUids, List nUids, List seats, Map busyInfo,
            boolean perm, boolean control) {
        synchronized (chatRoomListeners) {
            for (ChatRoomListener listener : chatRoomListeners) {
                listener.onChatRoomMembersRes(seq, gid, oUids, nUids, seats, busyInfo, perm, control);
            }
        }
    }
    @Override
    public void onPullAdmins(int seq, long gid, List<Integer> uIds) {
        if (uIds != null) {
            BaseLogger.debug(TAG, "onPull admins size:" + uIds.size());
        }
        synchronized (chatRoomListeners) {
            for (ChatRoomListener listener : chatRoomListeners) {
                listener.onPullAdmins(seq, gid, uIds);
            }
        }
    }

    @Override
    public void onUpdateAdmins(int seq, long gid, List<Integer> uIds) {
        if (uIds != null) {
            BaseLogger.debug(TAG, "onUpdate admins size:" + uIds.size());
        }
        synchronized (chatRoomListeners) {
            for (ChatRoomListener listener : chatRoomListeners) {
                listener.onUpdateAdmins(seq, gid, uIds);
            }
        }
    }

    @Override
    public void onOnlineUidsNotify(long gid, List<Integer> oUidList) {
        synchronized (chatRoomListeners) {
            for (ChatRoomListener listener : chatRoomListeners) {
                listener.onOnlineUidsNotify(gid, oUidList);
            }
        }
    }


    @Override
    public void onGroupCallStateChanged(GroupCall.GroupCallState state) {
        synchronized (groupCallListeners) {
            for (GroupCallListener groupCallListener : groupCallListeners) {
                groupCallListener.onGroupCallStateChanged(state);
            }
        }
    }

    @Override
    public void onRoomListRes(byte subType, List<RoomInfo> roomInfoList) {
        synchronized (chatRoomListeners) {
            for (ChatRoomListener listener : chatRoomListeners) {
                listener.onRoomListRes(subType, roomInfoList);
            }
        }
    }

    @Override
    public void onUserActiveStateNotify(long gid, byte type, int uid, int activeState) {
        synchronized (chatRoomListeners) {
            for (ChatRoomListener listener : chatRoomListeners) {
                listener.onUserActiveStateNotify(gid, type, uid, activeState);
            }
        }
    }

    /**
     * Only the current room's name (key 1) and music flag (key 5) are cached; every listener gets
     * the full map whatever the room.
     */
    @Override
    public void onChatRoomAttrChanged(long gid, Map<Short, String> map) {
        if (roomInfo != null && gid == roomInfo.roomId) {
            // Key 1 updates the cached room name and key 5 the music mode; other attributes are
            // passed through to listeners. A null map throws NullPointerException for the current
            // room.
            for (Map.Entry<Short, String> entry : map.entrySet()) {
                // attribute 1 holds the room name
                if (entry.getKey().shortValue() == 1) {
                    roomInfo.roomName = entry.getValue();
                } else if (entry.getKey().shortValue() == 5) {
                    // attribute 5 is the music (karaoke) flag
                    musicMode = "1".equals(entry.getValue());
                }
            }
        }
        synchronized (chatRoomListeners) {
            for (ChatRoomListener listener : chatRoomListeners) {
                listener.onChatRoomAttrChanged(gid, map);
            }
        }
    }

    /**
     * The count is cached only for the current room, so getRoomInfo reflects it; listeners get it
     * for any room.
     */
    @Override
    public void onUserCountChanged(long gid, int userCount) {
        if (roomInfo != null && gid == roomInfo.roomId) {
            roomInfo.userCount = userCount;
        }
        synchronized (chatRoomListeners) {
            for (ChatRoomListener listener : chatRoomListeners) {
                listener.onUserCountChanged(gid, userCount);
            }
        }
    }

    @Override
    public void onMicSeatUpdated(long gid, int seat, long timestamp) {
        synchronized (chatRoomListeners) {
            for (ChatRoomListener listener : chatRoomListeners) {
                listener.onMicSeatUpdated(gid, seat, timestamp);
            }
        }
    }

    @Override
    public void onLoginRoomError(int error) {
        synchronized (chatRoomListeners) {
            for (ChatRoomListener listener : chatRoomListeners) {
                listener.onLoginRoomError(error);
            }
        }
    }

    @Override
    public void onCreateRoomError(int error) {
        synchronized (chatRoomListeners) {
            for (ChatRoomListener listener : chatRoomListeners) {
                listener.onCreateRoomError(error);
            }
        }
    }

    /**
     * If no listener reports the response as handled, the group state is reset so the request does
     * not stay pending.
     */
    @Override
    public void onRandomRoomTypesRes(int error, byte supportTypes, Map<Long, Integer> groupExt, List<Long> rids) {
        boolean handled = false;
        synchronized (chatRoomListeners) {
            for (ChatRoomListener listener : chatRoomListeners) {
                if(listener.onRandomRoomTypesRes(error, supportTypes, groupExt, rids)){
                    handled = true;
                }
            }
        }

        if(!handled){
            try {
                GroupLet.resetGroupState();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSpecialRoomsRes(byte onlineType, byte tag, List<SpecialRoomInfo> owners) {
        synchronized (chatRoomListeners) {
            for (ChatRoomListener listener : chatRoomListeners) {
                listener.onSpecialRoomsRes(onlineType, tag, owners);
            }
        }
    }

    @Override
    public void onInviteUserRes(long roomId, byte result, int targetUid, int inviteUid, int inviteType) {
        synchronized (chatRoomListeners) {
            for (ChatRoomListener listener : chatRoomListeners) {
                listener.onInviteUserRes(roomId, result, targetUid, inviteUid, inviteType);
            }
        }
    }

    @Override
    public void onMicUserStatusNotify(long gid, Map<Short, MicUserStatus> micUserStatus) {
        synchronized (chatRoomListeners) {
            for (ChatRoomListener listener : chatRoomListeners) {
                listener.onMicUserStatusNotify(gid, micUserStatus);
            }
        }
    }

    @Override
    public void onChatRoomInviteOnMicNotify(long gid, int micIndex, int stage, int status) {
        BaseLogger.info(TAG, "[GroupCallManager] onChatRoomInviteOnMicNotify ");
        synchronized (chatRoomListeners) {
            for (ChatRoomListener listener : chatRoomListeners) {
                listener.onChatRoomInviteOnMicNotify(gid, micIndex, stage, status);
            }
        }
    }

    /**
     * Listeners always get the raw bytes. While collecting, the bytes are parsed as JSON with "n"
     * nickname, "m" text and an optional "s" control byte. A message with control 1 is not kept; a
     * message without "s" gets control 0. Bad JSON is only printed.
     */
    @Override
    public void onTextMessage(int uid, byte[] msg) {
        synchronized (chatRoomListeners) {
            for (ChatRoomListener listener : chatRoomListeners) {
                listener.onTextMessage(uid, msg);
            }
        }
        if (messageCollecting) {
            ChatMessage message = new ChatMessage();
            try {
                JSONObject object = new JSONObject(new String(msg));
                if (hasSilentTag(object.keys())) {
                    message.control = Byte.parseByte(object.getString("s"));
                    if (message.control == (byte) 1) {
                        return;
                    }
                } else {
                    message.control = 0;
                }
                message.uid = uid;
                message.nickname = object.getString("n");
                message.content = buildMessageText(object.getString("m"));
                messages.add(message);
                // Keeps at most 50: adding the 51st drops the oldest at index 0.
                if (messages.size() > 50) {
                    messages.remove(0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUserSystemFlag(int uid, boolean system) {
        synchronized (chatRoomListeners) {
            for (ChatRoomListener listener : chatRoomListeners) {
                listener.onUserSystemFlag(uid, system);
            }
        }
    }

    NotifiCationBr.ChatRoomInviteListener inviteListener;
    /**
     * The timeout is in milliseconds. When it passes, releaseTask runs unless cancelInviteDelay or
     * a login result cancels it first. Another call replaces the listener and posts one more
     * timeout without removing the earlier one.
     */
    public void startInvitation(NotifiCationBr.ChatRoomInviteListener listener, int timeout) {
        inviteListener = listener;
        mainHandler.postDelayed(releaseTask, timeout);
        ringtonePlayer.play();
    }

    /**
     * Undoes startInvitation: removes the timeout, silences the ringtone and drops the listener.
     * It does not remove the notification; clearInviteNotification does that.
     */
    public void cancelInviteDelay() {
        mainHandler.removeCallbacks(releaseTask);
        ringtonePlayer.stop();
        inviteListener = null;
    }

    /**
     * Stores a pending invitation (status 1) for room gid; gid 0 stores nothing.
     */
    public void saveRoomStatus(long gid, int inviteUid, int time) {
        if (gid != 0 && context != null) {
            RoomStatusInfo info = new RoomStatusInfo();
            info.inviteUid = inviteUid;
            info.roomId = gid;
            info.time = time;
            info.status = 1;
            ChatRoomUtils.saveRoomInvite(context, info);
        }
    }

    public boolean isChatInviteShowing() {
        return chatInviteShowing;
    }

    /**
     * The invitation was turned down from its notification: its notification, ringtone and
     * timeout go at once.
     */
    public void setChatRoomInviteRejected(boolean rejected) {
        BaseLogger.info(TAG, "[GroupCallManager] chat room invite rejected=" + rejected);
        if (rejected) {
            clearInviteNotification(true);
            cancelInviteDelay();
        }
    }

    /**
     * Scales a live bitmap to a square of 50 dp: at density 3.0, 3.0 × 50 + 0.5 = 150.5 gives 150
     * px. A null or recycled bitmap is stored as given.
     */
    public void setAvatarBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            final float mDensity = context.getResources().getDisplayMetrics().density;
            int len = (int) (mDensity * 50 + 0.5f);
            avatarBitmap = FileUtil2.scaleBitmap(bitmap, len, len);
        } else {
            avatarBitmap = bitmap;
        }
    }

    private NotifiCationBr notifyReceiver;
    /**
     * Registers at most one receiver, for the reject broadcast that the notification's reject
     * button sends. A later call keeps the first listener, and any error is swallowed.
     */
    public void registerNotifyReceiver(NotifiCationBr.ChatRoomInviteListener listener) {
        BaseLogger.verbose("ChatRoomIncomingInviteActivity", "registerNotifyReceiver.");
        if (notifyReceiver != null || context == null) {
            return;
        }
        try {
            notifyReceiver = new NotifiCationBr(null);
            notifyReceiver.setChatRoomInviteListener(listener);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.yy.iheima.ipcoutlets.notificationbr.chatroom_invite_reject");
            context.registerReceiver(notifyReceiver, filter);
        } catch (Exception e) {

        }
    }

    /**
     * Detaches the listener before unregistering; the field is cleared only when unregistering
     * succeeds.
     */
    public void unregisterNotifyReceiver() {
        BaseLogger.verbose("ChatRoomIncomingInviteActivity", "unregisterNotifyReceiver.");
        if (notifyReceiver == null || context == null) {
            return;
        }
        try {
            notifyReceiver.setChatRoomInviteListener(null);
            context.unregisterReceiver(notifyReceiver);
            notifyReceiver = null;
        } catch (Exception e) {

        }
    }

    private boolean chatInviteShowing = false;
    /**
     * Cancels notification 1011, the id used by showChatRoomInvitationNotification. Passing true
     * also resets notifyTime, so the next invitation shows a fresh clock time instead of a running
     * timer.
     */
    public void clearInviteNotification(boolean clearBitmap) {
        BaseLogger.verbose("ChatRoomIncomingInviteActivity", "clearChatRoomInvitationNotification.");
        if (context == null) {
            return;
        }
        chatInviteShowing = false;
        if (clearBitmap) {
            notifyTime = 0;
        }
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            manager.cancel(1011);
        } catch (Exception e) {
            BaseLogger.info("ChatRoomIncomingInviteActivity", "clearChatRoomInvitationNotification fail",
                    e);
        }
    }

    /**
     * Shows or refreshes invitation notification 1011, which opens the incoming-invite screen when
     * tapped. On Jelly Bean and later, the same custom view is used for the expanded form at high
     * priority. Errors from building or posting are logged and otherwise ignored.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void showChatRoomInvitationNotification(long roomId, int inviterUid, String inviterName,
            int inviterTs, RoomInfo roomInfo) {
        if (roomInfo == null) {
            return;
        }
        BaseLogger.verbose("ChatRoomIncomingInviteActivity", "showChatRoomInvitationNotification"
                + " roomId(" + roomId + ")" + " roomName(" + roomInfo.roomName + ")"
                + " inviterUid(" + (0xFFFFFFFFL & inviterUid) + ")" + " inviter(" + inviterName + ")"
                + " inviterTs(" + inviterTs + ")");
        if (context == null) {
            return;
        }
        chatInviteShowing = true;
        Intent intent = new Intent("com.yy.yymeet.OPEN_CHATROOM_INCOMING_INVITE");
        intent.putExtra("extra_room_inviter", inviterUid);
        intent.putExtra("extra_room_roomid", roomId);
        intent.putExtra("extra_room_invite_time", inviterTs);
        intent.putExtra("extra_room_invite_from_notification_bar", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_UPDATE_CURRENT with request code 0 makes a new invitation replace the extras of the
        // earlier pending intent instead of keeping stale ones.
        PendingIntent pendIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.chatroom_notification);
        fillInviteNotificationView(remoteViews, roomId, inviterUid, inviterName, inviterTs,
                roomInfo);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(NotificationHelper.getSmallIcon())
                .setContentTitle("" + roomInfo.roomName)
                .setTicker("" + roomInfo.roomName)
                .setContentText(
                        inviterName
                                + context.getString(R.string.chat_room_invite_you_to_room_notification))
                .setAutoCancel(false).setOngoing(false).setContentIntent(pendIntent);
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            Notification notification = builder.build();
            notification.contentView = remoteViews;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification.bigContentView = remoteViews;
                notification.priority = Notification.PRIORITY_HIGH;
            }
            // Marked ongoing, so the user cannot swipe it away; it leaves only through
            // clearInviteNotification.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            manager.notify(1011, notification);
        } catch (Exception e) {
            BaseLogger.info("ChatRoomIncomingInviteActivity",
                    "showChatRoomInvitationNotification fail", e);
        }
    }

    /**
     * Fills the custom view: room name, inviter text, avatar, time, and the accept and reject
     * buttons. Accept opens ChatRoomActivity ready to log in; reject sends the broadcast that
     * registerNotifyReceiver listens for.
     */
    private void fillInviteNotificationView(RemoteViews remoteViews, long roomId, int inviterUid,
            String inviterName, int inviterTs, RoomInfo roomInfo) {
        Bitmap bitmap = null;
        ContactInfoStruct cis = ContactInfoUtils.contactInfoByUid(context, roomInfo.ownerUid);
        if (avatarBitmap != null) {
            bitmap = avatarBitmap;
        }
        // Fallback avatar by the owner's stored gender: "0" male, "1" female, anything else or no
        // contact gives the generic icon.
        if (bitmap == null) {
            if (cis != null && cis.gender != null && cis.gender.equals("0")) {// 男
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.default_contact_avatar_male_0);
            } else if (cis != null && cis.gender != null && cis.gender.equals("1")) {
                // 女
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.default_contact_avatar_female_0);
            } else {
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.default_contact_icon);
            }
        }
        String inviterNameView = inviterName;
        // Names longer than 5 characters are cut: "Alexander" becomes "Alexa...", while "Maria"
        // stays as it is.
        if (inviterNameView.length() > 5) {
            inviterNameView = inviterNameView.substring(0, 5) + "...";
        }

        remoteViews.setTextViewText(R.id.tv_chatroom_roomname, "" + roomInfo.roomName);
        remoteViews.setTextViewText(R.id.tv_chatroom_invite_suggest, inviterNameView
                + context.getString(R.string.chat_room_invite_you_to_room_notification));

        // 这里是通知的icon
        remoteViews.setImageViewResource(R.id.iv_notification_label, R.drawable.notification_icon);

        // The first showing records the time and prints it as HH:mm. Later refreshes hide that
        // text and show a running chronometer from the same moment instead.
        if (notifyTime == 0) {
            notifyTime = System.currentTimeMillis();
            Date date = new Date(notifyTime);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            remoteViews.setTextViewText(R.id.tv_part_time, sdf.format(date));
        } else {
            remoteViews.setViewVisibility(R.id.tv_part_time, View.GONE);
            remoteViews.setViewVisibility(R.id.chronometer, View.VISIBLE);
            // Converts wall time to the chronometer's elapsedRealtime base: notifyTime plus
            // (elapsed minus now). An invitation 60 s old gives a base 60000 ms before now, so it
            // shows 01:00.
            remoteViews.setLong(R.id.chronometer, "setBase",
                    notifyTime + (SystemClock.elapsedRealtime() - System.currentTimeMillis()));
            remoteViews.setBoolean(R.id.chronometer, "setStarted", true);
        }

        // 这里是直播间房间主人头像
        if (bitmap != null && !bitmap.isRecycled()) {
            remoteViews.setBitmap(R.id.iv_chatroom_in_icon, "setImageBitmap", bitmap);
        }
        remoteViews.setViewVisibility(R.id.chatroom_action_layout, View.VISIBLE);
        remoteViews.setImageViewResource(R.id.iv_chatroom_accept,
                R.drawable.drawable_slide_call_accept_normal);

        // launch chatroom activity
        Intent launch = new Intent(context, ChatRoomActivity.class);
        Bundle extras = new Bundle();
        extras.putParcelable("room_info", roomInfo);
        // Tells the room screen whether the inviter is the room owner.
        extras.putBoolean("is_ow_in_room", inviterUid == roomInfo.ownerUid);
        extras.putBoolean("need_login_room", true);
        extras.putInt("invite_timestamp", inviterTs);
        launch.putExtras(extras);
        launch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launch.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent launchAction = PendingIntent
                .getActivity(context, 1, launch, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_chatroom_accept, launchAction);

        // reject
        remoteViews.setImageViewResource(R.id.iv_chatroom_reject,
                R.drawable.drawable_slide_call_rejust_normal);
        // The action string matches the filter in registerNotifyReceiver, which is how the reject
        // button reaches this process.
        Intent reject = new Intent("com.yy.iheima.ipcoutlets.notificationbr.chatroom_invite_reject");
        remoteViews.setOnClickPendingIntent(R.id.iv_chatroom_reject,
                PendingIntent.getBroadcast(context, 0, reject, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Set by call establishment and setInGroup, and cleared when the call ends.
     */
    public boolean isGroupJoined() {
        return groupJoined;
    }

    /** Whether the user is a member of the group the room belongs to (a group room). */
    public void setInGroup(boolean inGroup) {
        groupJoined = inGroup;
    }

    public void sendMessage(String message) {
        GroupController.getInstance(context).sendMessage(message);
    }

    public void startSpeaking() {
        GroupController.getInstance(context).startSpeaking();
    }

    public void resumeMedia() {
        GroupController.getInstance(context).resumeMedia();
    }

    public void pauseMedia() {
        GroupController.getInstance(context).pauseMedia();
    }

    public void setKaraokeListener(KaraokePlayerStatusListener listener) {
        GroupController.getInstance(context).setKaraokeListener(listener);
    }

    public long getMediaPosition() {
        return GroupController.getInstance(context).getMediaPosition();
    }

    public long getMediaDuration() {
        return GroupController.getInstance(context).getMediaDuration();
    }

    public int getMediaVolume() {
        return GroupController.getInstance(context).getMediaVolume();
    }

    public void setPlayMode(int mode) {
        GroupController.getInstance(context).setPlayMode(mode);
    }

    public int getMediaLevel() {
        return GroupController.getInstance(context).getMediaLevel();
    }

    public void setVolume(int volume){
        GroupController.getInstance(context).setVolume(volume);
    }

    /**
     * Updates the local flag and the media layer only; startKaraokeMode can also push the change
     * to the server.
     */
    public void setKaraokeMode(boolean isKaraoke) {
        BaseLogger.info(TAG, "enableKaraokeMode : karaoke = " + isKaraoke);
        musicMode = isKaraoke;
        GroupController.getInstance(context).setKaraokeMode(isKaraoke);
    }

    public boolean isMediaPlaying() {
        return GroupController.getInstance(context).isMediaPlaying();
    }

    /**
     * Starts karaoke locally and, when needSync is set and roomId is not 0, writes attribute 5 as
     * "1" or "0" on the server. onChatRoomAttrChanged reads that same attribute back. A
     * service-unbound error is only printed, after the local change has been made.
     */
    public void startKaraokeMode(boolean isKaraoke, boolean needSync, long roomId) {
        BaseLogger.info(TAG, "startKaraokeModel : karaoke = " + isKaraoke + ", notifyServer = "
                + needSync + ", roomId = " + roomId);

        GroupController.getInstance(context).startKaraokeMode(isKaraoke);
        musicMode = isKaraoke;

        try {
            if (needSync && roomId != 0) {
                BaseLogger.error(TAG, "startKaraokeModel : karaoke = " + isKaraoke + ", notifyServer = "
                        + needSync + ", roomId = " + roomId);

                // attribute 5 is the karaoke flag
                GroupLet.modifyRoomAttr(roomId, 5,
                        isKaraoke ? "1" : "0");
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

    }

    /** Whether the current room is in music mode (set at login and by the room's attribute 5). */
    public boolean isMusicMode() {
        return roomInfo != null && musicMode;
    }

    public boolean isMediaPaused() {
        return GroupController.getInstance(context).isMediaPaused();
    }

    @Override
    public void onLeaveMediaGroupRes(long roomId) {
        BaseLogger.info(TAG, "onLeaveMediaGroupRes()");
        synchronized (chatRoomListeners) {
            for (ChatRoomListener listener : chatRoomListeners) {
                listener.onLeaveMediaGroupRes(roomId);
            }
        }
    }

    public void showNotification(int type, Notification notification) {
        GroupController.getInstance(context).showNotification(type, notification);
    }

    /**
     * Records the consult event and posts countDownTask at once; cancelRandomCallback removes it
     * again.
     */
    @Override
    public void onRandomGroupConsultOwner(long gid, int uid) {
        BaseLogger.info(TAG, "onRandomGroupConsultOwner() g:" + gid + " r:" + uid);
        consultGid = gid;
        consultRid = uid;
        consultTime = System.currentTimeMillis();
        mainHandler.post(countDownTask);
    }

    public void cancelRandomCallback() {
        mainHandler.removeCallbacks(countDownTask);
    }

    @Override
    public void onNotifyRandomGroupConsultOwner(long gid, int uid, Map<Integer, Short> micStatus) {
        BaseLogger.info(TAG, "onNotifyRandomGroupConsultOwner()");
        synchronized (chatRoomListeners) {
            for (ChatRoomListener listener : chatRoomListeners) {
                listener.onNotifyRandomGroupConsultOwner(gid, uid, micStatus);
            }
        }
    }

    @Override
    public void onNotifyPlayDiceResult(long gid, int group, Map<Integer, Short> seats, byte result) {
        BaseLogger.info(TAG, "onNotifyPlayDiceResult gid:" + gid);
        synchronized (chatRoomListeners) {
            for (ChatRoomListener listener : chatRoomListeners) {
                listener.onNotifyPlayDiceResult(gid, group, seats, result);
            }
        }
    }

    @Override
    public void onGiveGiftNotificationResult(int seqId, int giftId, int status, int allowCount,
            long rmTimestamp, long ts) {
        BaseLogger.info(TAG, "OnGiveGiftNotificationResult()");
        synchronized (chatRoomListeners) {
            for (ChatRoomListener listener : chatRoomListeners) {
                listener.onGiveGiftNotificationResult(seqId, giftId, status, allowCount, rmTimestamp, ts);
            }
        }
    }

    private boolean randomJoined;
    /**
     * Marks the random room as joined. When isNeedNotify is set, it adopts the controller's room
     * as the current room before the listeners are told, so their handlers already see it through
     * getRoomInfo.
     */
    @Override
    public void onJoinRandomRoom(boolean isNeedNotify, long roomId, int uid) {
        BaseLogger.info(TAG, "onJoinRandomRoom()");
        randomJoined = true;
        // The random room joined is the user's room now (its login and logout read it).
        if (isNeedNotify) {
            setRoomInfo(getControllerRoomInfo());
        }
        synchronized (chatRoomListeners) {
            for (ChatRoomListener listener : chatRoomListeners) {
                listener.onJoinRandomRoom(isNeedNotify, roomId, uid);
            }
        }
    }

    @Override
    public void onTopicNotFound(int seq) {
        BaseLogger.info(TAG, "onTopicNotFound()");
        synchronized (chatRoomListeners) {
            for (ChatRoomListener listener : chatRoomListeners) {
                listener.onTopicNotFound(seq);
            }
        }
    }

    /**
     * After the listeners, a new owner of the current type-4 room triggers the owner mic check,
     * which reopens the owner's disabled seat if this user is the owner.
     */
    @Override
    public void handleNotifyRandomRoomOwner(long groupId, int ownerUid, int type) {
        BaseLogger.info(TAG, "handleNotifyRandomRoomOwner()");
        synchronized (chatRoomListeners) {
            for (ChatRoomListener listener : chatRoomListeners) {
                listener.handleNotifyRandomRoomOwner(groupId, ownerUid, type);
            }
        }

        if (getRandomRoomType() == 4) {
            RoomInfo info = GroupController.getInstance(MyApplication.getContext()).getRoomInfo();
            if (info != null && groupId == info.roomId) {
                // when owner updated, we will check the owner`s status,
                // if owner mic status is disable, then enable it.
                ensureRandomRoomOwnerMic();
            }
        }
    }

    @Override
    public void handleNotifyRandomRoomTopic(long groupId, String topic) {
        BaseLogger.info(TAG, "handleNotifyRandomRoomTopic()");
        synchronized (chatRoomListeners) {
            for (ChatRoomListener listener : chatRoomListeners) {
                listener.handleNotifyRandomRoomTopic(groupId, topic);
            }
        }
    }

    @Override
    public void onNotifyRandomRoomNotice(int op, List<String> notices) {
        BaseLogger.info(TAG, "onNotifyRandomRoomNotice()");
        synchronized (chatRoomListeners) {
            for (ChatRoomListener listener : chatRoomListeners) {
                listener.onNotifyRandomRoomNotice(op, notices);
            }
        }
    }

    @Override
    public void onRandomRoomUserInviteGroupOpNotify(long roomId, int uid, int ts, byte inviteType) {
        BaseLogger.info(TAG, "onRandomRoomUserInviteGroupOpNotify()");
        synchronized (chatRoomListeners) {
            for (ChatRoomListener listener : chatRoomListeners) {
                listener.onRandomRoomUserInviteGroupOpNotify(roomId, uid, ts, inviteType);
            }
        }
    }

    /**
     * Ignored, without dispatch, unless it is for the current room. Only a change to this user's
     * own uid updates textChatForbidden. If the uid cannot be read, 0 is compared instead.
     */
    @Override
    public void onNotifyTextChatForbid(long roomId, int uid, boolean isAdd) {
        if (roomInfo == null || roomInfo.roomId != roomId) {
            BaseLogger.warn(TAG, "onNotifyTextChatForbid but gid not match:" + roomId + ",curRoom:"
                    + roomInfo);
            return;
        }

        BaseLogger.info(TAG, "onNotifyTextChatForbid:" + uid);
        int myUid = 0;
        try {
            myUid = ConfigOutlet.getChannel();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (uid == myUid) {
            textChatForbidden = isAdd;
        }

        synchronized (chatRoomListeners) {
            for (ChatRoomListener listener : chatRoomListeners) {
                listener.onNotifyTextChatForbid(roomId, uid, isAdd);
            }
        }
    }

    public void setSkipKickNotice(boolean isKick) {
        skipKickNotice = isKick;
    }

    public boolean isSkipKickNotice() {
        return skipKickNotice;
    }

    /**
     * Asks for the room's gifts, with 1 as the third argument and 1 or 0 for a first entry into
     * the random room; a service-unbound error is only printed.
     */
    final void performRequestRoomGift(long roomId) {
        BaseLogger.info(TAG, "performRequestRoomGift room_id=" + roomId + "mIsFirstTimeEnterRandomRoom"
                + firstTimeEnter);
        try {
            GameAndGiftHelper.requestRoomGift(roomId, 1, firstTimeEnter ? 1 : 0,
                    new RoomGiftCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registered only by a random-room login and removed by both logouts. Status 0 marks a drop.
     * Status 2 reconnects a type-4 room only when a drop came before it, so repeated connect
     * events cause one reconnect. Any other status is ignored.
     */
    @Override
    public void onLinkdConnStat(int status) {
        // 0: linkd disconnected, 2: linkd connected
        if (status == 0) {
            BaseLogger.info(TAG, "GroupCall onLinkdConnStat disconnected");
            linkdDisconnected = true;
        } else if (status == 2) {
            if (linkdDisconnected) {
                BaseLogger.info(TAG, "GroupCall onLinkdConnStat connected");
                if (getRandomRoomType() == 4) {
                    BaseLogger.info(TAG, "GroupCall onLinkdConnStat autoLoginInSideChatroom");
                    CallManager.getInstance(MyApplication.getContext()).loginInsideChatRoom();
                }
            } else {
                BaseLogger.info(TAG, "GroupCall onLinkdConnStat connected duplicated");
            }
            // Cleared after every connect, so only the next drop can arm another reconnect.
            linkdDisconnected = false;
        }
    }

}
