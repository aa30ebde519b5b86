/*
 * Second step of phone sign-up: it confirms the number with an SMS pin and then hands off to the
 * name and avatar screen. Once the service is bound it asks for an SMS code and starts a 60-second
 * resend countdown on the main handler. Incoming SMS broadcasts and SMS content changes go through
 * SmsWatcher, whose listener posts the text to the main thread. There the code is extracted, typed
 * into the pin box and submitted with a simulated click. A passed server check forwards the
 * number, password, pin and temp cookie to FillNameAndAvatorActivity, while result 517 lets the
 * user log in with the pin or force a new registration.
 */
package com.yy.iheima.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.phonebind.PhoneBindManager;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.widget.SmsVerifyButton;
import com.yy.iheima.widget.dialog.MessageDialog;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles the topbar back area, the finish button and the resend click view in one onClick,
 * switching on view id.
 */
public class SignupSmsVerifyUserInfoSecondActivity extends BaseActivity implements OnClickListener {
    static final String TAG = SignupSmsVerifyUserInfoSecondActivity.class.getSimpleName();

    private MutilWidgetRightTopbar topbar;
    private Button submitButton;
    /**
     * Its text and enabled state are driven by the countdown, by verification progress and by
     * verification success.
     */
    SmsVerifyButton resendButton;

    private TextView smsInfoView;
    private TextView telInfoView;
    private EditText pinEdit;

    /**
     * 注册成功是进的fillname也用了这个变量，不要删减
     */
    String countryCode;
    /**
     * Normalized in onCreate when valid; converted with PhoneNumUtil.getPhoneLong for every server
     * request.
     */
    String phoneNumber;
    // 格式化后的phone
    String formattedPhone;

    String smsTemplate;
    /**
     * Set when an SMS code request is issued, not when it succeeds; it stays unchanged if the
     * service is unbound.
     */
    long lastSendTime;
    /**
     * Counts down once per second from 60 while the resend button is disabled; reset to 60 when it
     * reaches zero or is stopped.
     */
    long countdownSeconds;
    /**
     * The pin last submitted; startFillNameActivity passes it on as extra_code.
     */
    String pendingCode;
    private String savedCountryCode;
    /**
     * The part of formattedPhone from its first space onward; stays null if the formatted number
     * has no space.
     */
    private String displayPhone;
    private BroadcastReceiver smsReceiver;
    /**
     * Keeps the SMS receiver and observer from being registered twice across repeated onResume
     * calls, and keeps unregistering to once.
     */
    private boolean receiverRegistered = false;
    boolean pinAutoFilled = false;
    private boolean verified = false; // if verified already
    boolean resendPending = false;
    private boolean contactSyncPending = false;
    private boolean smsReadPending = false;
    /**
     * Set by every submit; onPinVerified only moves on to registration while it is true, and
     * clears it when it does.
     */
    boolean needsRegister = false;
    /**
     * 防止多次重复验证
     */
    boolean isVerifying = false;

    Handler handler = new Handler();
    /**
     * Each tick lowers the counter and calls updateResendText, which posts this runnable again
     * while the counter is above zero, so the two form a one-second loop.
     */
    Runnable resendRunnable = new Runnable() {
        @Override
        public void run() {
            countdownSeconds--;
            updateResendText();
        }
    };

    /**
     * Collects the temp cookie, force flag and register mode that are handed to the next screen.
     */
    UserRegisterInfo registerInfo = new UserRegisterInfo();

    SmsWatcher smsReader;
    private String password;

    private String userAccount;

    PhoneBindManager statHelper;

    private SmsWatcher.SmsCodeListener verifyCallback;
    private SmsWatcher.SmsObserver smsObserver;

    // 匹配短信模板中的 (\d{n})，取出验证码位数
    private final Pattern resendPattern = Pattern.compile("\\(\\\\d\\{\\d+\\}\\)");
    /**
     * Default pin length, replaced by parseResendLength when a template names a digit count.
     */
    int resendCodeLength = 6;

