/*
 * Shows the detail page for one contact, identified by a uid, a phone number or both, and runs the
 * friend, call, SMS, blacklist, starring and delete actions for it. handleIntent reads the intent
 * extras, builds a ContactInfoModel, registers this activity on it and starts a local query. When
 * the service binds, onServiceBound asks for remote data. Model load callbacks are posted to the
 * UI thread, and updateUi redraws the header, the top-bar menu and the bottom buttons from the
 * model's current state. Most actions go through outlet APIs and hand a callback object holding
 * this activity, then show progress until the callback returns.
 */
package com.yy.iheima.contact;

import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.emilsjolander.components.StickyScrollViewItems.StickyScrollView;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.community.RelationInfoHelper;
import com.yy.iheima.contact.ContactInfoModel.ContactItem;
import com.yy.iheima.contact.ContactInfoModel.MoreItemType;
import com.yy.iheima.content.AppUserUtils;
import com.yy.iheima.content.ContactDao;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.FriendRequestUtils;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.contacts.ContactProfile;
import com.yy.iheima.contacts.ContactStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.impeach.ImpeachActivity;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.LinkdHelper;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.settings.PhoneBookContactSettingActivity;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.CallUtil;
import com.yy.iheima.util.FriendRequest;
import com.yy.iheima.util.HarassShieldUtils;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.NameAndAvatarUtils;
import com.yy.iheima.util.NetworkUtils;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.StringUtils;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.iheima.widget.dialog.ContactSelectDialog;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.app.AddBuddyFlags;
import com.yy.sdk.module.relationship.RelationCountPrefs;
import com.yy.sdk.outlet.DialbackOutlet;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;
import com.yy.sdk.util.FileUtil;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides being the screen, the activity is the model's listener, the model provider that
 * getContactInfoModel serves, the click target for both bottom buttons, and the harass-shield
 * result callback.
 */
public class ContactDetailActivity extends BaseActivity implements View.OnClickListener, ContactInfoModel.ContactInfoListener, ContactInfoModel.ContactInfoModelProvider, HarassShieldUtils.ResultCallback, AvatarHost {
	private static final String TAG = "ContactDetailActivity";

	/**
	 * updateBottomButtons stores one of these on primaryButton's tag, and handleBottomAction reads
	 * it back to choose the action. secondaryButton never carries a tag, because its click always
	 * dials.
	 */
	private enum ClickType {
		SMS_INVITE, ADD_FRIEND, REMOVE_BLACK, CHAT, ACCEPT_FRIEND_REQ
	}

	/**
	 * Views of the profile header.
	 */
	public static final class HeaderViews {
		/**
		 * findViews fills each field once. The update methods read them without null checks, so
		 * they must run after findViews.
		 */
		public ImageButton starredButton;
		public TextView nameView;
		public TextView departView;
		public TextView contactNameView;
		public ImageButton qrcodeButton;
		public YYAvatar avatarView;
	}

	private View contentView;

	protected MutilWidgetRightTopbar topBar;
	/**
	 * updateBottomButtons rewrites the label, text colour, background and ClickType tag on every
	 * call.
	 */
	private Button primaryButton;
	private Button secondaryButton; // 底部右边的按钮
	private View bottomSpace;
	/**
	 * This class only hides this view, when the model has no source uid. It never shows it.
	 */
	private TextView miuiTipsView;
	private TextView bottomTipsView;
	/**
	 * findViews starts the bar hidden. updateBottomButtons hides it again each time, then shows it
	 * for the states that have an action.
	 */
	LinearLayout bottomLayout;

	/**
	 * Holds the last overflow button that updateMoreButton added. It stays null while the model
	 * offers no menu items, and updateMoreButtonVisibility checks for that.
	 */
	private View moreButton;
	HeaderViews header;
	private ImageView vipFlag;

	/**
	 * onComplete shows or hides this view from the harass-shield check.
	 */
	View shieldView;

	/**
	 * Holds the dialog from confirmDeleteFriendAndChat. deleteDialog below holds the one from
	 * confirmDeleteFriend, which dismisses a showing instance before replacing it.
	 */
	CommonDialog deleteFriendDialog;
	CommonDialog deleteDialog;

	/**
	 * showCallPhoneDialog and showSmsDialog share callDialog. Each dismisses a dialog that is
	 * still showing before creating a new one.
	 */
	ActionSheetDialog callDialog;
	ActionSheetDialog moreDialog;
	ActionSheetDialog phoneDialog;

	/**
	 * handleIntent creates the model. It stays null when handleIntent finishes early, which is why
	 * onDestroy and onResume test it.
	 */
	ContactInfoModel contactModel;

	private int selectedPosition = -1;

	/**
	 * Set only in handleIntent, from the stored friend request for the target uid. When true,
	 * updateBottomButtons offers to accept the request instead of adding a friend.
	 */
	boolean isPendingRequest = false;


	/**
	 * Returns null if handleIntent finished before creating the model.
	 */
	@Override
	public ContactInfoModel getContactInfoModel() {
		return this.contactModel;
	}

