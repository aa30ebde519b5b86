/*
 * Reads and writes chat message rows through HistoryProvider's content URIs, turning YYMessage
 * objects into ContentValues and cursor rows back into YYMessage objects. Single-row helpers
 * insert, update, look up or delete by row id. The batch paths first query for rows that already
 * hold a message, then bulk-insert the rest and query again to copy the new row ids back onto the
 * objects. Duplicates are matched on chat id plus a nonzero seq with the sender uid, or on a
 * nonzero server seq. For chat ids that ChatUtils.isCompositeId accepts and whose seqs carry no
 * valid time in their upper 32 bits, duplicates are matched on time and uid instead. Builders for
 * chats 20002, 20007 and 20008 write a row, then update unread counts and the chat's last message.
 */
package com.yy.iheima.content;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.iheima.R;
import com.yy.iheima.datatypes.YYChat;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYNoticeMessage;
import com.yy.iheima.datatypes.YYUnionMessage;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.unread.UnreadManager;
import com.yy.sdk.outlet.UnreadOutlet;
import com.yy.yymeet.ResourceStrings;
import com.yy.yymeet.content.HistoryProvider;
import com.yy.yymeet.message.MessageCacheManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Many methods return quietly on a null Context. Others, such as insertMessage, fillIdIfExists and
 * the single-row getters, call it directly, so callers must pass a non-null one.
 */
public class MessageUtils {

    /**
     * Type codes that isKnownMessageType searches one by one; their order does not matter.
     */
    public static final int[] SYSTEM_MESSAGE_TYPES = {
            20000, 20001, 20002,
            20003, 20004, 20005,
            10002, 10011, 10014,
            20006, 20007, 20008
    };

    /**
     * Chat ids that isNotSystemChat reports as system chats. deleteChatMessages and
     * deleteChatsByIds skip them, and deleteNonSystemMessages keeps their rows while deleting all
     * others.
     */
    public static final long[] SYSTEM_CHAT_IDS = {
            20004L, 20005L, 20006L,
            20007L, 20008L
    };

    public static final boolean isInSystemRange(int msgType) {
        // Inclusive at both ends: 20000 and 20006 pass and 20007 fails. This range is narrower
        // than SYSTEM_MESSAGE_TYPES, which also lists 20007, 20008 and three codes below 20000.
        return msgType >= 20000 && msgType <= 20006;
    }

    public static boolean isKnownMessageType(long msgType) {
        boolean isKnown = false;
        // Each int entry widens to long for the comparison, so a msgType outside int range never
        // matches and the result is false.
        for (int type : SYSTEM_MESSAGE_TYPES) {
            if (type == msgType) {
                isKnown = true;
                break;
            }
        }

        return isKnown;
    }

    public static boolean isNotSystemChat(long chatId) {
        // Linear search over the five fixed ids; any other value, including 0 and negatives,
        // counts as a non-system chat.
        for (long systemChatId : SYSTEM_CHAT_IDS) {
            if (systemChatId == chatId) return false;
        }

        return true;
    }

    /**
     * Exclusive bounds that isValidSeqTime applies to the upper 32 bits of a seq or server seq.
     */
    private static long MIN_VALID_TIME = 1262275200;   //2010/1/1 00:00 UTC+8
    private static long MAX_VALID_TIME = 4102416000L;   //2100/1/1 00:00 UTC+8

    private static long MIN_TIME_SHIFTED = (MIN_VALID_TIME & 0x00000000FFFFFFFFL) << 32;
    private static long MAX_TIME_SHIFTED_RANGE = ((MAX_VALID_TIME & 0x00000000FFFFFFFFL) << 32) | 0x000000007FFFFFFFL;
    private static long MAX_ID_MASK = 0x7FFFFFFF7FFFFFFFL;
    private static long MIN_LONG_SENTINEL = 0x8000000000000000L;

    /**
     * SQL filter used by loadNewerMessages and loadOlderMessages, so at least one of the two seqs
     * needs more than 31 bits for a row to pass.
     */
    private static String SEQ_OVERFLOW_WHERE = "seq > 2147483647 OR server_seq > 2147483647";

    /**
     * Counterpart filter used by the LowSeq loaders. The two filters can overlap: a row with seq 5
     * and server_seq 2^32 matches both. A row whose seq and server_seq both equal 2147483647
     * matches neither.
     */
    private static String SEQ_UNDERFLOW_WHERE = "seq < 2147483647 OR server_seq < 2147483647";

    public static YYMessage fromCursor(Cursor cursor) {
        // Columns are read by fixed position, so the indexes must follow the column order the
        // provider returns for a null projection; every query in this class that feeds fromCursor
        // passes null. Content is read first because it is the only input to
        // YYMessage.getInstance, and the returned object may be a subclass such as YYUnionMessage.
        String content = cursor.getString(6);
        YYMessage message = YYMessage.getInstance(content);
        message.id = cursor.getLong(0);
        message.chatId = cursor.getLong(1);
        message.uid = cursor.getInt(2);
        message.seq = cursor.getLong(3);
        message.direction = cursor.getInt(4);
        message.status = cursor.getInt(5);
        message.content = content;
        // Index 7 fills path, the field that the write paths store under the shared_2 column.
        message.path = cursor.getString(7);
        message.thumbPath = cursor.getString(8);
        message.time = cursor.getLong(9);
        message.prevSeq = cursor.getLong(10);
        message.serverSeq = cursor.getLong(11);
        message.totalMsgs = cursor.getInt(12);
        // serviceType is 1 for every row read back, whatever it was on the stored object, because
        // no write path stores it.
        message.serviceType = 1;
        return message;
    }

    public static long insertMessage(Context context, YYMessage message) {
        long messageId = -1;
        // A chat id of 0 is rejected before any values are built, so nothing is written for it.
        if (message.chatId == 0) throw new IllegalArgumentException("Chat id must not be 0!");

        ContentValues cv = new ContentValues();
        cv.put("chat_id", message.chatId);
        cv.put("uid", message.uid);
        cv.put("seq", message.seq);
        cv.put("direction", message.direction);
        cv.put("status", message.status);
        cv.put("content", message.content);
        cv.put("shared_2", message.path);
        cv.put("thumb_path", message.thumbPath);
        cv.put("time", message.time);
        cv.put("prev_seq", message.prevSeq);
        cv.put("server_seq", message.serverSeq);
        cv.put("total_msgs", message.totalMsgs);

        // The provider returns the new row's URI, and its last path segment is the row id. That id
        // is copied into message.id so that later updateMessage or updateMessageStatus calls
        // address this row.
        Uri uri = context.getContentResolver().insert(HistoryProvider.CONTENT_URI, cv);
        messageId = ContentUris.parseId(uri);
        message.id = messageId;
        return messageId;
    }

    /**
     * Stores the message: a row already holding it (same chat, and same sender and seq or same
     * server seq) is updated in place, otherwise a new row is inserted. Returns the row id, also
     * written into message.id.
     */
    public static long insertOrReplaceMessage(Context context, YYMessage message) {
        // On a match, fillIdIfExists copies the existing row's id into message.id, and
        // updateMessage then uses that id in the item URI, so these two calls must stay in this
        // order.
        if (fillIdIfExists(context, message)) {
            updateMessage(context, message);
            return message.id;
        }
        return insertMessage(context, message);
    }

    public static long insertMessageIfAbsent(
            Context context, YYMessage message) {
        long messageId = -1;
        if (message.chatId == 0) throw new IllegalArgumentException("Chat id must not be 0!");

        boolean isExist = false;
        //new message, let check existence
        if (ChatUtils.isCompositeId(message.chatId) && !isValidSeqTime(message.seq) && !isValidSeqTime(message.serverSeq)) {
            isExist = existsMessage(context, message);
        } else {
            isExist = fillIdIfExists(context, message);
        }

        // -1 means the message is already stored. On the fillIdIfExists or union path, message.id
        // now holds the existing row's id; on the plain time match it is left unchanged.
        if (isExist) return -1;

        ContentValues cv = new ContentValues();
        cv.put("chat_id", message.chatId);
        cv.put("uid", message.uid);
        cv.put("seq", message.seq);
        cv.put("direction", message.direction);
        cv.put("status", message.status);
        cv.put("content", message.content);
        cv.put("shared_2", message.path);
        cv.put("thumb_path", message.thumbPath);
        cv.put("time", message.time);
        cv.put("prev_seq", message.prevSeq);
        cv.put("server_seq", message.serverSeq);
        cv.put("total_msgs", message.totalMsgs);

        Uri uri = context.getContentResolver().insert(HistoryProvider.CONTENT_URI, cv);
        // A null URI from the provider leaves messageId at -1 and message.id untouched, the same
        // return value that a duplicate gives.
        if (uri != null) {
            messageId = ContentUris.parseId(uri);
            message.id = messageId;
        }
        return messageId;
    }

