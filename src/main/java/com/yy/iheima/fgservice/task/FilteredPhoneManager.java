/*
 * Keeps a set of phone numbers to exclude from suggestions and persists it as one ";"-joined
 * string under "filtered_phones" in the "task_preference" preferences. getSuggestPhones builds up
 * to six suggested numbers from the local calls table by running three SQL tiers in turn, stopping
 * once six are collected. Each tier excludes filtered numbers, numbers in contacts_info and
 * numbers already chosen. A returned number that PhoneNumUtil does not classify as mobile is added
 * to the filtered set and saved, so later queries exclude it.
 */
package com.yy.iheima.fgservice.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PhoneNumUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class FilteredPhoneManager {

    private Context context;
    /**
     * This set is the in-memory copy of the persisted list; each add path and querySuggestPhones
     * call saveFilteredPhones after changing it.
     */
    private Set<String> filteredPhones;

    public FilteredPhoneManager(Context context) {
        filteredPhones = new HashSet<String>();
        this.context = context;
        // Loading in the constructor makes numbers filtered in earlier sessions apply to the first
        // query.
        loadFilteredPhones();
    }

    public void addFilteredPhones(List<String> phones) {
        if (phones != null) {
            for (String phone : phones) {
                // Numbers that already start with "+" are kept as given; others are normalized
                // first. A null element throws NullPointerException here.
                if (!phone.startsWith("+")) {  //如果不是以加号开头的号码
                    phone = PhoneNumUtil.formatPhone(phone);
                }
                BaseLogger.debug("MORGAN", "addFilterdContact : formatPhone = " + phone);
                filteredPhones.add(phone);
            }
            // The whole set is written once after the loop, not once per number.
            saveFilteredPhones();
        }
    }
    
    /**
     * Null or empty input returns before saving. Numbers that format to an empty string are
     * skipped.
     */
    public void addFilteredPhoneNumbers(long[] phoneNumbers) {
        if (phoneNumbers == null || phoneNumbers.length == 0)
            return;
        for (long phoneNumber : phoneNumbers) {
            String formatPhone = PhoneNumUtil.formatPhoneFromLong(phoneNumber);
            if (!TextUtils.isEmpty(formatPhone)) {
                BaseLogger.debug("MORGAN", "addFilterdContact : formatPhone = " + formatPhone);
                filteredPhones.add(formatPhone);
            }
        }
        saveFilteredPhones();
    }
    
    /**
     * Example: if the first tier yields 4 numbers, the second tier is run with those 4 excluded,
     * and max = min(secondList.size(), 2). If it returns 5 rows, the first 2 are taken, the total
     * reaches 6, and the method returns. The returned list follows HashSet iteration order, not
     * query ranking.
     */
    public List<String> getSuggestPhones() {
        Set<String> suggestedPhones = new HashSet<String>();
        List<String> result = new ArrayList<String>();
        // The first tier passes no extra numbers, so it excludes only the filtered set and
        // contacts.
        List<String> firstList = queryFirstSuggestPhones();
        if (firstList != null)
            suggestedPhones.addAll(firstList);
        if (suggestedPhones.size() >= 6) { //大于等于6个号码，直接返回
            result.addAll(suggestedPhones);
            return result;
        }
        // Already chosen numbers are excluded by the SQL itself, so each added row is new and the
        // set grows by exactly max.
        List<String> secondList = querySecondSuggestPhones(suggestedPhones);
        if (secondList != null) {
            int size = suggestedPhones.size();
            int max = Math.min(secondList.size(), 6 - size);
            for (int i = 0; i < max; i++) {
                suggestedPhones.add(secondList.get(i));
            }
        }
        if (suggestedPhones.size() >= 6) { //大于等于6个号码，直接返回
            result.addAll(suggestedPhones);
            return result;
        }
        
        List<String> thirdList = queryThirdSuggestPhones(suggestedPhones);
        if (thirdList != null) {
            int size = suggestedPhones.size();
            int max = Math.min(thirdList.size(), 6 - size);
            for (int i = 0; i < max; i++) {
                suggestedPhones.add(thirdList.get(i));
            }
        }
        result.addAll(suggestedPhones);
        return result;
    }
    
    /**
     * Returns null when both sets are empty; otherwise it returns a comma-separated list of
     * single-quoted numbers with embedded quotes doubled. For example, filtered {+861} and extra
     * {+86'2} give "'+861','+86''2'".
     */
    private String joinQuotedPhones(Set<String> extraPhones) {
        //过滤掉的手机号
        String filterdPhonesString = null;
        if ((filteredPhones != null && filteredPhones.size() != 0)
                || (extraPhones != null && extraPhones.size() != 0)) {
            StringBuilder sb = new StringBuilder();
            if (filteredPhones != null) {
                Iterator<String> iterator = filteredPhones.iterator();
                while (iterator.hasNext()) {
                    String phone = iterator.next();
                    sb.append("'").append(String.valueOf(phone).replace("'", "''")).append("'");
                    if (iterator.hasNext()) {
                        sb.append(",");
                    }
                }
            }
            //添加上extraPhones
            if (extraPhones != null && extraPhones.size() > 0) {
                // The separator is added only when the filtered part produced text, which avoids a
                // leading comma.
                if (sb.length() > 0)
                    sb.append(",");
                Iterator<String> iterator = extraPhones.iterator();
                while (iterator.hasNext()) {
                    String phone = iterator.next();
                    sb.append("'").append(String.valueOf(phone).replace("'", "''")).append("'");
                    if (iterator.hasNext()) {
                        sb.append(",");
                    }
                }
            }
            filterdPhonesString = sb.toString();
        }
        return filterdPhonesString;
    }
    
    private List<String> queryFirstSuggestPhones() {
        String firstSql = buildFirstSuggestSql(null);
        List<String> firstList = querySuggestPhones(firstSql);
        return firstList;
    }
    
    private List<String> querySecondSuggestPhones(Set<String> suggestedPhones) {
        String secondSql = buildSecondSuggestSql(suggestedPhones);
        List<String> secondList = querySuggestPhones(secondSql);
        return secondList;
    }
    
    private List<String> queryThirdSuggestPhones(Set<String> suggestedPhones) {
        String thirdSql = buildThirdSuggestSql(suggestedPhones);
        List<String> thirdList = querySuggestPhones(thirdSql);
        return thirdList;
    }
    
    /**
     * First tier: +86 numbers with uid 0 that are not in contacts_info and were called in the last
     * 30 days. Each must average a duration of at least 120 over at least 7 distinct local days.
     * Results are ordered by average duration, highest first, with at most 6 rows. The window is
     * now in milliseconds minus 30*24*60*60*1000 = 2,592,000,000, evaluated by SQLite in 64-bit
     * integers.
     */
    private String buildFirstSuggestSql(Set<String> extraPhones) {
        final int DURATION = 120; //持续时长 
        final int MIN_DAYS = 7; //一个月至少7天
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT B.cb_format_phone FROM ")
            .append("(")
            .append("SELECT cb_format_phone, avg(duration) as avg_duration, ")
            .append("date(date/1000, 'unixepoch', 'localtime') as day ")
            .append("FROM calls ")
            .append("WHERE ");
        // The NOT IN clause is added only when joinQuotedPhones returns a list; with nothing to
        // exclude, the WHERE starts at the contacts check.
        String filterPhones = joinQuotedPhones(extraPhones);
        if (filterPhones != null)
            sb.append("cb_format_phone not in(").append(filterPhones).append(") AND ");
        // Numbers already saved in contacts_info are never suggested; the null guard keeps NOT IN
        // from yielding NULL for every row.
        sb.append("cb_format_phone not in (select phone from contacts_info where phone is not null) and ");
        sb.append("cb_format_phone <> '' ")
          .append("AND cb_format_phone like '+86%' ")
          .append("AND uid = 0 ")
          .append("AND ").append("strftime('%s',datetime('now'))*1000 - ").append("30 * 24 * 60 * 60 * 1000").append(" < date ")
          .append("GROUP BY cb_format_phone ")
          .append("HAVING avg_duration >= ").append(DURATION)
          .append(" AND count(distinct(day)) >= ").append(MIN_DAYS)
          .append(") AS B ")
          .append("ORDER BY B.avg_duration DESC ")
          .append("LIMIT ").append(6)
          .append(";");
        BaseLogger.debug("MORGAN", "buildFirstSuggestSql : sql = " + sb.toString());
        return sb.toString();
    }
    
    /**
     * Second tier: same base filters and 30-day window, but it needs a maximum single duration of
     * at least 600 and at least 4 calls. Results are ordered by call count, highest first, with at
     * most 6 rows.
     */
    private String buildSecondSuggestSql(Set<String> extraPhones) {
        final int MAX_DURATION = 600; //持续时长 
        final int MIN_CALLS = 4; //一个月至少4次电话
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT B.cb_format_phone FROM ")
            .append("((")
            .append("SELECT cb_format_phone, max(duration) AS max_duration, ")
            .append("count(date) AS num ")
            .append("FROM calls ")
            .append("WHERE ");
        String filterPhones = joinQuotedPhones(extraPhones);
        if (filterPhones != null)
            sb.append(" cb_format_phone not in(").append(filterPhones).append(") AND ");
        sb.append("cb_format_phone not in (select phone from contacts_info where phone is not null) and ");
        sb.append("cb_format_phone <> '' ")
          .append("AND cb_format_phone like '+86%' ")
          .append("AND uid = 0 ")
          .append("AND ").append("strftime('%s',datetime('now'))*1000 - ").append("30 * 24 * 60 * 60 * 1000").append(" < date ")
          .append("GROUP BY cb_format_phone ")
          .append("HAVING max_duration >= ").append(MAX_DURATION)
          .append(" AND num >= ").append(MIN_CALLS)
          .append(" ORDER BY num DESC")
          .append(") AS B")
          .append(") ")
          .append("ORDER BY B.num DESC ")
          .append("LIMIT ").append(6)
          .append(";");
        BaseLogger.debug("MORGAN", "buildSecondSuggestSql : sql = " + sb.toString());
        return sb.toString();
    }
    
    /**
     * Third tier: same base filters, with an average duration of at least 20 and at least 5 calls
     * in the window. Results are ordered by call count with at most 6 rows.
     */
    private String buildThirdSuggestSql(Set<String> extraPhones) {
        final int AVG_DURATION = 20; //平均时长 
        final int MIN_CALLS = 5; //一个月至少5次电话
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT B.cb_format_phone FROM ")
            .append("((")
            .append("SELECT cb_format_phone, avg(duration) AS avg_duration, ")
            .append("count(date) AS num ")
            .append("FROM calls ")
            .append("WHERE ");
        String filterPhones = joinQuotedPhones(extraPhones);
        if (filterPhones != null)
            sb.append(" cb_format_phone NOT IN(").append(filterPhones).append(") AND ");
        sb.append("cb_format_phone not in (select phone from contacts_info where phone is not null) and ");
        sb.append("cb_format_phone <> '' ")
          .append("AND cb_format_phone like '+86%' ")
          .append("AND uid = 0 ")
          .append("AND ").append("strftime('%s',datetime('now'))*1000 - ").append("30 * 24 * 60 * 60 * 1000").append(" < date ")
          .append("GROUP BY cb_format_phone ")
          .append("HAVING avg_duration >= ").append(AVG_DURATION)
          .append(" AND num >= ").append(MIN_CALLS)
          .append(" ").append(" ORDER BY num DESC")
          .append(") AS B")
          .append(") ")
          .append("ORDER BY B.num DESC ")
          .append("LIMIT ").append(6)
          .append(";");
        BaseLogger.debug("MORGAN", "buildThirdSuggestSql : sql = " + sb.toString());
        return sb.toString();
    }
    
    /**
     * Returns null when the query gives no rows. Otherwise it returns the numbers that
     * PhoneNumUtil classifies as MOBILE, in cursor order. Any exception returns whatever list was
     * built so far, possibly null or partial, and the cursor is still closed in finally.
     */
    private List<String> querySuggestPhones(String sql) {
        List<String> list = null;
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        Cursor c = null;
        try {
            c = db.rawQuery(sql, null);
            if (c != null && c.getCount() > 0) {
                list = new ArrayList<String>();
                c.moveToFirst();
                boolean needSave = false;
                do {
                    String phone = c.getString(0);
                    String mobilePhone = "";
                    PhoneNumUtil.YYPhoneNumberType type = PhoneNumUtil.getPhoneNumberType(context, phone);
                    if (type == PhoneNumUtil.YYPhoneNumberType.MOBILE) {
                        mobilePhone = phone;
                    } else {
                        BaseLogger.debug("MORGAN", "buildSuggestPhones : "
                                + "phone IS NOT MOBILE PHONE");
                    }
                    
                    if (!TextUtils.isEmpty(mobilePhone)) { //手机号码
                        list.add(phone);
                    } else {
                        // Non-mobile numbers are added to the filter, so later tiers and later
                        // calls skip them.
                        filteredPhones.add(phone);
                        needSave = true;
                    }
                } while (c.moveToNext());
                // The save happens once after the loop; if the loop throws first, new entries stay
                // only in memory.
                if (needSave) //保存过滤电话号码
                    saveFilteredPhones();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }
    
    /**
     * A missing key leaves the set empty. The stored value is split on ";", so a number containing
     * ";" would come back as two entries.
     */
    private void loadFilteredPhones() {
        SharedPreferences sp = context.getSharedPreferences("task_preference", Context.MODE_PRIVATE);
        String phoneString = sp.getString("filtered_phones", null);
        if (phoneString != null) {
            String[] phones = phoneString.split(";");
            for (String phone : phones) {
                filteredPhones.add(phone);
            }
        }
    }
    
    private void saveFilteredPhones() {
        SharedPreferences sp = context.getSharedPreferences("task_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // An empty set removes the key instead of storing "". Storing "" would load back as one
        // empty-string entry, because "".split(";") yields [""].
        if (filteredPhones.size() == 0) {
            editor.remove("filtered_phones");
            editor.commit();
        } else {
            StringBuilder sb = new StringBuilder();
            Iterator<String> iterator = filteredPhones.iterator();
            while (iterator.hasNext()) {
                String phone = iterator.next();
                sb.append(phone);
                if (iterator.hasNext()) {
                    sb.append(";");
                }
            }
            editor.putString("filtered_phones", sb.toString());
            // commit writes synchronously, so the list is on disk before this method returns.
            editor.commit();
        }
    }
}
