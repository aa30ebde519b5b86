package com.yy.iheima.contact.add;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.contacts.ContactProfile;
import com.yy.iheima.contacts.PinyinContact;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.CallUtil;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.outlet.DialbackOutlet;
import com.yy.yymeet.R;

import java.util.List;

/**
 * A phone-book contact without an account: the contact's photo, name and number, and a button that
 * invites the contact by text message (the service supplies the invitation text).
 */
public class InviteFromContactActivity extends BaseActivity implements View.OnClickListener {
    YYAvatar avatarView;
    TextView nameView;
    TextView phoneView;
    Button inviteButton;
    String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_from_contact);
        DefaultRightTopBar topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.invite_friends);
        avatarView = (YYAvatar) findViewById(R.id.image_avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        inviteButton = (Button) findViewById(R.id.btn_invite);
        inviteButton.setOnClickListener(this);

        // A missing extra gives contact id 0. An id the pool has no contact for closes the screen
        // with a toast.
        long contactId = getIntent().getLongExtra("contactId", 0);
        ContactProfile profile = ContactPool.getInstance().getContactByContactId(contactId);
        if (profile == null) {
            Toast.makeText(this, R.string.contact_no_exist, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        nameView.setText(profile.name);
        // Only the first phone item is shown and invited. With none, phone stays null and the
        // invite button is disabled.
        List<PinyinContact> phones = profile.getDataItems();
        if (phones != null && !phones.isEmpty()) {
            phone = phones.get(0).sourceName;
            phoneView.setText(phone);
        }
        avatarView.setImageDrawable(ContactPool.getInstance().loadAvatar(contactId, new AvatarLoadCallback(this, null)));
        inviteButton.setEnabled(!TextUtils.isEmpty(phone));
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // If the service is unbound, the progress is hidden right here. Otherwise the outcome goes
        // to InviteSmsCallback along with the number.
        showProgress(R.string.loading);
        try {
            // "sms" asks the service for the invitation text.
            DialbackOutlet.requestDialback("sms", new InviteSmsCallback(this, phone));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    /** Opens the message app with the invitation to the number. */
    void sendSms(String text, String number) {
        // The argument order differs: text comes before number here, number before text in
        // CallUtil.sendSms.
        CallUtil.sendSms(this, number, text);
    }
}
