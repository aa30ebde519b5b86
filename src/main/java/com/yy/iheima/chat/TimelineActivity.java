/*
 * Runs one chat screen, either a group chat or a one-to-one chat, told apart by
 * ChatUtils.isCompositeId on the chat id from the launch intent. Once the service is bound, or a
 * new intent arrives, handleIntent reads the extras and sets the top bar, buttons and input for
 * that mode. Titles are then filled in from cached or fetched contact info, or from group member
 * updates. onResume and onPause pair chat presence, the proximity sensor and the volume stream.
 * For group chats it also keeps a small floating chat-room indicator window, created on demand and
 * removed on destroy or on a group error that matches the user's own id.
 */
package com.yy.iheima.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.FragmentTabs;
import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.chat.call.GroupInfoFetcher;
import com.yy.iheima.chat.message.TimelineFragment;
import com.yy.iheima.chat.settings.ContactSettingActivity;
import com.yy.iheima.chat.settings.GroupSettingActivity;
import com.yy.iheima.chatroom.ChatRoomBaseActivity;
import com.yy.iheima.contact.OfficialAccountDetailActivity;
import com.yy.iheima.contact.ContactUtils;
import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactNames;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.GroupDbUtils;
import com.yy.iheima.login.ReloginActivity;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.LinkdHelper;
import com.yy.iheima.outlets.MessageOutlet;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.search.overall.AmBanner;
import com.yy.iheima.util.PersonalInfoRate;
import com.yy.iheima.util.StringUtils;
import com.yy.iheima.util.SystemUtils;
import com.yy.iheima.widget.EatTouchLayout;
import com.yy.iheima.widget.RippleView;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.client.YYClient;
import com.yy.sdk.outlet.EmptyGroupListener;
import com.yy.sdk.outlet.Group;
import com.yy.sdk.outlet.GroupLet;
import com.yy.sdk.outlet.RoomOutlet;
import com.yy.sdk.proximity.ProximitySensorHelper;
import com.yy.sdk.service.NotificationHelper;
import com.yy.sdk.service.ServiceCallback2;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Handles clicks for its two top-bar buttons, receives group and contact info callbacks, and is
 * the proximity listener it registers in onResume.
 */
