package sg.bigo.drarimex.iheima.content;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.SQLException;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.drarimex.content.ChatProvider;
import sg.bigo.drarimex.content.GroupProvider;
import sg.bigo.drarimex.content.HistoryProvider;
import sg.bigo.drarimex.iheima.datatypes.YYChat;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.PinyinUtil;
import sg.bigo.drarimex.sdk.module.group.GroupInfo;
import sg.bigo.drarimex.sdk.outlet.UnreadOutlet;

public final class ChatUtils {
    public static long toUnsignedLong(int value) {
        // The mask keeps all 32 bits without sign extension. For example, -1 becomes 4294967295
        // instead of -1L.
        return ((long) value) & 4294967295L;
    }

    // High 32 bits hold the second value, low 32 bits the first.
    public static long combineToLong(int low, int high) {
        // Both halves are masked before combining. Without the low mask, a negative low value
        // would sign-extend and overwrite the high half. For example, (low=5, high=7) gives
        // 0x0000000700000005, and (low=-1, high=0) gives 4294967295.
        return ((((long) high) & 4294967295L) << 32) | (((long) low) & 4294967295L);
    }

    public static int getLowInt(long value) {
        // The cast keeps only the low 32 bits and reads them as a signed int.
        return (int) value;
    }

    public static int getLowUnsignedInt(long value) {
        // This yields the same bits as getLowInt, because the cast back to int drops the mask's
        // effect. Group lookups below use this value as the group sid.
        return (int) (4294967295L & value);
    }

    public static int getHighInt(long value) {
        // The arithmetic shift moves the high half down. The cast then discards the sign-extended
        // upper bits, so the result is exactly the stored high int.
        return (int) (value >> 32);
    }

    // True when both the high and the low 32 bits are non-zero (group chat ids).
    public static boolean hasBothHalves(long value) {
        // -4294967296L is the mask 0xFFFFFFFF00000000, so the first test checks the high half and
        // the second checks the low half. An id built by combineToLong(sid, timestamp) passes only
        // if both sid and timestamp are non-zero.
        return ((-4294967296L) & value) != 0 && ((4294967295L & value) != 0);
    }

    public static YYChat readChat(Cursor cursor) {
        YYChat chat = new YYChat();
        // _id and chatId are both filled from chat_id.
        chat._id = cursor.getLong(cursor.getColumnIndex("chat_id"));
        chat.chatId = cursor.getLong(cursor.getColumnIndex("chat_id"));
        chat.chatName = cursor.getString(cursor.getColumnIndex("chat_name"));
        chat.groupHash = cursor.getInt(cursor.getColumnIndex("group_hash"));
        chat.groupTimestamp = cursor.getInt(cursor.getColumnIndex("group_timestamp"));
        chat.groupSid = cursor.getInt(cursor.getColumnIndex("group_sid"));
        chat.groupStatus = cursor.getInt(cursor.getColumnIndex("group_status"));
        chat.lastActiveTime = cursor.getLong(cursor.getColumnIndex("last_active_time"));
        chat.lastContentId = cursor.getLong(cursor.getColumnIndex("last_content_id"));
        chat.lastContentType = cursor.getInt(cursor.getColumnIndex("last_content_type"));
        chat.sendSeq = cursor.getInt(cursor.getColumnIndex("send_seq"));
        chat.sendAckSeq = cursor.getInt(cursor.getColumnIndex("ack_seq"));
        chat.receiveSeq = cursor.getInt(cursor.getColumnIndex("receive_seq"));
        // Settings 0 and 2 are stored inverted: a column value of 0 means true. batchUpdateChats
        // writes them back with the same inversion, so a read-then-write round trip leaves the
        // columns unchanged.
        chat.mChatSetting[0] = cursor.getInt(cursor.getColumnIndex("group_show_name")) == 0;
        chat.mChatSetting[1] = cursor.getInt(cursor.getColumnIndex("msg_top")) == 1;
        chat.mChatSetting[2] = cursor.getInt(cursor.getColumnIndex("new_msg_notify")) == 0;
        chat.mChatSetting[3] = cursor.getInt(cursor.getColumnIndex("group_block_media_notify")) == 1;
        chat.uid = cursor.getInt(cursor.getColumnIndex("uid"));
        chat.pinyin1 = cursor.getString(cursor.getColumnIndex("pinyin1"));
        chat.pinyin2 = cursor.getString(cursor.getColumnIndex("pinyin2"));
        chat.searchPinyin = cursor.getString(cursor.getColumnIndex("search_pinyin"));
        chat.unread = cursor.getInt(cursor.getColumnIndex("unread"));
        chat.showingType = cursor.getInt(cursor.getColumnIndex("showing_type"));
        // showing_status may be missing from the projection. getColumnIndex returns -1 in that
        // case and the field keeps its default. All other columns are read unconditionally and
        // must be present.
        int columnIndex = cursor.getColumnIndex("showing_status");
        if (columnIndex >= 0) {
            chat.showingStatus = cursor.getInt(columnIndex);
        }
        return chat;
    }

