/*
 * Persists profile, buddy, blacklist, call-block and follow data into local stores as the Storage
 * implementation. Profile maps become ContactInfoStruct and ContactStruct through
 * ContactInfoFactory. They are saved through ContactInfoUtils and mirrored into the
 * NameCacheFacade name and remark caches, and the logged-in user's own map also updates
 * AppUserData. The blacklist and call-block replace methods compare the full incoming list with
 * stored rows and write only additions and removals. Writes that change what a contact list shows
 * usually end with a CONTACT_LIST_NEED_REFRESH broadcast so listeners reload.
 */
package sg.bigo.drarimex.sdk.storage;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import sg.bigo.drarimex.R;
import sg.bigo.drarimex.ResourceStrings;
import sg.bigo.drarimex.cache.NameCacheFacade;
import sg.bigo.drarimex.content.HarassShieldProvider;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.ContactStruct;
import sg.bigo.drarimex.iheima.contacts.sync.PhoneBookSync;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.ContactDao;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.content.FollowDao;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessage;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.config.AppUserData;
import sg.bigo.drarimex.sdk.module.message.MessageCache;
import sg.bigo.drarimex.sdk.module.user.ContactInfoFactory;
import sg.bigo.drarimex.sdk.module.user.UserInfoManager;
import sg.bigo.drarimex.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;
import sg.bigo.drarimex.sdk.protocol.friend.UserRelationInfo;
import sg.bigo.drarimex.sdk.protocol.userinfo.AppUserInfoMap;

public class DatabaseStorage implements Storage {
    private static final String TAG = "xhalo-database";
    /**
     * Used for every resolver, DAO and broadcast call; it is held as long as this object lives,
     * and StorageProvider keeps that object in a static field.
     */
    private Context context;

    public DatabaseStorage(Context context) {
        this.context = context;
    }

    /**
     * Saves the user's own contact row only when the converted info reports isComplete(), but
     * always copies the raw fields into AppUserData, so an incomplete map still updates phone,
     * nickname and binding state.
     */
    @Override
    public void updateMyUserInfo(AppConfig myConf, AppUserInfoMap myInfo) {
        if (LevelLogUtil.debuggable) {
            LevelLogUtil.info(TAG, "IStorage.updateMyUserInfo:" + myInfo);
        }
        int uid = myConf.getUid();
        ContactInfoStruct userInfo = ContactInfoFactory.toContactInfo(context, uid, myInfo);
        if (userInfo.isComplete()) {
            ContactInfoStruct[] toBeUpdate = new ContactInfoStruct[1];
            toBeUpdate[0] = userInfo;
            ContactInfoUtils.saveContactInfos(context, toBeUpdate);
        }
        applyUserInfoFields(myConf, myInfo.infos);
    }

    /**
     * Copies selected keys of the profile map into AppUserData and persists it once with save().
     * Absent keys overwrite nickName and url with null and the phone numbers with 0, while
     * huanjuId and email change only when bind_status is present.
     */
    private void applyUserInfoFields(AppConfig myConf, HashMap<String, String> infos) {
        AppUserData ad = myConf.getAppUserData();
        String phone = infos.get("telphone");
        // An empty, missing or non-numeric telphone stores 0; e.g. "12345" gives 12345 and "12a"
        // logs a warning and gives 0.
        if (!TextUtils.isEmpty(phone)) {
            try {
                ad.phoneNo = Long.parseLong(phone);
            } catch (NumberFormatException e) {
                LevelLogUtil.warnWithThrowable(TAG, "parse phone failed:" + phone, e);
                ad.phoneNo = 0;
            }
        } else {
            ad.phoneNo = 0;
        }
        ad.nickName = infos.get("nick_name");
        ad.url = infos.get("data1");
        String bindStatus = infos.get("bind_status");
        if (!TextUtils.isEmpty(bindStatus)) {
            ad.bindStatus = Integer.valueOf(bindStatus);
            // bind_status is read as a bit set: bit 0x01 decides huanjuId, and bits 0x02 or 0x04
            // decide email. E.g. "5" (0x01|0x04) keeps user_name as huanjuId and account_mail as
            // email, while "2" sets huanjuId to "" and keeps account_mail.
            boolean isBindHuanju = (ad.bindStatus & 0x01) != 0;
            if (isBindHuanju) {
                ad.huanjuId = infos.get("user_name");
            } else {
                ad.huanjuId = "";
            }
            boolean isBindQQ = ((ad.bindStatus & 0x04) != 0);
            boolean isBindWeibo = ((ad.bindStatus & 0x02) != 0);
            if (isBindQQ || isBindWeibo) {
                ad.email = infos.get("account_mail");
            } else {
                ad.email = "";
            }
        }
        // The data3, data2 and data4 values are passed to ContactInfoFactory in this order exactly
        // as the map holds them, null included.
        ContactInfoFactory.applyData3(ad, infos.get("data3"));
        ContactInfoFactory.applyData2(ad, infos.get("data2"));
        ContactInfoFactory.applyData4(ad, infos.get("data4"));
        // current_phone follows the same rule as telphone: empty or unparsable gives 0.
        String curPhone = infos.get("current_phone");
        if (!TextUtils.isEmpty(curPhone)) {
            try {
                ad.curPhoneOnSvr = Long.parseLong(curPhone);
            } catch (NumberFormatException e) {
                LevelLogUtil.warnWithThrowable(TAG, "parse phone failed:" + curPhone, e);
                ad.curPhoneOnSvr = 0;
            }
        } else {
            ad.curPhoneOnSvr = 0;
        }
        // Saving only after every field is assigned means one save covers all the changes above.
        ad.save();
        if (LevelLogUtil.debuggable) {
            LevelLogUtil.info(TAG, "AppUserData updated when update my user info:"
                    + ad);
        }
    }

