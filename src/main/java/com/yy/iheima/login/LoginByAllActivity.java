/*
 * Runs the login screen, where the user signs in with a password plus either a phone number and
 * country or a typed ID/email. The loginByPhone flag decides which inputs are visible and how
 * doLogin builds the login name; tapping either switch link flips it. On creation the phone field
 * is prefilled from SIM 1, then SIM 2, then the "app_status" preferences. Country picking goes
 * through CountrySelectionActivity with request code 1. doLogin checks the input, shows a spinner
 * and sends the request; handleLoginResult then either asks about contact sync or returns to the
 * main screen.
 */
package com.yy.iheima.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.FragmentTabs;
import com.yy.iheima.calllog.CallLogManager;
import com.yy.iheima.message.loader.ChatMsgManager;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.Country;
import com.yy.iheima.util.CountryTable;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.vip.VipUtils;
import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.iheima.ipcoutlets.ServiceClient;
import com.yy.sdk.stat.CrazyTimesTracker;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.TelephonyInfo;
import com.yy.yymeet.R;
import com.yy.yymeet.helper.LaunchUtil;

/**
 * 所有账号登陆，可以在手机号登陆和账号/邮箱登陆之间切换
 */
public class LoginByAllActivity extends BaseActivity implements View.OnClickListener{
    static final String TAG = LoginByAllActivity.class.getSimpleName();

    private DefaultRightTopBar topBar;
    private RelativeLayout countryLayout;
    private LinearLayout phoneLayout;
    private EditText phoneEdit;
    private EditText idEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private TextView forgetView;
    private TextView countryCodeView;
    private TextView countryNameView;
    private TextView loginByPhoneView;
    private TextView loginByEmailView;
    private TextView signupView;
    /**
     * Selected country. It is set by restoreSavedPhone and by a country-picker result.
     * openCountrySelection and phone-mode doLogin read its fields directly, so it must be non-null
     * before they run.
     */
    private Country country;

