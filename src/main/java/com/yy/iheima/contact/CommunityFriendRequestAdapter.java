package com.yy.iheima.contact;

import android.content.Context;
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
import com.yy.iheima.community.RelationInfoHelper;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactNames;
import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.contacts.PinyinContact;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.FriendRequest;
import com.yy.iheima.util.StringUtils;
import com.yy.iheima.util.SystemUtils;
import com.yy.iheima.widget.dialog.ActionDialog;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * List adapter for friend requests and introductions, sorted so unread and pending items come
 * first. Needs an activity context because it shows progress dialogs and posts results through
 * BaseActivity.
 */
public final class CommunityFriendRequestAdapter extends BaseAdapter {
    /**
     * Set from the screen width when the adapter is built.
     */
    private int maxTextWidth;
    /**
     * Always true in this adapter, so every item whose readFlag is not 1 gets the highlight.
     */
    private boolean highlightEnabled = true;

    Context context;
    List<ContactNotice> items = new ArrayList<>();
    /**
     * Keyed by msgId, which the rows use as the contact's uid; phoneInfos uses the same key.
     */
    SparseArray<ContactInfoStruct> contactInfos = new SparseArray<>();
    SparseArray<PinyinContact> phoneInfos = new SparseArray<>();

    AtomicBoolean loadCancelled = new AtomicBoolean(false);

    /**
     * The long-press dialog; setItems and the dialog's cancel both dismiss it.
     */
    ActionDialog dialog;

    public CommunityFriendRequestAdapter(Context context) {
        this.context = context;
        // Rejects any context that is not a BaseActivity, since later code casts context to
        // BaseActivity without checking.
        if (!(this.context instanceof BaseActivity)) {
            throw new IllegalArgumentException("Don't use Application context");
        }
        updateMaxTextWidth();
    }

    private void updateMaxTextWidth() {
        // Name width is the screen width minus 202dp kept for the avatar and buttons; on a 1080px
        // screen at 3x density that is 1080 - 606 = 474px.
        maxTextWidth = context.getResources().getDisplayMetrics().widthPixels
                - SystemUtils.dipToPx(202);
    }

    /**
     * Replaces the list contents. A null list leaves the adapter empty. Contact lookups start only
     * when there are items and the service is connected; otherwise the view refreshes at once.
     */
    public void setItems(List<ContactNotice> items) {
        // Closes any open long-press dialog, because it holds an item and position from the old
        // list.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // cancel any contact info load still running
        loadCancelled.set(true);

        // Clears contactInfos but not phoneInfos, so phone-book matches from an earlier load stay
        // until they are overwritten by uid.
        this.items.clear();
        contactInfos.clear();
        if (items != null) {
            // The items are copied into the adapter's own list, so the sort below never reorders
            // the caller's list.
            this.items.addAll(items);
        }
        // 做一次排序,以最新的重点消息显示在最上面
        Collections.sort(this.items, new ContactComparator());
        if (this.items.isEmpty() || !ServiceStatus.isConnected()) {
            notifyDataSetChanged();
        } else {
            loadContactInfo();
        }
    }

