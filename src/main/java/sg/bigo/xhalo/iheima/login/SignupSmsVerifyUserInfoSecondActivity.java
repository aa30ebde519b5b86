package sg.bigo.xhalo.iheima.login;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.ipcoutlets.CallIpcOutlet;
import sg.bigo.xhalo.iheima.stat.SmsStatsCollector;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalo.util.TextViewHelper;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.ServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;

/**
 * Second step of the phone sign-up: a pin code is sent by SMS to the phone of the first step
 * (extra_phone, extra_country_code, extra_password); it is read from the SMS or typed, and
 * checked. A new number goes on to the profile step (FillNameAndAvatorActivity). A number that
 * already has an account offers to log in to it with the pin, or to sign up again. The resend
 * button is locked for a minute after each request; back asks before leaving.
 */
public class SignupSmsVerifyUserInfoSecondActivity extends BaseActivity implements View.OnClickListener {
    static final String TAG = SignupSmsVerifyUserInfoSecondActivity.class.getSimpleName();
    /** getPin's kind of code for a sign-up. */
    static final int PIN_TYPE_SIGNUP = 1;
    /**
     * Finds a literal "(\d{N})" in the SMS template and captures N. For a template holding
     * "(\d{6})", group 1 is "6".
     */
    static final Pattern CODE_LENGTH_PATTERN = Pattern.compile("\\(\\\\d\\{(\\d+)\\}\\)");

    MutilWidgetRightTopbar topbar;
    Button submitButton;
    TextView resendButton;
    TextView smsInfoView;
    TextView telInfoView;
    EditText pinEdit;

    String countryCode;
    String phoneNumber;
    String password;
    String displayPhone;
    /** The code being checked or logged in with. */
    String pinCode;
    /** The SMS template of the last code request. */
    volatile String smsTemplate;
    /** SMS received before this are not the code. */
    long pinRequestTime;
    /**
     * Seconds left before resend unlocks. Callers set it back to 60 before each countdown.
     */
    long countdownSeconds = 60;
    /**
     * This handler is on the main looper, so countdown ticks run on the UI thread and may touch
     * the resend button.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    final Runnable countdownRunnable = new ResendCountdown(this);

    final UserRegisterInfo registerInfo = new UserRegisterInfo();
    SmsStatsCollector smsStats;
    /** Set when the number already has an account and the user signs up again. */
    boolean isRebinding;
    boolean registerInProgress;
    boolean avatarSelected;