    /**
     * Starts true, so the screen always opens in phone mode.
     */
    private boolean loginByPhone = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_by_huanjuid);
        findViewById(R.id.background).setOnTouchListener(new TouchHideKeyboardListener(this));

        topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.login);

        countryLayout = (RelativeLayout) findViewById(R.id.rl_select_country);
        countryLayout.setOnClickListener(this);

        phoneLayout = (LinearLayout) findViewById(R.id.ll_phone_number);
        countryCodeView = (TextView) findViewById(R.id.tv_country_code);
        countryNameView = (TextView) findViewById(R.id.tv_country_name);

        phoneEdit = (EditText) findViewById(R.id.et_phone);
        // The watcher inserts formatting characters as the user types, so the text may hold spaces
        // or dashes; doLogin hands it to normalizePhone rather than using it raw.
        phoneEdit.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        idEdit = (EditText) findViewById(R.id.et_id);
        passwordEdit = (EditText) findViewById(R.id.et_passwd);
        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        loginByPhoneView = (TextView) findViewById(R.id.tv_login_by_phone);
        loginByPhoneView.setOnClickListener(this);
        loginByEmailView = (TextView) findViewById(R.id.tv_login_by_huanjuid_email);
        loginByEmailView.setOnClickListener(this);
        // This call must follow the findViewById calls above, because it touches the ID field,
        // both phone rows and both switch links.
        refreshLoginMode();
        restoreSavedPhone();
        forgetView = (TextView) findViewById(R.id.tv_forget);
        forgetView.setOnClickListener(this);
        signupView = (TextView) findViewById(R.id.tv_signup);
        signupView.setOnClickListener(this);
    }

    /**
     * Clears the password on every mode change, so text typed for one kind of login name is never
     * submitted with the other.
     */
    private void refreshLoginMode() {
        passwordEdit.setText("");

        if (loginByPhone) {
            showPhoneLoginLayout();
        } else {
            showEmailLoginLayout();
        }
    }

    private void showEmailLoginLayout() {
        idEdit.setVisibility(View.VISIBLE);
        countryLayout.setVisibility(View.GONE);
        phoneLayout.setVisibility(View.GONE);
        // The divider belongs to the phone rows, so it hides and shows together with them.
        findViewById(R.id.divider_1).setVisibility(View.GONE);
        // Only the link to the other mode is shown, which is why onClick can treat both links as a
        // plain toggle.
        loginByPhoneView.setVisibility(View.VISIBLE);
        loginByEmailView.setVisibility(View.GONE);

    }

    private void showPhoneLoginLayout() {
        idEdit.setVisibility(View.GONE);
        countryLayout.setVisibility(View.VISIBLE);
        phoneLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.divider_1).setVisibility(View.VISIBLE);
        loginByPhoneView.setVisibility(View.GONE);
        loginByEmailView.setVisibility(View.VISIBLE);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_select_country:
                openCountrySelection();
                break;
            case R.id.btn_login: {
                // doLogin may throw after showLoading has run, so hideLoading is called on
                // failure; if it threw earlier, hiding an absent spinner is harmless here.
                try {
                    doLogin();
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                    hideLoading();
                }
                break;
            }
            // Both links share one case: only one is visible at a time, so flipping the flag
            // always moves to the mode whose link was tapped.
            case R.id.tv_login_by_phone:
            case R.id.tv_login_by_huanjuid_email:
                loginByPhone = !loginByPhone;
                refreshLoginMode();
                break;
            case R.id.tv_signup:
                Intent intent = new Intent(this, FillPhoneNumberActivity.class);
                intent.putExtra("extra_operation", 1);
                startActivity(intent);
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "SignupTotal", null);
                break;
            case R.id.tv_forget:
                showForgetDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Tries SIM 1, then SIM 2 only if the first parse gave 0. A non-zero number is split, and the
     * country becomes the current one. If no split pair results, the saved "phoneno" and
     * "country_iso_code" preferences are used, but only when both are non-empty. Otherwise the
     * country falls back to the current one and the phone field is left blank.
     */
    private void restoreSavedPhone() {
        Pair<String, String> phoneAndCountryCode = null;
        TelephonyInfo info = TelephonyInfo.getInstance(getApplicationContext());
        long phoneNumber = PhoneNumUtil
                .parseLocalNumber(getApplicationContext(), info.getSim1Number(), info.getSim1Iso());
        if (phoneNumber == 0) {
            phoneNumber = PhoneNumUtil.parseLocalNumber(getApplicationContext(), info.getSim2Number(), info.getSim2Iso());
        }
        if (phoneNumber != 0) {
            phoneAndCountryCode = PhoneNumUtil.splitNumber(getApplicationContext(), phoneNumber);
            country = CountryTable.getCurrentCountry(this);
        }

        if (phoneAndCountryCode == null) {
            SharedPreferences pref = getSharedPreferences(
                    "app_status", Context.MODE_PRIVATE);
            String phone = pref.getString("phoneno", null);
            String countryIsoCode = pref.getString(
                    "country_iso_code", null);
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(countryIsoCode)) {
                country = CountryTable.getCurrentCountry(this);
            } else {
                phoneAndCountryCode = PhoneNumUtil.parseWithIso(phone, countryIsoCode);
                country = CountryTable.findCountryByCode(this, countryIsoCode);
            }
        }
        fillPhoneFields(phoneAndCountryCode, country);
    }

    /**
     * Shows the pair's second element, but only when both elements are non-empty; a null pair or
     * any empty part clears the field instead.
     */
    private void fillPhoneFields(final Pair<String, String> phoneAndCountryCode,
                                 final Country country) {
        if (phoneAndCountryCode == null || TextUtils.isEmpty(phoneAndCountryCode.first)
                || TextUtils.isEmpty(phoneAndCountryCode.second)) {
            phoneEdit.setText("");
        } else {
            phoneEdit.setText(phoneAndCountryCode.second);
        }
        showCountry(country);
    }

    /**
     * Callers pass the country field itself, so the null check on the parameter and the reads of
     * this.country refer to the same object.
     */
    private void showCountry(final Country country) {
        if (country != null) {
            countryCodeView.setText("+" + this.country.phoneCode);
            countryNameView.setText(this.country.name);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Matches the request code passed by openCountrySelection.
                case 1:
                    String iso = data.getStringExtra("extra_country_iso");
                    country = CountryTable.findCountryByCode(LoginByAllActivity.this,
                            iso);
                    // An unknown ISO code leaves the field null while the labels keep showing the
                    // previous country.
                    if (country != null) {
                        countryCodeView.setText("+" + country.phoneCode);
                        countryNameView.setText(country.name);
                    }
                    break;

                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void openCountrySelection() {
        Intent intent = new Intent(this, CountrySelectionActivity.class);
        intent.putExtra("extra_country_iso", country.isoCode);
        intent.putExtra("extra_from", 2);
        // Request code 1 routes the picker's result to the matching case in onActivityResult.
        startActivityForResult(intent, 1);
    }

    /**
     * In phone mode, builds "+" plus the country's phone code plus the trimmed text, normalizes
     * it, checks that it is valid, and drops the leading "+". For example, code 1 and text "555
     * 0100" give "+1555 0100". If normalizePhone returns "+15550100", the login name becomes
     * "15550100". In ID mode the text is used untrimmed. Each failed check shows a toast and
     * returns before any request is sent.
     */
    private void doLogin() throws YYServiceUnboundException {
        String loginName = null;
        if (loginByPhone) {
            String phone = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(LoginByAllActivity.this, R.string.input_phone_no, Toast.LENGTH_SHORT).show();
                return;
            }

            String normalized = PhoneNumUtil.normalizePhone(getApplicationContext(), "+" + country.phoneCode + phone);
            if (!TextUtils.isEmpty(normalized) && PhoneNumUtil.isValidPhone(normalized)) {
                loginName = normalized.substring(1);
            } else {
                Toast.makeText(
                        LoginByAllActivity.this,
                        getString(R.string.invalid_phone_no, phone),
                        Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            loginName = idEdit.getText().toString();
            if (TextUtils.isEmpty(loginName)) {
                Toast.makeText(LoginByAllActivity.this, R.string.input_nicemeet_id_or_email, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        String rawPassword = passwordEdit.getText().toString();

        if (TextUtils.isEmpty(rawPassword)) {
            Toast.makeText(LoginByAllActivity.this, R.string.setting_pw_hint_pw, Toast.LENGTH_SHORT).show();
            return;
        }
        // The spinner appears only after every input check has passed, so the early returns above
        // never leave it showing.
        showLoading(R.string.logining);
        String encryptedPassword = FileUtil2.encodePassword(rawPassword);

        int appId = ConfigOutlet.getChannel();
        // Counted before the request is sent, whatever the outcome.
        CrazyTimesTracker.getInstance().countPasswordError(getApplicationContext(), 1);
        // The callback gets the activity, the channel ID and the same encoded password that was
        // sent.
        ServiceClient.sendStringRequest(loginName, encryptedPassword, new LoginWithPasswordCallback(this, appId, encryptedPassword));
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "LoginTotal", null);
    }

    /**
     * Reads firstLaunch before hiding the spinner. If the uid differs from the old one, VIP flags
     * are cleared and the sync dialog opens, with the activity left open. For the same uid,
     * LaunchUtil.launch is tried only on a first launch; when that is not the case, or when launch
     * returns false, the main tabs are shown. The activity then finishes.
     */
    final void handleLoginResult(int uid, int mOldUid) {
        boolean firstLaunch = LaunchUtil.isFirstLaunch(LoginByAllActivity.this);
        hideLoading();
        if (mOldUid != uid) {
            VipUtils.clearVipPrefFlags(LoginByAllActivity.this);
            showContactSyncDialog(firstLaunch);
        } else {
            if (!firstLaunch || !LaunchUtil.launch(LoginByAllActivity.this, 0))
                FragmentTabs.returnToMain(LoginByAllActivity.this);
            finish();
        }
    }

    /**
     * Reuses a two-row selection layout, relabelling its rows as the email and SMS recovery
     * options. show() comes before getWindow().setContentView so that the layout replaces the
     * dialog's default content instead of being overwritten when the dialog is created.
     */
    private void showForgetDialog() {
        final AlertDialog d = new AlertDialog.Builder(this).create();
        d.show();
        Window window = d.getWindow();
        window.setContentView(R.layout.layout_select_photo_source);
        final TextView v1 = (TextView) window.findViewById(R.id.tv_take_photo);
        v1.setText(getResources().getString(R.string.found_by_email));
        final TextView v2 = (TextView) window.findViewById(R.id.tv_select_from_album);
        v2.setText(getResources().getString(R.string.found_by_sms));
        d.setCanceledOnTouchOutside(true);
        final ResetPasswordOptionListener l = new ResetPasswordOptionListener(this, v1, v2, d);
        v1.setOnClickListener(l);
        v2.setOnClickListener(l);
    }

    /**
     * Not cancelable, so the user must pick one button. Only "yes" passes the extra bundle with
     * need_triggerdeltaupdate set. The call-log reload and chat sync start as soon as the dialog
     * shows, whichever button is later pressed.
     */
    private void showContactSyncDialog(final boolean first) {
        final CommonDialog dialog = new CommonDialog(LoginByAllActivity.this);
        dialog.setTitle(R.string.str_dialog_title_tip);
        dialog.setMessage(R.string.str_dialog_enable_contact_sync);
        dialog.setCancelable(false);
        final Bundle extra = new Bundle();
        extra.putBoolean("need_triggerdeltaupdate", true);

        dialog.setNegativeButton(
                LoginByAllActivity.this.getString(android.R.string.no),
                new EnterMainClickListener(this, first));

        dialog.setPositiveButton(
                LoginByAllActivity.this.getString(android.R.string.yes),
                new EnterMainWithExtrasClickListener(this, first, extra));
        dialog.show();
        CallLogManager.getInstance().reload();
        ChatMsgManager.getInstance().doSync();
    }
}
