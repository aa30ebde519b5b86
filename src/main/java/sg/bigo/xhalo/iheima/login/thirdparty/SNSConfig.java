package sg.bigo.xhalo.iheima.login.thirdparty;

/**
 * The OAuth settings of each network: the app key (client id), the redirect address the
 * network sends the token to, and the scope asked for. The key is the app's registration with
 * the network; it is filled in when the app is registered there.
 */
public final class SNSConfig {
    static final String YY_APP_KEY = "YOUR_CLIENT_ID";
    static final String YY_REDIRECT_URI = "https://thirdlogin.yy.com/oauth2/success";
    static final String YY_SCOPE = "user_info";
    /**
     * SNSType holds only SNSYY, so every getter returns the YY value. SNSRegistry.authorizeUrl
     * adds the query parameters to this address.
     */
    static final String YY_AUTHORIZE_URL = "https://thirdlogin.yy.com/oauth2/authorize.do";

    private SNSConfig() {
    }

    public static String getAppKey(SNSType type) {
        return YY_APP_KEY;
    }

    public static String getRedirectUri(SNSType type) {
        return YY_REDIRECT_URI;
    }

    public static String getScope(SNSType type) {
        return YY_SCOPE;
    }

    public static String getAuthorizeUrl(SNSType type) {
        return YY_AUTHORIZE_URL;
    }
}
