/*
 * Shows the result screen after a call ends, in one of two layouts chosen by the "gdt_call_ad"
 * user preference: an ad layout that also loads and shows a native ad, or a popup layout. Nothing
 * call-specific is filled in until the service is bound. At that point onServiceBound starts the
 * ad request and the delayed closeRunnable, then refreshCallView reads the launching intent's
 * extras and picks titles, tips and balances. onNewIntent swaps in a later intent and refreshes
 * again when the service is connected. The ad listener callbacks fill the ad views, onClick routes
 * each button to its action, and the adMode flag set in onCreate decides which views exist for
 * every method.
 */
package com.yy.iheima.chat.call;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.settings.dialbackfee.ShareToGainChargeActivity;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.CallUtil;
import com.yy.iheima.util.DensityUtil;
import com.yy.iheima.util.http.HttpConfig;
import com.yy.iheima.vip.VIPZoneActivity;
import com.yy.iheima.vip.VipUtils;
import com.yy.iheima.widget.imageview.ScalingImageView;
import com.yy.yymeet.R;

import java.util.Collections;
import java.util.List;

/**
 * Acts as its own click listener and as the listener of the NativeAD it creates, so the ad
 * callbacks below run against this activity's views.
 */
public class P2pCallResultActivity extends BaseActivity implements View.OnClickListener, NativeAD.NativeAdListener {

