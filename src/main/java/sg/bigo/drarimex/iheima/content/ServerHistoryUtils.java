/*
 * Keeps a local table of chat messages fetched from a server through ServerHistoryProvider,
 * keeping SearchMsgManager's entries and UnreadOutlet's unread state in step with it. Messages
 * enter through insertMessage, which checks the chat id and status and skips duplicates found by
 * existsMessage. They are read back through messageFromCursor, which depends on the table's column
 * order. Row updates go through applyBatch on a per-id URI: updateMessage also marks the search
 * entry when the new status is 15, and updateStatusByIds moves a set of rows to status 16.
 * Deleting a chat or the whole table also clears the matching unread and search entries.
 */
package sg.bigo.drarimex.iheima.content;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import sg.bigo.drarimex.content.ServerHistoryProvider;
import sg.bigo.drarimex.iheima.content.db.InvalidDataException;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.datatypes.YYUnionMessage;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.message.SearchMsgManager;
import sg.bigo.drarimex.sdk.outlet.UnreadOutlet;

/**
 * <p>
 * A util class download from server for recent talks messages.
 * </p>
 *
 */

public class ServerHistoryUtils {

    /**
     * Positions 0 to 9 are id, chat id, uid, seq, direction, status, content, path, thumb path and
     * time. Content is read first because YYMessage.getInstance builds the message object from it.
     * inServerHistoryTable marks the result as coming from this table.
     */
    public static YYMessage messageFromCursor(Cursor cursor) {
        String content = cursor.getString(6);
        YYMessage msg = YYMessage.getInstance(content);
        // columns are read by their position in the server history table
        msg.id = cursor.getLong(0);
        msg.chatId = cursor.getLong(1);
        msg.uid = cursor.getInt(2);
        msg.seq = cursor.getInt(3);
        msg.direction = cursor.getInt(4);
        msg.status = cursor.getInt(5);
        msg.content = content;
        msg.path = cursor.getString(7);
        msg.thumbPath = cursor.getString(8);
        msg.time = cursor.getLong(9);
        msg.inServerHistoryTable = true;
        return msg;
    }

    /**
     * Returns -1 without writing when hasBothHalves is false, when a row with the same time and
     * uid already exists, or when insert returns null. Otherwise it returns the new row id and
     * also stores it in msg.id.
     */
    public static long insertMessage(Context context, YYMessage msg) {
        long id = -1;
        if (msg.chatId == 0) {
            throw new IllegalArgumentException("Chat id must not be 0!");
        }
        // Only statuses 7, 8, 15, 16 and 17 are accepted; any other status throws, just as chat id
        // 0 does above.
        if (msg.status != 7 &&
                msg.status != 8 &&
                msg.status != 15 &&
                msg.status != 16 &&
                msg.status != 17) {
            throw new IllegalArgumentException("msg status is error for this table(" + msg.status + ")");
        }
        if (!ChatUtils.hasBothHalves(msg.chatId) || existsMessage(context, msg)) return id;
        ContentValues values = new ContentValues();
        values.put("chat_id", msg.chatId);
        values.put("uid", msg.uid);
        values.put("seq", msg.seq);
        values.put("direction", msg.direction);
        values.put("status", msg.status);
        values.put("content", msg.content);
        values.put("path", msg.path);
        values.put("thumb_path", msg.thumbPath);
        values.put("time", msg.time);
        Uri uri = context.getContentResolver().insert(
                ServerHistoryProvider.SERVER_MESSAGES_URI, values);
        if (uri != null) {
            id = ContentUris.parseId(uri);
            msg.id = id;
        }
        return id;
    }

    /**
     * The chatId argument only gates the whole batch through hasBothHalves; each message is
     * inserted under its own chatId. A message with a rejected status throws and stops the loop,
     * and the messages inserted before it stay in place.
     */
    public static void insertMessages(Context context, Vector<YYMessage> messages, long chatId) {
        if (messages == null || messages.size() == 0) return;
        if (!ChatUtils.hasBothHalves(chatId)) return;
        for (int i = 0; i < messages.size(); i++) {
            YYMessage msg = messages.elementAt(i);
            insertMessage(context, msg);
        }
    }

    /**
     * Overwrites every stored column of the row whose id is msg.id, so msg must be fully
     * populated. A null context returns silently and chat id 0 throws. When the new status is 15,
     * the search entry for msg.id is set to 2 after the batch is applied.
     */
    public static void updateMessage(Context context, YYMessage msg)
            throws RemoteException, OperationApplicationException,
            InvalidDataException {
        if (context == null) return;
        if (msg.chatId == 0) {
            throw new IllegalArgumentException("Chat id must not be 0!");
        }
        ArrayList<ContentProviderOperation> opList = new ArrayList<ContentProviderOperation>();
        opList.add(ContentProviderOperation.newUpdate(ContentUris.withAppendedId(ServerHistoryProvider.SERVER_MESSAGES_TRAILING_URI, msg.id))
                .withValue("chat_id", msg.chatId)
                .withValue("uid", msg.uid)
                .withValue("seq", msg.seq)
                .withValue("direction", msg.direction)
                .withValue("status", msg.status)
                .withValue("content", msg.content)
                .withValue("path", msg.path)
                .withValue("thumb_path", msg.thumbPath)
                .withValue("time", msg.time)
                .build());
        context.getContentResolver().applyBatch("sg.bigo.xhalo.weihui.provider.serverhistory", opList);
        if (msg.status == 15){
            SearchMsgManager.getInstance().setContext(context).updateStatus(msg.id, 2);
        }
    }

