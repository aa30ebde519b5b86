package com.yy.yymeet.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.yy.iheima.content.ChatSettingUtils;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.CommFriendDao;
import com.yy.iheima.content.FriendRequestUtils;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactNotice;
import com.yy.sdk.module.group.GroupInfo;
import com.yy.sdk.outlet.UnreadOutlet;
import com.yy.sdk.protocol.groupchat.GroupUserInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each content provider of the app (named in the manifest) storing, reading, changing and
 * removing a row of its table in the app's database through a ContentResolver.
 */
@RunWith(RobolectricTestRunner.class)
public class AppContentProvidersTest {

    /**
     * The providers here are reached through the manifest, so no setupContentProvider call is
     * made.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Takes alternating column and value pairs. Integer and Long keep their type and anything else
     * is cast to String, so a value of any other type throws ClassCastException. An odd number of
     * arguments fails on the last pair.
     */
    private static ContentValues values(Object... pairs) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            if (value instanceof Integer) {
                v.put((String) pairs[i], (Integer) value);
            } else if (value instanceof Long) {
                v.put((String) pairs[i], (Long) value);
            } else {
                v.put((String) pairs[i], (String) value);
            }
        }
        return v;
    }

    /**
     * Returns the column of the first row whose key equals keyValue, or null when no row matches.
     * It fails outright if the provider returns no cursor.
     */
    private String read(Uri uri, String column, String key, String keyValue) {
        Cursor c = resolver.query(uri, null, key + " = ?", new String[] {keyValue}, null);
        assertNotNull(uri.toString(), c);
        try {
            return c.moveToFirst() ? c.getString(c.getColumnIndexOrThrow(column)) : null;
        } finally {
            c.close();
        }
    }

    /**
     * Inserts the row, reads it back by its key, changes one column and reads the change, then
     * deletes the row and finds it gone.
     */
    private void crud(Uri uri, ContentValues row, String key, String column, String changed) {
        // The key is kept as text so it can serve as a selection argument; for example, chat_id 9L
        // becomes "9".
        String keyValue = row.getAsString(key);
        resolver.insert(uri, row);
        assertEquals(uri.toString(), row.getAsString(column), read(uri, column, key, keyValue));
        ContentValues change = new ContentValues();
        change.put(column, changed);
        // Exactly one row must change, so the key has to be unique in the table at that point.
        assertEquals(uri.toString(), 1, resolver.update(uri, change, key + " = ?", new String[] {keyValue}));
        assertEquals(uri.toString(), changed, read(uri, column, key, keyValue));
        assertEquals(uri.toString(), 1, resolver.delete(uri, key + " = ?", new String[] {keyValue}));
        // Here null means the row is gone, since read returns null only when nothing matches.
        assertEquals(uri.toString(), null, read(uri, column, key, keyValue));
    }

    @Test
    public void usersCallsAndReminders() {
        crud(AppUserProvider.appUserUri, values("uid", 5, "phone", "8613800138000", "app_id", 1), "uid", "phone",
                "8613900139000");
        crud(CallLogProvider.callsUri, values("chat_id", 9L, "phone", "13800138000", "date", 1000L, "direction", 1),
                "chat_id", "phone", "13900139000");
        crud(CallRemindProvider.CONTENT_URI, values("uid", 6, "name", "Lin", "remind_time", 2000L), "uid", "name",
                "Wei");
        // The new value goes in as text even for a numeric column; read compares it through
        // getString, as "2".
        crud(HarassShieldProvider.shieldListUri, values("in_call_number", "13800138000", "shield_type", 1,
                "date", 3000L), "in_call_number", "shield_type", "2");
        crud(PhoneMarkProvider.phoneMarkUri, values("format_phone", "+8613800138000", "remark", "courier"),
                "format_phone", "remark", "bank");
    }

    @Test
    public void chatsMessagesAndRooms() {
        crud(ChatProvider.chatsUri, values("chat_id", 42L, "chat_name", "team"), "chat_id", "chat_name", "club");
        crud(HistoryProvider.CONTENT_URI, values("chat_id", 42L, "uid", 5, "content", "hello", "time", 10L), "chat_id",
                "content", "edited");
        crud(ServerHistoryProvider.serverMessagesUri, values("chat_id", 43L, "uid", 5, "content", "old", "time", 9L),
                "chat_id", "content", "older");
        crud(ChatRoomProvider.invitationsUri, values("invite_uid", 7, "room_id", 88L, "status", 0), "invite_uid",
                "status", "1");
        crud(ChatRoomProvider.roomsUri, values("room_id", 89L, "name", "lobby", "owner_uid", 7), "room_id", "name",
                "hall");
        crud(KKProvider.CHATS_URI, values("chat_id", 44L, "unread", 2), "chat_id", "unread", "0");
        crud(SnsMsgProvider.snsMsgUri, values("msg_id", 50L, "type", 1, "uid", 7, "payload", "like"), "msg_id",
                "payload", "comment");
        crud(SnsContentProvider.snsDraftUri, values("uid", 7, "content", "draft"), "uid", "content", "final");
    }

    @Test
    public void contactsFriendsGroupsAndTasks() {
        crud(ContactProvider.ContactInfoUris.contactsInfo, values("uid", 9, "name", "Lin", "phone", "+8613800138000"),
                "uid", "name", "Wei");
        crud(FriendRequestProvider.CONTENT_URI, values("uid", 11, "name", "Lin", "type", 0), "uid", "name", "Wei");
        crud(FriendIntroduceProvider.CONTENT_URI, values("uid", 12, "name", "Lin", "type", 0), "uid", "name", "Wei");
        crud(CommFriendProvider.CONTENT_URI, values("uid", 13, "name", "Lin", "frienduid", 14, "friendname", "Min",
                "state", 0), "frienduid", "friendname", "Mei");
        crud(GroupProvider.CONTENT_URI, values("sid", 77L, "name", "fans"), "sid", "name", "club");
        crud(GroupRequestProvider.CONTENT_URI, values("uid", 15, "seqid", 1, "sid", 78L, "groupname", "fans"), "sid",
                "groupname", "club");
        crud(RelationProvider.CONTENT_URI, values("uid", 16, "data_id", 1L, "type", 1, "data1", "Acme"), "uid",
                "data1", "Initech");
        crud(TaskProvider.CONTENT_URI, values("task_id", 3, "task_type", 1, "task_status", 0, "create_time", 1L,
                "expire_time", 2L), "task_id", "task_status", "2");
    }

    @Test
    public void monthLeftOfDialBackIsReadFromItsPreferences() {
        RuntimeEnvironment.getApplication().getSharedPreferences("dialback_callinfo", Context.MODE_PRIVATE).edit()
                .putInt("month_left", 25).commit();
        // The value is taken from the dialback_callinfo preferences, not from a table; it is the
        // first column of the first row.
        Cursor c = resolver.query(ChargeProvider.monthLeftUri, null, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(25, c.getInt(0));
        c.close();
    }

    @Test
    public void groupChatMutedWithSetMsgNotifyStaysMuted() {
        Context app = RuntimeEnvironment.getApplication();
        // The next test packs sid and timeStamp the same way to reach the chat that saveGroup
        // creates.
        long chatId = ChatUtils.packIds(77, 1000);
        ChatUtils.createChat(app, chatId, 0, true, false);
        ChatSettingUtils.setMsgNotify(app, chatId, false);
        assertFalse(ChatSettingUtils.getMsgNotify(app, chatId));
    }

    @Test
    public void mutedGroupChatStaysMutedWhenItsGroupIsSavedAgain() {
        Context app = RuntimeEnvironment.getApplication();
        GroupInfo group = new GroupInfo();
        group.sid = 78;
        group.timeStamp = 1000;
        group.groupName = "fans";
        group.userInfoMap.put(5, new GroupUserInfo());
        ChatUtils.saveGroup(app, group);
        long chatId = ChatUtils.packIds(78, 1000);
        // Muted through the unread outlet; the second saveGroup below, with a new name, must not
        // turn notification back on.
        UnreadOutlet.updateNotifyEnabled(app, chatId, false);
        group.groupName = "club";
        ChatUtils.saveGroup(app, group);
        assertFalse(ChatSettingUtils.getMsgNotify(app, chatId));
    }

    @Test
    public void deletingAHiddenFriendRequestKeepsTheShownOnesEntry() {
        Context app = RuntimeEnvironment.getApplication();
        ContactNotice shown = new ContactNotice();
        shown.msgId = 21;
        shown.timestamp = 2L;
        ContactNotice hidden = new ContactNotice();
        hidden.msgId = 22;
        hidden.timestamp = 1L;
        hidden.needShow = false;
        FriendRequestUtils.insertOrReplaceRequest(app, shown);
        FriendRequestUtils.insertOrReplaceRequest(app, hidden);
        // Only the hidden request, msg id 22, is deleted; this chat row must still be there
        // afterwards.
        ChatUtils.createChat(app, 20000L, 0, true, false);
        FriendRequestUtils.deleteRequest(app, 22);
        assertEquals("20000", read(ChatProvider.chatsUri, "chat_id", "chat_id", "20000"));
    }

    @Test
    public void deletingOneCallByItsIdKeepsTheOtherCalls() {
        Uri first = resolver.insert(CallLogProvider.callsUri, values("chat_id", 61L, "direction", 1, "date", 1L));
        resolver.insert(CallLogProvider.callsUri, values("chat_id", 62L, "direction", 2, "date", 2L));
        // The row uri limits the delete to the first call, even though the selection matches both
        // rows.
        assertEquals(1, resolver.delete(first, "direction = 1 OR direction = 2", null));
        assertEquals("62", read(CallLogProvider.callsUri, "chat_id", "chat_id", "62"));
    }

    @Test
    public void callOfAStrangerIsListedBesideAFriendWithoutPhone() {
        // The contact has no phone, and the stranger's call still lists its cb_format_phone as
        // phone in the head calls.
        resolver.insert(ContactProvider.ContactInfoUris.contactsInfo, values("uid", 17, "name", "Lin"));
        resolver.insert(CallLogProvider.callsUri, values("chat_id", 63L, "type", 4, "cb_format_phone",
                "+8613800138009", "date", 3L));
        assertEquals("+8613800138009", read(CallLogProvider.headCallsUri, "phone", "chat_id", "63"));
    }

    @Test
    public void userInfoRowsAreReadBackFromTheUserInfoTable() {
        // bulkInsert reports how many rows it took; one here.
        assertEquals(1, resolver.bulkInsert(KKProvider.USER_INFOS_URI,
                new ContentValues[] {values("uid", 18, "nick_name", "Lin")}));
        assertEquals("Lin", read(KKProvider.USER_INFOS_URI, "nick_name", "uid", "18"));
    }

    @Test
    public void noSentRequestIsFoundAmongAnEmptyContactList() {
        // An empty contact list gives null, not an empty collection.
        assertNull(CommFriendDao.getSendReqFriendUids(RuntimeEnvironment.getApplication(), 1,
                new ArrayList<ContactInfoStruct>()));
    }
}