    /**
     * All entries share one pulledTimestamp taken before the loop. Only complete infos are cached
     * and collected for a single batch save at the end; the logged-in user's own entry updates
     * AppUserData even when incomplete.
     */
    @Override
    public void updateUserInfos(AppConfig myConf, HashMap<Integer, AppUserInfoMap> usersInfos) {
        if (LevelLogUtil.debuggable) {
            LevelLogUtil.debug(TAG, "IStorage.updateUserInfos:" + usersInfos);
        }
        List<ContactStruct> list = new ArrayList<ContactStruct>();
        List<ContactInfoStruct> contactList = new ArrayList<ContactInfoStruct>();
        long now = System.currentTimeMillis();
        for (Map.Entry<Integer, AppUserInfoMap> entry : usersInfos.entrySet()) {
            int uid = entry.getKey();
            AppUserInfoMap info = entry.getValue();
            ContactInfoStruct ci = ContactInfoFactory.toContactInfo(context, uid, info);
            ci.pulledTimestamp = now;
            if (ci.isComplete()) {
                // uid 10001 is stored with type 1, the same type refreshOfficialList assigns to
                // official accounts.
                if (uid == 10001) {
                    ci.type = 1;
                }
                contactList.add(ci);
                // The name and remark caches are set per entry, before the batch write below, so
                // NameCacheFacade can show a new name while its row is still unsaved.
                NameCacheFacade.getInstance().setUserName(uid, ci.name);
                ContactStruct ctt = ContactInfoFactory.toContact(context, uid, info);
                list.add(ctt);
                NameCacheFacade.getInstance().setUserRemark(uid, ctt.remark);
            }
            if (myConf.getUid() == uid) {
                applyUserInfoFields(myConf, info.infos);
            }
        }
        // Skipping the save when no entry was complete avoids an empty database write.
        if (!contactList.isEmpty()) {
            ContactInfoUtils.saveContactInfoList(context, contactList);
        }
    }

    /**
     * Unlike updateUserInfos, this caches and saves every entry with no isComplete() check and no
     * pulled timestamp, and it calls saveContactInfoList even for an empty map.
     */
    @Override
    public void saveUserInfos(HashMap<Integer, AppUserInfoMap> usersInfos) {
        if (LevelLogUtil.debuggable) {
            LevelLogUtil.debug(TAG, "IStorage.updateBuddyList:" + usersInfos);
        }
        List<ContactStruct> list = new ArrayList<ContactStruct>();
        List<ContactInfoStruct> contactList = new ArrayList<ContactInfoStruct>();
        for (Map.Entry<Integer, AppUserInfoMap> entry : usersInfos.entrySet()) {
            int uid = entry.getKey();
            AppUserInfoMap info = entry.getValue();
            ContactStruct ctt = ContactInfoFactory.toContact(context, uid, info);
            list.add(ctt);
            NameCacheFacade.getInstance().setUserRemark(uid, ctt.remark);
            ContactInfoStruct ci = ContactInfoFactory.toContactInfo(context, uid, info);
            contactList.add(ci);
            NameCacheFacade.getInstance().setUserName(uid, ci.name);
        }
        ContactInfoUtils.saveContactInfoList(context, contactList);
    }

