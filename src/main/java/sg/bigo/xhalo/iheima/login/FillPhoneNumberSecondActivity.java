/*
 * Collects a country, a phone number and a password, checks them, saves the country and number,
 * and then acts according to the integer "extra_operation" extra (default 1). On creation,
 * detectDefaultCountry prefills the fields from the first SIM with a number, then from the last
 * saved number in the "xhalo_app_status" preferences, then from the current country, and
 * applyPhoneAndCountry writes the result into the views. The selectedCountry field is shared by
 * prefill, the country picker result, submission and saving. submitPhoneNumber validates in a
 * fixed order and stops at the first failure: empty fields, password shape, number format, the +86
 * length rule, then the mode-3 same-number check. Mode 1 requires the agreement box and opens the
 * SMS signup screen, mode 2 asks to confirm sending a PIN, and mode 3 compares the number with the
 * bound one.
 */
package sg.bigo.xhalo.iheima.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.xhalo.iheima.widget.CallbackClickableSpan;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.Country;
import sg.bigo.drarimex.iheima.util.CountryManager;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;
import sg.bigo.drarimex.sdk.util.AppLocale;
import sg.bigo.drarimex.sdk.util.TelephonyInfo;

/**
 * Handles clicks on the login button and country row, and touches on the background, which hide
 * the keyboard.
 */
public class FillPhoneNumberSecondActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    private DefaultRightTopBar topBar;
    private RelativeLayout rootLayout;
    private LinearLayout countryLayout;
    private TextView countryNameView;
    private Button loginButton;
    private TextView resetByEmailView;// 通过邮箱找回密码
    EditText phoneNumberInput;
    private EditText passwordInput;
    private CheckBox userAgreementCheckBox;
    private TextView userAgreementView;

    /**
     * Stays -1 until onCreate reads the extra; 1, 2 and 3 are the modes the rest of the class
     * branches on.
     */
    private int operationType = -1;
    /**
     * Trimmed password captured in submitPhoneNumber and passed to the signup screen.
     */
    String password;

    boolean keyboardShown = false;
    InputMethodManager inputMethodManager;

    /**
     * Full number after normalizePhoneNumber, set during submission; saveCountryPhone also stores
     * it under "phoneno".
     */
    String rebindPhoneNumber = "";
    /**
     * Set by detectDefaultCountry and by the picker result; read when submitting, saving and
     * opening the picker.
     */
    Country selectedCountry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_layout_login_second);
        topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        rootLayout = (RelativeLayout) findViewById(R.id.background);
        rootLayout.setOnTouchListener(this);

        // 国家选择
        countryLayout = (LinearLayout) findViewById(R.id.rl_select_country);
        countryLayout.setOnClickListener(this);
        countryNameView = (TextView) findViewById(R.id.tv_country_name);

        // 电话号码
        phoneNumberInput = (EditText) findViewById(R.id.et_num);
        phoneNumberInput.requestFocus();
        // Two watchers share this field: the platform formatter here and PhoneNumberInputWatcher
        // below.
        phoneNumberInput.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        // login按钮
        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setVisibility(View.VISIBLE);
        loginButton.setOnClickListener(this);
        // Starts disabled; updateLoginButtonState enables it once both fields hold non-blank text.
        loginButton.setEnabled(false);
        phoneNumberInput.addTextChangedListener(new PhoneNumberInputWatcher(this));
        resetByEmailView = (TextView) findViewById(R.id.tv_reset_pw_by_email);

        // A missing extra counts as mode 1, the signup mode with the agreement row.
        operationType = getIntent().getIntExtra("extra_operation", 1);
        if (1 == operationType) {
            topBar.setTitle(R.string.xhalo_fast_signup_step1_second);
            // 隐藏邮箱找回
            resetByEmailView.setVisibility(View.GONE);

            // 显示用户协议
            findViewById(R.id.ll_user_agreement).setVisibility(View.VISIBLE);
            // The agreement checkbox is only looked up in mode 1, so it stays null in the other
            // modes.
            userAgreementCheckBox = (CheckBox) findViewById(R.id.cb_user_agreement);
            userAgreementView = (TextView) findViewById(R.id.tv_user_agreement);
            // 用户协议文本前缀
            String prefix = getString(R.string.xhalo_agreement_prefix);
            String agreementText = getString(R.string.xhalo_user_agreement);
            userAgreementView.setText(prefix + agreementText);
            // 点击事件
            CallbackClickableSpan.setClickableSpan(userAgreementView, agreementText,
                    new UserAgreementClickListener(this));
        }

        // #### 国家码（country code）默认值 ####
        detectDefaultCountry();

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        if (1 == operationType) {
            // 弹出键盘
            phoneNumberInput.setSelection(phoneNumberInput.getText().length());
            phoneNumberInput.postDelayed(new ShowKeyboardRunnable(this), 100);
        }

        // passwordInput is null until this call, which is why updateLoginButtonState checks it for
        // null.
        initPasswordWatcher();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Making the root focusable lets it take focus from the text fields before hideKeyboard
        // runs; returning false leaves the touch unconsumed.
        if (v.getId() == R.id.background) {
            rootLayout.setFocusable(true);
            rootLayout.setFocusableInTouchMode(true); // must focus for hide
                                                      // keyboard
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
    protected void refreshViews() {
        // 此页面无需处理
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        // The top bar is told the service is ready only after the base class has handled the
        // binding.
        topBar.onServiceReady();
    }

    // ------ 事件处理 -------//
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login) {
            // 点击下一步按钮
            submitPhoneNumber(phoneNumberInput.getText().toString().trim());
        } else if (id == R.id.rl_select_country) {
            // 选择国家
            openCountrySelection();
        }
    }

    // ---------业务处理--------//
    /**
     * #### 国家码（country code）默认值 ####<br>
     * 优先取SIM卡中的号码，其次取本地记录的号码和国家码，都没有时取当前国家
     */
    private void detectDefaultCountry() {
        // numberPair stays null unless a SIM number is used, and a null pair is what sends the
        // code to the saved-preferences fallback.
        Pair<String, String> numberPair = null;
        TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(getApplicationContext());
        long phoneNumber;
        String simCountryIso = telephonyInfo.getFirstSimCountry();
        phoneNumber = PhoneNumUtil.parseSimPhoneNumber(getApplicationContext(),
                telephonyInfo.getFirstSimId(), simCountryIso);
        // parseSimPhoneNumber gives 0 when the first SIM yields no number, so the second SIM is
        // tried along with its own country ISO.
        if (phoneNumber == 0) {
            simCountryIso = telephonyInfo.getSecondSimCountry();
            phoneNumber = PhoneNumUtil.parseSimPhoneNumber(
                    getApplicationContext(), telephonyInfo.getSecondSimId(),
                    simCountryIso);
        }
        // A SIM number is ignored while roaming and in mode 2. If splitPhoneNumber then returns
        // null, the saved-preferences branch below still runs.
        if (phoneNumber != 0 && !telephonyInfo.isRoaming()
                && 2 != operationType) {
            // 电话号码可以获取
            numberPair = PhoneNumUtil.splitPhoneNumber(getApplicationContext(), phoneNumber);
            // The country comes from the SIM that gave the number, so the shown code matches
            // the split number's prefix.
            selectedCountry = CountryManager.findCountryByCode(this, TextUtils.isEmpty(simCountryIso)
                    ? AppLocale.getCountryIso(this) : simCountryIso.toUpperCase(Locale.US));
        }

        // 如果SIM卡内没有电话号码，默认国家码处理走下面逻辑,
        // 逻辑优先级：本地记录->当前国家
        if (numberPair == null) {
            // Reads the same preference file and keys that saveCountryPhone writes, so the last
            // submitted number is offered again. Both values must be non-empty; otherwise only the
            // current country is chosen and the number is left blank.
            SharedPreferences sp = getSharedPreferences(
                    "xhalo_app_status", Context.MODE_PRIVATE);
            String localPhoneNumber = sp.getString(
                    "phoneno", null);
            String localCountryIso = sp.getString(
                    "country_iso_code", null);
            if (!TextUtils.isEmpty(localPhoneNumber)
                    && !TextUtils.isEmpty(localCountryIso)) {
                // 本地有记录的有效号码
                numberPair = PhoneNumUtil.splitLocalPhoneNumber(
                        localPhoneNumber, localCountryIso);
                selectedCountry = CountryManager.findCountryByCode(this,
                        localCountryIso);
            } else {
                selectedCountry = CountryManager.getCurrentCountry(this);
            }
        }
        // 显示选择好的国家码和电话号码
        applyPhoneAndCountry(numberPair, selectedCountry);
    }

    private void applyPhoneAndCountry(
            Pair<String, String> phoneNumber, Country country) {
        // Mode 3 leaves whatever is in the number field. Other modes show the national part
        // (second) or clear the field if either part is empty.
        if (3 != operationType) {
            if (phoneNumber == null
                    || TextUtils.isEmpty(phoneNumber.first)
                    || TextUtils.isEmpty(phoneNumber.second)) {
                phoneNumberInput.setText("");
            } else {
                phoneNumberInput.setText(phoneNumber.second);
            }
        }
        // The only caller passes selectedCountry, so the null check on country also guards the
        // field reads. A country named China with code 86 shows as "China+86".
        if (country != null) {
            countryNameView.setText(selectedCountry.name + '+'
                    + selectedCountry.phoneCode);
        }
    }

    // -------------- 密码输入 ---------//
    private void initPasswordWatcher() {
        passwordInput = (EditText) findViewById(R.id.et_passwd);
        passwordInput.addTextChangedListener(new PasswordInputWatcher(this));
    }

    /**
     * 更新登陆按钮状态
     */
    final void updateLoginButtonState() {
        // Text is trimmed first, so a field holding only spaces counts as empty and keeps the
        // button disabled.
        if (loginButton != null && phoneNumberInput != null
                && passwordInput != null) {
            if (phoneNumberInput.getText().toString().trim().length() > 0
                    && passwordInput.getText().toString().trim().length() > 0)
                loginButton.setEnabled(true);
            else
                loginButton.setEnabled(false);
        }
    }

    // ----------- 提交电话号码 -----------//
    private void submitPhoneNumber(String phoneNo) {
        // Silently ignores the click if there is no country code or no number.
        if (selectedCountry.code.length() <= 0
                || TextUtils.isEmpty(phoneNo)) {
            return;
        }
        password = passwordInput.getText().toString().trim();
        // A password with leading or trailing spaces is rejected as wrong rather than trimmed. For
        // example, " abc123" has length 7 but trimmed length 6.
        if (passwordInput.getText().toString().trim().length() != passwordInput
                .getText().toString().length()
                || passwordInput.getText().toString().trim().isEmpty()) {
            Toast.makeText(this,
                    getString(R.string.xhalo_tip_wrong_password),
                    Toast.LENGTH_SHORT).show();
        } else if (passwordInput.getText().toString().trim().length() < 6) {
            Toast.makeText(
                    this,
                    getString(R.string.xhalo_tip_password_too_short,
                            6),
                    Toast.LENGTH_SHORT).show();
        } else {
            // 全号码格式 +国家码+号码
            String pn = "+" + selectedCountry.phoneCode + phoneNo;
            // 验证手机号码格式是否正确
            if (!PhoneNumUtil.isValidPhoneNumber(pn)) {
                // 错误的电话号码格式
                showMessageDialog(0, getString(R.string.xhalo_invalid_phone_no, "+"
                        + selectedCountry.phoneCode + " " + phoneNo), null);
                return;
            }
            // The normalized number is kept in the field because saveCountryPhone and
            // navigateToSignup use it after this method returns.
            rebindPhoneNumber = PhoneNumUtil
                    .normalizePhoneNumber(getApplicationContext(), pn);
            // +86 的号码长度必须为14
            if (rebindPhoneNumber != null
                    && rebindPhoneNumber.startsWith("+86")
                    && rebindPhoneNumber.length() != 14) {
                showMessageDialog(0, getString(R.string.xhalo_invalid_phone_no, "+"
                        + selectedCountry.phoneCode + " " + phoneNo), null);
                return;
            }

            // 若与当前绑定的号码相同则记录SIM信息并提示
            if (3 == operationType) {
                // If the service is unbound, boundPhone stays "", so no normalized number matches
                // it and submission continues.
                String boundPhone = "";
                try {
                    boundPhone = ConfigServiceProxy.getPhoneNumber();
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                // The device model is reported on every mode-3 submission, before the comparison.
                Property property = new Property();
                property.putString("Model", Build.MODEL);
                HiidoSDK.getInstance().reportPropertyEvent(HiidoConstants.uid,
                        "RebindSimSelfUsed", null, property);
                // Resubmitting the number already bound records the SIM and shows a notice,
                // returning before anything is saved.
                if (rebindPhoneNumber != null && rebindPhoneNumber.equals(boundPhone)) {
                    recordSimBinding();
                    showMessageDialog(0, getString(R.string.xhalo_setting_phone_rebind_self_used), null);
                    return;
                }
            }

            // 保存当前选定的国家码和电话号码到本地
            saveCountryPhone();

            // Nothing further happens here if checkNetworkAvailable returns false.
            if (checkNetworkAvailable()) {
                if (2 == operationType) {
                    // 确认发送验证码
                    showConfirmDialog(0, getString(R.string.xhalo_pin_code_info, "+"
                                    + selectedCountry.phoneCode + " " + phoneNo),
                            R.string.xhalo_ok, R.string.xhalo_cancel,
                            new ConfirmPinClickListener(this));
                } else if (1 == operationType) {
                    // 检测是否勾选注册协议
                    if (!userAgreementCheckBox.isChecked()) {
                        showMessageResDialog(0,
                                R.string.xhalo_tip_user_agreement_unread,
                                (View.OnClickListener) null);
                        return;
                    }
                    // 提交注册
                    navigateToSignup(selectedCountry, rebindPhoneNumber);
                } else if (3 == operationType) {
                    navigateToSignup(selectedCountry, rebindPhoneNumber);
                }
            }
        }
    }

    /**
     * 记录SIM信息，保存规则：uid#simId，多条记录用“,”分隔
     */
    private void recordSimBinding() {
        // uid stays 0 and currentNumber stays null if the service is unbound, so the stored key
        // would begin with "0#".
        int uid = 0;
        String currentNumber = null;
        StringBuilder builder = new StringBuilder();
        try {
            uid = ConfigServiceProxy.getUid();

            currentNumber = ConfigServiceProxy.getDeviceId();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        String id = String.valueOf(uid);

        String imsi = null;
        TelephonyInfo info = TelephonyInfo
                .getInstance(getApplicationContext());
        // Picks a SIM id that differs from the device id reported by the config service. With two
        // SIMs the first is preferred and the second is the fallback; with one SIM it is used only
        // if it differs.
        if (!TelephonyInfo.isEmptySimId(info.getFirstSimId())
                && !TelephonyInfo.isEmptySimId(info.getSecondSimId())) {
            if (!TextUtils.equals(currentNumber, info.getFirstSimId())) {
                imsi = info.getFirstSimId();
            } else if (!TextUtils.equals(currentNumber, info
                    .getSecondSimId())) {
                imsi = info.getSecondSimId();
            }
        } else {
            if (!TelephonyInfo.isEmptySimId(info.getFirstSimId())) {
                if (!TextUtils.equals(currentNumber, info.getFirstSimId())) {
                    imsi = info.getFirstSimId();
                }
            } else if (!TelephonyInfo.isEmptySimId(info.getSecondSimId())) {
                if (!TextUtils.equals(currentNumber, info
                        .getSecondSimId())) {
                    imsi = info.getSecondSimId();
                }
            }
        }

        // Entries are "uid#simId," appended to the stored string only when not already contained.
        // For example, "7#A," with uid 123 and id B becomes "7#A,123#B,". A null stored value
        // means nothing is written.
        if (!TelephonyInfo.isEmptySimId(imsi)) {
            String value = id + "#" + imsi;
            String sharePref = AppPrefs.getRebindSimImsiInfo(this);
            LevelLogUtil.debug("FillPhoneNumberSecondActivity",
                    "sharePref value:" + sharePref);
            if (sharePref != null && !sharePref.contains(value)) {
                builder.append(sharePref).append(value).append(",");
                LevelLogUtil.debug("FillPhoneNumberSecondActivity",
                        "save to sharePref value:"
                                + builder.toString());
                AppPrefs.setRebindSimImsiInfo(this, builder.toString());
            }
        }
    }

    // ------ 选择国家 ---------
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, including the call to super. Request code 1 is the
        // country picker started by openCountrySelection.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // A code not found by findCountryByCode leaves selectedCountry null, and the
                    // label keeps the old country.
                    selectedCountry = CountryManager.findCountryByCode(this,
                            data.getStringExtra("extra_country_iso"));
                    if (selectedCountry != null) {
                        countryNameView.setText(selectedCountry.name + '+'
                                + selectedCountry.phoneCode);
                    }
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 打开国家选择页
     */
    private void openCountrySelection() {
        Intent intent = new Intent(this, CountrySelectionActivity.class);
        // Sends the current ISO code under the same key the picker returns, and uses request code
        // 1, which onActivityResult matches.
        intent.putExtra("extra_country_iso", selectedCountry.code);
        intent.putExtra("extra_from", 1);
        startActivityForResult(intent, 1);
    }

    // ---------------- Utils --------------//
    private void navigateToSignup(Country country, String phoneNum) {
        // Acts only in mode 1: it clears the invitation-code preferences and sends the country
        // ISO, the normalized number and the password to the SMS signup screen.
        if (1 == operationType) {
            // 清除邀请码记录
            getSharedPreferences(
                    "xhalo_reg_invitation",
                    Context.MODE_PRIVATE).edit().clear().commit();
            Intent intent = new Intent(this,
                    SignupSmsVerifyUserInfoSecondActivity.class);
            intent.putExtra("extra_country_code", country.code);
            intent.putExtra("extra_phone", phoneNum);
            intent.putExtra("extra_password", password);
            startActivity(intent);
            if (TextUtils.equals(selectedCountry.phoneCode, "86")) {
                new Property().putString(
                        "CountryCode",
                        selectedCountry.phoneCode);
            }
        }
    }

    /**
     * Updates CountryManager and the preference keys that detectDefaultCountry reads on the next
     * visit. commit writes synchronously.
     */
    private void saveCountryPhone() {
        CountryManager.saveCountryCode(this, selectedCountry.code);
        CountryManager.setCurrentCountry(selectedCountry);

        SharedPreferences.Editor editor = getSharedPreferences(
                "xhalo_app_status",
                Context.MODE_PRIVATE).edit();
        editor.putString("phoneno",
                rebindPhoneNumber);
        editor.putString("country_iso_code",
                selectedCountry.code);
        editor.commit();
    }
}
