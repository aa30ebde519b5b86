package sg.bigo.svcapi.linkd;

import sg.bigo.svcapi.LoginCallback;
import sg.bigo.svcapi.client.ProtocolClient;
import sg.bigo.svcapi.conn.ServiceClient;

/**
 * The linkd client with the sign-in of the user: each login or register asks the LBS servers for
 * a cookie and linkd addresses, then connects to linkd. Results reach the callback as
 * "result_code" (0 success) and, on success, "uid" and "cookie".
 */
public interface LinkdClient extends ServiceClient, ProtocolClient {

    /** Signs in with a user name (or phone number) and the password hash. */
    void loginByUser(String user, int flag, long phone, boolean reset, LoginCallback callback);

    /** Signs in with a phone number and the PIN code sent to it. */
    void loginByPinCode(long phone, byte[] pinCode, boolean reset, LoginCallback callback);

    /** Signs in with a third party's open id and access token. */
    void loginByOAuth(String openId, String accessToken, short authType, LoginCallback callback);

    /** Registers a phone number with its PIN code. */
    void registerWithPinCode(long phone, String name, String password, boolean retry, String pinCode,
            String[] languages, String[] countries, String inviteCode, LoginCallback callback);

    /** Disconnects and forgets the cookie, as at logout. */
    void reset();
}
