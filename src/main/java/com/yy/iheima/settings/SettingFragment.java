/*
 * Drives the profile tab of the main screen: it inflates the tab layout, binds click handlers, and
 * shows the user's avatar, name, VIP state and bean counts, along with optional game-center,
 * lanvovo, youmi and advert entries. onCreateView binds the views. onStart reads preference flags
 * into hasGameCenter, hasLanvovoEntry and youmiEnabled, which updateHolderVisibility turns into
 * view visibility. onServiceBound loads the profile, registers two broadcast receivers, refreshes
 * the bean counts and may start a VIP activate or query under a shared retry budget. onResume
 * refreshes again and attaches the advert listener, onPause detaches it, and onDestroy unregisters
 * the receivers only if onServiceBound registered them.
 */
package com.yy.iheima.settings;

import aga.fdf.grd.os.OffersManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.BaseFragment;
import com.yy.iheima.FragmentTabs;
import com.yy.iheima.MyApplication;
import com.yy.iheima.ads.AdvertManager;
import com.yy.iheima.ads.AdvertManager.AdvertData;
import com.yy.iheima.ads.BannerListener;
import com.yy.iheima.event.EventCenter;
import com.yy.iheima.image.YYNormalImageView;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.StatOutlet;
import com.yy.iheima.outlets.VipOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.qrcode.ScanQRCodeActivity;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.DensityUtil;
import com.yy.iheima.util.GamePluginHelper;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.ProfileHelper;
import com.yy.iheima.vip.VIPZoneActivity;
import com.yy.iheima.vip.VipUtils;
import com.yy.iheima.lanvovo.LanvovoWebActivity;
import com.yy.iheima.widget.TutorialMaskView;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.vip.OnGetUserVipQueryResult;
import com.yy.sdk.outlet.RelationLet;
import com.yy.sdk.service.ServiceCallback;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;

import java.lang.ref.WeakReference;