    public static void updateMessage(Context context, YYMessage message) {
        // A null Context returns silently, while a zero chat id throws. The row is found only by
        // message.id, so the chat_id written below can move the row to a different chat.
        if (context == null) return;
        if (message.chatId == 0) throw new IllegalArgumentException("Chat id must not be 0!");

        ContentValues cv = new ContentValues();
        cv.put("chat_id", message.chatId);
        cv.put("uid", message.uid);
        cv.put("seq", message.seq);
        cv.put("direction", message.direction);
        cv.put("status", message.status);
        cv.put("content", message.content);
        cv.put("shared_2", message.path);
        cv.put("thumb_path", message.thumbPath);
        cv.put("time", message.time);
        cv.put("prev_seq", message.prevSeq);
        cv.put("server_seq", message.serverSeq);
        cv.put("total_msgs", message.totalMsgs);

        Uri uri = ContentUris.withAppendedId(HistoryProvider.CONTENT_ITEM_URI, message.id);
        // The update is by id. If no row changes, for example because message.id is -1 or the row
        // was deleted, this is only logged and nothing is inserted in its place.
        int ret = context.getContentResolver().update(uri, cv, null, null);
        if (ret <= 0) {
            BaseLogger.warn("yymeet-database", "MessageUtils.update failed, ret:" + ret + ",msg:" + message);
        }
        // Status 15 also invalidates the cached entry for this id, the same cache call that
        // deleteMessageById makes after a delete.
        if (message.status == 15) {
            MessageCacheManager.getInstance().getCache(context).invalidate(message.id, 1);
        }
    }

    public static void saveMessages(Context context, List<YYMessage> messages) {
        if (context == null || messages == null || messages.isEmpty()) return;
        int size = messages.size();
        // A single message goes through updateMessage, which changes an existing row by id and
        // never inserts. Two or more go through one bulkInsert, where each row carries its own _id
        // together with the insert-or-replace flag.
        if (size == 1) {
            updateMessage(context, messages.get(0));
        } else {
            ContentValues[] ContentValues = new ContentValues[size];
            int i = 0;
            for (YYMessage message : messages) {
                ContentValues cv = new ContentValues();
                cv.put("_id", message.id);
                cv.put("chat_id", message.chatId);
                cv.put("uid", message.uid);
                cv.put("seq", message.seq);
                cv.put("direction", message.direction);
                cv.put("status", message.status);
                cv.put("content", message.content);
                cv.put("shared_2", message.path);
                cv.put("thumb_path", message.thumbPath);
                cv.put("time", message.time);
                cv.put("prev_seq", message.prevSeq);
                cv.put("server_seq", message.serverSeq);
                cv.put("total_msgs", message.totalMsgs);
                cv.put("__sql_insert_or_replace__", true);

                ContentValues[i++] = cv;
            }

            // The returned count is only logged; a partly failed batch is neither retried nor
            // reported to the caller.
            int ret = context.getContentResolver().bulkInsert(HistoryProvider.CONTENT_URI, ContentValues);
            BaseLogger.verbose("yymeet-database", "MessageUtils#update, size=" + size + ", suc count=" + ret);
        }
    }

    // only rows whose seq or server_seq is above Integer.MAX_VALUE
    public static List<YYMessage> loadNewerMessages(Context context, long chatId, int pageSize, long timestamp) {
        List<YYMessage> messages = new ArrayList<>();
        // Returns rows newer than timestamp, oldest first, at most pageSize of them. pageSize is
        // appended to the sort clause, which is how the limit reaches the provider query.
        Cursor cursor = context.getContentResolver().query(HistoryProvider.CONTENT_URI, null,
                "chat_id = ? AND time > ?"
                        + " AND (" + SEQ_OVERFLOW_WHERE + ")",
                new String[]{String.valueOf(chatId), String.valueOf(timestamp)},
                "time ASC limit " + pageSize);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    YYMessage message = fromCursor(cursor);
                    messages.add(message);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return messages;
    }

    // only rows whose seq or server_seq is above Integer.MAX_VALUE
    public static List<YYMessage> loadOlderMessages(Context context, long chatId, int pageSize, long timestamp) {
        List<YYMessage> messages = new ArrayList<>();
        Cursor cursor = null;
        // A timestamp of 0 or less removes the upper bound, giving the newest pageSize rows of the
        // chat.
        if (timestamp > 0) {
            cursor = context.getContentResolver().query(HistoryProvider.CONTENT_URI, null,
                    "chat_id = ? AND time < ?"
                            + " AND (" + SEQ_OVERFLOW_WHERE + ")",
                    new String[]{String.valueOf(chatId), String.valueOf(timestamp)},
                    "time DESC limit " + pageSize);
        } else {
            cursor = context.getContentResolver().query(HistoryProvider.CONTENT_URI, null, "chat_id = ?"
                            + " AND (" + SEQ_OVERFLOW_WHERE + ")",
                    new String[]{String.valueOf(chatId)},
                    "time DESC limit " + pageSize);
        }

        if (cursor != null) {
            // The query returns the pageSize newest rows before timestamp in descending time;
            // walking from the last row back to the first gives ascending order. Example: rows at
            // times 1 to 10, timestamp 8 and pageSize 3 make the query return 7, 6, 5, and the
            // list becomes 5, 6, 7.
            if (cursor.moveToLast()) {
                do {
                    YYMessage message = fromCursor(cursor);
                    messages.add(message);
                } while (cursor.moveToPrevious());
            }
            cursor.close();
        }

        return messages;
    }

    // only rows whose seq or server_seq is below Integer.MAX_VALUE
    public static List<YYMessage> loadNewerMessagesLowSeq(Context context, long chatId, int pageSize, long timestamp) {
        List<YYMessage> messages = new ArrayList<>();
        // Same paging as loadNewerMessages but with SEQ_UNDERFLOW_WHERE. A row with one seq above
        // Integer.MAX_VALUE and the other below it is returned by both methods.
        Cursor cursor = context.getContentResolver().query(HistoryProvider.CONTENT_URI, null,
                "chat_id = ? AND time > ?"
                        + " AND (" + SEQ_UNDERFLOW_WHERE + ")",
                new String[]{String.valueOf(chatId), String.valueOf(timestamp)},
                "time ASC limit " + pageSize);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    YYMessage message = fromCursor(cursor);
                    messages.add(message);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return messages;
    }

    // only rows whose seq or server_seq is below Integer.MAX_VALUE
    public static List<YYMessage> loadOlderMessagesLowSeq(Context context, long chatId, int pageSize, long timestamp) {
        List<YYMessage> messages = new ArrayList<>();
        Cursor cursor = null;
        if (timestamp > 0) {
            cursor = context.getContentResolver().query(HistoryProvider.CONTENT_URI, null,
                    "chat_id = ? AND time < ?"
                            + " AND (" + SEQ_UNDERFLOW_WHERE + ")",
                    new String[]{String.valueOf(chatId), String.valueOf(timestamp)},
                    "time DESC limit " + pageSize);
        } else {
            cursor = context.getContentResolver().query(HistoryProvider.CONTENT_URI, null, "chat_id = ?"
                            + " AND (" + SEQ_UNDERFLOW_WHERE + ")",
                    new String[]{String.valueOf(chatId)},
                    "time DESC limit " + pageSize);
        }

        if (cursor != null) {
            // Same reverse walk as loadOlderMessages: the query is descending, and the list is
            // built from the last row so the result runs oldest to newest.
            if (cursor.moveToLast()) {
                do {
                    YYMessage message = fromCursor(cursor);
                    messages.add(message);
                } while (cursor.moveToPrevious());
            }
            cursor.close();
        }

        return messages;
    }

    public static List<YYMessage> loadNewerMessagesById(Context context, long chatId, int pageSize, long topId) {
        List<YYMessage> messages = new ArrayList<>();
        // Pages by row id instead of time: rows with _id above topId, in ascending id order, at
        // most pageSize of them.
        Cursor cursor = context.getContentResolver().query(HistoryProvider.CONTENT_URI, null,
                "chat_id = ? AND _id > ? ",
                new String[]{String.valueOf(chatId), String.valueOf(topId)},
                "_id ASC limit " + pageSize);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    YYMessage message = fromCursor(cursor);
                    messages.add(message);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return messages;
    }

