/*
 * Keeps relationship counters and flags in SharedPreferences files, plus a per-owner daily log of
 * buddy requests. Most helpers read or write the "relation_count_pref" file. Per-user type flags
 * go to a file named after the cached uid, new-item counts go to "relation_pref_svc_proc", and
 * buddy requests go to "pref_relation_buddy_request". Each buddy request entry is a string written
 * by BuddyRequestRecord.serialize and read back by parse. The static uid is filled from
 * ConfigOutlet while it is 0 and is reset by clearRelationPrefs, which empties only
 * "relation_count_pref" and "relation_pref_ui_proc".
 */
package com.yy.sdk.module.relationship;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.content.RelationProvider;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RelationCountPrefs
{
  /**
   * Cache for the flag file suffix; 0 means not loaded yet, so the flag methods query
   * ConfigOutlet.getChannel until a nonzero value is stored.
   */
  public static int uid = 0;
  
  public static void clearRelationPrefs(Context context)
  {
    // Resetting uid makes the next flag access look the value up again, which may point it at a
    // different flag file.
    uid = 0;
    SharedPreferences.Editor editor = context.getSharedPreferences("relation_count_pref", Context.MODE_PRIVATE).edit();
    editor.clear();
    editor.apply();
    context.getSharedPreferences("relation_pref_ui_proc", Context.MODE_PRIVATE).edit().clear().apply();
  }
  
  /**
   * A fresh record is built on each call because parse appends to buddyUids instead of replacing
   * them; addNewBuddyRequest loads and saves the stored record itself.
   */
  public static boolean tryAddBuddyRequest(Context context, int ownerUid, int buddyUid)
  {
    BuddyRequestRecord record = new BuddyRequestRecord();
    return record.addNewBuddyRequest(context, ownerUid, buddyUid);
  }
  
  public static boolean canAddBuddy(Context context, int ownerUid, int buddyUid)
  {
    // Only reads the stored record; nothing is written, so a true result does not reserve a slot.
    BuddyRequestRecord record = new BuddyRequestRecord();
    record.loadFromPrefs(context, ownerUid);
    return record.canAddBuddy(buddyUid);
  }
  
  public static boolean isEnabled(Context context)
  {
    return false;
  }
  
  public static int getNewCount(Context context, int myUid, int countType)
  {
    // Keys combine owner and type: myUid 7 with countType 2 gives "new_count_7_2"; an absent key
    // reads as 0.
    return context.getSharedPreferences("relation_pref_svc_proc", Context.MODE_PRIVATE).getInt("new_count_" + myUid + "_" + countType, 0);
  }
  
  public static void setNewCount(Context context, int myUid, int countType, int newCount)
  {
    context.getSharedPreferences("relation_pref_svc_proc", Context.MODE_PRIVATE).edit().putInt("new_count_" + myUid + "_" + countType, newCount).commit();
  }
  
  public static Map<Integer, Integer> getRelationTypeCounts(Context context)
  {
    SharedPreferences prefs = context.getSharedPreferences("relation_count_pref", Context.MODE_PRIVATE);
    // The map holds the five keys 0 to 4, each defaulting to 0 when nothing has been saved.
    Map typeCounts = new HashMap(5);
    typeCounts.put(Integer.valueOf(0), Integer.valueOf(prefs.getInt("key_count_relation_type_0", 0)));
    typeCounts.put(Integer.valueOf(1), Integer.valueOf(prefs.getInt("key_count_relation_type_1", 0)));
    typeCounts.put(Integer.valueOf(2), Integer.valueOf(prefs.getInt("key_count_relation_type_2", 0)));
    typeCounts.put(Integer.valueOf(3), Integer.valueOf(prefs.getInt("key_count_relation_type_3", 0)));
    typeCounts.put(Integer.valueOf(4), Integer.valueOf(prefs.getInt("key_count_relation_type_4", 0)));
    return typeCounts;
  }
  
  public static boolean isUserFlagEnabled(Context context, int relationType, int targetUid)
  {
    return false;
  }
  
  // No-op.
  public static void markUserFlag(Context context, int relationType, int targetUid)
  {
  }
  
  public static void updateFriendRefresh(Context context, int refreshValue, int myUid)
  {
    // The comparison default is 1, so an absent key already counts as 1 and writing 1 to it is
    // skipped; any other value is stored in all three keys.
    writeIntPrefIfChanged(context, "key_relation_friend_refresh_v20", refreshValue, 1);
    writeIntPrefIfChanged(context, "key_relation_friend_refresh_v21", refreshValue, 1);
    writeIntPrefIfChanged(context, "key_relation_friend_refresh_v22", refreshValue, 1);
    // Only a positive value sends the broadcast and deletes this user's cached recommend rows with
    // data_id 0 or 1.
    if (refreshValue > 0)
    {
      context.sendBroadcast(new Intent("com.yy.yymeet.action.NOTIFY_RELATION_RECOMMEND_REFRESH"));
      context.getContentResolver().delete(RelationProvider.RECOMMEND_URI, "uid = " + myUid + " and (data_id = 0 or data_id = 1 or data_id = 1 )", null);
    }
  }
  
  /** The same refresh as updateFriendRefresh, under the name the storage layer calls. */
  public static void notifyRelationRefresh(Context context, int refreshValue, int myUid)
  {
    updateFriendRefresh(context, refreshValue, myUid);
  }
  
  /** Whether the profile item (such as "all") was marked complete with setBoolPref. */
  public static boolean isProfileComplete(Context context, String prefKey)
  {
    return readBoolPref(context, prefKey);
  }
  
  public static boolean readBoolPref(Context context, String prefKey)
  {
    return context.getSharedPreferences("relation_count_pref", Context.MODE_PRIVATE).getBoolean(prefKey, false);
  }
  
  /**
   * Only ever sets true; the key reads false again only after clearRelationPrefs empties the file.
   */
  public static void setBoolPref(Context context, String prefKey)
  {
    SharedPreferences.Editor editor = context.getSharedPreferences("relation_count_pref", Context.MODE_PRIVATE).edit();
    editor.putBoolean(prefKey, true);
    editor.apply();
  }
  
  public static long readLongPref(Context context, String prefKey)
  {
    return context.getSharedPreferences("relation_count_pref", Context.MODE_PRIVATE).getLong(prefKey, 0L);
  }
  
  public static int readIntPref(Context context, String prefKey, int defaultValue)
  {
    return context.getSharedPreferences("relation_count_pref", Context.MODE_PRIVATE).getInt(prefKey, defaultValue);
  }
  
  /**
   * Stores one type's count, recomputes the total from the stored counts, and puts both into the
   * prefs and into the intent, which must be non-null. Example: stored counts 1, 2, 3, 4, 5 and a
   * call with type 2 and count 10 give 1 + 2 + 10 + 4 + 5 = 22. An unknown type such as 7 stores
   * nothing for itself and rewrites the total from the stored values, here 15.
   */
  public static void saveRelationCount(Context context, int relationType, int relationCount, Intent intent)
  {
    SharedPreferences prefs = context.getSharedPreferences("relation_count_pref", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    int type0Count = prefs.getInt("key_count_relation_type_0", 0);
    int type1Count = prefs.getInt("key_count_relation_type_1", 0);
    int type2Count = prefs.getInt("key_count_relation_type_2", 0);
    int type3Count = prefs.getInt("key_count_relation_type_3", 0);
    int type4Count = prefs.getInt("key_count_relation_type_4", 0);
    // After the switch, relationCount holds the type 4 count.
    switch (relationType)
    {
    case 0: 
      editor.putInt("key_count_relation_type_" + relationType, relationCount);
      intent.putExtra("key_count_relation_type_" + relationType, relationCount);
      type0Count = relationCount;
      relationCount = type4Count;
      break;
    case 1: 
      editor.putInt("key_count_relation_type_" + relationType, relationCount);
      intent.putExtra("key_count_relation_type_" + relationType, relationCount);
      type1Count = relationCount;
      relationCount = type4Count;
      break;
    case 2: 
      editor.putInt("key_count_relation_type_" + relationType, relationCount);
      intent.putExtra("key_count_relation_type_" + relationType, relationCount);
      type2Count = relationCount;
      relationCount = type4Count;
      break;
    case 3: 
      editor.putInt("key_count_relation_type_" + relationType, relationCount);
      intent.putExtra("key_count_relation_type_" + relationType, relationCount);
      type3Count = relationCount;
      relationCount = type4Count;
      break;
    case 4: 
      editor.putInt("key_count_relation_type_" + relationType, relationCount);
      intent.putExtra("key_count_relation_type_" + relationType, relationCount);
      break;
    default: 
      relationCount = type4Count;
      break;
    }
    // The total is written even when no type matched, so after this call it equals the sum of the
    // five stored counts.
    int total = type0Count + type1Count + type2Count + type3Count + relationCount;
    intent.putExtra("key_count_relation_count_total", total);
    editor.putInt("key_count_relation_count_total", total);
    editor.apply();
  }
  
  /**
   * Returns the flag's previous value and sets it, so the first call for a given type and uid pair
   * returns false and every later call returns true.
   */
  public static boolean testAndSetTypeUserFlag(Context context, int relationType, int targetUid)
  {
    if (uid == 0) {
      try
      {
        // If the service is unbound the exception is only printed and uid stays 0, so the flag
        // file becomes "relation_count_pref0"; the lookup is tried again on the next call.
        uid = ConfigOutlet.getChannel();
      }
      catch (YYServiceUnboundException ex)
      {
        ex.printStackTrace();
      }
    }
    // The file name carries the uid, so each uid keeps its own flags; uid 42 uses
    // "relation_count_pref42".
    SharedPreferences prefs = context.getSharedPreferences("relation_count_pref" + uid, Context.MODE_PRIVATE);
    String flagKey = "type_" + relationType + "_u_" + targetUid;
    boolean flagSet = prefs.getBoolean(flagKey, false);
    if (!flagSet)
    {
      SharedPreferences.Editor editor = prefs.edit();
      editor.putBoolean(flagKey, true);
      editor.apply();
    }
    return flagSet;
  }
  
  public static void setTypeUserFlag(Context context, int relationType, int targetUid)
  {
    if (uid == 0) {
      try
      {
        uid = ConfigOutlet.getChannel();
      }
      catch (YYServiceUnboundException ex)
      {
        ex.printStackTrace();
      }
    }
    SharedPreferences prefs = context.getSharedPreferences("relation_count_pref" + uid, Context.MODE_PRIVATE);
    String flagKey = "type_" + relationType + "_u_" + targetUid;
    if (!prefs.getBoolean(flagKey, false))
    {
      SharedPreferences.Editor editor = prefs.edit();
      editor.putBoolean(flagKey, true);
      editor.apply();
    }
  }
  
  public static void writeIntPref(Context context, String prefKey, int prefValue)
  {
    // Default 0: writing 0 to an absent key is skipped, since that key already reads as 0.
    writeIntPrefIfChanged(context, prefKey, prefValue, 0);
  }
  
  public static void writeIntPrefIfChanged(Context context, String prefKey, int prefValue, int defaultValue)
  {
    SharedPreferences prefs = context.getSharedPreferences("relation_count_pref", Context.MODE_PRIVATE);
    // Skips the write when the stored value, or defaultValue for an absent key, already equals
    // prefValue.
    if (prefs.getInt(prefKey, defaultValue) != prefValue) {
      prefs.edit().putInt(prefKey, prefValue).apply();
    }
  }
  
  public static void writeLongPref(Context context, String prefKey, long prefValue)
  {
    SharedPreferences.Editor editor = context.getSharedPreferences("relation_count_pref", Context.MODE_PRIVATE).edit();
    editor.putLong(prefKey, prefValue);
    editor.apply();
  }
  
  /**
   * One owner's buddy requests for the current day, stored under the owner uid as lastTime
   * followed by the requested uids, each ended by ";".
   */
  public static final class BuddyRequestRecord
  {
    public static final String TAG = BuddyRequestRecord.class.getSimpleName();
    List<Integer> buddyUids = new ArrayList();
    /**
     * Time of the last added uid in milliseconds; it stays 0 until parsed or set, which falls on a
     * past day, so canAddBuddy allows the request.
     */
    long lastTime;
    
    public BuddyRequestRecord() {}
    
    public BuddyRequestRecord(String formatted)
    {
      parse(formatted);
    }
    
    private boolean isSameDay()
    {
      long nowMillis = System.currentTimeMillis();
      Calendar nowCalendar = Calendar.getInstance();
      nowCalendar.setTimeInMillis(nowMillis);
      Calendar lastCalendar = Calendar.getInstance();
      lastCalendar.setTimeInMillis(this.lastTime);
      // Compares year and day of year in the default calendar and time zone, so a new day begins
      // at local midnight.
      boolean sameDay = (nowCalendar.get(Calendar.YEAR) == lastCalendar.get(Calendar.YEAR)) && (nowCalendar.get(Calendar.DAY_OF_YEAR) == lastCalendar.get(Calendar.DAY_OF_YEAR));
      String nowText = DateFormat.getDateTimeInstance().format(nowCalendar.getTime());
      String lastText = DateFormat.getDateTimeInstance().format(lastCalendar.getTime());
      BaseLogger.info(TAG, "isSameDay:" + sameDay + " date now:" + nowText + " date last:" + lastText);
      return sameDay;
    }
    
    public boolean addNewBuddyRequest(Context context, int ownerUid, int buddyUid)
    {
      boolean added = false;
      SharedPreferences prefs = context.getSharedPreferences("pref_relation_buddy_request", Context.MODE_PRIVATE);
      String ownerKey = String.valueOf(ownerUid);
      parse(prefs.getString(ownerKey, null));
      if (canAddBuddy(buddyUid))
      {
        // A new day starts with an empty list, so the 10-uid limit starts over.
        if (!isSameDay()) {
          this.buddyUids.clear();
        }
        // A repeat uid is allowed, but it leaves the stored record and lastTime unchanged.
        if (!this.buddyUids.contains(Integer.valueOf(buddyUid)))
        {
          this.buddyUids.add(Integer.valueOf(buddyUid));
          this.lastTime = System.currentTimeMillis();
          String serialized = serialize();
          prefs.edit().putString(ownerKey, serialized).commit();
          BaseLogger.info(TAG, "addNewBuddyRequest :" + serialized);
        }
        // True means allowed, whether the uid was newly stored or was already present.
        added = true;
      }
      return added;
    }
    
    // At most 10 distinct uids per day; a uid already requested today is always allowed.
    public boolean canAddBuddy(int buddyUid)
    {
      if (!isSameDay())
      {
        BaseLogger.info(TAG, "canAddBuddy different day, return  true");
        return true;
      }
      if (this.buddyUids != null)
      {
        Iterator uidIterator = this.buddyUids.iterator();
        while (uidIterator.hasNext()) {
          if (((Integer)uidIterator.next()).intValue() == buddyUid)
          {
            BaseLogger.info(TAG, "canAddBuddy same uid, return true");
            return true;
          }
        }
        // Example: with 10 distinct uids stored today, an eleventh uid gets false, while any of
        // the 10 still gets true.
        if (this.buddyUids.size() >= 10)
        {
          BaseLogger.info(TAG, "canAddBuddy exceed limit size:10");
          return false;
        }
      }
      return true;
    }
    
    public void loadFromPrefs(Context context, int ownerUid)
    {
      SharedPreferences prefs = context.getSharedPreferences("pref_relation_buddy_request", Context.MODE_PRIVATE);
      String ownerKey = String.valueOf(ownerUid);
      parse(prefs.getString(ownerKey, null));
    }
    
    public void parse(String formatted)
    {
      // A null string leaves the record unchanged.
      if (formatted != null)
      {
        // String.split drops trailing empty fields, so "5000;42;7;" gives lastTime 5000 and uids
        // 42 and 7; a non-numeric field throws NumberFormatException.
        String[] fields = formatted.split(";");
        if (fields != null)
        {
          int fieldCount = fields.length;
          int i = 0;
          if (0 < fieldCount)
          {
            this.lastTime = Long.parseLong(fields[0]);
            i = 1;
          }
          while (i < fieldCount)
          {
            int buddyUid = Integer.parseInt(fields[i]);
            // Appends to the existing list, so parsing twice into one record duplicates its uids.
            this.buddyUids.add(Integer.valueOf(buddyUid));
            i += 1;
          }
        }
      }
      BaseLogger.info(TAG, "parseFormattedStr " + toString());
    }
    
    /**
     * Inverse of parse: every field, the last one included, ends with ";".
     */
    public String serialize()
    {
      StringBuilder sb = new StringBuilder();
      sb.append(this.lastTime).append(";");
      if (this.buddyUids != null)
      {
        Iterator uidIterator = this.buddyUids.iterator();
        while (uidIterator.hasNext())
        {
          Integer buddyUid = (Integer)uidIterator.next();
          sb.append(buddyUid).append(";");
        }
      }
      return sb.toString();
    }
    
    @Override
    public String toString()
    {
      StringBuilder sb = new StringBuilder();
      sb.append("time:").append(this.lastTime);
      if (this.buddyUids != null)
      {
        sb.append("buddy uid size:" + this.buddyUids.size()).append(" uids:");
        Iterator uidIterator = this.buddyUids.iterator();
        while (uidIterator.hasNext())
        {
          Integer buddyUid = (Integer)uidIterator.next();
          sb.append(buddyUid).append(";");
        }
      }
      return sb.toString();
    }
  }
}
