/*
 * Reads and writes chat-room data through a ContentResolver against the provider's room info, room
 * history and room invite URIs. It maps cursor columns to and from RoomInfo, RoomTimestamps and
 * RoomSnapshot objects. Each method that takes a Context returns early with an empty list, false
 * or 0, or simply returns, when the Context is null. Invite changes reach into the message layer:
 * saving an invite also creates an invite message, and clearing invites can delete chat 20008's
 * messages, cancel its notification and broadcast an update. The two parse helpers expect a cursor
 * already moved to its first row, which the load methods ensure before calling them.
 */
package sg.bigo.drarimex.iheima.content;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sg.bigo.drarimex.content.ChatRoomProvider;
import sg.bigo.drarimex.iheima.chatroom.RoomSnapshot;
import sg.bigo.drarimex.iheima.chatroom.RoomTimestamps;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.service.NotifyUtil;

public class ChatRoomDb {

    /**
     * Returns the stored RoomInfo rows whose room_id is in roomIds, in cursor order rather than
     * the order of roomIds; ids with no row are simply absent. Below 100 ids it asks the provider
     * with a bound IN list. From 100 up it reads every row and filters locally, so the selection
     * never carries a hundred or more placeholders.
     */
    public static List<RoomInfo> loadRoomInfos(Context context, long[] roomIds) {
        if (roomIds == null || roomIds.length == 0 || context == null)
            return new ArrayList<RoomInfo>();
        List<RoomInfo> roomInfos;
        if (roomIds.length < 100) {
            String[] values = new String[roomIds.length];
            for (int i = 0; i < roomIds.length; i++) {
                values[i] = String.valueOf(roomIds[i]);
            }
            // For 3 ids the string becomes "?,?,?", 5 characters, which matches the capacity
            // 3*2-1. The first ? is appended on its own, so no trailing comma has to be trimmed.
            StringBuilder sb = new StringBuilder(values.length * 2 - 1);
            sb.append("?");
            for (int i = 1; i < values.length; i++) {
                sb.append(",?");
            }
            String where = sb.toString();
            ContentResolver cr = context.getContentResolver();
            Cursor cursor = cr.query(ChatRoomProvider.ROOM_INFO_URI,
                    null, "room_id in (" + where + ")", values, null);
            roomInfos = new ArrayList<RoomInfo>();
            if (cursor != null) {
                int index_roomid = cursor.getColumnIndex("room_id");
                int index_ownerUid = cursor.getColumnIndex("owner_uid");
                int index_sid = cursor.getColumnIndex("sid");
                int index_roomName = cursor.getColumnIndex("name");
                int index_userCount = cursor.getColumnIndex("user_count");
                int index_timestamp = cursor.getColumnIndex("timestamp");
                int index_isLocked = cursor.getColumnIndex("locked");
                while (cursor.moveToNext()) {
                    RoomInfo info = new RoomInfo();
                    info.roomId = cursor.getLong(index_roomid);
                    info.ownerUid = cursor.getInt(index_ownerUid);
                    info.sid = cursor.getInt(index_sid);
                    info.roomName = cursor.getString(index_roomName);
                    info.userCount = cursor.getInt(index_userCount);
                    info.timeStamp = cursor.getInt(index_timestamp);
                    info.isLocked = (byte) cursor.getInt(index_isLocked);
                    roomInfos.add(info);

                }
                cursor.close();
            }
        } else {
            // Sorts the caller's array in place. binarySearch below needs ascending order and
            // returns a non-negative index only for an id that is present.
            Arrays.sort(roomIds);
            ContentResolver cr = context.getContentResolver();
            Cursor cursor = cr.query(ChatRoomProvider.ROOM_INFO_URI,
                    null, null, null, null);
            roomInfos = new ArrayList<RoomInfo>();
            if (cursor != null) {
                int index_roomid = cursor.getColumnIndex("room_id");
                int index_ownerUid = cursor.getColumnIndex("owner_uid");
                int index_sid = cursor.getColumnIndex("sid");
                int index_roomName = cursor.getColumnIndex("name");
                int index_userCount = cursor.getColumnIndex("user_count");
                int index_timestamp = cursor.getColumnIndex("timestamp");
                int index_isLocked = cursor.getColumnIndex("locked");
                while (cursor.moveToNext()) {
                    long roomid = cursor.getLong(index_roomid);
                    int index = Arrays.binarySearch(roomIds, roomid);
                    if (index >= 0) {
                        RoomInfo info = new RoomInfo();
                        info.roomId = roomid;
                        info.ownerUid = cursor.getInt(index_ownerUid);
                        info.sid = cursor.getInt(index_sid);
                        info.roomName = cursor.getString(index_roomName);
                        info.userCount = cursor.getInt(index_userCount);
                        info.timeStamp = cursor.getInt(index_timestamp);
                        info.isLocked = (byte) cursor.getInt(index_isLocked);
                        roomInfos.add(info);
                    }
                }
                cursor.close();
            }
        }
        return roomInfos;
    }

