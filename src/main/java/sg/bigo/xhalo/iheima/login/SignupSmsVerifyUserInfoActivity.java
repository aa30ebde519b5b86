/*
 * Runs the second sign-up step: it requests an SMS pin for the phone passed in the intent, counts
 * down before a resend is allowed, and watches incoming SMS so a matching code can be filled in
 * and submitted automatically. It also collects a nickname, password and optional avatar.
 * Submitting goes in a fixed order: verify the pin, upload the avatar if it has not been uploaded
 * yet, fill in the register info, then register the account. The flags on this activity are shared
 * with helper callbacks that receive `this`, such as PinRequestCallback, PinVerifyCallback and the
 * upload listeners, and those flags carry the flow from one step to the next. After registration
 * the activity connects, then opens the main tabs or a launch screen and finishes.
 */
package sg.bigo.xhalo.iheima.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.ipcoutlets.CallIpcOutlet;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.stat.SmsStatsCollector;
import sg.bigo.xhalo.iheima.util.PhotoPickerUtil;
import sg.bigo.xhalo.iheima.widget.SmsVerifyButton;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalo.util.ConnectivityUtil;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.xhalo.util.TextViewHelper;
import sg.bigo.drarimex.iheima.contacts.BusinessCard;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.StatReportOutlet;
import sg.bigo.drarimex.iheima.outlets.MessageOutlet;
import sg.bigo.drarimex.iheima.outlets.ServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.HttpFileTransfer;
import sg.bigo.drarimex.iheima.util.ImageSaver;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;
import sg.bigo.drarimex.sdk.module.user.ContactInfoFactory;
import sg.bigo.drarimex.sdk.util.PasswordUtil;

/**
 * 用户注册页面
 */
