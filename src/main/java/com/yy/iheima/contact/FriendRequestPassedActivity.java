package com.yy.iheima.contact;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.contactinfo.ContactRelationPref;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactProfile;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.content.FriendRequestUtils;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.outlet.RelationLet;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen shown once a friend request is passed: the new friend's avatar and name, a button to
 * go on to the friend, and the people the user may know through the friend.
 */
public class FriendRequestPassedActivity extends BaseActivity {
    public static final String TAG = FriendRequestPassedActivity.class.getSimpleName();

    ContactInfoModel contactModel;
    MutilWidgetRightTopbar topbar;
    YYAvatar avatarView;
    TextView nameView;
    TextView tipView;
    Button chatButton;
    LinearLayout commonFriendContainer;
    TextView commonFriendTitle;
    GridView commonFriendGrid;
    LinearLayout bottomParent;
    private final CommonFriendAdapter commonFriendAdapter = new CommonFriendAdapter();
    private final SharedPreferences.OnSharedPreferenceChangeListener prefListener = new RelationPrefChangeListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_request_passed);
        // A missing uid extra gives 0, and the screen closes before any view, model or listener is
        // set up.
        int uid = getIntent().getIntExtra("extra_uid", 0);
        if (uid == 0) {
            finish();
            return;
        }
        // Only picks the tip text; an absent extra reads as "already added".
        boolean accepted = getIntent().getBooleanExtra("accept", false);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.str_friend_request);
        avatarView = (YYAvatar) findViewById(R.id.image_avatar);
        // This first listener stays in place until bindAvatar installs one for a loaded phone-book
        // photo.
        avatarView.setOnClickListener(new PassedClearClickListener(this));
        nameView = (TextView) findViewById(R.id.tv_name);
        tipView = (TextView) findViewById(R.id.tv_tip);
        tipView.setText(accepted ? R.string.friendrequest_has_accepted : R.string.str_friendreq_already_added);
        chatButton = (Button) findViewById(R.id.btn_chat);
        chatButton.setOnClickListener(new PassedChatClickListener(this));
        commonFriendContainer = (LinearLayout) findViewById(R.id.ll_common_friend_container);
        commonFriendTitle = (TextView) findViewById(R.id.tv_common_friend);
        commonFriendGrid = (GridView) findViewById(R.id.gridview_common_friend);
        commonFriendGrid.setAdapter(commonFriendAdapter);
        bottomParent = (LinearLayout) findViewById(R.id.ll_bottom_parent);

        // The model is created only after the uid check, so onDestroy's null check also tells
        // whether setup ran.
        contactModel = new ContactInfoModel(this, 0, uid);
        contactModel.registerObservers(this);
        // The local query gives fetchContactInfo data to show before the service is bound.
        contactModel.queryContactInfoFromLocal();
        // the request is handled: it is no longer new
        FriendRequestUtils.clearUnread(this, uid);
        // Registered after contactModel is set, which matches the unregister inside onDestroy's
        // null check.
        ContactRelationPref.relationPrefs.registerOnSharedPreferenceChangeListener(prefListener);
        // Posted so that the load runs after onCreate has returned and the views are in place.
        uiHandler.post(new PassedLoadRunnable(this));
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        // Posted so that the work runs on the UI thread after the service connects.
        uiHandler.post(new PassedToggleRunnable(this, true));
    }

    @Override
    protected void onDestroy() {
        if (contactModel != null) {
            contactModel.unregisterObservers(this);
            contactModel.detachContext();
            ContactRelationPref.relationPrefs.unregisterOnSharedPreferenceChangeListener(prefListener);
        }
        super.onDestroy();
    }

    /** The screen has been left (or is being left); late results are dropped. */
    boolean isGone() {
        // Late callbacks check this so they do not touch views of a closed screen.
        return isFinishing() || isActivityDestroyed();
    }

    /** Shows the friend as stored, and the phone-book photo once it is loaded. */
    static void fetchContactInfo(FriendRequestPassedActivity activity, int uid) {
        if (activity.isGone()) {
            return;
        }
        ContactInfoStruct info = activity.contactModel.getContactInfo();
        // The pool's nickname is the fallback when the model has no contact info.
        String name = ContactPool.getInstance().getNickName(uid);
        if (info != null) {
            Pair<String, String> names = activity.contactModel.getDisplayNamePair();
            // The first name of the display pair wins; info.name is used only when that name is
            // empty.
            name = !TextUtils.isEmpty(names.first) ? names.first : info.name;
            activity.avatarView.setAvatar(info.headIconUrl, info.gender);
        }
        activity.nameView.setText(name);
        ContactProfile profile = activity.contactModel.getContactGroupInfo();
        // A contactId of 0 means there is no phone-book entry, so no photo is loaded.
        if (profile != null && profile.contactId != 0) {
            // bindAvatar ignores a null result, so a missing photo keeps the avatar set above.
            bindAvatar(activity, ContactPool.getInstance().loadAvatar(profile.contactId, new PassedAvatarLoadCallback(activity)));
        }
    }

    /** A loaded phone-book photo replaces the avatar and is the one shown enlarged. */
    static void bindAvatar(FriendRequestPassedActivity activity, BitmapDrawable photo) {
        // Shared by the direct result and the load callback; either may arrive after the screen is
        // gone.
        if (photo == null || activity.isGone()) {
            return;
        }
        activity.avatarView.setImageDrawable(photo);
        activity.avatarView.setOnClickListener(new PassedAvatarClickListener(activity, photo));
    }

    /**
     * Opens the friend's avatar enlarged; a user without an avatar of his own is asked to set one
     * first.
     */
    static void openBigAvatar(FriendRequestPassedActivity activity, BitmapDrawable photo) {
        try {
            // Users without their own avatar get a prompt to set one instead of the enlarged view.
            if (ConfigOutlet.getMyAvatarUrl() == null) {
                activity.showAlert(R.string.avatar_not_set_dialog_tip, R.string.avatar_not_set_dialog_content,
                        R.string.avatar_not_set_dialog_btn, true, new PassedProfileSettingClickListener(activity));
                return;
            }
        } catch (YYServiceUnboundException e) {
            // With the service unbound, the own-avatar check cannot be made, so nothing opens.
            e.printStackTrace();
            return;
        }
        ContactInfoStruct contact = activity.contactModel.getContactInfo();
        Intent intent = new Intent(activity, ShowBigAvatarActivity.class);
        ContactProfile profile = activity.contactModel.getContactGroupInfo();
        String key = profile == null ? "" : profile.getLookupKey();
        // A phone-book photo, a missing contact or no big url selects the contact key, which is ""
        // when there is no profile. Otherwise the uid and big url are sent.
        if (photo != null || contact == null || TextUtils.isEmpty(contact.headIconUrlBig)) {
            intent.putExtra("extra_big_avatar_contactkey", key);
        } else {
            intent.putExtra("extra_big_avatar_uid", contact.uid);
            intent.putExtra("extra_big_avatar_url", contact.headIconUrlBig);
        }
        // With no contact, gender "2" and a null thumbnail url are sent.
        intent.putExtra("extra_big_avatar_gender", contact == null ? "2" : contact.gender);
        intent.putExtra("extra_big_avatar_thumbnail_url", contact == null ? null : contact.headIconUrl);
        activity.startActivity(intent);
    }

    /** Asks for the people the user may know now; the answer fills or hides the section. */
    void refreshCommonFriends() {
        try {
            // The callback fills or hides the section, and failures to send hide it here.
            RelationLet.fetchSnsFeedRecommend((byte) 0, (byte) 0, new RelationSnsCallback(this));
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn(TAG, "fetch recommend failed: service unbound");
            hideCommonFriends();
        }
    }

    /**
     * Unlike an empty result from ShowListRunnable, this leaves bottomParent visible.
     */
    void hideCommonFriends() {
        commonFriendContainer.setVisibility(View.GONE);
        commonFriendTitle.setVisibility(View.GONE);
    }

    static void showCommonFriendList(FriendRequestPassedActivity activity, List<ContactInfoStruct> infos) {
        // The result may arrive off the UI thread, and runOnUiThread runs the update at once when
        // already on it.
        activity.runOnUiThread(new ShowListRunnable(activity, infos));
    }

    private static final class ShowListRunnable implements Runnable {
        final FriendRequestPassedActivity activity;
        final List<ContactInfoStruct> infos;

        ShowListRunnable(FriendRequestPassedActivity activity, List<ContactInfoStruct> infos) {
            this.activity = activity;
            this.infos = infos;
        }

        @Override
        public void run() {
            if (activity.isGone()) {
                return;
            }
            activity.commonFriendAdapter.setItems(infos);
            // An empty list hides the container, the title and the bottom area together.
            boolean show = !infos.isEmpty();
            activity.commonFriendContainer.setVisibility(show ? View.VISIBLE : View.GONE);
            activity.commonFriendTitle.setVisibility(show ? View.VISIBLE : View.GONE);
            activity.bottomParent.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** The avatars of the people the user may know. */
    private final class CommonFriendAdapter extends BaseAdapter {
        /**
         * setItems copies the entries, so later changes to the caller's list do not reach this
         * adapter.
         */
        private final List<ContactInfoStruct> items = new ArrayList<ContactInfoStruct>();

        void setItems(List<ContactInfoStruct> list) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Unlike the request list adapter, an out-of-range position throws here instead of
            // giving null.
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated with no parent, so the root's layout params are dropped and the grid
                // sizes the cell.
                convertView = View.inflate(FriendRequestPassedActivity.this, R.layout.item_only_head_view, null);
            }
            ContactInfoStruct info = items.get(position);
            YYAvatar avatar = (YYAvatar) convertView.findViewById(R.id.img_avatar);
            avatar.setAvatar(info.headIconUrl, info.gender);
            return convertView;
        }
    }
}
