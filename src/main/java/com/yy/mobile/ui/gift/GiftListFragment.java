/*
 * Runs the gift panel of a live channel screen: a paged grid of paid and free gifts, an amount
 * picker or combo counter, and send buttons for portrait and landscape layouts. Gift lists from
 * GiftConfigParser and the free gift manager go into GiftPagerAdapter, and each refresh rebuilds
 * the page indicators and jumps to the page of the last sent gift. Sending branches on the
 * selected gift's type to the flower, bowknot, or paid and free gift cores. Results and
 * confirmation requests come back through @ClientEvent methods, which show toasts or dialogs and
 * report statistics. comboMode is fixed in onAttach and decides whether amounts come from
 * AmountSelector or GiftComboWidget, and orientation changes toggle fullScreenMode, which reshapes
 * the layout and changes the statistics tag.
 */
package com.yy.mobile.ui.gift;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.mobile.R;
import com.yy.mobile.image.ImageLoader;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.channel.ChannelActivity;
import com.yy.mobile.ui.channel.ChannelComboListener;
import com.yy.mobile.ui.channel.ContributionListFragment;
import com.yy.mobile.ui.gift.widget.FixedScrollViewPager;
import com.yy.mobile.ui.gift.widget.GiftComboWidget;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.AccountHelper;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.LiveChannelLog;
import com.yy.mobile.util.prefs.PreferenceHelper;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.ClientEvent;
import com.garvato.core.ClientRegistry;
import com.garvato.core.CoreManager;
import com.garvato.core.Env;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.bowknot.BowknotCore;
import com.garvato.core.bowknot.BowknotProtocol;
import com.garvato.core.bowknot.IBowknotClient;
import com.garvato.core.flower.FlowerCore;
import com.garvato.core.flower.FlowerInfo;
import com.garvato.core.flower.IFlowerClient;
import com.garvato.core.gift.GiftChannelMessage;
import com.garvato.core.gift.GiftConfigItemBase;
import com.garvato.core.gift.GiftConfigObserver;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.gift.GiftResultCodes;
import com.garvato.core.gift.IGiftClient;
import com.garvato.core.gift.IGiftComboClient;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.truelove.helper.TrueloveHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper listeners are built with this fragment as an argument, and the package-private fields and
 * non-private methods below are reachable from those classes in the same package.
 */
public class GiftListFragment extends BaseFragment {

    private View rootView;

    private View giftListLayout;
    private ViewPager viewPager;
    /**
     * Holds the gift pages and the current selection; getSelectedGift() on it drives amount text,
     * send dispatch, the maximum amount and the notice dialog.
     */
    GiftPagerAdapter pagerAdapter;
    private LinearLayout indicatorLayout;
    /**
     * Holds one indicator per adapter page, in page order; onPageSelected indexes into it by page
     * position, so it must be rebuilt whenever the page count changes.
     */
    List<ImageView> indicatorViews = new ArrayList<ImageView>();

    TextView amountButton;
    AmountSelector amountSelector;
    View amountContainer;

    private View amountLayout;
    private View giftControlView;
    private TextView rechargeView;
    View dragGuideLayout;

    private GiftCore giftClient;
    private ConfirmDialogHolder confirmDialog;

    /**
     * Tells which screen opened the panel; setFrom turns null into "" and hideGiftList resets it
     * to "", so it only describes the current opening.
     */
    private String from;

    /**
     * Holds a copy of from taken at send time, so result callbacks that arrive after hideGiftList
     * has cleared from can still report under the contribution-list tag.
     */
    private String sentFrom;

    private ListView amountListView;

    ChannelComboListener hostActivity;

    /**
     * True in landscape; besides the layout, it picks the LandListGift statistics tag over
     * ListGift and adds local channel messages for flower and bowknot sends.
     */
    boolean fullScreenMode = false;
    private View fullScreenAmountLayout;
    TextView fullScreenAmountText;
    boolean comboEnabled = true;

    /**
     * 0 uses the AmountSelector amount and the plain confirm dialog; 1 uses the combo widget's
     * count and times and the icon confirm dialog.
     */
    int comboMode = 0;
    GiftComboWidget comboWidget;
    DialogManager dialogManager;

    private PopupWindow amountPopup;
    ImageView amountArrow;
    PopupWindow tipPopup;

    private FlowerCore flowerClient;
    /**
     * Cached flower state, replaced by each flower event and fetched on demand by sendFlower when
     * still null.
     */
    private FlowerInfo flowerInfo;
    private BowknotCore bowknotClient;
    Vibrator vibrator;

    private ChannelActivity.KeyEventHandler keyEvent;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private ViewGroup.LayoutParams layoutParams;
    private View loadingView;
    /**
     * Created once with the fragment and attached to both the portrait and the full-screen
     * buttons, so both layouts share one send path and one amount path.
     */
    private View.OnClickListener sendClickListener = new SendClickListener(this);
    private View.OnClickListener amountClickListener = new AmountClickListener(this);
    private DialogManager.InputDialogListener amountInputCallback = new AmountInputCallback(this);

    @Override
    public void onAttach(Activity attachedActivity) {
        super.onAttach(attachedActivity);
        // Kept only when the host implements the combo interface; otherwise the field stays null.
        if(attachedActivity instanceof ChannelComboListener) {
            this.hostActivity = ((ChannelComboListener) attachedActivity);
        }

        if(attachedActivity instanceof ChannelActivity) {
            ChannelActivity channelActivity = (ChannelActivity) attachedActivity;
            // Custom follows the activity's combo bar setting, Dev forces combo mode and Product
            // forces plain mode; any other setting, or a host that is not a ChannelActivity,
            // leaves the default 0.
            if(Env.getInstance().getComboSetting() == Env.ComboSetting.Custom) {
                this.comboMode = channelActivity.isShowComboBar()?1:0;
            } else if(Env.getInstance().getComboSetting() == Env.ComboSetting.Dev) {
                this.comboMode = 1;
            } else if(Env.getInstance().getComboSetting() == Env.ComboSetting.Product) {
                this.comboMode = 0;
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cores are fetched here, before onCreateView reads flowerClient.getFlowerInfo().
        flowerClient = ClientRegistry.getCore(FlowerCore.class);
        bowknotClient = ClientRegistry.getCore(BowknotCore.class);
        // Animations are loaded here because onCreateAnimation returns these fields directly and
        // would hand the framework null if they were missing.
        initAnimations();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The key handler is registered only once the activity exists, since registration casts
        // getActivity() to ChannelActivity.
        this.initKeyEvent();
    }

    private void initKeyEvent() {
        // Reuses an existing handler, so repeated calls do not register more than one instance.
        if(this.keyEvent == null) {
            this.keyEvent = new GiftListKeyHandler(this);
        }

        // Passes 0 as the mode argument of setIKeyEvent; the host is assumed to be a
        // ChannelActivity.
        if(this.isActivityAlive()) {
            LiveChannelLog.info("rowen", "GiftListFragmentKey setNormalMode");
            ((ChannelActivity) this.getActivity()).setIKeyEvent(this.keyEvent,0);
        }

    }

    private void releaseKeyEvent() {
        // The handler is cleared only after it is actually removed; if the activity is gone, the
        // instance is kept and the next initKeyEvent reuses it.
        if(this.keyEvent != null && this.isActivityAlive()) {
            ((ChannelActivity) this.getActivity()).removeIKeyEvent(this.keyEvent);
            LiveChannelLog.info("rowen", "GiftListFragmentKey removeScreenPortraitKey");
            this.keyEvent = null;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // giftClient is only assigned in onCreateView, so this line relies on the view having been
        // created before destruction.
        this.giftClient.getFreeGiftManager().release();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.releaseKeyEvent();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean isEnter, int nextAnim) {
        // Every transition uses the same pair of animations; transit and nextAnim are not read.
        return isEnter ? this.slideInAnimation : this.slideOutAnimation;
    }

    private void initAnimations() {
        this.slideInAnimation = AnimationUtils.loadAnimation(this.getActivity(), R.anim.slide_in_from_bottom);
        this.slideInAnimation.setAnimationListener(new SlideInAnimationListener(this));
        this.slideOutAnimation = AnimationUtils.loadAnimation(this.getActivity(), R.anim.slide_out_to_bottom);
        this.slideOutAnimation.setAnimationListener(new SlideOutAnimationListener(this));
    }

    void showTipPopup(View anchorView) {
        // The tip shows at most once per install: the preference flag is checked here and set to
        // true right after the popup is shown.
        if(!PreferenceHelper.getInstance().getBoolean(GiftListFragment.class.getSimpleName() + "_bramley", false)) {
            View tipView = View.inflate(this.getActivity(), R.layout.gift_tip_layout, null);
            // Measuring first gives getMeasuredWidth and getMeasuredHeight values that are then
            // used to place the popup.
            tipView.measure(-2, -2);
            this.tipPopup = new PopupWindow(tipView, -2, -2);
            // Outside-touch dismissal of a PopupWindow goes with a non-null background, so an
            // empty ColorDrawable is set even though nothing is drawn.
            this.tipPopup.setBackgroundDrawable(new ColorDrawable());
            this.tipPopup.setOutsideTouchable(true);
            this.tipPopup.setFocusable(true);
            tipView.setOnTouchListener(new TipTouchListener(this));
            this.tipPopup.setOnDismissListener(new TipDismissListener(this));
            // getScreenRect may return null, for example if getLocationOnScreen throws, and the
            // next lines read it without a check.
            Rect anchorRect = getScreenRect(anchorView);
            LiveChannelLog.info(this, "qt--rect:" + anchorRect);
            int x = 0;
            if(this.fullScreenMode) {
                // Example with anchor centerX 500 and tip width 200: full screen gives 500 - 150 =
                // 350, so the anchor centre sits three quarters across the tip; portrait gives 500
                // - 100 - 30 = 370.
                x = anchorRect.centerX() - tipView.getMeasuredWidth() * 3 / 4;
            } else {
                x = anchorRect.centerX() - tipView.getMeasuredWidth() / 2 - 30;
            }

            // Subtracting the measured height puts the tip's bottom edge on the anchor's top edge.
            this.tipPopup.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, anchorRect.top - tipView.getMeasuredHeight());
            PreferenceHelper.getInstance().putBoolean(GiftListFragment.class.getSimpleName() + "_bramley", true);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LiveChannelLog.info("qt", "qt--onCreateView()");
        this.rootView = inflater.inflate(R.layout.fragment_gift_list, container, false);
        // The dialog manager is cached once and reused by sendGift, showMakeMoneyConfirm and
        // showNotEnoughMoney.
        if(this.dialogManager == null) {
            this.dialogManager = this.getDialogManager();
        }

        // The core is looked up by its GiftConfigObserver interface and cast to GiftCore, the type
        // that sendPaidGift, sendFreeGift and getFreeGiftManager are called on.
        this.giftClient = (GiftCore) ClientRegistry.getCore(GiftConfigObserver.class);
        // The combo widget must exist before initViews, because updateAmountText at the end of
        // initViews reads it when comboMode is 1.
        this.comboWidget = new GiftComboWidget(this.getActivity(), new ComboSendCallback(this), new ComboDismissCallback(this));
        this.comboWidget.setComboCountChangeListener(new ComboCountChangeListener(this));
        this.comboWidget.setComboFinishListener(new ComboFinishListener(this));
        this.initViews(this.rootView);
        if(this.comboMode == 1) {
            this.amountButton.setText(this.comboWidget.getComboCountText());
        }

        // Gives sendFlower a starting value; later flower events replace it.
        this.flowerInfo = this.flowerClient.getFlowerInfo();
        return this.rootView;
    }

    private void initViews(View root) {
        this.giftListLayout = root.findViewById(R.id.rl_gift_list);
        this.viewPager = (FixedScrollViewPager) root.findViewById(R.id.vp_gift_views);
        // Keeps five pages on each side alive, so indicators and countdown updates find pages
        // already built.
        this.viewPager.setOffscreenPageLimit(5);
        this.pagerAdapter = new GiftPagerAdapter(this.getActivity(), this.fullScreenMode, root);
        this.viewPager.setAdapter(this.pagerAdapter);
        // Updates only the indicator images; the adapter's selected gift does not depend on the
        // visible page.
        this.viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for(int i = 0; i < indicatorViews.size(); ++i) {
                    if(i == position) {
                        indicatorViews.get(i).setImageResource(R.drawable.ic_gift_page_indicator_current);
                    } else {
                        indicatorViews.get(i).setImageResource(R.drawable.ic_gift_page_indicator);
                    }
                }

            }
        });
        // Restores the last sent gift type from preferences, using 1003 when nothing was stored,
        // and passes 1003 as the second argument as well.
        this.pagerAdapter.setInitialGift(PreferenceHelper.getInstance().getInt("gift_last_sent_type", 1003), 1003);
        this.pagerAdapter.setSelectionListener(new GiftSelectionListener(this));
        this.pagerAdapter.setActionListener(new GiftActionListener(this));
        this.pagerAdapter.setLongClickListener(new GiftLongClickListener(this));
        // The observer is registered before the first data load, so it sees every later
        // notifyDataSetChanged.
        this.pagerAdapter.registerDataSetObserver(new GiftDataSetObserver(this));
        this.loadingView = root.findViewById(R.id.view_loading);
        this.amountSelector = new AmountSelector(this.getActivity());
        // Restores the last amount, with 1 as the default.
        this.amountSelector.setSelectedAmount(PreferenceHelper.getInstance().getInt("gift_last_amount", 1));
        root.findViewById(R.id.view_bg).setOnClickListener(new BackgroundClickListener(this));
        // Order matters: updateAmountText needs amountButton from initAmountControls and
        // fullScreenAmountText from initSendButtons, so it must run after both.
        this.initIndicators(root);
        this.initAmountControls(root);
        this.initSendButtons(root);
        this.updateAmountText();
    }

