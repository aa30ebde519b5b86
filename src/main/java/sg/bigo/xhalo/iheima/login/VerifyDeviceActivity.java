package sg.bigo.xhalo.iheima.login;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.ipcoutlets.CallIpcOutlet;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalo.util.ConnectivityUtil;
import sg.bigo.xhalo.util.TextViewHelper;
import sg.bigo.drarimex.iheima.outlets.ServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;

/**
 * Verifies by SMS a device the account has not been used on (log-in code 421): a pin code is
 * sent to the account's phone (extra_phone, with its leading "+"); it is read from the incoming
 * SMS or typed, and logs in with the phone and the pin. The resend button offers to send the code
 * again or to have it read out by a phone call; it is locked for a minute after each request.
 */
public class VerifyDeviceActivity extends BaseActivity implements View.OnClickListener {
    static final String TAG = "VerifyDeviceActivity";
    /**
     * Seconds the resend button stays locked after each request.
     */
    static final int RESEND_SECONDS = 60;
    /** getPin's kind of code for a log-in (not a sign-up). */
    static final int PIN_TYPE_LOGIN = 2;

    String phoneNumber;
    String phoneDisplay;
    String password;
    long puid;
    /** The SMS template of the last code; incoming messages are matched against it. */
    volatile String pinTemplate;
    /** Messages received before this time (of the last request) are not the code. */
    long expireTime;
    int countdownSeconds = RESEND_SECONDS;
    final Handler handler = new Handler(Looper.getMainLooper());
    Runnable countdownTask;

    DefaultRightTopBar topbar;
    TextView phoneView;
    TextView hintView;
    EditText pinInput;
    /** The resend button, and its text (the countdown). */
    View resendHelper;
    TextView resendLabel;
    View submitButton;

    SmsInboxWatcher smsInbox;
    private SmsInboxWatcher.SmsObserver smsObserver;
    private BroadcastReceiver smsReceiver;
    private boolean smsRegistered;
    boolean verifying;

    /**
     * Protected, so a subclass can supply another layout with the same ids.
     */
    protected int layoutId() {
        return R.layout.xhalo_activity_verify_device;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        phoneNumber = getIntent().getStringExtra("extra_phone");
        password = getIntent().getStringExtra("extra_password");
        // Without a phone there is nothing to verify, so the screen closes.
        if (TextUtils.isEmpty(phoneNumber)) {
            finish();
            return;
        }
        // puid is taken once, here, from the number with its "+".
        puid = PhoneNumUtil.getPuid(phoneNumber);
        phoneDisplay = PhoneNumUtil.formatPhoneForDisplay(this, phoneNumber);
        // Falls back to the raw number when formatting gives nothing.
        if (TextUtils.isEmpty(phoneDisplay)) {
            phoneDisplay = phoneNumber;
        }

        topbar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        if (topbar != null) {
            topbar.setTitle(R.string.xhalo_login_by_pincode_title);
        }
        phoneView = (TextView) findViewById(R.id.tv_phone);
        if (phoneView != null) {
            phoneView.setText(phoneDisplay);
        }
        hintView = (TextView) findViewById(R.id.tv_hint);
        pinInput = (EditText) findViewById(R.id.et_pin);
        resendLabel = (TextView) findViewById(R.id.btn_resend);
        // Here the label itself is the button. resendHelper is what gets enabled and disabled.
        resendHelper = resendLabel;
        resendLabel.setOnClickListener(this);
        submitButton = findViewById(R.id.btn_next);
        submitButton.setOnClickListener(this);
        countdownTask = newCountdownTask();

        smsInbox = new SmsInboxWatcher(this);
        smsInbox.setMatchListener(newSmsMatcher());
        smsReceiver = smsInbox.getReceiver();
        smsObserver = smsInbox.new SmsObserver();

        sendFirstPin();
    }

    /** The first code goes out as the screen opens. */
    protected void sendFirstPin() {
        // Locked before the first request, so it cannot be tapped while the code is on its way.
        resendHelper.setEnabled(false);
        if (hintView != null) {
            hintView.setText(getString(R.string.xhalo_has_send_pin, phoneDisplay));
        }
        requestPin();
    }

    protected Runnable newCountdownTask() {
        return new ResendCountdownTask(this);
    }