public class TimelineActivity extends ChatRoomBaseActivity implements View.OnClickListener,
        GroupInfoFetcher.GroupInfoCallback, ContactInfoManager.ContactInfoCallback<ContactInfoStruct>,
        ProximitySensorHelper.ProximityListener {

    final static String TAG = TimelineActivity.class.getSimpleName();
    /**
     * Set from extra_from_room_invite in handleIntent; when true, Back returns RESULT_OK to the
     * caller instead of opening the main tabs.
     */
    boolean fromRoomInvite = false;
    /**
     * windowManager and floatLayout are set together in createFloatView2 and cleared together when
     * the indicator is removed, so both are non-null only while it is attached.
     */
    WindowManager windowManager;
    RelativeLayout floatLayout; // 浮窗
    TextView floatMsgView; // 消息类型
    TextView floatNumberView; // 人数
    RippleView floatRippleView; // 水波动画
    /**
     * Count handed to updateRoomStatus when the indicator is first created; onPause refreshes the
     * indicator only while it is above zero.
     */
    int pendingRoomCount = 0;
    ImageView profileButton;
    MutilWidgetRightTopbar topbar;
    RelativeLayout rightMultiLayout;
    String groupName;
    GroupInfoFetcher chatRoomManager;
    Group group;
    /**
     * Filled from the intent only in handleIntent, so it stays 0 until the service is bound or a
     * new intent arrives; getChatId reads the intent on every call instead.
     */
    long chatId;
    TimelineFragment chatFragment;

    RelativeLayout mediaLayout;
    LinearLayout p2pMediaLayout;
    TextView dividerView;
    TextView p2pVoiceModeTip;
    TextView groupVoiceModeTip;

    private ProximitySensorHelper audioHelper;
    private boolean fromGroupChooser;
    private ImageView phoneButton;
    private EatTouchLayout blackWindowLayout;
    /**
     * Set true in applyContactInfo for type 1, type 2 and special accounts; it hides the media bar
     * and routes voice tips to the group tip view.
     */
    private boolean isFromContact;
    private boolean isPublicAccount;
    private String shareBody;

    /**
     * Reads the intent each time, so after onNewIntent's setIntent it already returns the new
     * chat; 0 when the extra is absent.
     */
    public long getChatId() {
        return getIntent().getLongExtra("extra_chat_id", 0);
    }

    /**
     * -1 when the intent carries no message id.
     */
    public int getMessageId() {
        return getIntent().getIntExtra("extra_message_id", -1);
    }

    /**
     * Body passed in with extra_message_share_body at creation, or null when none was given.
     */
    public String getShareBody() {
        return shareBody;
    }

    int defaultVolumeMode = 1;

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1 and 2 are the group and contact settings screens started from onClick,
        // and 1000 is the code handed to openPublicAccountDetail; codes 3 and 20500 only close
        // one-to-one chats on the listed result codes.
        switch (requestCode) {
        case 1:
            // Result code 2 from group settings carries the possibly renamed group: an empty or
            // prefixed name shows the contact group label with ChatUtils.getMemberCount, e.g. a
            // prefixed name in a 5-member chat gives the label followed by the member-number text
            // for 5.
            if (resultCode == 2) {

                groupName = data.getStringExtra("group_name");
                if (groupName == null || groupName.isEmpty() || GroupDbUtils.hasGroupNamePrefix(groupName)) {
                    topbar.setTitle(getString(R.string.contact_group)
                            + getString(R.string.group_chat_member_number, ChatUtils.getMemberCount(this, chatId)));

                } else {
                    topbar.setTitle(groupName);
                }
                boolean clear_history = data.getBooleanExtra("clear_chat_history", false);
                if (clear_history) {
                    chatFragment.clearChatHistory();
                }
            } else if (resultCode == 1) {
                if (fromGroupChooser) {
                    Intent deleteIntent = new Intent();
                    deleteIntent.putExtra("extra_group_sid", ChatUtils.getLowInt(chatId));
                    deleteIntent.putExtra("extra_group_ts", ChatUtils.getHighInt(chatId));
                    deleteIntent.putExtra("extra_group_deleted", true);
                    setResult(RESULT_OK, deleteIntent);
                }
                finish();
            }
            break;
        case 2:
            // From contact settings: a non-empty mark name replaces the title, and history is
            // cleared before delete_friend closes the screen.
            if (resultCode == 2) {
                boolean clear_history = data.getBooleanExtra("clear_chat_history", false);
                boolean deleteFriend = data.getBooleanExtra("delete_friend", false);
                String markName = data.getStringExtra("mark_name");
                if (!TextUtils.isEmpty(markName)) {
                    topbar.setTitle(markName);
                }
                if (clear_history) {
                    chatFragment.clearChatHistory();
                }
                if (deleteFriend) {
                    finish();
                }
            }
            break;
        case 3:
            if (resultCode == 1 && !ChatUtils.isCompositeId(getChatId())) {
                finish();
            }
            break;
        case 1000:
            // -1 is Activity.RESULT_OK.
            if (resultCode == -1) {
                finish();
            }
            break;
        case 20500:
            if (resultCode == 900 && !ChatUtils.isCompositeId(chatId)) {
                finish();
            }
            break;
        default:
            break;
        }
        // super runs for every request code, including those handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.img_right1:
            // Group chats open group settings for a result; one-to-one chats choose by the
            // contact's type: type 2 opens public account details, type 1 or a special account the
            // official details without a result, and any other or a null contact opens contact
            // settings.
            if (ChatUtils.isCompositeId(chatId)) {
                Intent groupSettingIntent = new Intent(this, GroupSettingActivity.class);
                groupSettingIntent.putExtra("extra_chat_id", chatId);
                startActivityForResult(groupSettingIntent, 1);
            } else {
                int uid = ChatUtils.toInt(chatId);
                ContactInfoStruct infoStruct = ContactInfoUtils.contactInfoByUid(this, uid);
                if (infoStruct != null && infoStruct.type == 2) {
                    ContactUtils.openPublicAccountDetail(this, infoStruct.uid, 1000);
                } else if (infoStruct != null && (infoStruct.type == 1 || PersonalInfoRate.isSpecialAccount(infoStruct.uid))) {
                    Intent officialAccountDetailIntent = new Intent(TimelineActivity.this, OfficialAccountDetailActivity.class);
                    officialAccountDetailIntent.putExtra("uid", uid);
                    officialAccountDetailIntent.putExtra("extra_name", infoStruct.name);
                    startActivity(officialAccountDetailIntent);
                } else {
                    Intent p2pSettingIntent = new Intent(this, ContactSettingActivity.class);
                    p2pSettingIntent.putExtra("uid", uid);
                    startActivityForResult(p2pSettingIntent, 2);
                }
            }
            break;

        case R.id.img_right2:
            // The keyboard is hidden first so it does not stay up under the call type sheet.
            hideKeyboard(phoneButton);
            showCallDialog();
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId,
                    "IM_Phone_Call_Click");
            break;
        default:
            break;
        }
    }

    /**
     * Offers voice call, video call and cancel; PopDialogListener receives the chosen item.
     */
    private void showCallDialog() {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this);
        actionSheetDialog.addItem(R.string.voice_call);
        actionSheetDialog.addItem(R.string.video_call);
        actionSheetDialog.setCancelItem(R.string.cancel);
        actionSheetDialog.setOnItemClickListener(new PopDialogListener(this));
        actionSheetDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().hasExtra("extra_message_share_body")) {
            this.shareBody = getIntent().getStringExtra("extra_message_share_body");
        }

        // The layout has to be set before initTopbar and the findViewById calls below, which look
        // up its views.
        setContentView(R.layout.activity_timeline);

        initTopbar();
        p2pVoiceModeTip = (TextView) findViewById(R.id.tv_p2p_play_voice_mode);
        groupVoiceModeTip = (TextView) findViewById(R.id.tv_group_chat_play_voice_mode);

        dividerView = (TextView) findViewById(R.id.layout_divider);
        mediaLayout = (RelativeLayout) findViewById(R.id.relativelayout_media);
        p2pMediaLayout = (LinearLayout) findViewById(R.id.linelayout_p2p_media);

        // The fragment is declared in the layout, so it exists once setContentView has run.
        chatFragment = (TimelineFragment) getSupportFragmentManager().findFragmentById(R.id.text_chat_fragment);

        blackWindowLayout = (EatTouchLayout) findViewById(R.id.black_window);
        // Registered in onResume and unregistered in onPause.
        audioHelper = new ProximitySensorHelper(this);

        // Both receivers are unregistered in onDestroy; keep them in step, since unregistering a
        // receiver that was never registered throws.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yy.yymeet.action.CONTACT_LIST_NEED_REFRESH");
        registerReceiver(contactRefreshReceiver, filter);

        IntentFilter addUserFilter = new IntentFilter();
        addUserFilter.addAction("com.yy.yymeet.action.NOTIFY_ADD_USER_FROM_GROUP_CHAT");
        registerReceiver(addUserReceiver, addUserFilter);

        // A kick flag file sends the user to relogin; finish does not stop onCreate, so the
        // callback below is still added and is removed again in onDestroy.
        if (YYClient.hasKickFlagFile(this)) {
            Intent kickOffIntent = new Intent();
            kickOffIntent.setClass(TimelineActivity.this, ReloginActivity.class);
            startActivity(kickOffIntent);
            finish();
        }
        // Listeners added here are removed in onDestroy; keep the two lists in step or callbacks
        // reach a destroyed activity. (Room logins started here are answered to
        // ChatRoomBaseActivity's own login listener.)
        ContactInfoManager.getInstance().addCallback((ContactInfoManager.ContactInfoCallback) this);
        AmBanner.init();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(contactRefreshReceiver);
        unregisterReceiver(addUserReceiver);
        ContactInfoManager.getInstance().removeCallback(this);
        // Only group chats add the indicator window; it is removed here so it does not outlive the
        // activity.
        if (ChatUtils.isCompositeId(chatId)) {
            if (group != null) {
                group.removeListener(groupListener);
            }
            if (windowManager != null) {
                if (floatLayout != null) {
                    windowManager.removeView(floatLayout);
                    floatLayout = null;
                    windowManager = null;
                }
            }
        }

        // chatRoomManager is set in handleIntent, so it stays null when the service never bound.
        if (chatRoomManager != null) {
            chatRoomManager.removeCallback(chatId);
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent and getChatId return the new extras before handleIntent reads
        // them.
        setIntent(intent);
        // Without a running service the new intent is not read here, but the history is still
        // cleared below.
        if (ServiceStatus.isRunning()) {
            try {
                handleIntent();
                updateMediaVisibility();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        chatFragment.clearChatHistory();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes what onResume set up: the sensor listener, the volume stream and chat presence.
        audioHelper.unregister();
        BaseLogger.verbose(TAG, "[TimelineActivity] onPause");
        // Integer.MIN_VALUE is AudioManager.USE_DEFAULT_STREAM_TYPE, handing the volume keys back
        // to the default stream.
        setVolumeControlStream(Integer.MIN_VALUE);
        if (ServiceStatus.isRunning()) {
            try {
                MessageOutlet.leaveChat(chatId);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        // The pending hide-tips callback is dropped so it does not run while paused.
        handler.removeCallbacks(hideTipsRunnable);
        // For group chats the indicator is refreshed when a count is pending, and a fresh room
        // member count is requested.
        if (ChatUtils.isCompositeId(getChatId())) {
            if (pendingRoomCount > 0) {
                refreshFloatView();
            }
            try {
                GroupLet.getRoomMemberCount(chatId);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Added to the group's listener list; removed in onDestroy when group is set.
     */
    final EmptyGroupListener groupListener = new GroupEventListener(this);

    @Override
    public void onGroupStateChanged(Group.GroupState state) {

    }

    @Override
    public void onGroupUpdated(Group group, boolean isFromServer, int reason) {
        // The low int of the group id keys the local member lookup below; the mask logs it as
        // unsigned, e.g. -1 prints as 4294967295.
        int schan = ChatUtils.getLowInt(group.getGroupId());
        BaseLogger.info("lorlator-group", "## TimelineActivity onPulledMembersRes for group:" + (schan & 0xFFFFFFFFL)
                + " isSuc:" + isFromServer);
        if (isFromServer) {
            int channel;
            try {
                // The id from getChannel is matched against member ids to tell whether the current
                // user is still in the group; 0 is used when the service is unbound.
                channel = ConfigOutlet.getChannel();
            } catch (YYServiceUnboundException e1) {
                e1.printStackTrace();
                channel = 0;
            }
            // A set, so duplicate member ids are counted once: ids 5, 7, 7 give a count of 2 in
            // the title.
            HashSet<Integer> memberIdSet = new HashSet<Integer>();
            boolean selfIsInGroup = false;
            for (Group.GroupMember member : group.getMembers()) {
                memberIdSet.add(member.id);
                if (member.id == channel) {
                    selfIsInGroup = true;
                }
            }
            // No name gives the default group label plus count, a prefixed name the contact group
            // label plus count, anything else the name itself.
            if (groupName == null || groupName.isEmpty()) {
                topbar.setTitle(getString(R.string.group_chat_default_name)
                        + getString(R.string.group_chat_member_number, memberIdSet.size()));
            } else {
                if (GroupDbUtils.hasGroupNamePrefix(groupName)) {
                    topbar.setTitle(getString(R.string.contact_group)
                            + getString(R.string.group_chat_member_number, memberIdSet.size()));
                } else {
                    topbar.setTitle(groupName);
                }
            }
            // The right buttons are hidden when the user is not among the members; nothing here
            // shows them again.
            if (!selfIsInGroup) {
                rightMultiLayout.setVisibility(View.GONE);
            }
        } else {
            // When the server fetch fails, membership is checked against the member uids stored
            // locally for the group.
            ArrayList<Integer> uids = GroupDbUtils.getMemberUids(this, schan);
            BaseLogger.error("lorlator-group", "## fetching members for group:" + schan + " failed, error:" + reason);
            checkSelfInGroup(uids);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Volume keys control the music stream while the chat is in the foreground.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        audioHelper.register(this);
        // Uses the chatId field, which handleIntent fills; getChatId further down reads the intent
        // directly.
        if (ChatUtils.isCompositeId(chatId)) {
            fetchGroupMembers();
        }
        updateMediaVisibility();
        NotificationHelper.cancelNotification(this, 1001);
        NotificationHelper.cancelNotification(this, 1012);

        BaseLogger.verbose(TAG, "[TimelineActivity] onResume");
        if (ServiceStatus.isRunning()) {
            try {
                MessageOutlet.enterChat(chatId);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        if (ChatUtils.isCompositeId(getChatId())) {
            try {
                GroupLet.getMemberCount(getChatId());
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }

        // The indicator is created before the count is requested, as updateRoomStatus ignores
        // counts while floatLayout is null.
        if (isLogged()) {
            showChatRoom();
            loadChatRoom();
        }
    }

    @Override
    public void onProximityChanged(boolean near) {
        // Output switches only when the fragment reports an earphone is available; moving away
        // always leaves full screen, but coming near without an earphone shows no black screen.
        if (chatFragment.isEarphoneAvailable()) {
            switchAudioOutput(near);
        }
        if (!near) {
            setWindowFullScreen(near);
        }
    }

    /**
     * With enable_earphone off (the default), near routes playback to the voice call stream and
     * far back to music; with it on, the stream is left as is. Near also covers the screen with
     * the black layout: near=true with the preference unset gives STREAM_VOICE_CALL plus full
     * screen.
     */
    private void switchAudioOutput(boolean near) {
        SharedPreferences pref = getSharedPreferences("setting_pref", Context.MODE_PRIVATE);
        boolean enableEarphone = pref.getBoolean("enable_earphone", false);

        if (near && !enableEarphone) {
            BaseLogger.info(TAG, "switch to earphone");
            chatFragment.setAudioStream(AudioManager.STREAM_VOICE_CALL);
        } else if (!near && !enableEarphone) {
            BaseLogger.info(TAG, "switch to music");
            chatFragment.setAudioStream(AudioManager.STREAM_MUSIC);
        }
        if (near) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            blackWindowLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Callers in this class pass only false; the near case is handled in switchAudioOutput.
     */
    private void setWindowFullScreen(boolean near) {
        if (near) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            blackWindowLayout.setVisibility(View.VISIBLE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            blackWindowLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the media bar only for a one-to-one chat with an ordinary contact, then hides it again
     * whenever the service runs and a call is active or the app is visible. p2pMediaLayout is only
     * hidden here; applyContactInfo is what shows it.
     */
    private void updateMediaVisibility() {
        if (!ChatUtils.isCompositeId(chatId) && !isFromContact) {
            dividerView.setVisibility(View.VISIBLE);
            mediaLayout.setVisibility(View.VISIBLE);
        } else {
            p2pMediaLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            mediaLayout.setVisibility(View.GONE);
        }
        if (ServiceStatus.isRunning() && (CallManager.getInstance(getApplicationContext()).isCallActive() || MyApplication.isAppVisible())) {
            dividerView.setVisibility(View.GONE);
            mediaLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The tip view follows the same one-to-one, ordinary-contact test as updateMediaVisibility.
     * Removing the pending hide first restarts the 3000 ms timer, so a second tip within 3 s stays
     * the full 3 s.
     */
    public void showVoiceTips(int strResId) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.play_voice_tips_show);
        if (!ChatUtils.isCompositeId(chatId) && !isFromContact) {
            p2pVoiceModeTip.setText(strResId);
            p2pVoiceModeTip.setVisibility(View.VISIBLE);
            p2pVoiceModeTip.startAnimation(animation);
        } else {
            groupVoiceModeTip.setText(strResId);
            groupVoiceModeTip.setVisibility(View.VISIBLE);
            groupVoiceModeTip.startAnimation(animation);
        }
        handler.removeCallbacks(hideTipsRunnable);
        handler.postDelayed(hideTipsRunnable, 3000);
    }

    public void hideVoiceTips() {
        p2pVoiceModeTip.setVisibility(View.GONE);
        groupVoiceModeTip.setVisibility(View.GONE);
    }

    /**
     * handleIntent needs the service, so the chat is first set up here once it binds; enterChat
     * sits in its own try, so it is still tried when handleIntent threw.
     */
    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        try {
            handleIntent();
            updateMediaVisibility();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        topbar.setShowConnectionEnabled(true);
        try {
            MessageOutlet.enterChat(chatId);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    private Runnable hideTipsRunnable = new Runnable() {

        @Override
        public void run() {
            hideVoiceTips();
        }

    };

    /**
     * An empty title falls back to groupName, which may itself be null.
     */
    public void setTitleText(String title) {
        if (TextUtils.isEmpty(title)) {
            topbar.setTitle(groupName);
        } else {
            topbar.setTitle(title);
        }
    }

    @Override
    public void onContactsLoaded(HashMap<Integer, ContactInfoStruct> contacts) {
        if (contacts != null) {
            ContactInfoStruct struct = contacts.get(ChatUtils.toInt(chatId));
            if (struct != null) {
                if (!StringUtils.isBlank(struct.name)) {
                    if (struct.remark != null && struct.remark.length() > 0) {
                        // 优先显示备注名
                        groupName = struct.remark;
                    } else if (struct.name != null && struct.name.length() > 0) {
                        // 其次显示名称
                        groupName = struct.name;
                    } else {
                        groupName = getString(R.string.no_name);
                    }
                    topbar.setTitle(groupName);
                }
            }
        }
    }

    private BroadcastReceiver addUserReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Group chats reload their member list when a user is added from group chat.
            if (intent.getAction().equals("com.yy.yymeet.action.NOTIFY_ADD_USER_FROM_GROUP_CHAT")) {
                if (ChatUtils.isCompositeId(chatId)) {
                    fetchGroupMembers();
                }
            }
        }
    };
    private BroadcastReceiver contactRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.yy.yymeet.action.CONTACT_LIST_NEED_REFRESH")) {
                // Only a one-to-one chat whose peer uid matches the broadcast uid (0 when absent)
                // refreshes its title and buttons; the local chatId comes from the intent, not the
                // field.
                int contactUid = intent.getIntExtra("uid", 0);
                long chatId = getChatId();
                if (!ChatUtils.isCompositeId(chatId) && ChatUtils.toInt(chatId) == contactUid) {
                    setContactInfo(ContactInfoManager.getInstance().getContactInfo(contactUid));
                }
            }
        }
    };

    /**
     * Both tasks are posted to the main handler, so they run after the current callback returns,
     * GroupLoadTask before GroupTitleTask.
     */
    private void refreshGroupInfo() {
        ThreadUtil.getMainHandler().post(new GroupLoadTask(this));
        ThreadUtil.getMainHandler().post(new GroupTitleTask(this));
    }

    private void setContactInfo(ContactInfoStruct struct) {
        if (struct != null) {
            // The title name is picked from remark, name and contactName by getNameOrDefault; a
            // null struct changes nothing.
            groupName = ContactNames.getNameOrDefault(this, struct.remark, struct.name, struct.contactName);
            applyContactInfo(struct);
        }
    }

    /**
     * Applies one-to-one mode: title, media row, profile button and the peer uid for the fragment.
     * Type 1 or special accounts also hide the phone button and set isFromContact; type 2 adds
     * isPublicAccount and hides the input bar. A special account of type 2 takes the first branch,
     * so its input stays. updateMediaVisibility reruns because isFromContact changed.
     */
    final void applyContactInfo(ContactInfoStruct struct) {
        topbar.setTitle(groupName);
        p2pMediaLayout.setVisibility(View.VISIBLE);
        chatFragment.setMediaEnabled(false);
        profileButton.setBackgroundResource(R.drawable.btn_profile_icon);
        rightMultiLayout.setVisibility(View.VISIBLE);
        profileButton.setVisibility(View.VISIBLE);
        chatFragment.setInputVisible(false);
        chatFragment.setChatUid(struct.uid);
        if (struct.type == 1 || PersonalInfoRate.isSpecialAccount(struct.uid)) {
            isFromContact = true;
            phoneButton.setVisibility(View.GONE);
            updateMediaVisibility();
        } else if (struct.type == 2) {
            isFromContact = true;
            isPublicAccount = true;
            phoneButton.setVisibility(View.GONE);
            updateMediaVisibility();
            hideBottomInput();
        }
    }

    /**
     * Needs the bound service: enterChat throws YYServiceUnboundException otherwise, and the group
     * or contact setup below is then skipped.
     */
    private void handleIntent() throws YYServiceUnboundException {
        chatRoomManager = GroupInfoFetcher.getInstance(getApplicationContext());
        chatId = getIntent().getLongExtra("extra_chat_id", 0);
        this.fromGroupChooser = getIntent().getBooleanExtra("extra_from_group_chooser", false);
        this.fromRoomInvite = getIntent().getBooleanExtra("extra_from_room_invite", false);
        MessageOutlet.enterChat(chatId);
        BaseLogger.debug(TAG, "handleIntent mChatid:" + chatId);

        // Group mode: members are fetched, the profile button gets the group icon and the phone
        // button is hidden.
        if (ChatUtils.isCompositeId(chatId)) {
            fetchGroupMembers();
            profileButton.setBackgroundResource(R.drawable.btn_group_icon);
            profileButton.setVisibility(View.VISIBLE);
            chatFragment.setInputVisible(false);
            phoneButton.setVisibility(View.GONE);
            chatFragment.setMediaEnabled(true);
            refreshGroupInfo();
        } else {
            // P2P mode
            int uid = ChatUtils.toInt(chatId);

            // A cached contact is applied at once; otherwise the request's listener applies it
            // when it arrives.
            ContactInfoStruct struct = ContactInfoManager.getInstance().getContactInfo(uid);
            if (struct == null) {
                ContactInfoManager.getInstance().requestContactInfo(uid, new ContactInfoManager.ContactInfoListener() {

                    @Override
                    public void onContactInfoFetched(ContactInfoStruct struct) {
                        setContactInfo(struct);
                    }
                });
            } else {
                setContactInfo(struct);
            }
        }
    }

    /**
     * With the service unbound the id compared is 0. Hiding is posted to the view, so it runs on
     * the UI thread whichever thread calls this.
     */
    private void checkSelfInGroup(List<Integer> uids) {
        boolean selfInGroup = false;
        int channel;
        try {
            channel = ConfigOutlet.getChannel();
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
            channel = 0;
        }
        for (Integer uid : uids) {
            if (uid == channel) {
                selfInGroup = true;
                break;
            }
        }
        if (!selfInGroup) {
            rightMultiLayout.post(new Runnable() {

                @Override
                public void run() {
                    rightMultiLayout.setVisibility(View.GONE);
                }
            });

        }
    }

    private void initTopbar() {
        // Inflated without a parent, then handed to the top bar as its right view; both buttons
        // send clicks to onClick, which tells them apart by id.
        View view = LayoutInflater.from(this).inflate(R.layout.topbar_right_mutil_widget, null);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setLeftClickListener(new BackClickListener(this));
        topbar.setRightView(view, false);
        rightMultiLayout = (RelativeLayout) view.findViewById(R.id.right_mutil_layout);
        rightMultiLayout.setVisibility(View.VISIBLE);
        profileButton = (ImageView) view.findViewById(R.id.img_right1);
        profileButton.setOnClickListener(this);

        phoneButton = (ImageView) view.findViewById(R.id.img_right2);
        phoneButton.setBackgroundResource(R.drawable.icon_phone);
        phoneButton.setOnClickListener(this);
    }

    /**
     * Posting defers the fetch to the main thread's queue, so any thread can call this.
     */
    final void fetchGroupMembers() {
        ThreadUtil.getMainHandler().post(new GroupMembersFetchTask(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed: a room invite returns RESULT_OK to its caller, otherwise the main tabs
        // open on chats; the screen closes either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromRoomInvite) {
                setResult(RESULT_OK);
                finish();
            } else {
                FragmentTabs.backToMain(this, "chats");
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onGroupError(int errorCode) {
        // The error code is matched against the user's own id from getChannel; on a match the
        // indicator is removed and the profile button hidden. If the user still counts as in the
        // group, showChatRoom recreates the indicator because floatLayout is now null; otherwise a
        // kick-off alert is shown.
        try {
            // 自己退群
            if (errorCode == ConfigOutlet.getChannel()) {
                if (chatFragment != null) {
                    chatFragment.setInputVisible(true);
                }
                if (windowManager != null) {
                    if (floatLayout != null) {
                        windowManager.removeView(floatLayout);
                        floatLayout = null;
                        windowManager = null;
                    }
                }

                profileButton.setVisibility(View.GONE);
                if (isLogged()) {
                    showChatRoom();
                } else {
                    showAlert(R.string.info, R.string.chat_timeline_kickoff_form_group, R.string.ok,
                            false, new KickOffAlertCallback(this));

                }
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRoomStateChanged() {
    }

    /** Whether this is a group chat that the user has not quit. */
    boolean isLogged() {
        return ChatUtils.isCompositeId(getChatId())
                && !GroupDbUtils.isQuitGroup(this, ChatUtils.getLowInt(getChatId()));
    }

    /** Shows the floating indicator of the group's chat room. */
    void showChatRoom() {
        createFloatView2();
    }

    /** Asks for the user count of the group's chat room; the answer comes to groupListener. */
    void loadChatRoom() {
        try {
            GroupLet.getRoomMemberCount(getChatId());
        } catch (YYServiceUnboundException e) {
            handleServiceUnbound();
        }
    }

    /** The service went away in the middle of a request: the wait ends with a notice. */
    void handleServiceUnbound() {
        hideProgress();
        Toast.makeText(this, R.string.tips_service_unbound, Toast.LENGTH_SHORT).show();
    }

    /** The user is (again) a member of the group: its state is loaded anew. */
    void resetGroupState() {
        refreshGroupInfo();
    }

    /**
     * Creates the floating indicator of the group's chat room.
     */
    final void createFloatView2() {
        BaseLogger.debug(TAG, "createFloatView()");
        // Does nothing for one-to-one chats or a finishing activity, and creates the window only
        // while floatLayout is null, so repeated onResume calls add no second window.
        if (!ChatUtils.isCompositeId(getChatId()) || isFinishing()) {
            return;
        }
        if (floatLayout == null) {
            BaseLogger.verbose(TAG, "updateGroupRoomStatus(), createFloatView.");
            floatLayout = (RelativeLayout) LayoutInflater.from(this)
                    .inflate(R.layout.layout_display_chatroom_in_group_chat, null);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // An application window that never takes focus, so keys and input stay with the
            // activity. With END and TOP gravity, x and y are offsets from the right and top
            // edges: 10 dp in, 60 dp down, 68 by 28 dp in size.
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.gravity = Gravity.END | Gravity.TOP;
            layoutParams.alpha = 1.0f;
            layoutParams.width = SystemUtils.dipToPx(68);
            layoutParams.height = SystemUtils.dipToPx(28);
            layoutParams.x = SystemUtils.dipToPx(10);
            layoutParams.y = SystemUtils.dipToPx(60);

            // Added before its child views are looked up; onDestroy and onGroupError remove it
            // again.
            windowManager.addView(floatLayout, layoutParams);

            floatMsgView = (TextView) floatLayout.findViewById(R.id.tv_float_msg);
            floatNumberView = (TextView) floatLayout.findViewById(R.id.tv_float_number);
            floatRippleView = (RippleView) floatLayout.findViewById(R.id.rv_group_room_float_view_anim);

            floatLayout.setOnClickListener(new ActionClickListener(this));
            // floatLayout is already set, so updateRoomStatus passes its null check and shows the
            // pending count.
            updateRoomStatus(pendingRoomCount);
        }
    }

    private void refreshFloatView() {
        // runOnUiThread runs FloatViewHider at once when already on the UI thread, or posts it
        // from any other thread.
        runOnUiThread(new FloatViewHider(this));
    }

    /**
     * 更新浮窗状态
     */
    void updateRoomStatus(final int number) {
        BaseLogger.debug(TAG, "updateGroupRoomStatus(),number =" + number);
        // Each guard logs and returns: a one-to-one chat, a finished activity, or no indicator
        // yet. The update itself runs on the UI thread.
        if (!ChatUtils.isCompositeId(getChatId())) {
            BaseLogger.verbose(TAG, "updateGroupRoomStatus(), not group chat.");
            return;
        }
        if (this.isActivityFinished()) {
            BaseLogger.verbose(TAG, "updateGroupRoomStatus(), isFinished.");
            return;
        }
        if (floatLayout == null) {
            BaseLogger.verbose(TAG, "updateGroupRoomStatus(), mFloatLayout is null.");
            return;
        }
        runOnUiThread(new RoomStatusTask(this, number));
    }

    /**
     * 获取群聊房间，信息
     * 查看群聊房间获取房间信息
     */
    void fetchRoomInfo2(long roomId) {
        BaseLogger.debug(TAG, "fetchRoomInfo(),roomId = " + roomId);
        try {
            // 如果网络或者YY有问题，则直接不处理
            if (!FileUtil2.isNetworkAvailable(this) || !LinkdHelper.isConnected()) {
                // Without network or a link connection nothing is requested: a failure toast is
                // shown, and a connect with no callback is started only when the service runs and
                // the network is up.
                Toast.makeText(this, R.string.chat_room_fetch_roominfo_fail, Toast.LENGTH_SHORT)
                        .show();
                // 启动连接.
                if (ServiceStatus.isRunning()) {
                    if (FileUtil2.isNetworkAvailable(TimelineActivity.this)) {
                        LinkdHelper.connect((ServiceCallback2) null);
                    }
                }
                return;
            }

            // 进行加入 Get room info.
            showProgress(R.string.chat_room_entering_room);
            // The progress shown above is hidden by handleServiceUnbound if this call throws;
            // RoomListListener gets the answer for the one-element id array.
            RoomOutlet.getRoomInfos2(new long[] { roomId }, new RoomListListener(this));
        } catch (YYServiceUnboundException e) {
            handleServiceUnbound();
            e.printStackTrace();
        }
    }

    /**
     * Hides the whole bottom input area; it is called only for type 2 accounts.
     */
    private void hideBottomInput() {
        findViewById(R.id.bottom_input_eara).setVisibility(View.GONE);
    }
}
