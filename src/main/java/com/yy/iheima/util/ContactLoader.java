/*
 * Reads phone entries from the Android contacts provider and turns them into ContactInfo records
 * keyed by formatted phone number. loadContacts and loadContactsByNumbers follow the same path.
 * They query phone rows, and fillContacts builds the number map plus a side index from contact ID
 * to every ContactInfo made for that contact. fillCompanies and fillEmails then work through that
 * index, so organization and email rows reach all numbers of the same contact. loadPhoneNumbers is
 * a lighter pass that maps formatted numbers to the raw stored text, and ContactInfo holds the
 * merged fields and writes them out as JSON.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.util.Log;

import com.yy.iheima.content.ContactDao;

import com.yy.sdk.util.BaseLogger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactLoader {
    private static final String TAG = "ContactLoader";
    /**
     * Projection for organization rows of the generic data table; fillCompanies reads DATA1 as
     * company text and DATA4 as position text.
     */
    private static final String[] companyColumns = { ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DATA1, //company
            ContactsContract.Data.DATA4, //position
    };
    /**
     * Projection for phone rows; fillContacts looks each column up by name, so the order here does
     * not matter.
     */
    private static final String[] nameColumns = { Phone.CONTACT_ID, Phone.DATA1, //phone number
            Phone.DISPLAY_NAME //contact name
    };

    /**
     * A failed phone query does not throw: the exception is logged, the enrichment passes find no
     * contact IDs to match, and an empty map comes back.
     */
    public static HashMap<String, ContactInfo> loadContacts(Context app, String myNumber) {
        HashMap<String, ContactInfo> phones = new HashMap<String, ContactInfo>();
        // Maps contact ID to the ContactInfo objects created for it. The same objects are also
        // stored in phones by number, so the later company and email updates made through this
        // index show up in the returned map.
        LongSparseArray<List<ContactInfo>> contactsInfos = new LongSparseArray<List<ContactInfo>>();
        Cursor cu = null;
        long beginTime = System.currentTimeMillis();
        Log.v(TAG, "begin load system contact");
        try {
            cu = app.getContentResolver().query(Phone.CONTENT_URI, nameColumns, null, null, null);
            fillContacts(app, phones, contactsInfos, myNumber, cu);
        } catch (Exception ex) {
            BaseLogger.warn(TAG, "read sys contacts failed", ex);
        } finally {
            if (cu != null) {
                try {
                    cu.close();
                } catch (Exception ex) {
                    BaseLogger.warn(TAG, "read sys contacts close cursor failed", ex);
                }
            }
        }

        // Enrichment runs even after a failed phone query; with an empty index every organization
        // and email row is skipped.
        fillCompanies(app, contactsInfos);
        fillEmails(app, contactsInfos);

        long time = System.currentTimeMillis() - beginTime;
        Log.v(TAG, "end load system contact. cost time:" + time + " ms");
        return phones;
    }

    /**
     * Keeps only rows that have a non-empty number and a name that neither starts with the fixed
     * prefix nor appears in the excluded set. The number must also pass validation, format to a
     * non-empty value and differ from myNumber. A null cursor adds nothing.
     */
    private static void fillContacts(Context app, HashMap<String, ContactInfo> phones,
            LongSparseArray<List<ContactInfo>> contactsInfos, String myNumber, Cursor cu) {
        if (cu != null) {
            int columnPhoneNum = cu.getColumnIndex(Phone.DATA1);
            int columnName = cu.getColumnIndex(Phone.DISPLAY_NAME);
            int columnId = cu.getColumnIndex(Phone.CONTACT_ID);
            // The excluded set is read once before the loop rather than for every row.
            Set<String> excludedNames = ContactDao.getExcludedContactNames(app);
            while (cu.moveToNext()) {
                String pluginNum = cu.getString(columnPhoneNum);
                String name = cu.getString(columnName);
                long contactId = cu.getLong(columnId);
                if (TextUtils.isEmpty(pluginNum)) {
                    continue;
                }
                // Rows whose display name begins with this fixed prefix are dropped before any
                // number handling.
                if (name != null && name.startsWith("\u5fae\u4f1a\u4e13\u7ebf")) {
                    continue;
                }
                if ((name != null) && (excludedNames != null) && (excludedNames.size() > 0) && excludedNames.contains(name)) {
                    continue;
                }
                if (PhoneNumUtil.isValidPhoneNumber(pluginNum)) {
                    // The comparison with myNumber happens after formatting, so myNumber must
                    // already be in formatted form for the caller's own number to be excluded.
                    pluginNum = PhoneNumUtil.formatPhoneNumber(app, pluginNum);
                    if (TextUtils.isEmpty(pluginNum) || (pluginNum.equals(myNumber))) {
                        // skip
                    } else {
                        ContactInfo info = new ContactInfo();
                        info.name = name;
                        try {
                            // Two rows that format to the same number keep only the later row's
                            // ContactInfo in phones, while both stay in the contact index. For
                            // example, if two contacts list the same number, only the second
                            // contact's name stays in the map.
                            phones.put(pluginNum, info);
                            // A contact with two phone numbers yields two ContactInfo objects in
                            // one list, so both later receive the same company and email.
                            List<ContactInfo> list = contactsInfos.get(contactId);
                            if (list == null) {
                                list = new ArrayList<ContactInfo>();
                                contactsInfos.put(contactId, list);
                            }
                            list.add(info);
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Same pipeline as loadContacts, but the provider query only returns phone rows whose stored
     * number text exactly matches one of the given strings, compared before any formatting. Query
     * failures are logged, and the map collected so far is returned.
     */
    public static HashMap<String, ContactInfo> loadContactsByNumbers(Context app, String myNumber,
            Collection<String> numbers) {
        HashMap<String, ContactInfo> phones = new HashMap<String, ContactInfo>();
        LongSparseArray<List<ContactInfo>> contactsInfos = new LongSparseArray<List<ContactInfo>>();
        Cursor cu = null;
        long beginTime = System.currentTimeMillis();
        Log.v(TAG, "begin load system contact");
        StringBuilder selection = new StringBuilder();
        // Builds a clause such as data1 IN ('123','456') for the inputs 123 and 456; the counter
        // adds a comma after every item except the last.
        selection.append(Phone.DATA1).append(" IN (");
        int i = 0;
        int count = numbers.size();
        for (String item : numbers) {
            // escape each number as an SQL string literal
            selection.append(DatabaseUtils.sqlEscapeString(String.valueOf(item)));
            i++;
            if (i < count) {
                selection.append(",");
            }
        }
        selection.append(")");
        try {
            cu = app.getContentResolver().query(Phone.CONTENT_URI, nameColumns,
                    selection.toString(), null, null);
            fillContacts(app, phones, contactsInfos, myNumber, cu);
        } catch (Exception ex) {
            Log.e(TAG, "read sys contacts failed", ex);
        } finally {
            if (cu != null) {
                cu.close();
            }
        }

        fillCompanies(app, contactsInfos);
        fillEmails(app, contactsInfos);

        long time = System.currentTimeMillis() - beginTime;
        Log.v(TAG, "end load system contact. cost time:" + time + " ms");
        return phones;
    }

    /**
     * Queries every organization row on the device, not only rows for loaded contacts. It copies
     * company and position into each ContactInfo with a matching contact ID, and when a contact
     * has several organization rows, the one read last overwrites earlier values.
     */
    private static void fillCompanies(Context app, LongSparseArray<List<ContactInfo>> contactsInfos) {
        try {
            Cursor cu;
            cu = app.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                    companyColumns,
                    "MIMETYPE = ?",
                    new String[] { ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE }, null);
            if (cu != null) {
                int columnPhoneNum = cu.getColumnIndex(ContactsContract.Data.DATA1);
                int columnCompanyPosition = cu.getColumnIndex(ContactsContract.Data.DATA4);
                // Phone.CONTACT_ID and Data.CONTACT_ID name the same column, so this lookup works
                // on the data table projection.
                int columnId = cu.getColumnIndex(Phone.CONTACT_ID);
                while (cu.moveToNext()) {
                    String pluginNum = cu.getString(columnPhoneNum);
                    String companyPosition = cu.getString(columnCompanyPosition);

                    long contactId = cu.getLong(columnId);
                    List<ContactInfo> infoList = contactsInfos.get(contactId);
                    if (infoList != null) {
                        for (ContactInfo info : infoList) {
                            info.company = pluginNum;
                            info.position = companyPosition;
                        }
                    }
                }
                cu.close();
            }
        } catch (Exception ex) {
            Log.e(TAG, "read sys contacts compange failed", ex);
        }
    }

    /**
     * Queries every email row but assigns an address only to ContactInfo entries whose email is
     * still empty. The first address read for a contact is kept and later ones are ignored.
     */
    private static void fillEmails(Context app, LongSparseArray<List<ContactInfo>> contactsInfos) {
        try {
            Cursor cu = app.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    new String[] { ContactsContract.CommonDataKinds.Email.CONTACT_ID,
                            ContactsContract.CommonDataKinds.Email.DATA }, null, null, null);
            if (cu != null) {
                int columnEmail = cu.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
                int columnId = cu.getColumnIndex(Phone.CONTACT_ID);
                while (cu.moveToNext()) {
                    String email = cu.getString(columnEmail);
                    long contactId = cu.getLong(columnId);
                    List<ContactInfo> infolist = contactsInfos.get(contactId);
                    if (infolist != null) {
                        for (ContactInfo info : infolist) {
                            if (TextUtils.isEmpty(info.email)) {
                                info.email = email;
                            }
                        }
                    }
                }
                cu.close();
            }
        } catch (Exception ex) {
            Log.e(TAG, "read sys contacts email failed", ex);
        }
    }

    /**
     * 根据手机中的通讯录生成匹配手机号
     */
    public static HashMap<String, String> loadPhoneNumbers(Context app, String myNumber) {
        // Maps each valid formatted number to the raw text it was stored as, and when two stored
        // spellings format the same, the last one read wins. No name filtering is applied here,
        // and a query failure returns whatever was collected so far.
        HashMap<String, String> phones = new HashMap<String, String>();
        try {
            Cursor cu = app.getContentResolver().query(Phone.CONTENT_URI,
                    new String[] { Phone.DATA1 }, null, null, null);
            if (cu != null) {
                int columnPhoneNum = cu.getColumnIndex(Phone.DATA1);
                while (cu.moveToNext()) {
                    String origNumber = cu.getString(columnPhoneNum);
                    if (TextUtils.isEmpty(origNumber) || (!PhoneNumUtil.isValidPhoneNumber(origNumber))) {
                        continue;
                    }

                    String number = PhoneNumUtil.formatPhoneNumber(app, origNumber);

                    if (!TextUtils.isEmpty(number) && !number.equals(myNumber)) {
                        phones.put(number, origNumber);
                    }
                }
                cu.close();
            }
        } catch (Exception ex) {
            Log.e(TAG, "read sys contacts failed", ex);
        }
        return phones;
    }

    /**
     * Mutable holder filled in stages: fillContacts sets the name, and the enrichment passes set
     * company, position and email. Any field can stay null.
     */
    public static final class ContactInfo {
        public String name;
        public String company;
        public String position;
        public String email;

        /**
         * Writes only non-null fields, so a contact with just a name yields a one-key object; a
         * JSONException is logged and makes the result null.
         */
        public JSONObject toJson() {
            JSONObject json = null;
            try {
                json = new JSONObject();
                if (name != null) {
                    json.put("name", name);
                }
                if (company != null) {
                    json.put("company", company);
                }
                if (position != null) {
                    json.put("position", position);
                }
                if (email != null) {
                    json.put("email", email);
                }
            } catch (JSONException e) {
                BaseLogger.warn("", "Gen ContactUploadStruct json failed: " + e);
                json = null;
            }
            return json;
        }

        /**
         * Passes on the null from toJson, so callers must handle a null string.
         */
        public String toJsonString() {
            JSONObject json = toJson();
            return ((json != null) ? json.toString() : null);
        }
    }
}