    /**
     * Runs the lookup on the main handler, so it blocks the UI thread while it queries contacts.
     */
    private void loadContactInfo() {
        ThreadUtil.getMainHandler().post(new LoadContactsTask(this));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        // Out-of-range positions return null instead of throwing; click handlers depend on this
        // after the list shrinks.
        if (pos >= 0 && pos < getCount()) {
            return items.get(pos);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change whenever setItems reorders or replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Inflating with a null parent drops the layout's root layout params.
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_community_friend_request, null);
            holder = new ViewHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Recycled rows keep their old state, so the session-header view is reset before each
        // bind.
        holder.resetSessionView();
        holder.ivAvatar.setPosition(position);

        // Read without a null check; the list only asks for positions below getCount.
        ContactNotice data = (ContactNotice) this.getItem(position);

        // A first row with msgId 0 is a header line: only its content text is shown. At any other
        // position, msgId 0 is bound as a normal row.
        if (position == 0 && data.msgId == 0) {
            holder.tvSession.setText(data.content);
            holder.tvSession.setVisibility(View.VISIBLE);
            holder.itemContent.setVisibility(View.GONE);
        } else {
            // Either lookup may be null when no info has been loaded for this uid.
            ContactInfoStruct info = contactInfos.get(data.msgId);
            PinyinContact phoneContact = phoneInfos.get(data.msgId);

            // isBlank(null) is always true here, so the name is info.name when contact info was
            // loaded, and the stored name otherwise.
            String name = StringUtils.isBlank(null) && info != null ? info.name : data.title;

            String nickname = null;
            if (phoneContact != null) {
                nickname = phoneContact.name;
            }
            // The phone-book name, when there is one, is passed as the nickname.
            String displayName = ContactNames.getDisplayName(context, null, name, nickname, null);

            holder.tvName.setText(displayName);
            holder.tvName.setMaxWidth(maxTextWidth);
            // Reset to black on every bind because type 12 rows turn the name dark green and rows
            // are recycled.
            holder.tvName.setTextColor(context.getResources().getColor(R.color.black));

            if (info != null) {
                holder.ivAvatar.setImageUrlWithGender(info.headIconUrl, info.gender);
            } else {
                // Cleared so a recycled row does not keep the previous contact's avatar.
                holder.ivAvatar.setImageUrl(null);
            }

            // Type 0 is a plain request, types 11 and 12 are introductions, and every other type
            // goes to bindFriendRequest.
            if (data.type == 0) {
                holder.bindRequest(data);
            } else {
                if (data.type == 11
                        || data.type == 12) {
                    holder.bindSpecialRequest(data, parent.getContext());
                } else {
                    holder.bindFriendRequest(data, parent.getContext(), info);
                }
            }

            // Highlights any item whose readFlag is not 1, while highlighting is enabled.
            if (data.readFlag != 1 && highlightEnabled) {
                holder.itemContent.setBackgroundResource(R.drawable.listview_item_highlight);
            } else {
                holder.itemContent.setBackgroundResource(R.drawable.listview_item_btn);
            }

            // New listeners are made on every bind, so a recycled row never keeps the previous
            // item's handlers.
            holder.itemContent.setOnClickListener(new CommunityItemClickListener(this, position, data));
            holder.itemContent.setOnLongClickListener(new CommunityItemLongClickListener(
                    this, data, position));
            // The unread badge appears only for types other than 11 and 12, when iconRes is set
            // and the item is not marked handled (1).
            if (data.type != 11
                    && data.type != 12) {
                if (data.iconRes > 0 && data.handled != 1) {
                    holder.unreadBg.setVisibility(View.VISIBLE);
                } else {
                    holder.unreadBg.setVisibility(View.GONE);
                }
            } else {
                holder.unreadBg.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Sorts by priority ascending (unread 0, read-pending 5, done 10, null 100), then by newest
     * timestamp first inside the same priority.
     */
    public static class ContactComparator implements Comparator {

        @Override
        public int compare(Object target1, Object target2) {
            return compareItems((ContactNotice) target1, (ContactNotice) target2);
        }

        public int compareItems(ContactNotice uinfo, ContactNotice uinfo2) {
            int weight1 = priorityOf(uinfo);
            int weight2 = priorityOf(uinfo2);

            // Example: an unread item (0) sorts above a newer read pending one (5). Two unread
            // items with timestamps 200 and 100 put 200 first.
            return weight1 > weight2 ? 1 : (weight1 < weight2 ? -1
                    : (uinfo.timestamp > uinfo2.timestamp ? -1 : (uinfo.timestamp < uinfo2.timestamp ? 1
                            : 0)));
        }

        /**
         * A read item counts as done when handled is 1, or when it is type 11 with handled 3.
         */
        public int priorityOf(ContactNotice info) {
            // Example: readFlag 1, type 11, handled 3 gives 10; readFlag 1, type 0, handled 3
            // gives 5; readFlag 0 gives 0 whatever handled is.
            return info == null ? 100 : (info.readFlag != 1 ? 0 //未读
                    : (info.handled == 1 || (info.type == 11 && info.handled == 3) ? 10 : 5));
        }
    }

    /**
     * Holds one row's views. item records the notice bound last, so async position results can
     * tell whether the row was recycled.
     */
    class ViewHolder {
        YYAvatar ivAvatar;
        TextView tvName;
        TextView tvExtraInfo;
        TextView tvRequest;
        TextView tvHasHandle;
        Button btnAccept;
        TextView tvSession;
        View itemContent;
        ImageView unreadBg;
        TextView tvGenderAge;
        ContactNotice item;

        private ViewHolder() {
        }

        /** The adapter of the list this row is in. */
        CommunityFriendRequestAdapter getAdapter() {
            return CommunityFriendRequestAdapter.this;
        }

        /** "Pass verify" on an add request: accepts it as the plain request rows do. */
        void onContactClick(ContactNotice data) {
            // Runs the accept listener directly, as if the accept button had been tapped.
            new AcceptRequestClickListener(this, data).onClick(btnAccept);
        }

        /** The user picked how he knows the contact: the request goes out with it. */
        void onSourcePicked(ContactNotice data, String message, int actionType) {
            sendRequest(data, message, actionType);
        }

        public void bindViews(View convertView) {
            ivAvatar = (YYAvatar) convertView.findViewById(R.id.iv_avatar);
            tvName = (TextView) convertView.findViewById(R.id.tv_name);
            this.tvExtraInfo = (TextView) convertView.findViewById(R.id.tv_extra_info1);
            tvRequest = (TextView) convertView.findViewById(R.id.tv_request);
            tvHasHandle = (TextView) convertView.findViewById(R.id.tv_hasHandle);
            btnAccept = (Button) convertView.findViewById(R.id.btn_accept);
            // Not focusable, so the button does not take the row's click and long-press away from
            // itemContent.
            btnAccept.setFocusable(false);
            tvSession = (TextView) convertView.findViewById(R.id.tv_session);
            itemContent = convertView.findViewById(R.id.item_content);
            unreadBg = (ImageView) convertView.findViewById(R.id.ll_unread_bg);
            tvGenderAge = (TextView) convertView.findViewById(R.id.tv_gender_age);
        }

        public void resetSessionView() {
            tvSession.setText("");
            tvSession.setVisibility(View.GONE);
            itemContent.setVisibility(View.VISIBLE);
        }

        final void showSendingToast() {
            // The constructor only accepts a BaseActivity, so this cast holds. No progress is
            // shown while the activity is finishing.
            final BaseActivity activity = (BaseActivity) context;
            if (!activity.isFinishing()) {
                activity.showProgress(R.string.sending_request);
            }
        }

        final void hideLoading() {
            ((BaseActivity) context).hideProgress();
        }

        /**
         * Gender "1" gets the female style and any other value, null included, gets the male
         * style. titu is unused.
         */
        void setGenderStyle(TextView tv, String gender, String titu) {
            if ("1".equals(gender)) {
                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_female, 0, 0, 0);
                tv.setBackgroundResource(R.drawable.bg_btn_female);
            } else {
                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_male, 0, 0, 0);
                tv.setBackgroundResource(R.drawable.bg_btn_male);
            }
        }

        /**
         * Uses cached relation info when getInfo returns it; otherwise clears the fields and lets
         * PositionInfoListener fill them later.
         */
        public void bindPosition(int uid) {
            // The listener is handed over on every call, whether or not cached info comes back.
            RelationInfoHelper.RelationInfo info = RelationInfoHelper.getInstance().getInfo(uid,
                    new PositionInfoListener(this));
            if (info != null) {
                // An empty summary shows the position-error text instead of a blank line.
                if (TextUtils.isEmpty(info.sum)) {
                    tvExtraInfo.setText(R.string.str_position_err);
                } else {
                    tvExtraInfo.setText(info.sum);
                }
                tvGenderAge.setVisibility(View.VISIBLE);
                setGenderStyle(tvGenderAge, info.gender, "");
            } else {
                tvGenderAge.setVisibility(View.GONE);
                // Cleared so a recycled row does not show the previous contact's info while the
                // lookup is pending.
                tvExtraInfo.setText("");
            }
        }

        /**
         * A null left message means a default line, using the phone-book name if there is one. An
         * empty one hides the line. Any other is shown as is.
         */
        public void bindRequest(ContactNotice data) {
            // Only this binder sets item, and PositionInfoListener checks item. Rows bound by the
            // other binders keep the item from their last plain request, or null.
            item = data;
            if (data.content == null) {
                String phoneName = ContactPool.getInstance().getNameByUid(data.msgId);
                if (!TextUtils.isEmpty(phoneName)) {
                    this.tvRequest.setText(context.getString(R.string.friendrequest_in_contact,
                            phoneName));
                } else {
                    this.tvRequest.setText(R.string.friendrequest_default);
                }
                tvRequest.setVisibility(View.VISIBLE);
            } else if (TextUtils.isEmpty(data.content)) {
                this.tvRequest.setVisibility(View.GONE);
                this.tvRequest.setText("");
            } else {
                this.tvRequest.setVisibility(View.VISIBLE);
                this.tvRequest.setText(data.content);
            }
            // Position info is looked up with msgId as the uid.
            this.bindPosition(data.msgId);
            // Handled codes: 0 pending, 1 accepted, 2 denied, 3 waiting for response, 4 waiting
            // for introduction. Other values leave the views as the recycled row had them.
            if (data.handled == 0) {
                this.tvHasHandle.setVisibility(View.GONE);
                this.btnAccept.setVisibility(View.VISIBLE);
                this.btnAccept.setText(R.string.friendrequest_pass_verify);
                this.btnAccept.setTextColor(btnAccept.getResources().getColorStateList(
                        R.drawable.green_frame_btn_text));
                this.btnAccept.setBackgroundResource(R.drawable.frame_btn_gray);
                // A new listener on every bind ties the button to this notice, not to the recycled
                // row's old one.
                this.btnAccept.setOnClickListener(new AcceptRequestClickListener(this, data));
            } else if (data.handled == 1) {
                this.tvHasHandle.setText(R.string.friendrequest_has_accepted);
                this.btnAccept.setVisibility(View.GONE);
                this.tvHasHandle.setVisibility(View.VISIBLE);
            } else if (data.handled == 2) {
                this.tvHasHandle.setText(R.string.friendrequest_has_denied);
                this.btnAccept.setVisibility(View.GONE);
                this.tvHasHandle.setVisibility(View.VISIBLE);
            } else if (data.handled == 3) {
                this.tvHasHandle.setText(R.string.str_friendreq_wait_response);
                this.btnAccept.setVisibility(View.GONE);
                this.tvHasHandle.setVisibility(View.VISIBLE);
            } else if (data.handled == 4) {
                this.tvHasHandle.setText(R.string.str_friendreq_wait_introduce);
                this.btnAccept.setVisibility(View.GONE);
                this.tvHasHandle.setVisibility(View.VISIBLE);
            }
        }

        /**
         * The context parameter hides the outer field; string lookups use whichever one is named.
         */
        public void bindFriendRequest(final ContactNotice data, Context context, final ContactInfoStruct info) {
            bindPosition(data.msgId);
            // Type 1 gets its text only in the handled==0 branch below; other types set the
            // request line here first.
            if (data.type != 1) {
                // Type 3 names the phone-book contact when ContactPool has a name for the uid.
                if (data.type == 3) {
                    String nickName = ContactPool.getInstance().getNameByUid(data.msgId);
                    if (!TextUtils.isEmpty(nickName)) {
                        this.tvRequest.setText(context.getString(R.string.str_friendreq_phone_contact_param, nickName));
                    } else {
                        this.tvRequest.setText(R.string.str_friendreq_phone_contact);
                    }
                } else if (data.type == 6) {
                    // Example: with an empty subtitle and a badgeCount of 3, the line shows the
                    // common-friends text with 3.
                    if (!setTextIfNotEmpty(data.subtitle)) {
                        // Type 6 falls back to a common-friends count taken from badgeCount.
                        this.tvRequest.setText(CommunityFriendRequestAdapter.this.context.getString(R.string.str_friendreq_have_common_friends, data.badgeCount));
                    }
                } else if (data.type == 7) {
                    // Type 7 sets the subtitle even when it is null or empty, which clears the
                    // line.
                    this.tvRequest.setText(data.subtitle);
                } else {
                    // For the other types, an empty subtitle leaves the request line as the
                    // recycled row had it.
                    setTextIfNotEmpty(data.subtitle);
                }
            }
            // Handled 4 and any code other than 0 to 3 set nothing below, so the button and status
            // keep the recycled row's state.
            if (data.handled == 0) {
                if (data.type == 1) {
                    // Pending type 1 rows show the add-request text and accept through
                    // ContactClickListener.
                    this.tvRequest.setText(context.getString(R.string.str_friendreq_add_request));
                    this.tvHasHandle.setVisibility(View.GONE);
                    this.btnAccept.setVisibility(View.VISIBLE);
                    this.btnAccept.setText(R.string.friendrequest_pass_verify);
                    btnAccept.setTextColor(btnAccept.getResources().getColorStateList(R.drawable.green_frame_btn_text));
                    btnAccept.setBackgroundResource(R.drawable.frame_btn_gray);
                    this.btnAccept.setOnClickListener(new ContactClickListener(this, data));
                } else {
                    this.tvHasHandle.setVisibility(View.GONE);
                    this.btnAccept.setVisibility(View.VISIBLE);
                    this.btnAccept.setText(R.string.str_friendreq_add_to_friend);
                    btnAccept.setTextColor(btnAccept.getResources().getColorStateList(R.drawable.blue_frame_btn_text));
                    btnAccept.setBackgroundResource(R.drawable.frame_btn_gray);
                    // info may be null when no contact info was loaded for this uid.
                    this.btnAccept.setOnClickListener(new GenderClickListener(this, info, data));
                }

            } else if (data.handled == 3) {
                this.tvHasHandle.setText(R.string.str_friendreq_wait_response);
                this.btnAccept.setVisibility(View.GONE);
                this.tvHasHandle.setVisibility(View.VISIBLE);
            } else if (data.handled == 1) {
                this.tvHasHandle.setText(R.string.friendrequest_has_accepted);
                this.btnAccept.setVisibility(View.GONE);
                this.tvHasHandle.setVisibility(View.VISIBLE);
            } else if (data.handled == 2) {
                this.tvHasHandle.setText(R.string.friendrequest_has_denied);
                this.btnAccept.setVisibility(View.GONE);
                this.tvHasHandle.setVisibility(View.VISIBLE);
            }
        }

        public void bindSpecialRequest(final ContactNotice data, final Context context) {
            if (data.type == 11) {
                bindPosition(data.msgId);
                // For type 11 the title holds the introduced contact's uid; text that is not a
                // number throws NumberFormatException during bind.
                final int contactUid = Integer.valueOf(data.title);
                // Starts empty. A looked-up contact with a null name makes it null, and the block
                // below is then skipped.
                String contactName = new String();
                ContactInfoStruct contactInfoStruct = ContactInfoUtils.contactInfoByUid(CommunityFriendRequestAdapter.this.context, (contactUid));
                if (contactInfoStruct != null) {
                    contactName = contactInfoStruct.name;
                }
                BaseLogger.info("FriendRequestAdapter", "setupIntroduce data.mName:" + data.content + ", contactName:" + contactName);
                // When the name or content is null, tvName keeps the display name set in getView
                // and the request line is not touched.
                if (contactName != null && data.content != null) {
                    String content = CommunityFriendRequestAdapter.this.context.getString(R.string.str_friendreq_wish_to_know_new, contactName);
                    Spannable span = new SpannableString(content);
                    // The highlight starts at character 4, so the localized template must have
                    // exactly four characters before the name, or the span misses or goes past the
                    // text.
                    span.setSpan(new ForegroundColorSpan(CommunityFriendRequestAdapter.this.context.getResources().getColor(R.color.dark_green)), 4, 4 + contactName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    this.tvName.setText(data.content);
                    this.tvName.setMaxWidth(maxTextWidth);
                    this.tvRequest.setVisibility(View.VISIBLE);
                    tvRequest.setText(span);
                }
                if (data.handled == 0) {
                    this.tvHasHandle.setVisibility(View.GONE);
                    this.btnAccept.setVisibility(View.VISIBLE);
                    this.btnAccept.setText(R.string.friendrequest_introduce);
                    btnAccept.setTextColor(btnAccept.getResources().getColorStateList(R.drawable.blue_frame_btn_text));
                    btnAccept.setBackgroundResource(R.drawable.frame_btn_gray);
                    // The button gets the uid already parsed from the title.
                    this.btnAccept.setOnClickListener(new CommunityIntroduceClickListener(this, contactUid, data));
                } else if (data.handled == 3) {
                    this.tvHasHandle.setText(R.string.friendrequest_introduce_done);
                    this.btnAccept.setVisibility(View.GONE);
                    this.tvHasHandle.setVisibility(View.VISIBLE);
                } else if (data.handled == 1) {
                    this.tvHasHandle.setText(R.string.friendrequest_introduce_succeed);
                    this.btnAccept.setVisibility(View.GONE);
                    this.tvHasHandle.setVisibility(View.VISIBLE);
                } else if (data.handled == 2) {
                    this.tvHasHandle.setText(R.string.friendrequest_has_denied);
                    this.btnAccept.setVisibility(View.GONE);
                    this.tvHasHandle.setVisibility(View.VISIBLE);
                }
            } else if (data.type == 12) {
                bindPosition(data.msgId);
                // For type 12 the title is a colon-separated list of recommender uids. Only the
                // first two names are shown; three or more parts choose the "thrice" wording.
                String[] array = data.title.split(":");
                // Example: "101:202:303" looks up 101 and 202 and uses the thrice wording;
                // "101:202" uses the twice wording; "101" goes to the single branch.
                if (array.length > 1) {
                    ArrayList<Integer> uids = new ArrayList<Integer>();
                    // A part that is not a number throws NumberFormatException during bind.
                    uids.add(Integer.valueOf(array[0]));
                    uids.add(Integer.valueOf(array[1]));
                    ArrayList<SimpleContactStruct> contacts = ContactInfoUtils.getSimpleContactsByUids(
                            CommunityFriendRequestAdapter.this.context, uids);
                    // Names appear only when both uids resolve to contacts; otherwise the request
                    // line keeps its state from the recycled row.
                    if (contacts.size() > 1) {
                        this.tvRequest.setVisibility(View.VISIBLE);
                        if (array.length > 2) {
                            this.tvRequest.setText(CommunityFriendRequestAdapter.this.context.getString(R.string.str_friendreq_recommend_thrice, contacts.get(0).displayname,
                                    contacts.get(1).displayname));
                        } else {
                            this.tvRequest.setText(CommunityFriendRequestAdapter.this.context.getString(R.string.str_friendreq_recommend_twice, contacts.get(0).displayname,
                                    contacts.get(1).displayname));
                        }
                    }
                } else {
                    ArrayList<Integer> uids = new ArrayList<Integer>();
                    // With no colon the whole title is one uid; an empty title throws
                    // NumberFormatException here.
                    uids.add(Integer.valueOf(array[0]));
                    ArrayList<SimpleContactStruct> contacts = ContactInfoUtils.getSimpleContactsByUids(
                            CommunityFriendRequestAdapter.this.context, uids);
                    // The name appears only when the uid resolves to a contact; otherwise the
                    // request line keeps the recycled row's state.
                    if (contacts.size() > 0) {
                        this.tvRequest.setVisibility(View.VISIBLE);
                        this.tvRequest.setText(CommunityFriendRequestAdapter.this.context.getString(R.string.str_friendreq_recommend_once, contacts.get(0).displayname));
                    }
                }
                // The name line shows content in dark green in place of the display name set in
                // getView.
                this.tvName.setText(data.content);
                this.tvName.setTextColor(CommunityFriendRequestAdapter.this.context.getResources().getColor(R.color.dark_green));
                this.tvName.setMaxWidth(maxTextWidth);
                if (data.handled == 0) {
                    this.tvHasHandle.setVisibility(View.GONE);
                    this.btnAccept.setVisibility(View.VISIBLE);
                    this.btnAccept.setText(R.string.friendrequest_introduce_accept);
                    btnAccept.setTextColor(btnAccept.getResources().getColorStateList(R.drawable.green_frame_btn_text));
                    btnAccept.setBackgroundResource(R.drawable.frame_btn_gray);
                    this.btnAccept.setOnClickListener(new CommunityAcceptIntroduceClickListener(this, data));
                } else if (data.handled == 3) {
                    this.tvHasHandle.setText(R.string.str_friendreq_wait_response);
                    this.btnAccept.setVisibility(View.GONE);
                    this.tvHasHandle.setVisibility(View.VISIBLE);
                } else if (data.handled == 1) {
                    this.tvHasHandle.setText(R.string.friendrequest_has_accepted);
                    this.btnAccept.setVisibility(View.GONE);
                    this.tvHasHandle.setVisibility(View.VISIBLE);
                } else if (data.handled == 2) {
                    this.tvHasHandle.setText(R.string.friendrequest_has_denied);
                    this.btnAccept.setVisibility(View.GONE);
                    this.tvHasHandle.setVisibility(View.VISIBLE);
                }
            } else {
                setTextIfNotEmpty(data.subtitle);
                tvExtraInfo.setText("");
            }
        }

        /**
         * Returns whether the text was set, so callers can use a fallback for empty text.
         */
        private boolean setTextIfNotEmpty(String text) {
            if (!TextUtils.isEmpty(text)) {
                tvRequest.setText(text);
                return true;
            }
            return false;
        }

        /**
         * Sends a reply (channel byte 3) with the given action type. Progress stays up until the
         * callback runs; it is hidden here only if the service is unbound.
         */
        void sendRequest(final ContactNotice data, final String message, final int actionType) {
            // The constructor only accepts a BaseActivity, so this cast holds.
            final BaseActivity thisActivity = (BaseActivity) context;
            // checkReady failing aborts without showing progress.
            if (thisActivity != null && !LinkCheck.isConnected(thisActivity)) {
                return;
            }
            // Progress is shown only after the link check passes, so an abort leaves no dialog up.
            showSendingToast();

            try {
                FriendRequest.send(data.msgId, data.content, ConfigOutlet.getAvatarUrl(), message, (byte) 3, actionType,
                        new CommunityFriendRequestCallback(this, data));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                hideLoading();
            }
        }

        /**
         * Sends a new add request (channel byte 0, action 0) using the default request text.
         */
        final void addFriend(final ContactNotice data) {
            final BaseActivity thisActivity = (BaseActivity) context;
            if (thisActivity != null && !LinkCheck.isConnected(thisActivity)) {
                return;
            }
            showSendingToast();

            try {
                // The message is the default add-request text. FakeRequestCallback gets the
                // holder, the activity and the notice.
                FriendRequest.send(data.msgId, data.content, ConfigOutlet.getAvatarUrl(), context.getString(R.string.str_friendreq_add_request), (byte) 0, 0,
                        new FakeRequestCallback(this, thisActivity, data));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                hideLoading();
            }
        }
    }
}
