package com.yy.iheima.chat.call;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.module.group.GroupController;
import com.yy.sdk.outlet.EmptyGroupListener;
import com.yy.sdk.outlet.Group;
import com.yy.sdk.outlet.GroupCall;
import com.yy.sdk.outlet.GroupLet;
import com.yy.sdk.util.BaseLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice call of one chat group, as the group-call screen runs it: it joins or leaves the
 * group's media channel, invites and removes members, rings for an incoming call, keeps the call
 * timer, and hands the call's events (from {@link CallManager}'s group call) to its listeners.
 */
public class GroupCallManager {

    private static final String TAG = "GroupCallManager";
    /** The timer ticks once a second while the call runs. */
    private static final long TICK_MS = 1000;

    /** Hears the group call as the call screen shows it. */
    public interface CallListener {
        void onCallEstablished(GroupCall call);

        void onCallEnded(GroupCall call);

        void onGroupCallMemberStateChange(GroupCall call);

        void onCallMembersChecked(GroupCall call);

        void onSpeakersChange(GroupCall call);

        void onCallTimerTick(int duration);

        void onGroupInfoUpdated();
    }

    /**
     * There is one instance per process. It holds only the application context.
     */
    private static GroupCallManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final RingtonePlayer ringtonePlayer;
    /**
     * Listeners are only read through snapshot(), so one may add or remove listeners during a
     * callback without a ConcurrentModificationException.
     */
    private final List<CallListener> listeners = new ArrayList<CallListener>();
    private Group group;
    private long chatId;
    /**
     * 0 means no current call. Ids start at 1, so 0 never names a real call.
     */
    private int callId;
    private int nextCallId = 1;
    /**
     * Events from CallManager reach the listeners only while this is true.
     */
    private boolean joined;
    private GroupCall.GroupCallDirection direction = GroupCall.GroupCallDirection.GROUP_CALL_OUTGOING;
    private List<Integer> invitees = new ArrayList<Integer>();
    private long startTime;
    private boolean timerRunning;