    private void initIndicators(View root) {
        this.indicatorLayout = (LinearLayout) root.findViewById(R.id.ll_indicators);
        this.updateIndicatorViews();
        this.switchToSelectedItemPage();
    }

    public void updateIndicatorViews() {
        // Drops all old indicators first, so the list always ends up the same length as the
        // adapter's page count while the fragment is attached.
        this.indicatorLayout.removeAllViews();
        this.indicatorViews.clear();

        for(int pageIndex = 0; pageIndex < this.pagerAdapter.getCount(); ++pageIndex) {
            // When the fragment has no context, no indicators are added, and onPageSelected then
            // loops over an empty list.
            if(this.getContext() != null) {
                ImageView indicator = new ImageView(this.getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                // Padding is in raw pixels, not dp.
                indicator.setPadding(5, 0, 5, 0);
                indicator.setLayoutParams(params);
                indicator.setScaleType(ImageView.ScaleType.CENTER);
                // The current page is read from the ViewPager, so this must run before
                // switchToSelectedItemPage moves it, and that call's own page-change callback
                // fixes the highlight.
                if(pageIndex == this.viewPager.getCurrentItem()) {
                    indicator.setImageResource(R.drawable.ic_gift_page_indicator_current);
                } else {
                    indicator.setImageResource(R.drawable.ic_gift_page_indicator);
                }

                this.indicatorViews.add(indicator);
                this.indicatorLayout.addView(indicator);
            }
        }

    }

    public void switchToSelectedItemPage() {
        // Null means the adapter found no page for the last sent gift, and the pager is left where
        // it is.
        Integer lastSentPosition = this.pagerAdapter.findLastSentPosition();
        if(lastSentPosition != null) {
            this.viewPager.setCurrentItem(lastSentPosition.intValue(), true);
        }

    }

    final void updateAmountText() {
        // Bowknot takes priority: its text is the owned bowknot count from BowknotCore, whatever
        // the mode. Otherwise comboMode 0 shows the selector amount and 1 the combo count text;
        // any other mode leaves both texts unchanged.
        if(this.pagerAdapter.getSelectedGift() instanceof GiftConfigParser.BowknotFreeGiftConfigItem) {
            int bowknotNum = CoreManager.getCore(BowknotCore.class).getBowknotNum();
            this.amountButton.setText(String.valueOf(bowknotNum));
            this.fullScreenAmountText.setText(String.valueOf(bowknotNum));
        } else if(this.comboMode == 0) {
            this.amountButton.setText(String.valueOf(this.amountSelector.getSelectedAmount()));
            this.fullScreenAmountText.setText(String.valueOf(this.amountSelector.getSelectedAmount()));
        } else if(this.comboMode == 1) {
            this.amountButton.setText(String.valueOf(this.comboWidget.getComboCountText()));
            this.fullScreenAmountText.setText(String.valueOf(this.comboWidget.getComboCountText()));
        }

    }

    private void initSendButtons(View root) {
        this.fullScreenAmountLayout = root.findViewById(R.id.ll_amount_send_layout_full_screen);
        this.fullScreenAmountText = (TextView) root.findViewById(R.id.tv_amount_full_screen);
        this.amountArrow = (ImageView) root.findViewById(R.id.iv_amount_arrow);
        root.findViewById(R.id.tv_send_gift_full_screen).setOnClickListener(this.sendClickListener);
        root.findViewById(R.id.tv_amount_full_screen).setOnClickListener(this.amountClickListener);
    }

    private void initAmountControls(View root) {
        this.giftControlView = root.findViewById(R.id.rl_gift_control);
        this.amountLayout = root.findViewById(R.id.ll_amount);
        this.amountButton = (TextView) root.findViewById(R.id.btn_amount);
        this.amountContainer = root.findViewById(R.id.fl_amount);
        this.amountContainer.setOnClickListener(this.amountClickListener);
        root.findViewById(R.id.fl_send_gift).setOnClickListener(this.sendClickListener);
        this.rechargeView = (TextView) root.findViewById(R.id.tv_recharge);
        // Underlines the recharge text by setting the paint flag directly.
        this.rechargeView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.rechargeView.setOnClickListener(new RechargeClickListener(this));
    }

    final void showAmountInput() {
        // The hint names the limit from getMaxAmount, so it follows the currently selected gift; 4
        // is passed through to showInputDialog as given.
        String hint = String.format(this.getString(R.string.str_input_gift_amount_hint), new Object[]{Integer.valueOf(this.getMaxAmount())});
        this.getDialogManager().showInputDialog(hint, true, true, 4, this.amountInputCallback);
        // In portrait the panel is hidden while the input dialog is up; showGiftPanel re-shows it
        // through the activity.
        if(!this.fullScreenMode) {
            this.hideGiftList();
        }

    }

    /**
     * Dismisses whatever dialog is open, then asks the activity to re-show the panel with the
     * current mode and source; in combo mode a combo tip runnable runs 500 ms later.
     */
    final void showGiftPanel() {
        if(this.isActivityAlive()) {
            this.getDialogManager().dismissDialog();
            ((ChannelActivity) this.getActivity()).showGiftList(this.fullScreenMode, this.from);
            if(this.comboMode == 1) {
                LiveChannelLog.info("qt", "qt--其他完成:" + this.fullScreenMode);
                this.getHandler().postDelayed(new ComboTipRunnable(this), 500L);
            }
        }

    }

    final void scheduleDragGuide() {
        // The drag guide is posted only while its preference flag is still true, and the flag
        // defaults to true.
        if(PreferenceHelper.getInstance().getBoolean("pref_drag_guid_need_show", true)) {
            this.getHandler().postDelayed(new DragGuideRunnable(this), 500L);
        }

    }

    /**
     * Centers the guide image horizontally: with a 1080 px screen and the 468 px fallback width,
     * the left margin is (1080 - 468) / 2 = 306. Landscape adds a twelfth of the pager width;
     * portrait lifts the image by 20 px plus the control bar, indicator row and one grid item
     * height.
     */
    final void adjustDragGuide() {
        if(this.rootView != null) {
            if(PreferenceHelper.getInstance().getBoolean("pref_drag_guid_need_show", true)) {
                this.dragGuideLayout = this.rootView.findViewById(R.id.layout_drag_guide);
                this.dragGuideLayout.setVisibility(View.VISIBLE);
                this.dragGuideLayout.setOnClickListener(new DragGuideClickListener(this));
                ImageView guideImage = (ImageView) this.dragGuideLayout.findViewById(R.id.iv_drag_guide);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) guideImage.getLayoutParams();
                // 468 px is used only when the image has no drawable yet.
                int imageWidth = 468;
                if(guideImage.getDrawable() != null) {
                    imageWidth = guideImage.getDrawable().getIntrinsicWidth();
                }

                int screenWidth = DensityUtil.getScreenWidth(this.getContext());
                int marginLeft = (screenWidth - imageWidth) / 2;
                LiveChannelLog.info(this, "checkDragGuide leftMargin = " + marginLeft);
                // 2 is Configuration.ORIENTATION_LANDSCAPE.
                if(this.getResources().getConfiguration().orientation == 2) {
                    marginLeft += getScreenRect(this.viewPager).width() / 12;
                    LiveChannelLog.info(this, "checkDragGuide leftMargin = " + marginLeft);
                    params.setMargins(marginLeft, 0, 0, 20);
                } else {
                    // getScreenRect results are used without null checks here; each of the three
                    // views must be attached for this sum.
                    int marginBottom = 20 + (getScreenRect(this.giftControlView).height() + getScreenRect(this.indicatorLayout).height() + this.getResources().getDimensionPixelSize(R.dimen.channel_gift_grid_item_height));
                    LiveChannelLog.info(this, "checkDragGuide bottomMargin = " + marginBottom);
                    params.setMargins(marginLeft, 0, 0, marginBottom);
                }
            }

        }
    }

