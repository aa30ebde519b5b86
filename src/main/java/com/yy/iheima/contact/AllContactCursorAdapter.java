/*
 * Backs a sectioned contact list in which one SQL template merges phone-book contacts, app friends
 * with no phone-book entry, handled friend requests and starred entries into a single cursor
 * ordered by section. Each section has a header row (dataType 0) ahead of its contact rows
 * (dataType 1). A second query wraps the first to count rows per section. buildIndex turns that
 * count row into section sizes and header figures, and swapIndexedCursor installs the cursor and
 * the counts together and informs the IndexListener. The SectionIndexer methods answer fast-scroll
 * lookups from those counts, while getItemView and the inner view holder bind each row as a header
 * or as a contact with avatar, highlighted name and badges.
 */
package com.yy.iheima.contact;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.NameAndAvatarUtils;
import com.yy.iheima.util.StringUtils;
import com.yy.iheima.widget.listview.SlideMenuLazyCursorAdapter;
import com.yy.yymeet.R;
import com.yy.yymeet.helper.TextHighlighter;

import java.io.Serializable;

public class AllContactCursorAdapter extends SlideMenuLazyCursorAdapter implements SectionIndexer {

    private static final String TAG = "AllContactCursorAdapter";

    protected static String[] SECTION_TITLES = {"↑", "☆", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    public static final String CONTACT_QUERY_SQL = " SELECT "
        + " t1._id AS _id," +
            " (CASE WHEN t2.uid IS NOT NULL THEN t2.uid ELSE t1.uid END) AS uid," +
            " t1.contact_id AS contact_id," +
            " t1.name AS name," +
            " t2.name AS yyname," +
            " t2.remark AS remark," +
            " 0 AS blocked," +
            " (CASE WHEN SUBSTR(coalesce((CASE WHEN (t2.remark IS NULL OR t2.remark = '') THEN NULL ELSE t2.sort_pinyin_remark END), t1.pinyin1, t2.sort_pinyin_name), 1, 1) >= 'A'"
            + " AND SUBSTR(coalesce((CASE WHEN (t2.remark IS NULL OR t2.remark = '') THEN NULL ELSE t2.sort_pinyin_remark END), t1.pinyin1, t2.sort_pinyin_name), 1, 1) <= 'Z'"
            + " THEN SUBSTR(coalesce((CASE WHEN (t2.remark IS NULL OR t2.remark = '') THEN NULL ELSE t2.sort_pinyin_remark END), t1.pinyin1 , t2.sort_pinyin_name), 1, 1)"
            + " ELSE '[' END) AS section_name," +
            " t1.format_phone AS phone," +
            " t1.pinyin1 AS pinyin," +
            " t1.company AS company," +
            " t1.lookup_key AS lookup_key," +
            " head_icon_url, gender, 1 AS dataType, "
            + " t3.uid AS miui_uid," +
            " coalesce((CASE WHEN (t2.remark IS NULL OR t2.remark = '') THEN NULL ELSE t2.sort_pinyin_remark END), t1.sort_pinyin_name, t2.sort_pinyin_name) AS sort_name, t1.starred as starred, t2.vip as vip,  t2.vip_expire_date as vip_expire_date "
            + " FROM sub_phonebook AS t1"
            + " LEFT JOIN contacts_info AS t2 ON t1.format_phone = t2.phone"
            + " LEFT JOIN app_user As t3 ON t1.format_phone = t3.phone AND t3.app_id = 28"
            + " WHERE t1.format_phone <> '%1$s' AND (t2.blocked IS NULL or t2.blocked <> 1) AND t1.linked_raw_contact_id = t1.raw_contact_id "
            + " AND NOT EXISTS (SELECT contact_name FROM excluded_contacts as te WHERE te.contact_name = t1.name) "
            + " AND t1.linked_primary_data_id IS NULL GROUP BY t1.contact_id "
            + " UNION ALL SELECT "
            + " t1._id AS _id," +
            " (CASE WHEN t2.uid IS NOT NULL THEN t2.uid ELSE t1.uid END) AS uid," +
            " t1.contact_id AS contact_id," +
            " t1.name AS name," +
            " t2.name AS yyname," +
            " t2.remark AS remark," +
            " 0 AS blocked," +
            " (CASE WHEN SUBSTR(coalesce((CASE WHEN (t2.remark IS NULL OR t2.remark = '') THEN NULL ELSE t2.sort_pinyin_remark END), t1.pinyin1, t2.sort_pinyin_name), 1, 1) >= 'A'"
            + " AND SUBSTR(coalesce((CASE WHEN (t2.remark IS NULL OR t2.remark = '') THEN NULL ELSE t2.sort_pinyin_remark END), t1.pinyin1, t2.sort_pinyin_name), 1, 1) <= 'Z'"
            + " THEN SUBSTR(coalesce((CASE WHEN (t2.remark IS NULL OR t2.remark = '') THEN NULL ELSE t2.sort_pinyin_remark END), t1.pinyin1 , t2.sort_pinyin_name), 1, 1)"
            + " ELSE '[' END) AS section_name," +
            " t1.format_phone AS phone," +
            " t1.pinyin1 AS pinyin," +
            " t1.company AS company," +
            " t1.lookup_key AS lookup_key," +
            " head_icon_url, gender, 1 AS dataType, "
            + " t3.uid AS miui_uid," +
            " coalesce((CASE WHEN (t2.remark IS NULL OR t2.remark = '') THEN NULL ELSE t2.sort_pinyin_remark END), t1.sort_pinyin_name, t2.sort_pinyin_name) AS sort_name, t1.starred as starred, t2.vip as vip,  t2.vip_expire_date as vip_expire_date "
            + " FROM sub_phonebook AS t1"
            + " LEFT JOIN contacts_info AS t2 ON t1.format_phone = t2.phone"
            + " LEFT JOIN app_user As t3 ON t1.format_phone = t3.phone AND t3.app_id = 28"
            + " WHERE t1.format_phone <> '%1$s' AND (t2.blocked IS NULL or t2.blocked <> 1) AND t1.linked_raw_contact_id = t1.raw_contact_id "
            + " AND NOT EXISTS (SELECT contact_name FROM excluded_contacts as te WHERE te.contact_name = t1.name) "
            + " AND t1.linked_primary_data_id = t1.data_id "
            + " UNION ALL"
            + String.format(" SELECT "
                + " t2._id, t2.uid AS uids, 0 AS contact_id, t2.remark AS name, t2.name AS yyname, t2.remark AS remark, "
                + "0 AS blocked, %s AS section_name, "
                + "t2.phone AS phone, t2.pinyin1 AS pinyin, NULL AS company, NULL AS lookup_key, head_icon_url, gender, 1 AS dataType, "
                + " t3.uid AS miui_uid, "
                + "(CASE WHEN (t2.remark IS NULL OR t2.remark = '') "
                + "THEN t2.sort_pinyin_name ELSE t2.sort_pinyin_remark END) AS sort_name,t2.starred as starred,  t2.vip as vip, t2.vip_expire_date as vip_expire_date "
                + "FROM contacts_info AS t2 "
                + "LEFT JOIN app_user AS t3 ON t2.phone = t3.phone AND t3.app_id = 28 WHERE t2.friend = 1 "
                + "AND t2.type = 0 AND t2.blocked <> 1 AND t2.phone IS NOT NULL AND t2.phone <> '' "
                + "AND NOT EXISTS (SELECT * FROM sub_phonebook AS t1 WHERE t2.phone = t1.format_phone) ",
            "(CASE WHEN (t2.remark IS NULL OR t2.remark = '') "
                + "AND SUBSTR(t2.pinyin1, 1, 1) >= 'A' "
                + "AND SUBSTR(t2.pinyin1, 1, 1) <= 'Z' THEN SUBSTR(t2.pinyin1, 1, 1) "
                + "WHEN t2.remark IS NOT NULL "
                + "AND SUBSTR(t2.remark_pinyin1, 1, 1) >= 'A' "
                + "AND SUBSTR(t2.remark_pinyin1, 1, 1) <= 'Z' "
                + "THEN SUBSTR(t2.remark_pinyin1, 1, 1) ELSE '[' END )")
        + " UNION ALL SELECT * FROM (SELECT t4._id, t4.uid, t1.contact_id AS contact_id, t1.name AS name, t3.name AS yyname, t3.remark AS remark, 0 AS blocked, "
        + "'@' AS section_name, t3.phone, t3.pinyin1 AS pinyin, t3.company AS company, t1.lookup_key AS lookup_key, head_icon_url, gender, 1 AS dataType, 0 AS miui_uid, "
        + "(CASE WHEN (t3.sort_pinyin_remark IS NULL OR t3.sort_pinyin_remark = '') THEN t3.sort_pinyin_name "
        + "ELSE t3.sort_pinyin_remark END) AS sort_name,0 as starred,  t3.vip as vip, t3.vip_expire_date as vip_expire_date "
        + " FROM friendrequest AS t4 LEFT JOIN contacts_info AS t3 ON t4.uid = t3.uid LEFT JOIN sub_phonebook AS t1 ON (t1.raw_contact_id = t1.linked_raw_contact_id AND t3.phone = t1.format_phone) "
        + "WHERE ((t4.hasShown IS NULL OR t4.hasShown <> 1) AND t4.hasHandled = 1) "
        + "ORDER BY contact_id DESC ) GROUP BY uid "
        + " UNION ALL SELECT 0 AS _id, NULL AS uid, NULL AS contact_id, NULL AS name, NULL AS yyname, NULL AS remark, NULL AS blocked, "
        + "(CASE WHEN SUBSTR(pinyin, 1, 1) >= 'A' AND SUBSTR(pinyin, 1, 1) <= 'Z' THEN SUBSTR(pinyin, 1, 1) "
        + "WHEN SUBSTR(pinyin, 1, 1) = '@' THEN '@' "
        + "ELSE '[' END ) AS section_name, "
            +
            "NULL AS phone, NULL AS pinyin, NULL AS company, NULL AS lookup_key, NULL AS head_icon_url, NULL AS gender, 0 AS dataType, 0 as miui_uid, null AS sort_name,0 as starred, 0 AS vip, 0 AS vip_expire_date FROM "
            +
            "(SELECT replace(coalesce((CASE WHEN (t2.remark IS NULL OR t2.remark = '') THEN NULL ELSE t2.sort_pinyin_remark END), t1.pinyin1, t2.sort_pinyin_name), '@', '[') AS pinyin, 0 AS blocked FROM sub_phonebook AS t1 LEFT JOIN contacts_info AS t2 "
            +
            " ON t1.format_phone = t2.phone WHERE (t2.blocked IS NULL or t2.blocked <> 1) AND t1.format_phone <> '%1$s' AND t1.raw_contact_id = t1.linked_raw_contact_id AND t1.linked_primary_data_id = t1.data_id "
            + " AND NOT EXISTS (SELECT contact_name FROM excluded_contacts as te WHERE te.contact_name = t1.name) "
            + " UNION ALL SELECT replace(t1.pinyin1, '@', '[') AS pinyin, 0 AS blocked FROM sub_phonebook AS t1 LEFT JOIN contacts_info AS t2 ON t1.format_phone = t2.phone WHERE format_phone "
            + "<> '%1$s' AND (t2.blocked IS NULL or t2.blocked <> 1) AND raw_contact_id = linked_raw_contact_id AND linked_primary_data_id IS NULL "
            + "AND NOT EXISTS (SELECT contact_name FROM excluded_contacts as te WHERE te.contact_name = t1.name) "
            + " GROUP BY contact_id UNION ALL SELECT replace((CASE WHEN (t2.remark IS NULL OR t2.remark = '') THEN t2.pinyin1 ELSE t2.remark_pinyin1 END), '@', '[') AS pinyin, "
            +
            "t2.blocked FROM contacts_info AS t2 " +
            " WHERE t2.friend = 1 AND t2.type = 0 AND t2.blocked <> 1 AND t2.phone IS NOT NULL AND t2.phone <> '' AND NOT EXISTS ( SELECT * FROM sub_phonebook AS t1 WHERE "
            + "t2.phone = t1.format_phone ) UNION ALL SELECT '@' AS pinyin, 0 AS blocked FROM friendrequest WHERE ((hasShown IS NULL OR hasShown <> 1) AND hasHandled = 1)) GROUP BY section_name "
            + " UNION ALL SELECT 0 AS _id, NULL AS uid, NULL AS contact_id, NULL AS name, NULL AS yyname, NULL AS remark, NULL AS blocked, '@1' AS section_name,"
            + "NULL AS phone, NULL AS pinyin, NULL AS company, NULL AS lookup_key, NULL AS head_icon_url, NULL AS gender, 0 AS dataType, 0 as miui_uid, null AS sort_name, 0 as starred, 0 AS vip, 0 AS vip_expire_date FROM "
            + " (SELECT t2.starred FROM contacts_info as t2 WHERE t2.starred = 1 AND t2.friend = 1 AND t2.blocked = 0 AND t2.phone <> ''  UNION SELECT t1.starred FROM sub_phonebook AS t1 "
            + "LEFT JOIN contacts_info AS t2 ON t1.format_phone = t2.phone WHERE t1.starred = 1 AND format_phone <> '%1$s' AND (t2.blocked IS NULL or t2.blocked <> 1)) GROUP BY section_name "
            + " UNION ALL "

            + " SELECT t1._id AS _id, (CASE WHEN t2.uid IS NOT NULL THEN t2.uid ELSE t1.uid END) AS uid, "
            + "t1.contact_id AS contact_id, t1.name AS name, t2.name AS yyname, t2.remark AS remark, 0 AS blocked, '@1' AS section_name, t1.format_phone AS phone, t1.pinyin1 AS pinyin, "
            + "t1.company AS company, t1.lookup_key AS lookup_key, head_icon_url, gender, 1 AS dataType, "
            + " t3.uid AS miui_uid, coalesce(t2.sort_pinyin_remark, t1.sort_pinyin_name, t2.sort_pinyin_name) AS sort_name, "
            + "t1.starred as starred, t2.vip as vip, "
            + " t2.vip_expire_date as vip_expire_date "
            + " FROM sub_phonebook AS t1 LEFT JOIN contacts_info AS t2 ON t1.format_phone = t2.phone "
            + "LEFT JOIN app_user As t3 ON t1.format_phone = t3.phone AND t3.app_id = 28 "
            + "WHERE t1.format_phone <> '%1$s' AND (t2.blocked IS NULL or t2.blocked <> 1) AND "
            + "t1.linked_raw_contact_id = t1.raw_contact_id AND t1.starred = 1 "
            + " AND t1.linked_primary_data_id = t1.data_id "
            + " UNION ALL "
            + String.format(" SELECT t2._id, t2.uid AS uids, 0 AS contact_id, t2.remark AS name, t2.name AS yyname, t2.remark AS remark, 0 AS blocked, %s AS section_name, t2.phone AS phone, "
            + "t2.pinyin1 AS pinyin, NULL AS company, NULL AS lookup_key, head_icon_url, gender, 1 AS dataType,  t3.uid AS miui_uid, (CASE WHEN (t2.remark IS NULL OR t2.remark = '') THEN t2.sort_pinyin_name ELSE t2.sort_pinyin_remark END) AS sort_name,"
            + "t2.starred as starred,  t2.vip as vip, t2.vip_expire_date as vip_expire_date "
            + "FROM contacts_info AS t2 LEFT JOIN app_user AS t3 ON t2.phone = t3.phone AND t3.app_id = 28 WHERE t2.friend = 1 "
            + "AND t2.type = 0 AND t2.blocked <> 1 AND t2.phone IS NOT NULL AND t2.phone <> '' AND NOT EXISTS (SELECT * FROM sub_phonebook AS t1 WHERE "
            + "t2.phone = t1.format_phone) ", "'@1'") + " AND t2.starred = 1 "
            + " UNION ALL "

            + " SELECT t1._id AS _id, (CASE WHEN t2.uid IS NOT NULL THEN t2.uid ELSE t1.uid END) AS uid, "
            + "t1.contact_id AS contact_id, t1.name AS name, t2.name AS yyname, t2.remark AS remark, 0 AS blocked, '@1' AS section_name, t1.format_phone AS phone, t1.pinyin1 AS pinyin, "
            + "t1.company AS company, t1.lookup_key AS lookup_key, head_icon_url, gender, 1 AS dataType, "
            + " t3.uid AS miui_uid, coalesce(t2.sort_pinyin_remark, t1.sort_pinyin_name, t2.sort_pinyin_name) AS sort_name, "
            + "t1.starred as starred, t2.vip as vip, "
            + " t2.vip_expire_date as vip_expire_date "
            + " FROM sub_phonebook AS t1 LEFT JOIN contacts_info AS t2 ON t1.format_phone = t2.phone "
            + "LEFT JOIN app_user As t3 ON t1.format_phone = t3.phone AND t3.app_id = 28 "
            + "WHERE t1.format_phone <> '%1$s' AND (t2.blocked IS NULL or t2.blocked <> 1) AND "
            + "t1.linked_raw_contact_id = t1.raw_contact_id AND t1.starred = 1 "
            + " AND t1.linked_primary_data_id IS NULL GROUP BY t1.contact_id "
            + " ORDER BY section_name, dataType, sort_name "
        ;

    public static final String SECTION_COUNT_SQL = "select 1 as x0, "
        + "sum(case m1.section_name when '@1' then 1 else 0 end) as x1, "
        + "sum(case m1.section_name when ']' then 0 when 'A' then 1 else 0 end) as xa, "
        + "sum(case m1.section_name when ']' then 0 when 'B' then 1 else 0 end) as xb, "
        + "sum(case m1.section_name when ']' then 0 when 'C' then 1 else 0 end) as xc, "
        + "sum(case m1.section_name when ']' then 0 when 'D' then 1 else 0 end) as xd, "
        + "sum(case m1.section_name when ']' then 0 when 'E' then 1 else 0 end) as xe, "
        + "sum(case m1.section_name when ']' then 0 when 'F' then 1 else 0 end) as xf, "
        + "sum(case m1.section_name when ']' then 0 when 'G' then 1 else 0 end) as xg, "
        + "sum(case m1.section_name when ']' then 0 when 'H' then 1 else 0 end) as xh, "
        + "sum(case m1.section_name when ']' then 0 when 'I' then 1 else 0 end) as xi, "
        + "sum(case m1.section_name when ']' then 0 when 'J' then 1 else 0 end) as xj, "
        + "sum(case m1.section_name when ']' then 0 when 'K' then 1 else 0 end) as xk, "
        + "sum(case m1.section_name when ']' then 0 when 'L' then 1 else 0 end) as xl, "
        + "sum(case m1.section_name when ']' then 0 when 'M' then 1 else 0 end) as xm, "
        + "sum(case m1.section_name when ']' then 0 when 'N' then 1 else 0 end) as xn, "
        + "sum(case m1.section_name when ']' then 0 when 'O' then 1 else 0 end) as xo, "
        + "sum(case m1.section_name when ']' then 0 when 'P' then 1 else 0 end) as xp, "
        + "sum(case m1.section_name when ']' then 0 when 'Q' then 1 else 0 end) as xq, "
        + "sum(case m1.section_name when ']' then 0 when 'R' then 1 else 0 end) as xr, "
        + "sum(case m1.section_name when ']' then 0 when 'S' then 1 else 0 end) as xs, "
        + "sum(case m1.section_name when ']' then 0 when 'T' then 1 else 0 end) as xt, "
        + "sum(case m1.section_name when ']' then 0 when 'U' then 1 else 0 end) as xu, "
        + "sum(case m1.section_name when ']' then 0 when 'V' then 1 else 0 end) as xv, "
        + "sum(case m1.section_name when ']' then 0 when 'W' then 1 else 0 end) as xw, "
        + "sum(case m1.section_name when ']' then 0 when 'X' then 1 else 0 end) as xx, "
        + "sum(case m1.section_name when ']' then 0 when 'Y' then 1 else 0 end) as xy, "
        + "sum(case m1.section_name when ']' then 0 when 'Z' then 1 else 0 end) as xz, "
        + "sum(case m1.section_name when ']' then 0 else 1 end) as x2, "
        + "sum(case m1.dataType when 1 then (case when m1.section_name = '@' or m1.section_name = '@1' then 1 else 0 end) else 0 end) as x3, "
        + "sum(case m1.section_name when ']' then 0 else (case m1.dataType when 1 then 1 else 0 end) end) as x4, "
        + "sum(case when (m1.lookup_key is NULL or m1.lookup_key = '') then 0 else 1 end) as x5 "
        + "from (" + CONTACT_QUERY_SQL + " ) m1;";

    /**
     * Informed of headerCount and headerOffset each time swapIndexedCursor installs a non-null
     * result; may stay null.
     */
    private IndexListener indexListener;

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates the adapter; refreshSectionHeaders posts to it.
     */
    private Handler handler = new Handler();

    /**
     * Passes the cursor and requery flag to the superclass unchanged; sectionCounts starts as all
     * zeros until swapIndexedCursor or prepare sets it.
     */
    public AllContactCursorAdapter(Context context, Cursor cur, boolean autoRequery) {
        super(context, cur, autoRequery);
    }

    /**
     * Read by highlightText: the key is compared with the first character of a name, and only
     * while highlightEnabled is true.
     */
    private String highlightKey = null;
    private boolean highlightEnabled = false;

    /**
     * Refreshes only when highlighting is on, so repeated calls do not keep rebinding the list.
     */
    public void clearHighlight() {
        if (highlightEnabled) {
            setHighlight(false, null);
        }
    }

    /**
     * notifyDataSetChanged makes the list rebind its rows, so the new key shows on visible items
     * at once.
     */
    public void setHighlight(boolean enabled, String key) {
        highlightEnabled = enabled;
        highlightKey = key;
        notifyDataSetChanged();
    }

    /**
     * Colours the name through TextHighlighter and returns true only when highlighting is on and
     * the name starts with a Chinese character. The key must also be non-empty and equal to the
     * name's first character, and a context must exist. For example, key "王" highlights "王明" but
     * not "明王" or a Latin name. On false nothing is written to the view, so every caller sets the
     * plain text itself.
     */
    private boolean highlightText(TextView nameView, String name) {
        boolean ret = false;
        if (highlightEnabled && !TextUtils.isEmpty(name) && StringUtils.startsWithChinese(name)) {
            if (!TextUtils.isEmpty(highlightKey) && name.substring(0, 1).equals(highlightKey) && mContext != null) {
                ret = true;
            }
        }

        if (ret) {
            TextHighlighter.setColoredText(nameView, name, mContext);
        }
        return ret;
    }

    /**
     * Header rows (dataType 0) are disabled and contact rows (dataType 1) enabled. A null cursor,
     * a position at or past the count, or a cursor not on a row also count as disabled; getView
     * relies on this to decide which rows get click handlers.
     */
    @Override
    public boolean isEnabled(int position) {
        Cursor cursor = (Cursor) getItem(position);
        if ( cursor == null || position >= cursor.getCount() || cursor.isBeforeFirst() || cursor.isAfterLast() ) {
            return false;
        }

        ContactItem item = new ContactItem(cursor);
        return item.isDataItem;
    }

    /**
     * Inflates item_common_contact only when no view is recycled and keeps the holder in the
     * view's tag, so later calls reuse the children found once. When the cursor is not on a row,
     * no item is built and the view is returned without rebinding.
     */
    @Override
    public View getItemView(Context context, Cursor cursor, View convertView) {
        ContactItem item = null;
        if (!cursor.isBeforeFirst() && !cursor.isAfterLast()) {
            item = new ContactItem(cursor);
            BaseLogger.d(TAG, "getView() name=" + item.name + " num:" + item.phone + " item:" + item.toString());
        }

        ContactViewHolder holder = null;
        if ( convertView == null ) {
            convertView = View.inflate(mContext, R.layout.item_common_contact, null);
            holder = new ContactViewHolder();
            convertView.setTag(holder);
            holder.bindViews(convertView);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }

        if (item != null) {
            // The cursor's own position is passed on because the holder picks the avatar colour
            // from it.
            holder.bind(item, cursor.getPosition());
        }

        return convertView;
    }

    /* Implements sectionIndexer, it works as fast scroller indexer. */
    @Override
    public Object[] getSections() {
        // Returns the shared static array itself, the same one getSectionIndexOf searches.
        return SECTION_TITLES;
    }

    /**
     * Sums the sectionCounts of every section before the requested one; e.g. counts starting {1,
     * 3, 4} give 1 + 3 + 4 = 8 for section 3. Section 0 or below yields -2, and a section at or
     * past the title count yields getCount().
     */
    @Override
    public int getPositionForSection(int section) {
        int position = 0;
        if (section <= 0) {
            position = -2;
        } else if (section >= SECTION_TITLES.length) {
            position = getCount();
        } else {
            for (int i = 0; i < section; i++) {
                position += sectionCounts[i];
            }
        }

        return position;
    }

    /**
     * Positions at or past the end map to the last title ('#'). A null cursor from getItem maps to
     * section 0. Any other row's section_name goes through getSectionIndexOf.
     */
    @Override
    public int getSectionForPosition(int position) {
        int section = 0;
        if (position >= getCount()) {
            section = SECTION_TITLES.length - 1;
        } else {
            Cursor cursor = (Cursor) getItem(position);
            if (cursor == null) {
                section = 0;
            } else {
                ContactItem item = new ContactItem(cursor);
                if (item != null) {
                    section = getSectionIndexOf(item.sectionName);
                }
            }
        }
        return section;
    }

    /**
     * Installs the cursor first, then its section counts, then passes headerCount and headerOffset
     * to the listener in that order. A null result only drops the cursor: the previous
     * sectionCounts stay and the listener is not called.
     */
    public void swapIndexedCursor(IndexedCursorResult result) {
        if (result == null) {
            this.changeCursor(null);
        } else {
            changeCursor(result.cursor);
            sectionCounts = result.sectionCounts;
            if (indexListener != null) {
                indexListener.onIndexChanged(result.headerCount, result.headerOffset);
            }
        }
    }

    /**
     * Row count per SECTION_TITLES index as filled by buildIndex; getPositionForSection sums it by
     * index, so its length must match the title count.
     */
    protected int[] sectionCounts = new int[SECTION_TITLES.length];


    /**
     * Does nothing while the list is scrolling. A wrapping adapter is unwrapped one level, and the
     * FreeTimeCallback is posted only when this adapter really backs the given list. It therefore
     * runs later on the handler's thread instead of inside the caller.
     */
    public void refreshSectionHeaders(AbsListView contactsListView) {
        if (isScrollIdle()) {
            Adapter adapter = contactsListView.getAdapter();
            if ( adapter instanceof WrapperListAdapter ) {
                adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
            }
            if ( adapter == this ) {
                FreeTimeCallback callback = new FreeTimeCallback(this, contactsListView);
                handler.post(callback);
            }
        }
    }

    /**
     * Turns the one-row result of SECTION_COUNT_SQL into an IndexedCursorResult that carries
     * sourceCursor. It returns that result with a flag that is true when the counts could not be
     * read or no row has a lookup key. On the main thread it only logs an error and carries on.
     * indexCursor is closed here once both cursors are found open; sourceCursor is handed on and
     * not closed.
     */
    public static Pair<IndexedCursorResult, Boolean> buildIndex(Cursor indexCursor, Cursor sourceCursor) {
        IndexedCursorResult result = new IndexedCursorResult();
        result.cursor = sourceCursor;
        boolean badCursor = true;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            BaseLogger.e(TAG, "buildIndex run in MainLooper");
        }
        result.sectionCounts = new int[SECTION_TITLES.length];
        result.headerCount = 0;
        // Default kept when a cursor is null, closed or empty: section 0 counts one row and every
        // other section zero.
        result.sectionCounts[0] = 1;
        if (indexCursor != null && !indexCursor.isClosed() && sourceCursor != null && !sourceCursor.isClosed()) {
            if (indexCursor.moveToFirst() && !indexCursor.isAfterLast()) {
                result.sectionCounts[0] = indexCursor.getInt(0);
                // Running total of the A to Z counts only; sections 0, 1 and 28 are left out of
                // it.
                int pos = 0;
                result.sectionCounts[1] = indexCursor.getInt(1);
                result.sectionCounts[2] = indexCursor.getInt(2);
                pos += result.sectionCounts[2];
                result.sectionCounts[3] = indexCursor.getInt(3);
                pos += result.sectionCounts[3];
                result.sectionCounts[4] = indexCursor.getInt(4);
                pos += result.sectionCounts[4];
                result.sectionCounts[5] = indexCursor.getInt(5);
                pos += result.sectionCounts[5];
                result.sectionCounts[6] = indexCursor.getInt(6);
                pos += result.sectionCounts[6];
                result.sectionCounts[7] = indexCursor.getInt(7);
                pos += result.sectionCounts[7];
                result.sectionCounts[8] = indexCursor.getInt(8);
                pos += result.sectionCounts[8];
                result.sectionCounts[9] = indexCursor.getInt(9);
                pos += result.sectionCounts[9];
                result.sectionCounts[10] = indexCursor.getInt(10);
                pos += result.sectionCounts[10];
                result.sectionCounts[11] = indexCursor.getInt(11);
                pos += result.sectionCounts[11];
                result.sectionCounts[12] = indexCursor.getInt(12);
                pos += result.sectionCounts[12];
                result.sectionCounts[13] = indexCursor.getInt(13);
                pos += result.sectionCounts[13];
                result.sectionCounts[14] = indexCursor.getInt(14);
                pos += result.sectionCounts[14];
                result.sectionCounts[15] = indexCursor.getInt(15);
                pos += result.sectionCounts[15];
                result.sectionCounts[16] = indexCursor.getInt(16);
                pos += result.sectionCounts[16];
                result.sectionCounts[17] = indexCursor.getInt(17);
                pos += result.sectionCounts[17];
                result.sectionCounts[18] = indexCursor.getInt(18);
                pos += result.sectionCounts[18];
                result.sectionCounts[19] = indexCursor.getInt(19);
                pos += result.sectionCounts[19];
                result.sectionCounts[20] = indexCursor.getInt(20);
                pos += result.sectionCounts[20];
                result.sectionCounts[21] = indexCursor.getInt(21);
                pos += result.sectionCounts[21];
                result.sectionCounts[22] = indexCursor.getInt(22);
                pos += result.sectionCounts[22];
                result.sectionCounts[23] = indexCursor.getInt(23);
                pos += result.sectionCounts[23];
                result.sectionCounts[24] = indexCursor.getInt(24);
                pos += result.sectionCounts[24];
                result.sectionCounts[25] = indexCursor.getInt(25);
                pos += result.sectionCounts[25];
                result.sectionCounts[26] = indexCursor.getInt(26);
                pos += result.sectionCounts[26];
                result.sectionCounts[27] = indexCursor.getInt(27);
                pos += result.sectionCounts[27];

                // x2 counts every row, so subtracting the A to Z rows leaves every row outside the
                // letters for the last section; e.g. 13 rows with 6 under letters give 7.
                result.sectionCounts[28] = indexCursor.getInt(28) - pos;
                // headerOffset is x3, the data rows under '@' and '@1'; headerCount is the
                // remaining data rows, e.g. x4 of 8 and x3 of 3 give 5.
                result.headerOffset = indexCursor.getInt(29);
                result.headerCount = indexCursor.getInt(30) - result.headerOffset;
                // True when no row carries a lookup key; if the count row could not be read, the
                // initial true stands.
                badCursor = (indexCursor.getInt(31) == 0);
            }
            // Closed once read, whether or not it held a row.
            indexCursor.close();
        }
        return new Pair<IndexedCursorResult, Boolean>(result, badCursor);
    }

