/*
 * Runs the SMS step of rebinding a phone number. onCreate reads the country code and phone extras,
 * formats the number for display and wires up the SMS inbox watcher. onServiceBound then starts a
 * stats session and sends the first code request through UserServiceOutlets. Results come back
 * through callback objects that call this activity's package-visible methods, such as
 * onPinTemplate, onPinRequestFailed and parseSmsContent. Handler posts of countdownRunnable drive
 * a 60-second countdown on the resend button, and the SMS receiver and content observer stay
 * registered from the first onResume until onDestroy.
 */
package sg.bigo.xhalo.iheima.login;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.calllog.CallLogManager;
import sg.bigo.xhalo.iheima.ipcoutlets.CallIpcOutlet;
import sg.bigo.xhalo.iheima.stat.SmsStatsCollector;
import sg.bigo.xhalo.iheima.widget.SmsVerifyButton;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalo.util.TextViewHelper;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.iheima.outlets.ServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.UserServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;

/**
 *  重新绑定手机流程   输入 验证 短信码
 */
public class RebindPhoneBySmsActivity extends BaseActivity implements View.OnClickListener, PinRequestCallback.Host {
    static final String TAG = RebindPhoneBySmsActivity.class.getSimpleName();
    
    /**
     * Written only after updateTelGetPin returns without throwing, so a request that failed
     * because the service was unbound leaves the previous time in place.
     */
    long lastSendTime; // 记录 发送验证码请求 的时间
    /** The SMS template of the last code request. */
    volatile String smsTemplate;
    /**
     * Seconds left before a resend is allowed. requestPin, cancelCountdown and the zero branch of
     * updateResendText all set it back to 60.
     */
    long countdown;
    MutilWidgetRightTopbar topBar;
    private Button rightButton;
    TextView pinSentView;
    private EditText pinEdit;
    SmsVerifyButton resendButton;
    
    private boolean registered = false;
    
    String countryCode;
    String phone, savedPhone, displayPhone;
    private String phoneSuffix, regionCode; // 用于短信统计
    
    SmsStatsCollector statsCollector; // 短信统计类
    boolean smsFilled = false; // 记录是否点击了自动 付验证码(点击验证码)
    
    private BroadcastReceiver smsReceiver;
    SmsInboxWatcher smsInbox; // 自动回填验证码的 类
    private SmsInboxWatcher.SmsObserver smsObserver;
    private SmsInboxWatcher.SmsMatcher smsMatcher;
    
    /**
     * Created with the activity, so its posts run on the thread that constructed the activity.
     */
    Handler handler = new Handler();
    /**
     * updateResendText posts this once a second while countdown is positive, and cancelCountdown
     * removes it.
     */
    Runnable countdownRunnable = new CallSessionInfo(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_forgetpassword);

        topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topBar.setLeftClickListener(this);
        // Inflated without a parent and added to the top bar. Its CallSession listener runs on a
        // real tap and also when parseSmsContent calls performClick after filling in a code.
        rightButton = (Button) View.inflate(this, R.layout.xhalo_layout_common_right_button, null);
        rightButton.setOnClickListener(new CallSession(this));
        topBar.addRightView(rightButton, true);
        resendButton = (SmsVerifyButton) findViewById(R.id.btn_resend);
        resendButton.setOnClickListener(this);

        pinEdit = (EditText) findViewById(R.id.et_pin);
        pinSentView = (TextView) findViewById(R.id.tv_pincode_sended);
        
