package sg.bigo.drarimex.iheima.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.drarimex.content.CallLogProvider;
import sg.bigo.drarimex.content.ContactProvider;
import sg.bigo.drarimex.iheima.datatypes.MessageTypeResolver;

/**
 * The call records as the call screens and the missed-call handling write, mark and remove them.
 */
@RunWith(RobolectricTestRunner.class)
public class CallRecordUtilsTest {
    /**
     * Set in setUp after both providers are registered, so every call below goes through the
     * content resolver to those providers.
     */
    private Context context;

    @Before
    public void setUp() {
        // Registered under the authorities the provider URIs use. Without this the resolver finds
        // no provider for the inserts and queries.
        Robolectric.setupContentProvider(CallLogProvider.class, "sg.bigo.xhalo.weihui.provider.calllog");
        Robolectric.setupContentProvider(ContactProvider.class, "sg.bigo.xhalo.weihui.provider.contact");
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * The fields carry other values than their names say: count holds the uid, duration the seq
     * that hasCallWithSeq matches, and title the phone that markReadByPhone and deleteCallLogs
     * match.
     */
    private static MessageTypeResolver missedCall(int uid, int seq, String phone) {
        MessageTypeResolver r = new MessageTypeResolver();
        r.count = uid;
        r.duration = seq;
        r.height = 1;
        r.isDeleted = false;
        r.msgType = 2;
        r.status = 6;
        r.createTime = 1000L;
        r.title = phone;
        r.updateTime = uid;
        return r;
    }

    @Test
    public void missedCallIsStoredCountedMarkedAndDeleted() throws Exception {
        // One unread missed call for uid 0 with seq 3, so seq 4 must not match and the unread
        // count is 1.
        CallRecordUtils.insertWithChatId(context, missedCall(0, 3, "+8613812345678"), 0L);
        assertTrue(CallRecordUtils.hasCallWithSeq(context, 0, 3));
        assertFalse(CallRecordUtils.hasCallWithSeq(context, 0, 4));
        assertEquals(1, CallRecordUtils.getUnreadMissCallCount(context));

        // insertWithChatId returns no row id, so the id is looked up by the seq column.
        android.database.Cursor c = context.getContentResolver().query(CallLogProvider.callsUri,
                new String[] {"_id"}, "seq = ?", new String[] {"3"}, null);
        assertNotNull(c);
        assertTrue(c.moveToFirst());
        long id = c.getLong(0);
        c.close();
        MessageTypeResolver read = CallRecordUtils.getRecordById(context, id);
        assertNotNull(read);
        assertEquals("+8613812345678", read.title);
        assertEquals(6, read.status);

        // Returns the rows changed, 1 here, and marking them read drops the unread count to 0.
        assertEquals(1, CallRecordUtils.markReadByPhone(context, "+8613812345678"));
        assertEquals(0, CallRecordUtils.getUnreadMissCallCount(context));

        assertEquals(1, CallRecordUtils.deleteCallLogs(context, 0L, "+8613812345678"));
        assertFalse(CallRecordUtils.hasCallWithSeq(context, 0, 3));
    }

    @Test
    public void strangersCallsShowBesideAContactWithoutPhone() throws Exception {
        // The contact has a uid and name but no phone, so the caller's number matches no contact.
        // The call still counts as unread and still gives one head row.
        ContentValues friend = new ContentValues();
        friend.put("uid", 21);
        friend.put("name", "li");
        context.getContentResolver().insert(ContactProvider.Contacts.CONTENT_URI, friend);
        CallRecordUtils.insertWithChatId(context, missedCall(0, 3, "+8613812345678"), 0L);

        assertEquals(1, CallRecordUtils.getUnreadMissCallCount(context));
        Cursor head = context.getContentResolver().query(CallLogProvider.headCallsUri, null, null, null, null);
        assertNotNull(head);
        assertEquals(1, head.getCount());
        head.close();
    }
}
