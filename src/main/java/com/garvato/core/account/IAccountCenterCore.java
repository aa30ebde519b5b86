package com.garvato.core.account;

/**
 * Changing the password by SMS: the phone, the code, the new password and the server requests of
 * one change (a process). Results reach IAccountPWDModificationClient.
 */
public interface IAccountCenterCore {
    String getPhoneNumber();

    /**
     * A different non-null number resets the code, the sent flag and the process.
     */
    void setPhoneNumber(String phone);

    boolean isSmsCodeSent();

    /** Token of the current change, sent with each of its requests. */
    String getRequestToken();

    /** The id of the change under way; a screen of another change ignores the results. */
    String getCurrentProcess();

    /**
     * A null token is sent as an empty one.
     */
    void requestModificationSms(String phone, String token);

    void setSmsCode(String code);

    String getNewPassword();

    void setNewPassword(String password);

    void doPasswordModification();
}
