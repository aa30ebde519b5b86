/*
 * Delivers one pulled group list to the manager's callback dispatcher. Every run first announces
 * the raw groups, then picks one follow-up: a batch request gets the chat ids through its own
 * listener, query type 0 gets a member state for the first group only, and query type 3 gets one
 * UserGroupInfo per group. Any other type, or type 0 with no groups, ends after the first step.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.RemoteException;

import java.util.ArrayList;

import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.sdk.module.group.data.GroupMemberStateInfo;
import sg.bigo.drarimex.sdk.module.group.data.UserGroupInfo;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupBriefInfo;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupListRes;
import sg.bigo.drarimex.sdk.util.AppLog;

class GroupListDeliveryTask implements Runnable {
    final GroupListRes pullResp;
    final GroupManager.BatchNameRequest userData;
    final short queryType;
    final boolean isBatch;
    final GroupManager manager;

    GroupListDeliveryTask(GroupManager manager, GroupListRes resp, boolean isBatch,
            GroupManager.BatchNameRequest userData, short queryType) {
        this.manager = manager;
        this.pullResp = resp;
        this.isBatch = isBatch;
        this.userData = userData;
        this.queryType = queryType;
    }

    @Override
    public void run() {
        // Sent before any branch, so it fires for every query type, empty lists included.
        manager.callbackDispatcher.notifyPulledGroups(0, pullResp.groups);
        if (isBatch) {
            // Stays null for an empty list, so the batch listener gets null rather than an empty
            // array.
            long[] chatIds = null;
            if (pullResp.groups.size() > 0) {
                chatIds = new long[pullResp.groups.size()];
                int n = 0;
                for (GroupBriefInfo item : pullResp.groups) {
                    // Each chat id joins a group's sid and timestamp into one long, in the same
                    // order as the pulled list.
                    chatIds[n++] = ChatUtils.combineToLong(item.sid, item.timestamp);
                }
            }
            userData.listener.onResult(0, chatIds);
        } else if (queryType == 0 && pullResp.groups.size() > 0) {
            // Groups after the first are ignored for this query type.
            final int gid = pullResp.groups.get(0).sid;
            int timestamp = pullResp.groups.get(0).timestamp;
            GroupMemberStateInfo info = new GroupMemberStateInfo();
            info.mGid = ChatUtils.combineToLong(gid, timestamp);
            info.mSid = gid;
            info.mGroupName = pullResp.groups.get(0).groupName;
            info.mFlag = 2;
            info.mMembers = new ArrayList<>();
            // Only the member map's keys, the uids, are kept, in the map's iteration order.
            for (int uid : pullResp.groups.get(0).members.keySet()) {
                info.mMembers.add(uid);
            }
            try {
                manager.callbackDispatcher.onMemberStateInfo(0, info);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else if (queryType == 3) {
            // Sized from the list before the emptiness check, so an empty list yields a
            // zero-length array that is still delivered below.
            UserGroupInfo[] response = new UserGroupInfo[pullResp.groups.size()];
            int j = 0;
            final boolean debug = (pullResp.groups != null) && (!pullResp.groups.isEmpty());
            if (debug) {
                for (GroupBriefInfo item2 : pullResp.groups) {
                    response[j] = new UserGroupInfo();
                    response[j].mGid = ChatUtils.combineToLong(item2.sid, item2.timestamp);
                    response[j].mSid = item2.sid;
                    response[j].mTimeStamp = item2.timestamp;
                    response[j].mGroupAttr = item2.groupAttr;
                    response[j].mParentId = item2.parentId;
                    response[j].mGroupName = item2.groupName;
                    response[j].mMemberList = new ArrayList<>();
                    for (int uid : item2.members.keySet()) {
                        response[j].mMemberList.add(uid);
                    }
                    j++;
                    // Logs each group with sid and timestamp masked, so a negative int prints as
                    // its 32-bit unsigned value.
                    AppLog.i(
                            "lorlator-group-xhalo",
                            "[groupManager]group sid:" + (item2.sid & 0xffffffffL)
                                    + " , timestamp:" + (item2.timestamp & 0xffffffffL)
                                    + ", name:" + item2.groupName
                                    + ", groupAttr:" + item2.groupAttr);
                }
            }
            try {
                manager.callbackDispatcher.onUserGroupsEvent(0, response);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
