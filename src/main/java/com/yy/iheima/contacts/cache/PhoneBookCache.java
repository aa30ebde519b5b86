/*
 * Keeps an in-memory cache of local phonebook contacts from the sub_phonebook table, keyed both by
 * formatted phone number and by contact id, and offers database helpers around that table. Single
 * lookups return whatever is cached at once, then start a background query that refills both maps
 * and posts the result back to the main thread through ResultDeliverer. When the registered
 * observer reports a change, a debounced refresh runs one batch query for every number and id
 * currently cached and replaces the maps with its rows. init must run first, since the observer is
 * registered there and the lookup tasks and update helpers take the stored context.
 */
package com.yy.iheima.contacts.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.yy.iheima.contacts.PinyinContact;
import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PinyinT9Utils;
import com.yy.iheima.util.PinyinUtil;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.StringUtils;
import sg.bigo.drarimex.iheima.util.TaskExecutor;
import com.yy.yymeet.content.ContactProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 类 PhoneBookCache
 * <p/>
 * 本地通讯录信息缓存.
 **/
public class PhoneBookCache {

  /**
   * Lazily created singleton; lock is only the monitor for its creation in getInstance.
   */
  private static PhoneBookCache instance;
  private static byte[] lock = new byte[0];

  private Context context;

  /**
   * Keyed by the format_phone column, which readContact stores in sourceName; worker threads write
   * it while callers read it, hence a concurrent map.
   */
  private Map<String, PinyinContact> contactsByPhone = new ConcurrentHashMap<String, PinyinContact>();

  /**
   * 通过联系人id查询PinyinContact
   */
  private Map<Long, PinyinContact> contactsById = new ConcurrentHashMap<Long, PinyinContact>();

  /**
   * Bound to the main looper, so observer callbacks, the debounced refresh and result delivery all
   * run on the main thread.
   */
  private Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Created by NameQueryScheduler on the first refresh and reused by every later one.
   */
  QueryNameDBRunnable nameQueryRunnable;
  //查询 sub_phonebook 联系人的 SQL 前缀，后接 format_phone 列表
  private final String selectSql = "SELECT data_id ,raw_contact_id,contact_id,name,pinyin1"
      + ",phone,format_phone,version,phone_type,company,phone_type_label,position,lookup_key FROM sub_phonebook WHERE raw_contact_id = linked_raw_contact_id AND format_phone in";

  private ContentObserver observer = new SubPhonebookObserver(this, handler);

  private Runnable refreshRunnable = new NameQueryScheduler(this);
  /**
   * Set true by the observer on each change and false when a batch refresh finishes, whether or
   * not its query actually ran.
   */
  volatile boolean needsRefresh = true;

  private PhoneBookCache() {
  }

  /**
   * Double-checked creation: the outer check skips locking once the instance exists, and the inner
   * one stops two threads that both saw null from creating two caches.
   */
  public static PhoneBookCache getInstance() {
    if (instance == null) {
      synchronized (lock) {
        if (instance == null) {
          instance = new PhoneBookCache();
        }
      }
    }
    return instance;
  }


  /**
   * Caches the context and registers the content observer.
   */
  public void init(Context theContext) {
    // The context is handed to every lookup task and passed to DatabaseHelper.init by the update
    // helpers, so init has to come before them.
    context = theContext;
    // notifyForDescendants is true, so changes under any child of phonebookUri also reach the
    // observer.
    context.getContentResolver().registerContentObserver(PhonebookSyncher.phonebookUri, true, observer);
  }

  /**
   * Posts the refresh after 500 ms. Ensures only one pending refresh at a
   * time.
   */
  final void scheduleRefresh() {
    // Removing before posting makes this a debounce: three changes 100 ms apart leave one run, 500
    // ms after the last of them.
    handler.removeCallbacks(refreshRunnable);
    handler.postDelayed(refreshRunnable, 500);
  }

  /**
   * Cache-only lookup; it never touches the database and gives null for an empty number or a miss.
   */
  public PinyinContact getByPhone(final String phoneNumber) {
    if (TextUtils.isEmpty(phoneNumber)) {
      return null;
    }
    return contactsByPhone.get(phoneNumber);
  }

  public PinyinContact getByPhoneAsync(String phoneNumber, ResultCallback<PinyinContact> callback) {
    return queryByPhone(phoneNumber, callback, null);
  }