    /** Starts the adapter with no sections counted and nothing highlighted. */
    public void prepare() {
        // With all counts at zero, getPositionForSection returns 0 for sections 1 to 28 until a
        // new index arrives. Unlike setHighlight, nothing here asks the list to rebind.
        sectionCounts = new int[SECTION_TITLES.length];
        highlightEnabled = false;
        highlightKey = null;
    }

    /**
     * Kept here and attached to each row's view in getView rather than to the list itself.
     */
    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemLongClickListener itemLongClickListener;

    /** The rows' taps reach the listener with the list as parent and the row's adapter position. */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    /**
     * Enabled rows in an AdapterView get click and long-click handlers bound to this call's
     * position. Headers, disabled rows and rows outside an AdapterView get none. The else branch
     * also resets clickable and long-clickable, because a null listener does not undo them and a
     * recycled view may previously have been a contact row.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final View view = super.getView(position, convertView, parent);
        if (parent instanceof AdapterView && isEnabled(position)) {
            final AdapterView<?> list = (AdapterView<?>) parent;
            view.setOnClickListener(itemClickListener == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getItemId is looked up at tap time for the position captured when the row
                    // was bound.
                    itemClickListener.onItemClick(list, view, position, getItemId(position));
                }
            });
            view.setOnLongClickListener(itemLongClickListener == null ? null : new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return itemLongClickListener.onItemLongClick(list, view, position, getItemId(position));
                }
            });
        } else {
            view.setOnClickListener(null);
            view.setOnLongClickListener(null);
            view.setClickable(false);
            view.setLongClickable(false);
        }
        return view;
    }

    private int visibleFirst;
    private int visibleLast;

    /** The adapter positions of the first and last rows on screen. */
    public void setVisibleRange(int first, int last) {
        visibleFirst = first;
        visibleLast = last;
    }

