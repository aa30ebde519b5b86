package sg.bigo.drarimex.iheima.content;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.ArrayList;

import sg.bigo.drarimex.content.CallLogProvider;
import sg.bigo.drarimex.iheima.datatypes.MessageTypeResolver;

/**
 * Reads and writes the call records (the calls table) through CallLogProvider. A record travels
 * as a MessageTypeResolver: count is the peer uid, url the dialled number and title its
 * formatted form, height the direction (0 out, 1 in), msgType the call type, chatType the
 * duration, status the end reason, duration the sequence, subType the network, timestamp the
 * traffic, createTime the date, isDeleted the read flag and updateTime the chat id.
 */
public class CallRecordUtils {
    /** A duration that was not measured (a dial-back call). */
    public static final int INVALID_VALUE = -1;

    /**
     * Must be the authority that CallLogProvider answers on, or applyBatch finds no provider.
     */
    private static final String AUTHORITY = "sg.bigo.xhalo.weihui.provider.calllog";

    private CallRecordUtils() {
    }

    /** Stores a call record under the chat id. */
    public static void insertWithChatId(Context context, MessageTypeResolver record, long chatId)
            throws RemoteException, OperationApplicationException {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ops.add(ContentProviderOperation.newInsert(CallLogProvider.callsUri)
                .withValues(toValues(record, chatId)).build());
        // A one-item batch. A provider failure comes back as RemoteException or
        // OperationApplicationException, which the caller has to handle.
        context.getContentResolver().applyBatch(AUTHORITY, ops);
    }

    /**
     * Maps the record's reused fields to calls columns, and fromCursor must read the same columns
     * back. isDeleted is stored as is_read 1 or 0.
     */
    static ContentValues toValues(MessageTypeResolver record, long chatId) {
        ContentValues values = new ContentValues();
        values.put("type", record.msgType);
        values.put("direction", record.height);
        values.put("date", record.createTime);
        values.put("duration", record.chatType);
        values.put("is_read", record.isDeleted ? 1 : 0);
        values.put("end_reason", record.status);
        values.put("uid", record.count);
        values.put("chat_id", chatId);
        values.put("seq", record.duration);
        values.put("network", record.subType);
        values.put("traffic_stat", record.timestamp);
        values.put("phone", record.url);
        values.put("cb_format_phone", record.title);
        return values;
    }

    static MessageTypeResolver fromCursor(Cursor c) {
        MessageTypeResolver record = new MessageTypeResolver();
        // getColumnIndex gives -1 for a column the cursor lacks, so the cursor must carry every
        // column, as a null projection does.
        record.seqId = c.getLong(c.getColumnIndex("_id"));
        record.msgType = c.getInt(c.getColumnIndex("type"));
        record.height = c.getInt(c.getColumnIndex("direction"));
        record.createTime = c.getLong(c.getColumnIndex("date"));
        record.chatType = c.getInt(c.getColumnIndex("duration"));
        record.isDeleted = c.getInt(c.getColumnIndex("is_read")) != 0;
        // Both flags hold the stored read state.
        record.isRead = record.isDeleted;
        record.status = c.getInt(c.getColumnIndex("end_reason"));
        record.count = c.getInt(c.getColumnIndex("uid"));
        record.updateTime = c.getLong(c.getColumnIndex("chat_id"));
        record.duration = c.getInt(c.getColumnIndex("seq"));
        record.subType = c.getInt(c.getColumnIndex("network"));
        record.timestamp = c.getLong(c.getColumnIndex("traffic_stat"));
        record.url = c.getString(c.getColumnIndex("phone"));
        record.title = c.getString(c.getColumnIndex("cb_format_phone"));
        return record;
    }

    /** The record of a calls row id; null when there is none. */
    public static MessageTypeResolver getRecordById(Context context, long id) {
        // A null projection returns all columns, which fromCursor needs.
        Cursor c = context.getContentResolver().query(ContentUris.withAppendedId(CallLogProvider.callsUri, id),
                null, null, null, null);
        MessageTypeResolver record = null;
        if (c != null) {
            // Only the first row is read, because an id names at most one row.
            if (c.moveToFirst()) {
                record = fromCursor(c);
            }
            c.close();
        }
        return record;
    }

    /** Whether a call of this uid with this sequence is stored already. */
    public static boolean hasCallWithSeq(Context context, int uid, int seq) {
        Cursor c = context.getContentResolver().query(CallLogProvider.callsUri, new String[] { "_id" },
                "uid = ? AND seq = ?", new String[] { String.valueOf(uid), String.valueOf(seq) }, null);
        boolean found = false;
        if (c != null) {
            // Only existence matters, so the projection asks for _id alone.
            found = c.getCount() > 0;
            c.close();
        }
        return found;
    }

    /** How many callers have unread missed calls not yet shown. */
    public static int getUnreadMissCallCount(Context context) {
        Cursor c = context.getContentResolver().query(CallLogProvider.unreadCallCountUri, null, null, null, null);
        int count = 0;
        if (c != null) {
            // The count is the number of rows the provider returns for this uri. It is 0 when no
            // cursor comes back.
            count = c.getCount();
            c.close();
        }
        return count;
    }

    public static int markReadByChatId(Context context, long chatId) {
        return markRead(context, "chat_id = ?", String.valueOf(chatId));
    }

    public static int markReadByPhone(Context context, String phone) {
        // A null number is bound as an empty string, because each ? needs an argument.
        return markRead(context, "cb_format_phone = ?", phone == null ? "" : phone);
    }

    /** Marks the calls of the uid and those of the number. */
    public static int markReadByPhoneOrUid(Context context, int uid, String phone) {
        return markRead(context, "uid = ? OR cb_format_phone = ?", String.valueOf(uid), phone == null ? "" : phone);
    }

    /**
     * Same as markReadByPhoneOrUid: calls that match the uid or the number are both marked.
     */
    public static int markReadByUid(Context context, int uid, String phone) {
        return markReadByPhoneOrUid(context, uid, phone);
    }

    public static int markAllRead(Context context) {
        // With a null clause every unread call is marked, and args is an empty array.
        return markRead(context, null);
    }

    /** Marks the unread calls that match the clause (all of them for null) as read. */
    private static int markRead(Context context, String where, String... args) {
        ContentValues values = new ContentValues();
        // Rows that are read already fail the is_read = 0 filter, so the result counts only newly
        // read calls.
        values.put("is_read", 1);
        return context.getContentResolver().update(CallLogProvider.callsUri, values,
                where == null ? "is_read = 0" : "is_read = 0 AND (" + where + ")", args);
    }

    /** Marks every call as shown, so the unread count leaves them out. */
    public static int markAllShown(Context context) {
        ContentValues values = new ContentValues();
        values.put("is_show", 1);
        // Only rows with is_show 0 are written, so the result is the number newly shown.
        return context.getContentResolver().update(CallLogProvider.callsUri, values, "is_show = ?",
                new String[] { "0" });
    }

    /** Deletes the calls of the chat and, when given, those of the number. */
    public static int deleteCallLogs(Context context, long chatId, String phone) {
        // TextUtils.isEmpty treats null and "" alike. Either way only the chat id is matched.
        if (TextUtils.isEmpty(phone)) {
            return context.getContentResolver().delete(CallLogProvider.callsUri, "chat_id = ?",
                    new String[] { String.valueOf(chatId) });
        }
        return context.getContentResolver().delete(CallLogProvider.callsUri, "chat_id = ? OR cb_format_phone = ?",
                new String[] { String.valueOf(chatId), phone });
    }
}
