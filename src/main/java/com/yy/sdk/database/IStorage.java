package com.yy.sdk.database;

import com.yy.iheima.contacts.ContactNotice;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.module.app.AppUserInfoMgr;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;
import com.yy.sdk.protocol.friend.RelationInfo;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;

import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

/**
 * Where the service keeps what the server tells it about the user and the buddies: own and
 * buddies' profiles, buddy and request records, recommendations, relations, the blacklist and the
 * blocked callers (DatabaseStorage writes them to the app's providers).
 */
public interface IStorage {
    void updateMyUserInfo(AppConfig config, AppUserInfoMap infoMap);

    /**
     * idStatus is keyed by uid, like userInfoMap.
     */
    void updateUserInfos(AppConfig config, HashMap<Integer, AppUserInfoMap> userInfoMap, HashMap<Integer, Integer> idStatus);

    void updateBuddyList(HashMap<Integer, AppUserInfoMap> userInfoMap);

    /**
     * BuddyCache reports true as "the buddy list changed".
     */
    boolean addBuddyFromExistingInfo(int uid, boolean needSendSMS, AppUserInfoMgr infoMgr, int friendSource);

    void addBuddyFromInfoMap(int uid, AppUserInfoMap infoMap, boolean needSendSMS, AppUserInfoMgr infoMgr, int friendSource);

    void updateOfficialPublicUserList(HashMap<Integer, AppUserInfoMap> userInfoMap);

    boolean saveContactRequest(int uid, String peerNick, String sayHello, byte actionType);

    void updateAddBuddyOp(int uid, ENUM_ADD_BUDDY_OP op);

    void updateRequestState(ContactNotice dbCn, ENUM_ADD_BUDDY_OP op, boolean success);

    void deleteBuddy(int peerUid);

    /**
     * isBan 1 adds the listed uids to the blacklist and 0 removes them. Only the listed uids
     * change.
     */
    void onBlacklistChanged(Vector<Integer> uidList, byte isBan);

    /**
     * The full blacklist, as opposed to the changes in onBlacklistChanged.
     */
    void onBlacklistFetched(Vector<Integer> blist);

    boolean handleBuddyRecommended(int uid, String peerNick, int reason, AppUserInfoMap infoMap, int weight, String leftMsg, String extra);

    boolean handleFullSyncRelation(Collection<RelationInfo> relationInfoList, boolean needInsert, int myUid);

    void handleAddBuddyReqAck(int uid, String nick, String leftMsg, int actionType, boolean permitEmptyNick);

    boolean handleIntroduceBuddies(int uid, String nick, String extra);

    void updatePublicUserList(HashMap<Integer, AppUserInfoMap> userInfoMap);

    boolean handleGetCommonBuddyRes(int buddyUid, HashMap<Integer, AppUserInfoMap> uidInfoMap);

    /**
     * BuddyCache passes the introducer's uid as type.
     */
    boolean markBuddyAddedByType(int uid, String nick, int type);

    boolean handleSourceRequest(int uid, String nick, int type);

    boolean markBuddyDeleted(int uid, String nick, int type);

    /**
     * BuddyCache passes the peer, the introducer and the new relation, in that order.
     */
    boolean updateBuddyRelation(int wishA, int wishB, int orig_relation);

    boolean handleIntroduceWishAck(int myUid, int wishUid, String nick);

    void onBlockedUidsAdded(Collection<Integer> inCallUids);

    void removeBlockedUids(Collection<Integer> inCallUids);

    /**
     * The full list of blocked callers, unlike the two methods above, which take only changes.
     */
    void syncBlockedUids(Collection<Integer> inCallUids);
}