  /**
   * Returns the cached contact at once, possibly null, and always starts a database lookup as
   * well. The callback later gets the fresh row, or null when nothing matched, on the main thread
   * with callbackData as its tag. The callback must not be null because ResultDeliverer calls it
   * unconditionally.
   */
  public PinyinContact queryByPhone(String phoneNumber, ResultCallback<PinyinContact> callback, String callbackData) {
    if (TextUtils.isEmpty(phoneNumber)) {
      return null;
    }

    PinyinContact cachedStruct = contactsByPhone.get(phoneNumber);
    TaskExecutor.getInstance().execute(new QuerySimplePhoneStructTask(context, phoneNumber, callback, callbackData));
    return cachedStruct;
  }

  public PinyinContact getByContactIdAsync(final Long contactDataId, final ResultCallback<PinyinContact> callback) {
    return queryByContactId(contactDataId, callback, null);
  }

  /**
   * Same two-step pattern keyed by contact id; 0 and -1 mean no contact, so they return null and
   * start no query.
   */
  public PinyinContact queryByContactId(final Long contactDataId, final ResultCallback<PinyinContact> callback,
      final String callbackData) {
    if (contactDataId == 0 || contactDataId == -1) {
      return null;
    }
    PinyinContact cachedStruct = contactsById.get(contactDataId);
    TaskExecutor.getInstance().execute(new QuerySimplePhoneStructTask(context, contactDataId, callback, callbackData));
    return cachedStruct;
  }


  public interface ResultCallback<T> {
    public void onResult(T result, String callbackData);
  }

  /**
   * 实现从本地通讯录数据库查询联系人
   * <p/>
   * Asynchronous task to query contact information.
   */
  class QuerySimplePhoneStructTask implements Runnable {
    private Context context;
    private String phoneNumber;
    private Long contactId;
    /**
     * Read by ResultDeliverer on the main thread, together with tag and contact, after run has
     * filled contact.
     */
    ResultCallback<PinyinContact> callback;
    String tag;
    /**
     * Ends as whatever the last row read produced, or null if no row matched or the database was
     * unavailable.
     */
    PinyinContact contact;

    public QuerySimplePhoneStructTask(final Context context, final String phoneNumber,
        final ResultCallback<PinyinContact> callback, final String tag) {
      this.context = context;
      this.phoneNumber = phoneNumber;
      this.callback = callback;
      this.tag = tag;
    }

    public QuerySimplePhoneStructTask(final Context context, final Long contactId, final ResultCallback<PinyinContact> callback,
        final String callbackData) {
      this.context = context;
      this.contactId = contactId;
      this.callback = callback;
      this.tag = callbackData;
    }

    @Override
    public void run() {
      try {
        Cursor cursor = null;
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        // A non-empty phone number takes priority, so the contact id branch only runs for tasks
        // built with the id constructor.
        if (!TextUtils.isEmpty(phoneNumber)) {
          if (db != null) {
            cursor = db.rawQuery("SELECT data_id,raw_contact_id,contact_id,name,pinyin1,phone,format_phone,version,phone_type,company,phone_type_label,position,lookup_key FROM sub_phonebook WHERE raw_contact_id = linked_raw_contact_id AND format_phone = ?",
                new String[]{phoneNumber});
            readCursor(cursor);
          }
        } else if (contactId != 0 && contactId != -1 && db != null) {
          // Unlike the phone branch this has no linked_raw_contact_id filter, so every row of the
          // contact is read and cached.
          cursor = db.rawQuery("SELECT data_id,raw_contact_id,contact_id,name,pinyin1,phone,format_phone,version,phone_type,company,phone_type_label,position,lookup_key FROM sub_phonebook WHERE contact_id = " + contactId,
              null);
          readCursor(cursor);
        }

        //  关闭游标
        if (cursor != null) {
          cursor.close();
        }
      } catch (SQLiteDoneException e) {
        BaseLogger.warnWithThrowable("PhoneBookUtil", "QuerySimplePhoneStructTask", e);
      }
      // Posted even when nothing was found or SQLiteDoneException was caught, so each task fires
      // its callback exactly once.
      handler.post(new ResultDeliverer(this));
    }


