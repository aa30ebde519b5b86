/*
 * Runs the VIP purchase screen. It shows the product passed in the launching intent and lets the
 * user pick one of three payment channels. It then asks VipPayLet for an order id and charge
 * string, and hands the charge string to a payment activity started for result. The returned
 * result decides whether the order is verified with the server, cancelled, or shown as an error
 * dialog; a verified order bumps the stored VIP days and opens VIPPayResultActivity. orderId,
 * chargeInfo and verifyTimeout are shared with the async callbacks and survive recreation through
 * saved instance state, while an order id awaiting verification is kept in SharePrefManager for
 * onResume or the static checkUnVerifyOrder.
 */
package com.yy.iheima.vip;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.outlets.ConfigLet;
import com.yy.iheima.outlets.VipPayLet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.sharepreference.SharePrefManager;
import com.yy.iheima.stats.HiidoConfig;
import com.yy.sdk.util.LogUtil;
import com.yy.iheima.widget.dialog.CommonAlertDialog;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.vip.ProductInfo;
import com.yy.yymeet.R;

public class VIPPayActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = VIPPayActivity.class.getSimpleName();

    private MutilWidgetRightTopbar topbar;

    private ProductInfo product;

    private TextView titleView;
    private TextView descriptionView;
    private TextView amountView;
    private LinearLayout wxChannelLayout;
    private LinearLayout alipayChannelLayout;
    private LinearLayout upmpChannelLayout;
    private ImageView wxCheckImage;
    private ImageView alipayCheckImage;
    private ImageView upmpCheckImage;
    private Button payButton;
    private TextView declareView;

    /**
     * Selected payment channel code sent to getChargeInfo; switchChannel keeps it in step with the
     * check images, and it starts as the first channel.
     */
    private String channel = "wx";
    /**
     * Currency code sent with every charge request; nothing here changes it.
     */
    private String currency = "cny";

    /**
     * Order id and charge string from the last successful getChargeInfo reply; both must be
     * non-empty for tryVerifyPendingOrder to retry verification.
     */
    String orderId = null;
    String chargeInfo = null;
    /**
     * Set true when a verification reply errs or is missed, and cleared when a new verification
     * starts, so the pay button retries verification of the same order instead of creating
     * another.
     */
    boolean verifyTimeout = false;

    /**
     * Routes clicks from the listeners set in initViews; the three channel rows map to indexes 0,
     * 1 and 2 of switchChannel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_declare:
            VIPBuyActivity.showDeclare(this);
            break;
        case R.id.ll_pay_channel_wx:
            switchChannel(0);
            break;
        case R.id.ll_pay_channel_alipay:
            switchChannel(1);
            break;
        case R.id.ll_pay_channel_upmp:
            switchChannel(2);
            break;
        case R.id.btn_pay:
            // A tap on pay first retries verification of an earlier order whose verification timed
            // out. Only when there is none does it request a new charge and report the product id
            // and channel, for example "123,wx".
            if (!tryVerifyPendingOrder()) {
                handlePay();
                HiidoSDK.getInstance().reportEvent(HiidoConfig.APP_KEY, "VipConfirmPurchase",
                        product.product_id + "," + channel);
            }

            break;
        }
    }

    /**
     * Marks exactly one channel check image as selected and stores the matching channel code; an
     * index outside 0 to 2 changes nothing.
     */
    private void switchChannel(int index) {
        switch (index) {
        case 0:
            wxCheckImage.setImageResource(R.drawable.check_box_select);
            alipayCheckImage.setImageResource(R.drawable.check_box_normal);
            upmpCheckImage.setImageResource(R.drawable.check_box_normal);
            channel = "wx";
            break;
        case 1:
            wxCheckImage.setImageResource(R.drawable.check_box_normal);
            alipayCheckImage.setImageResource(R.drawable.check_box_select);
            upmpCheckImage.setImageResource(R.drawable.check_box_normal);
            channel = "alipay";
            break;
        case 2:
            wxCheckImage.setImageResource(R.drawable.check_box_normal);
            alipayCheckImage.setImageResource(R.drawable.check_box_normal);
            upmpCheckImage.setImageResource(R.drawable.check_box_select);
            channel = "upmp";
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_pay);

        // The product comes from the launching intent first; a product in saved state below
        // replaces it only when present.
        Intent intent = getIntent();
        if (intent != null) {
            product = (ProductInfo) intent.getParcelableExtra("key_product");
        }

        // restore instance state.
        if (savedInstanceState != null) {
            LogUtil.e(TAG, "savedInstanceState=" + savedInstanceState);
            // Saved values overwrite the defaults even when the key is absent from the bundle, so
            // channel can become null here; initViews then falls back to the first channel.
            channel = savedInstanceState.getString("saved_instance_key_channel");
            orderId = savedInstanceState.getString("saved_instance_key_order_id");
            chargeInfo = savedInstanceState.getString("saved_instance_key_charge_info");
            ProductInfo tempProduct = (ProductInfo) savedInstanceState
                    .getParcelable("saved_instance_key_product");
            verifyTimeout = savedInstanceState.getBoolean("saved_instance_key_is_verify_timeout", false);
            if (tempProduct != null) {
                product = tempProduct;
            }
        }

        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These key names must match the ones read in onCreate, or a recreated screen loses the
        // pending order and the next pay tap starts a fresh charge.
        outState.putString("saved_instance_key_channel", channel);
        outState.putString("saved_instance_key_order_id", orderId);
        outState.putString("saved_instance_key_charge_info", chargeInfo);
        outState.putParcelable("saved_instance_key_product", product);
        outState.putBoolean("saved_instance_key_is_verify_timeout", verifyTimeout);
    }

    // view初始化

    private void initViews() {
        // titlebar

        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.vip_pay);
        topbar.setLeftClickListener(new PayTopbarListener(VIPPayActivity.this));

        titleView = (TextView) findViewById(R.id.tv_product_title);
        descriptionView = (TextView) findViewById(R.id.tv_product_description);
        amountView = (TextView) findViewById(R.id.tv_product_amount);

        wxChannelLayout = (LinearLayout) findViewById(R.id.ll_pay_channel_wx);
        wxChannelLayout.setOnClickListener(this);

        alipayChannelLayout = (LinearLayout) findViewById(R.id.ll_pay_channel_alipay);
        alipayChannelLayout.setOnClickListener(this);

        upmpChannelLayout = (LinearLayout) findViewById(R.id.ll_pay_channel_upmp);
        upmpChannelLayout.setOnClickListener(this);

        payButton = (Button) findViewById(R.id.btn_pay);
        payButton.setOnClickListener(this);
        
        declareView = (TextView) findViewById(R.id.tv_declare);
        declareView.setOnClickListener(this);

        wxCheckImage = (ImageView) findViewById(R.id.iv_pay_channel_wx_sel);
        alipayCheckImage = (ImageView) findViewById(R.id.iv_pay_channel_alipay_sel);
        upmpCheckImage = (ImageView) findViewById(R.id.iv_pay_channel_upmp_sel);

        // Product text is filled only when a product is known; order_type 2 selects the renewal
        // title, and any other value selects the new-purchase title.
        if (product != null) {
            if (!TextUtils.isEmpty(product.product_title)) {
                String tempTitle = "";
                if (product.order_type == 2) {
                    tempTitle = getString(R.string.vip_buy_renew_vip, product.product_title);
                } else {
                    tempTitle = getString(R.string.vip_buy_new_vip, product.product_title);
                }
                titleView.setText(tempTitle);
            }
            if (!TextUtils.isEmpty(product.sales_act_title)) {
                descriptionView.setText(getString(R.string.vip_bracket,
                        product.sales_act_title));
            }
            // amount is divided by 100 as a float, so 1500 is passed to the currency format string
            // as 15.0.
            amountView.setText(getString(R.string.vip_currency_cny,
                    (float) product.amount / 100));
        }

        // Reapplies the restored channel so the check images match it; a null or unknown code
        // selects the first channel.
        if ("wx".equals(channel)) {
            switchChannel(0);
        } else if ("alipay".equals(channel)) {
            switchChannel(1);
        } else if ("upmp".equals(channel)) {
            switchChannel(2);
        } else {
            switchChannel(0);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Keeps the topbar's login display in step; relies on initViews having already set topbar.
     */
    @Override
    public void onLoginStateChanged() {
        super.onLoginStateChanged();
        topbar.updateLoginState();
    }

    /**
     * Requests an order id and charge string for the product; a successful reply passes the charge
     * string on to launchPaymentApp.
     */
    private void handlePay() {
        LogUtil.d(TAG, "handlePay mChannel=" + channel + "; mProduct=" + product);
        // source is 2 when ConfigLet.isImoUser() is true and 1 otherwise; it stays 0 if the
        // service is unbound.
        int source = 0;
        try {
            if (ConfigLet.isImoUser()) {
                source = 2;
            } else {
                source = 1;
            }
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }
        try {
            VipPayLet.getChargeInfo(product.amount, source, channel, currency,
                    product.product_id, product.product_title,
                    product.sales_act_title,
                    new PayRawCallback() {

                        @Override
                        protected void onPreCallback(ChargeRes res) {
                        }

                        @Override
                        protected void onSuccCallback(ChargeRes res) {
                            orderId = res.orderId;
                            LogUtil.d(VIPPayActivity.TAG, "getChargeInfo succ orderId="
                                    + orderId + "; chargeInfo="
                                    + res.chargeInfo);
                            // A reply whose charge string is the literal text "null" is only
                            // logged. orderId is still updated, but chargeInfo keeps its previous
                            // value and no payment screen opens.
                            if (!"null".equals(res.chargeInfo)) {
                                chargeInfo = res.chargeInfo;
                                launchPaymentApp();
                            } else {
                                LogUtil.e(VIPPayActivity.TAG, "chargeInfo=" + chargeInfo);
                            }
                        }

                    });
            // The waiting text appears as soon as the request is sent, not when it returns; an
            // exception from getChargeInfo skips it.
            showWaitForChannel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true, after starting verifyOrder(true), only when an order id and charge string
     * exist and the last verification timed out. Otherwise it returns false so the caller creates
     * a new charge.
     */
    private boolean tryVerifyPendingOrder() {
        boolean retVal = true;
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(chargeInfo)
                || !verifyTimeout) {
            retVal = false;
        } else {
            verifyOrder(true);
        }
        return retVal;
    }

    /**
     * Opens the payment screen for the current charge string; an empty charge string is only
     * logged.
     */
    final void launchPaymentApp() {
        if (TextUtils.isEmpty(chargeInfo)) {
            LogUtil.e(TAG, "startActivityForPay mChargeInfo=" + chargeInfo);
        } else {
            // The order id is stored as unverified before leaving, so onResume or
            // checkUnVerifyOrder can still verify it if result handling does not clear it.
            SharePrefManager.setUnverifiedOrderId(this, orderId);
            Intent intent = new Intent();

            String packageName = getPackageName();
            // The target activity is in this app's own package under .wxapi.WXPayEntryActivity.
            // The charge string travels under the payment SDK's charge extra key, and request code
            // 1 ties the reply to onActivityResult.
            ComponentName componentName = new ComponentName(packageName,
                    packageName + ".wxapi.WXPayEntryActivity");
            intent.setComponent(componentName);
            intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", chargeInfo);
            startActivityForResult(intent, 1);
            // The pay button stays disabled until a request-code-1 result re-enables it, which
            // blocks a second charge meanwhile.
            payButton.setEnabled(false);
        }
    }

    /**
     * Handles the payment screen's reply. For RESULT_OK, pay_result selects the path: success
     * verifies the order, cancel verifies it quietly, fail and invalid cancel the order and
     * explain why, and any other value shows the generic error.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(TAG, "onActivityResult resultCode=" + resultCode + "; requestCode="
                + requestCode);
        if (requestCode == 1) {
            payButton.setEnabled(true);
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg");
                String extraMsg = data.getExtras().getString("extra_msg");
                LogUtil.d(TAG, "onActivityResult result=" + result + "; errorMsg=" + errorMsg
                        + "; extraMsg=" + extraMsg);
                if ("success".equals(result)) {
                    // verifyOrder(false) shows no dialog and stores no id if verification fails;
                    // it only sets verifyTimeout, so the next pay tap retries.
                    verifyOrder(false);
                } else if ("cancel".equals(result)) {
                    verifyOrderNoWait(orderId, true);
                } else if ("fail".equals(result)) {
                    handlePayFail(errorMsg, extraMsg);
                } else if ("invalid".equals(result)) {
                    handlePayInvalid(errorMsg, extraMsg);
                } else {
                    showPayError(result, errorMsg, extraMsg);
                    LogUtil.e(TAG, "pay result :" + result + "; errorMsg=" + errorMsg
                            + "; extraMsg=" + extraMsg);
                }
                HiidoSDK.getInstance().reportEvent(HiidoConfig.APP_KEY, "VipPurchaseResult", result);

                // Clears the stored unverified id once the result is handled, so onResume does not
                // verify the same order again.
                SharePrefManager.setUnverifiedOrderId(this, "");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled activity result still verifies the order with showError on, so a
                // failure re-stores the id and shows a dialog. Other result codes are only logged
                // and leave the stored id for onResume.
                LogUtil.d(TAG, "onActivityResult resultCode == Activity.RESULT_CANCELED");
                verifyOrder(true);
                SharePrefManager.setUnverifiedOrderId(this, "");
            } else {
                LogUtil.e(TAG, "onActivityResult resultCode=" + resultCode);
            }
        }
    }

    /**
     * Verifies any order id still left in preferences, such as one left after an unhandled result
     * code, and then clears it. Because showError is true, neither callback shows anything.
     */
    @Override
    protected void onResume() {
        LogUtil.d(TAG, "onResume");
        String unVerifyOrder = SharePrefManager.getUnverifiedOrderId(VIPPayActivity.this);
        if (!TextUtils.isEmpty(unVerifyOrder)) {
            verifyOrderNoWait(unVerifyOrder, true);
            SharePrefManager.setUnverifiedOrderId(VIPPayActivity.this, "");
            LogUtil.e(TAG, "There is a unverify order:" + unVerifyOrder);
        }
        super.onResume();
    }

    /**
     * Asks the server to verify orderId without a waiting text and without touching verifyTimeout.
     * Only when showError is false does success add a VIP day and open the result page, or an
     * error show a dialog; with true, success is only logged.
     */
    private void verifyOrderNoWait(final String orderId, final boolean showError) {
        try {
            LogUtil.d(TAG, "verifyOrderNoWaitProgress orderId=" + orderId);
            VipPayLet.verifyOrder(orderId, new PayOpRawCallback() {

                @Override
                protected void onSuccCallback(PayOpRes res) {
                    LogUtil.d(TAG, "verifyOrderNoWait orderId=" + orderId
                            + " verifyOrder succ");
                    if (!showError) {
                        showProgress(R.string.vip_buy_success_title);
                        int tempDays = SharePrefManager.getVipDaysLeft(VIPPayActivity.this) + 1;
                        SharePrefManager.setVipDaysLeft(VIPPayActivity.this, tempDays);
                        SharePrefManager.setVipStatus(VIPPayActivity.this, 2);
                        showSuccessPage(tempDays);
                    }
                }

                @Override
                protected void onPreCallback(PayOpRes res) {
                }

                @Override
                protected void onErrCallback(PayOpRes res) {
                    super.onErrCallback(res);
                    if (!showError) {
                        LogUtil.e(TAG, "verifyOrderNoWait orderId=" + orderId
                                + " verifyOrder err");
                        showPayError("verifyOrder err", res.message, null);
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Verifies the current orderId and shows a waiting text. isCancel becomes showError, which
     * decides on failure whether the id is re-stored as unverified and the user is told.
     */
    private void verifyOrder(boolean isCancel) {
        try {
            final boolean showError = isCancel;
            // orderId is copied so the callbacks log and re-store the id that was actually sent,
            // even if a later charge replaces the field.
            final String tempOrderId = orderId;
            LogUtil.d(TAG, "verifyOrder orderId=" + tempOrderId);
            // Cleared before the request, so only a failed or missed reply to this attempt re-arms
            // tryVerifyPendingOrder.
            verifyTimeout = false;
            VipPayLet.verifyOrder(orderId, new PayOpRawCallback() {


                @Override
                protected void onSuccCallback(PayOpRes res) {
                    LogUtil.d(TAG, "verifyOrder orderId=" + tempOrderId + " succ");
                    showProgress(R.string.vip_buy_success_title);
                    // The stored day count grows by one, for example 5 becomes 6, and 6 is passed
                    // to the result page. Status 2 is set here, and then 4 by showSuccessPage.
                    int tempDays = SharePrefManager.getVipDaysLeft(VIPPayActivity.this) + 1;
                    SharePrefManager.setVipDaysLeft(VIPPayActivity.this, tempDays);
                    SharePrefManager.setVipStatus(VIPPayActivity.this, 2);
                    showSuccessPage(tempDays);
                }

                @Override
                protected void onPreCallback(PayOpRes res) {
                }

                @Override
                protected void onErrCallback(PayOpRes res) {
                    super.onErrCallback(res);
                    LogUtil.e(TAG, "verifyOrder orderId=" + tempOrderId + " err");

                    if (showError) {
                        SharePrefManager.setUnverifiedOrderId(VIPPayActivity.this, tempOrderId);
                        showPayError("verifyOrder err", res.message, null);
                    }
                    verifyTimeout = true;
                }

                // A missed reply is treated like an error for verifyTimeout. With showError on,
                // the id is kept and the check-failure tip is shown through showProgress.
                @Override
                protected void onMissed(PayOpRes res) {
                    super.onMissed(res);
                    LogUtil.e(TAG, "verifyOrder orderId=" + tempOrderId + " missed");
                    if (showError) {
                        SharePrefManager.setUnverifiedOrderId(VIPPayActivity.this, tempOrderId);
                        showProgress(R.string.vip_order_check_failure_tips);
                    }
                    verifyTimeout = true;
                }

            });
            // The waiting text is set after the request is sent, and is not reached if verifyOrder
            // throws.
            showProgress(R.string.vip_wait_verify_order);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the waiting text for the selected channel; an unknown channel keeps the generic order
     * text.
     */
    private void showWaitForChannel() {
        int resId = R.string.vip_wait_get_order;
        if ("wx".equals(channel)) {
            resId = R.string.vip_wait_goto_wx;
        } else if ("alipay".equals(channel)) {
            resId = R.string.vip_wait_goto_alipay;
        } else if ("upmp".equals(channel)) {
            resId = R.string.vip_wait_goto_upmp;
        }
        showProgress(resId);
    }

    /**
     * Opens VIPPayResultActivity with the day count, sets status 4 and finishes, so this screen is
     * gone after a successful verification.
     */
    private void showSuccessPage(int vipDays) {
        LogUtil.d(TAG, "startSuccActivity daysLeft=" + vipDays);
        Intent intent = new Intent();
        intent.setClass(VIPPayActivity.this, VIPPayResultActivity.class);
        intent.putExtra("key_vip_days", vipDays);
        startActivity(intent);
        SharePrefManager.setVipStatus(this, 4);

        finish();
    }

    /**
     * Asks the server to cancel the order; every outcome is only logged, and nothing waits for the
     * reply.
     */
    final void cancelOrder(final String orderId) {
        try {
            LogUtil.d(TAG, "cancelOrder orderId=" + orderId);
            VipPayLet.cancelOrder(orderId, new PayOpRawCallback() {

                @Override
                protected void onSuccCallback(PayOpRes res) {
                    LogUtil.d(TAG, "cancelOrder orderId=" + orderId + " succ");
                }

                @Override
                protected void onPreCallback(PayOpRes res) {
                }

                @Override
                protected void onErrCallback(PayOpRes res) {
                    super.onErrCallback(res);
                    LogUtil.d(TAG, "cancelOrder orderId=" + orderId + " err");
                }

                @Override
                protected void onMissed(PayOpRes res) {
                    super.onMissed(res);
                    LogUtil.d(TAG, "cancelOrder orderId=" + orderId + " missed");
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the current order on the server before explaining the failure; handlePayInvalid does
     * the same for invalid results.
     */
    private void handlePayFail(String errorMsg, String extraMsg) {
        cancelOrder(orderId);
        showPayError("fail", errorMsg, extraMsg);
    }

    private void handlePayInvalid(String errorMsg, String extraMsg) {
        cancelOrder(orderId);
        showPayError("invalid", errorMsg, extraMsg);
    }

    /**
     * Shows a non-cancelable dialog whose single OK button is handled by PayErrorOkListener;
     * nothing is shown once the activity is finished or finishing.
     */
    public void showPayError(String result, String errorMsg, String extraMsg) {
        if (!isFinishedOrFinishing()) {
            CommonAlertDialog dlg = new CommonAlertDialog(this);
            dlg.setMessage(getPayErrorMessage(result, errorMsg, extraMsg));
            dlg.setPositiveButton(getString(R.string.vip_pay_result_tips_ok),
                    new PayErrorOkListener(VIPPayActivity.this, dlg));
            dlg.setCancelable(false);
            dlg.show();
        }
    }

    /**
     * Maps result, errorMsg and extraMsg to a text and defaults to the unknown-error string. For
     * example, result fail with errorMsg channel_returns_fail and extraMsg wx_err_code:-1 yields
     * vip_pay_error_wx_err.
     */
    private String getPayErrorMessage(String result, String errorMsg, String extraMsg) {
        String retVal = getString(R.string.vip_pay_error_unknown);
        if ("fail".equals(result)) {
            if ("channel_returns_fail".equals(errorMsg)) {
                // The exact extra message string compared next maps to the user-cancel text. Any
                // other extra message with channel_returns_fail, or any other fail reason, gets
                // the default failure text.
                if ("wx_err_code:-1".equals(extraMsg)) {
                    retVal = getString(R.string.vip_pay_error_wx_err);
                } else if ("memo={操作已经取消。};resultStatus={6001};result={}"
                        .equals(extraMsg)) {
                    retVal = getString(R.string.vip_pay_error_user_cancel);
                } else {
                    retVal = getString(R.string.vip_pay_error_fail_def);
                }
            } else {
                retVal = getString(R.string.vip_pay_error_fail_def);
            }
        } else if ("invalid".equals(result)) {
            // For invalid results, wx_app_not_installed and unionpay_plugin_not_found each get
            // their own text; other reasons share the default invalid text.
            if ("wx_app_not_installed".equals(errorMsg)) {
                retVal = getString(R.string.vip_pay_error_invalid_no_wx);
            } else if ("unionpay_plugin_not_found".equals(errorMsg)) {
                retVal = getString(R.string.vip_pay_error_invalid_no_upmp);
            } else {
                retVal = getString(R.string.vip_pay_error_invalid_def);

            }
        }
        return retVal;
    }

    /**
     * Back does not close the screen directly; it asks for confirmation. The OK button is handled
     * by ExitConfirmOkListener, and the cancel button has no listener.
     */
    @Override
    public void onBackPressed() {
        showExitConfirm();
    }

    final void showExitConfirm() {

        CommonAlertDialog dlg = new CommonAlertDialog(this);
        dlg.setTitle(R.string.vip_pay_result_tips);
        dlg.setMessage(R.string.vip_pay_result_tips_msg);
        dlg.setPositiveButton(getString(R.string.vip_pay_result_tips_ok), new ExitConfirmOkListener(
                VIPPayActivity.this, dlg));
        dlg.setNegativeButton(getString(R.string.vip_pay_result_tips_cancel), null);
        dlg.setCancelable(false);
        dlg.show();

    }

    /**
     * Lets code outside this screen verify a stored unverified order. The id is cleared before the
     * request, so a failed or missed verification drops it; only success calls checkVipStatus to
     * refresh stored VIP data.
     */
    public static void checkUnVerifyOrder(Context context) {
        String unVerifyOrder = SharePrefManager.getUnverifiedOrderId(context);
        if (!TextUtils.isEmpty(unVerifyOrder)) {
            SharePrefManager.setUnverifiedOrderId(context, "");
            try {
                LogUtil.d(TAG, "checkUnVerifyOrder");
                VipPayLet.verifyOrder(unVerifyOrder, new PayOpRawCallback() {

                    @Override
                    protected void onSuccCallback(PayOpRes res) {
                        checkVipStatus(context);
                    }

                    @Override
                    protected void onPreCallback(PayOpRes res) {

                    }

                    @Override
                    protected void onErrCallback(PayOpRes res) {
                        super.onErrCallback(res);
                    }

                    @Override
                    protected void onMissed(PayOpRes res) {
                        super.onMissed(res);
                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            LogUtil.e(TAG, "checkUnVerifyOrder order:" + unVerifyOrder);

        }
    }

    /**
     * Fetches VIP info for the current uid and uses only the first entry, and only if its uid
     * matches. Positive days, such as 30, store 30 and status 2; zero or negative days store 0 and
     * status 0; an empty list or a different uid changes nothing.
     */
    private static void checkVipStatus(final Context context) {
        try {
            final int uid = ConfigLet.getUid();
            VipPayLet.getVipInfos(new int[] { uid }, new LstRawCallback<VipInfo>() {

                @Override
                protected void onPreCallback(LstRes<VipInfo> res) {

                }

                @Override
                protected void onSuccCallback(LstRes<VipInfo> res) {
                    if (!res.list.isEmpty()) {
                        VipInfo vipInfo = res.list.get(0);
                        if (vipInfo.uid == uid) {
                            int daysLeft = vipInfo.daysLeft;
                            if (daysLeft > 0) {
                                SharePrefManager.setVipDaysLeft(context, daysLeft);
                                SharePrefManager.setVipStatus(context, 2);
                                LogUtil.d(TAG, "checkVipStatus valid.");
                            } else {
                                SharePrefManager.setVipDaysLeft(context, 0);
                                SharePrefManager.setVipStatus(context, 0);
                            }
                        } else {
                            LogUtil.e(TAG, "checkVipStatus uid  error");
                        }
                    } else {
                        LogUtil.e(TAG, "checkVipStatus result is empty");
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
