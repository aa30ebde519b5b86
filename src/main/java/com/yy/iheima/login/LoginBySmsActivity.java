/*
 * Drives the pin-code step for three flows chosen by the EXTRA_FROM intent value: sign-up, login
 * and phone rebinding. onCreate reads and normalizes the phone from the intent. Once the service
 * is bound, requestPinCode starts a 60-second resend countdown and asks for a code by the route
 * for the flow. An SMS receiver registered in onResume can fill in the code and press the next
 * button itself. onClick then verifies the code, logs in or rebinds according to fromMode, handing
 * this activity to each callback or listener object it creates.
 */
package com.yy.iheima.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.calllog.CallLogManager;
import com.yy.iheima.contacts.manager.ContactChangeHub;
import com.yy.iheima.contacts.manager.ContactManager;
import com.yy.iheima.hiidostatis.HiidoEvents;
import com.yy.iheima.ipcoutlets.IpcLoginOutlet;
import com.yy.iheima.outlets.AuthOutlet;
import com.yy.iheima.outlets.FriendOutlet;
import com.yy.iheima.outlets.LbsOutlet;
import com.yy.iheima.outlets.SettingsOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.StringUtil;
import com.yy.iheima.widget.SmsVerifyButton;
import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;

/**
 * Verifies the SMS pin code when signing up, logging in or rebinding a phone
 * number.
 */
public class LoginBySmsActivity extends BaseActivity implements View.OnClickListener {

	public static final String EXTRA_COUNTRY_CODE = "extra_country_code";

	public static final String EXTRA_PHONE = "extra_phone";

	public static final String EXTRA_PIN_CODE = "extra_pin_code";

	public static final String EXTRA_INVITE_CODE = "extra_invite_code";

	/**
	 * Values for EXTRA_FROM; onCreate reads a missing extra as FROM_SIGNUP.
	 */
	public static final int FROM_SIGNUP = 1;

	public static final int FROM_LOGIN = 2;
	
	public static final int FROM_REBIND_PHONE = 3;

	private static final int COUNTDOWN_SECONDS = 60;

	MutilWidgetRightTopbar topbar;

	public static final String EXTRA_FROM = "extra_from";

	static final String TAG = LoginBySmsActivity.class.getSimpleName();

	EditText pinInput;

	private Button nextButton;

	SmsVerifyButton resendButton;

	TextView pinSentText;

	String displayPhone;

	String countryCode;

	String phone;

	String pinCode;

	String inviteCode;

	/**
	 * Stays -1 until onCreate reads EXTRA_FROM, so every branch on it sees a real mode only after
	 * creation.
	 */
	private int fromMode = -1;

	/**
	 * Set by onSmsReceived when the code came from an SMS rather than the keyboard.
	 */
	boolean pinAutoFilled = false;

	Handler handler = new Handler();

	/**
	 * Seconds left on the resend button; updateResendButton posts countdownTask one second later
	 * for as long as this stays above zero.
	 */
	long countdown;

	Runnable countdownTask = new CountdownTask(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_forgetpassword);

		topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
		topbar.attachActivity(this);

		nextButton = (Button) topbar.findViewById(R.id.btn_next);
		nextButton.setVisibility(View.VISIBLE);
		nextButton.setOnClickListener(this);

		resendButton = (SmsVerifyButton) findViewById(R.id.btn_resend);
		resendButton.setOnClickListener(this);
		pinInput = (EditText) findViewById(R.id.et_pin);
		pinSentText = (TextView) findViewById(R.id.tv_pincode_sended);

		Intent intent = getIntent();
		countryCode = intent.getStringExtra(EXTRA_COUNTRY_CODE);
		phone = getIntent().getStringExtra(EXTRA_PHONE);

