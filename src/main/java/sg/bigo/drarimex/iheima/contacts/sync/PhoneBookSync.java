/*
 * Reads and writes the device address book through the Android contacts provider, and reads a
 * local "sub_phonebook" table reached through DatabaseHelper. The local-table methods call
 * DatabaseHelper.init before getDatabase and return null when no database is available. The lookup
 * helpers find a contact id from a lookup key, the raw contact ids grouped under that contact, and
 * the display names matching a phone number. updateContact relies on those helpers: it resolves
 * the contact id and raw contact ids first, because every per-field insert targets those raw ids.
 * updateContact and createContact build a list of ContentProviderOperation objects and apply them
 * as a batch to the "com.android.contacts" authority; updateContact may also insert photos in
 * separate batches first.
 */
package sg.bigo.drarimex.iheima.contacts.sync;

import android.content.ContentProviderOperation;
import android.content.ContentProviderOperation.Builder;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Pair;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sg.bigo.drarimex.iheima.content.db.DatabaseHelper;
import sg.bigo.drarimex.iheima.contacts.ContactGroup;
import sg.bigo.drarimex.iheima.contacts.ContactRecord;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.StringUtils;

public final class PhoneBookSync {
    /**
     * Used as the log tag by most methods here; lookupDisplayNames logs under its own tag instead.
     */
    public static String TAG = "PhoneBookReader";
    public static int batchSize = 10;
    /**
     * The array order fixes each column's index in a cursor queried with this projection, e.g.
     * display_name is index 3 and data1 is index 5.
     */
    public static final String[] CONTACT_PROJECTION = new String[]{"_id", "raw_contact_id", "contact_id", "display_name", "display_name_alt", "data1", "data2", "data3", "lookup", "starred"};

