package com.yy.yymeet.cache;

import android.content.Context;

import com.yy.sdk.config.AppConfig;
import com.yy.sdk.module.app.AppUserInfoMgr;

public interface NameCacheManager {

    /**
     * Listener notified when cached names change.
     */
    public static interface NameCacheListener {

        /**
         * Notify name cache changed.
         */
        void onNameCacheChanged();

        /**
         * Notify particular uids changed.
         * @param uids uids changed.
         */
        void onUidsChanged(int[] uids);
    }

    /**
     * @param context A context used access database.
     * @param sdkClient A client used to get sdk information.
     * @param config A configuration instance, used to get self uid.
     */
    void initialize(Context context, AppUserInfoMgr sdkClient, AppConfig config);

    /**
     * Unregisters the receiver, drops all listeners and clears the caches.
     */
    void release();

    /**
     * If current caches are loading, will skip the request.
     */
    void scheduleReload();

    /**
     * Reset all caches, for reload.
     */
    void clearCaches();

    /**
     * Set remark of friend.
     * @param uid friend uid
     * @param remark friend remark
     */
    void setUserRemark(int uid, String remark);

    /**
     * Set name of friend.
     * @param uid friend uid
     * @param name friend name
     */
    void setUserName(int uid, String name);

    /**
     * Set name of friend in phone.
     * @param phone phone num
     * @param contactName name
     */
    void setPhoneContactName(String phone, String contactName);     // 指定更新本地通讯录

    /**
     * @param uid friend uid
     * @param phone phone num
     * @param friendRemark remark
     * @param username name
     */
    void updateUserInfo(int uid, String phone, String friendRemark, String username);

    /**
     * Get name of friend.
     * @param uid friend uid
     * @return name
     */
    String getUserName(int uid);

    /**
     * Set the name of multi-chat
     * @param sid chat id
     * @param groupName chat name
     */
    void setGroupName(int sid, String groupName);

    /**
     * Get the name of multi-chat.
     * @param sid chat id
     * @return name
     */
    String getGroupName(int sid);

    /**
     * Set remark of friend in chat.
     * @param sid chat id
     * @param uid friend uid
     * @param remark friend remark
     */
    void setGroupUserRemark(int sid, int uid, String remark);

    /**
     * Get the display name of a friend in a chat.
     * @param sid chat id
     * @param uid friend uid
     * @return display name
     */
    String getGroupUserName(int sid, int uid);

    // Short names the com.yy.sdk storage code calls. A group's own name goes through
    // setGroupName, never putName: putName is a user's name.

    /** Same as setUserName. */
    default void putName(int uid, String name) {
        setUserName(uid, name);
    }

    /** Same as setUserRemark. */
    default void putRemark(int uid, String remark) {
        setUserRemark(uid, remark);
    }

    /** Same as updateUserInfo. */
    default void putContact(int uid, String phone, String remark, String name) {
        updateUserInfo(uid, phone, remark, name);
    }

    /** Same as setPhoneContactName. */
    default void putPhoneName(String phone, String contactName) {
        setPhoneContactName(phone, contactName);
    }

    /** A member's name inside a group chat; same as setGroupUserRemark. */
    default void putNameWithType(int sid, int uid, String name) {
        setGroupUserRemark(sid, uid, name);
    }
}
