/*
 * Final step of the password reset. It checks the new password as it is typed, stores it in the
 * account center core and starts the modification there. The result returns through the
 * modification callbacks. On success it reports a statistics event and shows a completion dialog.
 * Either failure callback sets smsCodeWrong, and from then on the SMS code error takes precedence
 * over password messages and keeps the next button disabled; nothing in this class sets it back to
 * false. The password is kept in the core, so the field can be refilled when the view is rebuilt.
 */
package com.yy.mobile.ui.accounts;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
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
import com.yy.mobile.util.KeyboardUtils;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.PasswordUtil;
import com.yy.mobile.util.log.LiveChannelLog;
import com.garvato.core.ClientRegistry;
import com.garvato.core.CoreManager;
import com.garvato.core.account.IAccountCenterClient;
import com.garvato.core.account.IAccountPWDModificationClient;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.statistic.StatisticCore;

public class ModifyPwdSetNewPasswordFragment extends BaseFragment implements
		IAccountPWDModificationClient {

	private WaitDialog progressDialog;

	private SimpleTitleBar titleBar;

	EasyClearEditText passwordInput;

	TextView errorInfo;

	private TextView nextButton;

	/**
	 * Read from the core in onCreate and put back into the field in onCreateView, so returning to
	 * this step keeps what was typed before.
	 */
	private String savedPassword;

	/**
	 * Set to true by onDoPWDModificationFail and onPWDModificationSMSVerifyFail. While it is true,
	 * hasSmsCodeError short-circuits validatePassword and updateNextButton disables the button.
	 */
	private boolean smsCodeWrong = false;

	private TextWatcher textWatcher = new NewPasswordWatcher(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate so the result callbacks can dismiss it at any point in the fragment
		// lifetime.
		progressDialog = new WaitDialog(getActivity(), getString(R.string.str_modify_pwd_ing), 30000L);
		savedPassword = CoreManager.getAccountCenterCore().getNewPassword();
	}

	@Override
	public View onCreateView(android.view.LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Below API 15 the wait dialog is shown while the view is built and dismissed at the end
		// of this method.
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
			progressDialog.show();
		}
		View content = inflater.inflate(R.layout.fragment_modify_pwd_set_new_pwd, container, false);

		// setup title bar
		titleBar = (SimpleTitleBar) content.findViewById(R.id.title_bar);
		titleBar.setTitlte(getString(R.string.str_reset_pass));
		titleBar.setLeftButton(R.drawable.icon_nav_back, new SetPasswordBackClickListener(this));

		// setup the core views
		passwordInput = (EasyClearEditText) content.findViewById(R.id.et_input_new_pwd);
		// The saved password is restored only if this activity still owns the core's current
		// account process.
		if (isAccountCurrent()) {
			passwordInput.setText(savedPassword);
		}
		passwordInput.setSmartIconClickListener(new NewPasswordClearIconListener(this));
		passwordInput.addTextChangedListener(textWatcher);
		passwordInput.requestFocus();
		errorInfo = (TextView) content.findViewById(R.id.tv_err_info);

		// setup the next step button
		nextButton = (TextView) content.findViewById(R.id.btn_next_step);
		nextButton.setOnClickListener(new SetPasswordNextClickListener(this));
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
			progressDialog.dismiss();
		}
		return content;
	}

	@Override
	public void onDestroy() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (passwordInput != null) {
			passwordInput.requestFocus();
			KeyboardUtils.showSoftInputDelayed(getActivity(), passwordInput, 500L);
		}
		// Order matters: hasSmsCodeError re-shows the wrong-code message after a return to this
		// screen, and updateNextButton then sets the button from both smsCodeWrong and the field
		// contents.
		resetState();
		hasSmsCodeError();
		updateNextButton();
	}

	/**
	 * Checks run in a fixed order and the first match wins. Empty input hides the message. Any
	 * char above 128 gives invalid char. Under 8 gives too short. 8 to 20 that are all digits give
	 * "only digits". Over 20 gives too long. Examples: "abc" is too short, "12345678" is only
	 * digits, "abcd1234" clears the message, and 21 letters are too long.
	 */
	void validatePassword(Editable editable) {
		if (hasSmsCodeError()) {
			return;
		}
		if (editable.length() == 0) {
			errorInfo.setVisibility(View.GONE);
		} else if (containInvalidChar(editable.toString())) {
			showError(getString(R.string.str_your_pass_contain_invalid_char));
		} else if (editable.length() < 8) {
			showError(getString(R.string.str_password_too_short));
		} else if (editable.length() >= 8 && editable.length() <= 20) {
			if (PasswordUtil.isAllDigits(editable.toString())) {
				showError(getString(R.string.str_password_cannt_use_only_digit));
			} else {
				errorInfo.setVisibility(View.GONE);
			}
		} else {
			showError(getString(R.string.str_password_too_long));
		}
	}

	/**
	 * Only the minimum length of 8 and the not-all-digits rule decide this. The 20-char maximum
	 * and the character check exist only as messages in validatePassword. Returns false when the
	 * view has been destroyed.
	 */
	private boolean isPasswordValid() {
		return passwordInput != null && passwordInput.getText().length() >= 8
				&& !PasswordUtil.isAllDigits(passwordInput.getText());
	}

	final void updateNextButton() {
		// With smsCodeWrong set, the button stays disabled whatever is typed.
		if (smsCodeWrong || !isPasswordValid()) {
			nextButton.setEnabled(false);
		} else {
			nextButton.setEnabled(true);
		}
	}

	private void resetState() {
	}

	public void toNextStep() {
		KeyboardUtils.hideSoftInput(getActivity());
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			checkNetToast();
			return;
		}
		// The password is written to the core before doPasswordModification, which uses the values
		// stored there, including the SMS code saved by the verify step.
		if (isAccountCurrent()) {
			String newPassword = passwordInput.getText().toString();
			CoreManager.getAccountCenterCore().setNewPassword(newPassword);
			CoreManager.getAccountCenterCore().doPasswordModification();
			progressDialog.show();
		} else {
			LiveChannelLog.error(this, "cannot go next step, account process outdated!");
		}
	}

	private void showError(String err) {
		errorInfo.setText(err);
		errorInfo.setVisibility(View.VISIBLE);
	}

	/**
	 * Besides answering, it also shows the wrong-code message whenever the flag is set, so calling
	 * it refreshes the error text.
	 */
	final boolean hasSmsCodeError() {
		boolean returnValue = false;
		if (smsCodeWrong) {
			errorInfo.setText(R.string.str_err_wrong_sms_code);
			errorInfo.setVisibility(View.VISIBLE);
			returnValue = true;
		}
		return returnValue;
	}

	/**
	 * A char counts as invalid only if its code is above 128: 'a' (97) and 128 itself pass, 'é'
	 * (233) fails. The scan stops at the first invalid char.
	 */
	public boolean containInvalidChar(String pwd) {
		boolean res = false;
		int len = pwd.length();

		for (int i = 0; i < len; i++) {
			if (pwd.charAt(i) > 128) {
				res = true;
				break;
			}
		}

		return res;
	}

	private boolean isAccountCurrent() {
		if (AccountProcessOwner.class.isInstance(getActivity())) {
			return ((AccountProcessOwner) getActivity()).isSameOne(CoreManager.getAccountCenterCore().getCurrentProcess());
		}
		return false;
	}

	@Override
	public void onDoPWDModificationSuccess(String success) {
		LiveChannelLog.verbose("qqqqqqqqqqqq", "onDoPWDModificationSuccess " + success);
		progressDialog.dismiss();
		// Reports the event against the user id currently held by the auth core.
		StatisticCore statisticCore = ClientRegistry.getCore(StatisticCore.class);
		IAuthCore authCore=ClientRegistry.getCore(IAuthCore.class);
		long userId=authCore.getUserId();
		statisticCore.reportEvent(userId, "ReSetPasswordSucceed");

		// The TextView is inflated by hand so Linkify and LinkMovementMethod can make web
		// addresses in the completion text clickable inside the dialog.
		TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.view_textview, null);
		tv.setAutoLinkMask(Linkify.WEB_URLS);
		tv.setText(R.string.str_modify_pwd_complete);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		new AlertDialog.Builder(getActivity()).setTitle(R.string.info_title).setView(tv).setPositiveButton(R.string.btn_ok, new PasswordModifiedConfirmListener(this)).create().show();
	}

	@Override
	public void onDoPWDModificationFail(IAccountCenterClient.RemoteError error, String msg) {
		LiveChannelLog.verbose("qqqqqqqqqqqq", "onDoPWDModificationFail " + error.getErrorMsg() + msg);
		progressDialog.dismiss();
		// Any modification failure also sets the wrong-code flag, so the button becomes disabled
		// after this.
		smsCodeWrong = true;
		// ERR_PWD_NO_CHANGE has its own message; any other error is inserted into the generic
		// failure format.
		String pwdFailed = error.equals(IAccountCenterClient.RemoteError.ERR_PWD_NO_CHANGE) ? getString(R.string.str_err_pwd_no_change)
				: String.format(getString(R.string.str_modify_pwd_fail), error.getErrorMsg());
		showError(pwdFailed);
		updateNextButton();
	}

	@Override
	public void onPWDModificationSMSVerifyFail(IAccountCenterClient.RemoteError error, String msg) {
		LiveChannelLog.verbose("qqqqqqqqqqqq", "onPWDModificationSMSVerifyFail " + error.getErrorMsg() + msg);
		smsCodeWrong = true;
		progressDialog.dismiss();
		showError(getString(R.string.str_err_wrong_sms_code));
		updateNextButton();
	}

	@Override
	public void onRequestPWDModificationSMSSuccess(String success) {
		LiveChannelLog.verbose("qqqqqqqqqqqq", "onRequestPWDModificationSMSSuccess " + success);

	}

	@Override
	public void onRequestPWDModificationSMSFail(IAccountCenterClient.RemoteError error, String msg) {
		LiveChannelLog.verbose("qqqqqqqqqqqq", "onRequestPWDModificationSMSFail " + msg);
	}

}
