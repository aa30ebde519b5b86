package com.yy.iheima.contact;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.contacts.PinyinContact;
import com.yy.iheima.contacts.ContactNames;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.FriendRequest;
import com.yy.iheima.util.StringUtils;
import com.yy.iheima.widget.dialog.ActionDialog;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 好友请求列表
 */
public final class FriendRequestListAdapter extends BaseAdapter {
    /**
     * An activity context only; the constructor rejects any other, and several methods cast it to
     * BaseActivity.
     */
    Context context;
    ActionDialog dialog;
    private boolean highlightEnabled = true;

    int pendingCount = 0;
    List<ContactNotice> items = new ArrayList<ContactNotice>();
    /**
     * Both caches are keyed by the notice's msgId, which this adapter also passes as the contact
     * uid in its lookups.
     */
    SparseArray<ContactInfoStruct> contactsById = new SparseArray<ContactInfoStruct>();
    /**
     * setItems clears only contactsById, so entries here stay across reloads until they are
     * replaced.
     */
    SparseArray<PinyinContact> phoneContactsById = new SparseArray<PinyinContact>();
    /**
     * Set to true by setItems on every reload, so a loader already running can tell that the list
     * was replaced under it.
     */
    AtomicBoolean reloadRequested = new AtomicBoolean(false);

    /**
     * Only an activity context is accepted, because the adapter later casts it to BaseActivity to
     * show progress, check the connection and post back to the UI thread.
     */
    public FriendRequestListAdapter(Context context) {
        this.context = context;
        if (!(this.context instanceof BaseActivity)) {
            throw new IllegalArgumentException("Don't use Application context");
        }
    }

    /**
     * Replaces the whole list and drops cached contact info. Contact lookups then run again on a
     * background thread unless the list is empty or the service is unbound.
     */
    public void setItems(List<ContactNotice> items) {
        // we don't want dialog any more!
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // Set before the list changes so that a ContactLoader still running stops at its next
        // check instead of reading a list that is being rebuilt.
        reloadRequested.set(true);
        // The list is cleared in place, not replaced, so the loader and the list view keep seeing
        // the same list object.
        this.items.clear();
        this.contactsById.clear();

        // A null argument leaves the adapter empty; it is not an error.
        if (items != null) {
            this.items.addAll(items);
        }

        // The sort is stable and only moves accepted notices (handled == 1) behind the rest. The
        // incoming order is kept within each group.
        Collections.sort(this.items, new FriendRequestComparator(this));

        // With nothing to look up, or no service to ask, the list is shown at once with names and
        // avatars missing.
        if (this.items == null || this.items.isEmpty() || !ServiceStatus.isBound()) {
            notifyDataSetChanged();
            return;
        }
        // The list view is notified only after the loader finishes, so rows show no names or
        // avatars until then.
        loadContactInfo();
    }

    /**
     * The lookups may block, so they go to the background handler. The loader notifies the adapter
     * on the UI thread when it is done.
     */
    private void loadContactInfo() {
        ThreadUtil.getBackgroundHandler().post(new ContactLoader(this));
    }

