/*
 * Resets a forgotten password by phone. The user enters a number, requests an SMS pin, types the
 * pin or has it filled in from an incoming SMS, and sets a new password. checkAndSavePhone
 * validates and stores the number, and sendPinCode requests the pin and runs a 60-second resend
 * countdown on the handler. submitReset logs in with the pin through a ResetPinLoginCallback, and
 * resetPassword sends the hashed new password with a user token. Incoming SMS are watched by a
 * broadcast receiver and by a content observer on the SMS store, both feeding smsMatcher; they are
 * registered once in onResume and removed in onDestroy. SmsStatsCollector is started in onYYCreate
 * and reported when a pin is read from an SMS.
 */
package sg.bigo.xhalo.iheima.login;

import android.content.Context;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Pattern;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.ipcoutlets.CallIpcOutlet;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.stat.SmsStatsCollector;
import sg.bigo.xhalo.iheima.widget.SmsVerifyButton;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.xhalo.util.TextViewHelper;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.ServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.UserServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.Country;
import sg.bigo.drarimex.iheima.util.CountryManager;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;
import sg.bigo.drarimex.sdk.util.AppLocale;
import sg.bigo.drarimex.sdk.util.NetworkUtil;
import sg.bigo.drarimex.sdk.util.TelephonyInfo;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    static final String TAG = ResetPasswordActivity.class.getSimpleName();

    private RelativeLayout backgroundLayout;
    private Country countryInfo;
    private TextView countryCodeView;
    private String defaultCountryCode;
    EditText phoneInput;
    private EditText pinInput;
    private EditText passwordInput;
    private BroadcastReceiver smsReceiver;
    private SmsInboxWatcher.SmsMatcher smsMatcher;
    String smsTemplate;
    /**
     * The E.164 number saved by checkAndSavePhone. sendPinCode and submitReset both use it, so it
     * must be set before either runs.
     */
    String phoneNo;
    SmsVerifyButton resendButton;
    private SmsInboxWatcher.SmsObserver smsObserver;
    private SmsInboxWatcher smsWatcher;
    private boolean verified = false;
    /**
     * True while the receiver and observer are registered. It keeps onResume from registering
     * twice and unregisterSmsListeners from removing what was never added.
     */
    private boolean smsRegistered = false;
    Button resetButton;
    InputMethodManager inputMethodManager;
    private DefaultRightTopBar topBar;
    private UserRegisterInfo registerInfo = new UserRegisterInfo();
    private boolean smsHandled = false;
    boolean pinFromSms = false;
    boolean pinVerified = false;
    private final Pattern pinPattern = Pattern.compile("\\(\\\\d\\{\\d+\\}\\)");
    private int pinLength = 6;
    private boolean phoneBound = false;
    /**
     * Wall-clock milliseconds of the last pin request whose getPin call did not throw; smsMatcher
     * ignores SMS that arrive more than ten seconds before it.
     */
    long pinRequestTime;
    /**
     * Seconds left before resend is allowed. Its rest value is 60, restored when the count reaches
     * zero or is cancelled.
     */
    long countdown;
    SmsStatsCollector statsCollector;
    Handler handler = new Handler();
    /**
     * Each tick lowers the count by one and redraws. updateResendButton reposts the tick while the
     * count is above zero, which forms a one-second loop.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdown--;
            updateResendButton();
        }
    };

    private boolean resetDone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_layout_forget_password);

        topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topBar.setTopBarBackground(R.color.color3f3b44);
        topBar.setBackBtnBackground(R.color.color3f3b44);
        topBar.setTitle(R.string.xhalo_reset_password);

        backgroundLayout = (RelativeLayout) findViewById(R.id.background);
        backgroundLayout.setOnTouchListener(this);

        countryCodeView = (TextView) findViewById(R.id.tv_country_code);
        phoneInput = (EditText) findViewById(R.id.et_num);
        phoneInput.requestFocus();
        // Formats the number as the user types, so any separators it inserts are part of the text
        // later passed to checkAndSavePhone.
        phoneInput.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        // 点击handler
        resetButton = (Button) findViewById(R.id.btn_reset_password);
        resetButton.setVisibility(View.VISIBLE);
        resetButton.setOnClickListener(this);
        // Stays disabled until the password field has text; see bindPasswordField. The pin is
        // checked only later, in submitReset.
        resetButton.setEnabled(false);

        // Only the digits after the plus sign are used, by initCountry to look up a country.
        defaultCountryCode = "+86";

        resendButton = (SmsVerifyButton) findViewById(R.id.btn_resend);
        final View vButton = findViewById(R.id.btn_resend_click);
        vButton.setOnClickListener(this);
        resendButton.setPView(vButton);
        ImageView imageView = (ImageView) findViewById(R.id.btn_resend_img);
        resendButton.setIView(imageView);
        resendButton.setVisibility(View.VISIBLE);
        resendButton.setEnabled(true);
        resendButton.setText(getString(R.string.xhalo_verify_get_pincode));

        // The pin is requested only when the number is valid and saved and the network check
        // passes.
        resendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (checkAndSavePhone(phoneInput.getText().toString())) {
                    sendPinCode();
                }
            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text enables the button, even during a countdown; the next tick disables it
                // again while the count is above zero.
                resendButton.setEnabled(s.length() > 0);
            }
        });

        initCountry();

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        phoneInput.setSelection(phoneInput.getText().length());
        phoneInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(phoneInput, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100L);
        pinInput = (EditText) findViewById(R.id.et_pin);

        smsMatcher = new SmsInboxWatcher.SmsMatcher() {
            @Override
            public boolean matches(String contentReceived, long receiveTime) {
                // Once smsHandled is set, further messages are ignored and not reported as
                // matches; so are messages older than the last pin request.
                if (smsHandled || receiveTime < pinRequestTime - 10000L)
                    return false;

                // Returns true only when a pin was extracted and filled in. Example: with a pin
                // requested at 100000 ms, an SMS stamped 89999 is dropped, while one stamped 90000
                // or later is parsed.
                return autoFillPinFromSms(contentReceived, smsTemplate);
            }

        };

        // The watcher supplies both the broadcast receiver and the content observer, so either
        // path reaches the same matcher.
        smsWatcher = new SmsInboxWatcher(this);
        smsWatcher.setMatchListener(smsMatcher);
        smsWatcher.setHandled(false);
        smsReceiver = smsWatcher.getReceiver();
        smsObserver = smsWatcher.new SmsObserver();
        statsCollector = SmsStatsCollector.getInstance();

        bindPasswordField();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered on the first resume and kept through pauses until onDestroy, so an SMS can
        // still be caught while another screen is on top.
        if (!smsRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.provider.Telephony.SMS_RECEIVED");
            // Priority 999 places this receiver ahead of lower-priority ones for the ordered SMS
            // broadcast.
            filter.setPriority(999);
            registerReceiver(smsReceiver, filter);
            getContentResolver().registerContentObserver(
                    Uri.parse("content://sms/"), true, smsObserver);
            smsRegistered = true;
        }
    }

    @Override
    protected void onDestroy() {
        unregisterSmsListeners();
        super.onDestroy();
    }

    /**
     * The flag is cleared even when unregistering throws, so a second call does nothing.
     */
    private void unregisterSmsListeners() {
        if (smsRegistered) {

            try {
                unregisterReceiver(smsReceiver);
                getContentResolver().unregisterContentObserver(smsObserver);
            } catch (Exception e) {
            }
            smsRegistered = false;
        }
    }

    /**
     * Making the background focusable and focusing it pulls focus off the inputs before the
     * keyboard is hidden. Returns false so the touch is not consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int vid = v.getId();
        if (vid == R.id.background) {
            backgroundLayout.setFocusable(true);
            backgroundLayout.setFocusableInTouchMode(true);
            backgroundLayout.requestFocus();
            hideKeyboard(getCurrentFocus());
        }
        return false;
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * The stats are reset and their timer started before super.onYYCreate. The timed span then
     * runs from here until autoFillPinFromSms calls markEnd.
     */
    @Override
    protected void onYYCreate() {
        statsCollector.reset();
        statsCollector.markStart();
        super.onYYCreate();
        topBar.refresh();
    }

    @Override
    public void onClick(View view) {
        final int vid = view.getId();
        if (vid == R.id.btn_reset_password) {
            try {
                submitReset();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        } else if (vid == R.id.rl_select_country) {
            openCountrySelection();
        }
    }

    /**
     * The second parameter holds the SMS template on entry and is reused for the extracted pin. An
     * empty result leaves the pin field and stats untouched and returns false, so the matcher
     * keeps waiting for a later SMS.
     */
    final boolean autoFillPinFromSms(String contentReceived, String pin) {
        LevelLogUtil.info(TAG, "parse sms content, smsTemplate = " + pin);
        pin = TextViewHelper.extractPin(contentReceived, pin);
        boolean filled = !TextUtils.isEmpty(pin);
        if (filled) {
            // pin was read from the sms
            statsCollector.put("isReceived", "1");
            statsCollector.put("inputType", "1");
            statsCollector.markEnd();
            statsCollector.report();
            pinFromSms = true;
            pinInput.setText(pin);
        }
        return filled;
    }

    /**
     * Finds the password field and ties the reset button to it: any text enables the button, and
     * clearing the field disables it.
     */
    private void bindPasswordField() {
        passwordInput = (EditText) findViewById(R.id.et_pw);
        passwordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                resetButton.setEnabled(s.length() > 0);
            }
        });
    }

    /**
     * An empty phoneNo shows the invalid-number toast and closes the screen. Otherwise the
     * countdown starts before the request. pinRequestTime is updated only after getPin returns
     * without throwing, so an unbound service leaves the countdown running but keeps the old
     * request time.
     */
    final void sendPinCode() {
        if (TextUtils.isEmpty(phoneNo)) {
            Toast.makeText(ResetPasswordActivity.this,
                    getString(R.string.xhalo_invalid_phone_no, phoneNo),
                    Toast.LENGTH_LONG).show();
            finish();
        } else {
            // 60 seconds countdown before the pin can be requested again
            countdown = 60L;
            updateResendButton();

            try {
                ServiceOutlets.getPin(PhoneNumUtil.phoneToLong(phoneNo), 2, new PinCodeCallback(this));
                pinRequestTime = System.currentTimeMillis();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the remaining seconds. While the count is above zero, it keeps the button disabled and
     * schedules the next tick a second later. At zero it enables the button with the resend text
     * and resets the count to 60. Trace: 60 is shown at the start, 59 after one second, and 0
     * after sixty ticks, when the button unlocks.
     */
    final void updateResendButton() {
        final String txt = String.format(getString(R.string.xhalo_pin_code_resend), countdown);
        resendButton.setText(txt);
        if (countdown > 0L) {
            resendButton.setEnabled(false);
            handler.postDelayed(countdownTask, 1000L);
        } else {
            resendButton.setEnabled(true);
            resendButton.setText(getString(R.string.xhalo_verify_resend));
            countdown = 60L;
        }
    }

    /**
     * Drops any pending tick so the loop stops; the caller sets the button state.
     */
    final void cancelCountdown() {
        handler.removeCallbacks(countdownTask);
        countdown = 60L;
    }

    /**
     * Needs a non-empty trimmed pin and a non-empty password; if either is missing, a toast is
     * shown and nothing is sent. Otherwise the countdown stops, the resend button shows the
     * verifying text, and login with the pin starts, sending the pin's bytes in the platform
     * default charset. The callback receives the phone and pin for handling the result. A
     * LoginTotal event is reported for each attempt that gets this far.
     */
    private void submitReset() throws YYServiceUnboundException {
        final String pincode = pinInput.getText().toString().trim();

        if (TextUtils.isEmpty(pincode)) {
            Toast.makeText(this, R.string.xhalo_pin_input_hint, Toast.LENGTH_LONG).show();
        } else if (checkPasswordNotEmpty()) {
            if (resendButton != null) {
                cancelCountdown();
                resendButton.setEnabled(false);
                resendButton.setText(getString(R.string.xhalo_verify_ing_new));
            }

            ConfigServiceProxy.getRegionCode();
            final long phone = PhoneNumUtil.phoneToLong(phoneNo);

            CallIpcOutlet.loginWithPinCode(phone, pincode.getBytes(), new ResetPinLoginCallback(this, phone, pincode));

            final HiidoSDK hiidoSDK = HiidoSDK.getInstance();
            hiidoSDK.reportEvent(HiidoConstants.uid, "LoginTotal", null);
        }
    }

    /**
     * Uses a short toast on the application context, while a missing pin gets a long toast.
     */
    private boolean checkPasswordNotEmpty() {
        final boolean isOK;
        if (TextUtils.isEmpty(passwordInput.getText().toString())) {
            Toast.makeText(getApplicationContext(), R.string.xhalo_setting_reset_password_empty_password, Toast.LENGTH_SHORT).show();
            isOK = false;
        } else {
            isOK = true;
        }
        return isOK;
    }

    /**
     * Sends the new password only as a hash: the hash's bytes go to the service, and the hash
     * string goes to ResetPasswordCallback. A null token is passed on as null. A progress
     * indicator is shown before the call.
     */
    final void resetPassword(String user_token) throws YYServiceUnboundException {

        final String password = passwordInput.getText().toString();
        final byte[] pwHash1 = NetworkUtil.hash(password).getBytes();
        final byte[] emailHash = TextUtils.isEmpty("") ? null : NetworkUtil.hash("").getBytes();
        final String pwHash = NetworkUtil.hash(password);
        showProgress(R.string.xhalo_setting_password);
        UserServiceOutlets.updatePasswordWithToken(user_token != null ? user_token.getBytes() : null, emailHash, pwHash1, new ResetPasswordCallback(this, pwHash));
    }

    /**
     * Locks the pin field and shows the success text on the resend button. With frozen true, the
     * number field is locked too, so the verified number cannot be changed.
     */
    final void markVerified(boolean frozen) {
        verified = true;
        if (pinInput != null) {
            pinInput.setEnabled(false);
        }
        if (resendButton != null) {
            resendButton.setEnabled(false);
            resendButton.setText(R.string.xhalo_verify_succed);
        }
        if (frozen) {
            phoneInput.setEnabled(false);
        }
    }

    /**
     * Tries the first SIM number, then the second, where 0 means no number could be parsed; a SIM
     * number is used only when the device is not roaming. Without one, it uses the number and ISO
     * code that checkAndSavePhone last saved in xhalo_app_status, and otherwise the current
     * country.
     */
    private void initCountry() {
        Pair<String, String> phoneCountryPair = null;
        final TelephonyInfo ti = TelephonyInfo
                .create(getApplicationContext());
        long longphone = PhoneNumUtil.parsePhoneLong(getApplicationContext(),
                ti.getPhoneNumber(), ti.getCountryIso());
        if (longphone == 0) {
            longphone = PhoneNumUtil.parsePhoneLong(
                    getApplicationContext(),
                    ti.getSecondPhoneNumber(), ti.getSecondCountryIso());
        }
        if (longphone != 0 && !ti.isRoaming()) {
            phoneCountryPair = PhoneNumUtil
                    .phonePairFromLong(getApplicationContext(),
                            longphone);
            countryInfo = CountryManager
                    .findCountryByCode(this,
                            AppLocale.getCountryIso(this));
        }

        if (phoneCountryPair == null) {
            final SharedPreferences sp = getSharedPreferences(
                    "xhalo_app_status", Context.MODE_PRIVATE);
            final String rawphone = sp.getString(
                    "phoneno", null);
            final String code = sp.getString(
                    "country_iso_code", null);
            if (!TextUtils.isEmpty(rawphone)
                    && !TextUtils.isEmpty(code)) {
                phoneCountryPair = PhoneNumUtil.phonePairFromIso(rawphone,
                        code);
                countryInfo = CountryManager
                        .findCountryByCode(this, code);
            } else {
                countryInfo = CountryManager
                        .getCurrentCountry(this);
            }
        }
        countryInfo = CountryManager.findCountryByPhone(this,
                defaultCountryCode.substring(1));
        showPhoneAndCountry(phoneCountryPair, countryInfo);
    }

    /**
     * Leaves the number field empty unless both parts of the pair are non-empty; the second part
     * is the number shown.
     */
    private void showPhoneAndCountry(Pair<String, String> phoneCountryPair,
                                     Country country) {
        if (phoneCountryPair == null
                || TextUtils.isEmpty(phoneCountryPair.first)
                || TextUtils.isEmpty(phoneCountryPair.second)) {
            phoneInput.setText("");
        } else {
            phoneInput.setText("" + phoneCountryPair.second);
        }
        if (country != null) {
            countryCodeView.setText("+" + countryInfo.phoneCode);
        }
    }

    /**
     * Builds "+", the country's phone code and the typed number, then checks the result; an
     * invalid number shows an alert and returns false. Example: code 86 with 11 digits gives 3 +
     * 11 = 14 characters and passes the China length test, while 10 digits give 13 and are
     * rejected. A valid number is normalised, saved with the country ISO code to xhalo_app_status
     * for initCountry, and kept in phoneNo. True is returned only if checkNetwork also passes, but
     * phoneNo is set either way.
     */
    final boolean checkAndSavePhone(final String phoneStr) {
        boolean isOk = false;
        if (countryInfo.code.length() > 0 && !TextUtils.isEmpty(phoneStr)) {
            final StringBuilder sb = new StringBuilder().append("+")
                    .append(countryInfo.phoneCode).append(phoneStr);
            String key = sb.toString();
            if (!PhoneNumUtil.isValidNumber(key)) {
                showAlertDialog(0, getString(R.string.xhalo_invalid_phone_no, "+"
                        + countryInfo.phoneCode + " " + phoneStr),
                        R.string.xhalo_ok, null);
            } else {
                final String phone = PhoneNumUtil
                        .normalizeE164Number(getApplicationContext(), key);
                if (phone != null && phone.startsWith("+86")
                        && phone.length() != 14) {
                    showAlertDialog(0, getString(R.string.xhalo_invalid_phone_no, "+"
                            + countryInfo.phoneCode + " " + phoneStr),
                            R.string.xhalo_ok, null);
                } else {

                    CountryManager.saveCountryCode(this, countryInfo.code);
                    CountryManager.setCurrentCountry(countryInfo);
                    final SharedPreferences.Editor editor = getSharedPreferences(
                            "xhalo_app_status", Context.MODE_PRIVATE).edit();
                    editor.putString("phoneno", phone);
                    editor.putString("country_iso_code",
                            countryInfo.code);
                    // commit writes synchronously, so the number is on disk before this method
                    // returns and the pin is requested.
                    editor.commit();
                    phoneNo = phone;
                    if (checkNetwork()) {
                        isOk = true;
                    }

                }
            }
        }
        return isOk;
    }

    /**
     * Request code 1 comes from openCountrySelection. The chosen ISO code replaces countryInfo and
     * updates the code label, which keeps its old text if no country matches.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 1:
                final String code = data
                        .getStringExtra("extra_country_iso");
                countryInfo = CountryManager.findCountryByCode(this,
                        code);
                if (countryInfo != null) {
                    countryCodeView.setText("+" + countryInfo.phoneCode);
                }
                break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Passes the current ISO code and a source marker; the result comes back through
     * onActivityResult with request code 1.
     */
    private void openCountrySelection() {
        final Intent intent = new Intent(this, CountrySelectionActivity.class);
        intent.putExtra("extra_country_iso", countryInfo.code);
        intent.putExtra("extra_from", 1);
        startActivityForResult(intent, 1);
    }
}