    public void setIndexListener(IndexListener listener) {
        indexListener = listener;
    }

    /**
     * Returns null for an index outside 0 to 28 instead of throwing.
     */
    public String getSectionTitle(int section) {
        return (section >= 0 && section < SECTION_TITLES.length) ? SECTION_TITLES[section] : null;
    }

    /**
     * Blank names map to 0. Names that start with a letter, per StringUtils.startsWithLetter, are
     * looked up in SECTION_TITLES, and all others go to the last index. The result is then clamped
     * so that anything at or below 0 becomes 0 and anything at or past the title count becomes 28.
     */
    protected static int getSectionIndexOf(String sectionName) {
        int indexOf = 0;
        if (!StringUtils.isBlank(sectionName)) {
            if (StringUtils.startsWithLetter(sectionName)) {
                indexOf = StringUtils.indexOfString(SECTION_TITLES, sectionName);
            } else {
                indexOf = SECTION_TITLES.length - 1;
            }
            if (indexOf <= 0) {
                indexOf = 0;
            } else if (indexOf >= SECTION_TITLES.length) {
                indexOf = SECTION_TITLES.length - 1;
            }
        }
        return indexOf;
    }

    /**
     * One per inflated row, stored in its tag. It caches the child views and the item last bound,
     * and as an inner class it reads the adapter's context, highlight state and scroll state.
     */
    class ContactViewHolder {
        private int itemUid = 0;
        public int position;
        public ViewGroup container;
        public ImageView iconView;
        public ImageView miuiIcon;
        public TextView nameView;
        public YYAvatar avatar;
        public TextView sectionView;
        public ContactItem item;
        /**
         * itemPhone, headIconUrl and avatarGender, together with itemUid, are overwritten by
         * loadAvatar on every contact bind.
         */
        private String itemPhone;
        private String headIconUrl;
        private String avatarGender;

