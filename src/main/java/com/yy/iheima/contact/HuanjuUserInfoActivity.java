/*
 * Shows the profile of one app user, identified by the uid in the "extra_uid" extra. From it the
 * viewer can place a free call, open the user's QR code, view the large avatar, dial the
 * registered number or send a friend request. onCreate only wires the views, and it closes the
 * screen when the uid is 0. The data arrives later in onServiceBound, which binds the locally
 * cached contact and then asks ContactOutlet for a fresh copy, delivered to onContactsLoaded or
 * onLoadFailed. Both load paths end in bindContactInfo, and contactInfo stays null until one
 * succeeds, so every click handler has to cope with a null contactInfo.
 */
package com.yy.iheima.contact;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.content.ContactDao;
import com.yy.iheima.contacts.manager.ContactManager;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.ContactOutlet;
import com.yy.iheima.outlets.FriendOutlet;
import com.yy.iheima.outlets.SettingsOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.qrcode.ContactQRCodeActivity;
import com.yy.iheima.util.CallUtil;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.StringUtil;
import com.yy.iheima.widget.dialog.ActionDialog;
import com.yy.iheima.widget.dialog.ConfirmDialog;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.yymeet.R;

import java.util.HashMap;

public final class HuanjuUserInfoActivity extends BaseActivity implements OnClickListener, ContactOutlet.AvatarLoadListener {
    private static final String TAG = "HuanjuUserInfo";
    private YYAvatar         avatar;
    private TextView         nameText;
    private TextView         postText;
    private TextView         companyText;
    private ImageButton      qrCodeButton;
    private View             voiceCallButton;
    private LinearLayout     infoContainer;
    private TextView         friendTipText;
    private DefaultRightTopBar topBar;

    Button addFriendButton;

    int uid;
    ContactInfoStruct   contactInfo;
    /**
     * Set from the "show_tip" extra. When it is true and the user's number is in the local phone
     * book, bindContactInfo shows a tip line that uses a him, her or neutral pronoun.
     */
    private boolean            showTip                 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 0 is both the default of getIntExtra and the value treated as invalid, so a missing
        // extra closes the screen before any layout is inflated.
        uid = getIntent().getIntExtra("extra_uid", 0);
        showTip = getIntent().getBooleanExtra("show_tip", false);

        if (uid == 0) {
            AppLog.debug(TAG, "Passin uid invalid");
            finish();
            return;
        }
        setContentView(R.layout.activity_huanju_user_info);
        getWindow().setBackgroundDrawable(null);

        topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.title_contact_info);

        avatar = (YYAvatar) findViewById(R.id.image_avatar);
        nameText = (TextView) findViewById(R.id.tv_name);

        postText = (TextView) findViewById(R.id.tv_post_depart);
        companyText = (TextView) findViewById(R.id.tv_company);
        friendTipText = (TextView) findViewById(R.id.tv_tip_friend);

        infoContainer = (LinearLayout) findViewById(R.id.tl_contact_info);
        addFriendButton = (Button) findViewById(R.id.btn_add_friend);
        addFriendButton.setOnClickListener(this);

        voiceCallButton = findViewById(R.id.btn_voice_call);
        voiceCallButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // A free call to the user, as the contact screens place it.
                String phone = contactInfo != null ? contactInfo.phone : null;
                String name = contactInfo != null ? contactInfo.name : null;
                // The phone and name are null when neither the cache nor the fetch has produced
                // contactInfo yet; the call then goes out knowing only the uid.
                CallUtil.startFreeCall(HuanjuUserInfoActivity.this, uid, phone, name, null);
            }
        });

        qrCodeButton = (ImageButton) findViewById(R.id.btn_show_qrcode);
        qrCodeButton.setImageResource(R.drawable.icon_qrcode);
        qrCodeButton.setVisibility(View.VISIBLE);
        qrCodeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(HuanjuUserInfoActivity.this, ContactQRCodeActivity.class);
                // The QR screen receives only the uid, not the loaded contact, so this button
                // works even before contactInfo is set.
                intent.putExtra("extra_contact_uid", uid);
                startActivity(intent);
            }
        });

        avatar.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Taps are ignored until contactInfo is loaded, because both avatar URLs and the
                // gender come from it.
                if (contactInfo != null) {
                    // The full-size avatar, with the small one shown while it loads.
                    Intent intent = new Intent();
                    intent.setClass(HuanjuUserInfoActivity.this, ShowBigAvatarActivity.class);
                    intent.putExtra("extra_big_avatar_url", contactInfo.headIconUrlBig);
                    intent.putExtra("extra_big_avatar_thumbnail_url", contactInfo.headIconUrl);
                    intent.putExtra("extra_big_avatar_gender", contactInfo.gender);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        // The cached record is bound first so the screen is filled while the network fetch runs.
        // On a cache miss the views keep their layout state until onContactsLoaded binds a result.
        contactInfo = ContactDao.getContactInfo(this, uid);
        if (contactInfo != null) {
            bindContactInfo();
        }

        try {
            // This activity is the listener, so the result comes back through onContactsLoaded or
            // onLoadFailed and may replace the cached record. If the service is unbound, the
            // exception is only printed and the screen keeps whatever the cache gave.
            ContactOutlet.getInstance(this).fetchContacts(new int[] { uid }, this);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        topBar.setStatusEnabled(true);
        topBar.refreshStatus();
    }

    /***
     * Shows these views:
     *   avatar, nameText, gender, addFriendButton, infoContainer
     * */
    private void bindContactInfo() {
        // This runs again on each fresh load, so every view it touches is reset rather than
        // appended to: the info rows are cleared, and the company and post lines are hidden each
        // time.
        avatar.setAvatar(contactInfo.headIconUrl, contactInfo.gender);

        nameText.setVisibility(View.VISIBLE);
        if (!StringUtil.isEmpty(contactInfo.name)) {
            nameText.setText(contactInfo.name);
        } else {
            StringUtil.setDefaultName(nameText);
        }
        // Only the label follows the blacklist here. onClick reads the blacklist again at click
        // time to choose its action.
        if (ContactManager.getInstance().isInBlackList(uid)) {
            addFriendButton.setText(R.string.remove_from_black);
        } else {
            addFriendButton.setText(R.string.btn_add_friend);
        }

        Drawable drawable = null;
        // Gender is a string code: "0" gets the male ring and "1" the female ring. Any other
        // value, null included, leaves drawable null, and passing null to setCompoundDrawables
        // clears an icon left from an earlier bind.
        if ("0".equals(contactInfo.gender)) {
            drawable = getResources().getDrawable(R.drawable.ic_male_ring);
            // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
            // drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        } else if ("1".equals(contactInfo.gender)) {
            drawable = getResources().getDrawable(R.drawable.ic_female_ring);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        nameText.setCompoundDrawables(null, null, drawable, null);

        companyText.setVisibility(View.GONE);
        postText.setVisibility(View.GONE);

        // At most one row is added: the registered phone, and only when that number is also in the
        // local phone book. Otherwise the container stays empty.
        infoContainer.removeAllViews();
        if (ContactManager.getInstance().isInPhoneBook(contactInfo.phone)) {
            final String phone = PhoneNumUtil.formatPhone(getApplicationContext(), contactInfo.phone);
            String customName = ContactManager.getInstance().getPhoneBookName(contactInfo.phone);
            // When the viewer saved a name for the number, the row reads that name, a space, then
            // the formatted number; for example "Home" followed by the number. With no saved name,
            // the row shows only the formatted number.
            View rowView = addPhoneRow(R.string.friend_profile_register_phone,
                (!StringUtil.isEmpty(customName)
                    ? customName + " " + phone
                    : phone));
            rowView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    showDialDialog();
                }
            });
            // show the "is in my phone book" tip when requested
            if (showTip) {
                String genderStr;
                String sex = contactInfo.gender;
                // This uses the same "0"/"1" gender codes as the name icon; any other value falls
                // back to the neutral pronoun.
                if ("0".equals(sex)) {
                    genderStr = getString(R.string.him);
                } else if ("1".equals(sex)) {
                    genderStr = getString(R.string.her);
                } else {
                    genderStr = getString(R.string.it);
                }
                friendTipText.setVisibility(View.VISIBLE);
                friendTipText.setText(getString(R.string.tip_is_in_my_phonebook, genderStr));
            }
        }
    }

    private View addInfoRow(int labelId, String data) {
        View rowView = getLayoutInflater().inflate(R.layout.layout_info_row_common, infoContainer, false);
        TextView tvLabel = (TextView) rowView.findViewById(R.id.tv_label);
        TextView tvData = (TextView) rowView.findViewById(R.id.tv_data);
        tvLabel.setText(labelId);
        tvData.setText(data);
        infoContainer.addView(rowView);
        return rowView;
    }

    /**
     * The row's more button opens the same dial dialog that bindContactInfo attaches to the whole
     * row, so both targets behave the same.
     */
    private View addPhoneRow(int labelId, String data) {
        View rowView = getLayoutInflater().inflate(R.layout.layout_info_row_phone, infoContainer, false);
        TextView tvLabel = (TextView) rowView.findViewById(R.id.tv_label);
        TextView tvData = (TextView) rowView.findViewById(R.id.tv_data);
        tvLabel.setText(labelId);
        tvData.setText(data);

        ImageButton ibDialDialog = (ImageButton) rowView.findViewById(R.id.ib_more);
        ibDialDialog.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                showDialDialog();
            }
        });

        infoContainer.addView(rowView);

        return rowView;
    }

    /**
     * The dialog checks contactInfo at button-click time, not when it is built, so a dialog left
     * open across a reload dials the current number. An empty phone makes the positive button do
     * nothing.
     */
    final void showDialDialog() {
        final ActionDialog dialog = new ActionDialog(this);
        dialog.setPositiveButton(R.string.dial_normal_phone)
            .setNegativeButton(R.string.cancel);
        dialog.setListener(new ActionDialog.ActionDialogListener() {
            @Override
            public void onActionDialogButtonClick(int buttonId) {
                if (ActionDialog.BTN_POSITIVE == buttonId && contactInfo != null && !StringUtil
                    .isEmpty(contactInfo.phone)) {
                    String phone = contactInfo.phone;
                    // If formatting throws, the raw number is kept rather than dropping the dial.
                    try {
                        phone = PhoneNumUtil.formatPhone(HuanjuUserInfoActivity.this, contactInfo.phone);
                    } catch (Exception e) {
                        // keep the unformatted number
                    }

                    Intent i = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL only pre-fills the system dialer and places no call. A device
                    // with no dialer just logs the exception.
                    try {
                        i.setData(Uri.parse("tel:" + phone));
                        startActivity(i);
                    } catch (ActivityNotFoundException exception) {
                        exception.printStackTrace();
                    }
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // For a blacklisted uid the message dialog is skipped: addFriend lets checkFriends decide,
        // then sends the request with an empty message. Otherwise the text typed into
        // ConfirmDialog becomes the request message.
        if (ContactManager.getInstance().isInBlackList(uid)) {
            addFriend();
        } else {
            ConfirmDialog.open(this, false, new ConfirmDialog.MessageListener() {
                @Override
                public void onMessage(String message) {
                    requestAddFriend(message);
                }
            });
        }
    }

    private void addFriend() {
        // This progress is hidden on every outcome (check result, check exception or unbound
        // service) before requestAddFriend shows its own.
        showProgress(R.string.loading);
        try {
            FriendOutlet.checkFriends(new int[] { uid }, false, new FriendOutlet.FriendCheckCallback() {
                @Override
                public void onCheckResult(boolean canAdd) {
                    HuanjuUserInfoActivity.this.hideProgress();
                    if (canAdd) {
                        // When canAdd is false, the progress closes and nothing is sent, with no
                        // message shown to the user.
                        requestAddFriend("");
                    }
                }

                @Override
                public void onCheckException(int res) {
                    HuanjuUserInfoActivity.this.hideProgress();
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    /**
     * Needs contactInfo for the uid and name. If it is still null, nothing is sent and no
     * progress is shown.
     */
    private void requestAddFriend(final String message) {
        if (contactInfo != null) {
            showProgress(R.string.loading);
            try {
                // The sender's nickname is read from SettingsOutlet when the request is made.
                // Success shows a toast; a failure only hides the progress.
                FriendOutlet.requestAddFriend(contactInfo.uid, contactInfo.name,
                    SettingsOutlet.getNickName(),
                    message,
                    new FriendOutlet.RequestAddFriendCallback() {
                        @Override
                        public void onSucceed() {
                            HuanjuUserInfoActivity.this.hideProgress();
                            Toast.makeText(HuanjuUserInfoActivity.this, R.string.friend_toast_add_request_sent,
                                Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onException(int reason) {
                            HuanjuUserInfoActivity.this.hideProgress();
                        }
                    });
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                hideProgress();
            }
        }
    }

    @Override
    public void onContactsLoaded(HashMap<Integer, ContactInfoStruct> map) {
        // The fetch can finish after the screen has closed, and this check keeps it from touching
        // views or showing toasts then.
        if (isFinishedOrDestroyed()) {
            return;
        }

        // The result map is keyed by uid, so a map without this uid counts as a miss and keeps the
        // current contactInfo.
        ContactInfoStruct contact = map.get(uid);
        if (contact != null) {
            contactInfo = contact;
            bindContactInfo();
        } else if (contactInfo == null) {
            Toast.makeText(this, R.string.get_detail_failed, Toast.LENGTH_SHORT)
                 .show();
        }

    }

    @Override
    public void onLoadFailed() {
        if (isFinishedOrDestroyed()) {
            return;
        }

        if (contactInfo == null) {
            Toast.makeText(this, R.string.get_detail_failed, Toast.LENGTH_SHORT)
                 .show();
        }
    }

}
