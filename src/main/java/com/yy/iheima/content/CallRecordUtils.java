package com.yy.iheima.content;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;

import com.yy.iheima.datatypes.ChatMessageInfo;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.content.CallLogProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the call log (the calls table, through CallLogProvider) as ChatMessageInfo
 * records. A record's fields stand for these columns: lastUpdate _id, sendState type (2 dial-back,
 * 3 system log), width direction (0 out, 1 in), startTime date, count duration, isDeleted is_read,
 * isMuted is_show, type end_reason (6 missed), index uid, endTime chat_id, height seq, level
 * network, timestamp traffic_stat, avatarUrl cb_bill_id, content phone, nickname cb_format_phone,
 * name predict_name, isPinned is_predict_name_request. The joined views add the user's name (url),
 * head icon (extra), gender (path), friend flag (isEncrypted), shown-phone flag (isHidden) and the
 * phone-book contact id (expireTime), lookup key (remark), name (subject), label (summary), type
 * (errorCode) and number of phones (version).
 */
public class CallRecordUtils {
    private static final String TAG = "CallRecordUtils";

    /** The duration of a call whose length is not known. */
    public static final int INVALID_DURATION = -1;

    /** getCallState: no record with the bill id. */
    public static final int STATE_NONE = 0;
    /** getCallState: a record with the bill id and a duration. */
    public static final int STATE_HAS_DURATION = 1;
    /** getCallState: a record with the bill id but no duration yet. */
    public static final int STATE_NO_DURATION = 2;

    /** Call type of the records imported from the system call log. */
    static final int TYPE_SYSTEM = 3;
    /** End reason of a missed call. */
    static final int REASON_MISSED = 6;

    /** One call of a phone: when, how long, and whether it was seen. */
    public static class CallLogItem2 {
        public long id;
        public long date;
        public int duration;
        public boolean isRead;
    }

    private CallRecordUtils() {
    }

    // ---- records and rows

    static ContentValues toValues(ChatMessageInfo item) {
        // Runs before the fields are read, so whatever it sets is stored with the row.
        item.fillStoredFields();
        ContentValues cv = new ContentValues();
        cv.put("type", item.sendState);
        cv.put("direction", item.width);
        cv.put("date", item.startTime);
        cv.put("duration", item.count);
        // Booleans are stored as 0 or 1 and read back as nonzero.
        cv.put("is_read", item.isDeleted ? 1 : 0);
        cv.put("is_show", item.isMuted ? 1 : 0);
        cv.put("end_reason", item.type);
        cv.put("uid", item.index);
        cv.put("chat_id", item.endTime);
        cv.put("seq", item.height);
        cv.put("network", item.level);
        cv.put("traffic_stat", item.timestamp);
        cv.put("cb_bill_id", item.avatarUrl);
        cv.put("phone", item.content);
        cv.put("cb_format_phone", item.nickname);
        cv.put("predict_name", item.name);
        cv.put("is_predict_name_request", item.isPinned ? 1 : 0);
        return cv;
    }

    /**
     * Reads the cursor's current row: the columns of the calls table, and those of the joined
     * views where the cursor has them.
     */
    public static ChatMessageInfo readItemByIndex(Cursor c) {
        ChatMessageInfo item = new ChatMessageInfo();
        // This is -1 when the cursor has no _id column, so such a record never matches a row id.
        item.lastUpdate = getLong(c, "_id", -1);
        item.sendState = getInt(c, "type", 0);
        item.width = getInt(c, "direction", 0);
        item.startTime = getLong(c, "date", 0);
        item.count = getInt(c, "duration", 0);
        item.isDeleted = getInt(c, "is_read", 0) != 0;
        item.isMuted = getInt(c, "is_show", 0) != 0;
        item.type = getInt(c, "end_reason", 0);
        item.index = getInt(c, "uid", 0);
        item.endTime = getLong(c, "chat_id", 0);
        item.height = getInt(c, "seq", 0);
        item.level = getInt(c, "network", 0);
        item.timestamp = getLong(c, "traffic_stat", 0);
        item.avatarUrl = getString(c, "cb_bill_id");
        // Only calls-table cursors have cb_format_phone; its presence decides which columns hold
        // the two phones.
        if (c.getColumnIndex("cb_format_phone") >= 0) {
            item.nickname = getString(c, "cb_format_phone");
            item.content = getString(c, "phone");
        } else {
            // the joined views name the formatted phone "phone" and the raw one "unformat_phone"
            item.nickname = getString(c, "phone");
            item.content = getString(c, "unformat_phone");
        }
        item.name = getString(c, "predict_name");
        item.predictedName = item.name;
        item.isPinned = getInt(c, "is_predict_name_request", 0) != 0;
        item.url = getString(c, "name");
        item.extra = getString(c, "head_icon_url");
        item.path = getString(c, "gender");
        // Only the value 1 counts; any other value, or a missing column, gives false. The same
        // holds for show_phone.
        item.isEncrypted = getInt(c, "friend", 0) == 1;
        item.isHidden = getInt(c, "show_phone", 0) == 1;
        item.expireTime = getLong(c, "contact_id", 0);
        item.remark = getString(c, "lookup_key");
        item.subject = getString(c, "contact_name");
        item.summary = getString(c, "phone_type_label");
        item.errorCode = getInt(c, "phone_type", 0);
        item.version = getInt(c, "phone_count", 0);
        // Runs last, after every field it may use has been read.
        item.fillReadFields();
        return item;
    }

