/*
 * Runs group chats and chat-room voice calls as one shared controller, keeping a local
 * GroupMemberStore per group under a locally generated group number, with groupNoByGid mapping
 * server group ids (gids) to those numbers. Public methods send requests through static GroupLet
 * calls, while the package-private handle* and forward* methods take server replies and events and
 * update the stores or the single InternalGroupCall. A call moves from login or random-room join,
 * to joinMediaGroup, to joinMediaChannel, to starting the media SDK through GroupMediaSdkManager,
 * with joinStep recording how far a random-room join got. Media SDK callbacks drive call state,
 * ring tones and batched voice statistics, and all timers and retries run on one main-looper
 * Handler.
 */
package com.yy.sdk.module.group;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.widget.Toast;

import com.yy.iheima.PhoneStateMonitor;
import com.yy.iheima.R;
import com.yy.iheima.chatroom.RoomTopicEntry;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.call.MediaSdkManager;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.module.group.call.GroupCallDetails;
import com.yy.sdk.module.group.call.GroupMediaSdkManager;
import com.yy.sdk.module.group.call.InternalGroupCall;
import com.yy.sdk.module.group.data.CreateGroupResInfo;
import com.yy.sdk.module.group.data.GroupMemberStateInfo;
import com.yy.sdk.module.group.data.GroupStateInfo;
import com.yy.sdk.module.group.data.InviteGroupInfo;
import com.yy.sdk.module.group.data.InviteGroupResInfo;
import com.yy.sdk.module.group.data.KickUserResInfo;
import com.yy.sdk.module.group.data.LeaveGroupInfo;
import com.yy.sdk.module.group.data.NotifyKickedInfo;
import com.yy.sdk.module.group.data.UserGroupInfo;
import com.yy.sdk.outlet.Group;
import com.yy.sdk.outlet.GroupCall;
import com.yy.sdk.outlet.GroupEventListener;
import com.yy.sdk.outlet.GroupLet;
import com.yy.sdk.proto.call.PYYMediaServerInfo;
import com.yy.sdk.protocol.chatroom.MicUserStatus;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.util.BaseLogger;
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

/**
 * Implements the media SDK call-state, progress, speaker and local-speak listener interfaces plus
 * ShieldSyncListener; the constructor also registers the object with NetworkReceiver, so all these
 * callbacks reach the single shared instance.
 */
