/*
 * Stores groups (GroupInfo) and their members (GroupUserInfo) as rows behind GroupProvider's group
 * and member URIs, and reads them back through the ContentResolver. Group rows are matched by sid
 * and member rows by groupid, and the quit column marks a group the user has left. In the sync
 * path, updateGroups loads the stored groups through loadGroups and compares each incoming group
 * with its stored copy. It passes the new or changed groups, plus the ids whose member sets
 * changed, to batchInsertGroups, which deletes those ids' member rows before bulk-inserting member
 * rows and then group rows. Names that begin with groupNamePrefix act as placeholders:
 * updateDefaultDisplayName stores a name joined from contacts in the default_display columns, and
 * fillGroupNameFromMembers builds one in memory when groups are loaded.
 */
package com.yy.iheima.content;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.yy.iheima.R;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactNames;
import com.yy.iheima.util.PinyinUtil;
import com.yy.sdk.module.group.GroupInfo;
import com.yy.sdk.protocol.groupchat.GroupUserInfo;
import com.yy.yymeet.ResourceStrings;
import com.yy.yymeet.content.GroupProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class GroupDbUtils {
    private static Lock lock = new ReentrantLock();
    /**
     * A group name that begins with this prefix counts as a placeholder. It is kept out of
     * updateGroups' name comparison and triggers generated names in updateDefaultDisplayName and
     * fillGroupNameFromMembers.
     */
    public static String groupNamePrefix = "[UG]";
    /**
     * Length threshold for generated names. Both builders test it around an append, so a finished
     * name can run past it by up to one member name and separator.
     */
    public static int maxNameLength = 30;

    /**
     * Computed once, when the class loads, from the prefix's value at that time. A later
     * assignment to the public groupNamePrefix does not change it.
     */
    public static int groupNamePrefixLength = groupNamePrefix.length();
    
    /**
     * Returns true when groupStructs is null or empty, and in that case deletedGroupIds is not
     * processed either. Otherwise it returns true only if the provider reports as many inserted
     * group rows as groups given. The member bulkInserts' counts are not checked.
     */
    public static boolean batchInsertGroups(Context context, Collection<GroupInfo> groupStructs, List<Integer> deletedGroupIds) {
        boolean result = true;

        if (null != groupStructs && !groupStructs.isEmpty()) {
            // delete all members of the deleted groups
            deleteMembersOfGroups(context, deletedGroupIds);
            
            // The group count sizes the row array and is compared with the bulkInsert result at
            // the end.
            int groups = groupStructs.size();

            ContentValues[] groupValuesArray = new ContentValues[groups];
            int grpIndex = 0;

            for (GroupInfo struct : groupStructs) {
                
                // Collects this group's member uids in map iteration order.
                // updateDefaultDisplayName uses them so it need not reload members from the
                // database.
                List<Integer> uids = new ArrayList<Integer>();

                // members
                int memCnt = struct.userInfoMap == null ? 0 : struct.userInfoMap.size();
                // A group without members writes no member rows, but its group row is still built
                // below.
                if (memCnt > 0) {
                    ContentValues[] values = new ContentValues[memCnt];
                    int index = 0;
                    for (Map.Entry<Integer, GroupUserInfo> entry: struct.userInfoMap.entrySet()) {
                        ContentValues vs = new ContentValues();
                        
                        uids.add(entry.getKey());

                        vs.put("uid", entry.getKey());
                        vs.put("groupid", struct.sid);
                        vs.put("remark", entry.getValue().remark);
                                                
                        // The remark's pinyin segments give two pinyin forms, and a separate call
                        // gives the search form. All three go into the remark pinyin columns next
                        // to the remark itself.
                        String[] pinyins = PinyinUtil.getPinyinSegments(context, entry.getValue().remark);
                        String pinyin1 = PinyinUtil.getPinyin1(pinyins);
                        String pinyin2 = PinyinUtil.getPinyin2(pinyins);
                        String searchPinyin = PinyinUtil.getSearchPinyin(context, entry.getValue().remark);
                        vs.put("remark_pinyin1", pinyin1);
                        vs.put("remark_pinyin2", pinyin2);
                        vs.put("search_remark_pinyin", searchPinyin);
                        
                        vs.put("huanju_id", entry.getValue().userName);
                        vs.put("flags", entry.getValue().flag);
                        
                        // update
                        vs.put("__sql_insert_or_replace__", true);
                        
                        // except for the deleted groups, do insert
                        if (deletedGroupIds != null && deletedGroupIds.contains(struct.sid)) {
                            // For groups listed in deletedGroupIds, whose member rows were all
                            // deleted at the start of this method, the flag is switched to false.
                            // For every other group it stays true.
                            vs.put("__sql_insert_or_replace__", false);
                        }
                        values[index++] = vs;
                    }
                    // Each group's member rows go in their own bulkInsert, before any group row is
                    // written.
                    context.getContentResolver().bulkInsert(GroupProvider.GROUP_MEMBER_URI, values);
                }

                // one group
                ContentValues groupvalues = new ContentValues();
                groupvalues.put("sid", struct.sid);
                groupvalues.put("timestamp", struct.timeStamp);
                groupvalues.put("name", struct.groupName);

                String[] pinyins = PinyinUtil.getPinyinSegments(context, struct.groupName);
                String pinyin1 = PinyinUtil.getPinyin1(pinyins);
                String pinyin2 = PinyinUtil.getPinyin2(pinyins);
                String searchPinyin = PinyinUtil.getSearchPinyin(context, struct.groupName);
                groupvalues.put("pinyin1", pinyin1);
                groupvalues.put("pinyin2", pinyin2);
                groupvalues.put("search_pinyin", searchPinyin);
                // Fills the default_display columns of groupvalues and ignores the returned name.
                // The groupId argument is 0 here, so the generated name depends on the uids
                // collected above.
                updateDefaultDisplayName(context, groupvalues, struct.groupName, 0, uids);
                
                // The stored value is inverted, and parseGroup inverts it back: isPrivate true
                // writes 0, and reading 0 gives isPrivate = (0 == 0) = true.
                groupvalues.put("private", struct.isPrivate ? 0 : 1);
                groupvalues.put("lasttextmsgts", struct.lastTextMsgTime);
                
                groupvalues.put("role", struct.role);
                // Fields map onto columns with other names: ownerFlag to favorite_order, adminFlag
                // to publicid, memberCount to search, maxMemberCount to verify, joinType to
                // invite, verifyType to room_invite and remark to intro. parseGroup reads them
                // back with the same pairing, so both places must change together.
                groupvalues.put("favorite_order", struct.ownerFlag);
                groupvalues.put("publicid", struct.adminFlag);
                
                groupvalues.put("search", struct.memberCount);
                groupvalues.put("verify", struct.maxMemberCount);
                groupvalues.put("invite", struct.joinType);
                groupvalues.put("room_invite", struct.verifyType);
                
                groupvalues.put("intro", struct.remark);
                
                // The dirty flag is stored in the quit column, and parseGroup sets dirty when quit
                // equals 1.
                groupvalues.put("quit", struct.dirty ? 1 : 0);
                
                // update
                groupvalues.put("__sql_insert_or_replace__", true);

                groupValuesArray[grpIndex] = groupvalues;
                grpIndex++;
            }
            
            // All group rows go in one bulkInsert, after every member row has been written.
            int inserted = context.getContentResolver().bulkInsert(GroupProvider.GROUP_URI,
                    groupValuesArray);
            if (inserted != groups) {
                Log.e("GroupDBUtils", "batchUpdateGroupStructs partial failed, succ:" + inserted + ", total:" + groups);
            }
            
            // A partial insert is logged and reported as false. Member rows already written by
            // this call stay in place.
            result = inserted == groups;
        }

        return result;
    }

    /**
     * Marking a favorite stores one more than the current highest favorite_order, so the newest
     * favorite ranks highest. For example, existing orders 0, 2 and 5 give 6. Unmarking stores 0.
     * Returns true when a row with this sid was updated.
     */
    public static boolean setFavorite(Context context, int sid, boolean favorite) {
        ContentValues values = new ContentValues();
        values.put("favorite_order", favorite ? nextFavoriteOrder(context) : 0);
        int count = context.getContentResolver().update(GroupProvider.GROUP_URI, values,
                "sid=\"" + sid + "\"", null);
        if (count > 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns true only if a member row matching both the group id and the uid was removed.
     */
    public static boolean deleteMember(Context context, int groupId, int uid) {
        int count = context.getContentResolver().delete(GroupProvider.GROUP_MEMBER_URI,
                "groupid=\"" + groupId + "\" AND uid=\"" + uid + "\"", null);
        if (count > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false both for an unknown group and for a group that has no member rows.
     */
    public static boolean deleteMembersOfGroup(Context context, int groupId) {
        int count = context.getContentResolver().delete(GroupProvider.GROUP_MEMBER_URI,
                "groupid = " + groupId, null);
        if (count > 0) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Returns false for a null context or a null or empty list. One id goes through
     * deleteMembersOfGroup. Several ids go through a single IN delete, so [3, 7, 9] becomes
     * "groupid IN ( 3,7,9 )". The result is true if any row was removed.
     */
    public static boolean deleteMembersOfGroups(Context context, List<Integer> groupIds) {
        boolean deleted = false;
        if (context != null && groupIds != null && !groupIds.isEmpty()) {
            if (groupIds.size() == 1) {
                int groupId = groupIds.get(0);
                deleted = deleteMembersOfGroup(context, groupId);
            } else {
                StringBuilder ids = new StringBuilder();
                for (int groupId : groupIds) {
                    if (ids.length() > 0) {
                        ids.append(",");
                    }
                    ids.append(groupId);
                }

                if (ids.length() > 0) {
                    int count = context.getContentResolver().delete(GroupProvider.GROUP_MEMBER_URI,
                            "groupid IN ( " + ids.toString() + " )", null);
                    if (count > 0) {
                        deleted = true;
                    }

                }

            }

        }
        return deleted;
    }
    
    /**
     * Deletes the group row and then its member rows. It returns true only if both deletes removed
     * something, so a group with no member rows reports false even though its group row is gone.
     */
    public static boolean deleteGroup(Context context, int groupId) {
        int count1 = context.getContentResolver().delete(GroupProvider.GROUP_URI,
                "sid=\"" + groupId + "\"", null);
        int count2 = context.getContentResolver().delete(GroupProvider.GROUP_MEMBER_URI,
                "groupid=\"" + groupId + "\"", null);
        if (count1 > 0 && count2 > 0) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * The key must pass ChatUtils.isCompositeId, and its low int is taken as the group id. Only a
     * group row marked quit = 1 is deleted. Member rows are removed only after that succeeds, and
     * their count does not affect the result.
     */
    public static boolean deleteQuitGroupByKey(Context context, long key) {
        boolean deleted = false;
        if (context != null && ChatUtils.isCompositeId(key)) {
            int groupId = ChatUtils.getLowInt(key);
            int deletedCount = context.getContentResolver().delete(GroupProvider.GROUP_URI,
                    "sid = " + groupId + " AND quit = 1 ", null);
            if (deletedCount > 0) {
                context.getContentResolver().delete(GroupProvider.GROUP_MEMBER_URI,
                        "groupid=" + groupId, null);
                deleted = true;
            }

        }
        return deleted;
    }
    
    /**
     * One id goes through deleteGroup. Several ids use two IN deletes with the same list, so {4,
     * 8} gives "sid IN (4,8)" on groups and "groupid IN (4,8)" on members. No result is reported.
     */
    public static void deleteGroups(Context context, Collection<Integer> groupIds) {
        if (groupIds != null && !groupIds.isEmpty()) {
            if (groupIds.size() == 1) {
                Iterator<Integer> iterator = groupIds.iterator();
                if (iterator.hasNext()) {
                    int groupId = iterator.next();
                    deleteGroup(context, groupId);
                }
            } else {
                StringBuilder ids = new StringBuilder();
                int index = 0;
                int size = groupIds.size();
                for (int groupId : groupIds) {
                    ids.append(groupId);
                    index++;

                    // The index counter puts a comma between entries but not after the last one.
                    if (index < size) {
                        ids.append(",");
                    }
                }
                context.getContentResolver().delete(GroupProvider.GROUP_URI,
                        "sid IN (" + ids.toString() + ")", null);
                context.getContentResolver().delete(GroupProvider.GROUP_MEMBER_URI,
                        "groupid IN (" + ids.toString() + ")", null);
            }
        }
    }

    /**
     * Overwrites the intro column of the row with this sid, and reports nothing back.
     */
    public static void updateIntro(Context context, int groupId, String intro) {
        ContentValues values = new ContentValues();
        values.put("intro", intro);
        context.getContentResolver().update(GroupProvider.GROUP_URI, values,
                "sid=\"" + groupId + "\"", null);
    }

    /**
     * Writes all four columns unconditionally, even when they already hold these values, unlike
     * updateGroupInfo.
     */
    public static void updatePermissions(Context context, int groupId, int s, int v, int i, int ri) {
        ContentValues values = new ContentValues();
        values.put("search", s);
        values.put("verify", v);
        values.put("invite", i);
        values.put("room_invite", ri);
        context.getContentResolver().update(GroupProvider.GROUP_URI, values,
                "sid=\"" + groupId + "\"", null);
    }

    /**
     * For example, type 3 with value 1 writes invite = 1. A type outside 1 to 4 leaves column
     * null, and no update is made.
     */
    public static void updatePermission(Context context, short type, int value, int groupId) {
        ContentValues values = new ContentValues();
        String column = null;
        // type selects which permission column is written
        switch (type) {
            case 1:
                column = "search";
                break;
            case 2:
                column = "verify";
                break;
            case 3:
                column = "invite";
                break;
            case 4:
                column = "room_invite";
                break;
        }

        if (column != null) {
            values.put(column, value);
            context.getContentResolver().update(GroupProvider.GROUP_URI, values,
                    "sid=\"" + groupId + "\"", null);
        }
    }

    /**
     * Writes publicid, the column that parseGroup reads into GroupInfo.adminFlag.
     */
    public static void updatePublicId(Context context, int number, int groupId) {
        ContentValues values = new ContentValues();
        values.put("publicid", number);
        context.getContentResolver().update(GroupProvider.GROUP_URI, values,
                "sid=\"" + groupId + "\"", null);
    }

    /**
     * Loads the stored group and compares each argument with the field that parseGroup fills from
     * the matching column. Only the differing columns are written, in one update. If no row exists
     * for groupId, nothing is written.
     */
    public static void updateGroupInfo(Context context, int groupId, int publicId, String name, String intro,
            int s, int v, int i, int ri) {
        boolean dirty = false;
        GroupInfo groupInfo = loadGroup(context, groupId);
        if (groupInfo != null) {
            ContentValues values = new ContentValues();
            if (groupInfo.adminFlag != publicId) {
                dirty = true;
                values.put("publicid", publicId);
            }

            if (groupInfo.memberCount != s) {
                dirty = true;
                values.put("search", s);
            }

            if (groupInfo.maxMemberCount != v) {
                dirty = true;
                values.put("verify", v);
            }

            if (groupInfo.joinType != i) {
                dirty = true;
                values.put("invite", i);
            }

            if (groupInfo.verifyType != ri) {
                dirty = true;
                values.put("room_invite", ri);
            }

            // A stored null intro counts as unchanged when the new intro is null or empty. A
            // non-null stored intro is compared with equals, so a stored "" against a null intro
            // counts as a change and writes null.
            if (groupInfo.remark == null) {
                if (!TextUtils.isEmpty(intro)) {
                    dirty = true;
                    values.put("intro", intro);
                }
            } else {
                if (!groupInfo.remark.equals(intro)) {
                    dirty = true;
                    values.put("intro", intro);
                }
            }

            if (dirty) {
                context.getContentResolver().update(GroupProvider.GROUP_URI, values,
                        "sid=\"" + groupId + "\"", null);
            }
        }
    }

    /**
     * Returns true for null or empty input. Otherwise it returns batchInsertGroups' result, which
     * is also true when no group needs writing.
     */
    public static boolean updateGroups(Context context, Collection<GroupInfo> newGroups) {
        boolean result = true;

        if (null != newGroups && !newGroups.isEmpty()) {
            // groups currently stored in the database
            HashMap<Integer, GroupInfo> mapOfDbGroups = loadGroups(context, true, false);

            List<GroupInfo> toAdd = new ArrayList<GroupInfo>();
            List<Integer> deletedIdsOfMembers = new ArrayList<Integer>();

            for (GroupInfo newGroupInDb : newGroups) {
                boolean modified = false;
                boolean notify = false;
                // g is the stored copy. It is changed in place and re-inserted whole, so columns
                // not compared here, such as intro and the permission columns, keep their stored
                // values.
                final GroupInfo g = mapOfDbGroups.get(newGroupInDb.sid);
                // A sid not in the database is queued as given, with no comparison.
                if (g == null) {
                    toAdd.add(newGroupInDb);
                    Log.i("GroupDBUtils", "[updateGroupStructs]add group " + newGroupInDb.toString());
                } else {
                    if (g.timeStamp != newGroupInDb.timeStamp) {
                        modified = true;
                        g.timeStamp = newGroupInDb.timeStamp;
                    }
                    if (g.isPrivate != newGroupInDb.isPrivate) {
                        modified = true;
                        g.isPrivate = newGroupInDb.isPrivate;
                    }
                    if (g.role != newGroupInDb.role) {
                        modified = true;
                        g.role = newGroupInDb.role;
                    }
                    // An incoming name with the prefix never replaces the stored name. For
                    // example, a stored "Team" stays when the incoming name starts with
                    // groupNamePrefix, and only a different name without the prefix is copied.
                    if (!hasGroupNamePrefix(newGroupInDb.groupName) && !TextUtils.equals(g.groupName, newGroupInDb.groupName)) {
                        modified = true;
                        g.groupName = newGroupInDb.groupName;
                    }
                    
                    // Member sets are compared first by size, then uid by uid.
                    if (g.userInfoMap.size() == newGroupInDb.userInfoMap.size()) {
                        boolean found = true;
                        for (Map.Entry<Integer, GroupUserInfo> entry : newGroupInDb.userInfoMap.entrySet()) {
                            GroupUserInfo temp = g.userInfoMap.get(entry.getKey());
                            // An incoming uid missing from the stored map means the membership
                            // changed. The stored map is replaced, the group's member rows are
                            // scheduled for deletion, and the loop stops.
                            if (temp == null) {
                                g.userInfoMap.clear();
                                g.userInfoMap.putAll(newGroupInDb.userInfoMap);
                                
                                deletedIdsOfMembers.add(g.sid);
                                modified = true;
                                notify = true;
                                break;
                            } else {
                                // sameKey decides whether a member present on both sides still
                                // matches. A mismatch is handled below the same way as a missing
                                // uid.
                                if (!temp.sameKey(entry.getValue())) {
                                    found = false;
                                    break;
                                }
                            }
                        }
                        
                        if (!found) {
                            g.userInfoMap.clear();
                            g.userInfoMap.putAll(newGroupInDb.userInfoMap);
                            
                            deletedIdsOfMembers.add(g.sid);
                            modified = true;
                            notify = true;
                        }
                    } else {
                        // Different member counts mean the whole member map is replaced, and the
                        // old member rows are deleted before reinsertion.
                        g.userInfoMap.clear();
                        g.userInfoMap.putAll(newGroupInDb.userInfoMap);
                        
                        deletedIdsOfMembers.add(g.sid);
                        modified = true;
                        notify = true;
                    }

                    Log.i("GroupDBUtils", "[updateGroupStructs]update group " + g.toString());
                    if (modified) {
                        // Only changed groups are queued, so an unchanged group's rows are not
                        // rewritten at all.
                        toAdd.add(g);
                    }
                }
                
                // notify is set only when a stored group's member set was replaced, so g is
                // non-null here. The broadcast carries that group's sid.
                if (notify) {
                    Intent intent = new Intent("com.yy.yymeet.action.NOTIFY_CHANGED_USER_FROM_GROUP_CHAT");
                    intent.putExtra("sid", g.sid);
                    context.sendBroadcast(intent);
                }
            }

            // Every id in deletedIdsOfMembers also has its group in toAdd, because notify always
            // comes with modified.
            result = GroupDbUtils.batchInsertGroups(context, toAdd, deletedIdsOfMembers);
        }

        return result;
    }

    /**
     * Passes groupId and uid as selection arguments to GROUP_MEMBER_CHECK_URI with no selection
     * string. The result is true when at least one row comes back.
     */
    public static boolean isMember(Context context, int groupId, int uid) {
        boolean result = false;

        Cursor cursor = context.getContentResolver().query(GroupProvider.GROUP_MEMBER_CHECK_URI, null, null,
                new String[] { String.valueOf(groupId), String.valueOf(uid) }, null);
        if (cursor != null) {
            result = cursor.moveToFirst();
            cursor.close();
        }

        return result;
    }

    /**
     * Returns false for a null context, or when no row has this sid.
     */
    public static boolean markQuit(Context context, int groupId) {
        boolean marked = false;

        if (context != null) {
            ContentValues values = new ContentValues();
            values.put("quit", 1);

            int affected = context.getContentResolver().update(GroupProvider.GROUP_URI, values,
                    "sid=" + groupId, null);
            marked = affected > 0;
        }

        return marked;
    }
    
    /**
     * Undoes markQuit. Returns false for a null context, or when no row has this sid.
     */
    public static boolean clearQuit(Context context, int groupId) {
        boolean cleared = false;

        if (context != null) {
            ContentValues values = new ContentValues();
            values.put("quit", 0);

            int affected = context.getContentResolver().update(GroupProvider.GROUP_URI, values,
                    "sid=" + groupId, null);
            cleared = affected > 0;
        }

        return cleared;
    }

    /**
     * Returns the number of groups whose quit mark was reset.
     */
    public static int clearAllQuit(Context context) {
        ContentValues values = new ContentValues();
        values.put("quit", 0);

        int affected = context.getContentResolver().update(GroupProvider.GROUP_URI, values,
                "quit = 1 ", null);
        return affected;
    }
    
    /**
     * A null context or a groupId of 0 reports true. A null cursor reports false, and so does a
     * group with no stored row. Otherwise the result is true only if a row with this sid has quit
     * = 1.
     */
    public static boolean isQuitGroup(Context context, int groupId) {
        boolean quit = true;

        if (null != context && groupId != 0) {
            // check quit
            Cursor cs = context.getContentResolver().query(GroupProvider.GROUP_URI, null,
                    "sid = " + groupId + " AND quit = 1",
                    null, "_id DESC limit 1");
            if (null != cs) {
                final int count = cs.getCount();
                quit = count > 0;
                cs.close();
            } else {
                quit = false;
            }
        } else {
            quit = true;
        }

        return quit;
    }
    
    /**
     * Returns an empty list for a null context or when no group is marked quit.
     */
    public static List<Integer> getQuitGroupIds(Context context) {
        List<Integer> groupIds = new ArrayList<Integer>();

        if (context != null) {
            Cursor cursor = context.getContentResolver().query(GroupProvider.GROUP_URI,
                    new String[] { "sid" },
                    "quit = 1", null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        groupIds.add(cursor.getInt(0));
                    } while (cursor.moveToNext());
                }

                cursor.close();
            }
        }
        return groupIds;
    }
    
    /**
     * Returns an empty list when the group has no member rows.
     */
    public static ArrayList<Integer> getMemberUids(Context context, int groupId) {
        Cursor cursor = context.getContentResolver().query(GroupProvider.GROUP_MEMBER_URI,
                new String[] { "uid" },
                "groupid=\"" + groupId + "\"", null, null);
        ArrayList<Integer> uids = new ArrayList<Integer>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                uids.add(cursor.getInt(cursor
                        .getColumnIndex("uid")));
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        return uids;
    }

    /**
     * Reads the member row's flags and returns true when either bit 0x40000 or bit 0x20000 is set.
     * For example, flags 0x20001 gives true and 0x1 gives false. A missing row gives false.
     */
    public static boolean isAdmin(Context context, int groupId, int uid) {
        boolean result = false;

        if (context != null) {
            Cursor cursor = context.getContentResolver().query(GroupProvider.GROUP_MEMBER_URI, null,
                    "groupid = ? AND uid = ? ",
                    new String[] { String.valueOf(groupId), String.valueOf(uid) }, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    final int flag = cursor
                            .getInt(cursor.getColumnIndex("flags"));
                    result = (flag & 0x40000) != 0
                            || (flag & 0x20000) != 0;
                } else {
                    result = false;
                }
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Stores groupName as given, with its pinyin forms, and recomputes the default display name
     * from the stored members, since uids is null. The chat name and broadcast are updated only if
     * a group row was changed.
     */
    public static boolean updateGroupName(Context context, int groupId, int chatId, String groupName) {
    	boolean result = false;
    	
    	ContentValues values = new ContentValues();
    	values.put("name", groupName);
    	
    	String[] pinyins = PinyinUtil.getPinyinSegments(context, groupName);
    	String pinyin1 = PinyinUtil.getPinyin1(pinyins);
        String pinyin2 = PinyinUtil.getPinyin2(pinyins);
        String searchPinyin = PinyinUtil.getSearchPinyin(context, groupName);
        values.put("pinyin1", pinyin1);
        values.put("pinyin2", pinyin2);
        values.put("search_pinyin", searchPinyin);
        
        // The result is groupName itself when the name has no prefix, or when the group has no
        // stored members or not every member has a contact entry. Otherwise it is the name joined
        // from the members' contacts.
        String defaultDisplayName = updateDefaultDisplayName(context, values, groupName, groupId, null);
        
        if (context.getContentResolver().update(GroupProvider.GROUP_URI, values,
        		"sid=\"" + groupId + "\"", null) > 0) {
        	result = true;
        }
        
        // update chat name
        if (result) {
            // The chat key is packed from groupId and chatId, and the chat takes the same display
            // name that the broadcast carries.
            ChatUtils.updateChatName(context, ChatUtils.packIds(groupId, chatId), defaultDisplayName);
            Intent intent = new Intent("com.yy.yymeet.action.NOTIFY_GROUP_NAME_CHANGE");
            intent.putExtra("key_user_group_sid", groupId);
            intent.putExtra("key_group_displayName", defaultDisplayName);
            context.sendBroadcast(intent);
        }
        
        return result;
    }

    /**
     * The row is chosen by the groupId and uid arguments, not by anything inside member. The
     * pinyin columns are recomputed from the new remark. Returns true when a row was updated.
     */
    public static boolean updateMemberRemark(Context context, int groupId, int uid, GroupUserInfo member) {
        boolean result = false; 
        
        ContentValues values = new ContentValues();
        values.put("remark", member.remark);
        values.put("huanju_id", member.userName);
        values.put("flags", member.flag);
        String[] pinyins = PinyinUtil.getPinyinSegments(context, member.remark);
        String pinyin1 = PinyinUtil.getPinyin1(pinyins);
        String pinyin2 = PinyinUtil.getPinyin2(pinyins);
        String searchPinyin = PinyinUtil.getSearchPinyin(context, member.remark);
        values.put("remark_pinyin1", pinyin1);
        values.put("remark_pinyin2", pinyin2);
        values.put("search_remark_pinyin", searchPinyin);
        
        int affected = context.getContentResolver().update(GroupProvider.GROUP_MEMBER_URI, values,
                "groupid=\"" + groupId + "\" AND uid=\"" + uid + "\"", null);
        if (affected > 0) {
            result = true;
        }
        
        return result;
    }

    /**
     * A plain insert without the __sql_insert_or_replace__ key that batchInsertGroups sets.
     */
    public static void insertMember(Context context, int groupId, int uid,
            GroupUserInfo member) {
        ContentValues values = new ContentValues();

        values.put("uid", uid);
        values.put("groupid", groupId);
        values.put("remark", member.remark);
        values.put("huanju_id", member.userName);
        values.put("flags", member.flag);
        String[] pinyins = PinyinUtil.getPinyinSegments(context, member.remark);
        String pinyin1 = PinyinUtil.getPinyin1(pinyins);
        String pinyin2 = PinyinUtil.getPinyin2(pinyins);
        String searchPinyin = PinyinUtil.getSearchPinyin(context, member.remark);
        values.put("remark_pinyin1", pinyin1);
        values.put("remark_pinyin2", pinyin2);
        values.put("search_remark_pinyin", searchPinyin);

        context.getContentResolver().insert(GroupProvider.GROUP_MEMBER_URI, values);
    }
    
    /**
     * Returns false for null or empty names.
     */
    public static boolean hasGroupNamePrefix(String groupName) {
    	return !TextUtils.isEmpty(groupName) && groupName.startsWith(groupNamePrefix);
    }
    
    /**
     * Removes the first groupNamePrefix.length() characters whenever the name is at least that
     * long, without checking that it actually starts with the prefix. Shorter names come back
     * unchanged, and a null name throws.
     */
    public static String stripGroupNamePrefix(String groupName) {
    	if (groupName.length() >= groupNamePrefix.length()) {
    		return groupName.substring(groupNamePrefix.length());
    	}
    	
    	return groupName;
    }
    
    /**
     * Takes the text after the prefix. A name of exactly "[UG]" leaves an empty remainder, which
     * is replaced by the unnamed-group string. A name shorter than the prefix throws.
     */
    public static String getGroupDisplayName(Context context, String groupName) {
    	String result = groupName.substring(groupNamePrefix.length());
    	
    	if (result == null || result.isEmpty()) {
    		result = ResourceStrings.getString(context, R.string.group_chat_unname);
    	}
    	
    	return result;
    }
    
    /**
     * The cursor must sit on a row that has every column read here. The method always returns a
     * new object, never null. With nameAsDisplay true, groupName becomes default_display_name
     * whenever that column is non-empty.
     */
    public static GroupInfo parseGroup(Cursor cursor, boolean nameAsDisplay) {
        GroupInfo struct = new GroupInfo();

        int columnIndex = cursor.getColumnIndex("sid");
        struct.sid = cursor.getInt(columnIndex);
        
        columnIndex = cursor.getColumnIndex("timestamp");
        struct.timeStamp = cursor.getInt(columnIndex);

        columnIndex = cursor.getColumnIndex("name");
        struct.groupName = cursor.getString(columnIndex);

        columnIndex = cursor.getColumnIndex("private");
        // Inverse of the write in batchInsertGroups: a stored 0 means private.
        struct.isPrivate = cursor.getInt(columnIndex) == 0;

        columnIndex = cursor.getColumnIndex("lasttextmsgts");
        struct.lastTextMsgTime = cursor.getLong(columnIndex);

        columnIndex = cursor.getColumnIndex("role");
        struct.role = cursor.getInt(columnIndex);

        columnIndex = cursor.getColumnIndex("favorite_order");
        struct.ownerFlag = cursor.getInt(columnIndex);
        columnIndex = cursor.getColumnIndex("publicid");
        struct.adminFlag = cursor.getInt(columnIndex);
        columnIndex = cursor.getColumnIndex("search");
        struct.memberCount = cursor.getInt(columnIndex);
        columnIndex = cursor.getColumnIndex("verify");
        struct.maxMemberCount = cursor.getInt(columnIndex);
        columnIndex = cursor.getColumnIndex("invite");
        struct.joinType = cursor.getInt(columnIndex);
        columnIndex = cursor.getColumnIndex("room_invite");
        struct.verifyType = cursor.getInt(columnIndex);
        columnIndex = cursor.getColumnIndex("intro");
        struct.remark = cursor.getString(columnIndex);
        
        columnIndex = cursor.getColumnIndex("default_display_name");
        struct.groupDisplayName = cursor.getString(columnIndex);

        columnIndex = cursor.getColumnIndex("quit");
        // Only a stored 1 sets dirty. Any other value clears it.
        struct.dirty = cursor.getInt(columnIndex) == 1;
        
        if (nameAsDisplay) {
            struct.groupName = TextUtils.isEmpty(struct.groupDisplayName) ? struct.groupName : struct.groupDisplayName;
        }
        
        columnIndex = cursor.getColumnIndex("msg_top");
        struct.markTop = cursor.getInt(columnIndex) == 1;

        return struct;
    }
    
    /**
     * Scans favorite_order over all group rows and returns the maximum plus one. An empty table
     * gives 1. Because the maximum starts at 0, negative stored orders also give 1.
     */
    public static int nextFavoriteOrder(Context context) {
        int temp = 0;
        String[] projection = new String[] { "favorite_order",};
        Cursor cur = context.getContentResolver().query(GroupProvider.GROUP_URI, projection, null, null, null);
        if (cur != null && cur.moveToFirst()) {
            do {
                temp = Math.max(temp, cur.getInt(cur.getColumnIndex("favorite_order")));
            } while(cur.moveToNext());
        }
        if (cur != null) {
            cur.close();
        }
        
        return temp + 1;
    }
    
    /**
     * Same as loadGroups with withName true, so placeholder names are replaced by names built from
     * members.
     */
    public static HashMap<Integer, GroupInfo> loadAllGroups(Context context, boolean includeQuit) {
        return loadGroups(context, includeQuit, true);
    }

    /**
     * Keys the result by sid, so a repeated sid keeps its last row. Members are loaded with one
     * query per group after the cursor is closed. Only withName decides whether placeholder names
     * are rebuilt.
     */
    public static HashMap<Integer, GroupInfo> loadGroups(Context context, boolean includeQuit, boolean withName) {
        Cursor cursor = null;
        if (includeQuit) {
            cursor = context.getContentResolver().query(GroupProvider.GROUP_URI, null, null, null,
                    null);
        } else {
            cursor = context.getContentResolver().query(GroupProvider.GROUP_URI, null,
                    "quit = 0", null,
                    null);
        }
        
        HashMap<Integer, GroupInfo> groups = new HashMap<Integer, GroupInfo>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                GroupInfo struct = parseGroup(cursor, false);

                if (struct != null) {
                        groups.put(struct.sid, struct);
                    }
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }
        
        Collection<GroupInfo> groupStructs = groups.values();
        for (GroupInfo info : groupStructs) {
            GroupDbUtils.loadMembers(context, info);
            
            // set groupName
            if (withName) {
                fillGroupNameFromMembers(context, info);
            }
        }

        return groups;
    }

    /**
     * Builds an IN list from the ids, so [5, 9] becomes "sid IN (5,9)", and ids with no row are
     * absent from the result. Names are always rebuilt from members here.
     */
    public static HashMap<Integer, GroupInfo> loadGroupsByIds(Context context, int[] groupIds, boolean includeQuit) {
        HashMap<Integer, GroupInfo> groups = new HashMap<Integer, GroupInfo>();
        if (groupIds != null && groupIds.length > 0) {
            StringBuilder ids = new StringBuilder();
            for (int groupId : groupIds) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(groupId);
            }

            if (ids.length() > 0) {
                Cursor cursor = null;
                if (includeQuit) {
                    cursor = context.getContentResolver().query(GroupProvider.GROUP_URI, null,
                            "sid IN (" + ids.toString() + ")", null, null);
                } else {
                    cursor = context.getContentResolver().query(GroupProvider.GROUP_URI, null,
                            "sid IN (" + ids.toString() + ") AND quit = 0", null, null);
                }

                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        GroupInfo struct = parseGroup(cursor, false);

                        if (struct != null) {
                            groups.put(struct.sid, struct);
                        }
                    } while (cursor.moveToNext());
                }

                if (cursor != null) {
                    cursor.close();
                }

                for (GroupInfo info : groups.values()) {
                    GroupDbUtils.loadMembers(context, info);

                    // set groupName
                    fillGroupNameFromMembers(context, info);
                }
            }
        }

        return groups;
    }
    
    /**
     * Runs the full comparison of updateGroups for one group and discards its result.
     */
    public static void updateGroup(Context context, GroupInfo group) {
        ArrayList<GroupInfo> groups = new ArrayList<GroupInfo>();
        groups.add(group);
        
        updateGroups(context, groups);
    }
    
    /**
     * Returns null for a null context or an unknown groupId. Both follow-up calls accept a null
     * group and do nothing with it. A prefixed name is replaced with one built from the loaded
     * members.
     */
    public static GroupInfo loadGroup(Context context, int groupId) {
       GroupInfo groupInfo = null;
       if (context != null) {
           Cursor cursor = context.getContentResolver().query(GroupProvider.GROUP_URI, null,
                   "sid = ?", new String[] { String.valueOf(groupId) }, null);
           if (cursor != null && cursor.moveToFirst()) {
           	    groupInfo = GroupDbUtils.parseGroup(cursor, false);                
           }
           
           if (cursor != null) {
               cursor.close();
           }

           // load members
           GroupDbUtils.loadMembers(context, groupInfo);
           
           // set groupName
           fillGroupNameFromMembers(context, groupInfo);
       }
       return groupInfo;
    }
    
     /**
      * Loads no members, so userInfoMap holds no rows from this call. groupName is the stored
      * default_display_name when that is non-empty, and the stored name otherwise.
      */
     public static GroupInfo loadGroupWithName(Context context, int groupId) {
        GroupInfo groupInfo = null;
        if (context != null) {
            Cursor cursor = context.getContentResolver().query(GroupProvider.GROUP_URI, null,
                    "sid = ?", new String[] { String.valueOf(groupId) }, null);
            if (cursor != null && cursor.moveToFirst()) {
            	 groupInfo = GroupDbUtils.parseGroup(cursor, true);               
            }
            
            if (cursor != null) {
                cursor.close();
            }
        }
        return groupInfo;
     }
    
    /**
     * Acts only on groups with a prefixed name and at least one member. Members are visited in map
     * order, each named through ContactNames.getDisplayNameChecked, and joined with the separator
     * string. The loop stops as soon as the text exceeds maxNameLength.
     */
    private static void fillGroupNameFromMembers(Context context, GroupInfo groupInfo) {
        if (null != groupInfo && groupInfo.userInfoMap != null && !groupInfo.userInfoMap.isEmpty()) {
            // set groupName
            if (hasGroupNamePrefix(groupInfo.groupName)) {
                StringBuilder sb = new StringBuilder();
                int index = 0;
                int count = 0;
                Iterator<Map.Entry<Integer, GroupUserInfo>> peer = groupInfo.userInfoMap.entrySet().iterator();
                while (peer.hasNext()) {
                    Map.Entry<Integer, GroupUserInfo> entry = peer.next();
                    GroupUserInfo value = entry.getValue();
                    String displayName = ContactNames.getDisplayNameChecked(context,
                            value.tag, value.huanju, value.nick,
                            value.remark, false);

                    if (!TextUtils.isEmpty(displayName)) {
                        if (sb.length() > 0) {
                            sb.append(ResourceStrings.getString(context,
                                    R.string.group_default_name_seperator));
                        }
                        sb.append(displayName);
                        count++;
                    }
                    index++;
                    if (sb.length() > maxNameLength) {
                        break;
                    }
                }

                // The generated name is kept only if every visited member gave a non-empty name,
                // so one blank name leaves the prefixed name in place. For example, with 6 members
                // and a stop after 3, 3 < 5 adds the "more" suffix. With 4 members, 3 < 3 fails
                // and no suffix is added.
                if (count == index) {
                    if (index < groupInfo.userInfoMap.size() - 1) {
                        sb.append(ResourceStrings.getString(context,
                                R.string.group_default_name_more));
                    }
                    groupInfo.groupName = sb.toString();
                }
            }
        }
        
    }
    
    /**
     * Queries GROUP_MEMBER_CONTACT_URI with the group's sid as the only selection argument, and
     * reads values by fixed column positions, so it depends on that column order. Rows are added
     * into the existing userInfoMap, which must not be null and is not cleared first. Returns true
     * for any non-null group, even one with no rows.
     */
    public static boolean loadMembers(Context context, GroupInfo groupInfo) {
       boolean result = false;
       
        if (groupInfo != null) {
            Cursor cs = context.getContentResolver().query(GroupProvider.GROUP_MEMBER_CONTACT_URI, null,
                    null, new String[] { String.valueOf(groupInfo.sid) }, null);
            if (cs != null && cs.moveToFirst()) {
                do {
                    int tmpUid = cs.getInt(1);
                    String pinyin1 = cs.getString(7);
                    String name = cs.getString(3);
                    int flag = cs.getInt(8);
                    String huanju = cs.getString(9);
                    String tag = cs.getString(10);
                    String nick = cs.getString(11);
                    if (pinyin1 != null) {
                        pinyin1 = pinyin1.trim();
                    }
                    GroupUserInfo groupUserInfo = new GroupUserInfo(pinyin1, name, flag);
                    groupUserInfo.nick = nick;
                    groupUserInfo.huanju = huanju;
                    groupUserInfo.tag = tag;
                    // The uid is also kept in the member's count field, besides being the map key
                    // below.
                    groupUserInfo.count = tmpUid;
                    groupUserInfo.remarkPinyin2 = cs.getString(12);
                    
                    groupUserInfo.theme = cs.getString(13);         
                    groupUserInfo.localName = cs.getString(14);
                    groupUserInfo.localPrivateName = cs.getString(15);
                    groupUserInfo.groupNamePinyin1 = cs.getString(16);
                    groupUserInfo.groupNamePinyin2 = cs.getString(17);
                    groupUserInfo.enabled = cs.getInt(18) == 1;
                    groupUserInfo.nickPinyin2 = cs.getString(19);
                    // hasLastTime records only whether column 20 is non-empty. Its value is not
                    // kept.
                    groupUserInfo.hasLastTime = !TextUtils.isEmpty(cs.getString(20));
                    long time = cs.getLong(21);
                    groupUserInfo.timeStamp = time;
                    groupInfo.userInfoMap.put(tmpUid, groupUserInfo);
                } while (cs.moveToNext());
            }
            if (cs != null) {
                cs.close();
            }
            result=true;
        }
        return result;
    }
    
    // default display name
    private static String updateDefaultDisplayName(Context context, ContentValues values, String groupName, int groupId, List<Integer> uids) {
        // The given name is returned unchanged unless a joined name is built below.
        String result = groupName;
        
        // A name without the prefix, including an empty one, blanks all four default_display
        // columns, so a stale generated name does not outlive a real one.
        if (TextUtils.isEmpty(groupName) || !hasGroupNamePrefix(groupName)) {
            values.put("default_display_name", "");
            values.put("default_display_pinyin1", "");
            values.put("default_display_pinyin2", "");
            values.put("default_display_search_pinyin", "");
        } else {
            // With no uids supplied, they are taken from the stored members of groupId and sorted
            // ascending. A non-null empty list from the caller is filled in place. If the group
            // has no stored members, the method returns before touching any default_display
            // column.
            if (uids == null || uids.isEmpty()) {
                GroupInfo groupInfo = loadGroup(context, groupId);
                if (groupInfo == null || groupInfo.userInfoMap == null || groupInfo.userInfoMap.isEmpty()) {
                    return groupName;
                }
                
                if (uids == null) {
                    uids = new ArrayList<Integer>();
                }
                
                uids.addAll(groupInfo.userInfoMap.keySet());
                
                Collections.sort(uids);
            }
            
            
            if (uids != null && !uids.isEmpty()) {
                List<ContactInfoStruct> contacts = ContactInfoUtils.getContactInfosByUids(
                        context, uids);
                if (!contacts.isEmpty()) {
                    int index = 0;
                    // A name is built only when a contact exists for every uid. Otherwise values
                    // stays as it was and groupName is returned.
                    if (contacts.size() == uids.size()) {
                        StringBuilder sb = new StringBuilder();
                        // Length is checked before each append, and a remark is preferred over the
                        // contact name. For example, with 12-character names and a 1-character
                        // separator, the lengths run 12, 25 and 38, and the loop stops after three
                        // names. With five contacts, 3 < 4 adds the "more" suffix.
                        while (sb.length() < maxNameLength && index < contacts.size()) {
                            if (sb.length() > 0) {
                                sb.append(ResourceStrings.getString(context,
                                        R.string.group_default_name_seperator));
                            }
    
                            sb.append(TextUtils.isEmpty(contacts.get(index).remark) ? contacts.get(index).name : contacts.get(index).remark);
                            index++;
                        }
                        
                        if (index < contacts.size() - 1) {
                            sb.append(ResourceStrings.getString(context,
                                    R.string.group_default_name_more));
                        }
                        
                        // The joined name and its pinyin forms fill the default_display columns
                        // that parseGroup later reads as groupDisplayName.
                        values.put("default_display_name", sb.toString());
                        String[] pinyins = PinyinUtil.getPinyinSegments(context, sb.toString());
                        String pinyin1 = PinyinUtil.getPinyin1(pinyins);
                        String pinyin2 = PinyinUtil.getPinyin2(pinyins);
                        String searchPinyin = PinyinUtil.getSearchPinyin(context, sb.toString());
                        values.put("default_display_pinyin1", pinyin1);
                        values.put("default_display_pinyin2", pinyin2);
                        values.put("default_display_search_pinyin", searchPinyin);
                        
                        result = sb.toString();
                    }
                }
            }
        }
        
        return result;
    }
    
    /**
     * Returns -1 when no row has this sid.
     */
    public static int getTimestamp(Context context, int groupId) {
        int timestamp = -1;

        Cursor cursor = context.getContentResolver().query(GroupProvider.GROUP_URI,
                new String[] { "timestamp" },
                "sid=\"" + groupId + "\"", null, null);
        if (cursor != null && cursor.moveToFirst()) {
            timestamp = cursor.getInt(cursor.getColumnIndex("timestamp"));
        }

        if (cursor != null) {
            cursor.close();
        }

        return timestamp;
    }

    /**
     * Returns 0 when no row has this sid.
     */
    public static long getLastTextMsgTs(Context context, int groupId) {
        long lastTs = 0L;

        Cursor cursor = context.getContentResolver().query(GroupProvider.GROUP_URI,
                new String[] { "lasttextmsgts" },
                "sid=\"" + groupId + "\"", null, null);
        if (cursor != null && cursor.moveToFirst()) {
            lastTs = cursor.getLong(cursor.getColumnIndex("lasttextmsgts"));
        }

        if (cursor != null) {
            cursor.close();
        }

        return lastTs;
    }

    /**
     * Returns "" when no row exists. A stored NULL name comes back as null from getString.
     */
    public static String getGroupName(Context context, int groupId) {
        String groupName = "";

        Cursor cursor = context.getContentResolver().query(GroupProvider.GROUP_URI,
                new String[] { "name" },
                "sid=\"" + groupId + "\"", null, null);
        if (cursor != null && cursor.moveToFirst()) {
            groupName = cursor.getString(cursor.getColumnIndex("name"));
        }

        if (cursor != null) {
            cursor.close();
        }

        return groupName;
    }

    /**
     * Includes quit groups. Column indices are looked up once, and iteration starts with
     * moveToNext from before the first row.
     */
    public static List<GroupSummary> getGroupSummaries(Context context) {
        Cursor cursor = context.getContentResolver().query(GroupProvider.GROUP_URI,
                new String[] {
                        "sid", "timestamp", "lasttextmsgts" }, null, null, null);
        List<GroupSummary> summaries = new ArrayList<GroupSummary>();

        if (cursor != null) {
            int sidIndex = cursor.getColumnIndex("sid");
            int timestampIndex = cursor.getColumnIndex("timestamp");
            int lastTsIndex = cursor.getColumnIndex("lasttextmsgts");
            while (cursor.moveToNext()) {
                int sid = cursor.getInt(sidIndex);
                int timestamp = cursor.getInt(timestampIndex);
                long lastTs = cursor.getLong(lastTsIndex);
                summaries.add(new GroupSummary(sid, timestamp, lastTs));
            }
            cursor.close();
        }

        return summaries;
    }

    /**
     * Holds three group columns, sid, timestamp and lasttextmsgts, without parsing the whole row
     * or loading members.
     */
    public static class GroupSummary {
        public int sid;
        public int timestamp;
        public long lastTextMsgTs;

        public GroupSummary(int sid, int timestamp, long lastTextMsgTs) {
            this.sid = sid;
            this.timestamp = timestamp;
            this.lastTextMsgTs = lastTextMsgTs;
        }
    }

    /** Adds one member row (the com.yy.sdk group handler's name for insertMember). */
    public static void saveMemberInfo(Context context, int groupId, int uid, GroupUserInfo member) {
        insertMember(context, groupId, uid, member);
    }

    /** Rewrites one member's remark, user name and flags (same as updateMemberRemark). */
    public static boolean updateMemberInfo(Context context, int groupId, int uid, GroupUserInfo member) {
        return updateMemberRemark(context, groupId, uid, member);
    }

    /** The group is joined again: its quit mark is cleared (same as clearQuit). */
    public static boolean markJoined(Context context, int groupId) {
        return clearQuit(context, groupId);
    }

    /**
     * Whether the local user has put uid in the blacklist. selfUid is the local user, who never
     * blocks himself.
     */
    public static boolean isBlocked(Context context, int uid, int selfUid) {
        // A uid of 0 also returns false, without asking ContactInfoUtils.
        if (context == null || uid == 0 || uid == selfUid) {
            return false;
        }
        return ContactInfoUtils.isBlocked(context, uid);
    }
}