	/**
	 * The layout must be set before handleIntent, because handleIntent calls findViews, which
	 * looks up views in it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		BaseLogger.d(TAG, "onCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_contact_info);
		handleIntent(getIntent());
	}

	/**
	 * The order matters: build and configure the model, find the views, register observers and
	 * listeners, query local data, then read any pending friend request. setupTopBar inside
	 * findViews already asks the model for menu items.
	 */
	protected void handleIntent(Intent intent) {
	    if (intent == null) {
            BaseLogger.e(TAG, "handleIntent intent=null");
            finish();
            return;
        }

		// Missing numeric extras default to 0, which the code below treats as no uid.
		long target_contact_id = intent.getLongExtra("contact_id", 0);
		String target_lookup_key = intent.getStringExtra("lookup_key");
		int target_uid = intent.getIntExtra("extra_uid", 0);
		final int target_miui_uid = intent.getIntExtra("extra_miui_uid", 0);
		boolean isRemarkFlag = intent.getBooleanExtra("force_show_phone", false);
		boolean isFlagO = ContactUtils.isComeFrom1(intent);
		boolean isAllowAddFriend = ContactUtils.isComeFrom2(intent);
		boolean isFlagR = ContactUtils.isComeFrom3(intent);
		int sourceType = ContactUtils.getComeFromTypeExtra(intent);
		ContactInfoStruct contactInfoStruct = intent.getParcelableExtra("init_contact_info");
		String targetPhone = intent.getStringExtra("format_phone");
		// The check below uses the formatted phone, not the raw extra.
		targetPhone = PhoneNumUtil.formatPhone(this, targetPhone);
		BaseLogger.d(TAG, "onCreate() : inputPhone = " + intent.getStringExtra("format_phone") + ", formatPhone = " + targetPhone);

		// The page needs a uid or a phone. For example, uid 0 with no phone finishes the activity
		// before the model exists, so contactModel stays null.
		if (target_uid == 0 && TextUtils.isEmpty(targetPhone)) {
			BaseLogger.w(TAG, "Passin contact id invalid and uid invalid");
			finish();
			return;
		}

		// A uid takes priority. Without one, a non-zero miui uid picks the constructor that also
		// takes the phone and lookup key; otherwise the phone-only constructor is used. For
		// example, uid 0 and miui uid 5 select the second branch.
		if (target_uid != 0) {
			contactModel = new ContactInfoModel(this, target_contact_id, target_uid, target_miui_uid);
		} else if (target_miui_uid != 0) {
			contactModel = new ContactInfoModel(this, target_miui_uid, target_contact_id, targetPhone, target_lookup_key);
		} else {
			contactModel = new ContactInfoModel(this, target_contact_id, targetPhone, target_lookup_key);
		}

		// The listener is added before the local query, so a load callback fired by that query can
		// reach this activity.
		contactModel.addListener(this);
		contactModel.setRemarkFlag(isRemarkFlag);
		contactModel.setFlagO(isFlagO);
		contactModel.setAllowAddFriend(isAllowAddFriend);
		contactModel.setFlagR(isFlagR);
		contactModel.setSourceType(sourceType);
		contactModel.setContactInfo(contactInfoStruct);

		// Runs after the model is configured, because updateMoreButton reads buildMoreItems from
		// it.
		findViews();

		contactModel.registerObservers(this);
		contactModel.registerListeners();

		contactModel.queryContactInfoFromLocal();

		// The request counts as pending only when both status and type are 0. Any other notice, or
		// none, leaves isPendingRequest false.
		ContactNotice req = FriendRequestUtils.queryByUid(this, target_uid);
		if (req != null && req.status == 0 && req.type == 0) {
			isPendingRequest  = true;
		}

	}

	/**
	 * Undoes what handleIntent registered. The null check covers a handleIntent that finished
	 * before creating the model.
	 */
	@Override
	protected void onDestroy() {
		BaseLogger.d(TAG, "onDestroy()");
		if (contactModel != null) {
			contactModel.unregisterObservers(this);
			contactModel.unregisterListeners();
			contactModel.removeListener(this);
			contactModel.detachContext();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes only when the service is already up. If it binds later, onServiceBound does
		// the refresh.
		if (ServiceStatus.isServiceReady() && contactModel != null) {
			contactModel.refreshRecentCount();
		}
	}

	@Override
	protected void onServiceBound() {
		super.onServiceBound();
		// The remote query runs only with network access. The recent count is refreshed either
		// way.
		topBar.setShowConnectionEnabled(false);
		if (FileUtil.isNetworkAvailable(this)) {
			contactModel.queryLatestContactInfoFromRemote();
		}
		contactModel.refreshRecentCount();
	}

	@Override
	public void onClick(View v) {
		// The primary button dispatches on its tag, and the secondary button always starts a free
		// call.
		if (v == primaryButton) {
			handleBottomAction(v);
		} else if (v == secondaryButton) {
			dialPhone();
		}
	}

    @Override
	public void onContactLoaded(boolean success) {
		BaseLogger.d(TAG, "onContactLoaded() : success = " + success);

		// The callback can arrive after the page is closing. runOnUiThread posts the refresher
		// when called off the main thread and runs it at once on the main thread.
		if (isActivityDestroyed() || isFinishing()) {
			return;
		}

		runOnUiThread(new ContactDetailRefresher(this, success));
	}

    @Override
	public void onInfoCompletedRateChange() {
		BaseLogger.d(TAG, "onInfoCompletedRateChange()");
	}

	protected void findViews() {
		BaseLogger.d(TAG, "findViews()");
		contentView = findViewById(R.id.content);
		setupTopBar();

		// The scroll view reports sticky-header changes to StickyTitleCallback.
		scrollContainer = (StickyScrollView) findViewById(R.id.scroll_container);
		scrollContainer.setOnStickListener(new StickyTitleCallback(this));

		shieldView = findViewById(R.id.shield_flag);

		vipFlag = (ImageView) findViewById(R.id.iv_vip_flag);
		bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_parent);
		// The bar stays hidden until updateBottomButtons picks a state.
		bottomLayout.setVisibility(View.GONE);
		primaryButton = (Button) findViewById(R.id.bottom_btn);
		secondaryButton = (Button) findViewById(R.id.bottom_btn1);
		bottomTipsView = (TextView) findViewById(R.id.tv_bottom_tips);
		miuiTipsView = (TextView) findViewById(R.id.tv_bottom_miui_user_tips);

		primaryButton.setOnClickListener(this);
		secondaryButton.setOnClickListener(this);

		bottomSpace = findViewById(R.id.bottom_btn_space);

		header = new HeaderViews();
		header.avatarView = (YYAvatar) findViewById(R.id.image_avatar);
		header.nameView = (TextView) findViewById(R.id.tv_name);
		header.departView = (TextView) findViewById(R.id.tv_post_depart);
		header.contactNameView = (TextView) findViewById(R.id.tv_contact_name);
		header.qrcodeButton = (ImageButton) findViewById(R.id.btn_show_qrcode);
		// Hidden until updateQrcodeButton finds a user or friend.
		header.qrcodeButton.setVisibility(View.GONE);
		header.starredButton = (ImageButton) findViewById(R.id.btn_show_starred);
	}

	private void setupTopBar() {
		topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
		topBar.setTitle(R.string.title_person_info);
		topBar.setTopBarBackground(R.drawable.bg_person_info_top);
		// Opaque white title over the custom top-bar background.
		topBar.setTitleColor(0xffffffff);
		topBar.setBackBtnResource(R.drawable.topbar_back_white_btn);
		topBar.setBackBtnBackground(R.color.transparent);
		topBar.applyStyle();

		updateMoreButton();
	}