    /**
     * Returns null when the photo stream cannot be opened (the exception is logged) or when its
     * bytes do not decode to a bitmap; otherwise wraps the decoded bitmap with the context's
     * resources.
     */
    public static BitmapDrawable loadContactPhoto(Context context, long id) {
        InputStream is = null;
        Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, id);
        try {
            is = Contacts.openContactPhotoInputStream(context.getContentResolver(), uri);
        } catch (Exception e) {
            LevelLogUtil.error(TAG, e.toString());
        }
        if (is != null) {
            Bitmap decodeStream = BitmapFactory.decodeStream(is);
            BitmapDrawable bitmap = null;
            if (decodeStream != null) {
                bitmap = new BitmapDrawable(context.getResources(), decodeStream);
            }
            return bitmap;
        }
        return null;
    }

    /**
     * Grouping by format_phone collapses duplicate numbers, so each stored number appears once.
     * Returns null when the database or cursor is null, and an empty list when the table has no
     * rows.
     */
    public static List<String> querySubPhonebook(Context context) {
        DatabaseHelper.init(context);
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        List<String> list = null;
        if (db != null) {
            Cursor c = db.query("sub_phonebook", new String[]{"format_phone"}, null, null, "format_phone", null, null);
            if (c != null) {
                list = new ArrayList<>();
                while (c.moveToNext()) {
                    list.add(c.getString(0));
                }
                c.close();
            }
        }
        return list;
    }

    /**
     * Matches numbers against format_phone, which stores them with a leading plus. For
     * phoneNumbers {12, 345} the selection becomes format_phone IN ("+12","+345"), and the
     * returned map's keys are the stored strings, e.g. "+12".
     */
    public static HashMap<String, Long> queryPhoneToContactIdMap(Context context, long[] phoneNumbers) {
        DatabaseHelper.init(context);
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        if (db == null) {
            return null;
        }
        StringBuilder selsb = new StringBuilder();
        selsb.append("format_phone").append(" IN (");
        for (long phone : phoneNumbers) {
            selsb.append("\"+").append(phone).append("\"").append(",");
        }
        // Drops the comma left after the last number before closing the parenthesis.
        selsb.deleteCharAt(selsb.length() - 1);
        selsb.append(")");
        return queryPhoneContactIds(phoneNumbers.length, db, selsb);
    }

    /**
     * The map is presized to the number of requested phones. Rows with an empty phone are skipped;
     * when several rows share a phone, the later row's contact id overwrites the earlier one. Any
     * exception is logged and the map built so far is returned.
     */
    private static HashMap<String, Long> queryPhoneContactIds(int phoneCount, SQLiteDatabase db, StringBuilder selsb) {
        HashMap<String, Long> contactMap = new HashMap<>(phoneCount);
        try {
            Cursor c = db.query("sub_phonebook", new String[]{"contact_id", "format_phone"}, selsb.toString(), null, null, null, null);
            if (c != null) {
                while (c.moveToNext()) {
                    String phone = c.getString(1);
                    long contactID = c.getLong(0);
                    if (!StringUtils.isEmpty(phone)) {
                        contactMap.put(phone, Long.valueOf(contactID));
                    }
                }
                c.close();
            }
        } catch (Exception e) {
            LevelLogUtil.errorWithThrowable(TAG, "queryPhone2ContactIdMap", e);
        }
        return contactMap;
    }

    /**
     * Returns null for a null context, an empty phone, or "0". Otherwise it returns a list,
     * possibly empty, pairing the given phone with each non-empty display name the PhoneLookup
     * filter finds. Query errors are logged and leave the list as filled so far.
     */
    public static List<Pair<String, String>> lookupDisplayNames(Context context, String phone) {
        List<Pair<String, String>> arr = null;
        if (!(context == null || TextUtils.isEmpty(phone) || phone.equals("0"))) {
            arr = new ArrayList<>();
            try {
                // Uri.encode keeps characters such as '+' or '#' from being read as URI syntax in
                // the path segment.
                Uri contentUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
                String name = null;
                Cursor cursor = context.getContentResolver().query(contentUri, new String[]{"display_name"}, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        name = cursor.getString(cursor.getColumnIndex("display_name"));
                        if (!TextUtils.isEmpty(name)) {
                            arr.add(new Pair<>(phone, name));
                        }
                    }
                    cursor.close();
                }
            } catch (Exception ex) {
                LevelLogUtil.warnWithThrowable("xhalo-contact", "lookup all contact via phone failed:" + phone, ex);
            }
        }
        return arr;
    }

    /**
     * Resolves the contact's current id from its lookup key. The fallback id is returned unchanged
     * when the key is empty or no URI can be built. The method returns -1 when the query fails or
     * finds no row, and otherwise returns the _id of the first row.
     */
    public static long lookupContactId(Context context, long fallbackContactId, String lookupKey) {
        // Without a lookup key the given id is handed back unchanged
        if (TextUtils.isEmpty(lookupKey)) {
            return fallbackContactId;
        }
        long contactID = -1;
        // With a known id, e.g. 42 and key "k", the combined lookup URI from getLookupUri is used;
        // with -1, the URI is CONTENT_LOOKUP_URI plus "k".
        Uri contactUri = fallbackContactId != -1 ? Contacts.getLookupUri(fallbackContactId, lookupKey) : Uri.withAppendedPath(Contacts.CONTENT_LOOKUP_URI, lookupKey);
        if (contactUri == null) {
            return fallbackContactId;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(contactUri, new String[]{"_id", "display_name"}, null, null, null);
        } catch (Exception e) {
            LevelLogUtil.error(TAG, e.toString());
        }
        // A failed query yields -1 here, not the fallback id.
        if (cursor == null) {
            return -1;
        }
        // The finally block closes the cursor whether or not a row was found.
        try {
            if (cursor.moveToFirst()) {
                contactID = cursor.getLong(0);
                LevelLogUtil.info(TAG, "lookUpContactID id:" + contactID + " name:" + cursor.getString(1));
            } else {
                LevelLogUtil.error(TAG, "Can't find contact id with lookup key:" + lookupKey);
            }
            return contactID;
        } finally {
            cursor.close();
        }
    }

    /**
     * Passes -1 as the fallback, so an empty key returns -1 just as an unmatched key does.
     */
    public static long lookupContactIdByKey(Context context, String lookupKey) {
        return lookupContactId(context, -1, lookupKey);
    }

    /**
     * Lists the ids of every raw contact aggregated into the contact. Returns null when the cursor
     * is null and an empty list when no raw contact matches.
     */
    private static List<Long> queryRawContactIds(Context context, long contactId) {
        Cursor cursor = context.getContentResolver().query(RawContacts.CONTENT_URI, new String[]{"_id"}, "contact_id=?", new String[]{String.valueOf(contactId)}, null);
        List<Long> raw_ids = null;
        if (cursor != null) {
            raw_ids = new ArrayList<>();
            while (cursor.moveToNext()) {
                raw_ids.add(Long.valueOf(cursor.getLong(0)));
            }
            cursor.close();
        }
        return raw_ids;
    }

    /**
     * Puts the name into both the display-name column (data1) and the given-name column (data2).
     * It clears the family name, prefix, middle name and suffix columns so parts of an earlier
     * structured name do not combine with the new value.
     */
    private static void setNameValues(Builder builder, String name) {
        builder.withValue("data2", name);
        builder.withValue("data1", name);
        builder.withValue("data3", null);
        builder.withValue("data4", null);
        builder.withValue("data5", null);
        builder.withValue("data6", null);
    }

    /**
     * Order of work: resolve the contact id and raw ids, handle the photo, then queue the name,
     * company, position and phone changes. A final aggregation_mode update is appended, and
     * everything is applied in one batch. The name write is gated by isFavorite, the company by
     * isPrimary, and the position by isHidden. Returns true when there is nothing to apply.
     */
    public static boolean updateContact(Context context, ContactGroup group, byte[] photo) {
        boolean success = false;
        if (group == null) {
            return false;
        }
        List<ContactRecord> records = group.getContacts();
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        long contactId = lookupContactId(context, group.contactId, group.getLookupKey());
        if (contactId == -1) {
            LevelLogUtil.error(TAG, "updateContacts get invalid id value -1");
            return false;
        }
        List<Long> rawContactIds = queryRawContactIds(context, contactId);
        if (rawContactIds == null || rawContactIds.size() == 0) {
            LevelLogUtil.error(TAG, "Can't find raw contact id with contact id:" + contactId);
            return false;
        }
        Builder b;
        // If a photo row already exists, its update joins the main batch. If none exists, a photo
        // is inserted for each raw contact right away, and any failure returns false before the
        // other changes are applied.
        if (photo != null) {
            Cursor cursor = context.getContentResolver().query(Data.CONTENT_URI, new String[]{"raw_contact_id"}, "contact_id=? AND mimetype=?", new String[]{String.valueOf(contactId), "vnd.android.cursor.item/photo"}, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    b = ContentProviderOperation.newUpdate(Data.CONTENT_URI);
                    // The selection matches every photo row under the contact, so each raw
                    // contact's photo is replaced by the same bytes.
                    b.withSelection("contact_id=? AND mimetype=?", new String[]{String.valueOf(contactId), "vnd.android.cursor.item/photo"});
                    b.withValue("data15", photo);
                    ops.add(b.build());
                } else {
                    // Each raw contact gets its photo in a batch of its own
                    for (Long rawContactId : rawContactIds) {
                        ArrayList<ContentProviderOperation> photoOps = new ArrayList<>();
                        b = ContentProviderOperation.newInsert(Data.CONTENT_URI);
                        b.withValue("raw_contact_id", rawContactId);
                        b.withValue("mimetype", "vnd.android.cursor.item/photo");
                        b.withValue("data15", photo);
                        photoOps.add(b.build());
                        try {
                            ContentProviderResult[] results = context.getContentResolver().applyBatch("com.android.contacts", photoOps);
                            if (results == null || results.length == 0) {
                                return false;
                            }
                        } catch (Exception e) {
                            LevelLogUtil.errorWithThrowable(TAG, "contact photo insert", e);
                            return false;
                        }
                    }
                }
            }
            cursor.close();
        }
        Cursor nameCursor;
        if (group.isFavorite) {
            nameCursor = context.getContentResolver().query(Data.CONTENT_URI, new String[]{"raw_contact_id"}, "contact_id=? AND mimetype=?", new String[]{String.valueOf(contactId), "vnd.android.cursor.item/name"}, null);
            if (nameCursor != null) {
                // An existing name row means the update replaces the name on all name rows of the
                // contact; otherwise one name row is inserted per raw contact.
                if (nameCursor.moveToNext()) {
                    b = ContentProviderOperation.newUpdate(Data.CONTENT_URI);
                    b.withSelection("contact_id=? AND mimetype=?", new String[]{String.valueOf(contactId), "vnd.android.cursor.item/name"});
                    setNameValues(b, group.name);
                    ops.add(b.build());
                } else {
                    for (Long rawContactId : rawContactIds) {
                        b = ContentProviderOperation.newInsert(Data.CONTENT_URI);
                        b.withValue("raw_contact_id", rawContactId);
                        b.withValue("mimetype", "vnd.android.cursor.item/name");
                        setNameValues(b, group.name);
                        ops.add(b.build());
                    }
                }
                nameCursor.close();
                LevelLogUtil.info(TAG, "Add update name operation. contactID:" + contactId + " name:" + group.name);
            }
        }
        Cursor companyCursor;
        if (group.isPrimary) {
            companyCursor = context.getContentResolver().query(Data.CONTENT_URI, new String[]{"raw_contact_id"}, "contact_id=? AND mimetype=?", new String[]{String.valueOf(contactId), "vnd.android.cursor.item/organization"}, null);
            if (companyCursor != null) {
                // Same existence test as for the name, but for organization rows; only data1, the
                // company, is written.
                if (companyCursor.moveToNext()) {
                    b = ContentProviderOperation.newUpdate(Data.CONTENT_URI);
                    b.withSelection("contact_id=? AND mimetype=?", new String[]{String.valueOf(contactId), "vnd.android.cursor.item/organization"});
                    b.withValue("data1", group.company);
                    ops.add(b.build());
                } else {
                    for (Long rawContactId : rawContactIds) {
                        b = ContentProviderOperation.newInsert(Data.CONTENT_URI);
                        b.withValue("raw_contact_id", rawContactId);
                        b.withValue("mimetype", "vnd.android.cursor.item/organization");
                        b.withValue("data1", group.company);
                        ops.add(b.build());
                    }
                }
                companyCursor.close();
                LevelLogUtil.info(TAG, "Add update company operation. contactID:" + contactId + " company:" + group.company);
            }
        }
        if (group.isHidden) {
            // This query runs before any of the batch is applied. So when isPrimary and isHidden
            // are both set and no organization row exists, each raw contact gets one inserted row
            // holding the company and another holding the position.
            companyCursor = context.getContentResolver().query(Data.CONTENT_URI, new String[]{"raw_contact_id"}, "contact_id=? AND mimetype=?", new String[]{String.valueOf(contactId), "vnd.android.cursor.item/organization"}, null);
            if (companyCursor != null) {
                if (companyCursor.moveToNext()) {
                    b = ContentProviderOperation.newUpdate(Data.CONTENT_URI);
                    b.withSelection("contact_id=? AND mimetype=?", new String[]{String.valueOf(contactId), "vnd.android.cursor.item/organization"});
                    b.withValue("data4", group.position);
                    ops.add(b.build());
                } else {
                    for (Long rawContactId : rawContactIds) {
                        b = ContentProviderOperation.newInsert(Data.CONTENT_URI);
                        b.withValue("raw_contact_id", rawContactId);
                        b.withValue("mimetype", "vnd.android.cursor.item/organization");
                        b.withValue("data4", group.position);
                        ops.add(b.build());
                    }
                }
                companyCursor.close();
                LevelLogUtil.info(TAG, "Add update company operation. contactID:" + contactId + " company:" + group.company);
            }
        }
        // The record's rank chooses the operation: 1 deletes the data row with dataId, 2 inserts a
        // new phone row, and 3 rewrites the row with dataId. Records with any other rank are
        // ignored.
        for (ContactRecord r : records) {
            switch (r.rank) {
                case 1:
                    ops.add(ContentProviderOperation.newDelete(Data.CONTENT_URI).withSelection("_id=?", new String[]{String.valueOf(r.dataId)}).build());
                    LevelLogUtil.info(TAG, "Add delete phone operation. dataID:" + r.dataId + " phone:" + r.phone + " type:" + r.phoneType + " label:" + r.phoneTypeLabel);
                    break;
                case 2:
                    // New phones go only to the first raw contact. data2 carries the numeric phone
                    // type and data3 the label text.
                    ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValue("raw_contact_id", rawContactIds.get(0)).withValue("mimetype", "vnd.android.cursor.item/phone_v2").withValue("data1", r.phone).withValue("data2", Integer.valueOf(r.phoneType)).withValue("data3", r.phoneTypeLabel).build());
                    LevelLogUtil.info(TAG, "Add create phone operation. dataID:" + r.dataId + " row_contact_id:" + contactId + " phone:" + r.phone + " type:" + r.phoneType + " label:" + r.phoneTypeLabel);
                    break;
                case 3:
                    ops.add(ContentProviderOperation.newUpdate(Data.CONTENT_URI).withSelection("_id=?", new String[]{String.valueOf(r.dataId)}).withValue("data1", r.phone).withValue("data2", Integer.valueOf(r.phoneType)).withValue("data3", r.phoneTypeLabel).build());
                    LevelLogUtil.info(TAG, "Add update phone operation. dataID:" + r.dataId + " phone:" + r.phone + " type:" + r.phoneType + " label:" + r.phoneTypeLabel);
                    break;
            }
        }
        // Appended last, and only when some change is queued, so it sets aggregation_mode on every
        // raw contact of this contact after the field changes.
        if (ops.size() > 0) {
            b = ContentProviderOperation.newUpdate(RawContacts.CONTENT_URI);
            b.withSelection("contact_id=?", new String[]{String.valueOf(contactId)});
            b.withValue("aggregation_mode", Integer.valueOf(2));
            ops.add(b.build());
        }
        try {
            if (ops.size() > 0) {
                // Success means the provider returned a non-empty result array. Any exception from
                // the batch is logged and turns into false.
                ContentProviderResult[] results = context.getContentResolver().applyBatch("com.android.contacts", ops);
                if (!(results == null || results.length == 0)) {
                    success = true;
                }
            } else {
                success = true;
            }
            return success;
        } catch (Exception e) {
            LevelLogUtil.error(TAG, "Exception encountered while inserting contact: " + e);
            return false;
        }
    }

    /**
     * Operation 0 inserts a raw contact with null account type and name. Every later insert takes
     * that new row's id through withValueBackReference(..., 0), so the raw-contact insert must
     * stay first in the list. Returns false for a null group or a failed batch.
     */
    public static boolean createContact(Context context, ContactGroup group, byte[] photo) {
        if (group == null) {
            return false;
        }
        List<ContactRecord> records = group.getContacts();
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI).withValue("account_type", null).withValue("aggregation_mode", Integer.valueOf(2)).withValue("account_name", null).build());
        Builder b = null;
        if (group.name != null) {
            b = ContentProviderOperation.newInsert(Data.CONTENT_URI);
            b.withValueBackReference("raw_contact_id", 0);
            b.withValue("mimetype", "vnd.android.cursor.item/name");
            // Only the given-name column is set here, unlike setNameValues, which also fills data1
            // and clears the other name parts.
            b.withValue("data2", group.name);
            ops.add(b.build());
        }
        // One organization row is written when either the company or the position is present; only
        // the non-null fields are set on it.
        if (!(group.company == null && group.position == null)) {
            b = ContentProviderOperation.newInsert(Data.CONTENT_URI);
            b.withValueBackReference("raw_contact_id", 0);
            b.withValue("mimetype", "vnd.android.cursor.item/organization");
            if (group.company != null) {
                b.withValue("data1", group.company);
            }
            if (group.position != null) {
                b.withValue("data4", group.position);
            }
            ops.add(b.build());
        }
        LevelLogUtil.info(TAG, "Add Create Sql: name:" + group.name + " company:" + group.company + " position title:" + group.position);
        for (ContactRecord r : records) {
            // Each record gets its own phone row. The record's dataId and rawContactId appear only
            // in the log, since the new rows get fresh ids.
            b = ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference("raw_contact_id", 0).withValue("mimetype", "vnd.android.cursor.item/phone_v2").withValue("data1", r.phone).withValue("data2", Integer.valueOf(r.phoneType)).withValue("data3", r.phoneTypeLabel);
            ops.add(b.build());
            LevelLogUtil.info(TAG, "Excute Create Sql:  dataID:" + r.dataId + " row_contact_id:" + r.rawContactId + " phone:" + r.phone + " type:" + r.phoneType + " label:" + r.phoneTypeLabel);
        }
        if (photo != null) {
            b = ContentProviderOperation.newInsert(Data.CONTENT_URI);
            b.withValueBackReference("raw_contact_id", 0);
            b.withValue("mimetype", "vnd.android.cursor.item/photo");
            b.withValue("data15", photo);
            ops.add(b.build());
        }
        if (b != null) {
            b.withYieldAllowed(true);
        }
        try {
            ContentProviderResult[] results = context.getContentResolver().applyBatch("com.android.contacts", ops);
            // true only when applyBatch returns a non-empty result array.
            return (results == null || results.length == 0) ? false : true;
        } catch (Exception e) {
            LevelLogUtil.error(TAG, "Exception encountered while inserting contact: " + e);
            return false;
        }
    }
}