    /**
     * 从游标中读取出联系人的详情并放入缓存
     */
    private void readCursor(final Cursor cursor) {
      if (cursor != null) {
        //  将游标指向第一条记录
        cursor.moveToFirst();
        //  将第一条记录读取成一个联系人
        contact = readContact(cursor);
        if (contact != null) {
          BaseLogger.info("PhoneBookUtil", "put into SimplePhoneStruct cache " + contact);
          // Each row goes into both maps, under format_phone and under the contact_id column held
          // in rawId; a later row with the same key overwrites an earlier one.
          contactsByPhone.put(contact.sourceName, contact);
          contactsById.put(contact.rawId, contact);
        }
        //  读取第一条记录之后的所有记录，防止cursor中不止一条记录
        if (!cursor.isAfterLast()) {
          while (cursor.moveToNext()) {
            contact = readContact(cursor);
            if (contact != null) {
              BaseLogger.info("PhoneBookUtil", "put one more  SimplePhoneStruct cache " + contact);
              contactsByPhone.put(contact.sourceName, contact);
              contactsById.put(contact.rawId, contact);
            }
          }
        }
      }
    }

    @Override
    public String toString() {
      return "PhoneBookUtil#QuerySimplePhoneStructTask";
    }
  }

  /**
   * 实现从数据库批量查询联系人
   * <p/>
   * 主要为后台查询电话簿加载联系人名字用
   * <p/>
   * Runnable for the interaction with the database. Never call this directly
   * on the UI thread!!
   */
  final class QueryNameDBRunnable implements Runnable {
    public QueryNameDBRunnable() {
    }

    @Override
    public void run() {
      // If we're running on the main thread, something has gone wrong,
      // abort.
      if (Looper.myLooper() == Looper.getMainLooper()) {
        throw new IllegalStateException("QueryNameDBRunnable cannot be " + "invoked from the main thread.");
      }

      // With cached numbers 123 and 456 and id 7 this builds the select prefix followed by
      // in('123','456') or contact_id in (7).
      StringBuffer sb = new StringBuffer(selectSql);
      sb.append("(");
      for (String phoneNumber : contactsByPhone.keySet()) {
        // Numbers containing a quote are left out rather than escaped, so they cannot close the
        // quoted literal early.
        if (phoneNumber.contains("'")) {
          continue;
        }
        sb.append("'").append(phoneNumber).append("'");
        sb.append(",");
      }
      // Drops the trailing comma; with an empty map nothing was appended and the list stays as ().
      if (sb.charAt(sb.length() - 1) == ',') {
        sb.deleteCharAt(sb.length() - 1);
      }
      sb.append(")");
      sb.append(" or contact_id in (");
      for (Long l : contactsById.keySet()) {
        sb.append(l);
        sb.append(",");
      }
      if (sb.charAt(sb.length() - 1) == ',') {
        sb.deleteCharAt(sb.length() - 1);
      }
      sb.append(")");
      BaseLogger.debug("PhoneBookUtil", sb.toString());
      SQLiteDatabase db = DatabaseHelper.getDatabase();
      if (db != null && sb != null) {
        try {
          Cursor cursor = db.rawQuery(sb.toString(), null);
          // The maps are cleared only when the query returns at least one row, so an empty result
          // keeps the old cache; otherwise any cached entry not matched by the query is gone
          // afterwards.
          if (cursor != null && cursor.moveToFirst() && !cursor.isAfterLast()) {
            contactsByPhone.clear();
            contactsById.clear();
            do {
              PinyinContact contact = readContact(cursor);
              if (contact != null) {
                contactsByPhone.put(contact.sourceName, contact);
                contactsById.put(contact.rawId, contact);
              }
            } while (cursor.moveToNext());
          }
          if (cursor != null) {
            cursor.close();
          }
        } catch (SQLiteDoneException e) {
          BaseLogger.warnWithThrowable("PhoneBookUtil", "QuerySimplePhoneStructTask", e);
        }
      }
      // Reset even when the database was unavailable and no query ran.
      needsRefresh = false;
    }

  }