    /**
     * Builds the buddy from contact info already stored locally, and returns false doing nothing
     * when none exists for uid. The friend-accept message and both broadcasts fire only when
     * ContactDao has no contact row for uid yet, so repeating the call for a known contact sends
     * nothing.
     */
    @Override
    public boolean saveNewBuddy(int uid, boolean remove, UserInfoManager user,
            int srcType) {
        boolean ret = false;
        if (LevelLogUtil.debuggable) {
            // Masking with 0xFFFFFFFFL logs the uid as unsigned; e.g. -1 prints 4294967295.
            LevelLogUtil.verbose(TAG, "IStorage.addBuddyFromExitingInfo,uid:" + (0xFFFFFFFFL & uid)
                    + ",src:" + srcType);
        }
        ContactInfoStruct ci = ContactInfoUtils.getContactInfo(context, uid);
        if (ci != null) {
            NameCacheFacade.getInstance().setUserInfo(ci.uid, ci.phone, ci.remark, ci.name);
            NameCacheFacade.getInstance().setPhoneName(ci.phone, ci.contactName);
            ContactStruct contact = new ContactStruct();
            contact.uid = uid;
            contact.phone = ci.phone;
            contact.name = ci.name;
            contact.friendSrc = srcType;
            List<Pair<String, String>> phoneBookContacts = PhoneBookSync.lookupDisplayNames(context,
                    ci.phone);
            if (phoneBookContacts != null && phoneBookContacts.size() > 0) {
                Pair<String, String> pair = phoneBookContacts.get(0);
                // The phone-book name becomes the remark and user tag only when the phone matches
                // exactly one phone-book entry whose name is non-empty and differs from the
                // profile name. With two or more matches nothing is set.
                if (phoneBookContacts.size() == 1 && !TextUtils.isEmpty(pair.second)
                        && !TextUtils.equals(ci.name, pair.second)) {
                    contact.remark = pair.second;
                    user.setUserTag(uid, pair.second, null);
                }
            }
            List<ContactStruct> uids = new ArrayList<ContactStruct>();
            uids.add(contact);
            if (ContactDao.getContact(context, uid) == null) {
                sendFriendAcceptMessage(uid);
                Intent intent = new Intent(
                        "sg.bigo.xhalo.weihui.action.NEW_FRIEND_PASSED");
                intent.putExtra("uid", ci.uid);
                // NEW_FRIEND_PASSED carries the uid extra, while the refresh broadcast that
                // follows carries none.
                context.sendBroadcast(intent);
                context.sendBroadcast(new Intent(
                        "sg.bigo.xhalo.weihui.action.CONTACT_LIST_NEED_REFRESH"));
            }
            ret = true;
        }
        return ret;
    }

    /**
     * Builds a local single-part chat message for uid (seq 0, one total), timestamped now, whose
     * text is the friend-accept string. It is saved only when MessageCache returns an instance;
     * otherwise the message is built and just returned.
     */
    private YYExpandMessage sendFriendAcceptMessage(int uid) {
        final YYExpandMessage msg = new YYExpandMessage();
        msg.uid = uid;
        msg.direction = 1;
        msg.time = System.currentTimeMillis();
        msg.chatId = ChatUtils.toUnsignedLong(uid);
        msg.seq = 0;
        msg.totalMsgs = 1;
        msg.status = 8;
        msg.setmType(9);
        msg.setmMsg(ResourceStrings.getString(context,
                R.string.xhalo_msg_friend_accept));
        msg.genMessageText();
        if (MessageCache.getInstance() != null) {
            MessageCache.getInstance().saveMessage(msg);
        }
        return msg;
    }

