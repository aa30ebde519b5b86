/*
 * Renders one phone number as a card with an avatar, two text lines and a tip, choosing the layout
 * from what ContactPool knows about the number and uid. bindContact feeds updateCard, which checks
 * the user's own number first, then a friend uid, then a user uid, then whether any uid is known.
 * It records the matching code in type and calls one of the show methods. When a number has no
 * uid, or its basic info is missing locally, the card asks the bound service for user info by
 * phone. The reply comes back through this card's own UserInfoCallback methods, which then start a
 * fuller pull.
 */
package com.yy.iheima.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.StringUtils;
import com.yy.sdk.module.app.UserInfoCallback;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.yymeet.R;
import com.yy.yymeet.helper.TextHighlighter;

public final class ContactCard extends RelativeLayout implements UserInfoCallback {
    YYAvatar headIcon;

    private TextView line1View;

    private TextView line2View;

    private TextView tipView;

    private String phone;
    int uid;

    /**
     * Number converted by ContactPool into local format. It is used for every pool lookup and for
     * the service request, while phone keeps the caller's form for display.
     */
    String formatPhone;

    /**
     * Category code set by updateCard: 6 friend, 1 user in contacts, 0 user not in contacts, 2 and
     * 3 known uid in or not in contacts, 4 and 5 no uid in or not in contacts. The own-number
     * branch leaves the previous value in place.
     */
    private int type;

    private Context context;

    public ContactCard(Context context) {
        super(context);
        initViews();
        this.context = context;
    }

    public ContactCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @SuppressLint("NewApi")
    public ContactCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public int getUid() {
        return uid;
    }

    public int getType() {
        return type;
    }

    public String getPhone() {
        return phone;
    }

    public String getFormatPhone() {
        return formatPhone;
    }

    /**
     * Inflates the card layout into this view itself and caches its child views. Every constructor
     * calls it, so the child fields are set before any bind.
     */
    private void initViews() {
        View.inflate(getContext(), R.layout.layout_contact_card, this);

        setFadingEdgeLength(0);
        setVerticalScrollBarEnabled(false);
        setBackgroundColor(0xFF162023);

        headIcon = (YYAvatar) findViewById(R.id.hi_contact_card_headicon);
        line1View = (TextView) findViewById(R.id.tv_line1);
        line2View = (TextView) findViewById(R.id.tv_line2);
        tipView = (TextView) findViewById(R.id.tv_tip);
    }

    /**
     * Makes both lines visible and empty and hides the tip. Only showStranger calls it, so the
     * other paths overwrite only what they set themselves.
     */
    private void resetViews() {
        line1View.setVisibility(View.VISIBLE);
        line1View.setText("");
        line2View.setVisibility(View.VISIBLE);
        line2View.setText("");
        tipView.setVisibility(View.INVISIBLE);
    }

    /**
     * Public entry point: it always allows a network request and passes no name override.
     */
    public void bindContact(String phone, int uid, boolean refresh) {
        updateCard(phone, uid, refresh, true, null);
    }

