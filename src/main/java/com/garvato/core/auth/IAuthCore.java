package com.garvato.core.auth;

import com.garvato.core.user.UserInfo;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;

import java.util.List;

/**
 * Sign-in of the live-channel part: account login, third-party login, picture and token checks,
 * kick-off, and the saved accounts. Results reach IAuthClient.
 */
public interface IAuthCore {

    /** Where the sign-in stands. */
    enum LoginState {
        NotLogin,
        Connecting,
        Logining,
        Logined,
        Disconnect,
        Failed
    }

    /** Which third party a login came from. */
    enum ThirdType {
        /**
         * None is the value of a signed-out AccountInfo, as set by reset.
         */
        None,
        SINA,
        QQ,
        WEIHUI
    }

    /** The kind of account name a login uses. */
    enum LoginType {
        /**
         * None is the value of a signed-out AccountInfo, as set by reset.
         */
        None,
        Passport,
        ThirParty,
        YY,
        Email
    }

    LoginState getLoginState();

    LoginType getLoginType();

    void login(String account, String password, LoginType loginType, UserInfo.OnlineState onlineState);

    /**
     * The first login overload has no pwdEncrypted flag.
     */
    void login(String account, String password, LoginType loginType, UserInfo.OnlineState onlineState, boolean pwdEncrypted);

    void thirdPartyLogin(String account, String password, String thirdPartyId, ThirdType thirdEnum);

    void anonymousLogin();

    void autoLogin();

    void relogin(AccountInfo account);

    void logout();

    void sendReqToGetYYAccount(String openId, String tokenId, ThirdType type, ResponseListener<String> successBlock, ResponseErrorListener errorBlock);

    void bindPhone(String tokenId, ThirdType type, ResponseListener<String> successBlock, ResponseErrorListener errorBlock);

    String getThirdLoginBinderUrl(String openId, String tokenId, ThirdType type);

    /**
     * Both the phone and the mobile info are passed as raw bytes. The answer reaches
     * IAuthClient.onSmsCodeRes.
     */
    void sendSMSCodeReq(byte[] phoneNum, byte[] mobileInfo);

    long getUserId();

    long getAnoymousUid();

    boolean isLogined();

    boolean isDisconnectButHaveLogined();

    boolean isAnoymousLogined();

    boolean isAnonymousUser(long userId);

    void checkNotifyKickoff();

    void responseKickoff();

    void VerifyDynamicToken(int tokenType, byte[] token, byte[] tokenId, byte[] extraVerify);

    /**
     * The result, or a UDB error, reaches IAuthClient.
     */
    void VerifyPicCode(String picCode, byte[] pid, List<byte[]> signature);

    void refreshPicCode(byte[] strSeq);

    void transmitDataViaSignalTunel(String header, int commandType, byte[] body);

    LastLoginAccountInfo getLastLoginAccount();

    void clearLastLoginAccount();

    void saveLastLoginAccount(LastLoginAccountInfo lastLoginAccountInfo);

    AccountInfo getLastLogoutAccount();

    /**
     * The saved accounts reach IAuthClient.onRequestAllAccounts.
     */
    void requestAllAccounts();

    void deleteAccount(AccountInfo account);

    String getLoginIp();

    String getLoginPort();

    String getAccountName();

    String getTicket();

    String getCookie();

    String getPassport();

    void setCurrentAccountState(UserInfo.OnlineState state);

    void setThirdPartyLoginType(ThirdType type);

    ThirdType getThirdPartyLoginType();

    /** Tells the entertainment service which channel the user is in. */
    void sendInChannelListInfo(long topSid, String topName, String subName, long subSid);
}
