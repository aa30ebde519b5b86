package com.garvato.core.user;

/**
 * Cached user profiles.
 */
public interface IUserDb {
    void saveUserInfo(UserInfo info);

    /** null when the user was never cached. */
    UserInfo queryUserInfo(long uid);

    void deleteUserInfo(long uid);
}
