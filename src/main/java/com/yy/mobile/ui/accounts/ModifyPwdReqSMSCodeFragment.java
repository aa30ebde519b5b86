/*
 * First step of the password reset flow. It reads a phone number, asks the account center core to
 * send a modification SMS, and on success replaces itself in the modify container with the SMS
 * verification fragment, adding that change to the back stack. State shared with the later steps
 * (phone number, sent flag, request token, current process) lives in the account center core
 * rather than in this fragment. Of the modification callbacks, only the two SMS request callbacks
 * act here, and both close the wait dialog that toNextStep opened.
 */
package com.yy.mobile.ui.accounts;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.mobile.R;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.utils.AccountProcessOwner;
import com.yy.mobile.ui.widget.EasyClearEditText;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.ui.widget.dialog.WaitDialog;
import com.yy.mobile.util.KeyboardUtils;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.log.LiveChannelLog;
import com.garvato.core.CoreManager;
import com.garvato.core.account.IAccountCenterClient;
import com.garvato.core.account.IAccountPWDModificationClient;

public class ModifyPwdReqSMSCodeFragment extends BaseFragment implements IAccountPWDModificationClient {

    /**
     * Dialog factory
     */
	private DialogManager dialog;

    /**
     * Built in onCreate. toNextStep shows it while an SMS request is pending, and either request
     * callback or onDestroy dismisses it.
     */
    private WaitDialog progressDialog;

    private SimpleTitleBar titleBar;

    private EasyClearEditText phoneInput;

    private boolean waitingSms = true;

    /**
     * Views in the Fragment
     */
    TextView nextButton;

    TextView errorInfo;

    /**
     * Registered on the phone field in onCreateView; the watcher is given this fragment so it can
     * reach it.
     */
    private TextWatcher textWatcher = new PhoneNumberWatcher(this);