    public static List<YYMessage> loadOlderMessagesById(Context context, long chatId, int pageSize, long bottomId) {
        List<YYMessage> messages = new ArrayList<>();
        Cursor cursor = null;
        // A bottomId of 0 or less means no upper bound, so the highest pageSize ids are taken, and
        // the reverse walk below again yields ascending ids. Example: with ids 1 to 20, bottomId
        // 15 and pageSize 4, the result is 11, 12, 13, 14.
        if (bottomId > 0) {
            cursor = context.getContentResolver().query(HistoryProvider.CONTENT_URI, null,
                    "chat_id = ? AND _id < ? ",
                    new String[]{String.valueOf(chatId), String.valueOf(bottomId)},
                    "_id DESC limit " + pageSize);
        } else {
            cursor = context.getContentResolver().query(HistoryProvider.CONTENT_URI, null, "chat_id = ? ",
                    new String[]{String.valueOf(chatId)},
                    "_id DESC limit " + pageSize);
        }

        if (cursor != null) {
            if (cursor.moveToLast()) {
                do {
                    YYMessage message = fromCursor(cursor);
                    messages.add(message);
                } while (cursor.moveToPrevious());
            }
            cursor.close();
        }

        return messages;
    }

    public static void applyUnionRange(Context context, YYUnionMessage msg, YYMessage base, int fetched, byte mode, boolean isReqEnd) {
        if (context == null) return;
        if (msg == null) return;
        // Only union messages of version 3 or later are changed; older ones return before any
        // field is touched, as do a null message or Context. base is used without a null check, so
        // it must not be null.
        if (msg.version < 3) return;

        msg.serviceType = base.serviceType;
        // When the request reached its end, the union message takes its chat, sender and time from
        // base. Its time becomes base.time - 1, so it orders just before base by time. endTs
        // becomes base.time, endSeq becomes base.serverSeq, and serverSeq is set to base.time.
        // Otherwise only startTs moves to base.time.
        if (isReqEnd) {
            msg.time = base.time - 1;
            msg.endTs = base.time;
            msg.endSeq = base.serverSeq;
            msg.uid = base.uid;
            msg.chatId = base.chatId;
            msg.direction = 1;
            msg.serverSeq = base.time;
        } else {
            msg.startTs = base.time;
        }
        // fetched becomes both total and totalMsgs, and the pending request is cleared by
        // resetting reqReverse and reqCount. genV3MessageText runs only after every field is set.
        msg.total = fetched;
        msg.totalMsgs = fetched;
        msg.reqReverse = false;
        msg.reqCount = 0;
        msg.genV3MessageText();

        // Only mode 1 writes to the provider: a fetched count of 0 or less deletes the row by id,
        // and any positive count updates it. Other modes change only the object in memory.
        if (mode == 1) {
            if (fetched <= 0) {
                deleteMessageById(context, msg.id);
            } else {
                updateMessage(context, msg);
            }
        }
    }

    public static void removeUnionMessage(Context context, YYUnionMessage msg, byte mode) {
        if (context == null) return;
        if (msg == null) return;
        if (msg.version < 3) return;

        // The row is deleted only in mode 1; any other mode, or a version below 3, leaves storage
        // unchanged.
        if (mode == 1) {
            deleteMessageById(context, msg.id);
        }
    }

    public static void updateUnionRequest(Context context, YYUnionMessage msg, byte count, byte mode, boolean isReverse) {
        if (context == null) return;
        if (msg == null) return;
        if (msg.version < 3) return;

        // Records the direction and count of the next request on the object, then writes the whole
        // message back by id, in mode 1 only.
        msg.reqReverse = isReverse;
        msg.reqCount = count;
        msg.genV3MessageText();
        if (mode == 1) {
            updateMessage(context, msg);
        }
    }

    public static void updateMessageStatus(Context context, YYMessage message, int status) {
        if (context == null) return;
        if (message.chatId == 0) throw new IllegalArgumentException("Chat id must not be 0");
        // -1 is the id left by a failed or skipped insert in this class, so this guard requires a
        // stored row. Only the status column is written.
        if (message.id == -1) throw new IllegalArgumentException("insert fail in previous");

        ContentValues cv = new ContentValues();
        cv.put("status", status);

        Uri uri = ContentUris.withAppendedId(HistoryProvider.CONTENT_ITEM_URI, message.id);
        int ret = context.getContentResolver().update(uri, cv, null, null);
        if (ret <= 0) {
            BaseLogger.warn("yymeet-database", "MessageUtils status update fail, ret:" + ret + ", msg:" + message);
        }
    }

    public static void markUnsentAsFailed(Context context) {
        if (context == null) return;
        ContentValues cv = new ContentValues();
        cv.put("status", 5);
        // Rewrites every row in the table, in all chats, whose status is 1, 2 or 10 to status 5;
        // rows with other statuses are left alone.
        context.getContentResolver().update(HistoryProvider.CONTENT_URI, cv,
                "status=2 OR status=1 OR status=10", null);
    }

    public static void markIdsAsPending(Context context, List<Long> ids) {
        if (context == null || ids == null || ids.isEmpty()) return;

        // The ids are joined directly into the SQL text; for example, [3, 9] gives _id IN (3,9).
        // As longs, they contain only digits and an optional minus sign.
        StringBuilder sb = new StringBuilder();
        for (long id : ids) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(id);
        }

