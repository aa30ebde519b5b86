/*
 * Connects the SDK group call and chat-room callbacks to the app's screens and keeps the local
 * room state they depend on. One instance is created lazily and registers itself with the SDK
 * group call when it is built. Most callbacks then pass the event, under that list's own lock, to
 * call listeners, room listeners or both. Some callbacks first update roomInfo, the owner-leave
 * and special-room timers, the music-service binding or the invite state. Outgoing requests such
 * as join, leave, mic, seat and media control are mostly one-line calls to the GroupController
 * singleton or GroupOutlet. Delayed work goes through one main-looper Handler using fixed Runnable
 * fields, and logoutRoomWithNotify is where room fields are reset and room timers removed.
 */
package sg.bigo.xhalo.iheima.chat.call;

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
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.lorlator.mobile.mediasdk.YYMediaApi.KaraokePlayerStatusListener;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomActivity;
import sg.bigo.xhalo.iheima.chatroom.data.RandomChatRoomModel;
import sg.bigo.xhalo.iheima.community.SnsPrefs;
import sg.bigo.xhalo.iheima.gift.GiftManager;
import sg.bigo.xhalo.iheima.ipcoutlets.NotifiCationBr;
import sg.bigo.xhalo.iheima.musicplayer.MusicServiceHelper;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.iheima.content.ChatRoomDb;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.module.chatroom.callback.ChatRoomRpc;
import sg.bigo.drarimex.sdk.module.group.GroupController;
import sg.bigo.drarimex.sdk.module.group.call.InternalGroupCall;
import sg.bigo.drarimex.sdk.outlet.Group;
import sg.bigo.drarimex.sdk.outlet.GroupCall;
import sg.bigo.drarimex.sdk.outlet.GroupOutlet;
import sg.bigo.drarimex.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.drarimex.sdk.protocol.chatroom.SpecialRoomInfo;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.GiveGiftNotification;
import sg.bigo.drarimex.sdk.service.NotifyUtil;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.NetworkUtil;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

/**
 * Process-wide hub that receives every outlet GroupCallListener event from the group call and fans it out
 * to two listener lists: call-level GroupCallListeners (of this package) and room-level ChatRoomListeners. Room
 * and mic state, invitation notifications and delayed room tasks also live here, so state reset on
 * logout must cover all of them.
 */
public class GroupCallManager implements sg.bigo.drarimex.sdk.outlet.GroupCallListener {
    /**
     * Created on the first getInstance call and never cleared here. hasInstance reads it without
     * creating it.
     */
    private static GroupCallManager instance = null;
    /**
     * Fetched once from GroupController in the constructor, and this object is registered on it as
     * the outlet listener.
     */
    private final GroupCall groupCall;
    /**
     * Plays the ring and vibration. startInviteTimeout starts ringing, and the call-state
     * callbacks, leaveGroupCall and cancelInviteTimeout stop it.
     */
    private CallRingtonePlayer callNotifier;
    /**
     * Call-level listeners. Every read and write synchronizes on this list. New entries go to
     * index 0, so the most recently added listener is notified first.
     */
    private final List<GroupCallListener> callListeners = new ArrayList();
    /**
     * Room-level listeners, package-private so tasks in this package can reach them. The same lock
     * rule applies. The permission dispatch in onFlagsChanged may remove entries while iterating.
     */
    final List<ChatRoomListener> roomListeners = new ArrayList();
    /**
     * Not synchronized, and addAdminUid does not check for duplicates. It is emptied on every room
     * logout.
     */
    private List<Integer> adminUids = new ArrayList();
    Context appContext;
    /**
     * Null while not in a room. setRoomInfo also tells GroupOutlet which room id is current, and
     * onNameMapUpdated and onMicChanged change its fields in place.
     */
    RoomInfo roomInfo;
    /**
     * Every delayed task is posted here, so it runs on the main thread whichever thread delivered
     * the SDK callback.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean karaokeEnabled = false;
    private boolean ownerOnline = false;
    private int seatIndex = 0;
    int notifyState = -1;
    private Bitmap avatarBitmap;
    private NotifiCationBr inviteReceiver;
    /**
     * Zero means no invitation time has been recorded. buildInvitationViews sets it on first
     * build, and only clearInvitationNotification(true) resets it.
     */
    private long inviteStartTime;
    /**
     * Set in onFlagsChanged from the stored hint counter: true for the first three entries of the
     * room-type-4 branch, false after that.
     */
    private boolean firstTipShown = false;
    boolean inviteHandled = false;
    /**
     * Reset to true on logout. swapDefaultMicOn replaces it and returns the old value.
     */
    private boolean defaultMicOn = true;
    /**
     * The Runnables here are built once and bound to this instance. Handler.removeCallbacks
     * matches by instance, so replacing one of these fields while it is posted would leave the old
     * one uncancellable.
     */
    Runnable consultOwnerTask = new CampaignCountDownTask(this);
    private Runnable pullGroupInfoTask = new MarkAndNotifyTask(this);
    Runnable requestGiftTask = new RequestGiftTask(this);
    private Runnable inviteTimeoutTask = new CallbackTask(this);
    private boolean invitationShowing = false;
    private Runnable ownerLeaveTask = new StartTimerTask(this);
    Runnable specialRoomCloseTask = new LeaveRoomTask(this);
    /**
     * Written only when roomInfo goes from a room to null. refreshRoomUserCount reads it for two
     * seconds afterwards.
     */
    private RoomSnapshot lastRoomSnapshot;
    private boolean randomRoomPending = false;
    private long callStartTime;
    private int groupMemberUid;
    /**
     * True while ownerLeaveTask is pending from updateOwnerInRoom, which stops repeated member
     * events from restarting the 50-second timer. Cleared by cancelOwnerLeaveTimer and by
     * loginChatRoom.
     */
    @Deprecated
    boolean ownerLeaveTiming;
    /**
     * Set by startInviteTimeout and cleared by cancelInviteTimeout. onFlagsChanged calls onDismiss
     * on it before clearing it.
     */
    NotifiCationBr.ReceiverCallback pendingCallback;
    /**
     * Read by onRoleChanged. When it is true, the next matching kick event skips the logout and
     * resets the flag instead.
     */
    boolean kicked;
    /**
     * These three values are stored by onRandomGroupConsultOwner just before consultOwnerTask is
     * posted.
     */
    long randomGroupId;
    int randomConsultRound;
    long randomConsultTime;
    /**
     * True from onCallConnecting until onCallRinging.
     */
    private boolean groupCallActive;
    /**
     * Non-null only while bound to the music service. acquireMusicPlayer sets it and
     * releaseMusicPlayer clears it.
     */
    private MusicServiceHelper.ServiceToken musicPlayerHandle;
    String specialRoomNotice;
    boolean firstTimeEnterRandomRoom;
    boolean joinedRandomRoom;

    /**
     * Records the room id and user count of the room just left, and the wall-clock time of
     * leaving, for the short correction window in refreshRoomUserCount.
     */
    static class RoomSnapshot {
        long roomId;
        int userCount;
        long timestamp;
    }

    /**
     * Keeps the application context so the long-lived singleton never holds on to a passed
     * Activity. It registers as the group call listener right away, so events arrive from the
     * first getInstance call on.
     */
    private GroupCallManager(Context context) {
        this.appContext = context.getApplicationContext();
        this.callNotifier = new CallRingtonePlayer(this.appContext);
        this.groupCall = GroupController.getInstance(this.appContext).getGroupCall();
        this.groupCall.registerListener(this);
    }

    /**
     * Lets callers check for the singleton without creating it or registering the SDK listener.
     */
    public static boolean hasInstance() {
        return instance != null;
    }

    /**
     * Only the context from the first call is used. Later calls return the same instance and
     * ignore their argument.
     */
    public static synchronized GroupCallManager getInstance(Context context) {
        GroupCallManager groupCallManager2;
        synchronized (GroupCallManager.class) {
            if (instance == null) {
                instance = new GroupCallManager(context);
            }
            groupCallManager2 = instance;
        }
        return groupCallManager2;
    }

    /**
     * Adding a listener that is already present does nothing. Otherwise it goes to the front of
     * the list.
     */
    public void addCallListener(GroupCallListener listener) {
        synchronized (this.callListeners) {
            if (this.callListeners.indexOf(listener) < 0) {
                this.callListeners.add(0, listener);
            }
        }
    }

