/*
 * Phone-number entry screen whose mode comes from the Intent extra extra_operation (default 1): 1
 * is sign-up with a user agreement, 2 is SMS login with an email reset link, and 3 is rebinding
 * the account phone. On creation it prefills the number and country from a SIM, from numbers saved
 * earlier, or from the current country. submitPhoneNumber validates and normalizes the input,
 * saves it with its country, then shows a PIN-code dialog (mode 2) or opens the next SMS
 * verification screen (modes 1 and 3). The country picker returns through onActivityResult with
 * request code 1 and updates selectedCountry, which submission and the picker both read.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.widget.CallbackClickableSpan;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.Country;
import sg.bigo.drarimex.iheima.util.CountryManager;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;
import sg.bigo.drarimex.sdk.util.AppLocale;
import sg.bigo.drarimex.sdk.util.TelephonyInfo;

public class FillPhoneNumberActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Built by inflation and placed in the top bar rather than found in this layout. It starts
     * disabled and sends its clicks to NextButtonClickListener.
     */
    Button nextButton;
    EditText phoneEdit;
    private RelativeLayout rootLayout;
    private MutilWidgetRightTopbar rightTopBar;
    private CheckBox agreementCheck;
    private TextView agreementText;
    private TextView resetPasswordText;
    private RelativeLayout countrySelectLayout;
    private TextView countryCodeText;
    private TextView countryNameText;
    /**
     * Must be non-null when submitPhoneNumber or openCountrySelection runs, since both read its
     * fields directly.
     */
    Country selectedCountry;
    /**
     * -1 until onCreate reads the extra. Only 1, 2 and 3 set a title. initDefaultCountry and
     * showPhoneAndCountry also branch on it, so it must be set before they run.
     */
    private int operation = -1;
    InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_layout_login);

        rightTopBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        rootLayout = (RelativeLayout) findViewById(R.id.background);
        rootLayout.setOnTouchListener(this);

        countrySelectLayout = (RelativeLayout) findViewById(R.id.rl_select_country);
        countrySelectLayout.setOnClickListener(this);

        countryCodeText = (TextView) findViewById(R.id.tv_country_code);
        countryNameText = (TextView) findViewById(R.id.tv_country);

        phoneEdit = (EditText) findViewById(R.id.et_num);
        phoneEdit.requestFocus();
        // The platform watcher formats digits as they are typed. A second watcher added below also
        // receives this activity.
        phoneEdit.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        nextButton = (Button) View.inflate(this, R.layout.xhalo_layout_common_right_button, null);
        nextButton.setText(R.string.xhalo_next);
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(new NextButtonClickListener(this));
        rightTopBar.addRightButton(nextButton, true);
        phoneEdit.addTextChangedListener(new PhoneNumberWatcher(this));

        resetPasswordText = (TextView) findViewById(R.id.tv_reset_pw_by_email);
        operation = getIntent().getIntExtra("extra_operation", 1);
        if (2 == operation) {
            rightTopBar.setTitle(R.string.xhalo_login_by_sms_title);
            String str = getString(R.string.xhalo_found_by_email);
            // In SMS login mode the reset text becomes a clickable link handled by
            // ForgotPasswordListener.
            CallbackClickableSpan.setClickableSpan(resetPasswordText, str, new ForgotPasswordListener(this));
            resetPasswordText.setVisibility(View.VISIBLE);
        } else if (1 == operation) {
            rightTopBar.setTitle(R.string.xhalo_fast_signup_step1_new);
            resetPasswordText.setVisibility(View.GONE);

            findViewById(R.id.ll_user_agreement).setVisibility(View.VISIBLE);
            agreementCheck = (CheckBox) findViewById(R.id.cb_user_agreement);
            agreementText = (TextView) findViewById(R.id.tv_user_agreement);
            //--check user agreement
            String agreement1 = getString(R.string.xhalo_agreement_prefix);
            String agreement2 = getString(R.string.xhalo_user_agreement);
            agreementText.setText(agreement1 + agreement2);
            // Only the agreement title part of the combined text is clickable, not the prefix.
            CallbackClickableSpan.setClickableSpan(agreementText, agreement2, new UserAgreementClickListener(this));
        } else if (3 == operation) {
            rightTopBar.setTitle(R.string.xhalo_setting_phone_title);
            resetPasswordText.setVisibility(View.GONE);
        }
        // Runs after operation is known, because the SIM prefill is skipped in mode 2 and the
        // phone field is left alone in mode 3.
        initDefaultCountry();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (1 == operation) {
            // In sign-up mode the cursor goes to the end of any prefilled number, and the keyboard
            // opens after 100 ms so that the view is ready to take it.
            int length = phoneEdit.getText().length();
            phoneEdit.setSelection(length);
            phoneEdit.postDelayed(new ShowKeyboardRunnable(this), 100);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Same behaviour as the name screen: touching the background moves focus to the root,
        // hides the keyboard and leaves the event unconsumed.
        int id = v.getId();
        if (id == R.id.background) {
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
    protected void onServiceDisconnected() {

    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        rightTopBar.refreshTopbar();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_next) {
        } else if (id == R.id.rl_select_country) {
            // The country row opens the picker; the next button is handled by its own listener
            // instead.
            openCountrySelection();
        }
    }

    /**
     * Picks the prefill by trying SIM 1, then SIM 2, with 0 meaning no number was parsed. A SIM
     * number is used only when the device is not roaming and the mode is not 2; its country then
     * comes from the app locale, not the SIM. Failing that, a saved number and ISO code are used,
     * else the current country with an empty field.
     */
    private void initDefaultCountry() {
        Pair<String, String> phoneAndCode = null;

        TelephonyInfo telephonyInfo = TelephonyInfo.create(getApplicationContext());

        long phoneNumber = PhoneNumUtil.parsePhoneNumber(getApplicationContext(), telephonyInfo.getSim1Number(), telephonyInfo.getSim1CountryIso());
        if (phoneNumber == 0) {
            phoneNumber = PhoneNumUtil.parsePhoneNumber(getApplicationContext(), telephonyInfo.getSim2Number(), telephonyInfo.getSim2CountryIso());
        }

        if (phoneNumber != 0 && !telephonyInfo.isRoaming() && operation != 2) {
            phoneAndCode = PhoneNumUtil.formatPhoneNumberPair(getApplicationContext(), phoneNumber);
            // The country follows the app locale here, so it can differ from the SIM's country.
            selectedCountry = CountryManager.findCountryByCode(this, AppLocale.getLocaleCode(this));
        }

        if (phoneAndCode == null) {
            // Reads the same preference file and keys that submitPhoneNumber writes.
            final SharedPreferences sp = getSharedPreferences("xhalo_app_status", Context.MODE_PRIVATE);
            final String phoneNo = sp.getString("phoneno", null);
            final String countryCode = sp.getString("country_iso_code", null);

            if (!TextUtils.isEmpty(phoneNo) && !TextUtils.isEmpty(countryCode)) {
                phoneAndCode = PhoneNumUtil.buildPhonePair(phoneNo, countryCode);
                selectedCountry = CountryManager.findCountryByCode(this, countryCode);
            } else {
                // Without a saved pair the phone field is cleared and only the country is shown.
                selectedCountry = CountryManager.getCurrentCountry(this);
            }
        }
        showPhoneAndCountry(phoneAndCode, selectedCountry);
    }

    private void showPhoneAndCountry(Pair<String, String> phoneNumber, Country country) {
        // Mode 3 never overwrites the phone field. In other modes both parts of the pair must be
        // non-empty, otherwise the field is cleared.
        if (3 != operation) {
            if (phoneNumber != null && !TextUtils.isEmpty(phoneNumber.first) && !TextUtils.isEmpty(phoneNumber.second)) {
                phoneEdit.setText(phoneNumber.second);
            } else {
                phoneEdit.setText("");
            }
        }

        if (country != null) {
            // The labels read the selectedCountry field; the only caller passes that same object,
            // so the null check covers it.
            countryCodeText.setText("+" + selectedCountry.phoneCode);
            countryNameText.setText(selectedCountry.name);
        }
    }

    /**
     * Validates, normalizes and saves the number, then continues according to the mode. It returns
     * early on an empty country code or number, an invalid number, or a rebind to the same number.
     */
    final void submitPhoneNumber(String phoneText) {
        String countryCode = selectedCountry.code;
        if (countryCode.length() <= 0 || TextUtils.isEmpty(phoneText)) {
            return;
        }
        // For example, phone code 65 and input 91234567 give "+6591234567" for validation; the
        // error dialog shows "+65 91234567" instead.
        String number = "+" + selectedCountry.phoneCode + phoneText;
        if (!PhoneNumUtil.isValidPhoneNumber(number)) {
            String numberShow = "+" + selectedCountry.phoneCode + " " + phoneText;
            showDialog(0, getString(R.string.xhalo_invalid_phone_no, numberShow), null);

            if (1 == operation) {
            }
            return;
        }

        Context context = getApplicationContext();
        String phoneNumToReg = PhoneNumUtil.normalizePhoneNumber(context, number);
        // A normalized +86 number must be exactly 14 characters, which is the 3-character "+86"
        // plus 11 digits; other lengths are rejected with the same dialog.
        if (phoneNumToReg != null && phoneNumToReg.startsWith("+86") && phoneNumToReg.length() != 14) {
            String numberShow = "+" + selectedCountry.phoneCode + " " + phoneText;
            showDialog(0, getString(R.string.xhalo_invalid_phone_no, numberShow), null);
            return;
        }
        
        String oldPhoneNumber = "";
        // In rebind mode the current account number is fetched (left as "" if the service is
        // unbound) and an event with the device model is reported. Choosing the number already
        // bound records the SIM and stops with a message.
        if (3 == operation) {
            try {
                oldPhoneNumber = ConfigServiceProxy.getPhoneNumber();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            
            Property map = new Property();
            map.putString("Model", Build.MODEL);
            HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "RebindSimSelfUsed", null, map);
            if (phoneNumToReg != null && phoneNumToReg.equals(oldPhoneNumber)) {
                recordSimNumber();
                showDialog(0, getString(R.string.xhalo_setting_phone_rebind_self_used), null);
                return;
            }
        } 

        // Country and normalized number are saved before canProceed and the agreement check, so
        // they persist even when the flow stops below.
        CountryManager.saveCountryCode(this, selectedCountry.code);
        CountryManager.setCurrentCountry(selectedCountry);
        SharedPreferences sp = getSharedPreferences("xhalo_app_status", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString("phoneno", phoneNumToReg);
        e.putString("country_iso_code", selectedCountry.code);
        // commit writes synchronously, so the values are on disk before the next screen reads
        // them.
        e.commit();

        if (canProceed()) {
            if (2 == operation) {
                String phoneNumberDialog = "+" + selectedCountry.phoneCode + " " + phoneText;
                // SMS login asks for confirmation first; PinCodeInfoListener receives the
                // normalized number to continue.
                showDialog(0,
                        getString(R.string.xhalo_pin_code_info, phoneNumberDialog), R.string.xhalo_ok, R.string.xhalo_cancel,
                        new PinCodeInfoListener(this, phoneNumToReg));
            } else if (1 == operation) {

                // Sign-up needs the agreement box ticked; otherwise a tip dialog is shown and
                // nothing is started.
                if (!agreementCheck.isChecked()) {
                    showDialog(0, R.string.xhalo_tip_user_agreement_unread, (View.OnClickListener) null);
                    return;
                } else {
                    proceedToVerify(selectedCountry, phoneNumToReg);
                }
            } else if (3 == operation) {
                proceedToVerify(selectedCountry, phoneNumToReg);
            }
        }
    }
    
    /**
     * Adds "region#number" for a SIM line to the saved rebind list. It prefers SIM 1 and skips a
     * SIM whose number equals the device id. An unbound service leaves the region at 0. For
     * example, the stored value "1#111," with region 2 and number 222 becomes "1#111,2#222,".
     */
    private void recordSimNumber() {
        String linePhoneNumber = null;
        String deviceId = null;
        int region = 0;
        StringBuilder sb = new StringBuilder();
        
        try {
            region = ConfigServiceProxy.getRegionCode();
            deviceId = ConfigServiceProxy.getDeviceId();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        
        String regionStr = String.valueOf(region);
        TelephonyInfo telephonyInfo = TelephonyInfo.create(getApplicationContext());
        // With both SIMs present, SIM 2 is used only if SIM 1 matches the device id.
        if (!TelephonyInfo.isEmptyOrNil(telephonyInfo.getSim1Number()) && !TelephonyInfo.isEmptyOrNil(telephonyInfo.getSim2Number())) {
            if (!TextUtils.equals(deviceId, telephonyInfo.getSim1Number())) {
                linePhoneNumber = telephonyInfo.getSim1Number();
            } else if (!TextUtils.equals(deviceId, telephonyInfo.getSim2Number())) {
                linePhoneNumber = telephonyInfo.getSim2Number();
            }
        } else if (!TelephonyInfo.isEmptyOrNil(telephonyInfo.getSim1Number())) {
            if (!TextUtils.equals(deviceId, telephonyInfo.getSim1Number())) {
                linePhoneNumber = telephonyInfo.getSim1Number();
            }
        } else if (!TelephonyInfo.isEmptyOrNil(telephonyInfo.getSim2Number())) {
            if (!TextUtils.equals(deviceId, telephonyInfo.getSim2Number())) {
                linePhoneNumber = telephonyInfo.getSim2Number();
            }
        } 
        
        if (!TelephonyInfo.isEmptyOrNil(linePhoneNumber)) {
            String number = regionStr + "#" + linePhoneNumber;
            String sharePrefValue = AppPrefs.getRebindSimImsiInfo(this);
            LevelLogUtil.debug("FillPhoneNumberActivity", "sharePref value:" + sharePrefValue);

            // A null stored value means nothing is saved. The contains check stops the same entry
            // from being appended twice.
            if (sharePrefValue != null && !sharePrefValue.contains(number)) {
                sb.append(sharePrefValue).append(number).append(",");
                LevelLogUtil.debug("FillPhoneNumberActivity", "save to sharePref value:" + sb.toString());
                AppPrefs.setRebindSimImsiInfo(this, sb.toString());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        String country;
        switch (requestCode) {
            // Request code 1 comes from openCountrySelection. An unknown ISO code sets
            // selectedCountry to null and leaves the labels unchanged.
            case 1:
                country = data.getStringExtra("extra_country_iso");
                selectedCountry = CountryManager.findCountryByCode(this, country);
                if (selectedCountry != null) {
                    countryCodeText.setText("+" + selectedCountry.phoneCode);
                    countryNameText.setText(selectedCountry.name);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void openCountrySelection() {
        Intent intent = new Intent(this, CountrySelectionActivity.class);
        // The current ISO code is passed so that the picker can start from it; extra_from is 1 for
        // this screen.
        intent.putExtra("extra_country_iso", selectedCountry.code);
        intent.putExtra("extra_from", 1);
        startActivityForResult(intent, 1);
    }

    private void proceedToVerify(Country country, String phone) {
        // Sign-up clears any stored invitation data before opening verification, so nothing from
        // an earlier attempt carries over.
        if (operation == 1) {
            SharedPreferences sharep = getSharedPreferences("xhalo_reg_invitation", Context.MODE_PRIVATE);
            SharedPreferences.Editor e = sharep.edit();
            e.clear();
            e.commit();

            Intent intent = new Intent(this, SignupSmsVerifyUserInfoActivity.class);
            intent.putExtra("extra_country_code", country.code);
            intent.putExtra("extra_phone", phone);
            startActivity(intent);

            if (TextUtils.equals(selectedCountry.phoneCode, "86")) {
            }
        } else if (operation == 3) {
            Intent intent = new Intent(this, RebindPhoneBySmsActivity.class);
            intent.putExtra("extra_country_code", country.code);
            intent.putExtra("extra_phone", phone);
            startActivity(intent);
        }
        
        // Only the rebind flow closes this screen; sign-up keeps it on the back stack to return
        // to.
        if (operation == 3) {
            finish();
        }
    }
}
