/*
 * Backs the blacklist screen with a flat, sectioned list. Contacts whose uid the local ContactPool
 * knows come first under one header, the rest follow under a second, and a group with no members
 * gets no header. Tapping a row goes through BlacklistItemClickListener to showRemoveConfirm,
 * whose dialog button calls removeFromBlacklist. That shows progress, drops the row locally and
 * then asks the service, with BlacklistUpdateCallback reporting back on the UI thread. The items
 * list is the one piece of state every method reads and rebuilds.
 */
package com.yy.iheima.settings;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.StringUtils;
import com.yy.iheima.widget.dialog.OneButtonDialog;
import com.yy.iheima.widget.listview.ListViewAdapterBase;
import com.yy.yymeet.R;
import com.yy.yymeet.helper.TextHighlighter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * adapter of blacklist, like contact search result
 * contact item is BlacklistItem, section title is simple String.
 */
public class BlacklistAdapter extends ListViewAdapterBase {

    /**
     * Used to inflate rows and build dialogs; removeFromBlacklist casts it to BaseActivity, so it
     * must be one whenever rows are removed.
     */
    Context context;

    /**
     * Index 0 titles the friend group and index 1 the other group; the header constructor compares
     * its title against index 0 to pick the group.
     */
    private String[] sectionTitles = {"", ""};
    /**
     * Rows in display order with headers included, so positions from the list view index straight
     * into it.
     */
    private List<BlacklistItem> items = new ArrayList<BlacklistItem>();