    public void removeCallListener(GroupCallListener listener) {
        synchronized (this.callListeners) {
            this.callListeners.remove(listener);
        }
    }

    /** Room-level listeners are kept in the room list, as with addRoomListener. */
    public void addCallListener(ChatRoomListener listener) {
        addRoomListener(listener);
    }

    /**
     * Removes at once under the list lock. removeRoomListenerAsync defers the work to a worker
     * thread instead.
     */
    public void removeCallListener(ChatRoomListener listener) {
        synchronized (this.roomListeners) {
            this.roomListeners.remove(listener);
        }
    }

    public void setOwnerOnline(boolean online) {
        this.ownerOnline = online;
    }

    public boolean isOwnerOnline() {
        return this.ownerOnline;
    }

    /**
     * Reset to 0 by logoutRoomWithNotify.
     */
    public void setSeatIndex(int index) {
        this.seatIndex = index;
    }

    public void setKaraokeEnabled(boolean enabled) {
        this.karaokeEnabled = enabled;
    }

    public boolean isKaraokeEnabled() {
        return this.karaokeEnabled;
    }

    public RoomInfo getRoomInfo() {
        return this.roomInfo;
    }

    public long getCallStartTime() {
        return this.callStartTime;
    }

    /**
     * Returns the previous value. For example, with the default true, swapDefaultMicOn(false)
     * returns true and leaves false stored.
     */
    public boolean swapDefaultMicOn(boolean enable) {
        boolean lastValue = this.defaultMicOn;
        this.defaultMicOn = enable;
        return lastValue;
    }

