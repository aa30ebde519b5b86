/*
 * Shows one phone-book contact, found by the "contact_id" extra and re-resolved through
 * "lookup_key" when that extra is present. It builds one card per phone number, plus call, message
 * and add-friend actions chosen by how many of those numbers belong to friends or registered
 * users. Each onResume starts a LoadContactTask, which reads the contact, its phone list and
 * formatted numbers off the UI thread. The task then calls bindContact, which rebuilds the cards
 * and sets the buttons; a null result closes the screen instead. contactData, contactDetails,
 * contactId, lookupKey and formattedPhones are written by that task and read later by the click
 * handlers. A ContentObserver closes the screen once the contact no longer exists, and an OK
 * result from the edit screen closes it too.
 */
package com.yy.iheima.contact;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.contact.region.RegionHelper;
import com.yy.iheima.content.ContactDao;
import com.yy.iheima.contacts.ContactData;
import com.yy.iheima.contacts.ContactGroup;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactPhone;
import com.yy.iheima.contacts.manager.ContactChangeHub;
import com.yy.iheima.contacts.manager.ContactLookup;
import com.yy.iheima.contacts.manager.ContactManager;
import com.yy.iheima.contacts.manager.ContactSyncManager;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.CallServiceUtil;
import com.yy.iheima.outlets.FriendOutlet;
import com.yy.iheima.outlets.ServiceConnectivity;
import com.yy.iheima.outlets.SettingsOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.settings.PhoneBookContactSettingActivity;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.util.ContactTypeUtil;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.contact.detail.ContactDataMapper;
import com.yy.iheima.widget.dialog.ConfirmDialog;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.outlet.CallTimeUtils;
import com.yy.iheima.util.CallUtil;
import com.yy.yymeet.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Detail info of one contact of the phone book
 * 
 */
