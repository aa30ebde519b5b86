/*
 * Reads and writes chat-room data through ChatRoomProvider: room invites, room-read records,
 * cached RoomInfo rows and topic history, and also merges RoomInfo lists in memory. Every
 * persistence method goes through the Context's ContentResolver. Most return an empty list, false
 * or zero when the context is null or the query gives no cursor. The cursor-reading helpers expect
 * a cursor that already sits on its first row, and getRoomInvites and getRoomReads ensure this
 * with moveToFirst before calling them. Invites are keyed by room_id and read records by their row
 * _id. Topic rows written here carry category 0, the value the topic queries filter on.
 */
package com.yy.iheima.content;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.yy.iheima.chatroom.RoomTopicEntry;
import com.yy.iheima.chatroom.RoomIdTriple;
import com.yy.iheima.chatroom.RoomStatusInfo;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.yymeet.content.ChatRoomProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChatRoomUtils {
    private static final String TAG = "ChatRoomUtils";

    /**
     * Overwrites each room in roomsA with the first room in roomsData that has the same roomId,
     * found by a nested linear scan. Rooms with no match keep their old values, and a null list on
     * either side makes the call do nothing.
     */
    public static void copyMatchingRooms(List<RoomInfo> roomsA, List<RoomInfo> roomsData) {
        if (roomsA == null
                || roomsData == null) {
            return;
        }
        for (RoomInfo roomA : roomsA) {
            for (RoomInfo infoB : roomsData) {
                if (roomA.roomId == infoB.roomId) {
                    roomA.copyFrom(infoB);
                    break;
                }
            }
        }
    }
    
    /**
     * Matches rooms the same way as copyMatchingRooms, but puts back each matched room's own
     * timeStamp after copyFrom, so only the other fields come from roomsTimeStampData. There is no
     * null check here, so both lists must be non-null.
     */
    public static void copyRoomInfoKeepTimestamp(List<RoomInfo> roomsA, List<RoomInfo> roomsTimeStampData) {
        int timeStamp = 0;
        for (RoomInfo roomA : roomsA) {
            for (RoomInfo infoB : roomsTimeStampData) {
                if (roomA.roomId == infoB.roomId) {
                    // Saved before copyFrom overwrites it.
                    timeStamp = roomA.timeStamp;
                    roomA.copyFrom(infoB);
                    roomA.timeStamp = timeStamp;
                    break;
                }
            }
        }
    }

    /**
     * Turns the current row and every row after it into RoomIdTriple objects holding _id, room_id
     * and time. The do-while reads before it advances, so the cursor must already be on a valid
     * row when this is called.
     */
    public static List<RoomIdTriple> readRoomReads(Cursor cursor) {
        List<RoomIdTriple> list = new ArrayList<RoomIdTriple>();
        int idIndex = cursor
                .getColumnIndex("_id");
        int roomIdindex = cursor
                .getColumnIndex("room_id");
        int timeIndex = cursor.getColumnIndex("time");
        RoomIdTriple t = null;
        do {
            t = new RoomIdTriple();
            t.id = cursor.getLong(idIndex);
            t.roomId = cursor.getLong(roomIdindex);
            t.time = cursor.getLong(timeIndex);
            list.add(t);
        } while (cursor.moveToNext());
        return list;
    }

    /**
     * Like readRoomReads, converts rows from the current position to the end and needs the cursor
     * to be on a row already. _id and room_id are read as longs; invite_uid, time and status are
     * read as ints.
     */
    public static List<RoomStatusInfo> readRoomInvites(Cursor cursor) {
        List<RoomStatusInfo> list = new ArrayList<RoomStatusInfo>();
        int idIndex = cursor
                .getColumnIndex("_id");
        int inviteIndex = cursor
                .getColumnIndex("invite_uid");
        int roomIndex = cursor
                .getColumnIndex("room_id");
        int timeIndex = cursor.getColumnIndex("time");
        int statusIndex = cursor
                .getColumnIndex("status");
        RoomStatusInfo t = null;
        do {
            t = new RoomStatusInfo();
            t.id = cursor.getLong(idIndex);
            t.inviteUid = cursor.getInt(inviteIndex);
            t.roomId = cursor.getLong(roomIndex);
            t.time = cursor.getInt(timeIndex);
            t.status = cursor.getInt(statusIndex);
            list.add(t);
        } while (cursor.moveToNext());
        return list;
    }

    /**
     * Returns every stored invite, newest time first. The list is empty when the context is null,
     * when the query gives no cursor, or when the table has no rows.
     */
    static public List<RoomStatusInfo> getRoomInvites(Context context) {
        List<RoomStatusInfo> list = new ArrayList<RoomStatusInfo>();

        if (context != null) {
            Cursor cursor = context.getContentResolver()
                    .query(ChatRoomProvider.CONTENT_URI_ROOM_INVITES, null,
                            null, null, "time DESC");
            if (cursor != null) {
                // moveToFirst both checks that rows exist and puts the cursor where
                // readRoomInvites needs it.
                if (cursor.moveToFirst()) {
                    list = readRoomInvites(cursor);
                }
                cursor.close();
            }
        }
        return list;
    }

    /**
     * @return number of invitations whose status is 1
     */
    static public int countPendingInvites(Context context) {
        int count = 0;
        if (context != null) {
            // The projection is a count(*) expression, so the result has a single row whose column
            // 0 holds the number of invites with status 1.
            Cursor cursor = context.getContentResolver().query(ChatRoomProvider.CONTENT_URI_ROOM_INVITES,
                    new String[]{"count(*) as COUNT"}, "status = ?",
                    new String[]{String.valueOf(1)}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
                cursor.close();
            }
        }
        return count;
    }
    
    /**
     * Saves an invite keyed only by room_id. If a row for that room exists, it is overwritten with
     * these four values; otherwise a new row is inserted and its _id is written back into
     * roomId.id. The update branch returns true whatever row count comes back. The insert branch
     * returns false if insert or parseId throws.
     */
    static public boolean saveRoomInvite(Context context, RoomStatusInfo roomId) {
        boolean ret = false;
        if (context != null) {
            ContentValues cv = new ContentValues();
            cv.put("invite_uid", roomId.inviteUid);
            cv.put("room_id", roomId.roomId);
            cv.put("time", roomId.time);
            cv.put("status", roomId.status);
            
            // hasRoomInvite matches on room_id alone, the same key the update below uses.
            if (hasRoomInvite(context, roomId)) {
                context.getContentResolver().update(ChatRoomProvider.CONTENT_URI_ROOM_INVITES, cv,
                        "room_id = ?",
                        new String[] { "" + roomId.roomId });
                ret = true;
            } else {
                try {
                    Uri uri = context.getContentResolver().insert(ChatRoomProvider.CONTENT_URI_ROOM_INVITES, cv);
                    // parseId takes the trailing number of the returned content URI as the new row
                    // id. If it throws, the catch below leaves roomId.id unchanged.
                    long idOfRow = ContentUris.parseId(uri);
                    roomId.id = idOfRow;
                    ret = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }
    
    /**
     * Moves every invite whose status is 1, the state countPendingInvites counts, to the given
     * status in a single update. Returns true only if at least one row changed, and false on a
     * null context or a provider exception.
     */
    static public boolean updatePendingInviteStatus(Context context, int status) {
        boolean ret = false;
        
        if (context != null) {
            ContentValues cv = new ContentValues();
            cv.put("status", status);
            try {
                int count = context.getContentResolver().update(ChatRoomProvider.CONTENT_URI_ROOM_INVITES, cv,
                        "status = ?",
                        new String[]{"1"});
                
                ret = count > 0 ? true : false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return ret;
    }

    /**
     * True when at least one invite row has the same room_id; the other fields of roomId are
     * ignored.
     */
    static public boolean hasRoomInvite(Context context, RoomStatusInfo roomId) {
        boolean ret = false;
        
        if (context != null) {
            Cursor cursor = context.getContentResolver().query(ChatRoomProvider.CONTENT_URI_ROOM_INVITES,
                    null, "room_id = ?",
                    new String[]{String.valueOf(roomId.roomId)}, null);
            if (cursor != null) {
                ret = cursor.moveToFirst();
                cursor.close();
            }
        }

        return ret;
    }

    /**
     * Returns all room-read records, highest _id first. The list is empty when nothing is stored
     * or the context is null.
     */
    static public List<RoomIdTriple> getRoomReads(Context context) {
        List<RoomIdTriple> list = new ArrayList<RoomIdTriple>();
        if (context != null) {
            Cursor cursor = context.getContentResolver().query(
                    ChatRoomProvider.CONTENT_URI_ROOM_READS,
                    null, null, null, "_id DESC");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    list = readRoomReads(cursor);
                }
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Records that the room was read now, in wall-clock milliseconds. The new row id lands in a
     * temporary triple that is then dropped, so only the success flag reaches the caller.
     */
    static public boolean addRoomRead(Context context, long roomId) {
        RoomIdTriple t = new RoomIdTriple();
        t.roomId = roomId;
        t.time = System.currentTimeMillis();
        return saveRoomRead(context, t);
    }

    /**
     * Calls insert every time, without the existence check saveRoomInvite makes. On success
     * read.id is set from the returned URI, and any exception gives false.
     */
    static public boolean saveRoomRead(Context context, RoomIdTriple read) {
        boolean ret = false;
        ContentValues cv = new ContentValues();
        cv.put("room_id", read.roomId);
        cv.put("time", read.time);

        if (context != null) {
            try {
                Uri uri = context.getContentResolver().insert(ChatRoomProvider.CONTENT_URI_ROOM_READ, cv);
                long idOfRow = ContentUris.parseId(uri);
                read.id = idOfRow;
                ret = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Delete a room-read record by its ID.
     */
    static public boolean deleteRoomRead(Context context, long roomId) {
        boolean ret = false;
        if (context != null) {
            try {
                // The argument is appended as a row id to CONTENT_URI_ROOM_READ_ID, so it is a
                // RoomIdTriple.id, not a room_id. For example, 42 targets the read record with id
                // 42, and the method returns true only if exactly one row was deleted.
                Uri withAppendedId = ContentUris.withAppendedId(ChatRoomProvider.CONTENT_URI_ROOM_READ_ID, roomId);
                int affectedRows = context.getContentResolver().delete(
                        withAppendedId,
                        null, null);
                
                if (affectedRows == 1) {
                    ret = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ret;
    }
    
    /**
     * Writes the rooms as insert operations, run through applyBatch in groups. A null or empty
     * list, or a null context, makes the call do nothing.
     */
    static public void saveRoomInfos(Context context, List<RoomInfo> roomInfos) {
        if (roomInfos == null || roomInfos.isEmpty() || context == null) {
            return;
        }
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        
        // Operations build up in a single list that is cleared after each flush at 10, 20 and so
        // on; for example, 25 rooms run batches of 10, 10 and 5 operations.
        for (int i = 0; i < roomInfos.size(); i ++) {
            RoomInfo roomInfo = roomInfos.get(i);
            ContentProviderOperation op = ContentProviderOperation
                    .newInsert(ChatRoomProvider.CONTENT_URI_ROOM_INFO)
                    .withValue("room_id", roomInfo.roomId)
                    .withValue("owner_uid", roomInfo.ownerUid)
                    .withValue("sid", roomInfo.sid)
                    .withValue("name", roomInfo.roomName)
                    .withValue("user_count", roomInfo.userCount)
                    .withValue("timestamp", roomInfo.timeStamp)
                    .withValue("locked", roomInfo.isLocked)
                    .withYieldAllowed(true)
                    .build();
            operations.add(op);

            if ((i + 1) % 10 == 0 || i + 1 == roomInfos.size()) {
                // 10 appends --> 1 actual batch run
                try {
                    // applyBatch addresses the provider by this authority string, not by a URI, so
                    // the string has to match the authority ChatRoomProvider is registered under.
                    context.getContentResolver().applyBatch("com.yy.yymeet.provider.chatroom", operations);
                } catch (Exception e) {
                    // A failed batch is only printed. The list is still cleared below, so those
                    // operations are dropped and the following batches still run.
                    e.printStackTrace();
                }
                operations.clear();
            }
        }
    }
    
    /**
     * @param roomIds Will be SORTED!
     */
    static public List<RoomInfo> getRoomInfos(Context context, long[] roomIds) {
        List<RoomInfo> list = null;
        if (roomIds == null || roomIds.length == 0 || context == null) {
            list = new ArrayList<RoomInfo>();
        } else {
            int length = roomIds.length;
            list = new ArrayList<RoomInfo>();
            if (length < 100) {
                String[] roomIdStr = new String[length];
                for (int i = 0; i < roomIds.length; i ++) {
                    roomIdStr[i] = String.valueOf(roomIds[i]);
                }
                
                // One question mark plus a comma and question mark for each further id. With 3 ids
                // this gives ?,?,? which is 5 characters, matching the 2 * length - 1 capacity.
                StringBuilder sb = new StringBuilder(2 * length - 1);
                sb.append("?");
                for (int i = 1; i < length; i ++) {
                    sb.append(",?");
                }
                String qValue = sb.toString();
                Cursor cursor = context.getContentResolver().query(ChatRoomProvider.CONTENT_URI_ROOM_INFO,
                        null, "room_id in (" + qValue + ")", roomIdStr, null);
                if (cursor != null) {
                    int roomId_index = cursor.getColumnIndex("room_id");
                    int ownerUid_index = cursor.getColumnIndex("owner_uid");
                    int sid_index = cursor.getColumnIndex("sid");
                    int name_index = cursor.getColumnIndex("name");
                    int user_count_index = cursor.getColumnIndex("user_count");
                    int timeStamp_index = cursor.getColumnIndex("timestamp");
                    int locked_index = cursor.getColumnIndex("locked");
                    while (cursor.moveToNext()) {
                        RoomInfo t = new RoomInfo();
                        t.roomId = cursor.getLong(roomId_index);
                        t.ownerUid = cursor.getInt(ownerUid_index);
                        t.sid = cursor.getInt(sid_index);
                        t.roomName = cursor.getString(name_index);
                        t.userCount = cursor.getInt(user_count_index);
                        t.timeStamp = cursor.getInt(timeStamp_index);
                        // The locked column is read as an int and narrowed to the byte that
                        // saveRoomInfos wrote.
                        t.isLocked = (byte) cursor.getInt(locked_index);
                        list.add(t);
                    }
                    cursor.close();
                }
            } else {
                // Arrays.binarySearch below needs sorted input, which is why the caller's array is
                // reordered.
                Arrays.sort(roomIds);
                Cursor cursor = context.getContentResolver().query(ChatRoomProvider.CONTENT_URI_ROOM_INFO,
                        null, null, null, null);
                if (cursor != null) {
                    int roomId_index = cursor.getColumnIndex("room_id");
                    int ownerUid_index = cursor.getColumnIndex("owner_uid");
                    int sid_index = cursor.getColumnIndex("sid");
                    int name_index = cursor.getColumnIndex("name");
                    int user_count_index = cursor.getColumnIndex("user_count");
                    int timeStamp_index = cursor.getColumnIndex("timestamp");
                    int locked_index = cursor.getColumnIndex("locked");
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(roomId_index);
                        // A non-negative index means this row's room_id is one of the requested
                        // ids. For example, with roomIds {5, 9, 12}, a row with room_id 9 gives
                        // index 1 and is kept, while a row with 7 gives a negative insertion point
                        // and is skipped.
                        int index = Arrays.binarySearch(roomIds, id);
                        if (index >= 0) {
                            RoomInfo t = new RoomInfo();
                            t.roomId = id;
                            t.ownerUid = cursor.getInt(ownerUid_index);
                            t.sid = cursor.getInt(sid_index);
                            t.roomName = cursor.getString(name_index);
                            t.userCount = cursor.getInt(user_count_index);
                            t.timeStamp = cursor.getInt(timeStamp_index);
                            t.isLocked = (byte) cursor.getInt(locked_index);
                            list.add(t);
                        }
                    }
                    cursor.close();
                }
            }
        }
        return list;
    }
    
    
    /**
     * Inserts one topic row with category fixed at 0, the value queryTopicHistory and
     * removeExpiredTopics filter on. Any exception, including one from a null context, is printed
     * and swallowed.
     */
    public static void insertTopicHistory(Context context, RoomTopicEntry topicInfo) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("topic_id", topicInfo.topicId);
            cv.put("category", 0);
            cv.put("time", topicInfo.time);
            cv.put("title", topicInfo.title);
            cv.put("room_type", topicInfo.roomType);
            cv.put("online_count", topicInfo.onlineCount);
            cv.put("icon_url", topicInfo.iconUrl);
            cv.put("ext", topicInfo.ext);
            Uri uri = context.getContentResolver().insert(ChatRoomProvider.CONTENT_URI_ROOM_TOPIC_HISTORY, cv);
            BaseLogger.d("ChatRoomUtils", "insertTopicHistory " + uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns all category 0 topic rows in the provider's default order. Exceptions are printed
     * and swallowed, and whatever was added to the list up to that point is returned.
     */
    public static List<RoomTopicEntry> queryTopicHistory(Context context) {
        List<RoomTopicEntry> list = new ArrayList<RoomTopicEntry>();
        if (context != null) {
            try {
                Cursor cursor = context.getContentResolver().query(ChatRoomProvider.CONTENT_URI_ROOM_TOPIC_HISTORY,
                        null, "category=0 ", null, null);
                if (cursor != null) {
                    final int topicid_index = cursor.getColumnIndex("topic_id");
                    final int date_index = cursor.getColumnIndex("time");
                    final int title_index = cursor.getColumnIndex("title");
                    final int roomType_index = cursor.getColumnIndex("room_type");
                    final int count_index = cursor.getColumnIndex("online_count");
                    final int iconUrl_index = cursor.getColumnIndex("icon_url");
                    final int ext_index = cursor.getColumnIndex("ext");

                    RoomTopicEntry t;
                    while (cursor.moveToNext()) {
                        t = new RoomTopicEntry();
                        t.topicId = cursor.getInt(topicid_index);
                        t.time = cursor.getLong(date_index);
                        t.title = cursor.getString(title_index);
                        t.roomType = cursor.getInt(roomType_index);
                        t.onlineCount = cursor.getInt(count_index);
                        t.iconUrl = cursor.getString(iconUrl_index);
                        t.ext = cursor.getString(ext_index);
                        list.add(t);
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            BaseLogger.d("ChatRoomUtils", "queryRoomTopicHistory list:" + list.size());
        }
        return list;
    }

    /**
     * Deletes category 0 topics whose topic_id is not in list, so only the given ids remain. The
     * ids go straight into the selection text: for [3, 7] the clause is category=0 AND topic_id
     * NOT IN (3,7). Returns the number of deleted rows, or 0 if an exception, such as one from a
     * null list, is caught.
     */
    public static int removeExpiredTopics(Context context, List<Integer> list) {
        int ret = 0;
        try {
            if (list.size() > 0) {
                StringBuilder where = new StringBuilder();
                where.append("category=0 AND ");
                where.append("topic_id NOT IN (");
                int idx = 0;
                for (Integer i : list) {
                    if (idx > 0) {
                        where.append(",");
                    }
                    where.append(i);
                    idx++;
                }
                where.append(")");

                ret = context.getContentResolver().delete(ChatRoomProvider.CONTENT_URI_ROOM_TOPIC_HISTORY,
                        where.toString(), null);
            } else {
                // With an empty list no selection is passed, so every row the topic history URI
                // covers is deleted, whatever its category.
                ret = context.getContentResolver().delete(ChatRoomProvider.CONTENT_URI_ROOM_TOPIC_HISTORY,
                        null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        BaseLogger.d(TAG, "removeExpiredTopicHistory ret " + ret);
        return ret;
    }

    /**
     * Sets title, online count and icon URL on every row with this topic_id, whatever its
     * category. Returns the number of changed rows, or -1 if the update threw.
     */
    public static int updateTopicInfo(Context context, int topicId, String title, int onlineCount, String iconUrl) {
        int rows = -1;
        try {
            ContentValues cv = new ContentValues();
            cv.put("title", title);
            cv.put("online_count", onlineCount);
            cv.put("icon_url", iconUrl);
            rows = context.getContentResolver().update(ChatRoomProvider.CONTENT_URI_ROOM_TOPIC_HISTORY, cv,
                    "topic_id=?", new String[] { String.valueOf(topicId) });
        } catch (Exception e) {
            e.printStackTrace();
        }
        BaseLogger.d(TAG, "updateTopicInfoToHistory topicId " + topicId + " count:" + onlineCount + " ret:" + rows);
        return rows;
    }
}