public class GroupController implements MediaSdkManager.CallStateListener, YYMediaApi.ProgressListener,
		YYMediaApi.SpeakerChangeListener, YYMediaApi.LocalSpeakChangeListener, ShieldSyncListener {
	/**
	 * Created lazily by getInstance; the Context given on that first call is kept for the lifetime
	 * of the process.
	 */
	private static GroupController instance;

	private Context context;
	/**
	 * Ping, retries, the join timeout, media start retries and the failure tasks are all posted
	 * here, so they run on the main thread one at a time.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Maps a server gid to the local group number used as key in groups; entries appear when a gid
	 * is first seen and go away when the current user leaves or is kicked from the active call.
	 */
	HashMap<Long, Integer> groupNoByGid = new HashMap<Long, Integer>();
	/**
	 * A store can sit here without a gid mapping, as with newGroup or a pending createGroup, until
	 * the server assigns a gid.
	 */
	private HashMap<Integer, GroupMemberStore> groups = new HashMap<Integer, GroupMemberStore>();

	GroupMediaSdkManager mediaManager;

	/**
	 * One call object reused for every group and room call; its current group decides which server
	 * events isGroupCallSignalValid lets through.
	 */
	final InternalGroupCall groupCall;
	/**
	 * Passed as the owner flag when loginChatRoom and notifyLoginChatRoom are called from the join
	 * flow.
	 */
	boolean pendingJoin = false;

	/**
	 * When false (set by reconnectCall), handleJoinMediaGroupCallRes reports success right after
	 * the media group join and does not request a media channel; joinRandomRoom, joinChatRoom and
	 * createRoomGroupWithOptions set it back to true.
	 */
	private boolean joinEnabled = true;
	/**
	 * 4 marks a random-room session, which changes the join flow (mic seat request, releasing late
	 * replies, empty voice sample); -1 means none and is restored on logout.
	 */
	byte randomRoomType = -1;
	/**
	 * These three values are passed unchanged into every notifyLoginChatRoom call of the join
	 * flow.
	 */
	boolean micFlag = false;
	byte speakerFlag = -1;
	byte deviceFlag = 0;
	/**
	 * True from joinRandomRoom until the mic step answers or leaveRandomRoom runs; a room answer
	 * that arrives while false is answered with exitRandomRoom.
	 */
	boolean joiningRandom = false;
	/**
	 * Counts random-room join attempts; set to 0 by joinRandomRoom and raised by
	 * retryJoinRandomRoom, and retries stop once it reaches 10.
	 */
	int retryCount = 0;

	/**
	 * The room the user is in now; its roomId is where voice statistics are sent, so logouts
	 * replace it with a fresh RoomInfo.
	 */
	private RoomInfo roomInfo = new RoomInfo();
	/**
	 * True after leaveCallForSwitch held the media; the next switching random-room join then skips
	 * prepareMedia, and startMediaSdk uses joinChannel instead of startMSSDK.
	 */
	boolean holdingCall = false;
	private JoinRandomStep joinStep = JoinRandomStep.STEP_NONE;

	/**
	 * Gid of the last random-room answer; a late media-channel reply for exactly this gid is
	 * released instead of only dropped.
	 */
	private long lastGid = 0;

	/**
	 * mediaManager is built first because the call takes it as both its media arguments; field
	 * initializers such as appStateListener and the runnables run before this body, so they are
	 * set when registered here.
	 */
	private GroupController(Context context) {
		this.context = context;

		mediaManager = new GroupMediaSdkManager(context, handler, this);
		groupCall = new InternalGroupCall(context, mediaManager, mediaManager);
		PhoneStateMonitor.getInstance().addListener(appStateListener);
		NetworkReceiver.getInstance().addNetworkStateListener(this);
		init();
	}

	/**
	 * Synchronized so two threads cannot build two controllers; later callers get the same
	 * instance and their context is ignored.
	 */
	public static synchronized GroupController getInstance(Context context) {
		if (instance == null)
			instance = new GroupController(context);

		return instance;
	}

	/**
	 * Static, so it reflects the latest registration; release only clears this flag.
	 */
	private static boolean initialized = false;

	public boolean isInitialized() {
		return initialized;
	}

	public void release() {
		initialized = false;
	}

	public int getRandomRoomType() {
		return randomRoomType;
	}

	public int getMediaStatus() {
		return mediaStatus;
	}

	public boolean isJoinEnabled() {
		return joinEnabled;
	}

	/**
	 * Registers a GroupControllerCallback wrapping this controller with GroupLet; initialized
	 * turns true only when registration does not throw.
	 */
	public void init() {
		try {
			GroupLet.registerGroupListener(new GroupControllerCallback(this));
			initialized = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each forward* method hands its arguments unchanged to the call object of the same name
	 * pattern, without looking at any stored group.
	 */
	void forwardSixParams(int a, int b, int c, int d, long f, long g) {
		if (groupCall != null) {
			groupCall.notifySixParams(a, b, c, d, f, g);
		}
	}

	void forwardShortMapWithFlag(long a, int b, Map c, byte d) {
		if (groupCall != null) {
			groupCall.notifyShortMapWithFlag(a, b, c, d);
		}
	}

	final void forwardMemberSync(int resCode, long f, List newLongIds, List newAppIds, List newAliases, Map types,
			boolean c, boolean d) {
		if (groupCall != null) {
			groupCall.notifyMemberSync(resCode, f, newLongIds, newAppIds, newAliases, types, c, d);
		}
	}

	void forwardIntegerList(int a, long b, List<Integer> list) {
		if (groupCall != null) {
			groupCall.notifyIntegerList(a, b, list);
		}
	}

	void forwardMemberIds(int flag, long gid, List<Integer> added) {
		if (groupCall != null) {
			groupCall.notifyMemberIds(flag, gid, added);
		}
	}

	void forwardMemberIdList(long a, List<Integer> b) {
		if (groupCall != null) {
			groupCall.notifyMemberIdList(a, b);
		}
	}

	void forwardStringList(int a, List<String> b) {
		if (groupCall != null) {
			groupCall.notifyStringList(a, b);
		}
	}

	void forwardMediaChanged(long gid, int resCode, int i, byte code) {
		if (groupCall != null) {
			groupCall.notifyMediaChanged(gid, resCode, i, code);
		}
	}

	/**
	 * Resets the ping counter only when the reply is for the current call's group number; replies
	 * for any other group are logged and ignored. A current group must be set, since its id is
	 * read directly.
	 */
	void resetCallPingCount(int a) {
		int curR = groupCall.getCurrentGroup().getId();
		if (curR != -1 && a == curR) {
			pingCount.set(0);
		} else {
			BaseLogger.verbose("lorlator-group",
					"[GroupController] resetCallPingCount but groupNo(" + a + ") != curGroupNo(" + curR + ")");
		}
	}

	/**
	 * Zeroed by startPing and by a matching resetCallPingCount; pingRunnable is a CallPingTask
	 * built on this controller.
	 */
	AtomicInteger pingCount = new AtomicInteger(0);
	Runnable pingRunnable = new CallPingTask(this);

	/**
	 * The first ping runs one second later; callers run stopPing first so at most one ping task is
	 * queued.
	 */
	private void startPing() {
		pingCount.set(0);
		handler.postDelayed(pingRunnable, 1000);
	}

	private void stopPing() {
		handler.removeCallbacks(pingRunnable);
	}

	/**
	 * Unboxes each element in order; a null element throws.
	 */
	private int[] toIntArray(List<Integer> list) {
		int[] ss = new int[list.size()];
		for (int i = 0; i < ss.length; i++) {
			ss[i] = list.get(i).intValue();
		}
		return ss;
	}

	/**
	 * Seeded from the low 32 bits of the current time and raised by one per new store, so numbers
	 * stay distinct within the process; the number is what Group.getId returns and what
	 * prepareMedia binds to the media SDK.
	 */
	private int nextGroupNo = (int) System.currentTimeMillis();

	/**
	 * Creates an empty store with no gid and no gid mapping; handleJoinRandomRoom later gives it a
	 * gid and maps it.
	 */
	public Group newGroup() {
		int groupNo = nextGroupNo++;
		GroupMemberStore group = new GroupMemberStore(context, null, groupNo);
		groups.put(groupNo, group);
		return group;
	}

	/**
	 * Returns the cached store for gid, or creates one, maps it and asks the server for its info;
	 * a failed fetch still keeps the new store. Example: the first call for gid 77 creates number
	 * N and fetches, a second call returns the same store without fetching.
	 */
	public Group getGroup(long gid) {
		Integer groupNo = groupNoByGid.get(gid);
		if (groupNo == null) {
			groupNo = nextGroupNo++;
			GroupMemberStore group = new GroupMemberStore(context, null, groupNo);
			group.setChatId(gid);
			groupNoByGid.put(gid, groupNo);
			groups.put(groupNo, group);
			try {
				GroupLet.fetchGroupInfo(gid);
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
		}
		return groups.get(groupNo);
	}

	/**
	 * The store is registered before the request so handleCreateGroupRes can find it by group
	 * number; a non-zero result (9 when the service is unbound) removes it and returns null. The
	 * gid mapping is added only when the success reply arrives.
	 */
	public Group createGroup(String name, List<Integer> uids) {
		if (uids == null || uids.size() < 0)
			return null;

		int[] us = toIntArray(uids);
		int groupNo = nextGroupNo++;
		GroupMemberStore group = new GroupMemberStore(context, uids, groupNo);
		groups.put(groupNo, group);
		int resCode = 9;
		try {
			resCode = GroupLet.createGroup(groupNo, name, us);
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		if (resCode != 0) {
			groups.remove(groupNo);
			return null;
		}
		return group;
	}

	/**
	 * Sends uids and name through inviteGroupMembers for g's gid and returns that result, 9 when
	 * the service is unbound, or 8 when g has no local store.
	 */
	public int updateGroupAttrs(Group g, List<Integer> uids, String name) {
		GroupMemberStore p = groups.get(g.getId());
		if (p != null) {
			try {
				return GroupLet.inviteGroupMembers(p.getGroupId(), name, toIntArray(uids));
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
				return 9;
			}
		}
		return 8;
	}

	/**
	 * Kicks the members from the group and, when that group is the active call, also from its
	 * media group with role taken from ChatUtils.getLowInt of the gid; neither result is waited
	 * for or returned.
	 */
	public void removeMembers(Group g, List<Integer> uids) {
		GroupMemberStore p = groups.get(g.getId());
		if (p != null) {
			int[] us = toIntArray(uids);
			int role = ChatUtils.getLowInt(p.getGroupId());
			try {
				GroupLet.kickGroupMembers(p.getGroupId(), us);
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}

			if (isGroupCallSignalValid(p.getGroupId())) {
				try {
					GroupLet.kickMediaGroupMembers(p.getGroupId(), role, us);
				} catch (YYServiceUnboundException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Only sends the request; the local store and mapping are dropped in handleLeaveGroup once the
	 * server names the current user as the leaver.
	 */
	public void leaveGroup(Group g) {
		GroupMemberStore p = groups.get(g.getId());
		if (p != null) {
			try {
				GroupLet.leaveGroup(p.getGroupId());
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Like the other group requests here, it is sent only for a known local store, and a missing
	 * store or unbound service is skipped without any result.
	 */
	public void dismissGroup(Group g) {
		GroupMemberStore p = groups.get(g.getId());
		if (p != null) {
			try {
				GroupLet.dismissGroup(p.getGroupId());
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
		}
	}

	public void setGroupName(Group g, String name) {
		GroupMemberStore p = groups.get(g.getId());
		if (p != null) {
			try {
				GroupLet.setGroupName(p.getGroupId(), name);
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Bits are tested in a fixed priority order and the first match wins: 0x08 or 0x10 give
	 * active, 0x100 or 0x200 inactive, then 0x04, 0x02, 0x01, 0x20, 0x40. Example: 0x0C has 0x08
	 * set and gives CALL_ACTIVE even though 0x04 is set too; 0 gives NOT_IN_CALL.
	 */
	private Group.GroupMember.MemberState toMemberState(int state) {
		if ((state & 0x08) > 0) {
			return Group.GroupMember.MemberState.MEMBER_ST_CALL_ACTIVE;
		} else if ((state & 0x10) > 0) {
			return Group.GroupMember.MemberState.MEMBER_ST_CALL_ACTIVE;
		} else if ((state & 0x100) > 0) {
			return Group.GroupMember.MemberState.MEMBER_ST_CALL_INACTIVE;
		} else if ((state & 0x200) > 0) {
			return Group.GroupMember.MemberState.MEMBER_ST_CALL_INACTIVE;
		} else if ((state & 0x04) > 0) {
			return Group.GroupMember.MemberState.MEMBER_ST_CALL_SIGNAl_ESTABLISHED;
		} else if ((state & 0x02) > 0) {
			return Group.GroupMember.MemberState.MEMBER_ST_CALL_WAIT_ACCEPT;
		} else if ((state & 0x01) > 0) {
			return Group.GroupMember.MemberState.MEMBER_ST_CALL_CONNECTING;
		} else if ((state & 0x20) > 0) {
			return Group.GroupMember.MemberState.MEMBER_ST_CALL_REJECT;
		} else if ((state & 0x40) > 0) {
			return Group.GroupMember.MemberState.MEMBER_ST_CALL_TIMEOUT;
		} else {
			return Group.GroupMember.MemberState.MEMBER_ST_NOT_IN_CALL;
		}
	}

	/**
	 * Acts only when gc is this controller's call and returns true either way. Media is released,
	 * then the media channel and media group of the current group are left, its call state reset,
	 * the ping stopped and flags cleared; clearing firstConnect lets the next call play the
	 * connected tone again.
	 */
	public boolean endGroupCall(GroupCall gc) {
		if (groupCall == gc) {
			unprepareMedia();
			mediaManager.resetCall();
			GroupMemberStore p = groupCall.getCurrentGroup();
			if (p != null) {
				int role = ChatUtils.getLowInt(p.getGroupId());
				try {
					GroupLet.leaveMediaChannel(p.getGroupId(), role);
				} catch (YYServiceUnboundException e) {
					e.printStackTrace();
				}
				try {
					GroupLet.leaveMediaGroup(p.getGroupId());
				} catch (YYServiceUnboundException e) {
					e.printStackTrace();
				}
				p.resetCallState();
			}
			stopPing();
			callActive = false;
			mediaReady = false;
			firstConnect = false;
		}
		return true;
	}

	/**
	 * Same teardown as endGroupCall, except media is held instead of released and firstConnect is
	 * kept, so a following random-room join can reuse the held media and does not play the
	 * connected tone again.
	 */
	private boolean leaveCallForSwitch(GroupCall gc) {
		BaseLogger.debug("lorlator-group", "leaveCallForSwitch");
		if (groupCall == gc) {
			holdingCall = true;
			mediaManager.holdMedia();
			mediaManager.resetCall();
			GroupMemberStore p = groupCall.getCurrentGroup();
			if (p != null) {
				int role = ChatUtils.getLowInt(p.getGroupId());
				try {
					GroupLet.leaveMediaChannel(p.getGroupId(), role);
				} catch (YYServiceUnboundException e) {
					e.printStackTrace();
				}
				try {
					GroupLet.leaveMediaGroup(p.getGroupId());
				} catch (YYServiceUnboundException e) {
					e.printStackTrace();
				}
				p.resetCallState();
			}
			stopPing();
			callActive = false;
			mediaReady = false;
		}
		return true;
	}

	public void kickUser(long gid) {
		try {
			GroupLet.kickUser(gid);
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	public void fetchGroupInfo(long gid) {
		try {
			GroupLet.fetchGroupInfo(gid);
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	public void fetchGroupNames(long[] ids) {
		try {
			GroupLet.fetchGroupsInfo(ids);
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	/** Asks for the admins of chat room uid (a room id); sid is the asking user. */
	public void joinChatRoomById(int sid, long uid) {
		try {
			GroupLet.joinChatRoom(sid, uid);
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	public void setMemberRanks(int flag, long groupId, List<Integer> targets, List<Integer> reason) {
		try {
			GroupLet.setRoomMemberRanks(flag, groupId, targets, reason);
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reply to createGroup, found by the group number sent with the request. On success the gid is
	 * set, members are rebuilt from the friend uids with contact names and the gid is mapped; on
	 * failure the store is removed. Its listeners are told in both cases, since the local
	 * reference is still held.
	 */
	void handleCreateGroupRes(int resCode, CreateGroupResInfo p) {
		GroupMemberStore group = groups.get(p.mGroupNo);
		if (group != null) {
			boolean succ = resCode == 0;
			if (resCode == 0) {
				group.setChatId(p.mGid);
				HashMap<Integer, String> nameMap = ContactInfoUtils.getNamesByUids(context, p.mFriendUids);
				List<Group.GroupMember> list = new ArrayList<Group.GroupMember>();
				for (int i = 0; i < p.mFriendUids.size(); i++) {
					Group.GroupMember m = new Group.GroupMember();
					m.id = p.mFriendUids.get(i);
					m.name = nameMap.get(m.id);
					list.add(m);
				}
				group.updateGroupMembers(list);
				groupNoByGid.put(p.mGid, p.mGroupNo);
			} else {
				groups.remove(p.mGroupNo);
			}
			group.notifyCallCount(succ, resCode, p.mNumberLimit);
		}
	}

	/**
	 * An unknown gid gets a new number, and if no store exists one is built from the friend uids.
	 * For an existing store, uids not yet present are appended with contact names, the current
	 * user is added when missing, and listeners are notified.
	 */
	void handleInviteGroupInfo(InviteGroupInfo p) {
		Integer groupNo = groupNoByGid.get(p.mGid);
		if (groupNo == null) {
			groupNo = nextGroupNo++;
			groupNoByGid.put(p.mGid, groupNo);
		}
		GroupMemberStore group = groups.get(groupNo);
		if (group == null) {
			GroupMemberStore store = new GroupMemberStore(context, p.mFriendUids, groupNo);
			store.setChatId(p.mGid);
			groups.put(groupNo, store);
		} else {
			List<Group.GroupMember> members = group.getMembers();
			List<Integer> allIds = new ArrayList<Integer>();
			for (Group.GroupMember m : members) {
				allIds.add(m.id);
			}
			HashMap<Integer, String> nameMap = ContactInfoUtils.getNamesByUids(context, p.mFriendUids);
			// allIds grows as members are appended, so a uid repeated in mFriendUids is added only
			// once.
			for (int i = 0; i < p.mFriendUids.size(); i++) {
				if (!allIds.contains(p.mFriendUids.get(i))) {
					Group.GroupMember m = new Group.GroupMember();
					m.id = p.mFriendUids.get(i);
					m.name = nameMap.get(m.id);
					members.add(m);
					allIds.add(m.id);
				}
			}

			// If the uid cannot be read the check stays false, so a member for the current user is
			// still appended.
			boolean myInviting = false;
			try {
				myInviting = allIds.contains(ConfigOutlet.getUid());
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}

			if (!myInviting) {
				Group.GroupMember m = new Group.GroupMember();
				try {
					m.id = ConfigOutlet.getUid();
					m.name = ConfigOutlet.getName();
				} catch (YYServiceUnboundException e) {
					e.printStackTrace();
				}
				members.add(m);
			}
			group.updateGroupMembers(members);
			group.notifyGroupDissolved();
		}
	}

	/**
	 * Reply to an invite the user sent: uids not yet in the store are appended as not in call
	 * whatever the result code, and only the notification carries success and the number limit.
	 */
	void handleInviteGroupRes(int resCode, InviteGroupResInfo p) {
		Integer groupNo = groupNoByGid.get(p.mGid);
		if (groupNo != null) {
			GroupMemberStore group = groups.get(groupNo);
			if (group != null) {
				boolean succ = resCode == 0;
				List<Group.GroupMember> members = group.getMembers();
				List<Integer> allIds = new ArrayList<Integer>();
				for (Group.GroupMember m : members) {
					allIds.add(m.id);
				}
				HashMap<Integer, String> nameMap = ContactInfoUtils.getNamesByUids(context, p.mFriendUids);
				for (int i = 0; i < p.mFriendUids.size(); i++) {
					if (!allIds.contains(p.mFriendUids.get(i))) {
						Group.GroupMember m = new Group.GroupMember();
						m.state = Group.GroupMember.MemberState.MEMBER_ST_NOT_IN_CALL;
						m.id = p.mFriendUids.get(i);
						m.name = nameMap.get(m.id);
						members.add(m);
					}
				}
				group.updateGroupMembers(members);
				group.notifyMembersChanged(succ, resCode, p.mFriendUids, p.mNumberLimit);
			}
		}
	}

	/**
	 * Result 0 counts as handled; unknown gids are ignored, as in the other gid-based handlers
	 * below.
	 */
	void notifyHandledState(int resCode, long gid) {
		Integer groupNo = groupNoByGid.get(gid);
		if (groupNo != null) {
			GroupMemberStore group = groups.get(groupNo);
			if (group != null) {
				group.notifyHandled(resCode == 0);
			}
		}
	}

	/**
	 * Drops the mapping and store only when the leaver is the current user; another member leaving
	 * changes nothing here. The local reference still receives the status notice after removal.
	 */
	void handleLeaveGroup(LeaveGroupInfo p) {
		Integer groupNo = groupNoByGid.get(p.mGid);
		if (groupNo != null) {
			GroupMemberStore group = groups.get(groupNo);
			if (group != null) {
				try {
					if (p.mLeaver == ConfigOutlet.getUid()) {
						groupNoByGid.remove(p.mGid);
						groups.remove(groupNo);
						group.notifyStatusChanged(true, 0);
					}
				} catch (YYServiceUnboundException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reply to a kick request: the store gets the result through onCallEnded, and on success also
	 * notifyGroupDissolved.
	 */
	void handleKickResult(int resCode, KickUserResInfo p) {
		Integer groupNo = groupNoByGid.get(p.mGid);
		if (groupNo != null) {
			GroupMemberStore group = groups.get(groupNo);
			if (group != null) {
				boolean succ = resCode == 0;
				group.onCallEnded(succ, resCode);
				if (succ) {
					group.notifyGroupDissolved();
				}
			}
		}
	}

	/**
	 * When the current user is kicked from the group of the active call, the call stops with a
	 * KICKED hang-up and the group is forgotten; the user event goes to the call whenever the
	 * current user is kicked. In every case the kicked uid is removed from the store.
	 */
	void handleKicked(NotifyKickedInfo p) {
		Integer groupNo = groupNoByGid.get(p.mGid);
		if (groupNo != null) {
			GroupMemberStore group = groups.get(groupNo);
			if (group != null) {
				try {
					if (p.mKickedUid == ConfigOutlet.getUid()) {
						if (isGroupCallSignalValid(group.getGroupId()) && p.mKickedUid == ConfigOutlet.getUid()) {
							groupCall.stopCall();
							groupCall.getCallDetails().endCause = GroupCallDetails.GroupCallEndCause.HUNG_UP;
							groupCall.getCallDetails().getInfo().errorCode = GroupCallDetails.ErrorCodes.CODE_KICKED;
							groupCall.getCallDetails().getInfo().message = "kick by admin.";
							groupNoByGid.remove(p.mGid);
							groups.remove(groupNo);
						}
						groupCall.notifyUserEvent(p.mGid, p.mKickedUid);
					}
				} catch (YYServiceUnboundException e) {
					e.printStackTrace();
				}
				group.removeMember(p.mKickedUid);
				group.notifyGroupDissolved();
			}
		}
	}

	void handleCallStateChanged(int resCode, long gid, String tokenId) {
		Integer groupNo = groupNoByGid.get(gid);
		if (groupNo != null) {
			GroupMemberStore group = groups.get(groupNo);
			if (group != null) {
				group.notifyCallStateChanged(resCode == 0, resCode);
			}
		}
	}

	void handleGroupDeleted(long deletedChatId, int res, String sig, String roomName) {
		Integer groupNo = groupNoByGid.get(deletedChatId);
		if (groupNo != null) {
			GroupMemberStore group = groups.get(groupNo);
			if (group != null) {
				group.notifyGroupDeleted();
			}
		}
	}

	void handleGroupIdsAndNames(int res, long[] ids, String[] names) {
		// do nothing.
	}

	/**
	 * On success each returned group gets a store, built from its member list if new, otherwise
	 * with its members replaced by the list plus contact names; groups missing from the reply are
	 * kept. infos must not be null when resCode is 0. Afterwards hide-online is cleared when video
	 * is enabled.
	 */
	void handleFetchMyGroupsRes(int resCode, UserGroupInfo[] infos) {
		BaseLogger.verbose("lorlator-group", "[GroupController] handleOnFetchMyGroupsRes res:" + resCode + ", infos:"
				+ (infos == null ? 0 : infos.length));
		if (resCode == 0) {
			for (UserGroupInfo i : infos) {
				Integer groupNo = groupNoByGid.get(i.mGid);
				if (groupNo == null) {
					groupNo = nextGroupNo++;
					groupNoByGid.put(i.mGid, groupNo);
				}
				GroupMemberStore group = groups.get(groupNo);
				if (group == null) {
					GroupMemberStore store = new GroupMemberStore(context, i.mMemberList, groupNo);
					store.setChatId(i.mGid);
					groups.put(groupNo, store);
				} else {
					HashMap<Integer, String> nameMap = ContactInfoUtils.getNamesByUids(context, i.mMemberList);
					List<Group.GroupMember> list = new ArrayList<Group.GroupMember>();
					for (int j = 0; j < i.mMemberList.size(); j++) {
						Group.GroupMember m = new Group.GroupMember();
						m.id = i.mMemberList.get(j);
						m.name = nameMap.get(m.id);
						list.add(m);
					}
					group.updateGroupMembers(list);
				}
			}

			try {
				if (ConfigOutlet.isVideoEnabled()) {
					ConfigOutlet.setHideOnline(false);
				}
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Server state 1 maps to NORMAL and 2 to INCHAT; anything else, such as 3, gives UNKNOWN.
	 */
	void handleGroupStateChange(GroupStateInfo p) {
		BaseLogger.verbose("lorlator-group",
				"[GroupController] handleOnGroupStateChange gid:" + p.mGid + ", sid:" + p.mSid + ", state:" + p.mState);
		Integer groupNo = groupNoByGid.get(p.mGid);
		if (groupNo != null) {
			GroupMemberStore group = groups.get(groupNo);
			if (group != null) {
				Group.GroupState state = Group.GroupState.GROUP_ST_UNKNOWN;
				if (p.mState == 1) {
					state = Group.GroupState.GROUP_ST_NORMAL;
				} else if (p.mState == 2) {
					state = Group.GroupState.GROUP_ST_INCHAT;
				}
				group.setState(state);
				group.notifyGroupLeft();
			}
		}
	}

	/**
	 * Applies one member-state delta to the call's member list in place, with positions in allIds
	 * matching positions in members. Flag 0 replaces the list with the ids as not in call; 1 or 2
	 * update known ids and queue unknown ones; 3 removes the ids; other flags change nothing.
	 * Example: members [5,6], flag 1, ids [6,7], states [0x08,0x02] make 6 active and append 7 as
	 * WAIT_ACCEPT.
	 */
	private void applyMemberState(List<Group.GroupMember> members, GroupMemberStateInfo p) {
		List<Integer> allIds = new ArrayList<Integer>();

		for (Group.GroupMember m : members) {
			allIds.add(m.id);
		}

		List<Integer> newMembers = new ArrayList<Integer>();
		List<Short> newMemberStates = new ArrayList<Short>();

		if (p.mFlag == 0) {
			members.clear();
			for (int i = 0; i < p.mMembers.size(); i++) {
				Group.GroupMember m = new Group.GroupMember();
				m.id = p.mMembers.get(i);
				m.state = Group.GroupMember.MemberState.MEMBER_ST_NOT_IN_CALL;
				members.add(m);
			}
		} else if (p.mFlag == 1 || p.mFlag == 2) {
			// p.mStatus is read at the same index as p.mMembers, so it must be at least as long
			// for flags 1 and 2.
			for (int i = 0; i < p.mMembers.size(); i++) {
				int index = allIds.indexOf(p.mMembers.get(i));
				if (index == -1) {
					newMembers.add(p.mMembers.get(i));
					newMemberStates.add(p.mStatus.get(i));
					allIds.add(p.mMembers.get(i));
				} else {
					Group.GroupMember m = members.get(index);
					m.state = toMemberState(p.mStatus.get(i));
				}
			}
		} else if (p.mFlag == 3) {
			for (int i = 0; i < p.mMembers.size(); i++) {
				int index = allIds.indexOf(p.mMembers.get(i));
				if (index != -1) {
					// Removing by the same index keeps allIds aligned with members for the
					// following lookups.
					allIds.remove(index);
					members.remove(index);
				}
			}
		}

		// New members are appended only after the loop, each with its own queued state.
		if (newMembers.size() > 0) {
			for (int i = 0; i < newMembers.size(); i++) {
				Group.GroupMember m = new Group.GroupMember();
				m.id = newMembers.get(i);
				m.state = toMemberState(newMemberStates.get(i));
				members.add(m);
			}
		}
	}

	/**
	 * All infos are taken to belong to the gid of the first one and are applied only when that gid
	 * is the active call's group. Each delta is applied in order to the call's member list, which
	 * is then stored back, announced and used for join or leave tones.
	 */
	void handleMediaMemberStateChange(GroupMemberStateInfo[] infos) {
		BaseLogger.verbose("lorlator-group", "[GroupController] handleOnMediaGroupMemberStateChange.");

		if (infos == null || infos.length == 0) {
			BaseLogger.error("lorlator-group",
					"[GroupController] handleOnGroupMemberStateChange return for infos==null || infos.length==0.");
			return;
		}
		BaseLogger.verbose("lorlator-group", "[GroupController] handleOnMediaGroupMemberStateChange.");

		long gid = infos[0].mGid;
		Integer groupNo = groupNoByGid.get(gid);
		if (groupNo != null) {
			GroupMemberStore group = groups.get(groupNo);
			if (group != null && isGroupCallSignalValid(gid) && group == groupCall.getCurrentGroup()
					&& groupCall.isActive()) {
				List<Group.GroupMember> members = groupCall.getMembers();

				for (GroupMemberStateInfo info : infos) {
					applyMemberState(members, info);
				}

				groupCall.setMembers(members);
				groupCall.notifyMembersChanged();
				playMemberRingTone(infos);
			}
		}
	}

	/**
	 * Plays at most one join and one leave tone per batch, only in an established call with
	 * callActive set; flag 1 counts as a join and 3 as a leave, while 0 and 2 play nothing.
	 */
	private void playMemberRingTone(GroupMemberStateInfo[] infos) {
		if (groupCall.getState() == GroupCall.GroupCallState.GROUP_CALL_ST_ESTABLISHED && callActive) {
			boolean notifyJoin = false;
			boolean notifyLeft = false;
			for (GroupMemberStateInfo info : infos) {
				if (info.mFlag == 0x01) {
					notifyJoin = true;
				} else if (info.mFlag == 0x03) {
					notifyLeft = true;
				}
			}

			if (notifyJoin) {
				mediaManager.playRingTone("joining_raw.wav", MediaSdkManager.RingToneType.JOIN, null, false);
			}

			if (notifyLeft) {
				mediaManager.playRingTone("leaving_raw.wav", MediaSdkManager.RingToneType.LEAVE, null, false);
			}
		}
	}

	/**
	 * Reply to a member-list request: on success the store's members are replaced by the returned
	 * ids with contact names; the result is reported to the store either way.
	 */
	void handleMemberStateInfo(int resCode, GroupMemberStateInfo p) {
		Integer groupNo = groupNoByGid.get(p.mGid);
		if (groupNo != null) {
			GroupMemberStore group = groups.get(groupNo);
			if (group != null) {
				boolean succ = resCode == 0;
				if (succ) {
					HashMap<Integer, String> nameMap = ContactInfoUtils.getNamesByUids(context, p.mMembers);
					List<Group.GroupMember> list = new ArrayList<Group.GroupMember>();
					for (int i = 0; i < p.mMembers.size(); i++) {
						Group.GroupMember m = new Group.GroupMember();
						m.id = p.mMembers.get(i);
						m.name = nameMap.get(m.id);
						list.add(m);
					}
					group.updateGroupMembers(list);
					group.notifyGroupDissolved();
				}
				group.notifyMemberListResult(succ, resCode);
			}
		}
	}

	/**
	 * True only when gid is the current group's gid and the call is active; replies for a group
	 * the user has left or switched from fail this check.
	 */
	boolean isGroupCallSignalValid(long gid) {
		if (groupCall.getCurrentGroup() == null)
			return false;
		if (groupCall.getCurrentGroup().getGroupId() != gid)
			return false;
		return groupCall.isActive();
	}

	/**
	 * Second step of a join, the reply to joinMediaGroup. In a random room whose join was
	 * cancelled (joinStep NONE) the channel is released and nothing else happens; otherwise
	 * success requests the media channel and any failure ends the call.
	 */
	void handleJoinMediaGroupCallRes(int resCode, long gid, int sid) {
		BaseLogger.info("lorlator-group", "handleOnJoinMediaGroupCallRes res:" + resCode + ", gid:" + gid + ", sid:" + sid);

		if (randomRoomType == 4 && joinStep == JoinRandomStep.STEP_NONE) {
			BaseLogger.debug("lorlator-group", "handleOnJoinMediaGroupCallRes mJoinRandomStep is " + joinStep);
			releaseMediaChannel(gid, sid);
			return;
		}

		int code = GroupCallDetails.ErrorCodes.CODE_JOIN_MEDIA_GROUP_FAIL;

		if (resCode != 0) {
			// Result 13 is reported as error -1 and any other failure as -2; pendingRoom.type 1
			// marks a join from handleRandomRoomJoin, which reports through notifyRoomDetail
			// instead of notifyLoginChatRoom.
			byte err = (byte) (resCode == 13 ? -1 : -2);
			if (pendingRoom.type == 1) {
				groupCall.notifyRoomDetail(0L, err, 0, 0, 0);
			} else {
				groupCall.notifyLoginChatRoom(err, false, randomRoomType, micFlag, speakerFlag, deviceFlag);
			}
		} else {
			SystemClock.elapsedRealtime();
			groupCall.setSid(sid);
			// With joinEnabled false (reconnectCall) the flow ends here as a success: random rooms
			// post joinRetryRunnable after RETRY_JOIN_DELAY and move to STEP_GET_MIC, other rooms
			// report the login.
			if (!joinEnabled) {
				if (pendingRoom.type == 1) {
					groupCall.notifyRoomDetail(pendingRoom.roomId, (byte) 0, pendingRoom.ownerUid, pendingRoom.sid,
							pendingRoom.userCount);
				} else {
					if (randomRoomType == 4) {
						BaseLogger.info("lorlator-group", "login from chatroom try to get mic now...");
						handler.postDelayed(joinRetryRunnable, RETRY_JOIN_DELAY);
						joinStep = JoinRandomStep.STEP_GET_MIC;
					} else {
						groupCall.notifyLoginChatRoom((byte) 0, pendingJoin, randomRoomType, micFlag, speakerFlag,
								deviceFlag);
					}
				}
				BaseLogger.debug("lorlator-group", "login from chatroom....join mediagroup success , not join channel...");
				return;
			}

			if (roomInfo != null) {
				roomInfo.sid = sid;
			}
			// Starts at 9 so an unbound service counts as a failed request.
			int res = 9;
			try {
				res = GroupLet.joinMediaChannel(gid, sid);
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
			BaseLogger.info("lorlator-group", "joinMediaChannel gid:" + gid + ", sid:" + sid);

			// On success the ping is restarted, stopping first so only one is queued, and the flow
			// waits for handleJoinMediaChannelRes.
			if (res == 0 && groupCall.getCurrentGroup() != null) {
				stopPing();
				startPing();
				joinStep = JoinRandomStep.STEP_JOIN_CANNEL;
				return;
			} else {
				code = GroupCallDetails.ErrorCodes.CODE_JOIN_MEDIA_CHANNEL_REQ_FAIL;
				if (pendingRoom.type == 1) {
					groupCall.notifyRoomDetail(0L, (byte) 20, 0, 0, 0);
				} else {
					groupCall.notifyLoginChatRoom((byte) 20, false, randomRoomType, micFlag, speakerFlag,
							deviceFlag);
				}
			}
		}
		// Every failure path above reaches this: the call stops, is marked FAILURE with code,
		// listeners are told, media is released and the random-room step reset.
		groupCall.stopCall();
		groupCall.getCallDetails().endCause = GroupCallDetails.GroupCallEndCause.FAILURE;
		groupCall.getCallDetails().getInfo().errorCode = code;
		groupCall.getCallDetails().getInfo().message = "handleOnJoinMediaGroupCallRes " + code;
		groupCall.notifyCallEnded();
		unprepareMedia();
		joinStep = JoinRandomStep.STEP_NONE;
	}

	void handleLeaveMediaGroupRes(long gid) {
		BaseLogger.debug("lorlator-group", "handleOnLeaveMediaGroupRes");
		groupCall.notifyLeaveMediaGroup(gid);
	}

	/**
	 * Invoked at the start of prepareMedia, before the media manager is reset and prepared.
	 */
	public interface OnCallEndListener {

		void onCallEnd();
	}

	private OnCallEndListener callEndListener;

	public void setCallEndListener(OnCallEndListener listener) {
		callEndListener = listener;
	}

	/**
	 * Clearing holdingCall makes the next startMediaSdk use startMSSDK rather than joinChannel.
	 */
	public void unprepareMedia() {
		mediaManager.unprepare();
		holdingCall = false;
	}

	/**
	 * Unprepares first so held or leftover media is dropped, then prepares audio only and binds
	 * the current group's number, which onMSSDKBound checks later; the current group must be set
	 * before this runs.
	 */
	private void prepareMedia() {
		if (callEndListener != null) {
			callEndListener.onCallEnd();
		}
		mediaManager.unprepare();
		mediaManager.prepare(true, CallType.AUDIO_ONLY);
		mediaManager.bindGroup(groupCall.getCurrentGroup().getId(), CallType.AUDIO_ONLY);
	}

	void handleSubscribeGroupCallRes(int resCode, long gid) {
		BaseLogger.verbose("lorlator-group", "[GroupController] handleSubscribeGroupCallRes, res:" + resCode + ",gid:" + gid);
	}

	/**
	 * Leaves channel, media group and random room in that order; each step catches any exception
	 * so the later steps still run.
	 */
	private void releaseMediaChannel(long gid, int sid) {
		BaseLogger.debug("lorlator-group", "releaseMedia gid:" + gid + ", sid:" + sid);
		try {
			GroupLet.leaveMediaChannel(gid, sid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			GroupLet.leaveMediaGroup(gid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			GroupLet.exitRandomRoom(gid, (ServiceCallback3) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Third step of a join, the reply to joinMediaChannel. Replies of a cancelled random-room join
	 * are released; replies for a gid that is no longer the active call are dropped, and released
	 * only when gid equals lastGid.
	 */
	public void handleJoinMediaChannelRes(int resCode, long rd, int channel, PYYMediaServerInfo infos) {
		if (randomRoomType == 4 && joinStep == JoinRandomStep.STEP_NONE) {
			BaseLogger.debug("lorlator-group", "handleOnJoinMediaChannelRes mJoinRandomStep is " + joinStep);
			releaseMediaChannel(rd, channel);
			return;
		}

		BaseLogger.info("lorlator-group",
				"[GroupController] handleOnJoinMediaChannelRes, gid:" + rd + ",sid:" + (channel & 0xffffffffL)
						+ ", res:" + resCode);
		BaseLogger.verbose("lorlator-group",
				"[GroupController] handleOnJoinMediaChannelRes, infos:" + (infos == null ? "null" : infos.toString()));
		if (!isGroupCallSignalValid(rd)) {
			BaseLogger.error("lorlator-group",
					"[GroupController] handleOnJoinMediaChannelRes, !isGroupCallSignalVaild gid:" + rd + ", lastRd:"
							+ lastGid);
			if (lastGid == rd) {
				releaseMediaChannel(rd, channel);
			}
			return;
		}
		int errorCode = GroupCallDetails.ErrorCodes.CODE_JOIN_MEDIA_CHANNEL_FAIL;
		// Any failure code ends the call with JOIN_MEDIA_CHANNEL_FAIL after reporting error 20 to
		// the room or login listener.
		if (resCode != 0) {
			if (pendingRoom.type == 1) {
				groupCall.notifyRoomDetail(0L, (byte) 20, 0, 0, 0);
			} else {
				groupCall.notifyLoginChatRoom((byte) 20, false, randomRoomType, micFlag, speakerFlag, deviceFlag);
			}
			groupCall.stopCall();
			groupCall.getCallDetails().endCause = GroupCallDetails.GroupCallEndCause.FAILURE;
			groupCall.getCallDetails().getInfo().errorCode = errorCode;
			groupCall.getCallDetails().getInfo().message = "handleOnJoinMediaChannelRes " + errorCode;
			groupCall.notifyCallEnded();
			unprepareMedia();
			joinStep = JoinRandomStep.STEP_NONE;
			return;
		}

		// On success, rooms joined by id report their detail, random rooms ask for a mic seat with
		// userMicOperate(0, 1, 0) and move to STEP_GET_MIC, and other rooms report the login.
		if (pendingRoom.type == 1) {
			groupCall.notifyRoomDetail(pendingRoom.roomId, (byte) 0, pendingRoom.ownerUid, pendingRoom.sid,
					pendingRoom.userCount);
		} else {
			if (randomRoomType == 4) {
				BaseLogger.info("lorlator-group", "random room call userMicOperate to get MIC");
				userMicOperate(0, 1, 0);
				joinStep = JoinRandomStep.STEP_GET_MIC;
			} else {
				groupCall.notifyLoginChatRoom((byte) 0, pendingJoin, randomRoomType, micFlag, speakerFlag,
						deviceFlag);
			}
		}

		SystemClock.elapsedRealtime();
		// Sid and server info are kept on the call so that onMSSDKBound, if binding finishes after
		// this, can start the SDK with them.
		groupCall.setSid(channel);
		groupCall.attachMedia(mediaManager, mediaManager);
		groupCall.setMediaServerInfo(infos);

		startMediaSdk(rd, channel, infos);
		if (randomRoomType == 4) {
			mediaManager.onRandomRoomJoined();
		}
	}

	/**
	 * When media is ready, held media from a room switch uses joinChannel and anything else uses
	 * startMSSDK for audio only; a failed start ends the call with START_MEDIA_SDK_FAIL, a good
	 * one registers this controller for speaker, local-speak and progress events. Otherwise a
	 * StartMediaTask is posted for 3 s later.
	 */
	private void startMediaSdk(long gid, int sid, PYYMediaServerInfo info) {
		if (mediaManager.isMediaReady()) {
			boolean f;

			if (holdingCall) {
				BaseLogger.debug("lorlator-group", "startMediaSDK call joinChannel");
				f = mediaManager.joinChannel(sid, info);
			} else {
				BaseLogger.debug("lorlator-group", "startMediaSDK call startMSSDK");
				f = mediaManager.startMSSDK(sid, info, CallType.AUDIO_ONLY, false, false);
			}
			if (!f) {
				groupCall.stopCall();
				groupCall.getCallDetails().endCause = GroupCallDetails.GroupCallEndCause.FAILURE;
				groupCall.getCallDetails().getInfo().errorCode = GroupCallDetails.ErrorCodes.CODE_START_MEDIA_SDK_FAIL;
				groupCall.getCallDetails().getInfo().message = "startMediaSDK faitl";
				groupCall.notifyCallEnded();
				unprepareMedia();
			} else {
				mediaManager.setSpeakerChangeListener(this);
				mediaManager.setLocalSpeakChangeListener(this);
				mediaManager.setProgressListener(this);
			}
		} else {
			// media SDK not ready yet, try again later
			handler.postDelayed(new StartMediaTask(this, gid, info, sid), 3000L);
		}
	}

	/**
	 * New media server info reaches the media manager only for the active call and result 0.
	 */
	public void handleMediaServerReady(int resCode, long gid, int pa, PYYMediaServerInfo aa) {
		if (isGroupCallSignalValid(gid)) {
			if (resCode == 0) {
				mediaManager.updateMediaServer(pa, aa);
			}
		}
	}

	/**
	 * Server-side end of the active call; aa becomes both the error code and part of the message.
	 */
	public void handleMediaGroupCallEnd(int aa, long gid) {
		if (isGroupCallSignalValid(gid)) {
			groupCall.stopCall();
			groupCall.getCallDetails().endCause = GroupCallDetails.GroupCallEndCause.FAILURE;
			groupCall.getCallDetails().getInfo().message = "handleOnMediaGroupCallEnd fail(" + aa + ")";
			groupCall.getCallDetails().getInfo().errorCode = aa;
			groupCall.notifyCallEnded();
			unprepareMedia();
		}
	}

	public void setGroupOptions(Group group, int callLimit, short dstAppId, int[] mask) {
		GroupMemberStore p = groups.get(group.getId());
		if (p != null) {
			try {
				GroupLet.setGroupOptions(p.getGroupId(), callLimit, dstAppId, mask);
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
		}
	}

	void handleUpdateGroupFlagRes(int resCode, long gid, int callLimit, int a, int[] b) {
		BaseLogger.verbose("GroupController", "handleOnUpdateGroupFlagRes res=" + resCode);
		Integer groupNo = groupNoByGid.get(gid);
		if (groupNo != null) {
			GroupMemberStore group = groups.get(groupNo);
			if (group != null) {
				group.notifyNetState(resCode == 0, resCode, callLimit, a, b);
			}
		}
	}

	public void setGroupDescription(Group g, String desc) {
		GroupMemberStore p = groups.get(g.getId());
		if (p != null) {
			try {
				GroupLet.setGroupDescription(p.getGroupId(), desc);
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
		}
	}

	public void setGroupIntro(Group g, String desc) {
		GroupMemberStore p = groups.get(g.getId());
		if (p != null) {
			try {
				GroupLet.setGroupIntro(p.getGroupId(), desc);
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
		}
	}

	public void getGroupIntro(Group g) {
		GroupMemberStore p = groups.get(g.getId());
		if (p != null) {
			try {
				GroupLet.getGroupIntro(p.getGroupId());
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
		}
	}

	public void setGroupPermission(Group g, short t_type, short t_status) {
		GroupMemberStore p = groups.get(g.getId());
		if (p != null) {
			try {
				GroupLet.setGroupPermission(p.getGroupId(), t_type, t_status);
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
		}
	}

	public void searchGroup(int gid) {
		try {
			GroupLet.searchGroupById(gid);
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	public void searchGroupByKey(int cityId, int userAge, long startId, int order) {
		try {
			GroupLet.searchGroupByKey(cityId, userAge, startId, order);
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	public void searchGroupByTag(long userId, String arg) {
		try {
			GroupLet.searchGroupByTag(userId, arg);
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * g must have a local store, since its gid is read without a null check.
	 */
	public void getGroupDetail(Group g) {
		GroupMemberStore p = groups.get(g.getId());
		try {
			GroupLet.getGroupDetail(p.getGroupId());
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	public void transferGroupOwner(long gid, long targetUid) {
		try {
			GroupLet.transferGroupOwner(gid, targetUid);
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	void handleUpdateGroupAliasRes(int resCode, long gid, String nickName) {
		BaseLogger.verbose("GroupController", "handleOnUpdateGroupAliasRes res=" + resCode);
		Integer groupNo = groupNoByGid.get(gid);
		if (groupNo != null) {
			GroupMemberStore group = groups.get(groupNo);
			if (group != null) {
				group.notifyErrorMessage(resCode == 0, resCode, nickName);
			}
		}
	}

	/**
	 * firstConnect turns true at the first peer connection of a call, so the connected tone plays
	 * once per call; callActive gates the join and leave tones.
	 */
	private boolean mediaReady = false;
	private boolean callActive = false;
	private boolean firstConnect = false;

	/**
	 * Runs when the media SDK has bound the number from prepareMedia. An ended call, a number of
	 * another group or a failed bind releases media (the last two also end the call); otherwise
	 * audio is set up and started, and server info saved by handleJoinMediaChannelRes starts the
	 * SDK once before being cleared.
	 */
	@Override
	public void onMSSDKBound(boolean succ, int ssrcId) {
		BaseLogger.verbose("lorlator-group", "[GroupController] onMSSDKBound, ssrcid:" + ssrcId + ",succ:" + succ);
		if (groupCall.getState() == GroupCall.GroupCallState.GROUP_CALL_ST_END) {
			BaseLogger.warn("lorlator-group", "[GroupController] onMSSDKBound but already terminated.");
			unprepareMedia();
			return;
		}

		if (groupCall.getCurrentGroup().getId() != ssrcId) {
			BaseLogger.error("lorlator-group", "[GroupController] groupNo not match!!!");
			groupCall.notifyCallEnded();
			unprepareMedia();
			return;
		}

		if (!succ) {
			BaseLogger.error("lorlator-group", "[GroupController] onMSSDKBound bind failed.");
			groupCall.notifyCallEnded();
			unprepareMedia();
			return;
		}

		mediaManager.applyAudioParams();
		mediaManager.setVideoEnabled(false);
		mediaManager.startAudio();
		if (groupCall.getMediaServerInfo() != null) {
			startMediaSdk(groupCall.getCurrentGroup().getGroupId(), groupCall.getSid(),
					groupCall.getMediaServerInfo());
			groupCall.setMediaServerInfo((PYYMediaServerInfo) null);
		}
	}

	/**
	 * 2 s; used for the mic retry after a reconnect and for random-room join retries.
	 */
	private static final int RETRY_JOIN_DELAY = 2 * 1000;

	Runnable joinRetryRunnable = new CallRetryTask(this);

	/**
	 * Set from the room owner uid on a random join or from createSecret; owners get the mic forced
	 * on by mic updates and openOwnerMic on connect.
	 */
	private boolean isOwner = false;

	/**
	 * 35 s for the server to answer a random-room join; re-armed on each retry.
	 */
	private static final int TIMEOUT_JOIN_RANDOM_ROOM = 35 * 1000;

	private Runnable timeoutRunnable = new RetryTask(this);

	/**
	 * Removing first keeps at most one timeout pending.
	 */
	final void startJoinTimeout() {
		handler.removeCallbacks(timeoutRunnable);
		handler.postDelayed(timeoutRunnable, TIMEOUT_JOIN_RANDOM_ROOM);
	}

	private void stopJoinTimeout() {
		handler.removeCallbacks(timeoutRunnable);
	}

	/**
	 * Posted 5 s after failure 202 and removed on logout or leave.
	 */
	private Runnable randomRetryRunnable = new AlreadyHandledRetryTask(this);

	/**
	 * One callback per joinRandomRoom request; cancelRandomCallback clears enabled on the old one
	 * before each new request, so failures of older requests are only logged.
	 */
	private class RandomJoinCallback implements ServiceCallback3 {
		boolean enabled = true;

		@Override
		public void onSuccess() throws RemoteException {
			BaseLogger.debug("lorlator-group", "JoinRandomRoom ack");
		}

		@Override
		public void onFailed(int reason) throws RemoteException {
			if (enabled) {
				BaseLogger.info("lorlator-group",
						"JoinRandomRoom fail: " + reason + ", joining:" + joiningRandom + ", count:" + retryCount
								+ " reason:" + reason);
				// Only while still joining: reason 13 retries at once with a fresh timeout and 202
				// waits 5 s without one, both while retryCount is below 10; 201 or 404 broadcast
				// topic-not-found, leave the room and tell the call. Example: a twelfth failure
				// with 13 after ten retries changes nothing.
				if (joiningRandom) {
					if (reason == 13 && retryCount < 10) {
						stopJoinTimeout();
						startJoinTimeout();
						retryJoinRandomRoom();
					} else if (reason == 202 && retryCount < 10) {
						stopJoinTimeout();
						handler.postDelayed(randomRetryRunnable, 5 * 1000L);
					} else if (reason == 201 || reason == 404) {
						context.sendBroadcast(new Intent("com.yy.yymeet.action.NOTIFY_RANDOM_ROOM_TOPIC_NOT_FOUND"));
						leaveRandomRoom(true);
						if (groupCall != null) {
							groupCall.notifyTopicNotFound(reason);
						}
					}
				}
			} else {
				BaseLogger.info("lorlator-group", "JoinRandomRoom fail but listener is not enable");
			}
		}

		@Override
		public IBinder asBinder() {
			return null;
		}

	}

	/**
	 * Sends the join again with the saved topic and attributes: no entry or topic 0 gives roomType
	 * -1, a topic whose roomType is -10 gives 1, any other topic 0. Example: topic 12 with
	 * roomType -10 sends (12, 1); no entry sends (0, -1). A failed send stops the timeout and
	 * posts EndCallFailureTask.
	 */
	final void retryJoinRandomRoom() {
		retryCount++;
		int topicId = topicEntry != null ? topicEntry.topicId : 0;
		int roomType = topicEntry != null && topicId != 0 ? (topicEntry.roomType == -10 ? 1 : 0)
				: -1;
		BaseLogger.info("lorlator-group", "retryJoinRandomRoom " + retryCount + " topic:" + topicId + " roomType:" + roomType);
		int res;
		try {
			startJoinTimeout();
			cancelRandomCallback();
			randomJoinCallback = new RandomJoinCallback();
			res = GroupLet.joinRandomRoom(topicId, roomType, roomAttrs, randomJoinCallback);
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
			res = 9;
		}
		if (res != 0) {
			stopJoinTimeout();
			BaseLogger.debug("lorlator-group", "joinRandomRoom fail:" + res);
			handler.post(new EndCallFailureTask(this));
		}
	}

	public void playRoomSwitchSound() {
		mediaManager.playRingTone("room_switch.wav", MediaSdkManager.RingToneType.SWITCH_ROOM, null, false);
	}

	/**
	 * Chosen topic for random-room joins; answers carrying another topic id are ignored by
	 * handleJoinRandomRoom.
	 */
	private RoomTopicEntry topicEntry;

	public void saveTopicEntry(RoomTopicEntry topicEntry) {
		this.topicEntry = topicEntry;
	}

	public RoomTopicEntry getTopicEntry() {
		return topicEntry;
	}

	public void clearTopicEntry() {
		topicEntry = null;
	}

	/**
	 * Attributes of the last joinRandomRoom, reused by retryJoinRandomRoom.
	 */
	private Map<Short, String> roomAttrs;

	/**
	 * First step of a random-room join: resets the session (type 4, fresh RoomInfo and
	 * pendingRoom, retry count 0, STEP_GET_GID), makes a new store without gid the current group
	 * and prepares media unless this is a switch with media still held. It then arms the timeout
	 * and sends the request with a new callback; a non-zero result posts EndCallFailureSecondTask.
	 */
	public void joinRandomRoom(Map<Short, String> attrs, boolean switching) {
		int topicId = topicEntry != null ? topicEntry.topicId : 0;
		int roomType = topicEntry != null && topicId != 0 ? (topicEntry.roomType == -10 ? 1 : 0)
				: -1;
		BaseLogger.info("lorlator-group", "joinRandomRoom start!!! swiching:" + switching + ", holding:" + holdingCall
				+ ", topic:" + topicId + ", roomType:" + roomType);
		joinEnabled = true;
		isOwner = false;
		joiningRandom = true;
		retryCount = 0;
		randomRoomType = 4;
		roomInfo = new RoomInfo();
		roomInfo.type = 4;
		pendingRoom = new RoomInfo();
		joinStep = JoinRandomStep.STEP_GET_GID;
		roomAttrs = attrs;
		int res = 9;
		try {
			GroupMemberStore group = (GroupMemberStore) newGroup();
			groupCall.setCurrentGroup(group);
			if (switching && holdingCall) {
				BaseLogger.info("lorlator-group", "media is on holding, skip prepare");
			} else {
				prepareMedia();
				holdingCall = false;
			}
			startJoinTimeout();
			cancelRandomCallback();
			randomJoinCallback = new RandomJoinCallback();
			res = GroupLet.joinRandomRoom(topicId, roomType, attrs, randomJoinCallback);
			groupCall.startJoining();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		if (res != 0) {
			BaseLogger.warn("lorlator-group", "joinRandomRoom fail:" + res);
			stopJoinTimeout();
			handler.post(new EndCallFailureSecondTask(this));
		}
	}

	private void cancelRandomCallback() {
		if (randomJoinCallback != null) {
			randomJoinCallback.enabled = false;
			randomJoinCallback = null;
		}
	}

	RandomJoinCallback randomJoinCallback = null;

	/**
	 * Answer to a random-room join. Answers for another topic are dropped without touching the
	 * timeout; otherwise the timeout stops, and if the user is no longer joining the room is
	 * exited at once.
	 */
	void handleJoinRandomRoom(int resCode, long gid, int topicId, int ownerUid, String topic, Map remark) {
		BaseLogger.info("lorlator-group", "handleOnJoinRandomRoom resCode " + resCode + ", gid:" + gid + ", topicId:" + topicId
				+ ", owner:" + (ownerUid & 0xffffffffL) + ", joining:" + joiningRandom);
		if (topicEntry != null && topicEntry.topicId != topicId) {
			BaseLogger.warn("lorlator-group",
					"handleOnJoinRandomRoom topicId not match " + topicEntry.topicId + ">" + topicId);
			return;
		}
		stopJoinTimeout();

		if (!joiningRandom) {
			BaseLogger.info("lorlator-group", "not joining, skip...");
			try {
				GroupLet.exitRandomRoom(gid, (ServiceCallback3) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			joinStep = JoinRandomStep.STEP_NONE;
			return;
		}
		lastGid = gid;

		// Only 200 counts as success; other codes retry 2 s later through RetryHandleTask until
		// retryCount reaches 10, after which media is released and failure reported.
		if (resCode != 200) {
			if (retryCount < 10) {
				handler.postDelayed(new RetryHandleTask(this), RETRY_JOIN_DELAY);
			} else {
				BaseLogger.warn("lorlator-group", "stop retry");
				unprepareMedia();
				if (groupCall != null) {
					groupCall.notifyJoinRandomRoom(false, resCode, gid);
				}
			}
			joinStep = JoinRandomStep.STEP_NONE;
			return;
		}

		roomInfo.roomId = gid;
		roomInfo.ownerUid = ownerUid;
		// A chosen topic's title takes priority over the topic text sent by the server.
		if (topicEntry != null && topicEntry.topicId != 0) {
			roomInfo.roomName = topicEntry.title;
		} else {
			roomInfo.roomName = topic;
		}

		// The store from joinRandomRoom gets the gid now and is mapped, so later gid-based events
		// find it.
		GroupMemberStore group = groupCall.getCurrentGroup();
		group.setChatId(gid);
		groupNoByGid.put(gid, group.getId());
		if (group == null) {
			BaseLogger.error("lorlator-group", "initRandomGroup return null");
			if (groupCall != null) {
				groupCall.notifyJoinRandomRoom(false, resCode, gid);
			}
			joinStep = JoinRandomStep.STEP_NONE;
			return;
		}

		if (groupCall != null) {
			groupCall.notifyJoinRandomRoom(true, resCode, gid);
		}

		int uid = 0;
		try {
			uid = ConfigOutlet.getUid();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		// The uid stays 0 if it cannot be read, so the user is then not taken as owner unless the
		// owner uid is 0.
		isOwner = uid == ownerUid;

		if (resCode == 200) {
			int res = 9;
			groupJoinPending = true;
			if (group == null) {
				return;
			}
			try {
				// Next step: on success joinStep becomes STEP_JOIN_GROUP and
				// handleJoinMediaGroupCallRes continues the flow.
				res = GroupLet.joinMediaGroup(group.getGroupId());
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
			BaseLogger.info("lorlator-group", "login success and will join group, ret:" + res);
			if (res == 0) {
				joinStep = JoinRandomStep.STEP_JOIN_GROUP;
				return;
			} else {
				groupCall.notifyLoginChatRoom((byte) 20, isOwner, randomRoomType, micFlag, speakerFlag, deviceFlag);
				groupCall.getCallDetails().getInfo().errorCode = GroupCallDetails.ErrorCodes.CODE_JOIN_GROUP_FAIL;
			}
		} else {
			groupCall.notifyLoginChatRoom((byte) 20, isOwner, randomRoomType, micFlag, speakerFlag, deviceFlag);
			groupCall.getCallDetails().getInfo().errorCode = GroupCallDetails.ErrorCodes.CODE_LOGIN_FAIL;
		}
		groupCall.getCallDetails().endCause = GroupCallDetails.GroupCallEndCause.FAILURE;
		joinStep = JoinRandomStep.STEP_NONE;
	}

	/**
	 * Replaces pendingRoom with a fresh RoomInfo so replies are not taken as a join by id, and
	 * re-enables the media channel step.
	 */
	public void joinChatRoom(long id, String name, byte cost, int type) {
		joinEnabled = true;
		pendingRoom = new RoomInfo();
		try {
			GroupLet.joinChatRoom(id, name, cost, type);
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops any pending join, drops queued voice samples, logs out and ends the call; for a random
	 * room it also exits the room and resets the random-room state and topic. The call is marked
	 * as a normal hang-up last, after endGroupCall.
	 */
	public void logoutChatRoom(long id, boolean notifyChannel) {
		groupJoinPending = false;
		clearVoiceSamples(true);
		try {
			GroupLet.logoutChatRoom(id);
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		if (notifyChannel) {
			groupCall.notifyCallEnded();
		}

		endGroupCall(groupCall);
		handler.removeCallbacks(joinRetryRunnable);
		handler.removeCallbacks(randomRetryRunnable);
		if (randomRoomType == 4) {
			if (groupCall != null) {
				groupCall.notifyLogoutChatRoom(id, (byte) 0);
			}
			BaseLogger.debug("lorlator-group", "logoutChatRoom for random room roomId:" + id);

			try {
				GroupLet.exitRandomRoom(id, (ServiceCallback3) null);
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
			joinStep = JoinRandomStep.STEP_NONE;
			randomRoomType = -1;
			mediaStatus = 0;
			roomInfo = new RoomInfo();
			clearTopicEntry();
		}
		groupCall.getCallDetails().endCause = GroupCallDetails.GroupCallEndCause.HUNG_UP;
		groupCall.getCallDetails().getInfo().errorCode = GroupCallDetails.ErrorCodes.CODE_NORMAL;
		groupCall.getCallDetails().getInfo().message = " logoutChatRoom normal ";
	}

	/**
	 * byMyself tells the call about the logout and the end; forOpenMic keeps media held through
	 * leaveCallForSwitch and keeps the topic, otherwise the call ends fully and the topic is
	 * cleared.
	 */
	public void logoutRandomRoom(long gid, boolean byMyself, boolean forOpenMic) {
		BaseLogger.info("lorlator-group",
				"logoutRandomRoom roomId:" + gid + ", needNotifyOut:" + byMyself + ", isSwitching:" + forOpenMic);
		groupJoinPending = false;
		mediaStatus = 0;
		clearVoiceSamples(true);
		if (byMyself) {
			groupCall.notifyLogoutChatRoom(gid, (byte) 0);
			groupCall.notifyCallEnded();
		}
		if (forOpenMic) {
			leaveCallForSwitch(groupCall);
		} else {
			endGroupCall(groupCall);
			clearTopicEntry();
		}
		roomInfo = new RoomInfo();

		try {
			GroupLet.exitRandomRoom(gid, (ServiceCallback3) null);
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}

		handler.removeCallbacks(joinRetryRunnable);
		handler.removeCallbacks(randomRetryRunnable);
		joinStep = JoinRandomStep.STEP_NONE;

		groupCall.getCallDetails().endCause = GroupCallDetails.GroupCallEndCause.HUNG_UP;
		groupCall.getCallDetails().getInfo().errorCode = GroupCallDetails.ErrorCodes.CODE_NORMAL;
		groupCall.getCallDetails().getInfo().message = " logoutChatRoom normal ";
		randomRoomType = -1;
	}

	/**
	 * Cancels a random-room join at any step, using roomInfo's id or 0. Once the flow reached the
	 * media group, channel or mic step, the call is ended (byMyself) or held for a switch; before
	 * that, media is released only when byMyself. randomRoomType is reset only when byMyself.
	 */
	public void leaveRandomRoom(boolean byMyself) {
		long roomId = roomInfo != null ? roomInfo.roomId : 0;
		BaseLogger.warn("lorlator-group", "leaveRandomRoom gid:" + roomId + " step:" + joinStep + ", exit:" + byMyself);
		joiningRandom = false;
		mediaStatus = 0;
		stopJoinTimeout();

		if (groupCall != null) {
			groupCall.setState(GroupCall.GroupCallState.GROUP_CALL_ST_END);
		}

		handler.removeCallbacks(joinRetryRunnable);
		handler.removeCallbacks(randomRetryRunnable);
		if (joinStep == JoinRandomStep.STEP_GET_MIC || joinStep == JoinRandomStep.STEP_JOIN_CANNEL
				|| joinStep == JoinRandomStep.STEP_JOIN_GROUP) {
			groupJoinPending = false;
			if (byMyself) {
				BaseLogger.debug("lorlator-group", "leaveRandomRoom leaveCall");
				endGroupCall(groupCall);
			} else {
				BaseLogger.debug("lorlator-group", "leaveRandomRoom leaveCallForSwitch");
				leaveCallForSwitch(groupCall);
			}
		} else if (byMyself) {
			BaseLogger.debug("lorlator-group", "leaveRandomRoom unprepareMSSDK");
			unprepareMedia();
		}
		joinStep = JoinRandomStep.STEP_NONE;
		if (byMyself) {
			randomRoomType = -1;
		}

		try {
			GroupLet.exitRandomRoom(roomId, (ServiceCallback3) null);
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	public RoomInfo getRoomInfo() {
		return roomInfo;
	}

	/**
	 * Progress of a random-room join: GET_GID waits for the room, JOIN_GROUP for the media group,
	 * JOIN_CANNEL for the media channel, GET_MIC for the seat and LOGIN follows the seat; NONE
	 * means no join or a cancelled one, whose late replies get released.
	 */
	enum JoinRandomStep {
		STEP_NONE, STEP_GET_GID, STEP_JOIN_GROUP, STEP_JOIN_CANNEL, STEP_GET_MIC, STEP_LOGIN
	}

	/** Asks for the media group's info (its members in the call) of gid. */
	public void pullMediaGroupInfo(long gid) {
		try {
			GroupLet.clearGroupData(gid);
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	public void getChatRoomMicStatus(long reqId) {
		try {
			GroupLet.rejectGroupInvite(reqId);
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	/** Subscribes to the mic-seat changes of chat room uid (a room id). */
	public void setGroupMemberRole(long uid, int role) {
		try {
			GroupLet.setGroupMemberRole(uid, role);
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	/** Ends the subscription to the mic-seat changes of chat room uid (a room id). */
	public void setGroupMuted(long uid, int mute) {
		try {
			GroupLet.setGroupMuted(uid, mute);
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	public void modifyChatRoomAttr(long roomId, int sellerUid, String desc) {
		try {
			GroupLet.modifyRoomAttr(roomId, sellerUid, desc);
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works on the current group's gid; with no current group it only logs.
	 */
	public void userMicOperate(int roomId, int seatNum, int opType) {
		GroupMemberStore p = groupCall.getCurrentGroup();
		if (p == null) {
			BaseLogger.warn("lorlator-group", "userMicOperate fail, GroupImpl is null");
		} else {
			try {
				GroupLet.userMicOperate(p.getGroupId(), roomId, seatNum, opType);
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
		}
	}

	void forwardMediaUserInfo(long gid, Map genders, Map ages, Map levels, long now, int op) {
		groupCall.notifyMediaUserInfo(gid, genders, ages, levels, now, op);
	}

	final void handleRoomEvent(long gid, int roomEvent) {
		groupCall.notifyRoomEvent(gid, roomEvent);
	}

	final void handleUpdateChatRoomTopic(long gid, int resCode) {
		BaseLogger.info("lorlator-group", "handleUpdateChatRoomTopic");
		groupCall.notifyRoomUpdate(gid, resCode);
	}

	void handleGetChatRoomTopic(long gid, int resCode, String topic) {
		BaseLogger.info("lorlator-group", "handleOnGetChatRoomTopic");
		groupCall.notifyRoomMessage(gid, resCode, topic);
	}

	/**
	 * Makes gid's store the current group, creating and fetching it if unknown, before passing the
	 * status on.
	 */
	void handleChatRoomState(long gid, byte flag, int retry) {
		Group group = getGroup(gid);
		groupCall.setCurrentGroup((GroupMemberStore) group);
		groupCall.notifyChannelStatus(gid, flag, retry);
	}

	/**
	 * Login step for a chat room and for reconnectCall: on resCode 0 it joins the current group's
	 * media group (STEP_JOIN_GROUP for random rooms) and waits for handleJoinMediaGroupCallRes. A
	 * failed request reports 20, a failed login its own code, and the call is marked failed; with
	 * no current group it returns silently.
	 */
	void loginChatRoom(byte resCode, boolean isOwner, byte isMulti, boolean isOpen, byte mic,
			byte speaker) {
		if (resCode == 0) {
			int res = 9;
			groupJoinPending = true;
			try {
				GroupMemberStore group = groupCall.getCurrentGroup();
				if (group == null) {
					return;
				}
				if (this.randomRoomType == 4) {
					joinStep = JoinRandomStep.STEP_JOIN_GROUP;
				}
				res = GroupLet.joinMediaGroup(group.getGroupId());
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
			BaseLogger.info("lorlator-group", "login success and will join group ");
			if (res == 0) {
				return;
			} else {
				groupCall.notifyLoginChatRoom((byte) 20, isOwner, isMulti, isOpen, mic, speaker);
				groupCall.getCallDetails().getInfo().errorCode = GroupCallDetails.ErrorCodes.CODE_JOIN_GROUP_FAIL;
			}
		} else {
			groupCall.notifyLoginChatRoom(resCode, isOwner, isMulti, isOpen, mic, speaker);
			groupCall.getCallDetails().getInfo().errorCode = GroupCallDetails.ErrorCodes.CODE_LOGIN_FAIL;
		}
		groupCall.getCallDetails().endCause = GroupCallDetails.GroupCallEndCause.FAILURE;
	}

	/**
	 * Room found by handleRandomRoomJoin; type 1 sends the join outcome through notifyRoomDetail.
	 * Each new join replaces it with a fresh RoomInfo.
	 */
	private RoomInfo pendingRoom = new RoomInfo();

	/**
	 * On success stores the room in pendingRoom, makes its store current, starts joining and
	 * requests the media group; failures report the room detail with the code and mark the call
	 * failed.
	 */
	void handleRandomRoomJoin(long roomId, byte resCode, int ownerUid, int sid, int visitCount) {
		if (resCode == 0) {
			pendingRoom.roomId = roomId;
			pendingRoom.ownerUid = ownerUid;
			pendingRoom.sid = sid;
			pendingRoom.userCount = visitCount;
			pendingRoom.type = 1;

			GroupMemberStore group = (GroupMemberStore) getGroup(roomId);
			groupCall.setCurrentGroup(group);
			groupCall.startJoining();

			int res = 9;
			try {
				group = groupCall.getCurrentGroup();
				if (group == null) {
					return;
				}

				res = GroupLet.joinMediaGroup(group.getGroupId());
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
			BaseLogger.info("lorlator-group", "login success and will join group ");
			if (res == 0) {
				return;
			} else {
				groupCall.notifyRoomDetail(roomId, resCode, ownerUid, sid, visitCount);
				groupCall.getCallDetails().getInfo().errorCode = GroupCallDetails.ErrorCodes.CODE_JOIN_GROUP_FAIL;
			}
		} else {
			groupCall.notifyRoomDetail(roomId, resCode, ownerUid, sid, visitCount);
			groupCall.getCallDetails().getInfo().errorCode = GroupCallDetails.ErrorCodes.CODE_LOGIN_FAIL;
		}
		groupCall.getCallDetails().endCause = GroupCallDetails.GroupCallEndCause.FAILURE;
	}

	/**
	 * Repeats the login step with joinEnabled false, so once the media group is joined again the
	 * channel step is skipped.
	 */
	public void reconnectCall() {
		joinEnabled = false;
		loginChatRoom((byte) 0, pendingJoin, randomRoomType, micFlag, speakerFlag, deviceFlag);
	}

	void handleLogoutChatRoom(long roomId, byte resCode) {
		groupCall.notifyLogoutChatRoom(roomId, resCode);
	}

	/**
	 * After passing the seats on, sets the local mic for the active room: owners always on, others
	 * on only if their uid holds a seat with status 1. Example: a seat map {2: uid 55, status 1}
	 * turns the mic on for uid 55, and every other uid gets it off.
	 */
	void handleMicUsersChanged(long roomId, byte resCode, Map<Short, MicUserStatus> userStatus) {
		groupCall.notifyMicUsers(roomId, resCode, userStatus);

		if (getCurrentGid() == roomId && groupCall.isActive()) {
			// update mic
			if (isOwner) {
				applyMicStatus(true);
			} else {
				boolean found = false;
				if (userStatus != null) {
					int uid = 0;
					try {
						uid = ConfigOutlet.getUid();
					} catch (YYServiceUnboundException e) {
					}
					// A uid of 0 (service unbound) finds no seat, so the mic goes off.
					if (uid != 0 && userStatus != null) {
						for (Short k : userStatus.keySet()) {
							MicUserStatus u = userStatus.get(k);
							if (u != null && u.uid == uid) {
								found = u.status == 1;
								break;
							}
						}
					}
				}
				applyMicStatus(found);
			}
		}
	}

	private void applyMicStatus(boolean on) {
		BaseLogger.verbose("lorlator-group", "handleOnChatRoomMicStatus isOnMicStatus=" + on);
		mediaManager.setOnMicStatus(on);
	}

	void handleMicUserIds(long roomId, byte resCode, int[] userIds) {
		groupCall.notifyMicUserIds(roomId, resCode, userIds);
	}

	/**
	 * In a random room waiting at STEP_GET_MIC this ends the join: codes 0 and 7 count as a seat
	 * (STEP_LOGIN), any other code logs out with media held and is reported. Either way
	 * StartJoinTask runs 1 s later and an empty voice sample is sent; the event is always
	 * forwarded.
	 */
	void handleUserMicOperate(long roomId, byte resCode, int num, int opType) {
		byte error = 0;
		BaseLogger.info("lorlator-group", "handleOnUserMicOperate roomId:" + roomId + ", resCode:" + resCode + ", seatNum:"
				+ num + ", opType:" + opType);
		if (this.randomRoomType == 4) {
			if (joinStep == JoinRandomStep.STEP_GET_MIC && groupCall != null) {
				joiningRandom = false;
				if (resCode != 0 && resCode != 7) {
					BaseLogger.warn("lorlator-group", "get mic fail: " + resCode);
					logoutRandomRoom(roomId, true, true);
					joinStep = JoinRandomStep.STEP_NONE;
					error = resCode;
				} else {
					joinStep = JoinRandomStep.STEP_LOGIN;
				}
				handler.postDelayed(new StartJoinTask(this), 1 * 1000);

				if (groupCall != null) {
					groupCall.notifyLoginChatRoom(error, true, randomRoomType, micFlag, speakerFlag,
							deviceFlag);
					sendEmptyVoiceSamples();
				}
			} else {
				BaseLogger.debug("lorlator-group",
						"handleOnUserMicOperate mJoinRandomStep is " + joinStep + " call:" + groupCall);
			}
		}
		groupCall.notifyChannelEvent(roomId, resCode, num, opType);
	}

	protected void handleRoomList(byte status, List<RoomInfo> roomInfos) {
		groupCall.notifyRoomList(status, roomInfos);
	}

	void handleRoomStatus(long roomId, byte resCode) {
		groupCall.notifyRoomStatus(roomId, resCode);
	}

	void handleRoomState(long roomId, byte resCode) {
		groupCall.notifyRoomState(roomId, resCode);
	}

	/**
	 * Same rule as handleMicUsersChanged, but the on list is searched before the off list, the
	 * first entry for the user decides, and no entry means off.
	 */
	void handleMicStatusChanged(long roomId, Map<Short, MicUserStatus> micOnUsers,
			Map<Short, MicUserStatus> micOffUsers, long uid, int unixTime) {
		groupCall.notifyMicStatusChanged(roomId, micOnUsers, micOffUsers, uid, unixTime);
		if (getCurrentGid() == roomId && groupCall.isActive()) {
			// update mic
			if (isOwner) {
				applyMicStatus(true);
			} else {
				int uid2 = 0;
				try {
					uid2 = ConfigOutlet.getUid();
				} catch (YYServiceUnboundException e) {
				}
				if (uid2 != 0) {
					if (micOnUsers != null) {
						for (Short k : micOnUsers.keySet()) {
							MicUserStatus u = micOnUsers.get(k);
							if (u != null && u.uid == uid2) {
								applyMicStatus(u.status == 1);
								return;
							}
						}
					}
					if (micOffUsers != null) {
						for (Short k : micOffUsers.keySet()) {
							MicUserStatus u = micOffUsers.get(k);
							if (u != null && u.uid == uid2) {
								applyMicStatus(u.status == 1);
								return;
							}
						}
					}
				}
				applyMicStatus(false);
			}
		}
	}

	/**
	 * Marks the call as ended by kick before forwarding the event.
	 */
	final void handleUserEvent(long event, int uid) {
		groupCall.getCallDetails().getInfo().errorCode = GroupCallDetails.ErrorCodes.CODE_KICKED;
		groupCall.getCallDetails().endCause = GroupCallDetails.GroupCallEndCause.FAILURE;
		groupCall.notifyUserEvent(event, uid);
	}

	/**
	 * Attribute key 5 holds a number: 1 turns karaoke mode on, and any other number or text that
	 * does not parse turns it off. Example: "1" gives true, "0" or "x" false.
	 */
	protected void handleRoomAttrUpdate(long uid, Map<Short, String> room_attrs) {
		BaseLogger.debug("lorlator-group", "handleChatRoomAttrUpdateNofity : room_attrs.containsKey(RoomAttr.ROOM_ATTR_SING_C) = "
				+ room_attrs.containsKey((short) 5));

		if (room_attrs.containsKey((short) 5)) {
			String singMode = room_attrs.get((short) 5);
			BaseLogger.error("lorlator-group", "handleChatRoomAttrUpdateNofity,singMode:" + singMode);
			boolean bMode;
			try {
				bMode = Integer.valueOf(singMode).intValue() == 1;
			} catch (Exception e) {
				e.printStackTrace();
				bMode = false;
			}
			if (mediaManager != null) {
				mediaManager.startKaraokeModel(bMode);
			}
		}
		groupCall.notifyUserNameMap(uid, room_attrs);
	}

	protected void handleUserJoined(long uid, int roomId) {
		groupCall.notifyUserJoined(uid, roomId);
	}

	public GroupCall getGroupCall() {
		return groupCall;
	}

	/**
	 * needPwd 0 counts as success; getGroup creates the store if the gid is unknown.
	 */
	void handleRoomJoinEvent(long gid, int event, int needPwd) {
		GroupMemberStore g = (GroupMemberStore) getGroup(gid);
		if (g != null) {
			if (needPwd == 0) {
				g.notifyEvent(true, needPwd, event);
			} else {
				g.notifyEvent(false, needPwd, event);
			}
		}
	}

	final void handleUserState(long gid, int state) {
		GroupMemberStore g = (GroupMemberStore) getGroup(gid);
		if (g != null) {
			g.notifyUserState(gid, state);
		}
	}

	void handleVideoState(int resCode, long gid) {
		GroupMemberStore g = (GroupMemberStore) getGroup(gid);
		if (g != null) {
			if (resCode == 0) {
				g.notifyVideoState(true, resCode);
			} else {
				g.notifyVideoState(false, resCode);
			}
		}
	}

	/**
	 * Here 200, not 0, means success.
	 */
	void handleAudioState(int resCode, long gid, int channel) {
		GroupMemberStore g = (GroupMemberStore) getGroup(gid);
		if (g != null) {
			if (resCode == 200) {
				g.notifyAudioState(true, resCode);
			} else {
				g.notifyAudioState(false, resCode);
			}
		}
	}

	/**
	 * 0 when there is no current group or the call is inactive, so mic updates for any room are
	 * skipped then.
	 */
	public long getCurrentGid() {
		GroupMemberStore p = groupCall.getCurrentGroup();
		if (p == null || !groupCall.isActive())
			return 0;
		return p.getGroupId();
	}

	/**
	 * These state handlers look the store up by gid and drop events for unknown gids, while
	 * handleVideoState and handleAudioState create the store through getGroup.
	 */
	void handleDeviceState(boolean f, int resCode, int supportCall, long gid) {
		Integer groupNo = groupNoByGid.get(gid);
		if (groupNo != null) {
			GroupMemberStore group = groups.get(groupNo);
			if (group != null) {
				group.notifyDeviceState(f, resCode, supportCall);
			}
		}
	}

	void handleRoleState(boolean f, int resCode, long gid) {
		Integer groupNo = groupNoByGid.get(gid);
		if (groupNo != null) {
			GroupMemberStore group = groups.get(groupNo);
			if (group != null) {
				group.notifyRoleState(f, resCode);
			}
		}
	}

	final void handleQualityState(boolean f, int resCode, long gid, int channel, int groupSize, int resolution,
			int noiseReduction) {
		Integer groupNo = groupNoByGid.get(gid);
		if (groupNo != null) {
			GroupMemberStore group = groups.get(groupNo);
			if (group != null) {
				group.notifyQualityState(f, resCode, channel, groupSize, resolution, noiseReduction);
			}
		}
	}

	void handleModeState(boolean f, int resCode, long gid) {
		Integer groupNo = groupNoByGid.get(gid);
		if (groupNo != null) {
			GroupMemberStore group = groups.get(groupNo);
			if (group != null) {
				group.notifyModeState(f, resCode);
			}
		}
	}

	final void handlePermissionState(boolean f, int resCode, long gid) {
		Integer groupNo = groupNoByGid.get(gid);
		if (groupNo != null) {
			GroupMemberStore group = groups.get(groupNo);
			if (group != null) {
				group.notifyPermissionState(f, resCode);
			}
		}
	}

	void handleTextState(boolean f, String channel, long gid) {
		Integer groupNo = groupNoByGid.get(gid);
		if (groupNo != null) {
			GroupMemberStore group = groups.get(groupNo);
			if (group != null) {
				group.notifyTextState(f, channel);
			}
		}
	}

	final void handleSessionState(boolean f, int max, long gid, int pro, String status, String security, int inCall,
			int onlineId, int watchId, int friendUid) {
		Integer groupNo = groupNoByGid.get(gid);
		if (groupNo != null) {
			GroupMemberStore group = groups.get(groupNo);
			if (group != null) {
				group.notifySessionState(f, max, gid, pro, status, security, inCall, onlineId, watchId, friendUid);
			}
		}
	}

	final void handleOwnerChanged(long gid, int channelId) {
		groupCall.notifyOwnerChanged(gid, channelId);
	}

	void forwardShortMap(long roomId, int crc, Map<Integer, Short> micStatus) {
		groupCall.notifyShortMap(roomId, crc, micStatus);
	}

	/**
	 * Keeps roomInfo's owner in step before notifying.
	 */
	void handleRoomOwnerChanged(long roomId, int reason, int ownerUid) {
		if (roomInfo != null) {
			roomInfo.ownerUid = ownerUid;
		}
		groupCall.notifyIntPair(roomId, reason, ownerUid);
	}

	void handleRoomNameChanged(long roomId, String roomName) {
		if (roomInfo != null) {
			roomInfo.roomName = roomName;
		}
		groupCall.notifyString(roomId, roomName);
	}

	void handleEmpty(int a0, int a1) {
	}

	/**
	 * A SystemCallListener wrapping this controller, registered with PhoneStateMonitor in the
	 * constructor.
	 */
	private PhoneStateMonitor.CallStateListener appStateListener = new SystemCallListener(this);

	/**
	 * The contains check and the set both keep duplicates out; access is synchronized on the set,
	 * as in setMediaStatus.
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

	HashSet<GroupEventListener> listeners = new HashSet<GroupEventListener>();

	/** Plays the music file msg (a path) for karaoke in the room. */
	public void sendMessage(String msg) {
		if (mediaManager != null) {
			mediaManager.playKaraoke(msg);
		}
	}

	/**
	 * These karaoke and volume calls do nothing, or return 0 or false, when there is no media
	 * manager.
	 */
	public void pauseMedia() {
		if (mediaManager != null) {
			mediaManager.pauseKaraoke();
		}
	}

	public void resumeMedia() {
		if (mediaManager == null) {
			BaseLogger.verbose("lorlator-group", "mMedia is not connect, return");
			return;
		}
		mediaManager.resumeKaraoke();
	}

	/** Stops the music, so only the voices of the mic seats go on. */
	public void startSpeaking() {
		if (mediaManager == null) {
			BaseLogger.verbose("lorlator-group", "mMedia is not connect, return");
			return;
		}
		mediaManager.stopKaraoke();
	}

	public void setKaraokeListener(YYMediaApi.KaraokePlayerStatusListener listener) {
		if (mediaManager == null) {
			BaseLogger.verbose("lorlator-group", "mMedia is not connect, return");
			return;
		}
		BaseLogger.debug("TEST", "setKaraokePlayerStatusListener : listener = " + listener);
		mediaManager.setKaraokeListener(listener);
	}

	public long getMediaPosition() {
		long pos = 0;
		if (mediaManager == null) {
			BaseLogger.verbose("lorlator-group", "mMedia is not connect, return");
			return pos;
		}
		pos = mediaManager.getKaraokePosition();
		return pos;
	}

	public long getMediaDuration() {
		long duration = 0;
		if (mediaManager == null) {
			BaseLogger.verbose("lorlator-group", "mMedia is not connect, return");
			return duration;
		}
		duration = mediaManager.getKaraokeDuration();
		return duration;
	}

	public int getMediaVolume() {
		int volume = 0;
		if (mediaManager == null) {
			BaseLogger.verbose("lorlator-group", "mMedia is not connect, return");
			return volume;
		}
		volume = mediaManager.getKaraokeVolume();
		return volume;
	}

	public void setPlayMode(int mode) {
		if (mediaManager == null) {
			BaseLogger.verbose("lorlator-group", "mMedia is not connect, return");
			return;
		}
		mediaManager.setMicVolume(mode);
	}

	public int getMediaLevel() {
		int level = 0;
		if (mediaManager == null) {
			BaseLogger.verbose("lorlator-group", "mMedia is not connect, return");
			return level;
		}
		level = mediaManager.getMicVolume();
		return level;
	}

	public void setVolume(int level) {
		if (mediaManager == null) {
			BaseLogger.verbose("lorlator-group", "mMedia is not connect, return");
			return;
		}
		mediaManager.setKaraokeVolume(level);
	}

	public void setKaraokeMode(boolean enable) {
		if (mediaManager == null) {
			BaseLogger.verbose("lorlator-group", "mMedia is not connect, return");
			return;
		}
		mediaManager.enableKaraokeModel2(enable);
	}

	public void startKaraokeMode(boolean enable) {
		if (mediaManager == null) {
			BaseLogger.verbose("lorlator-group", "mMedia is not connect, return");
			return;
		}
		mediaManager.startKaraokeModel(enable);
	}

	public boolean isMediaPlaying() {
		boolean playing = false;
		if (mediaManager == null) {
			BaseLogger.verbose("lorlator-group", "mMedia is not connect, return");
			return playing;
		}
		playing = mediaManager.isKaraokePlaying();
		return playing;
	}

	public boolean isMediaPaused() {
		boolean pause = false;
		if (mediaManager == null) {
			BaseLogger.verbose("lorlator-group", "mMedia is not connect, return");
			return pause;
		}
		pause = mediaManager.isKaraokePaused();
		return pause;
	}

	/**
	 * True from a successful login or random join until logout; isJoined reports it.
	 */
	private boolean groupJoinPending = false;

	public boolean isJoined() {
		return groupJoinPending;
	}

	public void showNotification(int notificationId, Notification notification) {
		if (mediaManager != null) {
			mediaManager.setNotification(notificationId, notification);
		}
	}

	public void stopMedia() {
		if (mediaManager != null) {
			mediaManager.resetMedia();
		}
	}

	/**
	 * Reset to 0 on logout and leave; setMediaStatus notifies each listener while holding the
	 * set's lock.
	 */
	private int mediaStatus;

	final void setMediaStatus(int status) {
		this.mediaStatus = status;
		synchronized (listeners) {
			for (GroupEventListener l : listeners) {
				l.onMediaStatusChanged(status);
			}
		}
	}

	/**
	 * Cleared on every audio status event and set true only by event 2.
	 */
	private boolean mediaActive;

	public boolean isAudioOn() {
		return mediaActive;
	}

	/**
	 * Audio events drive the call: event 2 ends an active call as a recorder error with a toast;
	 * event 3 or status 3 handle a peer connection; event 1 reports the media connection; status 4
	 * marks reconnecting; status 1 ends the call; status 5 marks others not in call. Events are
	 * checked first, so event 1 with status 3 takes the peer branch.
	 */
	@Override
	public void onMSSDKStatusChange(boolean isAudio, int status, int event) {
		BaseLogger.verbose("lorlator-group",
				"[GroupController] onMSSDKStatusChange, isAudio:" + isAudio + ",status:" + status + ",event:"
						+ event);
		if (isAudio) {
			if (mediaActive) {
				mediaActive = false;
			}
			if (event == 2) {
				mediaActive = true;
				if (groupCall.isActive()) {
					endGroupCall(groupCall);
					groupCall.getCallDetails().endCause = GroupCallDetails.GroupCallEndCause.FAILURE;
					groupCall.getCallDetails().getInfo().errorCode = GroupCallDetails.ErrorCodes.CODE_RECORDER_ERROR;
					groupCall.getCallDetails().getInfo().message = "onMSSDKStatusChange event(" + event + ")";
					Toast.makeText(context, R.string.chat_room_recorder_err, Toast.LENGTH_SHORT).show();
					groupCall.notifyCallEnded();
				}
			} else if (event == 3 || status == 3) {
				mediaManager.getMediaSdk().resumeMedia();
				BaseLogger.error("lorlator-group", "ms peer connect my state " + groupCall.getState());
				// A peer connection counts only while connecting, reconnecting or in a room; the
				// player stays muted while a random room still waits for the mic, owners get their
				// mic opened, and the tone plays once per call unless karaoke is playing or on.
				if (groupCall.getState() == GroupCall.GroupCallState.GROUP_CALL_ST_CONNECTING
						|| groupCall.getState() == GroupCall.GroupCallState.GROUP_CALL_ST_RECONNECTING
						|| groupCall.getState() == GroupCall.GroupCallState.GROUP_CALL_IN_ROOM) {
					groupCall.notifyPeerConnected();
					if (mediaManager.getMediaSdk() != null) {
						mediaManager.getMediaSdk().resumeMedia();
						if (randomRoomType == 4 && joinStep == JoinRandomStep.STEP_GET_MIC) {
							BaseLogger.debug("lorlator-group", "random room getting mic, not enable player");
						} else {
							mediaManager.getMediaSdk().setPlayerMuted(false);
						}
					}
					if (isOwner) {
						mediaManager.openOwnerMic();
					}
					if (!firstConnect && !mediaManager.isKaraokePlaying() && !mediaManager.isInKaraokeMode()) {
						mediaManager.playConnectedTone();
					}
					firstConnect = true;
				}
				// Status 3 also marks media as connected, which the status 5 branch requires.
				if (status == 3) {
					mediaManager.setMediaConnected(true);
					mediaManager.onMediaConnected();
				}
			} else if (event == 1) {
				// A current group must be set; gid and sid identify the channel to the server.
				long gid = groupCall.getCurrentGroup().getGroupId();
				int sid = groupCall.getSid();
				try {
					GroupLet.reportMediaConnected(gid, sid);
				} catch (YYServiceUnboundException e) {
					e.printStackTrace();
				}
			} else if (status == 4) {
				if (groupCall.getState() == GroupCall.GroupCallState.GROUP_CALL_ST_ESTABLISHED) {
					groupCall.notifyReconnecting();
				}
			} else if (status == 1) {
				if (groupCall.getState() != GroupCall.GroupCallState.GROUP_CALL_ST_END) {
					groupCall.stopCall();
					groupCall.getCallDetails().endCause = GroupCallDetails.GroupCallEndCause.FAILURE;
					groupCall.getCallDetails().getInfo().errorCode = GroupCallDetails.ErrorCodes.CODE_MEDIA_DISCONNECT;
					groupCall.getCallDetails().getInfo().message = "mediasdk disconnect.";
					groupCall.notifyCallEnded();
				}
			} else if (status == 5 && groupCall.getState() != GroupCall.GroupCallState.GROUP_CALL_ST_END
					&& mediaManager.isMediaConnected()) {
				mediaManager.setMediaConnected(false);
				List<Group.GroupMember> list = groupCall.getMembers();
				int myUid;
				try {
					myUid = ConfigOutlet.getUid();
				} catch (YYServiceUnboundException e) {
					e.printStackTrace();
					myUid = 0;
				}
				// The user's own entry keeps its state; if the uid cannot be read, 0 is used and
				// every member with a non-zero id is cleared.
				for (Group.GroupMember member : list) {
					if (member.id != myUid) {
						member.state = Group.GroupMember.MemberState.MEMBER_ST_NOT_IN_CALL;
					}
				}
				groupCall.setMembers(list);
				groupCall.notifyMembersChanged();
				groupCall.notifyMediaLost();
			}
		}
	}

	/**
	 * Copies only the first outCount ids, so out may be longer than outCount.
	 */
	@Override
	public void onSpeakerChange(int[] out, int outCount) {
		if (groupCall.isActive()) {
			List<Integer> outUids = new ArrayList<Integer>();
			for (int i = 0; i < outCount; i++) {
				outUids.add(out[i]);
			}
			groupCall.setSpeakers(outUids);
			groupCall.notifySpeakersChanged();
		}
	}

	@Override
	public void onLocalSpeakChange(int second) {
		groupCall.notifyLocalSpeak(second);
	}

	@Override
	public void onNetworkStateChanged(boolean available) {
		BaseLogger.verbose("lorlator-group", "onNetworkStateChanged available:" + available);
		if (groupCall.isActive()) {
		}
	}

	/** Puts the user uid out of chat room gid. */
	public void setRoomMode(long gid, int uid) {
		try {
			GroupLet.updateGroupFlag(gid, uid);
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	public void updateRoomMask(long id, int roomMask) {
		try {
			GroupLet.updateRoomMask(id, roomMask);
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	public void createChatRoom(String chatCode) {
		try {
			GroupLet.joinGroupByCode(chatCode);
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs in to chat room gid (createSecret: as its owner; topic: its password) and joins its
	 * media group once the login is answered.
	 */
	public void createRoomGroupWithOptions(boolean createSecret, long gid, String topic, byte rType, int gender) {
		joinEnabled = true;
		isOwner = createSecret;
		pendingRoom = new RoomInfo();
		GroupMemberStore group = (GroupMemberStore) getGroup(gid);
		groupCall.setCurrentGroup(group);
		int resCode = 9;
		try {
			// prepareMedia needs the current group set just above; a non-zero result, including 9
			// when the service is unbound, posts EndCallFailureAltTask.
			prepareMedia();
			resCode = GroupLet.createRoomGroup(gid, topic, rType, gender);
			groupCall.startJoining();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		if (resCode != 0) {
			handler.post(new EndCallFailureAltTask(this));
		}
	}

	/**
	 * Records one sample per detection while the call has not ended: a muted mic counts as (0, 0),
	 * otherwise in[0] is the continuous and in[1] the silence count; shorter arrays are logged and
	 * dropped, and count is not read.
	 */
	@Override
	public void onVoiceDetect(int[] in, int count) {
		if (groupCall != null && groupCall.getState() != GroupCall.GroupCallState.GROUP_CALL_ST_END) {
			if (in.length >= 2) {
				if (mediaManager.isMuted()) {
					BaseLogger.debug("lorlator-group", "[GroupController] onVoiceDetect is muted");
					addVoiceSample(new VoiceSample(0, 0));
				} else {
					BaseLogger.debug("lorlator-group",
							"[GroupController] onVoiceDetect continuous: " + in[0] + ", silence: " + in[1]);
					addVoiceSample(new VoiceSample(in[0], in[1]));
				}
			} else {
				BaseLogger.warn("lorlator-group", "[GroupController] onVoiceDetect: not valid voice data");
			}
		} else {
			BaseLogger.debug("lorlator-group", "[GroupController] onVoiceDetect call is end");
		}
	}

	public static class VoiceSample {
		int continuousCount;
		int silenceCount;

		public VoiceSample(int a, int b) {
			continuousCount = a;
			silenceCount = b;
		}
	}

	/**
	 * Drops queued samples only when force is true.
	 */
	private void clearVoiceSamples(boolean force) {
		BaseLogger.debug("lorlator-group", "stopSendCallStatic");
		if (force) {
			synchronized (voiceSamples) {
				voiceSamples.clear();
			}
		}
	}

	List<VoiceSample> voiceSamples = new ArrayList<VoiceSample>();

	/**
	 * Each time the queue reaches 12 samples the whole batch is sent; sendVoiceSamples locks the
	 * same list again, which a Java monitor allows for the thread already holding it.
	 */
	public void addVoiceSample(VoiceSample sample) {
		if (sample != null) {
			synchronized (voiceSamples) {
				voiceSamples.add(sample);
				if (voiceSamples.size() >= 12) {
					sendVoiceSamples();
				}
			}
		}
	}

	/**
	 * Copies and clears the queue under the lock, then splits the samples into parallel arrays;
	 * without a room id the batch is logged and lost, since the queue is already cleared. Example:
	 * samples (3,1) and (0,0) give continuous [3,0] and silence [1,0].
	 */
	private void sendVoiceSamples() {
		List<VoiceSample> samples = new ArrayList<VoiceSample>();
		synchronized (voiceSamples) {
			samples.addAll(voiceSamples);
			voiceSamples.clear();
		}
		int size = samples.size();
		int[] continuous = new int[size];
		int[] silence = new int[size];
		for (int i = 0; i < size; i++) {
			VoiceSample sample = samples.get(i);
			continuous[i] = sample.continuousCount;
			silence[i] = sample.silenceCount;
		}
		if (roomInfo == null || roomInfo.roomId == 0) {
			BaseLogger.warn("lorlator-group", "room is not valid " + roomInfo);
		} else {
			BaseLogger.debug("lorlator-group", "sendGroupCallStaticInfo");
			try {
				GroupLet.sendGroupCallStaticInfo(roomInfo.roomId, continuous, silence,
						new SendStaticInfoCallback(this));
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends zero-length arrays for the current room with an InitActiveRefCallback; called when the
	 * mic step of a random room ends.
	 */
	private void sendEmptyVoiceSamples() {
		int[] continuous = new int[0];
		int[] silence = new int[0];
		try {
			GroupLet.sendGroupCallStaticInfo(roomInfo.roomId, continuous, silence, new InitActiveRefCallback(this));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

}
