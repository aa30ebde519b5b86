/*
 * Receives group and chat-room callbacks as a GroupEventListener, applies the group-related ones
 * to local storage, and then passes most events on to the listener set through
 * setGroupEventListener. Membership events (create, invite, leave, kick, join, admin and alias
 * updates) are written through GroupDbUtils and ChatUtils, announced with intents via
 * context.sendBroadcast, and turned into system notices saved by MessageManager. When a notice
 * names a user with no known name, it shows a uid placeholder and asks AppUserManager to fetch
 * that profile. The static build*Message methods create notices from sync packets and return them
 * without saving. setMessageManager and setUserInfoSender must be called before any event that
 * saves a notice or fetches profiles, and setPendingUids must be called before a kick result
 * arrives.
 */
package com.yy.sdk.module.group;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.iheima.R;
import com.yy.iheima.content.ChatRoomUtils;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.GroupDbUtils;
import com.yy.iheima.content.GroupRequestUtils;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.datatypes.YYNoticeMessage;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.module.app.AppUserManager;
import com.yy.sdk.module.app.ContactColumns;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.module.chatroom.random.RandomRoomPrefs;
import com.yy.sdk.module.group.data.BindGroupResInfo;
import com.yy.sdk.module.group.data.CreateGroupResInfo;
import com.yy.sdk.module.group.data.GroupMemberStateInfo;
import com.yy.sdk.module.group.data.GroupStateInfo;
import com.yy.sdk.module.group.data.InviteGroupInfo;
import com.yy.sdk.module.group.data.InviteGroupResInfo;
import com.yy.sdk.module.group.data.InviteMediaGroupInfo;
import com.yy.sdk.module.group.data.KickUserResInfo;
import com.yy.sdk.module.group.data.LeaveGroupInfo;
import com.yy.sdk.module.group.data.NotifyKickedInfo;
import com.yy.sdk.module.group.data.UserGroupInfo;
import com.yy.sdk.module.msg.GroupMsgManager.TimeUpdateListener;
import com.yy.sdk.module.msg.MessageManager;
import com.yy.sdk.proto.call.PYYMediaServerInfo;
import com.yy.sdk.protocol.groupchat.GroupInfoRecord;
import com.yy.sdk.protocol.groupchat.GroupInfoRes;
import com.yy.sdk.protocol.groupchat.GroupInviteApplyPacket;
import com.yy.sdk.protocol.groupchat.GroupMemberEntry;
import com.yy.sdk.protocol.groupchat.GroupMemberUpdatePacket;
import com.yy.sdk.protocol.groupchat.GroupNameUpdatePacket;
import com.yy.sdk.protocol.groupchat.GroupSyncRes;
import com.yy.sdk.protocol.groupchat.GroupUserInfo;
import com.yy.sdk.service.NotificationHelper;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.ResourceStrings;
import com.yy.yymeet.cache.NameCacheManagerProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import com.yy.sdk.protocol.groupchat.GroupEntry;

/**
 * Implements the whole GroupEventListener interface. Handlers that store nothing act only as
 * relays, and almost all of them ignore the event when no listener is set.
 */
public class GroupDBHandler implements GroupEventListener{

    /**
     * Used for every GroupDbUtils, ChatUtils, MessageUtils and ContactInfoUtils call, for resource
     * strings and for every broadcast sent here.
     */
    Context context;
    /**
     * Supplies the local user's uid, name and account id. Comparing getUid() with uids in an event
     * decides whether that event concerns the local user.
     */
    private AppConfig userConfig;
    /**
     * Saves every notice built here, and supplies getCurrentUid(), which is compared with each
     * notice's chatId to choose between status 16 and 17. Stays null until setMessageManager is
     * called.
     */
    private MessageManager messageManager;
    /**
     * Optional. When set, it receives the chat id and send time each time a pushed invite, leave
     * or remove-user notice is newly stored.
     */
    private TimeUpdateListener timeUpdateListener;
    /**
     * Downstream listener that receives each event after local storage has been updated. It may be
     * null, and most handlers then skip forwarding.
     */
    private GroupEventListener eventListener;
    /**
     * Uids targeted by a kick request. setPendingUids fills it, and onGroupKickResult reads it,
     * prunes it and clears it. As a Vector, each of its methods is synchronized on its own.
     */
    private Vector<Integer> pendingUids = new Vector<Integer>();
    /**
     * Used only by refreshGroup to request the role for a group that has just been stored locally.
     */
    private GroupManager groupManager;
    /**
     * Sends profile requests for uids with no local contact row. Stays null until
     * setUserInfoSender is called.
     */
    private AppUserManager appUserManager;

    /**
     * Only the context, the config and the group manager are set here. The message manager, the
     * profile sender and both listeners start null and are supplied later through their setters.
     */
    public GroupDBHandler(Context context, AppConfig userConfig, GroupManager groupManager) {
        this.context = context;
        this.userConfig = userConfig;
        this.groupManager = groupManager;
    }

    public void setMessageManager(MessageManager messageManager) {
        this.messageManager = messageManager;
    }

    public void setUserInfoSender(AppUserManager appUserManager) {
        this.appUserManager = appUserManager;
    }

    /**
     * The log records only whether the listener is null. With null, relays drop events, except
     * onMediaGroupInviteInfo, which then throws RemoteException.
     */
    public void setGroupEventListener(GroupEventListener l) {
        BaseLogger.i("lorlator-group", "GroupDBHandler setGroupEventListener l = " + (l == null ? "null" : "no null"));
        eventListener = l;
    }


    public void clearPendingUids() {
        pendingUids.clear();
    }

    /**
     * No binder backs this handler, so callers always get null.
     */
    @Override
    public IBinder asBinder() {
        return null;
    }

    /**
     * Replaces the pending kick targets instead of appending to them. The given list's elements
     * are copied into the shared Vector, so later changes to the caller's list do not affect it.
     */
    public void setPendingUids(List<Integer> pendingUids){
        this.pendingUids.clear();
        this.pendingUids.addAll(pendingUids);
    }

    /**
     * Works only when stateCode is 0 and mSid is nonzero. In that case it rebuilds the member
     * lists, stores a new group with the local user at role 1, and saves the creation notices. The
     * listener is forwarded the result either way.
     */
    @Override
    public void onGroupCreated(int stateCode, CreateGroupResInfo res) throws RemoteException {
        if(stateCode == 0 && res.mSid != 0){
            // Looks up a local contact row for each friend uid. Each resolved contact's phone is
            // used as its stored name, both in res and in the member map.
            ArrayList<ContactInfoStruct> contactInfoStructs = ContactInfoUtils.getContactInfosByUids(context, res.mFriendUids);
            if (contactInfoStructs != null && contactInfoStructs.size() > 0) {
                // The incoming uid and name lists are cleared only when at least one contact
                // resolves. Otherwise they stay as received, and the loop below adds nothing.
                res.mFriendUids.clear();
                res.mFriendUserNames.clear();
            }
            GroupInfo groupInfo = new GroupInfo();
            groupInfo.sid = res.mSid;
            groupInfo.timeStamp = res.mTimeStamp;
            groupInfo.groupName = res.mGroupName;
            groupInfo.userInfoMap = new HashMap<Integer, GroupUserInfo>();
            groupInfo.isPrivate = true;
            groupInfo.role = 1;
            for (ContactInfoStruct info : contactInfoStructs) {
                res.mFriendUids.add(info.uid);
                res.mFriendUserNames.add(info.phone);
                groupInfo.userInfoMap.put(info.uid, new GroupUserInfo(info.phone, null, 65536));
            }
            // Guarantees the creator is a member. If the local uid is missing, it is added with
            // the config name to res, and to the member map with the account id rendered as text.
            if(!res.mFriendUids.contains(userConfig.getUid())){
                res.mFriendUids.add(userConfig.getUid());
                res.mFriendUserNames.add(userConfig.name());
                groupInfo.userInfoMap.put(userConfig.getUid(), new GroupUserInfo(String.valueOf(userConfig.getAccountId()), null, 65536));
            }
            // Writes the group table first and then the chat list. The not-friend and blacklist
            // notices for the creation are added only after that.
            GroupDbUtils.updateGroups(context, java.util.Collections.singletonList(groupInfo));
            ChatUtils.saveGroup(context, groupInfo);
            notifyCreateGroupLists(res);
        }

        if(eventListener!=null){
            eventListener.onGroupCreated(stateCode, res);
        }
    }

    /**
     * Handles a pushed invite. If the invited uid list is empty, it does nothing at all: no
     * storage change, no notice, no broadcast and no forwarding.
     */
    @Override
    public void onGroupInvited(InviteGroupInfo res) throws RemoteException{
        if (!res.mFriendUids.isEmpty()) {
            BaseLogger.i("lorlator-group", "onInviteGroup res=" + res.toString());
            // Builds a uid-to-phone map from local contacts. Uids without a contact row map to
            // null, which becomes the stored name for those new members.
            List<ContactInfoStruct> nameList = ContactInfoUtils.getContactInfosByUids(
                    context, res.mFriendUids);
            Map<Integer, String> idToNameList = new HashMap<Integer, String>();
            for (ContactInfoStruct contactInfoStruct : nameList) {
                idToNameList.put(contactInfoStruct.uid, contactInfoStruct.phone);
            }

            // a dirty local copy of the group is discarded when we are among the invited

            boolean isAddBySelf = false;
            // Sets isAddBySelf when the local user is among the invited uids. Only that case
            // allows a dirty local copy to be discarded.
            for (int uid : res.mFriendUids) {
                if(uid==userConfig.getUid()){
                    isAddBySelf = true;
                    break;
                }
            }

            GroupInfo groupInfo = GroupDbUtils.loadGroup(context, res.mSid);
            // A stored copy flagged dirty is deleted only when the local user was invited.
            // groupInfo is then set to null, so the else branch rebuilds the group from the push.
            if(groupInfo!=null&&groupInfo.dirty&&isAddBySelf){
                GroupDbUtils.deleteGroup(context, res.mSid);
                groupInfo = null;
            }

            // For a known group, only uids missing from the member map are added, and each new
            // member row is saved one at a time. Existing members keep their stored info.
            if (groupInfo != null) {
                for (int i = 0; i < res.mFriendUids.size(); i++){
                    if (!groupInfo.userInfoMap.containsKey(res.mFriendUids.get(i))) {
                        GroupUserInfo info = new GroupUserInfo(idToNameList.get(res.mFriendUids.get(i)),  null, 65536);
                        groupInfo.userInfoMap.put(res.mFriendUids.get(i), info);
                        GroupDbUtils.saveMemberInfo(context, res.mSid, res.mFriendUids.get(i), info);
                    }
                }
                ChatUtils.saveGroup(context, groupInfo);

                // Passes every member uid, not just the new ones, so a profile is requested for
                // any member still lacking a local contact row.
                List<Integer> uids = new ArrayList<Integer>();
                uids.addAll(groupInfo.userInfoMap.keySet());
                fetchMissingUserInfos(res.mSid, uids);
            } else {
                // For an unknown group, a new record is built with role 0 from the push. The
                // contact list is then told to refresh, and the server is asked for this group's
                // role through refreshGroup.
                groupInfo = new GroupInfo();
                groupInfo.sid = res.mSid;
                groupInfo.timeStamp = res.mTimeStamp;
                groupInfo.groupName = res.mGroupName;
                groupInfo.isPrivate = true;
                groupInfo.role = 0;
                // The containsKey test makes a uid listed twice in mFriendUids stored only once.
                for (int i = 0; i < res.mFriendUids.size(); i++) {
                    if (!groupInfo.userInfoMap.containsKey(res.mFriendUids.get(i))) {
                        groupInfo.userInfoMap.put(res.mFriendUids.get(i), new GroupUserInfo(idToNameList.get(res.mFriendUids.get(i)), null, 65536));
                    }
                }
                GroupDbUtils.updateGroups(context, java.util.Collections.singletonList(groupInfo));
                ChatUtils.saveGroup(context, groupInfo);

                Intent broadcastIntent = new Intent("com.yy.yymeet.action.CONTACT_LIST_NEED_REFRESH");
                context.sendBroadcast(broadcastIntent);

                refreshGroup(res.mGid);
            }

            // Saves the notice only if no type-4 message already exists for this gid, invitor,
            // preTime and sendTime. This keeps a repeated push from adding a second notice.
            if (!MessageUtils.hasType4Message(context, res.mGid, res.mInvitor, res.mPreTime, res.mSendTime)) {
                //add notice message to local db
                if (res.mFriendUids.size() == 1 && res.mFriendUids.get(0) == res.mInvitor) {
                    handleInviteGroupRes(res.mGid, res.mInvitor, res.sendSeq, res.mPreTime, res.mSendTime, true);
                } else {
                    handleInviteGroupChat(res.mGid, res.mInvitor, res.mFriendUids, res.sendSeq, res.mPreTime, res.mSendTime, true);
                }
                // The time listener is told only when a notice was actually saved, so a duplicate
                // push does not move the chat's time.
                if (timeUpdateListener != null) {
                    timeUpdateListener.onTimeUpdate(res.mGid, res.mSendTime);
                }
            }
            if(eventListener!=null){
                eventListener.onGroupInvited(res);
            }
            //send notify
            Intent notifyIntent = new Intent("com.yy.yymeet.action.NOTIFY_ADD_USER_FROM_GROUP_CHAT");
            // This broadcast goes out after the listener is called. It carries the sid, the
            // invitor and a fresh copy of the invited uids.
            notifyIntent.putExtra("sid", res.mSid);
            notifyIntent.putExtra("uid", res.mInvitor);
            notifyIntent.putIntegerArrayListExtra("invitedUids", new ArrayList<Integer>(res.mFriendUids));
            context.sendBroadcast(notifyIntent);
        }
    }