    public BlacklistAdapter(Context ctx) {
        context = ctx;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onSectionChanged(int headerPosition, int section) {
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflate once per recycled view and cache its children in the tag, so later calls skip
        // the lookups.
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_blacklist, null);
            holder = new ViewHolder();
            holder.layout = (LinearLayout) convertView.findViewById(R.id.layout_blacklist);
            holder.avatarView = (YYAvatar) convertView.findViewById(R.id.img_avatar);
            holder.idView = (TextView) convertView.findViewById(R.id.txt_id);
            holder.sectionView = (TextView) convertView.findViewById(R.id.tv_contact_section);
            holder.phoneView = (TextView) convertView.findViewById(R.id.tel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BlacklistItem item = (BlacklistItem) getItem(position);
        // Both branches set both visibilities because a recycled view may last have shown the
        // other kind of row.
        if (item.isHeader) {
            holder.sectionView.setVisibility(View.VISIBLE);
            holder.layout.setVisibility(View.GONE);
            holder.sectionView.setText(item.name);

        } else {
            holder.sectionView.setVisibility(View.GONE);
            holder.layout.setVisibility(View.VISIBLE);
            holder.avatarView.setAvatar(item.avatarUrl, item.gender);
            if (!StringUtils.isBlank(item.phone)) {
                holder.phoneView.setVisibility(View.VISIBLE);
                // The second part of the formatted pair is shown when a pair comes back; otherwise
                // the stored number is shown as is.
                Pair<String, String> pairCountryCodeAndPhone = PhoneNumUtil.formatDisplayNumber(context, item.phone);
                String phone = item.phone;
                if (pairCountryCodeAndPhone != null && pairCountryCodeAndPhone != null) {
                    phone = pairCountryCodeAndPhone.second;
                }
                holder.phoneView.setText(phone);
            } else {
                holder.phoneView.setVisibility(View.GONE);
            }
            if (!StringUtils.isBlank(item.name)) {
                holder.idView.setText(item.name);
            } else {
                // A blank name shows a placeholder instead of an empty line.
                TextHighlighter.setNoNameText(holder.idView);
            }
        }
        // Header rows also get a listener, but their layout is GONE, so it cannot be tapped.
        holder.layout.setOnClickListener(new BlacklistItemClickListener(this, item));
        return convertView;
    }

    void showRemoveConfirm(BlacklistItem item) {
        // The dialog's button handler removes the item from the blacklist and then dismisses this
        // dialog.
        OneButtonDialog dialog = new OneButtonDialog(context, R.layout.layout_one_button_content);
        dialog.setOnButtonClick(new ConfirmRemoveListener(this, item, dialog));
        dialog.show();
    }

    /**
     * Rebuilds items from scratch and skips null entries. For example, A (friend), B, C (friend)
     * gives header 0, A, C, header 1, B, keeping input order inside each group. An empty input
     * leaves the list empty.
     */
    public void setContacts(List<SimpleContactStruct> contacts) {
        items.clear();
        List<BlacklistItem> friends = new ArrayList<BlacklistItem>();
        List<BlacklistItem> buddies = new ArrayList<BlacklistItem>();
        boolean haveFriend = false;
        boolean haveBuddy = false;
        for (SimpleContactStruct contact : contacts) {
            if (contact != null) {
                BlacklistItem item = new BlacklistItem(contact);
                if (1 == item.isFriend) {
                    friends.add(item);
                    haveFriend = true;
                } else {
                    buddies.add(item);
                    haveBuddy = true;
                }
            }
        }
        if (haveFriend) {
            items.add(new BlacklistItem(sectionTitles[0]));
            items.addAll(friends);
        }
        if (haveBuddy) {
            items.add(new BlacklistItem(sectionTitles[1]));
            items.addAll(buddies);
        }
        notifyDataSetChanged();
    }

    public void removeByUid(int uid) {
        // Only the first row with that uid is dropped. Header rows keep the default uid 0, which
        // removeFromBlacklist never passes.
        for (Iterator<BlacklistItem> it = items.iterator(); it.hasNext(); ) {
            BlacklistItem item = it.next();
            if ((item.uid) == uid) {
                it.remove();
                break;
            }
        }

        // this method is called when current user click remove from blacklist
        // so, we should change the current section
        List<BlacklistItem> allItems = new ArrayList<>();
        // Regrouping strips the old headers and rebuilds them, so a group left empty loses its
        // header. For example, removing B from header 0, A, header 1, B leaves header 0, A.
        allItems.addAll(items);
        items.clear();
        List<BlacklistItem> friends = new ArrayList<BlacklistItem>();
        List<BlacklistItem> buddies = new ArrayList<BlacklistItem>();
        boolean haveFriend = false;
        boolean haveBuddy = false;
        for (BlacklistItem item : allItems) {
            if (item != null) {
                if (1 == item.isFriend) {
                    if (item.isHeader) {
                        continue;
                    }
                    friends.add(item);
                    haveFriend = true;
                } else {
                    if (item.isHeader) {
                        continue;
                    }
                    buddies.add(item);
                    haveBuddy = true;
                }
            }
        }
        if (haveFriend) {
            items.add(new BlacklistItem(sectionTitles[0]));
            items.addAll(friends);
        }
        if (haveBuddy) {
            items.add(new BlacklistItem(sectionTitles[1]));
            items.addAll(buddies);
        }
        notifyDataSetChanged();
    }

    final void removeFromBlacklist(int uid) throws YYServiceUnboundException {
        // A uid of 0 is ignored. The row leaves the list before the service answers; on failure
        // the callback only shows an alert, so the row stays removed until setContacts runs again.
        if (0 != uid) {
            BaseActivity a = ((BaseActivity) context);
            a.runOnUiThread(new ShowUpdatingRunnable(this, a));
            int[] uids = {uid};
            removeByUid(uid);
            OutletsApi.updateBlackList(uids, false, new BlacklistUpdateCallback(this, a));
        }
    }

    /**
     * Child views cached for each row view; sectionView is used by headers, the others by contact
     * rows.
     */
    static class ViewHolder {
        LinearLayout layout;
        YYAvatar avatarView;
        TextView idView;
        TextView sectionView;
        TextView phoneView;
    }

    /**
     * One list row, either a section header or a contact. It is an inner class because the header
     * constructor reads sectionTitles.
     */
    class BlacklistItem {
        public String name;
        public boolean isHeader = false;
        public String phone;
        public int uid;
        public boolean blocked;
        /**
         * 1 for a contact whose uid ContactPool knows and 0 otherwise; headers set it from their
         * title.
         */
        public int isFriend = 0;
        public String avatarUrl;
        public long contactId;
        public String pinyin;
        public String otherName;
        public String gender;

        /**
         * Construct a BlacklistItem according to a SimpleContactStruct
         */
        public BlacklistItem(SimpleContactStruct contact) {
            name = contact.displayname;
            phone = contact.phone;
            uid = contact.uid;
            avatarUrl = contact.headiconUrl;
            pinyin = contact.pinyin;
            blocked = contact.isBlocked;
            otherName = contact.othername;
            gender = contact.gender;
            contactId = contact.contactId;
            // friend relationship is taken from the local contact pool
            if (ContactPool.getInstance().isUserUid(uid)) {
                isFriend = 1;
            }
        }

        /**
         * Construct a section header BlacklistItem from its title
         */
        public BlacklistItem(String n) {
            name = n;
            // Header rows carry no uid, phone or avatar; getView reads only their name.
            isHeader = true;
            // we put friend part at first.
            if (sectionTitles[0].equals(name)) {
                isFriend = 1;
            } else {
                isFriend = 0;
            }
        }
    }
}
