package com.yy.iheima.settings;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.fgservice.VipFetcher;
import com.yy.iheima.util.ProfileHelper;
import com.yy.iheima.vip.VIPZoneActivity;
import com.yy.iheima.vip.VipUtils;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;

/**
 * The gold (extra_type 0) or silver (1) beans of the account, the call minutes it holds: their
 * count, kept fresh when the charge or the VIP state changes, what they are (a help overlay),
 * and the way to the record of the minutes gained and to the VIP zone.
 */
public class BeansDetailActivity extends BaseActivity implements View.OnClickListener {

    private MutilWidgetRightTopbar topbar;
    private TextView countText;
    ViewGroup overlayContainer;
    PopupWindow popupWindow;
    private int type;
    /**
     * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired, since
     * unregistering a receiver that is not registered throws.
     */
    private final BeansRefreshReceiver refreshReceiver = new BeansRefreshReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beans_detail);
        // 0 (also when the extra is missing) means gold; any other value means silver.
        type = getIntent().getIntExtra("extra_type", 0);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(type == 0 ? R.string.setting_gold_beans : R.string.setting_silver_beans);
        countText = (TextView) findViewById(R.id.tv_beans_count);
        overlayContainer = (ViewGroup) findViewById(R.id.fl_overlay);
        // Hidden until the help icon is tapped.
        overlayContainer.setVisibility(View.GONE);
        overlayContainer.setOnClickListener(new ClearViewClickListener(this));
        findViewById(R.id.iv_beans_help).setOnClickListener(this);
        findViewById(R.id.btn_more).setOnClickListener(this);
        // Both broadcasts go to the same receiver.
        IntentFilter filter = new IntentFilter("com.yy.yymeet.action.DIALBACK_CALL_CHARGE_NEED_REFRESH");
        filter.addAction("com.yy.yymeet.action.NOTIFY_VIP_INFO_CHANGED");
        registerReceiver(refreshReceiver, filter);
        // Shows the stored count at once, before the service is bound. onServiceBound then fetches
        // a fresh one.
        showBeans();
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        topbar.refresh();
        // The fetch needs the bound service, so it waits for it.
        refreshBeans();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(refreshReceiver);
        // Without this, the popup would outlive its window once the activity is gone.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }

    /** Asks the server for the account's minutes again; the count shows them once known. */
    final void refreshBeans() {
        // The server round trip runs on the work thread so the UI never waits. The count is shown
        // back on the main thread, since views may only be touched there.
        ThreadUtil.getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                VipFetcher.getInstance().refreshVipState();
                runOnUiThread(new RefreshBeansTask(BeansDetailActivity.this));
            }
        });
    }

    /** Shows the count of the beans of this screen's kind. */
    final void showBeans() {
        // A refresh may finish after the screen began closing.
        if (isFinishedOrFinishing()) {
            return;
        }
        // Gold shows the remaining minutes, silver the minutes difference. Zero or less shows "0".
        int minutes = type == 0 ? VipUtils.getRemainingMinutes() : VipUtils.getMinutesDifference();
        countText.setText(minutes > 0 ? ProfileHelper.chargeSuggestion(this, minutes) : "0");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_beans_help:
                // Clears the previous help, so repeated taps do not stack overlays.
                overlayContainer.removeAllViews();
                View help = LayoutInflater.from(this).inflate(R.layout.layout_beans_help, overlayContainer, false);
                ((TextView) help.findViewById(R.id.tv_beans_help)).setText(
                        type == 0 ? R.string.setting_gold_beans_help : R.string.setting_silver_beans_help);
                help.setOnClickListener(new ClearViewClickListener(this));
                overlayContainer.addView(help, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                overlayContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_more:
                showMoreMenu(v);
                break;
            case R.id.tv_menu_record:
                // Non-null here: these rows exist only in the popup built by showMoreMenu.
                popupWindow.dismiss();
                startActivity(new Intent(this, FeePageActivity.class));
                break;
            case R.id.tv_menu_vip:
                popupWindow.dismiss();
                Intent vip = new Intent(this, VIPZoneActivity.class);
                vip.putExtra("extra_is_from_bean_detail", true);
                startActivity(vip);
                break;
            default:
                break;
        }
    }

    private void showMoreMenu(View anchor) {
        // Built on the first tap, then reused for every later one.
        if (popupWindow == null) {
            View menu = LayoutInflater.from(this).inflate(R.layout.layout_beans_menu, null);
            menu.findViewById(R.id.tv_menu_record).setOnClickListener(this);
            menu.findViewById(R.id.tv_menu_vip).setOnClickListener(this);
            popupWindow = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchInterceptor(new DismissOnTouchListener(this));
        }
        // Top-right corner, pushed down by anchor.getBottom() so the menu opens just below the
        // button.
        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.END, 0, anchor.getBottom());
    }
}