    private static int getInt(Cursor c, String column, int def) {
        int i = c.getColumnIndex(column);
        // A missing column and an SQL NULL both give the default.
        return i < 0 || c.isNull(i) ? def : c.getInt(i);
    }

    private static long getLong(Cursor c, String column, long def) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? def : c.getLong(i);
    }

    private static String getString(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        // Returns null for a missing column, and an SQL NULL also reads as null.
        return i < 0 ? null : c.getString(i);
    }

    private static List<ChatMessageInfo> query(Context context, String selection, String[] args, String order) {
        List<ChatMessageInfo> items = new ArrayList<ChatMessageInfo>();
        // A null projection asks for every column, so the joined-view fields are filled whenever
        // the provider returns them.
        Cursor c = context.getContentResolver().query(CallLogProvider.CONTENT_URI, null, selection, args, order);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    items.add(readItemByIndex(c));
                }
            } finally {
                c.close();
            }
        }
        return items;
    }

    private static ChatMessageInfo queryFirst(Context context, String selection, String[] args, String order) {
        // The limit is appended to the sort order, since the query call has no separate limit
        // argument; every caller passes a non-null order.
        List<ChatMessageInfo> items = query(context, selection, args, order + " LIMIT 1");
        return items.isEmpty() ? null : items.get(0);
    }

    private static int count(Context context, String selection, String[] args) {
        // Only _id is requested; the cursor's row count is the answer.
        Cursor c = context.getContentResolver().query(CallLogProvider.CONTENT_URI, new String[] { "_id" },
                selection, args, null);
        if (c == null) {
            return 0;
        }
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    /** Sets the formatted number (country code +86 when none is given) and the raw number. */
    public static void normalizePhone(ChatMessageInfo item, String phone) {
        if (phone == null) {
            phone = "";
        }
        // Examples: "86123" gives "+86123", "+44123" stays as it is, "123" gives "+86123", and
        // null gives "+86" with an empty raw number. Any number starting with 86 is taken to carry
        // the code already.
        if (phone.startsWith("86")) {
            item.nickname = "+" + phone;
        } else if (phone.startsWith("+")) {
            item.nickname = phone;
        } else {
            item.nickname = "+86" + phone;
        }
        item.content = phone;
    }

    // ---- writing

    /** Stores a record; its new row id goes into lastUpdate. */
    public static void insertItem(Context context, ChatMessageInfo item)
            throws RemoteException, OperationApplicationException {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ops.add(ContentProviderOperation.newInsert(CallLogProvider.CONTENT_URI).withValues(toValues(item)).build());
        android.content.ContentProviderResult[] results =
                context.getContentResolver().applyBatch(CallLogProvider.CONTENT_URI.getAuthority(), ops);
        // If the provider returns no URI, lastUpdate keeps its old value.
        if (results.length > 0 && results[0].uri != null) {
            item.lastUpdate = ContentUris.parseId(results[0].uri);
        }
    }

    /** Stores a record under the given chat id. */
    public static void insertWithChatId(Context context, ChatMessageInfo item, long chatId)
            throws RemoteException, OperationApplicationException {
        item.endTime = chatId;
        insertItem(context, item);
    }

    public static boolean bulkInsertItems(Context context, List<ChatMessageInfo> items) {
        if (items == null || items.isEmpty()) {
            return false;
        }
        ContentValues[] values = new ContentValues[items.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = toValues(items.get(i));
        }
        // True when at least one row was inserted. Null or empty input returns false without
        // touching the provider.
        return context.getContentResolver().bulkInsert(CallLogProvider.CONTENT_URI, values) > 0;
    }

    /** Writes a record back over its row (by its row id). */
    public static void updateItem(Context context, ChatMessageInfo item)
            throws RemoteException, OperationApplicationException {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ops.add(ContentProviderOperation.newUpdate(CallLogProvider.CONTENT_URI).withValues(toValues(item))
                .withSelection("_id=?", new String[] { String.valueOf(item.lastUpdate) }).build());
        context.getContentResolver().applyBatch(CallLogProvider.CONTENT_URI.getAuthority(), ops);
    }

    /** Writes a dial-back record over the rows of the same bill id. */
    public static void updateItemByBillId(Context context, ChatMessageInfo item)
            throws RemoteException, OperationApplicationException {
        ContentValues cv = toValues(item);
        // the bill's date stays that of the first record
        cv.remove("date");
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ops.add(ContentProviderOperation.newUpdate(CallLogProvider.CONTENT_URI).withValues(cv)
                .withSelection("cb_bill_id=?", new String[] { item.avatarUrl == null ? "" : item.avatarUrl }).build());
        context.getContentResolver().applyBatch(CallLogProvider.CONTENT_URI.getAuthority(), ops);
    }

    /** Removes the records of the item's phone that carry the given bill id ("" for none). */
    public static void deleteItem(Context context, ChatMessageInfo item, String billId)
            throws RemoteException, OperationApplicationException {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // A null formatted phone becomes "", which matches only rows stored with an empty one.
        String phone = item.nickname == null ? "" : item.nickname;
        if (TextUtils.isEmpty(billId)) {
            // Without a bill id, rows with either a NULL or an empty bill id are removed.
            ops.add(ContentProviderOperation.newDelete(CallLogProvider.CONTENT_URI)
                    .withSelection("cb_format_phone=? AND (cb_bill_id IS NULL OR cb_bill_id='')",
                            new String[] { phone }).build());
        } else {
            ops.add(ContentProviderOperation.newDelete(CallLogProvider.CONTENT_URI)
                    .withSelection("cb_format_phone=? AND cb_bill_id=?", new String[] { phone, billId }).build());
        }
        context.getContentResolver().applyBatch(CallLogProvider.CONTENT_URI.getAuthority(), ops);
    }

    /** Removes every record of a chat, or of a phone (calls to a plain number have no chat: 0). */
    public static void deleteCallLogs(Context context, long chatId, String phone) {
        if (TextUtils.isEmpty(phone)) {
            // With no phone this removes every row of the chat id, so a chatId of 0 removes every
            // call that has no chat.
            context.getContentResolver().delete(CallLogProvider.CONTENT_URI, "chat_id=?",
                    new String[] { String.valueOf(chatId) });
        } else {
            // The chat_id<>0 guard keeps a chatId of 0 from matching every plain-number call. Rows
            // of the phone are removed whatever their chat.
            context.getContentResolver().delete(CallLogProvider.CONTENT_URI, "(chat_id=? AND chat_id<>0) OR cb_format_phone=?",
                    new String[] { String.valueOf(chatId), phone });
        }
    }

    // ---- read and shown marks

    private static void update(Context context, ContentValues cv, String selection, String[] args) {
        // Failures are logged and dropped, so callers of the mark methods never see them.
        try {
            context.getContentResolver().update(CallLogProvider.CONTENT_URI, cv, selection, args);
        } catch (Exception e) {
            BaseLogger.errorWithThrowable(TAG, "update calls failed", e);
        }
    }

    private static ContentValues readValues() {
        ContentValues cv = new ContentValues();
        cv.put("is_read", 1);
        return cv;
    }

    public static void markAllRead(Context context) {
        // Only unread rows are touched, so rows already read are not rewritten.
        update(context, readValues(), "is_read=0", null);
    }

    public static void markAllShown(Context context) {
        ContentValues cv = new ContentValues();
        cv.put("is_show", 1);
        update(context, cv, "is_show=0", null);
    }

    public static void markReadByChatId(Context context, long chatId) {
        update(context, readValues(), "is_read=0 AND chat_id=?", new String[] { String.valueOf(chatId) });
    }

    public static void markReadByPhone(Context context, String formatPhone) {
        if (!TextUtils.isEmpty(formatPhone)) {
            update(context, readValues(), "is_read=0 AND cb_format_phone=?", new String[] { formatPhone });
        }
    }

    /** Marks a user's calls read, and those of his phone. */
    public static void markReadByUid(Context context, int uid, String formatPhone) {
        // Uid 0 means no user and is skipped; the phone is still marked.
        if (uid != 0) {
            update(context, readValues(), "is_read=0 AND uid=?", new String[] { String.valueOf(uid) });
        }
        markReadByPhone(context, formatPhone);
    }

    public static void markReadByPhoneOrUid(Context context, int uid, String formatPhone) {
        markReadByUid(context, uid, formatPhone);
    }

    // ---- queries

    public static ChatMessageInfo getItemById(Context context, long id) {
        return queryFirst(context, "_id=?", new String[] { String.valueOf(id) }, "_id");
    }

    public static boolean hasCallsWithPhone(Context context, String phone) {
        // Matches the formatted or the raw column, so either form of a number works.
        return !TextUtils.isEmpty(phone)
                && count(context, "cb_format_phone=? OR phone=?", new String[] { phone, phone }) > 0;
    }

    public static boolean hasMissedCallBySeq(Context context, int uid, int seq) {
        return count(context, "uid=? AND seq=? AND end_reason=?", new String[] { String.valueOf(uid),
                String.valueOf(seq), String.valueOf(REASON_MISSED) }) > 0;
    }

    /** The number of missed calls not yet seen. */
    public static int getUnreadMissedCount(Context context) {
        return count(context, "is_read=0 AND end_reason=?", new String[] { String.valueOf(REASON_MISSED) });
    }

    /** The last predicted name of a phone, or null. */
    public static String getPredictNameByPhone(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return null;
        }
        Cursor c = context.getContentResolver().query(CallLogProvider.CONTENT_URI, new String[] { "predict_name" },
                "cb_format_phone=? AND predict_name IS NOT NULL AND predict_name<>''", new String[] { phone },
                "date DESC LIMIT 1");
        if (c == null) {
            return null;
        }
        try {
            // Newest first with a limit of one, so this is the latest non-empty predicted name.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** The newest record of a phone, or null. */
    public static ChatMessageInfo getLatestValidItemByPhone(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return null;
        }
        return queryFirst(context, "cb_format_phone=?", new String[] { phone }, "date DESC");
    }

    /** The date of the last call with a phone, or 0. */
    public static long getLastDateByPhone(Context context, String phone) {
        ChatMessageInfo item = getLatestValidItemByPhone(context, phone);
        return item == null ? 0 : item.startTime;
    }

    /** The date of the newest record imported from the system call log, or 0. */
    public static long getLastMissedDate(Context context) {
        ChatMessageInfo item = queryFirst(context, "type=?", new String[] { String.valueOf(TYPE_SYSTEM) },
                "date DESC");
        return item == null ? 0 : item.startTime;
    }

    /** The phone of the newest missed call, or null. */
    public static String getLastMissedPhone(Context context) {
        ChatMessageInfo item = queryFirst(context, "end_reason=?", new String[] { String.valueOf(REASON_MISSED) },
                "date DESC");
        return item == null ? null : item.nickname;
    }

    /** The system-log ids of the imported records not yet read. */
    public static List<String> getUnreadBillIds(Context context) {
        List<String> ids = new ArrayList<String>();
        for (ChatMessageInfo item : query(context, "type=? AND is_read=0", new String[] { String.valueOf(TYPE_SYSTEM) },
                null)) {
            // Records without a bill id are left out.
            if (!TextUtils.isEmpty(item.avatarUrl)) {
                ids.add(item.avatarUrl);
            }
        }
        return ids;
    }

    /** The calls with a phone, newest first. */
    public static List<CallLogItem2> getRecentCallsByPhone(Context context, String phone) {
        List<CallLogItem2> calls = new ArrayList<CallLogItem2>();
        if (TextUtils.isEmpty(phone)) {
            return calls;
        }
        for (ChatMessageInfo item : query(context, "cb_format_phone=? OR phone=?", new String[] { phone, phone },
                "date DESC")) {
            CallLogItem2 call = new CallLogItem2();
            call.id = item.lastUpdate;
            call.date = item.startTime;
            call.duration = item.count;
            call.isRead = item.isDeleted;
            calls.add(call);
        }
        return calls;
    }

    /** The total duration (seconds) and the number of the outgoing calls. */
    public static Pair<Integer, Integer> getCallDurationAndCount(Context context) {
        Cursor c = context.getContentResolver().query(CallLogProvider.CONTENT_URI,
                new String[] { "SUM(duration)", "COUNT(*)" }, "direction=0 AND duration>0", null, null);
        if (c == null) {
            return null;
        }
        try {
            return c.moveToFirst() ? Pair.create(c.getInt(0), c.getInt(1)) : Pair.create(0, 0);
        } finally {
            c.close();
        }
    }

    /** Whether a dial-back bill was recorded, and with a duration. */
    public static int getCallState(Context context, String billId) {
        if (TextUtils.isEmpty(billId)) {
            return STATE_NONE;
        }
        List<ChatMessageInfo> items = query(context, "cb_bill_id=?", new String[] { billId }, null);
        if (items.isEmpty()) {
            return STATE_NONE;
        }
        for (ChatMessageInfo item : items) {
            // One record with a positive duration is enough; 0 and INVALID_DURATION count as none.
            if (item.count > 0) {
                return STATE_HAS_DURATION;
            }
        }
        return STATE_NO_DURATION;
    }
}