        /**
         * Must run once before bind; every later method assumes these lookups found their views in
         * item_common_contact.
         */
        public void bindViews(View rootView) {
            container = (ViewGroup) rootView.findViewById(R.id.rl_contact);
            avatar = (YYAvatar) rootView.findViewById(R.id.iv_avatar);
            nameView = (TextView) rootView.findViewById(R.id.tv_name);
            iconView = (ImageView) rootView.findViewById(R.id.iv_icon);
            miuiIcon = (ImageView) rootView.findViewById(R.id.iv_miui_icon);
            sectionView = (TextView) rootView.findViewById(R.id.tv_contact_section);
            nameView.getPaint().setFakeBoldText(false);
        }

        /**
         * Hides every part and clears the avatar image, so a recycled view shows nothing from its
         * previous row; the avatar colour index is taken from the row position.
         */
        private void resetViews(int position) {
            iconView.setVisibility(View.GONE);
            miuiIcon.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
            sectionView.setVisibility(View.GONE);
            avatar.setColorIndexByPosition(position);
            avatar.setImageUrl(null);
        }

        /**
         * The reset runs before the branch, so each path only turns on what it needs.
         */
        public void bind(ContactItem item, int position) {
            resetViews(position);

            this.position = position;
            this.item = item;

            if (this.item.isDataItem) {
                bindDataItem();
            } else {
                bindSectionHeader(this.item.sectionName);
            }
        }

