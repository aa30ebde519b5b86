/*
 * Keeps the local picture of a chat room's eight mic seats and drives this user's own mic from it.
 * Seat maps from the server arrive through ChatRoomMicListener, which under statusLock calls
 * applyMicStatuses, rebuildSeatLists and then the self-state updaters. The derived free, invited
 * and uid-to-seat lists and ownSeat are what requestMic, autoTakeSeat, toggleMicAtSeat and
 * inviteToMic pick seats from. Seat changes go out through GroupCallManager.micUserOperate, mic
 * flags through setMicMuted and setOwnerOnline, and tips fan out to RoomUserListener instances;
 * bindServices must run before callbacks or music checks take effect.
 */
package sg.bigo.xhalo.iheima.chatroom.events;

import android.content.ServiceConnection;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.musicplayer.IMediaPlaybackService;
import sg.bigo.xhalo.iheima.musicplayer.MusicServiceHelper;
import sg.bigo.xhalo.iheima.chatroom.listener.RoomBaseListener;
import sg.bigo.xhalo.iheima.chatroom.listener.RoomUserListener;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.outlets.ChatRoomInfoSetter;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.module.group.GroupController;
import sg.bigo.drarimex.sdk.protocol.chatroom.MicUserStatus;

/**
 * 麦位控制
 */
public class MicSeatController extends ChatRoomListenerHub<RoomUserListener> {
    static final String TAG = MicSeatController.class.getSimpleName();
    /**
     * Set true when a full eight-seat map arrives; autoTakeSeat and toggleMicAtSeat return without
     * acting until then.
     */
    boolean micStatusReady = false;

    /**当前麦位状态。key为对应的麦位，MicUserStatus表示麦位上的用户和状态*/
    protected Map<Short, MicUserStatus> micStatuses = new HashMap<>();
    /**麦位状态的锁。*/
    final Object statusLock = new Object();

    /**空麦位空列表。*/
    private List<Short> freeSeats = new ArrayList<>();
    /**被邀请的麦位列表*/
    private List<Short> invitedSeats = new ArrayList<>();

    /**用户uid和麦位的映射*/
    private SparseArray<Short> seatByUid = new SparseArray<>();

    /** 点击麦位后marked 的 seat*/
    private short pendingSeat = 0;

    /**自己所在的麦B。如果自己不在麦B上，为无效麦位*/
    private short ownSeat;
    /**
     * Latched to true by isMicOperationAllowed once the call is over one second old, after which
     * the call start time is not read again.
     */
    private boolean micTimeChecked = false;
    /**
     * Cleared to 0 whenever changeSeatState sends an operation, and set again by rebuildSeatLists
     * on the next map that shows this user seated.
     */
    private long seatGrabTime; // 进入房间后第一次上麦的时候的时间

    private ServiceConnection musicConnection;
    /**
     * Set and cleared by MusicConnection as the playback service connects and disconnects; while
     * null, the music checks in stopMusicIfPlaying and toggleMicAtSeat are skipped.
     */
    IMediaPlaybackService musicService;
    private MusicServiceHelper.ServiceToken musicServiceHandle;

    private ChatCallListenerAdapter callListener;

    /**
     * Wall-clock time of the last accepted requestMic click, used for its one-second debounce.
     */
    private long lastMicClickTime;

    /**
     * Both helpers keep a back reference to this controller; neither is registered or bound until
     * bindServices.
     */
    public MicSeatController() {
        musicConnection = new MusicConnection(this);
        callListener = new ChatRoomMicListener(this);
    }

    public void bindServices() {
        // The call listener is added only if the service is bound at this moment; otherwise no
        // seat callbacks reach ChatRoomMicListener from this registration.
        if (YYGlobals.isBound()) {
            GroupCallManager.getInstance(AppContext.getContext()).addCallListener(callListener);
        }

        musicServiceHandle = MusicServiceHelper.bindToService(AppContext.getContext(), musicConnection);

    }

