/*
 * Backs a sectioned contact list that has a fast-scroll index. rebuildItems flattens the pending
 * friend requests and the friend list into section headers and rows. Friends are grouped by the
 * first letter of their pinyin, and contacts with neither a valid phone nor an allowed uid are
 * gathered behind one trailing row. While building, it counts rows per index label in
 * sectionCounts, which getPositionForSection reads. ContactViewHolder draws each row according to
 * its type. The first-letter highlight filter lives in static fields, so every instance shares it.
 */
package com.yy.iheima.contact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.yy.iheima.MyApplication;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.contacts.ContactGroup;
import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.contacts.PinyinSortable;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.manager.ContactChangeHub;
import com.yy.iheima.contacts.manager.ContactManager;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.util.ProfileHelper;
import com.yy.iheima.util.StringUtils;
import com.yy.yymeet.R;
import com.yy.yymeet.helper.TextHighlighter;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends BaseAdapter implements SectionIndexer {
    protected Context context;
    private View.OnClickListener footerClickListener;
    private FooterListener footerCallback;
    private List<SimpleContactStruct> friends;
    /**
     * Static, so setFilter on any one adapter changes highlighting in all of them.
     */
    private static boolean filterActive = false;
    private static String filterPrefix = null;
    protected List<YYContactListView.ListItem> items = new ArrayList();
    private List<ContactNotice> friendRequests = new ArrayList();
    /**
     * Index labels: two top entries, A to Z at indexes 2 to 27, '#' at length-2 for names not
     * starting with a letter, and a last slot that rebuildItems gives to the unbound-phone row.
     */
    private String[] sectionLabels = {"↑", "☆", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#", "!"};
    /**
     * Count of list items per label, refilled by each rebuildItems; getPositionForSection sums it
     * to find where a section starts.
     */
    private int[] sectionCounts = new int[this.sectionLabels.length];
    private boolean showFooter;
    private String searchText;

    public interface FooterListener {
        void onFooterClick(View.OnClickListener onClickListener);

        void onFooterEmpty();
    }

    /** Hears a reload of the list. */
    public interface LoadListener {
        void onLoadStart();

        default void onLoadFinished() {
        }
    }

    public ContactListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Refills the list with the user's friends and, with withRequests, the friend requests to the
     * user from people of the phone book that are not handled yet.
     */
    public void load(boolean withRequests, LoadListener listener) {
        if (listener != null) {
            listener.onLoadStart();
        }
        this.friends = ContactManager.getInstance().getContacts();
        // Both branches end in exactly one rebuildItems with the stored search text, since
        // setContactGroups calls it itself.
        if (withRequests) {
            setContactGroups(ContactChangeHub.getInstance().getContactGroups());
        } else {
            rebuildItems(this.searchText);
        }
        if (listener != null) {
            listener.onLoadFinished();
        }
    }

    /** Takes the pending requests to the user out of the phone book's request states. */
    public void setContactGroups(List<ContactGroup> groups) {
        // Cleared first, so a null groups list leaves no requests at all.
        this.friendRequests.clear();
        if (groups != null) {
            for (ContactGroup group : groups) {
                // Keeps groups with hasRequest whose direction and state are both 0, so handled is
                // always 0 here; msgId carries the uid that bindFriendRequest later looks up.
                if (group.hasRequest && group.direction == 0 && group.state == 0) {
                    ContactNotice notice = new ContactNotice();
                    notice.msgId = group.uid;
                    notice.title = group.name;
                    notice.phone = group.phone;
                    notice.timestamp = group.timestamp;
                    notice.handled = group.state;
                    this.friendRequests.add(notice);
                }
            }
        }
        rebuildItems(this.searchText);
    }

    public void clearFilter() {
        // Avoids a needless notifyDataSetChanged when no filter is on.
        if (filterActive) {
            setFilter(false, null);
        }
    }

    public void setFilter(boolean active, String prefix) {
        filterActive = active;
        filterPrefix = prefix;
        notifyDataSetChanged();
    }

    private static boolean applyFilterHighlight(Context context, TextView textView, String name) {
        // Highlights only when the filter is on, the name starts with a Chinese character and its
        // first character equals the prefix; false tells the caller to set plain text itself.
        if (filterActive && !TextUtils.isEmpty(name) && StringUtils.startsWithChinese(name) && !TextUtils.isEmpty(filterPrefix) && name.substring(0, 1).equals(filterPrefix) && context != null) {
            TextHighlighter.setColoredText(textView, name, context);
            return true;
        }
        return false;
    }

    public void setFriends(List<SimpleContactStruct> list) {
        this.friends = list;
        rebuildItems(this.searchText);
    }

    public void setFooter(boolean show, View.OnClickListener onClickListener) {
        this.showFooter = show;
        this.footerClickListener = onClickListener;
        rebuildItems(this.searchText);
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Section headers are disabled; a null list or a position past the end counts as enabled.
        return this.items == null || position >= this.items.size() || !this.items.get(position).isSection();
    }

    @Override
    public Object[] getSections() {
        return this.sectionLabels;
    }

    @Override
    public int getPositionForSection(int sectionNumber) {
        // A negative section number gives -2, and one past the labels gives getCount(), the end of
        // the list.
        int sectionPosition = -2;
        if (sectionNumber >= 0) {
            if (sectionNumber >= this.sectionLabels.length) {
                sectionPosition = getCount();
            } else {
                int rowsBefore = 0;
                for (int prev = 0; prev < sectionNumber; prev++) {
                    rowsBefore += this.sectionCounts[prev];
                }
                // Sums the counts of all earlier labels and steps back one when the sum is
                // positive. Example: with no requests the counts start {1, 1, 2, ...}, so section
                // 3 sums 1+1+2=4 and returns 3.
                sectionPosition = rowsBefore > 0 ? rowsBefore - 1 : rowsBefore;
            }
        }
        return sectionPosition;
    }

    /**
     * Maps a name to its label index: blank gives 0, a leading letter gives the index of the
     * matching label, and anything else gives '#'. Example: "B" gives 3.
     */
    protected int getSectionIndex(String name) {
        int indexOfString;
        if (StringUtils.isBlank(name)) {
            return 0;
        }
        if (StringUtils.startsWithLetter(name)) {
            indexOfString = StringUtils.indexOfString(this.sectionLabels, name.substring(0, 1));
        } else {
            indexOfString = this.sectionLabels.length - 2;
        }
        // A result of 0 or below falls back to 0, and one past the end is clamped to the last
        // slot.
        if (indexOfString > 0) {
            return indexOfString >= this.sectionLabels.length ? this.sectionLabels.length - 1 : indexOfString;
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Positions at or past the end give section 0.
        if (position >= getCount()) {
            return 0;
        }
        YYContactListView.ListItem listItem = this.items.get(position);
        // Headers map by their title and rows by the pinyin of PinyinSortable data; any other
        // data, such as the unbound-phone text, gives 0.
        return listItem.isSection() ? getSectionIndex((String) listItem.getData()) : listItem.getData() instanceof PinyinSortable ? getSectionIndex(((PinyinSortable) listItem.getData()).getPinyin()) : 0;
    }

    public String getSectionLabel(int section) {
        return (section < 0 || section >= this.sectionLabels.length) ? null : this.sectionLabels[section];
    }

    private boolean hasSearchText() {
        return !TextUtils.isEmpty(this.searchText);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    public int getFriendCount() {
        if (this.friends != null) {
            return this.friends.size();
        }
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ContactViewHolder contactViewHolder;
        // A recycled view carries its holder in the tag, so findViewById runs only when a row is
        // first inflated.
        if (view != null) {
            contactViewHolder = (ContactViewHolder) view.getTag();
        } else {
            view = View.inflate(this.context, R.layout.item_huanju_friend_list, null);
            contactViewHolder = new ContactViewHolder();
            contactViewHolder.bindViews(view);
            view.setTag(contactViewHolder);
        }
        YYContactListView.ListItem listItem = (YYContactListView.ListItem) getItem(position);
        YYContactListView.DataType type = listItem.getType();
        // Every row type shares one layout; each bind method hides or shows parts of it.
        switch (type) {
            case TYPE_SECTION:
                contactViewHolder.bindSection((String) listItem.getData(), position);
                break;
            case TYPE_FRIEND:
                contactViewHolder.bindFriend((SimpleContactStruct) listItem.getData(), position);
                break;
            case TYPE_FRIEND_REQUEST:
                contactViewHolder.bindFriendRequest((ContactNotice) listItem.getData(), position);
                break;
            case TYPE_UNBIND_PHONE:
                contactViewHolder.bindUnbindPhone(position);
                break;
            case TYPE_INVITE_FRIEND:
                contactViewHolder.bindInvite((View.OnClickListener) listItem.getData(), position);
                break;
            default:
                break;
        }
        return view;
    }

    @SuppressLint({"DefaultLocale"})
    public void rebuildItems(String searchText) {
        // Stored upper-cased, so matchFilter is given the upper-cased form; null clears the
        // search.
        if (searchText != null) {
            this.searchText = searchText.toUpperCase();
        } else {
            this.searchText = searchText;
        }
        this.items.clear();
        // With no friend list and no requests, the list is emptied and the footer callback is not
        // called.
        if (this.friends == null && this.friendRequests.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        if (!this.friendRequests.isEmpty()) {
            // Requests come first, under one header titled from the new_friend string.
            addSection(MyApplication.getAppContext().getString(R.string.new_friend), YYContactListView.DataType.TYPE_SECTION);
            for (ContactNotice contactNotice : this.friendRequests) {
                addItem(contactNotice, YYContactListView.DataType.TYPE_FRIEND_REQUEST);
            }
        }
        // Counts are reset on each rebuild. The first two labels start at 1, and the second also
        // takes the requests header and each request; for example, 3 requests make
        // sectionCounts[1] = 1 + 3 + 1 = 5.
        for (int i = 0; i < this.sectionCounts.length; i++) {
            this.sectionCounts[i] = 0;
        }
        this.sectionCounts[0] = 1;
        this.sectionCounts[1] = 1;
        if (!this.friendRequests.isEmpty()) {
            int[] iArr = this.sectionCounts;
            iArr[1] = iArr[1] + this.friendRequests.size() + 1;
        }
        boolean filtering = hasSearchText();
        // arrayList records the initials that already have a header; arrayList2 collects contacts
        // kept out of the lettered groups.
        List arrayList = new ArrayList();
        List arrayList2 = new ArrayList();
        if (this.friends != null) {
            for (SimpleContactStruct simpleContactStruct : this.friends) {
                if (!filtering || simpleContactStruct.matchFilter(this.searchText)) {
                    // A friend whose pinyin does not start with a letter falls under '#'.
                    String initial = "#";
                    if (simpleContactStruct.isPhoneValid() || ProfileHelper.isUidAllowed(simpleContactStruct.uid)) {
                        if (StringUtils.startsWithLetter(simpleContactStruct.getPinyin())) {
                            initial = simpleContactStruct.getPinyin().substring(0, 1);
                        }
                        // A header is added only the first time an initial is seen, and later
                        // friends are appended wherever the loop is, so the grouping relies on the
                        // order of the friends.
                        if (!arrayList.contains(initial)) {
                            arrayList.add(initial);
                            addSection(initial, YYContactListView.DataType.TYPE_SECTION);
                            // The header counts as one item of its label.
                            int sectionIndex = getSectionIndex(initial);
                            this.sectionCounts[sectionIndex] = this.sectionCounts[sectionIndex] + 1;
                        }
                        addItem(simpleContactStruct, YYContactListView.DataType.TYPE_FRIEND);
                        // Each friend adds one more. Example: two friends under 'B' give
                        // sectionCounts[3] = 1 + 2 = 3.
                        int sectionIndex2 = getSectionIndex(initial);
                        this.sectionCounts[sectionIndex2] = this.sectionCounts[sectionIndex2] + 1;
                    } else {
                        arrayList2.add(simpleContactStruct);
                    }
                }
            }
            // contacts without a valid phone are grouped behind a single entry at the end
            if (arrayList2.size() > 0) {
                // An empty-titled header and one row stand for all such contacts, and the last
                // label's count is set to 1.
                addSection("", YYContactListView.DataType.TYPE_SECTION);
                addItem(this.context.getResources().getString(R.string.friend_unbound_phone), YYContactListView.DataType.TYPE_UNBIND_PHONE);
                this.sectionCounts[this.sectionLabels.length - 1] = 1;
            }
        }
        // The footer callback gets the click listener only when there is no search and the footer
        // is on; otherwise it is told the footer is empty.
        if (!filtering && this.showFooter) {
            if (this.footerCallback != null) {
                this.footerCallback.onFooterClick(this.footerClickListener);
            }
        } else if (this.footerCallback != null) {
            this.footerCallback.onFooterEmpty();
        }
        notifyDataSetChanged();
    }

    /**
     * Header items are flagged with setSection(true), which isEnabled and getSectionForPosition
     * check.
     */
    private void addSection(String title, YYContactListView.DataType dataType) {
        YYContactListView.ListItem listItem = new YYContactListView.ListItem();
        listItem.setSection(true);
        listItem.setData(title);
        listItem.setType(dataType);
        this.items.add(listItem);
    }

    private void addItem(Object obj, YYContactListView.DataType dataType) {
        YYContactListView.ListItem listItem = new YYContactListView.ListItem();
        listItem.setSection(false);
        listItem.setData(obj);
        listItem.setType(dataType);
        this.items.add(listItem);
    }

    public void setFooterCallback(FooterListener footerListener) {
        this.footerCallback = footerListener;
    }

    /**
     * Holds the views of the shared row layout. bindViews finds them once, and the holder is
     * reused whatever row type the view is later bound to.
     */
    public static class ContactViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public LinearLayout layout;
        public YYAvatar avatar;
        public TextView sectionTitle;

        public void bindViews(View view) {
            this.layout = (LinearLayout) view.findViewById(R.id.layout_contact);
            this.avatar = (YYAvatar) view.findViewById(R.id.hi_contact_headicon);
            this.nameView = (TextView) view.findViewById(R.id.tv_name);
            this.nameView.getPaint().setFakeBoldText(false);
            this.sectionTitle = (TextView) view.findViewById(R.id.tv_contact_section);
            this.iconView = (ImageView) view.findViewById(R.id.iv_icon);
        }

        /**
         * Each bind starts here so parts from the row's previous type do not linger: the contact
         * block, header and side icon are hidden, and the avatar is cleared.
         */
        private void resetViews(int position) {
            this.layout.setVisibility(View.GONE);
            this.sectionTitle.setVisibility(View.GONE);
            this.avatar.setPlaceholder(position);
            this.avatar.clearImage();
            this.iconView.setVisibility(View.GONE);
        }

        public void bindSection(String title, int position) {
            resetViews(position);
            this.sectionTitle.setVisibility(View.VISIBLE);
            this.sectionTitle.setText(title);
        }

        public void bindFriend(SimpleContactStruct simpleContactStruct, int position) {
            resetViews(position);
            this.layout.setVisibility(View.VISIBLE);
            this.layout.setBackgroundResource(R.drawable.listview_item_btn);
            if (simpleContactStruct != null) {
                if (!TextUtils.isEmpty(simpleContactStruct.othername)) {
                    // A null displayname becomes empty so the span starts at 0. Example:
                    // displayname "Li" and othername "Ann" give "Li(Ann)", with the span running
                    // from 2 to 7.
                    String name = simpleContactStruct.displayname != null ? simpleContactStruct.displayname : "";
                    String str = name + "(" + simpleContactStruct.othername + ")";
                    SpannableString spannableString = new SpannableString(str);
                    // The span runs from the end of displayname to the end of the string, so it
                    // colors the alternate name.
                    spannableString.setSpan(new ForegroundColorSpan(-7105901), name.length(), str.length(), 33);
                    this.nameView.setText(spannableString, TextView.BufferType.SPANNABLE);
                } else if (!TextUtils.isEmpty(simpleContactStruct.displayname)) {
                    // Plain text is set only when the first-letter highlight does not apply.
                    if (!ContactListAdapter.applyFilterHighlight(this.nameView.getContext(), this.nameView, simpleContactStruct.displayname)) {
                        this.nameView.setText(simpleContactStruct.displayname);
                    }
                } else {
                    TextHighlighter.setNoNameText(this.nameView);
                }
                this.avatar.setAvatar(simpleContactStruct.headiconUrl, simpleContactStruct.gender);
                // Allowed uids get the official text color; other uids get dark gray.
                if (ProfileHelper.isUidAllowed(simpleContactStruct.uid)) {
                    this.nameView.setTextColor(this.nameView.getResources().getColor(R.color.official_txt_color));
                } else {
                    this.nameView.setTextColor(this.nameView.getResources().getColor(R.color.dark_gray_33));
                }
                // The VIP flag is drawn on the right of the name, and it is cleared otherwise so a
                // recycled row does not keep it.
                if (simpleContactStruct.isVipNow()) {
                    this.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_vip_flag_2, 0);
                } else {
                    this.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            } else {
                // A null contact shows an empty name and no avatar image.
                this.nameView.setText("");
                this.avatar.setImageUrl(null);
            }
        }

        public void bindFriendRequest(ContactNotice contactNotice, int position) {
            SimpleContactStruct friendByUid;
            resetViews(position);
            this.layout.setVisibility(View.VISIBLE);
            this.layout.setBackgroundResource(R.drawable.listview_item_highlight);
            // The requester is looked up as a friend by the notice's msgId. If the notice is null
            // or no friend matches, the row ends with an empty name and no image.
            if (contactNotice != null && (friendByUid = ContactInfoUtils.getFriendByUid(this.nameView.getContext(), contactNotice.msgId)) != null) {
                if (!TextUtils.isEmpty(friendByUid.othername)) {
                    String name = friendByUid.displayname != null ? friendByUid.displayname : "";
                    String str = name + "(" + friendByUid.othername + ")";
                    SpannableString spannableString = new SpannableString(str);
                    spannableString.setSpan(new ForegroundColorSpan(-7105901), name.length(), str.length(), 33);
                    this.nameView.setText(spannableString, TextView.BufferType.SPANNABLE);
                } else if (!TextUtils.isEmpty(friendByUid.displayname)) {
                    if (!ContactListAdapter.applyFilterHighlight(this.nameView.getContext(), this.nameView, friendByUid.displayname)) {
                        this.nameView.setText(friendByUid.displayname);
                    }
                } else {
                    TextHighlighter.setNoNameText(this.nameView);
                }
                this.avatar.setAvatar(friendByUid.headiconUrl, friendByUid.gender);
                return;
            }
            this.nameView.setText("");
            this.avatar.setImageUrl(null);
        }

        public void bindInvite(View.OnClickListener onClickListener, int position) {
            resetViews(position);
        }

        /**
         * The one trailing row that stands for all contacts without a valid phone, shown with its
         * own icon and the side icon visible.
         */
        public void bindUnbindPhone(int position) {
            resetViews(position);
            this.layout.setVisibility(View.VISIBLE);
            this.layout.setBackgroundResource(R.drawable.listview_item_btn);
            this.nameView.setText(R.string.friend_unbound_phone);
            this.avatar.setImageResource(R.drawable.icon_unbind_phone);
            this.iconView.setVisibility(View.VISIBLE);
        }
    }
}