        /**
         * Private, but the enclosing adapter can still call it, which it does in getItemView.
         */
        private ContactViewHolder() {
        }

        /**
         * Rows in section '@' get the highlighted background and all others the normal one. It is
         * set on every bind because the view may be recycled from the other kind of row.
         */
        private void bindDataItem() {
            sectionView.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);

            if ("@".equals(item.sectionName)) {
                container.setBackgroundResource(R.drawable.listview_item_highlight);
            } else {
                container.setBackgroundResource(R.drawable.listview_item_btn);
            }

            loadAvatar();
            bindNameRow();
        }

        final void loadAvatar() {
            headIconUrl = item.headIconUrl;
            avatarGender = item.gender;
            // String concatenation, not addition, because it starts from an empty string; e.g. uid
            // 0 and contactId 57 give "057".
            String key = "" + item.uid + item.contactId;
            itemPhone = item.phone;
            itemUid = item.uid;
            // While the list is idle, the full load runs with an AlbumUploadManager callback built
            // on this holder. While it scrolls, only an already cached bitmap is shown, and a
            // cache miss leaves the avatar cleared by resetViews.
            if (isScrollIdle()) {
                NameAndAvatarUtils.getInstance().loadAvatarWithUrl(mContext, item.contactId, itemUid, itemPhone,
                    headIconUrl, avatarGender, avatar.getColorIndex(), new AlbumUploadManager(this), key);
            } else {
                Bitmap bitmap;
                if ((bitmap = NameAndAvatarUtils.getInstance().getCachedBitmap(item.contactId, item.headIconUrl)) != null) {
                    avatar.setImageBitmap(bitmap);
                }
            }
        }

