/*
 * Keeps the chat list in ChatProvider: it packs and splits 64-bit chat ids, reads and writes chat
 * rows through the ContentResolver, and keeps group chats in step with group data. A chat id whose
 * high and low 32-bit words are both nonzero is a composite group id, with the group's sid in the
 * low word and its timestamp in the high word. Other ids are single chats or are checked by their
 * low word only. fromCursor and batchUpdateChats are the two ends of the row mapping, and the
 * settings flags must be encoded and decoded the same way in both. Group changes flow from
 * saveGroups into batchUpdateChats; removeMember and saveGroup also reach GroupDbUtils.
 */
package com.yy.iheima.content;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.yy.iheima.datatypes.YYChat;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PersonalInfoRate;
import com.yy.iheima.util.PinyinUtil;
import com.yy.sdk.module.group.GroupInfo;
import com.yy.yymeet.content.ChatProvider;
import com.yy.yymeet.content.GroupProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ChatUtils {
    /**
     * True only when both 32-bit halves are nonzero. For example, 0x0000000500000007 is composite,
     * while 0x0000000000000007 and 0x0000000500000000 are not.
     */
    public static boolean isCompositeId(long chatId) {
        if ((chatId & 0xFFFFFFFF00000000L) == 0) {
            return false;
        }
        if ((chatId & 0x00000000FFFFFFFFL) == 0) {
            return false;
        }
        return true;
    }

    public static long toUnsignedLong(int userId) {
        // The mask drops the sign extension of the widened int, so a negative uid such as -1 maps
        // to 4294967295 instead of -1.
        return ((long) userId) & 0x00000000FFFFFFFFL;
    }

    public static long packIds(int firstId, int secondId) {
        // The second id goes in the high word and the first in the low word, so packIds(7, 5)
        // gives 0x0000000500000007. saveGroups passes (sid, timeStamp), which puts the sid where
        // getLowInt and toGroupChatId read it.
        return (toUnsignedLong(secondId) << 32) | toUnsignedLong(firstId);
    }

    public static byte getIdType(long chatId) {
        // Type 2 marks a composite group id and type 1 marks any other id. getPeerHalf switches on
        // these same two values.
        return isCompositeId(chatId) ? (byte) 2 : (byte) 1;
    }

    // (startId, endId)
    public static Pair<Long, Long> splitId(long chatId) {
        // The final mask clears the sign bits that the arithmetic shift copies down, so both
        // halves come out unsigned. For example, 0x0000000500000007 splits into (5, 7).
        long startId = ((chatId & 0xFFFFFFFF00000000L) >> 32) & 0x00000000FFFFFFFFL;
        long endId = chatId & 0x00000000FFFFFFFFL;
        return Pair.create(startId, endId);
    }

    /**
     * For type 1, the id is split and the peer is the half that is not the caller's own uid: the
     * second half when the first equals selfUid, otherwise the first. Type 2 returns the whole
     * chat id. Any other type, or a pair that fails the check, returns 0.
     */
    public static long getPeerHalf(long chatId, byte type, int selfUid) {
        long peerId = 0;

        switch (type) {
        case 1:
            Pair<Long, Long> pair = splitId(chatId);
            if (pair != null && pair.first != null && pair.second != null && pair.first != pair.second) {
                if (pair.first == toUnsignedLong(selfUid)) {
                    peerId = pair.second;
                } else {
                    peerId = pair.first;
                }
            }
            break;
        case 2:
            peerId = chatId;
            break;
        }

        return peerId;
    }

    /**
     * The larger unsigned id always goes in the high word, so both argument orders give the same
     * id. For example, (3, 9) and (9, 3) both yield 0x0000000900000003.
     */
    public static long packOrderedIds(int first, int second) {
        long ret = toUnsignedLong(first);
        long second_u = toUnsignedLong(second);
        if (ret > second_u) {
            return (ret << 32) | second_u;
        }

        return ret | (second_u << 32);
    }

    public static int toInt(long v) {
        // The int cast keeps only the low 32 bits of v.
        return (int) (v & 0xFFFFFFFF);
    }

    public static int getLowInt(long v) {
        return (int) (v & 0xFFFFFFFF);
    }

    /** The group's sid (its row key in the group table) out of a room or group id. */
    public static int toGroupChatId(long gid) {
        return getLowInt(gid);
    }

    public static int getHighInt(long v) {
        // The shift brings the high word down, and the cast keeps it as a signed int. For example,
        // 0x0000000500000007 gives 5.
        return (int) (v >> 32);
    }

    /**
     * Composite ids (a group's sid and timestamp) are group chats. Only the low word of other ids
     * is checked as a group or discuss id.
     */
    public static boolean isGroupOrDiscussId(long chatId) {
        if (isCompositeId(chatId)) {
            return true;
        }

        // Here only the low word is tested, so any high bits of a non-composite id are ignored.
        int _chatId = toInt(chatId);
        return PersonalInfoRate.isGroupId(_chatId) || PersonalInfoRate.isDiscussId(_chatId);
    }

    /**
     * Maps the current cursor row to a YYChat. Both _id and chatId come from the chat_id column.
     * The cursor must already be on a row and must carry every column named below, or
     * getColumnIndex returns -1 and the read fails.
     */
    public static YYChat fromCursor(Cursor cursor) {
        YYChat chat = new YYChat();
        chat._id = cursor.getLong(cursor.getColumnIndex("chat_id"));
        chat.chatId = cursor.getLong(cursor.getColumnIndex("chat_id"));
        chat.chatName = cursor.getString(cursor.getColumnIndex("chat_name"));
        chat.groupHash = cursor.getInt(cursor.getColumnIndex("group_hash"));
        chat.groupTimestamp = cursor.getInt(cursor.getColumnIndex("group_timestamp"));
        chat.groupSid = cursor.getInt(cursor.getColumnIndex("group_sid"));
        chat.groupStatus = cursor.getInt(cursor.getColumnIndex("group_status"));

        chat.lastActiveTime = cursor.getLong(cursor.getColumnIndex("last_active_time"));
        chat.lastContentId = cursor.getLong(cursor.getColumnIndex("last_content_id"));
        chat.lastContent = cursor.getString(cursor.getColumnIndex("last_content"));
        chat.lastSenderUid = cursor.getInt(cursor.getColumnIndex("last_sender_uid"));
        chat.lastContentStatus = cursor.getInt(cursor.getColumnIndex("last_content_status"));
        chat.lastContentType = cursor.getInt(cursor.getColumnIndex("last_content_type"));

        chat.sendSeq = cursor.getInt(cursor.getColumnIndex("send_seq"));
        chat.sendAckSeq = cursor.getInt(cursor.getColumnIndex("ack_seq"));
        chat.receiveSeq = cursor.getInt(cursor.getColumnIndex("receive_seq"));

        // Setting 0 is true when group_show_name is 0, which is the inverse of the stored value.
        // Setting 1 is true when msg_top is 1. batchUpdateChats writes both back with the matching
        // encoding.
        chat.mChatSetting[0] = cursor.getInt(cursor.getColumnIndex("group_show_name")) == 0;
        chat.mChatSetting[1] = cursor.getInt(cursor.getColumnIndex("msg_top")) == 1;
        // For composite ids only one bit of new_msg_notify, or the value 1 that setMsgNotify
        // writes, counts as notify-off. For other ids the whole value must be 0 to count as
        // notify-on.
        if (isCompositeId(chat.chatId)) {
            int notify = cursor.getInt(cursor.getColumnIndex("new_msg_notify"));
            // For example, 0x00080000 (written by batchUpdateChats) and 1 (written by createChat)
            // both read as notify-off, while 0 reads as notify-on.
            chat.mChatSetting[2] = (notify & 0x00080000) == 0 && notify != 1;
        } else {
            chat.mChatSetting[2] =
                    cursor.getInt(cursor.getColumnIndex("new_msg_notify")) == 0;
        }

        // Setting 3 is true only when group_block_media_notify is exactly 1.
        chat.mChatSetting[3] = cursor.getInt(cursor.getColumnIndex("group_block_media_notify")) == 1;

        chat.uid = cursor.getInt(cursor.getColumnIndex("uid"));
        chat.pinyin1 = cursor.getString(cursor.getColumnIndex("pinyin1"));
        chat.pinyin2 = cursor.getString(cursor.getColumnIndex("pinyin2"));
        chat.searchPinyin = cursor.getString(cursor.getColumnIndex("search_pinyin"));

        chat.unread = cursor.getInt(cursor.getColumnIndex("unread"));
        chat.unreadAtMe = cursor.getInt(cursor.getColumnIndex("unread_at_me"));
        chat.unreadReMe = cursor.getInt(cursor.getColumnIndex("unread_re_me"));
        return chat;
    }

    /**
     * Looks up a single row by appending chatId to the id URI. Returns null when the cursor is
     * null or empty, and the cursor is closed in both cases.
     */
    public static YYChat getChat(Context context, long chatId) {
        YYChat chat = null;
        Uri uri = ContentUris.withAppendedId(ChatProvider.CONTENT_ID_URI_BASE, chatId);
        Cursor c = context.getContentResolver().query(uri, null, null, null, null);
        if (c != null && c.moveToFirst()) {
            chat = fromCursor(c);
        }

        if (c != null) {
            c.close();
        }

        return chat;
    }

    /**
     * Follows the same lookup as getChat, but returns only the name. The result is null when there
     * is no row.
     */
    public static String getChatName(Context context, long chatId) {
        YYChat chat = null;
        String chatName = null;
        Uri uri = ContentUris.withAppendedId(ChatProvider.CONTENT_ID_URI_BASE, chatId);
        Cursor c = context.getContentResolver().query(uri, null, null, null, null);
        if (c != null && c.moveToFirst()) {
            chat = fromCursor(c);
        }

        if (c != null) {
            c.close();
        }
        if (chat != null) {
            chatName = chat.chatName;
        }
        return chatName;
    }

    /**
     * The group table is keyed by sid, so only the low word of groupId is used. For example,
     * 0x0000000500000007 queries sid 7. Returns null when no group row matches.
     */
    public static String getGroupName(Context context, long groupId) {
        String groupName = null;
        Cursor cursor = context.getContentResolver().query(
                GroupProvider.CONTENT_URI, null, "sid = ? ",
                new String[] { String.valueOf(getLowInt(groupId)) }, null);

        if (cursor != null && cursor.moveToFirst()) {
            groupName = cursor.getString(cursor.getColumnIndex("name"));
        }

        if (cursor != null) {
            cursor.close();
        }
        return groupName;
    }

    /**
     * Converts the name to a pinyin array and stores its two derived forms next to the name, with
     * a null form stored as an empty string. Only rows matching chat_id are changed, and
     * search_pinyin is left as it is.
     */
    public static void updateChatName(Context context, long chatId, String chatName) {
        ContentValues values = new ContentValues();
        String[] searchPinyin = PinyinUtil.toPinyinArray(context, chatName);
        String pinyin1 = PinyinUtil.getPinyin1(searchPinyin);
        String pinyin2 = PinyinUtil.getPinyin2(searchPinyin);
        values.put("chat_name", chatName);
        values.put("pinyin1", pinyin1 == null ? "" : pinyin1);
        values.put("pinyin2", pinyin2 == null ? "" : pinyin2);
        context.getContentResolver().update(ChatProvider.CONTENT_URI, values, "chat_id = ?",
                new String[] { String.valueOf(chatId) });
    }

    public static int getSendSeq(Context context, long chatId) {
        Cursor c = context.getContentResolver().query(ChatProvider.CONTENT_URI, null, "chat_id = ?",
                new String[] { String.valueOf(chatId) }, null);
        // Defaults to 1 when the cursor is null or no row matches. getAckSeq defaults to 0 and
        // getReceiveSeq to -1 in the same case.
        int ret = 1;
        if (c != null) {
            if (c.moveToFirst()) {
                ret = c.getInt(c.getColumnIndex("send_seq"));
            }
            c.close();
        }
        return ret;
    }

    public static void setSendSeq(Context context, long chatId, int seq) {
        ContentValues values = new ContentValues();
        values.put("send_seq", seq);
        // This is an update, not an insert, so when no row exists for chatId nothing is stored.
        // The same applies to setAckSeq and setReceiveSeq.
        context.getContentResolver().update(ChatProvider.CONTENT_URI, values, "chat_id = ?",
                new String[] { String.valueOf(chatId) });
    }

    public static int getAckSeq(Context context, long chatId) {
        Cursor c = context.getContentResolver().query(ChatProvider.CONTENT_URI, null, "chat_id = ? ",
                new String[] { String.valueOf(chatId) }, null);
        int ret = 0;
        if (c != null) {
            if (c.moveToFirst()) {
                ret = c.getInt(c.getColumnIndex("ack_seq"));
            }
            c.close();
        }
        return ret;
    }

    /**
     * Deletes every chat whose id is not in chatIdList, joining the ids into a NOT IN list such as
     * "chat_id NOT IN (3,5)". A null or empty list deletes every chat row, and a null context does
     * nothing.
     */
    public static void deleteExceptChats(Context context, long[] chatIdList) {
        int rows;
        if (context != null) {
            if (null != chatIdList && chatIdList.length > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < chatIdList.length; i++) {
                    long cid = chatIdList[i];
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(cid);
                }
                rows = context.getContentResolver().delete(ChatProvider.CONTENT_URI,
                        "chat_id NOT IN (" + sb.toString() + ")", null);
                BaseLogger.verbose("yymeet-chat", "deleteExceptChatIds rows:" + rows);
            } else {
                rows = context.getContentResolver().delete(ChatProvider.CONTENT_URI, null, null);
                BaseLogger.verbose("yymeet-chat", "deleteExceptChatIds rows:" + rows);
            }
        }
    }

    /**
     * Keeps the rows but resets their last-message fields and the three unread counters for every
     * chat not in chatIdList. A null or empty list resets all chats.
     */
    public static void clearExceptChats(Context context, long[] chatIdList) {
        if (context != null) {
            ContentValues values = new ContentValues();
            values.put("last_active_time", 0);
            values.put("last_content_id", 0);
            values.put("last_content", "");
            values.put("last_sender_uid", "");
            values.put("last_content_status", "");
            values.put("unread", 0);
            values.put("unread_at_me", 0);
            values.put("unread_re_me", 0);
            int rows;
            if (null != chatIdList && chatIdList.length > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < chatIdList.length; i++) {
                    long cid = chatIdList[i];
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(cid);
                }
                rows =
                        context.getContentResolver().update(ChatProvider.CONTENT_URI, values,
                                "chat_id NOT IN (" + sb.toString() + ")", null);
                BaseLogger.verbose("yymeet-chat", "clearExceptChatIds rows:" + rows);
            } else {
                rows = context.getContentResolver().update(ChatProvider.CONTENT_URI, values, null, null);
                BaseLogger.verbose("yymeet-chat", "clearExceptChatIds rows:" + rows);
            }
        }
    }

    /**
     * Returns true only when a row was changed. A message with an id of 0 or below is logged and
     * rejected.
     */
    public static boolean updateChatLastMsg(Context context, YYMessage msg) {
        boolean ret = false;
        if ((context != null) && (msg != null)) {
            if (msg.id <= 0) {
                BaseLogger.error("yymeet-chat", "updateChatLastMsg error: msgId is " + msg.id);
            } else {
                BaseLogger.verbose("yymeet-chat", "updateChatLastMsg, chatId:" + msg.chatId + ", status:" + msg.status
                        + ", content:" + msg.content + ", msgId:" + msg.id);
                ContentValues values = new ContentValues();
                values.put("last_active_time", msg.time);
                values.put("last_content_id", msg.id);
                values.put("last_content", msg.content);
                values.put("last_sender_uid", msg.uid);
                values.put("last_content_status", msg.status);
                int rows = 0;
                // Group and discuss chats advance only when the stored last_content_id is not
                // larger than msg.id. This keeps an older message that arrives late from replacing
                // a newer one.
                if (isGroupOrDiscussId(msg.chatId)) {
                    rows =
                            context.getContentResolver().update(ChatProvider.CONTENT_URI, values,
                                    "chat_id = ? AND last_content_id <= ? ",
                                    new String[] { String.valueOf(msg.chatId), String.valueOf(msg.id) });
                } else {
                    // Other chats accept the message when its time is not earlier than the stored
                    // one, or when it has the same id. For example, with a stored time of 100 and
                    // id 7, a message with time 90 and id 7 still updates, so a status change to
                    // the current last message is kept.
                    rows =
                            context.getContentResolver().update(ChatProvider.CONTENT_URI, values,
                                    "chat_id = ? AND ( last_active_time <= ? OR last_content_id = ? )",
                                    new String[] { String.valueOf(msg.chatId), String.valueOf(msg.time),
                                            String.valueOf(msg.id) });
                }
                BaseLogger.verbose("yymeet-chat", "updateChatLastMsg rows:" + rows);
                ret = rows > 0 ? true : false;
            }
        }
        return ret;
    }

    /**
     * Unlike updateChatLastMsg, this applies no ordering guard: the row for msg.chatId always
     * takes this message and its unread counters are set to 0. It returns true only when a row was
     * changed.
     */
    public static boolean forceUpdateChatLastMsg(Context context, YYMessage msg) {
        boolean ret = false;
        if ((context != null) && (msg != null)) {
            if (msg.id <= 0) {
                BaseLogger.error("yymeet-chat", "forceUpdateChatLastMsg error: msgId is " + msg.id);
            } else {
                BaseLogger.verbose("yymeet-chat", "forceUpdateChatLastMsg, chatId:" + msg.chatId + ", status:" + msg.status
                        + ", content:" + msg.content + ", msgId:" + msg.id);
                ContentValues values = new ContentValues();
                values.put("last_active_time", msg.time);
                values.put("last_content_id", msg.id);
                values.put("last_content", msg.content);
                values.put("last_sender_uid", msg.uid);
                values.put("last_content_status", msg.status);

                // 清空红点角标
                values.put("unread", 0);
                values.put("unread_at_me", 0);
                values.put("unread_re_me", 0);
                int rows = 0;
                rows = context.getContentResolver().update(ChatProvider.CONTENT_URI, values,
                        "chat_id = ?  ",
                        new String[] { String.valueOf(msg.chatId) });
                BaseLogger.verbose("yymeet-chat", "forceUpdateChatLastMsg rows:" + rows);
                ret = rows > 0 ? true : false;
            }
        }
        return ret;
    }

    /**
     * Resets the last-message fields and unread counters of one chat while keeping the row, so the
     * chat stays in the list but shows no message.
     */
    public static void removeChatLastMsg(Context context, long chatId) {
        if (context != null) {
            ContentValues values = new ContentValues();
            values.put("last_active_time", 0);
            values.put("last_content_id", 0);
            values.put("last_content", "");
            values.put("last_sender_uid", "");
            values.put("last_content_status", "");
            // 清空红点角标
            values.put("unread", 0);
            values.put("unread_at_me", 0);
            values.put("unread_re_me", 0);

            int rows = 0;
            rows = context.getContentResolver().update(ChatProvider.CONTENT_URI, values,
                    "chat_id = ? ", new String[] { String.valueOf(chatId) });
            BaseLogger.verbose("yymeet-chat", "removeChatLastMsg rows:" + rows);
        }
    }

    public static void setAckSeq(Context context, long chatId, int seq) {
        ContentValues values = new ContentValues();
        values.put("ack_seq", seq);
        context.getContentResolver().update(ChatProvider.CONTENT_URI, values, "chat_id = ?",
                new String[] { String.valueOf(chatId) });
    }

    public static int getReceiveSeq(Context context, long chatId) {
        Cursor c =
                context.getContentResolver().query(ChatProvider.CONTENT_URI, null, "chat_id = ? ",
                        new String[] { String.valueOf(chatId) },
                        null);
        int seq = -1;
        if (c != null) {
            if (c.moveToFirst()) {
                seq = c.getInt(c.getColumnIndex("receive_seq"));
            }
            c.close();
        }
        return seq;
    }

    public static void setReceiveSeq(Context context, long chatId, int seq) {
        ContentValues values = new ContentValues();
        values.put("receive_seq", seq);
        context.getContentResolver().update(ChatProvider.CONTENT_URI, values, "chat_id = ?",
                new String[] { String.valueOf(chatId) });
    }

    public static boolean createSingleChat(Context context, long chatId, int uid) {
        return createChat(context, chatId, uid, true, false);
    }

    /**
     * Inserts one row through applyBatch on the chat provider authority. The group hash is built
     * from a list that holds only uid. Notify-on is stored as new_msg_notify 0 and notify-off as
     * 1, which fromCursor reads back the same way for both id kinds.
     */
    public static boolean createChat(Context context, long chatId, int uid, boolean isOpenMessageNotify,
            boolean isMsgTop) {
        boolean ret = false;
        if (context != null) {
            BaseLogger.debug("yymeet-chat",
                    String.format("createSingleChat: chatId = %s, uid = %s", chatId, uid));
            List<Integer> mList = new ArrayList<Integer>();
            mList.add(uid);
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
            operations.add(ContentProviderOperation.newInsert(ChatProvider.CONTENT_URI)
                    .withValue("chat_id", chatId)
                    .withValue("group_hash", hashMembers(mList))
                    .withValue("group_timestamp", 0)
                    .withValue("group_sid", 0)
                    .withValue("chat_name", "")
                    .withValue("uid", uid)
                    .withValue("new_msg_notify", isOpenMessageNotify ? 0 : 1)
                    .withValue("msg_top", isMsgTop ? 1 : 0)
                    .build());

            // A RemoteException, OperationApplicationException or SQLException is printed and
            // leaves the result false. True means only that applyBatch returned without throwing.
            try {
                context.getContentResolver().applyBatch("com.yy.yymeet.provider.chat", operations);
                ret = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Reads the chat, inserts it as a single chat (notify on, not top) when missing, then reads it
     * again. The result of the create is not checked, so the second read decides, and null is
     * returned if the insert did not produce a row.
     */
    public static YYChat getOrCreateChat(Context context, long chatId, int selfUid) {
        BaseLogger.debug("yymeet-chat", "chatUtils will getOrCreate new YYChat with chatId " + chatId);
        YYChat chat = getChat(context, chatId);
        if (chat == null) {
            createSingleChat(context, chatId, selfUid);
            chat = getChat(context, chatId);
        }
        return chat;
    }

    public static YYChat getOrCreateChatWithNotify(Context context, long chatId, int selfUid,
            boolean isOpenMessageNotify) {
        // Works like getOrCreateChat, but the notify setting is used only when the row has to be
        // created. An existing row keeps its stored setting.
        BaseLogger.debug("yymeet-chat", "chatUtils will geOrCreateWithNuNotify new YYChat with chatId " + chatId);
        YYChat chat = getChat(context, chatId);
        if (chat == null) {
            createChat(context, chatId, selfUid, isOpenMessageNotify, false);
            chat = getChat(context, chatId);
        }
        return chat;
    }

    public static YYChat getOrCreateChatWithFlags(Context context, long chatId, int selfUid,
            boolean isOpenMessageNotify, boolean isOpenMsgTop) {
        // Works like getOrCreateChat, with both the notify and top flags used only when the row is
        // created.
        BaseLogger.debug("yymeet-chat", "chatUtils will geOrCreateWithNuNotify new YYChat with chatId " + chatId);
        YYChat chat = getChat(context, chatId);
        if (chat == null) {
            createChat(context, chatId, selfUid, isOpenMessageNotify, isOpenMsgTop);
            chat = getChat(context, chatId);
        }
        return chat;
    }

    /**
     * Sorts the caller's list in place, so the hash does not depend on member order. For example,
     * [3, 1] and [1, 3] both become [1, 3] and hash to 31 * (31 * 1 + 1) + 3 = 995.
     */
    public static int hashMembers(List<Integer> members) {
        if (null == members) {
            throw new IllegalArgumentException("Member list must be not null!");
        }
        Collections.sort(members);
        return members.hashCode();
    }

    /**
     * Exists means the id URI query returned at least one row. A null cursor counts as not
     * existing.
     */
    public static boolean chatExists(Context context, long id) {
        boolean exist = false;
        Cursor cursor =
                context.getContentResolver().query(ContentUris.withAppendedId(ChatProvider.CONTENT_ID_URI_BASE, id),
                        null, null, null, null);
        if (cursor != null) {
            exist = cursor.getCount() != 0;
            cursor.close();
        }
        return exist;
    }

    /**
     * Acts only on composite ids, and loads the group by the sid in the low word. The member row
     * is deleted and the group is saved again only when uid was present in userInfoMap, which is
     * also the only case that returns true.
     */
    public static boolean removeMember(Context context, int uid, long groupChatId) {
        boolean ok = false;
        if (null != context && isCompositeId(groupChatId)) {
            int groupId = getLowInt(groupChatId);
            GroupInfo groupInfo = GroupDbUtils.loadGroup(context, groupId);
            if (null != groupInfo) {
                if (null != groupInfo.userInfoMap && !groupInfo.userInfoMap.isEmpty()) {
                    if (null != groupInfo.userInfoMap.remove(uid)) {
                        GroupDbUtils.deleteMember(context, groupId, uid);
                        // saveGroup recomputes the member hash from the map after the removal. If
                        // the removal left the map empty, hashGroupMembers throws inside
                        // saveGroups, and that group's chat row is skipped.
                        saveGroup(context, groupInfo);
                        ok = true;
                    }
                }
            }
        }
        return ok;
    }

    public static int getMemberCount(Context context, long chatId) {
        int groupId = getLowInt(chatId);
        // Counts the member uids stored under the sid in the low word of chatId.
        return GroupDbUtils.getMemberUids(context, groupId).size();
    }

    public static void deleteChat(Context context, long chatId) {
        context.getContentResolver().delete(ChatProvider.CONTENT_URI, "chat_id=?",
                new String[] { String.valueOf(chatId) });
    }

    /**
     * Removes the listed chats with one IN query, leaving out any id for which
     * MessageUtils.isNotSystemChat is false. A null context or a null or empty list does nothing.
     */
    public static void deleteChats(Context context, List<Long> chatIds) {
        if (null != context && null != chatIds && !chatIds.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Long chatId : chatIds) {
                // 系统消息不删除
                if (!MessageUtils.isNotSystemChat(chatId)) {
                    continue;
                }
                if (0 < sb.length()) {
                    sb.append(",");
                    sb.append(chatId);
                } else {
                    sb.append(chatId);
                }
            }
            context.getContentResolver().delete(ChatProvider.CONTENT_URI,
                    "chat_id IN (" + sb.toString() + ")", null);
        }
    }

    public static List<Integer> getMembers(Context context, long groupChatId) {
        return GroupDbUtils.getMemberUids(context, getLowInt(groupChatId));
    }

    /**
     * Returns null for a null or empty collection. Otherwise it returns a map, possibly empty,
     * keyed by each found row's chat_id. Ids with no row are simply missing from the map.
     */
    public static HashMap<Long, YYChat> getChatsByIds(Context context, Collection<Long> chatIds) {
        HashMap<Long, YYChat> chats = null;
        if ((null != chatIds) && (!chatIds.isEmpty())) {
            chats = new HashMap<Long, YYChat>();
            StringBuilder sb = new StringBuilder("chat_id");
            sb.append(" IN (");
            int count = chatIds.size();
            int i = 0;
            for (Long chatId : chatIds) {
                sb.append(chatId.longValue());
                i++;
                if (i < count) {
                    sb.append(",");
                }
            }
            sb.append(")");
            Cursor cursor =
                    context.getContentResolver().query(ChatProvider.CONTENT_URI, null,
                            sb.toString(), null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    YYChat chat = ChatUtils.fromCursor(cursor);
                    chats.put(chat.chatId, chat);
                }
                cursor.close();
            }
        }
        return chats;
    }

    public static int hashGroupMembers(GroupInfo groupInfo) {
        // Throws for a missing or empty member map. saveGroups catches this and skips the group.
        if ((null == groupInfo.userInfoMap) || groupInfo.userInfoMap.isEmpty()) {
            throw new IllegalArgumentException("Members must not be empty!");
        }
        ArrayList<Integer> mList = new ArrayList<Integer>();
        // The keys are copied into a new list because hashMembers sorts its argument in place.
        for (Integer uid : groupInfo.userInfoMap.keySet()) {
            mList.add(uid.intValue());
        }
        return hashMembers(mList);
    }

    /**
     * Every chat row whose last_content_status is 1, 2 or 10 is rewritten to 5 in one update.
     * Other status values are left unchanged.
     */
    public static void resetSendingStatus(Context context) {
        if (context != null) {
            ContentValues values = new ContentValues();
            values.put("last_content_status", 5);
            final String where =
                    "last_content_status=2 OR last_content_status=1 OR last_content_status=10";
            context.getContentResolver().update(ChatProvider.CONTENT_URI, values, where, null);
        }
    }

    /**
     * Wraps the single group in a list so it takes the same diff-and-write path as saveGroups.
     */
    public static boolean saveGroup(Context context, GroupInfo groupInfo) {
        List<GroupInfo> groups = new ArrayList<GroupInfo>();
        groups.add(groupInfo);
        return saveGroups(context, groups);
    }

    /**
     * Returns true when there is nothing to save, otherwise the result of batchUpdateChats. Only
     * new chats and chats whose timestamp, name or member hash changed are written.
     */
    public static boolean saveGroups(Context context, Collection<GroupInfo> groups) {
        boolean ret = true;
        if (groups != null && !groups.isEmpty()) {
            HashMap<Long, GroupInfo> mapGroups = new HashMap<Long, GroupInfo>();
            for (GroupInfo group : groups) {
                // The key is the composite id: sid in the low word, timestamp in the high word.
                // Two groups giving the same key leave only the later one in the map.
                mapGroups.put(packIds(group.sid, group.timeStamp), group);
            }

            // The key set is never empty here, so this map is not null. Each match is removed from
            // it below as that group is handled.
            HashMap<Long, YYChat> mapChats = getChatsByIds(context, mapGroups.keySet());
            List<YYChat> newOrUpdates = new ArrayList<YYChat>();
            for (Map.Entry<Long, GroupInfo> item : mapGroups.entrySet()) {
                Long chatId = item.getKey();
                GroupInfo groupInfo = item.getValue();
                YYChat chat = mapChats.remove(chatId);

                int groupHash = 0;
                try {
                    groupHash = hashGroupMembers(groupInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }

                // The display name takes priority, and the plain group name is used only when the
                // display name is empty or null.
                String groupName = TextUtils.isEmpty(groupInfo.groupDisplayName) ? groupInfo.groupName : groupInfo.groupDisplayName;
                if (null == chat) {
                    chat = new YYChat(context, chatId, groupName, groupHash, groupInfo.sid, groupInfo.timeStamp, 0);
                    chat.lastActiveTime = 0;
                    chat.lastContentId = 0;
                    // A new group chat starts with no last message and a content type of -1.
                    chat.lastContentType = -1;
                    newOrUpdates.add(chat);
                } else {
                    // bit flags: 4 = timestamp, 1 = name, 2 = member hash changed
                    int update = 0;

                    if (chat.groupTimestamp != groupInfo.timeStamp) {
                        chat.groupTimestamp = groupInfo.timeStamp;
                        update |= 4;
                    }

                    // A stored name of null is never replaced on this path. Only a non-null name
                    // that differs from the new one counts as a change.
                    if (chat.chatName != null && !chat.chatName.equals(groupName)) {
                        chat.chatName = groupName;
                        update |= 1;
                    }

                    if (chat.groupHash != groupHash) {
                        chat.groupHash = groupHash;
                        update |= 2;
                    }

                    if ((update != 0)) {
                        newOrUpdates.add(chat);
                    }
                }

            }
            ret = batchUpdateChats(context, newOrUpdates);
        }

        return ret;
    }

    /**
     * Writes each YYChat as a complete row, with every column taken from the object, through a
     * single bulkInsert. Callers should pass fully loaded chats, as saveGroups does with rows read
     * through getChatsByIds, so that no stored column is replaced by an unset field.
     */
    public static boolean batchUpdateChats(Context context, Collection<YYChat> yychats) {
        boolean ret = true;
        if (yychats != null && !yychats.isEmpty()) {
            int count = yychats.size();
            ContentValues[] values = new ContentValues[count];
            int index = 0;
            for (YYChat chat : yychats) {
                ContentValues value = new ContentValues();
                value.put("chat_id", chat.chatId);
                value.put("chat_name", chat.chatName);
                value.put("group_sid", chat.groupSid);
                value.put("group_timestamp", chat.groupTimestamp);
                value.put("group_hash", chat.groupHash);
                value.put("group_status", chat.groupStatus);

                value.put("last_active_time", chat.lastActiveTime);
                value.put("last_content_id", chat.lastContentId);
                value.put("last_content", chat.lastContent);
                value.put("last_sender_uid", chat.lastSenderUid);
                value.put("last_content_status", chat.lastContentStatus);
                value.put("last_content_type", chat.lastContentType);

                // This is the inverse of the decoding in fromCursor: setting 0 true is stored as
                // 0, and setting 1 true is stored as 1.
                value.put("group_show_name", chat.mChatSetting[0] ? 0 : 1);
                value.put("msg_top", chat.mChatSetting[1] ? 1 : 0);
                // Notify-on is stored as 0. Notify-off is stored as the 0x00080000 bit for
                // composite ids and as 1 for other ids, which fromCursor decodes back as
                // notify-off for each kind.
                value.put("new_msg_notify",
                        chat.mChatSetting[2] ? 0 : (isCompositeId(chat.chatId) ? 0x00080000 : 1));
                value.put("group_block_media_notify", chat.mChatSetting[3] ? 1 : 0);

                value.put("send_seq", chat.sendSeq);
                value.put("receive_seq", chat.receiveSeq);
                value.put("ack_seq", chat.sendAckSeq);
                value.put("uid", chat.uid);
                value.put("pinyin1", chat.pinyin1);
                value.put("pinyin2", chat.pinyin2);
                value.put("search_pinyin", chat.searchPinyin);

                value.put("unread", chat.unread);
                value.put("unread_at_me", chat.unreadAtMe);
                value.put("unread_re_me", chat.unreadReMe);

                // Each row carries the __sql_insert_or_replace__ key set to true in its values,
                // which is how the insert-or-replace request reaches ChatProvider through
                // bulkInsert.
                value.put("__sql_insert_or_replace__", true);

                values[index++] = value;
            }
            int succ = context.getContentResolver().bulkInsert(ChatProvider.CONTENT_URI, values);
            // Success means the provider reported every row as written. A smaller count is logged
            // and makes the result false.
            if (succ != count) {
                Log.e("ChatUtils", "batchUpdateChats partial failed, succ:" + succ + ", total:" + count);
            }
            ret = succ == count;
        }
        return ret;
    }
}
