package sg.bigo.drarimex.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import sg.bigo.drarimex.iheima.chatroom.RoomTimestamps;
import sg.bigo.drarimex.iheima.content.ChatRoomDb;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.GroupDBUtils;
import sg.bigo.drarimex.iheima.content.GroupRequestManager;
import sg.bigo.drarimex.iheima.content.KKContentUtils;
import sg.bigo.drarimex.iheima.content.ServerHistoryUtils;
import sg.bigo.drarimex.iheima.content.db.DatabaseHelper;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.feed.NotifyMessage;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.module.group.GroupInfo;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupUserRemark;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;
import sg.bigo.xhalo.iheima.util.HarassShieldUtils;

/**
 * Each content provider of the library storing, reading, changing and removing rows in the
 * shared database through a ContentResolver.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentProvidersTest {

    private Context context;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // Every library provider these tests use is registered under its authority.
        // ContactProvider is registered only in the one test that needs it.
        Robolectric.setupContentProvider(GroupProvider.class, "sg.bigo.xhalo.weihui.provider.def_group");
        Robolectric.setupContentProvider(GroupRequestProvider.class, "sg.bigo.xhalo.weihui.provider.grouprequest");
        Robolectric.setupContentProvider(FriendIntroduceProvider.class, "sg.bigo.xhalo.weihui.provider.friendintroduce");
        Robolectric.setupContentProvider(HarassShieldProvider.class, "sg.bigo.xhalo.weihui.provider.harass_shield");
        Robolectric.setupContentProvider(KKProvider.class, "sg.bigo.xhalo.weihui.provider.kkcommunity");
        Robolectric.setupContentProvider(ServerHistoryProvider.class, "sg.bigo.xhalo.weihui.provider.serverhistory");
        Robolectric.setupContentProvider(SearchMessageProvider.class, "sg.bigo.xhalo.weihui.provider.SearchMessage");
        Robolectric.setupContentProvider(HistoryProvider.class, "sg.bigo.xhalo.weihui.provider.history");
        Robolectric.setupContentProvider(ChatProvider.class, "sg.bigo.xhalo.weihui.provider.chat");
        Robolectric.setupContentProvider(FollowsProvider.class, "sg.bigo.xhalo.weihui.provider.follows");
        Robolectric.setupContentProvider(TaskProvider.class, "sg.bigo.xhalo.weihui.provider.task");
        Robolectric.setupContentProvider(StrangerProvider.class, "sg.bigo.xhalo.weihui.provider.stranger");
        Robolectric.setupContentProvider(FriendRequestProvider.class, "sg.bigo.xhalo.weihui.provider.friendrequest");
        Robolectric.setupContentProvider(AppUserProvider.class, "sg.bigo.xhalo.weihui.provider.appuser");
        Robolectric.setupContentProvider(ChatRoomProvider.class, "sg.bigo.xhalo.weihui.provider.chatroom");
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
    }

    /**
     * Counts the rows matching the selection. With no arguments given, null is passed instead of
     * an empty array.
     */
    private int count(Uri uri, String selection, String... args) {
        Cursor c = resolver.query(uri, null, selection, args.length == 0 ? null : args, null);
        assertNotNull(c);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    /**
     * Returns the column from the first matching row and fails when no row matches. The arguments
     * are passed as given, so no arguments means an empty array.
     */
    private String text(Uri uri, String column, String selection, String... args) {
        Cursor c = resolver.query(uri, new String[] {column}, selection, args, null);
        assertNotNull(c);
        try {
            assertTrue(c.moveToFirst());
            return c.getString(0);
        } finally {
            c.close();
        }
    }

    @Test
    public void historyMessages() {
        ContentValues v = new ContentValues();
        v.put("chat_id", 5L);
        v.put("uid", 7);
        v.put("content", "hello");
        v.put("status", 1);
        Uri row = resolver.insert(HistoryProvider.CONTENT_URI, v);
        assertNotNull(row);
        assertEquals("hello", text(HistoryProvider.CONTENT_URI, "content", "chat_id = ?", "5"));

        ContentValues change = new ContentValues();
        change.put("content", "edited");
        // Updates through the item uri using the row id from insert, with no selection.
        assertEquals(1, resolver.update(ContentUris.withAppendedId(HistoryProvider.CONTENT_ITEM_URI,
                ContentUris.parseId(row)), change, null, null));
        assertEquals("edited", text(HistoryProvider.CONTENT_URI, "content", "chat_id = ?", "5"));

        assertEquals(1, resolver.delete(HistoryProvider.CONTENT_URI, "chat_id = ?", new String[] {"5"}));
        assertEquals(0, count(HistoryProvider.CONTENT_URI, "chat_id = ?", "5"));
    }

    @Test
    public void unreadCountsFollowTheCallersSelection() {
        for (int type = 1; type <= 2; type++) {
            ContentValues chat = new ContentValues();
            chat.put("chat_id", 100L + type);
            chat.put("showing_type", type);
            resolver.insert(ChatProvider.CONTENT_URI, chat);
        }
        // With two chats and no message rows, the count uri still yields two rows. The caller's
        // selection on showing_type cuts them to one.
        assertEquals(2, count(HistoryProvider.UNREAD_MSG_COUNT_URI, null));
        assertEquals(1, count(HistoryProvider.UNREAD_MSG_COUNT_URI, "showing_type = ? ", "2"));
    }

    @Test
    public void chats() {
        ContentValues chat = new ContentValues();
        chat.put("chat_id", 42L);
        chat.put("chat_name", "张三");
        assertNotNull(resolver.insert(ChatProvider.CONTENT_URI, chat));
        // The chat id as a path segment picks the row without any selection.
        Uri byChatId = Uri.withAppendedPath(ChatProvider.chatsCidUri, "42");
        assertEquals("张三", text(byChatId, "chat_name", null));

        ContentValues change = new ContentValues();
        change.put("unread", 3);
        assertEquals(1, resolver.update(ChatProvider.CONTENT_URI, change, "chat_id = ?", new String[] {"42"}));
        assertEquals("3", text(ChatProvider.CONTENT_URI, "unread", "chat_id = ?", "42"));

        assertEquals(1, resolver.delete(ChatProvider.CONTENT_URI, "chat_id = ?", new String[] {"42"}));
        assertEquals(0, count(ChatProvider.CONTENT_URI, null));
    }

    @Test
    public void follows() {
        ContentValues f = new ContentValues();
        f.put("uid", 9);
        f.put("follow", 1);
        f.put("fan", 0);
        assertNotNull(resolver.insert(FollowsProvider.CONTENT_URI, f));
        // The item uri carries uid 9, not a row id from insert.
        Uri one = ContentUris.withAppendedId(FollowsProvider.CONTENT_ID_URI_BASE, 9);
        assertEquals("1", text(one, "follow", null));

        ContentValues change = new ContentValues();
        change.put("fan", 1);
        assertEquals(1, resolver.update(one, change, null, null));
        assertEquals("1", text(FollowsProvider.CONTENT_URI, "fan", "uid = ?", "9"));

        assertEquals(1, resolver.delete(one, null, null));
        assertEquals(0, count(FollowsProvider.CONTENT_URI, null));
    }

    @Test
    public void tasks() {
        ContentValues t = new ContentValues();
        t.put("task_id", 3);
        t.put("task_type", 1);
        t.put("task_status", 0);
        t.put("create_time", 10L);
        t.put("expire_time", 20L);
        Uri row = resolver.insert(TaskProvider.CONTENT_URI, t);
        assertNotNull(row);
        // The uri returned by insert reads the task back directly.
        assertEquals("3", text(row, "task_id", null));

        ContentValues change = new ContentValues();
        change.put("task_status", 2);
        assertEquals(1, resolver.update(row, change, null, null));
        assertEquals("2", text(TaskProvider.CONTENT_URI, "task_status", "task_id = ?", "3"));

        assertEquals(1, resolver.delete(TaskProvider.CONTENT_URI, "task_id = ?", new String[] {"3"}));
        assertEquals(0, count(TaskProvider.CONTENT_URI, null));
    }

    @Test
    public void strangersAreReplacedByPhone() {
        ContentValues s = new ContentValues();
        s.put("phone", "8613800000000");
        s.put("name", "old");
        resolver.insert(StrangerProvider.CONTENT_URI, s);
        s.put("name", "new");
        // With this pseudo-column set, the second insert replaces the row with the same phone, so
        // the count stays 1.
        s.put("__sql_insert_or_replace__", true);
        resolver.insert(StrangerProvider.CONTENT_URI, s);
        assertEquals(1, count(StrangerProvider.CONTENT_URI, null));
        assertEquals("new", text(StrangerProvider.CONTENT_URI, "name", "phone = ?", "8613800000000"));

        ContentValues change = new ContentValues();
        change.put("high_risk", 1);
        assertEquals(1, resolver.update(StrangerProvider.CONTENT_URI, change, "phone = ?",
                new String[] {"8613800000000"}));
        assertEquals(1, resolver.delete(StrangerProvider.CONTENT_URI, "phone = ?", new String[] {"8613800000000"}));
        assertEquals(0, count(StrangerProvider.CONTENT_URI, null));
    }

    @Test
    public void friendRequests() {
        ContentValues r = new ContentValues();
        r.put("uid", 11);
        r.put("type", 1);
        r.put("name", "li");
        r.put("hasHandled", 0);
        r.put("isReaded", 0);
        assertNotNull(resolver.insert(FriendRequestProvider.CONTENT_URI, r));

        ContentValues change = new ContentValues();
        change.put("isReaded", 1);
        assertEquals(1, resolver.update(FriendRequestProvider.CONTENT_URI, change, "uid = ?", new String[] {"11"}));
        assertEquals("1", text(FriendRequestProvider.CONTENT_URI, "isReaded", "uid = ?", "11"));

        assertEquals(1, resolver.delete(FriendRequestProvider.CONTENT_URI, "uid = ?", new String[] {"11"}));
        assertEquals(0, count(FriendRequestProvider.CONTENT_URI, null));
    }

    @Test
    public void appUsersAndRoomInvitations() {
        ContentValues u = new ContentValues();
        u.put("app_id", 1);
        u.put("uid", 5);
        u.put("phone", "123");
        assertNotNull(resolver.insert(AppUserProvider.appUserUri, u));
        ContentValues uid = new ContentValues();
        uid.put("uid", 6);
        assertEquals(1, resolver.update(AppUserProvider.appUserUri, uid, "phone = ?", new String[] {"123"}));
        // An update may change uid itself, and the row stays reachable by phone.
        assertEquals("6", text(AppUserProvider.appUserUri, "uid", "phone = ?", "123"));
        assertEquals(1, resolver.delete(AppUserProvider.appUserUri, "phone = ?", new String[] {"123"}));

        ContentValues inv = new ContentValues();
        inv.put("invite_uid", 8);
        inv.put("room_id", 77L);
        inv.put("status", 0);
        assertNotNull(resolver.insert(ChatRoomProvider.ROOM_INVITE_URI, inv));
        ContentValues read = new ContentValues();
        read.put("status", 1);
        assertEquals(1, resolver.update(ChatRoomProvider.ROOM_INVITE_URI, read, "room_id = ?", new String[] {"77"}));
        assertEquals("1", text(ChatRoomProvider.ROOM_INVITE_URI, "status", "room_id = ?", "77"));
        assertEquals(1, resolver.delete(ChatRoomProvider.ROOM_INVITE_URI, "room_id = ?", new String[] {"77"}));
        // Only the invitation's absence is checked, so any count other than a positive one passes.
        assertFalse(count(ChatRoomProvider.ROOM_INVITE_URI, null) > 0);
    }

    @Test
    public void roomsAndRoomVisits() {
        RoomInfo room = new RoomInfo();
        room.roomId = 88L;
        room.ownerUid = 4;
        room.roomName = "music";
        ChatRoomDb.saveRoomInfos(context, Collections.singletonList(room));
        assertEquals("music", ChatRoomDb.loadRoomInfos(context, new long[] {88L}).get(0).roomName);
        ContentValues rename = new ContentValues();
        rename.put("name", "jazz");
        assertEquals(1, resolver.update(ChatRoomProvider.ROOM_INFO_URI, rename, "room_id = ?", new String[] {"88"}));
        assertEquals("jazz", ChatRoomDb.loadRoomInfos(context, new long[] {88L}).get(0).roomName);

        // recordRoomVisit reports success and notifies the histories uri.
        assertTrue(ChatRoomDb.recordRoomVisit(context, 88L));
        // the recent-rooms screen watches this uri
        assertTrue(notified(ChatRoomProvider.historiesUri));
        List<RoomTimestamps> visits = ChatRoomDb.loadRoomHistories(context);
        assertEquals(1, visits.size());
        assertEquals(88L, visits.get(0).endTime);
        // the group message cache drops a visit by its room id
        assertTrue(ChatRoomDb.deleteRoomHistory(context, 88L));
        assertTrue(ChatRoomDb.loadRoomHistories(context).isEmpty());
        assertTrue(ChatRoomDb.deleteRoomInfo(context, 88L));
        assertTrue(ChatRoomDb.loadRoomInfos(context, new long[] {88L}).isEmpty());
    }

    @Test
    public void groupsAndMembers() {
        GroupInfo group = new GroupInfo();
        group.sid = 31;
        group.timestamp = 5;
        group.name = "Team";
        GroupUserRemark member = new GroupUserRemark();
        member.remark = "Xiao";
        member.huanjuId = "h21";
        group.members.put(21, member);
        GroupDBUtils.saveGroup(context, group);
        GroupUserRemark second = new GroupUserRemark();
        second.remark = "Da";
        GroupDBUtils.insertMemberRemark(context, 31, 22, second);

        GroupInfo read = GroupDBUtils.loadGroup(context, 31);
        assertNotNull(read);
        assertEquals("Team", read.name);
        assertEquals("Xiao", read.members.get(21).remark);
        assertEquals("Da", read.members.get(22).remark);
        assertTrue(GroupDBUtils.isMember(context, 31, 22));

        // A rename through updateName reads back through getGroupName.
        assertTrue(GroupDBUtils.updateName(context, 31, 0, "Crew"));
        assertEquals("Crew", GroupDBUtils.getGroupName(context, 31));
        assertTrue(GroupDBUtils.deleteMember(context, 31, 22));
        // the group screens watch both uris
        assertTrue(notified(GroupProvider.CONTENT_URI));
        assertTrue(notified(GroupProvider.GROUP_USER_URI));
        assertFalse(GroupDBUtils.isMember(context, 31, 22));
        assertTrue(GroupDBUtils.deleteGroup(context, 31));
        assertNull(GroupDBUtils.queryGroup(context, 31));
    }

    @Test
    public void unnamedGroupKeepsItsMarkerWhenUpdated() {
        // Registered only here, because this test writes a contact row for member 21.
        Robolectric.setupContentProvider(ContactProvider.class, "sg.bigo.xhalo.weihui.provider.contact");
        ContentValues user = new ContentValues();
        user.put("uid", 21);
        user.put("name", "Xiao");
        resolver.insert(ContactProvider.Contacts.CONTENT_URI, user);
        GroupInfo group = new GroupInfo();
        group.sid = 33;
        group.timestamp = 5;
        // The stored name keeps the marker through a second save with a newer timestamp, while
        // loadGroup gives a name taken from the member.
        group.name = "[UG]";
        GroupUserRemark member = new GroupUserRemark();
        member.remark = "Xiao";
        group.members.put(21, member);
        GroupDBUtils.saveGroup(context, group);
        group.timestamp = 6;
        GroupDBUtils.saveGroup(context, group);
        assertEquals("[UG]", GroupDBUtils.getGroupName(context, 33));
        assertEquals("Xiao", GroupDBUtils.loadGroup(context, 33).name);
    }

    @Test
    public void groupJoinRequests() {
        // The request is found and deleted later by uid 5 and sid 40 alone.
        long gid = ChatUtils.combineToLong(40, 2);
        assertTrue(GroupRequestManager.addGroupRequestIfNew(5, "li", 1, gid, "let me in", "Team", 100L, 0, 0L, context));
        // A second identical request is not new, so the unread count stays at 1.
        assertFalse(GroupRequestManager.addGroupRequestIfNew(5, "li", 1, gid, "let me in", "Team", 100L, 0, 0L, context));
        assertEquals(1, GroupRequestManager.countUnreadRequests(context));

        // The option passed here, 1, is what findRequest reads back.
        GroupRequestManager.updateRequestOption(5, gid, 1, 9, "admin", context);
        assertEquals(1, GroupRequestManager.findRequest(context, 5, 40).option);
        GroupRequestManager.markAllRead(context);
        assertEquals(0, GroupRequestManager.countUnreadRequests(context));

        GroupRequestManager.deleteGroupRequest(context, 5, 40);
        assertNull(GroupRequestManager.findRequest(context, 5, 40));
    }

    @Test
    public void friendIntroductions() {
        ContentValues f = new ContentValues();
        f.put("uid", 12);
        f.put("type", 1);
        f.put("name", "wang");
        f.put("hasHandled", 0);
        f.put("isReaded", 0);
        assertNotNull(resolver.insert(FriendIntroduceProvider.CONTENT_URI, f));
        ContentValues read = new ContentValues();
        read.put("isReaded", 1);
        assertEquals(1, resolver.update(FriendIntroduceProvider.CONTENT_URI, read, "uid = ?", new String[] {"12"}));
        assertEquals("1", text(FriendIntroduceProvider.CONTENT_URI, "isReaded", "uid = ?", "12"));
        assertEquals(1, resolver.delete(FriendIntroduceProvider.CONTENT_URI, "uid = ?", new String[] {"12"}));
        assertEquals(0, count(FriendIntroduceProvider.CONTENT_URI, null));
    }

    @Test
    public void harassShieldsOfRoomsAndInviters() {
        RoomInfo room = new RoomInfo();
        room.roomId = 77L;
        room.roomName = "talk";
        ChatRoomDb.saveRoomInfos(context, Collections.singletonList(room));
        HarassShieldUtils.shieldRoomForOneDay(context, room, 8);
        HarassShieldUtils.shieldInviterForever(context, room, 9);
        assertTrue(HarassShieldUtils.isRoomShielded(context, 77L));
        assertTrue(HarassShieldUtils.isInviterShielded(context, 9));
        // the shield list shows the room's name next to each entry
        assertEquals("talk", text(HarassShieldProvider.CONTENT_URI, "chat_room_name", "shield_type = 3"));

        // The row with shield_type 2 is changed to type 3 with expiry -1. After that,
        // isInviterShielded is false for inviter 9.
        long rowId = Long.parseLong(text(HarassShieldProvider.CONTENT_URI, "_id", "shield_type = 2"));
        ContentValues roomOnly = new ContentValues();
        roomOnly.put("shield_type", 3);
        roomOnly.put("expiry", -1L);
        assertEquals(1, resolver.update(ContentUris.withAppendedId(HarassShieldProvider.CONTENT_URI, rowId),
                roomOnly, null, null));
        assertFalse(HarassShieldUtils.isInviterShielded(context, 9));

        HarassShieldUtils.unshieldRoom(context, 77L);
        assertFalse(HarassShieldUtils.isRoomShielded(context, 77L));
        // unshieldRoom leaves no row at all, including the one changed above.
        assertEquals(0, count(HarassShieldProvider.CONTENT_URI, null));
    }

    @Test
    public void communityNoticesOfTheCurrentUser() {
        // The same msg id 1 is stored twice with a later time and another avatar. Only one notice
        // remains, carrying the second avatar.
        KKContentUtils.insertOrReplaceRecord(context, 3, 1L, (byte) 1, (byte) 0, 9, 100L, "{}", "fan", "a.png", 6L, 3);
        KKContentUtils.insertOrReplaceRecord(context, 3, 1L, (byte) 1, (byte) 0, 9, 120L, "{}", "fan", "b.png", 6L, 3);
        List<NotifyMessage> notices = KKContentUtils.queryRecords(context, 10, 200L, 3);
        assertEquals(1, notices.size());
        assertEquals("b.png", notices.get(0).avatar);
        // The last argument selects the user; user 4 has no notices.
        assertEquals(0, KKContentUtils.queryRecords(context, 10, 200L, 4).size());

        ContentValues seen = new ContentValues();
        seen.put("status", 0);
        assertEquals(1, resolver.update(KKProvider.CONTENT_URI, seen, "msg_id = ?", new String[] {"1"}));
        assertTrue(KKContentUtils.deleteByUid(context, 3));
        assertEquals(0, KKContentUtils.countUnread(context, 200L, 3));
    }

    @Test
    public void serverHistoryAndItsSearchIndex() {
        long chatId = ChatUtils.combineToLong(50, 1);
        YYMessage msg = new YYMessage();
        msg.chatId = chatId;
        msg.uid = 7;
        msg.direction = 1;
        msg.status = 16;
        msg.content = "hello there";
        msg.time = 1000L;
        long id = ServerHistoryUtils.insertMessage(context, msg);
        assertTrue(id > 0);
        // The same message again returns -1 and adds no row.
        assertEquals(-1, ServerHistoryUtils.insertMessage(context, msg));
        // The message was stored with status 16, so it is the one row counted.
        assertEquals(1, ServerHistoryUtils.countStatus16(context));

        ServerHistoryUtils.updateContent(context, id, "hello again");
        assertEquals("hello again", text(ServerHistoryProvider.SERVER_MESSAGES_URI, "content", "_id = ?", String.valueOf(id)));
        // the search index takes the message in a batch a few seconds later
        shadowOf(ThreadHandlers.getOtherHandler().getLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, searchRows());

        ServerHistoryUtils.deleteByChatId(context, chatId);
        assertEquals(0, count(ServerHistoryProvider.SERVER_MESSAGES_URI, null));
        // Removal from the index needs no delay; idle runs what is already due.
        shadowOf(ThreadHandlers.getOtherHandler().getLooper()).idle();
        assertEquals(0, searchRows());
    }

    /**
     * Checks whether any recorded notification targeted exactly this uri; a child uri does not
     * count.
     */
    private boolean notified(Uri uri) {
        for (ShadowContentResolver.NotifiedUri n : shadowOf(resolver).getNotifiedUris()) {
            if (n.uri.equals(uri)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts search_messages rows straight from the database, without any provider.
     */
    private static int searchRows() {
        Cursor c = DatabaseHelper.getDatabase().rawQuery("SELECT _id FROM search_messages", null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }
}