    /**
     * Handles the result of an invite the local user sent. Storage, notices and the broadcast
     * happen only when stateCode is 0 and mSid is nonzero, but the result is always logged and
     * forwarded.
     */
    @Override
    public void onGroupInviteResult(int stateCode, InviteGroupResInfo res) throws RemoteException{
        BaseLogger.i("lorlator-group", "onInviteGroupRes res=" + res.toString());
        if(stateCode == 0 && res.mSid != 0){
            if (res.mFriendUids.size() > 0) {
                // Rebuilds mFriendUids so it keeps only uids that have a local contact row, and
                // appends each contact's name to mFriendUserNames.
                List<ContactInfoStruct> listContactInfoStructs = ContactInfoUtils.getContactInfosByUids(context, res.mFriendUids);
                res.mFriendUids.clear();
                for (ContactInfoStruct info: listContactInfoStructs){
                    res.mFriendUids.add(info.uid);
                    res.mFriendUserNames.add(info.name);
                }
            }

            // Uses the same known-group and new-group split as onGroupInvited. A newly built group
            // here gets no name and role 0, and refreshGroup then asks for the role.
            GroupInfo groupInfo = GroupDbUtils.loadGroup(context, res.mSid);
            if (groupInfo != null) {
                for (int i = 0; i < res.mFriendUids.size(); i++){
                    if (!groupInfo.userInfoMap.containsKey(res.mFriendUids.get(i))) {
                        GroupUserInfo info = new GroupUserInfo(res.mFriendUserNames.get(i), null, 65536);
                        groupInfo.userInfoMap.put(res.mFriendUids.get(i), info);
                        GroupDbUtils.saveMemberInfo(context, res.mSid, res.mFriendUids.get(i), info);
                    }
                }
                ChatUtils.saveGroup(context, groupInfo);
            }else {
                groupInfo = new GroupInfo();
                groupInfo.sid = res.mSid;
                groupInfo.timeStamp = res.mTimeStamp;
                groupInfo.isPrivate = true;
                groupInfo.role = 0;
                for (int i = 0; i < res.mFriendUids.size(); i++) {
                    if (!groupInfo.userInfoMap.containsKey(res.mFriendUids.get(i))) {
                        groupInfo.userInfoMap.put(res.mFriendUids.get(i), new GroupUserInfo(res.mFriendUserNames.get(i), null, 65536));
                    }
                }
                GroupDbUtils.updateGroups(context, java.util.Collections.singletonList(groupInfo));
                ChatUtils.saveGroup(context, groupInfo);
                refreshGroup(res.mGid);
            }
            //send notify
            Intent notifyIntent = new Intent("com.yy.yymeet.action.NOTIFY_ADD_USER_FROM_GROUP_CHAT");
            // Unlike the pushed invite, this broadcast carries no uid extra, only the sid and the
            // invited list.
            notifyIntent.putExtra("sid", res.mSid);
            notifyIntent.putIntegerArrayListExtra("invitedUids", new ArrayList<Integer>(res.mFriendUids));
            context.sendBroadcast(notifyIntent);
            //add notice message to local db
            long currentTime = System.currentTimeMillis();
            // The local uid is the inviter. Because isCanUseUpdateLastTs is false, none of the
            // three notices are flagged for last-timestamp updates.
            handleInviteGroupChat(res.mGid, userConfig.getUid(), res.mFriendUids, res.sendSeq, currentTime, currentTime, false);
            // Non-friend uids get one notice each, and blacklisted uids get one rejection notice
            // each. A null or empty list saves nothing.
            saveMembersAddedNotice(res.mGid, res.mNotFriendUids, 0, currentTime, currentTime, false);
            handleInviteGroupResBlackList(res.mGid, res.mBlackUids, 0, currentTime, currentTime, false);
        }
        if(eventListener!=null) {
            eventListener.onGroupInviteResult(stateCode, res);
        }
    }

    /**
     * Handles a member leaving. When the local user left, the group's local data is removed. When
     * someone else left, an admin-only notice may be added. Both broadcasts and the forwarding
     * happen in every case.
     */
    @Override
    public void onGroupLeft(LeaveGroupInfo info) throws RemoteException {

        int timestamp = 0;

        // A zero gid is rebuilt from the sid and the stored group timestamp, so the deletes and
        // notices below address the right chat. With a nonzero gid, timestamp stays 0 and is used
        // only in the log.
        if(info.mGid==0){
            timestamp = GroupDbUtils.getTimestamp(context, info.mSid);
            info.mGid = ChatUtils.packIds(info.mSid, timestamp);
        }

        // When the local user left, the chat messages, the chat entry, the group row, the room
        // read state and pending join requests are all removed, in that order.
        if(info.mLeaver == userConfig.getUid()){
            BaseLogger.d("GroupDBHandler", "GroupDBHandler onLeaveGroup sid:"+info.mSid+", timestamp:"+timestamp);
            MessageUtils.deleteChatMessages(context, info.mGid);
            ChatUtils.deleteChat(context, info.mGid);
            GroupDbUtils.deleteGroup(context, info.mSid);
            ChatRoomUtils.deleteRoomRead(context, info.mGid);
            GroupRequestUtils.removeGroupRequests(context, info.mSid);
        } else {
            // A notice for another member's leave is considered only when removeMember returns
            // true and the local user is an admin in the stored group.
            if (ChatUtils.removeMember(context, info.mLeaver, info.mGid)) {
                if(GroupDbUtils.isAdmin(context,info.mSid,userConfig.getUid())) {
                    //add notice message to local db
                    boolean hasLeaveNotice = false;
                    // When a send sequence exists, duplicates are detected by that sequence.
                    // Otherwise they are detected by preTime and sendTime, so a repeated leave
                    // push saves only one notice.
                    if (info.mSendSeq != 0) {
                        hasLeaveNotice = MessageUtils.hasType4Seq(context, info.mGid, info.mLeaver, info.mSendSeq);
                    } else {
                        hasLeaveNotice = MessageUtils.hasType4Message(context, info.mGid, info.mLeaver, info.mPreTime, info.mSendTime);
                    }
                    if (!hasLeaveNotice) {
                        // The leaver's alias comes from the stored group. An empty alias makes
                        // saveLeaverNotice show a uid placeholder and request the profile.
                        String aliasName = getGroupAlias(info.mGid, info.mLeaver);
                        saveLeaverNotice(info.mGid, info.mLeaver, info.mSendSeq, info.mPreTime, info.mSendTime, aliasName, true);
                        if (timeUpdateListener != null) {
                            timeUpdateListener.onTimeUpdate(info.mGid, info.mSendTime);
                        }
                    }
                }
            }
        }
        {
            //send notify
            Intent notifyIntent = new Intent("com.yy.yymeet.action.NOTIFY_CHANGED_USER_FROM_GROUP_CHAT");
            // Both broadcasts are sent for every leave, including the local user's own, and always
            // before the listener is called.
            notifyIntent.putExtra("sid", info.mSid);
            notifyIntent.putExtra("uid", info.mLeaver);
            context.sendBroadcast(notifyIntent);
        }
        {
            //send notify
            Intent notifyIntent = new Intent("com.yy.yymeet.action.NOTIFY_USER_LEAVE_FROM_GROUP_CHAT");
            notifyIntent.putExtra("sid", info.mSid);
            notifyIntent.putExtra("uid", info.mLeaver);
            context.sendBroadcast(notifyIntent);
        }
        if(eventListener!=null){
            eventListener.onGroupLeft(info);
        }
    }

    /**
     * Completes a kick that the local user requested. It reads and then clears pendingUids, which
     * setPendingUids must have filled before the request.
     */
    @Override
    public void onGroupKickResult(int stateCode, KickUserResInfo res) throws RemoteException {

        if(stateCode == 0){
            // An mRes of 1 skips the pruning and the notice, but the member-removal loop below
            // still runs.
            if(res.mRes != 1){
                // keep only the pending uids that are no longer members of the group
                ArrayList<Integer> actualUidList = new ArrayList<>();
                ArrayList<Integer> memberUids = GroupDbUtils.getMemberUids(context, res.mSid);
                for (Integer pendingUid : pendingUids) {
                    if (!memberUids.contains(pendingUid)) {
                        actualUidList.add(pendingUid);
                    }
                }
                for (Integer nestUid : actualUidList) {
                    pendingUids.remove(nestUid);
                }
                // The kick's send sequence becomes the notice seq. If it is 0, the current time is
                // used instead.
                long currentTime = System.currentTimeMillis();
                saveKickedMembersNotice(res.mGid, res.sendSeq, currentTime, currentTime, false);
            }
        }

        // Runs for any state code. Each remaining pending uid that resolves to a contact with a
        // nonzero uid is removed from the chat's members. Clearing the list afterwards means the
        // next kick starts empty.
        for (Integer uid : pendingUids) {
            ContactInfoStruct info =  ContactInfoUtils.contactInfoByUid(context, uid);
            if (info != null && info.uid != 0) {
                ChatUtils.removeMember(context, info.uid, res.mGid);
            }
        }
        pendingUids.clear();

        if(eventListener!=null){
            eventListener.onGroupKickResult(stateCode, res);
        }

        // The avatar-invalid broadcast is sent after the listener, whatever the outcome.
        Intent broadcastIntent = new Intent("com.yy.yymeet.action.NOTIFY_GROUP_AVATAR_INVALID");
        broadcastIntent.putExtra("sid", res.mSid);
        context.sendBroadcast(broadcastIntent);
    }


    /**
     * Marks each listed group as quit, using the sid taken from getLowInt of its gid. No message
     * rows are removed here.
     */
    public void deleteGroupMessages(HashSet<Long> gids){
        for(Long gid: gids){
            GroupDbUtils.markQuit(context, ChatUtils.getLowInt(gid));
        }
    }


    /**
     * Order matters: handleKicked first updates the group state and saves notices, then the member
     * leaves the chat list, the kick is broadcast, and finally the listener is told.
     */
    @Override
    public void onGroupKicked(NotifyKickedInfo res) throws RemoteException {
        handleKicked(res);
        ChatUtils.removeMember(context, res.mKickedUid, res.mGid);
        Intent broadcastIntent = new Intent("com.yy.yymeet.action.NOTIFY_KICK_USER_FROM_GROUP_CHAT");
        broadcastIntent.putExtra("sid", res.mSid);
        broadcastIntent.putExtra("uid", res.mKickedUid);
        context.sendBroadcast(broadcastIntent);
        if(eventListener!=null){
            eventListener.onGroupKicked(res);
        }
    }

