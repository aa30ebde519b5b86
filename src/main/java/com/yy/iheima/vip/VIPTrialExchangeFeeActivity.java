/*
 * Shows how many minutes of donated call time the user has left and lets them exchange it through
 * a confirmation dialog. Views are looked up in onCreate, but the fee figures are only filled in
 * from onServiceBound, because FeeOutlet throws YYServiceUnboundException while the service is
 * unbound. A tap on the exchange button opens the dialog, with an ExchangeConfirmListener built on
 * this activity. performExchangeFee checks connectivity, shows a progress indicator and hands an
 * ExchangeFeeCallback to VipTrialFee.exchangeFee.
 */
package com.yy.iheima.vip;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.outlets.NetworkState;
import com.yy.iheima.outlets.NetworkStatus;
import com.yy.iheima.outlets.VipTrialFee;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.util.StringUtils;
import com.yy.yymeet.R;

public class VIPTrialExchangeFeeActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = VIPTrialExchangeFeeActivity.class.getSimpleName();
    
    private DefaultRightTopBar topBar;
    
    private TextView feeLeftView;
    private TextView exchangeSuggestView;
    private TextView noExchangeFeeView;
    private Button exchangeButton;

    @Override
    public void onClick(View v) {
        // Only the exchange button registers this activity as its listener, and that happens in
        // initViews.
        switch (v.getId()) {
        case R.id.btn_exchange_fee:
            showExchangeConfirmDialog();
            break;
        default:
            break;
        }
    }
    
    private void showExchangeConfirmDialog() {
        ExchangeConfirmListener clickListener = new ExchangeConfirmListener(this);
        // The dialog message embeds the same minute text shown in feeLeftView, so the user
        // confirms the amount they see.
        showCommonAlert(R.string.vip_trial_confirm_exchange,
                getString(R.string.vip_trial_confirm_exchange_fee, getRemainDonatedText()),
                R.string.ok, R.string.cancel, clickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_vip_trial_exchange_fee);
        
        initViews();
    }
    
    @Override
    public void onServiceBound() {
        super.onServiceBound();
        
        // The top bar gets the bound notice before the fee views are refreshed.
        topBar.onServiceBound();
        
        // Fee values are read here rather than in onCreate, since the outlet call needs the bound
        // service.
        updateFeeViews();
    }

    
    private void initViews() {
        topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.vip_trial_exchange_fee);
        feeLeftView = (TextView) findViewById(R.id.tv_fee_left);
        exchangeSuggestView = (TextView) findViewById(R.id.tv_vip_trial_exchange_fee);
        noExchangeFeeView = (TextView) findViewById(R.id.tv_vip_trial_no_exchange_fee);
        exchangeButton = (Button) findViewById(R.id.btn_exchange_fee);
        exchangeButton.setOnClickListener(this);
    }
    
    /**
     * Uses the same conversion and threshold as updateFeeViews, but returns the text instead of
     * setting a view.
     */
    private String getRemainDonatedText() {
        int remainDonated = 0;
        try {
            // remaining donated time is in seconds; shown in minutes
            remainDonated = com.yy.sdk.outlet.FeeOutlet.getRemainDonated() / 60;
        } catch (YYServiceUnboundException e) {
            // If the service is unbound, the count stays 0 and the text becomes "0".
            Log.e(VIPTrialExchangeFeeActivity.TAG, "getRemainDonated error :", e);
        }
        
        String remainStr;
        // Above 10000 minutes, the count is passed to the ten-thousand-minutes string after
        // integer division, so 25000 becomes 2. Exactly 10000 is still shown as "10000".
        if (remainDonated > 10000) {
            remainStr = getString(R.string.dialback_call_suggest_charge_10k_minutes,
                    remainDonated/10000);
        } else {
            remainStr = remainDonated+"";
        }
        
        return remainStr;
    }
    
    final void updateFeeViews() {
        int remainDonated = 0;
        try {
            // Integer division by 60 truncates, so 119 seconds gives 1 minute and 59 seconds gives
            // 0. A zero result takes the no-donated-time branch below.
            remainDonated = com.yy.sdk.outlet.FeeOutlet.getRemainDonated() / 60;
        } catch (YYServiceUnboundException e) {
            Log.e(VIPTrialExchangeFeeActivity.TAG, "getRemainDonated error :", e);
        }
        
        if (remainDonated > 10000) {
            feeLeftView.setText(getString(R.string.dialback_call_suggest_charge_10k_minutes,
                    remainDonated/10000));
        } else {
            feeLeftView.setText(remainDonated+"");
        }
        
        if (remainDonated == 0) { // no donated time
            noExchangeFeeView.setVisibility(View.VISIBLE);
            exchangeSuggestView.setVisibility(View.GONE);
            exchangeButton.setVisibility(View.GONE);
        } else { // has donated time
            String actTimes = com.yy.iheima.sharepreference.SharePreferenceUtils.getActTimes(this)+"";
            String str = getString(R.string.vip_trial_exchange_fee_exchange_suggest, actTimes);
            exchangeSuggestView.setText(str);
            // The red span starts at the first occurrence of the count text in the formatted
            // message. For actTimes "3", it covers that one character.
            int start = str.indexOf(actTimes, 0);
            int end = start+actTimes.length();
            Log.v(TAG, "str("+str+") actTimes("+actTimes+") start("+start+") end("+end+")");
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), start, end,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            exchangeSuggestView.setText(spannableStringBuilder);
            
            noExchangeFeeView.setVisibility(View.GONE);
            exchangeSuggestView.setVisibility(View.VISIBLE);
            exchangeButton.setVisibility(View.VISIBLE);
        }
    }

    final void performExchangeFee() {
        try {
            // Both the system check and NetworkState must report a connection, or a short toast
            // (duration 0) is shown and nothing is sent.
            if (!StringUtils.isNetworkAvailable(this)
                    || !NetworkState.isConnected()) {
                Toast.makeText(this,
                        com.yy.iheima.R.string.network_not_available, 0).show();
                return;
            } else if (NetworkStatus.isAvailable()) {
                showProgress(R.string.qr_red_packet_getting);
                
                VipTrialFee.exchangeFee(new ExchangeFeeCallback(this));
            }
        } catch (YYServiceUnboundException e) {
            // Hides the progress indicator in case it was shown before the call failed.
            hideProgress();
            Log.e(VIPTrialExchangeFeeActivity.TAG, "performExchangeFee error :", e);
        }
    }
}
