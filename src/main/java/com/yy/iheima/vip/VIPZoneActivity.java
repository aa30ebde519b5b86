/*
 * Builds the VIP zone screen, titled as the user's wallet, with a top bar and overflow menu, gold
 * and silver bean counts, a product list and a fixed grid of VIP privileges. onCreate reads the
 * launch extras and wires the views. onYYCreate asks the outlet classes for trial info, the user's
 * VIP info, the dial-back level and the balance, handing results to callback objects built with
 * this activity. Results from the buy, exchange-code and friend-picker screens come back through
 * onActivityResult, which refreshes the balance and product list. A gold-bean mask state kept in
 * AppPreferences is advanced by refreshBeansView and consumed by showActivatingMask on resume.
 * Sharing goes through a lazily created UMSocialService that shareVip configures per channel.
 */
package com.yy.iheima.vip;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.RenrenShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.chat.ContactChooseActivityCommon;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.VipOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.settings.BeansDetailActivity;
import com.yy.iheima.settings.FeePageActivity;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.ShareUtils;
import com.yy.iheima.util.http.HttpConfig;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.vip.VIPUserInfo;
import com.yy.sdk.outlet.DialbackOutlet;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * vip专区页面 包含以下模块
 * 一.顶部模块 个人vip信息展示及vip平台入口
 * 二.vip选择模块 展示vip产品列表
 * 三.vip特权模块 枚举所有vip特权
 */