	/**
	 * Rebuilds the overflow button. A null or empty item list removes the right-side views
	 * instead. setupTopBar and updateUi both call this method.
	 */
	private void updateMoreButton() {
		if (topBar == null) {
			return;
		}

		// Here the list only decides whether the button exists. showMoreMenu builds it again when
		// the button is tapped.
		List<MoreItemType> items = contactModel.buildMoreItems();
		if (items == null || items.size() == 0) {
			topBar.clearRightViews();
			return;
		}

		ImageButton button = new ImageButton(this);
		button.setImageResource(R.drawable.btn_more_white);
		button.setBackgroundResource(R.color.transparent);
		button.setOnClickListener(new MoreButtonClickListener(this));

		if (button != null) {
			topBar.addRightView(button, true);
		} else {
			topBar.clearRightViews();
		}

		// Kept so updateMoreButtonVisibility can show or hide it without rebuilding it.
		moreButton = button;
	}

    /**
     * Used by bottom action click.
     * 
     * @param v
     *            bottom action button.
     */
    private void handleBottomAction(View v) {
        // When the cast yields null the click does nothing, so a button without a ClickType tag is
        // inert.
        ClickType type = FileUtil.cast(v.getTag(), ClickType.class);
        if (type != null) {
            switch (type) {
            case SMS_INVITE:
                showSmsInviteChoice();
                break;
            case ADD_FRIEND:
                addFriend();
                break;
            case REMOVE_BLACK:
                removeFromBlacklist();
                break;
            case CHAT:
                startChat();
                break;
            case ACCEPT_FRIEND_REQ:
                acceptFriendRequest();
                break;
            default:
                break;
            }
        }
    }

    /**
     * Opens a chat by the current item's uid, and only for friends.
     */
    private void startChat() {
        if (contactModel.isWeihuiFriend()) {
            ContactItem friend = contactModel.getCurrentItemOrNull();
            CallUtil.openChatById(this, friend.uid);
        }
    }
    
	/**
	 * Without a current item, it builds a temporary ContactItem from the model's source uid and
	 * the phone that AppUserUtils returns for it. Source uid 0 means there is nothing to dial.
	 * With no network connection it shows a toast instead of calling.
	 */
	private void dialPhone() {
		ContactItem item = contactModel.getCurrentItemOrNull();

		if (item == null) {
			int uid = contactModel.getSourceUid();
			if (uid == 0) {
				return;
			}
			String phone = AppUserUtils.getAppUserPhone(this, 28, uid);
			item = contactModel.new ContactItem();
			item.uid = uid;
			item.formatPhone = phone;
			item.phone = phone;
		}

		if (!NetworkUtils.isAnyNetworkConnected(this)) {
			Toast.makeText(this, R.string.dial_without_network_tip, Toast.LENGTH_SHORT).show();
		} else {
			CallUtil.startFreeCall(this, item.uid, item.formatPhone, item.phone, null);
		}
	}

	/**
	 * With one phone the invite is sent at once. With several, a chooser lists them in the list's
	 * order, and any chooser still showing is closed first.
	 */
	private void showSmsInviteChoice() {
		List<ContactItem> phones = contactModel.getGroupPhones();
		if (phones == null || phones.size() == 0) {
			return;
		}

		if (phones.size() == 1) {
			String phone = phones.get(0).phone;
			sendSmsInvite(phone);
		} else {
			if (phoneDialog != null && phoneDialog.isShowing()) {
				phoneDialog.dismiss();
				phoneDialog = null;
			}
			phoneDialog = new ActionSheetDialog(ContactDetailActivity.this);
			phoneDialog.setTitle(R.string.s_select_phone);
			for (ContactItem c : phones) {
				phoneDialog.addItem(c.phone);
			}
			phoneDialog.setCancelButton(getResources().getString(R.string.cancel));
			// The listener receives the same list, so a tapped row's index is also an index into
			// phones.
			phoneDialog.setOnItemClickListener(new SmsInvitePhoneSelectListener(this, phones));
			phoneDialog.show();
		}
	}

	/**
	 * checkState enforces that a current item exists before the confirm dialog opens with its uid
	 * and name.
	 */
	private void addFriend() {
		ContactItem item = contactModel.getCurrentItem();
		FileUtil.checkState(item != null);
		showConfirmDialog(item.uid, item.name);
	}

	/**
	 * Request code 0 is the case that onActivityResult handles.
	 */
	void openEditContact() {
		Intent intent = new Intent();
		intent.setClass(this, PhoneBookContactSettingActivity.class);
		intent.putExtra("contact_id", contactModel.getLinkedPrimaryId());
		intent.putExtra("edit_phone", contactModel.getTargetPhone());
		startActivityForResult(intent, 0);
	}

	/**
	 * Does nothing when the model disallows operations. A phone-only user, or a non-user contact
	 * with exactly one group phone, shares directly with no chooser. Otherwise the chooser lists
	 * the user's own phone first, with the registered icon, then the group phones. The list is
	 * built in the same order, so row indices line up.
	 */
	void showCallPhoneDialog() {
		if (!this.contactModel.canOperate()) {
			return;
		}
		if (this.contactModel.isUserPhoneOnly()) {
			this.contactModel.shareContactIntent(this.contactModel.getCurrentItem());
			return;
		}
		ContactItem userItem = this.contactModel.getCurrentItem();
		List<ContactItem> groupItems = this.contactModel.getGroupPhones();
		if (this.contactModel.isWeihuiUser() || groupItems == null || groupItems.size() != 1) {
			if (callDialog != null && callDialog.isShowing()) {
				callDialog.dismiss();
			}
			callDialog = new ActionSheetDialog(ContactDetailActivity.this);
			callDialog.setTitle(R.string.s_select_phone);

			List<ContactItem> list = new ArrayList<ContactItem>();
			if (!(userItem == null || TextUtils.isEmpty(userItem.phone))) {
				String phone = userItem.phone;
				// Only the displayed text is masked. The list keeps the item with its full phone
				// for the click handler.
				if (!userItem.isPhoneVisible()) {
					phone = ContactInfoModel.maskPhone(phone);
				}
				callDialog.addItemWithIcon(phone, getResources().getDrawable(R.drawable.ic_registered));
				list.add(userItem);
			}
			if (groupItems != null && groupItems.size() > 0) {
				for (ContactItem item : groupItems) {
					String phone = item.phone;
					if (!item.isPhoneVisible()) {
						phone = ContactInfoModel.maskPhone(phone);
					}
					callDialog.addItem(phone);
				}
				list.addAll(groupItems);
			}
			callDialog.setCancelButton(getResources().getString(R.string.cancel));
			callDialog.setOnItemClickListener(new CallPhoneSelectListener(this, list));
			callDialog.show();
			return;
		}
		this.contactModel.shareContactIntent(groupItems.get(0));
	}

