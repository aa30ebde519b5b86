package com.bratevik.sdk;

/**
 * The login module: sign-in requests and their results, user info and kick-off events.
 */
public interface ILogin extends IProtoModule {
    /** The password digest the login server expects (lower-case hex of its SHA-1). */
    byte[] encryptPassword(String password);

    /** One of the ProtoStatus values. */
    int getStatus();
}
