package sg.bigo.drarimex.sdk.module.group;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import sg.bigo.drarimex.R;
import sg.bigo.drarimex.ResourceStrings;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.content.GroupDBUtils;
import sg.bigo.drarimex.iheima.content.MessageUtils;
import sg.bigo.drarimex.iheima.datatypes.YYNoticeMessage;
import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.module.group.data.BindGroupResInfo;
import sg.bigo.drarimex.sdk.module.group.data.CreateGroupResInfo;
import sg.bigo.drarimex.sdk.module.group.data.GroupMemberStateInfo;
import sg.bigo.drarimex.sdk.module.group.data.GroupStateInfo;
import sg.bigo.drarimex.sdk.module.group.data.InviteGroupInfo;
import sg.bigo.drarimex.sdk.module.group.data.InviteGroupResInfo;
import sg.bigo.drarimex.sdk.module.group.data.InviteMediaGroupInfo;
import sg.bigo.drarimex.sdk.module.group.data.KickUserResInfo;
import sg.bigo.drarimex.sdk.module.group.data.LeaveGroupInfo;
import sg.bigo.drarimex.sdk.module.group.data.NotifyKickedInfo;
import sg.bigo.drarimex.sdk.module.group.data.UserGroupInfo;
import sg.bigo.drarimex.sdk.module.message.GroupMsgReader.TimeRangeListener;
import sg.bigo.drarimex.sdk.module.message.MessageManager;
import sg.bigo.drarimex.sdk.module.user.IAppUserManager;
import sg.bigo.drarimex.sdk.proto.call.PYYMediaServerInfo;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.GiveGiftNotification;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupBriefInfo;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupInfoRes;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupInviteInfo;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupKickInfo;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupMemberInfo;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupRenameInfo;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupTimestampRes;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupUserInfoNotify;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupUserRemark;
import sg.bigo.drarimex.sdk.protocol.groupchat.groupnewfeature.ApplyJoinGroupRecordV2;
import sg.bigo.drarimex.sdk.util.AppLog;

/**
 * Keeps the local group, member, chat and notice tables in step with every group event, then hands
 * the event on to the listener set with setEventListener. Events without local work are only
 * handed on.
 */
public class GroupDBHandler implements GroupEventListener {
    private static final String TAG = "lorlator-group-xhalo";

    final Context context;
    private AppConfig config;
    private GroupManager groupManager;
    private MessageManager messageSender;
    private IAppUserManager groupService;
    private GroupEventListener eventListener;
    /**
     * Told by saveNotice about every notice it stores, with the chat id and the notice time.
     */
    private TimeRangeListener syncListener;
    /**
     * Uids named in the current kick request; read and cleared by onKickResult.
     */
    private final Vector<Integer> pendingUids = new Vector<Integer>();

    /** Receives the profiles that loadUserInfos fetched, or onCleared when the fetch failed. */
    interface UserInfoListener {
        void onCleared();

        void onUserInfosLoaded(HashMap<Integer, ContactInfoStruct> infos);
    }

    /**
     * The message sender, group service and listeners are set later. Until then loadUserInfos does
     * nothing, newNotice treats the open chat as 0, and events go no further than this class.
     */
    public GroupDBHandler(Context context, AppConfig config, GroupManager groupManager) {
        this.context = context;
        this.config = config;
        this.groupManager = groupManager;
    }

    public void setMessageSender(MessageManager messageSender) {
        this.messageSender = messageSender;
    }

    public void setGroupService(IAppUserManager groupService) {
        this.groupService = groupService;
    }

    public void setEventListener(GroupEventListener listener) {
        AppLog.i(TAG, "GroupDBHandler setEventListener " + (listener == null ? "null" : "set"));
        this.eventListener = listener;
    }

    public void setSyncListener(TimeRangeListener listener) {
        this.syncListener = listener;
    }

    /** Copies the uids, so later changes to the caller's list do not touch the kick bookkeeping. */
    public void setPendingUids(List<Integer> uids) {
        // A null list throws here, after the old uids have already been cleared.
        pendingUids.clear();
        pendingUids.addAll(uids);
    }

    public void clearPendingUids() {
        pendingUids.clear();
    }

    /**
     * Returning null means this handler cannot be written into a Parcel; it is only called
     * directly.
     */
    @Override
    public IBinder asBinder() {
        // Used in-process only.
        return null;
    }

    /** A new local group row for sid/timestamp; both name fields of GroupInfo get the name. */
    private static GroupInfo newGroupInfo(int sid, int timestamp, String name) {
        // A null name is stored as "". The two timestamp fields and the two name fields are kept
        // equal.
        GroupInfo gi = new GroupInfo();
        gi.sid = sid;
        gi.timestamp = timestamp;
        gi.timeStamp = timestamp;
        gi.name = name == null ? "" : name;
        gi.groupName = gi.name;
        // members and uidGroupUserInfoMap are the same map, so a member put into one shows in the
        // other.
        gi.members = gi.uidGroupUserInfoMap;
        return gi;
    }

    private static GroupUserRemark newMember(int uid, String name) {
        // The uid is kept in extraCount as well as being the map key. notifyPulledGroups follows
        // the same rule for pulled members.
        GroupUserRemark remark = new GroupUserRemark(name, null, 0x10000);
        remark.extraCount = uid;
        return remark;
    }

    /** Stores the group row and its chat entry; the chat entry needs at least one member. */
    private void saveGroup(GroupInfo gi) {
        GroupDBUtils.saveGroup(context, gi);
        if (!gi.uidGroupUserInfoMap.isEmpty()) {
            ChatUtils.saveGroup(context, gi);
        }
    }

