package com.yy.iheima.contact;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.community.RelationInfoHelper;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.FriendRequest;
import com.yy.iheima.widget.dialog.ActionDialog;
import com.yy.sdk.module.relationship.data.RelationSnsContactStruct;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The new-friends list: the friend requests and introductions to the user first, then the people
 * the user may know (relation suggestions) with an add button.
 */
public class NewFriendsAdapter extends BaseAdapter {
    /**
     * View types must stay within 0 to getViewTypeCount() - 1. ListView keeps recycled rows apart
     * by these values.
     */
    private static final int VIEW_REQUEST = 0;
    private static final int VIEW_RELATION = 1;

    final Context context;
    ActionDialog actionDialog;
    /**
     * Requests always come before relations. With 3 requests and 2 relations, position 4 is
     * relations.get(1).
     */
    private final List<ContactNotice> requests = new ArrayList<ContactNotice>();
    private final List<RelationSnsContactStruct> relations = new ArrayList<RelationSnsContactStruct>();

    public NewFriendsAdapter(Context context) {
        // Later code casts the context to BaseActivity for progress and dialogs. Any other context
        // is refused here rather than failing later.
        if (!(context instanceof BaseActivity)) {
            throw new IllegalArgumentException("Don't use Application context");
        }
        this.context = context;
    }

