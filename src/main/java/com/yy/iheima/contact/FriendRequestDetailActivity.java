/*
 * Shows one incoming friend request: the requester's avatar, names, post and department summary,
 * request message, source and common friends, with buttons to accept, reply, blacklist,
 * unblacklist or report. onCreate reads the launching intent's extras and builds a
 * ContactInfoModel keyed on a uid or a formatted phone. It then binds the views and posts a
 * one-time background refresh; the model answers through onContactLoaded, which re-renders on the
 * main thread via updateUi. Once the service is bound, the screen watches FriendRequestCache and
 * replaces itself with FriendRequestPassedActivity as soon as this uid's request shows as handled.
 * Database and network work runs off the main thread and reaches the views only through
 * runOnUiThread.
 */
package com.yy.iheima.contact;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.emilsjolander.components.StickyScrollViewItems.StickyScrollView;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.community.RelationInfoHelper;
import com.yy.iheima.contact.cardview.SingleTextCardView;
import com.yy.iheima.contact.cardview.SingleTextItemView;
import com.yy.iheima.contactinfo.ContactRelationPref;
import com.yy.iheima.contactinfo.ContactRelationPref.RelationMemberIconAndGenderStruct;
import com.yy.iheima.contactinfo.ContactRelationPref.RelationMemberSet;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.contacts.ContactProfile;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.contacts.cache.FriendRequestCache;
import com.yy.iheima.content.ChatLeaveMsgUtils;
import com.yy.iheima.content.FriendRequestUtils;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.impeach.ImpeachActivity;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.ProfileHelper;
import com.yy.iheima.util.StringUtils;
import com.yy.iheima.widget.dialog.InputDialog;
import com.yy.iheima.widget.gridview.OptimizeGridView;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.app.AddBuddyFlags;
import com.yy.sdk.module.app.CallStatusEncoder;
import com.yy.sdk.module.app.PullParams;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.module.relationship.RelationshipManager;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;
import com.yy.yymeet.content.FriendRequestProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Serves as the model's listener and model provider, the friend-request cache listener and the
 * avatar host. getContactInfoModel returns null when onCreate closed the screen for lack of both a
 * uid and a phone.
 */
public class FriendRequestDetailActivity extends BaseActivity implements View.OnClickListener, ContactInfoModel.ContactInfoListener, ContactInfoModel.ContactInfoModelProvider, FriendRequestCache.FriendRequestListener, AvatarHost {

	public static final String TAG = FriendRequestDetailActivity.class.getSimpleName();

	private Button replyButton;
	private Button reportButton;
	private Button addBlackButton;
	private Button passButton;
	private Button hidePhoneToggle;
	private View bottomBtnSpace;
	private View blackAndReportLayout;
	private View hidePhoneLayout;
	private View topTipView;
	private ImageView hidePhoneHintIcon;
	private TextView hidePhoneView;
	private RelativeLayout tabParent;

	/**
	 * Whether accepting lets the requester see the user's phone. findViews seeds it from the flags
	 * for addFriendSource, hidePhoneToggle flips it, and the accept call sends it negated to
	 * AddBuddyFlags.buildFlags.
	 */
	private boolean showPhone = false;
	private boolean isPendingRequest = false; // 好友请求是否存在且未处理
	private int handleCode; // 是否被对方处理过好友请求
	/**
	 * Read from the add_friend_souce extra, defaulting to 0. It picks the source card text and the
	 * initial phone choice, and it is passed on to replyAddMeReq.
	 */
	int addFriendSource;

	MutilWidgetRightTopbar topbar;
	private View headerView;
	/**
	 * Assigned only in onCreate. It stays null when onCreate finished early, which is why
	 * onDestroy and the runnables check it before use.
	 */
	ContactInfoModel contactModel;
	ContactHeaderViews headerViews;

	/**
	 * commonFriendsLoading is claimed with compareAndSet by RefreshRunnable and released by the
	 * fetch callback. commonFriendsDone is set by the skip, cached, success and failure paths.
	 * Both are atomic because the background handler and the fetch callback touch them.
	 */
	AtomicBoolean commonFriendsLoading = new AtomicBoolean(false);
	AtomicBoolean commonFriendsDone = new AtomicBoolean(false);


	/**
	 * Stored as the tag of passButton, and of the blacklist and report buttons, so onClick can
	 * tell accept from remove-from-blacklist on the same button. updateBottomButtons switches the
	 * tag whenever the blocked state changes.
	 */
	private static enum ClickType {
		ADD_BLACK, REPORT, ACCEPT_FRIEND_REQ, REMOVE_BLACK
	}