    private final Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            // A tick already taken off the queue when stopTimer ran must still see the flag and
            // stop.
            if (!timerRunning) {
                return;
            }
            int duration = getDuration();
            for (CallListener listener : snapshot()) {
                listener.onCallTimerTick(duration);
            }
            // The duration is computed from startTime each tick, so late ticks do not add error to
            // the reported seconds.
            handler.postDelayed(this, TICK_MS);
        }
    };

    /** Passes the group call's events from CallManager on to the screen's listeners. */
    private final GroupCallEventStub callEvents = new GroupCallEventStub() {
        @Override
        public void onGroupCallEstablished(GroupCall call) {
            // Events for a call this side has not joined, or has left, are dropped.
            if (!joined) {
                return;
            }
            for (CallListener listener : snapshot()) {
                listener.onCallEstablished(call);
            }
        }

        @Override
        public void onGroupCallError(GroupCall call, int reason) {
            if (!joined) {
                return;
            }
            BaseLogger.info(TAG, "group call ended, reason " + reason);
            // Because joined is cleared here, later events are ignored. A later hangUp then
            // neither ends the group call nor leaves the media group.
            joined = false;
            stopTimer();
            ringtonePlayer.stop();
            for (CallListener listener : snapshot()) {
                listener.onCallEnded(call);
            }
        }

        @Override
        public void onGroupCallInfoUpdated(GroupCall call) {
            if (!joined) {
                return;
            }
            for (CallListener listener : snapshot()) {
                // An info update can change both members and speakers, so both callbacks run.
                listener.onGroupCallMemberStateChange(call);
                listener.onSpeakersChange(call);
            }
        }

        @Override
        public void onGroupCallStatusUpdated(GroupCall call) {
            if (!joined) {
                return;
            }
            for (CallListener listener : snapshot()) {
                listener.onSpeakersChange(call);
            }
        }
    };

    /** The group's own changes (name, members) refresh the screen's title and member pages. */
    private final EmptyGroupListener groupEvents = new EmptyGroupListener() {
        @Override
        public void onGroupUpdate(Group g) {
            notifyGroupInfoUpdated();
        }

        @Override
        public void onGroupNameUpdated(Group g, boolean isMineChangedSucceeded, int requesterUid, String topic) {
            notifyGroupInfoUpdated();
        }

        @Override
        public void onGroupMembersUpdated(Group g, boolean isSelf, int resultCode, int uid, int seq,
                int[] responses) {
            notifyGroupInfoUpdated();
            GroupCall call = getGroupCall();
            for (CallListener listener : snapshot()) {
                listener.onGroupCallMemberStateChange(call);
            }
        }
    };

    private GroupCallManager(Context context) {
        // The singleton keeps the application context so that it never holds an activity.
        this.context = context.getApplicationContext();
        this.ringtonePlayer = new RingtonePlayer(this.context);
        // This registration lasts as long as the singleton and is never removed.
        CallManager.getInstance(this.context).addGroupCallListener(callEvents);
    }

    /**
     * The context is used only on the first call. Later callers share that instance.
     */
    public static synchronized GroupCallManager getInstance(Context context) {
        if (instance == null) {
            instance = new GroupCallManager(context);
        }
        return instance;
    }

    public void addListener(CallListener listener) {
        synchronized (listeners) {
            // Adding the same listener twice has no effect, so it is called once per event.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(CallListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private List<CallListener> snapshot() {
        synchronized (listeners) {
            return new ArrayList<CallListener>(listeners);
        }
    }

    private void notifyGroupInfoUpdated() {
        for (CallListener listener : snapshot()) {
            listener.onGroupInfoUpdated();
        }
    }

    GroupCall getGroupCall() {
        return GroupController.getInstance(context).getGroupCall();
    }

    /** Takes the group of the chat for a new call; the group's changes come to the listeners. */
    public void initCall(long chatId) {
        // The old group's listener is removed first, so its changes stop reaching the screen.
        if (group != null) {
            group.removeListener(groupEvents);
        }
        this.chatId = chatId;
        this.group = GroupController.getInstance(context).getGroup(chatId);
        this.group.addListener(groupEvents);
        // Each call gets a new id, so endCall with an older id is ignored. For example, after a
        // second initCall, endCall(1) does nothing and endCall(2) ends the call.
        this.callId = nextCallId++;
        this.invitees = new ArrayList<Integer>();
        BaseLogger.info(TAG, "init call " + callId + " for chat " + chatId);
    }

    public Group getGroup() {
        return group;
    }

    public long getChatId() {
        return chatId;
    }

    public int getCallId() {
        return callId;
    }

    public GroupCall.GroupCallDirection getDirection() {
        return direction;
    }

    /** An incoming call rings until it is answered or ended. */
    public void prepareIncoming() {
        direction = GroupCall.GroupCallDirection.GROUP_CALL_INCOMING;
        ringtonePlayer.startRing();
        ringtonePlayer.startVibrate();
    }

    /**
     * Starts this user's side of the call: the members given (none for joining a call already
     * running) are invited and the group's media channel is joined.
     */
    public void setInvitees(List<Integer> uids) {
        direction = GroupCall.GroupCallDirection.GROUP_CALL_OUTGOING;
        // The list is copied, so later changes by the caller do not reach it. A null list means no
        // invitees.
        invitees = uids == null ? new ArrayList<Integer>() : new ArrayList<Integer>(uids);
        if (!invitees.isEmpty()) {
            group.inviteMembers(invitees);
        }
        // The channel is joined even with nobody to invite, which is how a call already running is
        // joined.
        joinMedia();
    }

    /** Accepting joins the group's media channel; rejecting only stops the ringing. */
    public void answer(boolean accept) {
        // Ringing stops whether the call is accepted or rejected.
        ringtonePlayer.stop();
        if (accept) {
            joinMedia();
        }
    }

    private void joinMedia() {
        if (group == null) {
            return;
        }
        try {
            GroupLet.joinMediaGroup(group.getGroupId());
            // Set only after the join call returned. With the service unbound it stays false and
            // call events keep being ignored.
            joined = true;
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn(TAG, "join media group failed: service unbound");
        }
    }

    /** Leaves the call: the media channel and the group's media session are left. */
    public void hangUp() {
        // Ringing and the timer stop even if the call was never joined.
        ringtonePlayer.stop();
        stopTimer();
        if (joined) {
            // Cleared first, so events raised while ending the call are ignored.
            joined = false;
            GroupController.getInstance(context).endGroupCall(getGroupCall());
            try {
                GroupLet.leaveMediaGroup(group.getGroupId());
            } catch (YYServiceUnboundException e) {
                BaseLogger.warn(TAG, "leave media group failed: service unbound");
            }
        }
    }

    /**
     * Ends the call of the given id (0 for a call never joined) and forgets its state; a call id
     * that is no longer the current one is ignored.
     */
    public void endCall(int id) {
        // 0 is always accepted. For example, with callId 3, endCall(2) is ignored while endCall(0)
        // and endCall(3) end the call.
        if (id != 0 && id != callId) {
            return;
        }
        hangUp();
        invitees.clear();
        if (group != null) {
            group.removeListener(groupEvents);
        }
        // With callId 0, isCallActive is false until the next initCall.
        callId = 0;
    }

    /** Invites again the members of the group who are not in the call. */
    public void redial() {
        if (group == null) {
            return;
        }
        List<Integer> inCall = new ArrayList<Integer>();
        for (Group.GroupMember member : getCallMembers()) {
            inCall.add(member.id);
        }
        List<Integer> uids = new ArrayList<Integer>();
        for (Group.GroupMember member : group.getMembers()) {
            // Members are matched by id. For example, group members 1, 2 and 3 with only 1 in the
            // call invite 2 and 3.
            if (!inCall.contains(member.id)) {
                uids.add(member.id);
            }
        }
        if (!uids.isEmpty()) {
            group.inviteMembers(uids);
        }
    }

    /** Removes a member from the group, and so from its call. */
    public void removeMember(int uid) {
        if (group == null) {
            return;
        }
        List<Integer> uids = new ArrayList<Integer>();
        uids.add(uid);
        group.kickMembers(uids);
    }

    /** The members in the call now. */
    public List<Group.GroupMember> getCallMembers() {
        List<Group.GroupMember> members = getGroupCall().getMembers();
        // A call without a member list yields an empty list, never null.
        return members == null ? new ArrayList<Group.GroupMember>() : members;
    }

    /** Tells the listeners who is in the call, so the screen can tell an unanswered call. */
    public void checkMembers() {
        GroupCall call = getGroupCall();
        for (CallListener listener : snapshot()) {
            listener.onCallMembersChecked(call);
        }
    }

    public boolean isCallActive() {
        // All three must hold. Being joined is not enough once callId has been reset or
        // CallManager reports no call.
        return joined && callId != 0 && CallManager.getInstance(context).isCallActive();
    }

    public boolean isSpeaker() {
        return CallManager.getInstance(context).isSpeakerOn();
    }

    public void setSpeaker(boolean on) {
        CallManager.getInstance(context).enableSpeaker(on);
    }

    public boolean isMuted() {
        return CallManager.getInstance(context).isRecorderMuted();
    }

    public void setMute(boolean mute) {
        CallManager.getInstance(context).muteAudio(mute);
    }

    /** The volume keys set the voice-call stream to the level read by the screen. */
    public void adjustVolume(int volume) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        // The level is clamped to 0..max. For example, with max 7, 9 gives 7 and -1 gives 0. Flags
        // 0 means no volume panel and no sound.
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, Math.max(0, Math.min(volume, max)), 0);
    }

    /** Starts the call timer once; later calls keep the first start time. */
    public void startTimer() {
        if (timerRunning) {
            return;
        }
        timerRunning = true;
        // elapsedRealtime keeps counting in deep sleep and ignores wall-clock changes.
        startTime = SystemClock.elapsedRealtime();
        // The first tick comes one second after the start, not at once.
        handler.postDelayed(timerTask, TICK_MS);
    }

    private void stopTimer() {
        timerRunning = false;
        handler.removeCallbacks(timerTask);
    }

    /** Seconds since the timer started, 0 before. */
    public int getDuration() {
        if (!timerRunning) {
            return 0;
        }
        // Integer division drops the part second. For example, 2999 ms gives 2.
        return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
    }
}