    /**
     * Public, so a kick can be applied to storage and notices without the broadcast or the
     * forwarding that onGroupKicked adds.
     */
    public void handleKicked(NotifyKickedInfo res){
        // If the local user was kicked, the group is marked quit but its row is kept. Room read
        // state and join requests are removed, and a remove-user notice is saved if none exists
        // yet. The time listener is not told in this branch.
        if (res.mKickedUid == userConfig.getUid()) {
            GroupDbUtils.markQuit(context, res.mSid);
            ChatRoomUtils.deleteRoomRead(context, res.mGid);
            GroupRequestUtils.removeGroupRequests(context, res.mSid);
            if (!MessageUtils.hasType4Message(context, res.mGid, res.mAdmin, res.mPreTime, res.mSendTime)) {
                //add notice message to local db
                saveRemoveUserNotice(res.mGid, res.mAdmin, res.mKickedUid, res.mSendSeq, res.mPreTime, res.mSendTime, true);
            }
        } else {
            // If another member was kicked, a notice is kept only when the local user did the kick
            // or is an admin in the stored group. Duplicates are checked first by seq, then by
            // times.
            if(res.mAdmin == userConfig.getUid() || GroupDbUtils.isAdmin(context, res.mSid, userConfig.getUid())) {
                boolean hasRemoveUserNotice = false;
                if (res.mSendSeq != 0) {
                    hasRemoveUserNotice = MessageUtils.hasType4Seq(context, res.mGid, res.mAdmin, res.mSendSeq);
                } else {
                    hasRemoveUserNotice = MessageUtils.hasType4Message(context, res.mGid, res.mAdmin, res.mPreTime, res.mSendTime);
                }
                if (!hasRemoveUserNotice) {
                    //add notice by admin who removed member
                    saveRemoveUserNotice(res.mGid, res.mAdmin, res.mKickedUid, res.mSendSeq, res.mPreTime, res.mSendTime, true);
                    if (timeUpdateListener != null) {
                        timeUpdateListener.onTimeUpdate(res.mGid, res.mSendTime);
                    }
                }
            }
        }
    }

    /**
     * Treats msg as the group's new name. It is cached by the sid from getLowInt(gid) and stored
     * with the timestamp from getHighInt(gid) before forwarding.
     */
    @Override
    public void onGroupMessageReceived(int seq, long gid, String msg) throws RemoteException{
        final int sid = ChatUtils.getLowInt(gid);
        int timestamp = ChatUtils.getHighInt(gid);
        NameCacheManagerProvider.getManager().putName(sid, msg);
        GroupDbUtils.updateGroupName(context, sid, timestamp, msg);
        if(eventListener!=null){
            eventListener.onGroupMessageReceived(seq, gid, msg);
        }
    }

    /**
     * remark is stored as the new name and name is passed as the old name. n, a and b go to
     * saveUpdateGroupNameNotice positionally as seq, preTime and sendTime. For example, n 0 with a
     * 100 makes the notice seq 100.
     */
    @Override
    public void onGroupFullInfoChanged(long gid, int adminId, String name, String remark, long n, long a, long b) throws RemoteException{
        int sid = ChatUtils.getLowInt(gid);
        int timestamp = ChatUtils.getHighInt(gid);
        NameCacheManagerProvider.getManager().putName(sid, remark);
        GroupDbUtils.updateGroupName(context, sid, timestamp, remark);
        saveUpdateGroupNameNotice(gid, adminId, name, remark, n, a, b);
        Intent broadcastIntent = new Intent("com.yy.yymeet.action.CONTACT_LIST_NEED_REFRESH");
        context.sendBroadcast(broadcastIntent);
        if(eventListener!=null){
            eventListener.onGroupFullInfoChanged(gid, adminId, name, remark, n, a, b);
        }
    }

    /**
     * Applied only when n is 0 and gids is non-empty. names[i] pairs with gids[i], so names must
     * be at least as long as gids. The event is forwarded either way.
     */
    @Override
    public void onGroupIdsAndNamesChanged(int n, long[] gids, String[] names) throws RemoteException{
        if(n == 0 && gids != null && gids.length > 0){
            for (int i = 0; i < gids.length; i++){
                final int sid = ChatUtils.getLowInt(gids[i]);
                int timestamp = ChatUtils.getHighInt(gids[i]);
                NameCacheManagerProvider.getManager().putName(sid, names[i]);
                GroupDbUtils.updateGroupName(context, sid, timestamp, names[i]);
            }
        }
        if(eventListener!=null){
            eventListener.onGroupIdsAndNamesChanged(n, gids, names);
        }
    }

    @Override
    public void onUserGroupsChanged(int stateCode, UserGroupInfo[] infos) throws RemoteException{
        BaseLogger.i("lorlator-group", "GroupDBHandler onFetchMyGroupsRes res = "+stateCode+", infos = "+(infos == null ? 0 : infos.length));

        if(eventListener!=null){
            eventListener.onUserGroupsChanged(stateCode, infos);
        }
    }

