/*
 * Password step of a phone-number login, where the number arrives in the "PHONE" intent extra.
 * afterTextChanged enables and wires the login button only while the password field is non-empty.
 * Pressing it normalises the phone number, encrypts the password, shows a progress dialog and
 * sends both through ServiceClient. A PasswordLoginCallback receives the result together with the
 * encrypted password. A link in the SMS-login text hands off to SmsLoginLinkListener instead.
 */
package com.yy.iheima.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.ipcoutlets.ServiceClient;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.util.EncryptUtil;
import com.yy.yymeet.R;

public class FillPasswordActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    protected static final String TAG = FillPasswordActivity.class.getSimpleName();

    private DefaultRightTopBar topBar;
    private Button nextButton;
    private TextView smsLoginText;
    /**
     * Hidden whenever the field is emptied; nothing in this class makes it visible.
     */
    TextView noMatchText;
    private EditText passwordEdit;
    /**
     * Read from the intent in onCreate and normalised only on submit, so it stays null if the
     * extra is absent.
     */
    String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_passwd);
        topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.login_fill_password);
        
        nextButton = (Button) findViewById(R.id.btn_login);
        nextButton.setOnClickListener(this);
        
        smsLoginText = (TextView) findViewById(R.id.tv_by_sms_login);
        String smsloginText = getString(R.string.login_by_sms);
        smsLoginText.setVisibility(View.VISIBLE);
        smsLoginText.setText(smsloginText);
        phoneNumber = getIntent().getStringExtra("PHONE");
        // The link is built over the same string set as the text just above, so the whole text is
        // the clickable span source.
        com.yy.iheima.widget.LinkTextHelper.setLinkText(smsLoginText, smsloginText, new SmsLoginLinkListener(this));
        passwordEdit = (EditText) findViewById(R.id.edit_passwd);
        passwordEdit.addTextChangedListener(this);
        noMatchText = (TextView) findViewById(R.id.txt_passwd_no_match);
        // Starts disabled; afterTextChanged is the only place that enables it once the user types.
        nextButton.setEnabled(false);
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        topBar.refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_login:
            submitPassword();
            break;
        default:
            break;
        }
    }

    private void submitPassword() {
        String  passwd = passwordEdit.getText().toString();
        // Guards the submit path on its own, in addition to the button being disabled while the
        // field is empty.
        if (TextUtils.isEmpty(passwd)) {
            Toast.makeText(this, R.string.setting_pw_hint_pw, Toast.LENGTH_LONG).show();
            return;
        }
        showProgress(R.string.logining);
        // normalize then parseNumber turns the stored number into its numeric form, which is sent
        // back as a decimal string, so formatting characters never reach the request.
        final String phone = String.valueOf(PhoneNumUtil.parseNumber(PhoneNumUtil.normalize(this, phoneNumber)));
        final String encrypt = TextUtils.isEmpty(passwd) ? null : EncryptUtil.encrypt(passwd);
        ServiceClient.sendStringRequest(phone, encrypt, new PasswordLoginCallback(this, encrypt));
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String password = passwordEdit.getText().toString();

        // Emptiness decides the button state. Empty detaches the click listener, disables the
        // button and hides the mismatch text. Non-empty re-attaches this activity as listener, so
        // re-enabling must happen here, not in onCreate.
        if (password == null || password.equalsIgnoreCase("")) {
            nextButton.setTextColor(getResources()
                    .getColor(R.color.register_btn));
            nextButton.setOnClickListener(null);
            nextButton.setEnabled(false);
            noMatchText.setVisibility(View.GONE);
        } else {
            nextButton.setTextColor(getResources().getColor(R.color.register_btn_enable));
            nextButton.setOnClickListener(this);
            nextButton.setEnabled(true);
        }
    }

}
