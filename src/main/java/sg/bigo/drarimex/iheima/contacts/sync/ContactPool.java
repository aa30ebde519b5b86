package sg.bigo.drarimex.iheima.contacts.sync;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteStatement;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sg.bigo.drarimex.content.ContactProvider;
import sg.bigo.drarimex.iheima.contacts.ContactGroup;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.ContactRecord;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import sg.bigo.drarimex.iheima.content.ContactDao;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.content.db.DatabaseHelper;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;

/**
 * Looks up locally stored phonebook contacts and delegates user queries to the contact cache.
 * 
 *@deprecated
 */
@Deprecated
public class ContactPool {

    private static final String TAG = "ContactPool";

    /**
     * Listener registered through addListener().
     */
    public static interface ChangeListener {
    }
    
    
    private static ContactPool instance;
    private static boolean initialized = false;

    private SQLiteStatement nameStmt;
    private SQLiteStatement contactIdStmt;
    private SQLiteStatement phoneStmt;

    private Context appContext;
    private Handler handler = new Handler(Looper.getMainLooper());
    private ContentObserver contactObserver = new ContactObserver(this, handler);
    private ContentObserver rawContactObserver = new RawContactObserver(this, handler);
    private ContentObserver subPhonebookObserver = new ContactObserver(this, handler);
    boolean syncEnabled = true;
    boolean observeEnabled = true;
    private boolean ready = true;
    private boolean busy = false;
    boolean dirty = false;
    boolean pending = true;
    private boolean stale = false;
    
    RefreshTask refreshTask;

    /**
     * Set is a HashSet, so adding the same listener twice keeps one entry.
     */
    private Runnable refresher = new PoolRefresher(this);
    ContactStore store = new ContactStore();
    private ContactPhotoCache helper = new ContactPhotoCache();
    private Set<ChangeListener> listeners = new HashSet<ChangeListener>();

    private boolean inited = false;

    public boolean isReady() {
        return ready;
    }

    // --------------------------------------------
    // delegated methods
    // --------------------------------------------

    public String normalizePhone(String phone) {
        // Returns null before init() has supplied a context, as well as for a null phone.
        if (this.appContext == null || phone==null) {
            return null;
        }
        return PhoneNumUtil.formatPhoneNumber(this.appContext, phone);
    }
    
    
    public String getSelfPhone() {
        return this.store.getLocalPhone(this.appContext);
    }

    

    public BitmapDrawable loadAvatar(long contactId, ContactPhotoCache.PhotoListener callback) {
        return this.helper.getPhoto(this.appContext, contactId, callback);
    }

    
    /**
     * get avatar bitmap with NO REQUEST for download (if not found)
     * @param contactId
     * @return
     */
    public BitmapDrawable loadDefaultAvatar(long contactId) {
        return this.helper.getCachedPhoto(this.appContext, contactId);
    }    
    

    /**
     * find the person name of the phone. 
     * 
     * Note: this may access DB!!!!! do not put this in UI thread unless you are about to do some DB IO anyway. 
     * @return full name if found, null otherwise.
     * 
     */
    public String getNameByPhone(String phoneInForrmatOrRawFormat) {
        if (phoneInForrmatOrRawFormat == null)
            return null;

        final SQLiteDatabase db = getDatabase();
        if (db != null) {
            // Compiled once on first use and reused; bindString replaces the previous argument on
            // each call, so calls must not overlap across threads.
            if (nameStmt == null) {
                // Only rows whose raw contact is the linked one are matched, so merged duplicates
                // are counted once.
                nameStmt = db.compileStatement("SELECT name FROM sub_phonebook WHERE format_phone = ? AND raw_contact_id = linked_raw_contact_id LIMIT 1");
            }
            String formatPhone = normalizePhone(phoneInForrmatOrRawFormat);
            nameStmt.bindString(1, formatPhone != null ? formatPhone : phoneInForrmatOrRawFormat);
            try {
                String name = nameStmt.simpleQueryForString();
                return name;
            } catch (SQLiteDoneException e) {
                // no matching row
            }
        }
        return null;
    }

    /**
     * 查询号码是否在本地通讯录存在
     * @return
     */
    public boolean hasPhone(String phoneInForrmatOrRawFormat) {
        return getNameByPhone(phoneInForrmatOrRawFormat) != null;
    }    

    
    public SimpleContactStruct getSimpleContact(int uid) {
        return this.store.getContact(uid);
    }

