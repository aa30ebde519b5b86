/*
 * Verifies an SMS pin code to rebind a phone number, taking the country code and phone number from
 * intent extras and finishing when they are missing or invalid. Once the service is bound, it
 * starts PhoneBindManager with a calling code and the phone suffix, then requests a pin.
 * Requesting a pin starts a 60-second countdown that a Handler advances on the resend button.
 * Incoming SMS are watched through both a broadcast receiver and a content observer. These are
 * registered once in onResume and removed in onDestroy, and a matching message fills the pin and
 * presses the next button. verifyPin submits the typed pin; sendPhoneRebindRequest and
 * clearContactCaches are non-private steps for the callback classes.
 */
package com.yy.iheima.login;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.yy.iheima.phonebind.PhoneBindManager;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.calllog.CallLogManager;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.contacts.cache.FriendRequestCache;
import com.yy.iheima.ipcoutlets.ServiceClient;
import com.yy.iheima.outlets.LbsOutlet;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.widget.SmsVerifyButton;
import com.yy.iheima.widget.dialog.MessageDialogBuilder;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;
import com.yy.yymeet.helper.TextHighlighter;

/**
 * 通过短信验证码重新绑定手机号
 */
public class RebindPhoneBySmsActivity extends BaseActivity implements View.OnClickListener{

    static final String TAG = RebindPhoneBySmsActivity.class.getSimpleName();

    MutilWidgetRightTopbar topbar;
    SmsVerifyButton resendButton;
    TextView pinSentView;
    private EditText pinEdit;
    private Button nextButton;