    /**
     * Adds the uids missing from the stored group (creating the group row when it is not stored)
     * and returns the group.
     */
    private GroupInfo addMembers(int sid, int timestamp, String groupName, List<Integer> uids, List<String> names) {
        // A stored group has its members merged into uidGroupUserInfoMap and the two maps aliased
        // again. This mirrors what newGroupInfo sets up, so saveGroup sees one consistent member
        // set.
        GroupInfo gi = GroupDBUtils.loadGroup(context, sid);
        boolean created = gi == null;
        if (created) {
            gi = newGroupInfo(sid, timestamp, groupName);
            gi.isPrivate = true;
        } else {
            gi.uidGroupUserInfoMap.putAll(gi.members);
            gi.members = gi.uidGroupUserInfoMap;
            gi.timeStamp = gi.timestamp;
            gi.groupName = gi.name;
        }
        // uids and names are parallel lists. A null or shorter names list leaves the later members
        // without a name. For example, with uids [5, 6, 7] and names ["a"], only 5 gets a name.
        // Members already present keep their stored remark.
        for (int i = 0; i < uids.size(); i++) {
            int uid = uids.get(i);
            if (!gi.uidGroupUserInfoMap.containsKey(uid)) {
                String name = names != null && i < names.size() ? names.get(i) : null;
                GroupUserRemark member = newMember(uid, name);
                gi.uidGroupUserInfoMap.put(uid, member);
                // A newly created group gets its members only through saveGroup below. For a
                // stored group, each new member row is inserted here.
                if (!created) {
                    GroupDBUtils.insertMemberRemark(context, sid, uid, member);
                }
            }
        }
        saveGroup(gi);
        return gi;
    }

    /**
     * A uid of 0 adds no "uid" extra, and null uids adds no "invitedUids" extra. The list is
     * copied because putIntegerArrayListExtra takes an ArrayList.
     */
    private void broadcast(String action, int sid, int uid, List<Integer> uids) {
        Intent intent = new Intent(action);
        intent.putExtra("sid", sid);
        if (uid != 0) {
            intent.putExtra("uid", uid);
        }
        if (uids != null) {
            intent.putIntegerArrayListExtra("invitedUids", new ArrayList<Integer>(uids));
        }
        context.sendBroadcast(intent);
    }

    /** Stores a notice in the group chat and tells the sync listener the chat moved on. */
    private void saveNotice(YYNoticeMessage notice) {
        if (notice == null) {
            return;
        }
        // The sync listener is told after this call whether or not a row was inserted.
        MessageUtils.insertMessageIfAbsent(context, notice);
        if (syncListener != null) {
            syncListener.onTimeRange(notice.chatId, notice.time);
        }
    }

    /**
     * This user is shown with the "you" string. Others are shown as the uid between the separator
     * strings, read as unsigned, so uid -1 shows as 4294967295.
     */
    private static String uidName(Context context, AppConfig config, int uid) {
        if (uid == config.getUid()) {
            return ResourceStrings.getString(context, R.string.xhalo_group_members_you);
        }
        return ResourceStrings.getString(context, R.string.xhalo_group_user_uid_seperator_begin) + (uid & 0xffffffffL)
                + ResourceStrings.getString(context, R.string.xhalo_group_user_uid_seperator_end);
    }

    /**
     * The notice seq is the low 32 bits of preTime: a preTime of 4294967301 gives seq 5. With no
     * message manager the open chat counts as 0, so the notice is unread unless it concerns chat 0
     * or this user's own action.
     */
    private static YYNoticeMessage newNotice(long chatId, int uid, long preTime, long sendTime,
            AppConfig config, MessageManager messageManager) {
        YYNoticeMessage notice = new YYNoticeMessage();
        notice.uid = uid;
        notice.direction = 1;
        notice.time = sendTime;
        notice.seq = (int) preTime;
        notice.chatId = chatId;
        long current = messageManager == null ? 0 : messageManager.getCurrentChatId();
        // Unread (17) unless the chat is open or the notice is about this user's own action.
        notice.status = (chatId != current && uid != config.getUid()) ? 17 : 16;
        return notice;
    }

    /** The "X invited Y, Z" or "X joined" notice of a group invitation message. */
    public static YYNoticeMessage buildInviteMessage(GroupInviteInfo info, AppConfig config, Context context,
            MessageManager messageManager) {
        List<Integer> uids = new ArrayList<Integer>();
        for (GroupMemberInfo member : info.invitees) {
            uids.add(member.uid);
        }
        // The chat id combines sid and timestamp. Other handlers take the sid back out with
        // ChatUtils.getLowInt.
        return inviteNotice(ChatUtils.combineToLong(info.sid, info.timestamp), info.inviter, uids, info.preTime,
                info.sendTime, config, context, messageManager);
    }

    private static YYNoticeMessage inviteNotice(long chatId, int inviter, List<Integer> uids, long preTime,
            long sendTime, AppConfig config, Context context, MessageManager messageManager) {
        YYNoticeMessage notice = newNotice(chatId, inviter, preTime, sendTime, config, messageManager);
        if (uids.size() == 1 && uids.get(0) == inviter) {
            // Inviting oneself is how joining by id shows up.
            notice.setText(ResourceStrings.getFormattedString(context, R.string.xhalo_join_group_chat_notice_in,
                    uidName(context, config, inviter)));
            return notice;
        }
        StringBuilder others = new StringBuilder();
        // The inviter is left out of the list. With inviter 7 and uids [7, 8, 9], the text names 7
        // as inviter and lists 8 and 9 joined by the separator string. If every uid equals the
        // inviter (and there is more than one), the list is empty.
        for (int uid : uids) {
            if (uid == inviter) {
                continue;
            }
            if (others.length() > 0) {
                others.append(ResourceStrings.getString(context, R.string.xhalo_group_default_name_seperator));
            }
            others.append(uidName(context, config, uid));
        }
        notice.setText(uidName(context, config, inviter)
                + ResourceStrings.getFormattedString(context, R.string.xhalo_group_you_invite_members, others.toString()));
        return notice;
    }

    /** The "X left the group" notice; none when this user is the one who left. */
    public static YYNoticeMessage buildLeaveMessage(GroupTimestampRes info, AppConfig config, Context context,
            MessageManager messageManager) {
        if (info.uid == config.getUid()) {
            return null;
        }
        YYNoticeMessage notice = newNotice(ChatUtils.combineToLong(info.sid, info.timestamp), info.uid,
                info.preTime, info.sendTime, config, messageManager);
        notice.setText(ResourceStrings.getFormattedString(context, R.string.xhalo_group_members_leave,
                uidName(context, config, info.uid)));
        return notice;
    }

