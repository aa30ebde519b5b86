/*
 * Static helpers that place outgoing calls and report how they ended. teleCall hands a number to
 * the system dialler, startFreeCall hands an in-app call to CallUtils together with a status
 * listener, and videoCallFriend opens P2pCallActivity after a series of busy and connectivity
 * checks. Outcomes are integer status codes, 0 for success and a negative code for each failure,
 * and showPhoneCallResult turns them into a toast or a dialog. Two static fields are shared with
 * the listener classes: currentListener marks the listener whose results are still acted on, and
 * lastCallInfo holds the pending free call so that an identical repeat can be rejected. Small
 * wrappers also open chats, maps, email and SMS apps, and end a ringing call through reflection.
 */
package com.yy.iheima.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;
import com.phone.call.state.NetworkState;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.PhoneStateMonitor;
import com.yy.iheima.callback.ResultCallback;
import com.yy.iheima.chat.TimelineActivity;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.chat.call.P2pCallActivity;
import com.yy.iheima.chat.call.P2pCallManager;
import com.yy.iheima.chat.call.P2pCallParams;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.LinkdHelper;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.sdk.service.ServiceCallback2;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Call Utils
 */
public final class CallUtil {

	/**
	 * Cached binder for the telephony service, filled on the first successful lookup in
	 * getTelephonyService; it stays null while reflection fails, so each later call tries the
	 * lookup again.
	 */
	private static ITelephony telephony;

	// 当前呼叫的结果回调.
	static ResultCallback currentListener;
	/**
	 * Bound to the looper of the thread that first initialises CallUtil, so every result posted by
	 * postCallResult runs there, after the method that posted it has returned.
	 */
	private static Handler handler = new Handler(Looper.myLooper());

	/**
	 * Places a system call with no extra callback; the result is still shown to the user through
	 * FreeCallListener.
	 */
	public static void teleCall(Context ctx, String to, boolean isInternational) {
		teleCall(ctx, to, isInternational, null);
	}