    @SuppressWarnings("unused")
	private boolean phoneChanged = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new DialogManager(getActivity());
        // Created here rather than in onCreateView, so the dialog exists for the whole fragment
        // lifetime and the callbacks can dismiss it even while no view exists.
        progressDialog = new WaitDialog(getActivity(), getString(R.string.str_wait_a_min_plz), 30000L);
    }

    @Override
    public View onCreateView(android.view.LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View content = inflater.inflate(R.layout.fragment_modify_pwd_request_sms, container, false);

        // setup title bar
        titleBar = (SimpleTitleBar) content.findViewById(R.id.title_bar);
        titleBar.setTitlte(getString(R.string.str_reset_pass));
        titleBar.setLeftButton(R.drawable.icon_nav_back, new ReqSmsBackClickListener(this));

        // setup the core views
        phoneInput = (EasyClearEditText) content.findViewById(R.id.et_input_phone_num);
        phoneInput.setSmartIconClickListener(EasyClearEditText.getDefaultSmartIconClickListener());
        phoneInput.addTextChangedListener(textWatcher);
        errorInfo = (TextView) content.findViewById(R.id.tv_err_info);
        nextButton = (TextView) content.findViewById(R.id.btn_next_step);
        // The click listener holds this fragment; toNextStep is the method that does the actual
        // work.
        nextButton.setOnClickListener(new ReqSmsNextClickListener(this));
        return content;
    }

    @Override
    public void onDestroy() {
        if(progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != phoneInput) {
            phoneInput.requestFocus();
            // Focus is requested first so the keyboard, opened 500 ms later, targets the phone
            // field.
            KeyboardUtils.showSoftInputDelayed(getActivity(), phoneInput, 500L);
        }
    }

    @Override
    public void onDestroyView() {
        // Clears listeners and view references so the fragment instance does not hold on to a
        // destroyed view hierarchy, for example while it sits on the back stack.
        if (null != phoneInput) {
            phoneInput.setSmartIconClickListener(null);
            phoneInput.setOnEditorActionListener(null);
            phoneInput.addTextChangedListener(textWatcher);
            phoneInput = null;
        }
        // Not null-checked: this assumes onCreateView ran, which set nextButton.
        nextButton.setOnClickListener(null);
        nextButton = null;
        errorInfo = null;

        super.onDestroyView();
    }

    /**
     * Only the length is checked, and it must be exactly 11: "1380000000" (10 chars) gives false,
     * and so would 11 letters. This returns false once onDestroyView has cleared phoneInput.
     */
    final boolean isPhoneValid() {
        return null != phoneInput && phoneInput.getText().length() == 11;
    }


    public void toNextStep() {

        KeyboardUtils.hideSoftInput(getActivity());

        if( !NetworkUtils.isNetworkAvailable(getActivity())) {
            NetworkUtils.showNetworkErrorToast(getActivity());
            return;
        }

        // Assumes the view exists; phoneInput is dereferenced without a null check.
        String phone = phoneInput.getText().toString();
        // Acts only if the hosting activity still owns the core's current account process;
        // otherwise it logs and does nothing.
        if (isAccountCurrent()) {
            // If this same number already had a code sent, it skips a new request and goes
            // straight to the verify step, reusing the earlier code.
            if ( phone.equals(CoreManager.getAccountCenterCore().getPhoneNumber()) && CoreManager.getAccountCenterCore().isSmsCodeSent() ) {
                ModifyPwdVerifySMSCodeFragment verifyFragment = new ModifyPwdVerifySMSCodeFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // The container id is looked up through the activity's view, so the activity
                // layout must contain modify_fragment_container or this throws.
                transaction.replace(getActivity().findViewById(R.id.modify_fragment_container).getId(), verifyFragment, null);
                // Put on the back stack so that Back from the verify step returns to this phone
                // entry screen.
                transaction.addToBackStack(null);
                transaction.commit();
            } else {
                if( !phone.equals(CoreManager.getAccountCenterCore().getPhoneNumber()) ) {
                    phoneChanged = true;
                }

                // Stored before the request so the verify fragment can show it later through
                // getPhoneNumber.
                CoreManager.getAccountCenterCore().setPhoneNumber(phone);
                CoreManager.getAccountCenterCore().requestModificationSms(phone, CoreManager.getAccountCenterCore().getRequestToken());
                // The result arrives through onRequestPWDModificationSMSSuccess or
                // onRequestPWDModificationSMSFail.
                progressDialog.show();
            }
        } else {
            LiveChannelLog.error(this, "cannot go next step, account process outdated!");
        }
    }

    private void showError(String err) {
        errorInfo.setText(err);
        errorInfo.setVisibility(View.VISIBLE);
    }

    /**
     * Returns false when the activity is not an AccountProcessOwner, including when the fragment
     * is detached and getActivity() is null.
     */
    private boolean isAccountCurrent() {
        if (AccountProcessOwner.class.isInstance(getActivity())) {
            return ((AccountProcessOwner) getActivity()).isSameOne(CoreManager.getAccountCenterCore().getCurrentProcess());
        }
        return false;
    }

    @Override
    public void onRequestPWDModificationSMSSuccess(String success) {
        LiveChannelLog.verbose("qqqqqqqqqqqq","reqFragment onRequestPWDModificationSMSSuccess" + success);
        if( phoneChanged ) {
        }
        // Performs the same navigation as the already-sent branch of toNextStep, but only after
        // the server confirms that the SMS was sent.
        progressDialog.dismiss();
        ModifyPwdVerifySMSCodeFragment verifyFragment = new ModifyPwdVerifySMSCodeFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(getActivity().findViewById(R.id.modify_fragment_container).getId(), verifyFragment, null);
        transaction.addToBackStack(null);
        // commitAllowingStateLoss lets this asynchronous result navigate even if the activity has
        // already saved its state, where commit would throw.
        transaction.commitAllowingStateLoss();
        waitingSms = false;
    }

    @Override
    public void onRequestPWDModificationSMSFail(IAccountCenterClient.RemoteError error, String msg) {
        LiveChannelLog.verbose("qqqqqqqqqqqq","reqFragment onRequestPWDModificationSMSSuccess" + error.getErrorMsg() +  msg);
        progressDialog.dismiss();
        // An unregistered number gets a modal OK dialog; any other error is shown inline below the
        // field, using the server's message.
        if (error == IAccountCenterClient.RemoteError.ERR_USER_NO_EXIST) {
            dialog.showOkDialog(getString(R.string.err_this_phone_num_not_register), (DialogManager.OkDialogListener) null);
        } else {
            showError(error.getErrorMsg());
        }
        waitingSms = false;
    }

    /**
     * The verify and modify callbacks belong to later steps, so this step ignores them.
     */
    @Override
    public void onPWDModificationSMSVerifyFail(IAccountCenterClient.RemoteError error, String msg) {

    }

    @Override
    public void onDoPWDModificationSuccess(String success) {

    }

    @Override
    public void onDoPWDModificationFail(IAccountCenterClient.RemoteError error, String msg) {

    }
}
