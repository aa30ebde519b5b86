/*
 * Reads and writes friend-request notices held by the content provider at
 * FriendRequestProvider.FRIEND_REQUEST_URI, mapping each row to a ContactNotice with uid stored in
 * msgId, name in title and leavemsg in content. Readers convert rows with cursorToRequest or an
 * inlined copy of its mapping. Counters return row counts for filters on type, isReaded,
 * hasHandled and need_show, and writers insert, replace, bulk insert or update rows by uid.
 * deleteRequest also keeps the chat entry with id 20000 and its history rows in step with the
 * remaining shown notices, and removes the matching left messages through ChatLeaveMsgUtils.
 */
package com.yy.iheima.content;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.SQLException;
import android.os.RemoteException;

import com.yy.iheima.contacts.ContactNotice;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.content.FriendRequestProvider;
import com.yy.yymeet.content.HistoryProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

public class FriendRequestUtils {
    /**
     * Maps the current cursor row by column name. source is read only when the cursor has that
     * column, so a projection without it leaves actionType unset by this method. hasShown and
     * need_show become true only when they equal 1.
     */
    public static ContactNotice cursorToRequest(Cursor cursor) {
        ContactNotice contactNotice = new ContactNotice();
        contactNotice.msgId = cursor.getInt(cursor.getColumnIndex("uid"));
        contactNotice.title = cursor.getString(cursor.getColumnIndex("name"));
        contactNotice.content = cursor.getString(cursor.getColumnIndex("leavemsg"));
        contactNotice.handled = cursor.getInt(cursor.getColumnIndex("hasHandled"));
        contactNotice.readFlag = cursor.getInt(cursor.getColumnIndex("isReaded"));
        contactNotice.type = cursor.getInt(cursor.getColumnIndex("type"));
        contactNotice.shownFlag = cursor.getInt(cursor.getColumnIndex("hasShown")) == 1;
        contactNotice.weight = cursor.getInt(cursor.getColumnIndex("weight"));
        contactNotice.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
        contactNotice.needShow = cursor.getInt(cursor.getColumnIndex("need_show")) == 1;
        contactNotice.extra = cursor.getString(cursor.getColumnIndex("extra"));
        int columnIndex = cursor.getColumnIndex("source");
        if (columnIndex >= 0) {
            contactNotice.actionType = cursor.getInt(columnIndex);
        }
        return contactNotice;
    }

    // Like fromCursor, but also reads the value at column 13 of the cursor.
    public static ContactNotice fromCursorWithAdditionalValue(Cursor cursor) {
        ContactNotice contactNotice = new ContactNotice();
        contactNotice.msgId = cursor.getInt(cursor.getColumnIndex("uid"));
        contactNotice.title = cursor.getString(cursor.getColumnIndex("name"));
        contactNotice.content = cursor.getString(cursor.getColumnIndex("leavemsg"));
        contactNotice.handled = cursor.getInt(cursor.getColumnIndex("hasHandled"));
        contactNotice.readFlag = cursor.getInt(cursor.getColumnIndex("isReaded"));
        contactNotice.type = cursor.getInt(cursor.getColumnIndex("type"));
        contactNotice.shownFlag = cursor.getInt(cursor.getColumnIndex("hasShown")) == 1;
        contactNotice.weight = cursor.getInt(cursor.getColumnIndex("weight"));
        contactNotice.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
        contactNotice.needShow = cursor.getInt(cursor.getColumnIndex("need_show")) == 1;
        contactNotice.extra = cursor.getString(cursor.getColumnIndex("extra"));
        int columnIndex = cursor.getColumnIndex("source");
        if (columnIndex >= 0) {
            contactNotice.actionType = cursor.getInt(columnIndex);
        }
        // Column 13 is read by position, so this only works on a cursor whose projection has at
        // least fourteen columns, with the wanted value at index 13.
        contactNotice.additionalValue = cursor.getInt(13);
        return contactNotice;
    }