    SmsInboxWatcher smsInbox;
    private SmsInboxWatcher.SmsObserver smsObserver;
    private BroadcastReceiver smsReceiver;
    private boolean smsRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_signupsmsverifyuserinfo_second);

        Intent intent = getIntent();
        countryCode = intent.getStringExtra("extra_country_code");
        phoneNumber = intent.getStringExtra("extra_phone");
        password = intent.getStringExtra("extra_password");
        // Without both the country code and the number no code can be requested, so the screen
        // closes at once.
        if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(phoneNumber)) {
            finish();
            return;
        }
        String formatted = PhoneNumUtil.formatPhoneNo(phoneNumber, countryCode);
        // Falls back to the raw number when formatting gives nothing.
        displayPhone = TextUtils.isEmpty(formatted) ? phoneNumber : formatted;

        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        if (topbar != null) {
            topbar.setTitle(R.string.xhalo_fast_signup_step2_new);
            topbar.setLeftClickListener(this);
        }
        submitButton = (Button) findViewById(R.id.btn_login);
        submitButton.setOnClickListener(this);
        submitButton.setEnabled(false);
        resendButton = (TextView) findViewById(R.id.btn_resend);
        // The layout may have a separate click area for resend. Without one, the label takes the
        // clicks, and onClick accepts either.
        View resendClick = findViewById(R.id.btn_resend_click);
        (resendClick != null ? resendClick : resendButton).setOnClickListener(this);
        smsInfoView = (TextView) findViewById(R.id.sms_info);
        telInfoView = (TextView) findViewById(R.id.tel_info);
        if (telInfoView != null) {
            telInfoView.setText(displayPhone);
        }
        pinEdit = (EditText) findViewById(R.id.et_pin);
        pinEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit stays disabled until the input holds something besides blanks.
                submitButton.setEnabled(s.toString().trim().length() > 0);
            }
        });

        smsStats = SmsStatsCollector.getInstance();
        // Stats start fresh for this screen, reset and then begun, before the first code is asked
        // for.
        smsStats.reset();
        smsStats.begin();
        SmsStatsCollector.setPhoneInfo(countryCode, phoneNumber);

        smsInbox = new SmsInboxWatcher(this);
        smsInbox.setMatchListener(new SmsMatchFilter(this));
        smsReceiver = smsInbox.getReceiver();
        // This is an inner-class instance tied to smsInbox, so it reports to the same watcher as
        // the receiver.
        smsObserver = smsInbox.new SmsObserver();

        requestPinCode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the screen, and the flag keeps the receiver and
        // observer from being registered twice. If registering fails, the code can still be typed.
        if (!smsRegistered && smsReceiver != null) {
            IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            // This is the ordered SMS broadcast's priority. 999 is the highest meant for apps, so
            // this receiver comes before ordinary ones.
            filter.setPriority(999);
            try {
                registerReceiver(smsReceiver, filter);
                getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
                smsRegistered = true;
            } catch (Exception e) {
                LevelLogUtil.warn(TAG, "cannot watch SMS: " + e);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks so none runs on a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        // Unregisters only what onResume registered, since unregistering a receiver that was never
        // registered throws.
        if (smsRegistered) {
            try {
                unregisterReceiver(smsReceiver);
                getContentResolver().unregisterContentObserver(smsObserver);
            } catch (Exception ignored) {
            }
            smsRegistered = false;
        }
        super.onDestroy();
    }

    long puid() {
        // Parsed anew on each call from the number of the first step.
        return PhoneNumUtil.parsePhoneNo(phoneNumber);
    }

    /** Sends a code by SMS and locks the resend button for a minute. */
    void requestPinCode() {
        // Ten seconds back, so an SMS stamped up to 10 s before this request still counts as its
        // code.
        pinRequestTime = System.currentTimeMillis() - 10000L;
        // Re-arms the watcher for the code of this new request.
        smsInbox.setHandled(false);
        countdownSeconds = 60;
        // The button is locked before the request goes out, so a second tap cannot send another.
        startCountdown();
        SmsStatsCollector.markStep(13);
        try {
            ServiceOutlets.getPin(puid(), PIN_TYPE_SIGNUP, new PinCodeRequestCallback(this));
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.warn(TAG, "getPin: service unbound");
            // With no service nothing was sent, so the lock is lifted at once. stopCountdown also
            // puts the seconds back to 60.
            stopCountdown();
            resendButton.setEnabled(true);
            resendButton.setText(R.string.xhalo_verify_resend);
        }
        if (smsInfoView != null) {
            smsInfoView.setText(getString(R.string.xhalo_has_send_pin, displayPhone));
        }
    }

    /** Has the code read out by a phone call. */
    void requestVoiceCode() {
        countdownSeconds = 60;
        startCountdown();
        try {
            ServiceOutlets.fetchInfo(puid(), new PinBroadcastCallback(this));
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.warn(TAG, "fetchInfo: service unbound");
        }
        if (smsInfoView != null) {
            smsInfoView.setText(getString(R.string.xhalo_phone_is_calling, displayPhone));
        }
    }

    /** Shows countdownSeconds on the (disabled) resend button and ticks every second. */
    void startCountdown() {
        // Removing any pending tick first keeps repeated calls from running two countdowns at
        // once.
        handler.removeCallbacks(countdownRunnable);
        resendButton.setEnabled(false);
        // Shows the seconds left, e.g. 60 right after a request.
        resendButton.setText(String.format(getString(R.string.xhalo_pin_code_resend), countdownSeconds));
        handler.postDelayed(countdownRunnable, 1000);
    }

    void stopCountdown() {
        handler.removeCallbacks(countdownRunnable);
        countdownSeconds = 60;
    }

    /** Reads the code's length from the SMS template ("(\d{6})") and limits the input to it. */
    void handleSmsTemplate(String template) {
        if (TextUtils.isEmpty(template)) {
            return;
        }
        Matcher m = CODE_LENGTH_PATTERN.matcher(template);
        // Only the first "(\d{N})" counts. A template without one leaves the input unlimited.
        if (m.find()) {
            try {
                // Group 1 is digits only, so parsing fails only past int range, and then no limit
                // is set.
                final int length = Integer.parseInt(m.group(1));
                // The filter is set on the UI thread, which this method may not be running on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pinEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
                    }
                });
            } catch (NumberFormatException ignored) {
            }
        }
    }

    /** Whether text is the code's SMS; when it is, the code is filled in and checked. */
    boolean isPinCodeSms(String text, String template) {
        // No code in the text means the message is something else and is not handled here.
        final String code = TextViewHelper.extractCode(text, template);
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        // Counted as received, and as filled in from the SMS rather than typed.
        smsStats.putValue("isReceived", "1");
        smsStats.putValue("inputType", "1");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pinEdit.setText(code);
                pinEdit.setSelection(code.length());
                // A second submit while the first is being checked is dropped by
                // registerInProgress.
                submitPin();
            }
        });
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login) {
            submitPin();
        } else if (id == R.id.btn_resend_click || v == resendButton) {
            // The click area may be a separate view that stays enabled, so the button's own state
            // decides whether a resend is allowed during the countdown.
            if (resendButton.isEnabled()) {
                requestPinCode();
            }
        } else if (id == R.id.layout_left) {
            showQuitDialog();
        }
    }

    /** Checks the typed code. */
    void submitPin() {
        String code = pinEdit.getText().toString().trim();
        // checkPin takes the code as an int, so only digits go on.
        if (TextUtils.isEmpty(code) || !TextUtils.isDigitsOnly(code)) {
            Toast.makeText(this, R.string.xhalo_pin_input_hint, Toast.LENGTH_LONG).show();
            return;
        }
        // Checked after the input, so a bad code still gets its hint. Only one check runs at a
        // time, whether it comes from a tap or an SMS.
        if (registerInProgress) {
            return;
        }
        registerInProgress = true;
        pinCode = code;
        stopCountdown();
        resendButton.setEnabled(false);
        resendButton.setText(R.string.xhalo_verify_ing_new);
        hideKeyboard(pinEdit);
        showProgress(R.string.xhalo_verify_ing_new);
        try {
            ServiceOutlets.checkPin(puid(), Integer.parseInt(code), new RegisterPhoneCallback(this, puid(), code));
        } catch (YYServiceUnboundException e) {
            // Nothing was sent, so the guard is lifted for another try.
            registerInProgress = false;
            hideProgress();
        } catch (NumberFormatException e) {
            // Digits past int range end up here, e.g. "9999999999". The flag is cleared so another
            // try goes through.
            registerInProgress = false;
            hideProgress();
            Toast.makeText(this, R.string.xhalo_pin_input_hint, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Continues from the checked code: with launch, to the profile step with what the sign-up
     * collected; without, the progress is only taken down (another choice follows).
     */
    void gotoProfileActivity(boolean launch) {
        hideProgress();
        // Without launch only the progress goes, and the caller shows another choice.
        if (!launch) {
            return;
        }
        registerInfo.phoneNo = puid();
        registerInfo.countryCode = countryCode;
        // A code already stored in registerInfo is kept. Otherwise the code just checked is used.
        if (registerInfo.pinCode == null) {
            registerInfo.pinCode = pinCode;
        }
        Intent intent = new Intent(this, FillNameAndAvatorActivity.class);
        intent.putExtra("extra_phone", phoneNumber);
        intent.putExtra("extra_password", password);
        intent.putExtra("extra_code", registerInfo.pinCode);
        intent.putExtra("extra_country_code", countryCode);
        intent.putExtra("extra_forceregister", registerInfo.registerType == 2 ? 1 : 0);
        intent.putExtra("extra_tempcookie", registerInfo.regData);
        startActivity(intent);
        // Finishing keeps back on the profile step from returning here.
        finish();
    }

    /** The number already has an account: log in to it, or sign up again. */
    void handleRegisteredPhone(String phone, byte[] regData, byte[] extensionData) {
        isRebinding = true;
        // A null block keeps whatever registerInfo held before.
        if (regData != null) {
            registerInfo.regData = regData;
        }
        if (extensionData != null) {
            registerInfo.extensionData = extensionData;
        }
        View view = View.inflate(this, R.layout.xhalo_layout_already_register_dialog, null);
        TextView tips = (TextView) view.findViewById(R.id.tv_tips);
        tips.setText(Html.fromHtml(getString(R.string.xhalo_tip_login_or_register_again)));
        Dialog dialog = new Dialog(this, R.style.XhaloAlertDialog);
        dialog.setContentView(view);
        // Not cancelable, so the user has to pick logging in or signing up again.
        dialog.setCancelable(false);
        view.findViewById(R.id.btn_reg_confirm_login).setOnClickListener(new RetryClickListener(this, dialog));
        view.findViewById(R.id.btn_reg_confirm_register).setOnClickListener(
                new SubmitPhotoClickListener(this, phone, regData, extensionData, dialog));
        dialog.show();
    }

    /** Signing up again: the last choice between logging in and a new account. */
    void confirmRegisteredPhone(String phone, byte[] regData, byte[] extensionData) {
        View view = View.inflate(this, R.layout.xhalo_layout_select_login_sigup_2, null);
        Dialog dialog = new Dialog(this, R.style.XhaloAlertDialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        // Both choices share one listener, which also gets the dialog.
        View.OnClickListener listener = new PhotoChoiceClickListener(this, phone, regData, dialog);
        view.findViewById(R.id.tv_take_photo).setOnClickListener(listener);
        view.findViewById(R.id.tv_select_from_album).setOnClickListener(listener);
        dialog.show();
    }

    /** Logs in to the number's existing account with the checked code. */
    void proceedWithRegistration() throws YYServiceUnboundException {
        showProgress(R.string.xhalo_logining);
        long previousAccount = 0;
        int lastUid = 0;
        try {
            lastUid = ConfigServiceProxy.getUid();
            // If a read throws, the values not yet read stay 0 for the callback.
            previousAccount = PhoneNumUtil.parsePhoneNo(ConfigServiceProxy.getPhoneNumber());
        } catch (Exception e) {
            LevelLogUtil.debug(TAG, "no previous account");
        }
        // Prefers the code that was checked over what the field holds now.
        String code = pinCode != null ? pinCode : pinEdit.getText().toString().trim();
        // The code is digits only, so its bytes are the same in any ASCII-based charset.
        CallIpcOutlet.loginWithPinCode(puid(), code.getBytes(), new PinLoginCallback(this, previousAccount, lastUid));
    }

    /** Logged in to the existing account: on to the main screen. */
    void handleLoginSuccess(final int lastUid, final int uid) {
        // The answer may come off the UI thread, so the switch to the main screen runs on it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LevelLogUtil.info(TAG, "logged in, last uid " + lastUid + ", uid " + uid);
                // Reuses the listener's own handling by calling onClick directly, with
                // submitButton as the view.
                new ExitToTabsClickListener(SignupSmsVerifyUserInfoSecondActivity.this, true).onClick(submitButton);
            }
        });
    }

    void closeAlert() {
        hideCommonAlert();
    }

    void showQuitDialog() {
        showDialog(0, R.string.xhalo_warning_quit_when_registering, R.string.xhalo_ok, R.string.xhalo_cancel,
                true, true, new DialogCloseClickListener(this), null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press asks. Repeats of a held key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showQuitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
