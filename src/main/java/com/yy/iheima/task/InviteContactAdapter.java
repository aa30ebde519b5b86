/*
 * Backs the contact grid inside a task row, where each cell shows one contact entry's name or
 * formatted phone number plus an avatar. getView inflates a cell once, stores a ContactViewHolder
 * in its tag and rebinds that holder each time the cell is reused. The avatar comes from the
 * pool's cache when it is there. Otherwise a ContactAvatarCallback is handed to the pool; it
 * compares its uid with the avatar view's tag, so a cell that has been recycled to another contact
 * ignores the late result.
 */
package com.yy.iheima.task;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.fgservice.task.InviteCommonContactTask;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

public class InviteContactAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private List<InviteCommonContactTask.ContactEntry> items;

    public InviteContactAdapter(Context context, List<InviteCommonContactTask.ContactEntry> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        if (this.items == null) {
            this.items = new ArrayList<InviteCommonContactTask.ContactEntry>();
        }
    }

    /**
     * Swaps the list without notifying; the grid shows the new items only after
     * notifyDataSetChanged.
     */
    public void setItems(List<InviteCommonContactTask.ContactEntry> items) {
        this.items = items;
        if (this.items == null) {
            this.items = new ArrayList<InviteCommonContactTask.ContactEntry>();
        }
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
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View target;
        if (convertView == null) {
            //create a new item view
            target = inflater.inflate(R.layout.task_item_contact_item, parent, false);
            ContactViewHolder holder = new ContactViewHolder();
            holder.findViews(target);
            target.setTag(holder);
        } else {
            target = convertView;
        }
        bindView(target, position);
        return target;
    }

    private void bindView(View view, int pos) {
        if (view != null) {
            // Relies on each recycled view having been created by getView, whose tag is a holder.
            ContactViewHolder holder = (ContactViewHolder) view.getTag();
            InviteCommonContactTask.ContactEntry contact = (InviteCommonContactTask.ContactEntry) getItem(pos);
            holder.bindContact(context, contact, pos);
        }
    }

    static class ContactViewHolder {
        int position;
        InviteCommonContactTask.ContactEntry contact;

        TextView nameText;
        YYAvatar avatarView;

        private ContactViewHolder() {
        }

        public void findViews(View root) {
            this.nameText = (TextView) root.findViewById(R.id.task_item_contact_name);
            this.avatarView = (YYAvatar) root.findViewById(R.id.task_item_contact_avater);
            this.avatarView.setDefaultImageResId(R.drawable.task_contact_default_icon);
            this.avatarView.setErrorImageResId(R.drawable.task_contact_default_icon);
        }

        public void bindContact(Context context, InviteCommonContactTask.ContactEntry contact, int pos) {
            this.contact = contact;
            this.position = pos;
            // The uid tag is set before any load so that ContactAvatarCallback has something to
            // compare against.
            avatarView.setTag(contact.uid);
            // Entries with uid 0 or no name are shown by their phone number.
            if (contact.uid == 0 || TextUtils.isEmpty(contact.name)) {
                nameText.setText(PhoneNumUtil.getDisplayPhone(context, contact.phone));
            } else {
                nameText.setText(contact.name);
            }
            BitmapDrawable drawable = null;
            // A uid of -1 skips both lookups, so the drawable stays null.
            if (contact.uid != -1) {
                drawable = ContactPool.getInstance().getAvatarCached(
                        contact.uid);
                if (drawable == null) {
                    // This is reached only on a cache miss; the returned drawable, possibly null,
                    // is shown now, and the callback may set another one later.
                    drawable = ContactPool.getInstance().getAvatar(contact.uid,
                            new ContactAvatarCallback(this));
                }
            }
            setAvatarDrawable(drawable);
        }

        void setAvatarDrawable(BitmapDrawable drawable) {
            // A null drawable goes through setImageUrl(null) instead, which leaves the look to
            // YYAvatar and the default and error resources set in findViews.
            if (drawable != null) {
                avatarView.setImageDrawable(drawable);
            } else {
                avatarView.setImageUrl(null);
            }
        }
    }
}
