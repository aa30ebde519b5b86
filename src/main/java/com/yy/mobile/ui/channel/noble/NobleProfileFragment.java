/*
 * Shows the signed-in user's noble profile: name, honour progress, level badge, expiry notice and
 * a renew button, plus a paged strip of flash-light items, four per page, with one indicator dot
 * per page. All profile values are read from static state on EntIdentity, and the item list comes
 * from the flash-light response. initViews wires the views, draws the profile and then either uses
 * the cached flash-light response or requests the noble info. Annotated client-event methods
 * redraw the profile or rebuild the pager and dots when responses or honour changes arrive.
 * Long-pressing an item briefly shows a popup above it.
 */
package com.yy.mobile.ui.channel.noble;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.mobile.R;
import com.yy.mobile.image.ImageLoader;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.utils.ImageLoadListener;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.NobleIconUtil;
import com.yy.mobile.ui.utils.ViewUtils;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.log.LiveChannelLog;
import com.garvato.core.ClientEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.noble.IEntIdentityClient;
import com.garvato.core.noble.INobleCore;
import com.garvato.core.noble.NobleProtocol;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @描述:贵族个人资料
 */
public class NobleProfileFragment extends BaseFragment implements View.OnClickListener {
    RecycleImageView metaIcon;
    TextView honorText;
    Button xufeiButton;
    RecycleImageView iconView;
    TextView dataInfoText;
    TextView levelText;
    ProgressBar progressBar;
    TextView moreText;
    LinearLayout indicatorLayout;
    NoScrollViewPager viewPager;
    View rootView;
    /**
     * One string map per flash-light item, filled only by the flash-light response; bindItemView
     * reads its "state", "type", "id", "uri" and "level" keys, and the pager shows four entries
     * per page.
     */
    List<Map<String, String>> itemDataList = new ArrayList<Map<String, String>>();
    ItemAdapter itemAdapter;
    TextView nameText;

    /**
     * 缓存View，默认的指定所有的都进行缓存
     */
    List<View> cachedPageViews = new ArrayList<View>();

