package sg.bigo.drarimex.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.iheima.content.ContactDao;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.content.db.DatabaseHelper;
import sg.bigo.drarimex.sdk.module.vip.VIPUserInfo;

import java.util.Vector;

/**
 * ContactProvider storing, reading, changing and removing contacts in the shared database, as
 * ContactInfoUtils and ContactDao drive it.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactProviderTest {
    private Context context;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // Both providers are registered under these authorities before any helper in the tests
        // runs.
        Robolectric.setupContentProvider(ContactProvider.class, "sg.bigo.xhalo.weihui.provider.contact");
        Robolectric.setupContentProvider(CallLogProvider.class, "sg.bigo.xhalo.weihui.provider.calllog");
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
    }

    /**
     * Version 1 by default; the first test pulls again with version 2 and expects that value back.
     */
    private static ContactInfoStruct user(int uid, String name) {
        ContactInfoStruct info = new ContactInfoStruct();
        info.uid = uid;
        info.name = name;
        info.version = 1;
        return info;
    }

    /** Stores a pulled user and, as the profile pull does separately, the user's number. */
    private void save(int uid, String name, String phone) {
        ContactInfoUtils.insertOrUpdateContactInfos(context, Arrays.asList(user(uid, name)));
        ContactInfoUtils.updatePhone(context, uid, phone);
    }

    @Test
    public void insertOrReplaceKeepsLocalColumnsAndQueriesByUid() {
        save(7, "Li", "+8613812345678");
        ContentValues remark = new ContentValues();
        remark.put("remark", "Boss");
        remark.put("friend", 1);
        // remark and friend are local columns written straight through the provider. The second
        // pull below must leave them untouched.
        assertEquals(1, resolver.update(ContactProvider.Contacts.CONTENT_URI, remark, "uid=?", new String[] {"7"}));

        // a second pull of the server data replaces name and version, not the local remark
        ContactInfoStruct again = user(7, "Li Lei");
        again.version = 2;
        ContactInfoUtils.insertOrUpdateContactInfos(context, Arrays.asList(again));

        ContactInfoStruct read = ContactInfoUtils.getContactInfoByUid(context, 7);
        assertNotNull(read);
        assertEquals("Li Lei", read.name);
        assertEquals(2, read.version);
        assertEquals("Boss", read.remark);
        assertTrue(ContactInfoUtils.isFriend(context, 7));
        // Found through the number stored by updatePhone in save, not through the pulled data.
        assertEquals(7, ContactInfoUtils.getUidByPhone(context, "+8613812345678"));
        assertEquals(1, ContactDao.getFriendUids(context).size());
    }

    @Test
    public void shortViewJoinsPhoneBookName() {
        save(8, "Han", "+8613900000000");
        // The phone-book row's format_phone equals the number saved for uid 8. The short view then
        // shows the phone-book name and contact id 55.
        inPhoneBook(55L, "Han Meimei", "139 0000 0000", "+8613900000000", 1L);

        SimpleContactStruct contact = ContactInfoUtils.getSimpleContactByUid(context, 8);
        assertNotNull(contact);
        assertEquals("Han Meimei", contact.displayname);
        assertEquals(55L, contact.contactId);
        assertEquals("Han Meimei", ContactInfoUtils.getNameByPhone(context, "+8613900000000"));
    }

    @Test
    public void aNumberAsDialledFindsThePhoneBookName() {
        inPhoneBook(56L, "Lin Tao", "+86 136 0000 0000", "+8613600000000", 2L);

        ContactPool.getInstance().init(context);
        // Looked up by the number as dialled, with spaces and prefix, not by its formatted form.
        assertEquals("Lin Tao", ContactPool.getInstance().getNameByPhone("+86 136 0000 0000"));
    }

    private static void inPhoneBook(long contactId, String name, String phone, String formatPhone, long rawContactId) {
        ContentValues book = new ContentValues();
        book.put("contact_id", contactId);
        book.put("name", name);
        book.put("phone", phone);
        book.put("format_phone", formatPhone);
        book.put("raw_contact_id", rawContactId);
        book.put("linked_raw_contact_id", rawContactId);
        // Written straight into sub_phonebook through the shared database, without any provider.
        DatabaseHelper.getDatabase().insert("sub_phonebook", null, book);
    }

    @Test
    public void blacklistAndVipUpdatesThenDelete() {
        save(9, "Wang", "+8613700000000");
        Vector<Integer> uids = new Vector<Integer>();
        uids.add(9);
        ContactDao.setBlocked(context, uids, (byte) 1);
        assertTrue(ContactDao.isBlocked(context, 9));
        assertTrue(ContactDao.getBlockedUids(context).contains(9));

        HashMap<Integer, VIPUserInfo> vip = new HashMap<Integer, VIPUserInfo>();
        VIPUserInfo info = new VIPUserInfo();
        info.vipFlag = 1;
        info.expireDate = 1234;
        vip.put(9, info);
        ContactInfoUtils.updateVipInfos(context, vip);
        Cursor c = resolver.query(ContactProvider.Contacts.CONTENT_URI, new String[] {"vip", "vip_expire_date"},
                "uid = ?", new String[] {"9"}, null);
        assertNotNull(c);
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getInt(0));
        assertEquals(1234, c.getInt(1));
        c.close();

        // Removing the contact row also ends the block that setBlocked stored.
        assertEquals(1, resolver.delete(ContactProvider.Contacts.CONTENT_URI, "uid = ?", new String[] {"9"}));
        assertFalse(ContactDao.isBlocked(context, 9));
    }
}
