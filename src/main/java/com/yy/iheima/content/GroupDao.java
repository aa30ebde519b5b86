package com.yy.iheima.content;

import android.content.Context;

import com.yy.sdk.module.group.GroupMemberInfo;

/** The stored members of a group and how group names are told apart. */
public final class GroupDao {

    private GroupDao() {
    }

    /** The group's members with their roles, as stored; empty when the group is not stored. */
    public static GroupMemberInfo getGroupMemberInfo(Context context, int groupId) {
        // Built even when nothing is stored, so callers get an empty member list rather than null.
        return GroupMemberInfo.of(groupId, GroupDbUtils.loadGroup(context, groupId));
    }

    /** Whether the name is one the app made up (the members' names), not one the group was given. */
    public static boolean isDefaultGroupName(String name) {
        // A null name counts as given, not made up, so callers need no null check of their own.
        return name != null && GroupDbUtils.hasGroupNamePrefix(name);
    }
}
