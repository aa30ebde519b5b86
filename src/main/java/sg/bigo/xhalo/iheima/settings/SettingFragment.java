/*
 * Shows the signed-in user's profile summary on the setting tab: avatar, name, ID, friend, follow
 * and fan counts, family entry, invite-code entry, share-for-credit tip and advert entries. When
 * the service binds, onServiceBound reads the ID and uid, gives the uid to the FollowManager, and
 * loads user info, which also refreshes the family and pulls the family group id. It then updates
 * the share tip. onResume repeats the user info and invite-code work while the service is bound
 * and attaches the advert listener, which onPause removes. Follow counts come back through
 * followCountsListener into updateFollowCounts. The user-data receiver is registered in
 * onCreateView and unregistered in onDestroyView.
 */
package sg.bigo.xhalo.iheima.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.Map;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.advert.AdvertListener;
import sg.bigo.xhalo.iheima.advert.AdvertManager;
import sg.bigo.xhalo.iheima.community.mediashare.personalpage.VideoCommunityPersonalPageActivity;
import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.xhalo.iheima.family.FamilyListActivity;
import sg.bigo.xhalo.iheima.follows.list.FollowManager;
import sg.bigo.xhalo.iheima.follows.view.FollowListActivity;
import sg.bigo.xhalo.iheima.follows.model.FollowCounts;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.xhalo.iheima.prefs.DialBackGainPrefs;
import sg.bigo.xhalo.iheima.qrcode.ScanQRCodeActivity;
import sg.bigo.xhalo.iheima.settings.dialbackfee.MyInviteCodeActivity;
import sg.bigo.xhalo.iheima.settings.dialbackfee.ShareToGainChargeActivity;
import sg.bigo.xhalo.iheima.settings.gift.MyGiftExchangeHistoryActivity;
import sg.bigo.xhalo.iheima.settings.gift.RankingActivity;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalo.util.ActCodeCallback;
import sg.bigo.drarimex.iheima.connectivity.NetworkStateTracker;
import sg.bigo.drarimex.iheima.image.YYNormalImageView;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;
import sg.bigo.drarimex.iheima.outlets.UserServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.outlet.DialbackCalls;
import sg.bigo.drarimex.sdk.outlet.GroupOutlet;
import sg.bigo.drarimex.sdk.protocol.groupchat.SimpleGroupInfo;

