/*
 * Keeps the app's local group objects and its one group call in step with the group service and
 * the media SDK. Requests go out through static GroupOutlet calls, and answers come back through
 * the handle* and forward* methods. These either find the GroupImpl through groupNoByGid and then
 * groupsByNo, or pass the event straight to the InternalGroupCall. A room join is a chain of
 * results: room login, media group, media channel, then media SDK start and bind, with joinStep
 * following the random-room (roomMode 4) case and stale results released. Failure paths set the
 * end cause and reason on the call details, save stats, and usually end the call and reset media
 * through resetJoinFlags. Retries, timeouts and pings are posted on a main-looper handler, and
 * voice-detect samples are batched under a lock and sent with the room id.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorlator.mobile.mediasdk.YYMediaApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.sdk.call.data.CallType;
import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.svcapi.ShieldSyncListener;
import sg.bigo.drarimex.R;
import sg.bigo.drarimex.SoundNames;
import sg.bigo.drarimex.iheima.CallStateMonitor;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.call.MediaSdkManager;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.module.group.call.GroupCallDetails.ErrorCode;
import sg.bigo.drarimex.sdk.module.group.call.GroupCallDetails.GroupCallEndCause;
import sg.bigo.drarimex.sdk.module.group.call.GroupCallMediaManager;
import sg.bigo.drarimex.sdk.module.group.call.GroupCallStatManager;
import sg.bigo.drarimex.sdk.module.group.call.InternalGroupCall;
import sg.bigo.drarimex.sdk.module.group.data.CreateGroupResInfo;
import sg.bigo.drarimex.sdk.module.group.data.GroupMemberStateInfo;
import sg.bigo.drarimex.sdk.module.group.data.GroupStateInfo;
import sg.bigo.drarimex.sdk.module.group.data.InviteGroupInfo;
import sg.bigo.drarimex.sdk.module.group.data.InviteGroupResInfo;
import sg.bigo.drarimex.sdk.module.group.data.KickUserResInfo;
import sg.bigo.drarimex.sdk.module.group.data.LeaveGroupInfo;
import sg.bigo.drarimex.sdk.module.group.data.NotifyKickedInfo;
import sg.bigo.drarimex.sdk.module.group.data.UserGroupInfo;
import sg.bigo.drarimex.sdk.outlet.Group;
import sg.bigo.drarimex.sdk.outlet.Group.GroupMember;
import sg.bigo.drarimex.sdk.outlet.Group.GroupMember.MemberState;
import sg.bigo.drarimex.sdk.outlet.Group.GroupState;
import sg.bigo.drarimex.sdk.outlet.GroupCall;
import sg.bigo.drarimex.sdk.outlet.GroupCall.GroupCallState;
import sg.bigo.drarimex.sdk.outlet.GroupEventListener;
import sg.bigo.drarimex.sdk.outlet.GroupOutlet;
import sg.bigo.drarimex.sdk.proto.call.PYYMediaServerInfo;
import sg.bigo.drarimex.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.GiveGiftNotification;
import sg.bigo.drarimex.sdk.service.ServiceCallback;
import sg.bigo.drarimex.sdk.util.XLog;

/**
 * Central singleton for group and chat-room state on the main-thread handler. It maps server group
 * ids to local group numbers, relays service callbacks to the single InternalGroupCall, and drives
 * the random-room join steps.
 */
