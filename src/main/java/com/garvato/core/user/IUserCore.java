package com.garvato.core.user;

/**
 * Users' profiles: the signed-in user's and others', cached locally and asked of the server.
 */
public interface IUserCore {
    /** Answers through IUserClient.onRequestDetailUserInfo, first from the cache unless forceRefresh. */
    void requestDetailUserInfo(long uid, boolean forceRefresh);

    /** The signed-in user's profile as last known; null when none is. */
    UserInfo getCacheLoginUserInfo();

    /**
     * Same answer as getCacheLoginUserInfo.
     */
    default UserInfo getCurrentUserInfo() {
        return getCacheLoginUserInfo();
    }

    default UserInfo getUserInfo() {
        return getCacheLoginUserInfo();
    }

    /**
     * null when the user is not cached.
     */
    UserInfo getCacheUserInfoByUid(long uid);

    /** Whether the signed-in user's profile is missing or old. */
    boolean needRefreshUserInfo();

    /** Sends the signed-in user's changed profile; answers through onRequestEditUser. */
    void requestEditUser(UserInfo info);

    /** Changes only the profile fields that are set in info. */
    void updateUserInfo(UserInfo info);
}
