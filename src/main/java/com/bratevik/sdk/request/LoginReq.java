package com.bratevik.sdk.request;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signs in with an account name and its encrypted password. Account type: 0 passport, 1 email,
 * 2 YY number, 255 third party (with its token).
 */
public class LoginReq extends LoginRequest {
    public static final int PROP_FREE_CHARGE = 0;

    public byte[] account;
    public byte[] password;
    public int accountType;
    public byte[] thirdPartyToken = new byte[0];
    public Map<Integer, byte[]> props = new TreeMap<>();

    public LoginReq(String account, String encryptedPassword) {
        // getBytes() encodes with the platform default charset. A null account or password is sent
        // as an empty field.
        this.account = account == null ? new byte[0] : account.getBytes();
        this.password = encryptedPassword == null ? new byte[0] : encryptedPassword.getBytes();
    }

    public void setThirdPartyToken(byte[] token) {
        this.thirdPartyToken = token;
    }

    public void setAccountType(int type) {
        this.accountType = type;
    }

    public void setProperty(int key, byte[] value) {
        // props is a TreeMap, so properties go out sorted by key, whatever order setProperty was
        // called in.
        props.put(key, value);
    }

    @Override
    public int reqType() {
        return 1;
    }

    @Override
    public byte[] marshall() {
        pushBytes(account);
        pushBytes(password);
        pushInt(accountType);
        pushBytes(thirdPartyToken);
        // The map goes last, after the third-party token. A receiver reads these fields in exactly
        // this order.
        pushMap(props, byte[].class);
        return super.marshall();
    }
}