    /**
     * Builds the buddy from the supplied profile map rather than from stored data. It always sends
     * the friend-accept message and both broadcasts, with none of the existing-contact check
     * saveNewBuddy makes.
     */
    @Override
    public void addBuddyFromInfoMap(int uid, AppUserInfoMap info, boolean remove, UserInfoManager user,
            int srcType) {
        if (LevelLogUtil.debuggable) {
            LevelLogUtil.verbose(TAG, "IStorage.addBuddyFromInfoMap,uid:" + (0xFFFFFFFFL & uid)
                    + ",src:" + srcType);
        }
        List<ContactStruct> uids = new ArrayList<ContactStruct>();
        List<ContactInfoStruct> contactList = new ArrayList<ContactInfoStruct>();
        ContactStruct contact = ContactInfoFactory.toContact(context, uid, info);
        contact.friendSrc = srcType;
        uids.add(contact);
        ContactInfoStruct ci = ContactInfoFactory.toContactInfo(context, uid, info);
        contactList.add(ci);
        List<Pair<String, String>> phoneBookContacts = PhoneBookSync.lookupDisplayNames(context,
                contact.phone);
        // Same remark rule as saveNewBuddy: exactly one phone-book match with a non-empty name
        // different from contact.name.
        if (phoneBookContacts != null && phoneBookContacts.size() == 1) {
            Pair<String, String> pair = phoneBookContacts.get(0);
            if (!TextUtils.isEmpty(pair.second)
                    && !TextUtils.equals(contact.name, pair.second)) {
                contact.remark = pair.second;
                user.setUserTag(uid, pair.second, null);
            }
        }
        // The contact info row is written before the message and broadcasts, so receivers of
        // NEW_FRIEND_PASSED can already read it.
        ContactInfoUtils.saveContactInfoList(context, contactList);

        sendFriendAcceptMessage(uid);

        Intent it = new Intent("sg.bigo.xhalo.weihui.action.NEW_FRIEND_PASSED");
        it.putExtra("uid", uid);
        context.sendBroadcast(it);
        context.sendBroadcast(new Intent("sg.bigo.xhalo.weihui.action.CONTACT_LIST_NEED_REFRESH"));
    }

    /**
     * Official accounts are stored with type 1; the work is done in refreshOfficialList.
     */
    @Override
    public void updateOfficialUserList(HashMap<Integer, AppUserInfoMap> usersInfos) {
        refreshOfficialList(usersInfos, true);
    }

    /**
     * Shared by the official (type 1) and unofficial (type 2) list updates. Complete entries are
     * typed, cached and saved in one batch, and the stored id list of the same kind is checked
     * against the new entries. One CONTACT_LIST_NEED_REFRESH is sent if anything was saved or any
     * stored id was listed as obsolete; when both are empty nothing is sent.
     */
    private void refreshOfficialList(HashMap<Integer, AppUserInfoMap> usersInfos,
            boolean isOfficial) {
        if (LevelLogUtil.debuggable) {
            LevelLogUtil.verbose(TAG, "IStorage.updateOfficialPublicUserList. officia=" + isOfficial);
        }
        List<ContactStruct> list = new ArrayList<ContactStruct>();
        List<ContactInfoStruct> contactList = new ArrayList<ContactInfoStruct>();
        for (Map.Entry<Integer, AppUserInfoMap> entry : usersInfos.entrySet()) {
            int uid = entry.getKey();
            AppUserInfoMap info = entry.getValue();
            ContactInfoStruct ci = ContactInfoFactory.toContactInfo(context, uid, info);
            if (ci.isComplete()) {
                if (isOfficial) {
                    ci.type = 1;
                } else {
                    ci.type = 2;
                }
                NameCacheFacade.getInstance().setUserName(uid, ci.name);
                contactList.add(ci);
                ContactStruct ctt = ContactInfoFactory.toContact(context, uid, info);
                list.add(ctt);
                NameCacheFacade.getInstance().setUserRemark(uid, ctt.remark);
            }
        }
        // Stored ids come from ContactInfoUtils for the kind being refreshed, so official and
        // public lists are checked separately.
        List<Integer> allSystemFriendIds;
        if (isOfficial) {
            allSystemFriendIds = ContactInfoUtils.getOfficialAccounts(context);
        } else {
            allSystemFriendIds = ContactInfoUtils.getPublicAccounts(context);
        }
        boolean needFlushUI = false;
        if (!allSystemFriendIds.isEmpty()) {
            List<Integer> shouldRemove = new ArrayList<Integer>();
            for (int i = 0; i < allSystemFriendIds.size(); i++) {
                if (!contactList.contains(allSystemFriendIds.get(i))) {
                    shouldRemove.add(allSystemFriendIds.get(i));
                }
            }
            // obsolete entries are only logged, not deleted
            if (shouldRemove.size() > 0) {
                LevelLogUtil.verbose(TAG,
                        "IStorage.updateOfficialUserList remove obsoleted friends:"
                                + shouldRemove);
                needFlushUI = true;
            }
        }
        if (!contactList.isEmpty()) {
            needFlushUI = true;
            ContactInfoUtils.saveContactInfoList(context, contactList);
        }
        if (needFlushUI) {
            context.sendBroadcast(new Intent("sg.bigo.xhalo.weihui.action.CONTACT_LIST_NEED_REFRESH"));
        }
    }