    public void setRequests(List<ContactNotice> items) {
        // An open action dialog is closed so that it doesn't outlive the list it was opened from.
        if (actionDialog != null && actionDialog.isShowing()) {
            actionDialog.dismiss();
        }
        requests.clear();
        // A null list empties the section.
        if (items != null) {
            requests.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setRelations(List<RelationSnsContactStruct> items) {
        relations.clear();
        if (items != null) {
            relations.addAll(items);
        }
        notifyDataSetChanged();
    }

    public int getRequestCount() {
        return requests.size();
    }

    @Override
    public int getCount() {
        return requests.size() + relations.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position gives null instead of throwing.
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return position < requests.size() ? requests.get(position) : relations.get(position - requests.size());
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes whenever either list changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two VIEW_ constants. A wrong count would hand a row of one layout to the
        // other kind.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < requests.size() ? VIEW_REQUEST : VIEW_RELATION;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == VIEW_REQUEST) {
            FriendRequestView holder;
            // ListView reuses only rows of the same view type, so the tag is always a
            // FriendRequestView here.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_new_friend_request, parent, false);
                holder = new FriendRequestView(this, convertView);
                convertView.setTag(holder);
            } else {
                holder = (FriendRequestView) convertView.getTag();
            }
            holder.bind(requests.get(position));
        } else {
            RelationView holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_common_relation_discover_contact, parent, false);
                holder = new RelationView(this, convertView);
                convertView.setTag(holder);
            } else {
                holder = (RelationView) convertView.getTag();
            }
            // Only the first relation row shows the section header. With 2 requests, that is
            // position 2.
            holder.bind(relations.get(position - requests.size()), position == requests.size());
        }
        return convertView;
    }

    /** Shows the gender and age tag of a user: "1" the female style, anything else the male one. */
    void setAvatar(TextView genderView, String gender, String age) {
        // A null or any other value falls back to the male style.
        if ("1".equals(gender)) {
            genderView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_female, 0, 0, 0);
            genderView.setBackgroundResource(R.drawable.bg_btn_female);
        } else {
            genderView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_male, 0, 0, 0);
            genderView.setBackgroundResource(R.drawable.bg_btn_male);
        }
        genderView.setText(age == null ? "" : age);
    }

    /** Sends a friend request to a suggested user, with the note the user typed. */
    void addRelationFriend(int uid, String message, String name, int flags) {
        // This cast holds because the constructor accepts only a BaseActivity.
        BaseActivity activity = (BaseActivity) context;
        activity.showProgress(R.string.sending_request);
        try {
            FriendRequest.send(uid, name, null, message, (byte) 3, flags, new RelationRequestCallback(activity, uid));
        } catch (YYServiceUnboundException e) {
            // If the service is unbound, nothing is sent and only the progress is hidden. No
            // message is shown.
            e.printStackTrace();
            activity.hideProgress();
        }
    }

    /** Hears the request sent to a suggested user. */
    static final class RelationRequestCallback implements ServiceCallback3 {
        final BaseActivity activity;
        final int uid;

        RelationRequestCallback(BaseActivity activity, int uid) {
            this.activity = activity;
            this.uid = uid;
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }

        @Override
        public void onSuccess() {
            activity.hideProgress();
            Toast.makeText(activity, R.string.str_friendreq_wait_response, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailed(int reason) {
            activity.hideProgress();
            // Same mapping as the other callbacks: 3 gives the disconnected text, any other code
            // the generic one.
            Toast.makeText(activity, reason == 3 ? R.string.error_disconnected : R.string.error_failed,
                    Toast.LENGTH_LONG).show();
        }
    }

    /** A row of a friend request or introduction. */
    public static final class FriendRequestView {
        final NewFriendsAdapter adapter;
        final YYAvatar headView;
        final TextView nameText;
        final TextView messageText;
        final TextView statusText;
        final TextView positionText;
        final TextView avatarView;
        final TextView sessionText;
        final Button actionButton;
        final View itemContent;
        final ImageView unreadView;
        /**
         * Replaced on every bind because the holder is reused for other notices.
         */
        ContactNotice currentNotice;

        FriendRequestView(NewFriendsAdapter adapter, View row) {
            this.adapter = adapter;
            headView = (YYAvatar) row.findViewById(R.id.iv_avatar);
            nameText = (TextView) row.findViewById(R.id.tv_name);
            messageText = (TextView) row.findViewById(R.id.tv_request);
            statusText = (TextView) row.findViewById(R.id.tv_hasHandle);
            positionText = (TextView) row.findViewById(R.id.tv_extra_info1);
            avatarView = (TextView) row.findViewById(R.id.tv_gender_age);
            sessionText = (TextView) row.findViewById(R.id.tv_session);
            actionButton = (Button) row.findViewById(R.id.btn_accept);
            // not focusable, so the row keeps its click and long press
            actionButton.setFocusable(false);
            itemContent = row.findViewById(R.id.item_content);
            unreadView = (ImageView) row.findViewById(R.id.ll_unread_bg);
        }

        void showProgress() {
            BaseActivity activity = (BaseActivity) adapter.context;
            // The progress is not shown on a finishing activity. hideProgress has no such check.
            if (!activity.isFinishing()) {
                activity.showProgress(R.string.sending_request);
            }
        }

        void hideProgress() {
            ((BaseActivity) adapter.context).hideProgress();
        }

        void bind(ContactNotice notice) {
            currentNotice = notice;
            // Reset on every bind so a recycled row doesn't keep a visible session line.
            sessionText.setVisibility(View.GONE);
            ContactInfoStruct info = ContactInfoUtils.contactInfoByUid(adapter.context, notice.msgId);
            // Falls back to the notice title when there is no contact info or its name is empty.
            String name = info != null && !TextUtils.isEmpty(info.name) ? info.name : notice.title;
            nameText.setText(name);
            if (info != null) {
                headView.setImageUrlWithGender(info.headIconUrl, info.gender);
            } else {
                // Clears the image a recycled row may still show.
                headView.setImageUrl(null);
            }
            bindMessage(notice);
            bindPosition(notice.msgId);
            bindAction(notice, info);
            // The unread marker shows only when readFlag is 0 and the request is not accepted
            // (handled != 1).
            unreadView.setVisibility(notice.readFlag == 0 && notice.handled != 1 ? View.VISIBLE : View.GONE);
            // New listeners are made on each bind so that a recycled row acts on this notice, not
            // its previous one.
            itemContent.setOnClickListener(new FriendRequestItemClickListener(this, notice, notice));
            itemContent.setOnLongClickListener(new FriendRequestLongClickListener(this, notice, notice));
        }

        private void bindMessage(ContactNotice notice) {
            // Fallback order: the request's own text, then the phone-book name for the uid, then
            // the default text.
            if (!TextUtils.isEmpty(notice.content)) {
                messageText.setText(notice.content);
            } else {
                String phoneName = ContactPool.getInstance().getNameByUid(notice.msgId);
                if (!TextUtils.isEmpty(phoneName)) {
                    messageText.setText(adapter.context.getString(R.string.friendrequest_in_contact, phoneName));
                } else {
                    messageText.setText(R.string.friendrequest_default);
                }
            }
        }

        private void bindPosition(int uid) {
            // A null result blanks the position text and hides the gender tag.
            RelationInfoHelper.RelationInfo info = RelationInfoHelper.getInstance().getInfo(uid,
                    new NearbyPositionCallback(this));
            if (info != null) {
                // An empty summary shows the position error text instead of a blank.
                positionText.setText(TextUtils.isEmpty(info.sum) ? adapter.context.getString(R.string.str_position_err)
                        : info.sum);
                avatarView.setVisibility(View.VISIBLE);
                // An empty age, so only the gender style is shown.
                adapter.setAvatar(avatarView, info.gender, "");
            } else {
                avatarView.setVisibility(View.GONE);
                positionText.setText("");
            }
        }

        /**
         * Handled codes: 0 pending, 1 accepted, 2 denied, 3 waiting for the other side, 4 waiting
         * for an introduction. A pending request gets the button of its kind.
         */
        private void bindAction(ContactNotice notice, ContactInfoStruct info) {
            // Any handled code other than 0 shows a status text in place of the button. The
            // default branch covers 4 and any unknown code.
            if (notice.handled != 0) {
                actionButton.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                switch (notice.handled) {
                    case 1:
                        // Type 11 is an introduction, which has its own texts for codes 1 and 3.
                        statusText.setText(notice.type == 11 ? R.string.friendrequest_introduce_succeed
                                : R.string.friendrequest_has_accepted);
                        break;
                    case 2:
                        statusText.setText(R.string.friendrequest_has_denied);
                        break;
                    case 3:
                        statusText.setText(notice.type == 11 ? R.string.friendrequest_introduce_done
                                : R.string.str_friendreq_wait_response);
                        break;
                    default:
                        statusText.setText(R.string.str_friendreq_wait_introduce);
                        break;
                }
                return;
            }
            statusText.setVisibility(View.GONE);
            actionButton.setVisibility(View.VISIBLE);
            // Types 0 and 1 share the button text but use different listeners. Unknown types go
            // through the gender pick only when contact info exists.
            if (notice.type == 0) {
                actionButton.setText(R.string.friendrequest_pass_verify);
                actionButton.setOnClickListener(new AcceptFriendClickListener(this, notice));
            } else if (notice.type == 11) {
                actionButton.setText(R.string.friendrequest_introduce);
                // A title that doesn't parse gives uid 0.
                actionButton.setOnClickListener(new IntroduceClickListener(this, parseUid(notice.title), notice));
            } else if (notice.type == 12) {
                actionButton.setText(R.string.friendrequest_introduce_accept);
                actionButton.setOnClickListener(new AcceptIntroduceClickListener(this, notice));
            } else if (notice.type == 1) {
                actionButton.setText(R.string.friendrequest_pass_verify);
                actionButton.setOnClickListener(new FriendRequestActionClickListener(this, notice));
            } else if (info != null) {
                actionButton.setText(R.string.str_friendreq_add_to_friend);
                actionButton.setOnClickListener(new GenderPickClickListener(this, info, notice));
            } else {
                actionButton.setText(R.string.str_friendreq_add_to_friend);
                actionButton.setOnClickListener(new FriendRequestActionClickListener(this, notice));
            }
        }

        /** The introduced user's uid, kept in the title of an introduction. */
        private static int parseUid(String title) {
            try {
                // A null, non-numeric or out-of-int-range title throws NumberFormatException. For
                // example, "123" gives 123 and "abc" gives 0.
                return Integer.parseInt(title);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /**
         * The button of a request that needs the detail screen (a request made from the phone
         * book is verified there) or of a user to add with the default note.
         */
        static void handleAction(FriendRequestView view, ContactNotice contact) {
            // Type 1 is not sent from the list; it opens the detail screen with the handled code,
            // source and uid.
            if (contact.type == 1) {
                Intent intent = new Intent(view.adapter.context, FriendRequestDetailActivity.class);
                intent.putExtra("handle_code", contact.handled);
                intent.putExtra("add_friend_souce", contact.actionType);
                intent.putExtra("extra_uid", contact.msgId);
                view.adapter.context.startActivity(intent);
                return;
            }
            BaseActivity activity = (BaseActivity) view.adapter.context;
            view.showProgress();
            try {
                // Sent with byte 0, flags 0 and the default request text; the notice title is
                // passed as the name.
                FriendRequest.send(contact.msgId, contact.title, null,
                        activity.getString(R.string.str_friendreq_add_request), (byte) 0, 0,
                        new AddFriendCallback(view, contact));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                // If the service is unbound, no request is sent and no message is shown.
                view.hideProgress();
            }
        }

        /** Sends the request with the note picked in the dialog (flags: what the user shares). */
        static void updateGender(FriendRequestView view, ContactNotice contact, String message, int flags) {
            BaseActivity activity = (BaseActivity) view.adapter.context;
            view.showProgress();
            try {
                // Byte 3 with the user's flags, as in addRelationFriend.
                FriendRequest.send(contact.msgId, contact.title, null, message, (byte) 3, flags,
                        new NewFriendsRequestCallback(view, activity, contact));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                view.hideProgress();
            }
        }
    }

    /** A row of someone the user may know. */
    public static final class RelationView {
        final NewFriendsAdapter adapter;
        final YYAvatar headView;
        final TextView nameText;
        final TextView relationText;
        final TextView sectionText;
        final TextView genderView;
        final Button addButton;

        RelationView(NewFriendsAdapter adapter, View row) {
            this.adapter = adapter;
            headView = (YYAvatar) row.findViewById(R.id.iv_avatar);
            nameText = (TextView) row.findViewById(R.id.tv_name);
            relationText = (TextView) row.findViewById(R.id.tv_extra_info1);
            sectionText = (TextView) row.findViewById(R.id.tv_relation_section);
            genderView = (TextView) row.findViewById(R.id.tv_gender_age);
            addButton = (Button) row.findViewById(R.id.btn_add_friend);
            // Not focusable for the same reason as the request row's button.
            addButton.setFocusable(false);
        }

        void bind(RelationSnsContactStruct contact, boolean first) {
            sectionText.setVisibility(first ? View.VISIBLE : View.GONE);
            headView.setImageUrlWithGender(contact.headIconUrl, contact.gender);
            nameText.setText(contact.name);
            relationText.setText(contact.relation);
            adapter.setAvatar(genderView, contact.gender, contact.age);
            // A new listener on each bind ties the button to the contact now in the row.
            addButton.setOnClickListener(new RelationAddClickListener(this, contact));
        }
    }
}