    public int getRankByPhone(String phone) {
        String formatPhone = normalizePhone(phone);
        // The user's own number always ranks 0 and is never treated as a contact.
        if (formatPhone == null || formatPhone.equals(this.getSelfPhone())) {
            return 0;
        } 
        return getRankByFormatPhone(formatPhone);
    }
    
    public int getRankByFormatPhone(String iheimaFormatPhone) {
        if (iheimaFormatPhone == null || iheimaFormatPhone.equals(this.getSelfPhone())) {
            return 0;
        } 
        return this.store.getUidByPhone(iheimaFormatPhone);
    }    

    public boolean isPhoneFlagged(String normalizedPhone) {
        if (normalizedPhone == null || normalizedPhone.equals(this.getSelfPhone())) {
            return false;
        } 
        return this.store.hasPhone(normalizedPhone);
    }

    // returns true if the phone is in contact
    public boolean isPhoneMarked(String normalizedPhone) {
        if (normalizedPhone == null || normalizedPhone.equals(this.getSelfPhone())) {
            return false;
        } 
        return this.store.isPhoneInContacts(normalizedPhone);
    }


    public boolean isFlagA(int uid) {
        return this.store.isInUidSet(uid);
    }

    public boolean isFlagB(int uid) {
        return this.store.hasContact(uid);
    }

    public String getLabel(int uid) {
        if (uid == 0)
            return null;
        // Uid 0 is rejected up front and yields null.
        return this.store.getPhoneByUid(uid);
    }
    
    public long getContactIdByPhone(String normalizedPhone) {
        String phoneInIheimaFormat = normalizePhone(normalizedPhone);
        // A phone that fails to normalize becomes null and so returns -1.
        return getContactIdByFormatPhone(phoneInIheimaFormat);
    }    

    /**
     * 
     * @param iheimaFormatPhone must be in iheima format, 
     * otherwise won't find anything
     * @return contact id, or -1 if not found
     */
    public long getContactIdByFormatPhone(String iheimaFormatPhone) {
        if (iheimaFormatPhone == null) return -1;
        final SQLiteDatabase db = getDatabase();
        if (db != null) {
            if (contactIdStmt == null) {
                contactIdStmt = db.compileStatement("SELECT contact_id FROM sub_phonebook WHERE format_phone = ? AND raw_contact_id = linked_raw_contact_id LIMIT 1");
            }
            contactIdStmt.bindString(1, iheimaFormatPhone);
            try {
                // No match throws SQLiteDoneException, which is logged and turns into -1.
                long contactId = contactIdStmt.simpleQueryForLong();
                return contactId;
            } catch (SQLiteDoneException e) {
                LevelLogUtil.warnWithThrowable(TAG, "getContactIdByFormatPhone", e);
            }
        }
        return -1;
    }

    
    /**
     * find the original phone number (as saved in system contacts, NOT normalized) for an IHEIMA-format phone number.
     * @param iheimaFormatPhone
     * @return the original if we have it (and found it), null otherwise
     */
    public String getOriginPhone(String iheimaFormatPhone) {
        if (iheimaFormatPhone == null) {
            return null;
        }
        final SQLiteDatabase db = getDatabase();
        if (db != null) {
            if (phoneStmt == null) {
                phoneStmt = db.compileStatement("SELECT phone FROM sub_phonebook WHERE format_phone = ?  AND raw_contact_id = linked_raw_contact_id LIMIT 1");
            }
            phoneStmt.bindString(1, iheimaFormatPhone);
            try {
                String phone = phoneStmt.simpleQueryForString();
                return phone;
            } catch (SQLiteDoneException e) {
                LevelLogUtil.warnWithThrowable(TAG, "getOriginPhone", e);
            }
        }
        return null;
    }

    public ContactGroup getContact(long contactId) {
    	final SQLiteDatabase db = getDatabase();
    	ContactGroup output = null;
        if (db != null) {
        	Cursor c = null;
        	try{
        		// The column order here must match the indexes read in readContact().
        		c = db.rawQuery("SELECT t1.name, t1.pinyin1, t1.phone, t1.format_phone, t1.phone_type, t1.phone_type_label, " +
                        "t1.company, t1.position, " + // contact field
                        " t1.data_id, t1.contact_id, t1.lookup_key, t1.raw_contact_id " + // data field
                        " FROM sub_phonebook AS t1 " +
                        " WHERE t1.contact_id = ? and raw_contact_id = linked_raw_contact_id",
                new String[] { String.valueOf(contactId) });
                if (c != null) {
                	// An empty result still yields a group with no records and contactId -1, not
                	// null; null only comes back when there is no database or the query fails.
                	output = readContact(c);
                }
        	}catch(Exception e){
        		e.printStackTrace();
        	}finally{
        		if(c!=null){
            		c.close();
            	}
        	}
        	
            
        }
        return output;
    }


