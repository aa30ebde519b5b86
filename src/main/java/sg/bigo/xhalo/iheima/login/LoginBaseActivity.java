/*
 * Carries out the login flow shared by the sign-in screens. loginByType sends type 0 (password)
 * through CallIpcOutlet.login, and types 1 to 3 (Weihui, QQ, YY) through loginThirdParty, after
 * first showing a loading indicator. The result handlers are final package-level hooks that this
 * file never calls: handleLoginSuccess, handleLoginFailure, fetchQQUserInfo, fetchYYAccessToken,
 * loginWithCachedSession and queryYYUserInfo. They are left for the callback objects handed to the
 * IPC and SDK calls. A verified third-party session goes on to fetch profile data and opens
 * EnterUserInfoActivity, while other results end in goToMainAndFinish. Successes and failures are
 * reported to HiidoSDK under event names chosen by type.
 */
package sg.bigo.xhalo.iheima.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.yy.hiidostatis.defs.obj.Property;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.ipcoutlets.CallIpcOutlet;
import sg.bigo.xhalo.iheima.login.thirdparty.SNSConfig;
import sg.bigo.xhalo.iheima.login.thirdparty.SNSException;
import sg.bigo.xhalo.iheima.login.thirdparty.SNSRegistry;
import sg.bigo.xhalo.iheima.login.thirdparty.SNSType;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.util.CallUiUtil;
import sg.bigo.xhalo.util.ConnectivityUtil;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;
import sg.bigo.drarimex.iheima.util.StringUtils;
import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.util.NetworkUtil;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

public class LoginBaseActivity extends BaseActivity {
	static final String TAG = LoginBaseActivity.class.getSimpleName();
    /**
     * Created on the first QQ login and reused afterwards; fetchQQUserInfo reads its token, so a
     * QQ login must have started first.
     */
    private Tencent tencent;
    private IUiListener qqLoginListener;
    
    /**
     * Type 1 turns the username into a "wh1_"/"wh2_" account and encodes the password. Type 2
     * prefixes "qq_". These prefixes are what isThirdPartyAccount looks for. Any other type does
     * nothing, and no loading indicator is shown.
     */
    public void loginByType(int type, String username, String password) {
		switch (type) {
		case 0:
			loginWithPassword(username, password);
			break;
		case 1:
			String weihuiUserName = toWeiHuiAccount(username);
			loginWithThirdParty(type, weihuiUserName, NetworkUtil.encodePassword(password));
			break;
		case 2:
			loginWithThirdParty(type, "qq_"+username, password);
			break;

		case 3:
			loginWithThirdParty(type, "yy_"+password, password);
			break;
		default:
			break;
		}
	}

