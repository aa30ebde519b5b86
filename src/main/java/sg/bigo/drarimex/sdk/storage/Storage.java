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

/**
 * Persistence hooks for contact, buddy, blacklist and profile events. Implementations receive
 * protocol-level maps and collections and decide what to store locally.
 */
public interface Storage {

    public abstract boolean handleExtendedCheck(int trigger, String operation,
            int target, AppUserInfoMap operator, int timestamp,
            String actionTag, String subject);

    public abstract boolean checkFriendBatch(
            Collection<UserRelationInfo> inviteList, boolean incoming, int action);

    public abstract void handleBuddyAdded(int operator, String subject,
            String contextInfo, int code);

    public abstract void handleAddBuddyOp(int op, ENUM_ADD_BUDDY_OP type);

    public abstract void handleBuddyDeleted(int uid);

    public abstract boolean handlePendingBuddy(int source, String note,
            String detail);

    public abstract void handleBlacklistChanged(
            Vector<Integer> changed, byte state);

    public abstract void handleBlacklistFetched(Vector<Integer> all);

    public abstract void updateBuddyList(HashMap<Integer, AppUserInfoMap> proposed);

    public abstract void updateUnofficialUserList(
            HashMap<Integer, AppUserInfoMap> profiles);

    public abstract void handleBlockedUidsAdded(Collection<Integer> added);

    public abstract void handleBlockedUidsRemoved(Collection<Integer> removed);

    public abstract void handleBlockedUidsFetched(Collection<Integer> all);

    /**
     * The config is passed so an implementation can spot the entry for the current account inside
     * the batch and update its own settings too.
     */
    public abstract void updateUserInfos(AppConfig config,
            HashMap<Integer, AppUserInfoMap> profileMap);

    public abstract void updateMyUserInfo(AppConfig config, AppUserInfoMap myInfo);

    /**
     * Several boolean hooks have no caller-visible contract in this interface; the meaning of true
     * or false is set by each implementation.
     */
    public abstract boolean verifyUidPair(int source, int target, int direction);

    public abstract boolean requestBuddyRequest(int uid, int flag, String extra);

    public abstract boolean checkRemoteInfo(int uid, String phoneNo, int modifyTime);

    public abstract boolean rejectRemoteInfo(int uid, String phoneNo, int modifyTime);

    public abstract boolean checkUserInfoMap(int uid,
            HashMap<Integer, AppUserInfoMap> usersInfos);

    public abstract void updateMapFlags(Map<Integer, Byte> flags);

    public abstract void updateOfficialUserList(
            HashMap<Integer, AppUserInfoMap> profiles);

    public abstract boolean verifyRemoteInfo(int uid,
            String phone, int type);

    /**
     * Returns whether a locally stored profile for the uid was found and used to add the buddy.
     */
    public abstract boolean addBuddyFromExitingInfo(int uid,
            boolean skipSend, UserInfoManager user, int authType);

    public abstract void addBuddyFromInfoMap(int uid,
            AppUserInfoMap info, boolean remove, UserInfoManager user, int srcType);
}
