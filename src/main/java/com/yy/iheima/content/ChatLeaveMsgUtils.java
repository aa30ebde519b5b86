/*
 * Stores and reads left messages per chat through the content provider at
 * FriendRequestProvider.LEAVE_MSG_URI, keyed by the chat_uid column. insertLeaveMsg adds a row,
 * markRead sets isRead to 1 for every row of a chat, getRecentLeaveMsgs reads rows back through
 * fromCursor into CallLogEntry objects, and deleteLeaveMsgs removes a chat's rows.
 * FriendRequestUtils.deleteRequest calls deleteLeaveMsgs after it removes a request.
 */
package com.yy.iheima.content;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.yy.iheima.contacts.CallLogEntry;
import com.yy.yymeet.content.FriendRequestProvider;

import java.util.ArrayList;
import java.util.List;

public class ChatLeaveMsgUtils {
    /**
     * Does nothing when context is null. An SQLException from the insert is printed and swallowed,
     * so callers get no sign that it failed.
     */
    public static void insertLeaveMsg(Context context, int chatUid, int uid, String leftMsg, int isRead) {
        if (context != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("chat_uid", Integer.valueOf(chatUid));
            contentValues.put("uid", Integer.valueOf(uid));
            contentValues.put("left_msg", leftMsg);
            contentValues.put("isRead", Integer.valueOf(isRead));
            try {
                context.getContentResolver().insert(FriendRequestProvider.LEAVE_MSG_URI, contentValues);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requires a non-null context, since only SQLException is caught. Marks every message of
     * chatUid read in one update, not a single message.
     */
    public static void markRead(Context context, int chatUid) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("isRead", Integer.valueOf(1));
        try {
            context.getContentResolver().update(FriendRequestProvider.LEAVE_MSG_URI, contentValues, "chat_uid = ?", new String[]{String.valueOf(chatUid)});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the row the cursor currently points at, by column name; the caller must have
     * positioned the cursor and still owns it.
     */
    public static CallLogEntry fromCursor(Cursor cursor) {
        CallLogEntry callLogEntry = new CallLogEntry();
        callLogEntry.uid = cursor.getInt(cursor.getColumnIndex("uid"));
        callLogEntry.chatUid = cursor.getInt(cursor.getColumnIndex("chat_uid"));
        callLogEntry.leftMsg = cursor.getString(cursor.getColumnIndex("left_msg"));
        callLogEntry.isRead = cursor.getInt(cursor.getColumnIndex("isRead"));
        return callLogEntry;
    }

    // Returns at most the three newest messages for the chat, or null if the query failed.
    public static List<CallLogEntry> getRecentLeaveMsgs(Context context, int chatUid) {
        List<CallLogEntry> list = null;
        if (context != null) {
            Cursor query = context.getContentResolver().query(FriendRequestProvider.LEAVE_MSG_URI, null, "chat_uid = " + chatUid, null, "_id DESC ");
            if (query != null) {
                list = new ArrayList<>();
                // moveToNext runs before the count check, so after three rows the cursor is
                // advanced once more before the loop stops. With fewer than three rows the list is
                // just shorter, and with none it is empty rather than null.
                for (int count = 0; query.moveToNext() && count < 3; count++) {
                    list.add(fromCursor(query));
                }
                query.close();
            }
        }
        return list;
    }

    public static void deleteLeaveMsgs(Context context, int chatUid) {
        if (context != null) {
            context.getContentResolver().delete(FriendRequestProvider.LEAVE_MSG_URI, "chat_uid = " + chatUid, null);
        }
    }
}
