package com.yy.iheima.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.widget.ClickableLinkSpan;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.yymeet.R;

/**
 * Resets a forgotten password by email: the address bound to the account gets a reset link. A
 * link below the form goes to the reset by SMS instead.
 */
public class ResetPwByEmailActivity extends BaseActivity {
    static final String TAG = ResetPwByEmailActivity.class.getSimpleName();

    DefaultRightTopBar topBar;
    View focusView;
    EditText emailInput;
    Button okButton;
    TextView foundBySmsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_reset_password_by_email);

        topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.reset_pw_by_email_title);

        focusView = findViewById(R.id.background);
        focusView.setOnTouchListener(new BackgroundTouchListener(this));

        emailInput = (EditText) findViewById(R.id.et_email);
        okButton = (Button) findViewById(R.id.btn_ok);
        // The watcher re-checks the button on every edit; before any edit the button stays
        // disabled below.
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // only spaces keep the button off
                okButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });
        // Off until the field holds a non-space character; the watcher turns it on and off after
        // that.
        okButton.setEnabled(false);
        okButton.setOnClickListener(new ResetEmailClickListener(this));
        // Focus goes to the e-mail field so typing can start at once.
        emailInput.requestFocus();

        foundBySmsView = (TextView) findViewById(R.id.tv_found_by_sms);
        ClickableLinkSpan.setClickableText(foundBySmsView, getString(R.string.found_by_sms),
                new ResetDialogCallback(this));
    }

    @Override
    protected void onServiceBound() {
        // The top bar is refreshed on every binding of the service, after the base class handled
        // it.
        super.onServiceBound();
        topBar.refresh();
    }

    /** A message with one button, e.g. that the reset mail was sent. */
    public void showMessageDialog(int titleResId, CharSequence message, int positiveResId,
            View.OnClickListener listener) {
        // Passes 0 and false for the remaining options of showCommonAlert, with the given positive
        // text.
        showCommonAlert(titleResId, message, positiveResId, 0, false, listener);
    }
}