    String phoneNumber;
    String formattedPhone;
    private String regionCode;
    String countryCode;
    private String phoneSuffix;
    String pinCode;
    /**
     * Seconds left on the resend countdown; it goes back to 60 whenever the countdown ends or is
     * cancelled.
     */
    long countdownSeconds;
    /**
     * Guards against registering the receiver and observer twice across repeated onResume calls,
     * and against unregistering them when they were never registered.
     */
    private boolean receiverRegistered = false;
    SmsWatcher smsHelper;
    private BroadcastReceiver smsReceiver;
    private SmsWatcher.SmsObserver smsObserver;
    /**
     * Set only in tryFillPinFromSms, when the pin came from an SMS rather than the keyboard.
     */
    boolean autoFilled = false;
    private SmsWatcher.SmsCodeListener smsListener;
    PhoneBindManager phoneBindManager;
    /**
     * Wall-clock millis of the last pin request that did not throw.
     */
    long lastSendTime;
    /**
     * Created during field setup on the thread that builds the activity, so posted ticks run on
     * that thread's looper.
     */
    Handler handler = new Handler();
    Runnable countdownRunnable = new CountdownRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);

        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setLeftClickListener(this);
        nextButton = (Button) topbar.findViewById(R.id.btn_next);
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setOnClickListener(this);
        resendButton = (SmsVerifyButton) findViewById(R.id.btn_resend);
        resendButton.setOnClickListener(this);
        pinEdit = (EditText) findViewById(R.id.et_pin);
        pinSentView = (TextView) findViewById(R.id.tv_pincode_sended);
        countryCode = getIntent().getStringExtra("extra_country_code");
        phoneNumber = getIntent().getStringExtra("extra_phone");

        // finish() does not stop onCreate, so the lines below still run for missing or invalid
        // extras.
        if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(phoneNumber)) {
            finish();
        }
        if (PhoneNumUtil.isValidPhone(phoneNumber)) {
            phoneNumber = PhoneNumUtil.normalizeNumber(phoneNumber);
            formattedPhone = PhoneNumUtil.formatForDisplay(phoneNumber, countryCode);
            // The suffix is everything from the first space of the formatted number, space
            // included. For example, "+1 555 0100" gives " 555 0100"; with no space it stays null.
            int index = formattedPhone.indexOf(" ");
            if (index != -1)
                phoneSuffix = formattedPhone.substring(index);
        } else {
            finish();
        }
        pinSentView.setText(getString(R.string.has_send_pin, formattedPhone));

        topbar.setTitle(R.string.setting_phone_title);
        nextButton.setText(R.string.ok);

        smsListener = new RebindSmsCallback(this);

        phoneBindManager = PhoneBindManager.getInstance();
        smsHelper = new SmsWatcher(this);
        smsHelper.setCodeListener(smsListener);
        smsHelper.setHandled(false);
        smsReceiver = smsHelper.getSmsReceiver();
        // An inner-class instance tied to smsHelper, registered later as the content observer.
        smsObserver = smsHelper.new SmsObserver();
    }

    /**
     * The intent's country code is treated as a region; the local countryCode shadows the field
     * and holds the calling code found by libphonenumber, e.g. region "US" gives "1". An empty
     * region falls back to the default region from PhoneNumUtil. The manager is started before its
     * phone info is set, and only then is the pin requested.
     */
    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        regionCode = countryCode;
        String countryCode = new String();
        if (!TextUtils.isEmpty(regionCode)) {
            countryCode = String.valueOf(PhoneNumberUtil.getInstance().getCountryCodeForRegion(regionCode));
        }
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = PhoneNumUtil.getDefaultRegion(this);
        }
        phoneBindManager.start();
        phoneBindManager.setPhoneInfo(countryCode, phoneSuffix);
        sendPinCode();
    }

    @Override
    public void finish() {
        super.finish();
    }

    final void sendPinCode() {
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(this, R.string.invalid_phone_no, Toast.LENGTH_LONG)
                    .show();
        } else {
            // Resets the countdown before the request so the button is disabled while the first
            // tick is pending.
            countdownSeconds = 60;
            updateResendButton();
            sendRebindSms();
        }
    }

    /**
     * Sends the phone as a long to LbsOutlet with RebindPinCallback for the answer; an unbound
     * service is only logged.
     */
    final void checkPhoneAvailable() {
        try {
            final long phone = PhoneNumUtil.phoneToLong(phoneNumber);
            LbsOutlet.queryLbs(phone, new RebindPinCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    private void sendRebindSms() {
        try {
            final long phone = PhoneNumUtil.phoneToLong(phoneNumber);
            OutletsApi.updateTelGetPin(phone, new RebindPinCodeCallback(this));
            // Set after the call, so a throwing request leaves the previous time in place.
            lastSendTime = System.currentTimeMillis();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the message with the minute count styled bold, coloured and at double size. The span
     * runs from the end of the phone text to the end of the digits, so minutes 15 styles just
     * "15". Because the dialog cannot be cancelled, only the retry or exit button closes it.
     */
    final void showRebindUsedDialog(final int minutes) {
        final MessageDialogBuilder d = new MessageDialogBuilder(RebindPhoneBySmsActivity.this);
        SpannableStringBuilder b = new SpannableStringBuilder();
        d.setTitle(R.string.setting_phone_rebind_used);
        d.setTitleColor(0xFFF96727);
        b.append(getString(R.string.setting_phone_rebind_phone_msg, PhoneNumUtil.formatForDisplay(phoneNumber, countryCode)));
        int start = b.length();
        b.append(String.valueOf(minutes));
        int end = b.length();
        b.append(getString(R.string.minute));
        b.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        b.setSpan(new ForegroundColorSpan(0xFF0B8CEF), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        b.setSpan(new RelativeSizeSpan(2f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        d.setMessage(b);
        d.setPositiveButton(
                getText(R.string.setting_phone_rebind_confirm),
                new DialogRetryClickListener(this, d));
        d.setNegativeButton(
                getText(R.string.setting_phone_rebind_cancel),
                new DialogExitClickListener(this, d));
        d.setCancelable(false);
        d.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!receiverRegistered) {
            final IntentFilter filter = new IntentFilter();
            filter.addAction("android.provider.Telephony.SMS_RECEIVED");
            // A high priority places this receiver early in the ordered SMS broadcast.
            filter.setPriority(999);

            registerReceiver(smsReceiver, filter);
            // Passing true also reports changes to descendant URIs under the SMS provider.
            getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true,
                    smsObserver);
            receiverRegistered = true;
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Only the first back-key event opens the quit dialog; repeats and other keys go to the
        // default handler. False is returned in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showQuitDialog();
        } else {
            super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Listeners are removed before the manager stops, so no late SMS reaches a stopped
        // manager.
        unregisterSmsListeners();
        phoneBindManager.stop();
        super.onDestroy();
    }

    private void showQuitDialog() {
        showConfirmDialog(0, R.string.warning_quit_when_rebinding_phone, R.string.ok, R.string.cancel,
                new PositiveButtonClickListener(this));
    }

    /**
     * With time left, the button shows the count, is disabled and schedules the next tick one
     * second later. At zero it is enabled, relabelled and the count goes back to 60 for the next
     * round.
     */
    final void updateResendButton() {
        String s = String.format(getString(R.string.pin_code_resend), countdownSeconds);
        resendButton.setText(s);
        if (countdownSeconds > 0) {
            resendButton.setEnabled(false);
            handler.postDelayed(countdownRunnable, 1000);
        } else {
            resendButton.setEnabled(true);
            resendButton.setText(getString(R.string.verify_resend));
            countdownSeconds = 60;
        }
    }

    /**
     * Drops any pending tick and resets the count, but leaves the button's enabled state and label
     * as they were.
     */
    final void cancelCountdown() {
        handler.removeCallbacks(countdownRunnable);
        countdownSeconds = 60;
    }

    private void unregisterSmsListeners() {
        if (receiverRegistered) {
            // Failures from unregistering are ignored, and the flag is cleared either way so this
            // runs at most once per registration.
            try {
                unregisterReceiver(smsReceiver);
                getContentResolver().unregisterContentObserver(smsObserver);
            } catch (Exception e) {

            }
            receiverRegistered = false;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            // Type 0 marks a manual submission; tryFillPinFromSms reaches the same path by
            // clicking this button.
            verifyPin((byte) 0);
        } else if (v.getId() == R.id.btn_resend) {
            showResendDialog();
        } else if (v.getId() == R.id.layout_left) {
            showQuitDialog();
        }
    }

    /**
     * Reuses the two-row selection layout, with one row for an SMS resend and one for a spoken pin
     * call; CallOrSmsDialogListener handles both rows.
     */
    private void showResendDialog() {
        final AlertDialog d = new AlertDialog.Builder(this).create();
        d.show();
        Window window = d.getWindow();
        window.setContentView(R.layout.layout_select_photo_source);
        final TextView v1 = (TextView) window.findViewById(R.id.tv_take_photo);
        v1.setText(getResources().getString(R.string.sms_resend_pincode));
        final TextView v2 = (TextView) window.findViewById(R.id.tv_select_from_album);
        v2.setText(getResources().getString(R.string.phone_broadcast_pincode));
        d.setCanceledOnTouchOutside(true);
        final CallOrSmsDialogListener l = new CallOrSmsDialogListener(this, v1, v2, d);
        v1.setOnClickListener(l);
        v2.setOnClickListener(l);
    }

    /**
     * Returns false when the template regex extracts nothing. On a match, it records the receipt
     * and sender and marks the manager verified, stopped and reported. It then sets autoFilled,
     * writes the code and clicks next, which runs verifyPin.
     */
    final boolean tryFillPinFromSms(final String msg, String regex, String sender) {
        boolean flag = true;
        BaseLogger.info(TAG, "parse sms content, smsTemplate = " + regex);

        final String v = TextHighlighter.extractCode(msg, regex);
        if (TextUtils.isEmpty(v)) {
            flag = false;
        } else {
            phoneBindManager.putExtra("isReceived", "1");
            phoneBindManager.putExtra("inputType", "1");
            phoneBindManager.setInputNo(sender);
            phoneBindManager.markVerified();
            phoneBindManager.stop();
            phoneBindManager.report();
            autoFilled = true;
            pinEdit.setText(v);
            if (nextButton != null) {
                nextButton.performClick();
            }
        }
        return flag;
    }

    final void verifyPin(byte type) {
        final String v = pinEdit.getText().toString().trim();
        // An empty pin shows a hint and sends nothing. Otherwise the trimmed text must parse as an
        // int, because it is sent as a number along with the phone as a long.
        if (TextUtils.isEmpty(v)) {
            Toast.makeText(RebindPhoneBySmsActivity.this, R.string.pin_input_hint, Toast.LENGTH_LONG).show();
        } else {
            showLoading(R.string.login_authing);
            final long phone = PhoneNumUtil.phoneToLong(phoneNumber);
            try {
                OutletsApi.updateTelGetPinWithType(phone, Integer.parseInt(v), type,
                        new RebindSimCallback(this, phone, v));
            } catch (YYServiceUnboundException e) {
                BaseLogger.errorWithThrowable(TAG, "LoginBySmsActivity.rebindPhone error", e);
                hideLoading();
            }
        }
    }

    final void sendPhoneRebindRequest(final String phoneNumber, final String pincode) {
        final long phone = PhoneNumUtil.phoneToLong(phoneNumber);
        // The pin goes out as bytes in the platform's default charset, and the callback keeps the
        // phone string for the next step.
        ServiceClient.sendBytesRequest(phone, pincode.getBytes(), true, new RebindCookieCallback(
                this, phoneNumber));
    }

    /**
     * Resets the friend-request cache, the contact pool and the call log, so data tied to the old
     * binding is not kept.
     */
    final void clearContactCaches() {
        FriendRequestCache.getInstance().reset();
        ContactPool.getInstance().resetAll();
        CallLogManager.getInstance().clear();
    }
}