        ContentValues cv = new ContentValues();
        // Sets status 16 on every listed row in one update; if no row changes, this is only
        // logged.
        cv.put("status", 16);
        int ret = context.getContentResolver().update(HistoryProvider.CONTENT_URI, cv,
                "_id IN (" + sb.toString() + ")", null);
        if (ret <= 0) {
            BaseLogger.warn("yymeet-database", "MessageUtils status update fail, ret:" + ret + ", ids:" + ids);
        }
    }

    public static int countStatus17Large(Context context) {
        int size = 0;
        if (context != null) {
            // Counts rows with status 17, direction 1, a positive time and a chat id above
            // 4294967295, that is, a chat id that does not fit in 32 unsigned bits.
            Cursor cursor = context.getContentResolver().query(HistoryProvider.CONTENT_URI, new String[]{"count(*)"},
                    "status = 17 AND direction = 1 AND time > 0  AND chat_id > 4294967295", null, null);
            if (cursor != null) {
                size = cursor.moveToFirst() ? cursor.getInt(0) : 0;
                cursor.close();
            }

        }

        return size;
    }

    public static int countStatus16Large(Context context) {
        int size = 0;
        if (context != null) {
            // Same count as countStatus17Large, for status 16.
            Cursor cursor = context.getContentResolver().query(HistoryProvider.CONTENT_URI, new String[]{"count(*)"},
                    "status = 16 AND direction = 1 AND time > 0  AND chat_id > 4294967295", null, null);
            if (cursor != null) {
                size = cursor.moveToFirst() ? cursor.getInt(0) : 0;
                cursor.close();
            }

        }

        return size;
    }


    public static int countStatus17Small(Context context) {
        int size = 0;
        if (context != null) {
            // Counts status 17, direction 1 rows in chats whose id fits in 32 unsigned bits,
            // excluding ids 500000 to 999999 and 10000 to 20000, both ranges inclusive. For
            // example, 15000 and 600000 are excluded, while 20001 and 1000000 are counted. Unlike
            // the Large variant, time is not filtered.
            Cursor cursor = context.getContentResolver().query(HistoryProvider.CONTENT_URI, new String[]{"count(*)"},
                    "status = 17 AND direction = 1 AND chat_id <= 4294967295"
                            + " AND (chat_id > 999999 OR chat_id < 500000)"
                            + "  AND (chat_id > 20000 OR chat_id < 10000) ", null, null);
            if (cursor != null) {
                size = cursor.moveToFirst() ? cursor.getInt(0) : 0;
                cursor.close();
            }

        }

        return size;
    }

    public static int countStatus16Small(Context context) {
        int size = 0;
        if (context != null) {
            // Same chat id filter as countStatus17Small, for status 16.
            Cursor cursor = context.getContentResolver().query(HistoryProvider.CONTENT_URI, new String[]{"count(*)"},
                    "status = 16 AND direction = 1 AND chat_id <= 4294967295"
                            + " AND (chat_id > 999999 OR chat_id < 500000)"
                            + "  AND (chat_id > 20000 OR chat_id < 10000) ", null, null);
            if (cursor != null) {
                size = cursor.moveToFirst() ? cursor.getInt(0) : 0;
                cursor.close();
            }
        }

        return size;
    }

    public static boolean fillIdIfExists(Context context, YYMessage message) {
        // A zero seq or server seq never matches, so a message with both at 0 is always reported
        // as absent. The query has no sort order, so when several rows match, the id copied is
        // from whichever row the provider returns first.
        Cursor cursor = context.getContentResolver().query(HistoryProvider.CONTENT_URI, null,
                "((seq = ? AND seq <> 0 AND uid = ?) OR (server_seq = ? AND server_seq <>  0)) AND chat_id = ?",
                new String[]{String.valueOf(message.seq), String.valueOf(message.uid), String.valueOf(message.serverSeq), String.valueOf(message.chatId)},
                null);

        boolean exist = false;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                YYMessage dupMessage = fromCursor(cursor);
                message.id = dupMessage.id;
                exist = true;
            }
            cursor.close();
        }
        return exist;
    }

    public static boolean isValidSeqTime(long seq) {
        // Takes the upper 32 bits as an unsigned value and checks that it lies strictly between
        // MIN_VALID_TIME and MAX_VALID_TIME. Example: (1500000000L << 32) | 7 gives 1500000000,
        // which is inside, so the result is true. A small seq such as 12345 gives 0, and -1 gives
        // 4294967295; both are outside.
        long time = (seq >> 32) & 0x00000000FFFFFFFFL;
        return time > MIN_VALID_TIME && time < MAX_VALID_TIME;
    }

    public static boolean isSameMessage(YYMessage msg1, YYMessage msg2) {
        if (msg1 == null || msg2 == null) return false;
        // Messages in different chats or from different senders never match, whatever their ids or
        // seqs.
        if (msg1.chatId != msg2.chatId || msg1.uid != msg2.uid) return false;

        boolean isDuplicated = false;
        // The same positive row id decides the match. Ids of 0 or -1, from unsaved messages, fall
        // through to the seq checks.
        if (msg1.id == msg2.id && msg1.id > 0) {
            isDuplicated = true;
        } else if (ChatUtils.isCompositeId(msg1.chatId)) {
            // In composite chats, seqs count only when they carry a valid time. If msg1 has one,
            // msg2 must have one too, and then equal time-bearing seqs or equal time-bearing
            // server seqs match. If msg1 has neither, msg2 must have neither, and their time
            // fields must be equal.
            if (isValidSeqTime(msg1.seq) || isValidSeqTime(msg1.serverSeq)) {
                if (isValidSeqTime(msg2.seq) || isValidSeqTime(msg2.serverSeq)) {
                    if (isValidSeqTime(msg1.seq) && msg1.seq == msg2.seq) {
                        isDuplicated = true;
                    } else if (isValidSeqTime(msg1.serverSeq) && msg1.serverSeq == msg2.serverSeq) {
                        isDuplicated = true;
                    }
                }
            } else {
                if (!isValidSeqTime(msg2.seq) && !isValidSeqTime(msg2.serverSeq)
                        && msg1.time == msg2.time) {
                    isDuplicated = true;
                }
            }
        } else if ((msg1.seq == msg2.seq && msg2.seq != 0) || (msg1.serverSeq == msg2.serverSeq && msg2.serverSeq != 0)) {
            // Reached for other chats when they share an equal nonzero seq or an equal nonzero
            // server seq; seqs at 0 on both sides never match.
            isDuplicated = true;
        }
        return isDuplicated;
    }

    private static boolean existsMessage(Context context, YYMessage message) {
        // Union messages are matched on their start and end range by hasUnionMessage, which also
        // copies the found id into message.id. Other messages match on exact time, uid and chat
        // id, and no row is read beyond the count.
        if (message instanceof YYUnionMessage) {
            return hasUnionMessage(context, (YYUnionMessage) message);
        }
        Cursor cursor = context.getContentResolver().query(HistoryProvider.CONTENT_URI, null,
                "time = ? AND "
                        + "uid = ? AND "
                        + "chat_id = ?",
                new String[]{String.valueOf(message.time), String.valueOf(message.uid), String.valueOf(message.chatId)},
                null);
        boolean ret = cursor != null && cursor.getCount() != 0;
        if (cursor != null) cursor.close();
        return ret;
    }

    public static boolean existsAtTime(Context context, int uid, long time) {
        // Unlike existsMessage, no chat id is used, so a row from any chat with the same sender
        // and time counts.
        Cursor cursor = context.getContentResolver().query(HistoryProvider.CONTENT_URI, null,
                "time = ? AND "
                        + "uid = ?",
                new String[]{String.valueOf(time), String.valueOf(uid)},
                null);
        boolean ret = cursor != null && cursor.getCount() != 0;
        if (cursor != null) cursor.close();
        return ret;
    }

    public static boolean hasType4Message(Context context, long chatId, int uid, long seq, long time) {
        // Only composite chats are searched; others return false at once. The seq is cast to int
        // first, so only its low 32 bits reach the query: (1L << 32) | 7 is searched as 7.
        if (!ChatUtils.isCompositeId(chatId)) return false;
        Cursor cursor = context.getContentResolver().query(HistoryProvider.CONTENT_URI, null,
                "chat_id = ? AND "
                        + "seq = ? AND "
                        + "time = ? AND "
                        + "uid = ? ",
                new String[]{String.valueOf(chatId), String.valueOf((int) seq), String.valueOf(time), String.valueOf(uid)},
                "_id DESC limit 10");
        if (cursor != null) {
            // Looks at up to the ten highest ids among matching rows and returns true as soon as
            // one has content of type 4. The cursor is closed on both exits.
            while (cursor.moveToNext()) {
                YYMessage message = MessageUtils.fromCursor(cursor);
                if (YYMessage.typeOfMessage(message.content) == 4) {
                    cursor.close();
                    return true;
                }
            }
            cursor.close();
        }
        return false;
    }

    public static boolean hasType4Seq(Context context, long chatId, int uid, long seq) {
        if (!ChatUtils.isCompositeId(chatId)) return false;
        // Same search as hasType4Message, but with the full seq and no time condition.
        Cursor cursor = context.getContentResolver().query(HistoryProvider.CONTENT_URI, null,
                "chat_id = ? AND "
                        + "seq = ? AND "
                        + "uid = ? ",
                new String[]{String.valueOf(chatId), String.valueOf(seq), String.valueOf(uid)},
                "_id DESC limit 10");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                YYMessage message = MessageUtils.fromCursor(cursor);
                if (YYMessage.typeOfMessage(message.content) == 4) {
                    cursor.close();
                    return true;
                }
            }
            cursor.close();
        }
        return false;
    }

    public static boolean deleteMessageById(Context context, long messageId) {
        boolean ret = true;
        // A null Context or an id of 0 returns false without touching storage; negative ids do
        // reach the delete.
        if (context != null && messageId != 0) {
            int count = context.getContentResolver().delete(ContentUris.withAppendedId(HistoryProvider.CONTENT_ITEM_URI, messageId), null, null);
            // The cache entry is invalidated whether or not the delete matched a row.
            MessageCacheManager.getInstance().getCache(context).invalidate(messageId, 1);
            if (count <= 0) {
                ret = false;
            }
        } else {
            ret = false;
        }

        return ret;
    }

    public static void deleteChatMessages(Context context, long channelId) {
        // Chats listed in SYSTEM_CHAT_IDS are kept without any sign to the caller.
        if (context != null && isNotSystemChat(channelId)) {
            context.getContentResolver().delete(HistoryProvider.CONTENT_URI,
                    "chat_id = ?", new String[]{String.valueOf(channelId)});
        }
    }

    public static void deleteChatsByIds(Context context, List<Long> chatids) {
        if (context != null) {
            StringBuilder sb = new StringBuilder();
            // System chat ids are left out of the list; for example, [7, 20004, 9] becomes chat_id
            // IN (7,9). chatids is iterated without a null check, so it must be non-null.
            for (long chatId : chatids) {
                if (isNotSystemChat(chatId)) {
                    if (sb.length() > 0) {
                        sb.append(",");
                        sb.append(chatId);
                    } else {
                        sb.append(chatId);
                    }
                }
            }

            context.getContentResolver().delete(HistoryProvider.CONTENT_URI,
                    "chat_id IN (" + sb.toString() + ")", null);
        }
    }

    public static void resetSystemChats(Context context) {
        if (context != null) {
            // Deletes the stored rows of chat 20004 and then clears that chat from
            // MessageCacheManager, so both storage and cache drop it.
            context.getContentResolver().delete(HistoryProvider.CONTENT_URI, "chat_id = ?", new String[]{String.valueOf(20004)});
            MessageCacheManager.getInstance().getCache(context);
            MessageCacheManager.getInstance().clearChat(20004L);
        }
    }

    public static long insertMessageToChat(Context context, YYMessage message, long chatId) throws RemoteException, OperationApplicationException {
        long messageId = -1;

        // Composite chat ids are used as given. For any other id, getOrCreateChat resolves the
        // chat, and the message takes the returned chat's chatId, which is the id that gets
        // stored; a null chat throws IllegalStateException. In both cases the insert skips
        // duplicates and returns -1 for them.
        if (ChatUtils.isCompositeId(chatId)) {
            message.chatId = chatId;
            messageId = insertMessageIfAbsent(context, message);
        } else {
            YYChat chat = ChatUtils.getOrCreateChat(context, chatId, ChatUtils.toInt(chatId));
            if (chat != null) {
                message.chatId = chat.chatId;
                messageId = insertMessageIfAbsent(context, message);
            } else {
                throw new IllegalStateException("Create chat failed!");
            }
        }
        return messageId;
    }

    public static long insertMessageToChatOrCreate(Context context, YYMessage message, long chatId) throws RemoteException, OperationApplicationException {
        long messageId = -1;

        // Same chat resolution as insertMessageToChat, but the insert has no duplicate check. A
        // failed chat lookup is logged and returns -1 instead of throwing.
        if (ChatUtils.isCompositeId(chatId)) {
            message.chatId = chatId;
            messageId = insertMessage(context, message);
        } else {
            YYChat chat = ChatUtils.getOrCreateChat(context, chatId, ChatUtils.toInt(chatId));
            if (chat != null) {
                message.chatId = chat.chatId;
                messageId = insertMessage(context, message);
            } else {
                BaseLogger.error("MessageUtils", "createNewMsgWithChatId create 1v1 chat failed:" + chatId);
            }
        }
        return messageId;
    }

    public static YYMessage createSstoutiaoEntrance(Context context) {
        YYMessage entranceMsg = null;
        // An entrance message is built only when chat 20007 does not exist yet; otherwise null is
        // returned. Notification for chat 20007 is turned off in both cases.
        YYChat chat = ChatUtils.getChat(context, 20007L);
        if (chat == null) {
            entranceMsg = buildTextMessage(context, ResourceStrings.getString(context, R.string.msg_sstoutiao_entrance_default),
                    0, System.currentTimeMillis(), 1, false);
        }
        UnreadOutlet.setChatNotify(context, 20007L, false);
        return entranceMsg;
    }

    public static YYMessage buildEntranceMessage(Context context) {
        YYMessage entranceMessage = null;
        // Same pattern for chat 20008: the message is built only when the chat is missing, with a
        // message count of 0, unread cleanup turned on, and the current time kept as given.
        YYChat chat = ChatUtils.getChat(context, 20008L);
        if (chat == null) {
            entranceMessage = buildUnreadMessage(context, ResourceStrings.getString(context, R.string.msg_chatroom_entrance_default),
                    0, System.currentTimeMillis(), 0, true, true);
        }
        UnreadOutlet.setChatNotify(context, 20008L, false);
        return entranceMessage;
    }

    public static boolean updateSystemChatTime(Context context, long time) {
        boolean ret = true;
        // Negative times and a null Context return false without writing. Otherwise every row of
        // chat 20007 gets the new time, and false means no row changed.
        if (time < 0 || context == null) {
            return false;
        }

        ContentValues cv = new ContentValues();
        cv.put("time", time);
        int count = context.getContentResolver().update(HistoryProvider.CONTENT_URI, cv,
                "chat_id = ? ", new String[]{String.valueOf(20007)});
        if (count <= 0) {
            ret = false;
        }
        return ret;
    }

    public static YYMessage buildTextMessage(Context context, String content, int senderUid, long timestamp, int totalMsgs, boolean timestampOverride) {
        BaseLogger.debug("MessageUtils", "content:" + content + ", senderUid:" + senderUid + ", totalMsgs:" + totalMsgs);
        // Creates chat 20007 if needed before its row is written. A timestamp of 0 or less becomes
        // the current time unless timestampOverride is set; in that case the given value, for
        // example 0, is stored as is.
        ChatUtils.getOrCreateChatWithNotify(context, 20007L, 0, false);
        if (timestamp <= 0 && !timestampOverride) {
            timestamp = System.currentTimeMillis();
        }

        ContentValues cv = new ContentValues();
        cv.put("__sql_insert_or_replace__", true);
        cv.put("__chat_message_unit__", true);
        cv.put("chat_id", 20007);
        cv.put("uid", senderUid);
        // seq is the timestamp cast to int, which keeps only its low 32 bits, so it can be
        // negative: 4294967301 gives 5.
        cv.put("seq", (int) timestamp);
        cv.put("direction", 1);
        cv.put("status", 7);
        cv.put("content", content);
        cv.put("time", timestamp);
        cv.put("total_msgs", totalMsgs);
        long messageId = 0;
        // A null URI leaves messageId at 0, which later skips the update of the chat's last
        // message.
        Uri uri = context.getContentResolver().insert(HistoryProvider.CONTENT_URI, cv);
        if (uri != null) {
            messageId = ContentUris.parseId(uri);
        }

        // The previous unread entry of chat 20007 is removed first, and then totalMsgs is added
        // with this content.
        UnreadOutlet.removeChatUnread(context, 20007L, true);
        UnreadOutlet.addChatUnread(20007L, totalMsgs, content, true);

        // The returned object mirrors the values just written, including the seq truncated to int.
        YYMessage entranceMessage = YYMessage.getInstance(content);
        entranceMessage.id = messageId;
        entranceMessage.content = content;
        entranceMessage.chatId = 20007L;
        entranceMessage.uid = senderUid;
        entranceMessage.seq = (int) timestamp;
        entranceMessage.direction = 1;
        entranceMessage.status = 7;
        entranceMessage.time = timestamp;
        entranceMessage.totalMsgs = totalMsgs;

        if(entranceMessage.id > 0) {
            ChatUtils.updateChatLastMsg(context, entranceMessage);
        }
        return entranceMessage;
    }

    public static YYMessage buildUnreadMessage(Context context, String content, int senderUid, long timestamp, int msgcount, boolean cleanUnread, boolean override) {
        BaseLogger.error("MessageUtils", "addOrReplaceChatroomMessage content:" + content + ", senderUid:" + senderUid + ", msgCount:" + msgcount);
        // Chat 20008 is fetched or created first; if that yields null, nothing below runs and null
        // is returned.
        YYChat chat = ChatUtils.getOrCreateChatWithFlags(context, 20008L, 0, true, true);

        long inserTimestamp = timestamp;
        // As in buildTextMessage, a timestamp of 0 or less becomes the current time unless
        // override is set.
        if (inserTimestamp <= 0 && !override) {
            inserTimestamp = System.currentTimeMillis();
        }

        YYMessage entrancMessage = null;
        if (chat != null) {
            ContentValues cv = new ContentValues();
            cv.put("__sql_insert_or_replace__", true);
            cv.put("__chat_message_unit__", true);

            // empty content falls back to the first message of the chatroom chat
            if (TextUtils.isEmpty(content)) {
                // With no content and no count there is nothing to show. Null is returned, after
                // clearing any existing unread for chat 20008 when cleanUnread is set.
                if (msgcount <= 0) {
                    BaseLogger.error("MessageUtils", "addOrReplaceChatroomMessage content and msgCount are empty");
                    if (cleanUnread) {
                        if (UnreadOutlet.getChatUnread(context, 20008L) > 0) {
                            BaseLogger.debug("MessageUtils", "pre msgCount is not empty");
                            UnreadOutlet.removeChatUnread(context, 20008L, true);
                        }
                    }
                    return null;
                } else {
                    // With no content but a positive count, the text and sender come from the
                    // lowest-id row of chat 20008, and its time too unless override is set. If the
                    // chat has no row, content stays empty.
                    YYMessage tmpMessage = getFirstMessageInChat(context, 20008L);
                    if (tmpMessage != null) {
                        BaseLogger.debug("MessageUtils", "message content:" + tmpMessage.content + "uid:" + tmpMessage.uid);
                        content = tmpMessage.content;
                        senderUid = tmpMessage.uid;
                        if (!override) {
                            inserTimestamp = tmpMessage.time;
                        }
                    }
                }
            }

            // cleanUnread drops the old unread entry before the count is added again below.
            if (cleanUnread) {
                UnreadOutlet.removeChatUnread(context, 20008L, false);
            }

            entrancMessage = YYMessage.getInstance(content);
            // Once UnreadManager is initialized, the row is inserted and msgcount is added as
            // unread. Before that, no row is written: the existing unread count is folded into
            // msgcount (2 stored plus 3 new gives totalMsgs 5), the unread entry is removed, and
            // resetSystemChats runs.
            if (UnreadManager.initialized) {
                cv.put("chat_id", 20008);
                cv.put("uid", senderUid);
                // Same int truncation of the time into seq as in buildTextMessage.
                cv.put("seq", (int) inserTimestamp);
                cv.put("direction", 1);
                cv.put("status", 7);
                cv.put("content", content);
                cv.put("time", inserTimestamp);
                cv.put("total_msgs", msgcount);

                UnreadOutlet.addChatUnread(20008L, msgcount, content, true);

                Uri uri = context.getContentResolver().insert(HistoryProvider.CONTENT_URI, cv);
                if (uri != null) {
                    long messageId = ContentUris.parseId(uri);
                    entrancMessage.id = messageId;
                }
            } else {
                int chatUnreadCount = UnreadOutlet.getChatUnread(context, 20008L);
                msgcount += chatUnreadCount;
                UnreadOutlet.removeChatUnread(context, 20008L, false);
                MessageUtils.resetSystemChats(context);
            }

            entrancMessage.content = content;
            entrancMessage.chatId = 20008L;
            entrancMessage.uid = senderUid;
            entrancMessage.seq = (int) inserTimestamp;
            entrancMessage.direction = 1;
            entrancMessage.status = 7;
            entrancMessage.time = inserTimestamp;
            entrancMessage.totalMsgs = msgcount;
            // Only a positive id updates the chat's last message; the insert branch sets the id
            // from the returned URI.
            if (entrancMessage.id > 0) {
                ChatUtils.updateChatLastMsg(context, entrancMessage);
            }
        }

        return entrancMessage;
    }

    public static void batchApplyInserts(Context context, Collection<YYMessage> messages, long autoCreateChatId) throws RemoteException, OperationApplicationException {
        if (messages == null || messages.size() <= 0) {
            return;
        }

        // Builds one insert operation per message, in iteration order, and applies them in a
        // single applyBatch call. The new ids are not written back to the messages, and
        // RemoteException or OperationApplicationException reach the caller.
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        for (YYMessage message : messages) {
            ops.add(ContentProviderOperation.newInsert(HistoryProvider.CONTENT_URI)
                    .withValue("chat_id", message.chatId)
                    .withValue("uid", message.uid)
                    .withValue("seq", message.seq)
                    .withValue("direction", message.direction)
                    .withValue("status", message.status)
                    .withValue("content", message.content)
                    .withValue("shared_2", message.path)
                    .withValue("thumb_path", message.thumbPath)
                    .withValue("time", message.time)
                    .withValue("prev_seq", message.prevSeq)
                    .withValue("server_seq", message.serverSeq)
                    .withValue("total_msgs", message.totalMsgs)
                    .build());
        }
        context.getContentResolver().applyBatch("com.yy.yymeet.provider.history", ops);
    }

    public static long insertNewMessageRow(Context context, YYMessage message) {
        long messageId = -1;

        // With a null Context nothing is written and -1 is returned. Otherwise the row goes in
        // with the insert-or-replace flag, and a non-null URI sets message.id.
        if (context != null) {
            ContentValues cv = new ContentValues();
            cv.put("chat_id", message.chatId);
            cv.put("uid", message.uid);
            cv.put("seq", message.seq);
            cv.put("direction", message.direction);
            cv.put("status", message.status);
            cv.put("content", message.content);
            cv.put("shared_2", message.path);
            cv.put("thumb_path", message.thumbPath);
            cv.put("time", message.time);
            cv.put("prev_seq", message.prevSeq);
            cv.put("server_seq", message.serverSeq);
            cv.put("total_msgs", message.totalMsgs);
            cv.put("__sql_insert_or_replace__", true);

            Uri uri = context.getContentResolver().insert(HistoryProvider.CONTENT_URI, cv);
            if (uri != null) {
                messageId = ContentUris.parseId(uri);
                message.id = messageId;
            }
        }

        return messageId;
    }

    public static YYMessage getMessageById(Context context, long messageId) {
        // Looks the id up across all chats; returns null when no row has it.
        Cursor cursor = context.getContentResolver().query(HistoryProvider.CONTENT_URI, null,
                "_id = ?", new String[]{String.valueOf(messageId)}, null);

        YYMessage message = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                message = fromCursor(cursor);
            }

            cursor.close();
        }
        return message;
    }

    public static YYMessage getFirstMessageInChat(Context context, long chatId) {
        YYMessage message = null;
        // Takes the first row by lowest _id, not by time; returns null for an empty chat.
        Cursor cursor = context.getContentResolver().query(HistoryProvider.CONTENT_URI, null, "chat_id = ?",
                new String[]{String.valueOf(chatId)}, "_id ASC LIMIT 1 ");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                message = fromCursor(cursor);
            }

            cursor.close();
        }

        return message;
    }

    public static YYMessage getLastMessageInChat(Context context, long chatId) {
        YYMessage message = null;

        Cursor cursor;
        // Group and discussion chats, as decided by ChatUtils.isGroupOrDiscussId, treat the
        // highest _id as the last message; other chats use the latest time.
        if (ChatUtils.isGroupOrDiscussId(chatId)) {
            cursor = context.getContentResolver().query(HistoryProvider.CONTENT_URI, null, "chat_id = ?",
                    new String[]{String.valueOf(chatId)}, "_id DESC LIMIT 1 ");
        } else {
            cursor = context.getContentResolver().query(HistoryProvider.CONTENT_URI, null, "chat_id = ?",
                    new String[]{String.valueOf(chatId)}, "time DESC LIMIT 1 ");
        }
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                message = fromCursor(cursor);
            }
            cursor.close();
        }
        return message;
    }

    // last message of the chat, skipping range (union) messages
    public static YYMessage getLastNonUnionMessage(Context context, long chatId) {
        YYMessage message = null;
        Cursor cursor;
        if (ChatUtils.isGroupOrDiscussId(chatId)) {
            // Rows whose content starts with /{rmunion are skipped; the ordering rule is the same
            // as in getLastMessageInChat.
            cursor = context.getContentResolver().query(HistoryProvider.CONTENT_URI, null,
                    "chat_id = ? AND content NOT LIKE '/{rmunion%' ",
                    new String[]{String.valueOf(chatId)}, "_id DESC LIMIT 1 ");
        } else {
            cursor = context.getContentResolver().query(HistoryProvider.CONTENT_URI, null,
                    "chat_id = ? AND content NOT LIKE '/{rmunion%' ",
                    new String[]{String.valueOf(chatId)}, "time DESC LIMIT 1 ");
        }
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                message = fromCursor(cursor);
            }
            cursor.close();
        }

        return message;
    }

    public static YYMessage getLatestMessage(Context context) {
        YYMessage message = null;
        // Returns the newest row by time across every chat, or null when the table is empty.
        Cursor cursor = context.getContentResolver().query(HistoryProvider.CONTENT_URI, null, null, null,
                "time DESC LIMIT 1 ");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                message = fromCursor(cursor);
            }
            cursor.close();
        }

        return message;
    }

    public static YYMessage getLastMessageBefore(Context context, long chatId, long time) {
        YYMessage message = null;
        // Strictly before time: a row at exactly that time is not returned.
        Cursor cursor = context.getContentResolver().query(HistoryProvider.CONTENT_URI, null,
                "chat_id = ? AND time < ? ",
                new String[]{String.valueOf(chatId), String.valueOf(time)}, "time DESC LIMIT 1 ");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                message = fromCursor(cursor);
            }
            cursor.close();
        }

        return message;
    }

    // a range (union) message counts as its total, any other message as one
    public static int countMessagesAfter(Context context, YYMessage message) {
        int count = 0;
        if (context == null || message == null) {
            return count;
        }

        Cursor cursor;
        // Uses the same ordering rule as getLastMessageInChat to decide which rows follow: a
        // higher _id in group or discussion chats, a later time elsewhere. In other chats, rows
        // with a time equal to message.time are not counted.
        if (ChatUtils.isGroupOrDiscussId(message.chatId)) {
            cursor = context.getContentResolver().query(HistoryProvider.CONTENT_URI, null,
                    "chat_id = ? AND _id > ? ",
                    new String[]{String.valueOf(message.chatId), String.valueOf(message.id)}, "_id ASC");
        } else {
            cursor = context.getContentResolver().query(HistoryProvider.CONTENT_URI, null,
                    "chat_id = ? AND time > ? ",
                    new String[]{String.valueOf(message.chatId), String.valueOf(message.time)}, "time ASC");
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                YYMessage mockMessage = MessageUtils.fromCursor(cursor);
                // Example: after the message come a plain row, a union row with total 5 and
                // another plain row, giving 1 + 5 + 1 = 7.
                if (mockMessage instanceof YYUnionMessage) {
                    YYUnionMessage unionMessage = (YYUnionMessage) mockMessage;
                    count += unionMessage.total;
                } else {
                    count++;
                }
            }
            cursor.close();
        }

        return count;
    }

    public static int collectSessionIds(Context context, int limitCount, Set<Long> ids) {
        // Adds each nonzero unread-at-me chat id not already present and returns the size of the
        // whole set, including ids the caller put in beforehand. A null id array leaves the set as
        // it was.
        long[] unreadAtMeIds = UnreadOutlet.getUnreadAtMeChatIds(context);
        if (unreadAtMeIds != null) {
            for (long chatId : unreadAtMeIds) {
                if (ids.contains(chatId) || chatId == 0) {
                    continue;
                }
                ids.add(chatId);
            }
        }

        return ids.size();
    }

    public static int collectSessionIdsAndCount(Context context, Set<Long> ids) {
        int unreadCount = 0;
        // Every notify-on-unread chat id is added to ids. The total unread count is read only when
        // that list is non-empty; otherwise 0 is returned, and a negative count also becomes 0.
        long[] notifyIds = UnreadOutlet.getNotifyOnUnreadChatIds();
        if (notifyIds != null && notifyIds.length > 0) {
            for (long chatId : notifyIds) {
                ids.add(chatId);
            }

            unreadCount = UnreadOutlet.getChatAllUnread(context);
            if (unreadCount < 0) {
                unreadCount = 0;
            }
        }

        return unreadCount;
    }

    public static void deleteNonSystemMessages(Context context) {
        if (context == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // The system chat ids become a NOT IN list, so every row outside those five chats is
        // deleted. The else branch, which deletes every row, runs only if that array were empty.
        for (long chatid : MessageUtils.SYSTEM_CHAT_IDS) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(chatid);
        }

        if (sb.length() > 0) {
            context.getContentResolver().delete(HistoryProvider.CONTENT_URI,
                    "chat_id NOT IN (" + sb.toString() + ")", null);
        } else {
            context.getContentResolver().delete(HistoryProvider.CONTENT_URI, null, null);
        }
    }

    public static void updateMessageContent(Context context, long messageId, String content) {
        if (context == null || messageId <= 0) return;

        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // Ids of 0 or less return before this single update through applyBatch. RemoteException
        // and OperationApplicationException are printed and swallowed, so the caller cannot tell
        // whether the content changed.
        ops.add(ContentProviderOperation.newUpdate(ContentUris.withAppendedId(HistoryProvider.CONTENT_ITEM_URI, messageId))
                .withValue("content", content)
                .build());
        try {
            context.getContentResolver().applyBatch("com.yy.yymeet.provider.history", ops);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    public static long getLatestTime(Context context, long chatId) {
        long latestTime = 0;
        if (context != null) {
            // The query sorts newest first with limit 1, so the loop reads at most one row and
            // returns its time; a chat with no rows returns 0.
            Cursor cursor = context.getContentResolver().query(HistoryProvider.CONTENT_URI, null, "chat_id = ? ",
                    new String[]{String.valueOf(chatId)}, "time DESC limit 1");

            if (cursor != null) {
                if (!cursor.isAfterLast()) {
                    int indexTime = cursor.getColumnIndex("time");
                    while (cursor.moveToNext()) {
                        latestTime = cursor.getLong(indexTime);
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return latestTime;
    }

    public static YYMessage addNoticeMessage(Context context, boolean isVersionEnough, String errUrl) {
        // Builds a row for chat 20002 with sender 20002. Its status is 7 when isVersionEnough is
        // true and 8 otherwise, and its content is errUrl. seq is the current time cast to int, as
        // in buildTextMessage.
        YYMessage noticeMessage = YYMessage.getInstance(null);

        noticeMessage.uid = 20002;
        noticeMessage.chatId = 20002L;
        noticeMessage.direction = 1;
        noticeMessage.status = 8;
        noticeMessage.seq = (int)System.currentTimeMillis();
        noticeMessage.time = System.currentTimeMillis();
        noticeMessage.status = isVersionEnough ? 7 : 8;
        noticeMessage.content = errUrl;

        // The chat is created if needed before the insert. The unread entry of chat 20002 is
        // replaced by one carrying totalMsgs as getInstance left it, and the chat's last message
        // is updated even when the insert returned -1.
        ChatUtils.getOrCreateChat(context, noticeMessage.chatId, noticeMessage.uid);
        noticeMessage.id = insertNewMessageRow(context, noticeMessage);
        UnreadOutlet.removeChatUnread(context, 20002L, false);
        UnreadOutlet.addChatUnread(20002L, noticeMessage.totalMsgs, errUrl, true);
        ChatUtils.updateChatLastMsg(context, noticeMessage);
        return noticeMessage;
    }

    public static boolean hasUnionMessage(Context context, YYUnionMessage message) {
        boolean isExisted = false;
        if (context == null) {
            return false;
        }
        // Only rows of the chat with time 0 are examined, at most the ten highest ids. The first
        // union row with the same startTs and endTs counts as a match and lends its id to message.
        Cursor cursor = context.getContentResolver().query(HistoryProvider.CONTENT_URI, null,
                "chat_id = ? AND time = ? ",
                new String[]{String.valueOf(message.chatId), String.valueOf(0)}, "_id DESC limit 10");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                YYMessage msg = MessageUtils.fromCursor(cursor);
                if (msg instanceof YYUnionMessage) {
                    YYUnionMessage unionMessage = (YYUnionMessage) msg;

                    if (unionMessage.startTs == message.startTs && unionMessage.endTs == message.endTs) {
                        isExisted = true;
                        message.id = unionMessage.id;
                        BaseLogger.error("yymeet-message", "isYYUnionMessageExist isExisted chatId=" + message.chatId + ", startTs=" + message.startTs + ", endTs=" + message.endTs);
                        break;
                    }
                }
            }

            cursor.close();
        }

        return isExisted;
    }

    public static boolean saveMessagesWithUpdate(Context context, Collection<YYMessage> messages) throws RemoteException, OperationApplicationException {
        if (messages == null || messages.size() <= 0 || context == null) {
            return false;
        }

        for (YYMessage message : messages) {
            // Messages with seq 0, direction 0 and status 13 or 14 are inserted without a
            // duplicate check; all others go through insertMessageToChat, which skips duplicates.
            // A thrown exception stops the loop, leaving earlier messages stored.
            if (message.seq == 0 && message.direction == 0 &&
                    (message.status == 13 || message.status == 14)) {
                insertMessageToChatOrCreate(context, message, message.chatId);
            } else {
                insertMessageToChat(context, message, message.chatId);
            }
        }
        // Observers of the chat and history URIs are notified once, after the whole loop, not once
        // per message.
        context.getContentResolver().notifyChange(HistoryProvider.CHAT_URI, null);
        context.getContentResolver().notifyChange(HistoryProvider.CONTENT_URI, null);
        return true;
    }
    
    public static boolean insertOldMessages(Context context, Collection<YYMessage> messages) throws RemoteException, OperationApplicationException {
        if (messages == null || messages.size() <= 0 || context == null) {
            return false;
        }

        long saveStartTime = System.currentTimeMillis();
        // A single message takes the duplicate-checked path of insertMessageToChat. The batch path
        // below checks duplicates by chat, time and sender instead.
        if(messages.size() == 1) {
            for (YYMessage message : messages) {
                insertMessageToChat(context, message, message.chatId);
            }
        } else {
            ArrayList<YYMessage> noneDupMessages = new ArrayList<YYMessage>(messages);

            // One query finds stored rows that match any message on chat id, time and uid, for
            // example ( (chat_id=7 AND time=100 AND uid=9) OR (...) ).
            String conditions = "";
            for (YYMessage message : messages) {
                if (TextUtils.isEmpty(conditions)) {
                    conditions += " ( ";
                } else {
                    conditions += " OR ";
                }

                conditions += "(chat_id=" + message.chatId + " AND time=" + message.time + " AND uid=" + message.uid + ")";
            }
            conditions += " ) ";

            Cursor cursor = context.getContentResolver().query(HistoryProvider.CONTENT_URI, null, conditions, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    YYMessage dupHistoryMsg = MessageUtils.fromCursor(cursor);
                    // Each stored row removes at most one matching message. The break ends the
                    // loop right after remove, so the for-each does not continue over a list it
                    // has just changed and throw ConcurrentModificationException.
                    for (YYMessage searchMsg : noneDupMessages) {
                        if (searchMsg.chatId == dupHistoryMsg.chatId && searchMsg.uid == dupHistoryMsg.uid && dupHistoryMsg.time == searchMsg.time) {
                            noneDupMessages.remove(searchMsg);
                            break;
                        }
                    }
                }

                cursor.close();
            }
            // If every message already exists, nothing is inserted and false is returned without
            // notifying observers.
            if (noneDupMessages.size() == 0) {
                return false;
            }

            ContentValues[] ContentValues = new ContentValues[noneDupMessages.size()];
            int i = 0;
            // conditions is rebuilt from only the messages actually inserted, for the read-back
            // query below.
            conditions = "";
            for (YYMessage message : noneDupMessages) {
                ContentValues cv = new ContentValues();
                cv.put("chat_id", message.chatId);
                cv.put("uid", message.uid);
                cv.put("seq", message.seq);
                cv.put("direction", message.direction);
                cv.put("status", message.status);
                cv.put("content", message.content);
                cv.put("shared_2", message.path);
                cv.put("thumb_path", message.thumbPath);
                cv.put("time", message.time);
                cv.put("prev_seq", message.prevSeq);
                cv.put("server_seq", message.serverSeq);
                cv.put("total_msgs", message.totalMsgs);
                cv.put("__sql_insert_or_replace__", true);

                ContentValues[i++] = cv;

                if(TextUtils.isEmpty(conditions)) {
                    conditions += " ( ";
                } else {
                    conditions += " OR ";
                }

                conditions += "(chat_id=" + message.chatId + " AND time=" + message.time + " AND uid=" + message.uid + ")";
            }
            conditions += " ) ";

            // A bulk insert count of 0 or less returns false without filling ids or notifying
            // observers.
            int ret = context.getContentResolver().bulkInsert(HistoryProvider.CONTENT_URI, ContentValues);
            if (ret <= 0) {
                return false;
            }

            // read back the inserted rows to fill in their ids
            cursor = context.getContentResolver().query(HistoryProvider.CONTENT_URI, null, conditions, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    YYMessage dbMsg = MessageUtils.fromCursor(cursor);
                    // Each returned row gives its id to the first input message with the same
                    // chat, uid and time.
                    for (YYMessage msg : messages) {
                        if (msg.chatId == dbMsg.chatId && msg.uid == dbMsg.uid && dbMsg.time == msg.time) {
                            msg.id = dbMsg.id;
                            break;
                        }
                    }
                }

                cursor.close();
            }
        }
        // Only the history URI is notified here, while insertNewMessages also notifies the chat
        // URI.
        long saveEndTime = System.currentTimeMillis();
        long useTime = saveEndTime - saveStartTime;
        BaseLogger.verbose("yymeet-message", "insert old messages size=" + messages.size() + " useTime=" + useTime);
        context.getContentResolver().notifyChange(HistoryProvider.CONTENT_URI, null);

        return true;
    }

    public static boolean insertNewMessages(Context context, Collection<YYMessage> messages) throws RemoteException, OperationApplicationException {
        if (messages == null || messages.size() <= 0 || context == null) {
            return false;
        }

        long saveStartTime = System.currentTimeMillis();
        if(messages.size() == 1) {
            for (YYMessage message : messages) {
                insertMessageToChat(context, message, message.chatId);
            }
        } else {
            ArrayList<YYMessage> legalMessages = new ArrayList<YYMessage>();
            // The collection is copied into an ArrayList so it can be read by index whatever type
            // the caller passed, and the caller's collection is not changed.
            messages = new ArrayList<YYMessage>(messages);
            for (int i = 0; i < messages.size(); i++) {
                YYMessage message = ((ArrayList<YYMessage>)messages).get(i);

                // Union and notice messages break the run: the batch gathered so far is stored
                // first, then the message goes in alone, so storage order follows input order.
                // Example: [a, b, U, c] stores batch [a, b], then U, then batch [c].
                if (message instanceof YYUnionMessage || message instanceof YYNoticeMessage) {
                    saveMessagesBatch(context, legalMessages);
                    // saveMessagesBatch has already written ids onto the message objects, so
                    // clearing the list loses nothing.
                    legalMessages.clear();
                    insertMessageToChat(context, message, message.chatId);
                } else {
                    legalMessages.add(message);
                }
            }
            // Stores the run left after the last union or notice message; an empty list returns
            // false at once.
            saveMessagesBatch(context, legalMessages);
        }
        long saveEndTime = System.currentTimeMillis();
        long useTime = saveEndTime - saveStartTime;
        BaseLogger.verbose("yymeet-message", "insert new messages size=" + messages.size() + " useTime=" + useTime);
        context.getContentResolver().notifyChange(HistoryProvider.CHAT_URI, null);

        context.getContentResolver().notifyChange(HistoryProvider.CONTENT_URI, null);

        return true;
    }

    private static boolean saveMessagesBatch(Context context, ArrayList<YYMessage> messages) throws RemoteException, OperationApplicationException {
        if (messages == null || messages.size() == 0) {
            return false;
        }

        ArrayList<YYMessage> noneDupMessages = new ArrayList<YYMessage>(messages);
        String conditions = "";
        // Each message adds two OR terms within its chat: its nonzero seq with uid, and its
        // nonzero server seq. Example: chat 7, seq 3, uid 9 and server seq 0 give (chat_id = 7 AND
        // seq = 3 AND seq <> 0 AND uid = 9) OR (chat_id = 7 AND server_seq = 0 AND server_seq <>
        // 0), and the second term cannot match.
        for (YYMessage message : messages) {
            if (TextUtils.isEmpty(conditions)) {
                conditions += " ( ";
            } else {
                conditions += " OR ";
            }

            conditions += "(chat_id = " + message.chatId + " AND seq = " + message.seq + " AND seq <> 0 AND uid = " + message.uid + ")";
            conditions += " OR ";
            conditions += "(chat_id = " + message.chatId + " AND server_seq = " + message.serverSeq + " AND server_seq <> 0)";
        }
        conditions += " ) ";

        Cursor cursor = context.getContentResolver().query(HistoryProvider.CONTENT_URI, null, conditions, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                YYMessage dupHistoryMsg = MessageUtils.fromCursor(cursor);
                for (YYMessage searchMsg : noneDupMessages) {
                    if (searchMsg.chatId == dupHistoryMsg.chatId
                            && ((searchMsg.uid == dupHistoryMsg.uid && searchMsg.seq == dupHistoryMsg.seq && searchMsg.seq != 0)
                            || (searchMsg.serverSeq == dupHistoryMsg.serverSeq && searchMsg.serverSeq != 0))) {
                        // A message that is already stored takes the existing row's id before it
                        // is dropped from the insert list, so callers get an id for duplicates
                        // too. The break also keeps the for-each from continuing after remove.
                        searchMsg.id = dupHistoryMsg.id;
                        noneDupMessages.remove(searchMsg);
                        break;
                    }
                }
            }

            cursor.close();
        }
        // If every message is a duplicate, nothing is inserted and false is returned, though the
        // ids above are already filled.
        if (noneDupMessages.size() == 0) {
            return false;
        }

        ContentValues[] ContentValues = new ContentValues[noneDupMessages.size()];
        int i = 0;
        // conditions is rebuilt from only the messages to be inserted, for the read-back query.
        conditions = "";
        for (YYMessage message : noneDupMessages) {
            ContentValues cv = new ContentValues();
            cv.put("chat_id", message.chatId);
            cv.put("uid", message.uid);
            cv.put("seq", message.seq);
            cv.put("direction", message.direction);
            cv.put("status", message.status);
            cv.put("content", message.content);
            cv.put("shared_2", message.path);
            cv.put("thumb_path", message.thumbPath);
            cv.put("time", message.time);
            cv.put("prev_seq", message.prevSeq);
            cv.put("server_seq", message.serverSeq);
            cv.put("total_msgs", message.totalMsgs);
            cv.put("__sql_insert_or_replace__", true);

            ContentValues[i++] = cv;

            if (TextUtils.isEmpty(conditions)) {
                conditions += " ( ";
            } else {
                conditions += " OR ";
            }

            conditions += "(chat_id = " + message.chatId + " AND seq = " + message.seq + " AND seq <> 0 AND uid = " + message.uid + ")";
            conditions += " OR ";
            conditions += "(chat_id = " + message.chatId + " AND server_seq = " + message.serverSeq + " AND server_seq <> 0)";

        }
        conditions += " ) ";

        // A bulk insert count of 0 or less returns false before any new ids are read back.
        int ret = context.getContentResolver().bulkInsert(HistoryProvider.CONTENT_URI, ContentValues);
        if (ret <= 0) {
            return false;
        }

        // read back the inserted rows to fill in their ids
        cursor = context.getContentResolver().query(HistoryProvider.CONTENT_URI, null, conditions, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                YYMessage dbMsg = MessageUtils.fromCursor(cursor);
                for (YYMessage msg : messages) {
                    // Each returned row gives its id to the first input message with the same chat
                    // and uid and an equal nonzero seq or server seq; messages found as duplicates
                    // earlier can match again here.
                    if (msg.chatId == dbMsg.chatId && msg.uid == dbMsg.uid && ((dbMsg.seq == msg.seq && dbMsg.seq != 0) || (dbMsg.serverSeq == msg.serverSeq && dbMsg.serverSeq != 0))) {
                        msg.id = dbMsg.id;
                        break;
                    }
                }
            }

            cursor.close();
        }
        return true;
    }
}
