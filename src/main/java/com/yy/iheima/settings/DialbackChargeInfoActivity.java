/*
 * Shows the user's call-charge balances. onCreate binds the views, adds a top-bar button that
 * opens a charge records web page, fills the suggestion text and registers a receiver for refresh
 * and share-resource broadcasts. Balances are read from DialbackOutlet in updateChargeInfo. It
 * runs on resume when the service is bound, when the service binds, and on refresh broadcasts.
 * refreshCharge also requests fresh stats and re-reads them on the UI thread once they arrive. Row
 * clicks open the VIP trial, VIP exchange, VIP zone or exchange web page screens, and onDestroy
 * unregisters the receiver.
 */
package com.yy.iheima.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.http.HtmlURLSpannedUtil;
import com.yy.iheima.util.http.HttpConfig;
import com.yy.iheima.vip.VIPTrialActivity;
import com.yy.iheima.vip.VIPZoneActivity;
import com.yy.iheima.vip.VipExchangeActivity;
import com.yy.iheima.widget.ClickableLinkSpan;
import com.yy.iheima.widget.textview.HtmlTextView;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.outlet.DialbackOutlet;
import com.yy.sdk.outlet.IDialbackStatListener;
import com.yy.yymeet.R;

public class DialbackChargeInfoActivity extends BaseActivity implements View.OnClickListener {

	public static final String TAG = DialbackChargeInfoActivity.class.getSimpleName();

	private MutilWidgetRightTopbar topbar;
	private TextView allChargeText;
	private TextView monthChargeText;
	private TextView vipCallChargeText;
	private TextView trialTimeText;
	private TextView trialTimeTitle;
	private TextView perpetualChargeText;
	private TextView inviteCodeTitle;
	private HtmlTextView suggestText;

	private LinearLayout vipCallChargeLayout;
	private RelativeLayout trialCountLayout;
	private RelativeLayout inviteCodeLayout;
	private RelativeLayout xhaloExchangeLayout;
	private View xhaloExchangeDivider;

