package com.garvato.core.account;

import com.garvato.core.ICoreClient;

/**
 * The steps of changing the password by SMS: the code was sent or not, the code was refused, the
 * change was done or refused.
 */
public interface IAccountPWDModificationClient extends ICoreClient {
    void onRequestPWDModificationSMSSuccess(String message);

    void onRequestPWDModificationSMSFail(IAccountCenterClient.RemoteError error, String message);

    /**
     * Only a wrong or expired code arrives here; other refusals of the change go to
     * onDoPWDModificationFail.
     */
    void onPWDModificationSMSVerifyFail(IAccountCenterClient.RemoteError error, String message);

    void onDoPWDModificationSuccess(String message);

    void onDoPWDModificationFail(IAccountCenterClient.RemoteError error, String message);
}
