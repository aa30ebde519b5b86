/*
 * Converts follow relations between FollowRelation objects and rows of the follows provider, and
 * applies batches of changes. updateFollows splits a uid-to-state map into upserts and removals.
 * Upserts go through addOrUpdateFollows as a single bulkInsert with an insert-or-replace flag on
 * every row. Removals go through deleteFollows as one batch of per-uid delete operations.
 * getFollow reads one relation back by uid, and both write paths log failures instead of throwing
 * them.
 */
package sg.bigo.drarimex.iheima.content;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import sg.bigo.drarimex.content.FollowsProvider;
import sg.bigo.drarimex.iheima.follows.FollowRelation;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class FollowDao {

    private static final String TAG = FollowDao.class.getSimpleName();

    /**
     * Reads the current row only; the columns follow and fan fill the fields follows and fans.
     */
    public static FollowRelation fromCursor(Cursor c) {
        FollowRelation r = new FollowRelation();
        r.uid = c.getInt(c.getColumnIndex("uid"));
        r.follows = c.getInt(c.getColumnIndex("follow"));
        r.fans = c.getInt(c.getColumnIndex("fan"));
        return r;
    }

    /**
     * Uses the same column names as fromCursor, so a row written here reads back through it.
     */
    public static ContentValues toContentValues(FollowRelation r) {
        ContentValues values = new ContentValues();
        values.put("uid", r.uid);
        values.put("follow", r.follows);
        values.put("fan", r.fans);
        return values;
    }

    /**
     * A null or empty collection is a no-op; otherwise the array holds exactly one row per
     * relation, in iteration order.
     */
    public static void addOrUpdateFollows(Context context, Collection<FollowRelation> follows) {
        if (follows == null || follows.isEmpty()) { return; }
        int n = follows.size();
        ContentValues[] valuesArray = new ContentValues[n];
        int i = 0;
        for (FollowRelation r : follows) {
            ContentValues values = toContentValues(r);
            values.put("__sql_insert_or_replace__", true);
            valuesArray[i] = values;
            i++;
        }
        // res stays 0 if bulkInsert throws, so the count check below also fires: five relations
        // and an exception log "succ:0,total:5".
        int res = 0;
        try {
            res = context.getContentResolver().bulkInsert(FollowsProvider.CONTENT_URI, valuesArray);
        } catch (Exception e) {
            LevelLogUtil.errorWithThrowable("xhalo-database", "addOrUpdateUserFollows failed", e);
        }
        if (res != n) {
            Log.e("xhalo-database", "addOrUpdateUserFollows succ:" + res + ",total:" + n);
        }
    }

    /**
     * A state of 0 means delete, and any other byte is stored as the follow state, so {10:1, 11:0}
     * upserts 10 and deletes 11. Upserts are applied before deletes, in two separate provider
     * calls.
     */
    public static void updateFollows(Context context, Map<Integer, Byte> followsMap) {
        if (followsMap == null || followsMap.size() <= 0) { return; }
        List<FollowRelation> followUpdates = new ArrayList<FollowRelation>();
        List<Integer> followDeletes = new ArrayList<Integer>();
        for (Map.Entry<Integer, Byte> entry : followsMap.entrySet()) {
            if (entry.getValue() == 0) {
                followDeletes.add(entry.getKey());
            } else {
                FollowRelation r = new FollowRelation(entry.getKey(), entry.getValue());
                followUpdates.add(r);
            }
        }
        addOrUpdateFollows(context, followUpdates);
        deleteFollows(context, followDeletes);
    }

    /**
     * Builds one delete per uid on its id-appended URI and applies them all in a single applyBatch
     * against a fixed authority string; any exception is logged rather than rethrown.
     */
    public static void deleteFollows(Context context, List<Integer> uids) {
        if (uids == null || uids.isEmpty()) { return; }
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>(uids.size());
        for (Integer uid : uids) {
            Uri uri = ContentUris.withAppendedId(FollowsProvider.CONTENT_ID_URI_BASE, uid);
            ops.add(ContentProviderOperation.newDelete(uri).build());
        }
        try {
            context.getContentResolver().applyBatch("sg.bigo.xhalo.weihui.provider.follows", ops);
        } catch (Exception e) {
            LevelLogUtil.errorWithThrowable("xhalo-database", "deleteFollows failed", e);
        }
    }

    /**
     * Returns null when there is no cursor or no row for this uid.
     */
    public static FollowRelation getFollow(Context context, int uid) {
        FollowRelation r = null;
        Uri uri = ContentUris.withAppendedId(FollowsProvider.CONTENT_ID_URI_BASE, uid);
        Cursor c = context.getContentResolver().query(uri, null, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                r = fromCursor(c);
            }
            c.close();
        }
        return r;
    }
}