	public static void teleCall(Context ctx, String to, boolean isInternational, final ResultCallback callback) {
		// Replaced before any check so that even an immediate failure goes to the new listener,
		// and any result still pending for an earlier listener is ignored because that listener is
		// no longer currentListener.
		currentListener = new FreeCallListener(ctx, to, callback);
		// Status -12: no context or an empty number; nothing is dialled.
		if (ctx == null || TextUtils.isEmpty(to)) {
			postCallResult(currentListener, to, -12, null, false);
			return;
		}

		String toPhoneNum = to;
		if (isInternational) {
			// Only international numbers are reformatted; a null from the formatter ends the
			// attempt with status -10.
			toPhoneNum = PhoneNumUtil.formatInternational(ctx, to);
		}
		if (toPhoneNum == null) {
			postCallResult(currentListener, to, -10, null, false);
			return;
		}

		// A 13-character number that starts with 861 carries the 86 prefix without a plus sign, so
		// one is added before dialling: 861 followed by ten digits becomes +861 followed by the
		// same ten digits.
		if (toPhoneNum.startsWith("861") && 13 == toPhoneNum.length()) {
			BaseLogger.error("mark", "[ERROR]teleCall with '86' prefix: " + toPhoneNum);

			toPhoneNum = "+" + toPhoneNum;
		}
		// Without a ready SIM the dialler is not started and status -6 is posted.
		if (CallUtils.isSimReady(ctx)) {
			BaseLogger.verbose("P2pCallActivity", "PhoneCallUtil teleCall " + toPhoneNum);
			
			HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "SystemCall", ctx.getClass().getSimpleName());
			
			Uri uri = Uri.parse("tel:" + toPhoneNum);
			try {
				Intent it = new Intent(Intent.ACTION_CALL, uri);
				// NEW_TASK is needed because ctx may be any Context, not only an Activity.
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(it);
				// Status 0 only means the dial intent was started, not that the call connected;
				// any exception from startActivity gives -14.
				postCallResult(currentListener, to, 0, null, false);
			} catch (Exception e) {
				postCallResult(currentListener, to, -14, null, false);
			}
		} else {
			postCallResult(currentListener, to, -6, null, false);
		}
	}

	/** The call mode of a video call (0 is a voice call). */
	public static final int CALL_MODE_VIDEO = 1;

	/** Starts a free video call to the user. */
	public static void startVideoCall(final Activity ctx, final int calleeUid) {
		startFreeCall(ctx, calleeUid, null, null, CALL_MODE_VIDEO, null);
	}

	/**
	 * Voice-call overload (callMode 0); like the video overload, it goes through the own-number
	 * check below.
	 */
	public static void startFreeCall(final Activity ctx, final int calleeUid, String calleePhone, String calleeAlias,
			ResultCallback listener) {
		startFreeCall(ctx, calleeUid, calleePhone, calleeAlias, 0, listener);
	}

	public static void startFreeCall(final Activity ctx, final int calleeUid, String calleePhone, String calleeAlias,
			int callMode, ResultCallback listener) {
		// Dialling one's own number is refused only when ctx is a BaseActivity, which shows the
		// alert; other activities go on to start the call.
		boolean isOwnNumber = isOwnNumber(calleePhone);
		if (isOwnNumber && ctx instanceof BaseActivity) {
			((BaseActivity) ctx).showAlert(R.string.info, R.string.tip_can_not_dial_self, null);
			return;
		}
		// Defaults: system call allowed, forceCall set, no VIP suggestion, not from a chat page.
		startFreeCall(ctx, calleeUid, calleePhone, calleeAlias, callMode, listener, true, true, false, false);
	}

	/**
	 * Results are always delivered later through handler, even when the failure is known at once;
	 * a null callback is accepted and CallbackTask then does nothing.
	 */
	public static void postCallResult(final ResultCallback callback, final String phone, final int status, final String errorMessage, final boolean isSystemLine) {
		handler.post(new CallbackTask(callback, phone, status, errorMessage, isSystemLine));	
	}
	
	// 呼叫的所有信息.
	static FreeCallInfo lastCallInfo;

	/**
	 * Voice-call overload that lets the caller choose allowSystemCall and forceCall; the VIP
	 * suggestion and chat-page flags stay off, and the own-number check is not run.
	 */
	public static void startFreeCall(final Activity ctx, final int calleeUid, String calleePhone, String calleeAlias, final ResultCallback listener, final boolean allowSystemCall, boolean forceCall) {
		startFreeCall(ctx, calleeUid, calleePhone, calleeAlias, 0, listener, allowSystemCall, forceCall, false, false);
	}

	public static void startFreeCall(final Activity activity, final int calleeUid, String calleePhone,
			String calleeAlias, final int callMode, final ResultCallback listener, final boolean allowSystemCall,
			boolean forceCall, boolean canSuggestVip, boolean isChatPage) {
		// The arguments follow the constructor's parameter order: canSuggestVip is stored as
		// allowFreeCall.
		FreeCallInfo info = new FreeCallInfo(calleeUid, calleePhone, calleeAlias, callMode, listener, allowSystemCall, canSuggestVip, forceCall);
		// A request equal to the pending lastCallInfo (same callee and options, started less than
		// 4 seconds apart; see FreeCallInfo.equals) is not started again. It is ended at once with
		// status -4, which shows the "already calling" toast when forceCall is true and hands -4
		// to listener.
		if (info.equals(lastCallInfo)) {
			// 拦截瓶中重复性的话
			endFreeCall(activity, calleeUid, calleePhone, calleeAlias, -4, null, false,
					forceCall, allowSystemCall, listener, isChatPage);
		} else {
			// Must be set before getCallStatusListener, which builds the new listener from this
			// field and returns null without it.
			lastCallInfo = info;
			// Installs a fresh FreeCallStatusListener as currentListener, with allowSystemCall as
			// its showResultDialog; the return value is not used because the next line reads the
			// field.
			getCallStatusListener(activity, allowSystemCall);
			// CallUtils receives the listener installed just above, so its results reach
			// FreeCallStatusListener.onResult.
			CallUtils.startFreeCall(activity, calleeUid, calleePhone, callMode, currentListener, canSuggestVip,
					isChatPage);
			// A null activity is reported as "null" instead of calling getLocalClassName on it.
			String srcName = activity == null ? "null" : activity.getLocalClassName();
			HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "FreeCall", srcName);
		}
	}

	/**
	 * Builds the status listener for the pending lastCallInfo and installs it as currentListener,
	 * so any earlier listener ignores its own results from then on; without a pending call it only
	 * logs and returns null.
	 */
	public static ResultCallback getCallStatusListener(Activity activity, boolean showResultDialog) {
		if (lastCallInfo == null) {
			BaseLogger.warn("P2pCallActivity", "getOnPhoneCallStatusListener:empty info");
			return null;
		}
		int calleeUid = lastCallInfo.uid;
		String calleePhone = lastCallInfo.phone;
		String calleeAlias = lastCallInfo.phone;
		int callMode = lastCallInfo.callMode;
		ResultCallback listener = null;
		// The caller's listener is held weakly; if it has already been collected, the new status
		// listener gets null and only the on-screen feedback remains.
		if (lastCallInfo.listenerRef != null) {
			listener = lastCallInfo.listenerRef.get();
		}
		boolean allowSystemCall = lastCallInfo.allowSystemCall;
		boolean forceCall = lastCallInfo.forceCall;
		boolean canSuggestVip = lastCallInfo.allowFreeCall;
		
		currentListener = new FreeCallStatusListener(new WeakReference<Activity>(activity), calleeUid, calleePhone,
				calleeAlias, allowSystemCall, showResultDialog, listener, forceCall, canSuggestVip);
		return currentListener;
	}
	
	/**
	 * Snapshot of one free-call request, compared with the pending one to catch repeats; the
	 * caller's listener is held weakly so that a pending request does not keep it alive.
	 */
	final static class FreeCallInfo {
		final int uid;
		final String phone;
		String alias;
		final WeakReference<ResultCallback> listenerRef;
		final int callMode;
		final boolean allowSystemCall;
		final boolean forceCall;
		final boolean allowFreeCall;
		final int startHourSlot;

		public FreeCallInfo(int uid, String phone, String alias, int callMode, ResultCallback listener,
							boolean allowSystemCall, boolean allowFreeCall, boolean forceCall) {
			this.uid = uid;
			this.phone = phone;
			this.alias = alias;
			this.callMode = callMode;
			this.listenerRef = listener == null ? null : new WeakReference<ResultCallback>(listener);
			this.allowSystemCall = allowSystemCall;
			this.allowFreeCall = allowFreeCall;
			this.forceCall = forceCall;
			// Seconds of uptime within the current hour, 0 to 3599, used only to tell whether two
			// requests were made within a few seconds of each other.
			this.startHourSlot = (int) (SystemClock.uptimeMillis() / 1000 % 3600);
		}

		/**
		 * Two requests are equal when every field except the listener matches and their start
		 * slots differ by less than 4: slots 100 and 103 match, 100 and 104 do not. Across the
		 * hour wrap, slots 3599 and 1 differ by 3598 and so do not match.
		 */
		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			FreeCallInfo info = (FreeCallInfo) o;
			if (uid != info.uid || !TextUtils.equals(phone, info.phone)
					|| !TextUtils.equals(alias, info.alias) || callMode != info.callMode
					|| allowSystemCall != info.allowSystemCall
					|| allowFreeCall != info.allowFreeCall
					|| forceCall != info.forceCall
					|| Math.abs(startHourSlot - info.startHourSlot) >= 4
					) {
				return false;
			}
			return true;
		}
	}

	/**
	 * Closes a free-call attempt: hides the progress view, shows the outcome if asked, then
	 * reports to listener synchronously on the calling thread, unlike postCallResult.
	 */
	static void endFreeCall(final Activity activity, int uid, String phone, String alias, int status,
			String errorMessage, boolean toSystem, boolean showResultDialog, boolean showOptionDialog,
			ResultCallback listener, boolean isChatPage) {
		BaseLogger.info("P2pCallActivity", "endFreeCall.");
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).hideProgress();
		}
		if (showResultDialog) {
			// When an alias is present, it is the text shown in place of the phone number.
			String calleePhone = TextUtils.isEmpty(alias) ? PhoneNumUtil.normalize(phone) : PhoneNumUtil
					.normalize(alias);
			// Without a server message, or on success, the status code is mapped to a message by
			// showPhoneCallResult. The system-call option is offered only when a phone number is
			// known and the call came from a chat page or CallUtils allows it; otherwise the
			// server's own message is shown as a toast.
			if (TextUtils.isEmpty(errorMessage) || status == 0) {
				showPhoneCallResult(activity, calleePhone, status, showOptionDialog, true,
						TextUtils.isEmpty(phone) ? false : (isChatPage || CallUtils.canShowSystemCallForVipSuggest(
								activity, phone, uid)));
			} else {
				Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
			}
		}
		if (listener != null) {
			listener.onResult(phone, status, errorMessage, toSystem);
		}
	}

	/**
	 * Starts a video call to uid after checks run in this order, each stopping with its own toast:
	 * self, official account, phone not idle or no network state, no network or server link, an
	 * active P2P call, an active group call, and the isYuanyuanCalling check.
	 */
	public static void videoCallFriend(Activity activity, int uid) {
		BaseLogger.verbose("P2pCallActivity", "videoCallFriend");
		// A null activity or uid 0 is ignored silently.
		if (activity == null || uid == 0) {
			return;
		}
		boolean isSelf = false;
		// If the service is unbound, the self check is skipped and isSelf stays false.
		try {
			isSelf = uid == ConfigOutlet.getChannel();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		if (isSelf) {
			Toast.makeText(activity, R.string.tip_can_not_dial_self, Toast.LENGTH_SHORT).show();
			return;
		}
		boolean isOfficial = ContactInfoUtils.getTypeOneUids(activity).contains(uid);
		if (isOfficial) {
			Toast.makeText(activity, R.string.chat_p2p_call_official_invaild, Toast.LENGTH_SHORT).show();
		} else {
			if (!PhoneStateMonitor.getInstance().isIdle() || !NetworkState.getInstance().isAvailable()) {
				Toast.makeText(activity, R.string.chat_syscalling_notice, Toast.LENGTH_SHORT).show();
				return;
			}
			if (!FileUtil2.isNetworkAvailable(activity) || !LinkdHelper.isConnected()) {
				Toast.makeText(activity, R.string.chat_no_network, Toast.LENGTH_SHORT).show();
				// Asks the link to reconnect only when the service is bound and the device has a
				// network; the user still has to try again afterwards.
				if (ServiceStatus.isBound() && FileUtil2.isNetworkAvailable(activity)) {
					LinkdHelper.connect((ServiceCallback2) null);
				}
				return;
			}
			boolean isCallingCall = P2pCallManager.getInstance(activity.getApplicationContext()).hasCallApi();
			if (isCallingCall) {
				Toast.makeText(activity, R.string.chat_calling_notice, Toast.LENGTH_SHORT).show();
				return;
			}

			boolean isGroupCallingCall = CallManager.getInstance(activity.getApplicationContext()).isCallActive();
			if (isGroupCallingCall) {
				Toast.makeText(activity, R.string.chat_group_calling_notice, Toast.LENGTH_SHORT).show();
				return;
			}
			// 鸾鸾正在通话中,禁止发起通话
        if (MyApplication.isYuanyuanCalling()) {
				Toast.makeText(activity, R.string.chat_yuanyuan_calling_notice, Toast.LENGTH_SHORT).show();
				return;
			}
            try {
				P2pCallParams params = new P2pCallParams();
				// Mode 1 is the value of CALL_MODE_VIDEO.
				params.mCurCallMode = 1;
				params.mCallerUid = ConfigOutlet.getChannel();
				params.mCallerPhone = ConfigOutlet.getPhoneNumber();
				params.mCalleeUid = uid;
				// The callee phone is filled only from a stored contact with a non-empty number;
				// otherwise it is left unset.
				ContactInfoStruct contactInfo = ContactInfoUtils.contactInfoByUid(activity, uid);
					if (null != contactInfo && !TextUtils.isEmpty(contactInfo.phone)) {
						params.mCalleePhone = contactInfo.phone;
					}
					Intent intent = new Intent(activity, P2pCallActivity.class);
					// The chat id comes from ChatUtils.toUnsignedLong(uid), the same mapping
					// openChatById uses.
					intent.putExtra("extra_chat_id", ChatUtils.toUnsignedLong(uid));
					intent.putExtra("extra_direction", 1);
					intent.putExtra("extra_calltype", 2);
					intent.putExtra("extra_remote_platform", 0);
					intent.putExtra("extra_call_params", params);
					// Any exception, including an unbound service from getChannel or
					// getPhoneNumber, is only printed, and no call screen opens.
					activity.startActivity(intent);
					HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "VideoCall", activity.getLocalClassName());
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * uid 0 is ignored.
	 */
	public static void openChatById(Context cxt, int uid) {
		if (uid == 0) {
			return;
		}
		openTimeline(cxt, ChatUtils.toUnsignedLong(uid));
	}

	/**
	 * A null context is ignored; unlike teleCall, no new-task flag is added here.
	 */
	public static void openTimeline(Context cxt, long chatId) {
		if (cxt == null) {
			return;
		}
		Intent intent = new Intent(cxt, TimelineActivity.class);
		intent.putExtra("extra_chat_id", chatId);
		cxt.startActivity(intent);
	}

	public static void showLocation(Context ctx, String location) {
		// The location text is placed after q= as given and handed to a map app through a chooser;
		// if no app can handle it, a toast is shown.
		Uri uri = Uri.parse("geo:0,0?q=" + location);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			ctx.startActivity(Intent.createChooser(intent, ctx.getString(R.string.person_search_location_title)));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(ctx, ctx.getString(R.string.friend_profile_show_addr_no_activity), Toast.LENGTH_SHORT)
					.show();
		}
	}

	public static void sendEmail(Context ctx, String email) {
		Intent it = new Intent(Intent.ACTION_SEND);
		// message/rfc822 limits the chooser to email clients; the address goes in EXTRA_EMAIL as a
		// one-element array.
		it.setType("message/rfc822");
		it.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
		try {
			ctx.startActivity(Intent.createChooser(it, ctx.getString(R.string.friend_profile_send_email_title)));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(ctx, ctx.getString(R.string.friend_profile_send_email_no_activity), Toast.LENGTH_SHORT)
					.show();
		}
	}

	@SuppressLint("NewApi")
	public static void sendSms(Context ctx, String to, String text) {
		// The number follows "smsto:" with a trailing semicolon; the message body travels in the
		// sms_body extra.
		Uri uri = Uri.parse("smsto:" + to + ";");
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		try {
			// On KitKat and later the intent is pinned to the default SMS app when one is set;
			// otherwise any app that handles smsto may open it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(ctx);
				if (defaultSmsPackageName != null) {
					it.setPackage(defaultSmsPackageName);
				}
				it.putExtra("sms_body", text);
				ctx.startActivity(it);

			} else {
				it.putExtra("sms_body", text);
				ctx.startActivity(it);
			}
		} catch (ActivityNotFoundException e) {
			Toast.makeText(ctx, ctx.getString(R.string.invite_no_sms_cient), Toast.LENGTH_SHORT).show();
		}
	}

	/** 反射获取ITelephony */
	private static ITelephony getTelephonyService(Context context) {
		// Reaches the hidden getITelephony method by reflection on first use; each reflective
		// failure is swallowed and leaves telephony null.
		if (telephony == null) {
			final TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			try {
				Method getITelephony = TelephonyManager.class.getDeclaredMethod("getITelephony");
				getITelephony.setAccessible(true);
				telephony = (ITelephony) getITelephony.invoke(mgr);
			} catch (NoSuchMethodException e) {
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
		return telephony;
	}

	/** 反射执行ITelephony的endCall方法 */
	public static boolean endCall(Context context) {
		// Returns the boolean from ITelephony.endCall, or false when the service could not be
		// obtained or the reflective call failed.
		ITelephony telephony = getTelephonyService(context);
		if (telephony != null) {
			try {
				// The platform's stub no longer declares endCall, so it is looked up at run time.
				return (Boolean) telephony.getClass().getMethod("endCall").invoke(telephony);
			} catch (NoSuchMethodException e) {
				// ignore
			} catch (IllegalAccessException e) {
				// ignore
			} catch (InvocationTargetException e) {
				// ignore
			}
		}
		return false;
	}

	/**
	 * Shows the matching busy toast for -3, -4 and -5 and returns true; every other status shows
	 * nothing and returns false, leaving the message to the caller.
	 */
	public static boolean showBusyToast(Context ctx, int status) {
		boolean handle = true;
		if (status == -3) {
			Toast.makeText(ctx, R.string.chat_syscalling_notice, Toast.LENGTH_SHORT).show();
		} else if (status == -4) {
			Toast.makeText(ctx, R.string.chat_calling_notice, Toast.LENGTH_SHORT).show();
		} else if (status == -5) {
			Toast.makeText(ctx, R.string.chat_group_calling_notice, Toast.LENGTH_SHORT).show();
		} else {
			handle = false;
		}

		return handle;
	}

	public static void showPhoneCallResult(Context ctx, String calleePhone, int status, boolean toSettingPage,
			boolean toSystem, boolean canShowSystemCall) {
		showPhoneCallResult(ctx, calleePhone, status, toSettingPage, null, toSystem, canShowSystemCall);
	}

	/**
	 * Maps a status code to user feedback. 0 shows nothing; for -7 to -11, -17 and -19,
	 * toSettingPage picks a dialog over a toast. For -8, -9, -10, -17 and -19, canShowSystemCall
	 * adds a button that dials calleePhone through DialClickListener, plus a text suffix except
	 * for -17. -20 always opens its own dialog, and any unlisted code, for example -1, gives the
	 * generic failure toast.
	 */
	public static void showPhoneCallResult(Context ctx, String calleePhone, int status, boolean toSettingPage,
			final ResultCallback cb, boolean toSystem, boolean canShowSystemCall) {
		BaseLogger.verbose("P2pCallActivity", "showPhonCallResult status(" + status + ") calleePhone(" + calleePhone
				+ ")");
		// Built for every status but used only by the dialogs that show the dial button; cb, when
		// given, is passed on to it.
		final DialClickListener listener = new DialClickListener(ctx, calleePhone, cb);
		if (status == 0) {
			// 呼叫成功,无需提示
		} else if (status == -2) {
			Toast.makeText(ctx, R.string.chat_no_network, Toast.LENGTH_SHORT).show();
		} else if (status == -3) {
			Toast.makeText(ctx, R.string.chat_syscalling_notice, Toast.LENGTH_SHORT).show();
		} else if (status == -4) {
			Toast.makeText(ctx, R.string.chat_calling_notice, Toast.LENGTH_SHORT).show();
		} else if (status == -5) {
			Toast.makeText(ctx, R.string.chat_group_calling_notice, Toast.LENGTH_SHORT).show();
		} else if (status == -6) {
			// toSystem picks which of the two SIM-absent texts is shown.
			if (!toSystem) {
				Toast.makeText(ctx, R.string.dialback_caller_sim_absent_sys_call, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(ctx, R.string.dialback_caller_sim_absent, Toast.LENGTH_SHORT).show();
			}
		} else if (status == -7) {
			if (toSettingPage) {
				showDialog(ctx, R.string.info, R.string.dialback_caller_phone_not_bound);
			} else {
				Toast.makeText(ctx, R.string.dialback_caller_phone_not_bound, Toast.LENGTH_SHORT).show();
			}
		} else if (status == -8) {
			if (toSettingPage) {
				// A btn of 0 means no action button; see showDialog.
				showDialog(ctx, R.string.info, ctx.getString(R.string.dialback_region_not_support)
						+ (canShowSystemCall ? ctx.getString(R.string.chat_p2p_dialback_use_system_phone_suffix) : ""),
						canShowSystemCall ? R.string.dialback_go_phone_call : 0, listener);
			} else {
				Toast.makeText(ctx, R.string.dialback_region_not_support, Toast.LENGTH_SHORT).show();
			}
		} else if (status == -9) {
			if (toSettingPage) {
				showDialog(ctx, R.string.info, ctx.getString(R.string.dialback_caller_phone_not_support)
						+ (canShowSystemCall ? ctx.getString(R.string.chat_p2p_dialback_use_system_phone_suffix) : ""),
						canShowSystemCall ? R.string.dialback_go_phone_call : 0, listener);
			} else {
				Toast.makeText(ctx, R.string.dialback_caller_phone_not_support, Toast.LENGTH_SHORT).show();
			}
		} else if (status == -10) {
			if (toSettingPage) {
				showDialog(ctx, R.string.info, ctx.getString(R.string.dialback_callee_phone_not_support)
						+ (canShowSystemCall ? ctx.getString(R.string.chat_p2p_dialback_use_system_phone_suffix) : ""),
						canShowSystemCall ? R.string.dialback_go_phone_call : 0, listener);
			} else {
				Toast.makeText(ctx, R.string.dialback_callee_phone_not_support, Toast.LENGTH_SHORT).show();
			}
		} else if (status == -11) {
			if (toSettingPage) {
				showDialog(ctx, R.string.info, R.string.tip_can_not_dial_self);
			} else {
				Toast.makeText(ctx, R.string.tip_can_not_dial_self, Toast.LENGTH_SHORT).show();
			}
		} else if (status == -13) {
			Toast.makeText(ctx, R.string.chat_p2p_call_official_invaild, Toast.LENGTH_SHORT).show();
		} else if (status == -14) {
			Toast.makeText(ctx, R.string.str_error_phone_call_fail, Toast.LENGTH_SHORT).show();
		} else if (status == -12) {
			Toast.makeText(ctx, R.string.no_phone_number_toast, Toast.LENGTH_SHORT).show();
		} else if (status == -15) {
			Toast.makeText(ctx, R.string.voipcall_callee_phone_no_areacode, Toast.LENGTH_SHORT).show();
		} else if (status == -16) {
			Toast.makeText(ctx, R.string.error_network, Toast.LENGTH_SHORT).show();
		} else if (status == -17) {
			if (toSettingPage) {
				showDialog(ctx, R.string.info, ctx.getString(R.string.vip_trial_line_switch_dialog_content_1),
						canShowSystemCall ? R.string.dialback_go_phone_call : 0, listener);
			} else {
				Toast.makeText(ctx, R.string.query_server_call_option_server_reject, Toast.LENGTH_SHORT).show();
			}
		} else if (status == -18) {
			Toast.makeText(ctx, R.string.dialback_caller_is_airplane_mode, Toast.LENGTH_SHORT).show();
		} else if (status == -19) {
			if (toSettingPage) {
				showDialog(ctx, R.string.info, ctx.getString(R.string.dialback_caller_not_enough_money)
						+ (canShowSystemCall ? ctx.getString(R.string.chat_p2p_dialback_use_system_phone_suffix) : ""),
						canShowSystemCall ? R.string.dialback_go_phone_call : 0, listener);
			} else {
				Toast.makeText(ctx, R.string.dialback_caller_not_enough_money, Toast.LENGTH_SHORT).show();
			}			
		} else {
			// -20 is handled in the fallback branch and returns before the generic toast.
			if (status == -20) {
				showDialog(ctx, R.string.info, ctx.getString(R.string.current_call_credit_not_enough_forbiden), R.string.go_to_sms_login_authing, new CallCreditClickListener(ctx));
				return;
			} 
			Toast.makeText(ctx, R.string.chat_callout_failed, Toast.LENGTH_SHORT).show();
		} 
	}

	/**
	 * Text-only dialog with a cancel button and no action button.
	 */
	private static void showDialog(Context ctx, int title, int text) {
		showDialog(ctx, title, ctx.getString(text), 0, null);
	}

	/**
	 * Inside P2pCallActivity the alert goes through the activity's own alert methods, wrapped in
	 * ActivityDialogClickListener and ActivityDismissListener; elsewhere a CommonDialog is built.
	 * With btn 0, the only button is cancel in both paths.
	 */
	private static void showDialog(Context ctx, int title, String text, int btn, View.OnClickListener clickListener) {
		if (ctx instanceof P2pCallActivity) {
			ActivityDialogClickListener listener = new ActivityDialogClickListener(clickListener, btn, ctx);
			// The activity alert takes the action button first and cancel second; without an
			// action button, cancel moves into the first slot.
			if (btn != 0) {
				((BaseActivity) ctx).showCommonAlert(title, text, btn, android.R.string.cancel, listener);
			} else {
				((BaseActivity) ctx).showCommonAlert(title, text, android.R.string.cancel, 0, listener);
			}
			((BaseActivity) ctx).setOnAlertDismissListener(new ActivityDismissListener(ctx));
		} else {
			CommonDialog dialog = new CommonDialog(ctx);
			if (title != 0) {
				dialog.setTitle(ctx.getText(title));
			}
			// The message is parsed as HTML, so markup in the string resources is rendered.
			dialog.setMessage(Html.fromHtml(text));
			if (btn != 0) {
				DialogClickListener listener = null;
				if (clickListener != null) {
					listener = new DialogClickListener(clickListener, dialog);
				}
				// With a null clickListener, the positive button has no listener attached.
				dialog.setPositiveButton(ctx.getText(btn), listener);
			}
			dialog.setNegativeButton(ctx.getString(android.R.string.cancel), null);
			dialog.setCancelable(true);
			dialog.show();
		}
	}

	/**
	 * Formats the number with ContactPool and compares it with the user's own number; a null
	 * formatted number counts as not the user's own.
	 */
	private static boolean isOwnNumber(String calleePhone) {
		String phone = ContactPool.getInstance().formatPhone(calleePhone);
		if (phone != null && phone.equals(ContactPool.getInstance().getSelfPhone())) {
			return true;
		}
		return false;
	}

	/**
	 * Passes the call details to CallUtils.showVipSuggestDialog and returns its answer; when that
	 * answer is true and the screen is a P2pCallActivity that is not already finishing, the screen
	 * is closed.
	 */
	static boolean tryFreeCallAndFinish(Activity ctx, boolean onlySystem, boolean showPrefSetting, int uid,
			String phone, boolean forceCall) {
		boolean tryFreeCall = CallUtils.showVipSuggestDialog(ctx, phone, uid, onlySystem, showPrefSetting, false, 0, 0,
				forceCall);
		if (tryFreeCall && (ctx instanceof P2pCallActivity) && !ctx.isFinishing()) {
			ctx.finish();
		}
		return tryFreeCall;
	}
}