/**
 * The fragment for setting options of current user account.
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener, TabHost.OnTabChangeListener {
    public static final String TAG = SettingFragment.class.getSimpleName();

    /**
     * Retry budget shared by tryVipActivate and tryVipQuery. onServiceBound sets it to 2, and each
     * call checks for a negative value before decrementing, so the calls made at 2, 1 and 0 go out
     * and the fourth returns at -1.
     */
    byte                     vipRetryCount;
    /**
     * Last phone number seen by refreshNickname. It is compared against the current value so that
     * DelayedUiUpdate is posted only when that value changes.
     */
    private String           lastNickname;
    private RelativeLayout   profileLayout;
    TextView                 rechargeText;
    TextView                 nameText;
    YYAvatar                 headIcon;
    private TextView         moreInfoText;
    private TextView         scanQrcodeText;
    private TextView         goldBeansCountText;
    private TextView         silverBeansCountText;
    private YYAvatar         gamePhoto;
    private ImageView        gameRedPoint;
    private TextView         gameDescText;
    private View             gameRightLayout;
    View                     goldBeansView;
    private View             silverBeansView;
    private View             gamecenterHolder;
    private View             appGameHolder;
    private View             gamecenterDivider;
    private View             lanvovoHolder;
    private View             lanvovoDivider;
    /**
     * Neither entry flag is ever set back to false here; once turned on, an entry stays on for the
     * life of this fragment instance.
     */
    private boolean          hasGameCenter                    = false;
    private boolean          hasLanvovoEntry = false;

    private BannerListener   activitiesListener;
    AdvertManager            advertManager;
    LinearLayout             activitiesContainer;
    View                     activitiesDivider;

    private View             youmiContainer;
    private View             youmiDividerUp;
    private View             youmiDividerBottom;

    private MutilWidgetRightTopbar topbar;

    /**
     * Zero means no value was read. onServiceBound then skips the VIP and youmi steps and never
     * sets the youmi click listener.
     */
    int                      myUid                            = 0;
    private ServiceCallback      vipActivateCallback;
    private OnGetUserVipQueryResult vipQueryCallback;

    /**
     * Set or cleared by onTabChanged according to whether the "setting" tab id is the selected
     * one.
     */
    boolean                  isSettingTabSelected;

    /** @return always false */
    public static boolean isFeatureEnabled(Context context) {
        return false;
    }

    private BroadcastReceiver chargeRefreshReceiver;

    private BroadcastReceiver vipInfoReceiver;

    /**
     * Delayed by scheduleTabRefresh; the same instance is reused so that removeCallbacks can
     * cancel an earlier pending post.
     */
    Runnable tabRefreshTask;

    /**
     * Whether the broadcast receivers have been registered and must be unregistered on destroy.
     */
    private boolean receiversRegistered = false;

    /**
     * Copy of the "youmi_offer_wall" preference made in onStart; it controls the youmi rows and
     * the OffersManager user id in onServiceBound.
     */
    private boolean youmiEnabled = false;
    private static boolean sInitialized = false;

    /**
     * The receivers and the refresh task are built once per instance, so they exist before
     * onServiceBound registers them and onDestroy can unregister the same objects.
     */
    public SettingFragment() {
        super();
        chargeRefreshReceiver = new OnlineStateReceiver(this);
        vipInfoReceiver = new VipStateReceiver(this);
        tabRefreshTask = new HeaderLayoutChecker(this);
    }

    /**
     * Returns early while appGameHolder is still null, which is the case before onCreateView has
     * bound the views. Example: hasGameCenter true and hasLanvovoEntry false shows the outer
     * holder and the game-center row, hides its divider, and hides the lanvovo row.
     */
    private void updateHolderVisibility() {
        if(appGameHolder == null) return;
        if (youmiContainer != null) {
            youmiDividerUp.setVisibility(youmiEnabled ? View.VISIBLE : View.GONE);
            youmiContainer.setVisibility(youmiEnabled ? View.VISIBLE : View.GONE);
            youmiDividerBottom.setVisibility(youmiEnabled ? View.VISIBLE : View.GONE);
        }
        // The non-short-circuit | evaluates both plain boolean fields; the result is the same as
        // with ||.
        if (hasGameCenter | hasLanvovoEntry) {
            appGameHolder.setVisibility(View.VISIBLE);
            if (gamecenterHolder != null) {
                if (hasGameCenter) {
                    gamecenterHolder.setVisibility(View.VISIBLE);

                    // The gamecenter divider shows only when a lanvovo entry follows it.
                    if (!hasLanvovoEntry) {
                        gamecenterDivider.setVisibility(View.GONE);
                    } else {  // gamecenter + lanvovo
                        gamecenterDivider.setVisibility(View.VISIBLE);
                    }

                } else {
                    gamecenterHolder.setVisibility(View.GONE);
                    gamecenterDivider.setVisibility(View.GONE);
                }
            }

            if (lanvovoHolder != null) {
                if (hasLanvovoEntry) {
                    lanvovoHolder.setVisibility(View.VISIBLE);
                    // The lanvovo divider stays hidden in both branches.
                    lanvovoDivider.setVisibility(View.GONE);
                } else {
                    lanvovoHolder.setVisibility(View.GONE);
                    lanvovoDivider.setVisibility(View.GONE);
                }
            }
        } else {
            // With neither entry on, the child rows keep whatever visibility they had, because
            // hiding the outer holder already hides them.
            appGameHolder.setVisibility(View.GONE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and returned as the fragment's view. Every findViewById below
        // assumes these ids exist in fragment_setting.
        View view = inflater.inflate(R.layout.fragment_setting, null);
        topbar = (MutilWidgetRightTopbar) view.findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.profile);
        topbar.setBackBtnVisibility(View.INVISIBLE);

        // The right-hand top-bar button comes from its own layout. It is given a fixed id and its
        // clicks go to ProfileTabClickListener, not to onClick.
        Button addBtn = (Button) inflater.inflate(R.layout.layout_common_right_button, null);
        addBtn.setId(R.id.topbar_right_contact_addfriend_btn_ctf);
        addBtn.setText(R.string.setting);
        addBtn.setTextColor(Color.BLACK);
        addBtn.setOnClickListener(new ProfileTabClickListener(this));
        topbar.addRightView(addBtn, true);

        profileLayout = (RelativeLayout) view.findViewById(R.id.rl_profile);
        headIcon = (YYAvatar) view.findViewById(R.id.hi_setting_headicon);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        moreInfoText = (TextView) view.findViewById(R.id.tv_more_info);
        rechargeText = (TextView) view.findViewById(R.id.tv_recharge);
        youmiContainer = view.findViewById(R.id.rl_youmi_container);
        youmiDividerUp = view.findViewById(R.id.divider_youmi_up);
        youmiDividerBottom = view.findViewById(R.id.divider_youmi_bottom);
        activitiesDivider = view.findViewById(R.id.divider_activities_entrance);
        activitiesContainer = (LinearLayout) view.findViewById(R.id.ll_activities_container);
        scanQrcodeText = (TextView) view.findViewById(R.id.tv_scan_qrcode);

        gameDescText = (TextView) view.findViewById(R.id.gamecenter_desc);
        gamePhoto = (YYAvatar) view.findViewById(R.id.iv_game_photo);
        gamePhoto.setDefaultImageResId(0);
        gameRedPoint = (ImageView) view.findViewById(R.id.iv_game_red_point);
        gameRightLayout = view.findViewById(R.id.ll_game_right);

        gamecenterHolder = view.findViewById(R.id.holder_gamecenter);
        appGameHolder = view.findViewById(R.id.holder_app_game);
        gamecenterDivider = view.findViewById(R.id.divider_gamecenter);
        lanvovoDivider = view.findViewById(R.id.divider_lanvovo);
        lanvovoHolder = view.findViewById(R.id.holder_lanvovo);

        goldBeansCountText    = (TextView) view.findViewById(R.id.tv_gold_beans_count);
        silverBeansCountText  = (TextView) view.findViewById(R.id.tv_silver_beans_count);

        view.findViewById(R.id.view_my_wallet).setOnClickListener(this);
        goldBeansView  = view.findViewById(R.id.view_gold_beans);
        goldBeansView.setOnClickListener(this);
        silverBeansView = view.findViewById(R.id.view_silver_beans);
        silverBeansView.setOnClickListener(this);

        profileLayout.setOnClickListener(this);
        scanQrcodeText.setOnClickListener(this);
        gamecenterHolder.setOnClickListener(this);
        lanvovoHolder.setOnClickListener(this);
        view.findViewById(R.id.rl_dialback_gain_bill).setOnClickListener(this);
        rechargeText.setOnClickListener(this);
        // The recharge text starts disabled; refreshBeanCounts changes only its visibility.
        rechargeText.setEnabled(false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // View.post runs TouchAreaExpander later on the UI thread, after the view hierarchy is
        // attached. Sizes read there therefore reflect the laid-out view.
        rechargeText.post(new TouchAreaExpander(this));
    }

    // 游戏入口相关逻辑。start
    private void refreshGameEntrance() {
        // The preference can only switch the game-center row on; a false value leaves an earlier
        // true in place.
        if (AppPreferences.isGameCenterEntrance(getActivity())) {
            hasGameCenter = true;
            updateHolderVisibility();
        }

        // The stored end time is compared in seconds, so the current millisecond time is divided
        // by 1000 first. Example: an end time of 1000 and a clock of 999500 ms gives 999 < 1000,
        // so the promotion text and icon are shown.
        if (AppPreferences.getGameLastShowEndTime(getActivity()) > System.currentTimeMillis() / 1000L) {
            String desc = AppPreferences.getGameCenterDesc(getActivity());
            String imgUrl = AppPreferences.getGameCenterIconUrl(getActivity());

            if (!TextUtils.isEmpty(desc)) {
                gameRightLayout.setVisibility(View.VISIBLE);
                gameDescText.setText(desc);
                // The red point is made visible here but is not hidden again in the other
                // branches.
                gameRedPoint.setVisibility(View.VISIBLE);
            } else {
                gameRightLayout.setVisibility(View.GONE);
            }

            // An empty icon URL leaves whatever image the game photo already had.
            if (!TextUtils.isEmpty(imgUrl)) {
                gamePhoto.setImageUrl(imgUrl);
            }
        } else {
            gameRightLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();

        // The top bar is told it may show connection state only once the service is bound.
        topbar.setShowConnectionEnabled(true);

        // A failed read leaves myUid at 0, which makes the VIP block below log a warning and
        // return.
        try {
            myUid = ConfigOutlet.getChannel();
        } catch (YYServiceUnboundException e1) {
        }

        try {
            refreshProfile();
        } catch (YYServiceUnboundException ex) {
            ex.printStackTrace();
        }

        // Both receivers are registered together, and the flag is set right after, so onDestroy
        // unregisters them as a pair.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yy.yymeet.action.DIALBACK_CALL_CHARGE_NEED_REFRESH");
        getActivity().registerReceiver(chargeRefreshReceiver, filter);

        getActivity().registerReceiver(vipInfoReceiver, new IntentFilter("com.yy.yymeet.action.NOTIFY_VIP_INFO_CHANGED"));
        receiversRegistered = true;

        refreshBeanCounts();

        try {
            // This return also skips the youmi id update and the youmi click listener at the end
            // of the method.
            if (myUid == 0) {
                BaseLogger.warn(TAG, "escape without uid");
                return;
            }
            // VIP sync runs only for a registered account that still has remaining minutes.
            if (ConfigOutlet.isRegistered() && VipUtils.getRemainingMinutes() > 0) {
                int vipUpdateTime = ConfigOutlet.getLastSyncTime();
                // The difference between the constant and the last sync time must be at least
                // 86400, the number of seconds in a day. The retry budget is then reset to 2, and
                // a stored value of 1 chooses the query path while any other value chooses
                // activation.
                if (VipUtils.isVipValid(true, vipUpdateTime) && (2130706431 - vipUpdateTime) >= 24 * 60 * 60) {
                    vipRetryCount = 2;
                    int updatingVipActivate = AppPreferences.getUpdatingVipActivate(getActivity());
                    if (updatingVipActivate == 1) {
                        tryVipQuery();
                    } else {
                        tryVipActivate();
                    }
                }
            }
        } catch (YYServiceUnboundException e) {
            BaseLogger.error(TAG, "getVipExpireDate " + e.getMessage());
        }

        if (youmiEnabled) {
            String lastUid = OffersManager.getInstance(getActivity().getApplicationContext()).getCustomUserId();
            // Masking with 0xFFFFFFFFL reads the int uid as unsigned. For example, myUid -1
            // becomes 4294967295, so the stored id is never a negative string.
            long currentUid = 0xFFFFFFFFL & myUid;
            // The OffersManager id is rewritten only when it is empty or belongs to a different
            // account; rebinding with the same account changes nothing.
            if (TextUtils.isEmpty(lastUid) || !TextUtils.equals(lastUid, String.valueOf(currentUid))) {
                // 切换账号，重新进行验证
                OffersManager.getInstance(getActivity().getApplicationContext()).setUsingServerCallBack(true);
                OffersManager.getInstance(getActivity().getApplicationContext()).setCustomUserId(String.valueOf(currentUid));
            }
        }

        youmiContainer.setOnClickListener(this);
    }

    /**
     * Returns while detached, since getString and ProfileHelper need the activity. Gold beans come
     * from the remaining minutes and silver beans from the minutes difference.
     */
    public void refreshBeanCounts() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        int goldBeans = VipUtils.getRemainingMinutes();
        int silverBeans = VipUtils.getMinutesDifference();
        int vipFlag = 0;
        String vipHint;
        // An active VIP picks one of three hints. With no gold beans it shows the not-VIP hint and
        // the recharge text; under the limit it shows the charge hint and the recharge text;
        // otherwise it shows the VIP hint and hides the recharge text. An inactive VIP always gets
        // the dark flag, the not-VIP hint and the recharge text.
        if (VipUtils.isVipActive()) {
            vipFlag = R.drawable.ico_vip_flag_2;
            if (goldBeans <= 0) {
                vipHint = getString(R.string.setting_personal_not_vip_hint);
                rechargeText.setVisibility(View.VISIBLE);
            } else if (VipUtils.isUnderLimit(goldBeans)) {
                vipHint = getString(R.string.setting_personal_charge_hint);
                rechargeText.setVisibility(View.VISIBLE);
            } else {
                vipHint = getString(R.string.setting_personal_vip_hint);
                rechargeText.setVisibility(View.GONE);
            }
        } else {
            vipFlag = R.drawable.ico_vip_flag_dark_2;
            vipHint = getString(R.string.setting_personal_not_vip_hint);
            rechargeText.setVisibility(View.VISIBLE);
        }


        // The flag drawable goes in the right-hand slot of the name text; 0 leaves the other slots
        // empty.
        nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, vipFlag, 0);
        moreInfoText.setText(vipHint);

        // Zero and negative counts are both shown as the literal "0"; only positive counts go
        // through ProfileHelper.chargeSuggestion.
        if (goldBeans > 0) {
            goldBeansCountText.setText(ProfileHelper.chargeSuggestion(activity, goldBeans));
        } else {
            goldBeansCountText.setText("0");
        }
        if (silverBeans > 0) {
            silverBeansCountText.setText(ProfileHelper.chargeSuggestion(activity, silverBeans));
        } else {
            silverBeansCountText.setText("0");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start so that preference changes made while the tab was stopped take
        // effect.
        refreshGameEntrance();
        // As with the game center, this only turns the lanvovo entry on.
        if (AppPreferences.isShowLanvovoEntry(getActivity())) {
            hasLanvovoEntry = true;
            updateHolderVisibility();
        }

        boolean youmi = AppPreferences.getUserInfoBoolean(getActivity(), "youmi_offer_wall", false);
        // Visibility is recomputed only when the youmi flag actually changes.
        if (youmiEnabled != youmi) {
            youmiEnabled = youmi;
            updateHolderVisibility();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a connection the views keep their previous values; onServiceBound does the first
        // fill once the service binds.
        if (ServiceStatus.isConnected()) {
            try {
                refreshProfile();
            } catch (YYServiceUnboundException ex) {
                ex.printStackTrace();
            }
            refreshBeanCounts();
        }

        // The advert manager and its listener are created once and reused. Setting the listener on
        // every resume pairs with clearing it in onPause, so banner callbacks are not delivered
        // while the fragment is paused.
        if (advertManager == null) {
            activitiesListener = new ActivitiesListener();
            advertManager = AdvertManager.getInstance(getActivity().getApplicationContext());
        }
        advertManager.setListener(activitiesListener);

        try {
            final int sdkVersion = ConfigOutlet.getSdkVersion();
            // The call is made only when the SDK version reads 0, and its result is not used; an
            // unbound service only prints the stack trace.
            if (sdkVersion == 0) {
                // only on sdk version(0)
                RelationLet.getSnsCompleteRate();
            }
        } catch (YYServiceUnboundException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (advertManager != null) {
            advertManager.setListener(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // the flag set in onServiceBound guards this. A detached fragment skips unregistering.
        if (getActivity() != null && chargeRefreshReceiver != null && receiversRegistered) {
            getActivity().unregisterReceiver(chargeRefreshReceiver);
            getActivity().unregisterReceiver(vipInfoReceiver);
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        // Only the "setting" tab id marks this tab as selected and schedules the delayed refresh;
        // any other id just clears the flag.
        if ("setting".equals(tabId)) {
            isSettingTabSelected = true;
            scheduleTabRefresh();
        } else {
            isSettingTabSelected = false;
        }
    }

    /**
     * If getAvatarUrl returns an empty value, a user-info sync is requested with
     * ShieldQueryCallbackPlaceholder and the views are left alone. Otherwise that value becomes
     * the name text, the getUserName value and the account key go to the avatar, an empty
     * getUserName value falls back to the avatar's default image, and refreshNickname follows.
     * Unbound-service errors propagate to the callers, which catch them.
     */
    final void refreshProfile() throws YYServiceUnboundException {
        String nickName = ConfigOutlet.getAvatarUrl();
        if (TextUtils.isEmpty(nickName)) {
            OutletsApi.syncMyUserInfo(new ShieldQueryCallbackPlaceholder(this));
        } else {
            String url = ConfigOutlet.getUserName();
            headIcon.setAvatar(url, ConfigOutlet.getAccountKey(), 2);
            if (TextUtils.isEmpty(url)) {
                headIcon.setImageResource(headIcon.getDefaultImageId());
            }
            nameText.setText(nickName);
            refreshNickname();
        }
    }

    /**
     * An empty phone number is stored and may trigger the SNS rate call. A non-empty number that
     * differs from lastNickname is stored and DelayedUiUpdate is posted to the main thread.
     * Example: the first call with "123" against null posts once, and a second call with "123"
     * does nothing.
     */
    final void refreshNickname() throws YYServiceUnboundException {
        String lastPhone = ConfigOutlet.getPhoneNumber();
        if (TextUtils.isEmpty(lastPhone)) {
            lastNickname = lastPhone;

            try {
                final int sdkVersion = ConfigOutlet.getSdkVersion();
                if (sdkVersion == 0) {
                    // only on sdk version(0)
                    RelationLet.getSnsCompleteRate();
                }
            } catch (YYServiceUnboundException ex) {
                ex.printStackTrace();
            }
        } else if (!TextUtils.equals(lastPhone, lastNickname)) {
            lastNickname = lastPhone;
            ThreadUtil.getMainHandler().post(new DelayedUiUpdate(this));
        }
    }

    /**
     * Builds one advert row. The constructor inflates the row, tags the row view with this holder
     * so a view can be mapped back to its data, shows the unread mark until the advert has been
     * clicked, and picks the game icon for adType 1 or the activities icon otherwise as both the
     * placeholder and the error image.
     */
    class ActivityItemHolder {
        View itemView;

        private YYNormalImageView    logoView;

        private TextView titleText;

        View unreadMark;

        com.yy.iheima.ads.AdvertManager.AdvertData activityData;

        public ActivityItemHolder(com.yy.iheima.ads.AdvertManager.AdvertData activityData) {
            // initViews must run first, because every field used below is assigned there.
            initViews();
            itemView.setTag(this);
            this.activityData = activityData;
            if (this.activityData.clicked) {
                unreadMark.setVisibility(View.GONE);
            } else {
                unreadMark.setVisibility(View.VISIBLE);
            }
            if (this.activityData.adType == 1) {
                logoView.setDefaultImageResId(R.drawable.ic_setting_item_game);
                logoView.setErrorImageResId(R.drawable.ic_setting_item_game);
            } else {
                logoView.setDefaultImageResId(R.drawable.ic_activities);
                logoView.setErrorImageResId(R.drawable.ic_activities);
            }
            logoView.setImageUrl(this.activityData.picUrl);
            titleText.setText(this.activityData.text);
            itemView.setOnClickListener(new ShieldItemClickListener(this, SettingFragment.this));
        }

        private void initViews() {
            // An inner, non-static class, so it inflates through the enclosing fragment's
            // activity.
            itemView = View.inflate(SettingFragment.this.getActivity(), R.layout.item_setting_activities_layout, null);
            logoView = (YYNormalImageView) itemView.findViewById(R.id.item_logo);
            titleText = (TextView) itemView.findViewById(R.id.tv_activities_entrance);
            unreadMark = itemView.findViewById(R.id.iv_unread_mark);
        }
    }

    @Override
    public void onClick(View v) {
        // A single Intent is shared by most cases. The wallet case builds its own Intent, and the
        // game-center case uses a separate one.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_profile: {
                intent.setClass(getActivity(), ProfileSettingActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.tv_scan_qrcode:
                intent.setClass(getActivity(), ScanQRCodeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "ProfileTabScanQR");
                break;
            case R.id.tv_recharge:
            case R.id.view_my_wallet: {
                // The recharge text and the wallet row both open the VIP zone. A detached fragment
                // logs an error and returns before anything is reported.
                Context context = getActivity();
                if (context == null) {
                    BaseLogger.error(TAG, "onClick getActivity()=null");
                    return;
                }
                intent = new Intent();
                intent.setClass(context, VIPZoneActivity.class);
                context.startActivity(intent);
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "VipEnterFromProfileTab");

                if (AppPreferences.isVipShowRedTipFirstRun(context)) {
                    AppPreferences.setVipShowRedTipFirstRun(context, false);
                }
                // Storing the current days-left value means shouldShowVipExpiry returns false
                // again until that number changes.
                if (shouldShowVipExpiry(context)) {
                    AppPreferences.setVipAlmostExceedDaysLeft(context, VipUtils.getVipRemainingDays());
                }
                break;
            }
            case R.id.view_gold_beans:
                intent.setClass(getActivity(), BeansDetailActivity.class);
                intent.putExtra("extra_type", 0);
                startActivity(intent);
                break;
            case R.id.view_silver_beans:
                intent.setClass(getActivity(), BeansDetailActivity.class);
                intent.putExtra("extra_type", 1);
                startActivity(intent);
                break;
            case R.id.rl_youmi_container:
                // The confirm dialog is shown while "show_youmi_entrance_dialog" is true, which is
                // also the default; otherwise the offers wall opens directly. The event is
                // reported on both paths.
                boolean isShowDialog = AppPreferences.getUserInfoBoolean(getActivity(), "show_youmi_entrance_dialog", true);
                if (isShowDialog) {
                    final YoumiAlertDialog dialog = new YoumiAlertDialog(getActivity());
                    dialog.setConfirmListener(new DialogConfirmClickListener(this, dialog));
                    dialog.show();
                } else {
                    clearYoumiCache(getActivity());
                }
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "YoumiAdShow");
                break;
            case R.id.holder_gamecenter:
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    // 打开游戏中心
                    final String url = AppPreferences.getGameLinkUrl(activity);
                    clearGameCache();

                    if (!TextUtils.isEmpty(url)) {
                        Intent i = new Intent(activity, WebPageActivity.class);
                        i.putExtra("tutorial_url", url);
                        i.putExtra("extra_web_title", true);
                        i.putExtra("extra_from", 1);
                        startActivity(i);
                    } else {
                        GamePluginHelper.startGameCenter(activity, null);
                    }

                    HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "EnterGameCenter", null);
                    try {
                        StatOutlet.reportEvent();
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.holder_lanvovo:
                // The lanvovo event is reported even when the fragment is detached and nothing is
                // started.
                Activity context = getActivity();
                if (context != null) {
                    context.startActivity(new Intent(context, LanvovoWebActivity.class));
                }
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "LanvovoEntry");
                break;
            case R.id.rl_dialback_gain_bill:
                FragmentActivity hostActivity = getActivity();
                // The tip is hidden only when the host activity provides a TipController. Each
                // first-click flag is posted as false and cleared only while it is still set, so
                // the events fire once per flag.
                if (hostActivity instanceof com.yy.iheima.settings.common.TipController.Host) {
                    com.yy.iheima.settings.common.TipController c = ((com.yy.iheima.settings.common.TipController.Host) hostActivity).getTipController();
                    if (c != null) {
                        c.hideTip();
                    }
                }
                if (com.yy.iheima.sharepreference.FirstClickPrefs.isFirstClick(getSafeContext(), "first_click_01")) {
                    EventCenter.getInstance().post(new Pair<String, Boolean>("first_click_01", Boolean.valueOf(false)));
                    com.yy.iheima.sharepreference.FirstClickPrefs.clearFirstClick(getSafeContext(), "first_click_01");
                }
                if (com.yy.iheima.sharepreference.FirstClickPrefs.isFirstClick(getSafeContext(), "first_click_sms_invite")) {
                    EventCenter.getInstance().post(new Pair<String, Boolean>("first_click_sms_invite", Boolean.valueOf(false)));
                    com.yy.iheima.sharepreference.FirstClickPrefs.clearFirstClick(getSafeContext(), "first_click_sms_invite");
                }
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "ProfileTabInviteFriends");
                break;
        }
    }

    /**
     * Shows a progress indicator first, then requests an auth token. ShieldQueryCallback receives
     * the activity both directly and through a WeakReference, along with the advert data.
     */
    final void startAdvertClick(BaseActivity context, AdvertData data) {
        context.showProgress(R.string.please_wait);
        WeakReference<BaseActivity> reference = new WeakReference<BaseActivity>(context);
        OutletsApi.getAuthToken(new ShieldQueryCallback(this, reference, context, data));
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "PersonalTabAdvertClick");
    }

    /**
     * Clears the promotion text, icon and link, then posts the game-center first-click event as
     * false.
     */
    private void clearGameCache() {
        AppPreferences.setGameCenterDesc(getActivity(), null);
        AppPreferences.setGameCenterIconUrl(getActivity(), null);
        AppPreferences.setGameLinkUrl(getActivity(), null);

        EventCenter.getInstance().post(new Pair<String, Boolean>
                ("first_click_01_game_center", Boolean.valueOf(false)));
    }

    /**
     * True only for a registered account with 1 to 5 VIP days left and a count different from the
     * stored one. Example: with 3 days left and 4 stored it returns true; after onClick stores 3,
     * it returns false until the count drops to 2. An unbound service leaves daysLeft at 0, so the
     * result is false.
     */
    private static boolean shouldShowVipExpiry(Context context) {
        int daysLeft = 0;
        boolean isValid = false;
        try {
            isValid = ConfigOutlet.isRegistered();
            if (isValid) {
                daysLeft = VipUtils.getVipRemainingDays();
            }
            BaseLogger.debug(TAG, "Vip days left=" + daysLeft);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        return isValid && daysLeft > 0 && daysLeft <= 5 && daysLeft != AppPreferences.getVipAlmostExceedDaysLeft(context);
    }

    /**
     * Removing the pending task before posting means rapid tab switches collapse into a single
     * run, 300 ms after the last one.
     */
    private void scheduleTabRefresh() {
        uiHandler.removeCallbacks(tabRefreshTask);
        uiHandler.postDelayed(tabRefreshTask, 300L);
    }

    /**
     * Runs only inside FragmentTabs and only while the preference is set; the flag is cleared
     * before the mask is shown, which makes the tutorial one-shot. Example for the bean case with
     * a 1080 px screen: width 842, ratio about 1.7045, height 659, left offset -197 and top offset
     * -131, so the mask starts 73 px from the left.
     */
    final boolean showGoldBeanTutorial() {
        boolean result = false;
        Activity activity = getActivity();
        if (activity instanceof FragmentTabs) {

            if (AppPreferences.getUserInfoBoolean(MyApplication.getAppContext(), "show_profile_gold_bean_tutorial", false)) {
                AppPreferences.setUserInfoBoolean(MyApplication.getAppContext(), "show_profile_gold_bean_tutorial", false);
                DisplayMetrics dm = getResources().getDisplayMetrics();

                int location[] = new int[2];
                goldBeansView.getLocationOnScreen(location);

                Window window = activity.getWindow();
                Rect frame = new Rect();
                window.getDecorView().getWindowVisibleDisplayFrame(frame);
                // The top of the visible frame is the status bar height. Subtracting it converts
                // the anchor's screen y into window coordinates.
                int statusBarHeight = frame.top;

                ReloadOnDismissListener listener = new ReloadOnDismissListener(this);
                int centerX = dm.widthPixels/4;
                final int relCenterY = goldBeansView.getHeight()/2;
                // initY is the vertical centre of the gold-beans view, measured below the status
                // bar.
                int initY = location[1] + relCenterY - statusBarHeight;
                if (VipUtils.getRemainingMinutes() > 0) {
                    int width = (int) (dm.widthPixels * .78f);
                    final int orgW = 494;
                    final int orgH = 387;
                    float ratio = width / (float) orgW;
                    int height = (int) (orgH * ratio);
                    int marginLeft = -(int) (116 * ratio);
                    int marginTop = -(int) (77 * ratio);
                    View view = new TutorialMaskView(activity);
                    ((TutorialMaskView) view).setMask(R.drawable.mask_gold_beans, centerX + marginLeft, initY + marginTop, width, height);
                    ((FragmentTabs) activity).showMaskView(view, listener);
                } else {
                    int width = (int) (dm.widthPixels * .8f);
                    final int orgW = 551;
                    final int orgH = 387;
                    float ratio = width / (float) orgW;
                    int height = (int) (orgH * ratio);
                    int marginLeft = -(int) (116 * ratio);
                    int marginTop = -(int) (73 * ratio);
                    View view = new TutorialMaskView(activity);
                    ((TutorialMaskView) view).setMask(R.drawable.mask_gold_beans_zero, centerX + marginLeft, initY + marginTop, width, height);
                    ((FragmentTabs) activity).showMaskView(view, listener);
                }
                result = true;
            }
        }
        return result;
    }

    /**
     * When the silver flag is unset, this falls through to the youmi tutorial and still returns
     * false, even if that mask is shown. Example with a 1080 px screen: scaled width 918, ratio
     * 1.59375, height 554, left offset -728, and centre 810, so the mask starts at x 82.
     */
    final boolean showSilverBeanTutorial() {
        boolean result = false;
        if (AppPreferences.getUserInfoBoolean(MyApplication.getAppContext(), "show_profile_silver_bean_tutorial", false)) {
            AppPreferences.setUserInfoBoolean(MyApplication.getAppContext(), "show_profile_silver_bean_tutorial", false);

            float ratio = .85f;
            result = showTutorialMask(silverBeansView, (byte) 3, ratio, R.drawable.mask_silver_beans, 576, 348,
                    457, 280, new RefreshOnDismissListener(this));
        } else {
            showYoumiTutorial();
        }
        return result;
    }

    /**
     * Needs youmi support, "show_ad_earn_bean_tutorial" still false, and "show_ad_youmi_tutorial"
     * set. The last flag is cleared before the mask is shown, and no dismiss listener is passed.
     */
    final void showYoumiTutorial() {
        boolean isSupportYoumi = AppPreferences.getUserInfoBoolean(getActivity(), "youmi_offer_wall", false);
        boolean isTutorialShowed = AppPreferences.getUserInfoBoolean(getActivity(), "show_ad_earn_bean_tutorial", false);
        if (isSupportYoumi && !isTutorialShowed) {
            boolean isShowTutorial = AppPreferences.getUserInfoBoolean(getActivity(), "show_ad_youmi_tutorial", false);
            if (isShowTutorial) {
                AppPreferences.setUserInfoBoolean(getActivity(), "show_ad_youmi_tutorial", false);

                float ratio = .85f;
                showTutorialMask(youmiContainer, (byte) 1, ratio, R.drawable.mask_personal_earn_bean_by_ad, 496, 374,
                        150, 68, null);
            }
        }
    }

    /**
     * Places a tutorial mask scaled from its source art size to maxWidthRatio of the screen width,
     * offset by the scaled padding from a point on the anchor. Returns false only when the host is
     * not FragmentTabs.
     */
    private boolean showTutorialMask(View anchor, byte columnShift, float maxWidthRatio, int maskDrawable,
                                     int originWidth, int originHeight, int paddingLeft, int paddingTop, DialogInterface.OnDismissListener listener) {
        boolean result = false;
        Activity activity = getActivity();
        if (activity instanceof FragmentTabs) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int location[] = new int[2];
            anchor.getLocationOnScreen(location);

            Window window = activity.getWindow();
            Rect frame = new Rect();
            window.getDecorView().getWindowVisibleDisplayFrame(frame);
            int statusBarHeight = frame.top;

            // The byte is promoted to int, and the multiplication happens before the division. A
            // shift of 1 gives a quarter of the width and 3 gives three quarters, for example 1080
            // * 3 / 4 = 810.
            int centerX = dm.widthPixels * columnShift / 4;
            int relCenterY = anchor.getHeight() / 2;
            int initY = location[1] + relCenterY - statusBarHeight;

            int scaledWidth = (int) (dm.widthPixels * maxWidthRatio);
            float ratio = (float) scaledWidth / originWidth;
            int height = (int) (originHeight * ratio);
            int marginLeft = -(int) (paddingLeft * ratio);
            int marginTop = -(int) (paddingTop * ratio);

            View view = new TutorialMaskView(activity);
            ((TutorialMaskView) view).setMask(maskDrawable, centerX + marginLeft, initY + marginTop, scaledWidth, height);
            ((FragmentTabs) activity).showMaskView(view, listener);
            result = true;
        }
        return result;
    }

    /**
     * Each banner callback is posted to uiHandler instead of touching views directly, so the row
     * rebuild and the visibility update run on that handler's thread.
     */
    class ActivitiesListener implements BannerListener {
        final SettingFragment fragment = SettingFragment.this;

        private ActivitiesListener() {
        }

        @Override
        public void onBannersLoaded(AdvertData[] ads) {
            uiHandler.post(new ShieldItemsRefresher(this, ads));
        }

        @Override
        public void onBannerChanged() {
            uiHandler.post(new ShieldVisibilityUpdater(this));
        }
    }

    /**
     * Created lazily once, so every retry reuses the same callback object.
     */
    private void initVipActivateCallback() {
        if (vipActivateCallback == null) {
            vipActivateCallback = new ActivateCallback(this);
        }
    }

    /**
     * The budget is decremented before the call, so a call that fails with an unbound service
     * still uses up one attempt.
     */
    final void tryVipActivate() {
        if (vipRetryCount < 0) {
            return;
        }
        initVipActivateCallback();
        --vipRetryCount;
        try {
            VipOutlet.activateVip(vipActivateCallback);
        } catch (YYServiceUnboundException e) {
            BaseLogger.error(TAG, "tryVipActivate " + e.getMessage());
        }
    }

    private void initVipQueryCallback() {
        if (vipQueryCallback == null) {
            vipQueryCallback = new VipQueryCallback(this);
        }
    }

    /**
     * Also skips when the fragment is detached or its activity is finishing. The query asks only
     * about myUid.
     */
    final void tryVipQuery() {
        if (getActivity() == null || getActivity().isFinishing() || vipRetryCount < 0) {
            return;
        }
        initVipQueryCallback();
        --vipRetryCount;
        try {
            VipOutlet.fetchVipInfos(new int[] {myUid}, vipQueryCallback);
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn(TAG, "tryVipQuery:" + e.getMessage());
        }
    }

    /**
     * Fixed-style dialog whose width is the screen width minus 28 dp on each side.
     */
    public static class YoumiAlertDialog extends Dialog implements View.OnClickListener {

        private Button positiveButton;
        private CheckBox agreeCheckBox;

        public YoumiAlertDialog(Context context) {
            super(context, R.style.AlertDialog);
            setContentView(R.layout.layout_alert_dialog_youmi);

            final Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = DensityUtil.getScreenWidth(context) - DensityUtil.dpToPx(context, 28.0F) * 2;
            window.setAttributes(params);

            positiveButton = (Button) window.findViewById(R.id.btn_positive);
            agreeCheckBox = (CheckBox) window.findViewById(R.id.cb_selected);

            // Below API 17 the checkbox gets 38 extra pixels of left padding, and its other three
            // paddings are set to 0.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                agreeCheckBox.setPadding(agreeCheckBox.getPaddingLeft() + 38, 0, 0, 0);
            }
        }

        /**
         * A null listener falls back to this dialog's own onClick, which only dismisses. A
         * non-null listener replaces it entirely and so must dismiss the dialog itself.
         */
        public void setConfirmListener(View.OnClickListener listener) {
            if (listener != null) {
                positiveButton.setOnClickListener(listener);
            } else {
                positiveButton.setOnClickListener(this);
            }
        }

        public boolean isAgreed() {
            return agreeCheckBox.isChecked();
        }

        @Override
        public void onClick(View v) {
            dismiss();
        }

    }

    /**
     * Only opens the offers wall through the OffersManager bound to the application context;
     * nothing is cleared here.
     */
    public static void clearYoumiCache(Context context) {
        OffersManager.getInstance(context.getApplicationContext()).showOffersWall();
    }

}