public class SettingFragment extends BaseFragment implements View.OnClickListener, TabHost.OnTabChangeListener,
        ActCodeCallback.BusinessCardCreator {

    public static final String TAG = SettingFragment.class.getSimpleName();

    YYAvatar headIcon;
    TextView nameText;

    View activitiesDivider;
    LinearLayout activitiesContainer;
    AdvertManager manager;
    private AdvertListener listener;

    private TextView dialbackTipText;
    private TextView settingText;

    private TextView friendCountText;
    private TextView followCountText;
    private TextView fansCountText;

    private TextView fansUnreadText;
    private View fansUnreadBg;

    RelativeLayout inviteCodeLayout;

    /**
     * Stays 0 until onServiceBound runs. It is part of the "first_click_share_gain_fee" preference
     * key, so before binding the key ends in 0.
     */
    int uid = 0;
    /**
     * Filled from ConfigServiceProxy in onServiceBound and shown as "ID: " plus the number; it
     * reads 0 if user info loads before binding.
     */
    private int helloId = 0;

    private FollowManager followManager;

    private DefaultRightTopBar topBar;

    private BroadcastReceiver userDataReceiver;

    /**
     * The last group id handed to loadFamily; refreshFamily reloads only when the value from
     * ConfigServiceProxy differs from this one.
     */
    long familyId = 0;

    /**
     * Set by onTabChanged; onServiceBound fetches follow counts only while this is true.
     */
    private boolean isSettingTab;

    private TextView rankingTipText;
    TextView familyTipText;

    private RelativeLayout profileLayout;

    private TextView helloIdText;

    /**
     * Read by the family row click: when it is non-null the family detail opens with the cached
     * entry for the group id, and when it is null the detail opens by id alone.
     */
    Map<Long, SimpleGroupInfo> groupInfos;
    @SuppressLint("InflateParams")
    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver is created once per fragment but registered per view, so it outlives view
        // recreation and is registered again each time onCreateView runs.
        userDataReceiver = new EducationLevelPickListener(this);

        followManager = new FollowManager(getActivity());
        followCountsListener = new FollowCountsListener(this);
        followManager.setListener(followCountsListener);
        // Listening is switched off in onDestroy, matching this call.
        followManager.setListening(true);

        // Makes this fragment the business-card listener on the ActCodeCallback singleton. If that
        // throws a RuntimeException, the host activity, when still attached, is finished. The
        // listener is cleared in onDestroy.
        try{
            ActCodeCallback.getInstance().listener = this;
        }catch(RuntimeException e){
            e.printStackTrace();
            final Activity act = getActivity();
            if(act!=null)
                act.finish();
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so root layout params from the XML are not applied; the
        // lint warning is suppressed for that reason.
        View v = inflater.inflate(R.layout.xhalo_fragment_setting, null);

        topBar = (DefaultRightTopBar)v.findViewById(R.id.tb_topbar);
        topBar.setBackVisible(false);

        profileLayout = (RelativeLayout)v.findViewById(R.id.rl_profile);
        // 用户头像
        headIcon = (YYAvatar) v.findViewById(R.id.hi_setting_headicon);
        // 用户名称
        nameText = (TextView) v.findViewById(R.id.tv_name);

        helloIdText = (TextView)v.findViewById(R.id.tv_helloId);

        activitiesDivider = v.findViewById(R.id.divider_activities_entrance);
        activitiesContainer = (LinearLayout) v.findViewById(R.id.ll_activities_container);

        // 账单
        v.findViewById(R.id.tv_my_dialback_bill).setOnClickListener(this);
        v.findViewById(R.id.rl_dialback_gain_bill).setOnClickListener(this);
        dialbackTipText = (TextView)v.findViewById(R.id.tv_dialback_gain_tip);

        // 设置
        settingText = (TextView)v.findViewById(R.id.tv_setting);

        friendCountText = (TextView) v.findViewById(R.id.tv_my_friend_count);
        followCountText = (TextView) v.findViewById(R.id.tv_my_follow_count);
        fansCountText = (TextView) v.findViewById(R.id.tv_my_fens_count);

        fansUnreadText = (TextView) v.findViewById(R.id.tv_my_fens_unread_count);
        fansUnreadBg = v.findViewById(R.id.ll_my_fans_unread_bg);

        v.findViewById(R.id.ll_my_friend_count).setOnClickListener(this);
        v.findViewById(R.id.ll_my_follow_count).setOnClickListener(this);
        v.findViewById(R.id.ll_my_fens_count).setOnClickListener(this);

        // 我的礼物
        v.findViewById(R.id.tv_my_gift).setOnClickListener(this);

        profileLayout.setOnClickListener(this);
        settingText.setOnClickListener(this);
        v.findViewById(R.id.tv_scan_qrcode).setOnClickListener(this);
        v.findViewById(R.id.ll_go_profile_setting).setOnClickListener(this);

        // 用户排行榜
        v.findViewById(R.id.rl_rankings).setOnClickListener(this);
        rankingTipText = (TextView) v.findViewById(R.id.tv_ranking_tips);

        // 填写邀请码
        inviteCodeLayout = (RelativeLayout) v.findViewById(R.id.rl_input_invite_code);
        inviteCodeLayout.setOnClickListener(this);

        // The kankan row is made visible only when the module is enabled, but its click listener
        // is attached either way.
        if(AppPrefs.isModuleEnableKankan(getActivity())){
            v.findViewById(R.id.rl_kankan).setVisibility(View.VISIBLE);
        }
        v.findViewById(R.id.rl_kankan).setOnClickListener(this);

        // 家族
        v.findViewById(R.id.rl_family).setOnClickListener(this);
        familyTipText = (TextView) v.findViewById(R.id.tv_family_tips);

        // 点击头像
        headIcon.setOnClickListener(new EducationRequestCallback(this));

        // 下载元元
        v.findViewById(R.id.tv_download_yuanyuan).setOnClickListener(this);

        // Registered here and unregistered in onDestroyView, so the receiver is registered only
        // while the view exists.
        registerUserDataReceiver();

        return v;
    }

    @Override
    public void onDestroyView() {
        unregisterUserDataReceiver();
        super.onDestroyView();
    }

    private void registerUserDataReceiver() {
        final Activity act = getActivity();
        if (act != null) {
            IntentFilter filter = new IntentFilter("sg.bigo.xhalo.weihui.action.NOTIFY_APP_USER_DATA_CHANGED");
            act.registerReceiver(userDataReceiver, filter);
        }
    }

    private void unregisterUserDataReceiver() {
        final Activity act = getActivity();
        // Both null checks guard the unregister call; if getActivity() is null at that point the
        // receiver is not unregistered.
        if (userDataReceiver != null && act != null) {
            act.unregisterReceiver(userDataReceiver);
        }
    }

    final void refreshFamily() {
        // Uses the value from ConfigServiceProxy.getLastSyncTime() as the family group id. If the
        // service is unbound it stays 0. For example, with familyId 0 and a returned 42, familyId
        // becomes 42 and loadFamily(42) queries that group; a second call that also returns 42
        // does nothing. A later return of 0 stores 0 and shows the no-family tip.
        long tempFamilyId = 0L;
        try {
            tempFamilyId = ConfigServiceProxy.getLastSyncTime();
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }
        if (tempFamilyId != familyId) {
            familyId = tempFamilyId;
            loadFamily(tempFamilyId);
        }
    }

    final void loadFamily(final long groupId){
        // A nonzero id triggers a detail query for a single group. Zero shows the no-family tip,
        // but only when the views already exist.
        if (groupId != 0L) {
            try {
                GroupOutlet.queryGroupsDetail(new long[] { groupId }, new ItemActionListener(this,groupId));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }else if(familyTipText != null)
            familyTipText.setText(R.string.xhalo_setting_item_no_family_tips);
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();

        topBar.setShowConnectionEnabled(false);
        try {
            // If the service turns out to be unbound, this block is skipped silently: helloId and
            // uid keep their old values. The user-info load and the tip update below still run.
            helloId = ConfigServiceProxy.getSessionState();
            // Masks the value to its low 32 bits before narrowing. For example, 0x100000005
            // becomes 5 and 0xFFFFFFFF becomes -1.
            uid = (int)(ConfigServiceProxy.getRegionCode() & 0xffffffffL);
            followManager.setUid(uid);

            // Counts are fetched on bind only when the setting tab is current; onResume fetches
            // them again whenever the service is bound.
            if (isSettingTab)
                followManager.fetchCounts();
        } catch (YYServiceUnboundException e) {
        }

        try {
            loadUserInfo();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        onDataChanged();
    }

    private void updateDialbackTip(boolean firstEnter) {
        if (firstEnter) {
            // Each unshared channel adds 100 to the tip. Three channels show "+300" with the gold
            // icon, and zero hides the tip.
            int tipCount = DialBackGainPrefs.countUnsharedChannels(getActivity()) * 100;
            if (tipCount > 0) {
                dialbackTipText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xhalo_ic_gold_s, 0, 0, 0);
                dialbackTipText.setText("+" + tipCount);
                dialbackTipText.setVisibility(View.VISIBLE);
            } else {
                dialbackTipText.setVisibility(View.GONE);
            }
        } else {
            dialbackTipText.setVisibility(View.GONE);
        }
    }

    public void onResume() {
        super.onResume();

        // Service-backed data is read only while the service is bound, so an early resume leaves
        // it for onServiceBound.
        if (YYGlobals.isBound()) {
            try {
                loadUserInfo();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }

            // for invite code
            updateInviteCode();
        }

        // The advert manager and listener are created once. The listener is reattached on every
        // resume and detached in onPause, so advert callbacks reach the fragment only while it is
        // resumed.
        if (manager == null) {
            listener = new MainThreadListener();
            manager = AdvertManager.getInstance(getActivity().getApplicationContext());
        }
        manager.setListener(listener);
        if (YYGlobals.isBound()) {
            followManager.fetchCounts();
        }
    };

    private FollowManager.Listener followCountsListener;

    public void onPause() {
        super.onPause();
        if (manager != null) {
            manager.setListener((AdvertListener) null);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (followManager != null) {
            followManager.setListening(false);
        }
        ActCodeCallback.getInstance().listener = null;
    }

    @Override
    public void onTabChanged(String tabId) {
        // Only the tab id "setting" counts as the setting tab, and switching to it refreshes the
        // counts.
        isSettingTab = "setting".equals(tabId);
        if (isSettingTab && followManager != null)
            followManager.fetchCounts();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    final void loadUserInfo() throws YYServiceUnboundException {
        String userName = ConfigServiceProxy.getSessionKey();
        // The value from getSessionKey is shown as the user name. When it is empty, a user-info
        // sync is requested instead and the views keep their old content. Either way the family
        // and stats refresh afterwards.
        if (!TextUtils.isEmpty(userName)) {
            headIcon.setAvatarUrlWithGender(ConfigServiceProxy.getDisplayName(), ConfigServiceProxy.getUserSignature());
            nameText.setText(userName);
            helloIdText.setText("ID: " + helloId);
        } else {
            // Try to synchronize user info.
            UserServiceOutlets.syncMyUserInfo(new WorkDeleteConfirmListener(this));
        }
        refreshFamily();
        loadUserStats();
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent();
        int vid = v.getId();
        if (vid == R.id.rl_profile) {
            ContactLauncher.openContactByUid(getActivity(), uid);

        } else if (vid == R.id.tv_setting) {
            it.setClass(getActivity(), SettingActivity.class);
            startActivity(it);

        } else if (vid == R.id.tv_download_yuanyuan) {
            showCommonAlert(0, R.string.xhalo_download_yuanyuan_msg,
                    R.string.xhalo_ok, R.string.xhalo_cancel, new TutorialLoadCallback(this));
        } else if (vid == R.id.tv_scan_qrcode) {
            it.setClass(getActivity(), ScanQRCodeActivity.class);
            // SINGLE_TOP reuses a scanner already at the top of the stack instead of stacking
            // another one.
            it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(it);

        } else if (vid == R.id.tv_my_dialback_bill) {
            it.setClass(getActivity(), DialbackChargeInfoActivity.class);
            it.putExtra("EXTRA_TITLE", getString(R.string.xhalo_dialback_call_suggest_charge_mycharge_info));
            it.putExtra("EXTRA_FINISH_ON_SUCCESS", false);
            startActivity(it);

        } else if (vid == R.id.rl_dialback_gain_bill) {
            it.setClass(getActivity(), ShareToGainChargeActivity.class);
            startActivity(it);
            // The per-uid flag defaults to true, so the first tap clears it and hides the tip.
            // onDataChanged reads the same key and keeps the tip hidden from then on.
            if (DialBackGainPrefs.getPersistentFlag(getSafeContext(),
                    "first_click_share_gain_fee" + uid, true)) {
                DialBackGainPrefs.clearPersistentFlag(getSafeContext(), "first_click_share_gain_fee" + uid);
                updateDialbackTip(false);
            }

        } else if (vid == R.id.ll_go_profile_setting) {
            ContactLauncher.openContactByUid(getActivity(), uid);

        } else if (vid == R.id.ll_my_friend_count) {
            it.setClass(getActivity(), FollowListActivity.class);
            // The follow list receives content_type 0 from the friend row, 1 from the follow row
            // and 2 from the fans row.
            it.putExtra("content_type", 0);
            startActivity(it);

        } else if (vid == R.id.ll_my_follow_count) {
            it.setClass(getActivity(), FollowListActivity.class);
            it.putExtra("content_type", 1);
            startActivity(it);

        } else if (vid == R.id.ll_my_fens_count) {
            it.setClass(getActivity(), FollowListActivity.class);
            it.putExtra("content_type", 2);
            startActivity(it);

        } else if (vid == R.id.tv_my_gift) {
            it.setClass(getActivity(), MyGiftExchangeHistoryActivity.class);
            startActivity(it);

        } else if (vid == R.id.rl_rankings) {
            it.setClass(getActivity(), RankingActivity.class);
            startActivity(it);
            // Clears the ranking tip icon and text as soon as the ranking screen is opened.
            rankingTipText.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            rankingTipText.setText("");
        } else if (vid == R.id.rl_input_invite_code) {
            it.setClass(getActivity(), MyInviteCodeActivity.class);
            // Request code 1000 is matched in onActivityResult, which hides the invite-code entry
            // on RESULT_OK.
            startActivityForResult(it, 1000);
        } else if (vid == R.id.rl_kankan) {
            Intent intent = new Intent(getActivity(), VideoCommunityPersonalPageActivity.class);
            intent.putExtra("video_community_uid_key", uid);
            startActivity(intent);
        } else if(vid == R.id.rl_family){
            final FragmentActivity act = getActivity();
            if (act != null){
                try {
                    // Re-reads the group id instead of using familyId. Zero opens the family list.
                    // Otherwise the detail opens with the cached group info when groupInfos
                    // exists, and that lookup may yield null for an id it lacks.
                    long groupId = ConfigServiceProxy.getLastSyncTime();
                    if(groupId == 0L){
                        it.setClass(getActivity(), FamilyListActivity.class);
                        startActivity(it);
                    }else if(groupInfos!=null){
                        ContactLauncher.openFamilyDetailByGroup(act, groupId, groupInfos.get(groupId));
                    }else{
                        ContactLauncher.openFamilyDetailById(act, groupId);
                    }
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void updateFollowCounts(FollowCounts counts) {
        friendCountText.setText(String.valueOf(counts.friendCount));
        followCountText.setText(String.valueOf(counts.followCount));
        fansCountText.setText(String.valueOf(counts.fansCount));
        // Badge rule: 0 hides it, anything above 999 shows "+999", and any other value, negatives
        // included, shows the number. For example, 1500 shows "+999" and 12 shows "12".
        if (counts.unreadCount == 0) {
            fansUnreadBg.setVisibility(View.GONE);
        } else if(counts.unreadCount > 999){
            fansUnreadBg.setVisibility(View.VISIBLE);
            fansUnreadText.setText("+999");
        }else{
            fansUnreadBg.setVisibility(View.VISIBLE);
            fansUnreadText.setText(String.valueOf(counts.unreadCount));
        }
        // Publishes whether unread follow items exist under the "unread_new_follow_items" key:
        // true for any count above 0, false otherwise.
        if (counts.unreadCount > 0) {
            NetworkStateTracker.getInstance().update(new Pair<String, Boolean>("unread_new_follow_items", true));
        } else {
            NetworkStateTracker.getInstance().update(new Pair<String, Boolean>("unread_new_follow_items", false));
        }
    }

    private void updateInviteCode(){
        int showCode = DialBackGainPrefs.getShowInviteCodeEntrance(getActivity());
        // A stored value of 0 shows the entry and any other value hides it. Value 1 also returns
        // before any query, while other nonzero values stay hidden but may still query when one is
        // due.
        int visibility = showCode == 0 ? View.VISIBLE : View.GONE;
        inviteCodeLayout.setVisibility(visibility);
        if(showCode == 1)
            return;
        try {
            if (DialBackGainPrefs.isInviteCodeEntranceQueryDue(getActivity())) {
                DialbackCalls.setCallMode(0, (byte) 0, new InviteCodeCallback(this));
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 with RESULT_OK hides the invite-code entry.
        if(requestCode == 1000 && resultCode == Activity.RESULT_OK)
            inviteCodeLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDataChanged() {
        // The flag defaults to true, so the share tip shows until this uid's first tap on the
        // share row clears the flag.
        boolean firstEnter = DialBackGainPrefs.getPersistentFlag(getActivity(), "first_click_share_gain_fee" + uid, true);
        updateDialbackTip(firstEnter);
    }

    private void loadUserStats() {
        try {
            UserInfoPuller.getInstance(getActivity()).pullFamilyGid(uid, new FamilyInfoCallback(this));;
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    class ActivityItemHolder {
        final SettingFragment fragment = SettingFragment.this;
        AdvertManager.AdvertData item;
        View itemView;
        private YYNormalImageView logoImage;
        private TextView titleText;
        View unreadMark;

        public ActivityItemHolder(final AdvertManager.AdvertData item) {
            findViews();
            itemView.setTag(this);
            this.item = item;

            // The unread mark is shown until the advert item is flagged as clicked.
            if (item.clicked) {
                unreadMark.setVisibility(View.GONE);
            } else {
                unreadMark.setVisibility(View.VISIBLE);
            }

            // Type 1 uses the game icon as both placeholder and error image, and every other type
            // uses the activities icon. The remote picture then loads over it.
            if (item.type == 1) {
                logoImage.setDefaultImageResId(R.drawable.xhalo_ic_setting_item_game);
                logoImage.setErrorImageResId(R.drawable.xhalo_ic_setting_item_game);
            } else {
                logoImage.setDefaultImageResId(R.drawable.xhalo_ic_activities);
                logoImage.setErrorImageResId(R.drawable.xhalo_ic_activities);
            }
            logoImage.setImageUrl(item.pic);
            titleText.setText(item.text);

            itemView.setOnClickListener(new AdClickListener(this,SettingFragment.this));
        }

        @SuppressLint("InflateParams")
        private void findViews() {
            // The item view is inflated without a parent; it is not added to activitiesContainer
            // here.
            itemView = View.inflate(getActivity(), R.layout.xhalo_item_setting_activities_layout, null);
            logoImage = (YYNormalImageView) itemView.findViewById(R.id.item_logo);
            titleText = (TextView) itemView.findViewById(R.id.tv_activities_entrance);
            unreadMark = itemView.findViewById(R.id.iv_unread_mark);
        }
    }

    /**
     * Both advert callbacks are posted to uiHandler instead of touching views on the calling
     * thread.
     */
    class MainThreadListener implements AdvertListener {
        final SettingFragment fragment = SettingFragment.this;

        /**
         * The constructor is private to this class, and the only creation shown is in onResume.
         */
        private MainThreadListener() {
        }

        @Override
        public void onAdvertsReady(AdvertManager.AdvertData[] items) {
            uiHandler.post(new AdsRenderTask(this,items));
        }

        @Override
        public void onUpdateFinished() {
            uiHandler.post(new AdsVisibilityTask(this));
        }
    }
}