public final class PhoneBookContactInfoActivity extends BaseActivity implements OnClickListener,
        ContactChangeHub.ContactChangeListener {
    private static final String TAG = "PhoneBookContactInfo";
    // data
    private ContactData        contactData;
    /**
     * The phone entries of the loaded contact, set by LoadContactTask. They are null before a load
     * succeeds, which the click handlers check for.
     */
    List<ContactPhone>  contactDetails;

    // avatar of contact, 'can be null'
    String       avatarUrl;

    /**
     * Starts as the extra's id, but the background load replaces it when lookupKey resolves to a
     * different id; later loads and the edit screen then use the new one.
     */
    long         contactId;
    /**
     * Starts from the intent and is overwritten by each loaded contact's own key, which the next
     * reload resolves back to an id.
     */
    String       lookupKey;

    /**
     * Runs on uiHandler for any change under the contacts URI. It only checks whether the contact
     * still exists and finishes the screen when getContact returns null; rebinding is left to the
     * reload in onResume.
     */
    private ContentObserver contentObserver         = new ContentObserver(uiHandler) {
                                                        public void onChange(boolean selfChange) {
                                                            final ContactData contactData = ContactManager.getInstance().getContact(
                                                                contactId);
                                                            AppLog.debug(TAG, "onchange: " + contactId + "," + contactData);
                                                            if (contactData == null) {
                                                                finish();
                                                            }
                                                        }
                                                    };

    // ui
    private TextView           nameText;
    private TextView           postText;
    private TextView           companyText;
    private LinearLayout       cardsLayout;

    private Button             addFriendButton;
    private LinearLayout       voiceCallButton;
    private LinearLayout       videoCallButton;
    private LinearLayout       sendMessageButton;
    private ViewGroup          buttonsLayout;
    YYAvatar                   avatar;

    private RelativeLayout     rightLayout;
    private ImageView          rightIcon;

    private MutilWidgetRightTopbar topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // -1 marks a missing extra. Any other id, even one that no longer exists, goes on to the
        // load, which closes the screen if getContact finds nothing.
        contactId = getIntent().getLongExtra("contact_id", -1);
        lookupKey = getIntent().getStringExtra("lookup_key");
        if (contactId == -1) {
            AppLog.warn(TAG, "Passin contact id invalid");
            finish();
            return;
        }
        setContentView(R.layout.activity_phonebook_contact_info);
        getWindow().setBackgroundDrawable(null);

        // The shared layout has a QR button, which this screen hides.
        findViewById(R.id.btn_show_qrcode).setVisibility(View.GONE);
        topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.title_contact_info);
        View rightView = LayoutInflater.from(this).inflate(R.layout.topbar_right_mutil_widget, null);
        rightLayout = (RelativeLayout) rightView.findViewById(R.id.right_mutil_layout);
        rightLayout.setOnClickListener(this);
        rightLayout.setVisibility(View.VISIBLE);
        rightIcon = (ImageView) rightView.findViewById(R.id.img_right);
        rightIcon.setBackgroundResource(R.drawable.btn_edit);
        rightIcon.setVisibility(View.VISIBLE);
        // The edit icon's container is the click target, and onClick matches it by its id.
        topBar.addRightView(rightView,true);
        
        cardsLayout = (LinearLayout) findViewById(R.id.layout_cards);

        avatar = (YYAvatar) findViewById(R.id.image_avatar);
        nameText = (TextView) findViewById(R.id.tv_name);
        postText = (TextView) findViewById(R.id.tv_post_depart);
        companyText = (TextView) findViewById(R.id.tv_company);

        addFriendButton = (Button) findViewById(R.id.btn_add_friend);
        buttonsLayout = (ViewGroup) findViewById(R.id.layout_buttons);
        videoCallButton = (LinearLayout) findViewById(R.id.btn_video_call);
        sendMessageButton = (LinearLayout) findViewById(R.id.btn_send_message);
        voiceCallButton = (LinearLayout) findViewById(R.id.btn_voice_call);
        
        // Registered here and unregistered only in onDestroy, so deletions are noticed for the
        // whole life of the screen, including while it is paused.
        getContentResolver().registerContentObserver(ContactSyncManager.CONTACTS_URI, false, contentObserver);
    }

    @Override
    public void onServiceBound() {
    	super.onServiceBound();
        topBar.refreshStatus();
    }

    @Override
    protected void onPause() {
        // The change-hub listener is held only between onResume and onPause.
        ContactChangeHub.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        ContactChangeHub.getInstance().addListener(this);

        // Every return to the screen reloads from ContactManager, including coming back from the
        // edit screen with a non-OK result, so changes made elsewhere show up.
        reloadContact();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        getContentResolver().unregisterContentObserver(contentObserver);
    }

    final void reloadContact() {
        // A new task is created on each call, because an AsyncTask instance can be executed only
        // once.
        new LoadContactTask().execute();
    }

    /**
     * Must run on the UI thread. contactData must not be null, or getContactInfo throws; the
     * loader closes the screen instead of binding a deleted contact.
     * cachedDetails must not be null either, since size() is called on it.
     */
    private void bindContact(final ContactData contactData, List<ContactPhone> cachedDetails) {
        final ContactManager contactManager = ContactManager.getInstance();
        // friendC counts numbers owned by friends, and canFriendC counts numbers that are
        // registered but not friends. Numbers that are neither are counted in neither, and the two
        // totals choose the action buttons below.
        int friendC = 0;
        int canFriendC = 0;
        final int detailsC = cachedDetails.size();
        ContactPhone contactDetail = null;

        // This is the app profile linked to the phone-book entry, or null. With no profile, uid
        // stays 0 and the avatar click does nothing.
        final ContactInfoStruct contact = contactData.getContactInfo(this);
        nameText.setText(contactData.getName());
        final String name;
        final String avatarUrl;
        final int uid;
        if (contact != null) {
            avatarUrl = contact.headIconUrl;
            name = contact.remark;
            uid = contact.uid;
        } else {
            name = null;
            uid = 0;
            avatarUrl = null;
        }
        String posts = contactData.getPost();
        if (!TextUtils.isEmpty(posts)) {
            this.postText.setVisibility(View.VISIBLE);
            this.postText.setText(posts);
        } else {
            this.postText.setVisibility(View.GONE);
        }

        String company = contactData.getCompany();
        if (!TextUtils.isEmpty(company)) {
            this.companyText.setVisibility(View.VISIBLE);
            this.companyText.setText(company);
        } else {
            this.companyText.setVisibility(View.GONE);
        }

        this.avatarUrl = avatarUrl;
        // A profile avatar URL takes priority. Otherwise the phone-book photo is loaded, with a
        // gendered default used when no photo is returned now and also when a later asynchronous
        // load fails.
        if (avatarUrl != null) {
            this.avatar.setAvatarUrl(avatarUrl);
        } else {
            BitmapDrawable bd = contactManager.loadContactAvatar(this.contactId, new ContactManager.DefaultFaceLoadListener() {
                @Override
                public void onFaceLoadFail(long contactId) {
                    if (avatar == null) {
                        return;
                    }

                    avatar
                        .setAvatar(null,
                          contact == null
                                  ? null
                                  : contact.gender);
                }
            });
            if (bd != null) {
                this.avatar.setImageDrawable(bd);
            } else {
                this.avatar
                    .setAvatar(null,
                      contact == null
                              ? null
                              : contact.gender);
            }

        }
        // The listener captures this bind's uid, and the next bind replaces it.
        avatar.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (uid != 0) {
                    Intent intent = new Intent(PhoneBookContactInfoActivity.this, HuanjuUserInfoActivity.class);
                    intent.putExtra("extra_uid", uid);
                    PhoneBookContactInfoActivity.this.startActivity(intent);
                }
            }
        });

        // The cards are rebuilt from scratch on each bind, so a reload does not duplicate them.
        cardsLayout.removeAllViews();
        for (int i = 0; i < detailsC; i++) {
            contactDetail = cachedDetails.get(i);
            // isFriend is tested first, so a friend's number is not counted as registered as well.
            // For example, two friend numbers and one registered stranger give friendC 2 and
            // canFriendC 1.
            if (contactManager.isFriend(contactDetail.phone)) {
                friendC++;
            } else if (contactManager.isRegistered(contactDetail.phone)) {
                canFriendC++;
            }
            View card = createContactCard(contactDetail);
            cardsLayout.addView(card);
        }

        // Worked cases: friendC 0 with canFriendC 1 shows the add-friend and voice buttons and
        // hides video and message. friendC 2 with canFriendC 0 hides add-friend, and video, voice
        // and message each open the contact picker, because there is more than one number to
        // choose from.
        if ((friendC + canFriendC) == 0) { // no registered number: hide all actions
            addFriendButton.setVisibility(View.GONE);
            buttonsLayout.setVisibility(View.GONE);
        } else if (friendC == 0) {// have no friend, but have at least one registered phone. action: add friend
            videoCallButton.setVisibility(View.GONE);
            sendMessageButton.setVisibility(View.GONE);
            bindAddFriendButton(friendC, canFriendC);
            bindVoiceCallButton(friendC, canFriendC);
        } else { // at least one friend
            addFriendButton.setVisibility(View.GONE);

            bindVideoCallButton(friendC, canFriendC);
            bindVoiceCallButton(friendC, canFriendC);
            bindSendMessageButton(friendC, canFriendC);
        }
    }

    private void bindAddFriendButton(final int friendC, final int canFriendC) {

        // With exactly one registered stranger, the click walks contactDetails and asks for a
        // request message addressed to the first number whose owner is registered.
        if (canFriendC == 1) {
            addFriendButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (contactDetails == null) {
                        return;
                    }
                    for (ContactPhone detail : contactDetails) {
                        if (ContactManager.getInstance().isRegistered(detail.phone)) {
                            showAddFriendDialog(ContactManager.getInstance().getUidByPhone(detail.phone));
                            break;
                        }
                    }
                }
            });
        } else {
            addFriendButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                }
            });
        }
    }

    private void bindVideoCallButton(final int friendC, final int canFriendC) {
        if (friendC == 0) {
            videoCallButton.setEnabled(false);
        } else if (friendC == 1) {
            videoCallButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    final ContactInfoStruct contact = contactData == null ? null
                            : contactData.getContactInfo(PhoneBookContactInfoActivity.this);
                    if (contact != null && contact.uid > 0) {
                        CallUtil.videoCallFriend(PhoneBookContactInfoActivity.this, contact.uid);
                    }
                }
            });
        } else {
            videoCallButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PhoneBookContactInfoActivity.this, SelectContactActivity.class);
                    intent.putExtra("KEY_TYPE", 1);
                    startActivity(intent);
                }
            });
        }
    }

    private void bindVoiceCallButton(final int friendC, final int canFriendC) {
        // With exactly one usable number, a linked profile with a positive uid gets a free app
        // call. Without one, the first phone entry's raw number is passed to CallUtil.teleCall.
        // With two or more usable numbers, the picker opens.
        if ((friendC + canFriendC) == 1) {
            voiceCallButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // All of these are read at click time, so a click after a reload uses the
                    // newest data, and a click before the first load does nothing.
                    if (contactId > 0 && contactData != null && contactDetails != null && !contactDetails.isEmpty()) {
                        ContactInfoStruct contact = contactData.getContactInfo(PhoneBookContactInfoActivity.this);
                        AppLog.debug(TAG, "button contact:" + contact);
                        if (contact != null && contact.uid > 0) {
                            CallUtil.startFreeCall(PhoneBookContactInfoActivity.this, contact.uid, contact.phone,
                                    contactData.getName(), null);
                        } else {
                            CallUtil.teleCall(PhoneBookContactInfoActivity.this, contactDetails.get(0).rawPhone, false);
                        }
                    }
                }
            });
        } else {
            voiceCallButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PhoneBookContactInfoActivity.this, SelectContactActivity.class);
                    intent.putExtra("KEY_TYPE", 1);
                    startActivity(intent);
                }
            });
        }
    }

    private void bindSendMessageButton(final int friendC, final int canFriendC) {
        if (friendC == 0) {
            sendMessageButton.setEnabled(false);
        } else if (friendC == 1) {
            sendMessageButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (contactData == null) {
                        return;
                    }
                    // start message list
                    ContactInfoStruct contact = contactData.getContactInfo(PhoneBookContactInfoActivity.this);
                    if (contact == null) {
                        return;
                    }

                    CallUtil.openChatById(v.getContext(), contact.uid);
                }
            });
        } else {
            sendMessageButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PhoneBookContactInfoActivity.this, SelectContactActivity.class);
                    intent.putExtra("KEY_TYPE", 1);
                    startActivity(intent);
                }
            });
        }
    }

    private void showAddFriendDialog(final int uid) {
        ConfirmDialog.open(this, false, new ConfirmDialog.MessageListener() {
            @Override
            public void onMessage(String message) {
                requestAddFriend(uid, message);
            }
        });
    }

    /**
     * Reads the recipient's name from the local cache. A cache miss sends no name.
     */
    protected void requestAddFriend(int uid, String message) {
        ContactInfoStruct contact = ContactDao.getContactInfo(this, uid);
        // The progress is hidden on success, on failure and when the service is unbound, so the
        // spinner never stays up.
        showProgress(R.string.loading);
        try {
            FriendOutlet.requestAddFriend(uid, contact != null ? contact.name : null, SettingsOutlet.getNickName(), message,
                new FriendOutlet.RequestAddFriendCallback() {
                    @Override
                    public void onSucceed() {
                        hideProgress();
                        Toast.makeText(PhoneBookContactInfoActivity.this, R.string.friend_toast_add_request_sent,
                            Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onException(int reason) {
                        hideProgress();
                    }
                });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    /**
     * Each card shows the number, its type label and its region, plus one action chosen in the
     * same friend, registered, other order used for counting: open the chat, add as friend, or
     * send an SMS invite. Tapping the card opens the dialer, and a long press copies the number.
     */
    private View createContactCard(final ContactPhone contactDetail) {
        View card = getLayoutInflater().inflate(R.layout.layout_detail_card_friend, cardsLayout, false);

        TextView tvPhone = (TextView) card.findViewById(R.id.tv_phone);
        TextView tvPhoneType = (TextView) card.findViewById(R.id.tv_phone_title);
        TextView tvPhoneRegion = (TextView) card.findViewById(R.id.tv_phone_region);
        TextView tvPhoneOperation = (TextView) card.findViewById(R.id.tv_phone_operation);

        tvPhone.setText(contactDetail.phone);
        String formatPhoneNum;
        try {
            // The region lookup gets the parsed number as a string, or the raw number if parsing
            // throws. Any lookup error or empty location leaves the unknown-location text.
            formatPhoneNum = String.valueOf(PhoneNumUtil.parsePhone(contactDetail.rawPhone));
        } catch (Exception e) {
            formatPhoneNum = contactDetail.rawPhone;
        }
        String phoneRegin = getString(R.string.chat_p2p_dialback_unknown_location);
        try {
            RegionHelper.RegionInfo regin = RegionHelper.findRegion(this, formatPhoneNum);
            if (regin != null && !TextUtils.isEmpty(regin.getLocation())) {
                phoneRegin = regin.getLocation();
            }
        } catch (Exception e) {
            AppLog.error(TAG, "queryRegionByPhone error:" + e.getMessage());
        }

        tvPhoneType.setText(ContactTypeUtil.getTypeLabel(this, contactDetail.type));
        tvPhoneRegion.setText(phoneRegin);

        OnClickListener listener = null;
        if (ContactManager.getInstance().isFriend(contactDetail.phone)) {
            // A friend's number whose uid lookup gives 0 gets no action text and a null listener,
            // so its operation text does nothing.
            if (ContactManager.getInstance().getUidByPhone(contactDetail.phone) != 0) { // friend
                tvPhone.setTextColor(getResources().getColor(R.color.green_text));
                tvPhoneOperation.setText(R.string.friend_profile_send_message);
                ((ImageView) card.findViewById(R.id.iv_registered_icon)).setVisibility(View.VISIBLE);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The uid is looked up again at click time rather than captured when the
                        // card is built.
                        int uid = ContactManager.getInstance().getUidByPhone(contactDetail.phone);
                        CallUtil.openChatById(PhoneBookContactInfoActivity.this, uid);
                    }
                };
            }
        } else if (ContactManager.getInstance().isRegistered(contactDetail.phone)) {
            // not friend, registered
            ((ImageView) card.findViewById(R.id.iv_registered_icon)).setVisibility(View.VISIBLE);
            tvPhoneOperation.setText(R.string.contact_add_friend);
            listener = new OnClickListener() {
                public void onClick(View v) {
                    showAddFriendDialog(ContactManager.getInstance().getUidByPhone(contactDetail.phone));
                }
            };
        } else {
            // not friend, not registered
            tvPhoneOperation.setText(R.string.s_invite);
            listener = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The invite goes to the formatted number the loader stored under the display
                    // phone. A phone missing from the map passes null on.
                    sendInvite(formattedPhones.get(contactDetail.phone));
                }
            };
        }

        tvPhoneOperation.setOnClickListener(listener);
        card.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw number goes to the dialer unchanged, while the card and the clipboard
                // use the display phone.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contactDetail.rawPhone));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        card.setOnLongClickListener(new OnLongClickListener() {

            @SuppressLint("NewApi")
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The copied clip has no label and holds only the display phone.
                clipboard.setPrimaryClip(ClipData.newPlainText(null, contactDetail.phone));
                return true;
            }
        });
        return card;
    }

    @Override
    public void onContactsChanged(List<ContactGroup> groups) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_mutil_layout:
                Intent intent = new Intent();
                intent.setClass(this, PhoneBookContactSettingActivity.class);
                intent.putExtra("contact_id", contactId);
                // Request code 0 is the one matched in onActivityResult.
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0: {
                // RESULT_OK from the edit screen closes this screen. Any other result leaves it
                // open, and onResume reloads it.
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * AsyncTask to load a contact
     */
    private final class LoadContactTask extends
            AsyncTask<Void, Void, ContactData> {
        /**
         * Runs on the background thread and writes the activity's fields directly. onPostExecute
         * then passes the contactDetails set here to bindContact.
         */
        protected ContactData loadContact(Void... ignored) {
            // When there is a lookup key, it is resolved again, so a contact whose id changed in
            // the phone book is still found. The new id is stored for later loads and for the edit
            // screen.
            if (lookupKey != null) {
                long cId = ContactLookup.getContactId(PhoneBookContactInfoActivity.this, lookupKey);
                if (cId != contactId) {
                    contactId = cId;
                    AppLog.debug(TAG, "contact id changed");
                }
            }

            final ContactData contactData = ContactManager.getInstance().getContact(contactId);

            PhoneBookContactInfoActivity.this.contactData = contactData;

            if (contactData != null) {
                contactDetails = ContactDataMapper.getPhones(contactData);
                // The loaded contact's own key replaces the one from the intent for the next
                // reload.
                lookupKey = contactData.getLookupKey();
                if (contactDetails != null) {
                    for (ContactPhone detail : contactDetails) {
                        // A null formatting result falls back to the raw number, so every listed
                        // phone gets a non-null value in the map.
                        String phoneFormatted = PhoneNumUtil.formatPhone(PhoneBookContactInfoActivity.this, detail.rawPhone);
                        formattedPhones
                            .put(detail.phone,
                                phoneFormatted != null
                                        ? phoneFormatted
                                        : detail.rawPhone);
                    }
                }
            }
            return contactData;
        }

        protected void applyContact(ContactData contactData) {
            // A contact that no longer exists closes the screen instead of being bound, which
            // keeps the null out of bindContact.
            if (contactData == null) {
                finish();
                return;
            }
            bindContact(contactData, contactDetails);
        }

        @Override
        protected ContactData doInBackground(Void... params) {
            return loadContact(params);
        }

        @Override
        protected void onPostExecute(ContactData result) {
            applyContact(result);
        }
    }

    Map<String, String> formattedPhones           = new HashMap<String, String>();

    private void sendInvite(final String phoneNumber) {
        // Does nothing silently until the call service is ready; after that, a missing network
        // shows a toast.
        if (!CallServiceUtil.isReady()) {
            return;
        }

        if (!ServiceConnectivity.isConnected()) {
            Toast.makeText(this, getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress is hidden on success, on failure and when the service is unbound. A null or
        // empty invite message sends no SMS.
        showProgress(R.string.dialback_generating_invite_msg);
        try {
            CallTimeUtils.requestInviteMessage(new CallTimeUtils.TRSDirectInviteMsgListener() {
                @Override public void onInviteMsgSucceed(String msg) {
                    hideProgress();
                    if ((msg != null) && !msg.isEmpty()) {
                        sendSms(msg, phoneNumber);
                    }
                }

                @Override public void onInviteMsgFailed(int rescode) {
                    AppLog.debug(TAG, "direct invite msg res:" + rescode);
                    hideProgress();
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    @SuppressLint("NewApi")
    private void sendSms(String msg, String phoneNumber) {
        Uri uri = Uri.parse("smsto:" + phoneNumber + ";");
        Intent i = new Intent(Intent.ACTION_SENDTO, uri);

        try {
            // On KitKat and later the intent becomes ACTION_SEND with text/plain and the message
            // in EXTRA_TEXT, aimed at the default SMS app when the system reports one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // KitKat
                i.setAction(Intent.ACTION_SEND);
                String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(this); // Need to change the build to API 19

                String mime = "text/plain"; // get only sms message
                i.setType(mime);
                i.putExtra(Intent.EXTRA_TEXT, msg);
                if (defaultSmsPackageName != null) {// Can be null in case that there is no
                                                    // default, then the user would be able to choose
                                                    // any app that support this intent.
                    i.setPackage(defaultSmsPackageName);
                }
                startActivity(i);
            } else {
                // Before KitKat the intent stays ACTION_SENDTO with the smsto URI and carries the
                // text in the "sms_body" extra.
                i.putExtra("sms_body", msg);
                startActivity(i);
            }
        } catch (ActivityNotFoundException ex) {
            // When no app handles the intent, a toast is shown instead of letting the exception
            // escape.
            Toast.makeText(this, getString(R.string.invite_no_sms_cient),
                Toast.LENGTH_SHORT).show();
        }
    }
}
