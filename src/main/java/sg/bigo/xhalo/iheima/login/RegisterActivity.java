/*
 * Runs phone sign-up. The user picks a country and number, validatePhone stores the corrected
 * number in fullPhone, and requestPinCode starts the resend countdown and asks the service for a
 * code. Codes typed in or auto-filled from an incoming SMS reach onPinInputChanged, which sends a
 * check through verifyPin once the code reaches pinLength digits. markVerified then locks the
 * inputs and enables the register button, which opens EnterUserInfoActivity with registerInfo.
 * Because the code request, the check and the login all use fullPhone, validatePhone has to
 * succeed before any of them runs.
 */
package sg.bigo.xhalo.iheima.login;

import android.content.Context;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Html;
import android.text.TextUtils;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.ipcoutlets.CallIpcOutlet;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.stat.SmsStatsCollector;
import sg.bigo.xhalo.iheima.widget.SmsVerifyButton;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalo.util.ConnectivityUtil;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.xhalo.util.TextViewHelper;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.ServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.Country;
import sg.bigo.drarimex.iheima.util.CountryManager;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;
import sg.bigo.drarimex.sdk.util.AppLocale;
import sg.bigo.drarimex.sdk.util.TelephonyInfo;

public class RegisterActivity extends BaseActivity implements PinTextWatcher.Host, View.OnClickListener, View.OnTouchListener{
    static final String TAG = RegisterActivity.class.getSimpleName();

    Country currentCountry;
    private DefaultRightTopBar topBar;
    EditText phoneEdit;
    private TextView countryCodeView;
    SmsVerifyButton resendButton;
    private TextView tvUserPrivate;
    private EditText pinEdit;
    private Button registerButton;
    private RelativeLayout rootLayout;

    InputMethodManager inputMethodManager;
    boolean pinVerified = false;

    String countryCode;
    String pinCode;
    String lastPhone;
    String fullPhone;

    private SmsInboxWatcher smsInbox;

    private BroadcastReceiver smsReceiver;
    private SmsInboxWatcher.SmsObserver smsObserver;
    private SmsInboxWatcher.SmsMatcher smsMatcher;
    private boolean registered = false;

    UserRegisterInfo registerInfo = new UserRegisterInfo();
    boolean pendingVerify = false;

    SmsStatsCollector statsCollector; // 短信统计类
    boolean smsFilled = false; // 记录是否点击了自动 付验证码(点击验证码)

    /**
     * Matches the literal text "(\d{N})" inside an SMS template, where N is the number of digits
     * in the code.
     */
    private final Pattern pinPattern = Pattern.compile("\\(\\\\d\\{\\d+\\}\\)");
    /**
     * Stays at 6 unless parsePinLength finds a different count in the template.
     */
    int pinLength = 6; // pin - 验证码的长度
    /**
     * Set once a check request is sent, so further edits to the code field do not send another.
     */
    boolean pinSubmitted = false;// 是否已提交过短信验证码了

    /**
     * Written only after getPin returns without throwing.
     */
    long lastSendTime; // 记录 发送验证码请求 的时间
    /** The SMS template of the last code request. */
    volatile String smsTemplate;
    long countdown;