  /**
   * 将Cursor对象中对应的数据表示成一个PinyinContact对象
   */
  private static PinyinContact readContact(final Cursor c) {
    // Builds one contact from the cursor's current row; gives null for a null or empty cursor, a
    // blank phone column, or an exception thrown before the object is created.
    if (c == null || c.getCount() <= 0) {
      return null;
    }
    PinyinContact contact = null;
    try {
      int index = c.getColumnIndex("data_id");
      int rawIndex = c.getColumnIndex("raw_contact_id");
      int contactIndex = c.getColumnIndex("contact_id");
      int posNameIndex = c.getColumnIndex("name");
      int posPinyin1 = c.getColumnIndex("pinyin1");
      int posPhoneIndex = c.getColumnIndex("phone");
      int formatIndex = c.getColumnIndex("format_phone");
      int srcIndex = c.getColumnIndex("version");

      //----------------phone_type ,"company","phone_type_label",position,
      int typeIndex = c.getColumnIndex("phone_type");
      int companyIndex = c.getColumnIndex("company");
      int typeLableIndex = c.getColumnIndex("phone_type_label");
      int positionIndex = c.getColumnIndex("position");

      int lookupIndex = c.getColumnIndex(
          "lookup_key");

      long id = c.getLong(index);
      String accountName = c.getString(posPhoneIndex);
      if (!StringUtils.isBlank(accountName)) {
        contact = new PinyinContact();
        // Field mapping: data_id goes to contactId, raw_contact_id to primaryId, contact_id to
        // rawId, format_phone to sourceName, version to status, phone_type to category, company to
        // nickname and position to phoneticName.
        contact.contactId = id;
        contact.primaryId = c.getLong(rawIndex);
        contact.rawId = c.getLong(contactIndex);
        contact.name = c.getString(posNameIndex);
        contact.pinyin = c.getString(posPinyin1);
        contact.accountName = accountName.trim();
        contact.sourceName = c.getString(formatIndex);
        contact.status = c.getInt(srcIndex);

        contact.category = c.getInt(typeIndex);
        contact.label = c.getString(typeLableIndex);
        contact.nickname = c.getString(companyIndex);
        contact.phoneticName = c.getString(positionIndex);
        contact.lookupKey = c.getString(lookupIndex);
      }
    } catch (Exception e) {
      BaseLogger.errorWithThrowable("PhoneBookUtil", "readContacts", e);
    }
    return contact;
  }

  public void updatePhoneUidsFromIds(long[] phones, int[] uids) {
    // Each numeric phone is turned into a string by PhoneNumUtil.toPhoneString and stays paired by
    // index with uids.
    String[] nums = new String[phones.length];
    int i = 0;
    for (long p : phones) {
      nums[i] = PhoneNumUtil.toPhoneString(p);
      i++;
    }
    updatePhoneUids(nums, uids);
  }

  public void updatePhoneUids(String[] nums, int[] uids) {
    // Writes uids[i] into every row whose format_phone equals nums[i], so uids needs at least
    // nums.length entries; afterwards it collects the contact ids carrying those uids and hands
    // them to ContactSplitter.
    if (nums == null || nums.length == 0) return;
    if (uids == null || uids.length == 0) return;

    DatabaseHelper.init(context);
    SQLiteDatabase db = DatabaseHelper.getDatabase();

    String sql = "update sub_phonebook set uid = ? where format_phone = ?";
    SQLiteStatement statement = db.compileStatement(sql);

    String tag = "PhoneBookUtil";

    try {
      // All updates share one transaction: if any throws, setTransactionSuccessful is skipped and
      // endTransaction rolls them all back.
      db.beginTransaction();
      String formatPhone;
      int uid;
      for (int i = 0; i < nums.length; i++) {
        uid = uids[i];
        formatPhone = nums[i];

        statement.bindLong(1, uid);
        statement.bindString(2, formatPhone);

        // executeUpdateDelete exists from API 11 (HONEYCOMB) on, so older releases fall back to
        // execute.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
          statement.execute();
        } else {
          statement.executeUpdateDelete();
        }
      }
      db.setTransactionSuccessful();
      BaseLogger.info(tag, "updatePhoneUid successful.");
    } catch (Exception e) {
      BaseLogger.errorWithThrowable(tag, "updatePhoneUid failed.", e);
    } finally {
      try {
        db.endTransaction();
      } catch (Exception e) {
        BaseLogger.errorWithThrowable(tag, "updatePhoneUid# failed", e);
      }
    }

    // For uids 5 and 9 this builds select contact_id from sub_phonebook WHERE uid in(5,9) group by
    // contact_id; deleting the last character is safe because uids was checked to be non-empty.
    StringBuilder builder = new StringBuilder();
    builder.append("select ").append("contact_id").append(" from ")
        .append("sub_phonebook");

