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
   * Cached channel; 0 means not yet loaded and causes testAndSetTypeUserFlag to fetch it again.
   */
  public static int uid = 0;
  
  public static void clearRelationPrefs(Context paramContext)
  {
    uid = 0;
    SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("relation_count_pref", 0).edit();
    localEditor.clear();
    localEditor.apply();
    // Clears both the count file and the UI-process file; the per-uid flag files and the
    // svc-process file stay.
    paramContext.getSharedPreferences("relation_pref_ui_proc", 0).edit().clear().apply();
  }
  
  public static boolean tryAddBuddyRequest(Context paramContext, int paramInt1, int paramInt2)
  {
    BuddyRequestRecord localBuddyRequestRecord = new BuddyRequestRecord();
    return localBuddyRequestRecord.addNewBuddyRequest(paramContext, paramInt1, paramInt2);
  }
  
  public static boolean canAddBuddy(Context paramContext, int paramInt1, int paramInt2)
  {
    BuddyRequestRecord localBuddyRequestRecord = new BuddyRequestRecord();
    localBuddyRequestRecord.loadFromPrefs(paramContext, paramInt1);
    return localBuddyRequestRecord.canAddBuddy(paramInt2);
  }
  
  public static boolean isEnabled(Context paramContext)
  {
    return false;
  }
  
  public static int getNewCount(Context paramContext, int paramInt1, int paramInt2)
  {
    // Key joins both ints, e.g. 3 and 7 give "new_count_3_7"; unknown keys read as 0.
    return paramContext.getSharedPreferences("relation_pref_svc_proc", 0).getInt("new_count_" + paramInt1 + "_" + paramInt2, 0);
  }
  
  public static void setNewCount(Context paramContext, int paramInt1, int paramInt2, int paramInt3)
  {
    paramContext.getSharedPreferences("relation_pref_svc_proc", 0).edit().putInt("new_count_" + paramInt1 + "_" + paramInt2, paramInt3).commit();
  }
  
  public static Map<Integer, Integer> getRelationTypeCounts(Context paramContext)
  {
    SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("relation_count_pref", 0);
    Map localMap = new HashMap(5);
    localMap.put(Integer.valueOf(0), Integer.valueOf(localSharedPreferences.getInt("key_count_relation_type_0", 0)));
    localMap.put(Integer.valueOf(1), Integer.valueOf(localSharedPreferences.getInt("key_count_relation_type_1", 0)));
    localMap.put(Integer.valueOf(2), Integer.valueOf(localSharedPreferences.getInt("key_count_relation_type_2", 0)));
    localMap.put(Integer.valueOf(3), Integer.valueOf(localSharedPreferences.getInt("key_count_relation_type_3", 0)));
    localMap.put(Integer.valueOf(4), Integer.valueOf(localSharedPreferences.getInt("key_count_relation_type_4", 0)));
    return localMap;
  }
  
  public static boolean isUserFlagEnabled(Context paramContext, int paramInt1, int paramInt2)
  {
    return false;
  }
  
  // No-op.
  public static void markUserFlag(Context paramContext, int paramInt1, int paramInt2)
  {
  }
  
  public static void updateFriendRefresh(Context paramContext, int paramInt1, int paramInt2)
  {
    // A stored value that is absent is treated as 1, so writing 1 to a fresh key is skipped.
    writeIntPrefIfChanged(paramContext, "key_relation_friend_refresh_v20", paramInt1, 1);
    writeIntPrefIfChanged(paramContext, "key_relation_friend_refresh_v21", paramInt1, 1);
    writeIntPrefIfChanged(paramContext, "key_relation_friend_refresh_v22", paramInt1, 1);
    // Only a positive value broadcasts the refresh and deletes cached recommendations for this
    // uid.
    if (paramInt1 > 0)
    {
      paramContext.sendBroadcast(new Intent("com.yy.yymeet.action.NOTIFY_RELATION_RECOMMEND_REFRESH"));
      paramContext.getContentResolver().delete(RelationProvider.RECOMMEND_URI, "uid = " + paramInt2 + " and (data_id = 0 or data_id = 1 or data_id = 1 )", null);
    }
  }
  
  /** The same refresh as updateFriendRefresh, under the name the storage layer calls. */
  public static void notifyRelationRefresh(Context paramContext, int paramInt1, int paramInt2)
  {
    updateFriendRefresh(paramContext, paramInt1, paramInt2);
  }
  
  /** Whether the profile item (such as "all") was marked complete with setBoolPref. */
  public static boolean isProfileComplete(Context paramContext, String paramString)
  {
    return readBoolPref(paramContext, paramString);
  }
  
  public static boolean readBoolPref(Context paramContext, String paramString)
  {
    return paramContext.getSharedPreferences("relation_count_pref", 0).getBoolean(paramString, false);
  }
  
  public static void setBoolPref(Context paramContext, String paramString)
  {
    SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("relation_count_pref", 0).edit();
    localEditor.putBoolean(paramString, true);
    localEditor.apply();
  }
  
  public static long readLongPref(Context paramContext, String paramString)
  {
    return paramContext.getSharedPreferences("relation_count_pref", 0).getLong(paramString, 0L);
  }
  
  public static int readIntPref(Context paramContext, String paramString, int paramInt)
  {
    return paramContext.getSharedPreferences("relation_count_pref", 0).getInt(paramString, paramInt);
  }
  
  /**
   * Stores the count for one type 0 to 4 and recomputes the total from all five; any other type
   * rewrites only the total.
   */
  public static void saveRelationCount(Context paramContext, int paramInt1, int paramInt2, Intent paramIntent)
  {
    SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("relation_count_pref", 0);
    SharedPreferences.Editor localEditor = localSharedPreferences.edit();
    int k = localSharedPreferences.getInt("key_count_relation_type_0", 0);
    int m = localSharedPreferences.getInt("key_count_relation_type_1", 0);
    int n = localSharedPreferences.getInt("key_count_relation_type_2", 0);
    int i1 = localSharedPreferences.getInt("key_count_relation_type_3", 0);
    int i2 = localSharedPreferences.getInt("key_count_relation_type_4", 0);
    // After the switch, paramInt2 holds the type 4 count.
    switch (paramInt1)
    {
    case 0: 
      localEditor.putInt("key_count_relation_type_" + paramInt1, paramInt2);
      paramIntent.putExtra("key_count_relation_type_" + paramInt1, paramInt2);
      k = paramInt2;
      paramInt2 = i2;
      break;
    case 1: 
      localEditor.putInt("key_count_relation_type_" + paramInt1, paramInt2);
      paramIntent.putExtra("key_count_relation_type_" + paramInt1, paramInt2);
      m = paramInt2;
      paramInt2 = i2;
      break;
    case 2: 
      localEditor.putInt("key_count_relation_type_" + paramInt1, paramInt2);
      paramIntent.putExtra("key_count_relation_type_" + paramInt1, paramInt2);
      n = paramInt2;
      paramInt2 = i2;
      break;
    case 3: 
      localEditor.putInt("key_count_relation_type_" + paramInt1, paramInt2);
      paramIntent.putExtra("key_count_relation_type_" + paramInt1, paramInt2);
      i1 = paramInt2;
      paramInt2 = i2;
      break;
    case 4: 
      localEditor.putInt("key_count_relation_type_" + paramInt1, paramInt2);
      paramIntent.putExtra("key_count_relation_type_" + paramInt1, paramInt2);
      break;
    default: 
      paramInt2 = i2;
      break;
    }
    // E.g. stored counts 1,2,3,4,5 and type 2 set to 10 give 1+2+10+4+5 = 22.
    int total = k + m + n + i1 + paramInt2;
    paramIntent.putExtra("key_count_relation_count_total", total);
    localEditor.putInt("key_count_relation_count_total", total);
    localEditor.apply();
  }
  
  public static boolean testAndSetTypeUserFlag(Context paramContext, int paramInt1, int paramInt2)
  {
    if (uid == 0) {
      try
      {
        uid = ConfigOutlet.getChannel();
      }
      catch (YYServiceUnboundException localYYServiceUnboundException)
      {
        localYYServiceUnboundException.printStackTrace();
      }
    }
    // If the channel fetch failed, uid stays 0 and the file name ends in "0".
    SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("relation_count_pref" + uid, 0);
    String str = "type_" + paramInt1 + "_u_" + paramInt2;
    boolean bool = localSharedPreferences.getBoolean(str, false);
    // Returns the previous flag, so only the first call for a type and user sees false.
    if (!bool)
    {
      SharedPreferences.Editor localEditor = localSharedPreferences.edit();
      localEditor.putBoolean(str, true);
      localEditor.apply();
    }
    return bool;
  }
  
  public static void setTypeUserFlag(Context paramContext, int paramInt1, int paramInt2)
  {
    if (uid == 0) {
      try
      {
        uid = ConfigOutlet.getChannel();
      }
      catch (YYServiceUnboundException localYYServiceUnboundException)
      {
        localYYServiceUnboundException.printStackTrace();
      }
    }
    SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("relation_count_pref" + uid, 0);
    String str = "type_" + paramInt1 + "_u_" + paramInt2;
    if (!localSharedPreferences.getBoolean(str, false))
    {
      SharedPreferences.Editor localEditor = localSharedPreferences.edit();
      localEditor.putBoolean(str, true);
      localEditor.apply();
    }
  }
  
  public static void writeIntPref(Context paramContext, String paramString, int paramInt)
  {
    writeIntPrefIfChanged(paramContext, paramString, paramInt, 0);
  }
  
  public static void writeIntPrefIfChanged(Context paramContext, String paramString, int paramInt1, int paramInt2)
  {
    SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("relation_count_pref", 0);
    // The default passed in counts as the current value when the key is absent.
    if (localSharedPreferences.getInt(paramString, paramInt2) != paramInt1) {
      localSharedPreferences.edit().putInt(paramString, paramInt1).apply();
    }
  }
  
  public static void writeLongPref(Context paramContext, String paramString, long paramLong)
  {
    SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("relation_count_pref", 0).edit();
    localEditor.putLong(paramString, paramLong);
    localEditor.apply();
  }
  
  /**
   * Daily buddy-request limit, stored per key as "lastTime;uid;uid;...".
   */
  public static final class BuddyRequestRecord
  {
    public static final String TAG = BuddyRequestRecord.class.getSimpleName();
    List<Integer> buddyUids = new ArrayList();
    long lastTime;
    
    public BuddyRequestRecord() {}
    
    public BuddyRequestRecord(String paramString)
    {
      parse(paramString);
    }
    
    private boolean isSameDay()
    {
      long l = System.currentTimeMillis();
      Calendar localCalendar1 = Calendar.getInstance();
      localCalendar1.setTimeInMillis(l);
      Calendar localCalendar2 = Calendar.getInstance();
      localCalendar2.setTimeInMillis(this.lastTime);
      // Compares calendar year and day-of-year in the default time zone.
      boolean bool = (localCalendar1.get(1) == localCalendar2.get(1)) && (localCalendar1.get(6) == localCalendar2.get(6));
      String str1 = DateFormat.getDateTimeInstance().format(localCalendar1.getTime());
      String str2 = DateFormat.getDateTimeInstance().format(localCalendar2.getTime());
      BaseLogger.info(TAG, "isSameDay:" + bool + " date now:" + str1 + " date last:" + str2);
      return bool;
    }
    
    public boolean addNewBuddyRequest(Context paramContext, int paramInt1, int paramInt2)
    {
      boolean bool1 = false;
      SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("pref_relation_buddy_request", 0);
      String str1 = String.valueOf(paramInt1);
      parse(localSharedPreferences.getString(str1, null));
      if (canAddBuddy(paramInt2))
      {
        if (!isSameDay()) {
          // On a new day the list resets before adding, so the limit counts only today's uids.
          this.buddyUids.clear();
        }
        // A repeat uid is allowed but not stored again and does not move lastTime.
        if (!this.buddyUids.contains(Integer.valueOf(paramInt2)))
        {
          this.buddyUids.add(Integer.valueOf(paramInt2));
          this.lastTime = System.currentTimeMillis();
          String str2 = serialize();
          localSharedPreferences.edit().putString(str1, str2).commit();
          BaseLogger.info(TAG, "addNewBuddyRequest :" + str2);
        }
        bool1 = true;
      }
      return bool1;
    }
    
    // At most 10 distinct uids per day; a uid already requested today is always allowed.
    public boolean canAddBuddy(int paramInt)
    {
      if (!isSameDay())
      {
        BaseLogger.info(TAG, "canAddBuddy different day, return  true");
        return true;
      }
      if (this.buddyUids != null)
      {
        Iterator localIterator = this.buddyUids.iterator();
        while (localIterator.hasNext()) {
          if (((Integer)localIterator.next()).intValue() == paramInt)
          {
            BaseLogger.info(TAG, "canAddBuddy same uid, return true");
            return true;
          }
        }
        if (this.buddyUids.size() >= 10)
        {
          BaseLogger.info(TAG, "canAddBuddy exceed limit size:10");
          return false;
        }
      }
      return true;
    }
    
    public void loadFromPrefs(Context paramContext, int paramInt)
    {
      SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("pref_relation_buddy_request", 0);
      String str = String.valueOf(paramInt);
      parse(localSharedPreferences.getString(str, null));
    }
    
    /**
     * Appends to the current list without clearing it; a non-numeric entry throws
     * NumberFormatException.
     */
    public void parse(String paramString)
    {
      if (paramString != null)
      {
        String[] arrayOfString = paramString.split(";");
        if (arrayOfString != null)
        {
          int j = arrayOfString.length;
          int i = 0;
          // The first field is always lastTime; the rest are uids.
          if (0 < j)
          {
            this.lastTime = Long.parseLong(arrayOfString[0]);
            i = 1;
          }
          while (i < j)
          {
            int k = Integer.parseInt(arrayOfString[i]);
            this.buddyUids.add(Integer.valueOf(k));
            i += 1;
          }
        }
      }
      BaseLogger.info(TAG, "parseFormattedStr " + toString());
    }
    
    public String serialize()
    {
      StringBuilder localStringBuilder = new StringBuilder();
      // The trailing ";" is harmless because split drops trailing empty strings.
      localStringBuilder.append(this.lastTime).append(";");
      if (this.buddyUids != null)
      {
        Iterator localIterator = this.buddyUids.iterator();
        while (localIterator.hasNext())
        {
          Integer localInteger = (Integer)localIterator.next();
          localStringBuilder.append(localInteger).append(";");
        }
      }
      return localStringBuilder.toString();
    }
    
    @Override
    public String toString()
    {
      StringBuilder localStringBuilder = new StringBuilder();
      localStringBuilder.append("time:").append(this.lastTime);
      if (this.buddyUids != null)
      {
        localStringBuilder.append("buddy uid size:" + this.buddyUids.size()).append(" uids:");
        Iterator localIterator = this.buddyUids.iterator();
        while (localIterator.hasNext())
        {
          Integer localInteger = (Integer)localIterator.next();
          localStringBuilder.append(localInteger).append(";");
        }
      }
      return localStringBuilder.toString();
    }
  }
}
