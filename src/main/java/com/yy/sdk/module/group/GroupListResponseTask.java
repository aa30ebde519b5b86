/*
 * Runnable that applies one group-list response. It first saves every returned group through
 * mGroupDBHandler, then picks one of three outputs. When needsIds is set, the packed group ids go
 * to the request's callback. Otherwise, resultCode 3 yields a full UserGroupInfo array, while
 * resultCode 0 with at least one group turns the first group into a member-state update.
 */
package com.yy.sdk.module.group;

import android.os.RemoteException;

import com.yy.iheima.content.ChatUtils;
import com.yy.sdk.module.group.data.GroupMemberStateInfo;
import com.yy.sdk.module.group.data.UserGroupInfo;
import com.yy.sdk.protocol.groupchat.GetUserGroupByNameRes;
import com.yy.sdk.protocol.groupchat.GroupEntry;
import com.yy.sdk.util.BaseLogger;

import java.util.ArrayList;

class GroupListResponseTask implements Runnable {
    /**
     * Selects the id-only reply path, which is checked before resultCode and so overrides it.
     */
    final boolean needsIds;
    final GroupManager manager;
    final GroupManager.BatchUserGroupRequest callback;
    final short resultCode;
    final GetUserGroupByNameRes response;

    GroupListResponseTask(GroupManager manager, GetUserGroupByNameRes response, boolean needsIds, GroupManager.BatchUserGroupRequest callback, short resultCode) {
        this.manager = manager;
        this.response = response;
        this.needsIds = needsIds;
        this.callback = callback;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        // The save runs before any branch, so the groups are stored even when no one is notified,
        // for example with a nonzero code other than 3.
        this.manager.mGroupDBHandler.saveGroupInfos(0, this.response.groups);
        if (this.needsIds) {
            // Stays null when the response has no groups, so the callback then receives null
            // rather than an empty array.
            long[] groupIds = null;
            if (this.response.groups.size() > 0) {
                groupIds = new long[this.response.groups.size()];
                int index = 0;
                for (GroupEntry groupInfo : this.response.groups) {
                    // Each id is ChatUtils.packIds applied to the entry's sid and timestamp, in
                    // list order.
                    groupIds[index] = ChatUtils.packIds(groupInfo.sid, groupInfo.timestamp);
                    index++;
                }
            }
            this.callback.callback.onGroupNames(0, groupIds);
        } else if (this.resultCode != 0 || this.response.groups.size() <= 0) {
            int index2 = 0;
            // On this path codes other than 3, and code 0 with an empty list, produce no
            // notification.
            if (this.resultCode == 3) {
                UserGroupInfo[] groups = new UserGroupInfo[this.response.groups.size()];
                if (!(this.response.groups == null || this.response.groups.isEmpty())) {
                    for (GroupEntry groupInfo2 : this.response.groups) {
                        groups[index2] = new UserGroupInfo();
                        groups[index2].mGid = ChatUtils.packIds(groupInfo2.sid, groupInfo2.timestamp);
                        groups[index2].mSid = groupInfo2.sid;
                        groups[index2].mTimeStamp = groupInfo2.timestamp;
                        groups[index2].mGroupAttr = groupInfo2.groupAttr;
                        groups[index2].mGroupName = groupInfo2.groupName;
                        groups[index2].mMemberList = new ArrayList<>();
                        // Member ids are the keys of the entry's members map, added in that map's
                        // iteration order.
                        for (int num : groupInfo2.members.keySet()) {
                            groups[index2].mMemberList.add(num);
                        }
                        int index3 = index2 + 1;
                        // sid and timestamp are masked to print as unsigned 32-bit values, so -1
                        // logs as 4294967295.
                        BaseLogger.debug("lorlator-group", "[groupManager]group sid:" + (((long) groupInfo2.sid) & 4294967295L) + " , timestamp:" + (((long) groupInfo2.timestamp) & 4294967295L) + ", name:" + groupInfo2.groupName + ", groupAttr:" + ((int) groupInfo2.groupAttr));
                        index2 = index3;
                    }
                }
                try {
                    this.manager.mGroupDBHandler.onUserGroupsChanged(0, groups);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Code 0 with groups: only the first entry becomes a GroupMemberStateInfo with mFlag
            // 2, and any later entries were only saved above.
            int sid = this.response.groups.get(0).sid;
            int timestamp = this.response.groups.get(0).timestamp;
            GroupMemberStateInfo info = new GroupMemberStateInfo();
            info.mGid = ChatUtils.packIds(sid, timestamp);
            info.mSid = sid;
            info.mGroupName = this.response.groups.get(0).groupName;
            info.mFlag = 2;
            info.mMembers = new ArrayList<>();
            for (int num2 : this.response.groups.get(0).members.keySet()) {
                info.mMembers.add(num2);
            }
            try {
                this.manager.mGroupDBHandler.onGroupMemberStateInfo(0, info);
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
    }
}
