/*
 * Gives each phone row of the local sub_phonebook table the data id of the primary phone it should
 * link to, and deletes phone data from the system contacts provider. Ids waiting to be split are
 * held in pendingContactIds and persisted through SyncRecordStorage. A stranger change calls
 * checkNeedSplit, which posts SplitCheckPoster after 300 ms. That runs CheckNeedSplitTask on the
 * bounded executor, which schedules ContactSplitRunnable once stranger pulling is done.
 * splitContacts works in batches of 80, and each committed batch removes its ids from storage.
 * init must run first, because every database and content resolver access goes through the stored
 * context.
 */
package com.yy.iheima.contacts.cache;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.ThreadUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 拆分联系人电话：为 sub_phonebook 中的每个电话记录其应链接到的 primary phone data，
 * 并提供删除链接电话数据的功能。
 */
public class ContactSplitter implements StrangerPuller.StrangerListener {

    private static ContactSplitter sInstance;
    private static final String tag = "[" + ContactSplitter.class.getSimpleName() + "]";

    private Context context;

    /**
     * Lazily creates the single instance on the first call.
     */
    public static ContactSplitter getInstance() {
        if (sInstance == null) {
            sInstance = new ContactSplitter();
        }
        return sInstance;
    }

    /**
     * Must run before any split or delete, since DatabaseHelper.init and getContentResolver are
     * reached through this context. It also subscribes to stranger changes, which drive
     * checkNeedSplit.
     */
    public void init(Context context) {
        this.context = context;
        StrangerPuller.getInstance().addListener(this);
    }

    @Override
    public void onStrangerChanged() {
        checkNeedSplit();
    }

    /**
     * Contact ids waiting to be split. Guarded by synchronizing on the set itself, and read as a
     * snapshot by ContactSplitRunnable.
     */
    Set<Long> pendingContactIds = new HashSet<Long>();

    /**
     * Merges the new ids with those already persisted as unsplit, writes the union back, and adds
     * both to the pending set. Example: stored {1,2} and argument {3} give stored {1,2,3}, and
     * pending gains 1, 2 and 3. No split is scheduled here; callers use scheduleSplit.
     */
    public void addSplitContactIds(Collection<Long> contactIds) {
        BaseLogger.debug("yymeet-contact", "addSplitContactIDs size:" + contactIds.size());
        synchronized (pendingContactIds) {
            Set<Long> storageContactIds = SyncRecordStorage.getInstance().getUnSplitContactIds();
            Set<Long> splitContactIds;
            if (storageContactIds != null) {
                pendingContactIds.addAll(storageContactIds);
                splitContactIds = storageContactIds;
            } else {
                splitContactIds = new HashSet<Long>(contactIds.size());
            }

            splitContactIds.addAll(contactIds);
            SyncRecordStorage.getInstance().setUnSplitContactIds(splitContactIds);
            pendingContactIds.addAll(contactIds);
        }
    }

    /**
     * True while a split pass runs. ContactSplitRunnable sets it with compareAndSet, so a
     * concurrent pass retries later instead of overlapping.
     */
    AtomicBoolean splitting = new AtomicBoolean(false);

    /**
     * The same runnable instance is submitted each time. A full bounded queue makes execute throw
     * RejectedExecutionException.
     */
    public void scheduleSplit() {
        ContactExecutors.getInstance().getExecutor().execute(splitRunnable);
    }

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Posted with a delay by checkNeedSplit; it hands a CheckNeedSplitTask to the bounded
     * executor.
     */
    private Runnable checkRunnable = new SplitCheckPoster(this);

    /**
     * Posted by ContactSplitRunnable when a pass is already running; it calls scheduleSplit again.
     */
    Runnable retryRunnable = new SplitTriggerRunnable(this);

    private Runnable splitRunnable = new ContactSplitRunnable(this);

    private Set<Object> syncLock = new HashSet<Object>();