    /**
     * Takes a snapshot only on the change from a room to none, so a repeated null call keeps the
     * first snapshot. It then tells GroupOutlet the current room id, or 0 with no room, and
     * destroys RandomChatRoomModel when clearing. A YYServiceUnboundException is printed and not
     * rethrown, and the field has already changed by then.
     */
    public void setRoomInfo(RoomInfo info) {
        if (info == null && this.roomInfo != null) {
            RoomSnapshot snapshot = new RoomSnapshot();
            snapshot.roomId = this.roomInfo.roomId;
            snapshot.userCount = this.roomInfo.userCount;
            snapshot.timestamp = System.currentTimeMillis();
            this.lastRoomSnapshot = snapshot;
        }
        this.roomInfo = info;
        if (this.roomInfo == null) {
            RandomChatRoomModel.destroy();
            try {
                GroupOutlet.acceptGroupInvite(0L);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        } else {
            try {
                GroupOutlet.acceptGroupInvite(this.roomInfo.roomId);
            } catch (YYServiceUnboundException e2) {
                e2.printStackTrace();
            }
        }
    }

    // A room list fetched within 2 seconds of leaving may still count this user in the left room.
    public void refreshRoomUserCount(List<RoomInfo> list) {
        // Changes the list in place and touches only the first entry whose id matches the
        // snapshot. Example: snapshot taken at t=1000 with userCount 5. A list arriving at t=2500
        // that shows the room at 5 is lowered to 4. At t=3100, or if the list shows 6, nothing
        // changes. A count of 0 is never lowered, and a snapshot time later than now (clock set
        // back) is also ignored.
        if (this.lastRoomSnapshot != null && list != null && !list.isEmpty()) {
            long now = System.currentTimeMillis();
            if (this.lastRoomSnapshot.timestamp <= now && this.lastRoomSnapshot.timestamp + 2000 >= now) {
                Iterator<RoomInfo> it = list.iterator();
                while (true) {
                    if (it.hasNext()) {
                        RoomInfo info = it.next();
                        if (info.roomId == this.lastRoomSnapshot.roomId) {
                            if (info.userCount == this.lastRoomSnapshot.userCount && info.userCount > 0) {
                                info.userCount--;
                                return;
                            }
                            return;
                        }
                    } else {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Admin ids are rebuilt by callers through clearAdminUids and addAdminUid. isAdminUid compares
     * values through Integer.equals.
     */
    public void clearAdminUids() {
        this.adminUids.clear();
    }

    public void addAdminUid(int uid) {
        this.adminUids.add(Integer.valueOf(uid));
    }

    public boolean isAdminUid(int uid) {
        return this.adminUids.contains(Integer.valueOf(uid));
    }

    /**
     * Does nothing except log a warning when the call has no context, for example before
     * connecting.
     */
    public void setSpeakerEnabled(boolean enable) {
        if (this.groupCall.getCallContext() == null) {
            AppLog.warn("GroupCallManager", "[GroupCallManager] enableAudioSpeaker fail for getAudioController is Null.");
        } else if (enable) {
            this.groupCall.getCallContext().enableSpeaker();
        } else {
            this.groupCall.getCallContext().disableSpeaker();
        }
    }

    /**
     * Returns 0 without a call context, and otherwise whatever the context's setAudioMode returns.
     */
    public int configureAudioMode(boolean enable, boolean setSpeaker) {
        if (this.groupCall.getCallContext() != null) {
            return this.groupCall.getCallContext().setAudioMode(enable, setSpeaker);
        }
        return 0;
    }

    /**
     * Any state other than GROUP_CALL_ST_END counts as alive, including states before the call
     * connects.
     */
    public boolean isGroupCallAlive() {
        return this.groupCall.getState() != GroupCall.GroupCallState.GROUP_CALL_ST_END;
    }

    /**
     * Returns false when there is no call context, so a caller cannot tell that apart from "not
     * muted".
     */
    public boolean isRecorderMuted() {
        if (this.groupCall.getCallContext() == null) {
            AppLog.warn("GroupCallManager", "[GroupCallManager] isRecorderMuted fail for getAudioController is Null.");
            return false;
        }
        return this.groupCall.getCallContext().isRecorderMuted();
    }

    /**
     * Asks the system AudioManager directly, so the answer reflects device routing even when no
     * call exists.
     */
    public boolean isSpeakerphoneOn2() {
        return ((AudioManager) this.appContext.getSystemService("audio")).isSpeakerphoneOn();
    }

    /**
     * Stops ring and vibration, then reports a NORMAL end to call listeners through
     * notifyGroupCallEnd.
     */
    public void leaveGroupCall() {
        this.callNotifier.stopRing();
        this.callNotifier.stopVibrate();
        this.groupCall.isActive();
        notifyGroupCallEnd(InternalGroupCall.GroupCallEnd.NORMAL.ordinal());
    }

    /**
     * Without a call context the request is only logged and then lost. It is not queued for later.
     */
    public void setMicMuted(boolean mute) {
        if (this.groupCall.getCallContext() == null) {
            AppLog.warn("GroupCallManager", "[GroupCallManager] muteAudio fail for getAudioController is Null.");
        } else if (mute) {
            this.groupCall.getCallContext().muteMic();
        } else {
            this.groupCall.getCallContext().unmuteMic();
        }
    }

    /**
     * Same null-context rule as setMicMuted, acting on the recorder instead of the mic.
     */
    public void setRecorderMuted(boolean mute) {
        if (this.groupCall.getCallContext() == null) {
            AppLog.warn("GroupCallManager", "[GroupCallManager] muteAudio fail for getAudioController is Null.");
        } else if (mute) {
            this.groupCall.getCallContext().muteRecorder();
        } else {
            this.groupCall.getCallContext().unmuteRecorder();
        }
    }

    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onCallUpdated(GroupCall call) {
    }

    /**
     * Tears down call-side state: it stops the alert and cancels notification 21009. If in a room,
     * it clears roomInfo, reports the end reason from the call's end info (0 when any part is
     * missing), and logs out of that room. Otherwise it reports NORMAL. In every case it then
     * unbinds the music service and marks the call inactive.
     */
    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onCallRinging(GroupCall call) {
        this.callNotifier.stopRing();
        this.callNotifier.stopVibrate();
        NotifyUtil.cancelNotification(this.appContext, 21009);
        RoomInfo info = getRoomInfo();
        // The local copy keeps the room id after roomInfo is cleared. logoutRoom's own
        // setRoomInfo(null) then finds roomInfo already null, so the snapshot taken here is not
        // overwritten.
        if (info != null) {
            setRoomInfo(null);
            int reason = call != null && call.getDetails() != null && call.getDetails().getEndInfo() != null ? call.getDetails().getEndInfo().reason : 0;
            notifyGroupCallEnd(reason);
            AppLog.info("GroupCallManager", "logout from room as linked is disconnected...");
            logoutRoom(info.roomId);
        } else {
            notifyGroupCallEnd(InternalGroupCall.GroupCallEnd.NORMAL.ordinal());
        }
        releaseMusicPlayer();
        this.groupCallActive = false;
        AppLog.info("GroupCallManager", "[GroupCallManager] onGroupCallEnd");
    }

    /**
     * Safe to call repeatedly, because the handle is nulled after unbinding.
     */
    private void releaseMusicPlayer() {
        if (this.musicPlayerHandle != null) {
            MusicServiceHelper.unbindFromService(this.musicPlayerHandle);
            this.musicPlayerHandle = null;
        }
    }

    /**
     * Binds the music service before notifying anyone. Call listeners get onGroupCallCreated
     * first, then room listeners get onGroupCallConnected.
     */
    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onCallConnecting(GroupCall call) {
        this.callNotifier.stopRing();
        this.callNotifier.stopVibrate();
        acquireMusicPlayer();
        this.groupCallActive = true;
        // Listeners are called while the lock is held and the live list is iterated. A listener
        // that adds or removes itself on the same list during this callback would break the loop;
        // removeRoomListenerAsync exists for the room list.
        synchronized (this.callListeners) {
            for (GroupCallListener listener : this.callListeners) {
                listener.onGroupCallCreated(call);
            }
        }
        synchronized (this.roomListeners) {
            for (ChatRoomListener listener2 : this.roomListeners) {
                listener2.onGroupCallConnected();
            }
        }
    }

    /**
     * Binds only when GroupController reports being in a chat room and the room mode is not 4.
     */
    private void acquireMusicPlayer() {
        if (GroupController.getInstance(this.appContext).isInChatRoom() && GroupController.getInstance(this.appContext).getRoomMode() != 4) {
            this.musicPlayerHandle = MusicServiceHelper.bindToService(this.appContext);
        }
    }

    /**
     * Forwards the call to both lists first. Then, if a member uid to watch is set, it checks
     * whether that uid is still among the call members and feeds the answer to updateOwnerInRoom.
     */
    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onCallEnded(GroupCall call) {
        synchronized (this.callListeners) {
            for (GroupCallListener listener : this.callListeners) {
                listener.onGroupCallEnded(call);
            }
        }
        synchronized (this.roomListeners) {
            for (ChatRoomListener listener2 : this.roomListeners) {
                listener2.onGroupCallChanged(call);
            }
        }
        // Example: watched uid 42 with members [7, 42] gives true and the owner timer is
        // cancelled. Members [7] give false and a 50-second owner-leave timer starts. A null or
        // empty member list skips the check entirely.
        if (this.groupMemberUid != 0 && call != null && call.getMembers() != null && call.getMembers().size() > 0) {
            List<Group.GroupMember> members = call.getMembers();
            boolean containUid = false;
            Iterator<Group.GroupMember> it = members.iterator();
            while (true) {
                if (it.hasNext()) {
                    if (it.next().uid == this.groupMemberUid) {
                        containUid = true;
                        break;
                    }
                } else {
                    break;
                }
            }
            AppLog.info("GroupCallManager", "groupCallManager onGroupCallMemberStateChange " + containUid + "  " + members);
            updateOwnerInRoom(containUid);
        }
    }

    /**
     * Only call listeners hear this event, as onGroupCallDismissed.
     */
    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onCallStateChanged(GroupCall call) {
        synchronized (this.callListeners) {
            for (GroupCallListener listener : this.callListeners) {
                listener.onGroupCallDismissed(call);
            }
        }
    }

    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onCallRemoved(GroupCall call) {
    }

    /**
     * Passes the call's member uid list to room listeners as onUsersRemoved. Nothing is sent when
     * the call or its list is null.
     */
    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onCallAdded(GroupCall call) {
        List<Integer> removedUids;
        if (call != null) {
            removedUids = call.getMemberUids();
        } else {
            removedUids = null;
        }
        if (removedUids != null) {
            synchronized (this.roomListeners) {
                for (ChatRoomListener listener : this.roomListeners) {
                    listener.onUsersRemoved(removedUids);
                }
            }
        }
    }

    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onMuteChanged(int seatIndex2) {
        synchronized (this.roomListeners) {
            for (ChatRoomListener listener : this.roomListeners) {
                listener.onSeatRemoved(seatIndex2);
            }
        }
    }

    /**
     * Copies the listeners under the lock and calls them after releasing it. A listener may then
     * add or remove itself during the callback without disturbing the iteration or holding the
     * lock while it runs.
     */
    public void notifyGroupCallEnd(int reason) {
        List<GroupCallListener> listeners = new ArrayList<>();
        synchronized (this.callListeners) {
            listeners.addAll(this.callListeners);
        }
        for (GroupCallListener listener : listeners) {
            listener.onGroupCallUpdated(this.groupCall, reason);
        }
    }

    /**
     * Null is ignored, and duplicates are rejected the same way addCallListener rejects them.
     */
    public void addRoomListener(ChatRoomListener listener) {
        if (listener != null) {
            synchronized (this.roomListeners) {
                if (this.roomListeners.indexOf(listener) < 0) {
                    this.roomListeners.add(0, listener);
                }
            }
        }
    }

    /**
     * Hands the removal to a RemoveListenerTask on the worker handler and returns before that task
     * runs.
     */
    public void removeRoomListenerAsync(ChatRoomListener listener) {
        ThreadHandlers.getWorkerHandler().post(new RemoveListenerTask(this, listener));
    }

    public void createChatroom(String name) {
        AppLog.info("GroupCallManager", "[GroupCallManager] createChatroom");
        GroupController.getInstance(this.appContext).setAudioEffect(name);
    }

    /**
     * Forwards the three values unchanged to GroupController.userMicOperate.
     */
    public void micUserOperate(int roomId, int seatNum, int userId) {
        AppLog.info("GroupCallManager", "[GroupCallManager] userMicOperate seatNum" + roomId + "op" + seatNum + "inviteeUid" + userId);
        GroupController.getInstance(this.appContext).userMicOperate(roomId, seatNum, userId);
    }

    /**
     * Resets the owner-leave flag and the watched member uid before joining, so state from an
     * earlier room cannot start or cancel timers in the new one. ownerUid is only logged.
     */
    public void loginChatRoom(int ownerUid, boolean kickAuth, long micCount, String auth, byte flag, int seatCount) {
        AppLog.info("GroupCallManager", "[GroupCallManager] loginChatroom " + ownerUid);
        this.ownerLeaveTiming = false;
        this.groupMemberUid = 0;
        GroupController.getInstance(this.appContext).joinChatRoom(kickAuth, micCount, auth, flag, seatCount);
        HiidoSDK.getInstance().reportTimesEvent(HiidoConstants.uid, "yy_room_EnterRoom", null, null);
    }

    public void loginInsideChatRoom() {
        AppLog.info("GroupCallManager", "[GroupCallManager] loginInSideChatroom");
        GroupController.getInstance(this.appContext).rejoinCall();
    }

    public void logoutRoom(long roomId) {
        logoutRoomWithNotify(roomId, true);
    }

    /**
     * The first argument is used as the room id. Order: release seat 0, clear roomInfo (taking the
     * snapshot), ask GroupController to leave, then reset admins, karaoke, owner, mic and seat
     * fields. Finally it removes the group-info and gift tasks plus the owner-leave and
     * special-room-close tasks. consultOwnerTask and inviteTimeoutTask are left as they are.
     */
    public void logoutRoomWithNotify(long micCount, boolean needNotifyOut) {
        AppLog.info("GroupCallManager", "[GroupCallManager] logout room logoutChatroom needNotifyOut(" + needNotifyOut + ")");
        releaseMicSeat(micCount, 0);
        setRoomInfo(null);
        GroupController.getInstance(this.appContext).leaveChatRoom(micCount, needNotifyOut);
        clearAdminUids();
        this.karaokeEnabled = false;
        this.ownerOnline = false;
        this.defaultMicOn = true;
        this.seatIndex = 0;
        this.mainHandler.removeCallbacks(this.pullGroupInfoTask);
        this.mainHandler.removeCallbacks(this.requestGiftTask);
        cancelOwnerLeaveTimer();
        HiidoSDK.getInstance().reportTimesEvent(HiidoConstants.uid, "yy_room_ExitRoom", null, null);
    }

    /**
     * Forwards the room id to GroupController.closeChatRoom.
     */
    public void fetchMicStatus(long roomId) {
        AppLog.info("GroupCallManager", "[GroupCallManager] getChatRoomMicStatus");
        GroupController.getInstance(this.appContext).closeChatRoom(roomId);
    }

    public void modifyChatRoomAttr(long roomId, int key, String value) {
        AppLog.info("GroupCallManager", "[GroupCallManager] modifyChatRoomAttr");
        GroupController.getInstance(this.appContext).setRoomAttr(roomId, key, value);
    }

    /**
     * These request wrappers each forward their arguments unchanged to the single GroupController
     * method named in the body.
     */
    public void requestMicSeat(long roomId, int memberRole) {
        GroupController.getInstance(this.appContext).setRoomMode(roomId, memberRole);
    }

    public void releaseMicSeat(long roomId, int index) {
        GroupController.getInstance(this.appContext).setSeatState(roomId, index);
    }

    /**
     * Clears the watched member uid before the pre-join request, as loginChatRoom does.
     */
    public void joinChatRoom(long roomId, String captcha, byte role, int index) {
        this.groupMemberUid = 0;
        GroupController.getInstance(this.appContext).preJoinChatRoom(roomId, captcha, role, index);
    }

    public void pullMediaGroupInfo(long grpid) {
        AppLog.info("GroupCallManager", "[GroupCallManager] pullMediaGroupInfo");
        GroupController.getInstance(this.appContext).queryGroupInfo(grpid);
    }

    public void setRoomMode(long micCount, int memberRole) {
        GroupController.getInstance(this.appContext).setMemberRole(micCount, memberRole);
    }

    public void changeRoomSetting(int uid, long op) {
        GroupController.getInstance(this.appContext).sendGroupOp(uid, op);
    }

    public void updateRoomAdmins(int op, long roomId, List<Integer> addedUids, List<Integer> removedUids) {
        GroupController.getInstance(this.appContext).sendMembersUpdate(op, roomId, addedUids, removedUids);
    }

    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onValueChanged(long micIndex, byte state, int uid) {
        synchronized (this.roomListeners) {
            for (ChatRoomListener listener : this.roomListeners) {
                listener.onUserFlagWithCountChanged(micIndex, state, uid);
            }
        }
    }

    /**
     * Removing first keeps at most one gift request pending. Example: second=3 posts the task 3000
     * ms later, and 0 or a negative value runs it on the next loop pass. The milliseconds are
     * computed in int, so values up to 2,147,483 seconds fit.
     */
    public void scheduleRequestGift(int second) {
        AppLog.info("GroupCallManager", "setRequestGiftTask second :" + second);
        this.mainHandler.removeCallbacks(this.requestGiftTask);
        this.mainHandler.postDelayed(this.requestGiftTask, (long) (second * 1000));
    }

    /**
     * Scope 0 records the start time and sets karaoke from memberRole 1. For room type 4 it also
     * schedules a group-info pull in 10 s and, while login is pending, a gift request right away;
     * other types pass processed to updateOwnerInRoom. Any other scope zeroes the start time. Call
     * listeners are then told, room listeners are asked, and any pending invitation is dismissed,
     * cleared and cancelled.
     */
    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onFlagsChanged(byte scope, boolean processed, byte roomType, boolean show, byte memberRole) {
        if (scope == 0) {
            this.callStartTime = System.currentTimeMillis();
            setKaraokeMode(memberRole == 1);
            if (roomType == 4) {
                this.mainHandler.postDelayed(this.pullGroupInfoTask, 10000);
                if (GroupController.getInstance(this.appContext).isLoginPending()) {
                    this.firstTimeEnterRandomRoom = true;
                    this.mainHandler.post(this.requestGiftTask);
                }
                // Example: a stored count of 0, 1 or 2 shows the tip and stores one more. Once the
                // stored count reaches 3, the tip stays off.
                int times = SnsPrefs.getRandomRoomHintTimes();
                if (times < 3) {
                    this.firstTipShown = true;
                    SnsPrefs.setRandomRoomHintTimes(times + 1);
                } else {
                    this.firstTipShown = false;
                }
            } else {
                updateOwnerInRoom(processed);
            }
        } else {
            this.callStartTime = 0;
        }
        synchronized (this.callListeners) {
            for (GroupCallListener listener : this.callListeners) {
                listener.onGroupCallPermissions(scope, processed, roomType, show, memberRole);
            }
        }
        synchronized (this.roomListeners) {
            // Listeners that return true are done and get dropped.
            Iterator<ChatRoomListener> iter = this.roomListeners.iterator();
            while (iter.hasNext()) {
                if (iter.next().checkRoomPermissions(scope, processed, roomType, show, memberRole)) {
                    iter.remove();
                }
            }
        }
        // onDismiss must run before cancelInviteTimeout, because that call nulls the callback.
        if (this.pendingCallback != null) {
            this.pendingCallback.onDismiss();
        }
        // Passing true also forgets the invitation start time, so a later invitation starts fresh
        // with a wall-clock label.
        clearInvitationNotification(true);
        cancelInviteTimeout();
    }

    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onByteChanged(long micIndex, byte state) {
        synchronized (this.roomListeners) {
            for (ChatRoomListener listener : this.roomListeners) {
                listener.onUserFlagChanged(micIndex, state);
            }
        }
    }

    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onMicMapUpdated(long micIndex, byte state, Map<Short, MicUserStatus> map) {
        synchronized (this.roomListeners) {
            for (ChatRoomListener listener : this.roomListeners) {
                listener.onMicStatusMapChanged(micIndex, state, map);
            }
        }
    }

    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onIntsReceived(long micIndex, byte state, int[] uids) {
        synchronized (this.roomListeners) {
            for (ChatRoomListener listener : this.roomListeners) {
                listener.onMicIdsReceived(micIndex, state, uids);
            }
        }
    }

    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onNamedMapUpdated(long micIndex, byte state, Map<Short, String> names, long extra) {
        synchronized (this.roomListeners) {
            for (ChatRoomListener listener : this.roomListeners) {
                listener.onMicNamesReceived(micIndex, state, names, extra);
            }
        }
    }

    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onStatusChanged(long micIndex, byte state) {
        synchronized (this.roomListeners) {
            for (ChatRoomListener listener : this.roomListeners) {
                listener.onRoomFlagsChanged(micIndex, state);
            }
        }
    }

    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onPresenceChanged(long micIndex, byte state) {
        synchronized (this.roomListeners) {
            for (ChatRoomListener listener : this.roomListeners) {
                listener.onMicStateByteChanged(micIndex, state);
            }
        }
    }

    /**
     * Works on a copy taken under the lock, as notifyGroupCallEnd does, so listeners are called
     * without the lock held.
     */
    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onMicMapsChanged(long micIndex, Map<Short, MicUserStatus> inflowOutflow, Map<Short, MicUserStatus> online, long extra, int serverTime) {
        List<ChatRoomListener> listeners;
        synchronized (this.roomListeners) {
            listeners = new ArrayList<>(this.roomListeners);
        }
        for (ChatRoomListener listener : listeners) {
            listener.onMicUsersDiffChanged(micIndex, inflowOutflow, online, extra, serverTime);
        }
    }

    /**
     * Handles a per-user event for a room. When uid equals ConfigServiceProxy.getRegionCode() and
     * the room matches, it cancels notification 21009 and broadcasts a kick-off intent with the
     * room name and kicked flag. It may also post a group message and log out. Every room listener
     * is then asked through checkUserInRoom. For other uids the listeners' answers are ignored.
     */
    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onRoleChanged(long micIndex, int uid) {
        try {
            boolean processed = false;
            int mode = GroupController.getInstance(AppContext.getContext()).getRoomMode();
            AppLog.debug("GroupCallManager", "onUserKickedNotify roomId:" + micIndex + ", uid:" + uid + ", type:" + mode);
            if (uid == ConfigServiceProxy.getRegionCode()) {
                if (this.roomInfo == null || this.roomInfo.roomId != micIndex) {
                    AppLog.debug("GroupCallManager", "not match room info " + this.roomInfo);
                } else {
                    NotifyUtil.cancelNotification(this.appContext, 21009);
                    Intent kickOffRoomIntent = new Intent("sg.bigo.xhalo.weihui.action.KICKOFF_FROM_ROOM");
                    kickOffRoomIntent.putExtra("kickoff_from_room_name", this.roomInfo.roomName);
                    kickOffRoomIntent.putExtra("kickoff_from_room_type", this.kicked);
                    String kickOffNoticeTxt = this.appContext.getString(R.string.xhalo_chat_room_onkicked_tips, this.roomInfo.roomName);
                    String ownerName = null;
                    // The owner's display name comes from the contact pool first, then from stored
                    // contact info copied into a new struct. If neither has it, the name stays
                    // null and is sent as an empty string.
                    SimpleContactStruct struct = ContactPool.getInstance().getSimpleContact(this.roomInfo.ownerUid);
                    if (struct == null) {
                        ContactInfoStruct contactInfoStruct = ContactInfoUtils.getContactInfoByUid(this.appContext, this.roomInfo.ownerUid);
                        if (contactInfoStruct != null) {
                            struct = new SimpleContactStruct();
                            struct.copyFrom(contactInfoStruct, null);
                        }
                    }
                    if (struct != null) {
                        ownerName = struct.displayname;
                    }
                    // The group message is sent only while the app is not in the foreground. The
                    // local broadcast below is always sent.
                    if (!BaseActivity.isForeground()) {
                        GroupOutlet.sendGroupBroadcast(kickOffNoticeTxt, ownerName == null ? "" : ownerName, this.roomInfo.type);
                    }
                    this.appContext.sendBroadcast(kickOffRoomIntent);
                    // A pending kicked flag is consumed here instead of logging out. Mode 4 rooms
                    // are also not logged out at this point and are left to the check after the
                    // listeners.
                    if (!this.kicked) {
                        if (mode != 4) {
                            logoutRoomWithNotify(this.roomInfo.roomId, false);
                        }
                    } else {
                        this.kicked = false;
                    }
                }
                synchronized (this.roomListeners) {
                    for (ChatRoomListener listener : this.roomListeners) {
                        // The listener call comes before the OR, so every listener runs even after
                        // one has returned true.
                        processed = listener.checkUserInRoom(micIndex, uid) || processed;
                    }
                }
                AppLog.debug("GroupCallManager", "onUserKickedNotify handled:" + processed + ", roomInfo:" + this.roomInfo);
                // Example: mode 4, no listener returned true, and the room still matches. Then the
                // kicked flag is cleared and the room is left without notifying out.
                if (!processed && mode == 4 && this.roomInfo != null && this.roomInfo.roomId == micIndex) {
                    setKickedFromRoom(false);
                    logoutRoomWithNotify(this.roomInfo.roomId, false);
                }
                return;
            }
            synchronized (this.roomListeners) {
                for (ChatRoomListener listener2 : this.roomListeners) {
                    listener2.checkUserInRoom(micIndex, uid);
                }
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onSpeakerChanged(long micIndex, int uid) {
        synchronized (this.roomListeners) {
            for (ChatRoomListener listener : this.roomListeners) {
                listener.onRoomOwnerChanged(micIndex, uid);
            }
        }
    }

    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onMessageReceived(long micIndex, int seatIndex2, String message) {
        synchronized (this.roomListeners) {
            for (ChatRoomListener listener : this.roomListeners) {
                listener.onUserMessageReceived(micIndex, seatIndex2, message);
            }
        }
    }

    /**
     * Only call listeners receive these three untyped maps, as onGroupCallMembers.
     */
    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onRawMapsChanged(long micIndex, Map power, Map orientation, Map magnitude, long extra, int serverTime) {
        synchronized (this.callListeners) {
            for (GroupCallListener listener : this.callListeners) {
                listener.onGroupCallMembers(micIndex, power, orientation, magnitude, extra, serverTime);
            }
        }
    }

    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onRoomListsReceived(int micIndex, long seatIndex2, List list, List list2, List list3, boolean p5, boolean p6) {
        synchronized (this.roomListeners) {
            for (ChatRoomListener listener : this.roomListeners) {
                listener.onRoomSnapshotReceived(micIndex, seatIndex2, list, list2, list3, p5, p6);
            }
        }
    }

    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onListReceived(int result, long roomId, List<Integer> list) {
        if (list != null) {
            AppLog.debug("GroupCallManager", "onPull admins size:" + list.size());
        }
        synchronized (this.roomListeners) {
            for (ChatRoomListener listener : this.roomListeners) {
                listener.onUserListUpdated(result, roomId, list);
            }
        }
    }

    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onMembersInvited(int result, long roomId, List<Integer> list) {
        if (list != null) {
            AppLog.debug("GroupCallManager", "onUpdate admins size:" + list.size());
        }
        synchronized (this.roomListeners) {
            for (ChatRoomListener listener : this.roomListeners) {
                listener.onSeatUsersUpdated(result, roomId, list);
            }
        }
    }

    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onUidListUpdated(long micIndex, List<Integer> list) {
        synchronized (this.roomListeners) {
            for (ChatRoomListener listener : this.roomListeners) {
                listener.onUserIdsChanged(micIndex, list);
            }
        }
    }

    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onCallStateUpdated(GroupCall.GroupCallState state) {
        synchronized (this.callListeners) {
            for (GroupCallListener listener : this.callListeners) {
                listener.onGroupCallStateChanged(state);
            }
        }
    }

    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onRoomsLoaded(byte cmd, List<RoomInfo> rooms) {
        synchronized (this.roomListeners) {
            for (ChatRoomListener listener : this.roomListeners) {
                listener.onRoomListReceived(cmd, rooms);
            }
        }
    }

    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onFullUpdate(long micIndex, byte state, int topType, int roomCount, int seatsFull) {
        synchronized (this.roomListeners) {
            for (ChatRoomListener listener : this.roomListeners) {
                listener.onUserStateDetailChanged(micIndex, state, topType, roomCount, seatsFull);
            }
        }
    }

    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onNameMapUpdated(long micIndex, Map<Short, String> names) {
        // Only a map for the current room changes local state. Key 1 sets roomName. Key 2 sets
        // isLocked to 0 for "0" and to 1 for any other value. Example: {1:"Night", 2:"1"} gives
        // roomName "Night" and isLocked 1. Every listener receives the map either way.
        if (this.roomInfo != null && micIndex == this.roomInfo.roomId) {
            for (Map.Entry<Short, String> entry : names.entrySet()) {
                Short key = entry.getKey();
                if (key.shortValue() == 1) {
                    this.roomInfo.roomName = entry.getValue();
                } else if (key.shortValue() == 2) {
                    if ("0".equals(entry.getValue())) {
                        this.roomInfo.isLocked = 0;
                    } else {
                        this.roomInfo.isLocked = 1;
                    }
                }
            }
        }
        synchronized (this.roomListeners) {
            for (ChatRoomListener listener : this.roomListeners) {
                listener.onRoomTextMapChanged(micIndex, names);
            }
        }
    }

    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onMicChanged(long micIndex, int seatIndex2) {
        // The second argument is stored as the room's userCount when the room matches, and is then
        // passed on as onUserKicked.
        if (this.roomInfo != null && micIndex == this.roomInfo.roomId) {
            this.roomInfo.userCount = seatIndex2;
        }
        synchronized (this.roomListeners) {
            for (ChatRoomListener listener : this.roomListeners) {
                listener.onUserKicked(micIndex, seatIndex2);
            }
        }
    }

    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onLongUpdated(long result, int extra, long p3) {
        synchronized (this.roomListeners) {
            for (ChatRoomListener listener : this.roomListeners) {
                listener.onUserTimestampChanged(result, extra, p3);
            }
        }
    }

    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onUserJoined(int callState) {
        synchronized (this.roomListeners) {
            for (ChatRoomListener listener : this.roomListeners) {
                listener.onMicSeatUpdated(callState);
            }
        }
    }

    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onUserLeft(int index) {
        synchronized (this.roomListeners) {
            for (ChatRoomListener listener : this.roomListeners) {
                listener.onSeatCountChanged(index);
            }
        }
    }

    /**
     * Every listener is asked because the call comes before the OR. If none returns true,
     * GroupOutlet.logoutGroups is called, and an unbound-service exception there is only printed.
     */
    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onRecordsReceived(int result, byte seqNum, Map<Long, Integer> records, List<Long> list) {
        boolean processed = false;
        synchronized (this.roomListeners) {
            for (ChatRoomListener listener : this.roomListeners) {
                processed = listener.checkRoomAccess(result, seqNum, records, list) || processed;
            }
        }
        if (!processed) {
            try {
                GroupOutlet.logoutGroups();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onSpecialRoomsLoaded(byte type, byte result, List<SpecialRoomInfo> list) {
        synchronized (this.roomListeners) {
            for (ChatRoomListener listener : this.roomListeners) {
                listener.onSpecialRoomsUpdated(type, result, list);
            }
        }
    }

    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onDetailsChanged(long micIndex, byte hasMore, int index, int count, int newCount) {
        synchronized (this.roomListeners) {
            for (ChatRoomListener listener : this.roomListeners) {
                listener.onRoomFlagsDetailChanged(micIndex, hasMore, index, count, newCount);
            }
        }
    }

    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onMicStatusesChanged(long micIndex, Map<Short, MicUserStatus> statusMap) {
        synchronized (this.roomListeners) {
            for (ChatRoomListener listener : this.roomListeners) {
                listener.onMicUsersStatusChanged(micIndex, statusMap);
            }
        }
    }

    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onRangeUpdated(long micIndex, int count, int newCount, int orientation) {
        AppLog.info("GroupCallManager", "[GroupCallManager] onChatRoomInviteOnMicNotify ");
        synchronized (this.roomListeners) {
            for (ChatRoomListener listener : this.roomListeners) {
                listener.onUserPositionChanged(micIndex, count, newCount, orientation);
            }
        }
    }

    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onDataReceived(int seatIndex2, byte[] message) {
        synchronized (this.roomListeners) {
            for (ChatRoomListener listener : this.roomListeners) {
                listener.onRawDataReceived(seatIndex2, message);
            }
        }
    }

    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onToggle(int index, boolean enabled) {
        synchronized (this.roomListeners) {
            for (ChatRoomListener listener : this.roomListeners) {
                listener.onSeatLockChanged(index, enabled);
            }
        }
    }

    /**
     * timeOut is in milliseconds. The callback is kept until cancelInviteTimeout or
     * onFlagsChanged, and ringing starts right away.
     */
    public void startInviteTimeout(NotifiCationBr.ReceiverCallback callback, int timeOut) {
        this.pendingCallback = callback;
        this.mainHandler.postDelayed(this.inviteTimeoutTask, (long) timeOut);
        this.callNotifier.startRing();
    }

    /**
     * Removes the timeout task, stops the ring and drops the callback. Vibration is not stopped
     * here.
     */
    public void cancelInviteTimeout() {
        this.mainHandler.removeCallbacks(this.inviteTimeoutTask);
        this.callNotifier.stopRing();
        this.pendingCallback = null;
    }

    /**
     * Skipped when ownerUid is 0. The record stores ownerUid as createTime, callState as flags,
     * index as onlineCount and a memberCount of 1.
     */
    public void recordRoomHistory(long ownerUid, int callState, int index) {
        if (ownerUid != 0 && this.appContext != null) {
            sg.bigo.drarimex.iheima.chatroom.RoomSnapshot record = new sg.bigo.drarimex.iheima.chatroom.RoomSnapshot();
            record.flags = callState;
            record.createTime = ownerUid;
            record.onlineCount = index;
            record.memberCount = 1;
            ChatRoomDb.saveRoomInvite(this.appContext, record, true);
        }
    }

    public boolean isInvitationShowing() {
        return this.invitationShowing;
    }

    /**
     * A null or recycled bitmap is stored unchanged. Otherwise it is scaled to a 50 dp square,
     * rounded: density 2.0 gives 100 px, and density 1.5 gives 75.5, stored as 75 px.
     */
    public void setAvatarBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            this.avatarBitmap = bitmap;
            return;
        }
        int dimension = (int) ((this.appContext.getResources().getDisplayMetrics().density * 50.0f) + 0.5f);
        this.avatarBitmap = NetworkUtil.scaleBitmap(bitmap, dimension, dimension);
    }

    /**
     * Registers once. While a receiver exists, later calls do not replace its callback, and any
     * failure is silently ignored.
     */
    public void registerInviteReceiver(NotifiCationBr.ReceiverCallback callback) {
        AppLog.verbose("ChatRoomIncomingInviteActivity", "registerNotifyReceiver.");
        if (this.inviteReceiver == null && this.appContext != null) {
            try {
                this.inviteReceiver = new NotifiCationBr(null);
                this.inviteReceiver.setCallback(callback);
                IntentFilter filter = new IntentFilter();
                filter.addAction("sg.bigo.drarimex.iheima.ipcoutlets.notificationbr.chatroom_invite_reject");
                this.appContext.registerReceiver(this.inviteReceiver, filter);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Detaches the callback before unregistering. If unregistering throws, the field keeps its old
     * receiver.
     */
    public void unregisterInviteReceiver() {
        AppLog.verbose("ChatRoomIncomingInviteActivity", "unregisterNotifyReceiver.");
        if (this.inviteReceiver != null && this.appContext != null) {
            try {
                this.inviteReceiver.setCallback(null);
                this.appContext.unregisterReceiver(this.inviteReceiver);
                this.inviteReceiver = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Passing false keeps inviteStartTime, so the next show renders a running chronometer from the
     * original start rather than a new clock label.
     */
    public void clearInvitationNotification(boolean clearTime) {
        AppLog.verbose("ChatRoomIncomingInviteActivity", "clearChatRoomInvitationNotification.");
        if (this.appContext != null) {
            this.invitationShowing = false;
            if (clearTime) {
                this.inviteStartTime = 0;
            }
            NotificationManager nm = (NotificationManager) this.appContext.getSystemService("notification");
            try {
                nm.cancel(21011);
            } catch (Exception e) {
                AppLog.info("ChatRoomIncomingInviteActivity", "clearChatRoomInvitationNotification fail", e);
            }
        }
    }

    /**
     * Does nothing when room is null. The inviter uid is logged as unsigned, so -1 appears as
     * 4294967295. The content intent and notification id 21011 are shared with
     * clearInvitationNotification, and the custom big view is attached only on API 16 or newer.
     */
    @TargetApi(16)
    public void showChatRoomInvitationNotification(long roomId, int uid, String uidAlias, int seatIndex2, RoomInfo room) {
        if (room != null) {
            AppLog.verbose("ChatRoomIncomingInviteActivity", "showChatRoomInvitationNotification roomId(" + roomId + ") roomName(" + room.roomName + ") inviterUid(" + (((long) uid) & 4294967295L) + ") inviter(" + uidAlias + ") inviterTs(" + seatIndex2 + ")");
            if (this.appContext != null) {
                this.invitationShowing = true;
                String notificationTypeTxt = uidAlias + this.appContext.getString(R.string.xhalo_chat_room_invite_you_to_room_notification);
                Intent intent = new Intent("sg.bigo.xhalo.weihui.OPEN_CHATROOM_INCOMING_INVITE");
                intent.putExtra("extra_room_inviter", uid);
                intent.putExtra("extra_room_roomid", roomId);
                intent.putExtra("extra_room_invite_time", seatIndex2);
                intent.putExtra("extra_room_invite_from_notification_bar", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Request code 0 with FLAG_UPDATE_CURRENT means a newer invitation replaces the
                // extras of the earlier pending intent instead of creating a second one.
                PendingIntent pendingIntent = PendingIntent.getActivity(this.appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                RemoteViews views = new RemoteViews(this.appContext.getPackageName(), R.layout.xhalo_chatroom_notification);
                buildInvitationViews(views, roomId, uid, uidAlias, seatIndex2, room);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this.appContext).setSmallIcon(NotifyUtil.getSmallIcon()).setContentTitle(room.roomName + "").setTicker(room.roomName + "").setContentText(notificationTypeTxt).setAutoCancel(false).setOngoing(false).setContentIntent(pendingIntent);
                NotificationManager nm = (NotificationManager) this.appContext.getSystemService("notification");
                try {
                    Notification notification = builder.build();
                    notification.contentView = views;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        notification.bigContentView = views;
                        notification.priority = 1;
                    }
                    notification.flags |= 2;
                    nm.notify(21011, notification);
                } catch (Exception e) {
                    AppLog.info("ChatRoomIncomingInviteActivity", "showChatRoomInvitationNotification fail", e);
                }
            }
        }
    }

    /**
     * Fills the custom layout with the avatar, room name, inviter text, time, and accept and
     * reject actions. The avatar is the cached avatarBitmap if set. Otherwise the owner's gender
     * picks a drawable: "0" gives the male circle, "1" the female circle, and anything else or no
     * contact gives the default icon.
     */
    private void buildInvitationViews(RemoteViews views, long roomId, int uid, String uidAlias, int seatIndex2, RoomInfo room) {
        Bitmap bitmap = null;
        ContactInfoStruct info = ContactInfoUtils.getContactInfoByUid(this.appContext, room.ownerUid);
        if (this.avatarBitmap != null) {
            bitmap = this.avatarBitmap;
        }
        if (bitmap == null) {
            if (info == null || info.gender == null || !info.gender.equals("0")) {
                if (info == null || info.gender == null || !info.gender.equals("1")) {
                    bitmap = BitmapFactory.decodeResource(this.appContext.getResources(), R.drawable.xhalo_default_contact_icon);
                } else {
                    bitmap = BitmapFactory.decodeResource(this.appContext.getResources(), R.drawable.xhalo_default_contact_icon_female_circle);
                }
            } else {
                bitmap = BitmapFactory.decodeResource(this.appContext.getResources(), R.drawable.xhalo_default_contact_icon_male_circle);
            }
        }
        String suggestContactName = uidAlias;
        // Names longer than five characters are cut: "abcdefg" becomes "abcde...".
        if (uidAlias.length() > 5) {
            suggestContactName = uidAlias.substring(0, 5) + "...";
        }
        views.setTextViewText(R.id.tv_chatroom_roomname, room.roomName + "");
        views.setTextViewText(R.id.tv_chatroom_invite_suggest, suggestContactName + this.appContext.getString(R.string.xhalo_chat_room_invite_you_to_room_notification));
        views.setImageViewResource(R.id.iv_notification_label, R.drawable.notification_icon);
        // The first build shows the wall-clock time as HH:mm and records it. Later builds switch
        // to a running chronometer. Example: started 30 s ago, so the base is elapsedRealtime
        // minus 30000 and the chronometer shows 00:30.
        if (this.inviteStartTime == 0) {
            this.inviteStartTime = System.currentTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            views.setTextViewText(R.id.tv_part_time, sdf.format(new Date(this.inviteStartTime)));
        } else {
            views.setViewVisibility(R.id.tv_part_time, 8);
            views.setViewVisibility(R.id.chronometer, 0);
            views.setLong(R.id.chronometer, "setBase", this.inviteStartTime + (SystemClock.elapsedRealtime() - System.currentTimeMillis()));
            views.setBoolean(R.id.chronometer, "setStarted", true);
        }
        if (!(bitmap == null || bitmap.isRecycled())) {
            views.setBitmap(R.id.iv_chatroom_in_icon, "setImageBitmap", bitmap);
        }
        views.setViewVisibility(R.id.chatroom_action_layout, 0);
        views.setImageViewResource(R.id.iv_chatroom_accept, R.drawable.xhalo_drawable_slide_call_accept_normal);
        Intent intent = new Intent(this.appContext, ChatRoomActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("room_info", room);
        bundle.putBoolean("is_ow_in_room", uid == room.ownerUid);
        bundle.putBoolean("need_login_room", true);
        bundle.putInt("invite_timestamp", seatIndex2);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 1 keeps this accept intent apart from the content intent built with code 0.
        PendingIntent acceptPendingIntent = PendingIntent.getActivity(this.appContext, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.iv_chatroom_accept, acceptPendingIntent);
        views.setImageViewResource(R.id.iv_chatroom_reject, R.drawable.xhalo_drawable_slide_call_rejust_normal);
        // Fires the same action that registerInviteReceiver listens for, so the reject button
        // reaches the registered callback.
        PendingIntent rejectPendingIntent = PendingIntent.getBroadcast(this.appContext, 0, new Intent("sg.bigo.drarimex.iheima.ipcoutlets.notificationbr.chatroom_invite_reject"), PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.iv_chatroom_reject, rejectPendingIntent);
    }

    public boolean isGroupCallActive() {
        return this.groupCallActive;
    }

    public void updateRoomTopic(String topic) {
        GroupController.getInstance(this.appContext).setMediaKey(topic);
    }

    public void startRoomMedia() {
        GroupController.getInstance(this.appContext).pauseMedia();
    }

    public void stopRoomMedia() {
        GroupController.getInstance(this.appContext).stopMedia();
    }

    public void resumeRoomMedia() {
        GroupController.getInstance(this.appContext).startMedia();
    }

    public void setMediaConfig(KaraokePlayerStatusListener listener) {
        GroupController.getInstance(this.appContext).setKaraokeListener(listener);
    }

    public long getMediaGroupId() {
        return GroupController.getInstance(this.appContext).getMediaPosition();
    }

    public long getMediaSessionId() {
        return GroupController.getInstance(this.appContext).getMediaDuration();
    }

    public int getSeatCount() {
        return GroupController.getInstance(this.appContext).getMediaVolume();
    }

    public void setMicVolume(int status) {
        GroupController.getInstance(this.appContext).setMediaMode(status);
    }

    public int getRoomStatus() {
        return GroupController.getInstance(this.appContext).getMediaMode();
    }

    public void setSeatLimit(int limit) {
        GroupController.getInstance(this.appContext).setMediaVolume(limit);
    }

    public void setKaraokeMode(boolean enabled) {
        AppLog.info("GroupCallManager", "enableKaraokeMode : karaoke = " + enabled);
        GroupController.getInstance(this.appContext).setMediaEnabled(enabled);
    }

    /**
     * The local mute is always applied. The server attribute 5 is written as "1" or "0" only when
     * notifyServer is set and roomId is nonzero.
     */
    public void startKaraokeMode(boolean karaoke, boolean notifyServer, long roomId) {
        AppLog.info("GroupCallManager", "startKaraokeModel : karaoke = " + karaoke + ", notifyServer = " + notifyServer + ", roomId = " + roomId);
        GroupController.getInstance(this.appContext).setMediaMute(karaoke);
        try {
            if (notifyServer && roomId != 0) {
                AppLog.warn("GroupCallManager", "startKaraokeModel : karaoke = " + karaoke + ", notifyServer = " + notifyServer + ", roomId = " + roomId);
                GroupOutlet.setChatRoomAttr(roomId, 5, karaoke ? "1" : "0");
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public boolean isMediaReady() {
        return GroupController.getInstance(this.appContext).isMediaPlaying();
    }

    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onRoomLeft(long gid) {
        AppLog.info("GroupCallManager", "onLeaveMediaGroupRes()");
        synchronized (this.roomListeners) {
            for (ChatRoomListener listener : this.roomListeners) {
                listener.onRoomLeft(gid);
            }
        }
    }

    public void showForegroundNotification(int id, Notification notification) {
        GroupController.getInstance(this.appContext).showMediaNotification(id, notification);
    }

    /**
     * Stores the group id, round and receive time, then posts consultOwnerTask so it runs on the
     * main thread.
     */
    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onRandomGroupConsultOwner(long gid, int round) {
        AppLog.info("GroupCallManager", "onRandomGroupConsultOwner() g:" + gid + " r:" + round);
        this.randomGroupId = gid;
        this.randomConsultRound = round;
        this.randomConsultTime = System.currentTimeMillis();
        this.mainHandler.post(this.consultOwnerTask);
    }

    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onNotifyRandomGroupConsultOwner(long gid, int round, Map<Integer, Short> votes) {
        AppLog.info("GroupCallManager", "onNotifyRandomGroupConsultOwner()");
        synchronized (this.roomListeners) {
            for (ChatRoomListener listener : this.roomListeners) {
                listener.onUserGiftCountsReceived(gid, round, votes);
            }
        }
    }

    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onNotifyPlayDiceResult(long gid, int round, Map<Integer, Short> results, byte flag) {
        AppLog.info("GroupCallManager", "onNotifyPlayDiceResult gid:" + gid);
        synchronized (this.roomListeners) {
            for (ChatRoomListener listener : this.roomListeners) {
                listener.onUserGiftCountsDetailReceived(gid, round, results, flag);
            }
        }
    }

    /**
     * A null notification is dropped. Listeners are called first. When the gift is addressed to
     * the getRegionCode() value and there is no room or no pending random-room state, GiftManager
     * handles it, still inside the room-listener lock. Example: roomInfo null means it is handled
     * whatever the pending flag says.
     */
    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onGiftReceived(GiveGiftNotification notification) {
        AppLog.info("GroupCallManager", "OnGiveGiftNotificationResult()");
        if (notification != null) {
            synchronized (this.roomListeners) {
                for (ChatRoomListener listener : this.roomListeners) {
                    listener.onGiftReceived(notification);
                }
                try {
                    if (notification.to_uid == ConfigServiceProxy.getRegionCode()) {
                        if (getRoomInfo() == null || !isRandomRoomPending()) {
                            GiftManager.getInstance().handleGiftNotification(notification, true);
                        }
                    }
                } catch (YYServiceUnboundException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * The flag is set before dispatch and is never cleared by this class.
     */
    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onFlagUpdated(boolean joined, long gid, int flag) {
        AppLog.info("GroupCallManager", "onJoinRandomRoom()");
        this.joinedRandomRoom = true;
        synchronized (this.roomListeners) {
            for (ChatRoomListener listener : this.roomListeners) {
                listener.onRoomTimedEvent(joined, gid, flag);
            }
        }
    }

    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onNotifyRandomRoomOwner(long gid, int ownerUid, int flag) {
        AppLog.info("GroupCallManager", "handleNotifyRandomRoomOwner()");
        synchronized (this.roomListeners) {
            for (ChatRoomListener listener : this.roomListeners) {
                listener.onUserRoleChanged(gid, ownerUid, flag);
            }
        }
    }

    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onNotifyRandomRoomTopic(long gid, String topic) {
        AppLog.info("GroupCallManager", "handleNotifyRandomRoomTopic()");
        synchronized (this.roomListeners) {
            for (ChatRoomListener listener : this.roomListeners) {
                listener.onRoomNameChanged(gid, topic);
            }
        }
    }

    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onNotifyRandomRoomNotice(int type, List<String> notices) {
        AppLog.info("GroupCallManager", "onNotifyRandomRoomNotice()");
        synchronized (this.roomListeners) {
            for (ChatRoomListener listener : this.roomListeners) {
                listener.onRoomNamesUpdated(type, notices);
            }
        }
    }

    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onRandomRoomUserInviteGroupOp(long gid, int inviterUid, int inviteeUid, byte op) {
        AppLog.info("GroupCallManager", "onRandomRoomUserInviteGroupOpNotify()");
        synchronized (this.roomListeners) {
            for (ChatRoomListener listener : this.roomListeners) {
                listener.onUserRoleDetailChanged(gid, inviterUid, inviteeUid, op);
            }
        }
    }

    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onScoreChanged(long gid, int year, int month, int day) {
        AppLog.info("GroupCallManager", "onRandomRoomUserInviteGroupOpNotify()");
        synchronized (this.roomListeners) {
            for (ChatRoomListener listener : this.roomListeners) {
                listener.onRoomQuotaChanged(gid, year, month, day);
            }
        }
    }

    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onPairReceived(long gid, int year, String month, int day, String timeYM) {
        AppLog.info("GroupCallManager", "handleGetRoomCrownValue()");
        synchronized (this.roomListeners) {
            for (ChatRoomListener listener : this.roomListeners) {
                listener.onUserNoticeReceived(gid, year, month, day, timeYM);
            }
        }
    }

    /**
     * Status 1 schedules ownerLeaveTask in 50 s and tells no listener. Statuses 2 and 4 set a
     * notice and schedule specialRoomCloseTask. Status 11 sets a different notice, and any other
     * status clears it. Listeners are told in every case except status 1 and the owner's immediate
     * close.
     */
    @Override // sg.bigo.drarimex.sdk.outlet.GroupCallListener
    public void onSpecialRoomStatusNotify(int status, int code, long roomId, int value) {
        AppLog.info("GroupCallManager", "handleonSpecialRoomStatusNotify() " + status);
        if (status == 1) {
            this.mainHandler.postDelayed(this.ownerLeaveTask, 50000L);
        } else {
            if (status != 2 && status != 4) {
                if (status == 11) {
                    this.specialRoomNotice = "\u623f\u4e3b\u5df2\u79bb\u5f00\uff0c\u623f\u95f4\u5df2\u88ab\u89e3\u6563";
                } else {
                    this.specialRoomNotice = null;
                }
            } else {
                this.specialRoomNotice = "\u56e0\u6d89\u5acc\u8fdd\u89c4\uff0c\u623f\u95f4\u5df2\u88ab\u5173\u95ed";
                try {
                    // The owner leaves at once; other members are removed after a delay.
                    if (this.roomInfo != null && this.roomInfo.ownerUid == ConfigServiceProxy.getRegionCode()) {
                        this.mainHandler.post(this.specialRoomCloseTask);
                        return;
                    }
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                this.mainHandler.postDelayed(this.specialRoomCloseTask, 11000L);
            }
            synchronized (this.roomListeners) {
                for (ChatRoomListener listener : this.roomListeners) {
                    listener.onRoomEventReceived(status, code, roomId, value);
                }
            }
        }
    }

    /**
     * Also removes specialRoomCloseTask, so a logout cancels any pending special-room close.
     */
    public void cancelOwnerLeaveTimer() {
        AppLog.info("GroupCallManager", " mTimerOwnerLeaveRoom cancel");
        this.ownerLeaveTiming = false;
        this.mainHandler.removeCallbacks(this.ownerLeaveTask);
        this.mainHandler.removeCallbacks(this.specialRoomCloseTask);
    }

    public void setKickedFromRoom(boolean kicked2) {
        this.kicked = kicked2;
    }

    public boolean isKickedFromRoom() {
        return this.kicked;
    }

    /**
     * The third request argument is 1 while firstTimeEnterRandomRoom is set and 0 otherwise. The
     * reply goes to a RoomGiftCallback bound to this instance.
     */
    void performRequestRoomGift(long roomId) {
        int firstTime = 1;
        AppLog.info("GroupCallManager", "performRequestRoomGift room_id=" + roomId + "mIsFirstTimeEnterRandomRoom" + this.firstTimeEnterRandomRoom);
        try {
            ChatRoomRpc.requestRoomGift(roomId, 1, !this.firstTimeEnterRandomRoom ? 0 : firstTime, new RoomGiftCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public List<Group.GroupMember> getGroupMembers() {
        if (this.groupCall == null) {
            return null;
        }
        return this.groupCall.getMembers();
    }

    /**
     * Acts only while a member uid is watched. Absence starts one 50-second ownerLeaveTask unless
     * one is already timing. Presence cancels the timers. Absence while timing changes nothing.
     */
    @Deprecated
    private void updateOwnerInRoom(boolean ownerInCall) {
        if (this.groupMemberUid != 0) {
            if (!ownerInCall && !this.ownerLeaveTiming) {
                this.ownerLeaveTiming = true;
                this.mainHandler.removeCallbacks(this.ownerLeaveTask);
                this.mainHandler.postDelayed(this.ownerLeaveTask, 50000);
                AppLog.info("GroupCallManager", "counterChatRoomOwnerInRoom mTimerOwnerLeaveRoom begin ");
            } else if (ownerInCall) {
                cancelOwnerLeaveTimer();
            }
        }
    }

    /**
     * onGiftReceived reads this flag to decide whether GiftManager handles gifts while a room is
     * set.
     */
    public void setRandomRoomPending(boolean pending) {
        this.randomRoomPending = pending;
    }

    public boolean isRandomRoomPending() {
        return this.randomRoomPending;
    }
}
