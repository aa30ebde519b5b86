package com.yy.iheima.contactinfo;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.iheima.MyApplication;
import com.yy.sdk.util.BaseLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Preferences caching, per user, the friends the current user has in common with him (icon and
 * gender of each, the total and a flag) and when they were stored. A change of "time_sp" + uid
 * tells the screens that a user's set was stored again.
 */
public class ContactRelationPref {
    private static final String TAG = "ContactRelationPref";
    private static final String PREFS = "contact_relation";
    private static final String KEY_SET = "sp";
    private static final String KEY_TIME = "time_sp";

    /** The preferences themselves, for listeners of their changes. */
    public static final SharedPreferences sPreferences =
            MyApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    /**
     * relationPrefs and prefs are the same object as sPreferences, so a listener registered
     * through any of the three sees every change.
     */
    public static final SharedPreferences relationPrefs = sPreferences;
    public static final SharedPreferences prefs = sPreferences;

    /** One common friend: his icon, gender and place in the server's order. */
    public static class RelationMemberIconAndGenderStruct {
        public String icon;
        public String gender;
        public int index;
    }

    /** The stored common friends of one user. */
    public static class RelationMemberSet {
        public int total;
        public int flag;
        private final List<RelationMemberIconAndGenderStruct> members = new ArrayList<RelationMemberIconAndGenderStruct>();

        public List<RelationMemberIconAndGenderStruct> getCollection() {
            return members;
        }
    }

    /**
     * members must not be null, since the loop would throw before anything is stored. The set and
     * its time go into one edit, so they always change together; apply() writes in the background.
     */
    public static void saveRelationMembers(Context context, int uid, List<RelationMemberIconAndGenderStruct> members,
            int total, int flag) {
        try {
            JSONArray array = new JSONArray();
            for (RelationMemberIconAndGenderStruct m : members) {
                JSONObject o = new JSONObject();
                // A null icon or gender leaves the key out of the object, and getRelationMemberSet
                // reads it back as null.
                o.put("icon", m.icon);
                o.put("gender", m.gender);
                o.put("index", m.index);
                array.put(o);
            }
            JSONObject set = new JSONObject();
            set.put("total", total);
            set.put("flag", flag);
            set.put("members", array);
            // Keys carry the uid: uid 1234 gives "sp1234" and "time_sp1234". A listener of
            // "time_sp" + uid therefore finds the new set already in place.
            sPreferences.edit().putString(KEY_SET + uid, set.toString())
                    .putLong(KEY_TIME + uid, System.currentTimeMillis()).apply();
        } catch (JSONException e) {
            BaseLogger.warnWithThrowable(TAG, "saveRelationMembers failed", e);
        }
    }

    /** The stored set of a user, or null. */
    public static RelationMemberSet getRelationMemberSet(Context context, int uid) {
        String json = sPreferences.getString(KEY_SET + uid, null);
        if (json == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            RelationMemberSet set = new RelationMemberSet();
            set.total = o.optInt("total");
            set.flag = o.optInt("flag");
            JSONArray array = o.optJSONArray("members");
            // A missing "members" array gives an empty collection. A non-object entry throws, and
            // the whole set is then treated as absent.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject m = array.getJSONObject(i);
                RelationMemberIconAndGenderStruct member = new RelationMemberIconAndGenderStruct();
                // The null fallback keeps an absent icon or gender null rather than an empty
                // string.
                member.icon = m.optString("icon", null);
                member.gender = m.optString("gender", null);
                member.index = m.optInt("index");
                set.getCollection().add(member);
            }
            return set;
        } catch (JSONException e) {
            BaseLogger.warnWithThrowable(TAG, "bad relation set of " + uid, e);
            return null;
        }
    }

    public static RelationMemberSet getCommonFriends(Context context, int uid) {
        return getRelationMemberSet(context, uid);
    }

    public static RelationMemberSet getRelationPref(Context context, int uid) {
        return getRelationMemberSet(context, uid);
    }

    /** When the set of a user was stored (ms), 0 if never. */
    public static long getRelationTime(int uid) {
        // This is written only by saveRelationMembers, so 0 means no set was ever stored for this
        // uid.
        return sPreferences.getLong(KEY_TIME + uid, 0);
    }

    public static long getLastRequestTime(int uid) {
        return getRelationTime(uid);
    }

    public static long getLastRefreshTime(int uid) {
        return getRelationTime(uid);
    }

    /**
     * This removes the sets and times of every user at once.
     */
    public static void clear(Context context) {
        sPreferences.edit().clear().apply();
    }
}
