package com.yy.sdk.database;

import android.content.Context;
import android.text.TextUtils;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.sdk.module.app.AppUserInfoMgr;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;
import com.yy.sdk.protocol.friend.RelationInfo;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.util.BaseLogger;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The buddy manager's store: each buddy event the server sends (a request, an answer, a deleted
 * buddy, a recommendation, an introduction, the blacklist and the blocked callers) is written
 * through the service's IStorage, so the contact screens see it in the app's providers.
 */
public class BuddyCache {

    private static final String TAG = "yymeet-database";
    private static BuddyCache instance;

    private final Context context;
    private final IStorage storage;

    /**
     * Package-private: code outside the package gets the single instance through getInstance.
     */
    BuddyCache(Context context, IStorage storage) {
        this.context = context;
        this.storage = storage;
    }

    /**
     * Synchronized so two threads cannot build two instances. The context of the first call is
     * kept and later contexts are ignored.
     */
    public static synchronized BuddyCache getInstance(Context context) {
        if (instance == null) {
            // The application context is preferred because the instance lives as long as the
            // process and must not hold an Activity or Service.
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            instance = new BuddyCache(app, new DatabaseStorage(app));
        }
        return instance;
    }

    /** Keeps the profiles of the buddy list the server sent. */
    public void update(HashMap<Integer, AppUserInfoMap> infos) {
        storage.updateBuddyList(infos);
    }

    /** Makes uid a buddy from the profile known locally; whether the buddy list changed. */
    public boolean addBuddy(int uid, boolean needSendSMS, AppUserInfoMgr infoMgr, int source) {
        return storage.addBuddyFromExistingInfo(uid, needSendSMS, infoMgr, source);
    }

    /** Makes uid a buddy with the profile just fetched. */
    public void updateBuddy(int uid, AppUserInfoMap info, boolean needSendSMS, AppUserInfoMgr infoMgr, int source) {
        storage.addBuddyFromInfoMap(uid, info, needSendSMS, infoMgr, source);
    }

    /** As updateBuddy, after the profile of a new buddy was fetched. */
    public void saveBuddyInfo(int uid, AppUserInfoMap info, boolean needSendSMS, AppUserInfoMgr infoMgr, int source) {
        storage.addBuddyFromInfoMap(uid, info, needSendSMS, infoMgr, source);
    }

    public void removeBuddy(int uid) {
        storage.deleteBuddy(uid);
    }

    /** The server acknowledged the user's add request to uid. */
    public void saveAddBuddyResult(int uid, String nick, String leftMsg, int way, boolean permitEmptyNick) {
        storage.handleAddBuddyReqAck(uid, nick, leftMsg, way, permitEmptyNick);
    }

    /** Another user asks to add the user; whether the request was stored. */
    public boolean saveAddMeRequest(int uid, String nick, String sayHello, byte way) {
        return storage.saveContactRequest(uid, nick, sayHello, way);
    }

    /** The user's answer to uid's request reached the server. */
    public void saveAddMeOpResult(int uid, ENUM_ADD_BUDDY_OP op) {
        storage.updateAddBuddyOp(uid, op);
    }

    public void updateRequestState(ContactNotice notice, ENUM_ADD_BUDDY_OP op, boolean success) {
        storage.updateRequestState(notice, op, success);
    }

    /** Users added to (isBan 1) or removed from (0) the blacklist. */
    public void saveBlackList(Vector<Integer> uids, byte isBan) {
        storage.onBlacklistChanged(uids, isBan);
    }

    /** The whole blacklist as the server keeps it. */
    public void saveBlackList(Vector<Integer> uids) {
        storage.onBlacklistFetched(uids);
    }

    /** Users whose calls are blocked, added. */
    public void saveUidList(Collection<Integer> uids) {
        storage.onBlockedUidsAdded(uids);
    }

    public void removeCallBlockUids(Collection<Integer> uids) {
        storage.removeBlockedUids(uids);
    }

    /** The whole list of blocked callers as the server keeps it. */
    public void saveCallBlockList(Collection<Integer> uids) {
        storage.syncBlockedUids(uids);
    }