    /**
     * Issues a load into a throwaway RecycleImageView so the image lands in the loader cache, then
     * reads the cached drawable. If the image is not cached yet, or gift is null, a 50x50 default
     * drawable is used instead.
     */
    ImageSpan createIconSpan(GiftConfigItemBase gift) {
        BitmapDrawable iconDrawable = null;
        if(gift != null) {
            if(gift instanceof GiftConfigParser.FolwerFreeGiftConfigItem) {
                // For flower items iconPath holds a drawable resource id as text (sendFlower sets
                // it from R.drawable.icon_hua), so it is parsed into an int resource id.
                ImageLoader.getInstance().loadResource(Integer.valueOf(gift.iconPath).intValue(), new RecycleImageView(this.getActivity()), ImageOptions.defaultOptions());
            } else {
                ImageLoader.getInstance().loadImage(gift.iconPath, new RecycleImageView(this.getActivity()), ImageOptions.defaultOptions(), R.drawable.ic_default_gift);
            }

            iconDrawable = ImageLoader.getInstance().getCachedDrawable(gift.iconPath, ImageOptions.defaultOptions());
        }

        if(iconDrawable == null) {
            iconDrawable = ImageLoader.getInstance().createDefaultDrawable(50, 50, R.drawable.ic_default_gift);
        }

        // Fixed 50x50 pixel bounds keep the icon the same size inside dialog text, whatever the
        // source image size.
        iconDrawable.setBounds(0, 0, 50, 50);
        // 1 is ImageSpan.ALIGN_BASELINE.
        ImageSpan span = new ImageSpan(iconDrawable, 1);
        return span;
    }

    /**
     * Flowers and bowknots are sent at once; any other gift only opens a combo confirm dialog
     * whose OK callback is ComboConfirmCallback.
     */
    void sendGift() {
        if(this.checkNetToast() && this.hasTopMic()) {
            if(this.pagerAdapter.getSelectedGift() instanceof GiftConfigParser.FolwerFreeGiftConfigItem) {
                this.sendFlower();
            } else if(this.pagerAdapter.getSelectedGift() instanceof GiftConfigParser.BowknotFreeGiftConfigItem) {
                this.sendBowknot();
            } else {
                LiveChannelLog.info("qt", "sendGiftNew-->");
                ImageSpan iconSpan = this.createIconSpan(this.pagerAdapter.getSelectedGift());
                SpannableString comboText = new SpannableString("单次最高连击送{a}" + this.comboWidget.getComboCountText() + "\n" + this.comboWidget.getComboTip());
                // Characters 7 to 9 are the "{a}" placeholder after the seven-character prefix, so
                // the icon replaces exactly those three; 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
                comboText.setSpan(iconSpan, 7, 10, 33);
                this.dialogManager.showOkCancelDialog(comboText, "确认赠送", "取消", true, new ComboConfirmCallback(this));
            }
        }

    }

    public void setFrom(String newFrom) {
        this.from = newFrom == null?"":newFrom;
    }

    final boolean isFromContribution() {
        // Compares with ContributionListFragment's class name; null or empty from counts as not
        // from that list.
        return CollectionUtils.isNullOrEmpty(this.from)?false:this.from.equals(ContributionListFragment.class.getName());
    }

    /**
     * Same test as isFromContribution, but on the value saved at send time, for use in result
     * callbacks.
     */
    private boolean wasFromContribution() {
        return CollectionUtils.isNullOrEmpty(this.sentFrom)?false:this.sentFrom.equals(ContributionListFragment.class.getName());
    }

    /**
     * Does nothing if the mode is unchanged. Before the view exists pagerAdapter is null, so only
     * the flag is stored, and initViews later passes it to the adapter constructor.
     */
    public void setFullScreenMode(boolean fullScreen) {
        if(this.fullScreenMode != fullScreen) {
            this.fullScreenMode = fullScreen;
            if(this.pagerAdapter != null) {
                this.pagerAdapter.setLandscape(fullScreen);
                this.layoutParams = this.viewPager.getLayoutParams();
                if(fullScreen) {
                    this.layoutParams.height = (int) this.getActivity().getResources().getDimension(R.dimen.channel_gift_grid_item_height);
                    ((RelativeLayout.LayoutParams) this.amountLayout.getLayoutParams()).addRule(0, 0);
                    this.indicatorLayout.setVisibility(View.GONE);
                    this.giftControlView.setVisibility(View.GONE);
                    this.fullScreenAmountLayout.setVisibility(View.VISIBLE);
                    ((RelativeLayout.LayoutParams) this.giftListLayout.getLayoutParams()).addRule(12, -1);
                } else {
                    this.layoutParams.height = (int) this.getActivity().getResources().getDimension(R.dimen.channel_gift_grid_height);
                    ((RelativeLayout.LayoutParams) this.amountLayout.getLayoutParams()).addRule(0, R.id.fl_send_gift);
                    this.indicatorLayout.setVisibility(View.VISIBLE);
                    this.giftControlView.setVisibility(View.VISIBLE);
                    this.fullScreenAmountLayout.setVisibility(View.GONE);
                    ((RelativeLayout.LayoutParams) this.giftListLayout.getLayoutParams()).addRule(12, 0);
                }

                // The same LayoutParams object was changed in place; setting it again makes the
                // pager apply the new height.
                this.viewPager.setLayoutParams(this.layoutParams);
                // The page count can change with setLandscape, so indicators are rebuilt and the
                // pager re-positioned on the last sent gift.
                this.updateIndicatorViews();
                this.switchToSelectedItemPage();
            }

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 2 is landscape and 1 portrait; other orientation values leave the mode unchanged.
        if(this.getResources().getConfiguration().orientation == 2) {
            LiveChannelLog.info("rowen", "landscape");
            this.setFullScreenMode(true);
        } else if(this.getResources().getConfiguration().orientation == 1) {
            LiveChannelLog.info("rowen", "portrait");
            this.setFullScreenMode(false);
        }

    }

    /**
     * Builds the popup once and reuses it; the amount list adapter is the same AmountSelector that
     * holds the chosen amount.
     */
    final void showAmountList(View anchorView) {
        if(this.amountPopup == null) {
            this.amountListView = (ListView) this.getActivity().getLayoutInflater().inflate(R.layout.view_gift_amount_list, null);
            this.amountListView.setAdapter(this.amountSelector);
            this.amountListView.setOnItemClickListener(new AmountItemClickListener(this));
            this.amountPopup = new PopupWindow(this.getActivity());
            this.amountPopup.setContentView(this.amountListView);
            // An empty BitmapDrawable is set as background, as with the tip popup, next to
            // setOutsideTouchable.
            this.amountPopup.setBackgroundDrawable(new BitmapDrawable());
            this.amountPopup.setOutsideTouchable(true);
            this.amountPopup.setFocusable(true);
            this.amountPopup.setWidth(this.getActivity().getResources().getDimensionPixelSize(R.dimen.channel_gift_amount_list_width));
            this.amountPopup.setHeight(-2);
            this.amountPopup.setOnDismissListener(new AmountPopupDismissListener(this));
        }

        Rect anchorRect = getScreenRect(anchorView);
        LiveChannelLog.debug(this, "showPopupAmountList mAmountButton :" + anchorRect);
        if(anchorRect != null) {
            // Centers the popup over the anchor: anchor left 100, width 80, popup width 200 gives
            // x = 100 - (200 - 80) / 2 = 40.
            int x = anchorRect.left - (this.amountPopup.getWidth() - anchorRect.width()) / 2;
            // With BOTTOM gravity, y is measured up from the screen's bottom edge: a 120 px parent
            // and an 80 px anchor give (120 + 80) / 2 = 100 px.
            int yOffset = (((View) anchorView.getParent()).getHeight() + anchorRect.height()) / 2;
            this.amountPopup.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.LEFT, x, yOffset);
            // Switches the button and arrow to their open-state images; nothing in this method
            // switches them back.
            this.amountButton.setBackgroundResource(R.drawable.num_choose02_bg);
            this.amountArrow.setImageResource(R.drawable.down_arrow_btn);
        }

    }

