package com.lorlator.mobile.login;

/**
 * What the media engine needs to sign in to the media servers, kept from prepare() until the
 * server list arrives.
 */
public class LoginInfo {
    /**
     * The fields are unchecked; ver stays null until it is set.
     */
    public int appId;
    public int appType;
    public int netType;
    public byte[] ver;
    public int cid;
    public int version;
    public byte peerNetType;
}
