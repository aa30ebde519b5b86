/*
 * Lets the user type a trial exchange code and submit it. A click on the exchange button logs an
 * analytics event and runs performExchange. That method trims the code, rejects an empty one, and
 * checks both the device network and the link connection. If the service is ready, it then shows a
 * progress dialog and sends the code through DialbackOutlet with an ExchangeCodeCallback tied to
 * this activity.
 */
package com.yy.iheima.vip;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.outlets.LinkdHelper;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.outlet.DialbackOutlet;
import com.yy.sdk.util.FileUtil2;
import com.yy.yymeet.R;

public class VIPTrialExchangeCodeActivity extends BaseActivity implements View.OnClickListener {
    static final String TAG = "VIPTrialExchangeCodeActivity";

    static final String logTag = VIPTrialExchangeCodeActivity.class.getSimpleName();

    private DefaultRightTopBar topBar;

    /**
     * 兑换码输入框
     */
    private EditText codeInput;

    /**
     * 说明文字
     */
    private TextView descriptionText;

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_exchange:
            HiidoSDK.getInstance().reportEvent(UsagePrefs.APP_ID, "VipLineExchange");
            performExchange();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_vip_trial_exchange_code);
        initViews();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.vip_trial_exchange_code);
        codeInput = (EditText) findViewById(R.id.et_exchange_code);
        descriptionText = (TextView) findViewById(R.id.tv_description);
        // The description string is rendered as HTML, so markup in the resource is applied.
        descriptionText.setText(Html.fromHtml(getString(R.string.vip_trial_exchange_code_suggest)));
        Button exchangeButton = (Button) findViewById(R.id.btn_exchange);
        exchangeButton.setOnClickListener(this);
    }

    /**
     * 执行兑换操作
     */
    private void performExchange() {
        String activationCode = codeInput.getText().toString() + "";
        Log.v(logTag, "performExchangeCode activationCode=" + activationCode);
        // Strips leading and trailing whitespace with a regex; e.g. "  AB12 " becomes "AB12", and
        // input of only spaces becomes empty and gets the empty-code toast.
        activationCode = activationCode.replaceAll("^\\s+|\\s+$", "");
        if (TextUtils.isEmpty(activationCode)) {
            Toast.makeText(this, R.string.activation_code_empty, Toast.LENGTH_SHORT).show();
        } else {
            try {
                final boolean networkAvailable = FileUtil2.isNetworkAvailable(this);
                // Both conditions must hold. With no device network, LinkdHelper.isConnected is
                // not called at all, because && short-circuits.
                boolean connected = networkAvailable && LinkdHelper.isConnected();

                if (!connected) {
                    Toast.makeText(this, com.yy.iheima.R.string.network_not_available, Toast.LENGTH_SHORT).show();
                    return;
                }
                // When the service is not ready, execution falls out of the try and the method
                // returns with no message and no request.
                if (ServiceStatus.isServiceReady()) {
                    showProgress(R.string.qr_red_packet_getting);
                    // The progress dialog stays up until ExchangeCodeCallback handles the reply.
                    DialbackOutlet.startDialback(activationCode, 1, new ExchangeCodeCallback(this));
                    return;
                }
            } catch (YYServiceUnboundException e) {
                // Clears the progress dialog in case it was already shown before the exception.
                hideProgress();
                Log.e(logTag, "performExchangeCode error :", e);
                return;
            }
        }
    }
}