    @Override
    public void updateAddMeOp(int op, ENUM_ADD_BUDDY_OP type) {

    }

    @Override
    public void deleteBuddy(int uid) {

    }

    /**
     * Writes the block state only for a non-empty uid list, but sends the refresh broadcast in
     * every case, null or empty input included.
     */
    @Override
    public void updateBlackList(Vector<Integer> uids, byte listType) {
        if (LevelLogUtil.debuggable) {
            LevelLogUtil.debug(TAG, "IStorage.handleBlacklistChanged");
        }
        if (uids != null && uids.size() > 0) {
            ContactDao.setBlocked(context, uids, listType);
        }
        context.sendBroadcast(new Intent("sg.bigo.xhalo.weihui.action.CONTACT_LIST_NEED_REFRESH"));
    }

    /**
     * Treats black as the complete blacklist. With no blocked rows stored, every uid is written
     * through updateBlackList with state 1. Otherwise both differences are computed; e.g. stored
     * {1, 2} and black [2, 3] give added [3] and removed [1]. The refresh broadcast is sent only
     * when either difference is non-empty.
     */
    @Override
    public void replaceBlackList(Vector<Integer> black) {
        if (LevelLogUtil.debuggable) {
            LevelLogUtil.debug(TAG, "IStorage.handleGetBlackListRes");
        }
        HashSet<Integer> dbBlackMap = ContactDao.getBlockedUids(context);
        if (dbBlackMap == null || dbBlackMap.isEmpty()) {
            updateBlackList(black, (byte) 1);
            return;
        }
        Vector<Integer> addedUids = new Vector<Integer>();
        for (Integer uid : black) {
            if (!dbBlackMap.contains(uid)) {
                addedUids.add(uid);
            }
        }
        Vector<Integer> removedUids = new Vector<Integer>();
        // Vector.contains scans linearly, so this loop costs stored size times list size.
        for (Integer uid : dbBlackMap) {
            if (!black.contains(uid)) {
                removedUids.add(uid);
            }
        }
        if ((addedUids != null && addedUids.size() > 0)
                || (removedUids != null && removedUids.size() > 0)) {
            ContactDao.updateBlacklist(context, addedUids, removedUids);
            context.sendBroadcast(new Intent("sg.bigo.xhalo.weihui.action.CONTACT_LIST_NEED_REFRESH"));
        }
    }

    @Override
    public boolean saveRecommendBuddy(int trigger, String operation,
            int target, AppUserInfoMap operator, int timestamp,
            String actionTag, String subject) {
        return false;
    }

    @Override
    public boolean syncContactBuddies(Collection<UserRelationInfo> inviteList,
            boolean support, int action) {
        return false;
    }

    @Override
    public void saveAddBuddyRequest(int operator, String subject, String contextInfo, int code) {

    }

    @Override
    public boolean saveCommonBuddyList(int op, String note, String detail) {
        return false;
    }

    @Override
    public void updateUnofficialUserList(
            HashMap<Integer, AppUserInfoMap> usersInfos) {
        refreshOfficialList(usersInfos, false);
    }

    @Override
    public boolean saveUserBuddies(int uid, HashMap<Integer, AppUserInfoMap> usersInfos) {
        return false;
    }

    @Override
    public boolean saveIntroduceBuddy(int uid,
            String phone,
            int type) {
        return false;
    }

    @Override
    public boolean saveIntroduceWishAck(int uid,
            int flag, String extra) {
        return true;
    }

    @Override
    public boolean saveIntroduceBuddyAck(int uid,
            String phoneNo,
            int modifyTime) {
        return false;
    }

