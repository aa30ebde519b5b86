/*
 * Static hub between the host app and the game and payment screens. init stores the host's
 * IGameCenterProxy and an Activity used to start payment pages, and unRegister clears both. login
 * and pay keep the caller's callback in static fields and then ask the proxy to log in or to
 * produce a pay URL; PrePayRedirectCallback turns that URL into an Html5PayActivity, whose outcome
 * returns through onPaySuccess or onPayCancel. Each forwarding method checks the proxy for null
 * and falls back to no call, an empty string, null or true.
 */
package com.duowan.mobile.gamecenter.mutual;

import android.app.Activity;
import android.graphics.drawable.Drawable;

public class LoginPay {
    /**
     * Implemented by the host app; the deprecated synchronous getPayUrl is still reachable through
     * LoginPay.getPayUrl(String).
     */
    public interface IGameCenterProxy {
        void onLoginProcess(ILoginCallback callback, String appId, String serverId, String customKey);

        @Deprecated
        String getPayUrl(String customKey);

        void getPayUrl(IPrePayCallback callback, String customKey);

        String getPayPageTitle();

        Drawable getPayIconDrawable();

        boolean onPayActivityQuiet(Activity activity);

        boolean onGameQuiet(Activity activity, String channel);

        void onEvent(String gameId, String customGameId, int event);

        String getPluginChannel();
    }

    public interface ILoginCallback {
        void onLoginSuccess(String partnerUserId, String nickname, String loginChannel, String signTxt, String extraTxt);
    }

    public interface IPayCallback {
        void onPaySuccess();

        void onPayCancel(String extraTxt);
    }

    public interface IPrePayCallback {
        void onPrePaySuccess(String payUrl);

        void onPrePayFail(String extraTxt);
    }

    public static final String LAYA_PLAY = "laya";
    public static final String COCOS_PLAY = "cocos";
    public static final String EGRET_PLAY = "egret";

    // 与游戏生命周期对应的上报类型，通过onEvent回调上报
    public static final int EVENT_ON_CREATE = 1;
    public static final int EVENT_ON_PAUSE = 2;
    public static final int EVENT_ON_RESUME = 3;
    public static final int EVENT_ON_DESTROY = 4;

    // 游戏中心接入方实现的代理接口
    static IGameCenterProxy sIGameCenterProxy = null;
    // 上层保存的用于调用登录接口
    private static ILoginCallback sILoginCallback = null;
    /**
     * Custom info that doLogin passes as customKey; the appId and serverId it passes are always
     * null.
     */
    private static String sLoginInfo = null;

    // 保存游戏中心窗口，unRegister时清空
    static Activity sGameCenterActivity = null;
    // 保存支付回调
    static IPayCallback sIPayCallback = null;

    public static String payUid = "-1";

    public static void init(Activity activity, IGameCenterProxy proxy) {
        sGameCenterActivity = activity;
        sIGameCenterProxy = proxy;
    }

    /**
     * Only the proxy and activity are cleared; the saved callbacks and login info stay set.
     */
    public static void unRegister() {
        sGameCenterActivity = null;
        sIGameCenterProxy = null;
    }

    public static IGameCenterProxy getGameCenterProxy() {
        return sIGameCenterProxy;
    }

    // 用于游戏中心接入方调用
    public static void login(ILoginCallback callback, String customInfo) {
        // The callback and info are stored before doLogin runs, because doLogin reads them from
        // these fields.
        sILoginCallback = callback;
        sLoginInfo = customInfo;
        doLogin();
    }

    // 用于游戏中心接入方调用
    public static void pay(IPayCallback callback, String customInfo) {
        sIPayCallback = callback;
        // Each call replaces sIPayCallback, so only the latest caller receives the result; the URL
        // goes through a new PrePayRedirectCallback each time.
        getPayUrl(new PrePayRedirectCallback(), customInfo);
    }

    // 用于游戏中心接入方调用
    public static void doLogin() {
        // With no proxy registered, login does nothing and the callback is never called.
        if (null != sIGameCenterProxy) {
            sIGameCenterProxy.onLoginProcess(sILoginCallback, null, null, sLoginInfo);
        }
    }

    // 用于游戏中心接入方调用
    public static void onPaySuccess() {
        if (null != sIPayCallback) {
            sIPayCallback.onPaySuccess();
        }
    }

    // 用于游戏中心接入方调用
    public static void onPayCancel() {
        if (null != sIPayCallback) {
            sIPayCallback.onPayCancel("");
        }
    }

    public static String getPayUrl(String customInfo) {
        // Returns an empty string when no proxy is registered.
        return null != sIGameCenterProxy ? sIGameCenterProxy.getPayUrl(customInfo) : "";
    }

    public static void getPayUrl(IPrePayCallback callback, String customInfo) {
        if (null != sIGameCenterProxy) {
            sIGameCenterProxy.getPayUrl(callback, customInfo);
        }
    }

    public static Drawable getPayIconDrawable() {
        return null != sIGameCenterProxy ? sIGameCenterProxy.getPayIconDrawable() : null;
    }

    // 用于游戏中心接入方调用
    public static boolean onPayActivityQuiet(Activity activity) {
        // With no proxy, leaving is allowed (true); otherwise the proxy decides.
        return null == sIGameCenterProxy || sIGameCenterProxy.onPayActivityQuiet(activity);
    }

    // 用于游戏中心接入方调用
    public static boolean onGameQuiet(Activity activity, String customGameId) {
        return null == sIGameCenterProxy || sIGameCenterProxy.onGameQuiet(activity, customGameId);
    }

    // 用于游戏中心接入方调用
    public static void onEvent(String gameId, String customGameId, int event) {
        // Arguments go through in the same order; LayaPlayActivity passes its channel name as
        // customGameId.
        if (null != sIGameCenterProxy) {
            sIGameCenterProxy.onEvent(gameId, customGameId, event);
        }
    }
}