    /**
     * Wires the views, reads the phone extras, builds the display number and sets up SmsWatcher.
     * The network request waits for onServiceBound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signupsmsverifyuserinfo_second);

        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setOnLeftClickListener(this);

        submitButton = (Button) findViewById(R.id.btn_login);
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setOnClickListener(this);
        submitButton.setEnabled(false);

        // The visible button, a separate click view and an image are bound together. Only the
        // click view has this activity as its listener.
        resendButton = (SmsVerifyButton) findViewById(R.id.btn_resend);
        final View resendClickView = findViewById(R.id.btn_resend_click);
        resendClickView.setOnClickListener(this);
        resendButton.bindClickView(resendClickView);
        final ImageView resendImageView = (ImageView) findViewById(R.id.btn_resend_img);
        resendButton.bindImageView(resendImageView);

        smsInfoView = (TextView) findViewById(R.id.sms_info);


        telInfoView = (TextView) findViewById(R.id.tel_info);
        pinEdit = (EditText) findViewById(R.id.et_pin);
        pinEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitButton();
            }
        });

        // The country code and phone number are required; password is passed through untouched to
        // the next screen.
        Intent i = getIntent();
        countryCode = i.getStringExtra("extra_country_code");
        phoneNumber = getIntent().getStringExtra("extra_phone");
        password = i.getStringExtra("extra_password");

        if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(phoneNumber)) {
            finish();
        }

        if (PhoneNumUtil.isValidPhone(phoneNumber)) {
            phoneNumber = PhoneNumUtil.normalize(phoneNumber);
            formattedPhone = PhoneNumUtil.formatPhone(phoneNumber, countryCode);
            // With a formatted value such as "+1 555 0100", index is 2 and displayPhone becomes "
            // 555 0100", with the leading space kept.
            int index = formattedPhone.indexOf(" ");
            if (index != -1) {
                displayPhone = formattedPhone.substring(index);
            }
        } else {
            finish();
        }
        telInfoView.setText(displayPhone);
        topbar.setTitle(R.string.fast_signup_step2_second);
        submitButton.setText(R.string.finish);

        // Runs on whatever thread SmsWatcher delivers on, so it only posts the text to the main
        // handler, where parseSmsCode touches the views.
        verifyCallback = new SmsWatcher.SmsCodeListener() {

            @Override
            public boolean verifyPinCode(final String content, long time, String number) {
                // 收到的短信是整个字符串文字，没有过滤所需的验证码
                if (TextUtils.isEmpty(content)) {
                    return false;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        parseSmsCode(content, smsTemplate);
                    }

                });
                // the code is read on the main thread; later messages keep coming until then
                return false;

            }

        };

        statHelper = PhoneBindManager.getInstance();
        smsReader = new SmsWatcher(this);
        smsReader.setCodeListener(verifyCallback);
        smsReader.setHandled(false);
        smsReceiver = smsReader.getSmsReceiver();
        // Inner-class instance bound to smsReader. Together with the receiver, it is registered in
        // onResume and released in onDestroy.
        smsObserver = smsReader.new SmsObserver();
    }

    /**
     * The first SMS request is sent here rather than in onCreate because SignupOutlet needs the
     * bound service.
     */
    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        topbar.setRightLayoutVisible(false);
        topbar.refresh();
        statHelper.start();

        // A region code such as "CN" becomes the calling code "86". The device default is used
        // only when countryCode is empty; libphonenumber returns 0 for a region it does not know,
        // giving "0".
        savedCountryCode = countryCode;
        String c = new String();
        if (!TextUtils.isEmpty(savedCountryCode))
            c = String.valueOf(PhoneNumberUtil.getInstance().getCountryCodeForRegion(savedCountryCode));

        statHelper.setPhoneInfo(TextUtils.isEmpty(c) ? PhoneNumUtil.getDefaultCountryCode(this) : c, displayPhone);

        requestPinCode();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 请求短信验证码
     */
    final void requestPinCode() {
        // Without a number there is nothing to send to, so no countdown starts.
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(this, R.string.invalid_phone_no, Toast.LENGTH_LONG).show();
            return;
        }
        // The countdown restarts before the request goes out, so the resend button is disabled
        // even if the request then fails.
        countdownSeconds = 60;
        updateResendText();

