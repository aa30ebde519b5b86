/*
 * Lists users by uid and shows each one's display name and avatar. getView binds a new or recycled
 * row through its ContactViewHolder. The holder first looks the uid up in the local friend pool
 * and, if it is absent, asks UserInfoPuller with a UidContactCallback. Avatars come from the URL
 * when one is present, otherwise from NameAndAvatarUtils with an AvatarLoadCallback. Both
 * callbacks compare their uid with the holder's boundUid, so late results for a recycled row are
 * discarded.
 */
package com.yy.iheima.chatroom;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.iheima.contacts.ContactNames;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.NameAndAvatarUtils;
import com.yy.iheima.widget.listview.ListViewAdapterBase;
import com.yy.yymeet.R;

public class ContactListAdapter extends ListViewAdapterBase {

    private int[] uids;

    Context context;

    public static final String TAG = ContactListAdapter.class.getSimpleName();

    public ContactListAdapter(Context context, int[] uids) {

        this.context = context;
        this.uids = uids;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setUids(int[] uids) {
        this.uids = uids;
        // Replaces the array by reference and redraws; a null array shows an empty list.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return uids == null ? 0 : uids.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the uid boxed as an Integer, or null past the end or when there are no uids.
        return uids != null && uids.length > position ? uids[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Positions outside the array return null instead of throwing.
        if (uids == null || uids.length <= position) {
            return null;
        }
        View convertView2 = convertView;
        if (convertView2 == null) {
            convertView2 = inflateRow();
        }

        // Rows built by inflateRow always carry a ContactViewHolder tag, so the cast holds for
        // recycled rows too.
        ContactViewHolder holder = (ContactViewHolder) convertView2.getTag();
        holder.bindUser(uids[position], position);
        return convertView2;
    }

    private View inflateRow() {
        View rowView = inflater.inflate(R.layout.item_simple_user_list, null);
        ContactViewHolder holder = new ContactViewHolder();
        holder.bindViews(rowView);
        rowView.setTag(holder);
        return rowView;
    }

    class ContactViewHolder {

        final ContactListAdapter adapter = ContactListAdapter.this;

        public YYAvatar avatarView;

        public TextView summaryView;

        public TextView titleView;

        /**
         * The uid this row shows now; asynchronous callbacks check it before touching the views.
         */
        int boundUid;

        public void bindViews(View rowView) {
            avatarView = (YYAvatar) rowView.findViewById(R.id.avatar);
            titleView = (TextView) rowView.findViewById(R.id.tv_title);
            summaryView = (TextView) rowView.findViewById(R.id.tv_summary);
        }

        public void bindUser(int uid, int position) {
            // Set before any lookup, so callbacks started for this row's previous uid see a
            // mismatch.
            boundUid = uid;
            SimpleContactStruct info = ContactPool.getInstance().getFriendByUid(uid);
            if (info != null) {
                String name = ContactNames.getDisplayNameChecked(context, info.remark, info.displayname,
                        info.contactName, null, true);

                titleView.setText(name);
                loadAvatar(context, uid, info.headiconUrl, position);

            } else if (uid != 0) {
                try {
                    UserInfoPuller.getInstance(context).fetchUsers(new int[] { uid }, new UidContactCallback(this, uid, position));
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }

        final void loadAvatar(Context context, int uid, String url, int position) {
            if (!TextUtils.isEmpty(url)) {
                avatarView.setHeadIcon(url, (String) null);
            } else {
                // Clears the icon first so a recycled row does not keep the previous user's avatar
                // until the callback delivers.
                avatarView.setHeadIcon((String) null, (String) null);
                long cid = ContactPool.getInstance().getCachedContactIdByUid(uid);
                NameAndAvatarUtils.getInstance().loadAvatarWithUrl(context, cid, uid, null, null,
                        null, position, new AvatarLoadCallback(this, uid), null);
            }
        }
    }

    private LayoutInflater inflater;
}