    public void unbindServices() {
        // Removal and unbind run unconditionally, so this pairs with an earlier bindServices;
        // musicService is nulled here because an explicit unbind does not deliver
        // onServiceDisconnected.
        GroupCallManager.getInstance(AppContext.getContext()).removeCallListener(callListener);

        MusicServiceHelper.unbindFromService(musicServiceHandle);
        musicService = null;
        musicServiceHandle = null;
    }

    @Override
    public void clearListeners() {
        super.clearListeners();

        // Placeholder seats go in first so listeners see eight empty seats at once; then a full
        // fetch and a subscription are requested, and finally the mute and owner-online flags are
        // brought into agreement.
        resetMicStatuses();
        requestMicStatus();
        subscribeMicStatus3();
        syncMicState();
    }

    public short getOwnSeat() {
        return ownSeat;
    }

    public short getSeatOfUid(int uid) {
        // 255 is returned when the uid holds no seat; this uses seatByUid from the last rebuild,
        // unlike findSeatOfUid, which scans micStatuses and returns 0.
        if ((seatByUid != null) && (seatByUid.get(uid) != null)) {
            return seatByUid.get(uid);
        }
        return 255;
    }


    public Map<Short, MicUserStatus> getMicStatuses() {
        // Returns the live map itself; applyMicStatuses replaces it wholesale, so a caller holding
        // an earlier reference keeps the old map.
        return micStatuses;
    }

    public void inviteToMic(int uid) {
        // Prefers the lowest free seat and falls back to the lowest invited seat: with no free
        // seats and invited seats [2, 5], operation 8 is sent on seat 2 for the uid. The tip
        // reports only that the invite was sent.
        if (freeSeats.isEmpty() && invitedSeats.isEmpty()) {
            showTip(R.string.xhalo_chatroom_no_free_seat);
        } else {
            short seatShort = freeSeats.isEmpty() ? invitedSeats.get(0) : freeSeats.get(0);
            GroupCallManager.getInstance(AppContext.getContext()).micUserOperate(seatShort,
                    8, uid);
            showTip(R.string.xhalo_chat_room_invite_send_tips);
        }
    }

    public void toggleMicAndSpeaker() {
        // Only the room owner can toggle, and the two flags move together: a muted recorder is
        // unmuted with ownerOnline false, an unmuted one is muted with ownerOnline true.
        if (ChatRoomManager.getInstance().getMemberManager().isOwner()) {
            if (GroupCallManager.getInstance(AppContext.getContext()).isRecorderMuted()) {
                GroupCallManager.getInstance(AppContext.getContext()).setMicMuted(false);
                GroupCallManager.getInstance(AppContext.getContext()).setOwnerOnline(false);
            } else {
                GroupCallManager.getInstance(AppContext.getContext()).setMicMuted(true);
                GroupCallManager.getInstance(AppContext.getContext()).setOwnerOnline(true);
            }
        }
    }

    private void syncMicState() {
        // Normalizes the pair: if either the recorder is muted or ownerOnline is set, both end up
        // true; otherwise both false.
        if (GroupCallManager.getInstance(AppContext.getContext()).isRecorderMuted() || GroupCallManager.getInstance(AppContext.getContext()).isOwnerOnline()) {
            GroupCallManager.getInstance(AppContext.getContext()).setMicMuted(true);
            GroupCallManager.getInstance(AppContext.getContext()).setOwnerOnline(true);
        } else {
            GroupCallManager.getInstance(AppContext.getContext()).setMicMuted(false);
            GroupCallManager.getInstance(AppContext.getContext()).setOwnerOnline(false);
        }
    }