        private void bindNameRow() {
            // Rows tied to an app account (uid or miuiUid set), or known to ContactPool as a
            // friend, take the display-name path. Other rows with a phone-book contactId get the
            // plain name, and a row matching neither leaves the name view untouched.
            if (item.uid != 0 || item.miuiUid != 0 || ContactPool.getInstance().isFriendContact(item.contactId)) {
                bindDisplayName();
            } else if (item.contactId != 0) {
                bindPlainName();
            }
        }

        private void bindPlainName() {
            iconView.setVisibility(View.GONE);
            miuiIcon.setVisibility(View.GONE);

            // A blank name falls back to TextHighlighter's no-name text.
            if (!StringUtils.isBlank(item.name)) {
                if (!highlightText(nameView, item.name)) {
                    nameView.setText(item.name);
                }
            } else {
                TextHighlighter.setNoNameText(nameView);
            }

            // Clears any VIP flag left on a recycled view.
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        private void bindDisplayName() {
            // The app icon and the remark-or-app-name path apply to rows with a uid or a
            // ContactPool friend; a row with only miuiUid keeps its phone-book name. The second
            // icon depends on miuiUid alone.
            if (item.uid != 0 || ContactPool.getInstance().isFriendContact(item.contactId)) {
                iconView.setVisibility(View.VISIBLE);
                bindDisplayNameWithVip();
            } else {
                iconView.setVisibility(View.GONE);
                if (!highlightText(nameView, item.name)) {
                    nameView.setText(item.name);
                }
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            miuiIcon.setVisibility(item.miuiUid != 0 ? View.VISIBLE : View.GONE);
        }

        private void bindDisplayNameWithVip() {
            // Chooses among remark, app name and phone-book name through NameAndAvatarUtils, which
            // holds the choice rule.
            String name = NameAndAvatarUtils.getContactName(mContext, item.remark, item.yyname, item.name);
            if (!highlightText(nameView, name)) {
                nameView.setText(name);
            }

            // vipExpireDate is compared with the current time in seconds; e.g. an expiry 100
            // seconds ahead shows the flag, and one equal to now does not.
            if (item.isVip && item.vipExpireDate > System.currentTimeMillis() / 1000) {
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_vip_flag_2, 0);
            } else {
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

        private void bindSectionHeader(String sectionName) {
            sectionView.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);

            if ("[".equals(sectionName)) {
                sectionView.setText("#");
            } else if ("]".equals(sectionName)) {
                sectionView.setText(R.string.setting_privacy_blacklist);
            } else if ("@".equals(sectionName)) {
                sectionView.setText(R.string.new_friend);
            } else if ("@1".equals(sectionName)) {
                sectionView.setText(R.string.starred_friend);
            } else {
                sectionView.setText(sectionName);
            }
        }
    }

    /**
     * Receives swapIndexedCursor's values as varargs, headerCount first and headerOffset second.
     */
    public interface IndexListener {
        public void onIndexChanged(int... indices);
    }

    /**
     * Filled by buildIndex and consumed by swapIndexedCursor; buildIndex always sizes
     * sectionCounts to the number of section titles.
     */
    public static class IndexedCursorResult {
        public Cursor cursor;
        public int headerCount;
        public int[] sectionCounts;
        public int headerOffset;
    }

    /**
     * This class contains all data columns * fields from CONTACT_QUERY_SQL
     */
    public static class ContactItem implements Serializable {
        public int uid;
        public long contactId;
        public String name;
        public String yyname;
        public String remark;
        public int blocked;
        public String sectionName;
        public String phone;
        public String pinyin;
        public String company;
        public String lookup_key;
        public String headIconUrl;
        public String gender;
        public boolean isDataItem;
        public int miuiUid;
        public int starred;
        public boolean isVip;
        public int vipExpireDate;

        /**
         * Reads the current cursor row by column index, so it depends on CONTACT_QUERY_SQL's
         * column order; _id (0) and sort_name (16) are not read.
         */
        public ContactItem(Cursor cursor) {
            uid = cursor.getInt(1);
            contactId = cursor.getLong(2);
            name = cursor.getString(3);
            yyname = cursor.getString(4);
            remark = cursor.getString(5);
            blocked = cursor.getInt(6);
            sectionName = cursor.getString(7);
            phone = cursor.getString(8);
            pinyin = cursor.getString(9);
            company = cursor.getString(10);
            lookup_key = cursor.getString(11);
            headIconUrl = cursor.getString(12);
            gender = cursor.getString(13);
            // dataType 1 marks a contact row, and header rows carry 0.
            isDataItem = cursor.getInt(14) == 1;
            miuiUid = cursor.getInt(15);
            starred = cursor.getInt(17);
            // Only the exact value 1 counts as VIP.
            isVip = (cursor.getInt(18) == 1);
            vipExpireDate = cursor.getInt(19);
        }

        /**
         * Used for debug logging in getItemView; lookup_key, starred and the VIP fields are not
         * included.
         */
        @Override
        public String toString() {
            return "uid:" + uid + " contactId:" + contactId + " name:" + name + " yyname:" + yyname + " remark:" + remark + " blocked:" + blocked + " sectionName:" + sectionName +
                    " phone:" + phone + " pinyin:" + pinyin + " company:" + company + " isDataItem:" + isDataItem + " headIconUrl:" + headIconUrl + " gender:" + gender + " miuiUid:" + miuiUid;
        }
    }
}
