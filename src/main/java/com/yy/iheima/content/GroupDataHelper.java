package com.yy.iheima.content;

import android.content.Context;

import com.yy.sdk.module.group.GroupInfo;

/** What the group call screens show of a group chat, read from the group store by chat id. */
public final class GroupDataHelper {

    private GroupDataHelper() {
    }

    /** A group chat's id holds the group id in its low word. */
    public static int getGroupIdByChatId(long chatId) {
        // The high word is dropped; e.g. chat id 0x100000007 gives group 7.
        return ChatUtils.getLowInt(chatId);
    }

    /** The name the group was given, or "" when none. */
    public static String getGroupName(Context context, long chatId) {
        return GroupDbUtils.getGroupName(context, getGroupIdByChatId(chatId));
    }

    /** The name shown for the group (made of the members' names when it has none), or null. */
    public static String getGroupDisplayName(Context context, long chatId) {
        GroupInfo group = GroupDbUtils.loadGroup(context, getGroupIdByChatId(chatId));
        // Null when the group is not stored, unlike getGroupName, which gives "" for a group
        // without a name.
        return group == null ? null : group.groupName;
    }

    public static int getMemberCount(Context context, long chatId) {
        // Counts the member uids stored on the device.
        return GroupDbUtils.getMemberUids(context, getGroupIdByChatId(chatId)).size();
    }
}
