package com.yy.iheima.login;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.ipcoutlets.ServiceClient;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.LbsOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.phonebind.PhoneBindManager;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.widget.SmsVerifyButton;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;
import com.yy.yymeet.helper.TextHighlighter;

/**
 * The first step of resetting a forgotten password by SMS: a pin is sent to the account's number
 * (or read out by a call), read from the SMS when it comes or typed, and logs in with it; the
 * password step follows.
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    static final String TAG = ForgetPasswordActivity.class.getSimpleName();

    MutilWidgetRightTopbar topbar;
    Button nextButton;
    SmsVerifyButton resendButton;
    EditText pinInput;
    TextView pinHintText;

    String countryCode;
    String phoneNumber;
    String displayPhone;
    private String phoneRest;

    /** The SMS template of the last pin request, to read the code from an SMS. */
    String pinSmsFormat;
    /** When the last pin was asked for; older SMS are not read. */
    long pinRequestTime;
    /** The code came from an SMS on this phone, which makes the number this phone's. */
    boolean updateActivePhone = false;

    final Handler handler = new Handler();
    long countdownSeconds = 60;
    final Runnable countdownTask = new ResendCountdownTask(this);

    PhoneBindManager pinReporter;
    SmsWatcher pinReader;
    private SmsWatcher.SmsObserver smsObserver;
    private BroadcastReceiver smsReceiver;
    private boolean receiverRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);

        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setLeftClickListener(this);
        topbar.setTitle(R.string.str_reset_pass);
        nextButton = (Button) topbar.findViewById(R.id.btn_next);
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setText(R.string.next);
        nextButton.setOnClickListener(this);
        resendButton = (SmsVerifyButton) findViewById(R.id.btn_resend);
        resendButton.setOnClickListener(this);
        pinInput = (EditText) findViewById(R.id.et_pin);
        pinHintText = (TextView) findViewById(R.id.tv_pincode_sended);

        countryCode = getIntent().getStringExtra("extra_country_code");
        phoneNumber = getIntent().getStringExtra("extra_phone");
        // Without a country or a valid number there is nothing to send a pin to, so the screen
        // closes at once.
        if (TextUtils.isEmpty(countryCode) || !PhoneNumUtil.isValidPhone(phoneNumber)) {
            finish();
            return;
        }
        phoneNumber = PhoneNumUtil.normalizePhone(phoneNumber);
        displayPhone = PhoneNumUtil.formatPhoneNumber(phoneNumber, countryCode);
        // Keeps the formatted number from its first space on, with the space: "+1 555 0100" gives
        // " 555 0100". With no space it keeps the whole number.
        int space = displayPhone.indexOf(' ');
        phoneRest = space == -1 ? displayPhone : displayPhone.substring(space);
        pinHintText.setText(getString(R.string.has_send_pin, displayPhone));

        pinReporter = PhoneBindManager.getInstance();
        pinReader = new SmsWatcher(this);
        pinReader.setCodeListener(new PinCheckCallback(this));
        pinReader.setHandled(false);
        smsReceiver = pinReader.getSmsReceiver();
        smsObserver = pinReader.new SmsObserver();
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        // The country of the number as its calling code, the device's when the region gives none.
        String cc = String.valueOf(PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryCode));
        // libphonenumber answers 0 for a region it does not know.
        if ("0".equals(cc)) {
            cc = PhoneNumUtil.getDefaultCountryCode(this);
        }
        // The reporter is started and given the number before the first pin is asked for;
        // verifyPinCode stops it and sends the report.
        pinReporter.start();
        pinReporter.setPhoneInfo(cc, phoneRest);
        requestPinBySms();
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        topbar.refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the screen; the flag keeps the receiver and observer
        // from being registered twice. They stay registered while paused, until onDestroy.
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            // 999 puts this receiver near the front of the ordered SMS broadcast.
            filter.setPriority(999);
            registerReceiver(smsReceiver, filter);
            // The SMS provider and its descendants are watched too, so a new SMS is seen by either
            // path.
            getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
            receiverRegistered = true;
        }
    }

    @Override
    protected void onDestroy() {
        stopCountdown();
        if (receiverRegistered) {
            // A failure to unregister is ignored so teardown still reaches the reporter and
            // super.onDestroy().
            try {
                unregisterReceiver(smsReceiver);
                getContentResolver().unregisterContentObserver(smsObserver);
            } catch (Exception e) {
                // not registered
            }
            receiverRegistered = false;
        }
        if (pinReporter != null) {
            pinReporter.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            loginWithPin();
        } else if (v.getId() == R.id.btn_resend) {
            showResendOptions();
        } else if (v.getId() == R.id.layout_left) {
            finish();
        }
    }

    /** Asks for a pin by SMS; the resend button counts down until another may be asked for. */
    final void requestPinBySms() {
        // Each request restarts the wait at 60 seconds and clears the handled mark, so the next
        // matching SMS is read again.
        countdownSeconds = 60;
        startCountdown();
        pinReader.setHandled(false);
        try {
            LbsOutlet.getPin(PhoneNumUtil.phoneToLong(phoneNumber), 1, new PinCodeCallback(this));
            // Set only once the request went out; with the service unbound the earlier time stays.
            pinRequestTime = System.currentTimeMillis();
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn(TAG, "request pin: service unbound");
            // The countdown stops and resend is enabled again at once so the user can retry.
            stopCountdown();
            resendButton.setEnabled(true);
            resendButton.setText(getString(R.string.verify_resend));
        }
    }

    /** Asks for the pin to be read out by a phone call. */
    final void requestPinByCall() throws YYServiceUnboundException {
        LbsOutlet.queryLbs(PhoneNumUtil.phoneToLong(phoneNumber), new PinBroadcastCallback(this));
    }

    /** Shows the seconds left on the resend button and counts down once a second. */
    final void startCountdown() {
        // A pending tick is dropped first, so a restart never runs two countdowns at once.
        handler.removeCallbacks(countdownTask);
        resendButton.setEnabled(false);
        resendButton.setText(String.format(getString(R.string.pin_code_resend), countdownSeconds));
        handler.postDelayed(countdownTask, 1000);
    }

    final void stopCountdown() {
        handler.removeCallbacks(countdownTask);
        // Back to 60 so the next start shows the full wait.
        countdownSeconds = 60;
    }

    /**
     * Reuses the photo-source dialog layout: its two rows become resend by SMS and pin by call.
     */
    private void showResendOptions() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_select_photo_source);
        TextView smsOption = (TextView) window.findViewById(R.id.tv_take_photo);
        smsOption.setText(R.string.sms_resend_pincode);
        TextView callOption = (TextView) window.findViewById(R.id.tv_select_from_album);
        callOption.setText(R.string.phone_broadcast_pincode);
        View cancel = window.findViewById(R.id.tv_cancel);
        dialog.setCanceledOnTouchOutside(true);
        PinOptionClickListener listener = new PinOptionClickListener(this, smsOption, callOption, dialog);
        smsOption.setOnClickListener(listener);
        callOption.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
    }

    /**
     * A new SMS: when the code of the last request's template is in it, it is reported as read
     * and filled in, and the log-in goes on.
     */
    final boolean verifyPinCode(String sms, String smsFormat, String sender) {
        // An empty code means the SMS does not match the last request's template; false tells the
        // caller nothing was taken from it.
        String code = TextHighlighter.extractCode(sms, smsFormat);
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        // Marked verified and stopped before report(), so the report carries the received pin and
        // its sender.
        pinReporter.putExtra("isReceived", "1");
        pinReporter.putExtra("inputType", "1");
        pinReporter.setInputNo(sender);
        pinReporter.markVerified();
        pinReporter.stop();
        pinReporter.report();
        updateActivePhone = true;
        pinInput.setText(code);
        // The log-in starts at once, with no tap on Next.
        loginWithPin();
        return true;
    }

    /** Logs in with the number and the pin; the password step follows on success. */
    private void loginWithPin() {
        String pin = pinInput.getText().toString().trim();
        // Only a non-empty, all-digit pin is sent; spaces at the ends are trimmed first.
        if (TextUtils.isEmpty(pin) || !TextUtils.isDigitsOnly(pin)) {
            Toast.makeText(this, R.string.pin_input_hint, Toast.LENGTH_LONG).show();
            return;
        }
        // Stays 0 when the service is unbound; the callback gets it as the account logged in
        // before.
        int lastUid = 0;
        try {
            lastUid = ConfigOutlet.getUid();
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn(TAG, "last uid: service unbound");
        }
        showProgress(R.string.logining);
        long phone = PhoneNumUtil.phoneToLong(phoneNumber);
        // The pin goes out as its bytes in the platform default charset.
        ServiceClient.sendBytesRequest(phone, pin.getBytes(), false, new LoginPinCallback(this, phone, lastUid, pin));
    }
}
