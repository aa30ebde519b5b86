package sg.bigo.svcapi;

import sg.bigo.svcapi.network.INetworkData;

/**
 * The app information of a signed-in user with what the linkd login keeps: the linkd addresses,
 * the password hash for a relogin, and the cookie, which save() persists.
 */
public interface LoginData extends AppInfo {

    INetworkData getLinkdInfo();

    String getPasswordMd5();

    void setCookie(byte[] cookie);

    /**
     * This persists the cookie last given to setCookie.
     */
    void save();
}