        sendSmsCode();
    }

    /**
     * Sends the request with type 1 and records the send time and a statistics event. The outlet
     * callbacks do nothing, so the result is not shown.
     */
    private void sendSmsCode() {
        try {
            /******** for 数据统计 ********/
            if (statHelper != null)
                statHelper.setState(13);

            com.yy.iheima.outlets.SignupOutlet.requestPinCode(PhoneNumUtil.getPhoneLong(phoneNumber), 1, new Callback<Integer>() {
                @Override
                public void onFail(Integer result) {
                }

                @Override
                public void onSucceed(Integer result) {
                }
            });

            // Reached only if the outlet call did not throw YYServiceUnboundException, so a failed
            // bind leaves lastSendTime and the report untouched.
            lastSendTime = System.currentTimeMillis();
            // hiido report
            Property property = new Property();
            property.putString("Phone", phoneNumber);
            HiidoSDK
                    .instance()
                    .reportTimesEvent(com.yy.iheima.stat.StatConfig.appKey, "SignupResentSMS", null, property);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求语音验证码
     */
    final void requestVoiceCode() {
        // The voice request starts no countdown and leaves the resend button as it is.
        try {
            com.yy.iheima.outlets.SignupOutlet.requestVoicePinCode(PhoneNumUtil.getPhoneLong(phoneNumber),
                    new Callback<Long>() {

                        @Override
                        public void onFail(Integer code) {
                        }

                        @Override
                        public void onSucceed(Long result) {
                        }
                    });

            Property property = new Property();
            property.putString("Phone", phoneNumber);
            HiidoSDK
                    .instance()
                    .reportTimesEvent(com.yy.iheima.stat.StatConfig.appKey, "SignupAudioAuthCode", null, property);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.provider.Telephony.SMS_RECEIVED");
            filter.setPriority(999);// 设置广播的优先级
            registerReceiver(smsReceiver, filter);
            this.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true,
                    smsObserver);
            receiverRegistered = true;
        }
    }

    /**
     * 按返回键弹出提示框
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press of a key-repeat sequence opens the quit dialog; other keys go
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showQuitDialog();
        } else {
            super.onKeyDown(keyCode, event);
        }
        // Returns false in both branches. Back has already been handled by the dialog, so the
        // activity does not close on its own.
        return false;
    }

    @Override
    public void onDestroy() {
        // Unregistering happens before super.onDestroy so the receiver and observer never outlive
        // the activity.
        unregisterSmsReceiver();

        super.onDestroy();
    }

    private void showQuitDialog() {
        showCommonAlert(0, R.string.warning_quit_when_registering,
                R.string.ok, R.string.cancel,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only OK leaves the screen; the dialog closes on either button.
                        if (v.getId() == R.id.btn_positive) {
                            SignupSmsVerifyUserInfoSecondActivity.this.finish();
                        }
                    }
                });
    }

    /**
     * 开始倒计时 更新text
     */
    final void updateResendText() {
        // The pin_code_resend string is formatted with the remaining seconds as its argument.
        String sendStr = String.format(getString(R.string.pin_code_resend), countdownSeconds);
        resendButton.setText(sendStr);

        // At 60 the button shows 60 and the next tick is posted. After 60 ticks it reaches 0,
        // re-enables and shows the plain resend text.
        if (countdownSeconds > 0) {
            resendButton.setEnabled(false);
            handler.postDelayed(resendRunnable, 1000);
        } else {
            resendButton.setEnabled(true);
            resendButton.setText(getString(R.string.verify_resend));
            countdownSeconds = 60;
        }
    }

    /**
     * 停止倒计时
     */
    final void stopCountdown() {
        // Removing the pending tick breaks the loop with resendRunnable; without it, the countdown
        // would keep overwriting the button text.
        handler.removeCallbacks(resendRunnable);
        countdownSeconds = 60;
    }

    private void unregisterSmsReceiver() {
        if (receiverRegistered) {
            // Any exception from either unregister is ignored, and the flag is cleared regardless,
            // so no second attempt is made.
            try {
                unregisterReceiver(smsReceiver);
                this.getContentResolver().unregisterContentObserver(smsObserver);
            } catch (Exception e) {
            }
            receiverRegistered = false;
        }
    }

    @Override
    public void onClick(View v) {
        // Before verification the input must be non-empty digits. After verification, whatever is
        // in the box goes straight on to registration.
        if (v.getId() == R.id.btn_login) {
            String code = pinEdit.getText().toString().trim();
            if (!verified) {
                if (TextUtils.isEmpty(code) || !TextUtils.isDigitsOnly(code)) {
                    Toast.makeText(this, R.string.pin_input_hint, Toast.LENGTH_LONG).show();
                    return;
                }
            }

            // Stored before submitting so the next screen receives the same code, including one
            // filled in from an SMS.
            pendingCode = code;
            submitPin(code);
        } else if (v.getId() == R.id.btn_resend_click) {
            showResendOptionsDialog();
        } else if (v.getId() == R.id.layout_left) {
            showQuitDialog();
        }
        onViewClicked(v);
    }

    /**
     * 提交短信号码 如果已经验证过:进行注册.否则认证验证码
     */
    private void submitPin(String code) {
        needsRegister = true;
        if (!verified) {
            // A check already in flight is not repeated. needsRegister is still set, so its
            // success will start registration.
            if (!isVerifying)
                verifyPin(code);
        } else {
            fillRegisterInfo();
        }
    }

    /**
     * 验证电话号码和验证码是否配匹
     */
    final void verifyPin(String checkCode) {
        // The countdown is stopped and the button shows the verifying text until the callback
        // re-enables it on failure.
        this.pendingCode = checkCode;
        if (null != resendButton) {
            this.stopCountdown();
            resendButton.setEnabled(false);
            resendButton.setText(getString(R.string.verify_ing_new));
        }

        final String pin = checkCode;
        final long realPhoneNumber = PhoneNumUtil.getPhoneLong(phoneNumber);
        // onClick has already limited the input to digits.
        int code = Integer.parseInt(pin);
        try {
            // isVerifying is set after the request is issued. Both callbacks clear it, so a new
            // submit is possible once an answer arrives.
            com.yy.iheima.outlets.SignupOutlet.checkPinCode(realPhoneNumber, code, new PinCodeVerifyListener() {
                @Override
                public void onFailed(int error) {
                    isVerifying = false;
                    hideProgress();
                    if (null != resendButton) {
                        resendButton.setEnabled(true);
                        resendButton.setText(getString(R.string.verify_resend));
                    }
                }

                @Override
                public void onVerified(int resCode, byte[] tempCookie) {
                    // A late answer for a closing activity is dropped, which keeps it from opening
                    // dialogs or starting the next screen.
                    if (SignupSmsVerifyUserInfoSecondActivity.this.isFinishing())
                        return;
                    isVerifying = false;
                    if (resCode == 517) {
                        /* 517的时候显示弹窗，让用户登录或者再次注册 */
                        showAlreadyRegisteredDialog(phoneNumber, tempCookie, pin);
                    } else {
                        // The cookie from a successful check is what startFillNameActivity later
                        // passes as extra_tempcookie.
                        registerInfo.tempCookie = tempCookie;
                        onPinVerified(true);
                    }
                }

            });
            isVerifying = true;
        } catch (YYServiceUnboundException e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * The parameter named phone receives the temp cookie from the pin check, and
     * showSelectLoginSignupDialog gets the same bytes.
     */
    private void showAlreadyRegisteredDialog(final String phoneNumber, final byte[] phone,
            final String pinCode) {
        View contentView = View.inflate(this, R.layout.layout_already_register_dialog, null);
        TextView tipsTextView = ((TextView) contentView.findViewById(R.id.tv_tips));
        tipsTextView.setText(Html.fromHtml(getString(R.string.tip_login_or_register_again)));

        final Dialog dialog = new Dialog(this, R.style.AlertDialog);
        dialog.setContentView(contentView);
        // Not cancelable, so the user must pick login or register again.
        dialog.setCancelable(false);
        View loginBtn = contentView.findViewById(R.id.btn_reg_confirm_login);
        // Login uses the code currently in the pin box, not the pinCode argument's value.
        loginBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    loginWithPin(pinCode);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                    hideProgress();
                }
            }
        });
        View registerBtn = contentView.findViewById(R.id.btn_reg_confirm_register);
        registerBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showSelectLoginSignupDialog(phoneNumber, phone, pinCode);

            }
        });
        dialog.show();
    }

    /**
     * 显示弹窗 选择登录还是再次注册
     */
    final void showSelectLoginSignupDialog(final String phoneNumber, final byte[] realPhoneNumber,
            final String pinCode) {
        // Reuses a two-choice layout: tv_take_photo acts as login and tv_select_from_album as
        // register.
        View contentView =
                View.inflate(this, R.layout.layout_select_login_sigup_2, null);
        final Dialog dialog = new Dialog(this, R.style.AlertDialog);
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        View loginBtn = contentView.findViewById(R.id.tv_take_photo);
        View registerBtn = contentView.findViewById(R.id.tv_select_from_album);
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (v.getId() == R.id.tv_take_photo) {
                    try {
                        loginWithPin(pinCode);
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                        hideProgress();
                    }
                } else if (v.getId() == R.id.tv_select_from_album) {
                    // needsRegister is set again here, because the earlier submit may already have
                    // been consumed. The sign-up is forced with the temp cookie of the pin check.
                    needsRegister = true;
                    registerInfo.forceRegister = 1;
                    registerInfo.tempCookie = realPhoneNumber;
                    onPinVerified(true);
                }
            }
        };
        loginBtn.setOnClickListener(listener);
        registerBtn.setOnClickListener(listener);
        dialog.show();
    }

    /**
     * 验证成功
     */
    private void onPinVerified(boolean startNext) {
        // Also reached through the forced-register choice, which counts as verified so that later
        // submits skip the server check.
        verified = true;
        if (null != pinEdit)
            pinEdit.setEnabled(false);
        if (null != resendButton) {
            resendButton.setEnabled(false);
            resendButton.setText(R.string.verify_succed);
        }

        // needsRegister is cleared before fillRegisterInfo so that a second call cannot start the
        // next screen twice.
        if (startNext && needsRegister) {
            needsRegister = false;
            fillRegisterInfo();
        }
    }

    /**
     * 显示是否同步联系人
     *
     * @param granted 是否已经授权联系人权限的
     */
    private void showContactSyncDialog(boolean granted) {
        // Both buttons return to the main tabs and close this screen; only "no" adds a toast.
        MessageDialog dialog = new MessageDialog(this);
        dialog.setTitle(R.string.str_dialog_title_tip);
        dialog.setMessage(R.string.str_dialog_enable_contact_sync);
        dialog.setCancelable(false);
        dialog.setNegativeButton(getString(android.R.string.no), new OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(SignupSmsVerifyUserInfoSecondActivity.this,
                        R.string.tip_never_sync_contact, Toast.LENGTH_LONG).show();
                FragmentTabs.returnToMain(SignupSmsVerifyUserInfoSecondActivity.this);
                finish();
            }
        });
        dialog.setPositiveButton(getString(android.R.string.yes), new OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTabs.returnToMain(SignupSmsVerifyUserInfoSecondActivity.this);
                finish();
            }
        });
        dialog.show();
    }

    private void showResendOptionsDialog() {
        // show() comes before setContentView on the window because AlertDialog builds its own
        // content when first shown, which would replace a layout set earlier.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_select_call_or_sms);
        TextView takeTv = (TextView) window.findViewById(R.id.tv_take_photo);
        takeTv.setText(getResources().getString(R.string.sms_resend_pincode));
        TextView albumTv = (TextView) window.findViewById(R.id.tv_select_from_album);
        albumTv.setText(getResources().getString(R.string.phone_broadcast_pincode));
        dialog.setCanceledOnTouchOutside(true);
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // SMS resend restarts the countdown via requestPinCode; voice only sends the
                // request. Taps on other views leave the dialog open.
                if (v == takeTv)
                    requestPinCode();
                else if (v == albumTv)
                    requestVoiceCode();
                else
                    return;
                dialog.dismiss();
            }
        };
        takeTv.setOnClickListener(listener);
        albumTv.setOnClickListener(listener);
    }

    /**
     * 带验证码登录
     */
    final void loginWithPin(final String random) throws YYServiceUnboundException {
        // An empty box stops here with a hint, before any progress dialog is shown.
        String pinCode = pinEdit.getText().toString();
        if (TextUtils.isEmpty(pinCode)) {
            Toast.makeText(this, R.string.pin_input_hint, Toast.LENGTH_LONG).show();
            return;
        }

        showProgress(R.string.logining);
        final int seq = com.yy.iheima.outlets.SessionOutlet.getSeq();
        final long phoneNum = PhoneNumUtil.getPhoneLong(phoneNumber);

        com.yy.iheima.ipcoutlets.LoginOutlet.loginWithPinCode(phoneNum,
                pinCode.getBytes(), false, new Callback<Integer>() {

                    @Override
                    public void onFail(Integer result) {
                        hideProgress();
                    }

                    @Override
                    public void onSucceed(Integer result) {
                        hideProgress();
                        FragmentTabs.returnToMain(SignupSmsVerifyUserInfoSecondActivity.this);
                        finish();
                    }
                });
        // Counted when the request is issued, whatever the outcome.
        HiidoSDK
                .instance()
                .reportCountEvent(com.yy.iheima.stat.StatConfig.appKey, "LoginTotal", null);
    }

    /**
     * A resultCode that differs from requestCode leads to the contact-sync prompt. Matching codes
     * try to start sync and return to main only if permission is missing or sync does not start.
     */
    private void handleResult(int requestCode, int resultCode) {
        boolean granted = com.yy.yymeet.util.ContactSyncUtil.isPermissionGranted(this);
        if (resultCode != requestCode) {
            showContactSyncDialog(granted);
        } else {
            if (!granted || !com.yy.yymeet.util.ContactSyncUtil.startSync(this, 0)) {
                FragmentTabs.returnToMain(this);
            }
            finish();
        }
    }

    /**
     * @param content 短信内容
     * @param smsTemplate 短信模板
     * @return 是否找到验证码
     */
    final private boolean parseSmsCode(String content, String smsTemplate) {
        com.yy.sdk.util.LogUtil.d(TAG, "parse sms content, smsTemplate = " + smsTemplate);
        // The whole SMS text is matched against smsTemplate; an empty result means this message
        // holds no code and nothing changes.
        String code = com.yy.yymeet.helper.TextHighlighter.extractCode(content, smsTemplate);
        if (TextUtils.isEmpty(code))
            return false;

        /******** for 数据统计 ********/
        statHelper.putExtra("isReceived", "1");
        statHelper.putExtra("inputType", "1");
        statHelper.stop();
        statHelper.report();

        // The statistics are stopped and reported only for an SMS that yielded a code. The click
        // then runs the same onClick path as a manual submit, digits check included.
        pinAutoFilled = true;
        pinEdit.setText(code);
        if (null != submitButton) {
            submitButton.performClick();
        }
        return true;
    }

    private void onViewClicked(View v) {
        v.getId();
    }

    private void fillRegisterInfo() {
        // token is cleared and account is set from userAccount before moving on.
        registerInfo.registerMode = "0";
        registerInfo.account = userAccount;
        registerInfo.token = null;

        proceedToFillName();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results reach the base class; any other result is dropped here.
        if (resultCode == RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void proceedToFillName() {
        startFillNameActivity();
    }

    private void startFillNameActivity() {
        // The country code goes along because the next screen reads it as well, as the field's
        // note says.
        Intent intent = new Intent(this, FillNameAndAvatorActivity.class);
        intent.putExtra("extra_password", password);
        intent.putExtra("extra_code", pendingCode);
        intent.putExtra("extra_phone", phoneNumber);
        intent.putExtra("extra_country_code", countryCode);
        intent.putExtra("extra_forceregister", registerInfo.forceRegister);
        // The forceRegister and tempCookie values come from registerInfo. A passed pin check sets the
        // tempCookie; registering a taken number again (result 517) also sets forceRegister, which
        // otherwise keeps what UserRegisterInfo starts with.
        intent.putExtra("extra_tempcookie", registerInfo.tempCookie);
        startActivity(intent);
    }

    /**
     * For a template holding "(\d{6})" the match is 7 characters and substring(4, 5) gives "6".
     * For "(\d{12})" substring(4, 6) gives "12".
     */
    final void parseResendLength(String resendText) {
        if (TextUtils.isEmpty(resendText))
            return;

        Matcher matcher = resendPattern.matcher(resendText);
        if (matcher.find()) {
            String pattern = matcher.group();
            try {
                // A parse failure is logged and resendCodeLength keeps its earlier value.
                resendCodeLength = Integer.parseInt(pattern.substring(4, pattern.length() - 2));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final void updateSubmitButton() {
        if (submitButton == null || pinEdit == null)
            return;
        // 检查输入框是否已输入验证码
        String pin = pinEdit.getText().toString().trim();
        // Input is trimmed first, so a box holding only spaces keeps the button disabled.
        if (pin.length() > 0) {
            submitButton.setEnabled(true);
        } else
            submitButton.setEnabled(false);
    }
}