    /**
     * The normalized username and encoded password are also handed to ContactListManager, so the
     * reply handler sees the same values that were sent. "LoginTotal" counts each password
     * attempt.
     */
    private void loginWithPassword(String username, String password) {
		username = normalizeAccount(username);
		password = NetworkUtil.encodePassword(password);
		showLoading(R.string.xhalo_logining);
		CallIpcOutlet.login(username, password, new ContactListManager(this, username, password));
		HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "LoginTotal", null);
	}

    /**
     * Loading is dismissed first because every branch ends in a dialog or in a new activity. On
     * the device-verify path with a phone, e.g. "8612345" becomes "+8612345", and the return skips
     * all failure statistics. An empty phone there only logs and shows a dialog, and the
     * statistics are still reported.
     */
    final void handleLoginFailure(int type, int res, String phone, int ackResultCode, int uri, String password) {
		dismissLoading();
		if (res == 421) {
			// The device needs to be verified by phone before logging in
			if (!TextUtils.isEmpty(phone)) {
				if (!phone.startsWith("+")) {
					phone = "+" + phone;
				}
				Intent intent = new Intent(this, VerifyDeviceActivity.class);
				intent.putExtra("extra_phone", phone);
				intent.putExtra("extra_password", password);
				startActivity(intent);
				return;
			}
            LevelLogUtil.error(TAG, "login with need device verify, but phone is null ");
            showDialog(0, R.string.xhalo_friend_unbound_phone, (View.OnClickListener) null);
        } else if (res == 23) {
            showDialog(0, R.string.xhalo_user_or_pwd_err, (View.OnClickListener) null);
        } else if (res == 25) {
            handleLoginError(res, ackResultCode, uri);
        } else {
            showDialog(0, CallUiUtil.getErrorMessage(this, res), (View.OnClickListener) null);
        }
		 HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "LoginFail", null);
	        // Code 13 with a usable network is counted as a system failure and also broadcast for
	        // network statistics. Every other case is counted as a user failure with the code
	        // appended, e.g. "LoginActivity:loginWithPassword:23".
	        if (res == 13 && NetworkUtil.isNetworkAvailable(this)) {
	        	 Property arg = new Property();
	             arg.putString("LoginFail", "LoginActivity:loginWithPassword");
	             HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "LoginFailSystem", null, arg);
	            Intent pushIntent = new Intent("sg.bigo.xhalo.weihui.action.REPORT_NETWORK_STATISTIC");
	            pushIntent.putExtra("EXTRA", "LoginActivity:loginWithPassword");
	            sendBroadcast(pushIntent);
	        } else {
	        	 Property arg = new Property();
	             arg.putString("LoginFail", "LoginActivity:loginWithPassword:" + res);
	             HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "LoginFailUser", null, arg);
	        }
	        // An unknown type reports the event with an empty id.
	        String eventId = "";
			switch (type) {
			case 0:
				eventId = "LoginFailedByDefault";
				break;
			case 1:
				eventId = "LoginFailedByWeiHui";
				break;
			case 2:
				eventId = "LoginFailedByQQ";
				break;
			case 3:
				eventId = "LoginFailedByYY";
				break;
			default:
				break;
			}
			 HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, eventId, null);
	}

    /**
     * Code 25: too many wrong passwords, log-in is locked for a while. timeLeft is the lock's
     * remaining seconds (0 when not given), limitSec how long a lock lasts.
     */
    final void handleLoginError(int res, int timeLeft, int limitSec) {
        // handleLoginFailure passes ackResultCode as timeLeft and uri as limitSec.
        showDialog(0, loginLimitMessage(this, res, timeLeft, limitSec), (View.OnClickListener) null);
    }

    /** The error text of res, with the minutes left of a log-in lock when known. */
    static CharSequence loginLimitMessage(android.content.Context context, int res, int timeLeft, int limitSec) {
        CharSequence base = CallUiUtil.getErrorMessage(context, res);
        // The remaining time takes priority and the full lock length is the fallback. Seconds
        // round up to whole minutes: 61 gives (61+59)/60 = 2, 300 gives 5, and if both are 0 or
        // less only the error text is returned.
        int seconds = timeLeft > 0 ? timeLeft : limitSec;
        if (seconds <= 0) {
            return base;
        }
        int minutes = (seconds + 59) / 60;
        return base + " (" + minutes + " min)";
    }

    // Phone numbers are sent without the leading '+'
    private String normalizeAccount(String account) {
        // The number is normalized as a mainland number. If the raw input is valid or the +86 form
        // is possible, the normalized form minus its first character is returned; otherwise the
        // input comes back unchanged.
        String phone = PhoneNumUtil.normalizePhoneNumber(getApplicationContext(), "+86" + account);
        if (PhoneNumUtil.isValidPhoneNumber(account) || PhoneNumUtil.isPossibleNumber(this, phone)) {
        	account = phone.substring(1);
        }
        return account;
    }

    /**
     * An unbound service only skips the stored values; the follow-up still runs. runOnUiThread
     * puts RebindConfirmListener on the UI thread from whatever thread calls this.
     */
    final void handleLoginSuccess(int type, String username, String password) {
		try {
			ConfigServiceProxy.setLoginImsi(getApplicationContext(), 0L);
			if (type == 1) {
				ConfigServiceProxy.setWeihuiName(username);
			}
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}

		runOnUiThread(new RebindConfirmListener(this, type,  username,  password)) ;

		HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "LoginSucess", null);
		String eventId = "";
		switch (type) {
		case 0:
			eventId = "LoginSucessByDefault";
			break;
		case 1:
			eventId = "LoginSucessByWeiHui";
			break;
		case 2:
			eventId = "LoginSucessByQQ";
			break;
		case 3:
			eventId = "LoginSucessByYY";
			break;
		default:
			break;
		}
		HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, eventId, null);
	}

    final void goToMainAndFinish() {
		boolean updated = ConnectivityUtil.handleAppUpdate(this);
        dismissLoading();
		// After an update the launch opens the main screen; otherwise it is opened here.
		if (!updated || !ConnectivityUtil.launch(this, 0)) {
			FragmentTabs.launch(this);
		}
		// Called on both paths, so the login screen does not stay behind the main screen.
		finish();
	}
    
    /**
     * The app must be registered before authorize. An SNSException is only logged, and the user
     * sees no message.
     */
    public void startYYLogin2() {
        LevelLogUtil.debug(TAG, "startYYLogin()");
        final SNSType type = SNSType.SNSYY;
        RebindCancelListener listener = new RebindCancelListener(this, type);
        try {
            SNSRegistry.register(type, SNSConfig.getAppKey(type), SNSConfig.getRedirectUri(type),
                    SNSConfig.getScope(type));
            SNSRegistry.authorize(this, type, listener);
        } catch (SNSException e) {
            LevelLogUtil.error(TAG, e.getMessage());
        }
    }
    
    private void loginWithThirdParty(int type, String username, String password) {
		LevelLogUtil.debug(TAG, "login with third party, type:" + type + ", openid:" + username);
		showLoading(R.string.xhalo_logining);
		CallIpcOutlet.loginThirdParty(username, password, new CallSessionManager(this, type, username, password));
	}
    
    /**
     * If the service is unbound, the session counts as not verified and the user goes straight to
     * the main screen.
     */
    final void fetchQQUserInfo(String username, String password) {
		boolean hasLogin = false;
		try {
			hasLogin = ConfigServiceProxy.isVerified();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		if (hasLogin) {
			UserInfo info = new UserInfo(this, tencent.getQQToken());
			info.getUserInfo(new ResendOptionClickListener(this, username, password));
			return;
		}
		goToMainAndFinish();
	}

    final void loginWithCachedSession(String username, String password) {
		boolean hasLogin = false;
		try {
			hasLogin = ConfigServiceProxy.isVerified();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		if (hasLogin) {
			dismissLoading();
			String nickName = "";
			String headUrl = "";
			String gender = "";
			try {
				nickName = ConfigServiceProxy.getSessionKey();
				headUrl = ConfigServiceProxy.getDisplayName();
				gender = ConfigServiceProxy.getUserSignature();
			} catch (YYServiceUnboundException e2) {
				e2.printStackTrace();
			}
			// Gender falls back to 2 when missing or not a number
			int res = 2;
			try {
				if (gender == null) {
					gender = String.valueOf(res);
				}
				res = Integer.parseInt(gender);
			} catch (Exception e3) {
				res = Integer.parseInt(String.valueOf(res));
			}
			// Passes type 1, so the screen opens in mode 4 and the Weihui first-login event is
			// reported. The birthday is null.
			startEnterUserInfo(username, password, nickName, headUrl, res, null, 1, username);
			return;
		}
		goToMainAndFinish();
	}

    /**
     * The access token is read from ConfigServiceProxy.getUserAvatar. If it is null, an error
     * toast is shown and the flow stops there.
     */
    final void fetchYYAccessToken(final String username, final String password) {
		boolean hasLogin = false;
		String access_token = null;
		try {
			hasLogin = ConfigServiceProxy.isVerified();
			if (hasLogin) {
				access_token = ConfigServiceProxy.getUserAvatar();
				if (access_token == null) {
					LevelLogUtil.error(TAG, "get access token with yy login return null.");
					showQueryError();
					return;
				}
			}
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		if (hasLogin) {
			queryYYUserInfoAsync(username, access_token);
			return;
		}
		goToMainAndFinish();
	}

    private void queryYYUserInfoAsync(final String username, final String access_token) {
		// Posted to the request handler thread so that the blocking HTTP call in queryYYUserInfo
		// stays off the UI thread.
		ThreadHandlers.getReqHandler().post(new ContactCache(this, access_token, username));
	}

    /**
     * A blocking GET that returns the parsed JSON. It returns null after showQueryError when the
     * status is not 200 or when I/O or JSON parsing fails.
     */
    final JSONObject queryYYUserInfo(final String access_token) {
		final String param = "access_token=" + access_token + "&";
		final String url = "https://thirdlogin.yy.com/oauth2/query_user_info.do?" + param + "client_id=YOUR_CLIENT_ID";
		JSONObject user = null;
		final HttpGet userInfoReq = new HttpGet(url);
		try {
			final HttpResponse response = new DefaultHttpClient().execute(userInfoReq);
			if (response.getStatusLine().getStatusCode() == 200) {
				final String result = EntityUtils.toString(response.getEntity(), "UTF-8");
				LevelLogUtil.debug(TAG, "queryYYUserInfo result:" + (result == null ? "null" : result));
				user = new JSONObject(result);
			} else {
				showQueryError();
			}
		} catch (IOException e3) {
			e3.printStackTrace();
			showQueryError();
		} catch (JSONException e2) {
			e2.printStackTrace();
			showQueryError();
		}
		return user;
	}
    
    final void showQueryError() {
		Toast.makeText(this, R.string.xhalo_tip_error_with_query_yy_user_info, Toast.LENGTH_LONG).show();
	}
    
    /**
     * Maps types 0, 1, 2 and 3 to modes 1, 4, 2 and 5, and any other type to 0.
     */
    private int mapLoginType(int type) {
		int loginType = 0;
		switch (type) {
		case 0:
			loginType = 1;
			break;
		case 1:
			loginType = 4;
			break;
		case 2:
			loginType = 2;
			break;
		case 3:
			loginType = 5;
			break;
		}
		return loginType;
	}
    
    final void startEnterUserInfo(String username, String password, String nickName, String headUrl, int gender, String birthday,
			int type, String openId) {
		int loginType = mapLoginType(type);
		Intent intent = new Intent(this, EnterUserInfoActivity.class);
		intent.putExtra("enter_user_info_mode", loginType);
		intent.putExtra("enter_user_info_account", username);
		intent.putExtra("enter_user_info_password", password);
		intent.putExtra("enter_user_info_nick_name", nickName);
		intent.putExtra("enter_user_info_head_url", headUrl);
		intent.putExtra("enter_user_info_gender", gender);
		intent.putExtra("enter_user_info_birthday", birthday);
		startActivity(intent);
		// The property is built only for a non-empty openId, and the channel is added only when it
		// is non-empty. Type 0 reports no first-login event.
		Property property = null;
		if (!StringUtils.isEmpty(openId)) {
			property = new Property();
			property.putString("account", openId);
			String channel = AppConfig.getChannel(this);
			if (!StringUtils.isEmpty(channel)) {
				property.putString("channel", channel);
			}
			LevelLogUtil.debug(TAG, "startEnterUserInfoActivity# account:" + openId + ", channel:" + (channel == null ? "null" : channel));
		}
		switch (type) {
		case 1:
			HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "yy_register_FirstLoginWithWeihui", null, property);
			break;
		case 2:
			HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "yy_register_FirstLoginWithQQ", null, property);
			break;
		case 3:
			HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "yy_register_FirstLoginWithYY", null, property);
			break;
		default:
			break;
		}
	}
    
    public void startQQLogin2() {
		LevelLogUtil.debug(TAG, "startQQLogin()");
		if (this.tencent == null) {
			this.tencent = Tencent.createInstance(getString(R.string.xhalo_qq_app_id), getApplicationContext());
		}
		// Any valid session is logged out first, so the QQ login prompt always appears. Login
		// starts only if the session is then no longer valid.
		if (this.tencent.isSessionValid()) {
			this.tencent.logout(getApplicationContext());
		}
		if (this.qqLoginListener == null) {
			createQQListener();
		}
		if (!this.tencent.isSessionValid()) {
			this.tencent.login(this, "get_simple_userinfo", this.qqLoginListener);
		}
	}
    
    private void createQQListener() {
		this.qqLoginListener = new RebindResultCallback(this);
	}
    
    // Phone numbers become "wh1_86<number>", other ids "wh2_<id>"
    private String toWeiHuiAccount(String username) {
		// Empty input gives null. E.g. input "123", when it counts as a phone number, gives
		// "wh1_86123"; otherwise it gives "wh2_123".
		String phone = PhoneNumUtil.normalizePhoneNumber(getApplicationContext(), "+86" + username);
		String weihuiUserName = null;
		if (TextUtils.isEmpty(username)) {
			weihuiUserName = null;
		} else if (PhoneNumUtil.isValidPhoneNumber(username) || PhoneNumUtil.isPossibleNumber(this, phone)) {
			weihuiUserName = "wh1_86" + username;
		} else {
			weihuiUserName = "wh2_" + username;
		}
		return weihuiUserName;
	}
    
    protected boolean isThirdPartyAccount(String account) {
		// A null account is never third-party. The match is on the prefix only, so "wh" covers
		// both "wh1_" and "wh2_".
		return account != null && (account.startsWith("wh") || account.startsWith("qq") || account.startsWith("yy"));
	}
}