    final void hideAmountList() {
        if(this.amountPopup != null && this.amountPopup.isShowing()) {
            this.amountPopup.dismiss();
        }

    }

    /**
     * Returns the view's bounds in screen pixels, or null when the view is null or
     * getLocationOnScreen throws a NullPointerException; several callers use the result without a
     * null check.
     */
    static Rect getScreenRect(View view) {
        Rect rect = null;
        int[] location = new int[2];
        if(view != null) {
            try {
                view.getLocationOnScreen(location);
            } catch (NullPointerException e) {
                return rect;
            }

            rect = new Rect();
            rect.left = location[0];
            rect.top = location[1];
            rect.right = rect.left + view.getWidth();
            rect.bottom = rect.top + view.getHeight();
        }

        return rect;
    }

    /**
     * 1314 is returned only when the adapter or selector is missing. Otherwise the limit is the
     * selector maximum for argument 1, lowered to the free gift's remaining num: with a selector
     * maximum of 99 and a free gift num of 5, the result is 5.
     */
    final int getMaxAmount() {
        int maxAmount = 1314;
        if(this.pagerAdapter != null && this.amountSelector != null) {
            int selectorMax = this.amountSelector.getMaxAmount(1);
            GiftConfigItemBase selectedGift = this.pagerAdapter.getSelectedGift();
            if(selectedGift instanceof GiftConfigParser.FreeGiftConfigItem) {
                GiftConfigParser.FreeGiftConfigItem freeGift = (GiftConfigParser.FreeGiftConfigItem) selectedGift;
                if(freeGift.num.intValue() < selectorMax) {
                    maxAmount = freeGift.num.intValue();
                } else {
                    maxAmount = selectorMax;
                }
            } else {
                maxAmount = selectorMax;
            }
        }

        return maxAmount;
    }

    public void updateSelectedGiftAmount(String amountText) {
        // Integer.valueOf throws NumberFormatException for empty or non-numeric text, so callers
        // must pass digits.
        Integer amount = Integer.valueOf(amountText);
        // Amounts are capped at 1314: an input of 5000 is stored as 1314.
        if(amount.intValue() > 1314) {
            amount = Integer.valueOf(1314);
        }

        if(amount != null) {
            this.amountSelector.setSelectedAmount(amount);
            this.hideAmountList();
            this.updateAmountText();
        }

    }

    /**
     * Runs only after the network check passes and someone holds the top mic. With no selection it
     * reports FailureNoSelect under the source tag; with checkNotice set, a shown notice dialog
     * stops the send.
     */
    void sendGiftChecked(boolean checkNotice) {
        if(this.checkNetToast() && this.hasTopMic()) {
            if(this.pagerAdapter.getSelectedGift() == null) {
                this.showToast(R.string.str_have_to_choose_a_gift);
                if(this.isFromContribution()) {
                    ClientRegistry.getCore(StatisticCore.class).reportEvent(CoreManager.getAuthCore().getUserId(), "SecListGift", "FailureNoSelect");
                } else if(!this.fullScreenMode) {
                    ClientRegistry.getCore(StatisticCore.class).reportEvent(CoreManager.getAuthCore().getUserId(), "ListGift", "FailureNoSelect");
                } else {
                    ClientRegistry.getCore(StatisticCore.class).reportEvent(CoreManager.getAuthCore().getUserId(), "LandListGift", "FailureNoSelect");
                }
            } else if(!checkNotice || !this.showNoMoreNotice()) {
                if(this.pagerAdapter.getSelectedGift() instanceof GiftConfigParser.FolwerFreeGiftConfigItem) {
                    this.sendFlower();
                } else if(this.pagerAdapter.getSelectedGift() instanceof GiftConfigParser.BowknotFreeGiftConfigItem) {
                    this.sendBowknot();
                } else {
                    // Paid and free gifts always go to the current top-mic user, with the selector
                    // amount; sendGiftTo may replace that amount in combo mode.
                    this.sendGiftTo(CoreManager.getChannelCore().getTopMicUid(), this.pagerAdapter.getSelectedGift(), this.amountSelector.getSelectedAmount());
                }

            }
        }
    }

    /**
     * In combo mode the combo count replaces giftAmount. Combo clients are told about the send
     * before any core call. Paid gifts then save the last type and selector amount, while free
     * gifts are blocked during a countdown; every send that goes through closes the confirm dialog
     * and the panel.
     */
    final void sendGiftTo(long toUid, GiftConfigItemBase giftItem, int giftAmount) {
        byte defaultTimes = 1;
        if(this.comboMode == 1) {
            giftAmount = (int) this.comboWidget.getComboCount();
        }

        LiveChannelLog.info(this, "send gift, to: %d, name: %s, type: %d, amount: %d", new Object[]{Long.valueOf(toUid), giftItem.name, giftItem.type, Integer.valueOf(giftAmount)});
        // This onSend notice goes out even when the free-gift countdown check below returns early.
        CoreManager.notifyClients(IGiftComboClient.class, "onSend", new Object[]{giftItem, Integer.valueOf(giftAmount)});
        if(giftItem instanceof GiftConfigParser.PaidGiftConfigItem) {
            // Outside combo mode a paid gift is sent once (times 1); in combo mode the widget's
            // combo times are used.
            int comboTimes = defaultTimes;
            if(this.comboMode == 1) {
                comboTimes = (int) this.comboWidget.getComboTimes();
            }

            this.giftClient.sendPaidGift(giftItem.type.intValue(), toUid, giftAmount, comboTimes);
            this.sentFrom = this.from;
            // The saved type comes from the adapter's selection rather than giftItem; initViews
            // reads it back as the initial gift.
            PreferenceHelper.getInstance().putInt("gift_last_sent_type", this.pagerAdapter.getSelectedGift().type.intValue());
            PreferenceHelper.getInstance().putInt("gift_last_amount", this.amountSelector.getSelectedAmount());
            if(this.isFromContribution()) {
                ClientRegistry.getCore(StatisticCore.class).reportEvent(CoreManager.getAuthCore().getUserId(), "SecListGift", "Send");
            } else if(!this.fullScreenMode) {
                ClientRegistry.getCore(StatisticCore.class).reportEvent(CoreManager.getAuthCore().getUserId(), "ListGift", "Send");
            } else {
                ClientRegistry.getCore(StatisticCore.class).reportEvent(CoreManager.getAuthCore().getUserId(), "LandListGift", "Send");
            }
        } else {
            int countDownSecs = this.giftClient.getFreeGiftManager().getCountDownSecs();
            // Any gift that is not a PaidGiftConfigItem is cast to FreeGiftConfigItem here.
            // Sending is refused while the manager's countdown is running and this item is not
            // itself marked isCountDown.
            if(countDownSecs > 0 && !((GiftConfigParser.FreeGiftConfigItem) giftItem).isCountDown) {
                // Seconds left = countDownSecs - (elapsedSecs - item countDown): 60, 25 and 10
                // give 60 - (25 - 10) = 45.
                this.showToastText(String.format(this.getString(R.string.free_gift_unvailable_tip), new Object[]{Integer.valueOf(countDownSecs - (CoreManager.getCore(GiftConfigObserver.class).getFreeGiftManager().getElapsedSecs() - ((GiftConfigParser.FreeGiftConfigItem) giftItem).countDown.intValue()))}));
                return;
            }

            this.giftClient.sendFreeGift(giftItem.type.intValue(), toUid, giftAmount);
            // Saves the source before hideGiftList below clears from.
            this.sentFrom = this.from;
            if(this.isFromContribution()) {
                ClientRegistry.getCore(StatisticCore.class).reportEvent(CoreManager.getAuthCore().getUserId(), "SecListGift", "Send");
            } else if(!this.fullScreenMode) {
                ClientRegistry.getCore(StatisticCore.class).reportEvent(CoreManager.getAuthCore().getUserId(), "ListGift", "Send");
            } else {
                ClientRegistry.getCore(StatisticCore.class).reportEvent(CoreManager.getAuthCore().getUserId(), "LandListGift", "Send");
            }
        }

        // Reached by paid and free sends only; the countdown return above leaves the panel open.
        this.hide();
        this.hideGiftList();
    }