public class SignupSmsVerifyUserInfoActivity extends BaseActivity implements View.OnClickListener,
        PinTextWatcher.Host, PinRequestCallback.Host {

    static final String TAG = SignupSmsVerifyUserInfoActivity.class.getSimpleName();

    private EditText pinInput;
    private MutilWidgetRightTopbar topBar;
    /**
     * Seconds left before a resend is allowed; it is reset to 60 whenever a countdown starts, ends
     * or is cancelled.
     */
    long countdownSeconds;
    /**
     * Wall-clock millis of the last pin request that reached ServiceOutlets without an
     * unbound-service exception.
     */
    long lastSendTime;
    SmsVerifyButton resendButton;
    private Button nextButton;

    /**
     * Phone formatted for display with its country code; used in the "already sent" toast.
     */
    String displayPhone;
    String countryCode;
    /**
     * Part of displayPhone from its first space onward, space included; null when the formatted
     * number has no space.
     */
    String phoneSuffix;
    /**
     * presetPinCode starts as the intent's pin and is replaced by every pin sent to verifyPinCode;
     * registerAccount prefers it over the input field.
     */
    String phoneNumber, presetPinCode;
    String savedText;

    private boolean receiverRegistered = false;
    /**
     * Set once a pin has been pulled from an SMS and put into the input.
     */
    boolean smsAutoFilled = false;
    /**
     * True after onPinVerified; from then on submitting skips verification, and the pin field and
     * resend button stay disabled.
     */
    boolean pinVerified = false;
    boolean registrationStarted = false;
    boolean pinLocked = false;
    boolean requestSent = false;
    /**
     * When true, the next avatar picked through the 4400 result restarts submitSignup with the
     * current pin.
     */
    boolean submitAfterAvatar = false;
    /**
     * Marks that a submit is waiting on verification, so onPinVerified(true) carries on to the
     * upload or registration only once.
     */
    boolean pinAwaitingVerify = false;
    /**
     * Set after checkPin is sent, so a second submit does not send a second check while the first
     * is pending.
     */
    boolean pinRequestInFlight = false;

    private BroadcastReceiver smsReceiver;
    private SmsInboxWatcher.SmsMatcher registerCallback;
    private SmsInboxWatcher.SmsObserver smsObserver;
    Handler uiHandler = new Handler();
    /**
     * Posted each second by updateResendButton while countdownSeconds is above zero;
     * cancelCountdown removes it.
     */
    Runnable countdownTask = new EducationLevelPickListener(this);

    // user register information
    String inviteCode = null;
    String avatarPath = null;
    UserRegisterInfo registerInfo = new UserRegisterInfo();
    /**
     * Maps an avatar file path to whether its upload finished; a missing entry counts as not
     * uploaded.
     */
    Map<String, Boolean> avatarUploadStatus = new HashMap<String, Boolean>();
    /**
     * Scratch file for camera and gallery photos before clipping; it lives on external storage
     * when that is mounted, otherwise in app files.
     */
    File tempPhotoFile;
    String avatarUrl;
    boolean avatarChanged = false;

    // For Avatar Views
    YYAvatar avatar;
    View avatarLayout;
    EditText nicknameInput;
    /**
     * Decremented at the start of every upload attempt; onAvatarUploadFailed retries while it is
     * still zero or more.
     */
    int uploadRetryCount = 2;

    private EditText passwordInput;

    private String region;
    /**
     * Matches a literal "(\d{N})" placeholder in the SMS template, for example "(\d{6})", so the
     * code length can be read from it.
     */
    private final Pattern codePattern = Pattern.compile("\\(\\\\d\\{\\d+\\}\\)");

    /**
     * Expected digit count of the SMS code; it stays 6 unless parseResendInterval finds a
     * placeholder.
     */
    int codeLength = 6;
    SmsStatsCollector statsReporter;
    SmsInboxWatcher smsHelper;
    /** The SMS template of the last code request. */
    volatile String smsTemplate;

    /**
     * Sets up the views and reads the country code and phone from the intent; the activity
     * finishes if either is empty or the phone is not valid. The SMS helper, its receiver and its
     * observer are only created here; they are registered in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_signupsmsverifyuserinfo);
        topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topBar.setLeftClickListener(this);
        nextButton = (Button) topBar.findViewById(R.id.btn_next);

        nextButton.setVisibility(View.VISIBLE);
        nextButton.setOnClickListener(this);
        nextButton.setEnabled(false);
        resendButton = (SmsVerifyButton) findViewById(R.id.btn_resend);
        View btnResendPress = findViewById(R.id.btn_resend_click);

        btnResendPress.setOnClickListener(this);
        resendButton.setPView(btnResendPress);
        resendButton.setIView((ImageView) findViewById(R.id.btn_resend_img));

        pinInput = (EditText) findViewById(R.id.et_pin);
        // The pin watcher calls back into onPinInputChanged, which re-checks whether the finish
        // button may be enabled.
        pinInput.addTextChangedListener(new PinTextWatcher(this));

        Intent intent = getIntent();
        countryCode = intent.getStringExtra("extra_country_code");
        phoneNumber = getIntent().getStringExtra("extra_phone");
        if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(phoneNumber)) {
            finish();
        }

        presetPinCode = intent.getStringExtra("extra_pin_code");

        // The phone is normalised before formatting, so both displayPhone and every later
        // toPhoneLong call use the normalised form.
        if (PhoneNumUtil.isValidPhone(phoneNumber)) {
            phoneNumber = PhoneNumUtil.normalizePhone(phoneNumber);
            displayPhone = PhoneNumUtil.formatPhone(phoneNumber, countryCode);
            int start = displayPhone.indexOf(" ");
            if (start != -1) {
                phoneSuffix = displayPhone.substring(start);
            }
        } else {
            finish();
        }

        topBar.setTitle(R.string.xhalo_fast_signup_step2_new);
        nextButton.setText(R.string.xhalo_finish);

        registerCallback = new FeePageLoadCallback(this);
        statsReporter = SmsStatsCollector.getInstance();
        smsHelper = new SmsInboxWatcher(this);
        smsHelper.setMatchListener(registerCallback);
        smsHelper.setHandled(false);
        smsReceiver = smsHelper.getReceiver();
        smsObserver = smsHelper.new SmsObserver();

        initAvatarViews();
        initPasswordField();
    }

    /**
     * The first pin request is sent here rather than in onCreate, because ServiceOutlets calls
     * need the bound service. The stats reporter is restarted and given the region's calling code;
     * it gets the device's own phone only when no calling code was found.
     */
    @Override
    public void onServiceBound() {
        super.onServiceBound();
        topBar.setShowConnectionEnabled(false);
        topBar.refreshState();

        statsReporter.reset();
        statsReporter.begin();
        region = countryCode;

        String countryName = new String();
        // countryName stays empty when the region is empty, and the local phone is used in its
        // place below.
        if (!TextUtils.isEmpty(region))
            countryName = String.valueOf(PhoneNumberUtil.getInstance().getCountryCodeForRegion(region));
        SmsStatsCollector.setPhoneInfo(TextUtils.isEmpty(countryName) ? PhoneNumUtil.getLocalPhone(this) : countryName, phoneSuffix);

        resendPinCode();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * sendout pin request
     */
    final void resendPinCode() {
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(this, R.string.xhalo_invalid_phone_no, Toast.LENGTH_LONG).show();
        } else {
            countdownSeconds = 60l;
            updateResendButton();
            sendPinRequest();
        }
    }

    /**
     * The callback reports back through onPinTemplate or onPinRequestFailed. If the service is
     * unbound, the exception is only printed and lastSendTime is not updated.
     */
    private void sendPinRequest() {
        try {
            if (statsReporter != null)
                SmsStatsCollector.recordStep(13);
            ServiceOutlets.getPin(PhoneNumUtil.toPhoneLong(phoneNumber), 1, new PinRequestCallback(this));
            lastSendTime = System.currentTimeMillis();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPinInputChanged(String pin) {
        updateNextButtonState();
    }

    /**
     * Keeps the template for SMS parsing and reads the code length from it, for example 6 from a
     * "(\d{6})" placeholder.
     */
    @Override
    public void onPinTemplate(String template, int telType) {
        smsTemplate = template;
        parseResendInterval(template);
        SmsStatsCollector.setTelType(telType);
        SmsStatsCollector.setResultCode(0);
    }

    @Override
    public void onPinRequestFailed(int code) {
        SmsStatsCollector.setResultCode(code);
        // Code 522 means a pin was already sent to this phone, so the countdown keeps running and
        // only a toast is shown.
        if (code == 522) {
            Toast.makeText(this, getString(R.string.xhalo_pin_already_sent, displayPhone), Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(this, sg.bigo.xhalo.iheima.util.CallUiUtil.getErrorMessage(this, code), Toast.LENGTH_LONG).show();
        // Any other failure stops the countdown and makes resend available at once.
        cancelCountdown();
        resendButton.setEnabled(true);
        resendButton.setText(getString(R.string.xhalo_verify_resend));
    }

    /** After the contact sync question: sync switched on or not, then the main screen. */
    final void openMainAfterLogin(boolean updated, boolean syncContacts) {
        if (syncContacts) {
            try {
                ConfigServiceProxy.setContactsSyncEnabled(true);
            } catch (YYServiceUnboundException e) {
                LevelLogUtil.warn(TAG, "setContactsSyncEnabled: service unbound");
            }
        }
        if (!updated || !ConnectivityUtil.launch(this, 0)) {
            FragmentTabs.openMain(this);
        }
        finish();
    }

    /**
     * Removes a pending upload timeout posted by uploadAvatar on mainHandler.
     */
    final void cancelUploadTimeout(Runnable timeout) {
        mainHandler.removeCallbacks(timeout);
    }

    /**
     * Requests a code by voice call instead of SMS; VoiceCodeCallback handles the reply.
     */
    final void requestVoiceCode() {
        try {
            ServiceOutlets.fetchInfo(PhoneNumUtil.toPhoneLong(phoneNumber), new VoiceCodeCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver flag keeps a resume from registering twice. The listeners are removed in
        // onDestroy, not on pause, so SMS are still caught while the activity is in the
        // background.
        if (!receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
            // One below the system high priority, so this receiver sees SMS_RECEIVED ahead of
            // normal-priority receivers.
            intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY - 1);
            registerReceiver(smsReceiver, intentFilter);
            // Also observes the SMS content provider, covering messages that arrive without the
            // broadcast reaching this receiver.
            getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
            receiverRegistered = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press asks before quitting. Repeated key events and other keys go to super,
        // but false is returned in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            confirmExit();
        } else {
            super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public void onDestroy() {
        unregisterSmsListeners();
        super.onDestroy();
    }

    // show confirm exit dialog
    private void confirmExit() {
        showConfirmDialog(0, R.string.xhalo_warning_quit_when_registering, R.string.xhalo_ok, R.string.xhalo_cancel,
                new ExitConfirmListener(this));
    }

    /**
     * Shows the remaining seconds and, while time is left, disables resend and schedules
     * countdownTask a second later. At zero the button is re-enabled and the count is reset to 60
     * for the next round.
     */
    final void updateResendButton() {
        String msg = String.format(getString(R.string.xhalo_pin_code_resend), countdownSeconds);
        resendButton.setText(msg);
        if (countdownSeconds > 0) {
            resendButton.setEnabled(false);
            uiHandler.postDelayed(countdownTask, 1000);
        } else {
            resendButton.setEnabled(true);
            resendButton.setText(getString(R.string.xhalo_verify_resend));
            countdownSeconds = 60l;
        }
    }

    final void cancelCountdown() {
        uiHandler.removeCallbacks(countdownTask);
        countdownSeconds = 60l;
    }

    /**
     * Any exception from unregistering is swallowed, and the flag is cleared even then.
     */
    private void unregisterSmsListeners() {
        if (receiverRegistered) {
            try {
                unregisterReceiver(smsReceiver);
                getContentResolver().unregisterContentObserver(smsObserver);
            } catch (Exception e) {
            }
            receiverRegistered = false;
        }
    }

    @Override
    public void onClick(View view) {
        // The pin must be digits only unless it was already verified. The nickname must be
        // non-blank. The password must be non-empty, have no leading or trailing whitespace, and
        // be at least 6 characters.
        if (view.getId() == R.id.btn_next) {
            String pin = pinInput.getText().toString().trim();
            if (pinVerified || (!TextUtils.isEmpty(pin) && TextUtils.isDigitsOnly(pin))) {
                if (TextUtils.isEmpty(nicknameInput.getText().toString().trim())) {  // 无昵称
                    Toast.makeText(this, R.string.xhalo_hint_input_nickname_error, Toast.LENGTH_SHORT).show();
                } else if (passwordInput.getText().toString().trim().length() != passwordInput.getText().toString().length() ||
                        passwordInput.getText().toString().trim().isEmpty()) {
                    // 密码格式错误(是否有空格或为空)
                    Toast.makeText(this, getString(R.string.xhalo_tip_wrong_password), Toast.LENGTH_SHORT).show();
                } else if (passwordInput.getText().toString().trim().length() < 6) {//密码长度必须大于6位
                    Toast.makeText(this, getString(R.string.xhalo_tip_password_too_short, 6), Toast.LENGTH_SHORT).show();
                } else {
                    // With no avatar chosen the user is asked to set one or skip, and
                    // AvatarSkipListener carries the pin on. Otherwise the submit starts at once.
                    if (avatarPath == null) {
                        AvatarSkipListener avatarSkipListener = new AvatarSkipListener(this, pin);
                        showConfirmDialog(0, R.string.xhalo_tip_set_avatar, R.string.xhalo_gotoset, R.string.xhalo_skip, avatarSkipListener);
                    } else {
                        submitSignup(pin);
                    }
                }
            } else {
                Toast.makeText(this, R.string.xhalo_pin_input_hint, Toast.LENGTH_LONG).show();
            }
        } else if (view.getId() == R.id.btn_resend_click) {
            showResendOptions();
        } else if (view.getId() == (R.id.layout_left)) {
            confirmExit();
        }

        // Runs for every click, so an avatar_layout click opens the photo source dialog here.
        handleAvatarClick(view);
    }

    /**
     * Marks that a submit is waiting, then either verifies the pin or, if it was already verified,
     * goes straight to registration. When the avatar is set but not yet uploaded, the upload runs
     * first.
     */
    final void submitSignup(String pin) {
        pinAwaitingVerify = true;
        showProgress(R.string.xhalo_signup_tips_new);
        if (!pinVerified) {
            if (!pinRequestInFlight)
                verifyPinCode(pin);
        } else {
            // No avatar, or one whose path is marked as uploaded, goes straight to the register
            // info; anything else is uploaded first.
            if (TextUtils.isEmpty(avatarPath) || (avatarUploadStatus.get(avatarPath) != null && avatarUploadStatus.get(avatarPath))) {
                buildRegisterInfo();
            } else {
                uploadAvatar();
            }
        }
    }

    /**
     * Verify Pin Code
     *
     * @param pin
     */
    final void verifyPinCode(final String pin) {
        presetPinCode = pin;
        if (resendButton != null) {
            cancelCountdown();
            resendButton.setEnabled(false);
            resendButton.setText(getString(R.string.xhalo_verify_ing_new));
        }
        long phone = PhoneNumUtil.toPhoneLong(phoneNumber);
        final int pinCode = Integer.parseInt(pin);
        try {
            ServiceOutlets.checkPin(phone, pinCode, (new PinVerifyCallback(this, phone, pin)));
            pinRequestInFlight = true;
        } catch (YYServiceUnboundException e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * show a dialog tips user to login or register again
     */
    final void showAlreadyRegisteredDialog(final String sim, final byte[] token, final byte[] salt) {
        View view = View.inflate(this, R.layout.xhalo_layout_already_register_dialog, null);
        TextView tipsTv = (TextView) view.findViewById(R.id.tv_tips);
        tipsTv.setText(Html.fromHtml(getString(R.string.xhalo_tip_login_or_register_again)));
        final Dialog dialog = new Dialog(this, R.style.XhaloAlertDialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);

        // login with the already registered account
        view.findViewById(R.id.btn_reg_confirm_login).setOnClickListener(
                new LoginDialogListener(this, dialog));

        // use a new account
        view.findViewById(R.id.btn_reg_confirm_register).setOnClickListener(
                new RegisterDialogListener(this, sim, token, salt, dialog));
        dialog.show();
    }

    /**
     * Locks the pin input and resend button. Only when shouldSubmit is true and a submit is
     * waiting does it go on to the avatar upload or the register info, and it clears the waiting
     * flag first.
     */
    final void onPinVerified(boolean shouldSubmit) {
        pinVerified = true;
        if (pinInput != null) {
            pinInput.setEnabled(false);
        }
        if (resendButton != null) {
            resendButton.setEnabled(false);
            resendButton.setText(R.string.xhalo_verify_succed);
        }
        if (shouldSubmit && pinAwaitingVerify) {
            pinAwaitingVerify = false;
            if (TextUtils.isEmpty(avatarPath) || (avatarUploadStatus.get(avatarPath) != null && avatarUploadStatus.get(avatarPath))) {
                buildRegisterInfo();
            } else {
                uploadAvatar();
            }
        }
    }

    // show sync contact dialog
    private void showContactSyncDialog(boolean isConnected) {
        final DialogButtonIds confirmDialog = new DialogButtonIds(this);
        confirmDialog.setMessage(R.string.xhalo_str_dialog_enable_contact_sync);
        confirmDialog.setCancelable(false);
        confirmDialog.setNegativeButton(
                getString(android.R.string.no),
                new ChatHistoryAdapter(this, isConnected));
        confirmDialog.setPositiveButton(
                getString(android.R.string.yes),
                new EducationItemClickListener(this, isConnected));
        confirmDialog.show();
    }

    private void showResendOptions() {
        // The dialog is shown before its window gets the custom layout, and both text views are
        // then looked up in that layout.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.xhalo_layout_select_call_or_sms);
        TextView tv1 = (TextView) window.findViewById(R.id.tv_take_photo);
        tv1.setText(getResources().getString(R.string.xhalo_sms_resend_pincode));
        TextView tv2 = (TextView) window.findViewById(R.id.tv_select_from_album);
        tv2.setText(getResources().getString(R.string.xhalo_phone_broadcast_pincode));
        dialog.setCanceledOnTouchOutside(true);

        // A single listener handles both choices; it gets both views and the dialog so it can tell
        // which one was tapped.
        WorkRequestCallback listener = new WorkRequestCallback(this, tv1, tv2, dialog);
        // set OnclickListener to each TextView
        tv1.setOnClickListener(listener);
        tv2.setOnClickListener(listener);
    }

    /**
     * An empty pin only shows a toast. Otherwise the login type is read before the call, the pin
     * is sent as bytes in the platform default charset, and a login event is reported.
     */
    final void loginWithPin() throws YYServiceUnboundException {
        String pin = pinInput.getText().toString();
        if (TextUtils.isEmpty(pin)) {
            Toast.makeText(this, R.string.xhalo_pin_input_hint, Toast.LENGTH_LONG).show();
        } else {
            showProgress(R.string.xhalo_logining);
            // login type
            int loginType = ConfigServiceProxy.getLoginType();
            final long longPhone = PhoneNumUtil.toPhoneLong(phoneNumber);

            CallIpcOutlet.loginWithPin(longPhone, pin.getBytes(), false, new LoginRequestCallback(this, longPhone, loginType));

            // report user login
            HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "LoginTotal", null);
        }
    }

    /**
     * If the action differs from the pending action, the contact sync question is asked. If they
     * match, the main tabs or launch screen open directly and the activity finishes.
     */
    final void handleBackAction(int pendingAction, int action) {
        boolean updated = ConnectivityUtil.handleAppUpdate(SignupSmsVerifyUserInfoActivity.this);
        if (action != pendingAction) { // sync the account contacts
            showContactSyncDialog(updated);
        } else {
            // Same rule as in finishSignup, but launched with the log-in status 0.
            if (!updated || !ConnectivityUtil.launch(SignupSmsVerifyUserInfoActivity.this, 0)) {
                FragmentTabs.openMain(SignupSmsVerifyUserInfoActivity.this);
            }
            finish();
        }
    }

    /**
     * parse the content of the sms
     *
     * @param msgBody      content of sms.
     * @param resendString sms template.
     */
    final boolean parseSmsContent(String msgBody, String resendString) {
        LevelLogUtil.info(TAG, "parse sms content, smsTemplate = " + resendString);
        String pinCode = TextViewHelper.extractCode(msgBody, resendString);
        if (!TextUtils.isEmpty(pinCode)) {
            statsReporter.putField("isReceived", "1");
            statsReporter.putField("inputType", "1");
            statsReporter.flush();
            statsReporter.commit();
            smsAutoFilled = true;
            pinInput.setText(pinCode);
            // 执行commit操作
            if (nextButton != null) {
                // This click goes through the same validation in onClick, so a blank nickname or
                // password still stops the submit with a toast.
                nextButton.performClick();
            }
            return true;
        }
        return false;
    }

    /**
     * The nickname watcher is attached here, after the pin watcher in onCreate. That is why
     * updateNextButtonState guards against fields that are still null.
     */
    private void initAvatarViews() {
        avatarLayout = findViewById(R.id.avatar_layout);
        avatar = (YYAvatar) findViewById(R.id.hi_profile_headicon);
        nicknameInput = (EditText) findViewById(R.id.et_nickname);
        ItemActionListener styleUpdateWatcher = new ItemActionListener(this);
        nicknameInput.addTextChangedListener(styleUpdateWatcher);

        // setOnClickListener
        avatarLayout.setOnClickListener(this);
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), ".temp_photo");
        } else {
            tempPhotoFile = new File(this.getFilesDir(), ".temp_photo");
        }
    }

    private void handleAvatarClick(View view) {
        // The photo dialog opens only when storage permission is already granted.
        if (view.getId() == (R.id.avatar_layout) && checkStoragePermission()) {
            PhotoPickerUtil.showPhotoSourceDialog(this, tempPhotoFile);
        }
    }

    /* fill in the register info from the inputs and start registering */
    final void buildRegisterInfo() {
        registerInfo.infoType = "0";
        registerInfo.nickName = nicknameInput.getText().toString().trim();
        registerInfo.company = null;
        registerInfo.avatarUrl = avatarUrl;
        registerInfo.inviteCode = inviteCode;
        submitRegistration();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only RESULT_OK results are handled, and only those are passed on to super.
        if (resultCode == RESULT_OK) {
            InputStream in = null;
            FileOutputStream os = null;
            switch (requestCode) {
                // A gallery pick, code 3345, is copied into tempPhotoFile in 1 KB chunks. If the
                // copy fails, the break skips the clipping step.
                case 3345:
                    try {
                        in = this.getContentResolver().openInputStream(data.getData());
                        os = new FileOutputStream(tempPhotoFile);
                        byte[] data1 = new byte[1024];
                        int len = 0;
                        while ((len = in.read(data1)) != -1) {
                            os.write(data1, 0, len);
                        }
                    } catch (final Exception e) {
                        break;
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (final Exception e) {
                            }
                        }
                        if (os != null) {
                            try {
                                os.close();
                            } catch (final Exception e) {
                            }
                        }
                    }
                    // the copied picture is clipped like a camera photo
                case 3344:
                    PhotoPickerUtil.startClipImageActivity(this, tempPhotoFile);
                    break;
                // The clip result, code 4400, brings the final image path. The image is shown as
                // the avatar and resumes a submit that was waiting for it.
                case 4400:
                    avatarPath = data.getStringExtra("image_path");
                    if (!TextUtils.isEmpty(avatarPath)) {
                        try {
                            final Bitmap bitmap = ImageSaver.loadScaledBitmap(avatarPath, (float) sg.bigo.xhalo.iheima.util.DensityUtils
                                    .dpToPx(this.getApplication(), 20.0F));
                            // 再次修改头像
                            avatar.setImageBitmap(bitmap);
                            avatar.setVisibility(View.VISIBLE);
                            avatarChanged = true;
                            if (submitAfterAvatar) {
                                submitAfterAvatar = false;
                                if (pinInput != null && pinInput.getText() != null) {
                                    submitSignup(pinInput.getText().toString().trim());
                                }
                            }
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Each attempt uses one retry. With the initial count of 2, attempts leave it at 1, 0 and -1,
     * so onAvatarUploadFailed allows three uploads before showing the dialog. Missing bytes,
     * missing permission or unbuildable params end the attempt without a callback, and unbuildable
     * params also clear the chosen avatar.
     */
    final void uploadAvatar() {
        showProgress(R.string.xhalo_signup_tips_new);
        uploadRetryCount--;
        if (registerInfo.avatarBytes == null) {
            hideProgress();
            return;
        }
        if (!checkStoragePermission()) {
            hideProgress();
            return;
        }
        RequestParams p = HttpFileTransfer.buildFileParams(avatarPath);
        if (p == null) {
            avatarChanged = false;
            avatarPath = null;
            hideProgress();
            return;
        }
        // The flag is shared between the 10-second timeout and the upload listener, so each can
        // see whether the other has already finished the attempt.
        final AtomicBoolean uploadFinished = new AtomicBoolean(false);
        EducationDeleteConfirmListener runnable = new EducationDeleteConfirmListener(this, uploadFinished);
        mainHandler.postDelayed(runnable, 10 * 1000);
        HttpFileTransfer.uploadImage(registerInfo.avatarBytes, this, p,
                new WorkDeleteConfirmListener(this, runnable, uploadFinished));
    }

    // retry the avatar upload while retries are left, otherwise report and ask the user
    final void onAvatarUploadFailed(int errorCode) {
        hideProgress();
        if (uploadRetryCount >= 0) {
            uploadAvatar();
        } else {
            StatReportOutlet.reportEventWithCode("uploadHeadIconWithThumb.SignupSmsVerifyUserInfo", errorCode);
            if (!isFinishedOrFinishing()) {
                DialogButtonIds failDialog = new DialogButtonIds(this);
                failDialog.setOnDismissListener(new UploadFailDismissListener(this));
                UploadRetryListener retryListener = new UploadRetryListener(this, failDialog);
                failDialog.setMessage(getText(R.string.xhalo_uploading_avatar_failure));
                failDialog.setPositiveButton(getText(R.string.xhalo_retry), retryListener);
                failDialog.setNegativeButton(getText(R.string.xhalo_cancel), retryListener);
                failDialog.show();
            }
        }
    }

    private void initPasswordField() {
        passwordInput = (EditText) findViewById(R.id.et_pw);
        PasswordTextWatcher passwordWatcher = new PasswordTextWatcher(this);
        passwordInput.addTextChangedListener(passwordWatcher);
    }

    /**
     * start register logic
     */
    private void submitRegistration() {
        hideKeyboard(passwordInput);
        registerAccount(PasswordUtil.encryptPassword(passwordInput.getText().toString().trim()));
    }

    /**
     * Actually register the account to server
     */
    private void registerAccount(String passwd) {
        HashMap<String, String> fields = new HashMap<String, String>();
        fields.put("nick_name", registerInfo.nickName);
        fields.put("telphone", String.valueOf(registerInfo.phone));
        fields.put("data2",
                ContactInfoFactory.create(registerInfo.infoType, null, null, null, registerInfo.inviteCode));
        if (!TextUtils.isEmpty(registerInfo.avatarUrl)) {
            fields.put("data1", registerInfo.avatarUrl);
        }

        fields.put("salt", new String(registerInfo.salt));
        fields.put("user_password", passwd);

        if (!TextUtils.isEmpty(registerInfo.company)) {
            final BusinessCard someCard = new BusinessCard();
            someCard.company = registerInfo.company;
            fields.put("data6", someCard.toJsonString());
        }

        // fetch the pin code from token or pinInput
        if (TextUtils.isEmpty(registerInfo.phoneKey)) {
            if (!TextUtils.isEmpty(presetPinCode)) {
                registerInfo.phoneKey = presetPinCode;
            } else {
                registerInfo.phoneKey = pinInput.getText().toString().trim();
            }
        }

        if (registerInfo.phone == 0) {
        }

        CallIpcOutlet.registerUser(registerInfo.phone, registerInfo.phoneKey.getBytes(), (registerInfo.flag == 1), fields,
                registerInfo.sessionToken, new RegisterRequestCallback(this, passwd));
    }

    /**
     * Stores the new account's values through ConfigServiceProxy and sets auth flag bit 0x20 when
     * it is clear. For example, flags 0x03 become 0x23. The current active phone is also stored
     * when the login type is 2.
     */
    final void saveUserInfo(UserRegisterInfo info, String passwd) throws YYServiceUnboundException {
        ConfigServiceProxy.setRegion(registerInfo.nickName);
        ConfigServiceProxy.setUserUid(registerInfo.phone);
        ConfigServiceProxy.setCountryCode(passwd);
        int flag = ConfigServiceProxy.getAuthFlags();
        if ((flag & 0x20) == 0) {
            ConfigServiceProxy.setMode(flag | 0x20);
        }
        if (!TextUtils.isEmpty(registerInfo.avatarUrl)) {
            ConfigServiceProxy.setSecretToken(registerInfo.avatarUrl);
        }
        ConfigServiceProxy.setLoginImsi(getApplicationContext(), registerInfo.phone);
        if (registerInfo.loginType == 2) {
            ConfigServiceProxy.setCurActivePhone(getApplicationContext(), registerInfo.phone);
        }
    }

    /**
     * go to main ui, connect to server
     */
    final void goToMainUi() {
        LevelLogUtil.info("xhalo-app", "hideProgressGoToMainUI.");
        CallIpcOutlet.connect(true, new MainUiCallback(this));
    }

    /**
     * finish current signup process, opening the main tabs if needed
     */
    final void finishSignup() {
        hideProgress();
        // After an update the launch (sign-up status 1) opens the main tabs; otherwise they are
        // opened here. The activity finishes in every case.
        if (!ConnectivityUtil.handleAppUpdate(SignupSmsVerifyUserInfoActivity.this)
                || !ConnectivityUtil.launch(SignupSmsVerifyUserInfoActivity.this, 1)) {
            FragmentTabs.openMain(SignupSmsVerifyUserInfoActivity.this);
        }
        finish();
    }

    /**
     * Collects the type-1 contact uids and removes messages by those ids. It does nothing when
     * there are none.
     */
    final void syncContacts() {
        List<Integer> type1Uids = ContactInfoUtils.getType1Uids(this);
        if (type1Uids.size() > 0) {
            int[] toInts = new int[type1Uids.size()];
            for (int j = 0; j < type1Uids.size(); j++) {
                toInts[j] = type1Uids.get(j);
            }
            try {
                MessageOutlet.removeByIds(toInts);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Leaves codeLength unchanged when there is no placeholder or the number does not parse. For
     * "(\d{6})", which is 7 characters, substring(4, 5) gives "6".
     */
    final void parseResendInterval(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Matcher matchers = codePattern.matcher(msg);
            if (matchers.find()) {
                String m = matchers.group();
                try {
                    codeLength = Integer.parseInt(m.substring(4, m.length() - 2));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * update login enable, disable according to it's input.
     */
    final void updateNextButtonState() {
        if (nextButton == null || pinInput == null || nicknameInput == null || passwordInput == null) {
            return;
        }

        if (pinInput.getText().toString().trim().length() > 0 && nicknameInput.getText().toString().trim().length() > 0 &&
                passwordInput.getText().toString().trim().length() > 0) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    /**
     * Non-cancellable two-choice dialog. One listener serves both rows and gets sim, token, salt
     * and the dialog so it can dismiss it.
     */
    final void showLoginOrSignupDialog(final String sim, final byte[] token, final byte[] salt) {
        View view = View.inflate(this, R.layout.xhalo_layout_select_login_sigup_2, null);

        final Dialog dialog = new Dialog(this, R.style.XhaloAlertDialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);

        LoginSignupDialogListener listener = new LoginSignupDialogListener(this, sim, token, salt, dialog);

        // setOnClickListener
        view.findViewById(R.id.tv_take_photo).setOnClickListener(listener);
        view.findViewById(R.id.tv_select_from_album).setOnClickListener(listener);
        dialog.show();
    }
}
