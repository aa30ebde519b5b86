/*
 * Stores and reads content-change notifications in the KKProvider table, scoped per account by a
 * current_uid column. toContentValues turns incoming PCS_KKContentChangeEvent objects into
 * ContentValues, and bulkInsertEvents writes them in bulk. insertOrReplaceRecord writes a single
 * record instead, and both write paths set the __sql_insert_with_on_conflict_ key on each row.
 * Reads go through queryRecords and recordFromCursor into NotifyMessage objects, with pages
 * selected by a timestamp upper bound, while recordFromEvent builds the same type directly from an
 * event without the database. Rows written here carry status 1, whereas deleteByUid removes only
 * status 0 rows.
 */
package sg.bigo.drarimex.iheima.content;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.content.KKProvider;
import sg.bigo.drarimex.iheima.feed.NotifyMessage;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.protocol.videocommunity.snsmsg.PCS_KKContentChangeEvent;

public class KKContentUtils {

    private static final String TAG = KKContentUtils.class.getSimpleName();

    /**
     * Every row gets status 1. If reading the uid from YYGlobals throws, the exception is printed
     * and current_uid is left out of the values. This path writes no avarter column.
     */
    public static ContentValues toContentValues(PCS_KKContentChangeEvent event) {
        ContentValues values = new ContentValues();
        values.put("msg_id", event.id);
        values.put("type", event.type);
        values.put("op_type", event.op_type);
        values.put("uid", event.uid);
        values.put("timestamp", event.timestamp);
        values.put("payload", event.payload);
        values.put("status", 1);
        values.put("nick_name", event.name);
        values.put("postid", event.postId);
        values.put("ownerid", event.ownerId);
        try {
            values.put("current_uid", YYGlobals.getInstance().getUid());
        } catch ( Exception e) {
            e.printStackTrace();
        }
        return values;
    }

    /**
     * msgId comes from the local _id row id, not from the msg_id column, so it differs from what
     * recordFromEvent stores there. op_type and type are read as short and narrowed to byte.
     */
    public static NotifyMessage recordFromCursor(Cursor cursor){
        NotifyMessage msg = new NotifyMessage();
        msg.msgId = cursor.getLong(cursor.getColumnIndex("_id"));
        msg.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
        msg.opType = (byte) cursor.getShort(cursor.getColumnIndex("op_type"));
        msg.type = (byte) cursor.getShort(cursor.getColumnIndex("type"));
        msg.payload = cursor.getString(cursor.getColumnIndex("payload"));
        msg.uid = cursor.getInt(cursor.getColumnIndex("uid"));
        msg.name = cursor.getString(cursor.getColumnIndex("nick_name"));
        msg.avatar = cursor.getString(cursor.getColumnIndex("avarter"));
        msg.postId = cursor.getLong(cursor.getColumnIndex("postid"));
        msg.ownerId = cursor.getInt(cursor.getColumnIndex("ownerid"));
        return msg;
    }

    /**
     * Copies the event fields without a database round trip; avatar is left unset and msgId holds
     * the event id.
     */
    public static NotifyMessage recordFromEvent(PCS_KKContentChangeEvent event){
        NotifyMessage msg = new NotifyMessage();
        msg.ownerId = event.ownerId;
        msg.postId = event.postId;
        msg.payload = event.payload;
        msg.msgId = event.id;
        msg.timestamp = event.timestamp;
        msg.opType = event.op_type;
        msg.type = event.type;
        msg.uid = event.uid;
        msg.name = event.name;

        return msg;
    }