    /**
     * Returns null when no row matches or the query returns no cursor. The cursor is closed on
     * every path.
     */
    public static YYChat getChat(Context context, long chatId) {
        YYChat chat = null;
        Cursor query = context.getContentResolver().query(ContentUris.withAppendedId(ChatProvider.chatsCidUri, chatId), null, null, null, null);
        if (query != null && query.moveToFirst()) {
            chat = readChat(query);
        }
        if (query != null) {
            query.close();
        }
        return chat;
    }

    public static String getChatName(Context context, long chatId) {
        YYChat chat = null;
        String str = null;
        // The whole row is read only to take the name. The result is null when the chat does not
        // exist, and it may also be null when the stored name is null.
        Cursor query = context.getContentResolver().query(ContentUris.withAppendedId(ChatProvider.chatsCidUri, chatId), null, null, null, null);
        if (query != null && query.moveToFirst()) {
            chat = readChat(query);
        }
        if (query != null) {
            query.close();
        }
        if (chat != null) {
            str = chat.chatName;
        }
        return str;
    }

    public static String getGroupName(Context context, long chatId) {
        String str = null;
        // The groups table is keyed by sid, which is the low 32 bits of a group chat id.
        Cursor query = context.getContentResolver().query(GroupProvider.CONTENT_URI, null, "sid = ? ", new String[]{String.valueOf(getLowUnsignedInt(chatId))}, null);
        if (query != null && query.moveToFirst()) {
            str = query.getString(query.getColumnIndex("name"));
        }
        if (query != null) {
            query.close();
        }
        return str;
    }

    public static void updateChatName(Context context, long chatId, String str) {
        ContentValues contentValues = new ContentValues();
        // Null pinyin results are stored as empty strings, so the pinyin columns never receive
        // null from this method.
        String[] pinyinArray = PinyinUtil.toPinyinArray(context, str);
        String pinyin1 = PinyinUtil.getPinyin1(pinyinArray);
        String pinyin2 = PinyinUtil.getPinyin2(pinyinArray);
        contentValues.put("chat_name", str);
        contentValues.put("pinyin1", pinyin1 == null ? "" : pinyin1);
        contentValues.put("pinyin2", pinyin2 != null ? pinyin2 : "");
        context.getContentResolver().update(ChatProvider.chatsUri, contentValues, "chat_id = ?", new String[]{String.valueOf(chatId)});
    }

    public static int getSendSeq(Context context, long chatId) {
        // If no row exists, the result defaults to 1. The ack sequence defaults to 0 and the
        // receive sequence to -1, so callers can tell "no chat" apart only by these defaults.
        int i = 1;
        Cursor query = context.getContentResolver().query(ChatProvider.chatsUri, null, "chat_id = ?", new String[]{String.valueOf(chatId)}, null);
        if (query != null) {
            if (query.moveToFirst()) {
                i = query.getInt(query.getColumnIndex("send_seq"));
            }
            query.close();
        }
        return i;
    }

