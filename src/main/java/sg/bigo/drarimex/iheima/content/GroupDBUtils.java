/*
 * Static helpers that read and write group chats through the content provider's group table,
 * member table and member-detail query, turning rows into GroupInfo and GroupUserRemark objects
 * and back into ContentValues with pinyin columns for searching. Server data is merged by
 * updateGroups, which loads every stored group with its members through loadAllGroups, keeps only
 * groups that are new or changed, and hands them to batchSaveGroups. batchSaveGroups deletes the
 * member rows of groups whose member set changed before bulk-inserting members and then group
 * rows. Group names starting with groupNamePrefix count as default names; updateGroupDefaultName
 * then stores a display name built from member contact names, which fromCursor shows in place of
 * the stored name.
 */
package sg.bigo.drarimex.iheima.content;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import sg.bigo.drarimex.R;
import sg.bigo.drarimex.ResourceStrings;
import sg.bigo.drarimex.content.GroupProvider;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.PinyinUtil;
import sg.bigo.drarimex.sdk.module.group.GroupInfo;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupUserRemark;
import sg.bigo.drarimex.sdk.util.DebugFlags;

/**
 * DB util methods for group chat
 */
public class GroupDBUtils {

    /**
     * One group's change markers as read by getTimestampInfos: the group sid, its stored timestamp
     * and the lasttextmsgts value; fields are public and set only by the constructor here.
     */
    public static class GroupTimestamp {
        public int sid;
        public int timestamp;
        public long lastTextMsgTs;

        public GroupTimestamp(int sid, int timestamp, long lastTextMsgTs) {
            this.sid = sid;
            this.timestamp = timestamp;
            this.lastTextMsgTs = lastTextMsgTs;
        }
    }

    /**
     * Held as a shared static; no method in this class calls lock or unlock on it.
     */
    private static Lock lock = new ReentrantLock();

    /**
     * A stored group name that starts with this prefix is treated as a default name by
     * isUnnamedGroupName, which switches updateGroupDefaultName to building a member-based display
     * name.
     */
    public static String groupNamePrefix = "[UG]";
    /**
     * Soft limit for the built default name: updateGroupDefaultName stops adding members once the
     * text reaches this many characters, so the last name added may push it past 30.
     */
    public static int maxDefaultNameLength = 30;
    /**
     * Computed once from the prefix at class load; with the prefix "[UG]" this is 4, and it is not
     * recomputed if groupNamePrefix is reassigned.
     */
    public static int groupNamePrefixLength = groupNamePrefix.length();

    /**
     * Reads one group row at the cursor's current position, so callers move the cursor first. When
     * default_display_name is non-empty it replaces the stored name in gi.name, which is why
     * updateGroups re-reads the raw name before comparing. The private column is inverted into
     * isPublic, so 0 gives a public group, and msg_top is true only for the value 1.
     */
    public static GroupInfo fromCursor(Cursor c) {
        GroupInfo gi = new GroupInfo();
        gi.sid = c.getInt(c.getColumnIndex("sid"));
        gi.timestamp = c.getInt(c.getColumnIndex("timestamp"));
        gi.name = c.getString(c.getColumnIndex("name"));
        gi.isPublic = c.getInt(c.getColumnIndex("private")) == 0;
        gi.lastTextMsgTs = c.getLong(c.getColumnIndex("lasttextmsgts"));
        gi.role = c.getInt(c.getColumnIndex("role"));
        gi.favoriteOrder = c.getInt(c.getColumnIndex("favorite_order"));
        gi.publicId = c.getInt(c.getColumnIndex("publicid"));
        gi.search = c.getInt(c.getColumnIndex("search"));
        gi.verify = c.getInt(c.getColumnIndex("verify"));
        gi.invite = c.getInt(c.getColumnIndex("invite"));
        gi.roomInvite = c.getInt(c.getColumnIndex("room_invite"));
        gi.intro = c.getString(c.getColumnIndex("intro"));
        gi.logoUrl = c.getString(c.getColumnIndex("logo_rul"));
        gi.bigLogoUrl = c.getString(c.getColumnIndex("big_logo_url"));
        gi.repute = c.getInt(c.getColumnIndex("repute"));

        gi.defaultDisplayName = c.getString(c.getColumnIndex("default_display_name"));
        // After this line gi.name may hold the built member list rather than the stored name;
        // updateGroups re-reads the name with getGroupName when defaultDisplayName is set, so the
        // display text is not written back as the real name.
        gi.name = TextUtils.isEmpty(gi.defaultDisplayName) ? gi.name : gi.defaultDisplayName;

        gi.msgTop = c.getInt(c.getColumnIndex("msg_top")) == 1;
        gi.groupAttr = c.getInt(c.getColumnIndex("group_attr"));
        gi.parentId = c.getLong(c.getColumnIndex("parent_id"));
        return gi;
    }

