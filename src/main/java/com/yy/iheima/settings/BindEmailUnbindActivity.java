package com.yy.iheima.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;

/** The confirmed email of the account: "unbind" asks the service to remove it from the account. */
public class BindEmailUnbindActivity extends BaseActivity implements View.OnClickListener {

    private MutilWidgetRightTopbar topbar;
    private TextView emailText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bind_email_unbind);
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
            // The address comes from ConfigOutlet's signature value; it is empty while the service
            // is unbound.
            emailText.setText(ConfigOutlet.getSignature());
        } catch (YYServiceUnboundException e) {
            emailText.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        if (!checkNetworkAvailable()) {
            return;
        }
        showProgress(R.string.please_wait);
        try {
            // The address sent is the shown text, so an unbound service at display time sends "".
            OutletsApi.unbindEmail(emailText.getText().toString(), new UnbindEmailServiceCallback(this));
        } catch (YYServiceUnboundException e) {
            // Dismissed here only when nothing went out. Otherwise the progress waits for
            // UnbindEmailServiceCallback.
            dismissProgress();
        }
    }
}
