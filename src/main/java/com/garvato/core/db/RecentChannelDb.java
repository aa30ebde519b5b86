package com.garvato.core.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garvato.core.profile.ChannelListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels each user visited, in the recent_channel table: the last visit time and the number
 * of visits (weight).
 */
public class RecentChannelDb {
    static final RecentChannelDb INSTANCE = new RecentChannelDb();

    private SQLiteDatabase db() {
        return DbManager.helper().getWritableDatabase();
    }

    /** Records a visit: a new row, or the old one with its weight raised by one. */
    public void addVisit(long ownerUid, ChannelListItem item) {
        SQLiteDatabase db = db();
        String[] key = {String.valueOf(ownerUid), String.valueOf(item.getTopSid())};
        // 0 when there is no row, so a first visit stores weight 1; e.g. a stored 3 becomes 4.
        int weight = 0;
        Cursor c = db.query(CoreDbHelper.T_RECENT, new String[]{"weight"}, "owner_uid = ? AND top_sid = ?", key, null, null, null);
        try {
            if (c.moveToFirst()) {
                weight = c.getInt(0);
            }
        } finally {
            c.close();
        }
        ContentValues v = new ContentValues();
        v.put("owner_uid", ownerUid);
        v.put("top_sid", item.getTopSid());
        v.put("sub_sid", item.getSubSid());
        v.put("asid", item.getTopAsid());
        v.put("name", item.getChannelName());
        v.put("logo", item.getChannelLogo());
        v.put("weight", weight + 1);
        v.put("visit_time", System.currentTimeMillis());
        // Replaces the row keyed by owner_uid and top_sid, including its sub channel, name, logo
        // and visit time.
        db.insertWithOnConflict(CoreDbHelper.T_RECENT, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<ChannelListItem> queryRecent(long ownerUid, int limit) {
        return query(ownerUid, "visit_time DESC", limit);
    }

    public List<ChannelListItem> queryMostVisited(long ownerUid, int limit) {
        // Channels with the same visit count are ordered by their latest visit.
        return query(ownerUid, "weight DESC, visit_time DESC", limit);
    }

    public void clear(long ownerUid) {
        db().delete(CoreDbHelper.T_RECENT, "owner_uid = ?", new String[]{String.valueOf(ownerUid)});
    }

    private List<ChannelListItem> query(long ownerUid, String order, int limit) {
        List<ChannelListItem> list = new ArrayList<>();
        Cursor c = db().query(CoreDbHelper.T_RECENT, null, "owner_uid = ?", new String[]{String.valueOf(ownerUid)},
                null, null, order, String.valueOf(limit));
        try {
            while (c.moveToNext()) {
                ChannelListItem item = new ChannelListItem();
                // top_sid, which addVisit writes from getTopSid, is read back through setSid.
                item.setSid(c.getLong(c.getColumnIndexOrThrow("top_sid")));
                item.setSubSid(c.getLong(c.getColumnIndexOrThrow("sub_sid")));
                item.setAsid(c.getInt(c.getColumnIndexOrThrow("asid")));
                item.setChannelName(c.getString(c.getColumnIndexOrThrow("name")));
                item.setChannelLogo(c.getString(c.getColumnIndexOrThrow("logo")));
                // weight holds the visit count kept by addVisit.
                item.weight = c.getInt(c.getColumnIndexOrThrow("weight"));
                list.add(item);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