	/**
	 * checkState requires a contact user who is not a Weihui user. Zero phones does nothing, one
	 * phone shares its text directly, and more opens a chooser whose rows match the list order.
	 */
	void showSmsDialog() {
		FileUtil.checkState(this.contactModel.isContactUser() && !this.contactModel.isWeihuiUser());
		List<ContactItem> gitems = this.contactModel.getGroupPhones();
		if (gitems == null || gitems.size() == 0) {
			return;
		} else if (gitems.size() == 1) {
			this.contactModel.shareContactText(gitems.get(0));
		} else {
			if (callDialog != null && callDialog.isShowing()) {
				callDialog.dismiss();
			}
			callDialog = new ActionSheetDialog(ContactDetailActivity.this);
			callDialog.setTitle(R.string.s_select_phone);
			List<ContactItem> list = new ArrayList<ContactItem>();
			for (ContactItem c : gitems) {
				String phone = c.phone;
				if (!c.isPhoneVisible()) {
					phone = ContactInfoModel.maskPhone(phone);
				}
				callDialog.addItem(phone);
			}
			list.addAll(gitems);
			callDialog.setCancelButton(getResources().getString(R.string.cancel));
			callDialog.setOnItemClickListener(new SmsPhoneSelectListener(this, list));
			callDialog.show();
		}
	}

	/**
	 * Prefills a new phone-book entry from the loaded info. It stops when there is no info struct
	 * or its phone is blank. The company is added only when a business card exists.
	 */
	void openCreateContact() {
		if (!this.contactModel.canOperate()) {
			return;
		}
		ContactInfoStruct contactInfoStruct = this.contactModel.getContactInfoStruct();
		if (contactInfoStruct != null && !StringUtils.isBlank(contactInfoStruct.phone)) {
			Intent intent = new Intent(this, PhoneBookContactSettingActivity.class);
			intent.putExtra("new_contact_name", NameAndAvatarUtils.getContactName(this, contactInfoStruct.remark, contactInfoStruct.name, null));
			if (contactInfoStruct.businessCard != null) {
				intent.putExtra("new_contact_campany", contactInfoStruct.businessCard.company);
			}
			intent.putExtra("new_phone_num", contactInfoStruct.phone);
			intent.putExtra("new_contact_header", contactInfoStruct.headIconUrl);
			intent.putExtra("new_contact_gender", contactInfoStruct.gender);
			startActivity(intent);
		}
	}

	/**
	 * The old dialog is replaced before the empty check, so an empty list leaves a new dialog that
	 * is never shown.
	 */
	void showMoreMenu() {
		if (moreDialog != null && moreDialog.isShowing()) {
			moreDialog.dismiss();
		}

		moreDialog = new ActionSheetDialog(this);
		List<MoreItemType> items = contactModel.buildMoreItems();
		if (items == null || items.size() == 0) {
			return;
		}

		// Blacklist and shield entries are dropped from this menu. Because items is passed to the
		// listener after the removal, row positions follow the trimmed list.
		if (items.contains(MoreItemType.ADD_BLACK)) {
			items.remove(MoreItemType.ADD_BLACK);
		}

		if (items.contains(MoreItemType.SHIELD_CONTACT)) {
			items.remove(MoreItemType.SHIELD_CONTACT);
		}

		for (MoreItemType type : items) {
			switch (type) {
			case MODIFY_REMOARK:
				moreDialog.addItemResId(R.string.friend_profile_set_alias);
				break;
			case EDIT_CONTACT:
				moreDialog.addItemResId(R.string.friend_profile_edit_contact);
				break;
			case RECOMMEND:
				moreDialog.addItemResId(R.string.recommend_user);
				break;
			case SEND_CONTACT:
				moreDialog.addItemResId(R.string.friend_profile_send_contact_phone);
				break;
			case SAVE_CONTACT:
				moreDialog.addItemResId(R.string.save_phone_to_contact);
				break;
			case ADD_TO_DESKTOP:
				moreDialog.addItem(getString(R.string.friend_profile_add_shortcut_launcher));
				break;
			case AUTHMANAGER:
				moreDialog.addItem(getString(R.string.friend_profile_auth_manager));
				break;
			case IMPEACH:
				moreDialog.addItem(getString(R.string.friend_profile_impeach));
				break;
			// All three delete variants share one red row, and the listener tells them apart by
			// the list entry.
			case DELETE_CONTACT:
			case DELETE_FRIEND:
			case DELETE_CONTACT_AND_FRIEND:
				moreDialog.addItemWithColor(getString(R.string.friend_profile_delete_contact), Color.RED);
				break;
			case ADD_STARRED:
				moreDialog.addItem(getString(R.string.starred_friend));
				break;
			case DEL_STARRED:
				moreDialog.addItem(getString(R.string.del_starred_friend));
				break;
			}
		}

		moreDialog.setCancelButton(getResources().getString(R.string.cancel));
		moreDialog.setOnItemClickListener(new MoreMenuItemClickListener(this, items));
		moreDialog.show();
	}

	/** Marks or unmarks the contact as starred and shows the new state. */
	void setStarred(boolean starred) {
		// The button is redrawn only when the model reports that the change succeeded.
		if (contactModel.setStarred(starred)) {
			updateStarredButton();
		}
	}

