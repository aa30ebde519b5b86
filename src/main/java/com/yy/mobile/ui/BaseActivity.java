/*
 * Base activity for the app's screens: it ties each screen's lifecycle to the core client registry
 * and turns auth, verification and notification callbacks into dialogs and toasts. onCreate
 * registers the instance with CoreManager and ActivityStackManager, and onDestroy undoes both. The
 * resumed flag, set in onResume and cleared in onPause, decides which instance reacts to
 * kick-offs, verification prompts and login reports, since every registered instance gets the same
 * callbacks. Page states are fragments swapped into R.id.status_layout under the tag "STATUS_TAG".
 * A home-key receiver is registered in onStart and unregistered in onStop or when the channel
 * notification is posted.
 */
package com.yy.mobile.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.duowan.mobile.R;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.mobile.ui.common.LoadListenerHolder;
import com.yy.mobile.ui.common.LoadingFragment;
import com.yy.mobile.ui.common.NetworkErrorFragment;
import com.yy.mobile.ui.common.NoDataFragment;
import com.yy.mobile.ui.common.ReloadFragment;
import com.yy.mobile.ui.home.ISubClient;
import com.yy.mobile.ui.home.MainActivity;
import com.yy.mobile.ui.home.SubManager;
import com.yy.mobile.ui.home.RedPointInfo;
import com.yy.mobile.ui.login.LoginDialogCallbackImpl;
import com.yy.mobile.ui.notify.INotifyClient;
import com.yy.mobile.ui.notify.NotifyInfo;
import com.yy.mobile.ui.utils.ToastUtils;
import com.yy.mobile.ui.weihui.PageStatConfig;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.ui.widget.dialog.DialogButton;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.ui.LoginDialog;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.KeyboardUtils;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreError;
import com.garvato.core.auth.AccountInfo;
import com.garvato.core.auth.AuthCoreImpl;
import com.garvato.core.auth.AuthErrorMessages;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.micinfo.MicInfoCore;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.utils.IConnectivityClient;
import com.garvato.core.utils.IConnectivityCore;
import com.garvato.core.verification.IVerificationClient;
import com.garvato.core.CoreManager;
import com.garvato.core.ClientRegistry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class BaseActivity extends FragmentActivity implements ISubClient, INotifyClient, IAuthClient,
		IConnectivityClient, IVerificationClient {
	/**
	 * Weak references let activities in this shared list still be garbage-collected.
	 */
	public static final LinkedList<WeakReference<Activity>> activityStack = new LinkedList<WeakReference<Activity>>();
	private Handler handler = new Handler();
	/**
	 * Static, so it is shared by every instance. When screen A opens screen B, A's onPause sets it
	 * false and then B's onResume sets it true, so it follows the latest lifecycle change.
	 */
	private static boolean foreground;
	/**
	 * receiverRegistered keeps the home-key receiver from being registered twice, and stops it
	 * being unregistered when it is not registered, since unregisterReceiver throws for an unknown
	 * receiver.
	 */
	private boolean resumed,receiverRegistered = false;
	private Context context;
	private boolean touchIntercepted = false;
	private DialogManager dialogManager;
	protected boolean finishEnabled = true;
	protected String statTag = "";

	private Toast toast;
	private LoginDialog loginDialog;
	private LoginDialog.LoginDialogCallback loginDialogCallback;

	private Intent notSplashIntent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so getContext already returns this activity while the
		// superclass is creating.
		context = this;
		super.onCreate(savedInstanceState);
		// From here until removeClient in onDestroy, this instance receives the auth, notify,
		// connectivity and verification callbacks broadcast through CoreManager.
		CoreManager.addClient((Object) this);
		dialogManager = new DialogManager(context);
		// Paired with removeActivity in onDestroy.
		ActivityStackManager.getInstance().addActivity(this);
		MLog.info(this, "activity oncreate");
	}

	@Override
	public FragmentManager getSupportFragmentManager() {
		return super.getSupportFragmentManager();
	}

	public Context getContext() {
		return context;
	}

	/**
	 * 获取dialog管理器
	 * 
	 * @return
	 */
	public DialogManager getDialogManager() {
		// The manager is normally built in onCreate. The lazy fallback covers calls made before
		// that.
		if (dialogManager == null) {
			dialogManager = new DialogManager(context);
		}
		return dialogManager;
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.foreground = true;
		resumed = true;
		// Called after resumed is set to true, so any onKickOff delivered from this point passes
		// its resumed check.
		CoreManager.getAuthCore().checkNotifyKickoff();
		// Statistics failures are only logged, so they cannot abort onResume.
		try {
			// 添加埋点
			ClientRegistry.getCore(StatisticCore.class).onResume(ClientRegistry.getCore(IAuthCore.class).getUserId(), this);

			// Pages are reported by simple class name, so each subclass is counted separately.
			// onPause reports the pause under the same name.
			HiidoSDK.getInstance().reportPage(PageStatConfig.statUid, getClass().getSimpleName());
		} catch (Throwable t) {
			MLog.error(this, "[robin] onResume", t);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.foreground = false;
		resumed = false;

		// 添加埋点
		ClientRegistry.getCore(StatisticCore.class).onPause(this);

		HiidoSDK.getInstance().reportPagePause(getClass().getSimpleName(), HiidoSDK.PageActionReportOption.REPORT_ON_FUTURE_RESUME);
		// The shared toast is cancelled so it does not linger over the next screen.
		if (toast != null) {
			toast.cancel();
		}
		KeyboardUtils.hideSoftInput(this);
	}

	public static boolean isForeground() {
		return foreground;
	}

	@Override
	protected void onStart() {
		try {
			super.onStart();

			// ACTION_CLOSE_SYSTEM_DIALOGS is broadcast by the system when system dialogs are
			// dismissed, for example when the home key is pressed.
			if (!receiverRegistered) {
				receiverRegistered = true;
				registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
			}
		} catch (Throwable t) {
			MLog.warn(this, "mHomeKeyEventReceiver is registerReceiver e = " + t);
		}

	}
	
	@Override
	protected void onStop() {
		try{
			super.onStop();
			// channelForegroundNotify may already have unregistered the receiver and cleared the
			// flag, in which case this step is skipped.
			if(receiverRegistered){
				unregisterReceiver(homeKeyReceiver);
				receiverRegistered = false;
			}
		}catch(Throwable t){
			MLog.warn(this,"mHomeKeyEventReceiver is unregisterReceiver e = " + t );
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The login callback is released, pending Handler work is removed (a null token clears
		// every message and runnable) and any dialog is dismissed, so nothing runs against or
		// stays attached to the destroyed window.
		if (null != loginDialogCallback) {
			loginDialogCallback.release();
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (dialogManager != null) {
			dialogManager.dismissDialog();
		}
		CoreManager.removeClient((Object) this);
		ActivityStackManager.getInstance().removeActivity(this);
		MLog.info(this, "alex, activity onDestroy");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		// After recreation the fragment manager restores the status fragment, but click listeners
		// are not saved with it. The fragment under the same tag used by the show methods gets its
		// listener back here.
		if (null != savedInstanceState) {
			// 恢复状态时重新设置加载监听器
			Fragment f = getSupportFragmentManager().findFragmentByTag("STATUS_TAG");
			if (f != null && f instanceof LoadListenerHolder) {
				((LoadListenerHolder) f).setLoadListener(getLoadListener());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// A failure in the default back handling is logged instead of crashing the app.
		try {
			super.onBackPressed();
		} catch (Exception e) {
			MLog.error(this, e);
		}
	}

	public IAuthCore.LoginState getLoginState() {
		return CoreManager.getAuthCore().getLoginState();
	}

	/**
	 * 显示登录窗
	 */
	public void showLoginDialog() {
		// Delegates with a fixed prompt string.
		showLoginDialogWithText("\u767b\u5f55\u66f4\u7cbe\u5f69\uff0c\u514d\u8d39\u9001\u9c9c\u82b1");
	}

	public void showLoginDialogWithText(String text) {
		// The dialog and its callback are created once and reused. The callback is released in
		// onDestroy.
		if (loginDialog == null) {
			loginDialogCallback = new LoginDialogCallbackImpl(this);
			loginDialog = new LoginDialog(getContext(), loginDialogCallback);
		}

		loginDialog.setLoginType(0);
		loginDialog.show();
	}

	/**
	 * Uses the same cached dialog as showLoginDialogWithText, so each call overwrites the login
	 * type (1 here, 0 there) and the profile context.
	 */
	public void showLoginDialogWithProfile(Context context) {
		if (loginDialog == null) {
			loginDialogCallback = new LoginDialogCallbackImpl(this);
			loginDialog = new LoginDialog(getContext(), loginDialogCallback);
		}
		loginDialog.setLoginType(1);
		loginDialog.setProfileContext(context);
		loginDialog.show();
	}

	/**
	 * 显示登录窗
	 */
	public void showLoginDialog(long flocker, long fpos) {
		// A new dialog is built on every call and kept only in a local variable, so onDestroy does
		// not release this callback.
		LoginDialogCallbackImpl callback = new LoginDialogCallbackImpl(this, flocker, fpos);
		LoginDialog loginDialog = new LoginDialog(getContext(), callback);
		loginDialog.show();
	}

	public boolean isLogined() {
		return CoreManager.getAuthCore().isLogined();
	}

	@Override
	public void onLoginStateChange(IAuthCore.LoginState state) {
	}

	@Override
	public void onLoginSucceed(long uid) {
		// Every registered instance updates the statistics uid, but only the resumed one reports
		// the login. This keeps one report per login.
		PageStatConfig.update(uid);
		if (resumed) {

			// Third-party types map to report codes: None gives 5, QQ gives 7, SINA gives 9. Any
			// other type sends no report.
			if (CoreManager.getAuthCore().getThirdPartyLoginType().equals(IAuthCore.ThirdType.None)) {
				ClientRegistry.getCore(StatisticCore.class).reportLogin(CoreManager.getAuthCore().getUserId(), 5,
						CoreManager.getAuthCore().getLoginIp(), CoreManager.getAuthCore().getLoginPort());
			}
			
			else if ((CoreManager.getAuthCore().getThirdPartyLoginType().equals(IAuthCore.ThirdType.QQ))) {
					ClientRegistry.getCore(StatisticCore.class).reportLogin(CoreManager.getAuthCore().getUserId(), 7,
									CoreManager.getAuthCore().getLoginIp(), CoreManager.getAuthCore().getLoginPort());
			}
			
			else if ((CoreManager.getAuthCore().getThirdPartyLoginType().equals(IAuthCore.ThirdType.SINA))) {
						ClientRegistry.getCore(StatisticCore.class).reportLogin(CoreManager.getAuthCore().getUserId(), 9, 
								CoreManager.getAuthCore().getLoginIp(), CoreManager.getAuthCore().getLoginPort());
				}

		}
		// Dialog type 11 is the kick-off list dialog opened by popupKickoff, so a successful login
		// closes that prompt.
		if (getDialogManager().isDialogShowing() && getDialogManager().getDialogType() == 11) {
			getDialogManager().dismissDialog();
		}
	}
	
	public Intent getNotSplash() {
		return notSplashIntent;
	}

	@Override
	public void onLoginFail(CoreError ce, IAuthCore.ThirdType thirdType) {
		// Maps the error code to a message. Code 1000 leaves tip empty, so no toast appears. Code
		// 2002 opens an OK dialog instead of a toast. Codes 2103 and 2104 share one message.
		// Unknown codes use AuthErrorMessages when it has text; otherwise they use
		// login_fail_toast1 with the code appended. For example, code 9999 with no known message
		// produces that generic text followed by 9999.
		String tip = "";
		switch (ce.code) {
		case 1000:
			break;
		case 1002:
			tip = getString(R.string.login_fail_toast2);
			break;
		case 2000:
			tip = getString(R.string.login_fail_toast4);
			break;
		case 2001:
			if (IAuthCore.ThirdType.SINA.equals(thirdType)) {
				tip = getString(R.string.login_fail_toast6);
			} else if (IAuthCore.ThirdType.QQ.equals(thirdType)) {
				tip = getString(R.string.login_fail_toast7);
			} else {
				tip = getString(R.string.login_fail_toast8);
			}
			break;
		case 2002:
			getDialogManager().showOkDialog(decorateChannelLink(getString(R.string.login_fail_toast5)), 
					true, null, true);
			break;
		case 2102:
			tip = getString(R.string.login_fail_toast9);
			break;
		case 2103:
		case 2104:
			tip = getString(R.string.login_fail_toast10);
			break;
		case 2105:
			tip = getString(R.string.login_fail_toast11);
			break;
		case 2106:
			tip = getString(R.string.login_fail_toast12);
			break;

		case 2107:
			tip = getString(R.string.login_fail_toast13);
			break;
		case 2112:
			tip = getString(R.string.login_fail_toast14);
			break;
		default:
			String msg = AuthErrorMessages.getMessage(ce.code);
			if (StringUtils.isEmpty(msg)) {
				tip = getString(R.string.login_fail_toast1) + "\uff0c\u9519\u8bef\u7801\uff1a" + ce.code;
			} else {
				tip = "\u767b\u5f55\u5931\u8d25\uff1a" + msg + "\uff0c\u9519\u8bef\u7801\uff1a" + ce.code;
			}
			break;
		}

		if (!"".equals(tip)) {
			ToastUtils.showToast(getContext(), tip);
		}
	}
	
	private String decorateChannelLink(String text) {
		String channelName = getString(R.string.str_10_channel);
		// replaceAll wraps each occurrence of the channel name in an anchor whose href is
		// channel:10, so the name appears as a link in the message.
		return text.replaceAll(channelName, "<a href=\"channel:10\">" + channelName + "</a>");
	}

	@Override
	public void onLogout() {
		// Resets the statistics uid to 0 and clears the global red-point flag. It then broadcasts
		// onShowRedPoint(false) to every ISubClient, this instance included.
		PageStatConfig.update(0);
		SubManager.getInstance().hasRedPoint(false);
		notifyRedPoint(false);
	}
	
	@Override
	public void onKickOff(byte[] strReason, int uReason) {
		// strReason is decoded with the platform default charset here and in dokickoff.
		MLog.debug("BaseActivity", "onKickOff strReason="+new String(strReason) +", uReason="+uReason);
		// The broadcast goes out before the resumed check, so each registered instance sends it,
		// not just the visible one.
		Intent intent = new Intent("com.duowan.mobile.momo.action.KICKOFF_FROM_WAKUANG");
		sendBroadcast(intent);
		// Only the resumed, non-finishing instance acknowledges the kick-off and shows UI, so the
		// user sees a single prompt.
		if (!resumed || isFinishing()) {
			return;
		}

		CoreManager.getAuthCore().responseKickoff();

		KeyboardUtils.hideSoftInput(this);

		dokickoff(strReason, uReason);
	}

	public void dokickoff(byte[] strReason, int uReason) {
		// Reason 0 shows the freeze dialog and 12 shows the relogin dialog, each followed by
		// logout. Reason 10 shows the kick-off list dialog without logging out. Reason 13 logs out
		// first and then shows the ban dialog. Any other value is handled like 12.
		if (uReason == 0) {
			popupFreeze(new String(strReason));

			CoreManager.getAuthCore().logout();
		} else if (uReason == 12) {
			popupRelogin(new String(strReason));

			CoreManager.getAuthCore().logout();
		} else if (uReason == 10) {
			// 被踢，显示dialog
			popupKickoff();
		} else if (uReason == 13) {
			CoreManager.getAuthCore().logout();
			popupBanned(new String(strReason));
		} else {
			popupRelogin(new String(strReason));

			CoreManager.getAuthCore().logout();
		}
	}
	
	/**
	 * 判断activity在栈顶还是在后台
	 * 
	 * @param act
	 * @return
	 */
	protected boolean isTopActivity(Activity act) {
		// Compares only class names, so another instance of the same class at the top of the task
		// also counts as top. Only the first running task is examined.
		boolean isTop = false;
		if (act == null) {
			return false;
		}
		ActivityManager am = (ActivityManager) act.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTask = am.getRunningTasks(1);
		if (runningTask.size() > 0) {
			isTop = runningTask.get(0).topActivity.getClassName().equals(act.getClass().getName());
		}
		return isTop;
	}

	PicCodeDialogHandler picCodeInfo;

	@Override
	public void onPicCodeInLogin(int codeId, Bitmap bitmap, byte[] pCodeToken, List<byte[]> pCodeChunk,
			boolean bRefresh, byte[] url) {
		if (!isTopActivity(this)) {
			return;
		}

		// The handler is reused, and its fields are overwritten with the latest challenge so that
		// confirm and refresh use the newest token, chunks and code id.
		if (null == picCodeInfo) {
			picCodeInfo = new PicCodeDialogHandler();
		}
		picCodeInfo.codeToken = pCodeToken;
		picCodeInfo.codeChunks = pCodeChunk;
		picCodeInfo.codeId = codeId;

		// A refresh swaps the bitmap inside the open dialog instead of opening a second one.
		if (bRefresh) {
			MLog.debug("BaseActivity", "refreshPicCode");
			dialogManager.updatePicCode(bitmap);
		} else {
			dialogManager.showPicCodeDialog(getString(R.string.str_pic_login_tip), getString(R.string.btn_ok),
					getString(R.string.str_my_message_cancel), codeId, bitmap, picCodeInfo);
		}

	}

	@Override
	public void onVerifyPicCodeUDBErr(int uHttpRes, String url) {
		if (!isTopActivity(this)) {
			return;
		}
		MLog.debug(this, "onVerifyPicCodeUDBErr resCode:" + uHttpRes + ", udbDescription:" + url);
		// The url argument carries the text that is displayed. When it is empty, codes 2113 to
		// 2115 get a generic message, and other codes are shown with the empty text as given.
		if (com.garvato.core.utils.StringUtils.isEmpty(url)) {
			switch (uHttpRes) {
			case 2113:
			case 2114:
			case 2115:
				url = getString(R.string.login_fail_dialog_unknow);
				break;
			default:
				break;
			}
		}

		// A separate DialogManager is used, so this dialog does not replace the one held by the
		// shared manager.
		DialogManager dm = new DialogManager(context, false, false);
		dm.showOkDialog(url, false, null, true);
	}

	/**
	 * An inner class, so it can call checkNetToast and use the activity's context.
	 */
	public class PicCodeDialogHandler implements DialogManager.VerifyCodeListener {
		byte[] codeToken;
		List<byte[]> codeChunks;
		int codeId;

		@Override
		public void onCancel() {
			// Cancelling the picture-code challenge logs out, which abandons the pending login.
			MLog.debug("BaseActivity", "cancel verify picture code");
			CoreManager.getAuthCore().logout();
		}

		@Override
		public void onConfirm(Dialog d, EditText input) {
			// Without a network, checkNetToast shows its toast and nothing is sent.
			if (checkNetToast()) {
				String inputText = input.getText().toString().trim();
				if (!com.garvato.core.utils.StringUtils.isEmpty(inputText)) {
					CoreManager.getAuthCore().VerifyPicCode(inputText, codeToken, codeChunks);
					// The dismiss listener is cleared before dismissing, so whatever the dialog
					// manager attached to dismissal does not run after a confirmed code.
					d.setOnDismissListener(null);
					d.dismiss();
					CoreManager.notifyClients(IAuthClient.class, "onShowLoadingProgressbar");
				} else {
					// With blank input, only a toast is shown and the dialog stays open.
					Toast.makeText(context, "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801\uff01", Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onRefresh(Dialog d) {
			if (checkNetToast()) {
				// The code id is sent as its decimal text, so id 42 becomes the bytes of "42".
				CoreManager.getAuthCore().refreshPicCode(String.valueOf(codeId).getBytes());
			}
		}
	}

	@Override
	public void onDynamicToken(byte[] strReason, List<AuthCoreImpl.DynamicToken> listToken) {
		if (!isTopActivity(this)) {
			return;
		}
		if (CollectionUtils.isEmpty(listToken)) {
			return;
		}

		// Only tokens of type FLAG_BIT_2 are shown. Each matching token opens its own dialog, with
		// id, value and extra decoded as title, tip and SMS url.
		for (int i = 0; i < listToken.size(); ++i) {
			AuthCoreImpl.DynamicToken token = listToken.get(i);
			final int tokenType = token.tokenType;
			if (tokenType != AuthCoreImpl.DynamicToken.FLAG_BIT_2) {
				continue;
			}
			// 只处理动态密码类型的验证码
			String title = new String(token.tokenId);
			String tip = new String(token.tokenValue);
			final String smsurl = new String(token.tokenExtra);
			dialogManager.showDynamicTokenDialog(title, tip, smsurl, new DynamicTokenCallback(this,
					tokenType, strReason, smsurl));
		}
	}

	@Override
	public void onDynamicTokenErr(byte[] strReason, CoreError ce) {
		// Codes 2119 to 2122 map to fixed messages. Other codes leave tip empty, so no toast
		// appears, but the loading indicator is still hidden.
		String tip = "";
		switch (ce.code) {
		case 2119:
			tip = "\u624b\u673a\u4ee4\u724c\u9a8c\u8bc1\u9519\u8bef, \u8bf7\u91cd\u65b0\u767b\u5f55";
			break;
		case 2120:
			tip = "\u786c\u4ef6\u4ee4\u724c\u9a8c\u8bc1\u9519\u8bef, \u8bf7\u91cd\u65b0\u767b\u5f55";
			break;
		case 2121:
			tip = "\u5bc6\u4fdd\u95ee\u9898\u9a8c\u8bc1\u9519\u8bef, \u8bf7\u91cd\u65b0\u767b\u5f55";
			break;
		case 2122:
			tip = "\u77ed\u4fe1\u9a8c\u8bc1\u9519\u8bef, \u8bf7\u91cd\u65b0\u767b\u5f55";
			break;
		}

		CoreManager.notifyClients(IAuthClient.class, "onHideLoadingProgressbar");

		if (!"".equals(tip)) {
			ToastUtils.showToast(getContext(), tip);
		}
	}

	@Override
	public void onSmsCodeRes(int resCode, String desc, String mobile, String SMSToken, String extendMsg) {

	}

	@Override
	public void onRequestAllAccounts(List<AccountInfo> accounts, CoreError ce) {

	}

	/*
	 * 页面状态（loading、reload、nodata等）用Fragment实现，放在R.id.status_layout中。
	 */

	public View.OnClickListener getLoadListener() {
		// Returns null by default. Subclasses override it to supply the retry click used by the
		// no-data, reload and network-error fragments and by state restore.
		return null;
	}

	public View.OnClickListener getNoMobileLiveDataListener() {
		return null;
	}

	public View.OnClickListener getLoadMoreListener() {
		return null;
	}

	/**
	 * 显示加载中
	 */
	public void showLoading() {
		showLoading(0, 0);
	}

	public void showLoading(View splashView) {
		showLoading(splashView, 0, 0);
	}

	/**
	 * 显示网络错误界面，重新加载布局，如果需要重新加载可以用监听实现
	 */
	public void showReload() {
		showReload(0, 0);
	}

	/**
	 * 显示空白布局
	 */
	public void showNoData() {
		showNoData(0, 0);
	}

    /**
     * Does nothing here. Subclasses that support this variant override it.
     */
    public void showNoData(int imgId, CharSequence tipText) {

	}

	public void showNoData(View splashView, int imgId, CharSequence tipText) {

	}

	/**
	 * 显示没有资源布局
	 */
	public void showNoData(int bottomTextId, int topTextId) {
		// Needs a view with id status_layout in the current layout. Replacing under "STATUS_TAG"
		// keeps one status fragment at a time. commitAllowingStateLoss lets the call work after
		// onSaveInstanceState, but the change may be lost on recreation.
		if (!isActivityAlive()) {
			return;
		}

		View statusLayout = findViewById(R.id.status_layout);
		if (statusLayout == null || statusLayout.getId() <= 0) {
			MLog.warn(this, "alex, had not set layout id ");
			return;
		}

		NoDataFragment f;
		// A topTextId of 0 or less gives the default fragment. For example, showNoData() passes
		// (0, 0) and lands here.
		if (topTextId <= 0) {
			f = NoDataFragment.newInstance();
		} else {
			f = NoDataFragment.newInstance(bottomTextId, getString(topTextId));
		}

		f.setLoadListener(getLoadListener());
		getSupportFragmentManager().beginTransaction().replace(statusLayout.getId(), f, "STATUS_TAG")
				.commitAllowingStateLoss();
	}

	public void showNoData(View splashView, int bottomTextId, int topTextId) {

	}

	/**
	 * 显示loading 界面，加载中，旋转图标 注意，这里的viewId要和xml设置的StatusLayout的android:id一致
	 */
	public void showLoading(int bottomTextId, int topTextId) {
		if (!isActivityAlive()) {
			return;
		}

		View statusLayout = findViewById(R.id.status_layout);
		if (statusLayout == null || statusLayout.getId() <= 0) {
			MLog.warn(this, "alex, had not set layout id ");
			return;
		}

		// The loading fragment gets no click listener, unlike the reload and error fragments.
		LoadingFragment f = LoadingFragment.newInstance(bottomTextId, topTextId);
		getSupportFragmentManager().beginTransaction().replace(statusLayout.getId(), f, "STATUS_TAG")
				.commitAllowingStateLoss();
	}

	public void showLoading(View splashView, int bottomTextId, int topTextId) {

	}

	/**
	 * 显示网络错误界面，重新加载布局，如果需要重新加载可以用监听实现
	 */
	public void showReload(int bottomTextId, int topTextId) {
		if (!isActivityAlive()) {
			return;
		}

		View statusLayout = findViewById(R.id.status_layout);
		if (statusLayout == null || statusLayout.getId() <= 0) {
			MLog.warn(this, "alex, had not set layout id ");
			return;
		}

		// Same container and tag as showNoData, so it replaces whichever state is showing.
		ReloadFragment f = ReloadFragment.newInstance(bottomTextId, topTextId);
		f.setLoadListener(getLoadListener());
		getSupportFragmentManager().beginTransaction().replace(statusLayout.getId(), f, "STATUS_TAG")
				.commitAllowingStateLoss();
	}

	public void showReload(View splashView, int bottomTextId, int topTextId) {

	}

	/** 显示网络错误界面 */
	public void showNetworkErr() {
		if (!isActivityAlive()) {
			return;
		}

		View statusLayout = findViewById(R.id.status_layout);
		if (statusLayout == null || statusLayout.getId() <= 0) {
			MLog.warn(this, "alex, had not set layout id ");
			return;
		}

		NetworkErrorFragment f = NetworkErrorFragment.newInstance();
		f.setLoadListener(getLoadListener());
		getSupportFragmentManager().beginTransaction().replace(statusLayout.getId(), f,
				"STATUS_TAG").commitAllowingStateLoss();
	}

	/** 隐藏所有状态 */
	public void hideStatus() {
		// Has no alive check. The removal is skipped when no status fragment exists.
		Fragment f = getSupportFragmentManager().findFragmentByTag("STATUS_TAG");
		if (f != null) {
			getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
		}
	}

	/**
	 * 显示页面出错状态
	 * 
	 * @param errorTextId
	 */
	public void showPageError(int errorTextId) {
		if (!isActivityAlive()) {
			return;
		}

		// Assumes the view with id loading_more sits directly inside a StatusLayout. The cast
		// throws if its parent is any other type.
		View moreLayout = findViewById(R.id.loading_more);
		if (moreLayout == null) {
			MLog.warn(this, "alex, showReload more is NULL");
		} else {
			StatusLayout mStatusLayout = (StatusLayout) moreLayout.getParent();
			// The retry click here comes from getLoadMoreListener, not getLoadListener.
			mStatusLayout.showPageError(errorTextId, getLoadMoreListener());
		}
	}

	public void showPageError(View splashView, int errorTextId) {

	}

	/**
	 * 显示页面加载中状态
	 */
	public void showPageLoading() {
		if (!isActivityAlive()) {
			return;
		}

		View moreLayout = findViewById(R.id.loading_more);
		if (moreLayout == null) {
			MLog.warn(this, "alex, showReload more is NULL");
		} else {
			StatusLayout mStatusLayout = (StatusLayout) moreLayout.getParent();
			mStatusLayout.showPageLoading();
		}
	}

	/**
	 * Activity 未结束且未销毁（isDestroyed 仅在 API 17 及以上可用）
	 * 
	 * @return
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	protected boolean isActivityAlive() {
		// Because && binds tighter than ||, devices below API 17 check only isFinishing, and newer
		// devices also require that the activity is not destroyed.
		return !isFinishing()
				&& ((android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) || (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
						&& !isDestroyed());
	}

	public boolean isNetworkAvailable() {
		return NetworkUtils.isNetworkAvailable(this);
	}

	@Override
	public void onConnectivityChange(IConnectivityCore.ConnectivityState pre, IConnectivityCore.ConnectivityState curr) {
	}

	public boolean checkNetToast() {
		// Returns the network state and shows a toast only when there is no network.
		boolean b = isNetworkAvailable();
		if (!b) {
			ToastUtils.showToast(getContext(), R.string.str_network_not_capable);
		}
		return b;
	}

	// 被踢
	public void popupKickoff() {
		// Relogin is the only middle action, and quitting is the final button.
		DialogButton relogin = new DialogButton(getString(R.string.str_relogin), new ReloginAction(this));
		List<DialogButton> middleActions = new ArrayList<DialogButton>();
		middleActions.add(relogin);
		MLog.verbose(this, "jd--MLog.debug--onTerminate()");
		DialogButton exit = new DialogButton(getString(R.string.str_quit_yy), new QuitAppAction(this));
		final String msg = getString(R.string.str_kickoff_tip);

		final DialogManager dm = getDialogManager();

		// The dialog cannot be dismissed by back or an outside tap, so the user must choose an
		// action. It is opened as type 11 so that onLoginSucceed can close it.
		dm.setCancelable(false);
		dm.setCanceledOnTouchOutside(false);
		// Any dialog already open in the shared manager is dismissed first.
		dm.dismissDialog();
		dm.showListDialog(11, msg, middleActions, exit);
	}

	private void popupBanned(String strReason) {
		MLog.debug(this, "tom ning uReason=13 popupKickoff3 content="+ strReason);
		try {
			// Expects a JSON object with string fields ban, unban, reason and comment. ban is read
			// only to require its presence, since getString throws when a field is missing.
			JSONObject json = new JSONObject(strReason);
			json.getString("ban");
			String unbantime = json.getString("unban");

			String reason = json.getString("reason");
			String comment = json.getString("comment");

			// The formatted text places reason and unban time in brackets, then an HTML paragraph
			// break and the comment. If parsing fails, strReason keeps its raw value.
			strReason = "\u60a8\u56e0[ " + reason
					+ " ]\u88ab\u7cfb\u7edf\u6682\u65f6\u7981\u5c01\uff0c\u8bf7\u4e8e[ "
					+ unbantime + " ]\u4e4b\u540e\u518d\u5c1d\u8bd5\u767b\u9646YY\u3002<p/>" + comment;

		} catch (Exception e) {
			MLog.error(this, e);
		}
		// An empty reason falls back to a fixed ban message.
		if (com.garvato.core.utils.StringUtils.isEmpty(strReason)) {
			strReason = "\u4f60\u7684\u8d26\u53f7\u5df2\u88ab\u5c01\u7981,\u8bf7\u8054\u7cfb\u5ba2\u670d\u6216\u767b\u5f55\u5b89\u5168\u4e2d\u5fc3\u4e86\u89e3\u88ab\u5c01\u7981\u7684\u539f\u56e0";
		}
		DialogManager dm = new DialogManager(context, false, false);
		dm.showOkDialog(strReason, false, null, true);
	}

	private void popupRelogin(String strReason) {
		DialogManager dm = new DialogManager(context, false, false);
		// Shown through its own DialogManager, with KickoffDismissAction as the action.
		dm.showOkDialog(strReason, false, new KickoffDismissAction(this), true);
	}

	public void popupFreeze(String strReason) {
		// An empty reason falls back to a fixed freeze message.
		if (com.garvato.core.utils.StringUtils.isEmpty(strReason)) {
			strReason = "\u4f60\u7684\u8d26\u53f7\u7531\u4e8e\u591a\u6b21\u8f93\u9519\u9a8c\u8bc1\u7801\uff0c\u5df2\u88ab\u5c01\u7981";
		}
		DialogManager dm = new DialogManager(context, false, false);
		dm.showOkDialog(strReason, false, null, true);
	}

	// 输入法管理
	public void hideIME() {
		// Does nothing when no view has focus.
		View v = getCurrentFocus();
		if (v != null) {
			hideIME(v);
		}
	}

	/**
	 * 隐藏输入法
	 * 
	 * @param v
	 */
	public void hideIME(View v) {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * 打开输入法
	 * 
	 * @param v
	 */
	public void showIME(View v) {
		// A null view falls back to the focused view. With neither, the keyboard is not requested.
		if (v == null) {
			v = getCurrentFocus();
			if (v == null) {
				return;
			}
		}
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(v,
				InputMethodManager.SHOW_FORCED);
	}

	public void toast(int res) {
		toast(res, Toast.LENGTH_SHORT);
	}

	public void toast(int res, int duration) {
		// One Toast is reused and only its text changes, so rapid calls replace the message
		// instead of queueing more toasts. onPause cancels it.
		if (toast == null) {
			toast = Toast.makeText(getContext(), res, duration);
		} else {
			toast.setText(res);
		}
		toast.show();
	}

	public void toast(String msg) {
		toast(msg, Toast.LENGTH_SHORT);
	}

	public void toast(String msg, int duration) {
		if (toast == null) {
			if (null != getContext()) {
				toast = Toast.makeText(getContext(), msg, duration);
			}
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

	@SuppressWarnings("unchecked")
	public <T> T findFragmentById(int id, Class<T> tClass) {
		// The cast is unchecked, and tClass only drives type inference, so a wrong type fails with
		// ClassCastException at the caller's assignment.
		return (T) getSupportFragmentManager().findFragmentById(id);
	}

	@SuppressWarnings("unchecked")
	public <T> T findFragmentByTag(String tag, Class<T> tClass) {
		return (T) getSupportFragmentManager().findFragmentByTag(tag);
	}

	public Handler getHandler() {
		return handler;
	}

	@Override
	public void onNotify(NotifyInfo notify) throws Exception {
		// Only notifications of type 0 set the global red-point flag. The broadcast reaches every
		// ISubClient, including this activity's onShowRedPoint.
		if (notify.type == 0) {
			SubManager.getInstance().hasRedPoint(true);
			notifyRedPoint(true);
		}
	}

	private RedPointInfo redPointInfo;

	protected void initRedPoint(View trigger) {
		// This local shadows the field. setRedPointInfo stores it.
		RedPointInfo redPointInfo = new RedPointInfo();
		redPointInfo.view = trigger;
		redPointInfo.normalBackground = R.drawable.btn_channel_list;
		redPointInfo.notifyBackground = R.drawable.btn_channel_tuisong_list;
		setRedPointInfo(redPointInfo);
	}

	protected void setRedPointInfo(RedPointInfo redPointInfo) {
		this.redPointInfo = redPointInfo;

		// If a red point is already pending, the broadcast goes out at once so the newly bound
		// view shows it.
		if (SubManager.getInstance().hasRedPoint()) {
			notifyRedPoint(true);
		}
	}

	protected void notifyRedPoint(boolean hasRedPoint) {
		CoreManager.notifyClients(ISubClient.class, "onShowRedPoint", hasRedPoint);
	}

	@Override
	public void onShowRedPoint(boolean redPoint) throws Exception {
		// Passes this activity's stored view info, so each registered screen toggles its own
		// trigger view.
		SubManager.getInstance().toggleTriggerViews(redPoint, redPointInfo);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While touchIntercepted is true, ACTION_DOWN is consumed and the gesture never reaches
		// the default handling.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && touchIntercepted) {
			return true;
		} else {
			return super.onTouchEvent(ev);
		}
	}

	/**
	 * 频道处于后台时候，状态栏相应提示
	 */
	public void channelForegroundNotify() {
		// CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward instead of stacking a
		// new one, and the channel ids travel as extras.
		Intent notificationIntent = new Intent(context, MainActivity.class);
		notificationIntent.putExtra("channel_sid", CoreManager.getChannelCore().getCurrentChannelInfo().topSid);
		notificationIntent.putExtra("channel_ssid", CoreManager.getChannelCore().getCurrentChannelInfo().subSid);
		notificationIntent.putExtra("notify_channel_from_foreground", "notify_channel_from_foreground");
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		String tickerText = "";
		// In free mode the ticker uses channelName, falling back to channelTopName. Other modes
		// use the current top mic's name. An empty result becomes "".
		if (CoreManager.getChannelCore().getCurrentChannelInfo().channelMode == ChannelInfo.ChannelMode.Free_Mode) { 
			// 自由模式
			if (!TextUtils.isEmpty(CoreManager.getChannelCore().getCurrentChannelInfo().channelName)) { 
				// 有副标题，以副标题为准
				tickerText = CoreManager.getChannelCore().getCurrentChannelInfo().channelName;
			} else if (!TextUtils.isEmpty(CoreManager.getChannelCore().getCurrentChannelInfo().channelTopName)) { // 没有副标题，以主标题
				tickerText = CoreManager.getChannelCore().getCurrentChannelInfo().channelTopName;
			}
		} else {
			tickerText = ClientRegistry.getCore(MicInfoCore.class).getCurrentTopMic().getName();
		}
		if (TextUtils.isEmpty(tickerText)) {
			tickerText = "";
		}
		// The request code and notification id are both 1000010, the same id that
		// cancelChannelForegroundNotify removes. FLAG_UPDATE_CURRENT replaces the extras of an
		// earlier pending intent.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 1000010, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context); 
		notificationBuilder.setSmallIcon(R.drawable.ic_launcher_yy).setAutoCancel(true)
				.setContentIntent(pendingIntent);
		notificationBuilder.setContentTitle("\u540e\u53f0\u6b63\u5728\u76f4\u64ad").setTicker(tickerText).setContentText(tickerText);

		// Subclasses can use this hook to change the builder before the notification is posted.
		setOngoingChannelForegroundNotify(notificationBuilder, notificationIntent);
		NotificationManager mNotifyManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotifyManager.notify(1000010, notificationBuilder.build());

		try {
			// The home-key receiver is dropped here and the flag cleared, so the later check in
			// onStop skips the unregister.
			if (receiverRegistered) {
				unregisterReceiver(homeKeyReceiver);
				receiverRegistered = false;
			}
		} catch (Throwable t) {
			MLog.warn(this, "mHomeKeyEventReceiver is unregisterReceiver : " + t);
		}
	}

	/**
	 * 去掉指定ID的提醒
	 */
	public void cancelChannelForegroundNotify() {
		NotificationManager mNotifyManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotifyManager.cancel(1000010);
	}

	/**
	 * Does nothing here. It is the override point for adjusting the channel notification.
	 */
	public void setOngoingChannelForegroundNotify(NotificationCompat.Builder notificationBuilder, Intent intent) {

	}

	/**
	 * Built when the instance is constructed and shared by every verify dialog this activity
	 * shows.
	 */
	private DialogManager.VerifyCodeListener verifyDialogListener = new PicCodeListener(
			this);

	@Override
	public void showVerityDialog(int picFlag, Bitmap verifyData) {
		// Only a live, resumed activity shows the verify dialog, so background instances ignore
		// the request.
		if (!isActivityAlive() || !resumed) {
			return;
		}
		getDialogManager().showVerifyDialog(null, null, null, picFlag, verifyData, verifyDialogListener);
	}

	@Override
	public void dismissDialog() {
		if (!isActivityAlive() || !resumed) {
			return;
		}

		getDialogManager().dismissDialog();
	}

	/**
	 * Created during construction, so it already exists when onStart registers it.
	 */
	public BroadcastReceiver homeKeyReceiver = new HomeKeyReceiver(this);

}