    /** The notice that an admin removed a member (or this user) from the group. */
    public static YYNoticeMessage buildKickMessage(GroupInfoRes info, AppConfig config, Context context,
            MessageManager messageManager) {
        // The kick text takes the admin and the group name, plus the kicked member when it is not
        // this user. A null group name becomes "".
        long chatId = ChatUtils.combineToLong(info.sid, info.timestamp);
        YYNoticeMessage notice = newNotice(chatId, info.admin, info.preTime, info.sendTime, config, messageManager);
        String groupName = info.groupName == null ? "" : info.groupName;
        if (info.kickedUid == config.getUid()) {
            notice.setText(ResourceStrings.getFormattedString(context, R.string.xhalo_group_remove_you,
                    uidName(context, config, info.admin), groupName));
        } else {
            notice.setText(ResourceStrings.getFormattedString(context, R.string.xhalo_group_remove_someone,
                    uidName(context, config, info.kickedUid), uidName(context, config, info.admin), groupName));
        }
        return notice;
    }

    /** The notice that this user's nickname or admin role in the group changed. */
    public static YYNoticeMessage buildKickInfoMessage(GroupKickInfo info, AppConfig config, Context context,
            MessageManager messageManager) {
        // Here the chat id is info.gid itself and msgId serves as preTime. The notice is
        // attributed to this user, so newNotice marks it read (16).
        YYNoticeMessage notice = newNotice(info.gid, config.getUid(), info.msgId, info.sendTime, config,
                messageManager);
        notice.setText(ResourceStrings.getFormattedString(context, R.string.xhalo_group_member_info_change,
                uidName(context, config, config.getUid())));
        return notice;
    }

    /** The "group renamed from A to B" notice; none when the group is not stored locally. */
    public static YYNoticeMessage buildRenameMessage(GroupRenameInfo info, AppConfig config, Context context,
            MessageManager messageManager) {
        if (info.groupName == null) {
            return null;
        }
        // The old name is read from the stored row, so this must run before the new name is
        // stored.
        String oldName = GroupDBUtils.getGroupName(context, info.sid);
        YYNoticeMessage notice = newNotice(ChatUtils.combineToLong(info.sid, info.timestamp), info.uid,
                info.msgId, info.sendTime, config, messageManager);
        notice.setText(ResourceStrings.getFormattedString(context, R.string.xhalo_group_update_name,
                GroupDBUtils.getDisplayName(context, oldName), info.groupName));
        return notice;
    }

    /**
     * Stores the groups of a group-list answer: name, attributes and members. Groups that are
     * stored keep their local settings.
     */
    public void notifyPulledGroups(int resCode, List<GroupBriefInfo> groups) {
        // A failed answer, or a null or empty list, changes nothing; an empty list does not clear
        // stored groups.
        if (resCode != 0 || groups == null || groups.isEmpty()) {
            return;
        }
        List<GroupInfo> infos = new ArrayList<GroupInfo>();
        for (GroupBriefInfo brief : groups) {
            GroupInfo gi = newGroupInfo(brief.sid, brief.timestamp, brief.groupName);
            gi.groupAttr = brief.groupAttr;
            gi.parentId = brief.parentId;
            for (Map.Entry<Integer, GroupUserRemark> e : brief.members.entrySet()) {
                // The pulled remark objects are changed in place: each gets its uid in extraCount
                // and is shared with the new GroupInfo.
                e.getValue().extraCount = e.getKey();
                gi.uidGroupUserInfoMap.put(e.getKey(), e.getValue());
            }
            // Role 2 for a member and 0 for a non-member. An owner flag on this user's remark
            // upgrades it to 1, the same role onGroupCreated gives the creator.
            gi.role = gi.uidGroupUserInfoMap.containsKey(config.getUid()) ? 2 : 0;
            GroupUserRemark me = gi.uidGroupUserInfoMap.get(config.getUid());
            if (me != null && (me.flag & GroupInfo.FLAG_OWNER) != 0) {
                gi.role = 1;
            }
            infos.add(gi);
        }
        // Group rows are written before chat entries, and both lists hold the same GroupInfo
        // objects.
        GroupDBUtils.updateGroups(context, infos);
        ChatUtils.saveGroups(context, infos);
    }

    /** Groups the server no longer lists: their rows, members and chats are removed. */
    public void removeDissolvedGroups(HashSet<Long> gids) {
        // Each gid's low int is the sid. Group row and chat entry go, while chat messages are not
        // deleted here, unlike in onLeaveInfo. A null set throws.
        for (Long gid : gids) {
            int sid = ChatUtils.getLowInt(gid);
            GroupDBUtils.deleteGroup(context, sid);
            ChatUtils.deleteChat(context, gid);
        }
    }

    /**
     * This user's flags and nickname in a group whose member row is missing: the row is added.
     */
    public void applyGroupMemberFlags(GroupUserInfoNotify notify) {
        int sid = ChatUtils.getLowInt(notify.gid);
        // The nickname goes into both remark and extraText1, as onMemberNameUpdated does, so both
        // readers agree.
        GroupUserRemark remark = newMember(config.getUid(), null);
        remark.flag = notify.flag;
        remark.remark = notify.nickName;
        remark.extraText1 = notify.nickName;
        GroupDBUtils.insertMemberRemark(context, sid, config.getUid(), remark);
        broadcast("sg.bigo.xhalo.weihui.action.NOTIFY_CHANGED_USER_FROM_GROUP_CHAT", sid, config.getUid(), null);
    }