        countryCode = getIntent().getStringExtra("extra_country_code");
        phone = getIntent().getStringExtra("extra_phone");
        if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(phone)) {
            finish();
        }
        if (PhoneNumUtil.isValidPhoneNumber(phone)) {
            phone = PhoneNumUtil.normalizePhone(phone);
            displayPhone = PhoneNumUtil.formatPhone(phone, countryCode);
            // statistics:
            int phoneSuffixIndex = displayPhone.indexOf(" ");
            if (phoneSuffixIndex != -1) {
                // 提取 phone 中的 有效 号的部分, 即非 国家发码 部分
                phoneSuffix = displayPhone.substring(phoneSuffixIndex);
            }
        } else {
            finish();
        }
        pinSentView.setText(getString(R.string.xhalo_has_send_pin, displayPhone));
        topBar.setTitle(R.string.xhalo_setting_phone_title);
        rightButton.setText(R.string.xhalo_ok);

        // 注册短信辅助类
        smsMatcher = new RebindSmsMatcher(this);
        statsCollector = SmsStatsCollector.getInstance();
        smsInbox = new SmsInboxWatcher(this);
        smsInbox.setMatchListener(smsMatcher);
        smsInbox.setHandled(false);
        smsReceiver = smsInbox.getReceiver();
        // Inner-class creation, so this observer belongs to this particular watcher instance.
        smsObserver = smsInbox.new SmsObserver();
    }

    @Override
    public void onServiceBound() {
        super.onServiceBound();
        topBar.refresh();
        // Each bind resets and restarts the stats session before the code request below, so that
        // request is counted in a fresh session.
        statsCollector.reset();
        statsCollector.begin();
        /*
         * 埋点 
         */
        regionCode = countryCode;
        String region = new String();
        if (!TextUtils.isEmpty(regionCode)) {
            // libphonenumber maps an ISO region to its numeric calling code; for example, a region
            // of "CN" gives 86.
            int regionNum = PhoneNumberUtil.getInstance().getCountryCodeForRegion(regionCode);
            region = String.valueOf(regionNum); 
        }
        if (TextUtils.isEmpty(region)) {
            region = PhoneNumUtil.getLocalCallingCode(this);
        }
        SmsStatsCollector.setPhoneInfo(region, this.phoneSuffix);
        
        // The first code request is made here rather than in onCreate, once the service connection
        // is in place.
        requestPin();

    }
    
    @Override
    public void finish() {
        super.finish();
    }
    
    final void requestPin() {
        // An empty phone only shows a toast; neither the countdown nor the request starts.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, R.string.xhalo_invalid_phone_no, Toast.LENGTH_LONG).show();
        } else {
            // Starting at 60 with one tick per second gives a 60-second wait before the resend
            // button is enabled again.
            countdown = 60;
            updateResendText();
            sendPinRequest();
        }
    }

    final void fetchPinInfo() {
        try {
            // If the service is unbound, the exception is only printed, so FetchInfoCallback never
            // runs.
            ServiceOutlets.fetchInfo(PhoneNumUtil.getPuid(phone), new FetchInfoCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 发送 请求验证码
     */
    private void sendPinRequest() {
        try {
            // The callback is given this activity as its host, and onPinTemplate and
            // onPinRequestFailed take the outcome of the request.
            UserServiceOutlets.updateTelGetPin(PhoneNumUtil.getPuid(phone), new PinRequestCallback(this));
            lastSendTime = System.currentTimeMillis();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
    
    final void showPhoneUsedDialog(int maxBindCount) {
        showCommonAlertWithCancelable(0, R.string.xhalo_setting_phone_rebind_used,
                R.string.xhalo_setting_phone_rebind_confirm,
                R.string.xhalo_cancel, false, new PhoneUsedCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!registered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
            // A high priority puts this receiver ahead of lower-priority receivers of the ordered
            // SMS broadcast.
            intentFilter.setPriority(999);
            registerReceiver(smsReceiver, intentFilter);
            // Watches the whole SMS provider tree, with descendants included, so that new messages
            // can be matched even when they are not seen through the broadcast.
            getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
            registered = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press event opens the confirmation dialog; repeated events from
        // holding the key are passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showQuitDialog();
        } else {
            super.onKeyDown(keyCode, event);
        }
        return false;
    }
    
    @Override
    public void onDestroy() {
        // Listeners are removed before super.onDestroy so the receiver and observer do not outlive
        // the activity.
        unregisterSmsListeners();
        super.onDestroy();
    }

    private void showQuitDialog() {
        showCommonAlert(0, R.string.xhalo_warning_quit_when_rebinding_phone, R.string.xhalo_ok, R.string.xhalo_cancel,
                new QuitConfirmCallback(this));
    }
    
    final void updateResendText() {
        // With countdown at 45, the button shows the resend string formatted with 45 and stays
        // disabled. At 0 it is enabled again, shows the plain resend label, and countdown resets
        // to 60 for the next request.
        String resendText = String.format(getString(R.string.xhalo_pin_code_resend), countdown);
        resendButton.setText(resendText);
        if (countdown > 0) {
            resendButton.setEnabled(false);
            handler.postDelayed(countdownRunnable, 1000);
        } else {
            resendButton.setEnabled(true);
            resendButton.setText(getString(R.string.xhalo_verify_resend));
            countdown = 60;
        }
    }
    
    final void cancelCountdown() {
        // Removes any pending tick so the button stops counting down.
        handler.removeCallbacks(countdownRunnable);
        countdown = 60;
    }

    private void unregisterSmsListeners() {
        // The flag makes repeated calls harmless, and any exception from unregistering is
        // swallowed so teardown continues.
        if (registered) {
            try {
                unregisterReceiver(smsReceiver);
                getContentResolver().unregisterContentObserver(smsObserver);
            } catch (Exception e) {
            }
            registered = false;
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_next) {
        } else if (viewId == R.id.btn_resend) {
            // The resend button does not request at once; it opens a choice of how the code should
            // be sent.
            showResendDialog();
        } else if (viewId == R.id.layout_left) { // 返回
            showQuitDialog();
        }
    }

    private void showResendDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own layout when it is first shown.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.xhalo_layout_select_photo_source);
        TextView verifyPin = (TextView) window.findViewById(R.id.tv_take_photo);
        verifyPin.setText(getResources().getString(R.string.xhalo_sms_resend_pincode));
        TextView broadcastPin = (TextView) window.findViewById(R.id.tv_select_from_album);
        broadcastPin.setText(getResources().getString(R.string.xhalo_phone_broadcast_pincode));
        dialog.setCanceledOnTouchOutside(true);
        // One listener serves both options and receives both views and the dialog.
        ResendOptionListener listener = new ResendOptionListener(this, verifyPin, broadcastPin, dialog);
        verifyPin.setOnClickListener(listener);
        broadcastPin.setOnClickListener(listener);
    }
    
    @Override
    public void onPinTemplate(String template, int telType) {
        // Kept volatile so that a template stored by this callback is visible to SMS parsing that
        // reads the field on another thread.
        smsTemplate = template;
        SmsStatsCollector.setTelType(telType);
        SmsStatsCollector.setResultCode(0);
    }

    @Override
    public void onPinRequestFailed(int code) {
        SmsStatsCollector.setResultCode(code);
        // For code 522 only a toast is shown, and the running countdown is left untouched.
        if (code == 522) {
            Toast.makeText(this, getString(R.string.xhalo_pin_already_sent, displayPhone), Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(this, sg.bigo.xhalo.iheima.util.CallUiUtil.getErrorMessage(this, code), Toast.LENGTH_LONG).show();
        // Any other failure stops the countdown and enables resend at once, so the user can ask
        // again without waiting.
        cancelCountdown();
        resendButton.setEnabled(true);
        resendButton.setText(getString(R.string.xhalo_verify_resend));
    }

    final boolean parseSmsContent(String smsBody, String smsTemplate) {
        LevelLogUtil.info(TAG, "parse sms content, smsTemplate = " + smsTemplate);
        String pin = TextViewHelper.extractPin(smsBody, smsTemplate);
        // Returning false tells the caller that this message held no code matching the template.
        if (TextUtils.isEmpty(pin)) {
            return false;
        } else {
            statsCollector.put("isReceived", "1");
            statsCollector.put("inputType", "1");
            statsCollector.markFilled();
            statsCollector.report();
            smsFilled = true;
            pinEdit.setText(pin);
            // A successful auto-fill immediately fires the top bar button's listener, just as a
            // tap would.
            if (rightButton != null) {
                rightButton.performClick();
            }
            return true;
        }
    }

    final void submitPin(final byte maxBindCount) {
        // The trimmed text is sent as an int from Integer.parseInt, so it must consist of digits
        // only.
        String pin = pinEdit.getText().toString().trim();
        if (TextUtils.isEmpty(pin)) {
            Toast.makeText(this, R.string.xhalo_pin_input_hint, Toast.LENGTH_LONG).show();
        } else {
            showProgress(R.string.xhalo_login_authing);
            final long puid = PhoneNumUtil.getPuid(phone);
            try {
                UserServiceOutlets.updateTelGetPinWithType(puid, Integer.parseInt(pin), maxBindCount,
                        new SearchIndexUpdater(this, puid, pin));
            } catch (YYServiceUnboundException ex) {
                LevelLogUtil.errorWithThrowable(TAG, "LoginBySmsActivity.rebindPhone error", ex);
                // The progress shown above is hidden if the service is unbound, because no
                // callback will arrive to hide it.
                hideProgress();
            }
        }
    }
    
    final void sendBindRequest(String newPhone, String pin) {
        long puid = PhoneNumUtil.getPuid(newPhone);
        // The code travels as the bytes of its string form, with the boolean flag set to true;
        // RegisterActivity passes false here.
        CallIpcOutlet.loginWithPin(puid, pin.getBytes(), true, new IpcResultCallback(this, newPhone));
    }
    
    final void clearCaches() {
        // Releases the shared contact pool and resets the call log manager singleton.
        ContactPool.getInstance().release();
        CallLogManager.getInstance().reset();
   }

}
