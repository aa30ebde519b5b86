package com.yy.iheima.contacts.manager;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.yy.iheima.contacts.ContactPhone;
import com.yy.iheima.contacts.cache.ContactPool;

import java.util.ArrayList;
import java.util.List;

/**
 * Direct look-ups in the system phone book: a contact's id by his lookup key, and all numbers.
 */
public final class ContactLookup {

    private ContactLookup() {
    }

    /** The current id of the contact with the lookup key, or -1. */
    public static long getContactId(Context context, String lookupKey) {
        // The lookup key survives a re-aggregation of the phone book, while the id may change; the
        // key is resolved to the id it has now.
        Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri, new String[] { ContactsContract.Contacts._ID }, null, null, null);
            // A null cursor or an empty result (no contact has the key) gives -1, as a failed
            // query does.
            return c != null && c.moveToFirst() ? c.getLong(0) : -1;
        } catch (Exception e) {
            // Any failure of the query, such as a missing permission to read the phone book, gives
            // -1 rather than an exception.
            return -1;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /** Every number of the phone book, with its contact and type. */
    public static List<ContactPhone> queryPhones(Context context) {
        List<ContactPhone> phones = new ArrayList<ContactPhone>();
        Cursor c = null;
        try {
            c = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[] { ContactsContract.CommonDataKinds.Phone._ID,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.TYPE,
                            ContactsContract.CommonDataKinds.Phone.LABEL }, null, null, null);
            // The column indexes below follow the order of the projection; reordering it means
            // renumbering them.
            while (c != null && c.moveToNext()) {
                ContactPhone p = new ContactPhone();
                p.dataId = c.getLong(0);
                p.contactId = c.getLong(1);
                p.name = c.getString(2);
                p.rawPhone = c.getString(3);
                // The formatted number keys the pool's look-ups; where formatting gives null, the
                // raw number stands in so that phone is never null because of it.
                String formatted = ContactPool.getInstance().formatPhone(p.rawPhone);
                p.phone = formatted != null ? formatted : p.rawPhone;
                p.type = c.getInt(4);
                p.label = c.getString(5);
                phones.add(p);
            }
        } catch (Exception e) {
            // no permission to read the phone book: no numbers
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // On any failure the numbers read so far are returned, so the list can be partial; it is
        // never null.
        return phones;
    }
}
