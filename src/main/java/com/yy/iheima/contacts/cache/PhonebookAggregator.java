/*
 * Finds duplicate contacts in sub_phonebook and records each one by pointing its
 * linked_raw_contact_id at the raw contact it matches. A scan reads one row per contact sorted by
 * name and company, strips a trailing /M, /W or /H from names, and compares phone lists with
 * PhoneNumUtil.isSamePhone within each run of equal base name and company. All links are rewritten
 * in one transaction that first resets every row to link to itself. The running flag keeps scans
 * from overlapping, with retries posted on the main handler; getLinkedRawContacts reads the result
 * back.
 */
package com.yy.iheima.contacts.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.StepTimer;
import com.yy.sdk.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Links contact records of sub_phonebook that have the same base name, company and phones.
 */
public class PhonebookAggregator {

    private Context context;
    private static PhonebookAggregator sInstance;
    private static final String TAG = "PhonebookAggregation";

    private PhonebookAggregator(Context context) {
        this.context = context;
    }

    /**
     * Only the context from the first call is kept; later contexts are ignored.
     */
    public synchronized static PhonebookAggregator getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PhonebookAggregator(context);
        }

        return sInstance;
    }

    /**
     * Set before a scan is queued and cleared by AggregateTask when the scan ends.
     */
    private boolean running = false;

    /**
     * 依次读取每一个联系人的信息，按照{名字、公司、电话}分组
     */
    public void startAggregation() {
        // While a scan runs, each call replaces any pending retry with one due 8 seconds later, so
        // a burst of calls collapses into one retry.
        if (!running) {
            running = true;
            ContactExecutors.getInstance().getExecutor().execute(new AggregateTask());
        } else {
            BaseLogger.verbose(TAG, "another build phonebook aggregation information is running. wait...");
            ThreadUtil.getMainHandler().removeCallbacks(retryRunnable);
            ThreadUtil.getMainHandler().postDelayed(retryRunnable, 8 * 1000);
        }
    }

    private Runnable retryRunnable = new AggregationRunnable(this);

    private class AggregateTask implements Runnable {

        @Override
        public void run() {
            long s = System.currentTimeMillis();
            DatabaseHelper.init(context);
            SQLiteDatabase database = DatabaseHelper.getDatabase();
            // group_concat joins a contact's phones with commas. The other columns come from one
            // row of the group under SQLite's bare-column rule. Sorting by name and then company
            // places candidate duplicates next to each other.
            final String sql = " SELECT t1._id AS _id, t1.raw_contact_id AS raw_contact_id, t1.name AS name,  " +
                    "t1.company AS company, group_concat(t1.format_phone) AS phones " +
                    "FROM sub_phonebook AS t1 " +
                    "GROUP BY contact_id  " +
                    "ORDER BY name, company ";
            Cursor cursor = database.rawQuery(sql, null);
            readAndAggregate(cursor);
            BaseLogger.verbose(TAG, "Aggregation phone book contact cost: " + (System.currentTimeMillis() - s) + "ms");
            // Cleared after the scan and write finish, so the next call starts a fresh scan.
            running = false;
        }
    }

    /**
     * 链接库中重复的联系人记录
     */
    private List<ContactRecord> readAndAggregate(Cursor cursor) {

        final StepTimer timer = new StepTimer(TAG, "filterRepeatContact");
        List<ContactRecord> records = new ArrayList<ContactRecord>(cursor.getCount());
        while (cursor.moveToNext()) {
            records.add(new ContactRecord(cursor));
        }
        cursor.close();
        timer.step("completed read all contact");

        // curList holds the records with distinct phones in the current run of equal base name and
        // company. linkList collects one link per duplicate.
        List<ContactRecord> curList = new ArrayList<ContactRecord>();
        List<ContentValues> linkList = new ArrayList<ContentValues>();

        for (int i = 0; i < records.size(); i++) {
            final ContactRecord curRecord = records.get(i);
            extractBaseName(curRecord);

            if (curList.size() > 0) {
                final ContactRecord exist = curList.get(curList.size() - 1);
                // Only the current run is compared, so matches must be adjacent in name order. For
                // example, 'Ann', 'Ann Lee', 'Ann/M' break the run at 'Ann Lee', and 'Ann/M' is
                // not linked to 'Ann'.
                if (TextUtils.equals(curRecord.baseName, exist.baseName)
                        && TextUtils.equals(curRecord.company, exist.company)) {
                    addOrLinkContact(curList, curRecord, linkList);
                } else {
                    curList.clear();
                    curList.add(curRecord);
                }

            } else {
                curList.add(curRecord);
            }

        }

        timer.step("completed find and add all same contact");
        DatabaseHelper.init(context);
        final SQLiteDatabase db = DatabaseHelper.getDatabase();
        try {
            db.beginTransaction();
            //{{ clear old repeat contact info in db.
            final String clearSql = "update sub_phonebook set linked_raw_contact_id = raw_contact_id";
            db.execSQL(clearSql);
            //}}
            timer.step("completed update all linked id to self, clear repeat info.");

            for (ContentValues linkVal : linkList) {
                // raw_contact_id rides in the values only as the key. It is removed so the update
                // sets just linked_raw_contact_id.
                final int rawId = linkVal.getAsInteger("raw_contact_id");
                linkVal.remove("raw_contact_id");
                db.update("sub_phonebook", linkVal, "raw_contact_id=?", new String[] { rawId + "" });
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            BaseLogger.error(TAG, "Error when filter repeat contact:" + e.getMessage());
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
                BaseLogger.error(TAG, "Error endTransaction:" + e.getMessage());
            }
        }
        timer.step("completed update link info of same contact to sub_phonebook.");
        timer.end();
        BaseLogger.info(TAG, String.format("Totally %d contact. %d same contacts", records.size(), linkList.size()));

        return records;
    }

    /**
     * Compares the new record with each distinct record of the run. The first one with matching
     * phones becomes the link target, and the new record is not added to the run. Example: A, B
     * and C share 111, and both B and C link to A. Returns true when the record joins the run as
     * new.
     */
    private boolean addOrLinkContact(List<ContactRecord> curList, ContactRecord newRecord,
            List<ContentValues> linkList) {

        boolean added = true;
        for (ContactRecord contactRecord : curList) {
            boolean same = PhoneNumUtil.isSamePhone(contactRecord.phone, newRecord.phone);
            if (same) {
                added = false;
                final ContentValues linkVal = new ContentValues();
                linkVal.put("linked_raw_contact_id", contactRecord.rawContactId);
                linkVal.put("raw_contact_id", newRecord.rawContactId);
                linkList.add(linkVal);
                break;
            }
        }

        if (added) {
            curList.add(newRecord);
        }

        return added;
    }

    /**
     * Strips at most one suffix, checked in the order /M, /W, /H, so 'Li/W' becomes 'Li'. A null
     * name leaves baseName null, and TextUtils.equals treats two nulls as equal.
     */
    private void extractBaseName(ContactRecord record) {
        if (record == null || record.name == null) {
            return;
        }

        final String split[] = new String[] { "/M", "/W", "/H" };
        for (int i = 0; i < split.length; i++) {
            final String curPre = split[i];
            if (record.name.endsWith(curPre)) {
                record.baseName = record.name.substring(0, record.name.length() - curPre.length());
                return;
            }
        }

        record.baseName = record.name;
    }

    /**
     * 获取此联系人的链接联系人以及版本信息
     * 
     * @param rawContactId
     */
    public List<Pair<Integer, Integer>> getLinkedRawContacts(int rawContactId) {
        // Returns null, not an empty list, when nothing matches or the cursor is null.
        List<Pair<Integer, Integer>> ids = null;
        DatabaseHelper.init(context);
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        // The subquery gets the link target of the given raw contact. Duplicates point at their
        // run's first record, which links to itself, so the outer query returns the whole group
        // once per raw contact.
        String sql = "select raw_contact_id, version from sub_phonebook where linked_raw_contact_id = "
                + "( select linked_raw_contact_id from sub_phonebook where raw_contact_id = ? limit 1) group by raw_contact_id";
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(rawContactId) });
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int tempKeyRid = cursor.getInt(0);
                int tempKeyVersion = cursor.getInt(1);
                if (ids == null) {
                    ids = new ArrayList<Pair<Integer, Integer>>();
                }

                ids.add(new Pair<Integer, Integer>(tempKeyRid, tempKeyVersion));
            }

            cursor.close();
        }

        return ids;
    }

    /**
     * 联系人对象模型
     */
    public static class ContactRecord {
        public long rawContactId;
        public String name;
        public String baseName;
        /** 电话号码列表 */
        public String phone;
        /** 公司 */
        public String company;

        /**
         * Reads by position and skips index 0 (_id), so the cursor must follow AggregateTask's
         * column order.
         */
        public ContactRecord(Cursor cursor) {
            rawContactId = cursor.getLong(1);
            name = cursor.getString(2);
            company = cursor.getString(3);
            phone = cursor.getString(4);
        }
    }
}