    /**
     * The order of checks matters: a number equal to the user's own wins over any uid match, and a
     * friend uid wins over a plain user uid. The name argument only reaches showContactInfo, and
     * allowRequest only gates the request made for strangers.
     */
    void updateCard(String phone, int uid, boolean refresh, boolean allowRequest,
            String name) {
        ContactPool pool = ContactPool.getInstance();
        this.phone = phone;
        this.uid = uid;
        // 转换成本地格式的号码
        this.formatPhone = pool.formatPhone(phone);

        // For the user's own number the card is filled from account config. Each ConfigOutlet read
        // that fails because the service is unbound is logged, and that part of the card keeps
        // whatever it showed before.
        if (this.formatPhone != null && this.formatPhone.equals(ContactPool.getInstance().getSelfPhone())) {
            String userName = null;
            try {
                userName = ConfigOutlet.getUserName();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            String iconPath = null;
            try {
                iconPath = ConfigOutlet.getAccountKey();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            // The avatar is replaced only if at least one of the two values is present.
            if (!TextUtils.isEmpty(userName) || !TextUtils.isEmpty(iconPath)) {
                headIcon.setAvatar(userName, iconPath);
            }

            try {
                line1View.setText(ConfigOutlet.getAvatarUrl());
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            line2View.setText(this.phone);

            tipView.setVisibility(View.VISIBLE);
            tipView.setText(R.string.tip_is_yourself_number);
        }
        else if (pool.isFriendUid(uid)) {
            type = 6;
            showContactInfo(true, name);
        }
        else if (pool.isUserUid(uid)) {
            if (pool.isContact(this.formatPhone)) {
                type = 1;
            }
            else {
                type = 0;
            }
            showContactInfo(false, name);
        }
        else {

            // A nonzero uid that is neither a friend nor a user goes to the unsaved-contact view.
            // Uid 0 means nothing is known about the number, so the stranger view is shown.
            if (uid != 0) {
                if (pool.isContact(this.formatPhone)) {
                    type = 2;
                    showUnsavedContact(true);
                }
                else {
                    type = 3;
                    showUnsavedContact(false);
                }
            }
            else {
                if (pool.isContact(this.formatPhone)) {
                    type = 4;
                    showStranger(true);
                }
                else {
                    type = 5;
                    showStranger(false);
                }
                // Only numbers that pass the phone validity check are sent to the service, and
                // only when the caller allows it.
                if (allowRequest && PhoneNumUtil.isValidPhoneNum(this.formatPhone)) {
                    requestUserInfo();
                }
            }
        }
    }

    /**
     * Shows a friend or a user. The server avatar URL is used if the local info has one; otherwise
     * the device contact photo is chosen using the gender. The avatar click listener gets the info
     * even when it is null.
     */
    private void showContactInfo(boolean isYYUser, String name) {

        ContactInfoStruct info = ContactInfoUtils.contactInfoByUid(getContext(), uid);
        if (info != null && info.headIconUrl != null) {
            headIcon.setImageUrl(info.headIconUrl);
        }
        else {
            setContactPhoto(info != null ? info.gender : null);
        }
        headIcon.setOnClickListener(new LazyAdapter(this, info));

        // Only a user who is not in the contacts (type 0) and whose info forbids showing the phone
        // has the second line removed from the layout. Every other case shows the raw phone.
        if (type == 0 && info != null && !info.isShowPhoneAllowed()) {
            this.line2View.setText("");
            this.line2View.setVisibility(View.GONE);
        }
        else {
            this.line2View.setText(phone);
            this.line2View.setVisibility(View.VISIBLE);
        }

        tipView.setVisibility(View.VISIBLE);

        if (isYYUser) {

            tipView.setText(R.string.dial_normal_phone_as_in_blacklist);

        }
        else {
            tipView.setText(R.string.click_to_view_detail);
        }
        // Name priority: the explicit name argument, then the non-blank stored name, then the
        // no-name placeholder. With no info at all the line is cleared.
        if (name != null) {
            line1View.setText(name);
        }
        else {
            if (info != null) {
                if (!StringUtils.isBlank(info.name)) {
                    line1View.setText(info.name);
                }
                else {
                    TextHighlighter.setNoNameText(line1View);
                }

            }
            else {
                line1View.setText("");
            }
        }

    }

    /**
     * Shows a uid that is known but is neither a user nor a friend. Missing basic info triggers a
     * service request whatever allowRequest was, and clears the avatar. When there is no URL, the
     * device photo is used only for numbers in the contacts.
     */
    private void showUnsavedContact(boolean localRegisted) {
        ContactInfoStruct struct = ContactInfoUtils.getBasicContactInfo(getContext(), uid);
        ContactPool cp = ContactPool.getInstance();
        String nickname = cp.getNameByPhone(formatPhone);

        headIcon.setOnClickListener(null);
        if (struct == null) {
            requestUserInfo();
            headIcon.setImageUrl(null);
        }
        else if (struct.headIconUrl != null) {
            headIcon.setImageUrl(struct.headIconUrl);
        }
        else {
            if (localRegisted) {
                setContactPhoto(struct.gender);
            }
        }

        // For a saved contact with a server name, line1 combines both names: local name A and
        // server name B give "A(B)". Without a saved contact the server name alone is shown; with
        // no info, line1 is left untouched.
        if (localRegisted && struct != null && !StringUtils.isBlank(struct.name)) {
            this.line1View.setText(nickname + "(" + struct.name + ")");
        }
        else {
            if (struct != null) {
                this.line1View.setText(struct.name);
            }
        }

        // Saved contacts show the number in the form stored in the contacts, looked up by the
        // formatted number.
        if (localRegisted) {
            final String showPhone = ContactPool.getInstance().getOriginPhone(formatPhone);
            this.line2View.setText(showPhone);
        }
        else {
            this.line2View.setText(phone);
        }

        tipView.setVisibility(View.VISIBLE);
        tipView.setText(R.string.tip_add_friend_to_get_more_service);

    }

    /**
     * Shows a number with no known uid, starting from resetViews. A saved contact shows its
     * contact name and its stored number form, and that form replaces phone, so getPhone returns
     * it from then on. Otherwise the raw number moves to line1 with the default icon.
     */
    public void showStranger(boolean isLocalRegisted) {
        resetViews();
        if (isLocalRegisted) {
            setContactPhoto(null);
            final String showPhone = ContactPool.getInstance().getOriginPhone(formatPhone);

            String s = ContactPool.getInstance().getNameByPhone(formatPhone);
            line1View.setText(s);

            line2View.setText(showPhone);
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(R.string.has_no_nicemeet_account);
            this.phone = showPhone;
        }
        else {

            headIcon.setImageResource(R.drawable.default_contact_icon);
            line1View.setText(phone);
            line2View.setText("");

            tipView.setVisibility(View.VISIBLE);
            tipView.setText(R.string.dial_normal_phone_as_not_nicemeet_user);
        }

        headIcon.setOnClickListener(null);
    }

    /**
     * Looks up the device contact by formatted number and asks the pool for its avatar. A returned
     * drawable is shown at once. Otherwise a gender-based default avatar is set, and
     * PptListCallback receives this card and the gender.
     */
    private void setContactPhoto(String gender) {
        long contactId = ContactPool.getInstance().getContactIdByPhone(formatPhone);

        BitmapDrawable bmp = ContactPool.getInstance().getAvatar(contactId, new PptListCallback(this, gender));

        if (bmp != null) {
            headIcon.setImageDrawable(bmp);
        }
        else {
            headIcon.setAvatar(null, gender);
        }
    }

    CardRefreshListener refreshListener;

    public interface CardRefreshListener {
        void onRefresh();
    }

    public void setOnCardRefreshListener(CardRefreshListener l) {
        refreshListener = l;
    }

    /**
     * Bound to the main looper, so work posted through it runs on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Does nothing when the service is not bound, and an unbound exception raised during the call
     * is only logged. The answer arrives on this card's callback methods.
     */
    private void requestUserInfo() {
        if (ServiceStatus.isBound()) {
            try {
                OutletsApi.fetchUserInfoByPhone(formatPhone, ContactCard.this);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    /**
     * Failure is ignored, and the card keeps what it already shows.
     */
    @Override
    public void onGetUserInfoFailed(int resCode) throws RemoteException {
    }

    @Override
    public void onGetUserInfoSuccess(final int[] uids, AppUserInfoMap[] appUserInfos) throws RemoteException {
        // A null or empty uid array ends here; otherwise the uids are pulled with a
        // VipJoinCallback wrapping this card. The AppUserInfoMap array is not read.
        if (uids != null && uids.length > 0) {
            try {
                UserInfoPuller.getInstance(getContext()).pullUserInfo(uids, new VipJoinCallback(ContactCard.this));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }
}