    /**
     * Fills gi.members from the member detail query, keyed by uid. Columns are read by name (see
     * readMember). Returns true for any
     * non-null group, even when it has no members, and false only for null.
     */
    public static boolean loadGroupUserRemarks(final Context context, final GroupInfo gi) {
        // loadGroup calls this with null when no row matched, and the false result then only tells
        // that nothing was loaded.
        if (gi != null) {
            Cursor c = context.getContentResolver().query(GroupProvider.GROUP_MEMBER_DETAIL_URI, null, null,
                    new String[] { String.valueOf(gi.sid) }, null);
            if (c != null && c.moveToFirst()) {
                do {
                    GroupUserRemark ugr = readMember(c);
                    // put replaces an earlier entry, so if the detail query returned two rows for
                    // one uid only the last one stays in gi.members.
                    gi.members.put(ugr.extraCount, ugr);
                } while (c.moveToNext());
            }

            if (c != null) {
                c.close();
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the group row with gi.members filled from the member-detail query, or null when the
     * context is null or no row has this sid; queryGroup is the same lookup without the member
     * query.
     */
    public static GroupInfo loadGroup(Context context, int groupId) {
        if (context == null) {
            return null;
        }
        String[] args = new String[] { String.valueOf(groupId) };
        Cursor cursor = context.getContentResolver().query(GroupProvider.GROUP_CONTENT_URI, null,
                "sid = ?", args, null);

        GroupInfo info = null;
        // sid identifies the group, so only the first row is read; any further rows are ignored.
        if (cursor != null && cursor.moveToFirst()) {
            info = GroupDBUtils.fromCursor(cursor);
        }

        if (cursor != null) {
            cursor.close();
        }

        loadGroupUserRemarks(context, info);

        return info;
    }

    /**
     * Same group-row lookup as loadGroup but leaves gi.members as the object created it, which
     * saves the member-detail query when only group columns are needed.
     */
    public static GroupInfo queryGroup(Context context, int groupId) {
        if (context == null) {
            return null;
        }

        String[] args = { String.valueOf(groupId) };
        Cursor cursor = context.getContentResolver().query(GroupProvider.GROUP_CONTENT_URI, null,
                "sid = ?", args, null);

        GroupInfo info = null;
        if (cursor != null && cursor.moveToFirst()) {
            info = GroupDBUtils.fromCursor(cursor);
        }

        if (cursor != null) {
            cursor.close();
        }

        return info;
    }

    /**
     * The check query takes the group id and uid as selection arguments; a user counts as a member
     * when it returns at least one row, and a null cursor gives false.
     */
    public static boolean isMember(Context context, int groupId, int uid) {
        Cursor cursor = context.getContentResolver().query(GroupProvider.GROUP_MEMBER_CHECK_URI, null, null,
                new String[] { String.valueOf(groupId), String.valueOf(uid) }, null);
        boolean isMember = false;
        if (cursor != null) {
            isMember = cursor.moveToFirst();
            cursor.close();
        }

        return isMember;
    }

    /**
     * Renames a group: writes the name with its pinyin and search-pinyin columns, sets or clears
     * the default display name columns, and only if at least one group row changed also renames
     * the chat entry whose id ChatUtils.combineToLong builds from groupId and favoriteOrder.
     */
    public static boolean updateName(final Context context, final int groupId, int favoriteOrder,
            final String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        String[] nameSplits = PinyinUtil.splitPinyin(context, name);
        String pinyin1 = PinyinUtil.getPinyin1(nameSplits);
        String pinyin2 = PinyinUtil.getPinyin2(nameSplits);
        String searchPinyin = PinyinUtil.getSearchPinyin(context, name);
        values.put("pinyin1", pinyin1);
        values.put("pinyin2", pinyin2);
        values.put("search_pinyin", searchPinyin);

        // With null member uids the helper loads the stored members of groupId itself; for a name
        // without the prefix it clears the default display columns and returns the name unchanged,
        // so the chat gets either the plain name or the built member list.
        String displayName = updateGroupDefaultName(context, values, name, groupId, null);

        final boolean ret = context.getContentResolver().update(GroupProvider.GROUP_CONTENT_URI, values,
                "sid=\"" + groupId + "\"", null) > 0;


        if (ret) {
            long chatId = ChatUtils.combineToLong(groupId, favoriteOrder);
            ChatUtils.updateChatName(context, chatId, displayName);
        }
        return ret;
    }

    /**
     * Marking a favourite gives the group one more than the largest favorite_order stored in any
     * group; clearing writes 0. Returns whether a row with this sid was updated.
     */
    public static boolean setFavorite(final Context context, final int groupId,
            final boolean favorite) {
        ContentValues values = new ContentValues();

        int order = favorite ? nextFavoriteOrder(context) : 0;
        values.put("favorite_order", order);

        final boolean ret = context.getContentResolver().update(GroupProvider.GROUP_CONTENT_URI, values,
                "sid=\"" + groupId + "\"", null) > 0;

        return ret;
    }

    /**
     * Scans favorite_order across every group row and returns the maximum plus one, so stored
     * orders 0, 2 and 5 give 6. With no rows, a null cursor or only zeros the result is 1, which
     * keeps favourites above the 0 used for non-favourites.
     */
    public static int nextFavoriteOrder(Context context) {
        String[] columns = new String[] { "favorite_order" };

        Cursor cursor = context.getContentResolver().query(GroupProvider.GROUP_CONTENT_URI, columns, null, null,
                null);

        int nextOrder = 0;
        if (cursor != null && cursor.moveToFirst()) {
            do {
                int order = cursor.getInt(cursor
                        .getColumnIndex("favorite_order"));
                nextOrder = Math.max(nextOrder, order);
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        return nextOrder + 1;
    }

    public static boolean updateLastTextMsgTs(Context context, int groupId, long lastTextMsgTs) {
        ContentValues values = new ContentValues();
        values.put("lasttextmsgts", lastTextMsgTs);
        return context.getContentResolver().update(GroupProvider.GROUP_CONTENT_URI, values,
                "sid=\"" + groupId + "\"", null) > 0;
    }

    /**
     * Returns the uid of each member row stored for the group in cursor order; the list is empty,
     * not null, when there are none or the query returns null.
     */
    public static ArrayList<Integer> getMemberUids(Context context, int groupId) {
        String[] columns = new String[] { "uid" };
        Cursor cursor = context.getContentResolver().query(GroupProvider.GROUP_MEMBER_CONTENT_URI, columns,
                "groupid=\"" + groupId + "\"", null, null);

        ArrayList<Integer> uidList = new ArrayList<Integer>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                int uid = cursor.getInt(cursor.getColumnIndex("uid"));
                uidList.add(uid);
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }
        return uidList;
    }

    /**
     * Reads the flags column of one member row; 0 is returned both when that value is stored and
     * when the group has no row for the uid.
     */
    public static int getMemberFlags(Context context, int groupId, int uid) {
        String[] columns = new String[] { "flags" };
        Cursor cursor = context.getContentResolver().query(GroupProvider.GROUP_MEMBER_CONTENT_URI, columns,
                "groupid=\"" + groupId + "\" and "
                        + "uid" + " = " + uid, null, null);
        int flags = 0;
        if (cursor != null && cursor.moveToFirst()) {
            flags = Integer.valueOf(cursor.getInt(cursor
                    .getColumnIndex("flags")));
        }

        if (cursor != null) {
            cursor.close();
        }
        return flags;
    }

    /**
     * Deletes the group row and then all of its member rows. The result is true only when both
     * deletes removed something, so a group stored without member rows returns false even though
     * its row was deleted.
     */
    public static boolean deleteGroup(final Context context, final int groupId) {
        int a = context.getContentResolver().delete(GroupProvider.GROUP_CONTENT_URI,
                "sid=\"" + groupId + "\"", null);

        int b = context.getContentResolver().delete(GroupProvider.GROUP_MEMBER_CONTENT_URI,
                "groupid=\"" + groupId + "\"", null);

        return a > 0 && b > 0;
    }

    /**
     * Returns the name column as stored, without the default-display substitution fromCursor
     * applies; an empty string is returned when no row has this sid.
     */
    public static String getGroupName(Context context, int gid) {
        Cursor cursor = context.getContentResolver().query(GroupProvider.GROUP_CONTENT_URI,
                new String[] { "name" },
                "sid=\"" + gid + "\"", null, null);

        String name = "";
        if (cursor != null && cursor.moveToFirst()) {
            name = cursor.getString(cursor.getColumnIndex("name"));
        }

        if (cursor != null) {
            cursor.close();
        }

        return name;
    }

    /**
     * One member row of the member detail query, read by column name: the group remark, public id
     * and flags of the member, then the user's names, pinyin and contact details.
     */
    private static GroupUserRemark readMember(Cursor c) {
        // Whitespace-only remarks become empty after trim and are stored as null below, so callers
        // test a single null instead of blank strings.
        String remark = c.getString(c.getColumnIndexOrThrow("group_remark"));
        if (remark != null) {
            remark = remark.trim();
        }
        GroupUserRemark ugr = new GroupUserRemark();
        ugr.remark = TextUtils.isEmpty(remark) ? null : remark;
        ugr.huanjuId = c.getString(c.getColumnIndexOrThrow("huanju_id"));
        ugr.flag = c.getInt(c.getColumnIndexOrThrow("flags"));
        // The member uid is kept in extraCount, and both loadGroupUserRemarks and getMembers use
        // it as the map key.
        ugr.extraCount = c.getInt(c.getColumnIndexOrThrow("uid"));
        ugr.extraText1 = c.getString(c.getColumnIndexOrThrow("userremark"));
        ugr.extraText2 = c.getString(c.getColumnIndexOrThrow("user_remark_pinyin"));
        ugr.extraText3 = c.getString(c.getColumnIndexOrThrow("contactname"));
        ugr.extraText4 = c.getString(c.getColumnIndexOrThrow("contact_pinyin"));
        ugr.extraText5 = c.getString(c.getColumnIndexOrThrow("head_icon_url"));
        ugr.extraText6 = c.getString(c.getColumnIndexOrThrow("gender"));
        ugr.extraText7 = c.getString(c.getColumnIndexOrThrow("phone"));
        ugr.extraText8 = c.getString(c.getColumnIndexOrThrow("user_pinyin"));
        ugr.extraText9 = c.getString(c.getColumnIndexOrThrow("username"));
        ugr.extraText10 = c.getString(c.getColumnIndexOrThrow("pinyin"));
        ugr.extraFlag1 = c.getInt(c.getColumnIndexOrThrow("blocked")) == 1;
        // Only whether the user row exists is kept, not its id.
        ugr.extraFlag2 = !TextUtils.isEmpty(c.getString(c.getColumnIndexOrThrow("exist")));
        ugr.extraId = c.getLong(c.getColumnIndexOrThrow("contact_id"));
        return ugr;
    }

    /**
     * get all members in one group, returns a map from member uid to user remark
     */
    public static HashMap<Integer, GroupUserRemark> getMembers(Context context, int gid) {
        // Unlike loadGroupUserRemarks, this variant closes the cursor in finally.
        Cursor c = null;
        // A fresh map is returned on every call, and it stays empty when the query is null or has
        // no rows.
        HashMap<Integer, GroupUserRemark> members = new HashMap<Integer, GroupUserRemark>();
        try {
            c = context.getContentResolver().query(GroupProvider.GROUP_MEMBER_DETAIL_URI, null, null,
                    new String[] { String.valueOf(gid) }, null);
            if (c != null && c.moveToFirst()) {
                do {
                    GroupUserRemark userRemark = readMember(c);
                    members.put(userRemark.extraCount, userRemark);
                } while (c.moveToNext());
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return members;
    }

    /**
     * Overwrites the remark, huanju_id and flags of one existing member row and recomputes the
     * remark pinyin columns from remark.remark; returns false when no row matches the group and
     * uid, and nothing is inserted in that case.
     */
    public static boolean updateMemberRemark(Context context, int gid, int uid,
            GroupUserRemark remark) {
        ContentValues values = new ContentValues();

        values.put("remark", remark.remark);
        values.put("huanju_id", remark.huanjuId);
        values.put("flags", remark.flag);
        String[] nameSplits = PinyinUtil.splitPinyin(context, remark.remark);
        String pinyin1 = PinyinUtil.getPinyin1(nameSplits);
        String pinyin2 = PinyinUtil.getPinyin2(nameSplits);
        String searchPinyin = PinyinUtil.getSearchPinyin(context, remark.remark);
        values.put("remark_pinyin1", pinyin1);
        values.put("remark_pinyin2", pinyin2);
        values.put("search_remark_pinyin", searchPinyin);
        return context.getContentResolver().update(GroupProvider.GROUP_MEMBER_CONTENT_URI, values,
                "groupid=\"" + gid + "\" AND "
                        + "uid=\"" + uid + "\"", null) > 0;
    }

    /**
     * Adds a member row with the same columns updateMemberRemark writes plus uid and groupid; the
     * insert result is not checked or returned.
     */
    public static void insertMemberRemark(Context context, int gid, int uid, GroupUserRemark remark) {
        ContentValues values = new ContentValues();

        values.put("uid", uid);
        values.put("groupid", gid);
        values.put("remark", remark.remark);
        values.put("huanju_id", remark.huanjuId);
        values.put("flags", remark.flag);
        String[] nameSplits = PinyinUtil.splitPinyin(context, remark.remark);
        String pinyin1 = PinyinUtil.getPinyin1(nameSplits);
        String pinyin2 = PinyinUtil.getPinyin2(nameSplits);
        String searchPinyin = PinyinUtil.getSearchPinyin(context, remark.remark);
        values.put("remark_pinyin1", pinyin1);
        values.put("remark_pinyin2", pinyin2);
        values.put("search_remark_pinyin", searchPinyin);
        context.getContentResolver().insert(GroupProvider.GROUP_MEMBER_CONTENT_URI, values);
    }

    public static boolean deleteMember(Context context, int gid, int uid) {
        return context.getContentResolver().delete(GroupProvider.GROUP_MEMBER_CONTENT_URI,
                "groupid=\"" + gid + "\" AND "
                        + "uid=\"" + uid + "\"", null) > 0;
    }

    /**
     * Deletes every member row of one group; returns true only when at least one row was removed.
     */
    public static boolean removeGroupMembers(Context context, int sid) {
        return context.getContentResolver().delete(GroupProvider.GROUP_MEMBER_CONTENT_URI,
                "groupid = " + sid, null) > 0;
    }

    /**
     * Deletes the member rows of several groups in one statement; a null or empty list returns
     * false without touching the provider, and a single id goes through removeGroupMembers.
     */
    public static boolean removeMembers(Context context, List<Integer> sids) {
        if (context == null || sids == null || sids.isEmpty()) {
            return false;
        }

        if (sids.size() == 1) {
            return removeGroupMembers(context, sids.get(0));
        }

        // Builds a comma list of the ids, so [3, 7, 9] becomes groupid IN ( 3,7,9 ); the ids are
        // ints, so only digits and minus signs reach the SQL text.
        StringBuilder sb = new StringBuilder();
        for (int sid : sids) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(sid);
        }

        if (sb.length() > 0) {
            return context.getContentResolver().delete(GroupProvider.GROUP_MEMBER_CONTENT_URI, "groupid IN ( " + sb.toString() + " )", null) > 0;
        } else {
            return false;
        }
    }

    /**
     * True when the name starts with groupNamePrefix, e.g. "[UG]abc"; null and empty names return
     * false.
     */
    public static boolean isUnnamedGroupName(final String groupName) {
        if (TextUtils.isEmpty(groupName)) {
            return false;
        }
        return groupName.startsWith(groupNamePrefix);
    }

    /**
     * Drops as many leading characters as the prefix has whenever the name is at least that long,
     * without checking that those characters are the prefix; "[UG]abc" gives "abc", and a shorter
     * name such as "ab" is returned unchanged.
     */
    public static String stripNamePrefix(final String name) {
        if (name.length() >= groupNamePrefix.length()) {
            return name.substring(groupNamePrefix.length());
        }
        return name;
    }

    /**
     * Removes the prefix-length head of a default name and falls back to the unnamed-group
     * resource string when nothing is left, so "[UG]" alone shows that string and "[UG]Team" shows
     * "Team". The name must be at least prefix-length long, since substring is called without a
     * length check.
     */
    public static String getDisplayName(Context context, String groupName) {
        String defaultName = groupName.substring(groupNamePrefix.length());
        if (defaultName == null || defaultName.isEmpty()) {
            defaultName = ResourceStrings
                    .getString(context, R.string.xhalo_group_chat_unname);
        }

        return defaultName;

    }

    /**
     * Reads the stored timestamp of one group; -1 means no row has this sid, which stays apart
     * from any timestamp value the row holds.
     */
    public static int getTimestamp(final Context context, final int groupId) {
        Cursor cursor = context.getContentResolver().query(GroupProvider.GROUP_CONTENT_URI,
                new String[] { "timestamp" },
                "sid=\"" + groupId + "\"", null, null);

        int timestamp = -1;
        if (cursor != null && cursor.moveToFirst()) {
            timestamp = cursor.getInt(cursor
                    .getColumnIndex("timestamp"));
        }

        if (cursor != null) {
            cursor.close();
        }

        return timestamp;
    }

    /**
     * Maps every stored group sid to its timestamp. The cursor starts before the first row, so the
     * moveToNext loop visits each row once; column indexes are looked up once before the loop.
     */
    public static HashMap<Integer, Integer> getTimestamps(final Context context) {
        Cursor cursor = context.getContentResolver().query(GroupProvider.GROUP_CONTENT_URI, new String[] {
                "sid", "timestamp", }, null, null,
                null);

        int gid, timestamp;
        HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
        if (cursor != null) {
            final int groupNameIndex = cursor.getColumnIndex("sid");
            final int groupTimestampIndex = cursor
                    .getColumnIndex("timestamp");

            while (cursor.moveToNext()) {
                gid = cursor.getInt(groupNameIndex);
                timestamp = cursor.getInt(groupTimestampIndex);
                map.put(gid, timestamp);
            }

            cursor.close();
        }

        return map;
    }

    /**
     * Same full-table pass as getTimestamps, keeping lasttextmsgts as well and returning
     * GroupTimestamp objects in cursor order instead of a map keyed by sid.
     */
    public static List<GroupTimestamp> getTimestampInfos(Context context) {
        Cursor c = context.getContentResolver().query(GroupProvider.GROUP_CONTENT_URI,
                new String[] { "sid",
                        "timestamp", "lasttextmsgts" }, null, null, null);

        int gid, timestamp;
        long lastTextMsgTs;
        List<GroupTimestamp> groupTimestampList = new ArrayList<GroupTimestamp>();
        if (c != null) {
            final int groupNameIndex = c.getColumnIndex("sid");
            final int groupTimestampIndex = c
                    .getColumnIndex("timestamp");
            final int groupLastTextMsgTsIndex = c
                    .getColumnIndex("lasttextmsgts");

            while (c.moveToNext()) {
                gid = c.getInt(groupNameIndex);
                timestamp = c.getInt(groupTimestampIndex);
                lastTextMsgTs = c.getLong(groupLastTextMsgTsIndex);
                groupTimestampList.add(new GroupTimestamp(gid, timestamp, lastTextMsgTs));
            }

            c.close();
        }
        return groupTimestampList;
    }

    /**
     * Returns 0 when no row has this sid, the same value a stored zero gives.
     */
    public static long getLastTextMsgTs(final Context context, final int groupId) {
        Cursor cursor = context.getContentResolver().query(GroupProvider.GROUP_CONTENT_URI,
                new String[] { "lasttextmsgts" },
                "sid=\"" + groupId + "\"", null, null);

        long lastTextMsgTs = 0;
        if (cursor != null && cursor.moveToFirst()) {
            lastTextMsgTs = cursor.getLong(cursor.getColumnIndex("lasttextmsgts"));
        }

        if (cursor != null) {
            cursor.close();
        }
        return lastTextMsgTs;
    }

    /**
     * Stores one group through the same merge as a server list, so an unchanged group is not
     * rewritten and a new one is inserted.
     */
    public static void saveGroup(Context context, GroupInfo gi) {
        ArrayList<GroupInfo> list = new ArrayList<GroupInfo>();
        list.add(gi);
        updateGroups(context, list);
    }

    /**
     * Merges server groups into the stored ones and returns the batchSaveGroups result; a null or
     * empty list returns true with nothing written. For a stored group only timestamp, isPublic,
     * role, a non-default name and the member map are taken from the new object; the other fields
     * keep their stored values. Groups whose member map changed are collected so batchSaveGroups
     * can delete their old member rows first.
     */
    public static boolean updateGroups(Context context, Collection<GroupInfo> newList) {
        if (newList == null || newList.isEmpty()) {
            return true;
        }

        // One full load of every group with its members is used for all comparisons, so the loop
        // below does no per-group query except getGroupName.
        final HashMap<Integer, GroupInfo> oldMap = GroupDBUtils.loadAllGroups(context);

        ArrayList<GroupInfo> list = new ArrayList<GroupInfo>();

        ArrayList<Integer> changedGroupIds = new ArrayList<Integer>();

        for (GroupInfo newGi : newList) {
            GroupInfo oldGi = oldMap.get(newGi.sid);

            boolean isChanged = false;

            boolean isNeedNotification = false;

            if (oldGi != null) {

                if (!TextUtils.isEmpty(oldGi.defaultDisplayName)) {
                    // fromCursor put the built display name into oldGi.name, so the stored raw
                    // name is read back here; otherwise the name comparison below and the later
                    // write would use the display text.
                    oldGi.name = getGroupName(context, oldGi.sid);
                }

                if (oldGi.timestamp != newGi.timestamp) {
                    oldGi.timestamp = newGi.timestamp;
                    isChanged = true;
                }

                if (oldGi.isPublic != newGi.isPublic) {
                    oldGi.isPublic = newGi.isPublic;
                    isChanged = true;
                }

                if (oldGi.role != newGi.role) {
                    oldGi.role = newGi.role;
                    isChanged = true;
                }

                // A default-prefixed name from the server never replaces the stored name; only a
                // real name that differs is taken, e.g. stored "Team" stays when the server sends
                // "[UG]".
                if (!isUnnamedGroupName(newGi.name)
                        && !TextUtils.equals(oldGi.name, newGi.name)) {
                    oldGi.name = newGi.name;
                    isChanged = true;
                }

                // Member maps of equal size are compared entry by entry with isSameAs; the first
                // missing uid or differing remark replaces the whole map. Maps of different size
                // are replaced without comparing entries.
                if (oldGi.members.size() == newGi.members.size()) {
                    for (Entry<Integer, GroupUserRemark> uralEntry : newGi.members.entrySet()) {
                        GroupUserRemark remark = oldGi.members.get(uralEntry.getKey());
                        if (remark == null || !remark.isSameAs(uralEntry.getValue())) {
                            oldGi.members.clear();
                            oldGi.members.putAll(newGi.members);
                            changedGroupIds.add(oldGi.sid);
                            isChanged = true;
                            isNeedNotification = true;
                            break;
                        }
                    }
                } else {
                    oldGi.members.clear();
                    oldGi.members.putAll(newGi.members);
                    changedGroupIds.add(oldGi.sid);
                    isChanged = true;
                    isNeedNotification = true;
                }

                if (DebugFlags.debugEnabled) {
                    Log.i("GroupDBUtils", "[updateGroupStructs]"
                            + "update group " + oldGi.toString());
                }

                // An existing group with no differing field is left out of the batch, so its row
                // and members are not rewritten.
                if (isChanged) {
                    list.add(oldGi);
                }

            } else {
                if (DebugFlags.debugEnabled) {
                    Log.i("GroupDBUtils", "[updateGroupStructs]"
                            + "add group " + newGi.toString());
                }
                // A group not yet stored is always written, with every field taken from the server
                // object.
                list.add(newGi);
            }

            // Set only for existing groups whose members changed, so oldGi is non-null here; the
            // broadcast carries the group sid.
            if (isNeedNotification) {
                Intent intent = new Intent(
                        "sg.bigo.xhalo.weihui.action.NOTIFY_CHANGED_USER_FROM_GROUP_CHAT");
                intent.putExtra("sid", oldGi.sid);
                context.sendBroadcast(intent);
            }
        }

        return batchSaveGroups(context, list, changedGroupIds);
    }

    /**
     * Writes groups and their members with bulk inserts and returns true only when the group bulk
     * insert reports one row per group. A null or empty collection returns true and does nothing,
     * including the member delete.
     */
    public static boolean batchSaveGroups(Context context, Collection<GroupInfo> groupInfoList,
            List<Integer> changedGroupIds) {
        if (groupInfoList == null || groupInfoList.isEmpty()) {
            return true;
        }

        // Runs before the inserts so the member rows of changed groups are replaced rather than
        // merged; removeMembers does nothing for a null or empty list.
        removeMembers(context, changedGroupIds);

        int groupCount = groupInfoList.size();
        ContentValues[] groupContentValuesArr = new ContentValues[groupCount];
        GroupInfo groupInfo;
        List<Integer> memberUids;

        int index = 0;
        for (Iterator<GroupInfo> iterator = groupInfoList.iterator(); iterator.hasNext();) {
            // A new list per group collects that group's member uids for the default display name
            // built further down.
            memberUids = new ArrayList<Integer>();
            groupInfo = iterator.next();
            if (groupInfo.members != null && !groupInfo.members.isEmpty()) {
                ContentValues[] contentValuesArr = new ContentValues[groupInfo.members.size()];

                int memberIndex = 0;
                for (Entry<Integer, GroupUserRemark> entry : groupInfo.members.entrySet()) {
                    ContentValues userRemarkValues = new ContentValues();
                    memberUids.add(entry.getKey());
                    userRemarkValues.put("uid",
                            entry.getKey().intValue());
                    userRemarkValues.put("groupid",
                            groupInfo.sid);
                    userRemarkValues.put("remark",
                            entry.getValue().remark);
                    String[] nameSplits = PinyinUtil.splitPinyin(context, entry
                            .getValue().remark);
                    String pinyin1 = PinyinUtil.getPinyin1(nameSplits);
                    String pinyin2 = PinyinUtil.getPinyin2(nameSplits);
                    String searchPinyin = PinyinUtil.getSearchPinyin(context, entry
                            .getValue().remark);
                    userRemarkValues.put("remark_pinyin1", pinyin1);
                    userRemarkValues.put("remark_pinyin2", pinyin2);
                    userRemarkValues.put("search_remark_pinyin", searchPinyin);
                    userRemarkValues.put("huanju_id",
                            entry.getValue().huanjuId);
                    userRemarkValues.put("flags",
                            entry.getValue().flag);
                    // This key is passed to the provider with the member values; it is set to
                    // false for groups in changedGroupIds, whose member rows were deleted just
                    // above, and stays true for the rest.
                    userRemarkValues.put("__sql_insert_or_replace__", true);
                    if (changedGroupIds != null && changedGroupIds.contains(groupInfo.sid)) {
                        userRemarkValues.put("__sql_insert_or_replace__", false);
                    }
                    contentValuesArr[memberIndex++] = userRemarkValues;

                }

                // A failed member insert is only logged, so the group row below is still written
                // and the result depends on the group insert alone.
                try {
                    context.getContentResolver().bulkInsert(GroupProvider.GROUP_MEMBER_CONTENT_URI, contentValuesArr);
                } catch (Exception e) {
                    LevelLogUtil.error("xhalo-database", "group/user bulkInsert fail", e);
                }
            }

            ContentValues groupInfoValues = new ContentValues();
            groupInfoValues.put("sid", groupInfo.sid);
            groupInfoValues.put("timestamp", groupInfo.timestamp);
            groupInfoValues.put("name", groupInfo.name);
            String[] nameSplits = PinyinUtil.splitPinyin(context, groupInfo.name);
            String pinyin1 = PinyinUtil.getPinyin1(nameSplits);
            String pinyin2 = PinyinUtil.getPinyin2(nameSplits);
            String searchPinyin = PinyinUtil.getSearchPinyin(context, groupInfo.name);
            groupInfoValues.put("pinyin1", pinyin1);
            groupInfoValues.put("pinyin2", pinyin2);
            groupInfoValues.put("search_pinyin", searchPinyin);
            // The group sid is passed as 0 here, so the display name relies on memberUids; for a
            // non-default name this only clears the default display columns.
            updateGroupDefaultName(context, groupInfoValues, groupInfo.name, 0, memberUids);
            // Inverse of fromCursor, so isPublic true is stored as private 0.
            groupInfoValues.put("private", groupInfo.isPublic ? 0 : 1);
            groupInfoValues.put("lasttextmsgts", groupInfo.lastTextMsgTs);
            groupInfoValues.put("role", groupInfo.role);
            groupInfoValues.put("favorite_order", groupInfo.favoriteOrder);
            groupInfoValues.put("publicid", groupInfo.publicId);
            groupInfoValues.put("search", groupInfo.search);
            groupInfoValues.put("verify", groupInfo.verify);
            groupInfoValues.put("invite", groupInfo.invite);
            groupInfoValues.put("room_invite", groupInfo.roomInvite);
            groupInfoValues.put("intro", groupInfo.intro);
            groupInfoValues.put("logo_rul", groupInfo.logoUrl);
            groupInfoValues.put("big_logo_url", groupInfo.bigLogoUrl);
            groupInfoValues.put("repute", groupInfo.repute);
            groupInfoValues.put("group_attr", groupInfo.groupAttr);
            groupInfoValues.put("parent_id", groupInfo.parentId);
            // Every group row carries the same key set to true; unlike the member rows it is never
            // switched to false.
            groupInfoValues.put("__sql_insert_or_replace__", true);

            groupContentValuesArr[index++] = groupInfoValues;

        }

        // Stays 0 when the bulk insert throws, so an exception makes the method return false.
        int rows = 0;
        try {
            rows = context.getContentResolver().bulkInsert(GroupProvider.GROUP_CONTENT_URI, groupContentValuesArr);
        } catch (Exception e) {
            LevelLogUtil.error("GroupDBUtils", "bulkInsert GROUP_CONTENT_URI fail", e);
        }

        if (rows != groupCount) {
            Log.e("GroupDBUtils",
                    "batchUpdateGroupStructs partial failed," + " succ:" + rows + ", total:"
                            + groupCount);
        }

        return rows == groupCount;
    }

    /**
     * Loads every group row into a map keyed by sid, then runs one member-detail query per group
     * to fill gi.members; the member queries start only after the group cursor is closed.
     */
    public static HashMap<Integer, GroupInfo> loadAllGroups(final Context context) {

        Cursor cursor = context.getContentResolver().query(GroupProvider.GROUP_CONTENT_URI, null, null, null, null);

        HashMap<Integer, GroupInfo> gimap = new HashMap<Integer, GroupInfo>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                GroupInfo gi = GroupDBUtils.fromCursor(cursor);
                if (gi != null) {
                    gimap.put(gi.sid, gi);
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        for (GroupInfo gi : gimap.values()) {
            loadGroupUserRemarks(context, gi);
        }
        return gimap;
    }

    /**
     * Loads only the given sids with members, using an IN list such as sid IN (4,9); a null or
     * empty array returns an empty map without a query, and sids with no row are absent from the
     * map.
     */
    public static HashMap<Integer, GroupInfo> loadGroups(final Context context, final int[] gids) {
        HashMap<Integer, GroupInfo> gimap = new HashMap<Integer, GroupInfo>();
        if (gids == null || gids.length <= 0) {
            return gimap;
        }

        StringBuilder sb = new StringBuilder();
        for (int gid : gids) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(gid);
        }

        if (sb.length() > 0) {
            Cursor cursor = context.getContentResolver().query(GroupProvider.GROUP_CONTENT_URI,
                    null, "sid IN (" + sb.toString() + ")",
                    null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    GroupInfo gi = GroupDBUtils.fromCursor(cursor);
                    if (gi != null) {
                        gimap.put(gi.sid, gi);
                    }
                } while (cursor.moveToNext());
            }

            if (cursor != null) {
                cursor.close();
            }

            for (GroupInfo gi : gimap.values()) {
                loadGroupUserRemarks(context, gi);
            }
        }

        return gimap;
    }

    /**
     * Writes one permission column chosen by beSetType: 1 search, 2 verify, 3 invite, 4
     * room_invite. Any other type leaves field null, so no update is issued.
     */
    public static void updateSettingField(
            final Context context,
            final short beSetType,
            final int settingTag,
            final int groupId) {
        ContentValues values = new ContentValues();
        String field = null;
        switch (beSetType) {
            case 1:
                field = "search";
                break;
            case 2:
                field = "verify";
                break;
            case 3:
                field = "invite";
                break;
            case 4:
                field = "room_invite";
                break;
        }

        if (field != null) {
            values.put(field, settingTag);
            context.getContentResolver().update(GroupProvider.GROUP_CONTENT_URI, values,
                    "sid=\"" + groupId + "\"", null);
        }

    }

    /**
     * Writes all four permission columns of one group in a single update, whether or not they
     * changed, and returns nothing.
     */
    public static void updatePermissions(final Context context, final int groupId,
            final int search, final int verify, final int invite, final int roomInvite) {
        ContentValues values = new ContentValues();
        values.put("search", search);
        values.put("verify", verify);
        values.put("invite", invite);
        values.put("room_invite", roomInvite);
        context.getContentResolver().update(GroupProvider.GROUP_CONTENT_URI, values,
                "sid=\"" + groupId + "\"", null);
    }

    public static void updatePublicId(final Context context, final int publicId, final int groupId) {
        ContentValues values = new ContentValues();
        values.put("publicid", publicId);
        context.getContentResolver().update(GroupProvider.GROUP_CONTENT_URI, values,
                "sid=\"" + groupId + "\"", null);
    }

    public static void updateIntro(final Context context, final int gid, final String intro) {
        ContentValues values = new ContentValues();
        values.put("intro", intro);
        context.getContentResolver().update(GroupProvider.GROUP_CONTENT_URI, values,
                "sid=\"" + gid + "\"",
                null);
    }

    /**
     * Writes only the columns whose value differs from the stored group and issues no update when
     * nothing differs or the group is not stored. loadGroup also runs the member query, though
     * only group columns are compared. The groupName argument is not read.
     */
    public static void updateGroupInfo(final Context context, final int groupId, final int publicId,
            final String groupName, final String groupIntro, final int search, final int verify,
            final int invite, final int roomInvite) {
        GroupInfo oldInfo = loadGroup(context, groupId);
        if (oldInfo != null) {
            ContentValues values = new ContentValues();
            boolean isChanged = false;
            if (oldInfo.publicId != publicId) {
                values.put("publicid", publicId);
                isChanged = true;
            }

            if (oldInfo.search != search) {
                values.put("search", search);
                isChanged = true;
            }

            if (oldInfo.verify != verify) {
                values.put("verify", verify);
                isChanged = true;
            }

            if (oldInfo.invite != invite) {
                values.put("invite", invite);
                isChanged = true;
            }

            if (oldInfo.roomInvite != roomInvite) {
                values.put("room_invite", roomInvite);
                isChanged = true;
            }

            // A stored null intro counts as unchanged when the new intro is null or empty; a
            // stored non-null intro differs from a null new intro, which then writes null.
            if (oldInfo.intro == null) {
                if (!TextUtils.isEmpty(groupIntro)) {
                    values.put("intro", groupIntro);
                    isChanged = true;
                }
            } else if (!oldInfo.intro.equals(groupIntro)) {
                values.put("intro", groupIntro);
                isChanged = true;
            }

            if (isChanged) {
                context.getContentResolver().update(GroupProvider.GROUP_CONTENT_URI, values,
                        "sid=\"" + groupId + "\"", null);
            }


        }
    }

    /**
     * Fills the default display columns of values and returns the name callers should show. A name
     * that is empty or lacks the prefix clears those columns and is returned as is. For a default
     * name the display text is member contact names joined with the resource separator, using each
     * contact's remark when non-empty and the contact name otherwise. When no members or contacts
     * are found the default columns are left out of values and the raw name is returned.
     */
    private static String updateGroupDefaultName(final Context context, ContentValues values,
            String groupName, int groupSid, List<Integer> memberUids) {
        if (TextUtils.isEmpty(groupName) || !isUnnamedGroupName(groupName)) {
            values.put("default_display_name", "");
            values.put("default_display_pinyin1", "");
            values.put("default_display_pinyin2", "");
            values.put("default_display_search_pinyin", "");

            return groupName;
        }

        // Without uids from the caller the stored members of groupSid are used, sorted ascending
        // by uid, so the name starts with the same members each time it is built.
        if (memberUids == null || memberUids.isEmpty()) {
            GroupInfo oldGroupInfo = loadGroup(context, groupSid);
            if (oldGroupInfo == null || oldGroupInfo.members == null
                    || oldGroupInfo.members.isEmpty()) {
                return groupName;
            }

            if (memberUids == null) {
                memberUids = new ArrayList<Integer>();
            }
            memberUids.addAll(oldGroupInfo.members.keySet());
            Collections.sort(memberUids);
        }

        if (memberUids == null || memberUids.isEmpty()) {
            return groupName;
        }

        List<ContactInfoStruct> contactList =
                ContactInfoUtils.getContactInfoListByUids(context, memberUids);

        if (contactList.isEmpty()) {
            return groupName;
        }

        StringBuilder sb = new StringBuilder();
        int memberCount = contactList.size();
        String startSep =
                ResourceStrings.getString(context, R.string.xhalo_group_default_name_seperator);
        int index = -1;
        // Members are added while the text is under maxDefaultNameLength, so with 30 and names of
        // 12 characters three names are added before the check stops the loop; index then equals
        // the number of names added.
        for (index = 0; sb.length() < maxDefaultNameLength && index < memberCount; ++index) {
            if (sb.length() > 0) {
                sb.append(startSep);
            }
            sb.append(TextUtils.isEmpty(contactList.get(index).remark) ? contactList.get(index).name
                    : contactList.get(index).remark);

        }

        // With 5 contacts and 3 names added, index 3 is below 4 and the more-suffix is appended;
        // when all contacts or all but one were added it is not.
        if (index < memberCount - 1) {
            sb.append(ResourceStrings.getString(context, R.string.xhalo_group_default_name_more));
        }

        values.put("default_display_name", sb.toString());
        String[] nameSplits = PinyinUtil.splitPinyin(context, sb.toString());
        String pinyin1 = PinyinUtil.getPinyin1(nameSplits);
        String pinyin2 = PinyinUtil.getPinyin2(nameSplits);
        String searchPinyin = PinyinUtil.getSearchPinyin(context, sb.toString());
        values.put("default_display_pinyin1", pinyin1);
        values.put("default_display_pinyin2", pinyin2);
        values.put("default_display_search_pinyin", searchPinyin);

        return sb.toString();
    }

    /**
     * Returns the ids from groupIds for which the member table has a row of this uid, in cursor
     * order. The selection is built as groupid IN ('3','7') AND uid = 5, with each id quoted and
     * the trailing comma removed.
     */
    public static List<Integer> filterGroupIdsForUser(Context context,
            int uid,
            List<Integer> groupIds) {
        StringBuilder sb = new StringBuilder();
        sb.append("groupid").append(" IN (");

        for (Iterator<Integer> iterator = groupIds.iterator(); iterator.hasNext();) {
            long groupId = iterator.next();
            sb.append("'").append(groupId).append("',");
        }

        if (groupIds.size() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        sb.append(")");
        sb.append(" AND ").append("uid").append(" = ").append(uid);

        List<Integer> filteredIds = new ArrayList<Integer>();

        Cursor cr = context.getContentResolver().query(GroupProvider.GROUP_MEMBER_CONTENT_URI, new String[] {
                "groupid",
        }, sb.toString(), null, null);
        if (cr != null) {
            while (cr.moveToNext()) {
                int groupId = cr.getInt(0);
                filteredIds.add(groupId);
            }
            cr.close();
        }

        return filteredIds;
    }

    /**
     * Returns the group_attr column, or 0 when no row has this sid, the same value a stored 0
     * gives.
     */
    public static int getGroupAttr(final Context context, final int groupId) {
        String where = "sid = " + groupId;
        Cursor cr = context.getContentResolver().query(GroupProvider.GROUP_CONTENT_URI, new String[] {
            "group_attr"
        }, where, null, null);
        if (cr != null) {
            if (cr.moveToFirst()) {
                int attr = cr.getInt(0);
                cr.close();
                return attr;
            }
            cr.close();
        }
        return 0;
    }

    // ---- the names the screens use ----

    /** The group with its members (loadGroup). */
    public static GroupInfo getGroupInfo(Context context, int groupId) {
        return loadGroup(context, groupId);
    }

    /** The group without its members (queryGroup). */
    public static GroupInfo queryGroupInfo(Context context, int groupId) {
        return queryGroup(context, groupId);
    }

    /** Whether the name is a default one that is shown through formatGroupName. */
    public static boolean needsFormatting(String groupName) {
        return isUnnamedGroupName(groupName);
    }

    /**
     * Display text for a default name: the part after the prefix, or the unnamed-group string when
     * that part is empty; callers check needsFormatting first, since a name shorter than the
     * prefix makes the substring throw.
     */
    public static String formatGroupName(Context context, String groupName) {
        return getDisplayName(context, groupName);
    }
}
