/*
 * Declares the hooks through which incoming profile, buddy, blacklist, call-block, introduce and
 * follow-relation results are persisted, and StorageProvider hands out DatabaseStorage as the
 * instance. The replace methods take complete lists, while the update, add and remove methods take
 * only changed entries. The default methods at the end pass their arguments unchanged into the
 * parameter slots of the abstract hook they forward to.
 */
package sg.bigo.drarimex.sdk.storage;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.module.user.UserInfoManager;
import sg.bigo.drarimex.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;
import sg.bigo.drarimex.sdk.protocol.friend.UserRelationInfo;
import sg.bigo.drarimex.sdk.protocol.userinfo.AppUserInfoMap;

public interface Storage {

    public abstract boolean saveRecommendBuddy(int trigger, String operation,
            int target, AppUserInfoMap operator, int timestamp,
            String actionTag, String subject);

    public abstract boolean syncContactBuddies(
            Collection<UserRelationInfo> inviteList, boolean incoming, int action);

    public abstract void saveAddBuddyRequest(int operator, String subject,
            String contextInfo, int code);

    public abstract void updateAddMeOp(int op, ENUM_ADD_BUDDY_OP type);

    public abstract void deleteBuddy(int uid);

    public abstract boolean saveCommonBuddyList(int source, String note,
            String detail);

    /**
     * changed holds only the uids whose state changes, and state is the value written for them;
     * replaceBlackList in DatabaseStorage passes 1.
     */
    public abstract void updateBlackList(
            Vector<Integer> changed, byte state);

    /**
     * all is the full blacklist; DatabaseStorage compares it with the stored blocked uids.
     */
    public abstract void replaceBlackList(Vector<Integer> all);

    public abstract void saveUserInfos(HashMap<Integer, AppUserInfoMap> proposed);

    public abstract void updateUnofficialUserList(
            HashMap<Integer, AppUserInfoMap> profiles);

    public abstract void addCallBlockUids(Collection<Integer> added);

    public abstract void removeCallBlockUids(Collection<Integer> removed);

    /**
     * all is the full call-block list; DatabaseStorage compares it with stored rows and inserts or
     * deletes the difference.
     */
    public abstract void replaceCallBlockUids(Collection<Integer> all);

    public abstract void updateUserInfos(AppConfig config,
            HashMap<Integer, AppUserInfoMap> profileMap);

    public abstract void updateMyUserInfo(AppConfig config, AppUserInfoMap myInfo);

    public abstract boolean saveIntroduceBuddyResult(int source, int target, int direction);

    public abstract boolean saveIntroduceWishAck(int uid, int flag, String extra);

    public abstract boolean saveIntroduceWish(int uid, String phoneNo, int modifyTime);

    public abstract boolean saveIntroduceBuddyAck(int uid, String phoneNo, int modifyTime);

    public abstract boolean saveUserBuddies(int uid,
            HashMap<Integer, AppUserInfoMap> usersInfos);

    public abstract void saveRelations(Map<Integer, Byte> flags);

    public abstract void updateOfficialUserList(
            HashMap<Integer, AppUserInfoMap> profiles);

    public abstract boolean saveIntroduceBuddy(int uid,
            String phone, int type);

    public abstract boolean saveNewBuddy(int uid,
            boolean skipSend, UserInfoManager user, int authType);

    public abstract void addBuddyFromInfoMap(int uid,
            AppUserInfoMap info, boolean remove, UserInfoManager user, int srcType);

    // Some callers name the same hooks otherwise; each of these hands on to the hook above.

    default void saveMyBuddies(HashMap<Integer, AppUserInfoMap> usersInfos) {
        saveUserInfos(usersInfos);
    }

    /**
     * Both arguments pass straight to updateUserInfos, so in DatabaseStorage the current user's
     * entry also updates AppUserData.
     */
    default void saveSearchedUsers(AppConfig config, HashMap<Integer, AppUserInfoMap> profileMap) {
        updateUserInfos(config, profileMap);
    }

    /**
     * appId arrives as source, name as note and detail as detail.
     */
    default boolean saveBuddyName(int appId, String name, String detail) {
        return saveCommonBuddyList(appId, name, detail);
    }

    /**
     * appId becomes flag and name becomes extra.
     */
    default boolean saveIntroducedName(int uid, int appId, String name) {
        return saveIntroduceWishAck(uid, appId, name);
    }

    /**
     * Values change meaning across slots: seqId is passed as uid, name as phone and uid as type.
     */
    default boolean addIntroducedBuddy(int seqId, String name, int uid) {
        return saveIntroduceBuddy(seqId, name, uid);
    }
}
