/*
 * First sign-up step: collects the phone number and consent to the user agreement, then opens
 * LoginBySmsActivity in sign-up mode with country code "CN". Once the service is bound, a
 * single-SIM device looks up a phone cached for its IMSI and ICCID. If one is found, it is filled
 * in and locked; otherwise the user types it. Outside debug mode a SIM that is not ready switches
 * to the no-network state. updateUiState turns each STATE_ constant into the visibility and
 * enablement of the check, waiting and error panels, the next button and the agreement controls.
 */
package com.yy.iheima.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.ipcoutlets.IpcLoginOutlet;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.widget.TextLinkHelper;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.util.SdkUtil;
import com.yy.sdk.util.TelephonyInfo;
import com.yy.yymeet.R;

/**
 * @class SignupActivity
 * @description sign up activity
 */
public class SignupActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * States for updateUiState; STATE_NO_NETWORK is 0 and the others run 1 to 5.
	 */
	private static final int STATE_INPUT_PHONE = 1;

	private static final int STATE_SENDING = 2;

	private static final int STATE_CONFIRM_SEND = 3;

	private static final int STATE_NEXT = 4;

	private static final int STATE_REGISTERING = 5;

	private static final int STATE_NO_NETWORK = 0;

	private MutilWidgetRightTopbar topbar;

	private EditText phoneInput;

	private CheckBox agreementCheckBox;

	private TextView checkPhoneText;

	private TextView agreementText;

	private TextView waitingText;

	private TextView errorText;

	private RelativeLayout checkPhoneLayout;

	private LinearLayout waitingLayout;

	private LinearLayout errorLayout;

	Button nextButton;

	private String phoneNumber;

	private TelephonyManager telephonyManager;

	/**
	 * Unregistered and cleared in onDestroy when set.
	 */
	private BroadcastReceiver simReceiver;

	/**
	 * Cleared when a cached phone number is found for the SIM.
	 */
	private boolean autoDetectPhone = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_signup);

		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		checkPhoneLayout = (RelativeLayout) findViewById(R.id.rl_checkphone);
		checkPhoneText = (TextView) findViewById(R.id.tv_checkphone);

		waitingLayout = (LinearLayout) findViewById(R.id.rl_waiting);
		waitingText = (TextView) findViewById(R.id.tv_tipwaiting);

		errorLayout = (LinearLayout) findViewById(R.id.rl_error);
		errorText = (TextView) findViewById(R.id.tv_tiperror);

		nextButton = (Button) findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);

		topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
		topbar.setTitle(R.string.fast_signup_step1);

		agreementCheckBox = (CheckBox) findViewById(R.id.cb_user_agreement);
		agreementText = (TextView) findViewById(R.id.tv_user_agreement);
		phoneInput = (EditText) findViewById(R.id.et_mobile_no);

		agreementCheckBox.setOnClickListener(this);

		String contentPrefix = getString(R.string.agreement_prefix);
		String keyword = getString(R.string.user_agreement);
		agreementText.setText(contentPrefix + keyword);

		// Makes the agreement keyword in the text a link handled by AgreementLinkListener.
		TextLinkHelper.addLink(agreementText, keyword,
				new AgreementLinkListener(this));
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onServiceBound() {
		super.onServiceBound();

		TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(getApplicationContext());
		// 0 means no number; dual-SIM devices skip the lookup and keep 0.
		long phone = 0L;
		if (!telephonyInfo.isDualSim()) {
			phone = PhoneNumUtil.getCachedPhone(getApplicationContext(),
					telephonyInfo.getImsi(), telephonyInfo.getIccid());
			AppLog.e("yymeet-app",
					"sign up, detecting SIM1 phone by cached record:" + phone
							+ "->imsi:" + telephonyInfo.getImsi());
		}
		if (phone != 0L) {
			autoDetectPhone = false;
			phoneNumber = String.valueOf(phone);
			phoneInput.setText(phoneNumber);
			// TYPE_NULL stops keyboard editing of the cached number.
			phoneInput.setInputType(InputType.TYPE_NULL);
			updateUiState(STATE_NEXT);
		} else {
			updateUiState(STATE_INPUT_PHONE);
		}

		// Only non-debug builds check the SIM state.
		if (!SdkUtil.DEBUG_MODE) {
			checkSimState();
		}

		topbar.refresh();
	}

	private void checkSimState() {
		int state = telephonyManager.getSimState();
		// Any state other than READY, such as absent or locked, moves the UI to STATE_NO_NETWORK.
		if (state != TelephonyManager.SIM_STATE_READY) {
			AppLog.e("yymeet-app", "[signup]sim state error:" + state);
			updateUiState(STATE_NO_NETWORK);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (simReceiver != null) {
			unregisterReceiver(simReceiver);
			simReceiver = null;
		}
	}

	/**
	 * Each case sets only the views it names, so views it leaves alone keep whatever the previous
	 * state set.
	 */
	private void updateUiState(int state) {
		switch (state) {
		case STATE_NO_NETWORK:// 0
			checkPhoneText.setText(R.string.confirm_your_phone);

			checkPhoneLayout.setVisibility(View.GONE);

			waitingLayout.setVisibility(View.GONE);

			errorText.setText(R.string.tip_error_no_mobile_net);
			errorLayout.setVisibility(View.VISIBLE);

			nextButton.setEnabled(false);
			nextButton.setText(R.string.next);

			agreementCheckBox.setEnabled(true);
			agreementText.setEnabled(true);
			break;
		case STATE_INPUT_PHONE:// 1
			checkPhoneText.setText(R.string.input_phone_no);

			// This local shadows the errorText field but looks up the same view id.
			TextView errorText = (TextView) findViewById(R.id.tv_tiperror);
			errorText.setText(R.string.hint_input_phone_no);

			phoneInput.setEnabled(true);

			nextButton.setEnabled(!TextUtils.isEmpty(phoneInput.getText()
					.toString().trim()));

			// Each entry into this state adds another PhoneTextWatcher to the input.
			phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
			break;

		case STATE_SENDING:// 2
			checkPhoneLayout.setVisibility(View.GONE);

			waitingText.setText(R.string.tip_sending_number);
			waitingLayout.setVisibility(View.VISIBLE);

			errorLayout.setVisibility(View.GONE);

			nextButton.setEnabled(false);
			nextButton.setTextColor(getResources().getColor(
					R.color.register_btn));

			agreementCheckBox.setEnabled(false);
			agreementText.setEnabled(false);
			break;
		case STATE_CONFIRM_SEND:// 3
			checkPhoneLayout.setVisibility(View.GONE);

			waitingLayout.setVisibility(View.GONE);

			errorLayout.setVisibility(View.VISIBLE);

			nextButton.setEnabled(true);
			nextButton.setText(R.string.confirm_send);
			nextButton.setTextColor(getResources().getColor(
					R.color.register_btn_enable));

			agreementCheckBox.setEnabled(true);
			agreementText.setEnabled(true);
			break;
		case STATE_NEXT:// 4
			checkPhoneLayout.setVisibility(View.VISIBLE);

			waitingLayout.setVisibility(View.GONE);

			errorLayout.setVisibility(View.GONE);

			nextButton.setEnabled(true);
			nextButton.setText(R.string.next);
			nextButton.setTextColor(getResources().getColor(
					R.color.register_btn_enable));

			agreementCheckBox.setEnabled(true);
			agreementText.setEnabled(true);
			break;
		case STATE_REGISTERING:// 5
			checkPhoneLayout.setVisibility(View.GONE);

			waitingText.setText(R.string.tip_registering_phone);
			waitingLayout.setVisibility(View.VISIBLE);

			errorLayout.setVisibility(View.GONE);

			nextButton.setEnabled(false);

			agreementCheckBox.setEnabled(false);
			agreementText.setEnabled(false);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			String mPhoneNo = phoneInput.getText().toString();
			// Checks run in order: agreement ticked, then a valid raw number, then formatting;
			// only the first failure is shown.
			if (!agreementCheckBox.isChecked()) {
				Toast.makeText(this, R.string.tip_user_agreement_unread,
						Toast.LENGTH_LONG).show();
			} else if (!PhoneNumUtil.isValidPhone(mPhoneNo)) {
				Toast.makeText(
						this,
						getString(R.string.invalid_phone_no,
								mPhoneNo), Toast.LENGTH_LONG).show();
			} else {
				// The number is formatted first; goToPinVerify then checks the formatted value
				// before going on.
				phoneNumber = PhoneNumUtil.formatInputPhone(this, mPhoneNo);
				goToPinVerify();
			}

			break;
		}
	}

	private void goToPinVerify() {
		if (!PhoneNumUtil.isValidPhone(phoneNumber)) {
			Toast.makeText(
					this,
					getString(R.string.invalid_phone_no,
							phoneNumber), Toast.LENGTH_LONG).show();
		} else if (checkNetwork()) {
			Intent intent = new Intent(this, LoginBySmsActivity.class);
			intent.putExtra(LoginBySmsActivity.EXTRA_COUNTRY_CODE, "CN");
			intent.putExtra(LoginBySmsActivity.EXTRA_PHONE, phoneNumber);
			intent.putExtra(LoginBySmsActivity.EXTRA_FROM,
					LoginBySmsActivity.FROM_SIGNUP);
			startActivity(intent);
		}
	}

	/**
	 * Logs in with the phone only when checkNetwork returns true, showing progress until
	 * SignupLoginCallback handles the reply.
	 */
	private void loginWithPhone(String phone) {
		if (checkNetwork()) {
			showProgress(R.string.logining);
			IpcLoginOutlet.login(phone,
					new SignupLoginCallback(this, phone));
		}
	}
}
