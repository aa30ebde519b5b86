/*
 * Runs a recharge screen. The user picks a pay way and an amount from two grids, and confirming
 * hands a product name and amount to the pay core, which answers through the onRecharge and
 * onBalance events. Grid choices are written to preferences on pause and read back on create. The
 * account line and balance text refresh on login, user-info and balance events. isRecharging
 * blocks a second order while the progress dialog is up, and onRecharge or a kick-off clears it.
 */
package com.yy.mobile.ui.pay;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import com.duowan.mobile.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.NoScrollGridView;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.log.LiveChannelLog;
import com.yy.mobile.util.prefs.PreferenceHelper;
import com.garvato.core.ClientEvent;
import com.garvato.core.ClientRegistry;
import com.garvato.core.CoreError;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.pay.IPayClient;
import com.garvato.core.pay.IPayCore;
import com.garvato.core.pay.PayCoreImpl;
import com.garvato.core.pay.ProductInfo;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.IUserCore;
import com.garvato.core.user.UserCoreImpl;
import com.garvato.core.user.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity {

  /**
   * Static bridge to the private decorateChannelLink; it returns the parsed amount, or 0 after a
   * toast on bad input.
   */
  static int access$3700(RechargeActivity activity, String amountText) {
    return activity.decorateChannelLink(amountText);
  }

  /**
   * Static bridge that marks the shared custom item with the given value and selects it in the
   * amount grid.
   */
  static void access$4200(RechargeActivity activity, int amount) {
    activity.setCustomAmount(amount);
  }

  /**
   * Static bridge into startRecharge; passing true sends custom amounts above 2000 to the
   * large-amount dialog instead of paying.
   */
  static void access$4400(RechargeActivity activity, boolean checkLargeAmount) {
    activity.startRecharge(checkLargeAmount);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_recharge);
    // Views and adapters must exist before autoRecharge below, because startRecharge reads the
    // selected grid items.
    initTitleBar();
    initViews();
    // Assigned before autoRecharge, since startRecharge calls the recharge methods on it.
    payCore = CoreManager.getCore(IPayCore.class);

    // An explicit return URI in the intent wins; otherwise the one stored under the recharge
    // session is used. Every recharge call receives it.
    if (getIntent() != null && getIntent().hasExtra("extra_return_uri")) {
      returnUri = getIntent().getStringExtra("extra_return_uri");
    } else {
      returnUri = PaySessionManager.getInstance().getSession("recharge_session", RechargeActivity.class);
    }
    autoRecharge();
  }

  private void initTitleBar() {
    titleBar = (SimpleTitleBar) findViewById(R.id.title_bar_recharge);
    titleBar.setTitlte(getString(R.string.str_recharge));
    titleBar.setLeftButton(R.drawable.icon_nav_back, new TitleBackClickListener(this));

    titleBar.setRightLayout(R.layout.layout_titlebar_right_text);
    ((TextView) titleBar.getRightView()).setText(R.string.str_help);
    titleBar.getRightView().setOnClickListener(new HelpClickListener(this));
  }

  @Override
  protected void onResume() {
    super.onResume();
    // shouldQueryBalance starts true, so the first resume queries the balance. onRecharge sets it
    // again after opening the web pay page, so coming back refreshes the balance once.
    if (shouldQueryBalance) {
      queryBalanceDelayed(300);
      shouldQueryBalance = false;
    }
    ClientRegistry.getCore(StatisticCore.class).sendEventStatistic(CoreManager.getAuthCore().getUserId(), "weihuiYY", "0003");
    // Runs on every resume, so coming back from the external Alipay app after a large-amount
    // redirect brings up the continue prompt.
    checkLargeAmountContinue();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Saving here lets restoreSelection pick the same way and amount the next time the screen is
    // created.
    saveSelection();
  }

  @ClientEvent(clientClass = IUserClient.class)
  public void onRequestDetailUserInfo(long uid, UserInfo userInfo, boolean fromServer, CoreError error) {
    // Failed requests and answers for any uid other than the logged-in one are ignored.
    if (error == null) {
      if (uid == CoreManager.getAuthCore().getUserId()) {
        updateUserInfo(userInfo);
      }
    }
  }

  @Override
  @ClientEvent(clientClass = IAuthClient.class)
  public void onLoginSucceed(long loginId) {
    // Refreshes the balance after 300 ms and the account line from the cache; updateUserInfo
    // requests details when the cache is empty.
    queryBalanceDelayed(300);
    updateUserInfo(CoreManager.getUserCore().getCacheLoginUserInfo());
  }

  private void initViews() {
    accountText = (TextView) findViewById(R.id.tv_account);
    balanceText = (TextView) findViewById(R.id.tv_balance);

    payWayAdapter = new RechargeGridAdapter<>(this, buildPayWays());
    wayGrid = (NoScrollGridView) findViewById(R.id.grid_recharge_way);
    wayGrid.setSelector(R.drawable.selector_transparent);
    wayGrid.setAdapter(payWayAdapter);
    wayGrid.setOnItemClickListener(new PayWayItemClickListener(this));

    amountAdapter = new RechargeGridAdapter<>(this, buildAmounts());
    amountGrid = (NoScrollGridView) findViewById(R.id.grid_recharge_amount);
    amountGrid.setSelector(R.drawable.selector_transparent);
    amountGrid.setAdapter(amountAdapter);
    amountGrid.setOnItemClickListener(new AmountItemClickListener(this));

    confirmButton = (Button) findViewById(R.id.btn_confirm_recharge);
    confirmButton.setOnClickListener(new ConfirmRechargeClickListener(this));

    final IUserCore userCore = CoreManager.getCore(IUserCore.class);
    // Registers UserCoreImpl as the IUserCore implementation when no core is available and none is
    // registered yet.
    if (userCore == null && !ClientRegistry.hasRegisteredCoreClass(IUserCore.class)) {
      ClientRegistry.registerCoreClass(IUserCore.class, UserCoreImpl.class);
    }

    // Without a user core the screen closes; the account line and restoreSelection run only on the
    // other branch.
    if (CoreManager.getUserCore() == null) {
      finish();
    } else {
      updateUserInfo(CoreManager.getUserCore().getCacheLoginUserInfo());
      restoreSelection();
    }
  }

  private void queryBalanceDelayed(long delay) {
    LiveChannelLog.info(this, "queryBalanceDelay " + delay);
    // QueryBalanceRunnable keeps a reference to this activity and runs on its handler after the
    // delay.
    getHandler().postDelayed(new QueryBalanceRunnable(this), delay);
  }

  private void saveSelection() {
    PayWayItem way = payWayAdapter.getSelectedItem();
    // An SMS choice is never stored, so the previously saved way stays in preferences.
    if (way != null && way.payType != PayCoreImpl.PayType.Sms) {
      PreferenceHelper.getInstance().putInt("pref_recharge_way", payWayAdapter.getSelectedPosition());
    }
    AmountItem item = amountAdapter.getSelectedItem();
    if (item != null) {
      // The flag tells restoreSelection what pref_recharge_amount means. A custom 300 stores true
      // and 300; the preset 50 stores false and its position 3.
      if (item.isCustom()) {
        PreferenceHelper.getInstance().putBoolean("pref_recharge_amount_custom", true);
        PreferenceHelper.getInstance().putInt("pref_recharge_amount", item.customValue);
      } else {
        PreferenceHelper.getInstance().putBoolean("pref_recharge_amount_custom", false);
        PreferenceHelper.getInstance().putInt("pref_recharge_amount", amountAdapter.getSelectedPosition());
      }
    }
  }

  private void restoreSelection() {
    int waySel = PreferenceHelper.getInstance().getInt("pref_recharge_way", 0);
    payWayAdapter.setSelectedPosition(waySel);
    boolean isCustom = PreferenceHelper.getInstance().getBoolean("pref_recharge_amount_custom", false);
    // The default 3 selects the 50 Y币 entry when nothing is saved yet.
    int amountSel = PreferenceHelper.getInstance().getInt("pref_recharge_amount", 3);
    if (isCustom) {
      customAmount.setCustom(true);
      customAmount.setCustomValue(amountSel);
      // The custom item is the last of the six in buildAmounts, at index 5.
      amountAdapter.setSelectedPosition(buildAmounts().size() - 1);
    } else {
      amountAdapter.setSelectedPosition(amountSel);
    }
  }

  private List<PayWayItem> buildPayWays() {
    // Each list is built once and the same instances are reused, so refreshAmounts can swap lists
    // without losing the shared custom item.
    if (payWays.size() == 0) {
      payWays.add(new PayWayItem(PayCoreImpl.PayType.AliAppPay, getString(R.string.string_alipay)));
      payWays.add(new PayWayItem(PayCoreImpl.PayType.UnionPay, getString(R.string.string_yinlian)));
      payWays.add(new PayWayItem(PayCoreImpl.PayType.Sms, getString(R.string.string_sms)));
    }
    return payWays;
  }

  private List<AmountItem> buildAmounts() {
    if (amountItems.size() == 0) {
      amountItems.add(new AmountItem(new ProductInfo("1 Y币", "1")));
      amountItems.add(new AmountItem(new ProductInfo("5 Y币", "5")));
      amountItems.add(new AmountItem(new ProductInfo("10 Y币", "10")));
      amountItems.add(new AmountItem(new ProductInfo("50 Y币", "50")));
      amountItems.add(new AmountItem(new ProductInfo("100 Y币", "100")));
      // customAmount is shared, so its custom flag and value survive switching between lists.
      amountItems.add(customAmount);
    }
    return amountItems;
  }

  private List<AmountItem> buildSmsAmounts() {
    if (smsAmountItems.size() == 0) {
      smsAmountItems.add(new AmountItem(new ProductInfo("2.5 Y币", "5")));
      smsAmountItems.add(new AmountItem(new ProductInfo("5 Y币", "10")));
      smsAmountItems.add(new AmountItem(new ProductInfo("7.5 Y币", "15")));
      smsAmountItems.add(new AmountItem(new ProductInfo("10 Y币", "20")));
      smsAmountItems.add(new AmountItem(new ProductInfo("15 Y币", "30")));
    }
    return smsAmountItems;
  }

  private void updateUserInfo(UserInfo userInfo) {
    if (userInfo == null) {
      // When the cache has no info a detail request goes out; onRequestDetailUserInfo calls back
      // here with the result.
      CoreManager.getUserCore().requestDetailUserInfo(CoreManager.getAuthCore().getUserId(), false);
    } else {
      if (userInfo.userId == CoreManager.getAuthCore().getUserId()) {
        // Shown as nickname followed by the id in full-width parentheses, for example name（12345）.
        String str = "（" + userInfo.yyId + "）";
        accountText.setText(userInfo.nickName + str);
      }
    }
  }

  private void showBalance(double balance) {
    // A negative balance leaves the previous text unchanged.
    if (balance >= 0) {
      String format = getString(R.string.format_string_balance);
      balanceText.setText(String.format(format, balance));
    }
  }

  /**
   * Swaps the amount list to match the selected way: the SMS list for SMS, the standard list for
   * every other way.
   */
  final void refreshAmounts() {
    PayWayItem way = payWayAdapter.getSelectedItem();
    if (way != null) {
      if (way.payType == PayCoreImpl.PayType.Sms) {
        amountAdapter.setItems(buildSmsAmounts());
      } else {
        amountAdapter.setItems(buildAmounts());
      }
      amountAdapter.notifyDataSetChanged();
    }
  }

  private void startRecharge(boolean checkLargeAmount) {
    // Checks run in order: an order already in progress, login, way, then amount. Any failure
    // stops with a toast or the login dialog before anything is sent.
    if (isRecharging) {
      return;
    } else if (!isLogined()) {
      showLoginDialog();
      return;
    } else {
      final PayWayItem way = payWayAdapter.getSelectedItem();
      if (way == null) {
        toast(R.string.string_choose_recharge_way);
        return;
      }

      AmountItem amount = amountAdapter.getSelectedItem();
      if (amount == null) {
        toast(R.string.string_choose_recharge_amount);
        return;
      }

      double rechargeAmount;
      String productName;
      long uid = CoreManager.getAuthCore().getUserId();
      // A custom amount uses customValue in yuan and a formatted product name. With
      // checkLargeAmount true, 3000 exceeds 2000 and opens the large-amount dialog instead, in the
      // Alipay variant when the way is AliAppPay.
      if (amount.custom) {
        rechargeAmount = amount.customValue;
        productName = getString(R.string.format_string_custom_product_name, "" + rechargeAmount);
        if (checkLargeAmount && rechargeAmount > 2000.0) { // 单位是元
          showLargeAmountDialog((int) rechargeAmount, way.payType == PayCoreImpl.PayType.AliAppPay);
          return;
        }
      } else {
        productName = amount.product.name;
        // A preset amount parses the product's amount string, so "50" becomes 50.0.
        rechargeAmount = Double.valueOf(amount.product.amount);
      }

      LiveChannelLog.info(this, "confirmRecharge uid:" + uid + ", payType:" + way.payType + ", mProductName:"
          + productName + ", mRechargeAmount:" + rechargeAmount + ", mPhoneNumber:"
          + phoneNumber);
      // Each branch starts an order through the pay core, and the result returns via onRecharge.
      // SMS also needs a phone number, and it returns before the dialog or flag is set when that
      // is empty.
      switch (way.payType) {
        case AliAppPay:
          payCore.rechargeByAlipayApp(productName, rechargeAmount, PayCoreImpl.PayUnit.CNY, returnUri, uid, "kuainan", this);
          break;
        case UnionPay:
          payCore.rechargeByUnionPay(productName, rechargeAmount, PayCoreImpl.PayUnit.CNY, returnUri, uid, "kuainan");
          break;
        case AliaPay:
          payCore.rechargeByAlipay(productName, rechargeAmount, PayCoreImpl.PayUnit.CNY, returnUri, uid, "kuainan");
          break;
        case Sms:
          if (phoneNumber == null || phoneNumber.length() == 0) {
            toast(R.string.str_input_phone_num_plz);
            return;
          }
          payCore.rechargeBySms(productName, rechargeAmount, PayCoreImpl.PayUnit.CNY, returnUri, uid, "kuainan",
              phoneNumber);
          break;
        default:
          return;
      }
      // The progress dialog and isRecharging are set only after a request was sent. The amount and
      // name are kept for the success toast in onRecharge.
      getDialogManager().setCanceledOnClickOutside(false);
      getDialogManager().showProgressDialog(this, getString(R.string.string_request_recharge_order), false,
          new RechargeProgressDialogListener(this));
      isRecharging = true;
      this.rechargeAmount = rechargeAmount;
      this.productName = productName;

      ClientRegistry.getCore(StatisticCore.class).sendEventStatistic(
          ClientRegistry.getCore(IAuthCore.class).getUserId(), "Pay", "PayConfirm");
    }
  }

  @ClientEvent(clientClass = IPayClient.class)
  public void onBalance(int errorCode, long uid, double balance, String errorMsg) {

    LiveChannelLog.info(
        this,
        "onBalance code: " + errorCode + ", uid: " + uid + ", balance: " + balance + ", statusMsg: "
            + errorMsg);
    // Only code 1 for the logged-in uid updates the balance; other codes are only logged.
    if (errorCode == 1) {
      if (uid == CoreManager.getAuthCore().getUserId()) {
        showBalance(balance);
      } else {
        LiveChannelLog.warn(this, "uid not equal getMyUid");
      }
    }

  }

  @ClientEvent(clientClass = IPayClient.class)
  public void onRecharge(PayCoreImpl.PayType payType, int errorCode, String orderid, String payurl, String errorMsg) {
    LiveChannelLog.info(this, "onRecharge payType:" + payType + ", code: " + errorCode + ", orderId: " + orderid + ", payUrl: "
        + payurl + ", statusMsg: " + errorMsg);
    // Delegates to the four-argument overload, which ignores payType and reads the way from the
    // current grid selection.
    onRecharge(errorCode, orderid, payurl, errorMsg);
  }

  @Override
  public void onKickOff(byte[] extendInfo, int reason) {
    super.onKickOff(extendInfo, reason);
    // Clears the progress state so a later confirm is not blocked by a stale isRecharging.
    if (isActivityAlive() && isRecharging) {
      getDialogManager().dismissDialog();
      isRecharging = false;
    }
  }

  public void onRecharge(int errorCode, String orderid, String payurl, String errorMsg) {
    // The dialog and isRecharging are cleared first, whatever the code.
    getDialogManager().dismissDialog();
    isRecharging = false;
    PayWayItem mPayWay = payWayAdapter.getSelectedItem();
    // For code -2 with the SMS way, payurl carries a JSON body used for an SMS prompt. For other
    // ways except AliAppPay it is a page URL opened in YYPayWebviewActivity, with the order id
    // stored and a balance query armed for the next resume.
    if (errorCode == -2) {
      if (mPayWay.payType == PayCoreImpl.PayType.Sms) {
        if (!CollectionUtils.isEmpty(payurl)) {
          String content = popupBanned(payurl);
          String des = popupRelogin(payurl);

          // Both fields are required. des becomes the smsto: recipient, and content is passed to
          // SendSmsDialogListener.
          if (!CollectionUtils.isEmpty(content) && !CollectionUtils.isEmpty(des)) {
            final String sendSmsUrl = String.format("smsto:%s", des);

            final String okMsg = String.format(getString(R.string.str_sms_pay_msg), phoneNumber, content,
                des);
            final String sendSuccessMsg = content;
            getDialogManager().showOkCancelDialog(okMsg, getString(R.string.str_send_sms),
                getString(R.string.str_cancel), false, new SendSmsDialogListener(this, sendSmsUrl, sendSuccessMsg));
          }
        }
      } else if (mPayWay.payType != PayCoreImpl.PayType.AliAppPay) {
        PayOrderManager.getInstance().setOrderId(orderid);
        Intent intent = new Intent(this, YYPayWebviewActivity.class);
        intent.putExtra("page_url", payurl);
        getContext().startActivity(intent);
        shouldQueryBalance = true;
      }
    } else if (errorCode == -1) {
      LiveChannelLog.error(this, "code:" + errorCode + " statusMsg:" + errorMsg);
      // No message dialog is shown for the AliAppPay way.
      if (mPayWay.payType != PayCoreImpl.PayType.AliAppPay) {
        showMessageDialog(errorMsg);
      }
    } else if (errorCode == -3) {
      checkNetToast();
    } else if (errorCode == 1) {

      queryBalanceDelayed(300);

      // The toast uses the amount and name stored by startRecharge, so it is skipped if no order
      // was recorded.
      if (rechargeAmount > 0 && !CollectionUtils.isEmpty(productName)) {
        toast(getString(R.string.str_success_recharge_amount, productName));
      }
    }

  }

  /**
   * Parses a typed whole-number amount in yuan and returns it, or 0 after a toast when it is null,
   * not an integer, zero or less, or above 500000. For example " 250 " gives 250, "12.5" gives 0,
   * and "600000" gives 0 with the oversize message.
   */
  private int decorateChannelLink(String amount) {

    int mNetRechargeAmount = 0;
    if (amount == null) {
      toast(R.string.string_pls_input_correct_recharge_amount);
      return mNetRechargeAmount;
    }

    amount = amount.trim();

    try {
      mNetRechargeAmount = Integer.parseInt(amount);
    } catch (Exception e) {
      toast(R.string.string_pls_input_correct_recharge_amount);
      return mNetRechargeAmount;
    }

    if (mNetRechargeAmount <= 0) {
      toast(R.string.string_pls_input_correct_recharge_amount);
      return 0;
    }

    if (mNetRechargeAmount > 500000) {
      toast(getString(R.string.string_pay_error_oversize, 500000));
      return 0;
    }

    return mNetRechargeAmount;
  }

  /**
   * Returns the content field of the JSON response, or null when it is not valid JSON or the field
   * is missing.
   */
  private String popupBanned(String rsp) {
    String result = null;
    try {
      JSONObject json = new JSONObject(rsp);
      result = json.getString("content");
    } catch (JSONException e) {
      LiveChannelLog.errorWithException(this, "parseSmsContent error: %s", e, new Object[0]);
      result = null;
    }
    return result;
  }

  /**
   * Returns the des field of the JSON response, or null when it is not valid JSON or the field is
   * missing.
   */
  private String popupRelogin(String rsp) {
    String result = null;
    try {
      JSONObject json = new JSONObject(rsp);
      result = json.getString("des");
    } catch (JSONException e) {
      LiveChannelLog.errorWithException(this, "parseSmsDes error: %s", e, new Object[0]);
      result = null;
    }
    return result;
  }

  private void showMessageDialog(String message) {
    LiveChannelLog.error(this, "showMessageDialog:" + message);
    // Only that exact server message is replaced with localized text; any other message is shown
    // as received.
    if (message != null && message.equals("ticket verify error")) {
      message = getString(R.string.str_pay_ticket_verify_error);
    }
    getDialogManager().showOkDialog(message, true, new MessageDialogListener(this));
  }

  private void setCustomAmount(int amount) {
    customAmount.setCustom(true);
    customAmount.setCustomValue(amount);
    // Index 5 is the custom entry in the standard list built by buildAmounts.
    amountAdapter.setSelectedPosition(5);
    amountAdapter.notifyDataSetChanged();
  }

  final void showMaxAmountHint() {
    PayWayItem way = payWayAdapter.getSelectedItem();
    // Not offered for the SMS way; the typed value is handled by CustomAmountInputListener.
    if (way != null && customAmount != null && way.payType != PayCoreImpl.PayType.Sms) {
      String msg = getString(R.string.string_recharge_max_amount_hint);
      getDialogManager().showInputDialog(msg, true, true, 6, new CustomAmountInputListener(this, way));
    }
  }

  /**
   * The Alipay variant offers to continue or to go to the Alipay app. The other variant states the
   * 2000 limit and offers to switch to Alipay or change the amount. Each variant sends its own
   * statistic event.
   */
  final void showLargeAmountDialog(int amount, boolean useAliPay) {
    if (useAliPay) {
      getDialogManager().showTitledOkCancelDialog(getString(R.string.str_large_amount_recharge),
          Html.fromHtml(getString(R.string.str_alipay_large_amount_message, amount)),
          getString(R.string.str_continue_recharge), getString(R.string.str_goto_recharge_alipay),
          true, true, new AlipayLargeAmountDialogListener(this, amount));

      ClientRegistry.getCore(StatisticCore.class).sendEventStatistic(ClientRegistry.getCore(IAuthCore.class).getUserId(), "0701", "01");
    } else {
      getDialogManager().showTitledOkCancelDialog(getString(R.string.str_large_amount_recharge),
          Html.fromHtml(getString(R.string.str_union_large_amount_message, 2000, amount)),
          getString(R.string.str_use_alipay_recharge), getString(R.string.str_modify_recharge_amount),
          true, true, new UnionLargeAmountDialogListener(this, amount));

      ClientRegistry.getCore(StatisticCore.class).sendEventStatistic(
          ClientRegistry.getCore(IAuthCore.class).getUserId(), "0701", "07");
    }
  }

  /**
   * Asks the package manager for the Alipay package; the result is false when the activity is not
   * alive or the package is absent.
   */
  final boolean isAlipayInstalled() {
    boolean installed = false;
    if (isActivityAlive()) {
      try {
        getContext().getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", PackageManager.GET_META_DATA);
        installed = true;
      } catch (PackageManager.NameNotFoundException e) {
        installed = false;
      }
    }
    return installed;
  }

  /**
   * Sets the flag that checkLargeAmountContinue reads, so the next resume of this screen asks
   * whether to continue.
   */
  final void openAlipay() {
    Intent alipay =
        getPackageManager().getLaunchIntentForPackage("com.eg.android.AlipayGphone");

    startActivity(alipay);
    PreferenceHelper.getInstance().putBoolean("pref_is_alipay_large_amount_recharge", true);
  }

  private void autoRecharge() {
    if (getIntent() != null) {
      // With extra_auto_recharge set, the order is confirmed at once with the restored selection
      // and without the large-amount check.
      boolean auto = getIntent().getBooleanExtra("extra_auto_recharge", false);
      if (auto) {
        startRecharge(false);
      }
    }
  }

  private void checkLargeAmountContinue() {
    boolean isLargeAmountRecharge =
        PreferenceHelper.getInstance().getBoolean("pref_is_alipay_large_amount_recharge", false);
    // Shows the continue prompt whenever the large-amount flag is set in preferences.
    if (isLargeAmountRecharge) {
      getDialogManager().showColoredOkCancelDialog(getString(R.string.str_whether_continue_recharge),
          getString(R.string.str_continue_recharge_yes), 0, getString(R.string.str_continue_recharge_no),
          getResources().getColor(R.color.common_color_12), false, new ContinueRechargeDialogListener(this));

      ClientRegistry.getCore(StatisticCore.class).sendEventStatistic(ClientRegistry.getCore(IAuthCore.class).getUserId(), "0701", "04");
    }
  }

  /**
   * Used only by the SMS way; while it is empty, startRecharge refuses an SMS order.
   */
  String phoneNumber = "";
  private NoScrollGridView wayGrid;
  private NoScrollGridView amountGrid;

  private Button confirmButton;
  private SimpleTitleBar titleBar;
  private TextView accountText;
  private TextView balanceText;

  private List<PayWayItem> payWays = new ArrayList<PayWayItem>();
  private List<AmountItem> amountItems = new ArrayList<AmountItem>();
  private List<AmountItem> smsAmountItems = new ArrayList<AmountItem>();
  /**
   * True from sending an order until onRecharge or a kick-off.
   */
  boolean isRecharging = false;
  private String returnUri;
  private double rechargeAmount = 0;
  private String productName = "";
  RechargeGridAdapter<PayWayItem> payWayAdapter;
  RechargeGridAdapter<AmountItem> amountAdapter;
  IPayCore payCore;
  /**
   * Shared custom entry with no product; its flag and value hold the typed amount.
   */
  AmountItem customAmount = new AmountItem(null);
  boolean shouldQueryBalance = true;

}