    /**
     * A user the server recommends, with the profile it sent (a JSON object of profile fields);
     * whether the recommendation was stored.
     */
    public boolean saveRecommendBuddy(int uid, String nick, int reason, String info, int weight, String prompt, String extra) {
        return storage.handleBuddyRecommended(uid, nick, reason, parseInfo(info), weight, prompt, extra);
    }

    /**
     * Returns null for an empty string or one that is not a JSON object. The recommendation then
     * still reaches storage, without a profile.
     */
    private static AppUserInfoMap parseInfo(String info) {
        if (TextUtils.isEmpty(info)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(info);
            AppUserInfoMap map = new AppUserInfoMap();
            for (Iterator<String> keys = json.keys(); keys.hasNext();) {
                String key = keys.next();
                // Every value is kept as a string. A number or a nested object is stored as its
                // JSON text, for example 12 as "12".
                map.infos.put(key, json.optString(key));
            }
            return map;
        } catch (JSONException e) {
            BaseLogger.warn(TAG, "recommend info is no profile: " + info);
            return null;
        }
    }

    /** The relations of a full contact sync; whether any changed. */
    public boolean saveContactsSyncV4(Collection<RelationInfo> relations, boolean needInsert, int myUid) {
        return storage.handleFullSyncRelation(relations, needInsert, myUid);
    }

    /** The buddies the user has in common with uid (named nick). */
    public boolean saveCommonBuddy(int uid, String nick, List<Integer> commonBuddies) {
        // The stored shape is {"buddies":[{"uid":5,"nick_name":"..."},...]}, one entry for each
        // common buddy in list order.
        JSONArray buddies = new JSONArray();
        try {
            // An empty list still stores an introduction, with an empty buddies array.
            for (Integer buddy : commonBuddies) {
                ContactInfoStruct ci = ContactInfoUtils.contactInfoByUid(context, buddy);
                JSONObject obj = new JSONObject();
                obj.put("uid", buddy.intValue());
                // A buddy missing from the local contacts, or without a name, is written with an
                // empty nick_name rather than left out.
                obj.put("nick_name", ci != null && ci.name != null ? ci.name : "");
                buddies.put(obj);
            }
            return storage.handleIntroduceBuddies(uid, nick, new JSONObject().put("buddies", buddies).toString());
        } catch (JSONException e) {
            BaseLogger.warn(TAG, "common buddies not saved", e);
            return false;
        }
    }

    /** The server's answer to the user's introduction: buddies is its list of introduced users. */
    public boolean saveIntroduceBuddyAck(int uid, String nick, String buddies) {
        return storage.handleIntroduceBuddies(uid, nick, buddies);
    }

    /** fromUid wishes to be introduced to peerUid; whether the wish is new. */
    public boolean checkIntroduceWish(int fromUid, String nick, int peerUid) {
        return storage.handleSourceRequest(fromUid, nick, peerUid);
    }

    /** As checkIntroduceWish, after the peer's profile was fetched. */
    public boolean saveIntroduceWish(int fromUid, int peerUid, String nick) {
        // The parameter order differs from checkIntroduceWish: peerUid comes before nick here.
        // Both reach the same storage call.
        return storage.handleSourceRequest(fromUid, nick, peerUid);
    }

    public boolean saveIntroduceWishAck(int myUid, int wishUid, String nick) {
        return storage.handleIntroduceWishAck(myUid, wishUid, nick);
    }

    /** fromUid introduced peerUid to the user; whether the introduction is new. */
    public boolean checkIntroduceBuddy(int peerUid, String peerNick, int fromUid) {
        return storage.markBuddyAddedByType(peerUid, peerNick, fromUid);
    }

    /** As checkIntroduceBuddy, after the profiles were fetched. */
    public boolean addIntroducedBuddy(int peerUid, String peerNick, int fromUid) {
        // Same storage call as checkIntroduceBuddy, with the same parameter order.
        return storage.markBuddyAddedByType(peerUid, peerNick, fromUid);
    }

    /** The state of the introduction between the two users changed to relation. */
    public boolean saveIntroduceBuddyRes(int peerUid, int fromUid, int relation) {
        return storage.updateBuddyRelation(peerUid, fromUid, relation);
    }
}