    @Override
    public void onGroupMemberState(int stateCode, long cookie, int count) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupMemberState(stateCode, cookie, count);
        }
    }

    @Override
    public void onMediaGroupInvited(int stateCode, InviteMediaGroupInfo info) throws RemoteException {
        if(eventListener!=null){
            eventListener.onMediaGroupInvited(stateCode, info);
        }
    }

    /**
     * The only relay that fails without a listener. A missing listener is reported to the caller
     * as a RemoteException instead of the event being dropped.
     */
    @Override
    public void onMediaGroupInviteInfo(InviteMediaGroupInfo info) throws RemoteException {
        if(eventListener==null){
            throw new RemoteException();
        }else {
            eventListener.onMediaGroupInviteInfo(info);
        }
    }

    @Override
    public void onGroupIdChanged(long gid) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupIdChanged(gid);
        }
    }

    @Override
    public void onGroupPrivilegeChanged(int stateCode, long gid, int privilege) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupPrivilegeChanged(stateCode, gid, privilege);
        }
    }

    @Override
    public void onGroupBindResult(int stateCode, BindGroupResInfo res) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupBindResult(stateCode, res);
        }
    }

    @Override
    public void onGroupOwnerChanged(int stateCode, long gid) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupOwnerChanged(stateCode, gid);
        }
    }

    @Override
    public void onGroupRenamed(int stateCode, long gid) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupRenamed(stateCode, gid);
        }
    }

    @Override
    public void onGroupStateInfo(GroupStateInfo info) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupStateInfo(info);
        }
    }

    @Override
    public void onGroupMembersStateChanged(GroupMemberStateInfo[] infos) throws RemoteException {
        BaseLogger.i("lorlator-group", "[GroupDBHandler] onGroupCallMemberStateChange.");
        if(eventListener!=null){
            eventListener.onGroupMembersStateChanged(infos);
        } else {
            BaseLogger.d("lorlator-group", "[GroupDBHandler] onGroupCallMemberStateChange mIGroupEventListener = null.");
        }
    }

    @Override
    public void onGroupIntChanged(long cookie, int stateCode) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupIntChanged(cookie, stateCode);
        }
    }


    /**
     * Requests every contact column for the given uids with mode byte 0, wrapping cb in a
     * UserInfoStubCallback bound to this handler. A RemoteException is printed and swallowed, so
     * callers always continue.
     */
    private void fetchUserInfo(int uids[], final UserInfoListener cb) {
        try{
            appUserManager.fetchUserProfiles(uids, ContactColumns.allColumnsArray,(byte) 0, new UserInfoStubCallback(this,cb));
        }catch(RemoteException e){
            e.printStackTrace();
        }
    }

    /**
     * Copies the list into an int array. An empty list sends no request. The reply goes to an
     * EmptyUserInfoCallback.
     */
    private void fetchUserInfosByUids(List<Integer> listUids) {

        if (listUids.size() > 0) {
            int uids[] = new int[listUids.size()];
            for (int i = 0; i < listUids.size(); i++) {
                uids[i] = listUids.get(i);
            }
            fetchUserInfo(uids, new EmptyUserInfoCallback(this));
        }
    }

    /**
     * Requests profiles only for uids that have no local contact row, using mode byte 1 and no
     * callback. For example, uids [5, 6, 7] with contacts for 5 and 7 sends a request for [6]
     * alone. A null or empty list returns at once.
     */
    private void fetchMissingUserInfos(int gid, List<Integer> uids) {
        if (uids == null || uids.isEmpty()) {
            return;
        }
        BaseLogger.i("lorlator-group", "GroupManager#fetchUserInfos listUids=" + uids);

        // filter unknown user info
        List<ContactInfoStruct> allInfoList = ContactInfoUtils.getContactInfosByUids(context, uids);
        HashSet<Integer> knownUids = new HashSet<>();
        for (ContactInfoStruct contactInfoStruct : allInfoList) {
           knownUids.add(contactInfoStruct.uid);
        }
        List<Integer> unknownUids = new ArrayList<>();
        for (Integer uid : uids) {
            if(!knownUids.contains(uid)){
                unknownUids.add(uid);
            }
        }

        if(!unknownUids.isEmpty()){
            BaseLogger.i("lorlator-group", "GroupManager#fetchUserInfos  for unknown Uids="+unknownUids);
            int ids[] = new int[unknownUids.size()];
            int index = 0;
            for (Integer uid : unknownUids) {
                ids[index++] = uid;
            }
            try {
                appUserManager.fetchUserProfiles(ids, ContactColumns.allColumnsArray, (byte) 1, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the group manager for the role in this group. The answer arrives later through a
     * callback and is not handled inline.
     */
    private void refreshGroup(long gid){
        groupManager.getGroupRole(gid);
    }



    /**
     * Both creation notices use the current time as preTime and sendTime, with seq 0, so each
     * notice's seq becomes that time.
     */
    private void notifyCreateGroupLists(CreateGroupResInfo res) {
        long currentTime = System.currentTimeMillis();
        saveMembersAddedNotice(res.mGid, res.mNotFriendUids, 0, currentTime, currentTime, false);
        saveBlacklistRejectNotice(res.mGid, res.mBlackUids, 0, currentTime, currentTime, false);
    }

    /**
     * Public entry that saves no invite notice when vecInvite is empty.
     */
    public void handleInviteGroupChat(long chatId, int inviteUid, List<Integer> vecInvite, long seq, long preTime, long sendTime, boolean isCanUseUpdateLastTs) {
        BaseLogger.i("lorlator-group", "handleInviteGroupChatForYYNoticeMessage invitedUids size:"+vecInvite.size());
        if (vecInvite.size() > 0)
            saveInvitedNotice(chatId, inviteUid, vecInvite, seq, preTime, sendTime, isCanUseUpdateLastTs);
    }

    public void handleInviteGroupRes(long gid, int inviteUid, long seq, long preTime, long sendTime, boolean isCanUseUpdateLastTs) {
        saveJoinGroupNotice(gid, inviteUid, seq, preTime, sendTime, isCanUseUpdateLastTs);
    }

    /**
     * The log prints the gid masked to its low 32 bits as an unsigned value and treats a null list
     * as size 0. saveBlacklistRejectNotice itself ignores null or empty lists.
     */
    private void handleInviteGroupResBlackList(long gid, List<Integer> blackVec, long seq, long preTime, long sendTime, boolean isCanUseUpdateLastTs) {
        BaseLogger.i("lorlator-group", "handleInviteGroupResBlackList gid:" + (gid & 0xffffffffL) + ", blackVec size:" + (blackVec == null ? 0 : blackVec.size()));
        saveBlacklistRejectNotice(gid, blackVec, seq, preTime, sendTime, isCanUseUpdateLastTs);
    }

    /**
     * Each call loads the whole stored group again. It returns the member's remark, or an empty
     * string when the group, the member map, the member or the remark is missing. Callers test
     * TextUtils.isEmpty to fall back to another name.
     */
    private String getGroupAlias(long gid, int uid) {
        final int sid = ChatUtils.getLowInt(gid);
        String aliasName = "";
        GroupInfo groupInfo = GroupDbUtils.loadGroup(context, sid);
        if (groupInfo != null && groupInfo.userInfoMap != null) {
            GroupUserInfo groupUserInfo = groupInfo.userInfoMap.get(uid);
            if (groupUserInfo != null && groupUserInfo.remark != null) {
                aliasName = groupUserInfo.remark;
            }
        }
        return aliasName;
    }



    /**
     * Scans the list for the first entry with a matching uid and returns its displayname. If no
     * entry matches, or the match has an empty name, it returns an empty string, which sends
     * callers to the uid placeholder.
     */
    private String findDisplayName(long chatId, ArrayList<SimpleContactStruct> listSimpleContactStruct, int uid) {
        String displayName = "";

        for (SimpleContactStruct simpleContactStruct : listSimpleContactStruct) {
            if (simpleContactStruct.uid == uid) {
                displayName = simpleContactStruct.displayname;
                return displayName;
            }
        }

        return displayName;
    }

    /**
     * Builds one notice of the form inviter name plus the formatted list of invitees. Uids that
     * get a placeholder are fetched after the notice is saved, so the stored text keeps the
     * placeholders.
     */
    private void saveInvitedNotice(long chatId, int inviter, List<Integer> vecInvite, long seq, long preTime, long sendTime, boolean isCanUseUpdateLastTs) {
        BaseLogger.w("lorlator-group", "saveInvitedYYNoticeMessage vecInvite size:" + vecInvite.size() + ", inviter:" + (inviter & 0xffffffffL) + ", pretime:" + preTime + ", sendtime:" + sendTime);
        if(vecInvite.isEmpty()){
            return;
        }
        String inviterName;
        List<Integer> invites = new ArrayList<>();
        //Firstly add "inviter"
        if (!vecInvite.contains(inviter)) {
            invites.add(inviter);
        }
        invites.addAll(vecInvite);

        List<Integer> unknownUids = new ArrayList<>();
        // The inviter is shown as the 'you' string when it is the local user. Otherwise the
        // inviter's group alias is used if one exists, else the bracketed uid placeholder.
        if (inviter == userConfig.getUid()) {
            inviterName = ResourceStrings.getString(context, R.string.group_members_you);
        } else {
            inviterName = ResourceStrings.getString(context, R.string.group_user_uid_seperator_begin) + inviter + ResourceStrings.getString(context, R.string.group_user_uid_seperator_end);
            String groupRemarkName = getGroupAlias(chatId, inviter);
            if (!TextUtils.isEmpty(groupRemarkName)) {
                inviterName = groupRemarkName;
            }
        }

        YYNoticeMessage notice = new YYNoticeMessage();
        notice.uid = inviter;
        notice.isCanUseUpdateLastTs = isCanUseUpdateLastTs;
        notice.time = sendTime;
        notice.direction = 1;

        // seq, or pretime when there is none
        if (seq != 0) {
            notice.seq = seq;
        } else {
            notice.seq = preTime;
        }

        notice.chatId = chatId;

        // Status 17 applies only when the notice's chat is not getCurrentUid() and someone else
        // invited. For example, chatId 9 with current 4 and inviter 12 gives 17, while any invite
        // by the local user gives 16.
        if (notice.chatId != messageManager.getCurrentUid() && inviter != userConfig.getUid()) {
            notice.status = 17;
        } else {
            notice.status = 16;
        }
        String otherNames = "";
        // The 'you' word leads the list only when the local user was invited by someone else. The
        // loop stops at the first match, so it is added once.
        for (int uid : vecInvite) {
            if (uid == userConfig.getUid() && inviter != userConfig.getUid()) {
                otherNames += ResourceStrings.getString(context, R.string.group_members_you);
                break;
            }
        }
        // Skips the local user and the inviter, and adds a separator before every name after the
        // first. For example, with own uid 3, inviter 12 and invited [3, 5, 12, 8], where only 5
        // has an alias, the list is you, alias of 5, placeholder of 8, and 8 is queued for
        // fetching.
        for (int uid : vecInvite) {
            if (uid == userConfig.getUid() || uid == inviter)
                continue;

            if (!TextUtils.isEmpty(otherNames))
                otherNames += ResourceStrings.getString(context, R.string.group_default_name_seperator);

            boolean hasName = false;
            // prefer the member's group alias
            String groupRemarkName = getGroupAlias(chatId, uid);
            if (!TextUtils.isEmpty(groupRemarkName)) {
                otherNames += groupRemarkName;
                hasName = true;
            }

            if (!hasName) {
                unknownUids.add(uid);
                otherNames += ResourceStrings.getString(context, R.string.group_user_uid_seperator_begin) + uid + ResourceStrings.getString(context, R.string.group_user_uid_seperator_end);
            }
        }
        notice.setText(inviterName + ResourceStrings.getString(context, R.string.group_you_invite_members, otherNames));
        notice.setCanNotification(false);
        messageManager.saveNotice(notice);
        fetchUserInfosByUids(unknownUids);
    }

    /**
     * Saves one notice per uid, each with status 13 and direction 0, whose text is only that
     * user's name. The local uid is skipped, and a null or empty list saves nothing.
     */
    public void saveMembersAddedNotice(long chatId,List<Integer> vecInvite, long seq, long preTime, long sendTime, boolean isCanUseUpdateLastTs){

        if (vecInvite == null || vecInvite.isEmpty())
            return;

        List<Integer> uids = new ArrayList<>();

        // Loads friend rows for all uids in one query. findDisplayName then picks from this list,
        // so a uid with no friend row gets a placeholder and a profile fetch.
        ArrayList<SimpleContactStruct> listStructByUids = ContactInfoUtils.getFriendsByUids(context, vecInvite);

        for (int uid : vecInvite) {
            if(uid == userConfig.getUid()){
                continue;
            }

            YYNoticeMessage notice = new YYNoticeMessage();
            notice.uid = uid;
            notice.isCanUseUpdateLastTs = isCanUseUpdateLastTs;
            notice.status = 13;
            notice.time = sendTime;
            notice.direction = 0;

            if(seq != 0) {
                notice.seq = seq;
            } else {
                notice.seq = preTime;
            }

            notice.chatId = chatId;

            String displayName = findDisplayName(chatId, listStructByUids, uid);
            boolean hasName = false;
            if(!TextUtils.isEmpty(displayName)){
                hasName = true;
            }
            if (!hasName) {
                uids.add(uid);
                displayName = ResourceStrings.getString(context, R.string.group_user_uid_seperator_begin) + uid + ResourceStrings.getString(context, R.string.group_user_uid_seperator_end);
            }
            notice.setText(displayName);
            notice.setCanNotification(false);
            messageManager.saveNotice(notice);
        }
        fetchUserInfosByUids(uids);
    }

    /**
     * Saves one blacklist-rejection notice per uid, skipping the local user. The display name
     * comes from friend rows only, never from group aliases.
     */
    private void saveBlacklistRejectNotice(long chatId, List<Integer> vecInvite, long seq, long preTime, long sendTime, boolean isCanUseUpdateLastTs) {
        if (vecInvite == null || vecInvite.isEmpty())
            return;

        ArrayList<SimpleContactStruct> listSimpleContactStructs = ContactInfoUtils.getFriendsByUids(context, vecInvite);

        List<Integer> unknownUids = new ArrayList<>();
        for (int uid : vecInvite) {
            if (uid == userConfig.getUid())
                continue;
            YYNoticeMessage notice = new YYNoticeMessage();
            notice.uid = uid;
            notice.isCanUseUpdateLastTs = isCanUseUpdateLastTs;
            notice.status = 14;
            notice.time = sendTime;
            if (seq != 0) {
                notice.seq = seq;
            } else {
                notice.seq = preTime;
            }
            notice.direction = 1;

            notice.chatId = chatId;

            String displayName = findDisplayName(chatId, listSimpleContactStructs, uid);
            boolean hasName = false;
            if(!TextUtils.isEmpty(displayName)){
                hasName = true;
            }
            {
                if (!hasName) {
                    unknownUids.add(uid);
                    displayName = ResourceStrings.getString(context, R.string.group_user_uid_seperator_begin) + uid + ResourceStrings.getString(context, R.string.group_user_uid_seperator_end);
                }
            }
            String bodyString = ResourceStrings.getString(context, R.string.invite_group_reject_by_blacklist, displayName);
            notice.setText(bodyString);

            // Here the status depends only on whether the notice's chat is the current one, not on
            // who acted.
            if (notice.chatId == messageManager.getCurrentUid()) {
                notice.status = 16;
            } else {
                notice.status = 17;
            }

            notice.setCanNotification(false);
            messageManager.saveNotice(notice);
        }
        fetchUserInfosByUids(unknownUids);
    }

    /**
     * The alias is supplied by the caller. Only an empty alias for another user leads to a
     * placeholder and a profile fetch.
     */
    private void saveLeaverNotice(long chatId, int leaver, long seq, long preTime, long sendTime, String aliasName, boolean isCanUseUpdateLastTs) {
        BaseLogger.i("lorlator-group", "saveGroupLeaverAsYYNoticeMessage gid:" + chatId + ", leaver:" + (leaver & 0xffffffffL));
        YYNoticeMessage notice = new YYNoticeMessage();

        notice.uid = leaver;
        notice.isCanUseUpdateLastTs = isCanUseUpdateLastTs;
        notice.time = sendTime;
        notice.direction = 1;

        // seq or pretime
        if (seq != 0) {
            notice.seq = seq;
        } else {
            notice.seq = preTime;
        }

        notice.chatId = chatId;
        notice.totalMsgs = 0;
        List<Integer> unknownUids = new ArrayList<>();
        // For the local user, any passed alias is replaced by the 'you' string.
        if (leaver == userConfig.getUid()) {
            //alias
            aliasName = ResourceStrings.getString(context, R.string.group_members_you);
        } else {
            if (TextUtils.isEmpty(aliasName)) {
                //add to unknown uids
                unknownUids.add(leaver);
                aliasName = ResourceStrings.getString(context, R.string.group_user_uid_seperator_begin) + leaver + ResourceStrings.getString(context, R.string.group_user_uid_seperator_end);
            }
        }

        String bodyString = ResourceStrings.getString(context, R.string.group_members_leave, aliasName);

        notice.setText(bodyString);

        // Status 17 requires both that the chat is not the current one and that the leaver is
        // someone else. Any other case gives 16.
        if (notice.chatId != messageManager.getCurrentUid() && leaver != userConfig.getUid()) {
            notice.status = 17;
        } else {
            notice.status = 16;
        }

        notice.setCanNotification(false);

        messageManager.saveNotice(notice);
        fetchUserInfosByUids(unknownUids);
    }

    /**
     * Reads the shared pendingUids directly, so it must run before onGroupKickResult clears them.
     * With none pending it saves nothing. The notice is attributed to the local user with status
     * 16.
     */
    private void saveKickedMembersNotice(long gid, long seq, long preTime, long sendTime, boolean isCanUseUpdateLastTs) {

        if (pendingUids == null || pendingUids.size() <= 0) {
            return;
        }

        YYNoticeMessage notice = new YYNoticeMessage();

        notice.uid = userConfig.getUid();
        notice.isCanUseUpdateLastTs = isCanUseUpdateLastTs;
        notice.time = sendTime;
        notice.direction = 1;

        // seq or pretime
        if (seq != 0) {
            notice.seq = seq;
        } else {
            notice.seq = preTime;
        }

        notice.chatId = gid;

        notice.status = 16;
        String bodyString = "";
        List<Integer> listUid = new ArrayList<>();
        listUid.addAll(pendingUids);
        // Names friends first, using their group alias or else their displayname. The uids left
        // over are then looked up as contacts.
        ArrayList<SimpleContactStruct> listSimpleContactStruct = ContactInfoUtils.getFriendsByUids(context, listUid);
        for (SimpleContactStruct contactStruct : listSimpleContactStruct) {
            // Integer.valueOf makes this remove by value. Passing a bare int would call remove(int
            // index) instead.
            listUid.remove(Integer.valueOf(contactStruct.uid));
            if (!TextUtils.isEmpty(bodyString)) {
                bodyString += ResourceStrings.getString(context, R.string.group_default_name_seperator);
            }

            String remarkName = getGroupAlias(gid ,contactStruct.uid);
            if(!TextUtils.isEmpty(remarkName)){
                bodyString += remarkName;
            }else {
                // no group alias, fall back to the contact's display name
                bodyString += contactStruct.displayname;
            }
        }
        // Leftover uids are named by contact remark, else by contact name. A uid with neither row
        // is left out of the text, and no profile fetch is made for it.
        for (Integer uid : listUid) {
            ContactInfoStruct info =   ContactInfoUtils.contactInfoByUid(context, uid);
            if (info != null && info.uid != 0) {
                if (!TextUtils.isEmpty(bodyString)) {
                    bodyString += ResourceStrings.getString(context, R.string.group_default_name_seperator);
                }

                if( !TextUtils.isEmpty(info.remark)){
                    bodyString += info.remark;
                }else {
                    bodyString += info.name;
                }

            }
        }

        // The joined names, possibly an empty string, are wrapped in the remove-members template.
        bodyString = ResourceStrings.getString(context, R.string.group_remove_members, bodyString);

        notice.setText(bodyString);

        notice.setCanNotification(false);

        messageManager.saveNotice(notice);
    }

    /**
     * Each name is resolved in the same order: group alias, then friend displayname, then a
     * bracketed uid with a profile fetch. This applies to both the acting admin and the kicked
     * user.
     */
    private void saveRemoveUserNotice(long gid, int uid, int kickedUid, long seq, long preTime, long sendTime, boolean isCanUseUpdateLastTs) {
        YYNoticeMessage notice = new YYNoticeMessage();

        notice.uid = uid;
        notice.isCanUseUpdateLastTs = isCanUseUpdateLastTs;
        notice.time = sendTime;
        notice.direction = 1;

        // seq or pre time
        if (seq != 0) {
            notice.seq = seq;
        } else {
            notice.seq = preTime;
        }

        notice.chatId = gid;
        notice.totalMsgs = 0;

        if (notice.chatId != messageManager.getCurrentUid() && uid != userConfig.getUid()) {
            notice.status = 17;
        } else {
            notice.status = 16;
        }

        String gRemarkName = getGroupAlias(gid, uid);
        String gKickedName = getGroupAlias(gid, kickedUid);
        SimpleContactStruct simpleContactStruct = ContactInfoUtils.getFriendByUid(context, uid);
        SimpleContactStruct simpleContactStruct2 = ContactInfoUtils.getFriendByUid(context, kickedUid);

        List<Integer> unknownUids = new ArrayList<>();
        if(TextUtils.isEmpty(gRemarkName)){
            if (simpleContactStruct == null) {
                unknownUids.add(uid);
                gRemarkName = ResourceStrings.getString(context, R.string.group_user_uid_seperator_begin) + uid + ResourceStrings.getString(context, R.string.group_user_uid_seperator_end);
            } else {
                gRemarkName = simpleContactStruct.displayname;
            }
        }
        if (TextUtils.isEmpty(gKickedName)) {
            if (simpleContactStruct2 == null) {
                unknownUids.add(kickedUid);
                gKickedName = ResourceStrings.getString(context, R.string.group_user_uid_seperator_begin) + kickedUid + ResourceStrings.getString(context, R.string.group_user_uid_seperator_end);
            } else {
                gKickedName = simpleContactStruct2.displayname;
            }
        }

        // When the local user is the one removed, the text names only the admin. Otherwise it
        // names the kicked user first and the admin second.
        if (kickedUid == userConfig.getUid()) {
            String bodyString = ResourceStrings.getString(context, R.string.group_remove_you, gRemarkName);
            notice.setText(bodyString);
        } else {
            String bodyString = ResourceStrings.getString(context, R.string.group_remove_someone, gKickedName, gRemarkName);
            notice.setText(bodyString);
        }

        notice.setCanNotification(false);
        messageManager.saveNotice(notice);
        fetchUserInfosByUids(unknownUids);
    }

    /**
     * Public so other join paths can save the same notice. The local user is shown as 'you'.
     * Another user is shown by group alias or, failing that, by placeholder plus a profile fetch.
     */
    public void saveJoinGroupNotice(long gid, int uid, long seq, long preTime, long sendTime, boolean isCanUseUpdateLastTs) {
        YYNoticeMessage notice = new YYNoticeMessage();
        notice.uid = uid;
        notice.isCanUseUpdateLastTs = isCanUseUpdateLastTs;
        notice.time = sendTime;
        notice.direction = 1;

        // seq or pre time
        if (seq != 0) {
            notice.seq = seq;
        } else {
            notice.seq = preTime;
        }

        notice.chatId = gid;

        if (notice.chatId != messageManager.getCurrentUid() && uid != userConfig.getUid()) {
            notice.status = 17;
        } else {
            notice.status = 16;
        }

        String bodyString = "";
        List<Integer> unknownUids = new ArrayList<>();
        if (uid == userConfig.getUid()) {
            String aliasName = ResourceStrings.getString(context, R.string.group_members_you);
            bodyString = ResourceStrings.getString(context, R.string.join_group_chat_notice_in, aliasName);
        } else {
            String aliasName = getGroupAlias(gid, uid);
            if (TextUtils.isEmpty(aliasName)) {
                aliasName = ResourceStrings.getString(context, R.string.group_user_uid_seperator_begin) + uid + ResourceStrings.getString(context, R.string.group_user_uid_seperator_end);
                unknownUids.add(uid);
            }
            bodyString = ResourceStrings.getString(context, R.string.join_group_chat_notice_in, aliasName);
        }

        BaseLogger.v("DEVTAG", "saveJoinGroupNotifyAsYYNoticeMessage() : notifyText = " + bodyString);

        notice.setText(bodyString);

        notice.setCanNotification(false);

        messageManager.saveNotice(notice);
        fetchUserInfosByUids(unknownUids);
    }

    /**
     * Builds an invite or join notice from a sync packet without any database lookup. Names are
     * only 'you' or bracketed uids, and the notice is returned unsaved with no notification
     * setting.
     */
    static public YYNoticeMessage buildInviteMessage(GroupInviteApplyPacket packet, AppConfig appConfig, Context context, MessageManager messageManager, boolean isSendSeq) {
        YYNoticeMessage notice = new YYNoticeMessage();
        notice.uid = packet.inviter;
        notice.direction = 1;
        notice.time = packet.sendTime;

        // seq or preTime
        if (packet.sendSeq != 0 && isSendSeq) {
            notice.seq = packet.sendSeq;
        } else {
            notice.seq = (int) packet.preTime;
        }

        notice.chatId = ChatUtils.packIds(packet.sid, packet.timestamp);

        if (notice.chatId != messageManager.getCurrentUid() && notice.uid != appConfig.getUid()) {
            notice.status = 17;
        } else {
            notice.status = 16;
        }

        // A single invitee equal to the inviter means the inviter joined alone, so the join
        // template is used instead of the invite template.
        if (packet.invites.size() == 1 && packet.invites.get(0).uid == packet.inviter) {
            String aliasName = "";
            if (notice.uid == appConfig.getUid()) {
                aliasName = ResourceStrings.getString(context, R.string.group_members_you);
                String bodyText = ResourceStrings.getString(context, R.string.join_group_chat_notice_in, aliasName);
                notice.setText(bodyText);
            } else {
                aliasName = ResourceStrings.getString(context, R.string.group_user_uid_seperator_begin) + notice.uid + ResourceStrings.getString(context, R.string.group_user_uid_seperator_end);
                String bodyText = ResourceStrings.getString(context, R.string.join_group_chat_notice_in, aliasName);
                notice.setText(bodyText);
            }
        } else {
            String inviterName = "";
            if (packet.inviter == appConfig.getUid()) {
                inviterName = ResourceStrings.getString(context, R.string.group_members_you);
            } else {
                inviterName = ResourceStrings.getString(context, R.string.group_user_uid_seperator_begin) + packet.inviter + ResourceStrings.getString(context, R.string.group_user_uid_seperator_end);
            }
            String otherNames = "";
            // Same naming rules as saveInvitedNotice, but every other invitee is shown as a
            // placeholder because no aliases are read here.
            for (int i = 0; i < packet.invites.size(); i++) {
                if (packet.invites.get(i).uid == appConfig.getUid() && packet.inviter != appConfig.getUid()) {
                    otherNames += ResourceStrings.getString(context, R.string.group_members_you);
                    break;
                }
            }
            for (int i = 0; i < packet.invites.size(); i++) {
                int uid = packet.invites.get(i).uid;
                if (uid == appConfig.getUid() || uid == packet.inviter) {
                    continue;
                }
                if (!TextUtils.isEmpty(otherNames)) {
                    otherNames += ResourceStrings.getString(context, R.string.group_default_name_seperator);
                }
                otherNames += ResourceStrings.getString(context, R.string.group_user_uid_seperator_begin) + uid + ResourceStrings.getString(context, R.string.group_user_uid_seperator_end);
            }
            notice.setText(inviterName + ResourceStrings.getString(context, R.string.group_you_invite_members, otherNames));
        }
        return notice;
    }

    /**
     * Returns null when the leaver is the local user or when the group is not stored locally. The
     * chat id packs the sid with the stored group timestamp, not a timestamp taken from the
     * packet.
     */
    static public YYNoticeMessage buildLeaveMessage(GroupSyncRes packet, AppConfig appConfig, Context context, MessageManager messageManager, boolean isSendSeq) {
        GroupInfo groupInfo = GroupDbUtils.loadGroup(context, packet.sid);

        if (packet.uid != appConfig.getUid() && groupInfo != null) {
            YYNoticeMessage notice = new YYNoticeMessage();
            notice.uid = packet.uid;
            notice.direction = 1;
            notice.time = packet.sendTime;

            if (packet.sendSeq != 0 && isSendSeq) {
                notice.seq = packet.sendSeq;
            } else {
                notice.seq = (int) packet.preTime;
            }

            notice.chatId = ChatUtils.packIds(packet.sid, groupInfo.timeStamp);

            if (notice.chatId != messageManager.getCurrentUid() && notice.uid != appConfig.getUid()) {
                notice.status = 17;
            } else {
                notice.status = 16;
            }

            String name = "";
            if (packet.uid == appConfig.getUid()) {
                name = ResourceStrings.getString(context, R.string.group_members_you);
            } else {
                name = ResourceStrings.getString(context, R.string.group_user_uid_seperator_begin) + packet.uid + ResourceStrings.getString(context, R.string.group_user_uid_seperator_end);
            }
            notice.setText(ResourceStrings.getString(context, R.string.group_members_leave, name));
            return notice;
        }
        return null;
    }

    /**
     * Builds a remove-user notice in which both the admin and the kicked user appear as
     * placeholders. The only exception is the admin, who becomes 'you' when that is the local
     * user.
     */
    static public YYNoticeMessage buildKickMessage(GroupInfoRes packet, AppConfig appConfig, Context context, MessageManager messageManager, boolean isSendSeq) {
        YYNoticeMessage notice = new YYNoticeMessage();

        notice.uid = packet.admin;
        notice.direction = 1;
        notice.time = packet.sendTime;

        if (packet.sendSeq != 0 && isSendSeq) {
            notice.seq = packet.sendSeq;
        } else {
            notice.seq = (int) packet.preTime;
        }

        notice.chatId = ChatUtils.packIds(packet.sid, packet.timestamp);

        if (notice.chatId != messageManager.getCurrentUid() && notice.uid != appConfig.getUid()) {
            notice.status = 17;
        } else {
            notice.status = 16;
        }

        String displayName = ResourceStrings.getString(context, R.string.group_user_uid_seperator_begin) + packet.admin + ResourceStrings.getString(context, R.string.group_user_uid_seperator_end);
        String gKickedName = ResourceStrings.getString(context, R.string.group_user_uid_seperator_begin) + packet.kickedUid + ResourceStrings.getString(context, R.string.group_user_uid_seperator_end);

        if (packet.admin == appConfig.getUid()) {
            displayName = ResourceStrings.getString(context, R.string.group_members_you);
        }

        if (packet.kickedUid == appConfig.getUid()) {
            String bodyString = ResourceStrings.getString(context, R.string.group_remove_you, displayName);
            notice.setText(bodyString);
        } else {
            String bodyString = ResourceStrings.getString(context, R.string.group_remove_someone, gKickedName, displayName);
            notice.setText(bodyString);
        }

        return notice;
    }

    static public YYNoticeMessage buildUpdateNameMessage(GroupNameUpdatePacket packet, AppConfig appConfig, Context context, MessageManager messageManager, boolean isSendSeq) {
        // Returns null unless the packet type is 1 and a new name is present.
        if (packet.type != 1 || packet.newName == null) {
            return null;
        }

        YYNoticeMessage notice = new YYNoticeMessage();
        notice.uid = packet.uid;
        notice.direction = 1;
        notice.time = packet.time;

        if (packet.sendSeq != 0 && isSendSeq) {
            notice.seq = packet.sendSeq;
        } else {
            notice.seq = (int) packet.preTime;
        }

        notice.chatId = ChatUtils.packIds(packet.sid, packet.timestamp);

        if (notice.chatId != messageManager.getCurrentUid() && notice.uid != appConfig.getUid()) {
            notice.status = 17;
        } else {
            notice.status = 16;
        }

        // A new name carrying the group-name prefix yields no notice at all. This check happens
        // after the seq and status have already been set.
        if (GroupDbUtils.hasGroupNamePrefix(packet.newName)) {
            return null;
        }

        String oldName = packet.oldName;

        // A prefixed old name is turned into its display form through GroupDbUtils before being
        // placed in the rename text.
        if (GroupDbUtils.hasGroupNamePrefix(packet.oldName)) {
            oldName = GroupDbUtils.getGroupDisplayName(context, packet.oldName);
        }

        String notifyText = ResourceStrings.getString(context, R.string.group_update_name, oldName, packet.newName);
        notice.setText(notifyText);

        return notice;
    }

    @Override
    public void onGroupMemberStateInfo(int stateCode, GroupMemberStateInfo info) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupMemberStateInfo(stateCode, info);
        }
    }

    @Override
    public void onGroupMediaServerChanged(int stateCode, long gid, int type, PYYMediaServerInfo serverInfo) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupMediaServerChanged(stateCode, gid, type, serverInfo);
        }
    }

    @Override
    public void onGroupMediaServerAssigned(int stateCode, long gid, int type, PYYMediaServerInfo serverInfo) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupMediaServerAssigned(stateCode, gid, type, serverInfo);
        }
    }

    @Override
    public void onGroupSynced(long gid) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupSynced(gid);
        }
    }

    /**
     * Callback for a profile request. It receives either the loaded contacts keyed by uid or a
     * failure signal.
     */
    interface UserInfoListener {
        void onUserInfoLoaded(HashMap<Integer, ContactInfoStruct> infoMaps);

        void onUserInfoFailed();
    }

    /**
     * Runs only when res is 0. It writes all entries to the group table and the chat list in one
     * batch each, and caches every group name by sid.
     */
    public void saveGroupInfos(int res, Vector<GroupEntry> infos) {
        if(res == 0){
            List<GroupInfo> groupInfos = new ArrayList<>();
            for (GroupEntry record : infos) {
                GroupInfo info = new GroupInfo();
                info.sid = record.sid;
                info.timeStamp = record.timestamp;
                // Only groupAttr 2 marks a group private. A null name is stored as an empty
                // string, and the role is derived from the member map using the local uid.
                info.isPrivate = record.groupAttr == 2;
                info.groupName = record.groupName == null ? "" : record.groupName;
                info.userInfoMap.putAll(record.members);
                info.updateRole(userConfig.getUid());
                groupInfos.add(info);
                NameCacheManagerProvider.getManager().putName(info.sid, info.groupName);
            }
            GroupDbUtils.updateGroups(context, groupInfos);
            ChatUtils.saveGroups(context, groupInfos);
        }
    }

    /**
     * Works only when stateCode is 0, and only on members already in the stored group. It changes
     * their flag bits and saves an admin-change notice. The event is forwarded either way.
     */
    @Override
    public void onGroupMemberIdsChanged(int stateCode, long gId, int type, int opType, int[] listSeqId, long sessionId) throws RemoteException{
        BaseLogger.i("lorlator-group", "[GroupDBHandler]onUpdateGroupFlagRes res=" + stateCode);

        if(stateCode == 0){
            final int sid = ChatUtils.getLowInt(gId);
            GroupInfo groupInfo = GroupDbUtils.loadGroup(context, sid);
            if (groupInfo != null && groupInfo.userInfoMap != null && !groupInfo.userInfoMap.isEmpty() && listSeqId != null && listSeqId.length > 0) {
                List<Integer> adminUids = new ArrayList<>();
                List<Integer> notAdminUids = new ArrayList<>();
                for (int seqid : listSeqId) {
                    GroupUserInfo info = groupInfo.userInfoMap.get(seqid);
                    if (info != null) {
                        // opType 0 sets the type bits and opType 1 clears them. For example, flag
                        // 65536 with type 131072 becomes 196608 on add and returns to 65536 on
                        // remove. Only type 131072 fills the admin lists used for the notice.
                        if (opType == 0) {//add
                            info.flag |= type;
                            if (type == 131072) {
                                adminUids.add(seqid);
                            }
                            GroupDbUtils.updateMemberInfo(context, sid, seqid, info);
                        } else if (opType == 1) { // remove
                            info.flag &= ~type;
                            if (type == 131072) {
                                notAdminUids.add(seqid);
                            }
                            GroupDbUtils.updateMemberInfo(context, sid, seqid, info);
                        }
                    }
                }
                // sessionId is passed as the notice seq, and the current time is used for both
                // timestamps. If sessionId is 0, the seq falls back to that time.
                long currentTime = System.currentTimeMillis();
                saveAdminChangeNotice(gId,adminUids, notAdminUids, sessionId, currentTime, currentTime, false);
            }
        }

        if(eventListener!=null){
            eventListener.onGroupMemberIdsChanged(stateCode, gId, type, opType, listSeqId, sessionId);
        }
    }

    /**
     * The name argument becomes the local user's remark in the stored group. The remark is cached
     * with putNameWithType and the member row is rewritten. Other members are untouched.
     */
    @Override
    public void onGroupAnnouncementChanged(int res, long gId, String name) throws RemoteException{
        BaseLogger.i("lorlator-group", "[GroupDBHandler]onUpdateGroupAliasRes res=" + res);
        if (res == 0) {
            final int sid = ChatUtils.getLowInt(gId);
            GroupInfo groupInfo = GroupDbUtils.loadGroup(context, sid);
            if (groupInfo != null && groupInfo.userInfoMap != null && !groupInfo.userInfoMap.isEmpty()) {
                int uid = userConfig.getUid();
                GroupUserInfo info = groupInfo.userInfoMap.get(uid);
                if (info != null) {
                    info.remark = name;
                    NameCacheManagerProvider.getManager().putNameWithType(sid, info.count, info.remark);
                    GroupDbUtils.updateMemberInfo(context, sid, uid, info);
                }
            }
        }

        if(eventListener!=null) {
            eventListener.onGroupAnnouncementChanged(res, gId, name);
        }
    }

    /**
     * On resCode 0, marks the group joined and adds the local user as a member under the account
     * id. The join notice is saved and the join broadcast is sent even when the group is not
     * stored.
     */
    @Override
    public void onGroupMemberTyping(int resCode, long gid) throws RemoteException {
        if(resCode == 0){
            final int sid = ChatUtils.getLowInt(gid);
            GroupInfo groupInfo = GroupDbUtils.loadGroup(context, sid);
            GroupDbUtils.markJoined(context, sid);
            if (groupInfo != null) {
                GroupUserInfo myInfo = new GroupUserInfo(String.valueOf(userConfig.getAccountId()), "", 65536);
                groupInfo.userInfoMap.put(userConfig.getUid(), myInfo);
                GroupDbUtils.saveMemberInfo(context, sid, userConfig.getUid(), myInfo);
                ChatUtils.saveGroup(context, groupInfo);
            }

            long currentTime = System.currentTimeMillis();
            // Seq 0 makes the current time the notice seq. This is the only path here that passes
            // true for isCanUseUpdateLastTs together with the current time.
            saveJoinGroupNotice(gid, userConfig.getUid(), 0, currentTime, currentTime, true);
            //send notify
            Intent notifyIntent = new Intent("com.yy.yymeet.action.NOTIFY_JOIN_GROUP_CHAT");
            notifyIntent.putExtra("sid", sid);
            context.sendBroadcast(notifyIntent);
        }

        if(eventListener!=null){
            eventListener.onGroupMemberTyping(resCode, gid);
        }
    }

    /***
     * Applies a pushed member update (flags and aliases) to the local group.
     * @param item
     */
    public void onGroupMembersUpdated(GroupMemberUpdatePacket item){
        // Ignores ids that are not composite. A group missing locally is created from the sid and
        // timestamp packed in the gid, so the update is still stored.
        if (ChatUtils.isCompositeId(item.gid)) {
            final int sid = ChatUtils.getLowInt(item.gid);
            int timestamp = ChatUtils.getHighInt(item.gid);
            GroupInfo groupInfo = GroupDbUtils.loadGroup(context, sid);

            if(groupInfo==null){
                groupInfo = new GroupInfo();
                groupInfo.sid = sid;
                groupInfo.timeStamp = timestamp;
            }

            List<Integer> adminUids = new ArrayList<>();
            List<Integer> notAdminUids = new ArrayList<>();
            for (Map.Entry<Integer, GroupMemberEntry> entry : item.members.entrySet()) {
                GroupUserInfo groupUserInfo = groupInfo.userInfoMap.get(entry.getKey());
                if(groupUserInfo!=null){
                    // Compares only the 0x20000 bit, which is 131072, between the stored flag and
                    // the pushed flag. For example, stored 65536 and pushed 196608 give 0 and
                    // 131072, so the uid is listed as a new admin.
                    int newValue = entry.getValue().flags & 0x20000;
                    int oldValue = groupUserInfo.flag & 0x20000;
                    if(oldValue != newValue){
                        if(newValue != 0){
                            adminUids.add(entry.getKey());
                        }else {
                            notAdminUids.add(entry.getKey());
                        }
                    }
                    groupUserInfo.flag = entry.getValue().flags;
                    groupUserInfo.remark = entry.getValue().name;
                }else {
                    groupUserInfo = new GroupUserInfo("", entry.getValue().name, entry.getValue().flags);
                    groupInfo.userInfoMap.put(entry.getKey(), groupUserInfo);
                }
                NameCacheManagerProvider.getManager().putNameWithType(sid,entry.getKey(),entry.getValue().name);
            }
            // The whole group is written back in one call. The admin notice uses item.seq as the
            // seq and item.seq1 as the preTime, and the refresh broadcast carries the gid.
            GroupDbUtils.updateGroups(context, java.util.Collections.singletonList(groupInfo));
            notifyAdminChange(item.gid, adminUids, notAdminUids, item.seq, item.seq1, item.time, true);
            Intent broadcastIntent = new Intent("com.yy.yymeet.action.CONTACT_LIST_NEED_REFRESH");
            broadcastIntent.putExtra("gid", item.gid);
            context.sendBroadcast(broadcastIntent);
        }
    }


    /**
     * Builds one notice with an add-admin section and a remove-admin section, separated by a
     * newline when both are present. It returns without saving when both lists are empty.
     */
    private void saveAdminChangeNotice(long gid, List<Integer> adminUids, List<Integer> notAdminUids, long seq, long preTime, long sendTime, boolean isCanUseUpdateLastTs) {
        if (adminUids.isEmpty() && notAdminUids.isEmpty())
            return;
        List<Integer> unknownUids = new ArrayList<>();
        // Every uid starts as unknown, and any uid with a group alias is removed. For example,
        // admins [5, 8] with an alias only for 5 leave [8] to fetch, and the text reads the add
        // header, the alias of 5, a separator, then the placeholder of 8.
        unknownUids.addAll(adminUids);
        unknownUids.addAll(notAdminUids);

        YYNoticeMessage notice = new YYNoticeMessage();
        notice.uid = userConfig.getUid();
        notice.isCanUseUpdateLastTs = isCanUseUpdateLastTs;
        notice.time = sendTime;
        notice.direction = 1;

        if (seq != 0) {
            notice.seq = seq;
        } else {
            notice.seq = preTime;
        }

        notice.chatId = gid;

        if (notice.chatId == messageManager.getCurrentUid())
            notice.status = 16;
        else
            notice.status = 17;

        String displayName = "";

        if (!adminUids.isEmpty()) {
            displayName += ResourceStrings.getString(context, R.string.group_add_admin);
            for (Iterator<Integer> iterator = adminUids.iterator();iterator.hasNext();) {
                Integer uid = iterator.next();
                String remarkName = getGroupAlias(gid,uid);
                boolean hasName = false;
                if(!TextUtils.isEmpty(remarkName)){
                    hasName = true;
                    displayName += remarkName;
                    unknownUids.remove(uid);
                }
                if (!hasName) {
                    displayName += ResourceStrings.getString(context, R.string.group_user_uid_seperator_begin) + uid + ResourceStrings.getString(context, R.string.group_user_uid_seperator_end);
                }
                if(iterator.hasNext()){
                    displayName += ResourceStrings.getString(context, R.string.group_default_name_seperator);
                }
            }
        }

        if (!notAdminUids.isEmpty()) {
            if(!TextUtils.isEmpty(displayName)){
                displayName += "\n";
            }
            displayName += ResourceStrings.getString(context, R.string.group_del_admin);
            for (Iterator<Integer> iterator = notAdminUids.iterator();iterator.hasNext();) {
                Integer uid = iterator.next();
                String remarkName = getGroupAlias(gid,uid);
                boolean hasName = false;
                if(!TextUtils.isEmpty(remarkName)){
                    hasName = true;
                    displayName += remarkName;
                    unknownUids.remove(uid);
                }
                if (!hasName) {
                    displayName += ResourceStrings.getString(context, R.string.group_user_uid_seperator_begin) + uid + ResourceStrings.getString(context, R.string.group_user_uid_seperator_end);
                }
                if(iterator.hasNext()){
                    displayName += ResourceStrings.getString(context, R.string.group_default_name_seperator);
                }
            }
        }
        notice.setText(displayName);
        notice.setCanNotification(false);
        messageManager.saveNotice(notice);
        fetchUserInfosByUids(unknownUids);
    }



    /**
     * Skips ids that are not composite, and skips when neither list has entries.
     */
    private void notifyAdminChange(long gid, List<Integer> addAdminUids, List<Integer> removeAdminUids, long seq, long preTime, long sendTime, boolean isCanUseUpdateLastTs) {
        if (!ChatUtils.isCompositeId(gid) || (addAdminUids.isEmpty() && removeAdminUids.isEmpty()))
            return;
        saveAdminChangeNotice(gid,addAdminUids, removeAdminUids, seq, preTime, sendTime, isCanUseUpdateLastTs);
    }

    /**
     * Despite the method name, this sets the time-update listener used after pushed invite, leave
     * and remove-user notices.
     */
    public void setMessageListener(TimeUpdateListener listener) {
        this.timeUpdateListener = listener;
    }

    @Override
    public void onGroupExtrasFullChanged(long gid, Map strmap, Map bmap, Map imap, long n, int a) throws RemoteException{
        if(eventListener!=null){
            eventListener.onGroupExtrasFullChanged(gid, strmap, bmap, imap, n, a);
        }
    }

    @Override
    public void onGroupByteStateChanged(long gid, byte typeId, int count) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupByteStateChanged(gid, typeId, count);
        }
    }

    @Override
    public void onGroupByteChanged(long gid, byte typeId) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupByteChanged(gid, typeId);
        }
    }

    @Override
    public void onGroupFlagsChanged(byte a, boolean b, byte c, boolean d, byte e, byte f) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupFlagsChanged(a, b, c, d, e, f);
        }
    }

    @Override
    public void onGroupByteMapChanged(long gid, byte typeId, Map data) throws RemoteException{
        if(eventListener!=null){
            eventListener.onGroupByteMapChanged(gid, typeId, data);
        }
    }

    @Override
    public void onGroupByteIdsChanged(long gid, byte typeId, int[] seqIdList) throws RemoteException{
        if(eventListener!=null){
            eventListener.onGroupByteIdsChanged(gid, typeId, seqIdList);
        }
    }

    @Override
    public void onGroupExtraChanged(long gid, byte type, Map data) throws RemoteException{
        if(eventListener!=null){
            eventListener.onGroupExtraChanged(gid, type, data);
        }
    }

    @Override
    public void onGroupByteCountsChanged(long gid, byte value, int anInt, int anInt1) throws RemoteException{
        if(eventListener!=null){
            eventListener.onGroupByteCountsChanged(gid,value,anInt,anInt1);
        }
    }

    @Override
    public void onGroupOptionChanged(long l, byte b) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupOptionChanged(l, b);
        }
    }
    @Override
    public void onGroupNoticeChanged(long l, byte b) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupNoticeChanged(l, b);
        }
    }

    @Override
    public void onGroupExtrasChanged(long l, Map map, Map map1, long l1, int i) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupExtrasChanged(l, map, map1, l1, i);
        }
    }

    @Override
    public void onGroupMapReceived(long l, Map map) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupMapReceived(l, map);
        }
    }

    @Override
    public void onGroupSettingChanged(long l, int i) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupSettingChanged(l, i);
        }
    }

    @Override
    public void onGroupStateChanged(long l, int i) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupStateChanged(l, i);
        }
    }

    @Override
    public void onGroupStringChanged(long l, int i, String s) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupStringChanged(l, i, s);
        }
    }

    @Override
    public void onGroupMediaChanged(long l, int i) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupMediaChanged(l, i);
        }
    }

    @Override
    public void onGroupMuted(long l, int i) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupMuted(l, i);
        }
    }

    @Override
    public void onGroupRoomsChanged(byte type, List<RoomInfo> roomInfos) throws RemoteException{
        if(eventListener!=null){
            eventListener.onGroupRoomsChanged(type, roomInfos);
        }
    }

    @Override
    public void onGroupLongChanged(long cookie, int typeId, long value) throws RemoteException{
        if(eventListener!=null){
            eventListener.onGroupLongChanged(cookie, typeId, value);
        }
    }

    @Override
    public void onGroupReleased(int i) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupReleased(i);
        }
    }

    @Override
    public void onGroupCountChanged(int i) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupCountChanged(i);
        }
    }

    @Override
    public void onGroupSnapshotChanged(int i, byte b, Map map, List list) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupSnapshotChanged(i, b, map, list);
        }
    }

    @Override
    public void onGroupTripleChanged(long l, int i, int i1, int i2) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupTripleChanged(l, i, i1, i2);
        }
    }

    @Override
    public void onGroupBatchUpdate(byte b, byte b1, List list) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupBatchUpdate(b, b1, list);
        }
    }

    @Override
    public void onGroupByteDetailChanged(long l, byte b, int i, int i1, int i2) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupByteDetailChanged(l, b, i, i1, i2);
        }
    }

    @Override
    public void onGroupPropsChanged(long l, Map map) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupPropsChanged(l, map);
        }
    }

    @Override
    public void onGroupBytesReceived(int i, byte[] bytes) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupBytesReceived(i,bytes);
        }
    }

    @Override
    public void onGroupSwitchChanged(int i,boolean e) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupSwitchChanged(i,e);
        }
    }

    @Override
    public void onGroupLevelChanged(int i,long cookie,int level) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupLevelChanged(i,cookie,level);
        }
    }

    @Override
    public void onGroupTransferred(long cookie,int newOwnerId) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupTransferred(cookie,newOwnerId);
        }
    }

    @Override
    public void onGroupMemberRemoved(int i,long cookie) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupMemberRemoved(i,cookie);
        }
    }

    /**
     * No storage changes are made here; the role change is only forwarded.
     */
    @Override
    public void onGroupRoleChanged(int i,long gid,int role) throws RemoteException {
        if(i==200){
            ChatUtils.getLowInt(gid);
        }

        if(eventListener!=null){
            eventListener.onGroupRoleChanged(i,gid,role);
        }
    }

    @Override
    public void onGroupMemberAdded(int i,long cookie,int newAdminId) throws RemoteException{
        if(eventListener!=null){
            eventListener.onGroupMemberAdded(i,cookie,newAdminId);
        }
    }

    /**
     * Saves nothing if a type-4 message with this seq, or with these times when seq is 0, already
     * exists. It is the only notice in this class saved with notifications allowed.
     */
    private void saveUpdateGroupNameNotice(long gid, int uid, String oldName, String newName, long seq, long preTime, long sendTime) {
        BaseLogger.i("lorlator-group", "saveUpdateGroupNameAsYYNoticeMessage gid:" + gid + ", oldName:"+oldName+", newName:"+newName+", uid:" + (uid & ~0) + ", myuid:" + (userConfig.getUid() & ~0));
        if (seq != 0) {
            if (MessageUtils.hasType4Seq(context, gid, uid, seq)) {
                BaseLogger.i("lorlator-group", "saveUpdateGroupNameAsYYNoticeMessage，but exist, return");
                return;
            }
        } else {
            if (MessageUtils.hasType4Message(context, gid, uid, preTime, sendTime)) {
                BaseLogger.i("lorlator-group", "saveUpdateGroupNameAsYYNoticeMessage，but exist, return");
                return;
            }
        }
        YYNoticeMessage notice = new YYNoticeMessage();
        notice.uid = uid;
        notice.time = sendTime;
        notice.direction = 1;

        if (seq != 0) {
            notice.seq = seq;
        } else {
            notice.seq = preTime;
        }

        notice.chatId = gid;

        if (notice.chatId != messageManager.getCurrentUid() && notice.uid != userConfig.getUid()) {
            notice.status = 17;
        } else {
            notice.status = 16;
        }

        // A new name with the group prefix produces no notice, even though the duplicate check has
        // already passed.
        if (GroupDbUtils.hasGroupNamePrefix(newName)) { // a new name carrying the prefix is not announced
            return;
        }

        String oldNameDisplay = oldName;
        if (GroupDbUtils.hasGroupNamePrefix(oldName)) {
            // 老群名称存在前缀，进行转化
            oldNameDisplay = GroupDbUtils.getGroupDisplayName(context, oldName);
        }

        String notifyText = ResourceStrings.getString(context, R.string.group_update_name, oldNameDisplay, newName);

        notice.setText(notifyText);

        notice.setCanNotification(true);

        messageManager.saveNotice(notice);
    }

    @Override
    public void onGroupFullSync(int i,long cookie,List list, List list1, List list2, Map map, boolean e,boolean f) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupFullSync(i,cookie,list, list1,list2, map,e,f);
        }
    }
    @Override
    public void onGroupMembersPageLoaded(int i,long cookie,int memberCount, List map) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupMembersPageLoaded(i,cookie,memberCount, map);
        }
    }
    @Override
    public void onGroupMemberListChanged(int i,long cookie,int memberCount, List map) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupMemberListChanged(i,cookie,memberCount, map);
        }
    }
    @Override
    public void onGroupListReceived(long count, List lists) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupListReceived(count, lists);
        }
    }
    /**
     * On success, stores id as the public id of the group whose sid is the low int of appId. The
     * result is forwarded either way.
     */
    @Override
    public void onGroupFlagTimed(boolean success, int groupId, int id, long appId) throws RemoteException {
        if(success){
            GroupDbUtils.updatePublicId(context,id, ChatUtils.getLowInt(appId));
        }
        if(eventListener!=null){
            eventListener.onGroupFlagTimed(success, groupId, id, appId);
        }
    }
    @Override
    public void onGroupToggleStrings(boolean success, int groupId, long appId, int timestamp, String strs, String ids, int permission) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupToggleStrings(success, groupId, appId, timestamp, strs, ids, permission);
        }
    }

    /**
     * Each map entry is read as a Short key and a Short value and written as one permission for
     * the sid from appId. Any other key or value type would fail the casts.
     */
    @Override
    public void onGroupToggleMap(boolean success, int groupId, long appId, Map adds) throws RemoteException{
        if(adds!=null&&success){
            for(Short str: (Set<Short>)adds.keySet()){
                GroupDbUtils.updatePermission(context, str.shortValue(),((Short)adds.get(str)).shortValue(), ChatUtils.getLowInt(appId));
            }
        }
        if(eventListener!=null){
            eventListener.onGroupToggleMap(success, groupId, appId, null);
        }
    }

    /**
     * On success, the timestamp, res, active count and creator are stored for the group whose sid
     * is the low int of appId.
     */
    @Override
    public void onGroupToggleDetail(boolean success, int groupId, long appId, int timeStamp, int res, int activeCount, int creatorId) throws RemoteException{
        if(success){
            GroupDbUtils.updatePermissions(context, ChatUtils.getLowInt(appId), timeStamp, res, activeCount, creatorId);
        }
        if(eventListener!=null){
            eventListener.onGroupToggleDetail(success, groupId, appId, timeStamp, res, activeCount, creatorId);
        }
    }
    @Override
    public void onGroupToggled(boolean success, int groupId, long appId) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupToggled(success, groupId, appId);
        }
    }

    /**
     * On success, the join request is stored with its count, ids, timestamp and names before
     * forwarding.
     */
    @Override
    public void onGroupToggleNamed(boolean success, int groupId, long appId, int seqId, int timestamp, String names,int aCount) throws RemoteException{
        if(success){
            GroupRequestUtils.saveGroupRequest(aCount, appId, seqId, timestamp, names, context);
        }
        if(eventListener!=null){
            eventListener.onGroupToggleNamed(success, groupId, appId, seqId, timestamp, names,aCount);
        }
    }

    /**
     * Stores join applications only when the list is non-empty. This event is never forwarded to
     * the listener.
     */
    @Override
    public void onJoinApplicationsChanged(boolean success, int type, List infos) throws RemoteException{
        if (infos != null && !infos.isEmpty()) {
            GroupRequestUtils.syncApplyRecords(infos, context);
        }
    }

    /**
     * Stores the request with all its options and does not forward the event.
     */
    @Override
    public void onGroupDetailChanged(int type, String uuid, int timeStamp, long gid, String nick, String head, int sex, int frink, String frCon,long myTimeStamp) throws RemoteException{
        GroupRequestUtils.saveRequestWithOption(type, uuid, timeStamp, gid, nick, head, sex, frink, frCon,myTimeStamp,context);
    }

    /**
     * Stores the request and raises a system notification for it. Neither step depends on the
     * listener, and the event is not forwarded.
     */
    @Override
    public void onGroupInfoChanged(int type, String uuid, int timeStamp, long gid, String nick, String head,long myTimeStamp) throws RemoteException{
        GroupRequestUtils.saveRequestWithOptionTime(type, uuid, timeStamp, gid, nick, head, myTimeStamp, context);
        NotificationHelper.notifyGroupRequest(context,type,uuid,timeStamp,gid,nick,head);
    }

    /**
     * On success, stores the intro text for the sid taken from groupId.
     */
    @Override
    public void onGroupToggleNamedLong(boolean suc,String intro,long groupId) throws RemoteException{
        if(suc){
            GroupDbUtils.updateIntro(context, ChatUtils.getLowInt(groupId), intro);
        }

        if(eventListener!=null){
            eventListener.onGroupToggleNamedLong(suc, intro, groupId);
        }
    }

    @Override
    public void onGroupVisibilityChanged(boolean success, int type, long cookie) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupVisibilityChanged(success, type, cookie);
        }
    }

    /**
     * On success, the group fields are stored for the sid taken from cookie before forwarding.
     */
    @Override
    public void onGroupToggleFull(boolean success, int type, long cookie, int a, String nick, String b, int c, int d, int e, int f) throws RemoteException {
        if(success){
            GroupDbUtils.updateGroupInfo(context,ChatUtils.getLowInt(cookie),a,nick,b,c,d,e,f);
        }
        if(eventListener!=null){
            eventListener.onGroupToggleFull(success, type, cookie, a, nick, b, c, d, e, f);
        }
    }

    @Override
    public void onGroupMemberProfileChanged(int stateCode, long cookie, int a,int role, String nick, Map im) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupMemberProfileChanged(stateCode, cookie, a,role, nick, im);
        }
    }
    @Override
    public void onGroupJoinResult(long cookie,int stateCode) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupJoinResult(cookie,stateCode);
        }
    }
    @Override
    public void onGroupMapChanged(long cookie,int index,Map map) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupMapChanged(cookie,index,map);
        }
    }
    @Override
    public void onGroupIntPairChanged(long cookie,int a,int b) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupIntPairChanged(cookie,a,b);
        }
    }

    @Override
    public void onGroupTextChanged(long cookie,String text) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupTextChanged(cookie,text);
        }
    }

    @Override
    public void onGroupIntValuesChanged(int a,int b) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupIntValuesChanged(a,b);
        }
    }

    @Override
    public void onGroupMapByteChanged(long cookie,int index,Map map,byte b) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupMapByteChanged(cookie,index,map,b);
        }
    }

    @Override
    public void onGroupCounterChanged(int a,int b,int c,int d,long e,long f) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupCounterChanged(a,b,c,d,e,f);
        }
    }

    @Override
    public void onGroupListChanged(int stateCode, List list) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupListChanged(stateCode,list);
        }
    }

    @Override
    public void onGroupIntByteChanged(long cookie,int index,int data,byte b) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupIntByteChanged(cookie,index,data,b);
        }
    }

    /**
     * Records the low int of the timestamp argument as a group id in RandomRoomPrefs before
     * forwarding, whether or not a listener is set.
     */
    @Override
    public void onGroupTimestampChanged(int seq, long gid, long timestamp) throws RemoteException{
        RandomRoomPrefs.addGroupId(context, ChatUtils.getLowInt(timestamp));
        if(eventListener!=null){
            eventListener.onGroupTimestampChanged(seq, gid, timestamp);
        }
    }

    @Override
    public void onGroupLongNameChanged(long cookie,int a,long timestamp,String s) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupLongNameChanged(cookie, a, timestamp,s);
        }
    }

    @Override
    public void onGroupPollResult(byte a,byte b,long cookie,int index,long id) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupPollResult(a,b,cookie,index,id);
        }
    }

    @Override
    public void onGroupFlagChanged(long cookie, int type, boolean s) throws RemoteException {
        if(eventListener!=null){
            eventListener.onGroupFlagChanged(cookie,type,s);
        }
    }

    // ---------------------------------------------------------------- forwarded to the app's listener
    // (The group-chat events are not here: the interface hands each to the handler above that its
    // names list, onGroupFlagTimed and the others, which stores and forwards what it should.)

    @Override
    public void onCancelSubscribeMicStatusRes(long roomId, byte resCode) throws RemoteException {
        // No local state changes for this or any of the chat-room callbacks that follow. Each
        // relays its arguments unchanged, and the event is lost when no listener is set.
        if (eventListener != null) {
            eventListener.onCancelSubscribeMicStatusRes(roomId, resCode);
        }
    }

    @Override
    public void onChatRoomInviteOnMic(long roomId, int inviterUid, short seatNum, int timestamp) throws RemoteException {
        if (eventListener != null) {
            eventListener.onChatRoomInviteOnMic(roomId, inviterUid, seatNum, timestamp);
        }
    }

    @Override
    public void onChatRoomKickUser(long roomId, byte resCode, int[] kickedUids) throws RemoteException {
        if (eventListener != null) {
            eventListener.onChatRoomKickUser(roomId, resCode, kickedUids);
        }
    }

    @Override
    public void onChatRoomMicStatus(long roomId, byte resCode, Map micUsers) throws RemoteException {
        if (eventListener != null) {
            eventListener.onChatRoomMicStatus(roomId, resCode, micUsers);
        }
    }

    @Override
    public void onChatRoomNewMsg(int senderUid, byte[] payload) throws RemoteException {
        // The payload array is passed on as received, with no parsing or copying here.
        if (eventListener != null) {
            eventListener.onChatRoomNewMsg(senderUid, payload);
        }
    }

    @Override
    public void onCreateChatRoom(long roomId, int resCode, int sid) throws RemoteException {
        if (eventListener != null) {
            eventListener.onCreateChatRoom(roomId, resCode, sid);
        }
    }

    @Override
    public void onGetChatRoomTopicRes(long roomId, int resCode, String topic) throws RemoteException {
        if (eventListener != null) {
            eventListener.onGetChatRoomTopicRes(roomId, resCode, topic);
        }
    }

    @Override
    public void onGroupReleased2(long roomId, int userCount) throws RemoteException {
        if (eventListener != null) {
            eventListener.onGroupReleased2(roomId, userCount);
        }
    }

    @Override
    public void onLoginChatRoom(int resCode, boolean ownerInRoom, byte roomType, boolean inGroup, byte singMode, byte extra) throws RemoteException {
        // The six login flags go to the listener in their received order.
        if (eventListener != null) {
            eventListener.onLoginChatRoom(resCode, ownerInRoom, roomType, inGroup, singMode, extra);
        }
    }

    @Override
    public void onLoginCustomerServiceRoomRes(long roomId, byte resCode, int owner, int sid, int userCount) throws RemoteException {
        if (eventListener != null) {
            eventListener.onLoginCustomerServiceRoomRes(roomId, resCode, owner, sid, userCount);
        }
    }

    @Override
    public void onLogoutChatRoom(long roomId, byte resCode) throws RemoteException {
        if (eventListener != null) {
            eventListener.onLogoutChatRoom(roomId, resCode);
        }
    }

    @Override
    public void onMediaStatusChanged(int status) throws RemoteException {
        if (eventListener != null) {
            eventListener.onMediaStatusChanged(status);
        }
    }

    @Override
    public void onRandomRoomDiceResult(long roomId, int round, Map results, byte status) throws RemoteException {
        // The results map passes through untyped, so the listener must know its key and value
        // types.
        if (eventListener != null) {
            eventListener.onRandomRoomDiceResult(roomId, round, results, status);
        }
    }

    @Override
    public void onRandomRoomGiftNotify(int fromUid, int toUid, int giftId, int giftCount, int giftValue, long gid) throws RemoteException {
        if (eventListener != null) {
            eventListener.onRandomRoomGiftNotify(fromUid, toUid, giftId, giftCount, giftValue, gid);
        }
    }

    @Override
    public void onRandomRoomGiftSummary(long gid, int fromUid, long packedUid, String giftInfo) throws RemoteException {
        if (eventListener != null) {
            eventListener.onRandomRoomGiftSummary(gid, fromUid, packedUid, giftInfo);
        }
    }

    @Override
    public void onRandomRoomNumNotify(long gid, int num) throws RemoteException {
        if (eventListener != null) {
            eventListener.onRandomRoomNumNotify(gid, num);
        }
    }

    @Override
    public void onRandomRoomOwnerChanged(long gid, int oldOwner, int newOwner) throws RemoteException {
        if (eventListener != null) {
            eventListener.onRandomRoomOwnerChanged(gid, oldOwner, newOwner);
        }
    }

    @Override
    public void onRandomRoomStateNotify(long gid, int uid, int type, int value) throws RemoteException {
        if (eventListener != null) {
            eventListener.onRandomRoomStateNotify(gid, uid, type, value);
        }
    }

    @Override
    public void onRandomRoomTopicChanged(long gid, String topic) throws RemoteException {
        if (eventListener != null) {
            eventListener.onRandomRoomTopicChanged(gid, topic);
        }
    }

    @Override
    public void onRoomInviteUserReq(long roomId, int fromUid, long timestamp) throws RemoteException {
        if (eventListener != null) {
            eventListener.onRoomInviteUserReq(roomId, fromUid, timestamp);
        }
    }

    @Override
    public void onServiceRoomOwnerInfoNotify(long roomId, Map ownerInfo) throws RemoteException {
        if (eventListener != null) {
            eventListener.onServiceRoomOwnerInfoNotify(roomId, ownerInfo);
        }
    }

    @Override
    public void onUpdateChatRoomTopicRes(long roomId, int resCode) throws RemoteException {
        if (eventListener != null) {
            eventListener.onUpdateChatRoomTopicRes(roomId, resCode);
        }
    }

    @Override
    public void onUserKickedNotify(long roomId, int uid) throws RemoteException {
        if (eventListener != null) {
            eventListener.onUserKickedNotify(roomId, uid);
        }
    }

    @Override
    public void onUserMicOperateRes(long roomId, byte resCode, short seatNum, short opType) throws RemoteException {
        if (eventListener != null) {
            eventListener.onUserMicOperateRes(roomId, resCode, seatNum, opType);
        }
    }

    @Override
    public void onMicStatusChanged(long roomId, Map added, Map changed, long transId, int flag) throws RemoteException {
        if (eventListener != null) {
            eventListener.onMicStatusChanged(roomId, added, changed, transId, flag);
        }
    }

    @Override
    public void onRoomListPushed(int version, byte flag, Map addedRooms, List removedRoomIds) throws RemoteException {
        // The added-rooms map and the removed-ids list are forwarded untouched; nothing here
        // records room membership.
        if (eventListener != null) {
            eventListener.onRoomListPushed(version, flag, addedRooms, removedRoomIds);
        }
    }

    @Override
    public void onJoinRandomRoomRes(int resCode, long gid, int topic, int owner, String groupName, Map extra) throws RemoteException {
        if (eventListener != null) {
            eventListener.onJoinRandomRoomRes(resCode, gid, topic, owner, groupName, extra);
        }
    }

    @Override
    public void onChatRoomAdminsUpdated(int resCode, long roomId, int iconId, List admins) throws RemoteException {
        if (eventListener != null) {
            eventListener.onChatRoomAdminsUpdated(resCode, roomId, iconId, admins);
        }
    }

    @Override
    public void onRoomUserTextChatForbidden(long gid, int uid, boolean forbidden) throws RemoteException {
        if (eventListener != null) {
            eventListener.onRoomUserTextChatForbidden(gid, uid, forbidden);
        }
    }

    @Override
    public void onSubscribeNumResult(byte resCode, long roomId, int currNum) throws RemoteException {
        if (eventListener != null) {
            eventListener.onSubscribeNumResult(resCode, roomId, currNum);
        }
    }

    @Override
    public void onGroupCodeReceived(int code, int subCode) throws RemoteException {
        if (eventListener != null) {
            eventListener.onGroupCodeReceived(code, subCode);
        }
    }

    @Override
    public void onGroupNameReceived(long gid, String name) throws RemoteException {
        // The name is forwarded but not cached or stored, unlike the rename handlers above.
        if (eventListener != null) {
            eventListener.onGroupNameReceived(gid, name);
        }
    }
}
