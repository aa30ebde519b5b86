/*
 * Keeps friend-introduction notices in the FriendIntroduceProvider table. A ContactNotice is
 * inserted as one row and read back through FriendRequestUtils.cursorToRequest; the methods also
 * count unread notices, mark all as read, update and delete. A notice is addressed by the uid
 * column, which holds msgId, together with the extra column, which holds title. Deleting a notice
 * also deletes that msgId's leave messages through ChatLeaveMsgUtils, but only when a row was
 * actually removed.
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
import com.yy.yymeet.content.FriendIntroduceProvider;

import java.util.ArrayList;

public class FriendIntroduceDao {

    /**
     * Counts rows that are unread and of type 11; unread rows of other types are not counted. It
     * returns 0 for a null context or cursor.
     */
    public static int getUnreadCount(Context context) {
        int c = 0;
        if (context != null) {
            Cursor cursor = context.getContentResolver().query(
                    FriendIntroduceProvider.CONTENT_URI,
                    null,
                    "isReaded = 0 AND type = 11", null, null);
            if (cursor != null) {
                c = cursor.getCount();
                cursor.close();
            }
        }
        return c;
    }

    /**
     * Matches uid against msgId and extra against leaveMsg, both as strings; insertFriendIntroduce
     * stores the notice title in extra. It returns the first match, or null.
     */
    public static ContactNotice getFriendIntroduce(Context context, int msgId, int leaveMsg) {
        if (context == null) {
            return null;
        }
        Cursor cursor = context.getContentResolver().query(FriendIntroduceProvider.CONTENT_URI,
                null, "uid = ? AND extra = ? ", new String[] {
                        String.valueOf(msgId), String.valueOf(leaveMsg)
                },
                null);
        ContactNotice notice = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                notice = FriendRequestUtils.cursorToRequest(cursor);
            }
            cursor.close();
        }
        return notice;
    }

    /**
     * Marks every unread row as read, of any type, although getUnreadCount counts only type 11.
     * There is no null check on context.
     */
    public static void markAllRead(Context context) {
        ContentValues values = new ContentValues();
        values.put("isReaded", 1);
        context.getContentResolver().update(FriendIntroduceProvider.CONTENT_URI, values,
                "isReaded = ?", new String[] {
                    String.valueOf(0)
                });
    }

    /**
     * Sends one insert through applyBatch, with request required to be non-null. Remote, operation
     * and SQL exceptions are only printed, so the caller never learns of a failed insert.
     */
    public static void insertFriendIntroduce(Context context, ContactNotice request) {
        if (context != null) {
            ArrayList<ContentProviderOperation> cpos = new ArrayList<ContentProviderOperation>();
            ContentProviderOperation.Builder builder = ContentProviderOperation
                    .newInsert(FriendIntroduceProvider.CONTENT_URI)
                    .withValue("uid", request.msgId)
                    .withValue("name", request.content)
                    .withValue("leavemsg", request.subtitle)
                    .withValue("hasHandled", request.handled)
                    .withValue("isReaded", request.readFlag)
                    .withValue("type", request.type)
                    .withValue("timestamp", request.timestamp)
                    .withValue("need_show", request.needShow)
                    .withValue("extra", request.title);
            cpos.add(builder.build());

            try {
                context.getContentResolver().applyBatch(
                        "com.yy.yymeet.provider.friendintroduce", cpos);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rewrites the row found by msgId and title. It returns true only when at least one row
     * changed, and a missing row is not inserted.
     */
    public static boolean updateFriendIntroduce(Context context, ContactNotice request) {
        if (context == null) {
            return false;
        }

        ContentValues values = new ContentValues();
        values.put("uid", request.msgId);
        values.put("name", request.content);
        values.put("leavemsg", request.subtitle);
        values.put("hasHandled", request.handled);
        values.put("isReaded", request.readFlag);
        values.put("type", request.type);
        // handled states 3 and 1 keep their stored timestamp
        if (request.handled != 3
                && request.handled != 1) {
            values.put("timestamp", request.timestamp);
        }
        values.put("need_show", request.needShow);
        values.put("extra", request.title);
        int result = context.getContentResolver().update(
                FriendIntroduceProvider.CONTENT_URI,
                values,
                "uid=? AND extra=?",
                new String[] {
                        String.valueOf(request.msgId), String.valueOf(request.title)
                });
        boolean ret = result <= 0 ? false : true;
        return ret;
    }

    /**
     * Deletes the row whose uid is msgId and whose extra is leavemsg. If nothing was deleted it
     * logs and returns early, so leave messages are cleared only for a notice that existed.
     */
    public static void deleteFriendIntroduce(Context context, int msgId, int leavemsg) {
        if (context != null) {

            int result = context.getContentResolver().delete(FriendIntroduceProvider.CONTENT_URI,
                    "uid=? AND extra=?", new String[] {
                            String.valueOf(msgId), String.valueOf(leavemsg)
                    });
            if (result == 0) {
                BaseLogger.error("FriendIntroduceUtils", "deleteFriendReqInfo no record");
                return;
            }
            ChatLeaveMsgUtils.deleteLeaveMsgs(context, msgId);
        }
    }
}
