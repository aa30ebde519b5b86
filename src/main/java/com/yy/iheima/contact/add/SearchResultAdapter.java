/*
 * List adapter for hold-to-find search results that also starts friend requests and receives their
 * service result. Each row's add button carries its position as a tag. Clicking it prepares the
 * find_friend fragment and opens the gender picker; the picker's AddRequestCallback sends the
 * request with this adapter as callback and stores requestUid. onSuccess and onFailed post to a
 * main-looper handler to hide the loading indicator, and success also reports the requested uid.
 * Row status is read from ContactPool and FriendRequestCache each time a row is bound.
 */
package com.yy.iheima.contact.add;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.contacts.cache.FriendRequestCache;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.widget.dialog.ContactSelectDialog;
import com.yy.sdk.module.app.AddBuddyFlags;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.Collection;

public class SearchResultAdapter extends BaseAdapter implements View.OnClickListener,
                ServiceCallback3 {

        /**
         * Cast to BaseActivity by onClick and by the hide-loading runnables.
         */
        Context context;

        /**
         * Uid of the last request sent; AddRequestCallback sets it and onSuccess reads it. It is 0
         * until a request is sent.
         */
        int requestUid = 0;

        /**
         * UI work from the service callbacks is posted to the main looper through this handler.
         */
        private Handler handler = new Handler(Looper.getMainLooper());

        /**
         * Only appended or cleared; duplicates are filtered by NeighborListener before addItems,
         * not here.
         */
        private ArrayList<ContactInfoStruct> items = new ArrayList<ContactInfoStruct>();

        public SearchResultAdapter(Context context) {
                this.context = context;
        }

        public void addItems(Collection<ContactInfoStruct> contacts) {
                // Null or empty input returns without notifying the list.
                if (contacts == null || contacts.size() == 0) {
                        return;
                }
                items.addAll(contacts);
                notifyDataSetChanged();
        }

        public void clearItems() {
                items.clear();
                notifyDataSetChanged();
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
                // Ids are positions, so they shift when items are cleared and re-added.
                return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
                ViewHolder holder = null;
                // Only a new row inflates, binds its views and sets the click listener; recycled
                // rows reuse their holder.
                if (view == null) {
                        view = View.inflate(viewGroup.getContext(),
                                        R.layout.item_hold_to_search_result, null);
                        holder = new ViewHolder();
                        holder.bindViews(view);
                        holder.addButton.setOnClickListener(this);
                        view.setTag(holder);
                } else {
                        holder = (ViewHolder) view.getTag();
                }

                ContactInfoStruct contact = (ContactInfoStruct) getItem(position);
                // The position tag is rewritten on every bind, so a recycled button points at its
                // current row.
                holder.addButton.setTag(Integer.valueOf(position));
                holder.bindContact(contact);
                return view;
        }

        private class ViewHolder {
                YYAvatar avatarView;
                TextView nameView;
                TextView statusView;
                ImageButton addButton;

                public void bindViews(View root) {
                        avatarView = (YYAvatar) root.findViewById(R.id.iv_avatar);
                        nameView = (TextView) root.findViewById(R.id.tv_name);
                        statusView = (TextView) root.findViewById(R.id.tv_status);
                        addButton = (ImageButton) root.findViewById(R.id.btn_add_friend);
                        // Non-focusable, so the button does not take focus from the list row.
                        addButton.setFocusable(false);
                }

                public void bindContact(ContactInfoStruct contact) {
                        // A null contact leaves the recycled row showing its previous values.
                        if (contact == null) {
                                return;
                        }

                        nameView.setText(contact.name);

                        avatarView.setAvatar(contact.headIconUrl, contact.gender);

                        // A uid already in the pool hides the button and shows the accepted text.
                        if (ContactPool.getInstance().isUserUid(contact.uid)) {
                                addButton.setVisibility(View.GONE);
                                statusView.setVisibility(View.VISIBLE);
                                statusView.setText(R.string.friendrequest_has_accepted);
                        } else {
                                ContactNotice notice = FriendRequestCache.getInstance()
                                                .getRequestById(contact.uid);
                                // A cached notice with type 0 and handled 3 shows the waiting text
                                // instead of the button; any other notice, or none, shows the
                                // button.
                                if (notice != null && notice.type == 0
                                                && notice.handled == 3) {
                                        statusView.setVisibility(View.VISIBLE);
                                        addButton.setVisibility(View.GONE);
                                        statusView.setText(R.string.str_friendreq_wait_response);
                                } else {
                                        statusView.setVisibility(View.GONE);
                                        addButton.setVisibility(View.VISIBLE);
                                }
                        }
                }
        }

        /**
         * Requires the context to be a BaseActivity hosting a fragment tagged find_friend, since
         * prepareForRequest is called on it before the picker opens.
         */
        @Override
        public void onClick(View view) {
                ((HoldToFindFriendFragment) ((BaseActivity) context).getSupportFragmentManager()
                                .findFragmentByTag("find_friend")).prepareForRequest();

                int pos = (Integer) view.getTag();
                ContactInfoStruct contact = (ContactInfoStruct) getItem(pos);
                // The picker gets the contact's gender, or null when the item is null.
                String gender = contact != null ? contact.gender : null;
                int source = 8;
                ContactSelectDialog.GenderPickerListener listener = new AddRequestCallback(this, pos);
                // The picker receives flags built from the source value.
                ContactSelectDialog.show(context, gender, AddBuddyFlags.flagsOf(source), listener);
        }

        @Override
        public void onSuccess() throws RemoteException {
                this.handler.post(new HideLoadingOnSuccess(this));

                Property prop = new Property();
                // Masking with 0xFFFFFFFFL reports the uid as an unsigned 32-bit value, so -2
                // becomes 4294967294.
                prop.putString("uid", String.valueOf(requestUid & 0xFFFFFFFFl));
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "FriendRequestAdd", null, prop);
        }

        @Override
        public void onFailed(int code) throws RemoteException {
                this.handler.post(new HideLoadingOnFailure(this));
        }

        @Override
        public IBinder asBinder() {
                return null;
        }
}
