package com.yy.iheima.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * The device's contacts as a test holds them: raw contacts and their phone and organization rows,
 * answered under the system contacts authority with the columns of ContactsContract.
 */
public class SystemContacts extends ContentProvider {
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    private static final int PHONES = 1;
    private static final int DATA = 2;
    private static final int RAW_CONTACTS = 3;

    static {
        // data/phones gives phone rows only, data gives every row, raw_contacts gives versions.
        // Any other URI gets an empty cursor.
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data", DATA);
        MATCHER.addURI(ContactsContract.AUTHORITY, "raw_contacts", RAW_CONTACTS);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null path makes an in-memory database, gone with the provider.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, contact_id INTEGER, version INTEGER,"
                + " deleted INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, contact_id INTEGER,"
                + " mimetype TEXT, display_name TEXT, display_name_alt TEXT, lookup TEXT, starred INTEGER DEFAULT 0,"
                + " data1 TEXT, data2 INTEGER, data3 TEXT, data4 TEXT)");
        return true;
    }

    /** Adds one person with one phone number and, when company is given, a workplace. */
    public void addPerson(long rawContactId, long contactId, long dataId, String name, String phone,
            String company, String title) {
        db.execSQL("INSERT INTO raw_contacts (_id, contact_id, version) VALUES (?, ?, 1)",
                new Object[] {rawContactId, contactId});
        // data2 of 2 is the mobile phone type. The lookup key is "lookup" plus the contact id,
        // e.g. "lookup7" for contact 7.
        db.execSQL("INSERT INTO data (_id, raw_contact_id, contact_id, mimetype, display_name, lookup, data1, data2)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, 2)", new Object[] {dataId, rawContactId, contactId,
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, name, "lookup" + contactId, phone});
        if (company != null) {
            // The organization row's id is dataId + 1000, e.g. 1011 for data 11. It must not clash
            // with a phone row's id. data1 holds the company and data4 the title.
            db.execSQL("INSERT INTO data (_id, raw_contact_id, contact_id, mimetype, display_name, data1, data4)"
                    + " VALUES (?, ?, ?, ?, ?, ?, ?)", new Object[] {dataId + 1000, rawContactId, contactId,
                    ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE, name, company, title});
        }
    }

    /** Tells the phone book's observers of a change, as the device's contacts do. */
    public void notifyChanged() {
        // Both URIs are notified, so an observer of either one hears the change.
        getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        getContext().getContentResolver().notifyChange(ContactsContract.RawContacts.CONTENT_URI, null);
    }

    /** Renames the person, as an edit on the device does: the raw contact's version goes up. */
    public void rename(long rawContactId, String name) {
        db.execSQL("UPDATE data SET display_name = ? WHERE raw_contact_id = ?", new Object[] {name, rawContactId});
        // The version goes up by one per rename, 1 to 2 for a fresh person.
        db.execSQL("UPDATE raw_contacts SET version = version + 1 WHERE _id = ?", new Object[] {rawContactId});
    }

    /** Removes the person and all of his rows. */
    public void remove(long rawContactId) {
        db.execSQL("DELETE FROM data WHERE raw_contact_id = ?", new Object[] {rawContactId});
        db.execSQL("DELETE FROM raw_contacts WHERE _id = ?", new Object[] {rawContactId});
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (MATCHER.match(uri)) {
            case PHONES:
                qb.setTables("data");
                // The mimetype filter is added to any selection the caller gives.
                qb.appendWhere("mimetype = '" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'");
                break;
            case DATA:
                qb.setTables("data");
                break;
            case RAW_CONTACTS:
                qb.setTables("raw_contacts");
                break;
            default:
                // Unknown URIs get an empty cursor with the asked columns, or _id alone, not an
                // error.
                return new MatrixCursor(projection == null ? new String[] {"_id"} : projection);
        }
        return qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only this class's own methods change the data; any write through the resolver throws.
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }
}