	/**
	 * The receiver is registered in onCreate and removed in onDestroy, so it only touches views
	 * while they exist. If the service is unbound during a refresh, the exception is printed and
	 * the screen keeps its old values.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.yy.yymeet.action.DIALBACK_CALL_CHARGE_NEED_REFRESH".equals(action)) {
				try {
					refreshCharge();
				} catch (YYServiceUnboundException e) {
					e.printStackTrace();
				}
			}

			if ("com.yy.yymeet.action.SHARE_RESOURCE_CHANGE_BROADCAST".equals(action)) {
				updateXhaloExchangeVisibility();
			}
		}
	};

	/**
	 * Fills the balances and starts a stats fetch as soon as the service is bound. A failure here
	 * is only printed.
	 */
	@Override
	public void onServiceBound() {
		super.onServiceBound();
		try {
			refreshCharge();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dialback_charge_info);

		topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
		topbar.setTitle(getString(R.string.dialback_call_suggest_charge_mycharge_info));
		// The records button is built in code and added to the top bar's right side. It opens the
		// records URL in the in-app web page with the "no_cache" and "force_back_exit" flags set.
		ImageButton chargeCenterRecordsBtn = new ImageButton(this);
		chargeCenterRecordsBtn.setBackgroundResource(R.drawable.topbar_btn);
		chargeCenterRecordsBtn.setImageResource(R.drawable.ic_fee_records);
		topbar.addRightWidget(chargeCenterRecordsBtn, true);
		chargeCenterRecordsBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(DialbackChargeInfoActivity.this, ExtendWebPageActivity.class);
				intent.putExtra("raw_url", HttpConfig.getDialbackChargeRecordsUrl());
				intent.putExtra("tutorial_title", getString(R.string.dialback_need_show_query_record));
				intent.putExtra("no_cache", true);
				intent.putExtra("force_back_exit", true);
				startActivity(intent);
			}
		});

		allChargeText = (TextView) findViewById(R.id.tv_charge_all_left_content);
		monthChargeText = (TextView) findViewById(R.id.tv_charge_month_left_content);
		vipCallChargeText = (TextView) findViewById(R.id.tv_vip_call_charge);
		vipCallChargeLayout = (LinearLayout) findViewById(R.id.ll_vip_call_charge);
		trialCountLayout = (RelativeLayout) findViewById(R.id.rl_vip_trial_count);
		// The trial, invite code and exchange rows get their listener here. The VIP call row's
		// listener is set or cleared in updateTrialInfo, depending on isVipValid.
		trialCountLayout.setOnClickListener(this);
		trialTimeText = (TextView) findViewById(R.id.tv_vip_trial_time);
		trialTimeTitle = (TextView) findViewById(R.id.tv_vip_trial_time_title);
		perpetualChargeText = (TextView) findViewById(R.id.tv_vip_perpetual_charge);
		inviteCodeLayout = (RelativeLayout) findViewById(R.id.rl_vip_invite_code);
		inviteCodeTitle = (TextView) findViewById(R.id.tv_vip_invite_code_title);
		inviteCodeLayout.setOnClickListener(this);

		xhaloExchangeDivider = findViewById(R.id.div_xhalo_exchange);
		xhaloExchangeLayout = (RelativeLayout) findViewById(R.id.rl_xhalo_exchange);
		xhaloExchangeLayout.setOnClickListener(this);

		initSuggestText();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.yy.yymeet.action.DIALBACK_CALL_CHARGE_NEED_REFRESH");
		filter.addAction("com.yy.yymeet.action.SHARE_RESOURCE_CHANGE_BROADCAST");
		// onDestroy unregisters this same receiver, so the two calls must stay paired.
		registerReceiver(receiver, filter);

		updateXhaloExchangeVisibility();
	}

	/**
	 * Shows the exchange row and its divider together only when the "entrance_xhalo_exchange"
	 * preference is true. With no stored value, both stay hidden.
	 */
	private void updateXhaloExchangeVisibility() {
		if (AppPreferences.getBoolean(this, "entrance_xhalo_exchange", false)) {
			xhaloExchangeLayout.setVisibility(View.VISIBLE);
			xhaloExchangeDivider.setVisibility(View.VISIBLE);
		} else {
			xhaloExchangeLayout.setVisibility(View.GONE);
			xhaloExchangeDivider.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * One Intent is filled according to the clicked row's id. An id not listed starts nothing.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rl_vip_trial_count:
			intent.setClass(this, VIPTrialActivity.class);
			startActivity(intent);
			// Clearing this preference removes the "new" badge on the trial title the next time
			// updateTrialBadge runs.
			AppPreferences.setMyChargeVipTrialTips(this, false);
			break;
		case R.id.rl_vip_invite_code:
			intent.setClass(this, VipExchangeActivity.class);
			startActivity(intent);
			AppPreferences.setMyChargeVipInvitationTips(this, false);
			break;
		case R.id.ll_vip_call_charge:
			intent.setClass(this, VIPZoneActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_xhalo_exchange:
			intent.setClass(this, ExtendWebPageActivity.class);
			intent.putExtra("raw_url", "http://exchange.example/act/exchange/index.html");
			intent.putExtra("tutorial_title", getString(R.string.xhalo_exchange));
			intent.putExtra("no_cache", true);
			intent.putExtra("force_back_exit", true);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Balances are re-read each time the screen returns, but only when ServiceStatus reports
		// the service bound.
		if (ServiceStatus.isBound()) {
			try {
				updateChargeInfo();
			} catch (YYServiceUnboundException e) {
				BaseLogger.warnWithThrowable(TAG, "setUserBillText error", e);
			}
		}
	}

	/**
	 * Shows the current values at once, then asks for new stats. The callback ignores its
	 * arguments and re-reads everything from DialbackOutlet. It posts that work through
	 * allChargeText so the views are updated on the UI thread.
	 */
	private void refreshCharge() throws YYServiceUnboundException {
		updateChargeInfo();

		DialbackOutlet.fetchDialbackStat(new IDialbackStatListener() {

			@Override
			public void onYYServiceDied() {

			}

			@Override
			public void onGetDialbackStat(int err, int state, int mode, int nbytes, int retries, int port, int limit) {
				allChargeText.post(new Runnable() {
					@Override
					public void run() {
						try {
							updateChargeInfo();
						} catch (YYServiceUnboundException e) {
							e.printStackTrace();
						}
					}
				});
			}

			@Override
			public void onGetDialbackCfg(int err, int port, int nbytes, int retries, int limit) {

			}
		});
	}

	final void updateChargeInfo() throws YYServiceUnboundException {

		// The five values come from DialbackOutlet getters under these names. Only the last four
		// feed the displayed numbers; curAllTotal is only logged.
		int curAllTotal = DialbackOutlet.getDialbackState();
		int curMonthUsed = DialbackOutlet.getDialbackMode();
		int curAllLeft = DialbackOutlet.getDialbackTimeout();
		int vipCallLeft = DialbackOutlet.getDialbackRetries();
		int permanent = DialbackOutlet.getDialbackPort();
		BaseLogger.debug(TAG,
				"curAllTotal=" + curAllTotal + " ;curMonthUsed=" + curMonthUsed + " ;curAllLeft=" + curAllLeft
						+ " ;vipCallLeft=" + vipCallLeft + " ;permanent=" + permanent);
		// charge values are in seconds, shown in minutes
		int curMonthLeft = curAllLeft / 60 - permanent / 60;
		// Each value is divided by 60 separately, so the remainders drop before subtracting. For
		// example, curAllLeft 3659 and permanent 130 give 60 - 2 = 58 minutes.
		monthChargeText.setText(formatMinutes(curMonthLeft));

		// With curAllLeft 3659 and vipCallLeft 600, the total is 60 + 10 = 70 minutes.
		int allAvailable = curAllLeft / 60 + vipCallLeft / 60;
		allChargeText.setText(formatMinutes(allAvailable));
		// Permanent minutes are shown as plain digits, without the formatMinutes shortening.
		perpetualChargeText.setText(String.valueOf(permanent / 60));
		updateTrialInfo();
	}

	/**
	 * The trial count from getDialbackLimit is shown with a suffix: gray at zero or below, green
	 * above zero. The VIP call minutes use the same retries value that updateChargeInfo reads.
	 */
	private void updateTrialInfo() throws YYServiceUnboundException {
		int trialTime = DialbackOutlet.getDialbackLimit();
		int vipCallTime = DialbackOutlet.getDialbackRetries() / 60;
		this.trialTimeText.setText(String.valueOf(trialTime) + getString(R.string.vip_trial_times_left));
		if (trialTime <= 0) {
			this.trialTimeText.setTextColor(getResources().getColor(R.color.charge_text_gray));
		} else {
			this.trialTimeText.setTextColor(getResources().getColor(R.color.charge_text_green));
		}
		updateTrialBadge();
		vipCallChargeText.setText(String.valueOf(vipCallTime));
		// When isVipValid is false, the row becomes clickable into the VIP zone and gets the trial
		// background. When it is true, the listener is cleared so the row does nothing.
		if (!isVipValid()) {
			vipCallChargeLayout.setOnClickListener(this);
			vipCallChargeLayout.setBackgroundResource(R.drawable.bg_vip_trial_new);
			vipCallChargeText.setTextColor(getResources().getColor(R.color.charge_text_gray));
		} else {
			vipCallChargeLayout.setOnClickListener(null);
			vipCallChargeLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
			vipCallChargeText.setTextColor(getResources().getColor(R.color.charge_text_green));
		}

	}

	/**
	 * Returns true only when the user is registered and getLastSyncTime is later than the current
	 * time in seconds. If the service is unbound, it returns false.
	 */
	private boolean isVipValid() {
		boolean vipOpened = false;
		try {
			if (ConfigOutlet.isRegistered()) {

				int now = (int) (System.currentTimeMillis() / 1000L);
				if (ConfigOutlet.getLastSyncTime() > now) {
					vipOpened = true;
				}
			}

		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		return vipOpened;
	}

	/**
	 * setCompoundDrawables needs explicit bounds, so the badge is sized to its minimum width and
	 * height before it is placed to the right of the title.
	 */
	private void updateTrialBadge() {
		if (AppPreferences.isMyChargeVipTrialTips(this)) {
			Drawable erverdy = getResources().getDrawable(R.drawable.flag_new_icon);
			erverdy.setBounds(0, 0, erverdy.getMinimumWidth(), erverdy.getMinimumHeight());
			trialTimeTitle.setCompoundDrawables(null, null, erverdy, null);
		} else {
			trialTimeTitle.setCompoundDrawables(null, null, null, null);
		}
	}

	private void setFreeTutorialLink(TextView tv) {
		ClickableLinkSpan.setClickableText(tv, getString(R.string.dialback_call_suggest_free_tutorials),
				new ClickableLinkSpan.SpanClickListener() {

					@Override
					public void onSpanClick() {
						Intent intent = new Intent(DialbackChargeInfoActivity.this, TutorialsActivity.class);
						intent.putExtra("tutorial_index", 7);
						DialbackChargeInfoActivity.this.startActivity(intent);

					}
				});
	}

	/**
	 * A non-empty "DialbackChargeInfotip7" string from HttpConfig is parsed as HTML, its URL spans
	 * are handled, and its links are made clickable. Otherwise, a default clickable text opens the
	 * tutorials screen at index 7.
	 */
	final void initSuggestText() {
		suggestText = (HtmlTextView) findViewById(R.id.tv_charge_suggest);
		String tip7 = HttpConfig.getInstance().getString("DialbackChargeInfotip7", null);
		
		if (TextUtils.isEmpty(tip7)) {
			setFreeTutorialLink(suggestText);
		} else {
			SpannableString str = new SpannableString(Html.fromHtml(tip7));
			HtmlURLSpannedUtil.handleUrlSpans(str, this);

			suggestText.setText(str);
			suggestText.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	/**
	 * Above 10000, the count is shown as whole ten-thousands through a string resource; for
	 * example, 25000 passes 2. A value of 10000 or less prints as plain digits.
	 */
	String formatMinutes(int minutes) {
		return minutes > 10000 ? getString(R.string.dialback_call_suggest_charge_10k_minutes, minutes / 10000)
				: String.valueOf(minutes);
	}
}