    /**
     * Created lazily by loadNativeAd and reused for every later request; it stays null in popup
     * mode.
     */
    private NativeAD nativeAd;
    /**
     * The ad being shown, or one held back while a second request runs; it is set only in
     * onADLoaded. The poster and download button are enabled only after an ad is rendered, which
     * is what lets onClick use this without a null check.
     */
    private NativeADDataRef nativeAdData;
    private RelativeLayout adContainer;
    /**
     * adAbsenceImage stays visible until an ad is rendered into adContainer.
     */
    private ImageView adAbsenceImage;
    /**
     * These ad views, like the ones above, are bound only in ad mode and stay null in popup mode.
     */
    TextView adNameView;
    TextView adDescView;
    TextView adCountView;
    private ScalingImageView adPosterView;
    private Button adDownloadButton;
    private Button buyBeanButton;
    private ImageButton closeButton;
    private Button redialButton;
    /**
     * Read once in onCreate; it selects the theme, the layout, the span colours and whether an ad
     * is loaded at all.
     */
    private boolean adMode;
    /**
     * outsideView, appTitleView and hint2View are bound only in popup mode, so ad-mode code must
     * not touch them.
     */
    private View outsideView;
    private TextView titleView;
    private TextView appTitleView;
    private TextView tipView;
    private TextView hint1View;
    private TextView hint2View;
    private TextView suggestView;
    private TextView inviteView;
    private TextView goldView;
    private TextView silverView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The preference is read before any view exists because it decides both the theme and the
        // layout.
        adMode = AppPreferences.getUserInfoBoolean(getApplicationContext(), "gdt_call_ad", false);
        if (adMode) {
            // setTheme runs before super.onCreate and setContentView so the ad layout is inflated
            // with this theme.
            setTheme(R.style.ActivityTheme);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_p2p_call_result);
            getWindow().setBackgroundDrawable(null);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_p2p_call_result_popup);
        }
        titleView = (TextView) findViewById(R.id.tv_p2p_call_title);
        tipView = (TextView) findViewById(R.id.tv_p2p_call_tip);
        hint1View = (TextView) findViewById(R.id.tv_p2p_call_hint1);
        suggestView = (TextView) findViewById(R.id.tv_p2p_call_suggest);
        redialButton = (Button) findViewById(R.id.btn_p2p_call_redial);
        redialButton.setOnClickListener(this);
        // Redial and buy start disabled; refreshCallView enables them once the texts are filled
        // in, so a tap cannot act before the screen shows the call.
        redialButton.setEnabled(false);
        inviteView = (TextView) findViewById(R.id.tv_p2p_call_invite);
        inviteView.setOnClickListener(this);
        buyBeanButton = (Button) findViewById(R.id.btn_p2p_call_earn_bean);
        buyBeanButton.setOnClickListener(this);
        buyBeanButton.setEnabled(false);

        if (!adMode) {
            appTitleView = (TextView) findViewById(R.id.tv_app_title);
            hint2View = (TextView) findViewById(R.id.tv_p2p_call_hint2);
            outsideView = findViewById(R.id.view_outside);
            outsideView.setOnClickListener(this);
        }
        if (adMode) {
            adAbsenceImage = (ImageView) findViewById(R.id.iv_gdt_ad_absence);
            adContainer = (RelativeLayout) findViewById(R.id.nativeADContainer);
            adNameView = (TextView) adContainer.findViewById(R.id.tv_name);
            adDescView = (TextView) adContainer.findViewById(R.id.tv_gdt_ad_desc);
            adCountView = (TextView) adContainer.findViewById(R.id.tv_count);
            adPosterView = (ScalingImageView) adContainer.findViewById(R.id.iv_gdt_ad_poster);
            adPosterView.setOnClickListener(this);
            // The poster and download button stay disabled until onADLoaded has an ad to bind,
            // since onClick forwards their taps to nativeAdData.
            adPosterView.setEnabled(false);
            adDownloadButton = (Button) adContainer.findViewById(R.id.btn_gdt_ad_download);
            adDownloadButton.setOnClickListener(this);
            adDownloadButton.setEnabled(false);
        }
        goldView = (TextView) findViewById(R.id.tv_charge_info_gold);
        silverView = (TextView) findViewById(R.id.tv_charge_info_silver);
        closeButton = (ImageButton) findViewById(R.id.btn_p2p_call_close);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes refreshCallView, which reads getIntent, see the new call's extras
        // instead of those the activity started with.
        setIntent(intent);
        // While the service is not connected, the refresh waits for onServiceBound, which performs
        // it.
        if (ServiceStatus.isConnected()) {
            refreshCallView();
        }
    }

    @Override
    public void onServiceBound() {
        // In ad mode the ad request and its show event go out first and closeRunnable is delayed
        // 30 seconds; the popup gets 10 seconds.
        if (adMode) {
            loadNativeAd();
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "P2pCallGDTAdShow");
            uiHandler.postDelayed(closeRunnable, 30 * 1000);
        } else {
            uiHandler.postDelayed(closeRunnable, 10 * 1000);
        }
        refreshCallView();
    }

    private void loadNativeAd() {
        // Requests are made only while isActive is true. The NativeAD instance is built on the
        // first call and shared by the later reloads from onADLoaded and onNoAD.
        if (isActive()) {
            if (nativeAd == null) {
                nativeAd = new NativeAD(this, "YOUR_GDT_APP_ID", "YOUR_GDT_PLACEMENT_ID", this);
                nativeAd.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
            }
            // loadAD(1) asks for one ad; onADLoaded uses only the first list entry in any case.
            nativeAd.loadAD(1);
        }
    }

    private void refreshCallView() {
        Intent data = getIntent();
        if (data == null) {
            Log.i("P2pCallActivity", "Invalid request");
            finish();
        }
        // call_during is a duration in seconds, and call_direction defaults to true, the caller
        // side. call_mode picks the branch below: 1, 2 or anything else. no_bean and
        // use_private_line steer the failure texts.
        int time = data.getIntExtra("call_during", 0);
        boolean isHost = data.getBooleanExtra("call_direction", true);
        boolean noBean = data.getBooleanExtra("no_bean", false);
        boolean usePrivate = data.getBooleanExtra("use_private_line", false);
        int type = data.getIntExtra("call_mode", 0);
        // Each refresh starts by hiding the optional views and resetting the buy text. onNewIntent
        // can refresh the same screen for a later call, and state from the earlier call must not
        // stay visible.
        buyBeanButton.setVisibility(View.GONE);
        buyBeanButton.setText(R.string.chat_p2p_call_buy_bean);
        buyBeanButton.setEnabled(false);
        redialButton.setVisibility(View.GONE);
        redialButton.setEnabled(false);
        tipView.setVisibility(View.GONE);
        suggestView.setVisibility(View.GONE);
        inviteView.setVisibility(View.GONE);

        // The silver balance in minutes, clamped at zero; a mode-2 call then has its cost deducted
        // below.
        int silverMinutes = VipUtils.getMinutesDifference();
        if (silverMinutes < 0)  {
            silverMinutes = 0;
        }
        final int minutes;
        if (time > 0) {
            // Ceiling division to whole minutes. For example, 61 s gives (61 + 59) / 60 = 2, 60 s
            // gives 1 and 1 s gives 1.
            minutes = (time + 60 - 1) / 60;
            if (type == 2) {
                String silverBeanHint;
                HttpConfig httpConfig = HttpConfig.getInstance();
                silverBeanHint = httpConfig.getString("WalletCfgSilverBeanHint", "");
                // Cost is the rate parsed from the server config times the rounded minutes, cast
                // down to int. With a rate of 1.5 and 3 minutes, 4 minutes are used, so 100 become
                // 96. The clamp keeps a larger cost from going negative.
                int usedMinutes = (int)(VipUtils.parseBeanRate(silverBeanHint) * minutes);
                silverMinutes -= usedMinutes;
                if (silverMinutes < 0) {
                    silverMinutes = 0;
                }
            }
        } else {
            minutes = 0;
        }

        if (adMode) {
            // Mode 2 and mode 1 with a positive duration each fill the screen and return. Any
            // other case, including either mode with zero duration, leaves the switch for the
            // failure layout after it.
            switch (type) {
                case 2: {
                    int goldMinutes = VipUtils.getRemainingMinutes();
                    if (time > 0) {
                        // no_bean selects the out-of-beans texts; the buy button gets the activate
                        // wording only while gold minutes remain.
                        if (noBean) {
                            titleView.setText(R.string.chat_p2p_call_VOIP_caller_title2);
                            if (goldMinutes <= 0) {
                                tipView.setText(R.string.chat_p2p_call_VOIP_caller_tip2);
                                hint1View.setText(R.string.chat_p2p_call_VOIP_caller_hint2);
                            } else {
                                tipView.setText(R.string.chat_p2p_call_VOIP_caller_tip3);
                                hint1View.setText(getString(R.string.chat_p2p_call_VOIP_caller_hint3, goldMinutes));
                                buyBeanButton.setText(R.string.chat_p2p_call_activate_bean);
                            }
                            buyBeanButton.setVisibility(View.VISIBLE);
                        } else {
                            String silverBeanHint;
                            HttpConfig httpConfig = HttpConfig.getInstance();
                            silverBeanHint = httpConfig.getString("WalletCfgSilverBeanHint", "");
                            // The rate is truncated to int for display, so a config rate of 1.5
                            // shows as 1.
                            int beanRate = (int) VipUtils.parseBeanRate(silverBeanHint);

                            // The first 2 and last 2 characters of the title get the base colour
                            // and everything between them is yellow.
                            setTitleWithSpans(R.string.chat_p2p_call_VOIP_caller_title1, minutes, 2, 2);
                            tipView.setText(getString(R.string.chat_p2p_call_VOIP_caller_tip1, beanRate));
                            hint1View.setText(R.string.chat_p2p_call_VOIP_caller_hint1);
                            suggestView.setVisibility(View.VISIBLE);
                            // The suggestion is formatted with minutes divided by 10 as a float,
                            // so 25 minutes gives 2.5.
                            suggestView.setText(getString(R.string.chat_p2p_call_VOIP_caller_suggest1, (minutes / 10.0f)));
                        }
                        showRemainingBeans(goldMinutes, silverMinutes);
                        tipView.setVisibility(View.VISIBLE);
                        // The buttons are enabled here because the return skips the enable step at
                        // the end of the method.
                        buyBeanButton.setEnabled(true);
                        redialButton.setEnabled(true);
                        return;
                    }
                }
                // falls through
                case 1:
                    // Reached by mode 1 and by mode 2 with no duration. In the second case time is
                    // zero here as well, so it only breaks to the failure layout.
                    if (time > 0) {
                        if (isHost) {
                            // The caller title leaves 4 leading characters uncoloured and the
                            // callee title leaves 2; both leave the last 2 uncoloured.
                            setTitleWithSpans(R.string.chat_p2p_call_call_during_title1, minutes, 4, 2);
                            hint1View.setText(R.string.chat_p2p_call_IP_caller_hint);
                        } else {
                            setTitleWithSpans(R.string.chat_p2p_call_call_during_title2, minutes, 2, 2);
                            hint1View.setText(R.string.chat_p2p_call_IP_callee_hint);
                        }
                        showRemainingBeans(VipUtils.getRemainingMinutes(), silverMinutes);
                        inviteView.setVisibility(View.VISIBLE);
                        buyBeanButton.setEnabled(true);
                        redialButton.setEnabled(true);
                        return;
                    }
                    break;
                default:
                    break;
            }

            // Failure layout, shown when the duration is zero or the mode is neither 1 nor 2.
            titleView.setText(R.string.chat_p2p_call_caller_title);
            int goldMinutes = VipUtils.getRemainingMinutes();
            // With an active VIP and gold left, redial is offered unless the call used the private
            // line; otherwise the buy button is shown.
            if (goldMinutes > 0 && VipUtils.isVipActive()) {
                if (goldMinutes > 0 && !usePrivate) {
                    tipView.setText(R.string.chat_p2p_call_VOIP_caller_tip4);
                    hint1View.setText(R.string.chat_p2p_call_caller_hint);
                    redialButton.setVisibility(View.VISIBLE);
                } else if (noBean && silverMinutes <= 0) {
                    tipView.setText(R.string.chat_p2p_call_VOIP_caller_tip5);
                    hint1View.setText(R.string.chat_p2p_call_VOIP_caller_hint2);
                    buyBeanButton.setVisibility(View.VISIBLE);
                } else {
                    tipView.setText(R.string.chat_p2p_call_VOIP_caller_tip4);
                    hint1View.setText(R.string.chat_p2p_call_VOIP_caller_hint2);
                    buyBeanButton.setVisibility(View.VISIBLE);
                }
            } else {
                // Without an active VIP, the texts depend on which balances are empty, and any
                // gold left turns the buy button into an activate button.
                if (silverMinutes <= 0) {
                    if (goldMinutes <= 0) {
                        tipView.setText(R.string.chat_p2p_call_VOIP_caller_tip2);
                        hint1View.setText(R.string.chat_p2p_call_VOIP_caller_hint2);
                    } else {
                        tipView.setText(R.string.chat_p2p_call_VOIP_caller_tip3);
                        hint1View.setText(getString(R.string.chat_p2p_call_VOIP_caller_hint3, goldMinutes));
                        buyBeanButton.setText(R.string.chat_p2p_call_activate_bean);
                    }
                } else {
                    tipView.setText(R.string.chat_p2p_call_VOIP_caller_tip4);
                    if (goldMinutes <= 0) {
                        hint1View.setText(R.string.chat_p2p_call_VOIP_caller_hint2);
                    } else {
                        hint1View.setText(getString(R.string.chat_p2p_call_VOIP_caller_hint3, goldMinutes));
                        buyBeanButton.setText(R.string.chat_p2p_call_activate_bean);
                    }
                }
                // Negative gold is shown as zero.
                showRemainingBeans((goldMinutes < 0 ? 0 : goldMinutes), silverMinutes);
                buyBeanButton.setVisibility(View.VISIBLE);
            }
            showRemainingBeans((goldMinutes < 0 ? 0 : goldMinutes), silverMinutes);
            tipView.setVisibility(View.VISIBLE);
        } else {
            // In the popup, hint1 is the default hint line; hint2 is used only for a successful
            // mode-2 call.
            hint1View.setVisibility(View.VISIBLE);
            hint2View.setVisibility(View.GONE);
            // Here the success paths break instead of returning, so the common enable step at the
            // end runs for every case. A zero duration falls through each case into default.
            switch (type) {
                case 2: {
                    int goldMinutes = VipUtils.getRemainingMinutes();
                    if (time > 0) {
                        appTitleView.setText(R.string.voice_call);
                        appTitleView.setBackgroundResource(R.drawable.ic_p2p_call_result_free);

                        if (noBean) {
                            titleView.setText(R.string.chat_p2p_call_VOIP_caller_title2);
                            if (goldMinutes <= 0) {
                                tipView.setText(R.string.chat_p2p_call_VOIP_caller_tip2);
                                hint1View.setText(R.string.chat_p2p_call_VOIP_caller_hint2);
                            } else {
                                tipView.setText(R.string.chat_p2p_call_VOIP_caller_tip3);
                                hint1View.setText(getString(R.string.chat_p2p_call_VOIP_caller_hint3, goldMinutes));
                                buyBeanButton.setText(R.string.chat_p2p_call_activate_bean);
                            }
                            // The tip background marks a failure here and info on the success path
                            // below.
                            tipView.setBackgroundResource(R.drawable.ic_p2p_call_result_fail_tip);
                            buyBeanButton.setVisibility(View.VISIBLE);
                        } else {
                            String silverBeanHint;
                            HttpConfig httpConfig = HttpConfig.getInstance();
                            silverBeanHint = httpConfig.getString("WalletCfgSilverBeanHint", "");
                            int beanRate = (int) VipUtils.parseBeanRate(silverBeanHint);

                            // Unlike the ad layout, the popup titles are plain formatted strings
                            // without colour spans.
                            titleView.setText(getString(R.string.chat_p2p_call_VOIP_caller_title1, minutes));
                            tipView.setText(getString(R.string.chat_p2p_call_VOIP_caller_tip1, beanRate));
                            tipView.setBackgroundResource(R.drawable.ic_p2p_call_result_info_tip);
                            hint1View.setVisibility(View.GONE);
                            hint2View.setVisibility(View.VISIBLE);
                            hint2View.setText(R.string.chat_p2p_call_VOIP_caller_hint1);
                            suggestView.setVisibility(View.VISIBLE);
                            suggestView.setText(getString(R.string.chat_p2p_call_VOIP_caller_suggest1, (minutes / 10.0f)));
                        }
                        showRemainingBeans(goldMinutes, silverMinutes);
                        tipView.setVisibility(View.VISIBLE);
                        break;
                    }
                }
                // falls through
                case 1:
                    if (time > 0) {
                        appTitleView.setText(R.string.voice_call);
                        appTitleView.setBackgroundResource(R.drawable.ic_p2p_call_result_free);
                        if (isHost) {
                            titleView.setText(getString(R.string.chat_p2p_call_call_during_title1, minutes));
                            hint1View.setText(R.string.chat_p2p_call_IP_caller_hint);
                        } else {
                            titleView.setText(getString(R.string.chat_p2p_call_call_during_title2, minutes));
                            hint1View.setText(R.string.chat_p2p_call_IP_callee_hint);
                        }
                        showRemainingBeans(VipUtils.getRemainingMinutes(), silverMinutes);
                        inviteView.setVisibility(View.VISIBLE);
                        break;
                    }
                    // falls through
                default: {
                    appTitleView.setText(R.string.chat_p2p_call_caller_title);
                    appTitleView.setBackgroundResource(R.drawable.ic_p2p_call_result_fail);
                    titleView.setText(R.string.chat_p2p_call_caller_title);
                    tipView.setBackgroundResource(R.drawable.ic_p2p_call_result_fail_tip);

                    int goldMinutes = VipUtils.getRemainingMinutes();
                    if (goldMinutes > 0 && VipUtils.isVipActive()) {
                        if (goldMinutes > 0 && !usePrivate) {
                            tipView.setText(R.string.chat_p2p_call_VOIP_caller_tip4);
                            hint1View.setText(R.string.chat_p2p_call_caller_hint);
                            redialButton.setVisibility(View.VISIBLE);
                        } else if (noBean && silverMinutes <= 0) {
                            tipView.setText(R.string.chat_p2p_call_VOIP_caller_tip5);
                            hint1View.setText(R.string.chat_p2p_call_VOIP_caller_hint2);
                            buyBeanButton.setVisibility(View.VISIBLE);
                        } else {
                            tipView.setText(R.string.chat_p2p_call_VOIP_caller_tip4);
                            hint1View.setText(R.string.chat_p2p_call_VOIP_caller_hint2);
                            buyBeanButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (silverMinutes <= 0) {
                            if (goldMinutes <= 0) {
                                tipView.setText(R.string.chat_p2p_call_VOIP_caller_tip2);
                                hint1View.setText(R.string.chat_p2p_call_VOIP_caller_hint2);
                            } else {
                                tipView.setText(R.string.chat_p2p_call_VOIP_caller_tip3);
                                hint1View.setText(getString(R.string.chat_p2p_call_VOIP_caller_hint3, goldMinutes));
                                buyBeanButton.setText(R.string.chat_p2p_call_activate_bean);
                            }
                        } else {
                            tipView.setText(R.string.chat_p2p_call_VOIP_caller_tip4);
                            if (goldMinutes <= 0) {
                                hint1View.setText(R.string.chat_p2p_call_VOIP_caller_hint2);
                            } else {
                                hint1View.setText(getString(R.string.chat_p2p_call_VOIP_caller_hint3, goldMinutes));
                                buyBeanButton.setText(R.string.chat_p2p_call_activate_bean);
                            }
                        }
                        showRemainingBeans((goldMinutes < 0 ? 0 : goldMinutes), silverMinutes);
                        buyBeanButton.setVisibility(View.VISIBLE);
                    }
                    showRemainingBeans((goldMinutes < 0 ? 0 : goldMinutes), silverMinutes);
                    tipView.setVisibility(View.VISIBLE);
                    break;
                }
            }
            // Padding is set after the background drawables, with dp values converted to pixels
            // for the screen density.
            tipView.setPadding(DensityUtil.dpToPx(this, 6.0f), 0, DensityUtil.dpToPx(this, 2.0f), 0);
            appTitleView.setPadding(DensityUtil.dpToPx(this, 6.0f
            ), 0, DensityUtil.dpToPx(this, 4.0f), 0);
        }
        // Reached by every popup case and by the ad-mode failure layout; the ad-mode success paths
        // enabled the buttons before returning.
        buyBeanButton.setEnabled(true);
        redialButton.setEnabled(true);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending closeRunnable keeps it from running after the activity is gone.
        uiHandler.removeCallbacks(closeRunnable);
    }


    /**
     * Posted in onServiceBound with a delay, and cancelled on destroy or on an ad click.
     */
    private Runnable closeRunnable = new EducationRequestCallback(this);

    @Override
    protected void onKickOff() {
        // Finishes only if a finish is not already under way.
        super.onKickOff();
        if (isFinishing()) {
            return;
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // Ad taps cancel the pending closeRunnable and pass the click to the ad's onClicked.
        // nativeAdData is set here, because these views are enabled only after an ad is rendered.
        if (v.getId() == R.id.btn_gdt_ad_download || v.getId() == R.id.iv_gdt_ad_poster) {
            uiHandler.removeCallbacks(closeRunnable);
            nativeAdData.onClicked(v);
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "P2pCallGDTAdClick");
            return;
        }

        if (v.getId() == R.id.tv_p2p_call_invite) {
            startActivity(new Intent(this, ShareToGainChargeActivity.class));
            finish();
            return;
        }

        if (v.getId() == R.id.btn_p2p_call_earn_bean) {
            startActivity(new Intent(this, VIPZoneActivity.class));
            finish();
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "P2pCallResultBuyBean");
            return;
        }

        if (v.getId() == R.id.btn_p2p_call_redial) {
            // Redial reuses the peer uid and phone from the launching intent, passing the phone as
            // both number arguments.
            int peerUid = getIntent().getIntExtra("to_uid", 0);
            String peerPhone = getIntent().getStringExtra("phone");
            CallUtil.startFreeCall(this, peerUid, peerPhone, peerPhone, null);
            finish();
            return;
        }

        // The outside view exists only in the popup layout.
        if (v.getId() == R.id.btn_p2p_call_close || v.getId() == R.id.view_outside) {
            if (adMode) {
                // Status 4 is the downloading state in getAdButtonText; a toast is shown for it,
                // and the screen finishes either way.
                if (nativeAdData != null && nativeAdData.isAPP()) {
                    switch (nativeAdData.getAPPStatus()) {
                        case 4:
                            Toast.makeText(getApplicationContext(), R.string.chat_p2p_call_ad_downloading, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                }
            }

            finish();
            return;
        }

    }

    /**
     * Colours the formatted title in three runs: the first firstLength characters and the last
     * lastLength in the base colour (white in ad mode, black otherwise), and the middle in yellow.
     * The text must be at least firstLength + lastLength long. For example, a 10-character title
     * with 4 and 2 gives plain 0 to 4, yellow 4 to 8 and plain 8 to 10.
     */
    private void setTitleWithSpans(int resId, int minutes, int firstLength, int lastLength) {
        SpannableString titleString = new SpannableString(getString(resId, minutes));
        int lastStart = titleString.length() - lastLength;
        titleString.setSpan(new ForegroundColorSpan(getResources().getColor(adMode ? R.color.white : R.color.black)),
                0, firstLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow)),
                firstLength, lastStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleString.setSpan(new ForegroundColorSpan(getResources().getColor(adMode ? R.color.white : R.color.black)),
                lastStart, lastStart + lastLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(titleString);
    }

    /**
     * Formats both balances with the mode's strings. The first 3 characters get the muted colour
     * and the rest the highlight, which is yellow in ad mode and colorf8b551 in popup mode. Each
     * formatted string must be at least 3 characters long.
     */
    private void showRemainingBeans(int goldBean, int silverBean) {
        SpannableString goldString = new SpannableString(getString(adMode ? R.string.chat_p2p_call_ad_remaining_gold : R.string.chat_p2p_call_remaining_gold, goldBean));
        goldString.setSpan(new ForegroundColorSpan(getResources().getColor(adMode ? R.color.white : R.color.color999999)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        goldString.setSpan(new ForegroundColorSpan(getResources().getColor(adMode ? R.color.yellow : R.color.colorf8b551)), 3, goldString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        goldView.setText(goldString);
        SpannableString silverString = new SpannableString(getString(adMode ? R.string.chat_p2p_call_ad_remaining_silver : R.string.chat_p2p_call_remaining_silver, silverBean));
        silverString.setSpan(new ForegroundColorSpan(getResources().getColor(adMode ? R.color.white : R.color.color999999)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        silverString.setSpan(new ForegroundColorSpan(getResources().getColor(adMode ? R.color.yellow : R.color.colorf8b551)), 3, silverString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        silverView.setText(silverString);
    }

    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        // Callbacks can arrive while the screen is closing; they are dropped then, since its views
        // may be gone.
        if (isFinishing() || isActivityDestroyed()) {
            Log.i("P2pCallActivity", "ignore");
            return;
        }

        if (list.size() > 0) {
            NativeADDataRef ref = list.get(0);
            // When no ad is held yet and the first result is an app with status 1, installed per
            // getAdButtonText, a second request is made and this ad is kept without being shown.
            // The next result finds nativeAdData set and renders. If that request ends with error
            // 501, onNoAD renders the held ad instead.
            if (nativeAdData == null && ref.isAPP() && ref.getAPPStatus() == 1) {
                loadNativeAd();
                nativeAdData = ref;
                Log.i("P2pCallActivity", "reload AD");
            } else {
                nativeAdData = ref;
                adContainer.setVisibility(View.VISIBLE);
                adAbsenceImage.setVisibility(View.GONE);

                ImageLoader imageLoader = ImageCacheManager.getInstance().getImageLoader();
                // The activity background colour serves as both the placeholder and the error
                // image while the poster loads.
                ImageLoader.ImageListener loadListener = ImageLoader.getImageListener(adPosterView, R.color.activity_bg, R.color.activity_bg);
                imageLoader.get(nativeAdData.getImgUrl(), loadListener);

                adNameView.setText(nativeAdData.getTitle());
                if (nativeAdData.isAPP()) {
                    long count = nativeAdData.getDownloadCount();
                    Log.d("P2pCallActivity", "count:" + count);
                    // Shown count is the last digit times 10 (digits below 5 become 50), plus the
                    // count in ten-thousands. For example, 123457 gives 70 + 12 = 82 and 123453
                    // gives 50 + 12 = 62.
                    int ext = (int) (count % 10L);
                    if (ext < 5) {
                        ext = 50;
                    } else {
                        ext *= 10;
                    }
                    count = ext + count / 10000;
                    adCountView.setText(getString(R.string.ad_count, count));
                } else {
                    // Non-app ads clear the count, which also skips the layout listener below.
                    adCountView.setText(null);
                }
                adDescView.setText(nativeAdData.getDesc());
                adDownloadButton.setText(getAdButtonText());
                // The container goes to onExposured only after every ad field is filled; the ad
                // views are enabled right after.
                nativeAdData.onExposured(adContainer);
                adDownloadButton.setEnabled(true);
                adPosterView.setEnabled(true);
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "P2pCallGDTAdPresent");

                // Adjust the ad layout once the description view has been laid out.
                if (!TextUtils.isEmpty(adCountView.getText().toString())) {
                    final ViewTreeObserver observer = adDescView.getViewTreeObserver();
                    // The listener is added only while the observer is alive, since a dead
                    // ViewTreeObserver throws on addOnGlobalLayoutListener.
                    if (observer.isAlive()) {
                        ViewTreeObserver.OnGlobalLayoutListener globalListener = new EducationLevelPickListener(this);
                        observer.addOnGlobalLayoutListener(globalListener);
                    }
                }
            }
        } else {
            Log.i("P2pCallActivity", "no AD return");
        }
    }

    @Override
    public void onADStatusChanged(NativeADDataRef data) {
        if (isFinishing() || isActivityDestroyed()) {
            return;
        }

        // Only the button label follows status changes, such as the progress shown in state 4.
        adDownloadButton.setText(getAdButtonText());
    }

    @Override
    public void onADError(NativeADDataRef data, int error) {
        // Errors on an ad are only logged and reported; the shown ad stays as it is.
        Log.i("P2pCallActivity", "onADError:" + error);
        Property property = new Property();
        property.putString("reason", String.valueOf(error));
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "P2pCallGDTAdError", null, property);
    }

    @Override
    public void onNoAD(int error) {
        Log.i("P2pCallActivity", "onNoAD:" + error);
        if (isFinishing() || isActivityDestroyed()) {
            return;
        }

        // For error 501 a held ad is rendered through onADLoaded, and the failure report is
        // skipped. With no held ad, a new request is made and the failure is still reported.
        if (error == 501) {
            if (nativeAdData != null) {
                onADLoaded(Collections.singletonList(nativeAdData));
                return;
            }
            loadNativeAd();
        }

        Property property = new Property();
        property.putString("reason", String.valueOf(error));
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "P2pCallGDTAdFail", null, property);
    }

    private String getAdButtonText() {
        String value;
        // A null ad gives the unknown label and a non-app ad the no-app label. An app ad gets a
        // label per status, and statuses not listed fall back to the no-app label.
        if (nativeAdData == null) {
            value = getString(R.string.ad_status_unknown);
        } else if (!nativeAdData.isAPP()) {
            value = getString(R.string.ad_status_no_app);
        } else {
            switch (nativeAdData.getAPPStatus()) {
                case 0: // 未下载
                    value = getString(R.string.ad_status_download);
                    break;
                case 1: // 已安装
                    value = getString(R.string.ad_status_launch);
                    break;
                case 2: // 待更新
                    value = getString(R.string.ad_status_update);
                    break;
                case 4: //下载中
                    // The downloading label is formatted with the progress value from the ad data.
                    value = getString(R.string.ad_status_downloading, nativeAdData.getProgress());
                    break;
                case 8: // 下载完成
                    value = getString(R.string.ad_status_install);
                    break;
                case 16: // 下载失败
                    value = getString(R.string.ad_status_retry);
                    break;
                default:
                    value = getString(R.string.ad_status_no_app);
                    break;
            }
        }
        return value;
    }

}