		// finish only schedules the close, so the rest of onCreate still runs with these values.
		if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(phone)) {
			finish();
		}

		pinCode = intent.getStringExtra(EXTRA_PIN_CODE);
		inviteCode = intent.getStringExtra(EXTRA_INVITE_CODE);

		// The normalized number is kept for requests, and a country-formatted copy is kept for
		// display in the "pin sent" text.
		if (PhoneNumUtil.isValidPhone(phone)) {
			phone = PhoneNumUtil.normalizePhone(phone);
			displayPhone = PhoneNumUtil.formatPhone(phone, countryCode);
		} else {
			finish();
		}

		pinSentText.setText(getString(R.string.has_send_pin, displayPhone));

		// FROM_LOGIN keeps the title and button text the layout already has; only sign-up and
		// rebind override them.
		fromMode = getIntent().getIntExtra(EXTRA_FROM, FROM_SIGNUP);

		if (fromMode == FROM_SIGNUP) {
			topbar.setTitle(R.string.fast_signup_step2);
			nextButton.setText(R.string.next);
		} else if (fromMode == FROM_REBIND_PHONE) {
			topbar.setTitle(R.string.setting_phone_title);
			nextButton.setText(R.string.ok);
		}
	}

	@Override
	protected void onServiceBound() {
		super.onServiceBound();
		topbar.refresh();
		// The outlet calls need the bound service and throw YYServiceUnboundException without it,
		// so the first code is requested here rather than in onCreate.
		requestPinCode();
	};

	@Override
	public void finish() {
		super.finish();
	}

	final void requestPinCode() {
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, R.string.invalid_phone_no, Toast.LENGTH_LONG)
					.show();
			return;
		}
		// Resetting before updateResendButton disables the button at once and starts a fresh
		// 60-second cycle. In login mode nothing is requested below, but the countdown still runs.
		countdown = COUNTDOWN_SECONDS;
		updateResendButton();
		if (fromMode == FROM_SIGNUP) {
			sendRegisterPin();
		} else if (fromMode == FROM_REBIND_PHONE) {
			sendRebindPin();
		}
	}

	private void sendRegisterPin() {
		try {
			// If the service is unbound, the exception is only printed and no code is sent, while
			// the countdown keeps running.
			AuthOutlet.getPinCode(PhoneNumUtil.phoneToLong(phone),
					new ResendRegisterPinCallback(this));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	// sms receiver
	private boolean receiverRegistered = false;
	private BroadcastReceiver smsReceiver = new SmsReceiver(this);

	// resend pin code
	final void resendRegisterPin() {
		try {
			AuthOutlet.getPinCode(PhoneNumUtil.phoneToLong(phone),
					new ResendRegisterPinCallback(this));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	private void sendRebindPin() {
		try {
			FriendOutlet.getRebindPinCode(PhoneNumUtil.phoneToLong(phone),
					new ResendRegisterPinCallback(this));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag stops onResume from registering the receiver a second time. Priority 999 puts
		// this receiver early in the ordered SMS broadcast.
		if (!receiverRegistered) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
			intentFilter.setPriority(999);
			registerReceiver(smsReceiver, intentFilter);
			receiverRegistered = true;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press opens the quit dialog instead of closing; other keys go to the
		// default handling, and false is returned in every case.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			showQuitDialog();
		} else {
			super.onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	public void onDestroy() {
		// Unregistered before super.onDestroy so the receiver cannot outlive the activity.
		unregisterSmsReceiver();
		super.onDestroy();
	}

	private void showQuitDialog() {
		showAlertDialog(0,
				fromMode == FROM_REBIND_PHONE ? R.string.warning_quit_when_rebinding_phone
						: R.string.warning_quit_when_registering,
				R.string.ok, R.string.cancel, new QuitDialogListener(this));

	}

	/**
	 * Example: with countdown 60 the button shows the resend text with 60, is disabled, and the
	 * task is posted for one second later. When countdown reaches 0 the button is enabled, shows
	 * the verify-resend text, and countdown goes back to 60.
	 */
	final void updateResendButton() {
		String resendText = String.format(getString(R.string.pin_code_resend),
				countdown);
		resendButton.setText(resendText);
		if (countdown > 0) {
			resendButton.setEnabled(false);
			handler.postDelayed(countdownTask, 1000);
		} else {
			resendButton.setEnabled(true);
			resendButton.setText(getString(R.string.verify_resend));
			countdown = 60;
		}
	}

	/**
	 * Removing the pending task stops further ticks; the value is reset so a later start begins at
	 * 60.
	 */
	final void cancelCountdown() {
		handler.removeCallbacks(countdownTask);
		countdown = COUNTDOWN_SECONDS;
	}

	/**
	 * Any exception from unregisterReceiver is ignored, and the flag is cleared either way so
	 * onResume can register again.
	 */
	private void unregisterSmsReceiver() {
		if (receiverRegistered) {
			try {
				unregisterReceiver(smsReceiver);
			} catch (Exception e) {
				// ignore
			}

			receiverRegistered = false;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_next) {
			if (fromMode == FROM_LOGIN) {
				try {
					loginWithPin();
				} catch (YYServiceUnboundException e) {
					e.printStackTrace();
					hideProgress();
				}
			} else if (fromMode == FROM_SIGNUP) {
				final String pin = pinInput.getText().toString().trim();
				// isDigitsOnly screens out letters before verifyPin calls Integer.parseInt.
				if (TextUtils.isEmpty(pin) || !TextUtils.isDigitsOnly(pin)) {
					Toast.makeText(this, R.string.pin_input_hint,
							Toast.LENGTH_LONG).show();
				} else {
					pinCode = pin;
					verifyPin(pinCode);
				}
			} else if (fromMode == FROM_REBIND_PHONE) {
				submitRebindPin();
			}
		} else if (v.getId() == R.id.btn_resend) {
			showResendOptions();
		} else if (v.getId() == R.id.layout_left) {
			showQuitDialog();
		}
	}

	private void verifyPin(String pin) {
		showProgress(R.string.login_authing);
		long phone = PhoneNumUtil.phoneToLong(this.phone);
		// The int form goes to the server, while the callback also gets the original string, which
		// keeps leading zeros: "0123" is sent as 123 but passed on as "0123".
		int pinCode = Integer.parseInt(pin);
		try {
			AuthOutlet.verifyPinCode(phone,
					pinCode, new PinVerifyCallback(
							this, phone, pin));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Offers the choice of logging in or registering anyway; isSn and pin are passed only to the
	 * register listener, and either listener receives the dialog.
	 */
	final void showAlreadyRegisteredDialog(final String phoneNum,
			final boolean isSn, final byte[] pin) {
		View root = View.inflate(this,
				R.layout.layout_already_register_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.AlertDialog);
		dialog.setContentView(root);
		dialog.setCancelable(true);
		View btn_reg_confirm_login = root
				.findViewById(R.id.btn_reg_confirm_login);
		View btn_reg_confirm_register = root
				.findViewById(R.id.btn_reg_confirm_register);
		btn_reg_confirm_login
				.setOnClickListener(new LoginDialogClickListener(this, phoneNum,
						dialog));
		btn_reg_confirm_register
				.setOnClickListener(new RegisterDialogClickListener(this,
						phoneNum, pin, isSn, dialog));
		dialog.show();
	}

	final void loginWithSession(String phoneNum) {
		showProgress(R.string.logining);
		IpcLoginOutlet.login(phoneNum,
				new LoginSessionCallback(this, phoneNum));

		// Each login attempt is counted under the "LoginTotal" event, as loginWithPin also does.
		HiidoSDK.getInstance().reportEvent(HiidoEvents.GROUP_LOGIN, "LoginTotal",
				null);
	}

	/**
	 * The sign-up data travels under the "yymeet_register_info" key, and this activity finishes so
	 * back does not return to the pin step.
	 */
	final void gotoSignupProfile(UserRegisterInfo info) {
		Intent intent = new Intent(this, SignupProfileActivity.class);
		intent.putExtra("yymeet_register_info", info);
		startActivity(intent);
		finish();
	}

	/**
	 * The dialog cannot be cancelled, so the user must answer yes or no.
	 */
	final void showContactSyncDialog() {
		CommonDialog dialog = new CommonDialog(this);
		dialog.setTitleRes(R.string.str_dialog_title_tip);
		dialog.setMessageRes(R.string.str_dialog_enable_contact_sync);
		dialog.setDialogCancelable(false);
		dialog.setNegativeButton(getString(android.R.string.no),
				new ContactSyncNoListener(this));
		dialog.setPositiveButton(getString(android.R.string.yes), new ContactSyncYesListener(this));
		dialog.showDialog();
	}

	/**
	 * Reuses the photo-source layout: its first option is relabelled as SMS resend and its second
	 * as a phone broadcast of the code. One listener, given both option views and the dialog,
	 * serves all three choices.
	 */
	private void showResendOptions() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.layout_select_photo_source);
		TextView takePhotoOption = (TextView) window
				.findViewById(R.id.tv_take_photo);
		takePhotoOption.setText(getResources().getString(
				R.string.sms_resend_pincode));
		TextView selectFromAlbumOption = (TextView) window
				.findViewById(R.id.tv_select_from_album);
		selectFromAlbumOption.setText(getResources().getString(
				R.string.phone_broadcast_pincode));
		TextView cannelOption = (TextView) window
				.findViewById(R.id.tv_cancel);
		dialog.setCanceledOnTouchOutside(false);

		ResendOptionListener resendOptionListener = new ResendOptionListener(this,
				takePhotoOption, selectFromAlbumOption, dialog);

		takePhotoOption
				.setOnClickListener(resendOptionListener);
		selectFromAlbumOption
				.setOnClickListener(resendOptionListener);
		cannelOption.setOnClickListener(resendOptionListener);
	}

	// login with the pin code typed by the user
	private void loginWithPin() throws YYServiceUnboundException {
		// The pin is not trimmed here, unlike the sign-up and rebind paths. It is sent as the
		// bytes of the string, and the stored uid goes to the callback.
		String pin = pinInput.getText().toString();
		if (TextUtils.isEmpty(pin)) {
			Toast.makeText(this, R.string.pin_input_hint,
					Toast.LENGTH_LONG).show();
		} else {
			showProgress(R.string.logining);
			int uid = SettingsOutlet.getUid();
			long phone = PhoneNumUtil.phoneToLong(this.phone);
			// false here, where bindPhoneWithPin passes true to the same call.
			IpcLoginOutlet.loginWithPinCode(phone, pin.getBytes(), false,
					new LoginSessionCallback(this, this.phone, uid));
			HiidoSDK.getInstance().reportEvent(HiidoEvents.GROUP_LOGIN, "LoginTotal",
					null);
		}
	}

	final void onSmsReceived(String message) {
		AppLog.d(TAG, "parse sms");
		// If no code can be extracted, the SMS is ignored. Otherwise the code is filled in and the
		// next button is clicked, so the current flow proceeds as if the user had tapped it.
		String code = StringUtil.extractVerifyCode(message);
		if (!TextUtils.isEmpty(code)) {
			pinAutoFilled = true;
			pinInput.setText(code);
			if (nextButton != null) {
				nextButton.performClick();
			}
		}
	}

	/** The sign-up data of a verified number, as the profile step takes it. */
	final UserRegisterInfo newRegisterInfo(long phoneNo, String pin, boolean autoFilled) {
		UserRegisterInfo info = new UserRegisterInfo();
		info.phoneNo = phoneNo;
		info.countryCode = countryCode;
		info.pinCode = pin;
		info.inviteCode = inviteCode;
		// 2: the code came in an SMS on this phone, 1: it was typed
		info.regMode = autoFilled ? 2 : 1;
		return info;
	}

	/** Asks for the code to be read out by a phone call instead of an SMS. */
	final void requestPinCall() {
		try {
			// The phone is passed to LbsOutlet.queryLbs, and the reply goes to the same callback
			// class as an SMS request.
			LbsOutlet.queryLbs(PhoneNumUtil.phoneToLong(phone), new ResendRegisterPinCallback(this));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	// rebind phone
	private void submitRebindPin() {
		String pin = pinInput.getText().toString().trim();
		if (TextUtils.isEmpty(pin)) {
			Toast.makeText(this, R.string.pin_input_hint,
					Toast.LENGTH_LONG).show();
		} else {
			showProgress(R.string.login_authing);
			long phone = PhoneNumUtil.phoneToLong(this.phone);
			// Non-digit input makes parseInt throw before any request; that catch hides the
			// progress and shows the input hint.
			int pinCode = -1;
			try {
				pinCode = Integer.parseInt(pin);
				FriendOutlet.verifyRebindPinCode(phone,
						pinCode, new RebindPhoneCallback(this, phone,
								pin));
			} catch (YYServiceUnboundException e) {
				AppLog.e(TAG, "LoginBySmsActivity.rebindPhone error", e);
				hideProgress();
			} catch (NumberFormatException e) {
				hideProgress();
				Toast.makeText(this, R.string.pin_input_hint,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Passes true where loginWithPin passes false, with BindPhoneCallback handling the reply.
	 */
	final void bindPhoneWithPin(String phoneNum, String pin) {
		IpcLoginOutlet.loginWithPinCode(PhoneNumUtil.phoneToLong(phoneNum),
				pin.getBytes(), true,
				new BindPhoneCallback(this, phoneNum));
	}

	/**
	 * Empties the data held by the contact-change hub, contact manager and call-log manager
	 * singletons.
	 */
	final void clearContactData() {
		ContactChangeHub.getInstance().clear();
		ContactManager.getInstance().clear();
		CallLogManager.getInstance().clear();
	}

}