    public static void updateStatusByIds(Context context, List<Long> ids) {
        if (context == null || ids ==null || ids.isEmpty()) {
            return;
        }
        // Joins the ids into a SQL IN list, so [3, 7, 9] becomes _id IN (3,7,9). The early return
        // for a null or empty list keeps the clause from becoming IN ().
        StringBuilder sb = new StringBuilder();
        for (long msgId : ids) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(msgId);
        }
        ContentValues values = new ContentValues();
        values.put("status", 16);
        final int ret = context.getContentResolver().update(ServerHistoryProvider.SERVER_MESSAGES_URI,
                values, "_id IN (" + sb.toString() + ')', null);
        // Updating no rows only logs a warning; nothing is thrown.
        if (ret <= 0) {
            LevelLogUtil.warn("xhalo-database", "ServerHistoryMsgUtils status update fail, ret:" + ret + ", ids:" + ids);
        }
    }

    /**
     * Counts rows with status 17, direction 1, a positive time and chat_id above 0xFFFFFFFFL,
     * which is 4294967295. A chat id of 4294967296 is counted, while 4294967295 is not. Returns 0
     * for a null context or cursor.
     */
    public static int countStatus17(Context context) {
        int nUnread = 0;
        if (context != null) {
            Cursor cursor = context.getContentResolver().
                    query(ServerHistoryProvider.SERVER_MESSAGES_URI, new String[]{"count(*)"},
                            "status = 17"
                                    + " AND direction = 1"
                                    + " AND time > 0 " + " AND chat_id > " + 0xFFFFFFFFL
                            ,
                            null, null);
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
     * Same filter and null handling as countStatus17, but for status 16.
     */
    public static int countStatus16(Context context) {
        int nUnread = 0;
        if (context != null) {
            Cursor cursor = context.getContentResolver().
                    query(ServerHistoryProvider.SERVER_MESSAGES_URI, new String[]{"count(*)"},
                            "status = 16"
                                    + " AND direction = 1"
                                    + " AND time > 0 " + " AND chat_id > " + 0xFFFFFFFFL
                            , null, null);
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
     * Replaces only the content column of one row. RemoteException and
     * OperationApplicationException are printed and swallowed, so callers get no failure signal.
     */
    public static void updateContent(Context context, long messageId, String content) {
        if (context == null) return ;
        final ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
        operationList.add(ContentProviderOperation.newUpdate(ContentUris.withAppendedId(
                        ServerHistoryProvider.SERVER_MESSAGES_TRAILING_URI, messageId))
                        .withValue("content", content)
                        .build()
        );
        try {
            context.getContentResolver().applyBatch("sg.bigo.xhalo.weihui.provider.serverhistory", operationList);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * A message counts as present when any row shares its time and uid, in any chat; a null cursor
     * counts as not present.
     */
    private static boolean existsMessage(Context context, YYMessage msg) {
        Cursor cursor = context.getContentResolver().query(
                ServerHistoryProvider.SERVER_MESSAGES_URI, null,
                "time = ? AND uid = ?",
                new String[] { String.valueOf(msg.time), String.valueOf(msg.uid) },
                null);
        boolean result = (cursor == null || cursor.getCount() == 0) ? false : true;
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * Finds the newest message of nextChatListItem.chatId whose time is strictly between startTs
     * and endTs and whose status is not 15, or returns null. Both context and nextChatListItem are
     * dereferenced without checks.
     */
    public static YYMessage queryLatestMessage(Context context, YYUnionMessage nextChatListItem) {
        YYMessage result = null;
        Cursor cursor = context.getContentResolver().query(ServerHistoryProvider.SERVER_MESSAGES_URI, null,
                "chat_id = ? AND time < ? AND time > ? AND status <> ? ",
                new String[]{String.valueOf(nextChatListItem.chatId), String.valueOf(nextChatListItem.endTs), String.valueOf(nextChatListItem.startTs), String.valueOf(15)},
                "time DESC limit 1");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = ServerHistoryUtils.messageFromCursor(cursor);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Clears the chat's unread state first, then its table rows, then its search entries;
     * setContext is called on the shared SearchMsgManager instance before deleteMessage.
     */
    public static void deleteByChatId(Context context, long chatId) {
        if (context == null) return;
        UnreadOutlet.removeChatUnread(context, chatId, false);
        context.getContentResolver().delete(ServerHistoryProvider.SERVER_MESSAGES_URI, "chat_id = ?", new String[]{String.valueOf(chatId)});
        SearchMsgManager.getInstance().setContext(context);
        SearchMsgManager.getInstance().deleteMessage(chatId);
    }

    /**
     * Deletes every table row, then removes search entries of type 2, then runs the same full
     * table delete again.
     */
    public static void deleteAll(Context context) {
        if (context == null) return;
        context.getContentResolver().
                delete(ServerHistoryProvider.SERVER_MESSAGES_URI, null, null);
        SearchMsgManager.getInstance().setContext(context).deleteByType(2);
        context.getContentResolver().delete(ServerHistoryProvider.SERVER_MESSAGES_URI, null, null);
    }

}