    public void onSendGiftResult(int resultCode) {
        LiveChannelLog.info(this, "velma, onSendGiftResult: " + resultCode);
        // Results arriving while the activity is finishing are dropped with no toast and no
        // statistic.
        if(!this.getActivity().isFinishing()) {
            if(resultCode == GiftResultCodes.SendGiftCodes.success.intValue()) {
                LiveChannelLog.debug(this, "velma, send gift successful");
                if(this.wasFromContribution()) {
                    ClientRegistry.getCore(StatisticCore.class).reportEvent(CoreManager.getAuthCore().getUserId(), "SecListGift", "Succeed");
                } else if(!this.fullScreenMode) {
                    ClientRegistry.getCore(StatisticCore.class).reportEvent(CoreManager.getAuthCore().getUserId(), "ListGift", "Succeed");
                } else {
                    ClientRegistry.getCore(StatisticCore.class).reportEvent(CoreManager.getAuthCore().getUserId(), "LandListGift", "Succeed");
                }
            } else if(resultCode == GiftResultCodes.SendGiftCodes.notEnoughFunds.intValue()) {
                // Insufficient funds opens the recharge dialog, which reports its own statistic
                // instead of Failure_<code>.
                this.showNotEnoughMoney();
            } else {
                if(resultCode == GiftResultCodes.SendGiftCodes.sendSelf.intValue()) {
                    this.showToast(R.string.string_gift_eroror_send_self);
                } else if(resultCode == GiftResultCodes.SendGiftCodes.headMic.intValue()) {
                    this.showToast(R.string.string_gift_eroror_head_mic);
                } else if(resultCode == GiftResultCodes.SendGiftCodes.notSinger.intValue()) {
                    this.showToast(R.string.str_gift_error_not_a_singer);
                } else if(resultCode == GiftResultCodes.SendGiftCodes.giftNotUse.intValue()) {
                    this.showToast(R.string.string_gift_eroror_gift_not_use);
                } else if(resultCode == GiftResultCodes.SendGiftCodes.voteLimit.intValue()) {
                    this.showToast(R.string.str_vote_limit);
                } else if(resultCode == GiftResultCodes.SendGiftCodes.tooFrequent.intValue()) {
                    this.showToast(R.string.str_too_frequently);
                } else if(resultCode == GiftResultCodes.SendGiftCodes.userNotInMatch.intValue()) {
                    this.showToast(R.string.str_user_not_in_match);
                } else if(resultCode == GiftResultCodes.SendGiftCodes.systemError.intValue()) {
                    this.showToast(R.string.str_system_error);
                } else if(resultCode == GiftResultCodes.SendGiftCodes.voteEnded.intValue()) {
                    this.showToast(R.string.str_vote_already_end);
                } else if(resultCode == GiftResultCodes.SendGiftCodes.votePaused.intValue()) {
                    this.showToast(R.string.str_vote_pause);
                } else if(resultCode == GiftResultCodes.SendGiftCodes.ybFrozen.intValue()) {
                    this.showToast(R.string.str_gift_error_yb_freeze);
                } else {
                    // Any code without its own message shows the generic failure text with the
                    // numeric code.
                    this.showToastText(this.getString(R.string.string_gift_eroror_send_failed, new Object[]{Integer.valueOf(resultCode)}));
                }

                // Every failure code except insufficient funds is reported as Failure_ plus the
                // code, for example Failure_7.
                if(this.wasFromContribution()) {
                    ClientRegistry.getCore(StatisticCore.class).reportEvent(CoreManager.getAuthCore().getUserId(), "SecListGift", "Failure_" + resultCode);
                } else if(!this.fullScreenMode) {
                    ClientRegistry.getCore(StatisticCore.class).reportEvent(CoreManager.getAuthCore().getUserId(), "ListGift", "Failure_" + resultCode);
                } else {
                    ClientRegistry.getCore(StatisticCore.class).reportEvent(CoreManager.getAuthCore().getUserId(), "LandListGift", "Failure_" + resultCode);
                }
            }
        }

    }

    /**
     * Same structure as onSendGiftResult but over the free gift codes, with no insufficient-funds
     * branch, so every non-success code gets a toast and a Failure_<code> report.
     */
    public void onSendFreeGiftResult(int resultCode) {
        LiveChannelLog.info(this, "velma, onSendFreeGiftResult: " + resultCode);
        if(!this.getActivity().isFinishing()) {
            if(resultCode == GiftResultCodes.SendFreeGiftCodes.success.intValue()) {
                LiveChannelLog.debug(this, "velma, send free gift successful");
                if(this.wasFromContribution()) {
                    ClientRegistry.getCore(StatisticCore.class).reportEvent(CoreManager.getAuthCore().getUserId(), "SecListGift", "Succeed");
                } else if(!this.fullScreenMode) {
                    ClientRegistry.getCore(StatisticCore.class).reportEvent(CoreManager.getAuthCore().getUserId(), "ListGift", "Succeed");
                } else {
                    ClientRegistry.getCore(StatisticCore.class).reportEvent(CoreManager.getAuthCore().getUserId(), "LandListGift", "Succeed");
                }
            } else {
                if(resultCode == GiftResultCodes.SendFreeGiftCodes.sendSelf.intValue()) {
                    this.showToast(R.string.string_gift_eroror_send_self);
                } else if(resultCode == GiftResultCodes.SendFreeGiftCodes.headMic.intValue()) {
                    this.showToast(R.string.string_gift_eroror_head_mic);
                } else if(resultCode == GiftResultCodes.SendFreeGiftCodes.notSinger.intValue()) {
                    this.showToast(R.string.str_gift_error_not_a_singer);
                } else if(resultCode == GiftResultCodes.SendFreeGiftCodes.noBind.intValue()) {
                    this.showToast(R.string.string_gift_eroror_no_bind);
                } else if(resultCode == GiftResultCodes.SendFreeGiftCodes.sendLimit.intValue()) {
                    this.showToast(R.string.str_send_free_limit);
                } else if(resultCode == GiftResultCodes.SendFreeGiftCodes.needStayTime.intValue()) {
                    this.showToast(R.string.str_gift_error_need_stay_enough_time);
                } else if(resultCode == GiftResultCodes.SendFreeGiftCodes.votePaused.intValue()) {
                    this.showToast(R.string.str_vote_pause);
                } else if(resultCode == GiftResultCodes.SendFreeGiftCodes.voteEnded.intValue()) {
                    this.showToast(R.string.str_vote_already_end);
                } else {
                    this.showToastText(this.getString(R.string.string_gift_eroror_send_failed, new Object[]{Integer.valueOf(resultCode)}));
                }

                if(this.wasFromContribution()) {
                    ClientRegistry.getCore(StatisticCore.class).reportEvent(CoreManager.getAuthCore().getUserId(), "SecListGift", "Failure_" + resultCode);
                } else if(!this.fullScreenMode) {
                    ClientRegistry.getCore(StatisticCore.class).reportEvent(CoreManager.getAuthCore().getUserId(), "ListGift", "Failure_" + resultCode);
                } else {
                    ClientRegistry.getCore(StatisticCore.class).reportEvent(CoreManager.getAuthCore().getUserId(), "LandListGift", "Failure_" + resultCode);
                }
            }
        }

    }

