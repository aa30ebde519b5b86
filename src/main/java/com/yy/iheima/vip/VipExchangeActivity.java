/*
 * Exchanges a VIP activation code typed by the user or passed in the launching intent under
 * key_exchange_code. The OK button is the only view given this activity as click listener, so
 * onClick always reads the edit box and calls checkAndExchange. That method rejects an empty
 * string and otherwise shows a progress dialog and sends the code through VipOutlet with an
 * ExchangeResultCallback. onExchangeResult hides the dialog and picks a toast from the result
 * code. On success it stores expireTime through ConfigOutlet, sets RESULT_OK and closes the
 * screen.
 */
package com.yy.iheima.vip;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.VipOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;

public class VipExchangeActivity extends BaseActivity implements View.OnClickListener {

    private MutilWidgetRightTopbar topBar;
    private TextView hintText;
    EditText codeEdit;
    private Button okButton;
    private View container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_exchange);

        initTopBar();

        hintText = (TextView) findViewById(R.id.tv_hint);
        codeEdit = (EditText) findViewById(R.id.et_exchange_code);
        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);

        container = findViewById(R.id.container);
        container.setOnTouchListener(new ExchangeTouchListener(this));

        Intent intent = getIntent();
        if (intent != null) {
            String code = intent.getStringExtra("key_exchange_code");
            if (!TextUtils.isEmpty(code)) {
                try {
                    codeEdit.setText(code);
                    // Puts the cursor after the prefilled code.
                    codeEdit.setSelection(code.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initTopBar() {
        topBar = (MutilWidgetRightTopbar) findViewById(R.id.top_bar);
        topBar.setTitle(R.string.vip_active_code);
        // The right-side top bar item is inflated from its own layout and handed to an
        // ExchangeHistoryClickListener.
        View rightView = View.inflate(this, R.layout.topbar_right_imageview, null);
        ImageView iv = (ImageView) rightView.findViewById(R.id.item_contact_add_menu_ic);
        iv.setImageResource(R.drawable.icon_vip_exchange);
        rightView.setOnClickListener(new ExchangeHistoryClickListener(this));
        topBar.addRightView(rightView, true);
    }

    @Override
    public void onClick(View v) {
        checkAndExchange(codeEdit.getText().toString());
    }

    private void checkAndExchange(String activeCode) {
        // Only null or zero length counts as empty; a code made of spaces is sent as it is.
        if (TextUtils.isEmpty(activeCode)) {
            showToast(getString(R.string.invalidate_vip_active_code));
        } else {
            exchangeCode(activeCode);
        }
    }

    private void exchangeCode(String activeCode) {
        // The dialog is shown before the request is made; if the service is unbound, the exception
        // is only printed.
        showProgress(R.string.vip_active_code_validating);
        try {
            VipOutlet.exchangeActiveCode(activeCode, new ExchangeResultCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    final void onExchangeResult(int result, int exchangeDuration, int expireTime) {
        hideProgress();
        if (result == 1) {
            // Example: exchangeDuration 7200 gives duration 120, and an expireTime 266400 seconds
            // past now gives 266400/86400 = 3, plus 1 = 4 days. Integer division drops any part
            // day, and the +1 is added even for an exact whole day.
            int duration = exchangeDuration / 60;
            int offsetDays = (expireTime - (int) (System.currentTimeMillis() / 1000)) / (24 * 60 * 60) + 1;
            BaseLogger.debug("VipExchangeAvtivity", "duration:" + duration + " expire:" + offsetDays);
            showToast(getString(R.string.exchange_vip_suc, duration, offsetDays));
            saveVipDuration(expireTime);
            setResult(RESULT_OK, new Intent());
            finish();
        } else if (result == 153) {
            showToast("此邀请码已被使用");
        } else {
            showToast(getString(R.string.vip_active_code_not_validate));
        }
    }

    /**
     * Passes expireTime to ConfigOutlet.setRetryCount and sets the proxy flag. If the service is
     * unbound, the calls stop at the failing one and the exception is printed.
     */
    private void saveVipDuration(int expireTime) {
        try {
            ConfigOutlet.setRetryCount(expireTime);
            ConfigOutlet.setProxyEnabled(true);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    private void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }
}
