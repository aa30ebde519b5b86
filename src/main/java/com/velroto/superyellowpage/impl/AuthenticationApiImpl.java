/*
 * Client for a remote account service that registers, activates and logs out a user through signed
 * GET requests. Each signature is an MD5 over the first 32 characters of API_SECRET, then the
 * request fields, then characters 32 to 128 of the secret, and 32 characters of the digest are
 * sent as sig. A successful activation stores the uid, the Set-Cookie value captured from the
 * response and the auth id in shared preferences. findAuthIdByUid and findAuthTokenByUid return
 * those values only for a matching uid. Network, protocol and JSON errors are printed and make the
 * request methods return null.
 */
package com.velroto.superyellowpage.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelnerix.android.common.http.NetUtils;
import com.pelnerix.android.common.http.RequestVo;
import com.pelnerix.android.common.utils.Logger;
import com.pelnerix.android.common.utils.SharedPreferencesUtility;
import com.velroto.superyellowpage.AuthenticationApi;
import com.velroto.superyellowpage.biz.LogicBizFactory;
import com.velroto.superyellowpage.modelbean.AuthenticationBean;
import com.velroto.superyellowpage.modelbean.LogoutBean;
import com.velroto.superyellowpage.modelbean.RegisterBean;
import com.velroto.superyellowpage.parser.AuthenticationAccountParser;
import com.velroto.superyellowpage.parser.LogoutParser;
import com.velroto.superyellowpage.parser.RegisterAccountParser;
import com.velroto.superyellowpage.utils.CipherUtil;
import com.velroto.superyellowpage.utils.Constant;
import com.velroto.superyellowpage.utils.Utils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class AuthenticationApiImpl implements AuthenticationApi {

    static final String TAG = AuthenticationApiImpl.class.getSimpleName();

    private Context context;

    private AuthenticationAccountParser authParser;
    private RegisterAccountParser registerParser;
    private LogoutParser logoutParser;
    
    private SharedPreferencesUtility sp;

    /**
     * Keeps the application context rather than the caller's context; a null context throws
     * IllegalArgumentException.
     */
    AuthenticationApiImpl(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("The context should not be null");
        }
        this.context = context.getApplicationContext();
        authParser = new AuthenticationAccountParser();
        registerParser = new RegisterAccountParser();
        logoutParser = new LogoutParser();
        sp = LogicBizFactory.createSharedPreferencesUtility(context);
    }

    public RegisterBean registerAccount(String apiKey, String uid, int auth) {
        RegisterBean result = null;
        RequestVo httpRequest = new RequestVo();
        httpRequest.context = context;
        long timestamp = System.currentTimeMillis();
        StringBuffer urlStr = new StringBuffer();
        StringBuffer sigBuf = new StringBuffer();
        // Field order is fixed (secret head, uid, package name, API_KEY, auth, timestamp, secret
        // tail), and reordering changes the digest; API_SECRET must be at least 128 characters, or
        // substring throws.
        sigBuf.append(Constant.API_SECRET.substring(0, 32)).append(uid)
                .append(context.getPackageName()).append(Constant.API_KEY).append(auth)
                .append(timestamp).append(Constant.API_SECRET.substring(32, 128));
        Logger.e(TAG, "registerAccount sigBuf built");
        String sig = CipherUtil.md5(sigBuf.toString());
        // The same timestamp goes into both the signature and the URL; sig.substring(1, 33) sends
        // the 32 characters after the first one and needs a digest of at least 33 characters.
        urlStr.append("https://apis-service.directory.example/account/user_register.php").append("?uid=").append(uid).append("&app=")
                .append(context.getPackageName()).append("&apikey=").append(Constant.API_KEY)
                .append("&auth=").append(auth).append("&timestamp=").append(timestamp)
                .append("&sig=").append(sig.substring(1, 33));
        httpRequest.requestUrl = urlStr.toString();
        httpRequest.connectionTimeout = (30 * 1000);
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie",Utils.setCookie(context));
        httpRequest.headers = headers;
        try {
            // result stays null when the body is empty or when any of the caught exceptions
            // occurs.
            String res = NetUtils.get(httpRequest);
            if(!TextUtils.isEmpty(res)){
                result = registerParser.parseJSON(res);
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    public AuthenticationBean authenticateAccount(String phone, String uid, String auth,
            String code) {
        AuthenticationBean result = null;
        // Both phone and uid must be non-empty, or IllegalArgumentException is thrown; code is not
        // checked.
        if (phone == null || phone.equals("")) {
            throw new IllegalArgumentException("apiKey cannot be null!");
        } else if (uid == null || uid.equals("")) {
            throw new IllegalArgumentException("uid cannot be null!");
        }
        RequestVo reqVo = new RequestVo();
        reqVo.context = context;
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie",Utils.setCookie(context));
        reqVo.headers = headers;
        
        //for save cookie
        reqVo.callback = new NetUtils.AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void processHeaders(Header[] headers) {
                //response cookie headers
                if (headers != null) {
                    for (Header header : headers) {
                        if ("Set-Cookie".equals(header.getName())) {
                            Log.e(TAG,"Set-Cookie received");
                            Constant.SET_COOKIE_VAL = header.getValue();
                            break;
                        }
                    }
                }
            }
        };

        String authId = "";
        long timestamp = System.currentTimeMillis();
        // Non-null only when the stored authentication_number equals uid; a stored auth id adds
        // auth_id to the URL and inserts it into the signature between the package name and
        // API_KEY.
        authId = findAuthIdByUid(uid);
        StringBuffer urlStr = new StringBuffer();
        StringBuffer sigBuf = null;
        String sig = "";
        if (authId != null && authId.length() > 0) {
            sigBuf = new StringBuffer();
            sigBuf.append(Constant.API_SECRET.substring(0, 32)).append(uid)
                    .append(context.getPackageName()).append(authId).append(Constant.API_KEY)
                    .append(code).append(timestamp).append(Constant.API_SECRET.substring(32, 128));
            Logger.e(TAG, "authenticateAccount with auth_id sigBuf built");
            sig = CipherUtil.md5(sigBuf.toString());
            urlStr.append("https://apis.directory.example/account/user_activation.php").append("?uid=").append(uid).append("&app=")
                    .append(context.getPackageName()).append("&auth_id=").append(authId)
                    .append("&apikey=").append(Constant.API_KEY).append("&code=").append(code)
                    .append("&timestamp=").append(timestamp).append("&sig=").append(sig.substring(1, 33));
        } else {
            // With no stored auth id, the signature and URL carry the same fields minus auth_id.
            sigBuf = new StringBuffer();
            sigBuf.append(Constant.API_SECRET.substring(0, 32)).append(uid)
                    .append(context.getPackageName()).append(Constant.API_KEY).append(code)
                    .append(timestamp).append(Constant.API_SECRET.substring(32, 128));
            Logger.e(TAG, "authenticateAccount sigBuf built");
            sig = CipherUtil.md5(sigBuf.toString());
            urlStr.append("https://apis.directory.example/account/user_activation.php").append("?uid=").append(uid).append("&app=")
                    .append(context.getPackageName()).append("&apikey=").append(Constant.API_KEY)
                    .append("&code=").append(code).append("&timestamp=").append(timestamp)
                    .append("&sig=").append(sig.substring(1, 33));
        }
        reqVo.requestUrl = urlStr.toString();
        reqVo.connectionTimeout = 30 * 1000;
        try {
            String res = NetUtils.get(reqVo);
            if(!TextUtils.isEmpty(res)){
                result = authParser.parseJSON(res);
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // State is persisted only when the parsed status is 0 and a non-empty cookie is held; the
        // uid is stored as the account number.
        if (result != null && result.getStatus() == 0 && Constant.SET_COOKIE_VAL != null && Constant.SET_COOKIE_VAL.length()>0) {
            saveAuthenticationResult(uid, Constant.SET_COOKIE_VAL, result.getAuthId());
        }
        return result;
    }

    /**
     * With "123" stored as the account number, uid "123" returns the stored auth_id (possibly ""),
     * while any other uid, or nothing stored (default "" fails the length test), returns null.
     */
    public String findAuthIdByUid(String uid) {
        String temp = sp.getString("authentication_number", "");
        if (temp != null && temp.length() > 0 && temp.equals(uid)) {
            temp = sp.getString("auth_id", "");
            return temp;
        }
        return null;
    }

    /**
     * Same matching rule as findAuthIdByUid, but it returns the stored cookie.
     */
    public String findAuthTokenByUid(String uid) {
        String temp = sp.getString("authentication_number", "");
        if (temp != null && temp.length() > 0 && temp.equals(uid)) {
            temp = sp.getString("auth_cookie", "");
            return temp;
        }
        return null;           
    }

    /**
     * All three keys are written together, so they stay in step; the phone and auth id are also
     * written to the debug log.
     */
    protected void saveAuthenticationResult(String phone, String cookie, String authId) {
        sp.putString("authentication_number", phone);
        sp.putString("auth_cookie", cookie);
        sp.putString("auth_id", authId);
        Log.d("saveAuthenticationResult","telNum : " + phone+"--authId : "+authId );
    }

    /**
     * Returns "" when no account has been stored.
     */
    public String findRegisterUid() {
        return sp.getString("authentication_number", "");
    }

    /**
     * Clears the stored registration info.
     */
    public void resetAccountInfo() {
        // An empty stored number fails the length test in both find methods, so they then return
        // null for every uid.
        saveAuthenticationResult("", "", "");
    }

    public LogoutBean logoutAccount(String apiKey, String uid) {
        LogoutBean result = null;
        RequestVo reqVo = new RequestVo();
        reqVo.context = context;
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie",Utils.setCookie(context));
        reqVo.headers = headers;
        StringBuffer urlStr = new StringBuffer();
        StringBuffer sigBuf = new StringBuffer();
        // When no stored number matches uid, authId is null, and StringBuffer.append writes the
        // text "null" into both the signature and the URL.
        String authId = findAuthIdByUid(uid);
        // The logout signature covers only authId and API_KEY inside the two secret parts, with no
        // timestamp.
        sigBuf.append(Constant.API_SECRET.substring(0, 32)).append(authId).append(Constant.API_KEY)
                .append(Constant.API_SECRET.substring(32, 128));
        String sig = CipherUtil.md5(sigBuf.toString());
        urlStr.append("https://apis-service.directory.example/account/user_logout.php").append("?auth_id=").append(authId)
                .append("&apikey=").append(Constant.API_KEY).append("&sig=").append(sig.substring(1, 33));
        reqVo.requestUrl = urlStr.toString();
        reqVo.connectionTimeout = 30 * 1000;
        try {
            String res = NetUtils.get(reqVo);
            if (!TextUtils.isEmpty(res)) {
                result = logoutParser.parseJSON(res);
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
