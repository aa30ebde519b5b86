/*
 * Middle step of the password reset. It shows which phone number the code was sent to, reads the
 * SMS code, and runs a resend countdown on the fragment's handler while the screen is resumed. On
 * next, the code is only stored in the account center core before the set-password fragment is
 * pushed. The code is not checked here: the next step calls doPasswordModification and handles the
 * SMS verify failure callback. A resend that succeeds restarts the countdown, and a resend that
 * fails shows an error.
 */
package com.yy.mobile.ui.accounts;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.mobile.R;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.utils.AccountProcessOwner;
import com.yy.mobile.ui.widget.EasyClearEditText;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.dialog.WaitDialog;
import com.yy.mobile.util.HighlightUtils;
import com.yy.mobile.util.KeyboardUtils;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.log.LiveChannelLog;
import com.garvato.core.CoreManager;
import com.garvato.core.account.IAccountCenterClient;
import com.garvato.core.account.IAccountCenterCore;
import com.garvato.core.account.IAccountPWDModificationClient;

public class ModifyPwdVerifySMSCodeFragment extends BaseFragment implements
		IAccountPWDModificationClient {

	private WaitDialog progressDialog;

	private SimpleTitleBar titleBar;

	EasyClearEditText codeInput;

	TextView errorInfo;

	TextView nextButton;

	TextView resendButton;

	private TextWatcher textWatcher = new SmsCodeWatcher(this);

	/**
	 * Posted to the fragment handler by startCountdown and removed in onPause, so it stops while
	 * this screen is not in the foreground.
	 */
	Runnable countdownTask = new ResendCountdownRunnable(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = new WaitDialog(getActivity(),getString(R.string.str_wait_a_min_plz), 30000L);
	}

	@Override
	public View onCreateView(android.view.LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Below API 15 the wait dialog covers the view build and is dismissed at the end of this
		// method.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			progressDialog.show();
		}
		View content = inflater.inflate(R.layout.fragment_modify_pwd_verify_sms_code, container, false);

		// set up title bar
		titleBar = (SimpleTitleBar) content.findViewById(R.id.title_bar);
		titleBar.setTitlte(getString(R.string.str_reset_pass));
		titleBar.setLeftButton(R.drawable.icon_nav_back, new VerifySmsBackClickListener(this));

		// setup guide info
		IAccountCenterCore authCore = CoreManager.getAccountCenterCore();
		// This is the number the request step stored with setPhoneNumber before it asked for the
		// SMS.
		String phoneNumHolder = authCore.getPhoneNumber();
		String guide = getString(R.string.str_sms_verify_code_sent,phoneNumHolder);
		TextView guideTextView = (TextView) content.findViewById(R.id.tv_find_pwd_verify_sms_guid);

		// setup the code input edittext
		HighlightUtils.setHighlightText(getResources().getColor(R.color.color_phone_number_hight_light), guide, guideTextView);
		codeInput = (EasyClearEditText) content.findViewById(R.id.et_input_sms_verify_code);
		codeInput.setSmartIconClickListener(new SmsCodeClearIconListener(this));
		codeInput.addTextChangedListener(textWatcher);
		codeInput.requestFocus();

		errorInfo = (TextView) content.findViewById(R.id.tv_err_info);

		// setup the resend button
		resendButton = (TextView) content.findViewById(R.id.tv_resend);
		resendButton.setOnClickListener(new ResendSmsClickListener(this));

		// setup the next step button
		nextButton = (TextView) content.findViewById(R.id.btn_next_step);
		nextButton.setOnClickListener(new VerifySmsNextClickListener(this));
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			progressDialog.dismiss();
		}
		return content;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (codeInput != null) {
			codeInput.requestFocus();
			KeyboardUtils.showSoftInputDelayed(getActivity(), codeInput, 500L);
		}
		// Restarts the countdown on every resume; onPause removes the pending task.
		startCountdown();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Without this removal, the task would keep being posted after the view is gone.
		getHandler().removeCallbacks(countdownTask);
	}

	public void toNextStep() {

		KeyboardUtils.hideSoftInput(getActivity());
		// With no network, it shows a toast and stays on this step.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			checkNetToast();
			return;
		}

		String code = codeInput.getText().toString();

		IAccountCenterCore authCore = CoreManager.getAccountCenterCore();
		// The code is only stored; it is checked when the next step calls doPasswordModification.
		authCore.setSmsCode(code);

		ModifyPwdSetNewPasswordFragment setPwdFragment = new ModifyPwdSetNewPasswordFragment();

		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.replace(getActivity().findViewById(R.id.modify_fragment_container).getId(), setPwdFragment, null);
		transaction.addToBackStack(null);
		// Back from the set-password step returns here with this fragment's view rebuilt.
		transaction.commit();
	}

	private void showError(String err) {
		errorInfo.setText(err);
		errorInfo.setVisibility(View.VISIBLE);
	}

	/**
	 * A positive value shows the seconds left and disables resend. Zero or a negative value
	 * restores the resend label and enables it, for example 30 gives a disabled countdown text and
	 * 0 gives "resend". Nothing changes after the view is destroyed, because resendButton is then
	 * null.
	 */
	void updateResendCountdown(long secondsLeft) {
		if (resendButton != null) {
			if (secondsLeft > 0) {
				resendButton.setText(getString(R.string.str_resend_sms_verify_code, secondsLeft));
				resendButton.setEnabled(false);
			} else {
				resendButton.setText(R.string.str_resend);
				resendButton.setEnabled(true);
			}
		}
	}

	final void startCountdown() {
		// Posting runs the task on the handler's thread instead of running it inline.
		getHandler().post(countdownTask);
	}

	/**
	 * Returns false when the activity is not an AccountProcessOwner or does not own the core's
	 * current account process.
	 */
	final boolean isAccountCurrent() {
		if (AccountProcessOwner.class.isInstance(getActivity())) {
			return ((AccountProcessOwner) getActivity()).isSameOne(CoreManager.getAccountCenterCore().getCurrentProcess());
		}
		return false;
	}

	@Override
	public void onDoPWDModificationSuccess(String success) {
		LiveChannelLog.verbose("qqqqqqqqqqqq", "onDoPWDModificationSuccess " + success);
	}

	@Override
	public void onDoPWDModificationFail(IAccountCenterClient.RemoteError error, String msg) {
		LiveChannelLog.verbose("qqqqqqqqqqqq", "VerfyFragment onDoPWDModificationFail " + msg);
	}

	@Override
	public void onPWDModificationSMSVerifyFail(IAccountCenterClient.RemoteError error, String msg) {
		LiveChannelLog.verbose("qqqqqqqqqqqq", "onPWDModificationSMSVerifyFail " + msg);

	}

	@Override
	public void onRequestPWDModificationSMSSuccess(String success) {
		LiveChannelLog.verbose("qqqqqqqqqqqq", "onRequestPWDModificationSMSSuccess " + success);
		// A successful resend starts the countdown again, so resend stays disabled until it runs
		// out.
		startCountdown();
	}

	@Override
	public void onRequestPWDModificationSMSFail(IAccountCenterClient.RemoteError error, String msg) {
		LiveChannelLog.verbose("qqqqqqqqqqqq", "onRequestPWDModificationSMSFail " + msg);
		// An unregistered number gets a dialog whose text has clickable web links; any other error
		// is shown inline using the server's message.
		if (error == IAccountCenterClient.RemoteError.ERR_USER_NO_EXIST) {
			TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.view_textview, null);
			tv.setAutoLinkMask(Linkify.WEB_URLS);

			tv.setText(R.string.err_this_phone_num_not_register);
			tv.setMovementMethod(LinkMovementMethod.getInstance());
			new AlertDialog.Builder(getActivity()).setTitle(R.string.info_title).setView(tv).setPositiveButton(R.string.btn_ok, new PhoneNotRegisteredConfirmListener(this)).create().show();
		} else {
			showError(error.getErrorMsg());
		}
	}
}