    /**
     * Shows the per-account notice once the preference is on (default on) and returns true so the
     * caller stops sending. The amount shown is the selector value, replaced by the combo count in
     * combo mode and by the bowknot count for a bowknot gift.
     */
    private boolean showNoMoreNotice() {
        boolean shown = false;
        if(PreferenceHelper.getInstance().getBoolean(this.noticePrefKey(), true)) {
            String amountText = "" + this.amountSelector.getSelectedAmount();
            if(this.comboMode == 1) {
                amountText = this.comboWidget.getComboCountText();
            }

            if(this.pagerAdapter.getSelectedGift() instanceof GiftConfigParser.BowknotFreeGiftConfigItem) {
                amountText = "" + CoreManager.getCore(BowknotCore.class).getBowknotNum();
            }

            // Assumes a gift is selected; sendGiftChecked only calls this after the null-selection
            // check.
            String giftName = this.pagerAdapter.getSelectedGift().name;
            SpannableStringBuilder titleText = new SpannableStringBuilder(this.getString(R.string.str_send_gift_no_more_notice_title, new Object[]{amountText, giftName}));
            // Colors the amount assuming it starts at character 4 of the formatted title: amount
            // "10" covers characters 4 to 5. 17 is SPAN_INCLUSIVE_EXCLUSIVE.
            titleText.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.common_color_1)), 4, amountText.length() + 4, 17);
            this.getDialogManager().showOkDialog(titleText, this.getString(R.string.str_send_gift_and_no_more_notice), false, false, new NoMoreNoticeCallback(this));
            shown = true;
        } else {
            shown = false;
        }

        return shown;
    }

    /**
     * When the "gift_dialog_show" preference is on, any confirm that is not a PaidConfirm is
     * accepted at once with onConfirm(true, false) and no dialog. PaidConfirm always shows the
     * dialog.
     */
    private void showConfirmDialog(GiftCore.GiftConfirm confirm) {
        if(this.isActivityAlive()) {
            if(PreferenceHelper.getInstance().getBoolean("gift_dialog_show", false) && !(confirm instanceof GiftCore.PaidConfirm)) {
                confirm.onConfirm(true, false);
            } else {
                // One holder is created and reused; bind must come before show2 so the dialog
                // shows this confirm's message.
                if(this.confirmDialog == null) {
                    this.confirmDialog = new ConfirmDialogHolder(this.getActivity());
                }

                this.confirmDialog.bind(confirm);
                this.confirmDialog.show2();
            }
        }

    }

    private void showNotEnoughMoney() {
        if(this.isActivityAlive()) {
            // The manager may still be null if this runs before onCreateView set it.
            if(this.dialogManager == null) {
                this.dialogManager = this.getDialogManager();
            }

            this.dialogManager.showOkCancelDialog(this.getString(R.string.string_money_not_enough), this.getString(R.string.str_recharge), this.getString(R.string.cancel), false, new RechargeDialogCallback(this));
            if(this.wasFromContribution()) {
                ClientRegistry.getCore(StatisticCore.class).reportEvent(CoreManager.getAuthCore().getUserId(), "SecListGift", "FailureNotSufficientFunds");
            } else if(!this.fullScreenMode) {
                ClientRegistry.getCore(StatisticCore.class).reportEvent(CoreManager.getAuthCore().getUserId(), "ListGift", "FailureNotSufficientFunds");
            } else {
                ClientRegistry.getCore(StatisticCore.class).reportEvent(CoreManager.getAuthCore().getUserId(), "LandListGift", "FailureNotSufficientFunds");
            }
        }

    }

    /**
     * The paid list is replaced only when non-empty, so an empty config keeps the previous paid
     * gifts. The free list goes to the adapter as a new ArrayList filled by
     * CollectionUtils.copyItems; then the adapter, indicators and page are refreshed in that
     * order.
     */
    final void initGiftData() {
        LiveChannelLog.info(this, "initGiftData");
        List<GiftConfigParser.PaidGiftConfigItem> paidGifts = GiftConfigParser.getInstance().getPaidGiftItems();
        if(!CollectionUtils.isEmpty(paidGifts)) {
            this.pagerAdapter.setPaidGifts(paidGifts);
        }

        List<GiftConfigParser.FreeGiftConfigItem> freeGifts = ClientRegistry.getCore(GiftConfigObserver.class).getFreeGiftManager().getFreeGiftList();
        if(freeGifts != null) {
            ArrayList<GiftConfigParser.FreeGiftConfigItem> freeGiftsCopy = new ArrayList<GiftConfigParser.FreeGiftConfigItem>();
            CollectionUtils.copyItems(freeGifts, freeGiftsCopy);
            this.pagerAdapter.setFreeGifts(freeGiftsCopy);
        }

        // notifyDataSetChanged must come before updateIndicatorViews, which reads the new page
        // count.
        this.pagerAdapter.notifyDataSetChanged();
        this.updateIndicatorViews();
        this.switchToSelectedItemPage();
    }

    public void updateGiftItems() {
        List<GiftConfigParser.PaidGiftConfigItem> paidGifts = GiftConfigParser.getInstance().getPaidGiftItems();
        // An empty paid list is only logged and the adapter keeps what it had.
        if(CollectionUtils.isEmpty(paidGifts)) {
            LiveChannelLog.debug(this, "velma, updateGiftItems paidGiftItems is empty!");
        } else {
            this.setPaidGiftItems(paidGifts);
        }

    }

    /**
     * Same refresh order as initGiftData: data, adapter notify, indicators, then the page of the
     * last sent gift.
     */
    private void setPaidGiftItems(List<GiftConfigParser.PaidGiftConfigItem> paidGifts) {
        LiveChannelLog.debug(this, "velma, updateGiftItems: " + paidGifts.toString());
        this.pagerAdapter.setPaidGifts(paidGifts);
        this.pagerAdapter.notifyDataSetChanged();
        this.updateIndicatorViews();
        this.switchToSelectedItemPage();
    }

    public void updateFreeGiftItems() {
        List<GiftConfigParser.FreeGiftConfigItem> freeGifts = ClientRegistry.getCore(GiftConfigObserver.class).getFreeGiftManager().getFreeGiftList();
        // A null list leaves the adapter unchanged; an empty one still replaces the free gifts.
        if(freeGifts != null) {
            ArrayList<GiftConfigParser.FreeGiftConfigItem> freeGiftsCopy = new ArrayList<GiftConfigParser.FreeGiftConfigItem>();
            CollectionUtils.copyItems(freeGifts, freeGiftsCopy);
            this.setFreeGiftItems(freeGiftsCopy);
        }

    }

    private void setFreeGiftItems(List<GiftConfigParser.FreeGiftConfigItem> freeGifts) {
        LiveChannelLog.debug(this, "velma, updateFreeGiftItems: " + freeGifts.toString());
        this.pagerAdapter.setFreeGifts(freeGifts);
        this.pagerAdapter.notifyDataSetChanged();
        this.updateIndicatorViews();
        this.switchToSelectedItemPage();
    }

    /**
     * Passes the free gift countdown to the adapter, which owns the displayed state.
     */
    public void updateFreeGiftStatus(int countdown) {
        this.pagerAdapter.updateCountdown(countdown);
    }

    private boolean hasTopMic() {
        boolean hasMic = true;
        // A top-mic uid of 0 means nobody is on the mic; the toast is shown here, so callers only
        // check the result.
        if(CoreManager.getChannelCore().getTopMicUid() == 0L) {
            this.showToast(R.string.str_nobody_on_mic);
            hasMic = false;
        }

        return hasMic;
    }

    private void showToast(int resId) {
        this.showToastText(this.getActivity().getString(resId));
    }

    private void showToastText(String text) {
        Toast.makeText(this.getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Clears from as well, so the next opening must set its source again through setFrom.
     */
    public void hideGiftList() {
        if(this.getActivity() != null) {
            ((ChannelActivity) this.getActivity()).hideGiftList();
            this.from = "";
        }

    }

    /**
     * Closes only the paid confirm dialog; the gift panel stays until hideGiftList.
     */
    public void hide() {
        if(this.confirmDialog != null) {
            this.confirmDialog.dismiss();
        }

    }

    /**
     * Combo-mode handler: a MakeMoneyConfirm with needConfirm and payType 1 opens the icon dialog
     * with payType 0, and a PaidConfirm with payType 1; other MakeMoneyConfirm values only toast
     * their message, and other confirm types are ignored.
     */
    public void onMakeMoneyConfirmShowNew(GiftCore.GiftConfirm confirm) {
        if(confirm instanceof GiftCore.MakeMoneyConfirm) {
            GiftCore.MakeMoneyConfirm makeMoneyConfirm = (GiftCore.MakeMoneyConfirm) confirm;
            if(makeMoneyConfirm.needConfirm && makeMoneyConfirm.payType == 1) {
                this.showMakeMoneyConfirm(makeMoneyConfirm, 0);
            } else {
                this.showToastText(makeMoneyConfirm.message);
            }
        } else if(confirm instanceof GiftCore.PaidConfirm) {
            this.showMakeMoneyConfirm(confirm, 1);
        }

    }

    /**
     * If the four price params are all present, the gift is looked up by gift_type and cost =
     * price / 100 × gift_num, using Y_Price for payType 0 and HZ_Price otherwise: Y_Price 1000 and
     * gift_num 3 give 30.0. Otherwise a selected paid gift gives price / 100 × combo count, times
     * 1000 for payType 1.
     */
    private void showMakeMoneyConfirm(GiftCore.GiftConfirm confirm, int payType) {
        float cost = 0.0F;
        String ybPrice = confirm.info.params.get("Y_Price");
        String hzPrice = confirm.info.params.get("HZ_Price");
        String giftNum = confirm.info.params.get("gift_num");
        String giftType = confirm.info.params.get("gift_type");
        LiveChannelLog.info("qt", "qt--yb_price=" + ybPrice + ",hz_price=" + hzPrice + ",number=" + giftNum + ",gift_type=" + giftType);
        GiftConfigItemBase gift = this.pagerAdapter.getSelectedGift();
        if(!CollectionUtils.isNullOrEmpty(ybPrice) && !CollectionUtils.isNullOrEmpty(giftNum) && !CollectionUtils.isNullOrEmpty(hzPrice) && !CollectionUtils.isNullOrEmpty(giftType)) {
            // Integer.parseInt throws NumberFormatException on non-numeric params; presence is
            // checked but format is not.
            gift = GiftConfigParser.getInstance().getGiftByType(Integer.parseInt(giftType));
            if(payType == 0) {
                cost = (float) Integer.parseInt(ybPrice) / 100.0F * (float) Integer.parseInt(giftNum);
            } else {
                cost = (float) Integer.parseInt(hzPrice) / 100.0F * (float) Integer.parseInt(giftNum);
            }
        } else if(gift instanceof GiftConfigParser.PaidGiftConfigItem) {
            GiftConfigParser.PaidGiftConfigItem paidGift = (GiftConfigParser.PaidGiftConfigItem) gift;
            // Example: price 100 and combo count 5 give 5.0, or 5000.0 after the payType 1 scaling
            // below.
            cost = (float) paidGift.price.intValue() / 100.0F * this.comboWidget.getComboCount();
            if(payType != 0 && payType == 1) {
                cost = cost * 1000.0F;
            }
        }

        ImageSpan iconSpan = this.createIconSpan(gift);
        String costText = "";
        // Costs of 10000 or more are shown in ten-thousands with one decimal and a unit suffix:
        // 25000 becomes "2.5" plus the suffix.
        if(cost >= 10000.0F) {
            costText = String.format("%.1f", new Object[]{Float.valueOf(cost / 10000.0F)}) + "万";
        } else {
            costText = String.format("%.1f", new Object[]{Float.valueOf(cost)});
        }

        // payType 0 uses one currency label and any other value the second label.
        String currency = payType == 0?"Y币":"红钻";
        String messageText = "";
        messageText = "送1组{a}" + this.comboWidget.getComboCount() + "将消耗" + costText + currency + "\n";
        messageText = messageText + "因你开启了支付确认,请确认是否赠送并关闭支付确认";
        // indexOf finds the single "{a}" placeholder; the icon span covers it from the opening to
        // the closing brace, inclusive.
        int start = messageText.indexOf("{");
        int end = messageText.indexOf("}") + 1;
        SpannableString text = new SpannableString(messageText);
        text.setSpan(iconSpan, start, end, 33);
        // MakeMoneyConfirmCallback gets the confirm and payType, so the choice made in this dialog
        // applies to that request.
        this.dialogManager.showOkCancelDialog(text, "确认赠送", "退出", true, new MakeMoneyConfirmCallback(this, confirm, payType));
    }

    /**
     * Plain-mode handler with the same filtering as onMakeMoneyConfirmShowNew, but both accepted
     * cases go through showConfirmDialog and ConfirmDialogHolder.
     */
    public void onMakeMoneyConfirmShow(GiftCore.GiftConfirm confirm) {
        if(confirm instanceof GiftCore.MakeMoneyConfirm) {
            GiftCore.MakeMoneyConfirm makeMoneyConfirm = (GiftCore.MakeMoneyConfirm) confirm;
            if(makeMoneyConfirm.needConfirm && makeMoneyConfirm.payType == 1) {
                this.showConfirmDialog(makeMoneyConfirm);
            } else {
                this.showToastText(makeMoneyConfirm.message);
            }
        } else if(confirm instanceof GiftCore.PaidConfirm) {
            this.showConfirmDialog(confirm);
        }

    }

    /**
     * Builds a translucent dialog with no title that dims the screen behind it by 0.6, spans the
     * full width (-1 is MATCH_PARENT) and wraps its height (-2 is WRAP_CONTENT), offset by x and
     * y.
     */
    public static Dialog createBaseDialog(Context ctx, View contentView, int x, int y) {
        Dialog baseDialog = new Dialog(ctx, android.R.style.Theme_Translucent_NoTitleBar);
        Window window = baseDialog.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = -1;
        params.height = -2;
        params.dimAmount = 0.6F;
        params.x = x;
        params.y = y;
        window.setAttributes(params);
        baseDialog.setContentView(contentView);
        return baseDialog;
    }

    final void hideLoading() {
        // Hides the loading view only while it is VISIBLE (0) and the adapter has at least one
        // page, so it stays up until gift data arrives.
        if(this.loadingView != null && this.loadingView.getVisibility() == 0 && this.pagerAdapter.getCount() > 0) {
            this.loadingView.setVisibility(View.GONE);
        }

    }

    final String noticePrefKey() {
        // The key includes the account id, so turning the notice off applies per account.
        return "pref_drag_send_need_notice_" + AccountHelper.getInstance(this.getContext()).getAccountId();
    }

    /**
     * Looks the vibrator service up once, vibrates for 100 ms, and returns false only if the
     * service is unavailable.
     */
    final boolean vibrate() {
        boolean vibrated = false;
        if(this.vibrator == null) {
            this.vibrator = (Vibrator) this.getContext().getSystemService("vibrator");
        }

        if(this.vibrator != null) {
            this.vibrator.vibrate(100L);
            vibrated = true;
        } else {
            vibrated = false;
        }

        return vibrated;
    }

    /**
     * Paid gift config arrived; updateGiftItems ignores an empty list.
     */
    @ClientEvent(
            value = IGiftClient.class
    )
    public void onGiftConfigGet() {
        LiveChannelLog.info(this, "velma, onGiftConfigGet()");
        this.updateGiftItems();
    }

    @ClientEvent(
            value = IGiftClient.class
    )
    public void onFreeGiftGet() {
        LiveChannelLog.info(this, "velma, onFreeGiftGet()");
        this.updateFreeGiftItems();
    }

    /**
     * Only the result code is passed on; the same handler covers every free gift id.
     */
    @ClientEvent(
            value = IGiftClient.class
    )
    public void onSendFreeGift(int result, int freeGiftId, int num) {
        LiveChannelLog.info(this, "velma, onSendFreeGift()");
        this.onSendFreeGiftResult(result);
    }

    @ClientEvent(
            value = IGiftClient.class
    )
    public void onSendPaidGift(int result, int giftId, int amount) {
        LiveChannelLog.info(this, "velma, onSendPaidGift()");
        this.onSendGiftResult(result);
    }

    /**
     * comboMode picks the dialog style: 0 uses ConfirmDialogHolder, any other value the icon
     * dialog.
     */
    @ClientEvent(
            value = IGiftClient.class
    )
    public void onMoneyMinConfirm(GiftCore.GiftConfirm confirm) {
        LiveChannelLog.info(this, "velma, onMoneyMinConfirm()");
        if(this.comboMode == 0) {
            this.onMakeMoneyConfirmShow(confirm);
        } else {
            this.onMakeMoneyConfirmShowNew(confirm);
        }

    }

    @ClientEvent(
            value = IGiftClient.class
    )
    public void onFreeGiftStatusUpdate(int count) {
        this.updateFreeGiftStatus(count);
    }

    /**
     * Only logs the count; the display is driven by onFreeGiftStatusUpdate.
     */
    @ClientEvent(
            value = IGiftClient.class
    )
    public void onFreeGiftCountChange(int freeCount) {
        LiveChannelLog.info(this, "velma, onFreeGiftCountChange count = " + freeCount);
    }

    /**
     * The log prints the previous flowerInfo, before it is replaced. The free list is refreshed
     * before the flower count so the count applies to the new items.
     */
    @ClientEvent(
            value = IFlowerClient.class
    )
    public void onGetFlowerInfo(FlowerInfo info) {
        LiveChannelLog.info("rowen", "onGetFlowerInfo: flowerInfo = " + this.flowerInfo);
        this.flowerInfo = info;
        this.updateFreeGiftItems();
        if(this.pagerAdapter != null) {
            this.pagerAdapter.updateFlowerNum(this.flowerInfo.getFlowerOwnedNums());
        }

    }

    @ClientEvent(
            value = IFlowerClient.class
    )
    public void onFlowerSendResult(int resultCode, FlowerInfo info) {
        // Only resultCode 0 updates the count; other codes are ignored here.
        if(resultCode == 0) {
            this.flowerInfo = info;
            if(this.pagerAdapter != null) {
                LiveChannelLog.info("rowen", "onFlowerSendResult: flowerInfo = " + this.flowerInfo);
                this.pagerAdapter.updateFlowerNum(this.flowerInfo.getFlowerOwnedNums());
            }
        }

    }

    @ClientEvent(
            value = IFlowerClient.class
    )
    public void onFlowerRemained(FlowerInfo newInfo, int remainTime) {
        // Without an adapter the new info is not stored at all.
        if(this.pagerAdapter != null) {
            this.flowerInfo = newInfo;
            LiveChannelLog.info("rowen", "onFlowerRemained: info = " + this.flowerInfo + " time = " + remainTime);
            // A value of -1 for increased seconds, which sendFlower treats as a timed-out query,
            // skips the progress update.
            if(this.flowerInfo.getHasIncreasedSecs() != -1) {
                this.pagerAdapter.updateFlowerProgress(remainTime, this.flowerInfo.getFlowerOwnedNums(), this.flowerInfo.getFlowerIncInterval(), this.flowerInfo.hasMaxOwnerNums());
            }
        }

    }

    /**
     * Fetches flower info on demand and returns quietly if still null. With flowers owned and a
     * top-mic user present it sends exactly one flower, and hides the panel whenever flowers are
     * owned. With none owned it either re-queries after a timeout or shows the seconds until the
     * next flower.
     */
    final void sendFlower() {
        if(this.flowerInfo == null) {
            this.flowerInfo = this.flowerClient.getFlowerInfo();
            if(this.flowerInfo == null) {
                LiveChannelLog.debug(this, "sendFlower: flowerInfo is null");
                return;
            }
        }

        if(this.flowerInfo.getFlowerOwnedNums() > 0) {
            long micUid = CoreManager.getChannelCore().getTopMicUid();
            LiveChannelLog.debug(this, "sendFlower: topMicUid = " + micUid);
            if(micUid > 0L) {
                // In landscape a local channel message is added, built from the current user or
                // from "" and -1 when there is no user info.
                if(this.fullScreenMode) {
                    GiftChannelMessage giftMessage = new GiftChannelMessage(GiftChannelMessage.GiftType.FreeGift);
                    giftMessage.senderName = CoreManager.getUserCore().getCurrentUserInfo() == null?"":CoreManager.getUserCore().getCurrentUserInfo().nickName;
                    giftMessage.senderId = CoreManager.getUserCore().getCurrentUserInfo() == null?-1:(int) CoreManager.getUserCore().getCurrentUserInfo().userId;
                    giftMessage.text = giftMessage.senderName + "送 {-1000} 1朵";
                    giftMessage.sid = CoreManager.getChannelCore().getCurrentChannelInfo().topSid;
                    giftMessage.level = EntIdentity.NobleState.lastLevel;
                    ClientRegistry.getCore(GiftConfigObserver.class).getFreeGiftManager().addChannelMessage(giftMessage);
                }

                // A temporary flower item carries the owned count and a drawable resource id as
                // iconPath, which createIconSpan parses back to an int.
                GiftConfigParser.FolwerFreeGiftConfigItem flowerItem = new GiftConfigParser.FolwerFreeGiftConfigItem();
                flowerItem.num = this.flowerInfo.getFlowerOwnedNums();
                flowerItem.iconPath = String.valueOf(R.drawable.icon_hua);
                CoreManager.notifyClients(IGiftComboClient.class, "onSend", new Object[]{flowerItem, Integer.valueOf(1)});
                this.flowerClient.sendFlower(micUid, 1);
                ClientRegistry.getCore(StatisticCore.class).reportClick(ClientRegistry.getCore(IAuthCore.class).getUserId(), "LiveFlowerClick");
                // A second statistic is reported when the top-mic user passes
                // TrueloveHelper.isTrueLove.
                if(TrueloveHelper.isTrueLove(new Uint32(CoreManager.getChannelCore().getTopMicUid()))) {
                    ClientRegistry.getCore(StatisticCore.class).reportEvent(ClientRegistry.getCore(IAuthCore.class).getUserId(), "1201", "0007");
                }
            } else {
                LiveChannelLog.debug(this, "sendFlower: flowerInfo  topMicUid is 0");
                if(this.isActivityAlive()) {
                    Toast.makeText(this.getActivity(), this.getString(R.string.str_top_mic_no_people), Toast.LENGTH_SHORT).show();
                }
            }

            // Runs even when nobody is on the mic, so the panel closes after that toast too.
            this.hide();
            this.hideGiftList();
        } else {
            int increasedSecs = this.flowerInfo.getHasIncreasedSecs();
            // -1 means the last query timed out, so a new query is started and a waiting toast is
            // shown.
            if(increasedSecs == -1) {
                LiveChannelLog.debug(this, "sendFlower flower info query time out");
                this.flowerClient.queryFlowerInfo();
                if(this.isActivityAlive()) {
                    Toast.makeText(this.getActivity(), this.getString(R.string.str_flower_tips_waiting), Toast.LENGTH_SHORT).show();
                }
            } else if(this.isActivityAlive()) {
                LiveChannelLog.debug(this, "sendFlower 鲜花积累中，还有" + increasedSecs + "秒可获取一朵鲜花");
                // The toast uses getFlowerRemainedSecs, while the log line above prints
                // getHasIncreasedSecs.
                Toast.makeText(this.getContext(), this.getString(R.string.str_flower_tips_fortmat, new Object[]{Integer.valueOf(this.flowerInfo.getFlowerRemainedSecs())}), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Sends the whole bowknot count only when the activity status is 1, the top-mic user is the
     * bowknot target and at least one is owned. Otherwise the first matching reason is shown:
     * nobody on the mic, a different target, activity inactive, or the countdown. When no case
     * matches, nothing is shown.
     */
    final void sendBowknot() {
        long topMicUid = CoreManager.getChannelCore().getTopMicUid();
        long targetUid = CoreManager.getCore(BowknotCore.class).getTargetUid();
        int bowknotNum = CoreManager.getCore(BowknotCore.class).getBowknotNum();
        int activityStatus = CoreManager.getCore(BowknotCore.class).getActivityStatus();
        int timerStatus = CoreManager.getCore(BowknotCore.class).getTimerStatus();
        if(activityStatus == 1 && topMicUid == targetUid && bowknotNum > 0) {
            GiftConfigParser.BowknotFreeGiftConfigItem bowknotItem = new GiftConfigParser.BowknotFreeGiftConfigItem();
            bowknotItem.num = bowknotNum;
            bowknotItem.iconPath = String.valueOf(R.drawable.liwu_hudiejie);
            CoreManager.notifyClients(IGiftComboClient.class, "onSend", new Object[]{bowknotItem, Integer.valueOf(1)});
            this.bowknotClient.sendBowknot(bowknotNum);
            this.hide();
            this.hideGiftList();
        } else if(topMicUid == 0L) {
            if(this.isActivityAlive()) {
                Toast.makeText(this.getActivity(), this.getString(R.string.str_top_mic_no_people), Toast.LENGTH_SHORT).show();
            }
        } else if(topMicUid != 0L && targetUid != 0L && topMicUid != targetUid) {
            if(this.isActivityAlive()) {
                Toast.makeText(this.getActivity(), "当前没有妹纸在首麦", Toast.LENGTH_SHORT).show();
            }
        } else if(activityStatus != 1) {
            if(this.isActivityAlive()) {
                Toast.makeText(this.getActivity(), "非活动期间不能赠送蝴蝶结", Toast.LENGTH_SHORT).show();
            }
        } else if(bowknotNum <= 0 && timerStatus == 1 && this.isActivityAlive()) {
            long remainSecs = CoreManager.getCore(BowknotCore.class).getElapsedSecs();
            // Seconds left = interval - elapsed: an interval of 300 and 120 elapsed give 180.
            remainSecs = CoreManager.getCore(BowknotCore.class).getIntervalSecs() - remainSecs;
            Toast.makeText(this.getActivity(), "蝴蝶结累计中，还有" + remainSecs + "秒可获得一个蝴蝶结", Toast.LENGTH_SHORT).show();
        }

    }

    @ClientEvent(
            value = IBowknotClient.class
    )
    public void onSendBowknotSuccess(int sentNum, int remainCount, long receiverId, String receiverNick) {
        // In landscape a local channel message is built from the receiver's nick and id (-1 when
        // the id is 0 or less); the receiver id also fills sid.
        if(this.fullScreenMode) {
            GiftChannelMessage message = new GiftChannelMessage(GiftChannelMessage.GiftType.FreeGift);
            message.senderName = StringUtils.isEmpty(receiverNick).booleanValue()?"":receiverNick;
            message.senderId = receiverId <= 0L?-1:(int) receiverId;
            message.text = message.senderName + "送 {-1001} " + sentNum + "个";
            message.sid = receiverId;
            message.level = EntIdentity.NobleState.lastLevel;
            ClientRegistry.getCore(GiftConfigObserver.class).getFreeGiftManager().addChannelMessage(message);
        }

        if(this.pagerAdapter != null) {
            LiveChannelLog.info("corin", "onSendBowknotSuccess: hasSendedNum = " + sentNum + " remainNum = " + remainCount + " receiverID = " + receiverId + " receiverName = " + receiverNick);
            // Shows the remaining count reported by the server rather than subtracting sentNum
            // locally.
            this.pagerAdapter.updateBowknotNum(remainCount);
        }

    }

    @ClientEvent(
            value = IBowknotClient.class
    )
    public void onSendBowknotFail(BowknotProtocol.BowknotSendResult result, String errorText) {
        if(this.isActivityAlive()) {
            // The server-supplied error text is shown as is.
            Toast.makeText(this.getActivity(), errorText, Toast.LENGTH_SHORT).show();
        }

    }

    @ClientEvent(
            value = IBowknotClient.class
    )
    public void onUpdateUserBowknotNum(int bowknotNum) {
        if(this.pagerAdapter != null) {
            LiveChannelLog.info(this, "corin, onUpdateUserBowknotNum(" + bowknotNum + " )");
            this.pagerAdapter.updateBowknotNum(bowknotNum);
        }

    }

    @ClientEvent(
            value = IBowknotClient.class
    )
    public void onUpdateUserBowknotTimer(int secondsLeft, int elapsedTime, int totalTime) {
        // Passes the timer values to the adapter unchanged; nothing happens before the adapter
        // exists.
        if(this.pagerAdapter != null) {
            this.pagerAdapter.updateBowknotProgress(secondsLeft, elapsedTime, totalTime);
        }

    }

    /**
     * Holds one lazily built pay-confirm dialog and rebinds it to each new confirm. pendingConfirm
     * and neverShow are read by the listener classes created below, and neverShow starts true
     * because the checkbox starts checked.
     */
    static class ConfirmDialogHolder {
        Dialog dialog;
        boolean neverShow = true;
        private Context context;
        GiftCore.GiftConfirm pendingConfirm;
        private View.OnClickListener cancelListener = new PayConfirmCancelClickListener(this);
        private View.OnClickListener confirmListener = new PayConfirmSendClickListener(this);

        public ConfirmDialogHolder(Context context) {
            this.context = context;
        }

        /**
         * Creates the dialog if needed so the message view exists, then swaps in the new confirm
         * and its message; an earlier pending confirm is replaced.
         */
        public void bind(GiftCore.GiftConfirm confirm) {
            if(this.dialog == null) {
                this.dialog = this.createDialog();
            }

            this.pendingConfirm = confirm;
            TextView msgView = (TextView) this.dialog.findViewById(R.id.dialog_msg_text);
            msgView.setText(confirm.message);
        }

        private Dialog createDialog() {
            View root = LayoutInflater.from(this.context).inflate(R.layout.pay_confirm_dialog, null);
            CheckedTextView neverShowView = (CheckedTextView) root.findViewById(R.id.ctv_never_show);
            // The "never show" box starts checked, and neverShow is copied from it so both agree
            // from the start.
            neverShowView.setChecked(true);
            this.neverShow = neverShowView.isChecked();
            neverShowView.setOnClickListener(new PayConfirmCheckListener(this, neverShowView));
            root.findViewById(R.id.cancel_confirm).setOnClickListener(this.cancelListener);
            root.findViewById(R.id.send_confirm).setOnClickListener(this.confirmListener);
            // After createBaseDialog the window is centered and its width attribute changed to
            // WRAP_CONTENT (-2).
            Dialog newDialog = GiftListFragment.createBaseDialog(this.context, root, 0, 0);
            newDialog.getWindow().setGravity(Gravity.CENTER);
            newDialog.getWindow().getAttributes().width = -2;
            // A touch outside cancels the dialog, which runs PayConfirmDialogCancelListener
            // instead of the cancel button's listener.
            newDialog.setCanceledOnTouchOutside(true);
            newDialog.setOnCancelListener(new PayConfirmDialogCancelListener(this));
            return newDialog;
        }

        /**
         * Creates the dialog if bind was never called, so it can show without a bound confirm.
         */
        public void show2() {
            if(this.dialog == null) {
                this.dialog = this.createDialog();
            }

            this.dialog.show();
        }

        public void dismiss() {
            // Safe to call before any dialog exists; hide() relies on this.
            if(this.dialog != null) {
                this.dialog.dismiss();
            }

        }
    }
}