    /**
     * Inserts each RoomInfo as a new row, in batches of at most 10 operations applied to the
     * chat-room provider authority. A batch that throws is only printed and the loop moves on, so
     * earlier batches stay written and later ones are still tried. Whether inserting an existing
     * room_id replaces the row or adds another is up to the provider.
     */
    public static void saveRoomInfos(Context context, List<RoomInfo> roomInfos) {
        if (roomInfos == null || roomInfos.isEmpty() || context == null) {
            return;
        }
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        for (int i = 0; i < roomInfos.size(); i++) {
            RoomInfo roomInfo = roomInfos.get(i);
            ContentProviderOperation.Builder bulder =
                    ContentProviderOperation.newInsert(ChatRoomProvider.ROOM_INFO_URI);
            // withYieldAllowed lets the provider yield its transaction after this operation during
            // a long batch.
            bulder.withValue("room_id", roomInfo.roomId)
                .withValue("owner_uid", roomInfo.ownerUid)
                .withValue("sid", roomInfo.sid)
                .withValue("name", roomInfo.roomName)
                .withValue("user_count", roomInfo.userCount)
                .withValue("timestamp", roomInfo.timeStamp)
                .withValue("locked", roomInfo.isLocked)
                .withYieldAllowed(true);
            ops.add(bulder.build());
            // For 23 rooms this fires at i+1 = 10, 20 and 23. The ops list is cleared after each
            // call, so each call submits only the new inserts.
            if ((i + 1) % 10 == 0 || (i + 1) == roomInfos.size()) {
                try {
                    context.getContentResolver().applyBatch("sg.bigo.xhalo.weihui.provider.chatroom", ops);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ops.clear();
            }
        }
    }

    /**
     * Deletes every row with this room_id and returns true if at least one row went. An exception
     * from the provider yields false.
     */
    public static boolean deleteRoomInfo(Context context, long roomId) {
        if (context == null) {
            return false;
        }
        boolean result = false;
        try {
            ContentResolver cr = context.getContentResolver();
            int affact = cr.delete(ChatRoomProvider.ROOM_INFO_URI,
                    "room_id=?", new String[] {
                        String.valueOf(roomId)
                    });

            result = affact > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Deletes all room info rows. Returns true only when at least one row was removed, so an
     * already empty table also gives false.
     */
    public static boolean clearRoomInfos(Context context) {
        if (context == null) {
            return false;
        }
        boolean result = false;
        try {
            ContentResolver cr = context.getContentResolver();
            int affact = cr.delete(ChatRoomProvider.ROOM_INFO_URI, null, null);
            if (affact > 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns history rows with the newest _id first. Returns an empty list when the context is
     * null, the query gives no cursor, or there are no rows. moveToFirst is needed because
     * parseRoomHistories reads the current row before advancing.
     */
    public static List<RoomTimestamps> loadRoomHistories(Context context) {
        List<RoomTimestamps> result = null;
        if (context != null) {
            Cursor cursor = context.getContentResolver().query(ChatRoomProvider.ROOM_HISTORY_URI,
                    null, null, null, "_id DESC");
            if (cursor != null) {
                result = cursor.moveToFirst() ?
                        parseRoomHistories(cursor) : new ArrayList<RoomTimestamps>();
                cursor.close();
            }
        }
        return result != null ? result : new ArrayList<RoomTimestamps>();
    }

    /**
     * Builds an entry with endTime holding the room id and startTime holding the current
     * wall-clock time in ms, then stores it. On success, the entry's durationMs holds the new row
     * id.
     */
    public static boolean recordRoomVisit(Context context, long roomId) {
        RoomTimestamps h = new RoomTimestamps();
        h.endTime = roomId;
        h.startTime = System.currentTimeMillis();
        return insertRoomHistory(context, h);
    }

    /**
     * Writes endTime to room_id and startTime to time, then stores the inserted row's id in
     * h.durationMs. Any exception from the insert, or from parsing the returned Uri, is caught and
     * gives false, leaving durationMs unchanged. A null h throws before the context check.
     */
    public static boolean insertRoomHistory(Context context, RoomTimestamps h) {
        boolean result = false;
        ContentValues cvs = new ContentValues();
        cvs.put("room_id", h.endTime);
        cvs.put("time", h.startTime);
        if (context != null) {
            try {
                ContentResolver cr = context.getContentResolver();
                Uri uri = cr.insert(ChatRoomProvider.ROOM_HISTORY_INSERT_URI, cvs);
                h.durationMs = ContentUris.parseId(uri);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Deletes one history row by appending its _id to the item URI. Returns true only when exactly
     * one row was removed, so both 0 and more than 1 give false.
     */
    public static boolean deleteRoomHistory(Context context, long id) {
        boolean result = false;
        if (context != null) {
            try {
                ContentResolver cr = context.getContentResolver();
                int effect = cr.delete(ContentUris.withAppendedId(ChatRoomProvider.ROOM_HISTORY_ITEM_URI, id), null, null);
                result = effect == 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Reads from the cursor's current row to the end, mapping _id to durationMs, room_id to
     * endTime and time to startTime. The do-while reads before moving, so the caller must already
     * have the cursor on a row. The caller keeps ownership and closes it.
     */
    public static List<RoomTimestamps> parseRoomHistories(Cursor cursor) {
        List<RoomTimestamps> result = new ArrayList<RoomTimestamps>();
        int idColumn = cursor.getColumnIndex("_id");
        int roomIdColumn = cursor.getColumnIndex("room_id");
        int timeColumn = cursor.getColumnIndex("time");

        do {
            RoomTimestamps history = new RoomTimestamps();
            history.durationMs = cursor.getLong(idColumn);
            history.endTime = cursor.getLong(roomIdColumn);
            history.startTime = cursor.getLong(timeColumn);
            result.add(history);
        } while (cursor.moveToNext());
        return result;
    }

    /**
     * Reports whether any invite row has invite_uid equal to room.flags. The room must not be
     * null; a null context gives false.
     */
    public static boolean hasInvite(Context context, RoomSnapshot room) {
        boolean result = false;
        if (context != null) {
            ContentResolver cr = context.getContentResolver();
            Cursor cursor = cr.query(ChatRoomProvider.ROOM_INVITE_URI, null,
                    "invite_uid = ?", new String[] {
                        String.valueOf(room.flags)
                    }, null);
            if (cursor != null) {
                result = cursor.moveToFirst();
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Counts invite rows with status 1 using a count(*) projection and reads the single result
     * column at index 0. No cursor, or no row, gives 0.
     */
    public static int countPendingInvites(Context context) {
        int result = 0;
        if (context != null) {
            ContentResolver cr = context.getContentResolver();
            Cursor cursor = cr.query(ChatRoomProvider.ROOM_INVITE_URI, new String[] {
                "count(*) as COUNT"
            }, "status = ?", new String[] {
                String.valueOf(1)
            }, null);
            if (cursor != null) {
                result = cursor.moveToFirst() ?
                        cursor.getInt(0) : 0;
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Removes the room's info row, then its invite rows. If the invite table is empty afterwards,
     * it deletes the messages of chat 20008, cancels notification 20008 and broadcasts an update
     * for that chat id. Returns true only if invite rows were deleted; the outcome of the info
     * delete is ignored, and any later exception gives false.
     */
    public static boolean deleteRoomInvitesByRoom(Context context, long roomId) {
        boolean result = false;
        if (context != null) {
            deleteRoomInfo(context, roomId);
            try {
                ContentResolver cr = context.getContentResolver();
                int effect = cr.delete(ChatRoomProvider.ROOM_INVITE_URI,
                        "room_id=?", new String[] { roomId + "" });

                // Queries the whole invite table only to learn whether any invite is left; a false
                // moveToFirst means none remain.
                Cursor cursor = cr.query(ChatRoomProvider.ROOM_INVITE_URI, null, null, null, null);
                if (cursor != null) {
                    boolean isEmpty = !cursor.moveToFirst();
                    if (isEmpty) {
                        MessageUtils.deleteChatMessages(context, 20008L);
                        NotifyUtil.cancelNotificationSafely(context, 20008);
                        Intent intent = new Intent("sg.bigo.xhalo.weihui.action.NOTIFY_UPDATE_MSG");
                        intent.putExtra("key_chat_id", 20008);
                        if (context != null) {
                            context.sendBroadcast(intent);
                        }
                    }
                    cursor.close();
                }
                result = effect > 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Same as clearAllInvitesNotify with the session cleanup turned on.
     */
    public static boolean clearAllInvites(Context context) {
        return clearAllInvitesNotify(context, true);
    }

    /**
     * Clears all room info rows and all invite rows. When withClearSession is true, it also
     * deletes chat 20008's messages, cancels its notification and broadcasts an update, even if no
     * invite was deleted. Returns true only when at least one invite row was deleted.
     */
    public static boolean clearAllInvitesNotify(Context context, boolean withClearSession) {
        boolean result = false;
        if (context != null) {
            clearRoomInfos(context);
            try {
                ContentResolver cr = context.getContentResolver();
                int effect = cr.delete(ChatRoomProvider.ROOM_INVITE_URI, null, null);
                if (withClearSession) {
                    MessageUtils.deleteChatMessages(context, 20008L);
                    NotifyUtil.cancelNotificationSafely(context, 20008);
                    Intent intent = new Intent("sg.bigo.xhalo.weihui.action.NOTIFY_UPDATE_MSG");
                    intent.putExtra("key_chat_id", 20008);
                    if (context != null) {
                        context.sendBroadcast(intent);
                    }
                }
                result = effect > 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Moves every invite whose status is 1 to the given status and returns true when at least one
     * row changed. Passing 1 leaves the values unchanged but still reports the matching rows as
     * success.
     */
    public static boolean updateAllInviteStatus(Context context, int status) {
        boolean success = false;
        if (context != null) {
            ContentValues cvs = new ContentValues();
            cvs.put("status", status);
            try {
                ContentResolver cr = context.getContentResolver();
                int effect = cr.update(ChatRoomProvider.ROOM_INVITE_URI, cvs,
                        "status = ?", new String[] {
                            "1"
                        });
                success = effect > 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    /**
     * Stores an invite keyed by room.flags in invite_uid, with createTime as room_id, onlineCount
     * as time and memberCount as status. It rejects a null room and a zero flags or createTime. An
     * existing invite is updated; otherwise a row is inserted and its id saved in room.updateTime.
     * Both paths then create an invite message and pass force on.
     */
    public static boolean saveRoomInvite(Context context, RoomSnapshot room, boolean force) {
        if (context == null || room == null || room.flags == 0 || room.createTime == 0) {
            return false;
        }
        boolean result = false;
        ContentValues cvs = new ContentValues();
        cvs.put("invite_uid", room.flags);
        cvs.put("room_id", room.createTime);
        cvs.put("time", room.onlineCount);
        cvs.put("status", room.memberCount);
        ContentResolver cr = context.getContentResolver();
        if (hasInvite(context, room)) {
            // This update sits outside the try block, so a provider exception here reaches the
            // caller.
            cr.update(ChatRoomProvider.ROOM_INVITE_URI, cvs,
                    "invite_uid = ?",
                    new String[] { "" + room.flags });

            MessageUtils.createInviteMessage(context, room, room.roomName, force);
            result = true;
        } else {
            try {
                Uri uri = cr.insert(ChatRoomProvider.ROOM_INVITE_URI, cvs);
                room.updateTime = ContentUris.parseId(uri);
                MessageUtils.createInviteMessage(context, room, room.roomName, force);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns all invites with the newest time first. Returns an empty list when the context is
     * null or the query gives no cursor or no rows.
     */
    public static List<RoomSnapshot> loadRoomInvites(Context context) {
        List<RoomSnapshot> result = null;
        if (context != null) {
            ContentResolver cr = context.getContentResolver();
            Cursor cursor = cr.query(ChatRoomProvider.ROOM_INVITE_URI,
                    null, null, null, "time DESC");
            if (cursor != null) {
                result = cursor.moveToFirst() ?
                        parseRoomInvites(cursor) : new ArrayList<RoomSnapshot>();
                cursor.close();
            }
        }
        return result != null ? result : new ArrayList<RoomSnapshot>();
    }

    /**
     * For each entry in src, copies into it the first entry of from that has the same roomId,
     * using copyFrom. src entries with no match stay as they are, and from itself is not changed.
     * This takes at most src.size() times from.size() comparisons.
     */
    public static void mergeRoomInfos(List<RoomInfo> src, List<RoomInfo> from) {
        if (src == null || from == null) {
            return;
        }
        for (RoomInfo ri : src) {
            for (RoomInfo rf : from) {
                if (ri.roomId == rf.roomId) {
                    ri.copyFrom(rf);
                    break;
                }
            }
        }
    }

    /**
     * Maps _id to updateTime, invite_uid to flags, room_id to createTime, time to onlineCount and
     * status to memberCount, the reverse of saveRoomInvite. Like parseRoomHistories, it reads the
     * current row first, so the cursor must already be on a row.
     */
    public static List<RoomSnapshot> parseRoomInvites(Cursor cursor) {
        List<RoomSnapshot> invites = new ArrayList<RoomSnapshot>();
        int idColumn = cursor.getColumnIndex("_id");
        int inviteUidColumn = cursor.getColumnIndex("invite_uid");
        int roomIdColumn = cursor.getColumnIndex("room_id");
        int timeColumn = cursor.getColumnIndex("time");
        int statuColumn = cursor.getColumnIndex("status");

        do {
            RoomSnapshot invite = new RoomSnapshot();
            invite.updateTime = cursor.getLong(idColumn);
            invite.flags = cursor.getInt(inviteUidColumn);
            invite.createTime = cursor.getLong(roomIdColumn);
            invite.onlineCount = cursor.getInt(timeColumn);
            invite.memberCount = cursor.getInt(statuColumn);
            invites.add(invite);
        } while (cursor.moveToNext());
        return invites;
    }
}