    public static HashMap<Integer, ContactNotice> getRequestsByUids(Context context, Collection<Integer> collection) {
        // Returns null for a null context, a null or empty collection, or a query that yields no
        // cursor; otherwise it returns a map that may be empty.
        if (context == null || collection == null || collection.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder("uid IN (");
        int size = collection.size();
        int count = 0;
        // Joins the ids into an IN list, so ids 4 and 7 give "uid IN (4,7) ". Comparing count with
        // size skips the comma after the last element.
        for (Integer uid : collection) {
            builder.append(uid.intValue());
            count++;
            if (count < size) {
                builder.append(",");
            }
        }
        StringBuilder append = builder.append(") ");
        Cursor query = context.getContentResolver().query(FriendRequestProvider.FRIEND_REQUEST_URI, null, append.toString(), null, "_id DESC");
        if (query == null) {
            return null;
        }
        HashMap<Integer, ContactNotice> hashMap = new HashMap<>();
        if (query.moveToFirst()) {
            // Column indexes are looked up once, before the loop, instead of once per row as in
            // cursorToRequest.
            int uidIndex = query.getColumnIndex("uid");
            int nameIndex = query.getColumnIndex("name");
            int leaveMsgIndex = query.getColumnIndex("leavemsg");
            int hasHandledIndex = query.getColumnIndex("hasHandled");
            int isReadedIndex = query.getColumnIndex("isReaded");
            int typeIndex = query.getColumnIndex("type");
            int hasShownIndex = query.getColumnIndex("hasShown");
            int weightIndex = query.getColumnIndex("weight");
            int timestampIndex = query.getColumnIndex("timestamp");
            int needShowIndex = query.getColumnIndex("need_show");
            int extraIndex = query.getColumnIndex("extra");
            int sourceIndex = query.getColumnIndex("source");
            do {
                ContactNotice contactNotice = new ContactNotice();
                contactNotice.msgId = query.getInt(uidIndex);
                contactNotice.title = query.getString(nameIndex);
                contactNotice.content = query.getString(leaveMsgIndex);
                contactNotice.handled = query.getInt(hasHandledIndex);
                contactNotice.readFlag = query.getInt(isReadedIndex);
                contactNotice.type = query.getInt(typeIndex);
                contactNotice.shownFlag = query.getInt(hasShownIndex) == 1;
                contactNotice.weight = query.getInt(weightIndex);
                contactNotice.timestamp = query.getLong(timestampIndex);
                contactNotice.needShow = query.getInt(needShowIndex) == 1;
                contactNotice.extra = query.getString(extraIndex);
                contactNotice.actionType = query.getInt(sourceIndex);
                // Rows come newest _id first. If a uid has several rows, each put overwrites the
                // previous one, so the map ends up holding the row with the lowest _id for that
                // uid.
                hashMap.put(Integer.valueOf(contactNotice.msgId), contactNotice);
            } while (query.moveToNext());
        }
        query.close();
        return hashMap;
    }

    /**
     * Returns the first matching row, or null when context is null, no row matches, or the query
     * yields no cursor. The cursor is closed whenever it is non-null.
     */
    public static ContactNotice queryByUid(Context context, int uid) {
        ContactNotice contactNotice = null;
        if (context != null) {
            String[] selectionArgs = {String.valueOf(uid)};
            Cursor query = context.getContentResolver().query(FriendRequestProvider.FRIEND_REQUEST_URI, null, "uid = ? ", selectionArgs, null);
            if (query != null && query.moveToFirst()) {
                contactNotice = cursorToRequest(query);
            }
            if (query != null) {
                query.close();
            }
        }
        return contactNotice;
    }

    /**
     * Counts rows of type 6 whose timestamp lies in the inclusive range from startTime to endTime.
     * Only _id is projected because only getCount is used. Returns 0 when context is null or the
     * query yields no cursor.
     */
    public static int countByTimeRange(Context context, long startTime, long endTime) {
        int count = 0;
        if (context != null) {
            Cursor query = context.getContentResolver().query(FriendRequestProvider.FRIEND_REQUEST_URI, new String[]{"_id"}, "type = ?  AND timestamp >= ? AND timestamp <= ? ", new String[]{String.valueOf(6), String.valueOf(startTime), String.valueOf(endTime)}, null);
            if (query != null) {
                count = query.getCount();
                query.close();
            }
        }
        return count;
    }

    /**
     * Counts type 6 rows with hasHandled 0, in the same way as countByTimeRange.
     */
    public static int countUnhandledType6(Context context) {
        int count = 0;
        if (context != null) {
            Cursor query = context.getContentResolver().query(FriendRequestProvider.FRIEND_REQUEST_URI, new String[]{"_id"}, "type = ?  AND hasHandled == ? ", new String[]{String.valueOf(6), String.valueOf(0)}, null);
            if (query != null) {
                count = query.getCount();
                query.close();
            }
        }
        return count;
    }

    /**
     * Counts rows of type 0 that are both unread and unhandled. Returns 0 for a null context or
     * when the query yields no cursor.
     */
    public static int countUnread(Context context) {
        int count = 0;
        if (context != null) {
            Cursor query = context.getContentResolver().query(FriendRequestProvider.FRIEND_REQUEST_URI, null, "isReaded = 0 AND type = 0 AND hasHandled = 0", null, null);
            if (query != null) {
                count = query.getCount();
                query.close();
            }
        }
        return count;
    }

    public static int countUnreadTotal(Context context) {
        int count = 0;
        if (context != null) {
            // Here the database does the counting and returns one row with the total at index 0,
            // instead of the cursor's size being used as in the other counters.
            Cursor query = context.getContentResolver().query(FriendRequestProvider.FRIEND_REQUEST_URI, new String[]{"COUNT(_id)"}, "isReaded = 0 AND need_show = 1 ", null, null);
            if (query != null) {
                count = query.moveToFirst() ? query.getInt(0) : 0;
                query.close();
            }
            // The FriendIntroduceDao unread count is added even when the query above returned no
            // cursor, so the total can come from that source alone.
            count += FriendIntroduceDao.getUnreadCount(context);
        }
        return count;
    }

    /**
     * Counts unread, shown rows whose type is 1, 3, 6, 7 or 9; returns 0 for a null context or
     * when the query yields no cursor.
     */
    public static int countUnreadNotice(Context context) {
        int count = 0;
        if (context != null) {
            Cursor query = context.getContentResolver().query(FriendRequestProvider.FRIEND_REQUEST_URI, null, "isReaded = 0 AND need_show = 1 AND (type = 3 OR type = 1 OR type = 7 OR type = 6 OR type = 9)", null, null);
            if (query != null) {
                count = query.getCount();
                query.close();
            }
        }
        return count;
    }

    /**
     * Sets isReaded to 1 on every unread row. There is no null check, so context must be non-null.
     * noticeUri is sent along as a notice_uri entry in the update values.
     */
    public static void markAllRead(Context context, boolean noticeUri) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("isReaded", Integer.valueOf(1));
        contentValues.put("notice_uri", Boolean.valueOf(noticeUri));
        context.getContentResolver().update(FriendRequestProvider.FRIEND_REQUEST_URI, contentValues, "isReaded = ?", new String[]{String.valueOf(0)});
    }

