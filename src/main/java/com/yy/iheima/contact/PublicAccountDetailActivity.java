package com.yy.iheima.contact;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.CallUtil;
import com.yy.iheima.util.NetworkUtils;
import com.yy.iheima.widget.dialog.CallChoiceDialog;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

/**
 * The page of a public account the user follows: its avatar, name, phone and organisation, a
 * button that opens its chat and one that calls it; the menu cancels the following. The stored
 * profile is shown at once and refreshed from the server.
 */
public class PublicAccountDetailActivity extends BaseActivity {
    static final String TAG = "PublicAccountDetail";

    /** The views of the account's profile. */
    static final class InfoViews {
        YYAvatar avatar;
        TextView nameText;
        TextView phoneText;
        TextView introText;
    }

    int uid;
    ContactInfoStruct contactInfo;
    final InfoViews infoViews = new InfoViews();
    ActionSheetDialog actionSheet;
    private MutilWidgetRightTopbar topbar;
    private Button actionButton;
    private Button callButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_contact_info);
        // A missing extra gives uid 0; both the stored lookup and the server fetch then use that
        // uid.
        uid = getIntent().getIntExtra("extra_uid", 0);

        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        ImageButton moreButton = new ImageButton(this);
        moreButton.setImageResource(R.drawable.btn_more_normal);
        moreButton.setBackgroundResource(R.drawable.topbar_btn);
        moreButton.setOnClickListener(new PublicAccountRefreshClickListener(this));
        topbar.addRightView(moreButton, true);

        infoViews.avatar = (YYAvatar) findViewById(R.id.image_avatar);
        infoViews.nameText = (TextView) findViewById(R.id.tv_name);
        infoViews.phoneText = (TextView) findViewById(R.id.tv_post_depart);
        infoViews.introText = (TextView) findViewById(R.id.tv_contact_name);
        infoViews.avatar.setOnClickListener(new PublicAccountUidClickListener(this));

        actionButton = (Button) findViewById(R.id.bottom_btn);
        actionButton.setText(R.string.message);
        actionButton.setOnClickListener(new ActivityClickListener(this));
        callButton = (Button) findViewById(R.id.bottom_btn1);
        callButton.setText(R.string.dial_call);
        callButton.setOnClickListener(new PublicAccountCallClickListener(this));

        // The stored profile shows at once. A null means nothing is stored yet, so the views keep
        // their layout defaults until the fetch in onServiceBound brings one.
        contactInfo = ContactInfoUtils.contactInfoByUid(getApplicationContext(), uid);
        if (contactInfo != null) {
            updateInfoViews();
        }
        // Runs even without a profile, so the buttons start disabled or hidden rather than as the
        // layout has them.
        updateActionViews();
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        try {
            // The fetch needs the bound service, so it runs here rather than in onCreate; the
            // one-element array asks for this account only.
            OutletsApi.fetchUserInfosByUid(new int[] {uid}, new PublicAccountInfoCallback(this));
        } catch (YYServiceUnboundException e) {
            // There is no retry; whatever profile is stored stays on screen.
            BaseLogger.warn(TAG, "account info not refreshed: service unbound");
        }
    }

    /** Shows the account's profile. */
    final void updateInfoViews() {
        infoViews.avatar.setAvatarUrlWithGender(contactInfo.headIconUrl, contactInfo.gender);
        infoViews.nameText.setText(contactInfo.name);
        // The title gets "" for a missing name, while the name view takes the null directly.
        topbar.setTitle(contactInfo.name == null ? "" : contactInfo.name);
        infoViews.phoneText.setText(contactInfo.phone == null ? "" : contactInfo.phone);
        // The organisation is the business card's company; a missing card or a missing company
        // both show an empty text.
        String intro = contactInfo.businessCard == null ? null : contactInfo.businessCard.company;
        infoViews.introText.setText(intro == null ? "" : intro);
    }

    /** The call button needs a phone; both buttons need the profile. */
    final void updateActionViews() {
        boolean loaded = contactInfo != null;
        actionButton.setEnabled(loaded);
        // isEmpty covers both a null and an empty phone; the call button leaves the layout (GONE)
        // rather than being disabled.
        callButton.setVisibility(loaded && !TextUtils.isEmpty(contactInfo.phone) ? View.VISIBLE : View.GONE);
    }

    /** The action button opens the account's chat. */
    final void onActionButtonClick() {
        if (contactInfo != null) {
            CallUtil.openChatById(this, uid);
        }
    }

    /** Offers a free call (with a network) or a call of the account's phone. */
    final void callPhone() {
        CallChoiceDialog dialog = new CallChoiceDialog(this);
        // Reached from the call button, which is visible only while a profile with a phone is
        // loaded.
        dialog.setTitle(contactInfo.name);
        dialog.setCallButtonVisibility(View.VISIBLE);
        // The free call is offered only while some network is connected; the plain call button
        // always shows.
        if (NetworkUtils.isAnyNetworkConnected(this)) {
            dialog.setFreeCallButtonVisibility(View.VISIBLE);
        }
        dialog.setListener(new AccountDialogListener(this));
        dialog.show();
    }

    /** The menu: cancel following the account. */
    final void showMoreOptions() {
        // Without a profile there is nothing to cancel, so no menu is built.
        if (contactInfo == null) {
            return;
        }
        // A new sheet is built on each press; the field holds the latest one.
        actionSheet = new ActionSheetDialog(this);
        actionSheet.addItem(R.string.public_account_detail_attention_cancel_ok);
        actionSheet.setOnItemClickListener(new AttentionCancelDialogListener(this));
        actionSheet.show();
    }
}