    private ContactGroup readContact(Cursor c) {
        ContactGroup output = new ContactGroup();

        // Each row becomes one record; the group name, company and position take the first
        // non-empty value seen.
        while (c.moveToNext()) {
            ContactRecord record = new ContactRecord();
            record.name = c.getString(0);
            record.pinyin = c.getString(1);
            record.phone = c.getString(2);
            record.formatPhone = c.getString(3);
            record.phoneType = c.getInt(4);
            record.phoneTypeLabel = c.getString(5);
            record.company = c.getString(6);
            record.position = c.getString(7);
            record.dataId = c.getLong(8);
            record.contactId = c.getLong(9);
            record.lookupKey = c.getString(10);
            record.rawContactId = c.getLong(11);
            output.addContact(record);
            // keep the first non-empty value of each field
            if (TextUtils.isEmpty(output.name) && !TextUtils.isEmpty(record.name)) {
            	output.name = record.name;
            }
            if (TextUtils.isEmpty(output.company) && !TextUtils.isEmpty(record.company)) {
                output.company = record.company;
            }
            if (TextUtils.isEmpty(output.position) && !TextUtils.isEmpty(record.position)) {
                output.position = record.position;
            }
        }
        List<ContactRecord> array = output.getContacts();
        if(array.size()>0){
        	// The group's id comes from its first record before sorting.
        	output.contactId = array.get(0).contactId;
        }
        // Sorting after the fields are filled leaves the first-non-empty choices tied to row
        // order, not to sort order.
        ContactUtils.sortContactList(output);
        return output;
    }

    public List<Long> getContactIds(long contact_id) {
        final SQLiteDatabase db = getDatabase();
        List<Long> contactIds = null;
        if (db != null) {
            // Returns every contact id that shares the given contact's linked raw contact; null if
            // there is no database.
            Cursor c = db.rawQuery("select contact_id from sub_phonebook where " +
                    "linked_raw_contact_id = ( select linked_raw_contact_id from " +
                    "sub_phonebook where contact_id = ? limit 1 ) GROUP BY contact_id",
                    new String[] { String.valueOf(contact_id) });
            if (c != null) {
                contactIds = new ArrayList<Long>();
                while (c.moveToNext()) {
                    contactIds.add(c.getLong(0));
                }
                // The cursor is closed only on the normal path; an exception while reading skips
                // the close.
                c.close();
            }
        }
        return contactIds;
    }

    public ContactInfoStruct getContactInfo(long contact_id) {
        ContactGroup contact = getContact(contact_id);
        if (contact != null) {
            // getContact returns null only without a database or on a failed query, so an unknown
            // id still reaches this call with an empty group.
            return ContactUtils.getFirstContactInfo(this.appContext, contact);
        }
        return null;
    }


    public void fillContactInfo(long[] registed_uids, int[] extInfo,
            ContactStore.RefreshListener listener) {
        store.refreshRegisteredInfos(appContext, registed_uids, extInfo, listener);
    }

    public List<SimpleContactStruct> getAllContacts() {
        return this.store.getValidContacts();
    }
    
    public List<SimpleContactStruct> getAllContactsFor(Context context) {
    	return this.store.getUnblockedContacts(context);
    }

    public List<Long> getAllContactIds() {
        return this.store.getRegisteredUids();
    }


    public boolean isContactFlagged(long dataId) {
        return this.store.containsRegisteredUid(dataId);
    }

    /** Whether the uid is one of the pool's contacts. */
    public boolean contains(int uid) {
        return this.store.hasContact(uid);
    }

    public boolean isBlocked(int uid) {
        SimpleContactStruct contact = this.store.getContact(uid);
        if (contact != null) {
            return contact.isBlocked;
        }
        return this.appContext != null && ContactInfoUtils.isBlocked(this.appContext, uid);
    }

    public boolean isFriend(int uid) {
        return uid != 0 && this.appContext != null && ContactInfoUtils.isFriend(this.appContext, uid);
    }

