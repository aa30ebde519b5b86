/*
 * Shows the VIP trial-line settings screen: remaining monthly minutes, a suggestion text, two
 * on/off buttons for the trial line and its continuation, a buy button and an entry to the
 * exchange-code page. Both toggle states live in AppPreferences. A click flips the stored flag,
 * and refreshState then redraws the views from preferences and from DialbackOutlet. refreshState
 * runs on each onResume, so values changed on the buy or exchange pages appear on return.
 * fetchVipTrialInfo starts once the service is bound and hands its reply to a TrialQueryCallback.
 */
package com.yy.iheima.vip;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.outlets.VipOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.CallUtils;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.outlet.DialbackOutlet;
import com.yy.sdk.util.SdkLogger;
import com.yy.yymeet.R;

public class VIPTrialActivity extends BaseActivity implements View.OnClickListener {
    static final String TAG = "VIPTrialActivity";

    private DefaultRightTopBar topBar;

    /**
     * 月剩余时间
     */
    private TextView monthLeftText;

    /**
     * 说明文字
     */
    private TextView suggestText;

    /**
     * Its background image, not its text, shows whether the trial-line preference is on;
     * updateTrialButtons sets it.
     */
    private Button useTrialLineButton;

    private Button continueTrialLineButton;

    /**
     * Hidden whenever minutes remain or the user is a VIP; refreshState decides this.
     */
    private Button buyButton;

    static final String logTag = VIPTrialActivity.class.getSimpleName();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_vip_trial);
        initViews();
        finish();
    }

    @Override
    public void onServiceBound() {
        super.onServiceBound();
        fetchVipTrialInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshState();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.vip_trial);
        monthLeftText = (TextView) findViewById(R.id.tv_charge_month_left_content);
        suggestText = (TextView) findViewById(R.id.tv_charge_suggest);
        setSuggestText();
        useTrialLineButton = (Button) findViewById(R.id.btn_vip_trial_use_trial_line);
        continueTrialLineButton = (Button) findViewById(R.id.btn_vip_trial_continue_use_trial_line);
        useTrialLineButton.setOnClickListener(this);
        continueTrialLineButton.setOnClickListener(this);

        buyButton = (Button) findViewById(R.id.btn_buy_vip);
        buyButton.setOnClickListener(this);
        RelativeLayout getCodeRl = (RelativeLayout) findViewById(R.id.rl_vip_trial_gain_use_trial_code);
        getCodeRl.setOnClickListener(this);
    }

    /**
     * 设置说明文字，最后一行标红
     */
    private void setSuggestText() {
        String mark = getString(R.string.vip_trial_suggest);
        SpannableStringBuilder style = new SpannableStringBuilder(mark);
        // The span runs from the last newline to the end, so only the final line turns red. The
        // string must contain a newline, because lastIndexOf returns -1 otherwise and setSpan
        // rejects a negative start. SPAN_EXCLUSIVE_INCLUSIVE also colours text inserted later at
        // the end.
        style.setSpan(new ForegroundColorSpan(Color.RED), mark.lastIndexOf('\n'), mark.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        suggestText.setText(style);
    }

    /**
     * Dispatches on view id; only the four views registered in initViews use this listener.
     */
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {
        case R.id.btn_buy_vip:
            intent = new Intent();
            intent.setClass(this, VIPBuyActivity.class);
            startActivity(intent);
            HiidoSDK.getInstance().reportEvent(UsagePrefs.APP_ID, "VipPurchaseFromVipLineTry");
            break;

        case R.id.btn_vip_trial_use_trial_line:
            // Toggles by writing the inverse of the current stored flag; refreshState then redraws
            // the button from the new value.
            AppPreferences.setVipTrialLineEnable(this, !AppPreferences.isVipTrialLineFeeEnabled(this));
            refreshState();
            break;

        case R.id.btn_vip_trial_continue_use_trial_line:
            AppPreferences.setVipTrialLineContinueEnable(this, !AppPreferences.isVipTrialLineContinueEnabled(this));
            refreshState();
            break;

        case R.id.rl_vip_trial_gain_use_trial_code:
            intent = new Intent();
            intent.setClass(this, VIPTrialExchangeCodeActivity.class);
            startActivity(intent);
            HiidoSDK.getInstance().reportEvent(UsagePrefs.APP_ID, "VipLineExchangeCodePage");
            break;
        }
    }

    /**
     * 刷新状态
     */
    final void refreshState() {
        // Stays 0 if the service is unbound, which makes the buy button visible unless the user is
        // a VIP.
        int monthLeftMinutes = 0;
        try {
            monthLeftMinutes = DialbackOutlet.getDialbackLimit();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        monthLeftText.setText("" + monthLeftMinutes);

        // Example: 0 minutes and not a VIP shows the buy button, while 30 minutes hides it
        // whatever the VIP state.
        if (monthLeftMinutes > 0 || CallUtils.isVipUser2()) {
            buyButton.setVisibility(View.GONE);
        } else {
            buyButton.setVisibility(View.VISIBLE);
        }

        // A stored suggestion, when present, replaces the red-tailed default text from
        // setSuggestText and is rendered as HTML. An empty or missing one leaves the current text.
        String suggest = AppPreferences.getVipTrialSuggest(this);
        if (!TextUtils.isEmpty(suggest)) {
            // If no occurrence of the year word is followed by a space, every occurrence gets a
            // space on both sides. If one already is, the string is used unchanged.
            if (suggest.indexOf(getString(R.string.vip_trial_suggest_year) + " ") == -1) {
                suggest = suggest.replace(getString(R.string.vip_trial_suggest_year), " " + getString(R.string.vip_trial_suggest_year) + " ");
            }
            suggestText.setText(Html.fromHtml(suggest));
        }

        updateTrialButtons();
    }

    /**
     * Maps each stored flag to the checked or unchecked background. It reads only preferences, so
     * it reflects whatever the last click or another screen stored.
     */
    private void updateTrialButtons() {
        boolean useVipTrialLine = AppPreferences.isVipTrialLineFeeEnabled(this);
        if (useVipTrialLine) {
            useTrialLineButton.setBackgroundResource(R.drawable.btn_setting_item_check_yes);
        } else {
            useTrialLineButton.setBackgroundResource(R.drawable.btn_setting_item_check_no);
        }
        BaseLogger.error("P2pCallActivity", "useVipTrialLine = " + useVipTrialLine);

        if (AppPreferences.isVipTrialLineContinueEnabled(this)) {
            continueTrialLineButton.setBackgroundResource(R.drawable.btn_setting_item_check_yes);
        } else {
            continueTrialLineButton.setBackgroundResource(R.drawable.btn_setting_item_check_no);
        }
    }

    /**
     * 拉取vip体验信息
     */
    private void fetchVipTrialInfo() {
        SdkLogger.verbose(logTag, "fetchMyVipTrialInfo");
        // A service that is not yet bound is only logged here; onServiceBound calls this method
        // each time it runs.
        try {
            VipOutlet.fetchMyVipTrialInfo(new TrialQueryCallback(this));
        } catch (YYServiceUnboundException e) {
            SdkLogger.warnWithThrowable(logTag, "fetchMyVipTrialInfo e=", e);
        }
    }
}