    /**
     * Marks only unread rows of type 6 as read; the isReaded = 0 condition keeps rows that are
     * already read out of the update.
     */
    public static void markType6Read(Context context) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("isReaded", Integer.valueOf(1));
        context.getContentResolver().update(FriendRequestProvider.FRIEND_REQUEST_URI, contentValues, "type = ? AND isReaded = ?", new String[]{String.valueOf(6), "0"});
    }

    /**
     * Sets hasShown on every row with hasHandled 1, whatever its read state.
     */
    public static void markHandledShown(Context context) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("hasShown", Integer.valueOf(1));
        context.getContentResolver().update(FriendRequestProvider.FRIEND_REQUEST_URI, contentValues, "hasHandled = ?", new String[]{String.valueOf(1)});
    }

    /**
     * Marks rows with hasHandled 1 as read, limited to rows that are still unread.
     */
    public static void markHandledRead(Context context) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("isReaded", Integer.valueOf(1));
        context.getContentResolver().update(FriendRequestProvider.FRIEND_REQUEST_URI, contentValues, "hasHandled = ? AND isReaded = ?", new String[]{String.valueOf(1), "0"});
    }

    /**
     * Inserts one row through a single-operation applyBatch on the friendrequest authority;
     * hasShown and weight are not written. Remote, batch and SQL failures are printed and
     * swallowed.
     */
    public static void insertRequest(Context context, ContactNotice contactNotice) {
        if (context != null) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(ContentProviderOperation.newInsert(FriendRequestProvider.FRIEND_REQUEST_URI).withValue("uid", Integer.valueOf(contactNotice.msgId)).withValue("name", contactNotice.title).withValue("leavemsg", contactNotice.content).withValue("hasHandled", Integer.valueOf(contactNotice.handled)).withValue("isReaded", Integer.valueOf(contactNotice.readFlag)).withValue("type", Integer.valueOf(contactNotice.type)).withValue("timestamp", Long.valueOf(contactNotice.timestamp)).withValue("need_show", Boolean.valueOf(contactNotice.needShow)).withValue("extra", contactNotice.extra).withValue("source", Integer.valueOf(contactNotice.actionType)).build());
            try {
                context.getContentResolver().applyBatch("com.yy.yymeet.provider.friendrequest", arrayList);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e2) {
                e2.printStackTrace();
            } catch (SQLException e3) {
                e3.printStackTrace();
            }
        }
    }

    /**
     * Sets hasHandled for uid and, when markUnread is true, resets isReaded to 0. Returns true
     * only if at least one row changed, and false for a null context.
     */
    public static boolean updateHandledState(Context context, int uid, int handled, boolean markUnread) {
        if (context == null) {
            return false;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("hasHandled", Integer.valueOf(handled));
        if (markUnread) {
            contentValues.put("isReaded", Integer.valueOf(0));
        }
        return context.getContentResolver().update(FriendRequestProvider.FRIEND_REQUEST_URI, contentValues, "uid=?", new String[]{String.valueOf(uid)}) > 0;
    }

    /**
     * Overwrites the row matched by msgId with the notice's fields and leaves hasShown and weight
     * as stored. Returns true when any row changed.
     */
    public static boolean updateRequest(Context context, ContactNotice contactNotice) {
        if (context == null) {
            return false;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("uid", Integer.valueOf(contactNotice.msgId));
        contentValues.put("name", contactNotice.title);
        contentValues.put("leavemsg", contactNotice.content);
        contentValues.put("hasHandled", Integer.valueOf(contactNotice.handled));
        contentValues.put("isReaded", Integer.valueOf(contactNotice.readFlag));
        contentValues.put("type", Integer.valueOf(contactNotice.type));
        // timestamp is written only when handled is neither 3 nor 1. For example, handled 1 keeps
        // the stored time, while handled 0 replaces it with contactNotice.timestamp.
        if (!(contactNotice.handled == 3 || contactNotice.handled == 1)) {
            contentValues.put("timestamp", Long.valueOf(contactNotice.timestamp));
        }
        contentValues.put("need_show", Boolean.valueOf(contactNotice.needShow));
        contentValues.put("extra", contactNotice.extra);
        contentValues.put("source", Integer.valueOf(contactNotice.actionType));
        return context.getContentResolver().update(FriendRequestProvider.FRIEND_REQUEST_URI, contentValues, "uid=?", new String[]{String.valueOf(contactNotice.msgId)}) > 0;
    }

    /**
     * Marks the rows for uid as read. Context must be non-null, since only SQLException is caught.
     */
    public static void clearUnread(Context context, int uid) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("isReaded", Integer.valueOf(1));
        try {
            context.getContentResolver().update(FriendRequestProvider.FRIEND_REQUEST_URI, contentValues, "uid = ?", new String[]{String.valueOf(uid)});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void deleteRequest(Context context, int uid) {
        ContactNotice contactNotice = null;
        if (context != null) {
            // Reads at most the two newest shown notices. The first is the one currently on top,
            // and whether a second row exists shows whether anything else stays shown.
            Cursor query = context.getContentResolver().query(FriendRequestProvider.FRIEND_REQUEST_URI, null, "need_show = 1 ", null, "timestamp DESC LIMIT 2");
            boolean onlyOneShown = false;
            if (query != null) {
                if (query.moveToFirst()) {
                    contactNotice = cursorToRequest(query);
                }
                // True both when exactly one shown row exists and when none exist, because
                // moveToNext on an empty cursor returns false.
                onlyOneShown = !query.moveToNext();
                query.close();
            }
            boolean isLatest = contactNotice != null && contactNotice.msgId == uid;
            // If no row matched uid, nothing else is touched, so the chat entry and the left
            // messages stay as they were.
            if (context.getContentResolver().delete(FriendRequestProvider.FRIEND_REQUEST_URI, "uid=?", new String[]{String.valueOf(uid)}) == 0) {
                BaseLogger.error("FriendRequestUtils", "no record");
                return;
            }
            // Drop the whole chat entry if nothing else is shown, otherwise clear its preview if it showed this request
            if (onlyOneShown && (contactNotice == null || isLatest)) {
                // Example: the only shown row has uid 5 and uid 5 is deleted, so the chat and its
                // history rows go. The same happens when no row was shown at all.
                ChatUtils.deleteChat(context, 20000L);
                context.getContentResolver().delete(HistoryProvider.HISTORY_URI, "chat_id = 20000", null);
            } else if (isLatest) {
                // Example: there are two shown rows with uid 5 on top, and uid 5 is deleted, so
                // the chat stays but its content is emptied.
                ContentValues contentValues = new ContentValues();
                contentValues.put("content", "");
                context.getContentResolver().update(HistoryProvider.HISTORY_URI, contentValues, "chat_id = 20000", null);
            }
            // Runs whenever a row was deleted, whichever branch above was taken.
            ChatLeaveMsgUtils.deleteLeaveMsgs(context, uid);
        }
    }

    /**
     * Unlike insertRequest, this also writes hasShown and weight and adds the
     * __sql_insert_or_replace__ key set to true to the inserted values. Failures are printed and
     * swallowed.
     */
    public static void insertOrReplaceRequest(Context context, ContactNotice contactNotice) {
        if (context != null) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(ContentProviderOperation.newInsert(FriendRequestProvider.FRIEND_REQUEST_URI).withValue("uid", Integer.valueOf(contactNotice.msgId)).withValue("name", contactNotice.title).withValue("leavemsg", contactNotice.content).withValue("hasHandled", Integer.valueOf(contactNotice.handled)).withValue("isReaded", Integer.valueOf(contactNotice.readFlag)).withValue("type", Integer.valueOf(contactNotice.type)).withValue("timestamp", Long.valueOf(contactNotice.timestamp)).withValue("need_show", Boolean.valueOf(contactNotice.needShow)).withValue("hasShown", Boolean.valueOf(contactNotice.shownFlag)).withValue("weight", Integer.valueOf(contactNotice.weight)).withValue("extra", contactNotice.extra).withValue("source", Integer.valueOf(contactNotice.actionType)).withValue("__sql_insert_or_replace__", Boolean.valueOf(true)).build());
            try {
                context.getContentResolver().applyBatch("com.yy.yymeet.provider.friendrequest", arrayList);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e2) {
                e2.printStackTrace();
            } catch (SQLException e3) {
                e3.printStackTrace();
            }
        }
    }

    /**
     * Does nothing for a null context or a null or empty collection. Each notice becomes one
     * ContentValues in iteration order, with the same columns and replace key as
     * insertOrReplaceRequest, and all of them are passed to bulkInsert in one call.
     */
    public static void bulkInsertRequests(Context context, Collection<ContactNotice> collection) {
        if (context != null && collection != null && !collection.isEmpty()) {
            ContentValues[] contentValuesArr = new ContentValues[collection.size()];
            int index = 0;
            for (ContactNotice contactNotice : collection) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("uid", Integer.valueOf(contactNotice.msgId));
                contentValues.put("name", contactNotice.title);
                contentValues.put("leavemsg", contactNotice.content);
                contentValues.put("hasHandled", Integer.valueOf(contactNotice.handled));
                contentValues.put("isReaded", Integer.valueOf(contactNotice.readFlag));
                contentValues.put("type", Integer.valueOf(contactNotice.type));
                contentValues.put("timestamp", Long.valueOf(contactNotice.timestamp));
                contentValues.put("need_show", Boolean.valueOf(contactNotice.needShow));
                contentValues.put("hasShown", Boolean.valueOf(contactNotice.shownFlag));
                contentValues.put("weight", Integer.valueOf(contactNotice.weight));
                contentValues.put("extra", contactNotice.extra);
                contentValues.put("source", Integer.valueOf(contactNotice.actionType));
                contentValues.put("__sql_insert_or_replace__", Boolean.valueOf(true));
                // Because the array is sized from collection.size(), index ends equal to that size
                // and every slot is filled.
                int nextIndex = index + 1;
                contentValuesArr[index] = contentValues;
                index = nextIndex;
            }
            context.getContentResolver().bulkInsert(FriendRequestProvider.FRIEND_REQUEST_URI, contentValuesArr);
        }
    }

    /**
     * Collects the distinct uids of rows with hasHandled 3. Returns an empty set when nothing
     * matches or the query yields no cursor. Requires a non-null context.
     */
    public static HashSet<Integer> getHandledUids(Context context) {
        Cursor query = context.getContentResolver().query(FriendRequestProvider.FRIEND_REQUEST_URI, new String[]{"uid"}, "hasHandled = 3", null, null);
        HashSet<Integer> hashSet = new HashSet<>();
        if (query != null && query.moveToFirst()) {
            int columnIndex = query.getColumnIndex("uid");
            do {
                hashSet.add(Integer.valueOf(query.getInt(columnIndex)));
            } while (query.moveToNext());
        }
        if (query != null) {
            query.close();
        }
        return hashSet;
    }
}