    public static Fragment instance() {
        // The fragment takes no arguments; all data comes from EntIdentity and core responses
        // after creation.
        NobleProfileFragment f = new NobleProfileFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_noble_profile, container, false);
        // Views must be inflated and assigned before initViews runs, because it dereferences
        // rootView and immediately fills the views from any cached growth info.
        initViews(savedInstanceState);
        LiveChannelLog.info(this, "onCreateView");
        return rootView;
    }

    void initViews(Bundle savedInstanceState) {
        // dotSpacing becomes both the width and the height of each indicator dot, and dotMargin
        // becomes the gap before every dot except the first, when the dots are built in the
        // flash-light response handler.
        dotSpacing = getResources().getDimensionPixelOffset(R.dimen.noble_profile_xufei_margin_top2);
        dotMargin = getResources().getDimensionPixelOffset(R.dimen.noble_indicator_marging);
        iconView = (RecycleImageView) rootView.findViewById(R.id.iv_icon);
        iconView.setOnClickListener(this);
        metaIcon = (RecycleImageView) rootView.findViewById(R.id.iv_meta);
        honorText = (TextView) rootView.findViewById(R.id.tv_honor);
        dataInfoText = (TextView) rootView.findViewById(R.id.tv_data_info);

        xufeiButton = (Button) rootView.findViewById(R.id.btn_xufei);
        xufeiButton.setOnClickListener(this);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        levelText = (TextView) rootView.findViewById(R.id.tv_jingqi);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);

        moreText = (TextView) rootView.findViewById(R.id.tv_more_profile);
        moreText.setOnClickListener(this);
        rootView.findViewById(R.id.progress_layout).setOnClickListener(this);
        indicatorLayout = (LinearLayout) rootView.findViewById(R.id.layout_indicate);
        viewPager = (NoScrollViewPager) rootView.findViewById(R.id.viewpager);
        itemAdapter = new ItemAdapter();
        // The page-change listener keeps the selected indicator dot in step with the page shown
        // after a swipe or setCurrentItem.
        viewPager.setAdapter(itemAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        // Draws whatever growth info is already cached; it does nothing while
        // EntIdentity.growthInfo is null.
        refreshGrowthInfo();

        //快速获取贵族信息
        if(EntIdentity.nobleActFlashLight!= null){
            // A cached flash-light response is replayed straight through the handler so the pager
            // fills without a network round trip; otherwise the noble core is asked for the
            // logged-in user's info.
            onNobelActFlastLightRsp(EntIdentity.nobleActFlashLight);
        }else{
            CoreManager.getClient(INobleCore.class).requestNobleInfo(CoreManager.getLoginInfo().getUserId());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onLoginSucceed(long userId) {
        // Login can complete before onCreateView or after the view is gone; the check keeps
        // refreshGrowthInfo from touching unassigned views.
        if (rootView != null) {
            refreshGrowthInfo();
            //刷新贵族信息
            CoreManager.getClient(INobleCore.class).requestNobleInfo(CoreManager.getLoginInfo().getUserId());
        }
    }

    PopupWindow popupWindow;
    LinearLayout popupView;

    private void showPopup(final View itemView) {
        // New content is inflated on every call, so each popup starts with a fresh icon and arrow
        // rather than the previous item's state.
        popupView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_noble_select_flash_pop, null);

        int popWidth = getResources().getDimensionPixelOffset(R.dimen.noble_profile_pop_width);
        int popHeight = getResources().getDimensionPixelOffset(R.dimen.noble_profile_pop_height);
        if (popupWindow == null) {
            // The window is built once and then only has its content swapped; outside touches are
            // enabled, and the touch interceptor dismisses it on any touch.
            popupWindow = new PopupWindow(popupView, popWidth, popHeight);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setTouchInterceptor(touchListener);
        } else {
            popupWindow.setContentView(popupView);
        }
        Rect rect = ViewUtils.getLocationRect(itemView);
        // Centres the popup horizontally on the item, then shifts it left if its right edge would
        // reach the screen edge. Example: screen 1080, popWidth 300, item centerX 1000 gives xOff
        // 850; 850 + 300 = 1150 reaches 1080, so xOff becomes 780.
        int xOff = rect.centerX() - popWidth / 2;

        if (DensityUtil.getScreenWidth(getActivity()) <= xOff + popWidth) {
            xOff = DensityUtil.getScreenWidth(getActivity()) - popWidth;
        }
        RecycleImageView logoView = (RecycleImageView) popupView.findViewById(R.id.iv_pop_icon);
        int resId = 0;
        // The placeholder and failure image follows the user's sex flag, "1" giving the boy
        // variant and anything else the girl variant.
        if ("1".equals(EntIdentity.growthInfo.sex)) {
            resId = R.drawable.noble_flow_facecoder_boy;
        } else {
            resId = R.drawable.noble_flow_facecoder_girl;
        }
        // The tag holds the image uri that bindItemView stored on the item view; without one the
        // popup shows only its layout.
        if (itemView.getTag() != null) {
            if (ImageLoader.isSpecialImageUri(itemView.getTag().toString())) {
                ImageLoader.instance().loadImage(itemView.getTag().toString(), logoView, ImageOptions.defaultOptions(),
                        resId, resId, new ImageLoadListener(true));
            } else {
                ImageLoader.instance().loadImage(itemView.getTag().toString(), logoView, ImageOptions.defaultOptions(),
                        resId);
            }
        }
        View arrowView = popupView.findViewById(R.id.iv_arrow);
        int arrowWidth = getResources().getDimensionPixelOffset(R.dimen.noble_profile_pop_arrow_width);
        int arrowHeight = getResources().getDimensionPixelOffset(R.dimen.noble_profile_pop_arrow_height);

        LinearLayout.LayoutParams arrowLayoutParams = new LinearLayout.LayoutParams(arrowWidth, arrowHeight);
        // Puts the arrow under the item's centre relative to the popup's left edge. With the
        // numbers above, the margin is 1000 - 780 - arrowWidth / 2.
        arrowLayoutParams.leftMargin = rect.centerX() - xOff - arrowWidth / 2;
        arrowView.setLayoutParams(arrowLayoutParams);

        // The y offset puts the popup's bottom edge on the item's top edge, so it appears directly
        // above the pressed item.
        popupWindow.showAtLocation(itemView, Gravity.NO_GRAVITY, xOff, rect.top - popHeight);
        //移除上一个延时任务
        getHandler().removeCallbacks(hideRunnable);
        //启动新的延时任务
        getHandler().postDelayed(hideRunnable, 1000);

    }

    /**
     * Closes the popup after the one-second delay posted by showPopup; it is harmless if the
     * window was never created or is already closed.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    };

    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // Returning true consumes every touch the popup receives, so any tap only closes it
            // and nothing under it reacts.
            return true;//不传递点击事件
        }
    };

    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
        }
    };

    /**
     * Takes the raw value as tenths and formats it to one decimal place, switching to a
     * ten-thousand unit above 10000. Example: 123456 becomes 12345.6, then 1.23456, so the text is
     * "1.2" with the unit suffix; 500 becomes "50.0".
     */
    private String formatGrowth(long value) {
        double dvalue = value * 0.1;
        if (dvalue > 10000) {
            String v = String.format("%.1f", dvalue / (10000));
            return v + "万";
        } else {
            return String.format("%.1f", dvalue);
        }
    }

    /**
     * Like formatGrowth, but above 10000 it truncates to one decimal instead of rounding, by
     * flooring thousands and dividing by ten. Example: 123456 gives 12345.6, floor(12.3456) = 12,
     * 12 / 10 = 1.2. The result is a double turned to text, so it can show more digits in larger
     * cases, such as "1000.0".
     */
    private String formatGrowthShort(long value) {
        double dvalue = value * 0.1;
        if (dvalue > 10000) {
            dvalue = Math.floor(dvalue / 1000);
            return dvalue / 10 + "万";
        } else {
            return String.format("%.1f", dvalue);
        }
    }

    /**
     * Redraws every profile view from EntIdentity.growthInfo. It is called at start-up, after
     * login and on a growth-card response, and it changes nothing while that info is null.
     */
    private void refreshGrowthInfo() {
        if (EntIdentity.growthInfo != null) {
            LiveChannelLog.info(this, "initNobleGrowthInfo " + EntIdentity.growthInfo);
            nameText.setText(EntIdentity.growthInfo.nick);
            honorText.setText(formatGrowthShort(EntIdentity.growthInfo.curHonour) + "/" + formatGrowth(EntIdentity.growthInfo.goalHonour));
            // Progress is current over goal as a percentage, cast to int. Example: 30 of 120 gives
            // 25. With a zero goal the double division does not throw: it gives Infinity (cast to
            // Integer.MAX_VALUE) or, for 0/0, NaN (cast to 0).
            progressBar.setProgress((int) (EntIdentity.growthInfo.curHonour * 1d / EntIdentity.growthInfo.goalHonour * 100));
            //头像
            int resId = 0;
            if ("1".equals(EntIdentity.growthInfo.sex)) {
                resId = R.drawable.noble_profile_fragment_default_portriat_boy;
            } else {
                resId = R.drawable.noble_profile_fragment_default_portriat_girl;
            }
            if (!StringUtils.isEmpty(EntIdentity.growthInfo.cardImgUri)) {
                ImageOptions options = ImageOptions.defaultOptions();
                // A different fixed-size decode option is used for the card image depending on
                // isNobleValid; the sex-based resource serves as both the placeholder and the
                // failure image.
                if (EntIdentity.isNobleValid()) {
                    options = new ImageOptions(150,199);
                }
                ImageLoader.instance().loadImage(EntIdentity.growthInfo.cardImgUri, iconView, options, resId, resId,
                        ImageLoader.instance().getDisplayConfig(),
                        new ImageLoadListener(true) {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            }
                        }, null);
            }
            levelText.setText("LV" + EntIdentity.growthInfo.honourLevel);

            // The badge drawable is looked up from the noble level, while the text badge shows the
            // separate honour level.
            int levelIconId = NobleIconUtil.getNobleLevelIcon(EntIdentity.growthInfo.nobelLevel);
            metaIcon.setImageResource(levelIconId);

            String xufeiString = "";
            long nobleEndTime = EntIdentity.growthInfo.nobleEndTime;

            // 按剩余秒数显示还有几天到期
            if (nobleEndTime > 518400L && nobleEndTime <= 604800L) {
                xufeiString = "<font color='#FF5500'>" + "6天后</font>到期";
            } else if (nobleEndTime > 432000L && nobleEndTime <= 518400L) {
                xufeiString = "<font color='#FF5500'>" + "5天后</font>到期";
            } else if (nobleEndTime > 345600L && nobleEndTime <= 432000L) {
                xufeiString = "<font color='#FF5500'>" + "4天后</font>到期";
            } else if (nobleEndTime > 259200L && nobleEndTime <= 345600L) {
                xufeiString = "<font color='#FF5500'>" + "3天后</font>到期";
            } else if (nobleEndTime > 172800L && nobleEndTime <= 259200L) {
                xufeiString = "<font color='#FF5500'>" + "2天后</font>到期";
            } else if (nobleEndTime > 86400L && nobleEndTime <= 172800L) {
                xufeiString = "<font color='#FF5500'>" + "1天后</font>到期";
            } else if (nobleEndTime > 0 && nobleEndTime <= 86400L) {
                xufeiString = "<font color='#FF5500'>" + "今天24:00</font>到期";
            } else if (EntIdentity.isNobleValid()) {
                xufeiString = "<font color='#FF5500'>" + EntIdentity.getExpireText() + "</font>";
            }
            // 设置到达时间
            if (!StringUtils.isEmpty(xufeiString)) {
                // The string carries a font-colour tag, so it goes through Html.fromHtml to colour
                // the day part; the else branch clears any text left from an earlier refresh.
                dataInfoText.setText(Html.fromHtml(xufeiString));
            } else {
                dataInfoText.setText("");
            }
            // 过期与正常贵族的界面区分：1.更新到期图标；2.级别字体颜色
            if (EntIdentity.isNobleValid()) {
                ViewUtils.grayImage(metaIcon);
                ViewUtils.grayDrawable(levelText.getBackground());
                levelText.setTextColor(getResources().getColor(R.color.white));
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.noble_overdue_profile_progress_bg));
            } else {
                ViewUtils.restoreDrawable(metaIcon.getDrawable());
                ViewUtils.restoreDrawable(levelText.getBackground());
                levelText.setTextColor(getResources().getColor(R.color.color_yellow));
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.noble_profile_progress_bg));
            }
            // The button label, background and later the web entry chosen in onClick all follow
            // isNobleLongTerm.
            if(EntIdentity.isNobleLongTerm()){//显示开通按钮
                xufeiButton.setText("开通");
                xufeiButton.setBackgroundResource(R.drawable.btn_orange_selector);
            }else{
                xufeiButton.setText("续费");
                xufeiButton.setBackgroundResource(R.drawable.btn_green_selector);
            }

            //当时间为空是，续费按钮顶部距离
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) xufeiButton.getLayoutParams();
            // This must run after dataInfoText is set, since the button's top margin depends on
            // whether any expiry text ended up shown.
            if (CollectionUtils.isEmpty(dataInfoText.getText())) {
                layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.noble_profile_xufei_margin_top2);
            } else {
                layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.noble_profile_xufei_margin_top);
            }
            xufeiButton.setLayoutParams(layoutParams);
        }

    }

    int dotSize;
    int dotMargin;

    /**
     * Indicator children are assumed to be TextViews in page order, as the flash-light handler
     * builds them; the dot at itemIndex gets the selected background and every other dot the
     * unselected one.
     */
    private void updateIndicator(int itemIndex) {
        int childCount = indicatorLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView dot = (TextView) indicatorLayout.getChildAt(i);
            if (itemIndex == i) {
                dot.setBackgroundResource(R.drawable.noble_profile_dot_selected);
            } else {
                dot.setBackgroundResource(R.drawable.noble_profile_dot_unselected);
            }
        }
    }


    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int pos) {
            updateIndicator(pos);
        }

        @Override
        public void onPageScrollStateChanged(int scrollState) {

        }
    };
    int dotSpacing = 0;
    /**
     * Lit-state flag taken from the flash-light response (status 0 means on); it decides whether
     * items in state "2" get the selected background in bindItemView.
     */
    boolean isOn = true;

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        if (clickId == R.id.btn_xufei) {
            // Renewing needs the top-mic uid to be known; until it is positive only a short toast
            // is shown and no page opens.
            if (CoreManager.getChannelCore().getTopMicUid() > 0) {
                String url = EntIdentity.buildWebUrl(EntIdentity.isNobleLongTerm() ? EntIdentity.WebEntry.open_noble : EntIdentity.WebEntry.channelNobleRecharge,
                                                     CoreManager.getChannelCore().getAnchorUid(),
                                                     CoreManager.getChannelCore().getCurrentChannelInfo().topSid,
                                                     CoreManager.getChannelCore().getCurrentChannelInfo().subSid,
                                                     CoreManager.getLoginInfo().getUserId());
                NavigationUtils.openWebPage(getActivity(),url );
            } else {
                Toast.makeText(getActivity().getApplicationContext(), "正在获取麦序...", Toast.LENGTH_SHORT).show();
            }

        } else if (clickId == R.id.iv_icon ||
                clickId == R.id.tv_more_profile || clickId == R.id.progress_layout) {
            // The avatar, the more-profile text and the progress area all open the same
            // growth-account page, built with the top-mic uid, the current channel ids and the
            // user id.
            String url = EntIdentity.buildWebUrl(EntIdentity.WebEntry.noble_grow_acount, CoreManager.getChannelCore().getTopMicUid(),
                                                 CoreManager.getChannelCore().getCurrentChannelInfo().topSid,
                                                 CoreManager.getChannelCore().getCurrentChannelInfo().subSid,
                                                 CoreManager.getLoginInfo().getUserId());
            NavigationUtils.openWebPage(getActivity(), url);
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the popup from outliving the view it is anchored to.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Fills one item slot from its map and attaches click handlers. Slots are reused across pages,
     * so each call first makes the icon and label visible again after destroyItem hid them.
     */
    void bindItemView(RecycleImageView iconView, TextView unlockView, Map<String, String> itemData) {
        LiveChannelLog.info(this, "initItemView--itemData=" + itemData);
        String state = itemData.get("state");
        String type = itemData.get("type");
        String id = itemData.get("id") == null ? "0" : itemData.get("id");
        String uri = itemData.get("uri");
        unlockView.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);
        // Type "1" gets the activity label; other items get a "LV<level>" unlock label only when a
        // level is present, otherwise the label keeps whatever text the reused slot last had.
        if ("1".equals(type)) {
            unlockView.setText("活动");
        }else{
            if(itemData.get("level") != null){
                unlockView.setText("LV" + itemData.get("level") + "解锁");
            }
        }
        // Without a uri the tag, background and image are left as they were on the reused slot.
        if (uri != null) {
            iconView.setTag(uri);
            int resId = 0;
            if (EntIdentity.growthInfo != null && "1".equals(EntIdentity.growthInfo.sex)) {
                resId = R.drawable.noble_flow_facecoder_boy;
            } else {
                resId = R.drawable.noble_flow_facecoder_girl;
            }

            ImageOptions options = ImageOptions.defaultOptions();
            // When isNobleValid holds, every item gets the unselected background and the small
            // decode option. Otherwise the state picks it: "0" uses the small option, "1" keeps
            // the defaults, and "2" gets the selected background only while isOn is true.
            if(EntIdentity.isNobleValid()){
                options = new ImageOptions(80,79);
                iconView.setBackgroundResource(R.drawable.noble_profile_item_bg_unselected);
            }else{
                if ("0".equals(state)) {//未解锁
                    options = new ImageOptions(80,79);
                    iconView.setBackgroundResource(R.drawable.noble_profile_item_bg_unselected);
                } else if ("1".equals(state)) {//已解锁
                    iconView.setBackgroundResource(R.drawable.noble_profile_item_bg_unselected);
                } else if ("2".equals(state)) {
                    LiveChannelLog.info(this, "mIsOn=%b,level=%s", isOn, itemData.get("level"));
                    if (isOn) {
                        iconView.setBackgroundResource(R.drawable.noble_profile_item_bg_selected);
                    } else {
                        iconView.setBackgroundResource(R.drawable.noble_profile_item_bg_unselected);
                    }
                }
            }

            if (ImageLoader.isSpecialImageUri(uri)) {
                ImageLoader.instance().loadImage(uri, iconView, options, resId,resId, new ImageLoadListener(true));
            } else {
                // For ordinary uris, completion of the load replaces the image with the expired
                // default icon when the state is "0" or "1", so only state "2" items keep their
                // loaded picture.
                ImageLoader.instance().loadImage(uri, iconView, options, resId, resId, ImageLoader.instance().getDisplayConfig(), new ImageLoadListener(true) {
                     @Override
                     public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                         super.onLoadingComplete(imageUri, view, loadedImage);
                         if ("0".equals(state)) {//未解锁
                             if (view!= null && view instanceof ImageView) {
                                 ((ImageView)view).setImageResource(R.drawable.noble_expired_default_icon);
                             }
                         } else if ("1".equals(state)) {//已解锁
                             if (view!= null && view instanceof ImageView) {
                                 ((ImageView)view).setImageResource(R.drawable.noble_expired_default_icon);
                             }
                         }
                     }
                 }, null);
            }

        }

        // The empty listener still makes the icon clickable and replaces any listener an earlier
        // bind set on the reused view.
        iconView.setOnClickListener(v -> {
            });

        iconView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The popup appears only when isNobleValid holds; returning false otherwise lets
                // the long press go unhandled.
                if (EntIdentity.isNobleValid()) {
                    showPopup(v);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Weak references to the item image views handed out by instantiateItem. Entries are added on
     * every bind, cleared with the data in the flash-light handler, and pruned in destroyItem.
     */
    List<WeakReference<ImageView>> itemImageRefs = new ArrayList<>();

    private class ItemAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Page count is the item count divided by four, rounded up. Example: 9 items give 9 /
            // 4 = 2 with a remainder, so 3 pages; 1 to 4 items give 1 page and an empty list gives
            // 0.
            int size = itemDataList.size();
            if (size == 0) {
                return 0;
            } else if (size < 4) {
                return 1;
            } else {
                if (size % 4 == 0) {
                    return size / 4;
                } else {
                    return size / 4 + 1;
                }
            }
        }

        @Override
        public float getPageWidth(int position) {
            return 1f;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View pageView = null;
            //寻找没有父类的附属页面，才进行复用
            for (View v : cachedPageViews) {
                if (v.getParent() == null) {
                    pageView = v;
                    break;
                }
            }
            //找不到有效的itemView
            if (pageView == null) {
                pageView = LayoutInflater.from(getActivity()).inflate(R.layout.noble_profile_item, null);
                cachedPageViews.add(pageView);
            }

            int j = 0;
            // Binds items position*4 up to the smaller of position*4 + 4 and the list size.
            // Example: with 9 items, page 2 binds only item 8. Slot ids are found by name from
            // iv_logo1..4 and txt_info1..4, so slot j on the page shows item position*4 + j - 1;
            // slots with no item keep their current visibility.
            for (int i = position * 4; i < Math.min(position * 4 + 4, itemDataList.size()); i++) {
                j++;
                int iconId = getResources().getIdentifier(getActivity().getPackageName() + ":id/iv_logo" + j, null, null);
                int unlockId = getResources().getIdentifier(getActivity().getPackageName() + ":id/txt_info" + j, null, null);

                RecycleImageView iconView = (RecycleImageView) pageView.findViewById(iconId);
                TextView unlockView = (TextView) pageView.findViewById(unlockId);
                itemImageRefs.add(new WeakReference<ImageView>(iconView));

                Map<String, String> item = itemDataList.get(i);
                bindItemView(iconView, unlockView, item);
            }
            container.addView(pageView);
            return pageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ViewGroup pageView = (ViewGroup) object;
            // After detaching, all eight slot views are hidden so a later reuse for a shorter page
            // does not show the previous page's items.
            container.removeView(pageView);
            pageView.findViewById(R.id.iv_logo1).setVisibility(View.INVISIBLE);
            pageView.findViewById(R.id.iv_logo2).setVisibility(View.INVISIBLE);
            pageView.findViewById(R.id.iv_logo3).setVisibility(View.INVISIBLE);
            pageView.findViewById(R.id.iv_logo4).setVisibility(View.INVISIBLE);
            pageView.findViewById(R.id.txt_info1).setVisibility(View.INVISIBLE);
            pageView.findViewById(R.id.txt_info2).setVisibility(View.INVISIBLE);
            pageView.findViewById(R.id.txt_info3).setVisibility(View.INVISIBLE);
            pageView.findViewById(R.id.txt_info4).setVisibility(View.INVISIBLE);
            // An entry is dropped when the image's parent has a parent but that grandparent itself
            // has no parent, that is, once the chain above the image ends two levels up.
            Iterator<WeakReference<ImageView>> iterator = itemImageRefs.iterator();
            while (iterator.hasNext()) {
                WeakReference<ImageView> v = iterator.next();
                if (v != null) {
                    ImageView img = v.get();
                    if (img != null) {
                        ViewParent parent = img.getParent();
                        if (parent != null) {
                            parent = parent.getParent();
                            if (parent != null) {
                                parent = parent.getParent();
                                if (parent == null) {
                                    iterator.remove();
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Number of coming getItemPosition calls that should report POSITION_NONE, set to the new
         * page count on each data change.
         */
        int refreshCount = 0;

        @Override
        public void notifyDataSetChanged() {
            // Returning POSITION_NONE makes ViewPager destroy and re-create attached pages so they
            // rebind fresh data. The budget is the new count: with 3 attached pages and 2 new
            // pages, the first two asked get POSITION_NONE and the third gets PagerAdapter's
            // default.
            refreshCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            if (refreshCount > 0) {
                refreshCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }
    }

    @ClientEvent(client = IEntIdentityClient.class)
    public void onNobelGrowupCardRsp(NobleProtocol.NobleGrowthRsp nobleGrowupCardRsp) {
        //刷新ui
        if (nobleGrowupCardRsp.status.intValue() == 0) {//检测成功
            // Redraws only for a successful response about the logged-in user; responses for other
            // uids are ignored.
            if (nobleGrowupCardRsp.uid.longValue() == CoreManager.getLoginInfo().getUserId()) {
                refreshGrowthInfo();
            }
        }
    }

    @ClientEvent(client = IEntIdentityClient.class)
    public void onNobelActFlastLightRsp(NobleProtocol.NobleActFlashLightRsp nobelActFlastLightRsp) {
        LiveChannelLog.info(this, "onNobelActFlastLightRsp");
        if (nobelActFlastLightRsp.resultCode == 0) {//检测成功
            if (nobelActFlastLightRsp.userId == CoreManager.getLoginInfo().getUserId()) {
                // Order matters here: the data is replaced before notifyDataSetChanged so the
                // pager rebinds against the new list, and the dots are rebuilt after it so
                // getCount reflects the new size.
                isOn =  nobelActFlastLightRsp.status == 0 ? true : false;
                itemDataList.clear();
                itemImageRefs.clear();
                itemDataList.addAll(nobelActFlastLightRsp.infoList);
                itemAdapter.notifyDataSetChanged();
                LiveChannelLog.info(this, "onNobelActFlastLightRsp list.size=%d,rsp.vecInfo.size=%d", itemDataList.size(), nobelActFlastLightRsp.infoList.size());
                //按页数重建指示点
                indicatorLayout.removeAllViews();
                // One square dot per page, sized by dotSpacing, with dotMargin before every dot
                // except the first, all starting unselected.
                for (int i = 0; i < itemAdapter.getCount(); i++) {
                    TextView dot = new TextView(getActivity());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSpacing, dotSpacing);
                    if (i > 0) {
                        params.leftMargin = dotMargin;
                    }
                    dot.setLayoutParams(params);
                    dot.setBackgroundResource(R.drawable.noble_profile_dot_unselected);
                    indicatorLayout.addView(dot);
                }
                int mIndex = 0;
                int selectIndex = 0;
                // Finds the first item in state "2". mIndex counts items up to and including it,
                // and selectIndex counts the items before it. Example: states 0, 1, 1, 0, 2 give
                // mIndex 5 and selectIndex 4, so the pager opens page (5 - 1) / 4 = 1.
                for (Map<String, String> item : itemDataList) {
                    mIndex++;
                    if (!"2".equals(item.get("state"))) {
                        selectIndex++;
                    } else {
                        if ("2".equals(item.get("state"))) {
                            break;
                        }
                    }
                }
                // No item is lit when selectIndex reaches the list size, which also covers an
                // empty list. Then honour level below 4, or no growth info, shows the first page;
                // above 7 shows the last page; levels 4 to 7 keep the current page.
                if (selectIndex == itemDataList.size()) {
                    // 没有点亮的项时按等级决定显示第一页或最后一页
                    if (EntIdentity.growthInfo == null || EntIdentity.growthInfo.honourLevel < 4) {
                        viewPager.setCurrentItem(0);
                    } else if(EntIdentity.growthInfo.honourLevel > 7 ){
                        int lastIndex = itemAdapter.getCount() - 1;
                        viewPager.setCurrentItem(lastIndex < 0 ? 0 : lastIndex);
                    }
                } else {
                    //显示第一个点亮项所在的页
                    viewPager.setCurrentItem(--mIndex / 4);
                }

                // The selected dot is set directly from the current item, since setCurrentItem
                // does not reach the listener when the page does not change.
                updateIndicator(viewPager.getCurrentItem());//更新界面
            }
        }
    }

    @ClientEvent(client = IEntIdentityClient.class)
    public void onSetNobelActFlastLightRsp(NobleProtocol.NobleSetFlashLightRsp setNobelActFlastLightRsp) {
        if (setNobelActFlastLightRsp.resultCode == 0) {//检测成功
            if (setNobelActFlastLightRsp.userId == CoreManager.getLoginInfo().getUserId()) {

            }
        }
    }

    @ClientEvent(client = IEntIdentityClient.class)
    public void onNobleHonourChanged(NobleProtocol.NobleHonourInfo nobleInfoChangedEvent) {
        if (EntIdentity.growthInfo != null) {
            LiveChannelLog.info(this, "onNobleHonourChanged");
            nameText.setText(EntIdentity.growthInfo.nick);
            honorText.setText(formatGrowthShort(EntIdentity.growthInfo.curHonour) + "/" + formatGrowth(EntIdentity.growthInfo.goalHonour));
            progressBar.setProgress((int) (EntIdentity.growthInfo.curHonour * 1d / EntIdentity.growthInfo.goalHonour * 100));
        }
    }
}