    @Override
    public boolean saveIntroduceWish(int uid,
            String phoneNo,
            int modifyTime) {
        return true;
    }

    @Override
    public boolean saveIntroduceBuddyResult(int from, int to, int uid) {
        return false;
    }

    @Override
    public void addCallBlockUids(Collection<Integer> added) {
    }

    /**
     * Inserts one HarassShieldProvider row per uid, all with shield_type 1, in a single bulkInsert
     * whose return value is logged. The array is sized from the collection and filled by the
     * running index i. Null or empty input returns before the resolver is touched.
     */
    private void addBlockedUids(Collection<Integer> added) {
        if (added == null || added.size() == 0) {
            return;
        }
        ContentValues[] cvs = new ContentValues[added.size()];
        int i = 0;
        for (int uid : added) {
            ContentValues cv = new ContentValues();
            cv.put("in_call_uid", uid);
            cv.put("shield_type", 1);
            cvs[i++] = cv;
        }
        LevelLogUtil.debug(TAG, "handleBlockedUidAdded ret:"
                + context.getContentResolver().bulkInsert(HarassShieldProvider.CONTENT_URI, cvs));
    }

    /**
     * Deletes the shield_type 1 rows for the given uids with one IN clause built as text; e.g. {5,
     * 7} yields "shield_type=1 AND in_call_uid IN (5,7)". Null or empty input returns early, so no
     * delete is issued.
     */
    @Override
    public void removeCallBlockUids(Collection<Integer> removed) {
        if (removed == null || removed.size() == 0) {
            return;
        }
        StringBuilder sb = new StringBuilder("shield_type=1 AND in_call_uid IN (");
        int size = removed.size();
        int i = 0;
        for (Integer uid : removed) {
            sb.append(uid);
            i++;
            // Comparing the counter with size puts commas between uids but not after the last.
            if (i < size) {
                sb.append(",");
            }
        }
        sb.append(")");
        LevelLogUtil.debug(TAG, "handleBlockedUidRemoved ret:"
                + context.getContentResolver().delete(HarassShieldProvider.CONTENT_URI,
                        sb.toString(), null));
    }

    /**
     * Treats blocked as the complete call-block list. Stored shield_type 1 rows with a non-zero
     * uid are loaded into a uid-to-_id map. Each incoming uid found there is removed from the map,
     * each one not found goes to added, and whatever stays in the map is deleted. E.g. stored {4,
     * 6} with blocked [6, 8] inserts 8 and deletes 4.
     */
    @Override
    public void replaceCallBlockUids(Collection<Integer> blocked) {
        Cursor c = context.getContentResolver().query(
                HarassShieldProvider.CONTENT_URI, new String[] {
                        "_id",
                        "in_call_uid" },
                "shield_type=1 AND in_call_uid <> 0 ",
                null, null);
        HashMap<Integer, Integer> recordMapUidToId = new HashMap<Integer, Integer>();
        if (c != null) {
            int idCol = c.getColumnIndex("_id");
            int uidCol = c.getColumnIndex("in_call_uid");
            while (c.moveToNext()) {
                int id = c.getInt(idCol);
                int uid = c.getInt(uidCol);
                // When two rows share a uid the later _id overwrites the earlier one; only the
                // keys are used afterwards.
                recordMapUidToId.put(uid, id);
            }
            c.close();
        }
        List<Integer> added = new ArrayList<Integer>();
        for (Integer uid : blocked) {
            // A uid listed twice in blocked is removed from the map on its first pass, so its
            // second pass puts it in added as well.
            if (recordMapUidToId.remove(uid) == null) {
                added.add(uid);
            }
        }
        if (!added.isEmpty()) {
            LevelLogUtil.debug(TAG, "handleBlockedUidListFetched adding new:" + added);
            addBlockedUids(added);
        }
        if (!recordMapUidToId.isEmpty()) {
            LevelLogUtil.debug(TAG, "handleBlockedUidListFetched remove obsoleted:"
                    + recordMapUidToId);
            removeCallBlockUids(recordMapUidToId.keySet());
        }
    }

    /**
     * Follow flags keyed by uid are handed to FollowDao unchanged.
     */
    @Override
    public void saveRelations(Map<Integer, Byte> flags) {
        FollowDao.updateFollows(context, flags);
    }

}
