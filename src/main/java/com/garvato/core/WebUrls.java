package com.garvato.core;

/**
 * Web pages and web services of the live-channel part.
 */
public final class WebUrls {
    /**
     * Every page URL below is built from this host, so changing it moves all of them.
     */
    public static final String WEB_HOST = "http://m.app.example";
    public static final String ACCOUNT_HOST = "https://account.app.example";

    /**
     * The account endpoints live on ACCOUNT_HOST, over https.
     */
    public static final String GET_YY_ACCOUNT = ACCOUNT_HOST + "/thirdlogin/getaccount";
    public static final String BIND_PHONE = ACCOUNT_HOST + "/thirdlogin/bindphone";
    /**
     * Already carries a query, so further parameters must be appended with '&'.
     */
    public static final String THIRD_LOGIN_BINDER = ACCOUNT_HOST + "/thirdlogin/binder?appid=live";

    /**
     * Built by string joining when the class loads.
     */
    public static final String NOBLE_URL = WEB_HOST + "/noble/index.html";
    public static final String NOBLE_PROFILE_URL = WEB_HOST + "/noble/profile.html";
    public static final String NOBLE_OPEN_URL = WEB_HOST + "/noble/open.html";
    public static final String NOBLE_SET_URL = WEB_HOST + "/noble/set.html";
    public static final String NOBLE_GROWUP_URL = WEB_HOST + "/noble/growup.html";
    public static final String NOBLE_GROW_ACCOUNT_URL = WEB_HOST + "/noble/growaccount.html";
    public static final String CHANNEL_NOBLE_OPEN_URL = WEB_HOST + "/noble/channel_open.html";
    public static final String CHANNEL_NOBLE_RECHARGE_URL = WEB_HOST + "/noble/channel_recharge.html";
    public static final String CHANNEL_TRUE_LOVE_OPEN_URL = WEB_HOST + "/truelove/channel_open.html";
    public static final String CHANNEL_TRUE_LOVE_RECHARGE_URL = WEB_HOST + "/truelove/channel_recharge.html";
    public static final String RECHARGE_HELP_URL = WEB_HOST + "/pay/help.html";

    private WebUrls() {
    }
}
