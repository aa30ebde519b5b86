package com.garvato.core.account;

import com.bratevik.sdk.ProtoSdk;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.WebUrls;
import com.garvato.core.user.MobileCore;
import com.yy.mobile.http.DefaultRequestParam;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * The account center: asks the account server for an SMS code to a phone, then changes the
 * password with that code. Answers are JSON {"code": n, "msg": text}; code 0 is success.
 */
public class AccountCenterCoreImpl extends AbstractBaseCore implements IAccountCenterCore {
    /**
     * Both endpoints hang off the same account host and expect the JSON answer form described on
     * the class.
     */
    public static final String SMS_URL = WebUrls.ACCOUNT_HOST + "/password/sms";
    public static final String MODIFY_URL = WebUrls.ACCOUNT_HOST + "/password/modify";

    private String phoneNumber;
    private String smsCode;
    private String newPassword;
    private boolean smsCodeSent;
    /**
     * Every instance starts with its own process id, so requests made before any phone is set
     * already carry a token.
     */
    private String process = UUID.randomUUID().toString();

    @Override
    public synchronized String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public synchronized void setPhoneNumber(String phone) {
        // A null phone clears the number but keeps the sent flag, the code and the process.
        // Setting the same number again also keeps them.
        if (phone != null && !phone.equals(phoneNumber)) {
            smsCodeSent = false;
            smsCode = null;
            process = UUID.randomUUID().toString();
        }
        phoneNumber = phone;
    }

    @Override
    public synchronized boolean isSmsCodeSent() {
        return smsCodeSent;
    }

    @Override
    public synchronized String getRequestToken() {
        return process;
    }

    @Override
    public synchronized String getCurrentProcess() {
        return process;
    }

    @Override
    public void requestModificationSms(String phone, String token) {
        // The phone is set before the request goes out, so a different number drops the old code
        // and starts a new process first.
        setPhoneNumber(phone);
        RequestParam param = new DefaultRequestParam();
        param.put("phone", phone);
        // A null token goes out as an empty string rather than being left out.
        param.put("token", token == null ? "" : token);
        RequestManager.instance().submitRequest(SMS_URL, param, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                Result r = Result.parse(response);
                if (r.code == 0) {
                    // The lock covers only the flag write; clients are told after it is released.
                    synchronized (AccountCenterCoreImpl.this) {
                        smsCodeSent = true;
                    }
                    notifyClients(IAccountPWDModificationClient.class, "onRequestPWDModificationSMSSuccess", r.msg);
                } else {
                    notifyClients(IAccountPWDModificationClient.class, "onRequestPWDModificationSMSFail",
                            IAccountCenterClient.RemoteError.fromCode(r.code), r.msg);
                }
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                notifyClients(IAccountPWDModificationClient.class, "onRequestPWDModificationSMSFail",
                        IAccountCenterClient.RemoteError.ERR_NETWORK, String.valueOf(error));
            }
        });
    }

    @Override
    public synchronized void setSmsCode(String code) {
        smsCode = code;
    }

    @Override
    public synchronized String getNewPassword() {
        return newPassword;
    }

    @Override
    public synchronized void setNewPassword(String password) {
        newPassword = password;
    }

    /** Sends phone, code and the new password's digest; a refused code is told apart from a refused change. */
    @Override
    public void doPasswordModification() {
        String phone;
        String code;
        String password;
        String token;
        // All four values are read under one lock so the request uses one consistent set, even if
        // a setter runs meanwhile.
        synchronized (this) {
            phone = phoneNumber;
            code = smsCode;
            password = newPassword;
            token = process;
        }
        // Nothing is sent when a value is missing; the failure is reported at once with an empty
        // message.
        if (phone == null || code == null || password == null) {
            notifyClients(IAccountPWDModificationClient.class, "onDoPWDModificationFail",
                    IAccountCenterClient.RemoteError.ERR_PWD_INVALID, "");
            return;
        }
        RequestParam param = new DefaultRequestParam();
        param.put("phone", phone);
        param.put("smscode", code);
        // Only the login's encrypted form of the password goes into the request.
        param.put("password", new String(ProtoSdk.instance().getLogin().encryptPassword(password)));
        param.put("token", token);
        RequestManager.instance().submitRequest(MODIFY_URL, param, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                Result r = Result.parse(response);
                IAccountCenterClient.RemoteError error = IAccountCenterClient.RemoteError.fromCode(r.code);
                // On success the code and the password are cleared, but the phone and the process
                // stay.
                if (r.code == 0) {
                    synchronized (AccountCenterCoreImpl.this) {
                        smsCodeSent = false;
                        smsCode = null;
                        newPassword = null;
                    }
                    MobileCore mobile = CoreManager.getMobileCore();
                    if (mobile != null) {
                        // The phone is the one captured when the request was built, even if it has
                        // changed since.
                        mobile.setMobileNumber(phone);
                        mobile.setMobileRefillRequested(true);
                    }
                    notifyClients(IAccountPWDModificationClient.class, "onDoPWDModificationSuccess", r.msg);
                } else if (error == IAccountCenterClient.RemoteError.ERR_SMS_CODE_WRONG
                        || error == IAccountCenterClient.RemoteError.ERR_SMS_CODE_EXPIRED) {
                    notifyClients(IAccountPWDModificationClient.class, "onPWDModificationSMSVerifyFail", error, r.msg);
                } else {
                    notifyClients(IAccountPWDModificationClient.class, "onDoPWDModificationFail", error, r.msg);
                }
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                notifyClients(IAccountPWDModificationClient.class, "onDoPWDModificationFail",
                        IAccountCenterClient.RemoteError.ERR_NETWORK, String.valueOf(error));
            }
        });
    }

    /** The account server's answer. */
    static final class Result {
        /**
         * A missing or unreadable code stays -1, which is never success and maps to ERR_UNKNOWN.
         */
        int code = -1;
        String msg = "";

        static Result parse(String json) {
            Result r = new Result();
            try {
                JSONObject o = new JSONObject(json);
                r.code = o.optInt("code", -1);
                r.msg = o.optString("msg", "");
            } catch (JSONException | NullPointerException e) {
                r.msg = "bad answer";
            }
            return r;
        }
    }
}