public class VIPZoneActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    static final String TAG = VIPZoneActivity.class.getSimpleName();
    /**
     * Request codes for startActivityForResult, which onActivityResult uses to tell the flows
     * apart. m_requestBuy is used by both the buy screen and the exchange-code screen, so either
     * one, on success, triggers the same balance and product refresh.
     */
    private final static int m_requestFriendSelect = 1;
    private final static int m_requestShare = 2;
    private final static int m_requestBuy = 3;
    /**
     * Read from the launching intent in onCreate. When true, tapping the gold-bean entry finishes
     * this screen and goes back, instead of stacking another BeansDetailActivity on top.
     */
    private boolean fromBeanDetail;
    private MutilWidgetRightTopbar topbar;
    private Button buyVipButton;
    /**
     * 小红点
     */
    private ImageView redTipsView;
    private ImageButton moreButton;
    /**
     * 产品列表
     */
    ListView productListView;
    /**
     * 特权列表
     */
    private GridView specialGridView;
    /**
     * Filled from DialbackOutlet.getDialbackLevel() in onYYCreate. It stays 0 until then, or if an
     * earlier call in that try block throws.
     */
    int vipState = 0;

    private TextView shareTipsView;

    /**
     * Each menu layout is inflated on first use by showPopupMenu and then kept. Which one is built
     * depends on isVipActive at that moment, and both are shown through the single popupWindow
     * field.
     */
    private View activeMenuView;
    private View notVipMenuView;

    private TextView goldBeansText;
    private TextView goldBeansCountText;
    private TextView silverBeansText;
    private TextView silverBeansCountText;

    /**
     * The adapter's selected index is set by reportProductClick when a row is tapped. The top buy
     * button reads it back to preselect that product on the buy screen.
     */
    ProductAdapter productAdapter;
    private SpecialRightAdapter specialAdapter;
    /**
     * Created on the first call to shareVip and released in onDestroy, so it is null until the
     * user actually shares.
     */
    UMSocialService shareController;
    /**
     * 通话费用提示
     */
    TextView callFeeExtraText;


    /**
     * One PopupWindow is shared by both menu layouts. It is created by whichever branch of
     * showPopupMenu runs first, and that branch also chooses its touch interceptor.
     */
    PopupWindow popupWindow = null;
    /**
     * The same listener instance is registered with shareController for SDK shares.
     * onActivityResult also calls it directly when an in-app share returns a message id.
     */
    SocializeListeners.SnsPostListener snsPostListener = new ZoneShareListener(this);
    RelativeLayout maskLayout;
    /**
     * These three launch parameters are read in onCreate and passed unchanged to
     * VipOutlet.getProductList. productType is also passed to the buy screen. The declared
     * defaults stay in place when the intent lacks the extras.
     */
    private byte operationType = 0; // 启动时带入的操作类型
    private int productId = 0;      // 启动时带入的产品id
    private byte productType = 3;         // 启动时带入的要筛选的vip产品系列
    private ImageView maskLayerImage;


    /**
     * Handles clicks for every view this activity registers itself on: the buy buttons, the bean
     * entries, the more button and the rows of both popup menus. Menu rows close the popup after
     * starting their action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_buy_vip1:
                // Passes the row the user last picked in the product list, so the buy screen opens
                // on that product. The analytics label below distinguishes renewal from a first
                // purchase by isVip().
                startBuyVipActivity(productType, productAdapter.getSelectedIndex());
                if (isVip()) {
                    HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "VipStartPurchaseProcedure",
                            "VipZoneTop:Renew");
                } else {
                    HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "VipStartPurchaseProcedure",
                            "VipZoneTop:Buy");
                }
                break;
            case R.id.btn_buy_vip2:
                // The bottom button always preselects the first product, whatever row is
                // highlighted in the list.
                startBuyVipActivity(productType, 0);
                if (isVip()) {
                    HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "VipStartPurchaseProcedure",
                            "VipZoneBottom:Renew");
                } else {
                    HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "VipStartPurchaseProcedure",
                            "VipZoneBottom:Buy");
                }
                break;
            case R.id.ll_gold_beans:
                // Launched from the bean detail screen, so finishing returns the user there rather
                // than opening a duplicate.
                if (fromBeanDetail) {
                    finish();
                } else {
                    Intent intent = new Intent(this, BeansDetailActivity.class);
                    intent.putExtra("extra_type", 0);
                    intent.putExtra("extra_is_from_wallet", true);
                    startActivity(intent);
                }
                break;
            case R.id.ll_silver_beans:
                Intent intent = new Intent(this, BeansDetailActivity.class);
                intent.putExtra("extra_type", 1);
                startActivity(intent);
                break;
            case R.id.ll_buy_vip_for_friend:
            case R.id.ll_menu_vip_buy_vip_for_friend:
                // The contact picker is limited to one contact. The chosen friend comes back under
                // m_requestFriendSelect and is passed to VIPBuyActivity in onActivityResult.
                Intent intent2 = new Intent();
                intent2.setClass(this, ContactChooseActivityCommon.class);
                intent2.putExtra("select_max_count", 1);
                intent2.putExtra("select_single", true);
                intent2.putExtra("select_title",
                        getString(R.string.vip_select_friend_to_buy_for));
                startActivityForResult(intent2, m_requestFriendSelect);
                dismissPopupMenu();
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "BuyVipForFriendClick");
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "BuyVipSelectFriend");

                break;
            case R.id.right_more_btn:
                showMoreMenu();
                break;
            case R.id.ll_menu_active_code:
                // Shares m_requestBuy with the buy screen, so a successful code exchange refreshes
                // the balance and product list in the same way.
                Intent activeIntent = new Intent(this, VipExchangeActivity.class);
                startActivityForResult(activeIntent, m_requestBuy);
                dismissPopupMenu();
                break;
            case R.id.ll_menu_vip_trial:
                Intent intent3 = new Intent();
                intent3.setClass(this, VIPTrialActivity.class);
                startActivity(intent3);
                dismissPopupMenu();
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "VipLineTryPage");
                break;
            case R.id.ll_menu_fee_records:
                startActivity(new Intent(this, FeePageActivity.class));
                break;
            case R.id.ll_menu_about_vip:
                startActivity(new Intent(this, AboutVipActivity.class));
                dismissPopupMenu();
                break;
            case R.id.ll_menu_vip_experience:
                startActivity(new Intent(this, VipFeedBackWebPageActivity.class));
                dismissPopupMenu();
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "VipEnterFeedbackPage");
                break;
            case R.id.ll_menu_share:
                showShareDialog();
                dismissPopupMenu();
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "VipZoneShareVipClick");
                break;
            default:
                break;
        }

    }

    /**
     * For an active VIP whose top-right tip flag is set, opening the menu clears that flag and
     * hides the red dot before the popup shows. This means the dot is consumed by the first open.
     */
    private void showMoreMenu() {
        if (isVipActive()) {
            if (VipUtils.shouldShowRightTopRedTips(this)) {
                VipUtils.setRightTopRedTipsShown(this, false);
                redTipsView.setVisibility(View.GONE);
            }
        }
        showPopupMenu(moreButton);
    }

    /**
     * Started for result so that a completed purchase returns as m_requestBuy and refreshes the
     * screen. mode is the product series from the launch intent, which defaults to 3.
     */
    private void startBuyVipActivity(byte mode, int selectItem) {
        Intent intent = new Intent();
        intent.setClass(this, VIPBuyActivity.class);
        intent.putExtra("extra_product_type", mode);
        intent.putExtra("extra_select_item", selectItem);
        intent.putExtra("extra_is_from_wallet", true);
        startActivityForResult(intent, m_requestBuy);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BaseLogger.info(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_zone);

        // The extras must be read before initViews and before onYYCreate's queries, because
        // fetchProductList later uses productId, operationType and productType as given here.
        Intent intent = getIntent();
        if (intent != null) {
            productId = intent.getIntExtra("key_product_id", 0);
            operationType = intent.getByteExtra("key_operation_type", (byte) 0);
            productType = intent.getByteExtra("extra_product_type", (byte) 3);
            fromBeanDetail = intent.getBooleanExtra("extra_is_from_bean_detail", false);
        }
        initViews();
    }

    @Override
    protected void onStart() {
        BaseLogger.info(TAG, "onStart");
        super.onStart();
    }

    @Override
    protected void onResume() {
        BaseLogger.info(TAG, "onResume");
        super.onResume();
        // 刷新金豆
        refreshBeansView();
        // Runs after refreshBeansView, so a mask state that refreshBeansView just advanced to 2 is
        // shown during this same resume.
        showActivatingMask();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BaseLogger.info(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Runs before the resultCode check, so the share SDK receives every result, including
        // cancelled ones.
        ShareUtils.dispatchActivityResult(shareController, requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == m_requestFriendSelect) {
                // Only the first contact of the returned list is used, matching the
                // single-selection picker. An empty or missing list starts nothing.
                List<SimpleContactStruct> list =
                        data.getParcelableArrayListExtra("select_from");
                if (list != null && list.size() > 0) {
                    SimpleContactStruct struct = list.get(0);
                    Intent intent = new Intent();
                    intent.setClass(this, VIPBuyActivity.class);
                    intent.putExtra("key_friend_uid", struct.uid);
                    startActivity(intent);
                    HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "BuyVipForFriendPay");
                }
            } else if (requestCode == m_requestShare) {
                if (data != null) {
                    long msgId =
                            data.getLongExtra("result_message_id", -1);
                    // A message id other than the -1 default counts as a completed share, so the
                    // listener is told the share succeeded with code 200.
                    if (msgId != -1) {
                        snsPostListener.onComplete(null, 200, null);
                    }
                }
            } else if (requestCode == m_requestBuy) {
                // Marks this screen's own result as OK so its caller can tell a purchase or
                // exchange happened, then reloads the balance and the products.
                setResult(RESULT_OK);
                // 刷新vip列表
                fetchVipBalance();
                fetchProductList();
            }
        }
    }

    @Override
    protected void onDestroy() {
        BaseLogger.info(TAG, "onDestroy");
        if (shareController != null) {
            shareController.unregisterListener(snsPostListener);
            ShareUtils.configureShareTargets(shareController);
            shareController = null;
        }
        super.onDestroy();
    }

    @Override
    public void onYYCreate() {
        BaseLogger.info(TAG, "onYYCreate");
        super.onYYCreate();
        showProgress(R.string.ptr_refreshing);
        try {
            // 获取当前用户的vip身份
            int uid = ConfigOutlet.getChannel();
            fetchVipTrialInfo();
            // The uid comes from ConfigOutlet.getChannel() and is passed both as the one-element
            // query array and to the callback, so the callback can match the reply.
            VipOutlet.getUserVipInfo(new int[]{uid}, new UserVipQueryCallback(this, uid));

            // 获取金豆信息刷新界面
            vipState = DialbackOutlet.getDialbackLevel();
            fetchVipBalance();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // 同步vip参数信息
        VipUtils.fetchVipConfigs(this);
    }

    /**
     * Requests products filtered by the launch parameters. ZoneProductListCallback receives the
     * reply. An unbound service is only logged, and the list keeps whatever it last showed.
     */
    final void fetchProductList() {
        BaseLogger.debug(TAG, "fetchProductList");
        try {
            VipOutlet.getProductList(operationType, 0, productId, productType,
                    new ZoneProductListCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts the list in place on the calling thread, then posts the view update to the UI thread,
     * so callers may invoke it from a background callback.
     */
    final void onProductsLoaded(int result, List<ProductInfoV2> products) {
        sortProducts(products);
        runOnUiThread(new ProductListUpdateRunnable(this, result, products));
    }

    /**
     * Sizes the ListView to show every row at once. It measures the first row with unspecified
     * specs, multiplies by the row count, and adds one divider between each pair of rows. For
     * example, 3 rows of 80px with a 2px divider give 240 + 2*2 = 244px. It assumes every row is
     * as tall as the first.
     */
    public void adjustProductListHeight() {
        int height = 0;
        int count = productAdapter.getCount();
        if (count > 0) {
            View child = productAdapter.getView(0, null, productListView);
            child.measure(0, 0);
            height = child.getMeasuredHeight() * count;
        }
        ViewGroup.LayoutParams layoutParams = productListView.getLayoutParams();
        layoutParams.height = height
                + productListView.getDividerHeight() * (productAdapter.getCount() - 1);
        productListView.setLayoutParams(layoutParams);
    }

    private void sortProducts(List<ProductInfoV2> originList) {
        // Null, empty and single-item lists are left as they are. ProductComparator receives this
        // activity, so its ordering may depend on activity state.
        if (originList != null && originList.size() > 1) {
            Collections.sort(originList, new ProductComparator(this));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both the product list and the privilege grid could route here, but only taps on the
        // product list are handled. The grid's items are disabled by its adapter.
        BaseAdapter adapter = (BaseAdapter) parent.getAdapter();
        if (!(adapter instanceof SpecialRightAdapter) && adapter instanceof ProductAdapter) {
            reportProductClick(position);
        }
    }

    /**
     * Records the tapped row as the adapter's selection, which the top buy button then uses. It
     * also reports an analytics event for positions 0 to 5. Positions above 5 update the selection
     * but report nothing.
     */
    private void reportProductClick(int arg) {
        productAdapter.setSelectedIndex(arg);
        switch (arg) {
            case 0:
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId,
                        "VipBuyRight");
                break;
            case 1:
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId,
                        "VipChargePage");
                break;
            case 2:
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId,
                        "VipPrivilegePage2");
                break;
            case 3:
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId,
                        "VipPrivilegePage3");
                break;
            case 4:
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId,
                        "VipPrivilegePage1");
                break;
            case 5:
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId,
                        "VipPrivilegePage4");
                break;
        }

    }

    /**
     * 获取vip余额信息
     */
    private void fetchVipBalance() {
        // The balance reply is delivered to SharePullCallback. An unbound service only prints the
        // stack trace, so the bean counts keep their previous values.
        try {
            DialbackOutlet.getBalance(new SharePullCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    private void fetchVipTrialInfo() {
        BaseLogger.debug(TAG, "fetchMyVipTrialInfo");
        try {
            // The trial info reply goes to ZoneTrialCallback. Unlike the other fetches, an unbound
            // service here is logged as a warning with the throwable.
            VipOutlet.getMyVipTrialInfo(new ZoneTrialCallback(this));
        } catch (YYServiceUnboundException e) {
            BaseLogger.warnWithThrowable(TAG, "fetchMyVipTrialInfo", e);
        }
    }

    /**
     * Writes two fields of the VIP info into ConfigOutlet: the proxy flag is enabled exactly when
     * vipFlag is 1, and expireDate is stored through setRetryCount. It then redraws the bean area.
     * A null argument would throw before the try's catch applies.
     */
    final void updateVipConfig(VIPUserInfo updateConfig) {
        BaseLogger.info(TAG, "updateConfig updateConfig=" + updateConfig);
        try {
            ConfigOutlet.setProxyEnabled(updateConfig.vipFlag == 1);
            ConfigOutlet.setRetryCount(updateConfig.expireDate);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        refreshBeansView();
    }

    /**
     * 刷新金豆余额
     */
    final void refreshBeansView() {
        // Negative counts from VipUtils display as "0". The mask-state logic below compares
        // goldBeans against 0 itself, unaffected by that clamp.
        updateRedTips();
        int goldBeans = VipUtils.getRemainingMinutes();
        int silverBeans = VipUtils.getMinutesDifference();
        if (goldBeans >= 0) {
            goldBeansCountText.setText(String.valueOf(goldBeans));
        } else {
            goldBeansCountText.setText("0");
        }
        if (silverBeans >= 0) {
            silverBeansCountText.setText(String.valueOf(silverBeans));
        } else {
            silverBeansCountText.setText("0");
        }
        // 根据金豆激活蒙层的显示状态更新状态
        if (isVip() && isVipExpired() && goldBeans > 0) {
            // Mask states form a sequence. For an expired VIP who still holds gold beans, states
            // -2 or -1 become 1 and the gold-bean area is grayed. Once the VIP is no longer
            // expired, state 1 becomes 2 in the branch below. showActivatingMask then shows the
            // mask for state 2 and stores 0, so the mask appears once.
            int state = AppPreferences.getMasklayerActivateGoldBeans(this);
            if (state == -2 || state == -1) {
                AppPreferences.setMasklayerActivateGoldBeans(this, 1);
            }
            // Compound drawables need explicit bounds before setCompoundDrawables, so the icon is
            // sized to its minimum width and height here.
            Drawable drawable = getResources().getDrawable(R.drawable.ico_gray_beans);
            drawable.setBounds(0, 0,
                    drawable.getMinimumWidth(), drawable.getMinimumHeight());
            goldBeansText.setCompoundDrawables(drawable, null, null, null);
            goldBeansText.setTextColor(getResources().getColor(R.color.gold_beans_gray));
            goldBeansCountText.setTextColor(getResources().getColor(R.color.gold_beans_gray));
        } else if (isVip() && goldBeans > 0) {
            int state = AppPreferences.getMasklayerActivateGoldBeans(this);
            if (!isVipExpired() && state == -2) {
                AppPreferences.setMasklayerActivateGoldBeans(this, -1);
            } else if (state == 1) {
                AppPreferences.setMasklayerActivateGoldBeans(this, 2);
            }
        }
    }

    private void updateRedTips() {
        if (shouldShowRedTips()) {
            redTipsView.setVisibility(View.VISIBLE);
        } else {
            redTipsView.setVisibility(View.GONE);
        }
    }

    /**
     * Has a side effect each time it runs: when VipUtils reports a new period, it saves the date
     * and re-arms the top-right tip flag. The dot is shown only for an active VIP with that flag
     * set and a share tip count above 0.
     */
    private boolean shouldShowRedTips() {
        boolean should = false;
        if (VipUtils.shouldShowRedTipsThisMonth(this)) {
            VipUtils.saveRedTipsDate(this);
            VipUtils.setRightTopRedTipsShown(this, true);
        }
        if (isVipActive()) {
            if (VipUtils.shouldShowRightTopRedTips(this)) {
                if (getShareTipsCount() > 0) {
                    should = true;
                }
            }
        }
        return should;
    }

    /**
     * Must run after setContentView and before any refresh, since refreshBeansView and
     * showActivatingMask use the views found here.
     */
    private void initViews() {
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.my_wallet);

        // The more button and its red dot live in a separately inflated layout that is attached to
        // the right side of the top bar. The dot starts hidden until updateRedTips decides.
        View moreView = View.inflate(this, R.layout.topbar_right_more_menu, null);

        redTipsView = (ImageView) moreView.findViewById(R.id.iv_red_tips);

        moreButton = (ImageButton) moreView.findViewById(R.id.right_more_btn);
        moreButton.setOnClickListener(this);
        moreButton.setImageResource(R.drawable.btn_more_normal);
        redTipsView.setVisibility(View.GONE);

        topbar.addRightView(moreView, true);

        buyVipButton = (Button) findViewById(R.id.btn_buy_vip1);
        buyVipButton.setOnClickListener(this);

        goldBeansText = (TextView) findViewById(R.id.tv_gold_beans);
        goldBeansCountText = (TextView) findViewById(R.id.tv_gold_beans_count);
        silverBeansText = (TextView) findViewById(R.id.tv_silver_beans);
        silverBeansCountText = (TextView) findViewById(R.id.tv_silver_beans_count);

        callFeeExtraText = (TextView) findViewById(R.id.tv_call_fee_extra);

        // 金豆和银豆入口
        findViewById(R.id.ll_gold_beans).setOnClickListener(this);
        findViewById(R.id.ll_silver_beans).setOnClickListener(this);

        // 产品
        // 初始化列表
        productListView = (ListView) findViewById(R.id.lv_product_list);
        productAdapter = new ProductAdapter(this);
        productListView.setAdapter(productAdapter);
        productListView.setOnItemClickListener(this);
        // 初始化vip特权列表
        specialGridView = (GridView) findViewById(R.id.gv_vip_special_right);
        specialAdapter = new SpecialRightAdapter();
        specialGridView.setAdapter(specialAdapter);
        // The privilege grid is display-only. Its adapter also reports every item as disabled.
        specialGridView.setClickable(false);
        specialAdapter.notifyDataSetChanged();
        maskLayout = (RelativeLayout) findViewById(R.id.rl_masklayer);
        maskLayerImage = (ImageView) findViewById(R.id.iv_masklayer);
    }

    private void showActivatingMask() {
        // Runs only when refreshBeansView has advanced the state to 2. It resets the state to 0
        // first, so the mask is not shown again on later resumes.
        if (AppPreferences.getMasklayerActivateGoldBeans(this) == 2) {
            AppPreferences.setMasklayerActivateGoldBeans(this, 0);
            maskLayout.setVisibility(View.VISIBLE);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            ViewGroup.LayoutParams lp = maskLayerImage.getLayoutParams();
            Drawable drawable = getResources().getDrawable(R.drawable.activating_gold_beans_masklayer);
            int realWidth = drawable.getIntrinsicWidth();
            int realHeight = drawable.getIntrinsicHeight();
            // The mask image is 72% of the screen width, and its height keeps the drawable's
            // aspect ratio. On a 1000px-wide screen that gives 720px wide. The left spacer gets
            // (500 - 1000*0.72*0.45)/2 = (500 - 324)/2 = 88px, and its height of -1 is
            // MATCH_PARENT.
            lp.width = (int) (screenWidth * 0.72);
            lp.height = lp.width * realHeight / realWidth;
            maskLayerImage.setLayoutParams(lp);
            View leftView = findViewById(R.id.view_left);
            ViewGroup.LayoutParams lpLeft = leftView.getLayoutParams();
            lpLeft.width = (int) ((screenWidth / 2 - screenWidth * 0.72 * 0.45) / 2);
            lpLeft.height = -1;
            leftView.setLayoutParams(lpLeft);
            maskLayerImage.setOnClickListener(new HideTipClickListener(this));
        }
    }

    /**
     * Reports ConfigOutlet.isRegistered() as VIP status, and returns false when the service is
     * unbound. Callers pair it with isVipExpired to tell an expired VIP from an active one.
     */
    final boolean isVip() {
        boolean isVip = false;
        try {
            isVip = ConfigOutlet.isRegistered();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        return isVip;
    }

    /**
     * True only for a registered user whose expiry time is still in the future. An unbound service
     * yields false, so the non-VIP menu is used.
     */
    private boolean isVipActive() {
        boolean isVip = false;
        try {
            isVip = ConfigOutlet.isRegistered() && !isVipExpired();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        return isVip;
    }

    private boolean isVipExpired() {
        // Both sides are epoch seconds held in an int. An expiry of 0, which is what an unbound
        // service returns, always counts as expired.
        int nowSeconds = (int) (System.currentTimeMillis() / 1000);
        return getVipExpireTime() < nowSeconds;
    }

    private int getVipExpireTime() {
        int time = 0;
        try {
            time = ConfigOutlet.getLastSyncTime();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Picks the menu by isVipActive. The matching layout is built once, with its click rows wired
     * to this activity and the fee records row hidden. The shared popup is then toggled: dismissed
     * if already showing, otherwise dropped below the anchor, 3px down for active VIPs and 2px for
     * others.
     */
    private void showPopupMenu(View view) {
        if (isVipActive()) {
            if (activeMenuView == null) {
                activeMenuView = View.inflate(this, R.layout.layout_active_vip_popup_menu, null);
                activeMenuView.findViewById(R.id.ll_menu_share).setOnClickListener(this);
                activeMenuView.findViewById(R.id.ll_menu_vip_experience).setOnClickListener(this);
                activeMenuView.findViewById(R.id.ll_menu_vip_buy_vip_for_friend).setOnClickListener(
                        this);
                activeMenuView.findViewById(R.id.ll_menu_about_vip).setOnClickListener(this);
                activeMenuView.findViewById(R.id.ll_menu_active_code).setOnClickListener(this);
                activeMenuView.findViewById(R.id.ll_menu_fee_records).setVisibility(View.GONE);

                shareTipsView = (TextView) activeMenuView
                        .findViewById(R.id.tv_menu_share_to_gain_tips);
                // The popup is created only once, by whichever menu is built first. Later builds
                // just swap in their content view.
                if (popupWindow == null) {
                    popupWindow = new PopupWindow(activeMenuView,
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.setOutsideTouchable(true);
                    // An empty background drawable is set so that, with setOutsideTouchable,
                    // touches outside the popup dismiss it. Older platform versions ignore outside
                    // touches when the popup has no background.
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.setTouchInterceptor(new ZoneDialogTouchListener(this));
                }
                popupWindow.setContentView(activeMenuView);
                popupWindow.setFocusable(true);
            }

            // The share tip badge is refreshed on every open of the active menu, not only when it
            // is first built, so it tracks the current count.
            if (shareTipsView != null) {
                if (getShareTipsCount() > 0) {
                    shareTipsView.setText(String.valueOf(getShareTipsCount()));
                    shareTipsView.setVisibility(View.VISIBLE);
                } else {
                    shareTipsView.setVisibility(View.GONE);
                }
            }
        }
        if (!isVipActive()) {
            if (notVipMenuView == null) {
                notVipMenuView = View.inflate(this, R.layout.layout_not_vip_popup_menu, null);
                notVipMenuView.findViewById(R.id.ll_menu_vip_buy_vip_for_friend)
                        .setOnClickListener(this);
                notVipMenuView.findViewById(R.id.ll_menu_about_vip).setOnClickListener(this);
                notVipMenuView.findViewById(R.id.ll_menu_vip_trial).setOnClickListener(this);
                notVipMenuView.findViewById(R.id.ll_menu_active_code).setOnClickListener(this);
                notVipMenuView.findViewById(R.id.ll_menu_fee_records).setVisibility(View.GONE);

                if (popupWindow == null) {
                    popupWindow = new PopupWindow(notVipMenuView,
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.setTouchInterceptor(new ZoneTouchDismissListener(this));
                }
                popupWindow.setContentView(notVipMenuView);
                popupWindow.setFocusable(true);
            }
        }

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            if (isVipActive()) {
                popupWindow.showAsDropDown(view, 0, 3);
            } else {
                popupWindow.showAsDropDown(view, 0, 2);
            }
        }
    }

    private void dismissPopupMenu() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void showShareDialog() {
        // One ZoneShareClickListener, given both this activity and the dialog, serves all eight
        // share targets and the cancel row.
        final ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.setContentView(R.layout.layout_share_vip);
        ZoneShareClickListener listener =
                new ZoneShareClickListener(this, dialog);
        Window window = dialog.getWindow();
        window.findViewById(R.id.ll_share_to_weihui_friend).setOnClickListener(listener);
        window.findViewById(R.id.ll_share_to_weibo).setOnClickListener(listener);
        window.findViewById(R.id.ll_share_to_qq_friend).setOnClickListener(listener);
        window.findViewById(R.id.ll_share_to_qzone).setOnClickListener(listener);
        window.findViewById(R.id.ll_share_to_weixin_friend).setOnClickListener(listener);
        window.findViewById(R.id.ll_share_to_circle).setOnClickListener(listener);
        window.findViewById(R.id.ll_share_to_sms).setOnClickListener(listener);
        window.findViewById(R.id.ll_share_to_renren).setOnClickListener(listener);
        window.findViewById(R.id.tv_cancel).setOnClickListener(listener);
        dialog.show();
    }

    private int getShareTipsCount() {
        int remainingTipsCount = 0;
        return remainingTipsCount;
    }

    /**
     * Shares through the named channel. Most channels use the local logo bitmap and the
     * "contentvip" text from HttpConfig, falling back to a string resource. Renren and Weibo use a
     * remote logo configured under "contentlargelogo" and append a tab, a newline and the URL to
     * the text. An unknown channel does nothing beyond registering the listener.
     */
    final void shareVip(String channel, String urlString) {
        if (shareController == null) {
            shareController = ShareUtils.initShareService(this);
        }

        // Registered on each call, before any channel branch, so the listener receives the SDK's
        // completion callback for the post below.
        shareController.registerListener(snsPostListener);
        Drawable shareDraw = getResources().getDrawable(R.drawable.logo_share_vip_def);
        // The cast requires this resource to be a plain bitmap drawable. Any other drawable type
        // would throw ClassCastException here.
        Bitmap shareBitmap = ((BitmapDrawable) shareDraw).getBitmap();
        UMImage shareImage = new UMImage(this, shareBitmap);
        String title = getString(R.string.wx_share_title);
        if ("qzone".equals(channel)) {
            QZoneShareContent qZoneShareContent = new QZoneShareContent(shareImage);
            qZoneShareContent.setTitle(title);
            qZoneShareContent.setShareContent(HttpConfig.getInstance()
                    .getValue("contentvip", getString(R.string.vip_share_content_to_friend)));
            qZoneShareContent.setTargetUrl(urlString);
            shareController.setShareMedia(qZoneShareContent);
            shareController.postShare(this, SHARE_MEDIA.QZONE, snsPostListener);
        } else if ("wx_circle".equals(channel)) {
            // For the WeChat moments channel, the configured "contentvip" text is used as the
            // title, and the share content comes from the string resource alone.
            CircleShareContent circleMedia = new CircleShareContent(shareImage);
            circleMedia.setTitle(HttpConfig.getInstance()
                    .getValue("contentvip", getString(R.string.vip_share_content_to_friend)));
            circleMedia.setShareContent(getString(R.string.vip_share_content_to_friend));
            circleMedia.setTargetUrl(urlString);
            shareController.setShareMedia(circleMedia);

            shareController.postShare(this, SHARE_MEDIA.WEIXIN_CIRCLE, snsPostListener);
        } else if ("renren".equals(channel)) {
            UMImage image = new UMImage(this,
                    HttpConfig.getInstance()
                            .getValue("contentlargelogo", "http://www.vendor.example/help/share_logo.png"));
            RenrenShareContent renrenShareContent = new RenrenShareContent(image);
            renrenShareContent.setTitle(title);
            renrenShareContent.setShareContent(
                    HttpConfig.getInstance()
                            .getValue("contentvip", getString(R.string.vip_share_content_to_friend))
                            + "\t" + "\n" + urlString);
            renrenShareContent.setTargetUrl(urlString);
            shareController.setShareMedia(renrenShareContent);
            shareController.postShare(this, SHARE_MEDIA.RENREN, snsPostListener);
        } else if ("weibo".equals(channel)) {
            // The Sina content is posted only when ShareUtils.checkWeiboVersion returns false.
            // When it returns true, this channel posts nothing.
            if (!ShareUtils.checkWeiboVersion(this)) {
                UMImage image = new UMImage(this,
                        HttpConfig.getInstance()
                                .getValue("contentlargelogo", "http://www.vendor.example/help/share_logo.png"));
                SinaShareContent sinaShareContent = new SinaShareContent(image);
                sinaShareContent.setTitle(getString(R.string.wx_share_title));
                sinaShareContent.setTargetUrl(urlString);
                sinaShareContent.setShareContent(
                        HttpConfig.getInstance()
                                .getValue("contentvip", getString(R.string.vip_share_content_to_friend))
                                + "\t" + "\n" + urlString);
                shareController.setShareMedia(sinaShareContent);
                shareController.postShare(this, SHARE_MEDIA.SINA, snsPostListener);
            }
        } else if ("weixin".equals(channel)) {
            WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
            weiXinShareContent.setShareImage(shareImage);
            weiXinShareContent.setTitle(title);
            weiXinShareContent.setTargetUrl(urlString);
            weiXinShareContent.setShareContent(
                    HttpConfig.getInstance()
                            .getValue("contentvip", getString(R.string.vip_share_content_to_friend)));
            shareController.setShareMedia(weiXinShareContent);
            shareController.postShare(this, SHARE_MEDIA.WEIXIN, snsPostListener);
        } else if ("sms".equals(channel)) {
            // SMS sharing skips the SDK. It opens an in-app contact picker with the configured
            // text followed directly by the URL, with no separator.
            Intent intent = new Intent(this, ShareToSmsSelectContactActivity.class);
            intent.putExtra("extra_invite_content",
                    HttpConfig.getInstance()
                            .getValue("contentvip", getString(R.string.vip_share_content_to_friend))
                            + urlString);
            startActivity(intent);
        } else if ("qq".equals(channel)) {
            QQShareContent qqShareContent = new QQShareContent(shareImage);
            String shareContentTitle = getString(R.string.wx_share_title);
            qqShareContent.setTitle(shareContentTitle);
            qqShareContent.setTargetUrl(urlString);
            qqShareContent.setShareContent(
                    HttpConfig.getInstance()
                            .getValue("contentvip", getString(R.string.vip_share_content_to_friend)));
            shareController.setShareMedia(qqShareContent);
            shareController.postShare(this, SHARE_MEDIA.QQ, snsPostListener);
        }
    }

    /**
     * Supplies the four fixed privilege cells for the grid. Each item's id is its icon's drawable
     * resource id, and bindItem maps that id to the matching title and summary. Items are never
     * enabled, so the grid reacts to no taps.
     */
    class SpecialRightAdapter extends BaseAdapter {

        /**
         * The order of insertion here is the display order in the grid. Each value doubles as the
         * item id that bindItem switches on.
         */
        private List<Integer> iconIds = new ArrayList<Integer>();

        public SpecialRightAdapter() {
            initIconIds();
        }

        private void initIconIds() {
            iconIds.add(R.drawable.ico_vip_call_quality);
            iconIds.add(R.drawable.ico_vip_call_number);
            iconIds.add(R.drawable.ico_vip_call_ui);
            iconIds.add(R.drawable.ico_vip_rank);
        }

        @Override
        public int getCount() {
            return iconIds.size();
        }

        @Override
        public Object getItem(int position) {
            return iconIds.get(position);
        }

        /**
         * Returns the drawable resource id itself, so bindItem can switch on it. An icon missing
         * from bindItem's cases would leave the recycled row's previous text in place.
         */
        @Override
        public long getItemId(int position) {
            return iconIds.get(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BaseLogger.debug(TAG, "SpecialAdapter getCount:" + getCount());
            if (convertView == null) {
                convertView = View.inflate(VIPZoneActivity.this,
                        R.layout.item_grid_view_vip_special_right, null);
            }
            // Views are bound into shared adapter fields, so they are valid only within this one
            // getView call. bindItem and the background step below rely on them having just been
            // set.
            bindItemViews(convertView);
            bindItem(position);
            // With an odd count, the last cell sits alone in the final row and gets only a right
            // border; every other cell gets bottom and right borders. With the current 4 icons the
            // count is even, so all cells take the else branch.
            if (position == getCount() - 1 && getCount() % 2 == 1) {
                // 奇数个最后一个，只加右边框
                itemLayout.setBackgroundResource(R.drawable.view_frame_right);
            } else {    // 其余的加底边框和右边框
                itemLayout.setBackgroundResource(R.drawable.view_frame_bottom_and_right);
            }

            return convertView;
        }

        /**
         * These fields are reused for each row. They point at whichever convertView getView bound
         * most recently.
         */
        private LinearLayout itemLayout;
        private ImageView iconView;
        private TextView titleView;
        private TextView descriptionView;

        private void bindItemViews(View view) {
            itemLayout = (LinearLayout) view.findViewById(R.id.ll_vip_right_item);
            iconView = (ImageView) view.findViewById(R.id.iv_vip_right_icon);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            descriptionView = (TextView) view.findViewById(R.id.tv_description);
        }

        private void bindItem(int position) {
            // Cases are matched on the drawable id from getItemId. The diamond title and summary
            // are paired with the rank icon.
            switch ((int) getItemId(position)) {
                case R.drawable.ico_vip_call_number:
                    setItemContent(R.drawable.ico_vip_call_number, R.string.vip_call_number_title,
                            R.string.vip_call_number_summary);
                    break;
                case R.drawable.ico_vip_call_quality:
                    setItemContent(R.drawable.ico_vip_call_quality, R.string.vip_call_quality_title,
                            R.string.vip_call_quality_summary);
                    break;
                case R.drawable.ico_vip_call_ui:
                    setItemContent(R.drawable.ico_vip_call_ui, R.string.vip_call_ui_title,
                            R.string.vip_call_ui_summary);
                    break;
                case R.drawable.ico_vip_rank:
                    setItemContent(R.drawable.ico_vip_rank, R.string.vip_diamond_title,
                            R.string.vip_diamond_summary);
                    break;
            }
        }

        private void setItemContent(int iconId, int titleResId, int summaryResId) {
            Drawable drawable = getResources().getDrawable(iconId);
            iconView.setImageDrawable(drawable);
            titleView.setText(titleResId);
            descriptionView.setText(summaryResId);
        }

    }
}
