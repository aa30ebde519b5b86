package sg.bigo.drarimex.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each content provider of the library storing, reading, changing and removing rows in the
 * shared database through a ContentResolver.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentProvidersTest {

    private ContentResolver resolver;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(HistoryProvider.class, "sg.bigo.xhalo.weihui.provider.history");
        Robolectric.setupContentProvider(ChatProvider.class, "sg.bigo.xhalo.weihui.provider.chat");
        Robolectric.setupContentProvider(FollowsProvider.class, "sg.bigo.xhalo.weihui.provider.follows");
        Robolectric.setupContentProvider(TaskProvider.class, "sg.bigo.xhalo.weihui.provider.task");
        Robolectric.setupContentProvider(StrangerProvider.class, "sg.bigo.xhalo.weihui.provider.stranger");
        Robolectric.setupContentProvider(FriendRequestProvider.class, "sg.bigo.xhalo.weihui.provider.friendrequest");
        Robolectric.setupContentProvider(AppUserProvider.class, "sg.bigo.xhalo.weihui.provider.appuser");
        Robolectric.setupContentProvider(ChatRoomProvider.class, "sg.bigo.xhalo.weihui.provider.chatroom");
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    private int count(Uri uri, String selection, String... args) {
        Cursor c = resolver.query(uri, null, selection, args.length == 0 ? null : args, null);
        assertNotNull(c);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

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
        assertEquals(2, count(HistoryProvider.historyUnreadUri, null));
        assertEquals(1, count(HistoryProvider.historyUnreadUri, "showing_type = ? ", "2"));
    }

    @Test
    public void chats() {
        ContentValues chat = new ContentValues();
        chat.put("chat_id", 42L);
        chat.put("chat_name", "张三");
        assertNotNull(resolver.insert(ChatProvider.CONTENT_URI, chat));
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
        assertFalse(count(ChatRoomProvider.ROOM_INVITE_URI, null) > 0);
    }
}