    /**
     * 自己的麦状态改了，更新MicUserStatus和gcm
     *
     * @param status 自己更新的状态
     */
    public void onOwnStatusChanged(MicUserStatus status) {
        if (status != null) {
            // Status 2 forces mute with a tip. Status 1 flips the pair on ownerOnline: set means
            // unmute and clear it, clear means mute and set it. Any other status changes no flags,
            // but listeners are still notified.
            if (status.status == 2) {
                GroupCallManager.getInstance(AppContext.getContext()).setMicMuted(true);
                showTip(R.string.xhalo_random_room_event_disable_mic);
            } else if (status.status == 1) {
                if (GroupCallManager.getInstance(AppContext.getContext()).isOwnerOnline()) {
                    GroupCallManager.getInstance(AppContext.getContext()).setMicMuted(false);
                    GroupCallManager.getInstance(AppContext.getContext()).setOwnerOnline(false);
                } else {
                    GroupCallManager.getInstance(AppContext.getContext()).setMicMuted(true);
                    GroupCallManager.getInstance(AppContext.getContext()).setOwnerOnline(true);
                }
            }
            notifyMicChanged();
        }
    }

    private void requestMicStatus() {
        // Needs a current room from getRoomInfo; the reply arrives later as a callback, not as a
        // return value.
        LevelLogUtil.debug(TAG, "getMicStatus() roomid " + getRoomInfo().roomId);
        GroupCallManager.getInstance(AppContext.getContext()).fetchMicStatus(getRoomInfo().roomId);
    }

    public void subscribeMicStatus3() {
        LevelLogUtil.debug(TAG, "subscribeMicStatus()");
        GroupCallManager.getInstance(AppContext.getContext()).requestMicSeat(getRoomInfo().roomId, 0);
    }

    /**
     * The link to the server is up again: the seats are fetched anew and the subscription renewed,
     * since changes made while offline were not pushed.
     */
    public void onConnected() {
        requestMicStatus();
        subscribeMicStatus3();
    }

    /** The user leaves the room: seat pushes for it are no longer wanted. */
    public void onExit() {
        RoomInfo info = getRoomInfo();
        // Skips the unsubscribe when there is no room info.
        if (info != null) {
            unsubscribeMicStatus(info.roomId);
        }
    }

    public void unsubscribeMicStatus(long roindId) {
        LevelLogUtil.debug(TAG, "cancelSubscribeMicStatus()");
        GroupCallManager.getInstance(AppContext.getContext()).releaseMicSeat(roindId, 0);
    }

    private void resetMicStatuses() {
        // Builds seats 1 through 8, each with uid 0 and status 4, the status rebuildSeatLists
        // counts as free; listeners are notified while statusLock is still held.
        synchronized (statusLock) {
            if (micStatuses != null) {
                micStatuses.clear();
                for (short index = 1; index <= 8; index++) {
                    MicUserStatus tmpStatus = new MicUserStatus();
                    tmpStatus.reserve = 0;
                    tmpStatus.uid = 0;
                    tmpStatus.status = 4;
                    micStatuses.put(index, tmpStatus);
                }
                // 通知麦位状态有变化，麦位重置
                notifyMicChanged();
            }
        }
    }

    /*package*/ final void notifyMicChanged() {
        notifyListeners();
    }

    /**
     * Collects the uid of every occupied seat and, if there is at least one, appends the room
     * owner's uid even when the owner already sits on a seat. Seats held by 11 and 22 give {11,
     * 22, owner} in map iteration order; with no occupied seat it returns null, not an empty
     * array.
     */
    private int[] collectOnSeatUids() {
        List<Integer> uids = new ArrayList<>();
        for (MicUserStatus status : micStatuses.values()) {
            if (status.uid != 0) {
                uids.add(status.uid);
            }
        }
        LevelLogUtil.info(TAG, "getOnSeatUids " + uids.toString());

        int[] uidsInt = null;
        if (uids.size() != 0) {
            uids.add(getRoomInfo().ownerUid);
            uidsInt = new int[uids.size()];

            for (int i = 0; i < uids.size(); i++) {
                uidsInt[i] = uids.get(i);
            }
        }
        return uidsInt;
    }

