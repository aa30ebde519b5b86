package com.garvato.core.auth;

import com.garvato.core.user.UserInfo;

/**
 * A signed-in or saved account.
 */
public class AccountInfo {
    public long userId;
    public String name;
    public String encryptedPassword;
    public String passport;
    public IAuthCore.LoginType loginType = IAuthCore.LoginType.None;
    public String thirdPartyToken;
    public IAuthCore.ThirdType thirdPartyType = IAuthCore.ThirdType.None;
    public UserInfo.OnlineState onlineState = UserInfo.OnlineState.Online;
    public String iconUrl;
    public long loginTime;

    public AccountInfo() {
    }

    /**
     * A null source leaves every field at its default. Each field is copied by reference.
     */
    public AccountInfo(AccountInfo other) {
        if (other != null) {
            userId = other.userId;
            name = other.name;
            encryptedPassword = other.encryptedPassword;
            passport = other.passport;
            loginType = other.loginType;
            thirdPartyToken = other.thirdPartyToken;
            thirdPartyType = other.thirdPartyType;
            onlineState = other.onlineState;
            iconUrl = other.iconUrl;
            loginTime = other.loginTime;
        }
    }

    /** Back to a signed-out account. */
    public void reset() {
        userId = 0;
        name = null;
        encryptedPassword = null;
        passport = null;
        loginType = IAuthCore.LoginType.None;
        thirdPartyToken = null;
        thirdPartyType = IAuthCore.ThirdType.None;
        // Reset puts onlineState back to Online, the same as a new object, not to a signed-out
        // state.
        onlineState = UserInfo.OnlineState.Online;
        iconUrl = null;
        loginTime = 0;
    }

    @Override
    public String toString() {
        // Only userId, name and loginType are printed; the password, passport and token stay out
        // of the text.
        return getClass().getSimpleName() + "{userId=" + userId + ", name=" + name + ", loginType=" + loginType + "}";
    }
}