    /**
     * Fetches the profiles of the uids that have no local contact row; the result goes to the
     * listener.
     */
    void loadUserInfos(List<Integer> uids, UserInfoListener listener) {
        // Nothing is fetched, and the listener is never called, when there is no group service, no
        // uids, or every uid already has a contact row. A RemoteException is only printed, and the
        // listener is not told.
        if (groupService == null || uids == null || uids.isEmpty()) {
            return;
        }
        List<Integer> missing = ContactInfoUtils.filterNonExistingUids(context, uids);
        if (missing.isEmpty()) {
            return;
        }
        // Unboxing throws if the filtered list holds a null uid.
        int[] arr = new int[missing.size()];
        for (int i = 0; i < arr.length; i++) {
            arr[i] = missing.get(i);
        }
        try {
            // A null listener is replaced by a no-op, so the callback adapter always has a target.
            groupService.fetchUserProfiles(arr, null, new UserInfoCallbackAdapter(this,
                    listener == null ? new ContactInfoCallbackNoOp(this) : listener));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGroupCreated(int resultCode, CreateGroupResInfo res) throws RemoteException {
        // Rows are written only for a successful create that has a sid.
        if (resultCode == 0 && res.mSid != 0) {
            // Both lists are copied so that res is not changed when the creator is appended. Both
            // must be non-null here.
            List<Integer> uids = new ArrayList<Integer>(res.mFriendUids);
            List<String> names = new ArrayList<String>(res.mFriendUserNames);
            // The creator's uid and name are appended together so that uids and names stay
            // index-aligned.
            if (!uids.contains(config.getUid())) {
                uids.add(config.getUid());
                names.add(config.name());
            }
            GroupInfo gi = newGroupInfo(res.mSid, res.mTimeStamp, res.mGroupName);
            gi.isPrivate = true;
            // The creator is the owner.
            gi.role = 1;
            for (int i = 0; i < uids.size(); i++) {
                GroupUserRemark member = newMember(uids.get(i), i < names.size() ? names.get(i) : null);
                if (uids.get(i) == config.getUid()) {
                    member.flag |= GroupInfo.FLAG_OWNER;
                }
                gi.uidGroupUserInfoMap.put(uids.get(i), member);
            }
            saveGroup(gi);
            // Runs after the rows are saved. Only uids without a contact row are fetched.
            loadUserInfos(uids, null);
        }
        // The listener is told for every result code, including failures that wrote nothing.
        if (eventListener != null) {
            eventListener.onGroupCreated(resultCode, res);
        }
    }

    @Override
    public void onInviteInfo(InviteGroupInfo res) throws RemoteException {
        // An invitation without invitees changes nothing and is not handed on.
        if (res.mFriendUids == null || res.mFriendUids.isEmpty()) {
            return;
        }
        GroupInfo gi = addMembers(res.mSid, res.mTimeStamp, res.mGroupName, res.mFriendUids, res.mFriendUserNames);
        // This user was added by another member rather than joining alone (which lists the inviter
        // among the invitees), so the full group is fetched.
        if (gi != null && res.mFriendUids.contains(config.getUid()) && !res.mFriendUids.contains(res.mInvitor)) {
            groupManager.refreshGroup(res.mGid);
        }
        // Profiles are requested for every member of the group, not only the new ones.
        loadUserInfos(new ArrayList<Integer>(gi.uidGroupUserInfoMap.keySet()), null);
        // A replayed invitation (same inviter and times) adds no second notice.
        if (!MessageUtils.hasType4Message(context, res.mGid, res.mInvitor, res.mPreTime, res.mSendTime)) {
            saveNotice(inviteNotice(res.mGid, res.mInvitor, res.mFriendUids, res.mPreTime, res.mSendTime, config,
                    context, messageSender));
        }
        if (eventListener != null) {
            eventListener.onInviteInfo(res);
        }
        // The broadcast carries the inviter as "uid" and the invitees as "invitedUids".
        broadcast("sg.bigo.xhalo.weihui.action.NOTIFY_ADD_USER_FROM_GROUP_CHAT", res.mSid, res.mInvitor, res.mFriendUids);
    }

    @Override
    public void onInviteResult(int resultCode, InviteGroupResInfo res) throws RemoteException {
        // A failure, a zero sid or a null invitee list writes nothing, but the listener is still
        // told below.
        if (resultCode == 0 && res.mSid != 0 && res.mFriendUids != null) {
            addMembers(res.mSid, res.mTimeStamp, null, res.mFriendUids, null);
            // The result carries no server times, so the local clock serves as both preTime and
            // sendTime. The notice seq then holds the low 32 bits of now.
            long now = System.currentTimeMillis();
            if (!res.mFriendUids.isEmpty()) {
                saveNotice(inviteNotice(res.mGid, config.getUid(), res.mFriendUids, now, now, config, context,
                        messageSender));
            }
            // Blacklisted uids get their own notice listing them. It is written after the invite
            // notice, with the same time.
            if (res.mBlackUids != null && !res.mBlackUids.isEmpty()) {
                StringBuilder names = new StringBuilder();
                for (int uid : res.mBlackUids) {
                    if (names.length() > 0) {
                        names.append(ResourceStrings.getString(context, R.string.xhalo_group_default_name_seperator));
                    }
                    names.append(uidName(context, config, uid));
                }
                YYNoticeMessage notice = newNotice(res.mGid, config.getUid(), now, now, config, messageSender);
                notice.setText(ResourceStrings.getFormattedString(context, R.string.xhalo_invite_group_reject_by_blacklist,
                        names.toString()));
                saveNotice(notice);
            }
            broadcast("sg.bigo.xhalo.weihui.action.NOTIFY_ADD_USER_FROM_GROUP_CHAT", res.mSid, 0, res.mFriendUids);
        }
        if (eventListener != null) {
            eventListener.onInviteResult(resultCode, res);
        }
    }

    @Override
    public void onLeaveInfo(LeaveGroupInfo info) throws RemoteException {
        // A missing gid is rebuilt from the sid and the stored timestamp. It is written back into
        // info, so the notice, the broadcasts and the listener all see it.
        if (info.mGid == 0) {
            info.mGid = ChatUtils.combineToLong(info.mSid, GroupDBUtils.getTimestamp(context, info.mSid));
        }
        if (info.mLeaver == config.getUid()) {
            // Leaving removes every local trace of the group.
            MessageUtils.deleteChatMessages(context, info.mGid);
            ChatUtils.deleteChat(context, info.mGid);
            GroupDBUtils.deleteGroup(context, info.mSid);
        } else if (GroupDBUtils.deleteMember(context, info.mSid, info.mLeaver)) {
            ChatUtils.removeGroupMember(context, info.mLeaver, info.mGid);
            if (!MessageUtils.hasType4Message(context, info.mGid, info.mLeaver, info.mPreTime, info.mSendTime)) {
                YYNoticeMessage notice = newNotice(info.mGid, info.mLeaver, info.mPreTime, info.mSendTime, config,
                        messageSender);
                notice.setText(ResourceStrings.getFormattedString(context, R.string.xhalo_group_members_leave,
                        uidName(context, config, info.mLeaver)));
                saveNotice(notice);
            }
        }
        // Both broadcasts go out for every leave, including this user's own.
        broadcast("sg.bigo.xhalo.weihui.action.NOTIFY_CHANGED_USER_FROM_GROUP_CHAT", info.mSid, info.mLeaver, null);
        broadcast("sg.bigo.xhalo.weihui.action.NOTIFY_USER_LEAVE_FROM_GROUP_CHAT", info.mSid, info.mLeaver, null);
        if (eventListener != null) {
            eventListener.onLeaveInfo(info);
        }
    }

    @Override
    public void onKickResult(int resultCode, KickUserResInfo res) throws RemoteException {
        if (resultCode == 0) {
            long now = System.currentTimeMillis();
            StringBuilder names = new StringBuilder();
            // Only uids recorded by setPendingUids are removed. If none were recorded, rows stay
            // as they are and no notice is written.
            for (int uid : pendingUids) {
                GroupDBUtils.deleteMember(context, res.mSid, uid);
                ChatUtils.removeGroupMember(context, uid, res.mGid);
                if (names.length() > 0) {
                    names.append(ResourceStrings.getString(context, R.string.xhalo_group_default_name_seperator));
                }
                names.append(uidName(context, config, uid));
            }
            if (names.length() > 0) {
                YYNoticeMessage notice = newNotice(res.mGid, config.getUid(), now, now, config, messageSender);
                notice.setText(ResourceStrings.getFormattedString(context, R.string.xhalo_group_remove_members,
                        names.toString()));
                saveNotice(notice);
            }
        }
        // Cleared for every outcome, so the next kick starts empty.
        pendingUids.clear();
        if (eventListener != null) {
            eventListener.onKickResult(resultCode, res);
        }
        // Sent for every result code, after the listener has been told.
        broadcast("sg.bigo.xhalo.weihui.action.NOTIFY_GROUP_AVATAR_INVALID", res.mSid, 0, null);
    }

    @Override
    public void onKickedNotice(NotifyKickedInfo res) throws RemoteException {
        // The duplicate check covers only the notice. The rows below are removed even for a
        // replayed kick.
        if (!MessageUtils.hasType4Message(context, res.mGid, res.mAdmin, res.mPreTime, res.mSendTime)) {
            YYNoticeMessage notice = newNotice(res.mGid, res.mAdmin, res.mPreTime, res.mSendTime, config,
                    messageSender);
            String groupName = res.groupName == null ? "" : res.groupName;
            if (res.mKickedUid == config.getUid()) {
                notice.setText(ResourceStrings.getFormattedString(context, R.string.xhalo_group_remove_you,
                        uidName(context, config, res.mAdmin), groupName));
            } else {
                notice.setText(ResourceStrings.getFormattedString(context, R.string.xhalo_group_remove_someone,
                        uidName(context, config, res.mKickedUid), uidName(context, config, res.mAdmin), groupName));
            }
            saveNotice(notice);
        }
        // A kick of this user removes the group row only. The chat entry and messages stay, unlike
        // in onLeaveInfo.
        if (res.mKickedUid == config.getUid()) {
            GroupDBUtils.deleteGroup(context, res.mSid);
        } else {
            GroupDBUtils.deleteMember(context, res.mSid, res.mKickedUid);
            ChatUtils.removeGroupMember(context, res.mKickedUid, res.mGid);
        }
        broadcast("sg.bigo.xhalo.weihui.action.NOTIFY_KICK_USER_FROM_GROUP_CHAT", res.mSid, res.mKickedUid, null);
        if (eventListener != null) {
            eventListener.onKickedNotice(res);
        }
    }

    /** The answer to a rename: on success the stored name and chat name follow. */
    @Override
    public void onMemberStringEvent(int resultCode, long gid, String name) throws RemoteException {
        if (resultCode == 0 && name != null) {
            storeGroupName(gid, name);
        }
        if (eventListener != null) {
            eventListener.onMemberStringEvent(resultCode, gid, name);
        }
    }

    /**
     * The sid is the low int of gid; the row and the chat entry get the same name.
     */
    private void storeGroupName(long gid, String name) {
        int sid = ChatUtils.getLowInt(gid);
        GroupDBUtils.updateName(context, sid, 0, name);
        ChatUtils.updateChatName(context, gid, name);
    }

    /** A pushed group info change: the new name is stored and the contact list refreshed. */
    @Override
    public void onLongStringsEvent(long gid, int uid, String groupName, String avatar, long subtitle, long notice)
            throws RemoteException {
        // A null name leaves the stored name alone. The refresh broadcast below is sent either
        // way.
        if (groupName != null) {
            storeGroupName(gid, groupName);
        }
        context.sendBroadcast(new Intent("sg.bigo.xhalo.weihui.action.CONTACT_LIST_NEED_REFRESH"));
        if (eventListener != null) {
            eventListener.onLongStringsEvent(gid, uid, groupName, avatar, subtitle, notice);
        }
    }

    /** Pulled group names (code 0) are stored one by one. */
    @Override
    public void onLongsStringsEvent(int resultCode, long[] gids, String[] names) throws RemoteException {
        if (resultCode == 0 && gids != null && names != null) {
            // Only pairs present in both arrays are stored: 3 gids with 2 names stores the first
            // two. A null name is passed on as it is.
            for (int i = 0; i < gids.length && i < names.length; i++) {
                storeGroupName(gids[i], names[i]);
            }
        }
        if (eventListener != null) {
            eventListener.onLongsStringsEvent(resultCode, gids, names);
        }
    }

    /** The answer to setting this user's nickname in a group: on success the member row follows. */
    @Override
    public void onMemberNameUpdated(int resultCode, long gid, String alias) throws RemoteException {
        if (resultCode == 0) {
            int sid = ChatUtils.getLowInt(gid);
            // The flags are re-read from the stored row so that the update keeps them. The alias
            // goes into both name fields.
            GroupUserRemark remark = newMember(config.getUid(), null);
            remark.flag = GroupDBUtils.getMemberFlags(context, sid, config.getUid());
            remark.remark = alias;
            remark.extraText1 = alias;
            GroupDBUtils.updateMemberRemark(context, sid, config.getUid(), remark);
        }
        if (eventListener != null) {
            eventListener.onMemberNameUpdated(resultCode, gid, alias);
        }
    }

    @Override
    public void onBytesEvent(int eventType, byte[] data) throws RemoteException {
        // From here on events are only handed on. With no listener set they are dropped.
        if (eventListener != null) {
            eventListener.onBytesEvent(eventType, data);
        }
    }

    @Override
    public void onByteEvent(byte byteA, byte byteB, long lvalA, int valB, long lvalB) throws RemoteException {
        if (eventListener != null) {
            eventListener.onByteEvent(byteA, byteB, lvalA, valB, lvalB);
        }
    }

    @Override
    public void onByteFlagsEvent(byte byteA, boolean isOnlyMySilence, byte byteB, boolean isAuditClosed, byte byteC) throws RemoteException {
        if (eventListener != null) {
            eventListener.onByteFlagsEvent(byteA, isOnlyMySilence, byteB, isAuditClosed, byteC);
        }
    }

    @Override
    public void onByteListEvent(byte byteA, byte byteB, List data) throws RemoteException {
        if (eventListener != null) {
            eventListener.onByteListEvent(byteA, byteB, data);
        }
    }

    @Override
    public void onCountChanged(int count) throws RemoteException {
        if (eventListener != null) {
            eventListener.onCountChanged(count);
        }
    }

    @Override
    public void onCountUpdated(int count) throws RemoteException {
        if (eventListener != null) {
            eventListener.onCountUpdated(count);
        }
    }

    @Override
    public void onFlagApplyRecords(boolean flag, int valA, List<ApplyJoinGroupRecordV2> records) throws RemoteException {
        if (eventListener != null) {
            eventListener.onFlagApplyRecords(flag, valA, records);
        }
    }

    @Override
    public void onFlagEvent(int eventType, boolean flag) throws RemoteException {
        if (eventListener != null) {
            eventListener.onFlagEvent(eventType, flag);
        }
    }

    @Override
    public void onFlagIntIntLong(boolean flag, int valA, int valB, long valC) throws RemoteException {
        if (eventListener != null) {
            eventListener.onFlagIntIntLong(flag, valA, valB, valC);
        }
    }

    @Override
    public void onFlagIntLong(boolean flag, int valA, long valB) throws RemoteException {
        if (eventListener != null) {
            eventListener.onFlagIntLong(flag, valA, valB);
        }
    }

    @Override
    public void onFlagIntLongMap(boolean flag, int valA, long valB, Map valMap) throws RemoteException {
        if (eventListener != null) {
            eventListener.onFlagIntLongMap(flag, valA, valB, valMap);
        }
    }

    @Override
    public void onFlagIntLongQuad(boolean flag, int valA, long valB, int valC, int valD, int valE, int valF) throws RemoteException {
        if (eventListener != null) {
            eventListener.onFlagIntLongQuad(flag, valA, valB, valC, valD, valE, valF);
        }
    }

    @Override
    public void onFlagIntLongString(boolean flag, int valA, long valB, int valC, int valD, String valS, int valE) throws RemoteException {
        if (eventListener != null) {
            eventListener.onFlagIntLongString(flag, valA, valB, valC, valD, valS, valE);
        }
    }

    @Override
    public void onFlagIntLongStrings(boolean flag, int valA, long valB, int valC, String valS1, String valS2, int valD) throws RemoteException {
        if (eventListener != null) {
            eventListener.onFlagIntLongStrings(flag, valA, valB, valC, valS1, valS2, valD);
        }
    }

    @Override
    public void onFlagIntLongStringsQuad(boolean flag, int uid, long groupId, int valA, String valStr1, String valStr2, int valB, int valC, int valD, int valE) throws RemoteException {
        if (eventListener != null) {
            eventListener.onFlagIntLongStringsQuad(flag, uid, groupId, valA, valStr1, valStr2, valB, valC, valD, valE);
        }
    }

    @Override
    public void onFlagMemberUpdated(boolean flag, int uid, long groupId) throws RemoteException {
        if (eventListener != null) {
            eventListener.onFlagMemberUpdated(flag, uid, groupId);
        }
    }

    @Override
    public void onFlagStringLong(boolean flag, String valStr, long lval) throws RemoteException {
        if (eventListener != null) {
            eventListener.onFlagStringLong(flag, valStr, lval);
        }
    }

    @Override
    public void onGiftNotice(GiveGiftNotification notify) throws RemoteException {
        if (eventListener != null) {
            eventListener.onGiftNotice(notify);
        }
    }

    @Override
    public void onGroupBound(int resultCode, BindGroupResInfo bindGroupResInfo) throws RemoteException {
        if (eventListener != null) {
            eventListener.onGroupBound(resultCode, bindGroupResInfo);
        }
    }

    @Override
    public void onGroupByteStateChanged(long groupId, byte valA) throws RemoteException {
        if (eventListener != null) {
            eventListener.onGroupByteStateChanged(groupId, valA);
        }
    }

    @Override
    public void onGroupByteUpdated(long groupId, byte eventType) throws RemoteException {
        if (eventListener != null) {
            eventListener.onGroupByteUpdated(groupId, eventType);
        }
    }

    @Override
    public void onGroupChangeV(long groupId, int eventType) throws RemoteException {
        if (eventListener != null) {
            eventListener.onGroupChangeV(groupId, eventType);
        }
    }

    @Override
    public void onGroupChangeW(long groupId, int eventType) throws RemoteException {
        if (eventListener != null) {
            eventListener.onGroupChangeW(groupId, eventType);
        }
    }

    @Override
    public void onGroupDetailEvent(int eventType, String groupNameA, int flagA, long uidA, String valS1, String valS2, int valA1, int valA2, String valS3, long uidB, int valB, long timeA) throws RemoteException {
        if (eventListener != null) {
            eventListener.onGroupDetailEvent(eventType, groupNameA, flagA, uidA, valS1, valS2, valA1, valA2, valS3, uidB, valB, timeA);
        }
    }

    @Override
    public void onGroupEvent(long groupId, int eventType) throws RemoteException {
        if (eventListener != null) {
            eventListener.onGroupEvent(groupId, eventType);
        }
    }

    @Override
    public void onGroupIntUpdated(long groupId, int eventType) throws RemoteException {
        if (eventListener != null) {
            eventListener.onGroupIntUpdated(groupId, eventType);
        }
    }

    @Override
    public void onGroupListsEvent(int eventType, long groupId, List valA, List valB, List valC, boolean flag, boolean isShareable) throws RemoteException {
        if (eventListener != null) {
            eventListener.onGroupListsEvent(eventType, groupId, valA, valB, valC, flag, isShareable);
        }
    }

    @Override
    public void onGroupMapUpdated(long groupId, Map data) throws RemoteException {
        if (eventListener != null) {
            eventListener.onGroupMapUpdated(groupId, data);
        }
    }

    @Override
    public void onGroupMediaUpdated(long groupId, byte byteA, int valA, int valB, int valC) throws RemoteException {
        if (eventListener != null) {
            eventListener.onGroupMediaUpdated(groupId, byteA, valA, valB, valC);
        }
    }

    @Override
    public void onGroupRemoved(long groupId) throws RemoteException {
        if (eventListener != null) {
            eventListener.onGroupRemoved(groupId);
        }
    }

    @Override
    public void onGroupStateChanged(long groupId, int eventType) throws RemoteException {
        if (eventListener != null) {
            eventListener.onGroupStateChanged(groupId, eventType);
        }
    }

    @Override
    public void onGroupStateInfo(GroupStateInfo info) throws RemoteException {
        if (eventListener != null) {
            eventListener.onGroupStateInfo(info);
        }
    }

    @Override
    public void onGroupSummaryEvent(int eventType, String groupName, int flag, long uid, String gSgName, String avt, long lval, int val, long time) throws RemoteException {
        if (eventListener != null) {
            eventListener.onGroupSummaryEvent(eventType, groupName, flag, uid, gSgName, avt, lval, val, time);
        }
    }

    @Override
    public void onGroupSync(long groupId, int eventType) throws RemoteException {
        if (eventListener != null) {
            eventListener.onGroupSync(groupId, eventType);
        }
    }

    @Override
    public void onGroupTripleUpdated(long groupId, int valA, int valB, int valC) throws RemoteException {
        if (eventListener != null) {
            eventListener.onGroupTripleUpdated(groupId, valA, valB, valC);
        }
    }

    @Override
    public void onIntLongEvent(int uid, int eventType, long data, int extra) throws RemoteException {
        if (eventListener != null) {
            eventListener.onIntLongEvent(uid, eventType, data, extra);
        }
    }

    @Override
    public void onIntPairEvent(int eventType, int valA) throws RemoteException {
        if (eventListener != null) {
            eventListener.onIntPairEvent(eventType, valA);
        }
    }

    @Override
    public void onListEvent(int eventType, List data) throws RemoteException {
        if (eventListener != null) {
            eventListener.onListEvent(eventType, data);
        }
    }

    @Override
    public void onLongByteArrayEvent(long groupId, byte eventType, int[] array) throws RemoteException {
        if (eventListener != null) {
            eventListener.onLongByteArrayEvent(groupId, eventType, array);
        }
    }

    @Override
    public void onLongByteEvent(long groupId, byte eventType) throws RemoteException {
        if (eventListener != null) {
            eventListener.onLongByteEvent(groupId, eventType);
        }
    }

    @Override
    public void onLongByteIntEvent(long groupId, byte eventType, int valA) throws RemoteException {
        if (eventListener != null) {
            eventListener.onLongByteIntEvent(groupId, eventType, valA);
        }
    }

    @Override
    public void onLongByteMapEvent(long groupId, byte eventType, Map data) throws RemoteException {
        if (eventListener != null) {
            eventListener.onLongByteMapEvent(groupId, eventType, data);
        }
    }

    @Override
    public void onLongByteMapLongEvent(long groupId, byte eventType, Map data, long lval) throws RemoteException {
        if (eventListener != null) {
            eventListener.onLongByteMapLongEvent(groupId, eventType, data, lval);
        }
    }

    @Override
    public void onLongByteTripleEvent(long groupId, byte eventType, int valA, int valB, int valC) throws RemoteException {
        if (eventListener != null) {
            eventListener.onLongByteTripleEvent(groupId, eventType, valA, valB, valC);
        }
    }

    @Override
    public void onLongEvent(long value) throws RemoteException {
        if (eventListener != null) {
            eventListener.onLongEvent(value);
        }
    }

    @Override
    public void onLongIntEvent(long value, int eventType) throws RemoteException {
        if (eventListener != null) {
            eventListener.onLongIntEvent(value, eventType);
        }
    }

    @Override
    public void onLongIntIntByteEvent(long groupId, int valA, int valB, byte byteVal) throws RemoteException {
        if (eventListener != null) {
            eventListener.onLongIntIntByteEvent(groupId, valA, valB, byteVal);
        }
    }

    @Override
    public void onLongIntIntEvent(long groupId, int eventType, int valA) throws RemoteException {
        if (eventListener != null) {
            eventListener.onLongIntIntEvent(groupId, eventType, valA);
        }
    }

    @Override
    public void onLongIntIntEvent(long groupId, int valA, int valB, int valC) throws RemoteException {
        if (eventListener != null) {
            eventListener.onLongIntIntEvent(groupId, valA, valB, valC);
        }
    }

    @Override
    public void onLongIntLongEvent(long groupId, int eventType, long time) throws RemoteException {
        if (eventListener != null) {
            eventListener.onLongIntLongEvent(groupId, eventType, time);
        }
    }

    @Override
    public void onLongIntLongStringEvent(long groupId, int eventType, long lval, String valStr) throws RemoteException {
        if (eventListener != null) {
            eventListener.onLongIntLongStringEvent(groupId, eventType, lval, valStr);
        }
    }

    @Override
    public void onLongIntMapByteEvent(long groupId, int eventType, Map data, byte byteVal) throws RemoteException {
        if (eventListener != null) {
            eventListener.onLongIntMapByteEvent(groupId, eventType, data, byteVal);
        }
    }

    @Override
    public void onLongIntMapEvent(long groupId, int eventType, Map data) throws RemoteException {
        if (eventListener != null) {
            eventListener.onLongIntMapEvent(groupId, eventType, data);
        }
    }

    @Override
    public void onLongIntStringEvent(long groupId, int eventType, String info) throws RemoteException {
        if (eventListener != null) {
            eventListener.onLongIntStringEvent(groupId, eventType, info);
        }
    }

    @Override
    public void onLongIntStringPairEvent(long groupId, int eventType, String val1, int val2, String val3) throws RemoteException {
        if (eventListener != null) {
            eventListener.onLongIntStringPairEvent(groupId, eventType, val1, val2, val3);
        }
    }

    @Override
    public void onLongListEvent(long groupId, List data) throws RemoteException {
        if (eventListener != null) {
            eventListener.onLongListEvent(groupId, data);
        }
    }

    @Override
    public void onLongMapEvent(long groupId, Map data) throws RemoteException {
        if (eventListener != null) {
            eventListener.onLongMapEvent(groupId, data);
        }
    }

    @Override
    public void onLongStringEvent(long groupId, String info) throws RemoteException {
        if (eventListener != null) {
            eventListener.onLongStringEvent(groupId, info);
        }
    }

    @Override
    public void onLongStringFlagEvent(long groupId, String valStr, boolean isWhisper, int intVal, long lval) throws RemoteException {
        if (eventListener != null) {
            eventListener.onLongStringFlagEvent(groupId, valStr, isWhisper, intVal, lval);
        }
    }

    @Override
    public void onLongThreeMapsEvent(long groupId, Map map1, Map map2, Map map3, long lvalA, int valB) throws RemoteException {
        if (eventListener != null) {
            eventListener.onLongThreeMapsEvent(groupId, map1, map2, map3, lvalA, valB);
        }
    }

    @Override
    public void onLongTwoMapsEvent(long groupId, Map map1, Map map2, long lvalA, int valB) throws RemoteException {
        if (eventListener != null) {
            eventListener.onLongTwoMapsEvent(groupId, map1, map2, lvalA, valB);
        }
    }

    @Override
    public void onMapListEvent(int eventType, byte byteVal, Map valMap, List valList) throws RemoteException {
        if (eventListener != null) {
            eventListener.onMapListEvent(eventType, byteVal, valMap, valList);
        }
    }

    @Override
    public void onMediaInviteInfo(InviteMediaGroupInfo inviteMediaGroupInfo) throws RemoteException {
        if (eventListener != null) {
            eventListener.onMediaInviteInfo(inviteMediaGroupInfo);
        }
    }

    @Override
    public void onMediaInviteResult(int resultCode, InviteMediaGroupInfo inviteMediaGroupInfo) throws RemoteException {
        if (eventListener != null) {
            eventListener.onMediaInviteResult(resultCode, inviteMediaGroupInfo);
        }
    }

    @Override
    public void onMediaServerEvent(int uid, long groupId, int eventType, PYYMediaServerInfo info) throws RemoteException {
        if (eventListener != null) {
            eventListener.onMediaServerEvent(uid, groupId, eventType, info);
        }
    }

    @Override
    public void onMediaServerUpdated(int uid, long groupId, int eventType, PYYMediaServerInfo info) throws RemoteException {
        if (eventListener != null) {
            eventListener.onMediaServerUpdated(uid, groupId, eventType, info);
        }
    }

    @Override
    public void onMemberArrayEvent(int uid, long groupId, int eventType, int valA, int[] values) throws RemoteException {
        if (eventListener != null) {
            eventListener.onMemberArrayEvent(uid, groupId, eventType, valA, values);
        }
    }

    @Override
    public void onMemberChangeV(int uid, long groupId, int eventType, long lFlag) throws RemoteException {
        if (eventListener != null) {
            eventListener.onMemberChangeV(uid, groupId, eventType, lFlag);
        }
    }

    @Override
    public void onMemberChangeV(int uid, long groupId, int eventType) throws RemoteException {
        if (eventListener != null) {
            eventListener.onMemberChangeV(uid, groupId, eventType);
        }
    }

    @Override
    public void onMemberChangeW(int uid, long groupId, int eventType) throws RemoteException {
        if (eventListener != null) {
            eventListener.onMemberChangeW(uid, groupId, eventType);
        }
    }

    @Override
    public void onMemberIntEvent(int uid, long groupId, int eventType) throws RemoteException {
        if (eventListener != null) {
            eventListener.onMemberIntEvent(uid, groupId, eventType);
        }
    }

    @Override
    public void onMemberJoined(int uid, long groupId) throws RemoteException {
        if (eventListener != null) {
            eventListener.onMemberJoined(uid, groupId);
        }
    }

    @Override
    public void onMemberLeft(int uid, long groupId) throws RemoteException {
        if (eventListener != null) {
            eventListener.onMemberLeft(uid, groupId);
        }
    }

    @Override
    public void onMemberLeft(int uid, long groupId, int valA) throws RemoteException {
        if (eventListener != null) {
            eventListener.onMemberLeft(uid, groupId, valA);
        }
    }

    @Override
    public void onMemberListEvent(int uid, long groupId, int valA, List data) throws RemoteException {
        if (eventListener != null) {
            eventListener.onMemberListEvent(uid, groupId, valA, data);
        }
    }

    @Override
    public void onMemberListUpdated(int eventType, long groupId, int valA, List valList) throws RemoteException {
        if (eventListener != null) {
            eventListener.onMemberListUpdated(eventType, groupId, valA, valList);
        }
    }

    @Override
    public void onMemberLongEvent(int uid, long lval) throws RemoteException {
        if (eventListener != null) {
            eventListener.onMemberLongEvent(uid, lval);
        }
    }

    @Override
    public void onMemberMapEvent(int uid, long groupId, int valA, String valStr, Map valMap) throws RemoteException {
        if (eventListener != null) {
            eventListener.onMemberMapEvent(uid, groupId, valA, valStr, valMap);
        }
    }

    @Override
    public void onMemberStateChanged(int uid, long groupId, int eventType) throws RemoteException {
        if (eventListener != null) {
            eventListener.onMemberStateChanged(uid, groupId, eventType);
        }
    }

    @Override
    public void onMemberStateInfo(int value, GroupMemberStateInfo state) throws RemoteException {
        if (eventListener != null) {
            eventListener.onMemberStateInfo(value, state);
        }
    }

    @Override
    public void onMemberStatesArray(GroupMemberStateInfo[] stateList) throws RemoteException {
        if (eventListener != null) {
            eventListener.onMemberStatesArray(stateList);
        }
    }

    @Override
    public void onMemberTwoLongEvent(int uid, long groupId, long time) throws RemoteException {
        if (eventListener != null) {
            eventListener.onMemberTwoLongEvent(uid, groupId, time);
        }
    }

    @Override
    public void onRoomListEvent(byte decision, List<RoomInfo> roomList) throws RemoteException {
        if (eventListener != null) {
            eventListener.onRoomListEvent(decision, roomList);
        }
    }

    @Override
    public void onUserGroupsEvent(int eventType, UserGroupInfo[] groups) throws RemoteException {
        if (eventListener != null) {
            eventListener.onUserGroupsEvent(eventType, groups);
        }
    }
}
