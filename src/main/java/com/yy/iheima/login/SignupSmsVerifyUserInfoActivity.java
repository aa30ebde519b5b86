/*
 * Runs the second signup step: it requests an SMS pin for the phone number passed in the launching
 * intent, checks the pin, collects a nickname, password and optional avatar, and sends the
 * registration request. Once the service binds, a 60-second resend countdown starts and a pin is
 * requested. An SMS receiver and a content observer are registered in onResume and dropped in
 * onDestroy, and autoFillPin fills the pin and presses Next when it can extract a code from a
 * message. The pin is checked either when a full one is typed or on Next. After verification, Next
 * uploads a picked avatar that is not yet uploaded, then fills registerInfo and sends it. The
 * pending flags and mPinSent carry a submit across these asynchronous steps, so a submit made
 * before verification or before a crop finishes can resume when that step ends.
 */
package com.yy.iheima.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.FragmentTabs;
import com.yy.iheima.contacts.BusinessCard;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.LbsOutlet;
import com.yy.iheima.outlets.StatOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.ipcoutlets.ServiceClient;
import com.yy.iheima.phonebind.PhoneBindManager;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.BitmapUtil;
import com.yy.iheima.util.DensityUtil;
import com.yy.iheima.util.HttpHelper;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.PhotoPickerHelper;
import com.yy.iheima.util.StringUtils;
import com.yy.iheima.vip.VipUtils;
import com.yy.iheima.widget.SmsVerifyButton;
import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.app.CallStatusEncoder;
import com.yy.sdk.stat.CrazyTimesTracker;
import com.yy.sdk.util.FileUtil2;
import com.yy.yymeet.R;
import com.yy.yymeet.helper.LaunchUtil;
import com.yy.yymeet.helper.TextHighlighter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignupSmsVerifyUserInfoActivity extends BaseActivity implements View.OnClickListener {
    static final String TAG = SignupSmsVerifyUserInfoActivity.class.getSimpleName();

    private MutilWidgetRightTopbar mTopBar;

    private Button mNextButton;
    /**
     * Shows the countdown and verify status text; taps are taken by the separate btn_resend_click
     * view, which opens the resend choice dialog.
     */
    SmsVerifyButton mResendButton;
    private EditText mPinEdit;

    View mAvatarLayout;
    YYAvatar mAvatarImage;
    EditText mNickNameEdit;

    private EditText mPasswordEdit;

    /**
     * Passed to getCountryCodeForRegion in onServiceBound, so it is used as a region code, not as
     * a dialling number.
     */
    String mCountryCode;
    private String mRegionCode;
    String mPhone;
    String mPhoneDisplay;
    /**
     * Tail of mPhoneDisplay from its first space on, with the space kept; it stays null when the
     * formatted number has no space, and it is handed to the phone bind manager.
     */
    String mPhoneRest;

    /**
     * Last pin sent for checking, or the one from the intent; doRegister falls back to it when
     * registerInfo has no pin of its own.
     */
    String mPinCode;
    String mSmsTemplate;
    PhoneBindManager mPhoneBindManager;
    private boolean isObserverRegister = false;

    /**
     * Seconds left before resend is allowed; updateResendButton schedules a tick every 1000 ms
     * while it is above zero and resets it to 60 once it reaches zero.
     */
    long mResendCountdown;
    /**
     * Wall-clock milliseconds of the last pin request that did not throw.
     */
    long mLastSmsTime;
    boolean mPinAutoFilled = false;
    private boolean mVerified = false;
    boolean mPendingVerify = false;
    boolean mPasswordChanged = false;
    boolean mPinChanged = false;
    /**
     * When set, a successful crop result (request 4400) clears it and resubmits with the pin
     * currently in the field.
     */
    boolean mPendingSubmitForAvatar = false;
    /**
     * Set by submitRegistration; onPinVerified(true) clears it and continues the submit, so a pin
     * verified without a waiting submit only locks the fields.
     */
    boolean mPendingVerifyForAvatar = false;
    /**
     * Set once a pin check request has gone out; while it is set, neither onPinEntered nor
     * submitRegistration sends another check.
     */
    boolean mPinSent = false;
    boolean mNameChanged = false;
    /** Whether a submit without an avatar still asks to set one first; asked once. */
    boolean mRemindAvatar = true;
    SmsWatcher mSmsWatcher;
    Handler uiHandler = new Handler();
    /**
     * Posted by updateResendButton while the countdown runs; cancelCountdown removes it.
     */
    Runnable mTickRunnable = new SignupCountdownRunnable(this);
    private SmsWatcher.SmsObserver mSmsObserver;

    private BroadcastReceiver mSmsReceiver;
    private SmsWatcher.SmsCodeListener mListener;
    String iconUrl;
    /**
     * Set on any tap of the avatar area, even when the network check fails; it is copied into
     * selfSetAvatar and picks the self_set or remind_set label when registering with an icon.
     */
    boolean mSelfSetAvatar;

    /**
     * Shared target for the picked or captured photo before cropping; it is on external storage
     * when that is mounted, else in the app's files dir.
     */
    File mTempPhotoFile;
    String mAvatarBigIconUrl = null;
    String mAvatarPath = null;
    /**
     * Accumulates phone, cookie, salt, pin and profile data across the verify and submit steps;
     * doRegister reads it.
     */
    UserRegisterInfo registerInfo = new UserRegisterInfo();
    /**
     * Maps an avatar path to its upload result; a missing entry counts as not uploaded, which is
     * why lookups check for null before unboxing.
     */
    Map<String, Boolean> avatarUploadedMap = new HashMap<String, Boolean>();
    boolean avatarChanged = false;

    /**
     * Decremented at the start of every uploadAvatar call, and onAvatarUploadFailed retries while
     * it is still at or above zero. It goes 2 to 1 on the first try, 1 to 0 on the second and 0 to
     * -1 on the third, so the third failure shows the error dialog.
     */
    private int avatarUploadRetry = 2; //头像上传重试次数

    /**
     * Reads phone and country from the intent, normalises the number, then builds the views and
     * the SMS watcher; the pin request itself waits for onServiceBound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signupsmsverifyuserinfo);

        mTopBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        mTopBar.setLeftClickListener(this);
        mNextButton = (Button) mTopBar.findViewById(R.id.btn_next);
        mNextButton.setVisibility(View.VISIBLE);
        mNextButton.setOnClickListener(this);
        mNextButton.setEnabled(false);

        mResendButton = (SmsVerifyButton) findViewById(R.id.btn_resend);
        View resentClick = findViewById(R.id.btn_resend_click);
        resentClick.setOnClickListener(this);
        mResendButton.setPView(resentClick);
        mResendButton.setIView((ImageView) findViewById(R.id.btn_resend_img));

        mPinEdit = (EditText) findViewById(R.id.et_pin);
        mPinEdit.addTextChangedListener(new PinTextWatcher(this));

        Intent intent = getIntent();
        mCountryCode = intent.getStringExtra("extra_country_code");
        mPhone = getIntent().getStringExtra("extra_phone");
        if (TextUtils.isEmpty(mCountryCode) || TextUtils.isEmpty(mPhone)) {
            finish();
        }
        mPinCode = intent.getStringExtra("extra_pin_code");

        // Only a number PhoneNumUtil accepts is normalised and formatted; from here on mPhone
        // holds the normalised form used by every request.
        if (PhoneNumUtil.isValidPhone(mPhone)) {
            mPhone = PhoneNumUtil.normalizePhone(mPhone);
            mPhoneDisplay = PhoneNumUtil.formatWithCountry(mPhone, mCountryCode);
            int spaceIndex = mPhoneDisplay.indexOf(" ");
            if (spaceIndex != -1) {
                mPhoneRest = mPhoneDisplay.substring(spaceIndex);
            }
        } else {
            finish();
        }
        mTopBar.setTitle(R.string.fast_signup_step2_new);
        mNextButton.setText(R.string.finish);
        mListener = new SmsTemplateCheckListener(this);
        mPhoneBindManager = PhoneBindManager.getInstance();

        // The receiver and observer are taken from the watcher here but registered only in
        // onResume.
        mSmsWatcher = new SmsWatcher(this);
        mSmsWatcher.setCodeListener(mListener);
        mSmsWatcher.setHandled(false);
        mSmsReceiver = mSmsWatcher.getSmsReceiver();
        mSmsObserver = mSmsWatcher.new SmsObserver();
        initViews();
        initPasswordField();
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        mTopBar.setShowConnectionEnabled(false);
        mRegionCode = mCountryCode;
        String countryIso = new String();
        if (!TextUtils.isEmpty(mRegionCode)) {
            // Turns the region code into its numeric calling code, for example "CN" gives "86".
            // libphonenumber returns 0 for an unknown region, which becomes "0" rather than an
            // empty string, so the getCountryIso fallback below applies only when the region code
            // is empty.
            countryIso = String.valueOf(PhoneNumberUtil.getInstance().getCountryCodeForRegion(mRegionCode));
        }
        countryIso = TextUtils.isEmpty(countryIso) ? PhoneNumUtil.getCountryIso(this) : countryIso;
        mPhoneBindManager.start();
        mPhoneBindManager.setPhoneInfo(countryIso, mPhoneRest);
        startVerification();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Starts the 60-second resend lock before asking for the pin, so the button stays disabled
     * even when the request throws.
     */
    final void startVerification() {
        if (TextUtils.isEmpty(mPhone)) {
            Toast.makeText(this, R.string.invalid_phone_no, Toast.LENGTH_LONG).show();
            return;
        }

        mResendCountdown = 60L;
        updateResendButton();
        sendPinSms();
    }

    private void sendPinSms() {
        try {
            // The result arrives in PinCodeRequestCallback; mLastSmsTime and the SignupResentSMS
            // report are recorded only when the call did not throw.
            LbsOutlet.getPin(PhoneNumUtil.parsePhoneLong(mPhone), 1, new PinCodeRequestCallback(this));
            mLastSmsTime = System.currentTimeMillis();
            Property prop = new Property();
            prop.putString("Phone", mPhone);
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "SignupResentSMS", null, prop);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();;
        }
    }

    /**
     * Requests the pin through LbsOutlet.queryLbs with PinCodeBroadcastCallback and reports
     * SignupAudioAuthCode; unlike startVerification, it neither touches the countdown nor records
     * mLastSmsTime.
     */
    final void sendAudioPin(){

        try {
            LbsOutlet.queryLbs(PhoneNumUtil.parsePhoneLong(mPhone), new PinCodeBroadcastCallback(this));
            Property prop = new Property();
            prop.putString("Phone", mPhone);
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "SignupAudioAuthCode", null, prop);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration happens once per instance: the flag keeps a resume after a pause from
        // registering the same receiver and observer twice, and both stay active until onDestroy.
        if (!isObserverRegister) {
            IntentFilter smsFilter = new IntentFilter();
            smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
            // Priority 999 ranks this receiver ahead of lower-priority receivers of the ordered
            // SMS_RECEIVED broadcast.
            smsFilter.setPriority(999);
            registerReceiver(mSmsReceiver, smsFilter);
            getContentResolver().registerContentObserver(Uri.parse("content://sms/"),
                    true, mSmsObserver);
            isObserverRegister = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Only the first event of a held back key asks to quit; repeats and other keys go to the
        // default handling, and every path returns false.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (keyEvent.getRepeatCount() == 0)) {
            confirmQuit();
        } else {
            super.onKeyDown(keyCode, keyEvent);
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onResume and stops the phone bind manager started in
        // onServiceBound.
        unregisterSmsListeners();
        mPhoneBindManager.stop();
        super.onDestroy();
    }

    private void confirmQuit() {
        showCommonAlert(0, R.string.warning_quit_when_registering,
                R.string.ok, R.string.cancel,
                new ConfirmExitClickListener(this));
    }

    /**
     * Shows the count through pin_code_resend. While seconds remain, it keeps the button disabled
     * and schedules the next tick 1000 ms out. At zero, it enables the button, swaps in the resend
     * text and resets the count to 60 for the next round.
     */
    final void updateResendButton() {
        String newString = String.format(getString(R.string.pin_code_resend), mResendCountdown);
        mResendButton.setText(newString);

        if (mResendCountdown > 0) {
            mResendButton.setEnabled(false);
            uiHandler.postDelayed(mTickRunnable, 1000);
        } else {
            mResendButton.setEnabled(true);
            mResendButton.setText(getString(R.string.verify_resend));
            mResendCountdown = 60L;
        }
    }

    /**
     * Removes any pending tick so the countdown stops, and resets the count to 60 without
     * redrawing; the caller sets the button text itself.
     */
    final void cancelCountdown() {
        uiHandler.removeCallbacks(mTickRunnable);
        mResendCountdown = 60L;
    }

    /**
     * Exceptions from unregistering are ignored and the flag is cleared either way, so a later
     * onResume would register again.
     */
    private void unregisterSmsListeners() {
        if (isObserverRegister) {
            try {
                unregisterReceiver(mSmsReceiver);
                getContentResolver().unregisterContentObserver(mSmsObserver);
            } catch (Exception e) {
            }
            isObserverRegister = false;
        }
    }


    @Override
    public void onClick(View view) {
        // Next validates in this order: the pin (skipped once verified), nickname presence and
        // validity, the password, then the avatar reminder. The first failure shows a toast and
        // stops.
        if (view.getId() == R.id.btn_next) {
            final String pin = mPinEdit.getText().toString().trim();
            if (!mVerified && (TextUtils.isEmpty(pin) || !TextUtils.isDigitsOnly(pin))) {
                Toast.makeText(this, R.string.pin_input_hint, Toast.LENGTH_LONG).show();
                return;
            }
            String nickName = mNickNameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(nickName)) {
                Toast.makeText(this, R.string.hint_input_nickname_error, Toast.LENGTH_SHORT).show();
                return;
            }
            if (!StringUtils.isValidText(nickName)) {
                Toast.makeText(this, R.string.hint_input_nickname_not_valid, Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            // Rejects a password with leading or trailing whitespace, where the trimmed length
            // differs from the raw length, or one made only of whitespace; " abc123" is 7 raw but
            // 6 trimmed, so it is refused.
            if (mPasswordEdit.getText().toString().trim().length() != mPasswordEdit.getText()
                    .toString().length() || mPasswordEdit.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, getString(R.string.tip_wrong_password), Toast.LENGTH_SHORT)
                        .show();
                return;
            } else if (mPasswordEdit.getText().toString().trim().length() < 6) {
                Toast.makeText(this,
                        getString(R.string.tip_password_too_short, 6),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // With no cropped avatar yet and the reminder still on, the dialog's listener is given
            // the pin so it can carry on the submit; otherwise registration proceeds at once.
            if (mAvatarPath == null && mRemindAvatar) {
                showCommonAlert(R.string.info, //上传头像对话框
                        R.string.tip_set_avatar,
                        R.string.gotoset,
                        R.string.skip,
                        new HeadIconRemindClickListener(this, pin));

                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId,
                        "SignupHeadIconRemind");

            } else {
                submitRegistration(pin);
            }
        } else if (view.getId() == R.id.btn_resend_click) {
            showResendOptions();
        } else if(view.getId() == R.id.layout_left) {
            confirmQuit();
        }
        // Runs for every click; it acts only on the avatar area, which none of the branches above
        // handle.
        handleAvatarClick(view);
    }

    /**
     * Marks a submit as pending and shows progress. If the pin is unverified, it sends a check
     * unless one is already out, and onPinVerified(true) later continues through the pending flag.
     * If verified, it submits directly when there is no avatar or the current path is already
     * uploaded, and otherwise uploads first. Since && binds tighter than ||, the test reads as an
     * empty path OR (an entry is present AND true).
     */
    final void submitRegistration(final String pin) {
        mPendingVerifyForAvatar = true;
        showProgress(R.string.signup_tips_new);
        if (!mVerified) {
            if (!mPinSent) {
                verifyPin(pin);
            }
        } else {
            if (TextUtils.isEmpty(mAvatarPath) || avatarUploadedMap.get(mAvatarPath) != null
                    && avatarUploadedMap.get(mAvatarPath)) {
                fillRegisterInfoAndSubmit();
            } else {
                uploadAvatar();
            }
        }
    }

    /**
     * Stops the countdown and shows the verifying state, then sends the pin as an int. Callers
     * check that it is digits only, since Integer.parseInt throws on anything else. If the service
     * is unbound, progress is hidden and mPinSent stays false, so a later attempt can send again.
     */
    final void verifyPin(String pin) {
        mPinCode = pin;
        if (mResendButton != null) {
            cancelCountdown();
            mResendButton.setEnabled(false);
            mResendButton.setText(getString(R.string.verify_ing_new));
        }
        long phone_uid = PhoneNumUtil.parsePhoneLong(mPhone);
        int code = Integer.parseInt(pin);
        try {
            CrazyTimesTracker.getInstance().countPinError(getApplicationContext(), 2);
            LbsOutlet.checkPin(phone_uid, code, new RegisterPinCallback(this,
                    phone_uid, pin));
            mPinSent = true;
        } catch (YYServiceUnboundException e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * Used when the number already has an account: btn_reg_confirm_login and
     * btn_reg_confirm_register get separate listeners, and the second one receives the nick, salt
     * and pin. setCancelable(false) means back cannot dismiss it, so one button must be pressed.
     */
    final void showAlreadyRegisteredDialog(final String nick, final byte[] telSalt, final byte[] pinCode) {
        View customView = View.inflate(this, R.layout.layout_already_register_dialog, null);
        TextView dialogTips = (TextView) customView.findViewById(R.id.tv_tips);
        dialogTips.setText(Html.fromHtml(getString(R.string.tip_login_or_register_again)));
        Dialog dialog = new Dialog(this, R.style.AlertDialog);
        dialog.setContentView(customView);
        dialog.setCancelable(false);
        View loginButton = customView.findViewById(R.id.btn_reg_confirm_login);
        loginButton.setOnClickListener(new TakePhotoDialogClickListener(this,
                dialog));
        View continueInputButton = customView
                .findViewById(R.id.btn_reg_confirm_register);
        continueInputButton
                .setOnClickListener(new UploadAvatarClickListener(this,
                        nick, telSalt, pinCode, dialog));
        dialog.show();
    }

    /**
     * Locks the pin field and resend button. When autoRegisterIfPending is set and a submit is
     * waiting, the flag is consumed first so a second call cannot submit twice. The same
     * avatar-or-submit choice as in submitRegistration is then made.
     */
    final void onPinVerified(boolean autoRegisterIfPending) {
        mVerified = true;
        if (mPinEdit != null) {
            mPinEdit.setEnabled(false);
        }
        if (mResendButton != null) {
            mResendButton.setEnabled(false);
            mResendButton.setText(R.string.verify_succed);
        }
        if (autoRegisterIfPending && mPendingVerifyForAvatar) {
            mPendingVerifyForAvatar = false;
            if (TextUtils.isEmpty(mAvatarPath) || avatarUploadedMap.get(mAvatarPath) != null && avatarUploadedMap.get(mAvatarPath)) {
                fillRegisterInfoAndSubmit();
            } else {
                uploadAvatar();
            }
        }
    }

    /**
     * Back cannot close this dialog; both buttons receive ifLaunch, the result of
     * LaunchUtil.handleAppUpdate from handleSignupResult.
     */
    private void showContactSyncDialog(final boolean ifLaunch) {
        final CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.setTitleRes(R.string.str_dialog_title_tip);
        commonDialog.setMessageRes(R.string.str_dialog_enable_contact_sync);
        commonDialog.setCanCancel(false);
        commonDialog.setNegativeButton(getString(android.R.string.no), new CancelVerifyClickListener(this, ifLaunch));
        commonDialog.setPositiveButton(getString(android.R.string.yes), new ConfirmVerifyClickListener(this, ifLaunch));
        commonDialog.showDialog();
    }

    /**
     * The AlertDialog must be shown before its window content is replaced, because show() installs
     * the default alert layout and would overwrite a view set earlier. The photo-picker layout is
     * reused: its take-photo row becomes the SMS resend option and its album row the broadcast
     * option, and both share one listener.
     */
    private void showResendOptions() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_select_call_or_sms);
        TextView callTv = (TextView) window.findViewById(R.id.tv_take_photo);
        callTv.setText(getResources().getString(R.string.sms_resend_pincode));
        TextView smsTv = (TextView) window.findViewById(R.id.tv_select_from_album);
        smsTv.setText(getResources().getString(R.string.phone_broadcast_pincode));
        dialog.setCanceledOnTouchOutside(true);

        View.OnClickListener l = new ResendPinClickListener(this, callTv, smsTv, dialog);
        callTv.setOnClickListener(l);
        smsTv.setOnClickListener(l);
    }

    /**
     * Sends the untrimmed field text as bytes with the phone uid, and passes the channel read
     * beforehand to PinLoginCallback; YYServiceUnboundException goes to the caller.
     */
    final void loginWithPin() throws YYServiceUnboundException {
        String pinCode = mPinEdit.getText().toString();
        if (TextUtils.isEmpty(pinCode)) {
            Toast.makeText(this, R.string.pin_input_hint, Toast.LENGTH_LONG).show();
            return;
        }

        showProgress(R.string.logining);
        int channel = ConfigOutlet.getChannel();
        long phone_uid = PhoneNumUtil.parsePhoneLong(mPhone);
        ServiceClient.sendBytesRequest(phone_uid, pinCode.getBytes(), false,
                new PinLoginCallback(this, phone_uid, channel));
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "LoginTotal", null);
    }

    /**
     * handleAppUpdate is always called first. When the two codes differ, the contact sync dialog
     * decides what follows. When they match, the app either launches or returns to the main tabs,
     * and this activity finishes. If launch is false, LaunchUtil.launch is never tried.
     */
    final void handleSignupResult(int loginRes, int resultRes) {
        boolean launch = LaunchUtil.handleAppUpdate(this);
        if ((loginRes != resultRes)) {
            showContactSyncDialog(launch);
        } else {
            if (!launch || !LaunchUtil.launch(this, 0)) {
                FragmentTabs.returnToMain(this);
            }
            finish();
        }
    }

    /**
     * Extracts a code from the message using the given template; an empty result changes nothing
     * and returns false. On a hit, it marks the phone bind as verified and received and reports
     * it. It then sets mPinAutoFilled (later regMode 2), fills the field and presses Next, which
     * runs the full validation in onClick.
     */
    final boolean autoFillPin(String sms , String currentSmsTemplate, String inputNo) {
        boolean handled = false;
        BaseLogger.info(TAG, "parse sms content, smsTemplate = " + currentSmsTemplate );
        String parsePin = TextHighlighter.extractCode(sms, currentSmsTemplate);
        if (!TextUtils.isEmpty(parsePin)) {
            handled = true;
            mPhoneBindManager.putExtra("isReceived", "1");
            mPhoneBindManager.putExtra("inputType", "1");
            mPhoneBindManager.setInputNo(inputNo);
            mPhoneBindManager.markVerified();
            mPhoneBindManager.stop();
            mPhoneBindManager.report();
            final Property prop = new Property();
            prop.putString("Phone", mPhone);
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "SignupAutoFillPincode", null,
                    prop);
            mPinAutoFilled = true;
            mPinEdit.setText(parsePin);
            if (mNextButton != null) {
                mNextButton.performClick();
            }
        }
        return handled;
    }

    private void initViews() {
        mAvatarLayout = findViewById(R.id.avatar_layout);
        mAvatarImage = (YYAvatar) findViewById(R.id.hi_profile_headicon);
        mNickNameEdit = (EditText) findViewById(R.id.et_nickname);
        mNickNameEdit.addTextChangedListener(new NameTextWatcher(this));
        mAvatarLayout.setOnClickListener(this);

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mTempPhotoFile = new File(Environment.getExternalStorageDirectory(), ".temp_photo");
        } else {
            mTempPhotoFile = new File(getFilesDir(), ".temp_photo");
        }
    }

    /**
     * Opens the photo source choice, writing into mTempPhotoFile, only when the network is
     * available; the switch has a single case.
     */
    private void handleAvatarClick(View view) {
        switch (view.getId()) {
            case R.id.avatar_layout:
                if (checkNetworkAvailable()) {
                    PhotoPickerHelper.showPhotoSourceDialog(this, mTempPhotoFile);
                }
                mSelfSetAvatar = true;
                break;
        }
    }

    /**
     * Fixes gender to "0" and company to null, copies the nickname plus iconUrl and
     * mAvatarBigIconUrl as they stand, then registers. doRegister will not go on unless
     * registerInfo.tempSalt was filled earlier.
     */
    final void fillRegisterInfoAndSubmit() {
        registerInfo.gender = "0";
        registerInfo.nickName = mNickNameEdit.getText().toString().trim();
        registerInfo.company = null;
        registerInfo.iconUrl = iconUrl;
        registerInfo.iconUrlBig = mAvatarBigIconUrl;
        registerInfo.selfSetAvatar = mSelfSetAvatar;
        registerAccount();
    }

    /**
     * The number already has an account and the user chose to register anew: the verified number,
     * cookie and salt go into the register info with the force flag, and the waiting submit goes
     * on.
     */
    final void continueRegister(String phone, byte[] tempCookie, byte[] tempSalt) {
        // parsePhoneNumber turns the string into the numeric phoneNo sent with the request;
        // doRegister reports SignupInvalidPhone when it comes out 0.
        registerInfo.phoneNo = PhoneNumUtil.parsePhoneNumber(phone);
        registerInfo.countryCode = mCountryCode;
        // A null cookie or salt keeps the value already in registerInfo.
        if (tempCookie != null) {
            registerInfo.tempCookie = tempCookie;
        }
        if (tempSalt != null) {
            registerInfo.tempSalt = tempSalt;
        }
        registerInfo.forceRegister = 1;
        registerInfo.pinCode = mPinCode;
        // Records whether the pin came from an SMS (2) or was typed (1). The flag is then cleared
        // so a later registration does not inherit it; saveLoginInfo acts on mode 2.
        registerInfo.regMode = mPinAutoFilled ? 2 : 1;
        mPinAutoFilled = false;
        // Progress is shown again only when a submit is waiting, since onPinVerified(true) will
        // continue it.
        if (mPendingVerifyForAvatar) {
            showProgress(R.string.signup_tips_new);
        }
        onPinVerified(true);
    }

    /**
     * A pin of the full length was typed: it is checked at once, unless a check is under way.
     */
    final void onPinEntered(String pin) {
        if (!mPinSent && !mVerified && TextUtils.isDigitsOnly(pin)) {
            verifyPin(pin);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            InputStream input = null;
            FileOutputStream output = null;
            switch (requestCode) {
                case 3344:
                    PhotoPickerHelper.startCropActivity(this, mTempPhotoFile);
                    break;
                case 3345:
                    try {
                        // The picked image is copied in 1024-byte chunks, so the crop step always
                        // works on the same local file.
                        input = getContentResolver().openInputStream(data.getData());
                        output = new FileOutputStream(mTempPhotoFile);
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int len = input.read(buffer);
                            if (len == -1) {
                                break;
                            }
                            output.write(buffer, 0, len);
                        }
                    } catch (Exception e) {
                        // a failed copy skips cropping
                        break;
                    } finally {
                        // The finally block runs before the catch's break leaves the switch, so
                        // both streams close on success and failure alike.
                        if (input != null) {
                            try {
                                input.close();
                            } catch (Exception e2) {
                            }
                        }
                        if (output != null) {
                            try {
                                output.close();
                            } catch (Exception e3) {
                            }
                        }
                    }
                    PhotoPickerHelper.startCropActivity(this, mTempPhotoFile);
                    break;
                case 4400:
                    // An empty path leaves the previous avatar and its state untouched.
                    mAvatarPath = data.getStringExtra("image_path");
                    if (!TextUtils.isEmpty(mAvatarPath)) {
                        try {
                            // 20 dp, converted to pixels, is passed as the rounding value for the
                            // preview bitmap.
                            mAvatarImage.setImageBitmap(BitmapUtil.loadRoundedBitmap(mAvatarPath,
                                    (float) DensityUtil.dpToPx(getApplication(), 20.0f)));
                            mAvatarImage.setVisibility(View.VISIBLE);
                            avatarChanged = true;
                            // A submit that waited for the crop resumes with the trimmed pin
                            // field; if loading the preview threw, the submit stays pending.
                            if(mPendingSubmitForAvatar) {
                                mPendingSubmitForAvatar = false;
                                if (mPinEdit != null && mPinEdit.getText() != null) {
                                    String pinCode = mPinEdit.getText().toString().trim();
                                    submitRegistration(pinCode);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * The upload sends registerInfo.tempCookie. Without it, or without network, the call only
     * hides progress, though the retry count is still spent. A path that cannot become request
     * params drops the avatar, so later submits skip the upload.
     */
    final void uploadAvatar() {
        showProgress(R.string.signup_tips_new);
        avatarUploadRetry--;
        if (registerInfo.tempCookie == null || !checkNetworkAvailable()) {
            hideProgress();
            return;
        }

        com.loopj.android.http.RequestParams params = HttpHelper.buildFileParams(mAvatarPath);
        if (params == null) {
            avatarChanged = false;
            mAvatarPath = null;
            hideProgress();
        } else {
            // One AtomicBoolean is given to both the 10-second timeout runnable and the upload
            // listener, so the two paths share a single flag; the runnable is passed to the
            // listener too.
            AtomicBoolean ifTimeout = new AtomicBoolean(false);
            SetFlagAndCallRunnable timeOutRunable = new SetFlagAndCallRunnable(this, ifTimeout);
            uiHandler.postDelayed(timeOutRunable, 10*1000);
            HttpHelper.uploadImage(registerInfo.tempCookie, this, params, new HeadIconUploadListener(this, timeOutRunable, ifTimeout));
        }
    }

    /**
     * Hides progress first; a retry shows it again. Once retries are used up, the error code is
     * reported. If the activity is still alive, a dialog then offers retry and cancel, with one
     * listener for both buttons.
     */
    final void onAvatarUploadFailed(int res) {
        hideProgress();
        if (avatarUploadRetry >= 0) {
            uploadAvatar();
        } else {
            StatOutlet.reportErrorCode("uploadHeadIconWithThumb.SignupSmsVerifyUserInfo", res);
            if (!isFinishedOrFinishing()) {
                final CommonDialog dialog = new CommonDialog(this);
                dialog.setDismissListener(new AvatarDismissListener(this));
                final ConfirmDialogClickListener clickListener = new ConfirmDialogClickListener(this, dialog);
                dialog.setTitleText(getText(R.string.info));
                dialog.setMessageText(getText(R.string.uploading_avatar_failure));
                dialog.setPositiveButton(getText(R.string.retry), clickListener);
                dialog.setNegativeButton(getText(R.string.cancel), clickListener);
                dialog.showDialog();
            }
        }
    }

    private void initPasswordField() {
        mPasswordEdit = (EditText) findViewById(R.id.et_pw);
        mPasswordEdit.addTextChangedListener(new PhoneInputWatcher(this));
    }

    /**
     * Trims the password exactly as onClick validated it, then passes the encrypted form to
     * doRegister, which sends it as user_password.
     */
    private void registerAccount() {
        hideKeyboard(mPasswordEdit);
        String password = mPasswordEdit.getText().toString().trim();
        String pw = FileUtil2.encryptPassword(password);
        doRegister(pw);
    }

    /**
     * Builds the initial profile and sends the registration; regPushName is the encrypted
     * password. data2 holds the gender and the big icon URL through CallStatusEncoder, data1 holds
     * the small icon URL when present, and salt holds the temp salt as text.
     */
    private void doRegister(final String regPushName) {
        HashMap<String, String> initialProfile = new HashMap<String, String>();
        initialProfile.put("nick_name",
                registerInfo.nickName);
        initialProfile.put("telphone",
                String.valueOf(registerInfo.phoneNo));

        initialProfile.put("data2",
                CallStatusEncoder.encode(registerInfo.gender, null, null,
                        null, registerInfo.iconUrlBig));

        if (!TextUtils.isEmpty(registerInfo.iconUrl)) {
            initialProfile.put("data1",
                    registerInfo.iconUrl);
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "SignupWithHeadIcon",
                    registerInfo.selfSetAvatar ? "self_set" : "remind_set");
        }
        // A missing salt ends the signup with a toast, hides progress and finishes, and nothing is
        // sent.
        if (registerInfo.tempSalt == null) {
            Toast.makeText(this, R.string.verify_error_hint, Toast.LENGTH_LONG).show();
            hideProgress();
            finish();
            return;
        }
        // new String(byte[]) decodes with the platform default charset.
        initialProfile.put("salt",
                new String(registerInfo.tempSalt));
        initialProfile.put("user_password",
                regPushName);
        if (!TextUtils.isEmpty(registerInfo.company)) {
            BusinessCard card = new BusinessCard();
            card.company = registerInfo.company;
            initialProfile.put("data6",
                    card.toJsonString());
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "SignupWithBusinessCard", null);
        }
        // The pin is taken from registerInfo.pinCode first, then mPinCode, then the trimmed field
        // text.
        if (TextUtils.isEmpty(registerInfo.pinCode)) {
            if(!TextUtils.isEmpty(mPinCode)) {
                registerInfo.pinCode = mPinCode;
            } else {
                registerInfo.pinCode = mPinEdit.getText().toString().trim();
            }
        }
        // A phone number of 0 is only reported; the request is still sent.
        if (registerInfo.phoneNo == 0) {
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "SignupInvalidPhone",
                    "registerWithPinCode#" + mPhone + "#" + registerInfo);
        }
        // forceRegister is sent as a boolean that is true only when continueRegister set it to 1;
        // the result goes to RegisterCallback together with the encrypted password.
        ServiceClient.sendRequestWithParams(registerInfo.phoneNo,
                registerInfo.pinCode.getBytes(),
                registerInfo.forceRegister == 1,
                initialProfile,
                registerInfo.inviteCode,
                new RegisterCallback(this, regPushName));
    }

    /**
     * Writes the new account into local config. It reads the registerInfo field, not its regInfo
     * argument, and does not use regPushName. Bit 0x20 of the stored status is set while the other
     * bits are kept, so status 0x05 becomes 0x25.
     */
    final void saveLoginInfo(UserRegisterInfo regInfo, String regPushName)
            throws YYServiceUnboundException {
        ConfigOutlet.setAvatarUrl(registerInfo.nickName);
        ConfigOutlet.setLastLoginUid(registerInfo.phoneNo);
        int status = ConfigOutlet.getStatus();
        if ((status & 0x20) == 0) {
            ConfigOutlet.setStatus(status
                    | 0x20);
        }
        if (!TextUtils.isEmpty(registerInfo.iconUrl)) {
            ConfigOutlet.setDeviceToken(registerInfo.iconUrl);
        }
        ConfigOutlet.setLoginImsi(getApplicationContext(), registerInfo.phoneNo);
        // Only a pin filled from an SMS (regMode 2) also stores the number as the current active
        // phone.
        if(registerInfo.regMode == 2) {
            ConfigOutlet.setCurrentActivePhone(getApplicationContext(), registerInfo.phoneNo);
        }
    }

    /**
     * Pulls VIP info and hides progress. LaunchUtil.launch with 1 is tried first, the main tabs
     * are the fallback, and this activity then finishes.
     */
    final void onRegisterComplete() {
        VipUtils.pullVipInfos(this);
        hideProgress();
        if (!LaunchUtil.launch(this, 1)) {
            FragmentTabs.returnToMain(this);
        }
        finish();
    }

    /**
     * Matches the literal text (\d{N}) inside a message template, such as (\d{6}); the backslash
     * and d are plain characters here, not a digit class.
     */
    private final Pattern codePattern = Pattern.compile("\\(\\\\d\\{\\d+\\}\\)");
    /**
     * Expected pin length; it is 6 until parseRetryCount reads another value from a template.
     */
    int smsCodeLength = 6;

    /**
     * For a match like (\d{6}), substring(4, length - 2) keeps index 4 up to the last two
     * characters: the length is 7, so substring(4, 5) yields "6". Only the first match is used,
     * and a failed parse or empty text keeps the old length.
     */
    final void parseRetryCount(String sms) {
        if (!TextUtils.isEmpty(sms)) {
            final Matcher matcher = codePattern.matcher(sms);
            if (matcher.find()) {
                String key = matcher.group();
                try {
                    smsCodeLength = Integer.parseInt(key.substring(4, key.length() - 2));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * Enables Next only when the pin, nickname and password are all non-blank after trimming. The
     * null guard matters because the pin watcher is attached in onCreate before the nickname and
     * password fields are looked up.
     */
    final void updateNextButtonState() {
        if (mNextButton == null || mPinEdit ==  null || mNickNameEdit == null || mPasswordEdit == null) {
            return;
        }
        if (mPinEdit.getText().toString().trim().length() > 0
                && mNickNameEdit.getText().toString().trim().length() > 0
                && mPasswordEdit.getText().toString().trim().length() > 0) {
            mNextButton.setEnabled(true);
        } else {
            mNextButton.setEnabled(false);
        }
    }


    /**
     * Back cannot close this dialog; its two options share one listener, which receives the nick,
     * salt, pin and the dialog itself.
     */
    final void showLoginOrSignupDialog(final String nick, final byte[] telSalt, final byte[] pinCode) {
        View customView = View.inflate(this, R.layout.layout_select_login_sigup_2, null);
        Dialog dialog = new Dialog(this, R.style.AlertDialog);
        dialog.setContentView(customView);
        dialog.setCancelable(false);

        View.OnClickListener listener = new AvatarPickClickListener(this, nick, telSalt, pinCode, dialog);
        customView.findViewById(R.id.tv_take_photo).setOnClickListener(listener);
        customView.findViewById(R.id.tv_select_from_album).setOnClickListener(listener);
        dialog.show();
    }

}
