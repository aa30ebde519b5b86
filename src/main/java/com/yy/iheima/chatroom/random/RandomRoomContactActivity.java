/*
 * Shows a random-room member's profile page: one container holds either a view fragment or an edit
 * fragment, and a bottom button's label and action follow the current friend status. handleIntent
 * builds the RandomProfileModel from intent extras. onCreate then listens for ContactPool changes
 * and two friend-state broadcasts, and picks the first fragment. When the service binds, the page
 * asks the server for fresh info, or closes if there is no connection, and sets up the button.
 * friendState, written by refreshFriendButton, decides what onClick does; the tri-state
 * mIsEditingMode drives fragment switches and the top bar text.
 */
package com.yy.iheima.chatroom.random;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.chatroom.RoomTopicEntry;
import com.yy.iheima.chatroom.random.callbacks.RandomProfileModel;
import com.yy.iheima.contact.ContactInfoModel;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.outlets.LinkdHelper;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.FriendRequest;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 随机房间的联系人资料页
 */
public class RandomRoomContactActivity extends BaseActivity implements View.OnClickListener,
        ContactInfoModel.ContactInfoListener, ContactPool.ChangeListener {

    public static final String TAG = RandomRoomContactActivity.class.getSimpleName();

    /**
     * Null until the first fragment is chosen, true for edit mode, false for view mode;
     * enterEditMode and enterViewMode act only when this differs from the mode they switch to.
     */
    private Boolean mIsEditingMode = null;

    /**
     * Bundle key under which onSaveInstanceState stores the edit/view mode for onCreate to read
     * back.
     */
    private static final String KEY_SAVE_CONTACT_EDITING = "is_editing";

    private TextView mRightTextView;

    private MutilWidgetRightTopbar mTopBar;

    /**
     * Rebuilt on every showMoreMenu call; a dialog that is still showing is dismissed first.
     */
    ActionSheetDialog moreDialog;

    /**
     * contact model
     */
    RandomProfileModel contactModel;

    /**
     * Read from the "from_other" extra; true opens straight into edit mode, and that edit fragment
     * is not put on the back stack.
     */
    Boolean fromOther;

    /**
     * Gates the transition animations in enterViewMode only; defaults to false.
     */
    boolean mUseAnimation;

    /**
     * Makes setupTopBarButton add its right-hand view to the top bar only once.
     */
    private boolean mTopBarInitialized;

    private View mTopRightView;

    /**
     * Holds one of the FIREND_STATUS_* values; refreshFriendButton writes it and onClick reads it.
     */
    int friendState = 0;


    Button fintentionBtn;
    private View mFLindiLayout;

    /**
     * NOT leaves the button inert (already a friend or request already sent), ADD_ME sends a
     * request, AGREE_ADD_ME accepts an incoming one, NOT_ADD_ME means the 10-second wait after
     * login is still running.
     */
    private static final int FIREND_STATUS_NOT = 0;
    private static final int FIREND_STATUS_ADD_ME = 1;
    private static final int FIREND_STATUS_AGREE_ADD_ME = 2;
    private static final int FIREND_STATUS_NOT_ADD_ME = 3;

    //这里对本界面做广播监听，接收随机房间好友状态变化的通知
    BroadcastReceiver friendStateReceiver = new RoomContactFriendStateReceiver(this);

    private Runnable contactLoadTimeout = new ContactLoadRunnable(this);

    /**
     * onContactLoaded divides this by 500, so the delay it posts is 30000 / 500 = 60 ms.
     */
    protected static final int CHECK_CONTACT_TIMEOUT = 30000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random_room_contact);
        mTopBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        mTopBar.setTitle(R.string.title_person_info);
        mTopBar.setTopBarBackground(R.color.transparent);
        mTopBar.setTitleColor(0xFFFFFFFF);
        mTopBar.setBackBtnResource(R.drawable.topbar_back_white_btn);
        mTopBar.setBackBtnBackground(R.color.transparent);
        mTopBar.applyStyle();

        fintentionBtn = (Button) findViewById(R.id.bottom_btn);
        mFLindiLayout = findViewById(R.id.fl_bottom_relation);

        fintentionBtn.setOnClickListener(this);
        // handleIntent must run before anything reads contactModel or fromOther. It can call
        // finish(), and onCreate then stops here on a bad intent.
        handleIntent(getIntent());
        if (contactModel == null) {
            return;
        }
        // Registration happens only once a model exists; onDestroy null-checks the model and wraps
        // unregisterReceiver for the early-return path.
        ContactPool.getInstance().addListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yy.yymeet.action.NOTIFY_RDROOM_ADD_FRIEND_STATE_CHANGED");
        filter.addAction("com.yy.yymeet.action.NOTIFY_RDROOM_ADDME_FRIEND_PASS");
        // A failed registration is only logged; the page still works but misses the broadcast
        // updates.
        try {
            registerReceiver(friendStateReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On a fresh start the mode comes from the intent: edit when opened from elsewhere, view
        // otherwise.
        if (savedInstanceState == null) {
            if (fromOther) {
                enterEditMode();

            } else {
                enterViewMode();
            }
        } else {
            // from saved instance state
            mIsEditingMode = savedInstanceState.getBoolean(KEY_SAVE_CONTACT_EDITING);
            BaseLogger.debug(TAG, "savedInstanceState mIsEditingMode:" + (mIsEditingMode == null ? "null" : mIsEditingMode));
            FragmentManager fm = getSupportFragmentManager();
            if (mIsEditingMode == null) {
                enterViewMode();
            } else {
                // recover pages.
                final Fragment viewFrag = fm.findFragmentByTag("view_fragment");
                // The FragmentManager recreates fragments on its own, so each recreated fragment
                // found by its tag must be given the newly built model again.
                if (viewFrag != null && viewFrag instanceof RandomRoomContactFragment) {
                    ((RandomRoomContactFragment) viewFrag).setPresenter(contactModel);
                }
                final Fragment editFrag = fm.findFragmentByTag("edit_fragment");
                if (editFrag != null && editFrag instanceof RandomRoomContactEditFragment) {
                    ((RandomRoomContactEditFragment) editFrag).setRoomManager(contactModel);
                }
            }
        }
    }

    /**
     * Checks run in a fixed order: already friend, request already sent, incoming request, then a
     * 10-second wait counted from CallManager's login time. Each case sets the button label,
     * background and friendState together.
     */
    final void refreshFriendButton() {

        // On your own profile the bottom bar is hidden, and friendState stays as it was.
        if (contactModel.isMyself()) {
            mFLindiLayout.setVisibility(View.GONE);
        } else {

            mFLindiLayout.setVisibility(View.VISIBLE);

            // The target uid is read from randomRoomType on the model.
            int targetUid = contactModel.randomRoomType;
            // 是不是好友
            if (ContactPool.getInstance().isFriend(targetUid)) {
                fintentionBtn.setText(R.string.chat_room_relation_friend);
                fintentionBtn.setBackgroundResource(R.drawable.common_blue_btn_disable);
                friendState = FIREND_STATUS_NOT;
            } else if (CallManager.getInstance(getApplicationContext()).containsPendingUid(targetUid)) {
                //添加过之后，无论对方是否加你，按钮变灰
                fintentionBtn.setText(R.string.chat_room_sent_friend_request);
                fintentionBtn.setBackgroundResource(R.drawable.common_blue_btn_disable);
                friendState = FIREND_STATUS_NOT;
            } else if (CallManager.getInstance(getApplicationContext()).hasFriendUid(targetUid)) {
                //好友已经请求你
                fintentionBtn.setBackgroundResource(R.drawable.btn_common_blue);
                fintentionBtn.setText(R.string.chat_room_agree_add_friend);
                friendState = FIREND_STATUS_AGREE_ADD_ME;
            } else {
                long setTime = CallManager.getInstance(MyApplication.getContext()).getLoginTime();
                long curTime = System.currentTimeMillis();
                // 是不是过期了
                if (curTime - setTime > 10 * 1000) {//10秒
                    fintentionBtn.setBackgroundResource(R.drawable.btn_common_blue);
                    fintentionBtn.setText(R.string.chat_room_add_friend);
                    friendState = FIREND_STATUS_ADD_ME;
                } else {
                    // Integer seconds since login: 4300 ms gives diff 4 and lapse 6, so the label
                    // ends in "(6秒)"; 9900 ms gives diff 9 and lapse 1.
                    int diff = (int) ((curTime - setTime) / 1000);
                    int lapse = 10 - diff;
                    fintentionBtn.setBackgroundResource(R.drawable.common_blue_btn_disable);
                    String cdown = "(" + lapse + "秒)";
                    fintentionBtn.setText(getString(R.string.chat_room_add_friend) + cdown);
                    friendState = FIREND_STATUS_NOT_ADD_ME;
                    // Checks again in 200 ms so the countdown text keeps moving; onDestroy removes
                    // this callback.
                    mainHandler.postDelayed(countdownRunnable, 200);
                }
            }
        }
    }

    Runnable countdownRunnable = new ContactPollRunnable(this);

    /**
     * Shows progress, reports the event, then sends the request with the current topic id (0 when
     * there is no topic), the room id and type byte 12. The progress is hidden right here only
     * when the service is unbound.
     */
    private void addFriend(int targetUid) {
        showProgress(R.string.please_wait);

        try {
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "RandomRoomFriendRequestAdd");

            RoomTopicEntry topic = CallManager.getInstance(this).getTopicEntry();
            int topicId = topic != null ? topic.topicId : 0;
            FriendRequest.send(targetUid, topicId, contactModel.getRoomId(), (byte) 12, new AddContactCallback(this, targetUid));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            hideProgress();
        }

    }

    /**
     * A null intent or a missing or zero "uid" extra leaves contactModel null and finishes the
     * activity. Otherwise the model takes its remark from "member_name", its signature from
     * "my_name", and the room id and self flag from their extras.
     */
    protected void handleIntent(Intent intent) {
        if (intent == null) {
            BaseLogger.error(TAG, "handleIntent intent=null");
            finish();
            return;
        }
        final int uid = intent.getIntExtra("uid", 0);
        if (uid != 0) {
            contactModel = new RandomProfileModel(this, uid);
            String nickname = intent.getStringExtra("member_name");
            String myName = intent.getStringExtra("my_name");
            fromOther = intent.getBooleanExtra("from_other", false);
            long roomId = intent.getLongExtra("room_id", 0L);
            boolean isFromMyself = intent.getBooleanExtra("my_info", false);
            contactModel.setRemark(nickname);
            contactModel.setSignature(myName);
            contactModel.setRoomId(roomId);
            contactModel.setMyself(isFromMyself);
            // Sends onContactLoaded and onInfoCompletedRateChange to this activity; onDestroy
            // removes it.
            contactModel.addListener(this);
        } else {
            BaseLogger.error(TAG, "handleIntent uid = 0");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // contactModel is null when handleIntent rejected the intent and onCreate returned early.
        if (contactModel != null) {
            contactModel.removeListener(this);
        }
        ContactPool.getInstance().removeListener(this);
        // Drops any pending countdown so it can't touch views after destroy.
        mainHandler.removeCallbacks(countdownRunnable);
        // unregisterReceiver throws for a receiver that was never registered, which happens after
        // the early return or a failed registerReceiver.
        try {
            unregisterReceiver(friendStateReceiver);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        if (LinkdHelper.isConnected()) {
            contactModel.queryLatestContactInfoFromRemote();
        } else {
            Toast.makeText(this, R.string.nonetwork, Toast.LENGTH_SHORT).show();
            this.finish();
        }
        refreshFriendButton();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // onCreate reads this back to decide whether to reattach restored fragments.
        outState.putBoolean(KEY_SAVE_CONTACT_EDITING, mIsEditingMode);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onContactLoaded(boolean success) {
        BaseLogger.debug(TAG, "onContactLoaded() : success = " + success);
        if (isActivityDestroyed() || isFinishing())
            return;

        if (!success) {
            mainHandler.post(new ContactListRunnable(this
            ));
            return;
        }
        mainHandler.removeCallbacks(contactLoadTimeout);
        mainHandler.postDelayed(contactLoadTimeout, CHECK_CONTACT_TIMEOUT / 500);
    }

    @Override
    public void onInfoCompletedRateChange() {
    }

    final void showContactNotExist() {
        Toast.makeText(this, R.string.contact_no_exist, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Only the top bar text is refreshed.
     */
    protected void updateUi2() {
        BaseLogger.debug(TAG, "updateUi()");
        updateTopBarText();
    }

    /**
     * Your own profile gets a text view on the right of the top bar, filled in by
     * updateTopBarText. Other profiles get a "more" image button wired to ContactClickListener.
     */
    private void setupTopBarButton() {
        if (mTopBarInitialized) {
            return;
        }
        mTopBarInitialized = true;
        if (contactModel.isMyself()) {
            mTopRightView = View.inflate(this, R.layout.topbar_right_textview, null);
            mTopRightView.setBackgroundResource(R.color.transparent);
            mRightTextView = (TextView) mTopRightView.findViewById(R.id.right_single_txt);
            mRightTextView.setTextColor(0xffffffff);
            mRightTextView.setBackgroundResource(R.color.transparent);
            mTopBar.addRightView(mTopRightView, true);
        } else {
            ImageButton moreBtn = new ImageButton(this);
            moreBtn.setImageResource(R.drawable.btn_more_white);
            moreBtn.setBackgroundResource(R.color.transparent);
            moreBtn.setOnClickListener(new ContactClickListener(this));
            if (moreBtn != null) {
                mTopBar.addRightView(moreBtn, true);
            }
        }
    }

    /**
     * Only your own profile changes the text: null or edit mode shows the complete label with
     * EditToggleClickListener, and view mode shows the edit label with ContactActionClickListener.
     * For others it only makes sure the right-hand button exists.
     */
    private void updateTopBarText() {
        setupTopBarButton();
        if (contactModel.isMyself()) {
            if (mIsEditingMode == null || mIsEditingMode == true) {
                mRightTextView.setText(R.string.contact_setting_title_complete);
                mTopRightView.setOnClickListener(new EditToggleClickListener(this));
            } else { // view mode
                mRightTextView.setText(R.string.contact_setting_title_edit);
                mTopRightView.setOnClickListener(new ContactActionClickListener(this));
            }
        }
    }

    /**
     * Does nothing if already editing. Without fromOther the replace goes on the back stack, so
     * Back pops it and brings back the view fragment; with fromOther there is nothing underneath
     * and Back leaves the activity.
     */
    final void enterEditMode() {
        if (mIsEditingMode == null || !mIsEditingMode) {
            BaseLogger.debug(TAG, "performEditMode()");
            final FragmentManager fm = getSupportFragmentManager();
            Fragment f = new RandomRoomContactEditFragment();
            ((RandomRoomContactEditFragment) f).setRoomManager(contactModel);
            final FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
            ft.replace(R.id.fragment_container, f, "edit_fragment");
            if (!fromOther) {
                ft.addToBackStack(null);
            }
            ft.commit();
            mIsEditingMode = true;
            updateTopBarText();
        }
    }

    /**
     * Does nothing if already in view mode. The replace never goes on the back stack, so Back from
     * here leaves the activity.
     */
    final void enterViewMode() {
        if (mIsEditingMode == null || mIsEditingMode) {
            BaseLogger.debug(TAG, "performViewMode() mIsEditingMode:" + (mIsEditingMode == null ? "null" : mIsEditingMode));
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            RandomRoomContactFragment detailFragment = new RandomRoomContactFragment();
            detailFragment.setPresenter(contactModel);
            if (mUseAnimation) {
                ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in,
                        R.anim.push_right_out);
            }
            ft.replace(R.id.fragment_container, detailFragment, "view_fragment");
            ft.commit();
            mIsEditingMode = false;
            updateTopBarText();
        }
    }

    @Override
    public void onBackPressed() {
        // The flag and top bar text are switched to view mode before super pops the edit fragment
        // or finishes the activity.
        if (mIsEditingMode != null && mIsEditingMode) {
            mIsEditingMode = false;
            updateTopBarText();
        }
        super.onBackPressed();
    }

    /**
     * Only ADD_BLACK and IMPEACH entries are kept. filterList is filled in the same order as the
     * dialog items, so the n-th item matches filterList's n-th entry. With no model items, or none
     * kept, nothing is shown.
     */
    final void showMoreMenu() {
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
        }
        moreDialog = new ActionSheetDialog(this);

        List<ContactInfoModel.MoreItemType> origin = contactModel.buildMoreItems();
        if (origin == null || origin.size() == 0) {
            return;
        }
        List<ContactInfoModel.MoreItemType> filterList = new ArrayList<ContactInfoModel.MoreItemType>();
        for (ContactInfoModel.MoreItemType type : origin) {
            switch (type) {
                case ADD_BLACK:
                    filterList.add(type);
                    moreDialog.addItem(getString(R.string.friend_profile_block));
                    break;
                case IMPEACH:
                    filterList.add(type);
                    if (!CallManager.getInstance(MyApplication.getContext()).containsPendingName(
                            String.valueOf(contactModel.randomRoomType & 0xFFFFFFFFL))) {
                        moreDialog.addItem(getString(R.string.friend_profile_impeach));
                    } else {
                        moreDialog.addItem("已举报");
                    }
                    break;

            }
        }
        if (!filterList.isEmpty()) {
            moreDialog.setCancelButton(getResources().getString(R.string.cancel));
            moreDialog.setOnItemClickListener(new ImpeachMenuListener(this, filterList));
            moreDialog.show();
        }
    }

    @Override
    public void onContactChanged() {
        // 本地数据修改回调, 需要刷新好友ui状态
        refreshFriendButton();
    }

    @Override
    public void onClick(View v) {
        // friendState picks the action; FIREND_STATUS_NOT does nothing.
        if (v.getId() == R.id.bottom_btn) {
            int targetUid = contactModel.randomRoomType;
            if (friendState == FIREND_STATUS_AGREE_ADD_ME) {
                showProgress(R.string.please_wait);
                try {
                    HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "RandomRoomFriendAcceptAdd");
                    RoomTopicEntry topic = CallManager.getInstance(getApplicationContext()).getTopicEntry();
                    int topicId = topic != null ? topic.topicId : 0;
                    // Sends an ACCEPT reply with topic id 0 when there is no topic, and type 12 as
                    // in addFriend; the progress is hidden right here only when the service is
                    // unbound.
                    OutletsApi.replyRoomAddMeReq(targetUid, topicId, contactModel.getRoomId(), ENUM_ADD_BUDDY_OP.ACCEPT
                            .byteValue(), 12, new FriendRequestCallback(this, targetUid));
                } catch (YYServiceUnboundException e) {
                    hideProgress();
                    e.printStackTrace();
                }
            } else if (friendState == FIREND_STATUS_ADD_ME) {
                addFriend(contactModel.randomRoomType);
            } else if (friendState == FIREND_STATUS_NOT_ADD_ME) {
                // During the 10-second wait the click only shows a toast.
                Toast.makeText(this, R.string.chat_room_add_friend_time_request, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