    /**
     * Takes effect only when rows are next bound; nothing is redrawn here.
     */
    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        if (position >= 0 && position < getCount()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it does not follow a notice when setItems reorders the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the layout params on the row's root element are not
            // applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_new_friend_request, null);
            holder = new ViewHolder();
            holder.bind(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rows are recycled, so the session-row state from a previous use is cleared before
        // binding.
        holder.reset();
        // Tells the avatar which row it belongs to, so an image that arrives late can be matched
        // to a recycled view.
        holder.avatar.setPosition(position);

        ContactNotice data = (ContactNotice) getItem(position);
        // A first entry with msgId 0 is a plain text header row: only its content is shown and it
        // gets no listeners.
        if (position == 0 && data.msgId == 0) {
            holder.sessionText.setText(data.content);
            holder.sessionText.setVisibility(View.VISIBLE);
            holder.contentView.setVisibility(View.GONE);
        } else {
            // Either lookup may be null while the loader is still running or when it found
            // nothing.
            ContactInfoStruct info = contactsById.get(data.msgId);
            PinyinContact pinyin = phoneContactsById.get(data.msgId);

            // The condition on null is always true, so the remark is the contact info name
            // whenever info is present.
            String remark = (StringUtils.isBlank(null) && info != null) ? info.name : null;
            String phoneName = pinyin != null ? pinyin.name : null;
            String name = ContactNames.getDisplayName(context, null, remark, phoneName, null);

            holder.nameText.setText(name);
            if (info != null) {
                holder.avatar.setAvatar(info.headIconUrl, info.gender);
            } else {
                // With no contact info, a null url is set instead of keeping the values from the
                // row's previous use.
                holder.avatar.setImageUrl(null);
            }
            // Type 0 is a received request, types 11 and 12 are introductions, and every other
            // type is a suggested contact.
            if (data.type == 0) {
                holder.bindRequestStatus(data);
            } else if (data.type != 11 && data.type != 12) {
                holder.bindSourceType(data, parent.getContext(), info);
            } else {
                holder.bindSpecialType(data, parent.getContext());
            }

            // Unread rows are highlighted only while highlighting is enabled.
            if (data.readFlag != 1 && highlightEnabled) {
                holder.contentView.setBackgroundResource(R.drawable.listview_item_highlight);
            } else {
                holder.contentView.setBackgroundResource(R.drawable.listview_item_btn);
            }

            // The listeners hold the row position and the notice, so each rebind must replace
            // them.
            holder.contentView.setOnClickListener(new ItemClickListener(this, position, data));
            holder.contentView.setOnLongClickListener(new ItemLongClickListener(this, data, position));

            // The unread marker appears only for notices with an icon that have not been accepted.
            if (data.iconRes > 0 && data.handled != 1) {
                holder.unreadBg.setVisibility(View.VISIBLE);
            } else {
                holder.unreadBg.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Caches the child views of one row. It also reaches the outer adapter's activity context for
     * progress dialogs and network calls.
     */
    class ViewHolder {
        YYAvatar avatar;
        TextView nameText;
        TextView requestText;
        TextView handledText;
        Button acceptButton;
        TextView sessionText;
        View contentView;
        ImageView unreadBg;

        private ViewHolder() {}

        FriendRequestListAdapter getAdapter() {
            return FriendRequestListAdapter.this;
        }

        public void bind(View view) {
            avatar = (YYAvatar) view.findViewById(R.id.iv_avatar);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            requestText = (TextView) view.findViewById(R.id.tv_request);
            handledText = (TextView) view.findViewById(R.id.tv_hasHandle);
            acceptButton = (Button) view.findViewById(R.id.btn_accept);
            // Without this the button would take focus and the row's own click and long-click
            // would stop firing.
            acceptButton.setFocusable(false);
            sessionText = (TextView) view.findViewById(R.id.tv_session);
            contentView = view.findViewById(R.id.item_content);
            unreadBg = (ImageView) view.findViewById(R.id.ll_unread_bg);
        }

        /**
         * Only the header/content switch and the request text visibility are restored here. The
         * name text, status text and button are set again by each bind branch.
         */
        public void reset() {
            sessionText.setText("");
            sessionText.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            requestText.setVisibility(View.VISIBLE);
        }

        final void showSendingProgress() {
            // The progress dialog is not shown on a finishing activity, where it could no longer
            // be attached.
            BaseActivity activity = (BaseActivity) context;
            if (!activity.isFinishing()) {
                activity.showProgress(R.string.sending_request);
            }
        }

        /**
         * Unlike showSendingProgress, this has no check that the activity is finishing.
         */
        final void dismissProgress() {
            BaseActivity activity = (BaseActivity) context;
            activity.hideProgress();
        }

        /**
         * Handled codes: 0 shows the accept button; 1 accepted, 2 denied, 3 waiting for response
         * and 4 waiting for introduction show status text. Any other code leaves both views as the
         * recycled row had them.
         */
        public void bindRequestStatus(ContactNotice data) {
            // A subtitle from the notice takes priority over the local contact name.
            if (data.subtitle == null) {
                String displayname = ContactPool.getInstance().getNameByUid(data.msgId);
                if (!TextUtils.isEmpty(displayname)) {
                    requestText.setText(context.getString(R.string.friendrequest_in_contact,
                            displayname));
                } else {
                    requestText.setText(R.string.friendrequest_default);
                }
            } else {
                requestText.setText(data.subtitle);
            }

            if (data.handled == 0) {
                handledText.setVisibility(View.GONE);
                acceptButton.setVisibility(View.VISIBLE);
                acceptButton.setText(R.string.friendrequest_pass_verify);
                acceptButton.setTextColor(acceptButton.getResources().getColorStateList(
                        R.drawable.green_frame_btn_text));
                acceptButton.setBackgroundResource(R.drawable.frame_btn_gray);
                // The listener holds this holder and the notice, so it acts on the row as it was
                // bound at this moment.
                acceptButton.setOnClickListener(new AcceptClickListener(this, data));
            } else if (data.handled == 1) {
                handledText.setText(R.string.friendrequest_has_accepted);
                acceptButton.setVisibility(View.GONE);
                handledText.setVisibility(View.VISIBLE);
            } else if (data.handled == 2) {
                handledText.setText(R.string.friendrequest_has_denied);
                acceptButton.setVisibility(View.GONE);
                handledText.setVisibility(View.VISIBLE);
            } else if (data.handled == 3) {
                handledText.setText(R.string.str_friendreq_wait_response);
                acceptButton.setVisibility(View.GONE);
                handledText.setVisibility(View.VISIBLE);
            } else if (data.handled == 4) {
                handledText.setText(R.string.str_friendreq_wait_introduce);
                acceptButton.setVisibility(View.GONE);
                handledText.setVisibility(View.VISIBLE);
            }
        }

        /**
         * For type 1 the request text is always set by the pending branch below. Other handled
         * values leave the previous row's text in place.
         */
        public void bindSourceType(ContactNotice data, Context context, final ContactInfoStruct info) {
            if (data.type != 1) {
                if (data.type == 3) {
                    // 手机通讯录添加
                    String remark = ContactPool.getInstance().getNameByUid(data.msgId);
                    if (!TextUtils.isEmpty(remark)) {
                        requestText.setText(context.getString(R.string.str_friendreq_phone_contact_param, remark));
                    } else {
                        requestText.setText(R.string.str_friendreq_phone_contact);
                    }
                } else if (data.type == 6) {
                    // 共同好友
                    if (!setRequestText(data.subtitle)) {
                        // For common-friend notices, badgeCount is used as the number shown in the
                        // fallback text.
                        requestText.setText(FriendRequestListAdapter.this.context.getString(R.string.str_friendreq_have_common_friends, data.badgeCount));
                    }
                } else if (data.type == 7) {
                    // Unlike the other types, a null or empty subtitle here clears the text rather
                    // than keeping the old one.
                    requestText.setText(data.subtitle);
                } else {
                    setRequestText(data.subtitle);
                }
            }

            if (data.handled == 0) {
                if (data.type == 1) {
                    requestText.setText(context.getString(R.string.str_friendreq_add_request));
                    handledText.setVisibility(View.GONE);
                    acceptButton.setVisibility(View.VISIBLE);
                    acceptButton.setText(R.string.friendrequest_pass_verify);
                    acceptButton.setTextColor(acceptButton.getResources().getColorStateList(
                            R.drawable.green_frame_btn_text));
                    acceptButton.setBackgroundResource(R.drawable.frame_btn_gray);
                    // Type 1 sends a friend request from the row; other source types use the
                    // add-friend flow with the looked-up info.
                    acceptButton.setOnClickListener(new AddRequestClickListener(this, data));
                } else {
                    handledText.setVisibility(View.GONE);
                    acceptButton.setVisibility(View.VISIBLE);
                    acceptButton.setText(R.string.str_friendreq_add_to_friend);
                    acceptButton.setTextColor(acceptButton.getResources().getColorStateList(
                            R.drawable.blue_frame_btn_text));
                    acceptButton.setBackgroundResource(R.drawable.frame_btn_gray);
                    // info may be null here when no contact was found for the notice.
                    acceptButton.setOnClickListener(new AddFriendClickListener(this, info, data));
                }
            } else if (data.handled == 3) {
                handledText.setText(R.string.str_friendreq_wait_response);
                acceptButton.setVisibility(View.GONE);
                handledText.setVisibility(View.VISIBLE);
            } else if (data.handled == 1) {
                handledText.setText(R.string.friendrequest_has_accepted);
                acceptButton.setVisibility(View.GONE);
                handledText.setVisibility(View.VISIBLE);
            } else if (data.handled == 2) {
                handledText.setText(R.string.friendrequest_has_denied);
                acceptButton.setVisibility(View.GONE);
                handledText.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Type 11 stores the target uid in title. Type 12 stores recommender uids in title
         * separated by colons. Integer.valueOf throws NumberFormatException if title is not
         * numeric.
         */
        public void bindSpecialType(ContactNotice data, final Context context) {
            if (data.type == 11) {
                final int toUid = (Integer.valueOf(data.title));
                // Starts empty so the log line and the formatted text get "" when the uid has no
                // local contact.
                String contactName = new String();
                ContactInfoStruct info = ContactInfoUtils.contactInfoByUid(
                        FriendRequestListAdapter.this.context, toUid);
                if (info != null) {
                    contactName = info.name;
                }
                BaseLogger.debug("FriendRequestAdapter", "setupIntroduce data.mName:" + data.content
                        + ", contactName:" + contactName);
                // When either name is null, the name text keeps the display name set in getView.
                if (contactName != null && data.content != null) {
                    String mName = new String(data.content);
                    // Long requester names are cut to 5 characters plus an ellipsis. For example
                    // "Alexander" becomes "Alexa...", which is 8 characters.
                    final int limit = 5;
                    if (mName.length() > limit) {
                        mName = mName.substring(0, limit) + "...";
                    }
                    final String name = mName;
                    Spannable span = new SpannableString(FriendRequestListAdapter.this.context.getString(
                            R.string.str_friendreq_wish_to_know, name, contactName));
                    // The first span colours the shortened requester name at the start of the
                    // formatted string.
                    span.setSpan(new ForegroundColorSpan(FriendRequestListAdapter.this.context.getResources().getColor(
                                    R.color.dark_green)), 0, name.length(),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    // the contact name is highlighted starting 5 characters after the shortened name
                    span.setSpan(
                            new ForegroundColorSpan(FriendRequestListAdapter.this.context.getResources().getColor(
                                    R.color.dark_green)),
                            name.length() + 5, name.length() + 5 + contactName.length(),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    nameText.setText(span);
                }
                // Hidden for introductions only; reset() shows it again when the row is reused.
                requestText.setVisibility(View.GONE);
                if (data.handled == 0) {
                    handledText.setVisibility(View.GONE);
                    acceptButton.setVisibility(View.VISIBLE);
                    acceptButton.setText(R.string.friendrequest_introduce);
                    acceptButton.setTextColor(acceptButton.getResources().getColorStateList(
                            R.drawable.blue_frame_btn_text));
                    acceptButton.setBackgroundResource(R.drawable.frame_btn_gray);
                    // The listener gets the uid parsed from title, not the notice's msgId.
                    acceptButton.setOnClickListener(new IntroduceClickListener(this, toUid, data));
                } else if (data.handled == 3) {
                    handledText.setText(R.string.friendrequest_introduce_done);
                    acceptButton.setVisibility(View.GONE);
                    handledText.setVisibility(View.VISIBLE);
                } else if (data.handled == 1) {
                    handledText.setText(R.string.friendrequest_introduce_succeed);
                    acceptButton.setVisibility(View.GONE);
                    handledText.setVisibility(View.VISIBLE);
                } else if (data.handled == 2) {
                    handledText.setText(R.string.friendrequest_has_denied);
                    acceptButton.setVisibility(View.GONE);
                    handledText.setVisibility(View.VISIBLE);
                }
            } else if (data.type == 12) {
                // String.split drops trailing empty parts. For example, "100:200:300" gives three
                // uids and the "three or more" wording, while "100:" gives one uid.
                String uids[] = data.title.split(":");
                // Only the first two uids are looked up. A third uid only switches the wording to
                // the "three or more" string.
                if (uids.length > 1) {//有两个或两个以上好友推荐
                    ArrayList<Integer> uidlist = new ArrayList<Integer>();
                    uidlist.add(Integer.valueOf(uids[0]));
                    uidlist.add(Integer.valueOf(uids[1]));
                    // Every uid must parse as an int, or Integer.valueOf throws before any lookup
                    // is made.
                    ArrayList<SimpleContactStruct> uidsArray = ContactInfoUtils.getSimpleContactsByUids(FriendRequestListAdapter.this.context, uidlist);
                    // Fewer than two contacts resolved leaves the previous request text unchanged.
                    if (uidsArray.size() > 1) {
                        if (uids.length > 2) { //有三个或三个以上
                            requestText.setText(FriendRequestListAdapter.this.context.getString(R.string.str_friendreq_recommend_thrice, uidsArray.get(0).displayname, uidsArray.get(1).displayname));
                        } else {  //有两个
                            requestText.setText(FriendRequestListAdapter.this.context.getString(R.string.str_friendreq_recommend_twice, uidsArray.get(0).displayname, uidsArray.get(1).displayname));
                        }
                    }
                } else {
                    ArrayList<Integer> uidlist = new ArrayList<Integer>();
                    uidlist.add(Integer.valueOf(uids[0]));
                    ArrayList<SimpleContactStruct> uidsArray = ContactInfoUtils.getSimpleContactsByUids(FriendRequestListAdapter.this.context, uidlist);
                    if (uidsArray.size() > 0) { //只有一个
                        requestText.setText(FriendRequestListAdapter.this.context.getString(R.string.str_friendreq_recommend_once, uidsArray.get(0).displayname));
                    }
                }
                // Replaces the display name that getView set for this row.
                nameText.setText(data.content);
                // This sets a fixed green colour that is never reset, so a recycled row keeps it
                // for other types.
                nameText.setTextColor(Color.GREEN);
                if (data.handled == 0) {
                    handledText.setVisibility(View.GONE);
                    acceptButton.setVisibility(View.VISIBLE);
                    acceptButton.setText(R.string.friendrequest_introduce_accept);
                    acceptButton.setTextColor(acceptButton.getResources().getColorStateList(
                            R.drawable.green_frame_btn_text));
                    acceptButton.setBackgroundResource(R.drawable.frame_btn_gray);
                    acceptButton.setOnClickListener(new AcceptIntroduceClickListener(this, data));

                } else if (data.handled == 3) {
                    handledText.setText(R.string.str_friendreq_wait_response);
                    acceptButton.setVisibility(View.GONE);
                    handledText.setVisibility(View.VISIBLE);
                } else if (data.handled == 1) {
                    handledText.setText(R.string.friendrequest_has_accepted);
                    acceptButton.setVisibility(View.GONE);
                    handledText.setVisibility(View.VISIBLE);
                } else if (data.handled == 2) {
                    handledText.setText(R.string.friendrequest_has_denied);
                    acceptButton.setVisibility(View.GONE);
                    handledText.setVisibility(View.VISIBLE);
                }
            } else {
                setRequestText(data.subtitle);
            }
        }

        /**
         * Sends the caller's message and source with 3 in the byte argument, where sendAddRequest
         * passes 0 and 0.
         */
        private void sendRequestWithMessage(ContactNotice data, String message, int source) {
            BaseActivity activity = (BaseActivity) FriendRequestListAdapter.this.context;
            // A null activity skips the connection check and sends anyway.
            if (activity == null || LinkCheck.isConnected(activity)) {
                showSendingProgress();
                try {
                    FriendRequest.sendRequest(data.msgId, data.content, ConfigOutlet.getAvatarUrl(),
                            message, (byte) 3, source, new SendRequestCallback(this, data));
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                    // With the service unbound no callback will arrive, so the progress dialog is
                    // closed here.
                    dismissProgress();
                }
            }
        }

        /**
         * Returns false and leaves the old text when the text is null or empty, so callers can
         * supply a fallback.
         */
        private boolean setRequestText(String text) {
            boolean ret = false;
            if (!TextUtils.isEmpty(text)) {
                requestText.setText(text);
                ret = true;
            }
            return ret;
        }

        /**
         * 发送添加好友请求
         */
        final void sendAddRequest(final ContactNotice data) {
            // Final because the callback created below keeps the activity.
            final BaseActivity activity = (BaseActivity) FriendRequestListAdapter.this.context;
            if (activity == null || LinkCheck.isConnected(activity)) {
                showSendingProgress();
                try {
                    // The message is always the fixed add-request string, not text the user typed.
                    FriendRequest.sendRequest(data.msgId, data.content, ConfigOutlet.getAvatarUrl(), FriendRequestListAdapter.this.context.getString(R.string.str_friendreq_add_request), (byte) 0, 0,
                            new AddRequestCallback(this, activity, data));
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                    dismissProgress();
                }
            }
        }
    }
}