    /**
     * 分批（每批最多80个联系人）查询联系人的电话，并写入每个电话应链接到的 primary data。
     * @param contactIds
     */
    public void splitContacts(Set<Long> contactIds) {
        BaseLogger.info("yymeet-contact", tag + "begin splitContacts");
        // Null or empty input returns before the database is opened, so nothing is written or
        // removed from storage.
        if (contactIds == null || contactIds.size() == 0) {
            return;
        }
        DatabaseHelper.init(context);
        final SQLiteDatabase database = DatabaseHelper.getDatabase();

        // Copies the set into an array so batches can be cut by index.
        Long[] contactIdsArray = new Long[contactIds.size()];
        Iterator<Long> it = contactIds.iterator();
        int tmpIndex = 0;
        while (it.hasNext()) {
            Long id = it.next();
            contactIdsArray[tmpIndex] = id;
            tmpIndex++;
        }
        //每批查询上限
        final int queryLimit = 80;
        List<Long> pendingContactIds = new ArrayList<Long>();
        // index advances only in the inner loop, so each outer pass takes up to 80 ids. Example:
        // 170 ids give batches of 80, 80 and 10.
        for (int index = 0; index < contactIdsArray.length;) {
            //{{ Query phones of the contacts in this batch
            pendingContactIds.clear();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < queryLimit && index < contactIdsArray.length; i++, index++) {
                // Each id is quoted and followed by a comma, e.g. "5","9",. Every batch holds at
                // least one id, so there is always a trailing comma for the next step to delete.
                builder.append("\"").append(contactIdsArray[index]).append("\"").append(",");
                pendingContactIds.add(contactIdsArray[index]);
            }
            builder.deleteCharAt(builder.length() - 1);
            String strContactIds = builder.toString();
            // Rows are sorted by contact, then phones with a nonzero uid first, then by phone.
            // writeSplitInfo relies on this: within a contact, registered rows with the same
            // number are adjacent and come before every row without a uid.
            String sql = String
                    .format("select contact_id, format_phone, uid, data_id, (CASE WHEN uid IS NOT NULL AND uid != 0 THEN 1 ELSE 0 END) AS uid_flag from sub_phonebook " +
                            "where contact_id in (%s) order by " +
                            "contact_id, uid_flag desc, format_phone ", strContactIds);
            final Cursor cursor = database.rawQuery(sql, null);

            final LongSparseArray<List<SplitPhoneInfo>> splitInfoMap =
                    new LongSparseArray<List<SplitPhoneInfo>>();
            int phoneContactCount = 0;
            // A null cursor still passes an empty map on. writeSplitInfo then commits nothing and
            // removes the batch's ids from storage. Contacts with no sub_phonebook rows are
            // dropped the same way.
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    SplitPhoneInfo info = new SplitPhoneInfo();
                    info.contactId = cursor.getLong(0);
                    info.formatPhone = cursor.getString(1);
                    info.uid = cursor.getInt(2);
                    info.dataId = cursor.getLong(3);
                    phoneContactCount++;

                    // Groups rows per contact. List order keeps the query order that the linking
                    // rules depend on.
                    List<SplitPhoneInfo> contactIdList = splitInfoMap.get(info.contactId);
                    if (contactIdList == null) {
                        contactIdList = new ArrayList<ContactSplitter.SplitPhoneInfo>();
                        splitInfoMap.put(info.contactId, contactIdList);
                    }
                    contactIdList.add(info);
                }
                cursor.close();
            }
            BaseLogger.info("yymeet-contact", tag + "query phone contact completed." + " remain count:"
                    + (contactIdsArray.length - index) + " contact count:" + splitInfoMap.size()
                    + " phone count:" + phoneContactCount);
            //}} Query phones of the contacts in this batch completed.

            writeSplitInfo(database, splitInfoMap, pendingContactIds);
        }
    }

    /**
     * Computes linkedPrimaryDataId for every row of the batch, then writes all of them in one
     * transaction through a compiled update. The batch's contact ids are removed from unsplit
     * storage only when that block finishes without an exception.
     */
    private void writeSplitInfo(SQLiteDatabase database, LongSparseArray<List<SplitPhoneInfo>> splitInfoMap,
            List<Long> pendingContactIds) {
        //批量更新

        final List<SplitPhoneInfo> contactUpdateList = new ArrayList<SplitPhoneInfo>();
        {
            List<Long> contactIds = new ArrayList<Long>(splitInfoMap.size());
            int makeLinkedCount = 0;
            for (int i = 0; i < splitInfoMap.size(); i++) {

                List<SplitPhoneInfo> splitInfoList = splitInfoMap.valueAt(i);
                contactIds.add(splitInfoMap.keyAt(i));

                if (splitInfoList == null || splitInfoList.size() <= 0) {
                    continue;
                }

                // prePhone is the last registered row that started a new number within this
                // contact. It resets for each contact.
                SplitPhoneInfo prePhone = null;

                for (SplitPhoneInfo phoneInfo : splitInfoList) {
                    // Rules per contact: a registered row with a number different from prePhone's
                    // becomes its own primary; a registered row repeating that number links to
                    // prePhone; an unregistered row links to the last primary, or to null if the
                    // contact has none. Example: (uid 7, 111, data 10), (uid 8, 111, data 11),
                    // (uid 9, 222, data 12), (uid 0, 333, data 13) give 10, 10, 12, 12.
                    if (phoneInfo.uid != 0) {
                        if (prePhone == null || !TextUtils.equals(prePhone.formatPhone, phoneInfo.formatPhone)) {
                            // / normal phone
                            phoneInfo.linkedPrimaryDataId = phoneInfo.dataId;
                            prePhone = phoneInfo;
                        } else {
                            phoneInfo.linkedPrimaryDataId = prePhone.dataId;
                        }
                    } else {
                        if (prePhone != null) {
                            makeLinkedCount++;
                            phoneInfo.linkedPrimaryDataId = prePhone.dataId;
                        } else {
                            // invalied phone
                            phoneInfo.linkedPrimaryDataId = null;
                            makeLinkedCount++;
                        }
                    }
                    contactUpdateList.add(phoneInfo);
                }
            }

            /// remove all completed split contact ids.
            boolean success = false;
            final String sql = "update sub_phonebook set linked_primary_data_id = ? where data_id = ?";
            int updateCount = 0;
            final SQLiteStatement statement = database.compileStatement(sql);
            try {
                database.beginTransaction();
                for (SplitPhoneInfo info : contactUpdateList) {
                    // clearBindings leaves parameter 1 as NULL when no link is bound, so invalid
                    // phones get their column set to NULL.
                    statement.clearBindings();
                    if (info.linkedPrimaryDataId != null) {
                        statement.bindLong(1, info.linkedPrimaryDataId);
                    }
                    statement.bindLong(2, info.dataId);
                    // executeUpdateDelete exists only from Honeycomb on. Older devices use
                    // execute, and each statement counts as one update whether or not a row
                    // matched.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        statement.execute();
                        updateCount++;
                    } else {
                        // Adds the number of matched rows, so a data_id missing from the table
                        // adds zero.
                        int c = statement.executeUpdateDelete();
                        updateCount += c;
                    }
                }

                database.setTransactionSuccessful();
                success = true;
            } catch (Exception e) {
                BaseLogger.errorWithThrowable("yymeet-contact", "splitContactListMap update db failed", e);
                success = false;
            } finally {
                // endTransaction rolls back unless setTransactionSuccessful ran. A failure here is
                // only logged.
                try {
                    database.endTransaction();
                } catch (Exception e) {
                    BaseLogger.errorWithThrowable("yymeet-contact", "splitContactListMap commit db failed", e);
                }
            }

            // On failure the ids stay in storage, so a later checkNeedSplit picks them up again.
            if (success) {
                SyncRecordStorage.getInstance().removeSplitedContactIds(pendingContactIds);
            }
            BaseLogger.info(
                    "yymeet-contact",
                    tag + "write spilt info to db." + " total size:" + contactUpdateList.size() + " makeLinkedCount:"
                            + makeLinkedCount + "actually update size:" + updateCount);
        }
    }

    public void checkNeedSplit() {
        BaseLogger.debug("yymeet-contact", tag + "checkNeedSplit");
        // Nothing is posted when FileUtil2.isAvailable returns false; stored ids then wait for a
        // later call.
        boolean canWrite = FileUtil2.isAvailable(context);
        if (canWrite) {
            ThreadUtil.getBackgroundHandler().postDelayed(checkRunnable, 300);
        }
    }

    /**
     * Runs on the bounded executor. It does nothing until StrangerPuller reports pulling done,
     * then loads stored unsplit ids into the pending set and schedules a split. It does not retry
     * by itself; the next stranger change triggers another check.
     */
    class CheckNeedSplitTask implements Runnable {

        @Override
        public void run() {
            boolean isdone = StrangerPuller.getInstance().isPullDone();
            if (isdone) {
                BaseLogger.debug("yymeet-contact", "CheckNeedSplitTask#run");
                Set<Long> contactIds = SyncRecordStorage.getInstance().getUnSplitContactIds();
                if (contactIds != null && contactIds.size() > 0) {
                    BaseLogger.info("yymeet-contact", tag + "Have unsplited contact ids. size:" + contactIds.size());
                    synchronized (pendingContactIds) {
                        pendingContactIds.addAll(contactIds);
                    }
                    scheduleSplit();
                }
            }
        }

    }

    /**
     * @brief SplitInfo
     */
    private static final class SplitPhoneInfo {
        /** 原始的联系人ID */
        public long contactId;
        /**
         * 0 means the phone is not registered, matching uid_flag 0 in the split query.
         */
        public int uid;
        /** 联系人电话的dataId */
        public long dataId;
        /** 联系人电话 */
        public String formatPhone;

        /** 应该链接到的primary phone dataId，如果为null，那么这个dataId为软件无效电话 */
        public Long linkedPrimaryDataId;

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("contactId:").append(contactId).append(" uid:").append(uid)
                    .append(" formatPhone:").append(formatPhone).append(" dataId:").append(dataId)
                    .append(" linked_primary_dataId:").append(linkedPrimaryDataId);

            return builder.toString();
        }
    }

    /**
     * 判断联系人的电话是否分属多个 primary data。
     * 
     * @param contactId
     * @return 查询失败或只有一个 primary data 时返回 false
     */
    public boolean isLinked(long contactId) {
        // Counts distinct linked_primary_data_id groups for the contact, and more than one means
        // linked. A NULL link forms its own group, so one primary plus one invalid phone counts as
        // linked. A null cursor gives false.
        boolean linked = true;
        DatabaseHelper.init(context);
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        String sql = "select linked_primary_data_id from sub_phonebook where contact_id = ? group by linked_primary_data_id";
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(contactId) });
        //{ Query data phones
        if (cursor != null) {
            int count = cursor.getCount();
            cursor.close();
            linked = count > 1 ? true : false;
        } else {
            linked = false;
        }

        return linked;
    }

    /**
     * @param primaryDataId
     * @return 链接到该 primary data 的 data 和电话的对应关系
     */
    public LongSparseArray<String> getDataPhones(long primaryDataId) {
        // Returns an empty map, never null, when nothing matches. The primary's own row is
        // included, since its link equals its own data_id.
        DatabaseHelper.init(context);
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        String sql = "select data_id, format_phone from sub_phonebook where  linked_primary_data_id = ?;";
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(primaryDataId) });
        //{ Query data phones
        LongSparseArray<String> contactPhoneMap =
                new LongSparseArray<String>(7);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long tempKeyDataId = cursor.getLong(0); //data id
                String tempValPhone = cursor.getString(1); //电话号码
                contactPhoneMap.put(tempKeyDataId, tempValPhone);
            }

            cursor.close();
        }

        return contactPhoneMap;
    }

    /**
     * Finds data ids of rows whose phone is in the collection and that belong to this raw contact,
     * or to raw contacts PhonebookAggregator linked onto it.
     */
    private List<Long> queryDataIds(long rawContactId, Collection<String> phones) {
        DatabaseHelper.init(context);
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        StringBuilder builder = new StringBuilder();
        // phones are bound as query arguments
        List<String> phoneArgs = new ArrayList<String>(phones.size());

        builder.append("(");
        for (String phone : phones) {
            builder.append("?").append(",");
            phoneArgs.add(String.valueOf(phone));
        }

        // With an empty collection there is no comma to drop and the list becomes (), which SQLite
        // accepts and which matches no row.
        if (builder.charAt(builder.length() - 1) == ',') {
            builder.deleteCharAt(builder.length() - 1);
        }
        builder.append(")");

        String sql = "select data_id from sub_phonebook where  (linked_raw_contact_id = %1$s or raw_contact_id = %1$s) and format_phone in %2$s;";
        // rawContactId is formatted into the text at both %1$s places, while the phones stay as
        // bound arguments.
        sql = String.format(sql, rawContactId, builder.toString());
        Cursor cursor = db.rawQuery(sql, phoneArgs.toArray(new String[phoneArgs.size()]));
        List<Long> dataIds = new ArrayList<Long>();
        //{ Query data phones
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Long dataId = cursor.getLong(0); //data id
                dataIds.add(dataId);
            }

            cursor.close();
        }

        return dataIds;
    }

    /**
     * 删除联系人链接到 primaryDataId 的电话数据；如果联系人的电话不分属多个 primary data，则直接删除该联系人。
     * 
     * @param contactId
     * @param rawContactId
     * @param primaryDataId
     * @return 是否删除成功
     */
    public boolean deleteContactData(long contactId, long rawContactId, long primaryDataId) {
        boolean result = false;
        // A linked contact keeps its other primaries: only rows tied to primaryDataId, plus
        // same-number rows of linked raw contacts, are deleted. Otherwise the whole raw contact is
        // deleted through PhoneContacts, with the id narrowed to int.
        if (isLinked(contactId)) {
            LongSparseArray<String> getDataPhones = getDataPhones(primaryDataId);
            ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
            Set<String> phones = new HashSet<String>();
            // A set, so a data id found by both lookups yields a single delete from this loop.
            Set<Long> dataList = new HashSet<Long>();
            int dataCount = getDataPhones.size();
            for (int i = 0; i < dataCount; i++) {
                long dataId = getDataPhones.keyAt(i);
                String phone = getDataPhones.get(dataId);
                phones.add(phone);
                dataList.add(dataId);
            }
            List<Long> queryDataIds = queryDataIds(rawContactId, phones);
            dataList.addAll(queryDataIds);
            // Each id becomes a delete on the system Data table, matched by _id.
            for (Long temp : dataList) {
                long dataId = temp;
                ContentProviderOperation op = ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
                        .withSelection("_id=?", new String[] { String.valueOf(dataId) })
                        .build();
                ops.add(op);
            }

            for (int i = 0; i < dataCount; i++) {
                long dataId = getDataPhones.keyAt(i);
                String phone = getDataPhones.get(dataId);
                phones.add(phone);

                final ContentProviderOperation op = ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
                        .withSelection("_id=?", new String[] { String.valueOf(dataId) })
                        .build();
                ops.add(op);
            }

            try {

                int len = ops.size();
                // applyBatch runs only for a non-empty list. result is true when any result comes
                // back. Exceptions are logged and leave it false.
                if (len > 0) {

                    ContentProviderResult[] resArry = context.getContentResolver().applyBatch(
                            ContactsContract.AUTHORITY, ops);
                    if (resArry != null && resArry.length != 0) {
                        result = true;
                    }

                }
            } catch (Exception e) {
                BaseLogger.error("yymeet-contact", "Exception encountered while inserting contact: " + e);
            }

        } else {
            //normal delete.
            result = PhoneContacts.deleteContacts(context, (int) rawContactId);
        }
        return result;

    }

}