    Handler handler = new Handler();
    /**
     * updateResendText posts this once a second while countdown is positive, and cancelCountdown
     * removes it.
     */
    Runnable countdownRunnable = new RoomSectionHelper(this);
    private boolean needShowPinDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_layout_register);

        // 初始化组件
        topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topBar.setTopBarBackground(R.color.color3f3b44);
        topBar.setBackBtnBackground(R.color.color3f3b44);
        topBar.setTitle(R.string.xhalo_fast_signup_title);
        rootLayout = (RelativeLayout) findViewById(R.id.background);
        rootLayout.setOnTouchListener(this);

        countryCodeView = ((TextView) findViewById(R.id.tv_country_code));

        phoneEdit = ((EditText) findViewById(R.id.et_num));
        phoneEdit.requestFocus();
        // Reformats the number as it is typed, following the device locale's grouping.
        phoneEdit.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        registerButton = (Button) findViewById(R.id.btn_register);
        registerButton.setOnClickListener(this);
        // Stays disabled until markVerified is called with true.
        registerButton.setEnabled(false); // 设置注册按钮的默认状态:失效
        registerButton.setTextColor(getResources().getColor(R.color.color838383));
        tvUserPrivate = (TextView) findViewById(R.id.tv_user_private);
        tvUserPrivate.setOnClickListener(this);

        // Default calling code used until the user picks another country.
        countryCode = "+86";

        resendButton = (SmsVerifyButton) findViewById(R.id.btn_resend);
        View btn_click_layout = findViewById(R.id.btn_resend_click);
        btn_click_layout.setOnClickListener(this);
        // The resend button is told about its surrounding click area and its icon view, as well as
        // its own text.
        resendButton.setPView(btn_click_layout);
        resendButton.setIView((ImageView) findViewById(R.id.btn_resend_img));
        resendButton.setVisibility(View.VISIBLE);
        resendButton.setEnabled(true);
        resendButton.setText(getString(R.string.xhalo_verify_get_pincode));
        resendButton.setOnClickListener(new CallListener(this));

        initDefaultCountry();

        inputMethodManager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        // Puts the cursor after any number that initDefaultCountry prefilled.
        phoneEdit.setSelection(phoneEdit.getText().length());
        phoneEdit.postDelayed(new FocusPhoneRunnable(this), 100);
        phoneEdit.addTextChangedListener(new NetworkConstants(this));

        // 验证码输入框
        pinEdit = (EditText) findViewById(R.id.et_pin);
        // Reports changes to the code field back to this activity through the PinTextWatcher.Host
        // interface.
        pinEdit.addTextChangedListener(new PinTextWatcher(this));

        smsMatcher = new RegisterSmsMatcher(this); // 短信匹配
        smsInbox = new SmsInboxWatcher(this);
        smsInbox.setMatchListener(smsMatcher); // 设置短信匹配监听器
        smsInbox.setHandled(false);

        smsReceiver = smsInbox.getReceiver();
        // Inner-class creation, so this observer belongs to this particular watcher. It and the
        // receiver are registered in onResume.
        smsObserver = smsInbox.new SmsObserver();
        statsCollector = SmsStatsCollector.getInstance(); // 短信统计
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!registered) {
            // intent filter for incoming SMS
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
            // A high priority puts this receiver ahead of lower-priority receivers of the ordered
            // SMS broadcast.
            intentFilter.setPriority(999);
            registerReceiver(smsReceiver, intentFilter);
            // Watches the whole SMS provider tree, with descendants included, in addition to the
            // broadcast receiver.
            getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
            registered = true;
        }
    }

    @Override
    protected void onDestroy() {
        unregisterSmsListeners();
        super.onDestroy();
    }

    /**
     * 关闭短信监听器防止泄漏
     */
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
    public boolean onTouch(View v, MotionEvent event) { // 注册界面 点击非按钮区域 隐藏键盘
        // Moving focus to the root layout takes it away from the text fields before the keyboard
        // is hidden. Returning false leaves the touch unconsumed.
        if (v.getId() == R.id.background) {
            rootLayout.setFocusable(true);
            rootLayout.setFocusableInTouchMode(true);
            rootLayout.requestFocus();

            hideKeyboard(getCurrentFocus());
        }
        return false;
    }

    @Override
    public void finish() {
        super.finish();
    }

    // no such hook in the base class
    protected void checkLoginState() {
    }

    @Override
    protected void onServiceBound() {
        // The stats session is reset and begun before super.onServiceBound, so each bind starts a
        // fresh one.
        statsCollector.reset();
        statsCollector.begin();
        super.onServiceBound();
        
        topBar.refresh();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.btn_register) {
            goToEnterUserInfo();
        } else if (id == R.id.rl_select_country) { // 打开选国家 界面
            openCountrySelection();
        } else if (id == R.id.tv_user_private) {
            startActivity(new Intent(this, UserAgreementActivity.class));
        }
    }

    // ///////////////////////////////验证码相关///////////////////////////////////////////

    /**
     * 从短信模板中解析出验证码需填的字符数
     */
    final void parsePinLength(String template) {
        // Example: a template containing "(\d{4})" matches as that 7-character group, and
        // substring(4, 5) yields "4", so pinLength becomes 4. A malformed count is printed and
        // pinLength keeps its old value.
        if (!TextUtils.isEmpty(template)) {
            Matcher matcher = pinPattern.matcher(template);
            boolean find = matcher.find();
            if (find) {
                String s = matcher.group();
                try {
                    pinLength = Integer.parseInt(s.substring(4, s.length() - 2));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    final boolean parseSmsContent(String smsBody, String smsTemplate) {
        LevelLogUtil.info(TAG, "parse sms content, smsTemplate = " + smsTemplate);
        // extractPin uses the template from the last code request to find the code in the message
        // body.
        String pin = TextViewHelper.extractPin(smsBody, smsTemplate);
        if (TextUtils.isEmpty(pin)) {
            return false;
        } else {
            statsCollector.put("isReceived", "1");
            statsCollector.put("inputType", "1");
            statsCollector.markFilled();
            statsCollector.report();
            smsFilled = true;
            // Unlike the rebind flow, no button is clicked here; setting the text is what reaches
            // the code field's watcher.
            pinEdit.setText(pin);
            return true;
        }
    }

    final void verifyPin(String pin) {
        // The string form is kept in the field; the local int of the same name below shadows it
        // within this method.
        pinCode = pin;

        if (resendButton != null) {
            // Stops the countdown and shows a verifying label on the disabled resend button, so no
            // new code can be requested while the check is pending.
            cancelCountdown();
            resendButton.setEnabled(false);
            resendButton.setText(getString(R.string.xhalo_verify_ing_new));
        }

        long puid = PhoneNumUtil.getPuid(fullPhone);
        int pinCode = Integer.parseInt(pin);

        try {
            ServiceOutlets.checkPin(puid, pinCode, new VerifyPinCallback(this, puid, pin));
            // Set only when checkPin does not throw. If the service is unbound, a later edit can
            // still trigger a new check.
            pinSubmitted = true;
        } catch (YYServiceUnboundException e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    @Override
    public void onPinInputChanged(String pin) {
        // A complete code is checked at once (typed or read from the SMS).
        if (!pinVerified && !pinSubmitted && pin.length() >= pinLength && TextUtils.isDigitsOnly(pin)) {
            verifyPin(pin);
        }
    }

    final void requestPinCode() {
        // fullPhone is only set by a successful validatePhone, so without it no request is sent
        // and only a toast appears.
        if (TextUtils.isEmpty(fullPhone)) {
            Toast.makeText(getApplicationContext(), R.string.xhalo_invalid_phone_no, Toast.LENGTH_LONG).show();
        } else {
            countdown = 60;
            updateResendText();
            sendPinCode();
        }
    }

    final void updateResendText() {
        // With countdown at 30, the button shows the resend string formatted with 30 and stays
        // disabled. At 0 it is enabled, shows the plain resend label, and countdown resets to 60.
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
        handler.removeCallbacks(countdownRunnable);
        countdown = 60;
    }

    final void markVerified(boolean verified) {
        // pinVerified is set whatever the argument, so after any call to this method
        // onPinInputChanged never checks a code again.
        pinVerified = true;
        if (pinEdit != null) {
            pinEdit.setEnabled(false);
        }
        if (resendButton != null) {
            resendButton.setEnabled(false);
            resendButton.setText(R.string.xhalo_verify_succed);
        }
        // Only a true argument also freezes the phone field and enables the register button with
        // white text.
        if (verified) {
            phoneEdit.setEnabled(false);
            registerButton.setEnabled(true);
            registerButton.setTextColor(getResources().getColor(R.color.colorffffff));
        }
    }

    final void showAlreadyRegisteredDialog(final String fullPhone, final byte[] ssid, byte[] ssic) {
        View view = View.inflate(this, R.layout.xhalo_layout_already_register_dialog, null);
        TextView tips = ((TextView) view.findViewById(R.id.tv_tips));
        // The tip string is parsed as HTML, so any markup in the resource is rendered.
        tips.setText(Html.fromHtml(getString(R.string.xhalo_tip_login_or_register_again)));
        final Dialog dialog = new Dialog(this, R.style.XhaloAlertDialog);
        dialog.setContentView(view);
        // Not cancelable, so the user must choose one of the two buttons to close it.
        dialog.setCancelable(false);
        view.findViewById(R.id.btn_reg_confirm_login).setOnClickListener(new ConfirmLoginListener(this, dialog));
        view.findViewById(R.id.btn_reg_confirm_register).setOnClickListener(
                new ConfirmRegisterListener(this, fullPhone, ssid, ssic, dialog));
        dialog.show();
    }
    
    /**
     * 提交输入的验证码进行登录
     */
    final void submitPinCode() throws YYServiceUnboundException {
        // The code is taken as typed, without trimming, and sent as its string bytes.
        String code = pinEdit.getText().toString();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(getApplicationContext(), R.string.xhalo_pin_input_hint, Toast.LENGTH_LONG).show();
        } else {
            showProgress(R.string.xhalo_logining);
            // The region code from ConfigServiceProxy and the phone's puid are handed to
            // IpcLoginCallback together.
            int regionCode = ConfigServiceProxy.getRegionCode();
            long puid = PhoneNumUtil.getPuid(fullPhone);
            CallIpcOutlet.loginWithPin(puid, code.getBytes(), false, new IpcLoginCallback(this, puid, regionCode));
            // The LoginTotal event is reported as soon as the login call is made, before its
            // result is known.
            HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "LoginTotal", null);
        }
    }

    final void finishToMain(final int uid, int orientation) {
        // FragmentTabs is opened when either the update handling or the launch call returns false.
        // The activity finishes in every case.
        if (!ConnectivityUtil.handleAppUpdate(this) || !ConnectivityUtil.launch(this, 0)) {
            FragmentTabs.launch(this);
        }
        finish();
    }

    final void showSignupChoice(final String fullPhone, final byte[] ssid, byte[] ssic) {
        View view = View.inflate(this, R.layout.xhalo_layout_select_login_sigup_2, null);
        final Dialog dialog = new Dialog(this, R.style.XhaloAlertDialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        // One listener serves both options. It receives the phone, ssid and the dialog, but not
        // ssic.
        View.OnClickListener listener = new SignupChoiceListener(this, fullPhone, ssid, dialog);
        // These ids come from the reused layout, where the two text views serve as the two
        // choices.
        view.findViewById(R.id.tv_take_photo).setOnClickListener(listener);
        view.findViewById(R.id.tv_select_from_album).setOnClickListener(listener);
        dialog.show();
    }

    // ///////////////////////////////验证码相关///////////////////////////////////////////

    private void initDefaultCountry() {
        TelephonyInfo instance = TelephonyInfo.create(getApplicationContext());
        // Tries the first SIM slot first; a puid of 0 means no number was found there, so the
        // second slot is tried next.
        long puid = PhoneNumUtil.getPuidFromSim(getApplicationContext(), instance.getSubscriberId1(),
                instance.getPhoneNumber1()); // getSubscriberId获取IMSI，分配给手机用户的唯一国际编号
        if (puid == 0) {
            puid = PhoneNumUtil.getPuidFromSim(getApplicationContext(), instance.getSubscriberId2(),
                    instance.getPhoneNumber2());
        }

        Pair<String, String> lastUserPhone;
        // A number read from the SIM is used only on single-SIM devices. Dual-SIM devices fall
        // through to the saved preferences.
        if (puid != 0 && !instance.hasDualSim()) {
            lastUserPhone = PhoneNumUtil.splitPuid(getApplicationContext(), puid);
            currentCountry = CountryManager.findCountryByCode(this, AppLocale.getCountryIso(this));
        } else {
            lastUserPhone = null;
        }
        // Falls back to the number and ISO code that validatePhone last saved under "phoneno" and
        // "country_iso_code". If neither is present, the current country is used.
        if (lastUserPhone == null) { // lastUserPhone为空——>// 从sharedPref找上次保存的电话号码
            SharedPreferences sharedPref = getSharedPreferences("xhalo_app_status", Context.MODE_PRIVATE);
            String phoneNo = sharedPref.getString("phoneno", null); // 保存下来的数据
            String savedCountryCode = sharedPref.getString("country_iso_code", null);
            if (!TextUtils.isEmpty(phoneNo) && !TextUtils.isEmpty(savedCountryCode)) {
                lastUserPhone = PhoneNumUtil.splitPhone(phoneNo, savedCountryCode);
                currentCountry = CountryManager.findCountryByCode(this, savedCountryCode);
            } else {
                currentCountry = CountryManager.getCurrentCountry(this);
            }
        }
        currentCountry = CountryManager.findCountryByPhone(this, "86");
        applyDefaultCountry(lastUserPhone, currentCountry);
    }

    /**
     * 设置 初始国家 区号 相关信息
     */
    private void applyDefaultCountry(Pair<String, String> lastUserPhone, Country c) {
        // The number field is filled only when both parts of the split number are non-empty, using
        // the second part; otherwise it is cleared.
        if (lastUserPhone != null && !TextUtils.isEmpty(lastUserPhone.first)
                && !TextUtils.isEmpty(lastUserPhone.second)) {

            phoneEdit.setText(lastUserPhone.second);
        } else {
            phoneEdit.setText("");
        }
        if (c != null) {
            countryCodeView.setText("+" + currentCountry.phoneCode);
        }
    }

    /**
     * 验证号码合法性，支持国际号
     */
    final boolean validatePhone(String phone) {
        boolean valid = false;
        // Nothing is checked unless the country has a code and the phone is non-empty, in which
        // case false is returned without any alert.
        if (currentCountry.code.length() > 0 && !TextUtils.isEmpty(phone)) {
            String phoneNumStr = "+" + currentCountry.phoneCode + phone;
            // The non-short-circuit | runs both checks. The number passes if it is valid either in
            // full international form or as a local number.
            boolean validCallingCode = PhoneNumUtil.isValidFullPhone(getApplicationContext(), phoneNumStr) 
                    | PhoneNumUtil.isValidLocalPhone(phone);
            if (!validCallingCode) { // 号码&国码不正确
                String alertMsg = getString(R.string.xhalo_invalid_phone_no, 
                        "+" + currentCountry.phoneCode + " " + phone);
                showMessageAlert(0, alertMsg, R.string.xhalo_ok, null);
            } else {
                String correctedPhone = PhoneNumUtil.correctPhone(getApplicationContext(), phoneNumStr);
                boolean hasError = false;
                // A +86 number must be "+86" followed by 11 digits, which is 14 characters. A
                // corrected +86 number with 10 digits has 13 characters and gets the
                // invalid-number alert.
                if (correctedPhone != null && correctedPhone.startsWith("+86") && correctedPhone.length() != 14) {
                    hasError = true;
                    
                } 
                if (hasError) {
                    String alertMsg = getString(R.string.xhalo_invalid_phone_no, 
                            "+" + currentCountry.phoneCode + " " + phone);
                    showMessageAlert(0, alertMsg, R.string.xhalo_ok, null);
                } else { // 通过验证
                    // Only a number that passes is saved, both as the current country and in the
                    // preferences that initDefaultCountry reads on the next launch.
                    CountryManager.saveCountryCode(this, currentCountry.code);
                    CountryManager.setCurrentCountry(currentCountry);
                    SharedPreferences sharedPref = getSharedPreferences("xhalo_app_status", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putString("phoneno", correctedPhone);
                    editor.putString("country_iso_code", currentCountry.code);
                    // commit writes the preferences synchronously before fullPhone is set.
                    editor.commit();
                    // fullPhone is set even when the network check below fails, so valid is false
                    // while fullPhone already holds the new number.
                    fullPhone = correctedPhone;
                    if (checkNetworkAvailable()) {
                        valid = true;
                    }
                }
            }
        }
        return valid;
    }

    private void sendPinCode() {
        try {
            if (statsCollector != null) {
                // The stats step is marked only when a collector exists.
                SmsStatsCollector.markStep(13);
            }
            HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "yy_register_SendPinCode");
            // The code is requested for the puid of fullPhone, with type 1. SendPinCallback
            // receives the result.
            ServiceOutlets.getPin(PhoneNumUtil.getPuid(fullPhone), 1, new SendPinCallback(this));
            lastSendTime = System.currentTimeMillis(); // 首次发送pin code 记录时间
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    final void goToEnterUserInfo() { // 填资料
        
        hideProgress();
        // This activity is not finished, so returning from the user-info screen comes back here.
        Intent intent = new Intent(this, EnterUserInfoActivity.class); // 跳至填写信息界面
        intent.putExtra("enter_user_info_mode", 1);
        // The registration info object is sent along as an Intent extra under "reg_info".
        intent.putExtra("reg_info", registerInfo);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            // Request code 1 is the one that openCountrySelection uses.
            case 1:
                currentCountry = CountryManager.findCountryByCode(this, 
                        data.getStringExtra("extra_country_iso"));
                // If the returned ISO code matches no country, currentCountry is null and the code
                // label keeps its old text.
                if (currentCountry != null) {
                    countryCodeView.setText("+" + currentCountry.phoneCode);
                }
                break;
            default:
                break;
            }
            // super.onActivityResult is reached only for RESULT_OK results.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 选择国家，带着国家码去到新界面 选择国家
     */
    private void openCountrySelection() {
        Intent intent = new Intent(this, CountrySelectionActivity.class);
        // Sends the current country's ISO code so the picker knows the present choice. The result
        // comes back under request code 1.
        intent.putExtra("extra_country_iso", currentCountry.code);
        intent.putExtra("extra_from", 1);
        startActivityForResult(intent, 1); // 启动国家选择界面且方便拿到返回值
    }
    
}
