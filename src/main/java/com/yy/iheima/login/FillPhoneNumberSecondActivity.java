/*
 * Second step of login or sign-up: the user enters a phone number and a password, with the country
 * taken from a selector. The operation extra changes the flow: 1 shows the user agreement and
 * opens SMS verification, 2 skips the SIM prefill and asks for pin-code confirmation, and 3
 * compares the number with the account's own phone. initCountry prefills the number from a SIM,
 * else from the phone and ISO code a previous submitPhone saved in app_status preferences, else
 * uses a default country. submitPhone validates the password and number, saves the choice, then
 * branches on operation. The country picker answers through onActivityResult, which re-installs
 * the formatting watcher.
 */
package com.yy.iheima.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.common.StatHelper;
import com.yy.iheima.outlets.UserConfig;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.util.CountryUtil;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.widget.LinkTextHelper;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.util.SimUtil;
import com.yy.sdk.util.TelephonyInfo;
import com.yy.yymeet.R;

/**
 * Second activity when user login or sign up<br/>
 * user input phone no. and password
 */
public class FillPhoneNumberSecondActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

	// update from ui
	private DefaultRightTopBar topBar;
	private LinearLayout countrySelector;
	private TextView countryNameView;
	EditText phoneEdit;
	private Button submitButton;
	private EditText passwordEdit;
	/**
	 * The formatter currently attached to phoneEdit, kept so it can be removed before a new
	 * country's formatter is added.
	 */
	private PhoneNumberFormattingTextWatcher phoneFormatter;
	private RelativeLayout rootLayout;
	InputMethodManager inputMethodManager;
	private TextView resetPasswordByEmailView;
	private CheckBox agreementCheckBox;
	private TextView userAgreementView;
	
	// param from prev activity
	private int operation = -1;
	private String password;
	/**
	 * Current country. It is set by initCountry and by the selector result, and read for the
	 * prefix and ISO code on submit.
	 */
	com.yy.iheima.util.CountryInfo countryInfo;

	boolean initialized = false;

	/**
	 * The formatted number from the last submit that reached formatting; it is also stored in
	 * preferences.
	 */
	String phoneNumber = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_login_second);
		topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
		rootLayout = (RelativeLayout) findViewById(R.id.background);
		// add touch listener to restore the UI state and hide the input method
		// automatically
		rootLayout.setOnTouchListener(this);
		countrySelector = (LinearLayout) findViewById(R.id.rl_select_country);
		countrySelector.setOnClickListener(this);
		countryNameView = (TextView) findViewById(R.id.tv_country_name);
		phoneEdit = (EditText) findViewById(R.id.et_num);
		phoneEdit.requestFocus();

		submitButton = (Button) findViewById(R.id.btn_login);
		submitButton.setVisibility(View.VISIBLE);
		submitButton.setOnClickListener(this);
		// init next btn disable state
		submitButton.setEnabled(false);
		// Both input fields get a PasswordInputWatcher: the phone field here, the password field
		// in bindPasswordWatcher.
		phoneEdit.addTextChangedListener(new PasswordInputWatcher(this));

		resetPasswordByEmailView = (TextView) findViewById(R.id.tv_reset_pw_by_email);
		
		// Defaults to 1 when the extra is missing.
		operation = getIntent().getIntExtra("extra_operation", 1);
		if (1 == operation) {   // do sign up
			topBar.setTitle(R.string.fast_signup_step1_second);
			resetPasswordByEmailView.setVisibility(View.GONE);
			findViewById(R.id.ll_user_agreement).setVisibility(View.VISIBLE);
			// The checkbox is bound only for operation 1, and submitPhone reads it only in that
			// branch.
			agreementCheckBox = (CheckBox) findViewById(R.id.cb_user_agreement);
			userAgreementView = (TextView) findViewById(R.id.tv_user_agreement);
            
            String agreementPrefix = getString(R.string.agreement_prefix);
            String agreementStr = getString(R.string.user_agreement);
            userAgreementView.setText(agreementPrefix + agreementStr);
            
            // Only the agreement words become a link; the prefix stays plain text.
            LinkTextHelper.setLink(userAgreementView, agreementStr, new UserAgreementClickListener(this));
        }

		// init UI component.
		initCountry();
		
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// on sign up, move the cursor to the end and run the delayed keyboard task
		if (1 == operation) {
			// Puts the cursor after any prefilled number.
			phoneEdit.setSelection(phoneEdit.getText().length());
			phoneEdit.postDelayed(new ShowKeyboardTask(this), 100);
		}

		bindPasswordWatcher();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		// save UI state and close the inputmethod
		case R.id.background:
			rootLayout.setFocusable(true);
			rootLayout.setFocusableInTouchMode(true);
			rootLayout.requestFocus();
			hideKeyboard(getCurrentFocus());
			break;
		default:
			break;
		}

		// The touch is not consumed, so other handlers still receive it.
		return false;
	}

	@Override
	public void finish() {
		super.finish();

	}

	protected void initLayoutOverride() {

	}

	@Override
	protected void onServiceBound() {
		super.onServiceBound();
		topBar.refresh();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rl_select_country:
			openCountrySelection();
			break;
		case R.id.btn_login:
			submitPhone(phoneEdit.getText().toString().trim());
			break;

		}

	}

	private void initCountry() {
		TelephonyInfo mTelephonyInfo = TelephonyInfo.getInstance(getApplicationContext());
		// SIM slot 1 is tried first, and slot 2 only when slot 1 gives 0.
		long phone = PhoneNumUtil.parseSimPhone(getApplicationContext(), mTelephonyInfo.getPhone1(),
				mTelephonyInfo.getCountry1());
		if (phone == 0) {
			phone = PhoneNumUtil.parseSimPhone(getApplicationContext(), mTelephonyInfo.getPhone2(),
					mTelephonyInfo.getCountry2());
		}
		Pair<String, String> initialPhone = null;
		// A SIM number is used only when one is found, it is not marked unreliable, and operation
		// is not 2.
		if (phone != 0 && !mTelephonyInfo.isPhoneUnreliable()
		// hide for reset by email
				&& operation != 2) {
			initialPhone = PhoneNumUtil.splitPhone(
							getApplicationContext(), phone);
			// The country then comes from the SIM's ISO code, not from the parsed number.
			countryInfo = CountryUtil.getCountry(this,
					SimUtil.getCountryIso(this));
		}

		if (initialPhone == null) {
			// Falls back to the phone and ISO code that submitPhone stored. Both must be
			// non-empty; otherwise the default country is used with no number.
			SharedPreferences settings = getSharedPreferences("app_status", Context.MODE_PRIVATE);
			String phoneno = settings.getString("phoneno", null);
			String isoCode = settings.getString("country_iso_code", null);

			if (!TextUtils.isEmpty(phoneno) && !TextUtils.isEmpty(isoCode)) {
				initialPhone = PhoneNumUtil.splitStoredPhone(phoneno, isoCode);
				countryInfo = CountryUtil.getCountry(this, isoCode);
			} else {
				countryInfo = CountryUtil.getDefaultCountry(this);
			}
		}

		applyInitialPhone(initialPhone, countryInfo);

	}

	/**
	 * Apply the initial phone and country to the UI
	 */
	private void applyInitialPhone(Pair<String, String> initialPhone, com.yy.iheima.util.CountryInfo m) {
	    // set the phone number
		if (3 != operation) {
			// Operation 3 leaves the field as it is. Otherwise the pair's second element is shown
			// only when both elements are non-empty, and the field is cleared in any other case.
			if (initialPhone != null && !TextUtils.isEmpty(initialPhone.first)
					&& !TextUtils.isEmpty(initialPhone.second)) {
				phoneEdit.setText(initialPhone.second);
			} else {
				phoneEdit.setText("");
			}
		}
		// set the country name and code
		if (m != null){
			// When called from initCountry, m is the countryInfo field itself, so both names refer
			// to one object.
			countryNameView.setText(countryInfo.name + "+" + countryInfo.prefix);
			formatPhoneByCountry();
		}
		
	}

	/** The number field is formatted as the chosen country writes its numbers. */
	private void formatPhoneByCountry() {
		// Removing first keeps only one formatter attached when the country changes. A new watcher
		// is built because each one is tied to one ISO code.
		phoneEdit.removeTextChangedListener(phoneFormatter);
		phoneFormatter = new PhoneNumberFormattingTextWatcher(countryInfo.isoCode);
		phoneEdit.addTextChangedListener(phoneFormatter);
	}

	private void bindPasswordWatcher() {
		passwordEdit = (EditText) findViewById(R.id.et_passwd);
		passwordEdit.addTextChangedListener(new PasswordInputWatcher(this));
	}

	/**
	 * Both fields must hold non-space text. The null guard covers calls made before
	 * bindPasswordWatcher has set passwordEdit.
	 */
	final void updateSubmitState() {
		if (submitButton == null || phoneEdit == null || passwordEdit == null) {
			return;
		}

		String userInput = phoneEdit.getText().toString().trim();
		String pwdInput = passwordEdit.getText().toString().trim();

		if (userInput.length() > 0 && pwdInput.length() > 0) {
			submitButton.setEnabled(true);

		} else {
			submitButton.setEnabled(false);

		}
	}

	private void submitPhone(String phoneNo) {

		// An empty ISO code or number ends the submit with no message.
		String countryCode = countryInfo.isoCode;
		if (countryCode.length() <= 0 || TextUtils.isEmpty(phoneNo))
			return;
		
		// password minimum length is 6
		this.password = passwordEdit.getText().toString().trim();
		// The password is refused when trimming changes its length, meaning it has leading or
		// trailing spaces, or when it is blank. For example, " abc123" trims from 7 to 6
		// characters and is rejected.
		if (passwordEdit.getText().toString().trim().length() != passwordEdit
				.getText().toString().length()
				|| passwordEdit.getText().toString().trim().isEmpty()) {
			Toast.makeText(FillPhoneNumberSecondActivity.this,
					getString(R.string.tip_wrong_password), Toast.LENGTH_SHORT)
					.show();
		} else if (passwordEdit.getText().toString().trim().length() < 6) {
			Toast.makeText(
					FillPhoneNumberSecondActivity.this,
					getString(R.string.tip_password_too_short,
							6),
					Toast.LENGTH_SHORT).show();

		} else {

			// The number is checked in international form; for example, prefix 44 and input 2071
			// give "+442071".
			String phone = "+" + countryInfo.prefix + phoneNo;

			if (!PhoneNumUtil.isValidPhone(phone)) {
				showCommonAlert(
						R.string.info,
						getString(R.string.invalid_phone_no, "+"
								+ countryInfo.prefix + " " + phoneNo), null);

				// Invalid numbers are reported as statistics only during sign-up.
				if (1 == operation) {
					Property property = new Property();
					property.putString("Phone", phone); 
					HiidoSDK.getInstance().reportEvent(StatHelper.uid, "SignupInvalidPhone",
									null, property);
				}
				return;
			}

			phoneNumber = PhoneNumUtil.formatPhone(getApplicationContext(), phone);

			// A +86 number must format to exactly 14 characters, for example "+86" followed by 11
			// digits.
			if (phoneNumber != null
					&& phoneNumber.startsWith("+86")
					&& phoneNumber.length() != 14) {
				showCommonAlert(
						R.string.info,
						getString(R.string.invalid_phone_no, "+"
								+ countryInfo.prefix + " " + phoneNo), null);

				if (1 == operation) {
					Property property = new Property();
					property.putString("Phone", phoneNumber); 
					HiidoSDK.getInstance().reportEvent(StatHelper.uid, "SignupInvalidPhone",
									null, property);
				}
				return;
			}

			boolean skipForSelfUsedSim = false;
			String ownPhone = "";
			// For operation 3 the entered number is compared with the account's own formatted
			// phone. A match records the SIM phone and stops with an alert. If the service is
			// unbound, ownPhone stays empty.
			if (3 == operation) {
				try {
					ownPhone = UserConfig.getFormattedPhone();
				} catch (YYServiceUnboundException e) {
					e.printStackTrace();
				}
				Property property = new Property();
				property.putString("Model", android.os.Build.MODEL); 
				HiidoSDK.getInstance().reportEvent(StatHelper.uid, "RebindSimSelfUsed",null, property);
				if (phoneNumber != null && phoneNumber.equals(ownPhone)) {
					saveSimPhoneRecord();
					skipForSelfUsedSim = true;

				}
			}
			if (skipForSelfUsedSim) {
				showCommonAlert(R.string.info,
						getString(R.string.setting_phone_rebind_self_used), null);
				return;
			}
			// The country and number are saved before the network check, so initCountry offers
			// them next time even if this submit goes no further.
			CountryUtil.saveCountryIso(FillPhoneNumberSecondActivity.this,
					countryInfo.isoCode);

			CountryUtil.setCurrent(countryInfo);
			SharedPreferences settings = getSharedPreferences("app_status", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = settings.edit();
			edit.putString("phoneno", phoneNumber);
			edit.putString("country_iso_code", countryInfo.isoCode);
			edit.commit();

			if (checkNetworkAvailable()) {
				// Operation 2 confirms the number in a dialog handled by PinCodeDialogListener.
				// Operation 1 also needs the agreement ticked, and operation 3 calls goToVerify
				// directly.
				if (2 == operation) {
					showCommonAlert(0, getString(R.string.pin_code_info,
							PhoneNumUtil.formatPhone(phoneNumber, countryInfo.isoCode)), R.string.ok,
							R.string.cancel, new PinCodeDialogListener(this));
				} else if (1 == operation) {
					// read the checkbox state for user agreement
					if (!agreementCheckBox.isChecked()) {
						showAlert(R.string.info, R.string.tip_user_agreement_unread, (View.OnClickListener)null);
					} else {
						goToVerify(countryInfo, phoneNumber);
					}
				} else if (3 == operation) {
					goToVerify(countryInfo, phoneNumber);
				}
			}
		}

	}

	/**
	 * Picks a SIM number that differs from the stored SIM phone: with two SIMs, the first that
	 * differs; with one SIM, that one only if it differs. The record is a comma-terminated list of
	 * simNo#phone entries; for example, saving SIM 0 with number 12345 into an empty record gives
	 * "0#12345,". Nothing is written when the entry is already contained or the record is null.
	 */
	private void saveSimPhoneRecord() {
		int simNo = 0;
		String ownPhone = null;
		try {
			simNo = UserConfig.getSimNo();
			ownPhone = UserConfig.getSimPhone();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		// An unbound service leaves simNo at 0 and ownPhone null.
		String simNoStr = simNo + "";
		TelephonyInfo info = TelephonyInfo
				.getInstance(getApplicationContext());
		String curPhone = null;
		if (!TelephonyInfo.isEmptyPhone(info.getPhone1())
				&& !TelephonyInfo.isEmptyPhone(info.getPhone2())) {
			if (!TextUtils.equals(ownPhone, info.getPhone1())) {
				curPhone = info.getPhone1();
			} else if (!TextUtils.equals(ownPhone, info.getPhone2())) {
				curPhone = info.getPhone2();
			}
		} else if (!TelephonyInfo.isEmptyPhone(info.getPhone1())) {
			if (!TextUtils.equals(ownPhone, info.getPhone1())) {
				curPhone = info.getPhone1();
			}
		} else if (!TelephonyInfo.isEmptyPhone(info.getPhone2())) {
			if (!TextUtils.equals(ownPhone, info.getPhone2())) {
				curPhone = info.getPhone2();
			}
		}

		if (!TelephonyInfo.isEmptyPhone(curPhone)) {
			curPhone = simNoStr + "#" + curPhone;
			String phoneRecord = AppPreferences.getSimPhoneRecord(this);
			com.yy.sdk.util.LogUtil.info("FillPhoneNumberSecondActivity",
					"sharePref value:" + phoneRecord);
			if (phoneRecord != null && !phoneRecord.contains(curPhone)) {
				StringBuilder sb = new StringBuilder();
				sb.append(phoneRecord).append(curPhone).append(",");
				com.yy.sdk.util.LogUtil.info("FillPhoneNumberSecondActivity",
						"save to sharePref value:" + sb.toString());
				AppPreferences.setSimPhoneRecord(this, sb.toString());
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 comes from openCountrySelection. The returned ISO code replaces countryInfo,
		// and the label and formatter follow it.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1: {
				countryInfo = CountryUtil.getCountry(this,
						data.getStringExtra("extra_country_iso"));
				if (countryInfo != null) {
					countryNameView.setText(countryInfo.name + "+"
							+ countryInfo.prefix);
					formatPhoneByCountry();
				}
				break;
			}

			default:
				break;

			}
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	private void openCountrySelection() {
		Intent intent = new Intent(this, CountrySelectionActivity.class);
		// The selector receives the current ISO code and extra_from 1; request code 1 is matched
		// in onActivityResult.
		intent.putExtra("extra_country_iso", countryInfo.isoCode);
		intent.putExtra("extra_from", 1);
		startActivityForResult(intent, 1);
	}

	private void goToVerify(com.yy.iheima.util.CountryInfo countryInfo, String phoneNumber) {
		// Only operation 1 acts here. It clears the stored invitation data, opens SMS verification
		// with the ISO code, formatted phone and password, and then reports the events.
		if (operation == 1) {
			// clear inviter info for fresh signup
			getSharedPreferences("reg_invitation", Context.MODE_PRIVATE).edit().clear()
					.commit();
			Intent intent = new Intent(this,
					SignupSmsVerifyUserInfoSecondActivity.class);
			intent.putExtra("extra_country_code", countryInfo.isoCode);
			intent.putExtra("extra_phone", phoneNumber);
			intent.putExtra("extra_password", password);
			startActivity(intent);
			Property property = new Property();
			property.putString("Phone", phoneNumber);
			HiidoSDK.getInstance().reportEvent(StatHelper.uid, "SignupFillPhoneSuccess",
							null, property);
			if(TextUtils.equals(this.countryInfo.prefix, "86")){
			    Property pro = new Property();
			    pro.putString("CountryCode", this.countryInfo.prefix);
			    HiidoSDK.getInstance().reportEvent(StatHelper.uid, "SignupOtherCountryCode", null, pro);
            }
		}
	}

}