	@Override
	public ContactInfoModel getContactInfoModel() {
		return contactModel;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        AppLog.debug(TAG, "onCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_request_detail);
		// handleCode and addFriendSource are read here, before findViews, because findViews uses
		// both to set the source card, the phone choice and the button state.
		Intent intent = getIntent();

		long contactId = intent.getLongExtra("contact_id", 0);
		String lookupKey = intent.getStringExtra("lookup_key");
		int contactUid = intent.getIntExtra("extra_uid", 0);
		boolean forceShowPhone = intent.getBooleanExtra("force_show_phone", false);
		handleCode = intent.getIntExtra("handle_code", 0);
		addFriendSource = intent.getIntExtra("add_friend_souce", 0);
		boolean share = ContactUtils.isComeFrom1(intent);
		boolean ignoreThird = ContactUtils.isComeFrom2(intent);
		boolean skipSyncContacts = ContactUtils.isComeFrom3(intent);
		int appRefer = ContactUtils.getComeFromTypeExtra(intent);

		String phoneNumber = intent.getStringExtra("format_phone");
		String formatPhone = PhoneNumUtil.formatPhone(this, phoneNumber);

		AppLog.debug(TAG, "onCreate() : inputPhone = " + phoneNumber + ", formatPhone = " + formatPhone);

		// With a uid of 0 and an empty formatted phone there is nothing to look the contact up by,
		// so the screen closes before any model or view exists.
		if (contactUid == 0 && TextUtils.isEmpty(formatPhone)) {
            AppLog.warn(TAG, "Passin contact id invalid and uid invalid");
			finish();
			return;
		}

		// A non-zero uid wins. The phone and lookup key are then not given to the model, which is
		// keyed by contact id and uid alone.
		if (contactUid != 0) {
			contactModel = new ContactInfoModel(this, contactId, contactUid);
		} else {
			contactModel = new ContactInfoModel(this, contactId, formatPhone, lookupKey);
		}
		contactModel.addListener((ContactInfoModel.ContactInfoListener) this);
		contactModel.setRemarkFlag(forceShowPhone);
		contactModel.setFlagO(share);
		contactModel.setAllowAddFriend(ignoreThird);
		contactModel.setFlagR(skipSyncContacts);
		contactModel.setSourceType(appRefer);

		findViews();

		// These registrations are undone in onDestroy, together with removing this listener and
		// detaching the context.
		contactModel.registerObservers((Context) this);
		contactModel.registerListeners();
		contactModel.queryContactInfoFromLocal();

        ContactNotice notice = FriendRequestUtils.queryByUid(this, contactUid);
		// Only a notice of type 0 whose handled field is 0 marks the request pending.
		if (notice != null && notice.type == 0 && notice.handled == 0) {
			isPendingRequest = true;
		}

		long deviceCid = contactModel.getDeviceContactId();
		// The common-friends refresh is posted only when there is a uid or a device contact id to
		// go by. It runs on the shared background handler, not on the main thread.
		if (contactUid != 0 || deviceCid != 0) {
			ThreadUtil.getBackgroundHandler().post(refreshRunnable);
		}
		// Any change under FriendRequestProvider's URI, descendants included (the true argument),
		// makes FriendRequestObserver re-read the request message.
		getContentResolver().registerContentObserver(FriendRequestProvider.CONTENT_URI, true, friendRequestObserver);
	}

	@Override
	protected void onDestroy() {
        AppLog.debug(TAG, "onDestroy()");
		try {
			OutletsApi.setCurrentPeerUid(0);
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		if (contactModel != null) {
			contactModel.unregisterObservers((Context) this);
			contactModel.unregisterListeners();
			contactModel.removeListener((ContactInfoModel.ContactInfoListener) this);
			contactModel.detachContext();
		}

		super.onDestroy();
		getContentResolver().unregisterContentObserver(friendRequestObserver);
		FriendRequestCache.getInstance().removeListener(this);
	}

	/**
	 * Marks this uid's leave messages read and clears its unread friend-request count, since the
	 * user is now viewing them.
	 */
	private void clearContactData(int uid) {
		ChatLeaveMsgUtils.markRead(this, uid);
		FriendRequestUtils.clearUnread(this, uid);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!ServiceStatus.isConnected()) {
			return;
		}

		if (contactModel != null) {
			contactModel.refresh();
		}
	}

	@Override
	protected void onServiceBound() {
		super.onServiceBound();
		topbar.setShowConnectionEnabled(false);
		contactModel.onServiceReady();
        contactModel.queryLatestContactInfoFromRemote();
        clearContactData(contactModel.getUid());

		try {
			OutletsApi.setCurrentPeerUid(contactModel.getUid());
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}

        FriendRequestCache.getInstance().addListener((FriendRequestCache.FriendRequestListener)this);
        if (!FriendRequestCache.getInstance().isLoading()){
            redirectIfPassed();
        }
	}

    @Override
    public void onRequestsChanged(List<ContactNotice> friendRequests){
        redirectIfPassed();
    }

    /**
     * Looks this uid up in the cache. When its request has handled == 1, the screen is replaced by
     * FriendRequestPassedActivity with accept set. The listener is removed first, so this
     * finishing screen gets no further onRequestsChanged calls.
     */
    private void redirectIfPassed(){
        if(isActivityDestroyed() || isFinishing()){
            return;
        }
        ContactNotice notice =
                FriendRequestCache.getInstance().getRequestById(contactModel.getUid());
        if(notice != null  && notice.handled == 1){
            FriendRequestCache.getInstance().removeListener(FriendRequestDetailActivity.this);
            Intent intent = new Intent(FriendRequestDetailActivity.this,
                    FriendRequestPassedActivity.class);
            intent.putExtra("extra_uid", contactModel.getUid());
            intent.putExtra("accept", true);
            startActivity(intent);
            finish();
        }
    }

	@Override
	public void onClick(View v) {
		// passButton is checked apart from the chain below. Its tag chooses between accepting and
		// removing from the blacklist; after handleCode 3 it is disabled and so sends no clicks.
		if (v == passButton) {
			if (passButton.getTag() == ClickType.ACCEPT_FRIEND_REQ) {
				showSendingRequest();
				String nickName = ContactPool.getInstance().getNickName(contactModel.getUid());
				try {
					// The reply carries the nickname from ContactPool, the add source and flags
					// built from !showPhone. For example, a shown phone builds the flags with
					// false. The progress is hidden here only when the service is unbound;
					// otherwise it stays up while AcceptFriendListener waits for the reply.
					OutletsApi.replyAddMeReq(contactModel.getUid(), ENUM_ADD_BUDDY_OP.ACCEPT.byteValue(), nickName, null, addFriendSource,
							AddBuddyFlags.buildFlags(!showPhone), new AcceptFriendListener(this));
				} catch (YYServiceUnboundException e) {
					e.printStackTrace();
					hideProgress();
				}
			} else if (passButton.getTag() == ClickType.REMOVE_BLACK) {
				onRemoveBlackClick();
			}
		}

		if (v == addBlackButton) {
			onAddBlackClick();
		} else if (v == reportButton) {
			openImpeach();
		} else if (v == replyButton) {
			final InputDialog dialog = InputDialog.create(this, new ReplyDialogListener(this));
			dialog.setErrorTip(getString(R.string.reply_empty_err_tip));
			// The input dialog is not shown at once; uiHandler shows it 100 ms later.
			uiHandler.postDelayed(new DialogShowRunnable(this, dialog), 100);
		} else if (v == hidePhoneToggle) {
			// Only flips the local choice and its check drawable; nothing is sent until the user
			// accepts.
			showPhone = !showPhone;
			hidePhoneToggle.setBackgroundResource(showPhone ? R.drawable.btn_setting_item_check_yes
					: R.drawable.btn_setting_item_check_no);
		} else if (v == hidePhoneHintIcon) {
			showAlert(0, R.string.str_friendreq_add_request_hide_phone_hint, R.string.chat_room_tips_gotit, true, null);
		}
	}

	/**
	 * Opens the report screen with extra_type 6 and the peer uid as an unsigned decimal string.
	 * Masking with 0xffffffffL turns a uid of -2 into "4294967294" instead of "-2".
	 */
	protected void openImpeach() {
		Intent intent = new Intent(this, ImpeachActivity.class);
		intent.putExtra("extra_type", 6);
        intent.putExtra("extra_peer_uid", String.valueOf((contactModel.getPeerUid() & 0xffffffffL)));
		startActivity(intent);
	}

	@Override
	public void onContactLoaded(boolean success) {
		AppLog.debug(TAG, "onContactLoaded() : success = " + success);
		// Nothing is posted once the screen is finishing or destroyed. Otherwise
		// DetailRefreshRunnable goes through runOnUiThread, so it runs on the main thread
		// whichever thread the model calls from.
		if (isActivityDestroyed() || isFinishing()) {
			return;
		}
		runOnUiThread(new DetailRefreshRunnable(this, success));
	}

	@Override
	public void onInfoCompletedRateChange() {
		AppLog.debug(TAG, "onInfoCompletedRateChange()");
	}

	/**
	 * Binds every view field and wires the click listeners. It must run after handleCode and
	 * addFriendSource are read and before updateUi, whose methods dereference these fields.
	 */
	protected void findViews() {
		AppLog.debug(TAG, "findViews()");
		initTopbar();
		headerView = findViewById(R.id.header_include);
		headerView.setOnClickListener(new FriendDetailClickListener(this));
		scrollContainer = (StickyScrollView) findViewById(R.id.scroll_container);
		scrollContainer.setOnStickListener(new StickyTitleListener(this));
		findViewById(R.id.ib_forward).setOnClickListener(new FriendActionClickListener(this));
		tabParent = (RelativeLayout) findViewById(R.id.tab_parent);
		// 8 is View.GONE, so the tab row starts at height 0 until updateUi decides whether tabs
		// show.
		setTabHeight(8);
		commonFriendContainer = (LinearLayout)findViewById(R.id.ll_common_friend_container);
		commonFriendGrid = (OptimizeGridView) findViewById(R.id.gridview_common_friend);
		commonFriendTitleView = (TextView)findViewById(R.id.tv_common_friend);
		commonFriendCountView = (TextView)findViewById(R.id.tv_tag_number_of_common_friend);
		bindCommonFriendListeners();
		requestMessageView = (TextView) findViewById(R.id.friend_request_message);
		replyButton = (Button) findViewById(R.id.reply);
		replyButton.setOnClickListener(this);
		passButton = (Button) findViewById(R.id.pass_button);
		// Starts in accept mode; updateBottomButtons may later switch the tag to REMOVE_BLACK.
		passButton.setTag(ClickType.ACCEPT_FRIEND_REQ);
		passButton.setOnClickListener(this);

		addressCard = (SingleTextCardView) findViewById(R.id.sc_address);
		addressCard.setCardTitle(getString(R.string.str_source));
		SingleTextItemView addressItem = addressCard.getItemView();
		// Each listed source value picks a source text. Some values share one text: 1 and 9, and
		// also 3, 4 and 5. Any other value, including the default 0, hides the card.
		if (addFriendSource == 6) {
			addressCard.setVisibility(View.VISIBLE);
			addressItem.getTextView().setText(R.string.str_account_lookup);
		} else if (addFriendSource == 7) {
			addressCard.setVisibility(View.VISIBLE);
			addressItem.getTextView().setText(R.string.addfriend2_title_scan);
		} else if (addFriendSource == 8) {
			addressCard.setVisibility(View.VISIBLE);
			addressItem.getTextView().setText(R.string.friend_request_radar);
		} else if (addFriendSource == 1
				|| addFriendSource == 9) {
			addressCard.setVisibility(View.VISIBLE);
			addressItem.getTextView().setText(R.string.str_friendreq_both_contact);
		} else if (addFriendSource == 5
				|| addFriendSource == 3
				|| addFriendSource == 4) {
			addressCard.setVisibility(View.VISIBLE);
			addressItem.getTextView().setText(R.string.community_friend_recommend);
		} else if (addFriendSource == 12) {
			addressCard.setVisibility(View.VISIBLE);
			addressItem.getTextView().setText(R.string.random_room_source);
		} else if (addFriendSource == 11) {
			addressCard.setVisibility(View.VISIBLE);
			addressItem.getTextView().setText(R.string.chat_room_list_title);
		} else if (addFriendSource == 10) {
			addressCard.setVisibility(View.VISIBLE);
			addressItem.getTextView().setText(R.string.call_log_history);
		} else if (addFriendSource == 14) {
			addressCard.setVisibility(View.VISIBLE);
			addressItem.getTextView().setText(R.string.friend_request_group_chat);
		} else if (addFriendSource == 13) {
			addressCard.setVisibility(View.VISIBLE);
			addressItem.getTextView().setText(R.string.friend_request_chat);
		} else {
			addressCard.setVisibility(View.GONE);
		}

		bottomParent = (LinearLayout) findViewById(R.id.ll_bottom_parent);
		// Kept hidden until updateBottomButtons makes it visible, so no buttons show before the
		// contact has been rendered once.
		bottomParent.setVisibility(View.GONE);
		addBlackButton = (Button) findViewById(R.id.btn_add_black);
		reportButton = (Button) findViewById(R.id.button_report);
		addBlackButton.setOnClickListener(this);
		reportButton.setOnClickListener(this);
		bottomBtnSpace = findViewById(R.id.bottom_btn_space);
		blackAndReportLayout = findViewById(R.id.black_and_report_ll);
		blackAndReportLayout.setVisibility(View.VISIBLE);
		hidePhoneHintIcon = (ImageView) findViewById(R.id.iv_hide_phone_hint);
		hidePhoneHintIcon.setOnClickListener(this);
		headerViews = new ContactHeaderViews();
		headerViews.avatarView = (YYAvatar) findViewById(R.id.image_avatar);
		headerViews.nameView = (TextView) findViewById(R.id.tv_name);
		headerViews.postDepartView = (TextView) findViewById(R.id.tv_post_depart);
		headerViews.contactNameView = (TextView) findViewById(R.id.tv_contact_name);
		hidePhoneLayout = findViewById(R.id.ll_hide_phone);
		hidePhoneView = (TextView) findViewById(R.id.tv_hide_phone);
		hidePhoneToggle = (Button) findViewById(R.id.btn_hide_phone);

		// With handleCode 3, the blacklist, report and phone rows are hidden and the pass button
		// is disabled with the wait-response text. updateBottomButtons repeats this on every
		// update, except for the phone row.
		if (handleCode == 3) {
			addBlackButton.setVisibility(View.GONE);
			reportButton.setVisibility(View.GONE);
			bottomBtnSpace.setVisibility(View.GONE);
			blackAndReportLayout.setVisibility(View.GONE);
			passButton.setText(R.string.str_friendreq_wait_response);
			passButton.setEnabled(false);
			hidePhoneLayout.setVisibility(View.GONE);
		}
		hidePhoneToggle.setOnClickListener(this);
		// showPhone starts as the negation of AddBuddyFlags.isFlagSet on this source's flags. This
		// mirrors the accept call, which builds flags from !showPhone.
		showPhone = !AddBuddyFlags.isFlagSet(AddBuddyFlags.flagsForSource(addFriendSource));
		hidePhoneToggle.setBackgroundResource(showPhone ? R.drawable.btn_setting_item_check_yes
				: R.drawable.btn_setting_item_check_no);
	}

	/**
	 * Re-reads the request message. The database query runs on the background handler, and only
	 * the view change goes to the main thread.
	 */
	final void notifyUiRefresh() {
		ThreadUtil.getBackgroundHandler().post(new NotifyUiRefreshRunnable());
	}

	private void showSendingRequest() {
		showProgress(R.string.sending_request);
	}

	private void bindCommonFriendListeners() {
		// Touches on a grid item and touches on empty grid space each get their own
		// CommonFriendTouchListener bound to the same container.
		commonFriendContainer.setOnClickListener(new CommonFriendsContainerClickListener());
		commonFriendGrid.setOnTouchItemListener(new CommonFriendTouchListener(commonFriendContainer));
		commonFriendGrid.setOnTouchInvalidPositionListener(new CommonFriendTouchListener(commonFriendContainer));
	}

	private void initTopbar() {
		topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
		topbar.setTitle(R.string.str_friend_request);
	}

	/**
	 * Takes a View visibility constant. GONE collapses the tab row to height 0; any other value
	 * gives it contact_detail_tab_height. A layout without tab_parent is left alone.
	 */
	private void setTabHeight(int scVisibility) {
		if (tabParent != null) {
			ViewGroup.LayoutParams params = tabParent.getLayoutParams();
			if (scVisibility == View.GONE) {
				params.height = 0;
			} else {
				params.height = getResources().getDimensionPixelSize(R.dimen.contact_detail_tab_height);
			}
			tabParent.setLayoutParams(params);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 is handled. Result 0 closes the screen. Result 8 hides blacklist and
		// report and disables the pass button with the already-added text. Result 1 with an
		// edit_phone extra moves the model to the normalized phone.
		if (requestCode == 0) {
			if (resultCode == 0) {
				finish();
			} else if (resultCode == 8) {
				addBlackButton.setVisibility(View.GONE);
				reportButton.setVisibility(View.GONE);
				bottomBtnSpace.setVisibility(View.GONE);
				blackAndReportLayout.setVisibility(View.GONE);
				passButton.setText(R.string.str_friendreq_already_added);
				passButton.setEnabled(false);
			} else if (resultCode == 1 && data != null && data.getStringExtra("edit_phone") != null) {
				String newPhone = PhoneNumUtil.normalizePhone(this, data.getStringExtra("edit_phone"));
				int newUid = data.getIntExtra("edit_uid", 0);
				// A missing or zero edit_uid keeps the current uid; the phone is replaced either
				// way.
				if (newUid != 0) {
					contactModel.setUid(newUid);
				}
				contactModel.setPhone(newPhone);
			}
		}
	}

	final void showContactNotExist() {
		Toast.makeText(this, R.string.contact_no_exist, Toast.LENGTH_SHORT).show();
		finish();
	}

	private void refreshContactViews() {
		// Avatar, names and summary are bound synchronously here; the request message follows
		// later through notifyUiRefresh.
		loadContactAvatar();
		bindNameViews();
		bindPostDepart();
		notifyUiRefresh();
	}

	private void loadContactAvatar() {
		// Uses the first available source: the contact's head icon URL, then the device contact's
		// photo loaded through ContactPool. Failing both, it shows the stranger icon when there is
		// no contact info, or otherwise calls setAvatar with a null URL and the contact's gender.
		ContactProfile profile = contactModel.getContactGroupInfo();
		ContactInfoStruct contact = contactModel.getContactInfo();
		if (contact != null && !TextUtils.isEmpty(contact.headIconUrl)) {
			headerViews.avatarView.setAvatar(contact.headIconUrl, contact.gender);
			headerViews.avatarView.setOnClickListener(new AvatarClickListener(this, null));
		} else if (profile != null && profile.contactId != 0) {
			// A null result here is handled by setAvatarDrawable, which falls back to the URL or
			// the default icon.
			setAvatarDrawable(ContactPool.getInstance().loadAvatar(profile.contactId, new AvatarLoadCallback(this)));
		} else {
			if (contact == null) {
				headerViews.avatarView.setImageResource(R.drawable.default_contact_icon_stranger);
			} else {
				headerViews.avatarView.setAvatar(null, contact.gender);
			}
		}
	}

	protected void bindNameViews() {
		ContactInfoStruct contact = contactModel.getContactInfo();
		Pair<String, String> names = contactModel.getDisplayNamePair();
		String localName = names.first;
		String remoteName = names.second;

		// displayName takes the local name whenever there is one; the remote name fills it only
		// while it is still empty.
		if (!TextUtils.isEmpty(localName)) {
			headerViews.nameView.setText(localName);
			displayName = localName;
		}
		if (!TextUtils.isEmpty(remoteName)) {
			headerViews.contactNameView.setVisibility(View.VISIBLE);
			headerViews.contactNameView.setText(remoteName);
			if (TextUtils.isEmpty(displayName)) {
				displayName = remoteName;
			}
		} else {
			headerViews.contactNameView.setVisibility(View.GONE);
		}

		// Gender "0" gets the male ring, "1" the female ring, and anything else no icon. Bounds
		// must be set because setCompoundDrawables draws with the drawable's own bounds. Passing
		// null clears any earlier icon.
		if (contact != null) {
			Drawable genderIcon = null;
			if ("0".equals(contact.gender)) {
				genderIcon = getResources().getDrawable(R.drawable.ic_male_ring);
			} else if ("1".equals(contact.gender)) {
				genderIcon = getResources().getDrawable(R.drawable.ic_female_ring);
			}
			if (genderIcon != null) {
				genderIcon.setBounds(0, 0, genderIcon.getMinimumWidth(), genderIcon.getMinimumHeight());
			}
			headerViews.nameView.setCompoundDrawables(null, null, genderIcon, null);

		}
	}

	private void bindPostDepart() {
		// The summary is built from the business card and relation data and handed to
		// RelationInfoHelper.updateSum under the peer uid before it is shown. A blank summary
		// hides the view.
		String postDepart = RelationInfoHelper.buildSummaryFromInfo(this, contactModel.getBusinessCard(), contactModel.getRelationData());
		RelationInfoHelper.getInstance().updateSum(contactModel.getPeerUid(), postDepart);
		if (!StringUtils.isBlank(postDepart)) {
			headerViews.postDepartView.setVisibility(View.VISIBLE);
			headerViews.postDepartView.setText(postDepart);
		} else {
			headerViews.postDepartView.setVisibility(View.GONE);
		}
	}

	@Override
	public void showBigAvatar(BitmapDrawable avatarDrawable) {
		try {
			ContactInfoStruct contact = contactModel.getContactInfo();
			// If the user's own avatar is not set, an alert is shown instead of the big avatar,
			// and AvatarNotSetDialogListener handles its button.
			if (ConfigOutlet.getMyAvatarUrl() == null) {
				showAlert(R.string.avatar_not_set_dialog_tip, R.string.avatar_not_set_dialog_content,
						R.string.avatar_not_set_dialog_btn, true, new AvatarNotSetDialogListener(this));
			} else {
				ContactProfile profile = contactModel.getContactGroupInfo();
				String cKey = "";
				if (profile != null) {
					cKey = profile.getLookupKey();
				}
				Intent i = new Intent(this, ShowBigAvatarActivity.class);
				String headIconUrl = null;
				// A loaded local drawable sends the lookup key. Without one, a uid plus a big URL
				// sends those two; otherwise the lookup key is sent, which is "" when there is no
				// profile. With neither a drawable nor contact info, only the gender and a null
				// thumbnail URL go out.
				if (avatarDrawable != null) {
					i.putExtra("extra_big_avatar_contactkey", cKey);
				} else if (contact != null) {
					headIconUrl = contact.headIconUrl;
					if (contact.uid != 0 && !TextUtils.isEmpty(contact.headIconUrlBig)) {
						i.putExtra("extra_big_avatar_uid", contact.uid);
						i.putExtra("extra_big_avatar_url", contact.headIconUrlBig);
					} else {
						i.putExtra("extra_big_avatar_contactkey", cKey);
					}
				}
				if (contact != null) {
					i.putExtra("extra_big_avatar_gender", contact.gender);
				} else {
					// With no contact info the gender extra falls back to the string "2".
					i.putExtra("extra_big_avatar_gender", "2");
				}
				i.putExtra("extra_big_avatar_thumbnail_url", headIconUrl);
				startActivity(i);
				overridePendingTransition(R.anim.show_avatar_animation_in, R.anim.show_avatar_animation_exit);
			}
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setAvatarDrawable(BitmapDrawable avatarDrawable) {
		ContactInfoStruct contact = contactModel.getContactInfo();

		// The loaded device photo wins over the head icon URL. The click listener is rebound each
		// time with the drawable, so showBigAvatar knows which source was shown.
		if (avatarDrawable != null) {
			headerViews.avatarView.setImageDrawable(avatarDrawable);
		} else if (contact != null && !TextUtils.isEmpty(contact.headIconUrl)) {
			headerViews.avatarView.setAvatar(contact.headIconUrl, contact.gender);
		} else {
			setDefaultAvatar();
		}
		headerViews.avatarView.setOnClickListener(new BigAvatarClickListener(this, avatarDrawable));
	}

	private void setDefaultAvatar() {
		headerViews.avatarView.setImageResource(R.drawable.default_contact_icon_stranger);
	}


	protected void updateUi() {
		// Re-renders everything from the model, in order: tab height, top tip, header views,
		// bottom buttons.
		AppLog.debug(TAG, "updateUi() " + contactModel.isBlocked());

		if (contactModel.shouldShowTabs()) {
			setTabHeight(View.VISIBLE);
		} else {
			setTabHeight(View.GONE);
		}

		updateTopTip();
		refreshContactViews();
		updateBottomButtons();
	}

	private void updateTopTip() {
		// Does nothing while topTipView is null.
		if (topTipView != null) {
			if (contactModel.shouldShowTopTip()) {
				topTipView.setVisibility(View.VISIBLE);
			} else {
				topTipView.setVisibility(View.GONE);
			}
		}
	}

	final void updateBottomButtons() {
		// Three states, checked in order: handleCode 3 (disabled, wait text) wins over blocked,
		// and blocked wins over the default accept state. In the blocked state the pass button
		// becomes red remove-from-blacklist and reply is hidden. The default branch resets the
		// text, colour, background, tag, enabled state and visibility the blocked branch changed,
		// so unblocking restores them.
		bottomParent.setVisibility(View.VISIBLE);
		if (handleCode == 3) {
			addBlackButton.setVisibility(View.GONE);
			reportButton.setVisibility(View.GONE);
			bottomBtnSpace.setVisibility(View.GONE);
			blackAndReportLayout.setVisibility(View.GONE);
			passButton.setText(R.string.str_friendreq_wait_response);
			passButton.setEnabled(false);
		} else if (contactModel.isBlocked()) {
			passButton.setText(R.string.remove_from_black);
			passButton.setTextColor(getResources().getColor(R.color.color_e4322d));
			passButton.setBackgroundResource(R.drawable.btn_border_white);
			passButton.setTag(ClickType.REMOVE_BLACK);
			passButton.setEnabled(true);
			blackAndReportLayout.setVisibility(View.GONE);
			replyButton.setVisibility(View.GONE);
		} else {
			passButton.setTextColor(getResources().getColor(R.color.white));
			passButton.setText(R.string.friendrequest_pass_verify);
			passButton.setBackgroundResource(R.drawable.btn_common_blue);
			passButton.setTag(ClickType.ACCEPT_FRIEND_REQ);
			passButton.setEnabled(true);
			blackAndReportLayout.setVisibility(View.VISIBLE);
			addBlackButton.setBackgroundResource(R.drawable.btn_common_white);
			addBlackButton.setTag(ClickType.ADD_BLACK);
			addBlackButton.setVisibility(View.VISIBLE);
			reportButton.setBackgroundResource(R.drawable.btn_common_white);
			reportButton.setTag(ClickType.REPORT);
			reportButton.setVisibility(View.VISIBLE);
			replyButton.setVisibility(View.VISIBLE);
		}
	}


	private void onAddBlackClick() {
		// Acts only when the model has a blacklist target. The progress is hidden here on a
		// RemoteException; otherwise BlacklistUpdateCallback hides it.
		if (contactModel.getBlacklistTarget() != null) {
			showProgress(R.string.setting_privacy_blacklist_update);
			try {
				contactModel.addToBlackList(new BlacklistUpdateCallback());
			} catch (RemoteException e) {
				e.printStackTrace();
				hideProgress();
			}
		}
	}

	private void onRemoveBlackClick() {
		// Unlike adding, removal needs no blacklist target check; the progress is hidden the same
		// way as when adding.
		showProgress(R.string.setting_privacy_blacklist_update);
		try {
			contactModel.removeFromBlackList(new BlacklistUpdateCallback());
		} catch (RemoteException e) {
			e.printStackTrace();
			hideProgress();
		}
	}

	final void requestCommonFriends(int targetUid) {
		AppLog.debug(TAG, "FriendRequestDetailActivity # requstCommFriend uid:" + targetUid);

		// A uid of 0, or one that ProfileHelper.isUidAllowed accepts, marks the work done with no
		// fetch and no grid update.
		if (targetUid == 0 || ProfileHelper.isUidAllowed(targetUid)) {
			commonFriendsDone.set(true);
			return;
		}

		ContactInfoStruct struct = contactModel.getContactInfo();
		String name = struct == null ? null : struct.name;
		RelationMemberSet cacheCommonFriends = ContactRelationPref.getCommonFriends(this, targetUid);
		long requestTime = ContactRelationPref.getLastRequestTime(targetUid);
		// cached common friends are reused for one day
		if (cacheCommonFriends != null
				&& cacheCommonFriends.getCollection().size() != 0
				&& System.currentTimeMillis() - requestTime <= 86400000L) {
			commonFriendsDone.set(true);
			showCommonFriends(cacheCommonFriends.getCollection(), cacheCommonFriends.total, targetUid, name, cacheCommonFriends.flag);
		}
		else{
			AppLog.debug(TAG, "FriendRequestDetailActivity # requstCommFriend getContactRelationFriend start");
			RelationshipManager.getInstance().fetchSearchAdvice(0, targetUid, 0, 6, new CommonFriendsRequestCallback(targetUid, name));
		}
	}

	/**
	 * Callers can be on the background handler or in the fetch callback; the runnable does the
	 * view work on the main thread.
	 */
	private void showCommonFriends(List<RelationMemberIconAndGenderStruct> friendsIcon, int total, int uid, String name, int flag) {
		runOnUiThread(new ShowCommonFriendsRunnable(friendsIcon, flag, total, name, uid));
	}

	/**
	 * Grid adapter over its own copy of the friend list. name, uid, flag and totalCount are set by
	 * ShowCommonFriendsRunnable and read when the container is clicked.
	 */
	class CommonFriendsAdapter extends BaseAdapter {
		private Context context;
		ArrayList<RelationMemberIconAndGenderStruct> friends = new ArrayList<ContactRelationPref.RelationMemberIconAndGenderStruct>();
		public int loadedCount;
		public int totalCount;
		public int pageSize;
		public String name;
		/** The user whose common friends these are, and the kind of list (1 his friends, 2 in common). */
		int uid;
		int flag;

		public CommonFriendsAdapter(Context context) {
			this.context = context;
		}

		public void setData(List<RelationMemberIconAndGenderStruct> friends) {
			// Clearing first means each call replaces the shown friends rather than appending to
			// them.
			this.friends.clear();
			this.friends.addAll(friends);
			AppLog.debug(TAG, "FriendRequestDetailActivity  CommonFriendsIconAdapter setData# finish , list: " + friends.size() + " data:" + this.friends.size());
		}

		@Override
		public int getCount() {
			return friends.size();
		}

		@Override
		public Object getItem(int position) {
			return friends.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated only when none is recycled; the avatar is bound every time.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_only_head_view, null);
			}
			YYAvatar avatar = (YYAvatar) convertView.findViewById(R.id.img_avatar);
			RelationMemberIconAndGenderStruct friend = friends.get(position);
			avatar.setAvatar(friend.icon, friend.gender);
			return convertView;
		}
	}

	public class InfoPageAdapter extends FragmentStatePagerAdapter {

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			if (position == 0) {
				fragment = new PhoneFragment();
			} else if (position == 1) {
				fragment = new SocialFragment();
			}
			AppLog.debug(TAG, "InfoPageAdapter : getItem i = " + position + ", fragment = " + fragment);
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}

		protected InfoPageAdapter() {
			super(null);
		}

	}

	/**
	 * Holder for the header views. It is filled in findViews and read by the avatar, name and
	 * summary binders.
	 */
	public final class ContactHeaderViews {
		public YYAvatar avatarView;
		public TextView nameView;
		public TextView postDepartView;
		public TextView contactNameView;
	}

	private StickyScrollView scrollContainer;
	private SingleTextCardView addressCard;
	LinearLayout commonFriendContainer;
	TextView commonFriendTitleView;
	TextView commonFriendCountView;
	TextView requestMessageView;
	OptimizeGridView commonFriendGrid;
	private LinearLayout bottomParent;

	/**
	 * A single instance, posted to the background handler from onCreate.
	 */
	private Runnable refreshRunnable = new RefreshRunnable();
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Its onChange is delivered on the main looper through mainHandler.
	 */
	private ContentObserver friendRequestObserver = new FriendRequestObserver(mainHandler);
	/**
	 * Cleared by the first RefreshRunnable run, so any later run of it does nothing.
	 */
	boolean needRefresh = true;
	String displayName;
	/**
	 * Registered on the relation prefs when the full common-friends list is opened from the
	 * container.
	 */
	SharedPreferences.OnSharedPreferenceChangeListener prefChangeListener = new CommonFriendsPrefListener();

	/** Loads the request's message off the main thread and shows it. */
	private final class NotifyUiRefreshRunnable implements Runnable {
		@Override
		public void run() {
			if (contactModel == null) {
				return;
			}
			// The query runs on the calling thread. The view change is re-posted to the main
			// thread and skipped if the screen is gone or the message view was never bound.
			ContactNotice notice = FriendRequestUtils.queryByUid(FriendRequestDetailActivity.this, contactModel.getUid());
			final String message = notice == null ? null : notice.content;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isFinishedOrDestroyed() || requestMessageView == null) {
						return;
					}
					// An empty or missing message hides the message line.
					if (TextUtils.isEmpty(message)) {
						requestMessageView.setVisibility(View.GONE);
					} else {
						requestMessageView.setVisibility(View.VISIBLE);
						requestMessageView.setText(message);
					}
				}
			});
		}
	}

	/** The first look at the requester: his common friends, once. */
	private final class RefreshRunnable implements Runnable {
		@Override
		public void run() {
			if (!needRefresh || contactModel == null || isFinishedOrDestroyed()) {
				return;
			}
			// needRefresh is cleared before the fetch, so a repeated run skips it. The
			// compareAndSet stops a second start while a fetch is still loading. The message is
			// refreshed in either case.
			needRefresh = false;
			if (commonFriendsLoading.compareAndSet(false, true)) {
				requestCommonFriends(contactModel.getUid());
			}
			notifyUiRefresh();
		}
	}

	/** The requests changed (handled, replied to): the message is shown again. */
	private final class FriendRequestObserver extends ContentObserver {
		FriendRequestObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			// A change arriving after finish or destroy is ignored.
			if (!isFinishedOrDestroyed()) {
				notifyUiRefresh();
			}
		}
	}

	/**
	 * The common-friends list screen saved a newer list for this user: the grid is filled from
	 * it.
	 */
	private final class CommonFriendsPrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {
		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
			// Any changed key makes the grid reload the current uid's saved set; a null set leaves
			// the grid as it is.
			if (contactModel == null || isFinishedOrDestroyed()) {
				return;
			}
			int uid = contactModel.getUid();
			RelationMemberSet set = ContactRelationPref.getCommonFriends(FriendRequestDetailActivity.this, uid);
			if (set != null) {
				ContactInfoStruct struct = contactModel.getContactInfo();
				showCommonFriends(set.getCollection(), set.total, uid, struct == null ? null : struct.name, set.flag);
			}
		}
	}

	/** Opens the whole list of common friends. */
	private final class CommonFriendsContainerClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Nothing opens until ShowCommonFriendsRunnable has installed a CommonFriendsAdapter,
			// so the intent can take the uid, name, flag and total from it.
			if (!(commonFriendGrid.getAdapter() instanceof CommonFriendsAdapter)) {
				return;
			}
			CommonFriendsAdapter adapter = (CommonFriendsAdapter) commonFriendGrid.getAdapter();
			Intent intent = new Intent(FriendRequestDetailActivity.this, CommonFriendActivity.class);
			intent.putExtra("comm_friend_uid", adapter.uid);
			intent.putExtra("comm_friend_name", adapter.name);
			intent.putExtra("comm_friend_need_set_pref", true);
			intent.putExtra("comm_friend_flag", adapter.flag);
			intent.putExtra("comm_friend_num", adapter.totalCount);
			startActivity(intent);
			// Registered after launch, so common friends saved to the prefs while the list screen
			// is open refill this grid through CommonFriendsPrefListener.
			ContactRelationPref.relationPrefs.registerOnSharedPreferenceChangeListener(prefChangeListener);
		}
	}

	/** The server's common friends of the requester: kept for a day and shown. */
	private final class CommonFriendsRequestCallback implements PullParams {
		final int uid;
		final String name;

		CommonFriendsRequestCallback(int uid, String name) {
			this.uid = uid;
			this.name = name;
		}

		@Override
		public IBinder asBinder() {
			return null;
		}

		@Override
		public void onFetchSucceed(int[] uids, AppUserInfoMap[] infos, int flag, int total) throws RemoteException {
			commonFriendsLoading.set(false);
			commonFriendsDone.set(true);
			ArrayList<RelationMemberIconAndGenderStruct> friends = new ArrayList<RelationMemberIconAndGenderStruct>();
			// Only a positive total with two non-null arrays of equal length is converted and
			// saved. For example, 3 uids with 3 infos and total 10 give entries indexed 0 to 2,
			// saved with total 10. Any other reply shows an empty list, which hides the container.
			if (total > 0 && uids != null && infos != null && uids.length == infos.length) {
				for (int i = 0; i < uids.length; i++) {
					ContactInfoStruct struct = CallStatusEncoder.toContactInfoStruct(FriendRequestDetailActivity.this, uids[i], infos[i]);
					RelationMemberIconAndGenderStruct friend = new RelationMemberIconAndGenderStruct();
					friend.gender = struct.gender;
					friend.icon = struct.headIconUrl;
					friend.index = i;
					friends.add(friend);
				}
				ContactRelationPref.saveRelationMembers(getApplicationContext(), uid, friends, total, flag);
			}
			showCommonFriends(friends, total, uid, name, flag);
		}

		@Override
		public void onOpFailed(int reason) throws RemoteException {
			AppLog.debug(TAG, "common friends of " + uid + " failed: " + reason);
			// Failure releases the loading flag and marks the work done, but leaves the grid as it
			// was.
			commonFriendsLoading.set(false);
			commonFriendsDone.set(true);
		}
	}

	/** Fills the common-friends grid, or hides it when there are none. */
	private final class ShowCommonFriendsRunnable implements Runnable {
		final List<RelationMemberIconAndGenderStruct> friends;
		final int flag;
		final int total;
		final String name;
		final int uid;

		ShowCommonFriendsRunnable(List<RelationMemberIconAndGenderStruct> friends, int flag, int total, String name, int uid) {
			this.friends = friends;
			this.flag = flag;
			this.total = total;
			this.name = name;
			this.uid = uid;
		}

		@Override
		public void run() {
			if (isFinishedOrDestroyed()) {
				return;
			}
			// 1 lists the requester's own friends, 2 the friends in common; nothing else is shown.
			if (friends == null || friends.isEmpty() || (flag != 1 && flag != 2)) {
				commonFriendContainer.setVisibility(View.GONE);
				return;
			}
			// The count text uses the total passed in, not the number of icons in the list.
			commonFriendTitleView.setText(flag == 1 ? R.string.str_ta_friends : R.string.str_common_friends);
			commonFriendCountView.setText(getString(R.string.friend_profile_count, total));
			// A fresh adapter is built each run, carrying uid, name, flag and total for the
			// container click.
			CommonFriendsAdapter adapter = new CommonFriendsAdapter(FriendRequestDetailActivity.this);
			adapter.name = name;
			adapter.uid = uid;
			adapter.flag = flag;
			adapter.totalCount = total;
			adapter.setData(friends);
			commonFriendGrid.setAdapter(adapter);
			commonFriendContainer.setVisibility(View.VISIBLE);
		}
	}

	/** Adding to or taking off the blacklist: the buttons follow the new state. */
	private final class BlacklistUpdateCallback implements ServiceCallback3 {
		@Override
		public IBinder asBinder() {
			return null;
		}

		@Override
		public void onOpSuccess() throws RemoteException {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// refreshContact makes the model re-read the contact; the next updateUi then
					// recomputes the buttons from isBlocked.
					hideProgress();
					contactModel.refreshContact();
				}
			});
		}

		@Override
		public void onOpFailed(final int reason) throws RemoteException {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Failure only hides the progress and shows an alert; the buttons keep their
					// current state.
					hideProgress();
					showCommonAlert(R.string.setting_blacklist, getString(R.string.setting_privacy_blacklist_update_failure), null);
				}
			});
		}
	}

}