    builder.append(" WHERE ");
    builder.append("uid").append(" in(");
    for (int uid : uids) {
      builder.append(uid).append(",");
    }
    builder.deleteCharAt(builder.length() - 1);
    builder.append(")");

    builder.append(" group by ").append("contact_id");

    List<Long> contactids = new ArrayList<Long>();
    try {
      Cursor c = db.rawQuery(builder.toString(), null);
      if (c != null) {
        while (c.moveToNext()) {
          contactids.add(c.getLong(0));
        }
        c.close();
      }
    } catch (Exception e) {
      BaseLogger.warnWithThrowable(tag, "query contact id failed", e);
    }

    if (!contactids.isEmpty()) {
      ContactSplitter.getInstance().addSplitContactIds(contactids);
    }
  }


  /**
   * Batch lookup read straight from the database; it leaves both maps untouched and returns an
   * empty list when the database is unavailable or nothing matches.
   */
  public List<PinyinContact> queryByPhoneNumbers(final List<String> phoneNumbers) {
    DatabaseHelper.init(context);
    SQLiteDatabase db = DatabaseHelper.getDatabase();
    StringBuilder stringBuilder = new StringBuilder(selectSql);
    stringBuilder.append("(");
    // A number such as 12'3 becomes '12''3', and a null element becomes the text null through
    // String.valueOf.
    for (String phoneNumber : phoneNumbers) {
      // 转义单引号，防止拼接的号码破坏SQL
      stringBuilder.append("'").append(String.valueOf(phoneNumber).replace("'", "''")).append("'");
      stringBuilder.append(",");
    }
    if (stringBuilder.charAt(stringBuilder.length() - 1) == ',') {
      stringBuilder.deleteCharAt(stringBuilder.length() - 1);
    }
    stringBuilder.append(")");

    List<PinyinContact> pinyinContacts = new ArrayList<>();
    PinyinContact pinyinContact;
    try {
      if (db != null && stringBuilder != null) {
        Cursor cursor = db.rawQuery(stringBuilder.toString(), null);
        if (cursor != null && !cursor.isAfterLast()) {
          // A new cursor starts before its first row, so moveToNext visits every row beginning
          // with the first.
          while (cursor.moveToNext()) {
            pinyinContact = readContact(cursor);
            if (pinyinContact != null) {
              pinyinContacts.add(pinyinContact);
            }
          }
        }
        if (cursor != null) {
          cursor.close();
        }
      }
    } catch (SQLiteDoneException e) {
    }
    return pinyinContacts;
  }

  /**
   * Recomputes the pinyin-derived columns from the name on the first row with this contact_id,
   * inside a transaction; nothing is written when no row exists or the name is null.
   */
  public void updatePinyin(long contactId) {
    DatabaseHelper.init(context);
    SQLiteDatabase db = DatabaseHelper.getDatabase();

    if (db != null) {
      try {
        db.beginTransaction();

        Cursor cursor = db.rawQuery("SELECT name FROM sub_phonebook WHERE contact_id = ? ", new String[]{String.valueOf(contactId)});
        if (cursor != null) {
          if (cursor.moveToFirst()) {
            String name = cursor.getString(0);
            cursor.close();
            if (name != null) {
              writePinyin(db, contactId, name);
            }
          }
          cursor.close();
        }
        db.setTransactionSuccessful();
      } catch (Exception e) {
        BaseLogger.warnWithThrowable("PhoneBookUtil", "updatePinyin#", e);
      } finally {
        try {
          db.endTransaction();
        } catch (Exception e) {
          BaseLogger.errorWithThrowable("PhoneBookUtil", "updatePinyin#", e);
        }
      }
    }
  }

  private void writePinyin(SQLiteDatabase db, long contactId, String name) {

    // Derives pinyin1, pinyin2, their T9 codes, a sort name and a search string from the name,
    // then writes them to every row of the contact in one statement.
    String[] pinyins = PinyinUtil.splitPinyin(context, name);
    String pinyin1 = PinyinUtil.getPinyin1(pinyins);
    String pinyin2 = PinyinUtil.getPinyin2(pinyins);
    String sortName = PinyinUtil.getSortName(pinyins, name);

    // Null results become empty strings because SQLiteStatement.bindString does not accept null.
    if (sortName == null) {
      sortName = "";
    }

    String t91 = PinyinT9Utils.toT9Code(pinyin1);
    String t92 = PinyinT9Utils.toT9Code(pinyin2);

    String searchPinyin = PinyinUtil.getSearchPinyin(context, name);


    if (t91 == null) {
      t91 = "";
    }
    if (t92 == null) {
      t92 = "";
    }
    if (searchPinyin == null) {
      searchPinyin = "";
    }

    String sql = String.format("UPDATE %s SET %s=?, %s=?, %s=?, %s=?, %s=?, %s=? WHERE %s=?"
        , "sub_phonebook", "pinyin1", "pinyin2", "t91", "t92", "sort_pinyin_name", "search_pinyin", "contact_id");
    SQLiteStatement statement = db.compileStatement(sql);
    statement.bindString(1, pinyin1);
    statement.bindString(2, pinyin2);
    statement.bindString(3, t91);
    statement.bindString(4, t92);
    statement.bindString(5, sortName);
    statement.bindString(6, searchPinyin);
    statement.bindLong(7, contactId);
    statement.execute();

    BaseLogger.info("PhoneBookUtil", "updatePinyinByName# name:" + name +
        String.format("pinyin1:%s, pinyin2:%s, t91:%s, t92:%s, sortName:%s, searchPinyin:%s", pinyin1, pinyin2, t91, t92, sortName, searchPinyin));
  }

  /**
   * Sets starred in the system raw contacts, the local sub_phonebook rows and, for a nonzero uid,
   * the contactsInfo provider. Returns true if the local table or the provider changed a row;
   * false if the database is missing, if nothing matched, or if contactId is not positive and uid
   * is 0.
   */
  public boolean updateStarred(final Context context, final int uid, final long contactId, final int starred) {
    SQLiteDatabase db = DatabaseHelper.getDatabase();
    boolean result = false;
    if (db == null) {
      return result;
    }
    try {
      if (contactId > 0) {
        long resultId;
        ContentValues values = new ContentValues();
        values.put("starred", starred);

        int updatesContacts = context.getContentResolver().update(ContactsContract.RawContacts.CONTENT_URI, values,
            "contact_id = " + contactId, null);

        BaseLogger.debug("PhoneBookUtil", "updateContactStarred success : " + updatesContacts);
        resultId = db.update("sub_phonebook", values, "contact_id = " + contactId, null);
        // Only the local table decides result here; the system update count is just logged.
        if (resultId > 0) {
          result = true;
        } else {
          result = false;
        }
      }
      if (uid != 0) {
        ContentValues values = new ContentValues();
        values.put("starred", starred);
        int ret = context.getContentResolver().update(ContactProvider.ContactInfoUris.contactsInfo, values,
            "uid=" + uid, null);
        if (ret > 0) {
          result = true;
        } else {
          // The provider changed nothing but the local table did, so a change on contactsInfo is
          // announced by hand and its observers still refresh.
          if (result) {
            context.getContentResolver().notifyChange(ContactProvider.ContactInfoUris.contactsInfo, null);
          }
        }
      } else {
        if (result) {
          context.getContentResolver().notifyChange(ContactProvider.ContactInfoUris.contactsInfo, null);
        }
      }
      if (result) {
        BaseLogger.debug("PhoneBookUtil", "updateContactStarred success uid:" + uid + " cid:" + contactId + " s:" + starred);
      }

      return result;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;

  }

  /**
   * Returns 0 when the database is unavailable, -1 when no row has the key, and otherwise the
   * largest starred value among matching rows, since they are sorted by starred descending.
   */
  public static int getStarredByLookupKey(String lookupKey) {
    int result = 0;
    SQLiteDatabase db = DatabaseHelper.getDatabase();
    if (db == null) {
      return result;
    }
    result = -1;
    // 转义单引号，防止 lookup_key 破坏SQL
    String sql = String.format("select starred from sub_phonebook where lookup_key = '%s' order by starred desc;",
        String.valueOf(lookupKey).replace("'", "''"));
    try {
      Cursor cursor = db.rawQuery(sql, null);
      if (cursor != null) {
        if (cursor.moveToFirst()) {
          result = cursor.getInt(0);

          BaseLogger.debug("PhoneBookUtil", " getSubPhoneBookStarred starred " + result + " sql== " + sql);
        }

        cursor.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;

  }
}
