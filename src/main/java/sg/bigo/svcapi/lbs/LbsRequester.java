package sg.bigo.svcapi.lbs;

import sg.bigo.svcapi.LoginCallback;

/**
 * Asks the LBS servers for linkd addresses. Each call returns whether the request went out; the
 * answer reaches the callback with "result_code" 0 once the addresses are stored.
 */
public interface LbsRequester {

    /** Asks for linkd addresses with the stored cookie. */
    boolean requestLinkdAddress(LoginCallback callback);

    /** Signs in again with the user name and password hash, which also yields linkd addresses. */
    boolean requestWithPassword(String user, String passwordMd5, LoginCallback callback);
}
