/*
 * Manages the account login life cycle on top of the protocol SDK's login service: it builds
 * login, logout, verification and data-tunnel requests, and turns the SDK's asynchronous events
 * into login-state changes and IAuthClient notifications. Events arrive through an SdkEventHandler
 * bound to the main looper, so the handler methods that update currentAccount, loginState and the
 * kickoff fields run on the main thread. A login goes through doLogin, which sets Connecting, and
 * then either the MyInfo event, which leads to onLoginSucceed, or a failure event, which leads to
 * notifyLoginFailed. A "has_been_kickoff" preference flag set on kickoff blocks autoLogin until
 * the next explicit doLogin clears it.
 */
package com.garvato.core.auth;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.dw.android.yyextracom.Yyextracom;
import com.yy.mobile.SdkEventHandler;
import com.yy.mobile.config.DebugConfig;
import com.yy.mobile.http.DefaultRequestParam;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.statistic.StatisticManager;
import com.yy.mobile.util.Base64Utils;
import com.yy.mobile.util.DeviceUtils;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.log.LiveChannelLog;
import com.yy.mobile.util.prefs.PreferenceHelper;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.garvato.core.BaseCore;
import com.garvato.core.ClientRegistry;
import com.garvato.core.CoreError;
import com.garvato.core.CoreManager;
import com.garvato.core.WebUrls;
import com.garvato.core.db.DbManager;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.noble.INobleCore;
import com.garvato.core.operatorcus.IOperatorCustomizationCore;
import com.garvato.core.override.IOverrideCore;
import com.garvato.core.statistic.LoginTimeStatistic;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.subscribe.SubscribeCore;
import com.garvato.core.truelove.ITrueLoveCore;
import com.garvato.core.truelove.helper.TrueloveHelper;
import com.garvato.core.user.IUserDb;
import com.garvato.core.user.UserInfo;
import com.garvato.core.utils.StringUtils;
import com.garvato.core.utils.ThreadUtils;
import com.bratevik.db.ProtoTable;
import com.bratevik.sdk.ILogin;
import com.bratevik.sdk.ProtoSdk;
import com.bratevik.sdk.request.AnonymousLoginReq;
import com.bratevik.sdk.request.LoginReq;
import com.bratevik.sdk.request.LogoutReq;
import com.bratevik.sdk.request.RefreshPicCodeReq;
import com.bratevik.sdk.request.SmsCodeReq;
import com.bratevik.sdk.request.TransmitDataReq;
import com.bratevik.sdk.request.VerifyPicCodeReq;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class AuthCoreImpl extends BaseCore implements IAuthCore, IAuthDbClient {
    private IAuthDb accountDb;
    /**
     * kickoffData and kickoffCode keep the last kickoff event so checkNotifyKickoff can deliver it
     * again later.
     */
    private byte[] kickoffData;
    private int kickoffCode;
    private SdkEventHandler loginHandler;
    private IAuthCore.ThirdType thirdPartyType;
    private ILogin sdkClient;
    private IUserDb userDb;
    /**
     * loginPort, loginIp, cookie and ticket are filled only by the MyInfo handler; logout clears
     * ticket while the others keep their last values.
     */
    String loginPort;
    String loginIp;
    String cookie;
    String ticket;
    private IAuthCore.LoginState loginState = IAuthCore.LoginState.NotLogin;
    /**
     * currentAccount is swapped for another object by the constructor, autoLogin and relogin, and
     * reset in place on logout and kickoff.
     */
    AccountInfo currentAccount = new AccountInfo();
    /**
     * Snapshot taken by logout and cleared by onLoginSucceed; getLastLogoutAccount falls back to
     * the database when its userId is not positive.
     */
    private LastLoginAccountInfo lastLogoutAccount = new LastLoginAccountInfo();
    private Map<Long, UserInfo> userInfoMap = new HashMap<>();
    /**
     * Set true by login result code 200 and set false once an account login succeeds.
     */
    boolean anonymousLogined = false;
    /**
     * Static counter that logout resets to 0.
     */
    public static int loginSession = 0;
    /**
     * Starts true so checkNotifyKickoff stays silent until a kickoff event sets it false;
     * responseKickoff sets it back.
     */
    boolean kickoffResponded = true;

    public IAuthCore.LoginType getLoginType() {
        return this.currentAccount.loginType;
    }

    @Override // com.garvato.core.auth.IAuthCore
    public IAuthCore.LoginState getLoginState() {
        return this.loginState;
    }

    /**
     * Looks up both database interfaces and registers this object as an IAuthDbClient before the
     * SDK handler is built, then hooks the handler in and initialises the override core, all
     * before the auto-login check at the end.
     */
    public AuthCoreImpl() {
        this.currentAccount.loginType = IAuthCore.LoginType.None;
        this.accountDb = DbManager.getDb(IAuthDb.class);
        this.userDb = DbManager.getDb(IUserDb.class);
        CoreManager.addClient(IAuthDbClient.class, this);
        this.loginHandler = new SdkEventHandler(Looper.getMainLooper()) {

            // Maps the SDK login result to a CoreError code for onLoginFail, or stops early. Codes
            // 0, 1 and 2 become 1000, 1004 and 1002 with the stored record untouched; 1100004 and
            // 1100005 become 2003 and 2004 and turn off auto-login on the stored record; any
            // unlisted code keeps its raw value, so 500 is reported as 500 after the record's
            // auto-login is turned off.
            @SdkEventHandler.OnEvent(id = 10001)
            public void onLoginEvent(com.bratevik.sdk.event.LoginResEvent info) {
                int code = info.resCode;
                LiveChannelLog.info(this, "LoginResEvent result code:" + code);
                // The timing statistic is closed as a failure only when the network is up and the
                // code is not 200; with no network the sample is cancelled, so offline attempts do
                // not count as failures.
                if (NetworkUtils.isNetworkAvailable(AuthCoreImpl.this.getContext())) {
                    if (code != 200) {
                        StatisticManager.instance().getStatistic(LoginTimeStatistic.class).end(false, code);
                    }
                } else {
                    StatisticManager.instance().getStatistic(LoginTimeStatistic.class).cancel();
                }
                switch (code) {
                    case 0:
                        code = 1000;
                        break;
                    case 1:
                        code = 1004;
                        break;
                    case 2:
                        code = 1002;
                        break;
                    case 3:
                        return;
                    // Code 200 marks an anonymous session and returns without a failure
                    // notification; 3, 1000403, 1000508 and 1100001 also return silently, leaving
                    // the login state where it was.
                    case 200:
                        AuthCoreImpl.this.anonymousLogined = true;
                        return;
                    case 1000403:
                        return;
                    case 1000508:
                        return;
                    case 1100001:
                        return;
                    case 1100004:
                        code = 2003;
                        AuthCoreImpl.this.deleteLoginRecord(false);
                        break;
                    case 1100005:
                        code = 2004;
                        AuthCoreImpl.this.deleteLoginRecord(false);
                        break;
                    // 1100006 and 1100008 hand the UDB sub-code to their own mapping methods,
                    // which choose the final error code or notification.
                    case 1100006:
                        AuthCoreImpl.this.deleteLoginRecord(false);
                        AuthCoreImpl.this.onVerifyPicCodeUDBErr(info.udbResCode, info.udbDescription);
                        return;
                    case 1100008:
                        AuthCoreImpl.this.onVerifyUDBAnonymErr(info.udbResCode, info.udbDescription);
                        return;
                    default:
                        AuthCoreImpl.this.deleteLoginRecord(false);
                        break;
                }
                // udbDescription is decoded with the platform default charset.
                AuthCoreImpl.this.notifyLoginFailed(new CoreError(CoreError.Domain.Auth, code, new String(info.udbDescription)));
            }

            // Translates SDK connection status into login state only while a login type is set, so
            // status updates before any login or after a reset are ignored. Statuses 0 and 6 give
            // Disconnect, 1 and 4 give Connecting, 2 gives Logining, and 3, 5 and others leave the
            // state alone; Logined is set by the MyInfo path instead.
            @SdkEventHandler.OnEvent(id = 30003)
            public void onStatus(int status) {
                assert ThreadUtils.isMainThread();
                LiveChannelLog.info(this, "Login status: " + status);
                if (AuthCoreImpl.this.currentAccount.loginType != IAuthCore.LoginType.None) {
                    switch (status) {
                        case 0:
                        case 6:
                            AuthCoreImpl.this.setLoginState(IAuthCore.LoginState.Disconnect);
                            return;
                        case 1:
                        case 4:
                            AuthCoreImpl.this.setLoginState(IAuthCore.LoginState.Connecting);
                            return;
                        case 2:
                            AuthCoreImpl.this.setLoginState(IAuthCore.LoginState.Logining);
                            return;
                        case 3:
                        case 5:
                        default:
                            return;
                    }
                }
            }

            // Reads the user record by numeric field keys: 1 is the uid, 100 and 101 are only
            // logged, 103 is stored Base64-encoded as the cookie, 104 as the passport, 105 as the
            // ticket, and 4 and 5 give the address and port. Success is then judged by
            // currentAccount.userId alone, so a null event falls through to that check with
            // whatever uid was already stored.
            @SdkEventHandler.OnEvent(id = 10011)
            public void onMyInfo(com.bratevik.sdk.event.MyInfoEvent e) {
                if (!(e == null || e.info == null)) {
                    long uid = e.info.getLong(1);
                    String nick = new String(e.info.getBytes(100));
                    String sign = new String(e.info.getBytes(101));
                    AuthCoreImpl.this.cookie = Base64Utils.encodeToString(e.info.getBytes(103), 2);
                    AuthCoreImpl.this.ticket = new String(e.info.getBytes(105));
                    AuthCoreImpl.this.loginIp = AuthCoreImpl.this.longToIp(e.info.getLong(4));
                    AuthCoreImpl.this.loginPort = String.valueOf(e.info.getLong(5));
                    AuthCoreImpl.this.currentAccount.passport = new String(e.info.getBytes(104));
                    AuthCoreImpl.this.currentAccount.userId = uid;
                    LiveChannelLog.info(this, "my info: uid(" + uid + ") passport(" + AuthCoreImpl.this.currentAccount.passport + ") nick(" + nick + ") sign(" + sign + ") cookie length(" + AuthCoreImpl.this.cookie.length() + ") ticket length(" + AuthCoreImpl.this.ticket.length() + ") ip (" + AuthCoreImpl.this.loginIp + ") port (" + AuthCoreImpl.this.loginPort + ")");
                }
                // A positive uid closes the timing statistic as success and clears the anonymous
                // flag before onLoginSucceed; a uid of 0 or below is reported as failure code
                // 1003.
                if (AuthCoreImpl.this.currentAccount.userId > 0) {
                    StatisticManager.instance().getStatistic(LoginTimeStatistic.class).end(true, 200);
                    AuthCoreImpl.this.anonymousLogined = false;
                    AuthCoreImpl.this.onLoginSucceed();
                    return;
                }
                LiveChannelLog.error(this, "login failed uid = " + AuthCoreImpl.this.currentAccount.userId);
                AuthCoreImpl.this.notifyLoginFailed(new CoreError(CoreError.Domain.Auth, 1003));
            }

            // kickoffResponded is cleared before onKickedOff so checkNotifyKickoff can replay this
            // kickoff until responseKickoff is called.
            @SdkEventHandler.OnEvent(id = 10019)
            public void onKickoff(com.bratevik.sdk.event.KickoffEvent e) {
                AuthCoreImpl.this.kickoffResponded = false;
                AuthCoreImpl.this.onKickedOff(e.reasonData, e.kickoffCode);
            }

            // Only a non-empty image triggers the prompt; the timing sample is cancelled because
            // the login now waits on user input.
            @SdkEventHandler.OnEvent(id = 10014)
            public void onPicCode(com.bratevik.sdk.event.PicCodeEvent e) {
                if (e != null && e.picData != null && e.picData.length != 0) {
                    StatisticManager.instance().getStatistic(LoginTimeStatistic.class).cancel();
                    AuthCoreImpl.this.notifyPicCodeRequired(e.errorCode, BitmapFactory.decodeByteArray(e.picData, 0, e.picData.length), e.picId, e.signatures);
                }
            }

            // Only event type 25 is forwarded; other types are dropped.
            @SdkEventHandler.OnEvent(id = 10025)
            public void onRefreshPicCode(com.bratevik.sdk.event.RefreshPicCodeEvent e) {
                if (e != null) {
                    switch (e.eventType()) {
                        case 25:
                            AuthCoreImpl.this.notifyRefreshedPicCode(e.resCode, e.seq, e.picId, e.picCode);
                            return;
                        default:
                            return;
                    }
                }
            }

            // Only command type 256522 is handled; its payload goes to handleMpRequest, which
            // answers over the same tunnel.
            @SdkEventHandler.OnEvent(id = 10020)
            public void onTransmitData(com.bratevik.sdk.event.TransmitDataEvent e) {
                LiveChannelLog.info(this, "onTransmitData e=" + e);
                if (e != null && 256522 == e.commandType) {
                    AuthCoreImpl.this.handleMpRequest(e.data);
                }
            }

            // Only event type 7 is acted on, and reportAnonymousLogin reports only successful
            // ones.
            @SdkEventHandler.OnEvent(id = 30007)
            public void onAnonymous(com.bratevik.sdk.status.AnonymousLoginEvent anonymous) {
                if (anonymous != null) {
                    switch (anonymous.eventType()) {
                        case 7:
                            AuthCoreImpl.this.reportAnonymousLogin(anonymous.success);
                            return;
                        default:
                            return;
                    }
                }
            }

            // Copies each SDK token into a DynamicToken, decoding its byte fields with the
            // platform default charset, and passes the list with the SDK callback value to
            // onDynamicToken. The timing sample is cancelled because the login now waits for token
            // verification.
            @SdkEventHandler.OnEvent(id = 10026)
            public void onDynamicToken(com.bratevik.sdk.event.DynamicTokenEvent event) {
                if (event != null && event.eventType() == 26) {
                    StatisticManager.instance().getStatistic(LoginTimeStatistic.class).cancel();
                    LiveChannelLog.info(this, "onDynamicTokenCore callback=" + event.callback + ",tokens=" + event.tokens);
                    List<DynamicToken> list = new ArrayList<>();
                    for (int i = 0; i < event.tokens.length; i++) {
                        com.bratevik.sdk.event.DynamicTokenInfo token = event.tokens[i];
                        DynamicToken dynamic = new DynamicToken();
                        dynamic.tokenType = token.tokenType;
                        dynamic.tokenValue = new String(token.tokenValue);
                        dynamic.tokenId = new String(token.tokenId);
                        dynamic.tokenExtra = new String(token.tokenExtra);
                        list.add(dynamic);
                    }
                    AuthCoreImpl.this.notifyClients(IAuthClient.class, "onDynamicToken", event.callback, list);
                }
            }

            // Maps the four known SDK token errors to 2119, 2120, 2121 and 2122 in that order; any
            // other errCode is passed on as -1. The encoded token is returned to clients along
            // with the error.
            @SdkEventHandler.OnEvent(id = 10027)
            public void onDynamicTokenErr(com.bratevik.sdk.event.DynamicTokenErrEvent e) {
                if (e != null && e.eventType() == 27) {
                    StatisticManager.instance().getStatistic(LoginTimeStatistic.class).cancel();
                    byte[] encodeTokenDyna = e.encodedToken;
                    int code = e.errCode;
                    int codeErr = -1;
                    if (code == com.bratevik.sdk.event.DynamicTokenErrEvent.ERR_INVALID_TOKEN) {
                        codeErr = 2119;
                    } else if (code == com.bratevik.sdk.event.DynamicTokenErrEvent.ERR_TOKEN_EXPIRED) {
                        codeErr = 2120;
                    } else if (code == com.bratevik.sdk.event.DynamicTokenErrEvent.ERR_ACCOUNT_FROZEN) {
                        codeErr = 2121;
                    } else if (code == com.bratevik.sdk.event.DynamicTokenErrEvent.ERR_SERVER_BUSY) {
                        codeErr = 2122;
                    }
                    LiveChannelLog.info(this, "onDynamicTokenErr codeErr=" + codeErr);
                    AuthCoreImpl.this.notifyClients(IAuthClient.class, "onDynamicTokenErr", e.encodedToken, new CoreError(CoreError.Domain.Auth, codeErr));
                }
            }

            // The four byte fields are decoded with the platform default charset and forwarded in
            // order with the result code.
            @SdkEventHandler.OnEvent(id = 10028)
            public void onSmsCodeRes(com.bratevik.sdk.event.SmsCodeResEvent smsCodeRes) {
                if (smsCodeRes != null) {
                    int rescode = smsCodeRes.resCode;
                    String reason = new String(smsCodeRes.reason);
                    String description = new String(smsCodeRes.description);
                    String extension = new String(smsCodeRes.extension);
                    String context = new String(smsCodeRes.context);
                    LiveChannelLog.info(this, "onSmsCodeRes rescode=" + rescode + ",reason=" + reason + ",description=" + description + ",extension=" + extension + ",context=" + context);
                    AuthCoreImpl.this.notifyClients(IAuthClient.class, "onSmsCodeRes", rescode, reason, description, extension, context);
                }
            }
        };
        // The handler is added to sdkHandlerManager, which both the login service and the session
        // watch, so it is in place before autoLogin below sends its request.
        this.sdkClient = ProtoSdk.instance().getLogin();
        this.sdkClient.watch(this.sdkHandlerManager);
        ProtoSdk.instance().getSession().watch(this.sdkHandlerManager);
        this.sdkHandlerManager.add(this.loginHandler);
        LiveChannelLog.debug(this, "AuthCoreImpl constructor");
        CoreManager.getCore(IOverrideCore.class).init();
        LastLoginAccountInfo lastAccount = this.accountDb.queryLastLoginAccount();
        // Auto login only starts for a stored record that has autoLogin set and a positive uid,
        // and only when no kick-off is recorded.
        // State goes to Connecting first so clients see progress right away.
        if (lastAccount != null && lastAccount.autoLogin && lastAccount.userId > 0 && !PreferenceHelper.instance().getBoolean("has_been_kickoff", false)) {
            // currentAccount takes the stored object itself; relogin then replaces it with a new
            // AccountInfo built from it.
            this.currentAccount = lastAccount;
            setLoginState(IAuthCore.LoginState.Connecting);
            autoLogin();
        }
    }

    /**
     * Sends the login request for currentAccount and moves the state to Connecting. It first
     * cancels any running timing sample and clears the kickoff flag and the stored "userId"
     * preference, so an explicit login lifts the auto-login block set by onKickedOff.
     */
    private void doLogin(IAuthCore.LoginType type) {
        StatisticManager.instance().getStatistic(LoginTimeStatistic.class).cancel();
        PreferenceHelper.instance().putBoolean("has_been_kickoff", false);
        PreferenceHelper.instance().putLong("userId", -1L);
        LoginReq loginReq = new LoginReq(this.currentAccount.name, this.currentAccount.encryptedPassword);
        LiveChannelLog.info(this, "devuser, currentAccount.thirdPartyToken set = " + (this.currentAccount.thirdPartyToken != null));
        // The third-party token is attached only when non-empty; its bytes use the platform
        // default charset.
        if (this.currentAccount.thirdPartyToken != null && this.currentAccount.thirdPartyToken.length() > 0) {
            loginReq.setThirdPartyToken(this.currentAccount.thirdPartyToken.getBytes());
        }
        // Account type sent to the SDK: ThirParty is 255, YY is 2, Email is 1, and None, Passport
        // or any other type is 0.
        switch (type) {
            case None:
                loginReq.setAccountType(0);
                break;
            case Passport:
                loginReq.setAccountType(0);
                break;
            case ThirParty:
                loginReq.setAccountType(255);
                break;
            case YY:
                loginReq.setAccountType(2);
                break;
            case Email:
                loginReq.setAccountType(1);
                break;
            default:
                loginReq.setAccountType(0);
                break;
        }
        IOperatorCustomizationCore operatorCus = CoreManager.getCore(IOperatorCustomizationCore.class);
        // Free-charge operators add property 0 holding the bytes of the string "1".
        if (operatorCus.isFreeCharge()) {
            loginReq.setProperty(0, Integer.toString(1).getBytes());
            LiveChannelLog.info(this, "OperatorCustomizationImplTag login " + this.currentAccount.name + " with LOGIN_PROP_FREE_CHARGE UNICOM");
        }
        // Results 0, -1 and 1 are only logged; the state still goes to Connecting whatever the
        // result, so a refused request shows as Connecting until an SDK event changes it.
        int result = this.sdkClient.sendRequest(loginReq);
        if (result == 0) {
            LiveChannelLog.info(this, "sdkLogin.sendRequest success");
        } else if (result == -1) {
            LiveChannelLog.info(this, "sdkLogin.sendRequest failed");
        } else if (result == 1) {
            LiveChannelLog.info(this, "sdkLogin.sendRequest too quick");
        }
        // loginType is set after sending, which also makes onStatus start acting on status updates
        // for this account.
        this.currentAccount.loginType = type;
        setLoginState(IAuthCore.LoginState.Connecting);
        // Timing starts only when the network is available, matching the cancel in the result
        // handler when offline.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            StatisticManager.instance().getStatistic(LoginTimeStatistic.class).start();
        }
    }

    @Override // com.garvato.core.auth.IAuthCore
    public void login(String account, String password, IAuthCore.LoginType loginType, UserInfo.OnlineState onlineState) {
        login(account, password, loginType, onlineState, false);
    }

    @Override // com.garvato.core.auth.IAuthCore
    public void login(String account, String password, IAuthCore.LoginType loginType, UserInfo.OnlineState onlineState, boolean pwdEncrypted) {
        login(account, password, loginType, onlineState, pwdEncrypted, null, IAuthCore.ThirdType.None);
    }

    /**
     * Starts a login from credentials. An empty account or password does nothing: there is no
     * state change and no callback. Otherwise currentAccount is reset and refilled, the password
     * is encrypted through the SDK unless pwdEncrypted says it already is, and doLogin sends the
     * request.
     */
    public void login(String account, String password, IAuthCore.LoginType loginType, UserInfo.OnlineState onlineState, boolean pwdEncrypted, String thirdPartyId, IAuthCore.ThirdType thirdEnum) {
        LiveChannelLog.info(this, "login account: " + account);
        if (!StringUtils.isEmpty(account) && !StringUtils.isEmpty(password)) {
            this.currentAccount.reset();
            setThirdPartyLoginType(thirdEnum);
            this.currentAccount.name = account;
            this.currentAccount.thirdPartyToken = thirdPartyId;
            this.currentAccount.thirdPartyType = thirdEnum;
            if (pwdEncrypted) {
                this.currentAccount.encryptedPassword = password;
            } else {
                String encryptedPwd = new String(this.sdkClient.encryptPassword(password));
                this.currentAccount.encryptedPassword = encryptedPwd;
            }
            this.currentAccount.onlineState = onlineState;
            doLogin(loginType);
        }
    }

    @Override // com.garvato.core.auth.IAuthCore
    public void logout() {
        LiveChannelLog.info(this, "logout account: " + this.currentAccount.name);
        this.lastLogoutAccount = new LastLoginAccountInfo(this.currentAccount);
        this.currentAccount.reset();
        this.ticket = null;
        LastLoginAccountInfo lastAccount = this.accountDb.queryLastLoginAccount();
        if (lastAccount != null) {
            lastAccount.autoLogin = false;
            this.accountDb.updateAccount(lastAccount);
        }
        setLoginState(IAuthCore.LoginState.NotLogin);
        ClientRegistry.getCore(SubscribeCore.class).onLoginStateChanged(false);
        notifyClients(IAuthClient.class, "onLogout");
        DebugConfig.instance().clearUid();
        this.sdkClient.sendRequest(new LogoutReq());
        StatisticManager.instance().getStatistic(LoginTimeStatistic.class).cancel();
        loginSession = 0;
        EntIdentity.NobleState.lastUpdateTime = 0L;
        EntIdentity.NobleState.lastTopSid = 0L;
        EntIdentity.NobleState.lastSubSid = 0L;
        EntIdentity.NobleState.lastLevel = 0;
        EntIdentity.NobleState.lastSource = "";
        TrueloveHelper.cache.clear();
    }

    @Override // com.garvato.core.auth.IAuthCore
    public void sendReqToGetYYAccount(String openId, String tokenId, IAuthCore.ThirdType type, ResponseListener<String> successBlock, ResponseErrorListener errorBlock) {
        RequestParam param = new DefaultRequestParam();
        param.put("partner_uid", openId);
        param.put("tokenid", tokenId);
        if (type.equals(IAuthCore.ThirdType.SINA)) {
            param.put("udb_appid", "YOUR_UDB_APPID_SINA");
            param.put("source", "sina");
            param.put("third_sub_sys", "weibo");
            param.put("third_appkey", "YOUR_SINA_APP_KEY");
        } else if (type.equals(IAuthCore.ThirdType.QQ)) {
            param.put("udb_appid", "YOUR_UDB_APPID_QQ");
            param.put("source", "newqq");
            param.put("third_sub_sys", "weibo");
            param.put("third_appkey", "YOUR_QQ_APP_ID");
            param.put("endtype", "web");
        } else if (type.equals(IAuthCore.ThirdType.WEIHUI)) {
            param.put("source", "weihui");
            param.put("third_sub_sys", "bind");
            param.put("udb_appid", "YOUR_UDB_APPID_WEIHUI");
            param.put("channel", "sjyy_9002_sys_2");
        }
        RequestManager.instance().submitRequest(WebUrls.GET_YY_ACCOUNT, param, successBlock, errorBlock);
    }

    @Override // com.garvato.core.auth.IAuthCore
    public void bindPhone(String tokenId, IAuthCore.ThirdType type, ResponseListener<String> successBlock, ResponseErrorListener errorBlock) {
        RequestParam param = new DefaultRequestParam();
        param.put("tokenid", tokenId);
        if (type.equals(IAuthCore.ThirdType.WEIHUI)) {
            param.put("source", "weihui");
            param.put("third_sub_sys", "bind");
            param.put("udb_appid", "YOUR_UDB_APPID_WEIHUI");
        }
        RequestManager.instance().submitRequest(WebUrls.BIND_PHONE, param, successBlock, errorBlock);
    }

    /**
     * Builds the URL by placing '&' right after THIRD_LOGIN_BINDER and appending query pairs.
     * tokenId and openId are appended as given, and for a type other than SINA or QQ the result
     * ends with a trailing '&' after partner_uid.
     */
    public String getThirdLoginBinderUrl(String openId, String tokenId, IAuthCore.ThirdType type) {
        StringBuilder url = new StringBuilder(WebUrls.THIRD_LOGIN_BINDER + "&");
        url.append("callback_url=http://m.app.example&");
        url.append("tokenid=" + tokenId + "&");
        url.append("partner_uid=" + openId + "&");
        if (type.equals(IAuthCore.ThirdType.SINA)) {
            url.append("source=sina&");
            url.append("third_sub_sys=weibo&");
            url.append("udb_appid=YOUR_UDB_APPID_SINA&");
            url.append("third_appkey=YOUR_SINA_APP_KEY");
        } else if (type.equals(IAuthCore.ThirdType.QQ)) {
            url.append("source=newqq&");
            url.append("third_sub_sys=weibo&");
            url.append("udb_appid=YOUR_UDB_APPID_QQ&");
            url.append("third_appkey=YOUR_QQ_APP_ID");
        }
        return url.toString();
    }

    /**
     * Only sends the request; the outcome arrives as result code 200 in the login event handler
     * and as anonymous event type 7.
     */
    public void anonymousLogin() {
        LiveChannelLog.info(this, "start anonymousLogin");
        AnonymousLoginReq loginInfo = new AnonymousLoginReq();
        this.sdkClient.sendRequest(loginInfo);
    }

    /**
     * Phone number and mobile info are passed as raw bytes; the reply comes back through
     * onSmsCodeRes.
     */
    public void sendSMSCodeReq(byte[] phoneNum, byte[] mobileInfo) {
        LiveChannelLog.info(this, "sendSMSCodeReq");
        SmsCodeReq smsCodeReq = new SmsCodeReq();
        smsCodeReq.phoneNumber = phoneNum;
        smsCodeReq.mobileInfo = mobileInfo;
        this.sdkClient.sendRequest(smsCodeReq);
    }

    @Override // com.garvato.core.auth.IAuthCore
    public void thirdPartyLogin(String account, String password, String thirdPartyId, IAuthCore.ThirdType thirdEnum) {
        login(account, password, IAuthCore.LoginType.ThirParty, UserInfo.OnlineState.Online, true, thirdPartyId, thirdEnum);
    }

    @Override // com.garvato.core.auth.IAuthCore
    public long getUserId() {
        return this.currentAccount.userId;
    }

    @Override // com.garvato.core.auth.IAuthCore
    public long getAnoymousUid() {
        com.bratevik.db.IProtoTable tbl;
        com.bratevik.db.IProtoRow record;
        int uid = -1;
        com.bratevik.db.IProtoDb config = com.bratevik.db.ProtoDbManager.getDatabase(0);
        if (!(config == null || (tbl = config.getTable(ProtoTable.TABLE_ID.E_TBL_LOGINUINFO.ordinal())) == null || (record = tbl.getRow(1)) == null)) {
            uid = record.getInt(ProtoTable.LOGINUINFO.dwUid.ordinal());
        }
        LiveChannelLog.info(this, "getAnoymousUid uid=" + uid);
        return uid;
    }

    public String getTicket() {
        return this.ticket;
    }

    /**
     * Notifies onLoginStateChange only on a real change, so setting the same state twice sends one
     * callback.
     */
    private void setLoginState(IAuthCore.LoginState state) {
        if (this.loginState != state) {
            LiveChannelLog.info(this, "login state change from " + this.loginState + " to " + state);
            this.loginState = state;
            notifyClients(IAuthClient.class, "onLoginStateChange", state);
        }
    }

    @Override // com.garvato.core.auth.IAuthCore
    public void autoLogin() {
        if (!PreferenceHelper.instance().getBoolean("has_been_kickoff", false)) {
            LiveChannelLog.info(this, "autoLogin " + this.currentAccount.name + " uid " + this.currentAccount.userId);
            if (this.currentAccount.userId <= 0) {
                LastLoginAccountInfo lastAccount = this.accountDb.queryLastLoginAccount();
                if (lastAccount != null) {
                    this.currentAccount = lastAccount;
                    relogin(this.currentAccount);
                    return;
                }
                return;
            }
            relogin(this.currentAccount);
            return;
        }
        LiveChannelLog.info(this, "user " + this.currentAccount.name + " uid " + this.currentAccount.userId + " has been kickoff, do not autologin, currentAccount going to reset");
        this.currentAccount.reset();
    }

    @Override // com.garvato.core.auth.IAuthCore
    public void relogin(AccountInfo account) {
        if (account != null && !StringUtils.isEmpty(account.name) && !StringUtils.isEmpty(account.encryptedPassword)) {
            LiveChannelLog.info(this, "relogin account " + account.name + " type " + account.loginType.name());
            setThirdPartyLoginType(account.thirdPartyType);
            this.currentAccount = new AccountInfo(account);
            doLogin(account.loginType);
        }
    }

    /**
     * Called from the MyInfo handler once a positive uid is known. Logined is set first so
     * isLogined is true during the callbacks that follow; loginTime is stamped before the account
     * is saved as the last login, and the logout snapshot is cleared. The tunnel login report,
     * config refresh and the noble and true-love queries run after the onLoginSucceed
     * notification.
     */
    final void onLoginSucceed() {
        LiveChannelLog.info(this, "account " + this.currentAccount.name + " login succeeded");
        setLoginState(IAuthCore.LoginState.Logined);
        DebugConfig.instance().setUid(this.currentAccount.userId);
        this.currentAccount.loginTime = new Date().getTime();
        CoreManager.getImCore().setLoggedIn(true);
        CoreManager.getUserCore().requestDetailUserInfo(this.currentAccount.userId, true);
        this.accountDb.saveLastLoginAccount(new LastLoginAccountInfo(this.currentAccount));
        this.lastLogoutAccount.reset();
        notifyClients(IAuthClient.class, "onLoginSucceed", this.currentAccount.userId);
        sendMpLoginReport(this.currentAccount.userId);
        CoreManager.getConfigCore().refresh();
        Vector<Uint32> vecSids = new Vector<>();
        // The uid is packed as an unsigned 32-bit value for the noble query list.
        vecSids.add(Uint32.toUInt(this.currentAccount.userId));
        ClientRegistry.getCore(INobleCore.class).queryNobleInfo(vecSids, 0L, 0L);
        ClientRegistry.getCore(INobleCore.class).queryMyNobleInfo(CoreManager.getAuthCore().getUserId());
        CoreManager.getCore(ITrueLoveCore.class).queryTrueLoveInfo(CoreManager.getAuthCore().getUserId());
    }

    /**
     * Only successful anonymous logins are reported, as event kind 3 with the current uid.
     */
    private void reportAnonymousLogin(boolean successed) {
        LiveChannelLog.info(this, "onAnonymousLogin=" + successed + ",currentAccount.userId=" + this.currentAccount.userId);
        if (successed) {
            ClientRegistry.getCore(StatisticCore.class).reportLoginEvent(this.currentAccount.userId, 3, null, null);
        }
    }

    /**
     * Acts only when the stored last account has the same name as the current one, so a failure
     * for another account leaves the stored record alone. Auto-login is turned off on that record,
     * and with deleteAccount true the record is first passed to deleteAccount.
     */
    private void deleteLoginRecord(boolean deleteAccount) {
        LastLoginAccountInfo lastAccount = this.accountDb.queryLastLoginAccount();
        if (lastAccount != null && lastAccount.name.equals(this.currentAccount.name)) {
            LiveChannelLog.info(this, "deleteLoginRecord to deleteAccount");
            if (deleteAccount) {
                deleteAccount(lastAccount);
            }
            lastAccount.autoLogin = false;
            this.accountDb.updateAccount(lastAccount);
        }
    }

    /**
     * Sets the state to Failed and sends onLoginFail with the error and the account's third-party
     * type; currentAccount is not reset and still holds the failed credentials.
     */
    private void notifyLoginFailed(CoreError coreError) {
        int error = coreError.code;
        LiveChannelLog.info(this, "account " + this.currentAccount.name + "type " + this.currentAccount.thirdPartyType + " login failed with code " + error);
        setLoginState(IAuthCore.LoginState.Failed);
        notifyClients(IAuthClient.class, "onLoginFail", coreError, this.currentAccount.thirdPartyType);
    }

    @Override // com.garvato.core.auth.IAuthCore
    public void checkNotifyKickoff() {
        if (!this.kickoffResponded) {
            LiveChannelLog.warn(this, "checkNotifyKickoff account " + this.currentAccount.name + " is kicked off");
            setLoginState(IAuthCore.LoginState.NotLogin);
            notifyClients(IAuthClient.class, "onKickOff", this.kickoffData, this.kickoffCode);
        }
    }

    @Override // com.garvato.core.auth.IAuthCore
    public void responseKickoff() {
        LiveChannelLog.warn(this, "responseKickoff");
        this.kickoffResponded = true;
    }

    /**
     * Stores the data and code for checkNotifyKickoff. Code 12 removes the stored account and
     * disables its auto-login; any other code sets the "has_been_kickoff" preference and saves the
     * uid, read before the reset below, which makes autoLogin refuse until doLogin clears the
     * flag.
     */
    final void onKickedOff(byte[] data, int code) {
        this.kickoffCode = code;
        this.kickoffData = data;
        LiveChannelLog.warn(this, "account " + this.currentAccount.name + " is kicked off");
        if (code == 12) {
            deleteLoginRecord(true);
            LiveChannelLog.info(this, "onKickOff to deleteAccount");
        } else {
            PreferenceHelper.instance().putBoolean("has_been_kickoff", true);
            PreferenceHelper.instance().putLong("userId", CoreManager.getAuthCore().getUserId());
        }
        this.currentAccount.reset();
        setLoginState(IAuthCore.LoginState.NotLogin);
        notifyClients(IAuthClient.class, "onKickOff", data, code);
    }

    /**
     * Passes false and null as the last two arguments; the refresh path passes true and the
     * sequence bytes instead, so clients can tell a first prompt from a refreshed image.
     */
    private void notifyPicCodeRequired(int errorCode, Bitmap image, byte[] pid, List<byte[]> sign) {
        LiveChannelLog.warn(this, "account " + this.currentAccount.name + " needs to input picCode!");
        notifyClients(IAuthClient.class, "onPicCodeInLogin", errorCode, image, pid, sign, false, null);
    }

    @Override // com.garvato.core.auth.IAuthCore
    public void VerifyDynamicToken(int tokenType, byte[] token, byte[] token_id, byte[] extraverify) {
        if (token == null) {
            LiveChannelLog.error(this, "VerifyDynamicToken token is null!");
            return;
        }
        LiveChannelLog.info(this, "VerifyDynamicToken tokenType:%d,token:%s", tokenType, token);
        com.bratevik.sdk.request.VerifyDynamicTokenReq vdt = new com.bratevik.sdk.request.VerifyDynamicTokenReq();
        vdt.tokenType = tokenType;
        vdt.extraVerify = extraverify;
        vdt.token = token;
        vdt.tokenId = token_id;
        this.sdkClient.sendRequest(vdt);
    }

    @Override // com.garvato.core.auth.IAuthCore
    public void VerifyPicCode(String picCode, byte[] pid, List<byte[]> signature) {
        if (picCode == null) {
            LiveChannelLog.error(this, "VerifyPicCode picCode is null!");
            return;
        }
        LiveChannelLog.info(this, "VerifyPicCode picCode:%s,picId:%s", picCode, pid);
        VerifyPicCodeReq vp = new VerifyPicCodeReq();
        vp.picId = pid;
        vp.picCode = picCode.getBytes();
        vp.signatures = signature == null ? new ArrayList<>(0) : signature;
        this.sdkClient.sendRequest(vp);
    }

    @Override // com.garvato.core.auth.IAuthCore
    public void refreshPicCode(byte[] strSeq) {
        LiveChannelLog.info(this, "refreshPicCode strSeq:%s", strSeq);
        RefreshPicCodeReq rpc = new RefreshPicCodeReq();
        rpc.refreshType = 1;
        rpc.seq = strSeq;
        this.sdkClient.sendRequest(rpc);
    }

    /**
     * Maps UDB sub-codes 3, 4 and 5 to 2116, 2117 and 2118; any other sub-code becomes 0 and still
     * reports a login failure.
     */
    public void onVerifyUDBAnonymErr(int errCode, byte[] udbDescription) {
        int code = 0;
        String description = new String(udbDescription);
        LiveChannelLog.info(this, "onVerifyUDBAnonymErr resCode:" + errCode + " udbDescription:" + description);
        switch (errCode) {
            case 3:
                code = 2116;
                break;
            case 4:
                code = 2117;
                break;
            case 5:
                code = 2118;
                break;
        }
        notifyLoginFailed(new CoreError(CoreError.Domain.Auth, code, description));
    }

    /**
     * Sub-codes 2, 6 and 7 do not fail the login: they send onVerifyPicCodeUDBErr with 2113, 2114
     * or 2115 and leave the state as it is. The other listed sub-codes fail the login with a
     * mapped code, for example 21 gives 2108 and 97 gives 2000; unlisted ones such as 10 or 14 are
     * ignored, so neither a callback nor a state change follows.
     */
    public void onVerifyPicCodeUDBErr(int errCode, byte[] udbDescription) {
        String description = new String(udbDescription);
        LiveChannelLog.info(this, "onVerifyPicCodeUDBErr resCode:" + errCode + " udbDescription:" + description);
        switch (errCode) {
            case 2:
                notifyClients(IAuthClient.class, "onVerifyPicCodeUDBErr", 2113, description);
                return;
            case 3:
                notifyLoginFailed(new CoreError(CoreError.Domain.Auth, 2001, description));
                return;
            case 4:
                notifyLoginFailed(new CoreError(CoreError.Domain.Auth, 2101, description));
                return;
            case 5:
                notifyLoginFailed(new CoreError(CoreError.Domain.Auth, 2102, description));
                return;
            case 6:
                notifyClients(IAuthClient.class, "onVerifyPicCodeUDBErr", 2114, description);
                return;
            case 7:
                notifyClients(IAuthClient.class, "onVerifyPicCodeUDBErr", 2115, description);
                return;
            case 8:
                notifyLoginFailed(new CoreError(CoreError.Domain.Auth, 2103, description));
                return;
            case 9:
                notifyLoginFailed(new CoreError(CoreError.Domain.Auth, 2104, description));
                return;
            case 11:
                notifyLoginFailed(new CoreError(CoreError.Domain.Auth, 2105, description));
                return;
            case 12:
                notifyLoginFailed(new CoreError(CoreError.Domain.Auth, 2106, description));
                return;
            case 13:
                notifyLoginFailed(new CoreError(CoreError.Domain.Auth, 2107, description));
                return;
            case 15:
                notifyLoginFailed(new CoreError(CoreError.Domain.Auth, 2109, description));
                return;
            case 16:
                notifyLoginFailed(new CoreError(CoreError.Domain.Auth, 2110, description));
                return;
            case 21:
                notifyLoginFailed(new CoreError(CoreError.Domain.Auth, 2108, description));
                return;
            case 97:
                notifyLoginFailed(new CoreError(CoreError.Domain.Auth, 2000, description));
                return;
            case 99:
                notifyLoginFailed(new CoreError(CoreError.Domain.Auth, 2111, description));
                return;
            case 100:
                notifyLoginFailed(new CoreError(CoreError.Domain.Auth, 2112, description));
                return;
            default:
                return;
        }
    }

    /**
     * Decodes the refreshed image and forwards it with null signatures, the refreshed flag true
     * and the sequence bytes; the log line prints only the array lengths.
     */
    private void notifyRefreshedPicCode(int errorCode, byte[] sid, byte[] pid, byte[] picCode) {
        LiveChannelLog.info(this, "onRefreshPicCodeCore, resCode=" + errorCode + ", strSeq=" + sid.length + ",picId=" + pid.length + ", picCode=" + picCode.length);
        notifyClients(IAuthClient.class, "onPicCodeInLogin", errorCode, BitmapFactory.decodeByteArray(picCode, 0, picCode.length), pid, null, true, sid);
    }

    @Override // com.garvato.core.auth.IAuthCore
    public void transmitDataViaSignalTunel(String header, int commandType, byte[] body) {
        TransmitDataReq data = new TransmitDataReq(header, true, commandType, body);
        this.sdkClient.sendRequest(data);
    }

    /**
     * Reads the tunnel request in wire order: a 32-bit sequence number, a 32-bit and a 16-bit
     * field that are not kept, the 32-bit event id and a string, so the pop order must match the
     * sender's layout. The string is passed to Yyextracom.exec, and the reply, made of the event
     * id and the result string, goes back as "udbsafe.result" with command 256778.
     */
    private void handleMpRequest(byte[] data) {
        if (data != null) {
            com.yy.mobile.yyprotocol.core.Unpack reader = new com.yy.mobile.yyprotocol.core.Unpack(data);
            Uint32 sn = reader.popUint32();
            reader.popUint32();
            reader.popUint16();
            Uint32 event = reader.popUint32();
            String payload = reader.popString();
            String content = payload;
            LiveChannelLog.debug(this, "dealMPRequest commandType=" + event + ", request=" + content + ", length=" + sn);
            byte[] response = Yyextracom.exec(DebugConfig.instance().getAppContext(), content.getBytes());
            String result = new String(response);
            LiveChannelLog.debug(this, "dealMPRequest result = " + result);
            com.yy.mobile.yyprotocol.core.Pack writer = new com.yy.mobile.yyprotocol.core.Pack();
            writer.pushUint32(event);
            writer.pushString(result);
            transmitDataViaSignalTunel("udbsafe.result", 256778, writer.toBytes());
        }
    }

    /**
     * Packs version 1, the device IMEI, the uid as a 64-bit value, the local IP address and the
     * current time in milliseconds, and sends it as "udbsafe.report" with command 256010. Pack
     * writes fields in sequence, so the push order is the message layout.
     */
    private void sendMpLoginReport(long yyuid) {
        Uint32 version = new Uint32(1);
        String imei = DeviceUtils.getImei(DebugConfig.instance().getAppContext());
        Uint64 yyuid2 = new Uint64(yyuid);
        String clientIP = NetworkUtils.getIpAddress();
        Uint64 timestamp = new Uint64(System.currentTimeMillis());
        com.yy.mobile.yyprotocol.core.Pack marshaller = new com.yy.mobile.yyprotocol.core.Pack();
        marshaller.pushUint32(version);
        marshaller.pushString(imei);
        marshaller.pushUint64(yyuid2);
        marshaller.pushString(clientIP);
        marshaller.pushUint64(timestamp);
        LiveChannelLog.debug(this, "sendMPLoginReport yyuid=" + yyuid2.longValue() + ", clientIP=" + clientIP);
        transmitDataViaSignalTunel("udbsafe.report", 256010, marshaller.toBytes());
    }

    @Override // com.garvato.core.auth.IAuthCore
    public boolean isDisconnectButHaveLogined() {
        return this.currentAccount.userId > 0 && this.currentAccount.loginType != IAuthCore.LoginType.None;
    }

    @Override // com.garvato.core.auth.IAuthCore
    public boolean isLogined() {
        return this.loginState == IAuthCore.LoginState.Logined && this.currentAccount.loginType != IAuthCore.LoginType.None;
    }

    public void setCurrentAccountState(UserInfo.OnlineState state) {
        if (this.currentAccount != null) {
            this.currentAccount.onlineState = state;
        }
    }

    @Override // com.garvato.core.auth.IAuthCore
    public LastLoginAccountInfo getLastLoginAccount() {
        if (this.currentAccount == null || this.currentAccount.userId <= 0) {
            return this.accountDb.queryLastLoginAccount();
        }
        return new LastLoginAccountInfo(this.currentAccount);
    }

    @Override // com.garvato.core.auth.IAuthCore
    public void clearLastLoginAccount() {
        this.accountDb.clearLastLoginAccount();
    }

    @Override // com.garvato.core.auth.IAuthCore
    public void saveLastLoginAccount(LastLoginAccountInfo lastLoginAccountInfo) {
        if (this.currentAccount != null && this.currentAccount.userId > 0) {
            this.currentAccount.iconUrl = lastLoginAccountInfo.iconUrl;
            this.accountDb.saveLastLoginAccount(lastLoginAccountInfo);
        }
    }

    @Override // com.garvato.core.auth.IAuthCore
    public AccountInfo getLastLogoutAccount() {
        if (this.lastLogoutAccount == null || this.lastLogoutAccount.userId <= 0) {
            return this.accountDb.queryLastLoginAccount();
        }
        return new AccountInfo(this.lastLogoutAccount);
    }

    @Override // com.garvato.core.auth.IAuthCore
    public void requestAllAccounts() {
        this.accountDb.queryAllAccounts();
    }

    @Override // com.garvato.core.auth.IAuthCore
    public void deleteAccount(AccountInfo account) {
        AccountInfo delAccount = account;
        if (this.currentAccount != null && account != null && this.loginState != IAuthCore.LoginState.NotLogin && !StringUtils.isEmpty(account.name) && !StringUtils.isEmpty(this.currentAccount.name) && account.name.equals(this.currentAccount.name)) {
            AccountInfo delAccount2 = new AccountInfo(account);
            logout();
            delAccount = delAccount2;
        }
        this.accountDb.deleteAccount(delAccount);
    }

    @Override // com.garvato.core.auth.IAuthDbClient
    public void onQueryAllAccounts(List<AccountInfo> accounts, CoreError error) {
        if (error == null) {
            notifyClients(IAuthClient.class, "onRequestAllAccounts", accounts, null);
            return;
        }
        error.domain = CoreError.Domain.Auth;
        notifyClients(IAuthClient.class, "onRequestAllAccounts", null, error);
    }

    @Override // com.garvato.core.auth.IAuthCore
    public String getLoginIp() {
        return this.loginIp;
    }

    @Override // com.garvato.core.auth.IAuthCore
    public String getLoginPort() {
        return this.loginPort;
    }

    private String longToIp(long ip) {
        return (ip & 255) + "." + ((ip >> 8) & 255) + "." + ((ip >> 16) & 255) + "." + ((ip >> 24) & 255);
    }

    public String getCookie() {
        return this.cookie;
    }

    @Override // com.garvato.core.auth.IAuthCore
    public String getAccountName() {
        return this.currentAccount.name;
    }

    @Override // com.garvato.core.auth.IAuthCore
    public boolean isAnoymousLogined() {
        return this.anonymousLogined;
    }

    public String getPassport() {
        return this.currentAccount.passport;
    }

    @Override // com.garvato.core.auth.IAuthCore
    public void setThirdPartyLoginType(IAuthCore.ThirdType thirType) {
        this.thirdPartyType = thirType;
    }

    @Override // com.garvato.core.auth.IAuthCore
    public IAuthCore.ThirdType getThirdPartyLoginType() {
        return this.thirdPartyType;
    }

    /**
     * Uid 0 or any uid at or above 2000000000 counts as anonymous; for example 1999999999 does not
     * and 2000000001 does.
     */
    public boolean isAnonymousUser(long userId) {
        return userId >= 2000000000L || userId == 0;
    }

    @Override // com.garvato.core.auth.IAuthCore
    public void sendInChannelListInfo(long topSid, String topName, String subName, long subSid) {
        AuthProtocol.ChannelListInfoReq e = new AuthProtocol.ChannelListInfoReq();
        e.subSid = Uint32.toUInt(subSid);
        e.topSid = Uint32.toUInt(topSid);
        e.topType = Uint32.toUInt(1);
        e.topName = topName;
        e.subType = Uint32.toUInt(2);
        e.subName = subName;
        sendEntRequest(e);
    }

    /** A dynamic token entry passed to clients through onDynamicToken. */
    public static class DynamicToken {
        public static int TYPE_NONE = 0;
        public static int FLAG_BIT_2 = 2;
        public static int FLAG_BIT_4 = 4;
        public static int FLAG_BIT_8 = 8;
        public static int FLAG_BIT_16 = 16;
        /**
         * tokenId, tokenValue and tokenExtra are decoded from the SDK's byte arrays in
         * onDynamicToken; tokenType is copied unchanged.
         */
        public String tokenId;
        public String tokenValue;
        public String tokenExtra;
        public int tokenType;
    }
}
