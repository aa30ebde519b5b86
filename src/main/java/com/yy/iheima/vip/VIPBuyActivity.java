/*
 * Runs the VIP purchase screen in three modes: buying for the current user, buying for a chosen
 * friend, or picking from a product list. onYYCreate fetches the product list and join
 * eligibility, and their results fill the panels and enable the buy and request buttons. Buying
 * starts in handlePay, which either re-verifies an order whose verification timed out or asks the
 * service for paid status. createPayCharge and startActivityForPay create the charge and launch a
 * channel-specific pay activity, whose result onActivityResult verifies, cancels or reports. Order
 * state survives recreation through the saved-instance bundle, and a preference-held order id lets
 * onResume verify an order left unfinished.
 */
package com.yy.iheima.vip;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.chat.ContactChooseActivityCommon;
import com.yy.iheima.chat.TimelineActivity;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.datatypes.YYExpandMessage;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.login.UserAgreementActivity;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.MessageOutlet;
import com.yy.iheima.outlets.VipOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.NameAndAvatarUtils;
import com.yy.iheima.util.ShareUtils;
import com.yy.iheima.util.StringUtils;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.vip.ProductInfo;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VIPBuyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Set once in the static initializer at the end of the class and used as the log tag
     * throughout.
     */
    static final String TAG;
    /**
     * Products from the last successful fetch, already sorted or filtered in place by
     * sortOrFilterProducts and indexed by selectedIndex. It is also restored from the
     * saved-instance bundle, so it may be non-null before any fetch completes.
     */
    List<ProductInfoV2> productList;
    /**
     * The plain ProductInfo of the current choice. handlePay overwrites it with the product
     * actually being paid, and charge creation, share text, request messages and the result page
     * all read it.
     */
    ProductInfo selectedProduct;
    private LinearLayout wxChannelLayout;

    private LinearLayout alipayChannelLayout;

    private LinearLayout upmpChannelLayout;

    protected SocializeListeners.SnsPostListener shareListener;

    private MutilWidgetRightTopbar topbar;

    private ListView productListView;

    private ProductAdapter productAdapter;

    private Button buyButton;

    private Button requestFriendPayButton;

    private TextView declareText;

    private LinearLayout buyForFriendLayout;

    private LinearLayout vipListLayout;

    TextView friendNameText;

    private YYAvatar friendAvatar;

    private LinearLayout selectFriendLayout;

    private LinearLayout buyForMeLayout;

    private TextView goldBeansNumText;

    private TextView priceText;
    protected UMSocialService shareService;
    /**
     * Becomes true only in handleCampJoinResult-style eligibility handling below, when canJoin is
     * 1; handleProductListResult refuses to enable the buttons while it is false.
     */
    private boolean canBuy;
    /**
     * Guards only the button-visibility block in handleProductListResult.
     */
    private Object productLock;
    /**
     * Zero means the purchase is for the current user. updateViewState resets it to 0 whenever it
     * equals myUid, so choosing yourself falls back to the self-purchase panel.
     */
    private int friendUid;
    private int myUid;
    /**
     * Identify the current order and its pay payload. startActivityForPay needs a non-empty
     * chargeInfo, checkIfEverPaid needs both, handleFriendSelectedForBuy clears both, and both are
     * kept across recreation.
     */
    String orderId;
    String chargeInfo;
    /**
     * Cleared by verifyOrder before each waiting verification; checkIfEverPaid re-verifies the
     * existing order instead of starting a new one only while this is true.
     */
    boolean verifyTimeout;
    /**
     * Read from the key_operation_type extra; passed to fetchProductList and embedded as
     * operation_type in the pay-request message.
     */
    private byte operationType;
    private int productId;
    /**
     * Defaults to 3 here and in handleIntent. A value of 1 makes buildShareContent take its
     * pay-for-self branch and is one of the conditions for showing the result page in
     * handleVerifySuccess.
     */
    byte productType;
    int selectedIndex;
    /**
     * When true, the product list is shown without the friend header, and buying uses the list
     * selection rather than selectedProduct.
     */
    private boolean showInList;
    /**
     * When non-zero, sortOrFilterProducts narrows any fetched list of two or more products to the
     * single product with this id.
     */
    private int filterProductId;
    private boolean canChangeFriend;
    /**
     * Set from extra_from_pay_req. It switches the charge channel type to 101 and hides the
     * friend-pay button in the failure dialog.
     */
    private boolean fromPayRequest;
    private boolean fromWallet;
    private String payChannel;
    /**
     * Both dialogs are built lazily on first use, reused afterwards and dismissed in onDestroy if
     * still showing.
     */
    Dialog failDialog;
    Dialog requestPayDialog;

    /**
     * The defaults match the intent-extra defaults read in onCreate and handleIntent. The initial
     * "alipay" channel is replaced in initViews by the saved preference.
     */
    public VIPBuyActivity() {
        this.canBuy = false;
        this.productLock = new Object();
        this.friendUid = 0;
        this.myUid = 0;
        this.orderId = null;
        this.chargeInfo = null;
        this.verifyTimeout = false;
        this.operationType = (byte) 0;
        this.productId = 0;
        this.productType = (byte) 3;
        this.selectedIndex = 0;
        this.showInList = false;
        this.filterProductId = 0;
        this.canChangeFriend = true;
        this.fromPayRequest = false;
        this.fromWallet = false;
        this.payChannel = "alipay";
        this.failDialog = null;
        this.requestPayDialog = null;
    }

    /**
     * Dispatches clicks on the views registered in initViews. Pay-channel tiles map to
     * selectPayChannel codes: 0 is alipay, 1 is wx and 2 is c99bill.
     */
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_select_friend:
                selectFriendToBuyFor();
                break;
            case R.id.ll_pay_channel_wx:
                selectPayChannel(1);
                break;
            case R.id.ll_pay_channel_alipay:
                selectPayChannel(0);
                break;
            case R.id.ll_pay_channel_upmp:
                selectPayChannel(2);
                break;
            case R.id.tv_declare:
                intent = new Intent();
                intent.setClass(this, UserAgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_request_friend_pay:
                // Asking a friend to pay needs a resolved product; otherwise the click is ignored.
                if (this.selectedProduct != null) {
                    HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "VipRequestFriendPay", "bottom");
                    showRequestFriendPayDialog();
                    break;
                }
                break;
            case R.id.btn_buy:
                ProductInfo product;
                // In friend or list mode the product comes from the list selection; in self mode
                // it is the already resolved selectedProduct.
                if (this.friendUid != 0 || this.showInList) {
                    product = getSelectedProductInfo(this.productList, this.selectedIndex);
                } else {
                    product = this.selectedProduct;
                }
                handlePay(product);
                // Reported after handlePay has started; a null product is logged by handlePay and
                // not reported here.
                if (product != null) {
                    HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "VipClickPurchase", String.valueOf(product.product_id));
                }
            // The btn_buy case falls through into default, which only breaks.
            default:
                break;
        }
    }

    /**
     * The dialog is built once and reused. The two Weixin entries are made visible only when their
     * feature checks pass; setVisibility(View.VISIBLE) is View.VISIBLE.
     */
    final void showRequestFriendPayDialog() {
        if (this.requestPayDialog == null) {
            this.requestPayDialog = new Dialog(this, R.style.AlertDialog);
            this.requestPayDialog.setContentView(R.layout.layout_dialog_vip_request_friend_pay);
            View.OnClickListener click = new VipBuyClickListener(this);
            this.requestPayDialog.findViewById(R.id.btn_close).setOnClickListener(click);
            this.requestPayDialog.findViewById(R.id.text_weihui_friend).setOnClickListener(click);
            this.requestPayDialog.findViewById(R.id.text_weixin_qrcode).setOnClickListener(click);
            this.requestPayDialog.findViewById(R.id.text_weixin_friend).setOnClickListener(click);
            // Both Weixin entries are only ever switched on, and only while the dialog is first
            // built, so later changes to these checks do not affect a dialog that already exists.
            if (VipUtils.isWeixinPayQrcodeEnabled(this)) {
                this.requestPayDialog.findViewById(R.id.text_weixin_qrcode).setVisibility(View.VISIBLE);
            }
            if (VipUtils.isWeixinPayLinkEnabled(this)) {
                this.requestPayDialog.findViewById(R.id.text_weixin_friend).setVisibility(View.VISIBLE);
            }
            this.requestPayDialog.show();
        } else if (!this.requestPayDialog.isShowing()) {
            this.requestPayDialog.show();
        }
    }

    /** Opens the purchase agreement. */
    static void showDeclare(android.content.Context context) {
        Intent intent = new Intent();
        intent.setClass(context, UserAgreementActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the single-choice contact picker with request code 11; onActivityResult routes an OK
     * result to handleSelectedFriendForRequest.
     */
    final void startSelectFriendForRequest() {
        Intent intent = new Intent();
        intent.setClass(this, ContactChooseActivityCommon.class);
        intent.putExtra("select_max_count", 1);
        intent.putExtra("select_single", true);
        intent.putExtra("vip_first", true);
        intent.putExtra("select_title", getString(R.string.select_friend_to_request_pay));
        startActivityForResult(intent, 11);
    }

    /**
     * Sends the chosen contact an expand message asking them to pay for selectedProduct, then
     * opens that chat and closes this screen. Only the first contact is used, and an empty or
     * missing selection is logged and ignored.
     */
    private void handleSelectedFriendForRequest(Intent intent) {
        List<SimpleContactStruct> contacts = intent.getParcelableArrayListExtra("select_from");
        if (contacts == null || contacts.size() <= 0) {
            BaseLogger.error(TAG, "No user selected!");
            return;
        }
        try {
            SimpleContactStruct contact = contacts.get(0);
            YYExpandMessage m1 = new YYExpandMessage();
            // The sender uid comes from ConfigOutlet.getChannel, the same source onYYCreate uses
            // for myUid.
            m1.uid = ConfigOutlet.getChannel();
            m1.content = buildPayRequestContent(m1.uid, this.selectedProduct.product_id, this.productType, this.operationType);
            // The contact's int uid is widened as unsigned, so a negative int maps to a value of
            // 2^32 or more rather than a negative chat id.
            m1.chatId = ChatUtils.toUnsignedLong(contact.uid);
            m1.direction = (byte) 0;
            m1.status = (byte) 1;
            m1.time = System.currentTimeMillis();
            // sendWithSeq returns the stored message id, and -1 is treated as not sent. Only the
            // success event depends on it; the chat is opened and the activity finishes either
            // way.
            m1.id = MessageOutlet.sendWithSeq((YYMessage) m1);
            if (m1.id != -1) {
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "VipReqPayIMSendSucc");
            }
            Intent i = new Intent(this, TimelineActivity.class);
            i.putExtra("extra_chat_id", m1.chatId);
            startActivity(i);
            finish();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the text payload of a type 16 expand message. For example, targetUid 123, productId
     * "7", productType 3 and opType 0 yield an entity with target_uid "123", product_id "7",
     * product_type "3", operation_type "0" and platform "android". The msg field is the share
     * text, inserted as is.
     */
    private String buildPayRequestContent(int targetUid, String productId, int productType, int opType) {
        return "/{rmexpand:{\"type\":\"16\",\"msg\":\"" + buildShareContent(this, this.selectedProduct, this.productType == 1) + "\",\"entity\":{\"target_uid\":\"" + targetUid + "\",\"product_id\":\"" + productId + "\",\"product_type\":\"" + productType + "\",\"operation_type\":\"" + opType + "\",\"platform\":\"" + "android" + "\"}}" + "";
    }

    /**
     * Shows the payment-failure dialog, creating it on first use. On creation, an empty message
     * keeps the layout's own text; on later calls, an empty message resets the text to
     * vip_pay_fail_dialog_tips.
     */
    private void showPayFailDialog(String errorMsg) {
        if (this.failDialog == null) {
            this.failDialog = new Dialog(this, R.style.AlertDialog);
            this.failDialog.setContentView(R.layout.layout_dialog_vip_pay_fail);
            View.OnClickListener click = new BuyClickListener(this);
            if (!TextUtils.isEmpty(errorMsg)) {
                ((TextView) this.failDialog.findViewById(R.id.text_view)).setText(errorMsg);
            }
            this.failDialog.findViewById(R.id.btn_close).setOnClickListener(click);
            this.failDialog.findViewById(R.id.btn_buy).setOnClickListener(click);
            // Whether the friend-pay button and its divider appear is decided once, when the
            // dialog is built, from fromPayRequest, friendUid and showInList at that moment.
            if (this.fromPayRequest || this.friendUid != 0 || this.showInList) {
                this.failDialog.findViewById(R.id.btn_request_friend_pay).setVisibility(View.GONE);
                this.failDialog.findViewById(R.id.v_delimit_btn).setVisibility(View.GONE);
            } else {
                this.failDialog.findViewById(R.id.btn_request_friend_pay).setOnClickListener(click);
            }
            this.failDialog.show();
            return;
        }
        // The existing dialog is reshown first and then has its message replaced, so the text is
        // updated even if it was already visible.
        if (!this.failDialog.isShowing()) {
            this.failDialog.show();
        }
        TextView textView = (TextView) this.failDialog.findViewById(R.id.text_view);
        if (TextUtils.isEmpty(errorMsg)) {
            textView.setText(R.string.vip_pay_fail_dialog_tips);
        } else {
            textView.setText(errorMsg);
        }
    }

    /**
     * Opens the contact picker with request code 10 for choosing the recipient. It does nothing
     * when the extra_can_change_friend extra was false.
     */
    private void selectFriendToBuyFor() {
        if (this.canChangeFriend) {
            Intent intent = new Intent();
            intent.setClass(this, ContactChooseActivityCommon.class);
            intent.putExtra("select_max_count", 1);
            intent.putExtra("select_single", true);
            intent.putExtra("select_title", getString(R.string.vip_select_friend_to_buy_for));
            startActivityForResult(intent, 10);
        }
    }

    /**
     * Takes the first picked contact as the recipient. It also clears the order state so that
     * checkIfEverPaid cannot re-verify an order made for the previous recipient; an empty pick
     * leaves everything unchanged.
     */
    private void handleFriendSelectedForBuy(Intent intent) {
        List<SimpleContactStruct> contacts = intent.getParcelableArrayListExtra("select_from");
        if (contacts != null && contacts.size() > 0) {
            this.friendUid = contacts.get(0).uid;
            this.orderId = null;
            this.chargeInfo = null;
            this.verifyTimeout = false;
        }
    }

    /**
     * Reads the mode extras, builds the views, restores saved order state, and then applies
     * handleIntent. Products are not fetched here; onYYCreate does that.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_buy);
        Intent intent = getIntent();
        if (intent != null) {
            this.friendUid = intent.getIntExtra("key_friend_uid", 0);
            this.operationType = intent.getByteExtra("key_operation_type", (byte) 0);
            this.productId = intent.getIntExtra("key_product_id", 0);
            this.filterProductId = intent.getIntExtra("extra_filter_product_id", 0);
            this.canChangeFriend = intent.getBooleanExtra("extra_can_change_friend", true);
            this.fromPayRequest = intent.getBooleanExtra("extra_from_pay_req", false);
            this.showInList = intent.getBooleanExtra("extra_show_in_list", false);
            this.fromWallet = intent.getBooleanExtra("extra_is_from_wallet", false);
        }
        initViews();
        // Saved values override the extras read above; for example, a saved friend uid replaces
        // key_friend_uid, and selectedProduct is resolved from the saved list and index.
        if (savedInstanceState != null) {
            BaseLogger.error(TAG, "savedInstanceState=" + savedInstanceState);
            this.orderId = savedInstanceState.getString("saved_instance_key_order_id");
            this.chargeInfo = savedInstanceState.getString("saved_instance_key_charge_info");
            this.productList = savedInstanceState.getParcelableArrayList("saved_instance_key_products");
            this.selectedIndex = savedInstanceState.getInt("saved_instance_key_selected_product", 0);
            this.selectedProduct = getSelectedProductInfo(this.productList, this.selectedIndex);
            this.verifyTimeout = savedInstanceState.getBoolean("saved_instance_key_is_verify_timeout", false);
            this.friendUid = savedInstanceState.getInt("saved_instance_key_friend_uid", 0);
            this.showInList = savedInstanceState.getBoolean("extra_show_in_list", false);
        }
        // Runs after the restore, so extra_select_item and extra_product_type from the launching
        // intent take effect last.
        handleIntent(getIntent());
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "VipEnterPurchasePage");
    }

    /**
     * Saves what the pay flow needs to resume after recreation: order id, charge info, products,
     * selection, timeout flag, recipient and list mode.
     */
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("saved_instance_key_order_id", this.orderId);
        outState.putString("saved_instance_key_charge_info", this.chargeInfo);
        // The index is stored only together with the list; without a list the restore in onCreate
        // falls back to index 0 and a null product.
        if (this.productList != null) {
            outState.putParcelableArrayList("saved_instance_key_products", new ArrayList<>(this.productList));
            outState.putInt("saved_instance_key_selected_product", this.selectedIndex);
        }
        outState.putBoolean("saved_instance_key_is_verify_timeout", this.verifyTimeout);
        outState.putInt("saved_instance_key_friend_uid", this.friendUid);
        outState.putBoolean("extra_show_in_list", this.showInList);
    }

    /**
     * Looks up and wires every view. The buy and request buttons start hidden and disabled until
     * handleProductListResult and handleCanJoinResult decide their state.
     */
    private void initViews() {
        this.topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        String title = getString(R.string.buy_gold_beans);
        // An extra_title extra replaces the default buy_gold_beans title.
        if (getIntent() != null && getIntent().hasExtra("extra_title")) {
            title = getIntent().getStringExtra("extra_title");
        }
        this.topbar.setTitle(title);
        this.vipListLayout = (LinearLayout) findViewById(R.id.ll_buy_vip_list);
        this.productListView = (ListView) findViewById(R.id.product_list);
        this.productAdapter = new ProductAdapter(this);
        this.productListView.setAdapter(this.productAdapter);
        this.productListView.setOnItemClickListener(this);
        this.buyButton = (Button) findViewById(R.id.btn_buy);
        this.buyButton.setOnClickListener(this);
        this.buyButton.setEnabled(false);
        this.buyButton.setVisibility(View.GONE);
        this.requestFriendPayButton = (Button) findViewById(R.id.btn_request_friend_pay);
        this.requestFriendPayButton.setOnClickListener(this);
        this.requestFriendPayButton.setEnabled(false);
        this.requestFriendPayButton.setVisibility(View.GONE);
        this.declareText = (TextView) findViewById(R.id.tv_declare);
        this.declareText.setText(Html.fromHtml(getString(R.string.vip_declaration)));
        this.declareText.setOnClickListener(this);
        this.buyForFriendLayout = (LinearLayout) findViewById(R.id.ll_buy_vip_for_friend);
        this.selectFriendLayout = (LinearLayout) findViewById(R.id.ll_select_friend);
        this.selectFriendLayout.setOnClickListener(this);
        this.friendNameText = (TextView) findViewById(R.id.tv_name);
        this.friendAvatar = (YYAvatar) findViewById(R.id.avatar);
        this.buyForMeLayout = (LinearLayout) findViewById(R.id.ll_buy_vip_for_me);
        this.goldBeansNumText = (TextView) findViewById(R.id.tv_buy_gold_beans_num);
        this.priceText = (TextView) findViewById(R.id.tv_price);
        this.wxChannelLayout = (LinearLayout) findViewById(R.id.ll_pay_channel_wx);
        this.wxChannelLayout.setOnClickListener(this);
        this.alipayChannelLayout = (LinearLayout) findViewById(R.id.ll_pay_channel_alipay);
        this.alipayChannelLayout.setOnClickListener(this);
        this.upmpChannelLayout = (LinearLayout) findViewById(R.id.ll_pay_channel_upmp);
        this.upmpChannelLayout.setOnClickListener(this);
        // Restores the last used channel from preferences; any value other than the three known
        // ones selects wx.
        this.payChannel = VipUtils.getVipPayChannel(this);
        if ("wx".equals(this.payChannel)) {
            selectPayChannel(1);
        } else if ("alipay".equals(this.payChannel)) {
            selectPayChannel(0);
        } else if ("c99bill".equals(this.payChannel)) {
            selectPayChannel(2);
        } else {
            selectPayChannel(1);
        }
    }

    /**
     * A new intent for an existing instance only re-applies handleIntent; it does not refetch
     * products.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Applies per-launch extras: selection index, product type and the optional back-to-zone
     * handler. It also rebinds the friend views and the select-friend click.
     */
    private void handleIntent(Intent intent) {
        // With key_backto_vipzone set, the top bar's left button gets ZoneClickListener instead of
        // its default handler.
        if (intent != null && intent.getBooleanExtra("key_backto_vipzone", false)) {
            this.topbar.setLeftClickListener(new ZoneClickListener(this));
        }
        this.selectedIndex = intent.getIntExtra("extra_select_item", 0);
        this.productType = intent.getByteExtra("extra_product_type", (byte) 3);
        this.buyForFriendLayout = (LinearLayout) findViewById(R.id.ll_buy_vip_for_friend);
        this.selectFriendLayout = (LinearLayout) findViewById(R.id.ll_select_friend);
        this.selectFriendLayout.setOnClickListener(this);
        this.friendNameText = (TextView) findViewById(R.id.tv_name);
        this.friendAvatar = (YYAvatar) findViewById(R.id.avatar);
    }

    /**
     * Friend mode: shows the recipient header and product list, hides the self panel, loads the
     * friend's name and avatar, and loads the list with the current selection.
     */
    public void showPurchasePanel(int uid) {
        this.buyForFriendLayout.setVisibility(View.VISIBLE);
        this.vipListLayout.setVisibility(View.VISIBLE);
        this.buyForMeLayout.setVisibility(View.GONE);
        NameAndAvatarUtils.getInstance().showUserName(this, uid, -1L, null, new PayHintCallback(this), null);
        NameAndAvatarUtils.getInstance().loadAvatar(this, uid, this.friendAvatar);
        this.productAdapter.setProducts(this.productList);
        this.productAdapter.setSelectedIndex(this.selectedIndex);
        adjustProductListHeight();
    }

    /**
     * Self mode: shows the single-product panel. Its two labels show the selected product's
     * mTimeAmount and its amount formatted by formatCents, or "0" and formatCents(0) when nothing
     * is selected.
     */
    private void showSelfPurchasePanel() {
        this.buyForFriendLayout.setVisibility(View.GONE);
        this.vipListLayout.setVisibility(View.GONE);
        this.buyForMeLayout.setVisibility(View.VISIBLE);
        if (this.selectedProduct != null) {
            this.goldBeansNumText.setText(String.valueOf(getSelectedProductV2(this.productList, this.selectedIndex).mTimeAmount));
            this.priceText.setText(getString(R.string.vip_currency_cny, new Object[] {StringUtils.formatCents(this.selectedProduct.amount)}));
            return;
        }
        this.goldBeansNumText.setText("0");
        this.priceText.setText(getString(R.string.vip_currency_cny, new Object[] {StringUtils.formatCents(0)}));
    }

    /**
     * Highlights exactly one channel tile and records its name. A code outside 0 to 2 changes
     * neither the tiles nor payChannel.
     */
    private void selectPayChannel(int channel) {
        switch (channel) {
            case 0:
                this.wxChannelLayout.setBackgroundResource(R.drawable.border_unselected);
                this.alipayChannelLayout.setBackgroundResource(R.drawable.border_selected);
                this.upmpChannelLayout.setBackgroundResource(R.drawable.border_unselected);
                this.payChannel = "alipay";
                break;
            case 1:
                this.wxChannelLayout.setBackgroundResource(R.drawable.border_selected);
                this.alipayChannelLayout.setBackgroundResource(R.drawable.border_unselected);
                this.upmpChannelLayout.setBackgroundResource(R.drawable.border_unselected);
                this.payChannel = "wx";
                break;
            case 2:
                this.wxChannelLayout.setBackgroundResource(R.drawable.border_unselected);
                this.alipayChannelLayout.setBackgroundResource(R.drawable.border_unselected);
                this.upmpChannelLayout.setBackgroundResource(R.drawable.border_selected);
                this.payChannel = "c99bill";
                break;
        }
        // Saved on every call, including the one from initViews. createPayCharge,
        // startActivityForPay, showPayWaitTip and getPayErrorMessage read the channel back from
        // preferences, so they follow the last tile chosen.
        VipUtils.saveVipPayChannel(this, this.payChannel);
    }

    /**
     * Refreshes the panels every time the screen becomes visible, before the base class's onStart
     * runs.
     */
    protected void onStart() {
        updateViewState();
        super.onStart();
    }

    /**
     * Chooses between the friend panel, the list panel and the self panel, in that order of
     * priority.
     */
    private void updateViewState() {
        if (this.myUid == this.friendUid) {
            this.friendUid = 0;
        }
        if (this.friendUid != 0) {
            showPurchasePanel(this.friendUid);
        } else if (this.showInList) {
            this.buyForFriendLayout.setVisibility(View.GONE);
            this.vipListLayout.setVisibility(View.VISIBLE);
            this.buyForMeLayout.setVisibility(View.GONE);
            this.productAdapter.setProducts(this.productList);
            this.productAdapter.setSelectedIndex(this.selectedIndex);
            adjustProductListHeight();
        } else {
            showSelfPurchasePanel();
        }
    }

    /**
     * Sizes the ListView so that every row shows without scrolling. For example, 3 rows measured
     * at 120px with a 2px divider give 3 × 120 + 2 × 2 = 364px.
     */
    public void adjustProductListHeight() {
        int totalHeight = 0;
        int itemCount = this.productAdapter.getCount();
        if (itemCount > 0) {
            View item = this.productAdapter.getView(0, null, this.productListView);
            // Both measure specs are 0, which is MeasureSpec.UNSPECIFIED, so the first row reports
            // its natural height. All rows are assumed to share that height.
            item.measure(0, 0);
            totalHeight = item.getMeasuredHeight() * itemCount;
        }
        ViewGroup.LayoutParams params = this.productListView.getLayoutParams();
        params.height = this.productListView.getDividerHeight() * (this.productAdapter.getCount() - 1) + totalHeight;
        this.productListView.setLayoutParams(params);
    }

    /**
     * Dismisses dialogs still showing so no window outlives the activity, and detaches the share
     * listener registered in shareRequestPayToWeixin.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (this.failDialog != null && this.failDialog.isShowing()) {
            this.failDialog.dismiss();
        }
        if (this.requestPayDialog != null && this.requestPayDialog.isShowing()) {
            this.requestPayDialog.dismiss();
        }
        if (this.shareService != null) {
            this.shareService.unregisterListener(this.shareListener);
            ShareUtils.configureShareTargets(this.shareService);
        }
    }

    /**
     * Reads the current uid, then starts the product-list and eligibility requests, whose results
     * arrive in handleProductListResult and handleCanJoinResult. It then redraws the panels with
     * the known uid and refreshes VIP configs.
     */
    @Override
    public void onYYCreate() {
        super.onYYCreate();
        try {
            this.myUid = ConfigOutlet.getChannel();
            requestProductList(this.productType);
            VipOutlet.queryCanJoin(new QueryCanJoinCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateViewState();
        VipUtils.fetchVipConfigs(this);
        try {
            if (!ConfigOutlet.isRegistered()) {
                return;
            }
            // For a registered user with negative remaining days but minutes left, a mask-layer
            // preference of -2 is moved to 1. The -2 case falls through to default, so every value
            // returns here.
            if (VipUtils.getVipRemainingDays() < 0 && VipUtils.getRemainingMinutes() > 0) {
                switch (AppPreferences.getMasklayerActivateGoldBeans(this)) {
                    case -2:
                        AppPreferences.setMasklayerActivateGoldBeans(this, 1);
                    default:
                        return;
                }
            }
        } catch (YYServiceUnboundException ex) {
            BaseLogger.error(TAG, "onYYCreate:" + ex.getMessage());
        }
    }

    /**
     * Shows a progress tip and asks for products of the given type, using the current operation
     * type, recipient and product id. If the service is unbound, the tip is hidden at once.
     */
    private void requestProductList(byte productType) {
        try {
            showProgress(R.string.vip_please_wait);
            VipOutlet.fetchProductList(this.operationType, this.friendUid, this.productId, productType, new ProductListCallback(this));
        } catch (YYServiceUnboundException e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * Applies a product-list response. Button visibility is set for any result code, while the
     * list and labels change only when resultCode is 1. The request-friend button is hidden in
     * friend mode.
     */
    final void handleProductListResult(int resultCode, List<ProductInfoV2> products) {
        synchronized (this.productLock) {
            this.buyButton.setVisibility(View.VISIBLE);
            if (this.friendUid != 0) {
                this.requestFriendPayButton.setVisibility(View.GONE);
            } else {
                this.requestFriendPayButton.setVisibility(View.VISIBLE);
            }
        }
        // Sorting or filtering happens in place before the emptiness check, so a filter that
        // matches nothing leaves the list empty and the buttons disabled.
        sortOrFilterProducts(products);
        if (products == null || products.size() <= 0 || !this.canBuy) {
            this.buyButton.setEnabled(false);
            this.requestFriendPayButton.setEnabled(false);
        } else {
            this.buyButton.setEnabled(true);
            this.requestFriendPayButton.setEnabled(true);
        }
        // Code 1 stores the list and refreshes the list or self panel, 13 is logged as a timeout
        // and toasted if the activity is still alive, and any other code is only logged.
        if (resultCode == 1) {
            this.productList = products;
            this.selectedProduct = getSelectedProductInfo(this.productList, this.selectedIndex);
            if (this.friendUid != 0 || this.showInList) {
                this.productAdapter.setProducts(this.productList);
                this.productAdapter.setSelectedIndex(this.selectedIndex);
                adjustProductListHeight();
            } else if (this.selectedProduct != null) {
                this.goldBeansNumText.setText(String.valueOf(getSelectedProductV2(this.productList, this.selectedIndex).mTimeAmount));
                this.priceText.setText(getString(R.string.vip_currency_cny, new Object[] {StringUtils.formatCents(this.selectedProduct.amount)}));
            } else {
                this.goldBeansNumText.setText("0");
                this.priceText.setText(getString(R.string.vip_currency_cny, new Object[] {StringUtils.formatCents(0)}));
            }
        } else if (resultCode == 13) {
            BaseLogger.error(TAG, "handleGetProductList TIMEOUT");
            if (!isFinishedOrFinishing()) {
                Toast.makeText(this, R.string.vip_connect_timeout, Toast.LENGTH_LONG).show();
            }
        } else {
            BaseLogger.error(TAG, "handleGetProductList resultCode=" + resultCode);
        }
    }

    /**
     * Filters or sorts only lists with two or more entries. A non-zero filter keeps the last
     * product whose id string equals the filter; for example, filter 5 over ids "3", "5", "7"
     * leaves just "5". Otherwise ProductSortComparator orders the list.
     */
    private void sortOrFilterProducts(List<ProductInfoV2> products) {
        if (products != null && products.size() > 1) {
            if (this.filterProductId != 0) {
                // keeps the last product whose id matches the filter
                ProductInfoV2 productInfoV2 = null;
                for (ProductInfoV2 product : products) {
                    if (product.mOldProduct.product_id.equals(String.valueOf(this.filterProductId))) {
                        productInfoV2 = product;
                    }
                }
                products.clear();
                if (productInfoV2 != null) {
                    products.add(productInfoV2);
                }
            } else {
                Collections.sort(products, new ProductSortComparator(this));
            }
        }
    }

    /**
     * Unwraps mOldProduct from the V2 entry at index, or returns null when getSelectedProductV2
     * does.
     */
    final ProductInfo getSelectedProductInfo(List<ProductInfoV2> products, int index) {
        ProductInfoV2 productInfoV2 = getSelectedProductV2(products, index);
        return productInfoV2 == null ? null : productInfoV2.mOldProduct;
    }

    /**
     * Returns null for a null list or an index at or past the end; for example, index 2 on a
     * two-item list gives null.
     */
    private ProductInfoV2 getSelectedProductV2(List<ProductInfoV2> products, int index) {
        if (products == null || index >= products.size()) {
            return null;
        }
        return products.get(index);
    }

    /**
     * Applies the eligibility response. canJoin 1 enables buying, and the buttons are enabled here
     * only if the adapter already has products, since the product result may arrive before or
     * after this one. Any other canJoin value relabels the buy button and disables the request
     * button.
     */
    final void handleCanJoinResult(int resultCode, byte canJoin, String verifiedBanner) {
        if (resultCode == 1) {
            if (canJoin == (byte) 1) {
                this.canBuy = true;
                this.buyButton.setText(R.string.btn_pay_vip);
                if (this.productAdapter.getCount() > 0) {
                    this.buyButton.setEnabled(true);
                    this.requestFriendPayButton.setEnabled(true);
                }
            } else {
                this.buyButton.setText(R.string.vip_to_be_expected);
                this.requestFriendPayButton.setEnabled(false);
            }
        } else if (resultCode == 13) {
            BaseLogger.error(TAG, "handleGetCanJoin TIMEOUT");
            if (!isFinishedOrFinishing()) {
                Toast.makeText(this, R.string.vip_connect_timeout, Toast.LENGTH_LONG).show();
            }
        } else {
            BaseLogger.error(TAG, "handleGetCanJoin resultCode=" + resultCode);
        }
    }

    /**
     * Keeps selectedIndex, selectedProduct and the adapter highlight in step; position indexes
     * productList as loaded into the adapter.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.selectedIndex = position;
        this.selectedProduct = getSelectedProductInfo(this.productList, position);
        this.productAdapter.setSelectedIndex(position);
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "VipChoosePackage", String.valueOf(position));
    }

    /**
     * Starts a purchase for product. A null product is only logged. Otherwise a previously
     * timed-out order is re-verified instead, or the paid-status query is sent.
     */
    final void handlePay(ProductInfo product) {
        this.selectedProduct = product;
        if (this.selectedProduct == null) {
            BaseLogger.error(TAG, "handlePay product=null");
        } else if (checkIfEverPaid()) {
            BaseLogger.info(TAG, "checkIfEverPaid = true return");
        } else {
            queryEverPaidStatus();
        }
    }

    /**
     * The progress tip is shown only after checkPaidStatus is accepted; if the service is unbound,
     * a toast is shown instead.
     */
    private void queryEverPaidStatus() {
        try {
            VipOutlet.checkPaidStatus(this.selectedProduct.product_id, this.friendUid, new PaidStatusCallback(this));
            showProgress(R.string.vip_please_wait);
        } catch (YYServiceUnboundException e) {
            Toast.makeText(this, R.string.tips_service_unbound, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Creates the charge for selectedProduct on the saved channel in cny and shows the channel's
     * wait tip. Any exception, including a missing list entry at selectedIndex, is printed, and in
     * that case neither the charge request nor the tip happens.
     */
    final void createPayCharge() {
        BaseLogger.info(TAG, "handlePay mProduct=" + this.selectedProduct);
        // Channel type is 101 for pay requests, otherwise 2 if registered or 1 if not, and stays 0
        // if the registration check throws.
        int channelType = 0;
        if (this.fromPayRequest) {
            channelType = 101;
        } else {
            try {
                channelType = ConfigOutlet.isRegistered() ? 2 : 1;
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        try {
            // When the entry has a positive mTimeAmount, both titles become that number plus the
            // setting_gold_beans text, for example 300 followed by that text. Otherwise the
            // product's own title and sales title are used.
            int goldBeans = getSelectedProductV2(this.productList, this.selectedIndex).mTimeAmount;
            String productTitle = goldBeans <= 0 ? this.selectedProduct.product_title : goldBeans + getResources().getString(R.string.setting_gold_beans);
            String saleTitle = goldBeans <= 0 ? this.selectedProduct.sales_act_title : productTitle;
            VipOutlet.createCharge(this.selectedProduct.amount, channelType, VipUtils.getVipPayChannel(this), "cny", this.selectedProduct.product_id, productTitle, saleTitle, this.friendUid, new ChargeCreateCallback(this));
            showPayWaitTip();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Returns true, after starting a waiting verification with cancel-on-fail, only when orderId
     * and chargeInfo are both non-empty and the last verification timed out. Every other case
     * returns false so a new paid-status query is made.
     */
    private boolean checkIfEverPaid() {
        if (TextUtils.isEmpty(this.orderId) || TextUtils.isEmpty(this.chargeInfo) || !this.verifyTimeout) {
            return false;
        }
        verifyOrder(true);
        return true;
    }

    /**
     * Launches the pay activity for the current charge with request code 1 and keeps both buttons
     * disabled until onActivityResult re-enables them. An empty chargeInfo is logged and nothing
     * is launched.
     */
    final void startActivityForPay() {
        if (TextUtils.isEmpty(this.chargeInfo)) {
            BaseLogger.error(TAG, "startActivityForPay mChargeInfo=" + this.chargeInfo);
            return;
        }
        // Recording the order id before leaving lets onResume verify it if no pay result clears
        // the record first.
        AppPreferences.setVipLastOrderId(this, this.orderId);
        Intent intent = new Intent();
        // c99bill goes to C99BillPayActivity with extra_charge_info; every other channel goes to
        // the app's wxapi.WXPayEntryActivity component with the charge under the payment SDK's
        // charge key.
        if ("c99bill".equals(VipUtils.getVipPayChannel(this))) {
            intent.setClass(this, C99BillPayActivity.class);
            intent.putExtra("extra_charge_info", this.chargeInfo);
        } else {
            String packageName = getPackageName();
            intent.setComponent(new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity"));
            intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", this.chargeInfo);
        }
        startActivityForResult(intent, 1);
        this.buyButton.setEnabled(false);
        this.requestFriendPayButton.setEnabled(false);
    }

    /**
     * Routes results by request code: 1 is payment, 10 is the recipient picker, 11 is the
     * request-pay picker and 3 is the result page. Share results are forwarded first so the share
     * SDK sees every result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BaseLogger.info(TAG, "onActivityResult resultCode=" + resultCode + "; requestCode=" + requestCode);
        String extra_msg;
        if (this.shareService != null) {
            ShareUtils.dispatchActivityResult(this.shareService, requestCode, resultCode, data);
        }
        String result;
        String errorMsg;
        if (requestCode == 1) {
            // Re-enables the buttons disabled by startActivityForPay, whatever the pay outcome.
            this.buyButton.setEnabled(true);
            this.requestFriendPayButton.setEnabled(true);
            if (resultCode == -1) {
                result = data.getExtras().getString("pay_result");
                errorMsg = data.getExtras().getString("error_msg");
                extra_msg = data.getExtras().getString("extra_msg");
                BaseLogger.info(TAG, "onActivityResult result=" + result + "; errorMsg=" + errorMsg + "; extraMsg=" + extra_msg);
                // "success" verifies with a wait. A cancel, shown either by result or by the
                // user_cancelled error, verifies in the background and shows the default failure
                // dialog. "fail" and "invalid" cancel the order and show a mapped message, and any
                // other result only shows a mapped message.
                if ("success".equals(result)) {
                    verifyOrder(false);
                } else if ("cancel".equals(result) || "user_cancelled".equals(errorMsg)) {
                    verifyOrderNoWait(this.orderId, true);
                    showPayFailDialog((String) null);
                } else if ("fail".equals(result)) {
                    handlePayFailure(errorMsg, extra_msg);
                } else if ("invalid".equals(result)) {
                    handlePayInvalid(errorMsg, extra_msg);
                } else {
                    handlePayResult(result, errorMsg, extra_msg);
                    BaseLogger.error(TAG, "pay result :" + result + "; errorMsg=" + errorMsg + "; extraMsg=" + extra_msg);
                }
                Property property = new Property();
                property.putString("error_msg", errorMsg);
                property.putString("extra_msg", extra_msg);
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "VipPurchaseResult", result, property);
                // Clearing the stored order id here stops onResume, which runs after this
                // callback, from verifying the same order a second time.
                AppPreferences.setVipLastOrderId(this, "");
            } else if (resultCode == 0) {
                BaseLogger.info(TAG, "onActivityResult resultCode == Activity.RESULT_CANCELED");
                verifyOrder(true);
                AppPreferences.setVipLastOrderId(this, "");
            } else {
                BaseLogger.error(TAG, "onActivityResult resultCode=" + resultCode);
            }
        } else if (requestCode == 10) {
            if (resultCode == -1) {
                handleFriendSelectedForBuy(data);
            }
        } else if (requestCode == 3) {
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        } else if (requestCode == 11 && resultCode == -1) {
            handleSelectedFriendForRequest(data);
        }
    }

    /**
     * Verifies, without a progress tip, any order id still recorded by startActivityForPay, then
     * clears the record so it is checked only once.
     */
    protected void onResume() {
        BaseLogger.info(TAG, "onResume");
        String lastOrderId = AppPreferences.getVipLastOrderId(this);
        if (!TextUtils.isEmpty(lastOrderId)) {
            verifyOrderNoWait(lastOrderId, true);
            AppPreferences.setVipLastOrderId(this, "");
            BaseLogger.error(TAG, "There is a unverify order:" + lastOrderId);
        }
        super.onResume();
    }

    /**
     * Verifies an explicit order id in the background with no progress tip; the callback receives
     * both the id and the cancelOnFail flag.
     */
    private void verifyOrderNoWait(String orderId, boolean cancelOnFail) {
        try {
            BaseLogger.info(TAG, "verifyOrderNoWaitProgress orderId=" + orderId);
            VipOutlet.verifyOrder(orderId, new VerifyPurchaseCallback(this, cancelOnFail, orderId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Verifies the current orderId behind a progress tip. The id is captured before the call so
     * the callback refers to this order even if orderId changes later, and verifyTimeout is
     * cleared so checkIfEverPaid won't fire again until the flag is set anew.
     */
    private void verifyOrder(boolean cancelOnFail) {
        try {
            String theOrderId = this.orderId;
            BaseLogger.info(TAG, "verifyOrder orderId=" + theOrderId);
            this.verifyTimeout = false;
            VipOutlet.verifyOrder(this.orderId, new VerifyPurchaseCallback2(this, cancelOnFail, theOrderId));
            showProgress(R.string.vip_wait_verify_order);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the wait text by the saved channel; an unrecognised channel keeps the wx text.
     */
    private void showPayWaitTip() {
        int strId = R.string.vip_wait_goto_wx;
        String channel = VipUtils.getVipPayChannel(this);
        if ("wx".equals(channel)) {
            strId = R.string.vip_wait_goto_wx;
        } else if ("alipay".equals(channel)) {
            strId = R.string.vip_wait_goto_alipay;
        } else if ("c99bill".equals(channel)) {
            strId = R.string.vip_wait_goto_upmp;
        }
        showProgress(strId);
    }

    /**
     * Handles a verified purchase. A mask-layer preference of 1 becomes 2. Then either the result
     * page opens with request code 3, or the screen closes with RESULT_OK.
     */
    final void handleVerifySuccess(int daysLeft, int minutesCharged) {
        BaseLogger.info(TAG, "handleVerifySuc daysLeft=" + daysLeft);
        if (AppPreferences.getMasklayerActivateGoldBeans(this) == 1) {
            AppPreferences.setMasklayerActivateGoldBeans(this, 2);
        }
        // The result page opens when daysLeft is anything but -1, or for a friend pay request of
        // product type 1, even when daysLeft is -1.
        if ((this.fromPayRequest && this.friendUid != 0 && this.productType == 1) || daysLeft != -1) {
            Intent intent = new Intent();
            intent.setClass(this, VIPPayResultActivity.class);
            intent.putExtra("key_vip_days", daysLeft);
            intent.putExtra("key_vip_user_id", this.friendUid);
            // minutesCharged is divided by 60 with integer division, so 150 becomes 2; the same
            // value goes to key_add_gold_beans_num when a product is selected.
            intent.putExtra("key_vip_call_charge", minutesCharged / 60);
            intent.putExtra("extra_is_from_wallet", this.fromWallet);
            if (this.selectedProduct != null) {
                intent.putExtra("key_product_title", this.selectedProduct.product_title);
                intent.putExtra("key_add_gold_beans_num", minutesCharged / 60);
            }
            startActivityForResult(intent, 3);
            AppPreferences.setVipAlmostExceedDaysLeft(this, 6);
            if (!(this.friendUid == 0 || this.friendUid == this.myUid)) {
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "BuyVipForFriendSucc");
            }
        } else {
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
        if (this.fromPayRequest) {
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "VipPayForFriendSucc");
        }
    }

    /**
     * Sends the cancel for the given id; the callback also receives the id, and any exception is
     * only printed.
     */
    final void cancelOrder(String orderId) {
        try {
            BaseLogger.info(TAG, "cancelOrder orderId=" + orderId);
            VipOutlet.cancelOrder(orderId, new CancelOrderCallback(this, orderId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the current order before showing the mapped failure message; handlePayInvalid below
     * does the same for invalid results.
     */
    private void handlePayFailure(String errorMsg, String extraMsg) {
        cancelOrder(this.orderId);
        handlePayResult("fail", errorMsg, extraMsg);
    }

    private void handlePayInvalid(String errorMsg, String extraMsg) {
        cancelOrder(this.orderId);
        handlePayResult("invalid", errorMsg, extraMsg);
    }

    /**
     * Skips the dialog when the activity is finishing, so it is never attached to a closing
     * window.
     */
    public void handlePayResult(String result, String errorMsg, String extraMsg) {
        if (!isFinishedOrFinishing()) {
            showPayFailDialog(getPayErrorMessage(result, errorMsg, extraMsg));
        }
    }

    /**
     * Maps the pay SDK's result, error and extra strings to a user message. For c99bill,
     * charge-info errors and one payResult code are checked first. Then channel_returns_fail is
     * refined by its extra message, missing wx or unionpay components get their own messages, and
     * fail, invalid and everything else fall back to generic texts.
     */
    private String getPayErrorMessage(String result, String errorMsg, String extraMsg) {
        if ("c99bill".equals(VipUtils.getVipPayChannel(this))) {
            if ("charge_info_error".equals(errorMsg)) {
                return getString(R.string.vip_pay_error_charge_info_err);
            }
            if (errorMsg != null && errorMsg.startsWith("payResult") && "11".equals(errorMsg.substring("payResult:".length() - 1, errorMsg.length()))) {
                return getString(R.string.vip_pay_error_fail_def);
            }
        }
        if ("channel_returns_fail".equals(errorMsg)) {
            if ("wx_err_code:-1".equals(extraMsg)) {
                return getString(R.string.vip_pay_error_wx_err);
            }
            // The extra message must match this exact string for the user-cancel text; any other
            // extra with channel_returns_fail gets the default failure text.
            if ("memo={操作已经取消。};resultStatus={6001};result={}".equals(extraMsg)) {
                return getString(R.string.vip_pay_error_user_cancel);
            }
            return getString(R.string.vip_pay_error_fail_def);
        } else if ("wx_app_not_installed".equals(errorMsg)) {
            return getString(R.string.vip_pay_error_invalid_no_wx);
        } else {
            if ("unionpay_plugin_not_found".equals(errorMsg)) {
                return getString(R.string.vip_pay_error_invalid_no_upmp);
            }
            if ("fail".equals(result)) {
                return getString(R.string.vip_pay_error_fail_def);
            }
            if ("invalid".equals(result)) {
                return getString(R.string.vip_pay_error_invalid_def);
            }
            return getString(R.string.vip_pay_error_unknown);
        }
    }

    /**
     * Asks the service to create a pay request for uid and product behind a progress tip;
     * PayLinkCallback receives the uid.
     */
    final void submitFriendOrder(int uid, ProductInfo product) {
        try {
            showProgress(R.string.please_wait);
            VipOutlet.requestPayForFriend(uid, product, new PayLinkCallback(this, uid));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares a pay-request link to Weixin with a fixed image, title and product text. The share
     * service and listener are created once on first use and reused; onDestroy unregisters the
     * listener.
     */
    final void shareRequestPayToWeixin(String link) {
        if (this.shareService == null) {
            this.shareService = ShareUtils.initShareService(this);
            this.shareListener = new WeixinShareListener(this);
            this.shareService.registerListener(this.shareListener);
        }
        UMImage image = new UMImage(this, ((BitmapDrawable) getResources().getDrawable(R.drawable.ico_pay_req_im)).getBitmap());
        WeiXinShareContent content = new WeiXinShareContent();
        content.setShareImage(image);
        content.setTitle(getString(R.string.vip_pay_request_im_title));
        content.setTargetUrl(link);
        content.setShareContent(buildShareContent(this, this.selectedProduct, this.productType == 1));
        this.shareService.setShareMedia(content);
        this.shareService.postShare(this, SHARE_MEDIA.WEIXIN, this.shareListener);
    }

    /**
     * Returns the text for a pay request. For payForSelf it returns the default text without
     * reading productInfo; otherwise it reads the number of days from the product title.
     */
    public static String buildShareContent(Context context, ProductInfo productInfo, boolean payForSelf) {
        int vipDays = 0;
        if (payForSelf) {
            return context.getString(R.string.vip_pay_request_im_content_default);
        }
        String productTitle = productInfo.product_title;
        try {
            // Parses the digits before the first "天", so a title starting "30天" gives 30. A title
            // without that character or with a non-numeric prefix throws, which is printed and
            // leaves vipDays at 0.
            vipDays = Integer.parseInt(productTitle.substring(0, productTitle.indexOf("天")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every case, the default included, returns the same vip_pay_request_im_content_default
        // text, so the result does not depend on the parsed number.
        switch (vipDays) {
            case 7:
                return context.getString(R.string.vip_pay_request_im_content_default);
            case 15:
                return context.getString(R.string.vip_pay_request_im_content_default);
            case 30:
                return context.getString(R.string.vip_pay_request_im_content_default);
            case 90:
                return context.getString(R.string.vip_pay_request_im_content_default);
            default:
                return context.getString(R.string.vip_pay_request_im_content_default);
        }
    }

    static {
        // Uses the simple class name, so log lines read VIPBuyActivity.
        TAG = VIPBuyActivity.class.getSimpleName();
    }
}
