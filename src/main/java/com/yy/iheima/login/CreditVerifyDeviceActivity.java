package com.yy.iheima.login;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.ipcoutlets.ServiceClient;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.LbsOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.phonebind.PhoneBindManager;
import com.yy.iheima.util.CallTextUtil;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.widget.SmsVerifyButton;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.service.PhoneBindCallback;
import com.yy.sdk.service.ServiceCallback2;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;
import com.yy.yymeet.helper.TextHighlighter;

/**
 * Proves that this device holds the account's number before a call that costs credit: a pin is
 * sent to the number (or read out by a call), taken from the SMS or typed, and the account logs
 * in with it; the screen closes once that worked.
 */
public class CreditVerifyDeviceActivity extends BaseActivity implements View.OnClickListener {
    static final String TAG = CreditVerifyDeviceActivity.class.getSimpleName();

    MutilWidgetRightTopbar topbar;
    Button nextButton;
    SmsVerifyButton resendButton;
    EditText pinInput;
    TextView pinHintView;

    String phoneNumber;
    String phoneDisplay;
    String pinSmsFormat;
    long pinRequestTime;
    boolean pinAutoFilled = false;

    final Handler handler = new Handler();
    /**
     * Seconds left before a new pin may be asked for. resetPinState and requestSmsPin set it back
     * to 60.
     */
    int countdownSeconds = 60;
    private final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // The count is decremented before it is shown. From 60 the button shows 60 at once,
            // then 59 down to 1, and resend returns after 60 s.
            countdownSeconds--;
            if (countdownSeconds > 0) {
                resendButton.setText(String.format(getString(R.string.pin_code_resend), countdownSeconds));
                handler.postDelayed(this, 1000);
            } else {
                // resetPinState removes this task and sets 60 again, ready for the next request.
                resetPinState();
                resendButton.setEnabled(true);
                resendButton.setText(getString(R.string.verify_resend));
            }
        }
    };

    PhoneBindManager smsStatReporter;
    SmsWatcher pinInputHelper;
    private SmsWatcher.SmsObserver smsObserver;
    private BroadcastReceiver smsReceiver;
    private boolean receiverRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);

        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setLeftClickListener(this);
        topbar.setTitle(R.string.login_by_sms);
        nextButton = (Button) topbar.findViewById(R.id.btn_next);
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setText(R.string.ok);
        nextButton.setOnClickListener(this);
        resendButton = (SmsVerifyButton) findViewById(R.id.btn_resend);
        resendButton.setOnClickListener(this);
        pinInput = (EditText) findViewById(R.id.et_pin);
        pinHintView = (TextView) findViewById(R.id.tv_pincode_sended);

        phoneNumber = getIntent().getStringExtra("extra_phone");
        // A missing or invalid number closes the screen before any receiver or reporter is set up.
        // onDestroy guards against the fields left unset here.
        if (!PhoneNumUtil.isValidPhone(phoneNumber)) {
            finish();
            return;
        }
        phoneNumber = PhoneNumUtil.normalizePhone(phoneNumber);
        phoneDisplay = PhoneNumUtil.formatPhone(this, phoneNumber);
        pinHintView.setText(getString(R.string.has_send_pin, phoneDisplay));

        smsStatReporter = PhoneBindManager.getInstance();
        pinInputHelper = new SmsWatcher(this);
        pinInputHelper.setCodeListener(new CreditVerifyCallback(this));
        smsReceiver = pinInputHelper.getSmsReceiver();
        // SmsObserver is an inner class of SmsWatcher, so it is created through this instance.
        smsObserver = pinInputHelper.new SmsObserver();
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        smsStatReporter.start();
        smsStatReporter.setPhoneInfo(PhoneNumUtil.getCountryCode(this), phoneDisplay);
        // The first pin is asked for without a tap, after the stat reporter has the phone info.
        requestSmsPin();
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        topbar.refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag keeps repeated resumes from registering the receiver and observer twice. Both
        // stay registered while the screen is paused, until onDestroy.
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            // 999 puts this receiver ahead of lower-priority receivers of the ordered SMS
            // broadcast.
            filter.setPriority(999);
            registerReceiver(smsReceiver, filter);
            // The SMS store is watched as well, so a code written there is still seen when the
            // broadcast does not reach this receiver.
            getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
            receiverRegistered = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer touches the button once the screen is gone.
        resetPinState();
        if (receiverRegistered) {
            try {
                unregisterReceiver(smsReceiver);
                getContentResolver().unregisterContentObserver(smsObserver);
            } catch (Exception e) {
                // not registered
            }
            receiverRegistered = false;
        }
        if (smsStatReporter != null) {
            smsStatReporter.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            loginWithPin(pinInput.getText().toString().trim());
        } else if (v.getId() == R.id.btn_resend) {
            showResendOptions();
        } else if (v.getId() == R.id.layout_left) {
            finish();
        }
    }

    /** Shows the seconds left on the resend button and counts down once a second. */
    final void startCountdown() {
        // Removing the task first keeps a single countdown running when this is called again in
        // the middle of a count.
        handler.removeCallbacks(countdownTask);
        resendButton.setEnabled(false);
        resendButton.setText(String.format(getString(R.string.pin_code_resend), countdownSeconds));
        handler.postDelayed(countdownTask, 1000);
    }

    /** Stops the countdown; a new pin may be asked for. */
    final void resetPinState() {
        handler.removeCallbacks(countdownTask);
        countdownSeconds = 60;
    }

    /** Asks for a pin by SMS. */
    final void requestSmsPin() {
        // Every request restarts the full 60 s and clears the watcher's handled flag.
        countdownSeconds = 60;
        startCountdown();
        pinInputHelper.setHandled(false);
        try {
            LbsOutlet.getPin(PhoneNumUtil.phoneToLong(phoneNumber), 1, new PinRequestCallback());
            pinRequestTime = System.currentTimeMillis();
        } catch (YYServiceUnboundException e) {
            // No pin was sent, so the countdown is undone and resend is offered at once.
            BaseLogger.warn(TAG, "request pin: service unbound");
            resetPinState();
            resendButton.setEnabled(true);
            resendButton.setText(getString(R.string.verify_resend));
        }
    }

    /** Asks for the pin to be read out by a phone call. */
    final void requestVoicePin() throws YYServiceUnboundException {
        // Unlike requestSmsPin, this starts no countdown and leaves the unbound exception to the
        // caller.
        LbsOutlet.queryLbs(PhoneNumUtil.phoneToLong(phoneNumber), new PinSendCallback(this));
    }

    private void showResendOptions() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // show() comes before the window gets its content, because an AlertDialog builds its own
        // content when shown and would replace a layout set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_select_call_or_sms);
        // The layout's photo and album views are reused as the SMS and call choices.
        TextView smsOption = (TextView) window.findViewById(R.id.tv_take_photo);
        smsOption.setText(R.string.sms_resend_pincode);
        TextView callOption = (TextView) window.findViewById(R.id.tv_select_from_album);
        callOption.setText(R.string.phone_broadcast_pincode);
        dialog.setCanceledOnTouchOutside(true);
        VerifyCodeDialogClickListener listener = new VerifyCodeDialogClickListener(this, smsOption, callOption, dialog);
        smsOption.setOnClickListener(listener);
        callOption.setOnClickListener(listener);
    }

    /**
     * A new SMS: when the code of the last request's template is in it, it is filled in and the
     * log-in goes on.
     */
    final boolean verifyPinCode(String sms, String smsFormat, String sender) {
        // The format comes from the caller. An SMS without an extractable code is ignored, and
        // false is returned.
        String code = TextHighlighter.extractCode(sms, smsFormat);
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        smsStatReporter.putExtra("isReceived", "1");
        smsStatReporter.putExtra("inputType", "1");
        smsStatReporter.setInputNo(sender);
        // The stats are filled before the log-in starts: inputType 1 marks a pin taken from an
        // SMS.
        smsStatReporter.markVerified();
        pinAutoFilled = true;
        pinInput.setText(code);
        loginWithPin(code);
        return true;
    }

    private void loginWithPin(String pin) {
        // Empty or non-digit input gets a hint and no request. onClick trims the text first, so
        // spaces around the digits are accepted.
        if (TextUtils.isEmpty(pin) || !TextUtils.isDigitsOnly(pin)) {
            Toast.makeText(this, R.string.pin_input_hint, Toast.LENGTH_LONG).show();
            return;
        }
        showProgress(R.string.login_authing);
        long phone = PhoneNumUtil.phoneToLong(phoneNumber);
        // The pin digits are sent as bytes in the platform charset.
        ServiceClient.sendBytesRequest(phone, pin.getBytes(), false, new PinLoginResult(phone));
    }

    /** The pin log-in worked, so the device holds the number: the call may go on. */
    protected void onDeviceVerified() {
        // RESULT_OK tells the caller the call may go on. Any other way out leaves the default
        // RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
    }

    /** The answer to the pin request: the SMS template to read the code with, or the failure. */
    private final class PinRequestCallback implements PhoneBindCallback {
        @Override
        public void onPinCodeSuccess(String smsTemplate, int cCode) throws RemoteException {
            BaseLogger.info(TAG, "get pin code success, SMS template:" + smsTemplate);
            pinSmsFormat = smsTemplate;
            smsStatReporter.setCCode(cCode);
            smsStatReporter.onPinRequested();
        }

        @Override
        public void onPinCodeFailed(int reason) throws RemoteException {
            BaseLogger.info(TAG, "get pin code failed " + reason);
            // 522 is taken to mean a pin was already sent: only a toast, and the countdown keeps
            // running, so resend stays locked.
            if (reason == 522) {
                Toast.makeText(CreditVerifyDeviceActivity.this,
                        getString(R.string.pin_already_sent, phoneDisplay), Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(CreditVerifyDeviceActivity.this,
                    CallTextUtil.getErrorMessage(CreditVerifyDeviceActivity.this, reason), Toast.LENGTH_LONG).show();
            // Any other failure unlocks resend at once.
            resetPinState();
            resendButton.setEnabled(true);
            resendButton.setText(getString(R.string.verify_resend));
        }
    }

    /** The log-in with the pin: the device is proven and the screen closes, or the failure shows. */
    private final class PinLoginResult implements ServiceCallback2 {
        final long phone;

        PinLoginResult(long phone) {
            this.phone = phone;
        }

        @Override
        public void onLoginSuccess() throws RemoteException {
            BaseLogger.info(TAG, "device verified for " + phone);
            try {
                // The number is always saved as the login number. It becomes the active phone only
                // when the pin was taken from an SMS.
                ConfigOutlet.setLoginImsi(getApplicationContext(), phone);
                if (pinAutoFilled) {
                    ConfigOutlet.setCurrentActivePhone(getApplicationContext(), phone);
                }
            } catch (YYServiceUnboundException e) {
                BaseLogger.warn(TAG, "save verified phone: service unbound");
            }
            // 1 marks a pin taken from an SMS, 2 a typed one.
            smsStatReporter.putExtra("inputType", pinAutoFilled ? "1" : "2");
            smsStatReporter.setResult("0");
            smsStatReporter.recordEndTime();
            smsStatReporter.report();
            // Stops the countdown before the screen closes.
            resetPinState();
            hideProgress();
            onDeviceVerified();
        }

        @Override
        public void onLoginFailed(int reason, String message) throws RemoteException {
            BaseLogger.info(TAG, "device verify failed " + reason);
            hideProgress();
            // The reason is recorded but nothing is reported here. The countdown keeps running,
            // and a pin can be entered again.
            smsStatReporter.setErrorCode(reason);
            Toast.makeText(CreditVerifyDeviceActivity.this,
                    CallTextUtil.getErrorMessage(CreditVerifyDeviceActivity.this, reason), Toast.LENGTH_LONG).show();
        }
    }
}
