/*
 * Runs a recharge screen: it lists products, lets the user pick one and a payment channel, creates
 * an order through VipOutlet, hands the returned charge data to a payment activity, and then
 * checks the order's state. Once the service is bound, refreshData shows the balance and registers
 * a listener whose product callback fills the list; a broadcast triggers the same refresh. Buying
 * stores orderId, chargeInfo and canVerify from the order callback, and launchPayment persists the
 * order id in AppPrefs so that onResume can still check it if the screen was left mid-payment.
 * onActivityResult then verifies, cancels or reports the order and clears the stored id.
 */
package sg.bigo.xhalo.iheima.settings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.login.UserAgreementActivity;
import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.xhalo.iheima.prefs.DialBackGainPrefs;
import sg.bigo.xhalo.iheima.settings.recharge.ProductAdapter;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.util.CountFormatter;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.outlets.VipOutlet;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.vip.IVipListener;
import sg.bigo.drarimex.sdk.module.vip.VRecharge;
import sg.bigo.drarimex.sdk.module.vip.VRechargeInfo;
import sg.bigo.drarimex.sdk.outlet.DialbackCalls;

public class DialbackChargeInfoActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String TAG = DialbackChargeInfoActivity.class.getSimpleName();

    private ProductAdapter productAdapter;
    /**
     * Read from the EXTRA_FINISH_ON_SUCCESS extra, which defaults to true; finishAfterResult
     * closes the screen only when this is set.
     */
    private boolean finishOnSuccess;
    private MutilWidgetRightTopbar topbar;
    private ListView productList;
    private TextView diamondMonthTotalView;
    private TextView goldTotalView;
    private TextView declareView;// 充值声明
    private LinearLayout wxChannelLayout;
    private LinearLayout alipayChannelLayout;
    private LinearLayout upmpChannelLayout;
    private ImageView wxSelectedIcon;
    private ImageView alipaySelectedIcon;
    private ImageView upmpSelectedIcon;
    private Button buyButton;
    /**
     * Channel key sent with each order and used to pick the wait message. selectChannel sets it,
     * and onCreate starts it at "alipay".
     */
    private String channel;
    private String currency = "cny";
    /**
     * Hold the order id and charge payload from the latest order request that returned code 200.
     * Together with canVerify, they make the buy button verify this order instead of starting a
     * new one.
     */
    String orderId = null;
    String chargeInfo = null;
    /**
     * Set true when an order is created or a key query answers in the refresh listener.
     * verifyOrder clears it when it starts, so the next buy tap starts a fresh payment unless a
     * later callback sets it again.
     */
    boolean canVerify = false;
    int state = 0;
    /**
     * Registered in onCreate for the charge-refresh action and unregistered in onDestroy; each
     * broadcast reloads the balance and the products.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshData();
        }
    };

    @Override
    public void onServiceBound() {
        super.onServiceBound();
        // refreshData needs the bound service, and calling it here is what first fills the balance
        // and the product list.
        refreshData();
    }

    /** Reloads the balance and asks again for the products (the listener hears them). */
    final void refreshData() {
        topbar.refresh();
        // A service-unbound failure here is only logged, and the listener registration below still
        // runs.
        try {
            loadBalance();
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }
        try {
            // The product callback fills the list and hides the progress indicator. The order and
            // key callbacks only record the state, set canVerify, or show a timeout toast.
            VipOutlet.registerVipListener(new IVipListener() {
                @Override
                public void queryVipProductsListCallback(int resCode, List<VRechargeInfo> products) {
                    handleProductList(resCode, products);
                    hideProgress();
                }

                @Override
                public void requestVipActionCallback(int resCode, double amount_cents, byte state, byte channel,
                                                     String currency, String orderId, long timestamp, String chargeInfo) {
                    LevelLogUtil.debug(TAG, "requestVipActionCallback resCode=" + resCode + ", amount_cents="
                            + amount_cents + ", state=" + state + ", channel=" + channel + ", currency="
                            + currency + ", orderId=" + orderId + ", timestamp=" + timestamp
                            + ", chargeInfo=" + chargeInfo);
                    DialbackChargeInfoActivity.this.state = state;
                }

                @Override
                public void queryVipByKeyCallback(int resCode, String orderId, double amount_cents,
                                                  byte expense, byte state, String currency, String channel,
                                                  String exchange_id, long timestamp, String signature,
                                                  String exchange_detail) {
                    LevelLogUtil.debug(TAG, "queryVipByKeyCallback resCode=" + resCode
                            + ", amount_cents=" + amount_cents + ", expense=" + expense + ", state="
                            + state + ", currency=" + currency + ", channel=" + channel
                            + ", exchange_id=" + exchange_id + ", timestamp=" + timestamp
                            + ", signature=" + signature + ", exchange_detail=" + exchange_detail);
                    canVerify = true;
                    // Code 13 is handled across this class as a connection timeout and shown with
                    // the timeout toast.
                    if (resCode == 13) {
                        Toast.makeText(DialbackChargeInfoActivity.this, R.string.xhalo_vip_connect_timeout, Toast.LENGTH_LONG).show();
                    }
                    hideProgress();
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_layout_charge_info);
        // Callers can keep the screen open after a verified purchase by passing false.
        finishOnSuccess = getIntent().getBooleanExtra("EXTRA_FINISH_ON_SUCCESS", true);
        // 设置顶栏
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        String title = getIntent().getStringExtra("EXTRA_TITLE");
        // An empty or absent title falls back to the default recharge title.
        title = TextUtils.isEmpty(title) ? getString(R.string.xhalo_recharge_topbar_title) : title;
        topbar.setTitle(title);
        View rightView = View.inflate(this, R.layout.xhalo_topbar_right_textview, null);
        rightView.setBackgroundResource(R.color.xhalo_transparent);
        TextView textViewRight = (TextView) rightView.findViewById(R.id.right_single_txt);
        textViewRight.setTextColor(Color.WHITE);
        textViewRight.setBackgroundResource(R.color.xhalo_transparent);
        textViewRight.setText("赚金币");
        textViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        topbar.addRightView(rightView, false);
        // 产品列表
        productList = (ListView) findViewById(R.id.product_list);
        View header = View.inflate(this, R.layout.xhalo_layout_charge_info_head, null);
        diamondMonthTotalView = (TextView) header.findViewById(R.id.tv_diamond_month_total_content);
        goldTotalView = (TextView) header.findViewById(R.id.tv_gold_total_content);
        // The header and footer are added as non-selectable views, so list position 0 is the
        // header and onItemClick shifts positions by one.
        productList.addHeaderView(header, null, false);

        View foot = View.inflate(this, R.layout.xhalo_layout_charge_info_foot, null);
        wxChannelLayout = (LinearLayout) foot.findViewById(R.id.ll_pay_channel_wx);
        wxChannelLayout.setOnClickListener(this);
        alipayChannelLayout = (LinearLayout) foot.findViewById(R.id.ll_pay_channel_alipay);
        alipayChannelLayout.setOnClickListener(this);
        wxSelectedIcon = (ImageView) foot.findViewById(R.id.iv_pay_channel_wx_sel);
        alipaySelectedIcon = (ImageView) foot.findViewById(R.id.iv_pay_channel_alipay_sel);
        upmpChannelLayout = (LinearLayout) foot.findViewById(R.id.ll_pay_channel_upmp);
        upmpChannelLayout.setOnClickListener(this);
        upmpSelectedIcon = (ImageView) foot.findViewById(R.id.iv_pay_channel_upmp_sel);
        buyButton = (Button) foot.findViewById(R.id.btn_buy);
        buyButton.setOnClickListener(this);
        declareView = (TextView) foot.findViewById(R.id.tv_declare);
        declareView.setOnClickListener(this);
        // The footer holds the channel rows, the buy button and the declaration link, and each of
        // them routes its clicks to onClick.
        productList.addFooterView(foot, null, false);

        productAdapter = new ProductAdapter(this, null);
        productList.setOnItemClickListener(this);
        productList.setAdapter(productAdapter);
        // Selects alipay so that channel is set before any buy tap.
        selectChannel(1);
        // This registration must be matched by unregisterReceiver in onDestroy.
        registerReceiver(refreshReceiver, new IntentFilter("sg.bigo.xhalo.weihui.action.DIALBACK_CALL_CHARGE_NEED_REFRESH"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Buy first tries to verify a pending order and starts a new payment only when there is
        // none to verify. The channel rows map wx to 0 and alipay to 1 for selectChannel.
        int id = v.getId();
        if (id == R.id.tv_declare) {
            Intent intent = new Intent();
            intent.setClass(this, UserAgreementActivity.class);
            startActivity(intent);
        } else if (id == R.id.btn_buy) {
            if (!tryVerifyOrder()) {
                startPay();
            }
        } else if (id == R.id.ll_pay_channel_wx) {
            selectChannel(0);
        } else if (id == R.id.ll_pay_channel_alipay) {
            selectChannel(1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LevelLogUtil.debug(TAG, "onResume");
        // launchPayment and the cancel callback store order ids, and onActivityResult clears them,
        // so a non-empty id here is an order left unchecked. It is checked without a success toast
        // and then cleared, so it is checked only once.
        String lastOrderId = AppPrefs.getVipLastOrderId(this);
        if (!TextUtils.isEmpty(lastOrderId)) {
            verifyOrderSilently(lastOrderId, false);
            AppPrefs.setVipLastOrderId(this, "");
            LevelLogUtil.error(TAG, "There is a unverify order:" + lastOrderId);
        }
        // showBalance reads from the service, so it runs only while the service is bound.
        if (YYGlobals.isBound()) {
            try {
                showBalance();
            } catch (YYServiceUnboundException e) {
                LevelLogUtil.errorWithThrowable(TAG, "setUserBillText error", e);
            }
        }

        HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "yy_view_MyAcount", null, null);
    }

    /**
     * Shows the balance; it throws if the service is not bound, and refreshData catches that.
     */
    private void loadBalance() throws YYServiceUnboundException {
        showBalance();
        DialbackCalls.unregisterStateListener(null);
    }

    final void showBalance() throws YYServiceUnboundException {
        // The second value goes to the header's monthly view and the first to the gold view, each
        // formatted by CountFormatter.
        double diamond_expense = DialbackCalls.getAudioLevel();
        double diamond_recharge = DialbackCalls.getPacketLoss();
        diamondMonthTotalView.setText(CountFormatter.formatDouble(diamond_recharge));
        goldTotalView.setText(CountFormatter.formatDouble(diamond_expense));
    }

    private void startPay() {
        VRechargeInfo product = productAdapter.getSelectedProduct();
        LevelLogUtil.info(TAG, "handlePay mChannel=" + channel + "; mProduct=" + product);

        // Nothing happens when no product is selected.
        if (product != null) {
            try {
                HiidoSDK.getInstance()
                        .reportLabelEvent(HiidoConstants.uid, "yy_account_Recharge",
                                String.valueOf(product.rechargeid) + "," + channel);
                VipOutlet.requestVipAction(product.amount_cents, // 充值金额，单位为分
                        2,                  // 充值
                        channel,            // 充值渠道
                        currency,           // 币种
                        String.valueOf(product.rechargeid),  // 充值商品ID
                        product.recharge_name,
                        product.recharge_desc, new IVipListener() {

                            // Only code 200 stores the order id and charge info and launches
                            // payment. Code 13 shows the timeout toast, and other codes only hide
                            // the progress indicator. Nothing runs once the activity is finishing.
                            @Override
                            public void requestVipActionCallback(int resCode, double amount_cents,
                                                                 byte state, byte channel, String currency,
                                                                 String orderId, long timestamp,
                                                                 String chargeInfo) {
                                LevelLogUtil.debug(TAG, "requestVipActionCallback resCode=" + resCode + ", amount_cents="
                                        + amount_cents + ", state=" + state + ", channel=" + channel + ", currency="
                                        + currency + ", orderId=" + orderId + ", timestamp=" + timestamp
                                        + ", chargeInfo=" + chargeInfo);
                                if (!isFinishedOrFinishing()) {
                                    hideProgress();
                                    if (resCode == 200) {
                                        canVerify = true;
                                        DialbackChargeInfoActivity.this.orderId = orderId;
                                        DialbackChargeInfoActivity.this.chargeInfo = chargeInfo;
                                        LevelLogUtil.info(TAG, "handleRequestPay() orderId=" + orderId + "; chargeInfo=" + chargeInfo);
                                        launchPayment();
                                    } else if (resCode == 13) {
                                        Toast.makeText(DialbackChargeInfoActivity.this, R.string.xhalo_vip_connect_timeout, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }

                            @Override
                            public void queryVipProductsListCallback(int resCode,
                                                                     List<VRechargeInfo> products) {
                            }

                            @Override
                            public void queryVipByKeyCallback(int resCode, String orderId, double amount_cents,
                                                              byte expense, byte state, String currency, String channel,
                                                              String exchange_id, long timestamp, String signature, String exchange_detail) {

                            }
                        });
                // The progress indicator is shown after the request call returns and is hidden in
                // its callback; an exception from the request skips it.
                showWaitForPay();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Buy is enabled only for a non-empty list. An empty description on the first product clears
     * the FIRST_CHARGE share flag; this check runs before sorting, so it looks at the server's
     * first item. The list reaches the adapter only on code 200, even when buy was enabled above.
     */
    private void handleProductList(int resCode, List<VRechargeInfo> products) {
        if (products != null && products.size() > 0) {
            findViewById(R.id.ll_pay_type_choose_panel).setVisibility(View.VISIBLE);
            buyButton.setEnabled(true);
            buyButton.setText(R.string.xhalo_vip_pay_confirm);
            if (TextUtils.isEmpty(products.get(0).recharge_desc)) {
                DialBackGainPrefs.clearShareChannelFlag(AppContext.getContext(), "FIRST_CHARGE");
            }
        } else {
            buyButton.setEnabled(false);
        }
        sortProducts(products);
        if (resCode == 200) {
            productAdapter.setProducts(products);
        } else if (resCode == 13) {
            LevelLogUtil.error(TAG, "handleGetProductList TIMEOUT");
            if (!isFinishedOrFinishing()) {
                Toast.makeText(this, R.string.xhalo_vip_connect_timeout, Toast.LENGTH_LONG).show();
            }
        } else {
            LevelLogUtil.error(TAG, "handleGetProductList resultCode=" + resCode);
        }
    }

    /**
     * Hides the progress indicator and closes the screen only when finishOnSuccess is set.
     */
    private void finishAfterResult(int resCode, int state) {
        hideProgress();
        if (finishOnSuccess) {
            finish();
        }
    }

    /**
     * 0, 1 and 2 select wx, alipay and upmp. Each case shows the check mark on one row and clears
     * the other two with resource 0. Any other value changes nothing and keeps the previous
     * channel.
     */
    private void selectChannel(int position) {
        switch (position) {
            case 0:
                wxSelectedIcon.setImageResource(R.drawable.xhalo_check_hock_mormal);
                alipaySelectedIcon.setImageResource(0);
                upmpSelectedIcon.setImageResource(0);
                channel = "wx";
                break;
            case 1:
                wxSelectedIcon.setImageResource(0);
                alipaySelectedIcon.setImageResource(R.drawable.xhalo_check_hock_mormal);
                upmpSelectedIcon.setImageResource(0);
                channel = "alipay";
                break;
            case 2:
                wxSelectedIcon.setImageResource(0);
                alipaySelectedIcon.setImageResource(0);
                upmpSelectedIcon.setImageResource(R.drawable.xhalo_check_hock_mormal);
                channel = "upmp";
                break;
            default:
                break;
        }
    }

    /**
     * Returns true, after starting a verify that shows toasts and dialogs, only when the order id
     * and charge info are non-empty and canVerify is set. For example, if a payment screen returns
     * without a result, the next tap checks that order instead of buying again.
     */
    private boolean tryVerifyOrder() {
        if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(chargeInfo) && canVerify) {
            verifyOrder(true);
            return true;
        }
        return false;
    }

    private void sortProducts(List<VRechargeInfo> products) {
        // Null and single-item lists are left unchanged.
        if (products == null || products.size() <= 1) {
            return;
        }
        // Sorts in place by amount_cents, largest first. Comparing 600 with 3000 returns 3000 -
        // 600 = 2400 > 0, so 3000 comes first.
        Collections.sort(products, new Comparator<VRechargeInfo>() {
            @Override
            public int compare(VRechargeInfo lhs, VRechargeInfo rhs) {
                return (rhs.amount_cents - lhs.amount_cents);
            }
        });
    }

    /**
     * Without charge info nothing is launched. Otherwise the order id is persisted before the
     * payment activity starts, so onResume can still check it if no result comes back; buy stays
     * disabled until onActivityResult.
     */
    final void launchPayment() {
        if (TextUtils.isEmpty(chargeInfo)) {
            LevelLogUtil.error(TAG, "startActivityForPay mChargeInfo=" + chargeInfo);
        } else {
            AppPrefs.setVipLastOrderId(this, orderId);
            Intent intent = new Intent();
            String packageName = getPackageName();
            // Targets the package's own wxapi.WXPayEntryActivity and passes the charge under the
            // PaymentActivity.CHARGE extra key.
            ComponentName componentName = new ComponentName(packageName, packageName
                    + ".wxapi.WXPayEntryActivity");
            intent.setComponent(componentName);
            intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", chargeInfo);
            // Request code 1 is the code onActivityResult matches.
            startActivityForResult(intent, 1);
            buyButton.setEnabled(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LevelLogUtil.debug(TAG, "onActivityResult resultCode=" + resultCode + "; requestCode=" + requestCode);
        if (requestCode == 1) {
            // Any result for request code 1 re-enables buy, whatever the outcome.
            buyButton.setEnabled(true);
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                /* 处理返回值
                 * "success" - 支付成功
                 * "fail"    - 支付失败
                 * "cancel"  - 取消支付
                 * "invalid" - 支付插件未安装
                 */
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 错误信息
                LevelLogUtil.info(TAG, "onActivityResult result=" + result + "; errorMsg=" + errorMsg + "; extraMsg=" + extraMsg);
                // On success the order is verified without a success toast, because the toast here
                // already says it. Cancel checks the order and still toasts if it actually
                // succeeded. Fail and invalid cancel the order and explain why. Any other value
                // shows the unknown-result dialog.
                if ("success".equals(result)) {
                    verifyOrder(false);
                    Toast.makeText(this, "充值成功", Toast.LENGTH_LONG).show();
                } else if ("cancel".equals(result)) {
                    verifyOrderSilently(orderId, true);
                } else if ("fail".equals(result)) {
                    // 支付失败
                    handlePayFailure(errorMsg, extraMsg);
                } else if ("invalid".equals(result)) {
                    // 没安装支付插件
                    handlePayInvalid(errorMsg, extraMsg);
                } else {
                    showPayResultDialog(result, errorMsg, extraMsg);
                    LevelLogUtil.error(TAG, "pay result :" + result + "; errorMsg=" + errorMsg + "; extraMsg=" + extraMsg);
                }
                // 记录支付成功与否
                HiidoSDK.getInstance().reportLabelEvent(HiidoConstants.uid, "VipPurchaseResultWeihui", result);
                // Cleared once the result is handled, so onResume does not recheck this order; a
                // later cancel callback may store an id again.
                AppPrefs.setVipLastOrderId(this, "");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                LevelLogUtil.info(TAG, "onActivityResult resultCode == Activity.RESULT_CANCELED");
                // On a cancelled result, the order id persisted in AppPrefs is cancelled, not the
                // orderId field.
                cancelOrder(AppPrefs.getVipLastOrderId(this));
                AppPrefs.setVipLastOrderId(this, "");
            } else {
                LevelLogUtil.error(TAG, "onActivityResult resultCode=" + resultCode);
            }
        }
    }

    /**
     * Checks an order with no progress indicator. If the order is still exchanging, it cancels the
     * id stored in AppPrefs, not mOrderId, and clears the stored id. If it succeeded, it toasts
     * only when showResult is true. Other states and result codes do nothing.
     */
    private void verifyOrderSilently(String mOrderId, final boolean showResult) {
        try {
            LevelLogUtil.info(TAG, "verifyOrderNoWaitProgress orderId=" + mOrderId);
            VipOutlet.queryVipByKey(mOrderId, new IVipListener() {

                @Override
                public void requestVipActionCallback(int resCode, double amount_cents, byte state,
                                                     byte channel, String currency, String orderId, long timestamp,
                                                     String chargeInfo) {
                }

                @Override
                public void queryVipProductsListCallback(int resCode, List<VRechargeInfo> products) {
                }

                @Override
                public void queryVipByKeyCallback(int resCode, String orderId, double amount_cents,
                                                  byte expense, byte orderState, String currency, String channel,
                                                  String exchange_id, long timestamp, String signature, String exchange_detail) {
                    if (orderState == VRecharge.STATE_EXCHANGING) {
                        // 订单仍在进行中，取消订单
                        String lastOrderId = AppPrefs.getVipLastOrderId(DialbackChargeInfoActivity.this);
                        cancelOrder(lastOrderId);
                        AppPrefs.setVipLastOrderId(DialbackChargeInfoActivity.this, "");
                    } else if (orderState == VRecharge.STATE_EXCHANGE_SUCCEED) {
                        // 充值成功
                        if (showResult) {
                            Toast.makeText(DialbackChargeInfoActivity.this, "充值成功", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private void verifyOrder(final boolean showResult) {
        try {
            // orderId can change before the callback runs, so the cancel below uses this copy.
            final String currentOrderId = orderId;
            LevelLogUtil.info(TAG, "verifyOrder orderId=" + currentOrderId);
            canVerify = false;
            VipOutlet.queryVipByKey(orderId, new IVipListener() {

                @Override
                public void requestVipActionCallback(int resCode, double amount_cents,
                                                     byte state, byte channel, String currency, String orderId, long timestamp,
                                                     String chargeInfo) {
                }

                @Override
                public void queryVipProductsListCallback(int resCode, List<VRechargeInfo> products) {
                }

                @Override
                public void queryVipByKeyCallback(int resCode, String orderId, double amount_cents,
                                                  byte expense, byte state, String currency, String channel,
                                                  String exchange_id, long timestamp, String signature, String exchange_detail) {
                    hideProgress();
                    // The timeout toast does not stop the state checks that follow.
                    if (resCode == 13) {
                        Toast.makeText(DialbackChargeInfoActivity.this, R.string.xhalo_vip_connect_timeout, Toast.LENGTH_LONG).show();
                    }
                    // A succeeded order gives an optional toast and then may finish. A failed
                    // order shows a dialog only with showResult. An exchanging order gives an
                    // optional cancel dialog, then the snapshot order is cancelled and the stored
                    // id cleared.
                    if (state == VRecharge.STATE_EXCHANGE_SUCCEED) {
                        if (showResult) {
                            Toast.makeText(DialbackChargeInfoActivity.this, "充值成功", Toast.LENGTH_LONG).show();
                        }
                        finishAfterResult(resCode, state);
                    } else if (state == VRecharge.STATE_EXCHANGE_FAILED) {
                        if (!showResult) {
                            return;
                        }
                        showPayResultDialog("fail", orderId, "");
                    } else if (state == VRecharge.STATE_EXCHANGING) {
                        if (showResult) {
                            showPayResultDialog("cancel", orderId, "");
                        }
                        cancelOrder(currentOrderId);
                        AppPrefs.setVipLastOrderId(DialbackChargeInfoActivity.this, "");
                    }
                }
            });
            // Shown after the query is sent and hidden at the start of its callback.
            showProgress(R.string.xhalo_vip_wait_verify_order);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Picks the progress text by channel and falls back to the generic order-wait text for any
     * other value.
     */
    private void showWaitForPay() {
        int message = R.string.xhalo_vip_wait_get_order;
        if ("wx".equals(channel)) {
            message = R.string.xhalo_vip_wait_goto_wx;
        } else if ("alipay".equals(channel)) {
            message = R.string.xhalo_vip_wait_goto_alipay;
        } else if ("upmp".equals(channel)) {
            message = R.string.xhalo_vip_wait_goto_upmp;
        }
        showProgress(message);
    }

    /**
     * Sends the order id through VipOutlet.subscribeVip. On code 200 with a non-empty id, the
     * callback stores that id in AppPrefs, so onResume checks it later.
     */
    final void cancelOrder(String orderId) {
        try {
            LevelLogUtil.info(TAG, "cancelOrder orderId=" + orderId);
            VipOutlet.subscribeVip(orderId, new IVipListener() {

                @Override
                public void requestVipActionCallback(int resCode, double amount_cents, byte state,
                                                     byte channel, String currency, String orderId, long timestamp,
                                                     String chargeInfo) {
                }

                @Override
                public void queryVipProductsListCallback(int resCode, List<VRechargeInfo> products) {
                }

                @Override
                public void queryVipByKeyCallback(int resCode, String orderId, double amount_cents,
                                                  byte expense, byte state, String currency, String channel,
                                                  String exchange_id, long timestamp, String signature, String exchange_detail) {
                    if (resCode == 200) {
                        if (!TextUtils.isEmpty(orderId)) {
                            AppPrefs.setVipLastOrderId(DialbackChargeInfoActivity.this, orderId);
                        }
                    }
                }
            });
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * This method and handlePayInvalid both cancel the current order before showing a dialog for
     * the result.
     */
    private void handlePayFailure(String errorMsg, String extraMsg) {
        cancelOrder(orderId);
        showPayResultDialog("fail", errorMsg, extraMsg);
    }

    private void handlePayInvalid(String errorMsg, String extraMsg) {
        cancelOrder(orderId);
        showPayResultDialog("invalid", errorMsg, extraMsg);
    }

    public void showPayResultDialog(String result, String errorMsg, String extraMsg) {
        // Skipped once the activity is finishing. The dialog is not cancelable, so only its OK
        // button closes it.
        if (!isFinishedOrFinishing()) {
            DialogButtonIds dialog = new DialogButtonIds(this);
            dialog.setMessage(getPayErrorMessage(result, errorMsg, extraMsg));
            dialog.setPositiveButton(getString(R.string.xhalo_vip_pay_result_tips_ok),
                    new DialogButtonIds.OnClickListener() {

                        @Override
                        public void onClick(DialogButtonIds dialog) {
                            dialog.dismiss();
                        }
                    });
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Maps the result strings to messages. For "fail" with channel_returns_fail, exact extra
     * messages choose the wx error, the user-cancel text or the default. For "invalid", the error
     * picks missing wx, a missing unionpay plugin or the default. Anything else is unknown; for
     * example, ("invalid", "wx_app_not_installed", any) gives the no-wx message.
     */
    private String getPayErrorMessage(String result, String errorMsg, String extraMsg) {
        String message;
        if ("fail".equals(result)) {
            if ("channel_returns_fail".equals(errorMsg)) {
                if ("wx_err_code:-1".equals(extraMsg)) {
                    message = getString(R.string.xhalo_vip_pay_error_wx_err);
                } else if ("memo={操作已经取消。};resultStatus={6001};result={}"
                        .equals(extraMsg)) {
                    message = getString(R.string.xhalo_vip_pay_error_user_cancel);
                } else {
                    message = getString(R.string.xhalo_vip_pay_error_fail_def);
                }
            } else {
                message = getString(R.string.xhalo_vip_pay_error_fail_def);
            }
        } else if ("invalid".equals(result)) {
            if ("wx_app_not_installed".equals(errorMsg)) {
                message = getString(R.string.xhalo_vip_pay_error_invalid_no_wx);
            } else if ("unionpay_plugin_not_found".equals(errorMsg)) {
                message = getString(R.string.xhalo_vip_pay_error_invalid_no_upmp);
            } else {
                message = getString(R.string.xhalo_vip_pay_error_invalid_def);
            }
        } else {
            message = getString(R.string.xhalo_vip_pay_error_unknown);
        }
        return message;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 is the header, so tapping position 3 selects product index 2 in the adapter.
        if (position > 0) {
            productAdapter.setSelectedPosition(position - 1);
            productAdapter.notifyDataSetChanged();
        }
    }

}
