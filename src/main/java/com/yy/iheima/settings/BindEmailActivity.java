package com.yy.iheima.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.EmailApi;
import com.yy.iheima.util.EmailValidator;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;

/**
 * Binds an email address to the account: the address is sent to the mail server, which mails a
 * link to confirm it; the address counts as bound (unconfirmed) once the server took it.
 */
public class BindEmailActivity extends BaseActivity implements View.OnClickListener {

    private MutilWidgetRightTopbar topbar;
    EditText emailInput;
    TextView tipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bind_email);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.setting_bind_mail);
        // The top bar's next button serves as OK.
        Button next = (Button) topbar.findViewById(R.id.btn_next);
        next.setVisibility(View.VISIBLE);
        next.setText(R.string.ok);
        next.setOnClickListener(this);
        emailInput = (EditText) findViewById(R.id.et_email);
        tipView = (TextView) findViewById(R.id.tv_tip);
        tipView.setText(R.string.setting_bind_mail_input_tip);
        // An address passed in by the caller fills the field in advance.
        String email = getIntent().getStringExtra("email");
        if (email != null) {
            emailInput.setText(email);
        }
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        topbar.refresh();
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so spaces around the address neither fail the check nor get sent.
        String email = emailInput.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(this, R.string.setting_bind_mail_empty_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!EmailValidator.isValidEmail(email)) {
            Toast.makeText(this, R.string.invalid_email_address, Toast.LENGTH_SHORT).show();
            return;
        }
        // Checks run cheapest first: empty, format, then network. Only then is progress shown.
        if (!checkNetworkAvailable()) {
            return;
        }
        hideKeyboard(emailInput);
        showProgress(R.string.setting_bind_mail_progress);
        boolean sent = false;
        try {
            // The result only says whether the request went out. The server's answer arrives in
            // BindEmailCallback, which is given the address.
            sent = EmailApi.bindEmail(ConfigOutlet.getUid(), email, ConfigOutlet.getPhoneNumber(),
                    ConfigOutlet.getSessionKey(), new BindEmailCallback(this, email));
        } catch (YYServiceUnboundException e) {
            // Without the service there is no uid or session key, so this counts as not sent.
            sent = false;
        }
        // Progress is dismissed here only when nothing went out; otherwise it stays up for the
        // answer.
        if (!sent) {
            dismissProgress();
            Toast.makeText(this, R.string.setting_bind_mail_failed, Toast.LENGTH_LONG).show();
        }
    }
}
