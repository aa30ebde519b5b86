package com.garvato.core.auth;

import android.graphics.Bitmap;

import com.garvato.core.CoreError;
import com.garvato.core.ICoreClient;

import java.util.List;

/**
 * Callbacks of the sign-in core.
 */
public interface IAuthClient extends ICoreClient {
    void onLoginStateChange(IAuthCore.LoginState state);

    void onLoginSucceed(long uid);

    /**
     * thirdType names the third party of the failed login.
     */
    void onLoginFail(CoreError error, IAuthCore.ThirdType thirdType);

    void onLogout();

    /** reason is the server's text, code its kick-off code. */
    void onKickOff(byte[] reason, int code);

    /**
     * A picture code is needed; refreshed tells a new picture of an earlier request, with seq the
     * request's sequence.
     */
    void onPicCodeInLogin(int errorCode, Bitmap image, byte[] picId, List<byte[]> signatures, boolean refreshed, byte[] seq);

    /**
     * The list of saved accounts, or the error when it could not be read.
     */
    void onRequestAllAccounts(List<AccountInfo> accounts, CoreError error);

    void onVerifyPicCodeUDBErr(int code, String description);

    void onDynamicToken(byte[] callback, List<AuthCoreImpl.DynamicToken> tokens);

    void onDynamicTokenErr(byte[] encodedToken, CoreError error);

    /**
     * The answer to IAuthCore.sendSMSCodeReq.
     */
    void onSmsCodeRes(int resCode, String reason, String description, String extension, String context);
}