    /*package*/ void applyMicStatuses(Map<Short, MicUserStatus> micStatuses) {
        // The map is adopted by reference. setAudioFilter is called only when some seat is
        // occupied, so an all-empty map makes no filter call.
        this.micStatuses = micStatuses;
        if (collectOnSeatUids() != null) {
            GroupController.getInstance(context).setAudioFilter(collectOnSeatUids());
        }
    }

    /**
     * 麦位状态改变时，更新麦位列表。
     * <p>
     * 新进房间收到全量列表，麦位状态有变化。
     * </p>
     *
     * @param newMicStatuses 新的麦位列表
     */
    /*package*/ void rebuildSeatLists(Map<Short, MicUserStatus> newMicStatuses) {
        // A null or empty map leaves all derived lists and ownSeat untouched. Otherwise everything
        // is cleared and refilled, and ownSeat stays 0 unless this user's uid appears on a seat.
        if ((newMicStatuses != null) && !(newMicStatuses.isEmpty())) {
            freeSeats.clear();
            invitedSeats.clear();
            seatByUid.clear();
            ownSeat = 0;

            Iterator<Map.Entry<Short, MicUserStatus>> iterator = newMicStatuses.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Short, MicUserStatus> entry = iterator.next();
                short key = entry.getKey();
                MicUserStatus status = entry.getValue();

                if (status.uid == getMyUid()) {
                    // 说明自己在麦上
                    ownSeat = key;
                    // Only the first sighting sets the grab time; later maps keep it until
                    // changeSeatState clears it.
                    if (seatGrabTime == 0) seatGrabTime = SystemClock.elapsedRealtime();
                }
                if (status.uid != 0) {
                    seatByUid.put(status.uid, key);
                }

                if (status.status == 4) {
                    freeSeats.add(key);
                }
                if (status.status == 3) {
                    invitedSeats.add(key);
                }

            } // end while
            // Sorting makes get(0) the lowest-numbered seat: free statuses on seats 6, 2 and 4
            // give [2, 4, 6], so autoTakeSeat picks seat 2.
            Collections.sort(freeSeats);
            Collections.sort(invitedSeats);
        }
    }

    public int findSeatOfUid(int uid) {
        synchronized (statusLock) {
            // Scans the live map under statusLock and returns 0 when the uid is on no seat; if a
            // uid appears twice, whichever entry iteration yields first wins.
            Iterator<Map.Entry<Short, MicUserStatus>> iterator = micStatuses.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Short, MicUserStatus> entry = iterator.next();
                short key = entry.getKey();
                MicUserStatus status = entry.getValue();

                if (status.uid == uid) {
                    return key;
                }

            } // end while
        }
        return 0;
    }

    private void showTip(int resId) {
        // Tips are delivered as a string resource id through each RoomUserListener's onUserLeft.
        for (RoomBaseListener listener : listeners) {
            if (listener instanceof RoomUserListener) {
                ((RoomUserListener) listener).onUserLeft(resId);
            }
        }
    }

    private void stopMusicIfPlaying() {
        // 自动停掉正在播放的音乐
        if (musicService != null) {
            try {
                // A RemoteException is only printed; changeSeatState goes on to send its operation
                // either way.
                if (musicService.isPlaying()) {
                    musicService.stop();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void updateSelfSpeaker(Map<Short, MicUserStatus> micStatuses) {
        if (micStatuses != null) {
            // When the map has no entry for ownSeat (ownSeat is 0 if unseated) nothing changes.
            // For status 1: owner online keeps the mic muted, a muted recorder sets ownerOnline
            // true and stays muted, otherwise both flags clear and the mic opens.
            MicUserStatus status = micStatuses.get(ownSeat);
            if (status != null) {
                if (status.status == 2) {
                    GroupCallManager.getInstance(AppContext.getContext()).setMicMuted(true);
                } else if (status.status == 1) {
                    if (GroupCallManager.getInstance(AppContext.getContext()).isOwnerOnline()) {
                        GroupCallManager.getInstance(AppContext.getContext()).setMicMuted(true);
                    } else if (GroupCallManager.getInstance(AppContext.getContext()).isRecorderMuted()) {
                        //解除禁麦的时候，设置ownerOnline恢复原来的状态
                        GroupCallManager.getInstance(AppContext.getContext()).setOwnerOnline(true);
                        GroupCallManager.getInstance(AppContext.getContext()).setMicMuted(true);
                    } else {
                        GroupCallManager.getInstance(AppContext.getContext()).setOwnerOnline(false);
                        GroupCallManager.getInstance(AppContext.getContext()).setMicMuted(false);
                    }
                }
            }
        }
    }

    public void updateSelfMicState(Map<Short, MicUserStatus> micStatuses) {
        // Used for incremental pushes: it sets only the mute flag, never ownerOnline, and unlike
        // updateSelfSpeaker does not check the map for null.
        MicUserStatus status = micStatuses.get(ownSeat);
        if (status != null) {
            if (status.status == 2) {
                GroupCallManager.getInstance(AppContext.getContext()).setMicMuted(true);
            } else if (status.status == 1) {
                if (GroupCallManager.getInstance(AppContext.getContext()).isOwnerOnline()) {
                    GroupCallManager.getInstance(AppContext.getContext()).setMicMuted(true);
                } else {
                    GroupCallManager.getInstance(AppContext.getContext()).setMicMuted(false);
                }
            }
        }
    }

    public void updateProximityState(Map<Short, MicUserStatus> micStatuses) {
        if (micStatuses != null) {
            MicUserStatus status = micStatuses.get(ownSeat);
            // Sends 1 when this user's seat has status 1 and 0 in every other case, including no
            // entry for ownSeat.
            if (status != null && status.status == 1) {
                try {
                    ChatRoomInfoSetter.setChatRoomInfo(1);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    ChatRoomInfoSetter.setChatRoomInfo(0);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void disableSpeaker() {
        try {
            ChatRoomInfoSetter.setChatRoomInfo(0);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步自己麦的状态，以服务器的麦推送为主
     */
    public void syncOwnMicState() {
        // isMicLocked is true for the room owner, so owners only mirror ownerOnline into the mute
        // flag. Others: seated users get updateSelfSpeaker; unseated users are muted and, if
        // setPendingSeat or saveOwnSeatAsPending left a seat, that seat is requested with status 1
        // once and then cleared.
        if (!isMicLocked()) {
            if (ownSeat > 0) {   // 说明自己在麦上
                updateSelfSpeaker(getMicStatuses());
            } else {
                GroupCallManager.getInstance(AppContext.getContext()).setMicMuted(true);
                if (pendingSeat > 0) {
                    changeSeatState(pendingSeat, (short) 1);
                    pendingSeat = 0;
                }
            }
        } else {
            if (GroupCallManager.getInstance(AppContext.getContext()).isOwnerOnline()) {
                GroupCallManager.getInstance(AppContext.getContext()).setMicMuted(true);
                GroupCallManager.getInstance(AppContext.getContext()).setOwnerOnline(true);
            } else {
                GroupCallManager.getInstance(AppContext.getContext()).setMicMuted(false);
                GroupCallManager.getInstance(AppContext.getContext()).setOwnerOnline(false);
            }
        }
    }

    public void saveOwnSeatAsPending() {
        this.pendingSeat = getOwnSeat();
    }

    public void setPendingSeat(short pendingSeat) {
        this.pendingSeat = pendingSeat;
    }

    public void changeSeatState(short seatShort, short seatStatus) {
        // Any status 2 request stops playing music first. Leaving one's own seat less than 1000 ms
        // after taking it is refused with a tip: seated at 5000 ms elapsed and leaving at 5600
        // gives 600 < 1000, so nothing is sent. Each sent operation resets seatGrabTime to 0, so
        // the guard only holds right after a grab seen by rebuildSeatLists.
        if (seatStatus == 2) {
            stopMusicIfPlaying();
        }
        if ((seatShort == getOwnSeat()) && (seatStatus == 2) && (SystemClock.elapsedRealtime() - seatGrabTime < 1000)) {
            showTip(R.string.xhalo_chat_room_on_mic);
        } else {
            seatGrabTime = 0;
            GroupCallManager.getInstance(AppContext.getContext()).micUserOperate(seatShort,
                    seatStatus, 0);
            notifyMicChanged();
        }
    }

    public void requestMic(int seat) {
        MicUserStatus status = micStatuses.get((short) seat);
        // Only a seat at status 4 can be requested; other seats are ignored silently. Two gates
        // follow: the call must be over a second old, and clicks under 1000 ms apart get a wait
        // tip, so clicks at 0 and 700 ms send only the first.
        if (status != null && status.status == 4) {
            if (isMicOperationAllowed()) {
                if (System.currentTimeMillis() - lastMicClickTime > 1000) {
                    lastMicClickTime = System.currentTimeMillis();
                    HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "yy_room_GetOnMic", null, null);
                    changeSeatState((short) seat, (short) 1);
                } else {
                    showTip(R.string.xhalo_chat_room_member_oper_mic_wait_tips2);
                }
            } else {
                showTip(R.string.xhalo_chat_room_member_oper_mic_wait_tips);
            }
        }
    }

    /**自动上麦*/
    public void autoTakeSeat() {
        if(!micStatusReady)
            return;
        // Runs under statusLock so freeSeats and ownSeat can't change mid-decision: an unseated
        // user takes the lowest free seat, a seated user requests status 2 on their own seat.
        synchronized (statusLock) {
            if (getOwnSeat() == 0) {
                if (freeSeats.isEmpty()) {
                    showTip(R.string.xhalo_chatroom_no_free_seat);
                } else {
                    changeSeatState(freeSeats.get(0), (short) 1);
                }
            } else {
                changeSeatState(getOwnSeat(), (short) 2);
            }
        }
    }

    /**房间开启1秒后才可以允许上麦*/
    public boolean isMicOperationAllowed() {
        // Compares wall-clock now with the call start time: a call started at T gives false at
        // T+800 and true at T+1200, after which micTimeChecked keeps returning true without
        // calling GroupCallManager.
        if (!micTimeChecked) {
            long currentTime = System.currentTimeMillis();
            long callStartTime = GroupCallManager.getInstance(AppContext.getContext()).getCallStartTime();
            if (currentTime - callStartTime > 1000) {
                micTimeChecked = true;
            } else {
                return false;
            }
        }
        return true;
    }

    public void toggleMicAtSeat() {
        if(!micStatusReady)
            return;
        synchronized (statusLock) {

            if (getOwnSeat() == 0) {
                if (freeSeats.isEmpty()) {
                    showTip(R.string.xhalo_chatroom_no_free_seat);
                } else {
                    changeSeatState(freeSeats.get(0), (short) 1);
                }

            } else {
                // Like autoTakeSeat, except that a seated user with music playing stays on the
                // seat and each RoomUserListener gets onKicked instead; without a music service
                // the seat is left directly.
                if (musicService != null) {
                    try {
                        if (musicService.isPlaying()) {
                            for (RoomBaseListener listener : listeners) {
                                if (listener instanceof RoomUserListener) {
                                    ((RoomUserListener) listener).onKicked();
                                }
                            }
                        } else {
                            changeSeatState(getOwnSeat(), (short) 2);
                        }
                    } catch (RemoteException e) {
                    }
                } else {
                    changeSeatState(getOwnSeat(), (short) 2);
                }
            }
        }
    }

    private boolean isMicLocked() {
        // The mic counts as locked for the room owner, which makes syncOwnMicState follow
        // ownerOnline instead of the seat map.
        return ChatRoomManager.getInstance().getMemberManager().isOwner();
    }

    final RoomInfo getRoomInfo() {
        return ChatRoomManager.getInstance().getRoomState().getRoomInfo();
    }

    final int getMyUid() {
        return ChatRoomManager.getInstance().getMemberManager().getMyUid();
    }
}
