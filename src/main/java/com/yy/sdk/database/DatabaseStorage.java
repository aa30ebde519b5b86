/*
 * Maps server-side user, buddy, request and blocklist data into the app's local database through
 * the content DAO helpers and content providers, and implements IStorage over one shared Context.
 * User-info maps are converted by CallStatusEncoder into ContactInfoStruct and ContactStruct rows,
 * written in batches, and mirrored into the name cache. Friend requests, recommendations and
 * introductions are ContactNotice rows looked up by uid, whose type, handled, readFlag and
 * needShow values each method reads and rewrites. After changing the contact list, most methods
 * send the CONTACT_LIST_NEED_REFRESH broadcast, and friend additions also call
 * RelationCountPrefs.notifyRelationRefresh.
 */
package com.yy.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;

import com.yy.iheima.R;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.contacts.ContactStruct;
import com.yy.iheima.contacts.FriendInfo;
import com.yy.iheima.contacts.cache.PhoneContacts;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.CommFriendDao;
import com.yy.iheima.content.ContactDao;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.FriendIntroduceDao;
import com.yy.iheima.content.FriendRequestUtils;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYExpandMessage;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PersonalInfoRate;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.config.AppUserData;
import com.yy.sdk.module.app.AppUserInfoMgr;
import com.yy.sdk.module.app.CallStatusEncoder;
import com.yy.sdk.module.msg.MessageSaver;
import com.yy.sdk.module.relationship.RelationCountPrefs;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;
import com.yy.sdk.protocol.friend.RelationInfo;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.util.FileUtil2;
import com.yy.yymeet.ResourceStrings;
import com.yy.yymeet.cache.NameCacheManagerProvider;
import com.yy.yymeet.content.FriendRequestProvider;
import com.yy.yymeet.content.HarassShieldProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseStorage implements IStorage {
    /**
     * Used for every DAO call, content resolver access, resource lookup and broadcast here; the
     * class keeps no other state between calls.
     */
    private Context context;

    public DatabaseStorage(Context context) {
        this.context = context;
    }

    /**
     * Builds a single-part chat message for the peer's unsigned chat id, using the friend-accepted
     * resource text. It is stored through MessageSaver only when that singleton exists; otherwise
     * it is built and returned without being saved. Both callers in this class ignore the returned
     * message.
     */
    private YYExpandMessage sendFriendAcceptedMessage(int peerUid) {
        YYExpandMessage msg = new YYExpandMessage();
        msg.uid = peerUid;
        msg.direction = 1;
        msg.time = System.currentTimeMillis();
        // Chat ids are the uid read as an unsigned 32-bit value, so the chat of a negative int uid
        // still gets a positive id.
        msg.chatId = ChatUtils.toUnsignedLong(peerUid);
        msg.seq = 0;
        msg.totalMsgs = 1;
        msg.status = 8;
        msg.setmType(9);
        msg.setmMsg(ResourceStrings.getString(this.context, R.string.msg_friend_accept));
        // Runs after setmType and setmMsg, so the generated text is built from the type and string
        // just set.
        msg.genMessageText();
        if (MessageSaver.getInstance() != null) {
            MessageSaver.getInstance().saveMessage(msg);
        }
        return msg;
    }

    /**
     * Saves the caller's own profile. The ContactInfoStruct is written only when isComplete()
     * holds, but the AppUserData fields are refilled and saved in every case, including from a
     * partial map.
     */
    @Override
    public void updateMyUserInfo(AppConfig config, AppUserInfoMap infoMap) {
        if (BaseLogger.debuggable) {
            BaseLogger.info("yymeet-database", "IStorage.updateMyUserInfo:" + infoMap);
        }
        int myUid = config.getUid();
        ContactInfoStruct info = CallStatusEncoder.toContactInfo(this.context, myUid, infoMap);
        if (info.isComplete()) {
            ContactInfoUtils.saveContactInfos(this.context, new ContactInfoStruct[]{info});
        }
        fillAppUserData(config, infoMap.infos);
    }

    /**
     * Copies the raw string map from the server into AppUserData and ends with save(), so fields
     * already set stay persisted even when a key is absent. Both phone fields fall back to 0 when
     * the string is empty or does not parse as a long.
     */
    private void fillAppUserData(AppConfig config, HashMap<String, String> appInfos) {
        AppUserData db = config.getUserData();
        String phoneStr = appInfos.get("telphone");
        if (TextUtils.isEmpty(phoneStr)) {
            db.phoneNo = 0;
        } else {
            try {
                db.phoneNo = Long.parseLong(phoneStr);
            } catch (NumberFormatException e) {
                BaseLogger.debugWithThrowable("yymeet-database", "parse phone failed:" + phoneStr, e);
                db.phoneNo = 0;
            }
        }
        db.nickName = appInfos.get("nick_name");
        db.url = appInfos.get("data1");
        String bindStatusStr = appInfos.get("bind_status");
        // When bind_status is empty, huanjuId and email keep their earlier values rather than
        // being cleared.
        if (!TextUtils.isEmpty(bindStatusStr)) {
            db.bindStatus = Integer.valueOf(bindStatusStr).intValue();
            // Bit 1 controls huanjuId, and bits 2 and 4 control email. For example, bind_status
            // "5" sets huanjuId from user_name and email from account_mail, while "1" sets
            // huanjuId and blanks email.
            if ((db.bindStatus & 1) != 0) {
                db.huanjuId = appInfos.get("user_name");
            } else {
                db.huanjuId = "";
            }
            // the mail address only counts when one of the mail bindings is set
            if ((db.bindStatus & 4) == 0 && (db.bindStatus & 2) == 0) {
                db.email = "";
            } else {
                db.email = appInfos.get("account_mail");
            }
        }
        // data3 is applied before data2, so whatever data2 writes into db comes last when both
        // touch the same field.
        CallStatusEncoder.applyData3(db, appInfos.get("data3"));
        CallStatusEncoder.applyData2(db, appInfos.get("data2"));
        String curPhoneStr = appInfos.get("current_phone");
        if (TextUtils.isEmpty(curPhoneStr)) {
            db.curPhoneOnSvr = 0;
        } else {
            try {
                db.curPhoneOnSvr = Long.parseLong(curPhoneStr);
            } catch (NumberFormatException e2) {
                BaseLogger.debugWithThrowable("yymeet-database", "parse phone failed:" + curPhoneStr, e2);
                db.curPhoneOnSvr = 0;
            }
        }
        // Persists only once every field above is set, so one save covers the whole update.
        db.save();
        if (BaseLogger.debuggable) {
            BaseLogger.info("yymeet-database", "AppUserData updated when update my user info:" + db);
        }
    }

    /**
     * Converts each user's info and keeps only complete records. Those are tagged by
     * PersonalInfoRate and written in two batches. dbCis and dbCts grow in step, one pair for each
     * complete user, so the two batch writes always cover the same uids.
     */
    @Override
    public void updateUserInfos(AppConfig config, HashMap<Integer, AppUserInfoMap> userInfoMap, HashMap<Integer, Integer> idStatus) {
        BaseLogger.debug("yymeet-database", "IStorage.updateUserInfos:" + userInfoMap);
        ArrayList<ContactStruct> dbCts = new ArrayList();
        ArrayList<ContactInfoStruct> dbCis = new ArrayList();
        for (Map.Entry<Integer, AppUserInfoMap> e : userInfoMap.entrySet()) {
            int uid = e.getKey().intValue();
            AppUserInfoMap infoMap = e.getValue();
            ContactInfoStruct ci = CallStatusEncoder.toContactInfo(this.context, uid, infoMap);
            if (ci.isComplete()) {
                // A uid matching neither PersonalInfoRate check keeps the type produced by
                // toContactInfo.
                if (PersonalInfoRate.isTypeOne(uid)) {
                    ci.type = 1;
                } else if (PersonalInfoRate.isTypeTwo(uid)) {
                    ci.type = 2;
                }
                dbCis.add(ci);
                NameCacheManagerProvider.getManager().putName(uid, ci.name);
                ContactStruct cs = CallStatusEncoder.toContactStruct(this.context, uid, infoMap);
                dbCts.add(cs);
                NameCacheManagerProvider.getManager().putRemark(uid, cs.remark);
            }
            // Checked outside the completeness test, so the caller's own AppUserData is refreshed
            // even when its record is incomplete.
            if (config.getUid() == uid) {
                fillAppUserData(config, infoMap.infos);
            }
        }
        // Both tables are written only when at least one record was complete; an empty or fully
        // incomplete map writes nothing.
        if (!dbCis.isEmpty()) {
            ContactInfoUtils.insertOrUpdateContactInfos(this.context, dbCis);
            ContactDao.addOrUpdateContacts(this.context, dbCts);
        }
    }

    /**
     * Unlike updateUserInfos, there is no isComplete filter here. Every entry is written and
     * cached, and both batch calls run even for an empty map.
     */
    @Override
    public void updateBuddyList(HashMap<Integer, AppUserInfoMap> userInfoMap) {
        if (BaseLogger.debuggable) {
            BaseLogger.debug("yymeet-database", "IStorage.updateBuddyList:" + userInfoMap);
        }
        ArrayList<ContactStruct> dbCts = new ArrayList();
        ArrayList<ContactInfoStruct> dbCis = new ArrayList();
        for (Map.Entry<Integer, AppUserInfoMap> e : userInfoMap.entrySet()) {
            int buddyUid = e.getKey().intValue();
            AppUserInfoMap infoMap = e.getValue();
            ContactStruct cs = CallStatusEncoder.toContactStruct(this.context, buddyUid, infoMap);
            dbCts.add(cs);
            NameCacheManagerProvider.getManager().putRemark(buddyUid, cs.remark);
            ContactInfoStruct ci = CallStatusEncoder.toContactInfo(this.context, buddyUid, infoMap);
            dbCis.add(ci);
            NameCacheManagerProvider.getManager().putName(buddyUid, ci.name);
        }
        ContactDao.addOrUpdateContacts(this.context, dbCts);
        ContactInfoUtils.insertOrUpdateContactInfos(this.context, dbCis);
    }

    /**
     * Promotes a user already present in the contact-info table to a buddy. Returns false,
     * touching nothing, when no stored info exists for the uid. Otherwise it returns true after
     * the contact is upserted.
     */
    @Override
    public boolean addBuddyFromExistingInfo(int uid, boolean needSendSMS, AppUserInfoMgr infoMgr, int friendSource) {
        if (BaseLogger.debuggable) {
            // Masking with 4294967295L prints the uid as unsigned; for example, -1 logs as
            // 4294967295.
            BaseLogger.verbose("yymeet-database", "IStorage.addBuddyFromExitingInfo,uid:" + (4294967295L & ((long) uid)) + ",src:" + friendSource);
        }
        boolean ret = false;
        ContactInfoStruct ci = ContactInfoUtils.contactInfoByUid(this.context, uid);
        if (ci != null) {
            NameCacheManagerProvider.getManager().putContact(ci.uid, ci.phone, ci.remark, ci.name);
            NameCacheManagerProvider.getManager().putPhoneName(ci.phone, ci.contactName);
            ContactStruct cs = new ContactStruct();
            cs.uid = uid;
            cs.phone = ci.phone;
            cs.name = ci.name;
            cs.friendSrc = friendSource;
            List<Pair<String, String>> contacts = PhoneContacts.lookupAllContactsByPhone(this.context, ci.phone);
            // The negated condition is true only when exactly one phone-book entry matches the
            // number; zero or several matches leave the remark unset.
            if (!(contacts == null || contacts.size() <= 0 || contacts.size() != 1)) {
                Pair<String, String> c = contacts.get(0);
                // The phone-book name becomes a remark only if it is non-empty and differs from
                // the profile name. The remark is also pushed to the server through
                // infoMgr.updateBuddyRemark.
                if (!(TextUtils.isEmpty((CharSequence) c.second) || TextUtils.equals(ci.name, (CharSequence) c.second))) {
                    cs.remark = c.second;
                    infoMgr.updateBuddyRemark(uid, c.second, null);
                }
            }
            ArrayList<ContactStruct> css = new ArrayList();
            css.add(cs);
            // Read before the upsert on purpose: it tells whether the contact existed before this
            // call. Moving it after addOrUpdateContacts would make it always non-null and suppress
            // the notifications below.
            ContactStruct orgCt = ContactDao.getContact(this.context, uid);
            ContactDao.addOrUpdateContacts(this.context, css);
            ContactInfoUtils.resetBuddyMask(this.context, uid);
            // Only a contact that is new to the table gets the accepted message, the
            // NEW_FRIEND_PASSED and refresh broadcasts and the relation refresh; re-adding an
            // existing contact is silent.
            if (orgCt == null) {
                sendFriendAcceptedMessage(uid);
                Intent e = new Intent("com.yy.yymeet.action.NEW_FRIEND_PASSED");
                e.putExtra("uid", ci.uid);
                this.context.sendBroadcast(e);
                this.context.sendBroadcast(new Intent("com.yy.yymeet.action.CONTACT_LIST_NEED_REFRESH"));
                RelationCountPrefs.notifyRelationRefresh(this.context, 1, ci.uid);
            }
            ret = true;
        }
        return ret;
    }

    /**
     * Adds a buddy straight from a server info map, writing both the contact row and the
     * contact-info row. Unlike addBuddyFromExistingInfo, it does not check whether the contact
     * existed. The accepted message and broadcasts are sent on every call.
     */
    @Override
    public void addBuddyFromInfoMap(int uid, AppUserInfoMap infoMap, boolean needSendSMS, AppUserInfoMgr infoMgr, int friendSource) {
        if (BaseLogger.debuggable) {
            BaseLogger.verbose("yymeet-database", "buddy#IStorage.addBuddyFromInfoMap,uid:" + (4294967295L & ((long) uid)) + ",src:" + friendSource);
        }
        ArrayList<ContactStruct> css = new ArrayList();
        ArrayList<ContactInfoStruct> cis = new ArrayList();
        ContactStruct cts = CallStatusEncoder.toContactStruct(this.context, uid, infoMap);
        cts.friendSrc = friendSource;
        css.add(cts);
        cis.add(CallStatusEncoder.toContactInfo(this.context, uid, infoMap));
        List<Pair<String, String>> contacts = PhoneContacts.lookupAllContactsByPhone(this.context, cts.phone);
        // Applies the same single-match rule as addBuddyFromExistingInfo, with the empty-name
        // check folded into the outer condition.
        if (!(contacts == null || contacts.size() != 1 || TextUtils.isEmpty((CharSequence) contacts.get(0).second))) {
            Pair<String, String> c = contacts.get(0);
            if (!TextUtils.equals(cts.name, (CharSequence) c.second)) {
                cts.remark = c.second;
                infoMgr.updateBuddyRemark(uid, c.second, null);
            }
        }
        ContactDao.addOrUpdateContacts(this.context, css);
        ContactInfoUtils.insertOrUpdateContactInfos(this.context, cis);
        sendFriendAcceptedMessage(uid);
        Intent e = new Intent("com.yy.yymeet.action.NEW_FRIEND_PASSED");
        e.putExtra("uid", uid);
        this.context.sendBroadcast(e);
        this.context.sendBroadcast(new Intent("com.yy.yymeet.action.CONTACT_LIST_NEED_REFRESH"));
        RelationCountPrefs.notifyRelationRefresh(this.context, 1, uid);
    }

    /**
     * Official entries are tagged type 1 and compared against the stored type-one uids.
     */
    @Override
    public void updateOfficialPublicUserList(HashMap<Integer, AppUserInfoMap> userInfoMap) {
        applyOfficialUserList(userInfoMap, true);
    }

    /**
     * Shared by the official and public list updates. isOfficial chooses type 1 or type 2 for new
     * rows and which stored uid list to compare against. Complete entries are upserted; stored
     * uids of that type that are missing from the new map get their friend flag cleared.
     */
    private void applyOfficialUserList(HashMap<Integer, AppUserInfoMap> userInfoMap, boolean isOfficial) {
        boolean isNeedChange = false;
        if (BaseLogger.debuggable) {
            BaseLogger.verbose("yymeet-database", "IStorage.updateOfficialPublicUserList. officia=" + isOfficial);
        }
        ArrayList<ContactStruct> dbCts = new ArrayList();
        ArrayList<ContactInfoStruct> dbCis = new ArrayList();
        for (Map.Entry<Integer, AppUserInfoMap> e : userInfoMap.entrySet()) {
            int uid = e.getKey().intValue();
            AppUserInfoMap infoMap = e.getValue();
            ContactInfoStruct ci = CallStatusEncoder.toContactInfo(this.context, uid, infoMap);
            if (ci.isComplete()) {
                if (isOfficial) {
                    ci.type = 1;
                } else {
                    ci.type = 2;
                }
                NameCacheManagerProvider.getManager().putName(uid, ci.name);
                dbCis.add(ci);
                ContactStruct cs = CallStatusEncoder.toContactStruct(this.context, uid, infoMap);
                dbCts.add(cs);
                NameCacheManagerProvider.getManager().putRemark(uid, cs.remark);
            }
        }
        // entries stored before but missing from the new list lose their friend flag
        List<Integer> obsoletedUids = isOfficial ? ContactInfoUtils.getTypeOneUids(this.context) : ContactInfoUtils.getTypeTwoUids(this.context);
        // Example: stored type-one uids [10, 20] and a new map {20, 30} put 10 into removed; 20
        // and 30 are written below if complete.
        if (!obsoletedUids.isEmpty()) {
            ArrayList<Integer> removed = new ArrayList();
            // An incomplete entry still counts as present here, because the check uses the map
            // keys rather than dbCis.
            for (int i = 0; i < obsoletedUids.size(); i++) {
                // Only stored uids that are absent from the new list land in removed.
                if (!userInfoMap.containsKey(obsoletedUids.get(i))) {
                    removed.add(obsoletedUids.get(i));
                }
            }
            if (removed.size() > 0) {
                BaseLogger.verbose("yymeet-database", "IStorage.updateOfficialUserList remove obsoleted friends:" + removed);
                ContactDao.clearFriendFlagByUids(this.context, removed);
                isNeedChange = true;
            }
        }
        if (!dbCis.isEmpty()) {
            ContactInfoUtils.insertOrUpdateContactInfos(this.context, dbCis);
            ContactDao.addOrUpdateContacts(this.context, dbCts);
            isNeedChange = true;
        }
        // The refresh broadcast goes out once, and only if rows were cleared or written; an
        // unchanged empty list sends nothing.
        if (isNeedChange) {
            this.context.sendBroadcast(new Intent("com.yy.yymeet.action.CONTACT_LIST_NEED_REFRESH"));
        }
    }

    /**
     * Records an incoming friend request as a type 0 notice keyed by the sender uid: a new row is
     * inserted, or the existing row is rewritten in place. An empty sayHello is stored as null.
     * Always returns true.
     */
    @Override
    public boolean saveContactRequest(int uid, String peerNick, String sayHello, byte actionType) {
        ContactNotice dbCn = FriendRequestUtils.queryByUid(this.context, uid);
        if (dbCn == null) {
            dbCn = new ContactNotice();
            dbCn.msgId = uid;
            dbCn.title = peerNick;
            if (!TextUtils.isEmpty(sayHello)) {
                dbCn.content = sayHello;
            } else {
                dbCn.content = null;
            }
            dbCn.handled = 0;
            dbCn.readFlag = 0;
            dbCn.type = 0;
            dbCn.timestamp = System.currentTimeMillis();
            dbCn.needShow = true;
            dbCn.actionType = actionType;
            FriendRequestUtils.insertRequest(this.context, dbCn);
        } else {
            boolean requestUpdated;
            if (dbCn.type != 0) {
                dbCn.type = 0;
            }
            String oldMsg = dbCn.content;
            if (!TextUtils.isEmpty(sayHello)) {
                dbCn.content = sayHello;
                // requestUpdated is true when the greeting text changed, including when a greeting
                // appears where none was stored.
                requestUpdated = !dbCn.content.equals(oldMsg);
            } else {
                dbCn.content = null;
                // With no new greeting, the request counts as updated only if an old greeting is
                // being dropped.
                requestUpdated = !TextUtils.isEmpty(oldMsg);
            }
            // handled 1 or 3 becomes 1, and every other value, such as 2, resets to 0.
            if (dbCn.handled == 1 || dbCn.handled == 3) {
                dbCn.handled = 1;
            } else {
                dbCn.handled = 0;
            }
            // readFlag stays 1 only when it was already 1 and the greeting is unchanged; any new
            // text marks the row unread again.
            if (dbCn.readFlag != 1 || requestUpdated) {
                dbCn.readFlag = 0;
            } else {
                dbCn.readFlag = 1;
            }
            dbCn.title = peerNick;
            dbCn.timestamp = System.currentTimeMillis();
            dbCn.needShow = true;
            dbCn.actionType = actionType;
            FriendRequestUtils.updateRequest(this.context, dbCn);
        }
        return true;
    }

    /**
     * Maps the operation to the stored handled value: ACCEPT gives 1 with isAccept true, DENY
     * gives 2, and any other operation gives 0 with isAccept false.
     */
    @Override
    public void updateAddBuddyOp(int uid, ENUM_ADD_BUDDY_OP op) {
        boolean isAccept = true;
        int result = 0;
        switch (op) {
            case ACCEPT:
                result = 1;
                break;
            case DENY:
                result = 2;
                isAccept = false;
                break;
            default:
                isAccept = false;
                break;
        }
        FriendRequestUtils.updateHandledState(this.context, uid, result, isAccept);
    }

    /**
     * Updates a notice the caller already holds after an add-buddy operation. A null notice is
     * ignored. readFlag and timestamp are changed on the object in every case, but the row is
     * written only when handled changed or the operation is CANCEL.
     */
    @Override
    public void updateRequestState(ContactNotice dbCn, ENUM_ADD_BUDDY_OP op, boolean success) {
        boolean isCancel = false;
        if (dbCn != null) {
            int orgState = dbCn.handled;
            dbCn.readFlag = success ? 1 : 0;
            dbCn.timestamp = System.currentTimeMillis();
            switch (op) {
                case ACCEPT:
                    dbCn.handled = 1;
                    break;
                case DENY:
                    dbCn.handled = 2;
                    break;
                // CANCEL leaves handled as it was, so isCancel is what forces the write.
                case CANCEL:
                    isCancel = true;
                    break;
                default:
                    dbCn.handled = 0;
                    break;
            }
            // Example: ACCEPT on a row already at handled 1 changes nothing stored, even though
            // readFlag was set in memory.
            if (orgState != dbCn.handled || isCancel) {
                FriendRequestUtils.updateRequest(this.context, dbCn);
            }
        }
    }

    /**
     * Clears the cached remark first, whatever happens next. Chat messages, the chat, the request
     * row and common-friend rows are deleted only when markNotFriend reports a change, so
     * repeating the call for a non-friend skips the cleanup and the broadcasts.
     */
    @Override
    public void deleteBuddy(int peerUid) {
        if (BaseLogger.debuggable) {
            BaseLogger.debug("yymeet-database", "IStorage.handleDelBuddy:" + peerUid);
        }
        NameCacheManagerProvider.getManager().putRemark(peerUid, "");
        if (ContactDao.markNotFriend(this.context, peerUid)) {
            long chatId = ChatUtils.toUnsignedLong(peerUid);
            MessageUtils.deleteChatMessages(this.context, chatId);
            ChatUtils.deleteChat(this.context, chatId);
            FriendRequestUtils.deleteRequest(this.context, peerUid);
            CommFriendDao.deleteByFriendUid(this.context, peerUid);
            this.context.sendBroadcast(new Intent("com.yy.yymeet.action.CONTACT_LIST_NEED_REFRESH"));
            RelationCountPrefs.notifyRelationRefresh(this.context, 1, peerUid);
        }
    }

    /**
     * A null or empty list skips the database update, but the refresh broadcast is still sent.
     */
    @Override
    public void onBlacklistChanged(Vector<Integer> uidList, byte isBan) {
        if (BaseLogger.debuggable) {
            BaseLogger.debug("yymeet-database", "IStorage.handleBlacklistChanged");
        }
        if (!(uidList == null || uidList.size() <= 0)) {
            ContactDao.updateBlockedState(this.context, uidList, isBan);
        }
        this.context.sendBroadcast(new Intent("com.yy.yymeet.action.CONTACT_LIST_NEED_REFRESH"));
    }

    /**
     * Reconciles the stored blocked uids with a full list from the server. When nothing is stored
     * locally, the whole fetched list is applied as banned through onBlacklistChanged. Otherwise
     * only the differences are written.
     */
    @Override
    public void onBlacklistFetched(Vector<Integer> blist) {
        if (BaseLogger.debuggable) {
            BaseLogger.debug("yymeet-database", "IStorage.handleGetBlackListRes");
        }
        HashSet<Integer> originalBList = ContactDao.getBlockedUids(this.context);
        if (originalBList == null || originalBList.isEmpty()) {
            onBlacklistChanged(blist, (byte) 1);
            return;
        }
        // addedUids holds uids the server blocks but local rows do not; removedUids holds locally
        // blocked uids missing from the server list. Example: stored {1, 2} and fetched [2, 3]
        // give added [3] and removed [1].
        Vector<Integer> addedUids = new Vector();
        for (Integer uid : blist) {
            if (!originalBList.contains(uid)) {
                addedUids.add(uid);
            }
        }
        Vector<Integer> removedUids = new Vector();
        for (Integer uid : originalBList) {
            if (!blist.contains(uid)) {
                removedUids.add(uid);
            }
        }
        // Both vectors are non-null here, so the test is whether either difference is non-empty;
        // identical lists write nothing and send no broadcast.
        if ((addedUids != null && addedUids.size() > 0) || (removedUids != null && removedUids.size() > 0)) {
            ContactDao.updateBlockedByLists(this.context, addedUids, removedUids);
            this.context.sendBroadcast(new Intent("com.yy.yymeet.action.CONTACT_LIST_NEED_REFRESH"));
        }
    }

    /**
     * Stores a friend recommendation as a request row and returns whether it should be shown. It
     * rejects an empty nick, a phone-less profile and a uid that already has a type 0 request or a
     * handled 3 request. Reason 6 adds a daily limit and also stores the common-friend list
     * carried in extra.
     */
    @Override
    public boolean handleBuddyRecommended(int uid, String peerNick, int reason, AppUserInfoMap infoMap, int weight, String leftMsg, String extra) {
        if (BaseLogger.debuggable) {
            BaseLogger.debug("yymeet-database", "IStorage.handleBuddyRecommended uid:" + (4294967295L & ((long) uid)) + ",nick:" + peerNick + ",type:" + reason + ",info:" + infoMap + ", prompt:" + leftMsg);
        }
        boolean isNeedNotify = false;
        // An empty prompt is accepted only for reasons 1, 3, 6 and 7; any other reason needs
        // leftMsg. The rejected case falls through and returns false.
        if (TextUtils.isEmpty(leftMsg) && reason != 3 && reason != 1 && reason != 6 && reason != 7) {
            BaseLogger.warn("yymeet-database", "1unknown recommend type:" + reason + " //,prompt:" + leftMsg);
        } else if (TextUtils.isEmpty(peerNick)) {
            BaseLogger.error("yymeet-database", "IStorage.handleBuddyRecommended buddy(uid:" + (4294967295L & ((long) uid)) + ") nickName is empty!!! ignored.");
        } else {
            if (infoMap != null && infoMap.infos != null) {
                String phoneStr = infoMap.infos.get("telphone");
                // The phone check runs only when infos are present; a null infoMap skips both this
                // and the contact-info write.
                if (TextUtils.isEmpty(phoneStr) || "0".equals(phoneStr)) {
                    BaseLogger.warn("yymeet-database", "ignore none phone recommend:" + infoMap);
                    return false;
                }
            }
            if (infoMap != null) {
                ArrayList<ContactInfoStruct> cis = new ArrayList();
                cis.add(CallStatusEncoder.toContactInfo(this.context, uid, infoMap));
                ContactInfoUtils.insertOrUpdateContactInfos(this.context, cis);
            }
            ContactNotice dbCn = FriendRequestUtils.queryByUid(this.context, uid);
            boolean oldNeedShow = false;
            // Any existing row sets isNeedNotify, which later means "inherit the old needShow"
            // rather than "show".
            if (dbCn != null) {
                isNeedNotify = true;
                oldNeedShow = dbCn.needShow;
                if (dbCn.type == 0) {
                    BaseLogger.error("yymeet-database", "IStorage.handleBuddyRecommended ignore recommend when a request is exiting,buddy:" + peerNick);
                    return false;
                } else if (dbCn.handled == 3) {
                    BaseLogger.warn("yymeet-database", "IStorage.handleBuddyRecommend ignore recommend when a request is waiting response,buddy:" + peerNick);
                    return false;
                } else if ((dbCn.type == 1 || dbCn.type == 3 || dbCn.type == 7) && ((reason == 6 || reason == 1 || reason == 3 || reason == 7) && !dbCn.needShow)) {
                    dbCn.needShow = true;
                    dbCn.readFlag = 0;
                    dbCn.subtitle = leftMsg;
                    dbCn.timestamp = System.currentTimeMillis();
                    FriendRequestUtils.updateRequest(this.context, dbCn);
                    return true;
                }
            }
            // isNeedNotify is still false only when no row existed for this uid.
            if (!isNeedNotify) {
                if (reason != 6) {
                    isNeedNotify = true;
                } else {
                    // type 6 recommendations are only shown while under the daily and pending limits
                    Pair<Long, Long> range = FileUtil2.getTimeRange();
                    int inDayCount = FriendRequestUtils.countByTimeRange(this.context, range.first.longValue(), range.second.longValue());
                    int isNeedNotifyCount = FriendRequestUtils.countUnhandledType6(this.context);
                    // Example: one type 6 request today and three unhandled ones give 1 < 2 and 3
                    // < 4, so it is shown; a second one today hides it.
                    if (inDayCount >= 2 || isNeedNotifyCount >= 4) {
                        isNeedNotify = false;
                    } else {
                        isNeedNotify = true;
                    }
                }
            } else {
                // A row that already existed keeps the visibility it had, so replacing it cannot
                // newly surface a hidden recommendation.
                isNeedNotify = oldNeedShow;
            }
            // Writes a full row through FriendRequestProvider with the reason as type, unhandled
            // and unread. The __sql_insert_or_replace__ key is sent with the values.
            ContentValues cv = new ContentValues();
            cv.put("uid", Integer.valueOf(uid));
            cv.put("name", peerNick);
            cv.put("hasHandled", Integer.valueOf(0));
            cv.put("isReaded", Integer.valueOf(0));
            cv.put("type", Integer.valueOf(reason));
            cv.put("weight", Integer.valueOf(weight));
            cv.put("timestamp", Long.valueOf(System.currentTimeMillis()));
            cv.put("need_show", Integer.valueOf(isNeedNotify ? 1 : 0));
            cv.put("leavemsg", leftMsg);
            cv.put("extra", extra);
            cv.put("__sql_insert_or_replace__", Boolean.valueOf(true));
            this.context.getContentResolver().insert(FriendRequestProvider.CONTENT_URI, cv);
            // Only reason 6 goes on to store common friends; other reasons return here.
            if (reason != 6) {
                return isNeedNotify;
            }
            // The common-friend rows for this uid are invalidated first, rebuilt from extra, and
            // then deleteInvalidByFriendUid runs. A JSON error skips the insert, but the final
            // delete still runs.
            CommFriendDao.invalidateByFriendUid(this.context, uid);
            if (!TextUtils.isEmpty(extra)) {
                try {
                    ArrayList<FriendInfo> fis = new ArrayList();
                    JSONArray array = new JSONObject(extra).getJSONArray("buddies");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = (JSONObject) array.get(i);
                        FriendInfo info = new FriendInfo();
                        info.uid = obj.getInt("uid");
                        // Each entry's nick_name is stored in phoneNumber, and kind holds the
                        // recommended uid the list belongs to.
                        info.phoneNumber = obj.getString("nick_name");
                        info.kind = uid;
                        info.friendName = peerNick;
                        info.state = 0;
                        info.lastUpdate = System.currentTimeMillis();
                        info.extra = "";
                        fis.add(info);
                    }
                    CommFriendDao.insertFriendInfos(this.context, fis);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            CommFriendDao.deleteInvalidByFriendUid(this.context, uid);
        }
        return isNeedNotify;
    }

    /**
     * Turns a full relation list into notice rows and contact infos. Relation 1 maps to type 3,
     * and 2 or 3 map to type 1; other relations are logged and skipped. Returns true only when
     * needInsert is set and at least one notice is new.
     */
    @Override
    public boolean handleFullSyncRelation(Collection<RelationInfo> relationInfoList, boolean needInsert, int myUid) {
        if (BaseLogger.debuggable) {
            BaseLogger.debug("yymeet-database", "handleFullSyncRelation,count:" + relationInfoList.size());
        }
        HashMap<Integer, ContactNotice> cnMap = new HashMap();
        ArrayList<ContactInfoStruct> cis = new ArrayList();
        long time = System.currentTimeMillis();
        for (RelationInfo relationInfo : relationInfoList) {
            // The caller's own uid is never stored as a notice.
            if (relationInfo.uid == myUid) {
                BaseLogger.debug("yymeet-database", "handleFullSyncRelation skip self uid:" + relationInfo);
            } else {
                ContactNotice dbCn = new ContactNotice();
                switch (relationInfo.relation) {
                    case (byte) 1:
                        dbCn.type = 3;
                        break;
                    case (byte) 2:
                    case (byte) 3:
                        dbCn.type = 1;
                        break;
                    default:
                        BaseLogger.warn("yymeet-database", "unknown relation:" + relationInfo.relation + ",uid:" + relationInfo.uid);
                        // Inside the switch, continue moves to the next relation, so an unknown
                        // relation adds neither a notice nor a contact info.
                        continue;
                }
                dbCn.msgId = relationInfo.uid;
                dbCn.content = relationInfo.infos.get("nick_name");
                dbCn.readFlag = 0;
                // All rows from one sync share one timestamp, and visibility is set by needInsert.
                dbCn.needShow = needInsert;
                dbCn.title = null;
                dbCn.handled = 0;
                dbCn.shownFlag = false;
                dbCn.subtitle = null;
                dbCn.badgeCount = 0;
                dbCn.timestamp = time;
                cnMap.put(Integer.valueOf(relationInfo.uid), dbCn);
                AppUserInfoMap infoMap = new AppUserInfoMap();
                String versionStr = relationInfo.infos.get("version");
                if (!TextUtils.isEmpty(versionStr)) {
                    try {
                        // A version that fails to parse leaves infoMap.version at its default, and
                        // the entry is still stored.
                        infoMap.version = Integer.parseInt(versionStr);
                    } catch (NumberFormatException e) {
                        BaseLogger.debugWithThrowable("yymeet-database", "convert version str to int failed", e);
                    }
                }
                infoMap.infos = relationInfo.infos;
                cis.add(CallStatusEncoder.toContactInfo(this.context, relationInfo.uid, infoMap));
            }
        }
        // Uids that already have a request row are dropped from cnMap so existing rows are never
        // overwritten. Their contact infos in cis are still updated below.
        HashMap<Integer, ContactNotice> existedContacts = FriendRequestUtils.getRequestsByUids(this.context, cnMap.keySet());
        if (!(existedContacts == null || existedContacts.isEmpty())) {
            for (Integer uid : existedContacts.keySet()) {
                ContactNotice skipped = cnMap.remove(uid);
                BaseLogger.verbose("yymeet-database", "skip for existed,uid:" + uid + "," + skipped);
            }
        }
        if (BaseLogger.debuggable) {
            for (ContactNotice cn : cnMap.values()) {
                BaseLogger.verbose("yymeet-database", "synced contact:" + cn);
            }
        }
        ContactInfoUtils.insertOrUpdateContactInfos(this.context, cis);
        FriendRequestUtils.bulkInsertRequests(this.context, cnMap.values());
        // Example: needInsert true with three relations, two of which already exist, inserts one
        // row and returns true.
        if (!needInsert || cnMap.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Records the reply to a request the user sent. Without permitEmptyNick, an empty nick is
     * logged and ignored. The three paths below depend on whether a row exists, its type and its
     * handled value.
     */
    @Override
    public void handleAddBuddyReqAck(int uid, String nick, String leftMsg, int actionType, boolean permitEmptyNick) {
        if (BaseLogger.debuggable) {
            BaseLogger.debug("yymeet-database", "IStorage.handleAddBuddyReqAck uid:" + (4294967295L & ((long) uid)) + ", nick:" + nick + ", leftMsg:" + leftMsg);
        }
        if (permitEmptyNick || !TextUtils.isEmpty(nick)) {
            ContactNotice dbCn = FriendRequestUtils.queryByUid(this.context, uid);
            if (dbCn == null || dbCn.type == 0) {
                // No row, or a type 0 row whose handled is not 0, gets a fresh type 0 notice with
                // handled 3 through insertOrReplaceRequest.
                if (dbCn == null || dbCn.handled != 0) {
                    dbCn = new ContactNotice();
                    dbCn.msgId = uid;
                    dbCn.title = nick;
                    dbCn.content = leftMsg;
                    dbCn.handled = 3;
                    dbCn.readFlag = 1;
                    dbCn.type = 0;
                    dbCn.timestamp = System.currentTimeMillis();
                    dbCn.needShow = true;
                    dbCn.actionType = actionType;
                    FriendRequestUtils.insertOrReplaceRequest(this.context, dbCn);
                    return;
                }
                // A type 0 row still at handled 0 is updated to handled 1.
                dbCn.msgId = uid;
                dbCn.title = nick;
                dbCn.content = leftMsg;
                dbCn.handled = 1;
                dbCn.readFlag = 1;
                dbCn.timestamp = System.currentTimeMillis();
                dbCn.needShow = true;
                dbCn.actionType = actionType;
                FriendRequestUtils.updateRequest(this.context, dbCn);
                return;
            }
            // Reached for an existing row whose type is not 0. It becomes handled 3 but keeps its
            // type.
            dbCn.msgId = uid;
            dbCn.title = nick;
            dbCn.content = leftMsg;
            dbCn.handled = 3;
            dbCn.readFlag = 1;
            dbCn.timestamp = System.currentTimeMillis();
            dbCn.needShow = true;
            dbCn.actionType = actionType;
            FriendRequestUtils.updateRequest(this.context, dbCn);
            return;
        }
        BaseLogger.error("yymeet-database", "IStorage.handleAddBuddyReqAck buddy(uid:" + (4294967295L & ((long) uid)) + ") nickName is empty!!! ignored.");
    }

    /**
     * Rebuilds the common-friend list that extra carries for uid, using the same invalidate,
     * insert and delete-invalid order as the reason 6 path of handleBuddyRecommended. Always
     * returns false.
     */
    @Override
    public boolean handleIntroduceBuddies(int uid, String nick, String extra) {
        CommFriendDao.invalidateByFriendUid(this.context, uid);
        if (!TextUtils.isEmpty(extra)) {
            try {
                JSONArray array = new JSONObject(extra).getJSONArray("buddies");
                ArrayList<FriendInfo> fis = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = (JSONObject) array.get(i);
                    FriendInfo info = new FriendInfo();
                    info.uid = obj.getInt("uid");
                    info.phoneNumber = obj.getString("nick_name");
                    info.kind = uid;
                    info.friendName = nick;
                    info.state = 0;
                    info.lastUpdate = System.currentTimeMillis();
                    info.extra = "";
                    fis.add(info);
                }
                CommFriendDao.insertFriendInfos(this.context, fis);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        CommFriendDao.deleteInvalidByFriendUid(this.context, uid);
        return false;
    }

    /**
     * Public entries are tagged type 2 and compared against the stored type-two uids.
     */
    @Override
    public void updatePublicUserList(HashMap<Integer, AppUserInfoMap> userInfoMap) {
        applyOfficialUserList(userInfoMap, false);
    }

    /**
     * Stores the common buddies of buddyUid as FriendInfo rows and keeps each one's previous state
     * when a row for that uid already exists; new ones start at 0. A null map writes nothing.
     * Always returns false.
     */
    @Override
    public boolean handleGetCommonBuddyRes(int buddyUid, HashMap<Integer, AppUserInfoMap> uidInfoMap) {
        if (BaseLogger.debuggable) {
            BaseLogger.debug("yymeet-database", "IStorage.handleGetCommonBuddyRes peerUid:" + (4294967295L & ((long) buddyUid)));
        }
        Map<Integer, FriendInfo> nuFriendInfo = CommFriendDao.getFriendInfoMap(this.context, buddyUid);
        if (uidInfoMap != null) {
            ArrayList<FriendInfo> fis = new ArrayList();
            for (Map.Entry<Integer, AppUserInfoMap> e : uidInfoMap.entrySet()) {
                int uid = e.getKey().intValue();
                ContactInfoStruct ci = CallStatusEncoder.toContactInfo(this.context, uid, e.getValue());
                FriendInfo info = new FriendInfo();
                info.uid = ci.uid;
                info.phoneNumber = ci.name;
                info.kind = buddyUid;
                info.friendName = "";
                FriendInfo temp = nuFriendInfo.get(Integer.valueOf(info.uid));
                if (temp != null) {
                    info.state = temp.state;
                } else {
                    info.state = 0;
                }
                info.lastUpdate = System.currentTimeMillis();
                info.extra = "";
                fis.add(info);
            }
            CommFriendDao.insertFriendInfos(this.context, fis);
        }
        return false;
    }

    /**
     * Upserts a type 11 introduce row for (uid, type), storing type as the decimal title. A second
     * lookup with the arguments swapped deletes that row if its handled is 1.
     */
    @Override
    public boolean markBuddyAddedByType(int uid, String nick, int type) {
        boolean ret = true;
        ContactNotice dbCn = FriendIntroduceDao.getFriendIntroduce(this.context, uid, type);
        if (dbCn == null) {
            dbCn = new ContactNotice();
            dbCn.msgId = uid;
            dbCn.content = nick;
            dbCn.handled = 0;
            dbCn.readFlag = 0;
            dbCn.type = 11;
            dbCn.timestamp = System.currentTimeMillis();
            dbCn.needShow = true;
            dbCn.title = String.valueOf(type);
            FriendIntroduceDao.insertFriendIntroduce(this.context, dbCn);
        } else {
            dbCn.msgId = uid;
            dbCn.content = nick;
            dbCn.handled = 0;
            dbCn.readFlag = 0;
            dbCn.type = 11;
            dbCn.timestamp = System.currentTimeMillis();
            dbCn.needShow = true;
            dbCn.title = String.valueOf(type);
            FriendIntroduceDao.updateFriendIntroduce(this.context, dbCn);
        }
        ContactNotice dbCn2 = FriendIntroduceDao.getFriendIntroduce(this.context, type, uid);
        if (dbCn2 != null && dbCn2.handled == 1) {
            FriendIntroduceDao.deleteFriendIntroduce(this.context, type, uid);
        }
        // dbCn is set in both branches above, so this check never changes ret and the method
        // returns true.
        if (dbCn == null) {
            ret = false;
        }
        return ret;
    }

    /**
     * Records a source request as a type 12 row. A new uid inserts a row and returns true. A row
     * of another type is reset to type 12 with this source. A type 12 row collects sources in its
     * title.
     */
    @Override
    public boolean handleSourceRequest(int uid, String nick, int type) {
        boolean ret = false;
        ContactNotice dbCn = FriendRequestUtils.queryByUid(this.context, uid);
        if (dbCn == null) {
            dbCn = new ContactNotice();
            dbCn.msgId = uid;
            dbCn.content = nick;
            dbCn.handled = 0;
            dbCn.readFlag = 0;
            dbCn.type = 12;
            dbCn.timestamp = System.currentTimeMillis();
            dbCn.needShow = true;
            dbCn.title = String.valueOf(type);
            FriendRequestUtils.insertRequest(this.context, dbCn);
            ret = true;
        } else {
            if (dbCn.type != 12) {
                dbCn.msgId = uid;
                dbCn.content = nick;
                dbCn.handled = 0;
                dbCn.readFlag = 0;
                dbCn.type = 12;
                dbCn.timestamp = System.currentTimeMillis();
                dbCn.needShow = true;
                dbCn.title = String.valueOf(type);
            } else if (TextUtils.isEmpty(dbCn.title)) {
                dbCn.title = String.valueOf(type);
            } else {
                // title keeps the source types joined by ':'
                String typeStr = String.valueOf(type);
                String[] types = dbCn.title.split(":");
                int length = types.length;
                int i = 0;
                while (i < length) {
                    if (typeStr.equals(types[i])) {
                        return false;
                    }
                    i++;
                }
                dbCn.title += ":";
                dbCn.title += typeStr;
            }
            FriendRequestUtils.updateRequest(this.context, dbCn);
            ret = true;
        }
        return ret;
    }

    /**
     * Marks the (uid, type) introduce row as handled 3, unread and shown; returns false when no
     * such row exists.
     */
    @Override
    public boolean markBuddyDeleted(int uid, String nick, int type) {
        boolean ret = false;
        ContactNotice dbCn = FriendIntroduceDao.getFriendIntroduce(this.context, uid, type);
        if (dbCn != null) {
            dbCn.handled = 3;
            dbCn.readFlag = 0;
            dbCn.type = 11;
            dbCn.timestamp = System.currentTimeMillis();
            dbCn.needShow = true;
            FriendIntroduceDao.updateFriendIntroduce(this.context, dbCn);
            ret = true;
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * Sets handled to orig_relation on the (wishA, wishB) introduce row if it exists, and on the
     * reverse (wishB, wishA) row only if its value differs. The result reflects only whether the
     * reverse row exists.
     */
    @Override
    public boolean updateBuddyRelation(int wishA, int wishB, int orig_relation) {
        boolean ret = false;
        ContactNotice dbCn = FriendIntroduceDao.getFriendIntroduce(this.context, wishA, wishB);
        if (dbCn != null) {
            dbCn.handled = orig_relation;
            dbCn.readFlag = 0;
            dbCn.type = 11;
            dbCn.timestamp = System.currentTimeMillis();
            dbCn.needShow = true;
            FriendIntroduceDao.updateFriendIntroduce(this.context, dbCn);
        }
        ContactNotice dbCnExtra = FriendIntroduceDao.getFriendIntroduce(this.context, wishB, wishA);
        if (!(dbCnExtra == null || dbCnExtra.handled == orig_relation)) {
            dbCnExtra.handled = orig_relation;
            dbCnExtra.readFlag = 0;
            dbCnExtra.type = 11;
            dbCnExtra.timestamp = System.currentTimeMillis();
            dbCnExtra.needShow = true;
            FriendIntroduceDao.updateFriendIntroduce(this.context, dbCnExtra);
        }
        if (dbCnExtra != null) {
            ret = true;
        }
        return ret;
    }

    /**
     * Sets the common-friend state of (myUid, wishUid) to 1 when that row exists. It then shows
     * the existing request for wishUid, or inserts a read type 0 notice with handled 4 and empty
     * content. Always returns true.
     */
    @Override
    public boolean handleIntroduceWishAck(int myUid, int wishUid, String nick) {
        FriendInfo info = CommFriendDao.getFriendInfo(this.context, myUid, wishUid);
        if (info != null) {
            info.state = 1;
            CommFriendDao.updateFriendInfo(this.context, info);
        } else {
            BaseLogger.error("yymeet-database", "handleIntroduceWishAck: can not find CommonFriendData");
        }
        ContactNotice dbCn = FriendRequestUtils.queryByUid(this.context, wishUid);
        if (dbCn != null) {
            dbCn.needShow = true;
            dbCn.timestamp = System.currentTimeMillis();
            FriendRequestUtils.updateRequest(this.context, dbCn);
        } else {
            dbCn = new ContactNotice();
            dbCn.msgId = wishUid;
            dbCn.title = nick;
            dbCn.content = "";
            dbCn.handled = 4;
            dbCn.readFlag = 1;
            dbCn.type = 0;
            dbCn.timestamp = System.currentTimeMillis();
            dbCn.needShow = true;
            FriendRequestUtils.insertOrReplaceRequest(this.context, dbCn);
        }
        return true;
    }

    /**
     * Body is empty, so uids reported as added change no rows here; rows are added only through
     * syncBlockedUids.
     */
    @Override
    public void onBlockedUidsAdded(Collection<Integer> inCallUids) {
    }

    /**
     * Bulk-inserts one shield_type 1 row for each uid. A null or empty collection does nothing.
     */
    private void insertBlockedUids(Collection<Integer> inCallUids) {
        if (inCallUids != null && inCallUids.size() != 0) {
            ContentValues[] cvs = new ContentValues[inCallUids.size()];
            int i = 0;
            for (Integer inCallUid : inCallUids) {
                int trueInCallUid = inCallUid;
                ContentValues cv = new ContentValues();
                cv.put("in_call_uid", Integer.valueOf(trueInCallUid));
                cv.put("shield_type", Integer.valueOf(1));
                cvs[i] = cv;
                i++;
            }
            BaseLogger.debug("yymeet-database", "handleBlockedUidAdded ret:" + this.context.getContentResolver().bulkInsert(HarassShieldProvider.CONTENT_URI, cvs));
        }
    }

    /**
     * Deletes shield_type 1 rows for the given uids with an IN list. Example: [5, 9] gives
     * "shield_type=1 AND in_call_uid IN (5,9)". A null or empty collection returns before building
     * the clause, which would otherwise read "IN ()".
     */
    @Override
    public void removeBlockedUids(Collection<Integer> inCallUids) {
        if (inCallUids != null && inCallUids.size() != 0) {
            StringBuilder selection = new StringBuilder();
            selection.append("shield_type=1 AND in_call_uid IN (");
            int count = inCallUids.size();
            int c = 0;
            for (Integer uid : inCallUids) {
                selection.append(uid);
                c++;
                // The comma goes between items only, so the list never ends with one.
                if (c < count) {
                    selection.append(",");
                }
            }
            selection.append(")");
            BaseLogger.debug("yymeet-database", "handleBlockedUidRemoved ret:" + this.context.getContentResolver().delete(HarassShieldProvider.CONTENT_URI, selection.toString(), null));
        }
    }

    /**
     * Reconciles the local shield_type 1 rows with the server list. Each remote uid is removed
     * from the map of stored rows: a miss means it is new, and whatever is left afterwards is
     * stale. Example: stored {4, 8} and remote [8, 12] insert 12 and delete 4.
     */
    @Override
    public void syncBlockedUids(Collection<Integer> inCallUids) {
        // Rows with in_call_uid 0 are excluded by the query, so they never land in originalMap and
        // are never deleted here.
        Cursor c = this.context.getContentResolver().query(HarassShieldProvider.CONTENT_URI, new String[]{"_id", "in_call_uid"}, "shield_type=1 AND in_call_uid <> 0 ", null, null);
        HashMap<Integer, Integer> originalMap = new HashMap();
        if (c != null) {
            int _idIndex = c.getColumnIndex("_id");
            int uidIndex = c.getColumnIndex("in_call_uid");
            while (c.moveToNext()) {
                int id = c.getInt(_idIndex);
                originalMap.put(Integer.valueOf(c.getInt(uidIndex)), Integer.valueOf(id));
            }
            c.close();
        }
        List<Integer> added = new ArrayList();
        for (Integer remoteUid : inCallUids) {
            // remove both tests and consumes, so after the loop originalMap holds only the uids
            // the server no longer lists.
            if (originalMap.remove(remoteUid) == null) {
                added.add(remoteUid);
            }
        }
        if (!added.isEmpty()) {
            BaseLogger.debug("yymeet-database", "handleBlockedUidListFetched adding new:" + added);
            insertBlockedUids(added);
        }
        if (!originalMap.isEmpty()) {
            BaseLogger.debug("yymeet-database", "handleBlockedUidListFetched remove obsoleted:" + originalMap);
            removeBlockedUids(originalMap.keySet());
        }
    }
}