    public static void setSendSeq(Context context, long chatId, int seq) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("send_seq", Integer.valueOf(seq));
        context.getContentResolver().update(ChatProvider.chatsUri, contentValues, "chat_id = ?", new String[]{String.valueOf(chatId)});
    }

    public static int getAckSeq(Context context, long chatId) {
        int i = 0;
        Cursor query = context.getContentResolver().query(ChatProvider.chatsUri, null, "chat_id = ? ", new String[]{String.valueOf(chatId)}, null);
        if (query != null) {
            if (query.moveToFirst()) {
                i = query.getInt(query.getColumnIndex("ack_seq"));
            }
            query.close();
        }
        return i;
    }

    public static void setAckSeq(Context context, long chatId, int seq) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("ack_seq", Integer.valueOf(seq));
        context.getContentResolver().update(ChatProvider.chatsUri, contentValues, "chat_id = ?", new String[]{String.valueOf(chatId)});
    }

    public static int getReceiveSeq(Context context, long chatId) {
        // -1 is returned when the chat row or the cursor is missing.
        int i = -1;
        Cursor query = context.getContentResolver().query(ChatProvider.chatsUri, null, "chat_id = ? ", new String[]{String.valueOf(chatId)}, null);
        if (query != null) {
            if (query.moveToFirst()) {
                i = query.getInt(query.getColumnIndex("receive_seq"));
            }
            query.close();
        }
        return i;
    }

    public static void setReceiveSeq(Context context, long chatId, int seq) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("receive_seq", Integer.valueOf(seq));
        context.getContentResolver().update(ChatProvider.chatsUri, contentValues, "chat_id = ?", new String[]{String.valueOf(chatId)});
    }

    public static boolean createSingleChat(Context context, long chatId, int uid) {
        return createSingleChatWithNotify(context, chatId, uid, true);
    }

    public static boolean createSingleChatWithNotify(Context context, long chatId, int uid, boolean notify) {
        if (context == null) {
            return false;
        }
        LevelLogUtil.debug("xhalo-chat", String.format("createSingleChat: chatId = %s, uid = %s", new Object[]{Long.valueOf(chatId), Integer.valueOf(uid)}));
        List<Integer> arrayList = new ArrayList<>();
        arrayList.add(Integer.valueOf(uid));
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // A single chat's member hash covers only the one uid. new_msg_notify is stored inverted
        // (0 when notify is true), matching readChat.
        operations.add(ContentProviderOperation.newInsert(ChatProvider.chatsUri).withValue("chat_id", Long.valueOf(chatId)).withValue("group_hash", Integer.valueOf(computeMembersHash(arrayList))).withValue("group_timestamp", Integer.valueOf(0)).withValue("group_sid", Integer.valueOf(0)).withValue("chat_name", "").withValue("uid", Integer.valueOf(uid)).withValue("new_msg_notify", Integer.valueOf(notify ? 0 : 1)).build());
        boolean created = false;
        try {
            // The authority string must match ChatProvider's authority, or applyBatch fails. Any
            // failure is only printed, and the method then reports false.
            context.getContentResolver().applyBatch("sg.bigo.xhalo.weihui.provider.chat", operations);
            created = true;
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e2) {
            e2.printStackTrace();
        } catch (SQLException e3) {
            e3.printStackTrace();
        }
        return created;
    }

    public static YYChat getOrCreateChat(Context context, long chatId, int uid) {
        LevelLogUtil.debug("xhalo-chat", "chatUtils will getOrCreate new YYChat with chatId " + chatId);
        YYChat chat = getChat(context, chatId);
        if (chat == null) {
            // If creation fails, the second lookup returns null, so callers must handle a null
            // chat.
            createSingleChat(context, chatId, uid);
            return getChat(context, chatId);
        }
        return chat;
    }

    public static void updateChat(Context context, YYChat chat) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("chat_name", chat.chatName);
        contentValues.put("group_hash", Integer.valueOf(chat.groupHash));
        contentValues.put("last_active_time", Long.valueOf(chat.lastActiveTime));
        contentValues.put("last_content_id", Long.valueOf(chat.lastContentId));
        contentValues.put("last_content_type", Integer.valueOf(chat.lastContentType));
        contentValues.put("uid", Integer.valueOf(chat.uid));
        contentValues.put("pinyin1", chat.pinyin1);
        contentValues.put("pinyin2", chat.pinyin2);
        contentValues.put("unread", Integer.valueOf(chat.unread));
        contentValues.put("showing_type", Integer.valueOf(chat.showingType));
        contentValues.put("showing_status", Integer.valueOf(chat.showingStatus));
        context.getContentResolver().update(ChatProvider.chatsUri, contentValues, "chat_id = ?", new String[]{String.valueOf(chat.chatId)});
    }

    public static int computeMembersHash(List<Integer> list) {
        if (list != null) {
            // This sorts the caller's list in place, so the hash does not depend on member order.
            // For example, [3, 1] and [1, 3] both hash as [1, 3].
            Collections.sort(list);
            return list.hashCode();
        }
        // A null list throws, and computeGroupHash relies on that throw for its own empty check.
        throw new IllegalArgumentException("Member list must be not null!");
    }

    public static boolean chatExists(Context context, long chatId) {
        boolean exists = true;
        Cursor query = context.getContentResolver().query(ContentUris.withAppendedId(ChatProvider.chatsCidUri, chatId), null, null, null, null);
        // Only the row count is checked; an empty result means the chat does not exist.
        if (query == null || query.getCount() == 0) {
            exists = false;
        }
        if (query != null) {
            query.close();
        }
        return exists;
    }

    public static boolean removeGroupMember(Context context, int uid, long chatId) {
        boolean removed = false;
        // Only ids with both a non-zero sid and a non-zero timestamp are treated as groups.
        if (context == null || !hasBothHalves(chatId)) {
            return false;
        }
        int lowUnsignedInt = getLowUnsignedInt(chatId);
        GroupInfo loadGroup = GroupDBUtils.loadGroup(context, lowUnsignedInt);
        if (loadGroup == null || loadGroup.uidGroupUserInfoMap == null || loadGroup.uidGroupUserInfoMap.isEmpty()) {
            return false;
        }
        // The uid is removed from the loaded map first, so that saveGroup recomputes the hash from
        // the remaining members. If the last member is removed, computeGroupHash throws inside
        // saveGroups and the chat row is left as it was.
        if (loadGroup.uidGroupUserInfoMap.remove(Integer.valueOf(uid)) != null) {
            removed = true;
        }
        if (removed) {
            // The member row is deleted before the chat row is rewritten.
            GroupDBUtils.deleteMember(context, lowUnsignedInt, uid);
            saveGroup(context, loadGroup);
        }
        return removed;
    }

    public static int getGroupMemberCount(Context context, long chatId) {
        // Members are read by sid, the low half of the chat id.
        return GroupDBUtils.getMemberUids(context, getLowUnsignedInt(chatId)).size();
    }

    public static void deleteChat(Context context, long chatId) {
        // The unread count is cleared before the chat row is deleted.
        UnreadOutlet.removeChatUnread(context, chatId, false);
        context.getContentResolver().delete(ChatProvider.chatsUri, "chat_id=?", new String[]{String.valueOf(chatId)});
    }

    public static List<Integer> getGroupMembers(Context context, long chatId) {
        return GroupDBUtils.getMemberUids(context, getLowUnsignedInt(chatId));
    }

    public static HashMap<Long, YYChat> getChatsByIds(Context context, Collection<Long> collection) {
        if (collection == null || collection.isEmpty()) {
            // Returns null rather than an empty map for empty input. saveGroups avoids this
            // because it returns early on an empty collection.
            return null;
        }
        HashMap<Long, YYChat> hashMap = new HashMap<>();
        // Ids are written into the SQL as numeric literals rather than as selection arguments. For
        // example, {5, 9} produces "chat_id IN (5,9)".
        StringBuilder stringBuilder = new StringBuilder("chat_id").append(" IN (");
        int size = collection.size();
        int i = 0;
        for (Long chatId : collection) {
            stringBuilder.append(chatId.longValue());
            i++;
            if (i < size) {
                stringBuilder.append(",");
            }
        }
        stringBuilder.append(")");
        String selection = stringBuilder.toString();
        Cursor query = context.getContentResolver().query(ChatProvider.chatsUri, null, selection, null, null);
        if (query != null) {
            // Each matching row is read in full and keyed by its chat id.
            while (query.moveToNext()) {
                YYChat readChat = readChat(query);
                hashMap.put(Long.valueOf(readChat.chatId), readChat);
            }
            query.close();
        }
        return hashMap;
    }

    public static int computeGroupHash(GroupInfo groupInfo) {
        if (groupInfo.uidGroupUserInfoMap == null || groupInfo.uidGroupUserInfoMap.isEmpty()) {
            throw new IllegalArgumentException("Members must not be empty!");
        }
        List<Integer> arrayList = new ArrayList<>();
        for (Integer uid : groupInfo.uidGroupUserInfoMap.keySet()) {
            arrayList.add(Integer.valueOf(uid.intValue()));
        }
        return computeMembersHash(arrayList);
    }

    public static boolean saveGroup(Context context, GroupInfo groupInfo) {
        List<GroupInfo> arrayList = new ArrayList<>();
        arrayList.add(groupInfo);
        return saveGroups(context, arrayList);
    }

    public static boolean saveGroups(Context context, Collection<GroupInfo> collection) {
        if (collection == null || collection.isEmpty()) {
            return true;
        }
        Map<Long, GroupInfo> hashMap = new HashMap<>();
        for (GroupInfo groupInfo : collection) {
            // A group's chat id combines sid (low) and timeStamp (high). Groups with the same pair
            // collapse into one entry, and the last one wins.
            hashMap.put(Long.valueOf(combineToLong(groupInfo.sid, groupInfo.timeStamp)), groupInfo);
        }
        HashMap<Long, YYChat> chatsByIds = getChatsByIds(context, hashMap.keySet());
        List<YYChat> arrayList = new ArrayList<>();
        for (Map.Entry<Long, GroupInfo> entry : hashMap.entrySet()) {
            String str;
            Long l = entry.getKey();
            GroupInfo groupInfo2 = entry.getValue();
            // Each existing chat is removed from the lookup map so it is matched at most once.
            YYChat chat = chatsByIds.remove(l);
            int computeGroupHash;
            try {
                computeGroupHash = computeGroupHash(groupInfo2);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            // The display name takes priority, and groupName is the fallback when the display name
            // is empty.
            if (TextUtils.isEmpty(groupInfo2.groupDisplayName)) {
                str = groupInfo2.groupName;
            } else {
                str = groupInfo2.groupDisplayName;
            }
            if (chat == null) {
                // New group chats start with no last message. A last_content_type of -1 marks that
                // no content exists yet.
                chat = new YYChat(context, l.longValue(), str, computeGroupHash, groupInfo2.sid, groupInfo2.timeStamp, 0);
                chat.lastActiveTime = 0;
                chat.lastContentId = 0;
                chat.lastContentType = -1;
                arrayList.add(chat);
            } else {
                // Change flags: 4 = timestamp, 1 = name, 2 = member hash.
                int changed = 0;
                // Assignment rather than OR works here because this is the first flag set.
                if (chat.groupTimestamp != groupInfo2.timeStamp) {
                    changed = 4;
                    chat.groupTimestamp = groupInfo2.timeStamp;
                }
                // A chat whose stored name is null is never renamed here.
                if (!(chat.chatName == null || chat.chatName.equals(str))) {
                    changed |= 1;
                    chat.chatName = str;
                }
                if (chat.groupHash != computeGroupHash) {
                    changed |= 2;
                    chat.groupHash = computeGroupHash;
                }
                // Unchanged chats are left out, so only new or changed rows are written.
                if (changed != 0) {
                    arrayList.add(chat);
                }
            }
        }
        return batchUpdateChats(context, arrayList);
    }

    public static boolean batchUpdateChats(Context context, Collection<YYChat> collection) {
        boolean success = true;
        if (collection == null || collection.isEmpty()) {
            return true;
        }
        ContentValues[] contentValuesArr = new ContentValues[collection.size()];
        int i = 0;
        for (YYChat chat : collection) {
            boolean flag;
            ContentValues contentValues = new ContentValues();
            contentValues.put("chat_id", Long.valueOf(chat.chatId));
            contentValues.put("chat_name", chat.chatName);
            contentValues.put("group_sid", Integer.valueOf(chat.groupSid));
            contentValues.put("group_timestamp", Integer.valueOf(chat.groupTimestamp));
            contentValues.put("group_hash", Integer.valueOf(chat.groupHash));
            contentValues.put("group_status", Integer.valueOf(chat.groupStatus));
            contentValues.put("last_active_time", Long.valueOf(chat.lastActiveTime));
            contentValues.put("last_content_id", Long.valueOf(chat.lastContentId));
            contentValues.put("last_content_type", Integer.valueOf(chat.lastContentType));
            // Settings 0 and 2 are written inverted, matching how readChat reads them.
            if (chat.mChatSetting[0]) {
                flag = false;
            } else {
                flag = true;
            }
            contentValues.put("group_show_name", Integer.valueOf(flag?1:0));
            if (chat.mChatSetting[1]) {
                flag = true;
            } else {
                flag = false;
            }
            contentValues.put("msg_top", Integer.valueOf(flag?1:0));
            if (chat.mChatSetting[2]){
             flag = false;
            }else{
                flag = true;
            }
            contentValues.put("new_msg_notify", Integer.valueOf(flag?1:0));
            if (chat.mChatSetting[3]) {
                flag = true;
            } else {
                flag = false;
            }
            contentValues.put("group_block_media_notify", Integer.valueOf(flag?1:0));
            contentValues.put("send_seq", Integer.valueOf(chat.sendSeq));
            contentValues.put("receive_seq", Integer.valueOf(chat.receiveSeq));
            contentValues.put("ack_seq", Integer.valueOf(chat.sendAckSeq));
            contentValues.put("uid", Integer.valueOf(chat.uid));
            contentValues.put("pinyin1", chat.pinyin1);
            contentValues.put("pinyin2", chat.pinyin2);
            contentValues.put("search_pinyin", chat.searchPinyin);
            contentValues.put("unread", Integer.valueOf(chat.unread));
            contentValues.put("showing_type", Integer.valueOf(chat.showingType));
            contentValues.put("showing_status", Integer.valueOf(chat.showingStatus));
            int[] receiveAndTellSeq = getReceiveAndTellSeq(context, chat.chatId);
            if (receiveAndTellSeq != null) {
                contentValues.put("tell_seq", Integer.valueOf(receiveAndTellSeq[1]));
                contentValues.put("remote_read_seq", Integer.valueOf(getRemoteReadSeq(context, chat.chatId)));
            }
            // This key asks ChatProvider to insert or replace. Because each row replaces the whole
            // record, every column has to be filled in; a missing column would be overwritten, not
            // kept.
            contentValues.put("__sql_insert_or_replace__", Boolean.valueOf(true));
            contentValuesArr[i] = contentValues;
            i++;
        }
        // A partial insert is logged and reported as false. Rows that were already written are not
        // rolled back.
        int bulkInsert = context.getContentResolver().bulkInsert(ChatProvider.chatsUri, contentValuesArr);
        int length = contentValuesArr.length;
        if (bulkInsert != length) {
            Log.e("ChatUtils", "batchUpdateChats partial failed, succ:" + bulkInsert + ", total:" + length);
        }
        if (bulkInsert != length) {
            success = false;
        }
        return success;
    }

    public static int[] getReceiveAndTellSeq(Context context, long chatId) {
        int[] iArr = null;
        Cursor query = context.getContentResolver().query(ChatProvider.chatsUri, new String[]{"receive_seq", "tell_seq"}, "chat_id = ? ", new String[]{String.valueOf(chatId)}, null);
        if (query != null) {
            if (query.moveToFirst()) {
                // Values are read by position, following the projection order: receive_seq, then
                // tell_seq. The result is null when the chat row is missing.
                iArr = new int[]{query.getInt(0), query.getInt(1)};
            }
            query.close();
        }
        return iArr;
    }

    public static void setTellSeq(Context context, long chatId, int seq) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("tell_seq", Integer.valueOf(seq));
        context.getContentResolver().update(ChatProvider.chatsUri, contentValues, "chat_id = ?", new String[]{String.valueOf(chatId)});
    }

    public static int getRemoteReadSeq(Context context, long chatId) {
        int i = 0;
        // Returns 0 when no row or cursor exists.
        Cursor query = context.getContentResolver().query(ChatProvider.chatsUri, new String[]{"remote_read_seq"}, "chat_id = ? ", new String[]{String.valueOf(chatId)}, null);
        if (query != null) {
            if (query.moveToFirst()) {
                i = query.getInt(0);
            }
            query.close();
        }
        return i;
    }

    public static void setRemoteReadSeq(Context context, long chatId, int seq) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("remote_read_seq", Integer.valueOf(seq));
        context.getContentResolver().update(ChatProvider.chatsUri, contentValues, "chat_id = ?", new String[]{String.valueOf(chatId)});
    }

    public static List<Long> getType2ChatIds(Context context) {
        List<Long> arrayList = new ArrayList<>();
        Cursor queryType2Cursor = queryType2Cursor(context);
        if (queryType2Cursor != null) {
            while (queryType2Cursor.moveToNext()) {
                // The chat id is read from column 1 of the historyUnreadUri result, so these
                // readers depend on that provider's column order.
                arrayList.add(Long.valueOf(queryType2Cursor.getLong(1)));
            }
            queryType2Cursor.close();
        }
        return arrayList;
    }

    public static List<Long> getType3ChatIds(Context context) {
        List<Long> arrayList = new ArrayList<>();
        Cursor queryType3Cursor = queryType3Cursor(context);
        if (queryType3Cursor != null) {
            while (queryType3Cursor.moveToNext()) {
                arrayList.add(Long.valueOf(queryType3Cursor.getLong(1)));
            }
            queryType3Cursor.close();
        }
        return arrayList;
    }

    public static List<Long> getType4ChatIds(Context context) {
        List<Long> arrayList = new ArrayList<>();
        Cursor queryType4Cursor = queryType4Cursor(context);
        if (queryType4Cursor != null) {
            while (queryType4Cursor.moveToNext()) {
                arrayList.add(Long.valueOf(queryType4Cursor.getLong(1)));
            }
            queryType4Cursor.close();
        }
        return arrayList;
    }

    public static List<Long> getOtherTypeChatIds(Context context) {
        List<Long> arrayList = new ArrayList<>();
        Cursor queryOtherTypesCursor = queryOtherTypesCursor(context);
        if (queryOtherTypesCursor != null) {
            while (queryOtherTypesCursor.moveToNext()) {
                arrayList.add(Long.valueOf(queryOtherTypesCursor.getLong(1)));
            }
            queryOtherTypesCursor.close();
        }
        return arrayList;
    }

    public static Cursor queryOtherTypesCursor(Context context) {
        // Rows with a null showing_type are included explicitly, because SQL comparisons with <>
        // against null never match.
        return context.getContentResolver().query(HistoryProvider.historyUnreadUri, null, "showing_type is null or ( showing_type <> ? and showing_type <> ? )", new String[]{String.valueOf(2), String.valueOf(3)}, null);
    }

    public static Cursor queryType2Cursor(Context context) {
        return context.getContentResolver().query(HistoryProvider.historyUnreadUri, null, "showing_type = ? ", new String[]{String.valueOf(2)}, null);
    }

    public static Cursor queryType3Cursor(Context context) {
        return context.getContentResolver().query(HistoryProvider.historyUnreadUri, null, "showing_type = ? ", new String[]{String.valueOf(3)}, null);
    }

    public static Cursor queryType4Cursor(Context context) {
        return context.getContentResolver().query(HistoryProvider.historyUnreadUri, null, "showing_type = ? ", new String[]{String.valueOf(4)}, null);
    }

    public static int updateShowingStatus(Context context, long chatId, int status) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("showing_status", Integer.valueOf(status));
        return context.getContentResolver().update(ChatProvider.chatsUri, contentValues, "chat_id = ?", new String[]{String.valueOf(chatId)});
    }

    public static int countActiveType3(Context context) {
        int count = 0;
        // Only the rows are counted; no columns are read.
        Cursor query = context.getContentResolver().query(HistoryProvider.historyUnreadUri, null, "showing_type = ? and showing_status = ? ", new String[]{String.valueOf(3), String.valueOf(1)}, null);
        if (query != null) {
            count = query.getCount();
            query.close();
        }
        return count;
    }

    public static int updateShowingStatusByType(Context context, int showingType, int status) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("showing_status", Integer.valueOf(status));
        // This updates every chat with the given showing type and returns the number of rows
        // changed.
        return context.getContentResolver().update(ChatProvider.chatsUri, contentValues, "showing_type = ?", new String[]{String.valueOf(showingType)});
    }

    // ---- the names the screens use ----

    /** The group (sid) of a group chat id. */
    public static int getSid(long chatId) {
        return getLowUnsignedInt(chatId);
    }

    /** The peer uid of a one-to-one chat id. */
    public static int getUidByChatId(long chatId) {
        return getLowInt(chatId);
    }

    public static int getUidFromChatId(long chatId) {
        return getLowInt(chatId);
    }

    /** Makes sure the chat row exists, creating it for the uid when missing. */
    public static void ensureChatExists(Context context, long chatId, int uid) {
        getOrCreateChat(context, chatId, uid);
    }
}
