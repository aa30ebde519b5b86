/*
 * Reads and writes FriendInfo rows through the content resolver at CommFriendProvider.CONTENT_URI.
 * Every read goes through fromCursor, and every write maps the same fields back to the same
 * columns, so the pairing of columns to fields ("frienduid" to kind, "name" to phoneNumber) must
 * match in both directions. A row is addressed by the pair uid and frienduid. Removal is either a
 * direct delete by frienduid, or two steps: invalidateByFriendUid sets state to -1, then
 * deleteInvalidByFriendUid deletes only rows in that state. Each method returns null or false for
 * a null context instead of querying.
 */
package com.yy.iheima.content;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.FriendInfo;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.content.CommFriendProvider;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommFriendDao {
    /**
     * Reads only the current row, so the caller must already have moved the cursor onto one. Each
     * column is looked up by name, so a projection lacking any of these seven columns gives index
     * -1 and the getter fails.
     */
    public static FriendInfo fromCursor(Cursor cursor) {
        FriendInfo result = new FriendInfo();
        result.uid = cursor.getInt(cursor.getColumnIndex("uid"));
        result.phoneNumber = cursor.getString(cursor.getColumnIndex("name"));
        result.kind = cursor.getInt(cursor.getColumnIndex("frienduid"));
        result.friendName = cursor.getString(cursor.getColumnIndex("friendname"));
        result.state = cursor.getInt(cursor.getColumnIndex("state"));
        result.lastUpdate = cursor.getLong(cursor.getColumnIndex("timestamp"));
        result.extra = cursor.getString(cursor.getColumnIndex("extra"));
        return result;
    }

    /**
     * Returns the subset of the given contacts' uids that have a row with this frienduid and state
     * 1. Null means no context, no input or no cursor, while an empty set means the query ran and
     * matched nothing.
     */
    public static Set<Integer> getSendReqFriendUids(Context context, int friendUid,
            List<ContactInfoStruct> infoList) {
        if (context == null || infoList == null || infoList.isEmpty()) {
            return null;
        }
        // An empty infoList returns null above, as a null one does, before element 0 is read.
        StringBuilder uidSb = new StringBuilder(String.valueOf(infoList.get(0).uid));
        // Builds a comma list from the uids, e.g. uids 5, 9, 12 give "5,9,12". The list is spliced
        // into the IN clause as literal integers rather than as bound arguments.
        for (int i = 1; i < infoList.size(); i++) {
            uidSb.append("," + infoList.get(i).uid);
        }
        String selection = "frienduid = " + friendUid + " and state = 1 and uid in("
                + uidSb.toString() + ") ";
        BaseLogger.debug("yymeet-database", "getCommFriendsWhoHasSendReqByUids select: " + selection);
        Cursor cursor = context.getContentResolver().query(CommFriendProvider.CONTENT_URI, null,
                selection, null, null);
        if (cursor == null) {
            return null;
        }
        Set<Integer> retSet = new HashSet<Integer>();
        // Duplicate uids among the matched rows collapse into one entry of the set.
        while (cursor.moveToNext()) {
            FriendInfo info = fromCursor(cursor);
            retSet.add(info.uid);
        }
        cursor.close();
        return retSet;
    }

    /**
     * Maps uid to FriendInfo for every row whose frienduid equals kind. It returns null if context
     * or cursor is null, and an empty map if no row matches. When two rows share a uid, the one
     * read later replaces the earlier in the map.
     */
    public static Map<Integer, FriendInfo> getFriendInfoMap(Context context, int kind) {
        if (context == null) {
            return null;
        }
        Cursor cursor = context.getContentResolver().query(CommFriendProvider.CONTENT_URI, null,
                "frienduid = ? ", new String[] {
                    String.valueOf(kind)
                },
                null);
        Map<Integer, FriendInfo> map = null;
        if (cursor != null) {
            map = new HashMap<Integer, FriendInfo>();
            while (cursor.moveToNext()) {
                FriendInfo info = fromCursor(cursor);
                map.put(info.uid, info);
            }
            cursor.close();
        }
        return map;
    }

    /**
     * Looks up the row keyed by uid and frienduid and reads only the first match. Null comes back
     * for a null context, a null cursor or no match, and the cursor is closed whether or not a row
     * was found.
     */
    public static FriendInfo getFriendInfo(Context context, int uid, int friendUid) {
        if (context == null) {
            return null;
        }
        Cursor cursor = context.getContentResolver().query(CommFriendProvider.CONTENT_URI, null,
                "uid = ? AND frienduid = ? ", new String[] {
                        String.valueOf(uid), String.valueOf(friendUid)
                },
                null);
        FriendInfo info = null;
        if (cursor != null && cursor.moveToFirst()) {
            info = fromCursor(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return info;
    }

    /**
     * Writes all infos in one bulkInsert. friendInfos must be non-null, since its size is read
     * before any check, and an empty collection sends an empty array.
     */
    public static void insertFriendInfos(Context context, Collection<FriendInfo> friendInfos) {
        if (context != null) {
            int i = 0;
            // The array is sized from the collection and filled in iteration order, so the
            // collection must not change while the loop runs.
            ContentValues[] vls = new ContentValues[friendInfos.size()];
            for (FriendInfo fi : friendInfos) {
                ContentValues cv = new ContentValues();
                cv.put("uid", fi.uid);
                cv.put("uid", fi.uid);
                cv.put("name", fi.phoneNumber);
                cv.put("frienduid", fi.kind);
                cv.put("friendname", fi.friendName);
                cv.put("state", fi.state);
                cv.put("timestamp", fi.lastUpdate);
                cv.put("extra", fi.extra);
                // tells the provider to insert or replace existing rows
                cv.put("__sql_insert_or_replace__", true);
                vls[i++] = cv;
            }
            context.getContentResolver()
                    .bulkInsert(CommFriendProvider.CONTENT_URI, vls);
        }
    }

    /**
     * Overwrites the row whose uid and frienduid equal inforStruct.uid and inforStruct.kind. It
     * returns true only when the provider reports at least one changed row, so a missing row gives
     * false and nothing is inserted.
     */
    public static boolean updateFriendInfo(Context context, FriendInfo inforStruct) {
        if (context != null) {
            ContentValues values = new ContentValues();
            values.put("uid", inforStruct.uid);
            values.put("name", inforStruct.phoneNumber);
            values.put("frienduid", inforStruct.kind);
            values.put("friendname", inforStruct.friendName);
            values.put("state", inforStruct.state);
            values.put("timestamp", inforStruct.lastUpdate);
            values.put("extra", inforStruct.extra);
            int result = context.getContentResolver().update(
                    CommFriendProvider.CONTENT_URI,
                    values,
                    "uid = ? AND frienduid = ? ",
                    new String[] {
                            String.valueOf(inforStruct.uid), String.valueOf(inforStruct.kind)
                    });
            return result <= 0 ? false : true;
        }
        return false;
    }

    /**
     * Deletes every row with this frienduid, whatever its state. It returns true for any non-null
     * context without checking how many rows were removed.
     */
    public static boolean deleteByFriendUid(Context context, int frienduid) {
        if (context != null) {
            ContentValues values = new ContentValues();
            values.put("state", -1);
            context.getContentResolver().delete(CommFriendProvider.CONTENT_URI,
                    "frienduid = ? ", new String[] {
                        String.valueOf(frienduid)
                    });
            return true;
        }
        return false;
    }

    /**
     * First step of the two-step removal: marks all rows for this frienduid with state -1, so
     * queries filtered on state 1, such as getSendReqFriendUids, stop matching them. It returns
     * true for any non-null context, regardless of the row count.
     */
    public static boolean invalidateByFriendUid(Context context, int frienduid) {
        if (context != null) {
            ContentValues values = new ContentValues();
            values.put("state", -1);
            context.getContentResolver().update(CommFriendProvider.CONTENT_URI,
                    values, "frienduid=?", new String[] {
                        String.valueOf(frienduid)
                    });
            return true;
        }
        return false;
    }

    /**
     * Second step: deletes only the rows for this frienduid whose state is -1, so rows written
     * again after invalidation with another state are kept.
     */
    public static boolean deleteInvalidByFriendUid(Context context, int frienduid) {
        if (context != null) {
            ContentValues values = new ContentValues();
            values.put("state", -1);
            context.getContentResolver().delete(CommFriendProvider.CONTENT_URI,
                    "frienduid=? AND state=?", new String[] {
                            String.valueOf(frienduid), String.valueOf(-1)
                    });
            return true;
        }
        return false;
    }
}