    /** Whether the uid's phone number is in the phone book. */
    public boolean isInContacts(int uid) {
        String phone = getLabel(uid);
        return phone != null && hasPhone(phone);
    }

    public boolean containsPhone(String phone) {
        return phone != null && hasPhone(phone);
    }

    /** The uid the cache holds for a number (raw or formatted), 0 when none. */
    public int getUidByPhone(String phone) {
        return getRankByPhone(phone);
    }

    /** The uid stored with a number in the contacts table, 0 when none. */
    public int lookupUidByPhone(String phone) {
        String formatPhone = normalizePhone(phone);
        if (formatPhone == null || formatPhone.equals(getSelfPhone())) {
            return 0;
        }
        return ContactInfoUtils.getUidByPhone(this.appContext, formatPhone);
    }

    /** The id of the phone book contact with the number, asked of the system contacts; -1 when none. */
    public long lookupContactIdByPhone(String phone) {
        if (this.appContext == null || TextUtils.isEmpty(phone)) {
            return -1;
        }
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
        Cursor c = null;
        try {
            c = this.appContext.getContentResolver().query(uri,
                    new String[] { ContactsContract.PhoneLookup._ID }, null, null, null);
            if (c != null && c.moveToFirst()) {
                return c.getLong(0);
            }
        } catch (RuntimeException e) {
            LevelLogUtil.warnWithThrowable(TAG, "lookupContactIdByPhone", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return -1;
    }

    public ContactGroup getContactGroup(long contactId) {
        return getContact(contactId);
    }

    /**
     * The phone book or its copy changed: the pool is marked dirty and refreshed once the changes
     * have settled for half a second.
     */
    void onContactsChanged() {
        if (!this.observeEnabled) {
            return;
        }
        this.dirty = true;
        this.handler.removeCallbacks(this.refresher);
        this.handler.postDelayed(this.refresher, 500L);
    }

    /**
     * Starts over from a copy of the cache without the remembered own number, which the next
     * lookup reads again, so a changed number is seen; the copy takes the stored friends.
     */
    void refresh() {
        if (!this.dirty) {
            return;
        }
        this.dirty = false;
        if (this.refreshTask == null) {
            this.refreshTask = new RefreshTask();
        }
        this.refreshTask.copyFrom(this.store);
        this.refreshTask.run();
    }

    private SQLiteDatabase getDatabase() {
        return DatabaseHelper.getDatabase();
    }

    class RefreshTask implements Runnable {
        private ContactStore snapshot;

        public void copyFrom(ContactStore original) {
            // Works on a copy so later changes to the live cache do not affect the snapshot.
            this.snapshot = new ContactStore(original);
        }

        @Override
        public void run() {
            List<Integer> uids = new ArrayList<Integer>(ContactDao.getFriendUids(appContext));
            this.snapshot.setContacts(ContactInfoUtils.getFriendListByUids(appContext, uids));
            store = this.snapshot;
        }

    }


    /**
     * 
     * @return true if we have initialized
     */
    public boolean isInitialized() {
        return this.inited;
    }

    // singleton
    private ContactPool() {
        this.inited = false;
    }

    public static ContactPool getInstance() {
        // Lazy creation is unsynchronized; two threads calling at once can build two instances.
        if (instance == null) {
            instance = new ContactPool();
        }
        return instance;
    }

    /**
     * NOT thread safe!!!!
     * 
     * @param context
     */
    public void init(Context context) {
        if (context != null) {
            // Holds the application context so a caller's Activity is not retained by the
            // singleton.
            this.appContext = context.getApplicationContext();
            // The friends are read now, and again once a change of the contacts table settled.
            this.appContext.getContentResolver().registerContentObserver(ContactProvider.Contacts.CONTENT_URI,
                    true, this.contactObserver);
            this.dirty = true;
            refresh();
            this.inited = true;
        }
    }


    public void resume() {
    }

    public void release() {
    }

    public void deinit() {
        LevelLogUtil.verbose(TAG, "deinit");
        release();
    }

    final void reset() {
    }

    /**
     * @param l
     *            event listener
     */
    public void addListener(ChangeListener l) {
        if (l != null) {
            this.listeners.add(l);
        }
    }

    /**
     * @param l
     *            event listener
     */
    public void removeListener(ChangeListener l) {
        if (l != null) {
            this.listeners.remove(l);
        }
    }

}
