package com.yy.iheima.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.login.FillPhoneNumberActivity;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.outlet.DialbackOutlet;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

/**
 * The phone number bound to the account ("extra_phone"), and the way to bind another one. Coming
 * back from a finished rebinding ("extra_rebound_finished"), the new number is handed back to the
 * profile and the call minutes the new binding earns are asked for.
 */
public class PhoneBoundActivity extends BaseActivity implements View.OnClickListener {

    private DefaultRightTopBar topbar;
    private TextView phoneText;
    private String phone;
    private boolean reboundFinished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_bound);
        topbar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.setting_phone_title);
        phoneText = (TextView) findViewById(R.id.tv_phone_no);
        findViewById(R.id.btn_rebind).setOnClickListener(this);
        readIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the extras read below, so later reads of the intent see
        // the latest one.
        setIntent(intent);
        readIntent(intent);
        // A finished rebinding can also arrive while this screen is still open, so the call
        // minutes are asked for here as well as in onServiceBound().
        if (reboundFinished) {
            requestGain();
        }
    }

    /**
     * A missing "extra_phone" shows as empty text. A result is set only after a finished
     * rebinding, so the caller sees RESULT_OK with "phone" only in that case.
     */
    private void readIntent(Intent intent) {
        phone = intent.getStringExtra("extra_phone");
        reboundFinished = intent.getBooleanExtra("extra_rebound_finished", false);
        phoneText.setText(TextUtils.isEmpty(phone) ? "" : phone);
        if (reboundFinished) {
            Intent result = new Intent();
            result.putExtra("phone", phone);
            setResult(RESULT_OK, result);
        }
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        topbar.refresh();
        if (reboundFinished) {
            requestGain();
        }
    }

    /** The newly bound number may earn call minutes; a popup shows what was earned. */
    private void requestGain() {
        try {
            DialbackOutlet.setDialbackListener(new DialbackCallback(this));
        } catch (YYServiceUnboundException e) {
            // Without the service no listener is set, so no popup shows; this is only logged.
            BaseLogger.warn("PhoneBoundActivity", "callback active: service unbound");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_rebind) {
            Intent intent = new Intent(this, FillPhoneNumberActivity.class);
            intent.putExtra("extra_operation", 3);
            startActivity(intent);
        }
    }
}