    protected SmsInboxWatcher.SmsMatcher newSmsMatcher() {
        return new PinCodeValidator(this);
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
        // Drops pending countdown ticks so none runs after destroy.
        handler.removeCallbacksAndMessages(null);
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

    @Override
    public void onClick(View v) {
        if (v == resendLabel) {
            showResendOptions();
        } else if (v == submitButton) {
            submitPin();
        }
    }

    /** Resend by SMS, or have the code read out by a call. */
    void showResendOptions() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        TextView resend = new TextView(this);
        resend.setText(R.string.xhalo_sms_resend_pincode);
        resend.setGravity(Gravity.CENTER);
        resend.setPadding(pad, pad, pad, pad);
        TextView call = new TextView(this);
        call.setText(R.string.xhalo_phone_broadcast_pincode);
        call.setGravity(Gravity.CENTER);
        call.setPadding(pad, pad, pad, pad);
        layout.addView(resend, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(call, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setView(layout);
        View.OnClickListener listener = newResendCallListener(resend, call, dialog);
        resend.setOnClickListener(listener);
        call.setOnClickListener(listener);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    protected View.OnClickListener newResendCallListener(TextView resend, TextView call, AlertDialog dialog) {
        return new ResendCallClickListener(this, resend, call, dialog);
    }

    /** Asks for a code by SMS and locks the resend button for a minute. */
    void requestPin() {
        // Ten seconds back, so an SMS stamped up to 10 s before this request still counts as its
        // code.
        expireTime = System.currentTimeMillis() - 10000L;
        smsInbox.setHandled(false);
        startCountdown();
        try {
            ServiceOutlets.getPin(puid, PIN_TYPE_LOGIN, new PinCodeResultCallback(this));
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.warn(TAG, "getPin: service unbound");
            // Nothing was sent, so the button is unlocked at once.
            resetPinState();
        }
    }

    /** Has the code read out by a phone call. */
    void callPhone() throws YYServiceUnboundException {
        // The countdown starts before the call. If fetchInfo throws, the exception goes to the
        // caller with the countdown running.
        startCountdown();
        ServiceOutlets.fetchInfo(puid, new VerifyDevicePinBroadcastCallback(this));
    }

    void startCountdown() {
        // Removing a pending tick first keeps two countdowns from running, and each start counts
        // from 60 again.
        handler.removeCallbacks(countdownTask);
        countdownSeconds = RESEND_SECONDS;
        resendHelper.setEnabled(false);
        // Shows e.g. 60 right after a request.
        resendLabel.setText(getString(R.string.xhalo_pin_code_resend, countdownSeconds));
        handler.postDelayed(countdownTask, 1000);
    }

    /** Ends the countdown: the resend button works again. */
    void resetPinState() {
        handler.removeCallbacks(countdownTask);
        countdownSeconds = RESEND_SECONDS;
        resendHelper.setEnabled(true);
        resendLabel.setText(R.string.xhalo_verify_resend);
    }

    /** The call with the code is on its way. */
    void onPinSent() {
        if (hintView != null) {
            hintView.setText(getString(R.string.xhalo_phone_is_calling, phoneDisplay));
        }
    }

    /**
     * Whether text is the code's SMS (it fits template); when it is, the code is filled in and
     * sent.
     */
    boolean matchesTemplate(String text, String template) {
        // No code means the message is not the one awaited.
        final String code = TextViewHelper.extractCode(text, template);
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pinInput.setText(code);
                pinInput.setSelection(code.length());
                // A second submit while one is in flight is dropped by verifying.
                submitPin();
            }
        });
        return true;
    }

    /** Logs in with the phone and the typed code. */
    void submitPin() {
        String pin = pinInput.getText().toString().trim();
        // Only emptiness is checked here, and the code is sent as typed.
        if (TextUtils.isEmpty(pin)) {
            Toast.makeText(this, R.string.xhalo_pin_input_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        // One log-in at a time, whether from a tap or an incoming SMS.
        if (verifying) {
            return;
        }
        verifying = true;
        hideKeyboard(pinInput);
        showProgress(R.string.xhalo_logining);
        loginWithPin(pin);
    }

    protected void loginWithPin(String pin) {
        CallIpcOutlet.loginWithPinCode(puid, pin.getBytes(), new LoginWithDeviceVerifyCallback(this, puid, 1));
    }

    @Override
    public void hideProgress() {
        // Every path that takes the progress down also frees submitPin for another try.
        verifying = false;
        super.hideProgress();
    }

    public void showError(int titleResId, int msgResId, View.OnClickListener listener) {
        showError(titleResId, getText(msgResId), listener);
    }

    void showError(int titleResId, CharSequence message, View.OnClickListener listener) {
        showCommonAlert(titleResId, message, listener);
    }

    /** Code 25: log-in is locked for a while after too many failures. */
    void handleLoginLimit(int resCode, int timeLeft, int limitSec) {
        // The text is built from the result code and the two times.
        showError(0, LoginBaseActivity.loginLimitMessage(this, resCode, timeLeft, limitSec), null);
    }

    /** The log-in went through (on the UI thread): open the main screen. */
    static void onLoginComplete(VerifyDeviceActivity activity, int loginType, int uid) {
        // Logged unsigned, so a uid of -1 shows as 4294967295.
        LevelLogUtil.info(TAG, "device verified, login type " + loginType + ", uid " + (uid & 0xFFFFFFFFL));
        activity.hideProgress();
        boolean updated = ConnectivityUtil.handleAppUpdate(activity);
        // The main screen opens unless an update was handled and ConnectivityUtil.launch took
        // over.
        if (!updated || !ConnectivityUtil.launch(activity, 0)) {
            FragmentTabs.launch(activity);
        }
        // Finished either way, so back does not return to verification.
        activity.finish();
    }
}