    /**
     * Returns 0 for a null list, and an empty list passes an empty array to bulkInsert. For three
     * events the array has length 3, and only valuesArray[2] receives followed_unread_count.
     */
    public static int bulkInsertEvents(Context context, List<PCS_KKContentChangeEvent> events,
            int followedUnreadCnt) {
        int nInserted = 0;
        if (events != null) {
            ContentValues[] valuesArray = new ContentValues[events.size()];
            int index = 0;
            for (PCS_KKContentChangeEvent e : events) {
                valuesArray[index] = toContentValues(e);
                valuesArray[index].put("__sql_insert_with_on_conflict_", true);
                // the unread count travels with the last row of the batch
                if (index == valuesArray.length - 1) {
                    valuesArray[index].put("followed_unread_count", followedUnreadCnt);
                }
                ++index;
            }
            nInserted = context.getContentResolver().bulkInsert(KKProvider.CONTENT_URI, valuesArray);
        }
        return nInserted;
    }

    /**
     * Writes one row with an explicit currentUid and avatar, unlike toContentValues, which reads
     * the uid from YYGlobals and omits the avatar. Does nothing when context is null; the inserted
     * id is only logged.
     */
    public static void insertOrReplaceRecord(Context context, int currentUid, long msg_id, byte
            type, byte op_type, int fromUid,
            long timestamp, String payload, String name, String avarter1, long postid, int ownerid)
    {

        if (context != null) {
            ContentValues values = new ContentValues();
            values.put("msg_id", msg_id);
            values.put("type", type);
            values.put("op_type", op_type);
            values.put("uid", fromUid);
            values.put("timestamp", timestamp);
            values.put("payload", payload);
            values.put("status", 1);
            values.put("nick_name", name);
            values.put("avarter", avarter1);
            values.put("postid", postid);
            values.put("ownerid", ownerid);
            values.put("current_uid", currentUid);

            values.put("__sql_insert_with_on_conflict_", true);
            long kkid = ContentUris.parseId(context.getContentResolver().insert(KKProvider.CONTENT_URI,
                    values));

            LevelLogUtil.debug(TAG, "insertOrReplaceRecord id = " + kkid);
        }
    }

    /**
     * Returns null for a null context. Otherwise it returns up to limit records owned by
     * currentUid with timestamp strictly below offsetMillis, newest first. The limit rides inside
     * the sort-order string as a LIMIT clause. Passing the smallest timestamp of one page as the
     * next offsetMillis selects the next older page.
     */
    public static List<NotifyMessage> queryRecords(Context context, int limit, long offsetMillis,
                                                   int currentUid) {
        List<NotifyMessage> records = null;
        if (context != null) {
            Cursor cursor = context.getContentResolver().query(KKProvider.CONTENT_URI, null,
                    "timestamp < ? AND current_uid = ? ",
                    new String[]{String.valueOf(offsetMillis), String.valueOf(currentUid)},
                    "timestamp DESC LIMIT " + limit);
            records = new ArrayList<NotifyMessage>();
            if (cursor.moveToFirst()) {
                do {
                    records.add(recordFromCursor(cursor));
                } while(cursor.moveToNext());
            }
            cursor.close();
        }
        return records;
    }

    /**
     * Counts every row of currentUid with timestamp below offsetMillis. Returns 0 for a null
     * context, a null cursor or an empty result.
     */
    public static int countUnread(Context context, long offsetMillis, int currentUid) {
        int nUnread = 0;
        if (context != null) {
            Cursor cursor = context.getContentResolver().query(KKProvider.CONTENT_URI, new String[] {"count(*)"},
                    "timestamp < ? AND current_uid = ? ",
                    new String[]{String.valueOf(offsetMillis), String.valueOf(currentUid)},
                    "timestamp DESC ");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    nUnread = cursor.getInt(0);
                }
                cursor.close();
            }
        }
        return nUnread;
    }

    /**
     * Removes only status 0 rows, so rows written by this class with status 1 are kept. Returns
     * true when at least one row was deleted, and false for a null context.
     */
    public static boolean deleteByUid(Context context, int currentUid) {
        if (context != null) {
            int nDeleted = context.getContentResolver().delete(KKProvider.CONTENT_URI,
                    "status = ? AND current_uid = ? ",
                    new String[]{String.valueOf(0), String.valueOf(currentUid)});
            return nDeleted > 0;
        }
        return false;
    }
}
