/*
 * Shows one user's profile, found by uid or by a passed-in ContactInfoStruct: avatar, name with
 * remark and gender, business card, phone, email and location, with buttons to chat, call, video
 * call, show a QR code or lift a block. onCreate checks the intent and binds the views.
 * onYYCreate, onResume while the service is connected, and the phonebook content observer all
 * rebuild the screen through refreshView. The nested MoreDialogFragment and the listener and
 * callback objects built with this activity reach back into its package-private fields and methods
 * to share, edit the remark, add a shortcut, block or delete. The remark edit comes back through
 * onActivityResult with request code 1000.
 */
package com.yy.iheima.contact;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactStruct;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.contacts.cache.PhonebookSyncher;
import com.yy.iheima.content.ContactDao;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.qrcode.ContactQRCodeActivity;
import com.yy.iheima.settings.PhoneBookContactSettingActivity;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.util.CallUtil;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.ShortcutHelper;
import com.yy.iheima.util.StringUtils;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.iheima.widget.dialog.ChatRoomTipsDialog;
import com.yy.iheima.widget.dialog.PopupDialogFragment;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;

/**
 * Profile screen for a single user; it implements View.OnClickListener for the fixed action
 * buttons and the QR code button.
 */
public class HuanjuFriendInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView nameView;
    private TextView companyView;
    private TextView postView;
    private ImageButton qrcodeButton;
    private YYAvatar avatar;
    private LinearLayout contactInfoLayout;
    LinearLayout buttonsLayout;
    private LinearLayout videoCallButton;
    private LinearLayout sendMessageButton;
    private LinearLayout voiceCallButton;
    Button removeBlacklistButton;
    TextView blacklistLabel;
    private MoreDialogFragment moreDialog;
    private MutilWidgetRightTopbar topBar;

    /**
     * Package-private so the nested fragment and helper listeners can read it; it is set in
     * onCreate and is nonzero once onCreate returns normally.
     */
    int uid;
    /**
     * Profile data, either passed in by the intent or loaded once in refreshView and then reused;
     * the nested fragment also reads it.
     */
    ContactInfoStruct contactInfo;
    /**
     * Local contact record that holds the remark; it may stay null when ContactDao has no entry,
     * so every read checks for null.
     */
    ContactStruct contact;
    /**
     * The single tips dialog; because both tip methods require it to be null, at most one tip
     * dialog is created per activity.
     */
    ChatRoomTipsDialog tipsDialog;

    /**
     * Registered in onYYCreate and unregistered in onDestroy, so its lifetime follows those two
     * callbacks.
     */
    private ContentObserver contentObserver = new ContactObserver(this, uiHandler);

    /**
     * Overflow menu opened from the top bar; its clicks cast getActivity() to
     * HuanjuFriendInfoActivity, so it must only be hosted by this activity.
     */
    public static class MoreDialogFragment extends PopupDialogFragment
            implements View.OnClickListener {
        /**
         * Set by show() before the dialog is built, because setupDialog reads it to decide whether
         * the block button is visible.
         */
        private boolean friendBlocked;

        private Button sendContactButton;
        private Button blockButton;

        /**
         * Saves the flag first and then shows the fragment under a fixed tag. showMoreDialog
         * passes ContactPool.isFriendUid(uid) as the flag.
         */
        public void show(FragmentManager fm, boolean isFriendBlocked) {
            friendBlocked = isFriendBlocked;
            super.show(fm, "huanju_friend_more");
        }

        /**
         * Inflates the menu layout and wires every button to this fragment. When friendBlocked is
         * true the block button is hidden; otherwise it gets the block label.
         */
        @Override
        protected void setupDialog(Dialog dialog) {
            dialog.setContentView(R.layout.layout_huanju_friend_more_dialog);
            sendContactButton = (Button) dialog.findViewById(R.id.btn_send_contact);
            sendContactButton.setOnClickListener(this);
            dialog.findViewById(R.id.btn_edit_alias).setOnClickListener(this);
            dialog.findViewById(R.id.btn_add_shortcut).setOnClickListener(this);
            blockButton = (Button) dialog.findViewById(R.id.btn_block);
            blockButton.setOnClickListener(this);
            dialog.findViewById(R.id.btn_delete_friend).setOnClickListener(this);
            dialog.findViewById(R.id.btn_cancel).setOnClickListener(this);

            if (friendBlocked) {
                blockButton.setVisibility(View.GONE);
            } else {
                blockButton.setText(R.string.friend_profile_block);
                blockButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // Dismisses before handling the click, so any alert, progress or activity started
            // below appears over the profile rather than over the menu.
            dismiss();

            switch (v.getId()) {
                case R.id.btn_send_contact:
                    ((HuanjuFriendInfoActivity) getActivity()).shareContact();
                    break;
                case R.id.btn_edit_alias:
                    // Sends the uid and, when known, the current remark to EditRemarkActivity.
                    Intent intent = new Intent(getActivity(), EditRemarkActivity.class);
                    intent.putExtra("extra_bid",
                            ((HuanjuFriendInfoActivity) getActivity()).uid);
                    ContactStruct contact = ((HuanjuFriendInfoActivity) getActivity()).contact;
                    if (contact != null) {
                        intent.putExtra("extra_remark", contact.remark);
                    }
                    BaseLogger.info("", "");
                    // Started through the activity, not the fragment, so the result reaches the
                    // activity's onActivityResult under request code 1000.
                    getActivity().startActivityForResult(intent, 1000);
                    break;
                case R.id.btn_add_shortcut:
                    // Uses the application context, so the broadcast does not depend on the
                    // activity that is about to be left.
                    addContactShortcut(getActivity().getApplicationContext(),
                            ((HuanjuFriendInfoActivity) getActivity()).contactInfo);
                    break;
                case R.id.btn_block:
                    // A true flag unblocks at once; a false flag first asks for confirmation
                    // through confirmAddBlacklist.
                    if (friendBlocked) {
                        ((HuanjuFriendInfoActivity) getActivity()).setBlacklisted(false);
                    } else {
                        ((HuanjuFriendInfoActivity) getActivity()).confirmAddBlacklist();
                    }
                    break;
                case R.id.btn_delete_friend:
                    ((HuanjuFriendInfoActivity) getActivity()).confirmDeleteFriend();
                    break;
            }
        }
    }

    /**
     * Tip flags start as true and are overwritten from preferences in onCreate; a tip can show
     * only while its flag is false.
     */
    private boolean avatarTipsShown = true;
    private boolean phoneTipsShown = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The uid extra wins. If it is missing (0), the uid is taken from the parceled contact
        // info; if both are missing the activity finishes before any view is bound.
        uid = getIntent().getIntExtra("extra_uid", 0);
        contactInfo = getIntent().getParcelableExtra("contact_info");
        if (uid == 0 && contactInfo == null) {
            BaseLogger.warn("HuanjuFriendInfo", "Passin param invalid");
            finish();
            return;
        } else if (uid == 0) {
            uid = contactInfo.uid;
        }

        setContentView(R.layout.activity_huanju_friend_info);
        // Clears the window background; the layout is expected to draw its own.
        getWindow().setBackgroundDrawable(null);

        topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.setting_profile);
        // Adds the overflow button to the right of the top bar; it opens MoreDialogFragment
        // through TopbarMoreClickListener.
        setMoreButtonVisible(true);

        nameView = (TextView) findViewById(R.id.tv_name);
        companyView = (TextView) findViewById(R.id.tv_company);
        postView = (TextView) findViewById(R.id.tv_post_depart);
        contactInfoLayout = (LinearLayout) findViewById(R.id.tl_contact_info);
        buttonsLayout = (LinearLayout) findViewById(R.id.ll_buttons);
        videoCallButton = (LinearLayout) findViewById(R.id.btn_video_call);
        sendMessageButton = (LinearLayout) findViewById(R.id.btn_send_message);
        voiceCallButton = (LinearLayout) findViewById(R.id.btn_voice_call);
        sendMessageButton.setOnClickListener(this);
        voiceCallButton.setOnClickListener(this);
        videoCallButton.setOnClickListener(this);

        removeBlacklistButton = (Button) findViewById(R.id.btn_remove_blacklist);
        removeBlacklistButton.setOnClickListener(this);

        blacklistLabel = (TextView) findViewById(R.id.tv_in_blacklist);

        qrcodeButton = (ImageButton) findViewById(R.id.btn_show_qrcode);
        qrcodeButton.setOnClickListener(this);
        qrcodeButton.setImageResource(R.drawable.icon_qrcode);
        qrcodeButton.setVisibility(View.VISIBLE);

        avatar = (YYAvatar) findViewById(R.id.image_avatar);

        // Loads both flags from preferences, then the two calls below mark both as seen in memory
        // and in preferences.
        avatarTipsShown = AppPreferences.getAvatorDialogTips(this);
        phoneTipsShown = AppPreferences.getPhonenoDialogTips(this);
        setPhoneTipsSeen();
        setAvatarTipsSeen();
    }

    /**
     * Marks the phone tip as seen in the field and in preferences, so showPhoneTips will not show
     * it.
     */
    private void setPhoneTipsSeen() {
        phoneTipsShown = true;
        AppPreferences.setPhonenoDialogTips(this, true);

    }

    /**
     * Marks the avatar tip as seen in the field and in preferences, so showAvatarTips will not
     * show it.
     */
    private void setAvatarTipsSeen() {
        avatarTipsShown = true;
        AppPreferences.setAvatorDialogTips(this, true);
    }

    /**
     * Runs once the service side is ready: fills the screen, turns on the connection indicator in
     * the top bar and starts watching the phonebook URI, including descendant URIs.
     */
    @Override
    protected void onYYCreate() {
        super.onYYCreate();

        refreshView();
        topBar.setShowConnectionEnabled(true);
        getContentResolver().registerContentObserver(PhonebookSyncher.phonebookUri, true,
                contentObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips refreshing while disconnected; onYYCreate does the first fill once the connection
        // is made.
        if (ServiceStatus.isConnected()) {
            refreshView();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so the observer cannot call back into a destroyed
        // activity.
        getContentResolver().unregisterContentObserver(contentObserver);
        super.onDestroy();
    }

    /**
     * Passing true adds a new button on each call, so calling it twice gives two buttons. Passing
     * false removes every right-hand view of the top bar.
     */
    private void setMoreButtonVisible(boolean visible) {
        if (visible) {
            ImageButton button = new ImageButton(this);
            button.setImageResource(R.drawable.btn_more_normal);
            button.setBackgroundResource(R.drawable.topbar_btn);
            topBar.addRightView(button, true);
            button.setOnClickListener(new TopbarMoreClickListener(this));
        } else {
            topBar.removeRightViews();
        }
    }

    /**
     * Rebuilds the whole screen from contactInfo and contact. It clears the views, loads any
     * missing data, then fills the avatar, the action or blacklist area, the name, the business
     * card and the contact rows in that order, and ends by offering the tip that matches whether a
     * phone row was added.
     */
    final void refreshView() {
        resetViews();

        // get contact information
        if (contactInfo == null) {
            // Hits the database only when nothing was passed in or loaded before. If the lookup
            // fails the screen stays blank apart from the avatar tip.
            contactInfo = ContactInfoUtils.contactInfoByUid(this, uid);
            if (contactInfo == null) {
                BaseLogger.warn("HuanjuFriendInfo", "Can't get contact info from db");
                showAvatarTips();
                return;
            }
        }
        if (contact == null) {
            contact = ContactDao.getContact(this, uid);
        }

        // setup avatar
        avatar.setAvatar(contactInfo.headIconUrl, contactInfo.gender);
        avatar.setOnClickListener(new FriendInfoAvatarClickListener(this));

        // When isFriendUid is true, the chat and call buttons are hidden and the blacklist label
        // and remove button are shown; otherwise the reverse.
        if (ContactPool.getInstance().isFriendUid(uid)) {
            buttonsLayout.setVisibility(View.GONE);
            removeBlacklistButton.setVisibility(View.VISIBLE);
            blacklistLabel.setVisibility(View.VISIBLE);
        } else {
            buttonsLayout.setVisibility(View.VISIBLE);
            removeBlacklistButton.setVisibility(View.GONE);
            blacklistLabel.setVisibility(View.GONE);
        }

        // setup name
        updateNameView();

        // setup company/post/department
        if (contactInfo != null && contactInfo.businessCard != null) {
            postView.setVisibility(View.VISIBLE);
            companyView.setVisibility(View.VISIBLE);

            String post = contactInfo.businessCard.post;
            String department = contactInfo.businessCard.department;
            // Joins post and department with a bar, for example "Engineer" and "R&D" give
            // "Engineer | R&D". When only one is set it is shown alone, and when neither is set
            // the post line is hidden.
            if (!TextUtils.isEmpty(post) && !TextUtils.isEmpty(department)) {
                postView.setText(post + " | " + department);
            } else if (!TextUtils.isEmpty(post)) {
                postView.setText(post);
            } else if (!TextUtils.isEmpty(department)) {
                postView.setText(department);
            } else {
                postView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(contactInfo.businessCard.company)) {
                companyView.setText(contactInfo.businessCard.company);
            } else {
                companyView.setVisibility(View.GONE);
            }
        } else {
            companyView.setVisibility(View.GONE);
            postView.setVisibility(View.GONE);
        }

        // setup phone/location/email
        contactInfoLayout.removeAllViews();
        boolean hasPhone = false;
        // A phone value of "0" counts as no phone, the same as an empty one.
        if (!"0".equals(contactInfo.phone) && !TextUtils.isEmpty(contactInfo.phone)) {
            String displayPhone = PhoneNumUtil.getDisplayPhone(getApplicationContext(),
                    contactInfo.phone);
            String localName = ContactPool.getInstance().getNameByPhone(contactInfo.phone);
            if (!StringUtils.isBlank(localName)) {
                // Prefixes the local phonebook name, giving a row such as "Alice" followed by the
                // formatted number.
                displayPhone = localName + " " + displayPhone;
            }
            // The row shows when the profile allows the phone to be shown, or when the number is
            // already in the local phonebook under a non-empty name.
            if (contactInfo.isShowPhoneAllowed() || !TextUtils.isEmpty(localName)) {
                View v = addPhoneRow(R.string.friend_profile_register_phone, displayPhone);
                v.setOnClickListener(new PhoneRowMoreClickListener(this));
                ImageButton ibMore = (ImageButton) v.findViewById(R.id.ib_more);
                ibMore.setOnClickListener(new PhoneRowMoreClickListener(this));

                hasPhone = true;
            }
        }

        // True when the card has a location or a display email; it decides whether divider lines
        // go above and below those rows.
        final boolean hasOtherInfo = (contactInfo.businessCard != null && !TextUtils
                .isEmpty(contactInfo.businessCard.location))
                || (contactInfo.businessCard != null && !TextUtils
                        .isEmpty(contactInfo.businessCard.displayEmail));

        if (hasOtherInfo) {
            View splitline = getLayoutInflater().inflate(R.layout.layout_single_line,
                    contactInfoLayout, false);
            contactInfoLayout.addView(splitline);
        }
        if (contactInfo.businessCard != null) {
            // The email row comes first, carries a right arrow and opens the email options when
            // tapped; its own bottom line is hidden.
            if (!TextUtils.isEmpty(contactInfo.businessCard.displayEmail)) {
                View v = addInfoRow(R.string.friend_profile_display_email,
                        contactInfo.businessCard.displayEmail, true);
                View line = v.findViewById(R.id.line);
                line.setVisibility(View.GONE);
                v.setOnClickListener(new EmailRowClickListener(this));
            }
            if (!TextUtils.isEmpty(contactInfo.businessCard.location)) {
                View v = addInfoRow(R.string.friend_profile_district,
                        contactInfo.businessCard.location, false);
                // The location row hides its line only when there is no email row above it.
                if (TextUtils.isEmpty(contactInfo.businessCard.displayEmail)) {
                    View line = v.findViewById(R.id.line);
                    line.setVisibility(View.GONE);
                }
            }
        }
        if (hasOtherInfo) {
            View splitline2 = getLayoutInflater().inflate(R.layout.layout_single_line,
                    contactInfoLayout, false);
            contactInfoLayout.addView(splitline2);
        }

        // Only one tip is offered per refresh: the phone tip when a phone row was added, otherwise
        // the avatar tip.
        if (hasPhone) {
            showPhoneTips();
        } else {
            showAvatarTips();
        }
    }

    /**
     * Builds the name line from contactInfo and contact; refreshView and onActivityResult both
     * call it, the latter after a remark edit.
     */
    final void updateNameView() {
        final String contactName;
        if (!StringUtils.isBlank(contactInfo.name)) {
            contactName = contactInfo.name;
        } else {
            contactName = getString(R.string.no_name);
        }

        final SpannableString ss;
        // With a remark, the remark leads and the profile name follows in brackets, and the span
        // colours the bracketed part white. For example, remark "Bob" and name "Robert" give "Bob
        // (Robert)", and the span runs from index 3 to 12.
        if (contact != null && !TextUtils.isEmpty(contact.remark)) {
            String newName = contact.remark + " (" + contactName + ")";
            ss = new SpannableString(newName);
            ss.setSpan(new ForegroundColorSpan(Color.WHITE), contact.remark.length(),
                    newName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameView.setText(ss, TextView.BufferType.SPANNABLE);
        } else {
            nameView.setText(contactName);
        }

        Drawable genderDrawable = null;
        // Gender "0" gets the male ring and "1" the female ring; any other value leaves no icon.
        if ("0".equals(contactInfo.gender)) {
            genderDrawable = getResources().getDrawable(R.drawable.ic_male_ring);
        } else if ("1".equals(contactInfo.gender)) {
            genderDrawable = getResources().getDrawable(R.drawable.ic_female_ring);
        }
        if (genderDrawable != null) {
            // setCompoundDrawables draws by the drawable's bounds, so they are set to its minimum
            // size first; a null drawable clears the icon.
            genderDrawable.setBounds(0, 0, genderDrawable.getMinimumWidth(),
                    genderDrawable.getMinimumHeight());
        }
        nameView.setCompoundDrawables(null, null, genderDrawable, null);
    }

    /**
     * Action sheet for the phone row. It has one or two items and then cancel: a save or
     * set-as-remark entry when it applies, and always one dial entry.
     */
    final void showContactOptionsDialog() {
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        final boolean displayContact;
        final String candidateName = ContactPool.getInstance().getNameByPhone(contactInfo.phone);
        final String remarkName = contact != null ? contact.remark : null;
        final boolean isContact = ContactPool.getInstance().isContact(contactInfo.phone);
        // The local phonebook name is offered as a remark only when it exists and differs from
        // both the current remark and the profile name.
        displayContact = candidateName != null && !candidateName.equals(remarkName)
                && !candidateName.equals(contactInfo.name);
        // A number not in the phonebook gets "save to contact"; a number already saved gets "set
        // to remark name" only when displayContact is true.
        if (!isContact) {
            dialog.addItem(R.string.save_phone_to_contact);
        } else if (displayContact) {
            dialog.addItem(R.string.set_to_remark_name);
        }
        final boolean isFreeCallsPhone = PhoneNumUtil.isFreeDialPhone(this, contactInfo.phone);
        if (isFreeCallsPhone) {
            dialog.addItem(R.string.free_dial_call);
        } else {
            dialog.addItem(R.string.dial_normal_phone);
        }
        dialog.setCancelButton(R.string.cancel);
        // The same flags and name that chose the items are handed to the listener, so it sees the
        // item list that was actually built.
        dialog.setOnItemClickListener(new ContactOptionsListener(this, isContact, displayContact,
                candidateName, isFreeCallsPhone));
        dialog.show();
    }

    /**
     * Opens the phonebook contact editor pre-filled from this profile; each extra defaults to an
     * empty string rather than null.
     */
    final void openContactSettings() {
        String realName = (contact != null ? contact.remark : "");

        String phoneNum = "";
        String company = "";
        String image = "";
        String sex = "";

        if (contactInfo != null) {
            if (!"0".equals(contactInfo.phone) && !TextUtils.isEmpty(contactInfo.phone)) {
                phoneNum = PhoneNumUtil.getDisplayPhone(getApplicationContext(), contactInfo.phone);
            }

            // The remark is preferred as the contact name; the profile name is used only when the
            // remark is empty or there is no contact record.
            if (TextUtils.isEmpty(realName) && contactInfo.name != null) {
                realName = contactInfo.name;
            }

            image = TextUtils.isEmpty(contactInfo.headIconUrl) ? "" : contactInfo.headIconUrl;
            sex = TextUtils.isEmpty(contactInfo.gender) ? "" : contactInfo.gender;
            if (contactInfo.businessCard != null) {
                company = TextUtils.isEmpty(contactInfo.businessCard.company) ? ""
                        : contactInfo.businessCard.company;
            }
        }

        Intent intent = new Intent(HuanjuFriendInfoActivity.this,
                PhoneBookContactSettingActivity.class);
        intent.putExtra("new_contact_name", realName);
        intent.putExtra("new_contact_campany", company);
        intent.putExtra("new_phone_num", phoneNum);
        intent.putExtra("new_contact_header", image);
        intent.putExtra("new_contact_gender", sex);
        startActivity(intent);
    }

    /**
     * Shows the email action sheet only when the business card has a display email; otherwise it
     * does nothing.
     */
    final void showEmailOptions() {
        if (contactInfo.businessCard == null
                || TextUtils.isEmpty(contactInfo.businessCard.displayEmail)) {
            return;
        }

        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.setTitle(getString(R.string.friend_profile_send_email_title)).setCancelButton(
                R.string.cancel);
        dialog.setOnItemClickListener(new EmailOptionsListener(this));
        dialog.show();
    }

    /**
     * Sends the new remark to the service. On success the progress stays up for the callback, and
     * it is hidden here only when the service is unbound.
     */
    void updateRemark(String value) {
        showProgress(R.string.loading_set_remark);
        try {
            OutletsApi.updateBuddyRemark(uid, value, new RemarkResultCallback(this, value));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    /**
     * Blanks the avatar, name and gender icon, hides the company line and action buttons and drops
     * the contact rows before refreshView fills them again.
     */
    private void resetViews() {
        // Reset all views
        avatar.setImageUrl((String) null, (com.android.volley.toolbox.ImageLoader) null);
        nameView.setText("");
        nameView.setCompoundDrawables(null, null, null, null);
        companyView.setVisibility(View.GONE);
        contactInfoLayout.removeAllViews();
        buttonsLayout.setVisibility(View.GONE);
    }

    /**
     * Inflates a label and value row against contactInfoLayout for its layout params, appends it
     * and returns it so the caller can adjust its line or click handling. withDrawable adds a
     * right arrow to the value.
     */
    private View addInfoRow(int labelRes, String data, boolean withDrawable) {
        View infoRow = getLayoutInflater().inflate(R.layout.layout_info_row_common,
                contactInfoLayout, false);

        TextView tvLabel = (TextView) infoRow.findViewById(R.id.tv_label);
        TextView tvData = (TextView) infoRow.findViewById(R.id.tv_data);

        if (withDrawable) {
            tvData.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_right_arrow, 0);
        }

        tvLabel.setText(labelRes);
        tvData.setText(data);
        contactInfoLayout.addView(infoRow);
        return infoRow;
    }

    /**
     * Same as addInfoRow but with the phone row layout, whose ib_more button refreshView wires to
     * the phone options.
     */
    private View addPhoneRow(int labelRes, String data) {
        View infoRow = getLayoutInflater().inflate(R.layout.layout_info_row_phone,
                contactInfoLayout, false);
        TextView tvLabel = (TextView) infoRow.findViewById(R.id.tv_label);
        TextView tvData = (TextView) infoRow.findViewById(R.id.tv_data);

        tvLabel.setText(labelRes);
        tvData.setText(data);
        contactInfoLayout.addView(infoRow);
        return infoRow;
    }

    @Override
    public void onClick(View v) {
        // Handles the buttons bound in onCreate; chat and both call types are keyed only by uid.
        switch (v.getId()) {
            case R.id.btn_send_message:
                CallUtil.openChatById(this, uid);
                break;
            case R.id.btn_voice_call:
                CallUtil.startFreeCall(this, uid, "", "", null);
                break;
            case R.id.btn_video_call:
                CallUtil.startVideoCall(this, uid);
                break;

            case R.id.btn_remove_blacklist:
                // Unblocks directly, with no confirmation step.
                setBlacklisted(false);
                break;
            case R.id.btn_show_qrcode:
                Intent qrcodeIntent = new Intent(HuanjuFriendInfoActivity.this,
                        ContactQRCodeActivity.class);
                qrcodeIntent.putExtra("extra_contact_uid", uid);
                startActivity(qrcodeIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Reuses one fragment instance, and the isAdded check keeps a second tap from adding the same
     * fragment twice.
     */
    final void showMoreDialog() {
        if (moreDialog == null) {
            moreDialog = new MoreDialogFragment();
        }
        if (!moreDialog.isAdded()) {
            // The flag is read fresh on every open, so the block button matches the current
            // ContactPool state.
            moreDialog.show(getSupportFragmentManager(), ContactPool.getInstance()
                    .isFriendUid(uid));
        }
    }

    /**
     * Copies the profile into a SimpleContactStruct and opens ShareContactActivity with operation
     * 0.
     */
    public void shareContact() {
        Intent intent = new Intent(this, ShareContactActivity.class);

        SimpleContactStruct struct = new SimpleContactStruct();
        struct.copyFrom(contactInfo, null);

        intent.putExtra("extra_contact", struct);
        intent.putExtra("extra_operation", 0);
        startActivity(intent);
    }

    /**
     * Asks before deleting, with the friend's name formatted into the message; it does nothing
     * when no profile is loaded.
     */
    void confirmDeleteFriend() {
        if (contactInfo != null) {
            showCommonAlert(R.string.info, String.format(
                    getString(R.string.delete_friend_and_chat_history), contactInfo.name),
                    R.string.ok, R.string.cancel, new DeleteFriendConfirmCallback(this));
        }
    }

    void confirmAddBlacklist() {
        showCommonAlert(R.string.info, R.string.add_to_blacklist, R.string.ok, R.string.cancel,
                new AddBlacklistConfirmCallback(this));
    }

    /**
     * Uses its uid parameter, which shadows the field. Progress is shown until the callback runs
     * or the service turns out to be unbound.
     */
    public void deleteFriend(int uid) {
        showProgress(R.string.deleting_friend);
        try {
            OutletsApi.deleteBuddy(uid, (byte) 0, new DeleteFriendResultCallback(this, uid));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    /**
     * Sends a one-element uid array with the wanted state; BlacklistResultCallback gets the same
     * state so it can act on the result.
     */
    public void setBlacklisted(boolean blocked) {
        showProgress(R.string.setting_privacy_blacklist_update);
        try {
            OutletsApi.updateBlackList(new int[] {uid}, blocked, new BlacklistResultCallback(this,
                    blocked));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    /**
     * Add shortcut for specified contact.
     */
    private static void addContactShortcut(Context context, ContactInfoStruct contactInfo) {

        // Does nothing without a context or profile, and sends the broadcast only when
        // ShortcutHelper returns an intent.
        if (contactInfo == null || context == null) {
            return;
        }

        Intent shortcutInstall = ShortcutHelper.createShortcutIntent(context, contactInfo.phone,
                contactInfo.name, contactInfo.headIconUrl, contactInfo.gender, contactInfo.uid);
        if (shortcutInstall != null) {
            context.sendBroadcast(shortcutInstall);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BaseLogger.info("", "" + requestCode + "," + resultCode);
        // Results other than RESULT_OK are dropped here before anything else runs.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Request 1000 is the remark edit from MoreDialogFragment. The returned remark is stored
        // on the local contact and the name line is redrawn without a reload.
        if (requestCode == 1000 && data != null && contact != null) {
            String remark = data.getStringExtra("extra_remark");
            contact.remark = remark;
            BaseLogger.warn("", "" + remark);
            updateNameView();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showAvatarTips() {
        // Shows only when the tip is unseen, no tips dialog exists yet and the activity is
        // running, then records it as seen so it is not shown again.
        if (!avatarTipsShown && tipsDialog == null && isRunning()) {
            tipsDialog = new ChatRoomTipsDialog(this, R.layout.layout_avator_tips_content,
                    R.id.tips_gotit);
            tipsDialog.show();
            avatarTipsShown = true;
            AppPreferences.setAvatorDialogTips(HuanjuFriendInfoActivity.this, true);
        }

    }

    private void showPhoneTips() {
        // Same rules as the avatar tip, using the phone tip layout and its own preference flag.
        if (!phoneTipsShown && tipsDialog == null && isRunning()) {
            tipsDialog = new ChatRoomTipsDialog(this, R.layout.layout_phoneno_tips_content,
                    R.id.tips_gotit);
            tipsDialog.show();
            phoneTipsShown = true;
            AppPreferences.setPhonenoDialogTips(HuanjuFriendInfoActivity.this, true);
        }
    }
}
