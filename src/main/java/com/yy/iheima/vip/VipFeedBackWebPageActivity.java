/*
 * Opens a web feedback page whose URL carries the user id, an auth token and device details as
 * query parameters. onLoadData reads the id into the uid field. If the link is connected, it shows
 * a spinner and asks OutletsApi for an auth token with a FeedbackWebCallback; without a connection
 * or a bound service it shows the no-network error instead. openFeedbackPage builds the URL with
 * buildQueryParams and stores it, with display options, as extras on this activity's intent. It
 * then calls loadWebContent with the state saved at creation.
 */
package com.yy.iheima.vip;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.iheima.floatwindow.FloatWindowConfig;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.LinkdHelper;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.settings.BaseWebPageActivity;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.util.DensityUtil;
import com.yy.sdk.util.TelephonyInfo;
import com.yy.yymeet.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class VipFeedBackWebPageActivity extends BaseWebPageActivity {

    protected MutilWidgetRightTopbar topBar;

    View statPage;

    View errorView;

    ProgressBar loadingBar;

    TextView errorMsgText;

    int uid;

    /**
     * Copy of the bundle given to onCreate, kept for loadWebContent; null on a fresh start.
     */
    private Bundle savedState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_page);

        if (savedInstanceState != null) {
            savedState = new Bundle(savedInstanceState);
        }

        statPage = findViewById(R.id.rl_stat_page);
        errorView = findViewById(R.id.ll_error_view);
        loadingBar = (ProgressBar) findViewById(R.id.pb_loading_center);
        errorMsgText = (TextView) findViewById(R.id.tv_error_msg);
        statPage.setVisibility(View.VISIBLE);
        topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topBar.setTitle(getString(R.string.vip_experience));
    }

    final void openFeedbackPage(int uid, String token) {
        String url = "https://www.feedback-host.example/feedback.html?" + buildQueryParams(this.uid, token);
        BaseLogger.debug("VipFeedBackWebPageActivity", "initWebContent args.length()=" + url.length());
        Intent intent = getIntent();
        // The extras are written onto the activity's own intent before loadWebContent is called.
        intent.putExtra("tutorial_url", url);
        intent.putExtra("tutorial_title", getString(R.string.vip_experience));
        intent.putExtra("need_top_bar", true);
        intent.putExtra("extra_web_title", false);
        intent.putExtra("hide_share_btn", true);
        intent.putExtra("no_cache", true);
        loadWebContent(savedState);
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        // Starts as true and is cleared only after the token request is sent, so both a lost link
        // and an unbound-service exception lead to the error branch.
        boolean hasError = true;
        try {
            uid = ConfigOutlet.getChannel();
            if (LinkdHelper.isConnected()) {
                loadingBar.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                OutletsApi.getAuthToken(new FeedbackWebCallback(this));
                hasError = false;
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (hasError) {
            loadingBar.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            errorMsgText.setText(R.string.nonetwork);
        }
    }

    /**
     * Needed because URLEncoder.encode throws on a null value.
     */
    private static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    private String buildQueryParams(int uid, String svrToken) {
        Context context = getApplicationContext();
        // LinkedHashMap keeps insertion order, so the parameters appear in the URL in the order
        // they are put.
        HashMap<String, String> party = new LinkedHashMap<String, String>();
        // Reads the int as an unsigned 32-bit value; e.g. -1 becomes 4294967295 and 5 stays 5.
        long uid2 = uid & 0xFFFFFFFFl;
        party.put("uid", String.valueOf(uid2));
        party.put("token", nullToEmpty(svrToken));
        try {
            PackageManager pm = getPackageManager();
            // If the package is not found, client_version and build_code are left out and the rest
            // of the query is still built.
            PackageInfo pi = pm.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            party.put("client_version", nullToEmpty(pi.versionName));
            party.put("build_code", String.valueOf(pi.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        party.put("mobile_os_type", "2");
        party.put("mobile_os_version", nullToEmpty(Build.VERSION.RELEASE));
        party.put("mobile_manufacturer", nullToEmpty(Build.MANUFACTURER));
        party.put("mobile_model", nullToEmpty(Build.MODEL));
        TelephonyInfo phoneInfo = TelephonyInfo.getInstance(context);
        party.put("FINGERPRINT", nullToEmpty(Build.FINGERPRINT));
        party.put("sim-default", String.valueOf(phoneInfo.getDefaultSim()));
        // sim-1 and sim-2 are added only on dual-SIM devices.
        if (phoneInfo.isDualSim()) {
            party.put("sim-1", String.valueOf(phoneInfo.getSim1Info()));
            party.put("sim-2", String.valueOf(phoneInfo.getSim2Info()));
        }
        party.put("imsi", nullToEmpty(DensityUtil.getImsi(context)));
        party.put("countryISO", nullToEmpty(DensityUtil.getCountryIso(context)));
        party.put("rom", nullToEmpty(nullToEmpty(FloatWindowConfig.detectRom())));
        party.put("romVersion", nullToEmpty(nullToEmpty(FloatWindowConfig.getRomVersion())));

        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : party.entrySet()) {
                // An ampersand goes before every pair except the first.
                if (sb.length() > 0) {
                    sb.append("&");
                }
                // Keys and values are both URL-encoded as UTF-8; e.g. a model name "A B" becomes
                // "A+B".
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
