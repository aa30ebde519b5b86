/*
 * Logs a user in with an SMS PIN sent to the phone number from the intent. Once the service binds,
 * statistics start and a PIN is requested, and a 60-second countdown on the resend button is
 * driven by countdownRunnable posted to handler. An SMS broadcast receiver and a content observer,
 * both obtained from SmsInboxWatcher, are registered once in onResume and removed in onDestroy.
 * When an incoming message yields a code, matchSmsCode fills it in and clicks next, which runs the
 * same path as a manual submit through CallIpcOutlet.loginWithPin. Results of the PIN request
 * return through the PinRequestCallback.Host methods.
 */
package sg.bigo.xhalo.iheima.login;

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

import sg.bigo.xhalo.iheima.util.CallUiUtil;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.ipcoutlets.CallIpcOutlet;
import sg.bigo.xhalo.iheima.stat.SmsStatsCollector;
import sg.bigo.xhalo.iheima.widget.SmsVerifyButton;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.xhalo.util.TextViewHelper;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.ServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener, PinRequestCallback.Host {

    static final String TAG = ForgetPasswordActivity.class.getSimpleName();
    private MutilWidgetRightTopbar topBar;
    /**
     * Package-visible so the callback and listener classes constructed with this activity can
     * reach it.
     */
    SmsVerifyButton resendButton;
    private EditText pinInput;
    private Button nextButton;
    private String countryCode;
    String phoneNumber;
    String formattedPhone;
    TextView pinSentView;

    Handler handler = new Handler();
    /**
     * Seconds left before resend is allowed; every reset sets it back to 60.
     */
    long countdownSeconds;
    /**
     * Time of the last PIN request, set only when getPin returns without throwing.
     */
    long lastSendTime;
    /**
     * A single instance, so stopCountdown can cancel it with removeCallbacks.
     */
    Runnable countdownRunnable = new CountdownRunnable(this);

    boolean codeFilled = false;

    String lastPhoneNumber;

    /** The SMS template of the last code request. */
    volatile String smsTemplate;

    /**
     * Keeps onResume from registering the receiver and observer again and lets
     * unregisterSmsListeners skip when nothing is registered.
     */
    private boolean receiversRegistered = false;

    private SmsInboxWatcher.SmsObserver smsObserver;
    private SmsInboxWatcher.SmsMatcher smsCallback;
    private BroadcastReceiver smsReceiver;

    SmsStatsCollector statsReporter;

    SmsInboxWatcher smsHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_forgetpassword);

        topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.xhalo_login_by_pincode_title);

        nextButton = (Button) topBar.findViewById(R.id.btn_next);
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setOnClickListener(this);

        resendButton = (SmsVerifyButton) findViewById(R.id.btn_resend);
        resendButton.setOnClickListener(this);

        pinInput = (EditText) findViewById(R.id.et_pin);

        pinSentView = (TextView) findViewById(R.id.tv_pincode_sended);

        phoneNumber = getIntent().getStringExtra("extra_phone");
        countryCode = getIntent().getStringExtra("extra_country_code");

        formattedPhone = PhoneNumUtil.formatForDisplay(this.getApplicationContext(),
                phoneNumber);
        pinSentView.setText(getString(R.string.xhalo_has_send_pin, formattedPhone));

        smsCallback = new PinSmsMatcher(this);
        statsReporter = SmsStatsCollector.getInstance();

        // The watcher gets the PIN matcher and starts unhandled; both the broadcast receiver and
        // the inner SmsObserver come from this one watcher.
        smsHelper = new SmsInboxWatcher(this);
        smsHelper.setMatchListener(smsCallback);
        smsHelper.setHandled(false);

        smsReceiver = smsHelper.getReceiver();
        smsObserver = smsHelper.new SmsObserver();
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        topBar.onServiceReady();

        // Stats are reset and started before the PIN request so this request's results are
        // recorded.
        statsReporter.reset();
        statsReporter.start();
        String countryIso = new String();
        // countryCode is treated as a region such as "CN" and turned into its calling code, "86".
        // If it is empty, the default from PhoneNumUtil is used.
        if (!TextUtils.isEmpty(countryCode)) {
            countryIso = String.valueOf(PhoneNumberUtil.getInstance()
                    .getCountryCodeForRegion(countryCode));
        }
        String regionCode = TextUtils.isEmpty(countryIso) ? PhoneNumUtil
                .getDefaultCountryCode(this) : countryIso;
        SmsStatsCollector.setPhoneInfo(regionCode, formattedPhone);

        // The first PIN request waits for the service to bind because getPin goes through the
        // service.
        requestPinCode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!receiversRegistered) {
            // Register the broadcast receiver to listen to the incoming SMS
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.provider.Telephony.SMS_RECEIVED");
            filter.setPriority(999);
            this.registerReceiver(smsReceiver, filter);

            // Register the content observer to listen to the change in sms
            // content provider
            this.getContentResolver().registerContentObserver(
                    Uri.parse("content://sms/"),
                    true, smsObserver);
            receiversRegistered = true;
        }
    }

    @Override
    public void onDestroy() {
        // Listeners are removed before the base class tears the activity down.
        unregisterSmsListeners();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            // An unbound service during submit is only logged, and the click does nothing further.
            try {
                submitPinCode();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.btn_resend) {
            showResendDialog();
        }
    }

    final void requestPinCode() {
        // Without a number there is nothing to send to, so the screen shows an error and closes.
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(
                    this,
                    getString(R.string.xhalo_invalid_phone_no, phoneNumber),
                    Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // The countdown starts before the request, so the resend button is disabled even if the
        // request fails.
        countdownSeconds = 60;
        updateResendButton();
        try {
            ServiceOutlets.getPin(PhoneNumUtil.toLongNumber(phoneNumber),
                    2, new PinRequestCallback(this));
            lastSendTime = System.currentTimeMillis();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPinTemplate(String template, int telType) {
        // Stores the template of the SMS to expect and records a success code of 0 and the
        // delivery type for statistics.
        smsTemplate = template;
        SmsStatsCollector.setTelType(telType);
        SmsStatsCollector.setResultCode(0);
    }

    @Override
    public void onPinRequestFailed(int code) {
        SmsStatsCollector.setResultCode(code);
        // Code 522 means a PIN was already sent: the countdown keeps running and resend stays
        // disabled. Any other failure stops the countdown and re-enables resend.
        if (code == 522) {
            Toast.makeText(this, getString(R.string.xhalo_pin_already_sent, formattedPhone), Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(this, CallUiUtil.getErrorMessage(this, code), Toast.LENGTH_LONG).show();
        stopCountdown();
        resendButton.setEnabled(true);
        resendButton.setText(getString(R.string.xhalo_verify_resend));
    }

    final void resendPinCodeRequest() throws YYServiceUnboundException {
        // Resending goes through fetchInfo with its own callback, not getPin.
        ServiceOutlets.fetchInfo(PhoneNumUtil.toLongNumber(phoneNumber),
                new PinResendCallback(this));
    }

    /**
     * 显示重发Dialog
     */
    private void showResendDialog() {
        // The dialog reuses a two-row layout, relabelling the rows as resend SMS and phone
        // broadcast. The content is set after show(), once the dialog window exists; both rows
        // share one listener that tells them apart.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.xhalo_layout_select_photo_source);
        TextView selectFromCameraTextView = (TextView) window
                .findViewById(R.id.tv_take_photo);
        selectFromCameraTextView.setText(getResources().getString(
                R.string.xhalo_sms_resend_pincode));
        TextView selectFromAlbumTextView = (TextView) window
                .findViewById(R.id.tv_select_from_album);
        selectFromAlbumTextView.setText(getResources().getString(
                R.string.xhalo_phone_broadcast_pincode));
        dialog.setCanceledOnTouchOutside(true);
        ResendDialogListener resendPersonListener = new ResendDialogListener(
                this,
                selectFromCameraTextView,
                selectFromAlbumTextView, dialog);
        selectFromCameraTextView.setOnClickListener(resendPersonListener);
        selectFromAlbumTextView.setOnClickListener(resendPersonListener);
    }

    private void submitPinCode() throws YYServiceUnboundException {
        String pincode = pinInput.getText().toString().trim();

        if (TextUtils.isEmpty(pincode)) {
            Toast.makeText(this, R.string.xhalo_pin_input_hint,
                    Toast.LENGTH_LONG).show();
            return;
        }

        // show the logging-in progress
        showProgressDialog(R.string.xhalo_logining);

        // getUid throws if the service is unbound, which propagates to onClick before any login
        // call is made.
        int uid = ConfigServiceProxy.getUid();
        long normalized = PhoneNumUtil.toLongNumber(phoneNumber);
        // The PIN is sent as bytes from String.getBytes(), which uses the platform default
        // charset.
        CallIpcOutlet.loginWithPin(normalized, pincode.getBytes(),
                new ForgetPinLoginCallback(this, normalized, uid, pincode));

        // analytics
        HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "LoginTotal",
                null);
    }

    /**
     * 更新重发按钮文本和可用性
     */
    final void updateResendButton() {
        // The resend label shows the remaining seconds. While the value is positive, the button
        // stays disabled and countdownRunnable is posted one second later. At zero, the button is
        // re-enabled with the plain resend label and the value is reset to 60.
        String text = String.format(
                getString(R.string.xhalo_pin_code_resend),
                countdownSeconds);
        resendButton.setText(text);
        // 如果倒数值大于0，起定时器，时间到后设置为可用状态
        if (countdownSeconds > 0) {
            resendButton.setEnabled(false);
            handler.postDelayed(countdownRunnable, 1000);
        } else {
            resendButton.setEnabled(true);
            resendButton.setText(getString(R.string.xhalo_verify_resend));
            // 将倒数值重置
            countdownSeconds = 60;
        }
    }

    /**
     * 停止定时器
     */
    final void stopCountdown() {
        // Cancels any pending tick so no further update runs; the button state is left for the
        // caller to set.
        handler.removeCallbacks(countdownRunnable);
        // 将倒数值重置
        countdownSeconds = 60;
    }

    /**
     * 反注册短信广播和内容观察者
     */
    private void unregisterSmsListeners() {
        if (receiversRegistered) {
            // Errors during unregistration are ignored, and the flag is cleared in either case.
            try {
                this.unregisterReceiver(smsReceiver);
                getContentResolver().unregisterContentObserver(smsObserver);
            } catch (Exception e) {
                // Nothing serious, exception should not happen
            }
            receiversRegistered = false;
        }
    }

    /**
     * Returns false when no code can be extracted with the given pattern. Otherwise it marks the
     * code as received automatically, stops and reports the stats, fills the field and clicks
     * next, which calls submitPinCode.
     */
    final boolean matchSmsCode(String smsContent, String matchPattern) {
        boolean ret = true;
        LevelLogUtil.info(TAG, "get content from sms, smsTemplate = " + matchPattern);
        String pincode = TextViewHelper.extractPinCode(smsContent, matchPattern);
        if (TextUtils.isEmpty(pincode)) {
            ret = false;
        } else {
            // notify stats data
            statsReporter.put("isReceived", "1");
            statsReporter.put("inputType", "1");
            statsReporter.stop();
            statsReporter.report();
            codeFilled = true;
            pinInput.setText(pincode);
            if (nextButton != null) {
                nextButton.performClick();
            }
        }
        return ret;
    }
}