	/** Puts a shortcut to this contact's page on the launcher. */
	void addToDesktop() {
		// The target carries extra_uid and format_phone, the same extras handleIntent reads, so
		// the shortcut reopens this page for the contact.
		Intent target = new Intent(this, ContactDetailActivity.class);
		target.setAction(Intent.ACTION_MAIN);
		target.putExtra("extra_uid", contactModel.getContactGroupUid());
		target.putExtra("format_phone", contactModel.getTargetPhone());
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, contactModel.getDisplayName());
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(this, R.drawable.default_contact_icon_stranger));
		sendBroadcast(shortcut);
		// The toast is shown right after the broadcast is sent, whether or not any launcher
		// handles it.
		Toast.makeText(this, R.string.friend_profile_add_shortcut_launcher, Toast.LENGTH_SHORT).show();
	}

	void reloadContact() { // share contact
		// Delegates sharing to the model.
		contactModel.shareContact();
	}

	void confirmDeletePhoneContact() {
		// Stops silently when the model's write-contacts permission check fails.
		if (!contactModel.checkWriteContactsPermission()) {
			return;
		}

		showCommonAlert(R.string.info, String.format(getString(R.string.delete_phone_contact_confirm), contactModel.getDisplayName()), R.string.ok, R.string.cancel, new DeletePhoneContactConfirmListener(this));
	}

	void openSystemEditContact() {
		try {
			// Builds a RawContacts URI from the profile's primary id. If no activity handles
			// ACTION_EDIT, the user gets a toast.
			Uri rawContactUri = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, contactModel.getContactGroupInfo().getPrimaryId());
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_EDIT);
			intent.setData(rawContactUri);
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.cannot_open_sys_edit_contact, Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}

	void editRemark() {
		// check uid
		int uid = contactModel.getContactGroupUid();
		// Uid 0 means there is no app user to attach a remark to.
		if (uid == 0) {
			return;
		}

		Intent intent = new Intent(this, EditRemarkActivity.class);
		intent.putExtra("extra_bid", uid);

		// The current remark is prefilled only when a stored contact exists for the uid.
		ContactStruct contact = ContactDao.getContact(this, uid);
		if (contact != null) {
			intent.putExtra("extra_remark", contact.remark);
		}

		startActivityForResult(intent, 1000);
	}

	void confirmDeleteFriend() {
		// Only contact users who are also friends can be deleted here.
		if (!contactModel.isContactUser() || !contactModel.isWeihuiFriend()) {
			return;
		}

		DeleteFriendDialogListener listener = new DeleteFriendDialogListener(this);

		if (deleteDialog != null && deleteDialog.isShowing()) {
			deleteDialog.dismiss();
		}
		deleteDialog = new CommonDialog(this);
		deleteDialog.setTitle(R.string.friend_profile_delete_contact);
		deleteDialog.setMessage(R.string.str_delete_friend_msg);
		deleteDialog.setNegativeButton(getString(R.string.cancel), listener);
		deleteDialog.setPositiveButton(getString(R.string.ok), listener);
		// The dialog cannot be cancelled from outside, so the user must press one of the two
		// buttons, which share one listener.
		deleteDialog.setCancelable(false);
		deleteDialog.setHintMessage(R.string.str_delete_contact_msg);
		deleteDialog.show();
	}

	void deleteContact(boolean deletePhoneContact) {
		// Progress is shown before the call. A RemoteException hides it again and shows the
		// failure toast.
		showProgress(R.string.deleting_friend);
		try {
			contactModel.addFriendOrRequest(deletePhoneContact, new DeleteContactCallback(this, contactModel.getContactGroupUid()));
		} catch (RemoteException e) {
			hideProgress();
			Toast.makeText(ContactDetailActivity.this, getString(R.string.str_delete_contact_friend_fail), Toast.LENGTH_SHORT).show();
		}
	}

	void confirmDeleteFriendAndChat() {
		// A current item is required. The uid is read before the dialog opens and handed to its
		// listener.
		if (contactModel.getCurrentItemOrNull() == null) {
			return;
		}

		final int uid = contactModel.getContactGroupUid();

		deleteFriendDialog = showCheckboxAlert(R.string.friend_profile_delete_contact, String.format(getString(R.string.delete_friend_and_chat_history), contactModel.getDisplayName()), R.string.ok, R.string.cancel,
				R.string.del_both_friend, new DeleteFriendAndChatConfirmListener(this, uid));
	}

	/** A confirm dialog with an unticked check box under the message. */
	private CommonDialog showCheckboxAlert(int titleResId, String message, int positiveResId, int negativeResId,
			int checkTextResId, View.OnClickListener listener) {
		// The negative button has a null listener. The dialog is returned so callers can keep a
		// reference to it.
		final CommonDialog dialog = new CommonDialog(this);
		dialog.setTitle(titleResId);
		dialog.setMessage(message);
		dialog.setCheckBoxText(checkTextResId);
		dialog.setNegativeButton(getString(negativeResId), null);
		dialog.setPositiveButton(getString(positiveResId), listener);
		dialog.show();
		return dialog;
	}

	/**
	 * clearMessages is passed straight to deleteBuddy. If the service is unbound, the progress is
	 * hidden and nothing else happens.
	 */
	public void deleteFriend(final int uid, byte clearMessages) {
		showProgress(R.string.deleting_friend);
		try {
			OutletsApi.deleteBuddy(uid, clearMessages, new DeleteBuddyCallback(this, uid));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
			hideProgress();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 from openEditContact is handled. Result 0, the value of
		// RESULT_CANCELED, closes this page. Result 1 takes the returned phone and, when non-zero,
		// the returned uid.
		switch (requestCode) {
		case 0:
			if (resultCode == 0) {
				finish();
			} else if (resultCode == 1) {
				if (data != null && data.getStringExtra("edit_phone") != null) {
					// The returned phone is formatted the same way handleIntent formats its phone
					// extra.
					String phone = PhoneNumUtil.formatPhone(ContactDetailActivity.this, data.getStringExtra("edit_phone"));
					int uid = data.getIntExtra("edit_uid", 0);
					if (uid != 0) {
						contactModel.setTargetUid(uid);
					}
					contactModel.setTargetPhone(phone);
				}
			}
			break;
		}
	}

	/**
	 * Shows a toast and closes the page.
	 */
	void showContactNotExist() {
		Toast.makeText(this, R.string.contact_no_exist, Toast.LENGTH_SHORT).show();
		finish();
	}

	/**
	 * Refreshes the header: avatar, name and gender, department summary, then the star button.
	 */
	private void updateViews() {
		updateAvatar();
		updateNameAndGender();
		updateDepartment();
		updateStarredButton();
	}

	private void updateStarredButton() {
		// Blocked contacts, and people who are neither friends nor contact users, leave the star
		// button as it was.
		if (contactModel.isBlocked()) {
			return;
		}

		if (!contactModel.isWeihuiFriend() && !contactModel.isContactUser()) {
			return;
		}

		header.starredButton.setVisibility(View.VISIBLE);
		header.starredButton.setImageResource(contactModel.isStarred() ? R.drawable.ic_starred_default_add : R.drawable.ic_starred_default);
		header.starredButton.setOnClickListener(new StarredButtonClickListener(this));
	}

	private void updateAvatar() {
		ContactProfile contact = contactModel.getContactGroupInfo();
		ContactInfoStruct youMe = contactModel.getContactInfoStruct();
		// A remote head icon URL takes priority. Without one, a missing local contact (contactId
		// 0) gets the stranger icon, or a gender default when info exists. A local contact's
		// avatar comes from ContactPool with a load listener.
		if (youMe != null && !TextUtils.isEmpty(youMe.headIconUrl)) {
			header.avatarView.loadAvatar(youMe.headIconUrl, youMe.gender);
			header.avatarView.setOnClickListener(new AvatarClickListener(this, null));
		} else if (contact == null || contact.contactId == 0) {
			if (youMe == null) {
				header.avatarView.setImageResource(R.drawable.default_contact_icon_stranger);
			} else {
				header.avatarView.loadAvatar(null, youMe.gender);
			}
		} else {
			setAvatarDrawable(ContactPool.getInstance().getAvatar(contact.contactId, new ContactAvatarLoadListener(this)));
		}
	}

	protected void updateNameAndGender() {
		ContactInfoStruct youMe = contactModel.getContactInfoStruct();
		Pair<String, String> pair = contactModel.getDisplayNamePair();

		// first is the remark and second is the name. An empty remark leaves nameView unchanged.
		String remark = pair.first;
		String name = pair.second;

		if (!TextUtils.isEmpty(remark)) {
			header.nameView.setText(remark);
		}

		if (!TextUtils.isEmpty(name)) {
			header.contactNameView.setVisibility(View.VISIBLE);
			header.contactNameView.setText(name);
		} else {
			header.contactNameView.setVisibility(View.GONE);
		}

		if (youMe != null) {
			Drawable drawable = null;
			// Gender "0" gets the male ring and "1" the female ring. Any other value gives null,
			// which clears the icon.
			if ("0".equals(youMe.gender)) {
				drawable = getResources().getDrawable(R.drawable.ic_male_ring);
			} else if ("1".equals(youMe.gender)) {
				drawable = getResources().getDrawable(R.drawable.ic_female_ring);
			}

			if (drawable != null) {
				// setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
				// to its minimum size first.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			}
			header.nameView.setCompoundDrawables(null, null, drawable, null);
		}
	}

	private void updateDepartment() {
		// The summary is stored in RelationInfoHelper under the uid even when blank. The view is
		// shown only when the summary has text.
		String result = RelationInfoHelper.buildSummaryFromInfo(this, contactModel.getBusinessCard(), contactModel.getRelationData());
		RelationInfoHelper.getInstance().updateSum(contactModel.getContactGroupUid(), result);

		if (!StringUtils.isBlank(result)) {
			header.departView.setVisibility(View.VISIBLE);
			header.departView.setText(result);
		} else {
			header.departView.setVisibility(View.GONE);
		}
	}

	private void updateQrcodeButton() {
		// Users and friends get a QR button that can be clicked. Otherwise, when the model has
		// group items, the button is hidden; in the remaining case it keeps whatever state it had.
		if (contactModel.isWeihuiFriend() || contactModel.isWeihuiUser()) {
			header.qrcodeButton.setOnClickListener(new QrcodeButtonClickListener(this));
			header.qrcodeButton.setImageResource(R.drawable.icon_qrcode);
			header.qrcodeButton.setVisibility(View.VISIBLE);
		} else if (contactModel.hasGroupItems()) {
			header.qrcodeButton.setVisibility(View.GONE);
		}
	}

	public void showBigAvatar(final BitmapDrawable bitmapDrawable) {
		try {
			ContactInfoStruct struct = contactModel.getContactInfoStruct();
			// A null user name shows the avatar-not-set alert instead of opening the viewer.
			if (ConfigOutlet.getUserName() != null) {
				ContactProfile contact = contactModel.getContactGroupInfo();
				String contactKey = "";
				if (contact != null) {
					contactKey = contact.getLookupKey();
				}
				Intent intent = new Intent(this, ShowBigAvatarActivity.class);
				String url = null;
				// A loaded bitmap sends the lookup key. Without one, a struct with a uid and a big
				// URL sends both. Otherwise the lookup key is sent, and it is "" when there is no
				// profile.
				if (bitmapDrawable != null) {
					intent.putExtra("extra_big_avatar_contactkey", contactKey);
				} else {
					if (struct != null) {
						url = struct.headIconUrl;
						if (struct.uid != 0 && !TextUtils.isEmpty(struct.headIconUrlBig)) {
							intent.putExtra("extra_big_avatar_uid", struct.uid);
							intent.putExtra("extra_big_avatar_url", struct.headIconUrlBig);
						} else {
							intent.putExtra("extra_big_avatar_contactkey", contactKey);
						}
					}
				}
				if (struct != null) {
					intent.putExtra("extra_big_avatar_gender", struct.gender);
				} else {
					// Without info the viewer receives gender "2".
					intent.putExtra("extra_big_avatar_gender", "2");
				}
				intent.putExtra("extra_big_avatar_thumbnail_url", url);
				startActivity(intent);
				overridePendingTransition(R.anim.show_avatar_animation_in, R.anim.show_avatar_animation_exit);
			} else {
				showCommonAlert(R.string.avatar_not_set_dialog_tip, getText(R.string.avatar_not_set_dialog_content), R.string.avatar_not_set_dialog_btn, 0, true, new AvatarNotSetDialogListener(this));
			}
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null drawable falls back to the remote URL, then to the stranger icon. The click listener
	 * receives the same drawable, which may be null.
	 */
	public void setAvatarDrawable(BitmapDrawable drawable) {
		ContactInfoStruct struct = contactModel.getContactInfoStruct();
		if (drawable != null) {
			header.avatarView.setImageDrawable(drawable);
		} else {
			if (struct != null && !TextUtils.isEmpty(struct.headIconUrl)) {
				header.avatarView.loadAvatar(struct.headIconUrl, struct.gender);
			} else {
				setStrangerAvatar();
			}
		}

		header.avatarView.setOnClickListener(new BigAvatarClickListener(this, drawable));
	}

	private void setStrangerAvatar() {
		header.avatarView.setImageResource(R.drawable.default_contact_icon_stranger);
	}

	protected void updateUi() {
		BaseLogger.d(TAG, "updateUi()");
		// The VIP flag follows isVipValid on every refresh.
		if (contactModel.isVipValid()) {
			vipFlag.setVisibility(View.VISIBLE);
		} else {
			vipFlag.setVisibility(View.GONE);
		}

		// The button is rebuilt before its visibility is set, because updateMoreButtonVisibility
		// acts on the newly stored moreButton.
		updateMoreButton();
		updateMoreButtonVisibility();
		updateViews();
		updateQrcodeButton();
		updateBottomButtons();
	}

	private void updateMoreButtonVisibility() {
		if (moreButton == null) {
			return;
		}

		if (contactModel.canShowMoreMenu()) {
			moreButton.setVisibility(View.VISIBLE);
		} else {
			moreButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Starts with everything hidden, then picks one state. Blocked shows remove-from-blacklist and
	 * returns. A non-user contact shows SMS invite, plus free call when a source uid exists. A
	 * non-friend user shows accept when a request is pending, else add friend. A friend shows chat
	 * plus free call.
	 */
	void updateBottomButtons() {
		bottomLayout.setVisibility(View.GONE);
		bottomSpace.setVisibility(View.GONE);
		secondaryButton.setVisibility(View.GONE);

		if (contactModel.isBlocked()) {
			bottomLayout.setVisibility(View.VISIBLE);
			bottomTipsView.setText(R.string.str_black_tips);

			primaryButton.setText(R.string.remove_from_black);
			primaryButton.setTextColor(getResources().getColor(R.color.color_e4322d));
			primaryButton.setBackgroundResource(R.drawable.btn_border_white);
			primaryButton.setTag(ClickType.REMOVE_BLACK);
			return;
		}

		if (!contactModel.isWeihuiUser()) {
			if (contactModel.isContactUser()) {
				bottomLayout.setVisibility(View.VISIBLE);
				bottomTipsView.setVisibility(View.GONE);

				primaryButton.setText(R.string.str_sms_invite);
				primaryButton.setTextColor(getResources().getColor(R.color.white));
				primaryButton.setBackgroundResource(R.drawable.btn_common_blue);
				primaryButton.setTag(ClickType.SMS_INVITE);

				if (contactModel.hasSourceUid()) {
					bottomSpace.setVisibility(View.VISIBLE);
					secondaryButton.setVisibility(View.VISIBLE);

					secondaryButton.setTextColor(getResources().getColor(R.color.white));
					secondaryButton.setBackgroundResource(R.drawable.btn_common_green);
					secondaryButton.setText(R.string.str_free_call);
				}

			} else {
				bottomLayout.setVisibility(View.GONE);
			}
		} else {
			if (!contactModel.isWeihuiFriend()) {
                if (isPendingRequest) {
                    // 好友申请到来
						bottomLayout.setVisibility(View.VISIBLE);

						primaryButton.setText(R.string.friendrequest_pass_verify);
						primaryButton.setTextColor(getResources().getColor(R.color.white));
						primaryButton.setBackgroundResource(R.drawable.btn_common_blue);
                        primaryButton.setTag(ClickType.ACCEPT_FRIEND_REQ);
                        bottomTipsView.setVisibility(View.VISIBLE);
                        // The tip is two string resources joined with no separator.
                        bottomTipsView.setText(getString(R.string.it) + getString(R.string.friendrequest_default));

                } else {
			    	bottomLayout.setVisibility(View.VISIBLE);
			    	primaryButton.setText(R.string.relation_add_friend);
			    	primaryButton.setTextColor(getResources().getColor(R.color.white));
			    	primaryButton.setBackgroundResource(R.drawable.btn_common_blue);
			    	primaryButton.setTag(ClickType.ADD_FRIEND);

									if (contactModel.isFlagO() || contactModel.isAllowAddFriend()) {
										bottomTipsView.setVisibility(View.GONE);
									} else {
										bottomTipsView.setVisibility(View.GONE);
									}
                }
			} else {
				bottomLayout.setVisibility(View.VISIBLE);
				bottomTipsView.setVisibility(View.GONE);

				primaryButton.setText(R.string.str_send_message);
				primaryButton.setVisibility(View.VISIBLE);
				primaryButton.setTextColor(getResources().getColor(R.color.white));
				primaryButton.setBackgroundResource(R.drawable.btn_common_blue);
				primaryButton.setTag(ClickType.CHAT);

				bottomSpace.setVisibility(View.VISIBLE);
				secondaryButton.setVisibility(View.VISIBLE);

				secondaryButton.setTextColor(getResources().getColor(R.color.white));
				secondaryButton.setBackgroundResource(R.drawable.btn_common_green);
				secondaryButton.setText(R.string.str_free_call);
			}
		}

		// Runs for every non-blocked state.
		if (!contactModel.hasSourceUid()) {
			miuiTipsView.setVisibility(View.GONE);
		}
	}

	/**
	 * Page 0 is PhoneFragment and page 1 is SocialFragment. getCount limits positions to those
	 * two, and any other position would return null.
	 */
	public static class InfoPageAdapter extends FragmentStatePagerAdapter {
	    
		protected InfoPageAdapter() {
			super(null);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			if (position == 0) {
				fragment = new PhoneFragment();
			} else if (position == 1) {
				fragment = new SocialFragment();
			}

			BaseLogger.d(TAG, "InfoPageAdapter : getItem i = " + position + ", fragment = " + fragment);
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}
	}


	// ScrollView
    private StickyScrollView scrollContainer;
	/**
	 * The dialog's flags come from the add-buddy type for this contact's source. errCode is passed
	 * on to the dialog listener.
	 */
	protected void showConfirmDialog(int errCode, String failMsg) {
		ContactSelectDialog.show(this, failMsg, AddBuddyFlags.flagsFor(getAddBuddyType()), new AddBuddyDialogListener(this, errCode));
	}

	/**
	 * The current item's uid is sent only for Weihui users.
	 */
	protected void openAuthManager() {

		if (contactModel != null) {
			Intent intent = new Intent(this, AuthManagerActivity.class);
			intent.putExtra("key_extra_isblocked", contactModel.isBlocked());
			intent.putExtra("key_extra_contactInfoModel_uid", contactModel.getContactGroupUid());
			intent.putExtra("key_extra_targetFormatPhone", contactModel.getTargetPhone());
			intent.putExtra("key_extra_isWeihuiUser", contactModel.isWeihuiUser());
			if (contactModel.isWeihuiUser()) {
				intent.putExtra("key_extra_simpleContactItem_uid", contactModel.getCurrentItem().uid);
			}
			startActivity(intent);
		}
	}

	protected void openImpeach() {
		Intent intent = new Intent(this, ImpeachActivity.class);
		intent.putExtra("extra_type", 2);
		// Masking with 0xffffffffL reads the int uid as unsigned. For example, -1 is sent as
		// "4294967295".
		intent.putExtra("extra_peer_uid", String.valueOf(contactModel.getContactGroupUid() & 0xffffffffL));
		startActivity(intent);
	}

	/**
	 * Progress is shown until the callback returns. A RemoteException hides it at once.
	 */
	private void removeFromBlacklist() {
		showProgress(R.string.setting_privacy_blacklist_update);
		try {
			contactModel.removeFromBlackList(new RemoveBlacklistCallback(this));
		} catch (RemoteException e) {
			e.printStackTrace();
			hideProgress();
		}
	}

	/**
	 * The reply code is the stored request's actionType, or 0 without one, and the flags are
	 * derived from that same code. An unbound service only logs the error.
	 */
	private void acceptFriendRequest() {
		int respCode = 0;
        try {
            int uid = contactModel.getContactGroupUid();
            ContactNotice req = FriendRequestUtils.queryByUid(this, uid);
        	if (req != null) {
        		respCode = req.actionType;
        	}
            OutletsApi.replyAddMeReq(uid, ENUM_ADD_BUDDY_OP.ACCEPT.byteValue(), contactModel.getDisplayName(), null, respCode, AddBuddyFlags.flagsFor(respCode), new AcceptFriendRequestCallback(this, uid));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
	}

	/**
	 * If the service is not ready it returns silently. Without a link connection it shows a toast.
	 * Otherwise it asks for an SMS dialback message, and the callback carries the phone the invite
	 * goes to.
	 */
	void sendSmsInvite(String phone) {
		if (!ServiceStatus.isServiceReady()) {
			return;
		}

		if (!LinkdHelper.isConnected()) {
			Toast.makeText(ContactDetailActivity.this, getString(R.string.nonetwork), Toast.LENGTH_SHORT)
					.show();
		} else {
			showProgress(R.string.dialback_generating_invite_msg);
			try {
				DialbackOutlet.requestDialback("sms", new SmsInviteMessageCallback(this, phone));
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
				hideProgress();
			}
		}
	}

	/**
	 * When isFlagO is set and RelationCountPrefs refuses this channel and uid, it shows a limit
	 * toast formatted with 10 and sends nothing. The request uses the local info's name as remark,
	 * or "" without one.
	 */
	protected void addBuddy(final int uid, final String msg, final int type) {
		final ContactInfoStruct youMe = ContactInfoUtils.contactInfoByUid(this, uid);
		showProgress(R.string.loading);
		try {
			final int channel = ConfigOutlet.getChannel();
			if (contactModel.isFlagO() && !RelationCountPrefs.canAddBuddy(this, channel, uid)) {
				String exCommunity = String.format(getString(R.string.community_exceed_add_buddy_limited), 10);
				hideProgress();
				Toast.makeText(this, exCommunity, Toast.LENGTH_LONG).show();
			} else if (!LinkdHelper.isConnected()) {
				hideProgress();
				Toast.makeText(ContactDetailActivity.this, R.string.nonetwork, Toast.LENGTH_SHORT).show();
			} else {
				// The type is computed once and passed both to the request and to the callback.
				byte addType = getAddBuddyType();
				String remark = "";
				if (youMe != null) {
					remark = youMe.name;
				}

				FriendRequest.send(uid, remark, ConfigOutlet.getAvatarUrl(), msg, addType, type, new FriendAddCallback(this, channel, uid, addType));
			}
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
			hideProgress();
		}
	}

	@Override
	public void onComplete(boolean isSyncing) {
		// Progress shows while the shield sync runs and hides when it ends. The shield flag is
		// then updated from HarassShieldUtils.
		if (isSyncing) {
			showProgress(R.string.shield_sync_ing);
		} else {
			hideProgress();
		}
		if (HarassShieldUtils.isShieldContact(this, contactModel)) {
			shieldView.setVisibility(View.VISIBLE);
		} else {
			shieldView.setVisibility(View.GONE);
		}
	}

	// Maps the contact source to the add-buddy type sent with the request.
	private byte getAddBuddyType() {
		// Starts at 10. The value stays 10 when isFlagR is set or the source type is 210. A null
		// model and any unlisted source give 9. For example, 101 gives 4, and 209 gives 3, the
		// same as 100.
		byte addType = 10;
		if (contactModel != null) {
			if (!contactModel.isFlagR()) {
				switch (contactModel.getSourceType()) {
				case 100:
					addType = 3;
					break;
				case 101:
					addType = 4;
					break;
				case 102:
					addType = 5;
					break;
				case 103:
					addType = 2;
					break;
				case 200:
					addType = 6;
					break;
				case 201:
					addType = 7;
					break;
				case 202:
					addType = 8;
					break;
				case 203:
					addType = 1;
					break;
				case 207:
					addType = 13;
					break;
				case 208:
					addType = 14;
					break;
				case 209:
					addType = 3;
					break;
				case 210:
					break;
				case 212:
					addType = 6;
					break;
				case 213:
					addType = 11;
					break;
				default:
					addType = 9;
				}
			}
		} else {
			addType = 9;
		}
		return addType;
	}


	void toggleStarred() {
		// The event name is picked from the state before toggling. The icon changes only when the
		// model reports success.
		HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, contactModel.isStarred() ? "CancelSpecialFollow" : "SpecialFollow");
		if (contactModel.setStarred(!contactModel.isStarred())) {
			header.starredButton.setImageResource(contactModel.isStarred() ? R.drawable.ic_starred_default_add : R.drawable.ic_starred_default);
		}
	}

}