public class GroupController implements YYMediaApi.ProgressListener, YYMediaApi.SpeakerChangeListener,
    YYMediaApi.LocalSpeakChangeListener, ShieldSyncListener, MediaSdkManager.StatusListener {

  /**
   * Created on the first getInstance call and then kept. Later calls return it and ignore their
   * Context argument, so the first caller's application context is the one used.
   */
  private static GroupController instance;
  /**
   * Static flag that registerListeners sets true once the relay registers without an exception,
   * and that stop sets false. stop unregisters nothing; it only changes what isStarted reports.
   */
  private static boolean started = false;
  /**
   * Bound to the main looper, so every task posted here runs on the main thread: ping, mic retry,
   * join timeout and retries, media start retries and failure tasks. Cancelling works by passing
   * the same Runnable object to removeCallbacks, which is why the repeating tasks are kept in
   * fields.
   */
  Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Group numbers are assigned locally before the server gid is known. groupsByNo holds every
   * group, while this map only has entries for groups with a known gid.
   */
  HashMap<Long, Integer> groupNoByGid = new HashMap<Long, Integer>();
  private HashMap<Integer, GroupImpl> groupsByNo = new HashMap<Integer, GroupImpl>();
  final InternalGroupCall groupCall;
  /**
   * Sent together with roomMode, audioOnly and callFlags in the success reports through
   * notifyFlagsChanged, and replayed by rejoinCall into handleRandomLoginRes.
   */
  boolean startFlag = false;
  /**
   * While true, a successful media-group result goes on to join the media channel. joinChatRoom
   * and preJoinChatRoom set it back to true before each new login.
   */
  private boolean loginPending = true;
  // 4 marks the random room
  byte roomMode = -1;
  boolean audioOnly = false;
  byte callFlags = -1;
  /**
   * Read by handleJoinRandomRoomRes and by JoinRandomListener.onFailure. While false, a late room
   * result is left at once and failures are not retried. handleUserMicOperate clears it when the
   * mic answer for the join arrives.
   */
  boolean joiningRandomRoom = false;
  /**
   * Counts joinRandomRoom attempts. retryJoinRandomRoom increments it before each request, and the
   * retry paths stop once it reaches 10.
   */
  int retryCount = 0;
  /**
   * Details of the random room being joined: id, owner, name and sid. Leaving a random room
   * replaces it with an empty RoomInfo, and flushVoiceSamples sends samples only while its roomId
   * is nonzero.
   */
  private RoomInfo roomInfo = new RoomInfo();
  boolean switching = false;
  /**
   * Progress of the random-room join, advanced by the result handlers. The stale-result guards in
   * the media-group and media-channel handlers release resources when a random-room result arrives
   * while this is STEP_NONE.
   */
  private JoinRandomStep joinStep = JoinRandomStep.STEP_NONE;
  /**
   * Set from every random-room join result received while joining, including failed ones.
   * handleJoinMediaChannelRes uses it to release resources only for the room this controller last
   * tried.
   */
  private long lastRoomId = 0;
  private Context context;
  GroupCallMediaManager mediaController;
  GroupCallStatManager callStats;
  /**
   * Guarded by synchronizing on the set itself in addListener, removeListener and
   * dispatchStatusChange.
   */
  HashSet<GroupEventListener> listeners = new HashSet<GroupEventListener>();
  /**
   * Group numbers start from the wall clock cut to int and then increase, so numbers from separate
   * process runs are unlikely to collide. The value may be negative.
   */
  private int nextGroupNo = (int) System.currentTimeMillis();
  /**
   * Room details for a plain chat-room login. handleChatRoomLoginRes sets type to 1 on success,
   * and that type makes the join handlers report through notifyDetailsChanged instead of
   * notifyFlagsChanged. joinChatRoom replaces it with a new RoomInfo before each join.
   */
  private RoomInfo chatRoomInfo = new RoomInfo();
  /**
   * Set true once a room login succeeds and false on leaving. isInChatRoom reports it.
   */
  private boolean inChatRoom = false;
  /**
   * Registered with CallStateMonitor in the constructor.
   */
  private CallStateMonitor.CallStateListener callStateListener = new PhoneCallStateListener(this);
  private boolean callStarted = false;
  /**
   * Counter used by the ping task. startPingTimer sets it back to 0, and so does
   * resetCallPingCount, but the latter only for the current call's group.
   */
  AtomicInteger pingCount = new AtomicInteger(0);
  Runnable pingTask = new CallPingTask(this);
  private boolean callActive = false;
  /**
   * Required by playJoinLeaveTone. leaveCall and leaveCallForSwitch clear it together with
   * callActive.
   */
  private boolean callConnected = false;
  /**
   * Posted 2 s after a rejoin in random-room mode, and removed when a room is left, so a pending
   * mic request does not run after leaving.
   */
  Runnable micRetryTask = new ControllerStartTask(this);
  /**
   * Set from joinChatRoom's argument, or for a random room by comparing the local uid with the
   * room owner. When true, the mic status handlers report the user as on the mic without reading
   * the seat maps, and onStateDetail enables owner mode on connect.
   */
  private boolean isOwner = false;
  /**
   * Fires if no random-room result arrives within the timeout. startJoinTimeout and
   * cancelJoinTimeout add and remove it.
   */
  private Runnable joinTimeoutTask = new RetryStopTask(this);
  /**
   * Posted 5 s after a join failure with code 202, and removed when a room is left.
   */
  private Runnable retryJoinTask = new RetryHandleTask(this);
  /**
   * The callback of the latest joinRandomRoom request. clearJoinRequest disables the earlier one
   * before a new one is stored.
   */
  JoinRandomListener joinListener = null;
  /**
   * Pending voice-detect samples. Every access in this class synchronizes on the list itself.
   */
  List<VoiceSample> voiceSamples = new ArrayList<VoiceSample>();
  /**
   * Holds one callback: addCallback replaces any earlier one. restartMedia calls its onReady
   * before resetting media.
   */
  private Callback callback;
  private boolean mediaError;
  /**
   * The last status passed to dispatchStatusChange. Leaving a random room resets it to 0.
   */
  private int mediaStatus;
  /**
   * Passed with each joinRandomRoom request.
   */
  private Map<Short, String> roomAttrs;

  /**
   * Order matters. The media manager needs the handler, and this controller as its status
   * listener. The call is built on that manager, which is passed as both of its callbacks. The
   * phone-call and network listeners are added next, and the service relay is registered last.
   */
  private GroupController(Context context) {
    // Keeping the application context means the singleton does not hold on to the caller's
    // Context.
    this.context = context.getApplicationContext();
    this.mediaController = new GroupCallMediaManager(this.context, handler, this);
    this.callStats = new GroupCallStatManager(this.context);
    this.groupCall = new InternalGroupCall(this.context, mediaController, mediaController);
    CallStateMonitor.getInstance().addListener(callStateListener);
    NetworkReceiver.getInstance().addNetworkStateListener(this);
    registerListeners();
  }

  /**
   * Synchronized, so two first calls on different threads still create a single controller.
   */
  public static synchronized GroupController getInstance(Context context) {
    if (instance == null) {
      instance = new GroupController(context);
    }
    return instance;
  }

  public boolean isStarted() {
    return started;
  }

  public void stop() {
    started = false;
  }

  public int getRoomMode() {
    return roomMode;
  }

  public boolean isLoginPending() {
    return loginPending;
  }

  public void addCallback(Callback callback) {
    this.callback = callback;
  }

  /**
   * Callers must set the end reason on the call details first, since it is copied into the stat
   * here. The two media counters are added only when the media SDK exists and is ready; otherwise
   * the stat goes out without them.
   */
  final void saveCallStats() {
    callStats.getStat().endReason = groupCall.getDetails().getEndInfo().reason;
    // getDownlinkStat and getUplinkStat report the voice broken count and broken time.
    if (mediaController.getMediaSdk() != null && mediaController.getMediaSdk().isReady() && callStats.getStat() != null) {
      callStats.getStat().brokenCount = mediaController.getMediaSdk().getDownlinkStat();
      callStats.getStat().brokenTime = mediaController.getMediaSdk().getUplinkStat();
    }
    callStats.sendStat();
  }

  /**
   * Any exception from registration is printed and leaves started false, so isStarted shows
   * whether service events will reach this controller.
   */
  public void registerListeners() {
    try {
      GroupOutlet.registerGroupListener(new GroupCallbackRelay(this));
      started = true;
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Each forward* method passes a service event to the group call unchanged. None of them touches
   * groupNoByGid or groupsByNo.
   */
  void forwardMediaEvent(int flag, int errCode, long gid, int srcuid) {
    if (groupCall != null) {
      groupCall.notifyTimeUpdated(flag, errCode, gid, srcuid);
    }
  }

  void forwardGiftNotification(GiveGiftNotification giftNotification) {
    if (groupCall != null) {
      groupCall.notifyGiftReceived(giftNotification);
    }
  }

  void forwardMicUsers(long gid, int groupNo, Map memberStates, byte reason) {
    if (groupCall != null) {
      groupCall.notifyIntMapWithFlag(gid, groupNo, memberStates, reason);
    }
  }

  void forwardGroupMemberChange(int groupNo, long gid, List join, List leave, List unknown, boolean status, boolean request) {
    if (groupCall != null) {
      groupCall.notifySessionInfo(groupNo, gid, join, leave, unknown, status, request);
    }
  }

  void forwardGroupMembers(int groupNo, long gid, List<Integer> members) {
    if (groupCall != null) {
      groupCall.notifyListReceived(groupNo, gid, members);
    }
  }

  void forwardRoomMembers(int groupNo, long gid, List<Integer> members) {
    if (groupCall != null) {
      groupCall.notifyMembersInvited(groupNo, gid, members);
    }
  }

  void forwardMemberList(long gid, List<Integer> members) {
    if (groupCall != null) {
      groupCall.notifyUidListUpdated(gid, members);
    }
  }

  void forwardStringList(int groupNo, List<String> strings) {
    if (groupCall != null) {
      groupCall.notifyNamesReceived(groupNo, strings);
    }
  }

  void forwardMicOperate(long roomId, int seat, int uid, byte resCode) {
    if (groupCall != null) {
      groupCall.notifyFlagged(roomId, seat, uid, resCode);
    }
  }

  void forwardSeatStatus(long roomId, int seatNum, int status, int errCode) {
    if (groupCall != null) {
      groupCall.notifyRangeUpdated(roomId, seatNum, status, errCode);
    }
  }

  /**
   * The current group is read without a null check, so the call must have a group when this runs.
   */
  void resetCallPingCount(int groupNo) {
    int curGroupNo = groupCall.getGroup().getGroupNo();
    // The counter is reset only for the current call's group. -1 means the call has no group.
    if (curGroupNo != -1 && groupNo == curGroupNo) {
      pingCount.set(0);
    } else {
      XLog.i("lorlator-group-xhalo", "[GroupController] resetCallPingCount but groupNo(" + groupNo + ") != curGroupNo(" + curGroupNo + ")");
    }
  }

  private void startPingTimer() {
    // The ping counter restarts at 0 and the first ping runs after 1 s.
    pingCount.set(0);
    handler.postDelayed(pingTask, 1000L);
  }

  private void stopPingTimer() {
    handler.removeCallbacks(pingTask);
  }

  /**
   * Unboxes each element, so a null uid in the list throws a NullPointerException. An empty list
   * gives an empty array.
   */
  private int[] toIntArray(List<Integer> uids) {
    int[] outs = new int[uids.size()];
    for (int i = 0; i < outs.length; i++) {
      outs[i] = uids.get(i);
    }
    return outs;
  }

  /** The group of the given id; created, and its state queried, when first asked for. */
  public Group getGroup(long gid) {
    return getOrCreateGroup(gid);
  }

  /**
   * Example: gid 500 is unknown and nextGroupNo is 1000. This gives group 1000, mapped both ways,
   * and a getGroupState request. A second call for gid 500 finds 1000 and returns the same
   * GroupImpl without a new request. An unbound service is printed and the group is still
   * returned.
   */
  public Group getOrCreateGroup(long gid) {
    Integer groupNo = groupNoByGid.get(gid);
    if (groupNo == null) {
      // The counter increments as an int, so past Integer.MAX_VALUE it wraps to Integer.MIN_VALUE
      // without error.
      groupNo = nextGroupNo++;
      GroupImpl group = new GroupImpl(context, null, groupNo);
      group.setChatId(gid);
      groupNoByGid.put(gid, groupNo);
      groupsByNo.put(groupNo, group);
      try {
        GroupOutlet.getGroupState(gid);
      } catch (YYServiceUnboundException ex) {
        ex.printStackTrace();
      }
    }
    return groupsByNo.get(groupNo);
  }

  /**
   * Returns null for a null or empty name without using a group number. Otherwise the group is
   * stored under its new number before the request, so the create result can find it by number. A
   * nonzero result removes it and returns null, and that number is not reused.
   */
  public Group createGroup(String gname, String extension) {
    GroupImpl group = null;
    if (!TextUtils.isEmpty(gname)) {
      List<Integer> uids = new ArrayList<Integer>();
      // The member list here is always empty, so the group is created with no invited uids.
      int[] array = toIntArray(uids);
      int groupNo = nextGroupNo++;
      GroupImpl groupImpl = new GroupImpl(context, uids, groupNo);
      groupsByNo.put(groupNo, groupImpl);
      // 9: the service is not bound, 0: success
      int result = 9;
      try {
        result = GroupOutlet.sendGroupMessage(groupNo, gname, array, extension);
      } catch (YYServiceUnboundException ex) {
        ex.printStackTrace();
      }
      if (result != 0) {
        groupsByNo.remove(groupNo);
      } else {
        group = groupImpl;
      }
    }
    return group;
  }

  /**
   * Same register-then-request pattern as createGroup, but with no topic check and with the
   * caller's members. A null member list becomes empty, and default_gid is passed through
   * unchanged. Returns null on any nonzero result, including 9 when the service is unbound.
   */
  public Group createGroupWithMembers(String topic, List<Integer> members, String extension, long default_gid) {
    int groupNo = nextGroupNo++;
    int result;
    if (members == null) {
      members = new ArrayList<Integer>();
    }
    int[] array = toIntArray(members);
    GroupImpl group = new GroupImpl(context, members, groupNo);
    groupsByNo.put(groupNo, group);
    try {
      result = GroupOutlet.sendGroupMessageWithTime(groupNo, topic, array, extension, default_gid);
    } catch (YYServiceUnboundException ex) {
      result = 9;
      ex.printStackTrace();
    }
    if (result != 0) {
      groupsByNo.remove(groupNo);
      group = null;
    }
    return group;
  }

  /**
   * group must be non-null. Returns the service code, or 8 when the group is not in groupsByNo, or
   * 9 when the service is unbound.
   */
  public int addMembersWithMessage(Group group, List<Integer> friend_uids, String extension) {
    GroupImpl groupImpl = groupsByNo.get(group.getGroupNo());
    // 8: unknown group
    int result = 8;
    if (groupImpl != null) {
      try {
        result = GroupOutlet.fetchGroupData(groupImpl.getGroupId(), extension, toIntArray(friend_uids));
      } catch (YYServiceUnboundException ex) {
        ex.printStackTrace();
        result = 9;
      }
    }
    return result;
  }

  /**
   * Sends two requests. Members are removed first, and the roles request follows only while the
   * active call belongs to this group. An unknown group does nothing.
   */
  public void removeMembers(Group group, List<Integer> members) {
    GroupImpl groupImpl = groupsByNo.get(group.getGroupNo());
    if (groupImpl != null) {
      int[] array = toIntArray(members);
      // This int is derived from the gid by ChatUtils.getLowUnsignedInt. leaveCall passes the same
      // derived value to leaveMediaChannel.
      int uid = ChatUtils.getLowUnsignedInt(groupImpl.getGroupId());
      try {
        GroupOutlet.removeGroupMembers(groupImpl.getGroupId(), array);
      } catch (YYServiceUnboundException ex) {
        ex.printStackTrace();
      }
      if (isGroupCallValid(groupImpl.getGroupId())) {
        try {
          GroupOutlet.setGroupMemberRoles(groupImpl.getGroupId(), uid, array);
        } catch (YYServiceUnboundException ex) {
          ex.printStackTrace();
        }
      }
    }
  }

  /**
   * As with the other group setters here, a Group missing from groupsByNo is ignored and an
   * unbound service is only printed, so the caller gets no result. Any answer arrives later
   * through a handle* method.
   */
  public void dismissGroup(Group group) {
    GroupImpl groupImpl = groupsByNo.get(group.getGroupNo());
    if (groupImpl != null) {
      try {
        GroupOutlet.removeGroup(groupImpl.getGroupId());
      } catch (YYServiceUnboundException ex) {
        ex.printStackTrace();
      }
    }
  }

  public void quitGroup(Group group) {
    GroupImpl groupImpl = groupsByNo.get(group.getGroupNo());
    if (groupImpl != null) {
      try {
        GroupOutlet.dismissGroup(groupImpl.getGroupId());
      } catch (YYServiceUnboundException ex) {
        ex.printStackTrace();
      }
    }
  }

  public void setGroupName(Group group, String name) {
    GroupImpl groupImpl = groupsByNo.get(group.getGroupNo());
    if (groupImpl != null) {
      try {
        GroupOutlet.setGroupName(groupImpl.getGroupId(), name);
      } catch (YYServiceUnboundException ex) {
        ex.printStackTrace();
      }
    }
  }

  // maps the state bits reported by the server, checked in priority order
  private MemberState toMemberState(int userState) {
    if ((userState & 0x8) > 0) {
      return MemberState.MEMBER_ST_CALL_ACTIVE;
    } else if ((userState & 0x10) > 0) {
      return MemberState.MEMBER_ST_CALL_ACTIVE;
    } else if ((userState & 0x100) > 0) {
      return MemberState.MEMBER_ST_CALL_INACTIVE;
    } else if ((userState & 0x200) > 0) {
      return MemberState.MEMBER_ST_CALL_INACTIVE;
    } else if ((userState & 0x4) > 0) {
      return MemberState.MEMBER_ST_CALL_SIGNAl_ESTABLISHED;
    } else if ((userState & 0x2) > 0) {
      return MemberState.MEMBER_ST_CALL_WAIT_ACCEPT;
    } else if ((userState & 0x1) > 0) {
      return MemberState.MEMBER_ST_CALL_CONNECTING;
    } else if ((userState & 0x20) > 0) {
      return MemberState.MEMBER_ST_CALL_REJECT;
    } else if ((userState & 0x40) > 0) {
      return MemberState.MEMBER_ST_CALL_TIMEOUT;
    } else {
      return MemberState.MEMBER_ST_NOT_IN_CALL;
    }
  }

  /**
   * Acts only when given this controller's own call, and returns true either way. It resets media
   * and the switch flag, releases the session, and leaves the media channel and then the media
   * group. It then resets member states, stops pinging, and clears the connection flags, including
   * callStarted so the next call plays the connected tone.
   */
  public boolean leaveCall(GroupCall call) {
    if (groupCall == call) {
      resetJoinFlags();
      mediaController.releaseSession();
      GroupImpl group = groupCall.getGroup();
      if (group != null) {
        int uid = ChatUtils.getLowUnsignedInt(group.getGroupId());
        try {
          GroupOutlet.leaveMediaChannel(group.getGroupId(), uid);
        } catch (YYServiceUnboundException ex) {
          ex.printStackTrace();
        }
        try {
          GroupOutlet.leaveMediaGroup(group.getGroupId());
        } catch (YYServiceUnboundException ex) {
          ex.printStackTrace();
        }
        group.resetMemberStates();
      }
      stopPingTimer();
      callConnected = false;
      callActive = false;
      callStarted = false;
    }
    return true;
  }

  /**
   * Switching variant of leaveCall. It sets switching and prepares the media manager for reuse
   * before releasing the session. It does not call resetJoinFlags and keeps callStarted, so
   * startMediaSDK then sees switching and joins a channel on the running SDK.
   */
  private boolean leaveCallForSwitch(GroupCall call) {
    XLog.d("lorlator-group-xhalo", "leaveCallForSwitch");
    if (groupCall == call) {
      switching = true;
      mediaController.prepareSwitch();
      mediaController.releaseSession();
      GroupImpl group = groupCall.getGroup();
      if (group != null) {
        int uid = ChatUtils.getLowUnsignedInt(group.getGroupId());
        try {
          GroupOutlet.leaveMediaChannel(group.getGroupId(), uid);
        } catch (YYServiceUnboundException ex) {
          ex.printStackTrace();
        }
        try {
          GroupOutlet.leaveMediaGroup(group.getGroupId());
        } catch (YYServiceUnboundException ex) {
          ex.printStackTrace();
        }
        group.resetMemberStates();
      }
      stopPingTimer();
      callConnected = false;
      callActive = false;
    }
    return true;
  }

  /**
   * These single-request methods send their gid straight to GroupOutlet without consulting the
   * local maps, and only print an unbound-service exception.
   */
  public void queryGroupInfo(long gid) {
    try {
      GroupOutlet.cancelGroup(gid);
    } catch (YYServiceUnboundException ex) {
      ex.printStackTrace();
    }
  }

  public void subscribeGroup(long gid) {
    try {
      GroupOutlet.getGroupState(gid);
    } catch (YYServiceUnboundException ex) {
      ex.printStackTrace();
    }
  }

  public void unsubscribeGroup(long gid) {
    try {
      GroupOutlet.subscribeGroup(gid);
    } catch (YYServiceUnboundException ex) {
      ex.printStackTrace();
    }
  }

  public void queryGroups(long[] gids) {
    try {
      GroupOutlet.queryGroups(gids);
    } catch (YYServiceUnboundException ex) {
      ex.printStackTrace();
    }
  }

  public void sendGroupOp(int openChatSource, long gid) {
    try {
      GroupOutlet.bindGroupChannel(openChatSource, gid);
    } catch (YYServiceUnboundException ex) {
      ex.printStackTrace();
    }
  }

  public void sendMembersUpdate(int op, long gid, List<Integer> friend_uids, List<Integer> unknown_uids) {
    try {
      GroupOutlet.updateGroupMembers(op, gid, friend_uids, unknown_uids);
    } catch (YYServiceUnboundException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Matched by group number, since the gid is not known until this result. On success the gid is
   * attached and the member list is built from the returned uids with contact names; only then is
   * the gid mapped. On failure the group is dropped from groupsByNo. The group is notified in both
   * cases.
   */
  void handleCreateGroupRes(int resCode, CreateGroupResInfo groupInfo) {
    GroupImpl group = groupsByNo.get(groupInfo.mGroupNo);
    if (group == null) {
      XLog.w("lorlator-group-xhalo", "handleOnCreatGroupRes return group null");
    } else {
      boolean result = (resCode == 0);
      if (resCode == 0) {
        group.setChatId(groupInfo.mGid);
        HashMap<Integer, String> names = ContactInfoUtils.getNamesByUids(context, groupInfo.mFriendUids);
        List<GroupMember> members = new ArrayList<GroupMember>();
        for (int i = 0; i < groupInfo.mFriendUids.size(); i++) {
          GroupMember member = new GroupMember();
          member.uid = groupInfo.mFriendUids.get(i);
          member.name = names.get(member.uid);
          members.add(member);
        }
        group.updateMembers(members);
        groupNoByGid.put(groupInfo.mGid, groupInfo.mGroupNo);
      } else {
        groupsByNo.remove(groupInfo.mGroupNo);
      }
      // mNumberLimit is passed along with the result. On failure the group has already been
      // removed from groupsByNo but still receives this notification.
      group.notifyCallStatus(result, resCode, groupInfo.mNumberLimit);
    }
  }

  /**
   * Handles two cases. A group missing from groupsByNo is created from the invited uids and gets
   * no notification here. A known group has the new uids merged in and the local user added if
   * missing, and then notifyPrepared is sent.
   */
  void handleInviteNotify(InviteGroupInfo groupInfo) {
    boolean exists = false;
    Integer groupNo = groupNoByGid.get(groupInfo.mGid);
    // An invite for an unknown gid reserves a group number before the group object exists. The
    // next branch creates the group for that number.
    if (groupNo == null) {
      groupNo = nextGroupNo++;
      groupNoByGid.put(groupInfo.mGid, groupNo);
    }
    GroupImpl group = groupsByNo.get(groupNo);
    if (group == null) {
      group = new GroupImpl(context, groupInfo.mFriendUids, groupNo);
      group.setChatId(groupInfo.mGid);
      groupsByNo.put(groupNo, group);
    } else {
      List<GroupMember> curMembers = group.getMembers();
      List<Integer> curUids = new ArrayList<Integer>();
      for (GroupMember member : curMembers) {
        curUids.add(member.uid);
      }
      HashMap<Integer, String> names = ContactInfoUtils.getNamesByUids(context, groupInfo.mFriendUids);
      for (int i = 0; i < groupInfo.mFriendUids.size(); i++) {
        // curUids grows as members are added, so a uid repeated in the invite is added once.
        if (!curUids.contains(groupInfo.mFriendUids.get(i))) {
          GroupMember member = new GroupMember();
          member.uid = groupInfo.mFriendUids.get(i);
          member.name = names.get(member.uid);
          curMembers.add(member);
          curUids.add(member.uid);
        }
      }
      try {
        exists = curUids.contains(ConfigServiceProxy.getMyUid());
      } catch (YYServiceUnboundException ex) {
        ex.printStackTrace();
      }
      // After an invite the local user is added to the member list if absent. If the uid lookup
      // fails, an empty member entry is added.
      if (!exists) {
        GroupMember member = new GroupMember();
        try {
          member.uid = ConfigServiceProxy.getMyUid();
          member.name = ConfigServiceProxy.getMyName();
        } catch (YYServiceUnboundException ex) {
          ex.printStackTrace();
        }
        curMembers.add(member);
      }
      group.updateMembers(curMembers);
      group.notifyPrepared();
    }
  }

  /**
   * Acts only for a gid already mapped. New uids are appended in state NOT_IN_CALL. The group is
   * told the result with the full invited list and the member limit, also when resCode is nonzero.
   */
  void handleInviteRes(int resCode, InviteGroupResInfo groupInfo) {
    Integer groupNo = groupNoByGid.get(groupInfo.mGid);
    if (groupNo != null) {
      GroupImpl group = groupsByNo.get(groupNo);
      if (group != null) {
        boolean result = (resCode == 0);
        List<GroupMember> curMembers = group.getMembers();
        List<Integer> curUids = new ArrayList<Integer>();
        for (GroupMember member : curMembers) {
          curUids.add(member.uid);
        }
        HashMap<Integer, String> names = ContactInfoUtils.getNamesByUids(context, groupInfo.mFriendUids);
        for (int i = 0; i < groupInfo.mFriendUids.size(); i++) {
          if (!curUids.contains(groupInfo.mFriendUids.get(i))) {
            GroupMember member = new GroupMember();
            member.state = MemberState.MEMBER_ST_NOT_IN_CALL;
            member.uid = groupInfo.mFriendUids.get(i);
            member.name = names.get(member.uid);
            curMembers.add(member);
          }
        }
        group.updateMembers(curMembers);
        group.notifyMembersChanged(result, resCode, groupInfo.mFriendUids, groupInfo.mNumberLimit);
      }
    }
  }

  void handleSetMemberRes(int resCode, long gid, int permission) {
    Integer groupNo = groupNoByGid.get(gid);
    if (groupNo != null) {
      GroupImpl group = groupsByNo.get(groupNo);
      if (group != null) {
        group.notifyCallModeChanged(resCode == 0, resCode, permission);
      }
    }
  }

  /**
   * If the local uid lookup throws, neither branch runs and the group is left as it was.
   */
  void handleLeaveNotify(LeaveGroupInfo leaveInfo) {
    Integer groupNo = groupNoByGid.get(leaveInfo.mGid);
    if (groupNo != null) {
      GroupImpl group = groupsByNo.get(groupNo);
      if (group != null) {
        try {
          // When the leaver is the local user, both maps drop the group. For anyone else only the
          // member list changes.
          if (leaveInfo.mLeaver == ConfigServiceProxy.getMyUid()) {
            groupNoByGid.remove(leaveInfo.mGid);
            groupsByNo.remove(groupNo);
            group.notifyCallStateChanged(true, 0);
          } else {
            group.removeMember(leaveInfo.mLeaver);
          }
        } catch (YYServiceUnboundException ex) {
          ex.printStackTrace();
        }
      }
    }
  }

  /**
   * Pending member changes are finished with the result either way. notifyPrepared follows only on
   * success.
   */
  void handleKickRes(int resCode, KickUserResInfo kickInfo) {
    Integer groupNo = groupNoByGid.get(kickInfo.mGid);
    if (groupNo != null) {
      GroupImpl group = groupsByNo.get(groupNo);
      if (group != null) {
        boolean result = (resCode == 0);
        group.finishPendingMembers(result, resCode);
        if (result) {
          group.notifyPrepared();
        }
      }
    }
  }

  /**
   * For the local user in an active call on this group, the call end is marked as a kick, and both
   * maps drop the group before the call hears about the role change. Whatever uid was kicked, the
   * group object still gets handleMemberRemoved and notifyPrepared, even when it has just been
   * removed from the maps.
   */
  void handleKickedNotify(NotifyKickedInfo kickInfo) {
    Integer groupNo = groupNoByGid.get(kickInfo.mGid);
    if (groupNo != null) {
      GroupImpl group = groupsByNo.get(groupNo);
      if (group != null) {
        try {
          if (kickInfo.mKickedUid == ConfigServiceProxy.getMyUid()) {
            // The kicked uid is checked again here, but the enclosing if already guarantees it.
            if (isGroupCallValid(group.getGroupId()) && kickInfo.mKickedUid == ConfigServiceProxy.getMyUid()) {
              groupCall.prepareEnd();
              groupCall.getDetails().endCause = GroupCallEndCause.HUNG_UP;
              groupCall.getDetails().getEndInfo().reason = ErrorCode.KICKED;
              groupCall.getDetails().getEndInfo().reasonDetail = "kick by admin.";
              groupNoByGid.remove(kickInfo.mGid);
              groupsByNo.remove(groupNo);
            }
            groupCall.notifyRoleChanged(kickInfo.mGid, kickInfo.mKickedUid);
          }
        } catch (YYServiceUnboundException ex) {
          ex.printStackTrace();
        }
        group.handleMemberRemoved(kickInfo.mKickedUid, kickInfo.reason);
        group.notifyPrepared();
      }
    }
  }

  /**
   * The group is notified first and then removed from both maps. A later event for this gid is
   * dropped unless the gid is mapped again.
   */
  void handleGroupDismissed(long gid, String extension) {
    Integer groupNo = groupNoByGid.get(gid);
    if (groupNo != null) {
      GroupImpl group = groupsByNo.get(groupNo);
      if (group != null) {
        group.notifyGroupInfo(gid, extension);
        groupNoByGid.remove(gid);
        groupsByNo.remove(groupNo);
      }
    }
  }

  void handleSetRemarkRes(int resCode, long gid, String alias) {
    Integer groupNo = groupNoByGid.get(gid);
    if (groupNo != null) {
      GroupImpl group = groupsByNo.get(groupNo);
      if (group != null) {
        group.notifyMemberState(resCode == 0, resCode);
      }
    }
  }

  void handleGroupOpRes(long gid, int opType, String field, String remark) {
    Integer groupNo = groupNoByGid.get(gid);
    if (groupNo != null) {
      GroupImpl group = groupsByNo.get(groupNo);
      if (group != null) {
        group.notifyPrepared();
      }
    }
  }

  void handleQueryGroupsRes(int resCode, long[] gids, String[] fields) {

  }

  /**
   * On success each returned group is matched or created. Unknown gids get a new number, and a
   * missing group object is created from the member list. An existing group has its members
   * replaced with newly built named entries. Nothing changes for a nonzero resCode.
   */
  void handleFetchMyGroupsRes(int resCode, UserGroupInfo[] groups) {
    XLog.i("lorlator-group-xhalo", "[GroupController] handleOnFetchMyGroupsRes res:" + resCode + ", infos:" + (groups == null ? 0 : groups.length));
    if (resCode == 0) {
      // groups is used without a null check, so a success code must come with a non-null array.
      for (UserGroupInfo group : groups) {
        Integer groupNo = groupNoByGid.get(group.mGid);
        if (groupNo == null) {
          groupNo = nextGroupNo++;
          groupNoByGid.put(group.mGid, groupNo);
        }
        GroupImpl groupImpl = groupsByNo.get(groupNo);
        if (groupImpl == null) {
          groupImpl = new GroupImpl(context, group.mMemberList, groupNo);
          groupImpl.setChatId(group.mGid);
          groupsByNo.put(groupNo, groupImpl);
        } else {
          HashMap<Integer, String> names = ContactInfoUtils.getNamesByUids(context, group.mMemberList);
          List<GroupMember> members = new ArrayList<GroupMember>();
          for (int i = 0; i < group.mMemberList.size(); i++) {
            GroupMember member = new GroupMember();
            member.uid = group.mMemberList.get(i);
            member.name = names.get(member.uid);
            members.add(member);
          }
          groupImpl.updateMembers(members);
        }
      }
      try {
        // After all groups are merged, push is switched off through ConfigServiceProxy when the
        // account is registered.
        if (ConfigServiceProxy.isRegistered()) {
          ConfigServiceProxy.setPushEnabled(false);
        }
      } catch (YYServiceUnboundException ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * State 1 maps to NORMAL and 2 to INCHAT; any other value gives UNKNOWN. The group is notified
   * after its state is set.
   */
  void handleGroupStateChange(GroupStateInfo stateInfo) {
    XLog.i("lorlator-group-xhalo", "[GroupController] handleOnGroupStateChange gid:" + stateInfo.mGid + ", sid:" + stateInfo.mSid + ", state:" + stateInfo.mState);
    Integer groupNo = groupNoByGid.get(stateInfo.mGid);
    if (groupNo != null) {
      GroupImpl group = groupsByNo.get(groupNo);
      if (group != null) {
        GroupState state = GroupState.GROUP_ST_UNKNOWN;
        if (stateInfo.mState == 1) {
          state = GroupState.GROUP_ST_NORMAL;
        } else if (stateInfo.mState == 2) {
          state = GroupState.GROUP_ST_INCHAT;
        }
        group.setState(state);
        group.notifyJoined();
      }
    }
  }

  /**
   * Example: members are [A, B], and flag 2 arrives with mMembers [B, C] and mStatus [0x4, 0x1]. B
   * becomes SIGNAL_ESTABLISHED in place, and C is collected and appended as CONNECTING after the
   * loop. Flag 0 ignores mStatus and marks everyone NOT_IN_CALL. Any other flag leaves the list
   * unchanged.
   */
  private void applyMemberState(List<GroupMember> members, GroupMemberStateInfo stateInfo) {

    // uids mirrors members by index, so indexOf on it gives the position in members.
    List<Integer> uids = new ArrayList<Integer>();
    for (GroupMember member : members) {
      uids.add(member.uid);
    }
    List<Integer> newMembers = new ArrayList<Integer>();
    List<Short> newStates = new ArrayList<Short>();
    // flag 0 replaces the whole list, 1 and 2 add or update members, 3 removes members
    switch (stateInfo.mFlag) {
      case 0:
        members.clear();
        for (int j = 0; j < stateInfo.mMembers.size(); j++) {
          GroupMember member = new GroupMember();
          member.uid = stateInfo.mMembers.get(j);
          member.state = MemberState.MEMBER_ST_NOT_IN_CALL;
          members.add(member);
        }
        break;
      case 1:
      case 2:
        for (int j = 0; j < stateInfo.mMembers.size(); j++) {
          int index = uids.indexOf(stateInfo.mMembers.get(j));
          if (index == -1) {
            newMembers.add(stateInfo.mMembers.get(j));
            // mStatus is read at the same index as mMembers, so the two lists must have the same
            // length.
            newStates.add(stateInfo.mStatus.get(j));
            uids.add(stateInfo.mMembers.get(j));
          } else {
            GroupMember member = members.get(index);
            member.state = toMemberState(stateInfo.mStatus.get(j));
          }
        }
        break;
      case 3:
        for (int j = 0; j < stateInfo.mMembers.size(); j++) {
          int index = uids.indexOf(stateInfo.mMembers.get(j));
          if (index != -1) {
            // uids and members are removed together so their indices stay aligned for the
            // following lookups.
            uids.remove(index);
            members.remove(index);
          }
        }
        break;
    }

    // New members are appended only after the switch, so the index lookups above still see the
    // original member positions.
    if (newMembers.size() > 0) {
      for (int j = 0; j < newMembers.size(); j++) {
        GroupMember member = new GroupMember();
        member.uid = newMembers.get(j);
        member.state = toMemberState(newStates.get(j));
        members.add(member);
      }
    }
  }

  /**
   * Synchronized on the controller. The gid of the first info selects the group, and all infos are
   * applied to the call's member list, so a batch is expected to be for one gid. The update is
   * dropped unless that group belongs to the active call. The members are then published through
   * setMembers and notifyCallEnded, and tones may play.
   */
  synchronized void handleMediaMemberStateChange(GroupMemberStateInfo[] stateInfos) {
    XLog.i("lorlator-group-xhalo", "[GroupController] handleOnMediaGroupMemberStateChange.");
    if (stateInfos == null || stateInfos.length == 0) {
      XLog.e("lorlator-group-xhalo", "[GroupController] handleOnGroupMemberStateChange return for infos==null || infos.length==0.");
      return;
    }
    long gid = stateInfos[0].mGid;
    Integer groupNo = groupNoByGid.get(gid);
    if (groupNo == null) {
      XLog.w("lorlator-group-xhalo", "[GroupController] handleOnMediaGroupMemberStateChange. return groupNo null");
      return;
    }
    GroupImpl group = groupsByNo.get(groupNo);
    if (group == null) {
      XLog.w("lorlator-group-xhalo", "[GroupController] handleOnMediaGroupMemberStateChange. return group null");
      return;
    }
    if (!isGroupCallValid(gid)) {
      XLog.w("lorlator-group-xhalo", "[GroupController] handleOnMediaGroupMemberStateChange. return isGroupCallSignalValid false");
      return;
    }
    // Updates are applied only to the active call's own group. Other groups that happen to share
    // the gid lookup are ignored.
    if (group != groupCall.getGroup() || !groupCall.isInCall()) {
      return;
    }
    List<GroupMember> curMembers = groupCall.getMembers();
    if (curMembers == null) {
      XLog.e("lorlator-group-xhalo", "[GroupController] handleOnMediaGroupMemberStateChange return curMembers null");
      return;
    }
    for (GroupMemberStateInfo stateInfo : stateInfos) {
      applyMemberState(curMembers, stateInfo);
    }
    if (XLog.DEBUG) {
      XLog.i("lorlator-group-xhalo", "[GroupController] handleOnMediaGroupMemberStateChange end " + curMembers);
    }
    groupCall.setMembers(curMembers);
    groupCall.notifyCallEnded();
    playJoinLeaveTone(stateInfos);
  }

  private void playJoinLeaveTone(GroupMemberStateInfo[] stateInfos) {
    // Tones play only in an established, connected call. There is at most one join tone and one
    // leave tone per batch, however many members changed.
    if (groupCall.getState() == GroupCallState.GROUP_CALL_ST_ESTABLISHED && callConnected) {
      boolean join = false;
      boolean leave = false;
      for (GroupMemberStateInfo stateInfo : stateInfos) {
        // Flag 1 counts as a join and flag 3 as a leave; flags 0 and 2 play nothing.
        if (stateInfo.mFlag == 1) {
          join = true;
        } else if (stateInfo.mFlag == 3) {
          leave = true;
        }
      }
      if (join) {
        mediaController.playRingTone(SoundNames.resolveSoundName("joining_raw.wav"), MediaSdkManager.RingToneType.JOIN, null, false);
      }
      if (leave) {
        mediaController.playRingTone(SoundNames.resolveSoundName("leaving_raw.wav"), MediaSdkManager.RingToneType.LEAVE, null, false);
      }
    }
  }

  /**
   * On success the member list is replaced with entries built from uids and contact names only,
   * and notifyPrepared follows. notifyMediaChanged is sent for every result.
   */
  void handleGroupMemberStateChange(int resCode, GroupMemberStateInfo stateInfo) {
    Integer groupNo = groupNoByGid.get(stateInfo.mGid);
    if (groupNo != null) {
      GroupImpl group = groupsByNo.get(groupNo);
      if (group != null) {
        boolean result = (resCode == 0);
        if (result) {
          HashMap<Integer, String> names = ContactInfoUtils.getNamesByUids(context, stateInfo.mMembers);
          List<GroupMember> members = new ArrayList<GroupMember>();
          for (int i = 0; i < stateInfo.mMembers.size(); i++) {
            GroupMember member = new GroupMember();
            member.uid = stateInfo.mMembers.get(i);
            member.name = names.get(member.uid);
            members.add(member);
          }
          group.updateMembers(members);
          group.notifyPrepared();
        }
        group.notifyMediaChanged(result, resCode);
      }
    }
  }

  boolean isGroupCallValid(long gid) {
    // The call is valid only while it is active and its group has the given gid.
    return !(groupCall.getGroup() == null || groupCall.getGroup().getGroupId() != gid) && groupCall.isInCall();
  }

  void handleJoinMediaGroupCallRes(int resCode, long gid, int sid) {
    XLog.v("lorlator-group-xhalo", "handleOnJoinMediaGroupCallRes res:" + resCode + ", gid:" + gid + ", sid:" + sid);
    // In random-room mode a join result that arrives after the join steps were reset to STEP_NONE
    // is stale, so the media resources it holds are released instead of used.
    if (roomMode == 4 && joinStep == JoinRandomStep.STEP_NONE) {
      XLog.d("lorlator-group-xhalo", "handleOnJoinMediaGroupCallRes mJoinRandomStep is " + joinStep);
      releaseMedia(gid, sid);
    } else {
      // Stays JOIN_GROUP_CALL_FAILED when resCode is nonzero, and becomes JOIN_CHANNEL_REQ_FAILED
      // when the channel request fails. It is the reason recorded at the end.
      int errCode = ErrorCode.JOIN_GROUP_CALL_FAILED;
      if (resCode == 0) {
        long ts = SystemClock.elapsedRealtime();
        if (callStats.getStat().joinGroupCallTs == 0) {
          // This is the join delay in ms since the media-group request. Example: mediaJoinTime
          // 5000 and a result at 5350 give 350. It is recorded once per stat.
          callStats.getStat().joinGroupCallTs = (int) (ts - callStats.mediaJoinTime);
          callStats.getStat().sid = sid;
        }
        // Base time for joinGroupChannelTs in handleJoinMediaChannelRes.
        callStats.mediaConnectTime = ts;
        this.groupCall.setSid(sid);
        // loginPending is cleared only by rejoinCall. On that path the channel is assumed to be
        // joined already, so the callback reports login without joining a channel.
        if (!loginPending) {
          if (chatRoomInfo.type == 1) {
            this.groupCall.notifyDetailsChanged(chatRoomInfo.roomId, (byte) 0, chatRoomInfo.ownerUid, chatRoomInfo.sid, chatRoomInfo.userCount);
          } else {
            if (roomMode == 4) {
              XLog.v("lorlator-group-xhalo", "login from chatroom try to get mic now...");
              // Random rooms ask for the mic 2 s after the rejoin instead of immediately.
              handler.postDelayed(micRetryTask, 2000);
              joinStep = JoinRandomStep.STEP_GET_MIC;
            } else {
              groupCall.notifyFlagsChanged((byte) 0,
                  startFlag,
                  roomMode,
                  audioOnly,
                  callFlags);
            }
          }
          XLog.d("lorlator-group-xhalo", "login from chatroom....join mediagroup success , not join channel...");
          return;
        } else {
          if (roomInfo != null) {
            // The random-room RoomInfo keeps the sid from this result.
            roomInfo.sid = sid;
          }
          int result = 9;
          try {
            result = GroupOutlet.joinMediaChannel(gid, sid);
          } catch (YYServiceUnboundException ex) {
            ex.printStackTrace();
          }
          XLog.v("lorlator-group-xhalo", "joinMediaChannel gid:" + gid + ", sid:" + sid);
          // This covers a join request that failed and a call whose group was cleared while the
          // request was in flight.
          if (result != 0 || this.groupCall.getGroup() == null) {
            errCode = ErrorCode.JOIN_CHANNEL_REQ_FAILED;
            if (chatRoomInfo.type == 1) {
              this.groupCall.notifyDetailsChanged(0L, (byte) 20, 0, 0, 0);
            } else {
              this.groupCall.notifyFlagsChanged((byte) 20,
                  false,
                  roomMode,
                  audioOnly,
                  callFlags);
            }
          } else {
            // The timer is stopped before it is started, so only one ping task is ever queued.
            stopPingTimer();
            startPingTimer();
            // Success stops here; the next step comes through handleJoinMediaChannelRes.
            joinStep = JoinRandomStep.STEP_JOIN_CANNEL;
            return;
          }
        }
      } else {
        if (chatRoomInfo.type == 1) {
          // resCode 13 is reported as -1, and any other failure as -2; for example, resCode 5
          // gives -2.
          this.groupCall.notifyDetailsChanged(0L, (byte) (resCode == 13 ? -1 : -2), 0, 0, 0);
        } else {
          this.groupCall.notifyFlagsChanged((byte) (resCode == 13 ? -1 : -2),
              false,
              roomMode,
              audioOnly,
              callFlags);
        }
      }
      // All failure paths above fall through to this point: the call is ended with FAILURE and the
      // join state is reset.
      groupCall.prepareEnd();
      groupCall.getDetails().endCause = GroupCallEndCause.FAILURE;
      groupCall.getDetails().getEndInfo().reason = errCode;
      groupCall.getDetails().getEndInfo().reasonDetail = "handleOnJoinMediaGroupCallRes " + errCode;
      saveCallStats();
      groupCall.end();
      resetJoinFlags();
      joinStep = JoinRandomStep.STEP_NONE;
    }
  }

  void handleLeaveMediaGroupRes(long gid) {
    XLog.d("lorlator-group-xhalo", "handleOnLeaveMediaGroupRes");
    groupCall.notifyRoomClosed(gid);
  }

  public void resetJoinFlags() {
    mediaController.resetMedia();
    // Every end or failure path resets media, and clears the switch flag so that the next start
    // goes through startMSSDK.
    switching = false;
  }

  private void restartMedia() {
    // The callback runs first, before any media is reset.
    if (this.callback != null) {
      this.callback.onReady();
    }
    this.mediaController.resetMedia();
    // Chat rooms always prepare audio-only media and bind it to the group number of the current
    // call. onState later checks that number.
    this.mediaController.prepare(true, CallType.AUDIO_ONLY);
    // groupCall.getGroup() must already be set; joinChatRoom sets it just before calling this.
    this.mediaController.bindMedia(groupCall.getGroup().getGroupNo(), CallType.AUDIO_ONLY);
  }

  void handleSubscribeGroupCallRes(int resCode, long gid) {
    XLog.i("lorlator-group-xhalo", "[GroupController] handleSubscribeGroupCallRes, res:" + resCode + ",gid:" + gid);
  }

  /**
   * Each step has its own try that catches any Exception, so a failure in one still lets the later
   * ones run. The sid is passed as leaveMediaChannel's second argument, where leaveCall passes a
   * value derived from the gid.
   */
  private void releaseMedia(long gid, int sid) {
    XLog.d("lorlator-group-xhalo", "releaseMedia gid:" + gid + ", sid:" + sid);
    try {
      GroupOutlet.leaveMediaChannel(gid, sid);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    try {
      GroupOutlet.leaveMediaGroup(gid);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    try {
      GroupOutlet.leaveRandomRoom(gid, (ServiceCallback) null);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void handleJoinMediaChannelRes(int resCode, long gid, int sid, PYYMediaServerInfo infos) {
    // Same stale-result guard as the media-group result: a random-room channel result with no join
    // in progress only triggers releaseMedia.
    if (roomMode == 4 && joinStep == JoinRandomStep.STEP_NONE) {
      XLog.d("lorlator-group-xhalo", "handleOnJoinMediaChannelRes mJoinRandomStep is " + joinStep);
      releaseMedia(gid, sid);
      return;
    }
    // The sid is logged as unsigned by masking with 0xFFFFFFFFL, so a negative int shows as its
    // unsigned value; for example, -1 prints as 4294967295.
    XLog.v("lorlator-group-xhalo", "[GroupController] handleOnJoinMediaChannelRes, gid:" + gid + ",sid:" + (sid & 0xFFFFFFFFL) + ", res:" + resCode);
    XLog.i("lorlator-group-xhalo", "[GroupController] handleOnJoinMediaChannelRes, infos:" + (infos == null ? "null" : infos.toString()));
    // A channel result for a group that is no longer the active call is dropped. Resources are
    // released only if the gid is the last random room joined, so results for unrelated groups
    // leave the server state alone.
    if (!isGroupCallValid(gid)) {
      XLog.e("lorlator-group-xhalo", "[GroupController] handleOnJoinMediaChannelRes, !isGroupCallSignalVaild gid:" + gid + ", lastRd:" + lastRoomId);
      if (lastRoomId == gid) {
        releaseMedia(gid, sid);
      }
    } else {
      // The reason recorded if resCode is nonzero.
      int errCode = ErrorCode.JOIN_CHANNEL_FAILED;
      if (resCode == 0) {
        if (chatRoomInfo.type == 1) {
          this.groupCall.notifyDetailsChanged(chatRoomInfo.roomId, (byte) 0, chatRoomInfo.ownerUid, chatRoomInfo.sid, chatRoomInfo.userCount);
        } else {
          if (roomMode == 4) {
            XLog.v("lorlator-group-xhalo", "random room call userMicOperate to get MIC");
            // Asks for seat 1 with operation 0 and no target uid. The answer comes through
            // handleUserMicOperate, which acts on it only while joinStep is STEP_GET_MIC.
            userMicOperate(0, 1, 0);
            joinStep = JoinRandomStep.STEP_GET_MIC;
          } else {
            groupCall.notifyFlagsChanged((byte) 0,
                startFlag,
                roomMode,
                audioOnly,
                callFlags);
          }
        }
        long ts = SystemClock.elapsedRealtime();
        if (callStats.getStat().joinGroupChannelTs == 0) {
          // Example: mediaConnectTime 8000 and ts 8120 record 120 ms. A nonzero value already
          // there is kept.
          callStats.getStat().joinGroupChannelTs = (int) (ts - callStats.mediaConnectTime);
        }
        // The server info is stored on the call before the SDK start. onState starts the SDK from
        // stored info when it is still set at bind time, then clears it.
        groupCall.setSid(sid);
        groupCall.setCallbacks(mediaController, mediaController);
        groupCall.setServerInfo(infos);
        startMediaSDK(gid, sid, infos);
        if (roomMode == 4) {
          mediaController.enableRandomRoomMode();
        }
      } else {
        if (chatRoomInfo.type == 1) {
          this.groupCall.notifyDetailsChanged(0L, (byte) 20, 0, 0, 0);
        } else {
          this.groupCall.notifyFlagsChanged((byte) 20,
              false,
              roomMode,
              audioOnly,
              callFlags);
        }
        groupCall.prepareEnd();
        groupCall.getDetails().endCause = GroupCallEndCause.FAILURE;
        groupCall.getDetails().getEndInfo().reason = errCode;
        groupCall.getDetails().getEndInfo().reasonDetail = "handleOnJoinMediaChannelRes " + errCode;
        saveCallStats();
        groupCall.end();
        resetJoinFlags();
        joinStep = JoinRandomStep.STEP_NONE;
      }
    }
  }

  /**
   * When the media service is not bound yet, the start is retried 3 s later through
   * MediaStartTask. When it is bound, a failed start ends the call as START_MEDIA_FAILED. A
   * successful start records the start time and subscribes this controller to speaker, local-speak
   * and progress events.
   */
  private void startMediaSDK(long gid, int sid, PYYMediaServerInfo infos) {
    if (mediaController.isBound()) {
      boolean result = false;
      // During a room switch the running media SDK rejoins a channel instead of starting again.
      // leaveCallForSwitch sets switching, and resetJoinFlags clears it.
      if (switching) {
        XLog.d("lorlator-group-xhalo", "startMediaSDK call joinChannel");
        result = mediaController.joinChannel(sid, infos);
      } else {
        XLog.d("lorlator-group-xhalo", "startMediaSDK call startMSSDK");
        result = mediaController.startMSSDK(sid, infos, CallType.AUDIO_ONLY, false, false);
      }
      if (!result) {
        groupCall.prepareEnd();
        groupCall.getDetails().endCause = GroupCallEndCause.FAILURE;
        groupCall.getDetails().getEndInfo().reason = ErrorCode.START_MEDIA_FAILED;
        groupCall.getDetails().getEndInfo().reasonDetail = "startMediaSDK faitl";
        saveCallStats();
        groupCall.end();
        resetJoinFlags();
      } else {
        // Reset here, so loginMsTs and firstVoiceTime in onStateDetail are measured from the SDK
        // start rather than from the media-group request.
        callStats.mediaJoinTime = SystemClock.elapsedRealtime();
        mediaController.setSpeakerChangeListener(this);
        mediaController.setLocalSpeakChangeListener(this);
        mediaController.setProgressListener(this);
      }
    } else {
      // the media service is not bound yet, try again later
      handler.postDelayed(new MediaStartTask(this, gid, infos, sid), 3000);
    }
  }

  /**
   * Ignored unless the status is 0 and the active call belongs to this gid.
   */
  public void onMediaServerReady(int status, long gid, int sid, PYYMediaServerInfo infos) {
    if (!isGroupCallValid(gid) || status != 0) {
      return;
    }
    mediaController.updateMediaServer(sid, infos);
  }

  /**
   * Results for other gids, or when there is no active call, are ignored. resCode itself becomes
   * the end reason.
   */
  public void handleMediaGroupCallEnd(int resCode, long gid) {
    if (!isGroupCallValid(gid)) {
      return;
    }
    groupCall.prepareEnd();
    groupCall.getDetails().endCause = GroupCallEndCause.FAILURE;
    groupCall.getDetails().getEndInfo().reasonDetail = "handleOnMediaGroupCallEnd fail(" + resCode + ")";
    groupCall.getDetails().getEndInfo().reason = resCode;
    groupCall.end();
    resetJoinFlags();
  }

  public void setGroupFlag(Group group, int minUserFlag, short p, int[] joinOptions) {
    GroupImpl groupImpl = groupsByNo.get(group.getGroupNo());
    if (groupImpl != null) {
      try {
        GroupOutlet.setGroupOption(groupImpl.getGroupId(), minUserFlag, p, joinOptions);
      } catch (YYServiceUnboundException ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Only groups already mapped are notified; resCode 0 counts as success.
   */
  void handleUpdateGroupFlagRes(int resCode, long groupId, int flag, int minUserFlag, int[] array) {
    XLog.i("GroupController", "handleOnUpdateGroupFlagRes res=" + resCode);
    Integer groupNo = groupNoByGid.get(groupId);
    if (groupNo != null) {
      GroupImpl groupImpl = groupsByNo.get(groupNo);
      if (groupImpl != null) {
        groupImpl.notifyMemberIds(resCode == 0, resCode, flag, minUserFlag, array);
      }
    }
  }

  public void updateGroupAlias(Group group, String alias) {
    GroupImpl groupImpl = groupsByNo.get(group.getGroupNo());
    if (groupImpl != null) {
      try {
        GroupOutlet.setGroupAlias(groupImpl.getGroupId(), alias);
      } catch (YYServiceUnboundException ex) {
        ex.printStackTrace();
      }
    }
  }

  public void queryGroupMembers(Group group) {
    GroupImpl groupImpl = groupsByNo.get(group.getGroupNo());
    if (groupImpl != null) {
      try {
        GroupOutlet.getGroupPublicId(groupImpl.getGroupId());
      } catch (YYServiceUnboundException ex) {
        ex.printStackTrace();
      }
    }
  }

  public void setGroupNotice(Group group, String title, int broadcastCategory, long time) {
    GroupImpl groupImpl = groupsByNo.get(group.getGroupNo());
    if (groupImpl != null) {
      try {
        GroupOutlet.setGroupIntro(groupImpl.getGroupId(), title, broadcastCategory, time);
      } catch (YYServiceUnboundException ex) {
        ex.printStackTrace();
      }
    }
  }

  public void clearGroupChat(Group group) {
    GroupImpl groupImpl = groupsByNo.get(group.getGroupNo());
    if (groupImpl != null) {
      try {
        GroupOutlet.getGroupIntro(groupImpl.getGroupId());
      } catch (YYServiceUnboundException ex) {
        ex.printStackTrace();
      }
    }
  }

  public void setGroupPermission(Group group, short brodcastPermission, short inviteFriendPermission) {
    GroupImpl groupImpl = groupsByNo.get(group.getGroupNo());
    if (groupImpl != null) {
      try {
        GroupOutlet.setGroupPermission(groupImpl.getGroupId(), brodcastPermission, inviteFriendPermission);
      } catch (YYServiceUnboundException ex) {
        ex.printStackTrace();
      }
    }
  }

  public void setRoomType(int type) {
    try {
      GroupOutlet.createGroup(type);
    } catch (YYServiceUnboundException ex) {
      ex.printStackTrace();
    }
  }

  public void sendChatRoomOp(int op, int start, long gid, int limit) {
    try {
      GroupOutlet.searchGroupByOwner(op, start, gid, limit);
    } catch (YYServiceUnboundException ex) {
      ex.printStackTrace();
    }
  }

  public void setRoomTopic(long gid, String topic) {
    try {
      GroupOutlet.searchGroupByName(gid, topic);
    } catch (YYServiceUnboundException ex) {
      ex.printStackTrace();
    }
  }

  public void leaveGroupChat(Group group) {
    GroupImpl groupImpl = groupsByNo.get(group.getGroupNo());
    if (groupImpl != null) {
      try {
        GroupOutlet.searchGroupById(groupImpl.getGroupId());
      } catch (YYServiceUnboundException ex) {
        ex.printStackTrace();
      }
    }
  }

  public void transferGroupOwner(long gid, long uid) {
    try {
      GroupOutlet.searchGroupByOwnerId(gid, uid);
    } catch (YYServiceUnboundException ex) {
      ex.printStackTrace();
    }
  }

  void handleUpdateGroupAliasRes(int resCode, long groupId, String extension) {
    XLog.i("GroupController", "handleOnUpdateGroupAliasRes res=" + resCode);
    Integer groupNo = groupNoByGid.get(groupId);
    if (groupNo != null) {
      GroupImpl groupImpl = groupsByNo.get(groupNo);
      if (groupImpl != null) {
        groupImpl.notifyTextEvent(resCode == 0, resCode, extension);
      }
    }
  }

  /**
   * Only audio events are handled. The branches are tried in order (reason 2, reason or status 3,
   * reason 1, status 4, status 1, status 5) and the first match wins. For example, reason 1 with
   * status 3 takes the connect branch and does not send setGroupFlag.
   */
  @Override
  public void onStateDetail(boolean statusType, int status, int reason) {
    XLog.i("lorlator-group-xhalo", "[GroupController] onMSSDKStatusChange, isAudio:" + statusType + ",status:" + status + ",event:" + reason);
    if (!statusType) {
      return;
    }
    // Every audio status event starts by clearing mediaError. Only the recorder-error branch
    // (reason 2) sets it back to true.
    if (mediaError) {
      mediaError = false;
    }
    if (reason == 2) {
      // the media SDK reported a recorder error
      mediaError = true;
      // Outside a call, a recorder error only sets mediaError. Inside a call, leaveCall runs
      // before the end details are written; then stats are saved, a toast is shown and the call
      // ends.
      if (groupCall.isInCall()) {
        leaveCall(groupCall);
        groupCall.getDetails().endCause = GroupCallEndCause.FAILURE;
        groupCall.getDetails().getEndInfo().reason = ErrorCode.MEDIA_EVENT_ERROR;
        groupCall.getDetails().getEndInfo().reasonDetail = "onMSSDKStatusChange event(" + reason + ")";
        saveCallStats();
        Toast.makeText(context, R.string.xhalo_chat_room_recorder_err, Toast.LENGTH_SHORT).show();
        groupCall.end();
      }
    } else if ((reason == 3) || (status == 3)) {
      // resumeMedia runs before the state check, so it takes effect even when the call is in
      // none of the connecting states.
      mediaController.getMediaSdk().resumeMedia();
      XLog.e("lorlator-group-xhalo", "ms peer connect my state " + groupCall.getState());
      // Only these three states move to established. A connect event in any other state only
      // resumes media and records stats.
      if (groupCall.getState() == GroupCallState.GROUP_CALL_ST_CONNECTING || groupCall.getState() == GroupCallState.GROUP_CALL_ST_RECONNECTING
          || groupCall.getState() == GroupCallState.GROUP_CALL_IN_ROOM) {
        groupCall.notifyEstablished();
        if (mediaController.getMediaSdk() != null) {
          mediaController.getMediaSdk().resumeMedia();
          // While a random room is still acquiring the mic the player stays paused. It is unpaused
          // only once the join step has moved past STEP_GET_MIC.
          if (roomMode != 4 || joinStep != JoinRandomStep.STEP_GET_MIC) {
            mediaController.getMediaSdk().setPlayerMuted(false);
          } else {
            XLog.d("lorlator-group-xhalo", "random room getting mic, not enable player");
          }
        }
        if (isOwner) {
          mediaController.enableOwnerMode();
        }
        // The connected tone plays only on the first media connect of a call, and not while
        // karaoke is on or paused. callStarted is cleared in leaveCall but not in
        // leaveCallForSwitch, so a switch does not replay the tone.
        if (!callStarted && !mediaController.isKaraokeOn() && !mediaController.isKaraokePaused()) {
          mediaController.playConnectedTone();
        }
        callStarted = true;
      }
      // Each latency stat is recorded only the first time, because a nonzero value is never
      // overwritten. It is measured in ms from mediaStartTime, truncated to int.
      if (reason == 3) {
        if (callStats.getStat().loginMsTs == 0) {
          callStats.getStat().loginMsTs = (int) (SystemClock.elapsedRealtime() - callStats.mediaJoinTime);
        }
      }
      if (status == 3) {
        mediaController.setVoiceConnected(true);
        mediaController.onFirstVoice();
        if (callStats.getStat().firstVoiceTime == 0) {
          callStats.getStat().firstVoiceTime = (int) (SystemClock.elapsedRealtime() - callStats.mediaJoinTime);
        }
      }
    } else if (reason == 1) {
      // Assumes the call has a group. The gid and sid of the current call are sent with
      // setGroupFlag.
      long gid = groupCall.getGroup().getGroupId();
      int sid = groupCall.getSid();
      try {
        GroupOutlet.setGroupFlag(gid, sid);
      } catch (YYServiceUnboundException ex) {
        ex.printStackTrace();
      }
    } else if (status == 4) {
      // Only an established call moves to reconnecting; status 4 in any other state does nothing.
      if (groupCall.getState() == GroupCallState.GROUP_CALL_ST_ESTABLISHED) {
        groupCall.notifyReconnecting();
      }
    } else if (status == 1) {
      // Status 1 ends any call that has not ended yet, with MEDIA_DISCONNECTED as the reason.
      if (groupCall.getState() != GroupCallState.GROUP_CALL_ST_END) {
        groupCall.prepareEnd();
        groupCall.getDetails().endCause = GroupCallEndCause.FAILURE;
        groupCall.getDetails().getEndInfo().reason = ErrorCode.MEDIA_DISCONNECTED;
        groupCall.getDetails().getEndInfo().reasonDetail = "mediasdk disconnect.";
        saveCallStats();
        groupCall.end();
      }
    } else if (status == 5) {
      // Losing voice is handled once per connection. voiceConnected is cleared here and set again
      // only when the first voice arrives (status 3).
      if (groupCall.getState() == GroupCallState.GROUP_CALL_ST_END || !mediaController.isVoiceConnected()) {
        return;
      }
      mediaController.setVoiceConnected(false);
      List<GroupMember> members = groupCall.getMembers();
      long myUid = 0;
      try {
        myUid = ConfigServiceProxy.getMyUid();
      } catch (YYServiceUnboundException ex) {
        ex.printStackTrace();
      }
      // Every member except the local user is marked as not in the call. If the uid lookup fails,
      // myUid stays 0 and no member is skipped.
      for (GroupMember member : members) {
        if (member.uid != myUid) {
          member.state = MemberState.MEMBER_ST_NOT_IN_CALL;
        }
      }
      groupCall.setMembers(members);
      groupCall.notifyCallEnded();
      groupCall.notifyCallStateChanged();
    }
  }

  /**
   * Reports the media bind: reason is the success flag, and status is the group number the media
   * was bound to. An ended call only resets flags. A number other than the call's group, or a
   * failed bind, ends the call. Otherwise audio is set up with speaker mode off and started.
   */
  @Override
  public void onState(boolean reason, int status) {
    XLog.i("lorlator-group-xhalo", "[GroupController] onMSSDKBound, ssrcid:" + status + ",succ:" + reason);
    if (groupCall.getState() == GroupCallState.GROUP_CALL_ST_END) {
      XLog.w("lorlator-group-xhalo", "[GroupController] onMSSDKBound but already terminated.");
      resetJoinFlags();
    } else if (groupCall.getGroup().getGroupNo() != status) {
      XLog.e("lorlator-group-xhalo", "[GroupController] groupNo not match!!!");
      groupCall.end();
      resetJoinFlags();
    } else if (!reason) {
      XLog.e("lorlator-group-xhalo", "[GroupController] onMSSDKBound bind failed.");
      groupCall.end();
      resetJoinFlags();
    } else {
      mediaController.setupAudio();
      mediaController.setSpeakerMode(false);
      mediaController.startAudio();
      // Server info that arrived before the media bind is held on the call and used here once,
      // then cleared so it is not reused.
      if (groupCall.getServerInfo() != null) {
        startMediaSDK(groupCall.getGroup().getGroupId(), groupCall.getSid(), groupCall.getServerInfo());
        groupCall.setServerInfo((PYYMediaServerInfo) null);
      }
    }
  }

  @Override
  public void onSpeakerChange(int[] members, int count) {
    // Speaker lists that arrive outside a call are dropped.
    if (groupCall.isInCall()) {
      groupCall.setMemberUids(members, count);
      groupCall.notifyCallAdded();
    }
  }

  @Override
  public void onLocalSpeakChange(int level) {
    groupCall.notifyMuteChanged(level);
  }

  @Override
  public void onNetworkStateChanged(boolean state) {
    XLog.i("lorlator-group-xhalo", "onNetworkStateChanged available:" + state);
    if (groupCall.isInCall()) {

    }
  }

  public void setMemberRole(long gid, int state) {
    try {
      GroupOutlet.setGroupVisibility(gid, state);
    } catch (YYServiceUnboundException ex) {
      ex.printStackTrace();
    }
  }

  public void setAudioEffect(String audioEffect) {
    try {
      GroupOutlet.setAudioEffect(audioEffect);
    } catch (YYServiceUnboundException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Marks login pending, records ownership and resets the chat-room details. It then makes the
   * room's group the call's group, restarts media, sends the join command and reports connecting.
   * Stats start even when the service is unbound.
   */
  public void joinChatRoom(boolean asOwner, long roomId, String password, byte flags, int source) {
    loginPending = true;
    isOwner = asOwner;
    chatRoomInfo = new RoomInfo();
    GroupImpl groupImpl = (GroupImpl) getOrCreateGroup(roomId);
    this.groupCall.setGroup(groupImpl);
    int result = 9;
    try {
      this.restartMedia();
      // The restart happens before the join request, so the bound media callback can match the
      // group number set just above.
      result = GroupOutlet.sendGroupCommand(roomId, password, flags, source);
      // Runs whenever sendGroupCommand returns, whatever its result, and is skipped only when it
      // throws.
      this.groupCall.notifyConnecting();
    } catch (YYServiceUnboundException ex) {
      ex.printStackTrace();
    }
    try {
      callStats.startStat(roomId);
      callStats.sendUnsentStat();
    } catch (RemoteException ex) {
      ex.printStackTrace();
    }
    // A failed join request is reported through a posted task rather than inline, so callers see
    // it after this method returns.
    if (result != 0) {
      // result stays 9 when the service is unbound, so that case is reported through the same
      // task.
      handler.post(new CallStartFailureTask(this));
    }
  }

  /**
   * Restarts the 35 s watchdog for a random-room join. Removing it first keeps only one timeout
   * pending at a time.
   */
  final void startJoinTimeout() {
    handler.removeCallbacks(joinTimeoutTask);
    handler.postDelayed(joinTimeoutTask, 35000L);
  }

  private void cancelJoinTimeout() {
    handler.removeCallbacks(joinTimeoutTask);
  }

  /**
   * The old listener is disabled before the reference is dropped, so if the service still calls
   * its onFailure, that call takes the ignore branch.
   */
  private void clearJoinRequest() {
    if (joinListener != null) {
      joinListener.enabled = false;
      joinListener = null;
    }
  }

  /**
   * Each attempt is counted, restarts the watchdog and replaces the listener before the request
   * goes out. If the request is refused or the service is unbound, the watchdog is cancelled and
   * CallSetupFailureTask is posted.
   */
  final void retryJoinRandomRoom() {
    retryCount++;
    XLog.v("lorlator-group-xhalo", "retryJoinRandomRoom " + retryCount);
    int result = 9;
    try {
      startJoinTimeout();
      // The previous listener is disabled before a new request is issued, so a late failure from
      // an older request cannot trigger another retry.
      clearJoinRequest();
      joinListener = new JoinRandomListener();
      result = GroupOutlet.joinRandomRoom(roomAttrs, joinListener);
    } catch (YYServiceUnboundException ex) {
      ex.printStackTrace();
      result = 9;
    }
    if (result != 0) {
      cancelJoinTimeout();
      XLog.d("lorlator-group-xhalo", "joinRandomRoom fail:" + result);
      handler.post(new CallSetupFailureTask(this));
    }
  }

  void handleJoinRandomRoomRes(int resCode, long roomId, int ownerUid, String roomName, Map roomAttrs) {
    XLog.v("lorlator-group-xhalo", "handleOnJoinRandomRoom resCode " + resCode + ", gid:" + roomId + ", owner:" + (ownerUid & 0xFFFFFFFFL) + ", joining:" + joiningRandomRoom);
    // Any result, even a stale one, cancels the watchdog.
    cancelJoinTimeout();
    if (!joiningRandomRoom) {
      XLog.v("lorlator-group-xhalo", "not joining, skip...");
      // A result that arrives while not joining is answered with leaveRandomRoom, and the step
      // goes back to STEP_NONE.
      try {
        GroupOutlet.leaveRandomRoom(roomId, (ServiceCallback) null);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      joinStep = JoinRandomStep.STEP_NONE;
    } else {
      lastRoomId = roomId;
      // 200 means the random room login succeeded
      if (resCode != 200) {
        // A failed random-room login (any code but 200) is retried every 2 s until retryCount
        // reaches 10. After that the join gives up and reports failure.
        if (retryCount < 10) {
          handler.postDelayed(new RetryJoinRandomRoomTask(this), 2000);
        } else {
          XLog.w("lorlator-group-xhalo", "stop retry");
          resetJoinFlags();
          if (groupCall != null) {
            groupCall.notifyFlagUpdated(false, resCode, roomId);
          }
        }
        joinStep = JoinRandomStep.STEP_NONE;
        return;
      }
      // The room id becomes the id of the call's existing group. Its chat id is set and the room
      // id is mapped to that group's number, so later results for the room reach the same
      // GroupImpl.
      roomInfo.roomId = roomId;
      roomInfo.ownerUid = ownerUid;
      roomInfo.roomName = roomName;
      GroupImpl groupImpl = groupCall.getGroup();
      groupImpl.setChatId(roomId);
      groupNoByGid.put(roomId, groupImpl.getGroupNo());
      // groupImpl was already dereferenced two lines above, so a null group throws before this
      // check can be reached.
      if (groupImpl == null) {
        XLog.e("lorlator-group-xhalo", "initRandomGroup return null");
        if (groupCall != null) {
          groupCall.notifyFlagUpdated(false, resCode, roomId);
        }
        joinStep = JoinRandomStep.STEP_NONE;
        return;
      } else {
        if (groupCall != null) {
          groupCall.notifyFlagUpdated(true, resCode, roomId);
        }
        long uid = 0;
        try {
          uid = ConfigServiceProxy.getMyUid();
        } catch (YYServiceUnboundException ex) {
          ex.printStackTrace();
        }
        // If the uid lookup throws, uid stays 0 in this comparison.
        isOwner = (uid == ownerUid);
        try {
          callStats.startStat(roomId);
          callStats.sendUnsentStat();
        } catch (RemoteException ex) {
          ex.printStackTrace();
        }
      }
      int result = 9;
      if (resCode == 200) {
        // Example: startRealtime 10000 and ts 10600 record 600 ms, but only if no value was
        // recorded yet.
        if (callStats.getStat().loginRoomTs == 0) {
          long ts = SystemClock.elapsedRealtime();
          callStats.getStat().loginRoomTs = (int) (ts - callStats.startRealtime);
        }
        inChatRoom = true;
        if (groupImpl == null) {
          return;
        }
        try {
          result = GroupOutlet.joinMediaGroup(groupImpl.getGroupId());
        } catch (YYServiceUnboundException ex) {
          ex.printStackTrace();
        }
        XLog.v("lorlator-group-xhalo", "login success and will join group, ret:" + result);
        if (result == 0) {
          // The step moves to STEP_JOIN_GROUP, so handleJoinMediaGroupCallRes accepts the
          // media-group result.
          joinStep = JoinRandomStep.STEP_JOIN_GROUP;
          callStats.mediaJoinTime = SystemClock.elapsedRealtime();
          return;
        } else {
          // A refused media-group request is reported with code 20 and JOIN_GROUP_FAILED. isOwner
          // fills the argument that startFlag fills in the other reports.
          this.groupCall.notifyFlagsChanged((byte) 20,
              this.isOwner,
              this.roomMode,
              this.audioOnly,
              this.callFlags);
          groupCall.getDetails().getEndInfo().reason = ErrorCode.JOIN_GROUP_FAILED;
        }
      } else {
        this.groupCall.notifyFlagsChanged((byte) 20,
            this.isOwner,
            this.roomMode,
            this.audioOnly,
            this.callFlags);
        groupCall.getDetails().getEndInfo().reason = ErrorCode.LOGIN_ROOM_FAILED;
      }
      // The failure is recorded and stats are saved, but the call is not ended here. Resetting the
      // step means later media results for this room are released.
      groupCall.getDetails().endCause = GroupCallEndCause.FAILURE;
      saveCallStats();
      joinStep = JoinRandomStep.STEP_NONE;
    }
  }

  /**
   * Sends the join command asynchronously and marks login pending. Unlike joinChatRoom, it does
   * not set the call's group, restart media or start stats.
   */
  public void preJoinChatRoom(long roomId, String password, byte flags, int source) {
    loginPending = true;
    try {
      GroupOutlet.sendGroupCommandAsync(roomId, password, flags, source);
    } catch (YYServiceUnboundException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Stops counting, drops pending samples without sending them, sends the leave request, and ends
   * the call if allOut. It then leaves the call and cancels pending mic and retry tasks. In
   * random-room mode only, it also sends notifyByteChanged with 0, leaves the random room and
   * resets the random-room state. The end details and stats are written last.
   */
  public void leaveChatRoom(long roomId, boolean allOut) {
    inChatRoom = false;
    stopSendCallStatic(true);
    try {
      GroupOutlet.enableGroup(roomId);
    } catch (YYServiceUnboundException ex) {
      ex.printStackTrace();
    }
    if (allOut) {
      groupCall.end();
    }
    leaveCall(groupCall);
    handler.removeCallbacks(micRetryTask);
    handler.removeCallbacks(retryJoinTask);
    if (roomMode == 4) {
      if (groupCall != null) {
        groupCall.notifyByteChanged(roomId, (byte) 0);
      }
      XLog.d("lorlator-group-xhalo", "logoutChatRoom for random room roomId:" + roomId);
      try {
        GroupOutlet.leaveRandomRoom(roomId, (ServiceCallback) null);
      } catch (YYServiceUnboundException ex) {
        ex.printStackTrace();
      }
      joinStep = JoinRandomStep.STEP_NONE;
      this.roomMode = -1;
      mediaStatus = 0;
      roomInfo = new RoomInfo();
    }
    groupCall.getDetails().endCause = GroupCallEndCause.HUNG_UP;
    groupCall.getDetails().getEndInfo().reason = ErrorCode.NORMAL;
    groupCall.getDetails().getEndInfo().reasonDetail = " logoutChatRoom normal ";
    saveCallStats();
  }

  /**
   * Drops samples and leaves the call, either for a switch or for good. It then leaves the room on
   * the server and cancels pending mic and retry tasks before writing the end details and stats.
   */
  public void leaveRandomRoom(long gid, boolean notify, boolean isSwitching) {
    XLog.v("lorlator-group-xhalo", "logoutRandomRoom roomId:" + gid + ", needNotifyOut:" + notify + ", isSwitching:" + isSwitching);
    inChatRoom = false;
    mediaStatus = 0;
    stopSendCallStatic(true);
    if (notify) {
      // With notify set, the call is ended before it is left. With isSwitching set, the media
      // session is kept for the next room.
      groupCall.notifyByteChanged(gid, (byte) 0);
      groupCall.end();
    }
    if (isSwitching) {
      leaveCallForSwitch(groupCall);
    } else {
      leaveCall(groupCall);
    }
    roomInfo = new RoomInfo();
    try {
      GroupOutlet.leaveRandomRoom(gid, (ServiceCallback) null);
    } catch (YYServiceUnboundException ex) {
      ex.printStackTrace();
    }
    handler.removeCallbacks(micRetryTask);
    handler.removeCallbacks(retryJoinTask);
    joinStep = JoinRandomStep.STEP_NONE;
    groupCall.getDetails().endCause = GroupCallEndCause.HUNG_UP;
    groupCall.getDetails().getEndInfo().reason = ErrorCode.NORMAL;
    groupCall.getDetails().getEndInfo().reasonDetail = " logoutChatRoom normal ";
    saveCallStats();
    // roomMode is reset last, because the calls above still read random-room mode (4).
    roomMode = -1;
  }

  public RoomInfo getRoomInfo() {
    return roomInfo;
  }

  public void closeChatRoom(long gid) {
    try {
      GroupOutlet.disableGroup(gid);
    } catch (YYServiceUnboundException ex) {
      ex.printStackTrace();
    }
  }

  public void setRoomMode(long gid, int seatCount) {
    try {
      GroupOutlet.setGroupType(gid, seatCount);
    } catch (YYServiceUnboundException ex) {
      ex.printStackTrace();
    }
  }

  public void setSeatState(long gid, int seatNum) {
    try {
      GroupOutlet.setGroupStatus(gid, seatNum);
    } catch (YYServiceUnboundException ex) {
      ex.printStackTrace();
    }
  }

  public void setRoomAttr(long gid, int op, String value) {
    try {
      GroupOutlet.setChatRoomAttr(gid, op, value);
    } catch (YYServiceUnboundException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Uses the active call's group. With none, the request is not sent and only a warning is logged.
   */
  public void userMicOperate(int opType, int seatNum, int suid) {
    GroupImpl groupImpl = groupCall.getGroup();
    if (groupImpl == null) {
      XLog.w("lorlator-group-xhalo", "userMicOperate fail, GroupImpl is null");
    } else {
      try {
        GroupOutlet.setGroupAttribute(groupImpl.getGroupId(), opType, seatNum, suid);
      } catch (YYServiceUnboundException ex) {
        ex.printStackTrace();
      }
    }
  }

  public void setRoomPassword(long gid, String pwd) {
    try {
      GroupOutlet.updateGroupExtension(gid, pwd);
    } catch (YYServiceUnboundException ex) {
      ex.printStackTrace();
    }
  }

  final void forwardRoomSnapshot(long gid, Map userMap, Map seatMap, Map roomAttr,
                                 long roomVersion, int seatCount) {
    groupCall.notifyRawMapsChanged(gid, userMap, seatMap, roomAttr, roomVersion, seatCount);
  }

  final void forwardRoomCommand(long roomId, int chatCount) {
    groupCall.notifyMicChanged(roomId, chatCount);
  }

  final void updateExtension(long roomId, int state) {
    XLog.v("lorlator-group-xhalo", "handleOnUpdateExtension");
    Integer groupNo = groupNoByGid.get(roomId);
    if (groupNo != null) {
      GroupImpl groupImpl = groupsByNo.get(groupNo);
      if (groupImpl != null) {
        groupImpl.notifyIdEvent(state, roomId);
      }
    }
  }

  void updateRoomTopicInfo(long gid, int topicLimit, String topic) {
    XLog.v("lorlator-group-xhalo", "handleOnGetChatRoomTopic");
    groupCall.notifyMessageReceived(gid, topicLimit, topic);
  }

  /**
   * The room's group, created and queried if the gid is new, becomes the call's group before the
   * result is passed on.
   */
  void handleEnterRoomRes(long gid, byte resCode, int userSeat) {
    GroupImpl groupImpl = (GroupImpl) getOrCreateGroup(gid);
    groupCall.setGroup(groupImpl);
    groupCall.notifyValueChanged(gid, resCode, userSeat);
  }

  /**
   * Handles a random-room login result; rejoinCall also calls it with code 0. The roomMode
   * parameter hides the field: the step check uses this.roomMode, while the failure report passes
   * the parameter. With no group on the call, it returns without reporting anything.
   */
  void handleRandomLoginRes(byte resCode, boolean loginRequested, byte roomMode,
                                    boolean audioOnly, byte flags) {
    if (resCode == 0) {
      if (callStats.getStat().loginRoomTs == 0) {
        // The login delay in ms is measured from startRealtime and recorded only the first time.
        long ts = SystemClock.elapsedRealtime();
        callStats.getStat().loginRoomTs = (int) (ts - callStats.startRealtime);
      }
      inChatRoom = true;
      int result = 9;
      try {
        GroupImpl groupImpl = groupCall.getGroup();
        if (groupImpl == null) {
          return;
        }
        if (this.roomMode == 4) {
          // The step is set before the request so that the media-group result passes the
          // stale-result guard in handleJoinMediaGroupCallRes.
          joinStep = JoinRandomStep.STEP_JOIN_GROUP;
        }
        result = GroupOutlet.joinMediaGroup(groupImpl.getGroupId());
      } catch (YYServiceUnboundException ex) {
        ex.printStackTrace();
      }
      XLog.v("lorlator-group-xhalo", "login success and will join group ");
      if (result == 0) {
        callStats.mediaJoinTime = SystemClock.elapsedRealtime();
        return;
      } else {
        this.groupCall.notifyFlagsChanged((byte) 20, loginRequested, roomMode, audioOnly, flags);
        this.groupCall.getDetails().getEndInfo().reason = ErrorCode.JOIN_GROUP_FAILED;
      }
    } else {
      // A login failure reports the server's resCode itself, where a refused media-group request
      // reports 20.
      this.groupCall.notifyFlagsChanged(resCode, loginRequested, roomMode, audioOnly, flags);
      groupCall.getDetails().getEndInfo().reason = ErrorCode.LOGIN_ROOM_FAILED;
    }
    this.groupCall.getDetails().endCause = GroupCallEndCause.FAILURE;
    saveCallStats();
  }

  /**
   * On success the room details are stored with type 1, which makes later join results use
   * notifyDetailsChanged. The room's group becomes the call's group, and the media group is
   * requested. Failures record the reason and save stats without ending the call.
   */
  void handleChatRoomLoginRes(long roomId, byte resCode, int ownerUid, int sid, int userCount) {
    if (resCode == 0) {
      chatRoomInfo.roomId = roomId;
      chatRoomInfo.ownerUid = ownerUid;
      chatRoomInfo.sid = sid;
      chatRoomInfo.userCount = userCount;
      chatRoomInfo.type = 1;
      GroupImpl groupImpl = (GroupImpl) getOrCreateGroup(roomId);
      this.groupCall.setGroup(groupImpl);
      this.groupCall.notifyConnecting();
      if (callStats.getStat().loginRoomTs == 0) {
        long ts = SystemClock.elapsedRealtime();
        callStats.getStat().loginRoomTs = (int) (ts - callStats.startRealtime);
      }
      int result = 9;
      try {
        groupImpl = groupCall.getGroup();
        if (groupImpl == null) {
          return;
        }
        result = GroupOutlet.joinMediaGroup(groupImpl.getGroupId());
      } catch (YYServiceUnboundException ex) {
        ex.printStackTrace();
      }
      XLog.v("lorlator-group-xhalo", "login success and will join group ");
      if (result == 0) {
        callStats.mediaJoinTime = SystemClock.elapsedRealtime();
        return;
      } else {
        this.groupCall.notifyDetailsChanged(roomId, resCode, ownerUid, sid, userCount);
        this.groupCall.getDetails().getEndInfo().reason = ErrorCode.JOIN_GROUP_FAILED;
      }
    } else {
      this.groupCall.notifyDetailsChanged(roomId, resCode, ownerUid, sid, userCount);
      this.groupCall.getDetails().getEndInfo().reason = ErrorCode.LOGIN_ROOM_FAILED;
    }
    groupCall.getDetails().endCause = GroupCallEndCause.FAILURE;
    saveCallStats();
  }

  public void rejoinCall() {
    // Clearing loginPending makes the next media-group result report login directly instead of
    // joining the channel.
    loginPending = false;
    // Replays a successful login with the stored flags, which requests the media group again.
    handleRandomLoginRes((byte) 0,
        startFlag, roomMode, audioOnly, callFlags);
  }

  void forwardRoomCode(long roomId, byte resCode) {
    groupCall.notifyByteChanged(roomId, resCode);
  }

  /**
   * The full map goes to the call first. The owner is always on the mic; anyone else is on it only
   * if the first seat holding their uid has status 1.
   */
  void handleMicStatusMap(long roomId, byte resCode, Map<Short, MicUserStatus> userMapStatus) {
    boolean myOnMicStatus = false;
    groupCall.notifyMicMapUpdated(roomId, resCode, userMapStatus);
    if (isOwner) {
      handleOnMicStatus(true);
    } else {
      if (userMapStatus != null) {
        long uid = 0;
        try {
          uid = ConfigServiceProxy.getMyUid();
        } catch (YYServiceUnboundException ex) {

        }
        // The uid is 0 if the service is unbound. In that case the user is treated as not on the
        // mic.
        if (uid != 0 && userMapStatus != null) {
          for (short seat : userMapStatus.keySet()) {
            MicUserStatus status = userMapStatus.get(seat);
            if (status != null && status.uid == uid) {
              myOnMicStatus = status.status == 1;
              break;
            }
          }
        }
      }
      handleOnMicStatus(myOnMicStatus);
    }

  }

  private void handleOnMicStatus(boolean isOnMic) {
    XLog.i("lorlator-group-xhalo", "handleOnChatRoomMicStatus isOnMicStatus=" + isOnMic);
    this.mediaController.setOnMic(isOnMic);
  }

  void forwardMicSeats(long roomId, byte operate, int[] seats) {
    this.groupCall.notifyIntsReceived(roomId, operate, seats);
  }

  /**
   * Acts on the join only in random-room mode while the step is STEP_GET_MIC. Every result is
   * still passed to notifyFullUpdate at the end.
   */
  final void handleUserMicOperate(long roomId, byte resCode, int seatNum, int opType, int suid) {
    byte loginRes = 0;
    XLog.v("lorlator-group-xhalo", "handleOnUserMicOperate roomId:" + roomId + ", resCode:" + resCode + ", seatNum:" + seatNum + ", opType:" + opType);
    if (roomMode == 4) {
      if (joinStep == JoinRandomStep.STEP_GET_MIC && groupCall != null) {
        // Cleared for either outcome, so later join failures are not retried and a late room
        // result is left at once.
        joiningRandomRoom = false;
        // Result codes 0 and 7 both count as holding the mic. Any other code leaves the room as a
        // switch, so the media session is prepared for reuse rather than torn down.
        if (resCode == 0 || resCode == 7) {
          joinStep = JoinRandomStep.STEP_LOGIN;
        } else {
          XLog.w("lorlator-group-xhalo", "get mic fail: " + resCode);
          leaveRandomRoom(roomId, true, true);
          joinStep = JoinRandomStep.STEP_NONE;
          loginRes = resCode;
        }
        // GroupTaskRunnable is posted 1 s later on both the success path and the failure path.
        handler.postDelayed(new GroupTaskRunnable(this), 1000);
        if (groupCall != null) {
          // loginRes is 0 on success, or the failing code. On failure leaveRandomRoom has already
          // reset roomMode to -1, so that is the mode reported.
          groupCall.notifyFlagsChanged(loginRes, true, roomMode, audioOnly, callFlags);
          requestRoomStatistics();
        }
      } else {
        XLog.d("lorlator-group-xhalo", "handleOnUserMicOperate mJoinRandomStep is " + joinStep + " call:" + groupCall);
      }
    }
    this.groupCall.notifyFullUpdate(roomId, resCode, seatNum, opType, suid);
  }

  protected void forwardRoomList(byte resCode, List<RoomInfo> infoList) {
    groupCall.notifyRoomsLoaded(resCode, infoList);
  }

  void forwardRoomStatus(long gid, byte status) {
    groupCall.notifyStatusChanged(gid, status);
  }

  void forwardRoomMode(long gid, byte roomMode) {
    groupCall.notifyPresenceChanged(gid, roomMode);
  }

  /**
   * The maps go to the call first. The owner is then reported on the mic without looking at them.
   */
  void handleMicMapUpdate(long gid, Map<Short, MicUserStatus> userMap, Map<Short, MicUserStatus> myMap, long version, int cursor) {
    groupCall.notifyMicMapsChanged(gid, userMap, myMap, version, cursor);
    if (isOwner) {
      handleOnMicStatus(true);
    } else {
      long uid = 0;
      try {
        uid = ConfigServiceProxy.getMyUid();
      } catch (YYServiceUnboundException ex) {

      }
      // The seat map is checked before this user's own map. When the user is found in neither, the
      // mic is reported off.
      if (uid != 0) {
        if (userMap != null) {
          for (short seat : userMap.keySet()) {
            MicUserStatus status = userMap.get(seat);
            if (status != null && status.uid == uid) {
              handleOnMicStatus(status.status == 1);
              return;
            }
          }
        }
        if (myMap != null) {
          for (short seat : myMap.keySet()) {
            MicUserStatus status = myMap.get(seat);
            if (status != null && status.uid == uid) {
              handleOnMicStatus(status.status == 1);
              return;
            }
          }
        }
      }
      handleOnMicStatus(false);
    }
  }

  /**
   * Records a kick as a failure and saves stats, then passes msgCount as the second argument of
   * notifyRoleChanged. The call is not ended here.
   */
  final void handleRoomError(long roomId, int msgCount) {
    groupCall.getDetails().getEndInfo().reason = ErrorCode.KICKED;
    groupCall.getDetails().endCause = GroupCallEndCause.FAILURE;
    saveCallStats();
    groupCall.notifyRoleChanged(roomId, msgCount);
  }

  /**
   * roomAttrs must be non-null. Examples: "1" and "01" both parse to 1 and turn sing mode on; "2"
   * turns it off; " 1" with a leading space fails to parse and turns it off.
   */
  protected void handleChatRoomAttrUpdate(long gid, Map<Short, String> roomAttrs) {
    XLog.d("lorlator-group-xhalo", "handleChatRoomAttrUpdateNofity : room_attrs.containsKey(RoomAttr.ROOM_ATTR_SING_C) = " + roomAttrs.containsKey((short) 5));
    // Room attribute 5 carries the sing mode. Only the value "1" turns it on, and any other value
    // or a parse failure turns it off.
    if (roomAttrs.containsKey((short) 5)) {
      String singMode = roomAttrs.get((short) 5);
      XLog.e("lorlator-group-xhalo", "handleChatRoomAttrUpdateNofity,singMode:" + singMode);
      boolean isSingMode = false;
      try {
        isSingMode = Integer.valueOf(singMode) == 1;
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      if (mediaController != null) {
        mediaController.setSingMode(isSingMode);
      }
    }
    this.groupCall.notifyNameMapUpdated(gid, roomAttrs);
  }

  protected void forwardRoomInfo(long gid, int source) {
    this.groupCall.notifySpeakerChanged(gid, source);
  }

  public GroupCall getGroupCall() {
    return groupCall;
  }

  /**
   * Uses getOrCreateGroup, so a result for an unknown gid registers the group and queries its
   * state before notifying it.
   */
  void handleGroupOwnerSet(long gid, int opSource, int resCode) {
    GroupImpl groupImpl = (GroupImpl) getOrCreateGroup(gid);
    if (groupImpl == null) {
      return;
    }
    if (resCode == 0) {
      groupImpl.notifyOwnerChanged(true, resCode, opSource);
    } else {
      groupImpl.notifyOwnerChanged(false, resCode, opSource);
    }
  }

  final void setRoomPlayerState(long roomId, int status) {
    GroupImpl groupImpl = (GroupImpl) getOrCreateGroup(roomId);
    if (groupImpl != null) {
      groupImpl.notifyUidEvent(roomId, status);
    }
  }

  /** The answer to subscribing to a room's user count (0 is success), with the count. */
  void handleSubscribeRoomUserNumRes(int res, long gid, int userCount) {
    GroupImpl gImpl = (GroupImpl) this.getOrCreateGroup(gid);
    if (gImpl != null) {
      gImpl.notifySubscribeRoomUserNumRes(res == 0, res, userCount);
    }
  }

  void handleChatRoomSomeRes(int res, long gid) {
    GroupImpl gImpl = (GroupImpl) this.getOrCreateGroup(gid);
    if (gImpl != null) {
      if (res == 0) {
        gImpl.notifyResultEvent(true, res);
      } else {
        gImpl.notifyResultEvent(false, res);
      }
    }
  }

  void handleMemberOpRes(int res, long cid, int uid) {
    GroupImpl groupImpl = (GroupImpl) this.getOrCreateGroup(cid);
    if (groupImpl != null) {
      // Unlike the other result handlers, member operations report success as code 200.
      if (res == 200) {
        groupImpl.notifyStatusEvent(true, res);
      } else {
        groupImpl.notifyStatusEvent(false, res);
      }
    }
  }

  public long getCurrentGroupId() {
    GroupImpl group = groupCall.getGroup();
    if (group != null && groupCall.isInCall()) {
      return group.getGroupId();
    } else {
      // 0 means there is no active group call.
      return 0;
    }
  }

  /**
   * These result handlers deliver only to groups already in both maps. Unlike the handlers that
   * use getOrCreateGroup, they drop a result for an unknown gid.
   */
  void handleGroupRoleRes(boolean result, int resCode, int myRole, long gid) {
    Integer groupNo = groupNoByGid.get(gid);
    if (groupNo != null) {
      GroupImpl groupImpl = groupsByNo.get(groupNo);
      if (groupImpl != null) {
        groupImpl.notifyValueEvent(result, resCode, myRole);
      }
    }
  }

  void handleGroupSettingRes(boolean result, int resCode, long gid) {
    Integer groupNo = groupNoByGid.get(gid);
    if (groupNo != null) {
      GroupImpl groupImpl = groupsByNo.get(groupNo);
      if (groupImpl != null) {
        groupImpl.notifySwitchEvent(result, resCode);
      }
    }
  }

  void handleGroupCountsRes(boolean result, int resCode, long gid, int gFlag, int gCount,
                                    int cFlag, int cCount) {
    Integer groupNo = this.groupNoByGid.get(gid);
    if (groupNo != null) {
      GroupImpl groupImpl = this.groupsByNo.get(groupNo);
      if (groupImpl != null) {
        groupImpl.notifyFiveValues(result, resCode, gFlag, gCount, cFlag, cCount);
      }
    }
  }

  void handleGroupChangeRes(boolean result, int resCode, long gid) {
    Integer groupNo = this.groupNoByGid.get(gid);
    if (groupNo != null) {
      GroupImpl groupImpl = this.groupsByNo.get(groupNo);
      if (groupImpl != null) {
        groupImpl.notifyFlagEvent(result, resCode);
      }
    }
  }

  void handleGroupUpdateRes(boolean result, int resCode, long gid) {
    Integer groupNo = this.groupNoByGid.get(gid);
    if (groupNo != null) {
      GroupImpl groupImpl = this.groupsByNo.get(groupNo);
      if (groupImpl != null) {
        groupImpl.notifyStateEvent(result, resCode);
      }
    }
  }

  void handleGroupNameRes(boolean result, String name, long gid) {
    Integer groupNo = this.groupNoByGid.get(gid);
    if (groupNo != null) {
      GroupImpl groupImpl = this.groupsByNo.get(groupNo);
      if (groupImpl != null) {
        groupImpl.notifyStringEvent(result, name);
      }
    }
  }

  /**
   * The lookup goes by gid. The groupNo argument is only passed on and need not equal the local
   * number.
   */
  final void handleGroupInfoRes(boolean result, int groupNo, long gid, int sessionId, String strClientIp,
                                String strIdc, int isActiveRoom, int memberCount, int limitSize,
                                int gType) {
    Integer integer = groupNoByGid.get(gid);
    if (integer != null) {
      GroupImpl groupImpl = groupsByNo.get(integer);
      if (groupImpl != null) {
        groupImpl.notifyRoomEvent(result, groupNo, gid, sessionId, strClientIp, strIdc, isActiveRoom,
            memberCount, limitSize, gType);
      }
    }
  }

  final void forwardRoomState(long gid, int state) {
    groupCall.notifyRoomUpdated(gid, state);
  }

  void forwardRoomCommandMembers(long roomId, int localuid, Map<Integer, Short> uidlist) {
    groupCall.notifyIntMapUpdated(roomId, localuid, uidlist);
  }

  /**
   * The random-room owner is updated first, so getRoomInfo already holds the new owner when
   * notifyCountChanged runs.
   */
  void updateRoomOwner(long gid, int errCode, int ownerUid) {
    if (roomInfo != null) {
      roomInfo.ownerUid = ownerUid;
    }
    groupCall.notifyCountChanged(gid, errCode, ownerUid);
  }

  void updateRoomName(long roomId, String roomName) {
    if (roomInfo != null) {
      roomInfo.roomName = roomName;
    }
    groupCall.notifyTextReceived(roomId, roomName);
  }

  void ignoreEvent(int resCode, int notifyClose) {

  }

  /**
   * Synchronized on the set; adding a listener that is already present changes nothing.
   */
  public void addListener(GroupEventListener listener) {
    synchronized (listeners) {
      if (!listeners.contains(listener)) {
        listeners.add(listener);
      }
    }
  }

  public void removeListener(GroupEventListener listener) {
    synchronized (listeners) {
      listeners.remove(listener);
    }
  }

  public void setMediaKey(String url) {
    if (mediaController != null) {
      mediaController.setMusicPath(url);
    }
  }

  public void pauseMedia() {
    if (mediaController != null) {
      mediaController.pauseMusic();
    }
  }

  /**
   * Each media passthrough from here on logs and returns a neutral value (nothing, 0 or false)
   * when mediaController is null.
   */
  public void stopMedia() {
    if (mediaController == null) {
      XLog.i("lorlator-group-xhalo", "mMedia is not connect, return");
      return;
    }
    mediaController.stopMusic();
  }

  public void startMedia() {
    if (mediaController == null) {
      XLog.i("lorlator-group-xhalo", "mMedia is not connect, return");
      return;
    }
    mediaController.startMusic();
  }

  public void setKaraokeListener(YYMediaApi.KaraokePlayerStatusListener listener) {
    if (mediaController == null) {
      XLog.i("lorlator-group-xhalo", "mMedia is not connect, return");
      return;
    }
    XLog.d("TEST", "setKaraokePlayerStatusListener : listener = " + listener);
    mediaController.setKaraokePlayerStatusListener(listener);
  }

  public long getMediaPosition() {
    if (mediaController == null) {
      XLog.i("lorlator-group-xhalo", "mMedia is not connect, return");
      return 0;
    }
    return mediaController.getMusicPosition();
  }

  public long getMediaDuration() {
    if (mediaController == null) {
      XLog.i("lorlator-group-xhalo", "mMedia is not connect, return");
      return 0;
    }
    return mediaController.getMusicDuration();
  }

  public int getMediaVolume() {
    if (mediaController == null) {
      XLog.i("lorlator-group-xhalo", "mMedia is not connect, return");
      return 0;
    }
    return mediaController.getMusicVolume();
  }

  public void setMediaMode(int mode) {
    if (mediaController == null) {
      XLog.i("lorlator-group-xhalo", "mMedia is not connect, return");
      return;
    }
    mediaController.setMusicMode(mode);
  }

  public int getMediaMode() {
    if (mediaController == null) {
      XLog.i("lorlator-group-xhalo", "mMedia is not connect, return");
      return 0;
    }
    return mediaController.getMusicMode();
  }

  public void setMediaVolume(int volume) {
    if (mediaController == null) {
      XLog.i("lorlator-group-xhalo", "mMedia is not connect, return");
      return;
    }
    mediaController.setMusicVolume(volume);
  }

  public void setMediaMute(boolean mute) {
    if (mediaController == null) {
      XLog.i("lorlator-group-xhalo", "mMedia is not connect, return");
      return;
    }
    mediaController.setMusicMute(mute);
  }

  /**
   * Drives the same setSingMode switch that room attribute 5 controls in handleChatRoomAttrUpdate.
   */
  public void setMediaEnabled(boolean enabled) {
    if (mediaController == null) {
      XLog.i("lorlator-group-xhalo", "mMedia is not connect, return");
      return;
    }
    mediaController.setSingMode(enabled);
  }

  public boolean isMediaPlaying() {
    if (mediaController == null) {
      XLog.i("lorlator-group-xhalo", "mMedia is not connect, return");
      return false;
    }
    return mediaController.isMusicPlaying();
  }

  public boolean isInChatRoom() {
    return inChatRoom;
  }

  public void showMediaNotification(int requestCode, Notification notification) {
    if (mediaController != null) {
      mediaController.showNotification(requestCode, notification);
    }
  }

  public void hideMediaNotification() {
    if (mediaController != null) {
      mediaController.hideNotification();
    }
  }

  /** Whether the last audio status event of the media SDK was a recorder error. */
  public boolean isMediaError() {
    return mediaError;
  }

  @Override
  public void onVoiceDetect(int[] continuous, int count) {
    // Samples are kept only while the call exists and has not ended.
    if (groupCall != null && groupCall.getState() != GroupCallState.GROUP_CALL_ST_END) {
      // Each sample needs a continuous value and a silence value. While muted, a 0/0 sample is
      // recorded instead of the measured values.
      if (continuous.length >= 2) {
        if (mediaController.isMuted()) {
          XLog.d("lorlator-group-xhalo", "[GroupController] onVoiceDetect is muted");
          addVoiceSample(new VoiceSample(0, 0));
        } else {
          XLog.d("lorlator-group-xhalo", "[GroupController] onVoiceDetect continuous: " + continuous[0] + ", silence: " + continuous[1]);
          addVoiceSample(new VoiceSample(continuous[0], continuous[1]));
        }
      } else {
        XLog.w("lorlator-group-xhalo", "[GroupController] onVoiceDetect: not valid voice data");
      }
    } else {
      XLog.d("lorlator-group-xhalo", "[GroupController] onVoiceDetect call is end");
    }
  }

  /**
   * With stop true, pending samples are discarded without being sent; false does nothing.
   */
  private void stopSendCallStatic(boolean stop) {
    XLog.d("lorlator-group-xhalo", "stopSendCallStatic");
    if (stop) {
      synchronized (voiceSamples) {
        voiceSamples.clear();
      }
    }
  }

  public void addVoiceSample(VoiceSample voiceSample) {
    if (voiceSample != null) {
      synchronized (voiceSamples) {
        voiceSamples.add(voiceSample);
        // Samples are sent in batches of 12. The flush runs while the lock is held and takes the
        // lock again, which is allowed because Java monitors are reentrant.
        if (voiceSamples.size() >= 12) {
          flushVoiceSamples();
        }
      }
    }
  }

  /**
   * The samples are copied and cleared under the lock, and the arrays are built outside it.
   * Example: 12 samples give two 12-element arrays paired by index, with continuous values in
   * moans and silence values in silences.
   */
  final void flushVoiceSamples() {
    List<VoiceSample> curSamples = new ArrayList<VoiceSample>();
    synchronized (voiceSamples) {
      curSamples.addAll(voiceSamples);
      voiceSamples.clear();
    }
    int[] moans = new int[curSamples.size()];
    int[] silences = new int[curSamples.size()];
    for (int k = 0; k < moans.length; k++) {
      VoiceSample sample = curSamples.get(k);
      moans[k] = sample.continuous;
      silences[k] = sample.silence;
    }
    // A batch with no room id is discarded, because the samples have already been cleared.
    if (roomInfo != null && roomInfo.roomId != 0) {
      XLog.d("lorlator-group-xhalo", "sendGroupCallStaticInfo");
      try {
        GroupOutlet.queryGroupDetails(roomInfo.roomId, moans, silences, new GroupCallStatInfoCallback(this));
      } catch (YYServiceUnboundException ex) {
        ex.printStackTrace();
      }
    } else {
      XLog.w("lorlator-group-xhalo", "room is not valid " + roomInfo);
    }
  }

  /**
   * roomInfo must be non-null. Its roomId is sent as is, without the nonzero check used by
   * flushVoiceSamples.
   */
  private void requestRoomStatistics() {
    // Empty arrays request only the room statistics, without voice samples.
    int[] moans = new int[0];
    int[] silences = new int[0];
    try {
      GroupOutlet.queryGroupDetails(roomInfo.roomId, moans, silences, new InitActiveRefCallback(this));
    } catch (YYServiceUnboundException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * The status is stored, then each listener is called on the calling thread while the set is
   * locked.
   */
  void dispatchStatusChange(int status) {
    mediaStatus = status;
    synchronized (listeners) {
      for (GroupEventListener listener : listeners) {
        listener.onStatusChange(status);
      }
    }
  }

  /** Hands the uids now on the mic seats to the media SDK. */
  public void setAudioFilter(int[] seatUids) {
    if (mediaController.getMediaSdk() != null) {
      mediaController.getMediaSdk().setOnSeatList(seatUids);
    }
  }

  public interface Callback {

    /**
     * Called by restartMedia at the start of each chat-room join.
     */
    void onReady();
  }

  /**
   * One voice-detect reading. continuous and silence come from indices 0 and 1 of the detect
   * callback, or are both 0 while muted.
   */
  public static class VoiceSample {

    int continuous;
    int silence;

    public VoiceSample(int continuous, int silence) {
      this.continuous = continuous;
      this.silence = silence;
    }

  }

  /**
   * Relays the result of a random-room join request. Setting enabled to false mutes a listener
   * that has been replaced by a newer request.
   */
  private class JoinRandomListener implements ServiceCallback {

    /**
     * Starts true; clearJoinRequest sets it false when a newer request replaces this one.
     */
    boolean enabled = true;

    @Override
    public void onSuccess() throws RemoteException {
      XLog.d("lorlator-group-xhalo", "JoinRandomRoom ack");
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
      if (enabled) {
        XLog.v("lorlator-group-xhalo", "JoinRandomRoom fail: " + reason +
            ", joining:" + joiningRandomRoom +
            ", count:" + retryCount + " reason:" + reason);
        if (joiningRandomRoom) {
          // The service-level failure codes 13 and 202 are retried, both capped at 10 attempts.
          // Code 13 retries at once with a fresh 35 s timeout, and code 202 waits 5 s through
          // retryJoinTask. Any other code just leaves the pending timeout in place.
          if (reason == 13 && retryCount < 10) {
            cancelJoinTimeout();
            startJoinTimeout();
            retryJoinRandomRoom();
          } else if (reason == 202 && retryCount < 10) {
            cancelJoinTimeout();
            handler.postDelayed(retryJoinTask, 5000);
          }
        }
      } else {
        XLog.v("lorlator-group-xhalo", "JoinRandomRoom fail but listener is not enable");
      }
    }

    @Override
    public IBinder asBinder() {
      // The callback has no binder of its own, so null is returned.
      return null;
    }

  }

  /**
   * Steps of a random-room join in order: the media group is joined, then the channel, then the
   * mic is requested, ending at login. STEP_NONE means no join is in progress, and results that
   * arrive in that state are released.
   */
  enum JoinRandomStep {
    STEP_NONE,
    STEP_GET_GID,
    STEP_JOIN_GROUP,
    STEP_JOIN_CANNEL,
    STEP_GET_MIC,
    STEP_LOGIN
  }

}
