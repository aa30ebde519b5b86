package sg.bigo.xhalo.iheima.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;

/**
 * Log-in with a WeiHui account (its phone or WeiHui id, and its password): the account signs in
 * to the module as a third-party account (type 1).
 */
public class WeiHuiLoginActivity extends LoginBaseActivity implements View.OnClickListener {

    EditText accountInput;
    EditText passwordInput;
    Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_login_by_weihui_account);
        DefaultRightTopBar topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        if (topBar != null) {
            // The brand name of the account kind, not translated.
            topBar.setTitle("微会");
        }
        accountInput = (EditText) findViewById(R.id.et_id);
        passwordInput = (EditText) findViewById(R.id.et_passwd);
        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        // The button starts disabled. The watcher below is the only thing that enables it, once
        // both fields hold something.
        loginButton.setEnabled(false);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The account is trimmed but the password is not, so a password made only of
                // spaces counts as entered. onClick applies the same rule.
                loginButton.setEnabled(!TextUtils.isEmpty(accountInput.getText().toString().trim())
                        && !TextUtils.isEmpty(passwordInput.getText().toString()));
            }
        };
        // One watcher serves both fields, because the button's state depends on both of them.
        accountInput.addTextChangedListener(watcher);
        passwordInput.addTextChangedListener(watcher);
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            String account = accountInput.getText().toString().trim();
            String password = passwordInput.getText().toString();
            // The checks are repeated on click, so an empty field still gets a message rather than
            // a login attempt.
            if (TextUtils.isEmpty(account)) {
                Toast.makeText(this, R.string.xhalo_input_nicemeet_id_or_phone, Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(password)) {
                Toast.makeText(this, R.string.xhalo_setting_pw_hint_pw, Toast.LENGTH_SHORT).show();
                return;
            }
            hideKeyboard(passwordInput);
            // 1 is the account type this screen signs in with (see the class comment). The trimmed
            // account and the untrimmed password are passed on.
            loginByType(1, account, password);
        }
    }
}
