package com.yy.iheima.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.EmailApi;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;

/**
 * The email bound to the account, not yet confirmed: it can be unbound, which the mail server
 * confirms by a mail to that address.
 */
public class BindEmailFinishedActivity extends BaseActivity implements View.OnClickListener {

    private MutilWidgetRightTopbar topbar;
    private TextView emailText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bind_email_finished);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.setting_bind_mail);
        emailText = (TextView) findViewById(R.id.tv_email);
        findViewById(R.id.btn_unbind).setOnClickListener(this);
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        topbar.refresh();
        try {
            // The shown address is ConfigOutlet's signature value, the same one sent when
            // unbinding.
            emailText.setText(ConfigOutlet.getSignature());
        } catch (YYServiceUnboundException e) {
            // With the service unbound, the field stays empty until the next bind.
            emailText.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        if (!checkNetworkAvailable()) {
            return;
        }
        boolean sent = false;
        try {
            // The address is read from the config again, not from the text view.
            sent = EmailApi.unbindEmail(ConfigOutlet.getUid(), ConfigOutlet.getSignature(),
                    ConfigOutlet.getPhoneNumber(), ConfigOutlet.getSessionKey(), new UnbindEmailCallback(this));
        } catch (YYServiceUnboundException e) {
            sent = false;
        }
        // No progress is shown on this screen. A failure to send only brings a toast.
        if (!sent) {
            Toast.makeText(this, R.string.setting_unbind_mail_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /** A message with one button, e.g. that the unbinding mail was sent. */
    public void showMessageDialog(int titleResId, CharSequence message, View.OnClickListener listener) {
        showCommonAlert(titleResId, message, R.string.ok, 0, false, listener);
    }
}
